package pritalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The start as a player sees it: logo and sound prompt, title, title menu. */
public class StartTest {
    @Test
    public void logoSoundPromptTitleAndMenu() {
        Game.start();
        Game.waitState(1, 10000);
        Game.key(-6);
        assertEquals(1, GameState.settings[0]);
        Game.waitState(2, 20000);
        Game.sleep(1500);
        Game.key(-5);
        Game.waitState(3, 5000);
        assertTrue(GameState.running);
    }
}
