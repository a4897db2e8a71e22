package pritalix;

import javax.microedition.lcdui.Image;

/**
 * Skill animation steps, one method per skill. Each method is called once per tick. It advances
 * GameState.animFrame first and then acts on the new value, so a skill's frame-0 setup runs only
 * if animFrame was -1 before the first call. Every method ends with setMode(0) and clearKeys()
 * once the frame passes its last table entry.
 */
public class SkillAnimation extends ActionContext {

    public Image auraImage;
    public Image cutImage1;
    public Image cutImage2;
    public Image dustImage;
    public int animDelay;

    public void advanceSlashCombo2() {
        // The increment happens before any check, so frame 0 means "first call". A negative start
        // is clamped so that the frame-table lookup below never gets a negative index.
        GameState.frame++;
        if (GameState.frame < 0) {
            GameState.frame = 0;
        }
        if (GameState.activeUnits[0] > -1) {
            // Units with type 2 or above use the heavy six-frame version; all other types use the
            // light three-frame version.
            if (GameState.units[GameState.activeUnits[0]].type >= 2) {
                // Frames 0..5 index heavySlashFrames, so the table needs at least 6 entries. The
                // attack opened on frame 1 is closed here as well, in case the sequence ends
                // before frame 3.
                if (GameState.frame >= 6) {
                    stopAttack(0);
                    setMode(0);
                    clearKeys();
                    return;
                }
                loadUnitState(GameState.heavySlashFrames[GameState.frame].pose, GameState.heavySlashFrames[GameState.frame].offsetX, GameState.heavySlashFrames[GameState.frame].offsetY);
                if (GameState.frame == 0) {
                    setLabel(0, "effect/ef01_cut4".toCharArray());
                    GameState.effectLayers[0] = 0;
                    GameState.effectLayers[1] = 0;
                }
                if (GameState.frame == 1) {
                    // The attack box sits 40 px ahead of the attacker in the direction it faces,
                    // with extents 80 and 10. Facing 0 adds the offset and any other facing
                    // subtracts it.
                    spawnEffect(10, 0, 0, 22, 26, 0);
                    if (GameState.facing == 0) {
                        startAttack(0, 0, GameState.posX + 40, GameState.posY, 80, 10);
                    } else {
                        startAttack(0, 0, GameState.posX - 40, GameState.posY, 80, 10);
                    }
                } else if (GameState.frame == 2) {
                    spawnEffect(11, 0, 0, 22, 26, 0);
                } else if (GameState.frame == 3) {
                    spawnEffect(12, 0, 0, 22, 26, 0);
                    // The hit is live only from frame 1 to frame 3.
                    stopAttack(0);
                } else if (GameState.frame == 4) {
                    resetSlots();
                }
            } else {
                // The light version ends after frame 2. Its attack stays open until this branch,
                // because no frame closes it earlier.
                if (GameState.frame >= 3) {
                    stopAttack(0);
                    resetSlots();
                    setMode(0);
                    clearKeys();
                    return;
                }
                loadUnitState(GameState.lightSlashFrames[GameState.frame].pose, GameState.lightSlashFrames[GameState.frame].offsetX, GameState.lightSlashFrames[GameState.frame].offsetY);
                if (GameState.frame == 0) {
                    setLabel(0, "effect/ef01_cut3".toCharArray());
                    GameState.effectLayers[0] = 3;
                    GameState.effectLayers[1] = 0;
                }
                if (GameState.frame == 1) {
                    spawnEffect(7, 0, 0, 5, 5, 0);
                    if (GameState.facing == 0) {
                        startAttack(0, 0, GameState.posX + 30, GameState.posY, 60, 8);
                    } else {
                        startAttack(0, 0, GameState.posX - 30, GameState.posY, 60, 8);
                    }
                } else if (GameState.frame == 2) {
                    spawnEffect(8, 0, 0, 5, 5, 0);
                }
            }
        }
    }

