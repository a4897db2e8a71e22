package pritalix;

import javax.microedition.lcdui.Image;

// Skill animations: each method advances the shared frame counter and
// triggers that frame's effect images, sprites and hit areas.
public class SkillAnimation extends AiBase {
    public Image chargeImage;
    public int frameTimer;
    public int animDelay;

    public void runCircleSkill() {
        int index = 0;
        // The counter is advanced before anything else, so the setup branch for frame 0 only runs
        // when the counter was -1 on entry. The caller must start it there.
        Game.animFrame++;
        // The skill ends on the call after frame 10, so frame 10 itself shows only the unit pose.
        if (Game.animFrame > 10) {
            setMode(0);
            clearKeys();
            return;
        }
        if (Game.attackerIds[0] > -1) {
            if (Game.units[Game.attackerIds[0]].state >= 2) {
                // Pose frames repeat every four ticks, so these tables need at least four entries.
                loadUnitState(Game.largeFrames[Game.animFrame % 4].pose, Game.largeFrames[Game.animFrame % 4].frame, Game.largeFrames[Game.animFrame % 4].offset);
            } else {
                loadUnitState(Game.smallFrames[Game.animFrame % 4].pose, Game.smallFrames[Game.animFrame % 4].frame, Game.smallFrames[Game.animFrame % 4].offset);
            }
        }
        if (Game.animFrame == 0) {
            Game.animLength = 16;
            setLabel(0, "effect/ef31_circle".toCharArray());
            setLabel(1, "effect/ef10_star2".toCharArray());
        } else if (Game.animFrame >= 1 && Game.animFrame <= 3) {
            // Slot 9 shows effects 57, 58, 59 while the circle opens; frames 7 to 9 play them back
            // as 59, 58, 57 to close it.
            spawnEffect(57 + (Game.animFrame - 1), 9, 0, 0, 0, 0);
            if (Game.animFrame == 3) {
                spawnEffect(52, 1, 1, 0, -20, 0);
            }
        } else if (Game.animFrame >= 4 && Game.animFrame <= 6) {
            // Effects 53 to 55 follow the 52 started on frame 3, all drawn 20 pixels up.
            spawnEffect(53 + (Game.animFrame - 4), 1, 1, 0, -20, 0);
            if (Game.animFrame == 6) {
                for (int skill = 0; skill < Game.skillCount; skill++) {
                    if (Game.skills[skill].id == 25 && Game.skills[skill].level > 0) {
                        // For skill 25 at level L the divisor is 21 - 2L. At level 1 it is 19, so
                        // a base damage of 190 deals 30 + 10 = 40. At level 3 it is 15. Levels 1
                        // to 10 keep the divisor between 19 and 1; above 10 it turns negative.
                        damage(0, 30 + Game.baseDamage / (20 - (2 * Game.skills[skill].level - 1)));
                        // Only the first matching skill entry deals damage. If none has level
                        // above 0, no damage is dealt at all.
                        return;
                    }
                }
                return;
            }
        } else if (Game.animFrame >= 7 && Game.animFrame <= 9) {
            clearEffects();
            spawnEffect(59 - (Game.animFrame - 7), 9, 0, 0, 0, 0);
        }
    }

