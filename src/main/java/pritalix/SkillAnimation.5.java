package pritalix;

import javax.microedition.lcdui.Image;

// Skill animations: each method advances the shared frame counter and
// triggers that frame's effect images, sprites and hit areas.
public class SkillAnimation extends ActionContext {
    public Image chargeImage;
    public int frameTimer;
    public int animDelay;

    public void runCircleSkill() {
        int index = 0;
        // The counter is advanced before anything else, so the setup branch for frame 0 only runs
        // when the counter was -1 on entry. The caller must start it there.
        GameState.frame++;
        // The skill ends on the call after frame 10, so frame 10 itself shows only the unit pose.
        if (GameState.frame > 10) {
            setMode(0);
            clearKeys();
            return;
        }
        if (GameState.attackerIds[0] > -1) {
            if (GameState.units[GameState.attackerIds[0]].state >= 2) {
                // Pose frames repeat every four ticks, so these tables need at least four entries.
                loadUnitState(GameState.largeFrames[GameState.frame % 4].pose, GameState.largeFrames[GameState.frame % 4].frame, GameState.largeFrames[GameState.frame % 4].offset);
            } else {
                loadUnitState(GameState.smallFrames[GameState.frame % 4].pose, GameState.smallFrames[GameState.frame % 4].frame, GameState.smallFrames[GameState.frame % 4].offset);
            }
        }
        if (GameState.frame == 0) {
            GameState.animLength = 16;
            setLabel(0, "effect/ef31_circle".toCharArray());
            setLabel(1, "effect/ef10_star2".toCharArray());
        } else if (GameState.frame >= 1 && GameState.frame <= 3) {
            // Slot 9 shows effects 57, 58, 59 while the circle opens; frames 7 to 9 play them back
            // as 59, 58, 57 to close it.
            spawnEffect(57 + (GameState.frame - 1), 9, 0, 0, 0, 0);
            if (GameState.frame == 3) {
                spawnEffect(52, 1, 1, 0, -20, 0);
            }
        } else if (GameState.frame >= 4 && GameState.frame <= 6) {
            // Effects 53 to 55 follow the 52 started on frame 3, all drawn 20 pixels up.
            spawnEffect(53 + (GameState.frame - 4), 1, 1, 0, -20, 0);
            if (GameState.frame == 6) {
                for (int skill = 0; skill < GameState.skillCount; skill++) {
                    if (GameState.skills[skill].id == 25 && GameState.skills[skill].level > 0) {
                        // For skill 25 at level L the divisor is 21 - 2L. At level 1 it is 19, so
                        // a base damage of 190 deals 30 + 10 = 40. At level 3 it is 15. Levels 1
                        // to 10 keep the divisor between 19 and 1; above 10 it turns negative.
                        damage(0, 30 + GameState.baseDamage / (20 - (2 * GameState.skills[skill].level - 1)));
                        // Only the first matching skill entry deals damage. If none has level
                        // above 0, no damage is dealt at all.
                        return;
                    }
                }
                return;
            }
        } else if (GameState.frame >= 7 && GameState.frame <= 9) {
            clearEffects();
            spawnEffect(59 - (GameState.frame - 7), 9, 0, 0, 0, 0);
        }
    }