    /**
     * Plays the recoil frames in order while counting recoilCount down to 0. The index is 3 -
     * recoilCount, so recoilCount must be at most 4 on entry. For example, 4 becomes 3 and gives
     * index 0, and 1 becomes 0 and gives index 3. Once the count reaches 0 it stays there, so the
     * last frame repeats.
     */
    public void playReverseFrames() {
        GameState.recoilCount--;
        // The clamp keeps the index at or below 3 on calls made after the count has run out.
        if (GameState.recoilCount <= 0) {
            GameState.recoilCount = 0;
        }
        if (GameState.activeUnits[0] > -1) {
            if (GameState.units[GameState.activeUnits[0]].type >= 2) {
                loadUnitState(GameState.heavyRecoilFrames[3 - GameState.recoilCount].pose, GameState.heavyRecoilFrames[3 - GameState.recoilCount].offsetX, GameState.heavyRecoilFrames[3 - GameState.recoilCount].offsetY);
            } else {
                loadUnitState(GameState.lightRecoilFrames[3 - GameState.recoilCount].pose, GameState.lightRecoilFrames[3 - GameState.recoilCount].offsetX, GameState.lightRecoilFrames[3 - GameState.recoilCount].offsetY);
            }
        }
    }

    /**
     * Unlike the other skills, this one picks the heavy branch only for type exactly 2, and it
     * checks != -1 instead of > -1.
     */
    public void advanceThrustStrike() {
        GameState.frame++;
        if (GameState.activeUnits[0] != -1) {
            if (GameState.units[GameState.activeUnits[0]].type == 2) {
                // The heavy version plays frames 0..7, so heavyThrustFrames needs 8 entries. The
                // light version plays frames 0..6, so lightThrustFrames needs 7 entries.
                if (GameState.frame > 7) {
                    setMode(0);
                    clearKeys();
                    return;
                }
                loadUnitState(GameState.heavyThrustFrames[GameState.frame].pose, GameState.heavyThrustFrames[GameState.frame].offsetX, GameState.heavyThrustFrames[GameState.frame].offsetY);
                if (GameState.frame == 0) {
                    setLabel(0, "effect/ef02_thrust".toCharArray());
                    GameState.effectLayers[0] = 2;
                    GameState.effectLayers[1] = 0;
                }
                // The heavy thrust hits on frames 3..5, one frame later than the light thrust,
                // which hits on frames 2..4.
                if (GameState.frame == 3) {
                    spawnEffect(16, 0, 0, 85, -19, 0);
                    if (GameState.facing == 0) {
                        startAttack(0, 0, GameState.posX + 40, GameState.posY, 90, 8);
                    } else {
                        startAttack(0, 0, GameState.posX - 40, GameState.posY, 90, 8);
                    }
                } else if (GameState.frame == 4) {
                    spawnEffect(18, 0, 0, 85, -19, 0);
                } else if (GameState.frame == 5) {
                    spawnEffect(19, 0, 0, 85, -19, 0);
                    stopAttack(0);
                } else if (GameState.frame == 6) {
                    resetSlots();
                }
            } else {
                if (GameState.frame > 6) {
                    setMode(0);
                    clearKeys();
                    return;
                }
                loadUnitState(GameState.lightThrustFrames[GameState.frame].pose, GameState.lightThrustFrames[GameState.frame].offsetX, GameState.lightThrustFrames[GameState.frame].offsetY);
                if (GameState.frame == 0) {
                    setLabel(0, "effect/ef02_thrust".toCharArray());
                    GameState.effectLayers[0] = 2;
                    GameState.effectLayers[1] = 0;
                }
                if (GameState.frame == 2) {
                    spawnEffect(17, 0, 0, 50, -17, 0);
                    if (GameState.facing == 0) {
                        startAttack(0, 0, GameState.posX + 20, GameState.posY, 55, 8);
                    } else {
                        startAttack(0, 0, GameState.posX - 20, GameState.posY, 55, 8);
                    }
                } else if (GameState.frame == 3) {
                    spawnEffect(18, 0, 0, 50, -17, 0);
                } else if (GameState.frame == 4) {
                    spawnEffect(19, 0, 0, 50, -17, 0);
                    stopAttack(0);
                } else if (GameState.frame == 5) {
                    resetSlots();
                }
            }
        }
    }

