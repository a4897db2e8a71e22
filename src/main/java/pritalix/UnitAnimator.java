package pritalix;

/**
 * The enemies and scripted units of the current map (GameContext.units). They live in the slots of
 * GameState.enemies: kind -1 marks a free slot, and enemyCount is one past the highest slot in
 * use. x and y are the screen position of a unit's feet; like every map object they move with the
 * scroll. direction 0 faces right and 1 faces left. The player stands at posX, posY.
 * States: 0 stands, 1 walks toward the player, 2 is hurt, 3 is knocked down, 5 attacks and 6
 * blocks; a scene may set any other state or pose for its own drawing.
 * On a field map (state 10) fight() drives the units and opens their attack boxes
 * (objectStateGrid), and BattleSystem.runBattleRound resolves the hits both ways. The hits it
 * lands come back through applyDamage and setState.
 */
public class UnitAnimator extends ActionContext {
    /** Size of one frame in an enemy image: four frames a row, one row per pose. */
    public int frameWidth = 48;
    public int frameHeight = 48;
    /** Pixels a walking unit moves per frame. */
    public int walkSpeed = 4;
    /** True between beginUpdate and endUpdate: a scene is rewriting the units itself. */
    public boolean holding;

    /**
     * Field play starts (state 10): BattleSystem's per-unit timers and attack boxes are cleared,
     * the battle round is switched on and every unit stands.
     */
    public void init() {
        game.battleSystem.resetBattleState();
        GameState.battleActive = 1;
        for (int i = 0; i < GameState.enemyCount; i++) {
            if (GameState.enemies[i].kind != -1) {
                setState(i, 0);
            }
        }
    }

    /**
     * Empties every slot. The units belong to the map or scene being left, so this runs before a
     * new map or a new group is spawned.
     */
    public void reset() {
        for (int i = 0; i < GameState.enemies.length; i++) {
            GameState.enemies[i] = new Enemy();
            GameState.enemies[i].kind = -1;
            GameState.blinkStates[i] = 0;
            for (int n = 0; n < 5; n++) {
                GameState.slotUsed[i][n] = false;
                GameState.objectStateGrid[i][n].active = false;
            }
        }
        GameState.enemyCount = 0;
    }

    public void clear() {
        reset();
    }

    /** The units are cleared before the player is sent back to a village. */
    public void closeAll() {
        reset();
    }

    /**
     * Every unit stands still: walking and attacks stop, highlights end, and the battle round is
     * switched off until init runs again.
     */
    public void refresh() {
        GameState.battleActive = 0;
        for (int i = 0; i < GameState.enemyCount; i++) {
            GameState.blinkStates[i] = 0;
            if (GameState.enemies[i].kind != -1) {
                GameState.enemies[i].walking = 0;
                GameState.objectStateGrid[i][0].active = false;
                setState(i, 0);
            }
        }
    }

    public void endHighlight() {
        refresh();
    }

    /**
     * Places unit slot as a fresh unit of kind at level. zone 1, 2 and 3 put it on a random
     * walkable tile in the left, middle or right third of the map (MapScreen.probeTile 2..4);
     * zone 0 leaves x and y to the caller, who sets them next. Its stats grow with the level.
     */
    public void spawn(int slot, int kind, int level, int zone) {
        Enemy e = GameState.enemies[slot];
        e.kind = kind;
        e.variant = zone;
        e.level = level;
        e.maxHp = 30 + level * 12;
        e.hp = e.maxHp;
        e.agility = level;
        e.defense = level / 2;
        e.minHit = 3 + level;
        e.maxHit = 6 + level * 2;
        e.hitRate = 5;
        e.range = 1;
        e.flags = 0;
        e.palette = 0;
        e.direction = 1;
        e.walking = 0;
        e.pose = 0;
        e.frame = 0;
        e.state = 0;
        e.timer = 0;
        if (zone > 0) {
            // At most 50 tries; a map without a walkable tile in that third keeps the last one.
            for (int t = 0; t < 50; t++) {
                e.x = GameState.scrollX + game.random.nextBounded(GameState.mapCols * 16 - 1);
                e.y = GameState.scrollY + game.random.nextBounded(GameState.mapRows * 16 - 1);
                if (game.map.probeTile(zone + 1, e.x, e.y) == 1) {
                    break;
                }
            }
            if (e.x > GameState.posX) {
                e.direction = 1;
            } else {
                e.direction = 0;
            }
        }
        // The body is the one hit box BattleSystem tests the player's moves against: 32 wide,
        // 8 + 80 / 10 = 16 deep.
        GameState.slotIndex[slot] = 0;
        GameState.slotUsed[slot][0] = true;
        GameState.unitSlots[slot][0] = 32;
        GameState.heights[slot][0] = 80;
        GameState.objectStateGrid[slot][0].active = false;
        GameState.stunTimers[slot] = 0;
        GameState.hitTimers[slot] = 0;
        GameState.evadeTimers[slot] = 0;
        GameState.statusTimers[slot] = 0;
        GameState.actionDelays[slot] = 0;
        GameState.blinkStates[slot] = 0;
        if (slot >= GameState.enemyCount) {
            GameState.enemyCount = slot + 1;
        }
    }

