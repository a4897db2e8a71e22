/*
 * Animates and draws the player character: it picks body, head, weapon and shield sheets from the
 * current character and equipment, steps one frame of the current action per tick, and draws the
 * sprite pieces, effects and status numbers. updateFrame runs once per tick and dispatches on
 * GameState.actionType to one method per action. Each of those advances the shared
 * GameState.frame, sets the pose with loadUnitState, fills effect slots with spawnEffect, opens
 * and closes hit boxes with startAttack and stopAttack, and returns to idle through setMode(0) and
 * clearKeys after its last frame. Every action change goes through setMode, which sets frame to -1
 * so the next increment starts the new action at 0, and drops the old action's effect sheets.
 * handleKey queues action codes for chooseAction and starts movement, while a group of stat
 * methods keeps level, attributes and derived values consistent, almost all of it in static
 * GameState fields.
 */
package pritalix;

import javax.microedition.lcdui.Image;



public class SkillAnimation extends ActionContext
{
    /**
     * Body sheet picked by playerCharacter and scene. drawFrame and drawPieces cut three pieces
     * from it: the layer-0 body, the layer-1 head and the layer-2 arms, each with its own source
     * rectangle filled in by loadUnitState.
     */
    public Image imBody;
    /**
     * Head sheet picked from the equipment in slot 3. It is drawn as the layer-3 piece, the one
     * whose coordinates are the GameState dust* fields, not as the layer-1 head piece, which is
     * cut from imBody.
     */
    public Image imHead;
    /**
     * Weapon sheet for equipment slot 0, drawn as the layer-4 piece with the slash* coordinates
     * and slashFacing. loadUnitState keeps layer 4 hidden whenever equippedIds[0] is -1.
     */
    public Image imCut1;
    /**
     * Shield sheet for equipment slot 2, drawn as the layer-5 piece with the edge* coordinates.
     */
    public Image imCut2;
    /**
     * The "levelup" sheet; drawAssistEffect cuts the base glow and the rising light columns from
     * it.
     */
    public Image chargeImage;
    /**
     * The "state" sheet; drawAura cuts the small looping marks for auraTurns, chargeTurns and
     * birdTurns from it.
     */
    public Image auraImage;
    /**
     * Ticks left on the HP popup. restore sets it to 10 on a positive HP change, updateFrame
     * counts it down, and drawStatusBars raises the number 2 pixels per tick while it runs.
     */
    public int drawX;
    /**
     * Ticks left on the MP popup, the MP twin of drawX, set by restore(1, …) and counted down in
     * updateFrame.
     */
    public int drawX2;
    /**
     * Amount shown in the HP popup. updateFrame clears it to 0 when drawX runs out, so a stale
     * number is not drawn again.
     */
    public int animFrame2;
    /**
     * Amount shown in the MP popup; restore(1, …) stores the gain here and updateFrame clears it
     * when drawX2 runs out.
     */
    public int animDelay;
    /**
     * Counter for drawAura's loop; drawAura advances it on each draw and wraps it after 12, and
     * loadImages(0) resets it.
     */
    public int animFrame;

    // category 0 loads the full player set; 1 the weapon, 2 the shield, 3 the head
    public void loadImages(int category) {
        // Releasing first nulls every player sheet, so each null check below passes and every
        // image is fetched again for the current character and equipment; the checks only matter
        // if this order is changed.
        if (category == 0) {
            releaseImages(0);
            if (imBody == null) {
                // The "_in" body sheets are used in screen mode 17, and in any mode other than 10
                // when the previous state was 17; every other case takes "_out". animateIdle,
                // animateCharge and animateSpin test the same condition to choose their town frame
                // tables. A playerCharacter outside 0 to 6 matches no case and leaves imBody null.
                if (GameState.screenMode == 17 || (GameState.screenMode != 10 && GameState.prevState == 17)) {
                    switch (GameState.playerCharacter) {
                        case 0:
                            imBody = game.effects.getCutImage("player/char_1_in");
                            break;
                        case 1:
                            imBody = game.effects.getCutImage("player/char_2_in");
                            break;
                        case 2:
                            imBody = game.effects.getCutImage("player/char_3_in");
                            break;
                        case 3:
                            imBody = game.effects.getCutImage("player/char_4_in");
                            break;
                        case 4:
                            imBody = game.effects.getCutImage("player/char_5_in");
                            break;
                        case 5:
                            imBody = game.effects.getCutImage("player/char_6_in");
                            break;
                        case 6:
                            imBody = game.effects.getCutImage("player/char_7_in");
                            break;
                    }
                } else {
                    switch (GameState.playerCharacter) {
                        case 0:
                            imBody = game.effects.getCutImage("player/char_1_out");
                            break;
                        case 1:
                            imBody = game.effects.getCutImage("player/char_2_out");
                            break;
                        case 2:
                            imBody = game.effects.getCutImage("player/char_3_out");
                            break;
                        case 3:
                            imBody = game.effects.getCutImage("player/char_4_out");
                            break;
                        case 4:
                            imBody = game.effects.getCutImage("player/char_5_out");
                            break;
                        case 5:
                            imBody = game.effects.getCutImage("player/char_6_out");
                            break;
                        case 6:
                            imBody = game.effects.getCutImage("player/char_7_out");
                            break;
                    }
                }
            }
            if (imHead == null) {
                // The head is picked from the item id in equipment slot 3, and only when that slot
                // has an entry (equippedEntries[3] above -1). Several ids share one sheet, for
                // example 77 and 78 both give char_head_10; an empty slot or an id not listed
                // falls to char_head_0.
                if (GameState.equippedEntries[3] > -1 && GameState.equippedIds[3] == 138) {
                    imHead = game.effects.getCutImage("player/char_head_24");
                } else if (GameState.equippedEntries[3] > -1 && GameState.equippedIds[3] == 143) {
                    imHead = game.effects.getCutImage("player/char_head_25");
                } else if (GameState.equippedEntries[3] > -1 && GameState.equippedIds[3] == 148) {
                    imHead = game.effects.getCutImage("player/char_head_26");
                } else if (GameState.equippedEntries[3] > -1 && GameState.equippedIds[3] == 91) {
                    imHead = game.effects.getCutImage("player/char_head_22");
                } else if (GameState.equippedEntries[3] > -1 && GameState.equippedIds[3] == 90) {
                    imHead = game.effects.getCutImage("player/char_head_14");
                } else if (GameState.equippedEntries[3] > -1 && GameState.equippedIds[3] == 89) {
                    imHead = game.effects.getCutImage("player/char_head_18");
                } else if (GameState.equippedEntries[3] > -1 && GameState.equippedIds[3] == 88) {
                    imHead = game.effects.getCutImage("player/char_head_21");
                } else if (GameState.equippedEntries[3] > -1 && GameState.equippedIds[3] == 87) {
                    imHead = game.effects.getCutImage("player/char_head_19");
                } else if (GameState.equippedEntries[3] > -1 && GameState.equippedIds[3] == 86) {
                    imHead = game.effects.getCutImage("player/char_head_23");
                } else if (GameState.equippedEntries[3] > -1 && GameState.equippedIds[3] == 85) {
                    imHead = game.effects.getCutImage("player/char_head_27");
                } else if (GameState.equippedEntries[3] > -1 && GameState.equippedIds[3] == 71) {
                    imHead = game.effects.getCutImage("player/char_head_4");
                } else if (GameState.equippedEntries[3] > -1 && GameState.equippedIds[3] == 72) {
                    imHead = game.effects.getCutImage("player/char_head_8");
                } else if (GameState.equippedEntries[3] > -1 && GameState.equippedIds[3] == 73) {
                    imHead = game.effects.getCutImage("player/char_head_6");
                } else if (GameState.equippedEntries[3] > -1 && GameState.equippedIds[3] == 74) {
                    imHead = game.effects.getCutImage("player/char_head_5");
                } else if (GameState.equippedEntries[3] > -1 && GameState.equippedIds[3] == 75) {
                    imHead = game.effects.getCutImage("player/char_head_9");
                } else if (GameState.equippedEntries[3] > -1 && GameState.equippedIds[3] == 76) {
                    imHead = game.effects.getCutImage("player/char_head_13");
                } else if (GameState.equippedEntries[3] > -1 && GameState.equippedIds[3] == 77) {
                    imHead = game.effects.getCutImage("player/char_head_10");
                } else if (GameState.equippedEntries[3] > -1 && GameState.equippedIds[3] == 78) {
                    imHead = game.effects.getCutImage("player/char_head_10");
                } else if (GameState.equippedEntries[3] > -1 && GameState.equippedIds[3] == 79) {
                    imHead = game.effects.getCutImage("player/char_head_28");
                } else if (GameState.equippedEntries[3] > -1 && GameState.equippedIds[3] == 80) {
                    imHead = game.effects.getCutImage("player/char_head_20");
                } else if (GameState.equippedEntries[3] > -1 && GameState.equippedIds[3] == 81) {
                    imHead = game.effects.getCutImage("player/char_head_11");
                } else if (GameState.equippedEntries[3] > -1 && GameState.equippedIds[3] == 82) {
                    imHead = game.effects.getCutImage("player/char_head_17");
                } else if (GameState.equippedEntries[3] > -1 && GameState.equippedIds[3] == 83) {
                    imHead = game.effects.getCutImage("player/char_head_12");
                } else if (GameState.equippedEntries[3] > -1 && GameState.equippedIds[3] == 84) {
                    imHead = game.effects.getCutImage("player/char_head_16");
                } else if (GameState.equippedEntries[3] > -1 && GameState.equippedIds[3] == 153) {
                    imHead = game.effects.getCutImage("player/char_head_32");
                } else if (GameState.equippedEntries[3] > -1 && GameState.equippedIds[3] == 152) {
                    imHead = game.effects.getCutImage("player/char_head_31");
                } else if (GameState.equippedEntries[3] > -1 && GameState.equippedIds[3] == 151) {
                    imHead = game.effects.getCutImage("player/char_head_30");
                } else if (GameState.equippedEntries[3] > -1 && GameState.equippedIds[3] == 150) {
                    imHead = game.effects.getCutImage("player/char_head_29");
                } else if (GameState.equippedEntries[3] > -1 && GameState.equippedIds[3] == 161) {
                    imHead = game.effects.getCutImage("player/char_head_40");
                } else if (GameState.equippedEntries[3] > -1 && GameState.equippedIds[3] == 160) {
                    imHead = game.effects.getCutImage("player/char_head_39");
                } else if (GameState.equippedEntries[3] > -1 && GameState.equippedIds[3] == 159) {
                    imHead = game.effects.getCutImage("player/char_head_38");
                } else if (GameState.equippedEntries[3] > -1 && GameState.equippedIds[3] == 158) {
                    imHead = game.effects.getCutImage("player/char_head_37");
                } else if (GameState.equippedEntries[3] > -1 && GameState.equippedIds[3] == 157) {
                    imHead = game.effects.getCutImage("player/char_head_36");
                } else if (GameState.equippedEntries[3] > -1 && GameState.equippedIds[3] == 156) {
                    imHead = game.effects.getCutImage("player/char_head_35");
                } else if (GameState.equippedEntries[3] > -1 && GameState.equippedIds[3] == 155) {
                    imHead = game.effects.getCutImage("player/char_head_34");
                } else if (GameState.equippedEntries[3] > -1 && GameState.equippedIds[3] == 154) {
                    imHead = game.effects.getCutImage("player/char_head_33");
                } else {
                    imHead = game.effects.getCutImage("player/char_head_0");
                }
            }
            // The weapon needs both an id and an entry in slot 0. weaponType from slotData picks
            // the family: 2 takes the wp_two sheets, 3 the wp_axe sheets, and any other type the
            // wp_one lists, each family with a fallback sheet ending in _0 for ids not listed.
            if (GameState.equippedIds[0] != -1 && imCut1 == null && GameState.equippedEntries[0] > -1) {
                if (GameState.slotData[GameState.equippedIds[0]].weaponType == 2) {
                    if (GameState.equippedIds[0] == 11 || GameState.equippedIds[0] == 20) {
                        imCut1 = game.effects.getCutImage("player/wp_two_1");
                    } else if (GameState.equippedIds[0] == 18 || GameState.equippedIds[0] == 31) {
                        imCut1 = game.effects.getCutImage("player/wp_two_2");
                    } else if (GameState.equippedIds[0] == 5 || GameState.equippedIds[0] == 12) {
                        imCut1 = game.effects.getCutImage("player/wp_two_3");
                    } else if (GameState.equippedIds[0] == 19 || GameState.equippedIds[0] == 23) {
                        imCut1 = game.effects.getCutImage("player/wp_two_5");
                    } else if (GameState.equippedIds[0] == 21 || GameState.equippedIds[0] == 22) {
                        imCut1 = game.effects.getCutImage("player/wp_two_6");
                    } else if (GameState.equippedIds[0] == 6) {
                        imCut1 = game.effects.getCutImage("player/wp_two_7");
                    } else if (GameState.equippedIds[0] == 136) {
                        imCut1 = game.effects.getCutImage("player/wp_two_8");
                    } else if (GameState.equippedIds[0] == 141) {
                        imCut1 = game.effects.getCutImage("player/wp_two_9");
                    } else if (GameState.equippedIds[0] == 146) {
                        imCut1 = game.effects.getCutImage("player/wp_two_10");
                    } else {
                        imCut1 = game.effects.getCutImage("player/wp_two_0");
                    }
                } else if (GameState.slotData[GameState.equippedIds[0]].weaponType == 3) {
                    // Axe ids come in groups of three that share one sheet; 137 reuses wp_axe_1 as
                    // well.
                    if (GameState.equippedIds[0] == 128 || GameState.equippedIds[0] == 131 || GameState.equippedIds[0] == 134) {
                        imCut1 = game.effects.getCutImage("player/wp_axe_1");
                    } else if (GameState.equippedIds[0] == 126 || GameState.equippedIds[0] == 129 || GameState.equippedIds[0] == 132) {
                        imCut1 = game.effects.getCutImage("player/wp_axe_2");
                    } else if (GameState.equippedIds[0] == 127 || GameState.equippedIds[0] == 130 || GameState.equippedIds[0] == 133) {
                        imCut1 = game.effects.getCutImage("player/wp_axe_3");
                    } else if (GameState.equippedIds[0] == 137) {
                        imCut1 = game.effects.getCutImage("player/wp_axe_1");
                    } else if (GameState.equippedIds[0] == 142) {
                        imCut1 = game.effects.getCutImage("player/wp_axe_4");
                    } else if (GameState.equippedIds[0] == 147) {
                        imCut1 = game.effects.getCutImage("player/wp_axe_5");
                    } else {
                        imCut1 = game.effects.getCutImage("player/wp_axe_0");
                    }
                } else if (GameState.equippedIds[0] == 2 || GameState.equippedIds[0] == 8 || GameState.equippedIds[0] == 13 || GameState.equippedIds[0] == 24) {
                    // Reached for any weaponType other than 2 or 3; the ids are grouped so several
                    // items share one wp_one sheet.
                    imCut1 = game.effects.getCutImage("player/wp_one_1");
                } else if (GameState.equippedIds[0] == 3 || GameState.equippedIds[0] == 9 || GameState.equippedIds[0] == 15 || GameState.equippedIds[0] == 25 || GameState.equippedIds[0] == 27) {
                    imCut1 = game.effects.getCutImage("player/wp_one_2");
                } else if (GameState.equippedIds[0] == 4 || GameState.equippedIds[0] == 16 || GameState.equippedIds[0] == 30) {
                    imCut1 = game.effects.getCutImage("player/wp_one_3");
                } else if (GameState.equippedIds[0] == 130 || GameState.equippedIds[0] == 14 || GameState.equippedIds[0] == 26 || GameState.equippedIds[0] == 29) {
                    imCut1 = game.effects.getCutImage("player/wp_one_4");
                } else if (GameState.equippedIds[0] == 135) {
                    imCut1 = game.effects.getCutImage("player/wp_one_5");
                } else if (GameState.equippedIds[0] == 140) {
                    imCut1 = game.effects.getCutImage("player/wp_one_6");
                } else if (GameState.equippedIds[0] == 145) {
                    imCut1 = game.effects.getCutImage("player/wp_one_7");
                } else {
                    imCut1 = game.effects.getCutImage("player/wp_one_0");
                }
            }
            // The shield is loaded only when slot 2 has an entry. Id 64 is handled by the final
            // else below and gets sh_2; ids that match nothing get sh_1, and some sheets serve two
            // ids, such as sh_8 for 61 and 68.
            if (imCut2 == null && GameState.equippedEntries[2] > -1) {
                if (GameState.equippedIds[2] == 58) {
                    imCut2 = game.effects.getCutImage("player/sh_1");
                } else if (GameState.equippedIds[2] == 59) {
                    imCut2 = game.effects.getCutImage("player/sh_2");
                } else if (GameState.equippedIds[2] == 60) {
                    imCut2 = game.effects.getCutImage("player/sh_1");
                } else if (GameState.equippedIds[2] == 61) {
                    imCut2 = game.effects.getCutImage("player/sh_8");
                } else if (GameState.equippedIds[2] == 62) {
                    imCut2 = game.effects.getCutImage("player/sh_3");
                } else if (GameState.equippedIds[2] == 63) {
                    imCut2 = game.effects.getCutImage("player/sh_4");
                } else if (GameState.equippedIds[2] != 64) {
                    if (GameState.equippedIds[2] == 65) {
                        imCut2 = game.effects.getCutImage("player/sh_6");
                    } else if (GameState.equippedIds[2] == 66) {
                        imCut2 = game.effects.getCutImage("player/sh_5");
                    } else if (GameState.equippedIds[2] == 67) {
                        imCut2 = game.effects.getCutImage("player/sh_7");
                    } else if (GameState.equippedIds[2] == 68) {
                        imCut2 = game.effects.getCutImage("player/sh_8");
                    } else if (GameState.equippedIds[2] == 69) {
                        imCut2 = game.effects.getCutImage("player/sh_10");
                    } else if (GameState.equippedIds[2] == 70) {
                        imCut2 = game.effects.getCutImage("player/sh_3");
                    } else if (GameState.equippedIds[2] == 139) {
                        imCut2 = game.effects.getCutImage("player/sh_11");
                    } else if (GameState.equippedIds[2] == 144) {
                        imCut2 = game.effects.getCutImage("player/sh_12");
                    } else if (GameState.equippedIds[2] == 149) {
                        imCut2 = game.effects.getCutImage("player/sh_13");
                    } else {
                        imCut2 = game.effects.getCutImage("player/sh_1");
                    }
                } else {
                    imCut2 = game.effects.getCutImage("player/sh_2");
                }
            }
            // shadowImage is a static GameState field; drawFrame draws it under the player
            // whenever attackState is 1.
            if (GameState.shadowImage == null) {
                GameState.shadowImage = game.effects.getCutImage("shadow");
            }
            // drawAura and drawAssistEffect draw these two sheets without checking for null, so
            // they are part of the full set.
            if (chargeImage == null) {
                chargeImage = game.effects.getCutImage("levelup");
            }
            if (auraImage == null) {
                auraImage = game.effects.getCutImage("state");
            }
            // Restarts drawAura's loop from its first mark.
            animFrame = 0;
        } else if (category == 1) {
            // Weapon-only reload: only imCut1 is dropped and fetched again, using the same id
            // tables as category 0.
            releaseImages(1);
            if (imCut1 == null && GameState.equippedEntries[0] > -1) {
                if (GameState.slotData[GameState.equippedIds[0]].weaponType == 2) {
                    if (GameState.equippedIds[0] == 11 || GameState.equippedIds[0] == 20) {
                        imCut1 = game.effects.getCutImage("player/wp_two_1");
                    } else if (GameState.equippedIds[0] == 18 || GameState.equippedIds[0] == 31) {
                        imCut1 = game.effects.getCutImage("player/wp_two_2");
                    } else if (GameState.equippedIds[0] == 5 || GameState.equippedIds[0] == 12) {
                        imCut1 = game.effects.getCutImage("player/wp_two_3");
                    } else if (GameState.equippedIds[0] == 19 || GameState.equippedIds[0] == 23) {
                        imCut1 = game.effects.getCutImage("player/wp_two_5");
                    } else if (GameState.equippedIds[0] == 21 || GameState.equippedIds[0] == 22) {
                        imCut1 = game.effects.getCutImage("player/wp_two_6");
                    } else if (GameState.equippedIds[0] == 6) {
                        imCut1 = game.effects.getCutImage("player/wp_two_7");
                    } else if (GameState.equippedIds[0] == 136) {
                        imCut1 = game.effects.getCutImage("player/wp_two_8");
                    } else if (GameState.equippedIds[0] == 141) {
                        imCut1 = game.effects.getCutImage("player/wp_two_9");
                    } else if (GameState.equippedIds[0] == 146) {
                        imCut1 = game.effects.getCutImage("player/wp_two_10");
                    } else {
                        imCut1 = game.effects.getCutImage("player/wp_two_0");
                    }
                } else if (GameState.slotData[GameState.equippedIds[0]].weaponType == 3) {
                    if (GameState.equippedIds[0] == 128 || GameState.equippedIds[0] == 131 || GameState.equippedIds[0] == 134) {
                        imCut1 = game.effects.getCutImage("player/wp_axe_1");
                    } else if (GameState.equippedIds[0] == 126 || GameState.equippedIds[0] == 129 || GameState.equippedIds[0] == 132) {
                        imCut1 = game.effects.getCutImage("player/wp_axe_2");
                    } else if (GameState.equippedIds[0] == 127 || GameState.equippedIds[0] == 130 || GameState.equippedIds[0] == 133) {
                        imCut1 = game.effects.getCutImage("player/wp_axe_3");
                    } else if (GameState.equippedIds[0] == 137) {
                        imCut1 = game.effects.getCutImage("player/wp_axe_1");
                    } else if (GameState.equippedIds[0] == 142) {
                        imCut1 = game.effects.getCutImage("player/wp_axe_4");
                    } else if (GameState.equippedIds[0] == 147) {
                        imCut1 = game.effects.getCutImage("player/wp_axe_5");
                    } else {
                        imCut1 = game.effects.getCutImage("player/wp_axe_0");
                    }
                } else if (GameState.equippedIds[0] == 2 || GameState.equippedIds[0] == 8 || GameState.equippedIds[0] == 13 || GameState.equippedIds[0] == 24) {
                    imCut1 = game.effects.getCutImage("player/wp_one_1");
                } else if (GameState.equippedIds[0] == 3 || GameState.equippedIds[0] == 9 || GameState.equippedIds[0] == 15 || GameState.equippedIds[0] == 25 || GameState.equippedIds[0] == 27) {
                    imCut1 = game.effects.getCutImage("player/wp_one_2");
                } else if (GameState.equippedIds[0] == 4 || GameState.equippedIds[0] == 16 || GameState.equippedIds[0] == 30) {
                    imCut1 = game.effects.getCutImage("player/wp_one_3");
                } else if (GameState.equippedIds[0] == 130 || GameState.equippedIds[0] == 14 || GameState.equippedIds[0] == 26 || GameState.equippedIds[0] == 29) {
                    imCut1 = game.effects.getCutImage("player/wp_one_4");
                } else if (GameState.equippedIds[0] == 135) {
                    imCut1 = game.effects.getCutImage("player/wp_one_5");
                } else if (GameState.equippedIds[0] == 140) {
                    imCut1 = game.effects.getCutImage("player/wp_one_6");
                } else if (GameState.equippedIds[0] == 145) {
                    imCut1 = game.effects.getCutImage("player/wp_one_7");
                } else {
                    imCut1 = game.effects.getCutImage("player/wp_one_0");
                }
            }
        } else if (category == 2) {
            // Shield-only reload. The sheet is chosen from equippedIds[2] alone; an id that
            // matches nothing, -1 included, falls through to sh_1.
            releaseImages(2);
            if (GameState.equippedIds[2] == 58) {
                imCut2 = game.effects.getCutImage("player/sh_1");
            } else if (GameState.equippedIds[2] == 59) {
                imCut2 = game.effects.getCutImage("player/sh_2");
            } else if (GameState.equippedIds[2] == 60) {
                imCut2 = game.effects.getCutImage("player/sh_1");
            } else if (GameState.equippedIds[2] == 61) {
                imCut2 = game.effects.getCutImage("player/sh_8");
            } else if (GameState.equippedIds[2] == 62) {
                imCut2 = game.effects.getCutImage("player/sh_3");
            } else if (GameState.equippedIds[2] == 63) {
                imCut2 = game.effects.getCutImage("player/sh_4");
            } else if (GameState.equippedIds[2] != 64) {
                if (GameState.equippedIds[2] == 65) {
                    imCut2 = game.effects.getCutImage("player/sh_6");
                } else if (GameState.equippedIds[2] == 66) {
                    imCut2 = game.effects.getCutImage("player/sh_5");
                } else if (GameState.equippedIds[2] == 67) {
                    imCut2 = game.effects.getCutImage("player/sh_7");
                } else if (GameState.equippedIds[2] == 68) {
                    imCut2 = game.effects.getCutImage("player/sh_8");
                } else if (GameState.equippedIds[2] == 69) {
                    imCut2 = game.effects.getCutImage("player/sh_10");
                } else if (GameState.equippedIds[2] == 70) {
                    imCut2 = game.effects.getCutImage("player/sh_3");
                } else if (GameState.equippedIds[2] == 139) {
                    imCut2 = game.effects.getCutImage("player/sh_11");
                } else if (GameState.equippedIds[2] == 144) {
                    imCut2 = game.effects.getCutImage("player/sh_12");
                } else if (GameState.equippedIds[2] == 149) {
                    imCut2 = game.effects.getCutImage("player/sh_13");
                } else {
                    imCut2 = game.effects.getCutImage("player/sh_1");
                }
            } else {
                imCut2 = game.effects.getCutImage("player/sh_2");
            }
        } else if (category == 3) {
            // Head-only reload with the same id table as category 0; an empty slot 3 gives
            // char_head_0.
            releaseImages(3);
            if (imHead == null) {
                if (GameState.equippedEntries[3] > -1 && GameState.equippedIds[3] == 138) {
                    imHead = game.effects.getCutImage("player/char_head_24");
                } else if (GameState.equippedEntries[3] > -1 && GameState.equippedIds[3] == 143) {
                    imHead = game.effects.getCutImage("player/char_head_25");
                } else if (GameState.equippedEntries[3] > -1 && GameState.equippedIds[3] == 148) {
                    imHead = game.effects.getCutImage("player/char_head_26");
                } else if (GameState.equippedEntries[3] > -1 && GameState.equippedIds[3] == 91) {
                    imHead = game.effects.getCutImage("player/char_head_22");
                } else if (GameState.equippedEntries[3] > -1 && GameState.equippedIds[3] == 90) {
                    imHead = game.effects.getCutImage("player/char_head_14");
                } else if (GameState.equippedEntries[3] > -1 && GameState.equippedIds[3] == 89) {
                    imHead = game.effects.getCutImage("player/char_head_18");
                } else if (GameState.equippedEntries[3] > -1 && GameState.equippedIds[3] == 88) {
                    imHead = game.effects.getCutImage("player/char_head_21");
                } else if (GameState.equippedEntries[3] > -1 && GameState.equippedIds[3] == 87) {
                    imHead = game.effects.getCutImage("player/char_head_19");
                } else if (GameState.equippedEntries[3] > -1 && GameState.equippedIds[3] == 86) {
                    imHead = game.effects.getCutImage("player/char_head_23");
                } else if (GameState.equippedEntries[3] > -1 && GameState.equippedIds[3] == 85) {
                    imHead = game.effects.getCutImage("player/char_head_27");
                } else if (GameState.equippedEntries[3] > -1 && GameState.equippedIds[3] == 71) {
                    imHead = game.effects.getCutImage("player/char_head_4");
                } else if (GameState.equippedEntries[3] > -1 && GameState.equippedIds[3] == 72) {
                    imHead = game.effects.getCutImage("player/char_head_8");
                } else if (GameState.equippedEntries[3] > -1 && GameState.equippedIds[3] == 73) {
                    imHead = game.effects.getCutImage("player/char_head_6");
                } else if (GameState.equippedEntries[3] > -1 && GameState.equippedIds[3] == 74) {
                    imHead = game.effects.getCutImage("player/char_head_5");
                } else if (GameState.equippedEntries[3] > -1 && GameState.equippedIds[3] == 75) {
                    imHead = game.effects.getCutImage("player/char_head_9");
                } else if (GameState.equippedEntries[3] > -1 && GameState.equippedIds[3] == 76) {
                    imHead = game.effects.getCutImage("player/char_head_13");
                } else if (GameState.equippedEntries[3] > -1 && GameState.equippedIds[3] == 77) {
                    imHead = game.effects.getCutImage("player/char_head_10");
                } else if (GameState.equippedEntries[3] > -1 && GameState.equippedIds[3] == 78) {
                    imHead = game.effects.getCutImage("player/char_head_10");
                } else if (GameState.equippedEntries[3] > -1 && GameState.equippedIds[3] == 79) {
                    imHead = game.effects.getCutImage("player/char_head_28");
                } else if (GameState.equippedEntries[3] > -1 && GameState.equippedIds[3] == 80) {
                    imHead = game.effects.getCutImage("player/char_head_20");
                } else if (GameState.equippedEntries[3] > -1 && GameState.equippedIds[3] == 81) {
                    imHead = game.effects.getCutImage("player/char_head_11");
                } else if (GameState.equippedEntries[3] > -1 && GameState.equippedIds[3] == 82) {
                    imHead = game.effects.getCutImage("player/char_head_17");
                } else if (GameState.equippedEntries[3] > -1 && GameState.equippedIds[3] == 83) {
                    imHead = game.effects.getCutImage("player/char_head_12");
                } else if (GameState.equippedEntries[3] > -1 && GameState.equippedIds[3] == 84) {
                    imHead = game.effects.getCutImage("player/char_head_16");
                } else if (GameState.equippedEntries[3] > -1 && GameState.equippedIds[3] == 153) {
                    imHead = game.effects.getCutImage("player/char_head_32");
                } else if (GameState.equippedEntries[3] > -1 && GameState.equippedIds[3] == 152) {
                    imHead = game.effects.getCutImage("player/char_head_31");
                } else if (GameState.equippedEntries[3] > -1 && GameState.equippedIds[3] == 151) {
                    imHead = game.effects.getCutImage("player/char_head_30");
                } else if (GameState.equippedEntries[3] > -1 && GameState.equippedIds[3] == 150) {
                    imHead = game.effects.getCutImage("player/char_head_29");
                } else if (GameState.equippedEntries[3] > -1 && GameState.equippedIds[3] == 161) {
                    imHead = game.effects.getCutImage("player/char_head_40");
                } else if (GameState.equippedEntries[3] > -1 && GameState.equippedIds[3] == 160) {
                    imHead = game.effects.getCutImage("player/char_head_39");
                } else if (GameState.equippedEntries[3] > -1 && GameState.equippedIds[3] == 159) {
                    imHead = game.effects.getCutImage("player/char_head_38");
                } else if (GameState.equippedEntries[3] > -1 && GameState.equippedIds[3] == 158) {
                    imHead = game.effects.getCutImage("player/char_head_37");
                } else if (GameState.equippedEntries[3] > -1 && GameState.equippedIds[3] == 157) {
                    imHead = game.effects.getCutImage("player/char_head_36");
                } else if (GameState.equippedEntries[3] > -1 && GameState.equippedIds[3] == 156) {
                    imHead = game.effects.getCutImage("player/char_head_35");
                } else if (GameState.equippedEntries[3] > -1 && GameState.equippedIds[3] == 155) {
                    imHead = game.effects.getCutImage("player/char_head_34");
                } else if (GameState.equippedEntries[3] > -1 && GameState.equippedIds[3] == 154) {
                    imHead = game.effects.getCutImage("player/char_head_33");
                } else {
                    imHead = game.effects.getCutImage("player/char_head_0");
                }
            }
        }
    }

    /**
     * Drops the references for one category so the next loadImages call fetches them again.
     * Category 0 also clears the static shadowImage and GameState.effectImage; drawFrame and
     * drawStatusBars pass both to drawAnchoredImage, so a draw made between release and reload
     * receives null.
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
            if (chargeImage != null) {
                chargeImage = null;
            }
            if (auraImage != null) {
                auraImage = null;
            }
            if (GameState.effectImage != null) {
                GameState.effectImage = null;
            }
        } else if (category == 1) {
            // Categories 1 to 3 each drop a single sheet, matching the single reloads in
            // loadImages.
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
     * Hides all ten effect slots and zeroes their rectangles, and marks the first ten attack slots
     * inactive with turns -1, the same value stopAttack leaves. Skill methods call this between
     * stages so the previous stage's effects stop drawing, since spawnEffect only sets the slot it
     * is given.
     */
    public void resetSlots() {
        for (int s = 0; s < 10; s++) {
            GameState.effectVisible[s] = false;
            // partImage -1 means no sheet is chosen; every draw loop checks effectVisible before
            // using partImage as an index, so a hidden slot never reads effectImages[-1].
            GameState.partImage[s] = -1;
            GameState.effectX[s] = 0;
            GameState.effectY[s] = 0;
            GameState.effectSrcX[s] = 0;
            GameState.effectSrcY[s] = 0;
            GameState.effectWidth[s] = 0;
            GameState.effectHeight[s] = 0;
            GameState.effectFacing[s] = 0;
            GameState.partAnchor[s] = 0;
            // Only active and turns are reset here; the stored position and size stay until the
            // next startAttack or stopAttack overwrites them.
            GameState.objectStates[s].active = false;
            GameState.objectStates[s].turns = -1;
        }
    }

    /**
     * Used by setMode on every real mode change: it drops the five setLabel sheets of the finished
     * action and then clears its effect and attack slots. Unlike setLabel, it does not pass the
     * old sheets to checkImage.
     */
    public void resetAll() {
        for (int i = 0; i < 5; i++) {
            if (GameState.effectImages[i] != null) {
                GameState.effectImages[i] = null;
            }
        }
        resetSlots();
    }

    /**
     * Loads the sheet named by s into effect-image slot slot, which spawnEffect's third argument
     * later selects. The sheet already in that slot is first handed to effects.checkImage. The
     * name arrives as a char array and is turned into a String here; callers build it with
     * toCharArray().
     */
    public void setLabel(int slot, char[] s) {
        if (GameState.effectImages[slot] != null) {
            game.effects.checkImage(GameState.effectImages[slot]);
        }
        GameState.effectImages[slot] = game.effects.getCutImage(String.valueOf(s));
    }


  /**
   * Clears the character to a blank slate without rolling stats: attributes and derived values are
   * all 0, so no recalcStats call is needed. A few fields get non-zero starts that other code
   * counts from: expNeeded 100, chapter 1, tileAttr 1, both regeneration timers 50, and frame -1
   * so the next increment gives frame 0.
   */
  public void resetVars(){
    GameState.level = 0;
    GameState.skillPoints = 0;
    GameState.statPoints = 0;
    GameState.bonusAttack = 0;
    GameState.bonusDefense = 0;
    GameState.bonusMagic = 0;
    GameState.strength = 0;
    GameState.skill = 0;
    GameState.magic = 0;
    GameState.vitality = 0;
    GameState.agility = 0;
    GameState.maxHp = 0;
    GameState.hp = 0;
    GameState.maxMp = 0;
    GameState.mp = 0;
    GameState.attack = 0;
    GameState.defense = 0;
    GameState.magicAttack = 0;
    GameState.magicDefense = 0;
    GameState.accuracy = 0;
    GameState.evasion = 0;
    GameState.dodgeChance = 0;
    GameState.speed = 0;
    GameState.attackSpeed = 0;
    GameState.gold = 0;
    GameState.expNeeded = 100L;
    GameState.exp = 0L;
    GameState.moveX = 0;
    GameState.moveY = 0;
    GameState.actionType = 0;
    GameState.lastAction = 0;
    GameState.frame = -1;
    GameState.facing = 0;
    GameState.moveDirection = 0;
    GameState.posX = 0;
    GameState.posY = 0;
    GameState.jumpY = 0;
    GameState.jumpSpeed = 0;
    GameState.tileAttr = 1;
    GameState.hpRegenTimer = 50;
    GameState.mpRegenTimer = 50;
    GameState.attackBuff = 0;
    GameState.defenseBuff = 0;
    GameState.poisonLevel = 0;
    GameState.speedBuff = 0;
    GameState.attackBuffTimer = 0;
    GameState.defenseBuffTimer = 0;
    GameState.poisonTicks = 0;
    GameState.speedBuffTimer = 0;
    GameState.poisonTimer = 0;
    GameState.invincibleTimer = 0;
    GameState.lowHpBoost = 0;
    drawX = 0;
    drawX2 = 0;
    animFrame2 = 0;
    animDelay = 0;
    GameState.questState = 0;
    GameState.questStep = 0;
    GameState.eventState = 0;
    GameState.eventProgress = 0;
    GameState.storyFlag = 0;
    GameState.storyProgress = 0;
    GameState.killCount = 0;
    GameState.comboCount = 0;
    GameState.hitCount = 0;
    GameState.missCount = 0;
    GameState.deathCount = 0;
    GameState.rescueCount = 0;
    GameState.secretCount = 0;
    GameState.chapter = 1;
    GameState.bonusFlag = 0;
    GameState.timerMode = 0;
    GameState.timerRemaining = 0L;
  }

