/*
 * Runs the game on a full-screen canvas. The constructor loads the font, builds and links the
 * GameContext, loads every table through initGame and then starts a thread on run. That loop idles
 * until the first paint call has created the off-screen buffers and cleared needsInit. After that,
 * each pass either draws a frame or hands the single stored key press to the screen, then ticks
 * the stage and sleeps. keyPressed and run share pressedKey under the canvas lock.
 */
package pritalix;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends Canvas implements Runnable {
    public static GameCanvas instance;
    static Image frontImage;
    static Image backImage;
    static int screenW;
    static int screenH;
    static int keyState;
    static int frameCount;
    static boolean paused;
    boolean loading = true;
    volatile int pressedKey = 0;
    boolean suspended = false;
    volatile boolean needsInit = true;
    GameContext engine;

    public GameCanvas(boolean flag, PritaLix1 midlet) {
        instance = this;
        GameState.display = midlet.display;

        BitmapFont.getInstance().load("FEstr");

        this.setFullScreenMode(true);

        // Screen size is fixed at 240 by 320 rather than read from the canvas, and paint sizes the
        // screen buffer from these values.
        GameState.screenWidth = 240;
        GameState.screenHeight = 320;

        this.engine = new GameContext();
        this.engine.linkAll(this.engine);
        // All data is loaded on the constructing thread before the game thread is started.
        this.initGame();
        new Thread(this).start();
    }

    public int measureChars(char[] chars, int length) {
        return 0;
    }

    public void pause() {
        GameState.active = false;
    }

    public void resume() {
        GameState.active = true;
        GameState.resumeTime = System.currentTimeMillis();
    }

    public void run() {
        GameState.startTime = System.currentTimeMillis();
        
        while (GameState.running) {
            // Spins without sleeping until paint has built the buffers, so no frame or key is
            // processed before that.
            if (this.needsInit) {
                continue;
            }
            
            // A pending key takes the whole pass, so no frame is drawn on a pass that handles
            // input.
            if (this.pressedKey == 0) {
                // 更新当前帧
                this.engine.screen.paintScreen();
                
                // 请求重绘
                GameCanvas.instance.requestRepaint();
            } else {
                // 处理按键事件
                int key;
                // Reading and clearing under the same lock that keyPressed takes keeps a press
                // that arrives between the two steps from being lost.
                synchronized (this) {
                    key = this.pressedKey;
                    this.pressedKey = 0;
                }
                this.engine.screen.onKeyPressed(key);
            }
            
            // 执行其他更新
            this.engine.stage.tick();

            // 控制帧率
            if (GameState.screenMode != 9999 && GameState.screenMode != 1) {
                // The delay falls by 20 ms per step of settings[5]: 0 gives 100 ms, 3 gives 40 ms,
                // and 5 or more gives 0 after the clamp below.
                GameState.frameDelay = 0 + (5 - GameState.settings[5]) * 20;
                // 延迟时间 <= 0 时设为 0
                if (GameState.frameDelay <= 0) {
                    GameState.frameDelay = 0;
                }
                this.sleep(GameState.frameDelay);
            } else {
                // screenMode 为 9999 或 1 时固定等待 100 毫秒
                this.sleep(100);
            }
        }

        // Reached only after GameState.running turns false.
        PritaLix1.instance.exitApp();
    }

    public void sleep(long timeMs) {
        try {
            Thread.sleep(timeMs);
        } catch (InterruptedException e) {
        }
    }

    protected void showNotify() {
    }

    protected void hideNotify() {
        // A suspendedMode of -1 marks the game as not yet suspended, so a second hide cannot
        // overwrite the saved mode with 8000.
        if (GameState.suspendedMode == -1) {
            GameState.suspendedMode = GameState.screenMode;
            GameState.screenMode = 8000;
            BgmPlayer.releasePlayer();
        }
    }

    /**
     * Only the latest press is kept, so a press that arrives before run reads the previous one
     * replaces it.
     */
    public void keyPressed(int keyCode) {
        synchronized (this) {
            this.pressedKey = keyCode;
        }
    }

    public void keyReleased(int keyCode) {
        this.engine.screen.onKeyReleased(keyCode);
    }

    public void initGame() {
        AtlasRegions init = new AtlasRegions();
        init.loadUnitData();
        init.initRecords();
        init.initItems();
        init.initTable();
        init.initRegions2();
        init.initMapData();
        init.initLocations();
        init.initMonsters();
        init.initFrameTables();
        init.initRoleTable();
        init.initRegions();
        init.initEffects();
        init.initEffects();
        init.initSkills();
        init.initSkillTable();
        init.initInstances();
        init.initRegions3();
        init.onLoad();
        // Timing is reset and the ready flags are set only after every loader has run, and then
        // startNewGame builds the first screen.
        GameState.tick = 0;
        GameState.startTime = 0;
        GameState.resumeTime = System.currentTimeMillis();
        GameState.active = true;
        GameState.ready = true;
        this.engine.screen.startNewGame();
        this.loading = false;
    }

    protected void paint(Graphics graphics) {
        // The buffers are created on the first paint, and clearing needsInit here is what lets the
        // run loop start working.
        if (needsInit) {
	    GameState.bufferImage = null;
	    GameState.bufferGraphics = null;
	    GameState.screenGraphics = null;

	    GameState.bufferImage = Image.createImage(640, 320);
	    GameState.bufferGraphics = GameState.bufferImage.getGraphics();

	    GameState.screenBuffer = Image.createImage(GameState.screenWidth, GameState.screenHeight);
	    GameState.screenGraphics = GameState.screenBuffer.getGraphics();
	    GameState.centerX = GameState.screenWidth / 2;
	    GameState.centerY = GameState.screenHeight / 2;
	    GameState.textColor = GameState.rgb(255, 255, 255);
	    GameState.screenGraphics.setColor(GameState.textColor);
	    GameState.background = new ScreenConfig().getBackground(0, 0, 8);
	    GameState.font = Font.getFont(0, 0, 8);
	    GameState.screenGraphics.setFont(GameState.font);
	    needsInit = false;
	}
	// Each paint copies screenBuffer to the display at the top-left corner.
	graphics.drawImage(GameState.screenBuffer, 0, 0, 0);
    }

    public void requestRepaint() {
        this.repaint();
    }
}
