/*
 * Resolves one round of combat between the player and units near the screen, reading and writing
 * shared static fields of GameState rather than passing values between methods. runBattleRound
 * first tests up to ten player move boxes against each eligible unit's hit box, rolling hit, crit
 * and damage and applying the result through game.units. It then tests each attacking unit's five
 * attack boxes against the player box and applies the result through game.skillAnimation.
 * getActionDelay and rollDamage supply per-frame delays and base damage to that flow, and
 * resetBattleState clears the timers it relies on. The remaining methods measure text against
 * glyph metrics, running the ScreenConfig defaults first when GameState is not yet initialized.
 */
package pritalix;

import javax.microedition.lcdui.Font;

/**
 * Everything it reads or writes lives in static GameState fields, so the order of calls matters;
 * the game reference used for random draws, sounds and unit updates is inherited through
 * ActionContext.
 */
public class BattleSystem extends ActionContext {

    Font battleFont;

    /**
     * Clears the per-unit timers and flags for indices below enemyCount and deactivates all five
     * attack boxes of each such unit, then zeroes the battle-wide timers and counters. Units at or
     * beyond enemyCount keep their values, and fields such as lastHitTurn, targetOf, anyHit,
     * hitStreak and maxDamage are not touched here, so they carry into the next round.
     */
    public void resetBattleState() {
        for (int i = 0; i < GameState.enemyCount; i++) {
            GameState.stunTimers[i] = 0;
            GameState.hitTimers[i] = 0;
            GameState.statusTimers[i] = 0;
            GameState.evadeTimers[i] = 0;
            GameState.actionDelays[i] = 0;
            GameState.hitFlags[i] = 0;
            // slotIndex 0 makes the move phase test each unit's first hit box again.
            GameState.slotIndex[i] = 0;
            for (int j = 0; j < 5; j++) {
                // The unit phase of runBattleRound skips inactive attack boxes, so no unit can
                // strike until something sets one active again.
                GameState.objectStateGrid[i][j].active = false;
            }
        }
        // dodgeTimer, pauseTimer and counterTimer gate the unit phase of runBattleRound, so
        // zeroing them lets units strike on the next call.
        GameState.dodgeTimer = 0;
        GameState.pauseTimer = 0;
        GameState.cooldown = 0;
        GameState.comboCount = 0;
        GameState.focusTimer = 0;
        GameState.turnIds[0] = 0;
        GameState.turnIds[1] = 0;
        GameState.counterTimer = 0;
        GameState.guardTimer = 0;
        GameState.defendTimer = 0;
        // supportFlag 0 ends the forced unit hits that a failed resist against a state 14 unit
        // turns on.
        GameState.supportFlag = 0;
        // With actionDone false, the end-of-round swing sound stays silent until it is set true
        // again.
        GameState.actionDone = false;
    }