  /**
   * Starts a new character at level 1 with six skill points and no stat points. Each of the five
   * attributes is 11 plus a draw from nextBounded(7). recalcStats then derives the maxima, and hp
   * and mp are filled to them.
   */
  public void initLevel(){
    GameState.level = 1;
    GameState.skillPoints = 6;
    GameState.statPoints = 0;
    GameState.bonusAttack = 0;
    GameState.bonusDefense = 0;
    GameState.bonusMagic = 0;
    GameState.strength = 11 + game.random.nextBounded(7);
    GameState.skill = 11 + game.random.nextBounded(7);
    GameState.magic = 11 + game.random.nextBounded(7);
    GameState.vitality = 11 + game.random.nextBounded(7);
    GameState.agility = 11 + game.random.nextBounded(7);
    GameState.gold = 0;
    GameState.expNeeded = 100L;
    GameState.exp = 0L;
    // cheatMode replaces the level-1 values with a level-24 start: 24 skill points, 6 stat points,
    // attributes of 35 plus nextBounded(7), and 5000 gold.
    if(GameState.cheatMode){
      GameState.level = 24;
      GameState.skillPoints = 24;
      GameState.statPoints = 6;
      GameState.bonusAttack = 0;
      GameState.bonusDefense = 0;
      GameState.bonusMagic = 0;
      GameState.strength = 35 + game.random.nextBounded(7);
      GameState.skill = 35 + game.random.nextBounded(7);
      GameState.magic = 35 + game.random.nextBounded(7);
      GameState.vitality = 35 + game.random.nextBounded(7);
      GameState.agility = 35 + game.random.nextBounded(7);
      GameState.gold = 5000;
      GameState.expNeeded = 100L;
      // Scaling nextExp for levels 2 to 24 from 100 gives the level-24 requirement. exp is then
      // put 200 short of it.
      for(int i=2;i<25;i++){
        scaleExpRequirement(i);
      }
      // Worked numbers: from 100 the loop gives 200 at level 2, 819 after levels 3 to 5, 4400
      // after 6 to 10, 27237 after 11 to 20 and 39876 after 21 to 24, so exp starts at 39676.
      GameState.exp = GameState.expNeeded - 200;
    }
    // Stats must be derived before hp and mp are filled, or they would be filled to the old
    // maxima. For class 0 with vitality 14, maxHp becomes 6 * 14 = 84 plus Battle.attackTotal, and
    // hp is set to that.
    recalcStats();
    GameState.hp = GameState.maxHp;
    GameState.mp = GameState.maxMp;
    GameState.actionType = 0;
    GameState.lastAction = -1;
    GameState.frame = -1;
    GameState.facing = 0;
    GameState.moveDirection = 0;
    GameState.posX = 0;
    GameState.posY = 0;
    GameState.jumpY = 0;
    GameState.jumpSpeed = 0;
    GameState.tileAttr = 1;
    GameState.hpRegenTimer = 50;
    GameState.mpRegenTimer = 50;
    GameState.attackBuff = 0;
    GameState.defenseBuff = 0;
    GameState.poisonLevel = 0;
    GameState.speedBuff = 0;
    GameState.attackBuffTimer = 0;
    GameState.defenseBuffTimer = 0;
    GameState.poisonTicks = 0;
    GameState.speedBuffTimer = 0;
    GameState.poisonTimer = 0;
    GameState.invincibleTimer = 0;
    drawX = 0;
    drawX2 = 0;
    animFrame2 = 0;
    animDelay = 0;
    GameState.lowHpBoost = 0;
    GameState.questState = 0;
    GameState.questStep = 0;
    GameState.eventState = 0;
    GameState.eventProgress = 0;
    GameState.storyFlag = 0;
    GameState.storyProgress = 0;
    GameState.killCount = 0;
    GameState.comboCount = 0;
    GameState.hitCount = 0;
    GameState.missCount = 0;
    GameState.deathCount = 0;
    GameState.rescueCount = 0;
    GameState.secretCount = 0;
    GameState.chapter = 1;
    GameState.bonusFlag = 0;
    GameState.timerMode = 0;
    GameState.timerRemaining = 0L;
  }

  /**
   * Per-tick driver. It probes the tile under the player, runs one frame of the current action,
   * then, only in screen modes 10, 17 and 6, counts down status and buff timers, applies
   * regeneration and poison, and updates the low-HP boost. The cut actions call it again after
   * chooseAction picks a follow-up, which repeats the whole tick, timers included.
   */
  public void updateFrame(){
    int i = 0;
    // tileAttr is refreshed every tick from layer 0 of the map. A value above 1 is passed to
    // map.onMove, except in screen modes 6 and 22; values 0 and 1 only update tileAttr.
    GameState.tileAttr = game.map.probeTile(0, GameState.posX, GameState.posY);
    if(GameState.tileAttr > 1 && GameState.screenMode != 6 && GameState.screenMode != 22){
      game.map.onMove(GameState.tileAttr);
    }
    // Each action method advances GameState.frame itself, so an actionType with no case here
    // leaves the animation frozen while the timers below keep running.
    switch(GameState.actionType){
      case 0:
        animateIdle();
        break;
      case 1:
        animateCharge();
        break;
      case 2:
        runEyeSkill();
        break;
      case 3:
        runSwordSkill();
        break;
      case 4:
        animateSpin();
        break;
      case 5:
        animateDust();
        break;
      case 6:
        animateCut1();
        break;
      case 7:
        animateCut2();
        break;
      case 8:
        advanceSlashCombo2();
        break;
      case 9:
        advanceThrustStrike();
        break;
      case 10:
        advanceCutSequence();
        break;
      case 11:
        advanceArrowVolley();
        break;
      case 12:
        advanceCutHit();
        break;
      case 13:
        advanceThrustCombo();
        break;
      case 14:
        playReverseFrames();
        break;
      case 15:
        advanceExplosionSword();
        break;
      case 16:
        advanceThrustSlash();
        break;
      case 17:
        advanceStarBurst();
        break;
      case 18:
        advanceSwordCombo();
        break;
      case 19:
        advanceSlashCombo();
        break;
      case 20:
        advanceFinalStrike();
        break;
      case 21:
        advanceThrust();
        break;
      case 22:
        advanceDash();
        break;
      case 23:
        runCircleSkill();
        break;
      case 24:
        runTargetSkill();
        break;
      case 25:
        runThrustSkill();
        break;
      case 26:
        runShieldSkill();
        break;
      case 27:
        runBirdSkill();
        break;
      case 28:
        runWaveSkill();
        break;
      case 29:
        runWindSkill();
        break;
      case 30:
        runMultiTargetSkill();
        break;
      case 31:
        advanceFrame();
        break;
      case 32:
        advanceWindFrame();
        break;
    }
    // Both counters advance every tick in every scene. handleKey clears the queued action codes
    // when idleTicks is above 3 at the time of a key press, and resets idleTicks on any non-zero
    // key, so a combo must be entered with short gaps.
    GameState.tick++;
    GameState.idleTicks++;
    // timers below only run in these scenes
    if(GameState.screenMode != 10 && GameState.screenMode != 17 && GameState.screenMode != 6){
      return;
    }
    if(GameState.pauseTimer > 0){
      GameState.pauseTimer--;
      if(GameState.pauseTimer < 0){
        GameState.pauseTimer = 0;
      }
    }
    if(GameState.dodgeTimer > 0){
      GameState.dodgeTimer--;
      if(GameState.dodgeTimer < 0){
        GameState.dodgeTimer = 0;
      }
    }
    if(GameState.recoveryTimer > 0){
      GameState.recoveryTimer--;
      if(GameState.recoveryTimer < 0){
        GameState.recoveryTimer = 0;
      }
    }
    // Curse fades one level at a time: each level lasts until curseTimer runs out, then the timer
    // is refilled to 20. With curseLevel 2 and curseTimer 5 the level drops to 1 after 5 ticks and
    // to 0 after 20 more.
    if(GameState.curseLevel > 0){
      GameState.curseTimer--;
      if(GameState.curseTimer <= 0){
        GameState.curseLevel--;
        GameState.curseTimer = 20;
      }
    }
    // Silence, confusion, seal and blind share one pattern: the state stays on while its timer
    // counts down, and both are cleared on the tick the timer reaches 0 or below.
    if(GameState.silenceState > 0){
      GameState.silenceTimer--;
      if(GameState.silenceTimer <= 0){
        GameState.silenceTimer = 0;
        GameState.silenceState = 0;
      }
    }
    if(GameState.confuseState > 0){
      GameState.confuseTimer--;
      if(GameState.confuseTimer <= 0){
        GameState.confuseTimer = 0;
        GameState.confuseState = 0;
      }
    }
    if(GameState.sealState > 0){
      GameState.sealTimer--;
      if(GameState.sealTimer <= 0){
        GameState.sealTimer = 0;
        GameState.sealState = 0;
      }
    }
    if(GameState.blindState > 0){
      GameState.blindTimer--;
      if(GameState.blindTimer <= 0){
        GameState.blindTimer = 0;
        GameState.blindState = 0;
      }
    }
    // HP regeneration, doubled below half HP
    if(GameState.hp > 0){
      // The timer only counts while alive and is refilled to 50 only when a heal fires. At full HP
      // it keeps falling below 0, so the first tick after taking damage heals at once. With
      // vitality 25 the bound is 25 / 10 + 1 = 3, and the draw is doubled when hp is at or below
      // half of maxHp.
      GameState.hpRegenTimer--;
      if(GameState.hpRegenTimer <= 0 && GameState.hp < GameState.maxHp){
        if(GameState.hp * 2 > GameState.maxHp){
          restore(0, game.random.nextBounded(GameState.vitality / 10 + 1));
        } else{
          restore(0, game.random.nextBounded(GameState.vitality / 10 + 1) * 2);
        }
        GameState.hpRegenTimer = 50;
        // The popup is cleared after the random heal, so that amount is never shown; only the
        // skill-27 heal below, which runs afterwards, leaves a popup.
        drawX = 0;
        animFrame2 = 0;
        for(int k=0;k<GameState.slotCount;k++){
          // Only the first learned entry with skill 27 and a level above 0 counts. It heals (10 +
          // maxHp / 400) * level, for example (10 + 1200 / 400) * 3 = 39 at maxHp 1200 and level
          // 3.
          if(GameState.learnedSkills[k].skillId == 27 && GameState.learnedSkills[k].level > 0){
            restore(0, (10 + GameState.maxHp / 400) * GameState.learnedSkills[k].level);
            break;
          }
        }
      }
    }
    // MP regeneration, doubled below half MP
    if(GameState.mp > 0){
      // MP follows the HP pattern: regeneration only while mp is above 0, a bound of (magic +
      // skill) / 15 + 1, doubled at or below half of maxMp, with a 50-tick refill. With magic 40
      // and skill 35 the bound is 75 / 15 + 1 = 6.
      GameState.mpRegenTimer--;
      if(GameState.mpRegenTimer <= 0 && GameState.mp < GameState.maxMp){
        if(GameState.mp * 2 > GameState.maxMp){
          restore(1, game.random.nextBounded((GameState.magic + GameState.skill) / 15 + 1));
        } else{
          restore(1, game.random.nextBounded((GameState.magic + GameState.skill) / 15 + 1) * 2);
        }
        GameState.mpRegenTimer = 50;
        // As with HP, the random MP gain's popup is cleared here and only the skill-35 bonus below
        // sets a new one.
        drawX2 = 0;
        animDelay = 0;
        for(int k=0;k<GameState.slotCount;k++){
          if(GameState.learnedSkills[k].skillId == 35 && GameState.learnedSkills[k].level > 0){
            // The skill-35 bonus scales with level plus lowHpBoost, so the low-HP state raises it:
            // with maxMp 800, level 2 and lowHpBoost 1 it gives (10 + 800 / 400) * 3 = 36.
            restore(1, (10 + GameState.maxMp / 400) * (GameState.learnedSkills[k].level + GameState.lowHpBoost));
            break;
          }
        }
      }
    }
    // Invincibility, attack, defense and speed buffs all count down once per tick; each buff value
    // drops to 0 on the same tick its timer runs out.
    if(GameState.invincibleTimer > 0){
      GameState.invincibleTimer--;
      if(GameState.invincibleTimer <= 0){
        GameState.invincibleTimer = 0;
      }
    }
    if(GameState.attackBuffTimer > 0){
      GameState.attackBuffTimer--;
      if(GameState.attackBuffTimer <= 0){
        GameState.attackBuffTimer = 0;
        GameState.attackBuff = 0;
      }
    }
    if(GameState.defenseBuffTimer > 0){
      GameState.defenseBuffTimer--;
      if(GameState.defenseBuffTimer <= 0){
        GameState.defenseBuffTimer = 0;
        GameState.defenseBuff = 0;
      }
    }
    // poison deals damage every 6 frames but never kills
    if(GameState.poisonTicks > 0){
      GameState.poisonTimer--;
      if(GameState.poisonTimer <= 0){
        // Each 6-tick step uses one poison tick. The step that uses the last tick only clears
        // poisonLevel, without damage. Damage is poisonLevel * (maxHp / 500 + 1), for example 2 *
        // (1200 / 500 + 1) = 6, and restore shows no popup because the amount is negative.
        GameState.poisonTicks--;
        GameState.poisonTimer = 6;
        if(GameState.poisonTicks <= 0){
          GameState.poisonTicks = 0;
          GameState.poisonLevel = 0;
        } else if(GameState.hp > 0){
          restore(0, -(GameState.poisonLevel * (GameState.maxHp / 500 + 1)));
          if(GameState.hp <= 0){
            GameState.hp = 1;
          }
        }
      }
    }
    if(GameState.speedBuffTimer > 0){
      GameState.speedBuffTimer--;
      if(GameState.speedBuffTimer <= 0){
        GameState.speedBuffTimer = 0;
        GameState.speedBuff = 0;
      }
    }
    // Popups last 10 ticks from restore; when the countdown ends the stored amount is cleared as
    // well, so drawStatusBars stops showing it.
    if(drawX > 0){
      drawX--;
      if(drawX <= 0){
        drawX = 0;
        animFrame2 = 0;
      }
    }
    if(drawX2 > 0){
      drawX2--;
      if(drawX2 <= 0){
        drawX2 = 0;
        animDelay = 0;
      }
    }
    // While timerMode is 1, timerStart is zeroed every tick and the mode switches off once
    // timerRemaining is 0 or less; timerRemaining itself is not decreased here.
    if(GameState.timerMode == 1){
      if(GameState.timerRemaining <= 0){
        GameState.timerMode = 0;
        GameState.timerRemaining = 0L;
      }
      GameState.timerStart = 0L;
    }
    // Both music countdowns restart currentMusic with playTrack(…, true) when they expire, and
    // only if a track is set.
    if(GameState.musicDelay > 0){
      GameState.musicDelay--;
      if(GameState.musicDelay <= 0){
        GameState.musicDelay = 0;
        if(GameState.currentMusic != null){
          game.soundPlayer.playTrack(GameState.currentMusic, true);
        }
      }
    }
    if(GameState.musicResumeTimer > 0){
      GameState.musicResumeTimer--;
      if(GameState.musicResumeTimer <= 0){
        GameState.musicResumeTimer = 0;
        if(GameState.currentMusic != null){
          game.soundPlayer.playTrack(GameState.currentMusic, true);
        }
      }
    }
    // Four cooldown entries; when one runs out its total is cleared too.
    for(int j=0;j<4;j++){
      if(GameState.cooldowns[j] > 0){
        GameState.cooldowns[j]--;
        if(GameState.cooldowns[j] <= 0){
          GameState.cooldowns[j] = 0;
          GameState.cooldownTotals[j] = 0;
        }
      }
    }
    // passive cooldowns and low-HP boosts (at or below a third of max HP)
    for(int j=0;j<GameState.slotCount;j++){
      // Each learned skill with an id and a cooldown loses one tick; the loop covers slotCount
      // entries of learnedSkills.
      if(GameState.learnedSkills[j].skillId > -1 && GameState.learnedSkills[j].cooldown > 0){
        GameState.learnedSkills[j].cooldown--;
        if(GameState.learnedSkills[j].cooldown <= 0){
          GameState.learnedSkills[j].cooldown = 0;
        }
      }
      // Skills 18, 31 and 40 give low-HP boosts 1, 2 and 3. The lowHpBoost == 0 test means the
      // first qualifying entry in learnedSkills order wins and later ones cannot replace it. With
      // maxHp 90 the threshold is hp 30 or less.
      if(GameState.lowHpBoost == 0 && GameState.learnedSkills[j].skillId == 18 && GameState.learnedSkills[j].level > 0 && GameState.hp <= GameState.maxHp / 3){
        GameState.lowHpBoost = 1;
      }
      if(GameState.lowHpBoost == 0 && GameState.learnedSkills[j].skillId == 31 && GameState.learnedSkills[j].level > 0 && GameState.hp <= GameState.maxHp / 3){
        GameState.lowHpBoost = 2;
      }
      if(GameState.lowHpBoost == 0 && GameState.learnedSkills[j].skillId == 40 && GameState.learnedSkills[j].level > 0 && GameState.hp <= GameState.maxHp / 3){
        GameState.lowHpBoost = 3;
      }
    }
    // The boost ends on the first tick hp is back above a third of maxHp; with maxHp 90 that is hp
    // 31.
    if((GameState.lowHpBoost == 1 || GameState.lowHpBoost == 2 || GameState.lowHpBoost == 3) && GameState.hp > GameState.maxHp / 3){
      GameState.lowHpBoost = 0;
    }
  }

  /**
   * Idle loop of 15 ticks. frame / 5 maps 0-4, 5-9 and 10-14 to entries 0, 1 and 2, so each idle
   * pose is held for five ticks.
   */
  public void animateIdle(){
    GameState.frame++;
    if(GameState.frame < 0){
      GameState.frame = 0;
    }
    // Outside the town test, weaponType 2 or more takes the heavy idle table; with no weapon
    // equipped (id -1) the light table is used, because the heavy test needs an id above -1.
    if(GameState.screenMode == 17 || GameState.screenMode != 10 && GameState.prevState == 17){
      if(GameState.frame >= 15){
        GameState.frame = 0;
      }
      // The town idle returns before the weapon test, so equipment never changes the town stance.
      loadUnitState(GameState.townIdleFrames[GameState.frame / 5].frame, GameState.townIdleFrames[GameState.frame / 5].positionX, GameState.townIdleFrames[GameState.frame / 5].positionY);
      return;
    }
    if(GameState.frame >= 15){
      GameState.frame = 0;
    }
    if(GameState.equippedIds[0] > -1 && GameState.slotData[GameState.equippedIds[0]].weaponType >= 2){
      loadUnitState(GameState.idleFramesHeavy[GameState.frame / 5].frame, GameState.idleFramesHeavy[GameState.frame / 5].positionX, GameState.idleFramesHeavy[GameState.frame / 5].positionY);
    } else{
      loadUnitState(GameState.idleFrames[GameState.frame / 5].frame, GameState.idleFrames[GameState.frame / 5].positionX, GameState.idleFrames[GameState.frame / 5].positionY);
    }
  }

  /**
   * Action 2, four frames. Each frame loads the eye pose when a weapon is equipped and places
   * effect frame 13 in slot 0 over the eye sheet loaded into label 0 at frame 0. handleKey ignores
   * input during actions 2 and 3, and drawStatusBars shows expPoints rising with frame while
   * either runs.
   */
  public void runEyeSkill(){
    GameState.frame++;
    if(GameState.frame < 0){
      GameState.frame = 0;
    }
    if(GameState.frame >= 4){
      // Actions end with setMode(0), which resets frame to -1 and clears every effect and attack
      // slot, and clearKeys, which empties the action queue so a press made during the action does
      // not start another.
      setMode(0);
      clearKeys();
    } else{
      if(GameState.equippedIds[0] > -1){
        if(GameState.slotData[GameState.equippedIds[0]].weaponType >= 2){
          loadUnitState(GameState.eyeFramesHeavy[GameState.frame].frame, GameState.eyeFramesHeavy[GameState.frame].positionX, GameState.eyeFramesHeavy[GameState.frame].positionY);
        } else{
          loadUnitState(GameState.eyeFrames[GameState.frame].frame, GameState.eyeFrames[GameState.frame].positionX, GameState.eyeFrames[GameState.frame].positionY);
        }
      }
      // Heads with these ids get no eye effect; the pose still plays.
      if(GameState.equippedIds[3] == 79 || GameState.equippedIds[3] == 80 || GameState.equippedIds[3] == 83 || GameState.equippedIds[3] == 86 || GameState.equippedIds[3] == 76 || GameState.equippedIds[3] == 90 || GameState.equippedIds[3] == 138 || GameState.equippedIds[3] == 143 || GameState.equippedIds[3] == 148 || GameState.equippedIds[3] == 150 || GameState.equippedIds[3] == 151 || GameState.equippedIds[3] == 152 || GameState.equippedIds[3] == 160){
        return;
      }
      if(GameState.frame == 0){
        setLabel(0, "player/eye".toCharArray());
      }
      // Slot 0 takes effect frame 13 from label 0 every frame, 24 pixels above the player.
      spawnEffect(13, 0, 0, 1, -24, 0);
    }
  }

  /**
   * Action 3 has two paths chosen by hp on each tick. While alive it plays six frames with the eye
   * effects and ends with a 10-tick recoveryTimer. At hp 0 or below it plays the death frames and
   * then either revives or ends the game.
   */
  public void runSwordSkill(){
    GameState.frame++;
    if(GameState.frame < 0){
      GameState.frame = 0;
    }
    if(GameState.hp > 0){
      if(GameState.frame >= 6){
        setMode(0);
        clearKeys();
        GameState.recoveryTimer = 10;
        return;
      }
      if(GameState.equippedIds[0] > -1){
        if(GameState.slotData[GameState.equippedIds[0]].weaponType >= 2){
          loadUnitState(GameState.swordFramesHeavy[GameState.frame].frame, GameState.swordFramesHeavy[GameState.frame].positionX, GameState.swordFramesHeavy[GameState.frame].positionY);
        } else{
          loadUnitState(GameState.swordFrames[GameState.frame].frame, GameState.swordFrames[GameState.frame].positionX, GameState.swordFrames[GameState.frame].positionY);
        }
      }
      if(GameState.equippedIds[3] == 79 || GameState.equippedIds[3] == 80 || GameState.equippedIds[3] == 83 || GameState.equippedIds[3] == 86 || GameState.equippedIds[3] == 76 || GameState.equippedIds[3] == 90 || GameState.equippedIds[3] == 138 || GameState.equippedIds[3] == 143 || GameState.equippedIds[3] == 148 || GameState.equippedIds[3] == 150 || GameState.equippedIds[3] == 151 || GameState.equippedIds[3] == 152 || GameState.equippedIds[3] == 160){
        return;
      }
      if(GameState.frame == 0){
        setLabel(0, "player/eye".toCharArray());
      }
      // Frames 0 to 2 show effects 13 and 14 in slots 0 and 1; from frame 3 slot 0 switches to
      // effect 15 and slot 1 is hidden.
      if(GameState.frame <= 2){
        spawnEffect(13, 0, 0, 1, -24, 0);
        spawnEffect(14, 1, 0, 2, -20, 0);
      } else{
        spawnEffect(15, 0, 0, 5, -21, 0);
        GameState.effectVisible[1] = false;
      }
    } else{
      // HP is gone: revive if possible, otherwise game over
      if(GameState.frame >= 8){
        // Pinning frame at 7 means that if this method runs again before the mode changes, the
        // next increment gives 8 and lands here again, so deathFrames is never read past entry 7.
        GameState.recoveryTimer = 10;
        GameState.frame = 7;
        clearKeys();
        // With at least one revive, setMode(0) returns the player to idle before screen state 23
        // is entered; otherwise the game-over handler is reset and screen state 14 is entered.
        if(GameState.revives >= 1){
          setMode(0);
          game.screen.setState(23);
        } else{
          game.gameOver.resetState();
          game.screen.setState(14);
        }
        return;
      }
      if(GameState.equippedIds[0] > -1){
        if(GameState.slotData[GameState.equippedIds[0]].weaponType >= 2){
          loadUnitState(GameState.deathFramesHeavy[GameState.frame].frame, GameState.deathFramesHeavy[GameState.frame].positionX, GameState.deathFramesHeavy[GameState.frame].positionY);
        } else{
          loadUnitState(GameState.deathFrames[GameState.frame].frame, GameState.deathFrames[GameState.frame].positionX, GameState.deathFrames[GameState.frame].positionY);
        }
      }
      // The death path exempts a shorter list of head ids from the eye effect than the living
      // path.
      if(GameState.equippedIds[3] == 79 || GameState.equippedIds[3] == 80 || GameState.equippedIds[3] == 83 || GameState.equippedIds[3] == 86 || GameState.equippedIds[3] == 76 || GameState.equippedIds[3] == 90){
        return;
      }
      if(GameState.frame == 0){
        setLabel(0, "player/eye".toCharArray());
      }
      // The two eye effects move up 3 pixels and then down 4 over frames 0 to 2, and frame 3
      // clears all slots.
      if(GameState.frame == 0){
        spawnEffect(13, 0, 0, 1, -29, 0);
        spawnEffect(14, 1, 0, 2, -25, 0);
      }
      if(GameState.frame == 1){
        spawnEffect(13, 0, 0, 1, -32, 0);
        spawnEffect(14, 1, 0, 2, -28, 0);
      }
      if(GameState.frame == 2){
        spawnEffect(13, 0, 0, 1, -28, 0);
        spawnEffect(14, 1, 0, 2, -24, 0);
      } else if(GameState.frame == 3){
        resetSlots();
      }
    }
  }

  /**
   * Action 1, walking. In town the 8-tick cycle holds each of four poses for two ticks (frame /
   * 2); elsewhere the four poses change every tick. Every tick ends with scrollMap(moveX, moveY),
   * which moves the player or the view by the class step set in recalcStats.
   */
  public void animateCharge(){
    GameState.frame++;
    if(GameState.frame < 0){
      GameState.frame = 0;
    }
    if(GameState.screenMode == 17 || GameState.screenMode != 10 && GameState.prevState == 17){
      if(GameState.frame >= 8){
        GameState.frame = 0;
      }
      loadUnitState(GameState.townWalkFrames[GameState.frame / 2].frame, GameState.townWalkFrames[GameState.frame / 2].positionX, GameState.townWalkFrames[GameState.frame / 2].positionY);
    } else{
      if(GameState.frame >= 4){
        GameState.frame = 0;
      }
      if(GameState.equippedIds[0] > -1){
        if(GameState.slotData[GameState.equippedIds[0]].weaponType >= 2){
          loadUnitState(GameState.walkFramesHeavy[GameState.frame].frame, GameState.walkFramesHeavy[GameState.frame].positionX, GameState.walkFramesHeavy[GameState.frame].positionY);
        } else{
          if(GameState.frame < 0){
            GameState.frame = 0;
          }
          loadUnitState(GameState.walkFrames[GameState.frame].frame, GameState.walkFrames[GameState.frame].positionX, GameState.walkFrames[GameState.frame].positionY);
        }
      }
    }
    scrollMap(GameState.moveX, GameState.moveY);
  }

  /**
   * Action 4, the dash, entered from handleKey when settings[4] is 1. It cycles four poses one per
   * tick, moves at 3/2 of moveX and moveY (15 for a step of 10), and places dust frames in slot 0
   * from the ef00_dust sheet that setMode loads for this action. scrollMap ends the dash with
   * setMode(0) when the side tile probes 0 or below.
   */
  public void animateSpin(){
    GameState.frame++;
    if(GameState.frame < 0){
      GameState.frame = 0;
    }
    if(GameState.frame >= 4){
      GameState.frame = 0;
    }
    if(GameState.screenMode == 17 || GameState.screenMode != 10 && GameState.prevState == 17){
      loadUnitState(GameState.townWalkFrames[GameState.frame / 1].frame, GameState.townWalkFrames[GameState.frame / 1].positionX, GameState.townWalkFrames[GameState.frame / 1].positionY);
    } else if(GameState.equippedIds[0] > -1){
      if(GameState.slotData[GameState.equippedIds[0]].weaponType >= 2){
        loadUnitState(GameState.walkFramesHeavy[GameState.frame / 1].frame, GameState.walkFramesHeavy[GameState.frame / 1].positionX, GameState.walkFramesHeavy[GameState.frame / 1].positionY);
      } else{
        loadUnitState(GameState.walkFrames[GameState.frame / 1].frame, GameState.walkFrames[GameState.frame / 1].positionX, GameState.walkFrames[GameState.frame / 1].positionY);
      }
    }
    scrollMap(GameState.moveX * 3 / 2, GameState.moveY * 3 / 2);
    // Dust frames 162 to 165 follow frame, placed 2 pixels behind and 5 below the player, from the
    // sheet in label 0.
    spawnEffect(162 + GameState.frame, 0, 0, -2, 5, 0);
  }

  /**
   * Action 5, five frames. The first frame loads the dust sheet, sets a 6-tick recoveryTimer and
   * lunges at 5/2 of the step, then slows to 1 and 1/2 of it: with moveX 10 that is 25, 10 and 5
   * pixels. Frames 3 and 4 do not move.
   */
  public void animateDust(){
    GameState.frame++;
    if(GameState.frame > 4){
      setMode(0);
      clearKeys();
      return;
    }
    if(GameState.equippedIds[0] > -1){
      if(GameState.slotData[GameState.equippedIds[0]].weaponType >= 2){
        loadUnitState(GameState.dustFramesHeavy[GameState.frame].frame, GameState.dustFramesHeavy[GameState.frame].positionX, GameState.dustFramesHeavy[GameState.frame].positionY);
      } else{
        loadUnitState(GameState.dustFrames[GameState.frame].frame, GameState.dustFrames[GameState.frame].positionX, GameState.dustFrames[GameState.frame].positionY);
      }
    }
    // movement slows down over the first frames
    if(GameState.frame == 0){
      setLabel(0, "effect/ef00_dust".toCharArray());
      GameState.recoveryTimer = 6;
      scrollMap(GameState.moveX * 5 / 2, GameState.moveY * 5 / 2);
    } else if(GameState.frame == 1){
      scrollMap(GameState.moveX * 1, GameState.moveY * 1);
    } else if(GameState.frame == 2){
      scrollMap(GameState.moveX / 2, GameState.moveY / 2);
    }
    // Frame 0 only starts the lunge; dust frames 162 to 165 appear on frames 1 to 4.
    if(GameState.frame < 1 || GameState.frame > 4){
      return;
    }
    spawnEffect(162 + (GameState.frame - 1), 0, 0, -2, 5, 0);
  }

  /**
   * Action 6, first cut. Heavy weapons (weaponType 2 or more) play six frames with an 80 by 10 box
   * 40 pixels ahead at frame 4; lighter ones play three frames with a 44 by 8 box 21 pixels ahead
   * at frame 1. After the last frame chooseAction is asked for a follow-up: -1 returns to idle,
   * anything else calls updateFrame at once, running a frame of whatever actionType is then set.
   */
  public void animateCut1(){
    GameState.frame++;
    if(GameState.frame < 0){
      GameState.frame = 0;
    }
    if(GameState.equippedIds[0] > -1){
      if(GameState.slotData[GameState.equippedIds[0]].weaponType >= 2){
        if(GameState.frame >= 6){
          stopAttack(0);
          if(game.actionSelector.chooseAction() == -1){
            setMode(0);
            clearKeys();
            return;
          }
          updateFrame();
        } else{
          loadUnitState(GameState.cut1FramesHeavy[GameState.frame].frame, GameState.cut1FramesHeavy[GameState.frame].positionX, GameState.cut1FramesHeavy[GameState.frame].positionY);
          if(GameState.frame == 0){
            setLabel(0, "effect/ef01_cut3".toCharArray());
            GameState.effectLayers[0] = 1;
            GameState.effectLayers[1] = 0;
          }
          if(GameState.frame == 4){
            spawnEffect(7, 0, 0, 25, 10, 0);
            if(GameState.facing == 0){
              // startAttack stores the box centre in objectStates.hp and maxHp; facing 0 places it
              // ahead by adding to posX, facing 1 by subtracting.
              startAttack(0, 0, GameState.posX + 40, GameState.posY, 80, 10);
            } else{
              startAttack(0, 0, GameState.posX - 40, GameState.posY, 80, 10);
            }
          } else if(GameState.frame == 5){
            spawnEffect(8, 0, 0, 25, 10, 0);
          }
        }
      } else{
        if(GameState.frame >= 3){
          stopAttack(0);
          if(game.actionSelector.chooseAction() == -1){
            setMode(0);
            clearKeys();
            return;
          }
          updateFrame();
        } else{
          loadUnitState(GameState.cut1Frames[GameState.frame].frame, GameState.cut1Frames[GameState.frame].positionX, GameState.cut1Frames[GameState.frame].positionY);
          if(GameState.frame == 0){
            setLabel(0, "effect/ef01_cut1".toCharArray());
            GameState.effectLayers[0] = 2;
            GameState.effectLayers[1] = 0;
          }
          if(GameState.frame == 1){
            spawnEffect(1, 0, 0, -1, -13, 0);
            if(GameState.facing == 0){
              startAttack(0, 0, GameState.posX + 21, GameState.posY, 44, 8);
            } else{
              startAttack(0, 0, GameState.posX - 21, GameState.posY, 44, 8);
            }
          } else if(GameState.frame == 2){
            spawnEffect(2, 0, 0, -3, -13, 0);
          }
        }
      }
    }
  }

  /**
   * Action 7, second cut, with the same heavy and light split and the same chooseAction hand-off
   * as animateCut1. The heavy version opens its box at frame 2, closes it at frame 4 and clears
   * the slots at frame 5; the light version opens a box at frame 1 and clears the slots at the end
   * before choosing.
   */
  public void animateCut2(){
    GameState.frame++;
    if(GameState.frame < 0){
      GameState.frame = 0;
    }
    if(GameState.equippedIds[0] > -1 && GameState.slotData[GameState.equippedIds[0]].weaponType >= 2){
      if(GameState.frame >= 6){
        stopAttack(0);
        if(game.actionSelector.chooseAction() == -1){
          setMode(0);
          clearKeys();
          return;
        }
        updateFrame();
      } else{
        loadUnitState(GameState.cut2FramesHeavy[GameState.frame].frame, GameState.cut2FramesHeavy[GameState.frame].positionX, GameState.cut2FramesHeavy[GameState.frame].positionY);
        if(GameState.frame == 0){
          setLabel(0, "effect/ef01_cut3".toCharArray());
          GameState.effectLayers[0] = 3;
          GameState.effectLayers[1] = 1;
        }
        if(GameState.frame == 2){
          spawnEffect(7, 0, 0, -20, 0, 1);
          if(GameState.facing == 0){
            startAttack(0, 0, GameState.posX + 40, GameState.posY, 80, 10);
          } else{
            startAttack(0, 0, GameState.posX - 40, GameState.posY, 80, 10);
          }
        } else if(GameState.frame == 3){
          spawnEffect(8, 0, 0, -20, 0, 1);
        } else if(GameState.frame == 4){
          spawnEffect(9, 0, 0, -20, 0, 1);
          stopAttack(0);
        } else if(GameState.frame == 5){
          resetSlots();
        }
      }
    } else{
      if(GameState.frame >= 3){
        resetSlots();
        if(game.actionSelector.chooseAction() == -1){
          setMode(0);
          clearKeys();
          return;
        }
        updateFrame();
      } else{
        loadUnitState(GameState.cut2Frames[GameState.frame].frame, GameState.cut2Frames[GameState.frame].positionX, GameState.cut2Frames[GameState.frame].positionY);
        if(GameState.frame == 0){
          setLabel(0, "effect/ef01_cut2".toCharArray());
          GameState.effectLayers[0] = 0;
          GameState.effectLayers[1] = 1;
        }
        if(GameState.frame == 1){
          spawnEffect(4, 0, 0, 7, 0, 0);
          if(GameState.facing == 0){
            startAttack(0, 0, GameState.posX + 21, GameState.posY, 44, 8);
          } else{
            startAttack(0, 0, GameState.posX - 21, GameState.posY, 44, 8);
          }
        } else if(GameState.frame == 2){
          spawnEffect(5, 0, 0, 7, 0, 0);
        }
      }
    }
  }



