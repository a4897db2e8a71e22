package pritalix;

import javax.microedition.lcdui.Image;

/**
 * Skill and level-up visuals plus the stat rules that feed GameState. The drawing methods read
 * GameState.posX/posY each call and keep their own frame counters in these fields.
 */
public class SkillAnimation extends ActionContext {
    public Image chargeImage;
    
    public Image auraImage;
    
    public int animFrame;
    
    public int drawX;

    public int drawX2;

    public int animFrame2;

    public int animDelay;

    /**
     * Rebuilds every derived stat from scratch, so it can be called any number of times without
     * stacking bonuses. The order is base values from attributes, then job bonuses, then the
     * Battle totals, then clamping. For example, vitality 40 gives maxHp 240, and job 2 adds
     * another 40 for 280.
     */
    public void recalcStats() {
        GameState.maxHp = GameState.vitality * 6;
        GameState.maxMp = GameState.skill * 3 + GameState.magic * 3;
        // Integer division truncates, so strength 12 gives 12*2/5 = 4, and attack becomes 24.
        GameState.attack = GameState.strength * 2 / 5 + 20;
        GameState.defense = GameState.strength * 2 / 3 + 20;
        GameState.magicAttack = GameState.magic * 2 / 5;
        GameState.magicDefense = GameState.magic * 2 / 3;
        GameState.speed = GameState.vitality / 4;
        GameState.luck = GameState.magic / 4;
        GameState.dodge = GameState.skill / 4;
        GameState.crit = GameState.agility / 6 + GameState.skill / 12;
        GameState.hit = GameState.agility / 6;
        // Jobs 0 to 6 only adjust these values. Any other jobId keeps the base values and leaves
        // spriteWidth/spriteHeight unchanged from before.
        switch (GameState.jobId) {
            case 0:
            GameState.spriteWidth = 10;
            GameState.spriteHeight = 8;
            break;
            case 1:
            GameState.maxHp += GameState.vitality / 2;
            GameState.attack += GameState.strength / 6;
            GameState.defense += GameState.strength / 5;
            GameState.maxMp += GameState.skill / 2;
            GameState.crit += GameState.skill / 8;
            GameState.dodge += GameState.skill / 12;
            GameState.spriteWidth = 12;
            GameState.spriteHeight = 9;
            break;
            case 2:
            GameState.maxHp += GameState.vitality;
            GameState.attack += GameState.strength / 5;
            GameState.defense += GameState.strength / 4;
            GameState.maxMp += GameState.skill;
            GameState.crit += GameState.skill / 6;
            GameState.dodge += GameState.skill / 8;
            GameState.spriteWidth = 12;
            GameState.spriteHeight = 9;
            break;
            case 4:
            GameState.maxHp += GameState.vitality * 2;
            GameState.speed += GameState.vitality / 8;
            GameState.luck += GameState.magic / 6;
            GameState.dodge += GameState.skill / 6;
            GameState.spriteWidth = 10;
            GameState.spriteHeight = 8;
            break;
            case 3:
            GameState.maxHp += GameState.vitality;
            GameState.speed += GameState.vitality / 12;
            GameState.luck += GameState.magic / 8;
            GameState.dodge += GameState.skill / 6;
            GameState.spriteWidth = 10;
            GameState.spriteHeight = 8;
            break;
            case 5:
            GameState.magicAttack += GameState.magic / 6;
            GameState.magicDefense += GameState.magic / 5;
            GameState.maxMp += GameState.magic;
            GameState.luck += GameState.magic / 8;
            GameState.crit += GameState.skill / 12;
            GameState.hit += GameState.agility / 8;
            GameState.spriteWidth = 15;
            GameState.spriteHeight = 10;
            break;
            case 6:
            GameState.maxMp += GameState.magic * 2;
            GameState.magicAttack += GameState.magic / 5;
            GameState.magicDefense += GameState.magic / 4;
            GameState.luck += GameState.magic / 6;
            GameState.crit += GameState.skill / 10;
            GameState.hit += GameState.agility / 6;
            GameState.spriteWidth = 15;
            GameState.spriteHeight = 10;
            break;
        }
        // Each Battle total feeds the stat listed beside it, whatever its name suggests. This
        // mapping is positional, so reorder these lines with care.
        GameState.maxHp += Battle.attackTotal;
        GameState.maxMp += Battle.defenseTotal;
        GameState.attack += Battle.speedTotal;
        GameState.defense += Battle.critTotal;
        GameState.magicAttack += Battle.dodgeTotal;
        GameState.magicDefense += Battle.hpTotal;
        GameState.speed += Battle.mpTotal;
        GameState.luck += Battle.magicTotal;
        GameState.dodge += Battle.expTotal;
        GameState.crit += Battle.itemTotal;
        GameState.hit += Battle.goldTotal;
        // Current hp/mp are pulled down to a lowered maximum here, but never raised. Healing is
        // left to callers such as levelUp.
        if (GameState.maxHp < GameState.hp)
            GameState.hp = GameState.maxHp;
        if (GameState.maxMp < GameState.mp)
            GameState.mp = GameState.maxMp;
        // Maximum hp/mp never end below 1. Attack and magic attack may be 0, but defense and magic
        // defense are kept at least 1.
        if (GameState.maxHp <= 0)
            GameState.maxHp = 1;
        if (GameState.maxMp <= 0)
            GameState.maxMp = 1;
        if (GameState.attack <= 0)
            GameState.attack = 0;
        if (GameState.defense <= 0)
            GameState.defense = 1;
        if (GameState.magicAttack <= 0)
            GameState.magicAttack = 0;
        if (GameState.magicDefense <= 0)
            GameState.magicDefense = 1;
    }

