/*
 * Runs one tick of a scripted cutscene step for whichever stage is active. It dispatches on
 * stageId, then on scriptOp, and always requires mode 1. Each branch reads and writes the shared
 * state inherited from ActionContext: the per-unit fields, the scroll and extent coordinates, and
 * the countdown timer. It also draws through the Game subsystems. A branch returns true when it
 * advanced something this call, such as a timer tick, a movement step, a flagged exit or a map
 * load. It returns false when the step has nothing further to do. Countdown branches expect timer
 * to be preset before the first call and decrement it by exactly one per call.
 */
package pritalix;

/**
 * Uses state, drawPlayer, drawSprite, drawEnemy and shiftScene without a qualifier, so they come
 * from ActionContext or its ancestors.
 */
public class StageController extends ActionContext {

    /**
     * Returns true while the current step is still working and false once it is done. An unknown
     * stage, an unhandled scriptOp, or any mode other than 1 falls through every branch and
     * returns false. Several branches are reached more than once by the same step: they test a
     * timer or a distance on each call and move or fade a little each time.
     */
    public boolean runScriptStep() {
        // Stage 71 handles only step 4, a group walk. Every other step of this stage returns false
        // without touching state.
        if (state.stageId == 71 && state.mode == 1) {
            if (state.scriptOp == 4) {
                // Only unit 0's rank is tested, against viewLeft + 16. The other five units step
                // by their own amounts and are never checked, so they end wherever they are when
                // unit 0 crosses the line.
                if (state.units[0].rank < state.viewLeft + 16) {
                    state.units[0].mov = 1;
                    state.units[0].exp = 0;
                    // Rank grows by a fixed amount per call. Here exp is set to 0 alongside
                    // rightward moves and to 1 alongside leftward ones, and mov is 1 while
                    // stepping. For example, unit 3 gains 10 per tick, so it covers 40 in four
                    // calls while unit 0 covers 24.
                    state.units[0].rank += 6;
                    state.units[1].mov = 1;
                    state.units[1].exp = 0;
                    state.units[1].rank += 8;
                    state.units[2].mov = 1;
                    state.units[2].exp = 0;
                    state.units[2].rank += 6;
                    state.units[3].mov = 1;
                    state.units[3].exp = 0;
                    state.units[3].rank += 10;
                    state.units[4].mov = 1;
                    state.units[4].exp = 0;
                    state.units[4].rank += 9;
                    state.units[5].mov = 1;
                    state.units[5].exp = 0;
                    state.units[5].rank += 7;
                    return true;
                } else {
                    // Once unit 0 reaches the line, all six units get level -1 on this call and on
                    // every later call with the same step. Elsewhere in this method, level -1
                    // marks a unit to be skipped when drawing.
                    state.units[0].level = -1;
                    state.units[1].level = -1;
                    state.units[2].level = -1;
                    state.units[3].level = -1;
                    state.units[4].level = -1;
                    state.units[5].level = -1;
                }
            }
            return false;
        } else if (state.stageId == 72 && state.mode == 1) {
            // Each call takes one tick off timer and returns true. When timer is already 0, the
            // call returns false without drawing.
            if (state.scriptOp == 2) {
                if (state.timer > 0) {
                    state.timer--;
                    // The test runs after the decrement. Starting from 10, the calls that leave
                    // timer at 9, 8 and 7 draw index 10, and the remaining seven calls draw index
                    // 11.
                    if (state.timer > 6) {
                        drawPlayer(10);
                    } else {
                        drawPlayer(11);
                    }
                    return true;
                }
                return false;
            } else if (state.scriptOp == 4) {
                // The distance is measured in whole tiles: (endX - posX) / 16, truncated toward
                // zero by integer division. For example, endX - posX = 310 gives 19, which flags
                // the exit, while 303 gives 18 and draws the player instead.
                if ((state.endX - state.posX) / 16 >= 19) {
                    Game.combatHud.setFlag(1);
                    state.exitTarget = 1;
                    return true;
                }
                Game.combatHud.setFlag(0);
                drawPlayer(1);
                return false;
            } else if (state.scriptOp == 7) {
                // Step 7 only animates while keyCode is 47. For any other value it paints a black
                // screen at fade level 0 and returns false on every call.
                if (state.keyCode == 47) {
                    if (state.timer > 0) {
                        // This is checked before the decrement, so unit 8 is hidden only on the
                        // call that finds timer at exactly 10.
                        if (state.timer == 10) {
                            state.units[8].level = -1;
                        }
                        state.timer--;
                        Game.graphics.clear(0, 0, 0);
                        if (state.timer > 6) {
                            // The fade level here counts down with the timer. A countdown starting
                            // at 10 produces levels 3, 2 and 1 on its first three calls, then
                            // level 0 from timer 6 downward.
                            Game.graphics.fadeScreen(0, 0, state.viewLeft, state.viewTop, (state.timer - 6));
                        } else {
                            Game.graphics.fadeScreen(0, 0, state.viewLeft, state.viewTop, 0);
                            // The map swap happens only on the call that brings timer to 0, after
                            // the screen has been held at fade level 0.
                            if (state.timer == 0) {
                                Game.collisions.loadMap(181);
                                // Places the view relative to centerX and centerY, offset by -160
                                // and -48.
                                state.posX = -160 + state.centerX;
                                state.posY = -48 + state.centerY;
                                // Clamps posY from below. If the map's bottom edge, posY +
                                // heightTiles * 16, would sit above viewTop - screenHeight, posY
                                // is raised so the edge lands exactly there.
                                if (state.posY + state.heightTiles * 16 < state.viewTop - state.screenHeight) {
                                    state.posY = state.viewTop - state.heightTiles * 16 - state.screenHeight;
                                }
                                // Sets the extents relative to the new position: 208 wide (13
                                // tiles) and 64 high (4 tiles). Later distance checks measure endX
                                // - posX and endY - posY against these.
                                state.endX = state.posX + 208;
                                state.endY = state.posY + 64;
                                state.inputEnabled = 1;
                                Game.cursor.hide();
                            }
                        }
                    }
                    return true;
                }
                Game.graphics.clear(0, 0, 0);
                Game.graphics.fadeScreen(0, 0, state.viewLeft, state.viewTop, 0);
                return false;
            } else if (state.scriptOp == 8) {
                // Runs the shared fade-out countdown. While timer is above 6 the screen stays
                // black at level 0. From 6 down to 2 the level is 4 - (timer - 2): timer 6 gives
                // 0, 5 gives 1, 4 gives 2, 3 gives 3 and 2 gives 4. At timer 1 and 0 only the
                // black clear is drawn.
                if (state.timer > 0) {
                    state.timer--;
                    Game.graphics.clear(0, 0, 0);
                    if (state.timer > 6) {
                        Game.graphics.fadeScreen(0, 0, state.viewLeft, state.viewTop, 0);
                    } else if (state.timer >= 2 && state.timer <= 6) {
                        Game.graphics.fadeScreen(0, 0, state.viewLeft, state.viewTop, 4 - (state.timer - 2));
                    }
                    return true;
                }
                // The distance test is reached only after the fade has finished. It uses the same
                // tile measure as step 4, but with a threshold of 11.
                if ((state.endX - state.posX) / 16 >= 11) {
                    Game.combatHud.setFlag(1);
                    state.exitTarget = 1;
                    return true;
                }
                Game.combatHud.setFlag(0);
                // When frameCounter is 0, nothing is drawn. When it is above 0, its parity
                // alternates the index between 8 and 9.
                if (state.frameCounter > 0) {
                    drawPlayer(8 + state.frameCounter % 2);
                }
                return false;
            } else if (state.scriptOp == 9) {
                drawPlayer(8 + state.frameCounter % 2);
                return false;
            } else if (state.scriptOp == 10) {
                drawPlayer(1);
                return false;
            } else if (state.scriptOp == 12 || state.scriptOp == 16) {
                drawPlayer(6);
                return false;
            } else if (state.scriptOp == 19) {
                if ((state.endX - state.posX) / 16 >= 7) {
                    Game.combatHud.setFlag(1);
                    state.exitTarget = 1;
                    return true;
                }
                Game.combatHud.setFlag(0);
                // Sets exp to 1 for unit 0 before drawing it, the same value used alongside
                // leftward moves elsewhere in this method.
                state.units[0].exp = 1;
                drawSprite(0, 1);
                return false;
            } else if (state.scriptOp == 23) {
                drawSprite(0, 8 + state.frameCounter % 2);
                return false;
            } else if (state.scriptOp == 24) {
                // Steps 24 and 26 only clear and set inputEnabled. They draw nothing, and the
                // second step restores what the first removed.
                state.inputEnabled = 0;
                return false;
            } else if (state.scriptOp == 25) {
                drawSprite(0, 2);
                return false;
            } else if (state.scriptOp == 26) {
                state.inputEnabled = 1;
                return false;
            } else if (state.scriptOp == 27) {
                if ((state.endX - state.posX) / 16 >= 5) {
                    Game.combatHud.setFlag(1);
                    state.exitTarget = 1;
                    return true;
                }
                Game.combatHud.setFlag(0);
                drawSprite(0, 0);
                return false;
            } else if (state.scriptOp == 30) {
                if (state.timer > 0) {
                    state.timer--;
                    // The index cycles 3, 4, 5 as timer falls. For example, timer 17 after the
                    // decrement gives (18 - 17) % 3 = 1, which is index 4, and timer 15 gives
                    // index 3.
                    drawPlayer(3 + (18 - state.timer) % 3);
                    return true;
                } else if ((state.endX - state.posX) / 16 <= 7) {
                    Game.combatHud.setFlag(1);
                    state.exitTarget = 2;
                    return true;
                }
                Game.combatHud.setFlag(0);
                return false;
            } else if (state.scriptOp == 31) {
                if (state.timer > 0) {
                    state.timer--;
                    Game.graphics.clear(0, 0, 0);
                    if (state.timer > 6) {
                        Game.graphics.fadeScreen(0, 0, state.viewLeft, state.viewTop, 0);
                        Game.graphics.clear(255, 255, 255);
                        // During the hold phase, the white clear and the centred text are drawn
                        // after the level-0 fade, so they cover it. Once timer falls to 6, this
                        // branch stops and only the fade steps are drawn.
                        Game.text.drawText(state.centerX, state.centerY, "议论中…".toCharArray(), 1);
                    } else if (state.timer >= 2 && state.timer <= 6) {
                        Game.graphics.fadeScreen(0, 0, state.viewLeft, state.viewTop, 4 - (state.timer - 2));
                    }
                    return true;
                }
                return false;
            } else if (state.scriptOp == 36) {
                drawSprite(0, 2);
                return false;
            } else {
                return false;
            }
        } else if (state.stageId == 73 && state.mode == 1) {
            if (state.scriptOp == 0) {
                // The checks run in order. A near right edge (16 tiles or fewer) wins over a far
                // bottom edge (4 or more tiles). Each check moves unit 3 on every call until the
                // condition fails.
                if ((state.endX - state.posX) / 16 <= 16) {
                    Game.combatHud.setFlag(1);
                    state.exitTarget = 2;
                    state.units[3].mov = 1;
                    // Steps unit 3's rank by speedX each call, with mov set to 1. The step size is
                    // whatever speedX holds, and it may be negative.
                    state.units[3].rank += state.speedX;
                    return true;
                } else if ((state.endY - state.posY) / 16 >= 4) {
                    Game.combatHud.setFlag(1);
                    state.exitTarget = 0;
                    // This branch uses hp as the second coordinate: it subtracts speedY from unit
                    // 3's hp each call, without setting mov.
                    state.units[3].hp -= state.speedY;
                    return true;
                }
                Game.combatHud.setFlag(0);
                // When neither edge condition holds, unit 3 stops (mov 0) and unit 0 is drawn with
                // index 0.
                state.units[3].mov = 0;
                drawSprite(0, 0);
                return false;
            } else if (state.scriptOp == 3) {
                drawSprite(3, 1);
                return false;
            } else if (state.scriptOp == 4) {
                drawSprite(0, 11);
                return false;
            } else if (state.scriptOp == 6) {
                drawSprite(0, 0);
                return false;
            } else if (state.scriptOp == 7) {
                state.units[3].exp = 1;
                return false;
            } else if (state.scriptOp == 8) {
                drawSprite(0, 2);
                return false;
            } else if (state.scriptOp == 9) {
                drawSprite(3, 1);
                return false;
            } else if (state.scriptOp == 10) {
                drawSprite(0, 11);
                return false;
            } else if (state.scriptOp == 11) {
                state.units[3].exp = 0;
                drawSprite(3, 1);
                return false;
            } else if (state.scriptOp == 12) {
                drawSprite(0, 0);
                return false;
            } else if (state.scriptOp == 14) {
                // While keyCode is 65, every call reloads the map, repositions the view and resets
                // timer to 10, then returns true. The countdown below only runs on calls where
                // keyCode is not 65.
                if (state.keyCode == 65) {
                    Game.collisions.loadMap(66);
                    state.posX = -8;
                    state.posY = -64 + state.centerY;
                    if (state.posY + state.heightTiles * 16 < state.viewTop - state.screenHeight) {
                        state.posY = state.viewTop - state.heightTiles * 16 - state.screenHeight;
                    }
                    // The new extents are 48 by 80, that is 3 tiles by 5, with posX fixed at -8
                    // rather than derived from centerX.
                    state.endX = state.posX + 48;
                    state.endY = state.posY + 80;
                    state.inputEnabled = 1;
                    Game.cursor.hide();
                    state.timer = 10;
                    return true;
                }
                if (state.timer > 0) {
                    state.timer--;
                    if (state.timer > 6) {
                        drawPlayer(10);
                    } else {
                        drawPlayer(11);
                    }
                    return true;
                }
                return false;
            } else if (state.scriptOp == 16) {
                state.inputEnabled = 0;
                return false;
            } else {
                return false;
            }
        } else if (state.stageId == 74 && state.mode == 1) {
            // Keeps calling shiftScene(8, 0) and returning true for as long as posX stays below 0.
            // This step itself never changes posX.
            if (state.scriptOp == 2 && state.posX < 0) {
                shiftScene(8, 0);
                return true;
            }
            return false;
        } else if (state.stageId == 75 && state.mode == 1) {
            if (state.scriptOp == 2) {
                // Sets unit 1's mov to 2. No other branch here uses this value, where moves use 1
                // and stops use 0.
                state.units[1].mov = 2;
                return false;
            } else if (state.scriptOp == 11) {
                drawSprite(0, 2);
                return false;
            } else if (state.scriptOp == 13 && state.timer > 0) {
                state.timer--;
                drawSprite(0, 3 + (18 - state.timer) % 3);
                return true;
            } else if (state.scriptOp == 4) {
                drawPlayer(2);
                return false;
            } else if (state.scriptOp == 6) {
                drawPlayer(8 + state.frameCounter % 2);
                return false;
            } else if (state.scriptOp == 8 || state.scriptOp == 14) {
                drawPlayer(14 + state.frameCounter % 2);
                return false;
            } else {
                return false;
            }
        } else if (state.stageId == 76 && state.mode == 1) {
            if (state.scriptOp == 0) {
                if (state.timer > 0) {
                    state.timer--;
                    Game.graphics.clear(0, 0, 0);
                    if (state.timer > 6) {
                        Game.graphics.fadeScreen(0, 0, state.viewLeft, state.viewTop, 0);
                    } else if (state.timer >= 2 && state.timer <= 6) {
                        Game.graphics.fadeScreen(0, 0, state.viewLeft, state.viewTop, 4 - (state.timer - 2));
                    }
                    return true;
                }
                return false;
            } else if (state.scriptOp == 6 && state.timer > 0) {
                state.timer--;
                drawSprite(0, 8 + state.frameCounter % 2);
                return true;
            } else if (state.scriptOp == 7 && state.timer > 0) {
                state.timer--;
                drawSprite(1, 3 + (18 - state.timer) % 3);
                return true;
            } else if (state.scriptOp == 8) {
                drawSprite(0, 6);
                return false;
            } else if (state.scriptOp == 10) {
                // The fade-in and map swap run only when keyCode is 186 and timer is above 0.
                // Otherwise, a remaining timer drives the ordinary fade-out below.
                if (state.keyCode == 186 && state.timer > 0) {
                    state.timer--;
                    Game.graphics.clear(0, 0, 0);
                    if (state.timer > 6) {
                        Game.graphics.fadeScreen(0, 0, state.viewLeft, state.viewTop, (state.timer - 6));
                    } else {
                        Game.graphics.fadeScreen(0, 0, state.viewLeft, state.viewTop, 0);
                        if (state.timer == 0) {
                            Game.collisions.loadMap(64);
                            state.posX = -448 + state.centerX;
                            // Here posX is also clamped, so the map's left edge is no further left
                            // than viewLeft - widthTiles * 16. After that, posY gets the same
                            // bottom clamp used elsewhere.
                            if (state.posX < state.viewLeft - state.widthTiles * 16) {
                                state.posX = state.viewLeft - state.widthTiles * 16;
                            }
                            state.posY = -32 + state.centerY;
                            if (state.posY + state.heightTiles * 16 < state.viewTop - state.screenHeight) {
                                state.posY = state.viewTop - state.heightTiles * 16 - state.screenHeight;
                            }
                            // Sets extents of 448 by 32, 28 tiles by 2, measured from the clamped
                            // position.
                            state.endX = state.posX + 448;
                            state.endY = state.posY + 32;
                            state.inputEnabled = 1;
                            Game.cursor.hide();
                            // Reloads timer with 10 in the same call that loaded the map. If
                            // keyCode is still 186 on the next call, the fade-in branch runs
                            // again. Otherwise, the fade-out branch below consumes the new
                            // countdown.
                            state.timer = 10;
                        }
                    }
                    return true;
                }
                if (state.timer > 0) {
                    state.timer--;
                    Game.graphics.clear(0, 0, 0);
                    if (state.timer > 6) {
                        Game.graphics.fadeScreen(0, 0, state.viewLeft, state.viewTop, 0);
                    } else if (state.timer >= 2 && state.timer <= 6) {
                        Game.graphics.fadeScreen(0, 0, state.viewLeft, state.viewTop, 4 - (state.timer - 2));
                    }
                    return true;
                }
                return false;
            } else if (state.scriptOp == 13) {
                state.units[5].exp = 1;
                return false;
            } else if (state.scriptOp == 15) {
                state.units[5].exp = 0;
                return false;
            } else if (state.scriptOp == 16) {
                drawPlayer(1);
                return false;
            } else if (state.scriptOp == 17) {
                // Animates unit 5 through indices 3 to 5 while timer lasts. Once it reaches 0,
                // unit 5's exp is set to 1 and nothing is drawn.
                if (state.timer > 0) {
                    state.timer--;
                    drawSprite(5, 3 + (18 - state.timer) % 3);
                    return true;
                }
                state.units[5].exp = 1;
                return false;
            } else if (state.scriptOp == 20 && state.timer > 0) {
                // Hides unit 5 again on every tick and fades over a white clear instead of a black
                // one. The level schedule is otherwise the same as the shared fade-out.
                state.units[5].level = -1;
                state.timer--;
                Game.graphics.clear(255, 255, 255);
                if (state.timer > 6) {
                    Game.graphics.fadeScreen(0, 0, state.viewLeft, state.viewTop, 0);
                } else if (state.timer >= 2 && state.timer <= 6) {
                    Game.graphics.fadeScreen(0, 0, state.viewLeft, state.viewTop, 4 - (state.timer - 2));
                }
                return true;
            } else {
                return false;
            }
        } else if (state.stageId == 77 && state.mode == 1) {
            if (state.scriptOp == 1) {
                // Sets mag to 0 for every enemy up to enemyCount whose mov is not -1. Enemies with
                // mov -1 are left unchanged.
                for (int e = 0; e < state.enemyCount; e++) {
                    if (state.enemies[e].mov != -1) {
                        state.enemies[e].mag = 0;
                    }
                }
                return false;
            } else if (state.scriptOp == 2) {
                drawPlayer(8 + state.frameCounter % 2);
                return false;
            } else if (state.scriptOp == 4) {
                // Compares enemy 9's spd against posX in tiles. At 28 or fewer, it sets enemy 9's
                // mag to 0 and status to 2 and reports status 1 to enemyStatus. Otherwise it
                // reports 0 and returns false.
                if ((state.enemies[9].spd - state.posX) / 16 <= 28) {
                    state.enemies[9].mag = 0;
                    state.enemies[9].status = 2;
                    Game.enemyStatus.setStatus(9, 1);
                    return true;
                }
                Game.enemyStatus.setStatus(9, 0);
                return false;
            } else if (state.scriptOp == 5) {
                drawEnemy(9, 0);
                return false;
            } else if (state.scriptOp == 6) {
                drawPlayer(14 + state.frameCounter % 2);
                return false;
            } else if (state.scriptOp == 11 || state.scriptOp == 13) {
                drawEnemy(9, 0);
                return false;
            } else if (state.scriptOp == 17) {
                drawEnemy(9, 8 + state.frameCounter % 2);
                return false;
            } else {
                return false;
            }
        } else if (state.stageId == 78 && state.mode == 1) {
            if (state.scriptOp == 3) {
                state.inputEnabled = 1;
                return false;
            }
            return false;
        } else if (state.stageId == 79 && state.mode == 1) {
            if (state.scriptOp == 0) {
                // The checks run in priority order. A far bottom edge (7 or more tiles) gives
                // exitTarget 0, and a near right edge (15 or fewer) gives exitTarget 2. Only when
                // neither holds does the scene scroll.
                if ((state.endY - state.posY) / 16 >= 7) {
                    Game.combatHud.setFlag(1);
                    state.exitTarget = 0;
                    return true;
                } else if ((state.endX - state.posX) / 16 <= 15) {
                    Game.combatHud.setFlag(1);
                    state.exitTarget = 2;
                    return true;
                } else if (state.posX - state.centerX > -320) {
                    Game.combatHud.setFlag(0);
                    shiftScene(-8, 0);
                    return true;
                }
                return false;
            } else if (state.scriptOp == 2) {
                // This step uses 10 rather than 18 as the base. With timer from 10 down to 0, it
                // yields indices 3, 4, 5 in turn: timer 10 gives 3 and timer 9 gives 4.
                drawSprite(15, 3 + (10 - state.timer) % 3);
                return false;
            } else if (state.scriptOp == 5) {
                drawSprite(16, 0);
                return false;
            } else if (state.scriptOp == 7) {
                drawSprite(1, 14 + state.frameCounter % 2);
                return false;
            } else if (state.scriptOp == 9) {
                drawSprite(7, 14 + state.frameCounter % 2);
                return false;
            } else if (state.scriptOp == 10) {
                drawSprite(16, 8 + state.frameCounter % 2);
                return false;
            } else if (state.scriptOp == 13) {
                if ((state.endX - state.posX) / 16 <= 18) {
                    Game.combatHud.setFlag(1);
                    state.exitTarget = 2;
                    return true;
                }
                Game.combatHud.setFlag(0);
                return false;
            } else if (state.scriptOp == 14) {
                drawSprite(16, 2);
                return false;
            } else if (state.scriptOp == 15) {
                state.inputEnabled = 1;
                return false;
            } else if (state.scriptOp == 16) {
                // Draws every unit below unitCount with index 0, skipping those whose level is -1.
                // This is how the -1 marker set by other branches takes effect here.
                for (int i = 0; i < state.unitCount; i++) {
                    if (state.units[i].level != -1) {
                        drawSprite(i, 0);
                    }
                }
                return false;
            } else if (state.scriptOp == 17) {
                drawSprite(3, 0);
                return false;
            } else if (state.scriptOp == 18) {
                drawSprite(5, 0);
                return false;
            } else if (state.scriptOp == 19) {
                drawSprite(7, 14 + state.frameCounter % 2);
                return false;
            } else if (state.scriptOp == 20) {
                // Draws a fixed tableau of units 1 to 8, leaving out unit 6's index-14 pose. Units
                // 4 and 6 cycle on the 10-based timer formula, and the others alternate on
                // frameCounter parity.
                drawSprite(1, 14 + state.frameCounter % 2);
                drawSprite(2, 8 + state.frameCounter % 2);
                drawSprite(3, 2);
                drawSprite(4, 3 + (10 - state.timer) % 3);
                drawSprite(5, 8 + state.frameCounter % 2);
                drawSprite(6, 3 + (10 - state.timer) % 3);
                drawSprite(7, 14 + state.frameCounter % 2);
                drawSprite(8, 0);
                return false;
            } else if (state.scriptOp == 21) {
                // Starting from 10, three calls draw index 10 and the remaining calls draw 11.
                // After the countdown, the step keeps drawing 11 but returns false.
                if (state.timer > 0) {
                    state.timer--;
                    if (state.timer > 6) {
                        drawSprite(14, 10);
                    } else {
                        drawSprite(14, 11);
                    }
                    return true;
                } else {
                    drawSprite(14, 11);
                    return false;
                }
            } else if (state.scriptOp == 23) {
                drawSprite(14, 14 + state.frameCounter % 2);
                return false;
            } else if (state.scriptOp == 25) {
                drawSprite(15, 2);
                return false;
            } else if (state.scriptOp == 26) {
                drawSprite(14, 11);
                return false;
            } else if (state.scriptOp == 27) {
                // Unit 5's hp acts as a vertical position here. While it is at least 7 tiles below
                // posY, the unit moves up 8 per call. After that, any remaining timer animates it
                // through indices 3 to 5, and finally index 2 is held.
                if ((state.units[5].hp - state.posY) / 16 >= 7) {
                    state.units[5].mov = 1;
                    state.units[5].hp -= 8;
                    return true;
                } else if (state.timer > 0) {
                    state.units[5].mov = 0;
                    state.timer--;
                    drawSprite(5, 3 + (18 - state.timer) % 3);
                    return true;
                }
                drawSprite(5, 2);
                return false;
            } else if (state.scriptOp == 28) {
                drawSprite(1, 14 + state.frameCounter % 2);
                return false;
            } else if (state.scriptOp == 29) {
                drawSprite(2, 14 + state.frameCounter % 2);
                return false;
            } else if (state.scriptOp == 30) {
                drawSprite(7, 14 + state.frameCounter % 2);
                return false;
            } else if (state.scriptOp == 31 || state.scriptOp == 33) {
                state.units[9].exp = 0;
                drawSprite(9, 11);
                return false;
            } else if (state.scriptOp == 32) {
                drawSprite(14, 8 + state.frameCounter % 2);
                return false;
            } else if (state.scriptOp == 34) {
                // Walks unit 17 left by 8 per call while its rank is at least 28 tiles right of
                // posX. It then stops and is drawn with index 2.
                if ((state.units[17].rank - state.posX) / 16 >= 28) {
                    state.units[17].mov = 1;
                    state.units[17].rank -= 8;
                    return true;
                } else {
                    state.units[17].mov = 0;
                    drawSprite(17, 2);
                    return false;
                }
            } else if (state.scriptOp == 36) {
                // Moves units 14 and 6 right by 8 per call, with exp 0, while unit 14 is within 30
                // tiles of posX. Only unit 14 is measured. The stopped tableau matches step 37 and
                // uses the 18-based timer formula for unit 4.
                if ((state.units[14].rank - state.posX) / 16 <= 30) {
                    state.units[14].mov = 1;
                    state.units[14].exp = 0;
                    state.units[14].rank += 8;
                    state.units[6].mov = 1;
                    state.units[6].exp = 0;
                    state.units[6].rank += 8;
                    return true;
                } else {
                    state.units[14].mov = 0;
                    state.units[6].mov = 0;
                    drawSprite(1, 14 + state.frameCounter % 2);
                    drawSprite(2, 8 + state.frameCounter % 2);
                    drawSprite(3, 2);
                    drawSprite(4, 3 + (18 - state.timer) % 3);
                    drawSprite(5, 8 + state.frameCounter % 2);
                    drawSprite(7, 14 + state.frameCounter % 2);
                    drawSprite(8, 0);
                    return false;
                }
            } else if (state.scriptOp == 37) {
                drawSprite(1, 14 + state.frameCounter % 2);
                drawSprite(2, 8 + state.frameCounter % 2);
                drawSprite(3, 2);
                drawSprite(4, 3 + (18 - state.timer) % 3);
                drawSprite(5, 8 + state.frameCounter % 2);
                drawSprite(7, 14 + state.frameCounter % 2);
                drawSprite(8, 0);
                return false;
            } else if (state.scriptOp == 38) {
                // On the first tick of a 10-count, this branch also hides the cursor and turns
                // input off before running the shared fade-out schedule.
                if (state.timer > 0) {
                    if (state.timer == 10) {
                        Game.cursor.hide();
                        state.inputEnabled = 0;
                    }
                    state.timer--;
                    Game.graphics.clear(0, 0, 0);
                    if (state.timer > 6) {
                        Game.graphics.fadeScreen(0, 0, state.viewLeft, state.viewTop, 0);
                    } else if (state.timer >= 2 && state.timer <= 6) {
                        Game.graphics.fadeScreen(0, 0, state.viewLeft, state.viewTop, 4 - (state.timer - 2));
                    }
                    return true;
                }
                return false;
            } else if (state.scriptOp == 39 || state.scriptOp == 41) {
                drawSprite(1, 6 + state.frameCounter % 2);
                return false;
            } else if (state.scriptOp == 44) {
                drawSprite(1, 6);
                return false;
            } else if (state.scriptOp == 47) {
                state.inputEnabled = 1;
                return false;
            } else if (state.scriptOp == 48) {
                drawSprite(2, 12 + state.frameCounter % 2);
                return false;
            } else if (state.scriptOp == 52) {
                drawSprite(1, 1);
                return false;
            } else if (state.scriptOp == 53) {
                state.inputEnabled = 0;
                return false;
            } else if (state.scriptOp == 54) {
                drawSprite(1, 6);
                return false;
            } else {
                return false;
            }
        } else if (state.stageId == 80 && state.mode == 1) {
            // Runs the shared fade-out first. Only after timer reaches 0 is unit 0 drawn with
            // index 11, on every later call.
            if (state.scriptOp == 0) {
                if (state.timer > 0) {
                    state.timer--;
                    Game.graphics.clear(0, 0, 0);
                    if (state.timer > 6) {
                        Game.graphics.fadeScreen(0, 0, state.viewLeft, state.viewTop, 0);
                    } else if (state.timer >= 2 && state.timer <= 6) {
                        Game.graphics.fadeScreen(0, 0, state.viewLeft, state.viewTop, 4 - (state.timer - 2));
                    }
                    return true;
                }
                drawSprite(0, 11);
                return false;
            } else if (state.scriptOp == 2) {
                drawSprite(0, 8 + state.frameCounter % 2);
                return false;
            } else if (state.scriptOp == 3) {
                // Moves unit 8 right by 12 per call, with exp 0, while it is within 20 tiles of
                // posX. For example, a gap of 330 gives 20 tiles and keeps it moving, while 336
                // gives 21 and stops it.
                if ((state.units[8].rank - state.posX) / 16 <= 20) {
                    state.units[8].mov = 1;
                    state.units[8].exp = 0;
                    state.units[8].rank += 12;
                    return true;
                } else {
                    state.units[8].mov = 0;
                    drawSprite(8, 0);
                    return false;
                }
            } else if (state.scriptOp == 6) {
                if ((state.units[9].rank - state.posX) / 16 <= 21) {
                    state.units[9].mov = 1;
                    state.units[9].exp = 0;
                    state.units[9].rank += 12;
                    return true;
                } else {
                    state.units[9].mov = 0;
                    drawSprite(9, 2);
                    return false;
                }
            } else if (state.scriptOp == 9) {
                drawSprite(0, 0);
                return false;
            } else if (state.scriptOp == 11) {
                drawSprite(9, 0);
                return false;
            } else if (state.scriptOp == 12) {
                // Moves units 9 and 8 left together by 12 per call until unit 9's rank is no
                // longer above -32. Unit 8 is not tested, so it stops wherever it is at that
                // point.
                if (state.units[9].rank > -32) {
                    state.units[9].mov = 1;
                    state.units[9].exp = 1;
                    state.units[9].rank -= 12;
                    state.units[8].mov = 1;
                    state.units[8].exp = 1;
                    state.units[8].rank -= 12;
                    return true;
                } else {
                    state.units[9].mov = 0;
                    state.units[8].mov = 0;
                }
                return false;
            } else if (state.scriptOp == 14) {
                // This mirrors stage 76's swap branch, but with a red clear during the fade-in and
                // a different map. It also leaves input disabled afterwards.
                if (state.keyCode == 184 && state.timer > 0) {
                    state.timer--;
                    Game.graphics.clear(255, 0, 0);
                    if (state.timer > 6) {
                        Game.graphics.fadeScreen(0, 0, state.viewLeft, state.viewTop, (state.timer - 6));
                    } else {
                        Game.graphics.fadeScreen(0, 0, state.viewLeft, state.viewTop, 0);
                        if (state.timer == 0) {
                            Game.collisions.loadMap(47);
                            state.posX = -320 + state.centerX;
                            state.posY = -48 + state.centerY;
                            if (state.posY + state.heightTiles * 16 < state.viewTop - state.screenHeight) {
                                state.posY = state.viewTop - state.heightTiles * 16 - state.screenHeight;
                            }
                            state.endX = state.posX + 320;
                            state.endY = state.posY + 64;
                            state.inputEnabled = 0;
                            Game.cursor.hide();
                            // Places units 7 and 8 relative to the freshly computed posX and posY.
                            // This has to happen after the clamp, or they would be offset from the
                            // moved view.
                            state.units[7].level = 11;
                            state.units[7].rank = state.posX + 288;
                            state.units[7].hp = state.posY + 64;
                            state.units[7].exp = 0;
                            state.units[7].mov = 0;
                            state.units[8].level = 1;
                            state.units[8].rank = state.posX + 352;
                            state.units[8].hp = state.posY + 80;
                            state.units[8].exp = 0;
                            state.units[8].mov = 0;
                            // The cursor is hidden and then shown in the same call, so it ends up
                            // visible after the swap.
                            Game.cursor.show();
                            state.timer = 10;
                        }
                    }
                    return true;
                }
                if (state.timer > 0) {
                    state.timer--;
                    Game.graphics.clear(0, 0, 0);
                    if (state.timer > 6) {
                        Game.graphics.fadeScreen(0, 0, state.viewLeft, state.viewTop, 0);
                    } else if (state.timer >= 2 && state.timer <= 6) {
                        Game.graphics.fadeScreen(0, 0, state.viewLeft, state.viewTop, 4 - (state.timer - 2));
                    }
                    return true;
                }
                // Reached once no timer is left: it draws the player with index 0 and units 7 and
                // 8 with index 0.
                drawPlayer(0);
                drawSprite(7, 0);
                drawSprite(8, 0);
                return false;
            } else if (state.scriptOp == 15) {
                drawPlayer(1);
                return false;
            } else if (state.scriptOp == 16) {
                // While unit 10 is at least 22 tiles right of posX, units 9 and 10 walk left at
                // different speeds, 12 and 10 per call. Once they stop, unit 8 turns with exp 1
                // and is drawn with index 1.
                if ((state.units[10].rank - state.posX) / 16 >= 22) {
                    state.units[9].mov = 1;
                    state.units[9].exp = 1;
                    state.units[9].rank -= 12;
                    state.units[10].mov = 1;
                    state.units[10].exp = 1;
                    state.units[10].rank -= 10;
                    return true;
                } else {
                    state.units[9].mov = 0;
                    state.units[10].mov = 0;
                    state.units[8].exp = 1;
                    drawSprite(8, 1);
                    return false;
                }
            } else if (state.scriptOp == 18) {
                // Keeps both units walking left until unit 10's rank falls below -32. Then both
                // are marked level -1 and unit 7 is drawn with index 0, on this call and on every
                // later call with this step.
                if (state.units[10].rank >= -32) {
                    state.units[9].mov = 1;
                    state.units[9].exp = 1;
                    state.units[9].rank -= 12;
                    state.units[10].mov = 1;
                    state.units[10].exp = 1;
                    state.units[10].rank -= 10;
                    return true;
                } else {
                    state.units[9].level = -1;
                    state.units[10].level = -1;
                    drawSprite(7, 0);
                    return false;
                }
            } else if (state.scriptOp == 19) {
                state.units[8].exp = 0;
                return false;
            } else if (state.scriptOp == 20) {
                drawSprite(8, 2);
                return false;
            } else if (state.scriptOp == 23) {
                state.units[8].exp = 1;
                return false;
            } else if (state.scriptOp == 24 || state.scriptOp == 26) {
                drawSprite(8, 0);
                return false;
            } else {
                return false;
            }
        } else {
            // Reached for stage IDs 71 to 80 when mode is not 1, and for all other stages.
            return false;
        }
    }
}
