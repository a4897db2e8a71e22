package pritalix;

import javax.microedition.lcdui.Image;

public class SkillAnimation extends ActionContext {
  public Image bodyImage;
  public Image dustImage;
  public Image cutImage1;
  public Image cutImage2;
  public Image chargeImage;
  public Image auraImage;
  public int drawX;
  public int drawX2;
  public int animFrame2;
  public int animDelay;
  public int animFrame;

  /**
   * This zeroes all player state. The non-zero defaults are nextExp 100, frame -1, tileAttr 1, the
   * regen timers at 50 and chapter 1.
   */
  public void resetVars(){
    GameState.level = 0;
    GameState.skillPoints = 0;
    GameState.statPoints = 0;
    GameState.bonusAttack = 0;
    GameState.bonusDefense = 0;
    GameState.bonusMagic = 0;
    GameState.strength = 0;
    GameState.intellect = 0;
    GameState.wisdom = 0;
    GameState.vitality = 0;
    GameState.agility = 0;
    GameState.maxHp = 0;
    GameState.hp = 0;
    GameState.maxMp = 0;
    GameState.mp = 0;
    GameState.attack = 0;
    GameState.defense = 0;
    GameState.magicAttack = 0;
    GameState.magicDefense = 0;
    GameState.accuracy = 0;
    GameState.evasion = 0;
    GameState.dodgeChance = 0;
    GameState.moveSpeed = 0;
    GameState.attackSpeed = 0;
    GameState.gold = 0;
    GameState.nextExp = 100L;
    GameState.exp = 0L;
    GameState.moveX = 0;
    GameState.moveY = 0;
    GameState.action = 0;
    GameState.lastAction = 0;
    // frame -1 means the first animation tick increments it to frame 0.
    GameState.frame = -1;
    GameState.facing = 0;
    GameState.moveDir = 0;
    GameState.posX = 0;
    GameState.posY = 0;
    GameState.jumpY = 0;
    GameState.jumpSpeed = 0;
    GameState.tileAttr = 1;
    GameState.hpRegenTimer = 50;
    GameState.mpRegenTimer = 50;
    GameState.attackBuff = 0;
    GameState.defenseBuff = 0;
    GameState.poisonLevel = 0;
    GameState.speedBuff = 0;
    GameState.attackBuffTimer = 0;
    GameState.defenseBuffTimer = 0;
    GameState.poisonTicks = 0;
    GameState.speedBuffTimer = 0;
    GameState.poisonTimer = 0;
    GameState.invincibleTimer = 0;
    GameState.lowHpBoost = 0;
    drawX = 0;
    drawX2 = 0;
    animFrame2 = 0;
    animDelay = 0;
    GameState.questState = 0;
    GameState.questProgress = 0;
    GameState.eventState = 0;
    GameState.eventProgress = 0;
    GameState.storyFlag = 0;
    GameState.storyProgress = 0;
    GameState.killCount = 0;
    GameState.comboCount = 0;
    GameState.hitCount = 0;
    GameState.missCount = 0;
    GameState.deathCount = 0;
    GameState.rescueCount = 0;
    GameState.secretCount = 0;
    GameState.chapter = 1;
    GameState.bonusFlag = 0;
    GameState.timerMode = 0;
    GameState.timerRemaining = 0L;
  }