    /** Shows unit slot in pose anim (a row of its image), from the row's first frame. */
    public void setAnim(int slot, int anim) {
        GameState.enemies[slot].pose = anim;
        GameState.enemies[slot].frame = 0;
    }

    /** The draw mode ImageEffects is given for unit slot (13, 14 or 15 where scenes set it). */
    public void setPalette(int slot, int palette) {
        GameState.enemies[slot].palette = palette;
    }

    /**
     * beginUpdate and endUpdate bracket a pass in which a scene rewrites the units itself: in
     * between they neither move nor recover, and afterwards each shows the pose of its state from
     * the first frame.
     */
    public void beginUpdate() {
        this.holding = true;
    }

    public void endUpdate() {
        this.holding = false;
        for (int i = 0; i < GameState.enemyCount; i++) {
            if (GameState.enemies[i].kind != -1) {
                setAnim(i, GameState.enemies[i].state);
            }
        }
    }

    /** A walking unit moves walkSpeed pixels a frame the way it faces, on or off the map. */
    public void setWalking(int slot, int walking) {
        GameState.enemies[slot].walking = walking;
    }

    /** Puts unit slot in state and shows the pose of the same number. */
    public void setState(int slot, int state) {
        GameState.enemies[slot].state = state;
        GameState.enemies[slot].pose = state;
        GameState.enemies[slot].timer = 0;
    }

    public boolean hasFlag(int slot, int flag) {
        return (GameState.enemies[slot].flags >> flag & 1) != 0;
    }

    /**
     * Adds amount (negative for damage) to the unit's hp and shows it in the HUD's target panel.
     * A unit brought to 0 dies: it drops gold, gives the player experience and frees its slot.
     */
    public void applyDamage(int slot, int amount) {
        Enemy e = GameState.enemies[slot];
        e.hp += amount;
        if (e.hp > e.maxHp) {
            e.hp = e.maxHp;
        }
        GameState.targetIndex = slot;
        GameState.targetTimer = 60;
        if (e.hp <= 0) {
            e.hp = 0;
            game.hud.spawnFloatingIcon(slot, 0, 0, e.level, 0, e.level * 5 + game.random.nextBounded(e.level * 5));
            game.skillAnimation.gainExp(e.level * 3);
            GameState.lastKillLevel = e.level;
            GameState.lastKillGroup = e.variant;
            GameState.lastKillKind = e.kind;
            GameState.huntBannerTimer = 30;
            GameState.targetTimer = 0;
            GameState.slotUsed[slot][0] = false;
            GameState.objectStateGrid[slot][0].active = false;
            e.kind = -1;
            // A fight that a script line started ends with its last unit: the story goes on from
            // that line.
            for (int i = 0; i < GameState.enemyCount; i++) {
                if (GameState.enemies[i].kind != -1) {
                    return;
                }
            }
            if (GameState.sceneActive == 1 && GameState.screenMode == 10) {
                game.screen.setState(6);
                GameState.scriptLine++;
                game.story.startLine();
            }
        }
    }

