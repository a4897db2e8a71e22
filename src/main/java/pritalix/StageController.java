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
 * Extends ActionContext; the unqualified shiftScene calls in checkTriggers come from that
 * superclass or its ancestors, since this class declares no such method.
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
        GameState.cursor = -999;
    }
    
    /**
     * The result comes entirely from Assets.Cursor.testTile with the same index and mask; nothing
     * is checked or cached here.
     */
    public boolean hasBits(int index, int mask) {
        return game.Cursor.testTile(index, mask);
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
                game.Graphics2.drawRegion(GameState.animFrames[i] * 2 + offsetX[i] + GameState.scrollX, 120 + cooldowns[i] + GameState.scrollY, 38, 34, GameState.spriteSheets[0], 0 + GameState.animFrames[i] % 2 * 38, 0, 0, 0, 0, 0);
                // Same formula for the second band, but with a 31 px cell width, so odd frames
                // read from source x 31. The base y is the same 120 as the line above, so both
                // sprites of a pair share a row.
                game.Graphics2.drawRegion(GameState.animFrames[i + 3] * 2 + offsetX[i + 3] + GameState.scrollX, 120 + cooldowns[i + 3] + GameState.scrollY, 31, 35, GameState.spriteSheets[0], 0 + GameState.animFrames[i + 3] % 2 * 31, 34, 0, 0, 0, 0);
            }
        } else if (GameState.currentMap == 53 || GameState.currentMap == 56 || GameState.currentMap == 59 || GameState.currentMap == 60) {
            for (int i = 0; i < 3; i++) {
                game.Graphics2.drawRegion(GameState.animFrames[i] * 2 + offsetX[i] + GameState.scrollX, 150 + cooldowns[i] + GameState.scrollY, 38, 34, GameState.spriteSheets[0], 0 + GameState.animFrames[i] % 2 * 38, 0, 0, 0, 0, 0);
                game.Graphics2.drawRegion(GameState.animFrames[i + 3] * 2 + offsetX[i + 3] + GameState.scrollX, 150 + cooldowns[i + 3] + GameState.scrollY, 31, 35, GameState.spriteSheets[0], 0 + GameState.animFrames[i + 3] % 2 * 31, 34, 0, 0, 0, 0);
            }
        } else if (GameState.currentMap == 54 || GameState.currentMap == 58) {
            // The loop runs once, so only slots 0 and 3 read their offsets here; slots 1, 2, 4 and
            // 5 are ignored.
            for (int i = 0; i < 1; i++) {
                game.Graphics2.drawRegion(GameState.animFrames[i] * 2 + 256 + offsetX[i] + GameState.scrollX, 150 + cooldowns[i] + GameState.scrollY, 38, 34, GameState.spriteSheets[0], 0 + GameState.animFrames[i] % 2 * 38, 0, 0, 0, 0, 0);
                game.Graphics2.drawRegion(GameState.animFrames[i + 3] * 2 + 256 + offsetX[i + 3] + GameState.scrollX, 150 + cooldowns[i + 3] + GameState.scrollY, 31, 35, GameState.spriteSheets[0], 0 + GameState.animFrames[i + 3] % 2 * 31, 34, 0, 0, 0, 0);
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
            game.FlagSet.finish(8);
            GameState.storyStep = 9;
            game.Animator.beginTransition();
            game.Dialog.show(6);
            game.Animator.endTransition();
        }
        // Step 9 waits for event 0, and delayTimer is set to 25 in the same move to step 10.
        if (GameState.storyStep == 9) {
            if (GameState.currentMap == 0) {
                game.FlagSet.begin(9);
                GameState.storyStep = 10;
                GameState.timer = 25;
                game.Animator.beginTransition();
                game.Dialog.show(6);
                game.Animator.endTransition();
            }
        }
        // Head of the else-if chain. The quest-15 test is joined to step 26, so at step 26 with
        // quest 15 not in state 2 the chain falls through to later tests, none of which matches
        // 26, and nothing happens.
        if (GameState.questStates[15] == 2 && GameState.storyStep == 26) {
            if (GameState.currentMap == 21) {
                game.FlagSet.finish(15);
                GameState.storyStep = 27;
                game.Animator.beginTransition();
                game.Dialog.show(6);
                game.Animator.endTransition();
            }
        } else if (GameState.storyStep == 27) {
            if (GameState.currentMap == 20) {
                game.FlagSet.begin(16);
                GameState.storyStep = 28;
                game.Animator.beginTransition();
                game.Dialog.show(6);
                game.Animator.endTransition();
            }
        } else if (GameState.storyStep == 32) {
            if (GameState.currentMap == 20) {
                game.FlagSet.finish(17);
                GameState.storyStep = 33;
                game.Animator.beginTransition();
                game.Dialog.show(6);
                game.Animator.endTransition();
            }
        } else if (GameState.storyStep == 39) {
            if (GameState.currentMap == 42) {
                GameState.storyStep = 40;
                game.Animator.beginTransition();
                game.Dialog.show(6);
                game.Animator.endTransition();
            }
        } else if (GameState.storyStep == 40) {
            if (GameState.currentMap == 39) {
                GameState.storyStep = 41;
                game.Animator.beginTransition();
                game.Dialog.show(6);
                game.Animator.endTransition();
            }
        } else if (GameState.storyStep == 41) {
            // Step 41 finishes flag 24 and begins 25, and the next step finishes 25 and begins 26,
            // each closing the flag the previous one opened.
            if (GameState.currentMap == 43) {
                game.FlagSet.finish(24);
                game.FlagSet.begin(25);
                GameState.storyStep = 42;
                game.Animator.beginTransition();
                game.Dialog.show(6);
                game.Animator.endTransition();
            }
        } else if (GameState.storyStep == 42) {
            if (GameState.currentMap == 47) {
                game.FlagSet.finish(25);
                game.FlagSet.begin(26);
                GameState.storyStep = 43;
                game.Animator.beginTransition();
                game.Dialog.show(6);
                game.Animator.endTransition();
            }
        } else if (GameState.storyStep == 45) {
            if (GameState.currentMap == 184) {
                game.FlagSet.finish(27);
                GameState.storyStep = 46;
                game.Animator.beginTransition();
                game.Dialog.show(6);
                game.Animator.endTransition();
            }
        } else if (GameState.storyStep == 46) {
            if (GameState.currentMap == 182) {
                GameState.storyStep = 47;
                game.Animator.beginTransition();
                game.Dialog.show(6);
                game.Animator.endTransition();
            }
        } else if (GameState.storyStep == 47) {
            if (GameState.currentMap == 52) {
                game.FlagSet.begin(28);
                GameState.storyStep = 48;
                game.Animator.beginTransition();
                game.Dialog.show(6);
                game.Animator.endTransition();
            }
        } else if (GameState.storyStep == 53) {
            if (GameState.currentMap == 51) {
                game.FlagSet.finish(29);
                game.FlagSet.begin(30);
                GameState.storyStep = 54;
                game.Animator.beginTransition();
                game.Dialog.show(6);
                game.Animator.endTransition();
            }
        } else if (GameState.storyStep == 57) {
            // turnSide goes back to 0 on this advance and on several later ones; steps 71, 76 and
            // 90 set it to 1 instead.
            if (GameState.currentMap == 183) {
                game.FlagSet.finish(31);
                game.FlagSet.begin(35);
                GameState.storyStep = 58;
                GameState.turnSide = 0;
                game.Animator.beginTransition();
                game.Dialog.show(6);
                game.Animator.endTransition();
            }
        } else if (GameState.storyStep == 62) {
            if (GameState.currentMap == 99) {
                game.FlagSet.finish(37);
                game.FlagSet.begin(42);
                GameState.storyStep = 63;
                game.Animator.beginTransition();
                game.Dialog.show(6);
                game.Animator.endTransition();
            }
        } else if (GameState.storyStep == 64) {
            if (GameState.currentMap == 105) {
                GameState.storyStep = 65;
                GameState.turnSide = 0;
                game.Animator.beginTransition();
                game.Dialog.show(6);
                game.Animator.endTransition();
            }
        } else if (GameState.storyStep == 65) {
            if (GameState.currentMap == 106) {
                game.FlagSet.finish(43);
                game.FlagSet.begin(44);
                GameState.storyStep = 66;
                GameState.turnSide = 0;
                // Focus is set to the fixed point (-32, -32) rather than to a point relative to
                // the camera, unlike step 99, where it follows cameraX and cameraY.
                GameState.focusX = -32;
                GameState.focusY = -32;
                game.Animator.beginTransition();
                game.Dialog.show(6);
                game.Animator.endTransition();
            }
        } else if (GameState.storyStep == 68) {
            if (GameState.currentMap == 99) {
                game.FlagSet.finish(44);
                game.FlagSet.begin(63);
                GameState.storyStep = 69;
                GameState.turnSide = 0;
                // Steps 68 and 69 differ only in their event, their delayTimer (20, then 10) and
                // the flags they swap: 44 for 63, then 63 for 45.
                GameState.timer = 20;
                game.Animator.beginTransition();
                game.Dialog.show(6);
                game.Animator.endTransition();
            }
        } else if (GameState.storyStep == 69) {
            if (GameState.currentMap == 87) {
                game.FlagSet.finish(63);
                game.FlagSet.begin(45);
                GameState.storyStep = 70;
                GameState.turnSide = 0;
                GameState.timer = 10;
                game.Animator.beginTransition();
                game.Dialog.show(6);
                game.Animator.endTransition();
            }
        } else if (GameState.storyStep == 70) {
            if (GameState.currentMap == 84) {
                // Step 70 changes no flags; it only calls EnemyStatus.refresh before advancing.
                game.EnemyStatus.refresh();
                GameState.storyStep = 71;
                GameState.turnSide = 0;
                game.Animator.beginTransition();
                game.Dialog.show(6);
                game.Animator.endTransition();
            }
        } else if (GameState.storyStep == 71) {
            if (GameState.currentMap == 47) {
                game.FlagSet.finish(45);
                game.FlagSet.begin(46);
                // Quests 38 and 39 are dropped only while their state is 2 or lower; a quest
                // already above 2 keeps its state through this transition.
                if (GameState.questStates[38] <= 2) {
                    game.FlagSet.drop(38);
                }
                if (GameState.questStates[39] <= 2) {
                    game.FlagSet.drop(39);
                }
                GameState.storyStep = 72;
                // Step 71 hands turnSide to 1 and sets delayTimer to 10 together with the flag
                // swap from 45 to 46.
                GameState.turnSide = 1;
                GameState.timer = 10;
                game.Animator.beginTransition();
                game.Dialog.show(6);
                game.Animator.endTransition();
            }
        } else if (GameState.storyStep == 72) {
            if (GameState.currentMap == 65) {
                GameState.storyStep = 73;
                game.Animator.beginTransition();
                game.Dialog.show(6);
                game.Animator.endTransition();
            }
        } else if (GameState.storyStep == 75) {
            if (GameState.currentMap == 64) {
                GameState.storyStep = 76;
                GameState.timer = 10;
                // Loads collision data 186 and places the camera 160 px left of and 64 px above
                // the anchor, all before beginTransition, so the dialog starts with the new view
                // already set.
                game.CollisionChecker.load(186);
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
                GameState.turnSide = 0;
                // Cursor.reset runs after the collision load and the camera move, so it sees the
                // new map and view.
                game.Cursor.reset();
                game.Animator.beginTransition();
                game.Dialog.show(6);
                game.Animator.endTransition();
            }
        } else if (GameState.storyStep == 76) {
            if (GameState.currentMap == 49) {
                // Unit 9 gets an absolute posX of -32 but a camera-relative posY of cameraY+96,
                // and its unitFlags entry is cleared before the step moves to 77.
                GameState.units[9].posX = -32;
                GameState.units[9].posY = GameState.scrollY + 96;
                GameState.unitFlags[9] = 0;
                GameState.storyStep = 77;
                GameState.turnSide = 1;
                game.Animator.beginTransition();
                game.Dialog.show(6);
                game.Animator.endTransition();
            }
        } else if (GameState.storyStep == 78) {
            if (GameState.currentMap == 48) {
                game.FlagSet.finish(51);
                GameState.storyStep = 79;
                GameState.turnSide = 0;
                game.Animator.beginTransition();
                game.Dialog.show(6);
                game.Animator.endTransition();
            }
        } else if (GameState.storyStep == 79) {
            if (GameState.currentMap == 47) {
                game.FlagSet.begin(52);
                GameState.storyStep = 80;
                GameState.timer = 10;
                game.CollisionChecker.load(184);
                // Same setup as step 75, but with collision data 184 and the camera 320 px left of
                // the anchor; the vertical clamp is the same.
                GameState.scrollX = -320 + GameState.centerX;
                GameState.scrollY = -64 + GameState.centerY;
                if (GameState.scrollY + GameState.mapRows * 16 < GameState.screenHeight - GameState.bottomMargin) {
                    GameState.scrollY = GameState.screenHeight - GameState.mapRows * 16 - GameState.bottomMargin;
                }
                GameState.focusX = -64;
                GameState.focusY = -64;
                GameState.turnSide = 0;
                game.Cursor.reset();
                game.Animator.beginTransition();
                game.Dialog.show(6);
                game.Animator.endTransition();
            }
        } else if (GameState.storyStep == 80) {
            if (GameState.currentMap == 116) {
                GameState.storyStep = 81;
                game.Animator.beginTransition();
                game.Dialog.show(6);
                game.Animator.endTransition();
            }
        } else if (GameState.storyStep == 87) {
            if (GameState.currentMap == 96) {
                game.FlagSet.finish(54);
                game.FlagSet.begin(55);
                GameState.storyStep = 88;
                game.Animator.beginTransition();
                game.Dialog.show(6);
                game.Animator.endTransition();
            }
        } else if (GameState.storyStep == 88) {
            if (GameState.currentMap == 47) {
                GameState.storyStep = 89;
                game.Animator.beginTransition();
                game.Dialog.show(6);
                game.Animator.endTransition();
            }
        } else if (GameState.storyStep == 90 && GameState.currentMap == 142 && GameState.questStates[56] >= 1) {
            GameState.storyStep = 91;
            GameState.turnSide = 1;
            game.Animator.beginTransition();
            game.Dialog.show(6);
            game.Animator.endTransition();
        } else if (GameState.storyStep == 91) {
            // Needs event 151 and progress counter 0 of quest 56 at 3 or more; a lower count
            // leaves the step at 91, and the chain stops here because this branch's outer test
            // already matched.
            if (GameState.currentMap == 151 && GameState.questProgress[56][0] >= 3) {
                GameState.storyStep = 92;
                game.Animator.beginTransition();
                game.Dialog.show(6);
                game.Animator.endTransition();
                // Directions are set after endTransition, so units 0 to 2 face direction 0 only
                // once the dialog sequence has run.
                GameState.units[0].direction = 0;
                GameState.units[1].direction = 0;
                GameState.units[2].direction = 0;
            }
        } else if (GameState.storyStep == 93) {
            if (GameState.currentMap == 47) {
                GameState.storyStep = 94;
                GameState.turnSide = 0;
                game.Animator.beginTransition();
                game.Dialog.show(6);
                game.Animator.endTransition();
            }
        } else if (GameState.storyStep == 94) {
            if (GameState.currentMap == 141) {
                GameState.storyStep = 95;
                game.Animator.beginTransition();
                game.Dialog.show(6);
                game.Animator.endTransition();
                GameState.units[9].direction = 1;
            }
        } else if (GameState.storyStep == 90 && GameState.currentMap == 64 && GameState.questStates[58] >= 1) {
            GameState.storyStep = 97;
            GameState.turnSide = 0;
            game.Animator.beginTransition();
            game.Dialog.show(6);
            game.Animator.endTransition();
        } else if (GameState.storyStep == 97) {
            if (GameState.currentMap == 81) {
                GameState.storyStep = 98;
                GameState.turnSide = 0;
                game.Animator.beginTransition();
                game.Dialog.show(6);
                game.Animator.endTransition();
            }
        } else if (GameState.storyStep == 99) {
            if (GameState.currentMap == 65) {
                game.FlagSet.begin(59);
                GameState.storyStep = 100;
                GameState.scrollX = -240 + GameState.centerX;
                // Keeps the right edge of the map at or beyond the screen edge. Example:
                // screenWidth 240 and mapColumns 20 (320 px) give a minimum cameraX of -80, so
                // anchorX 0 yields -240, which is clamped to -80.
                if (GameState.scrollX < GameState.screenWidth - GameState.mapWidth * 16) {
                    GameState.scrollX = GameState.screenWidth - GameState.mapWidth * 16;
                }
                GameState.scrollY = -48 + GameState.centerY;
                if (GameState.scrollY + GameState.mapRows * 16 < GameState.screenHeight - GameState.bottomMargin) {
                    GameState.scrollY = GameState.screenHeight - GameState.mapRows * 16 - GameState.bottomMargin;
                }
                // Focus is derived from the already clamped camera, so it stays 240 px right of
                // and 80 px below the camera origin whatever clamp was applied.
                GameState.focusX = GameState.scrollX + 240;
                GameState.focusY = GameState.scrollY + 80;
                GameState.turnSide = 0;
                game.Animator.beginTransition();
                game.Dialog.show(6);
                game.Animator.endTransition();
            }
        } else if (GameState.storyStep == 100) {
            if (GameState.currentMap == 29 && GameState.questStates[59] >= 1) {
                GameState.storyStep = 101;
                GameState.timer = 10;
                GameState.turnSide = 0;
                game.Animator.beginTransition();
                game.Dialog.show(6);
                game.Animator.endTransition();
            }
        } else if (GameState.storyStep == 101) {
            // Same gate as step 91, but for quest 59: it leads to step 102 and then turns units 0
            // to 2 to direction 0.
            if (GameState.currentMap == 151 && GameState.questProgress[59][0] >= 3) {
                GameState.storyStep = 102;
                game.Animator.beginTransition();
                game.Dialog.show(6);
                game.Animator.endTransition();
                GameState.units[0].direction = 0;
                GameState.units[1].direction = 0;
                GameState.units[2].direction = 0;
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
            if (GameState.currentMap == 11 && GameState.gameMode == 10) {
                // With anchorX 0, any cameraX from 0 down to -312 keeps this branch scrolling; at
                // -320 or below it moves on to the story advance.
                if (GameState.scrollX - GameState.centerX > -320) {
                    shiftScene(-8, 0);
                    // Unit 0 is placed after the shift, so it follows whatever cameraX shiftScene
                    // leaves: with cameraX -100 and cameraY 0 it sits at (220, 80).
                    GameState.units[0].posX = GameState.scrollX + 320;
                    GameState.units[0].posY = GameState.scrollY + 80;
                    GameState.units[0].direction = 1;
                    GameState.units[0].actionState = 0;
                    return true;
                }
                // The final call does not move unit 0; it finishes flag 6, begins 7 and sets
                // direction 1 again after endTransition.
                game.FlagSet.finish(6);
                game.FlagSet.begin(7);
                GameState.storyStep = 6;
                game.Animator.beginTransition();
                game.Dialog.show(6);
                game.Animator.endTransition();
                GameState.units[0].direction = 1;
            }
        } else if (GameState.storyStep == 18) {
            // Also needs progress counter 0 of quest 13 at 3 or more; until then step 18 waits
            // without scrolling.
            if (GameState.currentMap == 11 && GameState.gameMode == 10 && GameState.questProgress[13][0] >= 3) {
                if (GameState.scrollX - GameState.centerX > -240) {
                    shiftScene(-8, 0);
                    GameState.units[8].posX = GameState.scrollX + 272;
                    GameState.units[8].posY = GameState.scrollY + 96;
                    GameState.units[8].direction = 1;
                    GameState.units[9].posX = GameState.scrollX + 208;
                    GameState.units[9].posY = GameState.scrollY + 96;
                    GameState.units[9].direction = 0;
                    // Units whose owner is -1 are skipped; every other unit among the first
                    // unitCount slots gets actionState 0 on each scroll call.
                    for (int i = 0; i < GameState.unitCount; i++) {
                        if (GameState.units[i].owner != -1) {
                            GameState.units[i].actionState = 0;
                        }
                    }
                    return true;
                }
                // Repeated on the final call, so owned units end with actionState 0 even when the
                // limit is already met on the first call and no shift ever ran.
                for (int i = 0; i < GameState.unitCount; i++) {
                    if (GameState.units[i].owner != -1) {
                        GameState.units[i].actionState = 0;
                    }
                }
                GameState.storyStep = 19;
                game.Animator.beginTransition();
                game.Dialog.show(6);
                game.Animator.endTransition();
                GameState.units[8].direction = 1;
                GameState.units[9].direction = 0;
            }
        } else if (GameState.storyStep == 30) {
            if (GameState.currentMap == 29 && GameState.gameMode == 10) {
                if (GameState.scrollX - GameState.centerX > -240) {
                    shiftScene(-8, 0);
                    GameState.units[9].posX = GameState.scrollX + 256;
                    GameState.units[9].posY = GameState.scrollY + 96;
                    GameState.units[9].direction = 1;
                    for (int i = 0; i < GameState.unitCount; i++) {
                        if (GameState.units[i].owner != -1) {
                            GameState.units[i].actionState = 0;
                        }
                    }
                    return true;
                }
                for (int i = 0; i < GameState.unitCount; i++) {
                    if (GameState.units[i].owner != -1) {
                        GameState.units[i].actionState = 0;
                    }
                }
                GameState.storyStep = 31;
                game.Animator.beginTransition();
                game.Dialog.show(6);
                game.Animator.endTransition();
                GameState.units[9].direction = 1;
            }
        } else if (GameState.storyStep == 34) {
            if (GameState.currentMap == 31 && GameState.gameMode == 10) {
                // This branch scrolls the other way: it shifts by +8 while cameraX - anchorX is
                // below -256, so with anchorX 0 a camera at -400 keeps scrolling until it reaches
                // -256 or more.
                if (GameState.scrollX - GameState.centerX < -256) {
                    shiftScene(8, 0);
                    // Three units are placed against the camera on every scroll call, but the
                    // final call only sets their directions, so they stay where the last scroll
                    // call put them.
                    GameState.units[6].posX = GameState.scrollX + 192;
                    GameState.units[6].posY = GameState.scrollY + 96;
                    GameState.units[6].direction = 0;
                    GameState.units[7].posX = GameState.scrollX + 272;
                    GameState.units[7].posY = GameState.scrollY + 64;
                    GameState.units[7].direction = 1;
                    GameState.units[8].posX = GameState.scrollX + 320;
                    GameState.units[8].posY = GameState.scrollY + 128;
                    GameState.units[8].direction = 1;
                    for (int i = 0; i < GameState.unitCount; i++) {
                        if (GameState.units[i].owner != -1) {
                            GameState.units[i].actionState = 0;
                        }
                    }
                    return true;
                }
                for (int i = 0; i < GameState.unitCount; i++) {
                    if (GameState.units[i].owner != -1) {
                        GameState.units[i].actionState = 0;
                    }
                }
                game.FlagSet.finish(21);
                game.FlagSet.begin(22);
                GameState.storyStep = 35;
                game.Animator.beginTransition();
                game.Dialog.show(6);
                game.Animator.endTransition();
                GameState.units[6].direction = 0;
                GameState.units[7].direction = 1;
                GameState.units[8].direction = 1;
            }
        } else if (GameState.storyStep == 36) {
            if (GameState.currentMap == 38 && GameState.gameMode == 10) {
                if (GameState.scrollX - GameState.centerX < -240) {
                    shiftScene(8, 0);
                    GameState.units[9].posX = GameState.scrollX + 240;
                    GameState.units[9].posY = GameState.scrollY + 96;
                    GameState.units[9].direction = 0;
                    for (int i = 0; i < GameState.unitCount; i++) {
                        if (GameState.units[i].owner != -1) {
                            GameState.units[i].actionState = 0;
                        }
                    }
                    return true;
                }
                for (int i = 0; i < GameState.unitCount; i++) {
                    if (GameState.units[i].owner != -1) {
                        GameState.units[i].actionState = 0;
                    }
                }
                GameState.storyStep = 37;
                game.Animator.beginTransition();
                game.Dialog.show(6);
                game.Animator.endTransition();
                GameState.units[9].direction = 0;
            }
        } else if (GameState.storyStep == 51) {
            if (GameState.currentMap == 60 && GameState.gameMode == 10) {
                if (GameState.scrollX - GameState.centerX < -192) {
                    // Shifts 16 per call instead of 8; unit 9 only has its direction set, and its
                    // position is never changed in this branch.
                    shiftScene(16, 0);
                    for (int i = 0; i < GameState.unitCount; i++) {
                        if (GameState.units[i].owner != -1) {
                            GameState.units[i].actionState = 0;
                        }
                    }
                    GameState.units[9].direction = 0;
                    return true;
                }
                for (int i = 0; i < GameState.unitCount; i++) {
                    if (GameState.units[i].owner != -1) {
                        GameState.units[i].actionState = 0;
                    }
                }
                GameState.storyStep = 52;
                game.Animator.beginTransition();
                game.Dialog.show(6);
                game.Animator.endTransition();
                GameState.units[9].direction = 0;
            }
        } else if (GameState.storyStep == 66) {
            if (GameState.currentMap == 115 && GameState.gameMode == 10) {
                if (GameState.scrollX - GameState.centerX < -160) {
                    shiftScene(8, 0);
                    GameState.units[9].posX = GameState.scrollX + 208;
                    GameState.units[9].posY = GameState.scrollY + 64;
                    GameState.units[9].direction = 0;
                    GameState.units[10].posX = GameState.scrollX + 208;
                    GameState.units[10].posY = GameState.scrollY + 128;
                    GameState.units[10].direction = 0;
                    for (int i = 0; i < GameState.unitCount; i++) {
                        if (GameState.units[i].owner != -1) {
                            GameState.units[i].actionState = 0;
                        }
                    }
                    return true;
                }
                for (int i = 0; i < GameState.unitCount; i++) {
                    if (GameState.units[i].owner != -1) {
                        GameState.units[i].actionState = 0;
                    }
                }
                GameState.storyStep = 67;
                game.Animator.beginTransition();
                game.Dialog.show(6);
                game.Animator.endTransition();
                GameState.units[9].direction = 0;
                GameState.units[10].direction = 0;
            }
        } else if (GameState.storyStep == 73) {
            if (GameState.currentMap == 81 && GameState.gameMode == 10) {
                if (GameState.scrollX - GameState.centerX > -320) {
                    shiftScene(-8, 0);
                    GameState.units[0].posX = GameState.scrollX + 288;
                    GameState.units[0].posY = GameState.scrollY + 64;
                    GameState.units[0].direction = 1;
                    GameState.units[1].posX = GameState.scrollX + 288;
                    GameState.units[1].posY = GameState.scrollY + 128;
                    GameState.units[1].direction = 1;
                    for (int i = 0; i < GameState.unitCount; i++) {
                        if (GameState.units[i].owner != -1) {
                            GameState.units[i].actionState = 0;
                        }
                    }
                    return true;
                }
                for (int i = 0; i < GameState.unitCount; i++) {
                    if (GameState.units[i].owner != -1) {
                        GameState.units[i].actionState = 0;
                    }
                }
                GameState.storyStep = 74;
                game.Animator.beginTransition();
                game.Dialog.show(6);
                game.Animator.endTransition();
                GameState.units[0].direction = 1;
                GameState.units[1].direction = 1;
            }
        } else if (GameState.storyStep == 81) {
            if (GameState.currentMap == 141 && GameState.gameMode == 10) {
                // Scrolling stops at whichever comes first: 400 px left of the anchor, or the
                // lowest cameraX the map allows, screenWidth - mapColumns*16 (for example -80 with
                // a 240 px screen and 20 columns).
                if (GameState.scrollX - GameState.centerX > -400 && GameState.scrollX > GameState.screenWidth - GameState.mapWidth * 16) {
                    shiftScene(-16, 0);
                    for (int i = 0; i < GameState.unitCount; i++) {
                        if (GameState.units[i].owner != -1) {
                            GameState.units[i].actionState = 0;
                        }
                    }
                    return true;
                }
                for (int i = 0; i < GameState.unitCount; i++) {
                    if (GameState.units[i].owner != -1) {
                        GameState.units[i].actionState = 0;
                    }
                }
                GameState.storyStep = 82;
                game.Animator.beginTransition();
                game.Dialog.show(6);
                game.Animator.endTransition();
            }
        } else if (GameState.storyStep == 85) {
            // Also needs progress counter 0 of quest 54 at 3 or more before the scroll starts.
            if (GameState.currentMap == 98 && GameState.gameMode == 10 && GameState.questProgress[54][0] >= 3) {
                // Scrolls right until the offset reaches -480 or cameraX reaches 0, whichever
                // comes first.
                if (GameState.scrollX - GameState.centerX < -480 && GameState.scrollX < 0) {
                    shiftScene(8, 0);
                    for (int i = 0; i < GameState.unitCount; i++) {
                        if (GameState.units[i].owner != -1) {
                            GameState.units[i].actionState = 0;
                        }
                    }
                    // Here unit 9 is placed after the actionState reset and placed again on the
                    // final call, so it is at cameraX+464 when the dialog starts.
                    GameState.units[9].posX = GameState.scrollX + 464;
                    GameState.units[9].posY = GameState.scrollY + 96;
                    GameState.units[9].direction = 0;
                    return true;
                }
                for (int i = 0; i < GameState.unitCount; i++) {
                    if (GameState.units[i].owner != -1) {
                        GameState.units[i].actionState = 0;
                    }
                }
                GameState.storyStep = 86;
                game.Animator.beginTransition();
                game.Dialog.show(6);
                game.Animator.endTransition();
                GameState.units[9].posX = GameState.scrollX + 464;
                GameState.units[9].posY = GameState.scrollY + 96;
                GameState.units[9].direction = 0;
            }
        }
        // Reached when no scroll is in progress: no branch matched, its conditions failed, or the
        // story advance just ran.
        return false;
    }
}