    /**
     * Action 8. Heavy weapons play six frames with an 80 by 10 box open from frame 1 to 3; light
     * weapons play three frames with a 60 by 8 box from frame 1. It returns straight to idle, with
     * no chooseAction hand-off.
     */
    public void advanceSlashCombo2() {
        GameState.frame++;
        if (GameState.frame < 0) {
            GameState.frame = 0;
        }
        if (GameState.equippedIds[0] > -1) {
            if (GameState.slotData[GameState.equippedIds[0]].weaponType >= 2) {
                if (GameState.frame >= 6) {
                    stopAttack(0);
                    setMode(0);
                    clearKeys();
                    return;
                }
                loadUnitState(GameState.heavySlashFrames[GameState.frame].frame, GameState.heavySlashFrames[GameState.frame].positionX, GameState.heavySlashFrames[GameState.frame].positionY);
                if (GameState.frame == 0) {
                    setLabel(0, "effect/ef01_cut4".toCharArray());
                    GameState.effectLayers[0] = 0;
                    GameState.effectLayers[1] = 0;
                }
                if (GameState.frame == 1) {
                    spawnEffect(10, 0, 0, 22, 26, 0);
                    if (GameState.facing == 0) {
                        startAttack(0, 0, GameState.posX + 40, GameState.posY, 80, 10);
                    } else {
                        startAttack(0, 0, GameState.posX - 40, GameState.posY, 80, 10);
                    }
                } else if (GameState.frame == 2) {
                    spawnEffect(11, 0, 0, 22, 26, 0);
                } else if (GameState.frame == 3) {
                    spawnEffect(12, 0, 0, 22, 26, 0);
                    stopAttack(0);
                } else if (GameState.frame == 4) {
                    resetSlots();
                }
            } else {
                if (GameState.frame >= 3) {
                    stopAttack(0);
                    resetSlots();
                    setMode(0);
                    clearKeys();
                    return;
                }
                loadUnitState(GameState.lightSlashFrames[GameState.frame].frame, GameState.lightSlashFrames[GameState.frame].positionX, GameState.lightSlashFrames[GameState.frame].positionY);
                if (GameState.frame == 0) {
                    setLabel(0, "effect/ef01_cut3".toCharArray());
                    GameState.effectLayers[0] = 3;
                    GameState.effectLayers[1] = 0;
                }
                if (GameState.frame == 1) {
                    spawnEffect(7, 0, 0, 5, 5, 0);
                    if (GameState.facing == 0) {
                        startAttack(0, 0, GameState.posX + 30, GameState.posY, 60, 8);
                    } else {
                        startAttack(0, 0, GameState.posX - 30, GameState.posY, 60, 8);
                    }
                } else if (GameState.frame == 2) {
                    spawnEffect(8, 0, 0, 5, 5, 0);
                }
            }
        }
    }

    /**
     * Action 14 runs on recoilCount rather than frame. The count drops first and is held at 0, and
     * the pose index is 3 - recoilCount: a count of 3 shows entries 1, 2 and 3, then keeps entry 3
     * until handleKey leaves the mode on any key other than -10.
     */
    public void playReverseFrames() {
        GameState.recoilCount--;
        if (GameState.recoilCount <= 0) {
            GameState.recoilCount = 0;
        }
        if (GameState.equippedIds[0] > -1) {
            if (GameState.slotData[GameState.equippedIds[0]].weaponType >= 2) {
                loadUnitState(GameState.heavyRecoilFrames[3 - GameState.recoilCount].frame, GameState.heavyRecoilFrames[3 - GameState.recoilCount].positionX, GameState.heavyRecoilFrames[3 - GameState.recoilCount].positionY);
            } else {
                loadUnitState(GameState.lightRecoilFrames[3 - GameState.recoilCount].frame, GameState.lightRecoilFrames[3 - GameState.recoilCount].positionX, GameState.lightRecoilFrames[3 - GameState.recoilCount].positionY);
            }
        }
    }

    /**
     * Action 9. Only weaponType exactly 2 takes the heavy table; type 3 uses the light one. Heavy
     * plays eight frames with a 90 by 8 box opened at frame 3, light seven frames with a 55 by 8
     * box at frame 2, and each closes its box two frames later.
     */
    public void advanceThrustStrike() {
        GameState.frame++;
        if (GameState.equippedIds[0] != -1) {
            if (GameState.slotData[GameState.equippedIds[0]].weaponType == 2) {
                if (GameState.frame > 7) {
                    setMode(0);
                    clearKeys();
                    return;
                }
                loadUnitState(GameState.heavyThrustFrames[GameState.frame].frame, GameState.heavyThrustFrames[GameState.frame].positionX, GameState.heavyThrustFrames[GameState.frame].positionY);
                if (GameState.frame == 0) {
                    setLabel(0, "effect/ef02_thrust".toCharArray());
                    GameState.effectLayers[0] = 2;
                    GameState.effectLayers[1] = 0;
                }
                if (GameState.frame == 3) {
                    spawnEffect(16, 0, 0, 85, -19, 0);
                    if (GameState.facing == 0) {
                        startAttack(0, 0, GameState.posX + 40, GameState.posY, 90, 8);
                    } else {
                        startAttack(0, 0, GameState.posX - 40, GameState.posY, 90, 8);
                    }
                } else if (GameState.frame == 4) {
                    spawnEffect(18, 0, 0, 85, -19, 0);
                } else if (GameState.frame == 5) {
                    spawnEffect(19, 0, 0, 85, -19, 0);
                    stopAttack(0);
                } else if (GameState.frame == 6) {
                    resetSlots();
                }
            } else {
                if (GameState.frame > 6) {
                    setMode(0);
                    clearKeys();
                    return;
                }
                loadUnitState(GameState.lightThrustFrames[GameState.frame].frame, GameState.lightThrustFrames[GameState.frame].positionX, GameState.lightThrustFrames[GameState.frame].positionY);
                if (GameState.frame == 0) {
                    setLabel(0, "effect/ef02_thrust".toCharArray());
                    GameState.effectLayers[0] = 2;
                    GameState.effectLayers[1] = 0;
                }
                if (GameState.frame == 2) {
                    spawnEffect(17, 0, 0, 50, -17, 0);
                    if (GameState.facing == 0) {
                        startAttack(0, 0, GameState.posX + 20, GameState.posY, 55, 8);
                    } else {
                        startAttack(0, 0, GameState.posX - 20, GameState.posY, 55, 8);
                    }
                } else if (GameState.frame == 3) {
                    spawnEffect(18, 0, 0, 50, -17, 0);
                } else if (GameState.frame == 4) {
                    spawnEffect(19, 0, 0, 50, -17, 0);
                    stopAttack(0);
                } else if (GameState.frame == 5) {
                    resetSlots();
                }
            }
        }
    }

    /**
     * Action 10, ten frames of one pose table. The 90 by 12 box opens at frame 5 with effect 10
     * and closes at frame 7 with effect 12; frame 8 clears the slots.
     */
    public void advanceCutSequence() {
        GameState.frame++;
        if (GameState.frame > 9) {
            setMode(0);
            clearKeys();
            return;
        }
        loadUnitState(GameState.cutFrames[GameState.frame].frame, GameState.cutFrames[GameState.frame].positionX, GameState.cutFrames[GameState.frame].positionY);
        if (GameState.frame == 0) {
            GameState.animLength = 7;
            setLabel(0, "effect/ef01_cut4".toCharArray());
            GameState.effectLayers[0] = 0;
            GameState.effectLayers[1] = 0;
        }
        if (GameState.frame == 5) {
            spawnEffect(10, 0, 0, 22, 30, 0);
            if (GameState.facing == 0) {
                startAttack(0, 0, GameState.posX + 35, GameState.posY, 90, 12);
            } else {
                startAttack(0, 0, GameState.posX - 35, GameState.posY, 90, 12);
            }
        } else if (GameState.frame == 6) {
            spawnEffect(11, 0, 0, 22, 30, 0);
        } else if (GameState.frame == 7) {
            spawnEffect(12, 0, 0, 22, 30, 0);
            stopAttack(0);
        } else if (GameState.frame == 8) {
            resetSlots();
        }
    }

    /**
     * Action 11. Frames 0 to 8 charge while slot 9 cycles frames 20 to 23 and arrows 24 to 28 grow
     * in slot 1. Frame 8 picks up to four targets and fires one arrow and one attack per target,
     * effect slot k paired with attack slot k - 1. Later frames steer the arrows.
     */
    public void advanceArrowVolley() {
        GameState.frame++;
        // The action ends only once frame is past 8 and attack slots 0 to 3 are all inactive, so
        // it lasts as long as any arrow is still flying.
        if (GameState.frame > 8 && !GameState.objectStates[0].active && !GameState.objectStates[1].active && !GameState.objectStates[2].active && !GameState.objectStates[3].active) {
            setMode(0);
            clearKeys();
            return;
        }
        if (GameState.equippedIds[0] > -1) {
            if (GameState.slotData[GameState.equippedIds[0]].weaponType >= 2) {
                loadUnitState(GameState.largeFrames[GameState.frame % 4].frame, GameState.largeFrames[GameState.frame % 4].positionX, GameState.largeFrames[GameState.frame % 4].positionY);
            } else {
                loadUnitState(GameState.smallFrames[GameState.frame % 4].frame, GameState.smallFrames[GameState.frame % 4].positionX, GameState.smallFrames[GameState.frame % 4].positionY);
            }
        }
        if (GameState.frame == 0) {
            setLabel(0, "effect/ef11_circle".toCharArray());
            setLabel(1, "effect/ef03_arrow".toCharArray());
            GameState.effectLayers[0] = 4;
            GameState.effectLayers[1] = 1;
        }
        // Slot 9 uses effect sheet 0, the circle, and cycles through frames 20 to 23, one per
        // tick.
        spawnEffect(20 + GameState.frame % 4, 9, 0, 0, 0, 0);
        if (GameState.frame >= 4) {
            GameState.animLength = 2;
        }
        if (GameState.frame >= 4 && GameState.frame <= 8) {
            spawnEffect(24 + (GameState.frame - 4), 1, 1, 10, -20, 0);
        }
        if (GameState.frame == 8) {
            spawnEffect(29, 1, 1, 38, -14, 0);
            // All four target ids are cleared first, so a slot with no target stays -1 and the
            // steering loop skips it.
            for (int i3 = 0; i3 < 4; i3++) {
                GameState.targetIds[i3] = -1;
            }
            // First pick up to four live enemies near the attacker
            int i4 = 0;
            for (int i5 = 0; i5 < GameState.enemyCount; i5++) {
                if (GameState.enemies[i5].kind != -1 && i4 < 4) {
                    if ((GameState.enemies[i5].x > GameState.posX - 60) && (GameState.enemies[i5].x < GameState.posX + 60) && (GameState.enemies[i5].y > GameState.posY - 30) && (GameState.enemies[i5].y < GameState.posY + 30)) {
                        int i6 = 0;
                        int i7 = 0;
                        GameState.targetIds[i4] = i5;
                        // Each arrow gets an offset of nextBounded(60) - 30 in x and
                        // nextBounded(30) - 15 in y. spawnEffect mirrors the x offset itself,
                        // while for facing 1 the hit box mirrors it by subtracting the offset from
                        // posX.
                        int nextInt = i6 + game.random.nextBounded(60) - 30;
                        int nextInt2 = i7 + game.random.nextBounded(30) - 15;
                        spawnEffect(29, i4 + 1, 1, 38 + nextInt, -14 + nextInt2, 0);
                        if (GameState.facing == 0) {
                            startAttack(i4, 1, GameState.posX + 20 + nextInt, GameState.posY + nextInt2, 40, 8);
                        } else {
                            startAttack(i4, 1, GameState.posX - 20 - nextInt, GameState.posY + nextInt2, 40, 8);
                        }
                        i4++;
                        if (i4 >= 4) {
                            break;
                        }
                    }
                }
            }
            // Fill the remaining slots with any other on-screen enemies
            if (i4 < 4) {
                // The four targetIds comparisons keep an enemy chosen in the first pass from
                // receiving a second arrow.
                for (int i8 = 0; i8 < GameState.enemyCount; i8++) {
                    if (GameState.enemies[i8].kind != -1 && i4 < 4 && (GameState.enemies[i8].x > 0) && (GameState.enemies[i8].x < GameState.screenWidth) && GameState.targetIds[0] != i8 && GameState.targetIds[1] != i8 && GameState.targetIds[2] != i8 && GameState.targetIds[3] != i8) {
                        int i9 = 0;
                        int i10 = 0;
                        GameState.targetIds[i4] = i8;
                        int nextInt3 = i9 + game.random.nextBounded(60) - 30;
                        int nextInt4 = i10 + game.random.nextBounded(30) - 15;
                        spawnEffect(29, i4 + 1, 1, 38 + nextInt3, -14 + nextInt4, 0);
                        if (GameState.facing == 0) {
                            startAttack(i4, 1, GameState.posX + 20 + nextInt3, GameState.posY + nextInt4, 40, 8);
                        } else {
                            startAttack(i4, 1, GameState.posX - 20 - nextInt3, GameState.posY + nextInt4, 40, 8);
                        }
                        i4++;
                        if (i4 >= 4) {
                            return;
                        }
                    }
                }
            }
        } else if (GameState.frame > 8) {
            // Steer each flying arrow towards its target
            for (int i11 = 1; i11 < 5; i11++) {
                // objectStates.hp and maxHp hold the arrow's hit position and effectX and effectY
                // its sprite; both move together so the box stays under the sprite. x moves 15
                // pixels per tick while more than 20 away from the target, y 6 pixels while more
                // than 8 away, so an arrow settles inside that window.
                if (GameState.effectVisible[i11] && GameState.objectStates[i11 - 1].active) {
                    if (GameState.targetIds[i11 - 1] != -1) {
                        if (GameState.objectStates[i11 - 1].hp - 20 > GameState.enemies[GameState.targetIds[i11 - 1]].x) {
                            GameState.effectFacing[i11] = 1;
                            GameState.effectX[i11] -= 15;
                            GameState.objectStates[i11 - 1].hp -= 15;
                            // An arrow that passes 32 pixels beyond either edge is dropped along
                            // with its attack and target.
                            if (GameState.objectStates[i11 - 1].hp < -32) {
                                GameState.effectVisible[i11] = false;
                                stopAttack(i11 - 1);
                                GameState.targetIds[i11 - 1] = -1;
                            }
                        } else if (GameState.objectStates[i11 - 1].hp + 20 < GameState.enemies[GameState.targetIds[i11 - 1]].x) {
                            GameState.effectFacing[i11] = 0;
                            GameState.effectX[i11] += 15;
                            GameState.objectStates[i11 - 1].hp += 15;
                            if (GameState.objectStates[i11 - 1].hp > GameState.screenWidth + 32) {
                                GameState.effectVisible[i11] = false;
                                stopAttack(i11 - 1);
                                GameState.targetIds[i11 - 1] = -1;
                            }
                        }
                    }
                    if (GameState.targetIds[i11 - 1] != -1) {
                        if (GameState.objectStates[i11 - 1].maxHp - 8 > GameState.enemies[GameState.targetIds[i11 - 1]].y) {
                            GameState.effectY[i11] -= 6;
                            GameState.objectStates[i11 - 1].maxHp -= 6;
                        } else if (GameState.objectStates[i11 - 1].maxHp + 8 < GameState.enemies[GameState.targetIds[i11 - 1]].y) {
                            GameState.effectY[i11] += 6;
                            GameState.objectStates[i11 - 1].maxHp += 6;
                        }
                    }
                }
                // A target whose kind became -1 cancels its arrow on the same tick.
                if (GameState.targetIds[i11 - 1] != -1 && GameState.enemies[GameState.targetIds[i11 - 1]].kind == -1) {
                    GameState.effectVisible[i11] = false;
                    stopAttack(i11 - 1);
                    GameState.targetIds[i11 - 1] = -1;
                }
            }
        }
    }

    /**
     * Action 12 uses three attack slots in turn: slot 0 from frame 1 to 3, slot 1 from 3 to 5, and
     * slot 2 from 6 to 8. The cut_hit3 sheet in label 1 is drawn by drawEffectFrame as screen-wide
     * strips on frames 1-2, 3-4 and 6-8; this method places only the thrust effect of the last
     * stage.
     */
    public void advanceCutHit() {
        GameState.frame++;
        if (GameState.frame > 10) {
            setMode(0);
            clearKeys();
            return;
        }
        loadUnitState(GameState.cutHitFrames[GameState.frame].frame, GameState.cutHitFrames[GameState.frame].positionX, GameState.cutHitFrames[GameState.frame].positionY);
        if (GameState.frame == 0) {
            setLabel(1, "effect/ef01_cut_hit3".toCharArray());
            GameState.effectLayers[0] = 2;
            GameState.effectLayers[1] = 0;
        }
        if (GameState.frame == 1) {
            if (GameState.facing == 0) {
                startAttack(0, 0, GameState.posX + 20, GameState.posY, 40, 8);
            } else {
                startAttack(0, 0, GameState.posX - 20, GameState.posY, 40, 8);
            }
        } else if (GameState.frame == 3) {
            // Frame 3 hands over from attack slot 0 to slot 1 in one step: slots are hidden, slot
            // 0 closed and slot 1 opened at the same place.
            resetSlots();
            GameState.effectLayers[0] = 0;
            GameState.effectLayers[1] = 1;
            stopAttack(0);
            if (GameState.facing == 0) {
                startAttack(1, 0, GameState.posX + 20, GameState.posY, 40, 8);
            } else {
                startAttack(1, 0, GameState.posX - 20, GameState.posY, 40, 8);
            }
        } else if (GameState.frame == 5) {
            stopAttack(1);
        } else if (GameState.frame == 6) {
            resetSlots();
            // Frame 6 swaps label 0 to the thrust sheet for the last stage, whose box uses attack
            // slot 2.
            setLabel(0, "effect/ef02_thrust".toCharArray());
            GameState.effectLayers[0] = 3;
            GameState.effectLayers[1] = 0;
            spawnEffect(17, 0, 0, 50, -17, 0);
            if (GameState.facing == 0) {
                startAttack(2, 0, GameState.posX + 30, GameState.posY, 60, 8);
            } else {
                startAttack(2, 0, GameState.posX - 30, GameState.posY, 60, 8);
            }
        } else if (GameState.frame == 7) {
            spawnEffect(18, 0, 0, 50, -17, 0);
        } else if (GameState.frame == 8) {
            spawnEffect(19, 0, 0, 50, -17, 0);
            stopAttack(2);
        } else if (GameState.frame == 9) {
            resetSlots();
        }
    }

    /**
     * Action 13 has two stages: a thrust with an 80 by 12 box from frame 3 to 5, and a cut with a
     * 100 by 12 box from 9 to 11, with the sheet swap at frame 7. drawEffectFrame adds the
     * cut_hit3 strips from label 1 on frames 3-5 and 9-11.
     */
    public void advanceThrustCombo() {
        GameState.frame++;
        if (GameState.frame > 16) {
            setMode(0);
            clearKeys();
            return;
        }
        loadUnitState(GameState.thrustComboFrames[GameState.frame].frame, GameState.thrustComboFrames[GameState.frame].positionX, GameState.thrustComboFrames[GameState.frame].positionY);
        if (GameState.frame == 0) {
            setLabel(0, "effect/ef02_thrust".toCharArray());
            setLabel(1, "effect/ef01_cut_hit3".toCharArray());
            GameState.effectLayers[0] = 1;
            GameState.effectLayers[1] = 0;
        } else if (GameState.frame == 3) {
            GameState.animLength = 10;
            spawnEffect(16, 0, 0, 85, -19, 0);
            if (GameState.facing == 0) {
                startAttack(0, 0, GameState.posX + 45, GameState.posY, 80, 12);
            } else {
                startAttack(0, 0, GameState.posX - 45, GameState.posY, 80, 12);
            }
        } else if (GameState.frame == 4) {
            spawnEffect(18, 0, 0, 85, -19, 0);
        } else if (GameState.frame == 5) {
            spawnEffect(19, 0, 0, 85, -19, 0);
            stopAttack(0);
        } else if (GameState.frame == 6) {
            resetSlots();
        } else if (GameState.frame == 7) {
            setLabel(0, "effect/ef01_cut3".toCharArray());
            GameState.effectLayers[0] = 0;
            GameState.effectLayers[1] = 0;
        } else if (GameState.frame == 9) {
            spawnEffect(7, 0, 0, -20, -40, 1);
            if (GameState.facing == 0) {
                startAttack(0, 0, GameState.posX + 30, GameState.posY, 100, 12);
            } else {
                startAttack(0, 0, GameState.posX - 30, GameState.posY, 100, 12);
            }
        } else if (GameState.frame == 10) {
            spawnEffect(8, 0, 0, -20, -40, 1);
        } else if (GameState.frame == 11) {
            spawnEffect(9, 0, 0, -20, -40, 1);
            stopAttack(0);
        } else if (GameState.frame == 12) {
            resetSlots();
        }
    }

    /**
     * Action 15, fifteen frames. Frames 1 to 4 step two rows of three dust clouds through frames
     * 33-36 and 37-40 in slots 2 to 7; frame 5 swaps labels 0 and 2 to the cut and wave sheets,
     * and the 120 by 36 box is open from frame 7 to 12.
     */
    public void advanceExplosionSword() {
        GameState.frame++;
        if (GameState.frame > 14) {
            setMode(0);
            clearKeys();
            return;
        }
        loadUnitState(GameState.explosionFrames[GameState.frame].frame, GameState.explosionFrames[GameState.frame].positionX, GameState.explosionFrames[GameState.frame].positionY);
        if (GameState.frame == 0) {
            setLabel(0, "effect/ef04_exp4".toCharArray());
            setLabel(1, "effect/ef21_sword".toCharArray());
            setLabel(2, "effect/ef21_dust".toCharArray());
            GameState.effectLayers[0] = 0;
            GameState.effectLayers[1] = 0;
        }
        if (GameState.frame == 0) {
            // Effect 51 is only shown once skillLevels[9] is 1 or more.
            if (GameState.skillLevels[9] >= 1) {
                spawnEffect(51, 0, 0, -34, 44, 0);
            }
        } else if (GameState.frame == 1) {
            if (GameState.skillLevels[9] >= 1) {
                spawnEffect(51, 0, 0, -34, 47, 0);
            }
            // Slot 1 carries effect 42 from label 1, the sword sheet, lifted 1 pixel per frame
            // over frames 1 to 4; slots 2 to 7 carry the dust clouds from label 2.
            spawnEffect(42, 1, 1, -44, 20, 0);
            spawnEffect(33, 2, 2, -44, -10, 0);
            spawnEffect(33, 3, 2, -59, -7, 0);
            spawnEffect(33, 4, 2, -29, -20, 0);
            spawnEffect(37, 5, 2, -34, 35, 0);
            spawnEffect(37, 6, 2, -49, 41, 0);
            spawnEffect(37, 7, 2, -19, 29, 0);
        } else if (GameState.frame == 2) {
            GameState.animLength = 13;
            resetSlots();
            spawnEffect(42, 1, 1, -44, 19, 0);
            spawnEffect(34, 2, 2, -44, -10, 0);
            spawnEffect(34, 3, 2, -59, -7, 0);
            spawnEffect(34, 4, 2, -29, -20, 0);
            spawnEffect(38, 5, 2, -34, 35, 0);
            spawnEffect(38, 6, 2, -49, 41, 0);
            spawnEffect(38, 7, 2, -19, 29, 0);
        } else if (GameState.frame == 3) {
            spawnEffect(42, 1, 1, -44, 18, 0);
            spawnEffect(35, 2, 2, -44, -10, 0);
            spawnEffect(35, 3, 2, -59, -7, 0);
            spawnEffect(35, 4, 2, -29, -20, 0);
            spawnEffect(39, 5, 2, -34, 35, 0);
            spawnEffect(39, 6, 2, -49, 41, 0);
            spawnEffect(39, 7, 2, -19, 29, 0);
        } else if (GameState.frame == 4) {
            spawnEffect(42, 1, 1, -44, 17, 0);
            spawnEffect(36, 2, 2, -44, -10, 0);
            spawnEffect(36, 3, 2, -59, -7, 0);
            spawnEffect(36, 4, 2, -29, -20, 0);
            spawnEffect(40, 5, 2, -34, 35, 0);
            spawnEffect(40, 6, 2, -49, 41, 0);
            spawnEffect(40, 7, 2, -19, 29, 0);
        } else if (GameState.frame == 5) {
            resetSlots();
            setLabel(0, "effect/ef01_cut6".toCharArray());
            setLabel(2, "effect/ef23_wave2".toCharArray());
            spawnEffect(42, 0, 1, -44, 16, 0);
        } else if (GameState.frame == 6) {
            resetSlots();
            spawnEffect(41, 0, 1, -45, -8, 0);
        } else if (GameState.frame == 7) {
            spawnEffect(42, 0, 1, 44, 16, 1);
            spawnEffect(30, 1, 0, 38, 0, 0);
            if (GameState.facing == 0) {
                // The box is 120 by 36, centred 40 pixels ahead, and stays open until frame 12.
                startAttack(0, 0, GameState.posX + 40, GameState.posY, 120, 36);
            } else {
                startAttack(0, 0, GameState.posX - 40, GameState.posY, 120, 36);
            }
        } else if (GameState.frame == 8) {
            spawnEffect(42, 0, 1, -44, 22, 0);
            spawnEffect(31, 1, 0, 38, 0, 0);
            spawnEffect(43, 2, 2, 110, -28, 0);
        } else if (GameState.frame == 9) {
            spawnEffect(42, 0, 1, -44, 22, 0);
            spawnEffect(32, 1, 0, 38, 0, 0);
            spawnEffect(44, 2, 2, 110, -12, 0);
        } else if (GameState.frame == 10 || GameState.frame == 11) {
            resetSlots();
            spawnEffect(42, 0, 1, -44, 22, 0);
            // Frames 10 and 11 pick wave frames 45 and 46.
            spawnEffect(45 + (GameState.frame - 10), 1, 2, 110, -8, 0);
        } else if (GameState.frame == 12) {
            resetSlots();
            stopAttack(0);
        }
    }

    /**
     * Action 16, three hits reusing attack slot 0: a thrust on frames 3 to 5, a back cut on 7 to 9
     * and a forward cut on 17 to 19. Frames 11 to 16 only play poses, after the cut4 sheet is
     * loaded at frame 10.
     */
    public void advanceThrustSlash() {
        GameState.frame++;
        if (GameState.frame > 21) {
            setMode(0);
            clearKeys();
            return;
        }
        loadUnitState(GameState.thrustSlashFrames[GameState.frame].frame, GameState.thrustSlashFrames[GameState.frame].positionX, GameState.thrustSlashFrames[GameState.frame].positionY);
        if (GameState.frame == 0) {
            setLabel(0, "effect/ef02_thrust".toCharArray());
            GameState.effectLayers[0] = 1;
            GameState.effectLayers[1] = 0;
        } else if (GameState.frame == 3) {
            GameState.animLength = 21;
            spawnEffect(16, 0, 0, 85, -19, 0);
            if (GameState.facing == 0) {
                startAttack(0, 0, GameState.posX + 45, GameState.posY, 80, 8);
            } else {
                startAttack(0, 0, GameState.posX - 45, GameState.posY, 80, 8);
            }
        } else if (GameState.frame == 4) {
            spawnEffect(18, 0, 0, 85, -19, 0);
        } else if (GameState.frame == 5) {
            spawnEffect(19, 0, 0, 85, -19, 0);
            stopAttack(0);
        } else if (GameState.frame == 6) {
            resetSlots();
            setLabel(0, "effect/ef01_cut3".toCharArray());
        } else if (GameState.frame == 7) {
            GameState.effectLayers[0] = 3;
            GameState.effectLayers[1] = 1;
            spawnEffect(7, 0, 0, -20, 0, 1);
            if (GameState.facing == 0) {
                startAttack(0, 0, GameState.posX + 40, GameState.posY, 80, 8);
            } else {
                startAttack(0, 0, GameState.posX - 40, GameState.posY, 80, 8);
            }
        } else if (GameState.frame == 8) {
            spawnEffect(8, 0, 0, -20, 0, 1);
        } else if (GameState.frame == 9) {
            spawnEffect(9, 0, 0, -20, 0, 1);
            stopAttack(0);
        } else if (GameState.frame == 10) {
            resetSlots();
            setLabel(0, "effect/ef01_cut4".toCharArray());
        } else if (GameState.frame == 17) {
            GameState.effectLayers[0] = 0;
            GameState.effectLayers[1] = 0;
            spawnEffect(10, 0, 0, 22, 30, 0);
            if (GameState.facing == 0) {
                startAttack(0, 0, GameState.posX + 40, GameState.posY, 80, 8);
            } else {
                startAttack(0, 0, GameState.posX - 40, GameState.posY, 80, 8);
            }
        } else if (GameState.frame == 18) {
            spawnEffect(11, 0, 0, 22, 30, 0);
        } else if (GameState.frame == 19) {
            spawnEffect(12, 0, 0, 22, 30, 0);
            stopAttack(0);
        } else if (GameState.frame == 20) {
            resetSlots();
        }
    }

    /**
     * Action 17. Frames 0 to 4 show star frames 52 to 56, which spawnEffect hides while
     * settings[9] is 0. From frame 11 waves spread out in mirrored pairs, and the 200 by 56 box
     * opened at frame 11, centred 80 pixels ahead, is closed only when the action ends.
     */
    public void advanceStarBurst() {
        GameState.frame++;
        if (GameState.frame > 18) {
            stopAttack(0);
            resetSlots();
            setMode(0);
            clearKeys();
            return;
        }
        loadUnitState(GameState.starFrames[GameState.frame].frame, GameState.starFrames[GameState.frame].positionX, GameState.starFrames[GameState.frame].positionY);
        if (GameState.frame == 0) {
            setLabel(0, "effect/ef10_star2".toCharArray());
            GameState.effectLayers[0] = 0;
            GameState.effectLayers[1] = 0;
        }
        if (GameState.frame >= 0 && GameState.frame <= 4) {
            spawnEffect(52 + GameState.frame, 0, 0, -44, 4, 0);
        } else if (GameState.frame == 5) {
            resetSlots();
            GameState.animLength = 15;
            setLabel(0, "effect/ef23_wave2".toCharArray());
        } else if (GameState.frame == 11) {
            // The second effect of each pair uses flip 1, and the pair's offsets move 5 pixels
            // apart per frame, for example 105 and 25 at frame 11, 115 and 15 at frame 13.
            spawnEffect(43, 0, 0, 105, -28, 0);
            spawnEffect(43, 1, 0, 25, -28, 1);
            spawnEffect(44, 2, 0, 90, -12, 0);
            spawnEffect(44, 3, 0, 40, -12, 1);
            if (GameState.facing == 0) {
                startAttack(0, 0, GameState.posX + 80, GameState.posY, 200, 56);
            } else {
                startAttack(0, 0, GameState.posX - 80, GameState.posY, 200, 56);
            }
        } else if (GameState.frame == 12) {
            spawnEffect(44, 0, 0, 110, -12, 0);
            spawnEffect(44, 1, 0, 20, -12, 1);
            spawnEffect(43, 2, 0, 85, -28, 0);
            spawnEffect(43, 3, 0, 45, -28, 1);
        } else if (GameState.frame == 13) {
            spawnEffect(43, 0, 0, 115, -28, 0);
            spawnEffect(43, 1, 0, 15, -28, 1);
            spawnEffect(44, 2, 0, 80, -12, 0);
            spawnEffect(44, 3, 0, 50, -12, 1);
        } else if (GameState.frame == 14) {
            spawnEffect(44, 0, 0, 120, -12, 0);
            spawnEffect(44, 1, 0, 10, -12, 1);
            spawnEffect(45, 2, 0, 75, -8, 0);
            spawnEffect(45, 3, 0, 55, -8, 1);
        } else if (GameState.frame == 15) {
            spawnEffect(44, 0, 0, 125, -12, 0);
            spawnEffect(44, 1, 0, 5, -12, 1);
            spawnEffect(46, 2, 0, 75, -8, 0);
            spawnEffect(46, 3, 0, 55, -8, 1);
        } else if (GameState.frame == 16) {
            resetSlots();
            spawnEffect(45, 0, 0, 130, -8, 0);
            spawnEffect(45, 1, 0, 0, -8, 1);
        } else if (GameState.frame == 17) {
            spawnEffect(46, 0, 0, 135, -8, 0);
            spawnEffect(46, 1, 0, -5, -8, 1);
        } else if (GameState.frame == 18) {
            spawnEffect(45, 0, 0, 135, -8, 0);
            spawnEffect(45, 1, 0, -5, -8, 1);
        }
    }



