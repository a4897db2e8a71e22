/*
 * Battle turns the six equipment slots held in GameState into stat totals. assignSlot swaps or
 * clears the unit in a slot, keeps slot 2 consistent with slot 0, and then calls recalcStats.
 * recalcStats rebuilds the eleven static totals from each slotted unit's type data, level and
 * socketed gem effects, adds a formation bonus, and then notifies actionSelector and
 * skillAnimation. advanceProgress rolls progress gains for slotted units against an enemy entry
 * and calls recalcStats whenever a level rises. computeStats and computeBaseStats write a single
 * unit's figures into the GameState item fields instead of the totals, and every method resets the
 * shared gem-bonus scratch fields before filling them.
 */
package pritalix;

public class Battle extends ActionContext {
   /**
    * The eleven totals are static, so every Battle instance shares them. recalcStats zeroes and
    * rebuilds all of them on each call, so any value written here from elsewhere lasts only until
    * the next recalcStats.
    */
   public static int attackTotal;
   public static int defenseTotal;
   public static int speedTotal;
   public static int critTotal;
   public static int dodgeTotal;
   public static int hpTotal;
   public static int mpTotal;
   public static int magicTotal;
   public static int expTotal;
   public static int itemTotal;
   public static int goldTotal;
   /**
    * Scratch sums of gem effect ids 1 to 11 for the unit being processed, in the same order the
    * totals are filled: typeOneBonus feeds attackTotal or itemMaxHp, and typeElevenBonus feeds
    * goldTotal or itemHit. They carry nothing between calls, because every method that fills them
    * calls resetBonuses first.
    */
   public int typeOneBonus;
   public int typeTwoBonus;
   public int typeThreeBonus;
   public int typeFourBonus;
   public int typeFiveBonus;
   public int typeSixBonus;
   public int typeSevenBonus;
   public int typeEightBonus;
   public int typeNineBonus;
   public int typeTenBonus;
   public int typeElevenBonus;

   /**
    * Leaves every slot's bag index at 0 and every type id at -1, except slot 0, whose type id
    * becomes 0. No entry is left at -1, and recalcStats treats only -1 as empty. It therefore
    * processes bag entry 0 for all six slots, but adds type stats only for slot 0, the one slot
    * whose id is not -1.
    */
   public void resetSlots() {
      int slot = 0;

      for(int i = 0; i < 6; ++i) {
         GameState.equippedEntries[i] = 0;
         GameState.equippedIds[i] = -1;
      }

      // This runs after the loop, so slot 0 alone ends with type id 0 while the other five keep
      // -1.
      GameState.equippedIds[0] = 0;
   }

   /**
    * Must run before the slot loop in recalcStats, because that loop only adds to these totals and
    * never assigns them.
    */
   public void resetTotals() {
      attackTotal = 0;
      defenseTotal = 0;
      speedTotal = 0;
      critTotal = 0;
      dodgeTotal = 0;
      hpTotal = 0;
      mpTotal = 0;
      magicTotal = 0;
      expTotal = 0;
      itemTotal = 0;
      goldTotal = 0;
   }

   /**
    * recalcStats calls this once per slot, so one unit's gem bonuses never leak into the next
    * slot's sums.
    */
   public void resetBonuses() {
      this.typeOneBonus = 0;
      this.typeTwoBonus = 0;
      this.typeThreeBonus = 0;
      this.typeFourBonus = 0;
      this.typeFiveBonus = 0;
      this.typeSixBonus = 0;
      this.typeSevenBonus = 0;
      this.typeEightBonus = 0;
      this.typeNineBonus = 0;
      this.typeTenBonus = 0;
      this.typeElevenBonus = 0;
   }

