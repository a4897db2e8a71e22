package pritalix;

/**
 * Manages the unit slot roster, matches entered action codes against
 * unit recipes and applies the selected action.
 */
public class ActionSelector extends ActionContext {

    /** Clears all slots and resets the roster counter to zero. */
    public void resetSlots() {
        // Clears learnedCount together with the slots, so the count matches the number of non-empty
        // slots.
        GameState.learnedCount = 0;
        for (int i = 0; i < GameState.slotCount; i++) {
            GameState.learnedSkills[i].skillId  = -1;
            GameState.learnedSkills[i].level   = 0;
            GameState.learnedSkills[i].proficiency     = 0;
            GameState.learnedSkills[i].counter = 0;
            GameState.learnedSkills[i].extra   = 0;
            GameState.learnedSkills[i].cooldown    = 0;
        }
    }

    /** Resets all slots and populates the default character roster. */
    public void resetWithDefaults() {
        GameState.learnedCount = 0;

        // Reset all slots before populating the default party
        for (int i = 0; i < GameState.slotCount; i++) {
            GameState.learnedSkills[i].skillId  = -1;
            GameState.learnedSkills[i].level   = 0;
            GameState.learnedSkills[i].proficiency     = 0;
            GameState.learnedSkills[i].counter = 0;
            GameState.learnedSkills[i].extra   = 0;
            GameState.learnedSkills[i].cooldown    = 0;
        }

        // Add units 0–6
        for (int i = 0; i < 7; i++) addUnit(i);

        // Add bonus characters when the extended roster flag is active
        if (GameState.extendedRoster) {
            addUnit(7);
            addUnit(8);
            addUnit(9);

            // Pre-leveled units (IDs 4–8): apply upgrades immediately
            upgradeUnit(4); upgradeUnit(4); upgradeUnit(4); upgradeUnit(4); // +4 for unit 4
            upgradeUnit(5); upgradeUnit(5); upgradeUnit(5); upgradeUnit(5); // +4 for unit 5
            upgradeUnit(6); upgradeUnit(6); upgradeUnit(6); upgradeUnit(6); upgradeUnit(6); // +5 for unit 6
            upgradeUnit(7);                                                  // +1 for unit 7
            upgradeUnit(8);                                                  // +1 for unit 8
        }
    }

    /**
     * Places a new unit into the first empty slot.
     * If the unit is already in the roster the slot is not modified.
     *
     * @param skillId catalogue ID to add
     * @return false if the unit was already present; true otherwise
     */
    public boolean addUnit(int skillId) {
        for (int i = 0; i < GameState.slotCount; i++) {
            // The scan stops at the first empty slot, so a duplicate placed after a gap would not
            // be detected. When there is no empty slot, the method still returns true without
            // adding anything.
            if (GameState.learnedSkills[i].skillId == skillId) return false; // already present
            if (GameState.learnedSkills[i].skillId == -1) {
                GameState.learnedSkills[i].skillId  = (short) skillId;
                GameState.learnedSkills[i].level   = 1;
                GameState.learnedSkills[i].proficiency     = 0;
                GameState.learnedSkills[i].counter = 0;
                GameState.learnedSkills[i].extra   = 0;
                GameState.learnedSkills[i].cooldown    = 0;
                GameState.learnedCount++;
                break;
            }
        }
        return true;
    }

    /**
     * Increments the level of a unit already in the roster.
     *
     * @param skillId catalogue ID to upgrade
     * @return true if the unit was found and its level was incremented;
     *         false if not present or already at the unit's level cap
     */
    public boolean upgradeUnit(int skillId) {
        for (int i = 0; i < GameState.slotCount; i++) {
            // Only the first slot holding the unit is upgraded. skills is indexed by skillId, so
            // the skillId must be a valid catalogue index.
            if (GameState.learnedSkills[i].skillId == skillId &&
                    GameState.learnedSkills[i].level
                            < GameState.skills[skillId].maxLevel) {
                GameState.learnedSkills[i].level++;
                return true;
            }
        }
        return false;
    }

