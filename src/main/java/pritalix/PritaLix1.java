package pritalix;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * MIDlet entry point. It creates the game canvas and shows it as soon as the MIDlet is
 * constructed.
 */
public class PritaLix1 extends MIDlet {
    static PritaLix1 instance;

    public GameCanvas gameScreen;
    Display display;

    public PritaLix1() {
        // 设置全局对象
        display = Display.getDisplay(this);
        // Set before the canvas is built, so code reached from GameCanvas can already use
        // PritaLix1.instance.
        instance = this;

        gameScreen = new GameCanvas(true, this);

		// 显示主画面
        display.setCurrent(gameScreen);
    }

    public void startApp() {
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
        notifyDestroyed(); // 销毁自己
    }

    /**
     * 退出游戏
     */
    public void exitApp() {
        // Runs through the static instance, which is cleared afterwards. Any later use of instance
        // sees null.
        instance.destroyApp(true);
        instance.notifyDestroyed();
        instance = null;
    }
}
