package pritalix;

public class SkillAnimation extends ActionContext {
   public int drawX2;
   public int animDelay;

   public void advanceFrame() {
      GameState.frame++;
      // Frames 0 to 47 play; the increment that passes 47 resets the mode and clears keys instead
      // of drawing, so nothing below runs on that call.
      if (GameState.frame > 47) {
         this.setMode(0);
         this.clearKeys();
         return;
      }
      // Frames below 3 cycle through the four anchors; later frames use the first slot.
      if (GameState.frame < 3) {
         this.loadUnitState(
            GameState.smallFrames[GameState.frame % 4].x, GameState.smallFrames[GameState.frame % 4].y, GameState.smallFrames[GameState.frame % 4].state);
      } else {
         this.loadUnitState(GameState.slots[0].x, GameState.slots[0].y, GameState.slots[0].state);
      }

      // Frames 0…10 — opening effects and loading of the meteor sheets.
      if (GameState.frame == 0) {
         GameState.duration = 44;
         this.setLabel(0, "effect/ef73_circle".toCharArray());
         this.setLabel(1, "effect/ef10_star2".toCharArray());
         GameState.effectInfo[0] = -1;
         GameState.effectInfo[1] = 0;
      } else if (GameState.frame >= 1 && GameState.frame <= 3) {
         this.spawnEffect(159 + (GameState.frame - 1), 9, 0, 0, 0, 0);
         if (GameState.frame == 3) {
            this.spawnEffect(52, 1, 1, 16, -20, 0);
         }
      } else if (GameState.frame >= 4 && GameState.frame <= 6) {
         this.spawnEffect(53 + (GameState.frame - 4), 1, 1, 16, -20, 0);
      } else if (GameState.frame >= 7 && GameState.frame <= 9) {
         this.resetSlots();
         this.spawnEffect(161 - (GameState.frame - 7), 9, 0, 0, 0, 0);
      } else if (GameState.frame == 10) {
         this.resetSlots();
         this.setLabel(0, "effect/ef73_meteor".toCharArray());
         this.setLabel(1, "effect/ef73_exp0".toCharArray());
         if (!GameState.skipExp) {
            this.setLabel(2, "effect/ef73_exp1".toCharArray());
         }
      }

      // Frames 11…24 — first meteor (slot 0).
      if (GameState.frame == 11) {
         this.spawnEffect(146, 0, 0, 0, -GameState.posX, 0);
         this.spawnEffect(147, 1, 0, 7, -GameState.posX, 0);
      } else if (GameState.frame >= 12 && GameState.frame <= 13) {
         // Each step moves the meteor 15 px right and a third of baseY down. With baseY = 90,
         // frame 12 gives x = 15, y = -90 + 30 = -60, and frame 13 gives x = 30, y = -30.
         this.spawnEffect(146, 0, 0, 0 + 15 * (GameState.frame - 11), -GameState.posX + GameState.posX / 3 * (GameState.frame - 11), 0);
         // The second sprite trails the first by 7 px in x on the same path; 7 is also the x given
         // at frame 11, so both sprites share one start.
         this.spawnEffect(147, 1, 0, 0 + 15 * (GameState.frame - 11) + 7, -GameState.posX + GameState.posX / 3 * (GameState.frame - 11), 0);
      } else if (GameState.frame == 14) {
         // The falling sprites in slots 0 and 1 are switched off before the impact sprite (148)
         // reuses slot 0.
         GameState.slotActive[0] = false;
         GameState.slotActive[1] = false;
         this.spawnEffect(148, 0, 1, 45, 10, 0);
         if (GameState.facing == 0) {
            // The hit box sits on the side the unit faces: +45 when facing is 0, -45 otherwise,
            // matching the impact drawn at offset 45.
            this.startAttack(0, 0, GameState.posY + 45, GameState.posX, 120, 48);
         } else {
            this.startAttack(0, 0, GameState.posY - 45, GameState.posX, 120, 48);
         }
      } else if (GameState.frame == 15) {
         this.spawnEffect(149, 0, 1, 45, 10, 0);
      } else if (GameState.frame == 16) {
         this.spawnEffect(150, 0, 1, 45, 0, 0);
      } else if (GameState.frame == 17) {
         this.spawnEffect(151, 0, 1, 45, 0, 0);
         this.spawnEffect(152, 1, 2, 45, 0, 0);
      } else if (GameState.frame >= 18 && GameState.frame <= 23) {
         if (GameState.frame == 18) {
            GameState.slotActive[0] = false;
         }

         this.spawnEffect(153 + (GameState.frame - 18), 1, 2, 45, 0, 0);
      } else if (GameState.frame == 24) {
         GameState.slotActive[0] = false;
         GameState.slotActive[1] = false;
         // stopAttack(0) closes the attack opened at frame 14. Attack index 0 is opened again at
         // frame 30 by the fifth meteor, so this close has to come first.
         this.stopAttack(0);
      }

      // Frames 15…28 — second meteor (slot 4) starting at offsets +80/+87.
      if (GameState.frame == 15) {
         this.spawnEffect(146, 4, 0, 80, -GameState.posX, 0);
         this.spawnEffect(147, 5, 0, 87, -GameState.posX, 0);
      } else if (GameState.frame >= 16 && GameState.frame <= 17) {
         // Same fall as the first meteor, but with start offset 80, so the impact lands at 80 + 45
         // = 125.
         this.spawnEffect(146, 4, 0, 80 + 15 * (GameState.frame - 15), -GameState.posX + GameState.posX / 3 * (GameState.frame - 15), 0);
         this.spawnEffect(147, 5, 0, 80 + 15 * (GameState.frame - 15) + 7, -GameState.posX + GameState.posX / 3 * (GameState.frame - 15), 0);
      } else if (GameState.frame == 18) {
         GameState.slotActive[4] = false;
         GameState.slotActive[5] = false;
         this.spawnEffect(148, 4, 1, 125, 10, 0);
         if (GameState.facing == 0) {
            this.startAttack(1, 0, GameState.posY + 125, GameState.posX, 120, 48);
         } else {
            // Mirrored like the first meteor: the hit box goes to the facing side.
            this.startAttack(1, 0, GameState.posY - 125, GameState.posX, 120, 48);
         }
      } else if (GameState.frame == 19) {
         this.spawnEffect(149, 4, 1, 125, 10, 0);
      } else if (GameState.frame == 20) {
         this.spawnEffect(150, 4, 1, 125, 0, 0);
      } else if (GameState.frame == 21) {
         this.spawnEffect(151, 4, 1, 125, 0, 0);
         this.spawnEffect(152, 5, 2, 125, 0, 0);
      } else if (GameState.frame >= 22 && GameState.frame <= 27) {
         if (GameState.frame == 22) {
            GameState.slotActive[4] = false;
         }

         this.spawnEffect(153 + (GameState.frame - 22), 5, 2, 125, 0, 0);
      } else if (GameState.frame == 28) {
         // Attack 1 opens again at frame 34, after this close.
         GameState.slotActive[4] = false;
         GameState.slotActive[5] = false;
         this.stopAttack(1);
      }

      // Frames 19…32 — third meteor (slot 2) starting at offsets −45/−38.
      if (GameState.frame == 19) {
         // The third meteor starts 50 px higher. Its fall offset is computed from frame - 19, so
         // frame 19 itself gives 0.
         this.spawnEffect(146, 2, 0, -45, -GameState.posX - 50, 0);
         this.spawnEffect(147, 3, 0, -38, -GameState.posX - 50, 0);
      } else if (GameState.frame >= 20 && GameState.frame <= 21) {
         this.spawnEffect(146, 2, 0, -45 + 15 * (GameState.frame - 19), -GameState.posX - 50 + GameState.posX / 3 * (GameState.frame - 19), 0);
         this.spawnEffect(147, 3, 0, -45 + 15 * (GameState.frame - 19) + 7, -GameState.posX - 50 + GameState.posX / 3 * (GameState.frame - 19), 0);
      } else if (GameState.frame == 22) {
         GameState.slotActive[2] = false;
         GameState.slotActive[3] = false;
         this.spawnEffect(148, 2, 1, 0, -40, 0);
         // Both branches pass the same position; this meteor lands centred on baseX no matter
         // which way the unit faces.
         if (GameState.facing == 0) {
            this.startAttack(2, 0, GameState.posY, GameState.posX - 50, 120, 48);
         } else {
            this.startAttack(2, 0, GameState.posY, GameState.posX - 50, 120, 48);
         }
      } else if (GameState.frame == 23) {
         this.spawnEffect(149, 2, 1, 0, -40, 0);
      } else if (GameState.frame == 24) {
         this.spawnEffect(150, 2, 1, 0, -50, 0);
      } else if (GameState.frame == 25) {
         this.spawnEffect(151, 2, 1, 0, -50, 0);
         this.spawnEffect(152, 3, 2, 0, -50, 0);
      } else if (GameState.frame >= 26 && GameState.frame <= 31) {
         if (GameState.frame == 26) {
            GameState.slotActive[2] = false;
         }

         this.spawnEffect(153 + (GameState.frame - 26), 3, 2, 0, -50, 0);
      } else if (GameState.frame == 32) {
         GameState.slotActive[2] = false;
         GameState.slotActive[3] = false;
         this.stopAttack(2);
      }

      // Frames 23…36 — fourth meteor (slot 6) starting at offsets −45/−38.
      if (GameState.frame == 23) {
         // The start is written -(baseY + 40), but the fall lines below use -baseY + 40. The
         // sprite therefore jumps 80 px between frame 23 and frame 24; keep that in mind before
         // changing either form.
         this.spawnEffect(146, 6, 0, -45, -(GameState.posX + 40), 0);
         this.spawnEffect(147, 7, 0, -38, -(GameState.posX + 40), 0);
      } else if (GameState.frame >= 24 && GameState.frame <= 25) {
         this.spawnEffect(146, 6, 0, -45 + 15 * (GameState.frame - 23), -GameState.posX + 40 + GameState.posX / 3 * (GameState.frame - 23), 0);
         this.spawnEffect(147, 7, 0, -45 + 15 * (GameState.frame - 23) + 7, -GameState.posX + 40 + GameState.posX / 3 * (GameState.frame - 23), 0);
      } else if (GameState.frame == 26) {
         GameState.slotActive[6] = false;
         GameState.slotActive[7] = false;
         this.spawnEffect(148, 6, 1, 0, 50, 0);
         if (GameState.facing == 0) {
            // Facing does not change this hit box either; it sits 40 px below baseY.
            this.startAttack(3, 0, GameState.posY, GameState.posX + 40, 120, 48);
         } else {
            this.startAttack(3, 0, GameState.posY, GameState.posX + 40, 120, 48);
         }
      } else if (GameState.frame == 27) {
         this.spawnEffect(149, 6, 1, 0, 50, 0);
      } else if (GameState.frame == 28) {
         this.spawnEffect(150, 6, 1, 0, 40, 0);
      } else if (GameState.frame == 29) {
         this.spawnEffect(151, 6, 1, 0, 40, 0);
         this.spawnEffect(152, 7, 2, 0, 40, 0);
      } else if (GameState.frame >= 30 && GameState.frame <= 35) {
         if (GameState.frame == 30) {
            GameState.slotActive[6] = false;
         }

         this.spawnEffect(153 + (GameState.frame - 30), 7, 2, 0, 40, 0);
      } else if (GameState.frame == 36) {
         GameState.slotActive[6] = false;
         GameState.slotActive[7] = false;
         this.stopAttack(3);
      }

      // Frames 27…40 — fifth meteor (slot 0) at the −130 / −85 offsets.
      if (GameState.frame == 27) {
         // The fifth meteor reuses slots 0/1 and attack 0, both freed at frame 24 and frame 40 of
         // the first meteor's cycle. Any change to the timing must keep that gap.
         this.spawnEffect(146, 0, 0, -130, -(GameState.posX - 20), 0);
         // The sprite offsets here are -130 and -123, 7 apart. The fall lines below compute -130 +
         // 7 for the second sprite, so the x values agree.
         this.spawnEffect(147, 1, 0, -123, -(GameState.posX - 20), 0);
      } else if (GameState.frame >= 28 && GameState.frame <= 29) {
         this.spawnEffect(146, 0, 0, -130 + 15 * (GameState.frame - 27), -GameState.posX - 20 + GameState.posX / 3 * (GameState.frame - 27), 0);
         this.spawnEffect(147, 1, 0, -130 + 15 * (GameState.frame - 27) + 7, -GameState.posX - 20 + GameState.posX / 3 * (GameState.frame - 27), 0);
      } else if (GameState.frame == 30) {
         GameState.slotActive[0] = false;
         GameState.slotActive[1] = false;
         this.spawnEffect(148, 0, 1, -85, -10, 0);
         if (GameState.facing == 0) {
            // Mirrored the other way from meteors one and two: facing 0 puts the hit at -85.
            this.startAttack(0, 0, GameState.posY - 85, GameState.posX - 20, 120, 48);
         } else {
            this.startAttack(0, 0, GameState.posY + 85, GameState.posX - 20, 120, 48);
         }
      } else if (GameState.frame == 31) {
         this.spawnEffect(149, 0, 1, -85, -10, 0);
      } else if (GameState.frame == 32) {
         this.spawnEffect(150, 0, 1, -85, -20, 0);
      } else if (GameState.frame == 33) {
         this.spawnEffect(151, 0, 1, -85, -20, 0);
         this.spawnEffect(152, 1, 2, -85, -20, 0);
      } else if (GameState.frame >= 34 && GameState.frame <= 39) {
         if (GameState.frame == 34) {
            GameState.slotActive[0] = false;
         }

         this.spawnEffect(153 + (GameState.frame - 34), 1, 2, -85, -20, 0);
      } else if (GameState.frame == 40) {
         GameState.slotActive[0] = false;
         GameState.slotActive[1] = false;
         this.stopAttack(0);
      }

      // Frames 31…44 — sixth meteor (slot 4) at the −90 / −45 offsets.
      if (GameState.frame == 31) {
         // At the start the second sprite sits at -97, left of the first, but the fall lines put
         // it at -90 + 7. It swaps sides by 14 px from frame 32 on.
         this.spawnEffect(146, 4, 0, -90, -GameState.posX + 25, 0);
         this.spawnEffect(147, 5, 0, -97, -GameState.posX + 25, 0);
      } else if (GameState.frame >= 32 && GameState.frame <= 33) {
         this.spawnEffect(146, 4, 0, -90 + 15 * (GameState.frame - 31), -GameState.posX + 25 + GameState.posX / 3 * (GameState.frame - 31), 0);
         this.spawnEffect(147, 5, 0, -90 + 15 * (GameState.frame - 31) + 7, -GameState.posX + 25 + GameState.posX / 3 * (GameState.frame - 31), 0);
      } else if (GameState.frame == 34) {
         GameState.slotActive[4] = false;
         GameState.slotActive[5] = false;
         this.spawnEffect(148, 4, 1, -45, 35, 0);
         if (GameState.facing == 0) {
            // The impact lands at -90 + 45 = -45 relative to the start, the same shift used by the
            // first meteor.
            this.startAttack(1, 0, GameState.posY - 45, GameState.posX + 25, 120, 48);
         } else {
            this.startAttack(1, 0, GameState.posY + 45, GameState.posX + 25, 120, 48);
         }
      } else if (GameState.frame == 35) {
         this.spawnEffect(149, 4, 1, -45, 35, 0);
      } else if (GameState.frame == 36) {
         this.spawnEffect(150, 4, 1, -45, 25, 0);
      } else if (GameState.frame == 37) {
         this.spawnEffect(151, 4, 1, -45, 25, 0);
         this.spawnEffect(152, 5, 2, -45, 25, 0);
      } else if (GameState.frame >= 38 && GameState.frame <= 43) {
         if (GameState.frame == 38) {
            GameState.slotActive[4] = false;
         }

         this.spawnEffect(153 + (GameState.frame - 38), 5, 2, -45, 25, 0);
      } else if (GameState.frame == 44) {
         GameState.slotActive[4] = false;
         GameState.slotActive[5] = false;
         // Frame 44 is the last event. GameState.duration = 44 set at frame 0 matches it; frames
         // 45 to 47 only replay the unit pose.
         this.stopAttack(1);
      }
   }

