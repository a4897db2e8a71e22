/*
 * Routes each frame's painting and each key event to the game's subsystems according to
 * GameState.screenMode, and draws the objects on the map in depth order. paintScreen picks a draw
 * sequence for each mode, and most map modes call updateLayout. updateLayout sorts sprites,
 * actors, enemies, map markers and the player into horizontal buckets of stepSize pixels, then
 * draws the buckets from top to bottom so lower objects cover higher ones. Key handlers use
 * GameState.keyLock as a guard: it is cleared while a key is handled and set again afterwards.
 * setState records the previous mode, loads or frees HUD images and restarts music, and
 * startNewGame, startGame and showTitle chain loading, resetting and state changes in a fixed
 * order. Nearly all state lives in static GameState fields shared with the other subsystems.
 */
package pritalix;

import javax.microedition.lcdui.Font;

public class GameScreen extends ActionContext {
    /**
     * Painted and given keys in mode 1, and handed to battleHud for both painting and keys in mode
     * 3.
     */
    SplashScreen view;
    int keyReleased = 0;
    /**
     * Capacity of the four marker arrays below. The collection loop in updateLayout caps markers
     * at the literal 8, so this value and that limit have to change together or the arrays are
     * indexed past their end.
     */
    public int gridSize = 8;
    /**
     * Number of depth buckets and the length of visited. Any computed bucket at or above this
     * value is pinned to it, and the draw loop treats every index from here up to
     * GameState.maxStep as occupied.
     */
    public int maxSteps = 120;
    /**
     * Pixel height of one depth bucket. An object at y gets bucket 1 + y / stepSize, so y = 40
     * falls in bucket 7, which covers y 36 to 41.
     */
    public int stepSize = 6;
    /**
     * Set by updateLayout to the opposite of stage.isBusy() and set to true by resetState. While
     * it is false, onKeyPressed and onKeyReleased ignore input, apart from the suspend handling
     * that onKeyPressed runs first.
     */
    public boolean active;
    /**
     * Number of depth buckets drawn during the current updateLayout call; reset to 0 near the
     * start of each call.
     */
    public int counter;
    /**
     * When 1, the next key handled in onKeyPressed only moves this to 2 and switches to mode 32,
     * instead of reaching the current mode's handler.
     */
    public int proStep = 0;
    /**
     * Marker data rebuilt on each updateLayout call. enemyIds holds the attrs value of a marker
     * tile, or -1 for an empty slot. enemyX and enemyY hold the marker's screen position, and
     * enemyTimers holds its depth bucket.
     */
    public int[] enemyIds = new int[gridSize];
    public int[] enemyX = new int[gridSize];
    public int[] enemyY = new int[gridSize];
    public int[] enemyTimers = new int[gridSize];
    /**
     * Markers collected this frame. This is separate from GameState.enemyCount, which counts the
     * entries of GameState.enemies.
     */
    public int enemyCount = 0;
    /**
     * Cycles from 0 to 11, one step per updateLayout call; drawMarker turns it into a bobbing
     * offset.
     */
    public int animFrame;
    /**
     * One flag per depth bucket, set to 1 when any object falls in it, so the draw loop can skip
     * empty buckets.
     */
    public int[] visited = new int[maxSteps];
    
    public GameScreen() {
        // The splash view gets a fixed 240 by 320 size from these literals, not the values in
        // GameState.screenWidth and screenHeight.
        this.view = new SplashScreen(240, 320);
    }
    
    /**
     * Paints one frame for the current screen mode. The suspend overlay takes priority over every
     * mode, and nothing is drawn while GameState.active is false. Map modes draw the tile map
     * first, then the objects through updateLayout, then the HUD, then the mode's own overlay, so
     * each overlay lands on top. Setting GameState.redraw at the end lets onKeyPressed act again.
     */
    public void paintScreen() {
        // While the mode is 8000, or while a mode is held in suspendedMode, only a black screen
        // with a centred prompt is drawn and the per-mode painting is skipped.
        if (GameState.screenMode == 8000 || GameState.suspendedMode != -1) {
            GameState.screenGraphics.setColor(0);
            GameState.screenGraphics.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
            GameState.screenGraphics.fillRect(0, 0, GameState.screenWidth, GameState.screenHeight);
            GameState.screenGraphics.setColor(16777215);
            // MIDP font with system face, bold style and large size, used for the prompt only.
            GameState.screenGraphics.setFont(Font.getFont(0, 1, 16));
            // Centred by subtracting the text width and the font height from the screen size and
            // halving each; anchor 0 places the text by its top left corner.
            GameState.screenGraphics.drawString("按'*'键继续游戏", (GameState.screenWidth - GameState.screenGraphics.getFont().stringWidth("按'*'键继续游戏")) / 2, (GameState.screenHeight - GameState.screenGraphics.getFont().getHeight()) / 2, 0);
            // Switches back to the plain small system font so later text is not drawn in the large
            // bold prompt font.
            GameState.screenGraphics.setFont(Font.getFont(0, 0, 8));
            return;
        }
        // Returning here also skips setting GameState.redraw at the end of the method.
        if (!GameState.active) {
            return;
        }
        switch (GameState.screenMode) {
            case 0:
                game.gameOver.drawLoading();
                break;
            case 1:
                this.view.paint(GameState.screenGraphics);
                break;
            case 2:
                game.title.paintTitle();
                break;
            case 3:
                game.title.paintTitle();
                // Mode 3 draws the title first, then lets battleHud run its state with the splash
                // view drawn over it.
                game.battleHud.runState(this.view);
                break;
            case 4:
                game.skillAnimation.updateFrame();
                game.map.drawMap();
                updateLayout();
                game.hud.drawHud();
                game.battleHud.update();
                break;
            case 6:
            case 7:
            case 8:
                game.skillAnimation.updateFrame();
                // Modes 6 to 8 also advance units and the battle animator before drawing, and the
                // story script is rendered last so its dialogue covers the HUD.
                game.units.update();
                game.battleAnimator.reset();
                game.map.drawMap();
                updateLayout();
                game.hud.drawHud();
                game.story.renderScript();
                break;
            case 9:
                game.skillAnimation.updateFrame();
                game.battleAnimator.reset();
                game.map.drawMap();
                updateLayout();
                game.hud.drawHud();
                game.calendarScreen.drawStateView();
                break;
            case 10:
                // Combat steps run before any drawing: units fight and update, then a battle round
                // runs, and only then are the map, objects and HUD drawn from the resulting state.
                game.units.fight();
                game.skillAnimation.updateFrame();
                game.units.update();
                game.battleAnimator.reset();
                game.battleSystem.runBattleRound();
                game.map.drawMap();
                updateLayout();
                game.hud.drawHud();
                break;
            case 11:
                game.map.drawMap();
                updateLayout();
                game.hud.drawHud();
                game.battleHud.showHelp();
                break;
            case 14:
                // Units and the battle animator advance only while GameState.frameCap is 8 or
                // less; above that the scene is drawn under the end menu without advancing them.
                if (GameState.frameCap <= 8) {
                    game.units.update();
                    game.battleAnimator.reset();
                }
                game.map.drawMap();
                updateLayout();
                game.hud.drawHud();
                game.gameOver.drawEndMenu();
                break;
            case 17:
                game.skillAnimation.updateFrame();
                game.battleAnimator.reset();
                game.map.drawMap();
                updateLayout();
                game.hud.drawHud();
                break;
            case 22:
                game.skillAnimation.updateFrame();
                game.battleAnimator.reset();
                game.map.drawMap();
                updateLayout();
                game.hud.drawHud();
                game.stage.drawWarning();
                break;
            case 23:
                game.map.drawMap();
                updateLayout();
                game.hud.drawHud();
                break;
            case 28:
            // Modes 28 to 30 draw only the map and its objects, with no HUD.
            case 30:
                game.map.drawMap();
                updateLayout();
                break;
            case 29:
                game.map.drawMap();
                updateLayout();
                break;
            case 31:
                // Modes 31 and 32 cover the whole screen through the effects helper with the
                // colour set to 0, 0, 0 and draw nothing else.
                game.effects.setColorIndexed(0, 0, 0);
                game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                break;
            case 32:
                game.effects.setColorIndexed(0, 0, 0);
                game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                break;
            case 9999:
                // Credits roll. Four GameCanvas counters (screenW, screenH, keyState and
                // frameCount) serve as scroll offsets. Each y coordinate below subtracts some of
                // them, so raising a counter moves its group of lines up the screen.
                game.effects.setColorIndexed(0, 0, 0);
                game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                game.effects.setColorIndexed(255, 255, 255);
                GameState.screenGraphics.drawImage(GameCanvas.frontImage, 0, GameState.screenHeight - GameCanvas.screenW - GameCanvas.keyState, 0);
                // Clips the credit text to the area from ten pixels below the middle downward, so
                // lines vanish as they scroll past that edge. The clip is reset to the full screen
                // before the back image is drawn.
                GameState.screenGraphics.setClip(0, GameState.screenHeight / 2 + 10, GameState.screenWidth, GameState.screenHeight);
                game.text.drawWrappedLines(10, GameState.screenHeight + 70 + GameCanvas.frontImage.getHeight() + 10 - GameCanvas.screenW - GameCanvas.screenH, 14, "星河Nova修复移植".toCharArray(), 18, 0, 5, 0);
                BitmapFont.getInstance().drawString(GameState.screenGraphics, "星河社区", 10, GameState.screenHeight + 70 + 90 + 70 + 70 + GameCanvas.frontImage.getHeight() + 10 - GameCanvas.screenW - GameCanvas.screenH, 0);
                BitmapFont.getInstance().drawString(GameState.screenGraphics, "倾力奉献", 10, GameState.screenHeight + 70 + 70 + 90 + 14 + 70 + GameCanvas.frontImage.getHeight() + 10 - GameCanvas.screenW - GameCanvas.screenH, 0);
                BitmapFont.getInstance().drawString(GameState.screenGraphics, "Nova", 10, GameState.screenHeight + 70 + 90 + 100 + 70 + 70 + 70 + GameCanvas.frontImage.getHeight() + 10 - GameCanvas.screenW - GameCanvas.screenH, 0);
                GameState.screenGraphics.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
                // Back image centred horizontally; its y subtracts screenW, screenH and keyState
                // together, so it moves in the first three stages.
                GameState.screenGraphics.drawImage(GameCanvas.backImage, GameState.screenWidth / 2 - GameCanvas.backImage.getWidth() / 2, GameState.screenHeight + 70 + 90 + 100 + 70 + 70 + 170 + 70 + GameCanvas.frontImage.getHeight() + 10 - GameCanvas.screenW - GameCanvas.screenH - GameCanvas.keyState, 0);
                GameState.screenGraphics.setColor(65526);
                // These two lines follow only frameCount, which moves only in the last stage. They
                // start at the bottom edge and rise after the rest has stopped.
                GameState.screenGraphics.drawString("恭喜通关!", (GameState.screenWidth - GameState.screenGraphics.getFont().stringWidth("恭喜通关!")) / 2, GameState.screenHeight - GameCanvas.frameCount, 0);
                GameState.screenGraphics.setColor(16777215);
                GameState.screenGraphics.drawString("谢谢您的支持!", (GameState.screenWidth - GameState.screenGraphics.getFont().stringWidth("谢谢您的支持!")) / 2, GameState.screenHeight - GameCanvas.frameCount + 30 + 50, 0);
                // Credits scroll: each stage advances until its limit, then the next one starts
                if (GameState.screenHeight - GameCanvas.screenW <= 30) {
                    // Stage one ends with screenHeight - screenW held at 30, so with a 320 pixel
                    // screen screenW stays at 290. Stage two raises screenH until the back image's
                    // y is below screenHeight - its height - 10. Stage three raises keyState past
                    // 220, and stage four raises frameCount past 170 before paused is set. Only
                    // one counter moves per frame.
                    GameCanvas.screenW = GameState.screenHeight - 30;
                    if (GameState.screenHeight + 70 + 90 + 100 + 70 + 70 + 170 + 70 + GameCanvas.frontImage.getHeight() + 10 - GameCanvas.screenW - GameCanvas.screenH < GameState.screenHeight - GameCanvas.backImage.getHeight() - 10) {
                        if (GameCanvas.keyState > 220) {
                            if (GameCanvas.frameCount > 170) {
                                // Once paused is set the roll stops moving, and a key press in
                                // mode 9999 returns to mode 3.
                                GameCanvas.paused = true;
                                break;
                            }
                            GameCanvas.frameCount++;
                            break;
                        }
                        GameCanvas.keyState++;
                        break;
                    }
                    GameCanvas.screenH++;
                    break;
                }
                GameCanvas.screenW++;
                break;
            default:
                break;
        }
        // Set after every painted mode, including the modes that draw nothing; onKeyPressed
        // handles keys only while this is true.
        GameState.redraw = true;
    }
    
