package pritalix;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

/** Drives the running game as a player does: keys into the canvas, then waits for the loop to act. */
final class Game {
    static GameCanvas canvas;

    /**
     * Starts the MIDlet (one per test JVM), gives the loop the first paint it waits for, and waits for its first
     * frame: the board takes no key before that. The paint runs on the display's event thread, as MicroEmulator's own
     * paints do, so that the two never run at once.
     */
    static synchronized GameCanvas start() {
        if (canvas == null) {
            canvas = Device.startGame();
            Display.getDisplay(PritaLix1.instance).callSerially(new Runnable() {
                public void run() {
                    canvas.paint(Image.createImage(240, 320).getGraphics());
                }
            });
            long end = System.currentTimeMillis() + 30000;
            while (!GameState.redraw && System.currentTimeMillis() < end) {
                sleep(10);
            }
        }
        return canvas;
    }

    /**
     * Starts the game and answers the sound prompt with {@code soundKey} (-6 on, -7 off), pressing it again while the
     * logo still waits for it, then waits for the title's START and goes on to the title menu (state 3). A slow
     * machine takes long over the logo animation, hence the long waits.
     */
    static GameContext title(int soundKey) {
        start();
        waitState(1, 10000);
        SplashScreen splash = canvas.engine.board.view;
        for (int i = 0; i < 20 && splash.state == splash.stateLogo; i++) {
            key(soundKey);
            sleep(200);
        }
        waitState(2, 90000);
        for (int i = 0; i < 40 && GameState.screenMode == 2; i++) {
            sleep(250);
            key(-5);
        }
        waitState(3, 5000);
        return canvas.engine;
    }

    /** From the title menu: the first slot, a new game, the opening read to its end, free play in the town. */
    static void newGame() {
        keys(-5, -5, -5);
        waitState(6, 5000);
        for (int i = 0; i < 200 && !(GameState.screenMode == 17 && GameState.currentMap == 0); i++) {
            key(-5);
            sleep(100);
        }
        waitState(17, 1000);
    }

    /** Bag index of the first entry of that category (1 equipment, 2 consumable) and item id, or -1. */
    static int bag(int category, int id) {
        for (int i = 0; i < GameState.itemCount; i++) {
            if (GameState.turnStates[i].turn == category && GameState.turnStates[i].phase == id) {
                return i;
            }
        }
        return -1;
    }

    /** The map column and row under the player's feet. */
    static int col() {
        return (GameState.posX - GameState.scrollX) / 16;
    }

    static int row() {
        return (GameState.posY - GameState.scrollY) / 16;
    }

    /** Holds a direction key for ms, as a player walks. */
    static void walk(int keyCode, long ms) {
        canvas.keyPressed(keyCode);
        sleep(ms);
        canvas.keyReleased(keyCode);
        sleep(100);
    }

    /** Walks along the row to column c, then along the column to row r. */
    static void walkTo(int c, int r) {
        for (int i = 0; i < 60 && col() != c; i++) {
            walk(col() < c ? -4 : -3, 30);
        }
        for (int i = 0; i < 60 && row() != r; i++) {
            walk(row() < r ? -2 : -1, 30);
        }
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
        assertEquals("the loop at " + loopStack(), state, GameState.screenMode);
    }

    /** Where the game loop's thread is, for a failed wait's message. */
    static String loopStack() {
        for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            String trace = java.util.Arrays.toString(e.getValue());
            if (trace.contains("GameCanvas.run")) {
                return trace;
            }
        }
        return "(no loop thread)";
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
