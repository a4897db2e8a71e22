/*
 * Applies one-shot scene adjustments for a scripted map event. The event is chosen by
 * GameState.eventId, and nothing happens unless GameState.eventState is 1. Each branch edits
 * shared static state in GameState directly: it sets sprite or object slots to -1, moves the view
 * through shiftScene, or switches maps with Game.CollisionChecker.loadMap and then recomputes
 * scrollX, scrollY and the boundX/boundY pair from baseX/baseY. The collaborator calls that follow
 * (cursor refresh, collision refresh, enemy status reset, cursor clear) come after those writes,
 * so they always see the updated scroll and map values.
 */
package pritalix;

/**
 * 舞台演出 / スクリプトイベント処理。
 */
public class StageController extends ActionContext {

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
        if (GameState.chapter == 6 && GameState.mapId == 11 && GameState.sceneActive == 1) {
            // The offset passed is -scrollX, so a scroll of -40 calls shiftScene(40, 0). A scroll
            // of 0 or more skips the call.
            if (GameState.scrollX < 0) {
                shiftScene(-GameState.scrollX, 0);
            }
        } else if (GameState.chapter == 10 && GameState.sceneActive == 1) {
            GameState.sprites[0].dir = 0;
            GameState.sprites[8].kind = -1;
            // boundX is placed 160 to the right of the current scrollX, so it follows the scene's
            // present position; scrollX -200 gives boundX -40.
            GameState.cursorX = GameState.scrollX + 160;
        } else if (GameState.chapter == 12 && GameState.sceneActive == 1) {
            GameState.sprites[0].kind = -1;
            GameState.sprites[3].kind = -1;
        } else if (GameState.chapter == 14 && GameState.sceneActive == 1) {
            GameState.sprites[0].kind = -1;
        } else if (GameState.chapter == 17 && GameState.sceneActive == 1) {
            GameState.sprites[8].kind = -1;
        } else if (GameState.chapter == 19 && GameState.mapId == 11 && GameState.sceneActive == 1) {
            if (GameState.scrollX < 0) {
                shiftScene(-GameState.scrollX, 0);
            }
            // Collision is refreshed after the possible shift, so it sees the scene as shiftScene
            // left it.
            game.CollisionChecker.refreshCollision();
        } else if (GameState.chapter == 20 && GameState.sceneActive == 1) {
            // Events 20 and 78 write to the objects array rather than sprites, setting
            // objects[9].state to -1.
            GameState.objects[9].state = -1;
        } else if (GameState.chapter == 22 && GameState.sceneActive == 1) {
            GameState.sprites[8].kind = -1;
        } else if (GameState.chapter == 26 && GameState.sceneActive == 1) {
            GameState.sprites[7].kind = -1;
        } else if (GameState.chapter == 27 && GameState.sceneActive == 1) {
            GameState.sprites[3].kind = -1;
            // -999 is the "nothing pending" value. A pending Y is applied once: moveFrame is
            // reset, scrollY takes the value, and pendingY goes back to -999 so a repeat of event
            // 27 does not apply it again.
            if (GameState.savedCursor != -999) {
                GameState.moveFrame = 0;
                GameState.scrollY = GameState.savedCursor;
                GameState.savedCursor = -999;
            }
        } else if (GameState.chapter == 28 && GameState.sceneActive == 1) {
            GameState.sprites[7].kind = -1;
            if (GameState.scrollX < 0) {
                shiftScene(-GameState.scrollX, 0);
            }
        } else if (GameState.chapter == 29 && GameState.sceneActive == 1) {
            // flush runs before any map switch. Cursor.refresh at the end runs whether or not map
            // 20 had to be reloaded.
            game.ActionSender.flush();
            if (GameState.mapId != 20) {
                game.CollisionChecker.loadMap(20);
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
                GameState.cursorX = GameState.scrollX + 336;
                GameState.cursorY = GameState.scrollY + 96;
            }
            game.Cursor.refresh();
        } else if (GameState.chapter == 30 && GameState.sceneActive == 1) {
            GameState.sprites[7].kind = -1;
        } else if (GameState.chapter == 31 && GameState.mapId == 29 && GameState.sceneActive == 1) {
            if (GameState.scrollX < 0) {
                shiftScene(-GameState.scrollX, 0);
            }
            game.CollisionChecker.refreshCollision();
        } else if (GameState.chapter == 32 && GameState.sceneActive == 1) {
            // Events 32, 38 and 87 do nothing but reset enemy status.
            game.EnemyStatus.reset();
        } else if (GameState.chapter == 33 && GameState.sceneActive == 1) {
            GameState.sprites[8].kind = -1;
            GameState.sprites[9].kind = -1;
        } else if (GameState.chapter == 34 && GameState.sceneActive == 1) {
            GameState.sprites[7].kind = -1;
        } else if (GameState.chapter == 35 && GameState.sceneActive == 1) {
            // The argument is the distance from scrollX - mapWidth down to -624. With mapWidth
            // 1000 and scrollX 500, the difference is -500 > -624, so shiftScene(-124, 0) is
            // called. With scrollX 300 the difference is -700 and nothing moves.
            if (GameState.scrollX - GameState.screenWidth > -624) {
                shiftScene(-624 - GameState.scrollX + GameState.screenWidth, 0);
            }
            GameState.sprites[1].kind = -1;
            game.CollisionChecker.refreshCollision();
        } else if (GameState.chapter == 36 && GameState.sceneActive == 1) {
            GameState.sprites[0].kind = -1;
            GameState.sprites[1].kind = -1;
        } else if (GameState.chapter == 37 && GameState.sceneActive == 1) {
            // Same pattern with a limit of -464: mapWidth 1000 and scrollX 600 give -400, so
            // shiftScene(-64, 0) is called.
            if (GameState.scrollX - GameState.screenWidth > -464) {
                shiftScene(-464 - GameState.scrollX + GameState.screenWidth, 0);
            }
            game.CollisionChecker.refreshCollision();
        } else if (GameState.chapter == 38 && GameState.sceneActive == 1) {
            game.EnemyStatus.reset();
        } else if (GameState.chapter == 39 && GameState.sceneActive == 1) {
            GameState.sprites[8].kind = -1;
            GameState.sprites[9].kind = -1;
        } else if (GameState.chapter == 40 && GameState.sceneActive == 1) {
            GameState.sprites[0].kind = -1;
            GameState.sprites[1].kind = -1;
        } else if (GameState.chapter == 41 && GameState.sceneActive == 1) {
            GameState.sprites[9].kind = -1;
        } else if (GameState.chapter == 42 && GameState.sceneActive == 1) {
            if (GameState.mapId != 39) {
                // Here Cursor.refresh sits inside the mapId guard, unlike event 29. An
                // already-loaded map 39 gets no refresh, while sprites[9] is set either way.
                game.CollisionChecker.loadMap(39);
                GameState.scrollX = (-240) + GameState.centerX;
                GameState.scrollY = (-96) + GameState.centerY;
                if (GameState.scrollY + (GameState.mapRows * 16) < GameState.screenHeight - GameState.bottomMargin) {
                    GameState.scrollY = (GameState.screenHeight - (GameState.mapRows * 16)) - GameState.bottomMargin;
                }
                GameState.cursorX = GameState.scrollX + 224;
                GameState.cursorY = GameState.scrollY + 128;
                // flip is reset to 0 on this reload. The reloads for events 64, 73, 76 and 88 set
                // it to 1 instead.
                GameState.flip = 0;
                game.Cursor.refresh();
            }
            GameState.sprites[9].kind = -1;
        } else if (GameState.chapter == 43 && GameState.sceneActive == 1) {
            GameState.sprites[6].kind = -1;
        } else if (GameState.chapter == 45 && GameState.sceneActive == 1) {
            // Events 45, 68 and 85 only refresh the cursor.
            game.Cursor.refresh();
        } else if (GameState.chapter == 47 && GameState.sceneActive == 1) {
            GameState.sprites[0].kind = -1;
        } else if (GameState.chapter == 50 && GameState.sceneActive == 1) {
            game.Cursor.refresh();
            GameState.objects[0].state = -1;
        } else if (GameState.chapter == 52 && GameState.sceneActive == 1) {
            GameState.sprites[0].kind = -1;
            if (GameState.scrollX - GameState.screenWidth > -464) {
                shiftScene(-464 - GameState.scrollX + GameState.screenWidth, 0);
            }
            game.CollisionChecker.refreshCollision();
        } else if (GameState.chapter == 53 && GameState.sceneActive == 1) {
            game.EnemyStatus.reset();
            GameState.sprites[0].kind = -1;
        } else if (GameState.chapter == 54 && GameState.sceneActive == 1) {
            GameState.sprites[0].kind = -1;
            GameState.sprites[3].kind = -1;
            GameState.sprites[4].kind = -1;
        } else if (GameState.chapter == 56 && GameState.sceneActive == 1) {
            GameState.sprites[6].kind = -1;
        } else if (GameState.chapter == 58 && GameState.sceneActive == 1) {
            // Fills two sprite slots with kinds 1 and 96 at positions relative to the scroll,
            // facing dir 0 and 1, with state 0. With scrollX and scrollY at 0 they sit at (192,96)
            // and (224,96), 32 pixels apart. All fields are written before spawnSprites is called.
            GameState.sprites[11].kind = 1;
            GameState.sprites[11].x = GameState.scrollX + 192;
            GameState.sprites[11].y = GameState.scrollY + 96;
            GameState.sprites[11].dir = 0;
            GameState.sprites[11].state = 0;
            GameState.sprites[12].kind = 96;
            GameState.sprites[12].x = GameState.scrollX + 224;
            GameState.sprites[12].y = GameState.scrollY + 96;
            GameState.sprites[12].dir = 1;
            GameState.sprites[12].state = 0;
            game.Cursor.spawnSprites();

        } else if (GameState.chapter == 60 && GameState.sceneActive == 1) {
            // sprites[6] is set to -1 both before and after the reload and refresh, so the slot
            // ends at -1 whatever loadMap or refresh write to it.
            GameState.sprites[6].kind = -1;
            if (GameState.mapId != 47) {
                game.CollisionChecker.loadMap(47);
                GameState.scrollX = (-320) + GameState.centerX;
                GameState.scrollY = (-80) + GameState.centerY;
                if (GameState.scrollY + (GameState.mapRows * 16) < GameState.screenHeight - GameState.bottomMargin) {
                    GameState.scrollY = (GameState.screenHeight - (GameState.mapRows * 16)) - GameState.bottomMargin;
                }
                GameState.cursorX = GameState.scrollX + 304;
                GameState.cursorY = GameState.scrollY + 96;
                GameState.flip = 0;
                game.Cursor.refresh();
                GameState.sprites[6].kind = -1;
            }
        } else if (GameState.chapter == 62 && GameState.sceneActive == 1) {
            if (GameState.mapId != 87) {
                game.CollisionChecker.loadMap(87);
                GameState.scrollX = (-320) + GameState.centerX;
                GameState.scrollY = (-80) + GameState.centerY;
                if (GameState.scrollY + (GameState.mapRows * 16) < GameState.screenHeight - GameState.bottomMargin) {
                    GameState.scrollY = (GameState.screenHeight - (GameState.mapRows * 16)) - GameState.bottomMargin;
                }
                GameState.cursorX = GameState.scrollX + 304;
                GameState.cursorY = GameState.scrollY + 96;
                GameState.flip = 0;
                game.Cursor.refresh();
            }
            GameState.sprites[8].kind = -1;
        } else if (GameState.chapter == 63 && GameState.sceneActive == 1) {
            // Event 63 shifts and clears two slots but, unlike events 37, 52 and 67, does not
            // refresh collision.
            if (GameState.scrollX - GameState.screenWidth > -464) {
                shiftScene(-464 - GameState.scrollX + GameState.screenWidth, 0);
            }
            GameState.sprites[8].kind = -1;
            GameState.sprites[9].kind = -1;
        } else if (GameState.chapter == 64 && GameState.sceneActive == 1) {
            // The reload is triggered only when mapId is 180, and it loads a different map, 99. On
            // any other map only the two sprite writes run.
            if (GameState.mapId == 180) {
                game.CollisionChecker.loadMap(99);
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
                GameState.cursorX = GameState.scrollX + 96;
                GameState.cursorY = GameState.scrollY + 96;
                GameState.flip = 1;
                game.Cursor.refresh();
            }
            GameState.sprites[8].kind = -1;
            GameState.sprites[9].kind = -1;
        } else if (GameState.chapter == 65 && GameState.sceneActive == 1) {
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
            GameState.sprites[0].kind = -1;
            GameState.sprites[1].kind = -1;
        } else if (GameState.chapter == 66 && GameState.sceneActive == 1) {
            // If map 107 is already current, the bounds are only filled in where they still hold
            // -32, and other values are kept. Cursor.refresh, the sprite write and
            // EnemyStatus.reset run on both paths.
            if (GameState.mapId != 107) {
                game.CollisionChecker.loadMap(107);
                GameState.scrollX = (-160) + GameState.centerX;
                GameState.scrollY = (-96) + GameState.centerY;
                if (GameState.scrollY + (GameState.mapRows * 16) < GameState.screenHeight - GameState.bottomMargin) {
                    GameState.scrollY = (GameState.screenHeight - (GameState.mapRows * 16)) - GameState.bottomMargin;
                }
                GameState.cursorX = GameState.scrollX + 160;
                GameState.cursorY = GameState.scrollY + 112;
                GameState.flip = 0;
            } else {
                if (GameState.cursorX == -32) {
                    GameState.cursorX = GameState.scrollX + 160;
                }
                if (GameState.cursorY == -32) {
                    GameState.cursorY = GameState.scrollY + 112;
                }
            }
            game.Cursor.refresh();
            GameState.sprites[0].kind = -1;
            game.EnemyStatus.reset();
        } else if (GameState.chapter == 67 && GameState.sceneActive == 1) {
            if (GameState.scrollX - GameState.screenWidth > -464) {
                shiftScene(-464 - GameState.scrollX + GameState.screenWidth, 0);
            }
            game.CollisionChecker.refreshCollision();
        } else if (GameState.chapter == 68 && GameState.sceneActive == 1) {
            game.Cursor.refresh();
        } else if (GameState.chapter == 69 && GameState.sceneActive == 1) {
            // Only loadMap is guarded here. Scroll, bounds, flip and the cursor refresh are
            // recomputed even when map 99 is already current.
            if (GameState.mapId != 99) {
                game.CollisionChecker.loadMap(99);
            }
            GameState.scrollX = (-240) + GameState.centerX;
            GameState.scrollY = (-96) + GameState.centerY;
            if (GameState.scrollY + (GameState.mapRows * 16) < GameState.screenHeight - GameState.bottomMargin) {
                GameState.scrollY = (GameState.screenHeight - (GameState.mapRows * 16)) - GameState.bottomMargin;
            }
            GameState.cursorX = GameState.scrollX + 224;
            GameState.cursorY = GameState.scrollY + 112;
            GameState.flip = 0;
            game.Cursor.refresh();
            GameState.sprites[8].kind = -1;
        } else if (GameState.chapter == 70 && GameState.sceneActive == 1) {
            // Reloads only when coming from map 179, loading map 87 with the same framing event 62
            // uses.
            if (GameState.mapId == 179) {
                game.CollisionChecker.loadMap(87);
                GameState.scrollX = (-320) + GameState.centerX;
                GameState.scrollY = (-80) + GameState.centerY;
                if (GameState.scrollY + (GameState.mapRows * 16) < GameState.screenHeight - GameState.bottomMargin) {
                    GameState.scrollY = (GameState.screenHeight - (GameState.mapRows * 16)) - GameState.bottomMargin;
                }
                GameState.cursorX = GameState.scrollX + 304;
                GameState.cursorY = GameState.scrollY + 96;
                GameState.flip = 0;
                game.Cursor.refresh();
            }
        } else if (GameState.chapter == 71 && GameState.sceneActive == 1) {
            // Event 71 sets slots 0 through 5 to -1 before refreshing collision.
            GameState.sprites[0].kind = -1;
            GameState.sprites[1].kind = -1;
            GameState.sprites[2].kind = -1;
            GameState.sprites[3].kind = -1;
            GameState.sprites[4].kind = -1;
            GameState.sprites[5].kind = -1;
            game.CollisionChecker.refreshCollision();
        } else if (GameState.chapter == 72 && GameState.sceneActive == 1) {
            GameState.sprites[6].kind = -1;
            if (GameState.mapId != 47) {
                game.CollisionChecker.loadMap(47);
                GameState.scrollX = (-320) + GameState.centerX;
                GameState.scrollY = (-80) + GameState.centerY;
                if (GameState.scrollY + (GameState.mapRows * 16) < GameState.screenHeight - GameState.bottomMargin) {
                    GameState.scrollY = (GameState.screenHeight - (GameState.mapRows * 16)) - GameState.bottomMargin;
                }
                GameState.cursorX = GameState.scrollX + 288;
                GameState.cursorY = GameState.scrollY + 96;
                GameState.flip = 0;
                game.Cursor.refresh();
                GameState.sprites[6].kind = -1;
            }
        } else if (GameState.chapter == 73 && GameState.sceneActive == 1) {
            if (GameState.mapId == 65) {
                game.CollisionChecker.loadMap(66);
                // scrollX is fixed at -8 regardless of baseX; only scrollY follows baseY.
                GameState.scrollX = -8;
                GameState.scrollY = (-64) + GameState.centerY;
                if (GameState.scrollY + (GameState.mapRows * 16) < GameState.screenHeight - GameState.bottomMargin) {
                    GameState.scrollY = (GameState.screenHeight - (GameState.mapRows * 16)) - GameState.bottomMargin;
                }
                GameState.cursorX = GameState.scrollX + 48;
                GameState.cursorY = GameState.scrollY + 80;
                // Cursor.refresh runs while flip is 1, but flip is set to 0 after the block
                // unconditionally, so this branch always leaves flip at 0.
                GameState.flip = 1;
                game.Cursor.refresh();
            }
            GameState.sprites[0].kind = -1;
            GameState.flip = 0;
        } else if (GameState.chapter == 74 && GameState.sceneActive == 1) {
            if (GameState.scrollX < 0) {
                shiftScene(-GameState.scrollX, 0);
            }
            GameState.sprites[0].kind = -1;
        } else if (GameState.chapter == 75 && GameState.sceneActive == 1) {
            GameState.sprites[0].kind = -1;
            game.Cursor.refresh();
        } else if (GameState.chapter == 76 && GameState.sceneActive == 1) {
            if (GameState.mapId != 64) {
                game.CollisionChecker.loadMap(64);
                GameState.scrollX = (-448) + GameState.centerX;
                // Lower clamp on scrollX at mapWidth - mapCols*16. With mapWidth 200 and mapCols
                // 20 (320 px), the floor is -120; baseX 100 gives scrollX -348, which is raised to
                // -120.
                if (GameState.scrollX < GameState.screenWidth - (GameState.mapWidth * 16)) {
                    GameState.scrollX = GameState.screenWidth - (GameState.mapWidth * 16);
                }
                GameState.scrollY = (-32) + GameState.centerY;
                if (GameState.scrollY + (GameState.mapRows * 16) < GameState.screenHeight - GameState.bottomMargin) {
                    GameState.scrollY = (GameState.screenHeight - (GameState.mapRows * 16)) - GameState.bottomMargin;
                }
                GameState.cursorX = GameState.scrollX + 448;
                GameState.cursorY = GameState.scrollY + 32;
                GameState.flip = 1;
                game.Cursor.refresh();
            }
            GameState.sprites[5].kind = -1;
        } else if (GameState.chapter == 78 && GameState.sceneActive == 1) {
            GameState.objects[9].state = -1;
        } else if (GameState.chapter == 79 && GameState.sceneActive == 1) {
            // Event 79 recomputes the framing with no loadMap and no mapId test. It sets musicId
            // to 38 before the cursor refresh.
            GameState.scrollX = (-320) + GameState.centerX;
            GameState.scrollY = (-80) + GameState.centerY;
            if (GameState.scrollY + (GameState.mapRows * 16) < GameState.screenHeight - GameState.bottomMargin) {
                GameState.scrollY = (GameState.screenHeight - (GameState.mapRows * 16)) - GameState.bottomMargin;
            }
            GameState.cursorX = GameState.scrollX + 304;
            GameState.cursorY = GameState.scrollY + 96;
            GameState.flip = 0;
            GameState.musicId = 38;
            game.Cursor.refresh();
        } else if (GameState.chapter == 80 && GameState.sceneActive == 1) {
            if (GameState.mapId != 47) {
                game.CollisionChecker.loadMap(47);
                GameState.scrollX = (-320) + GameState.centerX;
                GameState.scrollY = (-48) + GameState.centerY;
                if (GameState.scrollY + (GameState.mapRows * 16) < GameState.screenHeight - GameState.bottomMargin) {
                    GameState.scrollY = (GameState.screenHeight - (GameState.mapRows * 16)) - GameState.bottomMargin;
                }
                GameState.cursorX = GameState.scrollX + 320;
                GameState.cursorY = GameState.scrollY + 64;
                GameState.flip = 0;
                game.Cursor.refresh();
            }
        } else if (GameState.chapter == 82 && GameState.mapId == 141 && GameState.sceneActive == 1) {
            if (GameState.scrollX < 0) {
                shiftScene(-GameState.scrollX, 0);
            }
            game.CollisionChecker.refreshCollision();
        } else if (GameState.chapter == 85 && GameState.sceneActive == 1) {
            game.Cursor.refresh();
        } else if (GameState.chapter == 86 && GameState.sceneActive == 1) {
            if (GameState.scrollX - GameState.screenWidth > -464) {
                shiftScene(-464 - GameState.scrollX + GameState.screenWidth, 0);
            }
        } else if (GameState.chapter == 87 && GameState.sceneActive == 1) {
            game.EnemyStatus.reset();
        } else if (GameState.chapter == 88 && GameState.sceneActive == 1) {
            if (GameState.mapId != 185) {
                game.CollisionChecker.loadMap(185);
                GameState.scrollX = (-160) + GameState.centerX;
                // Same horizontal floor as event 76, applied before the vertical clamp, with
                // bounds taken from both clamped values.
                if (GameState.scrollX < GameState.screenWidth - (GameState.mapWidth * 16)) {
                    GameState.scrollX = GameState.screenWidth - (GameState.mapWidth * 16);
                }
                GameState.scrollY = (-48) + GameState.centerY;
                if (GameState.scrollY + (GameState.mapRows * 16) < GameState.screenHeight - GameState.bottomMargin) {
                    GameState.scrollY = (GameState.screenHeight - (GameState.mapRows * 16)) - GameState.bottomMargin;
                }
                GameState.cursorX = GameState.scrollX + 176;
                GameState.cursorY = GameState.scrollY + 80;
                GameState.flip = 1;
                game.Cursor.refresh();
            }
            GameState.sprites[3].kind = -1;
        } else if (GameState.chapter == 90 && GameState.sceneActive == 1) {
            if (GameState.mapId != 47) {
                game.CollisionChecker.loadMap(47);
                GameState.scrollX = (-320) + GameState.centerX;
                if (GameState.scrollX < GameState.screenWidth - (GameState.mapWidth * 16)) {
                    GameState.scrollX = GameState.screenWidth - (GameState.mapWidth * 16);
                }
                GameState.scrollY = (-64) + GameState.centerY;
                if (GameState.scrollY + (GameState.mapRows * 16) < GameState.screenHeight - GameState.bottomMargin) {
                    GameState.scrollY = (GameState.screenHeight - (GameState.mapRows * 16)) - GameState.bottomMargin;
                }
                GameState.cursorX = GameState.scrollX + 320;
                GameState.cursorY = GameState.scrollY + 80;
                // flip follows flags[56]: a value of 1 gives 1, and any other value gives 0.
                if (GameState.flags[56] == 1) {
                    GameState.flip = 1;
                } else {
                    GameState.flip = 0;
                }
                game.Cursor.refresh();
                // mapRequested is set only when the reload actually happened. An already-loaded
                // map 47 leaves it as it was.
                GameState.mapRequested = 1;
            }
            GameState.sprites[6].kind = -1;
        } else if (GameState.chapter == 91 && GameState.sceneActive == 1) {
            GameState.sprites[0].kind = -1;
        } else if (GameState.chapter == 92 && GameState.sceneActive == 1) {
            GameState.sprites[0].kind = -1;
        } else if (GameState.chapter == 93 && GameState.sceneActive == 1) {
            GameState.sprites[0].kind = -1;
            game.EnemyStatus.reset();
        } else if (GameState.chapter == 94 && GameState.sceneActive == 1) {
            GameState.sprites[0].kind = -1;
            // Events 94 through 102 set sprite slots to -1 and clear the cursor. Events 95 and 98
            // also refresh collision after clearing, and event 99 resets enemy status before
            // clearing.
            game.Cursor.clearCursor();
        } else if (GameState.chapter == 95 && GameState.sceneActive == 1) {
            GameState.sprites[0].kind = -1;
            GameState.sprites[1].kind = -1;
            game.Cursor.clearCursor();
            game.CollisionChecker.refreshCollision();
        } else if (GameState.chapter == 97 && GameState.sceneActive == 1) {
            GameState.sprites[0].kind = -1;
            game.Cursor.clearCursor();
        } else if (GameState.chapter == 98 && GameState.sceneActive == 1) {
            GameState.sprites[0].kind = -1;
            game.Cursor.clearCursor();
            game.CollisionChecker.refreshCollision();
        } else if (GameState.chapter == 99 && GameState.sceneActive == 1) {
            GameState.sprites[0].kind = -1;
            GameState.sprites[1].kind = -1;
            game.EnemyStatus.reset();
            game.Cursor.clearCursor();
        } else if (GameState.chapter == 100 && GameState.sceneActive == 1) {
            GameState.sprites[0].kind = -1;
            GameState.sprites[1].kind = -1;
            game.Cursor.clearCursor();
        } else if (GameState.chapter == 101 && GameState.sceneActive == 1) {
            GameState.sprites[0].kind = -1;
            GameState.sprites[1].kind = -1;
            game.Cursor.clearCursor();
        } else if (GameState.chapter == 102 && GameState.sceneActive == 1) {
            GameState.sprites[0].kind = -1;
            GameState.sprites[1].kind = -1;
            game.Cursor.clearCursor();
        }
    }

}
