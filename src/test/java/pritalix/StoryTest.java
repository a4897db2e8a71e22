package pritalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The story as a player meets it on the shipped scripts: the opening and the first quest offer, a town
 * gate's message, the pause prompt, the tutorial's choice, the elite's lair (a quest completed, the next
 * offered) and the ending credits. The tests run in order on one game.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StoryTest {
    static GameContext game;

    @BeforeClass
    public static void newGame() {
        game = Game.title(-6);
        Game.keys(-5, -5, -5);
        Game.waitState(6, 5000);
    }

    static String tag() {
        return new String(GameState.lineTag).trim();
    }

    /** Presses confirm until the story leaves state 6 (at most n presses). */
    static void confirmUntilNot6(int n) {
        for (int i = 0; i < n && GameState.screenMode == 6; i++) {
            Game.key(-5);
            Game.sleep(150);
        }
    }

    /** How many of item id in category turn the bag holds. */
    static int count(int turn, int id) {
        int n = 0;
        for (int i = 0; i < GameState.itemCount; i++) {
            if (GameState.turnStates[i].turn == turn && GameState.turnStates[i].phase == id) {
                n += GameState.turnStates[i].remaining;
            }
        }
        return n;
    }

    /** Holds a direction key for ms, as a player walks. */
    static void walk(int key, long ms) {
        Game.canvas.keyPressed(key);
        Game.sleep(ms);
        Game.canvas.keyReleased(key);
        Game.sleep(150);
    }

    /**
     * Story step 0 plays event/0 on the hill; -7 skips within it; its end offers quest 0 and plays
     * event/1 in the town.
     */
    @Test
    public void a_openingSkipsAndOffersTheFirstQuest() {
        assertEquals(0, GameState.storyStep);
        assertEquals(192, GameState.currentMap);
        assertEquals("下一节", tag());
        // the view first pans over the hill; then confirm shows the scrolling text whole and goes on
        for (int i = 0; i < 40 && GameState.scriptLine == 0; i++) {
            Game.key(-5);
            Game.sleep(100);
        }
        assertEquals(1, GameState.scriptLine);
        // the opening may be skipped: -7 jumps to its last section
        Game.key(-7);
        Game.sleep(300);
        assertEquals(8, GameState.scriptLine);
        for (int i = 0; i < 40 && GameState.storyStep == 0; i++) {
            Game.key(-5);
            Game.sleep(150);
        }
        assertEquals(1, GameState.storyStep);
        assertEquals(0, GameState.currentMap);
        assertEquals(1, GameState.questStates[0]);
        Game.waitState(6, 2000);
        Game.sleep(500);
        // a speaker line: name and portrait
        assertEquals("洛菲亚", tag());
        assertNotNull(GameState.talkImage);
        // the town's event may not be skipped
        Game.key(-7);
        Game.sleep(200);
        assertEquals(0, GameState.scriptLine);
        while (!tag().equals("任务") && GameState.screenMode == 6) {
            Game.key(-5);
            Game.sleep(150);
        }
        assertEquals(0, GameState.parseChars(GameState.lineText));
        confirmUntilNot6(10);
        Game.waitState(17, 1000);
        assertEquals(0, GameState.sceneActive);
    }

    /**
     * At story step 1 a town exit shows the gate message (sub/120_0); after it the player is walked
     * back off the exit.
     */
    @Test
    public void b_townGateSpeaksAndWalksBack() {
        assertEquals(17, GameState.screenMode);
        for (int i = 0; i < 10 && GameState.screenMode == 17; i++) {
            walk(-3, 300);
        }
        assertEquals(6, GameState.screenMode);
        assertEquals(0, GameState.sceneActive);
        assertEquals("修奇", tag());
        Game.key(-5);
        Game.waitState(17, 2000);
        Game.sleep(300);
        assertEquals(0, GameState.currentMap);
        assertEquals(1, game.renderer.probeTile(0, GameState.posX, GameState.posY));
        assertEquals(1, GameState.storyStep);
    }

    /**
     * Hiding the canvas (another screen shown) keeps the state behind the 'press *' prompt; '*'
     * resumes it, music on again.
     */
    @Test
    public void c_pauseOnHideAndResumeWithStar() {
        assertEquals(17, GameState.screenMode);
        int x = GameState.posX;
        int y = GameState.posY;
        Display display = Display.getDisplay(PritaLix1.instance);
        display.setCurrent(new Form("call"));
        Game.waitState(8000, 2000);
        assertEquals(17, GameState.suspendedMode);
        assertNull(BgmPlayer.player);
        display.setCurrent(Game.canvas);
        Game.sleep(300);
        walk(-4, 300);
        Game.key(-5);
        assertEquals(8000, GameState.screenMode);
        Game.key(42);
        assertEquals(17, GameState.screenMode);
        assertEquals(-1, GameState.suspendedMode);
        assertEquals(x, GameState.posX);
        assertEquals(y, GameState.posY);
        assertNotNull(BgmPlayer.player);
    }

    /**
     * The tutorial (event/3) at story step 3: declining the training at the two-way choice wears the
     * sword and shield and fills the hotbar.
     */
    @Test
    public void d_tutorialChoiceEquipsAndFillsTheHotbar() {
        // the chief's talk that leads here is not in the program: the step is set as it would set it
        GameState.storyStep = 3;
        game.controller.loadEventScript();
        game.board.setState(6);
        game.controller.loadTalkImages();
        for (int i = 0; i < 20 && GameState.screenMode == 6; i++) {
            Game.key(-5);
            Game.sleep(150);
        }
        assertEquals(7, GameState.screenMode);
        assertEquals(7, GameState.scriptLine);
        Game.key(-2);
        assertEquals(1, GameState.choice);
        Game.key(-5);
        Game.sleep(300);
        assertEquals(0, GameState.sceneActive);
        assertEquals(0, GameState.slotTypes[0]);
        assertEquals(58, GameState.slotTypes[2]);
        assertEquals(1, GameState.quickSlotTypes[0]);
        assertEquals(4, GameState.quickSlotIds[0]);
        assertEquals(0, GameState.quickSlotTypes[4]);
        assertEquals(0, GameState.turnStates[GameState.quickSlotIds[4]].phase);
        assertEquals(0, GameState.settings[3]);
        Game.waitState(17, 5000);
    }

    /**
     * Story step 5 with quest 6 taken: the south door of the forest road warns of the elite; in its lair
     * the view turns to the elite, quest 6 pays out and quest 7 is offered, and the script ends the game.
     */
    @Test
    public void e_eliteLairCompletesAQuestAndEndsTheGame() {
        // the talk that offers quest 6 is not in the program: step and quest are set as it would set them
        GameState.storyStep = 5;
        game.font.activate(6);
        int level = GameState.level;
        int gold = GameState.gold;
        int potions = count(2, 0);
        // east from the training ground, over the field, to the forest road
        for (int i = 0; i < 20 && GameState.currentMap != 9; i++) {
            walk(-4, 300);
        }
        assertEquals(9, GameState.currentMap);
        for (int i = 0; i < 10 && GameState.screenMode != 22; i++) {
            walk(-2, 300);
        }
        assertEquals(22, GameState.screenMode);
        Game.key(-5);
        Game.waitState(6, 5000);
        assertEquals(11, GameState.currentMap);
        assertEquals(6, GameState.storyStep);
        assertEquals(3, GameState.questStates[6]);
        assertEquals(1, GameState.questStates[7]);
        assertEquals(gold + 500, GameState.gold);
        assertTrue(GameState.level > level);
        assertEquals(potions + 5, count(2, 0));
        for (int i = 0; i < 10 && !tag().equals("结束任务"); i++) {
            Game.key(-5);
            Game.sleep(150);
        }
        assertEquals(6, GameState.parseChars(GameState.lineText));
        confirmUntilNot6(20);
        Game.waitState(9999, 2000);
        // a key during the roll does nothing
        Game.key(-5);
        assertEquals(9999, GameState.screenMode);
        // the roll runs about 2.5 minutes: its counters are brought to its last frames
        GameCanvas.screenW = GameState.screenHeight - 30;
        GameCanvas.screenH = 5000;
        GameCanvas.keyState = 221;
        GameCanvas.frameCount = 160;
        for (int i = 0; i < 100 && !GameCanvas.paused; i++) {
            Game.sleep(50);
        }
        assertTrue(GameCanvas.paused);
        Game.key(-5);
        Game.waitState(3, 2000);
    }
}