  /**
   * This starts a new game with level 1 and each base stat 11 plus rand(7). Cheat mode overrides
   * this with level 24, higher stats and 5000 gold.
   */
  public void initLevel(){
    GameState.level = 1;
    GameState.skillPoints = 6;
    GameState.statPoints = 0;
    GameState.bonusAttack = 0;
    GameState.bonusDefense = 0;
    GameState.bonusMagic = 0;
    GameState.strength = 11 + game.random.rand(7);
    GameState.intellect = 11 + game.random.rand(7);
    GameState.wisdom = 11 + game.random.rand(7);
    GameState.vitality = 11 + game.random.rand(7);
    GameState.agility = 11 + game.random.rand(7);
    GameState.gold = 0;
    GameState.nextExp = 100L;
    GameState.exp = 0L;
    if(GameState.cheatMode){
      GameState.level = 24;
      GameState.skillPoints = 24;
      GameState.statPoints = 6;
      GameState.bonusAttack = 0;
      GameState.bonusDefense = 0;
      GameState.bonusMagic = 0;
      GameState.strength = 35 + game.random.rand(7);
      GameState.intellect = 35 + game.random.rand(7);
      GameState.wisdom = 35 + game.random.rand(7);
      GameState.vitality = 35 + game.random.rand(7);
      GameState.agility = 35 + game.random.rand(7);
      GameState.gold = 5000;
      GameState.nextExp = 100L;
      // Scaling nextExp 25 times from 100 gives the level-24 requirement. exp is then put 200
      // short of it.
      for(int i=0;i<25;i++){
        scaleExpRequirement(i);
      }
      GameState.exp = GameState.nextExp - 200;
    }
    // HP and MP are filled only after recalcStats, because maxHp and maxMp are derived there.
    recalcStats();
    GameState.hp = GameState.maxHp;
    GameState.mp = GameState.maxMp;
    GameState.action = 0;
    GameState.lastAction = -1;
    GameState.frame = -1;
    GameState.facing = 0;
    GameState.moveDir = 0;
    GameState.posX = 0;
    GameState.posY = 0;
    GameState.jumpY = 0;
    GameState.jumpSpeed = 0;
    GameState.tileAttr = 1;
    GameState.hpRegenTimer = 50;
    GameState.mpRegenTimer = 50;
    GameState.attackBuff = 0;
    GameState.defenseBuff = 0;
    GameState.poisonLevel = 0;
    GameState.speedBuff = 0;
    GameState.attackBuffTimer = 0;
    GameState.defenseBuffTimer = 0;
    GameState.poisonTicks = 0;
    GameState.speedBuffTimer = 0;
    GameState.poisonTimer = 0;
    GameState.invincibleTimer = 0;
    drawX = 0;
    drawX2 = 0;
    animFrame2 = 0;
    animDelay = 0;
    GameState.lowHpBoost = 0;
    GameState.questState = 0;
    GameState.questProgress = 0;
    GameState.eventState = 0;
    GameState.eventProgress = 0;
    GameState.storyFlag = 0;
    GameState.storyProgress = 0;
    GameState.killCount = 0;
    GameState.comboCount = 0;
    GameState.hitCount = 0;
    GameState.missCount = 0;
    GameState.deathCount = 0;
    GameState.rescueCount = 0;
    GameState.secretCount = 0;
    GameState.chapter = 1;
    GameState.bonusFlag = 0;
    GameState.timerMode = 0;
    GameState.timerRemaining = 0L;
  }

