/*
 * Runs hard-coded scripted scenes by reading and writing the static fields of GameState. It never
 * keeps state of its own between calls. checkTrigger tests a few exact map, phase, step and dialog
 * combinations, reports a match as true, and for some of them primes eventTimer to 10. tickState
 * matches the same kind of keys for maps 96 to 103. For the matching step it either advances a
 * movement or a countdown and returns true, or issues draw calls and falls through to false. Its
 * countdown branches need eventTimer to be positive on entry and decrement it once per call, so
 * the step stays in effect for as many calls as the timer's starting value.
 */
package pritalix;

public class StageController extends ActionContext {
    static public int lastBonus;

    /**
     * The else-if chain keys on mapId and scenePhase 1, with one sceneId case in phase 0, so at
     * most one block is tested per call. Inside a block, only the exact step (and dialog, where
     * given) yields true; any other combination falls through to false without touching state.
     */
    public boolean checkTrigger() {
        // Scene events that hold the current step

        if (GameState.chapter == 3 && GameState.sceneActive == 1) {
            if (GameState.eventStep == 26 && GameState.dialogId == 189) {
                // Seeding eventTimer with 10 here is what gives tickState's countdown branches
                // their length, since they only run while the timer is above 0.
                GameState.timer = 10;
                return true;
            }
        } else if (GameState.chapter == 14 && GameState.sceneActive == 1) {
            if (GameState.eventStep == 8 && GameState.dialogId == 176) {
                return true;
            }
        } else if (GameState.chapter == 22 && GameState.sceneActive == 1) {
            if (GameState.eventStep == 10 && GameState.dialogId == 0) {
                return true;
            }
        } else if (GameState.chapter == 78 && GameState.sceneActive == 1) {
            if (GameState.eventStep == 5 && GameState.dialogId == 49) {
                GameState.timer = 10;
                return true;
            }
        } else if (GameState.chapter == 85 && GameState.sceneActive == 1) {
            if (GameState.eventStep == 24) {
                // Only this trigger resets the map view before arming the timer; the step 24 check
                // ignores dialogId, so it matches whatever dialog is showing.
                game.mapView.reset();
                GameState.timer = 10;
                return true;
            }
        } else if (GameState.sceneId == 120 && GameState.sceneActive == 0) {
            // This is the only test keyed on sceneId rather than mapId, and it needs scenePhase 0.
            // It therefore never overlaps the phase 1 cases above.
            if (GameState.eventStep == 1) {
                return true;
            }
        }
        // Returned both when no block matches and when a block matches but its step or dialog
        // condition fails.
        return false;
    }