    /**
     * Damage is computed into enemies[j].damage or GameState.dmg through a fixed chain of steps.
     * Reordering the chain changes the results, because each integer division and short cast
     * truncates the value passed to the next step.
     */
    public void runBattleRound() {
        // Only in lowHpBoost 3, with skill 40 learned and hp at or below a third of
        // maxHp. That third uses integer division, so a max of 100 gives 33. Skill level 2,
        // for example, gives 10 + 2*4 = 18 extra to both the hit chance and the crit threshold.
        int bonusHit = 0;
        // These static fields are cleared here and again before the unit phase, so each phase
        // starts from zero rather than from a value left by an earlier round.
        GameState.hitChance = 0;
        GameState.roll = 0;
        // comboDamage totals points per landed hit this round rather than damage dealt: 1 or 2 by
        // lead weapon type, plus 2 when the unit's statusTimers entry is exactly 10.
        GameState.comboDamage = 0;
        if (GameState.lowHpBoost == 3) {
            for (int i = 0; i < GameState.slotCount; i++) {
                if (GameState.learnedSkills[i].skillId == 40
                        && GameState.learnedSkills[i].level > 0
                        && GameState.hp <= GameState.maxHp / 3) {
                    bonusHit = 10 + GameState.learnedSkills[i].level * 4;
                    break;
                }
            }
        }
        // Move boxes are indexed 0 to 9; targetOf uses the same index and slotFree uses it offset
        // by one.
        for (int i = 0; i < 10; i++) {
            if (GameState.actionType != 2 && GameState.actionType != 3) {
                if (GameState.objectStates[i].active) {
                    for (int j = 0; j < GameState.enemyCount; j++) {
                        // A unit is eligible in one of two ways. Either it has a class and is not
                        // in state 2 or 3, or its lastHitTurn is at least 5 and differs from the
                        // current turn id. On top of that it must pass the class 20, 21 and 23
                        // state exclusions, lie within 32 pixels beyond either edge of the screen,
                        // and have unitHp at or below zero with no stun or hit timer running.
                        if (((GameState.enemies[j].kind != -1 && GameState.enemies[j].state != 2 && GameState.enemies[j].state != 3) || GameState.lastHitTurn[j] >= 5
                                && GameState.lastHitTurn[j] != GameState.turnIds[0]) && (GameState.enemies[j].kind != 20 || GameState.enemies[j].state < 9)
                                && (GameState.enemies[j].kind != 21 || GameState.enemies[j].state < 9)
                                && (GameState.enemies[j].kind != 23 || GameState.enemies[j].state != 17 && GameState.enemies[j].state != 11)
                                && GameState.enemies[j].x >= -32 && GameState.enemies[j].x <= GameState.screenWidth + 32
                                && GameState.unitHp[j] <= 0 && GameState.stunTimers[j] <= 0 && GameState.hitTimers[j] <= 0) {
                            // slotIndex chooses which of the unit's hit boxes in unitSlots is
                            // tested against the move.
                            int slot = GameState.slotIndex[j];
                            // Both the slotUsed flag and the overlap test must pass. The last
                            // overlap argument is 8 plus heights / 10 with integer division, so a
                            // height of 45 gives 12.
                            if (GameState.slotUsed[j][slot]
                                    && game.random.overlaps(GameState.objectStates[i].hp, GameState.objectStates[i].maxHp, GameState.objectStates[i].x, GameState.objectStates[i].y,
                                            GameState.enemies[j].x, GameState.enemies[j].y, GameState.unitSlots[j][slot],
                                            8 + GameState.heights[j][slot] / 10)) {
                                // The regular branch takes every action type below 27 except 11,
                                // 18 and 24; those three and every type from 27 up go to the else
                                // branch, which has no hit roll.
                                if (GameState.actionType != 11 && GameState.actionType != 24 && GameState.actionType != 18 && GameState.actionType < 27) {
                                    // State 6 is also the state a block sets below, so moves
                                    // tested after a block skip that unit for as long as it stays
                                    // in state 6.
                                    if (GameState.enemies[j].state == 6) {
                                        continue;
                                    }
                                    // For example, baseAgility 20 against agility 18, evasion
                                    // 10, speedBuff 1, no bonus, defense 5 and hitPenalty 3 gives
                                    // 110 + 12 + 18 - 5 - 3 = 132. Any roll from 1 to 100 then
                                    // hits.
                                    GameState.hitChance = 110 + (GameState.baseAgility - GameState.enemies[j].agility) * 6
                                            + (GameState.evasion + GameState.speedBuff * 8 + bonusHit) - GameState.enemies[j].defense
                                            - GameState.hitPenalty;
                                    GameState.roll = game.random.nextBounded(100);
                                    // A miss happens when the roll exceeds hitChance, or, for
                                    // action types up to 8, when roll + hitPenalty reaches 99. A
                                    // running evadeTimer on the unit cancels the miss. The break
                                    // after a miss stops this move from testing any further units.
                                    if ((GameState.roll > GameState.hitChance
                                            || GameState.roll + GameState.hitPenalty >= 99 && GameState.actionType <= 8) && GameState.evadeTimers[j] == 0) {
                                        // stunTimers 10 keeps this unit out of the eligibility
                                        // test, which needs stunTimers at or below zero, until
                                        // something lowers it.
                                        GameState.stunTimers[j] = 10;
                                        if (GameState.enemies[j].kind != 23) {
                                            // The unit turns to face posX: direction 0
                                            // when left of it, 1 otherwise. Class 23 keeps
                                            // its direction.
                                            if (GameState.enemies[j].x < GameState.posX) {
                                                GameState.enemies[j].direction = 0;
                                            } else {
                                                GameState.enemies[j].direction = 1;
                                            }
                                        }
                                        GameState.enemies[j].hits = 0;
                                        if ((GameState.enemies[j].state == 0 || GameState.enemies[j].state == 1 || GameState.enemies[j].state == 2)
                                                && !game.units.hasFlag(j, 0)) {
                                            // A unit put into state 5 after dodging meets the
                                            // state of 5 or above that the unit phase needs before
                                            // it can strike.
                                            game.units.setState(j, 5);
                                        }
                                        break;
                                    }
                                    // damage is a short, so each (short) cast below keeps only the
                                    // low 16 bits; every later step works on that cast value. crit
                                    // is set true on every landed hit here, whether or not the
                                    // crit draw below succeeds.
                                    GameState.enemies[j].damage = 0;
                                    GameState.enemies[j].crit = true;
                                    GameState.enemies[j].damage = (short) game.actionSelector.computeDamage(GameState.playerId);
                                    // advanceProgress(0, j) runs once per landed hit, before the
                                    // buffs and the block check, so a hit that is then blocked has
                                    // still been counted.
                                    game.battle.advanceProgress(0, j);
                                    // attackBuff 3, 2 and 1 add 70%, 50% and 30%. Base 100 becomes
                                    // 170, 150 or 130.
                                    if (GameState.attackBuff == 3) {
                                        GameState.enemies[j].damage = (short) (GameState.enemies[j].damage + GameState.enemies[j].damage * 7 / 10);
                                    } else if (GameState.attackBuff == 2) {
                                        GameState.enemies[j].damage = (short) (GameState.enemies[j].damage + GameState.enemies[j].damage * 5 / 10);
                                    } else if (GameState.attackBuff == 1) {
                                        GameState.enemies[j].damage = (short) (GameState.enemies[j].damage + GameState.enemies[j].damage * 3 / 10);
                                    }
                                    // The crit draw range widens with defense, so defense 50 draws
                                    // from 1 to 150. That lowers the crit rate for the same
                                    // accuracy + bonusHit.
                                    int soul = game.random.nextBounded(100 + GameState.enemies[j].defense);
                                    if (soul < GameState.accuracy + bonusHit) {
                                        // The crit multiplier follows the lead slot's weaponType
                                        // in slotData: type 3 doubles, any other type adds half,
                                        // so 40 becomes 80 or 60.
                                        if (GameState.slotData[GameState.equippedIds[0]].weaponType == 3) {
                                            GameState.enemies[j].damage = (short) (GameState.enemies[j].damage * 2);
                                        } else if (GameState.slotData[GameState.equippedIds[0]].weaponType == 2) {
                                            GameState.enemies[j].damage = (short) (GameState.enemies[j].damage + GameState.enemies[j].damage * 5 / 10);
                                        } else {
                                            GameState.enemies[j].damage = (short) (GameState.enemies[j].damage + GameState.enemies[j].damage * 5 / 10);
                                        }
                                        // statusTimers gets the action delay plus 4; with action
                                        // type 10 at frame 2 the delay is 8 - 2 = 6, making it 10,
                                        // the exact value that later earns the extra combo points.
                                        GameState.statusTimers[j] = getActionDelay() + 4;
                                    }
                                    // Toughness is taken off after the crit, so a crit doubles the
                                    // damage before the reduction: 40 doubled to 80 minus
                                    // toughness 15 leaves 65.
                                    GameState.enemies[j].damage -= GameState.enemies[j].toughness;
                                    // A unit with flag 3 blocks unless its evadeTimer is running.
                                    // Damage is dropped, the unit enters state 6 with a 12 tick
                                    // hit timer, and continue skips the rest of the hit handling,
                                    // so no combo points, streak, anyHit or lastHitTurn are
                                    // recorded for it.
                                    if (game.units.hasFlag(j, 3) && GameState.evadeTimers[j] == 0) {
                                        GameState.enemies[j].damage = 0;
                                        GameState.hitTimers[j] = 12;
                                        game.units.setState(j, 6);
                                        game.soundPlayer.playEffect("/res/es/hit1.wav", 2);
                                        continue;
                                    } else {
                                        // For these action types, and for 16, 13 and 20 only from
                                        // the given frame on, the first learned skill 17 entry may
                                        // start an evadeTimer on the unit. Level 3 succeeds when
                                        // the draw from nextBounded(100) is below 24 and then sets
                                        // 25 + 24 = 49 ticks. A running evadeTimer cancels later
                                        // misses and blocks on this unit.
                                        if (GameState.actionType == 8 || GameState.actionType == 10 || GameState.actionType == 15 || GameState.actionType == 19
                                                || GameState.actionType == 16 && GameState.frame >= 17
                                                || GameState.actionType == 13 && GameState.frame >= 9
                                                || GameState.actionType == 20 && GameState.frame >= 30 || GameState.actionType == 17) {
                                            for (int m = 0; m < GameState.slotCount; m++) {
                                                if (GameState.learnedSkills[m].skillId == 17 && GameState.learnedSkills[m].level > 0) {
                                                    int evade = game.random.nextBounded(100);
                                                    if (evade < GameState.learnedSkills[m].level * 8) {
                                                        GameState.evadeTimers[j] = 25 + GameState.learnedSkills[m].level * 8;
                                                    }
                                                    break;
                                                }
                                            }
                                        }
                                        // The lead weapon is read here from bag through
                                        // equippedEntries[0], not from slotData, and scales damage
                                        // against the unit's weight for its kind and level. Type 0
                                        // takes 90% from weights 1 to 3, 80% above 3, and leaves
                                        // weight 0 unchanged.
                                        if (GameState.bag[GameState.equippedEntries[0]].weaponType == 0) {
                                            if (GameState.enemyTypes[GameState.enemies[j].kind].weights[GameState.enemies[j].level] >= 1
                                                    && GameState.enemyTypes[GameState.enemies[j].kind].weights[GameState.enemies[j].level] <= 3) {
                                                GameState.enemies[j].damage = (short) (GameState.enemies[j].damage * 9 / 10);
                                            } else if (GameState.enemyTypes[GameState.enemies[j].kind].weights[GameState.enemies[j].level] > 3) {
                                                GameState.enemies[j].damage = (short) (GameState.enemies[j].damage * 4 / 5);
                                            } else {
                                                GameState.enemies[j].damage = GameState.enemies[j].damage;
                                            }
                                        } else if (GameState.bag[GameState.equippedEntries[0]].weaponType == 1) {
                                            // Types 1, 2 and 3 form a cycle over weights 1 to 3:
                                            // type 1 halves weight 3 and doubles weight 2, type 2
                                            // halves 1 and doubles 3, type 3 halves 2 and doubles
                                            // 1. Each takes 90% above weight 3 and leaves the
                                            // remaining weight, and weight 0, unchanged.
                                            if (GameState.enemyTypes[GameState.enemies[j].kind].weights[GameState.enemies[j].level] == 3) {
                                                GameState.enemies[j].damage = (short) (GameState.enemies[j].damage / 2);
                                            } else if (GameState.enemyTypes[GameState.enemies[j].kind].weights[GameState.enemies[j].level] > 3) {
                                                GameState.enemies[j].damage = (short) (GameState.enemies[j].damage * 9 / 10);
                                            } else if (GameState.enemyTypes[GameState.enemies[j].kind].weights[GameState.enemies[j].level] == 2) {
                                                GameState.enemies[j].damage = (short) (GameState.enemies[j].damage * 2);
                                            }
                                        } else if (GameState.bag[GameState.equippedEntries[0]].weaponType == 2) {
                                            if (GameState.enemyTypes[GameState.enemies[j].kind].weights[GameState.enemies[j].level] == 1) {
                                                GameState.enemies[j].damage = (short) (GameState.enemies[j].damage / 2);
                                            } else if (GameState.enemyTypes[GameState.enemies[j].kind].weights[GameState.enemies[j].level] > 3) {
                                                GameState.enemies[j].damage = (short) (GameState.enemies[j].damage * 9 / 10);
                                            } else if (GameState.enemyTypes[GameState.enemies[j].kind].weights[GameState.enemies[j].level] == 3) {
                                                GameState.enemies[j].damage = (short) (GameState.enemies[j].damage * 2);
                                            }
                                        } else if (GameState.bag[GameState.equippedEntries[0]].weaponType == 3) {
                                            if (GameState.enemyTypes[GameState.enemies[j].kind].weights[GameState.enemies[j].level] == 2) {
                                                GameState.enemies[j].damage = (short) (GameState.enemies[j].damage / 2);
                                            } else if (GameState.enemyTypes[GameState.enemies[j].kind].weights[GameState.enemies[j].level] > 3) {
                                                GameState.enemies[j].damage = (short) (GameState.enemies[j].damage * 9 / 10);
                                            } else if (GameState.enemyTypes[GameState.enemies[j].kind].weights[GameState.enemies[j].level] == 1) {
                                                GameState.enemies[j].damage = (short) (GameState.enemies[j].damage * 2);
                                            }
                                        } else if (GameState.bag[GameState.equippedEntries[0]].weaponType == 4) {
                                            // Types 4 and 5 mirror each other: damage drops to 70%
                                            // on the weapon's own weight, gains a tenth at weight
                                            // 3 or below and gains three quarters on the other
                                            // type's weight, so 80 becomes 56, 88 or 140.
                                            if (GameState.enemyTypes[GameState.enemies[j].kind].weights[GameState.enemies[j].level] == 4) {
                                                GameState.enemies[j].damage = (short) (GameState.enemies[j].damage * 7 / 10);
                                            } else if (GameState.enemyTypes[GameState.enemies[j].kind].weights[GameState.enemies[j].level] <= 3) {
                                                GameState.enemies[j].damage = (short) (GameState.enemies[j].damage + GameState.enemies[j].damage / 10);
                                            } else if (GameState.enemyTypes[GameState.enemies[j].kind].weights[GameState.enemies[j].level] == 5) {
                                                GameState.enemies[j].damage = (short) (GameState.enemies[j].damage + GameState.enemies[j].damage * 3 / 4);
                                            }
                                        } else if (GameState.bag[GameState.equippedEntries[0]].weaponType == 5) {
                                            if (GameState.enemyTypes[GameState.enemies[j].kind].weights[GameState.enemies[j].level] == 5) {
                                                GameState.enemies[j].damage = (short) (GameState.enemies[j].damage * 7 / 10);
                                            } else if (GameState.enemyTypes[GameState.enemies[j].kind].weights[GameState.enemies[j].level] <= 3) {
                                                GameState.enemies[j].damage = (short) (GameState.enemies[j].damage + GameState.enemies[j].damage / 10);
                                            } else if (GameState.enemyTypes[GameState.enemies[j].kind].weights[GameState.enemies[j].level] == 4) {
                                                GameState.enemies[j].damage = (short) (GameState.enemies[j].damage + GameState.enemies[j].damage * 3 / 4);
                                            }
                                        }
                                    }
                                } else {
                                    // Action type 11 only affects the unit recorded in targetOf
                                    // for this move; the other types on this branch hit every
                                    // overlapping unit.
                                    if (GameState.actionType == 11 && GameState.targetOf[i] != j) {
                                        continue;
                                    }
                                    // No hit roll, state 6 check, crit draw or block applies on
                                    // this branch, and computeDamage is given attackerId here
                                    // instead of playerId.
                                    GameState.enemies[j].damage = 0;
                                    GameState.enemies[j].crit = true;
                                    // Counter damage starts from counterBase. defenseBuff adds the
                                    // same 70%, 50% or 30% steps as attackBuff, and armor is
                                    // subtracted in place of toughness.
                                    GameState.enemies[j].damage = (short) game.actionSelector.computeDamage(GameState.attackerId);
                                    if (GameState.defenseBuff == 3) {
                                        GameState.enemies[j].damage = (short) (GameState.enemies[j].damage + GameState.enemies[j].damage * 7 / 10);
                                    } else if (GameState.defenseBuff == 2) {
                                        GameState.enemies[j].damage = (short) (GameState.enemies[j].damage + GameState.enemies[j].damage * 5 / 10);
                                    } else if (GameState.defenseBuff == 1) {
                                        GameState.enemies[j].damage = (short) (GameState.enemies[j].damage + GameState.enemies[j].damage * 3 / 10);
                                    }
                                    GameState.enemies[j].damage -= GameState.enemies[j].armor;
                                    // Once type 11 lands on its target, targetOf becomes -1,
                                    // slotFree at i + 1 is set false and stopAttack(i) is called.
                                    // Because -1 never equals a unit index, every later unit fails
                                    // the type 11 target check, so this move lands at most once.
                                    if (GameState.actionType == 11 && GameState.targetOf[i] == j) {
                                        GameState.targetOf[i] = -1;
                                        GameState.slotFree[i + 1] = false;
                                        game.skillAnimation.stopAttack(i);
                                    }
                                }
                                // Only the first skill matching the current action type applies;
                                // empty slots are skipped, as in computeDamage
                                int k = 0;
                                while (k < GameState.slotCount) {
                                    if (GameState.learnedSkills[k].skillId == -1 || GameState.skills[GameState.learnedSkills[k].skillId].skill != GameState.actionType) {
                                        k++;
                                    } else {
                                        // skillEffect 1 to 3 repeat the weapon cycle with a cut to
                                        // 60% instead of halving and +75% instead of doubling:
                                        // effect 1 cuts weight 3 and raises weight 2, effect 2
                                        // cuts 1 and raises 3, effect 3 cuts 2 and raises 1. All
                                        // three take 90% above weight 3.
                                        if (GameState.skills[GameState.learnedSkills[k].skillId].skillEffect != 0) {
                                            if (GameState.skills[GameState.learnedSkills[k].skillId].skillEffect == 1) {
                                                if (GameState.enemyTypes[GameState.enemies[j].kind].weights[GameState.enemies[j].level] == 3) {
                                                    GameState.enemies[j].damage = (short) (GameState.enemies[j].damage * 3 / 5);
                                                } else if (GameState.enemyTypes[GameState.enemies[j].kind].weights[GameState.enemies[j].level] > 3) {
                                                    GameState.enemies[j].damage = (short) (GameState.enemies[j].damage * 9 / 10);
                                                } else if (GameState.enemyTypes[GameState.enemies[j].kind].weights[GameState.enemies[j].level] == 2) {
                                                    GameState.enemies[j].damage = (short) (GameState.enemies[j].damage + GameState.enemies[j].damage * 3 / 4);
                                                }
                                            } else if (GameState.skills[GameState.learnedSkills[k].skillId].skillEffect == 2) {
                                                if (GameState.enemyTypes[GameState.enemies[j].kind].weights[GameState.enemies[j].level] == 1) {
                                                    GameState.enemies[j].damage = (short) (GameState.enemies[j].damage * 3 / 5);
                                                } else if (GameState.enemyTypes[GameState.enemies[j].kind].weights[GameState.enemies[j].level] > 3) {
                                                    GameState.enemies[j].damage = (short) (GameState.enemies[j].damage * 9 / 10);
                                                } else if (GameState.enemyTypes[GameState.enemies[j].kind].weights[GameState.enemies[j].level] == 3) {
                                                    GameState.enemies[j].damage = (short) (GameState.enemies[j].damage + GameState.enemies[j].damage * 3 / 4);
                                                }
                                            } else if (GameState.skills[GameState.learnedSkills[k].skillId].skillEffect == 3) {
                                                if (GameState.enemyTypes[GameState.enemies[j].kind].weights[GameState.enemies[j].level] == 2) {
                                                    GameState.enemies[j].damage = (short) (GameState.enemies[j].damage * 3 / 5);
                                                } else if (GameState.enemyTypes[GameState.enemies[j].kind].weights[GameState.enemies[j].level] > 3) {
                                                    GameState.enemies[j].damage = (short) (GameState.enemies[j].damage * 9 / 10);
                                                } else if (GameState.enemyTypes[GameState.enemies[j].kind].weights[GameState.enemies[j].level] == 1) {
                                                    GameState.enemies[j].damage = (short) (GameState.enemies[j].damage + GameState.enemies[j].damage * 3 / 4);
                                                }
                                            } else if (GameState.skills[GameState.learnedSkills[k].skillId].skillEffect == 4) {
                                                // Effect 4 halves weight 4, doubles weight 5 and
                                                // adds a tenth at weight 3 or below; effect 5 swaps
                                                // the roles of 4 and 5. The second if never changes
                                                // a value the first one halved, since weights 4 and
                                                // 5 are both above 3.
                                                if (GameState.enemyTypes[GameState.enemies[j].kind].weights[GameState.enemies[j].level] == 4) {
                                                    GameState.enemies[j].damage = (short) (GameState.enemies[j].damage / 2);
                                                }
                                                if (GameState.enemyTypes[GameState.enemies[j].kind].weights[GameState.enemies[j].level] <= 3) {
                                                    GameState.enemies[j].damage = (short) (GameState.enemies[j].damage + GameState.enemies[j].damage / 10);
                                                } else if (GameState.enemyTypes[GameState.enemies[j].kind].weights[GameState.enemies[j].level] == 5) {
                                                    GameState.enemies[j].damage = (short) (GameState.enemies[j].damage * 2);
                                                }
                                            } else if (GameState.skills[GameState.learnedSkills[k].skillId].skillEffect == 5) {
                                                if (GameState.enemyTypes[GameState.enemies[j].kind].weights[GameState.enemies[j].level] == 5) {
                                                    GameState.enemies[j].damage = (short) (GameState.enemies[j].damage / 2);
                                                }
                                                if (GameState.enemyTypes[GameState.enemies[j].kind].weights[GameState.enemies[j].level] <= 3) {
                                                    GameState.enemies[j].damage = (short) (GameState.enemies[j].damage + GameState.enemies[j].damage / 10);
                                                } else if (GameState.enemyTypes[GameState.enemies[j].kind].weights[GameState.enemies[j].level] == 4) {
                                                    GameState.enemies[j].damage = (short) (GameState.enemies[j].damage * 2);
                                                }
                                            }
                                        }
                                        // The scan ends at the first matching skill even when its
                                        // effect is 0, so a later entry with the same action type
                                        // is never used.
                                        break;
                                    }
                                }
                                // In lowHpBoost 2 each learned skill 31 entry adds damage times
                                // level / 10 at weight 3 or below, or times level / 4 at weight 4,
                                // with the division done before the multiply. Level 4 therefore
                                // adds nothing at weight 3 and doubles damage at weight 4. The
                                // loop has no break, so every matching entry applies in turn.
                                if (GameState.lowHpBoost == 2) {
                                    for (int q = 0; q < GameState.slotCount; q++) {
                                        if (GameState.learnedSkills[q].skillId == 31 && GameState.learnedSkills[q].level > 0) {
                                            if (GameState.enemyTypes[GameState.enemies[j].kind].weights[GameState.enemies[j].level] <= 3) {
                                                GameState.enemies[j].damage = (short) (GameState.enemies[j].damage
                                                        + GameState.enemies[j].damage * (GameState.learnedSkills[q].level / 10));
                                            } else if (GameState.enemyTypes[GameState.enemies[j].kind].weights[GameState.enemies[j].level] == 4) {
                                                GameState.enemies[j].damage = (short) (GameState.enemies[j].damage
                                                        + GameState.enemies[j].damage * (GameState.learnedSkills[q].level / 4));
                                            }
                                        }
                                    }
                                }
                                // The agility gap scales damage: a lead of 10 or more adds half, a
                                // smaller lead adds damage / 20 per point, a deficit of 15 or more
                                // removes three quarters and a smaller deficit removes damage / 20
                                // per point. Dividing first means damage under 20 is unchanged by
                                // a small gap, while 60 with a 4 point lead gains 3 * 4 = 12.
                                if (GameState.baseAgility > GameState.enemies[j].agility) {
                                    if (GameState.baseAgility >= GameState.enemies[j].agility + 10) {
                                        GameState.enemies[j].damage += GameState.enemies[j].damage / 2;
                                    } else {
                                        GameState.enemies[j].damage += GameState.enemies[j].damage / 20
                                                * (GameState.baseAgility - GameState.enemies[j].agility);
                                    }
                                } else if (GameState.baseAgility < GameState.enemies[j].agility) {
                                    if (GameState.baseAgility + 15 <= GameState.enemies[j].agility) {
                                        GameState.enemies[j].damage -= GameState.enemies[j].damage * 3 / 4;
                                    } else {
                                        GameState.enemies[j].damage -= GameState.enemies[j].damage / 20
                                                * (GameState.enemies[j].agility - GameState.baseAgility);
                                    }
                                }
                                // Damage below baseAgility is replaced by a random value from
                                // baseAgility - 4 to baseAgility + 5. With baseAgility 30 and
                                // computed damage 12, the result lands between 26 and 35.
                                if (GameState.enemies[j].damage < GameState.baseAgility) {
                                    GameState.enemies[j].damage = (short) (GameState.baseAgility - 5 + game.random.nextBounded(10));
                                }
                                // After the replacement above, damage can still be zero or below
                                // only when baseAgility itself is small; this sets it to 1 before
                                // the autoMode bonus.
                                if (GameState.enemies[j].damage <= 0) {
                                    GameState.enemies[j].damage = 1;
                                }
                                // In autoMode 1 the lead id adds a small random extra: 1 to 2 for
                                // id 0, 6 to 10 for id 1, 1 to 15 for id 125.
                                if (GameState.autoMode == 1) {
                                    if (GameState.equippedIds[0] == 0) {
                                        GameState.enemies[j].damage += game.random.nextBounded(2);
                                    } else if (GameState.equippedIds[0] == 1) {
                                        GameState.enemies[j].damage += 5 + game.random.nextBounded(5);
                                    } else if (GameState.equippedIds[0] == 125) {
                                        GameState.enemies[j].damage += game.random.nextBounded(15);
                                    }
                                }
                                // maxDamage keeps the largest single move hit; it is only ever
                                // raised here, and resetBattleState leaves it alone.
                                if (GameState.maxDamage < GameState.enemies[j].damage) {
                                    GameState.maxDamage = GameState.enemies[j].damage;
                                }
                                // applyDamage receives the negated damage, so a hit of 35 is
                                // passed as -35.
                                game.units.applyDamage(j, -GameState.enemies[j].damage);
                                // This condition picks the unit's reaction: state 2 for ordinary
                                // hits, and state 3 for the listed action types and frames or when
                                // the unit's range is 0 or below for any type other than 18, 20,
                                // 24 and 29. Both branches play the same sound, hit5 for a lead
                                // weapon type of 2 or more and hit1 otherwise, and stay silent for
                                // types 11, 18, 25 and 27 upward.
                                if (GameState.actionType != 8 && GameState.actionType != 10 && GameState.actionType != 15
                                        && GameState.actionType != 19 && (GameState.actionType != 16 || GameState.frame < 17)
                                        && (GameState.actionType != 13 || GameState.frame < 9) && GameState.actionType != 17
                                        && (GameState.actionType != 21 || GameState.frame < 9)
                                        && (GameState.actionType != 12 || GameState.frame < 6)
                                        && (GameState.actionType != 22 || GameState.frame < 12) && GameState.actionType != 25
                                        && (GameState.actionType != 26 || GameState.frame <= 8) && GameState.actionType != 27
                                        && GameState.actionType != 31
                                        && (GameState.enemies[j].range > 0 || GameState.actionType == 18
                                                || GameState.actionType == 24
                                                || GameState.actionType == 20 || GameState.actionType == 29)) {
                                    game.units.setState(j, 2);
                                    if (GameState.actionType != 27 && GameState.actionType != 11 && GameState.actionType != 18 && GameState.actionType != 25
                                            && GameState.actionType <= 27) {
                                        if (GameState.slotData[GameState.equippedIds[0]].weaponType >= 2) {
                                            game.soundPlayer.playEffect("/res/es/hit5.wav", 2);
                                        } else {
                                            game.soundPlayer.playEffect("/res/es/hit1.wav", 2);
                                        }
                                    }
                                } else {
                                    game.units.setState(j, 3);
                                    if (GameState.actionType != 27 && GameState.actionType != 11 && GameState.actionType != 18 && GameState.actionType != 25
                                            && GameState.actionType <= 27) {
                                        if (GameState.slotData[GameState.equippedIds[0]].weaponType >= 2) {
                                            game.soundPlayer.playEffect("/res/es/hit5.wav", 2);
                                        } else {
                                            game.soundPlayer.playEffect("/res/es/hit1.wav", 2);
                                        }
                                    }
                                }
                                // hitAnim restarts at 20 on each landed hit and lastHitUnit names
                                // the unit it landed on.
                                GameState.lastHitUnit = j;
                                GameState.hitAnim = 20;
                                // With equippedIds[0] at -1 the hit adds no weapon points to
                                // comboDamage; the statusTimers bonus below still applies.
                                if (GameState.equippedIds[0] != -1) {
                                    if (GameState.slotData[GameState.equippedIds[0]].weaponType >= 2) {
                                        GameState.comboDamage += 2;
                                    } else {
                                        GameState.comboDamage++;
                                    }
                                }
                                // The bonus is tied to the exact value 10, not to any running
                                // status timer, so crits whose delay is not 6 earn nothing extra
                                // here.
                                if (GameState.statusTimers[j] == 10) {
                                    GameState.comboDamage += 2;
                                }
                                // actionDelays[j] takes the delay for the current action type and
                                // frame, computed again here rather than reusing the crit's value.
                                GameState.actionDelays[j] = getActionDelay();
                                // hitFlags is 1 only for action types 18 and 24 and for type 20
                                // during frames 30 to 32, the same type 20 frames for which
                                // getActionDelay returns 15.
                                if (GameState.actionType != 18 && GameState.actionType != 24
                                        && (GameState.actionType != 20 || GameState.frame < 30 || GameState.frame > 32)) {
                                    GameState.hitFlags[j] = 0;
                                } else {
                                    GameState.hitFlags[j] = 1;
                                }
                                // Storing the current turn id also closes the second eligibility
                                // route for this unit, which needs lastHitTurn to differ from
                                // turnIds[0].
                                GameState.lastHitTurn[j] = GameState.turnIds[0];
                                // anyHit and hitStreak are not reset at the start of this method;
                                // anyHit keeps the swing sound below silent and hitStreak is
                                // compared with bestStreak when the player is hit.
                                GameState.anyHit = 1;
                                GameState.hitStreak++;
                            }
                        }
                    }
                }
                // This check sits in the move loop, so it runs for each index from 0 to 9 that is
                // reached, with comboDamage holding the total gathered so far this round.
                if (GameState.comboDamage > 0) {
                    onDamageApplied(GameState.comboDamage);
                    game.actionSelector.advanceLevel(GameState.selectedIndex);
                }
            } else {
                // For action types 2 and 3 the method returns at index 0, before any move is
                // tested, so the swing sound and the whole unit phase are skipped as well.
                return;
            }
        }
        // A finished action that hit nothing plays a swing sound unless its type is listed or
        // there is no lead weapon: two1 for lead weapon type 2, one2 for every other type.
        // actionDone is cleared either way.
        if (GameState.actionDone && GameState.anyHit == 0) {
            if (GameState.actionType != 18 && GameState.actionType != 25 && GameState.actionType != 27
                    && GameState.actionType != 11 && GameState.actionType != 28 && GameState.actionType != 30
                    && GameState.actionType != 29 && GameState.actionType != 32 && GameState.actionType != 31
                    && GameState.equippedIds[0] != -1) {
                if (GameState.slotData[GameState.equippedIds[0]].weaponType == 2) {
                    game.soundPlayer.playEffect("/res/es/two1.wav", 1);
                } else if (GameState.slotData[GameState.equippedIds[0]].weaponType == 3) {
                    game.soundPlayer.playEffect("/res/es/one2.wav", 1);
                } else {
                    game.soundPlayer.playEffect("/res/es/one2.wav", 1);
                }
            }
            GameState.actionDone = false;
        }
        // The unit phase reuses these fields for its own chance and roll, so they are zeroed
        // before it starts.
        GameState.hitChance = 0;
        GameState.roll = 0;
        // Each unit with a kind, in state 5 or above, may strike, but not while dodgeTimer or
        // pauseTimer is running, when battleActive is 0, or while a type 14 counter is running.
        for (int i = 0; i < GameState.enemyCount; i++) {
            if (GameState.enemies[i].kind != -1 && 5 <= GameState.enemies[i].state && GameState.dodgeTimer <= 0
                    && GameState.pauseTimer <= 0 && GameState.battleActive != 0
                    && (GameState.counterTimer <= 0 || GameState.actionType != 14)) {
                // Each unit owns five attack boxes in objectStateGrid, and every active one is
                // tested against the player at posX and posY with playerWidth. The last argument
                // is 8 plus areaPower / 20, so areaPower 100 gives 13.
                for (int n = 0; n < 5; n++) {
                    if (GameState.objectStateGrid[i][n].active && game.random.overlaps(GameState.objectStateGrid[i][n].hp, GameState.objectStateGrid[i][n].maxHp, GameState.objectStateGrid[i][n].x, GameState.objectStateGrid[i][n].y, GameState.posX, GameState.posY, GameState.playerWidth, 8 + GameState.areaPower / 20)) {
                        // States below 14, except for kinds 12, 15 and 25, take the hit roll path;
                        // state 14 and above, and every state of those three kinds, take the power
                        // path in the else branch.
                        if (GameState.enemies[i].state < 14 && GameState.enemies[i].kind != 12 && GameState.enemies[i].kind != 15 && GameState.enemies[i].kind != 25) {
                            // This mirrors the move-phase formula with the roles swapped. The
                            // unit's agility lead and bonusHit raise the chance, and dodgeChance,
                            // speedBuff and bonusHit lower it.
                            GameState.hitChance = 110 + (GameState.enemies[i].agility - GameState.baseAgility) * 6
                                    + GameState.enemies[i].bonusHit + GameState.hitPenalty - (GameState.dodgeChance + GameState.speedBuff * 8 + bonusHit);
                            GameState.roll = game.random.nextBounded(100);
                            // The strike lands when the roll is at most hitChance and roll minus
                            // hitPenalty stays below 99, or regardless of the roll while silence
                            // or supportFlag is non-zero or during action type 14.
                            if ((GameState.roll <= GameState.hitChance && GameState.roll - GameState.hitPenalty < 99 || GameState.silence != 0 || GameState.supportFlag != 0 || GameState.actionType == 14)) {
                                GameState.dmg = 0;
                                // Type 14 turns the strike into a counter only when lastSide
                                // differs from the unit's facing; otherwise advanceProgress is
                                // called with 2. The counter's pauseTimer 12 makes every later
                                // unit in this call fail the outer check, and all units in later
                                // calls, until it is back to 0 or below.
                                if (GameState.actionType == 14 && GameState.lastSide != GameState.enemies[i].direction) {
                                    GameState.counterTimer = 4;
                                    GameState.pauseTimer = 12;
                                    game.battle.advanceProgress(1, i);
                                    game.soundPlayer.playEffect("/res/es/hit1.wav", 2);
                                } else {
                                    game.battle.advanceProgress(2, i);
                                }
                                // Base damage comes from rollDamage over minHit and maxHit; states
                                // 9 to 13 then add a half, three quarters, all of it, five
                                // quarters or one and a half, so a roll of 20 becomes 30, 35, 40,
                                // 45 or 50.
                                GameState.dmg = rollDamage(GameState.enemies[i].minHit, GameState.enemies[i].maxHit);
                                if (GameState.enemies[i].state == 9) {
                                    GameState.dmg += GameState.dmg / 2;
                                } else if (GameState.enemies[i].state == 10) {
                                    GameState.dmg += GameState.dmg * 3 / 4;
                                } else if (GameState.enemies[i].state == 11) {
                                    GameState.dmg += GameState.dmg;
                                } else if (GameState.enemies[i].state == 12) {
                                    GameState.dmg += GameState.dmg * 5 / 4;
                                } else if (GameState.enemies[i].state == 13) {
                                    GameState.dmg += GameState.dmg * 3 / 2;
                                }
                                // Unit crits draw from 100 + dodgeChance. Any positive silence always
                                // crits, and a crit sets focusTimer to 10.
                                int soul = game.random.nextBounded(100 + GameState.dodgeChance);
                                if (soul < GameState.enemies[i].hitRate || GameState.silence > 0) {
                                    GameState.dmg += GameState.dmg / 2;
                                    GameState.focusTimer = 10;
                                }
                                // speed comes off after the crit, so a crit that raises 20 to 30
                                // with speed 8 leaves 22.
                                GameState.dmg -= GameState.speed;
                                // Here skill 31 reduces instead: each entry removes dmg / 20 per
                                // level, so dmg 40 at level 3 loses 6. There is no break, so a
                                // second entry applies again to the reduced value.
                                if (GameState.lowHpBoost == 2) {
                                    for (int q = 0; q < GameState.slotCount; q++) {
                                        if (GameState.learnedSkills[q].skillId == 31 && GameState.learnedSkills[q].level > 0) {
                                            GameState.dmg -= GameState.dmg / 20 * GameState.learnedSkills[q].level;
                                        }
                                    }
                                }
                                // The agility rules are inverted from the move phase: a player
                                // lead of 10 or more halves the damage and a deficit of 15 or more
                                // adds three quarters.
                                if (GameState.baseAgility > GameState.enemies[i].agility) {
                                    if (GameState.baseAgility >= GameState.enemies[i].agility + 10) {
                                        GameState.dmg -= GameState.dmg / 2;
                                    } else {
                                        GameState.dmg -= GameState.dmg / 20 * (GameState.baseAgility - GameState.enemies[i].agility);
                                    }
                                } else if (GameState.baseAgility < GameState.enemies[i].agility) {
                                    if (GameState.baseAgility + 15 <= GameState.enemies[i].agility) {
                                        GameState.dmg += GameState.dmg * 3 / 4;
                                    } else {
                                        GameState.dmg += GameState.dmg / 20 * (GameState.enemies[i].agility - GameState.baseAgility);
                                    }
                                }
                                // A floor of the unit's agility from -4 to +5 applies, as in the
                                // move phase.
                                if (GameState.dmg < GameState.enemies[i].agility) {
                                    GameState.dmg = GameState.enemies[i].agility - 5 + game.random.nextBounded(10);
                                }
                                if (GameState.dmg <= 0) {
                                    GameState.dmg = 1;
                                }
                                // A counter replaces the damage entirely: 1 when equippedIds[2] is
                                // set, otherwise a random value up to the unit's agility.
                                if (GameState.actionType == 14 && GameState.counterTimer > 0) {
                                    if (GameState.equippedIds[2] != -1) {
                                        GameState.dmg = 1;
                                    } else {
                                        GameState.dmg = game.random.nextBounded(GameState.enemies[i].agility);
                                    }
                                }
                                // Only the first skill 26 entry is tried, and only when
                                // equippedIds[2] is set. At level L it has an L*4 percent chance to
                                // cancel the hit. The previous effect image is released before the
                                // guard image is loaded so only one is held.
                                for (int m = 0; m < GameState.slotCount; m++) {
                                    if (GameState.learnedSkills[m].skillId == 26
                                            && GameState.learnedSkills[m].level > 0
                                            && GameState.equippedIds[2] != -1) {
                                        soul = game.random.nextBounded(100);
                                        if (soul < GameState.learnedSkills[m].level * 4) {
                                            GameState.dmg = 0;
                                            GameState.guardTimer = 6;
                                            if (GameState.effectImage != null) {
                                                game.effects.checkImage(GameState.effectImage);
                                            }
                                            GameState.effectImage = game.effects.getCutImage("effect/ef05_defen2");
                                            game.soundPlayer.playEffect("/res/es/hit1.wav", 2);
                                        }
                                        break;
                                    }
                                }
                            } else {
                                // A miss sets dodgeTimer 10 and leaves this attack box active.
                                // continue moves on to the same unit's next box, which is still
                                // tested in this call, while every later unit fails the outer
                                // dodgeTimer check.
                                GameState.dodgeTimer = 10;
                                continue;
                            }
                        } else {
                            // State 14 is resisted, not rolled. A draw below maxPower at or under
                            // luck, plus 5 per point of the player's agility lead, cancels
                            // it. For classes 6 and 25, a resist clears supportFlag and resets the
                            // unit to state 0. A failed resist sets supportFlag, which forces the
                            // next hits at line 401. The target slot stays active in both cases.
                            if (GameState.enemies[i].state == 14) {
                                int bonus = 0;
                                if (GameState.baseAgility > GameState.enemies[i].agility) {
                                    bonus = (GameState.baseAgility - GameState.enemies[i].agility) * 5;
                                }
                                int soul = game.random.nextBounded(GameState.enemies[i].maxPower);
                                if (soul <= GameState.luck + bonus) {
                                    if (GameState.enemies[i].kind == 6 || GameState.enemies[i].kind == 25) {
                                        GameState.supportFlag = 0;
                                        game.units.setState(i, 0);
                                    }
                                    continue;
                                }
                                if (GameState.enemies[i].kind == 6 || GameState.enemies[i].kind == 25) {
                                    GameState.supportFlag = 1;
                                    game.skillAnimation.setMode(0);
                                }
                                continue;
                            }
                            GameState.dmg = 0;
                            // The power path draws base damage from minPower and maxPower. States
                            // 15 and 5 may start a counter under the same type 14 and facing rule
                            // as the hit path, but the damage is not replaced by the counter rule
                            // here.
                            GameState.dmg = rollDamage(GameState.enemies[i].minPower, GameState.enemies[i].maxPower);
                            if ((GameState.enemies[i].state == 15 || GameState.enemies[i].state == 5) && GameState.actionType == 14 && GameState.lastSide != GameState.enemies[i].direction) {
                                GameState.counterTimer = 4;
                                GameState.pauseTimer = 12;
                                game.battle.advanceProgress(1, i);
                                game.soundPlayer.playEffect("/res/es/hit1.wav", 2);
                            }
                            // 5 halves, 16 adds 30%, 18 adds 60%, 19 adds a fifth, and 17 or any
                            // other state leaves the value, so 50 becomes 25, 65, 80 or 60.
                            if (GameState.enemies[i].state == 5) {
                                GameState.dmg /= 2;
                            } else if (GameState.enemies[i].state == 16) {
                                GameState.dmg += GameState.dmg * 3 / 10;
                            } else if (GameState.enemies[i].state == 17) {
                                GameState.dmg = GameState.dmg;
                            } else if (GameState.enemies[i].state == 18) {
                                GameState.dmg += GameState.dmg * 3 / 5;
                            } else if (GameState.enemies[i].state == 19) {
                                GameState.dmg += GameState.dmg / 5;
                            }
                            // luck is subtracted on this path where the hit path subtracts speed.
                            GameState.dmg -= GameState.luck;
                            // During an active counter, speed is subtracted on top of
                            // luck.
                            if (GameState.actionType == 14 && GameState.counterTimer > 0) {
                                GameState.dmg -= GameState.speed;
                            }
                            if (GameState.lowHpBoost == 2) {
                                for (int q = 0; q < GameState.slotCount; q++) {
                                    if (GameState.learnedSkills[q].skillId == 31 && GameState.learnedSkills[q].level > 0) {
                                        GameState.dmg -= GameState.dmg / 20 * GameState.learnedSkills[q].level;
                                    }
                                }
                            }
                            if (GameState.baseAgility > GameState.enemies[i].agility) {
                                if (GameState.baseAgility >= GameState.enemies[i].agility + 10) {
                                    GameState.dmg -= GameState.dmg / 2;
                                } else {
                                    GameState.dmg -= GameState.dmg / 20 * (GameState.baseAgility - GameState.enemies[i].agility);
                                }
                            } else if (GameState.baseAgility < GameState.enemies[i].agility) {
                                if (GameState.baseAgility + 15 <= GameState.enemies[i].agility) {
                                    GameState.dmg += GameState.dmg * 3 / 4;
                                } else {
                                    GameState.dmg += GameState.dmg / 20 * (GameState.enemies[i].agility - GameState.baseAgility);
                                }
                            }
                            // The floor and the minimum of 1 mirror the hit path and use the
                            // unit's agility.
                            if (GameState.dmg < GameState.enemies[i].agility) {
                                GameState.dmg = GameState.enemies[i].agility - 5 + game.random.nextBounded(10);
                            }
                            if (GameState.dmg <= 0) {
                                GameState.dmg = 1;
                            }
                            // Skill 22 at level L cancels the strike when the draw from
                            // nextBounded(100) is below 10 + 6L, starting defendTimer 6 and
                            // swapping in the first guard image. Kind 20 units never match, and
                            // only the first matching entry is tried.
                            for (int m = 0; m < GameState.slotCount; m++) {
                                if (GameState.learnedSkills[m].skillId == 22 && GameState.learnedSkills[m].level > 0 && GameState.enemies[i].kind != 20) {
                                    int soul = game.random.nextBounded(100);
                                    if (soul < 10 + GameState.learnedSkills[m].level * 6) {
                                        GameState.dmg = 0;
                                        GameState.defendTimer = 6;
                                        if (GameState.effectImage != null) {
                                            game.effects.checkImage(GameState.effectImage);
                                        }
                                        GameState.effectImage = game.effects.getCutImage("effect/ef05_defen1");
                                        game.soundPlayer.playEffect("/res/es/hit1.wav", 2);
                                    }
                                    break;
                                }
                            }
                        }
                        // Only a resolved strike deactivates its box; the state 14 and miss paths
                        // used continue before this point, so their boxes stay active.
                        GameState.objectStateGrid[i][n].active = false;
                        // Each equipped entry in slots 1 to 5 of equippedEntries then scales dmg
                        // in turn, entries of -1 skipped, so matching pieces compound: 40 halved
                        // twice is 10. Kind 15 picks its row by state instead of weight: state 5
                        // behaves like weight 3, state 16 like weight 1 and any other state like
                        // weight 2.
                        if (GameState.enemies[i].kind == 15) {
                            if (GameState.enemies[i].state == 5) {
                                for (int q = 1; q < 6; q++) {
                                    if (GameState.equippedEntries[q] != -1) {
                                        if (GameState.bag[GameState.equippedEntries[q]].weaponType == 2) {
                                            GameState.dmg /= 2;
                                        } else if (GameState.bag[GameState.equippedEntries[q]].weaponType > 3) {
                                            GameState.dmg = GameState.dmg * 9 / 10;
                                        } else if (GameState.bag[GameState.equippedEntries[q]].weaponType == 1) {
                                            GameState.dmg = GameState.dmg * 11 / 10;
                                        }
                                    }
                                }
                            } else if (GameState.enemies[i].state == 16) {
                                for (int q = 1; q < 6; q++) {
                                    if (GameState.equippedEntries[q] != -1) {
                                        if (GameState.bag[GameState.equippedEntries[q]].weaponType == 3) {
                                            GameState.dmg /= 2;
                                        } else if (GameState.bag[GameState.equippedEntries[q]].weaponType > 3) {
                                            GameState.dmg = GameState.dmg * 9 / 10;
                                        } else if (GameState.bag[GameState.equippedEntries[q]].weaponType == 2) {
                                            GameState.dmg = GameState.dmg * 11 / 10;
                                        }
                                    }
                                }
                            } else {
                                for (int q = 1; q < 6; q++) {
                                    if (GameState.equippedEntries[q] != -1) {
                                        if (GameState.bag[GameState.equippedEntries[q]].weaponType == 1) {
                                            GameState.dmg /= 2;
                                        } else if (GameState.bag[GameState.equippedEntries[q]].weaponType > 3) {
                                            GameState.dmg = GameState.dmg * 9 / 10;
                                        } else if (GameState.bag[GameState.equippedEntries[q]].weaponType == 3) {
                                            GameState.dmg = GameState.dmg * 11 / 10;
                                        }
                                    }
                                }
                            }
                        } else if (GameState.enemyTypes[GameState.enemies[i].kind].weights[GameState.enemies[i].level] == 0) {
                            for (int q = 1; q < 6; q++) {
                                if (GameState.equippedEntries[q] != -1) {
                                    if (GameState.bag[GameState.equippedEntries[q]].weaponType >= 1 && GameState.bag[GameState.equippedEntries[q]].weaponType <= 3) {
                                        GameState.dmg = GameState.dmg * 9 / 10;
                                    } else if (GameState.bag[GameState.equippedEntries[q]].weaponType > 3) {
                                        GameState.dmg = GameState.dmg * 8 / 10;
                                    } else {
                                        GameState.dmg = GameState.dmg;
                                    }
                                }
                            }
                        } else if (GameState.enemyTypes[GameState.enemies[i].kind].weights[GameState.enemies[i].level] == 1) {
                            for (int q = 1; q < 6; q++) {
                                if (GameState.equippedEntries[q] != -1) {
                                    if (GameState.bag[GameState.equippedEntries[q]].weaponType == 3) {
                                        GameState.dmg /= 2;
                                    } else if (GameState.bag[GameState.equippedEntries[q]].weaponType > 3) {
                                        GameState.dmg = GameState.dmg * 9 / 10;
                                    } else if (GameState.bag[GameState.equippedEntries[q]].weaponType == 2) {
                                        GameState.dmg = GameState.dmg * 11 / 10;
                                    }
                                }
                            }
                        } else if (GameState.enemyTypes[GameState.enemies[i].kind].weights[GameState.enemies[i].level] == 2) {
                            for (int q = 1; q < 6; q++) {
                                if (GameState.equippedEntries[q] != -1) {
                                    if (GameState.bag[GameState.equippedEntries[q]].weaponType == 1) {
                                        GameState.dmg /= 2;
                                    } else if (GameState.bag[GameState.equippedEntries[q]].weaponType > 3) {
                                        GameState.dmg = GameState.dmg * 9 / 10;
                                    } else if (GameState.bag[GameState.equippedEntries[q]].weaponType == 3) {
                                        GameState.dmg = GameState.dmg * 11 / 10;
                                    }
                                }
                            }
                        } else if (GameState.enemyTypes[GameState.enemies[i].kind].weights[GameState.enemies[i].level] == 3) {
                            for (int q = 1; q < 6; q++) {
                                if (GameState.equippedEntries[q] != -1) {
                                    if (GameState.bag[GameState.equippedEntries[q]].weaponType == 2) {
                                        GameState.dmg /= 2;
                                    } else if (GameState.bag[GameState.equippedEntries[q]].weaponType > 3) {
                                        GameState.dmg = GameState.dmg * 9 / 10;
                                    } else if (GameState.bag[GameState.equippedEntries[q]].weaponType == 1) {
                                        GameState.dmg = GameState.dmg * 11 / 10;
                                    }
                                }
                            }
                        } else if (GameState.enemyTypes[GameState.enemies[i].kind].weights[GameState.enemies[i].level] == 4) {
                            for (int q = 1; q < 6; q++) {
                                if (GameState.equippedEntries[q] != -1) {
                                    if (GameState.bag[GameState.equippedEntries[q]].weaponType == 5) {
                                        GameState.dmg = GameState.dmg * 4 / 5;
                                    } else if (GameState.bag[GameState.equippedEntries[q]].weaponType == 4) {
                                        GameState.dmg = GameState.dmg * 11 / 10;
                                    }
                                }
                            }
                        } else if (GameState.enemyTypes[GameState.enemies[i].kind].weights[GameState.enemies[i].level] == 5) {
                            for (int q = 1; q < 6; q++) {
                                if (GameState.equippedEntries[q] != -1) {
                                    if (GameState.bag[GameState.equippedEntries[q]].weaponType == 4) {
                                        GameState.dmg = GameState.dmg * 4 / 5;
                                    } else if (GameState.bag[GameState.equippedEntries[q]].weaponType == 5) {
                                        GameState.dmg = GameState.dmg * 11 / 10;
                                    }
                                }
                            }
                        }
                        // restore receives the negated damage; a guard's dmg of 0 still passes
                        // through here but skips the reaction below.
                        game.skillAnimation.restore(0, -GameState.dmg);
                        // The reaction runs only when no counter is running and dmg is positive.
                        // With hp at 0 or below, a comboCount of 2 or more, or a unit state from 9
                        // to 13, mode 3 plays and the combo resets; otherwise mode 2 starts a 20
                        // tick cooldown and counts the combo, so with no other reset the third
                        // such strike gets mode 3.
                        if (GameState.counterTimer <= 0 && GameState.dmg > 0) {
                            if (GameState.hp <= 0 || GameState.comboCount >= 2 || GameState.enemies[i].state >= 9 && GameState.enemies[i].state <= 13) {
                                game.skillAnimation.setMode(3);
                                GameState.cooldown = 0;
                                GameState.comboCount = 0;
                                game.units.hasFlag(i, 2);
                                game.soundPlayer.playEffect("/res/es/hit3.wav", 2);
                            } else {
                                game.skillAnimation.setMode(2);
                                GameState.cooldown = 20;
                                GameState.comboCount++;
                                if (game.random.nextBounded(100) <= 10) {
                                    game.units.hasFlag(i, 2);
                                }
                                game.soundPlayer.playEffect("/res/es/hit2.wav", 2);
                            }
                            // A strike on the player ends the move streak: bestStreak keeps the
                            // longest and hitStreak starts again at 0.
                            if (GameState.hitStreak > GameState.bestStreak) {
                                GameState.bestStreak = GameState.hitStreak;
                            }
                            GameState.hitStreak = 0;
                        }
                        // silence and resultCode are cleared after each strike that gets this far,
                        // so a silence set earlier forces only one strike.
                        GameState.silence = 0;
                        GameState.resultCode = 0;
                        // lastSide records which side of posX the last attacker stood on. Line
                        // 403 compares it to decide whether the next hit becomes a counter.
                        if (GameState.enemies[i].x > GameState.posX) {
                            GameState.lastSide = 0;
                        } else {
                            GameState.lastSide = 1;
                        }
                    }
                }
            }
        }
    }