    /**
     * Spends one stat point on the chosen attribute. Without a point, or when the attribute is
     * already at the 999 cap, it returns before anything is spent.
     */
    public void upgrade(int targetStat) {
        if (GameState.statPoints < 1)
            return;
        switch (targetStat) {
            case 0:
            if (GameState.strength >= 999)
                return;
            GameState.strength++;
            break;
            case 2:
            if (GameState.magic >= 999)
                return;
            GameState.magic++;
            // Current mp rises by the same amount the recalculated maxMp will gain. The base
            // formula adds 3 per magic point, and jobs 5 and 6 add roughly one or two more through
            // magic/6 and magic*2.
            GameState.mp += 3;
            if (GameState.jobId == 5) {
                GameState.mp++;
            } else if (GameState.jobId == 6) {
                GameState.mp += 2;
            }
            break;
            case 1:
            if (GameState.skill >= 999)
                return;
            GameState.skill++;
            GameState.mp += 3;
            // Job 1 adds skill/2 to maxMp, which grows by 1 only on every second point. The parity
            // of maxMp is used to decide whether this point earns the extra 1.
            if (GameState.jobId == 1) {
                if (GameState.maxMp % 2 == 0)
                    GameState.mp++;
            } else if (GameState.jobId == 2) {
                GameState.mp++;
            }
            break;
            case 3:
            if (GameState.vitality >= 999)
                return;
            GameState.vitality++;
            // Vitality is worth 6 maxHp in the base formula. Jobs 2, 3 and 4 add vitality,
            // vitality and vitality*2 on top, and the increments below follow that.
            GameState.hp += 6;
            if (GameState.jobId == 1) {
                if (GameState.maxHp % 2 == 0)
                    GameState.hp++;
            } else if (GameState.jobId == 2) {
                GameState.hp++;
            } else if (GameState.jobId == 3) {
                GameState.hp++;
            } else if (GameState.jobId == 4) {
                GameState.hp += 2;
            }
            break;
            case 4:
            if (GameState.agility >= 999)
                return;
            GameState.agility++;
            break;
        }
        // recalcStats must run after the attribute change, or the derived maxima stay stale until
        // the next rebuild.
        GameState.statPoints--;
        recalcStats();
    }