    /**
     * Handles a key press. During suspension only key code 42, the MIDP star key, can end it.
     * Otherwise the key goes to the current mode's handler, but only when this screen is active,
     * the game is ready, a frame has been painted and keyLock is set.
     */
    public void onKeyPressed(int keyCode) {
        if (GameState.screenMode == 8000 || GameState.suspendedMode != -1) {
            if (keyCode == 42 && GameState.suspendedMode != -1) {
                // Only mode 8000 is replaced by the saved mode. In any other mode the current mode
                // stays, and only the suspension ends.
                if (GameState.screenMode == 8000) {
                    GameState.screenMode = GameState.suspendedMode;
                }
                // Music restarts through BgmPlayer unless the restored mode is 1 or playback has
                // been stopped.
                if (GameState.screenMode != 1 && !BgmPlayer.stopped) {
                    BgmPlayer.playIfEnabled();
                }
                GameState.suspendedMode = -1;
                return;
            }
            // Any other key during suspension is dropped.
            return;
        }
        if (this.active && GameState.ready && GameState.redraw) {
            // keyLock is false only while a key is being handled, so a key event that arrives
            // during that time falls through without effect.
            if (GameState.keyLock) {
                GameState.keyLock = false;
                // A proStep of 1 consumes this key.
                if (this.proStep == 1) {
                    this.proStep = 2;
                    GameState.screenMode = 32;
                } else {
                    switch (GameState.screenMode) {
                        case 1:
                            this.view.handleKey(keyCode);
                            break;
                        case 2:
                            game.title.handleKey(keyCode);
                            break;
                        case 3:
                            game.battleHud.handleKey(keyCode, this.view);
                            break;
                        case 4:
                            game.battleHud.handleKey(keyCode);
                            break;
                        case 6:
                            if (GameState.storyStep == 3 && GameState.sceneActive == 1 && (GameState.scriptLine == 15 || GameState.scriptLine == 17 || GameState.scriptLine == 19)) {
                                game.skillAnimation.handleKey(keyCode);
                                break;
                            }
                            game.story.handleActionKey(keyCode);
                            break;
                        case 7:
                            game.story.handleSelectKey(keyCode);
                            break;
                        case 8:
                            game.story.handleMenuKey(keyCode);
                            break;
                        case 9:
                            game.calendarScreen.handleInput(keyCode);
                            break;
                        case 10:
                        case 17:
                            game.skillAnimation.handleKey(keyCode);
                            break;
                        case 11:
                            // Key code -7 leaves the help mode: the menu cursor goes back to 0 and
                            // setState returns to GameState.prevState. Every other key is ignored.
                            if (keyCode == -7) {
                                GameState.menuCursor = 0;
                                setState(GameState.prevState);
                            }
                            break;
                        case 14:
                            game.gameOver.onKey(keyCode);
                            break;
                        case 22:
                            game.stage.handleKey(keyCode);
                            break;
                        case 9999:
                            // The credits accept a key only after the roll has finished and set
                            // paused. The jump to mode 3 bypasses setState, so no images or music
                            // change.
                            if (GameCanvas.paused) {
                                GameState.screenMode = 3;
                            }
                            break;
                        default:
                            break;
                    }
                }
                GameState.keyLock = true;
            }
        }
    }
    
    /**
     * Handles a key release with the same active, ready and keyLock checks as onKeyPressed, but
     * without the redraw check. Only modes 10 and 17, and the mode 6 script lines that send
     * presses to skillAnimation, react. Even then, skillAnimation is set back to mode 0 only when
     * GameState.actionType is 1.
     */
    public void onKeyReleased(int keyCode) {
        if (!this.active || !GameState.ready) {
            return;
        }
        if (GameState.keyLock) {
            GameState.keyLock = false;
            switch (GameState.screenMode) {
                case 10:
                case 17:
                    if (GameState.actionType == 1) {
                        game.skillAnimation.setMode(0);
                        break;
                    }
                    break;
                case 6:
                    if (GameState.storyStep == 3 && GameState.sceneActive == 1 && (GameState.scriptLine == 15 || GameState.scriptLine == 17 || GameState.scriptLine == 19) && GameState.actionType == 1) {
                        game.skillAnimation.setMode(0);
                        break;
                    }
                    break;
                default:
                    break;
            }
            GameState.keyLock = true;
        }
    }
    
    /**
     * Starts a session. It picks the frame delay from the screen width and resets the mode
     * bookkeeping, then opens the record stores and loads the save header, writing a default
     * header when none loads. Finally it resets all state and enters mode 1.
     */
    public void startNewGame() {
        if (GameState.screenWidth <= 220) {
            // Screens 220 pixels wide or narrower get a frame delay of 20, wider ones a delay of
            // 5.
            GameState.frameDelay = 20L;
        } else {
            GameState.frameDelay = 5L;
        }
        // Mode -1 keeps the final setState(1) from recording a previous mode, since setState
        // stores prevState only for modes above 0.
        GameState.screenMode = -1;
        GameState.prevState = -1;
        game.gameOver.resetLoading();
        game.save.createRecordStores();
        // When loadHeader returns false, the defaults below are written back with writeHeader, so
        // the next start finds a header.
        if (!game.save.loadHeader()) {
            GameState.settings[0] = 0;
            GameState.settings[1] = 0;
            GameState.settings[2] = 0;
            GameState.settings[3] = 0;
            GameState.settings[4] = 0;
            GameState.settings[5] = 4;
            GameState.settings[6] = 0;
            // settings[7] chooses the draw value k in updateLayout: 2 gives 13, 1 gives 15 and any
            // other value gives 14. Setting settings[8] to 1 enables the separate draw value for
            // sprites that overlap the player from below.
            GameState.settings[7] = 2;
            GameState.settings[8] = 1;
            GameState.settings[9] = 2;
            GameState.settings[10] = 0;
            GameState.gold = 0;
            GameState.statusFlags[0] = 0;
            GameState.statusFlags[1] = 0;
            GameState.statusFlags[2] = 0;
            game.save.writeHeader();
        }
        game.soundPlayer.reset();
        GameState.saveSlot = 0;
        game.stage.resetSpawns();
        resetState();
        setState(1);
    }
    