   // Advances the combo animation by one frame and ends it after the last frame.
   public void advanceSwordCombo() {
      // n3 first holds the new frame and is reused below as an effect index.
      int n3 = GameState.frame + 1;
      GameState.frame = n3;
      if (n3 > 23) {
         this.stopAttack(4);
         this.resetSlots();
         this.setMode(0);
         this.clearKeys();
         return;
      }
      // Every frame uses pose entry 0; the motion is carried by the effects.
      this.loadUnitState(GameState.swordComboFrames[0].frame, GameState.swordComboFrames[0].positionX, GameState.swordComboFrames[0].positionY);
      if (GameState.frame == 0) {
         GameState.animLength = 23;
         this.setLabel(0, "effect/ef31_circle".toCharArray());
         this.setLabel(1, "effect/ef10_star2".toCharArray());
         GameState.effectLayers[0] = 4;
         GameState.effectLayers[1] = 0;
      } else if (GameState.frame >= 1 && GameState.frame <= 3) {
         // Frames 1 to 3 and 7 to 9 run the circle forward (57, 58, 59) and back (59, 58, 57) in
         // slot 9.
         this.spawnEffect(57 + (GameState.frame - 1), 9, 0, 0, 0, 0);
         if (GameState.frame == 3) {
            this.spawnEffect(52, 1, 1, -44, 0, 0);
         }
      } else if (GameState.frame >= 4 && GameState.frame <= 6) {
         this.spawnEffect(53 + (GameState.frame - 4), 1, 1, -44, 0, 0);
      } else if (GameState.frame >= 7 && GameState.frame <= 9) {
         this.resetSlots();
         this.spawnEffect(59 - (GameState.frame - 7), 9, 0, 0, 0, 0);
      } else if (GameState.frame == 10) {
         this.resetSlots();
         this.setLabel(0, "effect/ef31_line".toCharArray());
         this.setLabel(1, "effect/ef31_fire1".toCharArray());
         this.setLabel(2, "effect/ef31_fire2".toCharArray());
         this.setLabel(3, "effect/ef31_fire3".toCharArray());
      } else if (GameState.frame >= 11 && GameState.frame <= 14) {
         // Frames 11 to 14 place fire frames 64 to 67 at four points around the player, 60 ahead,
         // 60 behind, and 40 below and 40 above, all cut from the line sheet in label 0.
         this.spawnEffect(64 + (GameState.frame - 11), 0, 0, 60, 0, 0);
         this.spawnEffect(64 + (GameState.frame - 11), 1, 0, -60, 0, 0);
         this.spawnEffect(64 + (GameState.frame - 11), 2, 0, -10, 40, 0);
         this.spawnEffect(64 + (GameState.frame - 11), 9, 0, 10, -40, 0);
      }

      // The four strikes overlap by one frame: 15-17, 17-19, 19-21 and 21-23. That is why these
      // are separate if blocks: at frame 17 both the first block's else branch and the second
      // block's opening run.
      if (GameState.frame >= 15 && GameState.frame <= 17) {
         n3 = 71;
         n3 += GameState.frame - 15;
         this.spawnEffect(n3, 0, 1, 60, 0, 0);
         this.spawnEffect(77 + (GameState.frame - 15), 1, 2, 60, 0, 0);
         if (GameState.frame == 15) {
            // Strike boxes go ahead, behind, above (posY - 40) and below (posY + 40), each 120 by
            // 36, in attack slots 0 to 3.
            if (0 == GameState.facing) {
               this.startAttack(0, 0, GameState.posX + 60, GameState.posY, 120, 36);
            } else {
               this.startAttack(0, 0, GameState.posX - 60, GameState.posY, 120, 36);
            }

            this.spawnEffect(80, 2, 3, 60, -30, 0);
            this.spawnEffect(81, 3, 3, 60, -100, 0);
         } else if (GameState.frame == 16) {
            this.spawnEffect(82, 2, 3, 60, -40, 0);
            this.spawnEffect(83, 3, 3, 60, -120, 0);
         } else {
            this.spawnEffect(84, 2, 3, 60, -35, 0);
            this.spawnEffect(84, 3, 3, 60, -145, 0);
         }
      }

      if (GameState.frame >= 17 && GameState.frame <= 19) {
         n3 = 71;
         n3 += GameState.frame - 17;
         this.spawnEffect(n3, 4, 1, -60, 0, 0);
         this.spawnEffect(77 + (GameState.frame - 17), 5, 2, -60, 0, 0);
         if (GameState.frame == 17) {
            if (0 == GameState.facing) {
               this.startAttack(1, 0, GameState.posX - 60, GameState.posY, 120, 36);
            } else {
               this.startAttack(1, 0, GameState.posX + 60, GameState.posY, 120, 36);
            }

            this.spawnEffect(80, 6, 3, -60, -30, 0);
            this.spawnEffect(81, 7, 3, -60, -100, 0);
         } else if (GameState.frame == 18) {
            this.stopAttack(0);
            // keyHeld 0 and 1 are cleared here, 4 and 5 at frame 20, and 0 and 1 again at frame
            // 22.
            GameState.keyHeld[0] = GameState.keyHeld[1] = false;
            this.spawnEffect(82, 6, 3, -60, -40, 0);
            this.spawnEffect(83, 7, 3, -60, -120, 0);
         } else {
            this.spawnEffect(84, 6, 3, -60, -35, 0);
            this.spawnEffect(84, 7, 3, -60, -145, 0);
         }
      }

      if (GameState.frame >= 19 && GameState.frame <= 21) {
         n3 = 71;
         n3 += GameState.frame - 19;
         this.spawnEffect(n3, 0, 1, 10, -40, 0);
         this.spawnEffect(77 + (GameState.frame - 19), 1, 2, 10, -40, 0);
         if (GameState.frame == 19) {
            if (0 == GameState.facing) {
               this.startAttack(2, 0, GameState.posX + 10, GameState.posY - 40, 120, 36);
            } else {
               this.startAttack(2, 0, GameState.posX - 10, GameState.posY - 40, 120, 36);
            }

            this.spawnEffect(80, 2, 3, 10, -70, 0);
            this.spawnEffect(81, 3, 3, 10, -140, 0);
         } else if (GameState.frame == 20) {
            this.stopAttack(1);
            GameState.keyHeld[4] = GameState.keyHeld[5] = false;
            this.spawnEffect(82, 2, 3, 10, -80, 0);
            this.spawnEffect(83, 3, 3, 10, -160, 0);
         } else {
            this.spawnEffect(84, 2, 3, 10, -75, 0);
            this.spawnEffect(84, 3, 3, 10, -185, 0);
         }
      }

      if (GameState.frame >= 21 && GameState.frame <= 23) {
         n3 = 71;
         n3 += GameState.frame - 21;
         this.spawnEffect(n3, 4, 1, -10, 40, 0);
         this.spawnEffect(77 + (GameState.frame - 21), 5, 2, -10, 40, 0);
         if (GameState.frame == 21) {
            if (0 == GameState.facing) {
               this.startAttack(3, 0, GameState.posX - 10, GameState.posY + 40, 120, 36);
            } else {
               this.startAttack(3, 0, GameState.posX + 10, GameState.posY + 40, 120, 36);
            }

            this.spawnEffect(80, 6, 3, -10, 10, 0);
            this.spawnEffect(81, 7, 3, -10, -60, 0);
         } else if (GameState.frame == 22) {
            this.stopAttack(3);
            GameState.keyHeld[0] = GameState.keyHeld[1] = false;
            this.spawnEffect(82, 6, 3, -10, 0, 0);
            this.spawnEffect(83, 7, 3, -10, -80, 0);
         } else {
            this.spawnEffect(84, 6, 3, -10, 5, 0);
            this.spawnEffect(84, 7, 3, -10, -105, 0);
         }
      }

   }

   /**
    * Action 19, twenty frames. It plays the dust burst of advanceExplosionSword twice, frames 1-4
    * and 6-9, with effect 86 in the second round, then a 200 by 36 box from frame 12 to 17 while
    * waves spread to three points.
    */
   public void advanceSlashCombo() {
      GameState.frame++;
      if (GameState.frame > 19) {
         this.setMode(0);
         this.clearKeys();
      } else {
         this.loadUnitState(GameState.slashComboFrames[GameState.frame].frame, GameState.slashComboFrames[GameState.frame].positionX, GameState.slashComboFrames[GameState.frame].positionY);
         if (GameState.frame == 0) {
            this.setLabel(0, "effect/ef04_exp4".toCharArray());
            this.setLabel(1, "effect/ef21_sword".toCharArray());
            this.setLabel(2, "effect/ef21_dust".toCharArray());
            this.setLabel(3, "effect/ef32_sword".toCharArray());
            GameState.effectLayers[0] = 0;
            GameState.effectLayers[1] = 0;
         }

         if (GameState.frame == 0) {
            if (GameState.skillLevels[9] >= 1) {
               this.spawnEffect(51, 0, 0, -34, 44, 0);
            }
         } else if (GameState.frame == 1) {
            if (GameState.skillLevels[9] >= 1) {
               this.spawnEffect(51, 0, 0, -34, 47, 0);
            }

            this.spawnEffect(42, 1, 1, -44, 20, 0);
            this.spawnEffect(33, 2, 2, -44, -10, 0);
            this.spawnEffect(33, 3, 2, -59, -7, 0);
            this.spawnEffect(33, 4, 2, -29, -20, 0);
            this.spawnEffect(37, 5, 2, -34, 35, 0);
            this.spawnEffect(37, 6, 2, -49, 41, 0);
            this.spawnEffect(37, 7, 2, -19, 29, 0);
         } else if (GameState.frame == 2) {
            this.resetSlots();
            this.spawnEffect(42, 1, 1, -44, 19, 0);
            this.spawnEffect(34, 2, 2, -44, -10, 0);
            this.spawnEffect(34, 3, 2, -59, -7, 0);
            this.spawnEffect(34, 4, 2, -29, -20, 0);
            this.spawnEffect(38, 5, 2, -34, 35, 0);
            this.spawnEffect(38, 6, 2, -49, 41, 0);
            this.spawnEffect(38, 7, 2, -19, 29, 0);
         } else if (GameState.frame == 3) {
            this.spawnEffect(42, 1, 1, -44, 18, 0);
            this.spawnEffect(35, 2, 2, -44, -10, 0);
            this.spawnEffect(35, 3, 2, -59, -7, 0);
            this.spawnEffect(35, 4, 2, -29, -20, 0);
            this.spawnEffect(39, 5, 2, -34, 35, 0);
            this.spawnEffect(39, 6, 2, -49, 41, 0);
            this.spawnEffect(39, 7, 2, -19, 29, 0);
         } else if (GameState.frame == 4) {
            this.spawnEffect(42, 1, 1, -44, 17, 0);
            this.spawnEffect(36, 2, 2, -44, -10, 0);
            this.spawnEffect(36, 3, 2, -59, -7, 0);
            this.spawnEffect(36, 4, 2, -29, -20, 0);
            this.spawnEffect(40, 5, 2, -34, 35, 0);
            this.spawnEffect(40, 6, 2, -49, 41, 0);
            this.spawnEffect(40, 7, 2, -19, 29, 0);
         } else if (GameState.frame == 5) {
            GameState.animLength = 13;
            this.resetSlots();
            this.spawnEffect(42, 0, 1, -44, 16, 0);
         } else if (GameState.frame == 6) {
            this.resetSlots();
            if (GameState.skillLevels[9] >= 1) {
               this.spawnEffect(51, 0, 0, -34, 47, 0);
            }

            // The second round puts effect 86 in slot 1 from label 3, the ef32_sword sheet loaded
            // at frame 0.
            this.spawnEffect(86, 1, 3, -44, 34, 0);
            this.spawnEffect(33, 2, 2, -44, -10, 0);
            this.spawnEffect(33, 3, 2, -59, -7, 0);
            this.spawnEffect(33, 4, 2, -29, -20, 0);
            this.spawnEffect(37, 5, 2, -34, 35, 0);
            this.spawnEffect(37, 6, 2, -49, 41, 0);
            this.spawnEffect(37, 7, 2, -19, 29, 0);
         } else if (GameState.frame == 7) {
            this.resetSlots();
            this.spawnEffect(86, 1, 3, -44, 33, 0);
            this.spawnEffect(34, 2, 2, -44, -10, 0);
            this.spawnEffect(34, 3, 2, -59, -7, 0);
            this.spawnEffect(34, 4, 2, -29, -20, 0);
            this.spawnEffect(38, 5, 2, -34, 35, 0);
            this.spawnEffect(38, 6, 2, -49, 41, 0);
            this.spawnEffect(38, 7, 2, -19, 29, 0);
         } else if (GameState.frame == 8) {
            this.spawnEffect(86, 1, 3, -44, 32, 0);
            this.spawnEffect(35, 2, 2, -44, -10, 0);
            this.spawnEffect(35, 3, 2, -59, -7, 0);
            this.spawnEffect(35, 4, 2, -29, -20, 0);
            this.spawnEffect(39, 5, 2, -34, 35, 0);
            this.spawnEffect(39, 6, 2, -49, 41, 0);
            this.spawnEffect(39, 7, 2, -19, 29, 0);
         } else if (GameState.frame == 9) {
            this.spawnEffect(86, 1, 3, -44, 31, 0);
            this.spawnEffect(36, 2, 2, -44, -10, 0);
            this.spawnEffect(36, 3, 2, -59, -7, 0);
            this.spawnEffect(36, 4, 2, -29, -20, 0);
            this.spawnEffect(40, 5, 2, -34, 35, 0);
            this.spawnEffect(40, 6, 2, -49, 41, 0);
            this.spawnEffect(40, 7, 2, -19, 29, 0);
         } else if (GameState.frame == 10) {
            this.resetSlots();
            this.setLabel(0, "effect/ef01_cut6".toCharArray());
            this.setLabel(2, "effect/ef23_wave2".toCharArray());
            this.spawnEffect(86, 0, 3, -44, 30, 0);
         } else if (GameState.frame == 11) {
            this.resetSlots();
            this.spawnEffect(85, 0, 3, -45, -12, 0);
         } else if (GameState.frame == 12) {
            this.spawnEffect(86, 0, 3, 44, 30, 1);
            this.spawnEffect(30, 1, 0, 38, 0, 0);
            if (0 == GameState.facing) {
               this.startAttack(0, 0, GameState.posX + 40, GameState.posY, 200, 36);
            } else {
               this.startAttack(0, 0, GameState.posX - 40, GameState.posY, 200, 36);
            }
         } else if (GameState.frame == 13) {
            this.spawnEffect(86, 0, 3, -44, 36, 0);
            this.spawnEffect(31, 1, 0, 38, 0, 0);
            this.spawnEffect(43, 2, 2, 110, -28, 0);
            this.spawnEffect(43, 3, 2, 125, -28, 0);
            this.spawnEffect(43, 4, 2, -75, -28, 1);
         } else if (GameState.frame == 14) {
            this.spawnEffect(86, 0, 3, -44, 36, 0);
            this.spawnEffect(32, 1, 0, 38, 0, 0);
            this.spawnEffect(44, 2, 2, 110, -12, 0);
            this.spawnEffect(44, 3, 2, 135, -12, 0);
            this.spawnEffect(44, 4, 2, -85, -12, 1);
         } else if (GameState.frame == 15 || GameState.frame == 16) {
            this.resetSlots();
            this.spawnEffect(86, 0, 3, -44, 36, 0);
            this.spawnEffect(45 + (GameState.frame - 15), 1, 2, 110, -8, 0);
            this.spawnEffect(45 + (GameState.frame - 15), 3, 2, 145, -8, 0);
            this.spawnEffect(45 + (GameState.frame - 15), 4, 2, -95, -8, 1);
         } else if (GameState.frame == 17) {
            this.resetSlots();
            this.stopAttack(0);
         }

      }
   }

   /**
    * Action 20, 42 frames on the dashFrames table. It opens with the dust burst, hits at frame 7
    * and closes at 12, shows stars 52-56 on frames 14-18 (hidden while settings[9] is 0), then
    * hits again at frames 24, 27 and 30 with one 200 by 36 box in slot 0 that closes at 33.
    */
   public void advanceFinalStrike() {
      GameState.frame++;
      if (GameState.frame > 41) {
         this.setMode(0);
         this.clearKeys();
      } else {
         this.loadUnitState(GameState.dashFrames[GameState.frame].frame, GameState.dashFrames[GameState.frame].positionX, GameState.dashFrames[GameState.frame].positionY);
         if (GameState.frame == 0) {
            GameState.animLength = 42;
            this.setLabel(1, "effect/ef32_sword".toCharArray());
            this.setLabel(2, "effect/ef21_dust".toCharArray());
            this.setLabel(3, "effect/ef25_circle".toCharArray());
            GameState.effectLayers[0] = 0;
            GameState.effectLayers[1] = 0;
         } else if (GameState.frame == 1) {
            // Effect 86 here comes from label 1, which this action loads with ef32_sword, while
            // the circle in slot 9 uses label 3.
            this.spawnEffect(86, 1, 1, -44, 34, 0);
            this.spawnEffect(33, 2, 2, -44, -10, 0);
            this.spawnEffect(33, 3, 2, -59, -7, 0);
            this.spawnEffect(33, 4, 2, -29, -20, 0);
            this.spawnEffect(37, 5, 2, -34, 35, 0);
            this.spawnEffect(37, 6, 2, -49, 41, 0);
            this.spawnEffect(37, 7, 2, -19, 29, 0);
            this.spawnEffect(87, 9, 3, 0, 0, 0);
         } else if (GameState.frame == 2) {
            this.spawnEffect(86, 1, 1, -44, 33, 0);
            this.spawnEffect(34, 2, 2, -44, -10, 0);
            this.spawnEffect(34, 3, 2, -59, -7, 0);
            this.spawnEffect(34, 4, 2, -29, -20, 0);
            this.spawnEffect(38, 5, 2, -34, 35, 0);
            this.spawnEffect(38, 6, 2, -49, 41, 0);
            this.spawnEffect(38, 7, 2, -19, 29, 0);
         } else if (GameState.frame == 3) {
            this.spawnEffect(86, 1, 1, -44, 32, 0);
            this.spawnEffect(35, 2, 2, -44, -10, 0);
            this.spawnEffect(35, 3, 2, -59, -7, 0);
            this.spawnEffect(35, 4, 2, -29, -20, 0);
            this.spawnEffect(39, 5, 2, -34, 35, 0);
            this.spawnEffect(39, 6, 2, -49, 41, 0);
            this.spawnEffect(39, 7, 2, -19, 29, 0);
         } else if (GameState.frame == 4) {
            this.spawnEffect(86, 1, 1, -44, 31, 0);
            this.spawnEffect(36, 2, 2, -44, -10, 0);
            this.spawnEffect(36, 3, 2, -59, -7, 0);
            this.spawnEffect(36, 4, 2, -29, -20, 0);
            this.spawnEffect(40, 5, 2, -34, 35, 0);
            this.spawnEffect(40, 6, 2, -49, 41, 0);
            this.spawnEffect(40, 7, 2, -19, 29, 0);
         } else if (GameState.frame == 5) {
            this.resetSlots();
            this.setLabel(0, "effect/ef01_cut6".toCharArray());
            this.setLabel(2, "effect/ef23_wave2".toCharArray());
            this.spawnEffect(86, 0, 1, -44, 30, 0);
         } else if (GameState.frame == 6) {
            this.spawnEffect(85, 0, 1, -45, -12, 0);
         } else if (GameState.frame == 7) {
            this.spawnEffect(86, 0, 1, 44, 30, 1);
            this.spawnEffect(30, 1, 0, 38, 0, 0);
            if (0 == GameState.facing) {
               this.startAttack(0, 0, GameState.posX + 40, GameState.posY, 200, 36);
            } else {
               this.startAttack(0, 0, GameState.posX - 40, GameState.posY, 200, 36);
            }
         } else if (GameState.frame == 8) {
            this.spawnEffect(86, 0, 1, -44, 36, 0);
            this.spawnEffect(31, 1, 0, 38, 0, 0);
            this.spawnEffect(43, 2, 2, 110, -28, 0);
            this.spawnEffect(43, 3, 2, 125, -28, 0);
            this.spawnEffect(43, 4, 2, -75, -28, 1);
         } else if (GameState.frame == 9) {
            this.spawnEffect(86, 0, 1, -44, 36, 0);
            this.spawnEffect(32, 1, 0, 38, 0, 0);
            this.spawnEffect(44, 2, 2, 110, -12, 0);
            this.spawnEffect(44, 3, 2, 135, -12, 0);
            this.spawnEffect(44, 4, 2, -85, -12, 1);
         } else if (GameState.frame != 10 && GameState.frame != 11) {
            if (GameState.frame == 12) {
               this.resetSlots();
               this.stopAttack(0);
               // The slot-2 sheet is passed to checkImage and stays loaded in slot 2.
               if (GameState.effectImages[2] != null) {
                  game.effects.checkImage(GameState.effectImages[2]);
               }

               // At frame 12 label 0 becomes the star sheet for frames 14-18 and label 3 the
               // cut_hit3 sheet.
               this.setLabel(0, "effect/ef10_star2".toCharArray());
               this.setLabel(3, "effect/ef01_cut_hit3".toCharArray());
               this.spawnEffect(86, 0, 1, -44, 33, 0);
            } else if (GameState.frame >= 14 && GameState.frame <= 18) {
               int n3 = 52;
               n3 += GameState.frame - 14;
               this.spawnEffect(n3, 1, 0, -44, 0, 0);
            } else if (GameState.frame == 19) {
               this.resetSlots();
               this.spawnEffect(86, 0, 1, -44, 33, 0);
            } else if (GameState.frame == 20) {
               this.spawnEffect(86, 0, 1, -56, -22, 0);
            } else if (GameState.frame == 21) {
               this.spawnEffect(86, 0, 1, -56, -28, 0);
            } else if (GameState.frame == 22) {
               this.spawnEffect(86, 0, 1, -56, -30, 0);
            } else if (GameState.frame == 23) {
               this.spawnEffect(86, 0, 1, -56, -31, 0);
            } else if (GameState.frame == 24) {
               this.spawnEffect(86, 0, 1, -56, -26, 0);
            } else if (GameState.frame >= 33 && GameState.frame <= 37) {
               this.spawnEffect(86, 0, 1, 48, 36, 1);
            } else if (GameState.frame == 38) {
               this.resetSlots();
            }
         } else {
            this.resetSlots();
            if (GameState.frame == 11) {
               this.spawnEffect(86, 0, 1, -44, 33, 0);
            } else {
               this.spawnEffect(86, 0, 1, -44, 36, 0);
            }

            this.spawnEffect(45 + (GameState.frame - 10), 1, 2, 110, -8, 0);
            this.spawnEffect(45 + (GameState.frame - 10), 3, 2, 145, -8, 0);
            this.spawnEffect(45 + (GameState.frame - 10), 4, 2, -95, -8, 1);
         }

         // Re-opening slot 0 at frames 24, 27 and 30 replaces the box each time without a
         // stopAttack in between, and each hit sets its own effectLayers.
         if (GameState.frame == 24) {
            if (0 == GameState.facing) {
               this.startAttack(0, 0, GameState.posX + 40, GameState.posY, 200, 36);
            } else {
               this.startAttack(0, 0, GameState.posX - 40, GameState.posY, 200, 36);
            }

            GameState.effectLayers[0] = 2;
            GameState.effectLayers[1] = 0;
         } else if (GameState.frame == 27) {
            if (0 == GameState.facing) {
               this.startAttack(0, 0, GameState.posX + 40, GameState.posY, 200, 36);
            } else {
               this.startAttack(0, 0, GameState.posX - 40, GameState.posY, 200, 36);
            }

            GameState.effectLayers[0] = 3;
            GameState.effectLayers[1] = 0;
         } else if (GameState.frame == 29) {
            this.setLabel(0, "effect/ef01_cri1".toCharArray());
         } else if (GameState.frame == 30) {
            if (0 == GameState.facing) {
               this.startAttack(0, 0, GameState.posX + 40, GameState.posY, 200, 36);
            } else {
               this.startAttack(0, 0, GameState.posX - 40, GameState.posY, 200, 36);
            }

            GameState.effectLayers[0] = 1;
            GameState.effectLayers[1] = 0;
         } else if (GameState.frame == 33) {
            this.stopAttack(0);
         }

      }
   }

   /**
    * Action 21. The first box, at frame 3, is placed on the side opposite the facing (posX - 20
    * for facing 0); the second, at frame 10, is ahead. Shield frames 88 to 92 slide back toward
    * the player over frames 3 to 7.
    */
   public void advanceThrust() {
      GameState.frame++;
      if (GameState.frame > 14) {
         this.setMode(0);
         this.clearKeys();
      } else {
         this.loadUnitState(GameState.thrustStepFrames[GameState.frame].frame, GameState.thrustStepFrames[GameState.frame].positionX, GameState.thrustStepFrames[GameState.frame].positionY);
         if (GameState.frame == 0) {
            GameState.animLength = 14;
            this.setLabel(0, "effect/ef41_sh".toCharArray());
            GameState.effectLayers[0] = 0;
            GameState.effectLayers[1] = 0;
         } else if (GameState.frame == 3) {
            if (0 == GameState.facing) {
               this.startAttack(0, 0, GameState.posX - 20, GameState.posY, 80, 16);
            } else {
               this.startAttack(0, 0, GameState.posX + 20, GameState.posY, 80, 16);
            }

            GameState.effectLayers[0] = 0;
            GameState.effectLayers[1] = 0;
            // Shield effects 88 to 92 use label 0, the ef41_sh sheet.
            this.spawnEffect(88, 0, 0, 24, -18, 0);
         } else if (GameState.frame == 4) {
            this.spawnEffect(89, 0, 0, 24, -18, 0);
         } else if (GameState.frame == 5) {
            this.stopAttack(0);
            this.spawnEffect(90, 0, 0, 20, -18, 0);
         } else if (GameState.frame == 6) {
            this.spawnEffect(91, 0, 0, 10, -18, 0);
         } else if (GameState.frame == 7) {
            this.spawnEffect(92, 0, 0, 0, -18, 0);
         } else if (GameState.frame == 8) {
            // Frame 8 loads the thrust sheet into label 1 for the second stage.
            this.setLabel(1, "effect/ef02_thrust".toCharArray());
            this.resetSlots();
         } else if (GameState.frame == 10) {
            GameState.effectLayers[0] = 2;
            GameState.effectLayers[1] = 0;
            this.spawnEffect(16, 1, 1, 50, -17, 0);
            if (0 == GameState.facing) {
               this.startAttack(0, 0, GameState.posX + 20, GameState.posY, 80, 16);
            } else {
               this.startAttack(0, 0, GameState.posX - 20, GameState.posY, 80, 16);
            }
         } else if (GameState.frame == 11) {
            this.spawnEffect(17, 1, 1, 50, -17, 0);
         } else if (GameState.frame == 12) {
            this.spawnEffect(18, 1, 1, 50, -17, 0);
         } else if (GameState.frame == 13) {
            this.spawnEffect(19, 1, 1, 50, -17, 0);
            this.stopAttack(0);
         } else if (GameState.frame == 14) {
            this.resetSlots();
         }

      }
   }

   /**
    * Action 22 has three hits: a thrust from frame 2 to 5, a cut from 6 to 9, and a 90 by 10 box
    * at frame 12 that stays until the action ends, when setMode's resetAll marks every attack slot
    * inactive. drawEffectFrame draws this action's strips on frames 12 to 14.
    */
   public void advanceDash() {
      GameState.frame++;
      if (GameState.frame > 16) {
         this.setMode(0);
         this.clearKeys();
      } else {
         this.loadUnitState(GameState.thrustFrames[GameState.frame].frame, GameState.thrustFrames[GameState.frame].positionX, GameState.thrustFrames[GameState.frame].positionY);
         if (GameState.frame == 0) {
            this.setLabel(1, "effect/ef02_thrust".toCharArray());
            GameState.effectLayers[0] = 2;
            GameState.effectLayers[1] = 0;
         } else if (GameState.frame == 2) {
            this.spawnEffect(16, 1, 1, 50, -17, 0);
            if (0 == GameState.facing) {
               this.startAttack(0, 0, GameState.posX + 30, GameState.posY, 60, 10);
            } else {
               this.startAttack(0, 0, GameState.posX - 30, GameState.posY, 60, 10);
            }
         } else if (GameState.frame == 3) {
            this.spawnEffect(17, 1, 1, 50, -17, 0);
         } else if (GameState.frame == 4) {
            this.spawnEffect(18, 1, 1, 50, -17, 0);
         } else if (GameState.frame == 5) {
            this.stopAttack(0);
            this.resetSlots();
            // Frame 5 switches label 0 to the cut sheet for the middle stage; frame 9 loads the
            // cri1 and cut_hit3 sheets that drawEffectFrame uses on frames 12 to 14.
            this.setLabel(0, "effect/ef01_cut1".toCharArray());
            GameState.effectLayers[0] = 0;
            GameState.effectLayers[1] = 1;
         }

         if (GameState.frame == 6) {
            this.spawnEffect(1, 0, 0, -7, -10, 1);
            if (0 == GameState.facing) {
               this.startAttack(0, 0, GameState.posX + 20, GameState.posY, 40, 10);
            } else {
               this.startAttack(0, 0, GameState.posX - 20, GameState.posY, 40, 10);
            }
         } else if (GameState.frame == 7) {
            this.spawnEffect(2, 0, 0, -7, -10, 1);
         } else if (GameState.frame == 8) {
            this.spawnEffect(3, 0, 0, -7, -10, 1);
         } else if (GameState.frame == 9) {
            this.stopAttack(0);
            this.resetSlots();
            this.setLabel(0, "effect/ef01_cri1".toCharArray());
            this.setLabel(1, "effect/ef01_cut_hit3".toCharArray());
         } else if (GameState.frame == 12) {
            // Pull the hit box back when something blocks the space ahead.
            if (0 == GameState.facing) {
               if (game.map.probeTile(0, GameState.posX + 70, GameState.posY) > 0) {
                  this.startAttack(0, 0, GameState.posX - 45, GameState.posY, 90, 10);
               } else {
                  this.startAttack(0, 0, GameState.posX + 30, GameState.posY, 90, 10);
               }
            } else if (game.map.probeTile(0, GameState.posX - 70, GameState.posY) > 0) {
               this.startAttack(0, 0, GameState.posX + 45, GameState.posY, 90, 10);
            } else {
               this.startAttack(0, 0, GameState.posX - 30, GameState.posY, 90, 10);
            }
         }

      }
   }
    // Skill animations: each method advances the shared frame counter and
    // triggers that frame's effect images, sprites and hit areas.

    public int frameTimer;

    /**
     * Action 23. A circle opens in slot 9 over frames 1-3, stars show in slot 1 on 3-6, the circle
     * closes on 7-9, and the action ends after frame 10.
     */
    public void runCircleSkill() {
        GameState.frame++;
        if (GameState.frame > 10) {
            setMode(0);
            clearKeys();
            return;
        }
        if (GameState.equippedIds[0] > -1) {
            if (GameState.slotData[GameState.equippedIds[0]].weaponType >= 2) {
                loadUnitState(GameState.largeFrames[GameState.frame % 4].frame, GameState.largeFrames[GameState.frame % 4].positionX, GameState.largeFrames[GameState.frame % 4].positionY);
            } else {
                loadUnitState(GameState.smallFrames[GameState.frame % 4].frame, GameState.smallFrames[GameState.frame % 4].positionX, GameState.smallFrames[GameState.frame % 4].positionY);
            }
        }
        if (GameState.frame == 0) {
            GameState.animLength = 16;
            setLabel(0, "effect/ef31_circle".toCharArray());
            setLabel(1, "effect/ef10_star2".toCharArray());
        } else if (GameState.frame >= 1 && GameState.frame <= 3) {
            spawnEffect(57 + (GameState.frame - 1), 9, 0, 0, 0, 0);
            if (GameState.frame == 3) {
                spawnEffect(52, 1, 1, 0, -20, 0);
            }
        } else if (GameState.frame >= 4 && GameState.frame <= 6) {
            spawnEffect(53 + (GameState.frame - 4), 1, 1, 0, -20, 0);
            if (GameState.frame == 6) {
                // At frame 6 the first learned skill-25 entry heals 30 + baseDamage / (20 - (2 *
                // level - 1)); at level 3 and baseDamage 300 that is 30 + 300 / 15 = 50. 2 * level
                // - 1 is odd and 20 is even, so the divisor is never zero.
                for (int skill = 0; skill < GameState.slotCount; skill++) {
                    if (GameState.learnedSkills[skill].skillId == 25 && GameState.learnedSkills[skill].level > 0) {
                        restore(0, 30 + GameState.baseDamage / (20 - (2 * GameState.learnedSkills[skill].level - 1)));
                        return;
                    }
                }
                return;
            }
        } else if (GameState.frame >= 7 && GameState.frame <= 9) {
            resetSlots();
            spawnEffect(59 - (GameState.frame - 7), 9, 0, 0, 0, 0);
        }
    }

    /**
     * Action 24. After the same opening circle as action 23, frame 10 loads the fire and skull
     * sheets, frame 11 picks up to four targets and opens an 80 by 20 box on each, frame 14 swaps
     * to the second fire sheet, and frame 20 clears the targets and slots.
     */
    public void runTargetSkill() {
        int attackSlot = 0;
        GameState.frame++;
        if (GameState.frame > 23) {
            resetSlots();
            setMode(0);
            clearKeys();
            return;
        }
        if (GameState.equippedIds[0] > -1) {
            if (GameState.slotData[GameState.equippedIds[0]].weaponType >= 2) {
                loadUnitState(GameState.largeFrames[GameState.frame % 4].frame, GameState.largeFrames[GameState.frame % 4].positionX, GameState.largeFrames[GameState.frame % 4].positionY);
            } else {
                loadUnitState(GameState.smallFrames[GameState.frame % 4].frame, GameState.smallFrames[GameState.frame % 4].positionX, GameState.smallFrames[GameState.frame % 4].positionY);
            }
        }
        if (GameState.frame == 0) {
            GameState.animLength = 23;
            setLabel(0, "effect/ef31_circle".toCharArray());
            setLabel(1, "effect/ef10_star2".toCharArray());
            GameState.effectLayers[0] = -1;
            GameState.effectLayers[1] = 0;
        } else if (GameState.frame >= 1 && GameState.frame <= 3) {
            spawnEffect(57 + (GameState.frame - 1), 9, 0, 0, 0, 0);
            if (GameState.frame == 3) {
                spawnEffect(52, 1, 1, 0, -20, 0);
            }
        } else if (GameState.frame >= 4 && GameState.frame <= 6) {
            spawnEffect(53 + (GameState.frame - 4), 1, 1, 0, -20, 0);
        } else if (GameState.frame >= 7 && GameState.frame <= 9) {
            resetSlots();
            spawnEffect(59 - (GameState.frame - 7), 9, 0, 0, 0, 0);
        } else if (GameState.frame == 10) {
            // Frame 10 swaps both labels for the strike.
            resetSlots();
            setLabel(0, "effect/ef51_fire1".toCharArray());
            setLabel(1, "effect/ef51_skull".toCharArray());
        } else {
            if (GameState.frame == 11) {
                // targetX and targetY copy each target's position at this frame; the boxes do not
                // follow the enemy afterwards.
                for (int slot = 0; slot < 4; slot++) {
                    GameState.targetIds[slot] = -1;
                    GameState.targetX[slot] = -1;
                    GameState.targetY[slot] = -1;
                }
                int found = 0;
                // Up to four targets: enemies near the centre first, then any others on screen
                for (int enemy = 0; enemy < GameState.enemyCount; enemy++) {
                    if (GameState.enemies[enemy].kind != -1 && found < 4 && GameState.enemies[enemy].x > GameState.posX - 60 && GameState.enemies[enemy].x < GameState.posX + 60
                            && GameState.enemies[enemy].y > GameState.posY - 30 && GameState.enemies[enemy].y < GameState.posY + 30) {
                        GameState.targetIds[found] = enemy;
                        GameState.targetX[found] = GameState.enemies[enemy].x;
                        GameState.targetY[found] = GameState.enemies[enemy].y;
                        if (++found >= 4) {
                            break;
                        }
                    }
                }
                if (found < 4) {
                    for (int enemy = 0; enemy < GameState.enemyCount; enemy++) {
                        if (GameState.enemies[enemy].kind != -1 && found < 4 && GameState.enemies[enemy].x > 0 && GameState.enemies[enemy].x < GameState.screenWidth
                                && GameState.targetIds[0] != enemy && GameState.targetIds[1] != enemy && GameState.targetIds[2] != enemy && GameState.targetIds[3] != enemy) {
                            GameState.targetIds[found] = enemy;
                            GameState.targetX[found] = GameState.enemies[enemy].x;
                            GameState.targetY[found] = GameState.enemies[enemy].y;
                            if (++found >= 4) {
                                break;
                            }
                        }
                    }
                }
                // With no target at all, slot 0 is given id 0 and effect 98 plays 40 pixels ahead
                // without opening a box.
                if (GameState.targetIds[0] == -1) {
                    GameState.targetIds[0] = 0;
                    spawnEffect(98, 0, 0, 40, 0, 0);
                    return;
                }
                // Sort the chosen targets by y so lower ones are drawn last
                for (int outer = 1; outer < 4; outer++) {
                    for (int inner = outer - 1; inner >= 0; inner--) {
                        if (GameState.targetY[inner] > GameState.targetY[inner + 1]) {
                            int savedId = GameState.targetIds[inner];
                            int savedX = GameState.targetX[inner];
                            int savedY = GameState.targetY[inner];
                            GameState.targetIds[inner] = GameState.targetIds[inner + 1];
                            GameState.targetX[inner] = GameState.targetX[inner + 1];
                            GameState.targetY[inner] = GameState.targetY[inner + 1];
                            GameState.targetIds[inner + 1] = savedId;
                            GameState.targetX[inner + 1] = savedX;
                            GameState.targetY[inner + 1] = savedY;
                        }
                    }
                }
                // Unused slots hold y -1, so the sort moves them to the front: targets with y 50
                // and 30 in slots 0 and 1 end as [-1, -1, 30, 50]. This loop checks targetIds per
                // slot, so empty slots in any position are skipped.
                for (int slot = 0; slot < 4; slot++) {
                    if (GameState.targetIds[slot] != -1) {
                        // spawnEffect places the effect relative to the player, so its x and y are
                        // then overwritten with the target's position.
                        spawnEffect(98, slot, 0, 0, 0, 0);
                        GameState.effectX[slot] = GameState.targetX[slot];
                        GameState.effectY[slot] = GameState.targetY[slot];
                        startAttack(slot, 0, GameState.targetX[slot], GameState.targetY[slot], 80, 20);
                    }
                }
                return;
            }
            if (GameState.frame == 14) {
                setLabel(0, "effect/ef51_fire2".toCharArray());
            } else if (GameState.frame == 20) {
                resetSlots();
                for (int slot = 0; slot < 4; slot++) {
                    stopAttack(attackSlot);
                    GameState.targetIds[slot] = -1;
                    GameState.targetX[slot] = -1;
                    GameState.targetY[slot] = -1;
                }
            }
        }
    }

