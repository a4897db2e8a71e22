/*
 * Seeds shared GameState with defaults: three glyph metric and tile info slots, two slot
 * selectors, the background, and a white text color. getBackground runs this setup lazily the
 * first time it sees the initialized flag at 0 and then returns the shared background.
 */
package pritalix;

public class ScreenConfig {



    /**
     * Fills slots 0 to 2 of GameState.glyphMetrics and GameState.tileInfos, so both arrays need at
     * least three non-null entries before this runs.
     */
    public void initDefaults() {


        // Each slot's fields are written independently, so the order of the three blocks does not
        // affect the result.
        GameState.glyphMetrics[2].slotBonus = 12;
        GameState.glyphMetrics[2].advance = 12;
        GameState.glyphMetrics[2].spacing = 0;
        GameState.glyphMetrics[2].y = 5;
        GameState.glyphMetrics[2].leftPad = 6;
        GameState.glyphMetrics[2].rightPad = 0;
        GameState.tileInfos[2].delay = 12;
        GameState.tileInfos[2].flags = 8;
        GameState.tileInfos[2].index = 0;
        GameState.glyphMetrics[1].slotBonus = 11;
        GameState.glyphMetrics[1].advance = 10;
        GameState.glyphMetrics[1].spacing = 0;
        GameState.glyphMetrics[1].y = 4;
        GameState.glyphMetrics[1].leftPad = 4;
        GameState.glyphMetrics[1].rightPad = 1;
        GameState.tileInfos[1].delay = 10;
        GameState.tileInfos[1].flags = 16;
        GameState.tileInfos[1].index = 1;
        GameState.glyphMetrics[0].slotBonus = 12;
        GameState.glyphMetrics[0].advance = 11;
        GameState.glyphMetrics[0].spacing = 0;
        GameState.glyphMetrics[0].y = 5;
        GameState.glyphMetrics[0].leftPad = 6;
        GameState.glyphMetrics[0].rightPad = 0;
        GameState.tileInfos[0].delay = 11;
        GameState.tileInfos[0].flags = 8;
        GameState.tileInfos[0].index = 0;
        GameState.slotA = 2;
        GameState.background = 0;
        GameState.slotB = 1;




        // The flag is set only after every slot has been written, so later getBackground calls
        // skip the reset; putting it back to 0 would make the next call overwrite all three slots
        // again.
        GameState.initialized = 1;

        GameState.textColor = GameState.rgb(255, 255, 255);
    }

    /**
     * The three arguments are ignored; after setup the result is 0 unless other code has changed
     * GameState.background.
     */
    public int getBackground(int first, int second, int third) {
        if ( GameState.initialized == 0) {
            initDefaults();
        }

        return  GameState.background;
    }
}
