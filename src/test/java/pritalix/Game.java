package pritalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

/**
 * Drives the running game as a player does: keys into the canvas, then waits for the loop to act. A slow, busy
 * machine runs the loop slowly: every wait lasts until what it waits for has come, failing only after {@link #SLOW},
 * and a walk lasts as many of the loop's frames as it would on a quick machine.
 */
final class Game {
    /** How long a slow, busy machine may take over what the game does after a key: a map change, a fight, a menu. */
    static final long SLOW = 60000;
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
            until("the first frame", () -> GameState.redraw);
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
        waitState(1, SLOW);
        SplashScreen splash = canvas.engine.screen.view;
        keyUntil("the logo's end", soundKey, () -> splash.state != splash.stateLogo);
        waitState(2, 90000);
        keyUntil("the title menu", -5, () -> GameState.screenMode != 2);
        waitState(3, SLOW);
        return canvas.engine;
    }

    /**
     * From the title menu: the first slot, a new game, the opening read to its end, free play in the town. The town's
     * talk begins in the frame that enters the town in state 17, so free play is state 17 there two frames later.
     */
    static void newGame() {
        keys(-5, -5, -5);
        waitState(6, SLOW);
        keyUntil("free play in the town", -5,
                () -> steady(() -> GameState.screenMode == 17 && GameState.currentMap == 0));
    }

    /** Bag index of the first entry of that category (1 equipment, 2 consumable) and item id, or -1. */
    static int bag(int category, int id) {
        for (int i = 0; i < GameState.itemCount; i++) {
            if (GameState.bag[i].kind == category && GameState.bag[i].itemId == id) {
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

    /**
     * Holds a direction key for ms, as a player walks: for the loop's frames that ms gives at the game's pace (20 ms a
     * frame), however slowly they come. The hold ends early where the walk leads off the field (a map loads, a
     * warning or a fall). Five frames' rest follow: after three idle frames the game empties its key queue, so the
     * next step is no dash.
     */
    static void walk(int keyCode, long ms) {
        press(keyCode);
        int frames = GameState.tick + (int) (ms / 20);
        until("a walk of " + ms + " ms", () -> GameState.tick >= frames || !inField());
        canvas.keyReleased(keyCode);
        int rest = GameState.tick + 5;
        until("a rest after a walk", () -> GameState.tick >= rest || !inField());
    }

    /**
     * Walks in holds of ms, as a player does, until {@code there} holds. No hold starts while a map loads (state 0):
     * the loop would take the key on the new map.
     */
    static void walk(int keyCode, long ms, BooleanSupplier there) {
        until("the walk with key " + keyCode + " to arrive",
                () -> there.getAsBoolean() || GameState.screenMode != 0 && walked(keyCode, ms));
    }

    /** Walks until the map {@code map} has loaded and its field is up. */
    static void walkToMap(int keyCode, int map) {
        walk(keyCode, 200, () -> GameState.currentMap == map && inField());
    }

    /** Walks along the row to column c, then along the column to row r, a frame's step at a time. */
    static void walkTo(int c, int r) {
        until("column " + c, () -> col() == c || walked(col() < c ? -4 : -3, 30));
        until("row " + r, () -> row() == r || walked(row() < r ? -2 : -1, 30));
    }

    private static boolean walked(int keyCode, long ms) {
        walk(keyCode, ms);
        return false;
    }

    /** Field play (state 10 or 17): where the player walks and the loop counts frames. */
    static boolean inField() {
        return GameState.screenMode == 10 || GameState.screenMode == 17;
    }

    /** Presses and releases a key once the loop has handled it. */
    static void key(int keyCode) {
        press(keyCode);
        canvas.keyReleased(keyCode);
        sleep(60);
    }

    /**
     * Presses a key and waits until the loop has handled it: the loop takes the key before it handles it, so the
     * wait lasts until the loop rests after that pass (or has ended).
     */
    static void press(int keyCode) {
        canvas.keyPressed(keyCode);
        until("the loop to handle key " + keyCode, () -> canvas.pressedKey == 0 && resting(loopStack()));
    }

    private static boolean resting(String loop) {
        return loop.contains("GameCanvas.sleep") || !loop.contains("GameCanvas.run");
    }

    static void keys(int... keyCodes) {
        for (int i = 0; i < keyCodes.length; i++) {
            key(keyCodes[i]);
        }
    }

    /** Presses the key again and again, as a player does while the game is busy, until {@code done} holds. */
    static void keyUntil(String what, int keyCode, BooleanSupplier done) {
        until(what, () -> done.getAsBoolean() || pressed(keyCode));
    }

    private static boolean pressed(int keyCode) {
        key(keyCode);
        sleep(100);
        return false;
    }

    /** Waits until the main state is {@code state}, failing after ms or a slow machine's time, whichever is longer. */
    static void waitState(int state, long ms) {
        long end = System.currentTimeMillis() + Math.max(ms, SLOW);
        while (GameState.screenMode != state && System.currentTimeMillis() < end) {
            sleep(20);
        }
        assertEquals("the loop at " + loopStack(), state, GameState.screenMode);
    }

    /** Waits until {@code done} holds; after a slow machine's time, fails telling what it awaited and where. */
    static void until(String what, BooleanSupplier done) {
        if (!poll(done)) {
            fail("waited " + SLOW / 1000 + " s for " + what + ": state " + GameState.screenMode + ", map "
                    + GameState.currentMap + ", column " + col() + ", row " + row() + "; the loop at " + loopStack());
        }
    }

    /** Whether {@code c} holds, and holds still two frames later (a state the loop passes within a frame is none). */
    static boolean steady(BooleanSupplier c) {
        int frames = GameState.tick + 2;
        return c.getAsBoolean() && poll(() -> GameState.tick >= frames) && c.getAsBoolean();
    }

    /** Waits until {@code c} holds or a slow machine's time has passed; whether it came. */
    private static boolean poll(BooleanSupplier c) {
        for (long end = System.currentTimeMillis() + SLOW; !c.getAsBoolean(); sleep(5)) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
        }
        return true;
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
