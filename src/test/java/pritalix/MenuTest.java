/*
 * Drives the in-game menu of a running game, one test per tab or feature, and checks the menu
 * state, cursor and game values the loop leaves after each sequence of key codes. The keys are -6
 * and -7 for the soft keys, -5 for select, -1 and -2 for up and down, -3 and -4 for left and
 * right, and -8 for clear. All tests share one game, started once, and run in name order, which
 * follows the two-digit job numbers. Each test begins where the last one left the bag, equipment
 * and settings, and the @After hook backs out of the menu between tests. job22 ends on the title
 * menu, where job23 starts.
 */
package pritalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The in-game menu (state 4) and its seven tabs, used by a player in the field of a new game. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest {
    /**
     * The context that Game.title returns, shared by every test; the values they read are in
     * GameState.
     */
    static GameContext game;

    @BeforeClass
    public static void newGameInTheField() {
        // -6 answers the sound prompt with sound on.
        game = Game.title(-6);
        Game.newGame();
    }

    /** Opens the menu with the left soft key, moves the tab bar to {@code tab} and enters it. */
    static void enter(int tab) {
        Game.key(-6);
        // waitState stretches 2000 ms to Game.SLOW, so this waits up to a minute.
        Game.waitState(4, 2000);
        // While the tab bar has focus, menuState is the tab index and right steps it with
        // wraparound; the loop has no bound, so tab must be 0 to 6.
        while (GameState.menuState != tab) {
            Game.key(-4);
        }
        Game.key(-5);
    }

    @After
    public void backToTheField() {
        // At most six backs, each leaving one menu level; when a test has already left the menu,
        // as job22 does for the title, nothing is pressed.
        for (int i = 0; i < 6 && GameState.screenMode == 4; i++) {
            Game.key(-7);
        }
    }

    /** Presses right until the equipment list's cursor is on that item, then equips it. */
    static void equipFromList(int id) {
        // Select on the slot under the cursor opens its list of items, state 15.
        Game.key(-5);
        assertEquals(15, GameState.menuState);
        // listEntries maps the list's rows to bag indexes, so the item under the cursor is
        // bag[listEntries[subCursor]]; the loop runs until id is reached.
        while (GameState.bag[GameState.listEntries[GameState.subCursor]].itemId != id) {
            Game.key(-4);
        }
        // Two selects equip the item and go back to the equipment tab, state 1.
        Game.keys(-5, -5);
        assertEquals(1, GameState.menuState);
    }

    @Test
    public void job09MenuOpensSwitchesItsSevenTabsAndCloses() {
        Game.key(-6);
        Game.waitState(4, 2000);
        assertEquals(0, GameState.menuState);
        // A cursor of -1 means the tab bar itself has focus.
        assertEquals(-1, GameState.cursor);
        // Left from tab 0 wraps to tab 6; the two rights then go 6, 0, 1.
        Game.key(-3);
        assertEquals(6, GameState.menuState);
        Game.keys(-4, -4);
        assertEquals(1, GameState.menuState);
        Game.key(-7);
        assertEquals(17, GameState.screenMode);
        // the clear key opens it on the quest tab
        Game.key(-8);
        Game.waitState(4, 2000);
        assertEquals(4, GameState.menuState);
        Game.key(-7);
        assertEquals(17, GameState.screenMode);
    }

    @Test
    public void job10StatPointsAreSpentThenUndoneOrKept() {
        GameState.statPoints = 2;
        int strength = GameState.strength;
        int magic = GameState.magic;
        int maxMp = GameState.maxMp;
        enter(0);
        // From 2 points, this pass leaves 0, with magic up by 1 and max MP up by 3.
        Game.keys(-5, -2, -2, -5);
        assertEquals(magic + 1, GameState.magic);
        assertEquals(maxMp + 3, GameState.maxMp);
        assertEquals(0, GameState.statPoints);
        // leaving asks: keep or undo; undo gives the points back
        Game.key(-7);
        // State 8 is the keep-or-undo question; right then select picks undo, which brings back
        // all three values and the 2 points.
        assertEquals(8, GameState.menuState);
        Game.keys(-4, -5);
        assertEquals(strength, GameState.strength);
        assertEquals(magic, GameState.magic);
        assertEquals(maxMp, GameState.maxMp);
        assertEquals(2, GameState.statPoints);
        // This pass ends on the stats tab with strength one higher and 1 of the 2 points left, the
        // question at -7 answered by select without moving, which keeps.
        Game.keys(-5, -5, -7, -5);
        assertEquals(0, GameState.menuState);
        assertEquals(strength + 1, GameState.strength);
        assertEquals(1, GameState.statPoints);
    }

    @Test
    public void job11EquipmentFollowsTheSlotsAndTheTwoHandedWeaponBlocksTheShield() {
        enter(1);
        assertEquals(0, GameState.cursor);
        // Two rights move the cursor to slot 2, where shield 58 goes.
        Game.keys(-4, -4);
        equipFromList(58);
        assertEquals(58, GameState.equippedIds[2]);
        assertEquals(1, GameState.bag[Game.bag(1, 58)].equipped);
        assertNotNull(game.skillAnimation.imCut2);
        // Attack without the speed bonus, so that the rest of attack can be compared after the
        // axe.
        int attack = GameState.attack - Battle.speedTotal;
        Image weapon = game.skillAnimation.imCut1;
        Game.keys(-4);
        equipFromList(125);
        assertEquals(125, GameState.equippedIds[0]);
        assertEquals(12, Battle.speedTotal);
        // With the axe, speedTotal is 12 and attack rises by exactly that, so attack minus
        // speedTotal is unchanged.
        assertEquals(attack + 12, GameState.attack);
        assertNotSame(weapon, game.skillAnimation.imCut1);
        // the two-handed axe took the shield off, and the shield slot now refuses
        assertEquals(-1, GameState.equippedIds[2]);
        assertNull(game.skillAnimation.imCut2);
        // Two rights back to the shield slot and select: state 16 is the refusal.
        Game.keys(-4, -4, -5);
        assertEquals(16, GameState.menuState);
        // 48 is the 0 key; this path ends in the details view, state 20, which back leaves for the
        // equipment tab.
        Game.keys(-5, -4, 48);
        assertEquals(20, GameState.menuState);
        Game.key(-7);
        assertEquals(1, GameState.menuState);
    }

    @Test
    public void job12InventoryUsesSetsAHotkeyDiscardsRefusesWornItemsAndSwaps() {
        // HP is lowered so that the potion's healing shows: 10 becomes 60.
        GameState.hp = 10;
        enter(2);
        int potion = Game.bag(2, 0);
        int count = GameState.bag[potion].amount;
        // Each right moves the cursor one cell from cell 0, so potion rights reach the potion.
        for (int i = 0; i < potion; i++) {
            Game.key(-4);
        }
        Game.keys(-5, -5);
        assertEquals(60, GameState.hp);
        assertEquals(count - 1, GameState.bag[potion].amount);
        // The second action of the item menu, state 7, sets a hotkey; right, select and back put
        // the item in hotbar slot 1 as type 0, with its bag index as the id.
        Game.keys(-5, -2, -5);
        assertEquals(7, GameState.menuState);
        Game.keys(-4, -5, -7);
        assertEquals(potion, GameState.quickSlotIds[1]);
        assertEquals(0, GameState.quickSlotTypes[1]);
        // The third action, state 9, discards; the path below removes three more, so count - 1
        // after the use becomes count - 4.
        Game.keys(-5, -2, -2, -5);
        assertEquals(9, GameState.menuState);
        Game.keys(-4, -4, -5);
        assertEquals(count - 4, GameState.bag[potion].amount);
        // the two-handed sword: equip it, see its details, then try to discard it while it is worn
        int sword = Game.bag(1, 1);
        // Left until the cursor reaches the sword; equipping it replaces job11's axe in slot 0.
        while (GameState.cursor != sword) {
            Game.key(-3);
        }
        Game.keys(-5, -5);
        assertEquals(1, GameState.bag[sword].equipped);
        assertEquals(1, GameState.equippedIds[0]);
        Game.keys(-5, -2, -5);
        assertEquals(20, GameState.menuState);
        // Back, then the discard action gives state 10, and select there leaves the worn sword in
        // place.
        Game.keys(-7, -5, -1, -5);
        assertEquals(10, GameState.menuState);
        Game.key(-5);
        assertEquals(1, GameState.bag[sword].itemId);
        // '*' picks the sword up and a second '*' puts it in the next cell
        Game.keys(42, -4, 42);
        assertEquals(1, GameState.bag[sword + 1].itemId);
        assertEquals(1, GameState.equippedIds[0]);
        // The slot's bag reference follows the move, so equippedEntries[0] now points at sword +
        // 1.
        assertEquals(sword + 1, GameState.equippedEntries[0]);
    }

    @Test
    public void job13SkillsAreLearnedRaisedAndPutOnTheHotbar() {
        enter(3);
        int points = GameState.skillPoints;
        // Two pairs of selects spend two skill points, leaving skill 7 at level 2.
        Game.keys(-5, -5);
        Game.keys(-5, -5);
        assertEquals(points - 2, GameState.skillPoints);
        int learned = -1;
        // Scans the learned slots for skill 7; the last match wins, and -1 would fail the index
        // below.
        for (int i = 0; i < GameState.slotCount; i++) {
            if (GameState.learnedSkills[i].skillId == 7) {
                learned = i;
            }
        }
        assertEquals(2, GameState.learnedSkills[learned].level);
        Game.keys(-5, -2, -5);
        assertEquals(7, GameState.menuState);
        // For a skill the hotbar stores type 1 and the skill id itself, where an item gets its bag
        // index.
        Game.keys(-4, -4, -5);
        assertEquals(1, GameState.quickSlotTypes[2]);
        assertEquals(7, GameState.quickSlotIds[2]);
    }

    @Test
    public void job14QuestLogListsMainAndSideQuestsWithDetails() {
        // Entries 0 and 2 are activated directly so that the tab has something to list.
        game.slotController.activate(0);
        game.slotController.activate(2);
        enter(4);
        assertEquals(0, game.battleHud.cursorPos[0]);
        assertEquals(2, game.battleHud.itemSlots[0]);
        Game.key(-5);
        assertEquals(22, GameState.menuState);
        // Back from the detail view (22), then down turns to list page 1.
        Game.keys(-7, -2);
        assertEquals(1, GameState.pageIndex);
        Game.key(-5);
        assertEquals(22, GameState.menuState);
    }

    @Test
    public void job15MapTabShowsTheWorldMapWithThePlaceMarker() {
        Game.key(-6);
        Game.waitState(4, 2000);
        // Two lefts from tab 0 wrap to tab 5, the map, without entering it.
        Game.keys(-3, -3);
        assertEquals(5, GameState.menuState);
        assertNotNull(GameState.worldMapImage);
        assertTrue(GameState.areas[GameState.currentMap].region >= 0);
        int frame = GameState.blinkFrame;
        // Passes once the loop has changed the blink frame, so the marker animates.
        Game.until("the marker's blink", () -> GameState.blinkFrame != frame);
    }

    @Test
    public void job17SettingsChangeInGame() {
        enter(6);
        // Down and select open the settings, state 24.
        Game.keys(-2, -5);
        assertEquals(24, GameState.menuState);
        int move = GameState.settings[4];
        // Two downs reach setting 4, which right flips between 0 and 1.
        Game.keys(-2, -2, -4);
        assertEquals(1 - move, GameState.settings[4]);
        Game.key(-7);
        assertEquals(6, GameState.menuState);
    }

    @Test
    public void job18HelpAndStoryPagesTurn() {
        enter(6);
        // Two downs open the help pages (25); back and one more row open the story pages (26),
        // where left from the first page turns to page 9.
        Game.keys(-2, -2, -5);
        assertEquals(25, GameState.menuState);
        Game.key(-4);
        assertEquals(1, GameState.pageIndex);
        Game.keys(-7, -2, -5);
        assertEquals(26, GameState.menuState);
        Game.key(-3);
        assertEquals(9, GameState.pageIndex);
        Game.key(-7);
        assertEquals(6, GameState.menuState);
    }

    @Test
    public void job22ReturnToTheTitleMenuAsksFirst() {
        enter(6);
        // Up from the first row wraps to the last, return to title; state 100 asks first, and
        // right then select decline.
        Game.keys(-1, -5);
        assertEquals(100, GameState.menuState);
        Game.keys(-4, -5);
        assertEquals(6, GameState.menuState);
        assertEquals(4, GameState.screenMode);
        // Asked again and answered with select, the game goes to the title menu, state 3.
        Game.keys(-5, -5);
        Game.waitState(3, 5000);
    }

    /** From job22's title menu: transparency, on the second settings page (down past row 3), changed there, read back
     * from the options record as at a start, and shown changed on the system tab's second page (up past row 0). */
    @Test
    public void job23SecondSettingsPageKeptFromTheTitleMenu() {
        // Right steps the title menu's page until the settings page, 3.
        while (GameState.menuPage != 3) {
            Game.key(-4);
        }
        // Six downs go past row 3 onto the second settings page, index 1.
        Game.keys(-5, -2, -2, -2, -2, -2, -2);
        assertEquals(1, GameState.pageIndex);
        // The value after the toggle below; 1 minus it works because the setting is 0 or 1.
        int transparency = 1 - GameState.settings[8];
        Game.keys(-4, -7);
        // The old value is put back in memory, so only the options record can bring back the new
        // one.
        GameState.settings[8] = 1 - transparency;
        assertTrue(game.save.loadHeader());
        assertEquals(transparency, GameState.settings[8]);
        // Left back to page 1 of the title menu, from where newGame starts a game.
        while (GameState.menuPage != 1) {
            Game.key(-3);
        }
        Game.newGame();
        enter(6);
        // Up twice from row 0 wraps to the second page with the cursor on row 2, the transparency
        // row.
        Game.keys(-2, -5, -1, -1);
        assertEquals(1, GameState.pageIndex);
        assertEquals(2, GameState.subCursor);
        assertEquals(transparency, GameState.settings[8]);
    }
}
