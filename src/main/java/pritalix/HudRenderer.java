/*
 * Draws the in-game heads-up display each frame and manages ground drops, reading and updating
 * static GameState fields through game.effects and game.text. drawHud is the per-frame entry
 * point. It lays the bottom frame and calls drawStatusBars for HP, MP, experience, cooldowns,
 * status icons and the seven quick slots. It then draws the target panel, timed banners, the save
 * or pickup notice and the map overlay, and only afterwards counts each timer down. Drops pass
 * through spawnFloatingIcon, which claims a free slot, drawFloatingIcon, which blinks and expires
 * it, and tapFloatingIcon, which drawPickupMessage calls to collect one and set lastPickup and
 * pickupTimer. The map overlay caches its tile image and exit labels in instance fields guarded by
 * two static flags, so they are built once and then reused.
 */
package pritalix;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Its only state is the cached overlay images at the bottom. Every value it draws or changes lives
 * in static GameState fields. The game reference used for all drawing is not declared here, so it
 * comes from ActionContext.
 */
public class HudRenderer extends ActionContext {




    /**
     * Unlike emptySlots, this leaves every slot holding id 0 with type 0. drawStatusBars treats
     * that as a filled item slot pointing at bag entry 0, not as an empty slot, so it draws
     * bag[0]'s icon, cooldown and amount in all seven positions.
     */
    public void resetSlots() {
        for(int i = 0; i < 7; i++)
        {
            GameState.quickSlotIds[i] = 0;
            GameState.quickSlotTypes[i] = 0;
        }

    }

    /**
     * -1 is the empty marker that drawStatusBars checks before reading bag or skills. A slot set
     * to -1 draws only its frame and key label, with no icon, cooldown shading, amount or red
     * requirement cover.
     */
    public void emptySlots() {
        for(int i = 0; i < 7; i++)
        {
            GameState.quickSlotIds[i] = -1;
            GameState.quickSlotTypes[i] = -1;
        }

    }

    /**
     * Setting mapMode to 0 stops drawHud from calling drawOverlayPanel, and zeroing targetTimer
     * hides the target panel on the next frame. areaNameTimer, pickupTimer and the lastKill fields
     * are left as they are.
     */
    public void resetCombatCounters() {
        GameState.targetTimer = 0;
        GameState.targetIndex = 0;
        GameState.saveNoticeTimer = 0;
        GameState.mapMode = 0;
        GameState.regionBannerTimer = 0;
        GameState.huntBannerTimer = 0;
    }

    /**
     * The order is fixed: refresh the battle animator, paint the frame back to front, draw the
     * bars and panels, then decrement the timers. Because each timer is read before it is
     * decremented, a banner started at 30 first draws its opening phase at 30 and is drawn for 30
     * frames in all. Moving the decrements above the draws would skip the first phase frame.
     */
    public void drawHud() {
        game.battleAnimator.refresh();
        // Tiles a 20 px wide strip from hudImage source x 11 until the screen is covered, so the
        // last tile may overhang the right edge. For example, a width of 240 gives 12 tiles ending
        // exactly at 240, while 176 gives 9 tiles with the last spanning 160 to 180.
        for(int i = 0; i * 20 < GameState.screenWidth; i++)
        {
            game.effects.drawAnchoredImage((i * 20), GameState.screenHeight - 36, 20, 36, GameState.hudImage, 11, 0, 0, 0, 0, 0);
        }

        // The end caps and the 20 px centre piece are drawn after the tiling so they cover the
        // tiles beneath. The centre piece starts at centerX-10, so it is centred on centerX.
        game.effects.drawAnchoredImage(0, GameState.screenHeight - 36, 10, 36, GameState.hudImage, 0, 0, 0, 0, 0, 0);
        game.effects.drawAnchoredImage(GameState.screenWidth - 10, GameState.screenHeight - 36, 10, 36, GameState.hudImage, 53, 0, 0, 0, 0, 0);
        game.effects.drawAnchoredImage(GameState.centerX - 10, GameState.screenHeight - 36, 20, 36, GameState.hudImage, 32, 0, 0, 0, 0, 0);
        // This fills the left bar trough in 10 px steps between the 26 px end pieces. The right
        // trough repeats the same count, offset by centerX+28.
        for(int i = 0; i * 10 + 26 < GameState.centerX - 26; i++)
        {
            game.effects.drawAnchoredImage((i * 10) + 26, GameState.screenHeight - 31, 10, 7, GameState.hudImage, 27, 75, 0, 0, 0, 0);
        }

        for(int i = 0; i * 10 + 26 < GameState.centerX - 26; i++)
        {
            game.effects.drawAnchoredImage((i * 10) + GameState.centerX + 28, GameState.screenHeight - 31, 10, 7, GameState.hudImage, 27, 75, 0, 0, 0, 0);
        }

        // Caps each trough with a 26 px end piece. The left trough runs from 0 to centerX-2 and
        // the right one from centerX+2 to screenWidth, leaving a 4 px gap at the centre. The
        // pieces at the right end of each trough pass 1 in the argument after the source
        // coordinates where the left ends pass 0, with the same 26x7 source cell.
        game.effects.drawAnchoredImage(0, GameState.screenHeight - 31, 26, 7, GameState.hudImage, 0, 75, 0, 0, 0, 0);
        // (centerX-26)-2 puts the right end of this piece at centerX-2. For example, centerX 120
        // gives x 92 to 118.
        game.effects.drawAnchoredImage((GameState.centerX - 26) - 2, GameState.screenHeight - 31, 26, 7, GameState.hudImage, 0, 75, 1, 0, 0, 0);
        game.effects.drawAnchoredImage(GameState.centerX + 2, GameState.screenHeight - 31, 26, 7, GameState.hudImage, 0, 75, 0, 0, 0, 0);
        game.effects.drawAnchoredImage(GameState.screenWidth - 26, GameState.screenHeight - 31, 26, 7, GameState.hudImage, 0, 75, 1, 0, 0, 0);
        // The two side frames are only drawn for settings[10] values up to 1 and screens at least
        // 240 px wide.
        if(GameState.settings[10] <= 1 && GameState.screenWidth >= 240)
        {
            // The left block covers x 0 to 55 and the right block covers screenWidth-55 to
            // screenWidth. Both sit 17 px above the bottom edge, over the frame drawn earlier.
            game.effects.drawAnchoredImage(5, GameState.screenHeight - 16 - 1, 46, 16, GameState.hudImage, 0, 52, 0, 0, 0, 0);
            game.effects.drawAnchoredImage(0, GameState.screenHeight - 16 - 1, 5, 16, GameState.hudImage, 48, 52, 0, 0, 0, 0);
            game.effects.drawAnchoredImage(51, GameState.screenHeight - 16 - 1, 4, 16, GameState.hudImage, 54, 52, 0, 0, 0, 0);
            game.effects.drawAnchoredImage(GameState.screenWidth - 50, GameState.screenHeight - 16 - 1, 46, 16, GameState.hudImage, 0, 36, 0, 0, 0, 0);
            game.effects.drawAnchoredImage(GameState.screenWidth - 55, GameState.screenHeight - 16 - 1, 5, 16, GameState.hudImage, 48, 52, 0, 0, 0, 0);
            game.effects.drawAnchoredImage(GameState.screenWidth - 4, GameState.screenHeight - 16 - 1, 4, 16, GameState.hudImage, 54, 52, 0, 0, 0, 0);
        }
        drawStatusBars();
        // The kind test comes first, so enemies[targetIndex] is read every frame even when
        // targetTimer is 0. targetIndex must therefore always be a valid index into enemies. A
        // kind below 0 hides the panel without changing the timer.
        if(GameState.enemies[GameState.targetIndex].kind >= 0 && GameState.targetTimer > 0 && GameState.screenMode != 4)
        {
            drawTargetPanel(GameState.targetIndex);
        }
        if(GameState.areaNameTimer > 0)
        {
            drawTopMessage();
        }
        if(GameState.regionBannerTimer > 0)
        {
            drawRegionBanner();
        }
        if(GameState.huntBannerTimer > 0)
        {
            drawBeastBanner();
        }
        // The notice draws a 12 px strip with text while the timer is 5 or more. Below 5 the strip
        // collapses toward its middle: its height is 11-2*(6-t) and its top moves down by 6-t. For
        // example, t=4 gives height 7 starting 2 px lower, and t=1 gives a 1 px line.
        if(GameState.saveNoticeTimer > 0)
        {
            game.effects.setColorIndexed(0, 0, 0);
            if(GameState.saveNoticeTimer >= 5)
            {
                game.effects.fillAlphaRect(0, GameState.topOffset + 40, GameState.screenWidth, 12, 2);
                game.effects.setColorIndexed(255, 255, 255);
                game.text.drawText(GameState.centerX, GameState.topOffset + 48, "已保存".toCharArray(), 1);
            } else
            {
                game.effects.fillAlphaRect(0, (GameState.topOffset + 40) + (6 - GameState.saveNoticeTimer), GameState.screenWidth, 11 - 2 * (6 - GameState.saveNoticeTimer), 2);
            }
            // The timer is only decremented while it is positive here, so the clamp to 0 only
            // matters if something else pushed it negative between frames.
            GameState.saveNoticeTimer--;
            if(GameState.saveNoticeTimer < 0)
            {
                GameState.saveNoticeTimer = 0;
            }
        } else
        if(GameState.screenMode == 17 || GameState.screenMode == 10)
        {
            drawPickupMessage();
        }
        // The overlay panel waits until the pickup, area name, region banner and save notices have
        // all finished, so the top-left panel never overlaps those strips. Screen mode 6 also
        // suppresses it.
        if(GameState.mapMode > 0 && GameState.pickupTimer <= 0 && GameState.areaNameTimer <= 0 && GameState.regionBannerTimer <= 0 && GameState.saveNoticeTimer <= 0 && GameState.screenMode != 6)
        {
            drawOverlayPanel();
        }
        // Each timer is clamped at 0 after its decrement, so a timer is only ever positive or 0
        // after this point.
        if(GameState.targetTimer > 0)
        {
            GameState.targetTimer--;
            if(GameState.targetTimer <= 0)
            {
                GameState.targetTimer = 0;
            }
        }
        if(GameState.areaNameTimer > 0)
        {
            GameState.areaNameTimer--;
            if(GameState.areaNameTimer <= 0)
            {
                GameState.areaNameTimer = 0;
            }
        }
        if(GameState.regionBannerTimer > 0)
        {
            GameState.regionBannerTimer--;
            if(GameState.regionBannerTimer <= 0)
            {
                GameState.regionBannerTimer = 0;
            }
        }
        // When the hunt banner runs out, the last kill's level, group and kind are reset to -1.
        // The quest 38 and quest 49 checks in drawBeastBanner then fail until a new kill sets them
        // again.
        if(GameState.huntBannerTimer > 0)
        {
            GameState.huntBannerTimer--;
            if(GameState.huntBannerTimer <= 0)
            {
                GameState.huntBannerTimer = 0;
                GameState.lastKillLevel = -1;
                GameState.lastKillGroup = -1;
                GameState.lastKillKind = -1;
            }
        }
        // Two layouts are used: around centerX on screens at least 240 px wide, or near the left
        // edge on narrower screens.
        if(GameState.infoMode == 2)
        {
            int values[] = new int[3];
            game.effects.setColorIndexed(0, 255, 255);
            if(GameState.screenWidth >= 240)
            {
                game.effects.drawTinyDigits(GameState.centerX - 10, GameState.topOffset + 15, values[1], 0);
                game.effects.drawAnchoredImage(GameState.centerX, GameState.topOffset + 15, 4, 12, GameState.infoImage, 101, 0, 0, 2, 0, 0);
                game.effects.drawTinyDigits(GameState.centerX + 20, GameState.topOffset + 15, values[2], 0);
                game.effects.drawAnchoredImage(GameState.centerX + 15, GameState.topOffset + 35, 39, 18, GameState.infoImage, 83, 55, 0, 2, 0, 0);
            } else
            {
                // On narrow screens the readout is pushed 25 px lower while any map overlay mode
                // is on, because the overlay and minimap are drawn at the top-left corner.
                int offset = 0;
                if(GameState.mapMode > 0)
                {
                    offset = 25;
                }
                game.effects.drawTinyDigits(15, (GameState.topOffset + 15) + offset, values[1], 0);
                game.effects.drawAnchoredImage(25, (GameState.topOffset + 15) + offset, 4, 12, GameState.infoImage, 101, 0, 0, 2, 0, 0);
                game.effects.drawTinyDigits(45, (GameState.topOffset + 15) + offset, values[2], 0);
                game.effects.drawAnchoredImage(55, (GameState.topOffset + 35) + offset, 39, 18, GameState.infoImage, 83, 55, 0, 2, 0, 0);
            }
        }
    }

