package pritalix;

/**
 * Frame-driven skill animations. Each advance method is called once per tick, bumps the shared
 * GameState.animStep and schedules effects, hit boxes and labels for that step, so the step
 * numbers below are the timeline and must stay in order.
 */
public class SkillAnimation extends ActionContext {

   public int animDelay;

   // Advances the combo animation by one frame and ends it after the last frame.
   public void advanceSwordCombo() {
      // The step is incremented before the end check, so a caller starting the combo must leave
      // animStep at -1 for step 0 to run; steps 0 through 23 play and step 24 ends it.
      int n3 = GameState.frame + 1;
      GameState.frame = n3;
      if (n3 > 23) {
         // Attack 4 is stopped here because the four hit boxes opened at steps 15, 17, 19 and 21
         // are not all closed inside the timeline; attack 2 in particular is never stopped by a
         // frame branch.
         this.stopAttack(4);
         this.resetSlots();
         this.setMode(0);
         this.clearKeys();
         return;
      }
      // Unlike the other combos this always reads frames[0], so the unit pose stays fixed for the
      // whole combo while only the effects change.
      this.loadUnitState(GameState.frames[0].unitIndex, GameState.frames[0].slot, GameState.frames[0].flag);
      if (GameState.frame == 0) {
         GameState.bank = 23;
         this.setLabel(0, "effect/ef31_circle".toCharArray());
         this.setLabel(1, "effect/ef10_star2".toCharArray());
         GameState.effectLayers[0] = 4;
         GameState.effectLayers[1] = 0;
      } else if (GameState.frame >= 1 && GameState.frame <= 3) {
         // Steps 1 to 3 play effects 57, 58, 59 in slot 9; steps 7 to 9 replay them backwards (59,
         // 58, 57) to close the same circle.
         this.spawnEffect(57 + (GameState.frame - 1), 9, 0, 0, 0, 0);
         if (GameState.frame == 3) {
            this.spawnEffect(52, 1, 1, -44, 0, 0);
         }
      } else if (GameState.frame >= 4 && GameState.frame <= 6) {
         this.spawnEffect(53 + (GameState.frame - 4), 1, 1, -44, 0, 0);
      } else if (GameState.frame >= 7 && GameState.frame <= 9) {
         this.resetSlots();
         this.spawnEffect(59 - (GameState.frame - 7), 9, 0, 0, 0, 0);
      } else if (GameState.frame == 10) {
         this.resetSlots();
         this.setLabel(0, "effect/ef31_line".toCharArray());
         this.setLabel(1, "effect/ef31_fire1".toCharArray());
         this.setLabel(2, "effect/ef31_fire2".toCharArray());
         this.setLabel(3, "effect/ef31_fire3".toCharArray());
      } else if (GameState.frame >= 11 && GameState.frame <= 14) {
         // Steps 11 to 14 play effects 64 to 67 in four slots at once, offset right, left, up and
         // down from the unit.
         this.spawnEffect(64 + (GameState.frame - 11), 0, 0, 60, 0, 0);
         this.spawnEffect(64 + (GameState.frame - 11), 1, 0, -60, 0, 0);
         this.spawnEffect(64 + (GameState.frame - 11), 2, 0, -10, 40, 0);
         this.spawnEffect(64 + (GameState.frame - 11), 9, 0, 10, -40, 0);
      }

      // The four strike windows overlap by one step (15-17, 17-19, 19-21, 21-23), so steps 17, 19
      // and 21 run two of these blocks in the same tick and must stay separate ifs rather than
      // else-ifs. Effect id runs 71 to 73 and 77 to 79 by step, e.g. step 16 gives 72 and 78.
      if (GameState.frame >= 15 && GameState.frame <= 17) {
         n3 = 71;
         n3 += GameState.frame - 15;
         this.spawnEffect(n3, 0, 1, 60, 0, 0);
         this.spawnEffect(77 + (GameState.frame - 15), 1, 2, 60, 0, 0);
         if (GameState.frame == 15) {
            if (0 == GameState.facing) {
               // Offsets are mirrored by facing: with facing 0 the first strike box sits 60 to the
               // right of the unit, otherwise 60 to the left. The second strike at step 17 uses
               // the opposite side.
               this.startAttack(0, 0, GameState.unitX + 60, GameState.centerY, 120, 36);
            } else {
               this.startAttack(0, 0, GameState.unitX - 60, GameState.centerY, 120, 36);
            }

            this.spawnEffect(80, 2, 3, 60, -30, 0);
            this.spawnEffect(81, 3, 3, 60, -100, 0);
         } else if (GameState.frame == 16) {
            this.spawnEffect(82, 2, 3, 60, -40, 0);
            this.spawnEffect(83, 3, 3, 60, -120, 0);
         } else {
            this.spawnEffect(84, 2, 3, 60, -35, 0);
            this.spawnEffect(84, 3, 3, 60, -145, 0);
         }
      }

      // This strike uses slots 4 to 7 so it does not overwrite slots 0 to 3 still used by the
      // overlapping first strike on step 17.
      if (GameState.frame >= 17 && GameState.frame <= 19) {
         n3 = 71;
         n3 += GameState.frame - 17;
         this.spawnEffect(n3, 4, 1, -60, 0, 0);
         this.spawnEffect(77 + (GameState.frame - 17), 5, 2, -60, 0, 0);
         if (GameState.frame == 17) {
            if (0 == GameState.facing) {
               this.startAttack(1, 0, GameState.unitX - 60, GameState.centerY, 120, 36);
            } else {
               this.startAttack(1, 0, GameState.unitX + 60, GameState.centerY, 120, 36);
            }

            this.spawnEffect(80, 6, 3, -60, -30, 0);
            this.spawnEffect(81, 7, 3, -60, -100, 0);
         } else if (GameState.frame == 18) {
            this.stopAttack(0);
            // Clears held input for keys 0 and 1 at the end of the second strike window; step 22
            // clears the same pair again.
            GameState.keyHeld[0] = GameState.keyHeld[1] = false;
            this.spawnEffect(82, 6, 3, -60, -40, 0);
            this.spawnEffect(83, 7, 3, -60, -120, 0);
         } else {
            this.spawnEffect(84, 6, 3, -60, -35, 0);
            this.spawnEffect(84, 7, 3, -60, -145, 0);
         }
      }

      if (GameState.frame >= 19 && GameState.frame <= 21) {
         n3 = 71;
         n3 += GameState.frame - 19;
         this.spawnEffect(n3, 0, 1, 10, -40, 0);
         this.spawnEffect(77 + (GameState.frame - 19), 1, 2, 10, -40, 0);
         if (GameState.frame == 19) {
            if (0 == GameState.facing) {
               this.startAttack(2, 0, GameState.unitX + 10, GameState.centerY - 40, 120, 36);
            } else {
               this.startAttack(2, 0, GameState.unitX - 10, GameState.centerY - 40, 120, 36);
            }

            this.spawnEffect(80, 2, 3, 10, -70, 0);
            this.spawnEffect(81, 3, 3, 10, -140, 0);
         } else if (GameState.frame == 20) {
            this.stopAttack(1);
            // Clears held input for keys 4 and 5 at the end of the third strike window.
            GameState.keyHeld[4] = GameState.keyHeld[5] = false;
            this.spawnEffect(82, 2, 3, 10, -80, 0);
            this.spawnEffect(83, 3, 3, 10, -160, 0);
         } else {
            this.spawnEffect(84, 2, 3, 10, -75, 0);
            this.spawnEffect(84, 3, 3, 10, -185, 0);
         }
      }

      if (GameState.frame >= 21 && GameState.frame <= 23) {
         n3 = 71;
         n3 += GameState.frame - 21;
         this.spawnEffect(n3, 4, 1, -10, 40, 0);
         this.spawnEffect(77 + (GameState.frame - 21), 5, 2, -10, 40, 0);
         if (GameState.frame == 21) {
            if (0 == GameState.facing) {
               this.startAttack(3, 0, GameState.unitX - 10, GameState.centerY + 40, 120, 36);
            } else {
               this.startAttack(3, 0, GameState.unitX + 10, GameState.centerY + 40, 120, 36);
            }

            this.spawnEffect(80, 6, 3, -10, 10, 0);
            this.spawnEffect(81, 7, 3, -10, -60, 0);
         } else if (GameState.frame == 22) {
            this.stopAttack(3);
            GameState.keyHeld[0] = GameState.keyHeld[1] = false;
            this.spawnEffect(82, 6, 3, -10, 0, 0);
            this.spawnEffect(83, 7, 3, -10, -80, 0);
         } else {
            this.spawnEffect(84, 6, 3, -10, 5, 0);
            this.spawnEffect(84, 7, 3, -10, -105, 0);
         }
      }

   }

