/*
 * Runs the splash that comes before the title menu and also holds an exit dialog. paint dispatches
 * on state: in STATE_MENU it draws a black screen with the title and key images, and in STATE_PLAY
 * it runs a 60-frame intro of background, effect images and rotating icons, with optional MIDI.
 * onKey in the menu stores a soft-key choice in GameState.settings[0] and [1] and starts the
 * intro; when soundOn is false the menu instead advances on its own after 11 frames. At frame 60
 * the intro sets GameState.screenMode to 2 and drops its images. The exit dialog is driven by
 * loadExitImages, drawExit, handleCommand and openExitUrl through selection and exitPending.
 */
package pritalix;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

//TitleScreen.java制作游戏Title画面
public class TitleScreen {

    /**
     * Set on each paint call; the drawing helpers, drawExit included, draw through this field, so
     * paint must run before them.
     */
    Graphics graphics;
    private int width;
    private int height;
    private int centerX;
    private int centerY;
    private final int softKeyLeft = -6; //软件按键(左选择)
    private final int softKeyRight = -7; //软件按键（右选择）
    /**
     * Slots 0 and 1 hold "s0" and "s1", slot 2 the title name image; releaseSplash nulls the array
     * on intro frame 2.
     */
    Image splashImages[] = new Image[3];  //用来存储首页页面图片的数组
    int state = 0;
    final int STATE_MENU = 0;
    final int STATE_PLAY = 1;
    /**
     * Counts menu frames only while soundOn is false; at 11 the intro starts.
     */
    int idleTicks;   //用来限制页面时间的变量
    int frame;
    public int counter = 0;
    Image backgroundImage;
    Image effectImages[];
    Image soundIcons[];
    /**
     * The three indices start 0, 1, 2 and each advances modulo 3 per intro frame, so the three
     * icon slots rotate as a shifting permutation.
     */
    int iconIndexA = 0;
    int iconIndexB = 1;
    int iconIndexC = 2;
    String[] labels = {"确认退出"};      //显示"确认退出"提示
    //退出对话框的状态
    static final int MODE_NORMAL = 0;
    static final int MODE_CONFIRM = 1;
    static final int MODE_EXIT = 2;
    /**
     * Holds one of MODE_NORMAL, MODE_CONFIRM or MODE_EXIT; drawExit and handleCommand both switch
     * on it.
     */
    int selection;   //表示选中项
    Image exitImage;
    Image exitButtons[];
    int exitFlag = 0;
    public Player player; //声音播放器
    public boolean soundOn = true;
    /**
     * Set false by the left soft key in MODE_CONFIRM or MODE_EXIT; openExitUrl acts only while it
     * is false and sets it back to true.
     */
    public boolean exitPending = true;

    /**
     * Images are loaded here, so the first paint can draw the menu without a separate load call.
     */
    public TitleScreen(int width, int height) {
        this.width = width;
        this.height = height;
        centerX = width / 2;
        centerY = height / 2;
        loadImages();//读取主页图片
    }

    /**
     * Any exception skips the rest; if the title name image fails to load, createPlayer is not
     * reached. loadImage returns null on its own failures instead of throwing.
     */
    public void loadImages() {
        try {
            for (int i = 0; i < 2; i++) {
                splashImages[i] = loadImage("s".concat(String.valueOf(String.valueOf(i))));
            }
            splashImages[2] = Image.createImage("/res/image/title/title_name.png");
            if (soundOn) {
                createPlayer();
            }
        } catch (Exception exception) {
        }
    }

    /**
     * With soundOn the key image is drawn 55 pixels above the bottom at the left edge; the second
     * image is bottom-anchored 100 pixels above the bottom.
     */
    public void drawLogo() {
        if (soundOn) {
            graphics.drawImage(splashImages[0], 0, height - 55, Graphics.TOP | Graphics.LEFT);
        }
        graphics.drawImage(splashImages[1], centerX, height - 100, Graphics.HCENTER | Graphics.BOTTOM);
    }