    /**
     * Action 25, a thrust projectile. Frames 1-3 charge; frame 5 launches effect 117 with attack
     * slot 0 and two side waves with attack slot 1 on the player. The projectile moves 10 pixels
     * per frame on 6-8 and 15 + frame * 5 on 9-12 (60, 65, 70, 75), and closes at frame 13.
     */
    public void runThrustSkill() {
        GameState.frame++;
        if (GameState.frame > 13) {
            resetSlots();
            setMode(0);
            clearKeys();
            return;
        }
        if (GameState.equippedIds[0] > -1) {
            if (GameState.slotData[GameState.equippedIds[0]].weaponType >= 2) {
                loadUnitState(GameState.largeThrustFrames[GameState.frame].frame, GameState.largeThrustFrames[GameState.frame].positionX, GameState.largeThrustFrames[GameState.frame].positionY);
            } else {
                loadUnitState(GameState.smallThrustFrames[GameState.frame].frame, GameState.smallThrustFrames[GameState.frame].positionX, GameState.smallThrustFrames[GameState.frame].positionY);
            }
        }
        if (GameState.frame == 0) {
            GameState.animLength = 13;
            setLabel(0, "effect/ef52_fire1".toCharArray());
            setLabel(1, "effect/ef43_thrust".toCharArray());
            setLabel(2, "effect/ef23_wave1".toCharArray());
            GameState.effectLayers[0] = 2;
            GameState.effectLayers[1] = 0;
        } else if (GameState.frame >= 1 && GameState.frame <= 3) {
            if (GameState.equippedIds[0] > -1) {
                if (GameState.slotData[GameState.equippedIds[0]].weaponType >= 2) {
                    spawnEffect(114 + (GameState.frame - 1), 0, 0, 40, -22, 0);
                } else {
                    spawnEffect(114 + (GameState.frame - 1), 0, 0, 20, -20, 0);
                }
            }
        } else if (GameState.frame == 5) {
            resetSlots();
            // Effect 117 in slot 0 uses label 1, the thrust sheet; the waves in slots 1 and 2 use
            // label 2.
            spawnEffect(117, 0, 1, 80, -20, 0);
            if (GameState.facing == 0) {
                startAttack(0, 1, GameState.posX + 60, GameState.posY, 80, 36);
            } else {
                startAttack(0, 1, GameState.posX - 60, GameState.posY, 80, 36);
            }
            spawnEffect(119, 1, 2, 40, 0, 0);
            spawnEffect(119, 2, 2, -40, 0, 1);
            // The wave box in attack slot 1 sits on the player and closes at frame 9, when the
            // waves are hidden.
            startAttack(1, 2, GameState.posX, GameState.posY, 80, 36);
        } else if (GameState.frame >= 6 && GameState.frame <= 8) {
            if (GameState.facing == 0) {
                GameState.effectX[0] += 10;
                // effectX and objectStates[0].hp move by the same amount so the hit box travels
                // with the sprite.
                GameState.objectStates[0].hp += 10;
            } else {
                GameState.effectX[0] -= 10;
                GameState.objectStates[0].hp -= 10;
            }
            spawnEffect(120 + (GameState.frame - 6), 1, 2, 50 + 10 * (GameState.frame - 6), 0, 0);
            spawnEffect(120 + (GameState.frame - 6), 2, 2, -50 - 10 * (GameState.frame - 6), 0, 1);
        } else if (GameState.frame >= 9 && GameState.frame <= 11) {
            if (GameState.frame == 9) {
                stopAttack(1);
                GameState.effectVisible[1] = false;
                GameState.effectVisible[2] = false;
            }
            if (GameState.facing == 0) {
                GameState.effectX[0] += 15 + GameState.frame * 5;
                GameState.objectStates[0].hp += 15 + GameState.frame * 5;
            } else {
                GameState.effectX[0] -= 15 + GameState.frame * 5;
                GameState.objectStates[0].hp -= 15 + GameState.frame * 5;
            }
        } else if (GameState.frame == 12) {
            // spawnEffect would reset effectX to the player's position, so the travelled x is
            // saved and put back before the last step.
            int savedX = GameState.effectX[0];
            spawnEffect(118, 0, 1, 60, -20, 0);
            GameState.effectX[0] = savedX;
            if (GameState.facing == 0) {
                GameState.effectX[0] += 15 + GameState.frame * 5;
                GameState.objectStates[0].hp += 15 + GameState.frame * 5;
            } else {
                GameState.effectX[0] -= 15 + GameState.frame * 5;
                GameState.objectStates[0].hp -= 15 + GameState.frame * 5;
            }
        } else if (GameState.frame == 13) {
            stopAttack(0);
            resetSlots();
        }
    }

    /**
     * Action 26, 27 frames. The shield push opens a box behind the player at frame 3 and closes it
     * at 8; the star circle follows on 9-16; from frame 18 a cross of a 240 by 36 and a 36 by 240
     * box strikes, drawn by drawEffects as full-screen strips and closed at frame 24.
     */
    public void runShieldSkill() {
        GameState.frame++;
        if (GameState.frame > 26) {
            setMode(0);
            clearKeys();
            return;
        }
        loadUnitState(GameState.shieldFrames[GameState.frame].frame, GameState.shieldFrames[GameState.frame].positionX, GameState.shieldFrames[GameState.frame].positionY);
        if (GameState.frame == 0) {
            GameState.animLength = 26;
            setLabel(0, "effect/ef41_sh".toCharArray());
            setLabel(1, "effect/ef43_thrust".toCharArray());
            GameState.effectLayers[0] = 0;
            GameState.effectLayers[1] = 0;
        } else if (GameState.frame == 3) {
            if (GameState.facing == 0) {
                startAttack(0, 0, GameState.posX - 20, GameState.posY, 80, 16);
            } else {
                startAttack(0, 0, GameState.posX + 20, GameState.posY, 80, 16);
            }
            GameState.effectLayers[0] = 0;
            GameState.effectLayers[1] = 0;
            spawnEffect(117, 0, 1, 40, -20, 0);
        } else if (GameState.frame == 4) {
            spawnEffect(89, 0, 0, 24, -18, 0);
        } else if (GameState.frame == 5) {
            spawnEffect(90, 0, 0, 20, -18, 0);
        } else if (GameState.frame == 6) {
            spawnEffect(117, 0, 1, 40, -20, 0);
            spawnEffect(91, 0, 0, 10, -18, 0);
        } else if (GameState.frame == 7) {
            spawnEffect(92, 0, 0, 0, -18, 0);
        } else if (GameState.frame == 8) {
            stopAttack(0);
            resetSlots();
            setLabel(0, "effect/ef31_circle".toCharArray());
            setLabel(1, "effect/ef10_star2".toCharArray());
        } else if (GameState.frame >= 9 && GameState.frame <= 13) {
            if (GameState.frame >= 9 && GameState.frame <= 11) {
                spawnEffect(57 + (GameState.frame - 9), 9, 0, 0, 0, 0);
            }
            // Star frames 52 to 56 on frames 9 to 13; spawnEffect hides these while settings[9] is
            // 0.
            spawnEffect(52 + (GameState.frame - 9), 1, 1, 10, -20, 0);
        } else if (GameState.frame >= 14 && GameState.frame <= 16) {
            resetSlots();
            spawnEffect(59 - (GameState.frame - 14), 9, 0, 0, 0, 0);
        } else if (GameState.frame == 17) {
            resetSlots();
            setLabel(0, "effect/ef53_cri".toCharArray());
            setLabel(1, "effect/ef53_cut_hit".toCharArray());
        } else if (GameState.frame == 18) {
            if (GameState.facing == 0) {
                startAttack(0, 0, GameState.posX + 40, GameState.posY, 240, 36);
                // The second box swaps width and height, making the vertical bar of the cross.
                startAttack(1, 0, GameState.posX + 40, GameState.posY, 36, 240);
            } else {
                startAttack(0, 0, GameState.posX - 40, GameState.posY, 240, 36);
                startAttack(1, 0, GameState.posX - 40, GameState.posY, 36, 240);
            }
        } else if (GameState.frame == 24) {
            stopAttack(0);
            stopAttack(1);
        }
    }

    /**
     * Action 27. The bird launched at frame 7 carries attack slot 0 and moves 15 + frame * 2
     * pixels per tick (31 at frame 8, 33 at frame 9). Its attack stops once it is more than 15
     * pixels past the screen edge, and the action ends on the next tick from frame 9 on.
     */
    public void runBirdSkill() {
        GameState.frame++;
        if (GameState.frame > 8 && !GameState.objectStates[0].active) {
            setMode(0);
            clearKeys();
            return;
        }
        if (GameState.frame < 4) {
            loadUnitState(GameState.smallFrames[GameState.frame].frame, GameState.smallFrames[GameState.frame].positionX, GameState.smallFrames[GameState.frame].positionY);
        } else {
            loadUnitState(GameState.castFrames[0].frame, GameState.castFrames[0].positionX, GameState.castFrames[0].positionY);
        }
        if (GameState.frame == 0) {
            setLabel(0, "effect/ef11_circle".toCharArray());
            setLabel(1, "effect/ef61_fire1".toCharArray());
            setLabel(2, "effect/ef61_bird".toCharArray());
            GameState.effectLayers[0] = 4;
            GameState.effectLayers[1] = 0;
        } else if (GameState.frame >= 4 && GameState.frame <= 6) {
            spawnEffect(114 + (GameState.frame - 4), 0, 1, 20, -22, 0);
        } else if (GameState.frame == 7) {
            spawnEffect(123, 0, 2, 40, -4, 0);
            if (GameState.facing == 0) {
                startAttack(0, 0, GameState.posX + 40, GameState.posY, 60, 36);
            } else {
                startAttack(0, 0, GameState.posX - 40, GameState.posY, 60, 36);
            }
        } else if (GameState.frame >= 8) {
            // The bird flies on until it leaves the screen
            if (GameState.facing == 0) {
                GameState.effectX[0] += 15 + GameState.frame * 2;
                GameState.objectStates[0].hp += 15 + GameState.frame * 2;
                if (GameState.effectX[0] > GameState.screenWidth + 15) {
                    stopAttack(0);
                }
            } else {
                GameState.effectX[0] -= 15 + GameState.frame * 2;
                GameState.objectStates[0].hp -= 15 + GameState.frame * 2;
                if (GameState.effectX[0] < -15) {
                    stopAttack(0);
                }
            }
        }
        if (GameState.frame >= 7) {
            GameState.animLength = 2;
        }
        spawnEffect(20 + GameState.frame % 4, 9, 0, 0, 0, 0);
    }

    /**
     * Action 28. Effect 125 at frame 2 gets a y offset of -(posY - 50), so it lands at screen y 50
     * whatever the player's height. A 60 by 36 box opens at frame 3 and closes at 8.
     */
    public void runWaveSkill() {
        GameState.frame++;
        if (GameState.frame > 8) {
            setMode(0);
            clearKeys();
            return;
        }
        if (GameState.frame < 2) {
            loadUnitState(GameState.smallFrames[GameState.frame].frame, GameState.smallFrames[GameState.frame].positionX, GameState.smallFrames[GameState.frame].positionY);
        } else {
            loadUnitState(GameState.castFrames[0].frame, GameState.castFrames[0].positionX, GameState.castFrames[0].positionY);
        }
        if (GameState.frame == 0) {
            setLabel(0, "effect/ef11_circle".toCharArray());
            setLabel(1, "effect/ef62_e1".toCharArray());
            setLabel(2, "effect/ef62_e2".toCharArray());
            GameState.effectLayers[0] = 5;
            GameState.effectLayers[1] = 0;
        } else if (GameState.frame == 2) {
            spawnEffect(125, 0, 1, 40, -(GameState.posY - 50), 0);
        } else if (GameState.frame == 3) {
            spawnEffect(126, 0, 1, 40, -20, 0);
            if (GameState.facing == 0) {
                startAttack(0, 0, GameState.posX + 40, GameState.posY, 60, 36);
            } else {
                startAttack(0, 0, GameState.posX - 40, GameState.posY, 60, 36);
            }
        } else if (GameState.frame >= 4 && GameState.frame <= 7) {
            // Frames 4 to 7 play wave frames 135 to 138 from label 2.
            spawnEffect(135 + (GameState.frame - 4), 0, 2, 40, -20, 0);
        } else if (GameState.frame == 8) {
            resetSlots();
            stopAttack(0);
        }
        if (GameState.frame == 0) {
            GameState.animLength = 4;
        }
        spawnEffect(20 + GameState.frame % 4, 9, 0, 0, 0, 0);
    }

    /**
     * Action 29. A 140 by 64 box centred on the player opens at frame 1 and closes at 12; from
     * frame 2 the wind cycles frames 139 + frame % 4 in slot 0 while slot 9 holds frame 145. Both
     * facing branches open the same box.
     */
    public void runWindSkill() {
        GameState.frame++;
        if (GameState.frame > 12) {
            setMode(0);
            clearKeys();
            return;
        }
        loadUnitState(GameState.smallFrames[GameState.frame % 4].frame, GameState.smallFrames[GameState.frame % 4].positionX, GameState.smallFrames[GameState.frame % 4].positionY);
        if (GameState.frame == 0) {
            setLabel(0, "effect/ef63_circle".toCharArray());
            setLabel(1, "effect/ef63_wind".toCharArray());
            GameState.effectLayers[0] = 6;
            GameState.effectLayers[1] = 0;
            spawnEffect(143, 9, 0, 0, 0, 0);
        } else if (GameState.frame == 1) {
            if (GameState.facing == 0) {
                startAttack(0, 0, GameState.posX, GameState.posY, 140, 64);
            } else {
                startAttack(0, 0, GameState.posX, GameState.posY, 140, 64);
            }
            spawnEffect(144, 9, 0, 0, 0, 0);
        } else if (GameState.frame == 12) {
            resetSlots();
            stopAttack(0);
        }
        if (GameState.frame == 0) {
            GameState.animLength = 12;
        } else if (GameState.frame > 1) {
            spawnEffect(139 + GameState.frame % 4, 0, 1, 0, 0, 0);
            spawnEffect(145, 9, 0, 0, 0, 0);
        }
    }

    /**
     * Action 30. Frame 0 picks up to four targets as runTargetSkill does, without sorting. Frame 2
     * drops four columns at screen y 50 and snaps those with targets to their x. Frame 3 opens
     * four 80 by 32 boxes in a fixed pattern and moves those with targets onto them; frame 8
     * replaces all four with one 120 by 40 box on the player.
     */
    public void runMultiTargetSkill() {
        GameState.frame++;
        if (GameState.frame > 12) {
            setMode(0);
            clearKeys();
            return;
        }
        if (GameState.frame < 2) {
            loadUnitState(GameState.smallFrames[GameState.frame].frame, GameState.smallFrames[GameState.frame].positionX, GameState.smallFrames[GameState.frame].positionY);
        } else {
            loadUnitState(GameState.castFrames[0].frame, GameState.castFrames[0].positionX, GameState.castFrames[0].positionY);
        }
        if (GameState.frame == 0) {
            setLabel(0, "effect/ef11_circle".toCharArray());
            setLabel(1, "effect/ef62_e1".toCharArray());
            setLabel(2, "effect/ef62_e2".toCharArray());
            GameState.effectLayers[0] = 5;
            GameState.effectLayers[1] = 0;
            for (int slot = 0; slot < 4; slot++) {
                GameState.targetIds[slot] = -1;
                GameState.targetX[slot] = -1;
                GameState.targetY[slot] = -1;
            }
            int found = 0;
            // Up to four targets: enemies near the centre first, then any others on screen
            for (int enemy = 0; enemy < GameState.enemyCount; enemy++) {
                if (GameState.enemies[enemy].kind != -1 && found < 4 && GameState.enemies[enemy].x > GameState.posX - 60 && GameState.enemies[enemy].x < GameState.posX + 60
                        && GameState.enemies[enemy].y > GameState.posY - 30 && GameState.enemies[enemy].y < GameState.posY + 30) {
                    GameState.targetIds[found] = enemy;
                    GameState.targetX[found] = GameState.enemies[enemy].x;
                    GameState.targetY[found] = GameState.enemies[enemy].y;
                    if (++found >= 4) {
                        break;
                    }
                }
            }
            if (found < 4) {
                for (int enemy = 0; enemy < GameState.enemyCount; enemy++) {
                    if (GameState.enemies[enemy].kind != -1 && found < 4 && GameState.enemies[enemy].x > 0 && GameState.enemies[enemy].x < GameState.screenWidth && GameState.targetIds[0] != enemy
                            && GameState.targetIds[1] != enemy && GameState.targetIds[2] != enemy && GameState.targetIds[3] != enemy) {
                        GameState.targetIds[found] = enemy;
                        GameState.targetX[found] = GameState.enemies[enemy].x;
                        GameState.targetY[found] = GameState.enemies[enemy].y;
                        if (++found >= 4) {
                            break;
                        }
                    }
                }
            }
        } else if (GameState.frame == 2) {
            // -(posY - 50) puts each column at screen y 50, as in runWaveSkill.
            spawnEffect(125, 0, 1, 60, -(GameState.posY - 50), 0);
            spawnEffect(125, 1, 1, 20, -(GameState.posY - 50), 0);
            spawnEffect(125, 2, 1, -20, -(GameState.posY - 50), 0);
            spawnEffect(125, 3, 1, -60, -(GameState.posY - 50), 0);
            for (int slot = 0; slot < 4; slot++) {
                if (GameState.targetIds[slot] != -1) {
                    GameState.effectX[slot] = GameState.targetX[slot];
                }
            }
        } else if (GameState.frame == 3) {
            spawnEffect(126, 0, 1, 60, -20, 0);
            spawnEffect(126, 1, 1, 20, -60, 0);
            spawnEffect(126, 2, 1, -20, 20, 0);
            spawnEffect(126, 3, 1, -60, -20, 0);
            if (GameState.facing == 0) {
                startAttack(0, 0, GameState.posX + 60, GameState.posY, 80, 32);
                startAttack(1, 1, GameState.posX + 20, GameState.posY - 40, 80, 32);
                startAttack(2, 2, GameState.posX - 20, GameState.posY + 40, 80, 32);
                startAttack(3, 3, GameState.posX - 60, GameState.posY, 80, 32);
            } else {
                startAttack(0, 0, GameState.posX - 60, GameState.posY, 80, 32);
                startAttack(1, 1, GameState.posX - 20, GameState.posY - 40, 80, 32);
                startAttack(2, 2, GameState.posX + 20, GameState.posY + 40, 80, 32);
                startAttack(3, 3, GameState.posX + 60, GameState.posY, 80, 32);
            }
            // Attack slots 0 to 3 pair with effect slots 0 to 3 here, so a slot with a target has
            // both its sprite and its box moved onto the enemy; slots without one keep the fixed
            // pattern.
            for (int slot = 0; slot < 4; slot++) {
                if (GameState.targetIds[slot] != -1) {
                    GameState.effectX[slot] = GameState.targetX[slot];
                    GameState.effectY[slot] = GameState.targetY[slot] - 20;
                    GameState.objectStates[slot].hp = GameState.targetX[slot];
                    GameState.objectStates[slot].maxHp = GameState.targetY[slot];
                }
            }
        } else if (GameState.frame >= 4 && GameState.frame <= 7) {
            spawnEffect(135 + (GameState.frame - 4), 0, 2, 60, -20, 0);
            spawnEffect(135 + (GameState.frame - 4), 1, 2, 20, -60, 0);
            spawnEffect(135 + (GameState.frame - 4), 2, 2, -20, 20, 0);
            spawnEffect(135 + (GameState.frame - 4), 3, 2, -60, -20, 0);
            // Sparks in slots 4 to 8 alternate frame sets 127 and 131 at fixed offsets around the
            // player.
            spawnEffect(127 + (GameState.frame - 4), 4, 1, 60, 10, 0);
            spawnEffect(131 + (GameState.frame - 4), 5, 1, 20, -40, 0);
            spawnEffect(127 + (GameState.frame - 4), 6, 1, -20, 40, 0);
            spawnEffect(127 + (GameState.frame - 4), 7, 1, 0, -40, 0);
            spawnEffect(131 + (GameState.frame - 4), 8, 1, 60, -10, 0);
            for (int slot = 0; slot < 4; slot++) {
                if (GameState.targetIds[slot] != -1) {
                    GameState.effectX[slot] = GameState.targetX[slot];
                    GameState.effectY[slot] = GameState.targetY[slot] - 20;
                    GameState.objectStates[slot].hp = GameState.targetX[slot];
                    GameState.objectStates[slot].maxHp = GameState.targetY[slot];
                }
            }
        } else if (GameState.frame >= 8 && GameState.frame <= 11) {
            if (GameState.frame == 8) {
                resetSlots();
                stopAttack(0);
                stopAttack(1);
                stopAttack(2);
                stopAttack(3);
                // Frame 8 closes the four target boxes and opens one 120 by 40 box on the player
                // for the scattered sparks.
                startAttack(0, 0, GameState.posX, GameState.posY, 120, 40);
            }
            spawnEffect(127 + (GameState.frame - 8), 0, 1, 10, 15, 0);
            spawnEffect(131 + (GameState.frame - 8), 1, 1, -35, -25, 0);
            spawnEffect(127 + (GameState.frame - 8), 2, 1, -55, 0, 0);
            spawnEffect(131 + (GameState.frame - 8), 3, 1, 65, -10, 0);
            spawnEffect(127 + (GameState.frame - 8), 4, 1, 50, 10, 0);
            spawnEffect(131 + (GameState.frame - 8), 5, 1, 20, 55, 0);
            spawnEffect(127 + (GameState.frame - 8), 6, 1, 45, -30, 0);
            spawnEffect(131 + (GameState.frame - 8), 7, 1, -60, 35, 0);
            spawnEffect(127 + (GameState.frame - 8), 8, 1, -25, -45, 0);
        } else if (GameState.frame == 12) {
            resetSlots();
        }
        if (GameState.frame == 0) {
            GameState.animLength = 4;
        }
        spawnEffect(20 + GameState.frame % 4, 9, 0, 0, 0, 0);
    }


   /**
    * Action 31, 48 frames. After the opening circle, six meteors fall from frame 11 on, each
    * starting four frames after the previous one and each owning a pair of effect slots and an
    * attack slot for 14 frames. Meteors 1 and 5 share slots 0-1 and attack 0, meteors 2 and 6
    * share 4-5 and attack 1; their spans do not overlap.
    */
   public void advanceFrame() {
      GameState.frame++;
      if (GameState.frame > 47) {
         this.setMode(0);
         this.clearKeys();
         return;
      }
      // Frames below 3 cycle through the four anchors; later frames use the first slot.
      if (GameState.frame < 3) {
         this.loadUnitState(
            GameState.smallFrames[GameState.frame % 4].frame, GameState.smallFrames[GameState.frame % 4].positionX, GameState.smallFrames[GameState.frame % 4].positionY);
      } else {
         this.loadUnitState(GameState.castFrames[0].frame, GameState.castFrames[0].positionX, GameState.castFrames[0].positionY);
      }

      // Frames 0…10 — opening effects and loading of the meteor sheets.
      if (GameState.frame == 0) {
         GameState.animLength = 44;
         this.setLabel(0, "effect/ef73_circle".toCharArray());
         this.setLabel(1, "effect/ef10_star2".toCharArray());
         GameState.effectLayers[0] = -1;
         GameState.effectLayers[1] = 0;
      } else if (GameState.frame >= 1 && GameState.frame <= 3) {
         this.spawnEffect(159 + (GameState.frame - 1), 9, 0, 0, 0, 0);
         if (GameState.frame == 3) {
            this.spawnEffect(52, 1, 1, 16, -20, 0);
         }
      } else if (GameState.frame >= 4 && GameState.frame <= 6) {
         this.spawnEffect(53 + (GameState.frame - 4), 1, 1, 16, -20, 0);
      } else if (GameState.frame >= 7 && GameState.frame <= 9) {
         this.resetSlots();
         this.spawnEffect(161 - (GameState.frame - 7), 9, 0, 0, 0, 0);
      } else if (GameState.frame == 10) {
         this.resetSlots();
         this.setLabel(0, "effect/ef73_meteor".toCharArray());
         this.setLabel(1, "effect/ef73_exp0".toCharArray());
         if (!GameState.skipExp) {
            // With skipExp the second explosion sheet stays unloaded; the draw loops check
            // effectImages for null, so effects pointing at label 2 are not drawn.
            this.setLabel(2, "effect/ef73_exp1".toCharArray());
         }
      }

      // Frames 11…24 — first meteor (slot 0).
      if (GameState.frame == 11) {
         this.spawnEffect(146, 0, 0, 0, -GameState.posY, 0);
         this.spawnEffect(147, 1, 0, 7, -GameState.posY, 0);
      } else if (GameState.frame >= 12 && GameState.frame <= 13) {
         // Each fall step moves 15 pixels sideways and posY / 3 down from -posY, which is screen y
         // 0: with posY 120 the meteor is at y 0, 40 and 80 on frames 11, 12 and 13, and at frame
         // 14 it explodes at posY + 10, 45 pixels ahead.
         this.spawnEffect(146, 0, 0, 0 + 15 * (GameState.frame - 11), -GameState.posY + GameState.posY / 3 * (GameState.frame - 11), 0);
         this.spawnEffect(147, 1, 0, 0 + 15 * (GameState.frame - 11) + 7, -GameState.posY + GameState.posY / 3 * (GameState.frame - 11), 0);
      } else if (GameState.frame == 14) {
         GameState.effectVisible[0] = false;
         GameState.effectVisible[1] = false;
         this.spawnEffect(148, 0, 1, 45, 10, 0);
         if (GameState.facing == 0) {
            this.startAttack(0, 0, GameState.posX + 45, GameState.posY, 120, 48);
         } else {
            this.startAttack(0, 0, GameState.posX - 45, GameState.posY, 120, 48);
         }
      } else if (GameState.frame == 15) {
         this.spawnEffect(149, 0, 1, 45, 10, 0);
      } else if (GameState.frame == 16) {
         this.spawnEffect(150, 0, 1, 45, 0, 0);
      } else if (GameState.frame == 17) {
         this.spawnEffect(151, 0, 1, 45, 0, 0);
         this.spawnEffect(152, 1, 2, 45, 0, 0);
      } else if (GameState.frame >= 18 && GameState.frame <= 23) {
         if (GameState.frame == 18) {
            GameState.effectVisible[0] = false;
         }

         // Explosion frames 153 to 158 play in slot 1 once slot 0 is hidden at frame 18.
         this.spawnEffect(153 + (GameState.frame - 18), 1, 2, 45, 0, 0);
      } else if (GameState.frame == 24) {
         GameState.effectVisible[0] = false;
         GameState.effectVisible[1] = false;
         this.stopAttack(0);
      }

      // Frames 15…28 — second meteor (slot 4) starting at offsets +80/+87.
      if (GameState.frame == 15) {
         this.spawnEffect(146, 4, 0, 80, -GameState.posY, 0);
         this.spawnEffect(147, 5, 0, 87, -GameState.posY, 0);
      } else if (GameState.frame >= 16 && GameState.frame <= 17) {
         this.spawnEffect(146, 4, 0, 80 + 15 * (GameState.frame - 15), -GameState.posY + GameState.posY / 3 * (GameState.frame - 15), 0);
         this.spawnEffect(147, 5, 0, 80 + 15 * (GameState.frame - 15) + 7, -GameState.posY + GameState.posY / 3 * (GameState.frame - 15), 0);
      } else if (GameState.frame == 18) {
         GameState.effectVisible[4] = false;
         GameState.effectVisible[5] = false;
         this.spawnEffect(148, 4, 1, 125, 10, 0);
         if (GameState.facing == 0) {
            this.startAttack(1, 0, GameState.posX + 125, GameState.posY, 120, 48);
         } else {
            this.startAttack(1, 0, GameState.posX - 125, GameState.posY, 120, 48);
         }
      } else if (GameState.frame == 19) {
         this.spawnEffect(149, 4, 1, 125, 10, 0);
      } else if (GameState.frame == 20) {
         this.spawnEffect(150, 4, 1, 125, 0, 0);
      } else if (GameState.frame == 21) {
         this.spawnEffect(151, 4, 1, 125, 0, 0);
         this.spawnEffect(152, 5, 2, 125, 0, 0);
      } else if (GameState.frame >= 22 && GameState.frame <= 27) {
         if (GameState.frame == 22) {
            GameState.effectVisible[4] = false;
         }

         this.spawnEffect(153 + (GameState.frame - 22), 5, 2, 125, 0, 0);
      } else if (GameState.frame == 28) {
         GameState.effectVisible[4] = false;
         GameState.effectVisible[5] = false;
         this.stopAttack(1);
      }

      // Frames 19…32 — third meteor (slot 2) starting at offsets −45/−38.
      if (GameState.frame == 19) {
         // The third meteor starts 50 pixels higher than the first, at -posY - 50.
         this.spawnEffect(146, 2, 0, -45, -GameState.posY - 50, 0);
         this.spawnEffect(147, 3, 0, -38, -GameState.posY - 50, 0);
      } else if (GameState.frame >= 20 && GameState.frame <= 21) {
         this.spawnEffect(146, 2, 0, -45 + 15 * (GameState.frame - 19), -GameState.posY - 50 + GameState.posY / 3 * (GameState.frame - 19), 0);
         this.spawnEffect(147, 3, 0, -45 + 15 * (GameState.frame - 19) + 7, -GameState.posY - 50 + GameState.posY / 3 * (GameState.frame - 19), 0);
      } else if (GameState.frame == 22) {
         GameState.effectVisible[2] = false;
         GameState.effectVisible[3] = false;
         this.spawnEffect(148, 2, 1, 0, -40, 0);
         if (GameState.facing == 0) {
            this.startAttack(2, 0, GameState.posX, GameState.posY - 50, 120, 48);
         } else {
            this.startAttack(2, 0, GameState.posX, GameState.posY - 50, 120, 48);
         }
      } else if (GameState.frame == 23) {
         this.spawnEffect(149, 2, 1, 0, -40, 0);
      } else if (GameState.frame == 24) {
         this.spawnEffect(150, 2, 1, 0, -50, 0);
      } else if (GameState.frame == 25) {
         this.spawnEffect(151, 2, 1, 0, -50, 0);
         this.spawnEffect(152, 3, 2, 0, -50, 0);
      } else if (GameState.frame >= 26 && GameState.frame <= 31) {
         if (GameState.frame == 26) {
            GameState.effectVisible[2] = false;
         }

         this.spawnEffect(153 + (GameState.frame - 26), 3, 2, 0, -50, 0);
      } else if (GameState.frame == 32) {
         GameState.effectVisible[2] = false;
         GameState.effectVisible[3] = false;
         this.stopAttack(2);
      }

      // Frames 23…36 — fourth meteor (slot 6) starting at offsets −45/−38.
      if (GameState.frame == 23) {
         this.spawnEffect(146, 6, 0, -45, -(GameState.posY + 40), 0);
         this.spawnEffect(147, 7, 0, -38, -(GameState.posY + 40), 0);
      } else if (GameState.frame >= 24 && GameState.frame <= 25) {
         this.spawnEffect(146, 6, 0, -45 + 15 * (GameState.frame - 23), -GameState.posY + 40 + GameState.posY / 3 * (GameState.frame - 23), 0);
         this.spawnEffect(147, 7, 0, -45 + 15 * (GameState.frame - 23) + 7, -GameState.posY + 40 + GameState.posY / 3 * (GameState.frame - 23), 0);
      } else if (GameState.frame == 26) {
         GameState.effectVisible[6] = false;
         GameState.effectVisible[7] = false;
         this.spawnEffect(148, 6, 1, 0, 50, 0);
         if (GameState.facing == 0) {
            this.startAttack(3, 0, GameState.posX, GameState.posY + 40, 120, 48);
         } else {
            this.startAttack(3, 0, GameState.posX, GameState.posY + 40, 120, 48);
         }
      } else if (GameState.frame == 27) {
         this.spawnEffect(149, 6, 1, 0, 50, 0);
      } else if (GameState.frame == 28) {
         this.spawnEffect(150, 6, 1, 0, 40, 0);
      } else if (GameState.frame == 29) {
         this.spawnEffect(151, 6, 1, 0, 40, 0);
         this.spawnEffect(152, 7, 2, 0, 40, 0);
      } else if (GameState.frame >= 30 && GameState.frame <= 35) {
         if (GameState.frame == 30) {
            GameState.effectVisible[6] = false;
         }

         this.spawnEffect(153 + (GameState.frame - 30), 7, 2, 0, 40, 0);
      } else if (GameState.frame == 36) {
         GameState.effectVisible[6] = false;
         GameState.effectVisible[7] = false;
         this.stopAttack(3);
      }

      // Frames 27…40 — fifth meteor (slot 0) at the −130 / −85 offsets.
      if (GameState.frame == 27) {
         this.spawnEffect(146, 0, 0, -130, -(GameState.posY - 20), 0);
         this.spawnEffect(147, 1, 0, -123, -(GameState.posY - 20), 0);
      } else if (GameState.frame >= 28 && GameState.frame <= 29) {
         this.spawnEffect(146, 0, 0, -130 + 15 * (GameState.frame - 27), -GameState.posY - 20 + GameState.posY / 3 * (GameState.frame - 27), 0);
         this.spawnEffect(147, 1, 0, -130 + 15 * (GameState.frame - 27) + 7, -GameState.posY - 20 + GameState.posY / 3 * (GameState.frame - 27), 0);
      } else if (GameState.frame == 30) {
         GameState.effectVisible[0] = false;
         GameState.effectVisible[1] = false;
         this.spawnEffect(148, 0, 1, -85, -10, 0);
         if (GameState.facing == 0) {
            this.startAttack(0, 0, GameState.posX - 85, GameState.posY - 20, 120, 48);
         } else {
            this.startAttack(0, 0, GameState.posX + 85, GameState.posY - 20, 120, 48);
         }
      } else if (GameState.frame == 31) {
         this.spawnEffect(149, 0, 1, -85, -10, 0);
      } else if (GameState.frame == 32) {
         this.spawnEffect(150, 0, 1, -85, -20, 0);
      } else if (GameState.frame == 33) {
         this.spawnEffect(151, 0, 1, -85, -20, 0);
         this.spawnEffect(152, 1, 2, -85, -20, 0);
      } else if (GameState.frame >= 34 && GameState.frame <= 39) {
         if (GameState.frame == 34) {
            GameState.effectVisible[0] = false;
         }

         this.spawnEffect(153 + (GameState.frame - 34), 1, 2, -85, -20, 0);
      } else if (GameState.frame == 40) {
         GameState.effectVisible[0] = false;
         GameState.effectVisible[1] = false;
         this.stopAttack(0);
      }

      // Frames 31…44 — sixth meteor (slot 4) at the −90 / −45 offsets.
      if (GameState.frame == 31) {
         this.spawnEffect(146, 4, 0, -90, -GameState.posY + 25, 0);
         this.spawnEffect(147, 5, 0, -97, -GameState.posY + 25, 0);
      } else if (GameState.frame >= 32 && GameState.frame <= 33) {
         this.spawnEffect(146, 4, 0, -90 + 15 * (GameState.frame - 31), -GameState.posY + 25 + GameState.posY / 3 * (GameState.frame - 31), 0);
         this.spawnEffect(147, 5, 0, -90 + 15 * (GameState.frame - 31) + 7, -GameState.posY + 25 + GameState.posY / 3 * (GameState.frame - 31), 0);
      } else if (GameState.frame == 34) {
         GameState.effectVisible[4] = false;
         GameState.effectVisible[5] = false;
         this.spawnEffect(148, 4, 1, -45, 35, 0);
         if (GameState.facing == 0) {
            this.startAttack(1, 0, GameState.posX - 45, GameState.posY + 25, 120, 48);
         } else {
            this.startAttack(1, 0, GameState.posX + 45, GameState.posY + 25, 120, 48);
         }
      } else if (GameState.frame == 35) {
         this.spawnEffect(149, 4, 1, -45, 35, 0);
      } else if (GameState.frame == 36) {
         this.spawnEffect(150, 4, 1, -45, 25, 0);
      } else if (GameState.frame == 37) {
         this.spawnEffect(151, 4, 1, -45, 25, 0);
         this.spawnEffect(152, 5, 2, -45, 25, 0);
      } else if (GameState.frame >= 38 && GameState.frame <= 43) {
         if (GameState.frame == 38) {
            GameState.effectVisible[4] = false;
         }

         this.spawnEffect(153 + (GameState.frame - 38), 5, 2, -45, 25, 0);
      } else if (GameState.frame == 44) {
         GameState.effectVisible[4] = false;
         GameState.effectVisible[5] = false;
         // Frame 44 is the last event. GameState.animLength = 44 set at frame 0 matches it; frames
         // 45 to 47 only replay the unit pose.
         this.stopAttack(1);
      }
   }

