package pritalix;

import javax.microedition.lcdui.Image;

/**
 * Holds the player's sprite images for skill animation, loaded and dropped by equipment category,
 * and resets the shared skill slots and label images kept in GameState.
 */
public class SkillAnimation extends ActionContext
{
    public Image imBody;
    public Image imHead;
    public Image imCut1;
    public Image imCut2;
    public Image imCharge;
    public Image imAura;
    public int drawX;
    public int drawX2;
    public int animFrame2;
    public int animDelay;
    public int animFrame;

    // category 0 loads the full player set; 1 the weapon, 2 the shield, 3 the head
    public void loadImages(int category) {
        if (category == 0) {
            // Category 0 first drops every image it is about to load, including the shared shadow
            // and effect images, so each null check below passes and the whole set is rebuilt from
            // the current equipment.
            releaseImages(0);
            if (imBody == null) {
                // The indoor body set is used on map 17, and also right after leaving map 17
                // unless the new map is 10; every other case uses the outdoor set.
                if (GameState.mapId == 17 || (GameState.mapId != 10 && GameState.prevMapId == 17)) {
                    // Only characters 0 to 6 have a body image; any other value leaves imBody
                    // null.
                    switch (GameState.playerCharacter) {
                        case 0:
                            imBody = game.Graphics2.loadImage("player/char_1_in");
                            break;
                        case 1:
                            imBody = game.Graphics2.loadImage("player/char_2_in");
                            break;
                        case 2:
                            imBody = game.Graphics2.loadImage("player/char_3_in");
                            break;
                        case 3:
                            imBody = game.Graphics2.loadImage("player/char_4_in");
                            break;
                        case 4:
                            imBody = game.Graphics2.loadImage("player/char_5_in");
                            break;
                        case 5:
                            imBody = game.Graphics2.loadImage("player/char_6_in");
                            break;
                        case 6:
                            imBody = game.Graphics2.loadImage("player/char_7_in");
                            break;
                    }
                } else {
                    switch (GameState.playerCharacter) {
                        case 0:
                            imBody = game.Graphics2.loadImage("player/char_1_out");
                            break;
                        case 1:
                            imBody = game.Graphics2.loadImage("player/char_2_out");
                            break;
                        case 2:
                            imBody = game.Graphics2.loadImage("player/char_3_out");
                            break;
                        case 3:
                            imBody = game.Graphics2.loadImage("player/char_4_out");
                            break;
                        case 4:
                            imBody = game.Graphics2.loadImage("player/char_5_out");
                            break;
                        case 5:
                            imBody = game.Graphics2.loadImage("player/char_6_out");
                            break;
                        case 6:
                            imBody = game.Graphics2.loadImage("player/char_7_out");
                            break;
                    }
                }
            }
            if (imHead == null) {
                // Each head branch also requires equippedIndex[3] > -1, so with no head slot in
                // use the default char_head_0 is loaded whatever id slot 3 holds. An id not listed
                // here also falls through to char_head_0.
                if (GameState.equippedIndex[3] > -1 && GameState.equippedItemId[3] == 138) {
                    imHead = game.Graphics2.loadImage("player/char_head_24");
                } else if (GameState.equippedIndex[3] > -1 && GameState.equippedItemId[3] == 143) {
                    imHead = game.Graphics2.loadImage("player/char_head_25");
                } else if (GameState.equippedIndex[3] > -1 && GameState.equippedItemId[3] == 148) {
                    imHead = game.Graphics2.loadImage("player/char_head_26");
                } else if (GameState.equippedIndex[3] > -1 && GameState.equippedItemId[3] == 91) {
                    imHead = game.Graphics2.loadImage("player/char_head_22");
                } else if (GameState.equippedIndex[3] > -1 && GameState.equippedItemId[3] == 90) {
                    imHead = game.Graphics2.loadImage("player/char_head_14");
                } else if (GameState.equippedIndex[3] > -1 && GameState.equippedItemId[3] == 89) {
                    imHead = game.Graphics2.loadImage("player/char_head_18");
                } else if (GameState.equippedIndex[3] > -1 && GameState.equippedItemId[3] == 88) {
                    imHead = game.Graphics2.loadImage("player/char_head_21");
                } else if (GameState.equippedIndex[3] > -1 && GameState.equippedItemId[3] == 87) {
                    imHead = game.Graphics2.loadImage("player/char_head_19");
                } else if (GameState.equippedIndex[3] > -1 && GameState.equippedItemId[3] == 86) {
                    imHead = game.Graphics2.loadImage("player/char_head_23");
                } else if (GameState.equippedIndex[3] > -1 && GameState.equippedItemId[3] == 85) {
                    imHead = game.Graphics2.loadImage("player/char_head_27");
                } else if (GameState.equippedIndex[3] > -1 && GameState.equippedItemId[3] == 71) {
                    imHead = game.Graphics2.loadImage("player/char_head_4");
                } else if (GameState.equippedIndex[3] > -1 && GameState.equippedItemId[3] == 72) {
                    imHead = game.Graphics2.loadImage("player/char_head_8");
                } else if (GameState.equippedIndex[3] > -1 && GameState.equippedItemId[3] == 73) {
                    imHead = game.Graphics2.loadImage("player/char_head_6");
                } else if (GameState.equippedIndex[3] > -1 && GameState.equippedItemId[3] == 74) {
                    imHead = game.Graphics2.loadImage("player/char_head_5");
                } else if (GameState.equippedIndex[3] > -1 && GameState.equippedItemId[3] == 75) {
                    imHead = game.Graphics2.loadImage("player/char_head_9");
                } else if (GameState.equippedIndex[3] > -1 && GameState.equippedItemId[3] == 76) {
                    imHead = game.Graphics2.loadImage("player/char_head_13");
                } else if (GameState.equippedIndex[3] > -1 && GameState.equippedItemId[3] == 77) {
                    // Items 77 and 78 share the same head image.
                    imHead = game.Graphics2.loadImage("player/char_head_10");
                } else if (GameState.equippedIndex[3] > -1 && GameState.equippedItemId[3] == 78) {
                    imHead = game.Graphics2.loadImage("player/char_head_10");
                } else if (GameState.equippedIndex[3] > -1 && GameState.equippedItemId[3] == 79) {
                    imHead = game.Graphics2.loadImage("player/char_head_28");
                } else if (GameState.equippedIndex[3] > -1 && GameState.equippedItemId[3] == 80) {
                    imHead = game.Graphics2.loadImage("player/char_head_20");
                } else if (GameState.equippedIndex[3] > -1 && GameState.equippedItemId[3] == 81) {
                    imHead = game.Graphics2.loadImage("player/char_head_11");
                } else if (GameState.equippedIndex[3] > -1 && GameState.equippedItemId[3] == 82) {
                    imHead = game.Graphics2.loadImage("player/char_head_17");
                } else if (GameState.equippedIndex[3] > -1 && GameState.equippedItemId[3] == 83) {
                    imHead = game.Graphics2.loadImage("player/char_head_12");
                } else if (GameState.equippedIndex[3] > -1 && GameState.equippedItemId[3] == 84) {
                    imHead = game.Graphics2.loadImage("player/char_head_16");
                } else if (GameState.equippedIndex[3] > -1 && GameState.equippedItemId[3] == 153) {
                    imHead = game.Graphics2.loadImage("player/char_head_32");
                } else if (GameState.equippedIndex[3] > -1 && GameState.equippedItemId[3] == 152) {
                    imHead = game.Graphics2.loadImage("player/char_head_31");
                } else if (GameState.equippedIndex[3] > -1 && GameState.equippedItemId[3] == 151) {
                    imHead = game.Graphics2.loadImage("player/char_head_30");
                } else if (GameState.equippedIndex[3] > -1 && GameState.equippedItemId[3] == 150) {
                    imHead = game.Graphics2.loadImage("player/char_head_29");
                } else if (GameState.equippedIndex[3] > -1 && GameState.equippedItemId[3] == 161) {
                    imHead = game.Graphics2.loadImage("player/char_head_40");
                } else if (GameState.equippedIndex[3] > -1 && GameState.equippedItemId[3] == 160) {
                    imHead = game.Graphics2.loadImage("player/char_head_39");
                } else if (GameState.equippedIndex[3] > -1 && GameState.equippedItemId[3] == 159) {
                    imHead = game.Graphics2.loadImage("player/char_head_38");
                } else if (GameState.equippedIndex[3] > -1 && GameState.equippedItemId[3] == 158) {
                    imHead = game.Graphics2.loadImage("player/char_head_37");
                } else if (GameState.equippedIndex[3] > -1 && GameState.equippedItemId[3] == 157) {
                    imHead = game.Graphics2.loadImage("player/char_head_36");
                } else if (GameState.equippedIndex[3] > -1 && GameState.equippedItemId[3] == 156) {
                    imHead = game.Graphics2.loadImage("player/char_head_35");
                } else if (GameState.equippedIndex[3] > -1 && GameState.equippedItemId[3] == 155) {
                    imHead = game.Graphics2.loadImage("player/char_head_34");
                } else if (GameState.equippedIndex[3] > -1 && GameState.equippedItemId[3] == 154) {
                    imHead = game.Graphics2.loadImage("player/char_head_33");
                } else {
                    imHead = game.Graphics2.loadImage("player/char_head_0");
                }
            }
            // equippedItemId[0] is checked against -1 before it is used to index itemDefs, so an
            // empty weapon slot loads no weapon image and imCut1 stays null.
            if (GameState.equippedItemId[0] != -1 && imCut1 == null && GameState.equippedIndex[0] > -1) {
                // The weapon family is decided by weaponType before any id is compared: type 2
                // uses the two-handed set, type 3 the axe set, and anything else the one-handed
                // set. An id listed in more than one family therefore resolves by its weaponType.
                if (GameState.itemDefs[GameState.equippedItemId[0]].weaponType == 2) {
                    if (GameState.equippedItemId[0] == 11 || GameState.equippedItemId[0] == 20) {
                        imCut1 = game.Graphics2.loadImage("player/wp_two_1");
                    } else if (GameState.equippedItemId[0] == 18 || GameState.equippedItemId[0] == 31) {
                        imCut1 = game.Graphics2.loadImage("player/wp_two_2");
                    } else if (GameState.equippedItemId[0] == 5 || GameState.equippedItemId[0] == 12) {
                        imCut1 = game.Graphics2.loadImage("player/wp_two_3");
                    } else if (GameState.equippedItemId[0] == 19 || GameState.equippedItemId[0] == 23) {
                        imCut1 = game.Graphics2.loadImage("player/wp_two_5");
                    } else if (GameState.equippedItemId[0] == 21 || GameState.equippedItemId[0] == 22) {
                        imCut1 = game.Graphics2.loadImage("player/wp_two_6");
                    } else if (GameState.equippedItemId[0] == 6) {
                        imCut1 = game.Graphics2.loadImage("player/wp_two_7");
                    } else if (GameState.equippedItemId[0] == 136) {
                        imCut1 = game.Graphics2.loadImage("player/wp_two_8");
                    } else if (GameState.equippedItemId[0] == 141) {
                        imCut1 = game.Graphics2.loadImage("player/wp_two_9");
                    } else if (GameState.equippedItemId[0] == 146) {
                        imCut1 = game.Graphics2.loadImage("player/wp_two_10");
                    } else {
                        // Any two-handed id not listed above gets the family's default image,
                        // wp_two_0.
                        imCut1 = game.Graphics2.loadImage("player/wp_two_0");
                    }
                } else if (GameState.itemDefs[GameState.equippedItemId[0]].weaponType == 3) {
                    if (GameState.equippedItemId[0] == 128 || GameState.equippedItemId[0] == 131 || GameState.equippedItemId[0] == 134) {
                        imCut1 = game.Graphics2.loadImage("player/wp_axe_1");
                    } else if (GameState.equippedItemId[0] == 126 || GameState.equippedItemId[0] == 129 || GameState.equippedItemId[0] == 132) {
                        imCut1 = game.Graphics2.loadImage("player/wp_axe_2");
                    } else if (GameState.equippedItemId[0] == 127 || GameState.equippedItemId[0] == 130 || GameState.equippedItemId[0] == 133) {
                        imCut1 = game.Graphics2.loadImage("player/wp_axe_3");
                    } else if (GameState.equippedItemId[0] == 137) {
                        // Item 137 reuses the same axe image as 128, 131 and 134.
                        imCut1 = game.Graphics2.loadImage("player/wp_axe_1");
                    } else if (GameState.equippedItemId[0] == 142) {
                        imCut1 = game.Graphics2.loadImage("player/wp_axe_4");
                    } else if (GameState.equippedItemId[0] == 147) {
                        imCut1 = game.Graphics2.loadImage("player/wp_axe_5");
                    } else {
                        // Any axe id not listed above gets wp_axe_0.
                        imCut1 = game.Graphics2.loadImage("player/wp_axe_0");
                    }
                } else if (GameState.equippedItemId[0] == 2 || GameState.equippedItemId[0] == 8 || GameState.equippedItemId[0] == 13 || GameState.equippedItemId[0] == 24) {
                    imCut1 = game.Graphics2.loadImage("player/wp_one_1");
                } else if (GameState.equippedItemId[0] == 3 || GameState.equippedItemId[0] == 9 || GameState.equippedItemId[0] == 15 || GameState.equippedItemId[0] == 25 || GameState.equippedItemId[0] == 27) {
                    imCut1 = game.Graphics2.loadImage("player/wp_one_2");
                } else if (GameState.equippedItemId[0] == 4 || GameState.equippedItemId[0] == 16 || GameState.equippedItemId[0] == 30) {
                    imCut1 = game.Graphics2.loadImage("player/wp_one_3");
                } else if (GameState.equippedItemId[0] == 130 || GameState.equippedItemId[0] == 14 || GameState.equippedItemId[0] == 26 || GameState.equippedItemId[0] == 29) {
                    imCut1 = game.Graphics2.loadImage("player/wp_one_4");
                } else if (GameState.equippedItemId[0] == 135) {
                    imCut1 = game.Graphics2.loadImage("player/wp_one_5");
                } else if (GameState.equippedItemId[0] == 140) {
                    imCut1 = game.Graphics2.loadImage("player/wp_one_6");
                } else if (GameState.equippedItemId[0] == 145) {
                    imCut1 = game.Graphics2.loadImage("player/wp_one_7");
                } else {
                    // Any other weapon id outside types 2 and 3 gets wp_one_0.
                    imCut1 = game.Graphics2.loadImage("player/wp_one_0");
                }
            }
            // The shield image is loaded only when equippedIndex[2] > -1; otherwise imCut2 stays
            // null.
            if (imCut2 == null && GameState.equippedIndex[2] > -1) {
                if (GameState.equippedItemId[2] == 58) {
                    imCut2 = game.Graphics2.loadImage("player/sh_1");
                } else if (GameState.equippedItemId[2] == 59) {
                    imCut2 = game.Graphics2.loadImage("player/sh_2");
                } else if (GameState.equippedItemId[2] == 60) {
                    // Several shield ids share an image: 58 and 60 use sh_1, 61 and 68 use sh_8,
                    // 62 and 70 use sh_3.
                    imCut2 = game.Graphics2.loadImage("player/sh_1");
                } else if (GameState.equippedItemId[2] == 61) {
                    imCut2 = game.Graphics2.loadImage("player/sh_8");
                } else if (GameState.equippedItemId[2] == 62) {
                    imCut2 = game.Graphics2.loadImage("player/sh_3");
                } else if (GameState.equippedItemId[2] == 63) {
                    imCut2 = game.Graphics2.loadImage("player/sh_4");
                } else if (GameState.equippedItemId[2] != 64) {
                    if (GameState.equippedItemId[2] == 65) {
                        imCut2 = game.Graphics2.loadImage("player/sh_6");
                    } else if (GameState.equippedItemId[2] == 66) {
                        imCut2 = game.Graphics2.loadImage("player/sh_5");
                    } else if (GameState.equippedItemId[2] == 67) {
                        imCut2 = game.Graphics2.loadImage("player/sh_7");
                    } else if (GameState.equippedItemId[2] == 68) {
                        imCut2 = game.Graphics2.loadImage("player/sh_8");
                    } else if (GameState.equippedItemId[2] == 69) {
                        imCut2 = game.Graphics2.loadImage("player/sh_10");
                    } else if (GameState.equippedItemId[2] == 70) {
                        imCut2 = game.Graphics2.loadImage("player/sh_3");
                    } else if (GameState.equippedItemId[2] == 139) {
                        imCut2 = game.Graphics2.loadImage("player/sh_11");
                    } else if (GameState.equippedItemId[2] == 144) {
                        imCut2 = game.Graphics2.loadImage("player/sh_12");
                    } else if (GameState.equippedItemId[2] == 149) {
                        imCut2 = game.Graphics2.loadImage("player/sh_13");
                    } else {
                        // Any shield id not listed gets sh_1.
                        imCut2 = game.Graphics2.loadImage("player/sh_1");
                    }
                } else {
                    imCut2 = game.Graphics2.loadImage("player/sh_2");
                }
            }
            // The shadow image lives in GameState and is shared, but category 0 clears it first,
            // so it is reloaded here on every full load.
            if (GameState.shadowImage == null) {
                GameState.shadowImage = game.Graphics2.loadImage("shadow");
            }
            if (imCharge == null) {
                imCharge = game.Graphics2.loadImage("levelup");
            }
            if (imAura == null) {
                imAura = game.Graphics2.loadImage("state");
            }
            // A full reload restarts the animation from its first frame.
            animFrame = 0;
        } else if (category == 1) {
            // Category 1 replaces only the weapon image; body, head and shield are left as they
            // are.
            releaseImages(1);
            // Here only equippedIndex[0] is checked before itemDefs is indexed with
            // equippedItemId[0], so that id must be a valid index whenever the slot index is above
            // -1.
            if (imCut1 == null && GameState.equippedIndex[0] > -1) {
                if (GameState.itemDefs[GameState.equippedItemId[0]].weaponType == 2) {
                    if (GameState.equippedItemId[0] == 11 || GameState.equippedItemId[0] == 20) {
                        imCut1 = game.Graphics2.loadImage("player/wp_two_1");
                    } else if (GameState.equippedItemId[0] == 18 || GameState.equippedItemId[0] == 31) {
                        imCut1 = game.Graphics2.loadImage("player/wp_two_2");
                    } else if (GameState.equippedItemId[0] == 5 || GameState.equippedItemId[0] == 12) {
                        imCut1 = game.Graphics2.loadImage("player/wp_two_3");
                    } else if (GameState.equippedItemId[0] == 19 || GameState.equippedItemId[0] == 23) {
                        imCut1 = game.Graphics2.loadImage("player/wp_two_5");
                    } else if (GameState.equippedItemId[0] == 21 || GameState.equippedItemId[0] == 22) {
                        imCut1 = game.Graphics2.loadImage("player/wp_two_6");
                    } else if (GameState.equippedItemId[0] == 6) {
                        imCut1 = game.Graphics2.loadImage("player/wp_two_7");
                    } else if (GameState.equippedItemId[0] == 136) {
                        imCut1 = game.Graphics2.loadImage("player/wp_two_8");
                    } else if (GameState.equippedItemId[0] == 141) {
                        imCut1 = game.Graphics2.loadImage("player/wp_two_9");
                    } else if (GameState.equippedItemId[0] == 146) {
                        imCut1 = game.Graphics2.loadImage("player/wp_two_10");
                    } else {
                        imCut1 = game.Graphics2.loadImage("player/wp_two_0");
                    }
                } else if (GameState.itemDefs[GameState.equippedItemId[0]].weaponType == 3) {
                    if (GameState.equippedItemId[0] == 128 || GameState.equippedItemId[0] == 131 || GameState.equippedItemId[0] == 134) {
                        imCut1 = game.Graphics2.loadImage("player/wp_axe_1");
                    } else if (GameState.equippedItemId[0] == 126 || GameState.equippedItemId[0] == 129 || GameState.equippedItemId[0] == 132) {
                        imCut1 = game.Graphics2.loadImage("player/wp_axe_2");
                    } else if (GameState.equippedItemId[0] == 127 || GameState.equippedItemId[0] == 130 || GameState.equippedItemId[0] == 133) {
                        imCut1 = game.Graphics2.loadImage("player/wp_axe_3");
                    } else if (GameState.equippedItemId[0] == 137) {
                        imCut1 = game.Graphics2.loadImage("player/wp_axe_1");
                    } else if (GameState.equippedItemId[0] == 142) {
                        imCut1 = game.Graphics2.loadImage("player/wp_axe_4");
                    } else if (GameState.equippedItemId[0] == 147) {
                        imCut1 = game.Graphics2.loadImage("player/wp_axe_5");
                    } else {
                        imCut1 = game.Graphics2.loadImage("player/wp_axe_0");
                    }
                } else if (GameState.equippedItemId[0] == 2 || GameState.equippedItemId[0] == 8 || GameState.equippedItemId[0] == 13 || GameState.equippedItemId[0] == 24) {
                    imCut1 = game.Graphics2.loadImage("player/wp_one_1");
                } else if (GameState.equippedItemId[0] == 3 || GameState.equippedItemId[0] == 9 || GameState.equippedItemId[0] == 15 || GameState.equippedItemId[0] == 25 || GameState.equippedItemId[0] == 27) {
                    imCut1 = game.Graphics2.loadImage("player/wp_one_2");
                } else if (GameState.equippedItemId[0] == 4 || GameState.equippedItemId[0] == 16 || GameState.equippedItemId[0] == 30) {
                    imCut1 = game.Graphics2.loadImage("player/wp_one_3");
                } else if (GameState.equippedItemId[0] == 130 || GameState.equippedItemId[0] == 14 || GameState.equippedItemId[0] == 26 || GameState.equippedItemId[0] == 29) {
                    imCut1 = game.Graphics2.loadImage("player/wp_one_4");
                } else if (GameState.equippedItemId[0] == 135) {
                    imCut1 = game.Graphics2.loadImage("player/wp_one_5");
                } else if (GameState.equippedItemId[0] == 140) {
                    imCut1 = game.Graphics2.loadImage("player/wp_one_6");
                } else if (GameState.equippedItemId[0] == 145) {
                    imCut1 = game.Graphics2.loadImage("player/wp_one_7");
                } else {
                    imCut1 = game.Graphics2.loadImage("player/wp_one_0");
                }
            }
        } else if (category == 2) {
            // Category 2 replaces only the shield image and, unlike category 0, loads one whatever
            // equippedIndex[2] holds; an unlisted id gives sh_1 and item 64 gives sh_2.
            releaseImages(2);
            if (GameState.equippedItemId[2] == 58) {
                imCut2 = game.Graphics2.loadImage("player/sh_1");
            } else if (GameState.equippedItemId[2] == 59) {
                imCut2 = game.Graphics2.loadImage("player/sh_2");
            } else if (GameState.equippedItemId[2] == 60) {
                imCut2 = game.Graphics2.loadImage("player/sh_1");
            } else if (GameState.equippedItemId[2] == 61) {
                imCut2 = game.Graphics2.loadImage("player/sh_8");
            } else if (GameState.equippedItemId[2] == 62) {
                imCut2 = game.Graphics2.loadImage("player/sh_3");
            } else if (GameState.equippedItemId[2] == 63) {
                imCut2 = game.Graphics2.loadImage("player/sh_4");
            } else if (GameState.equippedItemId[2] != 64) {
                if (GameState.equippedItemId[2] == 65) {
                    imCut2 = game.Graphics2.loadImage("player/sh_6");
                } else if (GameState.equippedItemId[2] == 66) {
                    imCut2 = game.Graphics2.loadImage("player/sh_5");
                } else if (GameState.equippedItemId[2] == 67) {
                    imCut2 = game.Graphics2.loadImage("player/sh_7");
                } else if (GameState.equippedItemId[2] == 68) {
                    imCut2 = game.Graphics2.loadImage("player/sh_8");
                } else if (GameState.equippedItemId[2] == 69) {
                    imCut2 = game.Graphics2.loadImage("player/sh_10");
                } else if (GameState.equippedItemId[2] == 70) {
                    imCut2 = game.Graphics2.loadImage("player/sh_3");
                } else if (GameState.equippedItemId[2] == 139) {
                    imCut2 = game.Graphics2.loadImage("player/sh_11");
                } else if (GameState.equippedItemId[2] == 144) {
                    imCut2 = game.Graphics2.loadImage("player/sh_12");
                } else if (GameState.equippedItemId[2] == 149) {
                    imCut2 = game.Graphics2.loadImage("player/sh_13");
                } else {
                    imCut2 = game.Graphics2.loadImage("player/sh_1");
                }
            } else {
                imCut2 = game.Graphics2.loadImage("player/sh_2");
            }
        } else if (category == 3) {
            // Category 3 replaces only the head image, with the same id-to-image table as category
            // 0.
            releaseImages(3);
            if (imHead == null) {
                if (GameState.equippedIndex[3] > -1 && GameState.equippedItemId[3] == 138) {
                    imHead = game.Graphics2.loadImage("player/char_head_24");
                } else if (GameState.equippedIndex[3] > -1 && GameState.equippedItemId[3] == 143) {
                    imHead = game.Graphics2.loadImage("player/char_head_25");
                } else if (GameState.equippedIndex[3] > -1 && GameState.equippedItemId[3] == 148) {
                    imHead = game.Graphics2.loadImage("player/char_head_26");
                } else if (GameState.equippedIndex[3] > -1 && GameState.equippedItemId[3] == 91) {
                    imHead = game.Graphics2.loadImage("player/char_head_22");
                } else if (GameState.equippedIndex[3] > -1 && GameState.equippedItemId[3] == 90) {
                    imHead = game.Graphics2.loadImage("player/char_head_14");
                } else if (GameState.equippedIndex[3] > -1 && GameState.equippedItemId[3] == 89) {
                    imHead = game.Graphics2.loadImage("player/char_head_18");
                } else if (GameState.equippedIndex[3] > -1 && GameState.equippedItemId[3] == 88) {
                    imHead = game.Graphics2.loadImage("player/char_head_21");
                } else if (GameState.equippedIndex[3] > -1 && GameState.equippedItemId[3] == 87) {
                    imHead = game.Graphics2.loadImage("player/char_head_19");
                } else if (GameState.equippedIndex[3] > -1 && GameState.equippedItemId[3] == 86) {
                    imHead = game.Graphics2.loadImage("player/char_head_23");
                } else if (GameState.equippedIndex[3] > -1 && GameState.equippedItemId[3] == 85) {
                    imHead = game.Graphics2.loadImage("player/char_head_27");
                } else if (GameState.equippedIndex[3] > -1 && GameState.equippedItemId[3] == 71) {
                    imHead = game.Graphics2.loadImage("player/char_head_4");
                } else if (GameState.equippedIndex[3] > -1 && GameState.equippedItemId[3] == 72) {
                    imHead = game.Graphics2.loadImage("player/char_head_8");
                } else if (GameState.equippedIndex[3] > -1 && GameState.equippedItemId[3] == 73) {
                    imHead = game.Graphics2.loadImage("player/char_head_6");
                } else if (GameState.equippedIndex[3] > -1 && GameState.equippedItemId[3] == 74) {
                    imHead = game.Graphics2.loadImage("player/char_head_5");
                } else if (GameState.equippedIndex[3] > -1 && GameState.equippedItemId[3] == 75) {
                    imHead = game.Graphics2.loadImage("player/char_head_9");
                } else if (GameState.equippedIndex[3] > -1 && GameState.equippedItemId[3] == 76) {
                    imHead = game.Graphics2.loadImage("player/char_head_13");
                } else if (GameState.equippedIndex[3] > -1 && GameState.equippedItemId[3] == 77) {
                    imHead = game.Graphics2.loadImage("player/char_head_10");
                } else if (GameState.equippedIndex[3] > -1 && GameState.equippedItemId[3] == 78) {
                    imHead = game.Graphics2.loadImage("player/char_head_10");
                } else if (GameState.equippedIndex[3] > -1 && GameState.equippedItemId[3] == 79) {
                    imHead = game.Graphics2.loadImage("player/char_head_28");
                } else if (GameState.equippedIndex[3] > -1 && GameState.equippedItemId[3] == 80) {
                    imHead = game.Graphics2.loadImage("player/char_head_20");
                } else if (GameState.equippedIndex[3] > -1 && GameState.equippedItemId[3] == 81) {
                    imHead = game.Graphics2.loadImage("player/char_head_11");
                } else if (GameState.equippedIndex[3] > -1 && GameState.equippedItemId[3] == 82) {
                    imHead = game.Graphics2.loadImage("player/char_head_17");
                } else if (GameState.equippedIndex[3] > -1 && GameState.equippedItemId[3] == 83) {
                    imHead = game.Graphics2.loadImage("player/char_head_12");
                } else if (GameState.equippedIndex[3] > -1 && GameState.equippedItemId[3] == 84) {
                    imHead = game.Graphics2.loadImage("player/char_head_16");
                } else if (GameState.equippedIndex[3] > -1 && GameState.equippedItemId[3] == 153) {
                    imHead = game.Graphics2.loadImage("player/char_head_32");
                } else if (GameState.equippedIndex[3] > -1 && GameState.equippedItemId[3] == 152) {
                    imHead = game.Graphics2.loadImage("player/char_head_31");
                } else if (GameState.equippedIndex[3] > -1 && GameState.equippedItemId[3] == 151) {
                    imHead = game.Graphics2.loadImage("player/char_head_30");
                } else if (GameState.equippedIndex[3] > -1 && GameState.equippedItemId[3] == 150) {
                    imHead = game.Graphics2.loadImage("player/char_head_29");
                } else if (GameState.equippedIndex[3] > -1 && GameState.equippedItemId[3] == 161) {
                    imHead = game.Graphics2.loadImage("player/char_head_40");
                } else if (GameState.equippedIndex[3] > -1 && GameState.equippedItemId[3] == 160) {
                    imHead = game.Graphics2.loadImage("player/char_head_39");
                } else if (GameState.equippedIndex[3] > -1 && GameState.equippedItemId[3] == 159) {
                    imHead = game.Graphics2.loadImage("player/char_head_38");
                } else if (GameState.equippedIndex[3] > -1 && GameState.equippedItemId[3] == 158) {
                    imHead = game.Graphics2.loadImage("player/char_head_37");
                } else if (GameState.equippedIndex[3] > -1 && GameState.equippedItemId[3] == 157) {
                    imHead = game.Graphics2.loadImage("player/char_head_36");
                } else if (GameState.equippedIndex[3] > -1 && GameState.equippedItemId[3] == 156) {
                    imHead = game.Graphics2.loadImage("player/char_head_35");
                } else if (GameState.equippedIndex[3] > -1 && GameState.equippedItemId[3] == 155) {
                    imHead = game.Graphics2.loadImage("player/char_head_34");
                } else if (GameState.equippedIndex[3] > -1 && GameState.equippedItemId[3] == 154) {
                    imHead = game.Graphics2.loadImage("player/char_head_33");
                } else {
                    imHead = game.Graphics2.loadImage("player/char_head_0");
                }
            }
        }
    }

