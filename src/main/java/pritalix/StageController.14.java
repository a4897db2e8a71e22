/*
 * Paints full-screen overlays and scene sprites through GameCanvas.Graphics2, reading every
 * condition from static GameState fields. Two independent if-chains run on each call. The first
 * may paint a white flash for one scripted map/scene pair. The second may paint a white flash, a
 * row of sprites chosen by scene id and options[7], or a black fill. Because the chains are
 * separate, a flash from the first chain can be drawn in the same call as sprites or a fill from
 * the second. The offsetX and cooldowns arrays on this object supply each sprite's horizontal
 * offset and vertical base.
 */
package pritalix;

public class StageController extends ActionContext {
    /**
     * Per-slot horizontal offsets added to each sprite's x; six slots exist, but only indices 0 to
     * 4 are read here.
     */
    public int[] offsetX = new int[6];
    /**
     * Read here only as each sprite's vertical base, before viewY is added and before the 120
     * shift used in scenes 1 to 6.
     */
    public int[] cooldowns = new int[6];

    // Draws the white flash over the whole screen for the scripted scenes,
    // then the sprites or the black screen of the current scene.
    public void drawStatusSprites()
    {
        // At most one branch of this chain runs per call. Each branch pairs a mapId and sceneId
        // with a required round of units[9], and also needs that unit's score at or below 0 and
        // its flashTimer above 0.
        if (GameState.mapId == 19 && GameState.sceneId == 11 && GameState.units[9].round == 17
                && GameState.units[9].score <= 0 && GameState.units[9].flashTimer > 0) {
            game.Graphics2.setColor(255, 255, 255);
            // The last drawGauge argument is 4 - flashTimer, clamped at 0. A flashTimer of 1 gives
            // 3, 2 gives 2, 3 gives 1, and 4 or more gives 0, so the value steps down as the timer
            // rises.
            if (4 - GameState.units[9].flashTimer > 0)
                game.Graphics2.drawGauge(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - GameState.units[9].flashTimer);
            else
                game.Graphics2.drawGauge(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
        } else if (GameState.mapId == 31 && GameState.sceneId == 29 && GameState.units[9].round == 18
                && GameState.units[9].score <= 0 && GameState.units[9].flashTimer > 0) {
            game.Graphics2.setColor(255, 255, 255);
            // Same rule as the map 19 branch; only the map, scene and round of units[9] differ.
            if (4 - GameState.units[9].flashTimer > 0)
                game.Graphics2.drawGauge(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - GameState.units[9].flashTimer);
            else
                game.Graphics2.drawGauge(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
        } else if (GameState.mapId == 37 && GameState.sceneId == 38 && GameState.units[9].round == 19
                && GameState.units[9].score <= 0 && GameState.units[9].flashTimer > 0) {
            game.Graphics2.setColor(255, 255, 255);
            if (4 - GameState.units[9].flashTimer > 0)
                game.Graphics2.drawGauge(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - GameState.units[9].flashTimer);
            else
                game.Graphics2.drawGauge(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
        } else if (GameState.mapId == 52 && GameState.sceneId == 60 && GameState.units[9].round == 20
                && GameState.units[9].score <= 0 && GameState.units[9].flashTimer > 0) {
            game.Graphics2.setColor(255, 255, 255);
            if (4 - GameState.units[9].flashTimer > 0)
                game.Graphics2.drawGauge(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - GameState.units[9].flashTimer);
            else
                game.Graphics2.drawGauge(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
        } else if (GameState.mapId == 77 && GameState.sceneId == 49 && GameState.units[9].round == 17
                && GameState.units[9].score <= 0 && GameState.units[9].flashTimer > 0) {
            // Round 17 also appears in the map 19 branch, so the round alone never picks a branch;
            // mapId and sceneId must match too.
            game.Graphics2.setColor(255, 255, 255);
            if (4 - GameState.units[9].flashTimer > 0)
                game.Graphics2.drawGauge(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - GameState.units[9].flashTimer);
            else
                game.Graphics2.drawGauge(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
        } else if (GameState.mapId == 82 && GameState.sceneId == 141 && GameState.units[9].round == 23
                && GameState.units[9].score <= 0 && GameState.units[9].flashTimer > 0) {
            // Scene 141 is shared with the map 95 branch, which instead needs round 26.
            game.Graphics2.setColor(255, 255, 255);
            if (4 - GameState.units[9].flashTimer > 0)
                game.Graphics2.drawGauge(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - GameState.units[9].flashTimer);
            else
                game.Graphics2.drawGauge(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
        } else if (GameState.mapId == 86 && GameState.sceneId == 98 && GameState.units[9].round == 24
                && GameState.units[9].score <= 0 && GameState.units[9].flashTimer > 0) {
            game.Graphics2.setColor(255, 255, 255);
            if (4 - GameState.units[9].flashTimer > 0)
                game.Graphics2.drawGauge(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - GameState.units[9].flashTimer);
            else
                game.Graphics2.drawGauge(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
        } else if (GameState.mapId == 92 && GameState.sceneId == 151 && GameState.units[0].score <= 0
                && GameState.units[1].score <= 0 && GameState.units[2].score <= 0) {
            // This branch differs from the others in three ways. It needs units 0, 1 and 2 all at
            // score 0 or below. It reads flashTimer from units[currentUnitIndex]. It has no
            // flashTimer above 0 check, so a timer of 0 yields 4 - 0 = 4.
            game.Graphics2.setColor(255, 255, 255);
            if (4 - GameState.units[GameState.currentUnitIndex].flashTimer > 0)
                game.Graphics2.drawGauge(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - GameState.units[GameState.currentUnitIndex].flashTimer);
            else
                game.Graphics2.drawGauge(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
        } else if (GameState.mapId == 95 && GameState.sceneId == 141 && GameState.units[9].round == 26
                && GameState.units[9].score <= 0 && GameState.units[9].flashTimer > 0) {
            game.Graphics2.setColor(255, 255, 255);
            if (4 - GameState.units[9].flashTimer > 0)
                game.Graphics2.drawGauge(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - GameState.units[9].flashTimer);
            else
                game.Graphics2.drawGauge(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
        } else if (GameState.mapId == 98 && GameState.sceneId == 81 && GameState.units[9].round == 26
                && GameState.units[9].score <= 0 && GameState.units[9].flashTimer > 0) {
            game.Graphics2.setColor(255, 255, 255);
            if (4 - GameState.units[9].flashTimer > 0)
                game.Graphics2.drawGauge(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - GameState.units[9].flashTimer);
            else
                game.Graphics2.drawGauge(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
        }
        // A plain if, not else-if, so this chain runs whatever the first chain drew. Map 102
        // repeats the map 92 rule.
        if (GameState.mapId == 102 && GameState.sceneId == 151 && GameState.units[0].score <= 0
                && GameState.units[1].score <= 0 && GameState.units[2].score <= 0) {
            game.Graphics2.setColor(255, 255, 255);
            if (4 - GameState.units[GameState.currentUnitIndex].flashTimer > 0)
                game.Graphics2.drawGauge(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - GameState.units[GameState.currentUnitIndex].flashTimer);
            else
                game.Graphics2.drawGauge(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
        } else if (GameState.sceneId == 99) {
            // options[7] picks the variant: 2 passes 13 as the last drawSprite argument and 1
            // passes 5. Any other value draws nothing for this scene.
            if (GameState.settings[7] == 2) {
                for (int i = 0; i < 4; i++) {
                    // x is spriteX doubled plus offsetX plus viewX. For example, spriteX 10,
                    // offsetX 3 and viewX 0 give 23. Each sprite is 63 by 34 and taken from
                    // spriteImages[1].
                    game.Graphics2.drawSprite(GameState.spriteX[i] * 2 + offsetX[i]
                                    + GameState.scrollX, cooldowns[i]
                                    + GameState.scrollY, 63, 34,
                            GameState.spriteImages[1], 0, 0, 0, 0, 0, 13);
                }
            } else if (GameState.settings[7] == 1) {
                for (int i = 0; i < 4; i++) {
                    game.Graphics2.drawSprite(GameState.spriteX[i] * 2 + offsetX[i]
                                    + GameState.scrollX, cooldowns[i]
                                    + GameState.scrollY, 63, 34,
                            GameState.spriteImages[1], 0, 0, 0, 0, 0, 5);
                }
            }

        } else if (GameState.sceneId >= 100 && GameState.sceneId <= 105) {
            // Scenes 100 to 105 first draw slots 0 to 2 as small sprites. Option 2 then adds slots
            // 3 and 4 as 89 by 58 sprites from spriteImages[0].
            if (GameState.settings[7] == 2) {
                for (int i = 0; i < 3; i++) {
                    game.Graphics2.drawSprite(GameState.spriteX[i] * 2 + offsetX[i]
                                    + GameState.scrollX, cooldowns[i]
                                    + GameState.scrollY, 63, 34,
                            GameState.spriteImages[1], 0, 0, 0, 0, 0, 13);
                }
                for (int i = 3; i < 5; i++) {
                    // The large sprites use spriteX undoubled. For example, spriteX 10 with
                    // offsetX 3 and viewX 0 gives x 13.
                    game.Graphics2.drawSprite(GameState.spriteX[i] + offsetX[i]
                                    + GameState.scrollX, cooldowns[i] + GameState.scrollY, 89, 58,
                            GameState.spriteImages[0], 0, 0, 0, 0, 0, 13);
                }
            } else if (GameState.settings[7] == 1) {
                for (int i = 0; i < 3; i++) {
                    game.Graphics2.drawSprite(GameState.spriteX[i] * 2 + offsetX[i]
                                    + GameState.scrollX, cooldowns[i]
                                    + GameState.scrollY, 63, 34,
                            GameState.spriteImages[1], 0, 0, 0, 0, 0, 5);
                }
                // Under option 1 only slot 3 gets a large sprite; slot 4 is left out.
                for (int i = 3; i < 4; i++) {
                    game.Graphics2.drawSprite(GameState.spriteX[i] + offsetX[i]
                                    + GameState.scrollX, cooldowns[i] + GameState.scrollY, 89, 58,
                            GameState.spriteImages[0], 0, 0, 0, 0, 0, 5);
                }
            }
        } else if (GameState.sceneId >= 1 && GameState.sceneId <= 6) {
            if (GameState.settings[7] == 2) {
                for (int i = 0; i < 4; i++) {
                    // Same layout as scene 99, but y is lowered by 120. For example, cooldowns 150
                    // with viewY 0 places the sprite at 30.
                    game.Graphics2.drawSprite(GameState.spriteX[i] * 2 + offsetX[i]
                                    + GameState.scrollX, cooldowns[i]
                                    + GameState.scrollY - 120, 63, 34,
                            GameState.spriteImages[1], 0, 0, 0, 0, 0, 13);
                }
            } else if (GameState.settings[7] == 1) {
                for (int i = 0; i < 4; i++) {
                    game.Graphics2.drawSprite(GameState.spriteX[i] * 2 + offsetX[i]
                                    + GameState.scrollX, cooldowns[i]
                                    + GameState.scrollY - 120, 63, 34,
                            GameState.spriteImages[1], 0, 0, 0, 0, 0, 5);
                }
            }
        } else if (GameState.mapId == 76 && GameState.sceneId == 186
                && GameState.eventCounter == 10 && GameState.eventFlag == 0) {
            // The black fill needs eventCounter exactly 10 and eventFlag 0. Earlier branches of
            // this chain take priority, so map 102 with scene 151 never reaches here.
            game.Graphics2.setColor(0, 0, 0);
            game.Graphics2.drawGauge(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
        } else if (GameState.mapId == 80 && GameState.sceneId == 184
                && GameState.eventCounter == 10 && GameState.eventFlag == 0) {
            // Same black fill rule as the map 76 branch, for map 80 with scene 184.
            game.Graphics2.setColor(0, 0, 0);
            game.Graphics2.drawGauge(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
        } else if (GameState.mapId == 85 && GameState.sceneId == 94
                && GameState.eventCounter == 10 && GameState.eventFlag == 0) {
            // Same black fill rule again, for map 85 with scene 94.
            game.Graphics2.setColor(0, 0, 0);
            game.Graphics2.drawGauge(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
        }
    }
}