    /**
     * Single-unit cut sequence of 10 frames (0..9). The hit window is frames 5..7, and the slots
     * are reset on frame 8.
     */
    public void advanceCutSequence() {
        GameState.frame++;
        if (GameState.frame > 9) {
            setMode(0);
            clearKeys();
            return;
        }
        loadUnitState(GameState.cutFrames[GameState.frame].pose, GameState.cutFrames[GameState.frame].offsetX, GameState.cutFrames[GameState.frame].offsetY);
        if (GameState.frame == 0) {
            GameState.skillTitle = 7;
            setLabel(0, "effect/ef01_cut4".toCharArray());
            GameState.effectLayers[0] = 0;
            GameState.effectLayers[1] = 0;
        }
        if (GameState.frame == 5) {
            spawnEffect(10, 0, 0, 22, 30, 0);
            if (GameState.facing == 0) {
                startAttack(0, 0, GameState.posX + 35, GameState.posY, 90, 12);
            } else {
                startAttack(0, 0, GameState.posX - 35, GameState.posY, 90, 12);
            }
        } else if (GameState.frame == 6) {
            spawnEffect(11, 0, 0, 22, 30, 0);
        } else if (GameState.frame == 7) {
            spawnEffect(12, 0, 0, 22, 30, 0);
            stopAttack(0);
        } else if (GameState.frame == 8) {
            resetSlots();
        }
    }

