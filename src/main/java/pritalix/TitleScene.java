/*
 * Runs the title menu. The first paintTitle call loads images; later calls draw the two background
 * parts, the title name, a blinking start button and a short white fade-in. handleKey moves to
 * state 3 only once that intro has finished. Images come from game.effects and are cleared by
 * unloadResources, which also frees the battle HUD images that loadResources loads. introProgress
 * and shimmerFrame are static, so resetState affects every instance.
 */
package pritalix;

import javax.microedition.lcdui.Image;

public class TitleScene extends ActionContext {

    /**
     * 登錄標題画面
     */
    public Image[] titleButtons = new Image[4];
    /**
     * 標題名称图片
     */
    public Image titleNameImage;

    /**
     * Below 27, the next paintTitle loads resources and sets this to 28; handleKey requires at
     * least 27.
     */
    public static int introProgress; /* 開始出場的制御 */
    public int fadeStep; /* 強調變化 */
    public int buttonFrame; /* START按钮形象的改变 */

    /**
     * Advances 0 to 36 and wraps, only while settings[7] is at least 1 and screenMode is not 24 to
     * 27; resetState starts it at 20.
     */
    public static int shimmerFrame; // 循环计数

    /**
     * Nothing in this class sets this back to true, so playStateMusic runs at most once per
     * instance.
     */
    boolean needsMusicStart = true;
    boolean titleActive = true;
    int loadStep;

    int fadeCounter;

    int pendingInit;

    int frameIndex;

    boolean enabled = true;

    /**
     * Zeroing progress and fade makes the next paintTitle reload the images and replay the fade.
     */
    public void resetState() {
        introProgress = 0;
        fadeStep = 0;
        buttonFrame = 0;
        shimmerFrame = 20;
    }

    public void unloadResources() {
        /* 释放主画面资源 */
        int i = 0;
        while (i < 4) {
            if (titleButtons[i] != null) {
                titleButtons[i] = null;
            }
            i++;
        }
        titleNameImage = null;
        fadeCounter = 0;
        loadStep = 0;
        pendingInit = 0;
        frameIndex = 0;
        
        game.battleHud.freeImages();
    }

    public void loadResources() {
        /* 主画面の登入 */
        int i = 0;
        while (i < 4) {
            if (titleButtons[i] != null) {
                // Each existing image is passed to checkImage before it is dropped.
                game.effects.checkImage(titleButtons[i]);
            }
            titleButtons[i] = null;
            i++;
        }
        if (titleButtons[0] == null) {
            titleButtons[0] = game.effects.getCutImage("title/t2_0");
            titleButtons[1] = game.effects.getCutImage("title/t2_1");
            titleButtons[2] = game.effects.getCutImage("title/t2_2");
            titleButtons[3] = game.effects.getCutImage("title/t2_11");
        }

        titleNameImage = game.effects.getCutImage("title/title_name");

        fadeCounter = 0;
        loadStep = 0;
        pendingInit = 0;
        frameIndex = 0;

        game.battleHud.loadImages();
        
    }

    public void paintTitle() {
        int blink = 0;
        int color = 0;
        int adj_= 0;
        // Colour index 13 or 15 is passed as the last argument when drawing the start button.
        if((GameState.settings[7]>=1))
            color=13;
        else{
        	color= 0x0f;
        }

        if (GameState.screenWidth == 320) {
            adj_ = 40;
        } else if (GameState.screenWidth == 176) {
            adj_ = -32;
        } else if (GameState.screenWidth == 220) {
            // On 220-wide screens, blink moves both background parts up by 20 pixels.
            adj_ = -10;
            blink = -20;
        }

        game.effects.setColorIndexed(0, 0, 0);

        game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 0);

        // GameState.drawing stays true only while this method runs.
        GameState.drawing = true;

        // The first call only jumps progress to 28, loads images and paints white; the background
        // appears from the next call.
        if (introProgress < 27) {
            introProgress = 27;
            /* 登場させる */
            introProgress++;
            loadResources();
            game.effects.setColorIndexed(255, 255, 255);
            game.effects.fillAlphaRect(0,0,GameState.screenWidth, GameState.screenHeight, 0);

        } else {

            // The 238-wide background is drawn as a 222-high top and a 96-high bottom directly
            // below, placed at centerX-119 so it is centred.
            game.effects.drawAnchoredImage(GameState.centerX - 119, GameState.topY+1 + blink, 238, 222,titleButtons[1], 0, 0, 0, 0,0,0);
            game.effects.drawAnchoredImage(GameState.centerX - 119 ,GameState.topY+1 + 222 + blink ,  238,  96,  titleButtons[2], 0, 0, 0, 0,0,0);

            if(GameState.menuState==0)		
                GameState.screenGraphics.drawImage(titleNameImage, 32, 90,0);
            
            if (GameState.screenMode == 2) {
                if (needsMusicStart) {
                    game.screen.playStateMusic();
                    needsMusicStart = false;
                }
                buttonFrame++;
                // buttonFrame cycles 0 to 4 and the button is drawn while it is below 3, so it
                // shows on 3 of every 5 frames.
                if (buttonFrame > 4) {
                    buttonFrame = 0;
                }
                if (buttonFrame < 3) {
                    // The button sits at three quarters of the height plus 15, so 320 high gives
                    // 255.
                    game.effects.drawAnchoredImage(GameState.centerX,GameState.screenHeight/4*3+15, 122, 19,titleButtons[0],0,0,0,1,0,color);
                }
            }
            // Over five paints fadeStep becomes 1 to 5 and the overlay alpha argument 0 to 4;
            // after that no overlay is drawn.
            if (fadeStep <= 4) {
                fadeStep++;
                game.effects.setColorIndexed(255, 255, 255);
                game.effects.fillAlphaRect(0,0,GameState.screenWidth, GameState.screenHeight, fadeStep - 1);
            }
            if((GameState.settings[7]>=1)&&GameState.screenMode!=24&&GameState.screenMode!=25&&GameState.screenMode!=26&&GameState.screenMode!=27){ 
                    shimmerFrame++;
                    if (shimmerFrame > 36) {
                            shimmerFrame = 0;
                    }

            }
      }
        GameState.drawing = false;
    }

    public void handleKey(int keyCode) {
        // Key -5 is accepted only after loading and the five-step fade are both done.
        if (keyCode == -5 && introProgress >= 27 && fadeStep >= 5) {
            GameState.menuState = 0;
            game.screen.setState(3);
        }
    }
}
