package pritalix;

public class CalendarScreen extends ActionContext {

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
        game.Graphics2.setColor(0, 0, 0);
        game.Graphics2.fillRect(GameState.centerX - 69, GameState.centerY - 63, 138, 53, 5);
        game.Graphics2.fillRect(GameState.centerX - 69, GameState.centerY - 9, 138, 76, 5);
        // Outside the listed modes the header gets a black box on the right, which later holds the
        // sell price. In the listed modes that area shows level/maxLevel instead.
        if (GameState.screenMode != 18 && GameState.screenMode != 46 && GameState.screenMode != 45 && GameState.screenMode != 19 && GameState.screenMode != 24 && GameState.screenMode != 25 && GameState.screenMode != 47 && GameState.menuMode != 25 && GameState.screenMode != 48) {
            game.Graphics2.fillRect(GameState.centerX + 4 + 16, GameState.centerY - 60, 47, 16, 0);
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
            typeId = GameState.items[slot].typeId;
            if (GameState.items[slot].kind == 1) {
                // The name colour follows rarity: 2, 3 and 4 have their own colours, and any other
                // value is drawn white.
                if (GameState.items[slot].rarity == 2) {
                    game.Graphics2.setColor(255, 255, 0);
                } else if (GameState.items[slot].rarity == 3) {
                    game.Graphics2.setColor(0, 255, 0);
                } else if (GameState.items[slot].rarity == 4) {
                    game.Graphics2.setColor(0, 255, 255);
                } else {
                    game.Graphics2.setColor(255, 255, 255);
                }

                game.TextRenderer.drawChars(GameState.centerX - 66, GameState.centerY - 50, GameState.units[typeId].name.toCharArray(), 0);
                if (GameState.screenMode != 18 && GameState.screenMode != 46 && GameState.screenMode != 45 && GameState.screenMode != 19 && GameState.screenMode != 24 && GameState.screenMode != 25 && GameState.screenMode != 47 && GameState.menuMode != 25 && GameState.screenMode != 48) {
                    game.Graphics2.setColor(255, 255, 0);
                    // The price shown is a third of the type price, using integer division. A
                    // price of 100 shows as 33, padded to 6 places.
                    char[] priceText = (GameState.padSpaces(6, String.valueOf(GameState.units[typeId].price / 3))).concat(" 金").toCharArray();
                    game.TextRenderer.drawChars(GameState.centerX + 8 + 16, GameState.centerY - 50, priceText, 0);
                } else {
                    game.Graphics2.setColor(255, 210, 112);
                    game.TextRenderer.drawChars(GameState.centerX + 19, GameState.centerY - 50, "等级".toCharArray(), 0);
                    game.Graphics2.setColor(255, 255, 255);
                    char[] levelText = GameState.padSpaces(2, String.valueOf(GameState.items[slot].level)).toCharArray();
                    game.TextRenderer.drawChars(GameState.centerX + 34 + 10, GameState.centerY - 50, levelText, 0);
                    // The 10 px lead-in matches the offset used when drawing the level, so the
                    // slash lands right after the level digits.
                    width = 10 + game.TextMetrics.measureText(GameState.font, levelText, GameState.charLength(levelText));
                    game.Graphics2.setColor(255, 210, 112);
                    game.TextRenderer.drawChars(GameState.centerX + 34 + width, GameState.centerY - 50, "/".toCharArray(), 0);
                    slashWidth = GameState.charLength("/".toCharArray());
                    slashWidth = game.TextMetrics.measureText(GameState.font, "/".toCharArray(), slashWidth);
                    // The max level reuses the same rarity colours as the name.
                    if (GameState.items[slot].rarity == 2) {
                        game.Graphics2.setColor(255, 255, 0);
                    } else if (GameState.items[slot].rarity == 3) {
                        game.Graphics2.setColor(0, 255, 0);
                    } else if (GameState.items[slot].rarity == 4) {
                        game.Graphics2.setColor(0, 255, 255);
                    } else {
                        game.Graphics2.setColor(255, 255, 255);
                    }

                    char[] maxLevelText = GameState.padSpaces(2, String.valueOf(GameState.items[slot].maxLevel)).toCharArray();
                    game.TextRenderer.drawChars(GameState.centerX + 34 + width + slashWidth, GameState.centerY - 50, maxLevelText, 0);
                }

                // computeStats fills attackMin, attackMax, magicAttack*, critical, accuracy,
                // evasion, defense and magicDefense in GameState for this slot. Every stat read
                // below depends on it running first.
                game.Effects.computeStats(slot);
                // Categories below 10 show attack lines. All others show defense lines.
                if (GameState.units[typeId].category < 10) {
                    game.Graphics2.setColor(255, 210, 112);
                    game.TextRenderer.drawChars(GameState.centerX - 66, GameState.centerY - 34, "攻击 ".toCharArray(), 0);
                    labelWidth = GameState.charLength("攻击 ".toCharArray());
                    labelWidth = game.TextMetrics.measureText(GameState.font, "攻击 ".toCharArray(), labelWidth);
                    game.Graphics2.setColor(255, 255, 255);
                    char[] attackText = String.valueOf(String.valueOf((new StringBuffer(String.valueOf(String.valueOf(GameState.padSpaces(3, String.valueOf(GameState.attackMin)))))).append("~").append(String.valueOf(GameState.attackMax)))).toCharArray();
                    game.TextRenderer.drawChars(GameState.centerX - 66 + labelWidth, GameState.centerY - 34, attackText, 0);
                    // If either magic attack bound is positive, the second line shows magic
                    // attack. Otherwise it shows the largest of critical, accuracy and evasion.
                    if (GameState.magicAttackMin <= 0 && GameState.magicAttackMax <= 0) {
                        // Ties go to critical, then accuracy, then evasion. If all three are 0 or
                        // below, the second line stays blank.
                        if (GameState.dodgeChance > 0 && GameState.dodgeChance >= GameState.accuracy && GameState.dodgeChance >= GameState.evasion) {
                            game.Graphics2.setColor(255, 210, 112);
                            game.TextRenderer.drawChars(GameState.centerX - 66, GameState.centerY - 18, "暴击".toCharArray(), 0);
                            statLabelWidth = GameState.charLength("暴击".toCharArray());
                            statLabelWidth = game.TextMetrics.measureText(GameState.font, "暴击".toCharArray(), statLabelWidth);
                            game.Graphics2.setColor(255, 255, 255);
                            char[] statText = GameState.padSpaces(3, String.valueOf(GameState.dodgeChance)).toCharArray();
                            game.TextRenderer.drawChars(GameState.centerX - 66 + statLabelWidth, GameState.centerY - 18, statText, 0);
                        } else if (GameState.accuracy > 0 && GameState.accuracy >= GameState.dodgeChance && GameState.accuracy >= GameState.evasion) {
                            game.Graphics2.setColor(255, 210, 112);
                            game.TextRenderer.drawChars(GameState.centerX - 66, GameState.centerY - 18, "精准".toCharArray(), 0);
                            statLabelWidth = GameState.charLength("精准".toCharArray());
                            statLabelWidth = game.TextMetrics.measureText(GameState.font, "精准".toCharArray(), statLabelWidth);
                            game.Graphics2.setColor(255, 255, 255);
                            char[] statText = GameState.padSpaces(3, String.valueOf(GameState.accuracy)).toCharArray();
                            game.TextRenderer.drawChars(GameState.centerX - 66 + statLabelWidth, GameState.centerY - 18, statText, 0);
                        } else if (GameState.evasion > 0 && GameState.evasion >= GameState.dodgeChance && GameState.evasion >= GameState.accuracy) {
                            game.Graphics2.setColor(255, 210, 112);
                            game.TextRenderer.drawChars(GameState.centerX - 66, GameState.centerY - 18, "闪避".toCharArray(), 0);
                            statLabelWidth = GameState.charLength("闪避".toCharArray());
                            statLabelWidth = game.TextMetrics.measureText(GameState.font, "闪避".toCharArray(), statLabelWidth);
                            game.Graphics2.setColor(255, 255, 255);
                            char[] statText = GameState.padSpaces(3, String.valueOf(GameState.evasion)).toCharArray();
                            game.TextRenderer.drawChars(GameState.centerX - 66 + statLabelWidth, GameState.centerY - 18, statText, 0);
                        }
                    } else {
                        game.Graphics2.setColor(255, 210, 112);
                        game.TextRenderer.drawChars(GameState.centerX - 66, GameState.centerY - 18, "魔攻".toCharArray(), 0);
                        statLabelWidth = GameState.charLength("魔攻".toCharArray());
                        statLabelWidth = game.TextMetrics.measureText(GameState.font, "魔攻".toCharArray(), statLabelWidth);
                        game.Graphics2.setColor(255, 255, 255);
                        char[] magicAttackText = String.valueOf(String.valueOf((new StringBuffer(String.valueOf(String.valueOf(GameState.padSpaces(3, String.valueOf(GameState.magicAttackMin)))))).append("~").append(String.valueOf(GameState.magicAttackMax)))).toCharArray();
                        game.TextRenderer.drawChars(GameState.centerX - 66 + statLabelWidth, GameState.centerY - 18, magicAttackText, 0);
                    }
                } else {
                    game.Graphics2.setColor(255, 210, 112);
                    game.TextRenderer.drawChars(GameState.centerX - 66, GameState.centerY - 34, "防御 ".toCharArray(), 0);
                    labelWidth = GameState.charLength("防御 ".toCharArray());
                    labelWidth = game.TextMetrics.measureText(GameState.font, "防御 ".toCharArray(), labelWidth);
                    game.Graphics2.setColor(255, 255, 255);
                    char[] defenseText = GameState.padSpaces(3, String.valueOf(GameState.defense)).toCharArray();
                    game.TextRenderer.drawChars(GameState.centerX - 66 + labelWidth, GameState.centerY - 34, defenseText, 0);
                    // magicResist takes precedence over evasionBonus. If neither is positive, the
                    // second line stays blank.
                    if (GameState.units[typeId].magicResist > 0) {
                        game.Graphics2.setColor(255, 210, 112);
                        game.TextRenderer.drawChars(GameState.centerX - 66, GameState.centerY - 18, "魔防".toCharArray(), 0);
                        statLabelWidth = GameState.charLength("魔防".toCharArray());
                        statLabelWidth = game.TextMetrics.measureText(GameState.font, "魔防".toCharArray(), statLabelWidth);
                        game.Graphics2.setColor(255, 255, 255);
                        char[] statText = GameState.padSpaces(3, String.valueOf(GameState.magicDefense)).toCharArray();
                        game.TextRenderer.drawChars(GameState.centerX - 66 + statLabelWidth, GameState.centerY - 18, statText, 0);
                    } else if (GameState.units[typeId].evasionBonus > 0) {
                        game.Graphics2.setColor(255, 210, 112);
                        game.TextRenderer.drawChars(GameState.centerX - 66, GameState.centerY - 18, "闪避".toCharArray(), 0);
                        statLabelWidth = GameState.charLength("闪避".toCharArray());
                        statLabelWidth = game.TextMetrics.measureText(GameState.font, "闪避".toCharArray(), statLabelWidth);
                        game.Graphics2.setColor(255, 255, 255);
                        char[] statText = GameState.padSpaces(3, String.valueOf(GameState.evasion)).toCharArray();
                        game.TextRenderer.drawChars(GameState.centerX - 66 + statLabelWidth, GameState.centerY - 18, statText, 0);
                    }
                }

                if (GameState.items[slot].elementIcon > 0) {
                    // elementIcon is 1-based, and 0 or below draws nothing. The sheet column is 15
                    // px per icon, so icon 3 reads from x 30.
                    game.Graphics2.drawRegion(GameState.centerX + 46 + 1, GameState.centerY - 42 + 1, 14, 14, GameState.uiImage, 15 * (GameState.items[slot].elementIcon - 1), 230, 0, 0, 0, 0);
                }

                game.Graphics2.setColor(0, 0, 0);
                // The black square clears the icon cell before the 14 px icon is drawn inside it
                // with a 1 px border.
                game.Graphics2.fillRect(GameState.centerX + 32 - 4, GameState.centerY - 42, 16, 16, 0);
                // Icons sit on a sheet 10 per row in 15 px cells. iconIndex 23 reads from x 45, y
                // 30.
                game.Graphics2.drawRegion(GameState.centerX + 33 - 4, GameState.centerY - 41, 14, 14, GameState.iconImage, GameState.units[GameState.items[slot].typeId].iconIndex % 10 * 15, GameState.units[GameState.items[slot].typeId].iconIndex / 10 * 15, 0, 0, 0, 0);

                // 99 marks an empty socket, lower values index a gem type
                for (int socket = 0; socket < 3; ++socket) {
                    if (GameState.items[slot].sockets[socket] >= 0 && GameState.items[slot].sockets[socket] < 99) {
                        game.Graphics2.drawRegion(GameState.centerX + 34 + socket * 10 - 3, GameState.centerY - 23, 8, 8, GameState.uiImage, 67, 66, 0, 0, 0, 0);
                        // Gem icons are a strip of 6 px cells that starts at x 106 for iconIndex
                        // 66. An iconIndex of 68 reads from x 118, so gem item types are expected
                        // to have an iconIndex of 66 or more.
                        game.Graphics2.drawRegion(GameState.centerX + 34 + socket * 10 - 3 + 1, GameState.centerY - 23 + 1, 6, 6, GameState.uiImage, 106 + 6 * (GameState.classes[GameState.enhanceDefs[GameState.items[slot].sockets[socket]].itemTypeId].iconIndex - 66), 225, 0, 0, 0, 0);
                    } else if (GameState.items[slot].sockets[socket] == 99) {
                        game.Graphics2.drawRegion(GameState.centerX + 34 + socket * 10 - 3, GameState.centerY - 23, 8, 8, GameState.uiImage, 67, 66, 0, 0, 0, 0);
                    }
                }
            } else if (GameState.items[slot].kind == 2) {
                game.Graphics2.setColor(255, 210, 112);
                game.TextRenderer.drawChars(GameState.centerX - 66, GameState.centerY - 50, GameState.classes[typeId].name.toCharArray(), 0);
                if (GameState.screenMode != 18 && GameState.screenMode != 46 && GameState.screenMode != 45 && GameState.screenMode != 19 && GameState.screenMode != 24 && GameState.screenMode != 25 && GameState.screenMode != 47 && GameState.menuMode != 25 && GameState.screenMode != 48) {
                    char[] priceText;
                    // Item categories 2 and 6 show a fixed label in green instead of a price.
                    if (GameState.classes[typeId].category != 2 && GameState.classes[typeId].category != 6) {
                        game.Graphics2.setColor(255, 255, 0);
                        priceText = (GameState.padSpaces(6, String.valueOf(GameState.classes[typeId].price / 3))).concat(" 金").toCharArray();
                    } else {
                        game.Graphics2.setColor(0, 255, 0);
                        priceText = "特殊物品".toCharArray();
                    }

                    game.TextRenderer.drawChars(GameState.centerX + 8 + 16, GameState.centerY - 50, priceText, 0);
                }

                // For category 4 the loop searches gemTypes 0 to 44 for the first entry whose
                // itemTypeId matches. The while(true) is only the search. Both breaks leave it,
                // and if nothing matches, nothing is drawn.
                if (GameState.classes[typeId].category == 4) {
                    int gem = 0;

                    while (true) {
                        if (gem <= 44) {
                            if (typeId != GameState.enhanceDefs[gem].itemTypeId) {
                                ++gem;
                                continue;
                            }

                            char[] lineBuffer = new char[80];
                            game.Graphics2.setColor(255, 210, 112);
                            game.TextRenderer.drawChars(GameState.centerX + 6 + 15, GameState.centerY - 31, "强化条件:".toCharArray(), 0);
                            game.Graphics2.setColor(255, 255, 255);
                            // conditionIndex indexes conditionNames directly, with no bounds check
                            // here.
                            char[] conditionText = String.valueOf(GameState.conditionNames[GameState.enhanceDefs[gem].conditionIndex]).toCharArray();
                            game.TextRenderer.drawChars(GameState.centerX + 6 + 15, GameState.centerY - 31 + 12, conditionText, 0);

                            for (int line = 0; line < 3; ++line) {
                                // A statId of 0 or less marks an unused line. Lines are 10 px
                                // apart.
                                if (GameState.enhanceDefs[gem].statIds[line] > 0) {
                                    char[] statText;
                                    // Stat ids from 12 up are drawn as a name alone in white.
                                    // Lower ids with a negative value show name/value in red.
                                    // Positive ids show name/value~value+range in green, so value
                                    // 5 with range 3 reads 5~8.
                                    if (GameState.enhanceDefs[gem].statIds[line] >= 12) {
                                        game.Graphics2.setColor(255, 255, 255);
                                        statText = String.valueOf(GameState.statNames[GameState.enhanceDefs[gem].statIds[line]]).toCharArray();
                                    } else if (GameState.enhanceDefs[gem].statValues[line] < 0) {
                                        game.Graphics2.setColor(255, 0, 0);
                                        statText = String.valueOf(String.valueOf((new StringBuffer(String.valueOf(String.valueOf(String.valueOf(GameState.statNames[GameState.enhanceDefs[gem].statIds[line]]))))).append("/").append(String.valueOf(GameState.enhanceDefs[gem].statValues[line])))).toCharArray();
                                    } else {
                                        game.Graphics2.setColor(0, 255, 0);
                                        statText = String.valueOf(String.valueOf((new StringBuffer(String.valueOf(String.valueOf(String.valueOf(GameState.statNames[GameState.enhanceDefs[gem].statIds[line]]))))).append("/").append(String.valueOf(GameState.enhanceDefs[gem].statValues[line])).append("~").append(String.valueOf(GameState.enhanceDefs[gem].statValues[line] + GameState.enhanceDefs[gem].statRanges[line])))).toCharArray();
                                    }

                                    game.TextRenderer.drawChars(GameState.centerX - 66, GameState.centerY - 38 + line * 10, statText, 0);
                                }
                            }
                            break;
                        }
                        break;
                    }
                } else {
                    game.Graphics2.setColor(255, 255, 255);
                    // Other items show their description wrapped to at most 2 lines, starting 10
                    // px above the stat row.
                    game.TextRenderer.drawWrapped(GameState.centerX - 66, GameState.centerY - 34 - 10, 16, GameState.classes[typeId].description.toCharArray(), 11, 0, 2, 0);
                }
            }
        }