    /**
     * Draws everything on the map between the tile layer and the HUD. It first rebuilds the depth
     * buckets: each sprite, actor, enemy, map marker and the player gets bucket 1 + y / stepSize,
     * clamped to 1 through maxSteps, and visited marks the buckets in use. It then walks buckets 0
     * to GameState.maxStep and draws each bucket in ascending exact y. The bucket 0 pass draws
     * stage sprites and marker bases, and the bucket 1 pass also draws item drops.
     */
    public void updateLayout() {
        int fireFrame = 0;
        int k;
        // k is the last argument passed when drawing marker bases and several animated sprite
        // overlays; it follows settings[7].
        if (GameState.settings[7] == 2) {
            k = 13;
        } else if (GameState.settings[7] == 1) {
            k = 15;
        } else {
            k = 14;
        }
        // For events 21 to 32 in input mode 20, or events 10 to 44 in input mode 31, only the
        // stage frame is drawn. active, the buckets and the markers keep what the last full call
        // left.
        if (GameState.inputMode == 20 && GameState.eventIndex >= 21 && GameState.eventIndex <= 32 || GameState.inputMode == 31 && GameState.eventIndex >= 10 && GameState.eventIndex <= 44) {
            game.stage.drawFrame();
            return;
        }
        game.stage.updateSpawns();
        if (game.stage.isBusy()) {
            this.active = false;
        } else {
            this.active = true;
        }
        // visited is cleared on each call. Buckets 0 and 1 are always marked, so the bucket 0 pass
        // (stage sprites and marker bases) and the bucket 1 pass (drops) run whenever maxStep
        // reaches them.
        for (int c = 0; c < this.maxSteps; c++) {
            this.visited[c] = 0;
        }
        this.visited[0] = 1;
        this.visited[1] = 1;
        // playerRow goes back to 0 here and is recomputed only outside action type 3.
        GameState.playerRow = 0;
        for (int c2 = 0; c2 < GameState.actorCount; c2++) {
            GameState.actors[c2].layer = 0;
        }
        for (int c3 = 0; c3 < GameState.enemyCount; c3++) {
            GameState.enemies[c3].layer = 0;
        }
        // Empty marker slots get id -1, which every later marker loop skips.
        for (int c4 = 0; c4 < this.gridSize; c4++) {
            this.enemyIds[c4] = -1;
            this.enemyX[c4] = 0;
            this.enemyY[c4] = 0;
            this.enemyTimers[c4] = 0;
        }
        this.counter = 0;
        this.enemyCount = 0;
        // Marker tiles are any attrs value above 1, indexed as col + row*mapCols. At most 8 are
        // collected, matching the gridSize length of the marker arrays. In mode 1 each row's scan
        // stops at its first marker tile, so none are collected.
        for (int r = 0; r < GameState.mapRows; r++) {
            for (int cc = 0; cc < GameState.mapCols; cc++) {
                // The enemyCount check keeps the marker arrays within their 8 slots; further
                // marker tiles in the map are left out.
                if (GameState.attrs[cc + r * GameState.mapCols] > 1 && this.enemyCount < 8) {
                    if (GameState.actionType == 1) {
                        break;
                    }
                    // Marker tiles are hidden in certain scenes and quest states
                    if ((GameState.storyStep >= 88 || GameState.currentMap != 87 || cc + r * GameState.mapCols != 147 && cc + r * GameState.mapCols != 154)
                            && (GameState.storyStep != 6 || GameState.currentMap != 11) && (GameState.storyStep != 19 || GameState.currentMap != 11)
                            && (GameState.storyStep != 31 || GameState.currentMap != 29) && (GameState.storyStep != 37 || GameState.currentMap != 38)
                            && (GameState.storyStep != 52 || GameState.currentMap != 60) && (GameState.currentMap != 183 || GameState.storyStep != 59)
                            && (GameState.storyStep != 67 || GameState.currentMap != 115) && (GameState.storyStep != 74 || GameState.currentMap != 81)
                            && (GameState.storyStep != 77 || GameState.currentMap != 49) && (GameState.storyStep != 82 || GameState.currentMap != 141)
                            && (GameState.storyStep != 86 || GameState.currentMap != 98) && (GameState.storyStep != 92 || GameState.currentMap != 151)
                            && (GameState.storyStep != 95 || GameState.currentMap != 141) && (GameState.storyStep != 98 || GameState.currentMap != 81)
                            && (GameState.storyStep != 102 || GameState.currentMap != 151)
                            && (GameState.questStates[56] != 0 || GameState.questStates[59] != 0 || GameState.currentMap != 29 || cc + r * GameState.mapCols != 238)
                            && (GameState.questStates[50] != 0 || GameState.currentMap != 42 || cc + r * GameState.mapCols != 224)
                            && (GameState.questStates[56] != 1 || (GameState.currentMap != 144 || GameState.questProgress[56][0] != 0)
                            && (GameState.currentMap != 147 || GameState.questProgress[56][0] != 1) && (GameState.currentMap != 150 || GameState.questProgress[56][0] != 2))
                            && (GameState.questStates[59] != 1 || (GameState.currentMap != 144 || GameState.questProgress[59][0] != 0)
                            && (GameState.currentMap != 147 || GameState.questProgress[59][0] != 1) && (GameState.currentMap != 150 || GameState.questProgress[59][0] != 2))) {
                        // Marker x is the tile centre (16 pixel tiles plus 8), shifted by the
                        // scroll. The y offset depends on the attrs value: 0 for 2, 4 for 4 and 2
                        // for any other value. Example: column 3, row 5, scrollX -32, scrollY 0
                        // and attrs 4 give x = 48 - 32 + 8 = 24 and y = 80 + 4 = 84.
                        this.enemyIds[this.enemyCount] = GameState.attrs[cc + r * GameState.mapCols];
                        if (GameState.attrs[cc + r * GameState.mapCols] == 2) {
                            this.enemyX[this.enemyCount] = cc * 16 + GameState.scrollX + 8;
                            this.enemyY[this.enemyCount] = r * 16 + GameState.scrollY;
                        } else if (GameState.attrs[cc + r * GameState.mapCols] == 4) {
                            this.enemyX[this.enemyCount] = cc * 16 + GameState.scrollX + 8;
                            this.enemyY[this.enemyCount] = r * 16 + GameState.scrollY + 4;
                        } else {
                            this.enemyX[this.enemyCount] = cc * 16 + GameState.scrollX + 8;
                            this.enemyY[this.enemyCount] = r * 16 + GameState.scrollY + 2;
                        }
                        this.enemyCount++;
                    }
                }
            }
        }
        // Twelve-step cycle; drawMarker maps the values 0 to 11 to a bounce that rises from 0 to 6
        // and falls back to 1.
        this.animFrame++;
        if (this.animFrame >= 12) {
            this.animFrame = 0;
        }
        // Only sprites that already have a bucket above 1 and a frame selected by the map get a
        // new bucket; the rest keep theirs. Unlike actors and enemies, sprite y is combined with
        // scrollY before bucketing.
        for (int i2 = 0; i2 < GameState.spriteCount; i2++) {
            if (GameState.spriteKind[i2] != -1 && GameState.spriteStep[i2] > 1 && game.map.selectFrame(GameState.spriteType[i2], GameState.spriteKind[i2])) {
                int pw = 0;
                // These type and kind pairs are bucketed as if they were 22 pixels higher, so
                // objects just below them are drawn later and cover them. Example: scrollY 0 and
                // spriteY 100 give 1 + 78 / 6 = 14 instead of 17.
                if (GameState.spriteType[i2] == 8 && (GameState.spriteKind[i2] == 0 || GameState.spriteKind[i2] == 1) || GameState.spriteType[i2] == 6 && (GameState.spriteKind[i2] == 0 || GameState.spriteKind[i2] == 6)) {
                    pw = 22;
                }
                GameState.spriteStep[i2] = 1 + (GameState.scrollY + GameState.spriteY[i2] - pw) / this.stepSize;
                // Java integer division truncates toward zero, so values from -5 to 5 all give
                // bucket 1, while -12 gives -1 and is raised to 1 here.
                if (GameState.spriteStep[i2] < 1) {
                    GameState.spriteStep[i2] = 1;
                }
                // A bucket at or past maxSteps is pinned to maxSteps and sets GameState.maxStep to
                // maxSteps. Otherwise this method only raises maxStep and does not reset it at the
                // start, so later calls keep walking up to the highest bucket reached.
                if (GameState.spriteStep[i2] < this.maxSteps) {
                    this.visited[GameState.spriteStep[i2]] = 1;
                    if (GameState.spriteStep[i2] > GameState.maxStep) {
                        GameState.maxStep = GameState.spriteStep[i2];
                    }
                } else {
                    GameState.spriteStep[i2] = this.maxSteps;
                    GameState.maxStep = this.maxSteps;
                }
            }
        }
        for (int i3 = 0; i3 < GameState.actorCount; i3++) {
            if (GameState.actors[i3].kind != -1) {
                // Actors store their depth bucket for this frame in layer. It was reset to 0
                // earlier in this method.
                GameState.actors[i3].layer = (short) (1 + GameState.actors[i3].y / this.stepSize);
                if (GameState.actors[i3].layer < 1) {
                    GameState.actors[i3].layer = 1;
                }
                if (GameState.actors[i3].layer < this.maxSteps) {
                    this.visited[GameState.actors[i3].layer] = 1;
                    if (GameState.actors[i3].layer > GameState.maxStep) {
                        GameState.maxStep = GameState.actors[i3].layer;
                    }
                } else {
                    GameState.actors[i3].layer = (short) this.maxSteps;
                    GameState.maxStep = this.maxSteps;
                }
            }
        }
        for (int i4 = 0; i4 < GameState.enemyCount; i4++) {
            if (GameState.enemies[i4].kind != -1) {
                // Enemies store their depth bucket in layer, using the same 1 + y/stepSize rule.
                GameState.enemies[i4].layer = (short) (1 + GameState.enemies[i4].y / this.stepSize);
                if (GameState.enemies[i4].layer < 1) {
                    GameState.enemies[i4].layer = 1;
                }
                if (GameState.enemies[i4].layer < this.maxSteps) {
                    this.visited[GameState.enemies[i4].layer] = 1;
                    if (GameState.enemies[i4].layer > GameState.maxStep) {
                        GameState.maxStep = GameState.enemies[i4].layer;
                    }
                } else {
                    GameState.enemies[i4].layer = (short) this.maxSteps;
                    GameState.maxStep = this.maxSteps;
                }
            }
        }
        // Marker buckets use the same 1 + y / stepSize rule on the stored screen y and are kept in
        // enemyTimers.
        for (int i5 = 0; i5 < this.gridSize; i5++) {
            if (this.enemyIds[i5] != -1) {
                this.enemyTimers[i5] = 1 + this.enemyY[i5] / this.stepSize;
                if (this.enemyTimers[i5] < 1) {
                    this.enemyTimers[i5] = 1;
                }
                if (this.enemyTimers[i5] < this.maxSteps) {
                    this.visited[this.enemyTimers[i5]] = 1;
                    if (this.enemyTimers[i5] > GameState.maxStep) {
                        GameState.maxStep = this.enemyTimers[i5];
                    }
                } else {
                    this.enemyTimers[i5] = this.maxSteps;
                    GameState.maxStep = this.maxSteps;
                }
            }
        }
        // In action type 3 the two dirPos values are bucketed into dirSteps instead of the player.
        // They mark buckets and can raise maxStep, but this method draws nothing for them.
        if (GameState.actionType == 3) {
            GameState.dirSteps[0] = 1 + GameState.dirPos[0] / this.stepSize;
            if (GameState.dirSteps[0] < 1) {
                GameState.dirSteps[0] = 1;
            }
            if (GameState.dirSteps[0] < this.maxSteps) {
                this.visited[GameState.dirSteps[0]] = 1;
                if (GameState.dirSteps[0] > GameState.maxStep) {
                    GameState.maxStep = GameState.dirSteps[0];
                }
            } else {
                GameState.dirSteps[0] = this.maxSteps;
                GameState.maxStep = this.maxSteps;
            }
            GameState.dirSteps[1] = 1 + GameState.dirPos[1] / this.stepSize;
            if (GameState.dirSteps[1] < 1) {
                GameState.dirSteps[1] = 1;
            }
            if (GameState.dirSteps[1] < this.maxSteps) {
                this.visited[GameState.dirSteps[1]] = 1;
                if (GameState.dirSteps[1] > GameState.maxStep) {
                    GameState.maxStep = GameState.dirSteps[1];
                }
            } else {
                GameState.dirSteps[1] = this.maxSteps;
                GameState.maxStep = this.maxSteps;
            }
        } else {
            // Player bucket from posY, with the same clamping as every other object.
            GameState.playerRow = 1 + GameState.posY / this.stepSize;
            if (GameState.playerRow < 1) {
                GameState.playerRow = 1;
            }
            if (GameState.playerRow < this.maxSteps) {
                this.visited[GameState.playerRow] = 1;
                if (GameState.playerRow > GameState.maxStep) {
                    GameState.maxStep = GameState.playerRow;
                }
            } else {
                GameState.playerRow = this.maxSteps;
                GameState.maxStep = this.maxSteps;
            }
        }
        // Draw everything row by row so that lower objects overlap higher ones
        for (int i6 = 0; i6 <= GameState.maxStep; i6++) {
            // Indexes at or above maxSteps are counted as occupied without the visited lookup,
            // which would otherwise run past the end of the array.
            if (i6 >= this.maxSteps || this.visited[i6] != 0) {
                this.counter++;
                // Bucket 0 draws the stage sprites and then the base image of every shown marker
                // tile, all before any object.
                if (i6 == 0) {
                    game.stage.drawSprites();
                    for (int r2 = 0; r2 < GameState.mapRows; r2++) {
                        for (int cc2 = 0; cc2 < GameState.mapCols; cc2++) {
                            if (GameState.attrs[cc2 + r2 * GameState.mapCols] > 1) {
                                if (GameState.actionType == 1) {
                                    break;
                                }
                                // This filter matches the one used when markers are collected
                                // above; if the two differ, a marker base would be drawn without
                                // its icon or the reverse.
                                if ((GameState.storyStep >= 88 || GameState.currentMap != 87 || cc2 + r2 * GameState.mapCols != 147 && cc2 + r2 * GameState.mapCols != 154)
                                        && (GameState.storyStep != 6 || GameState.currentMap != 11) && (GameState.storyStep != 19 || GameState.currentMap != 11)
                                        && (GameState.storyStep != 31 || GameState.currentMap != 29) && (GameState.storyStep != 37 || GameState.currentMap != 38)
                                        && (GameState.storyStep != 52 || GameState.currentMap != 60) && (GameState.currentMap != 183 || GameState.storyStep != 59)
                                        && (GameState.storyStep != 67 || GameState.currentMap != 115) && (GameState.storyStep != 74 || GameState.currentMap != 81)
                                        && (GameState.storyStep != 77 || GameState.currentMap != 49) && (GameState.storyStep != 82 || GameState.currentMap != 141)
                                        && (GameState.storyStep != 86 || GameState.currentMap != 98) && (GameState.storyStep != 92 || GameState.currentMap != 151)
                                        && (GameState.storyStep != 95 || GameState.currentMap != 141) && (GameState.storyStep != 98 || GameState.currentMap != 81)
                                        && (GameState.storyStep != 102 || GameState.currentMap != 151)
                                        && (GameState.questStates[56] != 0 || GameState.questStates[59] != 0 || GameState.currentMap != 29 || cc2 + r2 * GameState.mapCols != 238)
                                        && (GameState.questStates[50] != 0 || GameState.currentMap != 42 || cc2 + r2 * GameState.mapCols != 224)
                                        && (GameState.questStates[56] != 1 || (GameState.currentMap != 144 || GameState.questProgress[56][0] != 0)
                                        && (GameState.currentMap != 147 || GameState.questProgress[56][0] != 1) && (GameState.currentMap != 150 || GameState.questProgress[56][0] != 2))
                                        && (GameState.questStates[59] != 1 || (GameState.currentMap != 144 || GameState.questProgress[59][0] != 0)
                                        && (GameState.currentMap != 147 || GameState.questProgress[59][0] != 1) && (GameState.currentMap != 150 || GameState.questProgress[59][0] != 2))) {
                                    // Same tile-centre placement and attrs-based y offset as the
                                    // collected markers, drawing a 39 by 14 piece at (0, 14) of
                                    // infoImage with draw value k.
                                    if (GameState.attrs[cc2 + r2 * GameState.mapCols] == 2) {
                                        game.effects.drawAnchoredImage(cc2 * 16 + GameState.scrollX + 8, r2 * 16 + GameState.scrollY, 39, 14, GameState.infoImage, 0, 14, 0, 1, 0, k);
                                    } else if (GameState.attrs[cc2 + r2 * GameState.mapCols] == 4) {
                                        game.effects.drawAnchoredImage(cc2 * 16 + GameState.scrollX + 8, r2 * 16 + GameState.scrollY + 4, 39, 14, GameState.infoImage, 0, 14, 0, 1, 0, k);
                                    } else {
                                        game.effects.drawAnchoredImage(cc2 * 16 + GameState.scrollX + 8, r2 * 16 + GameState.scrollY + 2, 39, 14, GameState.infoImage, 0, 14, 0, 1, 0, k);
                                    }
                                }
                            }
                        }
                    }
                }
                // A sprite is drawn in the bucket equal to its spriteStep, never in bucket 0. It
                // must also have a frame selected and lie within spriteW of the left and right
                // screen edges.
                for (int i7 = 0; i7 < GameState.spriteCount; i7++) {
                    if (GameState.spriteKind[i7] != -1 && GameState.spriteStep[i7] == i6 && GameState.spriteStep[i7] != 0 && game.map.selectFrame(GameState.spriteType[i7], GameState.spriteKind[i7]) && GameState.spriteX[i7] + GameState.scrollX + GameState.spriteW > 0 && GameState.spriteX[i7] + GameState.scrollX - GameState.spriteW < GameState.screenWidth) {
                        // For type 18 kind 1, a 24 by 11 piece of infoImage is drawn first,
                        // beneath the sprite.
                        if (GameState.spriteType[i7] == 18 && GameState.spriteKind[i7] == 1) {
                            game.effects.drawAnchoredImage(GameState.spriteX[i7] + GameState.scrollX, GameState.spriteY[i7] + GameState.scrollY + 3, 24, 11, GameState.infoImage, 0, 0, GameState.spriteFrame[i7], 2, 0, 4);
                        }
                        // These pairs use draw value 13 when settings[7] is 2 and 15 otherwise.
                        if (GameState.spriteType[i7] == 25 && GameState.spriteKind[i7] == 23 || GameState.spriteType[i7] == 24 && GameState.spriteKind[i7] <= 3) {
                            if (GameState.settings[7] == 2) {
                                game.effects.drawAnchoredImage(GameState.spriteX[i7] + GameState.scrollX, GameState.spriteY[i7] + GameState.scrollY, GameState.spriteW, GameState.spriteH, GameState.objectImages[GameState.spriteType[i7]], GameState.spriteSrcX, GameState.spriteSrcY, GameState.spriteFrame[i7], 2, 0, 13);
                            } else {
                                game.effects.drawAnchoredImage(GameState.spriteX[i7] + GameState.scrollX, GameState.spriteY[i7] + GameState.scrollY, GameState.spriteW, GameState.spriteH, GameState.objectImages[GameState.spriteType[i7]], GameState.spriteSrcX, GameState.spriteSrcY, GameState.spriteFrame[i7], 2, 0, 15);
                            }
                        } else if (GameState.spriteStep[i7] > GameState.playerRow && GameState.settings[8] == 1 && checkCollision(0, GameState.posX + GameState.pickOffX - GameState.pickW / 2, GameState.posY + GameState.pickOffY + GameState.pickBase - GameState.pickH, GameState.pickW, GameState.pickH, 0, GameState.spriteX[i7] + GameState.scrollX - GameState.spriteW / 2, GameState.spriteY[i7] + GameState.scrollY - GameState.spriteH, GameState.spriteW, GameState.spriteH) == 1) {
                            game.effects.drawAnchoredImage(GameState.spriteX[i7] + GameState.scrollX, GameState.spriteY[i7] + GameState.scrollY, GameState.spriteW, GameState.spriteH, GameState.objectImages[GameState.spriteType[i7]], GameState.spriteSrcX, GameState.spriteSrcY, GameState.spriteFrame[i7], 2, 0, 7);
                        } else {
                            game.effects.drawAnchoredImage(GameState.spriteX[i7] + GameState.scrollX, GameState.spriteY[i7] + GameState.scrollY, GameState.spriteW, GameState.spriteH, GameState.objectImages[GameState.spriteType[i7]], GameState.spriteSrcX, GameState.spriteSrcY, GameState.spriteFrame[i7], 2, 0, 0);
                        }
                        // Flame overlays load their images on first use. fireFrame counts the
                        // animated overlays drawn so far in this call, so successive overlays read
                        // successive fireOffsets entries. Example: the second flame takes
                        // fireOffsets[1] % 5 * 21 as its source x, picking one of five 21 pixel
                        // columns.
                        if (GameState.spriteType[i7] == 18 && GameState.spriteKind[i7] == 1) {
                            if (GameState.fireImgs[0] == null) {
                                GameState.fireImgs[0] = game.effects.getCutImage("fire");
                            }
                            if (GameState.fireImgs[1] == null) {
                                GameState.fireImgs[1] = game.effects.getCutImage("fire_back");
                            }
                            if (GameState.settings[7] == 2) {
                                game.effects.drawAnchoredImage(GameState.spriteX[i7] + GameState.scrollX, GameState.spriteY[i7] + GameState.scrollY - 30, 21, 33, GameState.fireImgs[0], 0 + GameState.fireOffsets[fireFrame % 5] % 5 * 21, 0, GameState.spriteFrame[i7], 2, 0, 13);
                                game.effects.drawAnchoredImage(GameState.spriteX[i7] + GameState.scrollX, GameState.spriteY[i7] + GameState.scrollY - 20, 50, 51, GameState.fireImgs[1], 0, 0, GameState.spriteFrame[i7], 2, 0, 13);
                            } else if (GameState.settings[7] == 1) {
                                game.effects.drawAnchoredImage(GameState.spriteX[i7] + GameState.scrollX, GameState.spriteY[i7] + GameState.scrollY - 30, 21, 33, GameState.fireImgs[0], 0 + GameState.fireOffsets[fireFrame % 5] % 5 * 21, 0, GameState.spriteFrame[i7], 2, 0, 15);
                                game.effects.drawAnchoredImage(GameState.spriteX[i7] + GameState.scrollX, GameState.spriteY[i7] + GameState.scrollY - 20, 50, 51, GameState.fireImgs[1], 0, 0, GameState.spriteFrame[i7], 2, 0, 15);
                            } else {
                                game.effects.drawAnchoredImage(GameState.spriteX[i7] + GameState.scrollX, GameState.spriteY[i7] + GameState.scrollY - 30, 21, 33, GameState.fireImgs[0], 0 + GameState.fireOffsets[fireFrame % 5] % 5 * 21, 0, GameState.spriteFrame[i7], 2, 0, 14);
                            }
                            fireFrame++;
                        } else if (GameState.spriteType[i7] == 19 && GameState.spriteKind[i7] == 3) {
                            if (GameState.fireImgs[1] == null) {
                                GameState.fireImgs[1] = game.effects.getCutImage("fire_back");
                            }
                            if (GameState.fireImgs[2] == null) {
                                GameState.fireImgs[2] = game.effects.getCutImage("fire_candle");
                            }
                            if (GameState.settings[7] == 2) {
                                game.effects.drawAnchoredImage(GameState.spriteX[i7] + GameState.scrollX, GameState.spriteY[i7] + GameState.scrollY - 10, 12, 23, GameState.fireImgs[2], 0 + GameState.fireOffsets[fireFrame % 4] % 4 * 12, 0, GameState.spriteFrame[i7], 2, 0, 13);
                                game.effects.drawAnchoredImage(GameState.spriteX[i7] + GameState.scrollX, GameState.spriteY[i7] + GameState.scrollY - 5, 50, 51, GameState.fireImgs[1], 0, 0, GameState.spriteFrame[i7], 2, 0, 13);
                            } else if (GameState.settings[7] == 1) {
                                game.effects.drawAnchoredImage(GameState.spriteX[i7] + GameState.scrollX, GameState.spriteY[i7] + GameState.scrollY - 10, 12, 23, GameState.fireImgs[2], 0 + GameState.fireOffsets[fireFrame % 4] % 4 * 12, 0, GameState.spriteFrame[i7], 2, 0, 15);
                                game.effects.drawAnchoredImage(GameState.spriteX[i7] + GameState.scrollX, GameState.spriteY[i7] + GameState.scrollY - 5, 50, 51, GameState.fireImgs[1], 0, 0, GameState.spriteFrame[i7], 2, 0, 15);
                            } else {
                                game.effects.drawAnchoredImage(GameState.spriteX[i7] + GameState.scrollX, GameState.spriteY[i7] + GameState.scrollY - 10, 12, 23, GameState.fireImgs[2], 0 + GameState.fireOffsets[fireFrame % 4] % 4 * 12, 0, GameState.spriteFrame[i7], 2, 0, 14);
                            }
                            fireFrame++;
                        } else if (GameState.spriteType[i7] == 30 && GameState.spriteKind[i7] == 0) {
                            if (GameState.fireImgs[0] == null) {
                                GameState.fireImgs[0] = game.effects.getCutImage("fountain");
                            }
                            if (GameState.spriteFrame[i7] == 0) {
                                if (GameState.settings[7] == 2) {
                                    game.effects.drawAnchoredImage(GameState.spriteX[i7] + GameState.scrollX - 15, GameState.spriteY[i7] + GameState.scrollY - 27, 13, 15, GameState.fireImgs[0], 18 + GameState.fireOffsets[fireFrame % 3] % 3 * 13, 0, GameState.spriteFrame[i7], 2, 0, 13);
                                    game.effects.drawAnchoredImage(GameState.spriteX[i7] + GameState.scrollX - 20, GameState.spriteY[i7] + GameState.scrollY - 27, 18, 7, GameState.fireImgs[0], 0, 0 + GameState.fireOffsets[fireFrame % 3] % 3 * 7, GameState.spriteFrame[i7], 2, 0, 13);
                                } else if (GameState.settings[7] == 1) {
                                    game.effects.drawAnchoredImage(GameState.spriteX[i7] + GameState.scrollX - 15, GameState.spriteY[i7] + GameState.scrollY - 27, 13, 15, GameState.fireImgs[0], 18 + GameState.fireOffsets[fireFrame % 3] % 3 * 13, 0, GameState.spriteFrame[i7], 2, 0, 15);
                                    game.effects.drawAnchoredImage(GameState.spriteX[i7] + GameState.scrollX - 20, GameState.spriteY[i7] + GameState.scrollY - 27, 18, 7, GameState.fireImgs[0], 0, 0 + GameState.fireOffsets[fireFrame % 3] % 3 * 7, GameState.spriteFrame[i7], 2, 0, 13);
                                } else {
                                    game.effects.drawAnchoredImage(GameState.spriteX[i7] + GameState.scrollX - 15, GameState.spriteY[i7] + GameState.scrollY - 27, 13, 15, GameState.fireImgs[0], 18 + GameState.fireOffsets[fireFrame % 3] % 3 * 13, 0, GameState.spriteFrame[i7], 2, 0, 14);
                                    game.effects.drawAnchoredImage(GameState.spriteX[i7] + GameState.scrollX - 20, GameState.spriteY[i7] + GameState.scrollY - 27, 18, 7, GameState.fireImgs[0], 0, 0 + GameState.fireOffsets[fireFrame % 3] % 3 * 7, GameState.spriteFrame[i7], 2, 0, 13);
                                }
                            } else if (GameState.settings[7] == 2) {
                                game.effects.drawAnchoredImage(GameState.spriteX[i7] + GameState.scrollX + 15, GameState.spriteY[i7] + GameState.scrollY - 27, 13, 15, GameState.fireImgs[0], 18 + GameState.fireOffsets[fireFrame % 3] % 3 * 13, 0, GameState.spriteFrame[i7], 2, 0, 13);
                                game.effects.drawAnchoredImage(GameState.spriteX[i7] + GameState.scrollX + 20, GameState.spriteY[i7] + GameState.scrollY - 27, 18, 7, GameState.fireImgs[0], 0, 0 + GameState.fireOffsets[fireFrame % 3] % 3 * 7, GameState.spriteFrame[i7], 2, 0, 13);
                            } else if (GameState.settings[7] == 1) {
                                game.effects.drawAnchoredImage(GameState.spriteX[i7] + GameState.scrollX + 15, GameState.spriteY[i7] + GameState.scrollY - 27, 13, 15, GameState.fireImgs[0], 18 + GameState.fireOffsets[fireFrame % 3] % 3 * 13, 0, GameState.spriteFrame[i7], 2, 0, 15);
                                game.effects.drawAnchoredImage(GameState.spriteX[i7] + GameState.scrollX + 20, GameState.spriteY[i7] + GameState.scrollY - 27, 18, 7, GameState.fireImgs[0], 0, 0 + GameState.fireOffsets[fireFrame % 3] % 3 * 7, GameState.spriteFrame[i7], 2, 0, 13);
                            } else {
                                game.effects.drawAnchoredImage(GameState.spriteX[i7] + GameState.scrollX + 15, GameState.spriteY[i7] + GameState.scrollY - 27, 13, 15, GameState.fireImgs[0], 18 + GameState.fireOffsets[fireFrame % 3] % 3 * 13, 0, GameState.spriteFrame[i7], 2, 0, 14);
                                game.effects.drawAnchoredImage(GameState.spriteX[i7] + GameState.scrollX + 20, GameState.spriteY[i7] + GameState.scrollY - 27, 18, 7, GameState.fireImgs[0], 0, 0 + GameState.fireOffsets[fireFrame % 3] % 3 * 7, GameState.spriteFrame[i7], 2, 0, 13);
                            }
                            fireFrame++;
                        }
                    }
                }
                // Drops are drawn only during the bucket 1 pass, before that bucket's objects, and
                // only for slots whose itemId is not -1.
                for (int i8 = 0; i8 < GameState.dropCapacity; i8++) {
                    if (GameState.drops[i8].itemId != -1 && i6 == 1) {
                        game.hud.drawFloatingIcon(i8);
                    }
                }
                // Within one bucket, entries are drawn in ascending exact y. An entry is drawn
                // only when y == (bucket-1)*stepSize + i9, so with stepSize 6, bucket 7 covers y
                // 36..41 in that order. The order is actors, then enemies, then map markers, then
                // the player.
                for (int i9 = 0; i9 < this.stepSize; i9++) {
                    for (int i10 = 0; i10 < GameState.actorCount; i10++) {
                        // Actors are drawn only when x lies strictly between 0 and screenWidth.
                        if (GameState.actors[i10].kind != -1 && GameState.actors[i10].layer == i6 && GameState.actors[i10].y == (GameState.actors[i10].layer - 1) * this.stepSize + i9 && GameState.actors[i10].x > 0 && GameState.actors[i10].x < GameState.screenWidth) {
                            game.battleAnimator.select(i10);
                        }
                    }
                    for (int i11 = 0; i11 < GameState.enemyCount; i11++) {
                        // Enemies get a 32 pixel margin past each side. Those of level 15 or more,
                        // or of kind 20 or 23, are drawn wherever they are.
                        if (GameState.enemies[i11].kind != -1 && GameState.enemies[i11].layer == i6 && GameState.enemies[i11].y == (GameState.enemies[i11].layer - 1) * this.stepSize + i9 && (GameState.enemies[i11].x > -32 && GameState.enemies[i11].x < GameState.screenWidth + 32 || GameState.enemies[i11].level >= 15 || GameState.enemies[i11].kind == 20 || GameState.enemies[i11].kind == 23)) {
                            game.units.updateEnemy(i11);
                        }
                    }
                    for (int i12 = 0; i12 < this.gridSize; i12++) {
                        // Marker icons use the same 32 pixel margin as enemies.
                        if (this.enemyIds[i12] != -1 && this.enemyTimers[i12] == i6 && this.enemyY[i12] == (this.enemyTimers[i12] - 1) * this.stepSize + i9 && this.enemyX[i12] > -32 && this.enemyX[i12] < GameState.screenWidth + 32) {
                            drawMarker(i12);
                        }
                    }
                    // The player is drawn last within its exact y, so at equal y it covers actors,
                    // enemies and markers.
                    if (GameState.actionType != 3 && GameState.playerRow == i6 && GameState.posY == (GameState.playerRow - 1) * this.stepSize + i9) {
                        game.skillAnimation.drawFrame();
                    }
                }
            }
        }
        // After all buckets, the status sprites, the stage frame and statusText at the top left
        // corner are drawn over everything.
        game.stage.drawStatusSprites();
        game.stage.drawFrame();
        BitmapFont.getInstance().drawString(GameState.screenGraphics, GameState.statusText, 0, 0, 0);
    }
    