   /**
    * Wind skill: runs 17 frames (0 to 16), and the anchor pose cycles every four frames for the
    * whole run.
    */
   public void advanceWindFrame() {
      GameState.frame++;
      if (GameState.frame > 16) {
         this.setMode(0);
         this.clearKeys();
         return;
      }
      this.loadUnitState(
         GameState.smallFrames[GameState.frame % 4].x, GameState.smallFrames[GameState.frame % 4].y, GameState.smallFrames[GameState.frame % 4].state);
      if (GameState.frame == 0) {
         this.setLabel(0, "effect/ef63_circle".toCharArray());
         this.setLabel(1, "effect/ef63_wind".toCharArray());
         GameState.effectInfo[0] = 6;
         GameState.effectInfo[1] = 0;
         this.spawnEffect(143, 9, 0, 0, 0, 0);
      } else if (GameState.frame == 1) {
         if (GameState.facing == 0) {
            // Both facing branches open the same hit box, from the unit out to the clip edges.
            this.startAttack(0, 0, GameState.posY, GameState.posX, GameState.clipRight, GameState.clipBottom);
         } else {
            this.startAttack(0, 0, GameState.posY, GameState.posX, GameState.clipRight, GameState.clipBottom);
         }

         this.spawnEffect(144, 9, 0, 0, 0, 0);
      } else if (GameState.frame == 16) {
         // Frame 16 is the last frame before the exit check; the slots and the attack are released
         // here.
         this.resetSlots();
         this.stopAttack(0);
      }

      if (GameState.frame == 0) {
         GameState.duration = 16;
      } else if (GameState.frame > 1) {
         // Frames 2 to 16 loop through sprite IDs 139 to 142 (frame % 4) in five slots, placed at
         // the centre and at (±80, ±40).
         this.spawnEffect(139 + GameState.frame % 4, 0, 1, 0, 0, 0);
         this.spawnEffect(139 + GameState.frame % 4, 1, 1, -80, -40, 0);
         this.spawnEffect(139 + GameState.frame % 4, 2, 1, -80, 40, 0);
         this.spawnEffect(139 + GameState.frame % 4, 3, 1, 80, -40, 0);
         this.spawnEffect(139 + GameState.frame % 4, 4, 1, 80, 40, 0);
         this.spawnEffect(145, 9, 0, 0, 0, 0);
      }
   }

