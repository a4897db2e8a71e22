/*
 * Runs the animated title menu. The first paint after resetState loads every image and shows a
 * white screen; later paints draw the background halves, step the logo animation, overlay the
 * title text, blink a prompt and fade in over five frames. drawAnimation is a small state machine:
 * phase A plays leftImages for 9 ticks, phase B plays centerImages and reveals the title text
 * through drawText for 24 ticks, then a pause of 29 frames ends one loop, with animIndex counting
 * loops modulo 10. titleTimer and glowTimer are static, so all instances share them. onKey accepts
 * its key only once loading and the fade are done.
 */
package pritalix;

import javax.microedition.lcdui.Image;

// TitleMenu.java 制作游戏标题动画
public class TitleMenu extends MenuScreen {

    /**
     * Values below 27 mean the images are not loaded yet; paint raises it to 28 after loading, and
     * only resetState brings it back to 0.
     */
    public static int titleTimer;
    /**
     * Counts fade frames 1 to 5; onKey waits until it reaches 5.
     */
    public int introFrames;    //控制Logo显示的帧数
    /**
     * Cycles 0 to 4, and the prompt is drawn while it is below 3, so it shows on 3 of every 5
     * frames.
     */
    public int blinkFrame;     //控制文字闪烁的间隔
    /**
     * Set to 20 by resetState and cycled 0 to 36 by paint under the settings[7] and screen mode
     * conditions there.
     */
    public static int glowTimer;
    public Image[] buttonImages = new Image[4]; //存放按键
    public Image[] leftImages;         //存放第一段动画
    public Image[] centerImages;       //存放中间的动画
    public Image titleNameImage;       //存放游戏Title动画
    public Image subtitleImage;
    public Image subtitleImageB;
    public Image subtitleImageC;
    /**
     * Lets paint call controller.prepare only on the first frame that shows the prompt.
     */
    boolean firstFrame; //第一帧显示
    boolean visible; //可见的
    /**
     * 0 runs phase A, 1 runs phase B, and 2 to 30 count the pause frames before the loop restarts.
     */
    int animPhase; //动画过程
    /**
     * Loop counter 0 to 9; the overlays for drawText(-2) and drawText(-1) appear only when it is
     * 9.
     */
    int animIndex; //动画循环次数
    int phaseATicks; //A动画
    int phaseBTicks; //B动画
    /**
     * While true, drawText draws the overlays; drawText(5) clears it and paint then draws the
     * plain title image each frame until phase B on loop 9 sets it again.
     */
    boolean textVisible; //设置文字可见

    {
        firstFrame = true;
        visible = true;
        textVisible = true;
    }

    /**
     * Rewinds the shared counters so the next paint takes the loading branch again and replays the
     * fade.
     */
    public void resetState() {
        titleTimer = 0;
        introFrames = 0;
        blinkFrame = 0;
        glowTimer = 20;
    }

    /**
     * Drops every image reference and rewinds the animation counters, but leaves textVisible and
     * firstFrame as they are.
     */
    public void release() {
        for (int i = 0; i < 4; i++) {
            if (buttonImages[i] != null) {
                buttonImages[i] = null;
            }
        }
        leftImages = null;
        centerImages = null;
        titleNameImage = null;
        subtitleImage = null;
        subtitleImageB = null;
        subtitleImageC = null;
        animIndex = 0;
        animPhase = 0;
        phaseATicks = 0;
        phaseBTicks = 0;
        game.resources.onReleased();
    }