    /**
     * Switches the screen mode. The old mode becomes prevState only when it is above 0 and not 33.
     * Mode 10 initialises units and every other mode refreshes them, and modes 10 and 17 load
     * skill images. HUD images are loaded for modes 3, 4, 6, 9, 11, 14, 21, 22 and 23 and freed
     * for all others.
     */
    public void setState(int newState) {
        if (GameState.screenMode > 0 && GameState.screenMode != 33) {
            GameState.prevState = GameState.screenMode;
        }
        GameState.screenMode = newState;
        if (GameState.screenMode == 10) {
            game.units.init();
            game.skillAnimation.loadImages(0);
        } else {
            game.units.refresh();
            if (GameState.screenMode == 17) {
                game.skillAnimation.loadImages(0);
            }
        }
        if (GameState.screenMode == 9 || GameState.screenMode == 4 || GameState.screenMode == 14 || GameState.screenMode == 21) {
            game.battleHud.loadImages();
        } else if (GameState.screenMode == 6 || GameState.screenMode == 3 || GameState.screenMode == 22 || GameState.screenMode == 11 || GameState.screenMode == 23) {
            game.battleHud.loadImages();
        } else {
            game.battleHud.freeImages();
        }
        if (GameState.screenMode == 23 && GameState.actionType == 1) {
        }
        // Music restarts when the new mode is neither 3 nor 4 and either prevState is 3 or 4 or
        // the new mode is 6. For example, going from 4 to 9 restarts the music, while going from 9
        // to 10 does not.
        if (GameState.screenMode != 4 && GameState.screenMode != 3 && (GameState.prevState == 4 || GameState.prevState == 3 || GameState.screenMode == 6)) {
            playStateMusic();
        }
    }
    