   /**
    * Toggles unitIndex, a bag index, in slot 0 to 5. If the first worn item of that slot's kind is
    * unitIndex itself, it is taken off and the slot is emptied. Otherwise that item is taken off
    * and unitIndex is worn instead. For example, with bag item 4 worn in slot 3 and unitIndex 7,
    * item 4 is unequipped, equippedEntries[3] becomes 7 and equippedIds[3] becomes bag[7].itemId.
    * The category of unitIndex itself is not checked here.
    */
   public void assignSlot(int slot, int unitIndex) {
      int count = 0;
      int index;

      // Take off the item worn in a slot of this kind
      for(index = 0; index < GameState.itemCount; ++index) {
         // A slot's kind comes from the worn item's category: slot 0 takes categories below 10,
         // and slots 1 to 5 take categories 10 to 14. Only the first worn match is taken
         // off.
         if (GameState.bag[index].equipped == 1 && (slot == 0 && GameState.slotData[GameState.bag[index].itemId].category < 10 || slot == 1 && GameState.slotData[GameState.bag[index].itemId].category == 10 || slot == 2 && GameState.slotData[GameState.bag[index].itemId].category == 11 || slot == 3 && GameState.slotData[GameState.bag[index].itemId].category == 12 || slot == 4 && GameState.slotData[GameState.bag[index].itemId].category == 13 || slot == 5 && GameState.slotData[GameState.bag[index].itemId].category == 14)) {
            GameState.bag[index].equipped = 0;
            // Breaking leaves index on the item just taken off. When nothing matches, the loop
            // ends with index equal to itemCount, and the test below then treats unitIndex as a
            // new unit to wear.
            break;
         }
      }

      // Choosing the unit already in the slot empties it
      if (index == unitIndex) {
         // -1 in both arrays is the empty mark that recalcStats, advanceProgress and the slot 2
         // check below all test for.
         GameState.equippedEntries[slot] = -1;
         GameState.equippedIds[slot] = -1;
         if (slot == 0) {
            // Only slots 0, 2 and 3 have skill animation images, under keys 1, 2 and 3; slots 1, 4
            // and 5 do no image work on either path.
            game.skillAnimation.releaseImages(1);
         } else if (slot == 2) {
            game.skillAnimation.releaseImages(2);
         } else if (slot == 3) {
            game.skillAnimation.releaseImages(3);
         }
      } else {
         // The search loop at the top reads this equipped flag. Setting it here lets the next
         // assignSlot on this slot find this unit and take it off.
         GameState.bag[unitIndex].equipped = 1;
         GameState.equippedEntries[slot] = unitIndex;
         GameState.equippedIds[slot] = GameState.bag[unitIndex].itemId;
         if (slot == 0) {
            game.skillAnimation.loadImages(1);
         } else if (slot == 2) {
            game.skillAnimation.loadImages(2);
         } else if (slot == 3) {
            game.skillAnimation.loadImages(3);
         }
      }

      // Slot 2 is cleared when the unit in slot 0 is not of kind 1
      if (GameState.equippedIds[0] != -1 && GameState.slotData[GameState.equippedIds[0]].category != 1 && GameState.equippedEntries[2] != -1) {
         // Slot 2 takes only category 11, so the first worn item of that category is the one in
         // slot 2. It is unequipped so that its bag flag agrees with the cleared slot.
         for(int other = 0; other < GameState.itemCount; ++other) {
            if (GameState.bag[other].equipped == 1 && GameState.slotData[GameState.bag[other].itemId].category == 11) {
               GameState.bag[other].equipped = 0;
               break;
            }
         }

         GameState.equippedEntries[2] = -1;
         GameState.equippedIds[2] = -1;
         game.skillAnimation.releaseImages(2);
      }

      // Runs on every path, so the totals, specialCode values and bonusId match the new slot
      // layout before assignSlot returns.
      this.recalcStats();
   }