        // First pass draws the frames. Positions below listedCount get a filled frame, and
        // positions below total capacity get an empty frame. With baseCapacity 20 and 2 upgrades
        // of 7 slots, capacity is 34. Positions beyond capacity draw nothing.
        for (int row = 0; row < 4; ++row) {
            for (int col = 0; col < 7; ++col) {
                if (7 * (row + GameState.scrollRow) + col < GameState.unitCount) {
                    game.Graphics2.drawRegion(GameState.centerX - 65 + col * 18, GameState.centerY - 6 + row * 18, 16, 16, GameState.uiImage, 17, 62, 0, 0, 0, 0);
                } else if (7 * (row + GameState.scrollRow) + col < GameState.baseCapacity + GameState.capacityUpgrades * GameState.slotsPerUpgrade) {
                    game.Graphics2.drawRegion(GameState.centerX - 65 + col * 18, GameState.centerY - 6 + row * 18, 16, 16, GameState.uiImage, 34, 62, 0, 0, 0, 0);
                }
            }
        }

        if (cursor > -1) {
            // The highlight is drawn after the frames so it sits on top. Its position is cursor %
            // 7 columns and cursor / 7 rows, with no scroll term because the cursor is already
            // view-relative.
            game.Graphics2.drawRegion(GameState.centerX - 65 + cursor % 7 * 18, GameState.centerY - 6 + cursor / 7 * 18, 16, 16, GameState.uiImage, 0, 62, 0, 0, 0, 0);
        }