    public void runTargetSkill() {
        int index = 0;
        int attackSlot = 0;
        Game.animFrame++;
        // The skill ends after frame 23, the length set on frame 0.
        if (Game.animFrame > 23) {
            clearEffects();
            setMode(0);
            clearKeys();
            return;
        }
        if (Game.attackerIds[0] > -1) {
            if (Game.units[Game.attackerIds[0]].state >= 2) {
                loadUnitState(Game.largeFrames[Game.animFrame % 4].pose, Game.largeFrames[Game.animFrame % 4].frame, Game.largeFrames[Game.animFrame % 4].offset);
            } else {
                loadUnitState(Game.smallFrames[Game.animFrame % 4].pose, Game.smallFrames[Game.animFrame % 4].frame, Game.smallFrames[Game.animFrame % 4].offset);
            }
        }
        if (Game.animFrame == 0) {
            Game.animLength = 23;
            setLabel(0, "effect/ef31_circle".toCharArray());
            setLabel(1, "effect/ef10_star2".toCharArray());
            // Effect info is reset here along with the labels, before any effect is spawned.
            Game.effectInfo[0] = -1;
            Game.effectInfo[1] = 0;
        } else if (Game.animFrame >= 1 && Game.animFrame <= 3) {
            spawnEffect(57 + (Game.animFrame - 1), 9, 0, 0, 0, 0);
            if (Game.animFrame == 3) {
                spawnEffect(52, 1, 1, 0, -20, 0);
            }
        } else if (Game.animFrame >= 4 && Game.animFrame <= 6) {
            spawnEffect(53 + (Game.animFrame - 4), 1, 1, 0, -20, 0);
        } else if (Game.animFrame >= 7 && Game.animFrame <= 9) {
            clearEffects();
            spawnEffect(59 - (Game.animFrame - 7), 9, 0, 0, 0, 0);
        } else if (Game.animFrame == 10) {
            clearEffects();
            setLabel(0, "effect/ef51_fire1".toCharArray());
            setLabel(1, "effect/ef51_skull".toCharArray());
        } else {
            if (Game.animFrame == 11) {
                for (int slot = 0; slot < 4; slot++) {
                    // A -1 in all three arrays marks a slot as empty. Later loops test only the
                    // id.
                    Game.targetIds[slot] = -1;
                    Game.targetX[slot] = -1;
                    Game.targetY[slot] = -1;
                }
                int found = 0;
                // Up to four targets: enemies near the centre first, then any others on screen
                for (int enemy = 0; enemy < Game.enemyCount; enemy++) {
                    // The first pass takes live enemies inside a 120 by 60 box around the centre,
                    // in enemy order.
                    if (Game.enemies[enemy].state != -1 && found < 4 && Game.enemies[enemy].screenX > Game.centerX - 60 && Game.enemies[enemy].screenX < Game.centerX + 60
                            && Game.enemies[enemy].screenY > Game.centerY - 30 && Game.enemies[enemy].screenY < Game.centerY + 30) {
                        Game.targetIds[found] = enemy;
                        Game.targetX[found] = Game.enemies[enemy].screenX;
                        Game.targetY[found] = Game.enemies[enemy].screenY;
                        if (++found >= 4) {
                            break;
                        }
                    }
                }
                if (found < 4) {
                    for (int enemy = 0; enemy < Game.enemyCount; enemy++) {
                        // The second pass checks only that x is on screen. It skips ids already
                        // chosen, so no enemy fills two slots.
                        if (Game.enemies[enemy].state != -1 && found < 4 && Game.enemies[enemy].screenX > 0 && Game.enemies[enemy].screenX < Game.screenWidth
                                && Game.targetIds[0] != enemy && Game.targetIds[1] != enemy && Game.targetIds[2] != enemy && Game.targetIds[3] != enemy) {
                            Game.targetIds[found] = enemy;
                            Game.targetX[found] = Game.enemies[enemy].screenX;
                            Game.targetY[found] = Game.enemies[enemy].screenY;
                            if (++found >= 4) {
                                break;
                            }
                        }
                    }
                }
                // When no enemy qualifies, slot 0 is set to id 0 and the effect is shown 40 pixels
                // out. The sort and the hits are skipped.
                if (Game.targetIds[0] == -1) {
                    Game.targetIds[0] = 0;
                    spawnEffect(98, 0, 0, 40, 0, 0);
                    return;
                }
                // Sort the chosen targets by y so lower ones are drawn last
                for (int outer = 1; outer < 4; outer++) {
                    for (int inner = outer - 1; inner >= 0; inner--) {
                        if (Game.targetY[inner] > Game.targetY[inner + 1]) {
                            int spareId = 0;
                            int spareX = 0;
                            int spareY = 0;
                            int savedId = Game.targetIds[inner];
                            int savedX = Game.targetX[inner];
                            int savedY = Game.targetY[inner];
                            Game.targetIds[inner] = Game.targetIds[inner + 1];
                            Game.targetX[inner] = Game.targetX[inner + 1];
                            Game.targetY[inner] = Game.targetY[inner + 1];
                            Game.targetIds[inner + 1] = savedId;
                            Game.targetX[inner + 1] = savedX;
                            Game.targetY[inner + 1] = savedY;
                        }
                    }
                }
                for (int slot = 0; slot < 4; slot++) {
                    if (Game.targetIds[slot] != -1) {
                        spawnEffect(98, slot, 0, 0, 0, 0);
                        Game.hitX[slot] = Game.targetX[slot];
                        Game.hitY[slot] = Game.targetY[slot];
                        // Each chosen target gets its own 80 by 20 hit box, in the slot matching
                        // its effect.
                        startAttack(slot, 0, Game.targetX[slot], Game.targetY[slot], 80, 20);
                    }
                }
                return;
            }
            if (Game.animFrame == 14) {
                setLabel(0, "effect/ef51_fire2".toCharArray());
            } else if (Game.animFrame == 20) {
                clearEffects();
                // All four target slots are cleared here, so a later skill starts from empty
                // slots.
                for (int slot = 0; slot < 4; slot++) {
                    stopAttack(attackSlot);
                    Game.targetIds[slot] = -1;
                    Game.targetX[slot] = -1;
                    Game.targetY[slot] = -1;
                }
            }
        }
    }