  /**
   * This is the per-tick update. It reads the tile under the player, runs the animation for the
   * current action, then advances status and regeneration timers.
   */
  public void updateFrame(){
    int i = 0;
    GameState.tileAttr = game.map.tileAt(0, GameState.posX, GameState.posY);
    // Tile attribute 1 and below trigger nothing, and scenes 6 and 22 ignore tile effects.
    if(GameState.tileAttr > 1 && GameState.scene != 6 && GameState.scene != 22){
      game.map.onTile(GameState.tileAttr);
    }
    switch(GameState.action){
      case 0:
        animateIdle();
        break;
      case 1:
        animateCharge();
        break;
      case 2:
        runEyeSkill();
        break;
      case 3:
        runSwordSkill();
        break;
      case 4:
        animateSpin();
        break;
      case 5:
        animateDust();
        break;
      case 6:
        animateCut1();
        break;
      case 7:
        animateCut2();
        break;
      case 8:
        advanceSlashCombo2();
        break;
      case 9:
        advanceThrustStrike();
        break;
      case 10:
        advanceCutSequence();
        break;
      case 11:
        advanceArrowVolley();
        break;
      case 12:
        advanceCutHit();
        break;
      case 13:
        advanceThrustCombo();
        break;
      case 14:
        playReverseFrames();
        break;
      case 15:
        advanceExplosionSword();
        break;
      case 16:
        advanceThrustSlash();
        break;
      case 17:
        advanceStarBurst();
        break;
      case 18:
        advanceSwordCombo();
        break;
      case 19:
        advanceSlashCombo();
        break;
      case 20:
        advanceFinalStrike();
        break;
      case 21:
        advanceThrust();
        break;
      case 22:
        advanceDash();
        break;
      case 23:
        runCircleSkill();
        break;
      case 24:
        runTargetSkill();
        break;
      case 25:
        runThrustSkill();
        break;
      case 26:
        runShieldSkill();
        break;
      case 27:
        runBirdSkill();
        break;
      case 28:
        runWaveSkill();
        break;
      case 29:
        runWindSkill();
        break;
      case 30:
        runMultiTargetSkill();
        break;
      case 31:
        advanceFrame();
        break;
      case 32:
        advanceWindFrame();
        break;
    }
    // Everything below this point advances only while the scene is 10, 17 or 6, so counters and
    // status effects freeze in other scenes, though the action dispatch above and the tick still
    // run.
    GameState.tick++;
    // timers below only run in these scenes
    if(GameState.scene != 10 && GameState.scene != 17 && GameState.scene != 6){
      return;
    }
    if(GameState.hurtTimer > 0){
      GameState.hurtTimer--;
      if(GameState.hurtTimer < 0){
        GameState.hurtTimer = 0;
      }
    }
    if(GameState.blinkTimer > 0){
      GameState.blinkTimer--;
      if(GameState.blinkTimer < 0){
        GameState.blinkTimer = 0;
      }
    }
    if(GameState.recoveryTimer > 0){
      GameState.recoveryTimer--;
      if(GameState.recoveryTimer < 0){
        GameState.recoveryTimer = 0;
      }
    }
    // Curse drops one level every 20 ticks instead of ending outright. curseTimer is not reset
    // when the level reaches zero.
    if(GameState.curseLevel > 0){
      GameState.curseTimer--;
      if(GameState.curseTimer <= 0){
        GameState.curseLevel--;
        GameState.curseTimer = 20;
      }
    }
    if(GameState.silenceState > 0){
      GameState.silenceTimer--;
      if(GameState.silenceTimer <= 0){
        GameState.silenceTimer = 0;
        GameState.silenceState = 0;
      }
    }
    if(GameState.confuseState > 0){
      GameState.confuseTimer--;
      if(GameState.confuseTimer <= 0){
        GameState.confuseTimer = 0;
        GameState.confuseState = 0;
      }
    }
    if(GameState.sealState > 0){
      GameState.sealTimer--;
      if(GameState.sealTimer <= 0){
        GameState.sealTimer = 0;
        GameState.sealState = 0;
      }
    }
    if(GameState.blindState > 0){
      GameState.blindTimer--;
      if(GameState.blindTimer <= 0){
        GameState.blindTimer = 0;
        GameState.blindState = 0;
      }
    }
    // HP regeneration, doubled below half HP
    if(GameState.hp > 0){
      GameState.hpRegenTimer--;
      if(GameState.hpRegenTimer <= 0 && GameState.hp < GameState.maxHp){
        int j = 0;
        if(GameState.hp * 2 > GameState.maxHp){
          // rand gets vitality/10 + 1 as its bound, so vitality 25 gives a bound of 3. Below half
          // HP the same roll is doubled.
          restore(0, game.random.rand(GameState.vitality / 10 + 1));
        } else{
          restore(0, game.random.rand(GameState.vitality / 10 + 1) * 2);
        }
        GameState.hpRegenTimer = 50;
        drawX = 0;
        animFrame2 = 0;
        for(int k=0;k<GameState.passiveCount;k++){
          if(GameState.passives[k].id == 27 && GameState.passives[k].level > 0){
            // Passive 27 adds a flat heal of (10 + maxHp/400) * level; for example, maxHp 800 at
            // level 2 heals (10 + 2) * 2 = 24. Only the first matching passive counts.
            restore(0, (10 + GameState.maxHp / 400) * GameState.passives[k].level);
            break;
          }
        }
      }
    }
    // MP regeneration, doubled below half MP
    if(GameState.mp > 0){
      GameState.mpRegenTimer--;
      if(GameState.mpRegenTimer <= 0 && GameState.mp < GameState.maxMp){
        int j = 0;
        if(GameState.mp * 2 > GameState.maxMp){
          // The MP roll bound is (wisdom + intellect)/15 + 1; for example, 20 + 25 gives 45/15 + 1
          // = 4.
          restore(1, game.random.rand((GameState.wisdom + GameState.intellect) / 15 + 1));
        } else{
          restore(1, game.random.rand((GameState.wisdom + GameState.intellect) / 15 + 1) * 2);
        }
        GameState.mpRegenTimer = 50;
        drawX2 = 0;
        animDelay = 0;
        for(int k=0;k<GameState.passiveCount;k++){
          if(GameState.passives[k].id == 35 && GameState.passives[k].level > 0){
            // Passive 35 scales with its level plus lowHpBoost, so while a low-HP boost of 1 to 3
            // is active, the bonus MP grows with it.
            restore(1, (10 + GameState.maxMp / 400) * (GameState.passives[k].level + GameState.lowHpBoost));
            break;
          }
        }
      }
    }
    if(GameState.invincibleTimer > 0){
      GameState.invincibleTimer--;
      if(GameState.invincibleTimer <= 0){
        GameState.invincibleTimer = 0;
      }
    }
    if(GameState.attackBuffTimer > 0){
      GameState.attackBuffTimer--;
      if(GameState.attackBuffTimer <= 0){
        GameState.attackBuffTimer = 0;
        GameState.attackBuff = 0;
      }
    }
    if(GameState.defenseBuffTimer > 0){
      GameState.defenseBuffTimer--;
      if(GameState.defenseBuffTimer <= 0){
        GameState.defenseBuffTimer = 0;
        GameState.defenseBuff = 0;
      }
    }
    // poison deals damage every 6 frames but never kills
    if(GameState.poisonTicks > 0){
      GameState.poisonTimer--;
      if(GameState.poisonTimer <= 0){
        GameState.poisonTicks--;
        GameState.poisonTimer = 6;
        // The tick that takes poisonTicks to zero clears poisonLevel and deals no damage, so N
        // ticks give at most N-1 hits.
        if(GameState.poisonTicks <= 0){
          GameState.poisonTicks = 0;
          GameState.poisonLevel = 0;
        } else if(GameState.hp > 0){
          // The per-tick poison loss is poisonLevel times (maxHp/500 + 1); for example, level 3
          // with maxHp 1200 costs 3 * (2 + 1) = 9 HP. The clamp right after keeps poison from
          // taking the last point of HP.
          restore(0, -(GameState.poisonLevel * (GameState.maxHp / 500 + 1)));
          if(GameState.hp <= 0){
            GameState.hp = 1;
          }
        }
      }
    }
    if(GameState.speedBuffTimer > 0){
      GameState.speedBuffTimer--;
      if(GameState.speedBuffTimer <= 0){
        GameState.speedBuffTimer = 0;
        GameState.speedBuff = 0;
      }
    }
    if(drawX > 0){
      drawX--;
      if(drawX <= 0){
        drawX = 0;
        animFrame2 = 0;
      }
    }
    if(drawX2 > 0){
      drawX2--;
      if(drawX2 <= 0){
        drawX2 = 0;
        animDelay = 0;
      }
    }
    // timerStart is zeroed every tick while timer mode 1 is on, and the mode ends only once
    // timerRemaining has run out.
    if(GameState.timerMode == 1){
      if(GameState.timerRemaining <= 0){
        GameState.timerMode = 0;
        GameState.timerRemaining = 0L;
      }
      GameState.timerStart = 0L;
    }
    // Both music counters restart the current track when they expire, and only if a track is set.
    if(GameState.musicDelay > 0){
      GameState.musicDelay--;
      if(GameState.musicDelay <= 0){
        GameState.musicDelay = 0;
        if(GameState.currentMusic != null){
          game.sound.play(GameState.currentMusic);
        }
      }
    }
    if(GameState.musicResumeTimer > 0){
      GameState.musicResumeTimer--;
      if(GameState.musicResumeTimer <= 0){
        GameState.musicResumeTimer = 0;
        if(GameState.currentMusic != null){
          game.sound.play(GameState.currentMusic);
        }
      }
    }
    for(int j=0;j<4;j++){
      if(GameState.slotTimers[j] > 0){
        GameState.slotTimers[j]--;
        if(GameState.slotTimers[j] <= 0){
          GameState.slotTimers[j] = 0;
          GameState.slotStates[j] = 0;
        }
      }
    }
    // passive cooldowns and low-HP boosts (at or below a third of max HP)
    for(int j=0;j<GameState.passiveCount;j++){
      if(GameState.passives[j].id > -1 && GameState.passives[j].timer > 0){
        GameState.passives[j].timer--;
        if(GameState.passives[j].timer <= 0){
          GameState.passives[j].timer = 0;
        }
      }
      // Only the first matching passive, in list order, sets lowHpBoost. Once it is non-zero, the
      // later checks are skipped until HP rises above a third of max and it is cleared below.
      if(GameState.lowHpBoost == 0 && GameState.passives[j].id == 18 && GameState.passives[j].level > 0 && GameState.hp <= GameState.maxHp / 3){
        GameState.lowHpBoost = 1;
      }
      if(GameState.lowHpBoost == 0 && GameState.passives[j].id == 31 && GameState.passives[j].level > 0 && GameState.hp <= GameState.maxHp / 3){
        GameState.lowHpBoost = 2;
      }
      if(GameState.lowHpBoost == 0 && GameState.passives[j].id == 40 && GameState.passives[j].level > 0 && GameState.hp <= GameState.maxHp / 3){
        GameState.lowHpBoost = 3;
      }
    }
    // This leaves values other than 0 to 3 untouched, so any other lowHpBoost value persists until
    // a reset.
    if((GameState.lowHpBoost == 1 || GameState.lowHpBoost == 2 || GameState.lowHpBoost == 3) && GameState.hp > GameState.maxHp / 3){
      GameState.lowHpBoost = 0;
    }
  }