    /**
     * Attempts to match the current {@link GameState#actionCodes} against
     * each active unit's recipe, then routes to {@link #tryPlaceUnit}.
     *
     * <p>Also handles two special code combinations:</p>
     * <ul>
     *   <li>4 and 6 in either order &rarr; mode 4.</li>
     *   <li>2 + 2 or 8 + 8 on stage 10 with action type 0 or 1 &rarr; mode 5.</li>
     * </ul>
     *
     * @return 0 when an action was started; -1 otherwise
     */
    public int chooseAction() {
        // ── Special combo: codes 4 and 6 in either order ─────────────────────
        if (((GameState.actionCodes[0] == 4 &&
                         GameState.actionCodes[1] == 6) ||
                        (GameState.actionCodes[0] == 6 &&
                         GameState.actionCodes[1] == 4)) &&
                        GameState.actionCodes[2] == -1 && GameState.actionCodes[3] == -1) {

                    // The 4/6 combo needs the last two codes to be -1, so it only fires on an
                    // exact two-code entry. It then rewrites the codes to 6,6, as tryPlaceUnit
                    // does for action 4.
                    if (GameState.side == 0) {
                        GameState.facing = 2;
                    } else {
                        GameState.facing = 1;
                    }
                    GameState.actionCodes[0] = 6;
                    GameState.actionCodes[1] = 6;
                    game.skillAnimation.setMode(4);
                    return 0;
                }

                // ── Special combo: 2 + 2 or 8 + 8 on stage 10 ─────────────────────
                if (((GameState.actionCodes[0] == 2 && GameState.actionCodes[1] == 2) || (GameState.actionCodes[0] == 8 && GameState.actionCodes[1] == 8)) &&
                        GameState.actionCodes[2] == -1 && GameState.actionCodes[3] == -1 &&
                        GameState.screenMode == 10) {
                    if (GameState.actionType == 0 || GameState.actionType == 1) {
                        if (GameState.actionCodes[0] == 2 && GameState.actionCodes[1] == 2) {
                            GameState.facing = 0;
                        } else {
                            GameState.facing = 3;
                        }
                        game.skillAnimation.clearKeys();
                        game.skillAnimation.setMode(5);
                        return 0;
                    }
                }

        // ── Scan all slots for a matching button-code sequence ───────────────
        for (int cp = 0; cp < 4; cp++) {
            for (int j = 0; j < GameState.slotCount; j++) {
                // Matching starts at every code position cp, so a recipe can match in the middle
                // of the entry as well as from its start.
                int cp2 = cp;
                int cc  = 0;

                // kind 2 units are never matched by this scan. The loop condition reads recipe[cc]
                // before cc is checked, so recipes must have enough entries for the longest match.
                while (GameState.learnedSkills[j].skillId != -1 &&
                       GameState.skills[GameState.learnedSkills[j].skillId].kind != 2 &&
                            GameState.skills[GameState.learnedSkills[j].skillId].recipe[cc]
                    == GameState.actionCodes[cp2]) {
                    cp2++; cc++;
                    // While codes remain, matching continues. Only after position 3 has been
                    // consumed is the recipe end checked.
                    if (cp2 < 4) continue; // keep matching

                    // A match needs the recipe to end exactly here, either at length 4 or at a -1
                    // terminator. A longer recipe falls through to the break.
                    if (cc >= 4 ||
                                GameState.skills[GameState.learnedSkills[j].skillId].recipe[cc] == -1) {

                                int skill;

                                skill = GameState.skills[GameState.learnedSkills[j].skillId].skill;

                                // While flag 3 is set only skills 4, 6, 7 and 8 are allowed
                                if (GameState.flagBits[3] == 1) {
                                    if (skill != 6 && skill != 7 && skill != 8 && skill != 4) break;
                                }

                        // ── Skills 12 and 13 need a selected unit of a suitable weapon type
                        if (skill == 12 && (GameState.equippedIds[0] == -1 ||
                                                    GameState.slotData[GameState.equippedIds[0]].weaponType >= 2)) break;
                                if (skill == 13 && (GameState.equippedIds[0] == -1 ||
                                                    GameState.slotData[GameState.equippedIds[0]].weaponType == 1)) break;

                        // During action type 4, any skill other than 6 resets the queue to mode 0,
                        // and the search moves on to the next slot.
                        if (GameState.actionType == 4 && skill != 6) {
                            game.skillAnimation.setMode(0);
                            break;
                        }
                        // The dash slash (9, 10) is struck in field play and in the tutorial's
                        // lines that wait for it, the only story lines whose keys reach here (state 6).
                        if (skill == 6 && GameState.actionType == 4 &&
                                    (GameState.screenMode == 10 || GameState.screenMode == 6) && GameState.equippedIds[0] != -1) {
                            if (GameState.mode != 3 || GameState.subMode != 1) {
                                if (GameState.slotData[GameState.equippedIds[0]].weaponType >= 3) {
                                    game.skillAnimation.setMode(10);
                                    break;
                                } else if (GameState.equippedIds[0] != -1) {
                                    game.skillAnimation.setMode(9);
                                    break;
                                }
                            }
                        }
                        // The matched skill becomes the mode passed to the action queue, and j is
                        // the slot index.
                        return tryPlaceUnit(skill, j);
                    }
                    // A mismatch after a partial match ends this slot's attempt at this starting
                    // position.
                    break;
                }
            }
        }
        return -1;
    }