   /**
    * Rebuilds every static total from the six slots, sets each slotted unit's selected and sets
    * GameState.bonusId for a matching formation.
    */
   public void recalcStats() {
      int slot = 0;
      int skill = 0;
      int effect = 0;
      // specialIds keeps, for each socket, the last effect id from 12 to 17 found in that socket's
      // gem, or -1. It is reset per socket only for filled slots, and it is read only for them.
      short[] specialIds = new short[3];
      this.resetTotals();

      for(int slotIndex = 0; slotIndex < 6; ++slotIndex) {
         // Counts every special effect across all three sockets of the current slot. Two specials
         // in one socket therefore count as two, even though specialIds keeps only the later one.
         short specialCount = 0;
         this.resetBonuses();
         if (GameState.equippedEntries[slotIndex] != -1) {
            for(int skillIndex = 0; skillIndex < 3; ++skillIndex) {
               specialIds[skillIndex] = -1;
               // Socket value -1 and values of 99 or more are skipped; any other value is used as
               // an index into GameState.gems.
               if (GameState.bag[GameState.equippedEntries[slotIndex]].sockets[skillIndex] != -1 && GameState.bag[GameState.equippedEntries[slotIndex]].sockets[skillIndex] < 99) {
                  for(int effectIndex = 0; effectIndex < 3; ++effectIndex) {
                     // Each gem lists three effect ids in tileIds. The amount for socket s and
                     // effect e comes from the unit's own gemStats[s][e], so the same gem can add
                     // different amounts on different units.
                     switch(GameState.gems[GameState.bag[GameState.equippedEntries[slotIndex]].sockets[skillIndex]].tileIds[effectIndex]) {
                     case 1:
                        this.typeOneBonus += GameState.bag[GameState.equippedEntries[slotIndex]].gemStats[skillIndex][effectIndex];
                        break;
                     case 2:
                        this.typeTwoBonus += GameState.bag[GameState.equippedEntries[slotIndex]].gemStats[skillIndex][effectIndex];
                        break;
                     case 3:
                        this.typeThreeBonus += GameState.bag[GameState.equippedEntries[slotIndex]].gemStats[skillIndex][effectIndex];
                        break;
                     case 4:
                        this.typeFourBonus += GameState.bag[GameState.equippedEntries[slotIndex]].gemStats[skillIndex][effectIndex];
                        break;
                     case 5:
                        this.typeFiveBonus += GameState.bag[GameState.equippedEntries[slotIndex]].gemStats[skillIndex][effectIndex];
                        break;
                     case 6:
                        this.typeSixBonus += GameState.bag[GameState.equippedEntries[slotIndex]].gemStats[skillIndex][effectIndex];
                        break;
                     case 7:
                        this.typeSevenBonus += GameState.bag[GameState.equippedEntries[slotIndex]].gemStats[skillIndex][effectIndex];
                        break;
                     case 8:
                        this.typeEightBonus += GameState.bag[GameState.equippedEntries[slotIndex]].gemStats[skillIndex][effectIndex];
                        break;
                     case 9:
                        this.typeNineBonus += GameState.bag[GameState.equippedEntries[slotIndex]].gemStats[skillIndex][effectIndex];
                        break;
                     case 10:
                        this.typeTenBonus += GameState.bag[GameState.equippedEntries[slotIndex]].gemStats[skillIndex][effectIndex];
                        break;
                     case 11:
                        this.typeElevenBonus += GameState.bag[GameState.equippedEntries[slotIndex]].gemStats[skillIndex][effectIndex];
                        break;
                     case 12:
                     case 13:
                     case 14:
                     case 15:
                     case 16:
                     case 17:
                        // Ids 12 to 17 add no stat; they only feed the specialCode choice made
                        // after the sockets are read.
                        specialIds[skillIndex] = GameState.gems[GameState.bag[GameState.equippedEntries[slotIndex]].sockets[skillIndex]].tileIds[effectIndex];
                        ++specialCount;
                     }
                  }
               }
            }

            // Each total grows by base + (level - 1) * growth + gem bonus, using the pair of
            // slotData fields named in each line. For example, base 20, growth 3, level 5 and a
            // gem bonus of 4 add 20 + 4 * 3 + 4 = 36. At level 1 the growth term is zero. A filled
            // entry whose type id is -1 adds nothing here but still has its specialCode updated
            // below.
            if (GameState.equippedIds[slotIndex] != -1) {
               attackTotal += GameState.slotData[GameState.equippedIds[slotIndex]].hpBase + (GameState.bag[GameState.equippedEntries[slotIndex]].level - 1) * GameState.slotData[GameState.equippedIds[slotIndex]].attackGrowth + this.typeOneBonus;
               defenseTotal += GameState.slotData[GameState.equippedIds[slotIndex]].mpGrowth + (GameState.bag[GameState.equippedEntries[slotIndex]].level - 1) * GameState.slotData[GameState.equippedIds[slotIndex]].stepCount + this.typeTwoBonus;
               speedTotal += GameState.slotData[GameState.equippedIds[slotIndex]].critBase + (GameState.bag[GameState.equippedEntries[slotIndex]].level - 1) * GameState.slotData[GameState.equippedIds[slotIndex]].critGrowth + this.typeThreeBonus;
               critTotal += GameState.slotData[GameState.equippedIds[slotIndex]].lookAhead + (GameState.bag[GameState.equippedEntries[slotIndex]].level - 1) * GameState.slotData[GameState.equippedIds[slotIndex]].expBase + this.typeFourBonus;
               dodgeTotal += GameState.slotData[GameState.equippedIds[slotIndex]].defenseGrowth + (GameState.bag[GameState.equippedEntries[slotIndex]].level - 1) * GameState.slotData[GameState.equippedIds[slotIndex]].dodgeGrowth + this.typeFiveBonus;
               hpTotal += GameState.slotData[GameState.equippedIds[slotIndex]].itemGrowth + (GameState.bag[GameState.equippedEntries[slotIndex]].level - 1) * GameState.slotData[GameState.equippedIds[slotIndex]].hpGrowth + this.typeSixBonus;
               mpTotal += GameState.slotData[GameState.equippedIds[slotIndex]].itemBase + (GameState.bag[GameState.equippedEntries[slotIndex]].level - 1) * GameState.slotData[GameState.equippedIds[slotIndex]].rangeBase + this.typeSevenBonus;
               magicTotal += GameState.slotData[GameState.equippedIds[slotIndex]].costBase + (GameState.bag[GameState.equippedEntries[slotIndex]].level - 1) * GameState.slotData[GameState.equippedIds[slotIndex]].dodgeBase + this.typeEightBonus;
               // expTotal uses isBoss, counted as 1 or 0, as its base instead of a numeric field.
               expTotal += (GameState.slotData[GameState.equippedIds[slotIndex]].isBoss ? 1 : 0) + (GameState.bag[GameState.equippedEntries[slotIndex]].level - 1) * GameState.slotData[GameState.equippedIds[slotIndex]].targetMask + this.typeNineBonus;
               itemTotal += GameState.slotData[GameState.equippedIds[slotIndex]].magicBase + (GameState.bag[GameState.equippedEntries[slotIndex]].level - 1) * GameState.slotData[GameState.equippedIds[slotIndex]].levelCap + this.typeTenBonus;
               goldTotal += GameState.slotData[GameState.equippedIds[slotIndex]].defenseBase + (GameState.bag[GameState.equippedEntries[slotIndex]].level - 1) * GameState.slotData[GameState.equippedIds[slotIndex]].mpBase + this.typeElevenBonus;
            }
         }

         if (GameState.equippedEntries[slotIndex] != -1) {
            // The rule: at most one special effect and no 17 sets the code; two or more specials,
            // or any 17, force 0. For example, a single socket with 14 gives code 3, while sockets
            // with 12 and 13 give 0, and a lone 17 also gives 0.
            if (specialCount <= 1 && specialIds[0] != 17 && specialIds[1] != 17 && specialIds[2] != 17) {
               if (specialIds[0] > -1) {
                  // Special effect ids 12 to 16 map to slot codes 1 to 5. When no special effect
                  // was found, the unit's earlier selected is left as it was.
                  GameState.bag[GameState.equippedEntries[slotIndex]].specialCode = specialIds[0] - 11;
               } else if (specialIds[1] > -1) {
                  GameState.bag[GameState.equippedEntries[slotIndex]].specialCode = specialIds[1] - 11;
               } else if (specialIds[2] > -1) {
                  GameState.bag[GameState.equippedEntries[slotIndex]].specialCode = specialIds[2] - 11;
               }
            } else {
               GameState.bag[GameState.equippedEntries[slotIndex]].specialCode = 0;
            }
         }
      }

      // Extra bonuses for complete formations
      if (GameState.equippedIds[0] == 7 && GameState.equippedIds[1] == 41 && GameState.equippedIds[2] == 62 && GameState.equippedIds[3] == 81 && GameState.equippedIds[4] == 101) {
         // Formation amounts are added after the slot loop, on top of the slot sums. The
         // resetTotals at the start of the next call removes them again.
         defenseTotal += 100;
         expTotal += 10;
         itemTotal += 10;
         GameState.bonusId = 1;
      } else if ((GameState.equippedIds[0] == 6 || GameState.equippedIds[0] == 129) && GameState.equippedIds[1] == 42 && GameState.equippedIds[4] == 102) {
         attackTotal += 100;
         magicTotal += 10;
         goldTotal += 10;
         GameState.bonusId = 2;
      } else if (GameState.equippedIds[0] == 15 && GameState.equippedIds[1] == 50 && GameState.equippedIds[2] == 67 && GameState.equippedIds[3] == 85 && GameState.equippedIds[4] == 105) {
         speedTotal += 10;
         critTotal += 20;
         expTotal += 20;
         goldTotal += 10;
         GameState.bonusId = 3;
      } else if ((GameState.equippedIds[0] == 19 || GameState.equippedIds[0] == 132) && GameState.equippedIds[1] == 51 && GameState.equippedIds[4] == 106) {
         defenseTotal += 200;
         magicTotal += 30;
         itemTotal += 15;
         GameState.bonusId = 4;
      } else if ((GameState.equippedIds[0] == 21 || GameState.equippedIds[0] == 134) && GameState.equippedIds[1] == 52 && GameState.equippedIds[3] == 86 && GameState.equippedIds[4] == 107 && GameState.equippedIds[5] == 122) {
         defenseTotal += 300;
         magicTotal += 50;
         expTotal += 30;
         goldTotal += 15;
         GameState.bonusId = 5;
      } else if (GameState.equippedIds[0] == 24 && GameState.equippedIds[1] == 53 && GameState.equippedIds[2] == 70 && GameState.equippedIds[3] == 87 && GameState.equippedIds[4] == 108 && GameState.equippedIds[5] == 123) {
         speedTotal += 15;
         critTotal += 30;
         magicTotal += 30;
         expTotal += 20;
         goldTotal += 5;
         GameState.bonusId = 6;
      } else if ((GameState.equippedIds[0] == 28 || GameState.equippedIds[0] == 29) && GameState.equippedIds[1] == 54 && GameState.equippedIds[3] == 88 && GameState.equippedIds[4] == 109 && GameState.equippedIds[5] == 124) {
         attackTotal += 200;
         hpTotal += 40;
         mpTotal += 40;
         itemTotal += 30;
         goldTotal += 20;
         GameState.bonusId = 7;
      } else if (GameState.equippedIds[0] == 16 && GameState.equippedIds[3] == 82 && GameState.equippedIds[4] == 104 && GameState.equippedIds[5] == 120) {
         attackTotal += 100;
         hpTotal += 20;
         mpTotal += 20;
         itemTotal += 15;
         goldTotal += 10;
         GameState.bonusId = 8;
      } else {
         // No formation matched, so any earlier bonusId is cleared. The chain is ordered, so when
         // several formations would match, only the first one applies.
         GameState.bonusId = 0;
      }

      // Runs last, after every total and bonusId have their final values for this layout.
      game.actionSelector.accumulateBonuses();
      game.skillAnimation.recalcStats();
   }

