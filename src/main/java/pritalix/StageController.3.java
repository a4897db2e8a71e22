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
        if (GameState.currentKey == 62 && GameState.keyState == 1) {
            if (GameState.eventId == 1 || GameState.eventId == 6 || GameState.eventId == 17
                    || GameState.eventId == 25 || GameState.eventId == 32 || GameState.eventId == 34) {
                // Only nextState is written for this key: each listed event requests state 10, and
                // any other event leaves GameState untouched.
                GameState.nextState = 10;
            }
        } else if (GameState.currentKey == 64 && GameState.keyState == 1) {
            if (GameState.eventId == 8 || GameState.eventId == 9 || GameState.eventId == 10) {
                GameState.nextState = 10;
            }
        } else if (GameState.currentKey == 66 && GameState.keyState == 1) {
            if (GameState.eventId == 2 || GameState.eventId == 14 || GameState.eventId == 15
                    || GameState.eventId == 19) {
                GameState.nextState = 10;
            }
        } else if (GameState.currentKey == 69 && GameState.keyState == 1) {
            if (GameState.eventId == 5 || GameState.eventId == 8 || GameState.eventId == 18
                    || GameState.eventId == 34) {
                GameState.nextState = 10;
            }
        } else if (GameState.currentKey == 70 && GameState.keyState == 1) {
            if (GameState.eventId == 24 || GameState.eventId == 28 || GameState.eventId == 34) {
                GameState.nextState = 10;
            }
        } else if (GameState.currentKey == 72 && GameState.keyState == 1) {
            if (GameState.eventId == 2 || GameState.eventId == 7 || GameState.eventId == 8
                    || GameState.eventId == 30 || GameState.eventId == 31) {
                GameState.nextState = 10;
            }
        } else if (GameState.currentKey == 75 && GameState.keyState == 1 && GameState.eventId == 13) {
            // eventId is part of this key's own condition, so key 75 with any other event falls
            // through the later key tests, none of which match 75, and nothing happens.
            GameState.nextState = 10;
        } else if (GameState.currentKey == 76 && GameState.keyState == 1) {
            if (GameState.eventId == 6 || GameState.eventId == 7 || GameState.eventId == 10
                    || GameState.eventId == 17 || GameState.eventId == 20) {
                GameState.nextState = 10;
            }
        } else if (GameState.currentKey == 79 && GameState.keyState == 1) {
            // The test is inverted: events 21, 27 and 38 take the else branch and request state
            // 10, and of all other events only 34 acts, placing sprite 17 at originY + 480,
            // originX + 80 and making it visible, with no cursor refresh.
            if (GameState.eventId != 21 && GameState.eventId != 27 && GameState.eventId != 38) {
                if (GameState.eventId == 34) {
                    GameState.sprites[17].spriteId = 83;
                    GameState.sprites[17].x = GameState.originY + 480;
                    GameState.sprites[17].y = GameState.originX + 80;
                    GameState.sprites[17].visible = 1;
                    GameState.sprites[17].frame = 0;
                }
            } else {
                GameState.nextState = 10;
            }
        } else if (GameState.currentKey == 80 && GameState.keyState == 1) {
            if (GameState.eventId == 3) {
                // Each sprite setup writes all five fields (spriteId, x, y, visible, frame), so
                // nothing from the slot's previous use survives, and frame always restarts at 0.
                GameState.sprites[8].spriteId = 85;
                // x is the fixed value -32, not an offset from originY or baseX, and the sprite
                // starts with visible 0.
                GameState.sprites[8].x = -32;
                GameState.sprites[8].y = GameState.originX + 80;
                GameState.sprites[8].visible = 0;
                GameState.sprites[8].frame = 0;
            } else if (GameState.eventId == 6) {
                GameState.sprites[9].spriteId = 43;
                GameState.sprites[9].x = -32;
                GameState.sprites[9].y = GameState.originX + 96;
                GameState.sprites[9].visible = 0;
                GameState.sprites[9].frame = 0;
                Assets.Cursor.refresh();
            } else if (GameState.eventId == 14) {
                GameState.nextState = 10;
            } else if (GameState.eventId == 15) {
                GameState.sprites[9].spriteId = 57;
                // Sprites 9 and 10 share x = baseX + 32 and sit 16 apart vertically, at originX +
                // 80 and originX + 96.
                GameState.sprites[9].x = GameState.baseX + 32;
                GameState.sprites[9].y = GameState.originX + 80;
                GameState.sprites[9].visible = 1;
                GameState.sprites[9].frame = 0;
                GameState.sprites[10].spriteId = 58;
                GameState.sprites[10].x = GameState.baseX + 32;
                GameState.sprites[10].y = GameState.originX + 96;
                GameState.sprites[10].visible = 1;
                GameState.sprites[10].frame = 0;
                Assets.Cursor.refresh();
            }
        } else if (GameState.currentKey == 83 && GameState.keyState == 1) {
            // The list check and the eventId chain below are separate ifs, so event 5 both
            // requests state 10 and resets sprite 0; events 8, 54 and 67 are not in the list and
            // get only their own action.
            if (GameState.eventId == 5 || GameState.eventId == 9 || GameState.eventId == 12
                    || GameState.eventId == 16 || GameState.eventId == 33 || GameState.eventId == 47
                    || GameState.eventId == 70 || GameState.eventId == 83 || GameState.eventId == 86) {
                GameState.nextState = 10;
            }
            if (GameState.eventId == 5) {
                GameState.sprites[0].spriteId = 0;
                GameState.sprites[0].x = GameState.originY + 352;
                GameState.sprites[0].y = GameState.originX + 80;
                GameState.sprites[0].visible = 0;
                GameState.sprites[0].frame = 0;
                Assets.Cursor.refresh();
            } else if (GameState.eventId == 8) {
                // Event 8 requests state 8 rather than 10, sets slots[9] to 8 and sets enemy
                // status 3 for index 9; key 87 with event 3 repeats exactly these three steps.
                GameState.nextState = 8;
                GameState.slots[9] = 8;
                Assets.EnemyStatus.setStatus(9, 3);
            } else if (GameState.eventId == 54) {
                // This is a relative move, so each matching call shifts sprite 0 right by 4 and
                // repeated calls add up; event 67 below moves playerX left by 4 the same way.
                GameState.sprites[0].x += 4;
            } else if (GameState.eventId == 67) {
                GameState.playerX -= 4;
            }
        } else if (GameState.currentKey == 87 && GameState.keyState == 1 && GameState.eventId == 3) {
            GameState.nextState = 8;
            GameState.slots[9] = 8;
            Assets.EnemyStatus.setStatus(9, 3);
        } else if (GameState.currentKey == 88 && GameState.keyState == 1) {
            // Event 1 lays out sprites 0 to 4 at staggered negative x (-32 to -72) and y from
            // originX + 64 to originX + 128, all with visible 0, then refreshes the cursor once
            // after all five.
            if (GameState.eventId == 1) {
                GameState.sprites[0].spriteId = 80;
                GameState.sprites[0].x = -32;
                GameState.sprites[0].y = GameState.originX + 96;
                GameState.sprites[0].visible = 0;
                GameState.sprites[0].frame = 0;
                GameState.sprites[1].spriteId = 84;
                GameState.sprites[1].x = -48;
                GameState.sprites[1].y = GameState.originX + 80;
                GameState.sprites[1].visible = 0;
                GameState.sprites[1].frame = 0;
                GameState.sprites[2].spriteId = 85;
                GameState.sprites[2].x = -64;
                GameState.sprites[2].y = GameState.originX + 64;
                GameState.sprites[2].visible = 0;
                GameState.sprites[2].frame = 0;
                GameState.sprites[3].spriteId = 86;
                GameState.sprites[3].x = -56;
                GameState.sprites[3].y = GameState.originX + 128;
                GameState.sprites[3].visible = 0;
                GameState.sprites[3].frame = 0;
                GameState.sprites[4].spriteId = 87;
                GameState.sprites[4].x = -72;
                GameState.sprites[4].y = GameState.originX + 112;
                GameState.sprites[4].visible = 0;
                GameState.sprites[4].frame = 0;
                Assets.Cursor.refresh();
            } else if (GameState.eventId != 3 && GameState.eventId != 5) {
                if (GameState.eventId == 7) {
                    GameState.sprites[3].spriteId = 83;
                    GameState.sprites[3].x = GameState.originY + 48;
                    GameState.sprites[3].y = GameState.originX + 96;
                    GameState.sprites[3].visible = 0;
                    GameState.sprites[3].frame = 0;
                    Assets.Cursor.refresh();
                }
            } else {
                GameState.nextState = 10;
            }
        } else if (GameState.currentKey == 90 && GameState.keyState == 1) {
            if (GameState.eventId == 13) {
                // Event 13 is the only branch here that also sets the player's position, putting
                // the player on sprite 7's row 16 to its left (originY + 272 against + 288), and
                // it resets mode to 0.
                GameState.nextState = 10;
                GameState.sprites[7].spriteId = 0;
                GameState.sprites[7].x = GameState.originY + 288;
                GameState.sprites[7].y = GameState.originX + 80;
                GameState.sprites[7].visible = 1;
                GameState.sprites[7].frame = 0;
                Assets.Cursor.refresh();
                GameState.playerX = GameState.originY + 272;
                GameState.playerY = GameState.originX + 80;
                GameState.mode = 0;
            } else if (GameState.eventId == 16) {
                GameState.nextState = 10;
            } else if (GameState.eventId == 25) {
                GameState.nextState = 6;
            } else if (GameState.eventId == 28) {
                // playerX += 12 is relative to wherever the player currently is; events 64 and 75
                // below make similar nudges of +8 and -8.
                GameState.playerX += 12;
                GameState.sprites[1].spriteId = 1;
                GameState.sprites[1].x = GameState.originY + 32;
                GameState.sprites[1].y = GameState.originX + 96;
                GameState.sprites[1].visible = 0;
                GameState.sprites[1].frame = 0;
                Assets.Cursor.refresh();
            } else if (GameState.eventId == 36) {
                GameState.nextState = 6;
            } else if (GameState.eventId == 42) {
                GameState.sprites[1].visible = 1;
            } else if (GameState.eventId == 49) {
                GameState.nextState = 20;
            } else if (GameState.eventId == 64) {
                GameState.playerX += 8;
            } else if (GameState.eventId == 66) {
                GameState.nextState = 6;
            } else if (GameState.eventId == 75) {
                GameState.playerX -= 8;
            } else if (GameState.eventId == 76) {
                GameState.nextState = 10;
            } else if (GameState.eventId == 84) {
                GameState.nextState = 10;
            }
        } else if (GameState.currentKey == 93 && GameState.keyState == 1) {
            if (GameState.eventId == 20) {
                GameState.nextState = 10;
            }
        } else if (GameState.currentKey == 94 && GameState.keyState == 1) {
            if (GameState.eventId == 4) {
                // mode becomes 1 here, for key 99 with event 14 and for key 100 with event 23; key
                // 90 with event 13 and key 100 with event 17 set it back to 0.
                GameState.mode = 1;
            }
        } else if (GameState.currentKey == 96 && GameState.keyState == 1) {
            if (GameState.eventId == 20 || GameState.eventId == 26) {
                GameState.nextState = 10;
            }
        } else if (GameState.currentKey == 97 && GameState.keyState == 1) {
            if (GameState.eventId == 3) {
                GameState.nextState = 10;
            }
        } else if (GameState.currentKey == 99 && GameState.keyState == 1) {
            if (GameState.eventId == 7) {
                GameState.nextState = 10;
                GameState.sprites[1].spriteId = 81;
                GameState.sprites[1].x = GameState.originY + 240;
                GameState.sprites[1].y = GameState.originX + 80;
                GameState.sprites[1].visible = 1;
                GameState.sprites[1].frame = 0;
                Assets.Cursor.refresh();
            } else if (GameState.eventId == 10) {
                GameState.nextState = 10;
            } else if (GameState.eventId == 14) {
                GameState.mode = 1;
            }
        } else if (GameState.currentKey == 100 && GameState.keyState == 1) {
            if (GameState.eventId == 4) {
                GameState.nextState = 10;
                GameState.sprites[1].spriteId = 0;
                GameState.sprites[1].x = GameState.originY + 208;
                GameState.sprites[1].y = GameState.originX + 80;
                GameState.sprites[1].visible = 0;
                GameState.sprites[1].frame = 0;
                Assets.Cursor.refresh();
            } else if (GameState.eventId == 8) {
                GameState.nextState = 10;
            } else if (GameState.eventId == 17) {
                GameState.mode = 0;
            } else if (GameState.eventId == 23) {
                GameState.mode = 1;
            }
        } else if (GameState.currentKey == 103 && GameState.keyState == 1) {
            // Events 2, 4, 8 and 14 take the else branch and request state 10; the remaining
            // events are matched one by one below.
            if (GameState.eventId != 2 && GameState.eventId != 4 && GameState.eventId != 8
                    && GameState.eventId != 14) {
                if (GameState.eventId == 13) {
                    GameState.nextState = 10;
                } else if (GameState.eventId == 15) {
                    GameState.nextState = 6;
                    // Event 15 requests state 6 and also sets sprite 0 to visible 1, but leaves
                    // its other fields as they were.
                    GameState.sprites[0].visible = 1;
                } else if (GameState.eventId == 17) {
                    GameState.sprites[1].visible = 1;
                } else if (GameState.eventId == 27) {
                    GameState.nextState = 6;
                } else if (GameState.eventId == 28) {
                    GameState.nextState = 10;
                } else if (GameState.eventId >= 29 && GameState.eventId <= 32) {
                    GameState.nextState = 10;
                } else if (GameState.eventId == 33) {
                    GameState.nextState = 20;
                } else if (GameState.eventId == 36) {
                    GameState.nextState = 10;
                } else if (GameState.eventId == 41) {
                    GameState.nextState = 6;
                } else if (GameState.eventId == 49) {
                    GameState.nextState = 10;
                }
            } else {
                GameState.nextState = 10;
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
            Assets.Screen.drawImageRegion(x, y, 23, 19, GameState.emoteImage, sourceX, sourceY, 0, 2, 0, 0);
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
        return drawEmote(GameState.playerX, GameState.playerY - 42, frame);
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