    /**
     * Validates and places the selected unit on the battlefield.
     * Enforces the placement rules: cost, rank, cooldown, equipment
     * requirements, action-type restrictions, and stage-specific blocks.
     *
     * @param action mode passed to the action queue on success
     * @param index  slot index of the unit to place
     * @return 0 on success; -1 if placement is rejected
     */
    public int tryPlaceUnit(int action, int index) {
        // ── Gate: blocked flag ────────────────────────────────────────────────
        if (GameState.blocked == 1) {
            game.skillAnimation.clearKeys();
            return -1;
        }

        // ── Gate: equipment requirement not satisfied ─────────────────────────
        // With no weapon, a skill that needs one is refused (requiredSkill 8 also takes a
        // shield); with a weapon, each requiredSkill value restricts its weapon type.
        if (GameState.equippedIds[0] == -1 &&
            (GameState.skills[GameState.learnedSkills[index].skillId].requiredSkill > 0 &&
             GameState.skills[GameState.learnedSkills[index].skillId].requiredSkill != 8 ||
             GameState.skills[GameState.learnedSkills[index].skillId].requiredSkill == 8 &&
             GameState.equippedIds[2] == -1) ||
            GameState.equippedIds[0] != -1 &&
            ((GameState.equippedIds[0] == -1 &&
             (GameState.skills[GameState.learnedSkills[index].skillId]
                  .requiredSkill > 0 &&
              GameState.skills[GameState.learnedSkills[index].skillId]
                  .requiredSkill != 8)) ||
            (GameState.skills[GameState.learnedSkills[index].skillId]
                 .requiredSkill == 2 &&
             GameState.slotData[GameState.equippedIds[0]].weaponType == 3) ||
            (GameState.skills[GameState.learnedSkills[index].skillId]
                 .requiredSkill == 3 &&
             GameState.slotData[GameState.equippedIds[0]].weaponType == 1) ||
            (GameState.skills[GameState.learnedSkills[index].skillId]
                 .requiredSkill == 4 &&
             GameState.slotData[GameState.equippedIds[0]].weaponType != 1) ||
            (GameState.skills[GameState.learnedSkills[index].skillId]
                 .requiredSkill == 5 &&
             GameState.slotData[GameState.equippedIds[0]].weaponType != 2) ||
            (GameState.skills[GameState.learnedSkills[index].skillId]
                 .requiredSkill == 6 &&
             GameState.slotData[GameState.equippedIds[0]].weaponType != 3) ||
            (GameState.skills[GameState.learnedSkills[index].skillId]
                 .requiredSkill == 7 &&
             (GameState.slotData[GameState.equippedIds[0]].weaponType != 1 ||
              GameState.equippedIds[2] == -1)) ||
            (GameState.skills[GameState.learnedSkills[index].skillId]
                 .requiredSkill == 8 &&
             (GameState.slotData[GameState.equippedIds[0]].weaponType == 3 ||
              (GameState.equippedIds[0] == -1 && GameState.equippedIds[2] == -1))))) {
            game.skillAnimation.clearKeys();
            return -1;
        }

        // ── Gate: stage-specific unit restrictions ────────────────────────────
        if ((GameState.screenMode == 17 ||
             (GameState.screenMode != 10 && GameState.prevState == 17)) &&
            action != 4) {
            game.skillAnimation.clearKeys();
            return -1;
        }

        // ── Gate: cooldown / cost / rank ──────────────────────────────────────
        if (GameState.learnedSkills[index].cooldown > 0) {
            game.skillAnimation.clearKeys();
            return -1;
        }
        if (GameState.skills[GameState.learnedSkills[index].skillId].cost > 0 &&
                    GameState.skills[GameState.learnedSkills[index].skillId].cost > GameState.hp) {
            game.skillAnimation.clearKeys();
            return -1;
        }
        if (GameState.skills[GameState.learnedSkills[index].skillId].requiredRank > 0 &&
                    GameState.skills[GameState.learnedSkills[index].skillId].requiredRank > GameState.mp) {
            game.skillAnimation.clearKeys();
            return -1;
        }

        // ── Action types above 8: the matching unit must be flagged unique
        //    and the turn number must be at least 4 ───────────────────────────
        if (GameState.actionType > 8) {
            // Empty slots are skipped, as in computeDamage.
            for (int z = 0; z < GameState.slotCount; z++) {
                if (GameState.learnedSkills[z].skillId != -1 &&
                    GameState.skills[GameState.learnedSkills[z].skillId].skill ==
                    GameState.actionType) {
                    // Only a unique unit passes, and only once frame is at least 4. Otherwise
                    // the placement is rejected.
                    if (GameState.skills[GameState.learnedSkills[z].skillId].unique &&
                                (!GameState.skills[GameState.learnedSkills[z].skillId].unique ||
                                        GameState.frame >= 4)) {
                        break; // allowed
                    }
                    game.skillAnimation.clearKeys();
                    return -1;
                }
            }
        }

        // ── Action type 6: reject every action but 7, rewriting the action
        //    codes for some of them ──────────────────────────────────────────
            if (GameState.actionType == 6 && GameState.equippedIds[0] != -1) {
                if ((GameState.slotData[GameState.equippedIds[0]].weaponType != 1 &&
                                GameState.frame < 6 && action >= 7 && action <= 8) ||
                                (GameState.slotData[GameState.equippedIds[0]].weaponType == 1 &&
                                        GameState.frame < 3 && action >= 7 && action <= 8)) {
                        // A rejection here also rewrites actionCodes, so the next chooseAction
                        // call sees the new code sequence.
                        GameState.actionCodes[0] = 5;
                        GameState.actionCodes[1] = 5;
                        GameState.actionCodes[2] = -1;
                        GameState.actionCodes[3] = -1;
                        return -1;
                } else if ((GameState.slotData[GameState.equippedIds[0]].weaponType != 1 &&
                                    GameState.frame > 6 && action == 6) ||
                                    (GameState.slotData[GameState.equippedIds[0]].weaponType == 1 &&
                                            GameState.frame > 3 && action == 6)) {
                    return -1;
                } else if (action != 7) {
                    GameState.actionCodes[0] = 5;
                    GameState.actionCodes[1] = -1;
                    GameState.actionCodes[2] = -1;
                    GameState.actionCodes[3] = -1;
                    return -1;
                }
            }

        // ── Action type 7: reject every action but 8, rewriting the action
        //    codes for some of them ──────────────────────────────────────────
            if (GameState.actionType == 7 && GameState.equippedIds[0] != -1) {
                // Like the type 6 branch, this one only runs while a unit is selected.
                if ((GameState.slotData[GameState.equippedIds[0]].weaponType != 1 &&
                                GameState.frame < 6 && action == 8) ||
                                (GameState.slotData[GameState.equippedIds[0]].weaponType == 1 &&
                                        GameState.frame < 3 && action == 8)) {
                        GameState.actionCodes[0] = 5;
                        GameState.actionCodes[1] = 5;
                        GameState.actionCodes[2] = 5;
                        GameState.actionCodes[3] = -1;
                        return -1;
                } else if ((GameState.slotData[GameState.equippedIds[0]].weaponType != 1 &&
                                    GameState.frame > 6 && action == 7) ||
                                    (GameState.slotData[GameState.equippedIds[0]].weaponType == 1 &&
                                            GameState.frame > 3 && action == 7)) {
                    return -1;
                } else if (action != 8) {
                    GameState.actionCodes[0] = 5;
                    GameState.actionCodes[1] = 5;
                    GameState.actionCodes[2] = -1;
                    GameState.actionCodes[3] = -1;
                    return -1;
                }
            }

        // ── Action type 8: always rejected ────────────────────────────────────
        if (GameState.actionType == 8) return -1;

        // Type 1: put this slot on cooldown, shortened by its proficiency
        if (GameState.skills[GameState.learnedSkills[index].skillId].type == 1) {
            // Cooldown equals str × (25 − 2·(proficiency−1)). For str 4 at proficiency 0, that is
            // 4 × 27 = 108, and at proficiency 3 it is 4 × 21 = 84. Higher proficiency shortens it.
            GameState.learnedSkills[index].cooldown =
                (short)(GameState.skills[GameState.learnedSkills[index].skillId]
                             .str *
                      (25 - (GameState.learnedSkills[index].proficiency - 1) * 2));
        }
        // Type 2: raise the cooldown of every kind-1 unit that has a type
        else if (GameState.skills[GameState.learnedSkills[index].skillId]
                         .type == 2) {
            for (int z = 0; z < GameState.slotCount; z++) {
                // The cooldown is only raised, never lowered, and only for kind-1 units with a
                // nonzero type.
                if (GameState.learnedSkills[z].skillId > -1 &&
                            GameState.skills[GameState.learnedSkills[z].skillId]
                                    .kind == 1 &&
                            GameState.skills[GameState.learnedSkills[z].skillId]
                                    .type > 0 &&
                            GameState.learnedSkills[z].cooldown <
                            (GameState.skills[GameState.learnedSkills[index].skillId]
                                     .str *
                             (25 - (GameState.learnedSkills[index].proficiency - 1) * 2))) {
                    GameState.learnedSkills[z].cooldown =
                        (short)(GameState.skills[GameState.learnedSkills[index]
                                         .skillId].str *
                              (25 - (GameState.learnedSkills[index].proficiency - 1) * 2));
                }
            }
        }

        // ── Deduct cost ───────────────────────────────────────────────────────
        if (GameState.skills[GameState.learnedSkills[index].skillId].cost > 0) {
            // Costs are applied as negative restores, with channel 0 for cost and channel 1 for
            // rank.
            game.skillAnimation.restore(0,
                -GameState.skills[GameState.learnedSkills[index].skillId].cost);
        }
        if (GameState.skills[GameState.learnedSkills[index].skillId]
                .requiredRank > 0) {
            game.skillAnimation.restore(1,
                -GameState.skills[GameState.learnedSkills[index].skillId]
                            .requiredRank);
        }

        // ── Action 4: set facing and the code buffer ──────────────────────────
        if (action == 4) {
            if (GameState.side == 0) {
                GameState.facing = 2;
            } else {
                GameState.facing = 1;
            }
            GameState.actionCodes[0] = 6;
            GameState.actionCodes[1] = 6;
        }

        // selectedIndex is set before setMode. advanceLevel then resets it to -1 for unit 25.
        GameState.selectedIndex = index;
        game.skillAnimation.setMode(action);

        // Unit 25 advances its proficiency counter when used
        if (GameState.learnedSkills[GameState.selectedIndex].skillId == 25) {
            advanceLevel(GameState.selectedIndex);
        }

        return 0;
    }

