package pritalix;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Image;

/** Drives the running game as a player does: keys into the canvas, then waits for the loop to act. */
final class Game {
    static GameCanvas canvas;

    /**
     * Starts the MIDlet (one per test JVM), gives the loop the first paint it waits for, and waits for its first
     * frame: the board takes no key before that.
     */
    static synchronized GameCanvas start() {
        if (canvas == null) {
            canvas = Device.startGame();
            canvas.paint(Image.createImage(240, 320).getGraphics());
            long end = System.currentTimeMillis() + 5000;
            while (!GameState.redraw && System.currentTimeMillis() < end) {
                sleep(10);
            }
        }
        return canvas;
    }

    /** Presses and releases a key once the loop has taken it. */
    static void key(int keyCode) {
        canvas.keyPressed(keyCode);
        long end = System.currentTimeMillis() + 5000;
        while (canvas.pressedKey != 0 && System.currentTimeMillis() < end) {
            sleep(5);
        }
        canvas.keyReleased(keyCode);
        sleep(60);
    }

    static void keys(int... keyCodes) {
        for (int i = 0; i < keyCodes.length; i++) {
            key(keyCodes[i]);
        }
    }

    /** Waits until the main state is {@code state}, failing after {@code ms}. */
    static void waitState(int state, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (GameState.screenMode != state && System.currentTimeMillis() < end) {
            sleep(20);
        }
        assertEquals(state, GameState.screenMode);
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
        }
    }

    private Game() {
    }
}