    /**
     * Mode 0 restores hp and mode 1 restores mp; other modes do nothing. A positive amount also
     * starts a popup: drawX/drawX2 is set to 10 as a counter, and the amount is stored for
     * display.
     */
    public void restore(int mode, int amount) {
        if (GameState.disabled == 1)
            return;
        if (mode == 0) {
            GameState.hp += amount;
            if (GameState.hp > GameState.maxHp)
                GameState.hp = GameState.maxHp;
            if (amount > 0) {
                drawX = 10;
                animFrame2 = amount;
            }
        } else if (mode == 1) {
            GameState.mp += amount;
            if (GameState.mp > GameState.maxMp)
                GameState.mp = GameState.maxMp;
            // When mp ends at 0 or below, it is set back to full.
            if (GameState.mp <= 0)
                GameState.mp = GameState.maxMp;
            if (amount > 0) {
                drawX2 = 10;
                animDelay = amount;
            }
        }
    }

    /**
     * Any amount below 1 still counts as 1 experience. At level 120, or while locked == 1,
     * experience is ignored entirely.
     */
    public void gainExp(int amount) {
        if (amount < 1)
            amount = 1;
        if (GameState.level >= 120)
            return;
        if (GameState.locked == 1)
            return;
        GameState.exp += amount;
        // At most two levels are gained per call. After a second level-up the leftover is
        // discarded and exp restarts at 0. For example, with expNeeded 100, a gain of 350 levels
        // once, carries 250 against the new requirement, levels again, and then drops the rest.
        if (GameState.exp >= GameState.expNeeded) {
            long remainder = GameState.exp - GameState.expNeeded;
            levelUp(0);
            GameState.expBonus = 0;
            GameState.exp = remainder;
            if (GameState.exp >= GameState.expNeeded) {
                levelUp(0);
                GameState.expBonus = 0;
                GameState.exp = 0L;
            }
        }
    }

    // Raises the experience needed for the next level; growth slows at higher levels.
    public void scaleExpRequirement(int level) {
        // Multiplies expNeeded in place using the level just reached, so the result depends on how
        // many times it has been called. Starting from 100: level 2 gives 200, level 3 gives 320,
        // and level 6 multiplies the current value by 1.4. Integer division truncates each step.
        if (level == 1 || level == 2) {
            GameState.expNeeded *= 2L;
        } else if (level > 2 && level <= 5) {
            GameState.expNeeded = GameState.expNeeded * 16 / 10;
        } else if (level > 5 && level <= 10) {
            GameState.expNeeded = GameState.expNeeded * 14 / 10;
        } else if (level > 10 && level <= 20) {
            GameState.expNeeded = GameState.expNeeded * 12 / 10;
        } else if (level > 20 && level <= 30) {
            GameState.expNeeded = GameState.expNeeded * 11 / 10;
        } else if (level > 30 && level <= 40) {
            GameState.expNeeded = GameState.expNeeded * 108 / 100;
        } else if (level > 40 && level <= 50) {
            GameState.expNeeded = GameState.expNeeded * 106 / 100;
        } else if (level > 50 && level <= 75) {
            GameState.expNeeded = GameState.expNeeded * 104 / 100;
        } else {
            GameState.expNeeded = GameState.expNeeded * 104 / 100;
        }
    }

