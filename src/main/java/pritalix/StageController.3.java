/*
 * Runs scripted stage events and draws emote icons, reading and writing the shared static
 * GameState. processStageEvent first matches currentKey, and acts only when keyState is 1. It then
 * matches eventId and responds by setting GameState.nextState, rewriting or showing entries in
 * GameState.sprites, moving the player, changing mode, or updating slots and enemy status. It
 * never switches state itself; it only writes a request into nextState. The drawEmote methods map
 * a frame number to a cell of GameState.emoteImage and draw it 42 above a unit, a sprite or the
 * player, and isBusy folds seven inherited checks into one flag.
 */
package pritalix;

public class StageController extends ActionContext {

    /**
     * Six int slots, all zero when the controller is built because Java zero-fills new arrays; the
     * field is public, so other code can write it directly.
     */
    public int[] cooldowns = new int[6];
    /**
     * Starts at -1 rather than the int default of 0.
     */
    int lastState = -1;

    // Applies the per-stage scripted changes for the current event step
    public void processStageEvent() {
        // Every branch requires keyState 1, so any other keyState makes the whole chain do
        // nothing; because the tests form one else-if chain on currentKey, at most one key's block
        // runs per call.
        if (GameState.chapter == 62 && GameState.sceneActive == 1) {
            if (GameState.event == 1 || GameState.event == 6 || GameState.event == 17
                    || GameState.event == 25 || GameState.event == 32 || GameState.event == 34) {
                // Only nextState is written for this key: each listed event requests state 10, and
                // any other event leaves GameState untouched.
                GameState.timer = 10;
            }
        } else if (GameState.chapter == 64 && GameState.sceneActive == 1) {
            if (GameState.event == 8 || GameState.event == 9 || GameState.event == 10) {
                GameState.timer = 10;
            }
        } else if (GameState.chapter == 66 && GameState.sceneActive == 1) {
            if (GameState.event == 2 || GameState.event == 14 || GameState.event == 15
                    || GameState.event == 19) {
                GameState.timer = 10;
            }
        } else if (GameState.chapter == 69 && GameState.sceneActive == 1) {
            if (GameState.event == 5 || GameState.event == 8 || GameState.event == 18
                    || GameState.event == 34) {
                GameState.timer = 10;
            }
        } else if (GameState.chapter == 70 && GameState.sceneActive == 1) {
            if (GameState.event == 24 || GameState.event == 28 || GameState.event == 34) {
                GameState.timer = 10;
            }
        } else if (GameState.chapter == 72 && GameState.sceneActive == 1) {
            if (GameState.event == 2 || GameState.event == 7 || GameState.event == 8
                    || GameState.event == 30 || GameState.event == 31) {
                GameState.timer = 10;
            }
        } else if (GameState.chapter == 75 && GameState.sceneActive == 1 && GameState.event == 13) {
            // eventId is part of this key's own condition, so key 75 with any other event falls
            // through the later key tests, none of which match 75, and nothing happens.
            GameState.timer = 10;
        } else if (GameState.chapter == 76 && GameState.sceneActive == 1) {
            if (GameState.event == 6 || GameState.event == 7 || GameState.event == 10
                    || GameState.event == 17 || GameState.event == 20) {
                GameState.timer = 10;
            }
        } else if (GameState.chapter == 79 && GameState.sceneActive == 1) {
            // The test is inverted: events 21, 27 and 38 take the else branch and request state
            // 10, and of all other events only 34 acts, placing sprite 17 at originY + 480,
            // originX + 80 and making it visible, with no cursor refresh.
            if (GameState.event != 21 && GameState.event != 27 && GameState.event != 38) {
                if (GameState.event == 34) {
                    GameState.sprites[17].spriteId = 83;
                    GameState.sprites[17].x = GameState.centerY + 480;
                    GameState.sprites[17].y = GameState.scrollY + 80;
                    GameState.sprites[17].visible = 1;
                    GameState.sprites[17].frame = 0;
                }
            } else {
                GameState.timer = 10;
            }
        } else if (GameState.chapter == 80 && GameState.sceneActive == 1) {
            if (GameState.event == 3) {
                // Each sprite setup writes all five fields (spriteId, x, y, visible, frame), so
                // nothing from the slot's previous use survives, and frame always restarts at 0.
                GameState.sprites[8].spriteId = 85;
                // x is the fixed value -32, not an offset from originY or baseX, and the sprite
                // starts with visible 0.
                GameState.sprites[8].x = -32;
                GameState.sprites[8].y = GameState.scrollY + 80;
                GameState.sprites[8].visible = 0;
                GameState.sprites[8].frame = 0;
            } else if (GameState.event == 6) {
                GameState.sprites[9].spriteId = 43;
                GameState.sprites[9].x = -32;
                GameState.sprites[9].y = GameState.scrollY + 96;
                GameState.sprites[9].visible = 0;
                GameState.sprites[9].frame = 0;
                game.Cursor.refresh();
            } else if (GameState.event == 14) {
                GameState.timer = 10;
            } else if (GameState.event == 15) {
                GameState.sprites[9].spriteId = 57;
                // Sprites 9 and 10 share x = baseX + 32 and sit 16 apart vertically, at originX +
                // 80 and originX + 96.
                GameState.sprites[9].x = GameState.baseX + 32;
                GameState.sprites[9].y = GameState.scrollY + 80;
                GameState.sprites[9].visible = 1;
                GameState.sprites[9].frame = 0;
                GameState.sprites[10].spriteId = 58;
                GameState.sprites[10].x = GameState.baseX + 32;
                GameState.sprites[10].y = GameState.scrollY + 96;
                GameState.sprites[10].visible = 1;
                GameState.sprites[10].frame = 0;
                game.Cursor.refresh();
            }
        } else if (GameState.chapter == 83 && GameState.sceneActive == 1) {
            // The list check and the eventId chain below are separate ifs, so event 5 both
            // requests state 10 and resets sprite 0; events 8, 54 and 67 are not in the list and
            // get only their own action.
            if (GameState.event == 5 || GameState.event == 9 || GameState.event == 12
                    || GameState.event == 16 || GameState.event == 33 || GameState.event == 47
                    || GameState.event == 70 || GameState.event == 83 || GameState.event == 86) {
                GameState.timer = 10;
            }
            if (GameState.event == 5) {
                GameState.sprites[0].spriteId = 0;
                GameState.sprites[0].x = GameState.centerY + 352;
                GameState.sprites[0].y = GameState.scrollY + 80;
                GameState.sprites[0].visible = 0;
                GameState.sprites[0].frame = 0;
                game.Cursor.refresh();
            } else if (GameState.event == 8) {
                // Event 8 requests state 8 rather than 10, sets slots[9] to 8 and sets enemy
                // status 3 for index 9; key 87 with event 3 repeats exactly these three steps.
                GameState.timer = 8;
                GameState.slots[9] = 8;
                game.EnemyStatus.setStatus(9, 3);
            } else if (GameState.event == 54) {
                // This is a relative move, so each matching call shifts sprite 0 right by 4 and
                // repeated calls add up; event 67 below moves playerX left by 4 the same way.
                GameState.sprites[0].x += 4;
            } else if (GameState.event == 67) {
                GameState.playerX -= 4;
            }
        } else if (GameState.chapter == 87 && GameState.sceneActive == 1 && GameState.event == 3) {
            GameState.timer = 8;
            GameState.slots[9] = 8;
            game.EnemyStatus.setStatus(9, 3);
        } else if (GameState.chapter == 88 && GameState.sceneActive == 1) {
            // Event 1 lays out sprites 0 to 4 at staggered negative x (-32 to -72) and y from
            // originX + 64 to originX + 128, all with visible 0, then refreshes the cursor once
            // after all five.
            if (GameState.event == 1) {
                GameState.sprites[0].spriteId = 80;
                GameState.sprites[0].x = -32;
                GameState.sprites[0].y = GameState.scrollY + 96;
                GameState.sprites[0].visible = 0;
                GameState.sprites[0].frame = 0;
                GameState.sprites[1].spriteId = 84;
                GameState.sprites[1].x = -48;
                GameState.sprites[1].y = GameState.scrollY + 80;
                GameState.sprites[1].visible = 0;
                GameState.sprites[1].frame = 0;
                GameState.sprites[2].spriteId = 85;
                GameState.sprites[2].x = -64;
                GameState.sprites[2].y = GameState.scrollY + 64;
                GameState.sprites[2].visible = 0;
                GameState.sprites[2].frame = 0;
                GameState.sprites[3].spriteId = 86;
                GameState.sprites[3].x = -56;
                GameState.sprites[3].y = GameState.scrollY + 128;
                GameState.sprites[3].visible = 0;
                GameState.sprites[3].frame = 0;
                GameState.sprites[4].spriteId = 87;
                GameState.sprites[4].x = -72;
                GameState.sprites[4].y = GameState.scrollY + 112;
                GameState.sprites[4].visible = 0;
                GameState.sprites[4].frame = 0;
                game.Cursor.refresh();
            } else if (GameState.event != 3 && GameState.event != 5) {
                if (GameState.event == 7) {
                    GameState.sprites[3].spriteId = 83;
                    GameState.sprites[3].x = GameState.centerY + 48;
                    GameState.sprites[3].y = GameState.scrollY + 96;
                    GameState.sprites[3].visible = 0;
                    GameState.sprites[3].frame = 0;
                    game.Cursor.refresh();
                }
            } else {
                GameState.timer = 10;
            }
        } else if (GameState.chapter == 90 && GameState.sceneActive == 1) {
            if (GameState.event == 13) {
                // Event 13 is the only branch here that also sets the player's position, putting
                // the player on sprite 7's row 16 to its left (originY + 272 against + 288), and
                // it resets mode to 0.
                GameState.timer = 10;
                GameState.sprites[7].spriteId = 0;
                GameState.sprites[7].x = GameState.centerY + 288;
                GameState.sprites[7].y = GameState.scrollY + 80;
                GameState.sprites[7].visible = 1;
                GameState.sprites[7].frame = 0;
                game.Cursor.refresh();
                GameState.playerX = GameState.centerY + 272;
                GameState.cursorY = GameState.scrollY + 80;
                GameState.mode = 0;
            } else if (GameState.event == 16) {
                GameState.timer = 10;
            } else if (GameState.event == 25) {
                GameState.timer = 6;
            } else if (GameState.event == 28) {
                // playerX += 12 is relative to wherever the player currently is; events 64 and 75
                // below make similar nudges of +8 and -8.
                GameState.playerX += 12;
                GameState.sprites[1].spriteId = 1;
                GameState.sprites[1].x = GameState.centerY + 32;
                GameState.sprites[1].y = GameState.scrollY + 96;
                GameState.sprites[1].visible = 0;
                GameState.sprites[1].frame = 0;
                game.Cursor.refresh();
            } else if (GameState.event == 36) {
                GameState.timer = 6;
            } else if (GameState.event == 42) {
                GameState.sprites[1].visible = 1;
            } else if (GameState.event == 49) {
                GameState.timer = 20;
            } else if (GameState.event == 64) {
                GameState.playerX += 8;
            } else if (GameState.event == 66) {
                GameState.timer = 6;
            } else if (GameState.event == 75) {
                GameState.playerX -= 8;
            } else if (GameState.event == 76) {
                GameState.timer = 10;
            } else if (GameState.event == 84) {
                GameState.timer = 10;
            }
        } else if (GameState.chapter == 93 && GameState.sceneActive == 1) {
            if (GameState.event == 20) {
                GameState.timer = 10;
            }
        } else if (GameState.chapter == 94 && GameState.sceneActive == 1) {
            if (GameState.event == 4) {
                // mode becomes 1 here, for key 99 with event 14 and for key 100 with event 23; key
                // 90 with event 13 and key 100 with event 17 set it back to 0.
                GameState.mode = 1;
            }
        } else if (GameState.chapter == 96 && GameState.sceneActive == 1) {
            if (GameState.event == 20 || GameState.event == 26) {
                GameState.timer = 10;
            }
        } else if (GameState.chapter == 97 && GameState.sceneActive == 1) {
            if (GameState.event == 3) {
                GameState.timer = 10;
            }
        } else if (GameState.chapter == 99 && GameState.sceneActive == 1) {
            if (GameState.event == 7) {
                GameState.timer = 10;
                GameState.sprites[1].spriteId = 81;
                GameState.sprites[1].x = GameState.centerY + 240;
                GameState.sprites[1].y = GameState.scrollY + 80;
                GameState.sprites[1].visible = 1;
                GameState.sprites[1].frame = 0;
                game.Cursor.refresh();
            } else if (GameState.event == 10) {
                GameState.timer = 10;
            } else if (GameState.event == 14) {
                GameState.mode = 1;
            }
        } else if (GameState.chapter == 100 && GameState.sceneActive == 1) {
            if (GameState.event == 4) {
                GameState.timer = 10;
                GameState.sprites[1].spriteId = 0;
                GameState.sprites[1].x = GameState.centerY + 208;
                GameState.sprites[1].y = GameState.scrollY + 80;
                GameState.sprites[1].visible = 0;
                GameState.sprites[1].frame = 0;
                game.Cursor.refresh();
            } else if (GameState.event == 8) {
                GameState.timer = 10;
            } else if (GameState.event == 17) {
                GameState.mode = 0;
            } else if (GameState.event == 23) {
                GameState.mode = 1;
            }
        } else if (GameState.chapter == 103 && GameState.sceneActive == 1) {
            // Events 2, 4, 8 and 14 take the else branch and request state 10; the remaining
            // events are matched one by one below.
            if (GameState.event != 2 && GameState.event != 4 && GameState.event != 8
                    && GameState.event != 14) {
                if (GameState.event == 13) {
                    GameState.timer = 10;
                } else if (GameState.event == 15) {
                    GameState.timer = 6;
                    // Event 15 requests state 6 and also sets sprite 0 to visible 1, but leaves
                    // its other fields as they were.
                    GameState.sprites[0].visible = 1;
                } else if (GameState.event == 17) {
                    GameState.sprites[1].visible = 1;
                } else if (GameState.event == 27) {
                    GameState.timer = 6;
                } else if (GameState.event == 28) {
                    GameState.timer = 10;
                } else if (GameState.event >= 29 && GameState.event <= 32) {
                    GameState.timer = 10;
                } else if (GameState.event == 33) {
                    GameState.timer = 20;
                } else if (GameState.event == 36) {
                    GameState.timer = 10;
                } else if (GameState.event == 41) {
                    GameState.timer = 6;
                } else if (GameState.event == 49) {
                    GameState.timer = 10;
                }
            } else {
                GameState.timer = 10;
            }
        }
    }

