package pritalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Combat on the shipped field with monsters (map 1, state 10) as a player fights: attacks, the dash
 * recipe, level-up, a hotbar potion and game over. The tests run in order on one game.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CombatTest {
    static GameContext game;

    @BeforeClass
    public static void newGameInTheTrainingGround() {
        game = Game.title(-6);
        Game.newGame();
        toTheTrainingGround();
    }

    /** From the town through the lane to the training ground, which has no monsters. */
    static void toTheTrainingGround() {
        Game.walkTo(Game.col(), 6);
        Game.walkTo(6, 5);
        Game.walkToMap(-1, 177);
        Game.waitState(17, 1000);
    }

    /** East from the training ground to the field. */
    static void toTheField() {
        Game.walkToMap(-4, 1);
        Game.waitState(10, 1000);
    }

    /** The nearest monster still standing. */
    static Enemy nearest() {
        Enemy best = null;
        for (int i = 0; i < GameState.enemyCount; i++) {
            Enemy e = GameState.enemies[i];
            if (e.hp > 0 && (best == null || distance(e) < distance(best))) {
                best = e;
            }
        }
        return best;
    }

    static int distance(Enemy e) {
        return Math.abs(e.x - GameState.posX) + Math.abs(e.y - GameState.posY);
    }

    /** Walks level with the monster and up beside it; the last step faces it. */
    static void approach(Enemy e) {
        for (int i = 0; i < 20 && Math.abs(GameState.posY - e.y) > 4; i++) {
            Game.walk(GameState.posY < e.y ? -2 : -1, 40);
        }
        // never as far as the exits of the field's first and last columns
        int x = Math.max(GameState.scrollX + 40, Math.min(GameState.scrollX + GameState.mapCols * 16 - 40, e.x));
        for (int i = 0; i < 20 && Math.abs(GameState.posX - x) > 24; i++) {
            Game.walk(GameState.posX < x ? -4 : -3, 40);
        }
        Game.walk(GameState.posX < e.x ? -4 : -3, 10);
    }

    /** Presses a key and reports whether the player's action became {@code action} once the loop took it. */
    static boolean pressAndSee(int keyCode, int action) {
        Game.press(keyCode);
        boolean seen = GameState.actionType == action;
        Game.canvas.keyReleased(keyCode);
        Game.sleep(100);
        return seen;
    }

    /** Waits for the end of what the keys set off (an attack or a refusal): it empties the key queue. */
    static void actionEnd() {
        Game.until("the key queue emptied", () -> GameState.actionCodes[0] == -1);
    }

    /**
     * Facing right, with the key queue emptied by an attack's end: left twice (back, then forward as he has turned:
     * codes 4 and 6) is the dash (action 4), which runs on until another key.
     */
    @Test
    public void a_directionRecipeDashes() {
        Game.walkTo(8, 8);
        Game.walk(-4, 100);
        Game.key(-5);
        actionEnd();
        Game.key(-3);
        assertTrue(pressAndSee(-3, 4));
        Game.key(-1);
        assertEquals(177, GameState.currentMap);
    }

    /** Back on the field if a blow pushed the player out of it (to the training ground or the town). */
    static void backOnTheField() {
        if (GameState.currentMap == 0) {
            toTheTrainingGround();
        }
        if (GameState.currentMap == 177) {
            toTheField();
        }
        Game.waitState(10, 2000);
    }

    /** A monster's last blow as BattleSystem deals it: hp down to 0, then the knock-down (action 3). */
    static void struckDown() {
        backOnTheField();
        game.skillAnimation.restore(0, -GameState.hp);
        game.skillAnimation.setMode(3);
    }

    /** Waits for the game-over screen, opens its menu with a key once it has faded in, and moves to choice. */
    static void gameOverMenu(int choice) {
        Game.waitState(14, 5000);
        Game.keyUntil("the game-over menu", -5, () -> GameState.endState == 2);
        while (GameState.menuSel != choice) {
            Game.key(-2);
        }
    }

    /** Fire at the monsters until one dies: it loses hp, and its death gives experience. */
    @Test
    public void b_attacksKillAMonsterForExperience() {
        toTheField();
        long exp = GameState.exp;
        boolean hurt = false;
        for (int i = 0; i < 300 && GameState.exp == exp; i++) {
            backOnTheField();
            Enemy e = nearest();
            if (e == null) {
                Game.sleep(300);
                continue;
            }
            approach(e);
            int hp = e.hp;
            Game.key(-5);
            actionEnd();
            hurt |= e.hp < hp;
        }
        assertTrue(hurt);
        assertTrue(GameState.exp > exp);
    }

    /** Enough experience raises the level and grants stat points. */
    @Test
    public void c_levelUpGrantsStatPoints() {
        int level = GameState.level;
        int points = GameState.statPoints;
        game.skillAnimation.gainExp((int) GameState.expNeeded);
        assertEquals(level + 1, GameState.level);
        assertTrue(GameState.statPoints > points);
    }

    /**
     * A potion set on hotbar slot 1 in the inventory (as the menu does it) is drunk with key 3 in the fight: hp
     * rises, one potion fewer.
     */
    @Test
    public void d_hotbarKeyDrinksAPotion() {
        backOnTheField();
        int potion = Game.bag(2, 0);
        Game.keyUntil("the menu", -6, () -> GameState.screenMode == 4);
        while (GameState.menuState != 2) {
            Game.key(-4);
        }
        Game.key(-5);
        for (int i = 0; i < potion; i++) {
            Game.key(-4);
        }
        Game.keys(-5, -2, -5, -4, -5, -7);
        assertEquals(potion, GameState.quickSlotIds[1]);
        for (int i = 0; i < 6 && GameState.screenMode == 4; i++) {
            Game.key(-7);
        }
        backOnTheField();
        game.skillAnimation.restore(0, 10 - GameState.hp);
        Game.sleep(100);
        int count = GameState.bag[potion].amount;
        Game.key(51);
        // the potion gives 50 (regeneration may add a little, a monster take some)
        assertTrue(GameState.hp >= 40);
        assertEquals(count - 1, GameState.bag[potion].amount);
    }

    /** At 0 hp the player falls, and the game-over menu revives him in the last town for a quarter of a level's experience. */
    @Test
    public void e_gameOverRevivesInTheTown() {
        game.skillAnimation.gainExp((int) GameState.expNeeded / 2);
        long exp = GameState.exp;
        struckDown();
        gameOverMenu(0);
        Game.key(-5);
        Game.waitState(17, 3000);
        assertEquals(0, GameState.currentMap);
        assertEquals(exp - GameState.expNeeded / 4, GameState.exp);
        assertEquals(GameState.maxHp, GameState.hp);
    }

    /** The game-over menu's second choice leads to the title menu. */
    @Test
    public void f_gameOverToTheTitle() {
        toTheTrainingGround();
        toTheField();
        struckDown();
        gameOverMenu(1);
        Game.key(-5);
        Game.waitState(3, 3000);
    }

    /** Opens the in-game menu, retrying while a blow takes the key (hp kept up meanwhile), and enters the stat tab. */
    static void statTab() {
        Game.keyUntil("the menu", -6, () -> {
            game.skillAnimation.restore(0, GameState.maxHp);
            return GameState.screenMode == 4;
        });
        while (GameState.menuState != 0) {
            Game.key(-4);
        }
        Game.key(-5);
    }

    /** Back on the field of map 1 wherever a blow pushed the player: west from the next field (9), or as backOnTheField. */
    static void onMapOne() {
        if (GameState.currentMap == 9) {
            Game.walkToMap(-3, 1);
        }
        backOnTheField();
    }

    /** Whether the monster stands where it strikes the player from, and he can strike it. */
    static boolean inReach(Enemy e) {
        return e != null && Math.abs(e.x - GameState.posX) <= 36 && Math.abs(e.y - GameState.posY) <= 8;
    }

    /**
     * Steps toward the monster until it is in reach, a frame's step at a time with the walk's rest between (two quick
     * presses dash or dodge). Where a wall stops a step up or down, the next step goes along the row.
     */
    static void stepTo(Enemy e) {
        boolean blocked = false;
        for (int i = 0; i < 40 && e != null && e.kind != -1 && !inReach(e) && GameState.screenMode == 10; i++) {
            int y = GameState.posY;
            boolean upDown = !blocked && Math.abs(e.y - y) > 8;
            Game.walk(upDown ? (e.y < y ? -1 : -2) : (e.x < GameState.posX ? -3 : -4), 20);
            blocked = upDown && GameState.posY == y;
        }
    }

    /**
     * The next monster blow on the player as BattleSystem deals it, the monsters' roll pinned to 20 and no crit. The
     * player stands: a monster near walks up to him and strikes; with none near he steps toward the nearest.
     */
    static int struck() {
        for (int i = 0; i < 20; i++) {
            onMapOne();
            for (int k = 0; k < GameState.enemyCount; k++) {
                GameState.enemies[k].minHit = 19;
                GameState.enemies[k].maxHit = 20;
                GameState.enemies[k].hitRate = 0;
            }
            game.skillAnimation.restore(0, GameState.maxHp);
            int hp = GameState.hp;
            for (int t = 0; t < 100 && GameState.hp >= hp; t++) {
                Game.sleep(50);
            }
            if (GameState.hp < hp) {
                Game.sleep(200);
                return GameState.dmg;
            }
            stepTo(nearest());
        }
        throw new AssertionError("no monster blow");
    }

    /**
     * The player's next blow on a monster as BattleSystem deals it, his attack roll pinned to attack + 1 and no crit: he
     * waits for a monster to walk up (or steps toward the nearest), turns to it and fires.
     */
    static int blow() {
        for (int i = 0; i < 40; i++) {
            onMapOne();
            for (int t = 0; t < 100 && !inReach(nearest()); t++) {
                Game.sleep(50);
            }
            Enemy e = nearest();
            stepTo(e);
            if (!inReach(e)) {
                continue;
            }
            Game.key(GameState.posX < e.x ? -4 : -3);
            GameState.defense = GameState.attack + 1;
            GameState.accuracy = 0;
            int hp = e.hp;
            Game.key(-5);
            for (int t = 0; t < 20 && e.hp == hp; t++) {
                Game.sleep(50);
            }
            if (e.hp < hp) {
                Game.sleep(200);
                return e.damage;
            }
        }
        throw new AssertionError("no blow landed");
    }

    /**
     * A step, whose code stays in the key queue, a pause, then up twice in quick succession on the field: the dodge
     * (action 5). A blow or an action's end empties the queue by itself, so only a step whose code is still there counts.
     */
    @Test
    public void e1_upUpDodges() {
        boolean dodged = false;
        for (int i = 0; i < 20 && !dodged; i++) {
            onMapOne();
            Game.key(-4);
            Game.sleep(300);
            if (GameState.actionCodes[0] == -1) {
                continue;
            }
            Game.press(-1);
            Game.canvas.keyReleased(-1);
            dodged = pressAndSee(-1, 5);
        }
        onMapOne();
        assertTrue(dodged);
    }

    /**
     * Two level-ups' points put into vitality on the stat panel (its fourth row) raise 防御, which BattleSystem takes
     * off every monster blow.
     */
    @Test
    public void e2_vitalityPointsMakeTheMonstersBlowsSmaller() {
        game.skillAnimation.gainExp((int) GameState.expNeeded);
        game.skillAnimation.gainExp((int) GameState.expNeeded);
        int before = struck();
        int speed = GameState.speed;
        statTab();
        while (GameState.cursor != 3) {
            Game.key(-2);
        }
        for (int i = 0; i < 40 && GameState.statPoints > 0; i++) {
            Game.key(-5);
        }
        Game.keys(-7, -5);
        for (int i = 0; i < 6 && GameState.screenMode == 4; i++) {
            Game.key(-7);
        }
        assertTrue(GameState.speed >= speed + 3);
        int after = struck();
        assertTrue(before + " then " + after, after < before);
    }

    /**
     * The attack potion (item 19, as the item shop sells it) raises the player's blows while its timer runs.
     */
    @Test
    public void e3_attackPotionMakesThePlayersBlowsLarger() {
        int plain = blow();
        game.queue.enqueue(2, 19, 0, 0, 1);
        new ItemUseHandler(game).useItem(Game.bag(2, 19));
        int buffed = blow();
        assertTrue(GameState.attackBuffTimer > 0);
        game.skillAnimation.recalcStats();
        onMapOne();
        assertTrue(plain + " then " + buffed, buffed > plain);
    }
}