    /**
     * Raises the level by one, up to 120. The expNeeded scaling must follow the increment because
     * it is keyed on the new level. Job 0 gets 6 stat points, jobs 1, 3 and 5 get 8, and every
     * other job gets 10.
     */
    public void levelUp(int animated) {
        if (GameState.level >= 120)
            return;
        GameState.level++;
        scaleExpRequirement(GameState.level);
        if (GameState.jobId == 0) {
            GameState.statPoints += 6;
        } else if (GameState.jobId == 1 || GameState.jobId == 3 || GameState.jobId == 5) {
            GameState.statPoints += 8;
        } else {
            GameState.statPoints += 10;
        }
        // Each job has fixed attributes that grow every level. The remaining attributes grow only
        // on even levels, so a job 1 character gains strength at every level and the others at
        // every other level.
        switch (GameState.jobId) {
            case 0:
            GameState.strength++;
            GameState.skill++;
            GameState.magic++;
            GameState.vitality++;
            GameState.agility++;
            break;
            case 1:
            GameState.strength++;
            if (GameState.level % 2 == 0) {
                GameState.skill++;
                GameState.vitality++;
                GameState.magic++;
                GameState.agility++;
            }
            break;
            case 2:
            GameState.strength += 2;
            GameState.skill++;
            if (GameState.level % 2 == 0) {
                GameState.vitality++;
                GameState.magic++;
                GameState.agility++;
            }
            break;
            case 3:
            GameState.vitality++;
            if (GameState.level % 2 == 0) {
                GameState.strength++;
                GameState.magic++;
                GameState.skill++;
                GameState.agility++;
            }
            break;
            case 4:
            GameState.magic++;
            GameState.vitality += 2;
            if (GameState.level % 2 == 0) {
                GameState.strength++;
                GameState.skill++;
                GameState.agility++;
            }
            break;
            case 5:
            GameState.magic++;
            if (GameState.level % 2 == 0) {
                GameState.strength++;
                GameState.skill++;
                GameState.vitality++;
                GameState.agility++;
            }
            break;
            case 6:
            GameState.magic += 2;
            GameState.agility++;
            if (GameState.level % 2 == 0) {
                GameState.strength++;
                GameState.skill++;
                GameState.vitality++;
            }
            break;
        }
        // Automatic growth can push an attribute past the limit that upgrade enforces, so each one
        // is clamped back to 999 here.
        if (GameState.strength > 999)
            GameState.strength = 999;
        if (GameState.skill > 999)
            GameState.skill = 999;
        if (GameState.magic > 999)
            GameState.magic = 999;
        if (GameState.vitality > 999)
            GameState.vitality = 999;
        if (GameState.agility > 999)
            GameState.agility = 999;
        // Stats are rebuilt first so that the full heal below uses the new maxima.
        recalcStats();
        GameState.hp = GameState.maxHp;
        GameState.mp = GameState.maxMp;
        GameState.levelCount++;
        // Only animated == 0 plays the sound, starts the timers and sets rankBonus. Any other
        // value levels up silently and keeps the previous rankBonus.
        if (animated == 0) {
            GameState.expTimer = 20;
            GameState.popTimer = 20;
            // expTimer counts down from 20 here, and drawEffects keys its column animation on that
            // value.
            game.SoundPlayer.play("/res/es/lup.wav", 5);
            switch (GameState.level) {
                case 27:
                GameState.rankBonus = 9;
                break;
                case 2:
                GameState.rankBonus = 1;
                break;
                case 3:
                GameState.rankBonus = 2;
                break;
                case 4:
                GameState.rankBonus = 3;
                break;
                case 5:
                GameState.rankBonus = 4;
                break;
                case 6:
                GameState.rankBonus = 5;
                break;
                case 15:
                GameState.rankBonus = 10;
                break;
                case 20:
                GameState.rankBonus = 6;
                break;
                case 25:
                GameState.rankBonus = 7;
                break;
                case 26:
                GameState.rankBonus = 8;
                break;
                default:
                GameState.rankBonus = 0;
                break;
            }
        }
    }

    /**
     * The slot's fields are filled from the parameters one position later than their names. For
     * example, startX takes the width argument, and slotIndex must be a valid attackSlots index.
     */
    public void startAttack(int slotIndex, int frameIndex, int width, int height, int frameOffset, int direction) {
        GameState.inAttack = true;
        GameState.attackSlots[slotIndex].active = true;
        GameState.attackSlots[slotIndex].startX = width;
        GameState.attackSlots[slotIndex].width = height;
        GameState.attackSlots[slotIndex].height = frameOffset;
        GameState.attackSlots[slotIndex].frameOffset = direction;
        GameState.attackSlots[slotIndex].frameIndex = frameIndex;
        if (GameState.sceneId == 18 || GameState.sceneId == 25) {
            game.SoundPlayer.play("/res/es/dead.wav", 3);
        } else if (GameState.sceneId == 27 || GameState.sceneId == 11) {
            game.SoundPlayer.play("/res/es/dead.wav", 3);
        } else if (GameState.sceneId == 28 || GameState.sceneId == 30) {
            game.SoundPlayer.play("/res/es/dead.wav", 3);
        } else if (GameState.sceneId == 29 || GameState.sceneId == 32) {
            game.SoundPlayer.play("/res/es/dead.wav", 3);
        } else if (GameState.sceneId == 31) {
            game.SoundPlayer.play("/res/es/dead.wav", 3);
        }
        // Resetting the cooldown to 0 makes an immediate stopAttack close the current combo.
        GameState.attackCooldown = 0;
    }