  public void animateIdle(){
    GameState.frame++;
    if(GameState.frame < 0){
      GameState.frame = 0;
    }
    // This reads as scene 17 or (scene not 10 and previous scene 17), because && binds tighter
    // than ||.
    if(GameState.scene == 17 || GameState.scene != 10 && GameState.prevScene == 17){
      if(GameState.frame >= 15){
        GameState.frame = 0;
      }
      // There are 15 frames over 3 poses, so frame/5 picks poses 0 to 2.
      loadUnitState(GameState.townIdleFrames[GameState.frame / 5].id, GameState.townIdleFrames[GameState.frame / 5].x, GameState.townIdleFrames[GameState.frame / 5].y);
      return;
    }
    if(GameState.frame >= 15){
      GameState.frame = 0;
    }
    // Weapons with item type 2 or higher use the heavy frame tables, and an empty main slot (-1)
    // falls back to the normal ones.
    if(GameState.equipped[0] > -1 && GameState.itemTable[GameState.equipped[0]].type >= 2){
      loadUnitState(GameState.idleFramesHeavy[GameState.frame / 5].id, GameState.idleFramesHeavy[GameState.frame / 5].x, GameState.idleFramesHeavy[GameState.frame / 5].y);
    } else{
      loadUnitState(GameState.idleFrames[GameState.frame / 5].id, GameState.idleFrames[GameState.frame / 5].x, GameState.idleFrames[GameState.frame / 5].y);
    }
  }