    /**
     * Rolls a damage value between the low and high values of the given
     * side, then adds the bonus of the current action type, scaled by the
     * level of the slot whose unit has that action type and, for some
     * types, by the turn number.
     *
     * <p>After the switch, two further modifiers run while the budget is
     * at most a third of {@code maxHp}:</p>
     * <ul>
     *   <li>lowHpBoost 1, attacker side only: bonus from unit 18.</li>
     *   <li>lowHpBoost 3: bonus from unit 40.</li>
     * </ul>
     *
     * @param side {@link GameState#playerId} or
     *             {@link GameState#attackerId}
     * @return rolled damage value (level-scaled percentage bonus applied)
     */
    public int computeDamage(int side) {
        int damage;
        short level = 0;

        // ── Roll base damage ──────────────────────────────────────────────────
        if (side == GameState.playerId) {
            if (GameState.defense > GameState.attack) {
                // nextBounded returns 1..range, so the damage falls in attack+1..defense (the attack range recalcStats sets).
                // When high is not above low, it falls in low+1..low+10.
                damage = game.random.nextBounded(GameState.defense - GameState.attack) +
                          GameState.attack;
            } else {
                damage = game.random.nextBounded(10) + GameState.attack;
            }
        } else {
            if (GameState.magicDefense > GameState.magicAttack) {
                damage = game.random.nextBounded(GameState.magicDefense - GameState.magicAttack) +
                          GameState.magicAttack;
            } else {
                damage = game.random.nextBounded(10) + GameState.magicAttack;
            }
        }

        // ── Find the level of the unit matching the action type ───────────────
        for (int z = 0; z < GameState.slotCount; z++) {
            // This takes the first slot whose unit has the action type's skill. Empty slots are
            // skipped. If there is no match, level stays 0.
            if (GameState.learnedSkills[z].skillId != -1 &&
                GameState.skills[GameState.learnedSkills[z].skillId].skill ==
                GameState.actionType) {
                level = GameState.learnedSkills[z].level;
                break;
            }
        }

        switch (GameState.actionType) {
            case 6: break; // no bonus
            case 7: break; // no bonus

            // Integer division applies: 47 damage gains 9, giving 56.
            case 8: damage += (damage / 5); break;

            // With damage 40 and level 2, the bonus is 40 × 7 / 10 = 28, giving 68.
            case 9:  damage += damage * (5 + level)     / 10; break;
            case 10: damage += damage * (9 + level)     / 10; break;
            case 11: damage += damage * level            / 10; break;

            case 12:
                if (GameState.frame >= 1 && GameState.frame <= 2)
                    damage += damage * (1 + level) / 10;
                else if (GameState.frame >= 3 && GameState.frame <= 4)
                    damage += damage * (1 + level) / 10;
                else
                    damage += damage * (5 + level * 2) / 10;
                break;

            case 13:
                if (GameState.frame <= 8)
                    damage += damage * (2 + level) / 10;
                else
                    damage += damage * (9 + level * 2) / 10;
                break;

            // The divisor is 20, so at level 0 the bonus is one and a half times the damage. For
            // 40, the result is 40 + 60 = 100.
            case 15: damage += damage * (30 + level * 3) / 20; break;
            case 16:
                if (GameState.frame < 6)
                    damage += damage * (4 + level) / 10;
                else if (GameState.frame >= 7 && GameState.frame <= 10)
                    damage += damage * (3 + level) / 10;
                else
                    damage += damage * (13 + level) / 10;
                break;

            case 17:
                // This bonus is based on magicDefense (the top of the magic range) rather than the rolled damage, so it does not
                // scale with the roll.
                damage += GameState.magicDefense * (8 + level * 2) / 10;
                break;

                case 18:
                    // Flat bonus from defenseStat, bonusStat and the top of the attack range
                    damage += GameState.defenseStat * 5 +
                              GameState.bonusStat +
                              (GameState.defense * (20 + level * 4)) / 10;
                    break;
            case 19: damage += GameState.magicDefense * (20 + level * 2) / 10; break;
            case 20:
                if (GameState.frame < 24)
                    damage += damage * (6 + level) / 10;
                else if (GameState.frame >= 24 && GameState.frame <= 29)
                    damage += damage * (4 + level) / 10;
                else
                    damage += damage * (30 + level * 3) / 20;
                break;

            case 21:
                if (GameState.frame <= 9)
                    damage += damage * (8 + level * 2) / 10;
                else
                    damage += damage * (8 + level * 2) / 10;
                break;

            case 22:
                if (GameState.frame <= 4)
                    damage += damage * (4 + level * 2) / 10;
                else if (GameState.frame >= 6 && GameState.frame <= 8)
                    damage += damage * (2 + level * 1) / 10;
                else
                    damage += damage * (9 + level * 3) / 10;
                break;

            case 24:
                damage += GameState.defenseStat * 4 +
                          GameState.bonusStat +
                          (GameState.defense * (12 + level * 3)) / 10;
                break;

            case 25:
                damage += GameState.magicDefense * (14 + level * 2) / 10;
                break;

            case 26:
                if (GameState.frame <= 8)
                    damage += damage * (12 + level * 1) / 10;
                else
                    damage += damage * (22 + level * 2) / 10;
                break;

            case 27: damage += damage * (10 + level * 2) / 10; break;
            case 28: damage += damage * (10 + level * 3) / 20; break;
            case 29: damage += damage * (2 + level) / 10; break;
            case 30:
                if (GameState.frame < 8)
                    damage += damage * (10 + level) / 10;
                break;

            case 31: damage += damage * (20 + level * 2) / 10; break;
            case 32: damage += damage * (10 + level * 2) / 20; break;
        }

        // ── Battle mode 1 bonus ───────────────────────────────────────
        // For the attacker side, while the budget is at most a third of
        // maxHp, unit 18 adds a bonus that grows with its level.
        if (GameState.lowHpBoost == 1 &&
                    side == GameState.attackerId) {
            for (int f = 0; f < GameState.slotCount; f++) {
                if (GameState.learnedSkills[f].skillId == 18 &&
                            GameState.learnedSkills[f].level > 0 &&
                            GameState.hp <= GameState.maxHp / 3) {
                    damage += (damage * (1 + GameState.learnedSkills[f].level * 2) /
                                       10);
                    break;
                }
            }
        }

        // ── Battle mode 3 bonus from unit 40, same threshold ─────────────────
        if (GameState.lowHpBoost == 3) {
            for (int f = 0; f < GameState.slotCount; f++) {
                if (GameState.learnedSkills[f].skillId == 40 &&
                            GameState.learnedSkills[f].level > 0 &&
                            GameState.hp <= GameState.maxHp / 3) {
                    damage += damage * (1 + GameState.learnedSkills[f].level) / 10;
                    break;
                }
            }
        }

        return damage;
    }

