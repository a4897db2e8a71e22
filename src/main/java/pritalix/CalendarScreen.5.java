package pritalix;

/**
 * Draws the item detail panel and its stat bonus list. All positions are offsets from
 * GameState.centerX and GameState.centerY, so the panel follows the screen centre.
 */
public class CalendarScreen extends ActionContext {

    // Draws the visible rows of the non-zero stat bonuses and returns the number of rows.
    public int drawBonusList(int row) {
        char[] buffer = new char[32];
        int col = 0;
        int width = 0;
        if (GameState.hpBonus != 0) {
            // Only rows whose offset from GameState.cursor is 0 to 4 are drawn, which gives a
            // five-row window. The row counter still advances for hidden rows, so the return value
            // counts every non-zero bonus whether or not it was drawn. For example, with cursor 2,
            // rows 2 to 6 are visible, and row 5 lands at centerY + 14 + 3 * 12 = centerY + 50.
            if (row - GameState.menuIndex >= 0 && row - GameState.menuIndex <= 4) {
                game.graphics2.setColor(255, 210, 112);
                // Labels start at centerX - 65. The rows are 12 pixels apart, starting 14 pixels
                // below the centre.
                game.textRenderer.drawChars(GameState.centerX - 65, GameState.centerY + 14 + (row - GameState.menuIndex) * 12, "生命".toCharArray(), 0);
                // The value is padded to 4 characters, so that single-stat values line up in the
                // column at centerX - 29.
                char[] valueChars = GameState.padSpaces(4, String.valueOf(GameState.hpBonus)).toCharArray();
                // Negative bonuses are drawn in red, and zero or positive ones in green. Zero
                // never reaches this point, because the row is skipped when the bonus is 0.
                if (GameState.hpBonus < 0) {
                    game.graphics2.setColor(255, 0, 0);
                } else {
                    game.graphics2.setColor(0, 255, 0);
                }
                game.textRenderer.drawChars(GameState.centerX - 65 + 36, GameState.centerY + 14 + (row - GameState.menuIndex) * 12, valueChars, 0);
            }
            row++;
        }
        if (GameState.mpBonus != 0) {
            if (row - GameState.menuIndex >= 0 && row - GameState.menuIndex <= 4) {
                game.graphics2.setColor(255, 210, 112);
                game.textRenderer.drawChars(GameState.centerX - 65, GameState.centerY + 14 + (row - GameState.menuIndex) * 12, "魔力".toCharArray(), 0);
                char[] valueChars = GameState.padSpaces(4, String.valueOf(GameState.mpBonus)).toCharArray();
                if (GameState.mpBonus < 0) {
                    game.graphics2.setColor(255, 0, 0);
                } else {
                    game.graphics2.setColor(0, 255, 0);
                }
                game.textRenderer.drawChars(GameState.centerX - 65 + 36, GameState.centerY + 14 + (row - GameState.menuIndex) * 12, valueChars, 0);
            }
            row++;
        }
        // This range row appears when either end is non-zero. Both ends are then drawn, so a zero
        // end shows as 0 in green.
        if (GameState.attackMinBonus != 0 || GameState.attackMaxBonus != 0) {
            if (row - GameState.menuIndex >= 0 && row - GameState.menuIndex <= 4) {
                game.graphics2.setColor(255, 210, 112);
                game.textRenderer.drawChars(GameState.centerX - 65, GameState.centerY + 14 + (row - GameState.menuIndex) * 12, "攻击".toCharArray(), 0);
                // Each end of the range is padded to 3 characters, one less than the single-value
                // rows, to leave room for the "~" between them.
                char[] minChars = GameState.padSpaces(3, String.valueOf(GameState.attackMinBonus)).toCharArray();
                if (GameState.attackMinBonus < 0) {
                    game.graphics2.setColor(255, 0, 0);
                } else {
                    game.graphics2.setColor(0, 255, 0);
                }
                game.textRenderer.drawChars(GameState.centerX - 65 + 21 + 5, GameState.centerY + 14 + (row - GameState.menuIndex) * 12, minChars, 0);
                // The tilde's x position comes from the measured width of the padded minimum, so
                // the layout follows the font. The minimum, tilde and maximum are chained one
                // after another.
                int minWidth = game.textMetrics.measureWidth(GameState.font, minChars, GameState.charLength(minChars)) + 5;
                game.graphics2.setColor(255, 210, 112);
                game.textRenderer.drawChars(GameState.centerX - 65 + 21 + minWidth, GameState.centerY + 14 + (row - GameState.menuIndex) * 12, "~".toCharArray(), 0);
                // The maximum is placed after the measured width of the tilde. If the tilde glyph
                // or the font changes, the maximum shifts with it.
                int tildeWidth = game.textMetrics.measureWidth(GameState.font, "~".toCharArray(), GameState.charLength("~".toCharArray()));
                char[] maxChars = GameState.padSpaces(3, String.valueOf(GameState.attackMaxBonus)).toCharArray();
                if (GameState.attackMaxBonus < 0) {
                    game.graphics2.setColor(255, 0, 0);
                } else {
                    game.graphics2.setColor(0, 255, 0);
                }
                game.textRenderer.drawChars(GameState.centerX - 65 + 21 + minWidth + tildeWidth, GameState.centerY + 14 + (row - GameState.menuIndex) * 12, maxChars, 0);
            }
            row++;
        }
        if (GameState.magicAttackMinBonus != 0 || GameState.magicAttackMaxBonus != 0) {
            if (row - GameState.menuIndex >= 0 && row - GameState.menuIndex <= 4) {
                game.graphics2.setColor(255, 210, 112);
                game.textRenderer.drawChars(GameState.centerX - 65, GameState.centerY + 14 + (row - GameState.menuIndex) * 12, "魔攻".toCharArray(), 0);
                char[] minChars = GameState.padSpaces(3, String.valueOf(GameState.magicAttackMinBonus)).toCharArray();
                if (GameState.magicAttackMinBonus < 0) {
                    game.graphics2.setColor(255, 0, 0);
                } else {
                    game.graphics2.setColor(0, 255, 0);
                }
                game.textRenderer.drawChars(GameState.centerX - 65 + 21, GameState.centerY + 14 + (row - GameState.menuIndex) * 12, minChars, 0);
                int minWidth = game.textMetrics.measureWidth(GameState.font, minChars, GameState.charLength(minChars));
                game.graphics2.setColor(255, 210, 112);
                game.textRenderer.drawChars(GameState.centerX - 65 + 21 + minWidth, GameState.centerY + 14 + (row - GameState.menuIndex) * 12, "~".toCharArray(), 0);
                int tildeWidth = game.textMetrics.measureWidth(GameState.font, "~".toCharArray(), GameState.charLength("~".toCharArray()));
                char[] maxChars = GameState.padSpaces(3, String.valueOf(GameState.magicAttackMaxBonus)).toCharArray();
                if (GameState.magicAttackMaxBonus < 0) {
                    game.graphics2.setColor(255, 0, 0);
                } else {
                    game.graphics2.setColor(0, 255, 0);
                }
                game.textRenderer.drawChars(GameState.centerX - 65 + 21 + minWidth + tildeWidth, GameState.centerY + 14 + (row - GameState.menuIndex) * 12, maxChars, 0);
            }
            row++;
        }
        if (GameState.defenseBonus != 0) {
            if (row - GameState.menuIndex >= 0 && row - GameState.menuIndex <= 4) {
                game.graphics2.setColor(255, 210, 112);
                game.textRenderer.drawChars(GameState.centerX - 65, GameState.centerY + 14 + (row - GameState.menuIndex) * 12, "防御".toCharArray(), 0);
                char[] valueChars = GameState.padSpaces(4, String.valueOf(GameState.defenseBonus)).toCharArray();
                if (GameState.defenseBonus < 0) {
                    game.graphics2.setColor(255, 0, 0);
                } else {
                    game.graphics2.setColor(0, 255, 0);
                }
                game.textRenderer.drawChars(GameState.centerX - 65 + 36, GameState.centerY + 14 + (row - GameState.menuIndex) * 12, valueChars, 0);
            }
            row++;
        }
        if (GameState.magicDefenseBonus != 0) {
            if (row - GameState.menuIndex >= 0 && row - GameState.menuIndex <= 4) {
                game.graphics2.setColor(255, 210, 112);
                game.textRenderer.drawChars(GameState.centerX - 65, GameState.centerY + 14 + (row - GameState.menuIndex) * 12, "魔防".toCharArray(), 0);
                char[] valueChars = GameState.padSpaces(4, String.valueOf(GameState.magicDefenseBonus)).toCharArray();
                if (GameState.magicDefenseBonus < 0) {
                    game.graphics2.setColor(255, 0, 0);
                } else {
                    game.graphics2.setColor(0, 255, 0);
                }
                game.textRenderer.drawChars(GameState.centerX - 65 + 36, GameState.centerY + 14 + (row - GameState.menuIndex) * 12, valueChars, 0);
            }
            row++;
        }
        if (GameState.accuracyBonus != 0) {
            if (row - GameState.menuIndex >= 0 && row - GameState.menuIndex <= 4) {
                game.graphics2.setColor(255, 210, 112);
                game.textRenderer.drawChars(GameState.centerX - 65, GameState.centerY + 14 + (row - GameState.menuIndex) * 12, "精准".toCharArray(), 0);
                char[] valueChars = GameState.padSpaces(4, String.valueOf(GameState.accuracyBonus)).toCharArray();
                if (GameState.accuracyBonus < 0) {
                    game.graphics2.setColor(255, 0, 0);
                } else {
                    game.graphics2.setColor(0, 255, 0);
                }
                game.textRenderer.drawChars(GameState.centerX - 65 + 36, GameState.centerY + 14 + (row - GameState.menuIndex) * 12, valueChars, 0);
            }
            row++;
        }
        if (GameState.evasionBonus != 0) {
            if (row - GameState.menuIndex >= 0 && row - GameState.menuIndex <= 4) {
                game.graphics2.setColor(255, 210, 112);
                game.textRenderer.drawChars(GameState.centerX - 65, GameState.centerY + 14 + (row - GameState.menuIndex) * 12, "闪避".toCharArray(), 0);
                char[] valueChars = GameState.padSpaces(4, String.valueOf(GameState.evasionBonus)).toCharArray();
                if (GameState.evasionBonus < 0) {
                    game.graphics2.setColor(255, 0, 0);
                } else {
                    game.graphics2.setColor(0, 255, 0);
                }
                game.textRenderer.drawChars(GameState.centerX - 65 + 36, GameState.centerY + 14 + (row - GameState.menuIndex) * 12, valueChars, 0);
            }
            row++;
        }
        if (GameState.criticalBonus != 0) {
            if (row - GameState.menuIndex >= 0 && row - GameState.menuIndex <= 4) {
                game.graphics2.setColor(255, 210, 112);
                game.textRenderer.drawChars(GameState.centerX - 65, GameState.centerY + 14 + (row - GameState.menuIndex) * 12, "暴击".toCharArray(), 0);
                char[] valueChars = GameState.padSpaces(4, String.valueOf(GameState.criticalBonus)).toCharArray();
                if (GameState.criticalBonus < 0) {
                    game.graphics2.setColor(255, 0, 0);
                } else {
                    game.graphics2.setColor(0, 255, 0);
                }
                game.textRenderer.drawChars(GameState.centerX - 65 + 36, GameState.centerY + 14 + (row - GameState.menuIndex) * 12, valueChars, 0);
            }
            row++;
        }
        return row;
    }