   /**
    * Gives slotted units a chance to gain progress toward a level, comparing enemy entryIndex's
    * stamp with GameState.tick. kind 0 handles slot 0 and kind 1 handles slot 2, both using
    * hitChances row 0. Any other kind handles slots 1, 3, 4 and 5 using row 1, and each of those
    * slots draws its own roll.
    */
   public void advanceProgress(int kind, int entryIndex) {
      int chance = 0;
      int supportChance = 0;
      int spare = 0;
      int roll;
      if (kind == 0) {
         // A unit already at maxLevel is skipped before any roll, so its progress never grows past
         // the value it reached on its last level-up.
         if (GameState.equippedEntries[0] != -1 && GameState.bag[GameState.equippedEntries[0]].level < GameState.bag[GameState.equippedEntries[0]].maxLevel) {
            // The hitChances column depends on how far stamp is from tick. With tick 100: stamp 80
            // uses column 0 (before tick - 15), 90 uses column 1, 97 uses column 2 (within 5
            // either side), and 110 uses column 3 (after tick + 5).
            if (GameState.enemies[entryIndex].stamp < GameState.tick - 15) {
               chance = GameState.hitChances[0][0];
            } else if (GameState.tick - 15 <= GameState.enemies[entryIndex].stamp && GameState.enemies[entryIndex].stamp < GameState.tick - 5) {
               chance = GameState.hitChances[0][1];
            } else if (GameState.tick - 5 <= GameState.enemies[entryIndex].stamp && GameState.enemies[entryIndex].stamp <= GameState.tick + 5) {
               chance = GameState.hitChances[0][2];
            } else {
               chance = GameState.hitChances[0][3];
            }

            // nextBounded(100) gives 1 to 100, so a chance of 30 succeeds on 29 of the 100 values.
            roll = game.random.nextBounded(100);
            if (roll < chance) {
               // Progress counts successful rolls; once it reaches the type's gainThreshold, the
               // level rises by one.
               ++GameState.bag[GameState.equippedEntries[0]].progress;
               // This check has no equippedIds[0] != -1 guard, unlike the slot 2 and other slot
               // branches.
               if (GameState.bag[GameState.equippedEntries[0]].progress >= GameState.slotData[GameState.equippedIds[0]].gainThreshold) {
                  ++GameState.bag[GameState.equippedEntries[0]].level;
                  // At round, cursor is kept instead of reset, and the level check above
                  // stops any further gain.
                  if (GameState.bag[GameState.equippedEntries[0]].level < GameState.bag[GameState.equippedEntries[0]].maxLevel) {
                     GameState.bag[GameState.equippedEntries[0]].progress = 0;
                  }

                  // Level feeds the growth term of every total, so the totals are rebuilt right
                  // away rather than at the next assignSlot.
                  this.recalcStats();
               }
            }
         }
      } else if (kind == 1) {
         // Same steps as kind 0 but for slot 2, with the threshold check also guarded by
         // equippedIds[2] != -1.
         if (GameState.equippedEntries[2] != -1 && GameState.bag[GameState.equippedEntries[2]].level < GameState.bag[GameState.equippedEntries[2]].maxLevel) {
            if (GameState.enemies[entryIndex].stamp < GameState.tick - 15) {
               supportChance = GameState.hitChances[0][0];
            } else if (GameState.tick - 15 <= GameState.enemies[entryIndex].stamp && GameState.enemies[entryIndex].stamp < GameState.tick - 5) {
               supportChance = GameState.hitChances[0][1];
            } else if (GameState.tick - 5 <= GameState.enemies[entryIndex].stamp && GameState.enemies[entryIndex].stamp <= GameState.tick + 5) {
               supportChance = GameState.hitChances[0][2];
            } else {
               supportChance = GameState.hitChances[0][3];
            }

            roll = game.random.nextBounded(100);
            if (roll < supportChance) {
               ++GameState.bag[GameState.equippedEntries[2]].progress;
               if (GameState.equippedIds[2] != -1 && GameState.bag[GameState.equippedEntries[2]].progress >= GameState.slotData[GameState.equippedIds[2]].gainThreshold) {
                  ++GameState.bag[GameState.equippedEntries[2]].level;
                  if (GameState.bag[GameState.equippedEntries[2]].level < GameState.bag[GameState.equippedEntries[2]].maxLevel) {
                     GameState.bag[GameState.equippedEntries[2]].progress = 0;
                  }

                  this.recalcStats();
               }
            }
         }
      } else {
         // Slot 2 is skipped in this loop because kind 1 covers it. Each remaining filled slot
         // below maxLevel rolls separately and may call recalcStats on its own, so one call can
         // rebuild the totals several times.
         for(int slot = 1; slot < 6; ++slot) {
            if (GameState.equippedEntries[slot] != -1 && slot != 2 && GameState.bag[GameState.equippedEntries[slot]].level < GameState.bag[GameState.equippedEntries[slot]].maxLevel) {
               if (GameState.enemies[entryIndex].stamp < GameState.tick - 15) {
                  chance = GameState.hitChances[1][0];
               } else if (GameState.tick - 15 <= GameState.enemies[entryIndex].stamp && GameState.enemies[entryIndex].stamp < GameState.tick - 5) {
                  chance = GameState.hitChances[1][1];
               } else if (GameState.tick - 5 <= GameState.enemies[entryIndex].stamp && GameState.enemies[entryIndex].stamp <= GameState.tick + 5) {
                  chance = GameState.hitChances[1][2];
               } else {
                  chance = GameState.hitChances[1][3];
               }

               roll = game.random.nextBounded(100);
               if (roll < chance) {
                  ++GameState.bag[GameState.equippedEntries[slot]].progress;
                  if (GameState.equippedIds[slot] != -1 && GameState.bag[GameState.equippedEntries[slot]].progress >= GameState.slotData[GameState.equippedIds[slot]].gainThreshold) {
                     ++GameState.bag[GameState.equippedEntries[slot]].level;
                     if (GameState.bag[GameState.equippedEntries[slot]].level < GameState.bag[GameState.equippedEntries[slot]].maxLevel) {
                        GameState.bag[GameState.equippedEntries[slot]].progress = 0;
                     }

                     this.recalcStats();
                  }
               }
            }
         }
      }

   }

