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
        if (GameState.chapter == 71 && GameState.sceneActive == 1) {
            if (GameState.eventStep == 4) {
                // Only unit 0's rank is tested, against viewLeft + 16. The other five units step
                // by their own amounts and are never checked, so they end wherever they are when
                // unit 0 crosses the line.
                if (GameState.units[0].rank < GameState.screenWidth + 16) {
                    GameState.units[0].mov = 1;
                    GameState.units[0].exp = 0;
                    // Rank grows by a fixed amount per call. Here exp is set to 0 alongside
                    // rightward moves and to 1 alongside leftward ones, and mov is 1 while
                    // stepping. For example, unit 3 gains 10 per tick, so it covers 40 in four
                    // calls while unit 0 covers 24.
                    GameState.units[0].rank += 6;
                    GameState.units[1].mov = 1;
                    GameState.units[1].exp = 0;
                    GameState.units[1].rank += 8;
                    GameState.units[2].mov = 1;
                    GameState.units[2].exp = 0;
                    GameState.units[2].rank += 6;
                    GameState.units[3].mov = 1;
                    GameState.units[3].exp = 0;
                    GameState.units[3].rank += 10;
                    GameState.units[4].mov = 1;
                    GameState.units[4].exp = 0;
                    GameState.units[4].rank += 9;
                    GameState.units[5].mov = 1;
                    GameState.units[5].exp = 0;
                    GameState.units[5].rank += 7;
                    return true;
                } else {
                    // Once unit 0 reaches the line, all six units get level -1 on this call and on
                    // every later call with the same step. Elsewhere in this method, level -1
                    // marks a unit to be skipped when drawing.
                    GameState.units[0].level = -1;
                    GameState.units[1].level = -1;
                    GameState.units[2].level = -1;
                    GameState.units[3].level = -1;
                    GameState.units[4].level = -1;
                    GameState.units[5].level = -1;
                }
            }
            return false;
        } else if (GameState.chapter == 72 && GameState.sceneActive == 1) {
            // Each call takes one tick off timer and returns true. When timer is already 0, the
            // call returns false without drawing.
            if (GameState.eventStep == 2) {
                if (GameState.timer > 0) {
                    GameState.timer--;
                    // The test runs after the decrement. Starting from 10, the calls that leave
                    // timer at 9, 8 and 7 draw index 10, and the remaining seven calls draw index
                    // 11.
                    if (GameState.timer > 6) {
                        drawPlayer(10);
                    } else {
                        drawPlayer(11);
                    }
                    return true;
                }
                return false;
            } else if (GameState.eventStep == 4) {
                // The distance is measured in whole tiles: (endX - posX) / 16, truncated toward
                // zero by integer division. For example, endX - posX = 310 gives 19, which flags
                // the exit, while 303 gives 18 and draws the player instead.
                if ((GameState.cursorX - GameState.scrollX) / 16 >= 19) {
                    game.combatHud.setFlag(1);
                    GameState.exitTarget = 1;
                    return true;
                }
                game.combatHud.setFlag(0);
                drawPlayer(1);
                return false;
            } else if (GameState.eventStep == 7) {
                // Step 7 only animates while keyCode is 47. For any other value it paints a black
                // screen at fade level 0 and returns false on every call.
                if (GameState.keyCode == 47) {
                    if (GameState.timer > 0) {
                        // This is checked before the decrement, so unit 8 is hidden only on the
                        // call that finds timer at exactly 10.
                        if (GameState.timer == 10) {
                            GameState.units[8].level = -1;
                        }
                        GameState.timer--;
                        game.graphics.clear(0, 0, 0);
                        if (GameState.timer > 6) {
                            // The fade level here counts down with the timer. A countdown starting
                            // at 10 produces levels 3, 2 and 1 on its first three calls, then
                            // level 0 from timer 6 downward.
                            game.graphics.fadeScreen(0, 0, GameState.screenWidth, GameState.screenHeight, (GameState.timer - 6));
                        } else {
                            game.graphics.fadeScreen(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                            // The map swap happens only on the call that brings timer to 0, after
                            // the screen has been held at fade level 0.
                            if (GameState.timer == 0) {
                                game.collisions.loadMap(181);
                                // Places the view relative to centerX and centerY, offset by -160
                                // and -48.
                                GameState.scrollX = -160 + GameState.centerX;
                                GameState.scrollY = -48 + GameState.centerY;
                                // Clamps posY from below. If the map's bottom edge, posY +
                                // heightTiles * 16, would sit above viewTop - screenHeight, posY
                                // is raised so the edge lands exactly there.
                                if (GameState.scrollY + GameState.mapRows * 16 < GameState.screenHeight - GameState.bottomMargin) {
                                    GameState.scrollY = GameState.screenHeight - GameState.mapRows * 16 - GameState.bottomMargin;
                                }
                                // Sets the extents relative to the new position: 208 wide (13
                                // tiles) and 64 high (4 tiles). Later distance checks measure endX
                                // - posX and endY - posY against these.
                                GameState.cursorX = GameState.scrollX + 208;
                                GameState.cursorY = GameState.scrollY + 64;
                                GameState.inputEnabled = 1;
                                game.cursor.hide();
                            }
                        }
                    }
                    return true;
                }
                game.graphics.clear(0, 0, 0);
                game.graphics.fadeScreen(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                return false;
            } else if (GameState.eventStep == 8) {
                // Runs the shared fade-out countdown. While timer is above 6 the screen stays
                // black at level 0. From 6 down to 2 the level is 4 - (timer - 2): timer 6 gives
                // 0, 5 gives 1, 4 gives 2, 3 gives 3 and 2 gives 4. At timer 1 and 0 only the
                // black clear is drawn.
                if (GameState.timer > 0) {
                    GameState.timer--;
                    game.graphics.clear(0, 0, 0);
                    if (GameState.timer > 6) {
                        game.graphics.fadeScreen(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                    } else if (GameState.timer >= 2 && GameState.timer <= 6) {
                        game.graphics.fadeScreen(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.timer - 2));
                    }
                    return true;
                }
                // The distance test is reached only after the fade has finished. It uses the same
                // tile measure as step 4, but with a threshold of 11.
                if ((GameState.cursorX - GameState.scrollX) / 16 >= 11) {
                    game.combatHud.setFlag(1);
                    GameState.exitTarget = 1;
                    return true;
                }
                game.combatHud.setFlag(0);
                // When frameCounter is 0, nothing is drawn. When it is above 0, its parity
                // alternates the index between 8 and 9.
                if (GameState.frameCounter > 0) {
                    drawPlayer(8 + GameState.frameCounter % 2);
                }
                return false;
            } else if (GameState.eventStep == 9) {
                drawPlayer(8 + GameState.frameCounter % 2);
                return false;
            } else if (GameState.eventStep == 10) {
                drawPlayer(1);
                return false;
            } else if (GameState.eventStep == 12 || GameState.eventStep == 16) {
                drawPlayer(6);
                return false;
            } else if (GameState.eventStep == 19) {
                if ((GameState.cursorX - GameState.scrollX) / 16 >= 7) {
                    game.combatHud.setFlag(1);
                    GameState.exitTarget = 1;
                    return true;
                }
                game.combatHud.setFlag(0);
                // Sets exp to 1 for unit 0 before drawing it, the same value used alongside
                // leftward moves elsewhere in this method.
                GameState.units[0].exp = 1;
                drawSprite(0, 1);
                return false;
            } else if (GameState.eventStep == 23) {
                drawSprite(0, 8 + GameState.frameCounter % 2);
                return false;
            } else if (GameState.eventStep == 24) {
                // Steps 24 and 26 only clear and set inputEnabled. They draw nothing, and the
                // second step restores what the first removed.
                GameState.inputEnabled = 0;
                return false;
            } else if (GameState.eventStep == 25) {
                drawSprite(0, 2);
                return false;
            } else if (GameState.eventStep == 26) {
                GameState.inputEnabled = 1;
                return false;
            } else if (GameState.eventStep == 27) {
                if ((GameState.cursorX - GameState.scrollX) / 16 >= 5) {
                    game.combatHud.setFlag(1);
                    GameState.exitTarget = 1;
                    return true;
                }
                game.combatHud.setFlag(0);
                drawSprite(0, 0);
                return false;
            } else if (GameState.eventStep == 30) {
                if (GameState.timer > 0) {
                    GameState.timer--;
                    // The index cycles 3, 4, 5 as timer falls. For example, timer 17 after the
                    // decrement gives (18 - 17) % 3 = 1, which is index 4, and timer 15 gives
                    // index 3.
                    drawPlayer(3 + (18 - GameState.timer) % 3);
                    return true;
                } else if ((GameState.cursorX - GameState.scrollX) / 16 <= 7) {
                    game.combatHud.setFlag(1);
                    GameState.exitTarget = 2;
                    return true;
                }
                game.combatHud.setFlag(0);
                return false;
            } else if (GameState.eventStep == 31) {
                if (GameState.timer > 0) {
                    GameState.timer--;
                    game.graphics.clear(0, 0, 0);
                    if (GameState.timer > 6) {
                        game.graphics.fadeScreen(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                        game.graphics.clear(255, 255, 255);
                        // During the hold phase, the white clear and the centred text are drawn
                        // after the level-0 fade, so they cover it. Once timer falls to 6, this
                        // branch stops and only the fade steps are drawn.
                        game.text.drawText(GameState.centerX, GameState.centerY, "议论中…".toCharArray(), 1);
                    } else if (GameState.timer >= 2 && GameState.timer <= 6) {
                        game.graphics.fadeScreen(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.timer - 2));
                    }
                    return true;
                }
                return false;
            } else if (GameState.eventStep == 36) {
                drawSprite(0, 2);
                return false;
            } else {
                return false;
            }
        } else if (GameState.chapter == 73 && GameState.sceneActive == 1) {
            if (GameState.eventStep == 0) {
                // The checks run in order. A near right edge (16 tiles or fewer) wins over a far
                // bottom edge (4 or more tiles). Each check moves unit 3 on every call until the
                // condition fails.
                if ((GameState.cursorX - GameState.scrollX) / 16 <= 16) {
                    game.combatHud.setFlag(1);
                    GameState.exitTarget = 2;
                    GameState.units[3].mov = 1;
                    // Steps unit 3's rank by speedX each call, with mov set to 1. The step size is
                    // whatever speedX holds, and it may be negative.
                    GameState.units[3].rank += GameState.speedX;
                    return true;
                } else if ((GameState.cursorY - GameState.scrollY) / 16 >= 4) {
                    game.combatHud.setFlag(1);
                    GameState.exitTarget = 0;
                    // This branch uses hp as the second coordinate: it subtracts speedY from unit
                    // 3's hp each call, without setting mov.
                    GameState.units[3].hp -= GameState.speedY;
                    return true;
                }
                game.combatHud.setFlag(0);
                // When neither edge condition holds, unit 3 stops (mov 0) and unit 0 is drawn with
                // index 0.
                GameState.units[3].mov = 0;
                drawSprite(0, 0);
                return false;
            } else if (GameState.eventStep == 3) {
                drawSprite(3, 1);
                return false;
            } else if (GameState.eventStep == 4) {
                drawSprite(0, 11);
                return false;
            } else if (GameState.eventStep == 6) {
                drawSprite(0, 0);
                return false;
            } else if (GameState.eventStep == 7) {
                GameState.units[3].exp = 1;
                return false;
            } else if (GameState.eventStep == 8) {
                drawSprite(0, 2);
                return false;
            } else if (GameState.eventStep == 9) {
                drawSprite(3, 1);
                return false;
            } else if (GameState.eventStep == 10) {
                drawSprite(0, 11);
                return false;
            } else if (GameState.eventStep == 11) {
                GameState.units[3].exp = 0;
                drawSprite(3, 1);
                return false;
            } else if (GameState.eventStep == 12) {
                drawSprite(0, 0);
                return false;
            } else if (GameState.eventStep == 14) {
                // While keyCode is 65, every call reloads the map, repositions the view and resets
                // timer to 10, then returns true. The countdown below only runs on calls where
                // keyCode is not 65.
                if (GameState.keyCode == 65) {
                    game.collisions.loadMap(66);
                    GameState.scrollX = -8;
                    GameState.scrollY = -64 + GameState.centerY;
                    if (GameState.scrollY + GameState.mapRows * 16 < GameState.screenHeight - GameState.bottomMargin) {
                        GameState.scrollY = GameState.screenHeight - GameState.mapRows * 16 - GameState.bottomMargin;
                    }
                    // The new extents are 48 by 80, that is 3 tiles by 5, with posX fixed at -8
                    // rather than derived from centerX.
                    GameState.cursorX = GameState.scrollX + 48;
                    GameState.cursorY = GameState.scrollY + 80;
                    GameState.inputEnabled = 1;
                    game.cursor.hide();
                    GameState.timer = 10;
                    return true;
                }
                if (GameState.timer > 0) {
                    GameState.timer--;
                    if (GameState.timer > 6) {
                        drawPlayer(10);
                    } else {
                        drawPlayer(11);
                    }
                    return true;
                }
                return false;
            } else if (GameState.eventStep == 16) {
                GameState.inputEnabled = 0;
                return false;
            } else {
                return false;
            }
        } else if (GameState.chapter == 74 && GameState.sceneActive == 1) {
            // Keeps calling shiftScene(8, 0) and returning true for as long as posX stays below 0.
            // This step itself never changes posX.
            if (GameState.eventStep == 2 && GameState.scrollX < 0) {
                shiftScene(8, 0);
                return true;
            }
            return false;
        } else if (GameState.chapter == 75 && GameState.sceneActive == 1) {
            if (GameState.eventStep == 2) {
                // Sets unit 1's mov to 2. No other branch here uses this value, where moves use 1
                // and stops use 0.
                GameState.units[1].mov = 2;
                return false;
            } else if (GameState.eventStep == 11) {
                drawSprite(0, 2);
                return false;
            } else if (GameState.eventStep == 13 && GameState.timer > 0) {
                GameState.timer--;
                drawSprite(0, 3 + (18 - GameState.timer) % 3);
                return true;
            } else if (GameState.eventStep == 4) {
                drawPlayer(2);
                return false;
            } else if (GameState.eventStep == 6) {
                drawPlayer(8 + GameState.frameCounter % 2);
                return false;
            } else if (GameState.eventStep == 8 || GameState.eventStep == 14) {
                drawPlayer(14 + GameState.frameCounter % 2);
                return false;
            } else {
                return false;
            }
        } else if (GameState.chapter == 76 && GameState.sceneActive == 1) {
            if (GameState.eventStep == 0) {
                if (GameState.timer > 0) {
                    GameState.timer--;
                    game.graphics.clear(0, 0, 0);
                    if (GameState.timer > 6) {
                        game.graphics.fadeScreen(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                    } else if (GameState.timer >= 2 && GameState.timer <= 6) {
                        game.graphics.fadeScreen(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.timer - 2));
                    }
                    return true;
                }
                return false;
            } else if (GameState.eventStep == 6 && GameState.timer > 0) {
                GameState.timer--;
                drawSprite(0, 8 + GameState.frameCounter % 2);
                return true;
            } else if (GameState.eventStep == 7 && GameState.timer > 0) {
                GameState.timer--;
                drawSprite(1, 3 + (18 - GameState.timer) % 3);
                return true;
            } else if (GameState.eventStep == 8) {
                drawSprite(0, 6);
                return false;
            } else if (GameState.eventStep == 10) {
                // The fade-in and map swap run only when keyCode is 186 and timer is above 0.
                // Otherwise, a remaining timer drives the ordinary fade-out below.
                if (GameState.keyCode == 186 && GameState.timer > 0) {
                    GameState.timer--;
                    game.graphics.clear(0, 0, 0);
                    if (GameState.timer > 6) {
                        game.graphics.fadeScreen(0, 0, GameState.screenWidth, GameState.screenHeight, (GameState.timer - 6));
                    } else {
                        game.graphics.fadeScreen(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                        if (GameState.timer == 0) {
                            game.collisions.loadMap(64);
                            GameState.scrollX = -448 + GameState.centerX;
                            // Here posX is also clamped, so the map's left edge is no further left
                            // than viewLeft - widthTiles * 16. After that, posY gets the same
                            // bottom clamp used elsewhere.
                            if (GameState.scrollX < GameState.screenWidth - GameState.mapWidth * 16) {
                                GameState.scrollX = GameState.screenWidth - GameState.mapWidth * 16;
                            }
                            GameState.scrollY = -32 + GameState.centerY;
                            if (GameState.scrollY + GameState.mapRows * 16 < GameState.screenHeight - GameState.bottomMargin) {
                                GameState.scrollY = GameState.screenHeight - GameState.mapRows * 16 - GameState.bottomMargin;
                            }
                            // Sets extents of 448 by 32, 28 tiles by 2, measured from the clamped
                            // position.
                            GameState.cursorX = GameState.scrollX + 448;
                            GameState.cursorY = GameState.scrollY + 32;
                            GameState.inputEnabled = 1;
                            game.cursor.hide();
                            // Reloads timer with 10 in the same call that loaded the map. If
                            // keyCode is still 186 on the next call, the fade-in branch runs
                            // again. Otherwise, the fade-out branch below consumes the new
                            // countdown.
                            GameState.timer = 10;
                        }
                    }
                    return true;
                }
                if (GameState.timer > 0) {
                    GameState.timer--;
                    game.graphics.clear(0, 0, 0);
                    if (GameState.timer > 6) {
                        game.graphics.fadeScreen(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                    } else if (GameState.timer >= 2 && GameState.timer <= 6) {
                        game.graphics.fadeScreen(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.timer - 2));
                    }
                    return true;
                }
                return false;
            } else if (GameState.eventStep == 13) {
                GameState.units[5].exp = 1;
                return false;
            } else if (GameState.eventStep == 15) {
                GameState.units[5].exp = 0;
                return false;
            } else if (GameState.eventStep == 16) {
                drawPlayer(1);
                return false;
            } else if (GameState.eventStep == 17) {
                // Animates unit 5 through indices 3 to 5 while timer lasts. Once it reaches 0,
                // unit 5's exp is set to 1 and nothing is drawn.
                if (GameState.timer > 0) {
                    GameState.timer--;
                    drawSprite(5, 3 + (18 - GameState.timer) % 3);
                    return true;
                }
                GameState.units[5].exp = 1;
                return false;
            } else if (GameState.eventStep == 20 && GameState.timer > 0) {
                // Hides unit 5 again on every tick and fades over a white clear instead of a black
                // one. The level schedule is otherwise the same as the shared fade-out.
                GameState.units[5].level = -1;
                GameState.timer--;
                game.graphics.clear(255, 255, 255);
                if (GameState.timer > 6) {
                    game.graphics.fadeScreen(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                } else if (GameState.timer >= 2 && GameState.timer <= 6) {
                    game.graphics.fadeScreen(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.timer - 2));
                }
                return true;
            } else {
                return false;
            }
        } else if (GameState.chapter == 77 && GameState.sceneActive == 1) {
            if (GameState.eventStep == 1) {
                // Sets mag to 0 for every enemy up to enemyCount whose mov is not -1. Enemies with
                // mov -1 are left unchanged.
                for (int e = 0; e < GameState.enemyCount; e++) {
                    if (GameState.enemies[e].mov != -1) {
                        GameState.enemies[e].mag = 0;
                    }
                }
                return false;
            } else if (GameState.eventStep == 2) {
                drawPlayer(8 + GameState.frameCounter % 2);
                return false;
            } else if (GameState.eventStep == 4) {
                // Compares enemy 9's spd against posX in tiles. At 28 or fewer, it sets enemy 9's
                // mag to 0 and status to 2 and reports status 1 to enemyStatus. Otherwise it
                // reports 0 and returns false.
                if ((GameState.enemies[9].spd - GameState.scrollX) / 16 <= 28) {
                    GameState.enemies[9].mag = 0;
                    GameState.enemies[9].status = 2;
                    game.enemyStatus.setStatus(9, 1);
                    return true;
                }
                game.enemyStatus.setStatus(9, 0);
                return false;
            } else if (GameState.eventStep == 5) {
                drawEnemy(9, 0);
                return false;
            } else if (GameState.eventStep == 6) {
                drawPlayer(14 + GameState.frameCounter % 2);
                return false;
            } else if (GameState.eventStep == 11 || GameState.eventStep == 13) {
                drawEnemy(9, 0);
                return false;
            } else if (GameState.eventStep == 17) {
                drawEnemy(9, 8 + GameState.frameCounter % 2);
                return false;
            } else {
                return false;
            }
        } else if (GameState.chapter == 78 && GameState.sceneActive == 1) {
            if (GameState.eventStep == 3) {
                GameState.inputEnabled = 1;
                return false;
            }
            return false;
        } else if (GameState.chapter == 79 && GameState.sceneActive == 1) {
            if (GameState.eventStep == 0) {
                // The checks run in priority order. A far bottom edge (7 or more tiles) gives
                // exitTarget 0, and a near right edge (15 or fewer) gives exitTarget 2. Only when
                // neither holds does the scene scroll.
                if ((GameState.cursorY - GameState.scrollY) / 16 >= 7) {
                    game.combatHud.setFlag(1);
                    GameState.exitTarget = 0;
                    return true;
                } else if ((GameState.cursorX - GameState.scrollX) / 16 <= 15) {
                    game.combatHud.setFlag(1);
                    GameState.exitTarget = 2;
                    return true;
                } else if (GameState.scrollX - GameState.centerX > -320) {
                    game.combatHud.setFlag(0);
                    shiftScene(-8, 0);
                    return true;
                }
                return false;
            } else if (GameState.eventStep == 2) {
                // This step uses 10 rather than 18 as the base. With timer from 10 down to 0, it
                // yields indices 3, 4, 5 in turn: timer 10 gives 3 and timer 9 gives 4.
                drawSprite(15, 3 + (10 - GameState.timer) % 3);
                return false;
            } else if (GameState.eventStep == 5) {
                drawSprite(16, 0);
                return false;
            } else if (GameState.eventStep == 7) {
                drawSprite(1, 14 + GameState.frameCounter % 2);
                return false;
            } else if (GameState.eventStep == 9) {
                drawSprite(7, 14 + GameState.frameCounter % 2);
                return false;
            } else if (GameState.eventStep == 10) {
                drawSprite(16, 8 + GameState.frameCounter % 2);
                return false;
            } else if (GameState.eventStep == 13) {
                if ((GameState.cursorX - GameState.scrollX) / 16 <= 18) {
                    game.combatHud.setFlag(1);
                    GameState.exitTarget = 2;
                    return true;
                }
                game.combatHud.setFlag(0);
                return false;
            } else if (GameState.eventStep == 14) {
                drawSprite(16, 2);
                return false;
            } else if (GameState.eventStep == 15) {
                GameState.inputEnabled = 1;
                return false;
            } else if (GameState.eventStep == 16) {
                // Draws every unit below unitCount with index 0, skipping those whose level is -1.
                // This is how the -1 marker set by other branches takes effect here.
                for (int i = 0; i < GameState.unitCount; i++) {
                    if (GameState.units[i].level != -1) {
                        drawSprite(i, 0);
                    }
                }
                return false;
            } else if (GameState.eventStep == 17) {
                drawSprite(3, 0);
                return false;
            } else if (GameState.eventStep == 18) {
                drawSprite(5, 0);
                return false;
            } else if (GameState.eventStep == 19) {
                drawSprite(7, 14 + GameState.frameCounter % 2);
                return false;
            } else if (GameState.eventStep == 20) {
                // Draws a fixed tableau of units 1 to 8, leaving out unit 6's index-14 pose. Units
                // 4 and 6 cycle on the 10-based timer formula, and the others alternate on
                // frameCounter parity.
                drawSprite(1, 14 + GameState.frameCounter % 2);
                drawSprite(2, 8 + GameState.frameCounter % 2);
                drawSprite(3, 2);
                drawSprite(4, 3 + (10 - GameState.timer) % 3);
                drawSprite(5, 8 + GameState.frameCounter % 2);
                drawSprite(6, 3 + (10 - GameState.timer) % 3);
                drawSprite(7, 14 + GameState.frameCounter % 2);
                drawSprite(8, 0);
                return false;
            } else if (GameState.eventStep == 21) {
                // Starting from 10, three calls draw index 10 and the remaining calls draw 11.
                // After the countdown, the step keeps drawing 11 but returns false.
                if (GameState.timer > 0) {
                    GameState.timer--;
                    if (GameState.timer > 6) {
                        drawSprite(14, 10);
                    } else {
                        drawSprite(14, 11);
                    }
                    return true;
                } else {
                    drawSprite(14, 11);
                    return false;
                }
            } else if (GameState.eventStep == 23) {
                drawSprite(14, 14 + GameState.frameCounter % 2);
                return false;
            } else if (GameState.eventStep == 25) {
                drawSprite(15, 2);
                return false;
            } else if (GameState.eventStep == 26) {
                drawSprite(14, 11);
                return false;
            } else if (GameState.eventStep == 27) {
                // Unit 5's hp acts as a vertical position here. While it is at least 7 tiles below
                // posY, the unit moves up 8 per call. After that, any remaining timer animates it
                // through indices 3 to 5, and finally index 2 is held.
                if ((GameState.units[5].hp - GameState.scrollY) / 16 >= 7) {
                    GameState.units[5].mov = 1;
                    GameState.units[5].hp -= 8;
                    return true;
                } else if (GameState.timer > 0) {
                    GameState.units[5].mov = 0;
                    GameState.timer--;
                    drawSprite(5, 3 + (18 - GameState.timer) % 3);
                    return true;
                }
                drawSprite(5, 2);
                return false;
            } else if (GameState.eventStep == 28) {
                drawSprite(1, 14 + GameState.frameCounter % 2);
                return false;
            } else if (GameState.eventStep == 29) {
                drawSprite(2, 14 + GameState.frameCounter % 2);
                return false;
            } else if (GameState.eventStep == 30) {
                drawSprite(7, 14 + GameState.frameCounter % 2);
                return false;
            } else if (GameState.eventStep == 31 || GameState.eventStep == 33) {
                GameState.units[9].exp = 0;
                drawSprite(9, 11);
                return false;
            } else if (GameState.eventStep == 32) {
                drawSprite(14, 8 + GameState.frameCounter % 2);
                return false;
            } else if (GameState.eventStep == 34) {
                // Walks unit 17 left by 8 per call while its rank is at least 28 tiles right of
                // posX. It then stops and is drawn with index 2.
                if ((GameState.units[17].rank - GameState.scrollX) / 16 >= 28) {
                    GameState.units[17].mov = 1;
                    GameState.units[17].rank -= 8;
                    return true;
                } else {
                    GameState.units[17].mov = 0;
                    drawSprite(17, 2);
                    return false;
                }
            } else if (GameState.eventStep == 36) {
                // Moves units 14 and 6 right by 8 per call, with exp 0, while unit 14 is within 30
                // tiles of posX. Only unit 14 is measured. The stopped tableau matches step 37 and
                // uses the 18-based timer formula for unit 4.
                if ((GameState.units[14].rank - GameState.scrollX) / 16 <= 30) {
                    GameState.units[14].mov = 1;
                    GameState.units[14].exp = 0;
                    GameState.units[14].rank += 8;
                    GameState.units[6].mov = 1;
                    GameState.units[6].exp = 0;
                    GameState.units[6].rank += 8;
                    return true;
                } else {
                    GameState.units[14].mov = 0;
                    GameState.units[6].mov = 0;
                    drawSprite(1, 14 + GameState.frameCounter % 2);
                    drawSprite(2, 8 + GameState.frameCounter % 2);
                    drawSprite(3, 2);
                    drawSprite(4, 3 + (18 - GameState.timer) % 3);
                    drawSprite(5, 8 + GameState.frameCounter % 2);
                    drawSprite(7, 14 + GameState.frameCounter % 2);
                    drawSprite(8, 0);
                    return false;
                }
            } else if (GameState.eventStep == 37) {
                drawSprite(1, 14 + GameState.frameCounter % 2);
                drawSprite(2, 8 + GameState.frameCounter % 2);
                drawSprite(3, 2);
                drawSprite(4, 3 + (18 - GameState.timer) % 3);
                drawSprite(5, 8 + GameState.frameCounter % 2);
                drawSprite(7, 14 + GameState.frameCounter % 2);
                drawSprite(8, 0);
                return false;
            } else if (GameState.eventStep == 38) {
                // On the first tick of a 10-count, this branch also hides the cursor and turns
                // input off before running the shared fade-out schedule.
                if (GameState.timer > 0) {
                    if (GameState.timer == 10) {
                        game.cursor.hide();
                        GameState.inputEnabled = 0;
                    }
                    GameState.timer--;
                    game.graphics.clear(0, 0, 0);
                    if (GameState.timer > 6) {
                        game.graphics.fadeScreen(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                    } else if (GameState.timer >= 2 && GameState.timer <= 6) {
                        game.graphics.fadeScreen(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.timer - 2));
                    }
                    return true;
                }
                return false;
            } else if (GameState.eventStep == 39 || GameState.eventStep == 41) {
                drawSprite(1, 6 + GameState.frameCounter % 2);
                return false;
            } else if (GameState.eventStep == 44) {
                drawSprite(1, 6);
                return false;
            } else if (GameState.eventStep == 47) {
                GameState.inputEnabled = 1;
                return false;
            } else if (GameState.eventStep == 48) {
                drawSprite(2, 12 + GameState.frameCounter % 2);
                return false;
            } else if (GameState.eventStep == 52) {
                drawSprite(1, 1);
                return false;
            } else if (GameState.eventStep == 53) {
                GameState.inputEnabled = 0;
                return false;
            } else if (GameState.eventStep == 54) {
                drawSprite(1, 6);
                return false;
            } else {
                return false;
            }
        } else if (GameState.chapter == 80 && GameState.sceneActive == 1) {
            // Runs the shared fade-out first. Only after timer reaches 0 is unit 0 drawn with
            // index 11, on every later call.
            if (GameState.eventStep == 0) {
                if (GameState.timer > 0) {
                    GameState.timer--;
                    game.graphics.clear(0, 0, 0);
                    if (GameState.timer > 6) {
                        game.graphics.fadeScreen(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                    } else if (GameState.timer >= 2 && GameState.timer <= 6) {
                        game.graphics.fadeScreen(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.timer - 2));
                    }
                    return true;
                }
                drawSprite(0, 11);
                return false;
            } else if (GameState.eventStep == 2) {
                drawSprite(0, 8 + GameState.frameCounter % 2);
                return false;
            } else if (GameState.eventStep == 3) {
                // Moves unit 8 right by 12 per call, with exp 0, while it is within 20 tiles of
                // posX. For example, a gap of 330 gives 20 tiles and keeps it moving, while 336
                // gives 21 and stops it.
                if ((GameState.units[8].rank - GameState.scrollX) / 16 <= 20) {
                    GameState.units[8].mov = 1;
                    GameState.units[8].exp = 0;
                    GameState.units[8].rank += 12;
                    return true;
                } else {
                    GameState.units[8].mov = 0;
                    drawSprite(8, 0);
                    return false;
                }
            } else if (GameState.eventStep == 6) {
                if ((GameState.units[9].rank - GameState.scrollX) / 16 <= 21) {
                    GameState.units[9].mov = 1;
                    GameState.units[9].exp = 0;
                    GameState.units[9].rank += 12;
                    return true;
                } else {
                    GameState.units[9].mov = 0;
                    drawSprite(9, 2);
                    return false;
                }
            } else if (GameState.eventStep == 9) {
                drawSprite(0, 0);
                return false;
            } else if (GameState.eventStep == 11) {
                drawSprite(9, 0);
                return false;
            } else if (GameState.eventStep == 12) {
                // Moves units 9 and 8 left together by 12 per call until unit 9's rank is no
                // longer above -32. Unit 8 is not tested, so it stops wherever it is at that
                // point.
                if (GameState.units[9].rank > -32) {
                    GameState.units[9].mov = 1;
                    GameState.units[9].exp = 1;
                    GameState.units[9].rank -= 12;
                    GameState.units[8].mov = 1;
                    GameState.units[8].exp = 1;
                    GameState.units[8].rank -= 12;
                    return true;
                } else {
                    GameState.units[9].mov = 0;
                    GameState.units[8].mov = 0;
                }
                return false;
            } else if (GameState.eventStep == 14) {
                // This mirrors stage 76's swap branch, but with a red clear during the fade-in and
                // a different map. It also leaves input disabled afterwards.
                if (GameState.keyCode == 184 && GameState.timer > 0) {
                    GameState.timer--;
                    game.graphics.clear(255, 0, 0);
                    if (GameState.timer > 6) {
                        game.graphics.fadeScreen(0, 0, GameState.screenWidth, GameState.screenHeight, (GameState.timer - 6));
                    } else {
                        game.graphics.fadeScreen(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                        if (GameState.timer == 0) {
                            game.collisions.loadMap(47);
                            GameState.scrollX = -320 + GameState.centerX;
                            GameState.scrollY = -48 + GameState.centerY;
                            if (GameState.scrollY + GameState.mapRows * 16 < GameState.screenHeight - GameState.bottomMargin) {
                                GameState.scrollY = GameState.screenHeight - GameState.mapRows * 16 - GameState.bottomMargin;
                            }
                            GameState.cursorX = GameState.scrollX + 320;
                            GameState.cursorY = GameState.scrollY + 64;
                            GameState.inputEnabled = 0;
                            game.cursor.hide();
                            // Places units 7 and 8 relative to the freshly computed posX and posY.
                            // This has to happen after the clamp, or they would be offset from the
                            // moved view.
                            GameState.units[7].level = 11;
                            GameState.units[7].rank = GameState.scrollX + 288;
                            GameState.units[7].hp = GameState.scrollY + 64;
                            GameState.units[7].exp = 0;
                            GameState.units[7].mov = 0;
                            GameState.units[8].level = 1;
                            GameState.units[8].rank = GameState.scrollX + 352;
                            GameState.units[8].hp = GameState.scrollY + 80;
                            GameState.units[8].exp = 0;
                            GameState.units[8].mov = 0;
                            // The cursor is hidden and then shown in the same call, so it ends up
                            // visible after the swap.
                            game.cursor.show();
                            GameState.timer = 10;
                        }
                    }
                    return true;
                }
                if (GameState.timer > 0) {
                    GameState.timer--;
                    game.graphics.clear(0, 0, 0);
                    if (GameState.timer > 6) {
                        game.graphics.fadeScreen(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                    } else if (GameState.timer >= 2 && GameState.timer <= 6) {
                        game.graphics.fadeScreen(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.timer - 2));
                    }
                    return true;
                }
                // Reached once no timer is left: it draws the player with index 0 and units 7 and
                // 8 with index 0.
                drawPlayer(0);
                drawSprite(7, 0);
                drawSprite(8, 0);
                return false;
            } else if (GameState.eventStep == 15) {
                drawPlayer(1);
                return false;
            } else if (GameState.eventStep == 16) {
                // While unit 10 is at least 22 tiles right of posX, units 9 and 10 walk left at
                // different speeds, 12 and 10 per call. Once they stop, unit 8 turns with exp 1
                // and is drawn with index 1.
                if ((GameState.units[10].rank - GameState.scrollX) / 16 >= 22) {
                    GameState.units[9].mov = 1;
                    GameState.units[9].exp = 1;
                    GameState.units[9].rank -= 12;
                    GameState.units[10].mov = 1;
                    GameState.units[10].exp = 1;
                    GameState.units[10].rank -= 10;
                    return true;
                } else {
                    GameState.units[9].mov = 0;
                    GameState.units[10].mov = 0;
                    GameState.units[8].exp = 1;
                    drawSprite(8, 1);
                    return false;
                }
            } else if (GameState.eventStep == 18) {
                // Keeps both units walking left until unit 10's rank falls below -32. Then both
                // are marked level -1 and unit 7 is drawn with index 0, on this call and on every
                // later call with this step.
                if (GameState.units[10].rank >= -32) {
                    GameState.units[9].mov = 1;
                    GameState.units[9].exp = 1;
                    GameState.units[9].rank -= 12;
                    GameState.units[10].mov = 1;
                    GameState.units[10].exp = 1;
                    GameState.units[10].rank -= 10;
                    return true;
                } else {
                    GameState.units[9].level = -1;
                    GameState.units[10].level = -1;
                    drawSprite(7, 0);
                    return false;
                }
            } else if (GameState.eventStep == 19) {
                GameState.units[8].exp = 0;
                return false;
            } else if (GameState.eventStep == 20) {
                drawSprite(8, 2);
                return false;
            } else if (GameState.eventStep == 23) {
                GameState.units[8].exp = 1;
                return false;
            } else if (GameState.eventStep == 24 || GameState.eventStep == 26) {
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