    /**
     * Clears the slot and sets frameIndex to -1. The combo is recorded into bestCombo and reset
     * only when attackCooldown is 0.
     */
    public void stopAttack(int i) {
        GameState.inAttack = false;
        GameState.attackSlots[i].active = false;
        GameState.attackSlots[i].startX = 0;
        GameState.attackSlots[i].width = 0;
        GameState.attackSlots[i].height = 0;
        GameState.attackSlots[i].frameOffset = 0;
        GameState.attackSlots[i].frameIndex = -1;
        if (GameState.attackCooldown == 0) {
            if (GameState.combo > GameState.bestCombo)
                GameState.bestCombo = GameState.combo;
            GameState.combo = 0;
        }
    }

    /**
     * Only one effect is drawn, in priority order: aura, then charge, then bird. animFrame
     * advances even when none is active.
     */
    public void drawAura() {
        int auraColorIndex;
        if (GameState.equipped[7] == 2) {
            auraColorIndex = 13;
        } else if (GameState.equipped[7] == 1) {
            auraColorIndex = 15;
        } else {
            auraColorIndex = 14;
        }
        animFrame++;
        if (GameState.auraTurns > 0) {
            // animFrame runs from 0 to 12, which is 13 values. With %4 the first phase therefore
            // repeats at the wrap (12 then 0), and with %3 the sequence is 12 then 0, giving phase
            // 0 twice.
            if (animFrame > 12)
                animFrame = 0;
            if (animFrame % 4 == 0) {
                // These frames share one sprite and shift it by 1px vertically to bob it: -40,
                // -39, -40, -41.
                game.renderer.drawRegion(GameState.posX, GameState.posY + GameState.height - 40, 14, 18, auraImage, 0, 37, 0, 2, 0, auraColorIndex);
            } else if (animFrame % 4 == 1) {
                game.renderer.drawRegion(GameState.posX, GameState.posY + GameState.height - 39, 14, 18, auraImage, 0, 37, 0, 2, 0, auraColorIndex);
            } else if (animFrame % 4 == 2) {
                game.renderer.drawRegion(GameState.posX, GameState.posY + GameState.height - 40, 14, 18, auraImage, 0, 37, 0, 2, 0, auraColorIndex);
            } else {
                game.renderer.drawRegion(GameState.posX, GameState.posY + GameState.height - 41, 14, 18, auraImage, 0, 37, 0, 2, 0, auraColorIndex);
            }
        } else if (GameState.chargeTurns > 0) {
            if (animFrame > 12)
                animFrame = 0;
            if (animFrame % 4 == 0) {
                // The charge sheet holds four frames side by side at x 0, 38, 76 and 114, with
                // slightly different sizes. Each y offset is chosen to keep the frame centred.
                game.renderer.drawRegion(GameState.posX, GameState.posY + GameState.height - 30, 37, 35, auraImage, 0, 0, 0, 2, 0, auraColorIndex);
            } else if (animFrame % 4 == 1) {
                game.renderer.drawRegion(GameState.posX, GameState.posY + GameState.height - 29, 37, 36, auraImage, 38, 0, 0, 2, 0, auraColorIndex);
            } else if (animFrame % 4 == 2) {
                game.renderer.drawRegion(GameState.posX, GameState.posY + GameState.height - 30, 37, 35, auraImage, 76, 0, 0, 2, 0, auraColorIndex);
            } else {
                game.renderer.drawRegion(GameState.posX, GameState.posY + GameState.height - 31, 38, 36, auraImage, 114, 0, 0, 2, 0, auraColorIndex);
            }
        } else if (GameState.birdTurns > 0) {
            if (animFrame > 12)
                animFrame = 0;
            if (animFrame % 3 == 0) {
                game.renderer.drawRegion(GameState.posX, GameState.posY + GameState.height - 40, 16, 19, auraImage, 85, 37, 0, 2, 0, auraColorIndex);
            } else if (animFrame % 3 == 1) {
                game.renderer.drawRegion(GameState.posX, GameState.posY + GameState.height - 40, 18, 20, auraImage, 102, 37, 0, 2, 0, auraColorIndex);
            } else {
                game.renderer.drawRegion(GameState.posX, GameState.posY + GameState.height - 40, 14, 17, auraImage, 121, 37, 0, 2, 0, auraColorIndex);
            }
        }
    }

