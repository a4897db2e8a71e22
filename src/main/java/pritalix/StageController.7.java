/*
 * Runs the scripted steps of a few screens, chosen by GameState.screen and only when
 * GameState.mode is 1. It reads and writes the shared static GameState and drives the shared
 * Assets objects and the inherited draw and scroll helpers. Each call does one small unit of work
 * for the current step: it moves a sprite or the scene by 8 pixels, counts GameState.timer down by
 * one, or draws one animation frame. All progress lives in GameState, so a step moves forward only
 * across repeated calls. Many steps repeat one pattern: a drawFade countdown, a stage load at
 * timer 0, then a second countdown.
 */
package pritalix;

/**
 * Calls drawSprite, drawPlayer, drawEnemy and shiftScene unqualified. This class does not declare
 * them, so they come from ActionContext or a type above it.
 */
public class StageController extends ActionContext {

    public int[] cooldowns = new int[6];

    /**
     * Picks a branch from screen, then step, then the timer, input and sprite fields, in that
     * order. The first matching else-if wins, so the order of the tests is part of the behaviour.
     * A step whose conditions are already met leaves hit false. A screen or mode not listed also
     * returns false at once.
     */
    public boolean updateState() {
        // Stays false unless a branch still has work to do, so draw-only branches always report
        // the step as done.
        boolean hit = false;
        // Advances the scripted step of the current screen; true while the step keeps running.
        if (GameState.chapter == 62 && GameState.sceneActive == 1) {
            // In step 1, sprite 8 blinks while the timer runs down. Once the timer reaches 0 it
            // switches to the two-frame idle loop and returns false.
            if (GameState.step == 1) {
                if (GameState.timer > 0) {
                    GameState.timer--;

                    // Even values from 4 up draw frame 0. Timer 9 drops to 8 and draws, 7 skips, 6
                    // draws, 5 skips, 4 draws. Values 3 to 0 never draw, because 2 and 0 fail the
                    // >= 4 test.
                    if (GameState.timer % 2 == 0 && GameState.timer >= 4) {
                        drawSprite(8, 0);
                    }

                    hit = true;
                } else {
                    // tick % 2 switches between frames 12 and 13 on even and odd ticks.
                    drawSprite(8, 12 + GameState.tick % 2);
                }
            } else if (GameState.step == 4 || GameState.step == 7) {
                drawPlayer(1);
            } else if (GameState.step == 6) {
                // This branch acts only when input is exactly 87; any other value falls through
                // and the step returns false. First sprite 8 walks right 8 pixels per call until
                // posX passes scrollX + 20. Only then does the timer sequence below begin.
                if (GameState.input == 87) {
                    if (GameState.sprites[8].posX <= GameState.screenWidth + 16 + 4) {
                        GameState.sprites[8].animate = 1;
                        GameState.sprites[8].dir = 0;

                        GameState.sprites[8].posX += 8;

                        hit = true;
                    } else if (GameState.timer > 0) {
                        // The sprite is hidden only when the timer is exactly 10 before this
                        // tick's decrement. If the sequence starts at 10, that is its first call,
                        // and it cannot repeat because the timer only goes down from here.
                        if (GameState.timer == 10) {
                            GameState.sprites[8].active = -1;
                        }

                        GameState.timer--;
                        game.graphics.setColor(0, 0, 0);
                        // Level argument: timer 9 gives 3, 8 gives 2, 7 gives 1. From 6 down to 0
                        // the level is fixed at 0.
                        if (GameState.timer > 6) {
                            game.graphics.drawFade(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.timer - 6);
                        } else {
                            game.graphics.drawFade(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                            if (GameState.timer == 0) {
                                // Runs in the same call that brings the timer to 0, after the
                                // level-0 drawFade. The new stage is in place before the method
                                // returns true.
                                game.collision.loadStage(179);
                                // Puts the new world origin 10 tiles (160 px) left of baseX and 64
                                // px above baseY.
                                GameState.scrollX = -10 * 16 + GameState.centerX;
                                GameState.scrollY = -64 + GameState.centerY;
                                // Keeps the map's bottom edge, worldY + mapRows*16, from ending
                                // above scrollY - viewPadY. Example: mapRows 10, scrollY 240,
                                // viewPadY 16. The limit is 224, so a worldY of 40 (bottom at 200)
                                // is raised to 64, making the bottom exactly 224.
                                if (GameState.scrollY + GameState.mapRows * 16 < GameState.screenHeight - GameState.bottomMargin) {
                                    GameState.scrollY = GameState.screenHeight - GameState.mapRows * 16 - GameState.bottomMargin;
                                }

                                // The target is tile column 7, row 5 of the new origin, computed
                                // after the clamp so it follows any worldY change.
                                GameState.cursorX = GameState.scrollX + 7 * 16;
                                GameState.cursorY = GameState.scrollY + 5 * 16;

                                // facing and the cursor reset are done only on the load tick, not
                                // while the timer is still counting.
                                GameState.facing = 0;
                                game.cursor.reset();
                            }
                        }

                        hit = true;
                    }
                }
            } else if (GameState.step == 8 || GameState.step == 14 || GameState.step == 23 || GameState.step == 29 || GameState.step == 33) {
                // Sprite 0 idles on frames 12 and 13 by tick parity for several steps of this
                // screen.
                drawSprite(0, 12 + GameState.tick % 2);
            } else if (GameState.step == 9 || GameState.step == 22 || GameState.step == 28) {
                drawPlayer(6);
            } else if (GameState.step == 10) {
                drawSprite(1, 0);
            } else if (GameState.step == 11) {
                // Steps 11 and 12 only set facing. They return false at once, so each takes a
                // single call.
                GameState.facing = 1;
            } else if (GameState.step == 12) {
                GameState.facing = 0;
            } else if (GameState.step == 16) {
                // The frame is 3 + (18 - timer) % 3. Here the timer is not decremented, so the
                // frame stays fixed unless timer is changed outside this branch.
                drawSprite(1, 3 + (18 - GameState.timer) % 3);
            } else if (GameState.step == 17 && GameState.timer > 0) {
                GameState.timer--;

                // Same even-value blink as step 1: frame 0 is drawn at timers 8, 6 and 4 after the
                // decrement.
                if (GameState.timer % 2 == 0 && GameState.timer >= 4) {
                    drawSprite(1, 0);
                }

                hit = true;
            } else if (GameState.step == 19) {
                drawPlayer(1);
            } else if (GameState.step == 20) {
                drawSprite(0, 6);
            } else if (GameState.step == 21) {
                drawSprite(0, 8 + GameState.tick % 2);
            } else if (GameState.step == 24) {
                drawSprite(1, 1);
            } else if (GameState.step == 25 && GameState.timer > 0) {
                // Decrementing before drawing gives the frame cycle. Timer 18 becomes 17, so
                // (18-17)%3 = 1 and frame 4. Then 16 gives frame 5 and 15 gives frame 3, repeating
                // every three calls.
                GameState.timer--;

                drawSprite(0, 3 + (18 - GameState.timer) % 3);

                hit = true;
            } else if (GameState.step == 26) {
                drawSprite(1, 2);
            } else if (GameState.step == 30) {
                drawPlayer(6);
                GameState.facing = 1;
            } else if (GameState.step == 32) {
                // The player gets the same 3/4/5 cycle while the timer runs. After that, facing
                // resets to 0 and the player idles on frames 8 and 9, returning false.
                if (GameState.timer > 0) {
                    GameState.timer--;

                    drawPlayer(3 + (18 - GameState.timer) % 3);

                    hit = true;
                } else {
                    GameState.facing = 0;
                    drawPlayer(8 + GameState.tick % 2);
                }
            } else if (GameState.step == 34) {
                // Same drawFade countdown and load as step 6, but it needs input 179 and loads
                // stage 87. There is no walk phase first.
                if (GameState.input == 179 && GameState.timer > 0) {
                    if (GameState.timer == 10) {
                        GameState.sprites[8].active = -1;
                    }

                    GameState.timer--;
                    game.graphics.setColor(0, 0, 0);
                    if (GameState.timer > 6) {
                        game.graphics.drawFade(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.timer - 6);
                    } else {
                        game.graphics.drawFade(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                        if (GameState.timer == 0) {
                            game.collision.loadStage(87);

                            // This origin is 20 tiles left of baseX and 5 tiles above baseY, and
                            // the same bottom-edge clamp follows.
                            GameState.scrollX = -20 * 16 + GameState.centerX;
                            GameState.scrollY = -5 * 16 + GameState.centerY;
                            if (GameState.scrollY + GameState.mapRows * 16 < GameState.screenHeight - GameState.bottomMargin) {
                                GameState.scrollY = GameState.screenHeight - GameState.mapRows * 16 - GameState.bottomMargin;
                            }

                            // The target lands at tile column 19, row 6 of the clamped origin.
                            GameState.cursorX = GameState.scrollX + 19 * 16;
                            GameState.cursorY = GameState.scrollY + 6 * 16;

                            GameState.facing = 0;
                            game.cursor.reset();
                        }
                    }

                    hit = true;
                }
            } else if (GameState.step == 40) {
                // Steps 40 and 44 draw only; sprite 8 shows frame 1 or idles on 12 and 13.
                drawSprite(8, 1);
            } else if (GameState.step == 44) {
                drawSprite(8, 12 + GameState.tick % 2);
            }
        } else if (GameState.chapter == 63 && GameState.sceneActive == 1) {
            if (GameState.step == 3) {
                // Sprite 8 idles on frames 8 and 9 in step 3 of this screen.
                drawSprite(8, 8 + GameState.tick % 2);
            } else if (GameState.step == 6) {
                // Scrolls the scene by +8 in x while worldX - baseX is under -96 and worldX is
                // under -16. Nothing else here changes worldX, so the step ends only when
                // shiftScene's effect breaks one of the two tests.
                if (GameState.scrollX - GameState.centerX < -6 * 16 && GameState.scrollX < -16) {
                    shiftScene(8, 0);
                    hit = true;
                }
            } else if (GameState.step == 8) {
                // (posY - worldY) / 16 is sprite 9's tile row. Each call raises the sprite 8 px,
                // so one tile takes two calls. Example: from offset 96 (row 6) it moves through
                // 88, 80, 72, 64 and stops at 56 (row 3) after five calls.
                if ((GameState.sprites[9].posY - GameState.scrollY) / 16 >= 4) {
                    GameState.sprites[9].animate = 1;
                    GameState.sprites[9].dir = 1;

                    GameState.sprites[9].posY -= 8;

                    hit = true;
                } else if (GameState.scrollX - GameState.screenWidth > -29 * 16) {
                    GameState.sprites[9].active = -1;

                    shiftScene(-8, 0);
                    hit = true;
                } else {
                    // With both motions done, sprite 8 faces direction 0 and shows frame 1. The
                    // step returns false.
                    GameState.sprites[8].dir = 0;

                    drawSprite(8, 1);
                }
            } else if (GameState.step == 10) {
                GameState.sprites[8].dir = 1;
            }
        } else if (GameState.chapter == 64 && GameState.sceneActive == 1) {
            // drawFade countdown at the start of the screen; each call returns true until the
            // timer reaches 0.
            if (GameState.step == 0 && GameState.timer > 0) {
                GameState.timer--;
                game.graphics.setColor(0, 0, 0);
                // After the decrement: 9 to 7 draw level 0; 6 to 2 draw 4 - (timer - 2), so 0, 1,
                // 2, 3, 4; timers 1 and 0 draw nothing but still return true.
                if (GameState.timer > 6) {
                    game.graphics.drawFade(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                } else if (GameState.timer >= 2 && GameState.timer <= 6) {
                    game.graphics.drawFade(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.timer - 2));
                }

                hit = true;
            } else if (GameState.step == 5) {
                drawSprite(8, 14 + GameState.tick % 2);
            } else if (GameState.step == 7) {
                drawSprite(8, 8 + GameState.tick % 2);
            } else if (GameState.step == 8) {
                // The input-99 branch is tested first. So the countdown in the else-if below runs
                // only on calls where input is not 99 and the timer is positive.
                if (GameState.input == 99 && GameState.timer > 0) {
                    GameState.timer--;
                    game.graphics.setColor(0, 0, 0);
                    if (GameState.timer > 6) {
                        game.graphics.drawFade(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.timer - 6);
                    } else {
                        game.graphics.drawFade(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                        if (GameState.timer == 0) {
                            // Stage 180 uses an origin 10 tiles left and 80 px up, a target at
                            // tile (11,6), and facing 1.
                            game.collision.loadStage(180);
                            GameState.scrollX = -10 * 16 + GameState.centerX;
                            GameState.scrollY = -80 + GameState.centerY;
                            if (GameState.scrollY + GameState.mapRows * 16 < GameState.screenHeight - GameState.bottomMargin) {
                                GameState.scrollY = GameState.screenHeight - GameState.mapRows * 16 - GameState.bottomMargin;
                            }

                            GameState.cursorX = GameState.scrollX + 11 * 16;
                            GameState.cursorY = GameState.scrollY + 6 * 16;

                            GameState.facing = 1;
                            game.cursor.reset();

                            // Re-arms the timer so that a later call can run the ten-tick
                            // countdown in the branch below.
                            GameState.timer = 10;
                        }
                    }

                    hit = true;
                } else if (GameState.timer > 0) {
                    GameState.timer--;
                    game.graphics.setColor(0, 0, 0);
                    if (GameState.timer > 6) {
                        game.graphics.drawFade(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                    } else if (GameState.timer >= 2 && GameState.timer <= 6) {
                        game.graphics.drawFade(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.timer - 2));
                    }

                    hit = true;
                }
            } else if (GameState.step == 9) {
                // While the target is two or more tile rows below worldY, this asks the combat HUD
                // for phase 1 with nextPhase 0. No line here moves targetY, so leaving this branch
                // depends on code elsewhere.
                if ((GameState.cursorY - GameState.scrollY) / 16 >= 2) {
                    game.combatHud.setPhase(1);
                    GameState.nextPhase = 0;
                    hit = true;
                } else if (GameState.timer > 0) {
                    GameState.timer--;
                    GameState.facing = 1;

                    game.combatHud.setPhase(0);
                    hit = true;
                } else {
                    drawPlayer(1);
                }
            } else if (GameState.step == 10) {
                // Step 10 is a chain of stages that ends with a HUD check. In order: load stage 99
                // on input 180, count down, walk sprite 9 down, walk it left, hide it, wait, then
                // move the target to the sprite's start tile.
                if (GameState.input == 180 && GameState.timer > 0) {
                    GameState.timer--;
                    game.graphics.setColor(0, 0, 0);
                    if (GameState.timer > 6) {
                        game.graphics.drawFade(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.timer - 6);
                    } else {
                        game.graphics.drawFade(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                        if (GameState.timer == 0) {
                            game.collision.loadStage(99);
                            GameState.scrollX = -6 * 16 + GameState.centerX;
                            GameState.scrollY = -4 * 16 + GameState.centerY;

                            // Caps worldX at -16. For example, if baseX were 160, -96 + 160 = 64
                            // would be cut to -16.
                            if (GameState.scrollX > -16) {
                                GameState.scrollX = -16;
                            }

                            if (GameState.scrollY + GameState.mapRows * 16 < GameState.screenHeight - GameState.bottomMargin) {
                                GameState.scrollY = GameState.screenHeight - GameState.mapRows * 16 - GameState.bottomMargin;
                            }

                            // These targets are fixed at -64 rather than offset from worldX,
                            // unlike most other loads here.
                            GameState.cursorX = -4 * 16;
                            GameState.cursorY = -4 * 16;

                            GameState.facing = 1;

                            // Places sprite 9 at tile (6,4) plus 8 px down and sets active to 0.
                            // The countdown branch below requires active 0, so this placement is
                            // what lets it run.
                            GameState.sprites[9].active = 0;
                            GameState.sprites[9].posX = GameState.scrollX + 6 * 16;
                            GameState.sprites[9].posY = GameState.scrollY + 4 * 16 + 8;
                            GameState.sprites[9].dir = 1;
                            GameState.sprites[9].animate = 0;
                            game.cursor.show();

                            GameState.timer = 10;
                        }
                    }

                    hit = true;
                } else if (GameState.timer > 0 && GameState.sprites[9].active == 0) {
                    GameState.timer--;
                    game.graphics.setColor(0, 0, 0);
                    if (GameState.timer > 6) {
                        game.graphics.drawFade(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                    } else if (GameState.timer >= 2 && GameState.timer <= 6) {
                        game.graphics.drawFade(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.timer - 2));
                    }

                    hit = true;
                } else if ((GameState.sprites[9].posY - GameState.scrollY) / 16 <= 6) {
                    GameState.sprites[9].animate = 1;
                    GameState.sprites[9].dir = 1;

                    GameState.sprites[9].posY += 8;

                    hit = true;
                } else if ((GameState.sprites[9].posX - GameState.scrollX) / 16 >= 3) {
                    GameState.sprites[9].animate = 1;
                    GameState.sprites[9].dir = 1;

                    GameState.sprites[9].posX -= 8;

                    hit = true;
                } else if (GameState.sprites[9].active != -1) {
                    GameState.sprites[9].active = -1;

                    GameState.timer = 6;
                    hit = true;
                } else if (GameState.timer > 0 && GameState.sprites[9].active == -1) {
                    // The wait uses six calls. On the last one the target moves to tile (6,4), the
                    // tile sprite 9 was placed on, ignoring its extra 8 px.
                    GameState.timer--;
                    if (GameState.timer == 0) {
                        GameState.cursorX = GameState.scrollX + 6 * 16;
                        GameState.cursorY = GameState.scrollY + 4 * 16;

                        GameState.facing = 1;
                    }

                    hit = true;
                } else if ((GameState.cursorY - GameState.scrollY) / 16 <= 6) {
                    game.combatHud.setPhase(1);
                    GameState.nextPhase = 3;
                    hit = true;
                } else {
                    game.combatHud.setPhase(0);
                }
            }
        } else if (GameState.chapter == 65 && GameState.sceneActive == 1) {
            if (GameState.step == 0) {
                // First scrolls the scene by -8 in x until worldX - baseX is -432 (27 tiles) or
                // less. Only then does the y scroll below begin.
                if (GameState.scrollX - GameState.centerX > -27 * 16) {
                    shiftScene(-8, 0);
                    hit = true;
                } else if (GameState.scrollY - GameState.centerY < -4 * 16 && GameState.scrollY < GameState.mapHeight * 16 + GameState.bottomPad - GameState.bottomMargin) {
                    shiftScene(0, 8);
                    hit = true;
                }
            } else if (GameState.step == 3) {
                // Only sprite 0's row and active flag are tested. Sprite 1 rises 8 px in the same
                // calls, in lockstep, but with direction 1 where sprite 0 has 0.
                if ((GameState.sprites[0].posY - GameState.scrollY) / 16 >= 2 && GameState.sprites[0].active == 0) {
                    GameState.sprites[0].animate = 1;
                    GameState.sprites[0].dir = 0;

                    GameState.sprites[0].posY -= 8;

                    GameState.sprites[1].animate = 1;
                    GameState.sprites[1].dir = 1;

                    GameState.sprites[1].posY -= 8;

                    hit = true;
                } else if (GameState.sprites[0].active == 0) {
                    // Both sprites are hidden in one call. From then on the active-0 tests fail
                    // and the scene scrolls take over.
                    GameState.sprites[0].active = -1;
                    GameState.sprites[1].active = -1;

                    hit = true;
                } else if (GameState.scrollX - GameState.centerX < -15 * 16) {
                    shiftScene(8, 0);
                    hit = true;
                } else if (GameState.scrollY > GameState.screenHeight - GameState.mapRows * 16 - GameState.bottomMargin) {
                    shiftScene(0, -8);
                    hit = true;
                }
            }
        } else if (GameState.chapter == 66 && GameState.sceneActive == 1) {
            if (GameState.step == 0) {
                // Sprite 0 walks right while its tile column is 13 or less. In the same call the
                // scene scrolls by -8 in x while worldX - baseX is above -224, so both can move
                // together.
                if ((GameState.sprites[0].posX - GameState.scrollX) / 16 <= 13 && GameState.sprites[0].active == 0) {
                    GameState.sprites[0].animate = 1;
                    GameState.sprites[0].dir = 0;

                    GameState.sprites[0].posX += 8;

                    if (GameState.scrollX - GameState.centerX > -14 * 16) {
                        shiftScene(-8, 0);
                    }

                    hit = true;
                } else if ((GameState.sprites[0].posY - GameState.scrollY) / 16 >= 2 && GameState.sprites[0].active == 0) {
                    GameState.sprites[0].animate = 1;
                    GameState.sprites[0].dir = 0;

                    GameState.sprites[0].posY -= 8;

                    hit = true;
                } else if (GameState.sprites[0].active == 0) {
                    // Runs once, since clearing active stops this test matching. The same call
                    // puts the target at tile (3,5) of the current origin.
                    GameState.sprites[0].active = -1;

                    GameState.cursorX = GameState.scrollX + 3 * 16;
                    GameState.cursorY = GameState.scrollY + 5 * 16;

                    hit = true;
                } else if ((GameState.cursorX - GameState.scrollX) / 16 <= 13) {
                    game.combatHud.setPhase(1);
                    GameState.nextPhase = 2;
                    hit = true;
                } else if ((GameState.cursorY - GameState.scrollY) / 16 >= 2) {
                    game.combatHud.setPhase(1);
                    GameState.nextPhase = 0;
                    hit = true;
                } else {
                    game.combatHud.setPhase(0);
                }
            } else if (GameState.step == 2) {
                // Input 106 starts the countdown into stage 107. As in the other steps, the
                // else-if countdown runs only on calls where input differs.
                if (GameState.input == 106 && GameState.timer > 0) {
                    GameState.timer--;
                    game.graphics.setColor(0, 0, 0);
                    if (GameState.timer > 6) {
                        game.graphics.drawFade(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.timer - 6);
                    } else {
                        game.graphics.drawFade(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                        if (GameState.timer == 0) {
                            game.collision.loadStage(107);
                            GameState.scrollX = -10 * 16 + GameState.centerX;
                            GameState.scrollY = -5 * 16 + GameState.centerY;
                            if (GameState.scrollY + GameState.mapRows * 16 < GameState.screenHeight - GameState.bottomMargin) {
                                GameState.scrollY = GameState.screenHeight - GameState.mapRows * 16 - GameState.bottomMargin;
                            }

                            GameState.cursorX = -2 * 16;
                            GameState.cursorY = -2 * 16;

                            GameState.facing = 0;

                            game.cursor.reset();

                            // Three enemy status slots get the same values here as in step 19.
                            game.enemyStatus.setSlot(0, 17, 70, 0);
                            game.enemyStatus.setSlot(1, 19, 70, 0);
                            game.enemyStatus.setSlot(2, 6, 70, 0);

                            // Places three actors in a column layout at tiles (10,3), (8,5) and
                            // (10,7), all kind 0 and with actorFlags cleared.
                            GameState.actors[0].x = GameState.scrollX + 10 * 16;
                            GameState.actors[0].y = GameState.scrollY + 3 * 16;
                            GameState.actors[0].kind = 0;
                            GameState.actorFlags[0] = 0;
                            GameState.actors[1].x = GameState.scrollX + 8 * 16;
                            GameState.actors[1].y = GameState.scrollY + 5 * 16;
                            GameState.actors[1].kind = 0;
                            GameState.actorFlags[1] = 0;
                            GameState.actors[2].x = GameState.scrollX + 10 * 16;
                            GameState.actors[2].y = GameState.scrollY + 7 * 16;
                            GameState.actors[2].kind = 0;
                            GameState.actorFlags[2] = 0;

                            GameState.timer = 10;
                        }
                    }

                    hit = true;
                } else if (GameState.timer > 0) {
                    GameState.timer--;
                    game.graphics.setColor(0, 0, 0);
                    if (GameState.timer > 6) {
                        game.graphics.drawFade(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                    } else if (GameState.timer >= 2 && GameState.timer <= 6) {
                        game.graphics.drawFade(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.timer - 2));
                    }

                    hit = true;
                }
            } else if (GameState.step == 3) {
                // These steps only pick an enemy index and frame; the 12 + tick % 2 forms
                // alternate two frames by tick parity.
                drawEnemy(2, 6);
            } else if (GameState.step == 6) {
                drawEnemy(1, 12 + GameState.tick % 2);
            } else if (GameState.step == 8) {
                drawEnemy(0, 6);
            } else if (GameState.step == 9) {
                drawEnemy(2, 1);
            } else if (GameState.step == 11) {
                drawEnemy(2, 12 + GameState.tick % 2);
            } else if (GameState.step == 12) {
                // Steps 12 and 13 set sprite 0's direction to 0 and then to 1.
                GameState.sprites[0].dir = 0;
            } else if (GameState.step == 13) {
                drawEnemy(1, 12 + GameState.tick % 2);
                GameState.sprites[0].dir = 1;
            } else if (GameState.step == 14) {
                // On the call where the timer is still 10, sprite 0 is hidden and the enemy status
                // is cleared. Both happen once, before the decrement.
                if (GameState.timer > 0) {
                    if (GameState.timer == 10) {
                        GameState.sprites[0].active = -1;

                        game.enemyStatus.clear();
                    }

                    GameState.timer--;
                    // Same level mapping as the black countdowns: level 0 until timer 6, then 1 to
                    // 4, and nothing at 1 and 0. Only the colour differs.
                    game.graphics.setColor(255, 255, 255);
                    if (GameState.timer > 6) {
                        game.graphics.drawFade(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                    } else if (GameState.timer >= 2 && GameState.timer <= 6) {
                        game.graphics.drawFade(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.timer - 2));
                    }

                    // Runs in the same call as the final decrement and moves the target to tile
                    // (15,9) with facing 1. The HUD checks below start on the next call.
                    if (GameState.timer == 0) {
                        GameState.cursorX = GameState.scrollX + 15 * 16;
                        GameState.cursorY = GameState.scrollY + 9 * 16;

                        GameState.facing = 1;
                    }

                    hit = true;
                } else if ((GameState.cursorY - GameState.scrollY) / 16 >= 7) {
                    game.combatHud.setPhase(1);
                    GameState.nextPhase = 0;
                    hit = true;
                } else if ((GameState.cursorX - GameState.scrollX) / 16 >= 10) {
                    game.combatHud.setPhase(1);
                    GameState.nextPhase = 1;
                    hit = true;
                } else {
                    game.combatHud.setPhase(0);
                    drawPlayer(1);
                }
            } else if (GameState.step == 15) {
                if (GameState.timer > 0) {
                    GameState.timer--;
                    game.graphics.setColor(0, 0, 0);
                    if (GameState.timer > 6) {
                        game.graphics.drawFade(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                        game.graphics.setColor(255, 255, 255);
                        // The text goes at baseX, baseY, only on the same ticks that draw level-0
                        // drawFade. The colour is switched after the rectangle so that only the
                        // text uses the second colour.
                        game.textRenderer.drawText(GameState.centerX, GameState.centerY, "调查中".toCharArray(), 1);
                    } else if (GameState.timer >= 2 && GameState.timer <= 6) {
                        game.graphics.drawFade(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.timer - 2));
                    }

                    hit = true;
                } else {
                    drawPlayer(6);
                }
            } else if (GameState.step == 19) {
                // Input 107 loads stage 98, using the same slot values as step 2.
                if (GameState.input == 107 && GameState.timer > 0) {
                    GameState.timer--;
                    game.graphics.setColor(0, 0, 0);
                    if (GameState.timer > 6) {
                        game.graphics.drawFade(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.timer - 6);
                    } else {
                        game.graphics.drawFade(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                        if (GameState.timer == 0) {
                            game.collision.loadStage(98);
                            GameState.scrollX = -20 * 16 + GameState.centerX;
                            GameState.scrollY = -5 * 16 + GameState.centerY;
                            if (GameState.scrollY + GameState.mapRows * 16 < GameState.screenHeight - GameState.bottomMargin) {
                                GameState.scrollY = GameState.screenHeight - GameState.mapRows * 16 - GameState.bottomMargin;
                            }

                            GameState.cursorX = -2 * 16;
                            GameState.cursorY = -2 * 16;

                            GameState.facing = 0;

                            game.cursor.reset();

                            game.enemyStatus.setSlot(0, 17, 70, 0);
                            game.enemyStatus.setSlot(1, 19, 70, 0);
                            game.enemyStatus.setSlot(2, 6, 70, 0);

                            // The same three-actor layout as step 2, shifted ten tiles right to
                            // columns 20, 18 and 20, and set to kind 1.
                            GameState.actors[0].x = GameState.scrollX + 20 * 16;
                            GameState.actors[0].y = GameState.scrollY + 3 * 16;
                            GameState.actors[0].kind = 1;
                            GameState.actorFlags[0] = 0;
                            GameState.actors[1].x = GameState.scrollX + 18 * 16;
                            GameState.actors[1].y = GameState.scrollY + 5 * 16;
                            GameState.actors[1].kind = 1;
                            GameState.actorFlags[1] = 0;
                            GameState.actors[2].x = GameState.scrollX + 20 * 16;
                            GameState.actors[2].y = GameState.scrollY + 7 * 16;
                            GameState.actors[2].kind = 1;
                            GameState.actorFlags[2] = 0;

                            GameState.timer = 10;
                        }
                    }

                    hit = true;
                } else if (GameState.timer > 0) {
                    GameState.timer--;
                    game.graphics.setColor(0, 0, 0);
                    if (GameState.timer > 6) {
                        game.graphics.drawFade(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                    } else if (GameState.timer >= 2 && GameState.timer <= 6) {
                        game.graphics.drawFade(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.timer - 2));
                    }

                    hit = true;
                } else {
                    // Once the countdown is spent, actor 2 goes back to kind 0 on every call and
                    // is drawn with frame 1, returning false.
                    GameState.actors[2].kind = 0;
                    drawEnemy(2, 1);
                }
            } else if (GameState.step == 21 || GameState.step == 23) {
                drawEnemy(2, 12 + GameState.tick % 2);
            } else if (GameState.step == 24) {
                drawSprite(0, 8 + GameState.tick % 2);
            }
        } else if (GameState.chapter == 67 && GameState.sceneActive == 1) {
            if (GameState.step == 1) {
                // Scrolls the scene by -8 in x while worldX - scrollX is above -464 (29 tiles).
                if (GameState.scrollX - GameState.screenWidth > -29 * 16) {
                    shiftScene(-8, 0);
                    hit = true;
                }
            }
        } else if (GameState.chapter == 69 && GameState.sceneActive == 1) {
            if (GameState.step == 0) {
                // Scrolling comes first. The timed moves of sprite 8 start only when worldX -
                // baseX reaches -240 or less.
                if (GameState.scrollX - GameState.centerX > -15 * 16) {
                    shiftScene(-8, 0);
                    hit = true;
                } else if (GameState.timer > 0) {
                    GameState.timer--;
                    // The branch depends on the timer after the decrement. Above 16: +8 px with
                    // direction 0. 15 and 16: frame 1 in place. 8 to 14: -8 px with direction 1. 6
                    // and 7: frame 1. 0 to 5: +8 px with direction 0.
                    if (GameState.timer > 16) {
                        GameState.sprites[8].animate = 1;
                        GameState.sprites[8].dir = 0;

                        GameState.sprites[8].posX += 8;
                    } else if (GameState.timer <= 14 && GameState.timer > 7) {
                        GameState.sprites[8].animate = 1;
                        GameState.sprites[8].dir = 1;

                        GameState.sprites[8].posX -= 8;
                    } else if (GameState.timer <= 5) {
                        GameState.sprites[8].animate = 1;
                        GameState.sprites[8].dir = 0;

                        GameState.sprites[8].posX += 8;
                    } else {
                        drawSprite(8, 1);
                    }

                    hit = true;
                } else {
                    // After the countdown, animate is cleared and sprite 8 idles on frames 8 and
                    // 9, returning false.
                    GameState.sprites[8].animate = 0;
                    drawSprite(8, 8 + GameState.tick % 2);
                }
            } else if (GameState.step == 1) {
                drawSprite(8, 2);
            } else if (GameState.step == 2) {
                // Asks for HUD phase 1 with nextPhase 2 while the target column is 13 or less;
                // otherwise sets phase 0 and ends the step.
                if ((GameState.cursorX - GameState.scrollX) / 16 <= 13) {
                    game.combatHud.setPhase(1);
                    GameState.nextPhase = 2;
                    hit = true;
                } else {
                    game.combatHud.setPhase(0);
                }
            } else if (GameState.step == 5) {
                if (GameState.timer > 0) {
                    GameState.timer--;

                    // The player and sprite 8 share the 3/4/5 frame cycle, taken from the timer
                    // after its decrement, so they stay in step.
                    drawPlayer(3 + (18 - GameState.timer) % 3);
                    drawSprite(8, 3 + (18 - GameState.timer) % 3);

                    hit = true;
                } else {
                    GameState.sprites[8].dir = 1;
                    drawSprite(8, 0);
                }
            } else if (GameState.step == 7) {
                drawSprite(8, 6 + GameState.tick % 2);
            } else if (GameState.step == 8) {
                if (GameState.timer > 0) {
                    GameState.timer--;

                    // After the decrement, timers 7 and above draw player frame 10 and 6 down to 0
                    // draw frame 11. Once the timer is 0 on entry, the step returns false.
                    if (GameState.timer > 6) {
                        drawPlayer(10);
                    } else {
                        drawPlayer(11);
                    }

                    hit = true;
                }
            } else if (GameState.step == 9) {
                drawSprite(8, 8 + GameState.tick % 2);
            } else if (GameState.step == 12) {
                drawSprite(8, 0);
            } else if (GameState.step == 14 || GameState.step == 17) {
                drawSprite(8, 12 + GameState.tick % 2);
            } else if (GameState.step == 15) {
                drawSprite(8, 6);
            } else if (GameState.step == 18) {
                // Input 99 loads stage 184. The target is set to the fixed -32 pair and the timer
                // is re-armed to 10 for the countdown below.
                if (GameState.input == 99 && GameState.timer > 0) {
                    GameState.timer--;
                    game.graphics.setColor(0, 0, 0);
                    if (GameState.timer > 6) {
                        game.graphics.drawFade(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.timer - 6);
                    } else {
                        game.graphics.drawFade(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                        if (GameState.timer == 0) {
                            game.collision.loadStage(184);
                            GameState.scrollX = -20 * 16 + GameState.centerX;
                            GameState.scrollY = -5 * 16 + GameState.centerY;
                            if (GameState.scrollY + GameState.mapRows * 16 < GameState.screenHeight - GameState.bottomMargin) {
                                GameState.scrollY = GameState.screenHeight - GameState.mapRows * 16 - GameState.bottomMargin;
                            }

                            GameState.cursorX = -2 * 16;
                            GameState.cursorY = -2 * 16;

                            GameState.facing = 0;

                            game.cursor.reset();

                            GameState.timer = 10;
                        }
                    }

                    hit = true;
                } else if (GameState.timer > 0) {
                    GameState.timer--;
                    game.graphics.setColor(0, 0, 0);
                    if (GameState.timer > 6) {
                        game.graphics.drawFade(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                    } else if (GameState.timer >= 2 && GameState.timer <= 6) {
                        game.graphics.drawFade(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.timer - 2));
                    }

                    hit = true;
                } else {
                    // With the countdown done, sprite 0 shows frame 0 and the step ends.
                    drawSprite(0, 0);
                }
            } else if (GameState.step == 20) {
                drawSprite(0, 8 + GameState.tick % 2);
            } else if (GameState.step == 22) {
                drawSprite(0, 14 + GameState.tick % 2);
            } else if (GameState.step == 26) {
                // This tests posX against -16 itself, not an offset from worldX. Sprite 8 walks
                // left 8 px per call until it is at or left of -16, then it is hidden.
                if (GameState.sprites[8].posX > -16) {
                    GameState.sprites[8].animate = 1;
                    GameState.sprites[8].dir = 1;

                    GameState.sprites[8].posX -= 8;

                    hit = true;
                } else {
                    GameState.sprites[8].active = -1;

                    drawSprite(0, 14 + GameState.tick % 2);
                }
            } else if (GameState.step == 28) {
                // Sprite 9 walks right while its tile column is 22 or less, stopping at column 23.
                // It then clears animate and the step returns false.
                if ((GameState.sprites[9].posX - GameState.scrollX) / 16 <= 22) {
                    GameState.sprites[9].animate = 1;
                    GameState.sprites[9].dir = 0;

                    GameState.sprites[9].posX += 8;

                    hit = true;
                } else {
                    GameState.sprites[9].animate = 0;
                    drawSprite(0, 1);
                }
            } else if (GameState.step == 29) {
                drawSprite(0, 1);
            } else if (GameState.step == 34) {
                // With input 184, sprite 9 first walks left while active is 0 and posX is above
                // -16. Both the walk and the countdown below need that same input.
                if ((GameState.input == 184 && GameState.sprites[9].active == 0) && GameState.sprites[9].posX > -16) {
                    GameState.sprites[9].animate = 1;
                    GameState.sprites[9].dir = 1;

                    GameState.sprites[9].posX -= 8;

                    hit = true;
                } else if (GameState.input == 184 && GameState.timer > 0) {
                    // Sprite 9 is marked inactive on every countdown call, so the walk above
                    // cannot resume while input is 184.
                    GameState.sprites[9].active = -1;

                    GameState.timer--;
                    game.graphics.setColor(0, 0, 0);
                    if (GameState.timer > 6) {
                        game.graphics.drawFade(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.timer - 6);
                    } else {
                        game.graphics.drawFade(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                        if (GameState.timer == 0) {
                            game.collision.loadStage(99);
                            GameState.scrollX = -15 * 16 + GameState.centerX;
                            GameState.scrollY = -6 * 16 + GameState.centerY;

                            if (GameState.scrollY + GameState.mapRows * 16 < GameState.screenHeight - GameState.bottomMargin) {
                                GameState.scrollY = GameState.screenHeight - GameState.mapRows * 16 - GameState.bottomMargin;
                            }

                            GameState.cursorX = GameState.scrollX + 14 * 16;
                            GameState.cursorY = GameState.scrollY + 7 * 16;

                            GameState.facing = 0;
                            game.cursor.reset();

                            // After loading stage 99, sprite 8 is placed at tile (16,7) facing
                            // direction 1, next to the target at (14,7).
                            GameState.sprites[8].posX = GameState.scrollX + 16 * 16;
                            GameState.sprites[8].posY = GameState.scrollY + 7 * 16;
                            GameState.sprites[8].dir = 1;

                            GameState.timer = 10;
                        }
                    }

                    hit = true;
                } else if (GameState.timer > 0) {
                    GameState.timer--;
                    game.graphics.setColor(0, 0, 0);
                    if (GameState.timer > 6) {
                        game.graphics.drawFade(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                    } else if (GameState.timer >= 2 && GameState.timer <= 6) {
                        game.graphics.drawFade(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.timer - 2));
                    }

                    hit = true;
                }
            } else if (GameState.step == 36) {
                // Steps 36 and 38 both idle sprite 8 on frames 8 and 9.
                drawSprite(8, 8 + GameState.tick % 2);
            } else if (GameState.step == 38) {
                drawSprite(8, 8 + GameState.tick % 2);
            }
        } else if (GameState.chapter == 70 && GameState.sceneActive == 1) {
            if (GameState.step == 0) {
                // Same as screen 62 step 6 without the walk: with input 87, it hides sprite 8 at
                // timer 10, runs the countdown and loads stage 179 with the same origin and
                // target.
                if (GameState.input == 87 && GameState.timer > 0) {
                    if (GameState.timer == 10) {
                        GameState.sprites[8].active = -1;
                    }

                    GameState.timer--;
                    game.graphics.setColor(0, 0, 0);
                    if (GameState.timer > 6) {
                        game.graphics.drawFade(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.timer - 6);
                    } else {
                        game.graphics.drawFade(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                        if (GameState.timer == 0) {
                            game.collision.loadStage(179);
                            GameState.scrollX = -10 * 16 + GameState.centerX;
                            GameState.scrollY = -64 + GameState.centerY;
                            if (GameState.scrollY + GameState.mapRows * 16 < GameState.screenHeight - GameState.bottomMargin) {
                                GameState.scrollY = GameState.screenHeight - GameState.mapRows * 16 - GameState.bottomMargin;
                            }

                            GameState.cursorX = GameState.scrollX + 7 * 16;
                            GameState.cursorY = GameState.scrollY + 5 * 16;

                            GameState.facing = 0;
                            game.cursor.reset();
                        }
                    }

                    hit = true;
                }
            } else if (GameState.step == 3) {
                drawPlayer(1);
            } else if (GameState.step == 4) {
                drawSprite(0, 14 + GameState.tick % 2);
            } else if (GameState.step == 5) {
                drawSprite(1, 2);
            } else if (GameState.step == 7 || GameState.step == 21) {
                // Draw and facing steps here take one call each and return false.
                drawSprite(1, 14 + GameState.tick % 2);
            } else if (GameState.step == 14 || GameState.step == 22) {
                GameState.facing = 1;
            } else if (GameState.step == 15) {
                drawSprite(1, 1);
            } else if (GameState.step == 16) {
                GameState.facing = 0;
            } else if (GameState.step == 23) {
                drawSprite(1, 6 + GameState.tick % 2);
            } else if (GameState.step == 24 && GameState.timer > 0) {
                // As in step 17 of screen 62, timer > 0 is part of the step test, so an exhausted
                // timer makes step 24 return false.
                GameState.timer--;
                drawPlayer(3 + (18 - GameState.timer) % 3);

                hit = true;
            } else if (GameState.step == 28) {
                // The player plays the 3/4/5 cycle while the timer runs. Afterwards only facing is
                // reset to 0 and the step returns false.
                if (GameState.timer > 0) {
                    GameState.timer--;
                    drawPlayer(3 + (18 - GameState.timer) % 3);

                    hit = true;
                } else {
                    GameState.facing = 0;
                }
            } else if (GameState.step == 32) {
                drawSprite(1, 12 + GameState.tick % 2);
            } else if (GameState.step == 34) {
                // Repeats screen 62 step 34: with input 179, it hides sprite 8 at timer 10 and
                // loads stage 87 with target tile (19,6).
                if (GameState.input == 179 && GameState.timer > 0) {
                    if (GameState.timer == 10) {
                        GameState.sprites[8].active = -1;
                    }

                    GameState.timer--;
                    game.graphics.setColor(0, 0, 0);
                    if (GameState.timer > 6) {
                        game.graphics.drawFade(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.timer - 6);
                    } else {
                        game.graphics.drawFade(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                        if (GameState.timer == 0) {
                            game.collision.loadStage(87);

                            GameState.scrollX = -20 * 16 + GameState.centerX;
                            GameState.scrollY = -5 * 16 + GameState.centerY;
                            if (GameState.scrollY + GameState.mapRows * 16 < GameState.screenHeight - GameState.bottomMargin) {
                                GameState.scrollY = GameState.screenHeight - GameState.mapRows * 16 - GameState.bottomMargin;
                            }

                            GameState.cursorX = GameState.scrollX + 19 * 16;
                            GameState.cursorY = GameState.scrollY + 6 * 16;

                            GameState.facing = 0;
                            game.cursor.reset();
                        }
                    }

                    hit = true;
                }
            }
        }

        // True only if the branch taken still had work this call; every finished or draw-only
        // branch leaves hit false.
        return hit;
    }
}