    public void runTargetSkill() {
        int index = 0;
        int attackSlot = 0;
        GameState.frame++;
        // The skill ends after frame 23, the length set on frame 0.
        if (GameState.frame > 23) {
            clearEffects();
            setMode(0);
            clearKeys();
            return;
        }
        if (GameState.attackerIds[0] > -1) {
            if (GameState.units[GameState.attackerIds[0]].state >= 2) {
                loadUnitState(GameState.largeFrames[GameState.frame % 4].pose, GameState.largeFrames[GameState.frame % 4].frame, GameState.largeFrames[GameState.frame % 4].offset);
            } else {
                loadUnitState(GameState.smallFrames[GameState.frame % 4].pose, GameState.smallFrames[GameState.frame % 4].frame, GameState.smallFrames[GameState.frame % 4].offset);
            }
        }
        if (GameState.frame == 0) {
            GameState.animLength = 23;
            setLabel(0, "effect/ef31_circle".toCharArray());
            setLabel(1, "effect/ef10_star2".toCharArray());
            // Effect info is reset here along with the labels, before any effect is spawned.
            GameState.effectInfo[0] = -1;
            GameState.effectInfo[1] = 0;
        } else if (GameState.frame >= 1 && GameState.frame <= 3) {
            spawnEffect(57 + (GameState.frame - 1), 9, 0, 0, 0, 0);
            if (GameState.frame == 3) {
                spawnEffect(52, 1, 1, 0, -20, 0);
            }
        } else if (GameState.frame >= 4 && GameState.frame <= 6) {
            spawnEffect(53 + (GameState.frame - 4), 1, 1, 0, -20, 0);
        } else if (GameState.frame >= 7 && GameState.frame <= 9) {
            clearEffects();
            spawnEffect(59 - (GameState.frame - 7), 9, 0, 0, 0, 0);
        } else if (GameState.frame == 10) {
            clearEffects();
            setLabel(0, "effect/ef51_fire1".toCharArray());
            setLabel(1, "effect/ef51_skull".toCharArray());
        } else {
            if (GameState.frame == 11) {
                for (int slot = 0; slot < 4; slot++) {
                    // A -1 in all three arrays marks a slot as empty. Later loops test only the
                    // id.
                    GameState.targetIds[slot] = -1;
                    GameState.targetX[slot] = -1;
                    GameState.targetY[slot] = -1;
                }
                int found = 0;
                // Up to four targets: enemies near the centre first, then any others on screen
                for (int enemy = 0; enemy < GameState.enemyCount; enemy++) {
                    // The first pass takes live enemies inside a 120 by 60 box around the centre,
                    // in enemy order.
                    if (GameState.enemies[enemy].state != -1 && found < 4 && GameState.enemies[enemy].screenX > GameState.unitX - 60 && GameState.enemies[enemy].screenX < GameState.unitX + 60
                            && GameState.enemies[enemy].screenY > GameState.centerY - 30 && GameState.enemies[enemy].screenY < GameState.centerY + 30) {
                        GameState.targetIds[found] = enemy;
                        GameState.targetX[found] = GameState.enemies[enemy].screenX;
                        GameState.targetY[found] = GameState.enemies[enemy].screenY;
                        if (++found >= 4) {
                            break;
                        }
                    }
                }
                if (found < 4) {
                    for (int enemy = 0; enemy < GameState.enemyCount; enemy++) {
                        // The second pass checks only that x is on screen. It skips ids already
                        // chosen, so no enemy fills two slots.
                        if (GameState.enemies[enemy].state != -1 && found < 4 && GameState.enemies[enemy].screenX > 0 && GameState.enemies[enemy].screenX < GameState.screenWidth
                                && GameState.targetIds[0] != enemy && GameState.targetIds[1] != enemy && GameState.targetIds[2] != enemy && GameState.targetIds[3] != enemy) {
                            GameState.targetIds[found] = enemy;
                            GameState.targetX[found] = GameState.enemies[enemy].screenX;
                            GameState.targetY[found] = GameState.enemies[enemy].screenY;
                            if (++found >= 4) {
                                break;
                            }
                        }
                    }
                }
                // When no enemy qualifies, slot 0 is set to id 0 and the effect is shown 40 pixels
                // out. The sort and the hits are skipped.
                if (GameState.targetIds[0] == -1) {
                    GameState.targetIds[0] = 0;
                    spawnEffect(98, 0, 0, 40, 0, 0);
                    return;
                }
                // Sort the chosen targets by y so lower ones are drawn last
                for (int outer = 1; outer < 4; outer++) {
                    for (int inner = outer - 1; inner >= 0; inner--) {
                        if (GameState.targetY[inner] > GameState.targetY[inner + 1]) {
                            int spareId = 0;
                            int spareX = 0;
                            int spareY = 0;
                            int savedId = GameState.targetIds[inner];
                            int savedX = GameState.targetX[inner];
                            int savedY = GameState.targetY[inner];
                            GameState.targetIds[inner] = GameState.targetIds[inner + 1];
                            GameState.targetX[inner] = GameState.targetX[inner + 1];
                            GameState.targetY[inner] = GameState.targetY[inner + 1];
                            GameState.targetIds[inner + 1] = savedId;
                            GameState.targetX[inner + 1] = savedX;
                            GameState.targetY[inner + 1] = savedY;
                        }
                    }
                }
                for (int slot = 0; slot < 4; slot++) {
                    if (GameState.targetIds[slot] != -1) {
                        spawnEffect(98, slot, 0, 0, 0, 0);
                        GameState.hitX[slot] = GameState.targetX[slot];
                        GameState.hitY[slot] = GameState.targetY[slot];
                        // Each chosen target gets its own 80 by 20 hit box, in the slot matching
                        // its effect.
                        startAttack(slot, 0, GameState.targetX[slot], GameState.targetY[slot], 80, 20);
                    }
                }
                return;
            }
            if (GameState.frame == 14) {
                setLabel(0, "effect/ef51_fire2".toCharArray());
            } else if (GameState.frame == 20) {
                clearEffects();
                // All four target slots are cleared here, so a later skill starts from empty
                // slots.
                for (int slot = 0; slot < 4; slot++) {
                    stopAttack(attackSlot);
                    GameState.targetIds[slot] = -1;
                    GameState.targetX[slot] = -1;
                    GameState.targetY[slot] = -1;
                }
            }
        }
    }