    public void runThrustSkill() {
        Game.animFrame++;
        if (Game.animFrame > 13) {
            clearEffects();
            setMode(0);
            clearKeys();
            return;
        }
        if (Game.attackerIds[0] > -1) {
            if (Game.units[Game.attackerIds[0]].state >= 2) {
                // Thrust and shield tables are indexed by the raw frame, not modulo 4. They need
                // 14 and 27 entries, matching the last frame before each skill ends.
                loadUnitState(Game.largeThrustFrames[Game.animFrame].pose, Game.largeThrustFrames[Game.animFrame].frame, Game.largeThrustFrames[Game.animFrame].offset);
            } else {
                loadUnitState(Game.smallThrustFrames[Game.animFrame].pose, Game.smallThrustFrames[Game.animFrame].frame, Game.smallThrustFrames[Game.animFrame].offset);
            }
        }
        if (Game.animFrame == 0) {
            Game.animLength = 13;
            setLabel(0, "effect/ef52_fire1".toCharArray());
            setLabel(1, "effect/ef43_thrust".toCharArray());
            setLabel(2, "effect/ef23_wave1".toCharArray());
            Game.effectInfo[0] = 2;
            Game.effectInfo[1] = 0;
        } else if (Game.animFrame >= 1 && Game.animFrame <= 3) {
            if (Game.attackerIds[0] > -1) {
                if (Game.units[Game.attackerIds[0]].state >= 2) {
                    // Larger units get the charge effect further out, at 40 instead of 20 pixels.
                    spawnEffect(114 + (Game.animFrame - 1), 0, 0, 40, -22, 0);
                } else {
                    spawnEffect(114 + (Game.animFrame - 1), 0, 0, 20, -20, 0);
                }
            }
        } else if (Game.animFrame == 5) {
            clearEffects();
            spawnEffect(117, 0, 1, 80, -20, 0);
            // Facing 0 places the thrust box on the +x side of the centre; the other facing
            // mirrors it.
            if (Game.facing == 0) {
                startAttack(0, 1, Game.centerX + 60, Game.centerY, 80, 36);
            } else {
                startAttack(0, 1, Game.centerX - 60, Game.centerY, 80, 36);
            }
            // The two wave effects use mirrored offsets and the last argument 1 on the second,
            // giving a left and a right wave. They share one centred hit box in slot 1.
            spawnEffect(119, 1, 2, 40, 0, 0);
            spawnEffect(119, 2, 2, -40, 0, 1);
            startAttack(1, 2, Game.centerX, Game.centerY, 80, 36);
        } else if (Game.animFrame >= 6 && Game.animFrame <= 8) {
            if (Game.facing == 0) {
                // The box position and its hit x move by the same amount each frame so they stay
                // aligned.
                Game.hitX[0] += 10;
                Game.hitBoxes[0].x += 10;
            } else {
                Game.hitX[0] -= 10;
                Game.hitBoxes[0].x -= 10;
            }
            // Wave offsets grow 50, 60, 70 on frames 6 to 8, mirrored on the other side.
            spawnEffect(120 + (Game.animFrame - 6), 1, 2, 50 + 10 * (Game.animFrame - 6), 0, 0);
            spawnEffect(120 + (Game.animFrame - 6), 2, 2, -50 - 10 * (Game.animFrame - 6), 0, 1);
        } else if (Game.animFrame >= 9 && Game.animFrame <= 11) {
            if (Game.animFrame == 9) {
                // The side waves stop hitting and vanish at frame 9, while the thrust in slot 0
                // keeps going.
                stopAttack(1);
                Game.effectVisible[1] = false;
                Game.effectVisible[2] = false;
            }
            if (Game.facing == 0) {
                // The step grows with the frame: 60 pixels on frame 9, 65 on 10, 70 on 11 and 75
                // on frame 12.
                Game.hitX[0] += 15 + Game.animFrame * 5;
                Game.hitBoxes[0].x += 15 + Game.animFrame * 5;
            } else {
                Game.hitX[0] -= 15 + Game.animFrame * 5;
                Game.hitBoxes[0].x -= 15 + Game.animFrame * 5;
            }
        } else if (Game.animFrame == 12) {
            // Hit x is saved before the spawn and written back after, so the thrust keeps the
            // position it has travelled to.
            int savedX = Game.hitX[0];
            spawnEffect(118, 0, 1, 60, -20, 0);
            Game.hitX[0] = savedX;
            if (Game.facing == 0) {
                Game.hitX[0] += 15 + Game.animFrame * 5;
                Game.hitBoxes[0].x += 15 + Game.animFrame * 5;
            } else {
                Game.hitX[0] -= 15 + Game.animFrame * 5;
                Game.hitBoxes[0].x -= 15 + Game.animFrame * 5;
            }
        } else if (Game.animFrame == 13) {
            // The thrust box lives from frame 5 to frame 13.
            stopAttack(0);
            clearEffects();
        }
    }