   /**
    * Action 32, a screen-wide wind: the box at frame 1 is screenWidth by screenHeight centred on
    * the player, and from frame 2 five whirlwinds cycle in slots 0 to 4, one on the player and
    * four 80 pixels out on the diagonals.
    */
   public void advanceWindFrame() {
      GameState.frame++;
      if (GameState.frame > 16) {
         this.setMode(0);
         this.clearKeys();
         return;
      }
      this.loadUnitState(
         GameState.smallFrames[GameState.frame % 4].frame, GameState.smallFrames[GameState.frame % 4].positionX, GameState.smallFrames[GameState.frame % 4].positionY);
      if (GameState.frame == 0) {
         this.setLabel(0, "effect/ef63_circle".toCharArray());
         this.setLabel(1, "effect/ef63_wind".toCharArray());
         GameState.effectLayers[0] = 6;
         GameState.effectLayers[1] = 0;
         this.spawnEffect(143, 9, 0, 0, 0, 0);
      } else if (GameState.frame == 1) {
         if (GameState.facing == 0) {
            // Both facing branches open the same box.
            this.startAttack(0, 0, GameState.posX, GameState.posY, GameState.screenWidth, GameState.screenHeight);
         } else {
            this.startAttack(0, 0, GameState.posX, GameState.posY, GameState.screenWidth, GameState.screenHeight);
         }

         this.spawnEffect(144, 9, 0, 0, 0, 0);
      } else if (GameState.frame == 16) {
         this.resetSlots();
         this.stopAttack(0);
      }

      if (GameState.frame == 0) {
         GameState.animLength = 16;
      } else if (GameState.frame > 1) {
         this.spawnEffect(139 + GameState.frame % 4, 0, 1, 0, 0, 0);
         this.spawnEffect(139 + GameState.frame % 4, 1, 1, -80, -40, 0);
         this.spawnEffect(139 + GameState.frame % 4, 2, 1, -80, 40, 0);
         this.spawnEffect(139 + GameState.frame % 4, 3, 1, 80, -40, 0);
         this.spawnEffect(139 + GameState.frame % 4, 4, 1, 80, 40, 0);
         this.spawnEffect(145, 9, 0, 0, 0, 0);
      }
   }

   // Draws the repeating strip effects of actions 12, 13 and 22, tiled out to the clip edges.
   public void drawEffectFrame(int a, int width, int b) {
      // Only the second argument is used, as the layer passed to each draw; a and b are ignored.
      // Each strip draws one tile at the head point and then walks out in both directions until
      // the next tile would be past the screen edge.
      if (GameState.actionType == 12) {
         if (GameState.frame >= 1 && GameState.frame <= 2) {
            int facing = GameState.facing;
            byte mode = 2;
            if (facing == 1) {
               // Frames 1-2 of action 12: 38 by 45 tiles cut at x 38 * frame from label 1, stepped
               // 38 pixels sideways and 10 vertically per tile for a diagonal strip; facing 1
               // starts 40 pixels left of the head point and mirrors the slope.
               game.effects.drawAnchoredImage(GameState.posX + GameState.headX - 40, GameState.posY + GameState.headY, 38, 45, GameState.effectImages[1], 38 * GameState.frame, 80, facing, mode, 0, width);

               // This loop stops when the next tile would be past the right edge or more than 10
               // pixels below the bottom.
               for (int step = 1; GameState.posX + GameState.headX - 40 - 38 * step < GameState.screenWidth && GameState.posY + GameState.headY + 10 * step < GameState.screenHeight + 10; step++) {
                  game.effects.drawAnchoredImage(
                     GameState.posX + GameState.headX - 40 - 38 * step, GameState.posY + GameState.headY + 10 * step, 38, 45, GameState.effectImages[1], 38 * GameState.frame, 80, facing, mode, 0, width
                  );
               }

               for (int step = 1; GameState.posX + GameState.headX - 40 + 38 * step > 0 && GameState.posY + GameState.headY - 10 * step > 0; step++) {
                  game.effects.drawAnchoredImage(
                     GameState.posX + GameState.headX - 40 + 38 * step, GameState.posY + GameState.headY - 10 * step, 38, 45, GameState.effectImages[1], 38 * GameState.frame, 80, facing, mode, 0, width
                  );
               }
            } else {
               game.effects.drawAnchoredImage(GameState.posX + GameState.headX + 40, GameState.posY + GameState.headY, 38, 45, GameState.effectImages[1], 38 * GameState.frame, 80, facing, mode, 0, width);

               for (int step = 1; GameState.posX + GameState.headX + 40 - 38 * step < GameState.screenWidth && GameState.posY + GameState.headY - 10 * step > 0; step++) {
                  game.effects.drawAnchoredImage(
                     GameState.posX + GameState.headX + 40 - 38 * step, GameState.posY + GameState.headY - 10 * step, 38, 45, GameState.effectImages[1], 38 * GameState.frame, 80, facing, mode, 0, width
                  );
               }

               for (int step = 1; GameState.posX + GameState.headX + 40 + 38 * step > 0 && GameState.posY + GameState.headY + 10 * step < GameState.screenHeight + 10; step++) {
                  game.effects.drawAnchoredImage(
                     GameState.posX + GameState.headX + 40 + 38 * step, GameState.posY + GameState.headY + 10 * step, 38, 45, GameState.effectImages[1], 38 * GameState.frame, 80, facing, mode, 0, width
                  );
               }
            }
         }

         // Frames 3-4 draw a steep strip of 45 by 38 tiles, 10 pixels sideways and 38 vertically
         // per step, cut from x 156 and y 38 * (frame - 2). The flip is the opposite of facing.
         if (GameState.frame >= 3 && GameState.frame <= 4) {
            byte flip;
            if (GameState.facing != 0) {
               flip = 0;
            } else {
               flip = 1;
            }

            byte mode = 2;
            if (flip == 1) {
               game.effects
                  .drawAnchoredImage(GameState.posX + GameState.headX + 40, GameState.posY + GameState.headY, 45, 38, GameState.effectImages[1], 156, 38 * (GameState.frame - 2), flip, mode, 0, width);

               for (int step = 1; GameState.posX + GameState.headX + 40 + 10 * step < GameState.screenWidth && GameState.posY + GameState.headY - 38 * step > 0; step++) {
                  game.effects
                     .drawAnchoredImage(
                        GameState.posX + GameState.headX + 40 + 10 * step,
                        GameState.posY + GameState.headY - 38 * step,
                        45,
                        38,
                        GameState.effectImages[1],
                        156,
                        38 * (GameState.frame - 2),
                        flip,
                        mode,
                        0,
                        width
                     );
               }

               for (int step = 1;
                  GameState.posX + GameState.headX + 40 - 10 * step > 0 && GameState.posY + GameState.headY + 38 * step < GameState.screenHeight + 38;
                  step++
               ) {
                  game.effects
                     .drawAnchoredImage(
                        GameState.posX + GameState.headX + 40 - 10 * step,
                        GameState.posY + GameState.headY + 38 * step,
                        45,
                        38,
                        GameState.effectImages[1],
                        156,
                        38 * (GameState.frame - 2),
                        flip,
                        mode,
                        0,
                        width
                     );
               }
            } else {
               game.effects
                  .drawAnchoredImage(GameState.posX + GameState.headX - 40, GameState.posY + GameState.headY, 45, 38, GameState.effectImages[1], 156, 38 * (GameState.frame - 2), flip, mode, 0, width);

               for (int step = 1; GameState.posX + GameState.headX - 40 - 10 * step < GameState.screenWidth && GameState.posY + GameState.headY - 38 * step > 0; step++) {
                  game.effects
                     .drawAnchoredImage(
                        GameState.posX + GameState.headX - 40 - 10 * step,
                        GameState.posY + GameState.headY - 38 * step,
                        45,
                        38,
                        GameState.effectImages[1],
                        156,
                        38 * (GameState.frame - 2),
                        flip,
                        mode,
                        0,
                        width
                     );
               }

               for (int step = 1;
                  GameState.posX + GameState.headX - 40 + 10 * step > 0 && GameState.posY + GameState.headY + 38 * step < GameState.screenHeight + 38;
                  step++
               ) {
                  game.effects
                     .drawAnchoredImage(
                        GameState.posX + GameState.headX - 40 + 10 * step,
                        GameState.posY + GameState.headY + 38 * step,
                        45,
                        38,
                        GameState.effectImages[1],
                        156,
                        38 * (GameState.frame - 2),
                        flip,
                        mode,
                        0,
                        width
                     );
               }
            }
         } else if (GameState.frame >= 6 && GameState.frame <= 8) {
            // Frames 6-8: a level row of 40 by 34 tiles through the head point, cut at x 40 *
            // (frame - 6), reaching one tile past each edge.
            int facing = GameState.facing;
            byte mode = 2;
            game.effects.drawAnchoredImage(GameState.posX + GameState.headX, GameState.posY + GameState.headY, 40, 34, GameState.effectImages[1], 40 * (GameState.frame - 6), 0, facing, mode, 0, width);

            // Steps continue while the tile still starts right of -40, so the row reaches just off
            // screen.
            for (int step = 1; GameState.posX + GameState.headX - 40 * step > -40; step++) {
               game.effects.drawAnchoredImage(GameState.posX + GameState.headX - 40 * step, GameState.posY + GameState.headY, 40, 34, GameState.effectImages[1], 40 * (GameState.frame - 6), 0, facing, mode, 0, width);
            }

            for (int step = 1; GameState.posX + GameState.headX + 40 * step < GameState.screenWidth + 40; step++) {
               game.effects.drawAnchoredImage(GameState.posX + GameState.headX + 40 * step, GameState.posY + GameState.headY, 40, 34, GameState.effectImages[1], 40 * (GameState.frame - 6), 0, facing, mode, 0, width);
            }
         }
      }

      if (GameState.actionType == 13) {
         if (GameState.frame >= 3 && GameState.frame <= 5) {
            int facing = GameState.facing;
            byte mode = 2;
            // Action 13 frames 3-5 draw a level row 4 pixels above the head point; frames 9-11
            // draw a vertical column 40 pixels ahead.
            game.effects.drawAnchoredImage(GameState.posX + GameState.headX, GameState.posY + GameState.headY - 4, 40, 34, GameState.effectImages[1], 40 * (GameState.frame - 3), 0, facing, mode, 0, width);

            for (int step = 1; GameState.posX + GameState.headX - 40 * step > -40; step++) {
               game.effects.drawAnchoredImage(GameState.posX + GameState.headX - 40 * step, GameState.posY + GameState.headY - 4, 40, 34, GameState.effectImages[1], 40 * (GameState.frame - 3), 0, facing, mode, 0, width);
            }

            for (int step = 1; GameState.posX + GameState.headX + 40 * step < GameState.screenWidth + 40; step++) {
               game.effects.drawAnchoredImage(GameState.posX + GameState.headX + 40 * step, GameState.posY + GameState.headY - 4, 40, 34, GameState.effectImages[1], 40 * (GameState.frame - 3), 0, facing, mode, 0, width);
            }
         } else if (GameState.frame >= 9 && GameState.frame <= 11) {
            int shiftX = 0;
            int facing = GameState.facing;
            byte mode = 2;
            if (GameState.facing == 0) {
               shiftX = 40;
            } else {
               shiftX = -40;
            }

            // The column's source y is 40 * (frame - 8), so frames 9, 10 and 11 use rows 40, 80
            // and 120 of the sheet.
            game.effects.drawAnchoredImage(GameState.posX + GameState.headX + shiftX, GameState.posY + GameState.headY, 34, 40, GameState.effectImages[1], 121, 40 * (GameState.frame - 8), facing, mode, 0, width);

            for (int step = 1; GameState.posY + GameState.headY - 40 * step > -40; step++) {
               game.effects.drawAnchoredImage(GameState.posX + GameState.headX + shiftX, GameState.posY + GameState.headY - 40 * step, 34, 40, GameState.effectImages[1], 121, 40 * (GameState.frame - 8), facing, mode, 0, width);
            }

            for (int step = 1; GameState.posY + GameState.headY + 40 * step < GameState.screenHeight + 40; step++) {
               game.effects.drawAnchoredImage(GameState.posX + GameState.headX + shiftX, GameState.posY + GameState.headY + 40 * step, 34, 40, GameState.effectImages[1], 121, 40 * (GameState.frame - 8), facing, mode, 0, width);
            }
         }
      }

      if (GameState.actionType == 22) {
         if (GameState.frame >= 12 && GameState.frame <= 14) {
            int facing = GameState.facing;
            byte mode = 2;
            // Action 22 frames 12-14: a level row plus one large image from label 0 drawn at
            // objectStates[0].hp, the x of the box opened at frame 12, at three sizes shrinking
            // from 180 by 110 to 114 by 36.
            game.effects.drawAnchoredImage(GameState.posX + GameState.headX, GameState.posY + GameState.headY, 40, 34, GameState.effectImages[1], 40 * (GameState.frame - 12), 0, facing, mode, 0, width);

            for (int step = 1; GameState.posX + GameState.headX - 40 * step > -40; step++) {
               game.effects.drawAnchoredImage(GameState.posX + GameState.headX - 40 * step, GameState.posY + GameState.headY, 40, 34, GameState.effectImages[1], 40 * (GameState.frame - 12), 0, facing, mode, 0, width);
            }

            for (int step = 1; GameState.posX + GameState.headX + 40 * step < GameState.screenWidth + 40; step++) {
               game.effects.drawAnchoredImage(GameState.posX + GameState.headX + 40 * step, GameState.posY + GameState.headY, 40, 34, GameState.effectImages[1], 40 * (GameState.frame - 12), 0, facing, mode, 0, width);
            }

            if (GameState.frame == 12) {
               game.effects.drawAnchoredImage(GameState.objectStates[0].hp, GameState.posY + GameState.headY - 17, 180, 110, GameState.effectImages[0], 0, 0, facing, (byte)1, 0, width);
            } else if (GameState.frame == 13) {
               game.effects.drawAnchoredImage(GameState.objectStates[0].hp, GameState.posY + GameState.headY - 18, 159, 95, GameState.effectImages[0], 181, 0, facing, (byte)1, 0, width);
            } else {
               game.effects.drawAnchoredImage(GameState.objectStates[0].hp, GameState.posY + GameState.headY - 19, 114, 36, GameState.effectImages[0], 181, 96, facing, (byte)1, 0, width);
            }
         }
      }
   }
    /**
     * Draws a number of different animations related to skills, weapons, using items and magic.
     */


    
    
    
    
    /**
     * Draw special effects that are set during the animation of an attack.
     * 
     * @param row     Not used here.
     * @param layer   Determines drawing order - used to give effects transparency.
     * @param option  Not used here.
     */
    public void drawEffects(int row, int layer, int option)
    {
        //Draw special effects that are set depending on skill/magic being used:
        if(GameState.actionType == 18)
        {
            // Frames 21-23 of action 18 draw the fourth strike's columns above slots 4 and 5:
            // copies 40 pixels apart from the slot's y up past the top, widths shrinking 52, 50,
            // 48 and 30, 24, 18, source x stepping 0, 53, 104 and 0, 31, 56.
            int x2=0,y2=0,k=0,index2=0;

            if(GameState.frame >= 21 && GameState.frame <= 23)
            {
                if(GameState.frame == 22)
                {
                    x2 = 53;
                    y2 = 31;
                }
                else if(GameState.frame == 23)
                {
                    x2 = 104;
                    y2 = 56;
                }

                index2=GameState.frame-21;

                for(k=0;GameState.effectY[4]-40*k > -40;k++)
                {
                    game.effects.drawAnchoredImage(GameState.effectX[4],GameState.effectY[4]-19-40*k,52-2*index2,40,GameState.effectImages[1],x2,0,GameState.effectFacing[4],GameState.partAnchor[4],0,layer);
                    game.effects.drawAnchoredImage(GameState.effectX[5],GameState.effectY[5]-19-40*k,30-6*index2,40,GameState.effectImages[2],y2,0,GameState.effectFacing[5],GameState.partAnchor[5],0,layer);
                }
            }

            //Parts 6 and 7:
            if(GameState.effectVisible[6] && GameState.effectImages[GameState.partImage[6]] != null)
                game.effects.drawAnchoredImage(GameState.effectX[6],GameState.effectY[6],GameState.effectWidth[6],GameState.effectHeight[6],GameState.effectImages[GameState.partImage[6]],GameState.effectSrcX[6],GameState.effectSrcY[6],GameState.effectFacing[6],GameState.partAnchor[6],0,layer);
            // From frame 20 of action 18 the loop in drawFrame skips slots 6 and 7, so these two
            // draws are where they appear, after the strike columns.
            if(GameState.effectVisible[7] && GameState.effectImages[GameState.partImage[7]] != null)
                game.effects.drawAnchoredImage(GameState.effectX[7],GameState.effectY[7],GameState.effectWidth[7],GameState.effectHeight[7],GameState.effectImages[GameState.partImage[7]],GameState.effectSrcX[7],GameState.effectSrcY[7],GameState.effectFacing[7],GameState.partAnchor[7],0,layer);
        }
        //-------------------------------------------------------------------------------------------
        //Rows of tiles repeated horizontally and vertically across the screen:
        if(GameState.actionType == 26 && GameState.frame >= 18 && GameState.frame <= 20)
        {
            // Frames 18-20 of action 26 hold the first tiles of the cross: a level row through the
            // head point and a vertical column at objectStates[0].hp, the x of the box opened at
            // frame 18, plus the large label-0 image there.
            int index=GameState.facing;
            game.effects.drawAnchoredImage(GameState.posX+GameState.headX,GameState.posY+GameState.headY,40,34,GameState.effectImages[1],40,0,index,2,0,layer);
            for(int k=1;GameState.posX+GameState.headX-40*k > -40;k++)
                game.effects.drawAnchoredImage(GameState.posX+GameState.headX-40*k,GameState.posY+GameState.headY,40,34,GameState.effectImages[1],40,0,index,2,0,layer);
            for(int k=1;GameState.posX+GameState.headX+40*k < GameState.screenWidth+40;k++)
                game.effects.drawAnchoredImage(GameState.posX+GameState.headX+40*k,GameState.posY+GameState.headY,40,34,GameState.effectImages[1],40,0,index,2,0,layer);
            
            game.effects.drawAnchoredImage(GameState.objectStates[0].hp,GameState.posY+GameState.headY,34,40,GameState.effectImages[1],34,34,index,2,0,layer);
            for(int k=1;GameState.posY+GameState.headY-40*k > -40;k++)
                game.effects.drawAnchoredImage(GameState.objectStates[0].hp,GameState.posY+GameState.headY-40*k,34,40,GameState.effectImages[1],34,34,index,2,0,layer);
            for(int k=1;GameState.posY+GameState.headY+40*k < GameState.screenHeight+40;k++)
                game.effects.drawAnchoredImage(GameState.objectStates[0].hp,GameState.posY+GameState.headY+40*k,34,40,GameState.effectImages[1],34,34,index,2,0,layer);
            
            game.effects.drawAnchoredImage(GameState.objectStates[0].hp,GameState.posY+GameState.headY-17,180,110,GameState.effectImages[0],0,0,index,1,0,layer);
        }
        // Frames 21-23 step the cross through its next tiles, with source x 40 * (frame - 21) and
        // 34 * (frame - 21), and shrink the large image over three sizes.
        if(GameState.actionType == 26 && GameState.frame >= 21 && GameState.frame <= 23)
        {
            int index=GameState.facing;
            game.effects.drawAnchoredImage(GameState.posX+GameState.headX,GameState.posY+GameState.headY,40,34,GameState.effectImages[1],40*(GameState.frame-21),0,index,2,0,layer);
            for(int k=1;GameState.posX+GameState.headX-40*k > -40;k++)
                game.effects.drawAnchoredImage(GameState.posX+GameState.headX-40*k,GameState.posY+GameState.headY,40,34,GameState.effectImages[1],40*(GameState.frame-21),0,index,2,0,layer);
            for(int k=1;GameState.posX+GameState.headX+40*k < GameState.screenWidth+40;k++)
                game.effects.drawAnchoredImage(GameState.posX+GameState.headX+40*k,GameState.posY+GameState.headY,40,34,GameState.effectImages[1],40*(GameState.frame-21),0,index,2,0,layer);
            
            game.effects.drawAnchoredImage(GameState.objectStates[0].hp,GameState.posY+GameState.headY,34,40,GameState.effectImages[1],34*(GameState.frame-21),34,index,2,0,layer);
            for(int k=1;GameState.posY+GameState.headY-40*k > -40;k++)
                game.effects.drawAnchoredImage(GameState.objectStates[0].hp,GameState.posY+GameState.headY-40*k,34,40,GameState.effectImages[1],34*(GameState.frame-21),34,index,2,0,layer);
            for(int k=1;GameState.posY+GameState.headY+40*k < GameState.screenHeight+40;k++)
                game.effects.drawAnchoredImage(GameState.objectStates[0].hp,GameState.posY+GameState.headY+40*k,34,40,GameState.effectImages[1],34*(GameState.frame-21),34,index,2,0,layer);
            
            if(GameState.frame == 21)
                game.effects.drawAnchoredImage(GameState.objectStates[0].hp,GameState.posY+GameState.headY-17,180,110,GameState.effectImages[0],0,0,index,1,0,layer);
            else if(GameState.frame == 22)
                game.effects.drawAnchoredImage(GameState.objectStates[0].hp,GameState.posY+GameState.headY-18,159,95,GameState.effectImages[0],181,0,index,1,0,layer);
            else
                game.effects.drawAnchoredImage(GameState.objectStates[0].hp,GameState.posY+GameState.headY-19,114,36,GameState.effectImages[0],181,96,index,1,0,layer);
            
        }
    }
    //----------------------------------------------------------------------------------------------
    /**
     * Used to draw status bars, experience values, status marks and damage/healed values.
     * @param layer  Determines drawing order - used to give effects transparency.
     */
    public void drawStatusBars(int layer)
    {
        //Draw the bars:
        game.effects.setColorIndexed(255,0,0);
        
        // Each bar rises as its timer falls: y is posY + jumpY - 50 + timer * 2, so a timer of 10
        // draws 30 pixels above the feet and a timer of 1 draws 48 above.
        if(GameState.hitBarTimer > 0)
            game.effects.drawAnchoredImage(GameState.posX,GameState.posY+GameState.jumpY-50+GameState.hitBarTimer*2,34,13,GameState.barImage,0,55,0,2,0,0);
        if(GameState.avoidBarTimer > 0)
            game.effects.drawAnchoredImage(GameState.posX,GameState.posY+GameState.jumpY-34+GameState.avoidBarTimer*2,50,25,GameState.barImage,34,55,0,2,0,0);
        
        // The crit bar and its expPoints number are shown only during action 14.
        if(GameState.critBarTimer > 0 && GameState.actionType==14)
        {
            game.effects.drawAnchoredImage(GameState.posX,GameState.posY+GameState.jumpY-34+GameState.critBarTimer*2,40,16,GameState.barImage,0,79,0,2,0,0);
            game.effects.drawMediumDigits(GameState.posX,GameState.posY+GameState.jumpY-50+GameState.critBarTimer*2,GameState.expPoints,1);
        }
        
        // During actions 2 and 3 expPoints rises 2 pixels per frame from 40 above the player.
        if(GameState.expPoints > 0 && (GameState.actionType==2 || GameState.actionType==3) )
            game.effects.drawMediumDigits( GameState.posX, GameState.posY+GameState.jumpY- 40-GameState.frame*2, GameState.expPoints, 1 );
        
        // The gain shown is expGain times (expBonus / 500 + 1); with expBonus 1200 it is three
        // times expGain.
        if(GameState.enemyExp > 0 && GameState.expTimer > 1)
            game.effects.drawMediumDigits( GameState.posX, GameState.posY+GameState.jumpY- 55+GameState.expTimer*2, GameState.expGain*(GameState.expBonus/500+1),1 );//exp gain showing
        
        //Draw a character to indicate status change:
        if(GameState.statusMark > 0 || GameState.statusLevel > 0)
        {
            // Marks are tested from the highest down: statusMark must match exactly, while
            // statusLevel only needs to be greater. With statusMark 0 and statusLevel 3 the first
            // test that passes is statusLevel > 2, which draws the cut at x 172. Facing 1 mirrors
            // the two offset marks to the left.
            if(GameState.facing == 0)
            {
                     if(GameState.statusMark == 6 || GameState.statusLevel > 6)game.effects.drawAnchoredImage(GameState.posX+GameState.headX+25,GameState.posY+GameState.headY+GameState.jumpY-14,25,36,GameState.effectImage,0  ,0 ,GameState.facing,2,0,layer);
                else if(GameState.statusMark == 5 || GameState.statusLevel > 5)game.effects.drawAnchoredImage(GameState.posX+GameState.headX+ 7,GameState.posY+GameState.headY+GameState.jumpY- 2,43,48,GameState.effectImage,26 ,0 ,GameState.facing,2,0,layer);
                else if(GameState.statusMark == 4 || GameState.statusLevel > 4)game.effects.drawAnchoredImage(GameState.posX+GameState.headX   ,GameState.posY+GameState.headY+GameState.jumpY   ,50,50,GameState.effectImage,70 ,0 ,GameState.facing,2,0,layer);
                else if(GameState.statusMark == 3 || GameState.statusLevel > 3)game.effects.drawAnchoredImage(GameState.posX+GameState.headX   ,GameState.posY+GameState.headY+GameState.jumpY   ,50,50,GameState.effectImage,121,0 ,GameState.facing,2,0,layer);
                else if(GameState.statusMark == 2 || GameState.statusLevel > 2)game.effects.drawAnchoredImage(GameState.posX+GameState.headX   ,GameState.posY+GameState.headY+GameState.jumpY   ,43,50,GameState.effectImage,172,0 ,GameState.facing,2,0,layer);
                else if(GameState.statusMark == 1 || GameState.statusLevel > 1)game.effects.drawAnchoredImage(GameState.posX+GameState.headX   ,GameState.posY+GameState.headY+GameState.jumpY   ,20,31,GameState.effectImage,216,19,GameState.facing,2,0,layer);
            }
            else
            {
                     if(GameState.statusMark == 6 || GameState.statusLevel > 6)game.effects.drawAnchoredImage(GameState.posX+GameState.headX-25,GameState.posY+GameState.headY+GameState.jumpY-14,25,36,GameState.effectImage,0  ,0 ,GameState.facing,2,0,layer);
                else if(GameState.statusMark == 5 || GameState.statusLevel > 5)game.effects.drawAnchoredImage(GameState.posX+GameState.headX- 7,GameState.posY+GameState.headY+GameState.jumpY- 2,43,48,GameState.effectImage,26 ,0 ,GameState.facing,2,0,layer);
                else if(GameState.statusMark == 4 || GameState.statusLevel > 4)game.effects.drawAnchoredImage(GameState.posX+GameState.headX   ,GameState.posY+GameState.headY+GameState.jumpY   ,50,50,GameState.effectImage,70 ,0 ,GameState.facing,2,0,layer);
                else if(GameState.statusMark == 3 || GameState.statusLevel > 3)game.effects.drawAnchoredImage(GameState.posX+GameState.headX   ,GameState.posY+GameState.headY+GameState.jumpY   ,50,50,GameState.effectImage,121,0 ,GameState.facing,2,0,layer);
                else if(GameState.statusMark == 2 || GameState.statusLevel > 2)game.effects.drawAnchoredImage(GameState.posX+GameState.headX   ,GameState.posY+GameState.headY+GameState.jumpY   ,43,50,GameState.effectImage,172,0 ,GameState.facing,2,0,layer);
                else if(GameState.statusMark == 1 || GameState.statusLevel > 1)game.effects.drawAnchoredImage(GameState.posX+GameState.headX   ,GameState.posY+GameState.headY+GameState.jumpY   ,20,31,GameState.effectImage,216,19,GameState.facing,2,0,layer);
            }
        }
        // effectType above 2, such as the 20 set by levelUp, draws drawAssistEffect(1) in place of
        // the damage and heal popups below.
        game.effects.setColorIndexed(0,255,255);
        
        //Draw damage values:
        if(GameState.effectType > 2)
            drawAssistEffect(1);
        else
        {
            // HP and MP popups share one spot: the HP amount wins when it is at least the MP
            // amount, otherwise the MP amount is shown. A heal of 12 HP and 30 MP in the same tick
            // shows 30.
            if(drawX > 0 && animFrame2 > 0 && animFrame2 >= animDelay)
                game.effects.drawTinyDigits( GameState.posX, GameState.posY+GameState.jumpY- 55+drawX*2,animFrame2, 3);//damage
            else if(drawX2 > 0 && animDelay > 0 && animDelay > animFrame2 )
                game.effects.drawTinyDigits( GameState.posX, GameState.posY+GameState.jumpY- 55+drawX2*2,animDelay, 1 );//heal
        }
    }
    //-------------------------------------------------------------------------------------------------------------------------------------------------------------
    //Draw the character sprite frame used during the attack animation:
    public void drawFrame()
    {
        // Draw order: shadow, slot 9, body pieces and aura, effect slots 0 to 8, the strip
        // effects, then bars and popups unless the screen mode is 14; later draws land on top.
        int row = 0, option = 0;
        int effectLayer = 0, statusLayer;
        
        // attackState is the third value of the current pose, stored by loadUnitState; the shadow
        // and the body pieces are drawn only when it is 1.
        if(GameState.attackState == 1)
            game.effects.drawAnchoredImage(GameState.posX,GameState.posY+2,24,11,GameState.shadowImage,0,0,GameState.facing,2,0,4);
        
        //Effects related to Skills:
        if( GameState.skillLevels[7]<1 )
            effectLayer=0;
        else if( GameState.debuffType == 1 )
            effectLayer=11;
        else if( GameState.debuffType == 2 )
            effectLayer=17;
        else if( GameState.debuffType == 3 )
            effectLayer=21;
        else if( GameState.enemyExp > 0 )
            effectLayer=20;
        else if( GameState.attackBuff > 0 )
            effectLayer=18;
        else if( GameState.defenseBuff > 0 )
            effectLayer=19;
        else
            effectLayer=0;
        
        // The body layer is picked by priority: 0 below skill level 1 in skillLevels[7], then
        // debuffType 1 to 3, then a pending exp gain, then the attack and defense buffs. Effects
        // use layer 13 once skillLevels[9] is 1, otherwise 15.
        if( GameState.skillLevels[9]>=1 )
            statusLayer=13;
        else
            statusLayer=15;
        
        // effectType above 2 (levelUp sets 20) draws the level-up glow under the body.
        if( GameState.effectType > 2 )
            drawAssistEffect(0);
        //----------------------------------------------------------------------
        
        if(GameState.actionType == 18)
        {
            int x2=0,y2=0,k=0,index2=0;
            
            // Frames 11-14 of action 18 draw thin 9 by 10 columns above slots 0, 1, 2 and 9, the
            // four fire points, cut at x 10 * (frame - 11) from label 0, the line sheet loaded at
            // frame 10.
            if(GameState.frame >= 11 && GameState.frame <= 14)
            {
                for( k = 1; GameState.effectY[0]-10*k > -10; k++)
                    game.effects.drawAnchoredImage( GameState.effectX[0], GameState.effectY[0]-10*k, 9, 10, GameState.effectImages[0],  10*( GameState.frame-11 ), 0, GameState.effectFacing[0], GameState.partAnchor[0], 0 , statusLayer );
                for( k = 1; GameState.effectY[1]-10*k > -10; k++)
                    game.effects.drawAnchoredImage( GameState.effectX[1], GameState.effectY[1]-10*k, 9, 10, GameState.effectImages[0],  10*( GameState.frame-11 ), 0, GameState.effectFacing[1], GameState.partAnchor[1], 0 , statusLayer );
                for( k = 1; GameState.effectY[2]-10*k > -10; k++)
                    game.effects.drawAnchoredImage( GameState.effectX[2], GameState.effectY[2]-10*k, 9, 10, GameState.effectImages[0],  10*( GameState.frame-11 ), 0, GameState.effectFacing[2], GameState.partAnchor[2], 0 , statusLayer );
                for( row = 1; GameState.effectY[9]-10*row > -10; row++)
                    game.effects.drawAnchoredImage( GameState.effectX[9], GameState.effectY[9]-10*row, 9, 10, GameState.effectImages[0],  10*( GameState.frame-11 ), 0, GameState.effectFacing[9], GameState.partAnchor[9], 0 , statusLayer );
            }
            
            // Frames 15-17 and 19-21 draw the first and third strikes' columns above slots 0 and
            // 1; frames 17-19 below draw the second strike above slots 4 and 5, and drawEffects
            // adds the fourth.
            if( GameState.frame >= 15 && GameState.frame <= 17 || GameState.frame >= 19 && GameState.frame <= 21)
            {
                if(GameState.frame == 16 || GameState.frame == 20)
                {
                    x2 = 53;
                    y2 = 31;
                }
                else if(GameState.frame == 17 || GameState.frame == 21)
                {
                    x2 = 104;
                    y2 = 56;
                }

                if(GameState.frame >= 19)
                    index2=GameState.frame-19;
                else
                    index2=GameState.frame-15;

                // Each column repeats its cut every 40 pixels from 19 above the slot up past the
                // top of the screen; the widths shrink by 2 and 6 pixels per frame so the strike
                // thins out.
                for( row = 0; GameState.effectY[0]-40*row > -40; row++)
                {
                    game.effects.drawAnchoredImage( GameState.effectX[0],GameState.effectY[0]-19-40*row,52-2*index2,40,GameState.effectImages[1],x2,0,GameState.effectFacing[0],GameState.partAnchor[0],0,statusLayer);
                    game.effects.drawAnchoredImage( GameState.effectX[1],GameState.effectY[1]-19-40*row,30-6*index2,40,GameState.effectImages[2],y2,0,GameState.effectFacing[1],GameState.partAnchor[1],0,statusLayer);
                }
            }
            
            if( GameState.frame >= 17 && GameState.frame <= 19)
            {
                if(GameState.frame == 18)
                {  x2 = 53; y2 = 31; }
                else if(GameState.frame == 19)
                {  x2 = 104; y2 = 56; }
                else
                {  x2 = 0; y2 = 0; }

                index2=GameState.frame-17;

                for( row = 0; GameState.effectY[4]-40*row > -40; row++)
                {
                    game.effects.drawAnchoredImage( GameState.effectX[4], GameState.effectY[4]-19-40*row, 52-2*index2, 40, GameState.effectImages[1], x2, 0, GameState.effectFacing[4], GameState.partAnchor[4], 0, statusLayer );
                    game.effects.drawAnchoredImage( GameState.effectX[5], GameState.effectY[5]-19-40*row, 30-6*index2, 40, GameState.effectImages[2], y2, 0, GameState.effectFacing[5], GameState.partAnchor[5], 0, statusLayer );
                }
            }
        }
        //------------------------------------------------------------------------------------------------------------------
        //Draw part 9 first
        if(GameState.effectVisible[9] && GameState.effectImages[GameState.partImage[9]] != null)
            game.effects.drawAnchoredImage(GameState.effectX[9],GameState.effectY[9],GameState.effectWidth[9],GameState.effectHeight[9],GameState.effectImages[GameState.partImage[9]],GameState.effectSrcX[9],GameState.effectSrcY[9],GameState.effectFacing[9],GameState.partAnchor[9],0,statusLayer);
        //------------------------------------------------------------------------------------------------------------------
        
        if(GameState.attackState == 1)
        {
            //Draw body, head, arms and other pieces:
            if(GameState.pieceVisible[0])//draws body
                game.effects.drawAnchoredImage(GameState.posX+GameState.bodyX,GameState.posY+GameState.bodyY+GameState.jumpY,GameState.bodyWidth,GameState.bodyHeight, imBody,GameState.bodySrcX,GameState.bodySrcY,GameState.facing,GameState.bodyAnchor,0,effectLayer);
                    
            // Head and arm pieces are cut from imBody like the body; only their source rectangles
            // differ.
            if(GameState.pieceVisible[1])//draws head
                game.effects.drawAnchoredImage(GameState.posX+GameState.headX,GameState.posY+GameState.headY+GameState.jumpY,GameState.headWidth,GameState.headHeight, imBody,GameState.headSrcX,GameState.headSrcY,GameState.facing,GameState.headAnchor,0,effectLayer);   
                    
            if(GameState.pieceVisible[2])//draws arms
                game.effects.drawAnchoredImage(GameState.posX+GameState.armX,GameState.posY+GameState.armY+GameState.jumpY,GameState.armWidth,GameState.armHeight, imBody,GameState.armSrcX,GameState.armSrcY,GameState.facing,GameState.armAnchor,0,effectLayer);
                    
            if(GameState.pieceVisible[5])
                game.effects.drawAnchoredImage(GameState.posX+GameState.edgeX,GameState.posY+GameState.edgeY+GameState.jumpY,GameState.edgeWidth,GameState.edgeHeight, imCut2, GameState.edgeSrcX,GameState.edgeSrcY,GameState.facing,GameState.edgeAnchor,0,effectLayer);//cutting edge
                    
            // Layer 3 is cut from imHead.
            if(GameState.pieceVisible[3])
                game.effects.drawAnchoredImage(GameState.posX+GameState.dustX,GameState.posY+GameState.dustY+GameState.jumpY,GameState.dustWidth,GameState.dustHeight,imHead,GameState.dustSrcX,GameState.dustSrcY,GameState.facing,GameState.dustAnchor,0,effectLayer);
            
            // Layer 4 uses slashFacing, which loadUnitState may set opposite to facing.
            if(GameState.pieceVisible[4])
                game.effects.drawAnchoredImage(GameState.posX+GameState.slashX,GameState.posY+GameState.slashY+GameState.jumpY,GameState.slashWidth,GameState.slashHeight, imCut1, GameState.slashSrcX,GameState.slashSrcY,GameState.slashFacing,GameState.slashAnchor,0,effectLayer);
            
            // drawAura is only called in attack state 1, after all body pieces are drawn.
            drawAura();
        }
        //------------------------------------------------------------------------------------------------------------------
        
        //Draw the other parts:
        for(int k=0;k<9;k++)
        {
            //Parts 6 and 7 are skipped while skill 18 is at frame 20 or later:
            if ( (GameState.actionType!=18 || GameState.frame < 20 || (k != 6 && k != 7)) && GameState.effectVisible[k] && (GameState.effectImages[GameState.partImage[k]] != null) )
                    game.effects.drawAnchoredImage(GameState.effectX[k],GameState.effectY[k],GameState.effectWidth[k],GameState.effectHeight[k],GameState.effectImages[GameState.partImage[k]],GameState.effectSrcX[k],GameState.effectSrcY[k],GameState.effectFacing[k],GameState.partAnchor[k],0,statusLayer);
        }
        //------------------------------------------------------------------------------------------------------------------
        
        drawEffectFrame(row,statusLayer,option);
        // Only statusLayer is used by either strip method; row and option are passed but ignored.
        drawEffects(row,statusLayer,option);
       
        // Screen mode 14 skips bars, popups and status marks.
        if(GameState.screenMode == 14)
            return;
        
        drawStatusBars(statusLayer);
    }
    //-------------------------------------------------------------------------------------------------------------------------------------------------------------
    
    
    /**
     * Draws only body, head, arms and weapons for fight animation.
     * @param coordx
     * @param coordy 
     */
    public void drawPieces( int coordx, int coordy )
    {
        //Draw body, head, arms and other pieces:
        if(GameState.pieceVisible[0])
            game.effects.drawAnchoredImage(coordx+GameState.bodyX,coordy+GameState.bodyY+GameState.jumpY,GameState.bodyWidth,GameState.bodyHeight, imBody,GameState.bodySrcX,GameState.bodySrcY,GameState.facing,GameState.bodyAnchor,0,0);
        // drawPieces draws everything on layer 0 and ignores the slash piece and drawAura.
        if(GameState.pieceVisible[1])
            game.effects.drawAnchoredImage(coordx+GameState.headX,coordy+GameState.headY+GameState.jumpY,GameState.headWidth,GameState.headHeight, imBody,GameState.headSrcX,GameState.headSrcY,GameState.facing,GameState.headAnchor,0,0);
        // Coordinates come from the caller instead of posX and posY, while jumpY is still added to
        // each piece.
        if(GameState.pieceVisible[2])
            game.effects.drawAnchoredImage(coordx+GameState.armX,coordy+GameState.armY+GameState.jumpY,GameState.armWidth,GameState.armHeight, imBody,GameState.armSrcX,GameState.armSrcY,GameState.facing,GameState.armAnchor,0,0);
        if(GameState.pieceVisible[5])
            game.effects.drawAnchoredImage(coordx+GameState.edgeX,coordy+GameState.edgeY+GameState.jumpY,GameState.edgeWidth,GameState.edgeHeight, imCut2, GameState.edgeSrcX,GameState.edgeSrcY,GameState.facing,GameState.edgeAnchor,0,0);//cutting edge
        if(GameState.pieceVisible[3])
            game.effects.drawAnchoredImage(coordx+GameState.dustX,coordy+GameState.dustY+GameState.jumpY,GameState.dustWidth,GameState.dustHeight,imHead,GameState.dustSrcX,GameState.dustSrcY,GameState.facing,GameState.dustAnchor,0,0);
    }
    
    
    //-------------------------------------------------------------------------------------------------------------------------------------------------------------
    /**
     * Code that detects when unit needs to scroll screen based on position on map.
     * @param x
     * @param dx  horizontal distance to move
     * @param y
     */
    public void scrollView( int x, int dx, int y )
    {
        // Only dx is used; x and y receive the pose and timer from loadUnitState and are ignored.
        // dx of 0 or more steps forward along facing, a negative dx steps back. A target tile
        // probing above 0 lets the move happen, either by scrolling the view and shifting every
        // live enemy, its five object states, drop and actor the opposite way, or by moving the
        // player.
        int k=0,j=0;
        
        if( dx >= 0 )
        {
            if(GameState.facing==0)
            {
                if(game.map.probeTile(0,GameState.posX+dx,GameState.posY)> 0)
                {
                    // The view scrolls only while the player is right of centre and scrollX has
                    // room: with mapCols 40 and screenWidth 240 the limit is -640 + 240 + dx, so
                    // scrolling stops once scrollX would pass -400. Otherwise the player moves,
                    // while posX is below screenWidth.
                    if((GameState.scrollX>-(GameState.mapCols*16)+GameState.screenWidth+dx) && (GameState.posX > GameState.centerX) )
                    {
                        GameState.scrollX -= dx;
                        for( k=0; k<GameState.enemyCount; k++)
                        {
                            if(GameState.enemies[k].kind != -1)
                            {
                                GameState.enemies[k].x -= dx;
                                // The five object states per enemy store their x in hp, so they
                                // shift with the enemy.
                                for( j=0; j<5; j++)
                                    GameState.objectStateGrid[k][j].hp -= dx;
                            }
                        }
                        for( k=0; k<GameState.dropCapacity; k++)
                        {
                            if(GameState.drops[k].itemId != -1)
                                GameState.dropX[k] -= dx;
                        }
                        for( k=0; k<GameState.actorCount; k++)
                        {
                            if( GameState.actors[k].kind != -1)
                                GameState.actors[k].x -= dx;
                        }
                    }
                    else if( GameState.posX < GameState.screenWidth )
                        GameState.posX += dx;
                }
            }
            else
            {
                if(game.map.probeTile(0,GameState.posX-dx,GameState.posY) > 0)
                {//scroll border moves => move the others
                    // Facing 1 moves left: the view scrolls while scrollX is below -dx and the
                    // player is left of centre, so it stops before scrollX would pass 0.
                    if((GameState.scrollX< -dx) && (GameState.posX < GameState.centerX))
                    {
                        GameState.scrollX += dx;
                        for( k=0; k<GameState.enemyCount; k++)
                        {
                            if(GameState.enemies[k].kind != -1)
                            {
                                GameState.enemies[k].x += dx;
                                for( j=0; j<5; j++)
                                    GameState.objectStateGrid[k][j].hp += dx;
                            }
                        }
                        for( k=0; k<GameState.dropCapacity; k++)
                        {
                            if(GameState.drops[k].itemId != -1)
                                GameState.dropX[k] += dx;
                        }
                        for( k=0; k<GameState.actorCount; k++)
                        {
                            if( GameState.actors[k].kind != -1)
                                GameState.actors[k].x += dx;
                        }
                    }
                    else if( GameState.posX > 0 )
                        GameState.posX -= dx;
                }
            }
        }
        else if( dx < 0 )
        {
            // A negative dx steps backwards with the same tests mirrored; because dx is negative,
            // scrollX -= dx moves the view the other way.
            if(GameState.facing==0)
            {
                if(game.map.probeTile(0, GameState.posX+dx, GameState.posY) > 0)
                {
                    if( (GameState.scrollX< dx) && (GameState.posX < GameState.centerX) )
                    {
                        GameState.scrollX -= dx;
                        for( k=0; k<GameState.enemyCount; k++)
                        {
                            if(GameState.enemies[k].kind != -1)
                            {
                                GameState.enemies[k].x -= dx;
                                for( j=0; j<5; j++)
                                    GameState.objectStateGrid[k][j].hp -= dx;
                            }
                        }
                        for( k=0; k<GameState.dropCapacity; k++)
                        {
                            if(GameState.drops[k].itemId != -1)
                                GameState.dropX[k] -= dx;
                        }
                        for(k=0; k<GameState.actorCount; k++)
                        {
                            if( GameState.actors[k].kind != -1)
                                GameState.actors[k].x -= dx;
                        }
                    }
                    else if( GameState.posX > 0 )
                        GameState.posX += dx;
                }
            }
            else
            {
                if(game.map.probeTile(0, GameState.posX-dx, GameState.posY) > 0)
                {//scroll border moves => move the others
                    if((GameState.scrollX>-(GameState.mapCols*16)+GameState.screenWidth-dx) && (GameState.posX > GameState.centerX))
                    {
                        GameState.scrollX += dx; 
                        for( k=0; k<GameState.enemyCount; k++)
                        {
                            if(GameState.enemies[k].kind != -1)
                            {
                                GameState.enemies[k].x += dx;
                                for( j=0; j<5; j++)
                                    GameState.objectStateGrid[k][j].hp += dx;
                            }
                        }
                        for( k=0; k<GameState.dropCapacity; k++)
                        {
                            if(GameState.drops[k].itemId != -1)
                                GameState.dropX[k] += dx;
                        }
                        for(k=0; k<GameState.actorCount; k++)
                        {
                            if( GameState.actors[k].kind != -1)
                                GameState.actors[k].x += dx;
                        }
                    }
                    else if( GameState.posX < GameState.screenWidth )
                        GameState.posX -= dx;
                }
            }
        }
    }