    /**
     * Arrow volley. Effect slot 0 plays a looping circle every frame. On frame 8 up to four arrows
     * are launched. Arrow n uses projectile/attack slot n and effect slot n + 1. After frame 8 the
     * arrows are steered each tick until they all go inactive.
     */
    public void advanceArrowVolley() {
        int i = 0;
        int i2 = 0;
        GameState.frame++;
        // The skill ends only after frame 8 and only once all four projectiles are inactive. A
        // missing arrow therefore keeps the skill running as long as its projectile stays active.
        if (GameState.frame > 8 && !GameState.projectiles[0].active && !GameState.projectiles[1].active && !GameState.projectiles[2].active && !GameState.projectiles[3].active) {
            setMode(0);
            clearKeys();
            return;
        }
        if (GameState.activeUnits[0] > -1) {
            if (GameState.units[GameState.activeUnits[0]].type >= 2) {
                // The pose tables are indexed by frame % 4, so they only need 4 entries even
                // though the frame keeps counting up during flight.
                loadUnitState(GameState.largeFrames[GameState.frame % 4].pose, GameState.largeFrames[GameState.frame % 4].offsetX, GameState.largeFrames[GameState.frame % 4].offsetY);
            } else {
                loadUnitState(GameState.smallFrames[GameState.frame % 4].pose, GameState.smallFrames[GameState.frame % 4].offsetX, GameState.smallFrames[GameState.frame % 4].offsetY);
            }
        }
        if (GameState.frame == 0) {
            setLabel(0, "effect/ef11_circle".toCharArray());
            setLabel(1, "effect/ef03_arrow".toCharArray());
            GameState.effectLayers[0] = 4;
            GameState.effectLayers[1] = 1;
        }
        // This runs on every frame, including the flight frames after 8, and cycles effects
        // 20..23.
        spawnEffect(20 + GameState.frame % 4, 9, 0, 0, 0, 0);
        if (GameState.frame >= 4) {
            GameState.skillTitle = 2;
        }
        if (GameState.frame >= 4 && GameState.frame <= 8) {
            // Frames 4..8 show effects 24..28, one per frame.
            spawnEffect(24 + (GameState.frame - 4), 1, 1, 10, -20, 0);
        }
        if (GameState.frame == 8) {
            spawnEffect(29, 1, 1, 38, -14, 0);
            // Clear all four targets first. Both selection passes rely on -1 meaning "unused" for
            // their duplicate checks and for the steering step.
            for (int i3 = 0; i3 < 4; i3++) {
                GameState.targetIds[i3] = -1;
            }
            // First pick up to four live enemies near the attacker
            int i4 = 0;
            // The first pass takes enemies within 60 px horizontally and 30 px vertically of the
            // attacker, in array order. Any enemy with type -1 is skipped.
            for (int i5 = 0; i5 < GameState.enemyCount; i5++) {
                if (GameState.enemies[i5].type != -1 && i4 < 4) {
                    if ((GameState.enemies[i5].x > GameState.posX - 60) && (GameState.enemies[i5].x < GameState.posX + 60) && (GameState.enemies[i5].y > GameState.posY - 30) && (GameState.enemies[i5].y < GameState.posY + 30)) {
                        int i6 = 0;
                        int i7 = 0;
                        GameState.targetIds[i4] = i5;
                        // The random spread is nextInt(60) - 30, giving -30..29 px horizontally,
                        // and nextInt(30) - 15, giving -15..14 px vertically. The same spread is
                        // added to the effect and to the attack box so that they start together.
                        int nextInt = i6 + game.random.nextInt(60) - 30;
                        int nextInt2 = i7 + game.random.nextInt(30) - 15;
                        spawnEffect(29, i4 + 1, 1, 38 + nextInt, -14 + nextInt2, 0);
                        if (GameState.facing == 0) {
                            startAttack(i4, 1, GameState.posX + 20 + nextInt, GameState.posY + nextInt2, 40, 8);
                        } else {
                            // When facing the other way, the horizontal spread is mirrored
                            // together with the base offset.
                            startAttack(i4, 1, GameState.posX - 20 - nextInt, GameState.posY + nextInt2, 40, 8);
                        }
                        i4++;
                        if (i4 >= 4) {
                            break;
                        }
                    }
                }
            }
            // Fill the remaining slots with any other on-screen enemies
            if (i4 < 4) {
                // The second pass takes any other live enemy whose x lies strictly between 0 and
                // screenWidth. An enemy already chosen in the first pass is excluded by comparing
                // it against all four target slots.
                for (int i8 = 0; i8 < GameState.enemyCount; i8++) {
                    if (GameState.enemies[i8].type != -1 && i4 < 4 && (GameState.enemies[i8].x > 0) && (GameState.enemies[i8].x < GameState.screenWidth) && GameState.targetIds[0] != i8 && GameState.targetIds[1] != i8 && GameState.targetIds[2] != i8 && GameState.targetIds[3] != i8) {
                        int i9 = 0;
                        int i10 = 0;
                        GameState.targetIds[i4] = i8;
                        int nextInt3 = i9 + game.random.nextInt(60) - 30;
                        int nextInt4 = i10 + game.random.nextInt(30) - 15;
                        spawnEffect(29, i4 + 1, 1, 38 + nextInt3, -14 + nextInt4, 0);
                        if (GameState.facing == 0) {
                            startAttack(i4, 1, GameState.posX + 20 + nextInt3, GameState.posY + nextInt4, 40, 8);
                        } else {
                            startAttack(i4, 1, GameState.posX - 20 - nextInt3, GameState.posY + nextInt4, 40, 8);
                        }
                        i4++;
                        if (i4 >= 4) {
                            // Leaving the method here is the same as breaking out of the loop,
                            // because nothing runs after this pass on frame 8.
                            return;
                        }
                    }
                }
            }
        } else if (GameState.frame > 8) {
            // Steer each flying arrow towards its target
            for (int i11 = 1; i11 < 5; i11++) {
                // The horizontal steering moves 15 px per tick and stops within 20 px of the
                // target's x. The effect and the projectile move by the same amount so that they
                // stay aligned. The flip follows the direction of travel.
                if (GameState.effectVisible[i11] && GameState.projectiles[i11 - 1].active) {
                    if (GameState.targetIds[i11 - 1] != -1) {
                        if (GameState.projectiles[i11 - 1].x - 20 > GameState.enemies[GameState.targetIds[i11 - 1]].x) {
                            GameState.effectFlip[i11] = 1;
                            GameState.effectX[i11] -= 15;
                            GameState.projectiles[i11 - 1].x -= 15;
                            // An arrow that goes more than 32 px past either screen edge is
                            // retired. Its attack slot is stopped and its target is cleared.
                            if (GameState.projectiles[i11 - 1].x < -32) {
                                GameState.effectVisible[i11] = false;
                                stopAttack(i11 - 1);
                                GameState.targetIds[i11 - 1] = -1;
                            }
                        } else if (GameState.projectiles[i11 - 1].x + 20 < GameState.enemies[GameState.targetIds[i11 - 1]].x) {
                            GameState.effectFlip[i11] = 0;
                            GameState.effectX[i11] += 15;
                            GameState.projectiles[i11 - 1].x += 15;
                            if (GameState.projectiles[i11 - 1].x > GameState.screenWidth + 32) {
                                GameState.effectVisible[i11] = false;
                                stopAttack(i11 - 1);
                                GameState.targetIds[i11 - 1] = -1;
                            }
                        }
                    }
                    // This test repeats because the horizontal step above may have just cleared
                    // the target. The vertical steering moves 6 px per tick and stops within 8 px
                    // of the target's y.
                    if (GameState.targetIds[i11 - 1] != -1) {
                        if (GameState.projectiles[i11 - 1].y - 8 > GameState.enemies[GameState.targetIds[i11 - 1]].y) {
                            GameState.effectY[i11] -= 6;
                            GameState.projectiles[i11 - 1].y -= 6;
                        } else if (GameState.projectiles[i11 - 1].y + 8 < GameState.enemies[GameState.targetIds[i11 - 1]].y) {
                            GameState.effectY[i11] += 6;
                            GameState.projectiles[i11 - 1].y += 6;
                        }
                    }
                }
                // An arrow whose target has died (type -1) is retired, even if it is not currently
                // visible.
                if (GameState.targetIds[i11 - 1] != -1 && GameState.enemies[GameState.targetIds[i11 - 1]].type == -1) {
                    GameState.effectVisible[i11] = false;
                    stopAttack(i11 - 1);
                    GameState.targetIds[i11 - 1] = -1;
                }
            }
        }
    }