    /**
     * Advances a slot's proficiency counter by one and promotes the unit
     * when the growth threshold is reached.
     *
     * <p>The threshold is the unit's {@code growthTurns} in
     * {@link GameState#skills}; when the counter
     * ({@link UnitSlot#counter}) reaches it, {@link UnitSlot#proficiency}
     * is incremented and the counter is reset to 0.</p>
     *
     * <p>No change is applied if the unit is already at proficiency 4 (a higher one
     * is clamped to 4) or if the slot index is 0 or less.</p>
     *
     * @param index slot index to advance
     */
    public void advanceLevel(int index) {
        // Slot 0 is never advanced by this method.
        if (index <= 0) return;

        // Already at max proficiency — clamp and exit
        if (GameState.learnedSkills[index].proficiency >= 4) {
            if (GameState.learnedSkills[index].proficiency > 4)
                GameState.learnedSkills[index].proficiency = 4;
            return;
        }

        // Advance the promotion counter
        GameState.learnedSkills[index].counter++;

        // Check whether the growth threshold is met
        if (GameState.learnedSkills[index].counter >=
                    GameState.skills[GameState.learnedSkills[index].skillId]
                            .growthTurns) {
            GameState.learnedSkills[index].proficiency++;
            GameState.learnedSkills[index].counter = 0;
        }

        // Clear the tracked slot index
        GameState.selectedIndex = -1;
    }