    // Draws one 23x19 emote frame (0-17, six per row on the sheet); false if the frame is out of range
    public boolean drawEmote(int x, int y, int frame) {
        int offsetX = 0;
        int offsetY = 0;
        // The range check is the only guard: frames outside 0 to 17, such as -1 or 18, draw
        // nothing and return false. For example, frame 13 gives column 13 % 6 = 1, so sourceX is
        // 23, and row 13 / 6 = 2, so sourceY is 38.
        if (frame >= 0 && frame < 18) {
            int sourceX = frame % 6 * 23;
            int sourceY = frame / 6 * 19;
            game.Screen.drawImageRegion(x, y, 23, 19, GameState.emoteImage, sourceX, sourceY, 0, 2, 0, 0);
            return true;
        }
        return false;
    }

    public boolean drawEmoteOverUnit(int unitIndex, int frame) {
        // Draws at the unit's pixelX and 42 above its pixelY, so a unit at pixelY 100 gets the
        // emote at y 58; unitIndex is not range-checked, and an index outside GameState.units
        // throws ArrayIndexOutOfBoundsException.
        return drawEmote(GameState.units[unitIndex].pixelX, GameState.units[unitIndex].pixelY - 42, frame);
    }

    public boolean drawEmoteOverSprite(int spriteIndex, int frame) {
        // Uses the same 42 offset from the sprite's x and y; visibility is not checked, so a
        // sprite with visible 0 still gets an emote.
        return drawEmote(GameState.sprites[spriteIndex].x, GameState.sprites[spriteIndex].y - 42, frame);
    }

    public boolean drawEmoteOverPlayer(int frame) {
        // Reads playerX and playerY at call time, so the emote follows any move processStageEvent
        // has just made.
        return drawEmote(GameState.playerX, GameState.cursorY - 42, frame);
    }

    // True while any of the busy checks holds
    public boolean isBusy() {
        // The checks run in order and && short-circuits, so once one reports busy the later ones
        // are not called; a later check runs only when every earlier one returned false.
        if (!isEffectPlaying() && !isDialogActive() && !isMoving() && !isFading() && !isScrolling()
                && !isAnimating() && !isWaiting()) {
            return false;
        }
        return true;
    }
}