    /**
     * Leaves the current state as it is. A scene step that is still pending calls this instead of
     * setState and is tried again on its next call.
     */
    public void skip() {
    }
    
    /**
     * Clears GameState.active so paintScreen draws nothing, then runs the release handling with
     * key code 0. skillAnimation is then set back to mode 0 in the same cases as after a real key
     * release.
     */
    public void pause() {
        GameState.active = false;
        onKeyReleased(0);
    }
    
    /**
     * Turns painting back on and records resumeTime from the millisecond clock. Music restarts
     * only in modes 2, 6 to 11, 17, 22, and 28 or above; modes 3 and 4 stay silent here.
     */
    public void resume() {
        GameState.active = true;
        GameState.resumeTime = System.currentTimeMillis();
        if (GameState.screenMode == 2 || GameState.screenMode == 17 || GameState.screenMode == 10 || GameState.screenMode == 9 || GameState.screenMode == 6 || GameState.screenMode == 7 || GameState.screenMode == 8 || GameState.screenMode == 11 || GameState.screenMode == 22 || GameState.screenMode >= 28) {
            playStateMusic();
        } else if (GameState.screenMode != 4 && GameState.screenMode == 3) {
        }
    }
    
    /**
     * Returns the session to a fresh state. ready and active are set so input is accepted, story
     * and event counters go to 0, lock ids go to -1, and dialogs and flags are cleared. Each
     * subsystem then runs its own reset.
     */
    public void resetState() {
        GameState.ready = true;
        this.active = true;
        GameState.storyStep = 0;
        GameState.eventStage = 0;
        GameState.eventA = 0;
        GameState.hitCount = 0;
        GameState.dmgTotal = 0;
        GameState.eventB = 0;
        GameState.eventC = 0;
        GameState.eventD = 0;
        GameState.eventE = 0;
        GameState.lockTile = -1;
        GameState.lockId = -1;
        GameState.forceRedraw = false;
        GameState.eventF = 0;
        GameState.fadeA = 0;
        GameState.fadeB = 0;
        GameState.fadeC = 0;
        GameState.eventG = 0;
        GameState.eventH = 0;
        StageController.pendingTransition = 0;
        for (int r = 0; r < 4; r++) {
            GameState.tempA[r] = 0;
            GameState.tempB[r] = 0;
        }
        // Each of the first dialogCount dialogs has three slots, and all of them are set to null.
        for (int i = 0; i < GameState.dialogCount; i++) {
            for (int r2 = 0; r2 < 3; r2++) {
                GameState.dialogs[i][r2] = null;
            }
        }
        for (int i = 0; i < GameState.flagCount; i++) {
            GameState.flagValues[i] = 0;
        }
        game.map.resetFlags();
        game.stage.resetTables();
        game.skillAnimation.resetVars();
        game.queue.clearQueue();
        game.units.reset();
        game.map.clearTables();
        game.actionSelector.resetWithDefaults();
        game.skillAnimation.resetAll();
        game.battleHud.resetState();
        game.battle.resetSlots();
        game.battle.resetTotals();
        game.battle.resetBonuses();
        game.hud.resetCombatCounters();
        game.battleSystem.resetBattleState();
        game.battleAnimator.clear();
        this.animFrame = 0;
    }
    