    /**
     * Draws the whole bottom status area in one pass. It lays the HP and MP bars into the troughs
     * drawHud prepared, a two-row experience line, up to five cooling-down skill icons, a row of
     * active status icons, then the seven quick slots with their cooldown shading, amounts,
     * requirement covers and key labels.
     */
    public void drawStatusBars() {
        int rowShift = 0;
        long expLength = 0L;
        int statusCount = 0;
        // The bar width scales HP to centerX-12 pixels. For example, 50/100 HP at centerX 120
        // gives 54 px. maxHp must be non-zero or this throws.
        int barLength = GameState.hp * (GameState.centerX - 12) / GameState.maxHp;
        // The left cap is drawn for any positive HP, but the 1 px body columns are drawn only up
        // to barLength and the right cap only when barLength exceeds 3. Very low HP therefore
        // shows the cap with a short stub and no right end.
        if(GameState.hp > 0)
        {
            game.effects.drawAnchoredImage(3, GameState.screenHeight - 30, 3, 5, GameState.hudImage, 38, 76, 0, 0, 0, 0);
        }
        for(int i = 0; i < barLength; i++)
        {
            game.effects.drawAnchoredImage(5 + i, GameState.screenHeight - 30, 1, 5, GameState.hudImage, 43, 76, 0, 0, 0, 0);
        }

        if(barLength > 3)
        {
            game.effects.drawAnchoredImage(5 + barLength, GameState.screenHeight - 30, 3, 5, GameState.hudImage, 46, 76, 0, 0, 0, 0);
        }
        // MP uses the same scaling into the right trough, which starts at centerX+2, so maxMp must
        // also be non-zero. For example, centerX 88 with 30/60 MP gives 30*76/60 = 38 px.
        barLength = GameState.mp * (GameState.centerX - 12) / GameState.maxMp;
        if(GameState.mp > 0)
        {
            game.effects.drawAnchoredImage(GameState.centerX + 2 + 3, GameState.screenHeight - 30, 3, 5, GameState.hudImage, 50, 76, 0, 0, 0, 0);
        }
        for(int i = 0; i < barLength; i++)
        {
            game.effects.drawAnchoredImage(GameState.centerX + 2 + 5 + i, GameState.screenHeight - 30, 1, 5, GameState.hudImage, 55, 76, 0, 0, 0, 0);
        }

        if(barLength > 3)
        {
            game.effects.drawAnchoredImage(GameState.centerX + 2 + 5 + barLength, GameState.screenHeight - 30, 3, 5, GameState.hudImage, 58, 76, 0, 0, 0, 0);
        }
        // Experience is computed in a long so that exp*screenWidth cannot overflow int
        // before the division. expNeeded must be non-zero.
        expLength = GameState.exp * GameState.screenWidth / GameState.expNeeded;
        // The line is two 1 px rows of different colours, both expLength wide. For example,
        // 500/1000 experience on a 240 px screen gives 120 px. Experience above expNeeded would
        // run past the right edge.
        game.effects.setColorIndexed(255, 242, 101);
        game.effects.fillAlphaRect(0, GameState.screenHeight - 22, (int)expLength, 1, 0);
        game.effects.setColorIndexed(213, 148, 8);
        game.effects.fillAlphaRect(0, GameState.screenHeight - 21, (int)expLength, 1, 0);
        int shown = 0;
        // Scans every learned skill but shows at most five. It uses continue rather than break, so
        // it keeps looping once five are shown. Skills with no positive cooldown are skipped and
        // take no position.
        for(int i = 0; i < GameState.slotCount; i++)
        {
            if(shown >= 5 || GameState.learnedSkills[i].cooldown <= 0)
            {
                continue;
            }
            // total is the full cooldown length: str*(25-(proficiency-1)*2). For example, str 4 at
            // proficiency 3 gives 4*21 = 84.
            int total = GameState.skills[GameState.learnedSkills[i].skillId].str * (25 - (GameState.learnedSkills[i].proficiency - 1) * 2);
            game.effects.setColorIndexed(140, 85, 74);
            game.effects.fillAlphaRect(2 + shown * 18, GameState.screenHeight - 52, 16, 16, 0);
            // Skill icons sit in a grid of 13 columns of 15 px cells, starting at skill id 4. For
            // example, skill id 20 gives index 16, column 3, row 1, which is source (45, 15).
            game.effects.drawAnchoredImage(3 + shown * 18, GameState.screenHeight - 51, 14, 14, GameState.skillIcons, (GameState.learnedSkills[i].skillId - 4) % 13 * 15, (GameState.learnedSkills[i].skillId - 4) / 13 * 15, 0, 0, 0, 0);
            game.effects.setColorIndexed(0, 0, 0);
            // Only positive cooldowns reach here, so a total of 0 or less always takes the
            // full-cover branch, and the division in the else branch never has a zero divisor.
            if(GameState.learnedSkills[i].cooldown > total)
            {
                game.effects.fillAlphaRect(2 + shown * 18, GameState.screenHeight - 52, 16, 16, 2);
            } else
            {
                // The dark cover is anchored at the bottom and shrinks as the cooldown runs down.
                // For example, a cooldown of 42 out of 84 gives 16*42/84 = 8, so the rect starts 7
                // px below the icon top and is 9 px tall.
                game.effects.fillAlphaRect(2 + shown * 18, ((GameState.screenHeight - 52) + (16 - (16 * GameState.learnedSkills[i].cooldown) / total)) - 1, 16, (16 * GameState.learnedSkills[i].cooldown) / total + 1, 2);
            }
            shown++;
        }

        // When no skill is cooling down, the status row drops 18 px into the cooldown row's place,
        // from screenHeight-70 to screenHeight-52.
        if(shown == 0)
        {
            rowShift = 18;
        }
        // Status icons are packed left to right in this fixed order, each 18 px apart. A single
        // stance value can match at most one of the first three tests. The red backdrop is used
        // for poisonLevel, debuffBleed, debuffWeak and sealState, and blue for the others.
        if(GameState.stance == 1)
        {
            game.effects.setColorIndexed(0, 0, 255);
            game.effects.fillAlphaRect(2 + statusCount * 18, (GameState.screenHeight - 70) + rowShift, 16, 16, 0);
            game.effects.drawAnchoredImage(3 + statusCount * 18, (GameState.screenHeight - 69) + rowShift, 14, 14, GameState.skillIcons, 0, 45, 0, 0, 0, 0);
            statusCount++;
        }
        if(GameState.stance == 2)
        {
            game.effects.setColorIndexed(0, 0, 255);
            game.effects.fillAlphaRect(2 + statusCount * 18, (GameState.screenHeight - 70) + rowShift, 16, 16, 0);
            game.effects.drawAnchoredImage(3 + statusCount * 18, (GameState.screenHeight - 69) + rowShift, 14, 14, GameState.skillIcons, 15, 45, 0, 0, 0, 0);
            statusCount++;
        }
        if(GameState.stance == 3)
        {
            game.effects.setColorIndexed(0, 0, 255);
            game.effects.fillAlphaRect(2 + statusCount * 18, (GameState.screenHeight - 70) + rowShift, 16, 16, 0);
            game.effects.drawAnchoredImage(3 + statusCount * 18, (GameState.screenHeight - 69) + rowShift, 14, 14, GameState.skillIcons, 30, 45, 0, 0, 0, 0);
            statusCount++;
        }
        if(GameState.poisonLevel > 0)
        {
            game.effects.setColorIndexed(255, 0, 0);
            game.effects.fillAlphaRect(2 + statusCount * 18, (GameState.screenHeight - 70) + rowShift, 16, 16, 0);
            game.effects.drawAnchoredImage(3 + statusCount * 18, (GameState.screenHeight - 69) + rowShift, 14, 14, GameState.skillIcons, 105, 45, 0, 0, 0, 0);
            statusCount++;
        }
        if(GameState.debuffBleed > 0)
        {
            game.effects.setColorIndexed(255, 0, 0);
            game.effects.fillAlphaRect(2 + statusCount * 18, (GameState.screenHeight - 70) + rowShift, 16, 16, 0);
            game.effects.drawAnchoredImage(3 + statusCount * 18, (GameState.screenHeight - 69) + rowShift, 14, 14, GameState.skillIcons, 120, 45, 0, 0, 0, 0);
            statusCount++;
        }
        if(GameState.debuffWeak > 0)
        {
            game.effects.setColorIndexed(255, 0, 0);
            game.effects.fillAlphaRect(2 + statusCount * 18, (GameState.screenHeight - 70) + rowShift, 16, 16, 0);
            game.effects.drawAnchoredImage(3 + statusCount * 18, (GameState.screenHeight - 69) + rowShift, 14, 14, GameState.skillIcons, 135, 45, 0, 0, 0, 0);
            statusCount++;
        }
        if(GameState.sealState == 1)
        {
            game.effects.setColorIndexed(255, 0, 0);
            game.effects.fillAlphaRect(2 + statusCount * 18, (GameState.screenHeight - 70) + rowShift, 16, 16, 0);
            game.effects.drawAnchoredImage(3 + statusCount * 18, (GameState.screenHeight - 69) + rowShift, 14, 14, GameState.skillIcons, 150, 45, 0, 0, 0, 0);
            statusCount++;
        }
        if(GameState.attackBuff > 0)
        {
            game.effects.setColorIndexed(0, 0, 255);
            game.effects.fillAlphaRect(2 + statusCount * 18, (GameState.screenHeight - 70) + rowShift, 16, 16, 0);
            game.effects.drawAnchoredImage(3 + statusCount * 18, (GameState.screenHeight - 69) + rowShift, 14, 14, GameState.skillIcons, 45, 45, 0, 0, 0, 0);
            statusCount++;
        }
        if(GameState.defenseBuff > 0)
        {
            game.effects.setColorIndexed(0, 0, 255);
            game.effects.fillAlphaRect(2 + statusCount * 18, (GameState.screenHeight - 70) + rowShift, 16, 16, 0);
            game.effects.drawAnchoredImage(3 + statusCount * 18, (GameState.screenHeight - 69) + rowShift, 14, 14, GameState.skillIcons, 60, 45, 0, 0, 0, 0);
            statusCount++;
        }
        if(GameState.speedBuff > 0)
        {
            game.effects.setColorIndexed(0, 0, 255);
            game.effects.fillAlphaRect(2 + statusCount * 18, (GameState.screenHeight - 70) + rowShift, 16, 16, 0);
            game.effects.drawAnchoredImage(3 + statusCount * 18, (GameState.screenHeight - 69) + rowShift, 14, 14, GameState.skillIcons, 75, 45, 0, 0, 0, 0);
            statusCount++;
        }
        if(GameState.regenBuff > 0)
        {
            game.effects.setColorIndexed(0, 0, 255);
            game.effects.fillAlphaRect(2 + statusCount * 18, (GameState.screenHeight - 70) + rowShift, 16, 16, 0);
            game.effects.drawAnchoredImage(3 + statusCount * 18, (GameState.screenHeight - 69) + rowShift, 14, 14, GameState.skillIcons, 90, 45, 0, 0, 0, 0);
            statusCount++;
        }
        if(GameState.buffShield > 0)
        {
            game.effects.setColorIndexed(0, 0, 255);
            game.effects.fillAlphaRect(2 + statusCount * 18, (GameState.screenHeight - 70) + rowShift, 16, 16, 0);
            game.effects.drawAnchoredImage(3 + statusCount * 18, (GameState.screenHeight - 69) + rowShift, 14, 14, GameState.skillIcons, 165, 45, 0, 0, 0, 0);
            statusCount++;
        }
        for(int slot = 0; slot < 7; slot++)
        {
            // Seven slots are centred on centerX with an 18 px pitch. Slot 3 sits at the centre,
            // and slot 0 sits 54 px to its left.
            int slotX = GameState.centerX + (slot - 3) * 18;
            game.effects.drawAnchoredImage(slotX - 8, GameState.screenHeight - 17, 16, 16, GameState.hudImage, 47, 36, 0, 0, 0, 0);
            // Type 1 draws a skill icon from the same 13-column skill grid. Type 0 looks up the
            // bag entry's item template and takes its x from a 10-column grid of 15 px cells, so
            // an x of 23 gives source (45, 30). Any other type draws no icon.
            if(GameState.quickSlotIds[slot] != -1)
            {
                if(GameState.quickSlotTypes[slot] == 1)
                {
                    game.effects.drawAnchoredImage(slotX - 7, GameState.screenHeight - 16, 14, 14, GameState.skillIcons, (GameState.quickSlotIds[slot] - 4) % 13 * 15, (GameState.quickSlotIds[slot] - 4) / 13 * 15, 0, 0, 0, 0);
                } else
                if(GameState.quickSlotIds[slot] != -1 && GameState.quickSlotTypes[slot] == 0)
                {
                    game.effects.drawAnchoredImage(slotX - 7, GameState.screenHeight - 16, 14, 14, GameState.itemIcons, GameState.itemTemplates[GameState.bag[GameState.quickSlotIds[slot]].itemId].x % 10 * 15, GameState.itemTemplates[GameState.bag[GameState.quickSlotIds[slot]].itemId].x / 10 * 15, 0, 0, 0, 0);
                }
            }
            // The item's id picks one of four shared cooldown groups. Ids 0 to 2, 6, 7 and 10 use
            // cooldowns[0]; 18 to 27 use index 1; 28 to 41 use index 2; 3 to 5, 8 and 9 use index
            // 3. Items outside every group get no shading.
            if(GameState.quickSlotIds[slot] != -1 && GameState.quickSlotTypes[slot] == 0)
            {
                game.effects.setColorIndexed(0, 0, 0);
                // The outer test is true when the item is outside group 0 or group 0 is idle, and
                // only then are the other groups checked. Otherwise the else branch draws group
                // 0's shading. Each group requires both its cooldown and its total to be positive,
                // which keeps its division free of a zero divisor.
                if((GameState.bag[GameState.quickSlotIds[slot]].itemId < 0 || GameState.bag[GameState.quickSlotIds[slot]].itemId > 2) && (GameState.bag[GameState.quickSlotIds[slot]].itemId < 6 || GameState.bag[GameState.quickSlotIds[slot]].itemId > 7) && GameState.bag[GameState.quickSlotIds[slot]].itemId != 10 || GameState.cooldowns[0] <= 0 || GameState.cooldownTotals[0] <= 0)
                {
                    if(GameState.bag[GameState.quickSlotIds[slot]].itemId >= 18 && GameState.bag[GameState.quickSlotIds[slot]].itemId <= 27 && GameState.cooldowns[1] > 0 && GameState.cooldownTotals[1] > 0)
                    {
                        game.effects.fillAlphaRect(slotX - 8, ((GameState.screenHeight - 17) + (16 - (16 * GameState.cooldowns[1]) / GameState.cooldownTotals[1])) - 1, 16, (16 * GameState.cooldowns[1]) / GameState.cooldownTotals[1] + 1, 2);
                    } else
                    if(GameState.bag[GameState.quickSlotIds[slot]].itemId >= 28 && GameState.bag[GameState.quickSlotIds[slot]].itemId <= 41 && GameState.cooldowns[2] > 0 && GameState.cooldownTotals[2] > 0)
                    {
                        game.effects.fillAlphaRect(slotX - 8, ((GameState.screenHeight - 17) + (16 - (16 * GameState.cooldowns[2]) / GameState.cooldownTotals[2])) - 1, 16, (16 * GameState.cooldowns[2]) / GameState.cooldownTotals[2] + 1, 2);
                    } else
                    if(((GameState.bag[GameState.quickSlotIds[slot]].itemId >= 3 && GameState.bag[GameState.quickSlotIds[slot]].itemId <= 5) || (GameState.bag[GameState.quickSlotIds[slot]].itemId >= 8 && GameState.bag[GameState.quickSlotIds[slot]].itemId <= 9)) && GameState.cooldowns[3] > 0 && GameState.cooldownTotals[3] > 0)
                    {
                        game.effects.fillAlphaRect(slotX - 8, ((GameState.screenHeight - 17) + (16 - (16 * GameState.cooldowns[3]) / GameState.cooldownTotals[3])) - 1, 16, (16 * GameState.cooldowns[3]) / GameState.cooldownTotals[3] + 1, 2);
                    }
                } else
                {
                    game.effects.fillAlphaRect(slotX - 8, ((GameState.screenHeight - 17) + (16 - (16 * GameState.cooldowns[0]) / GameState.cooldownTotals[0])) - 1, 16, (16 * GameState.cooldowns[0]) / GameState.cooldownTotals[0] + 1, 2);
                }
                // The bag amount is drawn for every item slot whether or not it is cooling down.
                // Skill slots get no number.
                game.effects.drawSmallDigits(slotX + 4, GameState.screenHeight - 2, GameState.bag[GameState.quickSlotIds[slot]].amount, 0);
            }
            // red overlay when the equipped weapon does not meet the skill's requirement
            if(GameState.quickSlotIds[slot] != -1 && GameState.quickSlotTypes[slot] == 1 && (GameState.skills[GameState.quickSlotIds[slot]].requiredSkill > 0
                    && GameState.skills[GameState.quickSlotIds[slot]].requiredSkill != 8 && GameState.equippedIds[0] == -1
                    || GameState.skills[GameState.quickSlotIds[slot]].requiredSkill == 8 && GameState.equippedIds[0] == -1 && GameState.equippedIds[2] == -1
                    || GameState.equippedIds[0] != -1 && (GameState.skills[GameState.quickSlotIds[slot]].requiredSkill == 2 && GameState.slotData[GameState.equippedIds[0]].category == 3
                    || GameState.skills[GameState.quickSlotIds[slot]].requiredSkill == 3 && GameState.slotData[GameState.equippedIds[0]].category == 1
                    || GameState.skills[GameState.quickSlotIds[slot]].requiredSkill == 4 && GameState.slotData[GameState.equippedIds[0]].category != 1
                    || GameState.skills[GameState.quickSlotIds[slot]].requiredSkill == 5 && GameState.slotData[GameState.equippedIds[0]].category != 2
                    || GameState.skills[GameState.quickSlotIds[slot]].requiredSkill == 6 && GameState.slotData[GameState.equippedIds[0]].category != 3
                    || GameState.skills[GameState.quickSlotIds[slot]].requiredSkill == 7 && (GameState.slotData[GameState.equippedIds[0]].category != 1 || GameState.equippedIds[2] == -1)
                    || GameState.skills[GameState.quickSlotIds[slot]].requiredSkill == 8 && (GameState.slotData[GameState.equippedIds[0]].category == 3 || GameState.equippedIds[0] == -1 && GameState.equippedIds[2] == -1))))
            {
                // Reading the tests: a positive requirement other than 8 fails when equippedIds[0]
                // is empty, and 8 fails only when equippedIds[0] and equippedIds[2] are both
                // empty. With equippedIds[0] set, each requirement value is compared with that
                // item's category. For example, requirement 5 with a category 1 item gets this
                // cover.
                game.effects.setColorIndexed(255, 0, 0);
                game.effects.fillAlphaRect(slotX - 8, GameState.screenHeight - 17, 16, 16, 2);
            }
            // Finds the learned skill matching this slot's skill id with a positive cooldown and
            // shades the slot with the same bottom-anchored formula as the cooldown row. It breaks
            // after the first match, so at most one cover is drawn per slot.
            if(GameState.quickSlotIds[slot] != -1 && GameState.quickSlotTypes[slot] == 1)
            {
                for(int i = 0; i < GameState.slotCount; i++)
                {
                    if(GameState.quickSlotIds[slot] != GameState.learnedSkills[i].skillId || GameState.learnedSkills[i].cooldown <= 0)
                    {
                        continue;
                    }
                    int total = GameState.skills[GameState.quickSlotIds[slot]].str * (25 - (GameState.learnedSkills[i].proficiency - 1) * 2);
                    game.effects.setColorIndexed(0, 0, 0);
                    if(GameState.learnedSkills[i].cooldown > total)
                    {
                        game.effects.fillAlphaRect(slotX - 8, GameState.screenHeight - 17, 16, 16, 2);
                        break;
                    }
                    game.effects.fillAlphaRect(slotX - 8, ((GameState.screenHeight - 17) + (16 - (16 * GameState.learnedSkills[i].cooldown) / total)) - 1, 16, (16 * GameState.learnedSkills[i].cooldown) / total + 1, 2);
                    break;
                }
            }

            // Draws the key label at the slot's top-left corner. The labels come from hudImage row
            // 82 with a different width and source x for each slot.
            switch(slot)
            {
                case 0: // '\0'
                    game.effects.drawAnchoredImage(slotX - 10, GameState.screenHeight - 19, 3, 7, GameState.hudImage, 0, 82, 0, 0, 0, 0);
                    break;

                case 1: // '\001'
                    game.effects.drawAnchoredImage(slotX - 10, GameState.screenHeight - 19, 6, 7, GameState.hudImage, 26, 82, 0, 0, 0, 0);
                    break;

                case 2: // '\002'
                    game.effects.drawAnchoredImage(slotX - 10, GameState.screenHeight - 19, 5, 7, GameState.hudImage, 4, 82, 0, 0, 0, 0);
                    break;

                case 3: // '\003'
                    game.effects.drawAnchoredImage(slotX - 10, GameState.screenHeight - 19, 6, 7, GameState.hudImage, 33, 82, 0, 0, 0, 0);
                    break;

                case 4: // '\004'
                    game.effects.drawAnchoredImage(slotX - 10, GameState.screenHeight - 19, 7, 7, GameState.hudImage, 11, 82, 0, 0, 0, 0);
                    break;

                case 5: // '\005'
                    game.effects.drawAnchoredImage(slotX - 10, GameState.screenHeight - 19, 6, 7, GameState.hudImage, 19, 82, 0, 0, 0, 0);
                    break;

                case 6: // '\006'
                    game.effects.drawAnchoredImage(slotX - 10, GameState.screenHeight - 19, 7, 7, GameState.hudImage, 40, 82, 0, 0, 0, 0);
                    break;
            }
        }
    }