    /**
     * Mode 0 draws the bar plus two light columns. Any other mode draws five staggered columns and
     * a rising sprite. All timing comes from expTimer counting down.
     */
    public void drawEffects(int mode) {
        int auraColorIndex;
        // This mapping differs from drawAura: here any equipped[7] of 1 or more picks 13.
        if (GameState.equipped[7] >= 1) {
            auraColorIndex = 13;
        } else {
            auraColorIndex = 15;
        }
        if (mode == 0) {
            // barValue is passed in the argument slot that drawAura always fills with 0.
            game.renderer.drawRegion(GameState.posX, GameState.posY + 7, 53, 18, chargeImage, 60, 22, GameState.barValue, 2, 0, auraColorIndex);
            // Each column is active only inside its expTimer window. The first tick of the window
            // draws a full 21px-tall head. Later ticks draw a 10px head from the frame column
            // chosen by the elapsed ticks. For example, expTimer 11 gives x = 12*(14-11) = 36.
            if (GameState.expTimer <= 14 && GameState.expTimer >= 6)
                if (GameState.expTimer == 14) {
                    game.renderer.drawRegion(GameState.posX - 10, GameState.posY - 4, 11, 21, chargeImage, 0, 0, 0, 2, 0, auraColorIndex);
                } else {
                    game.renderer.drawRegion(GameState.posX - 10, GameState.posY - 4, 11, 10, chargeImage, 12 * (14 - GameState.expTimer), 11, 0, 2, 0, auraColorIndex);
                    // The body is tiled upward in 10px steps until the tile's top falls to -10 or
                    // above the screen top, so the column always reaches the top edge.
                    for (int j = 1; GameState.posY - 4 - 10 * j > -10; j++)
                        game.renderer.drawRegion(GameState.posX - 10, GameState.posY - 4 - 10 * j, 11, 10, chargeImage, 12 * (14 - GameState.expTimer), 0, 0, 2, 0, auraColorIndex);
                }
            if (GameState.expTimer <= 10 && GameState.expTimer >= 5)
                if (GameState.expTimer == 10) {
                    game.renderer.drawRegion(GameState.posX + 5, GameState.posY - 6, 9, 21, chargeImage, 0, 22, 0, 2, 0, auraColorIndex);
                } else {
                    game.renderer.drawRegion(GameState.posX + 5, GameState.posY - 6, 9, 10, chargeImage, 10 * (10 - GameState.expTimer), 33, 0, 2, 0, auraColorIndex);
                    for (int j = 1; GameState.posY - 6 - 10 * j > -10; j++)
                        game.renderer.drawRegion(GameState.posX + 5, GameState.posY - 6 - 10 * j, 9, 10, chargeImage, 10 * (10 - GameState.expTimer), 22, 0, 2, 0, auraColorIndex);
                }
        } else {
            if (GameState.expTimer <= 20 && GameState.expTimer >= 12)
                if (GameState.expTimer == 20) {
                    game.renderer.drawRegion(GameState.posX - 20, GameState.posY + 7, 11, 21, chargeImage, 0, 0, 0, 2, 0, auraColorIndex);
                } else {
                    game.renderer.drawRegion(GameState.posX - 20, GameState.posY + 7, 11, 10, chargeImage, 12 * (20 - GameState.expTimer), 11, 0, 2, 0, auraColorIndex);
                    for (int j = 1; GameState.posY + 7 - 10 * j > -10; j++)
                        game.renderer.drawRegion(GameState.posX - 20, GameState.posY + 7 - 10 * j, 11, 10, chargeImage, 12 * (20 - GameState.expTimer), 0, 0, 2, 0, auraColorIndex);
                }
            if (GameState.expTimer <= 19 && GameState.expTimer >= 14)
                if (GameState.expTimer == 19) {
                    game.renderer.drawRegion(GameState.posX + 10, GameState.posY + 10, 9, 21, chargeImage, 0, 22, 0, 2, 0, auraColorIndex);
                } else {
                    game.renderer.drawRegion(GameState.posX + 10, GameState.posY + 10, 9, 10, chargeImage, 10 * (19 - GameState.expTimer), 33, 0, 2, 0, auraColorIndex);
                    for (int j = 1; GameState.posY + 10 - 10 * j > -10; j++)
                        game.renderer.drawRegion(GameState.posX + 10, GameState.posY + 10 - 10 * j, 9, 10, chargeImage, 10 * (19 - GameState.expTimer), 22, 0, 2, 0, auraColorIndex);
                }
            if (GameState.expTimer <= 17 && GameState.expTimer >= 9)
                if (GameState.expTimer == 17) {
                    game.renderer.drawRegion(GameState.posX + 20, GameState.posY, 11, 21, chargeImage, 0, 0, 0, 2, 0, auraColorIndex);
                } else {
                    game.renderer.drawRegion(GameState.posX + 20, GameState.posY, 11, 10, chargeImage, 12 * (17 - GameState.expTimer), 11, 0, 2, 0, auraColorIndex);
                    for (int j = 1; GameState.posY - 10 * j > -10; j++)
                        game.renderer.drawRegion(GameState.posX + 20, GameState.posY - 10 * j, 11, 10, chargeImage, 12 * (17 - GameState.expTimer), 0, 0, 2, 0, auraColorIndex);
                }
            if (GameState.expTimer <= 15 && GameState.expTimer >= 10)
                if (GameState.expTimer == 15) {
                    game.renderer.drawRegion(GameState.posX - 2, GameState.posY + 10, 9, 21, chargeImage, 0, 22, 0, 2, 0, auraColorIndex);
                } else {
                    game.renderer.drawRegion(GameState.posX - 2, GameState.posY + 10, 9, 10, chargeImage, 10 * (15 - GameState.expTimer), 33, 0, 2, 0, auraColorIndex);
                    for (int j = 1; GameState.posY + 10 - 10 * j > -10; j++)
                        game.renderer.drawRegion(GameState.posX - 2, GameState.posY + 10 - 10 * j, 9, 10, chargeImage, 10 * (15 - GameState.expTimer), 22, 0, 2, 0, auraColorIndex);
                }
            if (GameState.expTimer <= 12 && GameState.expTimer >= 4)
                if (GameState.expTimer == 12) {
                    game.renderer.drawRegion(GameState.posX + 10, GameState.posY + 3, 11, 21, chargeImage, 0, 0, 0, 2, 0, auraColorIndex);
                } else {
                    game.renderer.drawRegion(GameState.posX + 10, GameState.posY + 3, 11, 10, chargeImage, 12 * (12 - GameState.expTimer), 11, 0, 2, 0, auraColorIndex);
                    for (int j = 1; GameState.posY + 3 - 10 * j > -10; j++)
                        game.renderer.drawRegion(GameState.posX + 10, GameState.posY + 3 - 10 * j, 11, 10, chargeImage, 12 * (12 - GameState.expTimer), 0, 0, 2, 0, auraColorIndex);
                }
            // The sprite rises as expTimer counts down, moving up by 1px per tick from height - 40
            // at 20 to height - 60 at 0.
            game.renderer.drawRegion(GameState.posX, GameState.posY + GameState.height - 60 + GameState.expTimer, 41, 15, GameState.sourceImage, 40, 79, 0, 2, 0, auraColorIndex);
        }
    }
}
