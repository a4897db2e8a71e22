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
public class StageController extends StageBase {

    /**
     * Branches are tested in order, each keyed on sceneId or triggerId plus sceneStep and
     * sometimes mapId, and the first match returns. Every match returns 1 or 2, so one call never
     * runs two branches.
     */
    public int tick() {
        // Scene 3 on map 189: count the fade timer down
        if ((state.sceneId == 3) && (state.sceneActive == 1)
                && (state.sceneStep == 26) && (state.mapId == 189)) {
            // The timer is decremented before drawing. Starting from 10, the fill argument goes 3,
            // 2, 1 (timer 9 to 7), then 0 while the timer runs from 6 down to 1, and the step ends
            // on the call that reaches 0.
            state.fadeTimer--;

            assets.graphics2.setColor(0, 0, 0);
            if (state.fadeTimer > 6) {
                assets.graphics2.fillFade(0, 0, state.screenWidth,
                        state.screenHeight, state.fadeTimer - 6);
            } else if (state.fadeTimer <= 0) {
                // Zeroing sceneStep inside resetState is what stops this branch from matching
                // again on the next call.
                resetState();
                return 2;
            } else {
                assets.graphics2.fillFade(0, 0, state.screenWidth,
                        state.screenHeight, 0);
            }
            return 1;
        }

        // Scene 14: walk actor 0 until it is within 3 tiles of the camera edge
        if ((state.sceneId == 14) && (state.sceneActive == 1)
                && (state.sceneStep == 8) && (state.mapId == 176)) {
            // This is the horizontal pixel offset from the camera divided by 16 with integer
            // division. For example, an offset of 60 gives 3, so the actor keeps walking, while 47
            // gives 2, so it stops. Each call moves the actor 6 pixels left, and an offset under
            // 48, including a negative one, ends the step.
            int iWalked = (state.actors[0].x - state.cameraX) / 16;
            if (iWalked >= 3) {
                state.actors[0].walking = 1;
                state.actors[0].direction = 1;
                state.actors[0].x -= 6;
            } else {
                // The actor is hidden before resetState runs, so the state it restores never shows
                // actor 0.
                state.actors[0].status = -1;
                resetState();
                return 2;
            }
            return 1;
        }

        // Scene 22: walk actor 8 sideways, then upwards, then hide it
        if ((state.sceneId == 22) && (state.sceneActive == 1)
                && (state.sceneStep == 10) && (state.mapId == 0)) {
            // Phase one moves the actor 6 pixels right per call while its tile offset is 13 or
            // less, that is until x - cameraX reaches at least 224. Only then does the vertical
            // check below run.
            int iWalked = (state.actors[8].x - state.cameraX) / 16;
            if (iWalked <= 13) {
                state.actors[8].walking = 1;
                state.actors[8].direction = 0;
                state.actors[8].x += 6;
            } else {
                // The same variable now holds the vertical tile offset. Once y - cameraY drops
                // below 80 pixels (5 tiles), the actor is hidden and the step ends; until then it
                // climbs 6 pixels per call. Direction stays 0 in both phases.
                iWalked = (state.actors[8].y - state.cameraY) / 16;
                if (iWalked < 5) {
                    state.actors[8].status = -1;
                    resetState();
                    return 2;
                } else {
                    state.actors[8].walking = 1;
                    state.actors[8].direction = 0;
                    state.actors[8].y -= 6;
                }
            }
            return 1;
        }

        // Scene 78 on map 49: fade countdown, hiding unit 9 midway
        if ((state.sceneId == 78) && (state.sceneActive == 1)
                && (state.sceneStep == 5) && (state.mapId == 49)) {
            // The test comes before the decrement, so unit 9 is hidden on the call that moves the
            // timer from 6 to 5. This is the same call on which the fill argument reaches 0. Note
            // that this touches units, not actors.
            if (state.fadeTimer == 6) {
                state.units[9].status = -1;
            }

            state.fadeTimer--;
            assets.graphics2.setColor(0, 0, 0);
            if (state.fadeTimer > 6) {
                assets.graphics2.fillFade(0, 0, state.screenWidth,
                        state.screenHeight, state.fadeTimer - 6);
            } else if (state.fadeTimer <= 0) {
                resetState();
                return 2;
            } else {
                assets.graphics2.fillFade(0, 0, state.screenWidth,
                        state.screenHeight, 0);
            }
            return 1;
        }

        // Scene 85: fade countdown that ends once the timer drops below 2
        if ((state.sceneId == 85) && (state.sceneActive == 1)
                && (state.sceneStep == 24)) {
            // This branch has no map test, so it matches on any map. The fill argument stays 0
            // while the timer is above 6. From 6 down to 2 it is 6 - timer, giving 0, 1, 2, 3 and
            // 4. At a timer of 1 or below the step ends. From 10, this gives three calls at 0,
            // then the ramp, then the finish.
            state.fadeTimer--;

            assets.graphics2.setColor(0, 0, 0);
            if (state.fadeTimer > 6) {
                assets.graphics2.fillFade(0, 0, state.screenWidth,
                        state.screenHeight, 0);
            } else if ((state.fadeTimer >= 2) && (state.fadeTimer <= 6)) {
                assets.graphics2.fillFade(0, 0, state.screenWidth,
                        state.screenHeight, 4 - (state.fadeTimer - 2));
            } else {
                resetState();
                return 2;
            }
            return 1;
        }

        // Trigger 120: pick the cursor facing from the zone under the cursor
        if ((state.triggerId == 120) && (state.sceneActive == 0)
                && (state.sceneStep == 1)) {
            // Unlike the scene branches, this one requires sceneActive == 0. A zone result of 1
            // sets HUD mode 0 and ends the trigger. Results 2 to 5 set HUD mode 1 and map to
            // facings 3, 1, 0 and 2. Any other result also sets mode 1 but leaves cursorFacing
            // unchanged, and the step keeps running.
            int iZoneResult = assets.collisionChecker.checkZone(
                    0, state.cursorX, state.cursorY);
            if (iZoneResult == 1) {
                assets.combatHud.setMode(0);
                resetState();
                return 2;
            } else {
                assets.combatHud.setMode(1);
                switch (iZoneResult) {
                    case 2:
                        state.cursorFacing = 3;
                        return 1;
                    case 3:
                        state.cursorFacing = 1;
                        return 1;
                    case 4:
                        state.cursorFacing = 0;
                        return 1;
                    case 5:
                        state.cursorFacing = 2;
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
        state.sceneStep = 0;

        state.listIndex = -1;
        state.redrawNeeded = true;
        assets.animator.stopAll();
        // First menu group: these triggers lead to menu kind and screen 0, each with its own list
        // index.
        if ((state.triggerId == 3) || (state.triggerId == 15)
                || (state.triggerId == 24) || (state.triggerId == 30)
                || (state.triggerId == 59) || (state.triggerId == 65)
                || (state.triggerId == 71)) {

        // Triggers 30 and 71 share index 3, and triggers 59 and 65 share index 4.
        if (state.triggerId == 3) {
            state.listIndex = 0;
        } else if (state.triggerId == 15) {
            state.listIndex = 1;
        } else if (state.triggerId == 24) {
            state.listIndex = 2;
        } else if ((state.triggerId == 30) || (state.triggerId == 71)) {
            state.listIndex = 3;
        } else if ((state.triggerId == 59) || (state.triggerId == 65)) {
            state.listIndex = 4;
        }

            // This is the common exit into gameMode 9 with the menu cursor at its first entry. The
            // animations stopped earlier are stopped again here.
            state.sceneActive = 0;
            assets.animator.stopAll();
            assets.panelRenderer.reset();
            state.gameMode = 9;
            state.menuKind = 0;
            state.screenId = 0;
            state.menuCursor = 0;
        } else if ((state.triggerId == 4) || (state.triggerId == 45)
                || (state.triggerId == 16) || (state.triggerId == 25)
                || (state.triggerId == 31) || (state.triggerId == 60)
                || (state.triggerId == 66) || (state.triggerId == 72)
                || ((state.triggerId == 55) && (state.chapterState[49] == 3))) {

        // Second group, menu kind and screen 1. Trigger 55 qualifies only when chapterState[49] is
        // 3. Otherwise it skips every trigger branch and is handled by the scene tests or the
        // fallback. Pairs 4/45, 31/66 and 60/72 each share an index.
        if ((state.triggerId == 4) || (state.triggerId == 45)) {
            state.listIndex = 0;
        } else if (state.triggerId == 16) {
            state.listIndex = 1;
        } else if (state.triggerId == 25) {
            state.listIndex = 2;
        } else if ((state.triggerId == 31) || (state.triggerId == 66)) {
            state.listIndex = 3;
        } else if ((state.triggerId == 60) || (state.triggerId == 72)) {
            state.listIndex = 5;
        } else if ((state.triggerId == 55)
                && (state.chapterState[49] == 3)) {
            state.listIndex = 4;
        }

            state.sceneActive = 0;
            assets.animator.stopAll();
            assets.panelRenderer.reset();
            state.gameMode = 9;
            state.menuKind = 1;
            state.screenId = 1;
            state.menuCursor = 0;
        } else if ((state.triggerId == 8) || (state.triggerId == 17)
                || (state.triggerId == 26) || (state.triggerId == 32)
                || (state.triggerId == 61) || (state.triggerId == 67)
                || (state.triggerId == 73)) {

        // Third group, menu kind and screen 2. Trigger 32 picks index 4 or 3 from
        // chapterState[47]. Trigger 61 tests chapterState[48], [41] and [40] in that order, so an
        // earlier hit wins. For example, [48]=0 and [41]=3 give index 7 even if [40] is also 3,
        // and no hits give 5.
        if (state.triggerId == 8) {
            state.listIndex = 0;
        } else if (state.triggerId == 17) {
            state.listIndex = 1;
        } else if (state.triggerId == 26) {
            state.listIndex = 2;
        } else if (state.triggerId == 32) {
            if (state.chapterState[47] == 3) {
                state.listIndex = 4;
            } else {
                state.listIndex = 3;
            }
        } else if (state.triggerId == 61) {
            if (state.chapterState[48] == 3) {
                state.listIndex = 8;
            } else if (state.chapterState[41] == 3) {
                state.listIndex = 7;
            } else if (state.chapterState[40] == 3) {
                state.listIndex = 6;
            } else {
                state.listIndex = 5;
            }
        } else if ((state.triggerId == 67)
                || (state.triggerId == 73)) {
            state.listIndex = 5;
        }

            state.sceneActive = 0;
            assets.animator.stopAll();
            assets.panelRenderer.reset();
            state.gameMode = 9;
            state.menuKind = 2;
            state.screenId = 2;
            state.menuCursor = 0;
        } else if (((state.triggerId == 19)
                || (state.triggerId == 78)) && (state.sceneActive == 0)) {

            // Triggers 19 and 78 only match when sceneActive is already 0. They open screen 49 on
            // page 0 and leave menuKind as it was and listIndex at -1.
            state.sceneActive = 0;
            assets.animator.stopAll();
            assets.panelRenderer.reset();
            state.gameMode = 9;
            state.screenId = 49;
            state.menuCursor = 0;
            state.menuPage = 0;
        } else if ((state.triggerId == 9) && (state.progressPoints >= 25)
                && (state.rewardTier == 0)) {

            // Trigger 9 needs at least 25 points with rewardTier 0 to reach menu 4 with no preset
            // choice. With 30 points and tier 1, neither trigger-9 branch matches, and the scene
            // tests decide instead.
            state.sceneActive = 0;
            assets.animator.stopAll();
            assets.panelRenderer.reset();
            state.gameMode = 9;
            state.menuKind = 4;
            state.screenId = 4;
            state.menuCursor = 0;
            state.presetChoice = -1;
        } else if ((state.triggerId == 9) && (state.progressPoints >= 50)
                && ((state.rewardTier == 1)
                        || (state.rewardTier == 3) || (state.rewardTier == 5))) {

            // With 50 or more points, tiers 1, 3 and 5 preselect tier + 1, giving 2, 4 or 6.
            state.sceneActive = 0;
            if (state.rewardTier == 1) {
                state.presetChoice = 2;
            } else if (state.rewardTier == 3) {
                state.presetChoice = 4;
            } else if (state.rewardTier == 5) {
                state.presetChoice = 6;
            } else {
                state.presetChoice = -1;
            }
            assets.animator.stopAll();
            assets.panelRenderer.reset();
            state.gameMode = 9;
            state.menuKind = 5;
            state.screenId = 5;
            state.menuCursor = 0;
        } else if ((state.sceneId == 0)
                && (state.sceneActive == 1)) {

            // Scene 0 moves on to scene 1 in field mode and loads map 0. sceneActive is cleared
            // here rather than in the fallback.
            state.fieldMode = 1;
            state.sceneActive = 0;
            state.sceneId = 1;
            assets.flagSet.set(0);
            assets.collisionChecker.loadMap(0);
            assets.dialog.show(17);

            state.cameraX = 0;
            // The camera is placed so the bottom of the map, mapRows * 16 pixels tall, sits
            // bottomMargin above the screen bottom. For example, a height of 320 with 15 rows and
            // a margin of 16 gives 320 - 240 - 16 = 64.
            state.cameraY = state.screenHeight - (state.mapRows * 16) - state.bottomMargin;
            state.cursorX = state.cameraX + 128;
            state.cursorY = state.cameraY + 144 + 8;
            // Dialog 6 is shown between pause and resume, so the animator is held for exactly that
            // call.
            assets.animator.pause();
            assets.dialog.show(6);
            assets.animator.resume();
            assets.cursor.refresh();
        } else if ((state.sceneId == 3)
                && (state.sceneActive == 1)) {

            // Map 177 is loaded and the camera reset only when the player is not already on it, so
            // an existing view on that map is kept.
            state.sceneActive = 0;
            if (state.mapId != 177) {
                assets.collisionChecker.loadMap(177);
                state.cameraX = 0;
                // The map plus its header rows is centred vertically, then shifted by the header
                // height, topOffset and bottomMargin, using integer division. For example, 20
                // rows, 2 header rows, a height of 320, an offset of 0 and a margin of 16 give
                // -(352 - 320) / 2 + 32 - 16 = 0.
                state.cameraY = 0 - (((state.mapRows + state.headerRows) * 16)
                        - state.screenHeight) / 2 + (state.headerRows * 16) + state.topOffset - state.bottomMargin;
                state.cursorX = state.cameraX + 160;
                state.cursorY = state.cameraY + 80;
            }
            // The HUD mode, cursor refresh and switch to screen 50, page 6 run whether or not the
            // map was reloaded.
            assets.combatHud.setMode(0);
            assets.cursor.refresh();
            state.gameMode = 9;
            state.screenId = 50;
            state.menuPage = 6;
        } else if ((state.sceneId == 11)
                && (state.sceneActive == 1)) {

            // Scene 11 hides actor 0 and clears the trigger. Unit 0 is then placed 128 pixels
            // right of and 80 pixels below the camera, between the enemyStatus.place calls.
            state.actors[0].status = -1;
            state.sceneActive = 0;
            state.triggerId = -1;
            state.triggerTarget = -1;
            assets.enemyStatus.place(0, 8, 15, 1);
            state.units[0].x = state.cameraX + 128;
            state.units[0].y = state.cameraY + 80;
            assets.enemyStatus.place(1, 11, 15, 2);
            assets.enemyStatus.place(2, 8, 15, 3);
            assets.dialog.show(10);
        } else if ((state.sceneId == 59)
                && (state.sceneActive == 1)) {

            // Scene 59 ends without a map change. It clears the trigger, refreshes the cursor and
            // drops collision events before showing dialog 10.
            state.sceneActive = 0;
            state.triggerId = -1;
            state.triggerTarget = -1;
            assets.cursor.refresh();
            assets.collisionChecker.clearEvents();
            assets.dialog.show(10);
        } else if ((state.sceneId == 63)
                && (state.eventFlags[24] == 1)) {

            // This branch is selected by eventFlags[24] rather than by sceneActive, and it leaves
            // sceneActive as it was while switching sceneId from 63 to 64.
            assets.flagSet.clear(42);
            assets.flagSet.set(43);
            state.sceneId = 64;
            assets.dialog.show(17);

            // The camera starts 15 tiles left of and 6 tiles above the anchor. If the map bottom
            // would then sit above screenHeight - bottomMargin, cameraY is pinned so the bottom
            // lines up with that edge.
            state.cameraX = (-(15 * 16)) + state.anchorX;
            state.cameraY = (-(6 * 16)) + state.anchorY;
            if ((state.cameraY + state.mapRows * 16) < (state.screenHeight - state.bottomMargin)) {
                state.cameraY = state.screenHeight - state.mapRows * 16 - state.bottomMargin;
            }
            state.cursorX = state.cameraX + 224;
            state.cursorY = state.cameraY + (7 * 16);
            state.scrollMode = 0;
            assets.cursor.refresh();

            state.actors[8].status = 1;
            // Actor 8 is placed 32 pixels right of the cursor on the same row, facing direction 1
            // and standing still, and the cursor is set to follow an actor.
            state.actors[8].x = state.cameraX + 256;
            state.actors[8].y = state.cameraY + (7 * 16);
            state.actors[8].direction = 1;
            state.actors[8].walking = 0;
            assets.cursor.followActor();

            assets.graphics2.setColor(0, 0, 0);
            assets.graphics2.fillFade(0, 0, state.screenWidth,
                    state.screenHeight, 0);
            // The fill is drawn at argument 0 and the timer is primed at 10, ready for a later
            // countdown.
            state.fadeTimer = 10;

            assets.animator.pause();
            assets.dialog.show(6);
            assets.animator.resume();
        } else if ((state.sceneId == 83)
                && (state.sceneActive == 1)) {

            // Scene 83 becomes 84 on map 82 and, unlike scene 63, keeps scrollMode 1.
            assets.collisionChecker.loadMap(82);
            assets.flagSet.set(53);
            state.sceneId = 84;
            assets.dialog.show(17);

            state.cameraX = (-(30 * 16)) + state.anchorX;
            // Besides the bottom clamp, the camera is clamped horizontally so the map's right edge
            // never moves left of the screen's right edge. For example, a width of 240 with 40
            // columns gives a minimum of -400, so an anchorX of 0, which yields -480, is raised to
            // -400.
            if (state.cameraX < (state.screenWidth - state.mapColumns * 16)) {
                state.cameraX = state.screenWidth - state.mapColumns * 16;
            }
            state.cameraY = (-(4 * 16)) + state.anchorY;
            if ((state.cameraY + state.mapRows * 16) < (state.screenHeight - state.bottomMargin)) {
                state.cameraY = state.screenHeight - state.mapRows * 16 - state.bottomMargin;
            }
            state.cursorX = state.cameraX + 480;
            state.cursorY = state.cameraY + (6 * 16);
            state.scrollMode = 1;
            assets.cursor.refresh();

            assets.graphics2.setColor(0, 0, 0);
            assets.graphics2.fillFade(0, 0, state.screenWidth,
                    state.screenHeight, 0);
            state.fadeTimer = 10;

            assets.animator.pause();
            assets.dialog.show(6);
            assets.animator.resume();
        } else if (((state.sceneId == 96)
                || (state.sceneId == 103)) && (state.sceneActive == 1)) {

            // Scenes 96 and 103 share one ending: they clear the trigger, hide actor 6 and show
            // dialog 15.
            state.sceneActive = 0;
            state.triggerId = -1;
            state.triggerTarget = -1;
            state.actors[6].status = -1;
            assets.dialog.show(15);
        } else {

            // clearSlots runs before sceneActive is cleared because nearly all of its branches
            // require sceneActive == 1. Reversing these two lines would skip the clean-up. The
            // dialog then returns to state.returnScreen.
            clearSlots();
            state.sceneActive = 0;
            state.triggerId = -1;
            state.triggerTarget = -1;
            assets.dialog.show(state.returnScreen);
        }
    }

    /**
     * At most one branch runs per call, chosen by sceneId, and unlisted ids change nothing. In
     * resetState it is reached only from the fallback. A status of -1 is the value this class uses
     * to hide actors and units.
     */
    public void clearSlots() {
        // Hide the actors and clear the events left over by the finished scene
        if ((state.sceneId == 10)
                && (state.sceneActive == 1)) {
            state.actors[8].status = -1;
        } else if ((state.sceneId == 17)
                && (state.sceneActive == 1)) {
            state.actors[8].status = -1;
        } else if ((state.sceneId == 19)
                && (state.mapId == 11)
                && (state.sceneActive == 1)) {
            // Scenes 19, 31 and 82 also require a specific mapId, so their events are cleared only
            // on that map.
            assets.collisionChecker.clearEvents();
        } else if ((state.sceneId == 26)
                && (state.sceneActive == 1)) {
            state.actors[7].status = -1;
        } else if ((state.sceneId == 27)
                && (state.sceneActive == 1)) {
            state.actors[3].status = -1;
        } else if ((state.sceneId == 28)
                && (state.sceneActive == 1)) {
            state.actors[7].status = -1;
        } else if ((state.sceneId == 30)
                && (state.sceneActive == 1)) {
            state.actors[7].status = -1;
        } else if ((state.sceneId == 31)
                && (state.mapId == 29)
                && (state.sceneActive == 1)) {
            assets.collisionChecker.clearEvents();
        } else if ((state.sceneId == 33)
                && (state.sceneActive == 1)) {
            state.actors[8].status = -1;
            state.actors[9].status = -1;
        } else if ((state.sceneId == 34)
                && (state.sceneActive == 1)) {
            state.actors[7].status = -1;
        } else if ((state.sceneId == 35)
                && (state.sceneActive == 1)) {
            state.actors[1].status = -1;
            assets.collisionChecker.clearEvents();
        } else if ((state.sceneId == 36)
                && (state.sceneActive == 1)) {
            state.actors[0].status = -1;
            state.actors[1].status = -1;
        } else if ((state.sceneId == 37)
                && (state.sceneActive == 1)) {
            assets.collisionChecker.clearEvents();
        } else if ((state.sceneId == 39)
                && (state.sceneActive == 1)) {
            state.actors[8].status = -1;
            state.actors[9].status = -1;
        } else if ((state.sceneId == 40)
                && (state.sceneActive == 1)) {
            state.actors[0].status = -1;
            state.actors[1].status = -1;
        } else if ((state.sceneId == 42)
                && (state.sceneActive == 1)) {
            state.actors[9].status = -1;
        } else if ((state.sceneId == 50)
                && (state.sceneActive == 1)) {
            state.actors[5].status = -1;
        } else if ((state.sceneId == 52)
                && (state.sceneActive == 1)) {
            state.actors[0].status = -1;
            assets.collisionChecker.clearEvents();
        } else if ((state.sceneId == 53)
                && (state.sceneActive == 1)) {
            // Scene 53 also clears enemyStatus before hiding actor 0.
            assets.enemyStatus.clear();
            state.actors[0].status = -1;
        } else if ((state.sceneId == 54)
                && (state.sceneActive == 1)) {
            state.actors[3].status = -1;
        } else if ((state.sceneId == 55)
                && (state.sceneActive == 1)) {
            state.actors[6].status = -1;
        } else if ((state.sceneId == 56)
                && (state.sceneActive == 1)) {
            state.actors[6].status = -1;
        } else if ((state.sceneId == 60)
                && (state.sceneActive == 1)) {
            state.actors[6].status = -1;
        } else if ((state.sceneId == 62)
                && (state.sceneActive == 1)) {
            state.actors[8].status = -1;
        } else if ((state.sceneId == 63)
                && (state.sceneActive == 1)) {
            state.actors[8].status = -1;
            state.actors[9].status = -1;
        } else if ((state.sceneId == 64)
                && (state.sceneActive == 1)) {
            state.actors[8].status = -1;
            state.actors[9].status = -1;
        } else if ((state.sceneId == 66)
                && (state.sceneActive == 1)) {

            // Scene 66 reloads map 107 and repositions the view as resetState does: 10 tiles left
            // of and 6 tiles above the anchor with the bottom clamp, and the cursor at 160, 112
            // from the camera.
            assets.collisionChecker.loadMap(107);
            state.cameraX = (-(10 * 16)) + state.anchorX;
            state.cameraY = (-(6 * 16)) + state.anchorY;
            if ((state.cameraY + state.mapRows * 16) < (state.screenHeight - state.bottomMargin)) {
                state.cameraY = state.screenHeight - state.mapRows * 16 - state.bottomMargin;
            }
            state.cursorX = state.cameraX + 160;
            state.cursorY = state.cameraY + (7 * 16);
            state.scrollMode = 0;
            assets.cursor.refresh();
            state.actors[0].status = -1;
        } else if ((state.sceneId == 67)
                && (state.sceneActive == 1)) {
            assets.collisionChecker.clearEvents();
        } else if ((state.sceneId == 69)
                && (state.sceneActive == 1)) {
            state.actors[8].status = -1;
        } else if ((state.sceneId == 71)
                && (state.sceneActive == 1)) {
            assets.collisionChecker.clearEvents();
        } else if ((state.sceneId == 72)
                && (state.sceneActive == 1)) {
            state.actors[6].status = -1;
            // Actor 6 is hidden whether or not the map changes. Map 47 is loaded only when not
            // already current, and actor 6's status is set to -1 again after that reload.
            if (state.mapId != 47) {

                assets.collisionChecker.loadMap(47);
                state.cameraX = (-(20 * 16)) + state.anchorX;
                state.cameraY = (-(5 * 16)) + state.anchorY;
                if ((state.cameraY + state.mapRows * 16) < (state.screenHeight - state.bottomMargin)) {
                    state.cameraY = state.screenHeight - state.mapRows * 16 - state.bottomMargin;
                }
                // This places the cursor at tile column 18, row 6 relative to the camera, which is
                // 288, 96 in pixels.
                state.cursorX = state.cameraX + (18 * 16);
                state.cursorY = state.cameraY + (6 * 16);
                state.scrollMode = 0;
                assets.cursor.refresh();

                state.actors[6].status = -1;
            }
        } else if ((state.sceneId == 73)
                && (state.sceneActive == 1)) {
            state.actors[0].status = -1;
        } else if ((state.sceneId == 74)
                && (state.sceneActive == 1)) {
            state.actors[0].status = -1;
        } else if ((state.sceneId == 75)
                && (state.sceneActive == 1)) {
            state.actors[0].status = -1;
            // Scene 75 refreshes the cursor after hiding actor 0, as scene 85 does below without
            // hiding anyone.
            assets.cursor.refresh();
        } else if ((state.sceneId == 78)
                && (state.sceneActive == 1)) {
            // This clears the same units[9] slot that tick's scene 78 fade hides once its timer
            // reaches 6.
            state.units[9].status = -1;
        } else if ((state.sceneId == 82)
                && (state.mapId == 141)
                && (state.sceneActive == 1)) {
            assets.collisionChecker.clearEvents();
        } else if ((state.sceneId == 85)
                && (state.sceneActive == 1)) {
            assets.cursor.refresh();
        } else if ((state.sceneId == 90)
                && (state.sceneActive == 1)) {
            state.actors[6].status = -1;
        } else if ((state.sceneId == 91)
                && (state.sceneActive == 1)) {
            state.actors[0].status = -1;
        } else if ((state.sceneId == 92)
                && (state.sceneActive == 1)) {
            state.actors[0].status = -1;
        } else if ((state.sceneId == 93)
                && (state.sceneActive == 1)) {
            state.actors[0].status = -1;
        } else if ((state.sceneId == 94)
                && (state.sceneActive == 1)) {
            state.actors[0].status = -1;
            // Scenes 94 to 102, except 96, release the cursor after hiding their actors. Scenes 95
            // and 98 also drop collision events.
            assets.cursor.release();
        } else if ((state.sceneId == 95)
                && (state.sceneActive == 1)) {
            state.actors[0].status = -1;
            state.actors[1].status = -1;
            assets.cursor.release();
            assets.collisionChecker.clearEvents();
        } else if ((state.sceneId == 97)
                && (state.sceneActive == 1)) {
            state.actors[0].status = -1;
            assets.cursor.release();
        } else if ((state.sceneId == 98)
                && (state.sceneActive == 1)) {
            state.actors[0].status = -1;
            assets.cursor.release();
            assets.collisionChecker.clearEvents();
        } else if ((state.sceneId == 99)
                && (state.sceneActive == 1)) {
            state.actors[0].status = -1;
            state.actors[1].status = -1;
            assets.cursor.release();
        } else if ((state.sceneId == 100)
                && (state.sceneActive == 1)) {
            state.actors[0].status = -1;
            state.actors[1].status = -1;
            assets.cursor.release();
        } else if ((state.sceneId == 101)
                && (state.sceneActive == 1)) {
            state.actors[0].status = -1;
            state.actors[1].status = -1;
            assets.cursor.release();
        } else if ((state.sceneId == 102)
                && (state.sceneActive == 1)) {
            state.actors[0].status = -1;
            state.actors[1].status = -1;
            assets.cursor.release();
        }
    }
}