	public int state;

	/**
	 * Loads the given pose into layers 0 to 5. Every layer is zeroed and hidden first, so a layer the
	 * pose leaves out never keeps the previous pose's frame. The animation timer becomes timer.
	 */
	public void loadUnitState (int pose,int dx,int timer) {
		// clear layer state
		GameState.bodySrcX = 0;
		GameState.bodySrcY = 0;
		GameState.bodyWidth = 0;
		GameState.bodyHeight = 0;
		GameState.bodyX = 0;
		GameState.bodyY = 0;
		GameState.bodyAnchor = 0;
		GameState.headSrcX = 0;
		GameState.headSrcY = 0;
		GameState.headWidth = 0;
		GameState.headHeight = 0;
		GameState.headX = 0;
		GameState.headY = 0;
		GameState.headAnchor = 0;
		GameState.armSrcX = 0;
		GameState.armSrcY = 0;
		GameState.armWidth = 0;
		GameState.armHeight = 0;
		GameState.armX = 0;
		GameState.armY = 0;
		GameState.armAnchor = 0;
		GameState.dustSrcX = 0;
		GameState.dustSrcY = 0;
		GameState.dustWidth = 0;
		GameState.dustHeight = 0;
		GameState.dustX = 0;
		GameState.dustY = 0;
		GameState.dustAnchor = 0;
		GameState.slashSrcX = 0;
		GameState.slashSrcY = 0;
		GameState.slashWidth = 0;
		GameState.slashHeight = 0;
		GameState.slashX = 0;
		GameState.slashY = 0;
		GameState.slashAnchor = 0;
		GameState.edgeSrcX = 0;
		GameState.edgeSrcY = 0;
		GameState.edgeWidth = 0;
		GameState.edgeHeight = 0;
		GameState.edgeX = 0;
		GameState.edgeY = 0;
		GameState.edgeAnchor = 0;
		// slashFacing defaults to facing until layer 4 sets it.
		GameState.slashFacing = GameState.facing;
		GameState.attackState = 0;
		
		// clear layer visibility
		for (int i = 0 ; i < 6 ; i++) {
			GameState.pieceVisible[i] = false;
		}
		
		// copy frame data of each layer of the pose
		if (GameState.poses[pose].layer0Frame != 0) {
			GameState.bodySrcX = GameState.layer0Frames[GameState.poses[pose].layer0Frame].srcX;
			GameState.bodySrcY = GameState.layer0Frames[GameState.poses[pose].layer0Frame].srcY;
			GameState.bodyWidth = GameState.layer0Frames[GameState.poses[pose].layer0Frame].width;
			GameState.bodyHeight = GameState.layer0Frames[GameState.poses[pose].layer0Frame].height;
			GameState.bodyAnchor = GameState.layer0Frames[GameState.poses[pose].layer0Frame].image;
			if (GameState.facing == 0) {GameState.bodyX = GameState.poses[pose].layer0X;}
			else {GameState.bodyX = -GameState.poses[pose].layer0X;}
			GameState.bodyY = GameState.poses[pose].layer0Y;
			GameState.pieceVisible[0] = true;
		}
		if (GameState.poses[pose].layer1Frame != 0) {
			GameState.headSrcX = GameState.layer1Frames[GameState.poses[pose].layer1Frame].srcX;
			GameState.headSrcY = GameState.layer1Frames[GameState.poses[pose].layer1Frame].srcY;
			GameState.headWidth = GameState.layer1Frames[GameState.poses[pose].layer1Frame].width;
			GameState.headHeight = GameState.layer1Frames[GameState.poses[pose].layer1Frame].height;
			GameState.headAnchor = GameState.layer1Frames[GameState.poses[pose].layer1Frame].image;
			if (GameState.facing == 0) {GameState.headX = GameState.poses[pose].layer1X;}
			else {GameState.headX = -GameState.poses[pose].layer1X;}
			GameState.headY = GameState.poses[pose].layer1Y;
			GameState.pieceVisible[1] = true;
		}
		if (GameState.poses[pose].layer2Frame != 0) {
			GameState.armSrcX = GameState.layer2Frames[GameState.poses[pose].layer2Frame].srcX;
			GameState.armSrcY = GameState.layer2Frames[GameState.poses[pose].layer2Frame].srcY;
			GameState.armWidth = GameState.layer2Frames[GameState.poses[pose].layer2Frame].width;
			GameState.armHeight = GameState.layer2Frames[GameState.poses[pose].layer2Frame].height;
			GameState.armAnchor = GameState.layer2Frames[GameState.poses[pose].layer2Frame].image;
			if (GameState.facing == 0) {GameState.armX = GameState.poses[pose].layer2X;}
			else {GameState.armX = -GameState.poses[pose].layer2X;}
			GameState.armY = GameState.poses[pose].layer2Y;
			GameState.pieceVisible[2] = true;
		}
		if (GameState.poses[pose].layer3Frame != 0) {
			GameState.dustSrcX = GameState.layer3Frames[GameState.poses[pose].layer3Frame].srcX;
			GameState.dustSrcY = GameState.layer3Frames[GameState.poses[pose].layer3Frame].srcY;
			GameState.dustWidth = GameState.layer3Frames[GameState.poses[pose].layer3Frame].width;
			GameState.dustHeight = GameState.layer3Frames[GameState.poses[pose].layer3Frame].height;
			GameState.dustAnchor = GameState.layer3Frames[GameState.poses[pose].layer3Frame].image;
			if (GameState.facing == 0) {GameState.dustX = GameState.poses[pose].layer3X;}
			else {GameState.dustX = -GameState.poses[pose].layer3X;}
			GameState.dustY = GameState.poses[pose].layer3Y;
			GameState.pieceVisible[3] = true;
		}
		// Layer 4 also needs a weapon. weaponType 3 reads the entry three further on and adjusts
		// y: +5 when the shifted index is 7 or 9, otherwise -2. A pose with layer4Frame 4 on such
		// a weapon reads entry 7 at layer4Y + 5.
		if (GameState.equippedIds[0] != -1 && GameState.poses[pose].layer4Frame != 0) {
			// unit type 3 uses the frames three entries further on
			if (GameState.slotData[GameState.equippedIds[0]].weaponType == 3) {
				GameState.slashSrcX = GameState.layer4Frames[GameState.poses[pose].layer4Frame + 3].srcX;
				GameState.slashSrcY = GameState.layer4Frames[GameState.poses[pose].layer4Frame + 3].srcY;
				GameState.slashWidth = GameState.layer4Frames[GameState.poses[pose].layer4Frame + 3].width;
				GameState.slashHeight = GameState.layer4Frames[GameState.poses[pose].layer4Frame + 3].height;
				GameState.slashAnchor = GameState.layer4Frames[GameState.poses[pose].layer4Frame + 3].image;
				if (GameState.facing == 0) {GameState.slashX = GameState.poses[pose].layer4X;}
				else {GameState.slashX = -GameState.poses[pose].layer4X;}
				if (GameState.poses[pose].layer4Frame + 3 == 7 || GameState.poses[pose].layer4Frame + 3 == 9) {GameState.slashY = GameState.poses[pose].layer4Y + 5;}
				else {GameState.slashY = GameState.poses[pose].layer4Y - 2;}
			}
			else {
				GameState.slashSrcX = GameState.layer4Frames[GameState.poses[pose].layer4Frame].srcX;
				GameState.slashSrcY = GameState.layer4Frames[GameState.poses[pose].layer4Frame].srcY;
				GameState.slashWidth = GameState.layer4Frames[GameState.poses[pose].layer4Frame].width;
				GameState.slashHeight = GameState.layer4Frames[GameState.poses[pose].layer4Frame].height;
				GameState.slashAnchor = GameState.layer4Frames[GameState.poses[pose].layer4Frame].image;
				if (GameState.facing == 0) {GameState.slashX = GameState.poses[pose].layer4X;}
				else {GameState.slashX = -GameState.poses[pose].layer4X;}
				GameState.slashY = GameState.poses[pose].layer4Y;
			}
			// A non-zero layer4Flip draws the weapon facing the other way from the body.
			if (GameState.poses[pose].layer4Flip == 0) {
				GameState.slashFacing = GameState.facing;
			}
			else {
				if (GameState.facing != 0) {GameState.slashFacing = 0;}
				else {GameState.slashFacing = 1;}
			}
			GameState.pieceVisible[4] = true;
		}
		if (GameState.poses[pose].layer5Frame != 0) {
			GameState.edgeSrcX = GameState.layer5Frames[GameState.poses[pose].layer5Frame].srcX;
			GameState.edgeSrcY = GameState.layer5Frames[GameState.poses[pose].layer5Frame].srcY;
			GameState.edgeWidth = GameState.layer5Frames[GameState.poses[pose].layer5Frame].width;
			GameState.edgeHeight = GameState.layer5Frames[GameState.poses[pose].layer5Frame].height;
			GameState.edgeAnchor = GameState.layer5Frames[GameState.poses[pose].layer5Frame].image;
			if (GameState.facing == 0) {GameState.edgeX = GameState.poses[pose].layer5X;}
			else {GameState.edgeX = -GameState.poses[pose].layer5X;}
			GameState.edgeY = GameState.poses[pose].layer5Y;
			GameState.pieceVisible[5] = true;
		}
		
		// This runs while the animation timer is still 0. It only takes the value of timer afterwards.
		scrollView(pose,dx,timer);
		
		// set animation timer
		GameState.attackState = timer;
	}

	/**
	 * Puts the effect frame into the effect slot for the given ticks, offset by (offsetX, offsetY) from the
	 * player. A nonzero flip draws it facing the other way.
	 */
	public void spawnEffect (int frame,int slot,int ticks,int offsetX,int offsetY,int flip) {
		// Star frames 52 to 56 are suppressed while settings[9] is 0; the slot is hidden and its
		// other fields are left as they were.
		if (frame >= 52 && frame <= 56 && GameState.settings[9] == 0) {
			GameState.effectVisible[slot] = false;
		}
		else {
			GameState.effectVisible[slot] = true;
			// The third argument is stored in partImage, and the draw loops use it to index
			// effectImages, so it chooses which setLabel sheet the frame is cut from.
			GameState.partImage[slot] = ticks;
			GameState.effectSrcX[slot] = GameState.effectFrames[frame].srcX;
			GameState.effectSrcY[slot] = GameState.effectFrames[frame].srcY;
			GameState.effectWidth[slot] = GameState.effectFrames[frame].width;
			GameState.effectHeight[slot] = GameState.effectFrames[frame].height;
			// Only x is mirrored with facing; the y offset applies the same way in both
			// directions.
			if (GameState.facing == 0) {
				GameState.effectX[slot] = GameState.posX + offsetX;
			}
			else {
				GameState.effectX[slot] = GameState.posX - offsetX;
			}
			GameState.effectY[slot] = GameState.posY + offsetY;
			if (flip == 0) {
				GameState.effectFacing[slot] = GameState.facing;
			}
			else {
				if (GameState.facing != 0) {GameState.effectFacing[slot] = 0;}
				else {GameState.effectFacing[slot] = 1;}
			}
			GameState.partAnchor[slot] = GameState.effectFrames[frame].image;
		}
	}

	public void setMode (int mode) {
		// A call with the current mode only applies the pending scroll below; the animation keeps
		// running.
		if (GameState.actionType != mode) {
			
			// scripted steps that end on a mode change
			if (
				GameState.storyStep == 3 && GameState.sceneActive == 1 &&
				(
				(GameState.actionType == 4 && GameState.storyStep == 3 && GameState.scriptLine == 15) ||
				(GameState.actionType == 9 && GameState.storyStep == 3 && GameState.scriptLine == 17) ||
				(GameState.actionType == 9 && GameState.storyStep == 3 && GameState.scriptLine == 19)
				)
			) {
				// clear pressed keys
				this.clearKeys();
				
				// advance to the next script step
				mode = 0;
				// The requested mode is replaced by 0 and the script moves on one line: ending
				// action 9 at scriptLine 17 sets it to 18. The view is then recentred and
				// refreshed twice before the story starts the new line.
				GameState.scriptLine++;
				
				// reset map view
				GameState.scriptTimer = 0;
				GameState.scriptFrame = 0;
				game.battleAnimator.recenter();
				game.battleAnimator.refresh();
				game.battleAnimator.refresh();
				game.story.startLine();
			}
			
			// Every real mode change restarts the animation frame and resets the component.
			GameState.actionType = mode;
			// frame -1 lets the first increment in the new action method give frame 0, the frame
			// on which each method loads its sheets.
			GameState.frame = -1;
			this.resetAll();
			
			// load dust effect
			if (GameState.actionType == 4) {
				this.setLabel(0,"effect/ef00_dust".toCharArray());
			}
		}
		// apply pending vertical scroll
		if (GameState.savedCursor != -999) {
			// savedCursor -999 marks no pending value; a stored value becomes scrollY on the next
			// setMode call, whether or not the mode changes.
			GameState.scrollY = GameState.savedCursor;
			GameState.savedCursor = -999;
		}
	}

	/**
	 * Moves one step in moveDirection. Slow movement halves the step, rounding up, and
	 * fastMoveTimer adds half: with a step of 15, slow gives 8, fast gives 22, and both together
	 * give 12.
	 */
	public void scrollMap (int stepX,int stepY) {
		int tmm,tmp = 0;
		
		// move by stepX pixels horizontally or stepY pixels vertically toward the current direction
		if (GameState.slowMove == 1) { // half speed
			stepX -= stepX / 2;
			stepY -= stepY / 2;
		}
		if (GameState.fastMoveTimer > 0) { // one and a half speed
			stepX += stepX / 2;
			stepY += stepY / 2;
		}
		
		switch (GameState.moveDirection) {
			case 0: // up
				// Up and down use stepY, left and right stepX. A tile probing above 0 allows the
				// move; the view scrolls while the player is past the scroll band and the map has
				// room, and otherwise the player moves.
				tmp = game.map.probeTile(0,GameState.posX,GameState.posY - stepY);
				if (tmp > 0) {
					// With centerY 80 the view scrolls up only while posY is below 120, and only
					// until scrollY reaches topLimitTiles * 16 + topLimitOffset.
					if (GameState.scrollY + stepY < GameState.topLimitTiles * 16 + GameState.topLimitOffset && GameState.posY < GameState.centerY + (GameState.centerY / 2)) {
						GameState.scrollY += stepY;
						
						for (tmm = 0 ; tmm < GameState.enemyCount ; tmm++) { // object positions
							if (GameState.enemies[tmm].kind != -1) {
								GameState.enemies[tmm].y += stepY;
								for (tmp = 0 ; tmp < 5 ; tmp++) {
									GameState.objectStateGrid[tmm][tmp].maxHp += stepY;
								}
							}
						}
						for (tmm = 0 ; tmm < GameState.dropCapacity ; tmm++) {
							if (GameState.drops[tmm].itemId != -1) {
								GameState.dropY[tmm] += stepY;
							}
						}
						for (tmm = 0 ; tmm < GameState.actorCount ; tmm++) {
							if (GameState.actors[tmm].kind != -1) {
								GameState.actors[tmm].y += stepY;
							}
						}
					}
					else {
						if (GameState.posY > 0) {
							GameState.posY -= stepY;
						}
					}
				}
				break;
			case 1: // left
				tmp = game.map.probeTile(0,GameState.posX - stepX,GameState.posY);
				if (tmp > 0) {
					// Moving left turns the player to facing 1, even when the move is made by
					// scrolling.
					if (GameState.facing == 0) {
						GameState.facing = 1;
					}
					if (GameState.scrollX < -stepX && GameState.posX < GameState.centerX) {
						GameState.scrollX += stepX;
						
						for (tmm = 0 ; tmm < GameState.enemyCount ; tmm++) { // object positions
							if (GameState.enemies[tmm].kind != -1) {
								GameState.enemies[tmm].x += stepX;
								for (tmp = 0 ; tmp < 5 ; tmp++) {
									GameState.objectStateGrid[tmm][tmp].hp += stepX;
								}
							}
						}
						for (tmm = 0 ; tmm < GameState.dropCapacity ; tmm++) {
							if (GameState.drops[tmm].itemId != -1) {
								GameState.dropX[tmm] += stepX;
							}
						}
						for (tmm = 0 ; tmm < GameState.actorCount ; tmm++) {
							if (GameState.actors[tmm].kind != -1) {
								GameState.actors[tmm].x += stepX;
							}
						}
					}
					else {
						if (GameState.posX > 0) {
							GameState.posX -= stepX;
						}
					}
				}
				else {
					// A blocked side move ends the dash (action 4); in other actions the player
					// just does not move.
					if (GameState.actionType == 4) {
						this.setMode(0);
					}
				}
				break;
			case 2: // right
				tmp = game.map.probeTile(0,GameState.posX + stepX,GameState.posY);
				if (tmp > 0) {
					if (GameState.facing == 1) {
						GameState.facing = 0;
					}
					// Moving right mirrors moving left: the view scrolls while the player is right
					// of centre and scrollX is above -(mapCols * 16) + screenWidth + stepX,
					// otherwise the player moves while posX is below screenWidth.
					if (GameState.scrollX > -(GameState.mapCols * 16) + GameState.screenWidth + stepX && GameState.posX > GameState.centerX) {
						GameState.scrollX -= stepX;
						
						for (tmm = 0 ; tmm < GameState.enemyCount ; tmm++) { // object positions
							if (GameState.enemies[tmm].kind != -1) {
								GameState.enemies[tmm].x -= stepX;
								for (tmp = 0 ; tmp < 5 ; tmp++) {
									GameState.objectStateGrid[tmm][tmp].hp -= stepX;
								}
							}
						}
						for (tmm = 0 ; tmm < GameState.dropCapacity ; tmm++) {
							if (GameState.drops[tmm].itemId != -1) {
								GameState.dropX[tmm] -= stepX;
							}
						}
						for (tmm = 0 ; tmm < GameState.actorCount ; tmm++) {
							if (GameState.actors[tmm].kind != -1) {
								GameState.actors[tmm].x -= stepX;
							}
						}
					}
					else {
						if (GameState.posX < GameState.screenWidth) {
							GameState.posX += stepX;
						}
					}
				}
				else {
					if (GameState.actionType == 4) {
						this.setMode(0);
					}
				}
				break;
			case 3: // down
				tmp = game.map.probeTile(0,GameState.posX,GameState.posY + stepY);
				if (tmp > 0) {
					// Down scrolls while the map bottom, scrollY - stepY + mapRows * 16, stays
					// below the line at screenHeight - bottomMargin and posY is above centerY / 2;
					// otherwise the player moves down to that line.
					if (GameState.scrollY - stepY + (GameState.mapRows * 16) > GameState.screenHeight - GameState.bottomMargin && GameState.posY > GameState.centerY - (GameState.centerY / 2)) {
						GameState.scrollY -= stepY;
						
						for (tmm = 0 ; tmm < GameState.enemyCount ; tmm++) { // object positions
							if (GameState.enemies[tmm].kind != -1) {
								GameState.enemies[tmm].y -= stepY;
								for (tmp = 0 ; tmp < 5 ; tmp++) {
									GameState.objectStateGrid[tmm][tmp].maxHp -= stepY;
								}
							}
						}
						for (tmm = 0 ; tmm < GameState.dropCapacity ; tmm++) {
							if (GameState.drops[tmm].itemId != -1) {
								GameState.dropY[tmm] -= stepY;
							}
						}
						for (tmm = 0 ; tmm < GameState.actorCount ; tmm++) {
							if (GameState.actors[tmm].kind != -1) {
								GameState.actors[tmm].y -= stepY;
							}
						}
					}
					else {
						if (GameState.posY < GameState.screenHeight - GameState.bottomMargin) {
							GameState.posY += stepY;
						}
					}
				}
				break;
		}
	}

