package pritalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Field play as a player walks it on the shipped maps: walls, exits into maps with and without monsters, the
 * map info key and the elite-room warning. The tests run in order on one game.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FieldTest {
    static GameContext game;

    @BeforeClass
    public static void newGameInTheTown() {
        game = Game.title(-6);
        Game.newGame();
    }

    /** In the town: down to the rocks of row 15 and up to the roofs of row 2, and no further. */
    @Test
    public void a_walksOverGroundAndStopsAtWalls() {
        int y = GameState.posY;
        Game.walk(-2, 3000);
        assertTrue(GameState.posY > y);
        assertEquals(14, Game.row());
        Game.walk(-1, 4000);
        assertEquals(3, Game.row());
        assertEquals(0, GameState.currentMap);
        assertEquals(17, GameState.screenMode);
    }

    /** The lane's exit tile leads to the training ground (no monsters, state 17), its east edge to the field (10). */
    @Test
    public void b_exitsLoadTheNextMap() {
        Game.walkTo(Game.col(), 6);
        Game.walkTo(6, 5);
        Game.walkToMap(-1, 177);
        assertEquals(17, GameState.screenMode);
        assertEquals(1, game.map.probeTile(0, GameState.posX, GameState.posY));
        Game.walkToMap(-4, 1);
        assertEquals(10, GameState.screenMode);
        assertTrue(GameState.enemyCount > 0);
        assertEquals(1, game.map.probeTile(0, GameState.posX, GameState.posY));
    }

    /** -7 first clears the messages on screen, then steps the map info through its four modes. */
    @Test
    public void c_rightSoftKeyCyclesTheMapInfo() {
        Game.key(-7);
        int mode = GameState.infoMode;
        Game.key(-7);
        assertEquals((mode + 1) % 4, GameState.infoMode);
        Game.keys(-7, -7, -7);
        assertEquals(mode, GameState.infoMode);
    }

    /**
     * The forest road's south door at story step 5 (the talk that sets it is not in the program) warns first:
     * -7 cancels and walks the player back off the door.
     */
    @Test
    public void d_eliteWarningCancelWalksBack() {
        GameState.storyStep = 5;
        Game.walkToMap(-4, 9);
        Game.walk(-2, 300, () -> GameState.screenMode == 22);
        Game.key(-7);
        Game.waitState(10, 3000);
        Game.sleep(1000);
        assertEquals(9, GameState.currentMap);
        assertEquals(1, game.map.probeTile(0, GameState.posX, GameState.posY));
    }
}