    /**
     * Three-hit sequence using attack slots 0, 1 and 2 in turn. Each slot is stopped before the
     * next one opens, except slot 1, which stays open until frame 5.
     */
    public void advanceCutHit() {
        GameState.frame++;
        if (GameState.frame > 10) {
            setMode(0);
            clearKeys();
            return;
        }
        loadUnitState(GameState.cutHitFrames[GameState.frame].pose, GameState.cutHitFrames[GameState.frame].offsetX, GameState.cutHitFrames[GameState.frame].offsetY);
        if (GameState.frame == 0) {
            setLabel(1, "effect/ef01_cut_hit3".toCharArray());
            GameState.effectLayers[0] = 2;
            GameState.effectLayers[1] = 0;
        }
        if (GameState.frame == 1) {
            if (GameState.facing == 0) {
                startAttack(0, 0, GameState.posX + 20, GameState.posY, 40, 8);
            } else {
                startAttack(0, 0, GameState.posX - 20, GameState.posY, 40, 8);
            }
        } else if (GameState.frame == 3) {
            resetSlots();
            // The layers are changed for the second hit, which uses label 1 set on frame 0.
            GameState.effectLayers[0] = 0;
            GameState.effectLayers[1] = 1;
            stopAttack(0);
            if (GameState.facing == 0) {
                startAttack(1, 0, GameState.posX + 20, GameState.posY, 40, 8);
            } else {
                startAttack(1, 0, GameState.posX - 20, GameState.posY, 40, 8);
            }
        } else if (GameState.frame == 5) {
            stopAttack(1);
        } else if (GameState.frame == 6) {
            resetSlots();
            // The third hit swaps label 0 to the thrust effect.
            setLabel(0, "effect/ef02_thrust".toCharArray());
            GameState.effectLayers[0] = 3;
            GameState.effectLayers[1] = 0;
            spawnEffect(17, 0, 0, 50, -17, 0);
            if (GameState.facing == 0) {
                startAttack(2, 0, GameState.posX + 30, GameState.posY, 60, 8);
            } else {
                startAttack(2, 0, GameState.posX - 30, GameState.posY, 60, 8);
            }
        } else if (GameState.frame == 7) {
            spawnEffect(18, 0, 0, 50, -17, 0);
        } else if (GameState.frame == 8) {
            spawnEffect(19, 0, 0, 50, -17, 0);
            stopAttack(2);
        } else if (GameState.frame == 9) {
            resetSlots();
        }
    }

    /**
     * Combo of a thrust (hit window frames 3..5) followed by a cut (hit window frames 9..11). Both
     * reuse attack slot 0. It plays frames 0..16, so thrustComboFrames needs 17 entries.
     */
    public void advanceThrustCombo() {
        GameState.frame++;
        if (GameState.frame > 16) {
            setMode(0);
            clearKeys();
            return;
        }
        loadUnitState(GameState.thrustComboFrames[GameState.frame].pose, GameState.thrustComboFrames[GameState.frame].offsetX, GameState.thrustComboFrames[GameState.frame].offsetY);
        if (GameState.frame == 0) {
            setLabel(0, "effect/ef02_thrust".toCharArray());
            setLabel(1, "effect/ef01_cut_hit3".toCharArray());
            GameState.effectLayers[0] = 1;
            GameState.effectLayers[1] = 0;
        } else if (GameState.frame == 3) {
            GameState.skillTitle = 10;
            spawnEffect(16, 0, 0, 85, -19, 0);
            if (GameState.facing == 0) {
                startAttack(0, 0, GameState.posX + 45, GameState.posY, 80, 12);
            } else {
                startAttack(0, 0, GameState.posX - 45, GameState.posY, 80, 12);
            }
        } else if (GameState.frame == 4) {
            spawnEffect(18, 0, 0, 85, -19, 0);
        } else if (GameState.frame == 5) {
            spawnEffect(19, 0, 0, 85, -19, 0);
            stopAttack(0);
        } else if (GameState.frame == 6) {
            resetSlots();
        } else if (GameState.frame == 7) {
            setLabel(0, "effect/ef01_cut3".toCharArray());
            GameState.effectLayers[0] = 0;
            GameState.effectLayers[1] = 0;
        } else if (GameState.frame == 9) {
            // The last argument 1 is passed only for this cut, together with a negative x offset,
            // unlike the plain cut skills.
            spawnEffect(7, 0, 0, -20, -40, 1);
            if (GameState.facing == 0) {
                startAttack(0, 0, GameState.posX + 30, GameState.posY, 100, 12);
            } else {
                startAttack(0, 0, GameState.posX - 30, GameState.posY, 100, 12);
            }
        } else if (GameState.frame == 10) {
            spawnEffect(8, 0, 0, -20, -40, 1);
        } else if (GameState.frame == 11) {
            spawnEffect(9, 0, 0, -20, -40, 1);
            stopAttack(0);
        } else if (GameState.frame == 12) {
            resetSlots();
        }
    }