    /**
     * Drops references for the given category: 0 clears every image this class holds plus the
     * shared shadow and effect images in GameState, 1 only the weapon, 2 only the shield, 3 only
     * the head. Other values do nothing. References are set to null only; unloadImage is not
     * called here.
     */
    public void releaseImages(int category) {
        if (category == 0) {
            if (imBody != null) {
                imBody = null;
            }
            if (imHead != null) {
                imHead = null;
            }
            if (imCut1 != null) {
                imCut1 = null;
            }
            if (imCut2 != null) {
                imCut2 = null;
            }
            if (GameState.shadowImage != null) {
                GameState.shadowImage = null;
            }
            if (imCharge != null) {
                imCharge = null;
            }
            if (imAura != null) {
                imAura = null;
            }
            // effectImage is cleared with the full set even though loadImages never reloads it, so
            // after a category 0 load it is null until set elsewhere.
            if (GameState.effectImage != null) {
                GameState.effectImage = null;
            }
        } else if (category == 1) {
            if (imCut1 != null) {
                imCut1 = null;
            }
        } else if (category == 2) {
            if (imCut2 != null) {
                imCut2 = null;
            }
        } else if (category == 3) {
            if (imHead != null) {
                imHead = null;
            }
        }
    }

    /**
     * Returns all 10 skill slots to idle. slotTarget and the effect kind use -1 to mean none, and
     * every slotEffects entry must already exist, since its fields are written directly.
     */
    public void resetSlots() {
        // The bound 10 must not exceed the length of any slot array written below.
        for (int s = 0; s < 10; s++) {
            GameState.slotActive[s] = false;
            GameState.slotTarget[s] = -1;
            GameState.slotX[s] = 0;
            GameState.slotY[s] = 0;
            GameState.slotDeltaX[s] = 0;
            GameState.slotDeltaY[s] = 0;
            GameState.slotTimer[s] = 0;
            GameState.slotFrame[s] = 0;
            GameState.slotDamage[s] = 0;
            GameState.slotDelay[s] = 0;
            GameState.slotEffects[s].active = false;
            GameState.slotEffects[s].kind = -1;
        }
    }

    /**
     * Drops the 5 label image references and then clears every skill slot. Unlike setLabel, the
     * old label images are not passed to unloadImage, only nulled.
     */
    public void resetAll() {
        // The bound 5 must not exceed the length of labelImages.
        for (int i = 0; i < 5; i++) {
            if (GameState.labelImages[i] != null) {
                GameState.labelImages[i] = null;
            }
        }
        resetSlots();
    }

    /**
     * Replaces the label image in the given slot with the image named by s. slot must be a valid
     * labelImages index, and s must not be null, because String.valueOf(char[]) throws
     * NullPointerException on a null array.
     */
    public void setLabel(int slot, char[] s) {
        // The previous image is unloaded before the new one is loaded, so at most one label image
        // per slot is held at a time.
        if (GameState.labelImages[slot] != null) {
            game.Graphics2.unloadImage(GameState.labelImages[slot]);
        }
        GameState.labelImages[slot] = game.Graphics2.loadImage(String.valueOf(s));
    }

}