    /**
     * Loads the shared interface images on demand. Each image is fetched only while its field is
     * null, so repeated calls do not reload it. releaseImages clears the same fields.
     */
    public void loadImages() {
        if (GameState.skillIcons == null) {
            GameState.skillIcons = game.effects.getCutImage("icon_skill");
        }
        if (GameState.itemIcons == null) {
            GameState.itemIcons = game.effects.getCutImage("icon_item");
        }
        if (GameState.hudImage == null) {
            GameState.hudImage = game.effects.getCutImage("interface1");
        }
        if (GameState.infoImage == null) {
            GameState.infoImage = game.effects.getCutImage("interface2");
        }
        if (GameState.interfaceImage == null) {
            GameState.interfaceImage = game.effects.getCutImage("interface3");
        }
        if (GameState.dropImage == null) {
            GameState.dropImage = game.effects.getCutImage("drop");
        }
        if (GameState.mapIcons == null) {
            GameState.mapIcons = game.effects.getCutImage("minimap");
        }
        if (GameState.emoteImage == null) {
            GameState.emoteImage = game.effects.getCutImage("emo");
        }
        game.skillAnimation.loadImages(0);
    }
    
    /**
     * Drops the references to the shared interface images so they can be garbage collected, and
     * releases skill animation set 0; loadImages fetches them again.
     */
    public void releaseImages() {
        if (GameState.skillIcons != null) {
            GameState.skillIcons = null;
        }
        if (GameState.itemIcons != null) {
            GameState.itemIcons = null;
        }
        if (GameState.hudImage != null) {
            GameState.hudImage = null;
        }
        if (GameState.infoImage != null) {
            GameState.infoImage = null;
        }
        if (GameState.interfaceImage != null) {
            GameState.interfaceImage = null;
        }
        if (GameState.dropImage != null) {
            GameState.dropImage = null;
        }
        if (GameState.mapIcons != null) {
            GameState.mapIcons = null;
        }
        if (GameState.emoteImage != null) {
            GameState.emoteImage = null;
        }
        game.skillAnimation.releaseImages(0);
    }
    