    // Called with the round's hit count; does nothing in this class
    public void onDamageApplied(int totalDamage) {
    }

    /**
     * Returns min + 1 to max. When min is at least max, it returns min - 4 to min + 5 instead. For
     * example, 10 and 20 give 11 to 20, while 20 and 20 give 16 to 25.
     */
    public int rollDamage(int min, int max) {
        if (min >= max) {
            return min - 5 + game.random.nextBounded(10);
        }
        // max - min is positive here, since equal or reversed bounds took the branch above.
        return game.random.nextBounded(max - min) + min;
    }

    /**
     * Returns ticks per action type and level, never below 0. Type 12 at level 3 gives 2 - 1 = 1.
     * Type 20 at levels 24 to 29 counts down from 2 within each group of three levels.
     */
    public int getActionDelay() {
        int delay;
        switch (GameState.actionType) {
            case 6:
            case 7:
            case 8:
                // Types 6 to 8 count down from 5 with a lead weapon type of 2 or more and from 2
                // otherwise, so frame 3 gives 2, or 0 after the clamp.
                if (GameState.slotData[GameState.equippedIds[0]].weaponType >= 2) {
                    delay = 5 - GameState.frame;
                } else {
                    delay = 2 - GameState.frame;
                }
                break;
            case 9:
                delay = 5 - GameState.frame;
                break;
            case 10:
                delay = 8 - GameState.frame;
                break;
            case 11:
                delay = 5;
                break;
            case 12:
                // Type 12 returns 1 and 0 at frames 1 and 2, the same again at frames 3 and 4, and
                // 8 at frame 0 or above frame 4.
                if (GameState.frame >= 1 && GameState.frame <= 2) {
                    delay = 2 - GameState.frame;
                } else if (GameState.frame >= 3 && GameState.frame <= 4) {
                    delay = 2 - (GameState.frame - 2);
                } else {
                    delay = 8;
                }
                break;
            case 13:
                if (GameState.frame <= 8) {
                    delay = 7 - GameState.frame;
                } else {
                    delay = 8;
                }
                break;
            case 16:
                // Type 16 counts 5 down to 0 over frames 0 to 5, 9 down to 6 over frames 7 to 10,
                // and returns 8 at frame 6 or above 10.
                if (GameState.frame <= 5) {
                    delay = 5 - GameState.frame;
                } else if (GameState.frame >= 7 && GameState.frame <= 10) {
                    delay = 16 - GameState.frame;
                } else {
                    delay = 8;
                }
                break;
            case 18:
                delay = 15;
                break;
            case 20:
                // Type 20 reaches 0 at frame 23, repeats 2, 1, 0 over frames 24 to 26 and again
                // over 27 to 29, holds 15 over 30 to 32 and returns 8 after that.
                if (GameState.frame <= 23) {
                    delay = 23 - GameState.frame;
                } else if (GameState.frame >= 24 && GameState.frame <= 26) {
                    delay = 2 - (GameState.frame - 24);
                } else if (GameState.frame >= 27 && GameState.frame <= 29) {
                    delay = 2 - (GameState.frame - 27);
                } else if (GameState.frame >= 30 && GameState.frame <= 32) {
                    delay = 15;
                } else {
                    delay = 8;
                }
                break;
            case 21:
                delay = 9 - GameState.frame;
                break;
            case 22:
                // Type 22 gives 4 down to 0 over frames 0 to 4, 5 down to 3 over frames 6 to 8,
                // and 3 at frame 5 or above 8.
                if (GameState.frame <= 4) {
                    delay = 4 - GameState.frame;
                } else if (GameState.frame >= 6 && GameState.frame <= 8) {
                    delay = 11 - GameState.frame;
                } else {
                    delay = 3;
                }
                break;
            case 24:
                delay = 17 - GameState.frame;
                break;
            case 25:
                delay = 16;
                break;
            case 28:
                delay = 16 - GameState.frame;
                break;
            case 29:
                delay = 28 - GameState.frame;
                break;
            case 30:
                delay = 20 - GameState.frame;
                break;
            case 32:
                delay = 40 - GameState.frame;
                break;
            default:
                delay = 4;
                break;
        }
        // Countdowns such as type 10's 8 - frame turn negative once the frame passes their start;
        // the clamp returns 0 for those.
        if (delay < 0) {
            delay = 0;
        }
        return delay;
    }

