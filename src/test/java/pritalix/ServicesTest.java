package pritalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The NPC services (state 9, CalendarScreen) as a player meets them in the shipped town: he walks up
 * to a townsman, faces him and presses fire; the talk ends in the service, and -7 leads back to the
 * field. The tests run in order on one game, the bag and the gold carried from one to the next.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ServicesTest {
    static GameContext game;

    @BeforeClass
    public static void newGameInTheTown() {
        game = Game.title(-6);
        Game.newGame();
        assertEquals(0, GameState.currentMap);
        assertEquals(0, GameState.gold);
    }

    static Actor actor(int kind) {
        for (int i = 0; i < GameState.actorCount; i++) {
            if (GameState.actors[i].kind == kind) {
                return GameState.actors[i];
            }
        }
        fail("no townsman of kind " + kind);
        return null;
    }

    /** Holds left or right until the player's feet pass the townsman's x plus offset, as a player walks. */
    static void walkTo(Actor a, int offset) {
        int key = GameState.posX < a.x + offset ? -4 : -3;
        Game.press(key);
        Game.until("the townsman", () -> key == -4 ? GameState.posX >= a.x + offset : GameState.posX <= a.x + offset);
        Game.canvas.keyReleased(key);
        Game.sleep(200);
    }

    /**
     * Walks up to the townsman of this kind (from his right in the west half of the town, from his left in the
     * east half, away from the exits), faces him, presses fire and reads his words.
     */
    static void talkTo(int kind) {
        Actor a = actor(kind);
        int side = a.x < 120 ? 1 : -1;
        if ((GameState.posX - a.x) * side < 36) {
            walkTo(a, 44 * side);
        }
        walkTo(a, 20 * side);
        Game.key(-5);
        assertEquals(kind, GameState.currentMapId);
        Game.waitState(6, 1000);
        Game.keyUntil("the end of his words", -5, () -> GameState.screenMode != 6);
    }

    static int count(int id) {
        int i = Game.bag(2, id);
        return i == -1 ? 0 : GameState.bag[i].amount;
    }

    /** All the stacks of this item together. */
    static int total(int id) {
        int n = 0;
        for (int i = 0; i < GameState.queueSize; i++) {
            if (GameState.bag[i].kind == 2 && GameState.bag[i].itemId == id) {
                n += GameState.bag[i].amount;
            }
        }
        return n;
    }

    static void keys(int key, int times) {
        for (int i = 0; i < times; i++) {
            Game.key(key);
        }
    }

    /** From the list's first cell, moves right to the cell that lists this bag entry. */
    static void moveToEntry(int item) {
        int cell = 0;
        while (GameState.listEntries[cell] != item) {
            cell++;
        }
        keys(-4, cell);
    }

    /** Leaves the service: -7 until the field. */
    static void leave() {
        for (int i = 0; i < 6 && GameState.screenMode == 9; i++) {
            Game.key(-7);
        }
        assertEquals(17, GameState.screenMode);
        assertEquals(-1, GameState.currentMapId);
    }

    /** Fire near the shopkeeper (NPC 4): his words, then his shop (item buy, equipment buy, sell); -7 back to the field. */
    @Test
    public void a_talkToTheShopkeeperOpensHisShopAndBackLeadsToTheField() {
        talkTo(4);
        assertEquals(9, GameState.screenMode);
        assertEquals(1, GameState.storeState);
        assertEquals(0, GameState.shopIndex);
        Game.key(-7);
        assertEquals(17, GameState.screenMode);
        assertEquals(-1, GameState.currentMapId);
    }

    /** Sell (shop menu 3): the two-handed axe goes for a third of its 300 gold. */
    @Test
    public void b_sellPaysAThirdOfThePrice() {
        int items = GameState.itemCount;
        int axe = Game.bag(1, 125);
        assertTrue(axe >= 0);
        talkTo(4);
        keys(-2, 2);
        Game.key(-5);
        assertEquals(14, GameState.storeState);
        keys(-4, axe);
        Game.key(-5);
        Game.key(-5);
        assertEquals(34, GameState.storeState);
        assertEquals(100, GameState.gold);
        assertEquals(items - 1, GameState.itemCount);
        assertEquals(-1, Game.bag(1, 125));
        Game.key(-5);
        leave();
    }

    /** Buying: the steel sword (400) is refused with 100 gold, nothing changes; a small red potion (20) is bought. */
    @Test
    public void c_buyWithGoldRefusedWhenShort() {
        int items = GameState.itemCount;
        int potions = count(0);
        talkTo(4);
        Game.key(-2);
        Game.key(-5);
        assertEquals(12, GameState.storeState);
        Game.key(-4);
        Game.key(-5);
        assertEquals(37, GameState.storeState);
        assertEquals(100, GameState.gold);
        assertEquals(items, GameState.itemCount);
        Game.key(-5);
        assertEquals(12, GameState.storeState);
        Game.key(-7);
        Game.key(-1);
        Game.key(-5);
        assertEquals(11, GameState.storeState);
        Game.key(-5);
        assertEquals(30, GameState.storeState);
        Game.key(-5);
        assertEquals(34, GameState.storeState);
        assertEquals(80, GameState.gold);
        assertEquals(potions + 1, count(0));
        Game.key(-5);
        leave();
    }

    /**
     * Synthesis (NPC 3): two small red potions and a fee of a tenth of the product's 50 gold make a red potion; of
     * two stacks that each hold enough, one pays.
     */
    @Test
    public void d_synthesisTurnsTwoSmallPotionsIntoARedOne() {
        game.queue.enqueue(2, 0, 1, 1, 99);
        int small = total(0);
        int red = count(1);
        talkTo(3);
        assertEquals(0, GameState.storeState);
        Game.key(-5);
        assertEquals(7, GameState.storeState);
        Game.key(-5);
        assertEquals(8, GameState.storeState);
        Game.key(-5);
        assertEquals(34, GameState.storeState);
        assertEquals(75, GameState.gold);
        assertEquals(small - 2, total(0));
        assertEquals(red + 1, count(1));
        Game.key(-5);
        leave();
    }

    /**
     * Remodel at the blacksmith (NPC 8), with gold found in the field: the first choice of the entry plays his
     * words about it, the second opens the catalogue; the iron sword becomes a steel sword for 400 - 100 / 2.
     */
    @Test
    public void e_remodelMakesTheIronSwordASteelSword() {
        game.queue.addTicks(1000);
        int gold = GameState.gold;
        int sword = Game.bag(1, 0);
        talkTo(8);
        assertEquals(2, GameState.storeState);
        Game.key(-5);
        Game.keyUntil("the end of his words", -5, () -> GameState.screenMode != 6);
        assertEquals(2, GameState.storeState);
        Game.key(-5);
        assertEquals(15, GameState.storeState);
        Game.key(-5);
        assertEquals(16, GameState.storeState);
        Game.key(-5);
        assertEquals(17, GameState.storeState);
        Game.key(-5);
        assertEquals(34, GameState.storeState);
        assertEquals(gold - 350, GameState.gold);
        assertEquals(2, GameState.bag[sword].itemId);
        Game.until("the result's 60 frames", () -> GameState.quantity >= 60);
        Game.key(-5);
        assertEquals(15, GameState.storeState);
        leave();
    }

    /**
     * Enhance at the blacksmith: a power stone bought from NPC 3 (200 gold) goes into the empty socket of a
     * sword of quality 2 found in the field; the stone is used up, and on success the socket holds it and the
     * fee of 100 is paid. With an item 136 in the bag the confirmation (state 33) goes on the same way.
     */
    @Test
    public void f_enhanceSetsAGemInASocket() {
        talkTo(3);
        Game.key(-2);
        Game.key(-5);
        assertEquals(9, GameState.storeState);
        keys(-4, 3);
        Game.key(-5);
        Game.key(-5);
        assertEquals(34, GameState.storeState);
        assertEquals(1, count(91));
        Game.key(-5);
        leave();
        game.queue.enqueue(1, 0, 2, 1, 1);
        int item = GameState.itemCount - 1;
        assertEquals(99, GameState.bag[item].sockets[0]);
        int gold = GameState.gold;
        talkTo(8);
        Game.key(-2);
        Game.key(-5);
        Game.keyUntil("the end of his words", -5, () -> GameState.screenMode != 6);
        Game.key(-2);
        Game.key(-5);
        assertEquals(18, GameState.storeState);
        moveToEntry(item);
        Game.key(-5);
        assertEquals(19, GameState.storeState);
        Game.key(-5);
        assertEquals(20, GameState.storeState);
        Game.key(-5);
        assertEquals(21, GameState.storeState);
        Game.key(-5);
        assertEquals(0, count(91));
        if (GameState.storeState == 22) {
            assertEquals(gold - 100, GameState.gold);
            // the used-up stone left the bag, so the sword is one place further up
            assertEquals(0, GameState.bag[item - 1].sockets[0]);
        } else {
            assertEquals(23, GameState.storeState);
            assertEquals(gold, GameState.gold);
        }
        Game.until("the effect's 60 frames", () -> GameState.quantity >= 60);
        // with an item 136 in the bag the confirmation is state 33, which goes on as 21 does
        game.queue.enqueue(1, 0, 2, 1, 1);
        item = GameState.itemCount - 1;
        game.queue.enqueue(2, 91, 1, 1, 1);
        game.queue.enqueue(2, 136, 1, 1, 1);
        Game.key(-5);
        assertEquals(18, GameState.storeState);
        moveToEntry(item);
        Game.key(-5);
        Game.key(-5);
        Game.key(-5);
        assertEquals(33, GameState.storeState);
        Game.key(-5);
        assertTrue(GameState.storeState == 22 || GameState.storeState == 23);
        Game.until("the effect's 60 frames", () -> GameState.quantity >= 60);
        Game.key(-5);
        assertEquals(18, GameState.storeState);
        leave();
    }

    /** Job change (NPC 9): below level 25 his words lead back to the field; at 25 the warrior class is taken. */
    @Test
    public void g_jobChangeAtLevel25() {
        talkTo(9);
        Game.waitState(17, 1000);
        for (int i = 0; i < 40 && GameState.level < 25; i++) {
            game.skillAnimation.gainExp((int) GameState.expNeeded);
        }
        assertTrue(GameState.level >= 25);
        talkTo(9);
        assertEquals(9, GameState.screenMode);
        assertEquals(4, GameState.storeState);
        Game.key(-5);
        assertEquals(5, GameState.storeState);
        Game.key(-5);
        assertEquals(6, GameState.storeState);
        assertEquals(1, GameState.heroClass);
        assertEquals(GameState.level, GameState.firstPromotionLevel);
        Game.key(-5);
        assertEquals(17, GameState.screenMode);
    }

    /** The inn (NPC 19): a rest costs 100 gold and fills hp; with less than 100 gold it is refused. */
    @Test
    public void h_innRestsForAHundredGold() {
        game.skillAnimation.restore(0, 1 - GameState.hp);
        int gold = GameState.gold;
        talkTo(19);
        assertEquals(49, GameState.storeState);
        Game.key(-5);
        assertEquals(gold - 100, GameState.gold);
        Game.waitState(17, 3000);
        assertEquals(GameState.maxHp, GameState.hp);
        game.queue.addTicks(50 - GameState.gold);
        talkTo(19);
        Game.key(-5);
        assertEquals(37, GameState.storeState);
        assertEquals(50, GameState.gold);
        Game.key(-5);
        leave();
    }
}
