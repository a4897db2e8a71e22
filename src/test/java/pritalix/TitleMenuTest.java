package pritalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.midlet.MIDlet;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The title menu's jobs as a player does them: the pages, settings kept in the record store, help and
 * story paging, about, and exit. One start (sound off at the prompt); exit runs last, it ends the MIDlet.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TitleMenuTest {
    static boolean booted;

    /** Boots once, answering the sound prompt with -7 (off), and returns to the title menu's pages. */
    static GameContext menu() {
        if (!booted) {
            booted = true;
            Game.title(-7);
        }
        for (int i = 0; i < 3 && GameState.menuState != 0; i++) {
            Game.key(-7);
        }
        assertEquals(0, GameState.menuState);
        return Game.canvas.engine;
    }

    /** Moves right through the pages, as a player does, until {@code page} is shown. */
    static void page(int page) {
        for (int i = 0; i < 7 && GameState.menuPage != page; i++) {
            Game.key(-4);
        }
        assertEquals(page, GameState.menuPage);
    }

    /** Sound off at the prompt: no music is loaded after the logo, and the option is off. */
    @Test
    public void a1SoundPromptOff() {
        menu();
        assertEquals(0, GameState.settings[0]);
        assertNull(BgmPlayer.player);
    }

    /** Left/right move through the seven pages with wrap-around; select opens the page's screen. */
    @Test
    public void a2PagesMoveAndOpen() {
        menu();
        page(0);
        Game.key(-3);
        assertEquals(6, GameState.menuPage);
        Game.key(-4);
        assertEquals(0, GameState.menuPage);
        Game.keys(-4, -4, -4, -4);
        Game.key(-5);
        assertEquals(4, GameState.menuState);
    }

    /** A key pressed while the loop still handles the one before is handled next, not lost. */
    @Test
    public void a2KeyPressedDuringTheLastIsKept() {
        GameContext game = menu();
        page(0);
        synchronized (game.soundPlayer) {
            // the first move's button sound waits for this lock: the loop is inside its handling
            Game.canvas.keyPressed(-4);
            Game.until("the loop in the first move", () -> Game.loopStack().contains("SoundPlayer.playEffect"));
            Game.canvas.keyPressed(-4);
        }
        Game.until("the second move", () -> GameState.menuPage == 2);
    }

    /** More games (page 2): the exit dialog's screen is drawn, its prompt in the middle; -7 returns to the pages. */
    @Test
    public void a2MoreGamesShowsItsDialog() {
        GameContext game = menu();
        page(2);
        Game.key(-5);
        assertEquals(100, GameState.menuState);
        int[] prompt = new int[1];
        game.screen.view.exitPrompt.getRGB(prompt, 0, 1, 100, 40, 1, 1);
        int[] shown = new int[1];
        Game.until("the exit prompt drawn", () -> {
            GameState.screenBuffer.getRGB(shown, 0, 1, GameState.centerX, GameState.centerY, 1, 1);
            return shown[0] == prompt[0];
        });
        Game.key(-7);
        assertEquals(0, GameState.menuState);
    }

    /** Settings: each change is written to the options record at once, read back by the header reader;
     * music stops while settings are open and restarts on leaving; game speed sets the frame delay. */
    @Test
    public void a3SettingsKeptInRecord() {
        GameContext game = menu();
        page(3);
        Game.key(-5);
        assertEquals(3, GameState.menuState);
        assertNull(BgmPlayer.player);
        Game.key(-4);
        Game.keys(-2, -2, -4);
        Game.keys(-2, -3);
        assertEquals(1, GameState.settings[0]);
        assertEquals(1, GameState.settings[4]);
        assertEquals(3, GameState.settings[5]);
        Game.until("the frame delay of speed 3", () -> GameState.frameDelay == 40L);
        GameState.settings[4] = 0;
        GameState.settings[5] = 4;
        assertTrue(game.save.loadHeader());
        assertEquals(1, GameState.settings[0]);
        assertEquals(1, GameState.settings[4]);
        assertEquals(3, GameState.settings[5]);
        Game.key(-7);
        assertEquals(0, GameState.menuState);
        assertNotNull(BgmPlayer.player);
    }

    /** Help: 27 pages, story background: 10 pages, paged with left/right (wrapping), -7 back. */
    @Test
    public void a4HelpAndStoryPaging() {
        menu();
        page(4);
        Game.key(-5);
        Game.key(-5);
        assertEquals(14, GameState.menuState);
        Game.key(-3);
        assertEquals(26, GameState.pageIndex);
        Game.keys(-4, -4);
        assertEquals(1, GameState.pageIndex);
        Game.key(-7);
        assertEquals(4, GameState.menuState);
        Game.keys(-2, -5);
        assertEquals(15, GameState.menuState);
        assertEquals(0, GameState.pageIndex);
        Game.key(-3);
        assertEquals(9, GameState.pageIndex);
        Game.key(-4);
        assertEquals(0, GameState.pageIndex);
        Game.keys(-7, -7);
        assertEquals(0, GameState.menuState);
    }

    /** About: the text scrolls while it is open; -7 goes back and resets the scroll. */
    @Test
    public void a5AboutScrolls() {
        GameContext game = menu();
        page(5);
        Game.key(-5);
        assertEquals(5, GameState.menuState);
        int before = game.battleHud.itemCount;
        Game.until("the text to scroll", () -> game.battleHud.itemCount > before);
        Game.key(-7);
        assertEquals(0, GameState.menuState);
        assertEquals(0, game.battleHud.itemCount);
    }

    /** Exit: the confirmation screen; -6 cancels back to the pages; -7, -7 ends the MIDlet. */
    @Test
    public void a6ExitConfirmDestroysMidlet() throws Exception {
        menu();
        MIDlet midlet = PritaLix1.instance;
        page(GameState.lastMenuPage);
        Game.key(-5);
        assertEquals(101, GameState.menuState);
        Game.key(-6);
        assertEquals(0, GameState.menuState);
        Game.key(-5);
        assertEquals(101, GameState.menuState);
        Game.keys(-7, -7);
        Field destroyed = MIDlet.class.getDeclaredField("destroyed");
        destroyed.setAccessible(true);
        assertTrue(destroyed.getBoolean(midlet));
    }
}