	/**
	 * Turns one key code into queued action codes, mode changes and menu calls. Directions are
	 * queued relative to facing, 6 forward and 4 backward, so chooseAction sees the same combo
	 * whichever way the player faces.
	 */
	public void handleKey (int keyCode) {
		// clear keys
		if (GameState.actionType == 2 || GameState.actionType == 3) {
			this.clearKeys();
			return;
		}
		
		// any key but -10 leaves mode 14
		if (GameState.actionType == 14 && keyCode != -10) {
			GameState.overlayTimer = 0;
			this.setMode(0);
			this.clearKeys();
		}
		
		// clear keys after a while
		if (GameState.idleTicks > 3 && GameState.actionType != 6 && GameState.actionType != 7 && GameState.actionType != 4) {
			this.clearKeys();
		}
		if (keyCode != 0) {
			// A non-zero key restarts the idle count that decides when the queue is cleared.
			GameState.idleTicks = 0;
		}
		
		switch (keyCode) {
			case -10:
				// Key -10 only works outside scenes, with limitedInfo 0, in actions 0 to 4 and
				// with a save present.
				if (GameState.sceneActive == 0 && GameState.limitedInfo == 0 && 
					GameState.actionType >= 0 && GameState.actionType <= 4 && GameState.saveCount > 0
				) {
					// rewind play time
					this.setMode(0);
					// Each play-time field is reduced by its clockOffset, borrowing from the next:
					// [1, 5, 20] minus [0, 10, 30] gives 20 - 30 = -10, so seconds become 50 and
					// minutes 4; then 4 - 10 = -6, so minutes become 54 and hours 0. Hours are
					// held between 0 and 99.
					GameState.playTime[2] -= GameState.clockOffset[2];
					if (GameState.playTime[2] < 0) {
						GameState.playTime[2] = 60 + GameState.playTime[2];
						GameState.playTime[1]--;
					}
					GameState.playTime[1] -= GameState.clockOffset[1];
					if (GameState.playTime[1] < 0) {
						GameState.playTime[1] = 60 + GameState.playTime[1];
						GameState.playTime[0]--;
					}
					GameState.playTime[0] -= GameState.clockOffset[0];
					if (GameState.playTime[0] < 0) {GameState.playTime[0] = 0;}
					if (GameState.playTime[0] > 99) {GameState.playTime[0] = 99;}
					// The screen returns to savedState and the save slot is loaded, with a 20-tick
					// message.
					GameState.screenMode = GameState.savedState;
					game.save.loadGameState(GameState.saveSlot);
					GameState.messageTimer = 20;
				}
				break;
			case -8:
				// Key -8 opens screen state 4 as menu 4; the cursor starts at -1 until help entry
				// 28 has been shown, then at 0.
				if (GameState.sceneActive == 0 && GameState.actionType <= 4) {
					this.setMode(0);
					game.battleHud.reset();
					game.battleHud.freeImages();
					game.screen.setState(4);
					game.battleHud.loadImages();
					GameState.menuState = 4;
					GameState.lastMenuState = 4;
					if (GameState.helpShown[28] == 0) {GameState.cursor = -1;}
					else {GameState.cursor = 0;}
					GameState.pageIndex = 0;
				}
				break;
			case -7:
				// Key -7 first dismisses any notice, hint, banner, message or alert, raising
				// infoMode from 0 to 1; with nothing showing it cycles infoMode through 0 to 3, or
				// only 0 and 1 when limitedInfo is set.
				if (GameState.noticeTimer > 0 || GameState.hintTimer > 0 || GameState.bannerTimer > 0 || GameState.messageTimer > 0 || GameState.alertTimer > 0) {
					GameState.noticeTimer = 0;
					GameState.hintTimer = 0;
					GameState.bannerTimer = 0;
					GameState.alertTimer = 0;
					GameState.messageTimer = 0;
					if (GameState.infoMode == 0) {GameState.infoMode++;}
				}
				else {
					if (GameState.limitedInfo == 0) {
						GameState.infoMode++;
						if (GameState.infoMode > 3) {GameState.infoMode = 0;}
					}
					else {
						if (GameState.infoMode != 0) {
							GameState.infoMode = 0;
						}
						else {
							GameState.infoMode = 1;
						}
					}
				}
				break;
			case -6:
				// Key -6 opens screen state 4 like -8, without setting the menu fields.
				if (GameState.sceneActive == 0 && GameState.actionType <= 4) {
					this.setMode(0);
					game.battleHud.reset();
					game.battleHud.freeImages();
					game.screen.setState(4);
				}
				break;
			case -5: case 53: // 5
				// While eventPlaying is 1 every action and movement key only clears the queue.
				if (GameState.eventPlaying == 1) {
					this.clearKeys();
					break;
				}
				// Button 5 does nothing where battleAnimator reports the player's position as
				// blocked; during a dash the queue is cleared first, so only this press is queued.
				if (game.battleAnimator.isBlocked(GameState.posX, GameState.posY)) {
					break;
				}
				if (GameState.actionType == 4) {
					this.clearKeys();
				}
				this.pushKey(5);
				if (game.actionSelector.chooseAction() != -1) { // menu
					break;
				}
				break;
			case -4: case 54: // 6 - move right
				if (GameState.eventPlaying == 1) {
					this.clearKeys();
					break;
				}
				// With settings[4] at 1, a horizontal key during a dash stops it, and the opposite
				// key also turns the player around. Without that setting, the right key is ignored
				// while dashing to the right.
				if (GameState.settings[4] == 1 && GameState.actionType == 4) {
					if (GameState.moveDirection == 1) {
						if (GameState.facing != 0) {GameState.facing = 0;}
						else {GameState.facing = 1;}
					}
					this.setMode(0);
					this.clearKeys();
					break;
				}
				if (GameState.actionType == 4 && GameState.facing == 0) {
					break;
				}
				// The key is queued as 6 when facing right and as 4 when facing left.
				if (GameState.facing == 0) {
					this.pushKey(6);
				}
				else {
					this.pushKey(4);
				}
				// Any result other than -1 from chooseAction skips the movement below.
				if (game.actionSelector.chooseAction() != -1) { // menu
					break;
				}
				// From idle or dash the player turns right and walks (mode 1), or dashes (mode 4)
				// when settings[4] is 1.
				if (GameState.actionType == 0 || GameState.actionType == 4) {
					GameState.facing = 0;
					GameState.moveDirection = 2;
					if (GameState.settings[4] == 1) {
						this.setMode(4);
					}
					else {
						this.setMode(1);
					}
				}
				break;
			case -3: case 52: // 4 - move left
				if (GameState.eventPlaying == 1) {
					this.clearKeys();
					break;
				}
				if (GameState.settings[4] == 1 && GameState.actionType == 4) {
					if (GameState.moveDirection == 2) {
						if (GameState.facing != 0) {GameState.facing = 0;}
						else {GameState.facing = 1;}
					}
					this.setMode(0);
					this.clearKeys();
					break;
				}
				if (GameState.actionType == 4 && GameState.facing == 1) {
					break;
				}
				if (GameState.facing == 0) {
					this.pushKey(4);
				}
				else {
					this.pushKey(6);
				}
				if (game.actionSelector.chooseAction() != -1) { // menu
					break;
				}
				if (GameState.actionType == 0 || GameState.actionType == 4) {
					GameState.facing = 1;
					GameState.moveDirection = 1;
					if (GameState.settings[4] == 1) {
						this.setMode(4);
					}
					else {
						this.setMode(1);
					}
				}
				break;
			case -2: case 56: // 8 - move down
				if (GameState.eventPlaying == 1) {
					this.clearKeys();
					break;
				}
				this.pushKey(8);
				if (game.actionSelector.chooseAction() != -1) { // menu
					break;
				}
				// Up and down always walk in mode 1, setting moveDirection 3 (down) or 0 (up);
				// they do not change facing.
				if (GameState.actionType == 0 || GameState.actionType == 4) {
					if (GameState.actionType != 2) {
						this.setMode(1);
					}
					GameState.moveDirection = 3;
				}
				break;
			case -1: case 50: // 2 - move up
				if (GameState.eventPlaying == 1) {
					this.clearKeys();
					break;
				}
				this.pushKey(2);
				if (game.actionSelector.chooseAction() != -1) { // menu
					break;
				}
				if (GameState.actionType == 0 || GameState.actionType == 4) {
					if (GameState.actionType != 1) {
						this.setMode(1);
					}
					GameState.moveDirection = 0;
				}
				break;
			case 35: // shortcut slot 6
				// Quick-slot keys 49, 51, 55, 57, 42, 48 and 35 map to slots 0 to 6. Type 0 uses
				// the bag item when its template's y is 0 to 2; type 1 casts the skill through
				// tryPlaceUnit unless settings[3] is 2, passing the skill's index in
				// learnedSkills.
				if (GameState.quickSlotTypes[6] == 0) {
					if (GameState.itemTemplates[GameState.bag[GameState.quickSlotIds[6]].itemId].y >= 0 && GameState.itemTemplates[GameState.bag[GameState.quickSlotIds[6]].itemId].y <= 2) {
						new ItemUseHandler(game).useItem(GameState.quickSlotIds[6]);
					}
				}
				else if (GameState.quickSlotTypes[6] == 1 && GameState.settings[3] != 2) {
					for (int i = 0 ; i < GameState.slotCount ; i++) {
						// Only a learned skill is cast; an id not found in learnedSkills does
						// nothing.
						if (GameState.learnedSkills[i].skillId == GameState.quickSlotIds[6]) {
							game.actionSelector.tryPlaceUnit(GameState.skills[GameState.quickSlotIds[6]].skill,i);
							break;
						}
					}
				}
				break;
			case 42: // shortcut slot 4
				if (GameState.quickSlotTypes[4] == 0) {
					if (GameState.itemTemplates[GameState.bag[GameState.quickSlotIds[4]].itemId].y >= 0 && GameState.itemTemplates[GameState.bag[GameState.quickSlotIds[4]].itemId].y <= 2) {
						new ItemUseHandler(game).useItem(GameState.quickSlotIds[4]);
					}
				}
				else if (GameState.quickSlotTypes[4] == 1 && GameState.settings[3] != 2) {
					for (int i = 0 ; i < GameState.slotCount ; i++) {
						if (GameState.learnedSkills[i].skillId == GameState.quickSlotIds[4]) {
							game.actionSelector.tryPlaceUnit(GameState.skills[GameState.quickSlotIds[4]].skill,i);
							break;
						}
					}
				}
				break;
			case 48: // shortcut slot 5
				if (GameState.quickSlotTypes[5] == 0) {
					if (GameState.itemTemplates[GameState.bag[GameState.quickSlotIds[5]].itemId].y >= 0 && GameState.itemTemplates[GameState.bag[GameState.quickSlotIds[5]].itemId].y <= 2) {
						new ItemUseHandler(game).useItem(GameState.quickSlotIds[5]);
					}
				}
				else if (GameState.quickSlotTypes[5] == 1 && GameState.settings[3] != 2) {
					for (int i = 0 ; i < GameState.slotCount ; i++) {
						if (GameState.learnedSkills[i].skillId == GameState.quickSlotIds[5]) {
							game.actionSelector.tryPlaceUnit(GameState.skills[GameState.quickSlotIds[5]].skill,i);
							break;
						}
					}
				}
				break;
			case 49: // shortcut slot 0
				if (GameState.quickSlotTypes[0] == 0) {
					if (GameState.itemTemplates[GameState.bag[GameState.quickSlotIds[0]].itemId].y >= 0 && GameState.itemTemplates[GameState.bag[GameState.quickSlotIds[0]].itemId].y <= 2) {
						new ItemUseHandler(game).useItem(GameState.quickSlotIds[0]);
					}
				}
				else if (GameState.quickSlotTypes[0] == 1 && GameState.settings[3] != 2) {
					for (int i = 0 ; i < GameState.slotCount ; i++) {
						if (GameState.learnedSkills[i].skillId == GameState.quickSlotIds[0]) {
							game.actionSelector.tryPlaceUnit(GameState.skills[GameState.quickSlotIds[0]].skill,i);
							break;
						}
					}
				}
				break;
			case 51: // shortcut slot 1
				if (GameState.quickSlotTypes[1] == 0) {
					if (GameState.itemTemplates[GameState.bag[GameState.quickSlotIds[1]].itemId].y >= 0 && GameState.itemTemplates[GameState.bag[GameState.quickSlotIds[1]].itemId].y <= 2) {
						new ItemUseHandler(game).useItem(GameState.quickSlotIds[1]);
					}
				}
				else if (GameState.quickSlotTypes[1] == 1 && GameState.settings[3] != 2) {
					for (int i = 0 ; i < GameState.slotCount ; i++) {
						if (GameState.learnedSkills[i].skillId == GameState.quickSlotIds[1]) {
							game.actionSelector.tryPlaceUnit(GameState.skills[GameState.quickSlotIds[1]].skill,i);
							break;
						}
					}
				}
				break;
			case 55: // shortcut slot 2
				if (GameState.quickSlotTypes[2] == 0) {
					if (GameState.itemTemplates[GameState.bag[GameState.quickSlotIds[2]].itemId].y >= 0 && GameState.itemTemplates[GameState.bag[GameState.quickSlotIds[2]].itemId].y <= 2) {
						new ItemUseHandler(game).useItem(GameState.quickSlotIds[2]);
					}
				}
				else if (GameState.quickSlotTypes[2] == 1 && GameState.settings[3] != 2) {
					for (int i = 0 ; i < GameState.slotCount ; i++) {
						if (GameState.learnedSkills[i].skillId == GameState.quickSlotIds[2]) {
							game.actionSelector.tryPlaceUnit(GameState.skills[GameState.quickSlotIds[2]].skill,i);
							break;
						}
					}
				}
				break;
			case 57: // shortcut slot 3
				if (GameState.quickSlotTypes[3] == 0) {
					if (GameState.itemTemplates[GameState.bag[GameState.quickSlotIds[3]].itemId].y >= 0 && GameState.itemTemplates[GameState.bag[GameState.quickSlotIds[3]].itemId].y <= 2) {
						new ItemUseHandler(game).useItem(GameState.quickSlotIds[3]);
					}
				}
				else if (GameState.quickSlotTypes[3] == 1 && GameState.settings[3] != 2) {
					for (int i = 0 ; i < GameState.slotCount ; i++) {
						if (GameState.learnedSkills[i].skillId == GameState.quickSlotIds[3]) {
							game.actionSelector.tryPlaceUnit(GameState.skills[GameState.quickSlotIds[3]].skill,i);
							break;
						}
					}
				}
				break;
		}
	}

	public void clearKeys () {
		// -1 marks an empty entry in the four-entry action queue.
		for (int i = 0 ; i < 4 ; i++) {
			GameState.actionCodes[i] = -1;
		}
	}

	public void pushKey (int key) {
		// add key to the first free slot
		if (GameState.actionCodes[3] != -1) { // queue full: drop the oldest
			// A full queue drops its oldest entry: [6, 6, 5, 4] becomes [6, 5, 4, -1], and the new
			// key then takes the last entry.
			GameState.actionCodes[0] = GameState.actionCodes[1];
			GameState.actionCodes[1] = GameState.actionCodes[2];
			GameState.actionCodes[2] = GameState.actionCodes[3];
			GameState.actionCodes[3] = -1;
		}
		
		for (int i = 0 ; i < 4 ; i++) {
			if (GameState.actionCodes[i] == -1) {
				GameState.actionCodes[i] = key;
				return;
			}
		}
	}

    
    
    




    /**
     * Rebuilds every derived stat from the five attributes, then adds class bonuses, then the
     * Battle totals, then clamps. For strength 14, skill 12, magic 15, vitality 16 and agility 13
     * at class 0: maxHp 96, maxMp 81, attack 25, defense 29, magicAttack 6, magicDefense 10, speed
     * 4, luck 3, evasion 3, dodgeChance 3, accuracy 2, before Battle totals.
     */
    public void recalcStats() {
        // maxHp is 6 per vitality and maxMp 3 per skill and per magic before bonuses.
        GameState.maxHp = GameState.vitality * 6;
        GameState.maxMp = GameState.skill * 3 + GameState.magic * 3;
        GameState.attack = GameState.strength * 2 / 5 + 20;
        GameState.defense = GameState.strength * 2 / 3 + 20;
        GameState.magicAttack = GameState.magic * 2 / 5;
        GameState.magicDefense = GameState.magic * 2 / 3;
        GameState.speed = GameState.vitality / 4;
        GameState.luck = GameState.magic / 4;
        GameState.evasion = GameState.skill / 4;
        GameState.dodgeChance = GameState.agility / 6 + GameState.skill / 12;
        GameState.accuracy = GameState.agility / 6;
        // Jobs 0 to 6 only adjust these values. Any other heroClass keeps the base values and leaves
        // spriteWidth/spriteHeight unchanged from before.
        switch (GameState.heroClass) {
            case 0:
            // The moveX and moveY set here are the walking step that animateCharge passes to
            // scrollMap.
            GameState.moveX = 10;
            GameState.moveY = 8;
            break;
            case 1:
            GameState.maxHp += GameState.vitality / 2;
            GameState.attack += GameState.strength / 6;
            GameState.defense += GameState.strength / 5;
            GameState.maxMp += GameState.skill / 2;
            GameState.dodgeChance += GameState.skill / 8;
            GameState.evasion += GameState.skill / 12;
            GameState.moveX = 12;
            GameState.moveY = 9;
            break;
            case 2:
            GameState.maxHp += GameState.vitality;
            GameState.attack += GameState.strength / 5;
            GameState.defense += GameState.strength / 4;
            GameState.maxMp += GameState.skill;
            GameState.dodgeChance += GameState.skill / 6;
            GameState.evasion += GameState.skill / 8;
            GameState.moveX = 12;
            GameState.moveY = 9;
            break;
            case 4:
            GameState.maxHp += GameState.vitality * 2;
            GameState.speed += GameState.vitality / 8;
            GameState.luck += GameState.magic / 6;
            GameState.evasion += GameState.skill / 6;
            GameState.moveX = 10;
            GameState.moveY = 8;
            break;
            case 3:
            GameState.maxHp += GameState.vitality;
            GameState.speed += GameState.vitality / 12;
            GameState.luck += GameState.magic / 8;
            GameState.evasion += GameState.skill / 6;
            GameState.moveX = 10;
            GameState.moveY = 8;
            break;
            case 5:
            GameState.magicAttack += GameState.magic / 6;
            GameState.magicDefense += GameState.magic / 5;
            GameState.maxMp += GameState.magic;
            GameState.luck += GameState.magic / 8;
            GameState.dodgeChance += GameState.skill / 12;
            GameState.accuracy += GameState.agility / 8;
            GameState.moveX = 15;
            GameState.moveY = 10;
            break;
            case 6:
            GameState.maxMp += GameState.magic * 2;
            GameState.magicAttack += GameState.magic / 5;
            GameState.magicDefense += GameState.magic / 4;
            GameState.luck += GameState.magic / 6;
            GameState.dodgeChance += GameState.skill / 10;
            GameState.accuracy += GameState.agility / 6;
            GameState.moveX = 15;
            GameState.moveY = 10;
            break;
        }
        // Each Battle total is added to one stat, in the order listed.
        GameState.maxHp += Battle.attackTotal;
        GameState.maxMp += Battle.defenseTotal;
        GameState.attack += Battle.speedTotal;
        GameState.defense += Battle.critTotal;
        GameState.magicAttack += Battle.dodgeTotal;
        GameState.magicDefense += Battle.hpTotal;
        GameState.speed += Battle.mpTotal;
        GameState.luck += Battle.magicTotal;
        GameState.evasion += Battle.expTotal;
        GameState.dodgeChance += Battle.itemTotal;
        GameState.accuracy += Battle.goldTotal;
        // Current hp and mp are cut back to the new maxima; the minimums below keep maxHp, maxMp,
        // defense and magicDefense at least 1 and attack and magicAttack at least 0.
        if (GameState.maxHp < GameState.hp)
            GameState.hp = GameState.maxHp;
        if (GameState.maxMp < GameState.mp)
            GameState.mp = GameState.maxMp;
        if (GameState.maxHp <= 0)
            GameState.maxHp = 1;
        if (GameState.maxMp <= 0)
            GameState.maxMp = 1;
        if (GameState.attack <= 0)
            GameState.attack = 0;
        if (GameState.defense <= 0)
            GameState.defense = 1;
        if (GameState.magicAttack <= 0)
            GameState.magicAttack = 0;
        if (GameState.magicDefense <= 0)
            GameState.magicDefense = 1;
    }

    /**
     * Spends one stat point on attribute 0 strength, 1 skill, 2 magic, 3 vitality or 4 agility. An
     * attribute already at 999 returns without spending. Current hp or mp is raised by what
     * recalcStats will add to the maximum, so the gap to full stays the same.
     */
    public void upgrade(int targetStat) {
        if (GameState.statPoints < 1)
            return;
        switch (targetStat) {
            case 0:
            if (GameState.strength >= 999)
                return;
            GameState.strength++;
            break;
            case 2:
            if (GameState.magic >= 999)
                return;
            // One magic adds 3 to maxMp, plus 1 for class 5, whose bonus adds magic again, and 2
            // for class 6, whose bonus adds magic * 2.
            GameState.magic++;
            GameState.mp += 3;
            if (GameState.heroClass == 5) {
                GameState.mp++;
            } else if (GameState.heroClass == 6) {
                GameState.mp += 2;
            }
            break;
            case 1:
            if (GameState.skill >= 999)
                return;
            GameState.skill++;
            GameState.mp += 3;
            // Class 1 gains the extra point when maxMp is even before the recalculation; class 2,
            // whose bonus is the full skill, always gains 1.
            if (GameState.heroClass == 1) {
                if (GameState.maxMp % 2 == 0)
                    GameState.mp++;
            } else if (GameState.heroClass == 2) {
                GameState.mp++;
            }
            break;
            case 3:
            if (GameState.vitality >= 999)
                return;
            GameState.vitality++;
            // One vitality adds 6 to maxHp; classes 2 and 3 add one more and class 4 two more,
            // matching their vitality bonuses, and class 1 adds one when maxHp is even.
            GameState.hp += 6;
            if (GameState.heroClass == 1) {
                if (GameState.maxHp % 2 == 0)
                    GameState.hp++;
            } else if (GameState.heroClass == 2) {
                GameState.hp++;
            } else if (GameState.heroClass == 3) {
                GameState.hp++;
            } else if (GameState.heroClass == 4) {
                GameState.hp += 2;
            }
            break;
            case 4:
            if (GameState.agility >= 999)
                return;
            GameState.agility++;
            break;
        }
        // The point is spent and stats are rebuilt for any targetStat that did not return early.
        GameState.statPoints--;
        recalcStats();
    }

    /**
     * Mode 0 changes hp and mode 1 changes mp; amounts may be negative, as for poison. hp is
     * capped at maxHp and mp at maxMp, and only a positive amount sets the 10-tick popup. Nothing
     * changes while disabled is 1.
     */
    public void restore(int mode, int amount) {
        if (GameState.disabled == 1)
            return;
        if (mode == 0) {
            GameState.hp += amount;
            if (GameState.hp > GameState.maxHp)
                GameState.hp = GameState.maxHp;
            if (amount > 0) {
                drawX = 10;
                animFrame2 = amount;
            }
        } else if (mode == 1) {
            GameState.mp += amount;
            if (GameState.mp > GameState.maxMp)
                GameState.mp = GameState.maxMp;
            if (GameState.mp <= 0)
                GameState.mp = GameState.maxMp;
            if (amount > 0) {
                drawX2 = 10;
                animDelay = amount;
            }
        }
    }

    /**
     * Adds at least 1 exp unless the level is 120 or locked is 1. At most two levels are gained
     * per call: at level 1 with expNeeded 100 and exp 0, a gain of 350 levels to 2 with 250
     * carried, and since 250 reaches the new 200 it levels to 3 with exp set to 0.
     */
    public void gainExp(int amount) {
        if (amount < 1)
            amount = 1;
        if (GameState.level >= 120)
            return;
        if (GameState.locked == 1)
            return;
        GameState.exp += amount;
        if (GameState.exp >= GameState.expNeeded) {
            long remainder = GameState.exp - GameState.expNeeded;
            levelUp(0);
            // expBonus is cleared on each level gained.
            GameState.expBonus = 0;
            GameState.exp = remainder;
            if (GameState.exp >= GameState.expNeeded) {
                levelUp(0);
                GameState.expBonus = 0;
                GameState.exp = 0L;
            }
        }
    }

    // Raises the experience needed for the next level; growth slows at higher levels.
    public void scaleExpRequirement(int level) {
        // The factor depends on the level just reached: x2 for 1 and 2, x1.6 up to 5, x1.4 up to
        // 10, x1.2 up to 20, x1.1 up to 30, then 1.08, 1.06 and 1.04. Integer division truncates
        // each step, for example 512 * 16 / 10 = 819.
        if (level == 1 || level == 2) {
            GameState.expNeeded *= 2L;
        } else if (level > 2 && level <= 5) {
            GameState.expNeeded = GameState.expNeeded * 16 / 10;
        } else if (level > 5 && level <= 10) {
            GameState.expNeeded = GameState.expNeeded * 14 / 10;
        } else if (level > 10 && level <= 20) {
            GameState.expNeeded = GameState.expNeeded * 12 / 10;
        } else if (level > 20 && level <= 30) {
            GameState.expNeeded = GameState.expNeeded * 11 / 10;
        } else if (level > 30 && level <= 40) {
            GameState.expNeeded = GameState.expNeeded * 108 / 100;
        } else if (level > 40 && level <= 50) {
            GameState.expNeeded = GameState.expNeeded * 106 / 100;
        } else if (level > 50 && level <= 75) {
            GameState.expNeeded = GameState.expNeeded * 104 / 100;
        } else {
            GameState.expNeeded = GameState.expNeeded * 104 / 100;
        }
    }

    /**
     * Raises the level by one, scales the requirement for that level, adds class stat points and
     * fixed attribute growth, then rebuilds stats and refills hp and mp. animated 0 also starts
     * the level-up display and sound.
     */
    public void levelUp(int animated) {
        if (GameState.level >= 120)
            return;
        GameState.level++;
        scaleExpRequirement(GameState.level);
        // Class 0 gets 6 points, classes 1, 3 and 5 get 8, and every other class 10.
        if (GameState.heroClass == 0) {
            GameState.statPoints += 6;
        } else if (GameState.heroClass == 1 || GameState.heroClass == 3 || GameState.heroClass == 5) {
            GameState.statPoints += 8;
        } else {
            GameState.statPoints += 10;
        }
        // Each class raises its main attributes every level and the others only on even levels;
        // class 0 raises all five every level.
        switch (GameState.heroClass) {
            case 0:
            GameState.strength++;
            GameState.skill++;
            GameState.magic++;
            GameState.vitality++;
            GameState.agility++;
            break;
            case 1:
            GameState.strength++;
            if (GameState.level % 2 == 0) {
                GameState.skill++;
                GameState.vitality++;
                GameState.magic++;
                GameState.agility++;
            }
            break;
            case 2:
            GameState.strength += 2;
            GameState.skill++;
            if (GameState.level % 2 == 0) {
                GameState.vitality++;
                GameState.magic++;
                GameState.agility++;
            }
            break;
            case 3:
            GameState.vitality++;
            if (GameState.level % 2 == 0) {
                GameState.strength++;
                GameState.magic++;
                GameState.skill++;
                GameState.agility++;
            }
            break;
            case 4:
            GameState.magic++;
            GameState.vitality += 2;
            if (GameState.level % 2 == 0) {
                GameState.strength++;
                GameState.skill++;
                GameState.agility++;
            }
            break;
            case 5:
            GameState.magic++;
            if (GameState.level % 2 == 0) {
                GameState.strength++;
                GameState.skill++;
                GameState.vitality++;
                GameState.agility++;
            }
            break;
            case 6:
            GameState.magic += 2;
            GameState.agility++;
            if (GameState.level % 2 == 0) {
                GameState.strength++;
                GameState.skill++;
                GameState.vitality++;
            }
            break;
        }
        // Attributes are capped at 999 before the rebuild, the same cap upgrade keeps.
        if (GameState.strength > 999)
            GameState.strength = 999;
        if (GameState.skill > 999)
            GameState.skill = 999;
        if (GameState.magic > 999)
            GameState.magic = 999;
        if (GameState.vitality > 999)
            GameState.vitality = 999;
        if (GameState.agility > 999)
            GameState.agility = 999;
        recalcStats();
        GameState.hp = GameState.maxHp;
        GameState.mp = GameState.maxMp;
        GameState.levelCount++;
        if (animated == 0) {
            // expTimer 20 and effectType 20 start the level-up glow drawn by drawAssistEffect from
            // drawFrame and drawStatusBars, which replaces the damage popups while effectType is
            // above 2.
            GameState.expTimer = 20;
            GameState.effectType = 20;
            game.soundPlayer.playEffect("/res/es/lup.wav", 5);
            // rankBonus is set from the new level by this table and is 0 for every level not
            // listed.
            switch (GameState.level) {
                case 27:
                GameState.rankBonus = 9;
                break;
                case 2:
                GameState.rankBonus = 1;
                break;
                case 3:
                GameState.rankBonus = 2;
                break;
                case 4:
                GameState.rankBonus = 3;
                break;
                case 5:
                GameState.rankBonus = 4;
                break;
                case 6:
                GameState.rankBonus = 5;
                break;
                case 15:
                GameState.rankBonus = 10;
                break;
                case 20:
                GameState.rankBonus = 6;
                break;
                case 25:
                GameState.rankBonus = 7;
                break;
                case 26:
                GameState.rankBonus = 8;
                break;
                default:
                GameState.rankBonus = 0;
                break;
            }
        }
    }

    /**
     * Puts the player back on his feet after the game-over revive: hp and mp are refilled. The
     * caller leaves the death animation with setMode(0).
     */
    public void applyRevive() {
        GameState.hp = GameState.maxHp;
        GameState.mp = GameState.maxMp;
    }

    /**
     * Opens attack slot slotIndex. By the stored values, the third and fourth arguments are the
     * box position and go into hp and maxHp, the fifth and sixth go into x and y and are passed as
     * sizes such as 80 by 10, and the second goes into turns. Moving skills shift hp and maxHp to
     * move the box.
     */
    public void startAttack(int slotIndex, int frameIndex, int width, int height, int frameOffset, int direction) {
        GameState.inAttack = true;
        GameState.objectStates[slotIndex].active = true;
        GameState.objectStates[slotIndex].hp = width;
        GameState.objectStates[slotIndex].maxHp = height;
        GameState.objectStates[slotIndex].x = frameOffset;
        GameState.objectStates[slotIndex].y = direction;
        GameState.objectStates[slotIndex].turns = frameIndex;
        // Actions 11, 18 and 25 to 32 play the same sound when a box opens; the plain cuts and
        // thrusts play none here.
        if (GameState.actionType == 18 || GameState.actionType == 25) {
            game.soundPlayer.playEffect("/res/es/dead.wav", 3);
        } else if (GameState.actionType == 27 || GameState.actionType == 11) {
            game.soundPlayer.playEffect("/res/es/dead.wav", 3);
        } else if (GameState.actionType == 28 || GameState.actionType == 30) {
            game.soundPlayer.playEffect("/res/es/dead.wav", 3);
        } else if (GameState.actionType == 29 || GameState.actionType == 32) {
            game.soundPlayer.playEffect("/res/es/dead.wav", 3);
        } else if (GameState.actionType == 31) {
            game.soundPlayer.playEffect("/res/es/dead.wav", 3);
        }
        // attackCooldown 0 is what lets stopAttack record the combo.
        GameState.attackCooldown = 0;
    }

    /**
     * Closes attack slot i and clears its stored values, with turns -1 as resetSlots leaves it.
     * inAttack is cleared by any close.
     */
    public void stopAttack(int i) {
        GameState.inAttack = false;
        GameState.objectStates[i].active = false;
        GameState.objectStates[i].hp = 0;
        GameState.objectStates[i].maxHp = 0;
        GameState.objectStates[i].x = 0;
        GameState.objectStates[i].y = 0;
        GameState.objectStates[i].turns = -1;
        // When attackCooldown is 0 the running combo is folded into bestCombo and restarted at 0.
        if (GameState.attackCooldown == 0) {
            if (GameState.combo > GameState.bestCombo)
                GameState.bestCombo = GameState.combo;
            GameState.combo = 0;
        }
    }

    /**
     * Draws one of three marks above the player: auraTurns wins over chargeTurns, which wins over
     * birdTurns. animFrame advances on each draw and wraps after 12; the first two marks bob one
     * pixel, for auraTurns at y offsets -40, -39, -40 and -41 as animFrame % 4 runs 0 to 3.
     */
    public void drawAura() {
        int auraColorIndex;
        // settings[7] picks the colour-index argument: 2 gives 13, 1 gives 15, anything else 14.
        if (GameState.settings[7] == 2) {
            auraColorIndex = 13;
        } else if (GameState.settings[7] == 1) {
            auraColorIndex = 15;
        } else {
            auraColorIndex = 14;
        }
        animFrame++;
        if (GameState.auraTurns > 0) {
            if (animFrame > 12)
                animFrame = 0;
            if (animFrame % 4 == 0) {
                game.effects.drawAnchoredImage(GameState.posX, GameState.posY + GameState.jumpY - 40, 14, 18, auraImage, 0, 37, 0, 2, 0, auraColorIndex);
            } else if (animFrame % 4 == 1) {
                game.effects.drawAnchoredImage(GameState.posX, GameState.posY + GameState.jumpY - 39, 14, 18, auraImage, 0, 37, 0, 2, 0, auraColorIndex);
            } else if (animFrame % 4 == 2) {
                game.effects.drawAnchoredImage(GameState.posX, GameState.posY + GameState.jumpY - 40, 14, 18, auraImage, 0, 37, 0, 2, 0, auraColorIndex);
            } else {
                game.effects.drawAnchoredImage(GameState.posX, GameState.posY + GameState.jumpY - 41, 14, 18, auraImage, 0, 37, 0, 2, 0, auraColorIndex);
            }
        } else if (GameState.chargeTurns > 0) {
            if (animFrame > 12)
                animFrame = 0;
            if (animFrame % 4 == 0) {
                game.effects.drawAnchoredImage(GameState.posX, GameState.posY + GameState.jumpY - 30, 37, 35, auraImage, 0, 0, 0, 2, 0, auraColorIndex);
            } else if (animFrame % 4 == 1) {
                game.effects.drawAnchoredImage(GameState.posX, GameState.posY + GameState.jumpY - 29, 37, 36, auraImage, 38, 0, 0, 2, 0, auraColorIndex);
            } else if (animFrame % 4 == 2) {
                game.effects.drawAnchoredImage(GameState.posX, GameState.posY + GameState.jumpY - 30, 37, 35, auraImage, 76, 0, 0, 2, 0, auraColorIndex);
            } else {
                game.effects.drawAnchoredImage(GameState.posX, GameState.posY + GameState.jumpY - 31, 38, 36, auraImage, 114, 0, 0, 2, 0, auraColorIndex);
            }
        } else if (GameState.birdTurns > 0) {
            if (animFrame > 12)
                animFrame = 0;
            // The bird mark cycles three cuts of different sizes at a fixed height.
            if (animFrame % 3 == 0) {
                game.effects.drawAnchoredImage(GameState.posX, GameState.posY + GameState.jumpY - 40, 16, 19, auraImage, 85, 37, 0, 2, 0, auraColorIndex);
            } else if (animFrame % 3 == 1) {
                game.effects.drawAnchoredImage(GameState.posX, GameState.posY + GameState.jumpY - 40, 18, 20, auraImage, 102, 37, 0, 2, 0, auraColorIndex);
            } else {
                game.effects.drawAnchoredImage(GameState.posX, GameState.posY + GameState.jumpY - 40, 14, 17, auraImage, 121, 37, 0, 2, 0, auraColorIndex);
            }
        }
    }

    public void drawAssistEffect(int mode) {
        int auraColorIndex;
        // This mapping differs from drawAura: here any settings[7] of 1 or more picks 13.
        if (GameState.settings[7] >= 1) {
            auraColorIndex = 13;
        } else {
            auraColorIndex = 15;
        }
        // Mode 0, called from drawFrame before the body, draws the base glow with barValue as its
        // facing argument and two light columns timed by expTimer; mode 1, from drawStatusBars,
        // draws five columns in staggered windows and a label that rises as expTimer falls.
        if (mode == 0) {
            game.effects.drawAnchoredImage(GameState.posX, GameState.posY + 7, 53, 18, chargeImage, 60, 22, GameState.barValue, 2, 0, auraColorIndex);
            // Each column's window starts with one 21-pixel-tall cut; on later ticks it draws
            // 10-pixel cuts stacked every 10 pixels up to the top of the screen, with source x
            // stepping 12 pixels per tick. At expTimer 12 this column cuts from x 12 * (14 - 12) =
            // 24.
            if (GameState.expTimer <= 14 && GameState.expTimer >= 6)
                if (GameState.expTimer == 14) {
                    game.effects.drawAnchoredImage(GameState.posX - 10, GameState.posY - 4, 11, 21, chargeImage, 0, 0, 0, 2, 0, auraColorIndex);
                } else {
                    game.effects.drawAnchoredImage(GameState.posX - 10, GameState.posY - 4, 11, 10, chargeImage, 12 * (14 - GameState.expTimer), 11, 0, 2, 0, auraColorIndex);
                    for (int j = 1; GameState.posY - 4 - 10 * j > -10; j++)
                        game.effects.drawAnchoredImage(GameState.posX - 10, GameState.posY - 4 - 10 * j, 11, 10, chargeImage, 12 * (14 - GameState.expTimer), 0, 0, 2, 0, auraColorIndex);
                }
            // The second column uses the 9-pixel-wide cuts, stepping 10 pixels per tick from x 0,
            // in the window from expTimer 10 down to 5.
            if (GameState.expTimer <= 10 && GameState.expTimer >= 5)
                if (GameState.expTimer == 10) {
                    game.effects.drawAnchoredImage(GameState.posX + 5, GameState.posY - 6, 9, 21, chargeImage, 0, 22, 0, 2, 0, auraColorIndex);
                } else {
                    game.effects.drawAnchoredImage(GameState.posX + 5, GameState.posY - 6, 9, 10, chargeImage, 10 * (10 - GameState.expTimer), 33, 0, 2, 0, auraColorIndex);
                    for (int j = 1; GameState.posY - 6 - 10 * j > -10; j++)
                        game.effects.drawAnchoredImage(GameState.posX + 5, GameState.posY - 6 - 10 * j, 9, 10, chargeImage, 10 * (10 - GameState.expTimer), 22, 0, 2, 0, auraColorIndex);
                }
        } else {
            // Windows run 20-12, 19-14, 17-9, 15-10 and 12-4, so the columns start one after
            // another as expTimer counts down from 20.
            if (GameState.expTimer <= 20 && GameState.expTimer >= 12)
                if (GameState.expTimer == 20) {
                    game.effects.drawAnchoredImage(GameState.posX - 20, GameState.posY + 7, 11, 21, chargeImage, 0, 0, 0, 2, 0, auraColorIndex);
                } else {
                    game.effects.drawAnchoredImage(GameState.posX - 20, GameState.posY + 7, 11, 10, chargeImage, 12 * (20 - GameState.expTimer), 11, 0, 2, 0, auraColorIndex);
                    for (int j = 1; GameState.posY + 7 - 10 * j > -10; j++)
                        game.effects.drawAnchoredImage(GameState.posX - 20, GameState.posY + 7 - 10 * j, 11, 10, chargeImage, 12 * (20 - GameState.expTimer), 0, 0, 2, 0, auraColorIndex);
                }
            if (GameState.expTimer <= 19 && GameState.expTimer >= 14)
                if (GameState.expTimer == 19) {
                    game.effects.drawAnchoredImage(GameState.posX + 10, GameState.posY + 10, 9, 21, chargeImage, 0, 22, 0, 2, 0, auraColorIndex);
                } else {
                    game.effects.drawAnchoredImage(GameState.posX + 10, GameState.posY + 10, 9, 10, chargeImage, 10 * (19 - GameState.expTimer), 33, 0, 2, 0, auraColorIndex);
                    for (int j = 1; GameState.posY + 10 - 10 * j > -10; j++)
                        game.effects.drawAnchoredImage(GameState.posX + 10, GameState.posY + 10 - 10 * j, 9, 10, chargeImage, 10 * (19 - GameState.expTimer), 22, 0, 2, 0, auraColorIndex);
                }
            if (GameState.expTimer <= 17 && GameState.expTimer >= 9)
                if (GameState.expTimer == 17) {
                    game.effects.drawAnchoredImage(GameState.posX + 20, GameState.posY, 11, 21, chargeImage, 0, 0, 0, 2, 0, auraColorIndex);
                } else {
                    game.effects.drawAnchoredImage(GameState.posX + 20, GameState.posY, 11, 10, chargeImage, 12 * (17 - GameState.expTimer), 11, 0, 2, 0, auraColorIndex);
                    for (int j = 1; GameState.posY - 10 * j > -10; j++)
                        game.effects.drawAnchoredImage(GameState.posX + 20, GameState.posY - 10 * j, 11, 10, chargeImage, 12 * (17 - GameState.expTimer), 0, 0, 2, 0, auraColorIndex);
                }
            if (GameState.expTimer <= 15 && GameState.expTimer >= 10)
                if (GameState.expTimer == 15) {
                    game.effects.drawAnchoredImage(GameState.posX - 2, GameState.posY + 10, 9, 21, chargeImage, 0, 22, 0, 2, 0, auraColorIndex);
                } else {
                    game.effects.drawAnchoredImage(GameState.posX - 2, GameState.posY + 10, 9, 10, chargeImage, 10 * (15 - GameState.expTimer), 33, 0, 2, 0, auraColorIndex);
                    for (int j = 1; GameState.posY + 10 - 10 * j > -10; j++)
                        game.effects.drawAnchoredImage(GameState.posX - 2, GameState.posY + 10 - 10 * j, 9, 10, chargeImage, 10 * (15 - GameState.expTimer), 22, 0, 2, 0, auraColorIndex);
                }
            if (GameState.expTimer <= 12 && GameState.expTimer >= 4)
                if (GameState.expTimer == 12) {
                    game.effects.drawAnchoredImage(GameState.posX + 10, GameState.posY + 3, 11, 21, chargeImage, 0, 0, 0, 2, 0, auraColorIndex);
                } else {
                    game.effects.drawAnchoredImage(GameState.posX + 10, GameState.posY + 3, 11, 10, chargeImage, 12 * (12 - GameState.expTimer), 11, 0, 2, 0, auraColorIndex);
                    for (int j = 1; GameState.posY + 3 - 10 * j > -10; j++)
                        game.effects.drawAnchoredImage(GameState.posX + 10, GameState.posY + 3 - 10 * j, 11, 10, chargeImage, 12 * (12 - GameState.expTimer), 0, 0, 2, 0, auraColorIndex);
                }
            // The label rises with expTimer: 40 above the feet at expTimer 20, 60 above at 0.
            game.effects.drawAnchoredImage(GameState.posX, GameState.posY + GameState.jumpY - 60 + GameState.expTimer, 41, 15, GameState.sourceImage, 40, 79, 0, 2, 0, auraColorIndex);
        }
    }
}
