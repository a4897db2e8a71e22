/*
 * Advances one tick of stage flow using the static state in GameState and the helper objects in
 * Assets. First it raises at most one map-specific event flag. On map 120 it then redraws the
 * combat HUD's direction highlight until the cursor hit test returns 1. Next it either hands off
 * to game mode 9 with a scene chosen by map id, or, when no scene applies, handles the pending
 * event selected by eventId. The instance field lastState both gates the reset at the top and
 * holds the section group computed on the eventId 0 path.
 */
package pritalix;

/**
 * Holds only the section-group tracker per instance; all other state it reads and writes sits in
 * static fields of GameState and Assets, so separate instances still act on one shared game state.
 */
public class StageController extends ActionContext {
    public static int pendingTransition;
    /**
     * Negative means the reset at the top of updateGameState applies. It becomes 0..13 only on the
     * eventId 0 path, and case 13 puts it back to -1, so the reset then runs again on the next
     * call.
     */
    int lastState = -1;

    public void updateGameState() {
        int i;

        // First call: reset section and scene state
        if(lastState < 0) {
            // This runs on every call while lastState is negative, not just the first, because
            // only the eventId 0 path below gives lastState a group value.
            GameState.currentSection = 0;
            GameState.resultIndex = -1;
            GameState.sceneReset = true;
            game.animator.reset();
        }
        // Map-specific event flags
        if(GameState.questStates[7] == 3 && GameState.questStates[2] == 0 && GameState.currentMapId == 3) {
            // The checks form a single else-if chain, so at most one flag is triggered per call,
            // and the first match wins. Each branch also needs its target flag to be 0. For
            // example, on map 3 with flag 7 at 3 and flag 2 at 0, flag 2 is triggered; later calls
            // skip this branch once flag 2 is no longer 0.
            game.flagSet.trigger(2);
        } else if(GameState.questStates[1] == 1 && GameState.questStates[5] == 0 && GameState.currentMapId == 4) {
            game.flagSet.trigger(5);
        } else if(GameState.questStates[1] == 1 && GameState.questStates[3] == 0 && GameState.currentMapId == 5) {
            game.flagSet.trigger(3);
        } else if(GameState.questStates[1] == 1 && GameState.questStates[4] == 0 && GameState.currentMapId == 6) {
            game.flagSet.trigger(4);
        } else if(GameState.questStates[17] == 1 && GameState.questStates[18] == 0 && GameState.currentMapId == 15) {
            game.flagSet.trigger(18);
        } else if(GameState.questStates[17] == 1 && GameState.questStates[19] == 0 && GameState.currentMapId == 18) {
            game.flagSet.trigger(19);
        } else if(GameState.questStates[17] == 1 && GameState.questStates[20] == 0 && GameState.currentMapId == 19) {
            game.flagSet.trigger(20);
        } else if(GameState.questStates[24] == 1 && GameState.questStates[60] == 0 && GameState.currentMapId == 27) {
            game.flagSet.trigger(60);
        } else if(GameState.questStates[24] == 1 && GameState.questStates[61] == 0 && GameState.currentMapId == 28) {
            game.flagSet.trigger(61);
        } else if(GameState.questStates[24] == 1 && GameState.questStates[62] == 0 && GameState.currentMapId == 29) {
            game.flagSet.trigger(62);
        } else if(GameState.questStates[31] == 1 && GameState.questStates[33] == 0 && GameState.currentMapId == 32) {
            game.flagSet.trigger(33);
        } else if(GameState.questStates[46] == 1 && GameState.questStates[33] == 3 && GameState.questStates[47] == 0 && GameState.currentMapId == 32) {
            // This is reached on map 32 only when the flag 33 branch above fails. Flag 47
            // therefore needs flag 33 to have reached 3 and flag 46 to be 1.
            game.flagSet.trigger(47);
        } else if(GameState.questStates[31] == 1 && GameState.questStates[32] == 0 && GameState.currentMapId == 33) {
            game.flagSet.trigger(32);
        } else if(GameState.questStates[31] == 1 && GameState.questStates[34] == 0 && GameState.currentMapId == 34) {
            game.flagSet.trigger(34);
        } else if(GameState.questStates[37] == 1 && GameState.questStates[40] == 0 && GameState.currentMapId == 61) {
            // Map 61 runs a staged sequence. Flag 40 needs flag 37, flag 41 needs flag 40 at 3,
            // and flag 48 needs flag 41 at 3 plus flag 45. The same values choose resultIndex 5..8
            // further down.
            game.flagSet.trigger(40);
        } else if(GameState.questStates[40] == 3 && GameState.questStates[41] == 0 && GameState.currentMapId == 61) {
            game.flagSet.trigger(41);
        } else if(GameState.questStates[45] == 1 && GameState.questStates[41] == 3 && GameState.questStates[48] == 0 && GameState.currentMapId == 61) {
            game.flagSet.trigger(48);
        } else if(GameState.questStates[37] == 1 && GameState.questStates[38] == 0 && GameState.currentMapId == 62) {
            game.flagSet.trigger(38);
        } else if(GameState.questStates[37] == 1 && GameState.questStates[39] == 0 && GameState.currentMapId == 63) {
            game.flagSet.trigger(39);
        } else if(GameState.turnCount >= 60 && GameState.questStates[49] == 0 && GameState.currentMapId == 55) {
            // This flag is tied to turns, not to another flag. Once it reaches 3, map 55 qualifies
            // for the sceneType 1 branch below with resultIndex 4.
            game.flagSet.trigger(49);
        }

        // Map 120: poll the cursor hit area until it reports 1
        if(GameState.currentMapId == 120 && GameState.sceneActive == 0) {
            // hitTest with index 0 at the cursor is called again before every pass, and the loop
            // continues until it returns 1. Each pass draws the HUD in mode 1 with a direction
            // taken from the result, then redraws it in mode 0 with the direction cleared to -1.
            for(i = game.collisionChecker.hitTest(0, GameState.cursorX, GameState.cursorY); i != 1; i = game.collisionChecker.hitTest(0, GameState.cursorX, GameState.cursorY)) {
                game.combatHud.setMode(1);
                switch(i) {
                    // Results 2, 3, 4 and 5 select directions 3, 1, 0 and 2. Any other result
                    // leaves selectedDirection at its previous value for the mode 1 draw, which is
                    // -1 after the first pass.
                    case 2: GameState.selectedDirection = 3; break;
                    case 3: GameState.selectedDirection = 1; break;
                    case 4: GameState.selectedDirection = 0; break;
                    case 5: GameState.selectedDirection = 2; break;
                }
                game.combatHud.draw();
                game.combatHud.setMode(0);
                GameState.selectedDirection = -1;
                game.combatHud.draw();
            }
        }

        // Choose scene based on the current map
        if(GameState.currentMapId == 3 || GameState.currentMapId == 15 || GameState.currentMapId == 24 || GameState.currentMapId == 30 || GameState.currentMapId == 59 || GameState.currentMapId == 65 || GameState.currentMapId == 71) {
            // Some maps share an index: 30 and 71 both give 3, and 59 and 65 both give 4.
            if(GameState.currentMapId == 3) GameState.resultIndex = 0; else if(GameState.currentMapId == 15) GameState.resultIndex = 1; else if(GameState.currentMapId == 24) GameState.resultIndex = 2; else if(GameState.currentMapId == 30 || GameState.currentMapId == 71) GameState.resultIndex = 3; else if(GameState.currentMapId == 59 || GameState.currentMapId == 65) GameState.resultIndex = 4;
            // Every scene branch performs the same hand-off: clear eventPending, reset the
            // animator, close the panel and enter gameMode 9. sceneType and sceneId then pick the
            // scene, here 0, with sceneStep restarting at 0.
            GameState.sceneActive = 0; game.animator.reset(); game.panelRenderer.close(); GameState.screenMode = 9;
            GameState.sceneType = 0; GameState.screenId = 0; GameState.menuCursor = 0;
        } else if(GameState.currentMapId == 4 || GameState.currentMapId == 45 || GameState.currentMapId == 16 || GameState.currentMapId == 25 || GameState.currentMapId == 31 || GameState.currentMapId == 60 || GameState.currentMapId == 66 || GameState.currentMapId == 72 || (GameState.currentMapId == 55 && GameState.questStates[49] == 3)) {
            // Map 55 joins this group only after flag 49 reaches 3. Maps 60 and 72 give index 5,
            // so map 60 here and map 59 above yield different indices.
            if(GameState.currentMapId == 4 || GameState.currentMapId == 45) GameState.resultIndex = 0; else if(GameState.currentMapId == 16) GameState.resultIndex = 1; else if(GameState.currentMapId == 25) GameState.resultIndex = 2; else if(GameState.currentMapId == 31 || GameState.currentMapId == 66) GameState.resultIndex = 3; else if(GameState.currentMapId == 60 || GameState.currentMapId == 72) GameState.resultIndex = 5; else if(GameState.currentMapId == 55 && GameState.questStates[49] == 3) GameState.resultIndex = 4;
            GameState.sceneActive = 0; game.animator.reset(); game.panelRenderer.close(); GameState.screenMode = 9;
            GameState.sceneType = 1; GameState.screenId = 1; GameState.menuCursor = 0;
        } else if(GameState.currentMapId == 8 || GameState.currentMapId == 17 || GameState.currentMapId == 26 || GameState.currentMapId == 32 || GameState.currentMapId == 61 || GameState.currentMapId == 67 || GameState.currentMapId == 73) {
            // Map 32 gives 4 when flag 47 is 3 and 3 otherwise. Map 61 takes the highest stage
            // reached: flag 48 at 3 gives 8, otherwise flag 41 at 3 gives 7, otherwise flag 40 at
            // 3 gives 6, otherwise 5.
            if(GameState.currentMapId == 8) GameState.resultIndex = 0; else if(GameState.currentMapId == 17) GameState.resultIndex = 1; else if(GameState.currentMapId == 26) GameState.resultIndex = 2; else if(GameState.currentMapId == 32) { if(GameState.questStates[47]==3) GameState.resultIndex=4; else GameState.resultIndex=3; }
            else if(GameState.currentMapId == 61) { if(GameState.questStates[48]==3) GameState.resultIndex=8; else if(GameState.questStates[41]==3) GameState.resultIndex=7; else if(GameState.questStates[40]==3) GameState.resultIndex=6; else GameState.resultIndex=5; }
            else if(GameState.currentMapId == 67 || GameState.currentMapId == 73) GameState.resultIndex = 5;
            GameState.sceneActive = 0; game.animator.reset(); game.panelRenderer.close(); GameState.screenMode = 9;
            GameState.sceneType = 2; GameState.screenId = 2; GameState.menuCursor = 0;
        } else if((GameState.currentMapId == 19 || GameState.currentMapId == 78) && GameState.sceneActive == 0) {
            // This branch applies only when no event is pending. Unlike the others it leaves
            // sceneType as it was, sets sceneId 49 directly and resets menuState.
            GameState.sceneActive = 0; game.animator.reset(); game.panelRenderer.close(); GameState.screenMode = 9; GameState.screenId = 49; GameState.menuCursor = 0; GameState.menuState = 0;
        } else if(GameState.currentMapId == 9 && GameState.turnCount >= 25 && GameState.rewardTier == 0) {
            // The turn threshold here is lower, but this branch matches only routeChoice 0, so it
            // never overlaps with the branch below that needs route 1, 3 or 5.
            GameState.sceneActive = 0; game.animator.reset(); game.panelRenderer.close(); GameState.screenMode = 9; GameState.sceneType = 4; GameState.screenId = 4; GameState.menuCursor = 0; GameState.bonusIndex = -1;
        } else if(GameState.currentMapId == 9 && GameState.turnCount >= 50 && (GameState.rewardTier == 1 || GameState.rewardTier == 3 || GameState.rewardTier == 5)) {
            // bonusIndex follows 2 × routeChoice + 1. For example, route 3 gives 5.
            GameState.sceneActive = 0; if(GameState.rewardTier == 1) GameState.bonusIndex = 3; else if(GameState.rewardTier == 3) GameState.bonusIndex = 5; else if(GameState.rewardTier == 5) GameState.bonusIndex = 7; else GameState.bonusIndex = -1;
            game.animator.reset(); game.panelRenderer.close(); GameState.screenMode = 9; GameState.sceneType = 5; GameState.screenId = 5; GameState.menuCursor = 0;
        } else {
            // No scene change: handle the pending event
            if(GameState.chapter == 0 && GameState.sceneActive == 1) {
                // Map the current section to its group
                if(GameState.currentSection < 8) lastState = 0; else if(GameState.currentSection < 9) lastState = 1; else if(GameState.currentSection < 13) lastState = 2; else if(GameState.currentSection < 14) lastState = 3; else if(GameState.currentSection < 21) lastState = 4; else if(GameState.currentSection < 27) lastState = 5; else if(GameState.currentSection < 34) lastState = 6; else if(GameState.currentSection < 41) lastState = 7; else if(GameState.currentSection < 42) lastState = 8; else if(GameState.currentSection < 43) lastState = 9; else if(GameState.currentSection < 44) lastState = 10; else if(GameState.currentSection < 57) lastState = 11; else if(GameState.currentSection < 58) lastState = 12; else if(GameState.currentSection < 59) lastState = 13;

                // The chain above maps sections to groups: 0–7→0, 8→1, 9–12→2, 13→3, 14–20→4,
                // 21–26→5, 27–33→6, 34–40→7, 41→8, 42→9, 43→10, 44–56→11, 57→12, 58→13. Sections
                // 59 and above leave lastState unchanged. Each case jumps to the first section
                // after its group. For example, section 30 is in group 6, so currentSection
                // becomes 34.
                switch(lastState) {
                    case 0:
                        // Group 0 restarts the scene without touching the camera.
                        GameState.currentSection = 8; GameState.messageRow = 0; GameState.messageColumn = 0; game.animator.clearScene(); game.animator.startScene(); GameState.sectionReady = 0; GameState.sectionWait = 0; break;
                    case 1:
                        GameState.currentSection = 9; GameState.sectionReady = 0; GameState.sectionWait = 0; GameState.messageRow = 0; GameState.messageColumn = 0;
                        // currentSection has already been set, so a finished camera stops the loop
                        // by clearing running and returns without restarting the scene.
                        if(game.camera.isFinished()) { GameState.running = false; return; }
                        // The camera advances unless the new section has reached sectionCount. In
                        // that case it is finished instead, and the next isFinished check stops
                        // the game.
                        if(GameState.currentSection >= GameState.sectionCount) game.camera.finish(); else game.camera.advance();
                        game.animator.clearScene(); game.animator.startScene(); break;
                    case 2:
                        GameState.currentSection = 13; GameState.messageRow = 0; GameState.messageColumn = 0; game.animator.clearScene(); game.animator.startScene(); GameState.sectionReady = 0; GameState.sectionWait = 0; break;
                    case 3:
                        GameState.currentSection = 14; GameState.sectionReady = 0; GameState.sectionWait = 0; GameState.messageRow = 0; GameState.messageColumn = 0;
                        if(game.camera.isFinished()) { GameState.running = false; return; }
                        if(GameState.currentSection >= GameState.sectionCount) game.camera.finish(); else game.camera.advance();
                        game.animator.clearScene(); game.animator.startScene(); break;
                    case 4:
                        // Cases 4–10 and 13 skip the isFinished check and leave sectionReady and
                        // sectionWait unchanged. That means the next-section block below can still
                        // act in this same call.
                        GameState.currentSection = 21; GameState.messageRow = 0; GameState.messageColumn = 0; if(GameState.currentSection >= GameState.sectionCount) game.camera.finish(); else game.camera.advance(); game.animator.clearScene(); game.animator.startScene(); break;
                    case 5:
                        GameState.currentSection = 27; GameState.messageRow = 0; GameState.messageColumn = 0; if(GameState.currentSection >= GameState.sectionCount) game.camera.finish(); else game.camera.advance(); game.animator.clearScene(); game.animator.startScene(); break;
                    case 6:
                        GameState.currentSection = 34; GameState.messageRow = 0; GameState.messageColumn = 0; if(GameState.currentSection >= GameState.sectionCount) game.camera.finish(); else game.camera.advance(); game.animator.clearScene(); game.animator.startScene(); break;
                    case 7:
                        GameState.currentSection = 41; GameState.messageRow = 0; GameState.messageColumn = 0; if(GameState.currentSection >= GameState.sectionCount) game.camera.finish(); else game.camera.advance(); game.animator.clearScene(); game.animator.startScene(); break;
                    case 8:
                        GameState.currentSection = 42; GameState.messageRow = 0; GameState.messageColumn = 0; if(GameState.currentSection >= GameState.sectionCount) game.camera.finish(); else game.camera.advance(); game.animator.clearScene(); game.animator.startScene(); break;
                    case 9:
                        GameState.currentSection = 43; GameState.messageRow = 0; GameState.messageColumn = 0; if(GameState.currentSection >= GameState.sectionCount) game.camera.finish(); else game.camera.advance(); game.animator.clearScene(); game.animator.startScene(); break;
                    case 10:
                        GameState.currentSection = 44; GameState.messageRow = 0; GameState.messageColumn = 0; if(GameState.currentSection >= GameState.sectionCount) game.camera.finish(); else game.camera.advance(); game.animator.clearScene(); game.animator.startScene(); break;
                    case 11:
                        GameState.currentSection = 57; GameState.messageRow = 0; GameState.messageColumn = 0; game.animator.clearScene(); game.animator.startScene(); GameState.sectionReady = 0; GameState.sectionWait = 0; break;
                    case 12:
                        GameState.currentSection = 58; GameState.messageRow = 0; GameState.messageColumn = 0; game.animator.clearScene(); game.animator.startScene(); GameState.sectionReady = 0; GameState.sectionWait = 0; break;
                    case 13:
                        // Setting lastState to -1 makes the next call run the top reset, which
                        // puts currentSection back to 0.
                        GameState.currentSection = 59; GameState.messageRow = 0; GameState.messageColumn = 0; if(GameState.currentSection >= GameState.sectionCount) game.camera.finish(); else game.camera.advance(); game.animator.clearScene(); game.animator.startScene(); lastState = -1; break;
                }

                // "Next section" command
                if(GameState.comparePrefix(GameState.commandText, "下一节".toCharArray(), 3) == 0) {
                    // This block runs after the group jump in the same call, so it works on the
                    // section just chosen. After cases 0–3, 11 and 12, sectionReady is 0 and this
                    // returns at once.
                    if(GameState.sectionReady == 0) return;
                    // At section 59 the command finishes the camera instead of stepping to section
                    // 60.
                    if(GameState.chapter == 0 && GameState.currentSection == 59) { game.camera.finish(); return; }
                    // The step here is a single section. For example, 20 becomes 21, and then the
                    // camera advances or finishes by comparing 21 with sectionCount.
                    GameState.sectionReady = 0; GameState.sectionWait = 0; GameState.currentSection += 1; GameState.messageRow = 0; GameState.messageColumn = 0;
                    if(game.camera.isFinished()) { GameState.running = false; return; }
                    if(GameState.currentSection >= GameState.sectionCount) game.camera.finish(); else game.camera.advance();
                    game.animator.clearScene(); game.animator.startScene(); return;
                }

            }
            else if(GameState.chapter == 3 && GameState.sceneActive == 1) {
                GameState.sceneActive = 0;
                // The map is reloaded only when it is not already loaded, so a repeat of this
                // event keeps the current view and cursor.
                if(GameState.mapId != 177) {
                    game.collisionChecker.loadMap(177);
                    // This centres the map's total height, rows plus extra rows at 16 px, on the
                    // screen, then shifts by the extra rows, mapOffsetY and the bottom bar. For
                    // example, with 20 rows, 0 extra, a screen height of 240 and 0 offsets: -(320
                    // − 240) / 2 = -40.
                    GameState.scrollX = 0; GameState.viewY = 0 - ((GameState.mapRows + GameState.extraRows) * 16 - GameState.screenHeight) / 2 + GameState.extraRows * 16 + GameState.mapOffsetY - GameState.bottomMargin;
                    GameState.cursorX = GameState.scrollX + 160; GameState.cursorY = GameState.viewY + 80;
                }
                for(i = 0; i < GameState.unitCount; ++i) {
                    // classId -1 is tested first so that the short-circuit never indexes
                    // unitClasses with -1. Active units whose class category is below 10 or
                    // exactly 11 are deactivated.
                    if(GameState.inventory[i].classId != -1 && GameState.inventory[i].active == 1 && (GameState.unitClasses[GameState.inventory[i].classId].category < 10 || GameState.unitClasses[GameState.inventory[i].classId].category == 11)) GameState.inventory[i].active = 0;
                }
                // Shop stock slot 3 is cleared only while the story is before section 21.
                if(GameState.currentSection < 21) GameState.shopStock[3] = 0;
                if(GameState.currentSection < 24) {
                    // This deployment setup applies only before section 24. Note that the loop
                    // below scans partyCount entries, not unitCount.
                    GameState.deployOrder[0] = 0; GameState.deployOrder[2] = -1; GameState.reserveOrder[0] = 0; GameState.reserveOrder[2] = -1;
                    for(i = 0; i < GameState.partyCount; ++i) {
                        // Team 1 class 0 units that are active get effect 0, and inactive team 1
                        // class 58 units get effect 2. Team 2 units of class 0 and 3 claim slots 4
                        // and 6; if several match, the last one scanned keeps the slot.
                        if(GameState.inventory[i].team == 1 && GameState.inventory[i].classId == 0 && GameState.inventory[i].active == 1) game.effects.attach(0, i);
                        else if(GameState.inventory[i].team == 1 && GameState.inventory[i].classId == 58 && GameState.inventory[i].active == 0) game.effects.attach(2, i);
                        else if(GameState.inventory[i].team == 2 && GameState.inventory[i].classId == 0) { GameState.effectLayers[4] = 0; GameState.skillIds[4] = i; }
                        else if(GameState.inventory[i].team == 2 && GameState.inventory[i].classId == 3) { GameState.effectLayers[6] = 0; GameState.skillIds[6] = i; }
                    }
                    // Slots 0 and 5 always receive units 4 and 9 with state 1, whatever the scan
                    // found.
                    GameState.effectLayers[0] = 1; GameState.skillIds[0] = 4; GameState.effectLayers[5] = 1; GameState.skillIds[5] = 9;
                }
                // gameMode is 17 while the HUD opens and dialog 6 is shown, and it becomes 9 only
                // afterwards. Anything these calls read from gameMode therefore sees 17.
                GameState.screenMode = 17; game.combatHud.open(0); game.combatHud.setMode(0); game.dialog.show(6); game.cursor.refresh(); GameState.screenMode = 9; GameState.screenId = 50; GameState.menuState = 6;
            }
            else if(GameState.chapter == 11 && GameState.sceneActive == 1) {
                // The marker is placed relative to the view, 128 px right and 80 px down from its
                // origin.
                GameState.sprites[0].state = -1; GameState.sceneActive = 0; GameState.currentMapId = -1; GameState.selectedUnit = -1; game.enemyStatus.place(0, 8, 15, 1); GameState.units[0].x = GameState.scrollX + 128; GameState.units[0].y = GameState.viewY + 80; game.enemyStatus.place(1, 11, 15, 2); game.enemyStatus.place(2, 8, 15, 3); game.dialog.show(10);
            } else if(GameState.chapter == 44 && GameState.sceneActive == 1) {
                // The view sits 320 px left of and 80 px above the focus, then is clamped so the
                // map's bottom edge cannot rise above the bottom bar. For example, with 10 rows, a
                // screen height of 240 and a bar of 32, a viewY of -100 gives 60 < 208, so viewY
                // becomes 48.
                GameState.sceneActive = 0; GameState.currentMapId = -1; GameState.selectedUnit = -1; if(GameState.mapId != 47) { game.collisionChecker.loadMap(47); GameState.scrollX = -320 + GameState.centerX; GameState.viewY = -80 + GameState.centerY; if(GameState.viewY + GameState.mapRows * 16 < GameState.screenHeight - GameState.bottomMargin) GameState.viewY = GameState.screenHeight - GameState.mapRows * 16 - GameState.bottomMargin; GameState.cursorX = GameState.scrollX + 288; GameState.cursorY = GameState.viewY + 96; game.cursor.refresh(); } GameState.returnMode = 17; game.dialog.show(17);
            } else if(GameState.chapter == 55 && GameState.sceneActive == 1) {
                // This matches the eventId 44 handling, except that sprite 6 is hidden only when
                // the map actually gets reloaded.
                GameState.sceneActive = 0; GameState.currentMapId = -1; GameState.selectedUnit = -1; if(GameState.mapId != 47) { game.collisionChecker.loadMap(47); GameState.scrollX = -320 + GameState.centerX; GameState.viewY = -80 + GameState.centerY; if(GameState.viewY + GameState.mapRows * 16 < GameState.screenHeight - GameState.bottomMargin) GameState.viewY = GameState.screenHeight - GameState.mapRows * 16 - GameState.bottomMargin; GameState.cursorX = GameState.scrollX + 288; GameState.cursorY = GameState.viewY + 96; game.cursor.refresh(); GameState.sprites[6].state = -1; } GameState.returnMode = 17; game.dialog.show(17);
            } else if(GameState.chapter == 59 && GameState.sceneActive == 1) {
                // Here the current map is reloaded through reloadMap instead of loading a fixed
                // map id.
                GameState.sceneActive = 0; GameState.currentMapId = -1; GameState.selectedUnit = -1; game.cursor.refresh(); game.collisionChecker.reloadMap(); game.dialog.show(10);
            } else if(GameState.chapter == 63 && GameState.switches[24] == 1) {
                // This is gated by switch 24, not by eventPending. Moving eventId to 64 keeps it
                // from repeating. The screen is filled black before the fade out, dialog 6 and
                // fade in, and the early return skips nothing because this is the last step.
                game.flagSet.cancel(42); game.flagSet.trigger(43); GameState.chapter = 64; game.dialog.show(17); GameState.scrollX = -240 + GameState.centerX; GameState.viewY = -96 + GameState.centerY; if(GameState.viewY + GameState.mapRows * 16 < GameState.screenHeight - GameState.bottomMargin) GameState.viewY = GameState.screenHeight - GameState.mapRows * 16 - GameState.bottomMargin; GameState.cursorX = GameState.scrollX + 224; GameState.cursorY = GameState.viewY + 112; GameState.fadeLevel = 0; game.cursor.refresh(); GameState.sprites[8].state = 1; GameState.sprites[8].x = GameState.scrollX + 256; GameState.sprites[8].y = GameState.viewY + 112; GameState.sprites[8].visible = 1; GameState.sprites[8].frame = 0; game.cursor.reset(); game.graphics2.setColor(0, 0, 0); game.graphics2.fillRect(0, 0, GameState.screenWidth, GameState.screenHeight, 0); GameState.fadeSpeed = 10; game.animator.fadeOut(); game.dialog.show(6); game.animator.fadeIn(); return;
            } else if(GameState.chapter == 83 && GameState.sceneActive == 1) {
                // eventPending is left set here, so this branch is chosen again on the next call
                // while eventId stays 83.
                game.dialog.skip();
            } else if((GameState.chapter == 96 || GameState.chapter == 103) && GameState.sceneActive == 1) {
                // Besides the vertical clamp, viewX is clamped so the map's right edge cannot move
                // inside the screen's right edge. Sprite 6 is hidden whether or not the map was
                // reloaded.
                if(GameState.mapId != 47) { game.collisionChecker.loadMap(47); GameState.scrollX = -320 + GameState.centerX; if(GameState.scrollX < GameState.screenWidth - GameState.mapWidth * 16) GameState.scrollX = GameState.screenWidth - GameState.mapWidth * 16; GameState.viewY = -64 + GameState.centerY; if(GameState.viewY + GameState.mapRows * 16 < GameState.screenHeight - GameState.bottomMargin) GameState.viewY = GameState.screenHeight - GameState.mapRows * 16 - GameState.bottomMargin; GameState.cursorX = GameState.scrollX + 320; GameState.cursorY = GameState.viewY + 80; game.cursor.refresh(); } GameState.sprites[6].state = -1; GameState.sceneActive = 0; GameState.currentMapId = -1; GameState.selectedUnit = -1; game.dialog.show(15);
            } else {
                // The fallback shows whichever dialog returnMode holds, which may be the 17 left
                // by an earlier eventId 44 or 55 event.
                handleMapEvent(); GameState.sceneActive = 0; GameState.currentMapId = -1; GameState.selectedUnit = -1; game.dialog.show(GameState.returnMode);
            }
        }

    }
}