    /**
     * Only one step branch runs per call. A true result comes only from branches that moved
     * something or consumed a timer tick. Pure draw steps fall through and return false, so
     * calling again in the same state just repeats the draw.
     */
    public boolean tickState() {
        // Per-map scripted scene steps; returns true while the current step is still running

        if (GameState.chapter == 96 && GameState.sceneActive == 1) {
            if (GameState.eventStep == 3) {
                // frameCount % 2 alternates the second argument between 14 and 15 on successive
                // frames, giving a two-frame loop. The same idiom appears below with bases 8 and
                // 12.
                drawEnemy(9, 14 + (GameState.frameCount % 2));
            } else if (GameState.eventStep == 5) {
                // Dividing the screen-relative offset by 16 gives a tile column. For example,
                // cursorX 400 with viewX 100 gives 300 / 16 = 18, which fails <= 17 and ends the
                // scroll. The cursor scroll runs first; the actor moves only once it is done.
                if ((GameState.cursorX - GameState.scrollX) / 16 <= 17) {
                    game.cursor.setMoving(1);
                    GameState.scrollMode = 2;
                    return true;
                }
                // Actor 1 first walks left 8 px per call while its column is 21 or more, then
                // walks up while its row is 6 or more. Because each leg returns true, the legs run
                // one after the other, never diagonally.
                if ((GameState.objects[1].x - GameState.scrollX) / 16 >= 21) {
                    game.cursor.setMoving(0);
                    GameState.objects[1].moving = 1;
                    GameState.objects[1].facing = 1;
                    GameState.objects[1].x -= 8;
                    return true;
                } else if ((GameState.objects[1].y - GameState.scrollY) / 16 >= 6) {
                    GameState.objects[1].moving = 1;
                    GameState.objects[1].facing = 1;
                    GameState.objects[1].y -= 8;
                    return true;
                } else {
                    game.cursor.setMoving(0);
                    GameState.objects[1].moving = 0;
                }
            } else if (GameState.eventStep == 7) {
                if ((GameState.objects[0].x - GameState.scrollX) / 16 <= 17) {
                    GameState.objects[0].moving = 1;
                    GameState.objects[0].facing = 0;
                    GameState.objects[0].x += 8;
                    return true;
                } else {
                    GameState.objects[0].moving = 0;
                }
            } else if (GameState.eventStep == 8) {
                drawSprite(1, 14 + (GameState.frameCount % 2));
            } else if (GameState.eventStep == 11) {
                drawSprite(1, 6);
            } else if (GameState.eventStep == 20 && GameState.timer > 0) {
                // With the usual start of 10, the timer is 8 on entry at the third call, so the
                // one-time actions in this block run exactly once. If the timer was seeded below
                // 8, they never run.
                if (GameState.timer == 8) {
                    game.units.refresh();
                    GameState.objects[1].spriteId = -1;
                    game.effects.trigger(17);
                    game.cursor.setMoving(0);
                    game.cursor.stop();
                    game.effects.trigger(6);
                }
                GameState.timer--;
                game.overlay.setColor(255, 255, 255);
                // The test is on the value after the decrement. From 10, the values 9, 8 and 7
                // draw the level 0 fill and push actor 0 right 12 px each, 36 px in total.
                if (GameState.timer > 6) {
                    game.overlay.fill(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                    GameState.objects[0].x += 12;
                } else if (GameState.timer >= 2 && GameState.timer <= 6) {
                    game.overlay.fill(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.timer - 2));
                }
                return true;
            } else if (GameState.eventStep == 23) {
                GameState.objects[0].facing = 1;
                drawSprite(0, 2);
            } else if (GameState.eventStep == 24) {
                if ((GameState.cursorY - GameState.scrollY) / 16 <= 5) {
                    game.cursor.setMoving(1);
                    GameState.scrollMode = 3;
                    return true;
                } else {
                    game.cursor.setMoving(0);
                }
            } else if (GameState.eventStep == 26 && GameState.dialogId == 141 && GameState.timer > 0) {
                GameState.timer--;
                game.overlay.setColor(0, 0, 0);
                if (GameState.timer > 6) {
                    // While the decremented timer is above 6, the black level falls as t - 6. From
                    // 10 that is 3, 2, 1, then level 0 from 6 down to 0.
                    game.overlay.fill(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.timer - 6);
                } else {
                    game.overlay.fill(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                    if (GameState.timer == 0) {
                        game.sound.play(47);
                        // On the final tick the view is re-centred 320 px left and 80 px up of the
                        // focus point.
                        GameState.scrollX = -320 + GameState.centerX;
                        GameState.scrollY = -80 + GameState.centerY;
                        // Clamps the view so the map's bottom edge does not rise above the bottom
                        // margin line. For example, screenHeight 320, bottomMargin 32 and mapRows
                        // 10 (160 px): viewY -50 gives 110 < 288, so viewY becomes 288 - 160 =
                        // 128.
                        if ((GameState.scrollY + GameState.mapRows * 16) < (GameState.screenHeight - GameState.bottomMargin)) {
                            GameState.scrollY = GameState.screenHeight - GameState.mapRows * 16 - GameState.bottomMargin;
                        }
                        // The cursor and actor 6 are placed from the clamped view. Actor 6 sits 32
                        // px (two tiles) right of the cursor on the same row, facing left.
                        GameState.cursorX = GameState.scrollX + 304;
                        GameState.cursorY = GameState.scrollY + 96;
                        GameState.eventFlag = 0;
                        game.mapView.reset();
                        GameState.objects[6].spriteId = 0;
                        GameState.objects[6].x = GameState.scrollX + 336;
                        GameState.objects[6].y = GameState.scrollY + 96;
                        GameState.objects[6].facing = 1;
                        GameState.objects[6].moving = 0;
                        // The map view is reset before actor 6 is set up and rebuilt after, so the
                        // rebuild sees the new actor position.
                        game.mapView.rebuild();
                        // Re-arming the timer to 10 starts a fresh countdown for the following
                        // calls.
                        GameState.timer = 10;
                    }
                }
                return true;
            } else if (GameState.eventStep == 26 && GameState.timer > 0) {
                GameState.timer--;
                game.overlay.setColor(0, 0, 0);
                if (GameState.timer > 6) {
                    game.overlay.fill(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                } else if (GameState.timer >= 2 && GameState.timer <= 6) {
                    game.overlay.fill(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.timer - 2));
                }
                return true;
            }
        } else if (GameState.chapter == 97 && GameState.sceneActive == 1) {
            if (GameState.eventStep == 0) {
                drawSprite(0, 2);
            } else if (GameState.eventStep == 2) {
                drawSprite(0, 14 + (GameState.frameCount % 2));
            } else if (GameState.eventStep == 3 && GameState.timer > 0) {
                // From 10, the values 9 to 7 draw player frame 10 and values 6 to 0 draw frame 11,
                // a three-call then seven-call split.
                GameState.timer--;
                if (GameState.timer > 6) {
                    drawPlayer(10);
                } else {
                    drawPlayer(11);
                }
                return true;
            }
        } else if (GameState.chapter == 98 && GameState.sceneActive == 1) {
            if (GameState.eventStep == 0) {
                // Actor 0 walks right by walkSpeed together with the cursor scroll until the
                // cursor column passes 11; then the scene itself shifts.
                if ((GameState.cursorX - GameState.scrollX) / 16 <= 11) {
                    game.cursor.setMoving(1);
                    GameState.scrollMode = 2;
                    GameState.objects[0].moving = 1;
                    GameState.objects[0].facing = 0;
                    GameState.objects[0].x += GameState.walkSpeed;
                    return true;
                } else if (GameState.scrollX - GameState.centerX > -224 && GameState.scrollX > GameState.screenWidth - GameState.mapCols * 16) {
                    shiftScene(-8, 0);
                    game.cursor.setMoving(0);
                    GameState.objects[0].moving = 0;
                    return true;
                } else {
                    game.cursor.setMoving(0);
                    GameState.objects[0].moving = 0;
                }
            } else if (GameState.eventStep == 2) {
                drawEnemy(9, 12 + (GameState.frameCount % 2));
            } else if (GameState.eventStep == 4) {
                drawSprite(0, 1);
            } else if (GameState.eventStep == 9) {
                drawEnemy(9, 6);
            } else if (GameState.eventStep == 11) {
                drawEnemy(9, 12 + (GameState.frameCount % 2));
            } else if (GameState.eventStep == 12 || GameState.eventStep == 16) {
                // Steps 12 and 16 share this draw, as steps 15 and 19 share the one below.
                drawPlayer(6);
            } else if (GameState.eventStep == 13) {
                drawEnemy(9, 1);
            } else if (GameState.eventStep == 15 || GameState.eventStep == 19) {
                drawEnemy(9, 14 + (GameState.frameCount % 2));
            }
        } else if (GameState.chapter == 99 && GameState.sceneActive == 1) {
            if (GameState.eventStep == 5) {
                drawEnemy(9, 14 + (GameState.frameCount % 2));
            } else if (GameState.eventStep == 6) {
                drawPlayer(0);
                drawSprite(0, 0);
            } else if (GameState.eventStep == 7 && GameState.timer > 0) {
                GameState.timer--;
                game.overlay.setColor(255, 255, 255);
                if (GameState.timer > 6) {
                    game.overlay.fill(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                } else if (GameState.timer >= 2 && GameState.timer <= 6) {
                    game.overlay.fill(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.timer - 2));
                }
                return true;
            } else if (GameState.eventStep == 10 && GameState.timer > 0) {
                // Same one-time block as map 96 step 20, without the effects, cursor stop or actor
                // push.
                if (GameState.timer == 8) {
                    game.units.refresh();
                    GameState.objects[1].spriteId = -1;
                }
                GameState.timer--;
                game.overlay.setColor(255, 255, 255);
                if (GameState.timer > 6) {
                    game.overlay.fill(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                } else if (GameState.timer >= 2 && GameState.timer <= 6) {
                    game.overlay.fill(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.timer - 2));
                }
                return true;
            } else if (GameState.eventStep == 11) {
                drawSprite(0, 1);
            } else if (GameState.eventStep == 13) {
                drawSprite(0, 6);
            }
        } else if (GameState.chapter == 100 && GameState.sceneActive == 1) {
            if (GameState.eventStep == 4) {
                // After the white flash ends, this step keeps drawing the alternating frames each
                // call and sets eventFlag to 1 every time.
                if (GameState.timer > 0) {
                    GameState.timer--;
                    game.overlay.setColor(255, 255, 255);
                    if (GameState.timer > 6) {
                        game.overlay.fill(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                    } else if (GameState.timer >= 2 && GameState.timer <= 6) {
                        game.overlay.fill(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.timer - 2));
                    }
                    return true;
                } else {
                    drawSprite(0, 8 + (GameState.frameCount % 2));
                    GameState.eventFlag = 1;
                }
            } else if (GameState.eventStep == 6) {
                drawSprite(0, 1);
            } else if (GameState.eventStep == 8) {
                if (GameState.timer > 0) {
                    GameState.timer--;
                    // The draws happen only on even timer values, so they appear every other call
                    // while counting down. After 0, they are drawn every call.
                    if (GameState.timer % 2 == 0) {
                        drawSprite(0, 2);
                        drawPlayer(2);
                    }
                    return true;
                } else {
                    drawSprite(0, 2);
                    drawPlayer(2);
                }
            } else if (GameState.eventStep == 18) {
                drawSprite(0, 0);
            } else if (GameState.eventStep == 20) {
                drawSprite(0, 6);
            }
        } else if (GameState.chapter == 101 && GameState.sceneActive == 1) {
            if (GameState.eventStep == 1) {
                drawSprite(1, 2);
            }
        } else if (GameState.chapter == 102 && GameState.sceneActive == 1) {
            if (GameState.eventStep == 0) {
                // The same walk-then-shift pattern as map 98, but both actors move by walkSpeed.
                // The cursor threshold is column 14, and the shift limit is 288 px.
                if ((GameState.cursorX - GameState.scrollX) / 16 <= 14) {
                    game.cursor.setMoving(1);
                    GameState.scrollMode = 2;
                    GameState.objects[0].moving = 1;
                    GameState.objects[0].facing = 0;
                    GameState.objects[0].x += GameState.walkSpeed;
                    GameState.objects[1].moving = 1;
                    GameState.objects[1].facing = 0;
                    GameState.objects[1].x += GameState.walkSpeed;
                    return true;
                } else if (GameState.scrollX - GameState.centerX > -288 && GameState.scrollX > GameState.screenWidth - GameState.mapCols * 16) {
                    shiftScene(-8, 0);
                    game.cursor.setMoving(0);
                    GameState.objects[0].moving = 0;
                    GameState.objects[1].moving = 0;
                    // The three sceneObjects flags are set in both the shifting and the finished
                    // branch, so they are set from the first shift onward.
                    GameState.sceneObjects[0].flag = 1;
                    GameState.sceneObjects[1].flag = 1;
                    GameState.sceneObjects[2].flag = 1;
                    return true;
                } else {
                    game.cursor.setMoving(0);
                    GameState.objects[0].moving = 0;
                    GameState.objects[1].moving = 0;
                    GameState.sceneObjects[0].flag = 1;
                    GameState.sceneObjects[1].flag = 1;
                    GameState.sceneObjects[2].flag = 1;
                }
            } else if (GameState.eventStep == 1) {
                drawEnemy(0, 6);
            } else if (GameState.eventStep == 2) {
                drawEnemy(2, 14 + (GameState.frameCount % 2));
            } else if (GameState.eventStep == 3) {
                drawEnemy(1, 1);
            } else if (GameState.eventStep == 5) {
                drawEnemy(1, 12 + (GameState.frameCount % 2));
            } else if (GameState.eventStep == 9) {
                // Actor 1 moves right 8 px per call until its column passes 16. The draw after the
                // if runs only once the walk has stopped.
                if ((GameState.objects[1].x - GameState.scrollX) / 16 <= 16) {
                    GameState.objects[1].moving = 1;
                    GameState.objects[1].x += 8;
                    return true;
                } else {
                    GameState.objects[1].moving = 0;
                }
                drawSprite(1, 14 + (GameState.frameCount % 2));
            } else if (GameState.eventStep == 10) {
                drawEnemy(2, 6);
            } else if (GameState.eventStep == 11) {
                drawSprite(1, 14 + (GameState.frameCount % 2));
            } else if (GameState.eventStep == 12) {
                drawEnemy(0, 6);
            } else if (GameState.eventStep == 13) {
                drawSprite(1, 8 + (GameState.frameCount % 2));
            } else if (GameState.eventStep == 14) {
                drawEnemy(2, 12 + (GameState.frameCount % 2));
            } else if (GameState.eventStep == 16) {
                drawEnemy(2, 12 + (GameState.frameCount % 2));
            } else if (GameState.eventStep == 17) {
                drawEnemy(1, 6);
            }
        } else if (GameState.chapter == 103 && GameState.sceneActive == 1) {
            // For these steps a positive timer just holds the step. The timer is not decremented
            // here, so the hold lasts until eventTimer reaches 0 by other means.
            if ((GameState.eventStep == 2 || GameState.eventStep == 4 || GameState.eventStep == 8 || GameState.eventStep == 14) && GameState.timer > 0) {
                return true;
            } else if (GameState.eventStep == 3) {
                drawSprite(1, 1);
            } else if (GameState.eventStep == 5) {
                drawSprite(1, 0);
            } else if (GameState.eventStep == 11) {
                drawSprite(1, 14 + (GameState.frameCount % 2));
            } else if (GameState.eventStep == 13) {
                if (GameState.timer > 0) {
                    GameState.timer--;
                    // Odd and even timer values alternate all three blinkStates between 1 and 2
                    // each call, giving a blink.
                    if (GameState.timer % 2 == 0) {
                        GameState.blinkStates[0] = 2;
                        GameState.blinkStates[1] = 2;
                        GameState.blinkStates[2] = 2;
                    } else {
                        GameState.blinkStates[0] = 1;
                        GameState.blinkStates[1] = 1;
                        GameState.blinkStates[2] = 1;
                    }
                    // Units are refreshed once, on the call that brings the timer to 0. Only after
                    // that does the walk-right leg below begin.
                    if (GameState.timer == 0) {
                        game.units.refresh();
                    }
                    return true;
                } else if ((GameState.objects[1].x - GameState.scrollX) / 16 <= 18) {
                    GameState.objects[1].moving = 1;
                    GameState.objects[1].x += 12;
                    return true;
                } else {
                    GameState.objects[1].moving = 0;
                }
                drawSprite(1, 2);
            } else if (GameState.eventStep == 18) {
                drawPlayer(1);
            } else if (GameState.eventStep == 23) {
                drawSprite(1, 2);
            } else if (GameState.eventStep == 27) {
                // The three legs run in order. First actor 0 walks left 6 px while its column is
                // 17 or more and the timer is positive. Then the timer counts down with the pose
                // drawn. Finally actor 0 walks right 8 px until its column passes 20.
                if ((GameState.objects[0].x - GameState.scrollX) / 16 >= 17 && GameState.timer > 0) {
                    GameState.objects[0].moving = 1;
                    GameState.objects[0].facing = 1;
                    GameState.objects[0].x -= 6;
                    return true;
                } else if (GameState.timer > 0) {
                    GameState.timer--;
                    GameState.objects[0].moving = 0;
                    GameState.objects[1].facing = 1;
                    drawSprite(1, 2);
                    drawSprite(0, 17);
                    drawPlayer(2);
                    return true;
                } else if ((GameState.objects[0].x - GameState.scrollX) / 16 <= 20) {
                    GameState.objects[0].moving = 1;
                    GameState.objects[0].facing = 0;
                    GameState.objects[0].x += 8;
                    return true;
                } else {
                    GameState.objects[1].facing = 0;
                    GameState.objects[0].moving = 0;
                }
            } else if (GameState.eventStep == 28) {
                if (GameState.timer > 0) {
                    // The one-time block hides actor 0 instead of actor 1. After the flash, the
                    // cursor scrolls until its column passes 18.
                    if (GameState.timer == 8) {
                        game.units.refresh();
                        GameState.objects[0].spriteId = -1;
                    }
                    GameState.timer--;
                    game.overlay.setColor(255, 255, 255);
                    if (GameState.timer > 6) {
                        game.overlay.fill(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                    } else if (GameState.timer >= 2 && GameState.timer <= 6) {
                        game.overlay.fill(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.timer - 2));
                    }
                    return true;
                } else if ((GameState.cursorX - GameState.scrollX) / 16 <= 18) {
                    game.cursor.setMoving(1);
                    GameState.scrollMode = 2;
                    return true;
                } else {
                    game.cursor.setMoving(0);
                    drawPlayer(2);
                }
            } else if (GameState.eventStep == 33) {
                // Two phases share the timer. Above 10 on entry, values after the decrement above
                // 16 draw red at level t - 16 (entering with 20 gives 3), and values 16 down to 10
                // draw white at level 0. From 10, the normal white flash follows.
                if (GameState.timer > 10) {
                    GameState.timer--;
                    if (GameState.timer > 16) {
                        game.overlay.setColor(255, 0, 0);
                        game.overlay.fill(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.timer - 16);
                    } else {
                        game.overlay.setColor(255, 255, 255);
                        game.overlay.fill(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                    }
                    return true;
                } else if (GameState.timer <= 10 && GameState.timer > 0) {
                    game.overlay.setColor(255, 255, 255);
                    GameState.timer--;
                    if (GameState.timer > 6) {
                        game.overlay.fill(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                    } else if (GameState.timer >= 2 && GameState.timer <= 6) {
                        game.overlay.fill(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.timer - 2));
                    }
                    return true;
                } else {
                    // Reached only once the timer is 0; the player draw then repeats every call.
                    drawPlayer(1);
                }
            } else if (GameState.eventStep == 34) {
                drawSprite(1, 2);
            } else if (GameState.eventStep == 36 && GameState.dialogId == 151 && GameState.timer > 0) {
                GameState.timer--;
                game.overlay.setColor(0, 0, 0);
                if (GameState.timer > 6) {
                    game.overlay.fill(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.timer - 6);
                } else {
                    game.overlay.fill(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                    if (GameState.timer == 0) {
                        game.sound.play(47);
                        GameState.scrollX = -320 + GameState.centerX;
                        GameState.scrollY = -80 + GameState.centerY;
                        if ((GameState.scrollY + GameState.mapRows * 16) < (GameState.screenHeight - GameState.bottomMargin)) {
                            GameState.scrollY = GameState.screenHeight - GameState.mapRows * 16 - GameState.bottomMargin;
                        }
                        GameState.cursorX = GameState.scrollX + 304;
                        GameState.cursorY = GameState.scrollY + 96;
                        GameState.eventFlag = 0;
                        game.mapView.reset();
                        GameState.objects[6].spriteId = 1;
                        GameState.objects[6].x = GameState.scrollX + 336;
                        GameState.objects[6].y = GameState.scrollY + 96;
                        GameState.objects[6].facing = 1;
                        GameState.objects[6].moving = 0;
                        game.mapView.rebuild();
                        GameState.timer = 10;
                    }
                }
                return true;
            } else if (GameState.eventStep == 36 && GameState.timer > 0) {
                GameState.timer--;
                game.overlay.setColor(0, 0, 0);
                if (GameState.timer > 6) {
                    game.overlay.fill(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                } else if (GameState.timer >= 2 && GameState.timer <= 6) {
                    game.overlay.fill(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.timer - 2));
                }
                return true;
            } else if (GameState.eventStep == 38) {
                drawSprite(6, 6);
            } else if (GameState.eventStep == 40) {
                drawSprite(6, 12 + (GameState.frameCount % 2));
            } else if (GameState.eventStep == 41) {
                // The same three-leg pattern as step 27, applied to actor 6, with column 20 as the
                // threshold both ways.
                if ((GameState.objects[6].x - GameState.scrollX) / 16 >= 20 && GameState.timer > 0) {
                    GameState.objects[6].moving = 1;
                    GameState.objects[6].facing = 1;
                    GameState.objects[6].x -= 6;
                    return true;
                } else if (GameState.timer > 0) {
                    GameState.timer--;
                    GameState.objects[6].moving = 0;
                    drawSprite(6, 17);
                    return true;
                } else if ((GameState.objects[6].x - GameState.scrollX) / 16 <= 20) {
                    GameState.objects[6].moving = 1;
                    GameState.objects[6].facing = 0;
                    GameState.objects[6].x += 8;
                    return true;
                } else {
                    GameState.objects[6].facing = 1;
                    GameState.objects[6].moving = 0;
                }
            } else if (GameState.eventStep == 46) {
                drawPlayer(1);
            } else if (GameState.eventStep == 47) {
                drawSprite(6, 12 + (GameState.frameCount % 2));
            } else if (GameState.eventStep == 48) {
                drawPlayer(11);
            } else if (GameState.eventStep == 49 && GameState.timer > 0) {
                GameState.timer--;
                game.overlay.setColor(0, 0, 0);
                if (GameState.timer > 6) {
                    game.overlay.fill(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.timer - 6);
                } else {
                    game.overlay.fill(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                }
                return true;
            }
        }
        // Reached by every draw-only step and by any step whose movement or timer leg has
        // finished.
        return false;
    }
}