    public void runShieldSkill() {
        Game.animFrame++;
        if (Game.animFrame > 26) {
            setMode(0);
            clearKeys();
            return;
        }
        // The shield pose is loaded for every frame, with no check on the attacker id.
        loadUnitState(Game.shieldFrames[Game.animFrame].pose, Game.shieldFrames[Game.animFrame].frame, Game.shieldFrames[Game.animFrame].offset);
        if (Game.animFrame == 0) {
            Game.animLength = 26;
            setLabel(0, "effect/ef41_sh".toCharArray());
            setLabel(1, "effect/ef43_thrust".toCharArray());
            Game.effectInfo[0] = 0;
            Game.effectInfo[1] = 0;
        } else if (Game.animFrame == 3) {
            if (Game.facing == 0) {
                // The first shield hit sits 20 pixels behind the unit, on the side opposite the
                // later strike.
                startAttack(0, 0, Game.centerX - 20, Game.centerY, 80, 16);
            } else {
                startAttack(0, 0, Game.centerX + 20, Game.centerY, 80, 16);
            }
            Game.effectInfo[0] = 0;
            Game.effectInfo[1] = 0;
            spawnEffect(117, 0, 1, 40, -20, 0);
        } else if (Game.animFrame == 4) {
            spawnEffect(89, 0, 0, 24, -18, 0);
        } else if (Game.animFrame == 5) {
            spawnEffect(90, 0, 0, 20, -18, 0);
        } else if (Game.animFrame == 6) {
            spawnEffect(117, 0, 1, 40, -20, 0);
            spawnEffect(91, 0, 0, 10, -18, 0);
        } else if (Game.animFrame == 7) {
            spawnEffect(92, 0, 0, 0, -18, 0);
        } else if (Game.animFrame == 8) {
            stopAttack(0);
            clearEffects();
            // The shield reuses the circle and star labels, so frames 9 to 16 repeat the circle
            // sequence.
            setLabel(0, "effect/ef31_circle".toCharArray());
            setLabel(1, "effect/ef10_star2".toCharArray());
        } else if (Game.animFrame >= 9 && Game.animFrame <= 13) {
            if (Game.animFrame >= 9 && Game.animFrame <= 11) {
                spawnEffect(57 + (Game.animFrame - 9), 9, 0, 0, 0, 0);
            }
            // This spans effects 52 to 56 over frames 9 to 13.
            spawnEffect(52 + (Game.animFrame - 9), 1, 1, 10, -20, 0);
        } else if (Game.animFrame >= 14 && Game.animFrame <= 16) {
            clearEffects();
            spawnEffect(59 - (Game.animFrame - 14), 9, 0, 0, 0, 0);
        } else if (Game.animFrame == 17) {
            clearEffects();
            setLabel(0, "effect/ef53_cri".toCharArray());
            setLabel(1, "effect/ef53_cut_hit".toCharArray());
        } else if (Game.animFrame == 18) {
            if (Game.facing == 0) {
                // Two boxes, 240 by 36 and 36 by 240, form a cross centred 40 pixels ahead. It is
                // active from frame 18 to frame 24.
                startAttack(0, 0, Game.centerX + 40, Game.centerY, 240, 36);
                startAttack(1, 0, Game.centerX + 40, Game.centerY, 36, 240);
            } else {
                startAttack(0, 0, Game.centerX - 40, Game.centerY, 240, 36);
                startAttack(1, 0, Game.centerX - 40, Game.centerY, 36, 240);
            }
        } else if (Game.animFrame == 24) {
            stopAttack(0);
            stopAttack(1);
        }
    }

