package pritalix;

public class ScreenConfig {



    /**
     * Fills slots 0 to 2 of GameState.objectStates and GameState.tileInfos, so both arrays need at
     * least three non-null entries before this runs.
     */
    public void initDefaults() {


        GameState.objectStates[2].turns = 12;
        GameState.objectStates[2].maxHp = 12;
        GameState.objectStates[2].hp = 0;
        GameState.objectStates[2].y = 5;
        GameState.objectStates[2].active = 6;
        GameState.objectStates[2].x = 0;
        GameState.tileInfos[2].delay = 12;
        GameState.tileInfos[2].flags = 8;
        GameState.tileInfos[2].index = 0;
        GameState.objectStates[1].turns = 11;
        GameState.objectStates[1].maxHp = 10;
        GameState.objectStates[1].hp = 0;
        GameState.objectStates[1].y = 4;
        GameState.objectStates[1].active = 4;
        GameState.objectStates[1].x = 1;
        GameState.tileInfos[1].delay = 10;
        GameState.tileInfos[1].flags = 16;
        GameState.tileInfos[1].index = 1;
        GameState.objectStates[0].turns = 12;
        GameState.objectStates[0].maxHp = 11;
        GameState.objectStates[0].hp = 0;
        GameState.objectStates[0].y = 5;
        GameState.objectStates[0].active = 6;
        GameState.objectStates[0].x = 0;
        GameState.tileInfos[0].delay = 11;
        GameState.tileInfos[0].flags = 8;
        GameState.tileInfos[0].index = 0;
        GameState.layout = 2;
        GameState.background = 0;
        GameState.mode = 1;




        // Set only after the slot and layout values above, so getBackground calls this method once
        // and later calls skip it.
        GameState.initialized = 1;

        GameState.textColor = GameState.rgb(255, 255, 255);
    }

    /**
     * The three arguments are ignored; the result is always GameState.background, which stays 0
     * unless other code changes it.
     */
    public int getBackground(int first, int second, int third) {
        if ( GameState.initialized == 0) {
            initDefaults();
        }

        return  GameState.background;
    }
}
