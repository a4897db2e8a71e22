package pritalix;

public class CalendarScreen extends AiBase {

    /**
     * Draws the inventory screen: a detail panel for the slot under the cursor, a 7-column by
     * 4-row grid of slots, a scroll bar and a footer. The same nine-part mode test recurs
     * throughout. The "listed" modes are screenMode 18, 45, 46, 19, 24, 25, 47, 48 or menuMode 25;
     * in those the grid shows entries through filteredSlots, and elsewhere it shows inventory
     * slots in their raw order.
     */
    public void drawInventory() {
        int cursor = 0;
        int typeId = 0;
        char[] textBuffer = new char[36];
        int width = 0;
        int slashWidth = 0;
        int labelWidth = 0;
        int statLabelWidth = 0;
        int slot = 0;
        this.drawBackground();
        Assets.Graphics2.setColor(0, 0, 0);
        Assets.Graphics2.fillRect(GameState.centerX - 69, GameState.centerY - 63, 138, 53, 5);
        Assets.Graphics2.fillRect(GameState.centerX - 69, GameState.centerY - 9, 138, 76, 5);
        // Outside the listed modes the header gets a black box on the right, which later holds the
        // sell price. In the listed modes that area shows level/maxLevel instead.
        if (GameState.screenMode != 18 && GameState.screenMode != 46 && GameState.screenMode != 45 && GameState.screenMode != 19 && GameState.screenMode != 24 && GameState.screenMode != 25 && GameState.screenMode != 47 && GameState.menuMode != 25 && GameState.screenMode != 48) {
            Assets.Graphics2.fillRect(GameState.centerX + 4 + 16, GameState.centerY - 60, 47, 16, 0);
        }

        // Modes 19 and 48 keep their own cursor, so switching into them does not disturb
        // cursorIndex. A cursor of -1 means nothing is selected, and the detail panel is then
        // skipped.
        if (GameState.screenMode == 19 || GameState.screenMode == 48) {
            cursor = GameState.filterCursorIndex;
        } else {
            cursor = GameState.cursorIndex;
        }

        if (cursor > -1) {
            // in the listed modes the grid shows inventory slots through filteredSlots
            if (GameState.screenMode != 18 && GameState.screenMode != 46 && GameState.screenMode != 45 && GameState.screenMode != 19 && GameState.screenMode != 24 && GameState.screenMode != 25 && GameState.screenMode != 47 && GameState.menuMode != 25 && GameState.screenMode != 48) {
                // The cursor is relative to the visible grid, so the absolute index adds 7 per
                // scrolled row. For example, cursor 3 with scrollRow 2 gives slot 17.
                slot = cursor + 7 * GameState.scrollRow;
            } else {
                // In the listed modes the grid position indexes filteredSlots, which yields the
                // real inventory slot.
                slot = GameState.filteredSlots[cursor + 7 * GameState.scrollRow];
            }

            // typeId indexes equipmentTypes when kind is 1 and itemTypes when kind is 2, so it
            // must be read against the matching table.
            typeId = GameState.inventory[slot].typeId;
            if (GameState.inventory[slot].kind == 1) {
                // The name colour follows rarity: 2, 3 and 4 have their own colours, and any other
                // value is drawn white.
                if (GameState.inventory[slot].rarity == 2) {
                    Assets.Graphics2.setColor(255, 255, 0);
                } else if (GameState.inventory[slot].rarity == 3) {
                    Assets.Graphics2.setColor(0, 255, 0);
                } else if (GameState.inventory[slot].rarity == 4) {
                    Assets.Graphics2.setColor(0, 255, 255);
                } else {
                    Assets.Graphics2.setColor(255, 255, 255);
                }

                Assets.TextRenderer.drawChars(GameState.centerX - 66, GameState.centerY - 50, GameState.equipmentTypes[typeId].name.toCharArray(), 0);
                if (GameState.screenMode != 18 && GameState.screenMode != 46 && GameState.screenMode != 45 && GameState.screenMode != 19 && GameState.screenMode != 24 && GameState.screenMode != 25 && GameState.screenMode != 47 && GameState.menuMode != 25 && GameState.screenMode != 48) {
                    Assets.Graphics2.setColor(255, 255, 0);
                    // The price shown is a third of the type price, using integer division. A
                    // price of 100 shows as 33, padded to 6 places.
                    char[] priceText = (GameState.padNumber(6, String.valueOf(GameState.equipmentTypes[typeId].price / 3))).concat(" 金").toCharArray();
                    Assets.TextRenderer.drawChars(GameState.centerX + 8 + 16, GameState.centerY - 50, priceText, 0);
                } else {
                    Assets.Graphics2.setColor(255, 210, 112);
                    Assets.TextRenderer.drawChars(GameState.centerX + 19, GameState.centerY - 50, "等级".toCharArray(), 0);
                    Assets.Graphics2.setColor(255, 255, 255);
                    char[] levelText = GameState.padNumber(2, String.valueOf(GameState.inventory[slot].level)).toCharArray();
                    Assets.TextRenderer.drawChars(GameState.centerX + 34 + 10, GameState.centerY - 50, levelText, 0);
                    // The 10 px lead-in matches the offset used when drawing the level, so the
                    // slash lands right after the level digits.
                    width = 10 + Assets.TextMetrics.measureText(GameState.font, levelText, GameState.textLength(levelText));
                    Assets.Graphics2.setColor(255, 210, 112);
                    Assets.TextRenderer.drawChars(GameState.centerX + 34 + width, GameState.centerY - 50, "/".toCharArray(), 0);
                    slashWidth = GameState.textLength("/".toCharArray());
                    slashWidth = Assets.TextMetrics.measureText(GameState.font, "/".toCharArray(), slashWidth);
                    // The max level reuses the same rarity colours as the name.
                    if (GameState.inventory[slot].rarity == 2) {
                        Assets.Graphics2.setColor(255, 255, 0);
                    } else if (GameState.inventory[slot].rarity == 3) {
                        Assets.Graphics2.setColor(0, 255, 0);
                    } else if (GameState.inventory[slot].rarity == 4) {
                        Assets.Graphics2.setColor(0, 255, 255);
                    } else {
                        Assets.Graphics2.setColor(255, 255, 255);
                    }

                    char[] maxLevelText = GameState.padNumber(2, String.valueOf(GameState.inventory[slot].maxLevel)).toCharArray();
                    Assets.TextRenderer.drawChars(GameState.centerX + 34 + width + slashWidth, GameState.centerY - 50, maxLevelText, 0);
                }

                // computeStats fills attackMin, attackMax, magicAttack*, critical, accuracy,
                // evasion, defense and magicDefense in GameState for this slot. Every stat read
                // below depends on it running first.
                Assets.Effects.computeStats(slot);
                // Categories below 10 show attack lines. All others show defense lines.
                if (GameState.equipmentTypes[typeId].category < 10) {
                    Assets.Graphics2.setColor(255, 210, 112);
                    Assets.TextRenderer.drawChars(GameState.centerX - 66, GameState.centerY - 34, "攻击 ".toCharArray(), 0);
                    labelWidth = GameState.textLength("攻击 ".toCharArray());
                    labelWidth = Assets.TextMetrics.measureText(GameState.font, "攻击 ".toCharArray(), labelWidth);
                    Assets.Graphics2.setColor(255, 255, 255);
                    char[] attackText = String.valueOf(String.valueOf((new StringBuffer(String.valueOf(String.valueOf(GameState.padNumber(3, String.valueOf(GameState.attackMin)))))).append("~").append(String.valueOf(GameState.attackMax)))).toCharArray();
                    Assets.TextRenderer.drawChars(GameState.centerX - 66 + labelWidth, GameState.centerY - 34, attackText, 0);
                    // If either magic attack bound is positive, the second line shows magic
                    // attack. Otherwise it shows the largest of critical, accuracy and evasion.
                    if (GameState.magicAttackMin <= 0 && GameState.magicAttackMax <= 0) {
                        // Ties go to critical, then accuracy, then evasion. If all three are 0 or
                        // below, the second line stays blank.
                        if (GameState.critical > 0 && GameState.critical >= GameState.accuracy && GameState.critical >= GameState.evasion) {
                            Assets.Graphics2.setColor(255, 210, 112);
                            Assets.TextRenderer.drawChars(GameState.centerX - 66, GameState.centerY - 18, "暴击".toCharArray(), 0);
                            statLabelWidth = GameState.textLength("暴击".toCharArray());
                            statLabelWidth = Assets.TextMetrics.measureText(GameState.font, "暴击".toCharArray(), statLabelWidth);
                            Assets.Graphics2.setColor(255, 255, 255);
                            char[] statText = GameState.padNumber(3, String.valueOf(GameState.critical)).toCharArray();
                            Assets.TextRenderer.drawChars(GameState.centerX - 66 + statLabelWidth, GameState.centerY - 18, statText, 0);
                        } else if (GameState.accuracy > 0 && GameState.accuracy >= GameState.critical && GameState.accuracy >= GameState.evasion) {
                            Assets.Graphics2.setColor(255, 210, 112);
                            Assets.TextRenderer.drawChars(GameState.centerX - 66, GameState.centerY - 18, "精准".toCharArray(), 0);
                            statLabelWidth = GameState.textLength("精准".toCharArray());
                            statLabelWidth = Assets.TextMetrics.measureText(GameState.font, "精准".toCharArray(), statLabelWidth);
                            Assets.Graphics2.setColor(255, 255, 255);
                            char[] statText = GameState.padNumber(3, String.valueOf(GameState.accuracy)).toCharArray();
                            Assets.TextRenderer.drawChars(GameState.centerX - 66 + statLabelWidth, GameState.centerY - 18, statText, 0);
                        } else if (GameState.evasion > 0 && GameState.evasion >= GameState.critical && GameState.evasion >= GameState.accuracy) {
                            Assets.Graphics2.setColor(255, 210, 112);
                            Assets.TextRenderer.drawChars(GameState.centerX - 66, GameState.centerY - 18, "闪避".toCharArray(), 0);
                            statLabelWidth = GameState.textLength("闪避".toCharArray());
                            statLabelWidth = Assets.TextMetrics.measureText(GameState.font, "闪避".toCharArray(), statLabelWidth);
                            Assets.Graphics2.setColor(255, 255, 255);
                            char[] statText = GameState.padNumber(3, String.valueOf(GameState.evasion)).toCharArray();
                            Assets.TextRenderer.drawChars(GameState.centerX - 66 + statLabelWidth, GameState.centerY - 18, statText, 0);
                        }
                    } else {
                        Assets.Graphics2.setColor(255, 210, 112);
                        Assets.TextRenderer.drawChars(GameState.centerX - 66, GameState.centerY - 18, "魔攻".toCharArray(), 0);
                        statLabelWidth = GameState.textLength("魔攻".toCharArray());
                        statLabelWidth = Assets.TextMetrics.measureText(GameState.font, "魔攻".toCharArray(), statLabelWidth);
                        Assets.Graphics2.setColor(255, 255, 255);
                        char[] magicAttackText = String.valueOf(String.valueOf((new StringBuffer(String.valueOf(String.valueOf(GameState.padNumber(3, String.valueOf(GameState.magicAttackMin)))))).append("~").append(String.valueOf(GameState.magicAttackMax)))).toCharArray();
                        Assets.TextRenderer.drawChars(GameState.centerX - 66 + statLabelWidth, GameState.centerY - 18, magicAttackText, 0);
                    }
                } else {
                    Assets.Graphics2.setColor(255, 210, 112);
                    Assets.TextRenderer.drawChars(GameState.centerX - 66, GameState.centerY - 34, "防御 ".toCharArray(), 0);
                    labelWidth = GameState.textLength("防御 ".toCharArray());
                    labelWidth = Assets.TextMetrics.measureText(GameState.font, "防御 ".toCharArray(), labelWidth);
                    Assets.Graphics2.setColor(255, 255, 255);
                    char[] defenseText = GameState.padNumber(3, String.valueOf(GameState.defense)).toCharArray();
                    Assets.TextRenderer.drawChars(GameState.centerX - 66 + labelWidth, GameState.centerY - 34, defenseText, 0);
                    // magicResist takes precedence over evasionBonus. If neither is positive, the
                    // second line stays blank.
                    if (GameState.equipmentTypes[typeId].magicResist > 0) {
                        Assets.Graphics2.setColor(255, 210, 112);
                        Assets.TextRenderer.drawChars(GameState.centerX - 66, GameState.centerY - 18, "魔防".toCharArray(), 0);
                        statLabelWidth = GameState.textLength("魔防".toCharArray());
                        statLabelWidth = Assets.TextMetrics.measureText(GameState.font, "魔防".toCharArray(), statLabelWidth);
                        Assets.Graphics2.setColor(255, 255, 255);
                        char[] statText = GameState.padNumber(3, String.valueOf(GameState.magicDefense)).toCharArray();
                        Assets.TextRenderer.drawChars(GameState.centerX - 66 + statLabelWidth, GameState.centerY - 18, statText, 0);
                    } else if (GameState.equipmentTypes[typeId].evasionBonus > 0) {
                        Assets.Graphics2.setColor(255, 210, 112);
                        Assets.TextRenderer.drawChars(GameState.centerX - 66, GameState.centerY - 18, "闪避".toCharArray(), 0);
                        statLabelWidth = GameState.textLength("闪避".toCharArray());
                        statLabelWidth = Assets.TextMetrics.measureText(GameState.font, "闪避".toCharArray(), statLabelWidth);
                        Assets.Graphics2.setColor(255, 255, 255);
                        char[] statText = GameState.padNumber(3, String.valueOf(GameState.evasion)).toCharArray();
                        Assets.TextRenderer.drawChars(GameState.centerX - 66 + statLabelWidth, GameState.centerY - 18, statText, 0);
                    }
                }

                if (GameState.inventory[slot].elementIcon > 0) {
                    // elementIcon is 1-based, and 0 or below draws nothing. The sheet column is 15
                    // px per icon, so icon 3 reads from x 30.
                    Assets.Graphics2.drawRegion(GameState.centerX + 46 + 1, GameState.centerY - 42 + 1, 14, 14, GameState.uiImage, 15 * (GameState.inventory[slot].elementIcon - 1), 230, 0, 0, 0, 0);
                }

                Assets.Graphics2.setColor(0, 0, 0);
                // The black square clears the icon cell before the 14 px icon is drawn inside it
                // with a 1 px border.
                Assets.Graphics2.fillRect(GameState.centerX + 32 - 4, GameState.centerY - 42, 16, 16, 0);
                // Icons sit on a sheet 10 per row in 15 px cells. iconIndex 23 reads from x 45, y
                // 30.
                Assets.Graphics2.drawRegion(GameState.centerX + 33 - 4, GameState.centerY - 41, 14, 14, GameState.iconImage, GameState.equipmentTypes[GameState.inventory[slot].typeId].iconIndex % 10 * 15, GameState.equipmentTypes[GameState.inventory[slot].typeId].iconIndex / 10 * 15, 0, 0, 0, 0);

                // 99 marks an empty socket, lower values index a gem type
                for (int socket = 0; socket < 3; ++socket) {
                    if (GameState.inventory[slot].sockets[socket] >= 0 && GameState.inventory[slot].sockets[socket] < 99) {
                        Assets.Graphics2.drawRegion(GameState.centerX + 34 + socket * 10 - 3, GameState.centerY - 23, 8, 8, GameState.uiImage, 67, 66, 0, 0, 0, 0);
                        // Gem icons are a strip of 6 px cells that starts at x 106 for iconIndex
                        // 66. An iconIndex of 68 reads from x 118, so gem item types are expected
                        // to have an iconIndex of 66 or more.
                        Assets.Graphics2.drawRegion(GameState.centerX + 34 + socket * 10 - 3 + 1, GameState.centerY - 23 + 1, 6, 6, GameState.uiImage, 106 + 6 * (GameState.itemTypes[GameState.gemTypes[GameState.inventory[slot].sockets[socket]].itemTypeId].iconIndex - 66), 225, 0, 0, 0, 0);
                    } else if (GameState.inventory[slot].sockets[socket] == 99) {
                        Assets.Graphics2.drawRegion(GameState.centerX + 34 + socket * 10 - 3, GameState.centerY - 23, 8, 8, GameState.uiImage, 67, 66, 0, 0, 0, 0);
                    }
                }
            } else if (GameState.inventory[slot].kind == 2) {
                Assets.Graphics2.setColor(255, 210, 112);
                Assets.TextRenderer.drawChars(GameState.centerX - 66, GameState.centerY - 50, GameState.itemTypes[typeId].name.toCharArray(), 0);
                if (GameState.screenMode != 18 && GameState.screenMode != 46 && GameState.screenMode != 45 && GameState.screenMode != 19 && GameState.screenMode != 24 && GameState.screenMode != 25 && GameState.screenMode != 47 && GameState.menuMode != 25 && GameState.screenMode != 48) {
                    char[] priceText;
                    // Item categories 2 and 6 show a fixed label in green instead of a price.
                    if (GameState.itemTypes[typeId].category != 2 && GameState.itemTypes[typeId].category != 6) {
                        Assets.Graphics2.setColor(255, 255, 0);
                        priceText = (GameState.padNumber(6, String.valueOf(GameState.itemTypes[typeId].price / 3))).concat(" 金").toCharArray();
                    } else {
                        Assets.Graphics2.setColor(0, 255, 0);
                        priceText = "特殊物品".toCharArray();
                    }

                    Assets.TextRenderer.drawChars(GameState.centerX + 8 + 16, GameState.centerY - 50, priceText, 0);
                }

                // For category 4 the loop searches gemTypes 0 to 44 for the first entry whose
                // itemTypeId matches. The while(true) is only the search. Both breaks leave it,
                // and if nothing matches, nothing is drawn.
                if (GameState.itemTypes[typeId].category == 4) {
                    int gem = 0;

                    while (true) {
                        if (gem <= 44) {
                            if (typeId != GameState.gemTypes[gem].itemTypeId) {
                                ++gem;
                                continue;
                            }

                            char[] lineBuffer = new char[80];
                            Assets.Graphics2.setColor(255, 210, 112);
                            Assets.TextRenderer.drawChars(GameState.centerX + 6 + 15, GameState.centerY - 31, "强化条件:".toCharArray(), 0);
                            Assets.Graphics2.setColor(255, 255, 255);
                            // conditionIndex indexes conditionNames directly, with no bounds check
                            // here.
                            char[] conditionText = String.valueOf(GameState.conditionNames[GameState.gemTypes[gem].conditionIndex]).toCharArray();
                            Assets.TextRenderer.drawChars(GameState.centerX + 6 + 15, GameState.centerY - 31 + 12, conditionText, 0);

                            for (int line = 0; line < 3; ++line) {
                                // A statId of 0 or less marks an unused line. Lines are 10 px
                                // apart.
                                if (GameState.gemTypes[gem].statIds[line] > 0) {
                                    char[] statText;
                                    // Stat ids from 12 up are drawn as a name alone in white.
                                    // Lower ids with a negative value show name/value in red.
                                    // Positive ids show name/value~value+range in green, so value
                                    // 5 with range 3 reads 5~8.
                                    if (GameState.gemTypes[gem].statIds[line] >= 12) {
                                        Assets.Graphics2.setColor(255, 255, 255);
                                        statText = String.valueOf(GameState.statNames[GameState.gemTypes[gem].statIds[line]]).toCharArray();
                                    } else if (GameState.gemTypes[gem].statValues[line] < 0) {
                                        Assets.Graphics2.setColor(255, 0, 0);
                                        statText = String.valueOf(String.valueOf((new StringBuffer(String.valueOf(String.valueOf(String.valueOf(GameState.statNames[GameState.gemTypes[gem].statIds[line]]))))).append("/").append(String.valueOf(GameState.gemTypes[gem].statValues[line])))).toCharArray();
                                    } else {
                                        Assets.Graphics2.setColor(0, 255, 0);
                                        statText = String.valueOf(String.valueOf((new StringBuffer(String.valueOf(String.valueOf(String.valueOf(GameState.statNames[GameState.gemTypes[gem].statIds[line]]))))).append("/").append(String.valueOf(GameState.gemTypes[gem].statValues[line])).append("~").append(String.valueOf(GameState.gemTypes[gem].statValues[line] + GameState.gemTypes[gem].statRanges[line])))).toCharArray();
                                    }

                                    Assets.TextRenderer.drawChars(GameState.centerX - 66, GameState.centerY - 38 + line * 10, statText, 0);
                                }
                            }
                            break;
                        }
                        break;
                    }
                } else {
                    Assets.Graphics2.setColor(255, 255, 255);
                    // Other items show their description wrapped to at most 2 lines, starting 10
                    // px above the stat row.
                    Assets.TextRenderer.drawWrapped(GameState.centerX - 66, GameState.centerY - 34 - 10, 16, GameState.itemTypes[typeId].description.toCharArray(), 11, 0, 2, 0);
                }
            }
        }

        // First pass draws the frames. Positions below listedCount get a filled frame, and
        // positions below total capacity get an empty frame. With baseCapacity 20 and 2 upgrades
        // of 7 slots, capacity is 34. Positions beyond capacity draw nothing.
        for (int row = 0; row < 4; ++row) {
            for (int col = 0; col < 7; ++col) {
                if (7 * (row + GameState.scrollRow) + col < GameState.listedCount) {
                    Assets.Graphics2.drawRegion(GameState.centerX - 65 + col * 18, GameState.centerY - 6 + row * 18, 16, 16, GameState.uiImage, 17, 62, 0, 0, 0, 0);
                } else if (7 * (row + GameState.scrollRow) + col < GameState.baseCapacity + GameState.capacityUpgrades * GameState.slotsPerUpgrade) {
                    Assets.Graphics2.drawRegion(GameState.centerX - 65 + col * 18, GameState.centerY - 6 + row * 18, 16, 16, GameState.uiImage, 34, 62, 0, 0, 0, 0);
                }
            }
        }

        if (cursor > -1) {
            // The highlight is drawn after the frames so it sits on top. Its position is cursor %
            // 7 columns and cursor / 7 rows, with no scroll term because the cursor is already
            // view-relative.
            Assets.Graphics2.drawRegion(GameState.centerX - 65 + cursor % 7 * 18, GameState.centerY - 6 + cursor / 7 * 18, 16, 16, GameState.uiImage, 0, 62, 0, 0, 0, 0);
        }

        // Second pass draws icons over the frames, so it must follow the frame pass. Listed modes
        // map each position through filteredSlots and bound it by listedCount.
        if (GameState.screenMode == 18 || GameState.screenMode == 46 || GameState.screenMode == 45 || GameState.screenMode == 19 || GameState.screenMode == 24 || GameState.screenMode == 25 || GameState.screenMode == 47 || GameState.menuMode == 25 || GameState.screenMode == 48) {
            for (int row = 0; row < 4; ++row) {
                for (int col = 0; col < 7; ++col) {
                    if (7 * (row + GameState.scrollRow) + col < GameState.listedCount) {
                        if (GameState.inventory[GameState.filteredSlots[7 * (row + GameState.scrollRow) + col]].kind == 2) {
                            Assets.Graphics2.drawRegion(GameState.centerX - 64 + col * 18, GameState.centerY - 5 + row * 18, 14, 14, GameState.iconImage, GameState.itemTypes[GameState.inventory[GameState.filteredSlots[7 * (row + GameState.scrollRow) + col]].typeId].iconIndex % 10 * 15, GameState.itemTypes[GameState.inventory[GameState.filteredSlots[7 * (row + GameState.scrollRow) + col]].typeId].iconIndex / 10 * 15, 0, 0, 0, 0);
                        } else {
                            Assets.Graphics2.drawRegion(GameState.centerX - 64 + col * 18, GameState.centerY - 5 + row * 18, 14, 14, GameState.iconImage, GameState.equipmentTypes[GameState.inventory[GameState.filteredSlots[7 * (row + GameState.scrollRow) + col]].typeId].iconIndex % 10 * 15, GameState.equipmentTypes[GameState.inventory[GameState.filteredSlots[7 * (row + GameState.scrollRow) + col]].typeId].iconIndex / 10 * 15, 0, 0, 0, 0);
                        }

                        // An equipped flag of exactly 1 draws a green mark over the icon.
                        if (GameState.inventory[GameState.filteredSlots[7 * (row + GameState.scrollRow) + col]].equipped == 1) {
                            Assets.Graphics2.setColor(0, 255, 0);
                            Assets.TextRenderer.drawChars(GameState.centerX - 65 + col * 18 + 8 - 3, GameState.centerY - 6 + row * 18 + 12, "◎".toCharArray(), 0);
                        }

                        // Only kind 2 entries show a stack count; equipment never does.
                        if (GameState.inventory[GameState.filteredSlots[7 * (row + GameState.scrollRow) + col]].kind == 2) {
                            Assets.Graphics2.drawNumber(GameState.centerX - 65 + col * 18 + 13, GameState.centerY - 6 + row * 18 + 15, GameState.inventory[GameState.filteredSlots[7 * (row + GameState.scrollRow) + col]].count, 0);
                        }
                    }
                }
            }
        } else {
            // Other modes index inventory directly and bound the position by itemCount rather than
            // listedCount.
            for (int row = 0; row < 4; ++row) {
                for (int col = 0; col < 7; ++col) {
                    if (7 * (row + GameState.scrollRow) + col < GameState.itemCount) {
                        if (GameState.inventory[7 * (row + GameState.scrollRow) + col].kind == 2) {
                            Assets.Graphics2.drawRegion(GameState.centerX - 64 + col * 18, GameState.centerY - 5 + row * 18, 14, 14, GameState.iconImage, GameState.itemTypes[GameState.inventory[7 * (row + GameState.scrollRow) + col].typeId].iconIndex % 10 * 15, GameState.itemTypes[GameState.inventory[7 * (row + GameState.scrollRow) + col].typeId].iconIndex / 10 * 15, 0, 0, 0, 0);
                        } else {
                            Assets.Graphics2.drawRegion(GameState.centerX - 64 + col * 18, GameState.centerY - 5 + row * 18, 14, 14, GameState.iconImage, GameState.equipmentTypes[GameState.inventory[7 * (row + GameState.scrollRow) + col].typeId].iconIndex % 10 * 15, GameState.equipmentTypes[GameState.inventory[7 * (row + GameState.scrollRow) + col].typeId].iconIndex / 10 * 15, 0, 0, 0, 0);
                        }

                        if (GameState.inventory[7 * (row + GameState.scrollRow) + col].equipped == 1) {
                            Assets.Graphics2.setColor(0, 255, 0);
                            Assets.TextRenderer.drawChars(GameState.centerX - 65 + col * 18 + 8 - 3, GameState.centerY - 6 + row * 18 + 12, "◎".toCharArray(), 0);
                        }

                        if (GameState.inventory[7 * (row + GameState.scrollRow) + col].kind == 2) {
                            Assets.Graphics2.drawNumber(GameState.centerX - 65 + col * 18 + 13, GameState.centerY - 6 + row * 18 + 15, GameState.inventory[7 * (row + GameState.scrollRow) + col].count, 0);
                        }
                    }
                }
            }
        }

        // scroll bar
        Assets.Graphics2.setColor(0, 0, 0);
        // The track is 70 px tall. The thumb height is 70 / (maxScrollRow + 1) using integer
        // division, and its offset is that height times scrollRow. With maxScrollRow 4 the thumb
        // is 14 px and sits at 28 when scrollRow is 2. When 70 does not divide evenly, the bottom
        // of the track is never reached.
        Assets.Graphics2.fillRect(GameState.centerX + 63, GameState.centerY - 6, 4, 70, 0);
        Assets.Graphics2.setColor(142, 69, 0);
        Assets.Graphics2.fillRect(GameState.centerX + 63, GameState.centerY - 6 + 70 / (GameState.maxScrollRow + 1) * GameState.scrollRow, 4, 70 / (GameState.maxScrollRow + 1), 0);
        Assets.Graphics2.setColor(255, 219, 52);
        // A 1 px light line inside the thumb gives it a highlight.
        Assets.Graphics2.fillRect(GameState.centerX + 64, GameState.centerY - 6 + 70 / (GameState.maxScrollRow + 1) * GameState.scrollRow, 1, 70 / (GameState.maxScrollRow + 1), 0);
        // This test leaves out 19 and 48 on purpose, so those two modes reach the inner else and
        // get the search/back footer instead of the details hint.
        if (GameState.screenMode != 18 && GameState.screenMode != 46 && GameState.screenMode != 45 && GameState.screenMode != 24 && GameState.screenMode != 25 && GameState.screenMode != 47 && GameState.menuMode != 25) {
            if (GameState.screenMode != 19 && GameState.screenMode != 48) {
                // The details hint appears only when the selected slot holds equipment (kind 1).
                if (GameState.inventory[cursor + 7 * GameState.scrollRow].kind == 1) {
                    Assets.Graphics2.setColor(255, 255, 255);
                    Assets.TextRenderer.drawChars(GameState.centerX + 26 - 22 + 20, GameState.centerY + 76, "0键:详情".toCharArray(), 0);
                }

                Assets.Graphics2.setColor(255, 255, 0);
                // The gold total is shown only in the raw, unfiltered view.
                char[] goldText = ("金:").concat(String.valueOf(String.valueOf(GameState.gold))).toCharArray();
                Assets.TextRenderer.drawChars(GameState.centerX - 65, GameState.centerY + 76, goldText, 0);
            } else {
                Assets.Graphics2.setColor(0, 255, 0);
                Assets.TextRenderer.drawChars(GameState.centerX - 68, GameState.centerY + 76, "查找".toCharArray(), 0);
                Assets.Graphics2.setColor(255, 255, 255);
                Assets.TextRenderer.drawChars(GameState.centerX + 26 - 22 + 43, GameState.centerY + 76, "返回".toCharArray(), 0);
            }
        } else {
            Assets.Graphics2.setColor(0, 255, 0);
            Assets.TextRenderer.drawChars(GameState.centerX - 68, GameState.centerY + 76, "查找".toCharArray(), 0);
            Assets.Graphics2.setColor(255, 255, 255);
            Assets.TextRenderer.drawChars(GameState.centerX + 26 - 22 + 20, GameState.centerY + 76, "0键:详情".toCharArray(), 0);
        }

    }

}