    /**
     * Runs every frame of the field and story states: timers run down, walking units move, and
     * hurt, knocked-down and blocking units recover.
     */
    public void update() {
        if (this.holding) {
            return;
        }
        for (int i = 0; i < GameState.enemyCount; i++) {
            Enemy e = GameState.enemies[i];
            if (e.kind == -1) {
                continue;
            }
            e.frame++;
            e.timer++;
            if (GameState.stunTimers[i] > 0) {
                GameState.stunTimers[i]--;
            }
            if (GameState.hitTimers[i] > 0) {
                GameState.hitTimers[i]--;
            }
            if (GameState.evadeTimers[i] > 0) {
                GameState.evadeTimers[i]--;
            }
            if (GameState.statusTimers[i] > 0) {
                GameState.statusTimers[i]--;
            }
            if (e.walking == 1) {
                if (e.direction == 1) {
                    e.x -= walkSpeed;
                } else {
                    e.x += walkSpeed;
                }
            }
            if (e.state == 2) {
                // A hurt unit recovers after the delay BattleSystem gave the hit, 8 frames at least.
                if (e.timer >= 8 && e.timer >= GameState.actionDelays[i]) {
                    setState(i, 0);
                }
            } else if (e.state == 3) {
                // Knocked down: thrown 3 pixels a frame away from the way it faces for 6 frames,
                // then it lies until 20 frames plus the hit's delay have passed.
                if (e.timer <= 6) {
                    if (e.direction == 1) {
                        e.x += 3;
                    } else {
                        e.x -= 3;
                    }
                } else if (e.timer >= 20 + GameState.actionDelays[i]) {
                    setState(i, 0);
                }
            } else if (e.state == 6) {
                if (GameState.hitTimers[i] <= 0) {
                    setState(i, 0);
                }
            }
        }
    }

    /**
     * Runs every frame of field play (state 10): each standing unit that sees the player walks
     * toward him over walkable tiles and strikes when he is in reach, then BattleSystem resolves
     * the round.
     */
    public void fight() {
        for (int i = 0; i < GameState.enemyCount && !this.holding; i++) {
            Enemy e = GameState.enemies[i];
            if (e.kind == -1) {
                continue;
            }
            int dx = GameState.posX - e.x;
            int dy = GameState.posY - e.y;
            GameState.objectStateGrid[i][0].active = false;
            if (e.state == 0 || e.state == 1) {
                if (dx < 0) {
                    e.direction = 1;
                } else {
                    e.direction = 0;
                }
                if (Math.abs(dx) <= 36 && Math.abs(dy) <= 8) {
                    // In reach: it strikes, but never twice within 20 frames of standing.
                    if (e.state == 1 || e.timer >= 20) {
                        setState(i, 5);
                    }
                } else if (Math.abs(dx) < 160 && Math.abs(dy) < 120) {
                    if (e.state != 1) {
                        setState(i, 1);
                    }
                    int nx = e.x;
                    int ny = e.y;
                    if (dx > 28) {
                        nx += 2;
                    } else if (dx < -28) {
                        nx -= 2;
                    }
                    if (dy > 0) {
                        ny++;
                    } else if (dy < 0) {
                        ny--;
                    }
                    if (game.map.probeTile(1, nx, ny) == 1) {
                        e.x = nx;
                        e.y = ny;
                    }
                } else if (e.state != 0) {
                    setState(i, 0);
                }
            } else if (e.state == 5) {
                // The blow lands on the attack's seventh frame: for that one frame a 40 x 16 box
                // in front of the unit is open. BattleSystem reads a box as hp, maxHp = centre and
                // x, y = width, height.
                GameState.objectStateGrid[i][0].active = e.timer == 6;
                if (e.timer == 6) {
                    if (e.direction == 1) {
                        GameState.objectStateGrid[i][0].hp = e.x - 24;
                    } else {
                        GameState.objectStateGrid[i][0].hp = e.x + 24;
                    }
                    GameState.objectStateGrid[i][0].maxHp = e.y;
                    GameState.objectStateGrid[i][0].x = 40;
                    GameState.objectStateGrid[i][0].y = 16;
                }
                if (e.timer >= 16) {
                    setState(i, 0);
                }
            }
        }
    }

    /**
     * Draws unit i with its feet at x, y: frame (frame / 4) % 4 of the row of its pose, mirrored
     * when it faces left, in its draw mode. A hurt unit flickers, and a highlighted one
     * (blinkStates 2) is hidden on those frames.
     */
    public void updateEnemy(int i) {
        Enemy e = GameState.enemies[i];
        if (GameState.blinkStates[i] == 2 || GameState.hitTimers[i] % 2 == 1 || e.state == 2 && e.timer % 2 == 1) {
            return;
        }
        if (GameState.enemyImages[e.kind] == null) {
            GameState.enemyImages[e.kind] = game.effects.getCutImage("monster/m" + e.kind);
        }
        game.effects.drawAnchoredImage(e.x, e.y, frameWidth, frameHeight, GameState.enemyImages[e.kind], e.frame / 4 % 4 * frameWidth, e.pose * frameHeight, e.direction, 2, 0, e.palette);
    }
}