    /**
     * The area name banner is laid out for a countdown from 30 to 1. From 30 to 25 the strip grows
     * from 1 to 11 px as 1+2*(30-t). From 24 to 5 it is 12 px tall with the name, moving up 1 px
     * per frame from bannerY-56 to bannerY-75. From 4 to 1 it starts at bannerY-75 and shrinks
     * back to 1 px.
     */
    public void drawTopMessage() {
        game.effects.setColorIndexed(0, 0, 0);
        if(GameState.areaNameTimer >= 25 && GameState.areaNameTimer <= 30)
        {
            game.effects.fillAlphaRect(0, (GameState.bannerY - 50) - (30 - GameState.areaNameTimer), GameState.screenWidth, 1 + 2 * (30 - GameState.areaNameTimer), 2);
        } else
        if(GameState.areaNameTimer >= 5 && GameState.areaNameTimer <= 24)
        {
            game.effects.fillAlphaRect(0, (GameState.bannerY - 50) - (30 - GameState.areaNameTimer), GameState.screenWidth, 12, 2);
            game.effects.setColorIndexed(255, 255, 255);
            // The text baseline sits 9 px below the strip's top, inside the 12 px strip.
            game.text.drawText(GameState.centerX, ((GameState.bannerY - 50) - (30 - GameState.areaNameTimer) + 7) + 2, GameState.areas[GameState.currentMap].name.toCharArray(), 1);
        } else
        {
            game.effects.fillAlphaRect(0, (GameState.bannerY - 77) + (6 - GameState.areaNameTimer), GameState.screenWidth, 11 - 2 * (6 - GameState.areaNameTimer), 2);
        }
    }