    /**
     * Frames 0..14 run, so explosionFrames needs 15 entries. Frames 1..4 build up effects across
     * slots 1..7: slot 1 uses label 1, and slots 2..7 use label 2. The attack opens on frame 7 and
     * closes on frame 12.
     */
    public void advanceExplosionSword() {
        GameState.frame++;
        if (GameState.frame > 14) {
            setMode(0);
            clearKeys();
            return;
        }
        loadUnitState(GameState.explosionFrames[GameState.frame].pose, GameState.explosionFrames[GameState.frame].offsetX, GameState.explosionFrames[GameState.frame].offsetY);
        if (GameState.frame == 0) {
            setLabel(0, "effect/ef04_exp4".toCharArray());
            setLabel(1, "effect/ef21_sword".toCharArray());
            setLabel(2, "effect/ef21_dust".toCharArray());
            GameState.effectLayers[0] = 0;
            GameState.effectLayers[1] = 0;
        }
        if (GameState.frame == 0) {
            // The extra effect 51 on frames 0 and 1 appears only when skillLevels[9] is at least
            // 1.
            if (GameState.skillLevels[9] >= 1) {
                spawnEffect(51, 0, 0, -34, 44, 0);
            }
        } else if (GameState.frame == 1) {
            if (GameState.skillLevels[9] >= 1) {
                spawnEffect(51, 0, 0, -34, 47, 0);
            }
            spawnEffect(42, 1, 1, -44, 20, 0);
            spawnEffect(33, 2, 2, -44, -10, 0);
            spawnEffect(33, 3, 2, -59, -7, 0);
            spawnEffect(33, 4, 2, -29, -20, 0);
            spawnEffect(37, 5, 2, -34, 35, 0);
            spawnEffect(37, 6, 2, -49, 41, 0);
            spawnEffect(37, 7, 2, -19, 29, 0);
        } else if (GameState.frame == 2) {
            GameState.skillTitle = 13;
            resetSlots();
            spawnEffect(42, 1, 1, -44, 19, 0);
            spawnEffect(34, 2, 2, -44, -10, 0);
            spawnEffect(34, 3, 2, -59, -7, 0);
            spawnEffect(34, 4, 2, -29, -20, 0);
            spawnEffect(38, 5, 2, -34, 35, 0);
            spawnEffect(38, 6, 2, -49, 41, 0);
            spawnEffect(38, 7, 2, -19, 29, 0);
        } else if (GameState.frame == 3) {
            spawnEffect(42, 1, 1, -44, 18, 0);
            spawnEffect(35, 2, 2, -44, -10, 0);
            spawnEffect(35, 3, 2, -59, -7, 0);
            spawnEffect(35, 4, 2, -29, -20, 0);
            spawnEffect(39, 5, 2, -34, 35, 0);
            spawnEffect(39, 6, 2, -49, 41, 0);
            spawnEffect(39, 7, 2, -19, 29, 0);
        } else if (GameState.frame == 4) {
            spawnEffect(42, 1, 1, -44, 17, 0);
            spawnEffect(36, 2, 2, -44, -10, 0);
            spawnEffect(36, 3, 2, -59, -7, 0);
            spawnEffect(36, 4, 2, -29, -20, 0);
            spawnEffect(40, 5, 2, -34, 35, 0);
            spawnEffect(40, 6, 2, -49, 41, 0);
            spawnEffect(40, 7, 2, -19, 29, 0);
        } else if (GameState.frame == 5) {
            resetSlots();
            // Labels 0 and 2 are replaced for the second half of the skill. Later spawns with
            // label 2 use the wave effect.
            setLabel(0, "effect/ef01_cut6".toCharArray());
            setLabel(2, "effect/ef23_wave2".toCharArray());
            spawnEffect(42, 0, 1, -44, 16, 0);
        } else if (GameState.frame == 6) {
            resetSlots();
            spawnEffect(41, 0, 1, -45, -8, 0);
        } else if (GameState.frame == 7) {
            spawnEffect(42, 0, 1, 44, 16, 1);
            spawnEffect(30, 1, 0, 38, 0, 0);
            if (GameState.facing == 0) {
                startAttack(0, 0, GameState.posX + 40, GameState.posY, 120, 36);
            } else {
                startAttack(0, 0, GameState.posX - 40, GameState.posY, 120, 36);
            }
        } else if (GameState.frame == 8) {
            spawnEffect(42, 0, 1, -44, 22, 0);
            spawnEffect(31, 1, 0, 38, 0, 0);
            spawnEffect(43, 2, 2, 110, -28, 0);
        } else if (GameState.frame == 9) {
            spawnEffect(42, 0, 1, -44, 22, 0);
            spawnEffect(32, 1, 0, 38, 0, 0);
            spawnEffect(44, 2, 2, 110, -12, 0);
        } else if (GameState.frame == 10 || GameState.frame == 11) {
            resetSlots();
            spawnEffect(42, 0, 1, -44, 22, 0);
            // Frames 10 and 11 give effects 45 and 46.
            spawnEffect(45 + (GameState.frame - 10), 1, 2, 110, -8, 0);
        } else if (GameState.frame == 12) {
            resetSlots();
            stopAttack(0);
        }
    }

