package pritalix;

// Menu screens: drawing and key handling for the current menu state.
public class BattleHud extends ActionContext {

    public int originX;
    public int originY;
    public int boardWidth = 26;   // last page of the list in state 14
    public int boardHeight = 9;   // last page of the lore text (state 15 and drawInfoPanel)
    public int listCount;
    public int pageOffset;
    public int frameCounter;
    public int hpHighlight;
    public int goldCount;
    public int attackBase;
    public int attackMaxX;
    public int cursorX2;
    public int anchorY;
    public int defenseBase;
    public int defense2Highlight;
    public int confirmFlag;
    public int rowCount;
    public int critHighlight;
    public int damage;
    public int cancelIndex;
    public int columnIndex;
    public int rowIndex;
    public int itemHeight;
    int scrollPosition;

    // Draws the screen that matches the current menu state.
    public void update() {
        switch (GameState.menuState) {
            case 0:
            case 8:
                drawStatusPanel();
                // The help screen is shown on each frame while this state group's helpShown entry
                // is still 0.
                if (GameState.helpShown[25] == 0) {
                    showHelp();
                }
                break;

            case 1:
            case 16:
            case 17:
                drawDetailPanel();
                if (GameState.helpShown[31] == 0) {
                    showHelp();
                }
                break;

            case 2:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 39:
                drawInventory();
                if (GameState.helpShown[26] == 0) {
                    showHelp();
                }
                break;

            case 3:
            case 21:
                drawSkillGrid();
                if (GameState.helpShown[27] == 0) {
                    showHelp();
                }
                break;

            case 4:
                drawListPanel();
                if (GameState.helpShown[28] == 0) {
                    showHelp();
                }
                break;

            case 5:
                drawMainMenu();
                if (GameState.helpShown[29] == 0) {
                    showHelp();
                }
                break;

            case 6:
                drawSaveDialog();
                if (GameState.helpShown[30] == 0) {
                    showHelp();
                }
                break;

            case 7:
                // State 7 draws its confirm bar over the screen it was opened from. returnMode 2
                // means the inventory, and any other value means the skill grid.
                if (GameState.returnMode == 2) {
                    drawInventory();
                } else {
                    drawSkillGrid();
                }
                drawHotbar();
                break;

            case 15:
            case 18:
            case 19:
            case 99:
                paintDetails();
                break;

            case 20:
                drawJobDetails();
                break;

            case 22:
                drawQuestInfo();
                break;

            case 23:
            case 30:
                drawSaveDialog();
                break;

            case 24:
                drawSettingsPage();
                break;

            case 25:
                drawAttributePage();
                break;

            case 26:
                drawStoryScreen();
                break;

            case 28:
                drawHelpPanel();
                break;

            case 31:
                drawSaveDialog();
                break;

            case 38:
                drawPhoneDialog();
                break;

            case 100:
                drawSaveDialog();
                break;

            default:
                break;
        }
    }