    /**
     * Draws the trade detail panel for GameState.selectedItem. When no item is selected (index
     * -1), only the title, the background boxes and the bottom action labels are drawn.
     */
    public void drawDetailPanel2() {
        int i = 0;
        int j = 0;
        char[] buffer = new char[32];
        int x = 0;
        int y = 0;
        int width = 0;
        drawTradeTitle();
        game.graphics2.setColor(0, 0, 0);
        // These are the three black background boxes: the header, the level and experience line,
        // and the left bonus box. They are drawn before any text so that the text sits on top.
        game.graphics2.fillRoundRect(GameState.centerX - 69, GameState.centerY - 63, 138, 52, 5);
        game.graphics2.fillRoundRect(GameState.centerX - 69, GameState.centerY - 10, 138, 14, 5);
        game.graphics2.fillRoundRect(GameState.centerX - 69, GameState.centerY + 5, 63, 62, 5);
        int itemIndex = GameState.selectedItem;
        // With no selection the type index falls back to 0. It is only read inside the branch
        // below, which requires a selection. selectedItem must be a valid index into
        // GameState.items whenever it is not negative.
        int typeIndex = itemIndex > -1 ? GameState.items[itemIndex].itemType : 0;
        if (GameState.selectedItem > -1) {
            game.effects.drawSelection(itemIndex);
            // The item's hp field chooses the colour of the name: 2 gives yellow, 3 green, 4 cyan,
            // and any other value white.
            if (GameState.items[itemIndex].hp == 2) {
                game.graphics2.setColor(255, 255, 0);
            } else if (GameState.items[itemIndex].hp == 3) {
                game.graphics2.setColor(0, 255, 0);
            } else if (GameState.items[itemIndex].hp == 4) {
                game.graphics2.setColor(0, 255, 255);
            } else {
                game.graphics2.setColor(255, 255, 255);
            }
            game.textRenderer.drawChars((GameState.centerX - 65) - 1, GameState.centerY - 50, GameState.units[typeIndex].className.toCharArray(), 0);
            game.graphics2.setColor(255, 210, 112);
            // baseMag values 1, 2, 3 and 10 to 14 map in order to categoryNames[0] through [7].
            // Any other value leaves the category line blank.
            if (GameState.units[typeIndex].baseMag == 1) {
                game.textRenderer.drawChars((GameState.centerX - 65) - 1, GameState.centerY - 34, GameState.categoryNames[0].toCharArray(), 0);
            } else if (GameState.units[typeIndex].baseMag == 2) {
                game.textRenderer.drawChars((GameState.centerX - 65) - 1, GameState.centerY - 34, GameState.categoryNames[1].toCharArray(), 0);
            } else if (GameState.units[typeIndex].baseMag == 3) {
                game.textRenderer.drawChars((GameState.centerX - 65) - 1, GameState.centerY - 34, GameState.categoryNames[2].toCharArray(), 0);
            } else if (GameState.units[typeIndex].baseMag == 10) {
                game.textRenderer.drawChars((GameState.centerX - 65) - 1, GameState.centerY - 34, GameState.categoryNames[3].toCharArray(), 0);
            } else if (GameState.units[typeIndex].baseMag == 11) {
                game.textRenderer.drawChars((GameState.centerX - 65) - 1, GameState.centerY - 34, GameState.categoryNames[4].toCharArray(), 0);
            } else if (GameState.units[typeIndex].baseMag == 12) {
                game.textRenderer.drawChars((GameState.centerX - 65) - 1, GameState.centerY - 34, GameState.categoryNames[5].toCharArray(), 0);
            } else if (GameState.units[typeIndex].baseMag == 13) {
                game.textRenderer.drawChars((GameState.centerX - 65) - 1, GameState.centerY - 34, GameState.categoryNames[6].toCharArray(), 0);
            } else if (GameState.units[typeIndex].baseMag == 14) {
                game.textRenderer.drawChars((GameState.centerX - 65) - 1, GameState.centerY - 34, GameState.categoryNames[7].toCharArray(), 0);
            }
            game.graphics2.setColor(255, 255, 255);
            // growthTable chooses the equip-requirement line. For tables 0 to 2, baseMag 2, 3 or
            // 11 chooses the wording with the exception. Tables not listed here draw nothing.
            if (GameState.units[typeIndex].growthTable == 0) {
                if (GameState.units[typeIndex].baseMag == 2 || GameState.units[typeIndex].baseMag == 3 || GameState.units[typeIndex].baseMag == 11) {
                    game.textRenderer.drawChars((GameState.centerX - 65) - 1, GameState.centerY - 18, "魔剑士不可装备".toCharArray(), 0);
                } else {
                    game.textRenderer.drawChars((GameState.centerX - 65) - 1, GameState.centerY - 18, "转职前可装备".toCharArray(), 0);
                }
            } else if (GameState.units[typeIndex].growthTable == 1) {
                if (GameState.units[typeIndex].baseMag == 2 || GameState.units[typeIndex].baseMag == 3 || GameState.units[typeIndex].baseMag == 11) {
                    game.textRenderer.drawChars((GameState.centerX - 65) - 1, GameState.centerY - 18, "1次转职(魔剑士除外)".toCharArray(), 0);
                } else {
                    game.textRenderer.drawChars((GameState.centerX - 65) - 1, GameState.centerY - 18, "1次转职后可装备".toCharArray(), 0);
                }
            } else if (GameState.units[typeIndex].growthTable == 2) {
                if (GameState.units[typeIndex].baseMag == 2 || GameState.units[typeIndex].baseMag == 3 || GameState.units[typeIndex].baseMag == 11) {
                    game.textRenderer.drawChars((GameState.centerX - 65) - 1, GameState.centerY - 18, "2次转职(魔剑士除外)".toCharArray(), 0);
                } else {
                    game.textRenderer.drawChars((GameState.centerX - 65) - 1, GameState.centerY - 18, "2次转职后可装备".toCharArray(), 0);
                }
            } else if (GameState.units[typeIndex].growthTable == 3) {
                game.textRenderer.drawChars((GameState.centerX - 65) - 1, GameState.centerY - 18, "战士,狂战士专用".toCharArray(), 0);
            } else if (GameState.units[typeIndex].growthTable == 6) {
                game.textRenderer.drawChars((GameState.centerX - 65) - 1, GameState.centerY - 18, "狂战士专用".toCharArray(), 0);
            } else if (GameState.units[typeIndex].growthTable == 4) {
                game.textRenderer.drawChars((GameState.centerX - 65) - 1, GameState.centerY - 18, "圣骑士，皇家护卫专用".toCharArray(), 0);
            } else if (GameState.units[typeIndex].growthTable == 7) {
                game.textRenderer.drawChars((GameState.centerX - 65) - 1, GameState.centerY - 18, "皇家护卫专用".toCharArray(), 0);
            } else if (GameState.units[typeIndex].growthTable == 5) {
                game.textRenderer.drawChars((GameState.centerX - 65) - 1, GameState.centerY - 18, "魔剑士，魔武者专用".toCharArray(), 0);
            } else if (GameState.units[typeIndex].growthTable == 8) {
                game.textRenderer.drawChars((GameState.centerX - 65) - 1, GameState.centerY - 18, "魔武者专用".toCharArray(), 0);
            }
            // A turns value of 1 or more picks a 14x14 icon from uiImage at x = (turns - 1) * 15
            // and y = 230. For example, turns 3 reads from x 30. A value of 0 or less shows no
            // icon.
            if (GameState.items[itemIndex].turns > 0) {
                game.graphics2.drawImage(GameState.centerX + 50 + 1, (GameState.centerY - 60) + 1, 14, 14, GameState.uiImage, (GameState.items[itemIndex].turns - 1) * 15, 230, 0, 0, 0, 0);
            }
            game.graphics2.setColor(255, 210, 112);
            game.textRenderer.drawChars(GameState.centerX - 65, GameState.centerY - 1, "等级".toCharArray(), 0);
            game.graphics2.setColor(255, 255, 255);
            // The current value is padded to two characters. The "/" and the maximum then follow
            // at measured widths rather than fixed ones, so wider digits push the later parts to
            // the right.
            char[] levelChars = GameState.padSpaces(2, String.valueOf(GameState.items[itemIndex].y)).toCharArray();
            game.textRenderer.drawChars((GameState.centerX - 65) + 15 + 10, GameState.centerY - 1, levelChars, 0);
            int levelOffset = game.textMetrics.measureWidth(GameState.font, levelChars, GameState.charLength(levelChars)) + 10;
            game.graphics2.setColor(255, 210, 112);
            game.textRenderer.drawChars((GameState.centerX - 65) + 15 + levelOffset, GameState.centerY - 1, "/".toCharArray(), 0);
            int maxLevelOffset = levelOffset + game.textMetrics.measureWidth(GameState.font, "/".toCharArray(), GameState.charLength("/".toCharArray()));
            game.graphics2.setColor(255, 210, 112);
            char[] maxLevelChars = GameState.padSpaces(2, String.valueOf(GameState.items[itemIndex].baseMag)).toCharArray();
            game.textRenderer.drawChars((GameState.centerX - 65) + 15 + maxLevelOffset, GameState.centerY - 1, maxLevelChars, 0);
            game.graphics2.setColor(255, 210, 112);
            game.textRenderer.drawChars(GameState.centerX - 6, GameState.centerY - 1, "经验".toCharArray(), 0);
            int expOffset = game.textMetrics.measureWidth(GameState.font, "经验".toCharArray(), GameState.charLength("经验".toCharArray()));
            game.graphics2.setColor(255, 255, 255);
            // Experience is shown as growthFactor * (y - 1) + expBonus, with growthFactor * y as
            // its maximum. For example, growthFactor 100, y 3 and expBonus 40 show "  240/300".
            char[] expChars = GameState.padSpaces(5, String.valueOf((GameState.units[GameState.items[itemIndex].itemType].growthFactor * (GameState.items[itemIndex].y - 1)) + GameState.items[itemIndex].expBonus)).toCharArray();
            game.textRenderer.drawChars((GameState.centerX - 6) + expOffset, GameState.centerY - 1, expChars, 0);
            int expSlashOffset = expOffset + game.textMetrics.measureWidth(GameState.font, expChars, GameState.charLength(expChars));
            game.graphics2.setColor(255, 210, 112);
            game.textRenderer.drawChars((GameState.centerX - 6) + expSlashOffset, GameState.centerY - 1, "/".toCharArray(), 0);
            int maxExpOffset = expSlashOffset + game.textMetrics.measureWidth(GameState.font, "/".toCharArray(), GameState.charLength("/".toCharArray()));
            game.graphics2.setColor(255, 210, 112);
            // The maximum is drawn unpadded, so it is always left-aligned after the slash.
            game.textRenderer.drawChars((GameState.centerX - 6) + maxExpOffset, GameState.centerY - 1, String.valueOf(GameState.units[GameState.items[itemIndex].itemType].growthFactor * GameState.items[itemIndex].y).toCharArray(), 0);
            // Slot value 99 marks an empty slot.
            for (int slot = 0; slot < 3; slot++) {
                // Values 0 to 98 index GameState.sockets, and their socket type name is drawn. A
                // slot holding a negative value or a value above 99 gets no box and no text.
                if (GameState.items[itemIndex].skills[slot] >= 0 && GameState.items[itemIndex].skills[slot] < 99) {
                    game.graphics2.setColor(0, 0, 0);
                    game.graphics2.fillRoundRect(GameState.centerX - 5, GameState.centerY + 5 + ((slot + 0) * 21), 74, 20, 5);
                    // A slot is drawn highlighted only when the cursor is on that slot and focus
                    // is on column 1.
                    if (GameState.menuIndex != slot || GameState.focusMode != 1) {
                        game.graphics2.setColor(255, 255, 255);
                    } else {
                        game.graphics2.setColor(255, 210, 112);
                    }
                    char[] slotName = GameState.socketTypes[GameState.sockets[GameState.items[itemIndex].skills[slot]].index].name.toCharArray();
                    // The last argument to drawChars is 1 here, while the labels elsewhere use 0.
                    // The x position centerX + 31 is the middle of the 74-pixel slot box, which
                    // starts at centerX - 5.
                    game.textRenderer.drawChars(GameState.centerX + 31, (GameState.centerY + 17) + (slot * 21), slotName, 1);
                } else if (GameState.items[itemIndex].skills[slot] == 99) {
                    game.graphics2.setColor(0, 0, 0);
                    game.graphics2.fillRoundRect(GameState.centerX - 5, GameState.centerY + 5 + ((slot + 0) * 21), 74, 20, 5);
                    if (GameState.menuIndex != slot || GameState.focusMode != 1) {
                        game.graphics2.setColor(255, 255, 255);
                    } else {
                        game.graphics2.setColor(255, 210, 112);
                    }
                    game.textRenderer.drawChars(GameState.centerX + 31, (GameState.centerY + 17) + (slot * 21), "空".toCharArray(), 1);
                }
            }
            game.graphics2.setColor(167, 101, 0);
            // Column 0 highlights the whole left bonus box. Any other column highlights the slot
            // row at cursor * 21, and the corner pieces from uiImage frame that highlight. The
            // highlight is drawn before the bonus text so that the text stays visible on top of
            // it.
            if (GameState.focusMode == 0) {
                game.graphics2.fillRect(GameState.centerX - 68, GameState.centerY + 6, 61, 60);
                game.graphics2.drawImage((GameState.centerX - 68) - 1, (GameState.centerY + 6) - 1, 10, 10, GameState.uiImage, 17, 20, 0, 0, 0, 0);
                game.graphics2.drawImage((GameState.centerX - 68) - 1, (GameState.centerY + 56) + 1, 10, 10, GameState.uiImage, 28, 20, 0, 0, 0, 0);
                game.graphics2.drawImage((GameState.centerX - 17) + 1, (GameState.centerY + 6) - 1, 10, 10, GameState.uiImage, 39, 20, 0, 0, 0, 0);
                game.graphics2.drawImage((GameState.centerX - 17) + 1, (GameState.centerY + 56) + 1, 10, 10, GameState.uiImage, 50, 20, 0, 0, 0, 0);
            } else {
                game.graphics2.fillRect(GameState.centerX - 4, GameState.centerY + 6 + (GameState.menuIndex * 21), 72, 18);
                game.graphics2.drawImage((GameState.centerX - 4) - 1, ((GameState.centerY + 6) + (GameState.menuIndex * 21)) - 1, 6, 6, GameState.uiImage, 17, 20, 0, 0, 0, 0);
                game.graphics2.drawImage((GameState.centerX - 4) - 1, ((GameState.centerY + 18) + (GameState.menuIndex * 21)) + 1, 6, 6, GameState.uiImage, 28, 24, 0, 0, 0, 0);
                game.graphics2.drawImage((GameState.centerX + 62) + 1, ((GameState.centerY + 6) + (GameState.menuIndex * 21)) - 1, 6, 6, GameState.uiImage, 44, 20, 0, 0, 0, 0);
                game.graphics2.drawImage((GameState.centerX + 62) + 1, ((GameState.centerY + 18) + (GameState.menuIndex * 21)) + 1, 6, 6, GameState.uiImage, 54, 24, 0, 0, 0, 0);
            }
            if (GameState.focusMode == 0) {
                // The total count of bonus rows is stored in bonusRowCount, including rows that
                // are scrolled out of view.
                GameState.bonusRowCount = drawBonusList(0);
            } else {
                // On the slot column the cursor indexes skills and bonuses, so it must be in the
                // range 0 to 2. An empty slot (99) leaves the left box blank.
                if (GameState.items[itemIndex].skills[GameState.menuIndex] != 99) {
                    for (int line = 0; line < 3; line++) {
                        game.graphics2.setColor(255, 210, 112);
                        // Codes 1 to 17 each draw their label. Any other code draws no label, but
                        // its value is still drawn if it is non-zero. Codes 12 and above start one
                        // pixel further left than the others.
                        switch (GameState.sockets[GameState.items[itemIndex].skills[GameState.menuIndex]].types[line]) {
                            case 1:
                                game.textRenderer.drawChars(GameState.centerX - 65, GameState.centerY + 14 + (line * 12), "生命".toCharArray(), 0);
                                break;
                            case 2:
                                game.textRenderer.drawChars(GameState.centerX - 65, GameState.centerY + 14 + (line * 12), "魔力".toCharArray(), 0);
                                break;
                            case 3:
                                game.textRenderer.drawChars(GameState.centerX - 65, GameState.centerY + 14 + (line * 12), "攻击下限".toCharArray(), 0);
                                break;
                            case 4:
                                game.textRenderer.drawChars(GameState.centerX - 65, GameState.centerY + 14 + (line * 12), "攻击上限".toCharArray(), 0);
                                break;
                            case 5:
                                game.textRenderer.drawChars(GameState.centerX - 65, GameState.centerY + 14 + (line * 12), "魔攻下限".toCharArray(), 0);
                                break;
                            case 6:
                                game.textRenderer.drawChars(GameState.centerX - 65, GameState.centerY + 14 + (line * 12), "魔攻上限".toCharArray(), 0);
                                break;
                            case 7:
                                game.textRenderer.drawChars(GameState.centerX - 65, GameState.centerY + 14 + (line * 12), "防御".toCharArray(), 0);
                                break;
                            case 8:
                                game.textRenderer.drawChars(GameState.centerX - 65, GameState.centerY + 14 + (line * 12), "魔防".toCharArray(), 0);
                                break;
                            case 9:
                                game.textRenderer.drawChars(GameState.centerX - 65, GameState.centerY + 14 + (line * 12), "精准".toCharArray(), 0);
                                break;
                            case 10:
                                game.textRenderer.drawChars(GameState.centerX - 65, GameState.centerY + 14 + (line * 12), "闪避".toCharArray(), 0);
                                break;
                            case 11:
                                game.textRenderer.drawChars(GameState.centerX - 65, GameState.centerY + 14 + (line * 12), "暴击".toCharArray(), 0);
                                break;
                            case 12:
                                game.textRenderer.drawChars((GameState.centerX - 65) - 1, GameState.centerY + 14 + (line * 12), "水属性".toCharArray(), 0);
                                break;
                            case 13:
                                game.textRenderer.drawChars((GameState.centerX - 65) - 1, GameState.centerY + 14 + (line * 12), "火属性".toCharArray(), 0);
                                break;
                            case 14:
                                game.textRenderer.drawChars((GameState.centerX - 65) - 1, GameState.centerY + 14 + (line * 12), "金属性".toCharArray(), 0);
                                break;
                            case 15:
                                game.textRenderer.drawChars((GameState.centerX - 65) - 1, GameState.centerY + 14 + (line * 12), "黑暗属性".toCharArray(), 0);
                                break;
                            case 16:
                                game.textRenderer.drawChars((GameState.centerX - 65) - 1, GameState.centerY + 14 + (line * 12), "速度属性".toCharArray(), 0);
                                break;
                            case 17:
                                game.textRenderer.drawChars((GameState.centerX - 65) - 1, GameState.centerY + 14 + (line * 12), "属性无效".toCharArray(), 0);
                                break;
                        }
                        // Zero bonuses draw no number. Positive bonuses are green and negative
                        // ones red, the same colour rule as drawBonusList uses.
                        if (GameState.items[itemIndex].bonuses[GameState.menuIndex][line] != 0) {
                            if (GameState.items[itemIndex].bonuses[GameState.menuIndex][line] > 0) {
                                game.graphics2.setColor(0, 255, 0);
                            } else {
                                game.graphics2.setColor(255, 0, 0);
                            }
                            game.textRenderer.drawChars((GameState.centerX - 65) + 36, GameState.centerY + 14 + (line * 12), GameState.padSpaces(4, String.valueOf(GameState.items[itemIndex].bonuses[GameState.menuIndex][line])).toCharArray(), 0);
                        }
                    }
                }
            }
        }
        // In menuMode 32 the left action label is hidden. Mode 29 shows the green label, and every
        // other mode shows the red one. The right-hand label is always drawn.
        if (GameState.menuMode != 32) {
            if (GameState.menuMode == 29) {
                game.graphics2.setColor(0, 255, 0);
                game.textRenderer.drawChars(GameState.centerX - 65, GameState.centerY + 76 + 1, "查找".toCharArray(), 0);
            } else {
                game.graphics2.setColor(255, 0, 0);
                game.textRenderer.drawChars(GameState.centerX - 65, GameState.centerY + 76 + 1, "出售".toCharArray(), 0);
            }
        }
        game.graphics2.setColor(255, 255, 255);
        // The x position works out to centerX + 47.
        game.textRenderer.drawChars(GameState.centerX + 26 - 22 + 43, GameState.centerY + 76 + 1, "返回".toCharArray(), 0);
    }
}
