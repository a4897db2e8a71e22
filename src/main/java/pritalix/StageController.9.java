/*
 * Runs scripted cutscene steps for chapters 81 to 95, one action per call to step(). Each call
 * reads chapter, phase, eventStep and timer from the shared static GameState, performs that step's
 * action and writes the results back into the same state. The actions include drawing, moving the
 * camera, cursor and actors, and reloading maps through Assets. Actions that last several frames
 * count GameState.timer down by one per call or move a position by a fixed number of pixels per
 * call, and return true until their condition is met. A timer armed in one step, such as 10 or 20
 * after a map reload, paces the countdown that a later step consumes.
 */
package pritalix;

/**
 * Declares no fields of its own. All event progress lives in GameState, so calls to step() depend
 * on whatever eventStep and timer values the rest of the program leaves there.
 */
public class StageController extends ActionContext {

    // Runs the scripted steps of the current chapter's events; returns true while a step is still in progress.
    public boolean step() {
        // Every branch also requires phase 1. Any other phase, or a chapter with no branch here,
        // goes straight to the final return false.
        if (GameState.chapter == 81 && GameState.sceneActive == 1) {
            // Step 0 draws player frame 1 and arms a ten-call countdown, then falls through to
            // return false without holding the step.
            if (GameState.eventStep == 0) {
                drawPlayer(1);
                GameState.timer = 10;
            } else if (GameState.eventStep == 1 && GameState.timer > 0) {
                // The decrement happens before the frame is picked, so 18 - timer cycles the
                // frames 3, 4, 5. For example, timer 9 gives 9 % 3 = 0, frame 3; timer 8 gives
                // frame 4; timer 7 gives frame 5. At timer 0 the else-if no longer matches and the
                // call returns false.
                GameState.timer--;
                drawPlayer(3 + ((18 - GameState.timer) % 3));
                return true;
            }
        } else if (GameState.chapter == 82 && GameState.sceneActive == 1) {
            if (GameState.eventStep == 2) {
                // The step is held while cameraX is negative, calling shiftScene(16, 0) once per
                // call. Player frame 0 is drawn on the first call where cameraX is 0 or more.
                if (GameState.scrollX < 0) {
                    shiftScene(16, 0);
                    return true;
                } else {
                    drawPlayer(0);
                }
            }
        } else if (GameState.chapter == 83 && GameState.sceneActive == 1) {
            if (GameState.eventStep == 5) {
                // White overlay countdown. While timer is above 6 the fill uses level 0. From 6
                // down to 2 it uses 4 - (timer - 2), so timer 6, 5, 4, 3, 2 give levels 0, 1, 2,
                // 3, 4. At timer 1 nothing is filled, but the step is still held.
                if (GameState.timer > 0) {
                    GameState.timer--;
                    game.Graphics2.setColor(0xFF, 0xFF, 0xFF);
                    if (GameState.timer > 6) {
                        game.Graphics2.fillRectShaded(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                    } else if (GameState.timer >= 2 && GameState.timer <= 6) {
                        game.Graphics2.fillRectShaded(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.timer - 2));
                    }
                    return true;
                } else {
                    // The cell is drawn 18 px right of and 100 px above map object 9. Step 7 draws
                    // the same spot with variant 2.
                    drawCell(GameState.actors[9].x + 18, GameState.actors[9].y - 100, 0);
                }
            } else if (GameState.eventStep == 7) {
                drawCell(GameState.actors[9].x + 18, GameState.actors[9].y - 100, 2);
            } else if (GameState.eventStep == 8) {
                // The rest of the timer is waited out with nothing drawn. Then map object 9's
                // state is set to -1 on the first call with timer 0; chapter 87 step 3 does the
                // same.
                if (GameState.timer > 0) {
                    GameState.timer--;
                    return true;
                } else {
                    GameState.actors[9].state = -1;
                }
            } else if (GameState.eventStep == 9) {
                drawPlayer(1);
            } else if (GameState.eventStep == 11) {
                // frameCount % 2 alternates frames 8 and 9 as frameCount advances. The same idiom
                // picks 14/15 and 12/13 in other steps.
                drawPlayer(8 + (GameState.frameCount % 2));
            } else if (GameState.eventStep == 12) {
                if (GameState.timer > 0) {
                    GameState.timer--;
                    // The same three-frame cycle as chapter 81, drawn through drawSprite on sprite
                    // 0. Once the countdown ends, actor 0 is turned to facing 1 and the call
                    // returns false.
                    drawSprite(0, 3 + ((18 - GameState.timer) % 3));
                    return true;
                } else {
                    GameState.objects[0].facing = 1;
                }
            } else if (GameState.eventStep == 13) {
                drawPlayer(0);
            } else if (GameState.eventStep == 15) {
                drawPlayer(6);
            } else if (GameState.eventStep == 17 || GameState.eventStep == 19) {
                drawPlayer(1);
            } else if (GameState.eventStep == 25) {
                drawPlayer(14 + (GameState.frameCount % 2));
            } else if (GameState.eventStep == 27) {
                drawPlayer(8 + (GameState.frameCount % 2));
            } else if (GameState.eventStep == 31) {
                // (cursorX - cameraX) / 16 is the cursor's tile column relative to the camera.
                // Java integer division truncates toward zero, so any offset from -15 to 15 gives
                // column 0. Auto cursor mode with direction 2 is held while the column is 19 or
                // less and switched off on the first call past it.
                if ((GameState.cursorX - GameState.scrollX) / 16 <= 19) {
                    game.CombatHud.setCursorAuto(1);
                    GameState.cursorDirection = 2;
                    return true;
                } else {
                    game.CombatHud.setCursorAuto(0);
                }
            } else if (GameState.eventStep == 33) {
                // A plain wait that draws nothing while the timer runs down, then hides the cursor
                // once it reaches 0.
                if (GameState.timer > 0) {
                    GameState.timer--;
                    return true;
                } else {
                    GameState.cursorHidden = 1;
                }
            } else if (GameState.eventStep == 34) {
                drawSprite(0, 1);
            } else if (GameState.eventStep == 35) {
                drawPlayer(8 + (GameState.frameCount % 2));
            } else if (GameState.eventStep == 41) {
                // Mirror of step 31. Direction 1 is held while the column is 19 or more, so the
                // hold ends at column 18 or less.
                if ((GameState.cursorX - GameState.scrollX) / 16 >= 19) {
                    game.CombatHud.setCursorAuto(1);
                    GameState.cursorDirection = 1;
                    return true;
                } else {
                    game.CombatHud.setCursorAuto(0);
                }
            } else if (GameState.eventStep == 46) {
                // Actor 0 moves 8 px left per call with animState 1 while its tile column is 21 or
                // more, so two calls cover one 16 px tile. On the first call below column 21 it
                // gets animState 0 and sprite 0 frame 0 is drawn in that same call.
                if ((GameState.objects[0].x - GameState.scrollX) / 16 >= 21) {
                    GameState.objects[0].animState = 1;
                    GameState.objects[0].facing = 1;
                    GameState.objects[0].x -= 8;
                    return true;
                } else {
                    GameState.objects[0].animState = 0;
                    drawSprite(0, 0);
                }
            } else if (GameState.eventStep == 47) {
                // cursorHidden is cleared on every call of this step, both during the countdown
                // and once it is over.
                if (GameState.timer > 0) {
                    GameState.cursorHidden = 0;
                    GameState.timer--;
                    return true;
                } else {
                    GameState.cursorHidden = 0;
                }
            } else if (GameState.eventStep == 50) {
                drawSprite(0, 2);
            } else if (GameState.eventStep == 52) {
                drawSprite(0, 2);
            } else if (GameState.eventStep == 53) {
                drawPlayer(1);
            } else if (GameState.eventStep == 58) {
                // Direction 1 is held while the cursor column is 17 or more. When the hold ends,
                // auto mode is turned off and sprite 0 frame 0 is drawn in the same call.
                if ((GameState.cursorX - GameState.scrollX) / 16 >= 17) {
                    game.CombatHud.setCursorAuto(1);
                    GameState.cursorDirection = 1;
                    return true;
                } else {
                    game.CombatHud.setCursorAuto(0);
                    drawSprite(0, 0);
                }
            } else if (GameState.eventStep == 59) {
                drawPlayer(1);
            } else {
                if (GameState.eventStep == 60) {
                    // The same leftward move as step 46 with a lower threshold. Actor 0 keeps
                    // moving while its column is 18 or more, so the move ends at column 17 or
                    // less.
                    if ((GameState.objects[0].x - GameState.scrollX) / 16 >= 18) {
                        GameState.objects[0].animState = 1;
                        GameState.objects[0].facing = 1;
                        GameState.objects[0].x -= 8;
                        return true;
                    } else {
                        GameState.objects[0].animState = 0;
                    }
                } else if (GameState.eventStep == 61) {
                    GameState.cursorHidden = 0;
                    drawPlayer(11);
                } else if (GameState.eventStep == 65) {
                    drawPlayer(11);
                } else if (GameState.eventStep == 70) {
                    // First stage of a two-stage transition. While mapId reads 141 the black shade
                    // is timer - 6 above 6, so timer 9 gives 3 and timer 7 gives 1, then level 0.
                    // At timer 0 map 47 is loaded, the camera and cursor are placed, and timer is
                    // rearmed to 20. If mapId no longer reads 141 afterwards, the else-if below
                    // runs the caption stage.
                    if (GameState.mapId == 141 && GameState.timer > 0) {
                        GameState.timer--;
                        game.Graphics2.setColor(0, 0, 0);

                        if (GameState.timer > 6) {
                            game.Graphics2.fillRectShaded(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.timer - 6);
                        } else {
                            game.Graphics2.fillRectShaded(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                            if (GameState.timer == 0) {
                                // The clamps below read mapWidth and mapHeight after loadMap(47)
                                // has run, so they use whatever dimensions that call leaves
                                // behind.
                                game.CollisionChecker.loadMap(47);
                                // The camera starts 320 px left of centerX and is clamped so that
                                // cameraX + mapWidth * 16 is never below screenWidth. Example:
                                // centerX 120, screenWidth 240 and mapWidth 20 give -200, which is
                                // below 240 - 320 = -80, so cameraX becomes -80.
                                GameState.scrollX = -320 + GameState.centerX;
                                if (GameState.scrollX < GameState.screenWidth - GameState.mapWidth * 16) {
                                    GameState.scrollX = GameState.screenWidth - GameState.mapWidth * 16;
                                }
                                // Vertical counterpart: cameraY starts 80 px above centerY and is
                                // raised until cameraY + mapHeight * 16 is at least screenHeight -
                                // bottomMargin.
                                GameState.scrollY = -80 + GameState.centerY;
                                if (GameState.scrollY + GameState.mapRows * 16 < GameState.screenHeight - GameState.bottomMargin) {
                                    GameState.scrollY = GameState.screenHeight - GameState.mapRows * 16 - GameState.bottomMargin;
                                }

                                // Puts the cursor on tile column 19, row 6 relative to the new
                                // camera, shows it, refreshes the view and arms 20 calls for the
                                // caption stage.
                                GameState.cursorX = GameState.scrollX + 19 * 16;
                                GameState.cursorY = GameState.scrollY + 6 * 16;
                                GameState.cursorHidden = 0;
                                game.Cursor.refreshView();
                                GameState.timer = 20;

                            }
                        }
                        return true;
                    } else if (GameState.timer > 0) {
                        // Caption stage. While timer is above 6 the screen is filled at level 0 in
                        // black and the caption is drawn in white at the screen centre. From 6 to
                        // 2 the fill steps through levels 0 to 4, and at timer 1 nothing is drawn.
                        GameState.timer--;
                        game.Graphics2.setColor(0, 0, 0);
                        if (GameState.timer > 6) {
                            game.Graphics2.fillRectShaded(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                            game.Graphics2.setColor(0xFF, 0xFF, 0xFF);
                            game.TextRenderer.drawText(GameState.centerX, GameState.centerY, "一周后".toCharArray(), 1);
                        } else if (GameState.timer >= 2 && GameState.timer <= 6) {
                            game.Graphics2.fillRectShaded(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.timer - 2));
                        }
                        return true;
                    }
                } else if (GameState.eventStep == 72 || GameState.eventStep == 82) {
                    // Steps 72 and 82 share the same two-frame animation of sprite 6 (frames 12
                    // and 13).
                    drawSprite(6, 12 + (GameState.frameCount % 2));
                } else if (GameState.eventStep == 74) {
                    drawSprite(6, 6);
                } else if (GameState.eventStep == 75) {
                    drawPlayer(8 + (GameState.frameCount % 2));
                } else if (GameState.eventStep == 76) {
                    drawSprite(6, 1);
                } else if (GameState.eventStep == 77) {
                    drawPlayer(11);
                } else if (GameState.eventStep == 83 && GameState.timer > 0) {
                    // A darkening countdown like the first stage of step 70 but without a map
                    // reload: shade timer - 6 while timer exceeds 6, then level 0. Once timer is 0
                    // the condition fails and the call returns false.
                    GameState.timer--;
                    game.Graphics2.setColor(0, 0, 0);
                    if (GameState.timer > 6) {
                        game.Graphics2.fillRectShaded(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.timer - 6);
                    } else {
                        game.Graphics2.fillRectShaded(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                    }
                    return true;
                } else if (GameState.eventStep == 84) {
                    // This branch does not test the timer, so it runs on every call while mapId
                    // reads 47. It loads map 141, clamps the camera as in step 70 but with cameraY
                    // 32 px above centre, spawns, places map object 0 and arms a 20-call
                    // countdown.
                    if (GameState.mapId == 47) {
                        game.CollisionChecker.loadMap(141);
                        GameState.scrollX = -320 + GameState.centerX;
                        if (GameState.scrollX < GameState.screenWidth - GameState.mapWidth * 16) {
                            GameState.scrollX = GameState.screenWidth - GameState.mapWidth * 16;
                        }
                        GameState.scrollY = -32 + GameState.centerY;
                        if (GameState.scrollY + GameState.mapRows * 16 < GameState.screenHeight - GameState.bottomMargin) {
                            GameState.scrollY = GameState.screenHeight - GameState.mapRows * 16 - GameState.bottomMargin;
                        }

                        // The cursor is put 32 px left of and above the screen origin, and
                        // cursorHidden is left unchanged.
                        GameState.cursorX = -32;
                        GameState.cursorY = -32;

                        game.EnemyStatus.spawn(0, 17, 65, 0);

                        // Map object 0 is made visible at tile column 20, row 3 relative to the
                        // new camera, after the camera values above are final.
                        GameState.actors[0].x = GameState.scrollX + 20 * 16;
                        GameState.actors[0].y = GameState.scrollY + 3 * 16;
                        GameState.actors[0].visible = 1;
                        game.Cursor.refreshView();
                        GameState.timer = 20;
                        return true;
                    } else if (GameState.timer > 0) {
                        // Once the reload has happened, this is the same caption countdown as step
                        // 70's second stage, with a different caption string. After it, enemy 0
                        // alternates frames 14 and 15 on every call.
                        GameState.timer--;
                        game.Graphics2.setColor(0, 0, 0);
                        if (GameState.timer > 6) {
                            game.Graphics2.fillRectShaded(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                            game.Graphics2.setColor(0xFF, 0xFF, 0xFF);
                            game.TextRenderer.drawText(GameState.centerX, GameState.centerY, "还有…".toCharArray(), 1);
                        } else if (GameState.timer >= 2 && GameState.timer <= 6) {
                            game.Graphics2.fillRectShaded(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.timer - 2));
                        }
                        return true;
                    } else {
                        drawEnemy(0, 14 + (GameState.frameCount % 2));
                    }
                } else if (GameState.eventStep == 85) {
                    drawEnemy(0, 14 + (GameState.frameCount % 2));
                } else if (GameState.eventStep == 86) {
                    // The colour is set before the timer test so the fill after the countdown is
                    // also black. Every call after timer reaches 0 keeps covering the whole screen
                    // at level 0, and the step returns false.
                    game.Graphics2.setColor(0, 0, 0);
                    if (GameState.timer > 0) {
                        GameState.timer--;
                        if (GameState.timer > 6) {
                            game.Graphics2.fillRectShaded(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.timer - 6);
                        } else {
                            game.Graphics2.fillRectShaded(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                        }
                        return true;
                    } else {
                        game.Graphics2.fillRectShaded(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                    }
                }
            }
        } else if (GameState.chapter == 84 && GameState.sceneActive == 1) {
            // Chapters 84 and 85 open step 0 with the same black countdown: level 0 above 6,
            // levels 0 to 4 for timer 6 down to 2, nothing at 1. With timer already 0, chapter 84
            // does nothing here.
            if (GameState.eventStep == 0 && GameState.timer > 0) {
                GameState.timer--;
                game.Graphics2.setColor(0, 0, 0);
                if (GameState.timer > 6) {
                    game.Graphics2.fillRectShaded(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                } else if (GameState.timer >= 2 && GameState.timer <= 6) {
                    game.Graphics2.fillRectShaded(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.timer - 2));
                }
                return true;
            }
        } else if (GameState.chapter == 85 && GameState.sceneActive == 1) {
            // The same countdown as chapter 84. The steps after it each draw fixed sprite frames
            // once per call and never hold the step.
            if (GameState.eventStep == 0 && GameState.timer > 0) {
                GameState.timer--;
                game.Graphics2.setColor(0, 0, 0);
                if (GameState.timer > 6) {
                    game.Graphics2.fillRectShaded(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                } else if (GameState.timer >= 2 && GameState.timer <= 6) {
                    game.Graphics2.fillRectShaded(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.timer - 2));
                }
                return true;
            } else if (GameState.eventStep == 1) {
                drawSprite(1, 0);
            } else if (GameState.eventStep == 2) {
                drawSprite(2, 1);
            } else if (GameState.eventStep == 5) {
                drawSprite(0, 8 + (GameState.frameCount % 2));
            } else if (GameState.eventStep == 7) {
                drawSprite(3, 7);
            } else if (GameState.eventStep == 8) {
                drawSprite(0, 1);
            } else if (GameState.eventStep == 12) {
                // Step 12 redraws four sprites in one call: sprite 0 with frame 2 and sprites 1 to
                // 3 with frame 0.
                drawSprite(0, 2);
                drawSprite(1, 0);
                drawSprite(2, 0);
                drawSprite(3, 0);
            } else if (GameState.eventStep == 14) {
                drawSprite(0, 1);
            } else if (GameState.eventStep == 16 || GameState.eventStep == 18) {
                drawSprite(0, 11);
            } else if (GameState.eventStep == 22) {
                drawSprite(0, 0);
            }
        } else if (GameState.chapter == 86 && GameState.sceneActive == 1) {
            if (GameState.eventStep == 6) {
                // -29 * 16 is -464, so the scene shifts by -8 per call while cameraX - screenWidth
                // stays above -464. With screenWidth 240 that means while cameraX is above -224.
                if (GameState.scrollX - GameState.screenWidth > -29 * 16) {
                    shiftScene(-8, 0);
                    return true;
                }
            }
        } else if (GameState.chapter == 87 && GameState.sceneActive == 1) {
            if (GameState.eventStep == 3) {
                if (GameState.timer > 0) {
                    GameState.timer--;
                    return true;
                } else {
                    // Runs once the wait reaches 0 and is repeated on every later call of this
                    // step, each time rewriting state -1.
                    GameState.actors[9].state = -1;
                }
            }
        } else if (GameState.chapter == 88 && GameState.sceneActive == 1) {
            if (GameState.eventStep == 1) {
                // Group entry. Actors 0 to 4 all get animState 1 and facing 0 and move right 12,
                // 10, 9, 8 and 11 px per call. Only actor 0's column decides when this ends: after
                // it passes column 16, the others stop wherever they have reached.
                if ((GameState.objects[0].x - GameState.scrollX) / 16 <= 16) {
                    GameState.objects[0].animState = 1;
                    GameState.objects[0].facing = 0;
                    GameState.objects[0].x += 12;
                    GameState.objects[1].animState = 1;
                    GameState.objects[1].facing = 0;
                    GameState.objects[1].x += 10;
                    GameState.objects[2].animState = 1;
                    GameState.objects[2].facing = 0;
                    GameState.objects[2].x += 9;
                    GameState.objects[3].animState = 1;
                    GameState.objects[3].facing = 0;
                    GameState.objects[3].x += 8;
                    GameState.objects[4].animState = 1;
                    GameState.objects[4].facing = 0;
                    GameState.objects[4].x += 11;
                    // The cursor is hidden and player frame 0 drawn on every call of the walk, not
                    // only the first.
                    GameState.cursorHidden = 1;
                    drawPlayer(0);
                    return true;
                } else if ((GameState.cursorY - GameState.scrollY) / 16 >= 7) {
                    GameState.objects[0].animState = 0;
                    GameState.objects[1].animState = 0;
                    GameState.objects[2].animState = 0;
                    GameState.objects[3].animState = 0;
                    GameState.objects[4].animState = 0;
                    game.CombatHud.setCursorAuto(1);
                    GameState.cursorDirection = 0;
                    return true;
                } else {
                    game.CombatHud.setCursorAuto(0);
                    drawPlayer(1);
                }
            } else if (GameState.eventStep == 2) {
                drawSprite(0, 10);
            } else if (GameState.eventStep == 3) {
                // The same three-frame cycle as chapter 81. With timer already 0 the step does
                // nothing and returns false.
                if (GameState.timer > 0) {
                    GameState.timer--;
                    drawPlayer(3 + ((18 - GameState.timer) % 3));
                    return true;
                }
            } else if (GameState.eventStep == 5) {
                // The same two-stage transition as chapter 83 step 70, here from map 96 to map
                // 185. The camera is placed 160 px left of and 48 px above centre, and the cursor
                // goes to tile (11, 5) and stays hidden. Then the caption stage is armed with
                // timer 20.
                if (GameState.mapId == 96 && GameState.timer > 0) {
                    GameState.timer--;

                    game.Graphics2.setColor(0, 0, 0);
                    if (GameState.timer > 6) {
                        game.Graphics2.fillRectShaded(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.timer - 6);
                    } else {
                        game.Graphics2.fillRectShaded(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                        if (GameState.timer == 0) {
                            game.CollisionChecker.loadMap(185);
                            GameState.scrollX = -160 + GameState.centerX;
                            if (GameState.scrollX < GameState.screenWidth - GameState.mapWidth * 16) {
                                GameState.scrollX = GameState.screenWidth - GameState.mapWidth * 16;
                            }
                            GameState.scrollY = -48 + GameState.centerY;
                            if (GameState.scrollY + GameState.mapRows * 16 < GameState.screenHeight - GameState.bottomMargin) {
                                GameState.scrollY = GameState.screenHeight - GameState.mapRows * 16 - GameState.bottomMargin;
                            }

                            GameState.cursorX = GameState.scrollX + 11 * 16;
                            GameState.cursorY = GameState.scrollY + 5 * 16;

                            GameState.cursorHidden = 1;
                            game.Cursor.refreshView();
                            GameState.timer = 20;
                        }
                    }

                    return true;
                } else if (GameState.timer > 0) {
                    GameState.timer--;
                    game.Graphics2.setColor(0, 0, 0);
                    if (GameState.timer > 6) {
                        game.Graphics2.fillRectShaded(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                        game.Graphics2.setColor(0xFF, 0xFF, 0xFF);
                        game.TextRenderer.drawText(GameState.centerX, GameState.centerY, "一周后".toCharArray(), 1);
                    } else if (GameState.timer >= 2 && GameState.timer <= 6) {
                        game.Graphics2.fillRectShaded(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.timer - 2));
                    }

                    return true;
                }
            } else if (GameState.eventStep == 7) {
                // Actor 3 moves right 12 px per call while its column is 8 or less, then gets
                // animState 0.
                if ((GameState.objects[3].x - GameState.scrollX) / 16 <= 8) {
                    GameState.objects[3].animState = 1;
                    GameState.objects[3].facing = 0;
                    GameState.objects[3].x += 12;
                    return true;
                } else {
                    GameState.objects[3].animState = 0;
                }
            } else if (GameState.eventStep == 13) {
                // Example: with x - cameraX at 80 (column 5), actor 3 moves to 68, 56 and then 44
                // (column 2). The next call sets its status to -1 instead of moving.
                if ((GameState.objects[3].x - GameState.scrollX) / 16 >= 3) {
                    GameState.objects[3].animState = 1;
                    GameState.objects[3].facing = 1;
                    GameState.objects[3].x -= 12;
                    return true;
                } else {
                    GameState.objects[3].status = -1;
                }
            }
        } else if (GameState.chapter == 90 && GameState.sceneActive == 1) {
            if (GameState.eventStep == 13) {
                // The white countdown used in chapter 83 step 5. It draws player frame 1 once
                // timer reaches 0.
                if (GameState.timer > 0) {
                    GameState.timer--;
                    game.Graphics2.setColor(0xFF, 0xFF, 0xFF);
                    if (GameState.timer > 6) {
                        game.Graphics2.fillRectShaded(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                    } else if (GameState.timer >= 2 && GameState.timer <= 6) {
                        game.Graphics2.fillRectShaded(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.timer - 2));
                    }
                    return true;
                } else {
                    drawPlayer(1);
                }
            } else if (GameState.eventStep == 16) {
                // Map 48 to map 181 transition. The darkening stage matches the others, but after
                // the reload the timer is rearmed to only 10 and the second stage draws no
                // caption. That leaves level 0 for timer 9 to 7 and levels 0 to 4 for 6 to 2.
                if (GameState.mapId == 48 && GameState.timer > 0) {
                    GameState.timer--;
                    game.Graphics2.setColor(0, 0, 0);

                    if (GameState.timer > 6) {
                        game.Graphics2.fillRectShaded(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.timer - 6);
                    } else {
                        game.Graphics2.fillRectShaded(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                        if (GameState.timer == 0) {
                            game.CollisionChecker.loadMap(181);
                            GameState.scrollX = -208 + GameState.centerX;
                            if (GameState.scrollX < GameState.screenWidth - GameState.mapWidth * 16) {
                                GameState.scrollX = GameState.screenWidth - GameState.mapWidth * 16;
                            }
                            GameState.scrollY = -32 + GameState.centerY;
                            if (GameState.scrollY + GameState.mapRows * 16 < GameState.screenHeight - GameState.bottomMargin) {
                                GameState.scrollY = GameState.screenHeight - GameState.mapRows * 16 - GameState.bottomMargin;
                            }

                            GameState.cursorX = GameState.scrollX + 12 * 16;
                            GameState.cursorY = GameState.scrollY + 3 * 16;

                            GameState.cursorHidden = 0;
                            game.Cursor.refreshView();
                            GameState.timer = 10;
                        }
                    }

                    return true;
                } else if (GameState.timer > 0) {
                    GameState.timer--;
                    game.Graphics2.setColor(0, 0, 0);
                    if (GameState.timer > 6) {
                        game.Graphics2.fillRectShaded(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                    } else if (GameState.timer >= 2 && GameState.timer <= 6) {
                        game.Graphics2.fillRectShaded(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.timer - 2));
                    }
                    return true;
                }
            } else if (GameState.eventStep == 18) {
                // Only turns actor 0 to facing 1. Nothing is drawn or held.
                GameState.objects[0].facing = 1;
            } else if (GameState.eventStep == 21) {
                // Three phases, each returning true, so only one runs per call. First actor 0
                // moves down 6 px per call while its row is 5 or less. Then it moves left 8 px per
                // call while x is above -16. Last, its status is set to -1 and the cursor is held
                // with direction 2 while its column is 12 or less.
                if ((GameState.objects[0].y - GameState.scrollY) / 16 <= 5) {
                    GameState.objects[0].animState = 1;
                    GameState.objects[0].facing = 1;
                    GameState.objects[0].y += 6;
                    return true;
                } else {
                    // x is compared with -16 as an absolute value here, not relative to cameraX.
                    if (GameState.objects[0].x > -16) {
                        GameState.objects[0].animState = 1;
                        GameState.objects[0].facing = 1;
                        GameState.objects[0].x -= 8;
                        return true;
                    } else if ((GameState.cursorX - GameState.scrollX) / 16 <= 12) {
                        // status -1 is rewritten on every call of the cursor phase, not only the
                        // first.
                        GameState.objects[0].status = -1;
                        game.CombatHud.setCursorAuto(1);
                        GameState.cursorDirection = 2;
                        return true;
                    } else {
                        game.CombatHud.setCursorAuto(0);
                    }
                }
            } else if (GameState.eventStep == 25) {
                // Holds player frame 1 for the timer, then moves the cursor: direction 3 while its
                // row is 5 or less, then direction 1 while its column is 3 or more.
                if (GameState.timer > 0) {
                    GameState.timer--;
                    drawPlayer(1);
                    return true;
                } else {
                    if ((GameState.cursorY - GameState.scrollY) / 16 <= 5) {
                        game.CombatHud.setCursorAuto(1);
                        GameState.cursorDirection = 3;
                        return true;
                    } else if ((GameState.cursorX - GameState.scrollX) / 16 >= 3) {
                        game.CombatHud.setCursorAuto(1);
                        GameState.cursorDirection = 1;
                        return true;
                    } else {
                        game.CombatHud.setCursorAuto(0);
                    }
                }
            } else if (GameState.eventStep == 36) {
                if (GameState.timer > 0) {
                    GameState.timer--;
                    drawSprite(1, 1);
                    return true;
                } else {
                    // After sprite 1 frame 1 has been shown for the countdown, actor 1 moves right
                    // 12 px per call while its column is 13 or less. It then moves up 6 px per
                    // call while its row is 3 or more; animState is not changed during this part.
                    // Next the cursor is held with direction 2 until column 12 and with direction
                    // 0 until its row is below 4.
                    if ((GameState.objects[1].x - GameState.scrollX) / 16 <= 13) {
                        GameState.objects[1].animState = 1;
                        GameState.objects[1].facing = 0;
                        GameState.objects[1].x += 12;
                        return true;
                    } else if ((GameState.objects[1].y - GameState.scrollY) / 16 >= 3) {
                        GameState.objects[1].y -= 6;
                        return true;
                    } else if ((GameState.cursorX - GameState.scrollX) / 16 <= 11) {
                        GameState.objects[1].animState = 0;
                        game.CombatHud.setCursorAuto(1);
                        GameState.cursorDirection = 2;
                        return true;
                    } else if ((GameState.cursorY - GameState.scrollY) / 16 >= 4) {
                        game.CombatHud.setCursorAuto(1);
                        GameState.cursorDirection = 0;
                        return true;
                    } else {
                        game.CombatHud.setCursorAuto(0);
                    }
                }
            } else if (GameState.eventStep == 48) {
                // Actor 1 moves down 8 px per call while its row is 5 or less, then left 12 px per
                // call while x is above -16. The cursor is hidden as soon as actor 1's x is less
                // than cursorX, and again when its status becomes -1.
                if ((GameState.objects[1].y - GameState.scrollY) / 16 <= 5) {
                    GameState.objects[1].animState = 1;
                    GameState.objects[1].facing = 1;
                    GameState.objects[1].y += 8;
                    return true;
                } else {
                    if (GameState.objects[1].x > -16) {
                        GameState.objects[1].animState = 1;
                        GameState.objects[1].facing = 1;
                        GameState.objects[1].x -= 12;
                        if (GameState.objects[1].x < GameState.cursorX) {
                            GameState.cursorHidden = 1;
                        }
                        return true;
                    } else {
                        GameState.objects[1].status = -1;
                        GameState.cursorHidden = 1;
                    }
                }
            } else if (GameState.eventStep == 49) {
                // A longer three-part countdown. Above 16 the black shade is timer - 6, so timer
                // 19 gives 13. From 16 down to 7 the caption is shown over a level 0 fill. From 6
                // to 2 the fill steps through levels 0 to 4, and at timer 1 nothing is drawn.
                if (GameState.timer > 0) {
                    GameState.timer--;
                    game.Graphics2.setColor(0, 0, 0);
                    if (GameState.timer > 16) {
                        game.Graphics2.fillRectShaded(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.timer - 6);
                    } else if (GameState.timer > 6 && GameState.timer <= 16) {
                        game.Graphics2.fillRectShaded(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                        game.Graphics2.setColor(0xFF, 0xFF, 0xFF);
                        game.TextRenderer.drawText(GameState.centerX, GameState.centerY, "一天后".toCharArray(), 1);

                        // Runs only at timer 10, while the caption is showing. It moves the cursor
                        // to tile (14, 3), shows it and sets actor 2's animState to 3.
                        if (GameState.timer == 10) {
                            GameState.cursorX = GameState.scrollX + 14 * 16;
                            GameState.cursorY = GameState.scrollY + 3 * 16;

                            GameState.cursorHidden = 0;

                            GameState.objects[2].animState = 3;
                        }
                    } else if (GameState.timer >= 2 && GameState.timer <= 6) {
                        game.Graphics2.fillRectShaded(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.timer - 2));
                    }

                    return true;
                }
            } else if (GameState.eventStep == 66) {
                // A plain wait: each call only decrements the timer until it is 0.
                if (GameState.timer > 0) {
                    GameState.timer--;
                    return true;
                }
            } else if (GameState.eventStep == 76) {
                if (GameState.mapId == 181 && GameState.timer > 0) {
                    // On map 181 the fade does not start until the cursor is out of row 5 or less
                    // and column 3 or more. Each call spent moving the cursor holds the step
                    // without touching the timer.
                    if ((GameState.cursorY - GameState.scrollY) / 16 <= 5) {
                        game.CombatHud.setCursorAuto(1);
                        GameState.cursorDirection = 3;
                        return true;
                    } else if ((GameState.cursorX - GameState.scrollX) / 16 >= 3) {
                        game.CombatHud.setCursorAuto(1);
                        GameState.cursorDirection = 1;
                        return true;
                    } else {
                        // transitionDone is 0 on every fade call and becomes 1 in the call that
                        // loads map 47. The timer is not rearmed after that reload, so it stays 0
                        // and later calls take the else branch below.
                        GameState.transitionDone = 0;
                        game.CombatHud.setCursorAuto(0);
                        GameState.timer--;
                        game.Graphics2.setColor(0, 0, 0);

                        if (GameState.timer > 6) {
                            game.Graphics2.fillRectShaded(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.timer - 6);
                        } else {
                            game.Graphics2.fillRectShaded(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                            if (GameState.timer == 0) {
                                game.CollisionChecker.loadMap(47);
                                // The camera is placed 384 px left of and 32 px above centre, and
                                // the cursor goes to tile (24, 3) and stays hidden.
                                GameState.scrollX = -384 + GameState.centerX;
                                if (GameState.scrollX < GameState.screenWidth - GameState.mapWidth * 16) {
                                    GameState.scrollX = GameState.screenWidth - GameState.mapWidth * 16;
                                }
                                GameState.scrollY = -32 + GameState.centerY;
                                if (GameState.scrollY + GameState.mapRows * 16 < GameState.screenHeight - GameState.bottomMargin) {
                                    GameState.scrollY = GameState.screenHeight - GameState.mapRows * 16 - GameState.bottomMargin;
                                }

                                GameState.cursorX = GameState.scrollX + 24 * 16;
                                GameState.cursorY = GameState.scrollY + 3 * 16;

                                GameState.cursorHidden = 1;
                                game.Cursor.refreshView();
                                GameState.transitionDone = 1;
                            }
                        }

                        return true;
                    }
                } else {
                    // On the later calls the cursor is moved first: direction 3 while its row is 5
                    // or less, then direction 1 while its column is 20 or more. Only after that is
                    // actor 6 handled.
                    if ((GameState.cursorY - GameState.scrollY) / 16 <= 5) {
                        game.CombatHud.setCursorAuto(1);
                        GameState.cursorDirection = 3;
                        return true;
                    } else if ((GameState.cursorX - GameState.scrollX) / 16 >= 20) {
                        game.CombatHud.setCursorAuto(1);
                        GameState.cursorDirection = 1;
                        return true;
                    } else {
                        // While eventTrigger reads 1, each call places actor 6 at tile (24, 3)
                        // with status 0, facing 1 and animState 0, refreshes the actors and holds
                        // the step. The move below runs only on calls where eventTrigger is not 1.
                        if (GameState.eventTrigger == 1) {
                            game.CombatHud.setCursorAuto(0);
                            GameState.objects[6].status = 0;
                            GameState.objects[6].x = GameState.scrollX + 24 * 16;
                            GameState.objects[6].y = GameState.scrollY + 3 * 16;
                            GameState.objects[6].facing = 1;
                            GameState.objects[6].animState = 0;
                            game.Cursor.refreshActors();
                            return true;
                        } else if ((GameState.objects[6].y - GameState.scrollY) / 16 <= 5) {
                            GameState.objects[6].animState = 1;
                            GameState.objects[6].facing = 1;
                            GameState.objects[6].y += 6;
                            return true;
                        } else {
                            if ((GameState.objects[6].x - GameState.scrollX) / 16 >= 22) {
                                GameState.objects[6].x -= 8;
                                return true;
                            } else {
                                GameState.objects[6].animState = 0;
                                GameState.cursorHidden = 0;
                            }
                        }
                    }
                }
            } else if (GameState.eventStep == 84) {
                // Map 181 back to map 47. In this reload only cameraY is clamped, and cameraX
                // stays at centerX - 320. The cursor goes to tile (19, 6) and is shown, actor 6 is
                // placed at tile (21, 6) with status 1, and timer 10 arms the second stage.
                if (GameState.mapId == 181 && GameState.timer > 0) {
                    GameState.timer--;

                    game.Graphics2.setColor(0, 0, 0);
                    if (GameState.timer > 6) {
                        game.Graphics2.fillRectShaded(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.timer - 6);
                    } else {
                        game.Graphics2.fillRectShaded(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                        if (GameState.timer == 0) {
                            game.CollisionChecker.loadMap(47);
                            GameState.scrollX = -320 + GameState.centerX;
                            GameState.scrollY = -80 + GameState.centerY;
                            if (GameState.scrollY + GameState.mapRows * 16 < GameState.screenHeight - GameState.bottomMargin) {
                                GameState.scrollY = GameState.screenHeight - GameState.mapRows * 16 - GameState.bottomMargin;
                            }

                            GameState.cursorX = GameState.scrollX + 19 * 16;
                            GameState.cursorY = GameState.scrollY + 6 * 16;

                            GameState.cursorHidden = 0;
                            game.Cursor.refreshView();

                            // Actor 6 is set after refreshView and before refreshActors, the same
                            // order step 76 uses when it places this actor.
                            GameState.objects[6].status = 1;
                            GameState.objects[6].x = GameState.scrollX + 21 * 16;
                            GameState.objects[6].y = GameState.scrollY + 6 * 16;
                            GameState.objects[6].facing = 1;
                            GameState.objects[6].animState = 0;
                            game.Cursor.refreshActors();

                            GameState.timer = 10;
                        }
                    }

                    return true;
                } else if (GameState.timer > 0) {
                    // Second stage: a fade with no caption. Level 0 for timer 9 to 7, then levels
                    // 0 to 4 for 6 down to 2.
                    GameState.timer--;
                    game.Graphics2.setColor(0, 0, 0);
                    if (GameState.timer > 6) {
                        game.Graphics2.fillRectShaded(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                    } else if (GameState.timer >= 2 && GameState.timer <= 6) {
                        game.Graphics2.fillRectShaded(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.timer - 2));
                    }
                    return true;
                }
            }
        } else if (GameState.chapter == 92 && GameState.sceneActive == 1) {
            if (GameState.eventStep == 0) {
                // Three phases. While the cursor column is 14 or less, the cursor is held with
                // direction 2 and actor 0 moves right by walkSpeed per call. Next the scene shifts
                // by -8 per call while cameraX - centerX is above -304 (-19 * 16) and cameraX is
                // still above screenWidth - mapWidth * 16, the limit the reload clamps use. Map
                // objects 0 to 2 are made visible from the first shifting call on.
                if ((GameState.cursorX - GameState.scrollX) / 16 <= 14) {
                    game.CombatHud.setCursorAuto(1);
                    GameState.cursorDirection = 2;
                    GameState.objects[0].animState = 1;
                    GameState.objects[0].facing = 0;
                    GameState.objects[0].x += GameState.walkSpeed;
                    return true;
                } else if (GameState.scrollX - GameState.centerX > -19 * 16 && GameState.scrollX > GameState.screenWidth - GameState.mapWidth * 16) {
                    shiftScene(-8, 0);
                    game.CombatHud.setCursorAuto(0);
                    GameState.objects[0].animState = 0;

                    GameState.actors[0].visible = 1;
                    GameState.actors[1].visible = 1;
                    GameState.actors[2].visible = 1;

                    return true;
                } else {
                    // The settled state repeats the shift phase's writes without shifting, so map
                    // objects 0 to 2 are visible even if no shift call ever happened.
                    game.CombatHud.setCursorAuto(0);
                    GameState.objects[0].animState = 0;
                    GameState.actors[0].visible = 1;
                    GameState.actors[1].visible = 1;
                    GameState.actors[2].visible = 1;
                }
            } else if (GameState.eventStep == 1) {
                drawEnemy(2, 6);
            } else if (GameState.eventStep == 2) {
                drawEnemy(1, 1);
            } else if (GameState.eventStep == 3) {
                drawEnemy(0, 6);
            } else if (GameState.eventStep == 4) {
                drawEnemy(1, 12 + (GameState.frameCount % 2));
            } else if (GameState.eventStep == 7) {
                // Actor 0 moves right 8 px per call while its column is 16 or less. Its facing is
                // not touched here.
                if ((GameState.objects[0].x - GameState.scrollX) / 16 <= 16) {
                    GameState.objects[0].animState = 1;
                    GameState.objects[0].x += 8;
                    return true;
                } else {
                    GameState.objects[0].animState = 0;
                }
            } else if (GameState.eventStep == 8) {
                drawEnemy(2, 6);
            } else if (GameState.eventStep == 10) {
                drawEnemy(2, 12 + (GameState.frameCount % 2));
            } else if (GameState.eventStep == 11) {
                drawEnemy(1, 6);
            }
        } else if (GameState.chapter == 93 && GameState.sceneActive == 1) {
            if (GameState.eventStep == 1) {
                drawEnemy(2, 6);
            } else if (GameState.eventStep == 4) {
                drawEnemy(1, 1);
            } else if (GameState.eventStep == 7) {
                drawPlayer(1);
            } else if (GameState.eventStep == 20 && GameState.timer > 0) {
                // The timer is decremented before the parity test, so the test sees the new value.
                // Even values write 2 and odd values write 1, so the three entries toggle on every
                // call.
                GameState.timer--;

                // Alternate the three objects' blink state every frame
                if (GameState.timer % 2 == 0) {
                    GameState.objectBlink[0] = 2;
                    GameState.objectBlink[1] = 2;
                    GameState.objectBlink[2] = 2;
                } else {
                    GameState.objectBlink[0] = 1;
                    GameState.objectBlink[1] = 1;
                    GameState.objectBlink[2] = 1;
                }

                // The final call reaches timer 0, which is even, so the entries hold 2 when
                // endHighlight is called in that same call.
                if (GameState.timer == 0) {
                    game.EnemyStatus.endHighlight();
                }

                return true;
            }
        } else if (GameState.chapter == 95 && GameState.sceneActive == 1) {
            if (GameState.eventStep == 0) {
                // The same three-phase opening as chapter 92 step 0, with thresholds at column 17
                // and -20 * 16 = -320. No map objects are changed, and player frame 2 is drawn
                // once the opening settles.
                if ((GameState.cursorX - GameState.scrollX) / 16 <= 17) {
                    game.CombatHud.setCursorAuto(1);
                    GameState.cursorDirection = 2;
                    GameState.objects[0].animState = 1;
                    GameState.objects[0].facing = 0;
                    GameState.objects[0].x += GameState.walkSpeed;
                    return true;
                } else if (GameState.scrollX - GameState.centerX > -20 * 16 && GameState.scrollX > GameState.screenWidth - GameState.mapWidth * 16) {
                    shiftScene(-8, 0);
                    game.CombatHud.setCursorAuto(0);
                    GameState.objects[0].animState = 0;
                    return true;
                } else {
                    game.CombatHud.setCursorAuto(0);
                    GameState.objects[0].animState = 0;
                    drawPlayer(2);
                }
            } else if (GameState.eventStep == 1) {
                // Enemy 9 alternates frames 12/13 in steps 1 and 13, and frames 14/15 in steps 17
                // and 23.
                drawEnemy(9, 12 + (GameState.frameCount % 2));
            } else if (GameState.eventStep == 5) {
                drawSprite(1, 6);
            } else if (GameState.eventStep == 11) {
                drawEnemy(9, 6);
            } else if (GameState.eventStep == 13) {
                drawEnemy(9, 12 + (GameState.frameCount % 2));
            } else if (GameState.eventStep == 15) {
                drawEnemy(9, 1);
            } else if (GameState.eventStep == 17 || GameState.eventStep == 23) {
                drawEnemy(9, 14 + (GameState.frameCount % 2));
            }
        }

        // Reached whenever the current step finished its action in this call, or when there is no
        // action for this chapter, phase and step.
        return false;
    }

}