   /**
    * Writes one unit's stats, from its own type, level and gems, into the GameState item fields,
    * and sets its specialCode by the same rule recalcStats uses. A unitIndex of -1, or a bag entry
    * whose kind is not 1, leaves every item field at 0 and specialCode as it was. The totals and
    * bonusId are never changed here.
    */
   public void computeStats(int unitIndex) {
      byte specialCount = 0;
      int spare = 0;
      int[] specialIds = new int[3];
      // Zeroed first, so a skipped unit reads as all zeros rather than as the previously computed
      // unit's figures.
      GameState.itemMaxHp = 0;
      GameState.itemMaxMp = 0;
      GameState.itemAttack = 0;
      GameState.itemDefense = 0;
      GameState.itemMagicAttack = 0;
      GameState.itemMagicDefense = 0;
      GameState.itemSpeed = 0;
      GameState.itemLuck = 0;
      GameState.itemDodge = 0;
      GameState.itemCrit = 0;
      GameState.itemHit = 0;
      this.resetBonuses();
      if (unitIndex != -1 && GameState.bag[unitIndex].kind == 1) {
         for(int skillIndex = 0; skillIndex < 3; ++skillIndex) {
            specialIds[skillIndex] = -1;
            // Same socket filter as recalcStats: -1 and values of 99 or more are skipped.
            if (GameState.bag[unitIndex].sockets[skillIndex] != -1 && GameState.bag[unitIndex].sockets[skillIndex] < 99) {
               for(int effectIndex = 0; effectIndex < 3; ++effectIndex) {
                  switch(GameState.gems[GameState.bag[unitIndex].sockets[skillIndex]].tileIds[effectIndex]) {
                  case 1:
                     this.typeOneBonus += GameState.bag[unitIndex].gemStats[skillIndex][effectIndex];
                     break;
                  case 2:
                     this.typeTwoBonus += GameState.bag[unitIndex].gemStats[skillIndex][effectIndex];
                     break;
                  case 3:
                     this.typeThreeBonus += GameState.bag[unitIndex].gemStats[skillIndex][effectIndex];
                     break;
                  case 4:
                     this.typeFourBonus += GameState.bag[unitIndex].gemStats[skillIndex][effectIndex];
                     break;
                  case 5:
                     this.typeFiveBonus += GameState.bag[unitIndex].gemStats[skillIndex][effectIndex];
                     break;
                  case 6:
                     this.typeSixBonus += GameState.bag[unitIndex].gemStats[skillIndex][effectIndex];
                     break;
                  case 7:
                     this.typeSevenBonus += GameState.bag[unitIndex].gemStats[skillIndex][effectIndex];
                     break;
                  case 8:
                     this.typeEightBonus += GameState.bag[unitIndex].gemStats[skillIndex][effectIndex];
                     break;
                  case 9:
                     this.typeNineBonus += GameState.bag[unitIndex].gemStats[skillIndex][effectIndex];
                     break;
                  case 10:
                     this.typeTenBonus += GameState.bag[unitIndex].gemStats[skillIndex][effectIndex];
                     break;
                  case 11:
                     this.typeElevenBonus += GameState.bag[unitIndex].gemStats[skillIndex][effectIndex];
                     break;
                  case 12:
                  case 13:
                  case 14:
                  case 15:
                  case 16:
                  case 17:
                     specialIds[skillIndex] = GameState.gems[GameState.bag[unitIndex].sockets[skillIndex]].tileIds[effectIndex];
                     ++specialCount;
                  }
               }
            }
         }

         // Same base + (level - 1) * growth + bonus formula and field pairing as the recalcStats
         // totals, with itemMaxHp matching attackTotal and so on through itemHit matching
         // goldTotal.
         GameState.itemMaxHp = GameState.slotData[GameState.bag[unitIndex].itemId].hpBase + (GameState.bag[unitIndex].level - 1) * GameState.slotData[GameState.bag[unitIndex].itemId].attackGrowth + this.typeOneBonus;
         GameState.itemMaxMp = GameState.slotData[GameState.bag[unitIndex].itemId].mpGrowth + (GameState.bag[unitIndex].level - 1) * GameState.slotData[GameState.bag[unitIndex].itemId].stepCount + this.typeTwoBonus;
         GameState.itemAttack = GameState.slotData[GameState.bag[unitIndex].itemId].critBase + (GameState.bag[unitIndex].level - 1) * GameState.slotData[GameState.bag[unitIndex].itemId].critGrowth + this.typeThreeBonus;
         GameState.itemDefense = GameState.slotData[GameState.bag[unitIndex].itemId].lookAhead + (GameState.bag[unitIndex].level - 1) * GameState.slotData[GameState.bag[unitIndex].itemId].expBase + this.typeFourBonus;
         GameState.itemMagicAttack = GameState.slotData[GameState.bag[unitIndex].itemId].defenseGrowth + (GameState.bag[unitIndex].level - 1) * GameState.slotData[GameState.bag[unitIndex].itemId].dodgeGrowth + this.typeFiveBonus;
         GameState.itemMagicDefense = GameState.slotData[GameState.bag[unitIndex].itemId].itemGrowth + (GameState.bag[unitIndex].level - 1) * GameState.slotData[GameState.bag[unitIndex].itemId].hpGrowth + this.typeSixBonus;
         GameState.itemSpeed = GameState.slotData[GameState.bag[unitIndex].itemId].itemBase + (GameState.bag[unitIndex].level - 1) * GameState.slotData[GameState.bag[unitIndex].itemId].rangeBase + this.typeSevenBonus;
         GameState.itemLuck = GameState.slotData[GameState.bag[unitIndex].itemId].costBase + (GameState.bag[unitIndex].level - 1) * GameState.slotData[GameState.bag[unitIndex].itemId].dodgeBase + this.typeEightBonus;
         GameState.itemDodge = (GameState.slotData[GameState.bag[unitIndex].itemId].isBoss ? 1 : 0) + (GameState.bag[unitIndex].level - 1) * GameState.slotData[GameState.bag[unitIndex].itemId].targetMask + this.typeNineBonus;
         GameState.itemCrit = GameState.slotData[GameState.bag[unitIndex].itemId].magicBase + (GameState.bag[unitIndex].level - 1) * GameState.slotData[GameState.bag[unitIndex].itemId].levelCap + this.typeTenBonus;
         GameState.itemHit = GameState.slotData[GameState.bag[unitIndex].itemId].defenseBase + (GameState.bag[unitIndex].level - 1) * GameState.slotData[GameState.bag[unitIndex].itemId].mpBase + this.typeElevenBonus;
         // Same specialCode rule as recalcStats; a unit with no special effect keeps its earlier
         // specialCode.
         if (specialCount <= 1 && specialIds[0] != 17 && specialIds[1] != 17 && specialIds[2] != 17) {
            if (specialIds[0] > -1) {
               GameState.bag[unitIndex].specialCode = specialIds[0] - 11;
            } else if (specialIds[1] > -1) {
               GameState.bag[unitIndex].specialCode = specialIds[1] - 11;
            } else if (specialIds[2] > -1) {
               GameState.bag[unitIndex].specialCode = specialIds[2] - 11;
            }
         } else {
            GameState.bag[unitIndex].specialCode = 0;
         }
      }

   }