   // Draws the repeating strip effects of actions 12, 13 and 22, tiled out to the clip edges.
   public void drawEffectFrame(int a, int width, int b) {
      if (GameState.actionId == 12) {
         if (GameState.frame >= 1 && GameState.frame <= 2) {
            int facing = GameState.facing;
            byte mode = 2;
            if (facing == 1) {
               game.Graphics2.drawRegion(GameState.posY + GameState.offsetX - 40, GameState.posX + GameState.offsetY, 38, 45, GameState.effectImages[1], 38 * GameState.frame, 80, facing, mode, 0, width);

               // This is a diagonal strip: each step is 38 px in x and 10 px in y. It stops once
               // the tile passes clipRight or clipBottom + 10. The +10 lets a partly visible tile
               // still be drawn.
               for (int step = 1; GameState.posY + GameState.offsetX - 40 - 38 * step < GameState.clipRight && GameState.posX + GameState.offsetY + 10 * step < GameState.clipBottom + 10; step++) {
                  game.Graphics2.drawRegion(
                     GameState.posY + GameState.offsetX - 40 - 38 * step, GameState.posX + GameState.offsetY + 10 * step, 38, 45, GameState.effectImages[1], 38 * GameState.frame, 80, facing, mode, 0, width
                  );
               }

               // The opposite direction stops at the top or left edge (0). A tile already starting
               // off screen is not drawn.
               for (int step = 1; GameState.posY + GameState.offsetX - 40 + 38 * step > 0 && GameState.posX + GameState.offsetY - 10 * step > 0; step++) {
                  game.Graphics2.drawRegion(
                     GameState.posY + GameState.offsetX - 40 + 38 * step, GameState.posX + GameState.offsetY - 10 * step, 38, 45, GameState.effectImages[1], 38 * GameState.frame, 80, facing, mode, 0, width
                  );
               }
            } else {
               game.Graphics2.drawRegion(GameState.posY + GameState.offsetX + 40, GameState.posX + GameState.offsetY, 38, 45, GameState.effectImages[1], 38 * GameState.frame, 80, facing, mode, 0, width);

               for (int step = 1; GameState.posY + GameState.offsetX + 40 - 38 * step < GameState.clipRight && GameState.posX + GameState.offsetY - 10 * step > 0; step++) {
                  game.Graphics2.drawRegion(
                     GameState.posY + GameState.offsetX + 40 - 38 * step, GameState.posX + GameState.offsetY - 10 * step, 38, 45, GameState.effectImages[1], 38 * GameState.frame, 80, facing, mode, 0, width
                  );
               }

               for (int step = 1; GameState.posY + GameState.offsetX + 40 + 38 * step > 0 && GameState.posX + GameState.offsetY + 10 * step < GameState.clipBottom + 10; step++) {
                  game.Graphics2.drawRegion(
                     GameState.posY + GameState.offsetX + 40 + 38 * step, GameState.posX + GameState.offsetY + 10 * step, 38, 45, GameState.effectImages[1], 38 * GameState.frame, 80, facing, mode, 0, width
                  );
               }
            }
         }

         // This is a steep diagonal made of 45x38 frames taken from column 156, rows 38 and 76.
         // Each step moves 10 px in x and 38 px in y.
         if (GameState.frame >= 3 && GameState.frame <= 4) {
            byte flip;
            // The flip is the inverse of facing, so the strip leans the opposite way to the frame
            // 1 to 2 strips.
            if (GameState.facing != 0) {
               flip = 0;
            } else {
               flip = 1;
            }

            byte mode = 2;
            if (flip == 1) {
               game.Graphics2
                  .drawRegion(GameState.posY + GameState.offsetX + 40, GameState.posX + GameState.offsetY, 45, 38, GameState.effectImages[1], 156, 38 * (GameState.frame - 2), flip, mode, 0, width);

               for (int step = 1; GameState.posY + GameState.offsetX + 40 + 10 * step < GameState.clipRight && GameState.posX + GameState.offsetY - 38 * step > 0; step++) {
                  game.Graphics2
                     .drawRegion(
                        GameState.posY + GameState.offsetX + 40 + 10 * step,
                        GameState.posX + GameState.offsetY - 38 * step,
                        45,
                        38,
                        GameState.effectImages[1],
                        156,
                        38 * (GameState.frame - 2),
                        flip,
                        mode,
                        0,
                        width
                     );
               }

               // The +38 slack mirrors the tile height, so the last partly visible tile at the
               // bottom still draws.
               for (int step = 1;
                  GameState.posY + GameState.offsetX + 40 - 10 * step > 0 && GameState.posX + GameState.offsetY + 38 * step < GameState.clipBottom + 38;
                  step++
               ) {
                  game.Graphics2
                     .drawRegion(
                        GameState.posY + GameState.offsetX + 40 - 10 * step,
                        GameState.posX + GameState.offsetY + 38 * step,
                        45,
                        38,
                        GameState.effectImages[1],
                        156,
                        38 * (GameState.frame - 2),
                        flip,
                        mode,
                        0,
                        width
                     );
               }
            } else {
               game.Graphics2
                  .drawRegion(GameState.posY + GameState.offsetX - 40, GameState.posX + GameState.offsetY, 45, 38, GameState.effectImages[1], 156, 38 * (GameState.frame - 2), flip, mode, 0, width);

               for (int step = 1; GameState.posY + GameState.offsetX - 40 - 10 * step < GameState.clipRight && GameState.posX + GameState.offsetY - 38 * step > 0; step++) {
                  game.Graphics2
                     .drawRegion(
                        GameState.posY + GameState.offsetX - 40 - 10 * step,
                        GameState.posX + GameState.offsetY - 38 * step,
                        45,
                        38,
                        GameState.effectImages[1],
                        156,
                        38 * (GameState.frame - 2),
                        flip,
                        mode,
                        0,
                        width
                     );
               }

               for (int step = 1;
                  GameState.posY + GameState.offsetX - 40 + 10 * step > 0 && GameState.posX + GameState.offsetY + 38 * step < GameState.clipBottom + 38;
                  step++
               ) {
                  game.Graphics2
                     .drawRegion(
                        GameState.posY + GameState.offsetX - 40 + 10 * step,
                        GameState.posX + GameState.offsetY + 38 * step,
                        45,
                        38,
                        GameState.effectImages[1],
                        156,
                        38 * (GameState.frame - 2),
                        flip,
                        mode,
                        0,
                        width
                     );
               }
            }
         } else if (GameState.frame >= 6 && GameState.frame <= 8) {
            int facing = GameState.facing;
            byte mode = 2;
            game.Graphics2.drawRegion(GameState.posY + GameState.offsetX, GameState.posX + GameState.offsetY, 40, 34, GameState.effectImages[1], 40 * (GameState.frame - 6), 0, facing, mode, 0, width);

            // This is a horizontal band of 40 px tiles; it stops once a tile's left edge is at or
            // below -40, so a partial tile on the left still draws.
            for (int step = 1; GameState.posY + GameState.offsetX - 40 * step > -40; step++) {
               game.Graphics2.drawRegion(GameState.posY + GameState.offsetX - 40 * step, GameState.posX + GameState.offsetY, 40, 34, GameState.effectImages[1], 40 * (GameState.frame - 6), 0, facing, mode, 0, width);
            }

            // It also runs past clipRight by up to one tile width.
            for (int step = 1; GameState.posY + GameState.offsetX + 40 * step < GameState.clipRight + 40; step++) {
               game.Graphics2.drawRegion(GameState.posY + GameState.offsetX + 40 * step, GameState.posX + GameState.offsetY, 40, 34, GameState.effectImages[1], 40 * (GameState.frame - 6), 0, facing, mode, 0, width);
            }
         }
      }

      if (GameState.actionId == 13) {
         if (GameState.frame >= 3 && GameState.frame <= 5) {
            int facing = GameState.facing;
            byte mode = 2;
            // Action 13 draws its band 4 px higher than actions 12 and 22.
            game.Graphics2.drawRegion(GameState.posY + GameState.offsetX, GameState.posX + GameState.offsetY - 4, 40, 34, GameState.effectImages[1], 40 * (GameState.frame - 3), 0, facing, mode, 0, width);

            for (int step = 1; GameState.posY + GameState.offsetX - 40 * step > -40; step++) {
               game.Graphics2.drawRegion(GameState.posY + GameState.offsetX - 40 * step, GameState.posX + GameState.offsetY - 4, 40, 34, GameState.effectImages[1], 40 * (GameState.frame - 3), 0, facing, mode, 0, width);
            }

            for (int step = 1; GameState.posY + GameState.offsetX + 40 * step < GameState.clipRight + 40; step++) {
               game.Graphics2.drawRegion(GameState.posY + GameState.offsetX + 40 * step, GameState.posX + GameState.offsetY - 4, 40, 34, GameState.effectImages[1], 40 * (GameState.frame - 3), 0, facing, mode, 0, width);
            }
         } else if (GameState.frame >= 9 && GameState.frame <= 11) {
            int shiftX = 0;
            int facing = GameState.facing;
            byte mode = 2;
            if (GameState.facing == 0) {
               // This vertical column is offset 40 px toward the facing side. It uses 34x40 frames
               // from column 121, rows 40 to 120 (frame - 8).
               shiftX = 40;
            } else {
               shiftX = -40;
            }

            game.Graphics2.drawRegion(GameState.posY + GameState.offsetX + shiftX, GameState.posX + GameState.offsetY, 34, 40, GameState.effectImages[1], 121, 40 * (GameState.frame - 8), facing, mode, 0, width);

            // Tiling runs vertically here, up to y > -40 and down to clipBottom + 40.
            for (int step = 1; GameState.posX + GameState.offsetY - 40 * step > -40; step++) {
               game.Graphics2.drawRegion(GameState.posY + GameState.offsetX + shiftX, GameState.posX + GameState.offsetY - 40 * step, 34, 40, GameState.effectImages[1], 121, 40 * (GameState.frame - 8), facing, mode, 0, width);
            }

            for (int step = 1; GameState.posX + GameState.offsetY + 40 * step < GameState.clipBottom + 40; step++) {
               game.Graphics2.drawRegion(GameState.posY + GameState.offsetX + shiftX, GameState.posX + GameState.offsetY + 40 * step, 34, 40, GameState.effectImages[1], 121, 40 * (GameState.frame - 8), facing, mode, 0, width);
            }
         }
      }

      if (GameState.actionId == 22) {
         if (GameState.frame >= 12 && GameState.frame <= 14) {
            int facing = GameState.facing;
            byte mode = 2;
            game.Graphics2.drawRegion(GameState.posY + GameState.offsetX, GameState.posX + GameState.offsetY, 40, 34, GameState.effectImages[1], 40 * (GameState.frame - 12), 0, facing, mode, 0, width);

            for (int step = 1; GameState.posY + GameState.offsetX - 40 * step > -40; step++) {
               game.Graphics2.drawRegion(GameState.posY + GameState.offsetX - 40 * step, GameState.posX + GameState.offsetY, 40, 34, GameState.effectImages[1], 40 * (GameState.frame - 12), 0, facing, mode, 0, width);
            }

            for (int step = 1; GameState.posY + GameState.offsetX + 40 * step < GameState.clipRight + 40; step++) {
               game.Graphics2.drawRegion(GameState.posY + GameState.offsetX + 40 * step, GameState.posX + GameState.offsetY, 40, 34, GameState.effectImages[1], 40 * (GameState.frame - 12), 0, facing, mode, 0, width);
            }

            if (GameState.frame == 12) {
               // The burst is drawn at the first target's x, not at the unit's. Frames 12, 13 and
               // 14 use shrinking regions of sheets[0]: 180x110, then 159x95, then 114x36, with y
               // raised by one pixel each frame.
               game.Graphics2.drawRegion(GameState.targetBoxes[0].x, GameState.posX + GameState.offsetY - 17, 180, 110, GameState.effectImages[0], 0, 0, facing, (byte)1, 0, width);
            } else if (GameState.frame == 13) {
               game.Graphics2.drawRegion(GameState.targetBoxes[0].x, GameState.posX + GameState.offsetY - 18, 159, 95, GameState.effectImages[0], 181, 0, facing, (byte)1, 0, width);
            } else {
               game.Graphics2.drawRegion(GameState.targetBoxes[0].x, GameState.posX + GameState.offsetY - 19, 114, 36, GameState.effectImages[0], 181, 96, facing, (byte)1, 0, width);
            }
         }
      }
   }
}
