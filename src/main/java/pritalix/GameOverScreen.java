/*
 * Runs the end-of-game flow: a looping loading spinner, a fading end menu with two entries, and
 * the key handling that moves between the menu's sub-states. All state lives in static GameState
 * fields, chiefly endState, endTimer and menuSel. resetState must run first, setting endState 1.
 * In that state drawEndMenu fades the screen in, and a key press moves to 2, the two-entry menu.
 * From there 3 and 7 are sub-dialogs, 4 applies a return, and 5 and 6 show one-line messages.
 * drawEndMenu overwrites posX and posY on every frame after the fade, so resetState saves them and
 * endState 4 copies them back.
 */
package pritalix;

/**
 * Drives the loading spinner, post-game end menu, and screen fade transitions.
 * Handles drawLoading(), drawEndMenu(), and onKey() for end-game keypresses.
 */
public class GameOverScreen extends ActionContext {

    /** Initialize the loading spinner animation. */
    public void resetLoading() {
        // Rewinds the spinner to frame 0 moving forward; the cut image is fetched only while
        // loadingImage is still null, so later calls reuse it.
        GameState.loadingFrame = 0;
        GameState.loadingDir = 0;
        if (GameState.loadingImage == null) {
            GameState.loadingImage = game.effects.getCutImage("loading");
        }
    }

    /** Draw the bouncing loading spinner on a black background. */
    public void drawLoading() {
        // Both HudRenderer cache flags are cleared on every spinner frame, so whatever they guard
        // is rebuilt on the next HUD draw after loading.
        HudRenderer.labelsCached = false;
        HudRenderer.panelCached = false;
        game.effects.setColorIndexed(0, 0, 0);
        game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
        game.effects.setColorIndexed(255, 255, 255);
        // The spinner cells are 14 pixels wide in the sheet's top strip, so the source x is
        // loadingFrame * 14, that is 0, 14, 28 or 42; the second image takes a 48x15 region
        // starting at y 18 of the same sheet.
        game.effects.drawAnchoredImage(GameState.centerX, GameState.centerY - 20, 14, 17, GameState.loadingImage, GameState.loadingFrame * 14, 0, 0, 2, 0, 0);
        game.effects.drawAnchoredImage(GameState.centerX, GameState.centerY, 48, 15, GameState.loadingImage, 0, 18, 0, 2, 0, 0);
        // Bounce trace: the frames drawn run 0,1,2,3,3,2,1,0,0,1,… because an overshoot to 4 or -1
        // is clamped back and flips loadingDir, so each end frame shows twice.
        if (GameState.loadingDir == 0) GameState.loadingFrame++;
        else GameState.loadingFrame--;
        if (GameState.loadingFrame > 3) { GameState.loadingFrame = 3; GameState.loadingDir = 1; }
        else if (GameState.loadingFrame < 0) { GameState.loadingFrame = 0; GameState.loadingDir = 0; }
        // The repaint is requested from inside the draw, so the spinner advances one step per
        // painted frame for as long as this screen is drawn.
        GameCanvas.instance.requestRepaint();
    }

    /** Initialize the end-game menu state. Save current camera position. */
    public void resetState() {
        // Must run before drawEndMenu and onKey: endState 1 is the fade phase, and endTimer counts
        // its frames from 0. The camera position is saved because drawEndMenu overwrites posX and
        // posY after the fade.
        GameState.endTimer = 0;
        GameState.endState = 1;
        GameState.savedCamX = GameState.posX;
        GameState.savedCamY = GameState.posY;
        // The cursor starts on the first entry, and optionOn starts at 1, the value with which a
        // select in endState 3 goes straight back to the menu.
        GameState.menuSel = 0;
        GameState.optionOn = 1;
    }