    /**
     * Scans the roster for units that grant stat bonuses and adds
     * those bonuses, proportional to each unit's level, to the
     * totals in {@link Battle}.
     */
    public void accumulateBonuses() {
        for (int i = 0; i < GameState.slotCount; i++) {

            // Unit 9: 3 per level to mpTotal and magicTotal
            if (GameState.learnedSkills[i].skillId == 9 &&
                        GameState.learnedSkills[i].level > 0) {
                Battle.mpTotal    += GameState.learnedSkills[i].level * 3;
                Battle.magicTotal += GameState.learnedSkills[i].level * 3;
            }

            // Unit 10: only with weapon type 1
            if (GameState.learnedSkills[i].skillId == 10 &&
                GameState.learnedSkills[i].level > 0 &&
                            GameState.equippedIds[0] != -1 &&
                            GameState.slotData[GameState.equippedIds[0]].weaponType == 1) {
                Battle.speedTotal += GameState.learnedSkills[i].level * 3;
                Battle.critTotal   += GameState.learnedSkills[i].level * 3;
            }

            // Unit 11: only with weapon type 2
            if (GameState.learnedSkills[i].skillId == 11 &&
                GameState.learnedSkills[i].level > 0 &&
                            GameState.equippedIds[0] != -1 &&
                            GameState.slotData[GameState.equippedIds[0]].weaponType == 2) {
                Battle.speedTotal += GameState.learnedSkills[i].level * 2;
                Battle.critTotal   += GameState.learnedSkills[i].level * 4;
            }

            // Unit 12: only with weapon type 3
            if (GameState.learnedSkills[i].skillId == 12 &&
                GameState.learnedSkills[i].level > 0 &&
                            GameState.equippedIds[0] != -1 &&
                            GameState.slotData[GameState.equippedIds[0]].weaponType == 3) {
                Battle.speedTotal += GameState.learnedSkills[i].level * 1;
                Battle.critTotal   += GameState.learnedSkills[i].level * 5;
            }

            // Unit 13: 4 per level to dodgeTotal and hpTotal
            if (GameState.learnedSkills[i].skillId == 13 &&
                GameState.learnedSkills[i].level > 0) {
                Battle.dodgeTotal += GameState.learnedSkills[i].level * 4;
                Battle.hpTotal    += GameState.learnedSkills[i].level * 4;
            }

            // Unit 36: 4 per level to mpTotal and magicTotal
            if (GameState.learnedSkills[i].skillId == 36 &&
                GameState.learnedSkills[i].level > 0) {
                Battle.mpTotal    += GameState.learnedSkills[i].level * 4;
                Battle.magicTotal += GameState.learnedSkills[i].level * 4;
            }
        }
    }
}