   /**
    * Steps 0 through 19 play; animStep must start at -1 so step 0 loads the labels. Steps 18 and
    * 19 only load unit frames, so swordFrames needs at least 20 entries.
    */
   public void advanceSlashCombo() {
      GameState.frame++;
      if (GameState.frame > 19) {
         this.setMode(0);
         this.clearKeys();
      } else {
         this.loadUnitState(GameState.explosionFrames[GameState.frame].unitIndex, GameState.explosionFrames[GameState.frame].slot, GameState.explosionFrames[GameState.frame].flag);
         if (GameState.frame == 0) {
            this.setLabel(0, "effect/ef04_exp4".toCharArray());
            this.setLabel(1, "effect/ef21_sword".toCharArray());
            this.setLabel(2, "effect/ef21_dust".toCharArray());
            this.setLabel(3, "effect/ef32_sword".toCharArray());
            GameState.effectLayers[0] = 0;
            GameState.effectLayers[1] = 0;
         }

         if (GameState.frame == 0) {
            // The extra effect 51 only shows while itemCounts[9] is at least 1; it is drawn at
            // steps 0, 1 and 6.
            if (GameState.itemCounts[9] >= 1) {
               this.spawnEffect(51, 0, 0, -34, 44, 0);
            }
         } else if (GameState.frame == 1) {
            if (GameState.itemCounts[9] >= 1) {
               this.spawnEffect(51, 0, 0, -34, 47, 0);
            }

            // Steps 1 to 4 and again 6 to 9 cycle effects 33 to 36 and 37 to 40 over the same six
            // slots, one id per step, so the charge-up plays twice.
            this.spawnEffect(42, 1, 1, -44, 20, 0);
            this.spawnEffect(33, 2, 2, -44, -10, 0);
            this.spawnEffect(33, 3, 2, -59, -7, 0);
            this.spawnEffect(33, 4, 2, -29, -20, 0);
            this.spawnEffect(37, 5, 2, -34, 35, 0);
            this.spawnEffect(37, 6, 2, -49, 41, 0);
            this.spawnEffect(37, 7, 2, -19, 29, 0);
         } else if (GameState.frame == 2) {
            this.resetSlots();
            this.spawnEffect(42, 1, 1, -44, 19, 0);
            this.spawnEffect(34, 2, 2, -44, -10, 0);
            this.spawnEffect(34, 3, 2, -59, -7, 0);
            this.spawnEffect(34, 4, 2, -29, -20, 0);
            this.spawnEffect(38, 5, 2, -34, 35, 0);
            this.spawnEffect(38, 6, 2, -49, 41, 0);
            this.spawnEffect(38, 7, 2, -19, 29, 0);
         } else if (GameState.frame == 3) {
            this.spawnEffect(42, 1, 1, -44, 18, 0);
            this.spawnEffect(35, 2, 2, -44, -10, 0);
            this.spawnEffect(35, 3, 2, -59, -7, 0);
            this.spawnEffect(35, 4, 2, -29, -20, 0);
            this.spawnEffect(39, 5, 2, -34, 35, 0);
            this.spawnEffect(39, 6, 2, -49, 41, 0);
            this.spawnEffect(39, 7, 2, -19, 29, 0);
         } else if (GameState.frame == 4) {
            this.spawnEffect(42, 1, 1, -44, 17, 0);
            this.spawnEffect(36, 2, 2, -44, -10, 0);
            this.spawnEffect(36, 3, 2, -59, -7, 0);
            this.spawnEffect(36, 4, 2, -29, -20, 0);
            this.spawnEffect(40, 5, 2, -34, 35, 0);
            this.spawnEffect(40, 6, 2, -49, 41, 0);
            this.spawnEffect(40, 7, 2, -19, 29, 0);
         } else if (GameState.frame == 5) {
            // Switches to bank 13 mid-combo; the labels set at step 0 still stay loaded.
            GameState.bank = 13;
            this.resetSlots();
            this.spawnEffect(42, 0, 1, -44, 16, 0);
         } else if (GameState.frame == 6) {
            this.resetSlots();
            if (GameState.itemCounts[9] >= 1) {
               this.spawnEffect(51, 0, 0, -34, 47, 0);
            }

            this.spawnEffect(86, 1, 3, -44, 34, 0);
            this.spawnEffect(33, 2, 2, -44, -10, 0);
            this.spawnEffect(33, 3, 2, -59, -7, 0);
            this.spawnEffect(33, 4, 2, -29, -20, 0);
            this.spawnEffect(37, 5, 2, -34, 35, 0);
            this.spawnEffect(37, 6, 2, -49, 41, 0);
            this.spawnEffect(37, 7, 2, -19, 29, 0);
         } else if (GameState.frame == 7) {
            this.resetSlots();
            this.spawnEffect(86, 1, 3, -44, 33, 0);
            this.spawnEffect(34, 2, 2, -44, -10, 0);
            this.spawnEffect(34, 3, 2, -59, -7, 0);
            this.spawnEffect(34, 4, 2, -29, -20, 0);
            this.spawnEffect(38, 5, 2, -34, 35, 0);
            this.spawnEffect(38, 6, 2, -49, 41, 0);
            this.spawnEffect(38, 7, 2, -19, 29, 0);
         } else if (GameState.frame == 8) {
            this.spawnEffect(86, 1, 3, -44, 32, 0);
            this.spawnEffect(35, 2, 2, -44, -10, 0);
            this.spawnEffect(35, 3, 2, -59, -7, 0);
            this.spawnEffect(35, 4, 2, -29, -20, 0);
            this.spawnEffect(39, 5, 2, -34, 35, 0);
            this.spawnEffect(39, 6, 2, -49, 41, 0);
            this.spawnEffect(39, 7, 2, -19, 29, 0);
         } else if (GameState.frame == 9) {
            this.spawnEffect(86, 1, 3, -44, 31, 0);
            this.spawnEffect(36, 2, 2, -44, -10, 0);
            this.spawnEffect(36, 3, 2, -59, -7, 0);
            this.spawnEffect(36, 4, 2, -29, -20, 0);
            this.spawnEffect(40, 5, 2, -34, 35, 0);
            this.spawnEffect(40, 6, 2, -49, 41, 0);
            this.spawnEffect(40, 7, 2, -19, 29, 0);
         } else if (GameState.frame == 10) {
            this.resetSlots();
            // Replaces labels 0 and 2 before the slash; the slots were reset first so no running
            // effect still points at the old labels.
            this.setLabel(0, "effect/ef01_cut6".toCharArray());
            this.setLabel(2, "effect/ef23_wave2".toCharArray());
            this.spawnEffect(86, 0, 3, -44, 30, 0);
         } else if (GameState.frame == 11) {
            this.resetSlots();
            this.spawnEffect(85, 0, 3, -45, -12, 0);
         } else if (GameState.frame == 12) {
            // The last argument 1 mirrors the effect, which is why the x offset flips to +44 here
            // and the side sparks at -75, -85 and -95 also pass 1.
            this.spawnEffect(86, 0, 3, 44, 30, 1);
            this.spawnEffect(30, 1, 0, 38, 0, 0);
            if (0 == GameState.facing) {
               // Hit box opened at step 12 covers 200 wide and 36 high, 40 ahead of the unit, and
               // stays open until stopAttack at step 17.
               this.startAttack(0, 0, GameState.unitX + 40, GameState.centerY, 200, 36);
            } else {
               this.startAttack(0, 0, GameState.unitX - 40, GameState.centerY, 200, 36);
            }
         } else if (GameState.frame == 13) {
            this.spawnEffect(86, 0, 3, -44, 36, 0);
            this.spawnEffect(31, 1, 0, 38, 0, 0);
            this.spawnEffect(43, 2, 2, 110, -28, 0);
            this.spawnEffect(43, 3, 2, 125, -28, 0);
            this.spawnEffect(43, 4, 2, -75, -28, 1);
         } else if (GameState.frame == 14) {
            this.spawnEffect(86, 0, 3, -44, 36, 0);
            this.spawnEffect(32, 1, 0, 38, 0, 0);
            this.spawnEffect(44, 2, 2, 110, -12, 0);
            this.spawnEffect(44, 3, 2, 135, -12, 0);
            this.spawnEffect(44, 4, 2, -85, -12, 1);
         } else if (GameState.frame == 15 || GameState.frame == 16) {
            this.resetSlots();
            this.spawnEffect(86, 0, 3, -44, 36, 0);
            // Steps 15 and 16 use effect ids 45 and 46.
            this.spawnEffect(45 + (GameState.frame - 15), 1, 2, 110, -8, 0);
            this.spawnEffect(45 + (GameState.frame - 15), 3, 2, 145, -8, 0);
            this.spawnEffect(45 + (GameState.frame - 15), 4, 2, -95, -8, 1);
         } else if (GameState.frame == 17) {
            this.resetSlots();
            this.stopAttack(0);
         }

      }
   }