    public void runThrustSkill() {
        GameState.frame++;
        if (GameState.frame > 13) {
            clearEffects();
            setMode(0);
            clearKeys();
            return;
        }
        if (GameState.attackerIds[0] > -1) {
            if (GameState.units[GameState.attackerIds[0]].state >= 2) {
                // Thrust and shield tables are indexed by the raw frame, not modulo 4. They need
                // 14 and 27 entries, matching the last frame before each skill ends.
                loadUnitState(GameState.largeThrustFrames[GameState.frame].pose, GameState.largeThrustFrames[GameState.frame].frame, GameState.largeThrustFrames[GameState.frame].offset);
            } else {
                loadUnitState(GameState.dustFrames[GameState.frame].pose, GameState.dustFrames[GameState.frame].frame, GameState.dustFrames[GameState.frame].offset);
            }
        }
        if (GameState.frame == 0) {
            GameState.animLength = 13;
            setLabel(0, "effect/ef52_fire1".toCharArray());
            setLabel(1, "effect/ef43_thrust".toCharArray());
            setLabel(2, "effect/ef23_wave1".toCharArray());
            GameState.effectInfo[0] = 2;
            GameState.effectInfo[1] = 0;
        } else if (GameState.frame >= 1 && GameState.frame <= 3) {
            if (GameState.attackerIds[0] > -1) {
                if (GameState.units[GameState.attackerIds[0]].state >= 2) {
                    // Larger units get the charge effect further out, at 40 instead of 20 pixels.
                    spawnEffect(114 + (GameState.frame - 1), 0, 0, 40, -22, 0);
                } else {
                    spawnEffect(114 + (GameState.frame - 1), 0, 0, 20, -20, 0);
                }
            }
        } else if (GameState.frame == 5) {
            clearEffects();
            spawnEffect(117, 0, 1, 80, -20, 0);
            // Facing 0 places the thrust box on the +x side of the centre; the other facing
            // mirrors it.
            if (GameState.facing == 0) {
                startAttack(0, 1, GameState.unitX + 60, GameState.centerY, 80, 36);
            } else {
                startAttack(0, 1, GameState.unitX - 60, GameState.centerY, 80, 36);
            }
            // The two wave effects use mirrored offsets and the last argument 1 on the second,
            // giving a left and a right wave. They share one centred hit box in slot 1.
            spawnEffect(119, 1, 2, 40, 0, 0);
            spawnEffect(119, 2, 2, -40, 0, 1);
            startAttack(1, 2, GameState.unitX, GameState.centerY, 80, 36);
        } else if (GameState.frame >= 6 && GameState.frame <= 8) {
            if (GameState.facing == 0) {
                // The box position and its hit x move by the same amount each frame so they stay
                // aligned.
                GameState.hitX[0] += 10;
                GameState.hitBoxes[0].x += 10;
            } else {
                GameState.hitX[0] -= 10;
                GameState.hitBoxes[0].x -= 10;
            }
            // Wave offsets grow 50, 60, 70 on frames 6 to 8, mirrored on the other side.
            spawnEffect(120 + (GameState.frame - 6), 1, 2, 50 + 10 * (GameState.frame - 6), 0, 0);
            spawnEffect(120 + (GameState.frame - 6), 2, 2, -50 - 10 * (GameState.frame - 6), 0, 1);
        } else if (GameState.frame >= 9 && GameState.frame <= 11) {
            if (GameState.frame == 9) {
                // The side waves stop hitting and vanish at frame 9, while the thrust in slot 0
                // keeps going.
                stopAttack(1);
                GameState.effectVisible[1] = false;
                GameState.effectVisible[2] = false;
            }
            if (GameState.facing == 0) {
                // The step grows with the frame: 60 pixels on frame 9, 65 on 10, 70 on 11 and 75
                // on frame 12.
                GameState.hitX[0] += 15 + GameState.frame * 5;
                GameState.hitBoxes[0].x += 15 + GameState.frame * 5;
            } else {
                GameState.hitX[0] -= 15 + GameState.frame * 5;
                GameState.hitBoxes[0].x -= 15 + GameState.frame * 5;
            }
        } else if (GameState.frame == 12) {
            // Hit x is saved before the spawn and written back after, so the thrust keeps the
            // position it has travelled to.
            int savedX = GameState.hitX[0];
            spawnEffect(118, 0, 1, 60, -20, 0);
            GameState.hitX[0] = savedX;
            if (GameState.facing == 0) {
                GameState.hitX[0] += 15 + GameState.frame * 5;
                GameState.hitBoxes[0].x += 15 + GameState.frame * 5;
            } else {
                GameState.hitX[0] -= 15 + GameState.frame * 5;
                GameState.hitBoxes[0].x -= 15 + GameState.frame * 5;
            }
        } else if (GameState.frame == 13) {
            // The thrust box lives from frame 5 to frame 13.
            stopAttack(0);
            clearEffects();
        }
    }