    public void runBirdSkill() {
        Game.animFrame++;
        // After frame 8 the bird skill lasts until its hit box is inactive, so its length depends
        // on how far the bird must fly.
        if (Game.animFrame > 8 && !Game.hitBoxes[0].active) {
            setMode(0);
            clearKeys();
            return;
        }
        if (Game.animFrame < 4) {
            // The small table is indexed directly here and only below frame 4, so its first four
            // entries are used.
            loadUnitState(Game.smallFrames[Game.animFrame].pose, Game.smallFrames[Game.animFrame].frame, Game.smallFrames[Game.animFrame].offset);
        } else {
            loadUnitState(Game.castFrames[0].pose, Game.castFrames[0].frame, Game.castFrames[0].offset);
        }
        if (Game.animFrame == 0) {
            setLabel(0, "effect/ef11_circle".toCharArray());
            setLabel(1, "effect/ef61_fire1".toCharArray());
            setLabel(2, "effect/ef61_bird".toCharArray());
            Game.effectInfo[0] = 4;
            Game.effectInfo[1] = 0;
        } else if (Game.animFrame >= 4 && Game.animFrame <= 6) {
            spawnEffect(114 + (Game.animFrame - 4), 0, 1, 20, -22, 0);
        } else if (Game.animFrame == 7) {
            spawnEffect(123, 0, 2, 40, -4, 0);
            if (Game.facing == 0) {
                startAttack(0, 0, Game.centerX + 40, Game.centerY, 60, 36);
            } else {
                startAttack(0, 0, Game.centerX - 40, Game.centerY, 60, 36);
            }
        } else if (Game.animFrame >= 8) {
            // The bird flies on until it leaves the screen
            if (Game.facing == 0) {
                // Speed rises with the frame: 31 pixels on frame 8, 33 on frame 9.
                Game.hitX[0] += 15 + Game.animFrame * 2;
                Game.hitBoxes[0].x += 15 + Game.animFrame * 2;
                // A 15-pixel margin past either screen edge lets the bird clear the screen before
                // its hit stops.
                if (Game.hitX[0] > Game.screenWidth + 15) {
                    stopAttack(0);
                }
            } else {
                Game.hitX[0] -= 15 + Game.animFrame * 2;
                Game.hitBoxes[0].x -= 15 + Game.animFrame * 2;
                if (Game.hitX[0] < -15) {
                    stopAttack(0);
                }
            }
        }
        if (Game.animFrame >= 7) {
            // From frame 7 on, the length is held at 2 while the bird flies.
            Game.animLength = 2;
        }
        // The slot 9 background cycles effects 20 to 23 on every frame, frame 0 included.
        spawnEffect(20 + Game.animFrame % 4, 9, 0, 0, 0, 0);
    }