    /**
     * Order matters here. The title scene is released and set to null before state 17 and then
     * state 6 are entered, so game.title must not be used afterwards.
     */
    public void startGame() {
        game.stage.lastState = 0;
        GameState.saveSlot = GameState.saveSlot;
        // drawLoading is called between the heavy steps so the loading screen keeps being redrawn
        // during start-up.
        game.gameOver.drawLoading();
        loadImages();
        game.gameOver.drawLoading();
        game.title.unloadResources();
        game.title = null;
        game.gameOver.drawLoading();
        resetState();
        game.gameOver.drawLoading();
        game.slotController.clearStates();
        game.gameOver.drawLoading();
        // Level data and map 192 load before any mode change. setState(17) then loads the skill
        // images, and setState(6) follows after the event script, so prevState ends as 17.
        game.skillAnimation.initLevel();
        game.map.loadMap(192);
        setState(17);
        GameState.stepTimer = 0;
        GameState.actionTimer = 0;
        GameState.actionDelay = 30;
        game.story.loadEventScript();
        setState(6);
        game.story.loadTalkImages();
        GameState.turnCounter = 0;
        // The camera is placed so the map with the upper layer's extraRows above it is centred
        // vertically. For example, with rows=10, extraRows=2, screenH=320 and topOffset=0, scrollY
        // = -(12*16 - 320)/2 + 32 = 96.
        GameState.scrollX = -320 + GameState.centerX;
        GameState.scrollY = 0 - ((GameState.mapRows + GameState.extraRows) * 16 - GameState.screenHeight) / 2 + GameState.extraRows * 16 + GameState.topOffset - GameState.bottomMargin;
        // The player starts 416 pixels right and 96 pixels down from the map origin, in screen
        // coordinates.
        GameState.posX = GameState.scrollX + 416;
        GameState.posY = GameState.scrollY + 96;
        GameState.cameraLock = 0;
        game.queue.enqueue(1, 0, 1, 1, 1);
        game.queue.enqueue(1, 1, 1, 1, 1);
        game.queue.enqueue(1, 125, 1, 1, 1);
        game.queue.enqueue(1, 58, 1, 1, 1);
        game.queue.enqueue(2, 0, 1, 1, 10);
        game.queue.enqueue(2, 3, 1, 1, 10);
        game.battleAnimator.init();
        // The track is chosen here, after mode 6 and the map have been set.
        playStateMusic();
    }
    
    /**
     * Returns to the title. It clears the scene flag, releases the map and shared images, resets
     * all state, builds a fresh TitleScene and enters mode 3. Mode 3 is excluded from setState's
     * music rule, so no track starts here.
     */
    public void showTitle() {
        GameState.sceneActive = 0;
        game.gameOver.drawLoading();
        game.map.releaseImages();
        game.gameOver.drawLoading();
        releaseImages();
        game.gameOver.drawLoading();
        resetState();
        game.gameOver.drawLoading();
        // Setting introProgress to 27 meets playStateMusic's condition of at least 27 for playing
        // the title tune in state 2.
        TitleScene.introProgress = 27;
        // A new TitleScene is built here because startGame sets game.title to null.
        game.title = new TitleScene();
        game.title.setGame(game);
        game.title.loadResources();
        setState(3);
    }
    