        // Second pass draws icons over the frames, so it must follow the frame pass. Listed modes
        // map each position through filteredSlots and bound it by listedCount.
        if (GameState.screenMode == 18 || GameState.screenMode == 46 || GameState.screenMode == 45 || GameState.screenMode == 19 || GameState.screenMode == 24 || GameState.screenMode == 25 || GameState.screenMode == 47 || GameState.menuMode == 25 || GameState.screenMode == 48) {
            for (int row = 0; row < 4; ++row) {
                for (int col = 0; col < 7; ++col) {
                    if (7 * (row + GameState.scrollRow) + col < GameState.unitCount) {
                        if (GameState.items[GameState.filteredSlots[7 * (row + GameState.scrollRow) + col]].kind == 2) {
                            game.Graphics2.drawRegion(GameState.centerX - 64 + col * 18, GameState.centerY - 5 + row * 18, 14, 14, GameState.iconImage, GameState.classes[GameState.items[GameState.filteredSlots[7 * (row + GameState.scrollRow) + col]].typeId].iconIndex % 10 * 15, GameState.classes[GameState.items[GameState.filteredSlots[7 * (row + GameState.scrollRow) + col]].typeId].iconIndex / 10 * 15, 0, 0, 0, 0);
                        } else {
                            game.Graphics2.drawRegion(GameState.centerX - 64 + col * 18, GameState.centerY - 5 + row * 18, 14, 14, GameState.iconImage, GameState.units[GameState.items[GameState.filteredSlots[7 * (row + GameState.scrollRow) + col]].typeId].iconIndex % 10 * 15, GameState.units[GameState.items[GameState.filteredSlots[7 * (row + GameState.scrollRow) + col]].typeId].iconIndex / 10 * 15, 0, 0, 0, 0);
                        }

                        // An equipped flag of exactly 1 draws a green mark over the icon.
                        if (GameState.items[GameState.filteredSlots[7 * (row + GameState.scrollRow) + col]].equipped == 1) {
                            game.Graphics2.setColor(0, 255, 0);
                            game.TextRenderer.drawChars(GameState.centerX - 65 + col * 18 + 8 - 3, GameState.centerY - 6 + row * 18 + 12, "◎".toCharArray(), 0);
                        }

                        // Only kind 2 entries show a stack count; equipment never does.
                        if (GameState.items[GameState.filteredSlots[7 * (row + GameState.scrollRow) + col]].kind == 2) {
                            game.Graphics2.drawNumber(GameState.centerX - 65 + col * 18 + 13, GameState.centerY - 6 + row * 18 + 15, GameState.items[GameState.filteredSlots[7 * (row + GameState.scrollRow) + col]].count, 0);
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
                        if (GameState.items[7 * (row + GameState.scrollRow) + col].kind == 2) {
                            game.Graphics2.drawRegion(GameState.centerX - 64 + col * 18, GameState.centerY - 5 + row * 18, 14, 14, GameState.iconImage, GameState.classes[GameState.items[7 * (row + GameState.scrollRow) + col].typeId].iconIndex % 10 * 15, GameState.classes[GameState.items[7 * (row + GameState.scrollRow) + col].typeId].iconIndex / 10 * 15, 0, 0, 0, 0);
                        } else {
                            game.Graphics2.drawRegion(GameState.centerX - 64 + col * 18, GameState.centerY - 5 + row * 18, 14, 14, GameState.iconImage, GameState.units[GameState.items[7 * (row + GameState.scrollRow) + col].typeId].iconIndex % 10 * 15, GameState.units[GameState.items[7 * (row + GameState.scrollRow) + col].typeId].iconIndex / 10 * 15, 0, 0, 0, 0);
                        }

                        if (GameState.items[7 * (row + GameState.scrollRow) + col].equipped == 1) {
                            game.Graphics2.setColor(0, 255, 0);
                            game.TextRenderer.drawChars(GameState.centerX - 65 + col * 18 + 8 - 3, GameState.centerY - 6 + row * 18 + 12, "◎".toCharArray(), 0);
                        }

                        if (GameState.items[7 * (row + GameState.scrollRow) + col].kind == 2) {
                            game.Graphics2.drawNumber(GameState.centerX - 65 + col * 18 + 13, GameState.centerY - 6 + row * 18 + 15, GameState.items[7 * (row + GameState.scrollRow) + col].count, 0);
                        }
                    }
                }
            }
        }

        // scroll bar
        game.Graphics2.setColor(0, 0, 0);
        // The track is 70 px tall. The thumb height is 70 / (maxScrollRow + 1) using integer
        // division, and its offset is that height times scrollRow. With maxScrollRow 4 the thumb
        // is 14 px and sits at 28 when scrollRow is 2. When 70 does not divide evenly, the bottom
        // of the track is never reached.
        game.Graphics2.fillRect(GameState.centerX + 63, GameState.centerY - 6, 4, 70, 0);
        game.Graphics2.setColor(142, 69, 0);
        game.Graphics2.fillRect(GameState.centerX + 63, GameState.centerY - 6 + 70 / (GameState.rowCount + 1) * GameState.scrollRow, 4, 70 / (GameState.rowCount + 1), 0);
        game.Graphics2.setColor(255, 219, 52);
        // A 1 px light line inside the thumb gives it a highlight.
        game.Graphics2.fillRect(GameState.centerX + 64, GameState.centerY - 6 + 70 / (GameState.rowCount + 1) * GameState.scrollRow, 1, 70 / (GameState.rowCount + 1), 0);
        // This test leaves out 19 and 48 on purpose, so those two modes reach the inner else and
        // get the search/back footer instead of the details hint.
        if (GameState.screenMode != 18 && GameState.screenMode != 46 && GameState.screenMode != 45 && GameState.screenMode != 24 && GameState.screenMode != 25 && GameState.screenMode != 47 && GameState.menuMode != 25) {
            if (GameState.screenMode != 19 && GameState.screenMode != 48) {
                // The details hint appears only when the selected slot holds equipment (kind 1).
                if (GameState.items[cursor + 7 * GameState.scrollRow].kind == 1) {
                    game.Graphics2.setColor(255, 255, 255);
                    game.TextRenderer.drawChars(GameState.centerX + 26 - 22 + 20, GameState.centerY + 76, "0键:详情".toCharArray(), 0);
                }

                game.Graphics2.setColor(255, 255, 0);
                // The gold total is shown only in the raw, unfiltered view.
                char[] goldText = ("金:").concat(String.valueOf(String.valueOf(GameState.gold))).toCharArray();
                game.TextRenderer.drawChars(GameState.centerX - 65, GameState.centerY + 76, goldText, 0);
            } else {
                game.Graphics2.setColor(0, 255, 0);
                game.TextRenderer.drawChars(GameState.centerX - 68, GameState.centerY + 76, "查找".toCharArray(), 0);
                game.Graphics2.setColor(255, 255, 255);
                game.TextRenderer.drawChars(GameState.centerX + 26 - 22 + 43, GameState.centerY + 76, "返回".toCharArray(), 0);
            }
        } else {
            game.Graphics2.setColor(0, 255, 0);
            game.TextRenderer.drawChars(GameState.centerX - 68, GameState.centerY + 76, "查找".toCharArray(), 0);
            game.Graphics2.setColor(255, 255, 255);
            game.TextRenderer.drawChars(GameState.centerX + 26 - 22 + 20, GameState.centerY + 76, "0键:详情".toCharArray(), 0);
        }

    }

}