    public void runShieldSkill() {
        GameState.frame++;
        if (GameState.frame > 26) {
            setMode(0);
            clearKeys();
            return;
        }
        // The shield pose is loaded for every frame, with no check on the attacker id.
        loadUnitState(GameState.shieldFrames[GameState.frame].pose, GameState.shieldFrames[GameState.frame].frame, GameState.shieldFrames[GameState.frame].offset);
        if (GameState.frame == 0) {
            GameState.animLength = 26;
            setLabel(0, "effect/ef41_sh".toCharArray());
            setLabel(1, "effect/ef43_thrust".toCharArray());
            GameState.effectInfo[0] = 0;
            GameState.effectInfo[1] = 0;
        } else if (GameState.frame == 3) {
            if (GameState.facing == 0) {
                // The first shield hit sits 20 pixels behind the unit, on the side opposite the
                // later strike.
                startAttack(0, 0, GameState.unitX - 20, GameState.centerY, 80, 16);
            } else {
                startAttack(0, 0, GameState.unitX + 20, GameState.centerY, 80, 16);
            }
            GameState.effectInfo[0] = 0;
            GameState.effectInfo[1] = 0;
            spawnEffect(117, 0, 1, 40, -20, 0);
        } else if (GameState.frame == 4) {
            spawnEffect(89, 0, 0, 24, -18, 0);
        } else if (GameState.frame == 5) {
            spawnEffect(90, 0, 0, 20, -18, 0);
        } else if (GameState.frame == 6) {
            spawnEffect(117, 0, 1, 40, -20, 0);
            spawnEffect(91, 0, 0, 10, -18, 0);
        } else if (GameState.frame == 7) {
            spawnEffect(92, 0, 0, 0, -18, 0);
        } else if (GameState.frame == 8) {
            stopAttack(0);
            clearEffects();
            // The shield reuses the circle and star labels, so frames 9 to 16 repeat the circle
            // sequence.
            setLabel(0, "effect/ef31_circle".toCharArray());
            setLabel(1, "effect/ef10_star2".toCharArray());
        } else if (GameState.frame >= 9 && GameState.frame <= 13) {
            if (GameState.frame >= 9 && GameState.frame <= 11) {
                spawnEffect(57 + (GameState.frame - 9), 9, 0, 0, 0, 0);
            }
            // This spans effects 52 to 56 over frames 9 to 13.
            spawnEffect(52 + (GameState.frame - 9), 1, 1, 10, -20, 0);
        } else if (GameState.frame >= 14 && GameState.frame <= 16) {
            clearEffects();
            spawnEffect(59 - (GameState.frame - 14), 9, 0, 0, 0, 0);
        } else if (GameState.frame == 17) {
            clearEffects();
            setLabel(0, "effect/ef53_cri".toCharArray());
            setLabel(1, "effect/ef53_cut_hit".toCharArray());
        } else if (GameState.frame == 18) {
            if (GameState.facing == 0) {
                // Two boxes, 240 by 36 and 36 by 240, form a cross centred 40 pixels ahead. It is
                // active from frame 18 to frame 24.
                startAttack(0, 0, GameState.unitX + 40, GameState.centerY, 240, 36);
                startAttack(1, 0, GameState.unitX + 40, GameState.centerY, 36, 240);
            } else {
                startAttack(0, 0, GameState.unitX - 40, GameState.centerY, 240, 36);
                startAttack(1, 0, GameState.unitX - 40, GameState.centerY, 36, 240);
            }
        } else if (GameState.frame == 24) {
            stopAttack(0);
            stopAttack(1);
        }
    }