    public void drawTitle() {
        graphics.setColor(0);//设置颜色为黑色
        graphics.fillRect(0, 0, width, height);
        // Centres the title in the top half of the screen: width 240 and image height 60 give i =
        // 30 and a centre y of 60; a negative i is clamped to 0.
        int i = (width / 2 - splashImages[2].getHeight()) / 2;
        if (i < 0) {
            i = 0;
        }
        graphics.drawImage(splashImages[2],
                width / 2, i + splashImages[2].getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
        drawLogo();
    }

    public void releaseSplash() {
        if (splashImages != null) {
            for (int i = 0; i < splashImages.length; i++) {
                splashImages[i] = null;
            }
        }
        splashImages = null;
    }

    public void paint(Graphics graphics) {
        this.graphics = graphics;
        if (state == STATE_MENU) {
            drawTitle();
        } else if (state == STATE_PLAY) {
            drawIntro();
        }
        // The empty branch means the auto-advance below runs only in the menu state with soundOn
        // false.
        if (soundOn || state != STATE_MENU) {
        } else {
            ++idleTicks;
            if (idleTicks > 10) {
                state = STATE_PLAY;
                loadBackground();
            }
        }
    }

    /**
     * Keys act only in the menu with soundOn true: the left soft key sets both settings to 1, the
     * right to 0, and either starts the intro. settings[0] later decides whether playMusic starts.
     */
    public void onKey(int keyCode) {
        if (state == 0) {
            if (soundOn) {
                if (keyCode == softKeyLeft) {
                    GameState.settings[0] = 1;
                    GameState.settings[1] = 1;
                    state = 1;
                    loadBackground();
                }
                if (keyCode == softKeyRight) {
                    GameState.settings[0] = 0;
                    GameState.settings[1] = 0;
                    state = 1;
                    loadBackground();
                }
            }
        }
    }

    /**
     * Loads "bg", effect images "0" to "4" and icons "5" to "7", then resets frame so the intro
     * starts from its first step.
     */
    public void loadBackground() {
        try {
            backgroundImage = loadImage("bg");
            effectImages = new Image[5];
            for (int i = 0; i < effectImages.length; i++) {
                effectImages[i] = loadImage("".concat(String.valueOf(String.valueOf(i))));
            }

            soundIcons = new Image[3];
            for (int i = 0; i < soundIcons.length; i++) {
                soundIcons[i] = loadImage(String.valueOf(String.valueOf((new StringBuffer("")).append(i + 5))));
            }
        } catch (Exception exception) {
        }
        frame = 0;
    }

    /**
     * Timeline: background on frames 1 to 59; effects 0, 1 and 2 on frames 1 to 19; rotating icons
     * on 20 to 39 with music starting at 20; effects 3, 0 and 4 on 40 to 59; the hand-off at 60.
     */
    public void drawIntro() {
        graphics.setClip(0, 0, 320, 320);//限制绘制区域为320x320
        frame++;  //自增加1
        if (frame < 60) {
            graphics.drawImage(backgroundImage, centerX, centerY, Graphics.HCENTER | Graphics.VCENTER);
        }
        // The splash images are no longer drawn once the intro has started, so they are dropped on
        // its second frame.
        if (frame == 2) {
            releaseSplash();
        }
        if (frame < 20) {
            graphics.drawImage(effectImages[0], (centerX - effectImages[0].getWidth()) - 2, centerY + 12, Graphics.HCENTER | Graphics.VCENTER);
            graphics.drawImage(effectImages[1], centerX + 2, centerY + 12, Graphics.HCENTER | Graphics.VCENTER);
            graphics.drawImage(effectImages[2], centerX + effectImages[2].getWidth() + 6, centerY + 12, Graphics.HCENTER | Graphics.VCENTER);
        } else if (frame < 40) {
            if (frame == 20 && soundOn) {
                playMusic();
            }
            graphics.drawImage(soundIcons[iconIndexA], (centerX - soundIcons[0].getWidth()) - 2, centerY + 12, Graphics.HCENTER | Graphics.VCENTER);
            graphics.drawImage(soundIcons[iconIndexB], centerX + 2, centerY + 12, Graphics.HCENTER | Graphics.VCENTER);
            graphics.drawImage(soundIcons[iconIndexC], centerX + soundIcons[0].getWidth() + 6, centerY + 12, Graphics.HCENTER | Graphics.VCENTER);
            // One step: (0, 1, 2) becomes (1, 2, 0), then (2, 0, 1), then back to (0, 1, 2).
            iconIndexA = (iconIndexA + 1) % 3;
            if (iconIndexA == 0) {
                iconIndexA = 0;
            }
            iconIndexB = (iconIndexB + 1) % 3;
            if (iconIndexB == 0) {
                iconIndexB = 0;
            }
            iconIndexC = (iconIndexC + 1) % 3;
            if (iconIndexC == 0) {
                iconIndexC = 0;
            }
        } else if (frame < 60) {
            graphics.drawImage(effectImages[3], ((centerX - effectImages[3].getWidth()) - 20) + 17, centerY + 12, Graphics.HCENTER | Graphics.VCENTER);
            graphics.drawImage(effectImages[0], centerX + 2, centerY + 12, Graphics.HCENTER | Graphics.VCENTER);
            graphics.drawImage(effectImages[4], centerX + effectImages[4].getWidth() + 7, centerY + 12, Graphics.HCENTER | Graphics.VCENTER);
        } else if (frame >= 60) {
            stopMusic(); //调用stopMusic()方法停止音乐
            GameState.previousState = GameState.screenMode;
            GameState.screenMode = 2;
            releaseBackground(); //调用releaseBackground()方法释放背景
        }
    }

    public void advanceCounter() {
        ++counter;
    }

    public void releaseBackground() {  //释放背景
        backgroundImage = null;
        effectImages = null;
        soundIcons = null;
    }

    /**
     * Loads "exit" and the four images "00" to "03" that drawExit needs; it must run before
     * drawExit.
     */
    public void loadExitImages() {  //读取退出图片
        exitImage = loadImage("exit");
        exitButtons = new Image[4];
        for (int i = 0; i < 4; i++) {
            exitButtons[i] = loadImage("0".concat(String.valueOf(String.valueOf(i))));
        }
    }

    /**
     * MODE_NORMAL draws a text prompt with images 0 and 1 in the bottom corners; MODE_CONFIRM
     * draws the exit image with 3 and 2; MODE_EXIT draws the exit image with 1 and 0.
     */
    public void drawExit(Graphics g) {
        graphics.setClip(0, 0, 320, 320);
        graphics.setColor(0);
        graphics.fillRect(0, 0, width, height);
        switch (selection) {
            case MODE_NORMAL:
                graphics.setColor(0xffffff);
                graphics.drawString("确认退出", width / 2, height / 2 - 10, 17);
                graphics.drawImage(exitButtons[0], 0, height, Graphics.LEFT | Graphics.BOTTOM);
                graphics.drawImage(exitButtons[1], width, height, Graphics.RIGHT | Graphics.BOTTOM);
                break;
            case MODE_CONFIRM:
                graphics.drawImage(exitImage, width / 2, height / 2, Graphics.HCENTER | Graphics.VCENTER);
                graphics.drawImage(exitButtons[3], 0, height, Graphics.LEFT | Graphics.BOTTOM);
                graphics.drawImage(exitButtons[2], width, height, Graphics.RIGHT | Graphics.BOTTOM);
                break;
            case MODE_EXIT:
                graphics.setColor(0xffffff);
                graphics.drawImage(exitImage, width / 2, height / 2, Graphics.HCENTER | Graphics.VCENTER);
                graphics.drawImage(exitButtons[1], 0, height, Graphics.LEFT | Graphics.BOTTOM);
                graphics.drawImage(exitButtons[0], width, height, Graphics.RIGHT | Graphics.BOTTOM);
                break;
        }
    }

    /**
     * Right key: NORMAL goes to CONFIRM, CONFIRM ends the MIDlet, and EXIT frees the dialog and
     * clears dialogMode. Left key: NORMAL frees the dialog and clears dialogMode, while CONFIRM
     * and EXIT clear exitPending for openExitUrl.
     */
    public void handleCommand(int keyCode) {     //设置软件按键的点击判断
        switch (keyCode) {
            case softKeyRight:
                switch (selection) {
                    case MODE_NORMAL:
                        selection = MODE_CONFIRM;
                        break;
                    case MODE_CONFIRM:
                        PritaLix1.midlet_static.notifyDestroyed();
                        break;
                    case MODE_EXIT:
                        releaseExit();
                        GameState.dialogMode = 0;
                        selection = MODE_NORMAL;
                        break;
                }
                break;
            case softKeyLeft:
                switch (selection) {
                    case MODE_NORMAL:
                        releaseExit();
                        GameState.dialogMode = 0;
                        selection = MODE_NORMAL;
                        break;
                    case MODE_CONFIRM:
                        exitPending = false;
                        break;
                    case MODE_EXIT:
                        exitPending = false;
                        break;
                }
                break;
        }
    }

    public void releaseExit() {
        exitImage = null;
        exitButtons = null;
    }

    /**
     * Builds "/logo/" + s + ".png"; a missing file is printed and null is returned, so callers
     * must allow for null images.
     */
    public Image loadImage(String s) { //读取动画图片
        Image image = null;
        try {
            image = Image.createImage(String.valueOf(String.valueOf((new StringBuffer("/logo/")).append(s).append(".png"))));
        } catch (Exception exception) {
            System.out.println(String.valueOf(String.valueOf((new StringBuffer("load_Image:")).append(s).append(" don't exist!"))));
            image = null;
        }
        return image;
    }

    /**
     * Starts only if settings[0] is non-zero and a player exists; a MediaException is ignored and
     * the intro carries on silently.
     */
    public void playMusic() {         //播放音乐
        if (GameState.settings[0] == 0 || player == null) {
            return;
        }
        try {
            player.start();
        } catch (MediaException mediaexception) {
        }
    }

    /**
     * Creates the player only once; prefetch acquires its resources ahead of time so start at
     * intro frame 20 needs less work.
     */
    public void createPlayer() { //创建音乐播放器
        try {
            if (player == null) {
                player = Manager.createPlayer(getClass().getResourceAsStream("/logo/G+.mid"), "audio/midi");
                player.prefetch();
            }
        } catch (Exception exception) {
            System.out.println("G+.mid,声音文件没有导入");
        }
    }

    /**
     * Stops, deallocates and closes the player, then nulls it, so playMusic becomes a no-op and
     * createPlayer could build a new one.
     */
    public void stopMusic() {    //停止音频播放
        try {
            if (player != null) {
                player.stop();
                player.deallocate();
                player.close();
                player = null;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Runs only after the left key cleared exitPending; a failed platform request is ignored, and
     * the MIDlet is destroyed either way.
     */
    public void openExitUrl() {    //退出游戏显示页面
        if (!exitPending) {
            try {
                PritaLix1.midlet_static.platformRequest("http://portal.example/go");
                System.out.println("run this ");
            } catch (Exception exception1) {
            }
            PritaLix1.midlet_static.notifyDestroyed();
            exitPending = true;
        }
    }
}