  public void runEyeSkill(){
    GameState.frame++;
    if(GameState.frame < 0){
      GameState.frame = 0;
    }
    // Frames 0 to 3 play, then the action returns to idle.
    if(GameState.frame >= 4){
      setMode(0);
      clearKeys();
    } else{
      if(GameState.equipped[0] > -1){
        if(GameState.itemTable[GameState.equipped[0]].type >= 2){
          loadUnitState(GameState.eyeFramesHeavy[GameState.frame].id, GameState.eyeFramesHeavy[GameState.frame].x, GameState.eyeFramesHeavy[GameState.frame].y);
        } else{
          loadUnitState(GameState.eyeFrames[GameState.frame].id, GameState.eyeFrames[GameState.frame].x, GameState.eyeFrames[GameState.frame].y);
        }
      }
      // Any of these head-slot items suppresses the eye label and effect; the animation still
      // plays.
      if(GameState.equipped[3] == 79 || GameState.equipped[3] == 80 || GameState.equipped[3] == 83 || GameState.equipped[3] == 86 || GameState.equipped[3] == 76 || GameState.equipped[3] == 90 || GameState.equipped[3] == 138 || GameState.equipped[3] == 143 || GameState.equipped[3] == 148 || GameState.equipped[3] == 150 || GameState.equipped[3] == 151 || GameState.equipped[3] == 152 || GameState.equipped[3] == 160){
        return;
      }
      if(GameState.frame == 0){
        setLabel(0, "player/eye".toCharArray());
      }
      spawnEffect(13, 0, 0, 1, -24, 0);
    }
  }

