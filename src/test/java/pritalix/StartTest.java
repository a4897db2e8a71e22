package pritalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The start as a player sees it: logo and sound prompt, title, title menu. */
public class StartTest {
    @Test
    public void logoSoundPromptTitleAndMenu() {
        Game.title(-6);
        assertEquals(1, GameState.settings[0]);
        assertTrue(GameState.running);
    }
}