   /**
    * Like computeStats but uses the given typeIndex at level 1, so the growth terms are always
    * zero. Special effects are ignored and selected is left alone.
    */
   public void computeBaseStats(int unitIndex, int typeIndex) {
      // Stats are computed at level 1
      int level = 1;
      int skill = 0;
      int effect = 0;
      // Zeroed first, so an index of -1 or a bag entry whose kind is not 1 yields all zeros.
      GameState.itemMaxHp = 0;
      GameState.itemMaxMp = 0;
      GameState.itemAttack = 0;
      GameState.itemDefense = 0;
      GameState.itemMagicAttack = 0;
      GameState.itemMagicDefense = 0;
      GameState.itemSpeed = 0;
      GameState.itemLuck = 0;
      GameState.itemDodge = 0;
      GameState.itemCrit = 0;
      GameState.itemHit = 0;
      this.resetBonuses();
      if (unitIndex != -1 && GameState.bag[unitIndex].kind == 1) {
         for(int skillIndex = 0; skillIndex < 3; ++skillIndex) {
            // Here only 99 is skipped, so skill ids above 99 are read from gems, unlike the
            // other two loops.
            if (GameState.bag[unitIndex].sockets[skillIndex] != -1 && GameState.bag[unitIndex].sockets[skillIndex] != 99) {
               for(int effectIndex = 0; effectIndex < 3; ++effectIndex) {
                  // Effect ids outside 1 to 11 match no case in this switch and add nothing.
                  switch(GameState.gems[GameState.bag[unitIndex].sockets[skillIndex]].tileIds[effectIndex]) {
                  case 1:
                     this.typeOneBonus += GameState.bag[unitIndex].gemStats[skillIndex][effectIndex];
                     break;
                  case 2:
                     this.typeTwoBonus += GameState.bag[unitIndex].gemStats[skillIndex][effectIndex];
                     break;
                  case 3:
                     this.typeThreeBonus += GameState.bag[unitIndex].gemStats[skillIndex][effectIndex];
                     break;
                  case 4:
                     this.typeFourBonus += GameState.bag[unitIndex].gemStats[skillIndex][effectIndex];
                     break;
                  case 5:
                     this.typeFiveBonus += GameState.bag[unitIndex].gemStats[skillIndex][effectIndex];
                     break;
                  case 6:
                     this.typeSixBonus += GameState.bag[unitIndex].gemStats[skillIndex][effectIndex];
                     break;
                  case 7:
                     this.typeSevenBonus += GameState.bag[unitIndex].gemStats[skillIndex][effectIndex];
                     break;
                  case 8:
                     this.typeEightBonus += GameState.bag[unitIndex].gemStats[skillIndex][effectIndex];
                     break;
                  case 9:
                     this.typeNineBonus += GameState.bag[unitIndex].gemStats[skillIndex][effectIndex];
                     break;
                  case 10:
                     this.typeTenBonus += GameState.bag[unitIndex].gemStats[skillIndex][effectIndex];
                     break;
                  case 11:
                     this.typeElevenBonus += GameState.bag[unitIndex].gemStats[skillIndex][effectIndex];
                  }
               }
            }
         }

         // Base values come from typeIndex rather than the unit's own itemId, so the result pairs
         // this unit's gem bonuses with that type's level-1 figures. With level fixed at 1, each
         // stat is base + bonus; for example, base 20 and bonus 4 give 24.
         GameState.itemMaxHp = GameState.slotData[typeIndex].hpBase + (level - 1) * GameState.slotData[typeIndex].attackGrowth + this.typeOneBonus;
         GameState.itemMaxMp = GameState.slotData[typeIndex].mpGrowth + (level - 1) * GameState.slotData[typeIndex].stepCount + this.typeTwoBonus;
         GameState.itemAttack = GameState.slotData[typeIndex].critBase + (level - 1) * GameState.slotData[typeIndex].critGrowth + this.typeThreeBonus;
         GameState.itemDefense = GameState.slotData[typeIndex].lookAhead + (level - 1) * GameState.slotData[typeIndex].expBase + this.typeFourBonus;
         GameState.itemMagicAttack = GameState.slotData[typeIndex].defenseGrowth + (level - 1) * GameState.slotData[typeIndex].dodgeGrowth + this.typeFiveBonus;
         GameState.itemMagicDefense = GameState.slotData[typeIndex].itemGrowth + (level - 1) * GameState.slotData[typeIndex].hpGrowth + this.typeSixBonus;
         GameState.itemSpeed = GameState.slotData[typeIndex].itemBase + (level - 1) * GameState.slotData[typeIndex].rangeBase + this.typeSevenBonus;
         GameState.itemLuck = GameState.slotData[typeIndex].costBase + (level - 1) * GameState.slotData[typeIndex].dodgeBase + this.typeEightBonus;
         GameState.itemDodge = (GameState.slotData[typeIndex].isBoss ? 1 : 0) + (level - 1) * GameState.slotData[typeIndex].targetMask + this.typeNineBonus;
         GameState.itemCrit = GameState.slotData[typeIndex].magicBase + (level - 1) * GameState.slotData[typeIndex].levelCap + this.typeTenBonus;
         GameState.itemHit = GameState.slotData[typeIndex].defenseBase + (level - 1) * GameState.slotData[typeIndex].mpBase + this.typeElevenBonus;
      }

   }
}