  public void runSwordSkill(){
    GameState.frame++;
    if(GameState.frame < 0){
      GameState.frame = 0;
    }
    // At positive HP this is a 6-frame attack. At zero HP the same action plays the 8-frame death
    // sequence.
    if(GameState.hp > 0){
      if(GameState.frame >= 6){
        setMode(0);
        clearKeys();
        GameState.recoveryTimer = 10;
        return;
      }
      if(GameState.equipped[0] > -1){
        if(GameState.itemTable[GameState.equipped[0]].type >= 2){
          loadUnitState(GameState.swordFramesHeavy[GameState.frame].id, GameState.swordFramesHeavy[GameState.frame].x, GameState.swordFramesHeavy[GameState.frame].y);
        } else{
          loadUnitState(GameState.swordFrames[GameState.frame].id, GameState.swordFrames[GameState.frame].x, GameState.swordFrames[GameState.frame].y);
        }
      }
      if(GameState.equipped[3] == 79 || GameState.equipped[3] == 80 || GameState.equipped[3] == 83 || GameState.equipped[3] == 86 || GameState.equipped[3] == 76 || GameState.equipped[3] == 90 || GameState.equipped[3] == 138 || GameState.equipped[3] == 143 || GameState.equipped[3] == 148 || GameState.equipped[3] == 150 || GameState.equipped[3] == 151 || GameState.equipped[3] == 152 || GameState.equipped[3] == 160){
        return;
      }
      if(GameState.frame == 0){
        setLabel(0, "player/eye".toCharArray());
      }
      if(GameState.frame <= 2){
        spawnEffect(13, 0, 0, 1, -24, 0);
        spawnEffect(14, 1, 0, 2, -20, 0);
      } else{
        spawnEffect(15, 0, 0, 5, -21, 0);
        GameState.effectVisible[1] = false;
      }
    } else{
      // HP is gone: revive if possible, otherwise game over
      if(GameState.frame >= 8){
        GameState.recoveryTimer = 10;
        GameState.frame = 7;
        clearKeys();
        if(GameState.revives >= 1){
          setMode(0);
          game.dialog.show(23);
        } else{
          game.menu.enterGameOver();
          game.dialog.show(14);
        }
        return;
      }
      if(GameState.equipped[0] > -1){
        if(GameState.itemTable[GameState.equipped[0]].type >= 2){
          loadUnitState(GameState.deathFramesHeavy[GameState.frame].id, GameState.deathFramesHeavy[GameState.frame].x, GameState.deathFramesHeavy[GameState.frame].y);
        } else{
          loadUnitState(GameState.deathFrames[GameState.frame].id, GameState.deathFrames[GameState.frame].x, GameState.deathFrames[GameState.frame].y);
        }
      }
      // The death branch checks a shorter list of head items than the live branch.
      if(GameState.equipped[3] == 79 || GameState.equipped[3] == 80 || GameState.equipped[3] == 83 || GameState.equipped[3] == 86 || GameState.equipped[3] == 76 || GameState.equipped[3] == 90){
        return;
      }
      if(GameState.frame == 0){
        setLabel(0, "player/eye".toCharArray());
      }
      if(GameState.frame == 0){
        spawnEffect(13, 0, 0, 1, -29, 0);
        spawnEffect(14, 1, 0, 2, -25, 0);
      }
      if(GameState.frame == 1){
        spawnEffect(13, 0, 0, 1, -32, 0);
        spawnEffect(14, 1, 0, 2, -28, 0);
      }
      if(GameState.frame == 2){
        spawnEffect(13, 0, 0, 1, -28, 0);
        spawnEffect(14, 1, 0, 2, -24, 0);
      } else if(GameState.frame == 3){
        resetSlots();
      }
    }
  }

  public void animateCharge(){
    GameState.frame++;
    if(GameState.frame < 0){
      GameState.frame = 0;
    }
    if(GameState.scene == 17 || GameState.scene != 10 && GameState.prevScene == 17){
      if(GameState.frame >= 8){
        GameState.frame = 0;
      }
      // There are 8 frames over 4 town poses, so each pose is held for 2 ticks.
      loadUnitState(GameState.townWalkFrames[GameState.frame / 2].id, GameState.townWalkFrames[GameState.frame / 2].x, GameState.townWalkFrames[GameState.frame / 2].y);
    } else{
      if(GameState.frame >= 4){
        GameState.frame = 0;
      }
      if(GameState.equipped[0] > -1){
        if(GameState.itemTable[GameState.equipped[0]].type >= 2){
          loadUnitState(GameState.walkFramesHeavy[GameState.frame].id, GameState.walkFramesHeavy[GameState.frame].x, GameState.walkFramesHeavy[GameState.frame].y);
        } else{
          if(GameState.frame < 0){
            GameState.frame = 0;
          }
          loadUnitState(GameState.walkFrames[GameState.frame].id, GameState.walkFrames[GameState.frame].x, GameState.walkFrames[GameState.frame].y);
        }
      }
    }
    scrollMap(GameState.moveX, GameState.moveY);
  }