    /**
     * Draws a dark box in the top-right corner with the enemy's name coloured by tier, a portrait
     * frame, its level, and an HP bar. The bar is hp*70/maxHp px long, drawn from screenWidth-72,
     * so full HP reaches screenWidth-2. For example, 30/120 HP gives 17 px. maxHp must be
     * non-zero.
     */
    public void drawTargetPanel(int enemy) {
        game.effects.setColorIndexed(0, 0, 0);
        game.effects.fillAlphaRect(GameState.screenWidth - 84, GameState.topOffset, 84, 22, 3);
        // The tier comes from the enemy type's tiers array at the enemy's variant index. Tiers 1
        // to 5 each pick a colour, and any other value falls to the last colour.
        if(GameState.enemyTypes[GameState.enemies[enemy].kind].tiers[GameState.enemies[enemy].variant] == 1)
        {
            game.effects.setColorIndexed(0, 255, 255);
        } else
        if(GameState.enemyTypes[GameState.enemies[enemy].kind].tiers[GameState.enemies[enemy].variant] == 2)
        {
            game.effects.setColorIndexed(255, 0, 0);
        } else
        if(GameState.enemyTypes[GameState.enemies[enemy].kind].tiers[GameState.enemies[enemy].variant] == 3)
        {
            game.effects.setColorIndexed(255, 255, 0);
        } else
        if(GameState.enemyTypes[GameState.enemies[enemy].kind].tiers[GameState.enemies[enemy].variant] == 4)
        {
            game.effects.setColorIndexed(150, 0, 255);
        } else
        if(GameState.enemyTypes[GameState.enemies[enemy].kind].tiers[GameState.enemies[enemy].variant] == 5)
        {
            game.effects.setColorIndexed(255, 255, 255);
        } else
        {
            game.effects.setColorIndexed(255, 210, 112);
        }
        game.text.drawText(GameState.screenWidth - 38, 12 + GameState.topOffset, GameState.enemyTypes[GameState.enemies[enemy].kind].names[GameState.enemies[enemy].variant].toCharArray(), 1);
        game.effects.drawAnchoredImage(GameState.screenWidth - 90, GameState.topOffset, 21, 24, GameState.targetPanelImage, 0, 0, 0, 0, 0, 0);
        game.effects.drawSmallDigits(GameState.screenWidth - 82, GameState.topOffset + 20, GameState.enemies[enemy].level, 1);
        int hpLength = (GameState.enemies[enemy].hp * 70) / GameState.enemies[enemy].maxHp;
        // The trough is 54 one-pixel columns from screenWidth-64, plus two 10 px end pieces at
        // screenWidth-74 and screenWidth-10. Together they span the last 74 px of the screen
        // behind the red fill.
        for(int i = 0; i < 54; i++)
        {
            game.effects.drawAnchoredImage((GameState.screenWidth - 64) + i, GameState.topOffset + 18, 1, 6, GameState.targetPanelImage, 11, 25, 0, 0, 0, 0);
        }

        game.effects.drawAnchoredImage(GameState.screenWidth - 74, GameState.topOffset + 18, 10, 6, GameState.targetPanelImage, 0, 25, 0, 0, 0, 0);
        game.effects.drawAnchoredImage(GameState.screenWidth - 10, GameState.topOffset + 18, 10, 6, GameState.targetPanelImage, 13, 25, 0, 0, 0, 0);
        game.effects.setColorIndexed(245, 16, 0);
        game.effects.fillAlphaRect((GameState.screenWidth - 72) + 0, GameState.topOffset + 20, hpLength, 2, 0);
    }