    /**
     * Three hits: a thrust (frames 3..5), a cut3 (frames 7..9) and a cut4 (frames 17..19). All
     * three use attack slot 0. Frames 11..16 only play poses. thrustSlashFrames needs 22 entries.
     */
    public void advanceThrustSlash() {
        GameState.frame++;
        if (GameState.frame > 21) {
            setMode(0);
            clearKeys();
            return;
        }
        loadUnitState(GameState.cut1FramesHeavy[GameState.frame].pose, GameState.cut1FramesHeavy[GameState.frame].offsetX, GameState.cut1FramesHeavy[GameState.frame].offsetY);
        if (GameState.frame == 0) {
            setLabel(0, "effect/ef02_thrust".toCharArray());
            GameState.effectLayers[0] = 1;
            GameState.effectLayers[1] = 0;
        } else if (GameState.frame == 3) {
            GameState.skillTitle = 21;
            spawnEffect(16, 0, 0, 85, -19, 0);
            if (GameState.facing == 0) {
                startAttack(0, 0, GameState.posX + 45, GameState.posY, 80, 8);
            } else {
                startAttack(0, 0, GameState.posX - 45, GameState.posY, 80, 8);
            }
        } else if (GameState.frame == 4) {
            spawnEffect(18, 0, 0, 85, -19, 0);
        } else if (GameState.frame == 5) {
            spawnEffect(19, 0, 0, 85, -19, 0);
            stopAttack(0);
        } else if (GameState.frame == 6) {
            resetSlots();
            setLabel(0, "effect/ef01_cut3".toCharArray());
        } else if (GameState.frame == 7) {
            // The layers for the second hit are set here rather than on frame 6, where the label
            // changes.
            GameState.effectLayers[0] = 3;
            GameState.effectLayers[1] = 1;
            spawnEffect(7, 0, 0, -20, 0, 1);
            if (GameState.facing == 0) {
                startAttack(0, 0, GameState.posX + 40, GameState.posY, 80, 8);
            } else {
                startAttack(0, 0, GameState.posX - 40, GameState.posY, 80, 8);
            }
        } else if (GameState.frame == 8) {
            spawnEffect(8, 0, 0, -20, 0, 1);
        } else if (GameState.frame == 9) {
            spawnEffect(9, 0, 0, -20, 0, 1);
            stopAttack(0);
        } else if (GameState.frame == 10) {
            resetSlots();
            setLabel(0, "effect/ef01_cut4".toCharArray());
        } else if (GameState.frame == 17) {
            GameState.effectLayers[0] = 0;
            GameState.effectLayers[1] = 0;
            spawnEffect(10, 0, 0, 22, 30, 0);
            if (GameState.facing == 0) {
                startAttack(0, 0, GameState.posX + 40, GameState.posY, 80, 8);
            } else {
                startAttack(0, 0, GameState.posX - 40, GameState.posY, 80, 8);
            }
        } else if (GameState.frame == 18) {
            spawnEffect(11, 0, 0, 22, 30, 0);
        } else if (GameState.frame == 19) {
            spawnEffect(12, 0, 0, 22, 30, 0);
            stopAttack(0);
        } else if (GameState.frame == 20) {
            resetSlots();
        }
    }

