/*
 * Drives scripted scene steps and, when a step or a trigger ends, restores the game to the right
 * follow-up state, working only through the shared state and assets fields inherited from
 * StageBase. Each call to tick advances at most one matching step: it returns 1 while the step is
 * still running, 0 when no step matches, and 2 on the call that finishes it, after resetState has
 * run. resetState zeroes sceneStep first, so the finished branch no longer matches on the next
 * tick. It then picks a follow-up by triggerId, then by sceneId, and otherwise falls back to
 * clearSlots and the return screen. Because clearSlots mostly tests sceneActive == 1, it must run
 * before sceneActive is cleared.
 */
package pritalix;

/**
 * Runs scripted scene steps and restores the game state once a scene
 * or a trigger has finished.
 */
public class StageController extends ActionContext {

    /**
     * Branches are tested in order, each keyed on sceneId or triggerId plus sceneStep and
     * sometimes mapId, and the first match returns. Every match returns 1 or 2, so one call never
     * runs two branches.
     */
    public int tick() {
        // Scene 3 on map 189: count the fade timer down
        if ((GameState.chapter == 3) && (GameState.sceneActive == 1)
                && (GameState.sceneStep == 26) && (GameState.mapId == 189)) {
            // The timer is decremented before drawing. Starting from 10, the fill argument goes 3,
            // 2, 1 (timer 9 to 7), then 0 while the timer runs from 6 down to 1, and the step ends
            // on the call that reaches 0.
            GameState.timer--;

            game.graphics2.setColor(0, 0, 0);
            if (GameState.timer > 6) {
                game.graphics2.fillFade(0, 0, GameState.screenWidth,
                        GameState.screenHeight, GameState.timer - 6);
            } else if (GameState.timer <= 0) {
                // Zeroing sceneStep inside resetState is what stops this branch from matching
                // again on the next call.
                resetState();
                return 2;
            } else {
                game.graphics2.fillFade(0, 0, GameState.screenWidth,
                        GameState.screenHeight, 0);
            }
            return 1;
        }

        // Scene 14: walk actor 0 until it is within 3 tiles of the camera edge
        if ((GameState.chapter == 14) && (GameState.sceneActive == 1)
                && (GameState.sceneStep == 8) && (GameState.mapId == 176)) {
            // This is the horizontal pixel offset from the camera divided by 16 with integer
            // division. For example, an offset of 60 gives 3, so the actor keeps walking, while 47
            // gives 2, so it stops. Each call moves the actor 6 pixels left, and an offset under
            // 48, including a negative one, ends the step.
            int iWalked = (GameState.sprites[0].x - GameState.scrollX) / 16;
            if (iWalked >= 3) {
                GameState.sprites[0].walking = 1;
                GameState.sprites[0].direction = 1;
                GameState.sprites[0].x -= 6;
            } else {
                // The actor is hidden before resetState runs, so the state it restores never shows
                // actor 0.
                GameState.sprites[0].status = -1;
                resetState();
                return 2;
            }
            return 1;
        }

        // Scene 22: walk actor 8 sideways, then upwards, then hide it
        if ((GameState.chapter == 22) && (GameState.sceneActive == 1)
                && (GameState.sceneStep == 10) && (GameState.mapId == 0)) {
            // Phase one moves the actor 6 pixels right per call while its tile offset is 13 or
            // less, that is until x - cameraX reaches at least 224. Only then does the vertical
            // check below run.
            int iWalked = (GameState.sprites[8].x - GameState.scrollX) / 16;
            if (iWalked <= 13) {
                GameState.sprites[8].walking = 1;
                GameState.sprites[8].direction = 0;
                GameState.sprites[8].x += 6;
            } else {
                // The same variable now holds the vertical tile offset. Once y - cameraY drops
                // below 80 pixels (5 tiles), the actor is hidden and the step ends; until then it
                // climbs 6 pixels per call. Direction stays 0 in both phases.
                iWalked = (GameState.sprites[8].y - GameState.cameraY) / 16;
                if (iWalked < 5) {
                    GameState.sprites[8].status = -1;
                    resetState();
                    return 2;
                } else {
                    GameState.sprites[8].walking = 1;
                    GameState.sprites[8].direction = 0;
                    GameState.sprites[8].y -= 6;
                }
            }
            return 1;
        }

        // Scene 78 on map 49: fade countdown, hiding unit 9 midway
        if ((GameState.chapter == 78) && (GameState.sceneActive == 1)
                && (GameState.sceneStep == 5) && (GameState.mapId == 49)) {
            // The test comes before the decrement, so unit 9 is hidden on the call that moves the
            // timer from 6 to 5. This is the same call on which the fill argument reaches 0. Note
            // that this touches units, not actors.
            if (GameState.timer == 6) {
                GameState.units[9].status = -1;
            }

            GameState.timer--;
            game.graphics2.setColor(0, 0, 0);
            if (GameState.timer > 6) {
                game.graphics2.fillFade(0, 0, GameState.screenWidth,
                        GameState.screenHeight, GameState.timer - 6);
            } else if (GameState.timer <= 0) {
                resetState();
                return 2;
            } else {
                game.graphics2.fillFade(0, 0, GameState.screenWidth,
                        GameState.screenHeight, 0);
            }
            return 1;
        }

        // Scene 85: fade countdown that ends once the timer drops below 2
        if ((GameState.chapter == 85) && (GameState.sceneActive == 1)
                && (GameState.sceneStep == 24)) {
            // This branch has no map test, so it matches on any map. The fill argument stays 0
            // while the timer is above 6. From 6 down to 2 it is 6 - timer, giving 0, 1, 2, 3 and
            // 4. At a timer of 1 or below the step ends. From 10, this gives three calls at 0,
            // then the ramp, then the finish.
            GameState.timer--;

            game.graphics2.setColor(0, 0, 0);
            if (GameState.timer > 6) {
                game.graphics2.fillFade(0, 0, GameState.screenWidth,
                        GameState.screenHeight, 0);
            } else if ((GameState.timer >= 2) && (GameState.timer <= 6)) {
                game.graphics2.fillFade(0, 0, GameState.screenWidth,
                        GameState.screenHeight, 4 - (GameState.timer - 2));
            } else {
                resetState();
                return 2;
            }
            return 1;
        }

        // Trigger 120: pick the cursor facing from the zone under the cursor
        if ((GameState.currentMapId == 120) && (GameState.sceneActive == 0)
                && (GameState.sceneStep == 1)) {
            // Unlike the scene branches, this one requires sceneActive == 0. A zone result of 1
            // sets HUD mode 0 and ends the trigger. Results 2 to 5 set HUD mode 1 and map to
            // facings 3, 1, 0 and 2. Any other result also sets mode 1 but leaves cursorFacing
            // unchanged, and the step keeps running.
            int iZoneResult = game.collisionChecker.checkZone(
                    0, GameState.cursorX, GameState.cursorY);
            if (iZoneResult == 1) {
                game.combatHud.setMode(0);
                resetState();
                return 2;
            } else {
                game.combatHud.setMode(1);
                switch (iZoneResult) {
                    case 2:
                        GameState.cursorFacing = 3;
                        return 1;
                    case 3:
                        GameState.cursorFacing = 1;
                        return 1;
                    case 4:
                        GameState.cursorFacing = 0;
                        return 1;
                    case 5:
                        GameState.cursorFacing = 2;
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
        GameState.sceneStep = 0;

        GameState.listIndex = -1;
        GameState.redrawNeeded = true;
        game.animator.stopAll();
        // First menu group: these triggers lead to menu kind and screen 0, each with its own list
        // index.
        if ((GameState.currentMapId == 3) || (GameState.currentMapId == 15)
                || (GameState.currentMapId == 24) || (GameState.currentMapId == 30)
                || (GameState.currentMapId == 59) || (GameState.currentMapId == 65)
                || (GameState.currentMapId == 71)) {

        // Triggers 30 and 71 share index 3, and triggers 59 and 65 share index 4.
        if (GameState.currentMapId == 3) {
            GameState.listIndex = 0;
        } else if (GameState.currentMapId == 15) {
            GameState.listIndex = 1;
        } else if (GameState.currentMapId == 24) {
            GameState.listIndex = 2;
        } else if ((GameState.currentMapId == 30) || (GameState.currentMapId == 71)) {
            GameState.listIndex = 3;
        } else if ((GameState.currentMapId == 59) || (GameState.currentMapId == 65)) {
            GameState.listIndex = 4;
        }

            // This is the common exit into gameMode 9 with the menu cursor at its first entry. The
            // animations stopped earlier are stopped again here.
            GameState.sceneActive = 0;
            game.animator.stopAll();
            game.panelRenderer.reset();
            GameState.screenMode = 9;
            GameState.sceneType = 0;
            GameState.screenId = 0;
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
            GameState.listIndex = 0;
        } else if (GameState.currentMapId == 16) {
            GameState.listIndex = 1;
        } else if (GameState.currentMapId == 25) {
            GameState.listIndex = 2;
        } else if ((GameState.currentMapId == 31) || (GameState.currentMapId == 66)) {
            GameState.listIndex = 3;
        } else if ((GameState.currentMapId == 60) || (GameState.currentMapId == 72)) {
            GameState.listIndex = 5;
        } else if ((GameState.currentMapId == 55)
                && (GameState.questStates[49] == 3)) {
            GameState.listIndex = 4;
        }

            GameState.sceneActive = 0;
            game.animator.stopAll();
            game.panelRenderer.reset();
            GameState.screenMode = 9;
            GameState.sceneType = 1;
            GameState.screenId = 1;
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
            GameState.listIndex = 0;
        } else if (GameState.currentMapId == 17) {
            GameState.listIndex = 1;
        } else if (GameState.currentMapId == 26) {
            GameState.listIndex = 2;
        } else if (GameState.currentMapId == 32) {
            if (GameState.questStates[47] == 3) {
                GameState.listIndex = 4;
            } else {
                GameState.listIndex = 3;
            }
        } else if (GameState.currentMapId == 61) {
            if (GameState.questStates[48] == 3) {
                GameState.listIndex = 8;
            } else if (GameState.questStates[41] == 3) {
                GameState.listIndex = 7;
            } else if (GameState.questStates[40] == 3) {
                GameState.listIndex = 6;
            } else {
                GameState.listIndex = 5;
            }
        } else if ((GameState.currentMapId == 67)
                || (GameState.currentMapId == 73)) {
            GameState.listIndex = 5;
        }

            GameState.sceneActive = 0;
            game.animator.stopAll();
            game.panelRenderer.reset();
            GameState.screenMode = 9;
            GameState.sceneType = 2;
            GameState.screenId = 2;
            GameState.menuCursor = 0;
        } else if (((GameState.currentMapId == 19)
                || (GameState.currentMapId == 78)) && (GameState.sceneActive == 0)) {

            // Triggers 19 and 78 only match when sceneActive is already 0. They open screen 49 on
            // page 0 and leave menuKind as it was and listIndex at -1.
            GameState.sceneActive = 0;
            game.animator.stopAll();
            game.panelRenderer.reset();
            GameState.screenMode = 9;
            GameState.screenId = 49;
            GameState.menuCursor = 0;
            GameState.menuState = 0;
        } else if ((GameState.currentMapId == 9) && (GameState.turnCount >= 25)
                && (GameState.rewardTier == 0)) {

            // Trigger 9 needs at least 25 points with rewardTier 0 to reach menu 4 with no preset
            // choice. With 30 points and tier 1, neither trigger-9 branch matches, and the scene
            // tests decide instead.
            GameState.sceneActive = 0;
            game.animator.stopAll();
            game.panelRenderer.reset();
            GameState.screenMode = 9;
            GameState.sceneType = 4;
            GameState.screenId = 4;
            GameState.menuCursor = 0;
            GameState.presetChoice = -1;
        } else if ((GameState.currentMapId == 9) && (GameState.turnCount >= 50)
                && ((GameState.rewardTier == 1)
                        || (GameState.rewardTier == 3) || (GameState.rewardTier == 5))) {

            // With 50 or more points, tiers 1, 3 and 5 preselect tier + 1, giving 2, 4 or 6.
            GameState.sceneActive = 0;
            if (GameState.rewardTier == 1) {
                GameState.presetChoice = 2;
            } else if (GameState.rewardTier == 3) {
                GameState.presetChoice = 4;
            } else if (GameState.rewardTier == 5) {
                GameState.presetChoice = 6;
            } else {
                GameState.presetChoice = -1;
            }
            game.animator.stopAll();
            game.panelRenderer.reset();
            GameState.screenMode = 9;
            GameState.sceneType = 5;
            GameState.screenId = 5;
            GameState.menuCursor = 0;
        } else if ((GameState.chapter == 0)
                && (GameState.sceneActive == 1)) {

            // Scene 0 moves on to scene 1 in field mode and loads map 0. sceneActive is cleared
            // here rather than in the fallback.
            GameState.fieldMode = 1;
            GameState.sceneActive = 0;
            GameState.chapter = 1;
            game.flagSet.set(0);
            game.collisionChecker.loadMap(0);
            game.dialog.show(17);

            GameState.scrollX = 0;
            // The camera is placed so the bottom of the map, mapRows * 16 pixels tall, sits
            // bottomMargin above the screen bottom. For example, a height of 320 with 15 rows and
            // a margin of 16 gives 320 - 240 - 16 = 64.
            GameState.cameraY = GameState.screenHeight - (GameState.mapRows * 16) - GameState.bottomMargin;
            GameState.cursorX = GameState.scrollX + 128;
            GameState.cursorY = GameState.cameraY + 144 + 8;
            // Dialog 6 is shown between pause and resume, so the animator is held for exactly that
            // call.
            game.animator.pause();
            game.dialog.show(6);
            game.animator.resume();
            game.cursor.refresh();
        } else if ((GameState.chapter == 3)
                && (GameState.sceneActive == 1)) {

            // Map 177 is loaded and the camera reset only when the player is not already on it, so
            // an existing view on that map is kept.
            GameState.sceneActive = 0;
            if (GameState.mapId != 177) {
                game.collisionChecker.loadMap(177);
                GameState.scrollX = 0;
                // The map plus its header rows is centred vertically, then shifted by the header
                // height, topOffset and bottomMargin, using integer division. For example, 20
                // rows, 2 header rows, a height of 320, an offset of 0 and a margin of 16 give
                // -(352 - 320) / 2 + 32 - 16 = 0.
                GameState.cameraY = 0 - (((GameState.mapRows + GameState.extraRows) * 16)
                        - GameState.screenHeight) / 2 + (GameState.extraRows * 16) + GameState.topOffset - GameState.bottomMargin;
                GameState.cursorX = GameState.scrollX + 160;
                GameState.cursorY = GameState.cameraY + 80;
            }
            // The HUD mode, cursor refresh and switch to screen 50, page 6 run whether or not the
            // map was reloaded.
            game.combatHud.setMode(0);
            game.cursor.refresh();
            GameState.screenMode = 9;
            GameState.screenId = 50;
            GameState.menuState = 6;
        } else if ((GameState.chapter == 11)
                && (GameState.sceneActive == 1)) {

            // Scene 11 hides actor 0 and clears the trigger. Unit 0 is then placed 128 pixels
            // right of and 80 pixels below the camera, between the enemyStatus.place calls.
            GameState.sprites[0].status = -1;
            GameState.sceneActive = 0;
            GameState.currentMapId = -1;
            GameState.selectedUnit = -1;
            game.enemyStatus.place(0, 8, 15, 1);
            GameState.units[0].x = GameState.scrollX + 128;
            GameState.units[0].y = GameState.cameraY + 80;
            game.enemyStatus.place(1, 11, 15, 2);
            game.enemyStatus.place(2, 8, 15, 3);
            game.dialog.show(10);
        } else if ((GameState.chapter == 59)
                && (GameState.sceneActive == 1)) {

            // Scene 59 ends without a map change. It clears the trigger, refreshes the cursor and
            // drops collision events before showing dialog 10.
            GameState.sceneActive = 0;
            GameState.currentMapId = -1;
            GameState.selectedUnit = -1;
            game.cursor.refresh();
            game.collisionChecker.clearEvents();
            game.dialog.show(10);
        } else if ((GameState.chapter == 63)
                && (GameState.eventFlags[24] == 1)) {

            // This branch is selected by eventFlags[24] rather than by sceneActive, and it leaves
            // sceneActive as it was while switching sceneId from 63 to 64.
            game.flagSet.clear(42);
            game.flagSet.set(43);
            GameState.chapter = 64;
            game.dialog.show(17);

            // The camera starts 15 tiles left of and 6 tiles above the anchor. If the map bottom
            // would then sit above screenHeight - bottomMargin, cameraY is pinned so the bottom
            // lines up with that edge.
            GameState.scrollX = (-(15 * 16)) + GameState.centerX;
            GameState.cameraY = (-(6 * 16)) + GameState.centerY;
            if ((GameState.cameraY + GameState.mapRows * 16) < (GameState.screenHeight - GameState.bottomMargin)) {
                GameState.cameraY = GameState.screenHeight - GameState.mapRows * 16 - GameState.bottomMargin;
            }
            GameState.cursorX = GameState.scrollX + 224;
            GameState.cursorY = GameState.cameraY + (7 * 16);
            GameState.flip = 0;
            game.cursor.refresh();

            GameState.sprites[8].status = 1;
            // Actor 8 is placed 32 pixels right of the cursor on the same row, facing direction 1
            // and standing still, and the cursor is set to follow an actor.
            GameState.sprites[8].x = GameState.scrollX + 256;
            GameState.sprites[8].y = GameState.cameraY + (7 * 16);
            GameState.sprites[8].direction = 1;
            GameState.sprites[8].walking = 0;
            game.cursor.followActor();

            game.graphics2.setColor(0, 0, 0);
            game.graphics2.fillFade(0, 0, GameState.screenWidth,
                    GameState.screenHeight, 0);
            // The fill is drawn at argument 0 and the timer is primed at 10, ready for a later
            // countdown.
            GameState.timer = 10;

            game.animator.pause();
            game.dialog.show(6);
            game.animator.resume();
        } else if ((GameState.chapter == 83)
                && (GameState.sceneActive == 1)) {

            // Scene 83 becomes 84 on map 82 and, unlike scene 63, keeps scrollMode 1.
            game.collisionChecker.loadMap(82);
            game.flagSet.set(53);
            GameState.chapter = 84;
            game.dialog.show(17);

            GameState.scrollX = (-(30 * 16)) + GameState.centerX;
            // Besides the bottom clamp, the camera is clamped horizontally so the map's right edge
            // never moves left of the screen's right edge. For example, a width of 240 with 40
            // columns gives a minimum of -400, so an anchorX of 0, which yields -480, is raised to
            // -400.
            if (GameState.scrollX < (GameState.screenWidth - GameState.mapWidth * 16)) {
                GameState.scrollX = GameState.screenWidth - GameState.mapWidth * 16;
            }
            GameState.cameraY = (-(4 * 16)) + GameState.centerY;
            if ((GameState.cameraY + GameState.mapRows * 16) < (GameState.screenHeight - GameState.bottomMargin)) {
                GameState.cameraY = GameState.screenHeight - GameState.mapRows * 16 - GameState.bottomMargin;
            }
            GameState.cursorX = GameState.scrollX + 480;
            GameState.cursorY = GameState.cameraY + (6 * 16);
            GameState.flip = 1;
            game.cursor.refresh();

            game.graphics2.setColor(0, 0, 0);
            game.graphics2.fillFade(0, 0, GameState.screenWidth,
                    GameState.screenHeight, 0);
            GameState.timer = 10;

            game.animator.pause();
            game.dialog.show(6);
            game.animator.resume();
        } else if (((GameState.chapter == 96)
                || (GameState.chapter == 103)) && (GameState.sceneActive == 1)) {

            // Scenes 96 and 103 share one ending: they clear the trigger, hide actor 6 and show
            // dialog 15.
            GameState.sceneActive = 0;
            GameState.currentMapId = -1;
            GameState.selectedUnit = -1;
            GameState.sprites[6].status = -1;
            game.dialog.show(15);
        } else {

            // clearSlots runs before sceneActive is cleared because nearly all of its branches
            // require sceneActive == 1. Reversing these two lines would skip the clean-up. The
            // dialog then returns to state.returnScreen.
            clearSlots();
            GameState.sceneActive = 0;
            GameState.currentMapId = -1;
            GameState.selectedUnit = -1;
            game.dialog.show(GameState.returnScreen);
        }
    }

    /**
     * At most one branch runs per call, chosen by sceneId, and unlisted ids change nothing. In
     * resetState it is reached only from the fallback. A status of -1 is the value this class uses
     * to hide actors and units.
     */
    public void clearSlots() {
        // Hide the actors and clear the events left over by the finished scene
        if ((GameState.chapter == 10)
                && (GameState.sceneActive == 1)) {
            GameState.sprites[8].status = -1;
        } else if ((GameState.chapter == 17)
                && (GameState.sceneActive == 1)) {
            GameState.sprites[8].status = -1;
        } else if ((GameState.chapter == 19)
                && (GameState.mapId == 11)
                && (GameState.sceneActive == 1)) {
            // Scenes 19, 31 and 82 also require a specific mapId, so their events are cleared only
            // on that map.
            game.collisionChecker.clearEvents();
        } else if ((GameState.chapter == 26)
                && (GameState.sceneActive == 1)) {
            GameState.sprites[7].status = -1;
        } else if ((GameState.chapter == 27)
                && (GameState.sceneActive == 1)) {
            GameState.sprites[3].status = -1;
        } else if ((GameState.chapter == 28)
                && (GameState.sceneActive == 1)) {
            GameState.sprites[7].status = -1;
        } else if ((GameState.chapter == 30)
                && (GameState.sceneActive == 1)) {
            GameState.sprites[7].status = -1;
        } else if ((GameState.chapter == 31)
                && (GameState.mapId == 29)
                && (GameState.sceneActive == 1)) {
            game.collisionChecker.clearEvents();
        } else if ((GameState.chapter == 33)
                && (GameState.sceneActive == 1)) {
            GameState.sprites[8].status = -1;
            GameState.sprites[9].status = -1;
        } else if ((GameState.chapter == 34)
                && (GameState.sceneActive == 1)) {
            GameState.sprites[7].status = -1;
        } else if ((GameState.chapter == 35)
                && (GameState.sceneActive == 1)) {
            GameState.sprites[1].status = -1;
            game.collisionChecker.clearEvents();
        } else if ((GameState.chapter == 36)
                && (GameState.sceneActive == 1)) {
            GameState.sprites[0].status = -1;
            GameState.sprites[1].status = -1;
        } else if ((GameState.chapter == 37)
                && (GameState.sceneActive == 1)) {
            game.collisionChecker.clearEvents();
        } else if ((GameState.chapter == 39)
                && (GameState.sceneActive == 1)) {
            GameState.sprites[8].status = -1;
            GameState.sprites[9].status = -1;
        } else if ((GameState.chapter == 40)
                && (GameState.sceneActive == 1)) {
            GameState.sprites[0].status = -1;
            GameState.sprites[1].status = -1;
        } else if ((GameState.chapter == 42)
                && (GameState.sceneActive == 1)) {
            GameState.sprites[9].status = -1;
        } else if ((GameState.chapter == 50)
                && (GameState.sceneActive == 1)) {
            GameState.sprites[5].status = -1;
        } else if ((GameState.chapter == 52)
                && (GameState.sceneActive == 1)) {
            GameState.sprites[0].status = -1;
            game.collisionChecker.clearEvents();
        } else if ((GameState.chapter == 53)
                && (GameState.sceneActive == 1)) {
            // Scene 53 also clears enemyStatus before hiding actor 0.
            game.enemyStatus.clear();
            GameState.sprites[0].status = -1;
        } else if ((GameState.chapter == 54)
                && (GameState.sceneActive == 1)) {
            GameState.sprites[3].status = -1;
        } else if ((GameState.chapter == 55)
                && (GameState.sceneActive == 1)) {
            GameState.sprites[6].status = -1;
        } else if ((GameState.chapter == 56)
                && (GameState.sceneActive == 1)) {
            GameState.sprites[6].status = -1;
        } else if ((GameState.chapter == 60)
                && (GameState.sceneActive == 1)) {
            GameState.sprites[6].status = -1;
        } else if ((GameState.chapter == 62)
                && (GameState.sceneActive == 1)) {
            GameState.sprites[8].status = -1;
        } else if ((GameState.chapter == 63)
                && (GameState.sceneActive == 1)) {
            GameState.sprites[8].status = -1;
            GameState.sprites[9].status = -1;
        } else if ((GameState.chapter == 64)
                && (GameState.sceneActive == 1)) {
            GameState.sprites[8].status = -1;
            GameState.sprites[9].status = -1;
        } else if ((GameState.chapter == 66)
                && (GameState.sceneActive == 1)) {

            // Scene 66 reloads map 107 and repositions the view as resetState does: 10 tiles left
            // of and 6 tiles above the anchor with the bottom clamp, and the cursor at 160, 112
            // from the camera.
            game.collisionChecker.loadMap(107);
            GameState.scrollX = (-(10 * 16)) + GameState.centerX;
            GameState.cameraY = (-(6 * 16)) + GameState.centerY;
            if ((GameState.cameraY + GameState.mapRows * 16) < (GameState.screenHeight - GameState.bottomMargin)) {
                GameState.cameraY = GameState.screenHeight - GameState.mapRows * 16 - GameState.bottomMargin;
            }
            GameState.cursorX = GameState.scrollX + 160;
            GameState.cursorY = GameState.cameraY + (7 * 16);
            GameState.flip = 0;
            game.cursor.refresh();
            GameState.sprites[0].status = -1;
        } else if ((GameState.chapter == 67)
                && (GameState.sceneActive == 1)) {
            game.collisionChecker.clearEvents();
        } else if ((GameState.chapter == 69)
                && (GameState.sceneActive == 1)) {
            GameState.sprites[8].status = -1;
        } else if ((GameState.chapter == 71)
                && (GameState.sceneActive == 1)) {
            game.collisionChecker.clearEvents();
        } else if ((GameState.chapter == 72)
                && (GameState.sceneActive == 1)) {
            GameState.sprites[6].status = -1;
            // Actor 6 is hidden whether or not the map changes. Map 47 is loaded only when not
            // already current, and actor 6's status is set to -1 again after that reload.
            if (GameState.mapId != 47) {

                game.collisionChecker.loadMap(47);
                GameState.scrollX = (-(20 * 16)) + GameState.centerX;
                GameState.cameraY = (-(5 * 16)) + GameState.centerY;
                if ((GameState.cameraY + GameState.mapRows * 16) < (GameState.screenHeight - GameState.bottomMargin)) {
                    GameState.cameraY = GameState.screenHeight - GameState.mapRows * 16 - GameState.bottomMargin;
                }
                // This places the cursor at tile column 18, row 6 relative to the camera, which is
                // 288, 96 in pixels.
                GameState.cursorX = GameState.scrollX + (18 * 16);
                GameState.cursorY = GameState.cameraY + (6 * 16);
                GameState.flip = 0;
                game.cursor.refresh();

                GameState.sprites[6].status = -1;
            }
        } else if ((GameState.chapter == 73)
                && (GameState.sceneActive == 1)) {
            GameState.sprites[0].status = -1;
        } else if ((GameState.chapter == 74)
                && (GameState.sceneActive == 1)) {
            GameState.sprites[0].status = -1;
        } else if ((GameState.chapter == 75)
                && (GameState.sceneActive == 1)) {
            GameState.sprites[0].status = -1;
            // Scene 75 refreshes the cursor after hiding actor 0, as scene 85 does below without
            // hiding anyone.
            game.cursor.refresh();
        } else if ((GameState.chapter == 78)
                && (GameState.sceneActive == 1)) {
            // This clears the same units[9] slot that tick's scene 78 fade hides once its timer
            // reaches 6.
            GameState.units[9].status = -1;
        } else if ((GameState.chapter == 82)
                && (GameState.mapId == 141)
                && (GameState.sceneActive == 1)) {
            game.collisionChecker.clearEvents();
        } else if ((GameState.chapter == 85)
                && (GameState.sceneActive == 1)) {
            game.cursor.refresh();
        } else if ((GameState.chapter == 90)
                && (GameState.sceneActive == 1)) {
            GameState.sprites[6].status = -1;
        } else if ((GameState.chapter == 91)
                && (GameState.sceneActive == 1)) {
            GameState.sprites[0].status = -1;
        } else if ((GameState.chapter == 92)
                && (GameState.sceneActive == 1)) {
            GameState.sprites[0].status = -1;
        } else if ((GameState.chapter == 93)
                && (GameState.sceneActive == 1)) {
            GameState.sprites[0].status = -1;
        } else if ((GameState.chapter == 94)
                && (GameState.sceneActive == 1)) {
            GameState.sprites[0].status = -1;
            // Scenes 94 to 102, except 96, release the cursor after hiding their actors. Scenes 95
            // and 98 also drop collision events.
            game.cursor.release();
        } else if ((GameState.chapter == 95)
                && (GameState.sceneActive == 1)) {
            GameState.sprites[0].status = -1;
            GameState.sprites[1].status = -1;
            game.cursor.release();
            game.collisionChecker.clearEvents();
        } else if ((GameState.chapter == 97)
                && (GameState.sceneActive == 1)) {
            GameState.sprites[0].status = -1;
            game.cursor.release();
        } else if ((GameState.chapter == 98)
                && (GameState.sceneActive == 1)) {
            GameState.sprites[0].status = -1;
            game.cursor.release();
            game.collisionChecker.clearEvents();
        } else if ((GameState.chapter == 99)
                && (GameState.sceneActive == 1)) {
            GameState.sprites[0].status = -1;
            GameState.sprites[1].status = -1;
            game.cursor.release();
        } else if ((GameState.chapter == 100)
                && (GameState.sceneActive == 1)) {
            GameState.sprites[0].status = -1;
            GameState.sprites[1].status = -1;
            game.cursor.release();
        } else if ((GameState.chapter == 101)
                && (GameState.sceneActive == 1)) {
            GameState.sprites[0].status = -1;
            GameState.sprites[1].status = -1;
            game.cursor.release();
        } else if ((GameState.chapter == 102)
                && (GameState.sceneActive == 1)) {
            GameState.sprites[0].status = -1;
            GameState.sprites[1].status = -1;
            game.cursor.release();
        }
    }
}