    public void runBirdSkill() {
        GameState.frame++;
        // After frame 8 the bird skill lasts until its hit box is inactive, so its length depends
        // on how far the bird must fly.
        if (GameState.frame > 8 && !GameState.hitBoxes[0].active) {
            setMode(0);
            clearKeys();
            return;
        }
        if (GameState.frame < 4) {
            // The small table is indexed directly here and only below frame 4, so its first four
            // entries are used.
            loadUnitState(GameState.smallFrames[GameState.frame].pose, GameState.smallFrames[GameState.frame].frame, GameState.smallFrames[GameState.frame].offset);
        } else {
            loadUnitState(GameState.castFrames[0].pose, GameState.castFrames[0].frame, GameState.castFrames[0].offset);
        }
        if (GameState.frame == 0) {
            setLabel(0, "effect/ef11_circle".toCharArray());
            setLabel(1, "effect/ef61_fire1".toCharArray());
            setLabel(2, "effect/ef61_bird".toCharArray());
            GameState.effectInfo[0] = 4;
            GameState.effectInfo[1] = 0;
        } else if (GameState.frame >= 4 && GameState.frame <= 6) {
            spawnEffect(114 + (GameState.frame - 4), 0, 1, 20, -22, 0);
        } else if (GameState.frame == 7) {
            spawnEffect(123, 0, 2, 40, -4, 0);
            if (GameState.facing == 0) {
                startAttack(0, 0, GameState.unitX + 40, GameState.centerY, 60, 36);
            } else {
                startAttack(0, 0, GameState.unitX - 40, GameState.centerY, 60, 36);
            }
        } else if (GameState.frame >= 8) {
            // The bird flies on until it leaves the screen
            if (GameState.facing == 0) {
                // Speed rises with the frame: 31 pixels on frame 8, 33 on frame 9.
                GameState.hitX[0] += 15 + GameState.frame * 2;
                GameState.hitBoxes[0].x += 15 + GameState.frame * 2;
                // A 15-pixel margin past either screen edge lets the bird clear the screen before
                // its hit stops.
                if (GameState.hitX[0] > GameState.screenWidth + 15) {
                    stopAttack(0);
                }
            } else {
                GameState.hitX[0] -= 15 + GameState.frame * 2;
                GameState.hitBoxes[0].x -= 15 + GameState.frame * 2;
                if (GameState.hitX[0] < -15) {
                    stopAttack(0);
                }
            }
        }
        if (GameState.frame >= 7) {
            // From frame 7 on, the length is held at 2 while the bird flies.
            GameState.animLength = 2;
        }
        // The slot 9 background cycles effects 20 to 23 on every frame, frame 0 included.
        spawnEffect(20 + GameState.frame % 4, 9, 0, 0, 0, 0);
    }