   /**
    * Runs steps 0 through 41; dashFrames must hold at least 42 entries. It repeats the slash
    * combo's charge and cut, then adds three more hits.
    */
   public void advanceFinalStrike() {
      GameState.frame++;
      if (GameState.frame > 41) {
         this.setMode(0);
         this.clearKeys();
      } else {
         this.loadUnitState(GameState.dashFrames[GameState.frame].unitIndex, GameState.dashFrames[GameState.frame].slot, GameState.dashFrames[GameState.frame].flag);
         if (GameState.frame == 0) {
            GameState.bank = 42;
            this.setLabel(1, "effect/ef32_sword".toCharArray());
            this.setLabel(2, "effect/ef21_dust".toCharArray());
            this.setLabel(3, "effect/ef25_circle".toCharArray());
            GameState.effectLayers[0] = 0;
            GameState.effectLayers[1] = 0;
         } else if (GameState.frame == 1) {
            this.spawnEffect(86, 1, 1, -44, 34, 0);
            this.spawnEffect(33, 2, 2, -44, -10, 0);
            this.spawnEffect(33, 3, 2, -59, -7, 0);
            this.spawnEffect(33, 4, 2, -29, -20, 0);
            this.spawnEffect(37, 5, 2, -34, 35, 0);
            this.spawnEffect(37, 6, 2, -49, 41, 0);
            this.spawnEffect(37, 7, 2, -19, 29, 0);
            this.spawnEffect(87, 9, 3, 0, 0, 0);
         } else if (GameState.frame == 2) {
            this.spawnEffect(86, 1, 1, -44, 33, 0);
            this.spawnEffect(34, 2, 2, -44, -10, 0);
            this.spawnEffect(34, 3, 2, -59, -7, 0);
            this.spawnEffect(34, 4, 2, -29, -20, 0);
            this.spawnEffect(38, 5, 2, -34, 35, 0);
            this.spawnEffect(38, 6, 2, -49, 41, 0);
            this.spawnEffect(38, 7, 2, -19, 29, 0);
         } else if (GameState.frame == 3) {
            this.spawnEffect(86, 1, 1, -44, 32, 0);
            this.spawnEffect(35, 2, 2, -44, -10, 0);
            this.spawnEffect(35, 3, 2, -59, -7, 0);
            this.spawnEffect(35, 4, 2, -29, -20, 0);
            this.spawnEffect(39, 5, 2, -34, 35, 0);
            this.spawnEffect(39, 6, 2, -49, 41, 0);
            this.spawnEffect(39, 7, 2, -19, 29, 0);
         } else if (GameState.frame == 4) {
            this.spawnEffect(86, 1, 1, -44, 31, 0);
            this.spawnEffect(36, 2, 2, -44, -10, 0);
            this.spawnEffect(36, 3, 2, -59, -7, 0);
            this.spawnEffect(36, 4, 2, -29, -20, 0);
            this.spawnEffect(40, 5, 2, -34, 35, 0);
            this.spawnEffect(40, 6, 2, -49, 41, 0);
            this.spawnEffect(40, 7, 2, -19, 29, 0);
         } else if (GameState.frame == 5) {
            this.resetSlots();
            this.setLabel(0, "effect/ef01_cut6".toCharArray());
            this.setLabel(2, "effect/ef23_wave2".toCharArray());
            this.spawnEffect(86, 0, 1, -44, 30, 0);
         } else if (GameState.frame == 6) {
            this.spawnEffect(85, 0, 1, -45, -12, 0);
         } else if (GameState.frame == 7) {
            this.spawnEffect(86, 0, 1, 44, 30, 1);
            this.spawnEffect(30, 1, 0, 38, 0, 0);
            if (0 == GameState.facing) {
               this.startAttack(0, 0, GameState.unitX + 40, GameState.centerY, 200, 36);
            } else {
               this.startAttack(0, 0, GameState.unitX - 40, GameState.centerY, 200, 36);
            }
         } else if (GameState.frame == 8) {
            this.spawnEffect(86, 0, 1, -44, 36, 0);
            this.spawnEffect(31, 1, 0, 38, 0, 0);
            this.spawnEffect(43, 2, 2, 110, -28, 0);
            this.spawnEffect(43, 3, 2, 125, -28, 0);
            this.spawnEffect(43, 4, 2, -75, -28, 1);
         } else if (GameState.frame == 9) {
            this.spawnEffect(86, 0, 1, -44, 36, 0);
            this.spawnEffect(32, 1, 0, 38, 0, 0);
            this.spawnEffect(44, 2, 2, 110, -12, 0);
            this.spawnEffect(44, 3, 2, 135, -12, 0);
            this.spawnEffect(44, 4, 2, -85, -12, 1);
         } else if (GameState.frame != 10 && GameState.frame != 11) {
            if (GameState.frame == 12) {
               this.resetSlots();
               this.stopAttack(0);
               if (GameState.targets[2] != null) {
                  // The graphics held in targets[2] are released before new labels are loaded into
                  // slots 0 and 3; the reference itself stays in targets.
                  game.graphics2.release(GameState.targets[2]);
               }

               this.setLabel(0, "effect/ef10_star2".toCharArray());
               this.setLabel(3, "effect/ef01_cut_hit3".toCharArray());
               this.spawnEffect(86, 0, 1, -44, 33, 0);
            } else if (GameState.frame >= 14 && GameState.frame <= 18) {
               // Steps 14 to 18 play effects 52 to 56 in slot 1.
               int n3 = 52;
               n3 += GameState.frame - 14;
               this.spawnEffect(n3, 1, 0, -44, 0, 0);
            } else if (GameState.frame == 19) {
               this.resetSlots();
               this.spawnEffect(86, 0, 1, -44, 33, 0);
            } else if (GameState.frame == 20) {
               this.spawnEffect(86, 0, 1, -56, -22, 0);
            } else if (GameState.frame == 21) {
               this.spawnEffect(86, 0, 1, -56, -28, 0);
            } else if (GameState.frame == 22) {
               this.spawnEffect(86, 0, 1, -56, -30, 0);
            } else if (GameState.frame == 23) {
               this.spawnEffect(86, 0, 1, -56, -31, 0);
            } else if (GameState.frame == 24) {
               this.spawnEffect(86, 0, 1, -56, -26, 0);
            } else if (GameState.frame >= 33 && GameState.frame <= 37) {
               this.spawnEffect(86, 0, 1, 48, 36, 1);
            } else if (GameState.frame == 38) {
               this.resetSlots();
            }
         } else {
            this.resetSlots();
            if (GameState.frame == 11) {
               this.spawnEffect(86, 0, 1, -44, 33, 0);
            } else {
               this.spawnEffect(86, 0, 1, -44, 36, 0);
            }

            // Steps 10 and 11 give effect ids 45 and 46, the same pair the slash combo shows at 15
            // and 16.
            this.spawnEffect(45 + (GameState.frame - 10), 1, 2, 110, -8, 0);
            this.spawnEffect(45 + (GameState.frame - 10), 3, 2, 145, -8, 0);
            this.spawnEffect(45 + (GameState.frame - 10), 4, 2, -95, -8, 1);
         }

         // The hit box is reopened at steps 24, 27 and 30 without a stop between them, each time
         // with a different slotState[0] (2, 3, then 1), and is closed once at step 33.
         if (GameState.frame == 24) {
            if (0 == GameState.facing) {
               this.startAttack(0, 0, GameState.unitX + 40, GameState.centerY, 200, 36);
            } else {
               this.startAttack(0, 0, GameState.unitX - 40, GameState.centerY, 200, 36);
            }

            GameState.effectLayers[0] = 2;
            GameState.effectLayers[1] = 0;
         } else if (GameState.frame == 27) {
            if (0 == GameState.facing) {
               this.startAttack(0, 0, GameState.unitX + 40, GameState.centerY, 200, 36);
            } else {
               this.startAttack(0, 0, GameState.unitX - 40, GameState.centerY, 200, 36);
            }

            GameState.effectLayers[0] = 3;
            GameState.effectLayers[1] = 0;
         } else if (GameState.frame == 29) {
            // Changes label 0 one step before the third hit so its effect art is ready when step
            // 30 starts.
            this.setLabel(0, "effect/ef01_cri1".toCharArray());
         } else if (GameState.frame == 30) {
            if (0 == GameState.facing) {
               this.startAttack(0, 0, GameState.unitX + 40, GameState.centerY, 200, 36);
            } else {
               this.startAttack(0, 0, GameState.unitX - 40, GameState.centerY, 200, 36);
            }

            GameState.effectLayers[0] = 1;
            GameState.effectLayers[1] = 0;
         } else if (GameState.frame == 33) {
            this.stopAttack(0);
         }

      }
   }

