package pritalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * New game into a slot, save from the system tab, continue from the title menu, and the overwrite
 * question, in the order a player meets them (one game per JVM, record store in memory).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SaveTest {
    static int savedMap, savedX, savedY, savedLevel, savedMaxMp, savedState;

    @BeforeClass
    public static void toTheTitleMenu() {
        Game.title(-6);
    }

    /** Opens the in-game menu on the system tab, from the field. */
    static void openSystemTab() {
        Game.key(-6);
        Game.waitState(4, 1000);
        for (int i = 0; i < 7 && GameState.menuState != 6; i++) {
            Game.key(-4);
        }
        Game.key(-5);
    }

    /** From the system tab's list: its last row, "return to title", confirmed. */
    static void backToTitle() {
        Game.keys(-1, -5, -5);
        Game.waitState(3, 3000);
    }

    @Test
    public void a_newGameIntoAnEmptySlotGrantsTheStartingItems() {
        assertEquals(1, GameState.menuPage); // no save yet: the menu opens on "new game"
        Game.key(-5);
        assertEquals(2, GameState.menuState);
        Game.key(-2); // the second slot
        Game.key(-5);
        Game.waitState(6, 5000); // the opening chapter's script
        assertEquals(1, GameState.saveSlot);
        assertNotNull(GameState.itemIcons);
        assertEquals(6, GameState.itemCount);
        int[] ids = {0, 1, 125, 58, 0, 3};
        int[] kinds = {1, 1, 1, 1, 2, 2};
        int[] counts = {1, 1, 1, 1, 10, 10};
        for (int i = 0; i < 6; i++) {
            assertEquals(ids[i], GameState.bag[i].itemId);
            assertEquals(kinds[i], GameState.bag[i].kind);
            assertEquals(counts[i], GameState.bag[i].amount);
        }
    }

    @Test
    public void b_systemTabSavesIntoTheChosenSlot() {
        Game.keyUntil("the field", -5, () -> Game.steady(Game::inField));
        for (int i = 0; i < 6; i++) {
            Game.key(-4); // walk a little
        }
        GameState.gold = 321; // a reward picked up on the way
        savedState = GameState.screenMode;
        openSystemTab(); // the menu holds the player where the save finds him, whenever his last step ends
        savedMap = GameState.currentMap;
        savedX = GameState.posX;
        savedY = GameState.posY;
        savedLevel = GameState.level;
        savedMaxMp = GameState.maxMp;
        Game.keys(-5, -5); // "save", confirm
        assertEquals(30, GameState.menuState); // "saved"
        Game.key(-5);
        backToTitle();
        assertEquals(0, GameState.menuPage); // a save exists: the menu opens on "continue"
        assertEquals(0, GameState.saveHeaders[3]);
        assertEquals(savedLevel, GameState.saveHeaders[10]);
        assertEquals(savedMap, GameState.saveHeaders[12]);
    }

    @Test
    public void c_continueRestoresMapLevelGoldItemsAndPlace() {
        Game.key(-5);
        assertEquals(1, GameState.menuState);
        Game.key(-2);
        Game.key(-5);
        Game.waitState(savedState, 5000);
        assertEquals(1, GameState.saveSlot);
        assertEquals(savedMap, GameState.currentMap);
        assertEquals(savedLevel, GameState.level);
        assertEquals(321, GameState.gold);
        assertEquals(savedMaxMp, GameState.maxMp);
        assertEquals(savedX, GameState.posX);
        assertEquals(savedY, GameState.posY);
        assertEquals(6, GameState.itemCount);
        assertEquals(125, GameState.bag[2].itemId);
        assertEquals(3, GameState.bag[5].itemId);
        assertEquals(10, GameState.bag[5].amount);
    }

    @Test
    public void d_anOccupiedSlotAsksBeforeItIsOverwritten() {
        openSystemTab();
        backToTitle();
        Game.key(-4); // "new game"
        Game.key(-5);
        Game.key(-2);
        Game.key(-5);
        assertEquals(6, GameState.menuState); // the overwrite question
        assertEquals(3, GameState.screenMode);
        Game.key(-7);
        assertEquals(2, GameState.menuState);
        Game.key(-5);
        assertEquals(6, GameState.menuState);
        Game.key(-5);
        Game.waitState(6, 5000);
        assertEquals(0, GameState.gold);
    }
}