    /**
     * Runs the default setup first when GameState.initialized is 0, then returns glyph metric 0's
     * slotBonus doubled for slotA, metric 1's for slotB and metric 0's for any other id, so a
     * bonus of 3 gives 6 for slotA.
     */
    public int getSlotBonus(int fontId) {
        if (GameState.initialized == 0) {
            new ScreenConfig().initDefaults();
        }
        if (fontId == GameState.slotA) {
            return GameState.glyphMetrics[0].slotBonus * 2;
        }
        if (fontId == GameState.slotB) {
            return GameState.glyphMetrics[1].slotBonus;
        }
        return GameState.glyphMetrics[0].slotBonus;
    }

    /**
     * fontId and length are not used: the whole array becomes a String, and trim strips leading
     * and trailing chars up to U+0020, zero padding included, before BitmapFont measures it. The
     * value returned is that stringWidth result.
     */
    public int lookupTextIndex(int fontId, char[] chars, int length) {
        int textIndex = 0;
        String str = String.valueOf(chars);
        str = str.trim();
        textIndex = BitmapFont.getInstance().stringWidth(str);
        return textIndex;
    }

    /**
     * As a side effect this sets textColor to white, yet it returns background.
     */
    public int getBackgroundColor() {
        GameState.textColor = GameState.rgb(255, 255, 255);
        return GameState.background;
    }