    /**
     * Draws a 75x75 grid of the visited areas in the current map's region, 10 px per cell, shifted
     * by areaGridSize/2 so that area coordinates centred on 0 land inside the box. The first loop
     * draws the exit connectors and the second draws the area cells, so cells cover the connector
     * ends.
     */
    public void drawMiniMap() {
        game.effects.setColorIndexed(0, 0, 0);
        game.effects.fillAlphaRect(2, GameState.topOffset + 2, 75, 75, 3);
        game.effects.setColorIndexed(255, 0, 0);
        for(int area = 0; area < GameState.areaCount; area++)
        {
            // Areas in other regions, or not marked as visited with exactly 1, are left off both
            // the connectors and the cells.
            if(GameState.areas[GameState.currentMap].region != GameState.areas[area].region || GameState.visitedAreas[area] != 1)
            {
                continue;
            }
            if(GameState.areas[GameState.currentMap].orientation == 1)
            {
                // When the current map's orientation is 1, the whole grid is rotated: the x cell
                // comes from the row, counted back from areaGridSize, and the y cell from the
                // column, with a further 10 px shift left. For example, with areaGridSize 6, row
                // -1 and column 2, flippedX = 6-2 = 4 and flippedY = 5, giving (38, topOffset+58).
                int flippedX = GameState.areaGridSize - (GameState.areas[area].row + GameState.areaGridSize / 2);
                int flippedY = GameState.areas[area].col + GameState.areaGridSize / 2;
                if(GameState.areas[area].orientation == 1)
                {
                    if(GameState.areas[area].exitUp != -1)
                    {
                        game.effects.drawAnchoredImage(8 + 10 * flippedX - 10, (GameState.topOffset + 8 + 10 * flippedY) - 4, 3, 3, GameState.mapIcons, 19, 14, 0, 1, 0, 0);
                    }
                    if(GameState.areas[area].exitRight != -1)
                    {
                        game.effects.drawAnchoredImage(8 + 10 * flippedX - 10 + 5, GameState.topOffset + 8 + 10 * flippedY, 3, 3, GameState.mapIcons, 22, 14, 0, 1, 0, 0);
                    }
                    if(GameState.areas[area].exitDown != -1)
                    {
                        game.effects.drawAnchoredImage(8 + 10 * flippedX - 10, GameState.topOffset + 8 + 10 * flippedY + 4, 3, 3, GameState.mapIcons, 19, 14, 0, 1, 0, 0);
                    }
                    if(GameState.areas[area].exitLeft != -1)
                    {
                        game.effects.drawAnchoredImage(8 + 10 * flippedX - 10 - 5, GameState.topOffset + 8 + 10 * flippedY, 3, 3, GameState.mapIcons, 22, 14, 0, 1, 0, 0);
                    }
                } else
                {
                    // An area whose own orientation differs from the rotated view has its exits
                    // turned a quarter: left is drawn above, up to the right, right below and down
                    // to the left. Vertical connectors use source (19,14) and horizontal ones use
                    // (22,14).
                    if(GameState.areas[area].exitLeft != -1)
                    {
                        game.effects.drawAnchoredImage(8 + 10 * flippedX - 10, (GameState.topOffset + 8 + 10 * flippedY) - 5, 3, 3, GameState.mapIcons, 19, 14, 0, 1, 0, 0);
                    }
                    if(GameState.areas[area].exitUp != -1)
                    {
                        game.effects.drawAnchoredImage(8 + 10 * flippedX - 10 + 4, GameState.topOffset + 8 + 10 * flippedY, 3, 3, GameState.mapIcons, 22, 14, 0, 1, 0, 0);
                    }
                    if(GameState.areas[area].exitRight != -1)
                    {
                        game.effects.drawAnchoredImage(8 + 10 * flippedX - 10, GameState.topOffset + 8 + 10 * flippedY + 5, 3, 3, GameState.mapIcons, 19, 14, 0, 1, 0, 0);
                    }
                    if(GameState.areas[area].exitDown != -1)
                    {
                        game.effects.drawAnchoredImage(8 + 10 * flippedX - 10 - 4, GameState.topOffset + 8 + 10 * flippedY, 3, 3, GameState.mapIcons, 22, 14, 0, 1, 0, 0);
                    }
                }
                continue;
            }
            // In the normal view, column and row map straight to x and y. For example, with
            // areaGridSize 6, column 2 and row -1 give cell (5, 2), which is pixel (58,
            // topOffset+28).
            int cellX = GameState.areas[area].col + GameState.areaGridSize / 2;
            int cellY = GameState.areas[area].row + GameState.areaGridSize / 2;
            if(GameState.areas[area].orientation == 0)
            {
                if(GameState.areas[area].exitUp != -1)
                {
                    game.effects.drawAnchoredImage(8 + 10 * cellX, (GameState.topOffset + 8 + 10 * cellY) - 4, 3, 3, GameState.mapIcons, 19, 14, 0, 1, 0, 0);
                }
                if(GameState.areas[area].exitRight != -1)
                {
                    game.effects.drawAnchoredImage(8 + 10 * cellX + 5, GameState.topOffset + 8 + 10 * cellY, 3, 3, GameState.mapIcons, 22, 14, 0, 1, 0, 0);
                }
                if(GameState.areas[area].exitDown != -1)
                {
                    game.effects.drawAnchoredImage(8 + 10 * cellX, GameState.topOffset + 8 + 10 * cellY + 4, 3, 3, GameState.mapIcons, 19, 14, 0, 1, 0, 0);
                }
                if(GameState.areas[area].exitLeft != -1)
                {
                    game.effects.drawAnchoredImage(8 + 10 * cellX - 5, GameState.topOffset + 8 + 10 * cellY, 3, 3, GameState.mapIcons, 22, 14, 0, 1, 0, 0);
                }
                continue;
            }
            // Areas whose orientation is not 0 get the same quarter turn in the normal view: right
            // is drawn above, down to the right, left below and up to the left.
            if(GameState.areas[area].exitRight != -1)
            {
                game.effects.drawAnchoredImage(8 + 10 * cellX, (GameState.topOffset + 8 + 10 * cellY) - 5, 3, 3, GameState.mapIcons, 19, 14, 0, 1, 0, 0);
            }
            if(GameState.areas[area].exitDown != -1)
            {
                game.effects.drawAnchoredImage(8 + 10 * cellX + 4, GameState.topOffset + 8 + 10 * cellY, 3, 3, GameState.mapIcons, 22, 14, 0, 1, 0, 0);
            }
            if(GameState.areas[area].exitLeft != -1)
            {
                game.effects.drawAnchoredImage(8 + 10 * cellX, GameState.topOffset + 8 + 10 * cellY + 5, 3, 3, GameState.mapIcons, 19, 14, 0, 1, 0, 0);
            }
            if(GameState.areas[area].exitUp != -1)
            {
                game.effects.drawAnchoredImage(8 + 10 * cellX - 4, GameState.topOffset + 8 + 10 * cellY, 3, 3, GameState.mapIcons, 22, 14, 0, 1, 0, 0);
            }
        }

        for(int area = 0; area < GameState.areaCount; area++)
        {
            if(GameState.areas[GameState.currentMap].region != GameState.areas[area].region || GameState.visitedAreas[area] != 1)
            {
                continue;
            }
            // The current area takes its cell from source row 9 and other areas from row 0. Source
            // x is 0 when the area's orientation matches the view (1 in the rotated view, 0 in the
            // normal one), and 10 otherwise.
            if(GameState.currentMap == area)
            {
                if(GameState.areas[GameState.currentMap].orientation == 1)
                {
                    int flippedX = GameState.areaGridSize - (GameState.areas[area].row + GameState.areaGridSize / 2);
                    int flippedY = GameState.areas[area].col + GameState.areaGridSize / 2;
                    if(GameState.areas[area].orientation == 1)
                    {
                        game.effects.drawAnchoredImage(8 + 10 * flippedX - 10, GameState.topOffset + 8 + 10 * flippedY, 9, 9, GameState.mapIcons, 0, 9, 0, 1, 0, 0);
                    } else
                    {
                        game.effects.drawAnchoredImage(8 + 10 * flippedX - 10, GameState.topOffset + 8 + 10 * flippedY, 9, 9, GameState.mapIcons, 10, 9, 0, 1, 0, 0);
                    }
                } else
                {
                    int cellX = GameState.areas[area].col + GameState.areaGridSize / 2;
                    int cellY = GameState.areas[area].row + GameState.areaGridSize / 2;
                    if(GameState.areas[area].orientation == 0)
                    {
                        game.effects.drawAnchoredImage(8 + 10 * cellX, GameState.topOffset + 8 + 10 * cellY, 9, 9, GameState.mapIcons, 0, 9, 0, 1, 0, 0);
                    } else
                    {
                        game.effects.drawAnchoredImage(8 + 10 * cellX, GameState.topOffset + 8 + 10 * cellY, 9, 9, GameState.mapIcons, 10, 9, 0, 1, 0, 0);
                    }
                }
            } else
            if(GameState.areas[GameState.currentMap].orientation == 1)
            {
                int flippedX = GameState.areaGridSize - (GameState.areas[area].row + GameState.areaGridSize / 2);
                int flippedY = GameState.areas[area].col + GameState.areaGridSize / 2;
                if(GameState.areas[area].orientation == 1)
                {
                    game.effects.drawAnchoredImage(8 + 10 * flippedX - 10, GameState.topOffset + 8 + 10 * flippedY, 9, 9, GameState.mapIcons, 0, 0, 0, 1, 0, 0);
                } else
                {
                    game.effects.drawAnchoredImage(8 + 10 * flippedX - 10, GameState.topOffset + 8 + 10 * flippedY, 9, 9, GameState.mapIcons, 10, 0, 0, 1, 0, 0);
                }
            } else
            {
                int cellX = GameState.areas[area].col + GameState.areaGridSize / 2;
                int cellY = GameState.areas[area].row + GameState.areaGridSize / 2;
                if(GameState.areas[area].orientation == 0)
                {
                    game.effects.drawAnchoredImage(8 + 10 * cellX, GameState.topOffset + 8 + 10 * cellY, 9, 9, GameState.mapIcons, 0, 0, 0, 1, 0, 0);
                } else
                {
                    game.effects.drawAnchoredImage(8 + 10 * cellX, GameState.topOffset + 8 + 10 * cellY, 9, 9, GameState.mapIcons, 10, 0, 0, 1, 0, 0);
                }
            }
        }

    }

