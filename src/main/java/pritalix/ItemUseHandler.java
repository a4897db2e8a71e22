/*
 * Applies the effect of the bag item at a given index, then dequeues one of it. First, group
 * cooldown counters are checked, and a positive counter in the item's group blocks use. A switch
 * on the item id then restores HP or MP through skillAnimation, clears ailments, sets buffs,
 * rerolls the character, raises bag level, or adds new items to the queue. Most cases start a
 * cooldown and copy it into cooldownTotals. Early returns keep the item, while every case that
 * breaks, and any id with no case, reaches the dequeue.
 */
package pritalix;

public class ItemUseHandler extends ActionContext {
    public ItemUseHandler(GameContext game) {
        this.setGame(game);
    }

    /**
     * itemIndex is used to read GameState.bag directly with no bounds check, so it must be a valid
     * slot or the array access throws.
     */
    public void useItem(int itemIndex) {
        // itemId and found are used only by cases 147 and 148.
        int itemId = 0;
        int found = 0;
        // A cooldown of zero or below allows use, and a positive one returns before anything
        // changes, so the item stays in the bag.
        if ((GameState.bag[itemIndex].itemId >= 0 && GameState.bag[itemIndex].itemId <= 2 || GameState.bag[itemIndex].itemId >= 6 && GameState.bag[itemIndex].itemId <= 7)
                && GameState.cooldowns[0] > 0) {
            return;
        }

        if (GameState.bag[itemIndex].itemId >= 18 && GameState.bag[itemIndex].itemId <= 27 && GameState.cooldowns[1] > 0) {
            return;
        }

        if (GameState.bag[itemIndex].itemId >= 28 && GameState.bag[itemIndex].itemId <= 41 && GameState.cooldowns[2] > 0) {
            return;
        }

        // Ids 3-5 and 8-9 use slot 3.
        if ((GameState.bag[itemIndex].itemId >= 3 && GameState.bag[itemIndex].itemId <= 5 || GameState.bag[itemIndex].itemId >= 8 && GameState.bag[itemIndex].itemId <= 9)
                && GameState.cooldowns[3] > 0) {
            return;
        }

        // The combined restore draws on both the HP and MP groups, so it waits until neither
        // counter is running.
        if (GameState.bag[itemIndex].itemId == 10 && (GameState.cooldowns[0] > 0 || GameState.cooldowns[3] > 0)) {
            return;
        }

        switch (GameState.bag[itemIndex].itemId) {
            // Flat restores: ids 0, 1 and 2 restore 50, 100 and 250 with cooldowns of 0, 10 and
            // 20, and ids 3 to 5 mirror them with restore's first argument 1 and slot 3. Across
            // the cases, argument 0 goes with maxHp-based amounts and 1 with maxMp-based ones.
            case 0:
                game.skillAnimation.restore(0, 50);
                // A cooldown of 0 starts no wait, so this item can be used again at once.
                GameState.cooldowns[0] = 0;
                // cooldownTotals receives the value just written to the counter, as in every
                // cooldown case below.
                GameState.cooldownTotals[0] = GameState.cooldowns[0];
                break;
            case 1:
                game.skillAnimation.restore(0, 100);
                GameState.cooldowns[0] = 10;
                GameState.cooldownTotals[0] = GameState.cooldowns[0];
                break;
            case 2:
                game.skillAnimation.restore(0, 250);
                GameState.cooldowns[0] = 20;
                GameState.cooldownTotals[0] = GameState.cooldowns[0];
                break;
            case 3:
                game.skillAnimation.restore(1, 50);
                GameState.cooldowns[3] = 0;
                GameState.cooldownTotals[3] = GameState.cooldowns[3];
                break;
            case 4:
                game.skillAnimation.restore(1, 100);
                GameState.cooldowns[3] = 10;
                GameState.cooldownTotals[3] = GameState.cooldowns[3];
                break;
            case 5:
                game.skillAnimation.restore(1, 250);
                GameState.cooldowns[3] = 20;
                GameState.cooldownTotals[3] = GameState.cooldowns[3];
                break;
            case 6:
                // Fractional restores use integer division: with maxHp 250, maxHp / 4 is 62, not
                // 62.5.
                game.skillAnimation.restore(0, GameState.maxHp / 4);
                GameState.cooldowns[0] = 60;
                GameState.cooldownTotals[0] = GameState.cooldowns[0];
                break;
            case 7:
                game.skillAnimation.restore(0, GameState.maxHp / 2);
                GameState.cooldowns[0] = 120;
                GameState.cooldownTotals[0] = GameState.cooldowns[0];
                break;
            case 8:
                game.skillAnimation.restore(1, GameState.maxMp / 4);
                GameState.cooldowns[3] = 60;
                GameState.cooldownTotals[3] = GameState.cooldowns[3];
                break;
            case 9:
                game.skillAnimation.restore(1, GameState.maxMp / 2);
                GameState.cooldowns[3] = 120;
                GameState.cooldownTotals[3] = GameState.cooldowns[3];
                break;
            case 10:
                // Division happens before multiplication, so with maxHp 250 this restores 250 / 4
                // * 3 = 186, one less than 250 * 3 / 4 = 187.
                game.skillAnimation.restore(0, GameState.maxHp / 4 * 3);
                game.skillAnimation.restore(1, GameState.maxMp / 4 * 3);
                GameState.cooldowns[0] = 200;
                GameState.cooldowns[3] = 200;
                // Both cooldownTotals[0] and cooldownTotals[3] are updated, as both cooldowns[0]
                // and cooldowns[3] are set to 200.
                GameState.cooldownTotals[0] = GameState.cooldowns[0];
                GameState.cooldownTotals[3] = GameState.cooldowns[3];
                break;
            case 11:
                // When escapeLock is positive the return leaves before dequeue, so the item is
                // kept.
                if (GameState.escapeLock > 0) {
                    return;
                }

                // On any map in this list the item does nothing but set menuState 12, and the item
                // is kept.
                if (GameState.currentMap != 27 && GameState.currentMap != 28 && GameState.currentMap != 32 && GameState.currentMap != 46 && GameState.currentMap != 47 && GameState.currentMap != 53
                        && GameState.currentMap != 59 && GameState.currentMap != 68 && GameState.currentMap != 75 && GameState.currentMap != 79 && GameState.currentMap != 87 && GameState.currentMap != 99) {
                    // Off the listed maps the item sends the player to lastVillageMap: units are
                    // closed, the pickup is reset, the map is loaded and the screen is set to
                    // state 17 before the view is placed.
                    game.units.closeAll();
                    game.hud.resetPickup();
                    game.map.loadMap(GameState.lastVillageMap);
                    game.screen.setState(17);
                    // Map 0 centres the map vertically, including extraRows, then shifts it by
                    // extraRows, topOffset and bottomMargin. For example, with mapRows 30 and the
                    // other terms 0, scrollY is -(480 - 320) / 2 = -80. The player stands at
                    // screen centre, lowered by topOffset plus 50.
                    if (GameState.lastVillageMap == 0) {
                        GameState.scrollX = 0;
                        GameState.scrollY = 0 - ((GameState.mapRows + GameState.extraRows) * 16 - GameState.screenHeight) / 2 + GameState.extraRows * 16 + GameState.topOffset - GameState.bottomMargin;
                        GameState.posX = GameState.centerX;
                        GameState.posY = GameState.centerY + GameState.topOffset + 50;
                    } else if (GameState.lastVillageMap == 20) {
                        // The other maps put a fixed map pixel at screen centre. For map 20, pixel
                        // (320, 80) lands at (centerX, centerY), which is (120, 160) on a 240 by
                        // 320 screen, giving scrollX -200.
                        GameState.scrollX = -320 + GameState.centerX;
                        GameState.scrollY = -80 + GameState.centerY;
                        // If the map's bottom edge would sit above the bottom margin, scrollY is
                        // raised so the last row ends at it. For example, with mapRows 10 and
                        // bottomMargin 16, 80 + 160 = 240 < 304, so scrollY becomes 320 - 160 - 16
                        // = 144.
                        if (GameState.scrollY + GameState.mapRows * 16 < GameState.screenHeight - GameState.bottomMargin) {
                            GameState.scrollY = GameState.screenHeight - GameState.mapRows * 16 - GameState.bottomMargin;
                        }

                        // The player is placed at a fixed pixel spot on the map, so it moves
                        // together with any clamp applied to scrollY.
                        GameState.posX = GameState.scrollX + 336;
                        GameState.posY = GameState.scrollY + 96;
                    } else if (GameState.lastVillageMap == 39) {
                        // Maps 39, 64 and 87 share the centre pixel (240, 96) and player offset
                        // (224, 112), while maps 47 and 99 differ only in their x constants.
                        GameState.scrollX = -240 + GameState.centerX;
                        GameState.scrollY = -96 + GameState.centerY;
                        if (GameState.scrollY + GameState.mapRows * 16 < GameState.screenHeight - GameState.bottomMargin) {
                            GameState.scrollY = GameState.screenHeight - GameState.mapRows * 16 - GameState.bottomMargin;
                        }

                        GameState.posX = GameState.scrollX + 224;
                        GameState.posY = GameState.scrollY + 112;
                    } else if (GameState.lastVillageMap == 47) {
                        GameState.scrollX = -320 + GameState.centerX;
                        GameState.scrollY = -96 + GameState.centerY;
                        if (GameState.scrollY + GameState.mapRows * 16 < GameState.screenHeight - GameState.bottomMargin) {
                            GameState.scrollY = GameState.screenHeight - GameState.mapRows * 16 - GameState.bottomMargin;
                        }

                        GameState.posX = GameState.scrollX + 304;
                        GameState.posY = GameState.scrollY + 112;
                    } else if (GameState.lastVillageMap == 64) {
                        GameState.scrollX = -240 + GameState.centerX;
                        GameState.scrollY = -96 + GameState.centerY;
                        if (GameState.scrollY + GameState.mapRows * 16 < GameState.screenHeight - GameState.bottomMargin) {
                            GameState.scrollY = GameState.screenHeight - GameState.mapRows * 16 - GameState.bottomMargin;
                        }

                        GameState.posX = GameState.scrollX + 224;
                        GameState.posY = GameState.scrollY + 112;
                    } else if (GameState.lastVillageMap == 87) {
                        GameState.scrollX = -240 + GameState.centerX;
                        GameState.scrollY = -96 + GameState.centerY;
                        if (GameState.scrollY + GameState.mapRows * 16 < GameState.screenHeight - GameState.bottomMargin) {
                            GameState.scrollY = GameState.screenHeight - GameState.mapRows * 16 - GameState.bottomMargin;
                        }

                        GameState.posX = GameState.scrollX + 224;
                        GameState.posY = GameState.scrollY + 112;
                    } else if (GameState.lastVillageMap == 99) {
                        // On a 240-wide screen scrollX is -160 + 120 = -40, so the player at
                        // scrollX + 144 stands at screen x 104.
                        GameState.scrollX = -160 + GameState.centerX;
                        GameState.scrollY = -96 + GameState.centerY;
                        if (GameState.scrollY + GameState.mapRows * 16 < GameState.screenHeight - GameState.bottomMargin) {
                            GameState.scrollY = GameState.screenHeight - GameState.mapRows * 16 - GameState.bottomMargin;
                        }

                        GameState.posX = GameState.scrollX + 144;
                        GameState.posY = GameState.scrollY + 112;
                    }

                    // A lastVillageMap outside these six values loads the map but leaves scroll
                    // and position unchanged. The transition then plays and the break leads to the
                    // dequeue.
                    game.battleAnimator.playTransition();
                    break;
                }

                // This path returns before dequeue, so the item is not consumed.
                GameState.menuState = 12;
                return;
            case 13:
                // Each cure clears both the ailment flag and its timer, and case 16 also zeroes
                // curseLevel.
                GameState.poisonLevel = 0;
                GameState.poisonTimer = 0;
                break;
            case 14:
                GameState.paralysis = 0;
                GameState.paralysisTimer = 0;
                break;
            case 15:
                GameState.silenceState = 0;
                GameState.silenceTimer = 0;
                break;
            case 16:
                GameState.curse = 0;
                GameState.curseTimer = 0;
                GameState.curseLevel = 0;
                break;
            case 17:
                // Clears all four ailments at once, covering the same fields as cases 13 to 16
                // together.
                GameState.silenceState = 0;
                GameState.paralysis = 0;
                GameState.poisonLevel = 0;
                GameState.curse = 0;
                GameState.curseLevel = 0;
                GameState.paralysisTimer = 0;
                GameState.poisonTimer = 0;
                GameState.silenceTimer = 0;
                GameState.curseTimer = 0;
                break;
            case 18:
                // Buff items set a level and a timer of 300, and all share cooldown slot 1 at 100,
                // so using any of ids 18 to 27 blocks the rest. Because the timer outlasts the
                // cooldown, a weaker item used later overwrites a stronger level that is still
                // running.
                GameState.regenBuff = 1;
                GameState.regenTimer = 300;
                GameState.cooldowns[1] = 100;
                GameState.cooldownTotals[1] = GameState.cooldowns[1];
                break;
            case 19:
                // Ids 19 to 21 set attackBuff to 1, 2 and 3, and ids 22 to 24 and 25 to 27 do the
                // same for defense and speed.
                GameState.attackBuff = 1;
                GameState.attackBuffTimer = 300;
                GameState.cooldowns[1] = 100;
                GameState.cooldownTotals[1] = GameState.cooldowns[1];
                break;
            case 20:
                GameState.attackBuff = 2;
                GameState.attackBuffTimer = 300;
                GameState.cooldowns[1] = 100;
                GameState.cooldownTotals[1] = GameState.cooldowns[1];
                break;
            case 21:
                GameState.attackBuff = 3;
                GameState.attackBuffTimer = 300;
                GameState.cooldowns[1] = 100;
                GameState.cooldownTotals[1] = GameState.cooldowns[1];
                break;
            case 22:
                GameState.defenseBuff = 1;
                GameState.defenseBuffTimer = 300;
                GameState.cooldowns[1] = 100;
                GameState.cooldownTotals[1] = GameState.cooldowns[1];
                break;
            case 23:
                GameState.defenseBuff = 2;
                GameState.defenseBuffTimer = 300;
                GameState.cooldowns[1] = 100;
                GameState.cooldownTotals[1] = GameState.cooldowns[1];
                break;
            case 24:
                GameState.defenseBuff = 3;
                GameState.defenseBuffTimer = 300;
                GameState.cooldowns[1] = 100;
                GameState.cooldownTotals[1] = GameState.cooldowns[1];
                break;
            case 25:
                GameState.speedBuff = 1;
                GameState.speedBuffTimer = 300;
                GameState.cooldowns[1] = 100;
                GameState.cooldownTotals[1] = GameState.cooldowns[1];
                break;
            case 26:
                GameState.speedBuff = 2;
                GameState.speedBuffTimer = 300;
                GameState.cooldowns[1] = 100;
                GameState.cooldownTotals[1] = GameState.cooldowns[1];
                break;
            case 27:
                GameState.speedBuff = 3;
                GameState.speedBuffTimer = 300;
                GameState.cooldowns[1] = 100;
                GameState.cooldownTotals[1] = GameState.cooldowns[1];
                break;
            case 28:
                // Adds a flat 50 to a twentieth of the maximum: maxHp 400 gives 50 + 20 = 70.
                game.skillAnimation.restore(0, 50 + GameState.maxHp / 20);
                GameState.cooldowns[2] = 75;
                GameState.cooldownTotals[2] = GameState.cooldowns[2];
                break;
            case 29:
                game.skillAnimation.restore(1, 50 + GameState.maxMp / 20);
                GameState.cooldowns[2] = 75;
                GameState.cooldownTotals[2] = GameState.cooldowns[2];
                break;
            case 30:
                game.skillAnimation.restore(0, GameState.maxHp / 20);
                game.skillAnimation.restore(1, GameState.maxMp / 20);
                GameState.cooldowns[2] = 100;
                GameState.cooldownTotals[2] = GameState.cooldowns[2];
                break;
            case 31:
                game.skillAnimation.restore(1, GameState.maxMp / 10);
                GameState.cooldowns[2] = 100;
                GameState.cooldownTotals[2] = GameState.cooldowns[2];
                break;
            case 32:
                game.skillAnimation.restore(0, GameState.maxHp / 10);
                GameState.cooldowns[2] = 100;
                GameState.cooldownTotals[2] = GameState.cooldowns[2];
                break;
            case 33:
                game.skillAnimation.restore(0, GameState.maxHp / 10);
                game.skillAnimation.restore(1, GameState.maxMp / 10);
                GameState.cooldowns[2] = 100;
                GameState.cooldownTotals[2] = GameState.cooldowns[2];
                break;
            case 34:
                game.skillAnimation.restore(0, GameState.maxHp / 20);
                GameState.cooldowns[2] = 75;
                GameState.cooldownTotals[2] = GameState.cooldowns[2];
                break;
            case 35:
                game.skillAnimation.restore(0, GameState.maxHp / 5);
                game.skillAnimation.restore(1, GameState.maxMp / 5);
                GameState.cooldowns[2] = 150;
                GameState.cooldownTotals[2] = GameState.cooldowns[2];
                break;
            case 36:
                game.skillAnimation.restore(0, GameState.maxHp / 4);
                game.skillAnimation.restore(1, GameState.maxMp / 10);
                GameState.cooldowns[2] = 150;
                GameState.cooldownTotals[2] = GameState.cooldowns[2];
                break;
            case 37:
                game.skillAnimation.restore(0, GameState.maxHp / 10);
                game.skillAnimation.restore(1, GameState.maxMp / 10);
                GameState.cooldowns[2] = 100;
                GameState.cooldownTotals[2] = GameState.cooldowns[2];
                break;
            case 38:
                // The twentieth is taken first: maxHp 300 gives 15 * 7 = 105.
                game.skillAnimation.restore(0, GameState.maxHp / 20 * 7);
                game.skillAnimation.restore(1, GameState.maxMp / 20 * 7);
                GameState.cooldowns[2] = 250;
                GameState.cooldownTotals[2] = GameState.cooldowns[2];
                break;
            case 39:
                game.skillAnimation.restore(0, GameState.maxHp / 10);
                game.skillAnimation.restore(1, GameState.maxMp / 5 * 2);
                GameState.cooldowns[2] = 300;
                GameState.cooldownTotals[2] = GameState.cooldowns[2];
                break;
            case 40:
                // This is the largest HP restore in slot 2, and its cooldown of 500 is the longest
                // in that slot.
                game.skillAnimation.restore(0, GameState.maxHp / 2);
                GameState.cooldowns[2] = 500;
                GameState.cooldownTotals[2] = GameState.cooldowns[2];
                break;
            case 41:
                game.skillAnimation.restore(0, GameState.maxHp / 10 * 3);
                game.skillAnimation.restore(1, GameState.maxMp / 20 * 3);
                GameState.cooldowns[2] = 400;
                GameState.cooldownTotals[2] = GameState.cooldowns[2];
                break;
            case 130:
                // Resets the character to level 1 and class 6 with rerolled stats, then calls
                // levelUp(1) once for each level from 2 up to the old level.
                int oldLevel = GameState.level;
                long oldExperience = GameState.exp;
                GameState.level = 1;
                GameState.classId = 6;
                GameState.promotionClass = 0;
                // nextBounded(7) returns 1..7, so each stat is rerolled in the range 12..18.
                GameState.strength = 11 + game.random.nextBounded(7);
                GameState.skill = 11 + game.random.nextBounded(7);
                GameState.magic = 11 + game.random.nextBounded(7);
                GameState.vitality = 11 + game.random.nextBounded(7);
                GameState.agility = 11 + game.random.nextBounded(7);
                // Experience restarts at 0, with 100 needed.
                GameState.expNeeded = 100L;
                GameState.exp = 0L;

                // After each levelUp both pending gains are zeroed. promotionClass is set when lv
                // matches a stored promotion level: with oldLevel 25 and firstPromotionLevel 10,
                // the pass at lv 10 applies firstPromotionClass.
                for (int lv = 2; lv <= oldLevel; lv++) {
                    game.skillAnimation.levelUp(1);
                    GameState.pendingStatGain = 0;
                    GameState.pendingSkillGain = 0;
                    if (lv == GameState.firstPromotionLevel) {
                        GameState.promotionClass = GameState.firstPromotionClass;
                    }

                    if (lv == GameState.secondPromotionLevel) {
                        GameState.promotionClass = GameState.secondPromotionClass;
                    }
                }

                // Takes back one skill point for each level regained, which assumes levelUp
                // granted them.
                GameState.skillPoints -= GameState.level - 1;
                break;
            case 131:
                // Sets skill points to level - 1 (14 at level 15), calls resetSlots and clears
                // quick slots of type 1.
                GameState.skillPoints = GameState.level - 1;
                game.actionSelector.resetSlots();

                for (int slot = 0; slot < 7; slot++) {
                    // Type 1 entries get -1 in both arrays, and entries of other types stay.
                    if (GameState.quickSlotTypes[slot] == 1) {
                        GameState.quickSlotIds[slot] = -1;
                        GameState.quickSlotTypes[slot] = -1;
                    }
                }
                break;
            case 132:
                // Performs the reroll of case 130 and the reset of case 131, and also strips all
                // equipment.
                int prevLevel = GameState.level;
                long prevExperience = GameState.exp;
                GameState.level = 1;
                GameState.classId = 6;
                GameState.promotionClass = 0;
                GameState.strength = 11 + game.random.nextBounded(7);
                GameState.skill = 11 + game.random.nextBounded(7);
                GameState.magic = 11 + game.random.nextBounded(7);
                GameState.vitality = 11 + game.random.nextBounded(7);
                GameState.agility = 11 + game.random.nextBounded(7);
                GameState.expNeeded = 100L;
                GameState.exp = 0L;

                for (int lv = 2; lv <= prevLevel; lv++) {
                    game.skillAnimation.levelUp(1);
                    GameState.pendingStatGain = 0;
                    GameState.pendingSkillGain = 0;
                    if (lv == GameState.firstPromotionLevel) {
                        GameState.promotionClass = GameState.firstPromotionClass;
                    }

                    if (lv == GameState.secondPromotionLevel) {
                        GameState.promotionClass = GameState.secondPromotionClass;
                    }
                }

                // promotionClass is forced back to 0 after the replay, so promotions reached in
                // the loop do not remain.
                GameState.promotionClass = 0;
                GameState.skillPoints = GameState.level - 1;
                game.actionSelector.resetSlots();

                for (int slot = 0; slot < 7; slot++) {
                    if (GameState.quickSlotTypes[slot] == 1) {
                        GameState.quickSlotIds[slot] = -1;
                        GameState.quickSlotTypes[slot] = -1;
                    }
                }

                // Only the first itemCount bag entries are scanned when unequipping.
                for (int itemSlot = 0; itemSlot < GameState.itemCount; itemSlot++) {
                    if (GameState.bag[itemSlot].equipped == 1) {
                        GameState.bag[itemSlot].equipped = 0;
                    }
                }

                // All six equip entries are cleared, then slot 0 gets id 0 before images reload
                // and stats are recalculated from the new state.
                for (int equipSlot = 0; equipSlot < 6; equipSlot++) {
                    GameState.equippedEntries[equipSlot] = 0;
                    GameState.equippedIds[equipSlot] = -1;
                }

                GameState.equippedIds[0] = 0;
                game.skillAnimation.loadImages(0);
                game.battle.recalcStats();
                break;
            case 133:
            case 143:
                // Bag upgrades stop at maxBagLevel, and at the cap the item is returned unused.
                if (GameState.bagLevel >= GameState.maxBagLevel) {
                    return;
                }

                GameState.bagLevel++;
                break;
            case 134:
                if (GameState.bagLevel >= GameState.maxBagLevel) {
                    return;
                }

                // Adds two levels but clamps: with bagLevel 4 and maxBagLevel 5 the result is 5,
                // not 6.
                GameState.bagLevel += 2;
                if (GameState.bagLevel >= GameState.maxBagLevel) {
                    GameState.bagLevel = GameState.maxBagLevel;
                }
                break;
            case 139:
                GameState.boostActive = 1;
                // Each use adds 600000 to boostTime rather than setting it, so repeated uses
                // stack.
                GameState.boostTime += 600000L;
                break;
            case 140:
                // Ids 140, 141 and 142 add 60000, 150000 and 300000 ticks through the queue.
                game.queue.addTicks(60000);
                break;
            case 141:
                game.queue.addTicks(150000);
                break;
            case 142:
                game.queue.addTicks(300000);
                break;
            case 147:
                do {
                    // nextBounded(135) - 1 gives 0..134; ids 23, 26 and 29 are rerolled.
                    itemId = game.random.nextBounded(135) - 1;
                } while (itemId == 23 || itemId == 26 || itemId == 29);

                // Capacity is baseCapacity + bagLevel * capacityPerBag: with 20, 2 and 5 the bag
                // holds 30, and a full bag returns with the item kept.
                if (GameState.itemCount < GameState.baseCapacity + GameState.bagLevel * GameState.capacityPerBag) {
                    // nextBounded(40) % 4 + 1 gives 1..4 and nextBounded(30) % 3 + 1 gives 1..3.
                    game.queue.enqueue(1, itemId, game.random.nextBounded(40) % 4 + 1, game.random.nextBounded(30) % 3 + 1, 1);
                } else {
                    return;
                }
                break;
            case 148:
                // Following the range of nextBounded noted above, this picks ids 101 to 128.
                itemId = 100 + game.random.nextBounded(28);
                // When the bag is full, the kind-2 item is still added if an entry with the same
                // id, kind 2 and an amount below 99 exists among the first queueSize slots.
                if (GameState.itemCount >= GameState.baseCapacity + GameState.bagLevel * GameState.capacityPerBag) {
                    found = 0;

                    for (int slot = 0; slot < GameState.queueSize; slot++) {
                        if (GameState.bag[slot].itemId == itemId && GameState.bag[slot].kind == 2 && GameState.bag[slot].amount < 99) {
                            found = 1;
                            break;
                        }
                    }

                    // With no such entry the item is kept and nothing is added.
                    if (found == 0) {
                        return;
                    }

                    game.queue.enqueue(2, itemId, 0, 0, 1);
                } else {
                    game.queue.enqueue(2, itemId, 0, 0, 1);
                }
                break;
            case 149:
                // Five items need room, and the test uses >=: with capacity 30 and 25 items held,
                // 25 + 5 = 30 refuses, so at least six free slots are required.
                if (GameState.itemCount + 5 >= GameState.baseCapacity + GameState.bagLevel * GameState.capacityPerBag) {
                    GameState.menuState = 39;
                    return;
                }

                // Adds one each of ids 140 to 144, and case 150 does the same for 145 to 149.
                game.queue.enqueue(1, 140, 4, 1, 1);
                game.queue.enqueue(1, 141, 4, 1, 1);
                game.queue.enqueue(1, 142, 4, 1, 1);
                game.queue.enqueue(1, 143, 4, 1, 1);
                game.queue.enqueue(1, 144, 4, 1, 1);
                break;
            case 150:
                if (GameState.itemCount + 5 >= GameState.baseCapacity + GameState.bagLevel * GameState.capacityPerBag) {
                    GameState.menuState = 39;
                    return;
                }

                game.queue.enqueue(1, 145, 4, 1, 1);
                game.queue.enqueue(1, 146, 4, 1, 1);
                game.queue.enqueue(1, 147, 4, 1, 1);
                game.queue.enqueue(1, 148, 4, 1, 1);
                game.queue.enqueue(1, 149, 4, 1, 1);
                break;
            case 151:
            case 152:
            case 153:
            case 154:
            case 155:
            case 156:
            case 157:
            case 158:
            case 159:
                if (GameState.itemCount >= GameState.baseCapacity + GameState.bagLevel * GameState.capacityPerBag) {
                    return;
                }

                // Ids 151 to 159 each add the id two higher (151 yields 153) with a random fourth
                // argument of 1 to 3, and a full bag keeps the item.
                game.queue.enqueue(1, GameState.bag[itemIndex].itemId + 2, 4, game.random.nextBounded(30) % 3 + 1, 1);
        }

        // Runs for every case that breaks and for ids with no case, while every early return skips
        // it.
        game.queue.dequeue(itemIndex, 1);
    }
}