   /**
    * Runs steps 0 through 14; cutFrames must hold at least 15 entries.
    */
   public void advanceThrust() {
      GameState.frame++;
      if (GameState.frame > 14) {
         this.setMode(0);
         this.clearKeys();
      } else {
         this.loadUnitState(GameState.cutFrames[GameState.frame].unitIndex, GameState.cutFrames[GameState.frame].slot, GameState.cutFrames[GameState.frame].flag);
         if (GameState.frame == 0) {
            GameState.bank = 14;
            this.setLabel(0, "effect/ef41_sh".toCharArray());
            GameState.effectLayers[0] = 0;
            GameState.effectLayers[1] = 0;
         } else if (GameState.frame == 3) {
            if (0 == GameState.facing) {
               // This first hit box opens behind the unit (20 to the left when facing 0) and is
               // closed at step 5; the second at step 10 opens on the front side.
               this.startAttack(0, 0, GameState.unitX - 20, GameState.centerY, 80, 16);
            } else {
               this.startAttack(0, 0, GameState.unitX + 20, GameState.centerY, 80, 16);
            }

            GameState.effectLayers[0] = 0;
            GameState.effectLayers[1] = 0;
            this.spawnEffect(88, 0, 0, 24, -18, 0);
         } else if (GameState.frame == 4) {
            this.spawnEffect(89, 0, 0, 24, -18, 0);
         } else if (GameState.frame == 5) {
            this.stopAttack(0);
            this.spawnEffect(90, 0, 0, 20, -18, 0);
         } else if (GameState.frame == 6) {
            this.spawnEffect(91, 0, 0, 10, -18, 0);
         } else if (GameState.frame == 7) {
            this.spawnEffect(92, 0, 0, 0, -18, 0);
         } else if (GameState.frame == 8) {
            // Loads the thrust label into slot 1 two steps before effect 16 first uses it at step
            // 10.
            this.setLabel(1, "effect/ef02_thrust".toCharArray());
            this.resetSlots();
         } else if (GameState.frame == 10) {
            GameState.effectLayers[0] = 2;
            GameState.effectLayers[1] = 0;
            this.spawnEffect(16, 1, 1, 50, -17, 0);
            if (0 == GameState.facing) {
               this.startAttack(0, 0, GameState.unitX + 20, GameState.centerY, 80, 16);
            } else {
               this.startAttack(0, 0, GameState.unitX - 20, GameState.centerY, 80, 16);
            }
         } else if (GameState.frame == 11) {
            this.spawnEffect(17, 1, 1, 50, -17, 0);
         } else if (GameState.frame == 12) {
            this.spawnEffect(18, 1, 1, 50, -17, 0);
         } else if (GameState.frame == 13) {
            this.spawnEffect(19, 1, 1, 50, -17, 0);
            this.stopAttack(0);
         } else if (GameState.frame == 14) {
            this.resetSlots();
         }

      }
   }

