/*
 * Runs scripted story scenes for a stage by moving the shared GameState.storyStep counter forward
 * whenever the current eventId matches what that step waits for. Some steps first scroll the scene
 * toward a camera limit, and certain events draw a six-slot sprite group. All state lives in
 * static GameState fields and Assets helpers, so eventId, storyStep, the camera and unit data must
 * be current before any method runs. advanceScript handles steps that change at once, and
 * checkTriggers handles steps that scroll first and reports whether scrolling continues. Every
 * advance plays dialog 6 between Animator.beginTransition and endTransition.
 */
package pritalix;

/**
 * Extends ActionContext; the unqualified shiftScene calls in checkTriggers go to the shiftScene
 * declared further down in this class.
 */
public class StageController extends ActionContext {
    /**
     * Horizontal offsets, one per sprite slot 0 to 5, added to the x of the matching animFrames
     * entry in drawSprites; slots 0 to 2 are drawn in pairs with slots 3 to 5.
     */
    public int[] offsetX = new int[6];
    /**
     * Despite its name, drawSprites adds each entry to the sprite's y coordinate, so it serves as
     * a per-slot vertical offset for the same six slots.
     */
    public int[] cooldowns = new int[6];
    public int[] offsetZ = new int[6];
    public static int lastBonus;
    public static int pendingTransition;
    int lastState = -1;
    
    /**
     * Zeroes the first 50 entries of GameState.slotValues and sets selectedSlot to -999, a value
     * none of the cleared indices can equal. slotValues must hold at least 50 entries or the loop
     * throws ArrayIndexOutOfBoundsException. The arrays are static, so every other user sees the
     * reset.
     */
    public void resetTables() {
        for (int i = 0; i < 50; i++) {
            GameState.slotValues[i] = 0;
        }
        GameState.savedCursor = -999;
    }
    
    /**
     * The result comes entirely from Assets.Cursor.testTile with the same index and mask; nothing
     * is checked or cached here.
     */
    public boolean hasBits(int index, int mask) {
        return game.battleAnimator.testTile(index, mask);
    }
    
    /**
     * Draws three pairs: slot i uses a 38x34 cell from the top band of spriteSheets[0], and slot
     * i+3 uses a 31x35 cell whose source y is 34. The eventId picks which pairs are drawn and
     * their base y. Any event not listed draws nothing.
     */
    public void drawSprites() {
        if (GameState.currentMap == 57) {
            for (int i = 0; i < 3; i++) {
                // Screen x is animFrames*2 + offsetX + cameraX, so each frame step moves the
                // sprite 2 px, and source x alternates between 0 and 38 on even and odd frames.
                // Example: animFrames[0]=3, offsetX[0]=10 and cameraX=-40 give x = 6+10-40 = -24
                // and source x 38.
                game.effects.drawAnchoredImage(GameState.frameCounters[i] * 2 + offsetX[i] + GameState.scrollX, 120 + cooldowns[i] + GameState.scrollY, 38, 34, GameState.fogImages[0], 0 + GameState.frameCounters[i] % 2 * 38, 0, 0, 0, 0, 0);
                // Same formula for the second band, but with a 31 px cell width, so odd frames
                // read from source x 31. The base y is the same 120 as the line above, so both
                // sprites of a pair share a row.
                game.effects.drawAnchoredImage(GameState.frameCounters[i + 3] * 2 + offsetX[i + 3] + GameState.scrollX, 120 + cooldowns[i + 3] + GameState.scrollY, 31, 35, GameState.fogImages[0], 0 + GameState.frameCounters[i + 3] % 2 * 31, 34, 0, 0, 0, 0);
            }
        } else if (GameState.currentMap == 53 || GameState.currentMap == 56 || GameState.currentMap == 59 || GameState.currentMap == 60) {
            for (int i = 0; i < 3; i++) {
                game.effects.drawAnchoredImage(GameState.frameCounters[i] * 2 + offsetX[i] + GameState.scrollX, 150 + cooldowns[i] + GameState.scrollY, 38, 34, GameState.fogImages[0], 0 + GameState.frameCounters[i] % 2 * 38, 0, 0, 0, 0, 0);
                game.effects.drawAnchoredImage(GameState.frameCounters[i + 3] * 2 + offsetX[i + 3] + GameState.scrollX, 150 + cooldowns[i + 3] + GameState.scrollY, 31, 35, GameState.fogImages[0], 0 + GameState.frameCounters[i + 3] % 2 * 31, 34, 0, 0, 0, 0);
            }
        } else if (GameState.currentMap == 54 || GameState.currentMap == 58) {
            // The loop runs once, so only slots 0 and 3 read their offsets here; slots 1, 2, 4 and
            // 5 are ignored.
            for (int i = 0; i < 1; i++) {
                game.effects.drawAnchoredImage(GameState.frameCounters[i] * 2 + 256 + offsetX[i] + GameState.scrollX, 150 + cooldowns[i] + GameState.scrollY, 38, 34, GameState.fogImages[0], 0 + GameState.frameCounters[i] % 2 * 38, 0, 0, 0, 0, 0);
                game.effects.drawAnchoredImage(GameState.frameCounters[i + 3] * 2 + 256 + offsetX[i + 3] + GameState.scrollX, 150 + cooldowns[i + 3] + GameState.scrollY, 31, 35, GameState.fogImages[0], 0 + GameState.frameCounters[i + 3] % 2 * 31, 34, 0, 0, 0, 0);
            }
        }
    }
    
    /**
     * Each branch tests the current storyStep, and sometimes a quest state or progress counter,
     * against the eventId that step waits for. On a match it updates FlagSet, sets the next
     * storyStep and plays dialog 6. If nothing matches, no state changes. The first two checks are
     * separate ifs, and everything after them forms one else-if chain, so at most one branch of
     * that chain runs per call.
     */
    public void advanceScript() {
        // Quest 8 must be in state 1 when event 176 arrives; this check ignores storyStep, so it
        // fires whenever those two conditions hold.
        if (GameState.questStates[8] == 1 && GameState.currentMap == 176) {
            game.slotController.applyEffects(8);
            GameState.storyStep = 9;
            game.story.loadEventScript();
            game.screen.setState(6);
            game.story.loadTalkImages();
        }
        // Step 9 waits for event 0, and delayTimer is set to 25 in the same move to step 10.
        if (GameState.storyStep == 9) {
            if (GameState.currentMap == 0) {
                game.slotController.activate(9);
                GameState.storyStep = 10;
                GameState.timer = 25;
                game.story.loadEventScript();
                game.screen.setState(6);
                game.story.loadTalkImages();
            }
        }
        // Head of the else-if chain. The quest-15 test is joined to step 26, so at step 26 with
        // quest 15 not in state 2 the chain falls through to later tests, none of which matches
        // 26, and nothing happens.
        if (GameState.questStates[15] == 2 && GameState.storyStep == 26) {
            if (GameState.currentMap == 21) {
                game.slotController.applyEffects(15);
                GameState.storyStep = 27;
                game.story.loadEventScript();
                game.screen.setState(6);
                game.story.loadTalkImages();
            }
        } else if (GameState.storyStep == 27) {
            if (GameState.currentMap == 20) {
                game.slotController.activate(16);
                GameState.storyStep = 28;
                game.story.loadEventScript();
                game.screen.setState(6);
                game.story.loadTalkImages();
            }
        } else if (GameState.storyStep == 32) {
            if (GameState.currentMap == 20) {
                game.slotController.applyEffects(17);
                GameState.storyStep = 33;
                game.story.loadEventScript();
                game.screen.setState(6);
                game.story.loadTalkImages();
            }
        } else if (GameState.storyStep == 39) {
            if (GameState.currentMap == 42) {
                GameState.storyStep = 40;
                game.story.loadEventScript();
                game.screen.setState(6);
                game.story.loadTalkImages();
            }
        } else if (GameState.storyStep == 40) {
            if (GameState.currentMap == 39) {
                GameState.storyStep = 41;
                game.story.loadEventScript();
                game.screen.setState(6);
                game.story.loadTalkImages();
            }
        } else if (GameState.storyStep == 41) {
            // Step 41 finishes flag 24 and begins 25, and the next step finishes 25 and begins 26,
            // each closing the flag the previous one opened.
            if (GameState.currentMap == 43) {
                game.slotController.applyEffects(24);
                game.slotController.activate(25);
                GameState.storyStep = 42;
                game.story.loadEventScript();
                game.screen.setState(6);
                game.story.loadTalkImages();
            }
        } else if (GameState.storyStep == 42) {
            if (GameState.currentMap == 47) {
                game.slotController.applyEffects(25);
                game.slotController.activate(26);
                GameState.storyStep = 43;
                game.story.loadEventScript();
                game.screen.setState(6);
                game.story.loadTalkImages();
            }
        } else if (GameState.storyStep == 45) {
            if (GameState.currentMap == 184) {
                game.slotController.applyEffects(27);
                GameState.storyStep = 46;
                game.story.loadEventScript();
                game.screen.setState(6);
                game.story.loadTalkImages();
            }
        } else if (GameState.storyStep == 46) {
            if (GameState.currentMap == 182) {
                GameState.storyStep = 47;
                game.story.loadEventScript();
                game.screen.setState(6);
                game.story.loadTalkImages();
            }
        } else if (GameState.storyStep == 47) {
            if (GameState.currentMap == 52) {
                game.slotController.activate(28);
                GameState.storyStep = 48;
                game.story.loadEventScript();
                game.screen.setState(6);
                game.story.loadTalkImages();
            }
        } else if (GameState.storyStep == 53) {
            if (GameState.currentMap == 51) {
                game.slotController.applyEffects(29);
                game.slotController.activate(30);
                GameState.storyStep = 54;
                game.story.loadEventScript();
                game.screen.setState(6);
                game.story.loadTalkImages();
            }
        } else if (GameState.storyStep == 57) {
            // turnSide goes back to 0 on this advance and on several later ones; steps 71, 76 and
            // 90 set it to 1 instead.
            if (GameState.currentMap == 183) {
                game.slotController.applyEffects(31);
                game.slotController.activate(35);
                GameState.storyStep = 58;
                GameState.facing = 0;
                game.story.loadEventScript();
                game.screen.setState(6);
                game.story.loadTalkImages();
            }
        } else if (GameState.storyStep == 62) {
            if (GameState.currentMap == 99) {
                game.slotController.applyEffects(37);
                game.slotController.activate(42);
                GameState.storyStep = 63;
                game.story.loadEventScript();
                game.screen.setState(6);
                game.story.loadTalkImages();
            }
        } else if (GameState.storyStep == 64) {
            if (GameState.currentMap == 105) {
                GameState.storyStep = 65;
                GameState.facing = 0;
                game.story.loadEventScript();
                game.screen.setState(6);
                game.story.loadTalkImages();
            }
        } else if (GameState.storyStep == 65) {
            if (GameState.currentMap == 106) {
                game.slotController.applyEffects(43);
                game.slotController.activate(44);
                GameState.storyStep = 66;
                GameState.facing = 0;
                // Focus is set to the fixed point (-32, -32) rather than to a point relative to
                // the camera, unlike step 99, where it follows cameraX and cameraY.
                GameState.focusX = -32;
                GameState.focusY = -32;
                game.story.loadEventScript();
                game.screen.setState(6);
                game.story.loadTalkImages();
            }
        } else if (GameState.storyStep == 68) {
            if (GameState.currentMap == 99) {
                game.slotController.applyEffects(44);
                game.slotController.activate(63);
                GameState.storyStep = 69;
                GameState.facing = 0;
                // Steps 68 and 69 differ only in their event, their delayTimer (20, then 10) and
                // the flags they swap: 44 for 63, then 63 for 45.
                GameState.timer = 20;
                game.story.loadEventScript();
                game.screen.setState(6);
                game.story.loadTalkImages();
            }
        } else if (GameState.storyStep == 69) {
            if (GameState.currentMap == 87) {
                game.slotController.applyEffects(63);
                game.slotController.activate(45);
                GameState.storyStep = 70;
                GameState.facing = 0;
                GameState.timer = 10;
                game.story.loadEventScript();
                game.screen.setState(6);
                game.story.loadTalkImages();
            }
        } else if (GameState.storyStep == 70) {
            if (GameState.currentMap == 84) {
                // Step 70 changes no flags; it only calls EnemyStatus.refresh before advancing.
                game.units.refresh();
                GameState.storyStep = 71;
                GameState.facing = 0;
                game.story.loadEventScript();
                game.screen.setState(6);
                game.story.loadTalkImages();
            }
        } else if (GameState.storyStep == 71) {
            if (GameState.currentMap == 47) {
                game.slotController.applyEffects(45);
                game.slotController.activate(46);
                // Quests 38 and 39 are dropped only while their state is 2 or lower; a quest
                // already above 2 keeps its state through this transition.
                if (GameState.questStates[38] <= 2) {
                    game.slotController.setFinished(38);
                }
                if (GameState.questStates[39] <= 2) {
                    game.slotController.setFinished(39);
                }
                GameState.storyStep = 72;
                // Step 71 hands turnSide to 1 and sets delayTimer to 10 together with the flag
                // swap from 45 to 46.
                GameState.facing = 1;
                GameState.timer = 10;
                game.story.loadEventScript();
                game.screen.setState(6);
                game.story.loadTalkImages();
            }
        } else if (GameState.storyStep == 72) {
            if (GameState.currentMap == 65) {
                GameState.storyStep = 73;
                game.story.loadEventScript();
                game.screen.setState(6);
                game.story.loadTalkImages();
            }
        } else if (GameState.storyStep == 75) {
            if (GameState.currentMap == 64) {
                GameState.storyStep = 76;
                GameState.timer = 10;
                // Loads collision data 186 and places the camera 160 px left of and 64 px above
                // the anchor, all before beginTransition, so the dialog starts with the new view
                // already set.
                game.map.loadMap(186);
                GameState.scrollX = -160 + GameState.centerX;
                GameState.scrollY = -64 + GameState.centerY;
                // Keeps the bottom of the map from rising above the HUD. Example: mapRows 10 (160
                // px), screenHeight 208, hudHeight 48 and anchorY 0 give cameraY -64; since
                // -64+160 = 96 < 160, cameraY becomes 208-160-48 = 0.
                if (GameState.scrollY + GameState.mapRows * 16 < GameState.screenHeight - GameState.bottomMargin) {
                    GameState.scrollY = GameState.screenHeight - GameState.mapRows * 16 - GameState.bottomMargin;
                }
                GameState.focusX = -64;
                GameState.focusY = -64;
                GameState.facing = 0;
                // Cursor.reset runs after the collision load and the camera move, so it sees the
                // new map and view.
                game.battleAnimator.reset();
                game.story.loadEventScript();
                game.screen.setState(6);
                game.story.loadTalkImages();
            }
        } else if (GameState.storyStep == 76) {
            if (GameState.currentMap == 49) {
                // Unit 9 gets an absolute posX of -32 but a camera-relative posY of cameraY+96,
                // and its unitFlags entry is cleared before the step moves to 77.
                GameState.enemies[9].x = -32;
                GameState.enemies[9].y = GameState.scrollY + 96;
                GameState.blinkStates[9] = 0;
                GameState.storyStep = 77;
                GameState.facing = 1;
                game.story.loadEventScript();
                game.screen.setState(6);
                game.story.loadTalkImages();
            }
        } else if (GameState.storyStep == 78) {
            if (GameState.currentMap == 48) {
                game.slotController.applyEffects(51);
                GameState.storyStep = 79;
                GameState.facing = 0;
                game.story.loadEventScript();
                game.screen.setState(6);
                game.story.loadTalkImages();
            }
        } else if (GameState.storyStep == 79) {
            if (GameState.currentMap == 47) {
                game.slotController.activate(52);
                GameState.storyStep = 80;
                GameState.timer = 10;
                game.map.loadMap(184);
                // Same setup as step 75, but with collision data 184 and the camera 320 px left of
                // the anchor; the vertical clamp is the same.
                GameState.scrollX = -320 + GameState.centerX;
                GameState.scrollY = -64 + GameState.centerY;
                if (GameState.scrollY + GameState.mapRows * 16 < GameState.screenHeight - GameState.bottomMargin) {
                    GameState.scrollY = GameState.screenHeight - GameState.mapRows * 16 - GameState.bottomMargin;
                }
                GameState.focusX = -64;
                GameState.focusY = -64;
                GameState.facing = 0;
                game.battleAnimator.reset();
                game.story.loadEventScript();
                game.screen.setState(6);
                game.story.loadTalkImages();
            }
        } else if (GameState.storyStep == 80) {
            if (GameState.currentMap == 116) {
                GameState.storyStep = 81;
                game.story.loadEventScript();
                game.screen.setState(6);
                game.story.loadTalkImages();
            }
        } else if (GameState.storyStep == 87) {
            if (GameState.currentMap == 96) {
                game.slotController.applyEffects(54);
                game.slotController.activate(55);
                GameState.storyStep = 88;
                game.story.loadEventScript();
                game.screen.setState(6);
                game.story.loadTalkImages();
            }
        } else if (GameState.storyStep == 88) {
            if (GameState.currentMap == 47) {
                GameState.storyStep = 89;
                game.story.loadEventScript();
                game.screen.setState(6);
                game.story.loadTalkImages();
            }
        } else if (GameState.storyStep == 90 && GameState.currentMap == 142 && GameState.questStates[56] >= 1) {
            GameState.storyStep = 91;
            GameState.facing = 1;
            game.story.loadEventScript();
            game.screen.setState(6);
            game.story.loadTalkImages();
        } else if (GameState.storyStep == 91) {
            // Needs event 151 and progress counter 0 of quest 56 at 3 or more; a lower count
            // leaves the step at 91, and the chain stops here because this branch's outer test
            // already matched.
            if (GameState.currentMap == 151 && GameState.questProgress[56][0] >= 3) {
                GameState.storyStep = 92;
                game.story.loadEventScript();
                game.screen.setState(6);
                game.story.loadTalkImages();
                // Directions are set after endTransition, so units 0 to 2 face direction 0 only
                // once the dialog sequence has run.
                GameState.enemies[0].direction = 0;
                GameState.enemies[1].direction = 0;
                GameState.enemies[2].direction = 0;
            }
        } else if (GameState.storyStep == 93) {
            if (GameState.currentMap == 47) {
                GameState.storyStep = 94;
                GameState.facing = 0;
                game.story.loadEventScript();
                game.screen.setState(6);
                game.story.loadTalkImages();
            }
        } else if (GameState.storyStep == 94) {
            if (GameState.currentMap == 141) {
                GameState.storyStep = 95;
                game.story.loadEventScript();
                game.screen.setState(6);
                game.story.loadTalkImages();
                GameState.enemies[9].direction = 1;
            }
        } else if (GameState.storyStep == 90 && GameState.currentMap == 64 && GameState.questStates[58] >= 1) {
            GameState.storyStep = 97;
            GameState.facing = 0;
            game.story.loadEventScript();
            game.screen.setState(6);
            game.story.loadTalkImages();
        } else if (GameState.storyStep == 97) {
            if (GameState.currentMap == 81) {
                GameState.storyStep = 98;
                GameState.facing = 0;
                game.story.loadEventScript();
                game.screen.setState(6);
                game.story.loadTalkImages();
            }
        } else if (GameState.storyStep == 99) {
            if (GameState.currentMap == 65) {
                game.slotController.activate(59);
                GameState.storyStep = 100;
                GameState.scrollX = -240 + GameState.centerX;
                // Keeps the right edge of the map at or beyond the screen edge. Example:
                // screenWidth 240 and mapColumns 20 (320 px) give a minimum cameraX of -80, so
                // anchorX 0 yields -240, which is clamped to -80.
                if (GameState.scrollX < GameState.screenWidth - GameState.mapCols * 16) {
                    GameState.scrollX = GameState.screenWidth - GameState.mapCols * 16;
                }
                GameState.scrollY = -48 + GameState.centerY;
                if (GameState.scrollY + GameState.mapRows * 16 < GameState.screenHeight - GameState.bottomMargin) {
                    GameState.scrollY = GameState.screenHeight - GameState.mapRows * 16 - GameState.bottomMargin;
                }
                // Focus is derived from the already clamped camera, so it stays 240 px right of
                // and 80 px below the camera origin whatever clamp was applied.
                GameState.focusX = GameState.scrollX + 240;
                GameState.focusY = GameState.scrollY + 80;
                GameState.facing = 0;
                game.story.loadEventScript();
                game.screen.setState(6);
                game.story.loadTalkImages();
            }
        } else if (GameState.storyStep == 100) {
            if (GameState.currentMap == 29 && GameState.questStates[59] >= 1) {
                GameState.storyStep = 101;
                GameState.timer = 10;
                GameState.facing = 0;
                game.story.loadEventScript();
                game.screen.setState(6);
                game.story.loadTalkImages();
            }
        } else if (GameState.storyStep == 101) {
            // Same gate as step 91, but for quest 59: it leads to step 102 and then turns units 0
            // to 2 to direction 0.
            if (GameState.currentMap == 151 && GameState.questProgress[59][0] >= 3) {
                GameState.storyStep = 102;
                game.story.loadEventScript();
                game.screen.setState(6);
                game.story.loadTalkImages();
                GameState.enemies[0].direction = 0;
                GameState.enemies[1].direction = 0;
                GameState.enemies[2].direction = 0;
            }
        }
    }
    
    // Returns true while the camera is still scrolling towards the scene's target position.
    public boolean checkTriggers() {
        // Each branch applies only in gameMode 10 at a set event. While cameraX - anchorX has not
        // reached the branch's limit, it calls shiftScene, re-places the scene's units against the
        // camera, zeroes actionState for owned units and returns true. Once the limit is reached,
        // it resets actionState again, advances storyStep with dialog 6 and falls through to
        // return false.
        if (GameState.storyStep == 5) {
            if (GameState.currentMap == 11 && GameState.screenMode == 10) {
                // With anchorX 0, any cameraX from 0 down to -312 keeps this branch scrolling; at
                // -320 or below it moves on to the story advance.
                if (GameState.scrollX - GameState.centerX > -320) {
                    shiftScene(-8, 0);
                    // Unit 0 is placed after the shift, so it follows whatever cameraX shiftScene
                    // leaves: with cameraX -100 and cameraY 0 it sits at (220, 80).
                    GameState.enemies[0].x = GameState.scrollX + 320;
                    GameState.enemies[0].y = GameState.scrollY + 80;
                    GameState.enemies[0].direction = 1;
                    GameState.enemies[0].walkDirection = 0;
                    return true;
                }
                // The final call does not move unit 0; it finishes flag 6, begins 7 and sets
                // direction 1 again after endTransition.
                game.slotController.applyEffects(6);
                game.slotController.activate(7);
                GameState.storyStep = 6;
                game.story.loadEventScript();
                game.screen.setState(6);
                game.story.loadTalkImages();
                GameState.enemies[0].direction = 1;
            }
        } else if (GameState.storyStep == 18) {
            // Also needs progress counter 0 of quest 13 at 3 or more; until then step 18 waits
            // without scrolling.
            if (GameState.currentMap == 11 && GameState.screenMode == 10 && GameState.questProgress[13][0] >= 3) {
                if (GameState.scrollX - GameState.centerX > -240) {
                    shiftScene(-8, 0);
                    GameState.enemies[8].x = GameState.scrollX + 272;
                    GameState.enemies[8].y = GameState.scrollY + 96;
                    GameState.enemies[8].direction = 1;
                    GameState.enemies[9].x = GameState.scrollX + 208;
                    GameState.enemies[9].y = GameState.scrollY + 96;
                    GameState.enemies[9].direction = 0;
                    // Units whose owner is -1 are skipped; every other unit among the first
                    // unitCount slots gets actionState 0 on each scroll call.
                    for (int i = 0; i < GameState.enemyCount; i++) {
                        if (GameState.enemies[i].kind != -1) {
                            GameState.enemies[i].walkDirection = 0;
                        }
                    }
                    return true;
                }
                // Repeated on the final call, so owned units end with actionState 0 even when the
                // limit is already met on the first call and no shift ever ran.
                for (int i = 0; i < GameState.enemyCount; i++) {
                    if (GameState.enemies[i].kind != -1) {
                        GameState.enemies[i].walkDirection = 0;
                    }
                }
                GameState.storyStep = 19;
                game.story.loadEventScript();
                game.screen.setState(6);
                game.story.loadTalkImages();
                GameState.enemies[8].direction = 1;
                GameState.enemies[9].direction = 0;
            }
        } else if (GameState.storyStep == 30) {
            if (GameState.currentMap == 29 && GameState.screenMode == 10) {
                if (GameState.scrollX - GameState.centerX > -240) {
                    shiftScene(-8, 0);
                    GameState.enemies[9].x = GameState.scrollX + 256;
                    GameState.enemies[9].y = GameState.scrollY + 96;
                    GameState.enemies[9].direction = 1;
                    for (int i = 0; i < GameState.enemyCount; i++) {
                        if (GameState.enemies[i].kind != -1) {
                            GameState.enemies[i].walkDirection = 0;
                        }
                    }
                    return true;
                }
                for (int i = 0; i < GameState.enemyCount; i++) {
                    if (GameState.enemies[i].kind != -1) {
                        GameState.enemies[i].walkDirection = 0;
                    }
                }
                GameState.storyStep = 31;
                game.story.loadEventScript();
                game.screen.setState(6);
                game.story.loadTalkImages();
                GameState.enemies[9].direction = 1;
            }
        } else if (GameState.storyStep == 34) {
            if (GameState.currentMap == 31 && GameState.screenMode == 10) {
                // This branch scrolls the other way: it shifts by +8 while cameraX - anchorX is
                // below -256, so with anchorX 0 a camera at -400 keeps scrolling until it reaches
                // -256 or more.
                if (GameState.scrollX - GameState.centerX < -256) {
                    shiftScene(8, 0);
                    // Three units are placed against the camera on every scroll call, but the
                    // final call only sets their directions, so they stay where the last scroll
                    // call put them.
                    GameState.enemies[6].x = GameState.scrollX + 192;
                    GameState.enemies[6].y = GameState.scrollY + 96;
                    GameState.enemies[6].direction = 0;
                    GameState.enemies[7].x = GameState.scrollX + 272;
                    GameState.enemies[7].y = GameState.scrollY + 64;
                    GameState.enemies[7].direction = 1;
                    GameState.enemies[8].x = GameState.scrollX + 320;
                    GameState.enemies[8].y = GameState.scrollY + 128;
                    GameState.enemies[8].direction = 1;
                    for (int i = 0; i < GameState.enemyCount; i++) {
                        if (GameState.enemies[i].kind != -1) {
                            GameState.enemies[i].walkDirection = 0;
                        }
                    }
                    return true;
                }
                for (int i = 0; i < GameState.enemyCount; i++) {
                    if (GameState.enemies[i].kind != -1) {
                        GameState.enemies[i].walkDirection = 0;
                    }
                }
                game.slotController.applyEffects(21);
                game.slotController.activate(22);
                GameState.storyStep = 35;
                game.story.loadEventScript();
                game.screen.setState(6);
                game.story.loadTalkImages();
                GameState.enemies[6].direction = 0;
                GameState.enemies[7].direction = 1;
                GameState.enemies[8].direction = 1;
            }
        } else if (GameState.storyStep == 36) {
            if (GameState.currentMap == 38 && GameState.screenMode == 10) {
                if (GameState.scrollX - GameState.centerX < -240) {
                    shiftScene(8, 0);
                    GameState.enemies[9].x = GameState.scrollX + 240;
                    GameState.enemies[9].y = GameState.scrollY + 96;
                    GameState.enemies[9].direction = 0;
                    for (int i = 0; i < GameState.enemyCount; i++) {
                        if (GameState.enemies[i].kind != -1) {
                            GameState.enemies[i].walkDirection = 0;
                        }
                    }
                    return true;
                }
                for (int i = 0; i < GameState.enemyCount; i++) {
                    if (GameState.enemies[i].kind != -1) {
                        GameState.enemies[i].walkDirection = 0;
                    }
                }
                GameState.storyStep = 37;
                game.story.loadEventScript();
                game.screen.setState(6);
                game.story.loadTalkImages();
                GameState.enemies[9].direction = 0;
            }
        } else if (GameState.storyStep == 51) {
            if (GameState.currentMap == 60 && GameState.screenMode == 10) {
                if (GameState.scrollX - GameState.centerX < -192) {
                    // Shifts 16 per call instead of 8; unit 9 only has its direction set, and its
                    // position is never changed in this branch.
                    shiftScene(16, 0);
                    for (int i = 0; i < GameState.enemyCount; i++) {
                        if (GameState.enemies[i].kind != -1) {
                            GameState.enemies[i].walkDirection = 0;
                        }
                    }
                    GameState.enemies[9].direction = 0;
                    return true;
                }
                for (int i = 0; i < GameState.enemyCount; i++) {
                    if (GameState.enemies[i].kind != -1) {
                        GameState.enemies[i].walkDirection = 0;
                    }
                }
                GameState.storyStep = 52;
                game.story.loadEventScript();
                game.screen.setState(6);
                game.story.loadTalkImages();
                GameState.enemies[9].direction = 0;
            }
        } else if (GameState.storyStep == 66) {
            if (GameState.currentMap == 115 && GameState.screenMode == 10) {
                if (GameState.scrollX - GameState.centerX < -160) {
                    shiftScene(8, 0);
                    GameState.enemies[9].x = GameState.scrollX + 208;
                    GameState.enemies[9].y = GameState.scrollY + 64;
                    GameState.enemies[9].direction = 0;
                    GameState.enemies[10].x = GameState.scrollX + 208;
                    GameState.enemies[10].y = GameState.scrollY + 128;
                    GameState.enemies[10].direction = 0;
                    for (int i = 0; i < GameState.enemyCount; i++) {
                        if (GameState.enemies[i].kind != -1) {
                            GameState.enemies[i].walkDirection = 0;
                        }
                    }
                    return true;
                }
                for (int i = 0; i < GameState.enemyCount; i++) {
                    if (GameState.enemies[i].kind != -1) {
                        GameState.enemies[i].walkDirection = 0;
                    }
                }
                GameState.storyStep = 67;
                game.story.loadEventScript();
                game.screen.setState(6);
                game.story.loadTalkImages();
                GameState.enemies[9].direction = 0;
                GameState.enemies[10].direction = 0;
            }
        } else if (GameState.storyStep == 73) {
            if (GameState.currentMap == 81 && GameState.screenMode == 10) {
                if (GameState.scrollX - GameState.centerX > -320) {
                    shiftScene(-8, 0);
                    GameState.enemies[0].x = GameState.scrollX + 288;
                    GameState.enemies[0].y = GameState.scrollY + 64;
                    GameState.enemies[0].direction = 1;
                    GameState.enemies[1].x = GameState.scrollX + 288;
                    GameState.enemies[1].y = GameState.scrollY + 128;
                    GameState.enemies[1].direction = 1;
                    for (int i = 0; i < GameState.enemyCount; i++) {
                        if (GameState.enemies[i].kind != -1) {
                            GameState.enemies[i].walkDirection = 0;
                        }
                    }
                    return true;
                }
                for (int i = 0; i < GameState.enemyCount; i++) {
                    if (GameState.enemies[i].kind != -1) {
                        GameState.enemies[i].walkDirection = 0;
                    }
                }
                GameState.storyStep = 74;
                game.story.loadEventScript();
                game.screen.setState(6);
                game.story.loadTalkImages();
                GameState.enemies[0].direction = 1;
                GameState.enemies[1].direction = 1;
            }
        } else if (GameState.storyStep == 81) {
            if (GameState.currentMap == 141 && GameState.screenMode == 10) {
                // Scrolling stops at whichever comes first: 400 px left of the anchor, or the
                // lowest cameraX the map allows, screenWidth - mapColumns*16 (for example -80 with
                // a 240 px screen and 20 columns).
                if (GameState.scrollX - GameState.centerX > -400 && GameState.scrollX > GameState.screenWidth - GameState.mapCols * 16) {
                    shiftScene(-16, 0);
                    for (int i = 0; i < GameState.enemyCount; i++) {
                        if (GameState.enemies[i].kind != -1) {
                            GameState.enemies[i].walkDirection = 0;
                        }
                    }
                    return true;
                }
                for (int i = 0; i < GameState.enemyCount; i++) {
                    if (GameState.enemies[i].kind != -1) {
                        GameState.enemies[i].walkDirection = 0;
                    }
                }
                GameState.storyStep = 82;
                game.story.loadEventScript();
                game.screen.setState(6);
                game.story.loadTalkImages();
            }
        } else if (GameState.storyStep == 85) {
            // Also needs progress counter 0 of quest 54 at 3 or more before the scroll starts.
            if (GameState.currentMap == 98 && GameState.screenMode == 10 && GameState.questProgress[54][0] >= 3) {
                // Scrolls right until the offset reaches -480 or cameraX reaches 0, whichever
                // comes first.
                if (GameState.scrollX - GameState.centerX < -480 && GameState.scrollX < 0) {
                    shiftScene(8, 0);
                    for (int i = 0; i < GameState.enemyCount; i++) {
                        if (GameState.enemies[i].kind != -1) {
                            GameState.enemies[i].walkDirection = 0;
                        }
                    }
                    // Here unit 9 is placed after the actionState reset and placed again on the
                    // final call, so it is at cameraX+464 when the dialog starts.
                    GameState.enemies[9].x = GameState.scrollX + 464;
                    GameState.enemies[9].y = GameState.scrollY + 96;
                    GameState.enemies[9].direction = 0;
                    return true;
                }
                for (int i = 0; i < GameState.enemyCount; i++) {
                    if (GameState.enemies[i].kind != -1) {
                        GameState.enemies[i].walkDirection = 0;
                    }
                }
                GameState.storyStep = 86;
                game.story.loadEventScript();
                game.screen.setState(6);
                game.story.loadTalkImages();
                GameState.enemies[9].x = GameState.scrollX + 464;
                GameState.enemies[9].y = GameState.scrollY + 96;
                GameState.enemies[9].direction = 0;
            }
        }
        // Reached when no scroll is in progress: no branch matched, its conditions failed, or the
        // story advance just ran.
        return false;
    }

    /*
     * Drives scripted scene changes. Each call to runEvents reads the shared Game globals (stage,
     * layer, map, active, event) and does one of three things: it resets, it applies one map- and
     * event-specific batch of edits, or it falls back to updateKeyStates. The edits write straight
     * into shared Game arrays (sprites, objects, entities, move and direction tables, flags). They
     * then call Engine services such as spriteManager, scene, mapLoader, stateMachine and unitControl.
     * Most branches only set Game.nextState, though a few call stateMachine.setState directly.
     * Positions are built as a scroll or anchor offset plus a tile count times 16, the same factor the
     * code applies to Game.heightTiles.
     */


    /**
     * Everything runEvents reads and writes lives in Game or is reached through Engine, so its outcome
     * depends only on those globals at the moment of the call.
     */

    public int[] slots = new int[6];

    // Runs the scripted action for the current stage, map and event.
    public void runEvents() {
        // The flag is collected first so that the twenty (stage, layer, event) triples below share
        // one exit path. These tests ignore Game.map and Game.active, so a matching triple wins
        // over every map branch further down.
        boolean do_reset = false;
        // Each triple must match all three values. For example, stage 32 matches at layer 4 or
        // layer 6 with event 6, but stage 32, layer 5, event 6 falls through to the map checks.
        // The order of the tests does not change the outcome, because every branch only sets the
        // same flag.
        if (GameState.currentMapId==3&&GameState.subEvent==2&&GameState.scriptLine==12) {
            do_reset = true;
        } else if (GameState.currentMapId==4&&GameState.subEvent==1&&GameState.scriptLine==7) {
            do_reset = true;
        } else if (GameState.currentMapId==5&&GameState.subEvent==3&&GameState.scriptLine==12) {
            do_reset = true;
        } else if (GameState.currentMapId==6&&GameState.subEvent==2&&GameState.scriptLine==6) {
            do_reset = true;
        } else if (GameState.currentMapId==15&&GameState.subEvent==3&&GameState.scriptLine==6) {
            do_reset = true;
        } else if (GameState.currentMapId==18&&GameState.subEvent==3&&GameState.scriptLine==13) {
            do_reset = true;
        } else if (GameState.currentMapId==19&&GameState.subEvent==3&&GameState.scriptLine==8) {
            do_reset = true;
        } else if (GameState.currentMapId==27&&GameState.subEvent==3&&GameState.scriptLine==6) {
            do_reset = true;
        } else if (GameState.currentMapId==28&&GameState.subEvent==3&&GameState.scriptLine==7) {
            do_reset = true;
        } else if (GameState.currentMapId==29&&GameState.subEvent==4&&GameState.scriptLine==6) {
            do_reset = true;
        } else if (GameState.currentMapId==32&&GameState.subEvent==4&&GameState.scriptLine==6) {
            do_reset = true;
        } else if (GameState.currentMapId==32&&GameState.subEvent==6&&GameState.scriptLine==6) {
            do_reset = true;
        } else if (GameState.currentMapId==33&&GameState.subEvent==3&&GameState.scriptLine==10) {
            do_reset = true;
        } else if (GameState.currentMapId==34&&GameState.subEvent==3&&GameState.scriptLine==13) {
            do_reset = true;
        } else if (GameState.currentMapId==61&&GameState.subEvent==3&&GameState.scriptLine==9) {
            do_reset = true;
        } else if (GameState.currentMapId==61&&GameState.subEvent==5&&GameState.scriptLine==6) {
            do_reset = true;
        } else if (GameState.currentMapId==61&&GameState.subEvent==7&&GameState.scriptLine==6) {
            do_reset = true;
        } else if (GameState.currentMapId==62&&GameState.subEvent==4&&GameState.scriptLine==17) {
            do_reset = true;
        } else if (GameState.currentMapId==63&&GameState.subEvent==2&&GameState.scriptLine==7) {
            do_reset = true;
        } else if (GameState.currentMapId==55&&GameState.subEvent==4&&GameState.scriptLine==11) {
            do_reset = true;
        }

        // resetState is called and the method returns at once, so neither a map branch nor
        // updateKeyStates runs in the same call.
        if (do_reset) {
            resetState();
            return;
        }

        // This second reset case is keyed on map instead of stage. Unlike the triples above, it
        // also needs Game.active to be 1, and it is tested only after none of them matched.
        if (GameState.storyStep==90&&GameState.sceneActive==1&&GameState.scriptLine==81) {
            resetState();
            return;
        }

        // Every map branch needs Game.active==1. When the map matches but the event has no case,
        // the call does nothing at all. updateKeyStates runs only in the final else, that is, when
        // the map is not listed here or active is not 1.
        if (GameState.storyStep==0&&GameState.sceneActive==1) {
            if (GameState.scriptLine==2) {
                // The first argument to spawn is the same index then used into Game.sprites, so
                // each spawn is followed by placing that slot. With scrollX=0 and scrollY=0,
                // sprite 8 ends at (224, 64) and sprite 9 at (224, 128).
                game.units.spawn(8,10,40,0);
                GameState.enemies[8].x=GameState.scrollX+14*16;
                GameState.enemies[8].y=GameState.scrollY+4*16;
                GameState.enemies[8].walkDirection=0;
                game.units.spawn(9,10,40,0);
                GameState.enemies[9].x=GameState.scrollX+14*16;
                GameState.enemies[9].y=GameState.scrollY+8*16;
                GameState.enemies[9].walkDirection=0;
                game.units.spawn(10,4,60,0);
                GameState.enemies[10].x=GameState.scrollX+10*16;
                GameState.enemies[10].y=GameState.scrollY+4*16;
                GameState.enemies[10].walkDirection=0;
                game.units.spawn(11,4,60,0);
                GameState.enemies[11].x=GameState.scrollX+10*16;
                GameState.enemies[11].y=GameState.scrollY+8*16;
                GameState.enemies[11].walkDirection=0;
                game.units.spawn(12,7,60,0);
                GameState.enemies[12].x=GameState.scrollX+15*16;
                // The extra -4 lifts this one sprite four units above its row: with scrollY=0 it
                // sits at y=92 instead of 96.
                GameState.enemies[12].y=GameState.scrollY+6*16-4;
                GameState.enemies[12].walkDirection=0;
                game.units.spawn(13,10,40,0);
                GameState.enemies[13].x=GameState.scrollX+7*16;
                GameState.enemies[13].y=GameState.scrollY+6*16;
                GameState.enemies[13].walkDirection=0;
            } else if (GameState.scriptLine==8) {
                GameState.timer = 80;
            } else if (GameState.scriptLine==9) {
                // Sprites are cleared before load(82). The scroll and clamp that follow read
                // Game.heightTiles after the load call, so they use whatever height that call
                // leaves.
                game.units.clear();
                game.map.loadMap(82);
                GameState.timer=0;
                // baseX and baseY shift the start point; with baseX=0 the horizontal scroll
                // becomes -320, twenty tiles of 16.
                GameState.scrollX=-20*16+GameState.centerX;
                GameState.scrollY=-2*16+GameState.centerY;
                // keep the map's bottom edge inside the view
                if (GameState.scrollY+GameState.mapRows*16<GameState.screenHeight-GameState.bottomMargin) {
                    GameState.scrollY=GameState.screenHeight-GameState.mapRows*16-GameState.bottomMargin;
                }
                // The camera gets fixed values here, not values relative to the scroll as in the
                // map 29 and map 59 branches.
                GameState.posX=-2*16;
                GameState.posY=-2*16;
                // resetView is called only after scroll and camera hold their new values;
                // nextState, stepCount and subStep are set after it.
                game.battleAnimator.reset();
                GameState.timer = 10;
                GameState.stepCount=0;
                GameState.subStep=0;
            } else if (GameState.scriptLine==14) {
                game.units.clear();
                game.map.loadMap(188);
                GameState.scrollX=-10*16+GameState.centerX;
                GameState.scrollY=-2*16+GameState.centerY;
                if (GameState.scrollY+GameState.mapRows*16<GameState.screenHeight-GameState.bottomMargin) {
                    GameState.scrollY=GameState.screenHeight-GameState.mapRows*16-GameState.bottomMargin;
                }
                GameState.posX=-2*16;
                GameState.posY=-2*16;
                game.battleAnimator.reset();
                GameState.timer = 30;
                GameState.stepCount=0;
                GameState.subStep=0;
            } else if (GameState.scriptLine==20) {
                // Only the kind field of object 1 changes; its position and other fields keep
                // their old values.
                GameState.actors[1].kind=-1;
                GameState.timer = 20;
            } else if (GameState.scriptLine==21||GameState.scriptLine==27||GameState.scriptLine==34||GameState.scriptLine==41||GameState.scriptLine==42||GameState.scriptLine==43||GameState.scriptLine==57) {
                GameState.timer = 10;
            } else if (GameState.scriptLine==44) {
                GameState.timer = 10;
            } else if (GameState.scriptLine==46) {
                // mode gets -32 with no scrollX term, while y still follows scrollY (96 when
                // scrollY is 0). refreshObjects follows the edits.
                GameState.actors[13].kind=43;
                GameState.actors[13].x=-2*16;
                GameState.actors[13].y=GameState.scrollY+6*16;
                GameState.actors[13].direction=0;
                GameState.actors[13].frame=0;
                game.battleAnimator.refresh();
            } else if (GameState.scriptLine==56) {
                GameState.actors[14].kind=85;
                GameState.actors[14].x=-2*16;
                GameState.actors[14].y=GameState.scrollY+8*16;
                GameState.actors[14].direction=0;
                GameState.actors[14].frame=0;
            }
        } else if (GameState.storyStep==2&&GameState.sceneActive==1) {
            if (GameState.scriptLine==4) {
                GameState.timer = 10;
            }
        } else if (GameState.storyStep==3&&GameState.sceneActive==1) {
            if (GameState.scriptLine==7) {
                GameState.timer = 10;
            } else if (GameState.scriptLine==11) {
                // beginUpdate and endUpdate bracket the pass over the first entityCount entities.
                // Only entities whose mode is 1 are set to 0; all others keep their mode.
                game.units.beginUpdate();
                for(int i=0;i<GameState.enemyCount;i++){
                    if(GameState.enemies[i].walking==1){
                        GameState.enemies[i].walking=0;
                    }
                }
                game.units.endUpdate();
                // Only indexes 0 and 2 of moveDir and moveSpeed are written; the other entries
                // keep whatever earlier events left.
                GameState.equippedEntries[0]=0;
                GameState.equippedEntries[2]=1;
                GameState.equippedIds[0]=0;
                GameState.equippedIds[2]=58;
                // Sprite 0 is placed at (176, 80) when the scroll is zero. The state machine is
                // then set to 10 before beginMove(0) is called.
                game.units.spawn(0,0,1,0);
                GameState.enemies[0].x=GameState.scrollX+11*16;
                GameState.enemies[0].y=GameState.scrollY+5*16;
                game.screen.setState(10);
                game.skillAnimation.setMode(0);
            } else if (GameState.scriptLine==12) {
                GameState.equippedEntries[0]=0;
                GameState.equippedEntries[2]=-1;
                GameState.equippedIds[0]=1;
                game.units.spawn(0,0,1,0);
                GameState.enemies[0].x=GameState.scrollX+11*16;
                GameState.enemies[0].y=GameState.scrollY+5*16;
                game.screen.setState(10);
                game.skillAnimation.setMode(0);
            } else if (GameState.scriptLine==13) {
                GameState.equippedEntries[0]=0;
                GameState.equippedEntries[2]=-1;
                GameState.equippedIds[0]=125;
                game.units.spawn(0,0,1,0);
                GameState.enemies[0].x=GameState.scrollX+11*16;
                GameState.enemies[0].y=GameState.scrollY+5*16;
                game.screen.setState(10);
                game.skillAnimation.setMode(0);
            } else if (GameState.scriptLine==14) {
                GameState.flagBits[3]=0;
                GameState.equippedEntries[0]=0;
                GameState.equippedEntries[2]=1;
                GameState.equippedIds[0]=0;
                GameState.equippedIds[2]=58;
                game.skillAnimation.setMode(0);
            } else if (GameState.scriptLine==18) {
                GameState.quickSlotTypes[0]=1;
                GameState.quickSlotIds[0]=4;
                GameState.flagBits[3]=1;
            } else if (GameState.scriptLine==20) {
                GameState.quickSlotTypes[0]=-1;
                GameState.quickSlotIds[0]=-1;
                GameState.flagBits[3]=0;
                GameState.equippedEntries[0]=0;
                GameState.equippedEntries[2]=-1;
                GameState.equippedIds[0]=0;
                GameState.equippedIds[2]=-1;
                game.screen.setState(17);
                game.skillAnimation.setMode(0);
                game.skillAnimation.clearKeys();
                game.screen.setState(6);
            }
        } else if (GameState.storyStep==8&&GameState.sceneActive==1) {
            if (GameState.scriptLine==4) {
                GameState.timer = 6;
            }
        } else if (GameState.storyStep==9&&GameState.sceneActive==1) {
            if (GameState.scriptLine==9) {
                GameState.timer = 10;
            }
        } else if (GameState.storyStep==10&&GameState.sceneActive==1) {
            if (GameState.scriptLine==1) {
                GameState.actors[8].kind=39;
                GameState.actors[8].x=GameState.scrollX+3*16;
                GameState.actors[8].y=GameState.scrollY+7*16-8;
                GameState.actors[8].direction=0;
                GameState.actors[8].frame=0;
                game.battleAnimator.refresh();
            }
        } else if (GameState.storyStep==11&&GameState.sceneActive==1) {
            // Only sprite 0 gets a position after spawning; sprites 1 and 2 are spawned with no x
            // or y set here.
            if (GameState.scriptLine==8) {
                game.units.spawn(0,8,15,1);
                GameState.enemies[0].x=GameState.scrollX+8*16;
                GameState.enemies[0].y=GameState.scrollY+5*16;
                game.units.spawn(1,11,15,2);
                game.units.spawn(2,8,15,3);
                GameState.timer = 10;
            }
        } else if (GameState.storyStep==15&&GameState.sceneActive==1) {
            if (GameState.scriptLine==12) {
                GameState.timer = 10;
            }
        } else if (GameState.storyStep==17&&GameState.sceneActive==1) {
            if (GameState.scriptLine==3) {
                GameState.actors[8].kind=83;
                GameState.actors[8].x=GameState.scrollX+29*16;
                GameState.actors[8].y=GameState.scrollY+2*16;
                GameState.actors[8].direction=1;
                GameState.actors[8].frame=0;
            }
        } else if (GameState.storyStep==20&&GameState.sceneActive==1) {
            // Any nonzero value of Game.toggle becomes 0 and 0 becomes 1, so a stored 2 reads 0
            // after one call.
            if (GameState.scriptLine==5) {
                if (GameState.toggle!=0) {
                    GameState.toggle=0;
                } else {
                    GameState.toggle=1;
                }
            }
        } else if (GameState.storyStep==22&&GameState.sceneActive==1) {
            if (GameState.scriptLine==4) {
                GameState.timer = 10;
            }
        } else if (GameState.storyStep==23&&GameState.sceneActive==1) {
            if (GameState.scriptLine==4) {
                GameState.timer = 10;
            }
        } else if (GameState.storyStep==24&&GameState.sceneActive==1) {
            if (GameState.scriptLine==1||GameState.scriptLine==4||GameState.scriptLine==8||GameState.scriptLine==15) {
                GameState.timer = 10;
            }
        } else if (GameState.storyStep==25&&GameState.sceneActive==1) {
            if (GameState.scriptLine==2) {
                GameState.timer = 10;
            }
        } else if (GameState.storyStep==27&&GameState.sceneActive==1) {
            if (GameState.scriptLine==1||GameState.scriptLine==16||GameState.scriptLine==20) {
                GameState.timer = 10;
            } else if (GameState.scriptLine==17) {
                // -999 marks that no scroll position is saved
                if (GameState.savedCursor!=-999) {
                    GameState.scrollY=GameState.savedCursor;
                    GameState.savedCursor=-999;
                }
                GameState.timer = 10;
            } else if (GameState.scriptLine==21) {
                // Unlike event 17, nothing happens here when no scroll value is saved, and
                // nextState stays as it was.
                if (GameState.savedCursor!=-999) {
                    GameState.timer = 0;
                    GameState.scrollY=GameState.savedCursor;
                    GameState.savedCursor=-999;
                }
            }
        } else if (GameState.storyStep==28&&GameState.sceneActive==1) {
            if (GameState.scriptLine==5) {
                GameState.timer = 10;
            }
        } else if (GameState.storyStep==29&&GameState.sceneActive==1) {
            // Order matters here. The strip from x 0 to anchorX over the full view height is
            // filled black and the display refreshed before any scroll, camera or object is
            // changed.
            if (GameState.scriptLine==1) {
                game.effects.setColorIndexed(0,0,0);
                game.effects.fillAlphaRect(0,0,GameState.screenWidth,GameState.screenHeight,0);
                GameState.timer = 10;
                GameCanvas.instance.requestRepaint();
                // No map is loaded in this branch, so the clamp uses the current heightTiles. The
                // camera is then set relative to the new scroll, 16 tiles right and 6 down.
                GameState.scrollX=-18*16+GameState.centerX;
                GameState.scrollY=-5*16+GameState.centerY;
                if (GameState.scrollY+GameState.mapRows*16<GameState.screenHeight-GameState.bottomMargin) {
                    GameState.scrollY=GameState.screenHeight-GameState.mapRows*16-GameState.bottomMargin;
                }
                GameState.posX=GameState.scrollX+16*16;
                GameState.posY=GameState.scrollY+6*16;
                GameState.toggle=0;
                // Objects 7, 0, 1 and 2 are set in that order, and refreshObjects runs once after
                // all four.
                GameState.actors[7].kind=1;
                GameState.actors[7].x=GameState.scrollX+14*16;
                GameState.actors[7].y=GameState.scrollY+7*16;
                GameState.actors[7].direction=0;
                GameState.actors[7].frame=0;
                GameState.actors[0].kind=90;
                GameState.actors[0].x=GameState.scrollX+18*16;
                GameState.actors[0].y=GameState.scrollY+4*16;
                GameState.actors[0].direction=1;
                GameState.actors[0].frame=0;
                GameState.actors[1].kind=91;
                GameState.actors[1].x=GameState.scrollX+19*16;
                GameState.actors[1].y=GameState.scrollY+7*16;
                GameState.actors[1].direction=1;
                GameState.actors[1].frame=0;
                GameState.actors[2].kind=83;
                GameState.actors[2].x=GameState.scrollX+21*16;
                GameState.actors[2].y=GameState.scrollY+6*16;
                GameState.actors[2].direction=1;
                GameState.actors[2].frame=0;
                game.battleAnimator.refresh();
            } else if (GameState.scriptLine==20) {
                GameState.timer = 10;
            } else if (GameState.scriptLine==23) {
                // Same black fill and refresh as event 1, followed by load(20). The scroll and
                // clamp come after the load, and resetView runs last with no object changes.
                game.effects.setColorIndexed(0,0,0);
                game.effects.fillAlphaRect(0,0,GameState.screenWidth,GameState.screenHeight,0);
                GameState.timer = 10;
                GameCanvas.instance.requestRepaint();
                game.map.loadMap(20);
                GameState.scrollX=-20*16+GameState.centerX;
                GameState.scrollY=-5*16+GameState.centerY;
                if (GameState.scrollY+GameState.mapRows*16<GameState.screenHeight-GameState.bottomMargin) {
                    GameState.scrollY=GameState.screenHeight-GameState.mapRows*16-GameState.bottomMargin;
                }
                GameState.posX=GameState.scrollX+26*16;
                GameState.posY=GameState.scrollY+6*16;
                game.battleAnimator.reset();
            }
        } else if (GameState.storyStep==30&&GameState.sceneActive==1) {
            if (GameState.scriptLine==1||GameState.scriptLine==2||GameState.scriptLine==6||GameState.scriptLine==7||GameState.scriptLine==8) {
                GameState.timer = 10;
            }
        } else if (GameState.storyStep==32&&GameState.sceneActive==1) {
            // Same three steps as map 38 event 8: nextState 8, hold[9] set to 8, and action 3 on
            // sprite 9.
            if (GameState.scriptLine==3) {
                GameState.timer=8;
                GameState.enemies[9].timer=8;
                game.units.setAnim(9,3);
            }
        } else if (GameState.storyStep==36&&GameState.sceneActive==1) {
            if (GameState.scriptLine==14) {
                GameState.timer = 10;
            }
        } else if (GameState.storyStep==38&&GameState.sceneActive==1) {
            if (GameState.scriptLine==5) {
                GameState.timer = 10;
            } else if (GameState.scriptLine==7) {
                GameState.timer=20;
                // Sets action 5 on sprite 9 instead of 3, without writing hold[9].
                game.units.setAnim(9,5);
            } else if (GameState.scriptLine==8) {
                GameState.timer=8;
                GameState.enemies[9].timer=8;
                game.units.setAnim(9,3);
            }
        } else if (GameState.storyStep==39&&GameState.sceneActive==1) {
            if (GameState.scriptLine==6) {
                GameState.timer = 10;
            }
        } else if (GameState.storyStep==40&&GameState.sceneActive==1) {
            if (GameState.scriptLine==16||GameState.scriptLine==17||GameState.scriptLine==36) {
                GameState.timer = 10;
            }
        } else if (GameState.storyStep==41&&GameState.sceneActive==1) {
            if (GameState.scriptLine==5) {
                // Only object 9's kind changes, with no refreshObjects call.
                GameState.actors[9].kind=-1;
            }
        } else if (GameState.storyStep==42&&GameState.sceneActive==1) {
            if (GameState.scriptLine==2) {
                GameState.timer = 10;
                // Object 0 gets kind 0 at (192, 112) for zero scroll; event 27 below sets its kind
                // to -1.
                GameState.actors[0].kind=0;
                GameState.actors[0].x=GameState.scrollX+12*16;
                GameState.actors[0].y=GameState.scrollY+7*16;
                GameState.actors[0].direction=0;
                GameState.actors[0].frame=0;
                game.battleAnimator.refresh();
            } else if (GameState.scriptLine==24) {
                GameState.timer = 10;
            } else if (GameState.scriptLine==27) {
                GameState.actors[0].kind=-1;
                GameState.timer = 20;
            } else if (GameState.scriptLine==28) {
                GameState.timer = 10;
            }
        } else if (GameState.storyStep==43&&GameState.sceneActive==1) {
            if (GameState.scriptLine==4) {
                GameState.timer = 10;
            }
        } else if (GameState.storyStep==44&&GameState.sceneActive==1) {
            if (GameState.scriptLine==7) {
                GameState.timer = 10;
            } else if (GameState.scriptLine==13) {
                GameState.timer = 10;
                GameState.actors[0].kind=0;
                GameState.actors[0].x=GameState.scrollX+8*16;
                GameState.actors[0].y=GameState.scrollY+4*16;
                GameState.actors[0].direction=0;
                GameState.actors[0].frame=0;
                game.battleAnimator.refresh();
            } else if (GameState.scriptLine==28) {
                // Events 28 and 36 both give nextState 6, a value that elsewhere only map 8 uses.
                GameState.timer = 6;
            } else if (GameState.scriptLine==36) {
                GameState.timer = 6;
            } else if (GameState.scriptLine==44) {
                GameState.timer = 10;
                GameState.actors[0].kind=-1;
            } else if (GameState.scriptLine==45) {
                GameState.timer = 10;
            }
        } else if (GameState.storyStep==45&&GameState.sceneActive==1) {
            // These are two separate if statements rather than else-if. They test different
            // events, so at most one body runs per call.
            if (GameState.scriptLine==5) {
                GameState.timer=20;
            }

            if (GameState.scriptLine==7) {
                GameState.actors[0].kind=43;
            }
        } else if (GameState.storyStep==47&&GameState.sceneActive==1) {
            if (GameState.scriptLine==2) {
                GameState.timer = 10;
                GameState.actors[0].kind=0;
                GameState.actors[0].x=GameState.scrollX+24*16;
                GameState.actors[0].y=GameState.scrollY+5*16;
                GameState.actors[0].direction=0;
                GameState.actors[0].frame=0;
                game.battleAnimator.refresh();
            } else if (GameState.scriptLine==15) {
                GameState.timer = 10;
                GameState.actors[0].kind=-1;
            }
        } else if (GameState.storyStep==49&&GameState.sceneActive==1) {
            if (GameState.scriptLine==9) {
                GameState.timer = 10;
            }
        } else if (GameState.storyStep==50&&GameState.sceneActive==1) {
            if (GameState.scriptLine==8) {
                // All seven objects share mode anchorX+20 and differ only in y. With scrollY=0,
                // objects 6 to 12 get 128, 128, 128, 144, 168, 192 and 160, and refreshObjects
                // runs once at the end.
                GameState.actors[6].kind=84;
                GameState.actors[6].x=GameState.screenWidth+20;
                GameState.actors[6].y=GameState.scrollY+8*16;
                GameState.actors[6].direction=1;
                GameState.actors[6].frame=0;
                GameState.actors[7].kind=85;
                GameState.actors[7].x=GameState.screenWidth+20;
                GameState.actors[7].y=GameState.scrollY+8*16;
                GameState.actors[7].direction=1;
                GameState.actors[7].frame=0;
                GameState.actors[8].kind=86;
                GameState.actors[8].x=GameState.screenWidth+20;
                GameState.actors[8].y=GameState.scrollY+8*16;
                GameState.actors[8].direction=1;
                GameState.actors[8].frame=0;
                GameState.actors[9].kind=87;
                GameState.actors[9].x=GameState.screenWidth+20;
                GameState.actors[9].y=GameState.scrollY+9*16;
                GameState.actors[9].direction=1;
                GameState.actors[9].frame=0;
                GameState.actors[10].kind=88;
                GameState.actors[10].x=GameState.screenWidth+20;
                GameState.actors[10].y=GameState.scrollY+10*16+8;
                GameState.actors[10].direction=1;
                GameState.actors[10].frame=0;
                GameState.actors[11].kind=89;
                GameState.actors[11].x=GameState.screenWidth+20;
                GameState.actors[11].y=GameState.scrollY+12*16;
                GameState.actors[11].direction=1;
                GameState.actors[11].frame=0;
                GameState.actors[12].kind=83;
                GameState.actors[12].x=GameState.screenWidth+20;
                GameState.actors[12].y=GameState.scrollY+10*16;
                GameState.actors[12].direction=1;
                GameState.actors[12].frame=0;
                game.battleAnimator.refresh();
            } else if (GameState.scriptLine==24) {
                // Sprite 0 takes the same anchorX+20 position as the objects of event 8, at y=144
                // for zero scroll, and hold[0] is cleared.
                game.units.spawn(0,17,45,0);
                GameState.enemies[0].x=GameState.screenWidth+20;
                GameState.enemies[0].y=GameState.scrollY+9*16;
                GameState.enemies[0].timer=0;
            } else if (GameState.scriptLine==31) {
                GameState.timer = 10;
            }
        } else if (GameState.storyStep==53&&GameState.sceneActive==1) {
            if (GameState.scriptLine==12) {
                GameState.timer = 10;
            }

            // This is another independent if, so events 12 and 13 each set nextState 10 through
            // their own test.
            if (GameState.scriptLine==13) {
                GameState.timer = 10;
                // The comparison is strict. With cameraX=200 and object 0 at mode 160, toggle
                // becomes 1 and variant 0; if both are 160, the else case sets toggle 0 and
                // variant 1.
                if (GameState.posX>GameState.actors[0].x) {
                    GameState.toggle=1;
                    GameState.actors[0].direction=0;
                } else {
                    GameState.toggle=0;
                    GameState.actors[0].direction=1;
                }
            }
        } else if (GameState.storyStep==54&&GameState.sceneActive==1) {
            if (GameState.scriptLine==4) {
                // Events 4 and 6 only switch object 3's variant between 1 and 0, without a
                // refreshObjects call.
                GameState.actors[3].direction=1;
            } else if (GameState.scriptLine==6) {
                GameState.actors[3].direction=0;
            } else if (GameState.scriptLine==19) {
                GameState.timer = 10;
            }
        } else if (GameState.storyStep==55&&GameState.sceneActive==1) {
            if (GameState.scriptLine==4) {
                GameState.timer = 10;
            } else if (GameState.scriptLine==5) {
                GameState.actors[0].kind=1;
                GameState.actors[0].x=GameState.scrollX+3*16;
                GameState.actors[0].y=GameState.scrollY+6*16;
                GameState.actors[0].direction=0;
                GameState.actors[0].frame=0;
                game.battleAnimator.refresh();
            } else if (GameState.scriptLine==8) {
                GameState.timer = 10;
            } else if (GameState.scriptLine==13) {
                GameState.timer = 10;
            } else if (GameState.scriptLine==19) {
                GameState.timer = 10;
            }
        } else if (GameState.storyStep==58&&GameState.sceneActive==1) {
            if (GameState.scriptLine==3) {
                GameState.actors[12].kind=96;
                // mode is anchorX with no +20 offset here, unlike the map 50 and map 60
                // placements.
                GameState.actors[12].x=GameState.screenWidth;
                GameState.actors[12].y=GameState.scrollY+7*16;
                GameState.actors[12].direction=1;
                GameState.actors[12].frame=0;
                game.battleAnimator.refresh();
            }
        } else if (GameState.storyStep==59&&GameState.sceneActive==1) {
            if (GameState.scriptLine==32) {
                GameState.timer = 10;
                // Object 13 sits at anchorX and object 14 twenty units to its right, both with
                // variant 1.
                GameState.actors[13].kind=50;
                GameState.actors[13].x=GameState.screenWidth;
                GameState.actors[13].y=GameState.scrollY+6*16;
                GameState.actors[13].direction=1;
                GameState.actors[13].frame=0;
                GameState.actors[14].kind=0;
                GameState.actors[14].x=GameState.screenWidth+20;
                GameState.actors[14].y=GameState.scrollY+7*16;
                GameState.actors[14].direction=1;
                GameState.actors[14].frame=0;
                game.battleAnimator.refresh();
            } else if (GameState.scriptLine==53) {
                // clearObjects runs first. After it, this branch writes only objects 14, 0 to 5
                // and 11; the other slots are not written here.
                game.battleAnimator.clear();
                GameState.timer = 10;
                // Scroll and clamp are computed before any object, because every object position
                // below is relative to the new scrollX and scrollY. The camera lands 14 tiles
                // right and 6 down from that scroll.
                GameState.scrollX=-15*16+GameState.centerX;
                GameState.scrollY=-5*16+GameState.centerY;
                if (GameState.scrollY+GameState.mapRows*16<GameState.screenHeight-GameState.bottomMargin) {
                    GameState.scrollY=GameState.screenHeight-GameState.mapRows*16-GameState.bottomMargin;
                }
                GameState.posX=GameState.scrollX+14*16;
                GameState.posY=GameState.scrollY+6*16;
                GameState.actors[14].kind=0;
                GameState.actors[14].x=GameState.scrollX+15*16;
                GameState.actors[14].y=GameState.scrollY+6*16;
                GameState.actors[14].direction=1;
                GameState.actors[14].frame=0;
                GameState.actors[0].kind=46;
                GameState.actors[0].x=GameState.scrollX+11*16;
                GameState.actors[0].y=GameState.scrollY+2*16;
                GameState.actors[0].direction=0;
                GameState.actors[0].frame=0;
                GameState.actors[1].kind=48;
                GameState.actors[1].x=GameState.scrollX+12*16;
                GameState.actors[1].y=GameState.scrollY+2*16;
                GameState.actors[1].direction=1;
                GameState.actors[1].frame=0;
                GameState.actors[2].kind=47;
                GameState.actors[2].x=GameState.scrollX+18*16;
                GameState.actors[2].y=GameState.scrollY+3*16;
                GameState.actors[2].direction=0;
                GameState.actors[2].frame=0;
                GameState.actors[3].kind=49;
                GameState.actors[3].x=GameState.scrollX+19*16;
                GameState.actors[3].y=GameState.scrollY+3*16;
                GameState.actors[3].direction=1;
                GameState.actors[3].frame=0;
                GameState.actors[4].kind=92;
                GameState.actors[4].x=GameState.scrollX+12*16;
                GameState.actors[4].y=GameState.scrollY+9*16;
                GameState.actors[4].direction=0;
                GameState.actors[4].frame=0;
                GameState.actors[5].kind=95;
                GameState.actors[5].x=GameState.scrollX+13*16;
                GameState.actors[5].y=GameState.scrollY+9*16;
                GameState.actors[5].direction=1;
                GameState.actors[5].frame=0;
                // Object 11 is placed one tile down, at y=16 for zero scroll, above the other
                // objects in this set.
                GameState.actors[11].kind=1;
                GameState.actors[11].x=GameState.scrollX+13*16;
                GameState.actors[11].y=GameState.scrollY+1*16;
                GameState.actors[11].direction=0;
                GameState.actors[11].frame=0;
                // A single refreshObjects call follows all eight object writes.
                game.battleAnimator.refresh();
            }
        } else if (GameState.storyStep==60&&GameState.sceneActive==1) {
            if (GameState.scriptLine==18||GameState.scriptLine==33||GameState.scriptLine==42) {
                GameState.timer = 10;
            } else if (GameState.scriptLine==43) {
                // Object 6 gets kind 5 at anchorX+20, at y=96 for zero scroll, followed by
                // refreshObjects.
                GameState.actors[6].kind=5;
                GameState.actors[6].x=GameState.screenWidth+20;
                GameState.actors[6].y=GameState.scrollY+6*16;
                GameState.actors[6].direction=1;
                GameState.actors[6].frame=0;
                game.battleAnimator.refresh();
            }
        } else {
            // This is the only path that calls updateKeyStates; both reset paths above return
            // before reaching it.
            processStageEvent();
        }
    }

    /*
     * Runs scripted stage events and draws emote icons, reading and writing the shared static
     * GameState. processStageEvent first matches currentKey, and acts only when keyState is 1. It then
     * matches eventId and responds by setting GameState.nextState, rewriting or showing entries in
     * GameState.sprites, moving the player, changing mode, or updating slots and enemy status. It
     * never switches state itself; it only writes a request into nextState. The drawEmote methods map
     * a frame number to a cell of GameState.emoteImage and draw it 42 above a unit, a sprite or the
     * player, and isBusy folds the seven script runners of this class into one flag.
     */



    // Applies the per-stage scripted changes for the current event step
    public void processStageEvent() {
        // Every branch requires keyState 1, so any other keyState makes the whole chain do
        // nothing; because the tests form one else-if chain on currentKey, at most one key's block
        // runs per call.
        if (GameState.storyStep == 62 && GameState.sceneActive == 1) {
            if (GameState.scriptLine == 1 || GameState.scriptLine == 6 || GameState.scriptLine == 17
                    || GameState.scriptLine == 25 || GameState.scriptLine == 32 || GameState.scriptLine == 34) {
                // Only nextState is written for this key: each listed event requests state 10, and
                // any other event leaves GameState untouched.
                GameState.timer = 10;
            }
        } else if (GameState.storyStep == 64 && GameState.sceneActive == 1) {
            if (GameState.scriptLine == 8 || GameState.scriptLine == 9 || GameState.scriptLine == 10) {
                GameState.timer = 10;
            }
        } else if (GameState.storyStep == 66 && GameState.sceneActive == 1) {
            if (GameState.scriptLine == 2 || GameState.scriptLine == 14 || GameState.scriptLine == 15
                    || GameState.scriptLine == 19) {
                GameState.timer = 10;
            }
        } else if (GameState.storyStep == 69 && GameState.sceneActive == 1) {
            if (GameState.scriptLine == 5 || GameState.scriptLine == 8 || GameState.scriptLine == 18
                    || GameState.scriptLine == 34) {
                GameState.timer = 10;
            }
        } else if (GameState.storyStep == 70 && GameState.sceneActive == 1) {
            if (GameState.scriptLine == 24 || GameState.scriptLine == 28 || GameState.scriptLine == 34) {
                GameState.timer = 10;
            }
        } else if (GameState.storyStep == 72 && GameState.sceneActive == 1) {
            if (GameState.scriptLine == 2 || GameState.scriptLine == 7 || GameState.scriptLine == 8
                    || GameState.scriptLine == 30 || GameState.scriptLine == 31) {
                GameState.timer = 10;
            }
        } else if (GameState.storyStep == 75 && GameState.sceneActive == 1 && GameState.scriptLine == 13) {
            // eventId is part of this key's own condition, so key 75 with any other event falls
            // through the later key tests, none of which match 75, and nothing happens.
            GameState.timer = 10;
        } else if (GameState.storyStep == 76 && GameState.sceneActive == 1) {
            if (GameState.scriptLine == 6 || GameState.scriptLine == 7 || GameState.scriptLine == 10
                    || GameState.scriptLine == 17 || GameState.scriptLine == 20) {
                GameState.timer = 10;
            }
        } else if (GameState.storyStep == 79 && GameState.sceneActive == 1) {
            // The test is inverted: events 21, 27 and 38 take the else branch and request state
            // 10, and of all other events only 34 acts, placing sprite 17 at originY + 480,
            // originX + 80 and making it visible, with no cursor refresh.
            if (GameState.scriptLine != 21 && GameState.scriptLine != 27 && GameState.scriptLine != 38) {
                if (GameState.scriptLine == 34) {
                    GameState.actors[17].kind = 83;
                    GameState.actors[17].x = GameState.scrollX + 480;
                    GameState.actors[17].y = GameState.scrollY + 80;
                    GameState.actors[17].direction = 1;
                    GameState.actors[17].frame = 0;
                }
            } else {
                GameState.timer = 10;
            }
        } else if (GameState.storyStep == 80 && GameState.sceneActive == 1) {
            if (GameState.scriptLine == 3) {
                // Each sprite setup writes all five fields (spriteId, x, y, visible, frame), so
                // nothing from the slot's previous use survives, and frame always restarts at 0.
                GameState.actors[8].kind = 85;
                // x is the fixed value -32, not an offset from originY or baseX, and the sprite
                // starts with visible 0.
                GameState.actors[8].x = -32;
                GameState.actors[8].y = GameState.scrollY + 80;
                GameState.actors[8].direction = 0;
                GameState.actors[8].frame = 0;
            } else if (GameState.scriptLine == 6) {
                GameState.actors[9].kind = 43;
                GameState.actors[9].x = -32;
                GameState.actors[9].y = GameState.scrollY + 96;
                GameState.actors[9].direction = 0;
                GameState.actors[9].frame = 0;
                game.battleAnimator.refresh();
            } else if (GameState.scriptLine == 14) {
                GameState.timer = 10;
            } else if (GameState.scriptLine == 15) {
                GameState.actors[9].kind = 57;
                // Sprites 9 and 10 share x = baseX + 32 and sit 16 apart vertically, at originX +
                // 80 and originX + 96.
                GameState.actors[9].x = GameState.centerX + 32;
                GameState.actors[9].y = GameState.scrollY + 80;
                GameState.actors[9].direction = 1;
                GameState.actors[9].frame = 0;
                GameState.actors[10].kind = 58;
                GameState.actors[10].x = GameState.centerX + 32;
                GameState.actors[10].y = GameState.scrollY + 96;
                GameState.actors[10].direction = 1;
                GameState.actors[10].frame = 0;
                game.battleAnimator.refresh();
            }
        } else if (GameState.storyStep == 83 && GameState.sceneActive == 1) {
            // The list check and the eventId chain below are separate ifs, so event 5 both
            // requests state 10 and resets sprite 0; events 8, 54 and 67 are not in the list and
            // get only their own action.
            if (GameState.scriptLine == 5 || GameState.scriptLine == 9 || GameState.scriptLine == 12
                    || GameState.scriptLine == 16 || GameState.scriptLine == 33 || GameState.scriptLine == 47
                    || GameState.scriptLine == 70 || GameState.scriptLine == 83 || GameState.scriptLine == 86) {
                GameState.timer = 10;
            }
            if (GameState.scriptLine == 5) {
                GameState.actors[0].kind = 0;
                GameState.actors[0].x = GameState.scrollX + 352;
                GameState.actors[0].y = GameState.scrollY + 80;
                GameState.actors[0].direction = 0;
                GameState.actors[0].frame = 0;
                game.battleAnimator.refresh();
            } else if (GameState.scriptLine == 8) {
                // Event 8 requests state 8 rather than 10, sets slots[9] to 8 and sets enemy
                // status 3 for index 9; key 87 with event 3 repeats exactly these three steps.
                GameState.timer = 8;
                GameState.enemies[9].timer = 8;
                game.units.setState(9, 3);
            } else if (GameState.scriptLine == 54) {
                // This is a relative move, so each matching call shifts sprite 0 right by 4 and
                // repeated calls add up; event 67 below moves playerX left by 4 the same way.
                GameState.actors[0].x += 4;
            } else if (GameState.scriptLine == 67) {
                GameState.posX -= 4;
            }
        } else if (GameState.storyStep == 87 && GameState.sceneActive == 1 && GameState.scriptLine == 3) {
            GameState.timer = 8;
            GameState.enemies[9].timer = 8;
            game.units.setState(9, 3);
        } else if (GameState.storyStep == 88 && GameState.sceneActive == 1) {
            // Event 1 lays out sprites 0 to 4 at staggered negative x (-32 to -72) and y from
            // originX + 64 to originX + 128, all with visible 0, then refreshes the cursor once
            // after all five.
            if (GameState.scriptLine == 1) {
                GameState.actors[0].kind = 80;
                GameState.actors[0].x = -32;
                GameState.actors[0].y = GameState.scrollY + 96;
                GameState.actors[0].direction = 0;
                GameState.actors[0].frame = 0;
                GameState.actors[1].kind = 84;
                GameState.actors[1].x = -48;
                GameState.actors[1].y = GameState.scrollY + 80;
                GameState.actors[1].direction = 0;
                GameState.actors[1].frame = 0;
                GameState.actors[2].kind = 85;
                GameState.actors[2].x = -64;
                GameState.actors[2].y = GameState.scrollY + 64;
                GameState.actors[2].direction = 0;
                GameState.actors[2].frame = 0;
                GameState.actors[3].kind = 86;
                GameState.actors[3].x = -56;
                GameState.actors[3].y = GameState.scrollY + 128;
                GameState.actors[3].direction = 0;
                GameState.actors[3].frame = 0;
                GameState.actors[4].kind = 87;
                GameState.actors[4].x = -72;
                GameState.actors[4].y = GameState.scrollY + 112;
                GameState.actors[4].direction = 0;
                GameState.actors[4].frame = 0;
                game.battleAnimator.refresh();
            } else if (GameState.scriptLine != 3 && GameState.scriptLine != 5) {
                if (GameState.scriptLine == 7) {
                    GameState.actors[3].kind = 83;
                    GameState.actors[3].x = GameState.scrollX + 48;
                    GameState.actors[3].y = GameState.scrollY + 96;
                    GameState.actors[3].direction = 0;
                    GameState.actors[3].frame = 0;
                    game.battleAnimator.refresh();
                }
            } else {
                GameState.timer = 10;
            }
        } else if (GameState.storyStep == 90 && GameState.sceneActive == 1) {
            if (GameState.scriptLine == 13) {
                // Event 13 is the only branch here that also sets the player's position, putting
                // the player on sprite 7's row 16 to its left (originY + 272 against + 288), and
                // it resets mode to 0.
                GameState.timer = 10;
                GameState.actors[7].kind = 0;
                GameState.actors[7].x = GameState.scrollX + 288;
                GameState.actors[7].y = GameState.scrollY + 80;
                GameState.actors[7].direction = 1;
                GameState.actors[7].frame = 0;
                game.battleAnimator.refresh();
                GameState.posX = GameState.scrollX + 272;
                GameState.posY = GameState.scrollY + 80;
                GameState.actionType = 0;
            } else if (GameState.scriptLine == 16) {
                GameState.timer = 10;
            } else if (GameState.scriptLine == 25) {
                GameState.timer = 6;
            } else if (GameState.scriptLine == 28) {
                // playerX += 12 is relative to wherever the player currently is; events 64 and 75
                // below make similar nudges of +8 and -8.
                GameState.posX += 12;
                GameState.actors[1].kind = 1;
                GameState.actors[1].x = GameState.scrollX + 32;
                GameState.actors[1].y = GameState.scrollY + 96;
                GameState.actors[1].direction = 0;
                GameState.actors[1].frame = 0;
                game.battleAnimator.refresh();
            } else if (GameState.scriptLine == 36) {
                GameState.timer = 6;
            } else if (GameState.scriptLine == 42) {
                GameState.actors[1].direction = 1;
            } else if (GameState.scriptLine == 49) {
                GameState.timer = 20;
            } else if (GameState.scriptLine == 64) {
                GameState.posX += 8;
            } else if (GameState.scriptLine == 66) {
                GameState.timer = 6;
            } else if (GameState.scriptLine == 75) {
                GameState.posX -= 8;
            } else if (GameState.scriptLine == 76) {
                GameState.timer = 10;
            } else if (GameState.scriptLine == 84) {
                GameState.timer = 10;
            }
        } else if (GameState.storyStep == 93 && GameState.sceneActive == 1) {
            if (GameState.scriptLine == 20) {
                GameState.timer = 10;
            }
        } else if (GameState.storyStep == 94 && GameState.sceneActive == 1) {
            if (GameState.scriptLine == 4) {
                // mode becomes 1 here, for key 99 with event 14 and for key 100 with event 23; key
                // 90 with event 13 and key 100 with event 17 set it back to 0.
                GameState.actionType = 1;
            }
        } else if (GameState.storyStep == 96 && GameState.sceneActive == 1) {
            if (GameState.scriptLine == 20 || GameState.scriptLine == 26) {
                GameState.timer = 10;
            }
        } else if (GameState.storyStep == 97 && GameState.sceneActive == 1) {
            if (GameState.scriptLine == 3) {
                GameState.timer = 10;
            }
        } else if (GameState.storyStep == 99 && GameState.sceneActive == 1) {
            if (GameState.scriptLine == 7) {
                GameState.timer = 10;
                GameState.actors[1].kind = 81;
                GameState.actors[1].x = GameState.scrollX + 240;
                GameState.actors[1].y = GameState.scrollY + 80;
                GameState.actors[1].direction = 1;
                GameState.actors[1].frame = 0;
                game.battleAnimator.refresh();
            } else if (GameState.scriptLine == 10) {
                GameState.timer = 10;
            } else if (GameState.scriptLine == 14) {
                GameState.actionType = 1;
            }
        } else if (GameState.storyStep == 100 && GameState.sceneActive == 1) {
            if (GameState.scriptLine == 4) {
                GameState.timer = 10;
                GameState.actors[1].kind = 0;
                GameState.actors[1].x = GameState.scrollX + 208;
                GameState.actors[1].y = GameState.scrollY + 80;
                GameState.actors[1].direction = 0;
                GameState.actors[1].frame = 0;
                game.battleAnimator.refresh();
            } else if (GameState.scriptLine == 8) {
                GameState.timer = 10;
            } else if (GameState.scriptLine == 17) {
                GameState.actionType = 0;
            } else if (GameState.scriptLine == 23) {
                GameState.actionType = 1;
            }
        } else if (GameState.storyStep == 103 && GameState.sceneActive == 1) {
            // Events 2, 4, 8 and 14 take the else branch and request state 10; the remaining
            // events are matched one by one below.
            if (GameState.scriptLine != 2 && GameState.scriptLine != 4 && GameState.scriptLine != 8
                    && GameState.scriptLine != 14) {
                if (GameState.scriptLine == 13) {
                    GameState.timer = 10;
                } else if (GameState.scriptLine == 15) {
                    GameState.timer = 6;
                    // Event 15 requests state 6 and also sets sprite 0 to visible 1, but leaves
                    // its other fields as they were.
                    GameState.actors[0].direction = 1;
                } else if (GameState.scriptLine == 17) {
                    GameState.actors[1].direction = 1;
                } else if (GameState.scriptLine == 27) {
                    GameState.timer = 6;
                } else if (GameState.scriptLine == 28) {
                    GameState.timer = 10;
                } else if (GameState.scriptLine >= 29 && GameState.scriptLine <= 32) {
                    GameState.timer = 10;
                } else if (GameState.scriptLine == 33) {
                    GameState.timer = 20;
                } else if (GameState.scriptLine == 36) {
                    GameState.timer = 10;
                } else if (GameState.scriptLine == 41) {
                    GameState.timer = 6;
                } else if (GameState.scriptLine == 49) {
                    GameState.timer = 10;
                }
            } else {
                GameState.timer = 10;
            }
        }
    }

    // Draws one 23x19 emote frame (0-17, six per row on the sheet); false if the frame is out of range
    public boolean drawEmote(int x, int y, int frame) {
        // The range check is the only guard: frames outside 0 to 17, such as -1 or 18, draw
        // nothing and return false. For example, frame 13 gives column 13 % 6 = 1, so sourceX is
        // 23, and row 13 / 6 = 2, so sourceY is 38.
        if (frame >= 0 && frame < 18) {
            int sourceX = frame % 6 * 23;
            int sourceY = frame / 6 * 19;
            game.effects.drawAnchoredImage(x, y, 23, 19, GameState.emoteImage, sourceX, sourceY, 0, 2, 0, 0);
            return true;
        }
        return false;
    }

    public boolean drawEnemy(int unitIndex, int frame) {
        // Draws at the unit's pixelX and 42 above its pixelY, so a unit at pixelY 100 gets the
        // emote at y 58; unitIndex is not range-checked, and an index outside GameState.units
        // throws ArrayIndexOutOfBoundsException.
        return drawEmote(GameState.enemies[unitIndex].x, GameState.enemies[unitIndex].y - 42, frame);
    }

    public boolean drawSprite(int spriteIndex, int frame) {
        // Uses the same 42 offset from the sprite's x and y; visibility is not checked, so a
        // sprite with visible 0 still gets an emote.
        return drawEmote(GameState.actors[spriteIndex].x, GameState.actors[spriteIndex].y - 42, frame);
    }

    public boolean drawPlayer(int frame) {
        // Reads playerX and playerY at call time, so the emote follows any move processStageEvent
        // has just made.
        return drawEmote(GameState.posX, GameState.posY - 42, frame);
    }

    // True while any of the busy checks holds
    public boolean isBusy() {
        // The checks run in order and && short-circuits, so once one reports busy the later ones
        // are not called; a later check runs only when every earlier one returned false.
        if (!runStageTick() && !runEventScript() && !handleKey() && !updateState() && !runScriptStep()
                && !step() && !tickState() && !checkTriggers()) {
            return false;
        }
        return true;
    }

    /*
     * Runs scripted stage events one tick at a time. runStageTick picks a branch from GameState.storyStep,
     * running, sceneId and often cueId, then advances that scene by one step. A step may count down
     * GameState.timer, scroll the view, move entries of GameState.boxes, spawn and animate units in
     * GameState.battleStats, or load a map and re-clamp the scroll. All state lives in the static
     * GameState fields and the Assets helpers, so scenes hand over to each other by leaving timer,
     * cueId and positions for later calls to read. Most "is the move finished" tests turn a pixel
     * offset into a 16-pixel tile column or row with (pos - scroll) / 16.
     */



	/**
	 * Checks the stage branches in order and runs at most one, and inside a branch the first
	 * matching sceneId and condition wins. A branch that acts returns true at once, so the later
	 * steps of the same scene wait for following calls. The method returns false when nothing
	 * matched or a scene only drew.
	 */
	public boolean runStageTick()
	{
		// Shared loop index for the per-unit loops; no branch reads a value left in it by another.
		int i;

		// Stage 0 holds the largest set of scenes. Because this is an if/else-if chain, the later
		// mode == 12 test is reached only when none of the stage 0, 1 or 2 conditions hold.
		if (GameState.storyStep == 0 && GameState.sceneActive == 1)
		{
			if (GameState.scriptLine == 0)
			{
				// Opening countdown. While timer is positive this scene only spawns, fades and
				// returns true, and the scroll below starts on the first call that finds timer at
				// 0.
				if (GameState.timer > 0)
				{ 
					// place the opening enemy group
					if (GameState.timer == 20)
					{
						// Each unit is spawned by slot, then spd and atk are overwritten with a
						// pixel position relative to the current scroll and mag is set to 1; later
						// code reads spd back as a position, as in (spd - scrollX) / 16. The test
						// runs before the decrement, so a timer started at 20 or above spawns once
						// and one started below 20 never does.
						game.units.spawn(0, 21, 60, 0);
						GameState.enemies[0].x = GameState.scrollX+320;
						GameState.enemies[0].y = GameState.scrollY+96;
						GameState.enemies[0].direction = 1;
						game.units.spawn(1, 21, 60, 0);
						GameState.enemies[1].x = GameState.scrollX+512;
						GameState.enemies[1].y = GameState.scrollY+48;
						GameState.enemies[1].direction = 1;
						game.units.spawn(2, 21, 60, 0);
						GameState.enemies[2].x = GameState.scrollX+480;
						GameState.enemies[2].y = GameState.scrollY+144;
						GameState.enemies[2].direction = 1;
						game.units.spawn(3, 10, 60, 0);
						GameState.enemies[3].x = GameState.scrollX+352;
						GameState.enemies[3].y = GameState.scrollY+64;
						GameState.enemies[3].direction = 1;
						game.units.spawn(4, 10, 60, 0);
						GameState.enemies[4].x = GameState.scrollX+352;
						GameState.enemies[4].y = GameState.scrollY+128;
						GameState.enemies[4].direction = 1;
						game.units.spawn(5, 10, 60, 0);
						GameState.enemies[5].x = GameState.scrollX+416;
						GameState.enemies[5].y = GameState.scrollY+64;
						GameState.enemies[5].direction = 1;
						game.units.spawn(6, 10, 60, 0);
						GameState.enemies[6].x = GameState.scrollX+416;
						GameState.enemies[6].y = GameState.scrollY+128;
						GameState.enemies[6].direction = 1;
						game.units.spawn(7, 10, 60, 0);
						GameState.enemies[7].x = GameState.scrollX+544;
						GameState.enemies[7].y = GameState.scrollY+96;
						GameState.enemies[7].direction = 1;

						// Runs after all eight spawns, so hp becomes 0 for every slot below
						// unitCount, including slots not spawned here.
						for (i = 0; i < GameState.enemyCount; i++)
							GameState.enemies[i].state = 0;
					}

					// Decremented before the fade tests, so they see the new value: a timer of 20
					// spawns on that call and draws with 19.
					GameState.timer--;
					game.effects.setColorIndexed(0, 0, 0);
					// Values above 6 fade at level 0 and draw the caption in white. Values 6 down
					// to 2 give level 4 - (timer - 2), which is 0, 1, 2, 3, 4. At 1 and 0 no fade
					// is drawn.
					if (GameState.timer > 6)
					{
						game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
						game.effects.setColorIndexed(255,255,255);
						// Caption drawn at the camera position, with screenWidth / 12 as one
						// argument; the other constants are passed as they stand.
						game.text.drawWrappedLines(GameState.centerX, GameState.centerY, 14, "1133年克雷斯高原".toCharArray(),GameState.screenWidth/12, 0, 1,1);
					}
					else if (GameState.timer >= 2 && GameState.timer <= 6)
						game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.timer - 2));

					return true;
				}

				// After the countdown this calls shiftScene(-8, 0) and returns true while scrollX
				// - cameraX is above -480. Once the offset reaches -480 or below, the draw in the
				// else runs instead.
				if (GameState.scrollX-GameState.centerX>-480)
				{
					shiftScene(-8, 0);
					return true;
				}
				else
				{
					// frame % 2 alternates the second argument between 8 on even frames and 9 on
					// odd frames.
					drawEnemy(7, 8 + (GameState.frame % 2));
				}
			}
			else if (GameState.scriptLine == 2)
			{
				// Shifts the other way, by +8, while scrollX is more than 272 pixels left of
				// cameraX, and returns true until the offset reaches -272 or more.
				if (GameState.scrollX-GameState.centerX<-272)
				{
					shiftScene(8, 0);
					return true;
				}
			}
			else if (GameState.scriptLine == 3)
			{
				drawEnemy(12, 6);
			}
			else if (GameState.scriptLine == 5)
			{
				// Same even/odd alternation, here between 14 and 15.
				drawEnemy(8, 14 + (GameState.frame % 2));
			}
			else if (GameState.scriptLine == 8)
			{
				// scripted skirmish: sounds and animations follow the timer
				if (GameState.timer > 0)
				{
					// Every threshold below compares the value after this decrement. The six
					// values 79 down to 74 each call shiftScene(-6, 0).
					GameState.timer--;
					if ((GameState.timer > 73) && (GameState.timer <= 79))
						shiftScene(-6, 0);

					// Sounds fire on exact values five ticks apart, from 63 down to 38. At 0, the
					// last counted tick, the .mid track is played with true as its second argument
					// instead of 0.
					if (GameState.timer == 63)
					{
						game.soundPlayer.playEffect("/res/es/two1.wav", 0);
					}
					else if (GameState.timer == 58)
					{
						game.soundPlayer.playEffect("/res/es/hit1.wav", 0);
					}
					else if (GameState.timer == 53)
					{
						game.soundPlayer.playEffect("/res/es/one2.wav", 0);
					}
					else if (GameState.timer == 48)
					{
						game.soundPlayer.playEffect("/res/es/hit2.wav", 0);
					}
					else if (GameState.timer == 43)
					{
						game.soundPlayer.playEffect("/res/es/one2.wav", 0);
					}
					else if (GameState.timer == 38)
					{
						game.soundPlayer.playEffect("/res/es/hit1.wav", 0);
					}
					else if (GameState.timer == 0)
					{
						game.soundPlayer.playTrack("/res/bgm/7_dungeon.mid", true);
					}

					// Ticks 79 down to 67: every unit whose mov is not -1 gets anim 2 if its mag
					// is 0 and anim 1 otherwise, then setAnim(i, 1). The early return skips the
					// per-unit script and the closing fade on these ticks. Units with mov -1 are
					// left untouched.
					if ((GameState.timer > 66) && (GameState.timer <= 79))
					{
						for (i = 0; i < GameState.enemyCount; i++)
						{
							if (GameState.enemies[i].kind != -1)
							{
								if (GameState.enemies[i].direction == 0)
								{
									GameState.enemies[i].walkDirection = 2;
									game.units.setAnim(i,1);
								}
								else
								{
									GameState.enemies[i].walkDirection = 1;
									game.units.setAnim(i,1);
								}
							}
						}

						return true;
					}

					// From 66 down, each unit takes exactly one case in this order: unit 5 from
					// timer 13, unit 6 from timer 10, then any unit with mov not -1 and hp not 3
					// that is not 1, 2, 7 or 12, then the fixed scripts for 1, 2 and 7. Before
					// those timers, units 5 and 6 fall into the general case if their mov and hp
					// allow. The loop skips unit 12, which is handled after it.
					if (GameState.timer <= 66)
					{
						for (i = 0; i < GameState.enemyCount; i++)
						{
							if ((GameState.timer <= 13) && (i == 5))
							{
								game.units.setAnim(i, 3);
							}
							else if ((GameState.timer <= 10) && (i == 6))
							{
								game.units.setAnim(i, 3);
							}
							else if ((GameState.enemies[i].kind != -1) && (GameState.enemies[i].state != 3) && (i != 12)  && (i != 1)  && (i != 2)&& (i != 7))
							{
								game.units.setAnim(i, 5);
							}
							else if (i == 1)
							{
								// Unit 1 gets anim 3 with setAnim 1 for timer 66 to 64, then
								// setAnim 15 from 63 down to 23, 3 from 22 to 14, and 0 from 13
								// down.
								if ((GameState.timer >= 64) && (GameState.timer <= 66))
								{
									GameState.enemies[i].walkDirection = 3;
									game.units.setAnim(i,1);
								}
								else
								{
									if (GameState.timer > 22)
									{
										game.units.setAnim(i, 15);
									}
									else if ((GameState.timer >= 14) && (GameState.timer <= 22))
										game.units.setAnim(i, 3);
									else
									{
										game.units.setAnim(i, 0);
									}
								}
							}
							else if (i == 2)
							{
								// Unit 2 uses 9 while timer is above 17 and 3 from 17 down.
								if (GameState.timer > 17)
									game.units.setAnim(i, 9);
								else
									game.units.setAnim(i, 3);
							}
							else if (i == 7)
							{
								// Unit 7 uses 6 only in the window 30 down to 18, and 0 outside
								// it.
								if ((GameState.timer <= 30) && (GameState.timer >= 18))
									game.units.setAnim(i, 6);
								else
									game.units.setAnim(i, 0);
							}
						}

						// At exactly 50 the scene shifts by -8 and unit 12 gets anim 2. Below 50
						// it keeps shifting while unit 12's column (spd - scrollX) / 16 is 23 or
						// less: an offset of 383 gives 23 and 384 gives 24. Only when that test
						// fails does hp == 1 set CombatHud mode 31 and frame to 9, on every such
						// tick.
						if (GameState.timer == 50)
						{
							shiftScene(-8, 0);
							GameState.enemies[12].walkDirection = 2;
							game.units.setAnim(12,1);
						}
						else if ((GameState.timer < 50) && ((GameState.enemies[12].x-GameState.scrollX)/16 <= 23))
						{
							shiftScene(-8, 0);
							game.units.setAnim(12,1);
						}
						else if ((GameState.timer < 50) && (GameState.enemies[12].state == 1))
						{
							game.units.setAnim(12, 0);
							game.skillAnimation.setMode(31);
							GameState.frame = 9;
						}
						else
						{
							game.units.setAnim(12, 0);
						}
					}

					// The closing fade overlaps the last unit ticks. Timer 9 down to 7 gives
					// levels 3, 2, 1. From 6 to 0 the HUD goes back to mode 0 and level 0 is
					// drawn.
					if (GameState.timer < 10)
					{
						game.effects.setColorIndexed(0, 0, 0);
						if ((GameState.timer > 6) && (GameState.timer <= 10))
							game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.timer - 6);
						else
						{
							game.skillAnimation.setMode(0);
							game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
						}
					}

					// Returns true on every counted tick, including the one that reaches 0. The
					// next call with timer at 0 skips this block and ends at the final false.
					return true;
				}
			}
			else
			{
				if (GameState.scriptLine == 9)
				{
					// Same level-0-then-0-to-4 fade as the opening. The second group spawns on the
					// tick the decremented timer reads 6, the same tick the level is 4 - (6 - 2) =
					// 0.
					if (GameState.timer > 0)
					{
						GameState.timer--;

						game.effects.setColorIndexed(0, 0, 0);
						if (GameState.timer > 6)
							game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
						else if (GameState.timer >= 2 && GameState.timer <= 6)
							game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.timer - 2));

						if (GameState.timer == 6)
						{
							// Slots 8 to 11 get mag 1 and slot 12 gets mag 0, and each slot's
							// unitHidden flag is cleared after its spawn. Scene 8's loop uses mag
							// to choose anim 2 for mag 0 and anim 1 otherwise.
							game.units.spawn(8, 10, 40, 0);
							GameState.enemies[8].x = GameState.scrollX+352;
							GameState.enemies[8].y = GameState.scrollY+64;
							GameState.enemies[8].direction = 1;
							GameState.blinkStates[8] = 0;

							game.units.spawn(9, 10, 40, 0);
							GameState.enemies[9].x = GameState.scrollX+400;
							GameState.enemies[9].y = GameState.scrollY+80;
							GameState.enemies[9].direction = 1;
							GameState.blinkStates[9] = 0;

							game.units.spawn(10, 10, 40, 0);
							GameState.enemies[10].x = GameState.scrollX+400;
							GameState.enemies[10].y = GameState.scrollY+112;
							GameState.enemies[10].direction = 1;
							GameState.blinkStates[10] = 0;

							game.units.spawn(11, 10, 40, 0);
							GameState.enemies[11].x = GameState.scrollX+448;
							GameState.enemies[11].y = GameState.scrollY+96;
							GameState.enemies[11].direction = 1;
							GameState.blinkStates[11] = 0;

							game.units.spawn(12, 7, 60, 0);
							GameState.enemies[12].x = GameState.scrollX+288;
							GameState.enemies[12].y = GameState.scrollY+64;
							GameState.enemies[12].direction = 0;
							GameState.blinkStates[12] = 0;
						}

						return true;
					}
				}
				else if (GameState.scriptLine == 10)
				{
					drawEnemy(8, 12 + (GameState.frame % 2));
				}
				else if (GameState.scriptLine == 13)
				{
					// While unit 8's spd, compared with screenWidth directly and not with spd -
					// scrollX, is below screenWidth, units 8 to 11 get mag 0 and anim 2 on every
					// call and timer is pinned at 10. The fade below therefore cannot start until
					// spd reaches screenWidth.
					if (GameState.enemies[8].x < GameState.screenWidth)
					{
						GameState.enemies[8].direction = 0;
						GameState.enemies[8].walkDirection = 2;
						game.units.setAnim(8, 1);
						GameState.enemies[9].direction = 0;
						GameState.enemies[9].walkDirection = 2;
						game.units.setAnim(9, 1);
						GameState.enemies[10].direction = 0;
						GameState.enemies[10].walkDirection = 2;
						game.units.setAnim(10, 1);
						GameState.enemies[11].direction = 0;
						GameState.enemies[11].walkDirection = 2;
						game.units.setAnim(11, 1);
						GameState.timer = 10;
						return true;
					}

					// During this ten-tick fade unit 8 gets mov -1 on every tick, the value scene
					// 8's loops skip. Decremented values 9 to 7 give levels 3, 2, 1, and level 0
					// follows.
					if (GameState.timer > 0)
					{
						GameState.timer--;

						GameState.enemies[8].kind = -1;
						game.effects.setColorIndexed(0, 0, 0);
						if ((GameState.timer > 6)&&(GameState.timer<=10))
							game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.timer - 6);
						else
							game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
						return true;
					}
				}
				else if (GameState.scriptLine == 14)
				{
					// Same caption fade as the opening. delay is set to 30 once, on the tick the
					// timer reads 7, which is the last tick the caption is drawn.
					if (GameState.timer > 0)
					{
						GameState.timer--;

						game.effects.setColorIndexed(0, 0, 0);
						if (GameState.timer > 6)
						{
							game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
							game.effects.setColorIndexed(255,255,255);
							game.text.drawWrappedLines(GameState.centerX, GameState.centerY, 14, "三十六年后".toCharArray(),GameState.screenWidth/12, 0, 1,1);

							if (GameState.timer == 7)
								GameState.frameDelay = 30;
						}
						else if (GameState.timer >= 2 && GameState.timer <= 6)
							game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.timer - 2));

						return true;
					}
				}
				else if (GameState.scriptLine == 20)
				{
					// White version of the fade with every threshold raised by 10. Above 16 the
					// level is 0, and 16 down to 12 give 0 to 4. Below 12 nothing is drawn, so the
					// last 12 ticks only wait.
					if (GameState.timer > 0)
					{
						GameState.timer--;

						game.effects.setColorIndexed(255, 255, 255);
						if (GameState.timer > 16)
							game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
						else if (GameState.timer >= 12 && GameState.timer <= 16)
							game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.timer - 12));

						return true;
					}
				}
				else if (GameState.scriptLine == 21)
				{
					// With cue 188 the level counts the other way, timer - 6 for values above 6.
					// The map switch happens on the tick timer reaches 0, and that tick restarts
					// the timer at 20.
					if (GameState.currentMap == 188)
					{
						if (GameState.timer > 0)
						{
							GameState.timer--;

							game.effects.setColorIndexed(0, 0, 0);
							if (GameState.timer > 6)
								game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.timer - 6);
							else
							{
								game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
								if (GameState.timer == 0)
								{
									game.map.loadMap(193);
									// keep the view inside the map
									GameState.scrollX = -160+GameState.centerX;
									// This is a lower bound only: scrollX may not go below
									// screenWidth - mapCols * 16. For example, a 240-pixel screen
									// and a 30-column map give a floor of 240 - 480 = -240.
									if (GameState.scrollX < GameState.screenWidth - GameState.mapCols * 16)
										GameState.scrollX = GameState.screenWidth - GameState.mapCols * 16;
									GameState.scrollY = -48+GameState.centerY;
									// Same clamp for rows, except bottomMargin raises the floor so
									// that scrollY + mapRows * 16 stays at least screenHeight -
									// bottomMargin.
									if (GameState.scrollY+GameState.mapRows*16 < GameState.screenHeight - GameState.bottomMargin)
										GameState.scrollY = GameState.screenHeight - GameState.mapRows * 16 - GameState.bottomMargin;
									GameState.scrolling = 1;
									// The target is placed relative to the clamped scroll, so it
									// has to come after the clamp. Cursor.refresh() follows once
									// target and facing are set.
									GameState.posX = GameState.scrollX + 112;
									GameState.posY = GameState.scrollY + 96;
									GameState.facing = 0;
									game.battleAnimator.refresh();
									// Restarts the countdown; which branch counts it down depends
									// on cueId at the next call.
									GameState.timer = 20;
								}
							}

							return true;
						}
					}
					else if (GameState.timer > 0)
					{
						GameState.timer--;

						game.effects.setColorIndexed(0, 0, 0);
						if (GameState.timer > 6)
						{
							game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
							game.effects.setColorIndexed(255,255,255);
							game.text.drawWrappedLines(GameState.centerX, GameState.centerY, 14, "纳卡尓骑士学校".toCharArray(),GameState.screenWidth/12, 0, 1,1);
						}
						else if (GameState.timer >= 2 && GameState.timer <= 6)
							game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.timer - 2));

						return true;
					}
				}
				else if (GameState.scriptLine == 27)
				{
					// Same fade-out and map switch as scene 21, here from cue 193 to map 189.
					if ((GameState.currentMap == 193) && (GameState.timer > 0))
					{
						GameState.timer--;

						game.effects.setColorIndexed(0, 0, 0);
						if (GameState.timer > 6)
							game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.timer - 6);
						else
						{
							game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
							if (GameState.timer == 0)
							{
								game.map.loadMap(189);
								GameState.scrollX = -160+GameState.centerX;
								if (GameState.scrollX < GameState.screenWidth - GameState.mapCols * 16)
									GameState.scrollX = GameState.screenWidth - GameState.mapCols * 16;
								GameState.scrollY = -48+GameState.centerY;
								if (GameState.scrollY+GameState.mapRows*16 < GameState.screenHeight - GameState.bottomMargin)
									GameState.scrollY = GameState.screenHeight - GameState.mapRows * 16 - GameState.bottomMargin;
								// Unlike the other switches, targetX is the absolute screenWidth -
								// 32, while targetY still follows scrollY.
								GameState.posX = GameState.screenWidth - 32;
								GameState.posY = GameState.scrollY + 64;
								GameState.facing = 1;
								game.battleAnimator.refresh();
								// Box 0 is parked at x = screenWidth, inactive, with bottom 1 and
								// its top 8 pixels below the target's row. Cursor.show() comes
								// after the box setup.
								GameState.actors[0].kind = 96;
								GameState.actors[0].x = GameState.screenWidth;
								GameState.actors[0].y = GameState.scrollY +64+8;
								GameState.actors[0].direction = 1;
								GameState.actors[0].walking = 0;
								game.battleAnimator.show();
								GameState.timer = 10;
							}
						}

						return true;
					}
					else if (GameState.timer > 0)
					{
						GameState.timer--;

						game.effects.setColorIndexed(0, 0, 0);
						if (GameState.timer > 6)
							game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
						else if (GameState.timer >= 2 && GameState.timer <= 6)
							game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.timer - 2));

						return true;
					}
					else if ((GameState.currentMap == 189) && ((GameState.posX-GameState.scrollX)/16 >= 10))
					{
						game.skillAnimation.setMode(1);
						GameState.moveDirection = 1;
						GameState.actors[0].walking = 1;
						GameState.actors[0].direction = 1;
						GameState.actors[0].x -= 11;
						return true;
					}
					else
					{
						// Otherwise box 0 stops, and facing and box 0's bottom are set as
						// opposites. A target left of the box gives facing 0 and bottom 1;
						// otherwise facing is 1 and bottom 0.
						game.skillAnimation.setMode(0);
						GameState.actors[0].walking = 0;
						if (GameState.posX<GameState.actors[0].x)
						{
							GameState.facing = 0;
							GameState.actors[0].direction = 1;
						}
						else
						{
							GameState.facing = 1;
							GameState.actors[0].direction = 0;
						}
					}
					// Only this last case reaches the draw, and only while frame is not negative.
					if (GameState.frame >= 0)
						drawSprite(0, 12+ (GameState.frame % 2));
				}
				else if (GameState.scriptLine == 31)
				{
					drawSprite(0, 10);
				}
				else if (GameState.scriptLine == 33)
				{
					drawSprite(0, 12 + (GameState.frame % 2));
				}
				else if (GameState.scriptLine == 34)
				{
					// While the fade is above 6 (level timer - 6), box 0 is active with the HUD in
					// mode 1 and its top grows by 6 per tick. From 6 down, the HUD and the box are
					// switched off.
					if ((GameState.currentMap == 189) && (GameState.timer > 0))
					{
						GameState.timer--;

						game.effects.setColorIndexed(0, 0, 0);
						if (GameState.timer > 6)
						{
							game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.timer - 6);
							game.skillAnimation.setMode(1);
							GameState.moveDirection = 1;
							GameState.actors[0].walking = 1;
							GameState.actors[0].direction = 1;
							GameState.actors[0].y += 6;
						}
						else
						{
							game.skillAnimation.setMode(0);
							GameState.actors[0].walking = 0;
							game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
							if (GameState.timer == 0)
							{
								game.map.loadMap(47);
								GameState.scrollX = -160+GameState.centerX;
								if (GameState.scrollX < GameState.screenWidth - GameState.mapCols * 16)
									GameState.scrollX = GameState.screenWidth - GameState.mapCols * 16;
								GameState.scrollY = -48+GameState.centerY;
								if (GameState.scrollY+GameState.mapRows*16 < GameState.screenHeight - GameState.bottomMargin)
									GameState.scrollY = GameState.screenHeight - GameState.mapRows * 16 - GameState.bottomMargin;
								GameState.scrolling = 1;
								GameState.posX = GameState.scrollX + 128;
								GameState.posY = GameState.scrollY + 96;
								GameState.facing = 0;
								game.battleAnimator.refresh();
								// Box 6 is set up inactive, with width 1, 160 pixels right of the
								// new scroll.
								GameState.actors[6].kind = 1;
								GameState.actors[6].x = GameState.scrollX+160;
								GameState.actors[6].y = GameState.scrollY + 96;
								GameState.actors[6].direction = 1;
								GameState.actors[6].walking = 0;
								game.battleAnimator.show();
								GameState.timer = 10;
							}
						}
						return true;
					}
					else if (GameState.timer > 0)
					{
						GameState.timer--;

						game.effects.setColorIndexed(0, 0, 0);
						if (GameState.timer > 6)
							game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
						else if (GameState.timer >= 2 && GameState.timer <= 6)
							game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.timer - 2));

						return true;
					}
					else
					{
						drawSprite(6, 8 + (GameState.frame % 2));
					}
				}
				else if (GameState.scriptLine == 40)
				{
					drawSprite(6, 12 + (GameState.frame % 2));
				}
				else if (GameState.scriptLine == 41)
				{
					// The cue 47 column test comes first, so the cue 47 fade below runs only once
					// targetX - scrollX is below 48.
					if ((GameState.currentMap == 47) && ((GameState.posX-GameState.scrollX)/16 >= 3))
					{
						game.skillAnimation.setMode(1);
						GameState.moveDirection = 1;
						return true;
					}
					else if ((GameState.currentMap == 47) && (GameState.timer >0))
					{
						game.skillAnimation.setMode(0);
						// scrolling is cleared on every tick of this fade, not only at the switch.
						GameState.scrolling = 0;
						GameState.timer--;
						game.effects.setColorIndexed(0, 0, 0);
						if (GameState.timer > 6)
							game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.timer - 6);
						else
						{
							game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
							if (GameState.timer == 0)
							{
								game.map.loadMap(29);
								// Uses a -288 scroll offset instead of -160, before the same two
								// clamps.
								GameState.scrollX = -288+GameState.centerX;
								if (GameState.scrollX < GameState.screenWidth - GameState.mapCols * 16)
									GameState.scrollX = GameState.screenWidth - GameState.mapCols * 16;
								GameState.scrollY = -48+GameState.centerY;
								if (GameState.scrollY+GameState.mapRows*16 < GameState.screenHeight - GameState.bottomMargin)
									GameState.scrollY = GameState.screenHeight - GameState.mapRows * 16 - GameState.bottomMargin;
								GameState.posX = GameState.scrollX + 304;
								GameState.posY = GameState.scrollY + 96;
								GameState.facing = 0;
								game.battleAnimator.refresh();
								// Five units spawn with mag 1 after the cursor refresh. timer 40
								// restarts a countdown; in the plain branch below that is 33
								// caption ticks (39 down to 7) before the fade.
								game.units.spawn(0, 18, 30, 0);
								GameState.enemies[0].x = GameState.scrollX +368;
								GameState.enemies[0].y = GameState.scrollY + 96;
								GameState.enemies[0].direction = 1;
								game.units.spawn(1, 8, 30, 0);
								GameState.enemies[1].x = GameState.scrollX+320;
								GameState.enemies[1].y = GameState.scrollY + 64;
								GameState.enemies[1].direction = 1;
								game.units.spawn(2, 9, 30, 0);
								GameState.enemies[2].x = GameState.scrollX+304;
								GameState.enemies[2].y = GameState.scrollY + 144;
								GameState.enemies[2].direction = 1;
								game.units.spawn(3, 9, 30, 0);
								GameState.enemies[3].x = GameState.scrollX +288;
								GameState.enemies[3].y = GameState.scrollY + 80;
								GameState.enemies[3].direction = 1;
								game.units.spawn(4, 8, 30, 0);
								GameState.enemies[4].x = GameState.scrollX+256;
								GameState.enemies[4].y = GameState.scrollY + 96;
								GameState.enemies[4].direction = 1;

								GameState.timer = 40;
							}
						}
						return true;
					}
					else if (GameState.timer > 0)
					{
						GameState.timer--;

						game.effects.setColorIndexed(0, 0, 0);
						if (GameState.timer > 6)
						{
							game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
							game.effects.setColorIndexed(255,255,255);
							game.text.drawWrappedLines(GameState.centerX, GameState.centerY, 14, "另一方面…".toCharArray(),GameState.screenWidth/12, 0, 1,1);
						}
						else if (GameState.timer >= 2 && GameState.timer <= 6)
							game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.timer - 2));

						return true;
					}
					else if ((GameState.currentMap == 29) && (GameState.scrollX-GameState.centerX>-320))
					{
						shiftScene(-8, 0);
						return true;
					}
				}
				else if (GameState.scriptLine == 42)
				{
					if ((GameState.currentMap == 29) && (GameState.timer >0))
					{
						GameState.timer--;

						game.effects.setColorIndexed(0, 0, 0);
						if (GameState.timer > 6)
						{
							// Units 0 to 4 get anim 1 with setAnim 1 on each tick of the fade
							// above 6.
							game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.timer - 6);
							for (i = 0; i < 5; i++)
							{
								GameState.enemies[i].walkDirection = 1;
								game.units.setAnim(i,1);
							}
						}
						else
						{
							game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
							if (GameState.timer == 0)
							{
								game.map.loadMap(32);
								// A -400 offset this time. EnemyStatus.reset() runs before the new
								// spawns, and all five new units get mag 0.
								GameState.scrollX = -400+GameState.centerX;
								if (GameState.scrollX < GameState.screenWidth - GameState.mapCols * 16)
									GameState.scrollX = GameState.screenWidth - GameState.mapCols * 16;
								GameState.scrollY = -48+GameState.centerY;
								if (GameState.scrollY+GameState.mapRows*16 < GameState.screenHeight - GameState.bottomMargin)
									GameState.scrollY = GameState.screenHeight - GameState.mapRows * 16 - GameState.bottomMargin;
								GameState.posX = GameState.scrollX + 304;
								GameState.posY = GameState.scrollY + 96;
								GameState.facing = 0;
								game.units.reset();
								game.battleAnimator.refresh();
								game.units.spawn(0, 19, 40, 0);
								GameState.enemies[0].x = GameState.scrollX +256;
								GameState.enemies[0].y = GameState.scrollY + 96;
								GameState.enemies[0].direction = 0;
								game.units.spawn(1, 4, 30, 0);
								GameState.enemies[1].x = GameState.scrollX+320;
								GameState.enemies[1].y = GameState.scrollY + 64;
								GameState.enemies[1].direction = 0;
								game.units.spawn(2, 4, 30, 0);
								GameState.enemies[2].x = GameState.scrollX +384;
								GameState.enemies[2].y = GameState.scrollY + 64;
								GameState.enemies[2].direction = 0;
								game.units.spawn(3, 4, 30, 0);
								GameState.enemies[3].x = GameState.scrollX +320;
								GameState.enemies[3].y = GameState.scrollY + 128;
								GameState.enemies[3].direction = 0;
								game.units.spawn(4, 4, 30, 0);
								GameState.enemies[4].x = GameState.scrollX+384;
								GameState.enemies[4].y = GameState.scrollY + 128;
								GameState.enemies[4].direction = 0;
								GameState.timer = 10;
							}
						}
						return true;
					}
					else if (GameState.timer > 0)
					{
						GameState.timer--;

						game.effects.setColorIndexed(0, 0, 0);
						if (GameState.timer > 6)
							game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
						else if (GameState.timer >= 2 && GameState.timer <= 6)
							game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.timer - 2));

						return true;
					}
					else if ((GameState.currentMap == 32) && (GameState.scrollX-GameState.centerX<-320))
					{
						shiftScene(8, 0);
						return true;
					}
				}
				else if (GameState.scriptLine == 43)
				{
					if ((GameState.currentMap == 32) && (GameState.timer >0))
					{
						GameState.timer--;

						game.effects.setColorIndexed(0, 0, 0);
						if (GameState.timer > 6)
						{
							game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.timer - 6);
							// Only units 1 to 4 get anim 2 while fading; unit 0 keeps what it had.
							for (i = 1; i < 5; i++)
							{
								GameState.enemies[i].walkDirection = 2;
								game.units.setAnim(i,1);
							}
						}
						else
						{
							game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
							if (GameState.timer == 0)
							{
								game.map.loadMap(100);
								GameState.scrollX = -320+GameState.centerX;
								if (GameState.scrollX < GameState.screenWidth - GameState.mapCols * 16)
									GameState.scrollX = GameState.screenWidth - GameState.mapCols * 16;
								GameState.scrollY = -48+GameState.centerY;
								if (GameState.scrollY+GameState.mapRows*16 < GameState.screenHeight - GameState.bottomMargin)
									GameState.scrollY = GameState.screenHeight - GameState.mapRows * 16 - GameState.bottomMargin;
								GameState.posX = GameState.scrollX + 304;
								GameState.posY = GameState.scrollY + 96;
								GameState.facing = 0;
								game.units.reset();
								game.battleAnimator.refresh();
								game.units.spawn(0, 16, 30, 0); 
								GameState.enemies[0].x = GameState.scrollX +128;
								GameState.enemies[0].y = GameState.scrollY + 96;
								GameState.enemies[0].direction = 0;
								game.units.spawn(1, 13, 30, 0);
								GameState.enemies[1].x = GameState.scrollX+112;
								GameState.enemies[1].y = GameState.scrollY + 48;
								GameState.enemies[1].direction = 0;
								game.units.spawn(2, 13, 30, 0);
								GameState.enemies[2].x = GameState.scrollX +176;
								GameState.enemies[2].y = GameState.scrollY + 144;
								GameState.enemies[2].direction = 0;
								game.units.spawn(3, 12, 30, 0);
								GameState.enemies[3].x = GameState.scrollX+192;
								GameState.enemies[3].y = GameState.scrollY + 80;
								GameState.enemies[3].direction = 0;
								game.units.spawn(4, 12, 30, 0);
								GameState.enemies[4].x = GameState.scrollX+240;
								GameState.enemies[4].y = GameState.scrollY + 112;
								GameState.enemies[4].direction = 0;

								// Three boxes, 15 wide, inactive with bottom 1, are placed after
								// the units. Scene 44 moves them during its fade.
								GameState.actors[0].kind = 15;
								GameState.actors[0].x = GameState.scrollX+384;
								GameState.actors[0].y = GameState.scrollY + 96;
								GameState.actors[0].direction = 1;
								GameState.actors[0].walking = 0;
								GameState.actors[1].kind = 15;
								GameState.actors[1].x = GameState.scrollX+432;
								GameState.actors[1].y = GameState.scrollY + 48;
								GameState.actors[1].direction = 1;
								GameState.actors[1].walking = 0;
								GameState.actors[2].kind = 15;
								GameState.actors[2].x = GameState.scrollX+416;
								GameState.actors[2].y = GameState.scrollY + 128;
								GameState.actors[2].direction = 1;
								GameState.actors[2].walking = 0;

								game.battleAnimator.show();

								GameState.timer = 10;
							}
						}
						return true;
					}
					else if (GameState.timer > 0)
					{
						GameState.timer--;

						game.effects.setColorIndexed(0, 0, 0);
						if (GameState.timer > 6)
							game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
						else if (GameState.timer >= 2 && GameState.timer <= 6)
							game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.timer - 2));

						return true;
					}
					else if ((GameState.currentMap == 100) && ((GameState.enemies[2].x-GameState.scrollX)/16 <= 22))
					{
						for (i = 0; i < 5; i++)
						{
							GameState.enemies[i].walkDirection = 2;
							game.units.setAnim(i,1);
						}
						return true;
					}
					else
					{
						// Once unit 2 passes column 22, every call sets the five units to anim 0
						// and draws sprite 0.
						for (i = 0; i < 5; i++)
							game.units.setAnim(i,0);
						drawSprite(0, 0);
					}
				}
				else if (GameState.scriptLine == 44)
				{
					if ((GameState.currentMap == 100) && (GameState.timer >0))
					{
						GameState.timer--;

						game.effects.setColorIndexed(0, 0, 0);
						if (GameState.timer > 6)
						{
							// During the fade above 6, boxes 0, 1 and 2 move right by 12, 11 and
							// 13 per tick with bottom 0.
							game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.timer - 6);
							GameState.actors[0].walking = 1;
							GameState.actors[0].direction = 0;
							GameState.actors[0].x += 12;
							GameState.actors[1].walking = 1;
							GameState.actors[1].direction = 0;
							GameState.actors[1].x += 11;
							GameState.actors[2].walking = 1;
							GameState.actors[2].direction = 0;
							GameState.actors[2].x += 13;
						}
						else
						{
							game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
							if (GameState.timer == 0)
							{
								game.map.loadMap(184);
								GameState.scrollX = -320+GameState.centerX;
								if (GameState.scrollX < GameState.screenWidth - GameState.mapCols * 16)
									GameState.scrollX = GameState.screenWidth - GameState.mapCols * 16;
								GameState.scrollY = -48+GameState.centerY;
								if (GameState.scrollY+GameState.mapRows*16 < GameState.screenHeight - GameState.bottomMargin)
									GameState.scrollY = GameState.screenHeight - GameState.mapRows * 16 - GameState.bottomMargin;
								GameState.posX = GameState.scrollX + 304;
								GameState.posY = GameState.scrollY + 96;
								GameState.facing = 0;
								game.units.reset();
								game.battleAnimator.refresh();
								// Box 12 starts at the absolute x of -32, not relative to the
								// scroll, with width 85.
								GameState.actors[12].kind = 85;
								GameState.actors[12].x = -32;
								GameState.actors[12].y = GameState.scrollY + 80;
								GameState.actors[12].direction = 0;
								GameState.actors[12].walking = 0;

								GameState.timer = 20;
							}
						}
						return true;
					}
					else if (GameState.timer > 0)
					{
						GameState.timer--;

						game.effects.setColorIndexed(0, 0, 0);
						if (GameState.timer > 6)
						{
							game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
							game.effects.setColorIndexed(255,255,255);
							// This caption uses the four-argument drawText, unlike the other
							// captions.
							game.text.drawText(GameState.centerX, GameState.centerY, "纳卡尓首都 巴士蒂亚城 ".toCharArray(),1);
						}
						else if (GameState.timer >= 2 && GameState.timer <= 6)
							game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.timer - 2));

						return true;
					}
					else if ((GameState.actors[12].x-GameState.scrollX)/16 <= 16)
					{
						GameState.actors[12].walking = 1;
						GameState.actors[12].direction = 0;
						GameState.actors[12].x += 12;
						return true;
					}
					else
					{
						GameState.actors[12].walking = 0;
						drawSprite(12, 0);
					}
				}
				else if (GameState.scriptLine == 46)
				{
					// Same walk for box 13, which stops once its offset reaches 288 (column 18).
					if ((GameState.actors[13].x-GameState.scrollX)/16 <= 17)
					{
						GameState.actors[13].walking = 1;
						GameState.actors[13].direction = 0;
						GameState.actors[13].x += 12;
						return true;
					}
					else
					{
						GameState.actors[13].walking = 0;
						drawSprite(13, 2);
					}
				}
				else if (GameState.scriptLine == 50 || GameState.scriptLine == 54)
				{
					drawSprite(11, 14 + (GameState.frame % 2));
				}
				else if (GameState.scriptLine == 53)
				{
					// bottom is set to 1 before each draw.
					GameState.actors[10].direction = 1;
					drawSprite(10, 8 +(GameState.frame % 2));
				}
				else if (GameState.scriptLine == 56)
				{
					// Box 14 moves 8 per call until its offset reaches 304 (column 19). On arrival
					// bottom flips to 1 and the draw runs.
					if ((GameState.actors[14].x-GameState.scrollX)/16 <= 18)
					{
						GameState.actors[14].walking = 1;
						GameState.actors[14].direction = 0;
						GameState.actors[14].x += 8;
						return true;
					}
					else
					{
						GameState.actors[14].walking = 0;
						GameState.actors[14].direction = 1;
						drawSprite(11, 14 + (GameState.frame % 2));
					}
				}
				else if (GameState.scriptLine == 57)
				{
					if (GameState.timer > 0)
					{
						GameState.timer--;

						game.effects.setColorIndexed(0, 0, 0);
						if (GameState.timer > 6)
						{
							// Boxes 14 and 11 move 8 left per tick with bottom 1 while the level
							// counts down. Nothing is loaded when the timer reaches 0.
							game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.timer - 6);
							GameState.actors[14].walking = 1;
							GameState.actors[14].direction = 1;
							GameState.actors[14].x -= 8;
							GameState.actors[11].walking = 1;
							GameState.actors[11].direction = 1;
							GameState.actors[11].x -= 8;
						}
						else
						{
							game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
						}
						return true;
					}
				}
			}
		}
		else if (GameState.storyStep == 1 && GameState.sceneActive == 1 && GameState.scriptLine == 0)
		{
			// While the target's row (targetY - scrollY) / 16 is 7 or more, meaning an offset of
			// 112 or more, the HUD is in mode 1 with sceneMode 0 and the call returns true.
			// Otherwise the mode is 0 and false is returned.
			if ((GameState.posY - GameState.scrollY) / 16 >= 7)
			{
				game.skillAnimation.setMode(1);
				GameState.moveDirection = 0;
				return true;
			}
			else
				game.skillAnimation.setMode(0);
		}
		else if (GameState.storyStep == 2 && GameState.sceneActive == 1 && GameState.scriptLine == 4 && GameState.timer > 0)
		{
			// Decremented before the frame is computed, so a timer of 10 draws 3 + (1 % 3) = 4,
			// then 5, 3, 4 and so on. The result stays in 3 to 5 only while timer is at most 10,
			// since Java's % of a negative number is negative.
			GameState.timer--;
			drawSprite(0, 3 + ((10 - GameState.timer) % 3));
			return true;
		}
		else if (GameState.actionType == 12 && GameState.storyStep == 3)
		{
			// Two separate ifs rather than else-if; only one can hold because sceneId does not
			// change between them.
			if (GameState.scriptLine == 0)
			{
				drawSprite(1, 2);
			}
			if (GameState.scriptLine == 2)
			{
				drawSprite(1, 6+ (GameState.frame % 2));
			}
		}
		else if (GameState.storyStep == 3 && GameState.sceneActive == 1)
		{
			if (GameState.scriptLine == 1 && GameState.currentMap == 0)
			{
				// One step runs per call, in priority order. Box 0 rises 4 until its row is below
				// 4, then moves 6 left until its column is below 8. Next the HUD shows with
				// sceneMode 0 while the target row is 4 or more, then with sceneMode 1 while the
				// target column is 8 or more. Only after all that does the map load. Every path
				// returns true.
				if ((GameState.actors[0].y - GameState.scrollY) / 16 >= 4)
				{
					GameState.actors[0].walking = 1;
					GameState.actors[0].direction = 1;
					GameState.actors[0].y -= 4;
				}
				else if ((GameState.actors[0].x - GameState.scrollX) / 16 >= 8)
				{
					GameState.actors[0].walking = 1;
					GameState.actors[0].direction = 1;
					GameState.actors[0].x -= 6;
				}
				else if ((GameState.posY - GameState.scrollY) / 16 >= 4)
				{
					GameState.actors[0].walking = 0;
					game.skillAnimation.setMode(1);
					GameState.moveDirection = 0;
					GameState.facing = 1;
				}
				else if ((GameState.posX - GameState.scrollX) / 16 >= 8)
				{
					game.skillAnimation.setMode(1);
					GameState.moveDirection = 1;
					GameState.facing = 1;
				}
				else
				{
					game.skillAnimation.setMode(0);
					// Reached on every call where the earlier tests fail and cueId still reads 0.
					game.map.loadMap(177);
					GameState.scrollX = 0;
					// Centres the map plus its extra rows vertically, then moves it by extraRows *
					// 16 + offset - bottomMargin. With 10 rows, 2 extra rows and a 160-pixel
					// screen that is -(192 - 160) / 2 + 32 = 16, before offset and bottomMargin.
					GameState.scrollY = 0 - ((GameState.mapRows + GameState.extraRows) * 16 - GameState.screenHeight) / 2 + GameState.extraRows * 16 + GameState.topOffset - GameState.bottomMargin;
					GameState.posX = GameState.scrollX + 160;
					GameState.posY = GameState.scrollY + 80;
					GameState.facing = 1;
					game.battleAnimator.refresh();
				}

				return true;
			}
			else if (GameState.scriptLine == 6)
			{
				// Box 0 moves 6 left per call until its offset is under 48 (column below 3). After
				// that its width is set to -1 on every call.
				if ((GameState.actors[0].x - GameState.scrollX) / 16 >= 3)
				{
					GameState.actors[0].walking = 1;
					GameState.actors[0].direction = 1;
					GameState.actors[0].x -= 6;
					return true;
				}
				else
					GameState.actors[0].kind = -1;
			}
			else if (GameState.scriptLine == 7)
			{
				// Only decremented while positive, so the timer settles at 0. Decremented values
				// above 6 give level timer - 6.
				if (GameState.timer > 0)
				{
					GameState.timer--;
				}
				game.effects.setColorIndexed(0, 0, 0);
				if (GameState.timer > 6)
				{
					game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.timer - 6);
				}
				else if (GameState.timer <= 0)
				{
					game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
					// The only explicit false apart from the end. Once timer is 0, level 0 is
					// drawn and the method reports nothing handled, on this call and every later
					// one.
					return false;
				}
				else
				{
					game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
				}
				return true;
			}
		}
		else if (GameState.storyStep == 4 && GameState.sceneActive == 1)
		{
			if (GameState.scriptLine == 1)
			{
				if (GameState.currentMap == 0)
				{
					// Loads while cueId is 0, using the same centring formula as stage 3, and
					// places the target 48 pixels right of the scroll.
					game.map.loadMap(176);
					GameState.scrollX = 0;
					GameState.scrollY =0 - ((GameState.mapRows + GameState.extraRows) * 16 - GameState.screenHeight) / 2 + GameState.extraRows * 16 + GameState.topOffset - GameState.bottomMargin;

					GameState.posX = GameState.scrollX + 48;
					GameState.posY = GameState.scrollY + 80;
					GameState.facing = 0;

					game.battleAnimator.refresh();
					return true;
				}
				else if (GameState.currentMap == 176 && ((GameState.posX - GameState.scrollX) / 16 <= 6))
				{
					// sceneMode 2 applies while the target column is 6 or less, an offset under
					// 112.
					game.skillAnimation.setMode(1);
					GameState.moveDirection = 2;
					return true;
				}
				else
					game.skillAnimation.setMode(0);
			}
		}
		else if (GameState.storyStep == 6 && GameState.currentMap == 11 && GameState.sceneActive == 1)
		{
			if (GameState.scriptLine == 4)
			{
				// Shifts by +8 per call while scrollX is negative; this branch also needs cueId
				// 11.
				if (GameState.scrollX < 0)
				{
					shiftScene(8, 0);
					return true;
				}
			}
		}
		else if (GameState.storyStep == 8 && GameState.sceneActive == 1)
		{
			if ((GameState.scriptLine == 1) || (GameState.scriptLine == 8))
			{
				drawSprite(0, 0);
			}
			else if (GameState.scriptLine == 3)
			{
				drawSprite(0, 1);
			}
			else if (GameState.scriptLine == 4)
			{
				// Box 1 moves 10 left until its offset is under 368 (column 23), then 5 down until
				// its row offset reaches 96. Then the timer runs a three-frame cycle: 3 + ((6 -
				// timer) % 3) gives 4, 5, 3, 4, 5, 3 for decremented values 5 down to 0 when
				// started at 6.
				if ((GameState.actors[1].x - GameState.scrollX) / 16 >= 23)
				{
					GameState.actors[1].walking = 1;
					GameState.actors[1].direction = 1;
					GameState.actors[1].x -= 10;
					return true;
				}
				else if ((GameState.actors[1].y - GameState.scrollY) / 16 <= 5)
				{
					GameState.actors[1].walking = 1;
					GameState.actors[1].direction = 1;
					GameState.actors[1].y += 5;
					return true;
				}
				else if (GameState.timer > 0)
				{
					GameState.actors[1].walking = 0;
					GameState.timer--;
					drawSprite(1, 3 + ((6 - GameState.timer) % 3));
					return true;
				}
				else
				{
					// With the timer at 0, frame 2 is drawn on each call and false is returned.
					drawSprite(1, 2);
				}
			}
		}
		else if (GameState.storyStep == 9 && GameState.sceneActive == 1)
		{
			if (GameState.scriptLine == 0)
			{
				// sceneMode 2 (target column 6 or less) is tested first, so sceneMode 3 (target
				// row 4 or less) applies only when the column is above 6.
				if (GameState.currentMap == 176 && ((GameState.posX - GameState.scrollX) / 16 <= 6))
				{
					game.skillAnimation.setMode(1);
					GameState.moveDirection = 2;
					return true;
				}
				else if ((GameState.currentMap == 176) && ((GameState.posY - GameState.scrollY) / 16 <= 4))
				{
					game.skillAnimation.setMode(1);
					GameState.moveDirection = 3;
					return true;
				}
				game.skillAnimation.setMode(0);
			}
			else if (GameState.scriptLine == 9)
			{
				if (GameState.timer > 0)
				{
					GameState.timer--;
					// Same 4, 5, 3 cycle as stage 2's scene 4.
					drawSprite(0, 3 + ((10 - GameState.timer) % 3));
					return true;
				}
			}
			else if (GameState.scriptLine == 15)
			{
				drawSprite(0, 12 + (GameState.frame % 2));
			}
		}
		else if (GameState.storyStep == 10 && GameState.sceneActive == 1)
		{
			if (GameState.scriptLine == 0)
			{
				// Three phases. First it shifts +8 until scrollX - cameraX reaches -160, then
				// shifts (0, -8) while scrollY - screenHeight is above -176, then runs the timer
				// walk.
				if (GameState.scrollX-GameState.centerX < -160)
				{
					shiftScene(8, 0);
					return true;
				}
				if (GameState.scrollY-GameState.screenHeight > -176)
				{
					shiftScene(0, -8);
					return true;
				}
				else if (GameState.timer > 0)
				{
					GameState.timer--;

					// Box 0 moves 8 left while the decremented timer is above 15, 8 right from 15
					// to 6, and 8 left from 5 to 0. Started at 20, that is 4 steps left, 10 right
					// and 6 left, a net move of 0.
					if (GameState.timer > 15)
					{
						GameState.actors[0].walking = 1;
						GameState.actors[0].direction = 1;
						GameState.actors[0].x -= 8;
						return true;
					}
					else if ((GameState.timer > 5) && (GameState.timer<=15))
					{
						GameState.actors[0].walking = 1;
						GameState.actors[0].direction = 0;
						GameState.actors[0].x += 8;
						return true;
					}
					else
					{
						GameState.actors[0].walking = 1;
						GameState.actors[0].direction = 1;
						GameState.actors[0].x -= 8;

						return true;
					}
				}
				else
				{
					// Deactivated once the timer is 0, and false is returned.
					GameState.actors[0].walking = 0;
				}
			}
			else if (GameState.scriptLine == 1)
			{
				// Box 8 moves right 8 per call until its offset reaches 112 (column 7).
				if ((GameState.actors[8].x - GameState.scrollX) / 16 <= 6)
				{
					GameState.actors[8].walking = 1;
					GameState.actors[8].direction = 0;
					GameState.actors[8].x += 8;
					return true;
				}
				else
					GameState.actors[8].walking = 0;
			}
			else if (GameState.scriptLine == 2)
			{
				drawSprite(0, 0);
			}
			else if (GameState.scriptLine == 5)
			{
				// HUD mode 1 with sceneMode 1 and facing 1 while the target column is 10 or more.
				if ((GameState.posX - GameState.scrollX) / 16 >= 10)
				{
					game.skillAnimation.setMode(1);
					GameState.moveDirection = 1;
					GameState.facing = 1;
					return true;
				}
				else
				{
					game.skillAnimation.setMode(0);
				}
			}
			else if (GameState.scriptLine == 6)
			{
				drawSprite(0, 2);
				// Set after the draw call, on every call.
				GameState.actors[0].direction = 0;
			}
		}
		else if (GameState.storyStep == 11 && GameState.sceneActive == 1)
		{
			if (GameState.scriptLine == 8)
			{
				// Both draws run on every call, before the timer test; true is returned only while
				// the timer counts.
				drawSprite(0, 0);
				drawPlayer(0);

				if (GameState.timer > 0)
				{
					GameState.timer--;
					return true;
				}
			}
		}
		else if (GameState.storyStep == 12 && GameState.sceneActive == 1)
		{
			if (GameState.scriptLine == 6)
			{
				// bottom is the inverse of facing: facing 0 gives 1, and any other value gives 0.
				if (GameState.facing!=0)
					GameState.actors[3].direction = 0;
				else
					GameState.actors[3].direction = 1;
			}
			else if (GameState.scriptLine == 9)
			{
				// Boxes 0 and 3 move right 8 together while box 0's x, compared as an absolute
				// value, is at most screenWidth. After that both get width -1 on every call.
				if (GameState.actors[0].x <= GameState.screenWidth)
				{
					GameState.actors[0].walking = 1;
					GameState.actors[0].direction = 0;
					GameState.actors[0].x += 8;
					GameState.actors[3].walking = 1;
					GameState.actors[3].direction = 0;
					GameState.actors[3].x += 8;
					return true;
				}
				else
				{
					GameState.actors[0].kind = -1;
					GameState.actors[3].kind = -1;
				}
			}
		}
		else if (GameState.storyStep == 15 && GameState.sceneActive == 1)
		{
			if (GameState.scriptLine == 12)
			{
				if (GameState.timer > 0)
				{
					GameState.timer--;
					// Sprite 10 for decremented values above 6, and 11 from 6 down to 0.
					if (GameState.timer > 6)
						drawSprite(0, 10);
					else
						drawSprite(0, 11);

					return true;
				}
			}
		}
		else if (GameState.storyStep == 17 && GameState.sceneActive == 1)
		{
			if (GameState.scriptLine == 3)
			{
				// Box 8 moves 12 down until its row offset reaches 128 (row 8), then 14 left until
				// its column offset is under 208 (column 13).
				if ((GameState.actors[8].y - GameState.scrollY) / 16 <= 7)
				{
					GameState.actors[8].walking = 1;
					GameState.actors[8].direction = 1;
					GameState.actors[8].y += 12;
					return true;
				}
				else if ((GameState.actors[8].x - GameState.scrollX) / 16 >= 13) 
				{
					GameState.actors[8].walking = 1;
					GameState.actors[8].direction = 1;
					GameState.actors[8].x -= 14;
					return true;
				}
				else
				{
					GameState.actors[8].walking = 0;
				}
			}
			else if (GameState.scriptLine == 4)
			{
				drawSprite(0, 0);
			}
		}
		else if (GameState.storyStep == 18 && GameState.sceneActive == 1)
		{
			if (GameState.scriptLine == 1)
			{
				drawSprite(0, 12 + (GameState.frame % 2));
			}
		}
		else if (GameState.storyStep == 19 && GameState.currentMap == 11 && GameState.sceneActive == 1)
		{
			if ((GameState.scriptLine == 0) || (GameState.scriptLine == 2) || (GameState.scriptLine == 4))
			{
				drawEnemy(9, 14+ (GameState.frame % 2));
			}
			else if (GameState.scriptLine == 3)
			{
				drawEnemy(8, 8 + (GameState.frame % 2));
			}
			else if (GameState.scriptLine == 6)
			{
				// Shifts +8 until scrollX is no longer negative; only then do the draws run.
				if (GameState.scrollX < 0)
				{
					shiftScene(8, 0);
					return true;
				}
				drawEnemy(8, 0);
				// Unit 9's mag is set to 1 between the two draws, on every call.
				GameState.enemies[9].direction = 1;
				drawEnemy(9, 0);
			}
		}

		// Reached when no branch returned: the scene had no step to run, only drew, or its
		// conditions did not match.
		return false;
	}

    /*
     * Drives scripted per-frame scenes for chapters 20 to 45 while GameData.eventMode is 1. It picks
     * its work from GameData.chapter and GameData.eventStep, and for some chapters also
     * GameData.mapId. All state lives in static GameData fields: each call reads counters that other
     * code advances, then changes view offsets, cursor position, unit and enemy fields and eventTimer
     * in place. Waits come from eventTimer countdowns, from position tests in 16-pixel columns or rows
     * measured from the view origin, and from fixed per-frame moves. Drawing goes through
     * Game.graphics, camera motion through scrollMap and Game.hud.setScrolling, and map swaps through
     * Game.collisionChecker.loadMap.
     */




   /**
    * At most one chapter branch acts per call, chosen by an else-if chain on chapter. A branch
    * returns true while its wait is unfinished: a positive eventTimer, a scroll not yet far
    * enough, or a unit short of its target column or row. When the wait clears, the branch applies
    * its final settings and falls through to return false. Unmatched steps, other chapters and any
    * eventMode other than 1 return false at once.
    */
   public boolean runEventScript() {
        //加载地图事件脚本，返回true表示本帧还在执行事件
        if(GameState.storyStep==20 && GameState.sceneActive==1) {
            if(GameState.scriptLine == 0) {
                // Runs on every call while step 0 is current and never returns true, so it only
                // sets a pose and never holds the script.
                drawEnemy(9,7);
            }
            if(GameState.scriptLine == 9) {
                // Holds while enemy 9 is left of screenWidth and the tile test 12 pixels right of
                // its x reports 1. Each held frame rewrites attackOrder, actionState and status.
                if(GameState.enemies[9].x < GameState.screenWidth 
                        && game.map.probeTile(GameState.enemies[9].kind,GameState.enemies[9].x+12,GameState.enemies[9].y)==1) {
                    GameState.enemies[9].direction=0;
                    GameState.enemies[9].walkDirection=2;
                    game.units.setState(9,1);
                    return true;
                }
                // Reached once either test fails. moveState -1 is then written on every later call
                // while step 9 stays current, without holding.
                GameState.enemies[9].state=-1;
            }
        }
        else if(GameState.storyStep==21 && GameState.sceneActive==1) {
            if(GameState.scriptLine == 2) {
                // frameCount%2 switches between 0 and 1 as frameCount changes parity, so unit 0
                // alternates frames 12 and 13 for as long as step 2 is current.
                drawSprite(0,12+GameState.tick%2);
            }
        }
        else if(GameState.storyStep==22 && GameState.sceneActive==1) {
            // The timer is tested before it is decremented, so a timer of 10 gives ten held frames
            // that see 9 down to 0 after the decrement. The frame that reaches 0 still returns
            // true, and the next call falls through.
            if(GameState.scriptLine == 4 && GameState.timer > 0) {
                //淡出效果
                GameState.timer--;
                game.effects.setColorIndexed(0,0,0);
                // Above 6 the fifth argument is eventTimer-6, so after the decrement 9 draws with
                // 3, 8 with 2 and 7 with 1. From 6 down to 0 it draws with 0.
                if(GameState.timer > 6) {
                    game.effects.fillAlphaRect(0,0,GameState.screenWidth,GameState.screenHeight,GameState.timer-6);
                }
                else if(GameState.timer >=0) {
                    game.effects.fillAlphaRect(0,0,GameState.screenWidth,GameState.screenHeight,0);
                }
                // Only on the frame the timer reaches 0 is the cursor refreshed, placed 96 pixels
                // below viewY and given facing 1. That frame still returns true.
                if(GameState.timer == 0) {
                    game.battleAnimator.refresh();
                    GameState.posY = GameState.scrollY+96;
                    GameState.facing=1;
                }
                return true;
            }
        }
        else if(GameState.storyStep==23 && GameState.sceneActive==1) {
            if(GameState.scriptLine == 4 && GameState.timer > 0) {
                GameState.timer--;
                // As the decremented timer falls by one, (10-eventTimer)%3 cycles 1, 2, 0, so unit
                // 0 shows frames 4, 5, 3 in turn. For example, timer 9 gives 3+1=4 and timer 7
                // gives 3+0=3.
                drawSprite(0,3+(10-GameState.timer)%3);
                return true;
            }
        }
        else if(GameState.storyStep==24 && GameState.sceneActive==1) {
            if(GameState.scriptLine == 1) {
                // Blink countdown: holds until the timer is spent, then falls through to the
                // alternating pose below.
                if(GameState.timer > 0) {
                    GameState.timer--;
                    // Only even values of 4 or more set frame 0. Counting down from 8, the frame
                    // is set at 8, 6 and 4 but not at 7, 5, 3, 2, 1 or 0.
                    if(GameState.timer % 2 == 0 && GameState.timer >= 4) drawSprite(7,0);
                    return true;
                }
                else {
                    // Reached once the countdown is spent. Unit 7 then alternates frames 12 and 13
                    // on each call without holding.
                    drawSprite(7,12+GameState.tick%2);
                }
            }
            else if(GameState.scriptLine == 3 || GameState.scriptLine == 13) {
                // This and the other pose-only steps of chapter 24 never return true, so they only
                // restyle unit 7 while the event moves on.
                drawSprite(7,8+GameState.tick%2);
            }
            else if(GameState.scriptLine == 5) {
                drawSprite(7,1);
            }
            else if(GameState.scriptLine == 7) {
                drawSprite(7,2);
            }
            else if(GameState.scriptLine == 4 || GameState.scriptLine == 8 || GameState.scriptLine == 15) {
                // Steps 4, 8 and 15 drive the leader instead of a unit: frame 10 while the
                // decremented timer is above 6, then frame 11 for the last seven held frames, 6
                // down to 0.
                if(GameState.timer > 0) {
                    //淡出效果
                    GameState.timer--;
                    if(GameState.timer > 6) drawPlayer(10);
                    else drawPlayer(11);
                    return true;
                }
            }
            else if(GameState.scriptLine == 11) {
                drawSprite(7,14+GameState.tick%2);
            }
            else if(GameState.scriptLine == 14) {
                drawSprite(7,12+GameState.tick%2);
            }
        }
        else if(GameState.storyStep==25 && GameState.sceneActive==1) {
            if(GameState.scriptLine == 0) {
                // A pose only; step 0 of chapter 25 never holds the script.
                drawPlayer(0);
            }
            else if(GameState.scriptLine == 2) {
                // Same leader switch as chapter 24 steps 4, 8 and 15: frame 10 above 6, frame 11
                // from 6 to 0.
                if(GameState.timer>0){
                    //淡出效果
                    GameState.timer--;
                    if(GameState.timer > 6) drawPlayer(10);
                    else drawPlayer(11);
                    return true;
                }
            }
          
        }
        else if(GameState.storyStep==26 && GameState.sceneActive==1) {
            if(GameState.scriptLine == 3) {
                // Chapter 26 only sets unit 7 poses; neither step returns true, so nothing here
                // holds the script.
                drawSprite(7,0);
            }
            else if(GameState.scriptLine == 5) {
                drawSprite(7,12+GameState.tick%2);
            }
          
        }
        else if(GameState.storyStep==27 && GameState.sceneActive==1) {
            if(GameState.scriptLine == 0) {
                //画面滚动
                if(GameState.scrollX-GameState.centerX < -288) {
                    shiftScene(8,0);
                    return true;
                }
                if(GameState.scrollY-GameState.screenHeight > -144) {
                    shiftScene(0,-8);
                    return true;
                }
                // Columns use integer division by 16. An offset of 300 pixels is column 18 (300/16
                // truncates to 18) and keeps the walk going, while 287 gives 17 and ends it.
                if((GameState.actors[3].x-GameState.scrollX)/16 >= 18) {
                    GameState.actors[3].walking = 1;
                    GameState.actors[3].direction = 1;
                    GameState.actors[3].x-=12;
                    return true;
                }
                // Unit 3's moveState is cleared here, so its walk flag drops once the cursor phase
                // begins. scrollDirection and facing are rewritten on each held frame.
                if((GameState.posX - GameState.scrollX)/16 >= 19) {
                    GameState.actors[3].walking = 0;
                    game.skillAnimation.setMode(1);
                    GameState.moveDirection=1;
                    GameState.facing=1;
                    return true;
                }
                // Reached when every phase test fails. It clears the HUD scrolling flag that the
                // cursor phase set, and step 0 then returns false.
                game.skillAnimation.setMode(0);
            }
            else if(GameState.scriptLine == 1) {
                if(GameState.timer > 0) {
                    GameState.timer--;
                    // Same blink as chapter 24 step 1, applied to unit 3.
                    if(GameState.timer % 2 == 0 && GameState.timer >= 4) drawSprite(3,0);
                    return true;
                }
            }
            else if(GameState.scriptLine == 3) {
                drawSprite(3,0);
            }
            else if(GameState.scriptLine == 5) {
                drawSprite(3,12+GameState.tick%2);
            }
            // This is a fresh if, not part of the else-if chain above. The step values do not
            // overlap, so still at most one of them acts per call.
            if(GameState.scriptLine == 8) {
                //画面滚动
                if(GameState.scrollX-GameState.centerX > -320) {
                    shiftScene(-8,0);
                    return true;
                }
                if((GameState.actors[3].x-GameState.scrollX)/16 <= 19) {
                    GameState.actors[3].walking = 1;
                    GameState.actors[3].direction = 0;
                    GameState.actors[3].x+=12;
                    return true;
                }
                // After both waits, moveState 2 and facing 0 are written on each call without
                // holding.
                GameState.actors[3].walking = 2;
                GameState.facing=0;
            }
            else if(GameState.scriptLine == 10 || GameState.scriptLine == 12 || GameState.scriptLine == 14) {
                // Units 0 and 3 read the same frameCount parity, so their alternating frames stay
                // in step with each other.
                drawSprite(0,12+GameState.tick%2);
                drawSprite(3,12+GameState.tick%2);
            }
            else if(GameState.scriptLine == 15) {
                drawPlayer(6);
            }
            else if(GameState.scriptLine == 16) {
                // Clears unit 3's walk flag, turns unit 0 to direction 0 and puts units 0 to 3 and
                // the leader on frame 1, all in one frame.
                GameState.actors[3].walking = 0;
                GameState.actors[0].direction = 0;
                drawSprite(0,1);
                drawSprite(1,1);
                drawSprite(2,1);
                drawSprite(3,1);
                drawPlayer(1);
            }
            else if(GameState.scriptLine == 17) {
                if(GameState.timer>0){
                    GameState.timer--;
                    // Leader form of the even-value blink: frame 0 at 8, 6 and 4 when counting
                    // down from 8 or 9.
                    if(GameState.timer % 2 == 0 && GameState.timer >= 4) drawPlayer(0);
                    return true;
                }
            }
            else if(GameState.scriptLine == 18) {
                GameState.actors[3].direction = 1;
            }
            else if(GameState.scriptLine == 20) {
                // Returns units 0 to 3 to frame 0 together, undoing the frame 1 poses of step 16.
                drawSprite(0,0);
                drawSprite(1,0);
                drawSprite(2,0);
                drawSprite(3,0);
            }
            else if(GameState.scriptLine == 21){
                // Holds with scrollDirection 2 and facing 0 while the cursor column is 21 or less,
                // the mirror of the direction-1 hold in step 0.
                if((GameState.posX - GameState.scrollX)/16 <= 21) {
                    game.skillAnimation.setMode(1);
                    GameState.moveDirection=2;
                    GameState.facing=0;
                    return true;
                }
                game.skillAnimation.setMode(0);
            }
            else if(GameState.scriptLine == 22) {
                GameState.actors[3].direction = 0;
            }
        }
        else if(GameState.storyStep==28 && GameState.currentMap==20 && GameState.sceneActive==1) {
            // This chapter also requires mapId 20, so chapter 28 on any other map skips the rest
            // of the chain and returns false.
            if(GameState.scriptLine == 0) {
                //画面滚动
                if(GameState.scrollX-GameState.centerX > -320) {
                    shiftScene(-8,0);
                    return true;
                }
            }
            else if(GameState.scriptLine == 2) {
                //画面滚动
                if(GameState.scrollX < 0) {
                    shiftScene(8,0);
                    return true;
                }
            }
            else if(GameState.scriptLine == 5) {
                // Unit 7 blinks at even values down to 4.
                if(GameState.timer >0) {
                    GameState.timer--;
                    if(GameState.timer % 2 == 0 && GameState.timer >=4) drawSprite(7,0);
                    return true;
                }
                // Written once more after the countdown, so unit 7 still ends on frame 0 even
                // though the last timer values, 3 to 0, skip it.
                drawSprite(7,0);
            }
            else if(GameState.scriptLine == 8) {
                // visibility -1 is rewritten on every call while step 8 is current; it never holds
                // the script.
                GameState.actors[7].kind = -1;
            }
        }
        else if(GameState.storyStep==29 && GameState.sceneActive==1) {
            if(GameState.scriptLine == 1) {
                //淡出效果
                if(GameState.timer > 0) {
                    GameState.timer--;
                    game.effects.setColorIndexed(0,0,0);
                    // Above 6 the fifth argument is 0. From 6 down to 2 it is 4-(timer-2), giving
                    // 0, 1, 2, 3, 4 at timers 6, 5, 4, 3, 2. At 1 and 0 nothing is drawn, but the
                    // frame is still held.
                    if(GameState.timer > 6) {
                        game.effects.fillAlphaRect(0,0,GameState.screenWidth,GameState.screenHeight,0);
                    }
                    else if(GameState.timer >= 2 && GameState.timer <=6) {
                        game.effects.fillAlphaRect(0,0,GameState.screenWidth,GameState.screenHeight,4-(GameState.timer-2));
                    }
                    return true;
                }
                    
            }
            else if(GameState.scriptLine == 7 && GameState.currentMap==20) {
                // Unit 2's x rises by 8 per frame while x is at most screenWidth. Here x is
                // compared with screenWidth directly, not offset by viewX.
                if(GameState.actors[2].x <= GameState.screenWidth) {
                    GameState.actors[2].walking = 1;
                    GameState.actors[2].direction = 0;
                    GameState.actors[2].x+=8;
                    return true;
                }
                // Once the walk ends, everything below runs in a single frame: HUD scrolling is
                // cleared, map 178 is loaded, the view and cursor are rebuilt and the fade timer
                // is armed.
                game.skillAnimation.setMode(0);
                //加载地图
                game.map.loadMap(178);
                //初始化光标
                GameState.scrollX=-160+GameState.centerX;
                // viewX starts 160 pixels left of focusX and is capped at 0. focusX 100 gives -60,
                // while focusX 200 would give 40 and is clamped to 0.
                if(GameState.scrollX > 0) GameState.scrollX = 0;
                GameState.scrollY=-48+GameState.centerY;
                // If the map's bottom edge, viewY plus mapRows*16, would sit above
                // screenHeight-hudHeight, viewY is set so that edge lands exactly on it. For
                // example, mapRows 10, screenHeight 320 and hudHeight 64 force viewY to 96.
                if(GameState.scrollY + GameState.mapRows*16 < GameState.screenHeight-GameState.bottomMargin) {
                    GameState.scrollY = GameState.screenHeight - GameState.mapRows*16 - GameState.bottomMargin;
                }
                // The cursor is placed at fixed offsets 192 and 96 from the view only after both
                // clamps, so it stays at the same spot relative to what is shown.
                GameState.posX = GameState.scrollX+192;
                GameState.posY = GameState.scrollY+96;
                GameState.facing=1;
                game.battleAnimator.refresh();
                //淡出效果
                GameState.timer=10;
                return true;
            }
            else if(GameState.scriptLine == 7 && GameState.currentMap==178) {
                //淡出效果
                if(GameState.timer > 0) {
                    GameState.timer--;
                    game.effects.setColorIndexed(0,0,0);
                    if(GameState.timer > 6) {
                        game.effects.fillAlphaRect(0,0,GameState.screenWidth,GameState.screenHeight,0);
                    }
                    else if(GameState.timer >= 2 && GameState.timer <=6) {
                        game.effects.fillAlphaRect(0,0,GameState.screenWidth,GameState.screenHeight,4-(GameState.timer-2));
                    }
                    return true;
                }
                   
            }
            else if(GameState.scriptLine == 17 && GameState.currentMap==178) {
                // Holds with scrollDirection 2 while the cursor column is 13 or less. Step 19
                // repeats this with a limit of 14, and both put unit 0 on frame 0 when released.
                if((GameState.posX - GameState.scrollX)/16 <= 13) {
                    game.skillAnimation.setMode(1);
                    GameState.moveDirection=2;
                    return true;
                }
                drawSprite(0,0);
                game.skillAnimation.setMode(0);
            }
            else if(GameState.scriptLine == 19 && GameState.currentMap==178) {
                if((GameState.posX - GameState.scrollX)/16 <= 14) {
                    game.skillAnimation.setMode(1);
                    GameState.moveDirection=2;
                    return true;
                }
                drawSprite(0,0);
                game.skillAnimation.setMode(0);
            }
            else if(GameState.scriptLine == 20) {
                if(GameState.timer > 0) {
                    GameState.timer--;
                    // Leader form of the 4, 5, 3 frame cycle used for unit 0 in chapter 23.
                    drawPlayer(3+(10-GameState.timer)%3);
                    return true;
                }
                // facing 1 is written on every call once the countdown has ended, without holding.
                GameState.facing=1;
            }
            else if(GameState.scriptLine == 23 && GameState.currentMap==20) {
                // Two waits in sequence: the fade countdown first, then a HUD scroll in direction
                // 1 while the cursor column is 21 or more. The scroll test is reached only on
                // calls where the timer is already 0.
                if(GameState.timer > 0) {
                    GameState.timer--;
                    game.effects.setColorIndexed(0,0,0);
                    if(GameState.timer > 6) {
                        game.effects.fillAlphaRect(0,0,GameState.screenWidth,GameState.screenHeight,0);
                    }
                    else if(GameState.timer >= 2 && GameState.timer <=6) {
                        game.effects.fillAlphaRect(0,0,GameState.screenWidth,GameState.screenHeight,4-(GameState.timer-2));
                    }
                    return true;
                }
                        
                if((GameState.posX - GameState.scrollX)/16 >= 21) {
                    game.skillAnimation.setMode(1);
                    GameState.moveDirection=1;
                    return true;
                }
                game.skillAnimation.setMode(0);
            }
        }
        else if(GameState.storyStep==30 && GameState.sceneActive==1) {
            if(GameState.scriptLine == 1) {
                if(GameState.timer > 0) {
                    GameState.timer--;
                    // Unit 7 cycles frames 4, 5, 3 as the timer falls; step 6 repeats this and
                    // step 7 does the same for the leader.
                    drawSprite(7,3+(10-GameState.timer)%3);
                    return true;
                }
            }
            else if(GameState.scriptLine == 2) {
                if(GameState.timer>0){
                    GameState.timer--;
                    // Even-value blink on unit 7 down to 4.
                    if(GameState.timer % 2 == 0 && GameState.timer >= 4) drawSprite(7,0);
                    return true;
                }
            }
            else if(GameState.scriptLine == 6) {
                if(GameState.timer > 0) {
                    GameState.timer--;
                    drawSprite(7,3+(10-GameState.timer)%3);
                    return true;
                }
            }
            else if(GameState.scriptLine == 7) {
                if(GameState.timer > 0) {
                    GameState.timer--;
                    drawPlayer(3+(10-GameState.timer)%3);
                    return true;
                }
            }
            else if(GameState.scriptLine == 8) {
                // Unit 7's moveState selects the mode. At 0 this is a plain countdown that holds
                // while eventTimer is positive and then falls through; any other value keeps the
                // HUD scroll below running.
                if(GameState.actors[7].walking == 0) {
                    if(GameState.timer > 0) {
                        GameState.timer--;
                        return true;
                    }
                }
                else {
                    // The cursor's side of unit 7 picks the direction. Right of it, the scroll
                    // holds with direction 1 while the cursor column is 18 or more; otherwise with
                    // direction 2 while the column is 16 or less. Past the limit, scrolling stops
                    // and moveState becomes 0.
                    if(GameState.posX>GameState.actors[7].x) {
                        if((GameState.posX - GameState.scrollX)/16 >= 18) {
                            game.skillAnimation.setMode(1);
                            GameState.moveDirection=1;
                        }
                        else {
                            game.skillAnimation.setMode(0);
                            GameState.actors[7].walking = 0;
                        }
                    }
                    else {
                        if((GameState.posX - GameState.scrollX)/16 <= 16) {
                            game.skillAnimation.setMode(1);
                            GameState.moveDirection=2;
                        }
                        else {
                            game.skillAnimation.setMode(0);
                            GameState.actors[7].walking = 0;
                        }
                    }
                    // Returns true even on the frame that clears moveState, so the countdown
                    // starts no earlier than the next call.
                    return true;
                }
            }
            else if(GameState.scriptLine == 11) {
                // Uses frameCount rather than eventTimer, so the leader cycles frames 3, 4, 5 for
                // as long as step 11 is current and never holds.
                drawPlayer(3+GameState.tick%3);
            }
            else if(GameState.scriptLine == 19) {
                drawSprite(7,14+GameState.tick%2);
            }
        }
        else if(GameState.storyStep==31 && GameState.currentMap==29 && GameState.sceneActive==1) {
            // Chapter 31 acts only on map 29; on other maps it returns false.
            if(GameState.scriptLine == 0) {
                // The marker sits 82 pixels above enemy 9's y and is recomputed on each call, so
                // it follows the enemy's current position.
                drawEmote(GameState.enemies[9].x,GameState.enemies[9].y-82,0);
            }
            else if(GameState.scriptLine == 1) {
                if(GameState.scrollX < 0) {
                    shiftScene(8,0);
                    return true;
                }
                    
            }
            else if(GameState.scriptLine == 3) {
                drawPlayer(1);
            }
        }
        else if(GameState.storyStep==32 && GameState.sceneActive==1 && GameState.scriptLine == 3) {
            // The step test is part of the chapter condition, so other steps of chapter 32 fail
            // every remaining test in the chain and return false.
            if(GameState.timer > 0) {
                GameState.timer--;
                return true;
            }
            // Written on every call after the wait ends while step 3 stays current.
            GameState.enemies[9].state = -1;
        }
        else if(GameState.storyStep==33 && GameState.sceneActive==1) {
            if(GameState.scriptLine == 3) {
                // Holds the HUD scroll in direction 1 while the cursor column is 26 or more, then
                // turns unit 9 to direction 0.
                if((GameState.posX - GameState.scrollX)/16 >= 26) {
                    game.skillAnimation.setMode(1);
                    GameState.moveDirection=1;
                    return true;
                }
                game.skillAnimation.setMode(0);
                GameState.actors[9].direction = 0;
            }
            else if(GameState.scriptLine == 7) {
                // Unit 9 is set 384 and 96 pixels from the view origin on each call, so it keeps
                // that screen position even if the view moves during step 7.
                GameState.actors[9].x = GameState.scrollX + 384;
                GameState.actors[9].y = GameState.scrollY + 96;
                GameState.actors[9].direction = 0;
                drawSprite(9,0);
            }
            else if(GameState.scriptLine == 17) {
                // Unit 8's y rises by 4 per frame while its row from viewY is 6 or less. With
                // integer division, an offset of 111 is row 6 and keeps it moving, while 112 is
                // row 7 and stops it.
                if((GameState.actors[8].y - GameState.scrollY)/16 <= 6) {
                    GameState.actors[8].walking = 1;
                    GameState.actors[8].direction = 0;
                    GameState.actors[8].y+=4;
                    return true;
                }
                // Reached on the first call where the row passes 6; the walk flag is cleared
                // without holding.
                GameState.actors[8].walking = 0;
            }
            else if(GameState.scriptLine == 20) {
                GameState.actors[9].direction = 1;
            }
            else if(GameState.scriptLine == 21) {
                // Unit 8's x falls by 8 per frame while its column is 16 or more. Below 16 it is
                // hidden with visibility -1 on each call.
                if((GameState.actors[8].x - GameState.scrollX)/16 >= 16) {
                    GameState.actors[8].walking = 1;
                    GameState.actors[8].direction = 1;
                    GameState.actors[8].x-=8;
                    return true;
                }
                GameState.actors[8].kind = -1;
            }
            else if(GameState.scriptLine == 22) {
                GameState.actors[9].direction = 0;
            }
        }
        else if(GameState.storyStep==34 && GameState.sceneActive==1) {
            // These are three independent ifs. The step values differ, so at most one fires, and
            // none holds the script.
            if(GameState.scriptLine == 6 || GameState.scriptLine == 15) {
                drawSprite(7,12+GameState.tick%2);
            }
            if(GameState.scriptLine == 11) {
                drawSprite(7,6);
            }
            if(GameState.scriptLine == 13) {
                drawSprite(7,0);
            }
        }
        else if(GameState.storyStep==35 && GameState.sceneActive==1) {
            if(GameState.scriptLine == 13) {
                // Enemies 7 and 8 share frameCount parity, so they alternate frames 14 and 15
                // together.
                drawEnemy(7,14+GameState.tick%2);
                drawEnemy(8,14+GameState.tick%2);
            }
            else if(GameState.scriptLine == 8) {
                // Holds with scrollMap(-8,0) while viewX-screenWidth is above -624; step 20
                // repeats the same hold.
                if(GameState.scrollX-GameState.screenWidth > -624) {
                    shiftScene(-8,0);
                    return true;
                }
            }
            else if(GameState.scriptLine == 9) {
                // Enemies 7 and 8 are driven together while enemy 7's column is 24 or less. Only
                // enemy 7's position is tested.
                if((GameState.enemies[7].x - GameState.scrollX)/16 <= 24) {
                    GameState.enemies[7].direction = 0;
                    GameState.enemies[7].walkDirection = 2;
                    game.units.setState(7,1);
                    GameState.enemies[8].direction = 0;
                    GameState.enemies[8].walkDirection = 2;
                    game.units.setState(8,1);
                    return true;
                }
                // Once enemy 7 passes column 24, both enemies return to status 0 and frame 0 in
                // the same frame.
                game.units.setState(7,0);
                game.units.setState(8,0);
                drawEnemy(7,0);
                drawEnemy(8,0);
            }
            else if(GameState.scriptLine == 15) {
                // Holds with scrollMap(8,0) while viewX-focusX is below -256.
                if(GameState.scrollX-GameState.centerX < -256) {
                    shiftScene(8,0);
                    return true;
                }
            }
            else if(GameState.scriptLine == 17) {
                // Step 17 runs three phases on enemy 6. First, it holds with attack settings while
                // its column is 12 or less. Next, it reacts to effectPhase 1 and 5. Last, it
                // releases the effect image and resets when neither phase applies.
                if((GameState.enemies[6].x - GameState.scrollX)/16 <= 12) {
                    GameState.enemies[6].direction = 0;
                    GameState.enemies[6].walkDirection = 2;
                    game.units.setState(6,1);
                    return true;
                }
                // On effectPhase 1 the status becomes 5 and effectImage is replaced. Any existing
                // image is released before the field is overwritten.
                if(GameState.enemies[6].state == 1) {
                    game.units.setState(6,5);
                    if(GameState.effectImage != null) game.effects.checkImage(GameState.effectImage);
                    GameState.effectImage = game.effects.getCutImage("effect/ef05_defen1");
                    return true;
                }
                if(GameState.enemies[6].state == 5) {
                    // The draw mode comes from attackTypes[7]: 2 gives 13, 1 gives 15, and every
                    // other value gives 14.
                    int mode = 0;
                    if(GameState.settings[7]==2) mode = 13;
                    else if(GameState.settings[7] ==1) mode = 15;
                    else mode = 14;
                    // effectFrame values 5 to 8 each draw a different region of effectImage at
                    // unit 0's position, with source x 70, 121, 172 and 216 and sizes shrinking
                    // from 50x50 to 20x31. Other effectFrame values draw nothing but still hold
                    // the script while effectPhase is 5.
                    if(GameState.enemies[6].frame==5) {
                      game.effects.drawAnchoredImage(GameState.actors[0].x,GameState.actors[0].y
                              ,50,50,GameState.effectImage,70,0,GameState.facing,2,0,mode);
                    }
                    else if(GameState.enemies[6].frame==6) {
                      game.effects.drawAnchoredImage(GameState.actors[0].x,GameState.actors[0].y
                              ,50,50,GameState.effectImage,121,0,GameState.facing,2,0,mode);
                    }
                    else if(GameState.enemies[6].frame==7) {
                      game.effects.drawAnchoredImage(GameState.actors[0].x,GameState.actors[0].y
                              ,43,50,GameState.effectImage,172,0,GameState.facing,2,0,mode);
                    }
                    else if(GameState.enemies[6].frame==8) {
                      game.effects.drawAnchoredImage(GameState.actors[0].x,GameState.actors[0].y
                              ,20,31,GameState.effectImage,216,19,GameState.facing,2,0,mode);
                    }
                    return true;
                }
                // Reached once enemy 6's column exceeds 12 and its effectPhase is neither 1 nor 5.
                // It runs on every such call while step 17 is current.
                if(GameState.effectImage != null) game.effects.checkImage(GameState.effectImage);
                drawEnemy(6,0);
                game.units.setState(6,0);
            }
            // A separate if after the chain; step 20 repeats the -624 scroll hold of step 8.
            if(GameState.scriptLine == 20) {
                if(GameState.scrollX-GameState.screenWidth > -624) {
                    shiftScene(-8,0);
                    return true;
                }
            }
        }
        else if(GameState.storyStep==36 && GameState.sceneActive==1) {
            if(GameState.scriptLine == 7) {
                drawSprite(1,14+GameState.tick%2);
            }
            else if(GameState.scriptLine == 9 || GameState.scriptLine == 17) {
                drawSprite(1,8+GameState.tick%2);
            }
            else if(GameState.scriptLine == 14) {
                if(GameState.timer > 0) {
                    GameState.timer--;
                    // Leader frame cycle 4, 5, 3 while the timer runs down.
                    drawPlayer(3+(10-GameState.timer)%3);
                    return true;
                }
            }
        }
        else if(GameState.storyStep==37 && GameState.sceneActive==1 && GameState.scriptLine == 1) {
            // As in chapter 32, the step is part of the chapter test. Only step 1 holds, with
            // scrollMap(-8,0) while viewX-screenWidth is above -464.
            if(GameState.scrollX-GameState.screenWidth > -464) {
                shiftScene(-8,0);
                return true;
            }
        }
        else if(GameState.storyStep==38 && GameState.sceneActive==1) {
          if(GameState.scriptLine == 0) {
            // While enemy 9 is more than 48 pixels from cursorX, the HUD scroll holds: direction 2
            // if the enemy's x is larger, 1 otherwise. Within 48 pixels the scroll stops and enemy
            // 9 alternates frames 6 and 7.
            if(Math.abs(GameState.enemies[9].x-GameState.posX) > 48) {
                if(GameState.enemies[9].x > GameState.posX) GameState.moveDirection = 2;
                else GameState.moveDirection = 1;
                game.skillAnimation.setMode(1);
                return true;
            }
            game.skillAnimation.setMode(0);
            drawEnemy(9,6+GameState.tick%2);
          }
          if(GameState.scriptLine == 5) {
            if(GameState.timer > 0) {
                GameState.timer--;
                // facing flips at timers 9, 6 and 3 after the decrement. A timer starting at 10 or
                // more gets three flips and ends facing opposite to where it began.
                if(GameState.timer == 9 || GameState.timer ==6|| GameState.timer ==3) {
                    if(GameState.facing != 0) GameState.facing = 0;
                    else GameState.facing = 1;
                }
                return true;
            }
          }
          else if(GameState.scriptLine == 7) {
            if(GameState.timer > 0) {
                //淡出效果
                GameState.timer--;
                game.effects.setColorIndexed(255,0,0);
                // Red fill. Above 16 nothing is drawn. From 13 to 16 the argument is 0 and enemy 9
                // gets status 3, with facing flipped once at 16. From 8 to 12 it is 4-(timer-8),
                // giving 4 at 8 and 0 at 12. Below 8 nothing is drawn while the wait continues.
                if(GameState.timer <=16) {
                    if(GameState.timer > 12 && GameState.timer <=16) {
                        game.effects.fillAlphaRect(0,0,GameState.screenWidth,GameState.screenHeight,0);
                        game.units.setState(9,3);
                        if(GameState.timer == 16) {
                            if(GameState.facing != 0) GameState.facing = 0;
                            else GameState.facing = 1;
                        }
                    }
                    else if(GameState.timer >= 8 && GameState.timer <=12) {
                        game.effects.fillAlphaRect(0,0,GameState.screenWidth,GameState.screenHeight,4-(GameState.timer-8));
                    }
                }
                return true;
            }
          }
          else if(GameState.scriptLine == 8) {
            if(GameState.timer > 0) {
                GameState.timer--;
                return true;
            }
            // After the wait, enemy 9 moves moveSpeed pixels per frame toward cursorX, with
            // scrollDirection set to match, until it is within 16 pixels.
            if(Math.abs(GameState.enemies[9].x-GameState.posX) > 16) {
                GameState.enemies[9].state = -1;
                if(GameState.enemies[9].x > GameState.posX) {
                    GameState.moveDirection = 2;
                    GameState.enemies[9].x-=GameState.walkSpeed;
                }
                else {
                    GameState.moveDirection = 1;
                    GameState.enemies[9].x+=GameState.walkSpeed;
                }
                game.skillAnimation.setMode(1);
                return true;
            }
            GameState.enemies[9].state = -1;
            // Runs on each call once enemy 9 is within 16 pixels, clearing HUD scrolling without
            // holding.
            game.skillAnimation.setMode(0);
          }
        }
        else if(GameState.storyStep==39 && GameState.sceneActive==1) {
            // Three waits in order. First, a white fade that hides unit 8 on every held frame.
            // Next, unit 9's x falls by 8 per frame while its column is 15 or more. Last comes a
            // single frame that sets unit 9's direction and facing from its side of the cursor.
            if(GameState.scriptLine == 6) {
                if(GameState.timer > 0) {
                    GameState.actors[8].kind = -1;
                    GameState.timer--;
                    game.effects.setColorIndexed(255,255,255);
                    if(GameState.timer > 6) {
                        game.effects.fillAlphaRect(0,0,GameState.screenWidth,GameState.screenHeight,0);
                    }
                    else if(GameState.timer >= 2 && GameState.timer <=6) {
                        game.effects.fillAlphaRect(0,0,GameState.screenWidth,GameState.screenHeight,4-(GameState.timer-2));
                    }
                    return true;
                }
                if((GameState.actors[9].x - GameState.scrollX)/16 >= 15) {
                    GameState.actors[9].walking = 1;
                    GameState.actors[9].direction = 1;
                    GameState.actors[9].x-=8;
                    return true;
                }
                // Unit 9 right of the cursor gets direction 1 with facing 0; otherwise it gets
                // direction 0 with facing 1.
                if(GameState.actors[9].x > GameState.posX) {
                    GameState.actors[9].direction = 1;
                    GameState.facing = 0;
                }
                else {
                    GameState.actors[9].direction = 0;
                    GameState.facing = 1;
                }
                GameState.actors[9].walking = 0;
            }
            else if(GameState.scriptLine == 8) {
                drawSprite(9,14+GameState.tick%2);
            }
            else if(GameState.scriptLine == 10 || GameState.scriptLine == 12) {
                drawSprite(9,8+GameState.tick%2);
            }
            else if(GameState.scriptLine == 16) {
                drawSprite(9,12+GameState.tick%2);
            }
        }
        
        else if(GameState.storyStep==40 && GameState.sceneActive==1) {
            // Steps 5, 19 and 34 share one alternating pose for unit 1 and never hold.
            if(GameState.scriptLine == 5 || GameState.scriptLine == 19 || GameState.scriptLine == 34) {
                drawSprite(1,14+GameState.tick%2);
            }
            else if(GameState.scriptLine == 0) {
                // Step 0 chains four phases. First, scrollMap(-8,0) while viewX-focusX is above
                // -384. Next, the HUD scroll in direction 2 while the cursor column is 21 or less,
                // with unit 1 moving by moveSpeed. Then a ten-frame pause on the timer. Last, unit
                // 1 alternates frames 8 and 9.
                if(GameState.scrollX-GameState.centerX > -384) {
                    shiftScene(-8,0);
                    return true;
                }
                if((GameState.posX - GameState.scrollX)/16 <= 21) {
                    game.skillAnimation.setMode(1);
                    GameState.moveDirection=2;
                    GameState.actors[1].walking = 1;
                    GameState.actors[1].x+=GameState.walkSpeed;
                    // Rewritten on every scroll frame, so the pause that follows always starts
                    // from 10, however long the scroll took.
                    GameState.timer=10;
                    return true;
                }
                if(GameState.timer > 0) {
                    game.skillAnimation.setMode(0);
                    GameState.actors[0].direction = 1;
                    GameState.actors[1].walking = 0;
                    GameState.timer--;
                    // Counting down from 10, the even values 8, 6, 4, 2 and 0 reset units 0 and 1
                    // to frame 0.
                    if(GameState.timer % 2 == 0) {
                        drawSprite(0,0);
                        drawSprite(1,0);
                    }
                    return true;
                }
                drawSprite(1,8+GameState.tick%2);
                
            }
            else if(GameState.scriptLine == 8) {
                drawSprite(0,8+GameState.tick%2);
            }
            else if(GameState.scriptLine == 16) {
                if(GameState.timer>0){
                    GameState.timer--;
                    if(GameState.timer > 6) drawPlayer(10);
                    else drawPlayer(11);
                    return true;
                }
            }
            else if(GameState.scriptLine == 17) {
                // Same 10/11 split as the leader steps, applied to unit 1. Once the timer is
                // spent, unit 1 settles into alternating frames 12 and 13.
                if(GameState.timer>0){
                    GameState.timer--;
                    if(GameState.timer > 6) drawSprite(1,10);
                    else drawSprite(1,11);
                    return true;
                }
                drawSprite(1,12+GameState.tick%2);
            }
            else if(GameState.scriptLine == 20) {
                drawSprite(0,8+GameState.tick%2);
            }
            else if(GameState.scriptLine == 22) {
                GameState.actors[0].direction = 0;
                drawSprite(0,8+GameState.tick%2);
            }
            else if(GameState.scriptLine == 24) {
                // direction 1 is written before the timer check, so it applies both during the
                // wait and after it.
                GameState.actors[0].direction = 1;
                if(GameState.timer > 0) {
                    GameState.timer--;
                    // Unlike the other blinks there is no lower bound: every even value, including
                    // 2 and 0, sets leader frame 0.
                    if(GameState.timer % 2 == 0) drawPlayer(0);
                    return true;
                }
            }
            else if(GameState.scriptLine == 27||GameState.scriptLine == 32) {
                drawPlayer(1);
            }
            else if(GameState.scriptLine == 29) {
                drawSprite(1,1);
            }
            else if(GameState.scriptLine == 33) {
                GameState.actors[0].direction = 0;
            }
            else if(GameState.scriptLine == 36) {
                if(GameState.timer > 0) {
                    // White fade that hides unit 0 on every held frame; the fill ramp matches
                    // chapter 29 step 1.
                    GameState.actors[0].kind = -1;
                    GameState.timer--;
                    game.effects.setColorIndexed(255,255,255);
                    if(GameState.timer > 6) {
                        game.effects.fillAlphaRect(0,0,GameState.screenWidth,GameState.screenHeight,0);
                    }
                    else if(GameState.timer >= 2 && GameState.timer <=6) {
                        game.effects.fillAlphaRect(0,0,GameState.screenWidth,GameState.screenHeight,4-(GameState.timer-2));
                    }
                    return true;
                }
            }
            else if(GameState.scriptLine == 40) {
                drawSprite(1,6);
            }
        }
        else if(GameState.storyStep==42 && GameState.sceneActive==1) {
            if(GameState.scriptLine == 0) {
                // The vertical test comes first: scrollDirection 3 holds while the cursor row is 6
                // or less. Only after that does the column test at 16 or more hold direction 1.
                if((GameState.posY-GameState.scrollY)/16 <= 6) {
                    game.skillAnimation.setMode(1);
                    GameState.moveDirection=3;
                    return true;
                }
                else if((GameState.posX - GameState.scrollX)/16 >= 16) {
                    game.skillAnimation.setMode(1);
                    GameState.moveDirection=1;
                    return true;
                }
                game.skillAnimation.setMode(0);
            }
            else if(GameState.scriptLine == 2) {
                // White form of the 0 then 4-(timer-2) fade.
                if(GameState.timer > 0) {
                    GameState.timer--;
                    game.effects.setColorIndexed(255,255,255);
                    if(GameState.timer > 6) {
                        game.effects.fillAlphaRect(0,0,GameState.screenWidth,GameState.screenHeight,0);
                    }
                    else if(GameState.timer >= 2 && GameState.timer <=6) {
                        game.effects.fillAlphaRect(0,0,GameState.screenWidth,GameState.screenHeight,4-(GameState.timer-2));
                    }
                    return true;
                }
                   
            }
            else if(GameState.scriptLine == 14) {
                // Holds the HUD scroll in direction 2 while the cursor column is 18 or less.
                if((GameState.posX - GameState.scrollX)/16 <= 18) {
                    game.skillAnimation.setMode(1);
                    GameState.moveDirection=2;
                    return true;
                }
                game.skillAnimation.setMode(0);
            }
            else if(GameState.scriptLine == 15) {
                // Unit 0's x rises by 8 per frame while its column is 16 or less. After that,
                // facing 1 and leader frame 1 are set without holding.
                if((GameState.actors[0].x - GameState.scrollX)/16 <= 16) {
                    GameState.actors[0].walking = 1;
                    GameState.actors[0].x+=8;
                    return true;
                }
                GameState.actors[0].walking = 0;
                GameState.facing=1;
                drawPlayer(1);
            }
            else if(GameState.scriptLine == 16) {
                GameState.actors[0].direction = 0;
            }
            else if(GameState.scriptLine == 24) {
                if(GameState.timer > 0) {
                    GameState.timer--;
                    // Unit 0 cycles frames 4, 5, 3 while the timer runs down.
                    drawSprite(0,3+(10-GameState.timer)%3);
                    return true;
                }
            }
            else if(GameState.scriptLine == 27) {
                if(GameState.timer > 0) {
                    GameState.timer--;
                    game.effects.setColorIndexed(255,255,255);
                    // White fill with a longer lead. Above 16 the argument is 0. From 16 down to
                    // 12 it is 4-(timer-12), giving 0 at 16 and 4 at 12. Below 12 nothing is drawn
                    // while the timer runs out.
                    if(GameState.timer > 16) {
                        game.effects.fillAlphaRect(0,0,GameState.screenWidth,GameState.screenHeight,0);
                    }
                    else if(GameState.timer >= 12 && GameState.timer <=16) {
                        game.effects.fillAlphaRect(0,0,GameState.screenWidth,GameState.screenHeight,4-(GameState.timer-12));
                    }
                    return true;
                }
            }
            else if(GameState.scriptLine == 28) {
                if(GameState.timer > 0) {
                    GameState.timer--;
                    game.effects.setColorIndexed(0,0,0);
                    // Black fill with the chapter 22 ramp: above 6 the argument is timer-6, and
                    // from 6 to 1 it is 0. At 0 nothing is drawn; map 39 is loaded instead.
                    if(GameState.timer > 6) {
                        game.effects.fillAlphaRect(0,0,GameState.screenWidth,GameState.screenHeight,GameState.timer-6);
                    }
                    else if(GameState.timer >0) {
                        game.effects.fillAlphaRect(0,0,GameState.screenWidth,GameState.screenHeight,0);
                    }
                    
                    if(GameState.timer == 0) {
                        //加载地图
                        game.map.loadMap(39);
                        //初始化光标
                        GameState.scrollX=-240+GameState.centerX;
                        // viewX is not clamped here, unlike the chapter 29 load. Only the
                        // bottom-edge rule for viewY is applied before the cursor is placed at 224
                        // and 128 from the view.
                        GameState.scrollY=-96+GameState.centerY;
                        if(GameState.scrollY + GameState.mapRows*16 < GameState.screenHeight-GameState.bottomMargin) {
                            GameState.scrollY = GameState.screenHeight - GameState.mapRows*16 - GameState.bottomMargin;
                        }
                        GameState.posX = GameState.scrollX+224;
                        GameState.posY = GameState.scrollY+128;
                        GameState.facing=0;
                        game.battleAnimator.refresh();
                    }
                    return true;
                }
            }
        }
       
        else if(GameState.storyStep==43 && GameState.sceneActive==1) {
            if(GameState.scriptLine ==3) {
                drawSprite(6,12+GameState.tick%2);
            }
            else if(GameState.scriptLine ==4) {
                // Unit 6's x falls by 6 per frame while its column is 5 or more and the timer is
                // positive. The timer is not decremented during the walk, so the pause below
                // starts with its full count.
                if((GameState.actors[6].x - GameState.scrollX)/16 >= 5 && GameState.timer > 0) {
                    GameState.actors[6].walking = 1;
                    GameState.actors[6].direction = 1;
                    GameState.actors[6].x-=6;//左移
                    return true;
                }
                if(GameState.timer > 0) {
                    // The pause shows frame 17 and keeps the walk flag cleared on each held frame.
                    drawSprite(6,17);
                    GameState.timer--;
                    GameState.actors[6].walking = 0;
                    // On the last pause frame x gains back 6 pixels, the size of one walk step.
                    if(GameState.timer == 0) {
                        GameState.actors[6].x+=6;
                    }
                    return true;
                }
            }
            else if(GameState.scriptLine ==7) {
                // As in chapter 29, x is compared with screenWidth directly. Unit 6's x rises by 8
                // per frame until it passes screenWidth, and then the unit is hidden.
                if(GameState.actors[6].x <= GameState.screenWidth) {
                    GameState.actors[6].walking = 1;
                    GameState.actors[6].direction = 0;
                    GameState.actors[6].x+=8;//右移
                    return true;
                }
                GameState.actors[6].kind = -1;
            }
        }
        else if(GameState.storyStep==44 && GameState.sceneActive==1) {
            // Steps 0 to 6 fill the screen black on every call but never return true, so the cover
            // is drawn while the script keeps advancing.
            if(GameState.scriptLine <= 6) {
                game.effects.setColorIndexed(0,0,0);
                game.effects.fillAlphaRect(0,0,GameState.screenWidth,GameState.screenHeight,0);
            }
            else if(GameState.scriptLine == 7) {
                //淡出效果
                if(GameState.timer > 0) {
                    GameState.timer--;
                    game.effects.setColorIndexed(0,0,0);
                    if(GameState.timer > 6) {
                        game.effects.fillAlphaRect(0,0,GameState.screenWidth,GameState.screenHeight,0);
                    }
                    else if(GameState.timer >= 2 && GameState.timer <=6) {
                        game.effects.fillAlphaRect(0,0,GameState.screenWidth,GameState.screenHeight,4-(GameState.timer-2));
                    }
                    return true;
                }
                // After the fade the leader alternates frames 8 and 9 on each call; step 13 ends
                // the same way.
                drawPlayer(8+GameState.tick%2);
            }
            else if(GameState.scriptLine == 8) {
                drawPlayer(1);
            }
            else if(GameState.scriptLine == 9) {
                // The horizontal test comes first here: direction 1 holds while the cursor column
                // is 11 or more, then direction 0 while the row is 2 or more.
                if((GameState.posX - GameState.scrollX)/16 >= 11) {
                    game.skillAnimation.setMode(1);
                    GameState.moveDirection=1;
                    return true;
                }
                else if((GameState.posY-GameState.scrollY)/16 >= 2) {
                    game.skillAnimation.setMode(1);
                    GameState.moveDirection=0;
                    return true;
                }
                game.skillAnimation.setMode(0);
            }
            else if(GameState.scriptLine == 13) {
                if(GameState.timer > 0) {
                    GameState.timer--;
                    game.effects.setColorIndexed(255,255,255);
                    if(GameState.timer > 6) {
                        game.effects.fillAlphaRect(0,0,GameState.screenWidth,GameState.screenHeight,0);
                    }
                    else if(GameState.timer >= 2 && GameState.timer <=6) {
                        game.effects.fillAlphaRect(0,0,GameState.screenWidth,GameState.screenHeight,4-(GameState.timer-2));
                    }
                    return true;
                }
                drawPlayer(8+GameState.tick%2);
                    
            }
            else if(GameState.scriptLine == 18) {
                // Unit 0's y falls by 6 per frame while its row from viewY is 2 or more.
                if((GameState.actors[0].y - GameState.scrollY)/16 >=2) {
                    GameState.actors[0].walking = 1;
                    GameState.actors[0].direction = 0;
                    GameState.actors[0].y-=6;
                    return true;
                }
                GameState.actors[0].walking = 0;
            }
            else if(GameState.scriptLine == 28) {
                // The leader and unit 0 are reset to frame 0 on every held frame, so both stay
                // there for the whole pause.
                if(GameState.timer > 0) {
                    GameState.timer--;
                    drawPlayer(0);
                    drawSprite(0,0);
                    return true;
                }
            }
            else if(GameState.scriptLine == 36) {
                if(GameState.timer > 0) {
                    GameState.timer--;
                    drawPlayer(0);
                    return true;
                }
            }
            else if(GameState.scriptLine == 44) {
               if(GameState.timer > 0) {
                    GameState.timer--;
                    game.effects.setColorIndexed(255,255,255);
                    if(GameState.timer > 6) {
                        game.effects.fillAlphaRect(0,0,GameState.screenWidth,GameState.screenHeight,0);
                    }
                    else if(GameState.timer >= 2 && GameState.timer <=6) {
                        game.effects.fillAlphaRect(0,0,GameState.screenWidth,GameState.screenHeight,4-(GameState.timer-2));
                    }
                    return true;
                }
                    
 
            }
            else if(GameState.scriptLine == 45) {
                if(GameState.timer > 0) {
                    GameState.timer--;
                    //淡出效果
                    game.effects.setColorIndexed(0,0,0);
                    // Above 6 the argument is timer-6. At 6 and below it is 0, and the frame that
                    // reaches 0 also loads map 47.
                    if(GameState.timer > 6) {
                        game.effects.fillAlphaRect(0,0,GameState.screenWidth,GameState.screenHeight,GameState.timer-6);
                    }
                    else {
                        game.effects.fillAlphaRect(0,0,GameState.screenWidth,GameState.screenHeight,0);
                        if(GameState.timer == 0) {
                            //加载地图
                            game.map.loadMap(47);
                            //初始化光标
                            GameState.scrollX=-320+GameState.centerX;
                            // The view starts 320 and 80 pixels back from focusX and focusY. Only
                            // viewY gets the bottom-edge rule, as in the chapter 42 load.
                            GameState.scrollY=-80+GameState.centerY;
                            if(GameState.scrollY + GameState.mapRows*16 < GameState.screenHeight-GameState.bottomMargin) {
                                GameState.scrollY = GameState.screenHeight - GameState.mapRows*16 - GameState.bottomMargin;
                            }
                            GameState.posX = GameState.scrollX+288;
                            GameState.posY = GameState.scrollY+96;
                            GameState.facing=0;
                            game.battleAnimator.refresh();
                            //设定敌人增援部队
                            GameState.reinforcementId = 9;
                            GameState.reinforcementTime = 50;
                            GameState.reinforcementTurn=6;
                        }
                    }
                    return true;
                }
                    
            }
        }
        else if(GameState.storyStep==45 && GameState.sceneActive==1) {
            if(GameState.scriptLine == 5) {
                if(GameState.timer > 0) {
                    GameState.timer--;
                    // This cycle counts from 20 rather than 10. Timer 19 gives frame 4, 18 gives 5
                    // and 17 gives 3, so with a starting timer below 20 the phase differs from the
                    // other cycles.
                    drawSprite(0,3+(20-GameState.timer)%3);
                    return true;
                }
            }
            else if(GameState.scriptLine == 6) {
                // Unit 0's x first rises by 8 per frame while its column is 18 or less. Its y then
                // falls by 6 while its row is 2 or more, leaving direction unchanged. Once both
                // moves are done the unit is hidden.
                if((GameState.actors[0].x - GameState.scrollX)/16 <= 18) {//右移
                    GameState.actors[0].walking = 1;
                    GameState.actors[0].direction = 0;
                    GameState.actors[0].x+=8;
                    return true;
                }
                if((GameState.actors[0].y - GameState.scrollY)/16 >= 2) {//上移
                    GameState.actors[0].walking = 1;
                    GameState.actors[0].y-=6;
                    return true;
                }
                GameState.actors[0].kind = -1;
            }
            else if(GameState.scriptLine == 7) {
                // Step 7 reverses step 6 in the opposite order: y rises by 6 while the row is 4 or
                // less, then x falls by 8 while the column is 16 or more, then moveState is
                // cleared.
                if((GameState.actors[0].y - GameState.scrollY)/16 <= 4) {//下移
                    GameState.actors[0].walking = 1;
                    GameState.actors[0].direction = 1;
                    GameState.actors[0].y+=6;
                    return true;
                }
                if((GameState.actors[0].x - GameState.scrollX)/16 >= 16) {//左移
                    GameState.actors[0].walking = 1;
                    GameState.actors[0].x-=8;
                    return true;
                }
                GameState.actors[0].walking = 0;
            }
        }
        // Reached by every call that no branch held, including branches whose waits have just
        // finished; this is how a step reports that it is done.
        return false;
        
    }

    /*
     * Plays the scripted event steps of several chapters, one call at a time. While
     * GameState.eventMode is 1, handleKey chooses a branch from GameState.storyStep and
     * GameState.scriptLine. Each branch either moves units, enemy 0 or the cursor by a fixed number of
     * pixels, draws poses through the drawSprite, drawPlayer and drawEnemy helpers, or
     * paints a full-screen fill through Game.Graphics2. All progress lives in static GameState fields:
     * a walk ends when a position crosses a tile or pixel threshold, and a fade ends when fadeTimer
     * reaches zero. Nothing here changes eventStep, so the caller decides when a step is over, and a
     * true result tells it the step still needs more calls.
     */


    /**
     * handleKey reads no instance field and works only on shared static GameState and the Game service
     * objects, so every instance acts on the same scene.
     */



    // Runs the scripted movements and fades of the current chapter's event step;
    // returns true while one of them still needs more frames.
    public boolean handleKey() {
        // The chapter tests form one if/else-if chain, so a call serves at most one chapter, and
        // every chapter branch requires eventMode 1. Inside chapter 46 the step tests are separate
        // ifs rather than else-ifs, but each compares eventStep for equality, so only one of them
        // can match.
        if (GameState.storyStep == 46  &&  GameState.sceneActive == 1)
        {
            // A screen row or column is (position - view) / 16 with integer division. With cursorY
            // - viewY at 80 the row is 5, so the cursor keeps moving with direction 3; at 96 the
            // row is 6 and the column test takes over with direction 2 until the column passes 19.
            // Nothing here changes cursorX or cursorY, so this step ends only once they have been
            // moved elsewhere past both thresholds.
            if (GameState.scriptLine == 0)
            {
                if ((GameState.posY - GameState.scrollY) / 16 <= 5)
                {
                    game.skillAnimation.setMode(1);
                    GameState.cursorDirection = 3;
                    return true;
                }
                else if ((GameState.posX - GameState.scrollX) / 16 <= 19)
                {
                    game.skillAnimation.setMode(1);
                    GameState.cursorDirection = 2;
                    return true;
                }
                else
                {
                    // Reached only after both thresholds are passed; it turns cursor movement off,
                    // and the call then returns false.
                    game.skillAnimation.setMode(0);

                }
            }
            if (GameState.scriptLine == 9)
            {
                // Unit 7 first walks down 6 px per call while its row is 3 or less, then left 8 px
                // per call while its column is 23 or more. For example, y - viewY of 60 gives row
                // 3, so it moves to 66, row 4, and the vertical phase ends. The unit then takes
                // the column phase.
                if ((GameState.actors[7].y - GameState.scrollY) / 16 <= 3)
                {
                    GameState.actors[7].walking = 1;
                    GameState.actors[7].direction = 1;
                    GameState.actors[7].y += 6;
                    return true;
                }
                else if ((GameState.actors[7].x - GameState.scrollX) / 16 >= 23)
                {
                    GameState.actors[7].walking = 1;
                    GameState.actors[7].x -= 8;
                    return true;
                }
                else
                {
                    GameState.actors[7].walking = 0;
                    // 14 + frameCounter % 2 alternates between frames 14 and 15 as frameCounter
                    // changes parity. The same idiom is used below for frame pairs 8/9 and 12/13.
                    // This branch draws without returning true, so it holds nothing open.
                    drawSprite(7, 14 + GameState.tick % 2);
                }
            }
            // Step 12 only draws the alternating pose, so it returns false on every call.
            if (GameState.scriptLine == 12)
                drawSprite(7, 14 + GameState.tick % 2);
        }
        else if (GameState.storyStep == 47  &&  GameState.sceneActive == 1)
        {
            // fadeTimer is decremented before it is read. Starting from 10, for example, the
            // values seen are 9 down to 0. Values 9 to 7 fill at level 0, and 6 to 2 fill at
            // levels 0 to 4 (6→0, 5→1, 4→2, 3→3, 2→4). Values 1 and 0 fill nothing. The call that
            // takes the timer to 0 still returns true; the next call sees 0, skips the branch and
            // returns false. Steps 2 and 15 share this white fill.
            if ((GameState.scriptLine == 2  ||  GameState.scriptLine == 15)  &&  GameState.timer > 0)
            {
                GameState.timer--;
                game.effects.setColorIndexed(255, 255, 255);
                if (GameState.timer > 6)
                    game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                else if (GameState.timer >= 2  &&  GameState.timer <= 6)
                    game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.timer - 2));
                return true;
            }
        }
        else if (GameState.storyStep == 49  &&  GameState.sceneActive == 1)
        {
            // From a start of 10 the decremented timer gives (10 - t) % 3 = 1, 2, 0, 1, …, so
            // sprite 5 cycles frames 4, 5, 3 until the timer is spent. The same cycle is used for
            // the player in chapter 55 step 8.
            if (GameState.scriptLine == 9  &&  GameState.timer > 0)
            {
                GameState.timer--;
                drawSprite(5, 3 + (10 - GameState.timer) % 3);
                return true;
            }
        }
        else if (GameState.storyStep == 50  &&  GameState.sceneActive == 1)
        {
            // Unit 5 and unit 0 are turned to facing 0 and redrawn in pose 0 on every call of this
            // step, including the calls that also move other units.
            if (GameState.scriptLine == 8)
            {
                GameState.actors[5].direction = 0;
                GameState.actors[0].direction = 0;
                drawSprite(0, 0);
                drawSprite(5, 0);
                // Units 6, 7 and 8 walk left 8 px per call one after another. A later unit's test
                // is reached only once every earlier unit has crossed its own column, and the
                // branch that moves a unit clears the walking flag of the one before it. The
                // thresholds (18, 21, 24, 26, 25) make the units stop in different columns.
                if ((GameState.actors[6].x - GameState.scrollX) / 16 >= 18)
                {
                    GameState.actors[6].walking = 1;
                    GameState.actors[6].x -= 8;
                    return true;
                }
                else if ((GameState.actors[7].x - GameState.scrollX) / 16 >= 21)
                {
                    GameState.actors[6].walking = 0;
                    GameState.actors[7].walking = 1;
                    GameState.actors[7].x -= 8;
                    return true;
                }
                else if ((GameState.actors[8].x - GameState.scrollX) / 16 >= 24)
                {
                    GameState.actors[7].walking = 0;
                    GameState.actors[8].walking = 1;
                    GameState.actors[8].x -= 8;
                    return true;
                }
                else if ((GameState.actors[9].x - GameState.scrollX) / 16 >= 26)
                {
                    GameState.actors[8].walking = 0;
                    GameState.actors[9].walking = 1;
                    GameState.actors[9].x -= 8;
                    GameState.actors[10].walking = 1;
                    GameState.actors[10].x -= 8;
                    GameState.actors[11].walking = 1;
                    GameState.actors[11].x -= 8;
                    return true;
                }
                else if ((GameState.actors[12].x - GameState.scrollX) / 16 >= 25)
                {
                    GameState.actors[9].walking = 0;
                    GameState.actors[10].walking = 0;
                    GameState.actors[11].walking = 0;
                    GameState.actors[12].walking = 1;
                    GameState.actors[12].x -= 8;
                    return true;
                }
                else
                {
                    // Runs on every call once all walkers have arrived: it clears the last walking
                    // flags and sets activeSide to 0, then the call returns false.
                    GameState.actors[12].walking = 0;
                    GameState.actors[5].walking = 0;
                    GameState.facing = 0;
                }
            }
            else if (GameState.scriptLine == 18)
                drawPlayer(14 + GameState.tick % 2);
            else if (GameState.scriptLine == 20)
                drawSprite(5, 14 + GameState.tick % 2);
            else if (GameState.scriptLine == 23)
                drawSprite(12, 14 + GameState.tick % 2);
            else if (GameState.scriptLine == 24)
            {
                // Enemy 0's x is not changed here. The branch sets facing and walkDirection 1,
                // turns walking on through EnemyStatus, and keeps returning true until enemy 0's
                // column falls below 25. Step 28 repeats this down to column 24.
                if ((GameState.enemies[0].x - GameState.scrollX) / 16 >= 25)
                {
                    GameState.enemies[0].direction = 1;
                    GameState.enemies[0].walkDirection = 1;
                    game.units.setWalking(0, 1);
                    return true;
                }
                else
                    game.units.setWalking(0, 0);
            }
            else if (GameState.scriptLine == 26)
                drawEnemy(0, 0);
            else if (GameState.scriptLine == 27)
                drawPlayer(0);
            else if (GameState.scriptLine == 28)
            {
                if ((GameState.enemies[0].x - GameState.scrollX) / 16 >= 24)
                {
                    GameState.enemies[0].direction = 1;
                    GameState.enemies[0].walkDirection = 1;
                    game.units.setWalking(0, 1);
                    return true;
                }
                else
                    game.units.setWalking(0, 0);
            }
            else if (GameState.scriptLine == 30)
                drawEnemy(0, 12 + GameState.tick % 2);
            else if (GameState.scriptLine == 31  &&  GameState.timer > 0)
            {
                // After the decrement, values above 6 draw player frame 10 and the rest draw frame
                // 11. The branch returns true until the timer is spent.
                GameState.timer--;
                if (GameState.timer > 6)
                    drawPlayer(10);
                else
                    drawPlayer(11);
                return true;
            }
            else if (GameState.scriptLine == 33)
                drawSprite(5, 1);
            else if (GameState.scriptLine == 36)
            {
                // Enemy 0 is set to facing 0 and drawn in pose 0 on every call of step 36.
                GameState.enemies[0].direction = 0;
                drawEnemy(0, 0);
            }
            else if (GameState.scriptLine == 37)
            {
                // This test is the reverse of step 28: it uses walkDirection 2 and continues while
                // the column is 27 or less. Once the column passes 27, walking stops and units 6
                // to 12 are all set to facing 0 on every later call of the step.
                if ((GameState.enemies[0].x - GameState.scrollX) / 16 <= 27)
                {
                    GameState.enemies[0].direction = 0;
                    GameState.enemies[0].walkDirection = 2;
                    game.units.setWalking(0, 1);
                    return true;
                }
                else
                {
                    game.units.setWalking(0, 0);
                    GameState.actors[6].direction = 0;
                    GameState.actors[7].direction = 0;
                    GameState.actors[8].direction = 0;
                    GameState.actors[9].direction = 0;
                    GameState.actors[10].direction = 0;
                    GameState.actors[11].direction = 0;
                    GameState.actors[12].direction = 0;
                }
            }
            else if (GameState.scriptLine == 39)
            {
                // Once enemy 0's state is -1 this branch does nothing, so the exit walk is not
                // restarted. The exit test uses raw x against screenWidth + 20 instead of a tile
                // column. With screenWidth 240, for example, the enemy keeps walking until x
                // exceeds 260.
                if (GameState.enemies[0].kind != -1)
                {
                    if (GameState.enemies[0].x <= GameState.screenWidth + 20)
                    {
                        GameState.enemies[0].direction = 0;
                        GameState.enemies[0].walkDirection = 2;
                        game.units.setWalking(0, 1);
                        return true;
                    }
                    else
                        GameState.enemies[0].kind = -1;
                }
            }
            else if (GameState.scriptLine == 40)
            {
                // Units leave to the right at 12 px per call until their raw x passes screenWidth
                // + 20; unit 12 moves at 8 px per call. When a branch starts the next unit, it
                // sets the previous unit's state to -1. Units 9 to 11 move together, keyed only on
                // unit 9. The final else hides unit 12 and sets activeSide to 1 on every call
                // after all units have gone.
                if (GameState.actors[6].x <= GameState.screenWidth + 20)
                {
                    GameState.actors[6].walking = 1;
                    GameState.actors[6].x += 12;
                    return true;
                }
                else if (GameState.actors[7].x <= GameState.screenWidth + 20)
                {
                    GameState.actors[6].kind = -1;
                    GameState.actors[7].walking = 1;
                    GameState.actors[7].x += 12;
                    return true;
                }
                else if (GameState.actors[8].x <= GameState.screenWidth + 20)
                {
                    GameState.actors[7].kind = -1;
                    GameState.actors[8].walking = 1;
                    GameState.actors[8].x += 12;
                    return true;
                }
                else if (GameState.actors[9].x <= GameState.screenWidth + 20)
                {
                    GameState.actors[8].kind = -1;
                    GameState.actors[9].walking = 1;
                    GameState.actors[9].x += 12;
                    GameState.actors[10].walking = 1;
                    GameState.actors[10].x += 12;
                    GameState.actors[11].walking = 1;
                    GameState.actors[11].x += 12;
                    return true;
                }
                else if (GameState.actors[12].x <= GameState.screenWidth + 20)
                {
                    GameState.actors[9].kind = -1;
                    GameState.actors[10].kind = -1;
                    GameState.actors[11].kind = -1;
                    GameState.actors[12].walking = 1;
                    GameState.actors[12].x += 8;
                    return true;
                }
                else
                {
                    GameState.actors[12].kind = -1;
                    GameState.facing = 1;
                }
            }
            else if (GameState.scriptLine == 42)
            {
                // Turns units 0 and 5 back to facing 1 and redraws them and the player in pose 0
                // on every call of step 42.
                GameState.actors[5].direction = 1;
                GameState.actors[0].direction = 1;
                drawSprite(0, 0);
                drawSprite(5, 0);
                drawPlayer(0);
            }
        }
        else if (GameState.storyStep == 52  &&  GameState.sceneActive == 1)
        {
            if (GameState.scriptLine == 2)
            {
                // Unit 0 is set to facing 0 and redrawn on every call; the step never returns
                // true.
                GameState.actors[0].direction = 0;
                drawSprite(0, 0);
            }
            else if (GameState.scriptLine == 4)
            {
                // The branch returns true while viewX - screenWidth stays above -464, so the step
                // ends only when that difference reaches -464 or less. viewX is not assigned here,
                // so ending depends on shiftScene's effect on the view.
                if (GameState.scrollX - GameState.screenWidth > -464)
                {
                    shiftScene(-8, 0);
                    return true;
                }
            }
        }
        else if (GameState.storyStep == 53  &&  GameState.sceneActive == 1)
        {
            // Same split as chapter 50 step 31: player frame 10 while the decremented timer is
            // above 6, then frame 11.
            if (GameState.scriptLine == 12  &&  GameState.timer > 0)
            {
                GameState.timer--;
                if (GameState.timer > 6)
                    drawPlayer(10);
                else
                    drawPlayer(11);
                return true;
            }
            else  if (GameState.scriptLine == 13  &&  GameState.timer > 0)
            {
                GameState.timer--;
                // Black version of the 0-to-4 fill described for chapter 47; the step returns
                // false once the timer is 0 on entry.
                game.effects.setColorIndexed(0, 0, 0);
                if (GameState.timer > 6)
                    game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                else if (GameState.timer >= 2  &&  GameState.timer <= 6)
                    game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.timer - 2));
                return true;
            }
        }
        else if (GameState.storyStep == 54  &&  GameState.sceneActive == 1)
        {
            if (GameState.scriptLine == 4)
            {
                // Units 0 and 3 are redrawn in pose 0 on every call of step 4; the step returns
                // false.
                drawSprite(0, 0);
                drawSprite(3, 0);
            }
            else if (GameState.scriptLine == 5)
            {
                // Unit 4 walks right 12 px per call while its column is 16 or less. For example, x
                // - viewX of 264 is column 16, so it moves to 276, column 17, and stops. Then unit
                // 0 walks down 8 px per call while its row is 6 or less, and the final else clears
                // unit 0's walking flag.
                if ((GameState.actors[4].x - GameState.scrollX) / 16 <= 16)
                {
                    GameState.actors[4].walking = 1;
                    GameState.actors[4].direction = 0;
                    GameState.actors[4].x += 12;
                    return true;
                }
                else if ((GameState.actors[0].y - GameState.scrollY) / 16 <= 6)
                {
                    GameState.actors[4].walking = 0;
                    GameState.actors[0].walking = 1;
                    GameState.actors[0].direction = 1;
                    GameState.actors[0].y += 8;
                    return true;
                }
                else
                    GameState.actors[0].walking = 0;
            }
            else if (GameState.scriptLine == 6)
            {
                drawSprite(0, 7);
            }
            else if (GameState.scriptLine == 8)
            {
                // Unit 3 is set to facing 1 and its 12/13 pose alternates on every call of step 8.
                GameState.actors[3].direction = 1;
                drawSprite(3, 12 + GameState.tick % 2);
            }
            else if (GameState.scriptLine == 10)
            {
                // Unit 3 is set to facing 0 at the start of every call, so it keeps facing 1 only
                // on calls that reach the final else. Unit 0 first walks up 6 px per call while
                // its row is 6 or more. It then walks left 8 px per call while its column is 16 or
                // more. Unit 3 moves up 4 px per call only during that second phase.
                GameState.actors[3].direction = 0;
                if ((GameState.actors[0].y - GameState.scrollY) / 16 >= 6)
                {
                    GameState.actors[0].walking = 1;
                    GameState.actors[0].direction = 1;
                    GameState.actors[0].y -= 6;
                    return true;
                }
                else if ((GameState.actors[0].x - GameState.scrollX) / 16 >= 16)
                {
                    GameState.actors[0].direction = 1;
                    GameState.actors[0].x -= 8;
                    GameState.actors[3].walking = 1;
                    GameState.actors[3].y -= 4;
                    return true;
                }
                else
                {
                    GameState.actors[3].direction = 1;
                    GameState.actors[3].walking = 0;
                    GameState.actors[4].direction = 1;
                    GameState.actors[0].walking = 0;
                }
            }
            else if (GameState.scriptLine == 17)
            {
                // Units 0 and 4 walk right 12 px per call until unit 0's raw x passes screenWidth
                // + 20; only unit 0 is tested. After that, both are given state -1 on every call
                // while unit 3 walks down 4 px per call, as long as its row is 5 or less.
                GameState.actors[3].direction = 0;
                if (GameState.actors[0].x <= GameState.screenWidth + 20)
                {
                    GameState.actors[0].walking = 1;
                    GameState.actors[0].direction = 0;
                    GameState.actors[0].x += 12;
                    GameState.actors[4].walking = 1;
                    GameState.actors[4].direction = 0;
                    GameState.actors[4].x += 12;
                    return true;
                }
                else if ((GameState.actors[3].y - GameState.scrollY) / 16 <= 5)
                {
                    GameState.actors[0].kind = -1;
                    GameState.actors[4].kind = -1;
                    GameState.actors[3].walking = 1;
                    GameState.actors[3].y += 4;
                    return true;
                }
                else
                    GameState.actors[3].walking = 0;
            }
            else if (GameState.scriptLine == 18)
            {
                // Step 18 only sets unit 3's facing, on every call, and returns false.
                GameState.actors[3].direction = 1;
            }
            else if (GameState.scriptLine == 19)
            {
                // The black fill runs first and returns true while the timer lasts. Once the timer
                // is 0 on entry, unit 3's alternating 12/13 pose is drawn instead and the call
                // returns false.
                if (GameState.timer > 0)
                {
                    GameState.timer--;
                    game.effects.setColorIndexed(0, 0, 0);
                    if (GameState.timer > 6)
                        game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                    else if (GameState.timer >= 2  &&  GameState.timer <= 6)
                        game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.timer - 2));
                    return true;
                }
                else
                    drawSprite(3, 12 + GameState.tick % 2);
            }
            else if (GameState.scriptLine == 21)
            {
                drawSprite(3, 6);
            }
            else if (GameState.scriptLine == 24  ||  GameState.scriptLine == 26)
            {
                drawSprite(3, 1);
            }
        }
        else if (GameState.storyStep == 55  &&  GameState.sceneActive == 1)
        {
            // Every step up to 3 paints a level-0 black fill over the whole screen on each call
            // and returns false, so it does not hold the step open.
            if (GameState.scriptLine <= 3)
            {
                game.effects.setColorIndexed(0, 0, 0);
                game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
            }
            else if (GameState.scriptLine == 4)
            {
                // The fill must finish before the cursor moves. The cursor then moves with
                // direction 1 while its column is 4 or more, for example until cursorX - viewX
                // drops below 64. After that, cursor movement stops and the player is drawn in
                // pose 1 on every call.
                if (GameState.timer > 0)
                {
                    GameState.timer--;
                    game.effects.setColorIndexed(0, 0, 0);
                    if (GameState.timer > 6)
                        game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                    else if (GameState.timer >= 2  &&  GameState.timer <= 6)
                        game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.timer - 2));
                    return true;
                }
                else if ((GameState.posX - GameState.scrollX) / 16 >= 4)
                {
                    game.skillAnimation.setMode(1);
                    GameState.cursorDirection = 1;
                    return true;
                }
                else
                {
                    game.skillAnimation.setMode(0);
                    drawPlayer(1);
                }
            }
            else if (GameState.scriptLine == 5)
            {
                // Unit 0 walks right 12 px per call while its column is 7 or less. On arrival it
                // stops, turns to facing 1, and activeSide is set to 0 on every later call of the
                // step.
                if ((GameState.actors[0].x - GameState.scrollX) / 16 <= 7)
                {
                    GameState.actors[0].walking = 1;
                    GameState.actors[0].direction = 0;
                    GameState.actors[0].x += 12;
                    return true;
                }
                else
                {
                    GameState.actors[0].walking = 0;
                    GameState.actors[0].direction = 1;
                    GameState.facing = 0;
                }
            }
            else if (GameState.scriptLine == 9)
            {
                // The cursor moves with direction 2 while its column is 6 or less. Afterwards unit
                // 0 is drawn in pose 2 on each call.
                if ((GameState.posX - GameState.scrollX) / 16 <= 6)
                {
                    game.skillAnimation.setMode(1);
                    GameState.cursorDirection = 2;
                    return true;
                }
                else
                {
                    game.skillAnimation.setMode(0);
                    drawSprite(0, 2);
                }
            }
            else if (GameState.scriptLine == 10)
            {
                drawPlayer(6);
            }
            else if (GameState.scriptLine == 11)
            {
                drawSprite(0, 11);
            }
            else if (GameState.scriptLine == 8  &&  GameState.timer > 0)
            {
                // Step 8 is tested after steps 9 to 11, which is harmless because every test
                // compares eventStep for equality. Frames follow the 3, 4, 5 cycle worked out for
                // chapter 49.
                GameState.timer--;
                drawPlayer(3 + (10 - GameState.timer) % 3);
                return true;
            }
            else if (GameState.scriptLine == 13  &&  GameState.timer > 0)
            {
                GameState.timer--;
                game.effects.setColorIndexed(0, 0, 0);
                if (GameState.timer > 6)
                    game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                else if (GameState.timer >= 2  &&  GameState.timer <= 6)
                    game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.timer - 2));
                return true;
            }
            else if (GameState.scriptLine == 16)
            {
                drawSprite(0, 2);
            }
            else if (GameState.scriptLine == 18)
            {
                drawSprite(0, 11);
            }
            else if (GameState.scriptLine == 19  &&  GameState.timer > 0)
            {
                // This fill differs from the 0-to-4 fills above. While the decremented timer is
                // above 6 the level is fadeTimer - 6, which gives 3, 2, 1 from a start of 10. From
                // 6 down to 0 every call fills at level 0. The map switch happens on the call that
                // reaches 0, within that same level-0 fill, and the call returns true.
                GameState.timer--;
                game.effects.setColorIndexed(0, 0, 0);
                if (GameState.timer > 6)
                    game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.timer - 6);
                else
                {
                    game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                    if (GameState.timer == 0)
                    {
                        // Map 47 is loaded before the view is set, because the clamp below reads
                        // mapRows. viewX and viewY are then placed at fixed offsets from anchorX
                        // and anchorY.
                        game.map.loadMap(47);
                        GameState.scrollX = -320 + GameState.centerX;
                        GameState.scrollY = -80 + GameState.centerY;
                        // Keeps the map's bottom edge, viewY + mapRows * 16, from sitting above
                        // screenHeight - hudHeight. For example, with screenHeight 320, hudHeight
                        // 64 and mapRows 10, the edge must reach 256. A viewY of 40 gives only
                        // 200, so viewY becomes 320 - 160 - 64 = 96. The same clamp is repeated in
                        // chapter 60.
                        if (GameState.scrollY + GameState.mapRows * 16 < GameState.screenHeight - GameState.bottomMargin)
                            GameState.scrollY = GameState.screenHeight - GameState.mapRows * 16 - GameState.bottomMargin;
                        // The cursor is placed from the already clamped view, so it keeps the
                        // screen offset 288, 96 whichever viewY was chosen. recenter is called
                        // only after both coordinates are set.
                        GameState.posX = GameState.scrollX + 288;
                        GameState.posY = GameState.scrollY + 96;
                        GameState.facing = 0;
                        game.battleAnimator.recenter();
                        // Among the branches here, only this one sets pendingScene, sceneTimer and
                        // sceneParam, and it sets all three together on the final call of the
                        // fill.
                        GameState.pendingScene = 9;
                        GameState.sceneTimer = 50;
                        GameState.sceneParam = 6;
                    }
                }
                return true;
            }
            else if (GameState.scriptLine == 21)
            {
                drawSprite(6, 12 + GameState.tick % 2);
            }
        }
        else if (GameState.storyStep == 58  &&  GameState.sceneActive == 1)
        {
            if (GameState.scriptLine == 1)
            {
                // Unit 11 walks up moveSpeed px per call in step with the cursor moving with
                // direction 0. Only the cursor's row is tested, so unit 11 stops when the cursor's
                // row drops below 7, wherever the unit is. activeSide 1 is then set on every later
                // call.
                if ((GameState.posY - GameState.scrollY) / 16 >= 7)
                {
                    game.skillAnimation.setMode(1);
                    GameState.cursorDirection = 0;
                    GameState.actors[11].walking = 1;
                    GameState.actors[11].direction = 0;
                    GameState.actors[11].y -= GameState.walkSpeed;
                    return true;
                }
                else
                {
                    GameState.facing = 1;
                    game.skillAnimation.setMode(0);
                    GameState.actors[11].walking = 0;
                }
            }
            else if (GameState.scriptLine == 3)
            {
                // Unit 12 walks left 12 px per call while its column is 17 or more. On arrival,
                // activeSide becomes 0 and pose 0 is drawn on every later call of the step.
                if ((GameState.actors[12].x - GameState.scrollX) / 16 >= 17)
                {
                    GameState.actors[12].walking = 1;
                    GameState.actors[12].direction = 1;
                    GameState.actors[12].x -= 12;
                    return true;
                }
                else
                {
                    GameState.actors[12].walking = 0;
                    GameState.facing = 0;
                    drawSprite(12, 0);
                }
            }
            else if (GameState.scriptLine == 7)
            {
                drawSprite(12, 12 + GameState.tick % 2);
            }
            else if (GameState.scriptLine == 11)
            {
                // Same walk for unit 12 as step 3, continuing down to column 14, but it sets
                // activeSide to 1 on arrival.
                if ((GameState.actors[12].x - GameState.scrollX) / 16 >= 14)
                {
                    GameState.actors[12].walking = 1;
                    GameState.actors[12].direction = 1;
                    GameState.actors[12].x -= 12;
                    return true;
                }
                else
                {
                    GameState.actors[12].walking = 0;
                    GameState.facing = 1;
                }
            }
            else if (GameState.scriptLine == 13)
            {
                drawSprite(12, 12 + GameState.tick % 2);
            }
        }
        else if (GameState.storyStep == 59  &&  GameState.sceneActive == 1)
        {
            // The facing and activeSide assignments run on every call of this fill. Once the timer
            // is 0 on entry, the whole branch is skipped, and they are no longer repeated.
            if (GameState.scriptLine == 0  &&  GameState.timer > 0)
            {
                GameState.actors[11].direction = 0;
                GameState.actors[12].direction = 1;
                GameState.facing = 0;
                GameState.timer--;
                game.effects.setColorIndexed(0, 0, 0);
                if (GameState.timer > 6)
                    game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                else if (GameState.timer >= 2  &&  GameState.timer <= 6)
                    game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.timer - 2));
                return true;
            }
            else if  (GameState.scriptLine == 4)
            {
                drawSprite(12, 12 + GameState.tick % 2);
            }
            else if  (GameState.scriptLine == 5)
            {
                drawSprite(11, 12 + GameState.tick % 2);
            }
            else if (GameState.scriptLine == 6  ||  GameState.scriptLine == 9)
            {
                // Steps 6 and 9 share the same fixed pose for unit 12.
                drawSprite(12, 11);
            }
            else if (GameState.scriptLine == 13)
            {
                // Unit 12 exits right at 8 px per call. Once its raw x passes screenWidth + 20,
                // its state is set to -1 on every later call.
                if (GameState.actors[12].x <= GameState.screenWidth + 20)
                {
                    GameState.actors[12].walking = 1;
                    GameState.actors[12].direction = 0;
                    GameState.actors[12].x += 8;
                    return true;
                }
                else
                    GameState.actors[12].kind = -1;
            }
            else if (GameState.scriptLine == 14)
            {
                // activeSide is set to 1 on every call of step 14; the step returns false.
                GameState.facing = 1;
            }
            else if (GameState.scriptLine == 23)
            {
                drawSprite(11, 12 + GameState.tick % 2);
            }
            else if (GameState.scriptLine == 26)
            {
                drawSprite(11, 6);
            }
            else if (GameState.scriptLine == 27)
            {
                drawPlayer(1);
            }
            else if (GameState.scriptLine == 29)
            {
                drawPlayer(1);
            }
            else if (GameState.scriptLine == 33)
            {
                GameState.facing = 0;
                // activeSide 0 is set on every call. Units 13 and 14 walk left 4 px per call while
                // unit 13's raw x is at least screenWidth - 40; only unit 13 is tested. With
                // screenWidth 240, for example, they stop once unit 13's x is below 200.
                if (GameState.actors[13].x >= GameState.screenWidth - 40)
                {
                    GameState.actors[13].walking = 1;
                    GameState.actors[13].direction = 1;
                    GameState.actors[13].x -= 4;
                    GameState.actors[14].walking = 1;
                    GameState.actors[14].direction = 1;
                    GameState.actors[14].x -= 4;
                    return true;
                }
                else
                {
                    GameState.actors[13].walking = 0;
                    GameState.actors[14].walking = 0;
                }
            }
            else if (GameState.scriptLine == 35)
                drawSprite(11, 8 + GameState.tick % 2);
            else if (GameState.scriptLine == 36)
            {
                // Unit 13 first exits right at 4 px per call until its raw x passes screenWidth +
                // 20; its state is not changed here. Unit 14 then walks left 8 px per call while
                // its column is 15 or more. The final else sets activeSide to 0 on every call.
                if (GameState.actors[13].x <= GameState.screenWidth + 20)
                {
                    GameState.actors[13].walking = 1;
                    GameState.actors[13].direction = 0;
                    GameState.actors[13].x += 4;
                    return true;
                }
                else if ((GameState.actors[14].x - GameState.scrollX) / 16 >= 15)
                {
                    GameState.actors[14].walking = 1;
                    GameState.actors[14].direction = 1;
                    GameState.actors[14].x -= 8;
                    return true;
                }
                else
                {
                    GameState.actors[14].walking = 0;
                    GameState.facing = 0;
                }
            }
            else if (GameState.scriptLine == 46)
                drawSprite(11, 14 + GameState.tick % 2);
            else if (GameState.scriptLine == 47)
                drawSprite(14, 8 + GameState.tick % 2);
            else if (GameState.scriptLine == 49)
            {
                GameState.actors[11].direction = 1;
                drawSprite(11, 14 + GameState.tick % 2);
            }
            else if (GameState.scriptLine == 53)
            {
                // The same black fill as above runs first. Once the timer is 0 on entry, unit 14's
                // alternating 8/9 pose is drawn each call instead.
                if (GameState.timer > 0)
                {
                    GameState.timer--;
                    game.effects.setColorIndexed(0, 0, 0);
                    if (GameState.timer > 6)
                        game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                    else if (GameState.timer >= 2  &&  GameState.timer <= 6)
                        game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.timer - 2));
                    return true;
                }
                else
                {
                    drawSprite(14, 8 + GameState.tick % 2);
                }
            }
            else if (GameState.scriptLine == 54)
                drawPlayer(11);
            else if (GameState.scriptLine == 60  ||  GameState.scriptLine == 61)
            {
                // Steps 60 and 61 redraw units 0 to 5, unit 11 and the player in pose 0 on every
                // call, returning false.
                drawSprite(0, 0);
                drawSprite(1, 0);
                drawSprite(2, 0);
                drawSprite(3, 0);
                drawSprite(4, 0);
                drawSprite(5, 0);
                drawSprite(11, 0);
                drawPlayer(0);
            }
        }
        else if (GameState.storyStep == 60  &&  GameState.sceneActive == 1)
        {
            if (GameState.scriptLine == 0  &&  GameState.timer > 0)
            {
                // The setup runs only when the timer is exactly 10 on entry, before the decrement.
                // That is the first call of the fill when it starts at 10; any other starting
                // value skips the setup entirely. The view, clamp and cursor follow the pattern of
                // chapter 55 step 19, with offsets -272 and 240.
                if (GameState.timer == 10)
                {
                    game.hud.resetPickup();
                    GameState.scrollX = -272 + GameState.centerX;
                    GameState.scrollY = -80 + GameState.centerY;
                    if (GameState.scrollY + GameState.mapRows * 16 < GameState.screenHeight - GameState.bottomMargin)
                        GameState.scrollY = GameState.screenHeight - GameState.mapRows * 16 - GameState.bottomMargin;
                    GameState.posX = GameState.scrollX + 240;
                    GameState.posY = GameState.scrollY + 96;
                    GameState.facing = 0;
                    game.battleAnimator.recenter();
                    game.units.spawn(0, 4, 45, 0);
                    // Enemy 0 is positioned after spawn from the view chosen above. It therefore
                    // sits at screen offset 272, 96 whatever clamp was applied.
                    GameState.enemies[0].x = GameState.scrollX + 272;
                    GameState.enemies[0].y = GameState.scrollY + 96;
                    GameState.enemies[0].direction = 0;
                    GameState.blinkStates[0] = 0;
                }
                GameState.timer--;
                game.effects.setColorIndexed(0, 0, 0);
                if (GameState.timer > 6)
                    game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                else if (GameState.timer >= 2  &&  GameState.timer <= 6)
                    game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.timer - 2));
                return true;
            }
            else if (GameState.scriptLine == 8)
                GameState.actors[7].direction = 0;
            else if (GameState.scriptLine == 11)
            {
                // Enemy 0 and unit 7 move left together while the enemy's raw x is -20 or more.
                // Unit 7 moves 6 px per call, and the enemy's x is not changed here. Unit 0 then
                // walks left 8 px per call while its column is 18 or more. Enemy 0 and unit 7 get
                // state -1 on every call of that phase.
                if (GameState.enemies[0].x >= -20)
                {
                    GameState.enemies[0].direction = 1;
                    GameState.enemies[0].walkDirection = 1;
                    game.units.setWalking(0, 1);
                    GameState.actors[7].walking = 1;
                    GameState.actors[7].direction = 1;
                    GameState.actors[7].x -= 6;
                    return true;
                }
                else if ((GameState.actors[0].x - GameState.scrollX) / 16 >= 18)
                {
                    GameState.enemies[0].kind = -1;
                    GameState.actors[7].kind = -1;
                    GameState.actors[0].walking = 1;
                    GameState.actors[0].direction = 1;
                    GameState.actors[0].x -= 8;
                    return true;
                }
                else
                    GameState.actors[0].walking = 0;
            }
            else if (GameState.scriptLine == 18  &&  GameState.timer > 0)
            {
                // Same fill as chapter 55 step 19 with the same map, view and cursor placement,
                // but no scene is queued.
                GameState.timer--;
                game.effects.setColorIndexed(0, 0, 0);
                if (GameState.timer > 6)
                    game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.timer - 6);
                else
                {
                    game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                    if (GameState.timer == 0)
                    {
                        game.map.loadMap(47);
                        GameState.scrollX = -320 + GameState.centerX;
                        GameState.scrollY = -80 + GameState.centerY;
                        if (GameState.scrollY + GameState.mapRows * 16 < GameState.screenHeight - GameState.bottomMargin)
                            GameState.scrollY = GameState.screenHeight - GameState.mapRows * 16 - GameState.bottomMargin;
                        GameState.posX = GameState.scrollX + 288;
                        GameState.posY = GameState.scrollY + 96;
                        GameState.facing = 0;
                        game.battleAnimator.recenter();
                    }
                }
                return true;
            }
            else if (GameState.scriptLine == 30)
            {
                drawSprite(6, 12 + GameState.tick % 2);
            }
            else if (GameState.scriptLine == 33  &&  GameState.currentMap == 47)
            {
                // Applies only when previousChapter is 47; otherwise step 33 falls through and
                // returns false. Unit 6 walks up 8 px per call while its row is 3 or more. The
                // fill then starts, and its first call (timer 10) sets unit 6's state to -1. When
                // the timer reaches 0, map 48 is loaded with view offset -288 and the cursor at
                // 224, 96. If the timer is already 0, the step returns false.
                if ((GameState.actors[6].y - GameState.scrollY) / 16 >= 3)
                {
                    GameState.actors[6].walking = 1;
                    GameState.actors[6].direction = 1;
                    GameState.actors[6].y -= 8;
                    return true;
                }
                else
                {
                    if (GameState.timer > 0)
                    {
                        if (GameState.timer == 10)
                            GameState.actors[6].kind = -1;
                        GameState.timer--;
                        game.effects.setColorIndexed(0, 0, 0);
                        if (GameState.timer > 6)
                            game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.timer - 6);
                        else
                        {
                            game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                            if (GameState.timer == 0)
                            {
                                game.map.loadMap(48);
                                GameState.scrollX = -288 + GameState.centerX;
                                GameState.scrollY = -80 + GameState.centerY;
                                if (GameState.scrollY + GameState.mapRows * 16 < GameState.screenHeight - GameState.bottomMargin)
                                    GameState.scrollY = GameState.screenHeight - GameState.mapRows * 16 - GameState.bottomMargin;
                                GameState.posX = GameState.scrollX + 224;
                                GameState.posY = GameState.scrollY + 96;
                                GameState.facing = 0;
                                game.battleAnimator.recenter();
                            }
                        }
                        return true;
                    }
                }
            }
            else if (GameState.scriptLine == 42  &&  GameState.timer > 0)  {

                // Same level-3-to-1 then level-0 fill. On the final call it reloads map 47, puts
                // the cursor at screen offset 304, 96, sets activeSide to 1 and sets unit 6's
                // state to -1.
                GameState.timer--;
                game.effects.setColorIndexed(0, 0, 0);
                if (GameState.timer > 6)
                    game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.timer - 6);
                else
                {
                    game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                    if (GameState.timer == 0)
                    {
                        game.map.loadMap(47);
                        GameState.scrollX = -320 + GameState.centerX;
                        GameState.scrollY = -80 + GameState.centerY;
                        if (GameState.scrollY + GameState.mapRows * 16 < GameState.screenHeight - GameState.bottomMargin)
                            GameState.scrollY = GameState.screenHeight - GameState.mapRows * 16 - GameState.bottomMargin;
                        GameState.posX = GameState.scrollX + 304;
                        GameState.posY = GameState.scrollY + 96;
                        GameState.facing = 1;
                        game.battleAnimator.recenter();
                        GameState.actors[6].kind = -1;
                    }
                }
                return true;
            }
            else if (GameState.scriptLine == 43)
            {
                // Unit 6 walks left 8 px per call while its column is 21 or more. This branch
                // changes only its walking flag, not its state.
                if ((GameState.actors[6].x - GameState.scrollX) / 16 >= 21)
                {
                    GameState.actors[6].walking = 1;
                    GameState.actors[6].direction = 1;
                    GameState.actors[6].x -= 8;
                    return true;
                }
                else
                    GameState.actors[6].walking = 0;
            }
            else if (GameState.scriptLine == 44)
            {
                // activeSide is set to 0 on every call of step 44, which returns false.
                GameState.facing = 0;
            }
        }

        // Reached when there is nothing left to animate: eventMode is not 1, the chapter or step
        // is unhandled, the branch only draws, or its walk or fill has finished.
        return false;
    }

    /*
     * Runs the scripted steps of a few screens, chosen by GameState.screen and only when
     * GameState.mode is 1. It reads and writes the shared static GameState and drives the shared
     * Assets objects and the draw and scroll helpers. Each call does one small unit of work
     * for the current step: it moves a sprite or the scene by 8 pixels, counts GameState.timer down by
     * one, or draws one animation frame. All progress lives in GameState, so a step moves forward only
     * across repeated calls. Many steps repeat one pattern: a drawFade countdown, a stage load at
     * timer 0, then a second countdown.
     */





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
        if (GameState.storyStep == 62 && GameState.sceneActive == 1) {
            // In step 1, sprite 8 blinks while the timer runs down. Once the timer reaches 0 it
            // switches to the two-frame idle loop and returns false.
            if (GameState.scriptLine == 1) {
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
            } else if (GameState.scriptLine == 4 || GameState.scriptLine == 7) {
                drawPlayer(1);
            } else if (GameState.scriptLine == 6) {
                // This branch acts only when input is exactly 87; any other value falls through
                // and the step returns false. First sprite 8 walks right 8 pixels per call until
                // posX passes scrollX + 20. Only then does the timer sequence below begin.
                if (GameState.currentMap == 87) {
                    if (GameState.actors[8].x <= GameState.screenWidth + 16 + 4) {
                        GameState.actors[8].walking = 1;
                        GameState.actors[8].direction = 0;

                        GameState.actors[8].x += 8;

                        hit = true;
                    } else if (GameState.timer > 0) {
                        // The sprite is hidden only when the timer is exactly 10 before this
                        // tick's decrement. If the sequence starts at 10, that is its first call,
                        // and it cannot repeat because the timer only goes down from here.
                        if (GameState.timer == 10) {
                            GameState.actors[8].kind = -1;
                        }

                        GameState.timer--;
                        game.effects.setColorIndexed(0, 0, 0);
                        // Level argument: timer 9 gives 3, 8 gives 2, 7 gives 1. From 6 down to 0
                        // the level is fixed at 0.
                        if (GameState.timer > 6) {
                            game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.timer - 6);
                        } else {
                            game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                            if (GameState.timer == 0) {
                                // Runs in the same call that brings the timer to 0, after the
                                // level-0 drawFade. The new stage is in place before the method
                                // returns true.
                                game.map.loadMap(179);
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
                                GameState.posX = GameState.scrollX + 7 * 16;
                                GameState.posY = GameState.scrollY + 5 * 16;

                                // facing and the cursor reset are done only on the load tick, not
                                // while the timer is still counting.
                                GameState.facing = 0;
                                game.battleAnimator.reset();
                            }
                        }

                        hit = true;
                    }
                }
            } else if (GameState.scriptLine == 8 || GameState.scriptLine == 14 || GameState.scriptLine == 23 || GameState.scriptLine == 29 || GameState.scriptLine == 33) {
                // Sprite 0 idles on frames 12 and 13 by tick parity for several steps of this
                // screen.
                drawSprite(0, 12 + GameState.tick % 2);
            } else if (GameState.scriptLine == 9 || GameState.scriptLine == 22 || GameState.scriptLine == 28) {
                drawPlayer(6);
            } else if (GameState.scriptLine == 10) {
                drawSprite(1, 0);
            } else if (GameState.scriptLine == 11) {
                // Steps 11 and 12 only set facing. They return false at once, so each takes a
                // single call.
                GameState.facing = 1;
            } else if (GameState.scriptLine == 12) {
                GameState.facing = 0;
            } else if (GameState.scriptLine == 16) {
                // The frame is 3 + (18 - timer) % 3. Here the timer is not decremented, so the
                // frame stays fixed unless timer is changed outside this branch.
                drawSprite(1, 3 + (18 - GameState.timer) % 3);
            } else if (GameState.scriptLine == 17 && GameState.timer > 0) {
                GameState.timer--;

                // Same even-value blink as step 1: frame 0 is drawn at timers 8, 6 and 4 after the
                // decrement.
                if (GameState.timer % 2 == 0 && GameState.timer >= 4) {
                    drawSprite(1, 0);
                }

                hit = true;
            } else if (GameState.scriptLine == 19) {
                drawPlayer(1);
            } else if (GameState.scriptLine == 20) {
                drawSprite(0, 6);
            } else if (GameState.scriptLine == 21) {
                drawSprite(0, 8 + GameState.tick % 2);
            } else if (GameState.scriptLine == 24) {
                drawSprite(1, 1);
            } else if (GameState.scriptLine == 25 && GameState.timer > 0) {
                // Decrementing before drawing gives the frame cycle. Timer 18 becomes 17, so
                // (18-17)%3 = 1 and frame 4. Then 16 gives frame 5 and 15 gives frame 3, repeating
                // every three calls.
                GameState.timer--;

                drawSprite(0, 3 + (18 - GameState.timer) % 3);

                hit = true;
            } else if (GameState.scriptLine == 26) {
                drawSprite(1, 2);
            } else if (GameState.scriptLine == 30) {
                drawPlayer(6);
                GameState.facing = 1;
            } else if (GameState.scriptLine == 32) {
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
            } else if (GameState.scriptLine == 34) {
                // Same drawFade countdown and load as step 6, but it needs input 179 and loads
                // stage 87. There is no walk phase first.
                if (GameState.currentMap == 179 && GameState.timer > 0) {
                    if (GameState.timer == 10) {
                        GameState.actors[8].kind = -1;
                    }

                    GameState.timer--;
                    game.effects.setColorIndexed(0, 0, 0);
                    if (GameState.timer > 6) {
                        game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.timer - 6);
                    } else {
                        game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                        if (GameState.timer == 0) {
                            game.map.loadMap(87);

                            // This origin is 20 tiles left of baseX and 5 tiles above baseY, and
                            // the same bottom-edge clamp follows.
                            GameState.scrollX = -20 * 16 + GameState.centerX;
                            GameState.scrollY = -5 * 16 + GameState.centerY;
                            if (GameState.scrollY + GameState.mapRows * 16 < GameState.screenHeight - GameState.bottomMargin) {
                                GameState.scrollY = GameState.screenHeight - GameState.mapRows * 16 - GameState.bottomMargin;
                            }

                            // The target lands at tile column 19, row 6 of the clamped origin.
                            GameState.posX = GameState.scrollX + 19 * 16;
                            GameState.posY = GameState.scrollY + 6 * 16;

                            GameState.facing = 0;
                            game.battleAnimator.reset();
                        }
                    }

                    hit = true;
                }
            } else if (GameState.scriptLine == 40) {
                // Steps 40 and 44 draw only; sprite 8 shows frame 1 or idles on 12 and 13.
                drawSprite(8, 1);
            } else if (GameState.scriptLine == 44) {
                drawSprite(8, 12 + GameState.tick % 2);
            }
        } else if (GameState.storyStep == 63 && GameState.sceneActive == 1) {
            if (GameState.scriptLine == 3) {
                // Sprite 8 idles on frames 8 and 9 in step 3 of this screen.
                drawSprite(8, 8 + GameState.tick % 2);
            } else if (GameState.scriptLine == 6) {
                // Scrolls the scene by +8 in x while worldX - baseX is under -96 and worldX is
                // under -16. Nothing else here changes worldX, so the step ends only when
                // shiftScene's effect breaks one of the two tests.
                if (GameState.scrollX - GameState.centerX < -6 * 16 && GameState.scrollX < -16) {
                    shiftScene(8, 0);
                    hit = true;
                }
            } else if (GameState.scriptLine == 8) {
                // (posY - worldY) / 16 is sprite 9's tile row. Each call raises the sprite 8 px,
                // so one tile takes two calls. Example: from offset 96 (row 6) it moves through
                // 88, 80, 72, 64 and stops at 56 (row 3) after five calls.
                if ((GameState.actors[9].y - GameState.scrollY) / 16 >= 4) {
                    GameState.actors[9].walking = 1;
                    GameState.actors[9].direction = 1;

                    GameState.actors[9].y -= 8;

                    hit = true;
                } else if (GameState.scrollX - GameState.screenWidth > -29 * 16) {
                    GameState.actors[9].kind = -1;

                    shiftScene(-8, 0);
                    hit = true;
                } else {
                    // With both motions done, sprite 8 faces direction 0 and shows frame 1. The
                    // step returns false.
                    GameState.actors[8].direction = 0;

                    drawSprite(8, 1);
                }
            } else if (GameState.scriptLine == 10) {
                GameState.actors[8].direction = 1;
            }
        } else if (GameState.storyStep == 64 && GameState.sceneActive == 1) {
            // drawFade countdown at the start of the screen; each call returns true until the
            // timer reaches 0.
            if (GameState.scriptLine == 0 && GameState.timer > 0) {
                GameState.timer--;
                game.effects.setColorIndexed(0, 0, 0);
                // After the decrement: 9 to 7 draw level 0; 6 to 2 draw 4 - (timer - 2), so 0, 1,
                // 2, 3, 4; timers 1 and 0 draw nothing but still return true.
                if (GameState.timer > 6) {
                    game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                } else if (GameState.timer >= 2 && GameState.timer <= 6) {
                    game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.timer - 2));
                }

                hit = true;
            } else if (GameState.scriptLine == 5) {
                drawSprite(8, 14 + GameState.tick % 2);
            } else if (GameState.scriptLine == 7) {
                drawSprite(8, 8 + GameState.tick % 2);
            } else if (GameState.scriptLine == 8) {
                // The input-99 branch is tested first. So the countdown in the else-if below runs
                // only on calls where input is not 99 and the timer is positive.
                if (GameState.currentMap == 99 && GameState.timer > 0) {
                    GameState.timer--;
                    game.effects.setColorIndexed(0, 0, 0);
                    if (GameState.timer > 6) {
                        game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.timer - 6);
                    } else {
                        game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                        if (GameState.timer == 0) {
                            // Stage 180 uses an origin 10 tiles left and 80 px up, a target at
                            // tile (11,6), and facing 1.
                            game.map.loadMap(180);
                            GameState.scrollX = -10 * 16 + GameState.centerX;
                            GameState.scrollY = -80 + GameState.centerY;
                            if (GameState.scrollY + GameState.mapRows * 16 < GameState.screenHeight - GameState.bottomMargin) {
                                GameState.scrollY = GameState.screenHeight - GameState.mapRows * 16 - GameState.bottomMargin;
                            }

                            GameState.posX = GameState.scrollX + 11 * 16;
                            GameState.posY = GameState.scrollY + 6 * 16;

                            GameState.facing = 1;
                            game.battleAnimator.reset();

                            // Re-arms the timer so that a later call can run the ten-tick
                            // countdown in the branch below.
                            GameState.timer = 10;
                        }
                    }

                    hit = true;
                } else if (GameState.timer > 0) {
                    GameState.timer--;
                    game.effects.setColorIndexed(0, 0, 0);
                    if (GameState.timer > 6) {
                        game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                    } else if (GameState.timer >= 2 && GameState.timer <= 6) {
                        game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.timer - 2));
                    }

                    hit = true;
                }
            } else if (GameState.scriptLine == 9) {
                // While the target is two or more tile rows below worldY, this asks the combat HUD
                // for phase 1 with nextPhase 0. No line here moves targetY, so leaving this branch
                // depends on code elsewhere.
                if ((GameState.posY - GameState.scrollY) / 16 >= 2) {
                    game.skillAnimation.setMode(1);
                    GameState.nextPhase = 0;
                    hit = true;
                } else if (GameState.timer > 0) {
                    GameState.timer--;
                    GameState.facing = 1;

                    game.skillAnimation.setMode(0);
                    hit = true;
                } else {
                    drawPlayer(1);
                }
            } else if (GameState.scriptLine == 10) {
                // Step 10 is a chain of stages that ends with a HUD check. In order: load stage 99
                // on input 180, count down, walk sprite 9 down, walk it left, hide it, wait, then
                // move the target to the sprite's start tile.
                if (GameState.currentMap == 180 && GameState.timer > 0) {
                    GameState.timer--;
                    game.effects.setColorIndexed(0, 0, 0);
                    if (GameState.timer > 6) {
                        game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.timer - 6);
                    } else {
                        game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                        if (GameState.timer == 0) {
                            game.map.loadMap(99);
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
                            GameState.posX = -4 * 16;
                            GameState.posY = -4 * 16;

                            GameState.facing = 1;

                            // Places sprite 9 at tile (6,4) plus 8 px down and sets active to 0.
                            // The countdown branch below requires active 0, so this placement is
                            // what lets it run.
                            GameState.actors[9].kind = 0;
                            GameState.actors[9].x = GameState.scrollX + 6 * 16;
                            GameState.actors[9].y = GameState.scrollY + 4 * 16 + 8;
                            GameState.actors[9].direction = 1;
                            GameState.actors[9].walking = 0;
                            game.battleAnimator.show();

                            GameState.timer = 10;
                        }
                    }

                    hit = true;
                } else if (GameState.timer > 0 && GameState.actors[9].kind == 0) {
                    GameState.timer--;
                    game.effects.setColorIndexed(0, 0, 0);
                    if (GameState.timer > 6) {
                        game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                    } else if (GameState.timer >= 2 && GameState.timer <= 6) {
                        game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.timer - 2));
                    }

                    hit = true;
                } else if ((GameState.actors[9].y - GameState.scrollY) / 16 <= 6) {
                    GameState.actors[9].walking = 1;
                    GameState.actors[9].direction = 1;

                    GameState.actors[9].y += 8;

                    hit = true;
                } else if ((GameState.actors[9].x - GameState.scrollX) / 16 >= 3) {
                    GameState.actors[9].walking = 1;
                    GameState.actors[9].direction = 1;

                    GameState.actors[9].x -= 8;

                    hit = true;
                } else if (GameState.actors[9].kind != -1) {
                    GameState.actors[9].kind = -1;

                    GameState.timer = 6;
                    hit = true;
                } else if (GameState.timer > 0 && GameState.actors[9].kind == -1) {
                    // The wait uses six calls. On the last one the target moves to tile (6,4), the
                    // tile sprite 9 was placed on, ignoring its extra 8 px.
                    GameState.timer--;
                    if (GameState.timer == 0) {
                        GameState.posX = GameState.scrollX + 6 * 16;
                        GameState.posY = GameState.scrollY + 4 * 16;

                        GameState.facing = 1;
                    }

                    hit = true;
                } else if ((GameState.posY - GameState.scrollY) / 16 <= 6) {
                    game.skillAnimation.setMode(1);
                    GameState.nextPhase = 3;
                    hit = true;
                } else {
                    game.skillAnimation.setMode(0);
                }
            }
        } else if (GameState.storyStep == 65 && GameState.sceneActive == 1) {
            if (GameState.scriptLine == 0) {
                // First scrolls the scene by -8 in x until worldX - baseX is -432 (27 tiles) or
                // less. Only then does the y scroll below begin.
                if (GameState.scrollX - GameState.centerX > -27 * 16) {
                    shiftScene(-8, 0);
                    hit = true;
                } else if (GameState.scrollY - GameState.centerY < -4 * 16 && GameState.scrollY < GameState.mapRows * 16 + GameState.bottomPad - GameState.bottomMargin) {
                    shiftScene(0, 8);
                    hit = true;
                }
            } else if (GameState.scriptLine == 3) {
                // Only sprite 0's row and active flag are tested. Sprite 1 rises 8 px in the same
                // calls, in lockstep, but with direction 1 where sprite 0 has 0.
                if ((GameState.actors[0].y - GameState.scrollY) / 16 >= 2 && GameState.actors[0].kind == 0) {
                    GameState.actors[0].walking = 1;
                    GameState.actors[0].direction = 0;

                    GameState.actors[0].y -= 8;

                    GameState.actors[1].walking = 1;
                    GameState.actors[1].direction = 1;

                    GameState.actors[1].y -= 8;

                    hit = true;
                } else if (GameState.actors[0].kind == 0) {
                    // Both sprites are hidden in one call. From then on the active-0 tests fail
                    // and the scene scrolls take over.
                    GameState.actors[0].kind = -1;
                    GameState.actors[1].kind = -1;

                    hit = true;
                } else if (GameState.scrollX - GameState.centerX < -15 * 16) {
                    shiftScene(8, 0);
                    hit = true;
                } else if (GameState.scrollY > GameState.screenHeight - GameState.mapRows * 16 - GameState.bottomMargin) {
                    shiftScene(0, -8);
                    hit = true;
                }
            }
        } else if (GameState.storyStep == 66 && GameState.sceneActive == 1) {
            if (GameState.scriptLine == 0) {
                // Sprite 0 walks right while its tile column is 13 or less. In the same call the
                // scene scrolls by -8 in x while worldX - baseX is above -224, so both can move
                // together.
                if ((GameState.actors[0].x - GameState.scrollX) / 16 <= 13 && GameState.actors[0].kind == 0) {
                    GameState.actors[0].walking = 1;
                    GameState.actors[0].direction = 0;

                    GameState.actors[0].x += 8;

                    if (GameState.scrollX - GameState.centerX > -14 * 16) {
                        shiftScene(-8, 0);
                    }

                    hit = true;
                } else if ((GameState.actors[0].y - GameState.scrollY) / 16 >= 2 && GameState.actors[0].kind == 0) {
                    GameState.actors[0].walking = 1;
                    GameState.actors[0].direction = 0;

                    GameState.actors[0].y -= 8;

                    hit = true;
                } else if (GameState.actors[0].kind == 0) {
                    // Runs once, since clearing active stops this test matching. The same call
                    // puts the target at tile (3,5) of the current origin.
                    GameState.actors[0].kind = -1;

                    GameState.posX = GameState.scrollX + 3 * 16;
                    GameState.posY = GameState.scrollY + 5 * 16;

                    hit = true;
                } else if ((GameState.posX - GameState.scrollX) / 16 <= 13) {
                    game.skillAnimation.setMode(1);
                    GameState.nextPhase = 2;
                    hit = true;
                } else if ((GameState.posY - GameState.scrollY) / 16 >= 2) {
                    game.skillAnimation.setMode(1);
                    GameState.nextPhase = 0;
                    hit = true;
                } else {
                    game.skillAnimation.setMode(0);
                }
            } else if (GameState.scriptLine == 2) {
                // Input 106 starts the countdown into stage 107. As in the other steps, the
                // else-if countdown runs only on calls where input differs.
                if (GameState.currentMap == 106 && GameState.timer > 0) {
                    GameState.timer--;
                    game.effects.setColorIndexed(0, 0, 0);
                    if (GameState.timer > 6) {
                        game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.timer - 6);
                    } else {
                        game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                        if (GameState.timer == 0) {
                            game.map.loadMap(107);
                            GameState.scrollX = -10 * 16 + GameState.centerX;
                            GameState.scrollY = -5 * 16 + GameState.centerY;
                            if (GameState.scrollY + GameState.mapRows * 16 < GameState.screenHeight - GameState.bottomMargin) {
                                GameState.scrollY = GameState.screenHeight - GameState.mapRows * 16 - GameState.bottomMargin;
                            }

                            GameState.posX = -2 * 16;
                            GameState.posY = -2 * 16;

                            GameState.facing = 0;

                            game.battleAnimator.reset();

                            // Three enemy status slots get the same values here as in step 19.
                            game.units.spawn(0, 17, 70, 0);
                            game.units.spawn(1, 19, 70, 0);
                            game.units.spawn(2, 6, 70, 0);

                            // Places three actors in a column layout at tiles (10,3), (8,5) and
                            // (10,7), all kind 0 and with actorFlags cleared.
                            GameState.enemies[0].x = GameState.scrollX + 10 * 16;
                            GameState.enemies[0].y = GameState.scrollY + 3 * 16;
                            GameState.enemies[0].walkDirection = 0;
                            GameState.blinkStates[0] = 0;
                            GameState.enemies[1].x = GameState.scrollX + 8 * 16;
                            GameState.enemies[1].y = GameState.scrollY + 5 * 16;
                            GameState.enemies[1].walkDirection = 0;
                            GameState.blinkStates[1] = 0;
                            GameState.enemies[2].x = GameState.scrollX + 10 * 16;
                            GameState.enemies[2].y = GameState.scrollY + 7 * 16;
                            GameState.enemies[2].walkDirection = 0;
                            GameState.blinkStates[2] = 0;

                            GameState.timer = 10;
                        }
                    }

                    hit = true;
                } else if (GameState.timer > 0) {
                    GameState.timer--;
                    game.effects.setColorIndexed(0, 0, 0);
                    if (GameState.timer > 6) {
                        game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                    } else if (GameState.timer >= 2 && GameState.timer <= 6) {
                        game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.timer - 2));
                    }

                    hit = true;
                }
            } else if (GameState.scriptLine == 3) {
                // These steps only pick an enemy index and frame; the 12 + tick % 2 forms
                // alternate two frames by tick parity.
                drawEnemy(2, 6);
            } else if (GameState.scriptLine == 6) {
                drawEnemy(1, 12 + GameState.tick % 2);
            } else if (GameState.scriptLine == 8) {
                drawEnemy(0, 6);
            } else if (GameState.scriptLine == 9) {
                drawEnemy(2, 1);
            } else if (GameState.scriptLine == 11) {
                drawEnemy(2, 12 + GameState.tick % 2);
            } else if (GameState.scriptLine == 12) {
                // Steps 12 and 13 set sprite 0's direction to 0 and then to 1.
                GameState.actors[0].direction = 0;
            } else if (GameState.scriptLine == 13) {
                drawEnemy(1, 12 + GameState.tick % 2);
                GameState.actors[0].direction = 1;
            } else if (GameState.scriptLine == 14) {
                // On the call where the timer is still 10, sprite 0 is hidden and the enemy status
                // is cleared. Both happen once, before the decrement.
                if (GameState.timer > 0) {
                    if (GameState.timer == 10) {
                        GameState.actors[0].kind = -1;

                        game.units.clear();
                    }

                    GameState.timer--;
                    // Same level mapping as the black countdowns: level 0 until timer 6, then 1 to
                    // 4, and nothing at 1 and 0. Only the colour differs.
                    game.effects.setColorIndexed(255, 255, 255);
                    if (GameState.timer > 6) {
                        game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                    } else if (GameState.timer >= 2 && GameState.timer <= 6) {
                        game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.timer - 2));
                    }

                    // Runs in the same call as the final decrement and moves the target to tile
                    // (15,9) with facing 1. The HUD checks below start on the next call.
                    if (GameState.timer == 0) {
                        GameState.posX = GameState.scrollX + 15 * 16;
                        GameState.posY = GameState.scrollY + 9 * 16;

                        GameState.facing = 1;
                    }

                    hit = true;
                } else if ((GameState.posY - GameState.scrollY) / 16 >= 7) {
                    game.skillAnimation.setMode(1);
                    GameState.nextPhase = 0;
                    hit = true;
                } else if ((GameState.posX - GameState.scrollX) / 16 >= 10) {
                    game.skillAnimation.setMode(1);
                    GameState.nextPhase = 1;
                    hit = true;
                } else {
                    game.skillAnimation.setMode(0);
                    drawPlayer(1);
                }
            } else if (GameState.scriptLine == 15) {
                if (GameState.timer > 0) {
                    GameState.timer--;
                    game.effects.setColorIndexed(0, 0, 0);
                    if (GameState.timer > 6) {
                        game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                        game.effects.setColorIndexed(255, 255, 255);
                        // The text goes at baseX, baseY, only on the same ticks that draw level-0
                        // drawFade. The colour is switched after the rectangle so that only the
                        // text uses the second colour.
                        game.text.drawText(GameState.centerX, GameState.centerY, "调查中".toCharArray(), 1);
                    } else if (GameState.timer >= 2 && GameState.timer <= 6) {
                        game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.timer - 2));
                    }

                    hit = true;
                } else {
                    drawPlayer(6);
                }
            } else if (GameState.scriptLine == 19) {
                // Input 107 loads stage 98, using the same slot values as step 2.
                if (GameState.currentMap == 107 && GameState.timer > 0) {
                    GameState.timer--;
                    game.effects.setColorIndexed(0, 0, 0);
                    if (GameState.timer > 6) {
                        game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.timer - 6);
                    } else {
                        game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                        if (GameState.timer == 0) {
                            game.map.loadMap(98);
                            GameState.scrollX = -20 * 16 + GameState.centerX;
                            GameState.scrollY = -5 * 16 + GameState.centerY;
                            if (GameState.scrollY + GameState.mapRows * 16 < GameState.screenHeight - GameState.bottomMargin) {
                                GameState.scrollY = GameState.screenHeight - GameState.mapRows * 16 - GameState.bottomMargin;
                            }

                            GameState.posX = -2 * 16;
                            GameState.posY = -2 * 16;

                            GameState.facing = 0;

                            game.battleAnimator.reset();

                            game.units.spawn(0, 17, 70, 0);
                            game.units.spawn(1, 19, 70, 0);
                            game.units.spawn(2, 6, 70, 0);

                            // The same three-actor layout as step 2, shifted ten tiles right to
                            // columns 20, 18 and 20, and set to kind 1.
                            GameState.enemies[0].x = GameState.scrollX + 20 * 16;
                            GameState.enemies[0].y = GameState.scrollY + 3 * 16;
                            GameState.enemies[0].walkDirection = 1;
                            GameState.blinkStates[0] = 0;
                            GameState.enemies[1].x = GameState.scrollX + 18 * 16;
                            GameState.enemies[1].y = GameState.scrollY + 5 * 16;
                            GameState.enemies[1].walkDirection = 1;
                            GameState.blinkStates[1] = 0;
                            GameState.enemies[2].x = GameState.scrollX + 20 * 16;
                            GameState.enemies[2].y = GameState.scrollY + 7 * 16;
                            GameState.enemies[2].walkDirection = 1;
                            GameState.blinkStates[2] = 0;

                            GameState.timer = 10;
                        }
                    }

                    hit = true;
                } else if (GameState.timer > 0) {
                    GameState.timer--;
                    game.effects.setColorIndexed(0, 0, 0);
                    if (GameState.timer > 6) {
                        game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                    } else if (GameState.timer >= 2 && GameState.timer <= 6) {
                        game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.timer - 2));
                    }

                    hit = true;
                } else {
                    // Once the countdown is spent, actor 2 goes back to kind 0 on every call and
                    // is drawn with frame 1, returning false.
                    GameState.enemies[2].walkDirection = 0;
                    drawEnemy(2, 1);
                }
            } else if (GameState.scriptLine == 21 || GameState.scriptLine == 23) {
                drawEnemy(2, 12 + GameState.tick % 2);
            } else if (GameState.scriptLine == 24) {
                drawSprite(0, 8 + GameState.tick % 2);
            }
        } else if (GameState.storyStep == 67 && GameState.sceneActive == 1) {
            if (GameState.scriptLine == 1) {
                // Scrolls the scene by -8 in x while worldX - scrollX is above -464 (29 tiles).
                if (GameState.scrollX - GameState.screenWidth > -29 * 16) {
                    shiftScene(-8, 0);
                    hit = true;
                }
            }
        } else if (GameState.storyStep == 69 && GameState.sceneActive == 1) {
            if (GameState.scriptLine == 0) {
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
                        GameState.actors[8].walking = 1;
                        GameState.actors[8].direction = 0;

                        GameState.actors[8].x += 8;
                    } else if (GameState.timer <= 14 && GameState.timer > 7) {
                        GameState.actors[8].walking = 1;
                        GameState.actors[8].direction = 1;

                        GameState.actors[8].x -= 8;
                    } else if (GameState.timer <= 5) {
                        GameState.actors[8].walking = 1;
                        GameState.actors[8].direction = 0;

                        GameState.actors[8].x += 8;
                    } else {
                        drawSprite(8, 1);
                    }

                    hit = true;
                } else {
                    // After the countdown, animate is cleared and sprite 8 idles on frames 8 and
                    // 9, returning false.
                    GameState.actors[8].walking = 0;
                    drawSprite(8, 8 + GameState.tick % 2);
                }
            } else if (GameState.scriptLine == 1) {
                drawSprite(8, 2);
            } else if (GameState.scriptLine == 2) {
                // Asks for HUD phase 1 with nextPhase 2 while the target column is 13 or less;
                // otherwise sets phase 0 and ends the step.
                if ((GameState.posX - GameState.scrollX) / 16 <= 13) {
                    game.skillAnimation.setMode(1);
                    GameState.nextPhase = 2;
                    hit = true;
                } else {
                    game.skillAnimation.setMode(0);
                }
            } else if (GameState.scriptLine == 5) {
                if (GameState.timer > 0) {
                    GameState.timer--;

                    // The player and sprite 8 share the 3/4/5 frame cycle, taken from the timer
                    // after its decrement, so they stay in step.
                    drawPlayer(3 + (18 - GameState.timer) % 3);
                    drawSprite(8, 3 + (18 - GameState.timer) % 3);

                    hit = true;
                } else {
                    GameState.actors[8].direction = 1;
                    drawSprite(8, 0);
                }
            } else if (GameState.scriptLine == 7) {
                drawSprite(8, 6 + GameState.tick % 2);
            } else if (GameState.scriptLine == 8) {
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
            } else if (GameState.scriptLine == 9) {
                drawSprite(8, 8 + GameState.tick % 2);
            } else if (GameState.scriptLine == 12) {
                drawSprite(8, 0);
            } else if (GameState.scriptLine == 14 || GameState.scriptLine == 17) {
                drawSprite(8, 12 + GameState.tick % 2);
            } else if (GameState.scriptLine == 15) {
                drawSprite(8, 6);
            } else if (GameState.scriptLine == 18) {
                // Input 99 loads stage 184. The target is set to the fixed -32 pair and the timer
                // is re-armed to 10 for the countdown below.
                if (GameState.currentMap == 99 && GameState.timer > 0) {
                    GameState.timer--;
                    game.effects.setColorIndexed(0, 0, 0);
                    if (GameState.timer > 6) {
                        game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.timer - 6);
                    } else {
                        game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                        if (GameState.timer == 0) {
                            game.map.loadMap(184);
                            GameState.scrollX = -20 * 16 + GameState.centerX;
                            GameState.scrollY = -5 * 16 + GameState.centerY;
                            if (GameState.scrollY + GameState.mapRows * 16 < GameState.screenHeight - GameState.bottomMargin) {
                                GameState.scrollY = GameState.screenHeight - GameState.mapRows * 16 - GameState.bottomMargin;
                            }

                            GameState.posX = -2 * 16;
                            GameState.posY = -2 * 16;

                            GameState.facing = 0;

                            game.battleAnimator.reset();

                            GameState.timer = 10;
                        }
                    }

                    hit = true;
                } else if (GameState.timer > 0) {
                    GameState.timer--;
                    game.effects.setColorIndexed(0, 0, 0);
                    if (GameState.timer > 6) {
                        game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                    } else if (GameState.timer >= 2 && GameState.timer <= 6) {
                        game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.timer - 2));
                    }

                    hit = true;
                } else {
                    // With the countdown done, sprite 0 shows frame 0 and the step ends.
                    drawSprite(0, 0);
                }
            } else if (GameState.scriptLine == 20) {
                drawSprite(0, 8 + GameState.tick % 2);
            } else if (GameState.scriptLine == 22) {
                drawSprite(0, 14 + GameState.tick % 2);
            } else if (GameState.scriptLine == 26) {
                // This tests posX against -16 itself, not an offset from worldX. Sprite 8 walks
                // left 8 px per call until it is at or left of -16, then it is hidden.
                if (GameState.actors[8].x > -16) {
                    GameState.actors[8].walking = 1;
                    GameState.actors[8].direction = 1;

                    GameState.actors[8].x -= 8;

                    hit = true;
                } else {
                    GameState.actors[8].kind = -1;

                    drawSprite(0, 14 + GameState.tick % 2);
                }
            } else if (GameState.scriptLine == 28) {
                // Sprite 9 walks right while its tile column is 22 or less, stopping at column 23.
                // It then clears animate and the step returns false.
                if ((GameState.actors[9].x - GameState.scrollX) / 16 <= 22) {
                    GameState.actors[9].walking = 1;
                    GameState.actors[9].direction = 0;

                    GameState.actors[9].x += 8;

                    hit = true;
                } else {
                    GameState.actors[9].walking = 0;
                    drawSprite(0, 1);
                }
            } else if (GameState.scriptLine == 29) {
                drawSprite(0, 1);
            } else if (GameState.scriptLine == 34) {
                // With input 184, sprite 9 first walks left while active is 0 and posX is above
                // -16. Both the walk and the countdown below need that same input.
                if ((GameState.currentMap == 184 && GameState.actors[9].kind == 0) && GameState.actors[9].x > -16) {
                    GameState.actors[9].walking = 1;
                    GameState.actors[9].direction = 1;

                    GameState.actors[9].x -= 8;

                    hit = true;
                } else if (GameState.currentMap == 184 && GameState.timer > 0) {
                    // Sprite 9 is marked inactive on every countdown call, so the walk above
                    // cannot resume while input is 184.
                    GameState.actors[9].kind = -1;

                    GameState.timer--;
                    game.effects.setColorIndexed(0, 0, 0);
                    if (GameState.timer > 6) {
                        game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.timer - 6);
                    } else {
                        game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                        if (GameState.timer == 0) {
                            game.map.loadMap(99);
                            GameState.scrollX = -15 * 16 + GameState.centerX;
                            GameState.scrollY = -6 * 16 + GameState.centerY;

                            if (GameState.scrollY + GameState.mapRows * 16 < GameState.screenHeight - GameState.bottomMargin) {
                                GameState.scrollY = GameState.screenHeight - GameState.mapRows * 16 - GameState.bottomMargin;
                            }

                            GameState.posX = GameState.scrollX + 14 * 16;
                            GameState.posY = GameState.scrollY + 7 * 16;

                            GameState.facing = 0;
                            game.battleAnimator.reset();

                            // After loading stage 99, sprite 8 is placed at tile (16,7) facing
                            // direction 1, next to the target at (14,7).
                            GameState.actors[8].x = GameState.scrollX + 16 * 16;
                            GameState.actors[8].y = GameState.scrollY + 7 * 16;
                            GameState.actors[8].direction = 1;

                            GameState.timer = 10;
                        }
                    }

                    hit = true;
                } else if (GameState.timer > 0) {
                    GameState.timer--;
                    game.effects.setColorIndexed(0, 0, 0);
                    if (GameState.timer > 6) {
                        game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                    } else if (GameState.timer >= 2 && GameState.timer <= 6) {
                        game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.timer - 2));
                    }

                    hit = true;
                }
            } else if (GameState.scriptLine == 36) {
                // Steps 36 and 38 both idle sprite 8 on frames 8 and 9.
                drawSprite(8, 8 + GameState.tick % 2);
            } else if (GameState.scriptLine == 38) {
                drawSprite(8, 8 + GameState.tick % 2);
            }
        } else if (GameState.storyStep == 70 && GameState.sceneActive == 1) {
            if (GameState.scriptLine == 0) {
                // Same as screen 62 step 6 without the walk: with input 87, it hides sprite 8 at
                // timer 10, runs the countdown and loads stage 179 with the same origin and
                // target.
                if (GameState.currentMap == 87 && GameState.timer > 0) {
                    if (GameState.timer == 10) {
                        GameState.actors[8].kind = -1;
                    }

                    GameState.timer--;
                    game.effects.setColorIndexed(0, 0, 0);
                    if (GameState.timer > 6) {
                        game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.timer - 6);
                    } else {
                        game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                        if (GameState.timer == 0) {
                            game.map.loadMap(179);
                            GameState.scrollX = -10 * 16 + GameState.centerX;
                            GameState.scrollY = -64 + GameState.centerY;
                            if (GameState.scrollY + GameState.mapRows * 16 < GameState.screenHeight - GameState.bottomMargin) {
                                GameState.scrollY = GameState.screenHeight - GameState.mapRows * 16 - GameState.bottomMargin;
                            }

                            GameState.posX = GameState.scrollX + 7 * 16;
                            GameState.posY = GameState.scrollY + 5 * 16;

                            GameState.facing = 0;
                            game.battleAnimator.reset();
                        }
                    }

                    hit = true;
                }
            } else if (GameState.scriptLine == 3) {
                drawPlayer(1);
            } else if (GameState.scriptLine == 4) {
                drawSprite(0, 14 + GameState.tick % 2);
            } else if (GameState.scriptLine == 5) {
                drawSprite(1, 2);
            } else if (GameState.scriptLine == 7 || GameState.scriptLine == 21) {
                // Draw and facing steps here take one call each and return false.
                drawSprite(1, 14 + GameState.tick % 2);
            } else if (GameState.scriptLine == 14 || GameState.scriptLine == 22) {
                GameState.facing = 1;
            } else if (GameState.scriptLine == 15) {
                drawSprite(1, 1);
            } else if (GameState.scriptLine == 16) {
                GameState.facing = 0;
            } else if (GameState.scriptLine == 23) {
                drawSprite(1, 6 + GameState.tick % 2);
            } else if (GameState.scriptLine == 24 && GameState.timer > 0) {
                // As in step 17 of screen 62, timer > 0 is part of the step test, so an exhausted
                // timer makes step 24 return false.
                GameState.timer--;
                drawPlayer(3 + (18 - GameState.timer) % 3);

                hit = true;
            } else if (GameState.scriptLine == 28) {
                // The player plays the 3/4/5 cycle while the timer runs. Afterwards only facing is
                // reset to 0 and the step returns false.
                if (GameState.timer > 0) {
                    GameState.timer--;
                    drawPlayer(3 + (18 - GameState.timer) % 3);

                    hit = true;
                } else {
                    GameState.facing = 0;
                }
            } else if (GameState.scriptLine == 32) {
                drawSprite(1, 12 + GameState.tick % 2);
            } else if (GameState.scriptLine == 34) {
                // Repeats screen 62 step 34: with input 179, it hides sprite 8 at timer 10 and
                // loads stage 87 with target tile (19,6).
                if (GameState.currentMap == 179 && GameState.timer > 0) {
                    if (GameState.timer == 10) {
                        GameState.actors[8].kind = -1;
                    }

                    GameState.timer--;
                    game.effects.setColorIndexed(0, 0, 0);
                    if (GameState.timer > 6) {
                        game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.timer - 6);
                    } else {
                        game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                        if (GameState.timer == 0) {
                            game.map.loadMap(87);

                            GameState.scrollX = -20 * 16 + GameState.centerX;
                            GameState.scrollY = -5 * 16 + GameState.centerY;
                            if (GameState.scrollY + GameState.mapRows * 16 < GameState.screenHeight - GameState.bottomMargin) {
                                GameState.scrollY = GameState.screenHeight - GameState.mapRows * 16 - GameState.bottomMargin;
                            }

                            GameState.posX = GameState.scrollX + 19 * 16;
                            GameState.posY = GameState.scrollY + 6 * 16;

                            GameState.facing = 0;
                            game.battleAnimator.reset();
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

    /*
     * Runs one tick of a scripted cutscene step for whichever stage is active. It dispatches on
     * stageId, then on scriptOp, and always requires mode 1. Each branch reads and writes the shared
     * GameState: the per-unit fields, the scroll and extent coordinates, and
     * the countdown timer. It also draws through the Game subsystems. A branch returns true when it
     * advanced something this call, such as a timer tick, a movement step, a flagged exit or a map
     * load. It returns false when the step has nothing further to do. Countdown branches expect timer
     * to be preset before the first call and decrement it by exactly one per call.
     */




    /**
     * Returns true while the current step is still working and false once it is done. An unknown
     * stage, an unhandled scriptOp, or any mode other than 1 falls through every branch and
     * returns false. Several branches are reached more than once by the same step: they test a
     * timer or a distance on each call and move or fade a little each time.
     */
    public boolean runScriptStep() {
        // Stage 71 handles only step 4, a group walk. Every other step of this stage returns false
        // without touching state.
        if (GameState.storyStep == 71 && GameState.sceneActive == 1) {
            if (GameState.scriptLine == 4) {
                // Only unit 0's rank is tested, against viewLeft + 16. The other five units step
                // by their own amounts and are never checked, so they end wherever they are when
                // unit 0 crosses the line.
                if (GameState.actors[0].x < GameState.screenWidth + 16) {
                    GameState.actors[0].walking = 1;
                    GameState.actors[0].direction = 0;
                    // Rank grows by a fixed amount per call. Here exp is set to 0 alongside
                    // rightward moves and to 1 alongside leftward ones, and mov is 1 while
                    // stepping. For example, unit 3 gains 10 per tick, so it covers 40 in four
                    // calls while unit 0 covers 24.
                    GameState.actors[0].x += 6;
                    GameState.actors[1].walking = 1;
                    GameState.actors[1].direction = 0;
                    GameState.actors[1].x += 8;
                    GameState.actors[2].walking = 1;
                    GameState.actors[2].direction = 0;
                    GameState.actors[2].x += 6;
                    GameState.actors[3].walking = 1;
                    GameState.actors[3].direction = 0;
                    GameState.actors[3].x += 10;
                    GameState.actors[4].walking = 1;
                    GameState.actors[4].direction = 0;
                    GameState.actors[4].x += 9;
                    GameState.actors[5].walking = 1;
                    GameState.actors[5].direction = 0;
                    GameState.actors[5].x += 7;
                    return true;
                } else {
                    // Once unit 0 reaches the line, all six units get level -1 on this call and on
                    // every later call with the same step. Elsewhere in this method, level -1
                    // marks a unit to be skipped when drawing.
                    GameState.actors[0].kind = -1;
                    GameState.actors[1].kind = -1;
                    GameState.actors[2].kind = -1;
                    GameState.actors[3].kind = -1;
                    GameState.actors[4].kind = -1;
                    GameState.actors[5].kind = -1;
                }
            }
            return false;
        } else if (GameState.storyStep == 72 && GameState.sceneActive == 1) {
            // Each call takes one tick off timer and returns true. When timer is already 0, the
            // call returns false without drawing.
            if (GameState.scriptLine == 2) {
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
            } else if (GameState.scriptLine == 4) {
                // The distance is measured in whole tiles: (endX - posX) / 16, truncated toward
                // zero by integer division. For example, endX - posX = 310 gives 19, which flags
                // the exit, while 303 gives 18 and draws the player instead.
                if ((GameState.posX - GameState.scrollX) / 16 >= 19) {
                    game.skillAnimation.setMode(1);
                    GameState.moveDirection = 1;
                    return true;
                }
                game.skillAnimation.setMode(0);
                drawPlayer(1);
                return false;
            } else if (GameState.scriptLine == 7) {
                // Step 7 only animates while keyCode is 47. For any other value it paints a black
                // screen at fade level 0 and returns false on every call.
                if (GameState.currentMap == 47) {
                    if (GameState.timer > 0) {
                        // This is checked before the decrement, so unit 8 is hidden only on the
                        // call that finds timer at exactly 10.
                        if (GameState.timer == 10) {
                            GameState.actors[8].kind = -1;
                        }
                        GameState.timer--;
                        game.effects.setColorIndexed(0, 0, 0);
                        if (GameState.timer > 6) {
                            // The fade level here counts down with the timer. A countdown starting
                            // at 10 produces levels 3, 2 and 1 on its first three calls, then
                            // level 0 from timer 6 downward.
                            game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, (GameState.timer - 6));
                        } else {
                            game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                            // The map swap happens only on the call that brings timer to 0, after
                            // the screen has been held at fade level 0.
                            if (GameState.timer == 0) {
                                game.map.loadMap(181);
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
                                GameState.posX = GameState.scrollX + 208;
                                GameState.posY = GameState.scrollY + 64;
                                GameState.facing = 1;
                                game.battleAnimator.hide();
                            }
                        }
                    }
                    return true;
                }
                game.effects.setColorIndexed(0, 0, 0);
                game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                return false;
            } else if (GameState.scriptLine == 8) {
                // Runs the shared fade-out countdown. While timer is above 6 the screen stays
                // black at level 0. From 6 down to 2 the level is 4 - (timer - 2): timer 6 gives
                // 0, 5 gives 1, 4 gives 2, 3 gives 3 and 2 gives 4. At timer 1 and 0 only the
                // black clear is drawn.
                if (GameState.timer > 0) {
                    GameState.timer--;
                    game.effects.setColorIndexed(0, 0, 0);
                    if (GameState.timer > 6) {
                        game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                    } else if (GameState.timer >= 2 && GameState.timer <= 6) {
                        game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.timer - 2));
                    }
                    return true;
                }
                // The distance test is reached only after the fade has finished. It uses the same
                // tile measure as step 4, but with a threshold of 11.
                if ((GameState.posX - GameState.scrollX) / 16 >= 11) {
                    game.skillAnimation.setMode(1);
                    GameState.moveDirection = 1;
                    return true;
                }
                game.skillAnimation.setMode(0);
                // When frameCounter is 0, nothing is drawn. When it is above 0, its parity
                // alternates the index between 8 and 9.
                if (GameState.tick > 0) {
                    drawPlayer(8 + GameState.tick % 2);
                }
                return false;
            } else if (GameState.scriptLine == 9) {
                drawPlayer(8 + GameState.tick % 2);
                return false;
            } else if (GameState.scriptLine == 10) {
                drawPlayer(1);
                return false;
            } else if (GameState.scriptLine == 12 || GameState.scriptLine == 16) {
                drawPlayer(6);
                return false;
            } else if (GameState.scriptLine == 19) {
                if ((GameState.posX - GameState.scrollX) / 16 >= 7) {
                    game.skillAnimation.setMode(1);
                    GameState.moveDirection = 1;
                    return true;
                }
                game.skillAnimation.setMode(0);
                // Sets exp to 1 for unit 0 before drawing it, the same value used alongside
                // leftward moves elsewhere in this method.
                GameState.actors[0].direction = 1;
                drawSprite(0, 1);
                return false;
            } else if (GameState.scriptLine == 23) {
                drawSprite(0, 8 + GameState.tick % 2);
                return false;
            } else if (GameState.scriptLine == 24) {
                // Steps 24 and 26 only clear and set inputEnabled. They draw nothing, and the
                // second step restores what the first removed.
                GameState.facing = 0;
                return false;
            } else if (GameState.scriptLine == 25) {
                drawSprite(0, 2);
                return false;
            } else if (GameState.scriptLine == 26) {
                GameState.facing = 1;
                return false;
            } else if (GameState.scriptLine == 27) {
                if ((GameState.posX - GameState.scrollX) / 16 >= 5) {
                    game.skillAnimation.setMode(1);
                    GameState.moveDirection = 1;
                    return true;
                }
                game.skillAnimation.setMode(0);
                drawSprite(0, 0);
                return false;
            } else if (GameState.scriptLine == 30) {
                if (GameState.timer > 0) {
                    GameState.timer--;
                    // The index cycles 3, 4, 5 as timer falls. For example, timer 17 after the
                    // decrement gives (18 - 17) % 3 = 1, which is index 4, and timer 15 gives
                    // index 3.
                    drawPlayer(3 + (18 - GameState.timer) % 3);
                    return true;
                } else if ((GameState.posX - GameState.scrollX) / 16 <= 7) {
                    game.skillAnimation.setMode(1);
                    GameState.moveDirection = 2;
                    return true;
                }
                game.skillAnimation.setMode(0);
                return false;
            } else if (GameState.scriptLine == 31) {
                if (GameState.timer > 0) {
                    GameState.timer--;
                    game.effects.setColorIndexed(0, 0, 0);
                    if (GameState.timer > 6) {
                        game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                        game.effects.setColorIndexed(255, 255, 255);
                        // During the hold phase, the white clear and the centred text are drawn
                        // after the level-0 fade, so they cover it. Once timer falls to 6, this
                        // branch stops and only the fade steps are drawn.
                        game.text.drawText(GameState.centerX, GameState.centerY, "议论中…".toCharArray(), 1);
                    } else if (GameState.timer >= 2 && GameState.timer <= 6) {
                        game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.timer - 2));
                    }
                    return true;
                }
                return false;
            } else if (GameState.scriptLine == 36) {
                drawSprite(0, 2);
                return false;
            } else {
                return false;
            }
        } else if (GameState.storyStep == 73 && GameState.sceneActive == 1) {
            if (GameState.scriptLine == 0) {
                // The checks run in order. A near right edge (16 tiles or fewer) wins over a far
                // bottom edge (4 or more tiles). Each check moves unit 3 on every call until the
                // condition fails.
                if ((GameState.posX - GameState.scrollX) / 16 <= 16) {
                    game.skillAnimation.setMode(1);
                    GameState.moveDirection = 2;
                    GameState.actors[3].walking = 1;
                    // Steps unit 3's rank by speedX each call, with mov set to 1. The step size is
                    // whatever speedX holds, and it may be negative.
                    GameState.actors[3].x += GameState.moveX;
                    return true;
                } else if ((GameState.posY - GameState.scrollY) / 16 >= 4) {
                    game.skillAnimation.setMode(1);
                    GameState.moveDirection = 0;
                    // This branch uses hp as the second coordinate: it subtracts speedY from unit
                    // 3's hp each call, without setting mov.
                    GameState.actors[3].y -= GameState.moveY;
                    return true;
                }
                game.skillAnimation.setMode(0);
                // When neither edge condition holds, unit 3 stops (mov 0) and unit 0 is drawn with
                // index 0.
                GameState.actors[3].walking = 0;
                drawSprite(0, 0);
                return false;
            } else if (GameState.scriptLine == 3) {
                drawSprite(3, 1);
                return false;
            } else if (GameState.scriptLine == 4) {
                drawSprite(0, 11);
                return false;
            } else if (GameState.scriptLine == 6) {
                drawSprite(0, 0);
                return false;
            } else if (GameState.scriptLine == 7) {
                GameState.actors[3].direction = 1;
                return false;
            } else if (GameState.scriptLine == 8) {
                drawSprite(0, 2);
                return false;
            } else if (GameState.scriptLine == 9) {
                drawSprite(3, 1);
                return false;
            } else if (GameState.scriptLine == 10) {
                drawSprite(0, 11);
                return false;
            } else if (GameState.scriptLine == 11) {
                GameState.actors[3].direction = 0;
                drawSprite(3, 1);
                return false;
            } else if (GameState.scriptLine == 12) {
                drawSprite(0, 0);
                return false;
            } else if (GameState.scriptLine == 14) {
                // While keyCode is 65, every call reloads the map, repositions the view and resets
                // timer to 10, then returns true. The countdown below only runs on calls where
                // keyCode is not 65.
                if (GameState.currentMap == 65) {
                    game.map.loadMap(66);
                    GameState.scrollX = -8;
                    GameState.scrollY = -64 + GameState.centerY;
                    if (GameState.scrollY + GameState.mapRows * 16 < GameState.screenHeight - GameState.bottomMargin) {
                        GameState.scrollY = GameState.screenHeight - GameState.mapRows * 16 - GameState.bottomMargin;
                    }
                    // The new extents are 48 by 80, that is 3 tiles by 5, with posX fixed at -8
                    // rather than derived from centerX.
                    GameState.posX = GameState.scrollX + 48;
                    GameState.posY = GameState.scrollY + 80;
                    GameState.facing = 1;
                    game.battleAnimator.hide();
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
            } else if (GameState.scriptLine == 16) {
                GameState.facing = 0;
                return false;
            } else {
                return false;
            }
        } else if (GameState.storyStep == 74 && GameState.sceneActive == 1) {
            // Keeps calling shiftScene(8, 0) and returning true for as long as posX stays below 0.
            // This step itself never changes posX.
            if (GameState.scriptLine == 2 && GameState.scrollX < 0) {
                shiftScene(8, 0);
                return true;
            }
            return false;
        } else if (GameState.storyStep == 75 && GameState.sceneActive == 1) {
            if (GameState.scriptLine == 2) {
                // Sets unit 1's mov to 2. No other branch here uses this value, where moves use 1
                // and stops use 0.
                GameState.actors[1].walking = 2;
                return false;
            } else if (GameState.scriptLine == 11) {
                drawSprite(0, 2);
                return false;
            } else if (GameState.scriptLine == 13 && GameState.timer > 0) {
                GameState.timer--;
                drawSprite(0, 3 + (18 - GameState.timer) % 3);
                return true;
            } else if (GameState.scriptLine == 4) {
                drawPlayer(2);
                return false;
            } else if (GameState.scriptLine == 6) {
                drawPlayer(8 + GameState.tick % 2);
                return false;
            } else if (GameState.scriptLine == 8 || GameState.scriptLine == 14) {
                drawPlayer(14 + GameState.tick % 2);
                return false;
            } else {
                return false;
            }
        } else if (GameState.storyStep == 76 && GameState.sceneActive == 1) {
            if (GameState.scriptLine == 0) {
                if (GameState.timer > 0) {
                    GameState.timer--;
                    game.effects.setColorIndexed(0, 0, 0);
                    if (GameState.timer > 6) {
                        game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                    } else if (GameState.timer >= 2 && GameState.timer <= 6) {
                        game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.timer - 2));
                    }
                    return true;
                }
                return false;
            } else if (GameState.scriptLine == 6 && GameState.timer > 0) {
                GameState.timer--;
                drawSprite(0, 8 + GameState.tick % 2);
                return true;
            } else if (GameState.scriptLine == 7 && GameState.timer > 0) {
                GameState.timer--;
                drawSprite(1, 3 + (18 - GameState.timer) % 3);
                return true;
            } else if (GameState.scriptLine == 8) {
                drawSprite(0, 6);
                return false;
            } else if (GameState.scriptLine == 10) {
                // The fade-in and map swap run only when keyCode is 186 and timer is above 0.
                // Otherwise, a remaining timer drives the ordinary fade-out below.
                if (GameState.currentMap == 186 && GameState.timer > 0) {
                    GameState.timer--;
                    game.effects.setColorIndexed(0, 0, 0);
                    if (GameState.timer > 6) {
                        game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, (GameState.timer - 6));
                    } else {
                        game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                        if (GameState.timer == 0) {
                            game.map.loadMap(64);
                            GameState.scrollX = -448 + GameState.centerX;
                            // Here posX is also clamped, so the map's left edge is no further left
                            // than viewLeft - widthTiles * 16. After that, posY gets the same
                            // bottom clamp used elsewhere.
                            if (GameState.scrollX < GameState.screenWidth - GameState.mapCols * 16) {
                                GameState.scrollX = GameState.screenWidth - GameState.mapCols * 16;
                            }
                            GameState.scrollY = -32 + GameState.centerY;
                            if (GameState.scrollY + GameState.mapRows * 16 < GameState.screenHeight - GameState.bottomMargin) {
                                GameState.scrollY = GameState.screenHeight - GameState.mapRows * 16 - GameState.bottomMargin;
                            }
                            // Sets extents of 448 by 32, 28 tiles by 2, measured from the clamped
                            // position.
                            GameState.posX = GameState.scrollX + 448;
                            GameState.posY = GameState.scrollY + 32;
                            GameState.facing = 1;
                            game.battleAnimator.hide();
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
                    game.effects.setColorIndexed(0, 0, 0);
                    if (GameState.timer > 6) {
                        game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                    } else if (GameState.timer >= 2 && GameState.timer <= 6) {
                        game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.timer - 2));
                    }
                    return true;
                }
                return false;
            } else if (GameState.scriptLine == 13) {
                GameState.actors[5].direction = 1;
                return false;
            } else if (GameState.scriptLine == 15) {
                GameState.actors[5].direction = 0;
                return false;
            } else if (GameState.scriptLine == 16) {
                drawPlayer(1);
                return false;
            } else if (GameState.scriptLine == 17) {
                // Animates unit 5 through indices 3 to 5 while timer lasts. Once it reaches 0,
                // unit 5's exp is set to 1 and nothing is drawn.
                if (GameState.timer > 0) {
                    GameState.timer--;
                    drawSprite(5, 3 + (18 - GameState.timer) % 3);
                    return true;
                }
                GameState.actors[5].direction = 1;
                return false;
            } else if (GameState.scriptLine == 20 && GameState.timer > 0) {
                // Hides unit 5 again on every tick and fades over a white clear instead of a black
                // one. The level schedule is otherwise the same as the shared fade-out.
                GameState.actors[5].kind = -1;
                GameState.timer--;
                game.effects.setColorIndexed(255, 255, 255);
                if (GameState.timer > 6) {
                    game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                } else if (GameState.timer >= 2 && GameState.timer <= 6) {
                    game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.timer - 2));
                }
                return true;
            } else {
                return false;
            }
        } else if (GameState.storyStep == 77 && GameState.sceneActive == 1) {
            if (GameState.scriptLine == 1) {
                // Sets mag to 0 for every enemy up to enemyCount whose mov is not -1. Enemies with
                // mov -1 are left unchanged.
                for (int e = 0; e < GameState.enemyCount; e++) {
                    if (GameState.enemies[e].kind != -1) {
                        GameState.enemies[e].direction = 0;
                    }
                }
                return false;
            } else if (GameState.scriptLine == 2) {
                drawPlayer(8 + GameState.tick % 2);
                return false;
            } else if (GameState.scriptLine == 4) {
                // Compares enemy 9's spd against posX in tiles. At 28 or fewer, it sets enemy 9's
                // mag to 0 and status to 2 and reports status 1 to enemyStatus. Otherwise it
                // reports 0 and returns false.
                if ((GameState.enemies[9].x - GameState.scrollX) / 16 <= 28) {
                    GameState.enemies[9].direction = 0;
                    GameState.enemies[9].walkDirection = 2;
                    game.units.setState(9, 1);
                    return true;
                }
                game.units.setState(9, 0);
                return false;
            } else if (GameState.scriptLine == 5) {
                drawEnemy(9, 0);
                return false;
            } else if (GameState.scriptLine == 6) {
                drawPlayer(14 + GameState.tick % 2);
                return false;
            } else if (GameState.scriptLine == 11 || GameState.scriptLine == 13) {
                drawEnemy(9, 0);
                return false;
            } else if (GameState.scriptLine == 17) {
                drawEnemy(9, 8 + GameState.tick % 2);
                return false;
            } else {
                return false;
            }
        } else if (GameState.storyStep == 78 && GameState.sceneActive == 1) {
            if (GameState.scriptLine == 3) {
                GameState.facing = 1;
                return false;
            }
            return false;
        } else if (GameState.storyStep == 79 && GameState.sceneActive == 1) {
            if (GameState.scriptLine == 0) {
                // The checks run in priority order. A far bottom edge (7 or more tiles) gives
                // exitTarget 0, and a near right edge (15 or fewer) gives exitTarget 2. Only when
                // neither holds does the scene scroll.
                if ((GameState.posY - GameState.scrollY) / 16 >= 7) {
                    game.skillAnimation.setMode(1);
                    GameState.moveDirection = 0;
                    return true;
                } else if ((GameState.posX - GameState.scrollX) / 16 <= 15) {
                    game.skillAnimation.setMode(1);
                    GameState.moveDirection = 2;
                    return true;
                } else if (GameState.scrollX - GameState.centerX > -320) {
                    game.skillAnimation.setMode(0);
                    shiftScene(-8, 0);
                    return true;
                }
                return false;
            } else if (GameState.scriptLine == 2) {
                // This step uses 10 rather than 18 as the base. With timer from 10 down to 0, it
                // yields indices 3, 4, 5 in turn: timer 10 gives 3 and timer 9 gives 4.
                drawSprite(15, 3 + (10 - GameState.timer) % 3);
                return false;
            } else if (GameState.scriptLine == 5) {
                drawSprite(16, 0);
                return false;
            } else if (GameState.scriptLine == 7) {
                drawSprite(1, 14 + GameState.tick % 2);
                return false;
            } else if (GameState.scriptLine == 9) {
                drawSprite(7, 14 + GameState.tick % 2);
                return false;
            } else if (GameState.scriptLine == 10) {
                drawSprite(16, 8 + GameState.tick % 2);
                return false;
            } else if (GameState.scriptLine == 13) {
                if ((GameState.posX - GameState.scrollX) / 16 <= 18) {
                    game.skillAnimation.setMode(1);
                    GameState.moveDirection = 2;
                    return true;
                }
                game.skillAnimation.setMode(0);
                return false;
            } else if (GameState.scriptLine == 14) {
                drawSprite(16, 2);
                return false;
            } else if (GameState.scriptLine == 15) {
                GameState.facing = 1;
                return false;
            } else if (GameState.scriptLine == 16) {
                // Draws every unit below unitCount with index 0, skipping those whose level is -1.
                // This is how the -1 marker set by other branches takes effect here.
                for (int i = 0; i < GameState.actorCount; i++) {
                    if (GameState.actors[i].kind != -1) {
                        drawSprite(i, 0);
                    }
                }
                return false;
            } else if (GameState.scriptLine == 17) {
                drawSprite(3, 0);
                return false;
            } else if (GameState.scriptLine == 18) {
                drawSprite(5, 0);
                return false;
            } else if (GameState.scriptLine == 19) {
                drawSprite(7, 14 + GameState.tick % 2);
                return false;
            } else if (GameState.scriptLine == 20) {
                // Draws a fixed tableau of units 1 to 8, leaving out unit 6's index-14 pose. Units
                // 4 and 6 cycle on the 10-based timer formula, and the others alternate on
                // frameCounter parity.
                drawSprite(1, 14 + GameState.tick % 2);
                drawSprite(2, 8 + GameState.tick % 2);
                drawSprite(3, 2);
                drawSprite(4, 3 + (10 - GameState.timer) % 3);
                drawSprite(5, 8 + GameState.tick % 2);
                drawSprite(6, 3 + (10 - GameState.timer) % 3);
                drawSprite(7, 14 + GameState.tick % 2);
                drawSprite(8, 0);
                return false;
            } else if (GameState.scriptLine == 21) {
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
            } else if (GameState.scriptLine == 23) {
                drawSprite(14, 14 + GameState.tick % 2);
                return false;
            } else if (GameState.scriptLine == 25) {
                drawSprite(15, 2);
                return false;
            } else if (GameState.scriptLine == 26) {
                drawSprite(14, 11);
                return false;
            } else if (GameState.scriptLine == 27) {
                // Unit 5's hp acts as a vertical position here. While it is at least 7 tiles below
                // posY, the unit moves up 8 per call. After that, any remaining timer animates it
                // through indices 3 to 5, and finally index 2 is held.
                if ((GameState.actors[5].y - GameState.scrollY) / 16 >= 7) {
                    GameState.actors[5].walking = 1;
                    GameState.actors[5].y -= 8;
                    return true;
                } else if (GameState.timer > 0) {
                    GameState.actors[5].walking = 0;
                    GameState.timer--;
                    drawSprite(5, 3 + (18 - GameState.timer) % 3);
                    return true;
                }
                drawSprite(5, 2);
                return false;
            } else if (GameState.scriptLine == 28) {
                drawSprite(1, 14 + GameState.tick % 2);
                return false;
            } else if (GameState.scriptLine == 29) {
                drawSprite(2, 14 + GameState.tick % 2);
                return false;
            } else if (GameState.scriptLine == 30) {
                drawSprite(7, 14 + GameState.tick % 2);
                return false;
            } else if (GameState.scriptLine == 31 || GameState.scriptLine == 33) {
                GameState.actors[9].direction = 0;
                drawSprite(9, 11);
                return false;
            } else if (GameState.scriptLine == 32) {
                drawSprite(14, 8 + GameState.tick % 2);
                return false;
            } else if (GameState.scriptLine == 34) {
                // Walks unit 17 left by 8 per call while its rank is at least 28 tiles right of
                // posX. It then stops and is drawn with index 2.
                if ((GameState.actors[17].x - GameState.scrollX) / 16 >= 28) {
                    GameState.actors[17].walking = 1;
                    GameState.actors[17].x -= 8;
                    return true;
                } else {
                    GameState.actors[17].walking = 0;
                    drawSprite(17, 2);
                    return false;
                }
            } else if (GameState.scriptLine == 36) {
                // Moves units 14 and 6 right by 8 per call, with exp 0, while unit 14 is within 30
                // tiles of posX. Only unit 14 is measured. The stopped tableau matches step 37 and
                // uses the 18-based timer formula for unit 4.
                if ((GameState.actors[14].x - GameState.scrollX) / 16 <= 30) {
                    GameState.actors[14].walking = 1;
                    GameState.actors[14].direction = 0;
                    GameState.actors[14].x += 8;
                    GameState.actors[6].walking = 1;
                    GameState.actors[6].direction = 0;
                    GameState.actors[6].x += 8;
                    return true;
                } else {
                    GameState.actors[14].walking = 0;
                    GameState.actors[6].walking = 0;
                    drawSprite(1, 14 + GameState.tick % 2);
                    drawSprite(2, 8 + GameState.tick % 2);
                    drawSprite(3, 2);
                    drawSprite(4, 3 + (18 - GameState.timer) % 3);
                    drawSprite(5, 8 + GameState.tick % 2);
                    drawSprite(7, 14 + GameState.tick % 2);
                    drawSprite(8, 0);
                    return false;
                }
            } else if (GameState.scriptLine == 37) {
                drawSprite(1, 14 + GameState.tick % 2);
                drawSprite(2, 8 + GameState.tick % 2);
                drawSprite(3, 2);
                drawSprite(4, 3 + (18 - GameState.timer) % 3);
                drawSprite(5, 8 + GameState.tick % 2);
                drawSprite(7, 14 + GameState.tick % 2);
                drawSprite(8, 0);
                return false;
            } else if (GameState.scriptLine == 38) {
                // On the first tick of a 10-count, this branch also hides the cursor and turns
                // input off before running the shared fade-out schedule.
                if (GameState.timer > 0) {
                    if (GameState.timer == 10) {
                        game.battleAnimator.hide();
                        GameState.facing = 0;
                    }
                    GameState.timer--;
                    game.effects.setColorIndexed(0, 0, 0);
                    if (GameState.timer > 6) {
                        game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                    } else if (GameState.timer >= 2 && GameState.timer <= 6) {
                        game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.timer - 2));
                    }
                    return true;
                }
                return false;
            } else if (GameState.scriptLine == 39 || GameState.scriptLine == 41) {
                drawSprite(1, 6 + GameState.tick % 2);
                return false;
            } else if (GameState.scriptLine == 44) {
                drawSprite(1, 6);
                return false;
            } else if (GameState.scriptLine == 47) {
                GameState.facing = 1;
                return false;
            } else if (GameState.scriptLine == 48) {
                drawSprite(2, 12 + GameState.tick % 2);
                return false;
            } else if (GameState.scriptLine == 52) {
                drawSprite(1, 1);
                return false;
            } else if (GameState.scriptLine == 53) {
                GameState.facing = 0;
                return false;
            } else if (GameState.scriptLine == 54) {
                drawSprite(1, 6);
                return false;
            } else {
                return false;
            }
        } else if (GameState.storyStep == 80 && GameState.sceneActive == 1) {
            // Runs the shared fade-out first. Only after timer reaches 0 is unit 0 drawn with
            // index 11, on every later call.
            if (GameState.scriptLine == 0) {
                if (GameState.timer > 0) {
                    GameState.timer--;
                    game.effects.setColorIndexed(0, 0, 0);
                    if (GameState.timer > 6) {
                        game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                    } else if (GameState.timer >= 2 && GameState.timer <= 6) {
                        game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.timer - 2));
                    }
                    return true;
                }
                drawSprite(0, 11);
                return false;
            } else if (GameState.scriptLine == 2) {
                drawSprite(0, 8 + GameState.tick % 2);
                return false;
            } else if (GameState.scriptLine == 3) {
                // Moves unit 8 right by 12 per call, with exp 0, while it is within 20 tiles of
                // posX. For example, a gap of 330 gives 20 tiles and keeps it moving, while 336
                // gives 21 and stops it.
                if ((GameState.actors[8].x - GameState.scrollX) / 16 <= 20) {
                    GameState.actors[8].walking = 1;
                    GameState.actors[8].direction = 0;
                    GameState.actors[8].x += 12;
                    return true;
                } else {
                    GameState.actors[8].walking = 0;
                    drawSprite(8, 0);
                    return false;
                }
            } else if (GameState.scriptLine == 6) {
                if ((GameState.actors[9].x - GameState.scrollX) / 16 <= 21) {
                    GameState.actors[9].walking = 1;
                    GameState.actors[9].direction = 0;
                    GameState.actors[9].x += 12;
                    return true;
                } else {
                    GameState.actors[9].walking = 0;
                    drawSprite(9, 2);
                    return false;
                }
            } else if (GameState.scriptLine == 9) {
                drawSprite(0, 0);
                return false;
            } else if (GameState.scriptLine == 11) {
                drawSprite(9, 0);
                return false;
            } else if (GameState.scriptLine == 12) {
                // Moves units 9 and 8 left together by 12 per call until unit 9's rank is no
                // longer above -32. Unit 8 is not tested, so it stops wherever it is at that
                // point.
                if (GameState.actors[9].x > -32) {
                    GameState.actors[9].walking = 1;
                    GameState.actors[9].direction = 1;
                    GameState.actors[9].x -= 12;
                    GameState.actors[8].walking = 1;
                    GameState.actors[8].direction = 1;
                    GameState.actors[8].x -= 12;
                    return true;
                } else {
                    GameState.actors[9].walking = 0;
                    GameState.actors[8].walking = 0;
                }
                return false;
            } else if (GameState.scriptLine == 14) {
                // This mirrors stage 76's swap branch, but with a red clear during the fade-in and
                // a different map. It also leaves input disabled afterwards.
                if (GameState.currentMap == 184 && GameState.timer > 0) {
                    GameState.timer--;
                    game.effects.setColorIndexed(255, 0, 0);
                    if (GameState.timer > 6) {
                        game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, (GameState.timer - 6));
                    } else {
                        game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                        if (GameState.timer == 0) {
                            game.map.loadMap(47);
                            GameState.scrollX = -320 + GameState.centerX;
                            GameState.scrollY = -48 + GameState.centerY;
                            if (GameState.scrollY + GameState.mapRows * 16 < GameState.screenHeight - GameState.bottomMargin) {
                                GameState.scrollY = GameState.screenHeight - GameState.mapRows * 16 - GameState.bottomMargin;
                            }
                            GameState.posX = GameState.scrollX + 320;
                            GameState.posY = GameState.scrollY + 64;
                            GameState.facing = 0;
                            game.battleAnimator.hide();
                            // Places units 7 and 8 relative to the freshly computed posX and posY.
                            // This has to happen after the clamp, or they would be offset from the
                            // moved view.
                            GameState.actors[7].kind = 11;
                            GameState.actors[7].x = GameState.scrollX + 288;
                            GameState.actors[7].y = GameState.scrollY + 64;
                            GameState.actors[7].direction = 0;
                            GameState.actors[7].walking = 0;
                            GameState.actors[8].kind = 1;
                            GameState.actors[8].x = GameState.scrollX + 352;
                            GameState.actors[8].y = GameState.scrollY + 80;
                            GameState.actors[8].direction = 0;
                            GameState.actors[8].walking = 0;
                            // The cursor is hidden and then shown in the same call, so it ends up
                            // visible after the swap.
                            game.battleAnimator.show();
                            GameState.timer = 10;
                        }
                    }
                    return true;
                }
                if (GameState.timer > 0) {
                    GameState.timer--;
                    game.effects.setColorIndexed(0, 0, 0);
                    if (GameState.timer > 6) {
                        game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                    } else if (GameState.timer >= 2 && GameState.timer <= 6) {
                        game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.timer - 2));
                    }
                    return true;
                }
                // Reached once no timer is left: it draws the player with index 0 and units 7 and
                // 8 with index 0.
                drawPlayer(0);
                drawSprite(7, 0);
                drawSprite(8, 0);
                return false;
            } else if (GameState.scriptLine == 15) {
                drawPlayer(1);
                return false;
            } else if (GameState.scriptLine == 16) {
                // While unit 10 is at least 22 tiles right of posX, units 9 and 10 walk left at
                // different speeds, 12 and 10 per call. Once they stop, unit 8 turns with exp 1
                // and is drawn with index 1.
                if ((GameState.actors[10].x - GameState.scrollX) / 16 >= 22) {
                    GameState.actors[9].walking = 1;
                    GameState.actors[9].direction = 1;
                    GameState.actors[9].x -= 12;
                    GameState.actors[10].walking = 1;
                    GameState.actors[10].direction = 1;
                    GameState.actors[10].x -= 10;
                    return true;
                } else {
                    GameState.actors[9].walking = 0;
                    GameState.actors[10].walking = 0;
                    GameState.actors[8].direction = 1;
                    drawSprite(8, 1);
                    return false;
                }
            } else if (GameState.scriptLine == 18) {
                // Keeps both units walking left until unit 10's rank falls below -32. Then both
                // are marked level -1 and unit 7 is drawn with index 0, on this call and on every
                // later call with this step.
                if (GameState.actors[10].x >= -32) {
                    GameState.actors[9].walking = 1;
                    GameState.actors[9].direction = 1;
                    GameState.actors[9].x -= 12;
                    GameState.actors[10].walking = 1;
                    GameState.actors[10].direction = 1;
                    GameState.actors[10].x -= 10;
                    return true;
                } else {
                    GameState.actors[9].kind = -1;
                    GameState.actors[10].kind = -1;
                    drawSprite(7, 0);
                    return false;
                }
            } else if (GameState.scriptLine == 19) {
                GameState.actors[8].direction = 0;
                return false;
            } else if (GameState.scriptLine == 20) {
                drawSprite(8, 2);
                return false;
            } else if (GameState.scriptLine == 23) {
                GameState.actors[8].direction = 1;
                return false;
            } else if (GameState.scriptLine == 24 || GameState.scriptLine == 26) {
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

    /*
     * Runs scripted cutscene steps for chapters 81 to 95, one action per call to step(). Each call
     * reads chapter, phase, eventStep and timer from the shared static GameState, performs that step's
     * action and writes the results back into the same state. The actions include drawing, moving the
     * camera, cursor and actors, and reloading maps through Assets. Actions that last several frames
     * count GameState.timer down by one per call or move a position by a fixed number of pixels per
     * call, and return true until their condition is met. A timer armed in one step, such as 10 or 20
     * after a map reload, paces the countdown that a later step consumes.
     */


    /**
     * Declares no fields of its own. All event progress lives in GameState, so calls to step() depend
     * on whatever eventStep and timer values the rest of the program leaves there.
     */


    // Runs the scripted steps of the current chapter's events; returns true while a step is still in progress.
    public boolean step() {
        // Every branch also requires phase 1. Any other phase, or a chapter with no branch here,
        // goes straight to the final return false.
        if (GameState.storyStep == 81 && GameState.sceneActive == 1) {
            // Step 0 draws player frame 1 and arms a ten-call countdown, then falls through to
            // return false without holding the step.
            if (GameState.scriptLine == 0) {
                drawPlayer(1);
                GameState.timer = 10;
            } else if (GameState.scriptLine == 1 && GameState.timer > 0) {
                // The decrement happens before the frame is picked, so 18 - timer cycles the
                // frames 3, 4, 5. For example, timer 9 gives 9 % 3 = 0, frame 3; timer 8 gives
                // frame 4; timer 7 gives frame 5. At timer 0 the else-if no longer matches and the
                // call returns false.
                GameState.timer--;
                drawPlayer(3 + ((18 - GameState.timer) % 3));
                return true;
            }
        } else if (GameState.storyStep == 82 && GameState.sceneActive == 1) {
            if (GameState.scriptLine == 2) {
                // The step is held while cameraX is negative, calling shiftScene(16, 0) once per
                // call. Player frame 0 is drawn on the first call where cameraX is 0 or more.
                if (GameState.scrollX < 0) {
                    shiftScene(16, 0);
                    return true;
                } else {
                    drawPlayer(0);
                }
            }
        } else if (GameState.storyStep == 83 && GameState.sceneActive == 1) {
            if (GameState.scriptLine == 5) {
                // White overlay countdown. While timer is above 6 the fill uses level 0. From 6
                // down to 2 it uses 4 - (timer - 2), so timer 6, 5, 4, 3, 2 give levels 0, 1, 2,
                // 3, 4. At timer 1 nothing is filled, but the step is still held.
                if (GameState.timer > 0) {
                    GameState.timer--;
                    game.effects.setColorIndexed(0xFF, 0xFF, 0xFF);
                    if (GameState.timer > 6) {
                        game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                    } else if (GameState.timer >= 2 && GameState.timer <= 6) {
                        game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.timer - 2));
                    }
                    return true;
                } else {
                    // The cell is drawn 18 px right of and 100 px above map object 9. Step 7 draws
                    // the same spot with variant 2.
                    drawEmote(GameState.enemies[9].x + 18, GameState.enemies[9].y - 100, 0);
                }
            } else if (GameState.scriptLine == 7) {
                drawEmote(GameState.enemies[9].x + 18, GameState.enemies[9].y - 100, 2);
            } else if (GameState.scriptLine == 8) {
                // The rest of the timer is waited out with nothing drawn. Then map object 9's
                // state is set to -1 on the first call with timer 0; chapter 87 step 3 does the
                // same.
                if (GameState.timer > 0) {
                    GameState.timer--;
                    return true;
                } else {
                    GameState.enemies[9].kind = -1;
                }
            } else if (GameState.scriptLine == 9) {
                drawPlayer(1);
            } else if (GameState.scriptLine == 11) {
                // frameCount % 2 alternates frames 8 and 9 as frameCount advances. The same idiom
                // picks 14/15 and 12/13 in other steps.
                drawPlayer(8 + (GameState.tick % 2));
            } else if (GameState.scriptLine == 12) {
                if (GameState.timer > 0) {
                    GameState.timer--;
                    // The same three-frame cycle as chapter 81, drawn through drawSprite on sprite
                    // 0. Once the countdown ends, actor 0 is turned to facing 1 and the call
                    // returns false.
                    drawSprite(0, 3 + ((18 - GameState.timer) % 3));
                    return true;
                } else {
                    GameState.actors[0].direction = 1;
                }
            } else if (GameState.scriptLine == 13) {
                drawPlayer(0);
            } else if (GameState.scriptLine == 15) {
                drawPlayer(6);
            } else if (GameState.scriptLine == 17 || GameState.scriptLine == 19) {
                drawPlayer(1);
            } else if (GameState.scriptLine == 25) {
                drawPlayer(14 + (GameState.tick % 2));
            } else if (GameState.scriptLine == 27) {
                drawPlayer(8 + (GameState.tick % 2));
            } else if (GameState.scriptLine == 31) {
                // (cursorX - cameraX) / 16 is the cursor's tile column relative to the camera.
                // Java integer division truncates toward zero, so any offset from -15 to 15 gives
                // column 0. Auto cursor mode with direction 2 is held while the column is 19 or
                // less and switched off on the first call past it.
                if ((GameState.posX - GameState.scrollX) / 16 <= 19) {
                    game.skillAnimation.setMode(1);
                    GameState.cursorDirection = 2;
                    return true;
                } else {
                    game.skillAnimation.setMode(0);
                }
            } else if (GameState.scriptLine == 33) {
                // A plain wait that draws nothing while the timer runs down, then hides the cursor
                // once it reaches 0.
                if (GameState.timer > 0) {
                    GameState.timer--;
                    return true;
                } else {
                    GameState.facing = 1;
                }
            } else if (GameState.scriptLine == 34) {
                drawSprite(0, 1);
            } else if (GameState.scriptLine == 35) {
                drawPlayer(8 + (GameState.tick % 2));
            } else if (GameState.scriptLine == 41) {
                // Mirror of step 31. Direction 1 is held while the column is 19 or more, so the
                // hold ends at column 18 or less.
                if ((GameState.posX - GameState.scrollX) / 16 >= 19) {
                    game.skillAnimation.setMode(1);
                    GameState.cursorDirection = 1;
                    return true;
                } else {
                    game.skillAnimation.setMode(0);
                }
            } else if (GameState.scriptLine == 46) {
                // Actor 0 moves 8 px left per call with animState 1 while its tile column is 21 or
                // more, so two calls cover one 16 px tile. On the first call below column 21 it
                // gets animState 0 and sprite 0 frame 0 is drawn in that same call.
                if ((GameState.actors[0].x - GameState.scrollX) / 16 >= 21) {
                    GameState.actors[0].walking = 1;
                    GameState.actors[0].direction = 1;
                    GameState.actors[0].x -= 8;
                    return true;
                } else {
                    GameState.actors[0].walking = 0;
                    drawSprite(0, 0);
                }
            } else if (GameState.scriptLine == 47) {
                // cursorHidden is cleared on every call of this step, both during the countdown
                // and once it is over.
                if (GameState.timer > 0) {
                    GameState.facing = 0;
                    GameState.timer--;
                    return true;
                } else {
                    GameState.facing = 0;
                }
            } else if (GameState.scriptLine == 50) {
                drawSprite(0, 2);
            } else if (GameState.scriptLine == 52) {
                drawSprite(0, 2);
            } else if (GameState.scriptLine == 53) {
                drawPlayer(1);
            } else if (GameState.scriptLine == 58) {
                // Direction 1 is held while the cursor column is 17 or more. When the hold ends,
                // auto mode is turned off and sprite 0 frame 0 is drawn in the same call.
                if ((GameState.posX - GameState.scrollX) / 16 >= 17) {
                    game.skillAnimation.setMode(1);
                    GameState.cursorDirection = 1;
                    return true;
                } else {
                    game.skillAnimation.setMode(0);
                    drawSprite(0, 0);
                }
            } else if (GameState.scriptLine == 59) {
                drawPlayer(1);
            } else {
                if (GameState.scriptLine == 60) {
                    // The same leftward move as step 46 with a lower threshold. Actor 0 keeps
                    // moving while its column is 18 or more, so the move ends at column 17 or
                    // less.
                    if ((GameState.actors[0].x - GameState.scrollX) / 16 >= 18) {
                        GameState.actors[0].walking = 1;
                        GameState.actors[0].direction = 1;
                        GameState.actors[0].x -= 8;
                        return true;
                    } else {
                        GameState.actors[0].walking = 0;
                    }
                } else if (GameState.scriptLine == 61) {
                    GameState.facing = 0;
                    drawPlayer(11);
                } else if (GameState.scriptLine == 65) {
                    drawPlayer(11);
                } else if (GameState.scriptLine == 70) {
                    // First stage of a two-stage transition. While mapId reads 141 the black shade
                    // is timer - 6 above 6, so timer 9 gives 3 and timer 7 gives 1, then level 0.
                    // At timer 0 map 47 is loaded, the camera and cursor are placed, and timer is
                    // rearmed to 20. If mapId no longer reads 141 afterwards, the else-if below
                    // runs the caption stage.
                    if (GameState.currentMap == 141 && GameState.timer > 0) {
                        GameState.timer--;
                        game.effects.setColorIndexed(0, 0, 0);

                        if (GameState.timer > 6) {
                            game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.timer - 6);
                        } else {
                            game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                            if (GameState.timer == 0) {
                                // The clamps below read mapWidth and mapHeight after loadMap(47)
                                // has run, so they use whatever dimensions that call leaves
                                // behind.
                                game.map.loadMap(47);
                                // The camera starts 320 px left of centerX and is clamped so that
                                // cameraX + mapWidth * 16 is never below screenWidth. Example:
                                // centerX 120, screenWidth 240 and mapWidth 20 give -200, which is
                                // below 240 - 320 = -80, so cameraX becomes -80.
                                GameState.scrollX = -320 + GameState.centerX;
                                if (GameState.scrollX < GameState.screenWidth - GameState.mapCols * 16) {
                                    GameState.scrollX = GameState.screenWidth - GameState.mapCols * 16;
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
                                GameState.posX = GameState.scrollX + 19 * 16;
                                GameState.posY = GameState.scrollY + 6 * 16;
                                GameState.facing = 0;
                                game.battleAnimator.refresh();
                                GameState.timer = 20;

                            }
                        }
                        return true;
                    } else if (GameState.timer > 0) {
                        // Caption stage. While timer is above 6 the screen is filled at level 0 in
                        // black and the caption is drawn in white at the screen centre. From 6 to
                        // 2 the fill steps through levels 0 to 4, and at timer 1 nothing is drawn.
                        GameState.timer--;
                        game.effects.setColorIndexed(0, 0, 0);
                        if (GameState.timer > 6) {
                            game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                            game.effects.setColorIndexed(0xFF, 0xFF, 0xFF);
                            game.text.drawText(GameState.centerX, GameState.centerY, "一周后".toCharArray(), 1);
                        } else if (GameState.timer >= 2 && GameState.timer <= 6) {
                            game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.timer - 2));
                        }
                        return true;
                    }
                } else if (GameState.scriptLine == 72 || GameState.scriptLine == 82) {
                    // Steps 72 and 82 share the same two-frame animation of sprite 6 (frames 12
                    // and 13).
                    drawSprite(6, 12 + (GameState.tick % 2));
                } else if (GameState.scriptLine == 74) {
                    drawSprite(6, 6);
                } else if (GameState.scriptLine == 75) {
                    drawPlayer(8 + (GameState.tick % 2));
                } else if (GameState.scriptLine == 76) {
                    drawSprite(6, 1);
                } else if (GameState.scriptLine == 77) {
                    drawPlayer(11);
                } else if (GameState.scriptLine == 83 && GameState.timer > 0) {
                    // A darkening countdown like the first stage of step 70 but without a map
                    // reload: shade timer - 6 while timer exceeds 6, then level 0. Once timer is 0
                    // the condition fails and the call returns false.
                    GameState.timer--;
                    game.effects.setColorIndexed(0, 0, 0);
                    if (GameState.timer > 6) {
                        game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.timer - 6);
                    } else {
                        game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                    }
                    return true;
                } else if (GameState.scriptLine == 84) {
                    // This branch does not test the timer, so it runs on every call while mapId
                    // reads 47. It loads map 141, clamps the camera as in step 70 but with cameraY
                    // 32 px above centre, spawns, places map object 0 and arms a 20-call
                    // countdown.
                    if (GameState.currentMap == 47) {
                        game.map.loadMap(141);
                        GameState.scrollX = -320 + GameState.centerX;
                        if (GameState.scrollX < GameState.screenWidth - GameState.mapCols * 16) {
                            GameState.scrollX = GameState.screenWidth - GameState.mapCols * 16;
                        }
                        GameState.scrollY = -32 + GameState.centerY;
                        if (GameState.scrollY + GameState.mapRows * 16 < GameState.screenHeight - GameState.bottomMargin) {
                            GameState.scrollY = GameState.screenHeight - GameState.mapRows * 16 - GameState.bottomMargin;
                        }

                        // The cursor is put 32 px left of and above the screen origin, and
                        // cursorHidden is left unchanged.
                        GameState.posX = -32;
                        GameState.posY = -32;

                        game.units.spawn(0, 17, 65, 0);

                        // Map object 0 is made visible at tile column 20, row 3 relative to the
                        // new camera, after the camera values above are final.
                        GameState.enemies[0].x = GameState.scrollX + 20 * 16;
                        GameState.enemies[0].y = GameState.scrollY + 3 * 16;
                        GameState.enemies[0].direction = 1;
                        game.battleAnimator.refresh();
                        GameState.timer = 20;
                        return true;
                    } else if (GameState.timer > 0) {
                        // Once the reload has happened, this is the same caption countdown as step
                        // 70's second stage, with a different caption string. After it, enemy 0
                        // alternates frames 14 and 15 on every call.
                        GameState.timer--;
                        game.effects.setColorIndexed(0, 0, 0);
                        if (GameState.timer > 6) {
                            game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                            game.effects.setColorIndexed(0xFF, 0xFF, 0xFF);
                            game.text.drawText(GameState.centerX, GameState.centerY, "还有…".toCharArray(), 1);
                        } else if (GameState.timer >= 2 && GameState.timer <= 6) {
                            game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.timer - 2));
                        }
                        return true;
                    } else {
                        drawEnemy(0, 14 + (GameState.tick % 2));
                    }
                } else if (GameState.scriptLine == 85) {
                    drawEnemy(0, 14 + (GameState.tick % 2));
                } else if (GameState.scriptLine == 86) {
                    // The colour is set before the timer test so the fill after the countdown is
                    // also black. Every call after timer reaches 0 keeps covering the whole screen
                    // at level 0, and the step returns false.
                    game.effects.setColorIndexed(0, 0, 0);
                    if (GameState.timer > 0) {
                        GameState.timer--;
                        if (GameState.timer > 6) {
                            game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.timer - 6);
                        } else {
                            game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                        }
                        return true;
                    } else {
                        game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                    }
                }
            }
        } else if (GameState.storyStep == 84 && GameState.sceneActive == 1) {
            // Chapters 84 and 85 open step 0 with the same black countdown: level 0 above 6,
            // levels 0 to 4 for timer 6 down to 2, nothing at 1. With timer already 0, chapter 84
            // does nothing here.
            if (GameState.scriptLine == 0 && GameState.timer > 0) {
                GameState.timer--;
                game.effects.setColorIndexed(0, 0, 0);
                if (GameState.timer > 6) {
                    game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                } else if (GameState.timer >= 2 && GameState.timer <= 6) {
                    game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.timer - 2));
                }
                return true;
            }
        } else if (GameState.storyStep == 85 && GameState.sceneActive == 1) {
            // The same countdown as chapter 84. The steps after it each draw fixed sprite frames
            // once per call and never hold the step.
            if (GameState.scriptLine == 0 && GameState.timer > 0) {
                GameState.timer--;
                game.effects.setColorIndexed(0, 0, 0);
                if (GameState.timer > 6) {
                    game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                } else if (GameState.timer >= 2 && GameState.timer <= 6) {
                    game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.timer - 2));
                }
                return true;
            } else if (GameState.scriptLine == 1) {
                drawSprite(1, 0);
            } else if (GameState.scriptLine == 2) {
                drawSprite(2, 1);
            } else if (GameState.scriptLine == 5) {
                drawSprite(0, 8 + (GameState.tick % 2));
            } else if (GameState.scriptLine == 7) {
                drawSprite(3, 7);
            } else if (GameState.scriptLine == 8) {
                drawSprite(0, 1);
            } else if (GameState.scriptLine == 12) {
                // Step 12 redraws four sprites in one call: sprite 0 with frame 2 and sprites 1 to
                // 3 with frame 0.
                drawSprite(0, 2);
                drawSprite(1, 0);
                drawSprite(2, 0);
                drawSprite(3, 0);
            } else if (GameState.scriptLine == 14) {
                drawSprite(0, 1);
            } else if (GameState.scriptLine == 16 || GameState.scriptLine == 18) {
                drawSprite(0, 11);
            } else if (GameState.scriptLine == 22) {
                drawSprite(0, 0);
            }
        } else if (GameState.storyStep == 86 && GameState.sceneActive == 1) {
            if (GameState.scriptLine == 6) {
                // -29 * 16 is -464, so the scene shifts by -8 per call while cameraX - screenWidth
                // stays above -464. With screenWidth 240 that means while cameraX is above -224.
                if (GameState.scrollX - GameState.screenWidth > -29 * 16) {
                    shiftScene(-8, 0);
                    return true;
                }
            }
        } else if (GameState.storyStep == 87 && GameState.sceneActive == 1) {
            if (GameState.scriptLine == 3) {
                if (GameState.timer > 0) {
                    GameState.timer--;
                    return true;
                } else {
                    // Runs once the wait reaches 0 and is repeated on every later call of this
                    // step, each time rewriting state -1.
                    GameState.enemies[9].kind = -1;
                }
            }
        } else if (GameState.storyStep == 88 && GameState.sceneActive == 1) {
            if (GameState.scriptLine == 1) {
                // Group entry. Actors 0 to 4 all get animState 1 and facing 0 and move right 12,
                // 10, 9, 8 and 11 px per call. Only actor 0's column decides when this ends: after
                // it passes column 16, the others stop wherever they have reached.
                if ((GameState.actors[0].x - GameState.scrollX) / 16 <= 16) {
                    GameState.actors[0].walking = 1;
                    GameState.actors[0].direction = 0;
                    GameState.actors[0].x += 12;
                    GameState.actors[1].walking = 1;
                    GameState.actors[1].direction = 0;
                    GameState.actors[1].x += 10;
                    GameState.actors[2].walking = 1;
                    GameState.actors[2].direction = 0;
                    GameState.actors[2].x += 9;
                    GameState.actors[3].walking = 1;
                    GameState.actors[3].direction = 0;
                    GameState.actors[3].x += 8;
                    GameState.actors[4].walking = 1;
                    GameState.actors[4].direction = 0;
                    GameState.actors[4].x += 11;
                    // The cursor is hidden and player frame 0 drawn on every call of the walk, not
                    // only the first.
                    GameState.facing = 1;
                    drawPlayer(0);
                    return true;
                } else if ((GameState.posY - GameState.scrollY) / 16 >= 7) {
                    GameState.actors[0].walking = 0;
                    GameState.actors[1].walking = 0;
                    GameState.actors[2].walking = 0;
                    GameState.actors[3].walking = 0;
                    GameState.actors[4].walking = 0;
                    game.skillAnimation.setMode(1);
                    GameState.cursorDirection = 0;
                    return true;
                } else {
                    game.skillAnimation.setMode(0);
                    drawPlayer(1);
                }
            } else if (GameState.scriptLine == 2) {
                drawSprite(0, 10);
            } else if (GameState.scriptLine == 3) {
                // The same three-frame cycle as chapter 81. With timer already 0 the step does
                // nothing and returns false.
                if (GameState.timer > 0) {
                    GameState.timer--;
                    drawPlayer(3 + ((18 - GameState.timer) % 3));
                    return true;
                }
            } else if (GameState.scriptLine == 5) {
                // The same two-stage transition as chapter 83 step 70, here from map 96 to map
                // 185. The camera is placed 160 px left of and 48 px above centre, and the cursor
                // goes to tile (11, 5) and stays hidden. Then the caption stage is armed with
                // timer 20.
                if (GameState.currentMap == 96 && GameState.timer > 0) {
                    GameState.timer--;

                    game.effects.setColorIndexed(0, 0, 0);
                    if (GameState.timer > 6) {
                        game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.timer - 6);
                    } else {
                        game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                        if (GameState.timer == 0) {
                            game.map.loadMap(185);
                            GameState.scrollX = -160 + GameState.centerX;
                            if (GameState.scrollX < GameState.screenWidth - GameState.mapCols * 16) {
                                GameState.scrollX = GameState.screenWidth - GameState.mapCols * 16;
                            }
                            GameState.scrollY = -48 + GameState.centerY;
                            if (GameState.scrollY + GameState.mapRows * 16 < GameState.screenHeight - GameState.bottomMargin) {
                                GameState.scrollY = GameState.screenHeight - GameState.mapRows * 16 - GameState.bottomMargin;
                            }

                            GameState.posX = GameState.scrollX + 11 * 16;
                            GameState.posY = GameState.scrollY + 5 * 16;

                            GameState.facing = 1;
                            game.battleAnimator.refresh();
                            GameState.timer = 20;
                        }
                    }

                    return true;
                } else if (GameState.timer > 0) {
                    GameState.timer--;
                    game.effects.setColorIndexed(0, 0, 0);
                    if (GameState.timer > 6) {
                        game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                        game.effects.setColorIndexed(0xFF, 0xFF, 0xFF);
                        game.text.drawText(GameState.centerX, GameState.centerY, "一周后".toCharArray(), 1);
                    } else if (GameState.timer >= 2 && GameState.timer <= 6) {
                        game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.timer - 2));
                    }

                    return true;
                }
            } else if (GameState.scriptLine == 7) {
                // Actor 3 moves right 12 px per call while its column is 8 or less, then gets
                // animState 0.
                if ((GameState.actors[3].x - GameState.scrollX) / 16 <= 8) {
                    GameState.actors[3].walking = 1;
                    GameState.actors[3].direction = 0;
                    GameState.actors[3].x += 12;
                    return true;
                } else {
                    GameState.actors[3].walking = 0;
                }
            } else if (GameState.scriptLine == 13) {
                // Example: with x - cameraX at 80 (column 5), actor 3 moves to 68, 56 and then 44
                // (column 2). The next call sets its status to -1 instead of moving.
                if ((GameState.actors[3].x - GameState.scrollX) / 16 >= 3) {
                    GameState.actors[3].walking = 1;
                    GameState.actors[3].direction = 1;
                    GameState.actors[3].x -= 12;
                    return true;
                } else {
                    GameState.actors[3].kind = -1;
                }
            }
        } else if (GameState.storyStep == 90 && GameState.sceneActive == 1) {
            if (GameState.scriptLine == 13) {
                // The white countdown used in chapter 83 step 5. It draws player frame 1 once
                // timer reaches 0.
                if (GameState.timer > 0) {
                    GameState.timer--;
                    game.effects.setColorIndexed(0xFF, 0xFF, 0xFF);
                    if (GameState.timer > 6) {
                        game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                    } else if (GameState.timer >= 2 && GameState.timer <= 6) {
                        game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.timer - 2));
                    }
                    return true;
                } else {
                    drawPlayer(1);
                }
            } else if (GameState.scriptLine == 16) {
                // Map 48 to map 181 transition. The darkening stage matches the others, but after
                // the reload the timer is rearmed to only 10 and the second stage draws no
                // caption. That leaves level 0 for timer 9 to 7 and levels 0 to 4 for 6 to 2.
                if (GameState.currentMap == 48 && GameState.timer > 0) {
                    GameState.timer--;
                    game.effects.setColorIndexed(0, 0, 0);

                    if (GameState.timer > 6) {
                        game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.timer - 6);
                    } else {
                        game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                        if (GameState.timer == 0) {
                            game.map.loadMap(181);
                            GameState.scrollX = -208 + GameState.centerX;
                            if (GameState.scrollX < GameState.screenWidth - GameState.mapCols * 16) {
                                GameState.scrollX = GameState.screenWidth - GameState.mapCols * 16;
                            }
                            GameState.scrollY = -32 + GameState.centerY;
                            if (GameState.scrollY + GameState.mapRows * 16 < GameState.screenHeight - GameState.bottomMargin) {
                                GameState.scrollY = GameState.screenHeight - GameState.mapRows * 16 - GameState.bottomMargin;
                            }

                            GameState.posX = GameState.scrollX + 12 * 16;
                            GameState.posY = GameState.scrollY + 3 * 16;

                            GameState.facing = 0;
                            game.battleAnimator.refresh();
                            GameState.timer = 10;
                        }
                    }

                    return true;
                } else if (GameState.timer > 0) {
                    GameState.timer--;
                    game.effects.setColorIndexed(0, 0, 0);
                    if (GameState.timer > 6) {
                        game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                    } else if (GameState.timer >= 2 && GameState.timer <= 6) {
                        game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.timer - 2));
                    }
                    return true;
                }
            } else if (GameState.scriptLine == 18) {
                // Only turns actor 0 to facing 1. Nothing is drawn or held.
                GameState.actors[0].direction = 1;
            } else if (GameState.scriptLine == 21) {
                // Three phases, each returning true, so only one runs per call. First actor 0
                // moves down 6 px per call while its row is 5 or less. Then it moves left 8 px per
                // call while x is above -16. Last, its status is set to -1 and the cursor is held
                // with direction 2 while its column is 12 or less.
                if ((GameState.actors[0].y - GameState.scrollY) / 16 <= 5) {
                    GameState.actors[0].walking = 1;
                    GameState.actors[0].direction = 1;
                    GameState.actors[0].y += 6;
                    return true;
                } else {
                    // x is compared with -16 as an absolute value here, not relative to cameraX.
                    if (GameState.actors[0].x > -16) {
                        GameState.actors[0].walking = 1;
                        GameState.actors[0].direction = 1;
                        GameState.actors[0].x -= 8;
                        return true;
                    } else if ((GameState.posX - GameState.scrollX) / 16 <= 12) {
                        // status -1 is rewritten on every call of the cursor phase, not only the
                        // first.
                        GameState.actors[0].kind = -1;
                        game.skillAnimation.setMode(1);
                        GameState.cursorDirection = 2;
                        return true;
                    } else {
                        game.skillAnimation.setMode(0);
                    }
                }
            } else if (GameState.scriptLine == 25) {
                // Holds player frame 1 for the timer, then moves the cursor: direction 3 while its
                // row is 5 or less, then direction 1 while its column is 3 or more.
                if (GameState.timer > 0) {
                    GameState.timer--;
                    drawPlayer(1);
                    return true;
                } else {
                    if ((GameState.posY - GameState.scrollY) / 16 <= 5) {
                        game.skillAnimation.setMode(1);
                        GameState.cursorDirection = 3;
                        return true;
                    } else if ((GameState.posX - GameState.scrollX) / 16 >= 3) {
                        game.skillAnimation.setMode(1);
                        GameState.cursorDirection = 1;
                        return true;
                    } else {
                        game.skillAnimation.setMode(0);
                    }
                }
            } else if (GameState.scriptLine == 36) {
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
                    if ((GameState.actors[1].x - GameState.scrollX) / 16 <= 13) {
                        GameState.actors[1].walking = 1;
                        GameState.actors[1].direction = 0;
                        GameState.actors[1].x += 12;
                        return true;
                    } else if ((GameState.actors[1].y - GameState.scrollY) / 16 >= 3) {
                        GameState.actors[1].y -= 6;
                        return true;
                    } else if ((GameState.posX - GameState.scrollX) / 16 <= 11) {
                        GameState.actors[1].walking = 0;
                        game.skillAnimation.setMode(1);
                        GameState.cursorDirection = 2;
                        return true;
                    } else if ((GameState.posY - GameState.scrollY) / 16 >= 4) {
                        game.skillAnimation.setMode(1);
                        GameState.cursorDirection = 0;
                        return true;
                    } else {
                        game.skillAnimation.setMode(0);
                    }
                }
            } else if (GameState.scriptLine == 48) {
                // Actor 1 moves down 8 px per call while its row is 5 or less, then left 12 px per
                // call while x is above -16. The cursor is hidden as soon as actor 1's x is less
                // than cursorX, and again when its status becomes -1.
                if ((GameState.actors[1].y - GameState.scrollY) / 16 <= 5) {
                    GameState.actors[1].walking = 1;
                    GameState.actors[1].direction = 1;
                    GameState.actors[1].y += 8;
                    return true;
                } else {
                    if (GameState.actors[1].x > -16) {
                        GameState.actors[1].walking = 1;
                        GameState.actors[1].direction = 1;
                        GameState.actors[1].x -= 12;
                        if (GameState.actors[1].x < GameState.posX) {
                            GameState.facing = 1;
                        }
                        return true;
                    } else {
                        GameState.actors[1].kind = -1;
                        GameState.facing = 1;
                    }
                }
            } else if (GameState.scriptLine == 49) {
                // A longer three-part countdown. Above 16 the black shade is timer - 6, so timer
                // 19 gives 13. From 16 down to 7 the caption is shown over a level 0 fill. From 6
                // to 2 the fill steps through levels 0 to 4, and at timer 1 nothing is drawn.
                if (GameState.timer > 0) {
                    GameState.timer--;
                    game.effects.setColorIndexed(0, 0, 0);
                    if (GameState.timer > 16) {
                        game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.timer - 6);
                    } else if (GameState.timer > 6 && GameState.timer <= 16) {
                        game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                        game.effects.setColorIndexed(0xFF, 0xFF, 0xFF);
                        game.text.drawText(GameState.centerX, GameState.centerY, "一天后".toCharArray(), 1);

                        // Runs only at timer 10, while the caption is showing. It moves the cursor
                        // to tile (14, 3), shows it and sets actor 2's animState to 3.
                        if (GameState.timer == 10) {
                            GameState.posX = GameState.scrollX + 14 * 16;
                            GameState.posY = GameState.scrollY + 3 * 16;

                            GameState.facing = 0;

                            GameState.actors[2].walking = 3;
                        }
                    } else if (GameState.timer >= 2 && GameState.timer <= 6) {
                        game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.timer - 2));
                    }

                    return true;
                }
            } else if (GameState.scriptLine == 66) {
                // A plain wait: each call only decrements the timer until it is 0.
                if (GameState.timer > 0) {
                    GameState.timer--;
                    return true;
                }
            } else if (GameState.scriptLine == 76) {
                if (GameState.currentMap == 181 && GameState.timer > 0) {
                    // On map 181 the fade does not start until the cursor is out of row 5 or less
                    // and column 3 or more. Each call spent moving the cursor holds the step
                    // without touching the timer.
                    if ((GameState.posY - GameState.scrollY) / 16 <= 5) {
                        game.skillAnimation.setMode(1);
                        GameState.cursorDirection = 3;
                        return true;
                    } else if ((GameState.posX - GameState.scrollX) / 16 >= 3) {
                        game.skillAnimation.setMode(1);
                        GameState.cursorDirection = 1;
                        return true;
                    } else {
                        // transitionDone is 0 on every fade call and becomes 1 in the call that
                        // loads map 47. The timer is not rearmed after that reload, so it stays 0
                        // and later calls take the else branch below.
                        GameState.transitionDone = 0;
                        game.skillAnimation.setMode(0);
                        GameState.timer--;
                        game.effects.setColorIndexed(0, 0, 0);

                        if (GameState.timer > 6) {
                            game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.timer - 6);
                        } else {
                            game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                            if (GameState.timer == 0) {
                                game.map.loadMap(47);
                                // The camera is placed 384 px left of and 32 px above centre, and
                                // the cursor goes to tile (24, 3) and stays hidden.
                                GameState.scrollX = -384 + GameState.centerX;
                                if (GameState.scrollX < GameState.screenWidth - GameState.mapCols * 16) {
                                    GameState.scrollX = GameState.screenWidth - GameState.mapCols * 16;
                                }
                                GameState.scrollY = -32 + GameState.centerY;
                                if (GameState.scrollY + GameState.mapRows * 16 < GameState.screenHeight - GameState.bottomMargin) {
                                    GameState.scrollY = GameState.screenHeight - GameState.mapRows * 16 - GameState.bottomMargin;
                                }

                                GameState.posX = GameState.scrollX + 24 * 16;
                                GameState.posY = GameState.scrollY + 3 * 16;

                                GameState.facing = 1;
                                game.battleAnimator.refresh();
                                GameState.transitionDone = 1;
                            }
                        }

                        return true;
                    }
                } else {
                    // On the later calls the cursor is moved first: direction 3 while its row is 5
                    // or less, then direction 1 while its column is 20 or more. Only after that is
                    // actor 6 handled.
                    if ((GameState.posY - GameState.scrollY) / 16 <= 5) {
                        game.skillAnimation.setMode(1);
                        GameState.cursorDirection = 3;
                        return true;
                    } else if ((GameState.posX - GameState.scrollX) / 16 >= 20) {
                        game.skillAnimation.setMode(1);
                        GameState.cursorDirection = 1;
                        return true;
                    } else {
                        // While eventTrigger reads 1, each call places actor 6 at tile (24, 3)
                        // with status 0, facing 1 and animState 0, refreshes the actors and holds
                        // the step. The move below runs only on calls where eventTrigger is not 1.
                        if (GameState.eventTrigger == 1) {
                            game.skillAnimation.setMode(0);
                            GameState.actors[6].kind = 0;
                            GameState.actors[6].x = GameState.scrollX + 24 * 16;
                            GameState.actors[6].y = GameState.scrollY + 3 * 16;
                            GameState.actors[6].direction = 1;
                            GameState.actors[6].walking = 0;
                            game.battleAnimator.refresh();
                            return true;
                        } else if ((GameState.actors[6].y - GameState.scrollY) / 16 <= 5) {
                            GameState.actors[6].walking = 1;
                            GameState.actors[6].direction = 1;
                            GameState.actors[6].y += 6;
                            return true;
                        } else {
                            if ((GameState.actors[6].x - GameState.scrollX) / 16 >= 22) {
                                GameState.actors[6].x -= 8;
                                return true;
                            } else {
                                GameState.actors[6].walking = 0;
                                GameState.facing = 0;
                            }
                        }
                    }
                }
            } else if (GameState.scriptLine == 84) {
                // Map 181 back to map 47. In this reload only cameraY is clamped, and cameraX
                // stays at centerX - 320. The cursor goes to tile (19, 6) and is shown, actor 6 is
                // placed at tile (21, 6) with status 1, and timer 10 arms the second stage.
                if (GameState.currentMap == 181 && GameState.timer > 0) {
                    GameState.timer--;

                    game.effects.setColorIndexed(0, 0, 0);
                    if (GameState.timer > 6) {
                        game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.timer - 6);
                    } else {
                        game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                        if (GameState.timer == 0) {
                            game.map.loadMap(47);
                            GameState.scrollX = -320 + GameState.centerX;
                            GameState.scrollY = -80 + GameState.centerY;
                            if (GameState.scrollY + GameState.mapRows * 16 < GameState.screenHeight - GameState.bottomMargin) {
                                GameState.scrollY = GameState.screenHeight - GameState.mapRows * 16 - GameState.bottomMargin;
                            }

                            GameState.posX = GameState.scrollX + 19 * 16;
                            GameState.posY = GameState.scrollY + 6 * 16;

                            GameState.facing = 0;
                            game.battleAnimator.refresh();

                            // Actor 6 is set after refreshView and before refreshActors, the same
                            // order step 76 uses when it places this actor.
                            GameState.actors[6].kind = 1;
                            GameState.actors[6].x = GameState.scrollX + 21 * 16;
                            GameState.actors[6].y = GameState.scrollY + 6 * 16;
                            GameState.actors[6].direction = 1;
                            GameState.actors[6].walking = 0;
                            game.battleAnimator.refresh();

                            GameState.timer = 10;
                        }
                    }

                    return true;
                } else if (GameState.timer > 0) {
                    // Second stage: a fade with no caption. Level 0 for timer 9 to 7, then levels
                    // 0 to 4 for 6 down to 2.
                    GameState.timer--;
                    game.effects.setColorIndexed(0, 0, 0);
                    if (GameState.timer > 6) {
                        game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                    } else if (GameState.timer >= 2 && GameState.timer <= 6) {
                        game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.timer - 2));
                    }
                    return true;
                }
            }
        } else if (GameState.storyStep == 92 && GameState.sceneActive == 1) {
            if (GameState.scriptLine == 0) {
                // Three phases. While the cursor column is 14 or less, the cursor is held with
                // direction 2 and actor 0 moves right by walkSpeed per call. Next the scene shifts
                // by -8 per call while cameraX - centerX is above -304 (-19 * 16) and cameraX is
                // still above screenWidth - mapWidth * 16, the limit the reload clamps use. Map
                // objects 0 to 2 are made visible from the first shifting call on.
                if ((GameState.posX - GameState.scrollX) / 16 <= 14) {
                    game.skillAnimation.setMode(1);
                    GameState.cursorDirection = 2;
                    GameState.actors[0].walking = 1;
                    GameState.actors[0].direction = 0;
                    GameState.actors[0].x += GameState.walkSpeed;
                    return true;
                } else if (GameState.scrollX - GameState.centerX > -19 * 16 && GameState.scrollX > GameState.screenWidth - GameState.mapCols * 16) {
                    shiftScene(-8, 0);
                    game.skillAnimation.setMode(0);
                    GameState.actors[0].walking = 0;

                    GameState.enemies[0].direction = 1;
                    GameState.enemies[1].direction = 1;
                    GameState.enemies[2].direction = 1;

                    return true;
                } else {
                    // The settled state repeats the shift phase's writes without shifting, so map
                    // objects 0 to 2 are visible even if no shift call ever happened.
                    game.skillAnimation.setMode(0);
                    GameState.actors[0].walking = 0;
                    GameState.enemies[0].direction = 1;
                    GameState.enemies[1].direction = 1;
                    GameState.enemies[2].direction = 1;
                }
            } else if (GameState.scriptLine == 1) {
                drawEnemy(2, 6);
            } else if (GameState.scriptLine == 2) {
                drawEnemy(1, 1);
            } else if (GameState.scriptLine == 3) {
                drawEnemy(0, 6);
            } else if (GameState.scriptLine == 4) {
                drawEnemy(1, 12 + (GameState.tick % 2));
            } else if (GameState.scriptLine == 7) {
                // Actor 0 moves right 8 px per call while its column is 16 or less. Its facing is
                // not touched here.
                if ((GameState.actors[0].x - GameState.scrollX) / 16 <= 16) {
                    GameState.actors[0].walking = 1;
                    GameState.actors[0].x += 8;
                    return true;
                } else {
                    GameState.actors[0].walking = 0;
                }
            } else if (GameState.scriptLine == 8) {
                drawEnemy(2, 6);
            } else if (GameState.scriptLine == 10) {
                drawEnemy(2, 12 + (GameState.tick % 2));
            } else if (GameState.scriptLine == 11) {
                drawEnemy(1, 6);
            }
        } else if (GameState.storyStep == 93 && GameState.sceneActive == 1) {
            if (GameState.scriptLine == 1) {
                drawEnemy(2, 6);
            } else if (GameState.scriptLine == 4) {
                drawEnemy(1, 1);
            } else if (GameState.scriptLine == 7) {
                drawPlayer(1);
            } else if (GameState.scriptLine == 20 && GameState.timer > 0) {
                // The timer is decremented before the parity test, so the test sees the new value.
                // Even values write 2 and odd values write 1, so the three entries toggle on every
                // call.
                GameState.timer--;

                // Alternate the three objects' blink state every frame
                if (GameState.timer % 2 == 0) {
                    GameState.blinkStates[0] = 2;
                    GameState.blinkStates[1] = 2;
                    GameState.blinkStates[2] = 2;
                } else {
                    GameState.blinkStates[0] = 1;
                    GameState.blinkStates[1] = 1;
                    GameState.blinkStates[2] = 1;
                }

                // The final call reaches timer 0, which is even, so the entries hold 2 when
                // endHighlight is called in that same call.
                if (GameState.timer == 0) {
                    game.units.endHighlight();
                }

                return true;
            }
        } else if (GameState.storyStep == 95 && GameState.sceneActive == 1) {
            if (GameState.scriptLine == 0) {
                // The same three-phase opening as chapter 92 step 0, with thresholds at column 17
                // and -20 * 16 = -320. No map objects are changed, and player frame 2 is drawn
                // once the opening settles.
                if ((GameState.posX - GameState.scrollX) / 16 <= 17) {
                    game.skillAnimation.setMode(1);
                    GameState.cursorDirection = 2;
                    GameState.actors[0].walking = 1;
                    GameState.actors[0].direction = 0;
                    GameState.actors[0].x += GameState.walkSpeed;
                    return true;
                } else if (GameState.scrollX - GameState.centerX > -20 * 16 && GameState.scrollX > GameState.screenWidth - GameState.mapCols * 16) {
                    shiftScene(-8, 0);
                    game.skillAnimation.setMode(0);
                    GameState.actors[0].walking = 0;
                    return true;
                } else {
                    game.skillAnimation.setMode(0);
                    GameState.actors[0].walking = 0;
                    drawPlayer(2);
                }
            } else if (GameState.scriptLine == 1) {
                // Enemy 9 alternates frames 12/13 in steps 1 and 13, and frames 14/15 in steps 17
                // and 23.
                drawEnemy(9, 12 + (GameState.tick % 2));
            } else if (GameState.scriptLine == 5) {
                drawSprite(1, 6);
            } else if (GameState.scriptLine == 11) {
                drawEnemy(9, 6);
            } else if (GameState.scriptLine == 13) {
                drawEnemy(9, 12 + (GameState.tick % 2));
            } else if (GameState.scriptLine == 15) {
                drawEnemy(9, 1);
            } else if (GameState.scriptLine == 17 || GameState.scriptLine == 23) {
                drawEnemy(9, 14 + (GameState.tick % 2));
            }
        }

        // Reached whenever the current step finished its action in this call, or when there is no
        // action for this chapter, phase and step.
        return false;
    }

    /*
     * Runs hard-coded scripted scenes by reading and writing the static fields of GameState. It never
     * keeps state of its own between calls. checkTrigger tests a few exact map, phase, step and dialog
     * combinations, reports a match as true, and for some of them primes eventTimer to 10. tickState
     * matches the same kind of keys for maps 96 to 103. For the matching step it either advances a
     * movement or a countdown and returns true, or issues draw calls and falls through to false. Its
     * countdown branches need eventTimer to be positive on entry and decrement it once per call, so
     * the step stays in effect for as many calls as the timer's starting value.
     */


    /**
     * The else-if chain keys on mapId and scenePhase 1, with one sceneId case in phase 0, so at
     * most one block is tested per call. Inside a block, only the exact step (and dialog, where
     * given) yields true; any other combination falls through to false without touching state.
     */
    public boolean checkTrigger() {
        // Scene events that hold the current step

        if (GameState.storyStep == 3 && GameState.sceneActive == 1) {
            if (GameState.scriptLine == 26 && GameState.currentMap == 189) {
                // Seeding eventTimer with 10 here is what gives tickState's countdown branches
                // their length, since they only run while the timer is above 0.
                GameState.timer = 10;
                return true;
            }
        } else if (GameState.storyStep == 14 && GameState.sceneActive == 1) {
            if (GameState.scriptLine == 8 && GameState.currentMap == 176) {
                return true;
            }
        } else if (GameState.storyStep == 22 && GameState.sceneActive == 1) {
            if (GameState.scriptLine == 10 && GameState.currentMap == 0) {
                return true;
            }
        } else if (GameState.storyStep == 78 && GameState.sceneActive == 1) {
            if (GameState.scriptLine == 5 && GameState.currentMap == 49) {
                GameState.timer = 10;
                return true;
            }
        } else if (GameState.storyStep == 85 && GameState.sceneActive == 1) {
            if (GameState.scriptLine == 24) {
                // Only this trigger resets the map view before arming the timer; the step 24 check
                // ignores dialogId, so it matches whatever dialog is showing.
                game.battleAnimator.reset();
                GameState.timer = 10;
                return true;
            }
        } else if (GameState.currentMapId == 120 && GameState.sceneActive == 0) {
            // This is the only test keyed on sceneId rather than mapId, and it needs scenePhase 0.
            // It therefore never overlaps the phase 1 cases above.
            if (GameState.scriptLine == 1) {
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

        if (GameState.storyStep == 96 && GameState.sceneActive == 1) {
            if (GameState.scriptLine == 3) {
                // frameCount % 2 alternates the second argument between 14 and 15 on successive
                // frames, giving a two-frame loop. The same idiom appears below with bases 8 and
                // 12.
                drawEnemy(9, 14 + (GameState.tick % 2));
            } else if (GameState.scriptLine == 5) {
                // Dividing the screen-relative offset by 16 gives a tile column. For example,
                // cursorX 400 with viewX 100 gives 300 / 16 = 18, which fails <= 17 and ends the
                // scroll. The cursor scroll runs first; the actor moves only once it is done.
                if ((GameState.posX - GameState.scrollX) / 16 <= 17) {
                    game.skillAnimation.setMode(1);
                    GameState.scrollMode = 2;
                    return true;
                }
                // Actor 1 first walks left 8 px per call while its column is 21 or more, then
                // walks up while its row is 6 or more. Because each leg returns true, the legs run
                // one after the other, never diagonally.
                if ((GameState.actors[1].x - GameState.scrollX) / 16 >= 21) {
                    game.skillAnimation.setMode(0);
                    GameState.actors[1].walking = 1;
                    GameState.actors[1].direction = 1;
                    GameState.actors[1].x -= 8;
                    return true;
                } else if ((GameState.actors[1].y - GameState.scrollY) / 16 >= 6) {
                    GameState.actors[1].walking = 1;
                    GameState.actors[1].direction = 1;
                    GameState.actors[1].y -= 8;
                    return true;
                } else {
                    game.skillAnimation.setMode(0);
                    GameState.actors[1].walking = 0;
                }
            } else if (GameState.scriptLine == 7) {
                if ((GameState.actors[0].x - GameState.scrollX) / 16 <= 17) {
                    GameState.actors[0].walking = 1;
                    GameState.actors[0].direction = 0;
                    GameState.actors[0].x += 8;
                    return true;
                } else {
                    GameState.actors[0].walking = 0;
                }
            } else if (GameState.scriptLine == 8) {
                drawSprite(1, 14 + (GameState.tick % 2));
            } else if (GameState.scriptLine == 11) {
                drawSprite(1, 6);
            } else if (GameState.scriptLine == 20 && GameState.timer > 0) {
                // With the usual start of 10, the timer is 8 on entry at the third call, so the
                // one-time actions in this block run exactly once. If the timer was seeded below
                // 8, they never run.
                if (GameState.timer == 8) {
                    game.units.refresh();
                    GameState.actors[1].kind = -1;
                    game.screen.setState(17);
                    game.skillAnimation.setMode(0);
                    game.skillAnimation.clearKeys();
                    game.screen.setState(6);
                }
                GameState.timer--;
                game.effects.setColorIndexed(255, 255, 255);
                // The test is on the value after the decrement. From 10, the values 9, 8 and 7
                // draw the level 0 fill and push actor 0 right 12 px each, 36 px in total.
                if (GameState.timer > 6) {
                    game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                    GameState.actors[0].x += 12;
                } else if (GameState.timer >= 2 && GameState.timer <= 6) {
                    game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.timer - 2));
                }
                return true;
            } else if (GameState.scriptLine == 23) {
                GameState.actors[0].direction = 1;
                drawSprite(0, 2);
            } else if (GameState.scriptLine == 24) {
                if ((GameState.posY - GameState.scrollY) / 16 <= 5) {
                    game.skillAnimation.setMode(1);
                    GameState.scrollMode = 3;
                    return true;
                } else {
                    game.skillAnimation.setMode(0);
                }
            } else if (GameState.scriptLine == 26 && GameState.currentMap == 141 && GameState.timer > 0) {
                GameState.timer--;
                game.effects.setColorIndexed(0, 0, 0);
                if (GameState.timer > 6) {
                    // While the decremented timer is above 6, the black level falls as t - 6. From
                    // 10 that is 3, 2, 1, then level 0 from 6 down to 0.
                    game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.timer - 6);
                } else {
                    game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                    if (GameState.timer == 0) {
                        game.map.loadMap(47);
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
                        GameState.posX = GameState.scrollX + 304;
                        GameState.posY = GameState.scrollY + 96;
                        GameState.facing = 0;
                        game.battleAnimator.reset();
                        GameState.actors[6].kind = 0;
                        GameState.actors[6].x = GameState.scrollX + 336;
                        GameState.actors[6].y = GameState.scrollY + 96;
                        GameState.actors[6].direction = 1;
                        GameState.actors[6].walking = 0;
                        // The map view is reset before actor 6 is set up and rebuilt after, so the
                        // rebuild sees the new actor position.
                        game.battleAnimator.refresh();
                        // Re-arming the timer to 10 starts a fresh countdown for the following
                        // calls.
                        GameState.timer = 10;
                    }
                }
                return true;
            } else if (GameState.scriptLine == 26 && GameState.timer > 0) {
                GameState.timer--;
                game.effects.setColorIndexed(0, 0, 0);
                if (GameState.timer > 6) {
                    game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                } else if (GameState.timer >= 2 && GameState.timer <= 6) {
                    game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.timer - 2));
                }
                return true;
            }
        } else if (GameState.storyStep == 97 && GameState.sceneActive == 1) {
            if (GameState.scriptLine == 0) {
                drawSprite(0, 2);
            } else if (GameState.scriptLine == 2) {
                drawSprite(0, 14 + (GameState.tick % 2));
            } else if (GameState.scriptLine == 3 && GameState.timer > 0) {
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
        } else if (GameState.storyStep == 98 && GameState.sceneActive == 1) {
            if (GameState.scriptLine == 0) {
                // Actor 0 walks right by walkSpeed together with the cursor scroll until the
                // cursor column passes 11; then the scene itself shifts.
                if ((GameState.posX - GameState.scrollX) / 16 <= 11) {
                    game.skillAnimation.setMode(1);
                    GameState.scrollMode = 2;
                    GameState.actors[0].walking = 1;
                    GameState.actors[0].direction = 0;
                    GameState.actors[0].x += GameState.walkSpeed;
                    return true;
                } else if (GameState.scrollX - GameState.centerX > -224 && GameState.scrollX > GameState.screenWidth - GameState.mapCols * 16) {
                    shiftScene(-8, 0);
                    game.skillAnimation.setMode(0);
                    GameState.actors[0].walking = 0;
                    return true;
                } else {
                    game.skillAnimation.setMode(0);
                    GameState.actors[0].walking = 0;
                }
            } else if (GameState.scriptLine == 2) {
                drawEnemy(9, 12 + (GameState.tick % 2));
            } else if (GameState.scriptLine == 4) {
                drawSprite(0, 1);
            } else if (GameState.scriptLine == 9) {
                drawEnemy(9, 6);
            } else if (GameState.scriptLine == 11) {
                drawEnemy(9, 12 + (GameState.tick % 2));
            } else if (GameState.scriptLine == 12 || GameState.scriptLine == 16) {
                // Steps 12 and 16 share this draw, as steps 15 and 19 share the one below.
                drawPlayer(6);
            } else if (GameState.scriptLine == 13) {
                drawEnemy(9, 1);
            } else if (GameState.scriptLine == 15 || GameState.scriptLine == 19) {
                drawEnemy(9, 14 + (GameState.tick % 2));
            }
        } else if (GameState.storyStep == 99 && GameState.sceneActive == 1) {
            if (GameState.scriptLine == 5) {
                drawEnemy(9, 14 + (GameState.tick % 2));
            } else if (GameState.scriptLine == 6) {
                drawPlayer(0);
                drawSprite(0, 0);
            } else if (GameState.scriptLine == 7 && GameState.timer > 0) {
                GameState.timer--;
                game.effects.setColorIndexed(255, 255, 255);
                if (GameState.timer > 6) {
                    game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                } else if (GameState.timer >= 2 && GameState.timer <= 6) {
                    game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.timer - 2));
                }
                return true;
            } else if (GameState.scriptLine == 10 && GameState.timer > 0) {
                // Same one-time block as map 96 step 20, without the effects, cursor stop or actor
                // push.
                if (GameState.timer == 8) {
                    game.units.refresh();
                    GameState.actors[1].kind = -1;
                }
                GameState.timer--;
                game.effects.setColorIndexed(255, 255, 255);
                if (GameState.timer > 6) {
                    game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                } else if (GameState.timer >= 2 && GameState.timer <= 6) {
                    game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.timer - 2));
                }
                return true;
            } else if (GameState.scriptLine == 11) {
                drawSprite(0, 1);
            } else if (GameState.scriptLine == 13) {
                drawSprite(0, 6);
            }
        } else if (GameState.storyStep == 100 && GameState.sceneActive == 1) {
            if (GameState.scriptLine == 4) {
                // After the white flash ends, this step keeps drawing the alternating frames each
                // call and sets eventFlag to 1 every time.
                if (GameState.timer > 0) {
                    GameState.timer--;
                    game.effects.setColorIndexed(255, 255, 255);
                    if (GameState.timer > 6) {
                        game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                    } else if (GameState.timer >= 2 && GameState.timer <= 6) {
                        game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.timer - 2));
                    }
                    return true;
                } else {
                    drawSprite(0, 8 + (GameState.tick % 2));
                    GameState.facing = 1;
                }
            } else if (GameState.scriptLine == 6) {
                drawSprite(0, 1);
            } else if (GameState.scriptLine == 8) {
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
            } else if (GameState.scriptLine == 18) {
                drawSprite(0, 0);
            } else if (GameState.scriptLine == 20) {
                drawSprite(0, 6);
            }
        } else if (GameState.storyStep == 101 && GameState.sceneActive == 1) {
            if (GameState.scriptLine == 1) {
                drawSprite(1, 2);
            }
        } else if (GameState.storyStep == 102 && GameState.sceneActive == 1) {
            if (GameState.scriptLine == 0) {
                // The same walk-then-shift pattern as map 98, but both actors move by walkSpeed.
                // The cursor threshold is column 14, and the shift limit is 288 px.
                if ((GameState.posX - GameState.scrollX) / 16 <= 14) {
                    game.skillAnimation.setMode(1);
                    GameState.scrollMode = 2;
                    GameState.actors[0].walking = 1;
                    GameState.actors[0].direction = 0;
                    GameState.actors[0].x += GameState.walkSpeed;
                    GameState.actors[1].walking = 1;
                    GameState.actors[1].direction = 0;
                    GameState.actors[1].x += GameState.walkSpeed;
                    return true;
                } else if (GameState.scrollX - GameState.centerX > -288 && GameState.scrollX > GameState.screenWidth - GameState.mapCols * 16) {
                    shiftScene(-8, 0);
                    game.skillAnimation.setMode(0);
                    GameState.actors[0].walking = 0;
                    GameState.actors[1].walking = 0;
                    // The three sceneObjects flags are set in both the shifting and the finished
                    // branch, so they are set from the first shift onward.
                    GameState.blinkStates[0] = 1;
                    GameState.blinkStates[1] = 1;
                    GameState.blinkStates[2] = 1;
                    return true;
                } else {
                    game.skillAnimation.setMode(0);
                    GameState.actors[0].walking = 0;
                    GameState.actors[1].walking = 0;
                    GameState.blinkStates[0] = 1;
                    GameState.blinkStates[1] = 1;
                    GameState.blinkStates[2] = 1;
                }
            } else if (GameState.scriptLine == 1) {
                drawEnemy(0, 6);
            } else if (GameState.scriptLine == 2) {
                drawEnemy(2, 14 + (GameState.tick % 2));
            } else if (GameState.scriptLine == 3) {
                drawEnemy(1, 1);
            } else if (GameState.scriptLine == 5) {
                drawEnemy(1, 12 + (GameState.tick % 2));
            } else if (GameState.scriptLine == 9) {
                // Actor 1 moves right 8 px per call until its column passes 16. The draw after the
                // if runs only once the walk has stopped.
                if ((GameState.actors[1].x - GameState.scrollX) / 16 <= 16) {
                    GameState.actors[1].walking = 1;
                    GameState.actors[1].x += 8;
                    return true;
                } else {
                    GameState.actors[1].walking = 0;
                }
                drawSprite(1, 14 + (GameState.tick % 2));
            } else if (GameState.scriptLine == 10) {
                drawEnemy(2, 6);
            } else if (GameState.scriptLine == 11) {
                drawSprite(1, 14 + (GameState.tick % 2));
            } else if (GameState.scriptLine == 12) {
                drawEnemy(0, 6);
            } else if (GameState.scriptLine == 13) {
                drawSprite(1, 8 + (GameState.tick % 2));
            } else if (GameState.scriptLine == 14) {
                drawEnemy(2, 12 + (GameState.tick % 2));
            } else if (GameState.scriptLine == 16) {
                drawEnemy(2, 12 + (GameState.tick % 2));
            } else if (GameState.scriptLine == 17) {
                drawEnemy(1, 6);
            }
        } else if (GameState.storyStep == 103 && GameState.sceneActive == 1) {
            // For these steps a positive timer just holds the step. The timer is not decremented
            // here, so the hold lasts until eventTimer reaches 0 by other means.
            if ((GameState.scriptLine == 2 || GameState.scriptLine == 4 || GameState.scriptLine == 8 || GameState.scriptLine == 14) && GameState.timer > 0) {
                return true;
            } else if (GameState.scriptLine == 3) {
                drawSprite(1, 1);
            } else if (GameState.scriptLine == 5) {
                drawSprite(1, 0);
            } else if (GameState.scriptLine == 11) {
                drawSprite(1, 14 + (GameState.tick % 2));
            } else if (GameState.scriptLine == 13) {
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
                } else if ((GameState.actors[1].x - GameState.scrollX) / 16 <= 18) {
                    GameState.actors[1].walking = 1;
                    GameState.actors[1].x += 12;
                    return true;
                } else {
                    GameState.actors[1].walking = 0;
                }
                drawSprite(1, 2);
            } else if (GameState.scriptLine == 18) {
                drawPlayer(1);
            } else if (GameState.scriptLine == 23) {
                drawSprite(1, 2);
            } else if (GameState.scriptLine == 27) {
                // The three legs run in order. First actor 0 walks left 6 px while its column is
                // 17 or more and the timer is positive. Then the timer counts down with the pose
                // drawn. Finally actor 0 walks right 8 px until its column passes 20.
                if ((GameState.actors[0].x - GameState.scrollX) / 16 >= 17 && GameState.timer > 0) {
                    GameState.actors[0].walking = 1;
                    GameState.actors[0].direction = 1;
                    GameState.actors[0].x -= 6;
                    return true;
                } else if (GameState.timer > 0) {
                    GameState.timer--;
                    GameState.actors[0].walking = 0;
                    GameState.actors[1].direction = 1;
                    drawSprite(1, 2);
                    drawSprite(0, 17);
                    drawPlayer(2);
                    return true;
                } else if ((GameState.actors[0].x - GameState.scrollX) / 16 <= 20) {
                    GameState.actors[0].walking = 1;
                    GameState.actors[0].direction = 0;
                    GameState.actors[0].x += 8;
                    return true;
                } else {
                    GameState.actors[1].direction = 0;
                    GameState.actors[0].walking = 0;
                }
            } else if (GameState.scriptLine == 28) {
                if (GameState.timer > 0) {
                    // The one-time block hides actor 0 instead of actor 1. After the flash, the
                    // cursor scrolls until its column passes 18.
                    if (GameState.timer == 8) {
                        game.units.refresh();
                        GameState.actors[0].kind = -1;
                    }
                    GameState.timer--;
                    game.effects.setColorIndexed(255, 255, 255);
                    if (GameState.timer > 6) {
                        game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                    } else if (GameState.timer >= 2 && GameState.timer <= 6) {
                        game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.timer - 2));
                    }
                    return true;
                } else if ((GameState.posX - GameState.scrollX) / 16 <= 18) {
                    game.skillAnimation.setMode(1);
                    GameState.scrollMode = 2;
                    return true;
                } else {
                    game.skillAnimation.setMode(0);
                    drawPlayer(2);
                }
            } else if (GameState.scriptLine == 33) {
                // Two phases share the timer. Above 10 on entry, values after the decrement above
                // 16 draw red at level t - 16 (entering with 20 gives 3), and values 16 down to 10
                // draw white at level 0. From 10, the normal white flash follows.
                if (GameState.timer > 10) {
                    GameState.timer--;
                    if (GameState.timer > 16) {
                        game.effects.setColorIndexed(255, 0, 0);
                        game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.timer - 16);
                    } else {
                        game.effects.setColorIndexed(255, 255, 255);
                        game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                    }
                    return true;
                } else if (GameState.timer <= 10 && GameState.timer > 0) {
                    game.effects.setColorIndexed(255, 255, 255);
                    GameState.timer--;
                    if (GameState.timer > 6) {
                        game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                    } else if (GameState.timer >= 2 && GameState.timer <= 6) {
                        game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.timer - 2));
                    }
                    return true;
                } else {
                    // Reached only once the timer is 0; the player draw then repeats every call.
                    drawPlayer(1);
                }
            } else if (GameState.scriptLine == 34) {
                drawSprite(1, 2);
            } else if (GameState.scriptLine == 36 && GameState.currentMap == 151 && GameState.timer > 0) {
                GameState.timer--;
                game.effects.setColorIndexed(0, 0, 0);
                if (GameState.timer > 6) {
                    game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.timer - 6);
                } else {
                    game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                    if (GameState.timer == 0) {
                        game.map.loadMap(47);
                        GameState.scrollX = -320 + GameState.centerX;
                        GameState.scrollY = -80 + GameState.centerY;
                        if ((GameState.scrollY + GameState.mapRows * 16) < (GameState.screenHeight - GameState.bottomMargin)) {
                            GameState.scrollY = GameState.screenHeight - GameState.mapRows * 16 - GameState.bottomMargin;
                        }
                        GameState.posX = GameState.scrollX + 304;
                        GameState.posY = GameState.scrollY + 96;
                        GameState.facing = 0;
                        game.battleAnimator.reset();
                        GameState.actors[6].kind = 1;
                        GameState.actors[6].x = GameState.scrollX + 336;
                        GameState.actors[6].y = GameState.scrollY + 96;
                        GameState.actors[6].direction = 1;
                        GameState.actors[6].walking = 0;
                        game.battleAnimator.refresh();
                        GameState.timer = 10;
                    }
                }
                return true;
            } else if (GameState.scriptLine == 36 && GameState.timer > 0) {
                GameState.timer--;
                game.effects.setColorIndexed(0, 0, 0);
                if (GameState.timer > 6) {
                    game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                } else if (GameState.timer >= 2 && GameState.timer <= 6) {
                    game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.timer - 2));
                }
                return true;
            } else if (GameState.scriptLine == 38) {
                drawSprite(6, 6);
            } else if (GameState.scriptLine == 40) {
                drawSprite(6, 12 + (GameState.tick % 2));
            } else if (GameState.scriptLine == 41) {
                // The same three-leg pattern as step 27, applied to actor 6, with column 20 as the
                // threshold both ways.
                if ((GameState.actors[6].x - GameState.scrollX) / 16 >= 20 && GameState.timer > 0) {
                    GameState.actors[6].walking = 1;
                    GameState.actors[6].direction = 1;
                    GameState.actors[6].x -= 6;
                    return true;
                } else if (GameState.timer > 0) {
                    GameState.timer--;
                    GameState.actors[6].walking = 0;
                    drawSprite(6, 17);
                    return true;
                } else if ((GameState.actors[6].x - GameState.scrollX) / 16 <= 20) {
                    GameState.actors[6].walking = 1;
                    GameState.actors[6].direction = 0;
                    GameState.actors[6].x += 8;
                    return true;
                } else {
                    GameState.actors[6].direction = 1;
                    GameState.actors[6].walking = 0;
                }
            } else if (GameState.scriptLine == 46) {
                drawPlayer(1);
            } else if (GameState.scriptLine == 47) {
                drawSprite(6, 12 + (GameState.tick % 2));
            } else if (GameState.scriptLine == 48) {
                drawPlayer(11);
            } else if (GameState.scriptLine == 49 && GameState.timer > 0) {
                GameState.timer--;
                game.effects.setColorIndexed(0, 0, 0);
                if (GameState.timer > 6) {
                    game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.timer - 6);
                } else {
                    game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                }
                return true;
            }
        }
        // Reached by every draw-only step and by any step whose movement or timer leg has
        // finished.
        return false;
    }

    /*
     * Drives scripted scene steps and, when a step or a trigger ends, restores the game to the right
     * follow-up state, working only through the shared GameState and the context's
     * subsystems. Each call to tick advances at most one matching step: it returns 1 while the step is
     * still running, 0 when no step matches, and 2 on the call that finishes it, after resetState has
     * run. resetState zeroes sceneStep first, so the finished branch no longer matches on the next
     * tick. It then picks a follow-up by triggerId, then by sceneId, and otherwise falls back to
     * clearSlots and the return screen. Because clearSlots mostly tests sceneActive == 1, it must run
     * before sceneActive is cleared.
     */


    /**
     * Runs scripted scene steps and restores the game state once a scene
     * or a trigger has finished.
     */


    /**
     * Branches are tested in order, each keyed on sceneId or triggerId plus sceneStep and
     * sometimes mapId, and the first match returns. Every match returns 1 or 2, so one call never
     * runs two branches.
     */
    public int tick() {
        // Scene 3 on map 189: count the fade timer down
        if ((GameState.storyStep == 3) && (GameState.sceneActive == 1)
                && (GameState.scriptLine == 26) && (GameState.currentMap == 189)) {
            // The timer is decremented before drawing. Starting from 10, the fill argument goes 3,
            // 2, 1 (timer 9 to 7), then 0 while the timer runs from 6 down to 1, and the step ends
            // on the call that reaches 0.
            GameState.timer--;

            game.effects.setColorIndexed(0, 0, 0);
            if (GameState.timer > 6) {
                game.effects.fillAlphaRect(0, 0, GameState.screenWidth,
                        GameState.screenHeight, GameState.timer - 6);
            } else if (GameState.timer <= 0) {
                // Zeroing sceneStep inside resetState is what stops this branch from matching
                // again on the next call.
                resetState();
                return 2;
            } else {
                game.effects.fillAlphaRect(0, 0, GameState.screenWidth,
                        GameState.screenHeight, 0);
            }
            return 1;
        }

        // Scene 14: walk actor 0 until it is within 3 tiles of the camera edge
        if ((GameState.storyStep == 14) && (GameState.sceneActive == 1)
                && (GameState.scriptLine == 8) && (GameState.currentMap == 176)) {
            // This is the horizontal pixel offset from the camera divided by 16 with integer
            // division. For example, an offset of 60 gives 3, so the actor keeps walking, while 47
            // gives 2, so it stops. Each call moves the actor 6 pixels left, and an offset under
            // 48, including a negative one, ends the step.
            int iWalked = (GameState.actors[0].x - GameState.scrollX) / 16;
            if (iWalked >= 3) {
                GameState.actors[0].walking = 1;
                GameState.actors[0].direction = 1;
                GameState.actors[0].x -= 6;
            } else {
                // The actor is hidden before resetState runs, so the state it restores never shows
                // actor 0.
                GameState.actors[0].kind = -1;
                resetState();
                return 2;
            }
            return 1;
        }

        // Scene 22: walk actor 8 sideways, then upwards, then hide it
        if ((GameState.storyStep == 22) && (GameState.sceneActive == 1)
                && (GameState.scriptLine == 10) && (GameState.currentMap == 0)) {
            // Phase one moves the actor 6 pixels right per call while its tile offset is 13 or
            // less, that is until x - cameraX reaches at least 224. Only then does the vertical
            // check below run.
            int iWalked = (GameState.actors[8].x - GameState.scrollX) / 16;
            if (iWalked <= 13) {
                GameState.actors[8].walking = 1;
                GameState.actors[8].direction = 0;
                GameState.actors[8].x += 6;
            } else {
                // The same variable now holds the vertical tile offset. Once y - cameraY drops
                // below 80 pixels (5 tiles), the actor is hidden and the step ends; until then it
                // climbs 6 pixels per call. Direction stays 0 in both phases.
                iWalked = (GameState.actors[8].y - GameState.scrollY) / 16;
                if (iWalked < 5) {
                    GameState.actors[8].kind = -1;
                    resetState();
                    return 2;
                } else {
                    GameState.actors[8].walking = 1;
                    GameState.actors[8].direction = 0;
                    GameState.actors[8].y -= 6;
                }
            }
            return 1;
        }

        // Scene 78 on map 49: fade countdown, hiding unit 9 midway
        if ((GameState.storyStep == 78) && (GameState.sceneActive == 1)
                && (GameState.scriptLine == 5) && (GameState.currentMap == 49)) {
            // The test comes before the decrement, so unit 9 is hidden on the call that moves the
            // timer from 6 to 5. This is the same call on which the fill argument reaches 0. Note
            // that this touches units, not actors.
            if (GameState.timer == 6) {
                GameState.enemies[9].kind = -1;
            }

            GameState.timer--;
            game.effects.setColorIndexed(0, 0, 0);
            if (GameState.timer > 6) {
                game.effects.fillAlphaRect(0, 0, GameState.screenWidth,
                        GameState.screenHeight, GameState.timer - 6);
            } else if (GameState.timer <= 0) {
                resetState();
                return 2;
            } else {
                game.effects.fillAlphaRect(0, 0, GameState.screenWidth,
                        GameState.screenHeight, 0);
            }
            return 1;
        }

        // Scene 85: fade countdown that ends once the timer drops below 2
        if ((GameState.storyStep == 85) && (GameState.sceneActive == 1)
                && (GameState.scriptLine == 24)) {
            // This branch has no map test, so it matches on any map. The fill argument stays 0
            // while the timer is above 6. From 6 down to 2 it is 6 - timer, giving 0, 1, 2, 3 and
            // 4. At a timer of 1 or below the step ends. From 10, this gives three calls at 0,
            // then the ramp, then the finish.
            GameState.timer--;

            game.effects.setColorIndexed(0, 0, 0);
            if (GameState.timer > 6) {
                game.effects.fillAlphaRect(0, 0, GameState.screenWidth,
                        GameState.screenHeight, 0);
            } else if ((GameState.timer >= 2) && (GameState.timer <= 6)) {
                game.effects.fillAlphaRect(0, 0, GameState.screenWidth,
                        GameState.screenHeight, 4 - (GameState.timer - 2));
            } else {
                resetState();
                return 2;
            }
            return 1;
        }

        // Trigger 120: pick the cursor facing from the zone under the cursor
        if ((GameState.currentMapId == 120) && (GameState.sceneActive == 0)
                && (GameState.scriptLine == 1)) {
            // Unlike the scene branches, this one requires sceneActive == 0. A zone result of 1
            // sets HUD mode 0 and ends the trigger. Results 2 to 5 set HUD mode 1 and map to
            // facings 3, 1, 0 and 2. Any other result also sets mode 1 but leaves cursorFacing
            // unchanged, and the step keeps running.
            int iZoneResult = game.map.probeTile(
                    0, GameState.posX, GameState.posY);
            if (iZoneResult == 1) {
                game.skillAnimation.setMode(0);
                resetState();
                return 2;
            } else {
                game.skillAnimation.setMode(1);
                switch (iZoneResult) {
                    case 2:
                        GameState.moveDirection = 3;
                        return 1;
                    case 3:
                        GameState.moveDirection = 1;
                        return 1;
                    case 4:
                        GameState.moveDirection = 0;
                        return 1;
                    case 5:
                        GameState.moveDirection = 2;
                        return 1;
                }
            }
            return 1;
        }

        return 0;
    }

    /**
     * Zeroing sceneStep first makes every tick branch stop matching. listIndex defaults to -1 and
     * is overwritten only by the menu branches below. The if/else chain is exclusive: trigger
     * groups are tested before scene ids, and the last else is the fallback.
     */
    public void resetState() {
        GameState.scriptLine = 0;

        GameState.shopIndex = -1;
        GameState.redrawNeeded = true;
        game.story.loadInterfaceImages();
        // First menu group: these triggers lead to menu kind and screen 0, each with its own list
        // index.
        if ((GameState.currentMapId == 3) || (GameState.currentMapId == 15)
                || (GameState.currentMapId == 24) || (GameState.currentMapId == 30)
                || (GameState.currentMapId == 59) || (GameState.currentMapId == 65)
                || (GameState.currentMapId == 71)) {

        // Triggers 30 and 71 share index 3, and triggers 59 and 65 share index 4.
        if (GameState.currentMapId == 3) {
            GameState.shopIndex = 0;
        } else if (GameState.currentMapId == 15) {
            GameState.shopIndex = 1;
        } else if (GameState.currentMapId == 24) {
            GameState.shopIndex = 2;
        } else if ((GameState.currentMapId == 30) || (GameState.currentMapId == 71)) {
            GameState.shopIndex = 3;
        } else if ((GameState.currentMapId == 59) || (GameState.currentMapId == 65)) {
            GameState.shopIndex = 4;
        }

            // This is the common exit into gameMode 9 with the menu cursor at its first entry. The
            // animations stopped earlier are stopped again here.
            GameState.sceneActive = 0;
            game.story.loadInterfaceImages();
            game.battleHud.reset();
            GameState.screenMode = 9;
            GameState.shopType = 0;
            GameState.storeState = 0;
            GameState.menuCursor = 0;
        } else if ((GameState.currentMapId == 4) || (GameState.currentMapId == 45)
                || (GameState.currentMapId == 16) || (GameState.currentMapId == 25)
                || (GameState.currentMapId == 31) || (GameState.currentMapId == 60)
                || (GameState.currentMapId == 66) || (GameState.currentMapId == 72)
                || ((GameState.currentMapId == 55) && (GameState.questStates[49] == 3))) {

        // Second group, menu kind and screen 1. Trigger 55 qualifies only when chapterState[49] is
        // 3. Otherwise it skips every trigger branch and is handled by the scene tests or the
        // fallback. Pairs 4/45, 31/66 and 60/72 each share an index.
        if ((GameState.currentMapId == 4) || (GameState.currentMapId == 45)) {
            GameState.shopIndex = 0;
        } else if (GameState.currentMapId == 16) {
            GameState.shopIndex = 1;
        } else if (GameState.currentMapId == 25) {
            GameState.shopIndex = 2;
        } else if ((GameState.currentMapId == 31) || (GameState.currentMapId == 66)) {
            GameState.shopIndex = 3;
        } else if ((GameState.currentMapId == 60) || (GameState.currentMapId == 72)) {
            GameState.shopIndex = 5;
        } else if ((GameState.currentMapId == 55)
                && (GameState.questStates[49] == 3)) {
            GameState.shopIndex = 4;
        }

            GameState.sceneActive = 0;
            game.story.loadInterfaceImages();
            game.battleHud.reset();
            GameState.screenMode = 9;
            GameState.shopType = 1;
            GameState.storeState = 1;
            GameState.menuCursor = 0;
        } else if ((GameState.currentMapId == 8) || (GameState.currentMapId == 17)
                || (GameState.currentMapId == 26) || (GameState.currentMapId == 32)
                || (GameState.currentMapId == 61) || (GameState.currentMapId == 67)
                || (GameState.currentMapId == 73)) {

        // Third group, menu kind and screen 2. Trigger 32 picks index 4 or 3 from
        // chapterState[47]. Trigger 61 tests chapterState[48], [41] and [40] in that order, so an
        // earlier hit wins. For example, [48]=0 and [41]=3 give index 7 even if [40] is also 3,
        // and no hits give 5.
        if (GameState.currentMapId == 8) {
            GameState.shopIndex = 0;
        } else if (GameState.currentMapId == 17) {
            GameState.shopIndex = 1;
        } else if (GameState.currentMapId == 26) {
            GameState.shopIndex = 2;
        } else if (GameState.currentMapId == 32) {
            if (GameState.questStates[47] == 3) {
                GameState.shopIndex = 4;
            } else {
                GameState.shopIndex = 3;
            }
        } else if (GameState.currentMapId == 61) {
            if (GameState.questStates[48] == 3) {
                GameState.shopIndex = 8;
            } else if (GameState.questStates[41] == 3) {
                GameState.shopIndex = 7;
            } else if (GameState.questStates[40] == 3) {
                GameState.shopIndex = 6;
            } else {
                GameState.shopIndex = 5;
            }
        } else if ((GameState.currentMapId == 67)
                || (GameState.currentMapId == 73)) {
            GameState.shopIndex = 5;
        }

            GameState.sceneActive = 0;
            game.story.loadInterfaceImages();
            game.battleHud.reset();
            GameState.screenMode = 9;
            GameState.shopType = 2;
            GameState.storeState = 2;
            GameState.menuCursor = 0;
        } else if (((GameState.currentMapId == 19)
                || (GameState.currentMapId == 78)) && (GameState.sceneActive == 0)) {

            // Triggers 19 and 78 only match when sceneActive is already 0. They open screen 49 on
            // page 0 and leave menuKind as it was and listIndex at -1.
            GameState.sceneActive = 0;
            game.story.loadInterfaceImages();
            game.battleHud.reset();
            GameState.screenMode = 9;
            GameState.storeState = 49;
            GameState.menuCursor = 0;
            GameState.fadeStep = 0;
        } else if ((GameState.currentMapId == 9) && (GameState.level >= 25)
                && (GameState.heroClass == 0)) {

            // Trigger 9 needs at least 25 points with rewardTier 0 to reach menu 4 with no preset
            // choice. With 30 points and tier 1, neither trigger-9 branch matches, and the scene
            // tests decide instead.
            GameState.sceneActive = 0;
            game.story.loadInterfaceImages();
            game.battleHud.reset();
            GameState.screenMode = 9;
            GameState.shopType = 4;
            GameState.storeState = 4;
            GameState.menuCursor = 0;
            GameState.jobClass = -1;
        } else if ((GameState.currentMapId == 9) && (GameState.level >= 50)
                && ((GameState.heroClass == 1)
                        || (GameState.heroClass == 3) || (GameState.heroClass == 5))) {

            // With 50 or more points, tiers 1, 3 and 5 preselect tier + 1, giving 2, 4 or 6.
            GameState.sceneActive = 0;
            if (GameState.heroClass == 1) {
                GameState.jobClass = 2;
            } else if (GameState.heroClass == 3) {
                GameState.jobClass = 4;
            } else if (GameState.heroClass == 5) {
                GameState.jobClass = 6;
            } else {
                GameState.jobClass = -1;
            }
            game.story.loadInterfaceImages();
            game.battleHud.reset();
            GameState.screenMode = 9;
            GameState.shopType = 5;
            GameState.storeState = 5;
            GameState.menuCursor = 0;
        } else if ((GameState.storyStep == 0)
                && (GameState.sceneActive == 1)) {

            // Scene 0 moves on to scene 1 in field mode and loads map 0. sceneActive is cleared
            // here rather than in the fallback.
            GameState.fieldMode = 1;
            GameState.sceneActive = 0;
            GameState.storyStep = 1;
            game.slotController.activate(0);
            game.map.loadMap(0);
            game.screen.setState(17);

            GameState.scrollX = 0;
            // The camera is placed so the bottom of the map, mapRows * 16 pixels tall, sits
            // bottomMargin above the screen bottom. For example, a height of 320 with 15 rows and
            // a margin of 16 gives 320 - 240 - 16 = 64.
            GameState.scrollY = GameState.screenHeight - (GameState.mapRows * 16) - GameState.bottomMargin;
            GameState.posX = GameState.scrollX + 128;
            GameState.posY = GameState.scrollY + 144 + 8;
            // Dialog 6 is shown between pause and resume, so the animator is held for exactly that
            // call.
            game.story.loadEventScript();
            game.screen.setState(6);
            game.story.loadTalkImages();
            game.battleAnimator.refresh();
        } else if ((GameState.storyStep == 3)
                && (GameState.sceneActive == 1)) {

            // Map 177 is loaded and the camera reset only when the player is not already on it, so
            // an existing view on that map is kept.
            GameState.sceneActive = 0;
            if (GameState.currentMap != 177) {
                game.map.loadMap(177);
                GameState.scrollX = 0;
                // The map plus its header rows is centred vertically, then shifted by the header
                // height, topOffset and bottomMargin, using integer division. For example, 20
                // rows, 2 header rows, a height of 320, an offset of 0 and a margin of 16 give
                // -(352 - 320) / 2 + 32 - 16 = 0.
                GameState.scrollY = 0 - (((GameState.mapRows + GameState.extraRows) * 16)
                        - GameState.screenHeight) / 2 + (GameState.extraRows * 16) + GameState.topOffset - GameState.bottomMargin;
                GameState.posX = GameState.scrollX + 160;
                GameState.posY = GameState.scrollY + 80;
            }
            // The HUD mode, cursor refresh and switch to screen 50, page 6 run whether or not the
            // map was reloaded.
            game.skillAnimation.setMode(0);
            game.battleAnimator.refresh();
            GameState.screenMode = 9;
            GameState.storeState = 50;
            GameState.fadeStep = 6;
        } else if ((GameState.storyStep == 11)
                && (GameState.sceneActive == 1)) {

            // Scene 11 hides actor 0 and clears the trigger. Unit 0 is then placed 128 pixels
            // right of and 80 pixels below the camera, between the enemyStatus.place calls.
            GameState.actors[0].kind = -1;
            GameState.sceneActive = 0;
            GameState.currentMapId = -1;
            GameState.selectedUnit = -1;
            game.units.spawn(0, 8, 15, 1);
            GameState.enemies[0].x = GameState.scrollX + 128;
            GameState.enemies[0].y = GameState.scrollY + 80;
            game.units.spawn(1, 11, 15, 2);
            game.units.spawn(2, 8, 15, 3);
            game.screen.setState(10);
        } else if ((GameState.storyStep == 59)
                && (GameState.sceneActive == 1)) {

            // Scene 59 ends without a map change. It clears the trigger, refreshes the cursor and
            // drops collision events before showing dialog 10.
            GameState.sceneActive = 0;
            GameState.currentMapId = -1;
            GameState.selectedUnit = -1;
            game.battleAnimator.refresh();
            game.map.setupMapEvents();
            game.screen.setState(10);
        } else if ((GameState.storyStep == 63)
                && (GameState.storyFlags[24] == 1)) {

            // This branch is selected by eventFlags[24] rather than by sceneActive, and it leaves
            // sceneActive as it was while switching sceneId from 63 to 64.
            game.slotController.setFinished(42);
            game.slotController.activate(43);
            GameState.storyStep = 64;
            game.screen.setState(17);

            // The camera starts 15 tiles left of and 6 tiles above the anchor. If the map bottom
            // would then sit above screenHeight - bottomMargin, cameraY is pinned so the bottom
            // lines up with that edge.
            GameState.scrollX = (-(15 * 16)) + GameState.centerX;
            GameState.scrollY = (-(6 * 16)) + GameState.centerY;
            if ((GameState.scrollY + GameState.mapRows * 16) < (GameState.screenHeight - GameState.bottomMargin)) {
                GameState.scrollY = GameState.screenHeight - GameState.mapRows * 16 - GameState.bottomMargin;
            }
            GameState.posX = GameState.scrollX + 224;
            GameState.posY = GameState.scrollY + (7 * 16);
            GameState.facing = 0;
            game.battleAnimator.refresh();

            GameState.actors[8].kind = 1;
            // Actor 8 is placed 32 pixels right of the cursor on the same row, facing direction 1
            // and standing still, and the cursor is set to follow an actor.
            GameState.actors[8].x = GameState.scrollX + 256;
            GameState.actors[8].y = GameState.scrollY + (7 * 16);
            GameState.actors[8].direction = 1;
            GameState.actors[8].walking = 0;
            game.battleAnimator.followActor();

            game.effects.setColorIndexed(0, 0, 0);
            game.effects.fillAlphaRect(0, 0, GameState.screenWidth,
                    GameState.screenHeight, 0);
            // The fill is drawn at argument 0 and the timer is primed at 10, ready for a later
            // countdown.
            GameState.timer = 10;

            game.story.loadEventScript();
            game.screen.setState(6);
            game.story.loadTalkImages();
        } else if ((GameState.storyStep == 83)
                && (GameState.sceneActive == 1)) {

            // Scene 83 becomes 84 on map 82 and, unlike scene 63, keeps scrollMode 1.
            game.map.loadMap(82);
            game.slotController.activate(53);
            GameState.storyStep = 84;
            game.screen.setState(17);

            GameState.scrollX = (-(30 * 16)) + GameState.centerX;
            // Besides the bottom clamp, the camera is clamped horizontally so the map's right edge
            // never moves left of the screen's right edge. For example, a width of 240 with 40
            // columns gives a minimum of -400, so an anchorX of 0, which yields -480, is raised to
            // -400.
            if (GameState.scrollX < (GameState.screenWidth - GameState.mapCols * 16)) {
                GameState.scrollX = GameState.screenWidth - GameState.mapCols * 16;
            }
            GameState.scrollY = (-(4 * 16)) + GameState.centerY;
            if ((GameState.scrollY + GameState.mapRows * 16) < (GameState.screenHeight - GameState.bottomMargin)) {
                GameState.scrollY = GameState.screenHeight - GameState.mapRows * 16 - GameState.bottomMargin;
            }
            GameState.posX = GameState.scrollX + 480;
            GameState.posY = GameState.scrollY + (6 * 16);
            GameState.facing = 1;
            game.battleAnimator.refresh();

            game.effects.setColorIndexed(0, 0, 0);
            game.effects.fillAlphaRect(0, 0, GameState.screenWidth,
                    GameState.screenHeight, 0);
            GameState.timer = 10;

            game.story.loadEventScript();
            game.screen.setState(6);
            game.story.loadTalkImages();
        } else if (((GameState.storyStep == 96)
                || (GameState.storyStep == 103)) && (GameState.sceneActive == 1)) {

            // Scenes 96 and 103 share one ending: they clear the trigger, hide actor 6 and show
            // dialog 15.
            GameState.sceneActive = 0;
            GameState.currentMapId = -1;
            GameState.selectedUnit = -1;
            GameState.actors[6].kind = -1;
            game.screen.setState(15);
        } else {

            // clearSlots runs before sceneActive is cleared because nearly all of its branches
            // require sceneActive == 1. Reversing these two lines would skip the clean-up. The
            // dialog then returns to state.returnScreen.
            clearSlots();
            GameState.sceneActive = 0;
            GameState.currentMapId = -1;
            GameState.selectedUnit = -1;
            game.screen.setState(GameState.returnScreen);
        }
    }

    /**
     * At most one branch runs per call, chosen by sceneId, and unlisted ids change nothing. In
     * resetState it is reached only from the fallback. A status of -1 is the value this class uses
     * to hide actors and units.
     */
    public void clearSlots() {
        // Hide the actors and clear the events left over by the finished scene
        if ((GameState.storyStep == 10)
                && (GameState.sceneActive == 1)) {
            GameState.actors[8].kind = -1;
        } else if ((GameState.storyStep == 17)
                && (GameState.sceneActive == 1)) {
            GameState.actors[8].kind = -1;
        } else if ((GameState.storyStep == 19)
                && (GameState.currentMap == 11)
                && (GameState.sceneActive == 1)) {
            // Scenes 19, 31 and 82 also require a specific mapId, so their events are cleared only
            // on that map.
            game.map.setupMapEvents();
        } else if ((GameState.storyStep == 26)
                && (GameState.sceneActive == 1)) {
            GameState.actors[7].kind = -1;
        } else if ((GameState.storyStep == 27)
                && (GameState.sceneActive == 1)) {
            GameState.actors[3].kind = -1;
        } else if ((GameState.storyStep == 28)
                && (GameState.sceneActive == 1)) {
            GameState.actors[7].kind = -1;
        } else if ((GameState.storyStep == 30)
                && (GameState.sceneActive == 1)) {
            GameState.actors[7].kind = -1;
        } else if ((GameState.storyStep == 31)
                && (GameState.currentMap == 29)
                && (GameState.sceneActive == 1)) {
            game.map.setupMapEvents();
        } else if ((GameState.storyStep == 33)
                && (GameState.sceneActive == 1)) {
            GameState.actors[8].kind = -1;
            GameState.actors[9].kind = -1;
        } else if ((GameState.storyStep == 34)
                && (GameState.sceneActive == 1)) {
            GameState.actors[7].kind = -1;
        } else if ((GameState.storyStep == 35)
                && (GameState.sceneActive == 1)) {
            GameState.actors[1].kind = -1;
            game.map.setupMapEvents();
        } else if ((GameState.storyStep == 36)
                && (GameState.sceneActive == 1)) {
            GameState.actors[0].kind = -1;
            GameState.actors[1].kind = -1;
        } else if ((GameState.storyStep == 37)
                && (GameState.sceneActive == 1)) {
            game.map.setupMapEvents();
        } else if ((GameState.storyStep == 39)
                && (GameState.sceneActive == 1)) {
            GameState.actors[8].kind = -1;
            GameState.actors[9].kind = -1;
        } else if ((GameState.storyStep == 40)
                && (GameState.sceneActive == 1)) {
            GameState.actors[0].kind = -1;
            GameState.actors[1].kind = -1;
        } else if ((GameState.storyStep == 42)
                && (GameState.sceneActive == 1)) {
            GameState.actors[9].kind = -1;
        } else if ((GameState.storyStep == 50)
                && (GameState.sceneActive == 1)) {
            GameState.actors[5].kind = -1;
        } else if ((GameState.storyStep == 52)
                && (GameState.sceneActive == 1)) {
            GameState.actors[0].kind = -1;
            game.map.setupMapEvents();
        } else if ((GameState.storyStep == 53)
                && (GameState.sceneActive == 1)) {
            // Scene 53 also clears enemyStatus before hiding actor 0.
            game.units.clear();
            GameState.actors[0].kind = -1;
        } else if ((GameState.storyStep == 54)
                && (GameState.sceneActive == 1)) {
            GameState.actors[3].kind = -1;
        } else if ((GameState.storyStep == 55)
                && (GameState.sceneActive == 1)) {
            GameState.actors[6].kind = -1;
        } else if ((GameState.storyStep == 56)
                && (GameState.sceneActive == 1)) {
            GameState.actors[6].kind = -1;
        } else if ((GameState.storyStep == 60)
                && (GameState.sceneActive == 1)) {
            GameState.actors[6].kind = -1;
        } else if ((GameState.storyStep == 62)
                && (GameState.sceneActive == 1)) {
            GameState.actors[8].kind = -1;
        } else if ((GameState.storyStep == 63)
                && (GameState.sceneActive == 1)) {
            GameState.actors[8].kind = -1;
            GameState.actors[9].kind = -1;
        } else if ((GameState.storyStep == 64)
                && (GameState.sceneActive == 1)) {
            GameState.actors[8].kind = -1;
            GameState.actors[9].kind = -1;
        } else if ((GameState.storyStep == 66)
                && (GameState.sceneActive == 1)) {

            // Scene 66 reloads map 107 and repositions the view as resetState does: 10 tiles left
            // of and 6 tiles above the anchor with the bottom clamp, and the cursor at 160, 112
            // from the camera.
            game.map.loadMap(107);
            GameState.scrollX = (-(10 * 16)) + GameState.centerX;
            GameState.scrollY = (-(6 * 16)) + GameState.centerY;
            if ((GameState.scrollY + GameState.mapRows * 16) < (GameState.screenHeight - GameState.bottomMargin)) {
                GameState.scrollY = GameState.screenHeight - GameState.mapRows * 16 - GameState.bottomMargin;
            }
            GameState.posX = GameState.scrollX + 160;
            GameState.posY = GameState.scrollY + (7 * 16);
            GameState.facing = 0;
            game.battleAnimator.refresh();
            GameState.actors[0].kind = -1;
        } else if ((GameState.storyStep == 67)
                && (GameState.sceneActive == 1)) {
            game.map.setupMapEvents();
        } else if ((GameState.storyStep == 69)
                && (GameState.sceneActive == 1)) {
            GameState.actors[8].kind = -1;
        } else if ((GameState.storyStep == 71)
                && (GameState.sceneActive == 1)) {
            game.map.setupMapEvents();
        } else if ((GameState.storyStep == 72)
                && (GameState.sceneActive == 1)) {
            GameState.actors[6].kind = -1;
            // Actor 6 is hidden whether or not the map changes. Map 47 is loaded only when not
            // already current, and actor 6's status is set to -1 again after that reload.
            if (GameState.currentMap != 47) {

                game.map.loadMap(47);
                GameState.scrollX = (-(20 * 16)) + GameState.centerX;
                GameState.scrollY = (-(5 * 16)) + GameState.centerY;
                if ((GameState.scrollY + GameState.mapRows * 16) < (GameState.screenHeight - GameState.bottomMargin)) {
                    GameState.scrollY = GameState.screenHeight - GameState.mapRows * 16 - GameState.bottomMargin;
                }
                // This places the cursor at tile column 18, row 6 relative to the camera, which is
                // 288, 96 in pixels.
                GameState.posX = GameState.scrollX + (18 * 16);
                GameState.posY = GameState.scrollY + (6 * 16);
                GameState.facing = 0;
                game.battleAnimator.refresh();

                GameState.actors[6].kind = -1;
            }
        } else if ((GameState.storyStep == 73)
                && (GameState.sceneActive == 1)) {
            GameState.actors[0].kind = -1;
        } else if ((GameState.storyStep == 74)
                && (GameState.sceneActive == 1)) {
            GameState.actors[0].kind = -1;
        } else if ((GameState.storyStep == 75)
                && (GameState.sceneActive == 1)) {
            GameState.actors[0].kind = -1;
            // Scene 75 refreshes the cursor after hiding actor 0, as scene 85 does below without
            // hiding anyone.
            game.battleAnimator.refresh();
        } else if ((GameState.storyStep == 78)
                && (GameState.sceneActive == 1)) {
            // This clears the same units[9] slot that tick's scene 78 fade hides once its timer
            // reaches 6.
            GameState.enemies[9].kind = -1;
        } else if ((GameState.storyStep == 82)
                && (GameState.currentMap == 141)
                && (GameState.sceneActive == 1)) {
            game.map.setupMapEvents();
        } else if ((GameState.storyStep == 85)
                && (GameState.sceneActive == 1)) {
            game.battleAnimator.refresh();
        } else if ((GameState.storyStep == 90)
                && (GameState.sceneActive == 1)) {
            GameState.actors[6].kind = -1;
        } else if ((GameState.storyStep == 91)
                && (GameState.sceneActive == 1)) {
            GameState.actors[0].kind = -1;
        } else if ((GameState.storyStep == 92)
                && (GameState.sceneActive == 1)) {
            GameState.actors[0].kind = -1;
        } else if ((GameState.storyStep == 93)
                && (GameState.sceneActive == 1)) {
            GameState.actors[0].kind = -1;
        } else if ((GameState.storyStep == 94)
                && (GameState.sceneActive == 1)) {
            GameState.actors[0].kind = -1;
            // Scenes 94 to 102, except 96, release the cursor after hiding their actors. Scenes 95
            // and 98 also drop collision events.
            game.battleAnimator.release();
        } else if ((GameState.storyStep == 95)
                && (GameState.sceneActive == 1)) {
            GameState.actors[0].kind = -1;
            GameState.actors[1].kind = -1;
            game.battleAnimator.release();
            game.map.setupMapEvents();
        } else if ((GameState.storyStep == 97)
                && (GameState.sceneActive == 1)) {
            GameState.actors[0].kind = -1;
            game.battleAnimator.release();
        } else if ((GameState.storyStep == 98)
                && (GameState.sceneActive == 1)) {
            GameState.actors[0].kind = -1;
            game.battleAnimator.release();
            game.map.setupMapEvents();
        } else if ((GameState.storyStep == 99)
                && (GameState.sceneActive == 1)) {
            GameState.actors[0].kind = -1;
            GameState.actors[1].kind = -1;
            game.battleAnimator.release();
        } else if ((GameState.storyStep == 100)
                && (GameState.sceneActive == 1)) {
            GameState.actors[0].kind = -1;
            GameState.actors[1].kind = -1;
            game.battleAnimator.release();
        } else if ((GameState.storyStep == 101)
                && (GameState.sceneActive == 1)) {
            GameState.actors[0].kind = -1;
            GameState.actors[1].kind = -1;
            game.battleAnimator.release();
        } else if ((GameState.storyStep == 102)
                && (GameState.sceneActive == 1)) {
            GameState.actors[0].kind = -1;
            GameState.actors[1].kind = -1;
            game.battleAnimator.release();
        }
    }

    /*
     * Advances one tick of stage flow using the static state in GameState and the helper objects in
     * Assets. First it raises at most one map-specific event flag. On map 120 it then redraws the
     * combat HUD's direction highlight until the cursor hit test returns 1. Next it either hands off
     * to game mode 9 with a scene chosen by map id, or, when no scene applies, handles the pending
     * event selected by eventId. The instance field lastState both gates the reset at the top and
     * holds the section group computed on the eventId 0 path.
     */


    /**
     * Holds only the section-group tracker per instance; all other state it reads and writes sits in
     * static fields of GameState and Assets, so separate instances still act on one shared game state.
     */


    public void updateGameState() {
        int i;

        // First call: reset section and scene state
        if(lastState < 0) {
            // This runs on every call while lastState is negative, not just the first, because
            // only the eventId 0 path below gives lastState a group value.
            GameState.scriptLine = 0;
            GameState.shopIndex = -1;
            GameState.sceneReset = true;
            game.story.loadInterfaceImages();
        }
        // Map-specific event flags
        if(GameState.questStates[7] == 3 && GameState.questStates[2] == 0 && GameState.currentMapId == 3) {
            // The checks form a single else-if chain, so at most one flag is triggered per call,
            // and the first match wins. Each branch also needs its target flag to be 0. For
            // example, on map 3 with flag 7 at 3 and flag 2 at 0, flag 2 is triggered; later calls
            // skip this branch once flag 2 is no longer 0.
            game.slotController.activate(2);
        } else if(GameState.questStates[1] == 1 && GameState.questStates[5] == 0 && GameState.currentMapId == 4) {
            game.slotController.activate(5);
        } else if(GameState.questStates[1] == 1 && GameState.questStates[3] == 0 && GameState.currentMapId == 5) {
            game.slotController.activate(3);
        } else if(GameState.questStates[1] == 1 && GameState.questStates[4] == 0 && GameState.currentMapId == 6) {
            game.slotController.activate(4);
        } else if(GameState.questStates[17] == 1 && GameState.questStates[18] == 0 && GameState.currentMapId == 15) {
            game.slotController.activate(18);
        } else if(GameState.questStates[17] == 1 && GameState.questStates[19] == 0 && GameState.currentMapId == 18) {
            game.slotController.activate(19);
        } else if(GameState.questStates[17] == 1 && GameState.questStates[20] == 0 && GameState.currentMapId == 19) {
            game.slotController.activate(20);
        } else if(GameState.questStates[24] == 1 && GameState.questStates[60] == 0 && GameState.currentMapId == 27) {
            game.slotController.activate(60);
        } else if(GameState.questStates[24] == 1 && GameState.questStates[61] == 0 && GameState.currentMapId == 28) {
            game.slotController.activate(61);
        } else if(GameState.questStates[24] == 1 && GameState.questStates[62] == 0 && GameState.currentMapId == 29) {
            game.slotController.activate(62);
        } else if(GameState.questStates[31] == 1 && GameState.questStates[33] == 0 && GameState.currentMapId == 32) {
            game.slotController.activate(33);
        } else if(GameState.questStates[46] == 1 && GameState.questStates[33] == 3 && GameState.questStates[47] == 0 && GameState.currentMapId == 32) {
            // This is reached on map 32 only when the flag 33 branch above fails. Flag 47
            // therefore needs flag 33 to have reached 3 and flag 46 to be 1.
            game.slotController.activate(47);
        } else if(GameState.questStates[31] == 1 && GameState.questStates[32] == 0 && GameState.currentMapId == 33) {
            game.slotController.activate(32);
        } else if(GameState.questStates[31] == 1 && GameState.questStates[34] == 0 && GameState.currentMapId == 34) {
            game.slotController.activate(34);
        } else if(GameState.questStates[37] == 1 && GameState.questStates[40] == 0 && GameState.currentMapId == 61) {
            // Map 61 runs a staged sequence. Flag 40 needs flag 37, flag 41 needs flag 40 at 3,
            // and flag 48 needs flag 41 at 3 plus flag 45. The same values choose resultIndex 5..8
            // further down.
            game.slotController.activate(40);
        } else if(GameState.questStates[40] == 3 && GameState.questStates[41] == 0 && GameState.currentMapId == 61) {
            game.slotController.activate(41);
        } else if(GameState.questStates[45] == 1 && GameState.questStates[41] == 3 && GameState.questStates[48] == 0 && GameState.currentMapId == 61) {
            game.slotController.activate(48);
        } else if(GameState.questStates[37] == 1 && GameState.questStates[38] == 0 && GameState.currentMapId == 62) {
            game.slotController.activate(38);
        } else if(GameState.questStates[37] == 1 && GameState.questStates[39] == 0 && GameState.currentMapId == 63) {
            game.slotController.activate(39);
        } else if(GameState.level >= 60 && GameState.questStates[49] == 0 && GameState.currentMapId == 55) {
            // This flag is tied to turns, not to another flag. Once it reaches 3, map 55 qualifies
            // for the sceneType 1 branch below with resultIndex 4.
            game.slotController.activate(49);
        }

        // Map 120: poll the cursor hit area until it reports 1
        if(GameState.currentMapId == 120 && GameState.sceneActive == 0) {
            // hitTest with index 0 at the cursor is called again before every pass, and the loop
            // continues until it returns 1. Each pass draws the HUD in mode 1 with a direction
            // taken from the result, then redraws it in mode 0 with the direction cleared to -1.
            for(i = game.map.probeTile(0, GameState.posX, GameState.posY); i != 1; i = game.map.probeTile(0, GameState.posX, GameState.posY)) {
                game.skillAnimation.setMode(1);
                switch(i) {
                    // Results 2, 3, 4 and 5 select directions 3, 1, 0 and 2. Any other result
                    // leaves selectedDirection at its previous value for the mode 1 draw, which is
                    // -1 after the first pass.
                    case 2: GameState.moveDirection = 3; break;
                    case 3: GameState.moveDirection = 1; break;
                    case 4: GameState.moveDirection = 0; break;
                    case 5: GameState.moveDirection = 2; break;
                }
                game.skillAnimation.updateFrame();
                game.skillAnimation.setMode(0);
                GameState.moveDirection = -1;
                game.skillAnimation.updateFrame();
            }
        }

        // Choose scene based on the current map
        if(GameState.currentMapId == 3 || GameState.currentMapId == 15 || GameState.currentMapId == 24 || GameState.currentMapId == 30 || GameState.currentMapId == 59 || GameState.currentMapId == 65 || GameState.currentMapId == 71) {
            // Some maps share an index: 30 and 71 both give 3, and 59 and 65 both give 4.
            if(GameState.currentMapId == 3) GameState.shopIndex = 0; else if(GameState.currentMapId == 15) GameState.shopIndex = 1; else if(GameState.currentMapId == 24) GameState.shopIndex = 2; else if(GameState.currentMapId == 30 || GameState.currentMapId == 71) GameState.shopIndex = 3; else if(GameState.currentMapId == 59 || GameState.currentMapId == 65) GameState.shopIndex = 4;
            // Every scene branch performs the same hand-off: clear eventPending, reset the
            // animator, close the panel and enter gameMode 9. sceneType and sceneId then pick the
            // scene, here 0, with sceneStep restarting at 0.
            GameState.sceneActive = 0; game.story.loadInterfaceImages(); game.battleHud.reset(); GameState.screenMode = 9;
            GameState.shopType = 0; GameState.storeState = 0; GameState.menuCursor = 0;
        } else if(GameState.currentMapId == 4 || GameState.currentMapId == 45 || GameState.currentMapId == 16 || GameState.currentMapId == 25 || GameState.currentMapId == 31 || GameState.currentMapId == 60 || GameState.currentMapId == 66 || GameState.currentMapId == 72 || (GameState.currentMapId == 55 && GameState.questStates[49] == 3)) {
            // Map 55 joins this group only after flag 49 reaches 3. Maps 60 and 72 give index 5,
            // so map 60 here and map 59 above yield different indices.
            if(GameState.currentMapId == 4 || GameState.currentMapId == 45) GameState.shopIndex = 0; else if(GameState.currentMapId == 16) GameState.shopIndex = 1; else if(GameState.currentMapId == 25) GameState.shopIndex = 2; else if(GameState.currentMapId == 31 || GameState.currentMapId == 66) GameState.shopIndex = 3; else if(GameState.currentMapId == 60 || GameState.currentMapId == 72) GameState.shopIndex = 5; else if(GameState.currentMapId == 55 && GameState.questStates[49] == 3) GameState.shopIndex = 4;
            GameState.sceneActive = 0; game.story.loadInterfaceImages(); game.battleHud.reset(); GameState.screenMode = 9;
            GameState.shopType = 1; GameState.storeState = 1; GameState.menuCursor = 0;
        } else if(GameState.currentMapId == 8 || GameState.currentMapId == 17 || GameState.currentMapId == 26 || GameState.currentMapId == 32 || GameState.currentMapId == 61 || GameState.currentMapId == 67 || GameState.currentMapId == 73) {
            // Map 32 gives 4 when flag 47 is 3 and 3 otherwise. Map 61 takes the highest stage
            // reached: flag 48 at 3 gives 8, otherwise flag 41 at 3 gives 7, otherwise flag 40 at
            // 3 gives 6, otherwise 5.
            if(GameState.currentMapId == 8) GameState.shopIndex = 0; else if(GameState.currentMapId == 17) GameState.shopIndex = 1; else if(GameState.currentMapId == 26) GameState.shopIndex = 2; else if(GameState.currentMapId == 32) { if(GameState.questStates[47]==3) GameState.shopIndex=4; else GameState.shopIndex=3; }
            else if(GameState.currentMapId == 61) { if(GameState.questStates[48]==3) GameState.shopIndex=8; else if(GameState.questStates[41]==3) GameState.shopIndex=7; else if(GameState.questStates[40]==3) GameState.shopIndex=6; else GameState.shopIndex=5; }
            else if(GameState.currentMapId == 67 || GameState.currentMapId == 73) GameState.shopIndex = 5;
            GameState.sceneActive = 0; game.story.loadInterfaceImages(); game.battleHud.reset(); GameState.screenMode = 9;
            GameState.shopType = 2; GameState.storeState = 2; GameState.menuCursor = 0;
        } else if((GameState.currentMapId == 19 || GameState.currentMapId == 78) && GameState.sceneActive == 0) {
            // This branch applies only when no event is pending. Unlike the others it leaves
            // sceneType as it was, sets sceneId 49 directly and resets menuState.
            GameState.sceneActive = 0; game.story.loadInterfaceImages(); game.battleHud.reset(); GameState.screenMode = 9; GameState.storeState = 49; GameState.menuCursor = 0; GameState.fadeStep = 0;
        } else if(GameState.currentMapId == 9 && GameState.level >= 25 && GameState.heroClass == 0) {
            // The turn threshold here is lower, but this branch matches only routeChoice 0, so it
            // never overlaps with the branch below that needs route 1, 3 or 5.
            GameState.sceneActive = 0; game.story.loadInterfaceImages(); game.battleHud.reset(); GameState.screenMode = 9; GameState.shopType = 4; GameState.storeState = 4; GameState.menuCursor = 0; GameState.jobClass = -1;
        } else if(GameState.currentMapId == 9 && GameState.level >= 50 && (GameState.heroClass == 1 || GameState.heroClass == 3 || GameState.heroClass == 5)) {
            // bonusIndex follows 2 × routeChoice + 1. For example, route 3 gives 5.
            GameState.sceneActive = 0; if(GameState.heroClass == 1) GameState.jobClass = 3; else if(GameState.heroClass == 3) GameState.jobClass = 5; else if(GameState.heroClass == 5) GameState.jobClass = 7; else GameState.jobClass = -1;
            game.story.loadInterfaceImages(); game.battleHud.reset(); GameState.screenMode = 9; GameState.shopType = 5; GameState.storeState = 5; GameState.menuCursor = 0;
        } else {
            // No scene change: handle the pending event
            if(GameState.storyStep == 0 && GameState.sceneActive == 1) {
                // Map the current section to its group
                if(GameState.scriptLine < 8) lastState = 0; else if(GameState.scriptLine < 9) lastState = 1; else if(GameState.scriptLine < 13) lastState = 2; else if(GameState.scriptLine < 14) lastState = 3; else if(GameState.scriptLine < 21) lastState = 4; else if(GameState.scriptLine < 27) lastState = 5; else if(GameState.scriptLine < 34) lastState = 6; else if(GameState.scriptLine < 41) lastState = 7; else if(GameState.scriptLine < 42) lastState = 8; else if(GameState.scriptLine < 43) lastState = 9; else if(GameState.scriptLine < 44) lastState = 10; else if(GameState.scriptLine < 57) lastState = 11; else if(GameState.scriptLine < 58) lastState = 12; else if(GameState.scriptLine < 59) lastState = 13;

                // The chain above maps sections to groups: 0–7→0, 8→1, 9–12→2, 13→3, 14–20→4,
                // 21–26→5, 27–33→6, 34–40→7, 41→8, 42→9, 43→10, 44–56→11, 57→12, 58→13. Sections
                // 59 and above leave lastState unchanged. Each case jumps to the first section
                // after its group. For example, section 30 is in group 6, so currentSection
                // becomes 34.
                switch(lastState) {
                    case 0:
                        // Group 0 restarts the scene without touching the camera.
                        GameState.scriptLine = 8; GameState.textPage = 0; GameState.textLines = 0; game.story.parseCurrentLine(); game.story.readCurrentLine(); GameState.scrollDone = 0; GameState.scrollOffset = 0; break;
                    case 1:
                        GameState.scriptLine = 9; GameState.scrollDone = 0; GameState.scrollOffset = 0; GameState.textPage = 0; GameState.textLines = 0;
                        // currentSection has already been set, so a finished camera stops the loop
                        // by clearing running and returns without restarting the scene.
                        if(checkTrigger()) { GameState.inputPending = false; return; }
                        // The camera advances unless the new section has reached sectionCount. In
                        // that case it is finished instead, and the next isFinished check stops
                        // the game.
                        if(GameState.scriptLine >= GameState.scriptEnd) resetState(); else runEvents();
                        game.story.parseCurrentLine(); game.story.readCurrentLine(); break;
                    case 2:
                        GameState.scriptLine = 13; GameState.textPage = 0; GameState.textLines = 0; game.story.parseCurrentLine(); game.story.readCurrentLine(); GameState.scrollDone = 0; GameState.scrollOffset = 0; break;
                    case 3:
                        GameState.scriptLine = 14; GameState.scrollDone = 0; GameState.scrollOffset = 0; GameState.textPage = 0; GameState.textLines = 0;
                        if(checkTrigger()) { GameState.inputPending = false; return; }
                        if(GameState.scriptLine >= GameState.scriptEnd) resetState(); else runEvents();
                        game.story.parseCurrentLine(); game.story.readCurrentLine(); break;
                    case 4:
                        // Cases 4–10 and 13 skip the isFinished check and leave sectionReady and
                        // sectionWait unchanged. That means the next-section block below can still
                        // act in this same call.
                        GameState.scriptLine = 21; GameState.textPage = 0; GameState.textLines = 0; if(GameState.scriptLine >= GameState.scriptEnd) resetState(); else runEvents(); game.story.parseCurrentLine(); game.story.readCurrentLine(); break;
                    case 5:
                        GameState.scriptLine = 27; GameState.textPage = 0; GameState.textLines = 0; if(GameState.scriptLine >= GameState.scriptEnd) resetState(); else runEvents(); game.story.parseCurrentLine(); game.story.readCurrentLine(); break;
                    case 6:
                        GameState.scriptLine = 34; GameState.textPage = 0; GameState.textLines = 0; if(GameState.scriptLine >= GameState.scriptEnd) resetState(); else runEvents(); game.story.parseCurrentLine(); game.story.readCurrentLine(); break;
                    case 7:
                        GameState.scriptLine = 41; GameState.textPage = 0; GameState.textLines = 0; if(GameState.scriptLine >= GameState.scriptEnd) resetState(); else runEvents(); game.story.parseCurrentLine(); game.story.readCurrentLine(); break;
                    case 8:
                        GameState.scriptLine = 42; GameState.textPage = 0; GameState.textLines = 0; if(GameState.scriptLine >= GameState.scriptEnd) resetState(); else runEvents(); game.story.parseCurrentLine(); game.story.readCurrentLine(); break;
                    case 9:
                        GameState.scriptLine = 43; GameState.textPage = 0; GameState.textLines = 0; if(GameState.scriptLine >= GameState.scriptEnd) resetState(); else runEvents(); game.story.parseCurrentLine(); game.story.readCurrentLine(); break;
                    case 10:
                        GameState.scriptLine = 44; GameState.textPage = 0; GameState.textLines = 0; if(GameState.scriptLine >= GameState.scriptEnd) resetState(); else runEvents(); game.story.parseCurrentLine(); game.story.readCurrentLine(); break;
                    case 11:
                        GameState.scriptLine = 57; GameState.textPage = 0; GameState.textLines = 0; game.story.parseCurrentLine(); game.story.readCurrentLine(); GameState.scrollDone = 0; GameState.scrollOffset = 0; break;
                    case 12:
                        GameState.scriptLine = 58; GameState.textPage = 0; GameState.textLines = 0; game.story.parseCurrentLine(); game.story.readCurrentLine(); GameState.scrollDone = 0; GameState.scrollOffset = 0; break;
                    case 13:
                        // Setting lastState to -1 makes the next call run the top reset, which
                        // puts currentSection back to 0.
                        GameState.scriptLine = 59; GameState.textPage = 0; GameState.textLines = 0; if(GameState.scriptLine >= GameState.scriptEnd) resetState(); else runEvents(); game.story.parseCurrentLine(); game.story.readCurrentLine(); lastState = -1; break;
                }

                // "Next section" command
                if(GameState.comparePrefix(GameState.lineTag, "下一节".toCharArray(), 3) == 0) {
                    // This block runs after the group jump in the same call, so it works on the
                    // section just chosen. After cases 0–3, 11 and 12, sectionReady is 0 and this
                    // returns at once.
                    if(GameState.scrollDone == 0) return;
                    // At section 59 the command finishes the camera instead of stepping to section
                    // 60.
                    if(GameState.storyStep == 0 && GameState.scriptLine == 59) { resetState(); return; }
                    // The step here is a single section. For example, 20 becomes 21, and then the
                    // camera advances or finishes by comparing 21 with sectionCount.
                    GameState.scrollDone = 0; GameState.scrollOffset = 0; GameState.scriptLine += 1; GameState.textPage = 0; GameState.textLines = 0;
                    if(checkTrigger()) { GameState.inputPending = false; return; }
                    if(GameState.scriptLine >= GameState.scriptEnd) resetState(); else runEvents();
                    game.story.parseCurrentLine(); game.story.readCurrentLine(); return;
                }

            }
            else if(GameState.storyStep == 3 && GameState.sceneActive == 1) {
                GameState.sceneActive = 0;
                // The map is reloaded only when it is not already loaded, so a repeat of this
                // event keeps the current view and cursor.
                if(GameState.currentMap != 177) {
                    game.map.loadMap(177);
                    // This centres the map's total height, rows plus extra rows at 16 px, on the
                    // screen, then shifts by the extra rows, mapOffsetY and the bottom bar. For
                    // example, with 20 rows, 0 extra, a screen height of 240 and 0 offsets: -(320
                    // − 240) / 2 = -40.
                    GameState.scrollX = 0; GameState.scrollY = 0 - ((GameState.mapRows + GameState.extraRows) * 16 - GameState.screenHeight) / 2 + GameState.extraRows * 16 + GameState.topOffset - GameState.bottomMargin;
                    GameState.posX = GameState.scrollX + 160; GameState.posY = GameState.scrollY + 80;
                }
                for(i = 0; i < GameState.itemCount; ++i) {
                    // classId -1 is tested first so that the short-circuit never indexes
                    // unitClasses with -1. Active units whose class category is below 10 or
                    // exactly 11 are deactivated.
                    if(GameState.bag[i].itemId != -1 && GameState.bag[i].equipped == 1 && (GameState.slotData[GameState.bag[i].itemId].category < 10 || GameState.slotData[GameState.bag[i].itemId].category == 11)) GameState.bag[i].equipped = 0;
                }
                // Shop stock slot 3 is cleared only while the story is before section 21.
                if(GameState.scriptLine < 21) GameState.settings[3] = 0;
                if(GameState.scriptLine < 24) {
                    // This deployment setup applies only before section 24. Note that the loop
                    // below scans partyCount entries, not unitCount.
                    GameState.equippedIds[0] = 0; GameState.equippedIds[2] = -1; GameState.equippedEntries[0] = 0; GameState.equippedEntries[2] = -1;
                    for(i = 0; i < GameState.itemCount; ++i) {
                        // Team 1 class 0 units that are active get effect 0, and inactive team 1
                        // class 58 units get effect 2. Team 2 units of class 0 and 3 claim slots 4
                        // and 6; if several match, the last one scanned keeps the slot.
                        if(GameState.bag[i].kind == 1 && GameState.bag[i].itemId == 0 && GameState.bag[i].equipped == 1) game.battle.assignSlot(0, i);
                        else if(GameState.bag[i].kind == 1 && GameState.bag[i].itemId == 58 && GameState.bag[i].equipped == 0) game.battle.assignSlot(2, i);
                        else if(GameState.bag[i].kind == 2 && GameState.bag[i].itemId == 0) { GameState.quickSlotTypes[4] = 0; GameState.quickSlotIds[4] = i; }
                        else if(GameState.bag[i].kind == 2 && GameState.bag[i].itemId == 3) { GameState.quickSlotTypes[6] = 0; GameState.quickSlotIds[6] = i; }
                    }
                    // Slots 0 and 5 always receive units 4 and 9 with state 1, whatever the scan
                    // found.
                    GameState.quickSlotTypes[0] = 1; GameState.quickSlotIds[0] = 4; GameState.quickSlotTypes[5] = 1; GameState.quickSlotIds[5] = 9;
                }
                // gameMode is 17 while the HUD opens and dialog 6 is shown, and it becomes 9 only
                // afterwards. Anything these calls read from gameMode therefore sees 17.
                GameState.screenMode = 17; game.skillAnimation.loadImages(0); game.skillAnimation.setMode(0); game.screen.setState(6); game.battleAnimator.refresh(); GameState.screenMode = 9; GameState.storeState = 50; GameState.fadeStep = 6;
            }
            else if(GameState.storyStep == 11 && GameState.sceneActive == 1) {
                // The marker is placed relative to the view, 128 px right and 80 px down from its
                // origin.
                GameState.actors[0].kind = -1; GameState.sceneActive = 0; GameState.currentMapId = -1; GameState.selectedUnit = -1; game.units.spawn(0, 8, 15, 1); GameState.enemies[0].x = GameState.scrollX + 128; GameState.enemies[0].y = GameState.scrollY + 80; game.units.spawn(1, 11, 15, 2); game.units.spawn(2, 8, 15, 3); game.screen.setState(10);
            } else if(GameState.storyStep == 44 && GameState.sceneActive == 1) {
                // The view sits 320 px left of and 80 px above the focus, then is clamped so the
                // map's bottom edge cannot rise above the bottom bar. For example, with 10 rows, a
                // screen height of 240 and a bar of 32, a viewY of -100 gives 60 < 208, so viewY
                // becomes 48.
                GameState.sceneActive = 0; GameState.currentMapId = -1; GameState.selectedUnit = -1; if(GameState.currentMap != 47) { game.map.loadMap(47); GameState.scrollX = -320 + GameState.centerX; GameState.scrollY = -80 + GameState.centerY; if(GameState.scrollY + GameState.mapRows * 16 < GameState.screenHeight - GameState.bottomMargin) GameState.scrollY = GameState.screenHeight - GameState.mapRows * 16 - GameState.bottomMargin; GameState.posX = GameState.scrollX + 288; GameState.posY = GameState.scrollY + 96; game.battleAnimator.refresh(); } GameState.returnScreen = 17; game.screen.setState(17);
            } else if(GameState.storyStep == 55 && GameState.sceneActive == 1) {
                // This matches the eventId 44 handling, except that sprite 6 is hidden only when
                // the map actually gets reloaded.
                GameState.sceneActive = 0; GameState.currentMapId = -1; GameState.selectedUnit = -1; if(GameState.currentMap != 47) { game.map.loadMap(47); GameState.scrollX = -320 + GameState.centerX; GameState.scrollY = -80 + GameState.centerY; if(GameState.scrollY + GameState.mapRows * 16 < GameState.screenHeight - GameState.bottomMargin) GameState.scrollY = GameState.screenHeight - GameState.mapRows * 16 - GameState.bottomMargin; GameState.posX = GameState.scrollX + 288; GameState.posY = GameState.scrollY + 96; game.battleAnimator.refresh(); GameState.actors[6].kind = -1; } GameState.returnScreen = 17; game.screen.setState(17);
            } else if(GameState.storyStep == 59 && GameState.sceneActive == 1) {
                // Here the current map is reloaded through reloadMap instead of loading a fixed
                // map id.
                GameState.sceneActive = 0; GameState.currentMapId = -1; GameState.selectedUnit = -1; game.battleAnimator.refresh(); game.map.setupMapEvents(); game.screen.setState(10);
            } else if(GameState.storyStep == 63 && GameState.storyFlags[24] == 1) {
                // This is gated by switch 24, not by eventPending. Moving eventId to 64 keeps it
                // from repeating. The screen is filled black before the fade out, dialog 6 and
                // fade in, and the early return skips nothing because this is the last step.
                game.slotController.setFinished(42); game.slotController.activate(43); GameState.storyStep = 64; game.screen.setState(17); GameState.scrollX = -240 + GameState.centerX; GameState.scrollY = -96 + GameState.centerY; if(GameState.scrollY + GameState.mapRows * 16 < GameState.screenHeight - GameState.bottomMargin) GameState.scrollY = GameState.screenHeight - GameState.mapRows * 16 - GameState.bottomMargin; GameState.posX = GameState.scrollX + 224; GameState.posY = GameState.scrollY + 112; GameState.fadeLevel = 0; game.battleAnimator.refresh(); GameState.actors[8].kind = 1; GameState.actors[8].x = GameState.scrollX + 256; GameState.actors[8].y = GameState.scrollY + 112; GameState.actors[8].direction = 1; GameState.actors[8].frame = 0; game.battleAnimator.reset(); game.effects.setColorIndexed(0, 0, 0); game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 0); GameState.fadeSpeed = 10; game.story.loadEventScript(); game.screen.setState(6); game.story.loadTalkImages(); return;
            } else if(GameState.storyStep == 83 && GameState.sceneActive == 1) {
                // eventPending is left set here, so this branch is chosen again on the next call
                // while eventId stays 83.
                game.screen.skip();
            } else if((GameState.storyStep == 96 || GameState.storyStep == 103) && GameState.sceneActive == 1) {
                // Besides the vertical clamp, viewX is clamped so the map's right edge cannot move
                // inside the screen's right edge. Sprite 6 is hidden whether or not the map was
                // reloaded.
                if(GameState.currentMap != 47) { game.map.loadMap(47); GameState.scrollX = -320 + GameState.centerX; if(GameState.scrollX < GameState.screenWidth - GameState.mapCols * 16) GameState.scrollX = GameState.screenWidth - GameState.mapCols * 16; GameState.scrollY = -64 + GameState.centerY; if(GameState.scrollY + GameState.mapRows * 16 < GameState.screenHeight - GameState.bottomMargin) GameState.scrollY = GameState.screenHeight - GameState.mapRows * 16 - GameState.bottomMargin; GameState.posX = GameState.scrollX + 320; GameState.posY = GameState.scrollY + 80; game.battleAnimator.refresh(); } GameState.actors[6].kind = -1; GameState.sceneActive = 0; GameState.currentMapId = -1; GameState.selectedUnit = -1; game.screen.setState(15);
            } else {
                // The fallback shows whichever dialog returnMode holds, which may be the 17 left
                // by an earlier eventId 44 or 55 event.
                handleMapEvent(); GameState.sceneActive = 0; GameState.currentMapId = -1; GameState.selectedUnit = -1; game.screen.setState(GameState.returnScreen);
            }
        }

    }

    /*
     * Applies one-shot scene adjustments for a scripted map event. The event is chosen by
     * GameState.eventId, and nothing happens unless GameState.eventState is 1. Each branch edits
     * shared static state in GameState directly: it sets sprite or object slots to -1, moves the view
     * through shiftScene, or switches maps with Game.CollisionChecker.loadMap and then recomputes
     * scrollX, scrollY and the boundX/boundY pair from baseX/baseY. The collaborator calls that follow
     * (cursor refresh, collision refresh, enemy status reset, cursor clear) come after those writes,
     * so they always see the updated scroll and map values.
     */


    /**
     * 舞台演出 / スクリプトイベント処理。
     */


    /**
     * One if/else-if chain, so at most one branch runs per call and the first match wins. An
     * eventState other than 1 changes nothing. So does an eventId with no branch, such as 7, 44 or
     * 96. Branches 6, 19, 31 and 82 also require a specific mapId, so the right eventId on another
     * map does nothing. Nothing here resets eventState, so a repeated call repeats the branch.
     * Branches whose loadMap sits behind a mapId test skip the reload the second time, but their
     * unguarded sprite writes and refresh calls run again.
     */
    public void handleMapEvent() {

        // === イベントハンドラ群 ===
        // eventState == 1 のとき、eventId(と一部は mapId)に応じてスプライト・マップ・スクロール位置を調整する
        if (GameState.storyStep == 6 && GameState.currentMap == 11 && GameState.sceneActive == 1) {
            // The offset passed is -scrollX, so a scroll of -40 calls shiftScene(40, 0). A scroll
            // of 0 or more skips the call.
            if (GameState.scrollX < 0) {
                shiftScene(-GameState.scrollX, 0);
            }
        } else if (GameState.storyStep == 10 && GameState.sceneActive == 1) {
            GameState.actors[0].direction = 0;
            GameState.actors[8].kind = -1;
            // boundX is placed 160 to the right of the current scrollX, so it follows the scene's
            // present position; scrollX -200 gives boundX -40.
            GameState.posX = GameState.scrollX + 160;
        } else if (GameState.storyStep == 12 && GameState.sceneActive == 1) {
            GameState.actors[0].kind = -1;
            GameState.actors[3].kind = -1;
        } else if (GameState.storyStep == 14 && GameState.sceneActive == 1) {
            GameState.actors[0].kind = -1;
        } else if (GameState.storyStep == 17 && GameState.sceneActive == 1) {
            GameState.actors[8].kind = -1;
        } else if (GameState.storyStep == 19 && GameState.currentMap == 11 && GameState.sceneActive == 1) {
            if (GameState.scrollX < 0) {
                shiftScene(-GameState.scrollX, 0);
            }
            // Collision is refreshed after the possible shift, so it sees the scene as shiftScene
            // left it.
            game.map.setupMapEvents();
        } else if (GameState.storyStep == 20 && GameState.sceneActive == 1) {
            // Events 20 and 78 write to the objects array rather than sprites, setting
            // objects[9].state to -1.
            GameState.enemies[9].kind = -1;
        } else if (GameState.storyStep == 22 && GameState.sceneActive == 1) {
            GameState.actors[8].kind = -1;
        } else if (GameState.storyStep == 26 && GameState.sceneActive == 1) {
            GameState.actors[7].kind = -1;
        } else if (GameState.storyStep == 27 && GameState.sceneActive == 1) {
            GameState.actors[3].kind = -1;
            // -999 is the "nothing pending" value. A pending Y is applied once: moveFrame is
            // reset, scrollY takes the value, and pendingY goes back to -999 so a repeat of event
            // 27 does not apply it again.
            if (GameState.savedCursor != -999) {
                GameState.moveFrame = 0;
                GameState.scrollY = GameState.savedCursor;
                GameState.savedCursor = -999;
            }
        } else if (GameState.storyStep == 28 && GameState.sceneActive == 1) {
            GameState.actors[7].kind = -1;
            if (GameState.scrollX < 0) {
                shiftScene(-GameState.scrollX, 0);
            }
        } else if (GameState.storyStep == 29 && GameState.sceneActive == 1) {
            // flush runs before any map switch. Cursor.refresh at the end runs whether or not map
            // 20 had to be reloaded.
            game.hud.resetPickup();
            if (GameState.currentMap != 20) {
                game.map.loadMap(20);
                // Scroll is anchored to baseX/baseY minus fixed offsets: baseX 400 and baseY 120
                // give scrollX 80 and scrollY 40.
                GameState.scrollX = (-320) + GameState.centerX;
                GameState.scrollY = (-80) + GameState.centerY;
                // Raises scrollY until scrollY + mapRows*16 is at least mapHeight - viewOffset.
                // With mapRows 10 (160 px), mapHeight 200 and viewOffset 8, the limit is 192;
                // scrollY 0 gives 160 < 192, so scrollY becomes 200-160-8 = 32. The test runs
                // after loadMap, so it reads whatever dimensions that call leaves in GameState.
                if (GameState.scrollY + (GameState.mapRows * 16) < GameState.screenHeight - GameState.bottomMargin) {
                    GameState.scrollY = (GameState.screenHeight - (GameState.mapRows * 16)) - GameState.bottomMargin;
                }
                // Both bounds are offsets from the final, clamped scroll, so they must be set
                // after the clamp. With scrollY 32 as above, boundY becomes 128.
                GameState.posX = GameState.scrollX + 336;
                GameState.posY = GameState.scrollY + 96;
            }
            game.battleAnimator.refresh();
        } else if (GameState.storyStep == 30 && GameState.sceneActive == 1) {
            GameState.actors[7].kind = -1;
        } else if (GameState.storyStep == 31 && GameState.currentMap == 29 && GameState.sceneActive == 1) {
            if (GameState.scrollX < 0) {
                shiftScene(-GameState.scrollX, 0);
            }
            game.map.setupMapEvents();
        } else if (GameState.storyStep == 32 && GameState.sceneActive == 1) {
            // Events 32, 38 and 87 do nothing but reset enemy status.
            game.units.reset();
        } else if (GameState.storyStep == 33 && GameState.sceneActive == 1) {
            GameState.actors[8].kind = -1;
            GameState.actors[9].kind = -1;
        } else if (GameState.storyStep == 34 && GameState.sceneActive == 1) {
            GameState.actors[7].kind = -1;
        } else if (GameState.storyStep == 35 && GameState.sceneActive == 1) {
            // The argument is the distance from scrollX - mapWidth down to -624. With mapWidth
            // 1000 and scrollX 500, the difference is -500 > -624, so shiftScene(-124, 0) is
            // called. With scrollX 300 the difference is -700 and nothing moves.
            if (GameState.scrollX - GameState.screenWidth > -624) {
                shiftScene(-624 - GameState.scrollX + GameState.screenWidth, 0);
            }
            GameState.actors[1].kind = -1;
            game.map.setupMapEvents();
        } else if (GameState.storyStep == 36 && GameState.sceneActive == 1) {
            GameState.actors[0].kind = -1;
            GameState.actors[1].kind = -1;
        } else if (GameState.storyStep == 37 && GameState.sceneActive == 1) {
            // Same pattern with a limit of -464: mapWidth 1000 and scrollX 600 give -400, so
            // shiftScene(-64, 0) is called.
            if (GameState.scrollX - GameState.screenWidth > -464) {
                shiftScene(-464 - GameState.scrollX + GameState.screenWidth, 0);
            }
            game.map.setupMapEvents();
        } else if (GameState.storyStep == 38 && GameState.sceneActive == 1) {
            game.units.reset();
        } else if (GameState.storyStep == 39 && GameState.sceneActive == 1) {
            GameState.actors[8].kind = -1;
            GameState.actors[9].kind = -1;
        } else if (GameState.storyStep == 40 && GameState.sceneActive == 1) {
            GameState.actors[0].kind = -1;
            GameState.actors[1].kind = -1;
        } else if (GameState.storyStep == 41 && GameState.sceneActive == 1) {
            GameState.actors[9].kind = -1;
        } else if (GameState.storyStep == 42 && GameState.sceneActive == 1) {
            if (GameState.currentMap != 39) {
                // Here Cursor.refresh sits inside the mapId guard, unlike event 29. An
                // already-loaded map 39 gets no refresh, while sprites[9] is set either way.
                game.map.loadMap(39);
                GameState.scrollX = (-240) + GameState.centerX;
                GameState.scrollY = (-96) + GameState.centerY;
                if (GameState.scrollY + (GameState.mapRows * 16) < GameState.screenHeight - GameState.bottomMargin) {
                    GameState.scrollY = (GameState.screenHeight - (GameState.mapRows * 16)) - GameState.bottomMargin;
                }
                GameState.posX = GameState.scrollX + 224;
                GameState.posY = GameState.scrollY + 128;
                // flip is reset to 0 on this reload. The reloads for events 64, 73, 76 and 88 set
                // it to 1 instead.
                GameState.facing = 0;
                game.battleAnimator.refresh();
            }
            GameState.actors[9].kind = -1;
        } else if (GameState.storyStep == 43 && GameState.sceneActive == 1) {
            GameState.actors[6].kind = -1;
        } else if (GameState.storyStep == 45 && GameState.sceneActive == 1) {
            // Events 45, 68 and 85 only refresh the cursor.
            game.battleAnimator.refresh();
        } else if (GameState.storyStep == 47 && GameState.sceneActive == 1) {
            GameState.actors[0].kind = -1;
        } else if (GameState.storyStep == 50 && GameState.sceneActive == 1) {
            game.battleAnimator.refresh();
            GameState.enemies[0].kind = -1;
        } else if (GameState.storyStep == 52 && GameState.sceneActive == 1) {
            GameState.actors[0].kind = -1;
            if (GameState.scrollX - GameState.screenWidth > -464) {
                shiftScene(-464 - GameState.scrollX + GameState.screenWidth, 0);
            }
            game.map.setupMapEvents();
        } else if (GameState.storyStep == 53 && GameState.sceneActive == 1) {
            game.units.reset();
            GameState.actors[0].kind = -1;
        } else if (GameState.storyStep == 54 && GameState.sceneActive == 1) {
            GameState.actors[0].kind = -1;
            GameState.actors[3].kind = -1;
            GameState.actors[4].kind = -1;
        } else if (GameState.storyStep == 56 && GameState.sceneActive == 1) {
            GameState.actors[6].kind = -1;
        } else if (GameState.storyStep == 58 && GameState.sceneActive == 1) {
            // Fills two sprite slots with kinds 1 and 96 at positions relative to the scroll,
            // facing dir 0 and 1, with state 0. With scrollX and scrollY at 0 they sit at (192,96)
            // and (224,96), 32 pixels apart. All fields are written before spawnSprites is called.
            GameState.actors[11].kind = 1;
            GameState.actors[11].x = GameState.scrollX + 192;
            GameState.actors[11].y = GameState.scrollY + 96;
            GameState.actors[11].direction = 0;
            GameState.actors[11].frame = 0;
            GameState.actors[12].kind = 96;
            GameState.actors[12].x = GameState.scrollX + 224;
            GameState.actors[12].y = GameState.scrollY + 96;
            GameState.actors[12].direction = 1;
            GameState.actors[12].frame = 0;
            game.battleAnimator.spawnSprites();

        } else if (GameState.storyStep == 60 && GameState.sceneActive == 1) {
            // sprites[6] is set to -1 both before and after the reload and refresh, so the slot
            // ends at -1 whatever loadMap or refresh write to it.
            GameState.actors[6].kind = -1;
            if (GameState.currentMap != 47) {
                game.map.loadMap(47);
                GameState.scrollX = (-320) + GameState.centerX;
                GameState.scrollY = (-80) + GameState.centerY;
                if (GameState.scrollY + (GameState.mapRows * 16) < GameState.screenHeight - GameState.bottomMargin) {
                    GameState.scrollY = (GameState.screenHeight - (GameState.mapRows * 16)) - GameState.bottomMargin;
                }
                GameState.posX = GameState.scrollX + 304;
                GameState.posY = GameState.scrollY + 96;
                GameState.facing = 0;
                game.battleAnimator.refresh();
                GameState.actors[6].kind = -1;
            }
        } else if (GameState.storyStep == 62 && GameState.sceneActive == 1) {
            if (GameState.currentMap != 87) {
                game.map.loadMap(87);
                GameState.scrollX = (-320) + GameState.centerX;
                GameState.scrollY = (-80) + GameState.centerY;
                if (GameState.scrollY + (GameState.mapRows * 16) < GameState.screenHeight - GameState.bottomMargin) {
                    GameState.scrollY = (GameState.screenHeight - (GameState.mapRows * 16)) - GameState.bottomMargin;
                }
                GameState.posX = GameState.scrollX + 304;
                GameState.posY = GameState.scrollY + 96;
                GameState.facing = 0;
                game.battleAnimator.refresh();
            }
            GameState.actors[8].kind = -1;
        } else if (GameState.storyStep == 63 && GameState.sceneActive == 1) {
            // Event 63 shifts and clears two slots but, unlike events 37, 52 and 67, does not
            // refresh collision.
            if (GameState.scrollX - GameState.screenWidth > -464) {
                shiftScene(-464 - GameState.scrollX + GameState.screenWidth, 0);
            }
            GameState.actors[8].kind = -1;
            GameState.actors[9].kind = -1;
        } else if (GameState.storyStep == 64 && GameState.sceneActive == 1) {
            // The reload is triggered only when mapId is 180, and it loads a different map, 99. On
            // any other map only the two sprite writes run.
            if (GameState.currentMap == 180) {
                game.map.loadMap(99);
                GameState.scrollX = (-96) + GameState.centerX;
                GameState.scrollY = (-80) + GameState.centerY;
                // Caps scrollX at -16: baseX 200 would give 104, which becomes -16.
                if (GameState.scrollX > -16) {
                    GameState.scrollX = -16;
                }
                if (GameState.scrollY + (GameState.mapRows * 16) < GameState.screenHeight - GameState.bottomMargin) {
                    GameState.scrollY = (GameState.screenHeight - (GameState.mapRows * 16)) - GameState.bottomMargin;
                }
                // The bound is taken from the capped scrollX, so boundX is at most 80.
                GameState.posX = GameState.scrollX + 96;
                GameState.posY = GameState.scrollY + 96;
                GameState.facing = 1;
                game.battleAnimator.refresh();
            }
            GameState.actors[8].kind = -1;
            GameState.actors[9].kind = -1;
        } else if (GameState.storyStep == 65 && GameState.sceneActive == 1) {
            // Horizontal correction: if scrollX is more than 240 below baseX, shift right by the
            // shortfall. With baseX 500 and scrollX 200, the difference is -300, so shiftScene(60,
            // 0) is called.
            if (GameState.scrollX - GameState.centerX < -240) {
                shiftScene(-240 - GameState.scrollX + GameState.centerX, 0);
            }
            // Vertical correction: if scrollY is within 160 of mapHeight - viewOffset, shift by
            // the negative gap. With mapHeight 400, viewOffset 16 and scrollY 300, the difference
            // is -84 > -160, so shiftScene(0, -76) is called.
            if (GameState.scrollY - (GameState.screenHeight - GameState.bottomMargin) > -160) {
                shiftScene(0, -160 - GameState.scrollY + (GameState.screenHeight - GameState.bottomMargin));
            }
            GameState.actors[0].kind = -1;
            GameState.actors[1].kind = -1;
        } else if (GameState.storyStep == 66 && GameState.sceneActive == 1) {
            // If map 107 is already current, the bounds are only filled in where they still hold
            // -32, and other values are kept. Cursor.refresh, the sprite write and
            // EnemyStatus.reset run on both paths.
            if (GameState.currentMap != 107) {
                game.map.loadMap(107);
                GameState.scrollX = (-160) + GameState.centerX;
                GameState.scrollY = (-96) + GameState.centerY;
                if (GameState.scrollY + (GameState.mapRows * 16) < GameState.screenHeight - GameState.bottomMargin) {
                    GameState.scrollY = (GameState.screenHeight - (GameState.mapRows * 16)) - GameState.bottomMargin;
                }
                GameState.posX = GameState.scrollX + 160;
                GameState.posY = GameState.scrollY + 112;
                GameState.facing = 0;
            } else {
                if (GameState.posX == -32) {
                    GameState.posX = GameState.scrollX + 160;
                }
                if (GameState.posY == -32) {
                    GameState.posY = GameState.scrollY + 112;
                }
            }
            game.battleAnimator.refresh();
            GameState.actors[0].kind = -1;
            game.units.reset();
        } else if (GameState.storyStep == 67 && GameState.sceneActive == 1) {
            if (GameState.scrollX - GameState.screenWidth > -464) {
                shiftScene(-464 - GameState.scrollX + GameState.screenWidth, 0);
            }
            game.map.setupMapEvents();
        } else if (GameState.storyStep == 68 && GameState.sceneActive == 1) {
            game.battleAnimator.refresh();
        } else if (GameState.storyStep == 69 && GameState.sceneActive == 1) {
            // Only loadMap is guarded here. Scroll, bounds, flip and the cursor refresh are
            // recomputed even when map 99 is already current.
            if (GameState.currentMap != 99) {
                game.map.loadMap(99);
            }
            GameState.scrollX = (-240) + GameState.centerX;
            GameState.scrollY = (-96) + GameState.centerY;
            if (GameState.scrollY + (GameState.mapRows * 16) < GameState.screenHeight - GameState.bottomMargin) {
                GameState.scrollY = (GameState.screenHeight - (GameState.mapRows * 16)) - GameState.bottomMargin;
            }
            GameState.posX = GameState.scrollX + 224;
            GameState.posY = GameState.scrollY + 112;
            GameState.facing = 0;
            game.battleAnimator.refresh();
            GameState.actors[8].kind = -1;
        } else if (GameState.storyStep == 70 && GameState.sceneActive == 1) {
            // Reloads only when coming from map 179, loading map 87 with the same framing event 62
            // uses.
            if (GameState.currentMap == 179) {
                game.map.loadMap(87);
                GameState.scrollX = (-320) + GameState.centerX;
                GameState.scrollY = (-80) + GameState.centerY;
                if (GameState.scrollY + (GameState.mapRows * 16) < GameState.screenHeight - GameState.bottomMargin) {
                    GameState.scrollY = (GameState.screenHeight - (GameState.mapRows * 16)) - GameState.bottomMargin;
                }
                GameState.posX = GameState.scrollX + 304;
                GameState.posY = GameState.scrollY + 96;
                GameState.facing = 0;
                game.battleAnimator.refresh();
            }
        } else if (GameState.storyStep == 71 && GameState.sceneActive == 1) {
            // Event 71 sets slots 0 through 5 to -1 before refreshing collision.
            GameState.actors[0].kind = -1;
            GameState.actors[1].kind = -1;
            GameState.actors[2].kind = -1;
            GameState.actors[3].kind = -1;
            GameState.actors[4].kind = -1;
            GameState.actors[5].kind = -1;
            game.map.setupMapEvents();
        } else if (GameState.storyStep == 72 && GameState.sceneActive == 1) {
            GameState.actors[6].kind = -1;
            if (GameState.currentMap != 47) {
                game.map.loadMap(47);
                GameState.scrollX = (-320) + GameState.centerX;
                GameState.scrollY = (-80) + GameState.centerY;
                if (GameState.scrollY + (GameState.mapRows * 16) < GameState.screenHeight - GameState.bottomMargin) {
                    GameState.scrollY = (GameState.screenHeight - (GameState.mapRows * 16)) - GameState.bottomMargin;
                }
                GameState.posX = GameState.scrollX + 288;
                GameState.posY = GameState.scrollY + 96;
                GameState.facing = 0;
                game.battleAnimator.refresh();
                GameState.actors[6].kind = -1;
            }
        } else if (GameState.storyStep == 73 && GameState.sceneActive == 1) {
            if (GameState.currentMap == 65) {
                game.map.loadMap(66);
                // scrollX is fixed at -8 regardless of baseX; only scrollY follows baseY.
                GameState.scrollX = -8;
                GameState.scrollY = (-64) + GameState.centerY;
                if (GameState.scrollY + (GameState.mapRows * 16) < GameState.screenHeight - GameState.bottomMargin) {
                    GameState.scrollY = (GameState.screenHeight - (GameState.mapRows * 16)) - GameState.bottomMargin;
                }
                GameState.posX = GameState.scrollX + 48;
                GameState.posY = GameState.scrollY + 80;
                // Cursor.refresh runs while flip is 1, but flip is set to 0 after the block
                // unconditionally, so this branch always leaves flip at 0.
                GameState.facing = 1;
                game.battleAnimator.refresh();
            }
            GameState.actors[0].kind = -1;
            GameState.facing = 0;
        } else if (GameState.storyStep == 74 && GameState.sceneActive == 1) {
            if (GameState.scrollX < 0) {
                shiftScene(-GameState.scrollX, 0);
            }
            GameState.actors[0].kind = -1;
        } else if (GameState.storyStep == 75 && GameState.sceneActive == 1) {
            GameState.actors[0].kind = -1;
            game.battleAnimator.refresh();
        } else if (GameState.storyStep == 76 && GameState.sceneActive == 1) {
            if (GameState.currentMap != 64) {
                game.map.loadMap(64);
                GameState.scrollX = (-448) + GameState.centerX;
                // Lower clamp on scrollX at mapWidth - mapCols*16. With mapWidth 200 and mapCols
                // 20 (320 px), the floor is -120; baseX 100 gives scrollX -348, which is raised to
                // -120.
                if (GameState.scrollX < GameState.screenWidth - (GameState.mapCols * 16)) {
                    GameState.scrollX = GameState.screenWidth - (GameState.mapCols * 16);
                }
                GameState.scrollY = (-32) + GameState.centerY;
                if (GameState.scrollY + (GameState.mapRows * 16) < GameState.screenHeight - GameState.bottomMargin) {
                    GameState.scrollY = (GameState.screenHeight - (GameState.mapRows * 16)) - GameState.bottomMargin;
                }
                GameState.posX = GameState.scrollX + 448;
                GameState.posY = GameState.scrollY + 32;
                GameState.facing = 1;
                game.battleAnimator.refresh();
            }
            GameState.actors[5].kind = -1;
        } else if (GameState.storyStep == 78 && GameState.sceneActive == 1) {
            GameState.enemies[9].kind = -1;
        } else if (GameState.storyStep == 79 && GameState.sceneActive == 1) {
            // Event 79 recomputes the framing with no loadMap and no mapId test. It sets musicId
            // to 38 before the cursor refresh.
            GameState.scrollX = (-320) + GameState.centerX;
            GameState.scrollY = (-80) + GameState.centerY;
            if (GameState.scrollY + (GameState.mapRows * 16) < GameState.screenHeight - GameState.bottomMargin) {
                GameState.scrollY = (GameState.screenHeight - (GameState.mapRows * 16)) - GameState.bottomMargin;
            }
            GameState.posX = GameState.scrollX + 304;
            GameState.posY = GameState.scrollY + 96;
            GameState.facing = 0;
            GameState.musicId = 38;
            game.battleAnimator.refresh();
        } else if (GameState.storyStep == 80 && GameState.sceneActive == 1) {
            if (GameState.currentMap != 47) {
                game.map.loadMap(47);
                GameState.scrollX = (-320) + GameState.centerX;
                GameState.scrollY = (-48) + GameState.centerY;
                if (GameState.scrollY + (GameState.mapRows * 16) < GameState.screenHeight - GameState.bottomMargin) {
                    GameState.scrollY = (GameState.screenHeight - (GameState.mapRows * 16)) - GameState.bottomMargin;
                }
                GameState.posX = GameState.scrollX + 320;
                GameState.posY = GameState.scrollY + 64;
                GameState.facing = 0;
                game.battleAnimator.refresh();
            }
        } else if (GameState.storyStep == 82 && GameState.currentMap == 141 && GameState.sceneActive == 1) {
            if (GameState.scrollX < 0) {
                shiftScene(-GameState.scrollX, 0);
            }
            game.map.setupMapEvents();
        } else if (GameState.storyStep == 85 && GameState.sceneActive == 1) {
            game.battleAnimator.refresh();
        } else if (GameState.storyStep == 86 && GameState.sceneActive == 1) {
            if (GameState.scrollX - GameState.screenWidth > -464) {
                shiftScene(-464 - GameState.scrollX + GameState.screenWidth, 0);
            }
        } else if (GameState.storyStep == 87 && GameState.sceneActive == 1) {
            game.units.reset();
        } else if (GameState.storyStep == 88 && GameState.sceneActive == 1) {
            if (GameState.currentMap != 185) {
                game.map.loadMap(185);
                GameState.scrollX = (-160) + GameState.centerX;
                // Same horizontal floor as event 76, applied before the vertical clamp, with
                // bounds taken from both clamped values.
                if (GameState.scrollX < GameState.screenWidth - (GameState.mapCols * 16)) {
                    GameState.scrollX = GameState.screenWidth - (GameState.mapCols * 16);
                }
                GameState.scrollY = (-48) + GameState.centerY;
                if (GameState.scrollY + (GameState.mapRows * 16) < GameState.screenHeight - GameState.bottomMargin) {
                    GameState.scrollY = (GameState.screenHeight - (GameState.mapRows * 16)) - GameState.bottomMargin;
                }
                GameState.posX = GameState.scrollX + 176;
                GameState.posY = GameState.scrollY + 80;
                GameState.facing = 1;
                game.battleAnimator.refresh();
            }
            GameState.actors[3].kind = -1;
        } else if (GameState.storyStep == 90 && GameState.sceneActive == 1) {
            if (GameState.currentMap != 47) {
                game.map.loadMap(47);
                GameState.scrollX = (-320) + GameState.centerX;
                if (GameState.scrollX < GameState.screenWidth - (GameState.mapCols * 16)) {
                    GameState.scrollX = GameState.screenWidth - (GameState.mapCols * 16);
                }
                GameState.scrollY = (-64) + GameState.centerY;
                if (GameState.scrollY + (GameState.mapRows * 16) < GameState.screenHeight - GameState.bottomMargin) {
                    GameState.scrollY = (GameState.screenHeight - (GameState.mapRows * 16)) - GameState.bottomMargin;
                }
                GameState.posX = GameState.scrollX + 320;
                GameState.posY = GameState.scrollY + 80;
                // flip follows flags[56]: a value of 1 gives 1, and any other value gives 0.
                if (GameState.flags[56] == 1) {
                    GameState.facing = 1;
                } else {
                    GameState.facing = 0;
                }
                game.battleAnimator.refresh();
                // mapRequested is set only when the reload actually happened. An already-loaded
                // map 47 leaves it as it was.
                GameState.mapRequested = 1;
            }
            GameState.actors[6].kind = -1;
        } else if (GameState.storyStep == 91 && GameState.sceneActive == 1) {
            GameState.actors[0].kind = -1;
        } else if (GameState.storyStep == 92 && GameState.sceneActive == 1) {
            GameState.actors[0].kind = -1;
        } else if (GameState.storyStep == 93 && GameState.sceneActive == 1) {
            GameState.actors[0].kind = -1;
            game.units.reset();
        } else if (GameState.storyStep == 94 && GameState.sceneActive == 1) {
            GameState.actors[0].kind = -1;
            // Events 94 through 102 set sprite slots to -1 and clear the cursor. Events 95 and 98
            // also refresh collision after clearing, and event 99 resets enemy status before
            // clearing.
            game.battleAnimator.clearCursor();
        } else if (GameState.storyStep == 95 && GameState.sceneActive == 1) {
            GameState.actors[0].kind = -1;
            GameState.actors[1].kind = -1;
            game.battleAnimator.clearCursor();
            game.map.setupMapEvents();
        } else if (GameState.storyStep == 97 && GameState.sceneActive == 1) {
            GameState.actors[0].kind = -1;
            game.battleAnimator.clearCursor();
        } else if (GameState.storyStep == 98 && GameState.sceneActive == 1) {
            GameState.actors[0].kind = -1;
            game.battleAnimator.clearCursor();
            game.map.setupMapEvents();
        } else if (GameState.storyStep == 99 && GameState.sceneActive == 1) {
            GameState.actors[0].kind = -1;
            GameState.actors[1].kind = -1;
            game.units.reset();
            game.battleAnimator.clearCursor();
        } else if (GameState.storyStep == 100 && GameState.sceneActive == 1) {
            GameState.actors[0].kind = -1;
            GameState.actors[1].kind = -1;
            game.battleAnimator.clearCursor();
        } else if (GameState.storyStep == 101 && GameState.sceneActive == 1) {
            GameState.actors[0].kind = -1;
            GameState.actors[1].kind = -1;
            game.battleAnimator.clearCursor();
        } else if (GameState.storyStep == 102 && GameState.sceneActive == 1) {
            GameState.actors[0].kind = -1;
            GameState.actors[1].kind = -1;
            game.battleAnimator.clearCursor();
        }
    }

    /*
     * Paints full-screen overlays and scene sprites through GameCanvas.Graphics2, reading every
     * condition from static GameState fields. Two independent if-chains run on each call. The first
     * may paint a white flash for one scripted map/scene pair. The second may paint a white flash, a
     * row of sprites chosen by scene id and options[7], or a black fill. Because the chains are
     * separate, a flash from the first chain can be drawn in the same call as sprites or a fill from
     * the second. The offsetX and cooldowns arrays on this object supply each sprite's horizontal
     * offset and vertical base.
     */


    // Draws the white flash over the whole screen for the scripted scenes,
    // then the sprites or the black screen of the current scene.
    public void drawStatusSprites()
    {
        // At most one branch of this chain runs per call. Each branch pairs a mapId and sceneId
        // with a required round of units[9], and also needs that unit's score at or below 0 and
        // its flashTimer above 0.
        if (GameState.storyStep == 19 && GameState.currentMap == 11 && GameState.enemies[9].kind == 17
                && GameState.enemies[9].hp <= 0 && GameState.enemies[9].timer > 0) {
            game.effects.setColorIndexed(255, 255, 255);
            // The last drawGauge argument is 4 - flashTimer, clamped at 0. A flashTimer of 1 gives
            // 3, 2 gives 2, 3 gives 1, and 4 or more gives 0, so the value steps down as the timer
            // rises.
            if (4 - GameState.enemies[9].timer > 0)
                game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - GameState.enemies[9].timer);
            else
                game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
        } else if (GameState.storyStep == 31 && GameState.currentMap == 29 && GameState.enemies[9].kind == 18
                && GameState.enemies[9].hp <= 0 && GameState.enemies[9].timer > 0) {
            game.effects.setColorIndexed(255, 255, 255);
            // Same rule as the map 19 branch; only the map, scene and round of units[9] differ.
            if (4 - GameState.enemies[9].timer > 0)
                game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - GameState.enemies[9].timer);
            else
                game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
        } else if (GameState.storyStep == 37 && GameState.currentMap == 38 && GameState.enemies[9].kind == 19
                && GameState.enemies[9].hp <= 0 && GameState.enemies[9].timer > 0) {
            game.effects.setColorIndexed(255, 255, 255);
            if (4 - GameState.enemies[9].timer > 0)
                game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - GameState.enemies[9].timer);
            else
                game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
        } else if (GameState.storyStep == 52 && GameState.currentMap == 60 && GameState.enemies[9].kind == 20
                && GameState.enemies[9].hp <= 0 && GameState.enemies[9].timer > 0) {
            game.effects.setColorIndexed(255, 255, 255);
            if (4 - GameState.enemies[9].timer > 0)
                game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - GameState.enemies[9].timer);
            else
                game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
        } else if (GameState.storyStep == 77 && GameState.currentMap == 49 && GameState.enemies[9].kind == 17
                && GameState.enemies[9].hp <= 0 && GameState.enemies[9].timer > 0) {
            // Round 17 also appears in the map 19 branch, so the round alone never picks a branch;
            // mapId and sceneId must match too.
            game.effects.setColorIndexed(255, 255, 255);
            if (4 - GameState.enemies[9].timer > 0)
                game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - GameState.enemies[9].timer);
            else
                game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
        } else if (GameState.storyStep == 82 && GameState.currentMap == 141 && GameState.enemies[9].kind == 23
                && GameState.enemies[9].hp <= 0 && GameState.enemies[9].timer > 0) {
            // Scene 141 is shared with the map 95 branch, which instead needs round 26.
            game.effects.setColorIndexed(255, 255, 255);
            if (4 - GameState.enemies[9].timer > 0)
                game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - GameState.enemies[9].timer);
            else
                game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
        } else if (GameState.storyStep == 86 && GameState.currentMap == 98 && GameState.enemies[9].kind == 24
                && GameState.enemies[9].hp <= 0 && GameState.enemies[9].timer > 0) {
            game.effects.setColorIndexed(255, 255, 255);
            if (4 - GameState.enemies[9].timer > 0)
                game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - GameState.enemies[9].timer);
            else
                game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
        } else if (GameState.storyStep == 92 && GameState.currentMap == 151 && GameState.enemies[0].hp <= 0
                && GameState.enemies[1].hp <= 0 && GameState.enemies[2].hp <= 0) {
            // This branch differs from the others in three ways. It needs units 0, 1 and 2 all at
            // score 0 or below. It reads flashTimer from units[currentUnitIndex]. It has no
            // flashTimer above 0 check, so a timer of 0 yields 4 - 0 = 4.
            game.effects.setColorIndexed(255, 255, 255);
            if (4 - GameState.enemies[GameState.currentUnitIndex].timer > 0)
                game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - GameState.enemies[GameState.currentUnitIndex].timer);
            else
                game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
        } else if (GameState.storyStep == 95 && GameState.currentMap == 141 && GameState.enemies[9].kind == 26
                && GameState.enemies[9].hp <= 0 && GameState.enemies[9].timer > 0) {
            game.effects.setColorIndexed(255, 255, 255);
            if (4 - GameState.enemies[9].timer > 0)
                game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - GameState.enemies[9].timer);
            else
                game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
        } else if (GameState.storyStep == 98 && GameState.currentMap == 81 && GameState.enemies[9].kind == 26
                && GameState.enemies[9].hp <= 0 && GameState.enemies[9].timer > 0) {
            game.effects.setColorIndexed(255, 255, 255);
            if (4 - GameState.enemies[9].timer > 0)
                game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - GameState.enemies[9].timer);
            else
                game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
        }
        // A plain if, not else-if, so this chain runs whatever the first chain drew. Map 102
        // repeats the map 92 rule.
        if (GameState.storyStep == 102 && GameState.currentMap == 151 && GameState.enemies[0].hp <= 0
                && GameState.enemies[1].hp <= 0 && GameState.enemies[2].hp <= 0) {
            game.effects.setColorIndexed(255, 255, 255);
            if (4 - GameState.enemies[GameState.currentUnitIndex].timer > 0)
                game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - GameState.enemies[GameState.currentUnitIndex].timer);
            else
                game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
        } else if (GameState.currentMap == 99) {
            // options[7] picks the variant: 2 passes 13 as the last drawSprite argument and 1
            // passes 5. Any other value draws nothing for this scene.
            if (GameState.settings[7] == 2) {
                for (int i = 0; i < 4; i++) {
                    // x is spriteX doubled plus offsetX plus viewX. For example, spriteX 10,
                    // offsetX 3 and viewX 0 give 23. Each sprite is 63 by 34 and taken from
                    // spriteImages[1].
                    game.effects.drawAnchoredImage(GameState.frameCounters[i] * 2 + offsetX[i]
                                    + GameState.scrollX, cooldowns[i]
                                    + GameState.scrollY, 63, 34,
                            GameState.fogImages[1], 0, 0, 0, 0, 0, 13);
                }
            } else if (GameState.settings[7] == 1) {
                for (int i = 0; i < 4; i++) {
                    game.effects.drawAnchoredImage(GameState.frameCounters[i] * 2 + offsetX[i]
                                    + GameState.scrollX, cooldowns[i]
                                    + GameState.scrollY, 63, 34,
                            GameState.fogImages[1], 0, 0, 0, 0, 0, 5);
                }
            }

        } else if (GameState.currentMap >= 100 && GameState.currentMap <= 105) {
            // Scenes 100 to 105 first draw slots 0 to 2 as small sprites. Option 2 then adds slots
            // 3 and 4 as 89 by 58 sprites from spriteImages[0].
            if (GameState.settings[7] == 2) {
                for (int i = 0; i < 3; i++) {
                    game.effects.drawAnchoredImage(GameState.frameCounters[i] * 2 + offsetX[i]
                                    + GameState.scrollX, cooldowns[i]
                                    + GameState.scrollY, 63, 34,
                            GameState.fogImages[1], 0, 0, 0, 0, 0, 13);
                }
                for (int i = 3; i < 5; i++) {
                    // The large sprites use spriteX undoubled. For example, spriteX 10 with
                    // offsetX 3 and viewX 0 gives x 13.
                    game.effects.drawAnchoredImage(GameState.frameCounters[i] + offsetX[i]
                                    + GameState.scrollX, cooldowns[i] + GameState.scrollY, 89, 58,
                            GameState.fogImages[0], 0, 0, 0, 0, 0, 13);
                }
            } else if (GameState.settings[7] == 1) {
                for (int i = 0; i < 3; i++) {
                    game.effects.drawAnchoredImage(GameState.frameCounters[i] * 2 + offsetX[i]
                                    + GameState.scrollX, cooldowns[i]
                                    + GameState.scrollY, 63, 34,
                            GameState.fogImages[1], 0, 0, 0, 0, 0, 5);
                }
                // Under option 1 only slot 3 gets a large sprite; slot 4 is left out.
                for (int i = 3; i < 4; i++) {
                    game.effects.drawAnchoredImage(GameState.frameCounters[i] + offsetX[i]
                                    + GameState.scrollX, cooldowns[i] + GameState.scrollY, 89, 58,
                            GameState.fogImages[0], 0, 0, 0, 0, 0, 5);
                }
            }
        } else if (GameState.currentMap >= 1 && GameState.currentMap <= 6) {
            if (GameState.settings[7] == 2) {
                for (int i = 0; i < 4; i++) {
                    // Same layout as scene 99, but y is lowered by 120. For example, cooldowns 150
                    // with viewY 0 places the sprite at 30.
                    game.effects.drawAnchoredImage(GameState.frameCounters[i] * 2 + offsetX[i]
                                    + GameState.scrollX, cooldowns[i]
                                    + GameState.scrollY - 120, 63, 34,
                            GameState.fogImages[1], 0, 0, 0, 0, 0, 13);
                }
            } else if (GameState.settings[7] == 1) {
                for (int i = 0; i < 4; i++) {
                    game.effects.drawAnchoredImage(GameState.frameCounters[i] * 2 + offsetX[i]
                                    + GameState.scrollX, cooldowns[i]
                                    + GameState.scrollY - 120, 63, 34,
                            GameState.fogImages[1], 0, 0, 0, 0, 0, 5);
                }
            }
        } else if (GameState.storyStep == 76 && GameState.currentMap == 186
                && GameState.eventCounter == 10 && GameState.eventFlag == 0) {
            // The black fill needs eventCounter exactly 10 and eventFlag 0. Earlier branches of
            // this chain take priority, so map 102 with scene 151 never reaches here.
            game.effects.setColorIndexed(0, 0, 0);
            game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
        } else if (GameState.storyStep == 80 && GameState.currentMap == 184
                && GameState.eventCounter == 10 && GameState.eventFlag == 0) {
            // Same black fill rule as the map 76 branch, for map 80 with scene 184.
            game.effects.setColorIndexed(0, 0, 0);
            game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
        } else if (GameState.storyStep == 85 && GameState.currentMap == 94
                && GameState.eventCounter == 10 && GameState.eventFlag == 0) {
            // Same black fill rule again, for map 85 with scene 94.
            game.effects.setColorIndexed(0, 0, 0);
            game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
        }
    }

    /*
     * Draws one frame of screen effects, chosen by the shared static GameState fields menuState,
     * keyCode, keyDown, commandId, phase and frame, through Engine.graphics, Engine.sprites and
     * Engine.screen. A first-match chain picks one effect: a scroll-offset shake counted down by
     * stepsLeft, the same shake with red overlay layers, phase-20 fades and repeated sprite trails,
     * phase-24 column sprites for each slot, a phase-26 white fade, or phase-31 fades that draw
     * entities group by group. The shake branches and phase-20 frames 15–32 return early and skip
     * stepCursorByInput; every other path, including no match, ends by calling it. The shake depends
     * on stepsLeft and savedOffset keeping their values between calls.
     */


	// Draws the effect layers for the current phase and frame, then moves the cursor.
	public void drawFrame() {
		int x = 0;
		int y = 0;
		int facing = 0;
		int flip = 0;
		// A palettes[9] of 2 selects palette 13, 1 selects 15, and any other value keeps 14; the
		// entity loop below repeats the same mapping through setPalette.
		int pal = 14;
		if (GameState.settings[9] == 2) {
			pal = 13;
		} else if (GameState.settings[9] == 1) {
			pal = 15;
		}
		// stepsLeft is decremented before the step tests, so a count of 10 plays steps 9 down to
		// 0, one per call, and the shake stops once it reaches 0.
		if (GameState.screenMode == 6 && GameState.storyStep == 27 && GameState.sceneActive == 1
				&& (GameState.scriptLine == 16 || GameState.scriptLine == 20) && GameState.stepsLeft > 0) {
			// Shake the view; -999 marks that no offset is saved
			GameState.stepsLeft--;
			// Worked trace from 10: step 9 saves the offset and adds 3, 8 subtracts 6, 7 adds 4, 6
			// subtracts 1 (net 0), 5 clears the saved value, and steps 4 to 0 repeat the same
			// pattern.
			if (GameState.stepsLeft == 9 || GameState.stepsLeft == 4) {
				// A saved value left by a cycle that stopped partway is restored first, so the
				// cycle that follows does not start from a drifted offset.
				if (GameState.savedCursor != -999) {
					GameState.scrollOffset = GameState.savedCursor;
					GameState.savedCursor = -999;
				}
				GameState.savedCursor = GameState.scrollOffset;
				GameState.scrollOffset += 3;
			} else if (GameState.stepsLeft == 8 || GameState.stepsLeft == 3) {
				GameState.scrollOffset -= 6;
			} else if (GameState.stepsLeft == 7 || GameState.stepsLeft == 2) {
				GameState.scrollOffset += 4;
			} else if (GameState.stepsLeft == 6 || GameState.stepsLeft == 1) {
				GameState.scrollOffset--;
			} else {
				// Steps 5 and 0, and any count above 9, land here; because +3, −6, +4 and −1 sum
				// to zero, the offset is already back where it started and only the marker needs
				// clearing.
				GameState.savedCursor = -999;
			}
			return;
		} else if ((GameState.screenMode == 6 && GameState.storyStep == 101 && GameState.sceneActive == 1
				&& GameState.scriptLine == 0 && GameState.stepsLeft > 0)
				|| (GameState.screenMode == 6 && GameState.storyStep == 103 && GameState.sceneActive == 1
						&& (GameState.scriptLine == 2 || GameState.scriptLine == 4 || GameState.scriptLine == 8
								|| GameState.scriptLine == 14
								|| (GameState.scriptLine >= 29 && GameState.scriptLine <= 32))
						&& GameState.stepsLeft > 0)) {
			// Shake the view with a red flash
			GameState.stepsLeft--;
			// Same offset steps as the plain shake, with a red layer drawn on each moving step
			// whose last argument, 1 to 4, follows the step.
			if (GameState.stepsLeft == 9 || GameState.stepsLeft == 4) {
				if (GameState.savedCursor != -999) {
					GameState.scrollOffset = GameState.savedCursor;
					GameState.savedCursor = -999;
				}
				GameState.savedCursor = GameState.scrollOffset;
				GameState.scrollOffset += 3;
				game.effects.setColorIndexed(255, 0, 0);
				game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 1);
			} else if (GameState.stepsLeft == 8 || GameState.stepsLeft == 3) {
				GameState.scrollOffset -= 6;
				game.effects.setColorIndexed(255, 0, 0);
				game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 2);
			} else if (GameState.stepsLeft == 7 || GameState.stepsLeft == 2) {
				GameState.scrollOffset += 4;
				game.effects.setColorIndexed(255, 0, 0);
				game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 3);
			} else if (GameState.stepsLeft == 6 || GameState.stepsLeft == 1) {
				GameState.scrollOffset--;
				game.effects.setColorIndexed(255, 0, 0);
				game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 4);
			} else {
				GameState.savedCursor = -999;
				// For commands 29–32 the count is reset to 10 when it hits 0, so the shake starts
				// again on the next call for as long as the key and menu conditions still hold.
				if (GameState.stepsLeft == 0 && GameState.scriptLine >= 29 && GameState.scriptLine <= 32) {
					GameState.stepsLeft = 10;
				}
			}
			return;
		} else if (GameState.actionType == 20 && GameState.frame >= 15 && GameState.frame <= 20) {
			game.effects.setColorIndexed(0, 0, 0);
			game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 19 - GameState.frame);
			game.skillAnimation.drawFrame();
			return;
		} else if (GameState.actionType == 20 && GameState.frame >= 21 && GameState.frame <= 32) {
			game.effects.setColorIndexed(0, 0, 0);
			// A black layer at level 0 is drawn under the trail sprites on every frame from 21 to
			// 32.
			game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
			// The source column is (frame − 24) × 38 in row 80 of images[3], so frame 25 picks the
			// 38×45 tile at x 38.
			if (GameState.frame >= 24 && GameState.frame <= 26) {
				facing = GameState.facing;
				// Facing 1 anchors the sprite 40 px left of posX + scrollX, and the copies step 38
				// px across and 10 px down or up, which forms a diagonal through the anchor.
				if (facing == 1) {
					game.effects.drawAnchoredImage(GameState.posX + GameState.scrollX - 40, GameState.posY + GameState.scrollY + GameState.jumpY, 38, 45,
							GameState.effectImages[3], (GameState.frame - 24) * 38, 80, facing, 2, 0, pal);
					// x only decreases here, so the x test can stop the loop only when the first
					// copy already starts off the right edge; in practice the y limit,
					// screenHeight + 10, ends it.
					for (int j = 1; GameState.posX + GameState.scrollX - 40 - j * 38 < GameState.screenWidth && GameState.posY + GameState.scrollY
							+ GameState.jumpY + j * 10 < GameState.screenHeight + 10; j++) {
						game.effects.drawAnchoredImage(GameState.posX + GameState.scrollX - 40 - j * 38,
								GameState.posY + GameState.scrollY + GameState.jumpY + j * 10, 38, 45, GameState.effectImages[3], (GameState.frame - 24) * 38,
								80, facing, 2, 0, pal);
					}
					// The mirror loop runs up and to the right until the y position reaches 0 or
					// less.
					for (int j = 1; GameState.posX + GameState.scrollX - 40 + j * 38 > 0 && GameState.posY + GameState.scrollY + GameState.jumpY - j * 10 > 0; j++) {
						game.effects.drawAnchoredImage(GameState.posX + GameState.scrollX - 40 + j * 38,
								GameState.posY + GameState.scrollY + GameState.jumpY - j * 10, 38, 45, GameState.effectImages[3], (GameState.frame - 24) * 38,
								80, facing, 2, 0, pal);
					}
				} else {
					// Other facings anchor 40 px to the right and run the diagonal the other way,
					// up-left and down-right.
					game.effects.drawAnchoredImage(GameState.posX + GameState.scrollX + 40, GameState.posY + GameState.scrollY + GameState.jumpY, 38, 45,
							GameState.effectImages[3], (GameState.frame - 24) * 38, 80, facing, 2, 0, pal);
					for (int j = 1; GameState.posX + GameState.scrollX + 40 - j * 38 < GameState.screenWidth && GameState.posY + GameState.scrollY
							+ GameState.jumpY - j * 10 > 0; j++) {
						game.effects.drawAnchoredImage(GameState.posX + GameState.scrollX + 40 - j * 38,
								GameState.posY + GameState.scrollY + GameState.jumpY - j * 10, 38, 45, GameState.effectImages[3], (GameState.frame - 24) * 38,
								80, facing, 2, 0, pal);
					}
					for (int j = 1; GameState.posX + GameState.scrollX + 40 + j * 38 > 0 && GameState.posY + GameState.scrollY + GameState.jumpY + j * 10 < GameState.screenHeight + 10; j++) {
						game.effects.drawAnchoredImage(GameState.posX + GameState.scrollX + 40 + j * 38,
								GameState.posY + GameState.scrollY + GameState.jumpY + j * 10, 38, 45, GameState.effectImages[3], (GameState.frame - 24) * 38,
								80, facing, 2, 0, pal);
					}
				}
			}
			// flip is 1 only when facing is 0, so these frames mirror the opposite way from the
			// 24–26 trail.
			if (GameState.frame >= 27 && GameState.frame <= 29) {
				flip = 0;
				if (GameState.facing == 0)
					flip = 1;
				if (flip == 1) {
					// Tiles here are 45×38 from x 156, with rows (frame − 27) × 38, and step 10 px
					// across and 38 px down or up, giving a steeper diagonal than the 24–26 trail.
					game.effects.drawAnchoredImage(GameState.posX + GameState.scrollX + 40, GameState.posY + GameState.scrollY + GameState.jumpY, 45, 38,
							GameState.effectImages[3], 156, (GameState.frame - 27) * 38, flip, 2, 0, pal);
					for (int j = 1; GameState.posX + GameState.scrollX + 40 + j * 10 < GameState.screenWidth && GameState.posY + GameState.scrollY
							+ GameState.jumpY - j * 38 > 0; j++) {
						game.effects.drawAnchoredImage(GameState.posX + GameState.scrollX + 40 + j * 10,
								GameState.posY + GameState.scrollY + GameState.jumpY - j * 38, 45, 38, GameState.effectImages[3], 156,
								(GameState.frame - 27) * 38, flip, 2, 0, pal);
					}
					// The downward copy ends once y reaches screenHeight + 38, or once x drops to
					// 0 or less.
					for (int j = 1; GameState.posX + GameState.scrollX + 40 - j * 10 > 0 && GameState.posY + GameState.scrollY + GameState.jumpY + j * 38 < GameState.screenHeight + 38; j++) {
						game.effects.drawAnchoredImage(GameState.posX + GameState.scrollX + 40 - j * 10,
								GameState.posY + GameState.scrollY + GameState.jumpY + j * 38, 45, 38, GameState.effectImages[3], 156,
								(GameState.frame - 27) * 38, flip, 2, 0, pal);
					}
				} else {
					// flip 0 anchors 40 px left instead, with the same steep steps.
					game.effects.drawAnchoredImage(GameState.posX + GameState.scrollX - 40, GameState.posY + GameState.scrollY + GameState.jumpY, 45, 38,
							GameState.effectImages[3], 156, (GameState.frame - 27) * 38, flip, 2, 0, pal);
					for (int j = 1; GameState.posX + GameState.scrollX - 40 - j * 10 < GameState.screenWidth && GameState.posY + GameState.scrollY
							+ GameState.jumpY - j * 38 > 0; j++) {
						game.effects.drawAnchoredImage(GameState.posX + GameState.scrollX - 40 - j * 10,
								GameState.posY + GameState.scrollY + GameState.jumpY - j * 38, 45, 38, GameState.effectImages[3], 156,
								(GameState.frame - 27) * 38, flip, 2, 0, pal);
					}
					for (int j = 1; GameState.posX + GameState.scrollX - 40 + j * 10 > 0 && GameState.posY + GameState.scrollY + GameState.jumpY + j * 38 < GameState.screenHeight + 38; j++) {
						game.effects.drawAnchoredImage(GameState.posX + GameState.scrollX - 40 + j * 10,
								GameState.posY + GameState.scrollY + GameState.jumpY + j * 38, 45, 38, GameState.effectImages[3], 156,
								(GameState.frame - 27) * 38, flip, 2, 0, pal);
					}
				}
			} else if (GameState.frame >= 30 && GameState.frame <= 32) {
				facing = GameState.facing;
				game.effects.drawAnchoredImage(GameState.posX + GameState.scrollX, GameState.posY + GameState.scrollY + GameState.jumpY, 40, 34,
						GameState.effectImages[3], (GameState.frame - 30) * 40, 0, facing, 2, 0, pal);
				// The loops run one tile past each edge, down to x just above −40 on the left and
				// up to screenWidth + 40 on the right, so partly visible tiles at both ends are
				// drawn.
				for (int j = 1; GameState.posX + GameState.scrollX - j * 40 > -40; j++) {
					game.effects.drawAnchoredImage(GameState.posX + GameState.scrollX - j * 40, GameState.posY + GameState.scrollY + GameState.jumpY, 40, 34,
							GameState.effectImages[3], (GameState.frame - 30) * 40, 0, facing, 2, 0, pal);
				}
				for (int j = 1; GameState.posX + GameState.scrollX + j * 40 < GameState.screenWidth + 40; j++) {
					game.effects.drawAnchoredImage(GameState.posX + GameState.scrollX + j * 40, GameState.posY + GameState.scrollY + GameState.jumpY, 40, 34,
							GameState.effectImages[3], (GameState.frame - 30) * 40, 0, facing, 2, 0, pal);
				}
				// Each frame adds a differently sized overlay from images[0], raised 17, 18 or 19
				// px above the row.
				if (GameState.frame == 30) {
					game.effects.drawAnchoredImage(GameState.posX + GameState.scrollX, GameState.posY + GameState.scrollY + GameState.jumpY - 17, 180, 110,
							GameState.effectImages[0], 0, 0, facing, 1, 0, pal);
				} else if (GameState.frame == 31) {
					game.effects.drawAnchoredImage(GameState.posX + GameState.scrollX, GameState.posY + GameState.scrollY + GameState.jumpY - 18, 159, 95,
							GameState.effectImages[0], 181, 0, facing, 1, 0, pal);
				} else {
					game.effects.drawAnchoredImage(GameState.posX + GameState.scrollX, GameState.posY + GameState.scrollY + GameState.jumpY - 19, 114, 36,
							GameState.effectImages[0], 181, 96, facing, 1, 0, pal);
				}
			}
			// From frame 24 onward every entity whose state is not −1 gets its bars and label; the
			// else-if chain above has no match for frames 21–23, so those frames draw only this
			// pass, and only when frame is at least 24.
			if (GameState.frame >= 24) {
				for (int l = 0; l < GameState.enemyCount; l++) {
					if (GameState.enemies[l].kind == -1)
						continue;
					if (GameState.enemies[l].kind == 2 || GameState.enemies[l].kind == 3) {
						if (GameState.settings[9] == 2) {
							game.units.setPalette(l, 13);
						} else if (GameState.settings[9] == 1) {
							game.units.setPalette(l, 15);
						} else {
							game.units.setPalette(l, 14);
						}
					}
					game.effects.setColorIndexed(255, 0, 0);
					// Bars are drawn only for positive values, and each unit moves the bar 2 px
					// lower: an hpBar of 5 draws at baseY + offsetY − 40.
					if (GameState.hpBar[l] > 0) {
						game.effects.drawAnchoredImage(GameState.enemies[l].x, GameState.enemies[l].y + GameState.enemies[l].offsetY - 50
								+ GameState.hpBar[l] * 2, 30, 12, GameState.barImage, 0, 55, 0, 2, 0, 0);
					}
					if (GameState.spBar[l] > 0) {
						game.effects.drawAnchoredImage(GameState.enemies[l].x, GameState.enemies[l].y + GameState.enemies[l].offsetY - 34
								+ GameState.spBar[l] * 2, 57, 18, GameState.barImage, 30, 55, 0, 2, 0, 0);
					}
					if (GameState.enemies[l].kind == 2 || GameState.enemies[l].kind == 3) {
						// Labels go through drawCount when level is above 1 and through drawNumber
						// otherwise, raised 2 px for each level.
						if (GameState.enemies[l].level > 1) {
							game.effects.drawLargeDigits(GameState.enemies[l].x, GameState.enemies[l].y + GameState.enemies[l].offsetY - 40
									- GameState.enemies[l].level * 2, GameState.enemies[l].damage, 1);
						} else {
							game.effects.drawMediumDigits(GameState.enemies[l].x, GameState.enemies[l].y + GameState.enemies[l].offsetY - 40
									- GameState.enemies[l].level * 2, GameState.enemies[l].damage, 1);
						}
					}
				}
			}
			// Returning here also skips stepCursorByInput for every frame from 21 to 32.
			return;
		} else if (GameState.actionType == 20 && GameState.frame >= 33 && GameState.frame <= 37) {
			// The image is set only on frame 33 and only when images[3] is not null.
			if (GameState.frame == 33 && GameState.effectImages[3] != null) {
				game.effects.checkImage(GameState.effectImages[3]);
			}
			game.effects.setColorIndexed(0, 0, 0);
			// The layer argument runs 0 to 4 over frames 33–37, the reverse of the frames 15–19
			// ramp; this branch then falls through to the cursor step.
			game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.frame - 33);
		} else if (GameState.actionType == 24) {
			// Slots with a slotIds value of −1 are skipped; each live slot draws a base sprite at
			// slotX/slotY plus a column of 20-px tiles above it, with source rectangles chosen by
			// frame.
			if (GameState.frame == 14) {
				for (int j = 0; j < 4; j++) {
					if (GameState.slotIds[j] == -1) {
						continue;
					}
					game.effects.drawAnchoredImage(GameState.slotX[j], GameState.slotY[j], 85, 67, GameState.effectImages[0], 0, 0, GameState.slotFrame[j], GameState.slotPalette[j], 0,
							pal);
					// The loop runs while slotY − k × 20 > −20; for a slotY of 100 that is k = 0
					// to 5, six tiles.
					for (int k = 0; GameState.slotY[j] - k * 20 > -20; k++) {
						game.effects.drawAnchoredImage(GameState.slotX[j], GameState.slotY[j] - 67 - k * 20, 49, 20, GameState.effectImages[0], 160, 45,
								GameState.slotFrame[j], GameState.slotPalette[j], 0, pal);
					}
				}
			} else if (GameState.frame == 15 || GameState.frame == 17) {
				for (int j = 0; j < 4; j++) {
					if (GameState.slotIds[j] == -1) {
						continue;
					}
					game.effects.drawAnchoredImage(GameState.slotX[j], GameState.slotY[j], 73, 16, GameState.effectImages[0], 86, 60, GameState.slotFrame[j], GameState.slotPalette[j], 0,
							pal);
					for (int k = 0; GameState.slotY[j] - k * 20 > -20; k++) {
						game.effects.drawAnchoredImage(GameState.slotX[j], GameState.slotY[j] - 16 - k * 20, 73, 20, GameState.effectImages[0], 85, 0,
								GameState.slotFrame[j], GameState.slotPalette[j], 0, pal);
					}
					// The images[1] overlay uses palette 0 rather than pal, and sits at −41 here
					// but −40 on frames 16 and 18.
					game.effects.drawAnchoredImage(GameState.slotX[j], GameState.slotY[j] - 41, 61, 136, GameState.effectImages[1], 0, 0, GameState.slotFrame[j], GameState.slotPalette[j],
							0, 0);
				}
			} else if (GameState.frame == 16 || GameState.frame == 18) {
				for (int j = 0; j < 4; j++) {
					if (GameState.slotIds[j] == -1) {
						continue;
					}
					game.effects.drawAnchoredImage(GameState.slotX[j], GameState.slotY[j], 73, 17, GameState.effectImages[0], 85, 21, GameState.slotFrame[j], GameState.slotPalette[j], 0,
							pal);
					for (int k = 0; GameState.slotY[j] - k * 20 > -20; k++) {
						game.effects.drawAnchoredImage(GameState.slotX[j], GameState.slotY[j] - 17 - k * 20, 73, 20, GameState.effectImages[0], 86, 39,
								GameState.slotFrame[j], GameState.slotPalette[j], 0, pal);
					}
					game.effects.drawAnchoredImage(GameState.slotX[j], GameState.slotY[j] - 40, 61, 136, GameState.effectImages[1], 0, 0, GameState.slotFrame[j], GameState.slotPalette[j],
							0, 0);
				}
			} else if (GameState.frame == 19) {
				for (int j = 0; j < 4; j++) {
					if (GameState.slotIds[j] == -1) {
						continue;
					}
					game.effects.drawAnchoredImage(GameState.slotX[j], GameState.slotY[j], 47, 12, GameState.effectImages[0], 159, 20, GameState.slotFrame[j], GameState.slotPalette[j], 0,
							pal);
					for (int k = 0; GameState.slotY[j] - k * 20 > -20; k++) {
						game.effects.drawAnchoredImage(GameState.slotX[j], GameState.slotY[j] - 11 - k * 20, 49, 20, GameState.effectImages[0], 159, 0,
								GameState.slotFrame[j], GameState.slotPalette[j], 0, pal);
					}
				}
			}
		} else if (GameState.actionType == 26 && GameState.frame >= 18 && GameState.frame <= 20) {
			// The white layer argument is frame − 17, so frames 18–20 give 1 to 3.
			game.effects.setColorIndexed(255, 255, 255);
			game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.frame - 17);
		} else if (GameState.actionType == 31 && GameState.frame >= 6 && GameState.frame <= 9) {
			game.effects.setColorIndexed(0, 0, 0);
			// The layer argument is 10 − frame, falling from 4 at frame 6 to 1 at frame 9.
			game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 10 - GameState.frame);
			for (int index = 0; index <= GameState.maxStep; index++) {
				// refresh is called once, just before the group equal to activeIndex is drawn; if
				// activeIndex lies outside 0..lastIndex it is not called.
				if (GameState.playerRow == index) {
					game.skillAnimation.drawFrame();
				}
				for (int id = 0; id < GameState.enemyCount; id++) {
					// Entities are drawn group by group in index order; types below 15 are skipped
					// when x lies outside the open range −32 to screenWidth + 32, while types 15
					// and up are drawn at any x.
					if (GameState.enemies[id].kind == -1 || GameState.enemies[id].layer != index
							|| ((GameState.enemies[id].x <= -32 || GameState.enemies[id].x >= GameState.screenWidth + 32) && GameState.enemies[id].kind < 15)) {
						continue;
					}
					game.units.updateEnemy(id);
				}
			}
		} else if (GameState.actionType == 31 && GameState.frame >= 10 && GameState.frame <= 42) {
			game.effects.setColorIndexed(0, 0, 0);
			// Frames 10–42 hold the black layer at level 0 while the same group-ordered entity
			// pass runs.
			game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
			for (int index = 0; index <= GameState.maxStep; index++) {
				if (GameState.playerRow == index) {
					game.skillAnimation.drawFrame();
				}
				for (int id = 0; id < GameState.enemyCount; id++) {
					if (GameState.enemies[id].kind == -1 || GameState.enemies[id].layer != index
							|| ((GameState.enemies[id].x <= -32 || GameState.enemies[id].x >= GameState.screenWidth + 32) && GameState.enemies[id].kind < 15)) {
						continue;
					}
					game.units.updateEnemy(id);
				}
			}
		} else if (GameState.actionType == 31 && GameState.frame >= 43 && GameState.frame <= 45) {
			game.effects.setColorIndexed(0, 0, 0);
			// frame − 42 gives layer 1 to 3 over frames 43–45, the reverse of the 6–9 ramp.
			game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.frame - 42);
			for (int index = 0; index <= GameState.maxStep; index++) {
				if (GameState.playerRow == index) {
					game.skillAnimation.drawFrame();
				}
				for (int id = 0; id < GameState.enemyCount; id++) {
					if (GameState.enemies[id].kind == -1 || GameState.enemies[id].layer != index
							|| ((GameState.enemies[id].x <= -32 || GameState.enemies[id].x >= GameState.screenWidth + 32) && GameState.enemies[id].kind < 15)) {
						continue;
					}
					game.units.updateEnemy(id);
				}
			}
		}

		// Every branch that did not return above, including the case where no branch matched, ends
		// here.
		stepCursorByInput();
		return;
	}

    /*
     * Moves a menu cursor by fixed steps for certain stages, rerolls timers and random positions for
     * six scene elements, shifts every scene object and the camera by an offset, and runs a two-button
     * warning dialog. All of it reads and writes static fields on GameState, and draws or picks random
     * numbers through Assets. stepCursorByInput keeps one saved cursor position in
     * GameState.savedCursor, with -999 meaning none is saved, so it can jump away and later come back.
     * updateSpawns is meant to run once per frame, and resetSpawns forces the same reroll for all six
     * elements at once. For the dialog, handleKey changes lastBonus and GameState.choice, and
     * drawWarning reads them; after lastBonus leaves 0, each drawWarning call asks processChoice
     * whether the target screen may open.
     */


    /**
     * 根据关卡和当前选项调整光标位置
     * 进入特定选项时保存原位置，超出范围后恢复
     */
    public void stepCursorByInput() {
        // Chooses the step table by GameState.stageId. A stage without a case here leaves the
        // cursor and savedCursor as they are. In each table the first listed selection saves the
        // cursor and then jumps. Later selections apply relative steps without saving. Any
        // selection past the table's last entry puts the saved value back once.
        switch (GameState.actionType) {
            case 6:
                // Only a non-negative slot is used to index GameState.units. If partySlots[0] is
                // -1 or lower, stages 6, 7 and 8 move nothing.
                if (GameState.equippedIds[0] > -1) {

                    // A party leader with rank 2 or more gets the longer step table. Any lower
                    // rank gets a single step of +1.
                    if (GameState.slotData[GameState.equippedIds[0]].weaponType >= 2) {

                        switch (GameState.frame) {
                            case 4:
                                // If an earlier save is still pending, the cursor is restored
                                // before the new save. This keeps repeated entry into this
                                // selection from adding offsets on top of one another. Example:
                                // the cursor is 10 with savedCursor -999, and selection 4 sets
                                // savedCursor to 10 and the cursor to 13. Selection 5 then gives
                                // 9, and selection 6 restores 10 and clears the save.
                                if (GameState.savedCursor != -999) {
                                    GameState.scrollY = GameState.savedCursor;
                                    GameState.savedCursor = -999;
                                }
                                GameState.savedCursor = GameState.scrollY;
                                GameState.scrollY += 3;
                                break;
                            case 5:
                                // Steps from wherever the cursor is now and does not touch
                                // savedCursor.
                                GameState.scrollY -= 4;
                                break;
                            default:
                                // Selections below 4 also land in default but fail this test, so
                                // the cursor stays unchanged for them. Setting the sentinel back
                                // to -999 means later frames with a large selection do not restore
                                // again.
                                if (GameState.frame >= 6) {
                                    if (GameState.savedCursor != -999) {
                                        GameState.scrollY = GameState.savedCursor;
                                        GameState.savedCursor = -999;
                                    }
                                }
                                break;
                        }
                    } else {
                        // Trace of the one-step table: cursor 5 at selection 1 becomes 6 with 5
                        // saved. Any selection of 2 or more then restores 5.
                        switch (GameState.frame) {
                            case 1:
                                if (GameState.savedCursor != -999) {
                                    GameState.scrollY = GameState.savedCursor;
                                    GameState.savedCursor = -999;
                                }
                                GameState.savedCursor = GameState.scrollY;
                                GameState.scrollY += 1;
                                break;

                            default:
                                if (GameState.frame >= 2) {
                                    if (GameState.savedCursor != -999) {
                                        GameState.scrollY = GameState.savedCursor;
                                        GameState.savedCursor = -999;
                                    }
                                }
                                break;
                        }
                    }
                }
                break;
            case 7:
                if (GameState.equippedIds[0] > -1) {
                    // Stage 7, higher rank: selection 2 saves the cursor and adds 2, and selection
                    // 3 subtracts 3. From selection 4 on, the saved value comes back, so a cursor
                    // of 8 goes 10, 7, then back to 8.
                    if (GameState.slotData[GameState.equippedIds[0]].weaponType >= 2) {
                        switch (GameState.frame) {
                            case 2:
                                if (GameState.savedCursor != -999) {
                                    GameState.scrollY = GameState.savedCursor;
                                    GameState.savedCursor = -999;
                                }
                                GameState.savedCursor = GameState.scrollY;
                                GameState.scrollY += 2;
                                break;
                            case 3:
                                GameState.scrollY -= 3;
                                break;
                            default:
                                if (GameState.frame >= 4) {
                                    if (GameState.savedCursor != -999) {
                                        GameState.scrollY = GameState.savedCursor;
                                        GameState.savedCursor = -999;
                                    }
                                }
                                break;
                        }
                    } else {
                        // Same one-step pattern as the lower-rank branch of stage 6. Selection 0
                        // falls through default without any change.
                        switch (GameState.frame) {
                            case 1:
                                if (GameState.savedCursor != -999) {
                                    GameState.scrollY = GameState.savedCursor;
                                    GameState.savedCursor = -999;
                                }
                                GameState.savedCursor = GameState.scrollY;
                                GameState.scrollY += 1;
                                break;
                            default:
                                if (GameState.frame >= 2) {
                                    if (GameState.savedCursor != -999) {
                                        GameState.scrollY = GameState.savedCursor;
                                        GameState.savedCursor = -999;
                                    }
                                }
                                break;
                        }
                    }
                }
                break;
            case 8:
                if (GameState.equippedIds[0] > -1) {
                    if (GameState.slotData[GameState.equippedIds[0]].weaponType >= 2) {
                        // Stage 8, higher rank, starting from 0: cursor 20 becomes 23 and saves
                        // 20. Selection 1 gives 17, selection 2 gives 21, and selection 3 or more
                        // restores 20.
                        switch (GameState.frame) {
                            case 0:
                                if (GameState.savedCursor != -999) {
                                    GameState.scrollY = GameState.savedCursor;
                                    GameState.savedCursor = -999;
                                }
                                GameState.savedCursor = GameState.scrollY;
                                GameState.scrollY += 3;
                                break;
                            case 1:
                                GameState.scrollY -= 6;
                                break;
                            case 2:
                                GameState.scrollY += 4;
                                break;
                            default:
                                if (GameState.frame >= 3) {
                                    if (GameState.savedCursor != -999) {
                                        GameState.scrollY = GameState.savedCursor;
                                        GameState.savedCursor = -999;
                                    }
                                }
                                break;
                        }
                    } else {
                        // Lower rank at stage 8: selection 0 saves and adds 1, and selection 1
                        // then subtracts 2. The cursor ends one below the saved value until the
                        // restore.
                        switch (GameState.frame) {
                            case 0:
                                if (GameState.savedCursor != -999) {
                                    GameState.scrollY = GameState.savedCursor;
                                    GameState.savedCursor = -999;
                                }
                                GameState.savedCursor = GameState.scrollY;
                                GameState.scrollY += 1;
                                break;
                            case 1:
                                GameState.scrollY -= 2;
                                break;
                            default:
                                if (GameState.frame >= 2) {
                                    if (GameState.savedCursor != -999) {
                                        GameState.scrollY = GameState.savedCursor;
                                        GameState.savedCursor = -999;
                                    }
                                }
                                break;
                        }
                    }
                }
                break;
            case 10:
                // Stages 10 through 31 do not check the party slot or rank. They depend only on
                // the selection.
                switch (GameState.frame) {
                    // Here the first jump is negative. Cursor 12 becomes 6 with 12 saved,
                    // selection 6 gives 13, and selection 7 or more restores 12.
                    case 5:
                        if (GameState.savedCursor != -999) {
                            GameState.scrollY = GameState.savedCursor;
                            GameState.savedCursor = -999;
                        }
                        GameState.savedCursor = GameState.scrollY;
                        GameState.scrollY -= 6;
                        break;
                    case 6:
                        GameState.scrollY += 7;
                        break;
                    default:
                        if (GameState.frame >= 7) {
                            if (GameState.savedCursor != -999) {
                                GameState.scrollY = GameState.savedCursor;
                                GameState.savedCursor = -999;
                            }
                        }
                        break;
                }
                break;
            case 13:
                // Selections 11 and 12 are not listed and are below 16, so they leave the cursor
                // in place between the steps for 10 and 13.
                switch (GameState.frame) {
                    case 9:
                        if (GameState.savedCursor != -999) {
                            GameState.scrollY = GameState.savedCursor;
                            GameState.savedCursor = -999;
                        }
                        GameState.savedCursor = GameState.scrollY;
                        GameState.scrollY -= 3;
                        break;
                    case 10:
                        GameState.scrollY -= 1;
                        break;
                    case 13:
                        GameState.scrollY += 6;
                        break;
                    case 14:
                        GameState.scrollY -= 2;
                        break;
                    case 15:
                        GameState.scrollY += 1;
                        break;
                    default:
                        if (GameState.frame >= 16) {
                            if (GameState.savedCursor != -999) {
                                GameState.scrollY = GameState.savedCursor;
                                GameState.savedCursor = -999;
                            }
                        }
                        break;
                }
                break;
            case 16:
                // Between selection 12 and selection 17 nothing moves. Cursor 30 goes to 25 at 12
                // and to 35 at 17. It then goes to 29 at 18, 31 at 19, and back to 30 at 20 or
                // more.
                switch (GameState.frame) {
                    case 12:
                        if (GameState.savedCursor != -999) {
                            GameState.scrollY = GameState.savedCursor;
                            GameState.savedCursor = -999;
                        }
                        GameState.savedCursor = GameState.scrollY;
                        GameState.scrollY -= 5;
                        break;
                    case 17:
                        GameState.scrollY += 10;
                        break;
                    case 18:
                        GameState.scrollY -= 6;
                        break;
                    case 19:
                        GameState.scrollY += 2;
                        break;
                    default:
                        if (GameState.frame >= 20) {
                            if (GameState.savedCursor != -999) {
                                GameState.scrollY = GameState.savedCursor;
                                GameState.savedCursor = -999;
                            }
                        }
                        break;
                }
                break;
            case 17:
                // Alternating steps that shrink as the selection rises. From cursor 0: 10, 2, 6,
                // 0, 2, -2, -1, and then 0 is restored at 18.
                switch (GameState.frame) {
                    case 11:
                        if (GameState.savedCursor != -999) {
                            GameState.scrollY = GameState.savedCursor;
                            GameState.savedCursor = -999;
                        }
                        GameState.savedCursor = GameState.scrollY;
                        GameState.scrollY += 10;
                        break;
                    case 12:
                        GameState.scrollY -= 8;
                        break;
                    case 13:
                        GameState.scrollY += 4;
                        break;
                    case 14:
                        GameState.scrollY -= 6;
                        break;
                    case 15:
                        GameState.scrollY += 2;
                        break;
                    case 16:
                        GameState.scrollY -= 4;
                        break;
                    case 17:
                        GameState.scrollY += 1;
                        break;
                    default:
                        if (GameState.frame >= 18) {
                            if (GameState.savedCursor != -999) {
                                GameState.scrollY = GameState.savedCursor;
                                GameState.savedCursor = -999;
                            }
                        }
                        break;
                }
                break;
            case 18:
                // Eight relative steps follow the saving jump. Their sum, -6+7-5+5-4+4-2+2, is -9
                // relative to the saved value before the restore at 23.
                switch (GameState.frame) {
                    case 15:
                        if (GameState.savedCursor != -999) {
                            GameState.scrollY = GameState.savedCursor;
                            GameState.savedCursor = -999;
                        }
                        GameState.savedCursor = GameState.scrollY;
                        GameState.scrollY -= 6;
                        break;
                    case 16:
                        GameState.scrollY += 7;
                        break;
                    case 17:
                        GameState.scrollY -= 5;
                        break;
                    case 18:
                        GameState.scrollY += 5;
                        break;
                    case 19:
                        GameState.scrollY -= 4;
                        break;
                    case 20:
                        GameState.scrollY += 4;
                        break;
                    case 21:
                        GameState.scrollY -= 2;
                        break;
                    case 22:
                        GameState.scrollY += 2;
                        break;
                    default:
                        if (GameState.frame >= 23) {
                            if (GameState.savedCursor != -999) {
                                GameState.scrollY = GameState.savedCursor;
                                GameState.savedCursor = -999;
                            }
                        }
                        break;
                }
                break;
            case 20:
                // Stage 20 acts only for high selection values, 33 to 35, and restores from 36 on.
                // Selections below 33 change nothing.
                switch (GameState.frame) {
                    case 33:
                        if (GameState.savedCursor != -999) {
                            GameState.scrollY = GameState.savedCursor;
                            GameState.savedCursor = -999;
                        }
                        GameState.savedCursor = GameState.scrollY;
                        GameState.scrollY += 3;
                        break;
                    case 34:
                        GameState.scrollY -= 3;
                        break;
                    case 35:
                        GameState.scrollY += 1;
                        break;
                    default:
                        if (GameState.frame >= 36) {
                            if (GameState.savedCursor != -999) {
                                GameState.scrollY = GameState.savedCursor;
                                GameState.savedCursor = -999;
                            }
                        }
                        break;
                }
                break;
            // Stages 28 and 30 share one table, so a change here affects both.
            case 28:
            case 30:
                switch (GameState.frame) {
                    case 3:
                        if (GameState.savedCursor != -999) {
                            GameState.scrollY = GameState.savedCursor;
                            GameState.savedCursor = -999;
                        }
                        GameState.savedCursor = GameState.scrollY;
                        GameState.scrollY += 5;
                        break;
                    case 4:
                        GameState.scrollY -= 6;
                        break;
                    case 5:
                        GameState.scrollY += 2;
                        break;
                    default:
                        if (GameState.frame >= 6) {
                            if (GameState.savedCursor != -999) {
                                GameState.scrollY = GameState.savedCursor;
                                GameState.savedCursor = -999;
                            }
                        }
                        break;
                }
                break;
            case 31:
                // An if/else chain written in blocks instead of a switch. A selection value
                // matches at most one test, so at most one step runs in a call, and the blocks can
                // be read as one table.
                if (GameState.frame == 14) {
                    if (GameState.savedCursor != -999) {
                        GameState.scrollY = GameState.savedCursor;
                        GameState.savedCursor = -999;
                    }
                    GameState.savedCursor = GameState.scrollY;
                    GameState.scrollY += 12;
                } else if (GameState.frame == 15) {
                    GameState.scrollY -= 6;
                } else if (GameState.frame == 16) {
                    GameState.scrollY += 3;
                } else if (GameState.frame == 17) {
                    GameState.scrollY -= 3;
                }
                // Selections 18 to 33 repeat the same four-step cycle of +8, -6, +2, -4 in four
                // blocks.
                if (GameState.frame == 18) {
                    GameState.scrollY += 8;
                } else if (GameState.frame == 19) {
                    GameState.scrollY -= 6;
                } else if (GameState.frame == 20) {
                    GameState.scrollY += 2;
                } else if (GameState.frame == 21) {
                    GameState.scrollY -= 4;
                }
                if (GameState.frame == 22) {
                    GameState.scrollY += 8;
                } else if (GameState.frame == 23) {
                    GameState.scrollY -= 6;
                } else if (GameState.frame == 24) {
                    GameState.scrollY += 2;
                } else if (GameState.frame == 25) {
                    GameState.scrollY -= 4;
                }
                if (GameState.frame == 26) {
                    GameState.scrollY += 8;
                } else if (GameState.frame == 27) {
                    GameState.scrollY -= 6;
                } else if (GameState.frame == 28) {
                    GameState.scrollY += 2;
                } else if (GameState.frame == 29) {
                    GameState.scrollY -= 4;
                }
                if (GameState.frame == 30) {
                    GameState.scrollY += 8;
                } else if (GameState.frame == 31) {
                    GameState.scrollY -= 6;
                } else if (GameState.frame == 32) {
                    GameState.scrollY += 2;
                } else if (GameState.frame == 33) {
                    GameState.scrollY -= 4;
                }
                // The last block continues the cycle for 34 to 37 and then adds four smaller steps
                // for 38 to 41.
                if (GameState.frame == 34) {
                    GameState.scrollY += 8;
                } else if (GameState.frame == 35) {
                    GameState.scrollY -= 6;
                } else if (GameState.frame == 36) {
                    GameState.scrollY += 2;
                } else if (GameState.frame == 37) {
                    GameState.scrollY -= 4;
                } else if (GameState.frame == 38) {
                    GameState.scrollY += 1;
                } else if (GameState.frame == 39) {
                    GameState.scrollY -= 4;
                } else if (GameState.frame == 40) {
                    GameState.scrollY += 1;
                } else if (GameState.frame == 41) {
                    GameState.scrollY -= 3;
                }
                // The restore threshold of 42 comes right after the last listed selection, 41.
                if (GameState.frame >= 42) {
                    if (GameState.savedCursor != -999) {
                        GameState.scrollY = GameState.savedCursor;
                        GameState.savedCursor = -999;
                    }
                }
                break;
        }
    }



    /**
     * 每帧推进各元素的计时，到期后重新随机位置和周期
     */
    public void updateSpawns() {
        
        int i;
        // Each of the six elements has its own counter in GameState.frameCounters[i] and its own
        // period in offsetZ[i]. frameCounters must therefore hold at least six entries.
        for(i = 0; i<6; i++) {
            int temp = 0;
            // The period is read before the loop body can reroll it, so this frame's comparison
            // uses the old period.
            temp = offsetZ[i];
            // The first map group draws positions from the map size in tiles times 16. Inside it,
            // each map picks its own margin.
            if (GameState.currentMap==54||GameState.currentMap==58||GameState.currentMap==53||GameState.currentMap==57
                ||GameState.currentMap==56||GameState.currentMap==59||GameState.currentMap==60) {
                // The counter restarts at 1 and rises each frame. With a period of 70 it passes 70
                // on the 70th frame after a reset, and the element is then rerolled.
                GameState.frameCounters[i]++;
                if(GameState.frameCounters[i] > temp) {
                    GameState.frameCounters[i] = 1;
                    // The new period falls between 50 and 99 frames, since nextInt(50) returns 0
                    // to 49.
                    offsetZ[i] = 50 + game.random.nextBounded(50);

                    if (GameState.currentMap==57) {
                        // X ranges over the full map width in pixels, mapCols * 16. Random.nextInt
                        // throws IllegalArgumentException when its bound is 0 or less, so map 57
                        // needs mapRows * 16 above 120, which means at least 8 rows.
                        offsetX[i] = game.random.nextBounded(GameState.mapCols * 16);
                        cooldowns[i] = game.random.nextBounded(GameState.mapRows * 16 - 120);
                    }else if (GameState.currentMap==53||GameState.currentMap==56||GameState.currentMap==59||GameState.currentMap==60) {
                        offsetX[i] = game.random.nextBounded(GameState.mapCols * 16);
                        // A margin of 150 needs at least 10 rows, since 10 * 16 = 160.
                        cooldowns[i] = game.random.nextBounded(GameState.mapRows * 16 - 150);
                    }else if (GameState.currentMap==54||GameState.currentMap==58) {
                        // Maps 54 and 58 limit X to the left half of the map width.
                        offsetX[i] = game.random.nextBounded(GameState.mapCols * 16 /2);
                        cooldowns[i] = game.random.nextBounded(GameState.mapRows * 16 - 150);
                    }else {
                        offsetX[i] = game.random.nextBounded(GameState.spawnXRange);
                        cooldowns[i] = game.random.nextBounded(GameState.spawnYRange);
                    }
                }
            }else if ((GameState.currentMap>=99 && GameState.currentMap<=105)
                ||(GameState.currentMap>=1 && GameState.currentMap<=6)) {
                GameState.frameCounters[i]++;
                if(GameState.frameCounters[i] > temp) {
                    GameState.frameCounters[i] = 1;
                    // The period here falls between 100 and 149 frames.
                    offsetZ[i] = 100 + game.random.nextBounded(50);
                    offsetX[i] = game.random.nextBounded(GameState.mapCols * 16);
                    // Y covers one map height above and one below zero. With 10 rows, nextInt(320)
                    // - 160 gives -160 to 159.
                    cooldowns[i] = game.random.nextBounded(GameState.mapRows * 16 * 2) - GameState.mapRows * 16;
                }
            } else {
                GameState.frameCounters[i]++;
                if(GameState.frameCounters[i] > temp) {
                    GameState.frameCounters[i] = 1;
                    offsetZ[i] = 50 + game.random.nextBounded(50);
                    // Same period range of 50 to 99 as the first group.
                    offsetX[i] = game.random.nextBounded(GameState.spawnXRange);
                    cooldowns[i] = game.random.nextBounded(GameState.spawnYRange);
                }
            }
        }
    }

    /**
     * 重置各元素的计时，并重新随机位置和周期
     */
    public void resetSpawns() {
        int i;
        // Runs the same map tests and random ranges as updateSpawns, but rerolls all six elements
        // at once and skips the timer check. If one method's ranges change, the other's must
        // change too, or elements will jump when a reset happens.
        for(i = 0; i<6; i++) {
            if (GameState.currentMap==54||GameState.currentMap==58||GameState.currentMap==53||GameState.currentMap==57||GameState.currentMap==56
                ||GameState.currentMap==59||GameState.currentMap==60) {
                // The counter is set to 1, matching the value updateSpawns uses after a reroll, so
                // a full period passes before the next reroll.
                GameState.frameCounters[i] = 1;
                offsetZ[i] = 50 + game.random.nextBounded(50);

                if (GameState.currentMap==57) {
                    offsetX[i] = game.random.nextBounded(GameState.mapCols * 16);
                    cooldowns[i] = game.random.nextBounded(GameState.mapRows * 16 - 120);
                }else if (GameState.currentMap==53||GameState.currentMap==56||GameState.currentMap==59||GameState.currentMap==60) {
                    offsetX[i] = game.random.nextBounded(GameState.mapCols * 16);
                    cooldowns[i] = game.random.nextBounded(GameState.mapRows * 16 - 150);
                }else if (GameState.currentMap==54||GameState.currentMap==58) {
                    offsetX[i] = game.random.nextBounded(GameState.mapCols * 16 /2);
                    cooldowns[i] = game.random.nextBounded(GameState.mapRows * 16 - 150);
                }else {
                    offsetX[i] = game.random.nextBounded(GameState.spawnXRange);
                    cooldowns[i] = game.random.nextBounded(GameState.spawnYRange);
                }
            }else if ((GameState.currentMap>=99 && GameState.currentMap<=105)
                ||(GameState.currentMap>=1 && GameState.currentMap<=6)) {
                GameState.frameCounters[i] = 1;
                offsetZ[i] = 100 + game.random.nextBounded(50);
                offsetX[i] = game.random.nextBounded(GameState.mapCols * 16);
                // The same range centred on zero as in updateSpawns, from -mapRows * 16 up to
                // mapRows * 16 - 1.
                cooldowns[i] = game.random.nextBounded(GameState.mapRows * 16 * 2) - GameState.mapRows * 16;
            } else{
                GameState.frameCounters[i] = 1;
                offsetZ[i] = 50 + game.random.nextBounded(50);
                offsetX[i] = game.random.nextBounded(GameState.spawnXRange);
                cooldowns[i] = game.random.nextBounded(GameState.spawnYRange);
            }
        }
    }
    
    /**
     * 移动整个游戏场景
     * @param dx X轴方向位移
     * @param dy Y轴方向位移
     */
    public void shiftScene(int dx, int dy) {
        int i;
	int j;
        
        //X方向平移
        GameState.scrollX += dx;
        // Only enemies whose kind is not -1 are moved. Each moved enemy also carries five pieces,
        // so GameState.pieces[i] must have at least five entries.
        for(i = 0; i < GameState.enemyCount; i++) {
            if(GameState.enemies[i].kind != -1) {
                GameState.enemies[i].x += dx;
                for(j = 0; j < 5; j++) {
                    GameState.objectStateGrid[i][j].hp += dx;
                }
            }
        }
        // Actors whose kind is -1 keep their coordinates.
        for(i = 0; i < GameState.actorCount; i++) {
            if(GameState.actors[i].kind != -1) {
                GameState.actors[i].x += dx;
            }
        }
        // Particles with type -1 keep their coordinates.
        for(i = 0; i < GameState.particleCount; i++) {
            if(GameState.particles[i].type != -1) {
                GameState.particles[i].x += dx;
            }
        }
        // The player moves by the same dx as the objects, so their positions relative to the
        // player stay the same.
        GameState.posX += dx;
        //Y方向平移
        GameState.scrollY += dy;
        // The Y pass skips the same -1 entries as the X pass.
        for(i = 0; i < GameState.enemyCount; i++) {
            if(GameState.enemies[i].kind != -1) {
                GameState.enemies[i].y += dy;
                for(j = 0; j < 5; j++) {
                    GameState.objectStateGrid[i][j].maxHp += dy;
                }
            }
        }
        for(i = 0; i < GameState.actorCount; i++) {
            if(GameState.actors[i].kind != -1) {
                GameState.actors[i].y += dy;
            }
        }
        for(i = 0; i < GameState.particleCount; i++) {
            if(GameState.particles[i].type != -1) {
                GameState.particles[i].y += dy;
            }
        }
        // processChoice later reads cursorX and cursorY, so a shift changes the position it tests.
        GameState.posY += dy;
    }

    /**
     * 绘制进入精英战前的警告对话框；
     * 对话框关闭后检查结果，允许时打开目标界面
     */
    public void drawWarning() {
        // While lastBonus is 0 the dialog is drawn on every call. Once handleKey sets it to 1,
        // each call runs processChoice instead.
        if (lastBonus == 0) {
            // 对话框尺寸
            final int PANEL_WIDTH = 130;
            // The panel is placed at centerX - 65 and centerY - 55, half of 130 and half of 110,
            // so it is centred on the screen.
            final int PANEL_HEIGHT = 110;

            // 绘制背景面板
            game.battleHud.drawWindowFrame(GameState.centerX - 65, GameState.centerY - 55, PANEL_WIDTH, PANEL_HEIGHT, 1);

            // The title is drawn in green, and the colour is then set back to white for the body
            // text.
            game.effects.setColorIndexed(0, 255, 0);
            game.text.drawText(GameState.centerX, GameState.centerY - 44, "<警告！>".toCharArray(), 1);
            game.effects.setColorIndexed(255, 255, 255);
            // The body text is wrapped inside the panel, starting 60 pixels left of centre.
            game.text.drawWrappedLines(GameState.centerX - 60, GameState.centerY - 29,15,
            "即将对战精英!是否要进入?".toCharArray(), 11, 0, 7, 0);

            // The two buttons use the same image region and sit 24 pixels either side of centre,
            // 48 apart.
            game.effects.drawAnchoredImage(GameState.centerX - 24, GameState.centerY + 38,36,16,GameState.uiImage,
            0,46,0,1,0,0);
            game.effects.drawAnchoredImage(GameState.centerX + 24, GameState.centerY + 38,36,16,GameState.uiImage,
            0,46,0,1,0,0);

            game.effects.setColorIndexed(255, 255, 255);
            game.text.drawText(GameState.centerX - 24 + 2, GameState.centerY + 40, "确定".toCharArray(), 1);
            game.text.drawText(GameState.centerX + 24 + 2, GameState.centerY + 40, "取消".toCharArray(), 1);

            game.effects.setColorIndexed(0, 0, 0);
            // The highlight frame is black and 36 by 16, the size of a button. Choice 0 puts it at
            // centerX + 6 and any other choice at centerX - 42, 48 pixels apart like the buttons.
            if (GameState.choice == 0) {
                game.effects.fillAlphaRect(GameState.centerX + 6, GameState.centerY + 30, 36,16,2);
            }else {
                game.effects.fillAlphaRect(GameState.centerX - 42, GameState.centerY + 30,36,16,2);
            }
        }else {
            // This runs on every frame after the dialog closes until the check succeeds. It opens
            // the target with pendingTransition set to 0, unlike the key paths in handleKey, which
            // set it to 1.
            if (processChoice()) {
                pendingTransition = 0;
                game.screen.setState(GameState.prevState);
            }
        }
    }

    /**
     * 处理输入
     * @param key 按键码
     */
    public void handleKey(int key) {
        // Keys are ignored once lastBonus is no longer 0, so the dialog takes no more input after
        // it closes.
        if (lastBonus == 0) {
            switch (key){
                case -4:
                case -3:
                case 52:
                case 54:
                    // Toggles the highlight. Any value other than 0 becomes 0, so choice always
                    // ends as 0 or 1 after this key.
                    if (GameState.choice != 0) {
                        GameState.choice = 0;
                    }else {
                        GameState.choice = 1;
                    }
                    break;
                case -6:
                case -5:
                case 53:
                    // On choice 0 the target screen opens immediately and lastBonus stays 0. Any
                    // other choice closes the dialog, and drawWarning then goes through
                    // processChoice.
                    if (GameState.choice == 0) {
                        pendingTransition = 1;
                        game.screen.setState(GameState.prevState);
                    }else {
                        lastBonus = 1;
                    }
                    break;

                case 49:
                    // Key 49 opens the target whatever the highlighted choice is.
                    pendingTransition = 1;
                    game.screen.setState(GameState.prevState);
                    break;

                case -7:
                // Keys -7 and 50 close the dialog whatever the choice is, exactly as the second
                // branch of key 53 does.
                case 50:
                    lastBonus = 1;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 检查当前位置的结果，不为 1 时设置待切换模式
     * @return 结果为 1 时返回 true
     */
    public boolean processChoice() {
        // Asks the collision helper about the current camera position. The value it returns picks
        // one of the cases below.
        int result = game.map.probeTile(0, GameState.posX, GameState.posY);
        // Any result other than 1 shows the indicator. Results 2 to 5 set pendingMode to 3, 1, 0
        // and 2 in that order, and other results leave pendingMode unchanged. For example, a
        // result of 4 sets pendingMode to 0 and returns false.
        if (result != 1) {
            game.skillAnimation.setMode(1);
            switch (result) {
                case 2:
                    GameState.moveDirection = 3;
                    break;
                case 3:
                    GameState.moveDirection = 1;
                    break;
                case 4:
                    GameState.moveDirection = 0;
                    break;
                case 5:
                    GameState.moveDirection = 2;
                    break;
                default:
                    break;
            }
            return false;
        }else {
            // Only a result of exactly 1 hides the indicator and lets drawWarning open the target
            // screen.
            game.skillAnimation.setMode(0);
            return true;
        }
    }
}