    public void runWaveSkill() {
        GameState.frame++;
        if (GameState.frame > 8) {
            setMode(0);
            clearKeys();
            return;
        }
        if (GameState.frame < 2) {
            loadUnitState(GameState.smallFrames[GameState.frame].pose, GameState.smallFrames[GameState.frame].frame, GameState.smallFrames[GameState.frame].offset);
        } else {
            loadUnitState(GameState.castFrames[0].pose, GameState.castFrames[0].frame, GameState.castFrames[0].offset);
        }
        if (GameState.frame == 0) {
            setLabel(0, "effect/ef11_circle".toCharArray());
            setLabel(1, "effect/ef62_e1".toCharArray());
            setLabel(2, "effect/ef62_e2".toCharArray());
            GameState.effectInfo[0] = 5;
            GameState.effectInfo[1] = 0;
        } else if (GameState.frame == 2) {
            // This y offset grows with the centre, so centre plus offset is always 50.
            spawnEffect(125, 0, 1, 40, -(GameState.centerY - 50), 0);
        } else if (GameState.frame == 3) {
            spawnEffect(126, 0, 1, 40, -20, 0);
            if (GameState.facing == 0) {
                startAttack(0, 0, GameState.unitX + 40, GameState.centerY, 60, 36);
            } else {
                startAttack(0, 0, GameState.unitX - 40, GameState.centerY, 60, 36);
            }
        } else if (GameState.frame >= 4 && GameState.frame <= 7) {
            // Effects 135 to 138 play while the hit box from frame 3 stays active until frame 8.
            spawnEffect(135 + (GameState.frame - 4), 0, 2, 40, -20, 0);
        } else if (GameState.frame == 8) {
            clearEffects();
            stopAttack(0);
        }
        if (GameState.frame == 0) {
            GameState.animLength = 4;
        }
        spawnEffect(20 + GameState.frame % 4, 9, 0, 0, 0, 0);
    }

    public void runWindSkill() {
        GameState.frame++;
        if (GameState.frame > 12) {
            setMode(0);
            clearKeys();
            return;
        }
        // The wind skill has no attacker check and always uses the small pose table.
        loadUnitState(GameState.smallFrames[GameState.frame % 4].pose, GameState.smallFrames[GameState.frame % 4].frame, GameState.smallFrames[GameState.frame % 4].offset);
        if (GameState.frame == 0) {
            setLabel(0, "effect/ef63_circle".toCharArray());
            setLabel(1, "effect/ef63_wind".toCharArray());
            GameState.effectInfo[0] = 6;
            GameState.effectInfo[1] = 0;
            spawnEffect(143, 9, 0, 0, 0, 0);
        } else if (GameState.frame == 1) {
            if (GameState.facing == 0) {
                // One 140 by 64 box on the centre covers both sides.
                startAttack(0, 0, GameState.unitX, GameState.centerY, 140, 64);
            } else {
                startAttack(0, 0, GameState.unitX, GameState.centerY, 140, 64);
            }
            spawnEffect(144, 9, 0, 0, 0, 0);
        } else if (GameState.frame == 12) {
            clearEffects();
            stopAttack(0);
        }
        if (GameState.frame == 0) {
            GameState.animLength = 12;
        } else if (GameState.frame > 1) {
            // From frame 2 the wind cycles effects 139 to 142 in slot 0 and redraws 145 in slot 9.
            // This includes frame 12, after the effects were cleared.
            spawnEffect(139 + GameState.frame % 4, 0, 1, 0, 0, 0);
            spawnEffect(145, 9, 0, 0, 0, 0);
        }
    }