    /**
     * The charge effects 52..56 play on frames 0..4. The mirrored wave pairs play on frames
     * 11..18; the second effect of each pair passes last argument 1 and is offset the other way.
     * The attack opened on frame 11 is never closed inside the sequence, so the end branch stops
     * it.
     */
    public void advanceStarBurst() {
        GameState.frame++;
        if (GameState.frame > 18) {
            stopAttack(0);
            resetSlots();
            setMode(0);
            clearKeys();
            return;
        }
        loadUnitState(GameState.starFrames[GameState.frame].pose, GameState.starFrames[GameState.frame].offsetX, GameState.starFrames[GameState.frame].offsetY);
        if (GameState.frame == 0) {
            setLabel(0, "effect/ef10_star2".toCharArray());
            GameState.effectLayers[0] = 0;
            GameState.effectLayers[1] = 0;
        }
        if (GameState.frame >= 0 && GameState.frame <= 4) {
            spawnEffect(52 + GameState.frame, 0, 0, -44, 4, 0);
        } else if (GameState.frame == 5) {
            resetSlots();
            GameState.skillTitle = 15;
            setLabel(0, "effect/ef23_wave2".toCharArray());
        } else if (GameState.frame == 11) {
            spawnEffect(43, 0, 0, 105, -28, 0);
            spawnEffect(43, 1, 0, 25, -28, 1);
            spawnEffect(44, 2, 0, 90, -12, 0);
            spawnEffect(44, 3, 0, 40, -12, 1);
            if (GameState.facing == 0) {
                // This is the widest hit of these skills, with extents 200 and 56 centred 80 px
                // ahead.
                startAttack(0, 0, GameState.posX + 80, GameState.posY, 200, 56);
            } else {
                startAttack(0, 0, GameState.posX - 80, GameState.posY, 200, 56);
            }
        } else if (GameState.frame == 12) {
            spawnEffect(44, 0, 0, 110, -12, 0);
            spawnEffect(44, 1, 0, 20, -12, 1);
            spawnEffect(43, 2, 0, 85, -28, 0);
            spawnEffect(43, 3, 0, 45, -28, 1);
        } else if (GameState.frame == 13) {
            spawnEffect(43, 0, 0, 115, -28, 0);
            spawnEffect(43, 1, 0, 15, -28, 1);
            spawnEffect(44, 2, 0, 80, -12, 0);
            spawnEffect(44, 3, 0, 50, -12, 1);
        } else if (GameState.frame == 14) {
            spawnEffect(44, 0, 0, 120, -12, 0);
            spawnEffect(44, 1, 0, 10, -12, 1);
            spawnEffect(45, 2, 0, 75, -8, 0);
            spawnEffect(45, 3, 0, 55, -8, 1);
        } else if (GameState.frame == 15) {
            spawnEffect(44, 0, 0, 125, -12, 0);
            spawnEffect(44, 1, 0, 5, -12, 1);
            spawnEffect(46, 2, 0, 75, -8, 0);
            spawnEffect(46, 3, 0, 55, -8, 1);
        } else if (GameState.frame == 16) {
            // Slots 2 and 3 are cleared, so only the outer pair remains for frames 16..18.
            resetSlots();
            spawnEffect(45, 0, 0, 130, -8, 0);
            spawnEffect(45, 1, 0, 0, -8, 1);
        } else if (GameState.frame == 17) {
            spawnEffect(46, 0, 0, 135, -8, 0);
            spawnEffect(46, 1, 0, -5, -8, 1);
        } else if (GameState.frame == 18) {
            spawnEffect(45, 0, 0, 135, -8, 0);
            spawnEffect(45, 1, 0, -5, -8, 1);
        }
    }
}
