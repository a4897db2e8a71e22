/*
 * Runs the start-up flow: a title screen offering sound, then a 60-tick logo animation, then a
 * hand-off by setting GameState.screenMode to 2. It also draws and handles a paged
 * exit-confirmation dialog. paint dispatches on state each frame, and handleKey moves from the
 * title screen to the animation when sound is on; with sound off, paint advances on a frame timer
 * instead. Images load from /logo/ through loadImage, which returns null on failure, and the
 * release methods drop them once their phase ends. Graphics g is set by paint or drawExitDialog,
 * so the other draw helpers work only after one of those calls.
 */
package pritalix;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

public class SplashScreen {
    /**
     * drawSplash, drawTitleLabels and drawAnimation all draw through this field, so it must be set
     * first.
     */
    Graphics g;
    // 屏幕参数
    private int SCREEN_WIDTH; // 屏幕宽度
    private int SCREEN_HEIGHT; // 屏幕高度
    private int centerX;
    private int centerY;

    // 按键定义
    private final int KEY_LEFT_FUNC = -6; // 左功能键
    /**
     * handleExitKey matches the same codes as the literals -6 and -7.
     */
    private final int KEY_RIGHT_FUNC = -7; // 右功能键

    /* 图片数据 */
    Image[] titleImages = new Image[3];

    /**
     * 0 shows the title screen and 1 the animation; no other value is assigned here.
     */
    int state = 0;
    final int stateLogo = 0; // 标题画面
    final int stateTitle = 1; // 動畫
    /**
     * Counts frames painted in state 0 while sound is off.
     */
    int frameCounter;
    /**
     * Counts drawAnimation calls; loadAnimFrames resets it to 0.
     */
    int animTick;

    public int clickCount = 0;

    //动画资源

    Image background; // 背景
    Image sprites[]; // 第一批輸出的圖片
    Image digits[]; // 文字部分

    /**
     * Indices into digits; each cycles 0, 1, 2, so the three slots always show three different
     * images.
     */
    int index0 = 0, index1 = 1, index2 = 2;

    /* 退出选择 */
    static final int CHOICE_FIRST = 0; //確定退出
    static final int CHOICE_SECOND = 1; //繼續遊戲
    static final int CHOICE_THIRD = 2; //退出
    /**
     * The current page of the exit dialog; it starts at CHOICE_FIRST.
     */
    int exitChoice;
    Image exitPrompt;
    String[] labels = new String[]{"确认退出"};
    Image exitButtons[];
    int soundFlag = 0;
    public Player player;
    /**
     * When false, the title screen hides the sound icon and advances on a timer instead of on a
     * key press.
     */
    public boolean soundOn = true; //是否有聲音導入
    
    public SplashScreen(int w, int h) {
        SCREEN_WIDTH = w;
        SCREEN_HEIGHT = h;
        centerX = w / 2;
        centerY = h / 2;
        // The constructor already loads images and the sound, so creating this object does
        // resource I/O.
        loadImages();
    }

    public void loadImages() {
        try {
            for (int i = 0; i < 2; i++) {
                // This loads "s0" and "s1" through loadImage; the title name uses a different path
                // and Image.createImage, which throws instead of returning null.
                titleImages[i] = loadImage("s".concat(String.valueOf(i)));
            }
            titleImages[2] = Image.createImage("/res/image/title/title_name.png");

            // Any exception in this block is swallowed, leaving the failed image and any later
            // ones null.
            if (soundOn) {
                loadSound();
            }
        } catch (Exception e) {
        }
    }