    /**
     * Mode 1 draws the cached tile map of the current screen with player and enemy markers. Mode 2
     * adds a list of the current area's exits below it. Any other mode draws the region minimap.
     * Once panelCached is true, later calls reuse topBarCache as it is, so the panel shows the
     * attrs and map size from the time it was built.
     */
    public void drawOverlayPanel() {
        int maxWidth = 0;
        if(GameState.mapMode == 1)
        {
            if(!panelCached)
            {
                // Each map tile becomes 2 px, plus margins for the frame lines. For example, a
                // 40x30 map with topOffset 0 gives an 85x65 image.
                panelImage = Image.createImage(5 + GameState.mapCols * 2, GameState.topOffset + 5 + GameState.mapRows * 2);
                topBarGraphics = panelImage.getGraphics();
                drawPanelFrame(topBarGraphics);
                int colors[] = {
                        -2752613, -8992255
                };
                // Only the result of maskExcludedColors is kept and drawn each frame. panelImage
                // and its Graphics are used only while building it.
                topBarCache = game.effects.maskExcludedColors(panelImage, 153, -1, colors);
                panelCached = true;
            }
            GameState.screenGraphics.drawImage(topBarCache, 0, 0, 0);
            // -999 means no fixed camera, so markers are placed against scrollY. Otherwise
            // fixedCameraY is the vertical origin. Positions are divided by 16 and then doubled,
            // so 16 world px become 2 panel px. For example, posX 200 with scrollX 40 puts the
            // marker at x 3+10*2 = 23.
            if(GameState.fixedCameraY == -999)
            {
                game.effects.drawAnchoredImage(3 + ((GameState.posX - GameState.scrollX) / 16) * 2, GameState.topOffset + 3 + ((GameState.posY - GameState.scrollY) / 16) * 2, 6, 6, GameState.mapIcons, 19, 0, 0, 1, 0, 0);
                int i = 0;
                // This loop walks enemies 0 to enemyCount-1 and marks each one whose kind is not
                // -1.
                do
                {
                    if(i >= GameState.enemyCount)
                    {
                        break;
                    }
                    if(GameState.enemies[i].kind != -1)
                    {
                        game.effects.drawAnchoredImage(3 + ((GameState.enemies[i].x - GameState.scrollX) / 16) * 2, GameState.topOffset + 3 + ((GameState.enemies[i].y - GameState.scrollY) / 16) * 2, 4, 4, GameState.mapIcons, 27, 1, 0, 1, 0, 0);
                    }
                    i++;
                } while(true);
            } else
            {
                game.effects.drawAnchoredImage(3 + ((GameState.posX - GameState.scrollX) / 16) * 2, GameState.topOffset + 3 + ((GameState.posY - GameState.fixedCameraY) / 16) * 2, 6, 6, GameState.mapIcons, 19, 0, 0, 1, 0, 0);
                int i = 0;
                do
                {
                    if(i >= GameState.enemyCount)
                    {
                        break;
                    }
                    if(GameState.enemies[i].kind != -1)
                    {
                        game.effects.drawAnchoredImage(3 + ((GameState.enemies[i].x - GameState.scrollX) / 16) * 2, GameState.topOffset + 3 + ((GameState.enemies[i].y - GameState.fixedCameraY) / 16) * 2, 4, 4, GameState.mapIcons, 27, 1, 0, 1, 0, 0);
                    }
                    i++;
                } while(true);
            }
        } else
        if(GameState.mapMode == 2)
        {
            if(!panelCached)
            {
                panelImage = Image.createImage(5 + GameState.mapCols * 2, GameState.topOffset + 5 + GameState.mapRows * 2);
                topBarGraphics = panelImage.getGraphics();
                drawPanelFrame(topBarGraphics);
                int colors[] = {
                        -2752613, -8992255
                };
                topBarCache = game.effects.maskExcludedColors(panelImage, 153, -1, colors);
                panelCached = true;
            }
            GameState.screenGraphics.drawImage(topBarCache, 0, 0, 0);
            if(GameState.fixedCameraY == -999)
            {
                game.effects.drawAnchoredImage(3 + ((GameState.posX - GameState.scrollX) / 16) * 2, GameState.topOffset + 3 + ((GameState.posY - GameState.scrollY) / 16) * 2, 6, 6, GameState.mapIcons, 19, 0, 0, 1, 0, 0);
                int i = 0;
                do
                {
                    if(i >= GameState.enemyCount)
                    {
                        break;
                    }
                    if(GameState.enemies[i].kind != -1)
                    {
                        game.effects.drawAnchoredImage(3 + ((GameState.enemies[i].x - GameState.scrollX) / 16) * 2, GameState.topOffset + 3 + ((GameState.enemies[i].y - GameState.scrollY) / 16) * 2, 4, 4, GameState.mapIcons, 27, 1, 0, 1, 0, 0);
                    }
                    i++;
                } while(true);
            } else
            {
                game.effects.drawAnchoredImage(3 + ((GameState.posX - GameState.scrollX) / 16) * 2, GameState.topOffset + 3 + ((GameState.posY - GameState.fixedCameraY) / 16) * 2, 6, 6, GameState.mapIcons, 19, 0, 0, 1, 0, 0);
                int i = 0;
                do
                {
                    if(i >= GameState.enemyCount)
                    {
                        break;
                    }
                    if(GameState.enemies[i].kind != -1)
                    {
                        game.effects.drawAnchoredImage(3 + ((GameState.enemies[i].x - GameState.scrollX) / 16) * 2, GameState.topOffset + 3 + ((GameState.enemies[i].y - GameState.fixedCameraY) / 16) * 2, 4, 4, GameState.mapIcons, 27, 1, 0, 1, 0, 0);
                    }
                    i++;
                } while(true);
            }
            // The label image is sized once from the widest exit name and the number of exits, at
            // 13 px per row. With no exits, rowCount stays 0, and Image.createImage rejects a zero
            // height with IllegalArgumentException.
            if(!labelsCached)
            {
                int rowCount = 0;
                if(GameState.areas[GameState.currentMap].exitUp != -1)
                {
                    if(maxWidth < game.text.measureText(GameState.font, GameState.areas[GameState.areas[GameState.currentMap].exitUp].name.toCharArray(), GameState.charLength(GameState.areas[GameState.areas[GameState.currentMap].exitUp].name.toCharArray())))
                    {
                        maxWidth = game.text.measureText(GameState.font, GameState.areas[GameState.areas[GameState.currentMap].exitUp].name.toCharArray(), GameState.charLength(GameState.areas[GameState.areas[GameState.currentMap].exitUp].name.toCharArray()));
                    }
                    rowCount++;
                }
                if(GameState.areas[GameState.currentMap].exitRight != -1)
                {
                    if(maxWidth < game.text.measureText(GameState.font, GameState.areas[GameState.areas[GameState.currentMap].exitRight].name.toCharArray(), GameState.charLength(GameState.areas[GameState.areas[GameState.currentMap].exitRight].name.toCharArray())))
                    {
                        maxWidth = game.text.measureText(GameState.font, GameState.areas[GameState.areas[GameState.currentMap].exitRight].name.toCharArray(), GameState.charLength(GameState.areas[GameState.areas[GameState.currentMap].exitRight].name.toCharArray()));
                    }
                    rowCount++;
                }
                if(GameState.areas[GameState.currentMap].exitDown != -1)
                {
                    if(maxWidth < game.text.measureText(GameState.font, GameState.areas[GameState.areas[GameState.currentMap].exitDown].name.toCharArray(), GameState.charLength(GameState.areas[GameState.areas[GameState.currentMap].exitDown].name.toCharArray())))
                    {
                        maxWidth = game.text.measureText(GameState.font, GameState.areas[GameState.areas[GameState.currentMap].exitDown].name.toCharArray(), GameState.charLength(GameState.areas[GameState.areas[GameState.currentMap].exitDown].name.toCharArray()));
                    }
                    rowCount++;
                }
                if(GameState.areas[GameState.currentMap].exitLeft != -1)
                {
                    if(maxWidth < game.text.measureText(GameState.font, GameState.areas[GameState.areas[GameState.currentMap].exitLeft].name.toCharArray(), GameState.charLength(GameState.areas[GameState.areas[GameState.currentMap].exitLeft].name.toCharArray())))
                    {
                        maxWidth = game.text.measureText(GameState.font, GameState.areas[GameState.areas[GameState.currentMap].exitLeft].name.toCharArray(), GameState.charLength(GameState.areas[GameState.areas[GameState.currentMap].exitLeft].name.toCharArray()));
                    }
                    rowCount++;
                }
                labelImage = Image.createImage(18 + maxWidth, 13 * rowCount);
                spareGraphics = labelImage.getGraphics();
                // The whole image is first filled with 0xf089ff, then black from x 2. -1013249 is
                // 0xFFF089FF, the same colour with full alpha, so replaceColorKey receives the
                // colour used as the backdrop.
                spareGraphics.setColor(0xf089ff);
                spareGraphics.fillRect(0, 0, labelImage.getWidth(), labelImage.getHeight());
                spareGraphics.setColor(0);
                spareGraphics.fillRect(2, 0, 18 + maxWidth, 13 * rowCount);
                drawSelectedLabels(spareGraphics);
                panelCache = game.effects.replaceColorKey(labelImage, 153, -1013249, 0xff000000);
                labelsCached = true;
            }
            // The labels are placed directly under the tile panel, using the cached panel's height
            // as their y.
            GameState.screenGraphics.drawImage(panelCache, 0, topBarCache.getHeight(), 0);
        } else
        {
            drawMiniMap();
        }
    }

    /**
     * Each call first tries to collect an overlapping drop. A false result shows a red notice in
     * place of the pickup message. While pickupTimer runs, the message names the last pickup. If
     * an active quest tracks the picked-up item, a green progress line is shown instead.
     */
    public void drawPickupMessage() {
        char progressText[] = new char[30];
        int hasProgress = 0;
        // tapFloatingIcon returns false only when the player overlaps a non-gold drop that
        // game.queue.enqueue refused, so the notice appears only in that case.
        if(!tapFloatingIcon())
        {
            game.effects.setColorIndexed(254, 50, 50);
            game.effects.fillAlphaRect(GameState.centerX - 30, 33 + GameState.topOffset, 60, 14, 0);
            game.effects.setColorIndexed(255, 255, 255);
            game.text.drawText(GameState.centerX - 2, 41 + GameState.topOffset, "背包已满".toCharArray(), 1);
        }
        if(GameState.pickupTimer > 0)
        {
            char message[];
            // Kind 1 names the pickup from slotData, kind 2 from itemTemplates, and any other kind
            // shows the amount with a currency suffix.
            if(GameState.lastPickup.kind == 1)
            {
                message = ("获得".concat(String.valueOf(GameState.slotData[GameState.lastPickup.itemId].name))).toCharArray();
            } else
            if(GameState.lastPickup.kind == 2)
            {
                message = ("获得".concat(String.valueOf(GameState.itemTemplates[GameState.lastPickup.itemId].label))).toCharArray();
            } else
            {
                message = String.valueOf((new StringBuffer("获得")).append(String.valueOf(GameState.lastPickup.amount)).append("金")).toCharArray();
            }
            game.text.measureText(GameState.font, message, GameState.charLength(message));
            // Quests with state 1 or 2 are checked in ascending order, and a later match
            // overwrites an earlier one. Item 69 is tracked by both quest 47 (column 0, out of 15)
            // and quest 48 (column 2, out of 10), so when both are active, quest 48's text is
            // shown.
            for(int quest = 0; quest < GameState.questCount; quest++)
            {
                if(GameState.questStates[quest] != 1 && GameState.questStates[quest] != 2)
                {
                    continue;
                }
                switch(quest)
                {
                    case 2: // '\002'
                        if(GameState.lastPickup.kind == 2 && GameState.lastPickup.itemId == 41)
                        {
                            progressText = (String.valueOf((new StringBuffer(String.valueOf(GameState.itemTemplates[41].label))).append(String.valueOf(GameState.questProgress[2][0])).append("/3"))).toCharArray();
                            hasProgress = 1;
                        }
                        continue;

                    case 3: // '\003'
                        if(GameState.lastPickup.kind == 2 && GameState.lastPickup.itemId == 45)
                        {
                            progressText = (String.valueOf((new StringBuffer(String.valueOf(GameState.itemTemplates[45].label))).append(String.valueOf(GameState.questProgress[3][0])).append("/10"))).toCharArray();
                            hasProgress = 1;
                        }
                        continue;

                    case 5: // '\005'
                        if(GameState.lastPickup.kind == 2 && GameState.lastPickup.itemId == 44)
                        {
                            progressText = (String.valueOf((new StringBuffer(String.valueOf(GameState.itemTemplates[44].label))).append(String.valueOf(GameState.questProgress[5][0])).append("/10"))).toCharArray();
                            hasProgress = 1;
                        }
                        continue;

                    case 18: // '\022'
                        if(GameState.lastPickup.kind == 2 && GameState.lastPickup.itemId == 50)
                        {
                            progressText = (String.valueOf((new StringBuffer(String.valueOf(GameState.itemTemplates[50].label))).append(String.valueOf(GameState.questProgress[18][0])).append("/10"))).toCharArray();
                            hasProgress = 1;
                        }
                        continue;

                    case 19: // '\023'
                        if(GameState.lastPickup.kind == 2 && GameState.lastPickup.itemId == 51)
                        {
                            progressText = (String.valueOf((new StringBuffer(String.valueOf(GameState.itemTemplates[51].label))).append(String.valueOf(GameState.questProgress[19][0])).append("/10"))).toCharArray();
                            hasProgress = 1;
                        }
                        continue;

                    case 20: // '\024'
                        if(GameState.lastPickup.kind == 2 && GameState.lastPickup.itemId == 52)
                        {
                            progressText = (String.valueOf((new StringBuffer(String.valueOf(GameState.itemTemplates[52].label))).append(String.valueOf(GameState.questProgress[20][0])).append("/10"))).toCharArray();
                            hasProgress = 1;
                        }
                        continue;

                    case 32: // ' '
                        if(GameState.lastPickup.kind == 2 && GameState.lastPickup.itemId == 60)
                        {
                            progressText = (String.valueOf((new StringBuffer(String.valueOf(GameState.itemTemplates[60].label))).append(String.valueOf(GameState.questProgress[32][0])).append("/10"))).toCharArray();
                            hasProgress = 1;
                        }
                        continue;

                    case 33: // '!'
                        if(GameState.lastPickup.kind == 2 && GameState.lastPickup.itemId == 61)
                        {
                            progressText = (String.valueOf((new StringBuffer(String.valueOf(GameState.itemTemplates[61].label))).append(String.valueOf(GameState.questProgress[33][0])).append("/10"))).toCharArray();
                            hasProgress = 1;
                        }
                        continue;

                    case 34: // '"'
                        if(GameState.lastPickup.kind == 2 && GameState.lastPickup.itemId == 58)
                        {
                            progressText = (String.valueOf((new StringBuffer(String.valueOf(GameState.itemTemplates[58].label))).append(String.valueOf(GameState.questProgress[34][0])).append("/10"))).toCharArray();
                            hasProgress = 1;
                        }
                        continue;

                    case 39: // '\''
                        if(GameState.lastPickup.kind == 2 && GameState.lastPickup.itemId == 64)
                        {
                            progressText = (String.valueOf((new StringBuffer(String.valueOf(GameState.itemTemplates[64].label))).append(String.valueOf(GameState.questProgress[39][0])).append("/10"))).toCharArray();
                            hasProgress = 1;
                        }
                        continue;

                    case 40: // '('
                        if(GameState.lastPickup.kind == 2 && GameState.lastPickup.itemId == 63)
                        {
                            progressText = (String.valueOf((new StringBuffer(String.valueOf(GameState.itemTemplates[63].label))).append(String.valueOf(GameState.questProgress[40][0])).append("/10"))).toCharArray();
                            hasProgress = 1;
                        }
                        continue;

                    case 41: // ')'
                        if(GameState.lastPickup.kind == 2 && GameState.lastPickup.itemId == 65)
                        {
                            progressText = (String.valueOf((new StringBuffer(String.valueOf(GameState.itemTemplates[65].label))).append(String.valueOf(GameState.questProgress[41][0])).append("/10"))).toCharArray();
                            hasProgress = 1;
                        }
                        continue;

                    case 47: // '/'
                        if(GameState.lastPickup.kind == 2 && GameState.lastPickup.itemId == 69)
                        {
                            progressText = (String.valueOf((new StringBuffer(String.valueOf(GameState.itemTemplates[69].label))).append(String.valueOf(GameState.questProgress[47][0])).append("/15"))).toCharArray();
                            hasProgress = 1;
                        }
                        continue;

                    // Quest 48 tracks three items, and each one reads its own progress column: 76
                    // uses column 0, 74 column 1 and 69 column 2.
                    case 48: // '0'
                        if(GameState.lastPickup.kind == 2 && GameState.lastPickup.itemId == 76)
                        {
                            progressText = (String.valueOf((new StringBuffer(String.valueOf(GameState.itemTemplates[76].label))).append(String.valueOf(GameState.questProgress[48][0])).append("/10"))).toCharArray();
                            hasProgress = 1;
                            continue;
                        }
                        if(GameState.lastPickup.kind == 2 && GameState.lastPickup.itemId == 74)
                        {
                            progressText = (String.valueOf((new StringBuffer(String.valueOf(GameState.itemTemplates[74].label))).append(String.valueOf(GameState.questProgress[48][1])).append("/10"))).toCharArray();
                            hasProgress = 1;
                            continue;
                        }
                        if(GameState.lastPickup.kind == 2 && GameState.lastPickup.itemId == 69)
                        {
                            progressText = (String.valueOf((new StringBuffer(String.valueOf(GameState.itemTemplates[69].label))).append(String.valueOf(GameState.questProgress[48][2])).append("/10"))).toCharArray();
                            hasProgress = 1;
                        }
                        continue;

                    case 60: // '<'
                        if(GameState.lastPickup.kind == 2 && GameState.lastPickup.itemId == 55)
                        {
                            progressText = (String.valueOf((new StringBuffer(String.valueOf(GameState.itemTemplates[55].label))).append(String.valueOf(GameState.questProgress[60][0])).append("/10"))).toCharArray();
                            hasProgress = 1;
                        }
                        continue;

                    case 61: // '='
                        if(GameState.lastPickup.kind == 2 && GameState.lastPickup.itemId == 53)
                        {
                            progressText = (String.valueOf((new StringBuffer(String.valueOf(GameState.itemTemplates[53].label))).append(String.valueOf(GameState.questProgress[61][0])).append("/10"))).toCharArray();
                            hasProgress = 1;
                        }
                        continue;

                    case 62: // '>'
                        if(GameState.lastPickup.kind == 2 && GameState.lastPickup.itemId == 56)
                        {
                            progressText = (String.valueOf((new StringBuffer(String.valueOf(GameState.itemTemplates[56].label))).append(String.valueOf(GameState.questProgress[62][0])).append("/10"))).toCharArray();
                            hasProgress = 1;
                        }
                        continue;
                }
            }

            game.effects.setColorIndexed(0, 0, 0);
            // The same strip timing as the save notice is used: full with text from 20 down to 5,
            // then collapsing from 4 to 1. tapFloatingIcon starts it at 20.
            if(GameState.pickupTimer >= 5)
            {
                game.effects.fillAlphaRect(0, GameState.topOffset + 40, GameState.screenWidth, 12, 2);
                if(hasProgress == 1)
                {
                    game.effects.setColorIndexed(0, 255, 0);
                    game.text.drawText(GameState.centerX, GameState.topOffset + 48 + 2, progressText, 14);
                } else
                {
                    game.effects.setColorIndexed(255, 255, 255);
                    game.text.drawText(GameState.centerX, GameState.topOffset + 48 + 2, message, 1);
                }
            } else
            {
                game.effects.fillAlphaRect(0, (GameState.topOffset + 40) + (6 - GameState.pickupTimer), GameState.screenWidth, 11 - 2 * (6 - GameState.pickupTimer), 2);
            }
            // The decrement only runs while the timer is positive, so the timer stops at 0 without
            // a clamp.
            GameState.pickupTimer--;
        }
    }