    public void runWaveSkill() {
        Game.animFrame++;
        if (Game.animFrame > 8) {
            setMode(0);
            clearKeys();
            return;
        }
        if (Game.animFrame < 2) {
            loadUnitState(Game.smallFrames[Game.animFrame].pose, Game.smallFrames[Game.animFrame].frame, Game.smallFrames[Game.animFrame].offset);
        } else {
            loadUnitState(Game.castFrames[0].pose, Game.castFrames[0].frame, Game.castFrames[0].offset);
        }
        if (Game.animFrame == 0) {
            setLabel(0, "effect/ef11_circle".toCharArray());
            setLabel(1, "effect/ef62_e1".toCharArray());
            setLabel(2, "effect/ef62_e2".toCharArray());
            Game.effectInfo[0] = 5;
            Game.effectInfo[1] = 0;
        } else if (Game.animFrame == 2) {
            // This y offset grows with the centre, so centre plus offset is always 50.
            spawnEffect(125, 0, 1, 40, -(Game.centerY - 50), 0);
        } else if (Game.animFrame == 3) {
            spawnEffect(126, 0, 1, 40, -20, 0);
            if (Game.facing == 0) {
                startAttack(0, 0, Game.centerX + 40, Game.centerY, 60, 36);
            } else {
                startAttack(0, 0, Game.centerX - 40, Game.centerY, 60, 36);
            }
        } else if (Game.animFrame >= 4 && Game.animFrame <= 7) {
            // Effects 135 to 138 play while the hit box from frame 3 stays active until frame 8.
            spawnEffect(135 + (Game.animFrame - 4), 0, 2, 40, -20, 0);
        } else if (Game.animFrame == 8) {
            clearEffects();
            stopAttack(0);
        }
        if (Game.animFrame == 0) {
            Game.animLength = 4;
        }
        spawnEffect(20 + Game.animFrame % 4, 9, 0, 0, 0, 0);
    }

    public void runWindSkill() {
        Game.animFrame++;
        if (Game.animFrame > 12) {
            setMode(0);
            clearKeys();
            return;
        }
        // The wind skill has no attacker check and always uses the small pose table.
        loadUnitState(Game.smallFrames[Game.animFrame % 4].pose, Game.smallFrames[Game.animFrame % 4].frame, Game.smallFrames[Game.animFrame % 4].offset);
        if (Game.animFrame == 0) {
            setLabel(0, "effect/ef63_circle".toCharArray());
            setLabel(1, "effect/ef63_wind".toCharArray());
            Game.effectInfo[0] = 6;
            Game.effectInfo[1] = 0;
            spawnEffect(143, 9, 0, 0, 0, 0);
        } else if (Game.animFrame == 1) {
            if (Game.facing == 0) {
                // One 140 by 64 box on the centre covers both sides.
                startAttack(0, 0, Game.centerX, Game.centerY, 140, 64);
            } else {
                startAttack(0, 0, Game.centerX, Game.centerY, 140, 64);
            }
            spawnEffect(144, 9, 0, 0, 0, 0);
        } else if (Game.animFrame == 12) {
            clearEffects();
            stopAttack(0);
        }
        if (Game.animFrame == 0) {
            Game.animLength = 12;
        } else if (Game.animFrame > 1) {
            // From frame 2 the wind cycles effects 139 to 142 in slot 0 and redraws 145 in slot 9.
            // This includes frame 12, after the effects were cleared.
            spawnEffect(139 + Game.animFrame % 4, 0, 1, 0, 0, 0);
            spawnEffect(145, 9, 0, 0, 0, 0);
        }
    }