    // Handles a key press for the current menu state: the arrow keys move the cursor,
    // the select keys confirm and -7 returns to the previous screen.
    public void handleKey(final int key, final SplashScreen splashScreen) {
        switch (GameState.menuState) {
            case 0:
                switch (key) {
                    case -6:
                    case -5:
                    case 53: { // 53 = 5 Center selection
                        // The last entry is checked before the button sound and the cursor resets,
                        // so choosing it only switches to state 101 and loads the exit images.
                        if (GameState.mainMenuIndex == GameState.mainMenuLast) {
                            GameState.menuState = 101;
                            splashScreen.loadExitImages();
                            break;
                        }
                        game.SoundPlayer.playSound("/res/es/button.wav", 0);
                        // Menu index maps to state: 0 goes to 1, 1 goes to 2, 2 goes to the exit
                        // screen 100, and 3 or more becomes the state with the same number. The
                        // last index was already sent to 101 above, so it never reaches this
                        // mapping.
                        if (GameState.mainMenuIndex < 2) {
                            GameState.menuState = GameState.mainMenuIndex + 1;
                        } else if (GameState.mainMenuIndex == 2) {
                            GameState.menuState = 100;
                            splashScreen.loadExitImages();
                        } else if (GameState.mainMenuIndex > 2) {
                            GameState.menuState = GameState.mainMenuIndex;
                        }
                        // Entering state 3 stops and releases the background music. Leaving state
                        // 3 with -7 starts it again only when settings[0] is 1.
                        if (GameState.menuState == 3) {
                            BgmPlayer.stopAndRelease();
                        }
                        GameState.cursor = 0;
                        GameState.subCursor = 0;
                        GameState.confirmCursor = 0;
                        GameState.pageIndex = 0;
                        GameState.currentSlot = 0;
                        // Only states 1, 2 and 4 need the stats slots, so every other target state
                        // leaves here without loading them.
                        if (GameState.menuState != 1 && GameState.menuState != 2 && GameState.menuState != 4) {
                            break;
                        }
                        game.ItemManager.loadStatsSlots();
                        break;
                    }
                    case -4:
                    case 54: {
                        game.SoundPlayer.playSound("/res/es/button.wav", 0);
                        GameState.mainMenuIndex++;
                        if (GameState.mainMenuIndex > GameState.mainMenuLast) {
                            GameState.mainMenuIndex = 0;
                        }
                        break;
                    }
                    case -3:
                    case 52: { // 52 = 4
                        game.SoundPlayer.playSound("/res/es/button.wav", 0);
                        GameState.mainMenuIndex--;
                        if (GameState.mainMenuIndex < 0) {
                            GameState.mainMenuIndex = GameState.mainMenuLast;
                            break;
                        }
                        break;
                    }
                }
                break;
            case 1:
                switch (key) {
                    case -7:
                        GameState.menuState = 0;
                        GameState.currentSlot = 0;
                        break;
                    case -6:
                    case -5:
                    case 53: {
                        if (game.ItemManager.loadGameState(GameState.cursor)) {
                            GameState.currentSlot = GameState.cursor;
                            GameState.selectedUnit = -1;
                            GameState.focusedUnit = -1;
                            // A loading step is shown between each stage of the load, so the
                            // screen updates during the long switch-over.
                            game.MenuController.showLoadingStep();
                            game.Dialog.clearAll();
                            game.MenuController.showLoadingStep();
                            // The old scene is disposed and then set to null before the loaded
                            // game is applied, so it is not used after it is released.
                            game.scene.dispose();
                            game.scene = null;
                            game.MenuController.showLoadingStep();
                            game.ItemManager.applyLoadedGame();
                            game.MenuController.showLoadingStep();
                            game.CollisionChecker.loadMap(GameState.savedMapId);
                            // The result of the map check chooses the dialog mode: 10 when it
                            // passes and 17 when it does not.
                            if (game.CollisionChecker.checkMap()) {
                                game.Dialog.setMode(10);
                            } else {
                                game.Dialog.setMode(17);
                            }
                            game.Cursor.reset();
                            game.Dialog.refresh();
                            // A negative coordinate after loading means the player has no stored
                            // position, so one is picked at random.
                            if (GameState.playerX < 0 || GameState.cursorY < 0) {
                                // pick a random free tile for the player
                                final int[] array = {0, 0};
                                do {
                                    array[0] = game.RandomUtil.nextInt(GameState.mapPixelWidth);
                                    // The random Y stays out of the bottom 12 * 3 = 36 pixels. For
                                    // example, with a screenHeight of 320, Y falls in 0..283.
                                    array[1] = game.RandomUtil.nextInt(GameState.screenHeight - 12 * 3);
                                } while (game.CollisionChecker.tileAt(0, array[0], array[1]) != 1);
                                GameState.playerX = array[0];
                                GameState.cursorY = array[1];
                            }
                        } else {
                            game.Dialog.startNewGame();
                        }
                        GameState.startMode = 0;
                        break;
                    }
                    case -2:
                    case 56: {
                        ++GameState.cursor;
                        // There are three save slots, 0..2. currentSlot follows the cursor so the
                        // drawn slot matches the one that will be loaded.
                        if (GameState.cursor > 2) {
                            GameState.cursor = 0;
                        }
                        GameState.currentSlot = GameState.cursor;
                        break;
                    }
                    case -1:
                    case 50: { // 50 = 8
                        --GameState.cursor;
                        if (GameState.cursor < 0) {
                            GameState.cursor = 2;
                        }
                        GameState.currentSlot = GameState.cursor;
                        break;
                    }
                }
                break;
            case 2:
                switch (key) {
                    case -7:
                        GameState.menuState = 0;
                        GameState.currentSlot = 0;
                        break;
                    case -6:
                    case -5:
                    case 53: {
                        // If the chosen slot loads, the menu moves to confirm dialog 6 with
                        // subCursor 0. If it does not load, a new game starts.
                        if (game.ItemManager.loadGameState(GameState.cursor)) {
                            GameState.currentSlot = GameState.cursor;
                            GameState.subCursor = 0;
                            GameState.menuState = 6;
                        } else {
                            game.Dialog.startNewGame();
                        }
                        GameState.startMode = 0;
                        break;
                    }
                    case -2:
                    case 56: {
                        ++GameState.cursor;
                        if (GameState.cursor > 2) {
                            GameState.cursor = 0;
                        }
                        GameState.currentSlot = GameState.cursor;
                        break;
                    }
                    case -1:
                    case 50: { // 50 = 8
                        --GameState.cursor;
                        if (GameState.cursor < 0) {
                            GameState.cursor = 2;
                        }
                        GameState.currentSlot = GameState.cursor;
                        break;
                    }
                }
                break;
            case 3:
                switch (key) {
                    case -7: {
                        game.ItemManager.writeHeader();
                        GameState.menuState = 0;
                        if (GameState.settings[0] == 1) {
                            BgmPlayer.playIfEnabled();
                            break;
                        }
                        break;
                    }
                    case -6:
                    case -5:
                    case 53: { // 53 = 5 Center selection
                        game.ItemManager.writeHeader();
                        break;
                    }
                    case -4:
                    case 54: {
                        if (GameState.pageIndex == 0) {
                            switch (GameState.cursor) {
                                case 0: {
                                    if (GameState.settings[0] != 0) {
                                        GameState.settings[0] = 0;
                                    } else {
                                        GameState.settings[0] = 1;
                                    }
                                    // After settings[0] is flipped, the music is updated at once
                                    // so the change is heard while the menu is still open.
                                    game.SoundPlayer.updateMusic(game.SoundPlayer.musicClip, game.SoundPlayer.musicState);
                                    break;
                                }
                                case 1: {
                                    final int[] values = GameState.settings;
                                    final int index = 3;
                                    ++values[index];
                                    // settings[3] cycles through 0..2 in both directions.
                                    if (GameState.settings[index] > 2) {
                                        GameState.settings[index] = 0;
                                        break;
                                    }
                                    break;
                                }
                                case 2: {
                                    if (GameState.settings[4] != 0) {
                                        GameState.settings[4] = 0;
                                        break;
                                    }
                                    GameState.settings[4] = 1;
                                    break;
                                }
                                case 3: {
                                    final int[] values = GameState.settings;
                                    final int index = 5;
                                    ++values[index];
                                    // settings[5] cycles through 1..settingMax and never takes 0.
                                    if (GameState.settings[index] > GameState.settingLimit) {
                                        GameState.settings[index] = 1;
                                        break;
                                    }
                                    break;
                                }
                            }
                        } else if (GameState.pageIndex == 1) {
                            switch (GameState.cursor) {
                                case 0: {
                                    final int[] values = GameState.settings;
                                    final int index = 6;
                                    ++values[index];
                                    if (GameState.settings[index] > 3) {
                                        GameState.settings[index] = 0;
                                    }
                                    // settings[6] values 0, 1 and 2 are presets that fill
                                    // settings[7..9]. Value 3 is the custom preset and leaves them
                                    // as they are.
                                    if (GameState.settings[6] == 0) {
                                        GameState.settings[7] = 2;
                                        GameState.settings[8] = 1;
                                        GameState.settings[9] = 2;
                                        break;
                                    }
                                    if (GameState.settings[6] == 1) {
                                        GameState.settings[7] = 1;
                                        GameState.settings[8] = 0;
                                        GameState.settings[9] = 1;
                                        break;
                                    }
                                    if (GameState.settings[6] == 2) {
                                        GameState.settings[7] = 0;
                                        GameState.settings[8] = 0;
                                        GameState.settings[9] = 0;
                                        break;
                                    }
                                    break;
                                }
                                case 1: {
                                    final int[] values = GameState.settings;
                                    final int index = 7;
                                    ++values[index];
                                    if (GameState.settings[index] > 2) {
                                        GameState.settings[index] = 0;
                                    }
                                    // Changing settings[7], [8] or [9] by hand switches
                                    // settings[6] to the custom preset 3, so the preset shown
                                    // matches the values.
                                    GameState.settings[6] = 3;
                                    break;
                                }
                                case 2: {
                                    if (GameState.settings[8] != 0) {
                                        GameState.settings[8] = 0;
                                    } else {
                                        GameState.settings[8] = 1;
                                    }
                                    GameState.settings[6] = 3;
                                    break;
                                }
                                case 3: {
                                    final int[] values = GameState.settings;
                                    final int index = 9;
                                    ++values[index];
                                    if (GameState.settings[index] > 2) {
                                        GameState.settings[index] = 0;
                                    }
                                    GameState.settings[6] = 3;
                                    break;
                                }
                            }
                        }
                        // The header is written after every left or right change and on leaving,
                        // so each setting change is stored straight away.
                        game.ItemManager.writeHeader();
                        break;
                    }
                    case -3:
                    case 52: {
                        if (GameState.pageIndex == 0) {
                            switch (GameState.cursor) {
                                case 0: {
                                    if (GameState.settings[0] != 0) {
                                        GameState.settings[0] = 0;
                                    } else {
                                        GameState.settings[0] = 1;
                                    }
                                    game.SoundPlayer.updateMusic(game.SoundPlayer.musicClip, game.SoundPlayer.musicState);
                                    break;
                                }
                                case 1: {
                                    final int[] values = GameState.settings;
                                    final int index = 3;
                                    --values[index];
                                    if (GameState.settings[index] < 0) {
                                        GameState.settings[index] = 2;
                                        break;
                                    }
                                    break;
                                }
                                case 2: {
                                    if (GameState.settings[4] != 0) {
                                        GameState.settings[4] = 0;
                                        break;
                                    }
                                    GameState.settings[4] = 1;
                                    break;
                                }
                                case 3: {
                                    final int[] values = GameState.settings;
                                    final int index = 5;
                                    --values[index];
                                    if (GameState.settings[index] < 1) {
                                        GameState.settings[index] = GameState.settingLimit;
                                        break;
                                    }
                                    break;
                                }
                            }
                        } else if (GameState.pageIndex == 1) {
                            switch (GameState.cursor) {
                                case 0: {
                                    final int[] values = GameState.settings;
                                    final int index = 6;
                                    --values[index];
                                    if (GameState.settings[index] < 0) {
                                        GameState.settings[index] = 3;
                                    }
                                    if (GameState.settings[6] == 0) {
                                        GameState.settings[7] = 2;
                                        GameState.settings[8] = 1;
                                        GameState.settings[9] = 2;
                                        break;
                                    }
                                    if (GameState.settings[6] == 1) {
                                        GameState.settings[7] = 1;
                                        GameState.settings[8] = 0;
                                        GameState.settings[9] = 1;
                                        break;
                                    }
                                    if (GameState.settings[6] == 2) {
                                        GameState.settings[7] = 0;
                                        GameState.settings[8] = 0;
                                        GameState.settings[9] = 0;
                                        break;
                                    }
                                    break;
                                }
                                case 1: {
                                    final int[] values = GameState.settings;
                                    final int index = 7;
                                    --values[index];
                                    if (GameState.settings[index] < 0) {
                                        GameState.settings[index] = 2;
                                    }
                                    GameState.settings[6] = 3;
                                    break;
                                }
                                case 2: {
                                    if (GameState.settings[8] != 0) {
                                        GameState.settings[8] = 0;
                                    } else {
                                        GameState.settings[8] = 1;
                                    }
                                    GameState.settings[6] = 3;
                                    break;
                                }
                                case 3: {
                                    final int[] values = GameState.settings;
                                    final int index = 9;
                                    --values[index];
                                    if (GameState.settings[index] < 0) {
                                        GameState.settings[index] = 2;
                                    }
                                    GameState.settings[6] = 3;
                                    break;
                                }
                            }
                        }
                        game.ItemManager.writeHeader();
                        break;
                    }
                    case -2:
                    case 56: {
                        ++GameState.cursor;
                        // The cursor wraps at 0..3 only on page 0. On page 1 it moves without a
                        // bound here.
                        if (GameState.pageIndex == 0 && GameState.cursor > 3) {
                            GameState.cursor = 0;
                            break;
                        }
                        break;
                    }
                    case -1:
                    case 50: { // 50 = 8
                        --GameState.cursor;
                        if (GameState.pageIndex == 0 && GameState.cursor < 0) {
                            GameState.cursor = 3;
                            break;
                        }
                        break;
                    }
                }
                break;
            case 4:
                switch (key) {
                    case -7: {
                        GameState.menuState = 0;
                        break;
                    }
                    case -6:
                    case -5:
                    case 53: {
                        // Cursor 0 opens state 14 and cursor 1 opens state 15. A result of 16 is
                        // moved on to 17, so this path never enters state 16.
                        GameState.menuState = 14 + GameState.cursor;
                        if (GameState.menuState == 16) {
                            ++GameState.menuState;
                        }
                        // The list and lore screens page with pageIndex, so both cursors start
                        // again at the first page.
                        GameState.subCursor = 0;
                        GameState.pageIndex = 0;
                        break;
                    }
                    case -2:
                    case 56: {
                        ++GameState.cursor;
                        if (GameState.cursor > 1) {
                            GameState.cursor = 0;
                            break;
                        }
                        break;
                    }
                    case -1:
                    case 50: { // 50 = 8
                        --GameState.cursor;
                        if (GameState.cursor < 0) {
                            GameState.cursor = 1;
                            break;
                        }
                        break;
                    }
                }
                break;
            case 5:
                switch (key) {
                    case -7: {
                        GameState.menuState = 0;
                        this.scrollPosition = 0;
                        break;
                    }
                }
                break;
            case 6:
                switch (key) {
                    // Key 49 confirms at once, and 50 or -7 goes back. Left and right toggle
                    // subCursor between 0 and 1. The same pattern is used in states 7 and 11.
                    case 49: {
                        game.Dialog.startNewGame();
                        break;
                    }
                    case -7:
                    case 50: { // 50 = 8
                        GameState.menuState = 2;
                        break;
                    }
                    case -6:
                    case -5:
                    case 53: { // 53 = 5 Center selection
                        // subCursor 0 is the confirming option. Any other value returns to state
                        // 2.
                        if (GameState.subCursor == 0) {
                            game.Dialog.startNewGame();
                            break;
                        }
                        GameState.menuState = 2;
                        break;
                    }
                    case -4:
                    case -3:
                    case 54:
                    case 52: { // 52 = 4
                        if (GameState.subCursor != 0) {
                            GameState.subCursor = 0;
                            break;
                        }
                        GameState.subCursor = 1;
                        break;
                    }
                }
                break;
            case 7:
                switch (key) {
                    case 49: {
                        GameState.pendingCommand = 26;
                        break;
                    }
                    case -7:
                    case 50: { // 50 = 8
                        GameState.menuState = 4;
                        break;
                    }
                    case -6:
                    case -5:
                    case 53: { // 53 = 5 Center selection
                        if (GameState.subCursor == 0) {
                            GameState.pendingCommand = 26;
                            break;
                        }
                        GameState.menuState = 4;
                        break;
                    }
                    case -4:
                    case -3:
                    case 54:
                    case 52: { // 52 = 4
                        if (GameState.subCursor != 0) {
                            GameState.subCursor = 0;
                            break;
                        }
                        GameState.subCursor = 1;
                        break;
                    }
                }
                break;
            case 8:
            case 9:
                switch (key) {
                    case -7: {
                        GameState.menuState = 4;
                        GameState.currentSlot = 0;
                        break;
                    }
                    case -6:
                    case -5:
                    case 53: { // 53 = 5 Center selection
                        if (game.ItemManager.loadGameState(GameState.subCursor)) {
                            GameState.currentSlot = GameState.subCursor;
                            GameState.selectedUnit = -1;
                            GameState.focusedUnit = -1;
                            game.MenuController.showLoadingStep();
                            game.Dialog.clearAll();
                            game.MenuController.showLoadingStep();
                            game.scene.dispose();
                            game.scene = null;
                            game.MenuController.showLoadingStep();
                            game.ItemManager.applyLoadedGame();
                            // States 8 and 9 share this handler. The state that is still active at
                            // this point decides which map is loaded.
                            if (GameState.menuState == 9) {
                                game.MenuController.showLoadingStep();
                                // The map id is chosen at random from 169 to 172, since nextInt(4)
                                // gives 0..3. The other branch always loads map 175.
                                game.CollisionChecker.loadMap(169 + game.RandomUtil.nextInt(4));
                                // This centers the map horizontally on centerX. For example, with
                                // mapCols 20 the offset is centerX - 160.
                                GameState.mapOffsetX = -(GameState.mapCols / 2 * 16) + GameState.centerX;
                                GameState.mapOffsetY = -80 + GameState.centerY;
                                // If the bottom of the map would end above screenHeight -
                                // bottomMargin, the map is pushed down so its last row sits on
                                // that line. For example, with screenHeight 320, bottomMargin 40
                                // and mapRows 10, mapOffsetY becomes 120.
                                if (GameState.mapOffsetY + GameState.mapRows * 16 < GameState.screenHeight - GameState.bottomMargin) {
                                    GameState.mapOffsetY = GameState.screenHeight - GameState.mapRows * 16 - GameState.bottomMargin;
                                }
                                // The player starts one column left of the map's middle column and
                                // 96 pixels, or six 16-pixel rows, below the map's top edge.
                                GameState.playerX = GameState.mapOffsetX + (GameState.mapCols / 2 - 1) * 16;
                                GameState.cursorY = GameState.mapOffsetY + 96;
                                GameState.stepCount = 0;
                                // Starting here restores full HP and MP and clears the step,
                                // scroll, event, battle and encounter counters. The two branches
                                // differ only in the map they load, the snapshot taken in the 8
                                // branch, and startMode (1 for state 9, 2 for state 8).
                                GameState.playerHp = GameState.playerMaxHp;
                                GameState.playerMp = GameState.playerMaxMp;
                                GameState.scrollX = 0;
                                GameState.scrollY = 0;
                                GameState.eventStep = 0;
                                GameState.timer = 0;
                                GameState.moveStep = 0;
                                GameState.battleCount = 0;
                                GameState.encounterSteps = 0;
                                GameState.frameTick = 0;
                                GameState.dialogIndex = 0;
                                game.Dialog.setMode(10);
                                game.Dialog.refresh();
                                GameState.startMode = 1;
                                game.CollisionChecker.checkMap();
                            } else {
                                // Only state 8 takes a snapshot before loading its map.
                                game.ItemManager.takeSnapshot();
                                game.MenuController.showLoadingStep();
                                game.CollisionChecker.loadMap(175);
                                GameState.mapOffsetX = -(GameState.mapCols / 2 * 16) + GameState.centerX;
                                GameState.mapOffsetY = -80 + GameState.centerY;
                                if (GameState.mapOffsetY + GameState.mapRows * 16 < GameState.screenHeight - GameState.bottomMargin) {
                                    GameState.mapOffsetY = GameState.screenHeight - GameState.mapRows * 16 - GameState.bottomMargin;
                                }
                                GameState.playerX = GameState.mapOffsetX + (GameState.mapCols / 2 - 1) * 16;
                                GameState.cursorY = GameState.mapOffsetY + 96;
                                GameState.stepCount = 0;
                                GameState.playerHp = GameState.playerMaxHp;
                                GameState.playerMp = GameState.playerMaxMp;
                                GameState.scrollX = 0;
                                GameState.scrollY = 0;
                                GameState.eventStep = 0;
                                GameState.timer = 0;
                                GameState.moveStep = 0;
                                GameState.battleCount = 0;
                                GameState.encounterSteps = 0;
                                GameState.frameTick = 0;
                                GameState.dialogIndex = 0;
                                game.Dialog.setMode(10);
                                game.Dialog.refresh();
                                GameState.startMode = 2;
                                game.CollisionChecker.checkMap();
                            }
                        }
                        break;
                    }
                    case -2:
                    case 56: {
                        ++GameState.subCursor;
                        if (GameState.subCursor > 2) {
                            GameState.subCursor = 0;
                        }
                        GameState.currentSlot = GameState.subCursor;
                        break;
                    }
                    case -1:
                    case 50: { // 50 = 8
                        --GameState.subCursor;
                        if (GameState.subCursor < 0) {
                            GameState.subCursor = 2;
                        }
                        GameState.currentSlot = GameState.subCursor;
                        break;
                    }
                }
                break;
            case 10:
                switch (key) {
                    case -7: {
                        GameState.menuState = 4;
                        break;
                    }
                    case -6:
                    case -5:
                    case 53: { // 53 = 5 Center selection
                        // confirmCursor starts at 1 so the confirm dialog opens on the option that
                        // returns to state 10.
                        GameState.confirmCursor = 1;
                        GameState.menuState = 11;
                        break;
                    }
                    case -2:
                    case 56: {
                        ++GameState.subCursor;
                        // subCursor wraps through six entries, 0..5.
                        if (GameState.subCursor > 5) {
                            GameState.subCursor = 0;
                            break;
                        }
                        break;
                    }
                    case -1:
                    case 50: { // 50 = 8
                        --GameState.subCursor;
                        if (GameState.subCursor < 0) {
                            GameState.subCursor = 5;
                            break;
                        }
                        break;
                    }
                }
                break;
            case 11:
                switch (key) {
                    case 49: {
                        GameState.pendingCommand = 16;
                        break;
                    }
                    case -7:
                    case 50: { // 50 = 8
                        GameState.menuState = 10;
                        break;
                    }
                    case -6:
                    case -5:
                    case 53: { // 53 = 5 Center selection
                        if (GameState.confirmCursor == 0) {
                            GameState.pendingCommand = 16;
                            break;
                        }
                        GameState.menuState = 10;
                        break;
                    }
                    case -4:
                    case -3:
                    case 54:
                    case 52: { // 52 = 4
                        if (GameState.confirmCursor != 0) {
                            GameState.confirmCursor = 0;
                            break;
                        }
                        GameState.confirmCursor = 1;
                        break;
                    }
                }
                break;
            case 14:
                switch (key) {
                    case -7: {
                        GameState.menuState = 4;
                        break;
                    }
                    case -4:
                    case 54: {
                        ++GameState.pageIndex;
                        // pageIndex cycles through 0..boardWidth inclusive, which is 27 pages with
                        // the default value of 26.
                        if (GameState.pageIndex > this.boardWidth) {
                            GameState.pageIndex = 0;
                            break;
                        }
                        break;
                    }
                    case -3:
                    case 52: { // 52 = 4
                        --GameState.pageIndex;
                        if (GameState.pageIndex < 0) {
                            GameState.pageIndex = this.boardWidth;
                            break;
                        }
                        break;
                    }
                }
                break;
            case 15:
                switch (key) {
                    case -7: {
                        GameState.menuState = 4;
                        break;
                    }
                    case -4:
                    case 54: {
                        ++GameState.pageIndex;
                        // pageIndex cycles through 0..boardHeight inclusive, which is 10 pages
                        // with the default value of 9.
                        if (GameState.pageIndex > this.boardHeight) {
                            GameState.pageIndex = 0;
                            break;
                        }
                        break;
                    }
                    case -3:
                    case 52: { // 52 = 4
                        --GameState.pageIndex;
                        if (GameState.pageIndex < 0) {
                            GameState.pageIndex = this.boardHeight;
                            break;
                        }
                        break;
                    }
                }
                break;
            case 100:
                splashScreen.handleExitKey(key);
                break;
            case 16:
            case 17:
                switch (key) {
                    case -7: {
                        // States 16 and 17 share this handler. -7 returns to state 0 from 16 and
                        // to state 5 from 17.
                        if (GameState.menuState == 16) {
                            GameState.menuState = 0;
                            break;
                        }
                        GameState.menuState = 5;
                        break;
                    }
                    case -6:
                    case -5:
                    case 53: { // 5
                        // Only state 16 reacts to select, moving to state 18 with subCursor 1.
                        if (GameState.menuState == 16) {
                            GameState.subCursor = 1;
                            GameState.menuState = 18;
                            break;
                        }
                        break;
                    }
                }
                break;
            case 101:
                splashScreen.handleExitKey(key);
                break;
        }
    }