    /**
     * Picks the progress text from the active quests 12, 13, 53 and 54. The break only leaves the
     * switch, so the loop continues and the highest-numbered active one wins. The banner follows
     * the same 30-frame phases as drawTopMessage with green text, and draws nothing when none of
     * those quests is active.
     */
    public void drawRegionBanner() {

        char text[] = new char[30];
        int found = 0;
        for(int quest = 0; quest < GameState.questCount; quest++)
        {
            if(GameState.questStates[quest] != 1 && GameState.questStates[quest] != 2)
            {
                continue;
            }
            switch(quest)
            {
                case 12: // '\f'
                    text = (String.valueOf((new StringBuffer("扫荡地区")).append(String.valueOf(GameState.questProgress[quest][0])).append("/6"))).toCharArray();
                    found = 1;
                    break;

                case 13: // '\r'
                    text = (String.valueOf((new StringBuffer("压制地区")).append(String.valueOf(GameState.questProgress[quest][0])).append("/3"))).toCharArray();
                    found = 1;
                    break;

                case 53: // '5'
                    text = (String.valueOf((new StringBuffer("夺回昆仑斯")).append(String.valueOf(GameState.questProgress[quest][0])).append("/7"))).toCharArray();
                    found = 1;
                    break;

                case 54: // '6'
                    text = (String.valueOf((new StringBuffer("消灭黑虎军团")).append(String.valueOf(GameState.questProgress[quest][0])).append("/3"))).toCharArray();
                    found = 1;
                    break;
            }
        }

        if(found == 1)
        {
            game.effects.setColorIndexed(0, 0, 0);
            if(GameState.regionBannerTimer >= 25 && GameState.regionBannerTimer <= 30)
            {
                game.effects.fillAlphaRect(0, (GameState.bannerY - 50) - (30 - GameState.regionBannerTimer), GameState.screenWidth, 1 + 2 * (30 - GameState.regionBannerTimer), 2);
            } else
            if(GameState.regionBannerTimer >= 5 && GameState.regionBannerTimer <= 24)
            {
                game.effects.fillAlphaRect(0, (GameState.bannerY - 50) - (30 - GameState.regionBannerTimer), GameState.screenWidth, 12, 2);
                game.effects.setColorIndexed(0, 255, 0);
                game.text.drawText(GameState.centerX, ((GameState.bannerY - 50) - (30 - GameState.regionBannerTimer) + 7) + 2, text, 1);
            } else
            {
                game.effects.fillAlphaRect(0, (GameState.bannerY - 77) + (6 - GameState.regionBannerTimer), GameState.screenWidth, 11 - 2 * (6 - GameState.regionBannerTimer), 2);
            }
        }
    }

    /**
     * Like drawRegionBanner, but quest 38 needs the last kill to have group 1 and kind 2, and
     * quest 49 needs a last kill level of 60 or more. drawHud resets these fields to -1 when
     * huntBannerTimer expires, so the text only appears during the banner that follows a
     * qualifying kill.
     */
    public void drawBeastBanner() {

        char text[] = new char[30];
        int found = 0;
        for(int quest = 0; quest < GameState.questCount; quest++)
        {
            if(GameState.questStates[quest] != 1 && GameState.questStates[quest] != 2)
            {
                continue;
            }
            switch(quest)
            {
                case 38: // '&'
                    if(GameState.lastKillGroup == 1 && GameState.lastKillKind == 2)
                    {
                        text = (String.valueOf((new StringBuffer("杀死饥饿的野狼")).append(String.valueOf(GameState.questProgress[quest][0])).append("/20"))).toCharArray();
                        found = 1;
                    }
                    break;

                case 49: // '1'
                    if(GameState.lastKillLevel >= 60)
                    {
                        text = (String.valueOf((new StringBuffer("巴尔的考验")).append(String.valueOf(GameState.questProgress[quest][0])).append("/30"))).toCharArray();
                        found = 1;
                    }
                    break;
            }
        }

        if(found == 1)
        {
            game.effects.setColorIndexed(0, 0, 0);
            if(GameState.huntBannerTimer >= 25 && GameState.huntBannerTimer <= 30)
            {
                game.effects.fillAlphaRect(0, (GameState.bannerY - 50) - (30 - GameState.huntBannerTimer), GameState.screenWidth, 1 + 2 * (30 - GameState.huntBannerTimer), 2);
            } else
            if(GameState.huntBannerTimer >= 5 && GameState.huntBannerTimer <= 24)
            {
                game.effects.fillAlphaRect(0, (GameState.bannerY - 50) - (30 - GameState.huntBannerTimer), GameState.screenWidth, 12, 2);
                game.effects.setColorIndexed(0, 255, 0);
                game.text.drawText(GameState.centerX, ((GameState.bannerY - 50) - (30 - GameState.huntBannerTimer) + 7) + 2, text, 1);
            } else
            {
                game.effects.fillAlphaRect(0, (GameState.bannerY - 77) + (6 - GameState.huntBannerTimer), GameState.screenWidth, 11 - 2 * (6 - GameState.huntBannerTimer), 2);
            }
        }
    }

    /**
     * Frees every drop slot by setting its itemId to -1, the marker that spawnFloatingIcon,
     * drawFloatingIcon and tapFloatingIcon test. It also clears the last pickup and its message
     * timer.
     */
    public void resetPickup() {
        for(int i = 0; i < GameState.dropCapacity; i++)
        {
            GameState.drops[i].itemId = -1;
            GameState.dropTimers[i] = 0;
            GameState.dropX[i] = 0;
            GameState.dropY[i] = 0;
        }

        GameState.lastPickup.kind = -1;
        GameState.lastPickup.itemId = -1;
        GameState.lastPickup.level = -1;
        GameState.lastPickup.quality = -1;
        GameState.lastPickup.amount = 0;
        GameState.pickupTimer = 0;
    }