    public void runMultiTargetSkill() {
        int index = 0;
        int attackSlot = 0;
        Game.animFrame++;
        if (Game.animFrame > 12) {
            setMode(0);
            clearKeys();
            return;
        }
        if (Game.animFrame < 2) {
            loadUnitState(Game.smallFrames[Game.animFrame].pose, Game.smallFrames[Game.animFrame].frame, Game.smallFrames[Game.animFrame].offset);
        } else {
            loadUnitState(Game.castFrames[0].pose, Game.castFrames[0].frame, Game.castFrames[0].offset);
        }
        if (Game.animFrame == 0) {
            setLabel(0, "effect/ef11_circle".toCharArray());
            setLabel(1, "effect/ef62_e1".toCharArray());
            setLabel(2, "effect/ef62_e2".toCharArray());
            Game.effectInfo[0] = 5;
            Game.effectInfo[1] = 0;
            // Targets are chosen on frame 0, so enemy positions are taken before any effect
            // appears.
            for (int slot = 0; slot < 4; slot++) {
                Game.targetIds[slot] = -1;
                Game.targetX[slot] = -1;
                Game.targetY[slot] = -1;
            }
            int found = 0;
            // Up to four targets: enemies near the centre first, then any others on screen
            for (int enemy = 0; enemy < Game.enemyCount; enemy++) {
                if (Game.enemies[enemy].state != -1 && found < 4 && Game.enemies[enemy].screenX > Game.centerX - 60 && Game.enemies[enemy].screenX < Game.centerX + 60
                        && Game.enemies[enemy].screenY > Game.centerY - 30 && Game.enemies[enemy].screenY < Game.centerY + 30) {
                    Game.targetIds[found] = enemy;
                    Game.targetX[found] = Game.enemies[enemy].screenX;
                    Game.targetY[found] = Game.enemies[enemy].screenY;
                    if (++found >= 4) {
                        break;
                    }
                }
            }
            if (found < 4) {
                for (int enemy = 0; enemy < Game.enemyCount; enemy++) {
                    if (Game.enemies[enemy].state != -1 && found < 4 && Game.enemies[enemy].screenX > 0 && Game.enemies[enemy].screenX < Game.screenWidth && Game.targetIds[0] != enemy
                            && Game.targetIds[1] != enemy && Game.targetIds[2] != enemy && Game.targetIds[3] != enemy) {
                        Game.targetIds[found] = enemy;
                        Game.targetX[found] = Game.enemies[enemy].screenX;
                        Game.targetY[found] = Game.enemies[enemy].screenY;
                        if (++found >= 4) {
                            break;
                        }
                    }
                }
            }
        } else if (Game.animFrame == 2) {
            spawnEffect(125, 0, 1, 60, -(Game.centerY - 50), 0);
            spawnEffect(125, 1, 1, 20, -(Game.centerY - 50), 0);
            spawnEffect(125, 2, 1, -20, -(Game.centerY - 50), 0);
            spawnEffect(125, 3, 1, -60, -(Game.centerY - 50), 0);
            // On frame 2 only hit x follows each found target. Empty slots keep their last hit x.
            for (int slot = 0; slot < 4; slot++) {
                if (Game.targetIds[slot] != -1) {
                    Game.hitX[slot] = Game.targetX[slot];
                }
            }
        } else if (Game.animFrame == 3) {
            // The four blasts sit at fixed offsets around the centre. Their boxes are then moved
            // onto the chosen targets.
            spawnEffect(126, 0, 1, 60, -20, 0);
            spawnEffect(126, 1, 1, 20, -60, 0);
            spawnEffect(126, 2, 1, -20, 20, 0);
            spawnEffect(126, 3, 1, -60, -20, 0);
            if (Game.facing == 0) {
                startAttack(0, 0, Game.centerX + 60, Game.centerY, 80, 32);
                startAttack(1, 1, Game.centerX + 20, Game.centerY - 40, 80, 32);
                startAttack(2, 2, Game.centerX - 20, Game.centerY + 40, 80, 32);
                startAttack(3, 3, Game.centerX - 60, Game.centerY, 80, 32);
            } else {
                startAttack(0, 0, Game.centerX - 60, Game.centerY, 80, 32);
                startAttack(1, 1, Game.centerX - 20, Game.centerY - 40, 80, 32);
                startAttack(2, 2, Game.centerX + 20, Game.centerY - 40, 80, 32);
                startAttack(3, 3, Game.centerX + 60, Game.centerY, 80, 32);
            }
            for (int slot = 0; slot < 4; slot++) {
                if (Game.targetIds[slot] != -1) {
                    Game.hitX[slot] = Game.targetX[slot];
                    // Hit y is set 20 pixels above the target, while the box itself stays on the
                    // target's y.
                    Game.hitY[slot] = Game.targetY[slot] - 20;
                    Game.hitBoxes[slot].x = Game.targetX[slot];
                    Game.hitBoxes[slot].y = Game.targetY[slot];
                }
            }
        } else if (Game.animFrame >= 4 && Game.animFrame <= 7) {
            spawnEffect(135 + (Game.animFrame - 4), 0, 2, 60, -20, 0);
            spawnEffect(135 + (Game.animFrame - 4), 1, 2, 20, -60, 0);
            spawnEffect(135 + (Game.animFrame - 4), 2, 2, -20, 20, 0);
            spawnEffect(135 + (Game.animFrame - 4), 3, 2, -60, -20, 0);
            spawnEffect(127 + (Game.animFrame - 4), 4, 1, 60, 10, 0);
            spawnEffect(131 + (Game.animFrame - 4), 5, 1, 20, -40, 0);
            spawnEffect(127 + (Game.animFrame - 4), 6, 1, -20, 40, 0);
            spawnEffect(127 + (Game.animFrame - 4), 7, 1, 0, -40, 0);
            spawnEffect(131 + (Game.animFrame - 4), 8, 1, 60, -10, 0);
            // Frames 4 to 7 pin each box to its target again every frame.
            for (int slot = 0; slot < 4; slot++) {
                if (Game.targetIds[slot] != -1) {
                    Game.hitX[slot] = Game.targetX[slot];
                    Game.hitY[slot] = Game.targetY[slot] - 20;
                    Game.hitBoxes[slot].x = Game.targetX[slot];
                    Game.hitBoxes[slot].y = Game.targetY[slot];
                }
            }
        } else if (Game.animFrame >= 8 && Game.animFrame <= 11) {
            // At frame 8 the four per-target boxes give way to one 120 by 40 box on the centre.
            // Nothing stops it before the skill ends.
            if (Game.animFrame == 8) {
                clearEffects();
                stopAttack(0);
                stopAttack(1);
                stopAttack(2);
                stopAttack(3);
                startAttack(0, 0, Game.centerX, Game.centerY, 120, 40);
            }
            spawnEffect(127 + (Game.animFrame - 8), 0, 1, 10, 15, 0);
            spawnEffect(131 + (Game.animFrame - 8), 1, 1, -35, -25, 0);
            spawnEffect(127 + (Game.animFrame - 8), 2, 1, -55, 0, 0);
            spawnEffect(131 + (Game.animFrame - 8), 3, 1, 65, -10, 0);
            spawnEffect(127 + (Game.animFrame - 8), 4, 1, 50, 10, 0);
            spawnEffect(131 + (Game.animFrame - 8), 5, 1, 20, 55, 0);
            spawnEffect(127 + (Game.animFrame - 8), 6, 1, 45, -30, 0);
            spawnEffect(131 + (Game.animFrame - 8), 7, 1, -60, 35, 0);
            spawnEffect(127 + (Game.animFrame - 8), 8, 1, -25, -45, 0);
        } else if (Game.animFrame == 12) {
            clearEffects();
        }
        if (Game.animFrame == 0) {
            // Frame 0 sets the length to 4, as in the wave skill.
            Game.animLength = 4;
        }
        spawnEffect(20 + Game.animFrame % 4, 9, 0, 0, 0, 0);
    }
}