    /* 画标题画面下面的音效与选择按钮 */
    public void drawTitleLabels() {
        if (soundOn) {
            g.drawImage(titleImages[0], 0, SCREEN_HEIGHT - 55, Graphics.TOP | Graphics.LEFT);
        }
        g.drawImage(titleImages[1], centerX, SCREEN_HEIGHT - 100, Graphics.BOTTOM | Graphics.HCENTER);
    }
    public void drawSplash() {
        g.setColor(0x000000);
        g.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
        //取得标题画面偏移值
        int titleoffset = (SCREEN_WIDTH / 2 - titleImages[2].getHeight()) / 2;
        if (titleoffset < 0) {
            titleoffset = 0;
        }
        g.drawImage(titleImages[2], SCREEN_WIDTH / 2, titleoffset + titleImages[2].getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
        drawTitleLabels();
    }

    // 釋放圖片
    public void releaseImages() {
        // After this titleImages is null, so drawSplash must not run again.
        if (titleImages != null) {
            for (int i = 0; i < titleImages.length; i++) {
                titleImages[i] = null;
            }
        }
        titleImages = null;
    }

    /**
     * 绘制当前画面
     */
    public void paint(Graphics g) {
        this.g = g;
        if (state == stateLogo) {
            drawSplash();
        } else if (state == stateTitle) {
            drawAnimation();
        }

        // With sound off, handleKey ignores keys in state 0, so this timer is the only way
        // forward: the eleventh painted frame (counter above 10) switches to the animation.
        if (!soundOn) {// 无声音处理
            if (state == stateLogo) {

                frameCounter++;
                //由于没有声音，只好用定时来进入下一画面
                if (frameCounter > 20 / 2) {
                    state = stateTitle;
                    /* 载入动画资源 */
                    loadAnimFrames();
                }
                return;
            }
        }
    }

    /**
     * 键盘响应程序
     */
    public void handleKey(int keyCode) {
        // Only state 0 with sound on reacts; keys in state 1 are ignored.
        if (state == stateLogo) {
            if (!soundOn) {
                return;
            }
            if (keyCode == KEY_LEFT_FUNC) {
                // The left key stores 1 and the right key stores 0 in settings[0], which playSound
                // checks before starting.
                GameState.settings[0] = 1;

                state = stateTitle;
                /* 載入動畫資源 */
                loadAnimFrames();
            }
            if (keyCode == KEY_RIGHT_FUNC) {
                GameState.settings[0] = 0;

                state = stateTitle;
                /* 載入動畫資源 */
                loadAnimFrames();
            }

        }


    }

    /* 動畫資源*/
    public void loadAnimFrames() {
        try {
            background = loadImage("bg"); //背景
            /* 加载主要图片 */

			sprites = new Image[5];

            for (int i = 0; i < sprites.length; i++) {
                // Sprites are named "0" to "4" and digits "5" to "7", all under /logo/; any
                // missing one stays null.
                sprites[i] = loadImage("".concat(String.valueOf(i)));
			}
            //文字
            digits = new Image[3];
            for (int i = 0; i < digits.length; i++) {
                digits[i] = loadImage(String.valueOf((new StringBuffer("")).append(i + 5)));

            }
        } catch (Exception tryE) {
        }
        // This runs even when loading threw, so the animation always restarts from tick 0.
        animTick = 0;
    }

    /**
     * 動畫序列
     */
    public void drawAnimation() {
        // The clip is fixed at 320 by 320 whatever the screen size.
        g.setClip(0, 0, 320, 320);
        // The tick is incremented first, so the background is drawn on ticks 1 to 59.
        animTick++;
        //背景
        if (animTick < 60) {
            g.drawImage(background, centerX, centerY, Graphics.HCENTER | Graphics.VCENTER);
        }
        if (animTick == 2) {
            // The title images are no longer painted in state 1, so they are freed on the second
            // tick.
            releaseImages();
        }
        //第一批輸出的圖片
        if (animTick < 20) {
            // Ticks 1 to 19 show the first sprite group, 20 to 39 the cycling digits, 40 to 59 the
            // second group, and 60 on the hand-off.
            g.drawImage(sprites[0], centerX - sprites[0].getWidth() - 2, centerY + 12, Graphics.HCENTER | Graphics.VCENTER);
            g.drawImage(sprites[1], centerX + 2, centerY + 12, Graphics.HCENTER | Graphics.VCENTER);
            g.drawImage(sprites[2], centerX + sprites[2].getWidth() + 6, centerY + 12, Graphics.HCENTER | Graphics.VCENTER);
        } else if (animTick < 40) {//動畫++
            // The sound starts once, on tick 20.
            if (animTick == 20 && soundOn) {
                playSound();
            }
            g.drawImage(digits[index0], centerX - digits[0].getWidth() - 2, centerY + 12, Graphics.HCENTER | Graphics.VCENTER);
            g.drawImage(digits[index1], centerX + 2, centerY + 12, Graphics.HCENTER | Graphics.VCENTER);
            g.drawImage(digits[index2], centerX + digits[0].getWidth() + 6, centerY + 12, Graphics.HCENTER | Graphics.VCENTER);
            // Every tick rotates each slot to the next image: (0,1,2) becomes (1,2,0), then
            // (2,0,1).
            index0 = (index0 + 1) % 3;
            if (index0 == 0) {
                index0 = 0;
            }
            index1 = (index1 + 1) % 3;
            if (index1 == 0) {
                index1 = 0;
            }
            index2 = (index2 + 1) % 3;
            if (index2 == 0) {
                index2 = 0;
            }

        } else if (animTick < 60) {
            g.drawImage(sprites[3], centerX - sprites[3].getWidth() - 20 + 17, centerY + 12, Graphics.HCENTER | Graphics.VCENTER);
            g.drawImage(sprites[0], centerX + 2, centerY + 12, Graphics.HCENTER | Graphics.VCENTER);
            g.drawImage(sprites[4], centerX + sprites[4].getWidth() + 7, centerY + 12, Graphics.HCENTER | Graphics.VCENTER);

        } else if (animTick >= 60) {
            // The splash player is freed before the background music starts. Nothing here changes
            // state, so if paint keeps calling, this block repeats every tick and stopSound then
            // finds player null.
            this.stopSound();
            BgmPlayer.playIfEnabled();
            GameState.prevState = GameState.screenMode;
            GameState.screenMode = 2;
            releaseAnimImages(); /* 释放动画资源 */

        }
    }

    public void onHit() {
        clickCount++;
    }


    public void releaseAnimImages() {
        background = null;
        sprites = null;
        digits = null;
    }

    public void loadExitImages() {
        // Loads "exit" and "00" to "03" from /logo/; this must run before drawExitDialog, because
        // every page draws exitButtons.
        exitPrompt = loadImage("exit");
        exitButtons = new Image[4];
        for (int i = 0; i < 4; i++) {
            exitButtons[i] = loadImage("0".concat(String.valueOf(i)));
        }
    }
    /* 确认退出对话框 */

    public void drawExitDialog(Graphics graphics) {
        g = graphics;
        g.setColor(0x000000);
        g.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
        // The first page draws text with buttons 0 and 1; the other pages draw the prompt image
        // with button pairs in different orders.
        switch (exitChoice) {
        case CHOICE_FIRST: {
            g.setColor(0xffffff);
            g.drawString("确认退出", SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2 - 10, Graphics.TOP | Graphics.HCENTER);
            g.drawImage(exitButtons[0], 0, SCREEN_HEIGHT, Graphics.BOTTOM | Graphics.LEFT);
            g.drawImage(exitButtons[1], SCREEN_WIDTH, SCREEN_HEIGHT, Graphics.BOTTOM | Graphics.RIGHT);
            break;
        }
        case CHOICE_SECOND: {
            g.drawImage(exitPrompt, SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2, Graphics.VCENTER | Graphics.HCENTER);
            g.drawImage(exitButtons[3], 0, SCREEN_HEIGHT, Graphics.BOTTOM | Graphics.LEFT);
            g.drawImage(exitButtons[2], SCREEN_WIDTH, SCREEN_HEIGHT, Graphics.BOTTOM | Graphics.RIGHT);
            break;
        }
        case CHOICE_THIRD: {
            g.setColor(0xffffff);
            g.drawImage(exitPrompt, SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2, Graphics.VCENTER | Graphics.HCENTER);
            g.drawImage(exitButtons[1], 0, SCREEN_HEIGHT, Graphics.BOTTOM | Graphics.LEFT);
            g.drawImage(exitButtons[0], SCREEN_WIDTH, SCREEN_HEIGHT, Graphics.BOTTOM | Graphics.RIGHT);
            break;
        }
        }
    }

    public void handleExitKey(int key) {
        switch (key) {
        // Left soft key. On the first screen it cancels the dialog, resets it and sets
        // GameState.menuState 0 (back to the title menu). On the other screens it clears exitPending, so openWebsiteAndExit
        // will act.
        case -6: {
            switch (exitChoice) {
            case CHOICE_FIRST: {
                releaseExitImages();
                GameState.menuState = 0;
                exitChoice = CHOICE_FIRST;
                break;
            }
            case CHOICE_SECOND: {
                exitPending = false;
                break;
            }
            case CHOICE_THIRD: {
                exitPending = false;
                break;

            }
            }
            break;
        }
        case -7: {
            // Right soft key: the first page moves to the second, the second ends the MIDlet, and
            // the third closes the dialog.
            switch (exitChoice) {
            case CHOICE_FIRST: {
                exitChoice = CHOICE_SECOND;
                break;
            }
            case CHOICE_SECOND: {
				((MIDlet) PritaLix1.instance).notifyDestroyed();
                break;
            }
            case CHOICE_THIRD: 
                releaseExitImages();
                GameState.menuState = 0;
                // Resetting the page makes the next opening of the dialog start on the first page.
                exitChoice = CHOICE_FIRST;
                break;
            }
            break;
        }
        }

    }

    /**
     * After this, drawExitDialog needs loadExitImages to run again.
     */
    public void releaseExitImages() {
        exitPrompt = null;
        exitButtons = null;
    }

    /************************************************************************/
    /* 圖片 / 聲音                                                          */
    /************************************************************************/
    public Image loadImage(String name) {
        Image start_img = null;
        try {
            // For example, "bg" becomes "/logo/bg.png"; on failure the method prints a message and
            // returns null.
            start_img = Image.createImage(String.valueOf((new StringBuffer("/logo/")).append(name).append(".png")));
        } catch (Exception tryE) {
            System.out.println(String.valueOf((new StringBuffer("load_Image:")).append(name).append(" don't exist!")));
        }
        return start_img;
    }

    /* 播放音乐 */
    public void playSound() {
        // settings[0] is 0 when music was declined on the title screen.
        if(GameState.settings[0]==0)
            return;
        if (player == null)
            return;
        try {
            // The player was prefetched in loadSound, and a MediaException here is ignored.
            player.start();
        } catch (MediaException e) {
        }

    }

    /**
     * Creates the player only once. If loading fails, player stays null and playSound does
     * nothing.
     */
    public void loadSound() {
        try {
            // Because stopSound sets player to null, a later call to this method would build a new
            // player.
            if (player == null) {
                player = Manager.createPlayer(this.getClass().getResourceAsStream("/logo/G+.mid"), "audio/midi");//声音文件名
                player.prefetch();
            }

        } catch (Exception e) {
            System.out.println("G+.mid,声音文件没有导入");
        }

    }

    public void stopSound() {
        try {
            if (player != null) {
                // Stop, deallocate and close run in that order; if one throws, player is not set
                // to null.
                player.stop();
                player.deallocate();
                player.close();
                player = null;
            }
        } catch (Exception ex1) {
            ex1.printStackTrace();
        }
    }

    /**
     * handleExitKey clears this flag and openWebsiteAndExit sets it again after acting, so each
     * clear triggers at most one request.
     */
    public boolean exitPending = true; //为false时打开网站并退出
    // 打开外部网站并且退出

    public void openWebsiteAndExit() {
        if (!exitPending) {
            // Any exception from the platform request is ignored; the app is destroyed either way.
            try {
                ((MIDlet) PritaLix1.instance).platformRequest("http://wap.portal.example/?from=game");

                System.out.println("run this ");
            } catch (Exception ex) {
            }
            ((MIDlet) PritaLix1.instance).notifyDestroyed();

            exitPending = true;
        }
    }
}