    /**
     * Walks the zero-terminated text with the metric set chosen by fontId, 2 for slotA, 1 for
     * slotB and 0 otherwise, which differs from getSlotBonus. Each single-byte glyph adds leftPad
     * + rightPad and each double-byte pair adds advance + spacing. The result is the running width
     * of the line that held the last measured glyph: "ab", a line break, then "cd" gives the width
     * of "cd", while "abc" followed by a break gives that of "abc".
     */
    public int measureTextWidth(int fontId, char[] chars, int length) {
        int width = 0;
        int newLineCount = 0;
        char nextChar = 0;
        boolean escapeNext = false;
        int charIndex = 0;

        // The same lazy default setup as getSlotBonus, run before glyphMetrics is read.
        if (GameState.initialized == 0) {
            new ScreenConfig().initDefaults();
        }

        int metricIndex;
        if (fontId == GameState.slotA) {
            metricIndex = 2;
        } else if (fontId == GameState.slotB) {
            metricIndex = 1;
        } else {
            metricIndex = 0;
        }

        int lineWidth = 0;
        char[] text = chars;
        int textIndex = 0;
        // Text ends at a zero char or after 'length' chars; '\' starts an escape,
        // chars in the lead ranges are double-byte glyphs measured with the next char
        while (text[textIndex] != 0) {
            char ch = text[textIndex++];
            charIndex++;

            if (escapeNext) {
                // An escaped backslash measures as one single-byte glyph; an escaped c or C skips
                // the six chars after it and adds no width; any other escaped char, n included, is
                // dropped with no width and no line break.
                if (ch == '\\') {
                    lineWidth = lineWidth + GameState.glyphMetrics[metricIndex].leftPad + GameState.glyphMetrics[metricIndex].rightPad;
                    width = lineWidth;
                } else if (ch != 'n' && ch != 'N' && (ch == 'c' || ch == 'C')) {
                    // skip the six colour digits
                    char hex1 = text[textIndex++];
                    char hex2 = text[textIndex++];
                    char hex3 = text[textIndex++];
                    char hex4 = text[textIndex++];
                    char hex5 = text[textIndex++];
                    char hex6 = text[textIndex++];
                    charIndex += 6;
                }
                escapeNext = false;
            } else if (nextChar != 0) {
                // The trail char completes a double-byte glyph worth advance + spacing, whichever
                // lead range it came from, except for the pair 0x88 then 0x81, which adds nothing.
                if (nextChar != (char) 0x0088 || ch != (char) 0x0081) {
                    if (nextChar > 160 && nextChar <= 172) {
                        lineWidth += GameState.glyphMetrics[metricIndex].advance + GameState.glyphMetrics[metricIndex].spacing;
                        width = lineWidth;
                    } else {
                        lineWidth += GameState.glyphMetrics[metricIndex].advance + GameState.glyphMetrics[metricIndex].spacing;
                        width = lineWidth;
                    }
                }
                nextChar = 0;
            } else if (ch == '\\') {
                escapeNext = true;
            } else if (ch == '\r') {
                // The char after a carriage return is always consumed, but only a following line
                // feed counts toward length.
                char following = text[textIndex++];
                if (following == '\n') {
                    charIndex++;
                }
                // newLineCount rises only for breaks that end a non-empty line.
                if (lineWidth > 0) {
                    newLineCount++;
                }
                lineWidth = 0;
            } else if (ch == '\n') {
                if (lineWidth > 0) {
                    newLineCount++;
                }
                lineWidth = 0;
            } else if ((ch >= 128 && ch < 160) || ch >= 176) {
                nextChar = ch;
            } else if (ch > 160 && ch <= 172) {
                nextChar = ch;
            } else {
                lineWidth = lineWidth + GameState.glyphMetrics[metricIndex].leftPad + GameState.glyphMetrics[metricIndex].rightPad;
                width = lineWidth;
            }

            // charIndex counts consumed chars, including the six after an escaped colour code, so
            // length limits chars read rather than glyphs drawn.
            if (charIndex >= length) {
                break;
            }
        }

        // A lead char left without its trail adds no width to the result.
        if (nextChar != 0) {
            charIndex--;
        }

        return width;
    }
}
