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
 * The story as a player plays it on the shipped scripts, from a new game with no step set by hand: the opening and
 * the first quest offer, a town gate, the pause prompt, the chief's talks, the tutorial, the elite's lair (a quest
 * completed, the next offered) and the ending credits. The tests run in order on one game.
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

    static int count(int turn, int id) {
        int n = 0;
        for (int i = 0; i < GameState.itemCount; i++) {
            if (GameState.bag[i].kind == turn && GameState.bag[i].itemId == id) {
                n += GameState.bag[i].amount;
            }
        }
        return n;
    }

    /** Confirms up to the tag's line, and its quest number. */
    static void questLine(String tag, int quest) {
        Game.keyUntil(tag, -5, () -> tag().equals(tag));
        assertEquals(quest, GameState.parseChars(GameState.lineText));
    }

    /** Confirms until free play is back. */
    static void readToTheEnd() {
        Game.keyUntil("the script's end", -5, () -> Game.steady(() -> GameState.screenMode == 17));
    }

    /** In the town, fire at the chief (column 14, row 9) facing him: he plays the next step's event. */
    static void talkToTheChief(int step) {
        Game.walkTo(13, 9);
        Game.key(-4);
        Game.keyUntil("the chief's talk", -5, () -> GameState.screenMode == 6);
        assertEquals(step, GameState.storyStep);
    }

    /** Story step 0 plays event/0 on the hill; -7 skips within it; its end offers quest 0 and plays event/1 in the town. */
    @Test
    public void a_openingSkipsAndOffersTheFirstQuest() {
        assertEquals(192, GameState.currentMap);
        assertEquals("下一节", tag());
        // the view first pans over the hill; then confirm shows the scrolling text whole and goes on
        Game.keyUntil("line 1", -5, () -> GameState.scriptLine == 1);
        // the opening may be skipped: -7 jumps to its last section
        Game.keyUntil("line 8", -7, () -> GameState.scriptLine == 8);
        Game.keyUntil("step 1", -5, () -> GameState.storyStep == 1);
        assertEquals(0, GameState.currentMap);
        assertEquals(1, GameState.questStates[0]);
        Game.until("a speaker line: name and portrait", () -> tag().equals("洛菲亚") && GameState.talkImage != null);
        // the town's event may not be skipped
        Game.key(-7);
        assertEquals(0, GameState.scriptLine);
        questLine("任务", 0);
        readToTheEnd();
        assertEquals(0, GameState.sceneActive);
    }

    /** At story step 1 a town exit shows the gate message (sub/120_0); after it the player is walked back off the exit. */
    @Test
    public void b_townGateSpeaksAndWalksBack() {
        Game.walk(-3, 300, () -> GameState.screenMode == 6);
        assertEquals(0, GameState.sceneActive);
        assertEquals("修奇", tag());
        readToTheEnd();
        assertEquals(0, GameState.currentMap);
        assertEquals(1, game.map.probeTile(0, GameState.posX, GameState.posY));
    }

    /** Hiding the canvas (another screen shown) keeps the state behind the 'press *' prompt; '*' resumes it, music on. */
    @Test
    public void c_pauseOnHideAndResumeWithStar() {
        int x = GameState.posX;
        Display display = Display.getDisplay(PritaLix1.instance);
        display.setCurrent(new Form("call"));
        Game.waitState(8000, 2000);
        assertEquals(17, GameState.suspendedMode);
        assertNull(BgmPlayer.player);
        display.setCurrent(Game.canvas);
        Game.keys(-4, -5);
        assertEquals(8000, GameState.screenMode);
        Game.key(42);
        assertEquals(17, GameState.screenMode);
        assertEquals(-1, GameState.suspendedMode);
        assertEquals(x, GameState.posX);
        assertNotNull(BgmPlayer.player);
    }

    /** The chief's talk at step 1 (event/2) pays out quest 0: its experience and gold. */
    @Test
    public void d_chiefCompletesTheFirstQuest() {
        long exp = GameState.exp;
        int gold = GameState.gold;
        talkToTheChief(2);
        assertEquals(3, GameState.questStates[0]);
        assertEquals(exp + 50, GameState.exp);
        assertEquals(gold + 100, GameState.gold);
        questLine("结束任务", 0);
        readToTheEnd();
    }

    /**
     * His next talk plays the tutorial (event/3): accepted, three dummy fights with three weapons, a dash and two dash
     * slashes that its lines wait for, then the two three-way choices (skill keys, weapon set).
     */
    @Test
    public void e_tutorialFightsDashesAndChoices() {
        talkToTheChief(3);
        Game.keyUntil("the two-way choice", -5, () -> GameState.screenMode == 7);
        Game.key(-5);
        Game.keyUntil("the first fight", -5, () -> GameState.screenMode == 10);
        assertEquals(189, GameState.currentMap);
        int[] weapons = {0, 1, 125};
        for (int line = 11; line < 14; line++) {
            assertEquals(weapons[line - 11], GameState.equippedIds[0]);
            int next = line + 1;
            Game.keyUntil("line " + next, -5, () -> GameState.scriptLine >= next);
        }
        // 15 waits for a dash, 17 and 19 for a dash slash (dash, then fire), each toward the far wall
        Game.until("line 20", () -> {
            int way = GameState.posX - GameState.scrollX < 120 ? -4 : -3;
            Game.keys(GameState.scriptLine % 2 == 0 ? new int[] {-5} : GameState.scriptLine == 15 ? new int[] {way, way} : new int[] {way, way, -5});
            Game.sleep(300);
            return GameState.scriptLine == 20;
        });
        Game.keyUntil("the skill keys' choice", -5, () -> GameState.screenMode == 8);
        Game.keys(-2, -5);
        assertEquals(1, GameState.settings[3]);
        Game.keyUntil("the weapons' choice", -5, () -> GameState.screenMode == 8);
        Game.keys(-2, -2, -5);
        assertEquals(125, GameState.equippedIds[0]);
        assertEquals(3, GameState.slotData[GameState.equippedIds[0]].weaponType);
        readToTheEnd();
        assertEquals(177, GameState.currentMap);
    }

    /** Back in the town the chief talks at step 3 (event/4), then at step 4 gives quest 6 (event/5). */
    @Test
    public void f_chiefGivesTheEliteQuest() {
        Game.walkToMap(-3, 0);
        talkToTheChief(4);
        readToTheEnd();
        talkToTheChief(5);
        assertEquals(1, GameState.questStates[6]);
        readToTheEnd();
    }

    /**
     * Through the lane, the training ground and the field to the forest road's south door (a fall revives in the
     * town), its warning, the lair: quest 6 paid out, 7 offered, then the credits and the title menu.
     */
    @Test
    public void g_eliteLairCompletesAQuestAndEndsTheGame() {
        int gold = GameState.gold;
        int potions = count(2, 0);
        Game.until("the elite's warning", () -> {
            if (GameState.screenMode == 14) {
                Game.keyUntil("the revive", -5, () -> Game.steady(() -> GameState.screenMode == 17));
            }
            if (GameState.currentMap == 0) {
                Game.walkTo(6, 5);
                Game.walkToMap(-1, 177);
            }
            Game.walk(-4, 300, () -> GameState.currentMap == 9 || !Game.inField());
            Game.walk(-2, 300, () -> !Game.inField());
            return GameState.screenMode == 22;
        });
        Game.key(-5);
        Game.waitState(6, 5000);
        assertEquals(11, GameState.currentMap);
        assertEquals(6, GameState.storyStep);
        assertEquals(3, GameState.questStates[6]);
        assertEquals(1, GameState.questStates[7]);
        assertTrue(GameState.gold >= gold + 500);
        assertEquals(potions + 5, count(2, 0));
        questLine("结束任务", 6);
        Game.keyUntil("the credits", -5, () -> GameState.screenMode == 9999);
        // a key during the roll does nothing; after the roll (minutes long) one leads to the title menu
        Game.key(-5);
        assertEquals(9999, GameState.screenMode);
        for (long end = System.currentTimeMillis() + 600000; !GameCanvas.paused && System.currentTimeMillis() < end; ) {
            Game.sleep(500);
        }
        Game.key(-5);
        Game.waitState(3, 5000);
    }
}
