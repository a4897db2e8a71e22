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
 * The story as a player plays it on the shipped scripts, from a new game with no step set by hand: the
 * opening and the first quest offer, a town gate's message, the pause prompt, the chief's talks, the
 * tutorial, the elite's lair (a quest completed, the next offered) and the ending credits. The tests run
 * in order on one game.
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

    /** Presses the keys again and again (a slow machine may drop a try) until the condition holds, for up to 60 s. */
    static void until(java.util.function.BooleanSupplier done, int... keys) {
        long end = System.currentTimeMillis() + 60000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Game.keys(keys);
            Game.sleep(150);
        }
        assertTrue("the loop at " + Game.loopStack(), done.getAsBoolean());
    }

    /** Walks with the direction key held a while at a time until the condition holds, for up to 60 s. */
    static void walkUntil(java.util.function.BooleanSupplier done, int key) {
        for (long end = System.currentTimeMillis() + 60000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            walk(key, 300);
        }
        assertTrue("the loop at " + Game.loopStack(), done.getAsBoolean());
    }

    /** In the town, fire at the chief (column 14, row 9) from his left. */
    static void talkToTheChief() {
        Game.waitState(17, 30000);
        Game.walkTo(13, 9);
        until(() -> GameState.screenMode == 6, -5);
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
     * The chief's talk at story step 1 (event/2) pays out quest 0: its experience and gold. The town's
     * events may not be skipped.
     */
    @Test
    public void d_chiefCompletesTheFirstQuest() {
        long exp = GameState.exp;
        int gold = GameState.gold;
        talkToTheChief();
        assertEquals(2, GameState.storyStep);
        assertEquals(3, GameState.questStates[0]);
        assertEquals(exp + 50, GameState.exp);
        assertEquals(gold + 100, GameState.gold);
        until(() -> tag().equals("结束任务"), -5);
        assertEquals(0, GameState.parseChars(GameState.lineText));
        confirmUntilNot6(10);
        Game.waitState(17, 5000);
    }

    /**
     * His next talk plays the tutorial (event/3): accepted, three dummy fights with three weapons, a dash
     * and two dash slashes that the script waits for, then the two three-way choices (skill keys, weapon
     * set); it ends on the training ground.
     */
    @Test
    public void e_tutorialFightsDashesAndChoices() {
        talkToTheChief();
        assertEquals(3, GameState.storyStep);
        until(() -> GameState.screenMode == 7, -5);
        assertEquals(7, GameState.scriptLine);
        Game.key(-5);
        until(() -> GameState.screenMode == 10, -5);
        assertEquals(189, GameState.currentMap);
        int[] weapons = {0, 1, 125};
        for (int line = 11; line <= 13; line++) {
            assertEquals(line, GameState.scriptLine);
            assertEquals(weapons[line - 11], GameState.slotTypes[0]);
            int next = line + 1;
            until(() -> GameState.scriptLine == next, -5);
        }
        until(() -> GameState.scriptLine == 15, -5);
        // line 15 waits for a dash, 17 and 19 for a dash slash (dash, then fire), each toward the far wall
        for (long end = System.currentTimeMillis() + 60000; GameState.scriptLine < 20 && System.currentTimeMillis() < end; Game.sleep(300)) {
            int way = GameState.posX - GameState.scrollX < 120 ? -4 : -3;
            Game.keys(GameState.scriptLine % 2 == 0 ? new int[] {-5} : GameState.scriptLine == 15 ? new int[] {way, way} : new int[] {way, way, -5});
        }
        until(() -> GameState.screenMode == 8, -5);
        Game.keys(-2, -5);
        assertEquals(1, GameState.settings[3]);
        until(() -> GameState.screenMode == 8, -5);
        assertEquals(24, GameState.scriptLine);
        Game.keys(-2, -2, -5);
        assertEquals(125, GameState.slotTypes[0]);
        until(() -> GameState.currentMap == 177, -5);
        Game.waitState(17, 30000);
        assertEquals(0, GameState.sceneActive);
    }

    /** Back in the town the chief talks at step 3 (event/4), then at step 4 gives quest 6 (event/5). */
    @Test
    public void f_chiefGivesTheEliteQuest() {
        walkUntil(() -> GameState.currentMap == 0, -3);
        talkToTheChief();
        assertEquals(4, GameState.storyStep);
        confirmUntilNot6(10);
        talkToTheChief();
        assertEquals(5, GameState.storyStep);
        assertEquals(1, GameState.questStates[6]);
        confirmUntilNot6(10);
    }

    /**
     * Through the lane, the training ground and the field to the forest road, whose south door warns of
     * the elite (a fall on the way revives in the town); in its lair the view turns to the elite, quest 6
     * pays out and quest 7 is offered, and the script ends the game: the credits roll, then the title menu.
     */
    @Test
    public void g_eliteLairCompletesAQuestAndEndsTheGame() {
        int gold = GameState.gold;
        int potions = count(2, 0);
        for (int i = 0; i < 5 && GameState.screenMode != 22; i++) {
            if (GameState.screenMode == 14) {
                until(() -> GameState.screenMode == 17, -5);
            }
            Game.waitState(17, 30000);
            Game.walkTo(6, 5);
            walkUntil(() -> GameState.currentMap == 177, -1);
            Game.walkTo(13, 14);
            walkUntil(() -> GameState.currentMap == 9 || GameState.screenMode == 14, -4);
            walkUntil(() -> GameState.screenMode != 10, -2);
        }
        assertEquals(22, GameState.screenMode);
        Game.key(-5);
        Game.waitState(6, 30000);
        assertEquals(11, GameState.currentMap);
        assertEquals(6, GameState.storyStep);
        assertEquals(3, GameState.questStates[6]);
        assertEquals(1, GameState.questStates[7]);
        assertTrue(GameState.gold >= gold + 500);
        assertEquals(potions + 5, count(2, 0));
        until(() -> tag().equals("结束任务"), -5);
        assertEquals(6, GameState.parseChars(GameState.lineText));
        confirmUntilNot6(20);
        Game.waitState(9999, 5000);
        // a key during the roll does nothing; after the roll one leads to the title menu
        Game.key(-5);
        assertEquals(9999, GameState.screenMode);
        long end = System.currentTimeMillis() + 600000;
        while (!GameCanvas.paused && System.currentTimeMillis() < end) {
            Game.sleep(500);
        }
        Game.key(-5);
        Game.waitState(3, 5000);
    }
}