  public void animateSpin(){
    GameState.frame++;
    if(GameState.frame < 0){
      GameState.frame = 0;
    }
    if(GameState.frame >= 4){
      GameState.frame = 0;
    }
    if(GameState.scene == 17 || GameState.scene != 10 && GameState.prevScene == 17){
      loadUnitState(GameState.townWalkFrames[GameState.frame / 1].id, GameState.townWalkFrames[GameState.frame / 1].x, GameState.townWalkFrames[GameState.frame / 1].y);
    } else if(GameState.equipped[0] > -1){
      if(GameState.itemTable[GameState.equipped[0]].type >= 2){
        loadUnitState(GameState.walkFramesHeavy[GameState.frame / 1].id, GameState.walkFramesHeavy[GameState.frame / 1].x, GameState.walkFramesHeavy[GameState.frame / 1].y);
      } else{
        loadUnitState(GameState.walkFrames[GameState.frame / 1].id, GameState.walkFrames[GameState.frame / 1].x, GameState.walkFrames[GameState.frame / 1].y);
      }
    }
    // Movement is 1.5x; integer division truncates, so a step of 3 becomes 4 and -3 becomes -4.
    scrollMap(GameState.moveX * 3 / 2, GameState.moveY * 3 / 2);
    // The effect id cycles from 162 to 165 together with the frame.
    spawnEffect(162 + GameState.frame, 0, 0, -2, 5, 0);
  }

  public void animateDust(){
    GameState.frame++;
    // The animation runs for frames 0 to 4, then the action ends. frame starts from -1 after a
    // reset, so the first tick is frame 0.
    if(GameState.frame > 4){
      setMode(0);
      clearKeys();
      return;
    }
    if(GameState.equipped[0] > -1){
      if(GameState.itemTable[GameState.equipped[0]].type >= 2){
        loadUnitState(GameState.largeThrustFrames[GameState.frame].id, GameState.largeThrustFrames[GameState.frame].x, GameState.largeThrustFrames[GameState.frame].y);
      } else{
        loadUnitState(GameState.dustFrames[GameState.frame].id, GameState.dustFrames[GameState.frame].x, GameState.dustFrames[GameState.frame].y);
      }
    }
    // movement slows down over the first frames
    if(GameState.frame == 0){
      setLabel(0, "effect/ef00_dust".toCharArray());
      GameState.recoveryTimer = 6;
      // The dash moves 2.5x, then 1x, then 0.5x, then stops.
      scrollMap(GameState.moveX * 5 / 2, GameState.moveY * 5 / 2);
    } else if(GameState.frame == 1){
      scrollMap(GameState.moveX * 1, GameState.moveY * 1);
    } else if(GameState.frame == 2){
      scrollMap(GameState.moveX / 2, GameState.moveY / 2);
    }
    if(GameState.frame < 1 || GameState.frame > 4){
      return;
    }
    // Frames 1 to 4 map to effect ids 162 to 165.
    spawnEffect(162 + (GameState.frame - 1), 0, 0, -2, 5, 0);
  }