    /** Draw the post-game end menu: revive or return to main menu. */
    public void drawEndMenu() {
        game.effects.setColorIndexed(0, 0, 0);
        // Fade trace: endTimer is bumped before the alpha is computed, so nine frames use
        // (8-1)/2=3, 3, 2, 2, 1, 1, 0, 0 and finally (8-9)/2=0 by integer division. From endTimer
        // 9 onward the else branch runs.
        if (GameState.endTimer <= 8) {
            // fade in over the first frames
            GameState.endTimer++;
            game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, (8 - GameState.endTimer) / 2);
        } else {
            game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
            // posX and posY are moved below the screen centre so that skillAnimation.drawFrame
            // draws there; this overwrite is why resetState saves them and endState 4 restores
            // them.
            GameState.posX = GameState.centerX;
            GameState.posY = GameState.centerY + GameState.textOffsetY + 20;
            game.skillAnimation.drawFrame();
            game.effects.setColorIndexed(255, 0, 0);
            game.text.drawText(GameState.centerX - 2, GameState.centerY + GameState.textOffsetY - 30, "\u6e38\u620f\u7ed3\u675f".toCharArray(), 1);
            // The panel appears only after a key has moved endState past 1; during state 1 only
            // the red title text and the animation are shown.
            if (GameState.endState > 1) {
                game.effects.drawAnchoredImage(GameState.centerX - 60, GameState.centerY - 60, 120, 120, GameState.uiImage, 0, 78, 0, 0, 0, 0);
                game.effects.setColorIndexed(167, 101, 0);
                game.effects.drawRectOutline(GameState.centerX - 60, GameState.centerY - 60, 120, 120);
                // Four 10x10 corner pieces are placed at -61 and +51, and 51 + 10 = 61, so each
                // overlaps the 120x120 outline by one pixel on both sides.
                game.effects.drawAnchoredImage(GameState.centerX - 61, GameState.centerY - 61, 10, 10, GameState.uiImage, 17, 20, 0, 0, 0, 0);
                game.effects.drawAnchoredImage(GameState.centerX - 61, GameState.centerY + 51, 10, 10, GameState.uiImage, 28, 20, 0, 0, 0, 0);
                game.effects.drawAnchoredImage(GameState.centerX + 51, GameState.centerY - 61, 10, 10, GameState.uiImage, 39, 20, 0, 0, 0, 0);
                game.effects.drawAnchoredImage(GameState.centerX + 51, GameState.centerY + 51, 10, 10, GameState.uiImage, 50, 20, 0, 0, 0, 0);
                // The two entries sit 18 pixels apart. The selected one uses the 68x16 highlight
                // from y 30, and the other uses the 66x15 piece, drawn one pixel further in.
                for (int item = 0; item < 2; item++) {
                    if (GameState.menuSel == item) {
                        game.effects.drawAnchoredImage(GameState.centerX - 34, GameState.centerY - 53 + item * 18, 68, 16, GameState.uiImage, 0, 30, 0, 0, 0, 0);
                    } else {
                        game.effects.drawAnchoredImage(GameState.centerX - 33, GameState.centerY - 53 + item * 18, 66, 15, GameState.uiImage, 69, 33, 0, 0, 0, 0);
                    }
                }
                game.effects.setColorIndexed(255, 255, 255);
                game.text.drawText(GameState.centerX, GameState.centerY - 53 + 10, "\u590d\u6d3b".toCharArray(), 1);
                game.text.drawText(GameState.centerX, GameState.centerY - 53 + 28, "\u4e3b\u83dc\u5355".toCharArray(), 1);
                game.battleHud.drawWindowFrame(GameState.centerX - 58, GameState.centerY + 6, 116, 48, 5);
                game.effects.setColorIndexed(255, 255, 255);
                if (GameState.menuSel == 0) {
                    game.text.drawWrappedLines(GameState.centerX - 54 - 2, GameState.centerY + 3 + 15, 13, "\u5728\u6700\u540e\u6240\u5230\u7684\u6751\u5e84\u5904\u590d\u6d3b.".toCharArray(), 11, 0, 2, 0);
                    game.effects.setColorIndexed(255, 0, 0);
                    game.text.drawText(GameState.centerX, GameState.centerY + 46, "(\u7ecf\u9a8c\u503c -25%)".toCharArray(), 1);
                } else if (GameState.menuSel == 1) {
                    game.text.drawWrappedLines(GameState.centerX - 54 - 2 + 30, GameState.centerY + 3 + 15, 13, "\u8fd4\u56de\u4e3b\u83dc\u5355".toCharArray(), 11, 0, 2, 0);
                }
                // States 3 and 7 draw nothing extra here, while 4, 5 and 6 each lay a one-line
                // message box across the panel centre.
                if (GameState.endState == 3 || GameState.endState == 7) {
                } else if (GameState.endState == 4) {
                    game.battleHud.drawWindowFrame(GameState.centerX - 55, GameState.centerY - 10, 110, 20, 1);
                    game.effects.setColorIndexed(255, 255, 255);
                    game.text.drawText(GameState.centerX, GameState.centerY + 2, "\u5df2\u8d2d\u4e70".toCharArray(), 1);
                } else if (GameState.endState == 5) {
                    game.battleHud.drawWindowFrame(GameState.centerX - 60, GameState.centerY - 10, 120, 20, 1);
                    game.effects.setColorIndexed(255, 255, 255);
                    game.text.drawText(GameState.centerX, GameState.centerY + 2, "\u4e0d\u80fd\u56de\u5230\u6751\u5b50\u91cc".toCharArray(), 1);
                } else if (GameState.endState == 6) {
                    game.battleHud.drawWindowFrame(GameState.centerX - 60, GameState.centerY - 10, 120, 20, 1);
                    game.effects.setColorIndexed(255, 255, 255);
                    game.text.drawText(GameState.centerX, GameState.centerY + 2, "\u7ecf\u9a8c\u503c\u4e0d\u8db3".toCharArray(), 1);
                }
            }
        }
    }

    /** Handle keypresses on the end-game menu: revive, return to main menu, or close a message. */
    public void onKey(int key) {
        // A key ends phase 1 only once the fade has counted endTimer up to 8; earlier presses
        // match no branch and are ignored.
        if (GameState.endTimer >= 8 && GameState.endState == 1) {
            GameState.endState = 2;
        } else if (GameState.endState == 2) {
            // In the menu, codes -6, -5 and '5' select the current entry, -2 or '8' and -1 or '2'
            // move the cursor with wrap-around between 0 and 1, and any other key does nothing.
            switch (key) {
                case -6:
                case -5:
                case '5':
                    if (GameState.menuSel == 0) {
                        // Reviving is refused on the twelve listed map ids; there endState becomes
                        // 5, whose message the next key of any kind closes back to state 2.
                        boolean noRevive = GameState.currentMapId == 27 || GameState.currentMapId == 28 || GameState.currentMapId == 32 || GameState.currentMapId == 46 || GameState.currentMapId == 47 || GameState.currentMapId == 53 || GameState.currentMapId == 59 || GameState.currentMapId == 68 || GameState.currentMapId == 75 || GameState.currentMapId == 79 || GameState.currentMapId == 87 || GameState.currentMapId == 99;
                        if (!noRevive) {
                            // reviving costs a quarter of the experience value
                            if (GameState.exp < GameState.expNeeded / 4) {
                                GameState.exp = 0L;
                            } else {
                                GameState.exp -= GameState.expNeeded / 4;
                            }
                            if (GameState.exp < 0) {
                                GameState.exp = 0L;
                            }
                            // The return target becomes the home map and slot, and all nine
                            // pending values are zeroed, the same reset that endState 4 performs.
                            GameState.returnMap = GameState.homeMap;
                            GameState.returnSlot = GameState.homeSlot;
                            GameState.pendingA = 0;
                            GameState.pendingB = 0;
                            GameState.pendingC = 0;
                            GameState.pendingD = 0;
                            GameState.pendingE = 0;
                            GameState.pendingF = 0;
                            GameState.pendingG = 0;
                            GameState.pendingH = 0;
                            GameState.pendingI = 0;
                            // The revive sequence applies the revive and clears the units before
                            // loading lastVillageMap, then switches the screen to state 17 and
                            // puts the skill animation back in mode 0.
                            game.skillAnimation.applyRevive();
                            game.units.reset();
                            game.map.loadMap(GameState.lastVillageMap);
                            game.screen.setState(17);
                            GameState.pendingSfx = 17;
                            game.skillAnimation.setMode(0);
                            // place the map and camera at the village's revive point
                            if (GameState.lastVillageMap == 0) {
                                GameState.scrollX = -320 + GameState.centerX;
                                GameState.scrollY = -80 + GameState.centerY;
                                if (GameState.scrollY + GameState.mapRows * 16 < GameState.screenHeight - GameState.bottomMargin) {
                                    GameState.scrollY = GameState.screenHeight - GameState.mapRows * 16 - GameState.bottomMargin;
                                }
                                GameState.posX = GameState.scrollX + 288;
                                GameState.posY = GameState.scrollY + 112;
                            } else if (GameState.lastVillageMap == 20) {
                                GameState.scrollX = -320 + GameState.centerX;
                                GameState.scrollY = -80 + GameState.centerY;
                                if (GameState.scrollY + GameState.mapRows * 16 < GameState.screenHeight - GameState.bottomMargin) {
                                    GameState.scrollY = GameState.screenHeight - GameState.mapRows * 16 - GameState.bottomMargin;
                                }
                                GameState.posX = GameState.scrollX + 336;
                                GameState.posY = GameState.scrollY + 96;
                            } else if (GameState.lastVillageMap == 39) {
                                GameState.scrollX = -240 + GameState.centerX;
                                GameState.scrollY = -96 + GameState.centerY;
                                if (GameState.scrollY + GameState.mapRows * 16 < GameState.screenHeight - GameState.bottomMargin) {
                                    GameState.scrollY = GameState.screenHeight - GameState.mapRows * 16 - GameState.bottomMargin;
                                }
                                GameState.posX = GameState.scrollX + 224;
                                GameState.posY = GameState.scrollY + 112;
                            } else if (GameState.lastVillageMap == 47) {
                                GameState.scrollX = -320 + GameState.centerX;
                                GameState.scrollY = -96 + GameState.centerY;
                                if (GameState.scrollY + GameState.mapRows * 16 < GameState.screenHeight - GameState.bottomMargin) {
                                    GameState.scrollY = GameState.screenHeight - GameState.mapRows * 16 - GameState.bottomMargin;
                                }
                                GameState.posX = GameState.scrollX + 304;
                                GameState.posY = GameState.scrollY + 112;
                            } else if (GameState.lastVillageMap == 64) {
                                GameState.scrollX = -240 + GameState.centerX;
                                GameState.scrollY = -96 + GameState.centerY;
                                if (GameState.scrollY + GameState.mapRows * 16 < GameState.screenHeight - GameState.bottomMargin) {
                                    GameState.scrollY = GameState.screenHeight - GameState.mapRows * 16 - GameState.bottomMargin;
                                }
                                GameState.posX = GameState.scrollX + 224;
                                GameState.posY = GameState.scrollY + 112;
                            } else if (GameState.lastVillageMap == 87) {
                                GameState.scrollX = -240 + GameState.centerX;
                                GameState.scrollY = -96 + GameState.centerY;
                                if (GameState.scrollY + GameState.mapRows * 16 < GameState.screenHeight - GameState.bottomMargin) {
                                    GameState.scrollY = GameState.screenHeight - GameState.mapRows * 16 - GameState.bottomMargin;
                                }
                                GameState.posX = GameState.scrollX + 224;
                                GameState.posY = GameState.scrollY + 112;
                            } else if (GameState.lastVillageMap == 99) {
                                GameState.scrollX = -160 + GameState.centerX;
                                GameState.scrollY = -96 + GameState.centerY;
                                if (GameState.scrollY + GameState.mapRows * 16 < GameState.screenHeight - GameState.bottomMargin) {
                                    GameState.scrollY = GameState.screenHeight - GameState.mapRows * 16 - GameState.bottomMargin;
                                }
                                GameState.posX = GameState.scrollX + 144;
                                GameState.posY = GameState.scrollY + 112;
                            }
                            // The battle animator is refreshed only after scroll and position are
                            // final, so it sees the new placement.
                            game.battleAnimator.refresh();
                            return;
                        } else {
                            GameState.endState = 5;
                            return;
                        }
                    } else if (GameState.menuSel == 1) {
                        // Choosing the second entry leaves straight for the title screen without
                        // touching exp or position.
                        game.screen.showTitle();
                        return;
                    }
                    return;
                case -2:
                case '8':
                    // Downward wrap: menuSel 1 becomes 2 and is reset to 0.
                    GameState.menuSel++;
                    if (GameState.menuSel > 1) {
                        GameState.menuSel = 0;
                        return;
                    }
                    return;
                case -1:
                case '2':
                    // Upward wrap: menuSel 0 becomes -1 and is set to 1.
                    GameState.menuSel--;
                    if (GameState.menuSel < 0) {
                        GameState.menuSel = 1;
                        return;
                    }
                    return;
                default:
                    return;
            }
        } else if (GameState.endState == 3) {
            // In endState 3, -7 or '2' returns to the menu, and -4, -3, '4' and '6' flip optionOn
            // between 0 and 1. Select while optionOn is 0, or '1', sets menuTimer to 20 and stays
            // in this state; select with optionOn nonzero returns to state 2.
            switch (key) {
                case -7:
                case '2':
                    GameState.endState = 2;
                    return;
                case -4:
                case -3:
                case '4':
                case '6':
                    if (GameState.optionOn != 0) {
                        GameState.optionOn = 0;
                        return;
                    } else {
                        GameState.optionOn = 1;
                        return;
                    }
                case -6:
                case -5:
                case '5':
                    if (GameState.optionOn == 0) {
                        GameState.menuTimer = 20;
                        return;
                    }
                    GameState.endState = 2;
                    return;
                case '1':
                    GameState.menuTimer = 20;
                    return;
                default:
                    return;
            }
        } else if (GameState.endState == 7) {
            // endState 7 uses the same key layout over confirmSel: confirming with confirmSel 0,
            // or pressing '1', goes to state 4, and confirming with any other value returns to the
            // menu.
            switch (key) {
                case -7:
                case '2':
                    GameState.endState = 2;
                    return;
                case -4:
                case -3:
                case '4':
                case '6':
                    if (GameState.confirmSel != 0) {
                        GameState.confirmSel = 0;
                        return;
                    }
                    GameState.confirmSel = 1;
                    return;
                case -6:
                case -5:
                case '5':
                    if (GameState.confirmSel == 0) {
                        GameState.endState = 4;
                        return;
                    }
                    GameState.endState = 2;
                    return;
                case '1':
                    GameState.endState = 4;
                    return;
                default:
                    return;
            }
        } else if (GameState.endState == 4) {
            // State 4 acts on the next key, whatever it is. It restores the position saved by
            // resetState, resets the home return and pending values, sets three slot counts to 3
            // with values of 300, and sets stepDelay to 10.
            GameState.posX = GameState.savedCamX;
            GameState.posY = GameState.savedCamY;
            GameState.returnMap = GameState.homeMap;
            GameState.returnSlot = GameState.homeSlot;
            GameState.pendingA = 0;
            GameState.pendingB = 0;
            GameState.pendingC = 0;
            GameState.pendingD = 0;
            GameState.pendingE = 0;
            GameState.pendingF = 0;
            GameState.pendingG = 0;
            GameState.pendingH = 0;
            GameState.pendingI = 0;
            GameState.slotCountA = 3;
            GameState.valueA = 300;
            GameState.slotCountB = 3;
            GameState.valueB = 300;
            GameState.slotCountC = 3;
            GameState.valueC = 300;
            GameState.stepDelay = 10;
            // The next screen state is read from pendingSfx before it is reset to 17, so the value
            // other code left there picks where this leads.
            game.screen.setState(GameState.pendingSfx);
            GameState.pendingSfx = 17;
            game.skillAnimation.setMode(0);
        } else if (GameState.endState == 5 || GameState.endState == 6) {
            // Message states 5 and 6 close on any key, back to the two-entry menu.
            GameState.endState = 2;
        }
    }
}