    /**
     * Takes the first slot whose itemId is -1 and places the drop at the enemy's position with a
     * lifetime of 150 frames. When every slot is in use, the drop is discarded without notice. The
     * kind, level and quality values are narrowed to short.
     */
    public void spawnFloatingIcon(int enemy, int kind, int id, int level, int quality, int amount) {
        for(int i = 0; i < GameState.dropCapacity; i++)
        {
            if(GameState.drops[i].itemId == -1)
            {
                GameState.drops[i].kind = (short)kind;
                GameState.drops[i].itemId = id;
                GameState.drops[i].level = (short)level;
                GameState.drops[i].quality = (short)quality;
                GameState.drops[i].amount = amount;
                GameState.dropX[i] = GameState.enemies[enemy].x;
                GameState.dropY[i] = GameState.enemies[enemy].y;
                GameState.dropTimers[i] = 150;
                return;
            }
        }

    }

    public void drawFloatingIcon(int index) {
        // Above 30 frames the drop is drawn every frame. At 30 or below it is drawn only on even
        // timer values, which makes it blink before it expires.
        if(GameState.dropTimers[index] > 30 || GameState.dropTimers[index] % 2 == 0)
        {
            if(GameState.drops[index].kind == 0)
            {
                // Kind 0 uses the larger sprite for amounts over 5000. Kind 1 picks a sprite by
                // whether the slotData category is above 3. Kind 2 uses one sprite for item ids 43
                // to 84 and another for all other ids.
                if(GameState.drops[index].amount > 5000)
                {
                    game.effects.drawAnchoredImage(GameState.dropX[index], GameState.dropY[index], 26, 20, GameState.dropImage, 0, 16, 0, 2, 0, 0);
                } else
                {
                    game.effects.drawAnchoredImage(GameState.dropX[index], GameState.dropY[index], 23, 11, GameState.dropImage, 0, 0, 0, 2, 0, 0);
                }
            } else
            if(GameState.drops[index].kind == 1)
            {
                if(GameState.slotData[GameState.drops[index].itemId].category > 3)
                {
                    game.effects.drawAnchoredImage(GameState.dropX[index], GameState.dropY[index], 20, 19, GameState.dropImage, 58, 16, 0, 2, 0, 0);
                } else
                {
                    game.effects.drawAnchoredImage(GameState.dropX[index], GameState.dropY[index], 30, 16, GameState.dropImage, 27, 16, 0, 2, 0, 0);
                }
            } else
            if(GameState.drops[index].kind == 2)
            {
                if(GameState.drops[index].itemId <= 84 && GameState.drops[index].itemId >= 43)
                {
                    game.effects.drawAnchoredImage(GameState.dropX[index], GameState.dropY[index], 19, 15, GameState.dropImage, 24, 0, 0, 2, 0, 0);
                } else
                {
                    game.effects.drawAnchoredImage(GameState.dropX[index], GameState.dropY[index], 19, 15, GameState.dropImage, 44, 0, 0, 2, 0, 0);
                }
            }
        }
        // The countdown is paused while screenMode is 4. When it reaches 0, the slot is freed on
        // the same call.
        if(GameState.dropTimers[index] > 0)
        {
            if(GameState.screenMode != 4)
            {
                GameState.dropTimers[index]--;
            }
            if(GameState.dropTimers[index] <= 0)
            {
                GameState.drops[index].itemId = -1;
            }
        }
    }

    /**
     * Checks each drop slot's box, 32x20 at the drop's position, against the player's box,
     * playerWidth x 20. The first overlapping drop decides the result. Kind 0 is always collected
     * and its amount passed to addTicks. Other kinds are collected only if enqueue accepts them.
     * Collecting records lastPickup, starts a 20-frame message and frees the slot. A true result
     * also means that nothing overlapped.
     */
    public boolean tapFloatingIcon() {
        for(int i = 0; i < 24; i++)
        {
            if(GameState.drops[i].itemId == -1)
            {
                continue;
            }
            if(game.random.overlaps(GameState.posX, GameState.posY, GameState.playerWidth, 20, GameState.dropX[i], GameState.dropY[i], 32, 20))
            {
                if(GameState.drops[i].kind == 0)
                {
                    game.queue.addTicks(GameState.drops[i].amount);
                    GameState.lastPickup.kind = GameState.drops[i].kind;
                    GameState.lastPickup.itemId = GameState.drops[i].itemId;
                    GameState.lastPickup.level = GameState.drops[i].level;
                    GameState.lastPickup.quality = GameState.drops[i].quality;
                    GameState.lastPickup.amount = GameState.drops[i].amount;
                    GameState.pickupTimer = 20;
                    GameState.drops[i].itemId = -1;
                    return true;
                }
                if(game.queue.enqueue(GameState.drops[i].kind, GameState.drops[i].itemId, GameState.drops[i].level, GameState.drops[i].quality, GameState.drops[i].amount))
                {
                    GameState.lastPickup.kind = GameState.drops[i].kind;
                    GameState.lastPickup.itemId = GameState.drops[i].itemId;
                    GameState.lastPickup.level = GameState.drops[i].level;
                    GameState.lastPickup.quality = GameState.drops[i].quality;
                    GameState.lastPickup.amount = GameState.drops[i].amount;
                    GameState.pickupTimer = 20;
                    GameState.drops[i].itemId = -1;
                    return true;
                }
                // A refused drop stays on the ground, and later slots are not checked on this
                // frame.
                return false;
            }
        }

        return true;
    }

    /**
     * Paints into the given Graphics rather than the screen. It draws four 1 px border lines, set
     * in from the corners, and then each tile as a 2x2 block at (3+2x, topOffset+3+2y). For
     * example, 40 columns put the top line at x 4 to 81 and the right line at x 83.
     */
    public void drawPanelFrame(Graphics graphics) {
        game.effects.setColorIndexedTo(0, 0, 0, graphics);
        game.effects.fillAlphaRectTo(4, GameState.topOffset + 2, GameState.mapCols * 2 - 2, 1, 0, graphics);
        game.effects.fillAlphaRectTo(4, GameState.topOffset + 3 + GameState.mapRows * 2, GameState.mapCols * 2 - 2, 1, 0, graphics);
        game.effects.fillAlphaRectTo(2, GameState.topOffset + 4, 1, GameState.mapRows * 2 - 2, 0, graphics);
        game.effects.fillAlphaRectTo(3 + GameState.mapCols * 2, GameState.topOffset + 4, 1, GameState.mapRows * 2 - 2, 0, graphics);
        for(int y = 0; y < GameState.mapRows; y++)
        {
            for(int x = 0; x < GameState.mapCols; x++)
            {
                // attrs 0 gives a black block. Values above 1 get a 4x4 icon that spills over the
                // neighbouring blocks. All other values, including 1, get a grey block.
                if(GameState.attrs[x + y * GameState.mapCols] == 0)
                {
                    game.effects.setColorIndexedTo(0, 0, 0, graphics);
                    game.effects.fillAlphaRectTo(3 + x * 2, GameState.topOffset + 3 + y * 2, 2, 2, 0, graphics);
                    continue;
                }
                if(GameState.attrs[x + y * GameState.mapCols] > 1)
                {
                    game.effects.drawAnchoredImageTo(3 + x * 2, GameState.topOffset + 3 + y * 2, 4, 4, GameState.mapIcons, 20, 8, 0, 1, 0, 0, graphics);
                    continue;
                }
                game.effects.setColorIndexedTo(200, 200, 200, graphics);
                game.effects.fillAlphaRectTo(3 + x * 2, GameState.topOffset + 3 + y * 2, 2, 2, 0, graphics);
            }

        }

    }

    /**
     * Rows are 13 px apart and are written in the order up, right, down, left. This is the same
     * order and the same conditions drawOverlayPanel uses to count rowCount, so the rows exactly
     * fill the image it sized.
     */
    public void drawSelectedLabels(Graphics graphics) {
        int row = 0;
        graphics.setColor(0xffffff);
        if(GameState.areas[GameState.currentMap].exitUp != -1)
        {
            game.effects.drawAnchoredImageTo(9, 0 + row * 13 + 5, 7, 11, GameState.mapIcons, 26, 7, 0, 1, 0, 0, graphics);
            char name[] = (String.valueOf(GameState.areas[GameState.areas[GameState.currentMap].exitUp].name)).toCharArray();
            game.text.drawText(18, 0 + row * 13 + 8, name, 0, graphics);
            row++;
        }
        if(GameState.areas[GameState.currentMap].exitRight != -1)
        {
            game.effects.drawAnchoredImageTo(9, 0 + row * 13 + 5, 11, 7, GameState.mapIcons, 33, 0, 0, 1, 0, 0, graphics);
            // Some right exits are shown as "????": exit 142 while both quest 56 and quest 59 are
            // at state 0, and exit 152 while quest 50 is at state 0.
            if(GameState.areas[GameState.currentMap].exitRight == 142 && GameState.questStates[56] == 0 && GameState.questStates[59] == 0 || GameState.areas[GameState.currentMap].exitRight == 152 && GameState.questStates[50] == 0)
            {
                game.text.drawText(18, 0 + row * 13 + 8, "????".toCharArray(), 0, graphics);
            } else
            {
                char name[] = (String.valueOf(GameState.areas[GameState.areas[GameState.currentMap].exitRight].name)).toCharArray();
                game.text.drawText(18, 0 + row * 13 + 8, name, 0, graphics);
            }
            row++;
        }
        if(GameState.areas[GameState.currentMap].exitDown != -1)
        {
            game.effects.drawAnchoredImageTo(9, 0 + row * 13 + 5, 7, 11, GameState.mapIcons, 34, 7, 0, 1, 0, 0, graphics);
            char name[] = (String.valueOf(GameState.areas[GameState.areas[GameState.currentMap].exitDown].name)).toCharArray();
            game.text.drawText(18, 0 + row * 13 + 8, name, 0, graphics);
            row++;
        }
        if(GameState.areas[GameState.currentMap].exitLeft != -1)
        {
            // The left arrow uses the right arrow's source cell, passing 1 in the argument after
            // the source coordinates where the right arrow passes 0.
            game.effects.drawAnchoredImageTo(9, 0 + row * 13 + 5, 11, 7, GameState.mapIcons, 33, 0, 1, 1, 0, 0, graphics);
            char name[] = (String.valueOf(GameState.areas[GameState.areas[GameState.currentMap].exitLeft].name)).toCharArray();
            game.text.drawText(18, 0 + row * 13 + 8, name, 0, graphics);
            row++;
        }
    }

    /**
     * The off-screen tile map that drawPanelFrame paints into. Only the masked copy in topBarCache
     * is drawn on screen.
     */
    Image panelImage;
    Graphics topBarGraphics;

    /**
     * The masked tile map that drawOverlayPanel draws at (0,0) in modes 1 and 2. Its height also
     * positions the exit labels.
     */
    Image topBarCache;

    Graphics panelGraphics;

    /**
     * The off-screen exit label list. Its colour-keyed copy in panelCache is what is drawn.
     */
    Image labelImage;
    Graphics spareGraphics;

    Image panelCache;

    Graphics cacheGraphics;

    /**
     * These flags are static, so they are shared by all instances, while the images they guard are
     * per instance. While a flag is true, drawOverlayPanel skips rebuilding the matching image.
     */
    static boolean panelCached;
    static boolean labelsCached;
}