   /**
    * Runs steps 0 through 16; thrustFrames must hold at least 17 entries.
    */
   public void advanceDash() {
      GameState.frame++;
      if (GameState.frame > 16) {
         this.setMode(0);
         this.clearKeys();
      } else {
         this.loadUnitState(GameState.thrustFrames[GameState.frame].unitIndex, GameState.thrustFrames[GameState.frame].slot, GameState.thrustFrames[GameState.frame].flag);
         if (GameState.frame == 0) {
            this.setLabel(1, "effect/ef02_thrust".toCharArray());
            GameState.effectLayers[0] = 2;
            GameState.effectLayers[1] = 0;
         } else if (GameState.frame == 2) {
            this.spawnEffect(16, 1, 1, 50, -17, 0);
            if (0 == GameState.facing) {
               // Thrust hit box 60 wide, 30 ahead of the unit, open from step 2 to step 5.
               this.startAttack(0, 0, GameState.unitX + 30, GameState.centerY, 60, 10);
            } else {
               this.startAttack(0, 0, GameState.unitX - 30, GameState.centerY, 60, 10);
            }
         } else if (GameState.frame == 3) {
            this.spawnEffect(17, 1, 1, 50, -17, 0);
         } else if (GameState.frame == 4) {
            this.spawnEffect(18, 1, 1, 50, -17, 0);
         } else if (GameState.frame == 5) {
            this.stopAttack(0);
            this.resetSlots();
            this.setLabel(0, "effect/ef01_cut1".toCharArray());
            GameState.effectLayers[0] = 0;
            GameState.effectLayers[1] = 1;
         }

         // This chain starts a new if because step 5 above already reloads label 0 and the slots
         // for the cut that begins at step 6.
         if (GameState.frame == 6) {
            // Effects 1 to 3 are mirrored (last argument 1) so the cut faces the unit's front.
            this.spawnEffect(1, 0, 0, -7, -10, 1);
            if (0 == GameState.facing) {
               this.startAttack(0, 0, GameState.unitX + 20, GameState.centerY, 40, 10);
            } else {
               this.startAttack(0, 0, GameState.unitX - 20, GameState.centerY, 40, 10);
            }
         } else if (GameState.frame == 7) {
            this.spawnEffect(2, 0, 0, -7, -10, 1);
         } else if (GameState.frame == 8) {
            this.spawnEffect(3, 0, 0, -7, -10, 1);
         } else if (GameState.frame == 9) {
            this.stopAttack(0);
            this.resetSlots();
            this.setLabel(0, "effect/ef01_cri1".toCharArray());
            this.setLabel(1, "effect/ef01_cut_hit3".toCharArray());
         } else if (GameState.frame == 12) {
            // Pull the hit box back when something blocks the space ahead.
            if (0 == GameState.facing) {
               if (game.collisionChecker.hitTest(0, GameState.unitX + 70, GameState.centerY) > 0) {
                  this.startAttack(0, 0, GameState.unitX - 45, GameState.centerY, 90, 10);
               } else {
                  this.startAttack(0, 0, GameState.unitX + 30, GameState.centerY, 90, 10);
               }
            } else if (game.collisionChecker.hitTest(0, GameState.unitX - 70, GameState.centerY) > 0) {
               this.startAttack(0, 0, GameState.unitX + 45, GameState.centerY, 90, 10);
            } else {
               this.startAttack(0, 0, GameState.unitX - 30, GameState.centerY, 90, 10);
            }
         }

      }
   }
}