    /**
     * Picks a background track and plays it in a loop. The title tune needs mode 2 and
     * introProgress of at least 27. Otherwise fixed map and story cases are checked first and
     * return early, then the boss pairs, then the map's bgmId, which applies only in mode 0 or
     * modes above 4. Example: mode 2 with introProgress 10, on map 82 at story step 0, still plays
     * the city tune, because those early cases ignore the mode.
     */
    public void playStateMusic() {
        if (GameState.screenMode == 2 && TitleScene.introProgress >= 27) {
            game.soundPlayer.playTrack("/res/bgm/title.mid", true);
        } else {
            if ((GameState.currentMap == 32 || GameState.currentMap == 100) && GameState.storyStep == 0) {
                game.soundPlayer.playTrack("/res/bgm/8_boss.mid", true);
                return;
            }
            if (GameState.currentMap == 82 && GameState.storyStep == 0) {
                game.soundPlayer.playTrack("/res/bgm/1_city.mid", true);
                return;
            }
            if (GameState.currentMap == 20 && GameState.storyStep == 28) {
                game.soundPlayer.playTrack("/res/bgm/8_boss.mid", true);
                return;
            }
            if ((GameState.currentMap == 47 && GameState.storyStep >= 76 && GameState.storyStep <= 80) || (GameState.currentMap == 49 && GameState.storyStep >= 76 && GameState.storyStep <= 82)) {
                game.soundPlayer.playTrack("/res/bgm/7_dungeon.mid", true);
                return;
            }
            if (GameState.currentMap == 48 && (GameState.storyStep == 78 || (GameState.storyStep == 79 && GameState.screenMode == 6))) {
                game.soundPlayer.playTrack("/res/bgm/6_field.mid", true);
                return;
            }
            // Each flag covers two story steps on one map: the step before and the step itself.
            // Each flag's second step and map also hide marker tiles in updateLayout.
            boolean flag = (GameState.storyStep == 5 || GameState.storyStep == 6) && GameState.currentMap == 11;
            boolean flag2 = (GameState.storyStep == 18 || GameState.storyStep == 19) && GameState.currentMap == 11;
            boolean flag3 = (GameState.storyStep == 30 || GameState.storyStep == 31) && GameState.currentMap == 29;
            boolean flag4 = (GameState.storyStep == 36 || GameState.storyStep == 37) && GameState.currentMap == 38;
            boolean flag5 = (GameState.storyStep == 51 || GameState.storyStep == 52) && GameState.currentMap == 60;
            boolean flag6 = (GameState.storyStep == 66 || GameState.storyStep == 67) && GameState.currentMap == 115;
            boolean flag7 = (GameState.storyStep == 73 || GameState.storyStep == 74) && GameState.currentMap == 81;
            boolean flag8 = (GameState.storyStep == 76 || GameState.storyStep == 77) && GameState.currentMap == 49;
            boolean flag9 = (GameState.storyStep == 81 || GameState.storyStep == 82) && GameState.currentMap == 141;
            boolean flag10 = (GameState.storyStep == 85 || GameState.storyStep == 86) && GameState.currentMap == 98;
            boolean flag11 = (GameState.storyStep == 91 || GameState.storyStep == 92) && GameState.currentMap == 151;
            boolean flag12 = (GameState.storyStep == 94 || GameState.storyStep == 95) && GameState.currentMap == 141;
            boolean flag13 = (GameState.storyStep == 97 || GameState.storyStep == 98) && GameState.currentMap == 81;
            if (flag || flag2 || flag3 || flag4 || flag5 || flag6 || flag7 || flag8 || flag9 || flag10 || flag11 || flag12 || flag13 || ((GameState.storyStep == 101 || GameState.storyStep == 102) && GameState.currentMap == 151)) {
                game.soundPlayer.playTrack("/res/bgm/8_boss.mid", true);
            } else if (GameState.screenMode > 4 || GameState.screenMode == 0) {
                // bgmId 0 and 6 share the field track, 2 and 5 the road track, and 3 and 7 the
                // dungeon track. 1 plays the city track, 4 the forest track and 8 the boss track,
                // and any other value starts nothing.
                switch (GameState.mapInfos[GameState.currentMap].bgmId) {
                    case 0:
                        game.soundPlayer.playTrack("/res/bgm/6_field.mid", true);
                        break;
                    case 1:
                        game.soundPlayer.playTrack("/res/bgm/1_city.mid", true);
                        break;
                    case 2:
                        game.soundPlayer.playTrack("/res/bgm/5_road.mid", true);
                        break;
                    case 3:
                        game.soundPlayer.playTrack("/res/bgm/7_dungeon.mid", true);
                        break;
                    case 4:
                        game.soundPlayer.playTrack("/res/bgm/4_forest.mid", true);
                        break;
                    case 5:
                        game.soundPlayer.playTrack("/res/bgm/5_road.mid", true);
                        break;
                    case 6:
                        game.soundPlayer.playTrack("/res/bgm/6_field.mid", true);
                        break;
                    case 7:
                        game.soundPlayer.playTrack("/res/bgm/7_dungeon.mid", true);
                        break;
                    case 8:
                        game.soundPlayer.playTrack("/res/bgm/8_boss.mid", true);
                        break;
                    default:
                        break;
                }
            }
        }
    }
    
    /**
     * Draws a marker's two-piece icon above its stored position, bobbing with animFrame.
     */
    public void drawMarker(int i) {
        int yws;
        // animFrame 0 to 6 gives offsets 0 to 6, and 7 to 11 give 5 down to 1, so the icon moves
        // down and back over twelve calls.
        if (this.animFrame > 6) {
            yws = 12 - this.animFrame;
        } else {
            yws = this.animFrame;
        }
        // An 11 by 11 piece from (40, 14) of infoImage sits 36 pixels above the marker, and a 15
        // by 12 piece from (52, 14) sits 20 pixels above it. Both move by the same offset.
        game.effects.drawAnchoredImage(this.enemyX[i], this.enemyY[i] - 36 + yws, 11, 11, GameState.infoImage, 40, 14, 0, 2, 0, 0);
        game.effects.drawAnchoredImage(this.enemyX[i], this.enemyY[i] - 20 + yws, 15, 12, GameState.infoImage, 52, 14, 0, 2, 0, 0);
    }
    
    /**
     * Tests two boxes for overlap and returns 1 or 0. s1 and s2 choose each box's shape: 0 is the
     * rectangle itself, and 1 is a round shape centred in the box, with the box's width and height
     * as its extent. Any flag combination not handled below returns 0.
     */
    public int checkCollision(int s1, int x1, int y1, int w1, int h1, int s2, int x2, int y2, int w2, int h2) {
        if (s1 == 0 && s2 == 0) {
            // Two identical rectangles count as a hit even when their size is 0.
            if (x1 == x2 && y1 == y2 && w1 == w2 && h1 == h2) {
                return 1;
            }
            // Rectangles that only touch at an edge do not overlap. For example, x1 = 0 with w1 =
            // 10 against x2 = 10 gives x1 + w1 <= x2, so the result is 0.
            if (x1 >= x2 + w2 || x1 + w1 <= x2 || y1 >= y2 + h2 || y1 + h1 <= y2) {
                return 0;
            }
            return 1;
        }
        if ((s1 == 0 && s2 == 1) || (s1 == 1 && s2 == 0)) {
            int x;
            int y;
            int w;
            int h;
            int cx;
            int cy;
            int rw;
            int rh;
            // Whichever box is the round one, x, y, w and h become the rectangle and cx, cy, rw
            // and rh the round shape's centre and extents, so the tests below need only one order.
            if (s1 == 0) {
                x = x1;
                y = y1;
                w = w1;
                h = h1;
                cx = x2 + (w2 / 2);
                cy = y2 + (h2 / 2);
                rw = w2;
                rh = h2;
            } else {
                x = x2;
                y = y2;
                w = w2;
                h = h2;
                cx = x1 + (w1 / 2);
                cy = y1 + (h1 / 2);
                rw = w1;
                rh = h1;
            }
            // A cross test comes first: the result is a hit when the round shape's horizontal
            // diameter through cy crosses the rectangle, or its vertical diameter through cx does.
            // Only when both miss does the corner test follow.
            if ((x >= cx + (rw / 2) || cx - (rw / 2) >= x + w || y >= cy || cy >= y + h) && (cy - (rh / 2) >= y + h || cy + (rh / 2) <= y || x >= cx || cx >= x + w)) {
                // For a square box, each rectangle corner hits when its squared distance from the
                // centre is below (rw / 2)^2 - 1. Example: rw = 10 gives a limit of 24, so a
                // corner at offset (3, 4), with a squared distance of 25, misses.
                if (rw == rh) {
                    int dist = 0;
                    int dia = rw / 2 * (rh / 2);
                    int[] point = {0, 0};
                    for (char c = 0; c < 4; c = (char) (c + 1)) {
                        switch (c) {
                            case 0:
                                point[0] = x;
                                point[1] = y;
                                break;
                            case 1:
                                point[0] = x + w;
                                point[1] = y;
                                break;
                            case 2:
                                point[0] = x;
                                point[1] = y + h;
                                break;
                            case 3:
                                point[0] = x + w;
                                point[1] = y + h;
                                break;
                            default:
                                break;
                        }
                        dist = ((point[0] - cx) * (point[0] - cx)) + ((point[1] - cy) * (point[1] - cy));
                        if (dist < dia - 1) {
                            return 1;
                        }
                    }
                } else {
                    int dist2 = 0;
                    int[] point2 = new int[2];
                    for (char c2 = 0; c2 < 4; c2 = (char) (c2 + 1)) {
                        switch (c2) {
                            case 0:
                                point2[0] = x;
                                point2[1] = y;
                                break;
                            case 1:
                                point2[0] = x + w;
                                point2[1] = y;
                                break;
                            case 2:
                                point2[0] = x;
                                point2[1] = y + h;
                                break;
                            case 3:
                                point2[0] = x + w;
                                point2[1] = y + h;
                                break;
                            default:
                                break;
                        }
                        dist2 = ((point2[0] - cx) * (point2[0] - cx)) + ((point2[1] - cy) * (point2[1] - cy));
                    }
                }
                // When neither the cross test nor any corner hits, the result is 0.
                return 0;
            }
            return 1;
        }
        if (s1 == 1 && s2 == 1) {
            // Two round shapes hit only when both boxes are square and the squared distance
            // between their centres is below (r1 + r2)^2, with r taken as width / 2. Example: two
            // 10 by 10 boxes at x 0 and 8 with equal y give 64 < 100, so the result is 1.
            if (w1 == h1 && w2 == h2 && (w1 / 2 + w2 / 2) * (h1 / 2 + h2 / 2) > (x1 + w1 / 2 - (x2 + w2 / 2)) * (x1 + w1 / 2 - (x2 + w2 / 2)) + (y1 + h1 / 2 - (y2 + h2 / 2)) * (y1 + h1 / 2 - (y2 + h2 / 2))) {
                return 1;
            }
            return 0;
        }
        return 0;
    }
}