  public void animateCut1(){
    GameState.frame++;
    if(GameState.frame < 0){
      GameState.frame = 0;
    }
    if(GameState.equipped[0] > -1){
      if(GameState.itemTable[GameState.equipped[0]].type >= 2){
        if(GameState.frame >= 6){
          stopAttack(0);
          // With no key queued the combo ends and control goes back to idle. Otherwise the frame
          // carries on.
          if(game.input.nextKey() == -1){
            setMode(0);
            clearKeys();
            return;
          }
          // A queued key chains straight into another update within the same tick, so the next
          // action starts without a one-frame gap.
          updateFrame();
        } else{
          loadUnitState(GameState.cut1FramesHeavy[GameState.frame].id, GameState.cut1FramesHeavy[GameState.frame].x, GameState.cut1FramesHeavy[GameState.frame].y);
          if(GameState.frame == 0){
            setLabel(0, "effect/ef01_cut3".toCharArray());
            GameState.slashParams[0] = 1;
            GameState.slashParams[1] = 0;
          }
          if(GameState.frame == 4){
            spawnEffect(7, 0, 0, 25, 10, 0);
            if(GameState.facing == 0){
              // The hit box is centered 40 pixels ahead in the facing direction. Facing 0 is the
              // positive-x side.
              startAttack(0, 0, GameState.posX + 40, GameState.posY, 80, 10);
            } else{
              startAttack(0, 0, GameState.posX - 40, GameState.posY, 80, 10);
            }
          } else if(GameState.frame == 5){
            spawnEffect(8, 0, 0, 25, 10, 0);
          }
        }
      } else{
        if(GameState.frame >= 3){
          stopAttack(0);
          if(game.input.nextKey() == -1){
            setMode(0);
            clearKeys();
            return;
          }
          updateFrame();
        } else{
          loadUnitState(GameState.cut1Frames[GameState.frame].id, GameState.cut1Frames[GameState.frame].x, GameState.cut1Frames[GameState.frame].y);
          if(GameState.frame == 0){
            setLabel(0, "effect/ef01_cut1".toCharArray());
            GameState.slashParams[0] = 2;
            GameState.slashParams[1] = 0;
          }
          if(GameState.frame == 1){
            spawnEffect(1, 0, 0, -1, -13, 0);
            if(GameState.facing == 0){
              startAttack(0, 0, GameState.posX + 21, GameState.posY, 44, 8);
            } else{
              startAttack(0, 0, GameState.posX - 21, GameState.posY, 44, 8);
            }
          } else if(GameState.frame == 2){
            spawnEffect(2, 0, 0, -3, -13, 0);
          }
        }
      }
    }
  }

  public void animateCut2(){
    GameState.frame++;
    if(GameState.frame < 0){
      GameState.frame = 0;
    }
    if(GameState.equipped[0] > -1 && GameState.itemTable[GameState.equipped[0]].type >= 2){
      if(GameState.frame >= 6){
        stopAttack(0);
        if(game.input.nextKey() == -1){
          setMode(0);
          clearKeys();
          return;
        }
        updateFrame();
      } else{
        loadUnitState(GameState.cut2FramesHeavy[GameState.frame].id, GameState.cut2FramesHeavy[GameState.frame].x, GameState.cut2FramesHeavy[GameState.frame].y);
        if(GameState.frame == 0){
          setLabel(0, "effect/ef01_cut3".toCharArray());
          GameState.slashParams[0] = 3;
          GameState.slashParams[1] = 1;
        }
        if(GameState.frame == 2){
          spawnEffect(7, 0, 0, -20, 0, 1);
          if(GameState.facing == 0){
            startAttack(0, 0, GameState.posX + 40, GameState.posY, 80, 10);
          } else{
            startAttack(0, 0, GameState.posX - 40, GameState.posY, 80, 10);
          }
        } else if(GameState.frame == 3){
          spawnEffect(8, 0, 0, -20, 0, 1);
        } else if(GameState.frame == 4){
          spawnEffect(9, 0, 0, -20, 0, 1);
          // The heavy second cut closes its hit box at frame 4, earlier than the 6-frame end.
          stopAttack(0);
        } else if(GameState.frame == 5){
          resetSlots();
        }
      }
    } else{
      // The light second cut ends with resetSlots instead of stopAttack, unlike the first cut.
      if(GameState.frame >= 3){
        resetSlots();
        if(game.input.nextKey() == -1){
          setMode(0);
          clearKeys();
          return;
        }
        updateFrame();
      } else{
        loadUnitState(GameState.starFrames[GameState.frame].id, GameState.starFrames[GameState.frame].x, GameState.starFrames[GameState.frame].y);
        if(GameState.frame == 0){
          setLabel(0, "effect/ef01_cut2".toCharArray());
          GameState.slashParams[0] = 0;
          GameState.slashParams[1] = 1;
        }
        if(GameState.frame == 1){
          spawnEffect(4, 0, 0, 7, 0, 0);
          if(GameState.facing == 0){
            startAttack(0, 0, GameState.posX + 21, GameState.posY, 44, 8);
          } else{
            startAttack(0, 0, GameState.posX - 21, GameState.posY, 44, 8);
          }
        } else if(GameState.frame == 2){
          spawnEffect(5, 0, 0, 7, 0, 0);
        }
      }
    }
  }
}