    public void runMultiTargetSkill() {
        int index = 0;
        int attackSlot = 0;
        GameState.frame++;
        if (GameState.frame > 12) {
            setMode(0);
            clearKeys();
            return;
        }
        if (GameState.frame < 2) {
            loadUnitState(GameState.smallFrames[GameState.frame].pose, GameState.smallFrames[GameState.frame].frame, GameState.smallFrames[GameState.frame].offset);
        } else {
            loadUnitState(GameState.castFrames[0].pose, GameState.castFrames[0].frame, GameState.castFrames[0].offset);
        }
        if (GameState.frame == 0) {
            setLabel(0, "effect/ef11_circle".toCharArray());
            setLabel(1, "effect/ef62_e1".toCharArray());
            setLabel(2, "effect/ef62_e2".toCharArray());
            GameState.effectInfo[0] = 5;
            GameState.effectInfo[1] = 0;
            // Targets are chosen on frame 0, so enemy positions are taken before any effect
            // appears.
            for (int slot = 0; slot < 4; slot++) {
                GameState.targetIds[slot] = -1;
                GameState.targetX[slot] = -1;
                GameState.targetY[slot] = -1;
            }
            int found = 0;
            // Up to four targets: enemies near the centre first, then any others on screen
            for (int enemy = 0; enemy < GameState.enemyCount; enemy++) {
                if (GameState.enemies[enemy].state != -1 && found < 4 && GameState.enemies[enemy].screenX > GameState.unitX - 60 && GameState.enemies[enemy].screenX < GameState.unitX + 60
                        && GameState.enemies[enemy].screenY > GameState.centerY - 30 && GameState.enemies[enemy].screenY < GameState.centerY + 30) {
                    GameState.targetIds[found] = enemy;
                    GameState.targetX[found] = GameState.enemies[enemy].screenX;
                    GameState.targetY[found] = GameState.enemies[enemy].screenY;
                    if (++found >= 4) {
                        break;
                    }
                }
            }
            if (found < 4) {
                for (int enemy = 0; enemy < GameState.enemyCount; enemy++) {
                    if (GameState.enemies[enemy].state != -1 && found < 4 && GameState.enemies[enemy].screenX > 0 && GameState.enemies[enemy].screenX < GameState.screenWidth && GameState.targetIds[0] != enemy
                            && GameState.targetIds[1] != enemy && GameState.targetIds[2] != enemy && GameState.targetIds[3] != enemy) {
                        GameState.targetIds[found] = enemy;
                        GameState.targetX[found] = GameState.enemies[enemy].screenX;
                        GameState.targetY[found] = GameState.enemies[enemy].screenY;
                        if (++found >= 4) {
                            break;
                        }
                    }
                }
            }
        } else if (GameState.frame == 2) {
            spawnEffect(125, 0, 1, 60, -(GameState.centerY - 50), 0);
            spawnEffect(125, 1, 1, 20, -(GameState.centerY - 50), 0);
            spawnEffect(125, 2, 1, -20, -(GameState.centerY - 50), 0);
            spawnEffect(125, 3, 1, -60, -(GameState.centerY - 50), 0);
            // On frame 2 only hit x follows each found target. Empty slots keep their last hit x.
            for (int slot = 0; slot < 4; slot++) {
                if (GameState.targetIds[slot] != -1) {
                    GameState.hitX[slot] = GameState.targetX[slot];
                }
            }
        } else if (GameState.frame == 3) {
            // The four blasts sit at fixed offsets around the centre. Their boxes are then moved
            // onto the chosen targets.
            spawnEffect(126, 0, 1, 60, -20, 0);
            spawnEffect(126, 1, 1, 20, -60, 0);
            spawnEffect(126, 2, 1, -20, 20, 0);
            spawnEffect(126, 3, 1, -60, -20, 0);
            if (GameState.facing == 0) {
                startAttack(0, 0, GameState.unitX + 60, GameState.centerY, 80, 32);
                startAttack(1, 1, GameState.unitX + 20, GameState.centerY - 40, 80, 32);
                startAttack(2, 2, GameState.unitX - 20, GameState.centerY + 40, 80, 32);
                startAttack(3, 3, GameState.unitX - 60, GameState.centerY, 80, 32);
            } else {
                startAttack(0, 0, GameState.unitX - 60, GameState.centerY, 80, 32);
                startAttack(1, 1, GameState.unitX - 20, GameState.centerY - 40, 80, 32);
                startAttack(2, 2, GameState.unitX + 20, GameState.centerY - 40, 80, 32);
                startAttack(3, 3, GameState.unitX + 60, GameState.centerY, 80, 32);
            }
            for (int slot = 0; slot < 4; slot++) {
                if (GameState.targetIds[slot] != -1) {
                    GameState.hitX[slot] = GameState.targetX[slot];
                    // Hit y is set 20 pixels above the target, while the box itself stays on the
                    // target's y.
                    GameState.hitY[slot] = GameState.targetY[slot] - 20;
                    GameState.hitBoxes[slot].x = GameState.targetX[slot];
                    GameState.hitBoxes[slot].y = GameState.targetY[slot];
                }
            }
        } else if (GameState.frame >= 4 && GameState.frame <= 7) {
            spawnEffect(135 + (GameState.frame - 4), 0, 2, 60, -20, 0);
            spawnEffect(135 + (GameState.frame - 4), 1, 2, 20, -60, 0);
            spawnEffect(135 + (GameState.frame - 4), 2, 2, -20, 20, 0);
            spawnEffect(135 + (GameState.frame - 4), 3, 2, -60, -20, 0);
            spawnEffect(127 + (GameState.frame - 4), 4, 1, 60, 10, 0);
            spawnEffect(131 + (GameState.frame - 4), 5, 1, 20, -40, 0);
            spawnEffect(127 + (GameState.frame - 4), 6, 1, -20, 40, 0);
            spawnEffect(127 + (GameState.frame - 4), 7, 1, 0, -40, 0);
            spawnEffect(131 + (GameState.frame - 4), 8, 1, 60, -10, 0);
            // Frames 4 to 7 pin each box to its target again every frame.
            for (int slot = 0; slot < 4; slot++) {
                if (GameState.targetIds[slot] != -1) {
                    GameState.hitX[slot] = GameState.targetX[slot];
                    GameState.hitY[slot] = GameState.targetY[slot] - 20;
                    GameState.hitBoxes[slot].x = GameState.targetX[slot];
                    GameState.hitBoxes[slot].y = GameState.targetY[slot];
                }
            }
        } else if (GameState.frame >= 8 && GameState.frame <= 11) {
            // At frame 8 the four per-target boxes give way to one 120 by 40 box on the centre.
            // Nothing stops it before the skill ends.
            if (GameState.frame == 8) {
                clearEffects();
                stopAttack(0);
                stopAttack(1);
                stopAttack(2);
                stopAttack(3);
                startAttack(0, 0, GameState.unitX, GameState.centerY, 120, 40);
            }
            spawnEffect(127 + (GameState.frame - 8), 0, 1, 10, 15, 0);
            spawnEffect(131 + (GameState.frame - 8), 1, 1, -35, -25, 0);
            spawnEffect(127 + (GameState.frame - 8), 2, 1, -55, 0, 0);
            spawnEffect(131 + (GameState.frame - 8), 3, 1, 65, -10, 0);
            spawnEffect(127 + (GameState.frame - 8), 4, 1, 50, 10, 0);
            spawnEffect(131 + (GameState.frame - 8), 5, 1, 20, 55, 0);
            spawnEffect(127 + (GameState.frame - 8), 6, 1, 45, -30, 0);
            spawnEffect(131 + (GameState.frame - 8), 7, 1, -60, 35, 0);
            spawnEffect(127 + (GameState.frame - 8), 8, 1, -25, -45, 0);
        } else if (GameState.frame == 12) {
            clearEffects();
        }
        if (GameState.frame == 0) {
            // Frame 0 sets the length to 4, as in the wave skill.
            GameState.animLength = 4;
        }
        spawnEffect(20 + GameState.frame % 4, 9, 0, 0, 0, 0);
    }
}