    /**
     * Frees any old button images through the painter, loads the buttons, 5 frames "title/1_1" to
     * "title/1_5" and 9 frames "title/2_1" to "title/2_9", and builds derived images. It then
     * rewinds the animation so it starts from phase A.
     */
    public void loadImages() {
        for (int i = 0; i < 4; i++) { //读取各种按键
            if (buttonImages[i] != null) {
                game.painter.releaseImage(buttonImages[i]);
            }
            buttonImages[i] = null;
        }
        if (buttonImages[0] == null) {
            buttonImages[0] = game.painter.loadImage("title/t2_0");
            buttonImages[1] = game.painter.loadImage("title/t2_1");
            buttonImages[2] = game.painter.loadImage("title/t2_2");
            buttonImages[3] = game.painter.loadImage("title/t2_11");
        }
        if (leftImages != null) {
            leftImages = null;
        }
        leftImages = new Image[5];
        if (leftImages[0] == null) {
            for (int i = 0; i < leftImages.length; i++) {
                leftImages[i] = game.painter.loadImage(String.
                        valueOf(String.
                        valueOf((new StringBuffer("title/1_")).append(i + 1))));  //读取第一段动画
            }
        }
        if (centerImages != null) {
            centerImages = null;
        }
        centerImages = new Image[11]; //定义中间图片
        if (centerImages[0] == null) {
            // Loads only 9 files, leaving slots 9 and 10 for the two images derived from frame 5
            // below.
            for (int i = 0; i < centerImages.length - 2; i++) {
                centerImages[i] = game.painter.loadImage(String.valueOf(String.valueOf((new StringBuffer("title/2_")).append(i + 1)))); //中间动画
            }
        }
        centerImages[9] = game.painter.deriveImage(centerImages[5], 204);
        centerImages[10] = game.painter.deriveImage(centerImages[5], 119);
        titleNameImage = game.painter.loadImage("title/title_name"); //title画面的标题
        subtitleImage = game.painter.deriveImage(titleNameImage, 68);
        subtitleImageB = game.painter.deriveImage(titleNameImage, 170);
        subtitleImageC = game.painter.deriveImage(titleNameImage, 221);
        animIndex = 0;
        animPhase = 0;
        phaseATicks = 0;
        phaseBTicks = 0;
        game.resources.onLoaded();
    }