    public int[] cellValues = new int[20];
    public int hoverIndex = -1;

    // Draws one page of the lore text with its title bar and page counter.
    public void drawInfoPanel() {
        final char[] chars = new char[16];
        this.drawMenuFrame();
        game.Graphics2.setColor(0, 0, 0);
        game.Graphics2.fillPanel(GameState.centerX - 69, GameState.centerY - 63, 138, 18, 5);
        game.Graphics2.fillPanel(GameState.centerX - 69, GameState.centerY - 43, 138, 111, 5);
        game.Graphics2.setColor(0xa7, 0x65, 0);
        game.Graphics2.fillRect(GameState.centerX - 69, GameState.centerY - 63, 138, 18);
        game.Graphics2.drawRegion(GameState.centerX - 69 - 1, GameState.centerY - 63 - 1, 10, 10, GameState.uiImage, 0x11, 0x14, 0, 0, 0, 0);
        game.Graphics2.drawRegion(GameState.centerX - 69 - 1, GameState.centerY - 63 + 10 - 1, 10, 10, GameState.uiImage, 0x1c, 0x14, 0, 0, 0, 0);
        game.Graphics2.drawRegion(GameState.centerX + 69 - 10 + 1, GameState.centerY - 63 - 1, 10, 10, GameState.uiImage, 0x27, 0x14, 0, 0, 0, 0);
        game.Graphics2.drawRegion(GameState.centerX + 69 - 10 + 1, GameState.centerY - 63 + 10 - 1, 10, 10, GameState.uiImage, 0x32, 0x14, 0, 0, 0, 0);
        game.Graphics2.drawRegion(GameState.centerX - 68, GameState.centerY - 63 + 3, 10, 13, GameState.uiImage, 0x7b, 0x32, 1, 0, 0, 0);
        game.Graphics2.drawRegion(GameState.centerX + 58, GameState.centerY - 63 + 3, 10, 13, GameState.uiImage, 0x7b, 0x32, 0, 0, 0, 0);
        game.Graphics2.drawRegion(GameState.centerX - 64, GameState.centerY - 63 + 7, 4, 5, GameState.uiImage, 0x2, 0x8, 0, 0, 0, 0);
        game.Graphics2.drawRegion(GameState.centerX + 61, GameState.centerY - 63 + 7, 3, 5, GameState.uiImage, 0x8, 0x8, 0, 0, 0, 0);
        game.Graphics2.setColor(0xff, 0xff, 0xff);
        // This builds the page counter as "current/total", with both numbers counted from 1. For
        // example, pageIndex 2 with boardHeight 9 gives "3/10".
        char[] chars2 = String.valueOf(String.valueOf(new StringBuffer(String.valueOf(String.valueOf(String.valueOf(GameState.pageIndex + 1)))).append("/").append(String.valueOf(boardHeight + 1)))).toCharArray();
        game.TextRenderer.drawChars(GameState.centerX - 35, GameState.centerY - 63 + 11, chars2, 1);
        game.Graphics2.setColor(0xff, 0xd1, 0x86);
        // The title depends on the page range: 0–1, 2–4, 5–8 and 9–10. Any other page gets no
        // title.
        if (GameState.pageIndex == 0 || GameState.pageIndex == 1) {
            game.TextRenderer.drawChars(GameState.centerX + 10, GameState.centerY - 63 + 11, "世界背景".toCharArray(), 1);
        } else if (GameState.pageIndex >= 2 && GameState.pageIndex <= 4) {
            game.TextRenderer.drawChars(GameState.centerX + 10, GameState.centerY - 63 + 11, "国家介绍".toCharArray(), 1);
        } else if (GameState.pageIndex >= 5 && GameState.pageIndex <= 8) {
            game.TextRenderer.drawChars(GameState.centerX + 10, GameState.centerY - 63 + 11, "人物介绍".toCharArray(), 1);
        } else if (GameState.pageIndex >= 9 && GameState.pageIndex <= 10) {
            game.TextRenderer.drawChars(GameState.centerX + 10, GameState.centerY - 63 + 11, "艾尔帕奇诺".toCharArray(), 1);
        }
        // eight lines of text per page
        for (int n2 = 0; n2 < 8; ++n2) {
            // Each page shows eight lore lines starting at pageIndex * 8. For example, page 2
            // shows entries 16..23.
            this.drawText(GameState.centerX - 69 + 6, GameState.centerY - 45 + 15 + n2 * 13 - 10, this.loreTexts[n2 + GameState.pageIndex * 8], 0);
        }
    }

    public void reset() {
        GameState.menuState = 0;
        GameState.highlightedItem = -1;
        // The cursors are set to -1 rather than 0, so no entry is highlighted until a key or a
        // state change sets them.
        GameState.mainMenuIndex = -1;
        GameState.cursor = -1;
        GameState.subCursor = -1;
        GameState.confirmCursor = -1;
        this.hpHighlight = 0;
        this.goldCount = 0;
        this.attackBase = 0;
        this.attackMaxX = 0;
        this.cursorX2 = 0;
        this.anchorY = 0;
        this.defenseBase = 0;
        this.defense2Highlight = 0;
        this.confirmFlag = 0;
        this.rowCount = 0;
        this.critHighlight = 0;
        this.pageOffset = 0;
        this.frameCounter = 0;
        // damage and cancelIndex are reset to -1, while the other counters are reset to 0.
        this.damage = -1;
        this.cancelIndex = -1;
    }
}