    public void paint() {
        byte offsetX = 0;
        byte offsetY = 0;
        byte buttonColor = 0;
        // buttonColor is passed as the last argument of the prompt draw further down.
        if (GameState.settings[7] >= 1) //设置按键的颜色
        {
            buttonColor = 13;
        } else {
            buttonColor = 15;
        }
        // offsetY moves the background and animation 20 pixels up on 220-wide screens; the other
        // sizes keep it at 0.
        if (GameState.screenWidth == 320) //调整按钮区域
        {
            offsetX = 40;
        } else if (GameState.screenWidth == 176) {
            offsetX = -32;
        } else if (GameState.screenWidth == 220) {
            offsetX = -10;
            offsetY = -20;
        } else {
            offsetX = 0;
            offsetY = 0;
        }
        game.painter.setColor(0, 0, 0);
        game.painter.fillRect(0, 0, GameState.screenWidth, GameState.screenHeight, 0); //填充黑色背景
        GameState.drawing = true;
        // titleTimer is forced to 27 and then incremented to 28, so this loading branch runs once,
        // on the first paint, and draws only a white screen that frame.
        if (titleTimer < 27) {
            titleTimer = 27;
            titleTimer++;
            loadImages();//读取动画
            game.painter.setColor(255, 255, 255);
            game.painter.fillRect(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
        } else {
            // Both halves are 238 wide, so centerX - 119 centres them; the second half starts 222
            // pixels lower, directly under the first.
            game.painter.drawImage(GameState.centerX - 119, (GameState.topY + 1) + offsetY, 238, 222, buttonImages[1], 0, 0, 0, 0, 0, 0); //几个标题的分布
            game.painter.drawImage(GameState.centerX - 119, (GameState.topY + 1) + 222 + offsetY, 238, 96, buttonImages[2], 0, 0, 0, 0, 0, 0);
            drawAnimation(GameState.centerX - 119, GameState.topY + 1 + offsetY); //开始运行动画
            // After the text reveal ends, this keeps the finished title visible on every frame,
            // unless a dialog is open.
            if (!textVisible && GameState.dialogMode == 0) {
                GameState.screenGraphics.drawImage(titleNameImage, 32, 90, 0); //标题位置
            }
            if (GameState.screenMode == 2) { //判断进入游戏
                if (firstFrame) {
                    game.controller.prepare();
                    firstFrame = false;
                }
                blinkFrame++;
                if (blinkFrame > 4) {
                    blinkFrame = 0;
                }
                if (blinkFrame < 3) {
                    game.painter.drawImage(GameState.centerX, (GameState.screenHeight / 4) * 3 + 15, 122, 19, buttonImages[0], 0, 0, 0, 1, 0, buttonColor);//"push key" 显示
                }
            }
            // On five successive frames introFrames goes 1 to 5 and fillRect receives 0 to 4 as
            // its last argument; after that the overlay stops.
            if (introFrames <= 4) { //前5帧白色淡入
                introFrames++; //frames叠加
                game.painter.setColor(255, 255, 255); //白色
                game.painter.fillRect(0, 0, GameState.screenWidth, GameState.screenHeight, introFrames - 1);
            }
            if (GameState.settings[7] >= 1 && GameState.screenMode != 24 && GameState.screenMode != 25 && GameState.screenMode != 26 && GameState.screenMode != 27) {
                glowTimer++;
                if (glowTimer > 36) {
                    glowTimer = 0;
                }
            }
        }
        GameState.drawing = false;
    }

    /**
     * Trace: phase A runs 9 ticks (0 to 8), phase B runs 24 ticks (0 to 23), then animPhase climbs
     * from 2 past 30 in 29 frames with no logo drawn, and animIndex advances, wrapping from 9 to
     * 0.
     */
    public void drawAnimation(int i, int j) {
        if (animPhase == 0) {
            drawPhaseA(i, j);
            if (phaseATicks >= 9) {
                animPhase = 1;
                phaseATicks = 0;
            }
        } else if (animPhase == 1) {
            drawPhaseB(i, j);
            if (phaseBTicks >= 24) {
                animPhase = 2;
                phaseBTicks = 0;
            }
        } else {
            animPhase++;
            if (animPhase > 30) {
                animPhase = 0;
                animIndex++;
                if (animIndex >= 10) {
                    animIndex = 0;
                }
            }
        }
    }

    /**
     * Anchor 3 is HCENTER|VCENTER, so (i + 117, j + 106) is the image centre. Tick 0 shows frame
     * 0, ticks 1-2 frame 1, 3-4 frame 2, 5-6 frame 3 and 7-8 frame 4.
     */
    public void drawPhaseA(int i, int j) { //动画的起始状态
        if (phaseATicks < 1) {
            GameState.screenGraphics.drawImage(leftImages[0], i + 117, j + 106, 3); //根据frames分别调用图片
        } else if (phaseATicks < 3) {
            GameState.screenGraphics.drawImage(leftImages[1], i + 117, j + 106, 3);
        } else if (phaseATicks < 5) {
            GameState.screenGraphics.drawImage(leftImages[2], i + 117, j + 106, 3);
        } else if (phaseATicks < 7) {
            GameState.screenGraphics.drawImage(leftImages[3], i + 117, j + 106, 3);
        } else if (phaseATicks < 9) {
            GameState.screenGraphics.drawImage(leftImages[4], i + 117, j + 106, 3);
        }
        phaseATicks++;
    }

    /**
     * Frames 0 to 4 play first, then frame 5 stays in front while frames 6 to 8 are drawn at the
     * origin behind it. The sound call runs on both ticks 8 and 9. drawText steps 1 to 5 across
     * ticks 6 to 16.
     */
    public void drawPhaseB(int i, int j) { //动画的终状态
        if (phaseBTicks < 1) {
            GameState.screenGraphics.drawImage(centerImages[0], i + 117, j + 106, 3);
        } else if (phaseBTicks < 3) {
            GameState.screenGraphics.drawImage(centerImages[1], i + 117, j + 106, 3); //动画显示
        } else if (phaseBTicks < 4) {
            GameState.screenGraphics.drawImage(centerImages[2], i + 117, j + 106, 3);
        } else if (phaseBTicks < 6) {
            GameState.screenGraphics.drawImage(centerImages[3], i + 117, j + 106, 3);
        } else if (phaseBTicks < 8) {
            GameState.screenGraphics.drawImage(centerImages[4], i + 117, j + 106, 3);
            drawText(1);
        } else if (phaseBTicks < 10) {
            GameState.screenGraphics.drawImage(centerImages[5], i + 117, j + 106, 3);
            drawText(2);
            game.sound.play("/res/es/lup.wav", 5);
        } else if (phaseBTicks < 13) {
            // Frames 6, 7 and 8 are drawn at the screen origin with anchor 0, as a backdrop behind
            // the centred frame 5.
            GameState.screenGraphics.drawImage(centerImages[6], 0, 0, 0);
            GameState.screenGraphics.drawImage(centerImages[5], i + 117, j + 106, 3);
            drawText(3);
        } else if (phaseBTicks < 15) {
            GameState.screenGraphics.drawImage(centerImages[7], 0, 0, 0);
            GameState.screenGraphics.drawImage(centerImages[5], i + 117, j + 106, 3);
            drawText(4);
        } else if (phaseBTicks < 17) {
            GameState.screenGraphics.drawImage(centerImages[8], 0, 0, 0);
            GameState.screenGraphics.drawImage(centerImages[5], i + 117, j + 106, 3);
            drawText(5);
        } else if (phaseBTicks < 21) {
            GameState.screenGraphics.drawImage(centerImages[9], i + 117, j + 106, 3);
            // Only the tenth loop, with animIndex 9, turns the overlay back on and shows the two
            // full variants at the end.
            if (animIndex == 9) {
                textVisible = true;
                drawText(-2);
            }
        } else if (phaseBTicks < 25) {
            GameState.screenGraphics.drawImage(centerImages[10], i + 117, j + 106, 3);
            if (animIndex == 9) {
                drawText(-1);
            }
        }
        phaseBTicks++;
    }

    /**
     * Draws only while textVisible is true and no dialog is open. -2 and -1 draw a whole variant;
     * 1 to 5 draw every image at (32, 90) but clip to bands at y 90-131, 134-163 and 164-188, so
     * each step shows a different mix of variants per band. The clip is reset to 240x320
     * afterwards.
     */
    public void drawText(int i) { //设置文字


        if (textVisible && GameState.dialogMode == 0) {
            if (i == -2) {
                GameState.screenGraphics.drawImage(subtitleImageC, 32, 90, 0);
            } else if (i == -1) {
                GameState.screenGraphics.drawImage(subtitleImageB, 32, 90, 0);
            } else if (i != 0) {
                if (i == 1) {
                    GameState.screenGraphics.setClip(32, 90, subtitleImage.getWidth(), 42);
                    GameState.screenGraphics.drawImage(subtitleImage, 32, 90, 0);
                    GameState.screenGraphics.setClip(0, 0, 240, 320);
                } else if (i == 2) {
                    GameState.screenGraphics.setClip(32, 90, subtitleImageB.getWidth(), 42);
                    GameState.screenGraphics.drawImage(subtitleImageB, 32, 90, 0);
                    GameState.screenGraphics.setClip(0, 0, 240, 320);
                } else if (i == 3) {
                    GameState.screenGraphics.setClip(32, 90, subtitleImageC.getWidth(), 42);
                    GameState.screenGraphics.drawImage(subtitleImageC, 32, 90, 0);
                    GameState.screenGraphics.setClip(32, 134, subtitleImageB.getWidth(), 30);
                    GameState.screenGraphics.drawImage(subtitleImageB, 32, 90, 0);
                    GameState.screenGraphics.setClip(0, 0, 240, 320);
                } else if (i == 4) {
                    GameState.screenGraphics.setClip(32, 90, titleNameImage.getWidth(), 42);
                    GameState.screenGraphics.drawImage(titleNameImage, 32, 90, 0);
                    GameState.screenGraphics.setClip(32, 134, subtitleImageB.getWidth(), 30);
                    GameState.screenGraphics.drawImage(subtitleImageB, 32, 90, 0);
                    GameState.screenGraphics.setClip(32, 164, subtitleImageC.getWidth(), 25);
                    GameState.screenGraphics.drawImage(subtitleImage, 32, 90, 0);
                    GameState.screenGraphics.setClip(0, 0, 240, 320);
                } else if (i == 5) {
                    GameState.screenGraphics.setClip(32, 90, titleNameImage.getWidth(), 42);
                    GameState.screenGraphics.drawImage(titleNameImage, 32, 90, 0);
                    GameState.screenGraphics.setClip(32, 134, subtitleImageC.getWidth(), 30);
                    GameState.screenGraphics.drawImage(subtitleImageC, 32, 90, 0);
                    GameState.screenGraphics.setClip(32, 164, subtitleImageC.getWidth(), 25);
                    GameState.screenGraphics.drawImage(subtitleImageC, 32, 90, 0);
                    GameState.screenGraphics.setClip(0, 0, 240, 320);
                    // Ends the reveal, so later phase B ticks draw no overlay until loop 9 sets
                    // textVisible again.
                    textVisible = false;
                }
            }
        }
    }

    /**
     * Key code -5 is ignored until the images are loaded (titleTimer at least 27) and the
     * five-frame fade is done (introFrames at least 5).
     */
    public void onKey(int i) {
        if (i == -5 && titleTimer >= 27 && introFrames >= 5) { //判断键盘按下
            GameState.dialogMode = 0;
            game.controller.changeState(3);
        }
    }
}
