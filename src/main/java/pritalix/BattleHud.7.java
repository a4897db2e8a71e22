package pritalix;

/**
 * Draws the battle HUD panels for a party member: unit stats, item details and the pop-up action
 * menu for an inventory slot. Everything is drawn relative to GameState.originX/originY.
 */
public class BattleHud extends ActionContext {
    public int cursor;
    public int rowCount;
    /**
     * Index of the first visible inventory row. Slot lookups add 7*scrollRow because the grid is 7
     * slots wide.
     */
    public int scrollRow;

    /**
     * Draws the unit panel. memberIndex selects the party member. unitIdx selects the unitDefs
     * entry used for the name and for the attack/defense choice. The portrait further down uses
     * the member's own unitIndex instead.
     */
    public void drawUnitPanel(int memberIndex, int unitIdx) {
        char[] buf = new char[36];
        // Name + level
        if (GameState.items[memberIndex].rarity == 2) {
            game.Graphics2.setColor(255, 255, 0);
        } else if (GameState.items[memberIndex].rarity == 3) {
            game.Graphics2.setColor(0, 255, 0);
        } else if (GameState.items[memberIndex].rarity == 4) {
            game.Graphics2.setColor(0, 255, 255);
        } else {
            game.Graphics2.setColor(255, 255, 255);
        }
        game.TextRenderer.drawChars(GameState.centerX - 66, GameState.centerY - 50, GameState.units[unitIdx].name.toCharArray(), 0);
        game.Graphics2.setColor(255, 210, 112);
        game.TextRenderer.drawChars(GameState.centerX + 19, GameState.centerY - 50, "\u7b49\u7ea7".toCharArray(), 0);
        game.Graphics2.setColor(255, 255, 255);
        char[] buf2 = GameState.padSpaces(2, String.valueOf(GameState.items[memberIndex].level)).toCharArray();
        // The level is drawn 10px right of originX+34. The same 10px is folded into levelWidth
        // below so the slash lands right after the digits.
        game.TextRenderer.drawChars(GameState.centerX + 34 + 10, GameState.centerY - 50, buf2, 0);
        // For example, if the padded level measures 12px, levelWidth is 22 and the slash is drawn
        // at originX+56.
        int levelWidth = game.TextMetrics.measureWidth(GameState.font, buf2, GameState.charLength(buf2)) + 10;
        game.Graphics2.setColor(255, 210, 112);
        game.TextRenderer.drawChars(GameState.centerX + 34 + levelWidth, GameState.centerY - 50, "/".toCharArray(), 0);
        int slashWidth = game.TextMetrics.measureWidth(GameState.font, "/".toCharArray(), GameState.charLength("/".toCharArray()));
        if (GameState.items[memberIndex].rarity == 2) {
            game.Graphics2.setColor(255, 255, 0);
        } else if (GameState.items[memberIndex].rarity == 3) {
            game.Graphics2.setColor(0, 255, 0);
        } else if (GameState.items[memberIndex].rarity == 4) {
            game.Graphics2.setColor(0, 255, 255);
        } else {
            game.Graphics2.setColor(255, 255, 255);
        }
        char[] buf3 = GameState.padSpaces(2, String.valueOf(GameState.items[memberIndex].maxLevel)).toCharArray();
        // The max level goes after both the level and the slash, so its x is the sum of both
        // measured widths. Changing the font shifts all three pieces together.
        game.TextRenderer.drawChars(GameState.centerX + 34 + levelWidth + slashWidth, GameState.centerY - 50, buf3, 0);
        game.Effects.playCooldown(memberIndex);
        // Categories below 10 get the attack layout (attack range plus one secondary stat). All
        // others get the defense layout.
        if (GameState.units[unitIdx].category < 10) {
            // Attack range
            game.Graphics2.setColor(255, 210, 112);
            game.TextRenderer.drawChars(GameState.centerX - 66, GameState.centerY - 34, "\u653b\u51fb ".toCharArray(), 0);
            int labelWidth = game.TextMetrics.measureWidth(GameState.font, "\u653b\u51fb ".toCharArray(), GameState.charLength("\u653b\u51fb ".toCharArray()));
            game.Graphics2.setColor(255, 255, 255);
            // The minimum is left-padded to 3 characters and the maximum is appended unpadded. For
            // example, min 7 and max 15 gives "  7~15".
            char[] buf4 = String.valueOf(String.valueOf(new StringBuffer(String.valueOf(String.valueOf(GameState.padSpaces(3, String.valueOf(GameState.atkMin))))).append("~").append(String.valueOf(GameState.atkMax)))).toCharArray();
            game.TextRenderer.drawChars(GameState.centerX - 66 + labelWidth, GameState.centerY - 34, buf4, 0);
            // Magic attack range if any, else the highest of critical / accuracy / dodge
            if (GameState.magicAttackMin <= 0 && GameState.magicAttackMax <= 0) {
                // Precedence for the second row: crit is shown if it is positive and not below
                // either other stat, so it wins ties. Accuracy is next and beats dodge on a tie.
                // Dodge is shown only if it is positive and at least both others. If all three are
                // <= 0, the row stays empty.
                if ((GameState.critChance <= 0) || (GameState.critChance < GameState.accuracy) || (GameState.critChance < GameState.dodgeChance)) {
                    if ((GameState.accuracy <= 0) || (GameState.accuracy < GameState.critChance) || (GameState.accuracy < GameState.dodgeChance)) {
                        // This branch can still draw nothing, for example when every stat is 0.
                        if ((GameState.dodgeChance > 0) && (GameState.dodgeChance >= GameState.critChance) && (GameState.dodgeChance >= GameState.accuracy)) {
                            game.Graphics2.setColor(255, 210, 112);
                            game.TextRenderer.drawChars(GameState.centerX - 66, GameState.centerY - 18, "\u95ea\u907f".toCharArray(), 0);
                            int statLabelWidth = game.TextMetrics.measureWidth(GameState.font, "\u95ea\u907f".toCharArray(), GameState.charLength("\u95ea\u907f".toCharArray()));
                            game.Graphics2.setColor(255, 255, 255);
                            char[] bitmap = GameState.padSpaces(3, String.valueOf(GameState.dodgeChance)).toCharArray();
                            game.TextRenderer.drawChars(GameState.centerX - 66 + statLabelWidth, GameState.centerY - 18, bitmap, 0);
                        }
                    } else {
                        game.Graphics2.setColor(255, 210, 112);
                        game.TextRenderer.drawChars(GameState.centerX - 66, GameState.centerY - 18, "\u7cbe\u51c6".toCharArray(), 0);
                        int statLabelWidth = game.TextMetrics.measureWidth(GameState.font, "\u7cbe\u51c6".toCharArray(), GameState.charLength("\u7cbe\u51c6".toCharArray()));
                        game.Graphics2.setColor(255, 255, 255);
                        char[] bitmap = GameState.padSpaces(3, String.valueOf(GameState.accuracy)).toCharArray();
                        game.TextRenderer.drawChars(GameState.centerX - 66 + statLabelWidth, GameState.centerY - 18, bitmap, 0);
                    }
                } else {
                    game.Graphics2.setColor(255, 210, 112);
                    game.TextRenderer.drawChars(GameState.centerX - 66, GameState.centerY - 18, "\u66b4\u51fb".toCharArray(), 0);
                    int statLabelWidth = game.TextMetrics.measureWidth(GameState.font, "\u66b4\u51fb".toCharArray(), GameState.charLength("\u66b4\u51fb".toCharArray()));
                    game.Graphics2.setColor(255, 255, 255);
                    char[] bitmap = GameState.padSpaces(3, String.valueOf(GameState.critChance)).toCharArray();
                    game.TextRenderer.drawChars(GameState.centerX - 66 + statLabelWidth, GameState.centerY - 18, bitmap, 0);
                }
            } else {
                game.Graphics2.setColor(255, 210, 112);
                game.TextRenderer.drawChars(GameState.centerX - 66, GameState.centerY - 18, "\u9b54\u653b".toCharArray(), 0);
                int statLabelWidth = game.TextMetrics.measureWidth(GameState.font, "\u9b54\u653b".toCharArray(), GameState.charLength("\u9b54\u653b".toCharArray()));
                game.Graphics2.setColor(255, 255, 255);
                char[] bitmap = String.valueOf(String.valueOf(new StringBuffer(String.valueOf(String.valueOf(GameState.padSpaces(3, String.valueOf(GameState.magicAttackMin))))).append("~").append(String.valueOf(GameState.magicAttackMax)))).toCharArray();
                game.TextRenderer.drawChars(GameState.centerX - 66 + statLabelWidth, GameState.centerY - 18, bitmap, 0);
            }
        } else {
            // Defense
            game.Graphics2.setColor(255, 210, 112);
            game.TextRenderer.drawChars(GameState.centerX - 66, GameState.centerY - 34, "\u9632\u5fa1 ".toCharArray(), 0);
            int labelWidth = game.TextMetrics.measureWidth(GameState.font, "\u9632\u5fa1 ".toCharArray(), GameState.charLength("\u9632\u5fa1 ".toCharArray()));
            game.Graphics2.setColor(255, 255, 255);
            char[] bitmap = GameState.padSpaces(3, String.valueOf(GameState.defense)).toCharArray();
            game.TextRenderer.drawChars(GameState.centerX - 66 + labelWidth, GameState.centerY - 34, bitmap, 0);
            // Magic defense if any, else dodge
            if (GameState.magDefense > 0) {
                game.Graphics2.setColor(255, 210, 112);
                game.TextRenderer.drawChars(GameState.centerX - 66, GameState.centerY - 18, "\u9b54\u9632".toCharArray(), 0);
                int statLabelWidth = game.TextMetrics.measureWidth(GameState.font, "\u9b54\u9632".toCharArray(), GameState.charLength("\u9b54\u9632".toCharArray()));
                game.Graphics2.setColor(255, 255, 255);
                bitmap = GameState.padSpaces(3, String.valueOf(GameState.magDefense)).toCharArray();
                game.TextRenderer.drawChars(GameState.centerX - 66 + statLabelWidth, GameState.centerY - 18, bitmap, 0);
            } else if (GameState.dodgeChance > 0) {
                game.Graphics2.setColor(255, 210, 112);
                game.TextRenderer.drawChars(GameState.centerX - 66, GameState.centerY - 18, "\u95ea\u907f".toCharArray(), 0);
                int statLabelWidth = game.TextMetrics.measureWidth(GameState.font, "\u95ea\u907f".toCharArray(), GameState.charLength("\u95ea\u907f".toCharArray()));
                game.Graphics2.setColor(255, 255, 255);
                bitmap = GameState.padSpaces(3, String.valueOf(GameState.dodgeChance)).toCharArray();
                game.TextRenderer.drawChars(GameState.centerX - 66 + statLabelWidth, GameState.centerY - 18, bitmap, 0);
            }
        }

        // Star rating
        if (GameState.items[memberIndex].star > 0) {
            game.Graphics2.drawImageRegion(GameState.centerX + 46+1, GameState.centerY - 42+1, 14, 14, GameState.uiImage, 15*(GameState.items[memberIndex].star-1), 230, 0, 0, 0, 0);
        }

        // Unit portrait background
        game.Graphics2.setColor(0, 0, 0);
        // A 16x16 backing square is filled first so the 14x14 portrait drawn 1px inside it on the
        // next line has a border.
        game.Graphics2.fillRectAlpha(GameState.centerX + 32 - 4, GameState.centerY - 42, 16, 16, 0);
        // iconIndex addresses a 10-column grid of 15px cells: column iconIndex%10, row
        // iconIndex/10. For example, iconIndex 23 reads from (45, 30).
        game.Graphics2.drawImageRegion(GameState.centerX + 33 - 4, GameState.centerY - 41, 14, 14, GameState.iconImage, (GameState.units[GameState.items[memberIndex].unitIndex].iconIndex % 10)*15, (GameState.units[GameState.items[memberIndex].unitIndex].iconIndex / 10)*15, 0, 0, 0, 0);
        // Skill slots (3 slots at y-23)
        for (int i = 0; i < 3; i++) {
            // Values 0..98 index GameState.conditions and get a frame plus the condition's item
            // icon. 99 gets only the empty frame. Negative values or values above 99 draw nothing.
            if (GameState.items[memberIndex].skills[i] >= 0 && GameState.items[memberIndex].skills[i] < 99) {
                game.Graphics2.drawImageRegion(GameState.centerX + 34 + i*10 - 3, GameState.centerY - 23, 8, 8, GameState.uiImage, 67, 66, 0, 0, 0, 0);
                // The 6x6 icon is picked by iconCode minus 0x42, in 6px steps from x=106 on row
                // 225. An iconCode of 0x44 reads from x=118. Codes below 0x42 would give a source
                // x left of 106.
                game.Graphics2.drawImageRegion(GameState.centerX + 34 + i*10 - 3 + 1, GameState.centerY - 23 + 1, 6, 6, GameState.uiImage, 106 + 6*(GameState.classes[GameState.enhanceDefs[GameState.items[memberIndex].skills[i]].itemId].iconCode - 0x42), 225, 0, 0, 0, 0);
            } else if (GameState.items[memberIndex].skills[i] == 99) {
                game.Graphics2.drawImageRegion(GameState.centerX + 34 + i*10 - 3, GameState.centerY - 23, 8, 8, GameState.uiImage, 67, 66, 0, 0, 0, 0);
            }
        }
    }

    /**
     * Draws the detail panel for itemDefs[itemIdx]. The number printed beside the name is the
     * member's exp, padded to 2 characters and followed by " / 99".
     */
    public void drawItemDetail(int memberIndex, int itemIdx) {
        char[] buf = new char[36];
        // Item name + value out of 99
        game.Graphics2.setColor(255, 210, 112);
        game.TextRenderer.drawChars(GameState.centerX - 66, GameState.centerY - 50, GameState.classes[itemIdx].name.toCharArray(), 0);
        game.Graphics2.setColor(255, 255, 255);
        char[] buf2 = GameState.padSpaces(2, String.valueOf(GameState.items[memberIndex].exp)).toCharArray();
        game.TextRenderer.drawChars(GameState.centerX + 20, GameState.centerY - 50, buf2, 0);
        int expWidth = game.TextMetrics.measureWidth(GameState.font, buf2, GameState.charLength(buf2));
        game.Graphics2.setColor(255, 210, 112);
        game.TextRenderer.drawChars(GameState.centerX + 20 + expWidth, GameState.centerY - 50, " / 99".toCharArray(), 0);
        // Kind 4 items show the first condition whose itemId matches, out of entries 0..44
        // inclusive. All other kinds show the wrapped description instead.
        if (GameState.classes[itemIdx].kind == 4) {
            for (int condIdx = 0; condIdx <= 44; condIdx++) {
                // Only the first matching condition is drawn; the break at the end stops the scan.
                // If nothing matches, nothing is drawn below the header.
                if (itemIdx == GameState.enhanceDefs[condIdx].itemId) {
                    char[] buf3 = new char[80];
                    game.Graphics2.setColor(255, 210, 112);
                    game.TextRenderer.drawChars(GameState.centerX + 6, GameState.centerY - 31, "\u5f3a\u5316\u6761\u4ef6:".toCharArray(), 0);
                    game.Graphics2.setColor(255, 255, 255);
                    char[] conditionChars = String.valueOf(GameState.conditionNames[GameState.enhanceDefs[condIdx].nameIndex]).toCharArray();
                    game.TextRenderer.drawChars(GameState.centerX + 6, GameState.centerY - 31 + 12, conditionChars, 0);
                    for (int j = 0; j < 3; j++) {
                        // An effect id of 0 or below means the slot is empty and is skipped. Up to
                        // three lines are drawn, 10px apart from originY-38.
                        if (GameState.enhanceDefs[condIdx].effects[j] > 0) {
                            // Effect ids 12 and above are shown by name only, in white. Lower ids
                            // also show their amount.
                            if (GameState.enhanceDefs[condIdx].effects[j] >= 12) {
                                game.Graphics2.setColor(255, 255, 255);
                                char[] buf4 = String.valueOf(GameState.effectNames[GameState.enhanceDefs[condIdx].effects[j]]).toCharArray();
                                conditionChars = buf4;
                            } else if (GameState.enhanceDefs[condIdx].amounts[j] < 0) {
                                game.Graphics2.setColor(255, 0, 0);
                                char[] effectName = String.valueOf(String.valueOf(new StringBuffer(String.valueOf(String.valueOf(String.valueOf(GameState.effectNames[GameState.enhanceDefs[condIdx].effects[j]])))).append("/").append(String.valueOf(GameState.enhanceDefs[condIdx].amounts[j])))).toCharArray();
                                conditionChars = effectName;
                            } else {
                                game.Graphics2.setColor(0, 255, 0);
                                char[] effectRange = String.valueOf(String.valueOf(new StringBuffer(String.valueOf(String.valueOf(String.valueOf(GameState.effectNames[GameState.enhanceDefs[condIdx].effects[j]])))).append("/").append(String.valueOf(GameState.enhanceDefs[condIdx].amounts[j])).append("~").append(String.valueOf(GameState.enhanceDefs[condIdx].amounts[j] + GameState.enhanceDefs[condIdx].bonuses[j])))).toCharArray();
                                conditionChars = effectRange;
                            }
                            game.TextRenderer.drawChars(GameState.centerX - 66, GameState.centerY - 38 + j*10, conditionChars, 0);
                        }
                    }
                    break;
                }
            }
        } else {
            game.Graphics2.setColor(255, 255, 255);
            game.TextRenderer.drawCharsWrapped(GameState.centerX - 40 - 25, GameState.centerY - 34 - 14, 16, GameState.classes[itemIdx].description.toCharArray(), 11, 0, 2, 0);
        }
    }

    /**
     * slotItem is the itemDefs index of the selected slot; it chooses which menu layout to draw.
     * messageCode 10-13 and 39 draw a centred one-line notice. Code 14 draws the action menu
     * beside the selected slot.
     */
    public void drawActionMenu(int slotItem) {
        if (GameState.messageCode == 10) {
            // Each notice frame is centred on originX with a width chosen for its text: 110, 130
            // or 90px.
            drawWindowFrame(GameState.centerX - 55, GameState.centerY - 10, 110, 20, 1);
            game.Graphics2.setColor(255, 255, 255);
            game.TextRenderer.drawChars(GameState.centerX, GameState.centerY + 2, "\u88c5\u5907\u4e2d\u65e0\u6cd5\u4e22\u5f03".toCharArray(), 1);
        } else if (GameState.messageCode == 11) {
            drawWindowFrame(GameState.centerX - 65, GameState.centerY - 10, 130, 20, 1);
            game.Graphics2.setColor(255, 255, 255);
            game.TextRenderer.drawChars(GameState.centerX, GameState.centerY + 2, "\u5df2\u88c5\u5907".toCharArray(), 1);
        } else if (GameState.messageCode == 39) {
            drawWindowFrame(GameState.centerX - 65, GameState.centerY - 10, 130, 20, 1);
            game.Graphics2.setColor(255, 255, 255);
            game.TextRenderer.drawChars(GameState.centerX, GameState.centerY + 2, "\u7a7a\u680f\u4e0d\u8db3(\u9700\u89815\u4e2a\u7a7a\u680f)".toCharArray(), 1);
        } else if (GameState.messageCode == 12) {
            drawWindowFrame(GameState.centerX - 45, GameState.centerY - 10, 90, 20, 1);
            game.Graphics2.setColor(255, 255, 255);
            game.TextRenderer.drawChars(GameState.centerX, GameState.centerY + 2, "\u65e0\u6cd5\u4f7f\u7528".toCharArray(), 1);
        } else if (GameState.messageCode == 13) {
            drawWindowFrame(GameState.centerX - 45, GameState.centerY - 10, 90, 20, 1);
            game.Graphics2.setColor(255, 255, 255);
            // Only equippedSlots[0] is checked. Category 2 or 3 selects the first message text,
            // and any other category selects the second.
            if ((GameState.units[GameState.slotItemIds[0]].category == 2) || (GameState.units[GameState.slotItemIds[0]].category == 3)) {
                char[] buf = "\u4f7f\u7528\u53cc\u624b\u6b66\u5668\u4e2d".toCharArray();
                game.TextRenderer.drawChars(GameState.centerX - 1, GameState.centerY + 2, buf, 1);
            } else {
                game.TextRenderer.drawChars(GameState.centerX - 1, GameState.centerY + 2, "\u65e0\u6cd5\u4f7f\u7528\u76fe\u724c".toCharArray(), 1);
            }
        }
        // Item action menu (Equip/Details/Discard for equipment, Use/Shortcut/Discard or Use/Discard or Discard for items)
        if (GameState.messageCode == 14) {
            // selectedSlot is relative to the visible rows. Adding 7*scrollRow gives the party
            // member index across the whole list.
            if (GameState.items[GameState.cursor + 7*scrollRow].equipped == 1) {
                // Slots in the last column (index 6) open the menu to the left, shifted by the
                // menu width. The other columns open it to the right of the slot.
                if (GameState.cursor % 7 == 6) {
                    drawWindowFrame(GameState.centerX - 65 + (GameState.cursor % 7)*18 + 6 - 50, GameState.centerY - 6 + (GameState.cursor / 7)*18 + 6, 50, 42, 1);
                    // The highlighted entry, selectedAction 0..2, is white and the rest are grey
                    // (135). Every three-entry menu below follows the same pattern.
                    if (GameState.selectedAction == 0) {
                        game.Graphics2.setColor(255, 255, 255);
                    } else {
                        game.Graphics2.setColor(135, 135, 135);
                    }
                    if (GameState.items[GameState.cursor + 7*scrollRow].usable == 1) {
                        game.TextRenderer.drawChars(GameState.centerX - 65 + (GameState.cursor % 7)*18 + 8 - 50 + 2, GameState.centerY - 6+ (GameState.cursor / 7)*18 + 6 + 9, "\u4f7f\u7528\u88c5\u5907".toCharArray(), 0);
                    } else {
                        game.TextRenderer.drawChars(GameState.centerX - 65 + (GameState.cursor % 7)*18 + 8 - 50 + 2, GameState.centerY - 6+ (GameState.cursor / 7)*18 + 6 + 9, "\u4f7f\u7528\u88c5\u5907".toCharArray(), 0);
                    }
                    if (GameState.selectedAction == 1) {
                        game.Graphics2.setColor(255, 255, 255);
                    } else {
                        game.Graphics2.setColor(135, 135, 135);
                    }
                    game.TextRenderer.drawChars(GameState.centerX - 65 + (GameState.cursor % 7)*18 + 8 - 50 + 2, GameState.centerY - 6+ (GameState.cursor / 7)*18 + 6 + 23, "\u8be6\u7ec6\u60c5\u62a5".toCharArray(), 0);
                    if (GameState.selectedAction == 2) {
                        game.Graphics2.setColor(255, 255, 255);
                    } else {
                        game.Graphics2.setColor(135, 135, 135);
                    }
                    game.TextRenderer.drawChars(GameState.centerX - 65 + (GameState.cursor % 7)*18 + 8 - 50 + 2, GameState.centerY - 6+ (GameState.cursor / 7)*18 + 6 + 37, "\u4e22\u5f03".toCharArray(), 0);
                } else {
                    drawWindowFrame(GameState.centerX - 65 + (GameState.cursor % 7)*18 + 6, GameState.centerY - 6 + (GameState.cursor / 7)*18 + 6, 50, 42, 1);
                    if (GameState.selectedAction == 0) {
                        game.Graphics2.setColor(255, 255, 255);
                    } else {
                        game.Graphics2.setColor(135, 135, 135);
                    }
                    if (GameState.items[GameState.cursor + 7*scrollRow].usable == 1) {
                        game.TextRenderer.drawChars(GameState.centerX - 65 + (GameState.cursor % 7)*18 + 8 + 2, GameState.centerY - 6 + (GameState.cursor / 7)*18 + 6 + 9, "\u4f7f\u7528\u88c5\u5907".toCharArray(), 0);
                    } else {
                        game.TextRenderer.drawChars(GameState.centerX - 65 + (GameState.cursor % 7)*18 + 8 + 2, GameState.centerY - 6 + (GameState.cursor / 7)*18 + 6 + 9, "\u4f7f\u7528\u88c5\u5907".toCharArray(), 0);
                    }
                    if (GameState.selectedAction == 1) {
                        game.Graphics2.setColor(255, 255, 255);
                    } else {
                        game.Graphics2.setColor(135, 135, 135);
                    }
                    game.TextRenderer.drawChars(GameState.centerX - 65 + (GameState.cursor % 7)*18 + 8 + 2, GameState.centerY - 6 + (GameState.cursor / 7)*18 + 6 + 23, "\u8be6\u7ec6\u4fe1\u606f".toCharArray(), 0);
                    if (GameState.selectedAction == 2) {
                        game.Graphics2.setColor(255, 255, 255);
                    } else {
                        game.Graphics2.setColor(135, 135, 135);
                    }
                    game.TextRenderer.drawChars(GameState.centerX - 65 + (GameState.cursor % 7)*18 + 8 + 2, GameState.centerY - 6 + (GameState.cursor / 7)*18 + 6 + 37, "\u4e22\u5f03".toCharArray(), 0);
                }
            } else if (GameState.classes[slotItem].kind == 0 || GameState.classes[slotItem].kind == 1) {
                if (GameState.cursor % 7 == 6) {
                    // The two item menus are 62px wide, and their frames start 1px up and left of
                    // the equipment menu so the wider box lines up with the text at x+8.
                    drawWindowFrame(GameState.centerX - 65 + (GameState.cursor % 7)*18 + 6 - 60 - 1, GameState.centerY - 6 + (GameState.cursor / 7)*18 + 6 - 1, 62, 44, 1);
                    if (GameState.selectedAction == 0) {
                        game.Graphics2.setColor(255, 255, 255);
                    } else {
                        game.Graphics2.setColor(135, 135, 135);
                    }
                    game.TextRenderer.drawChars(GameState.centerX - 65 + (GameState.cursor % 7)*18 + 8 - 60, GameState.centerY - 6+ (GameState.cursor / 7)*18 + 6 + 9, "\u4f7f\u7528\u7269\u54c1".toCharArray(), 0);
                    if (GameState.selectedAction == 1) {
                        game.Graphics2.setColor(255, 255, 255);
                    } else {
                        game.Graphics2.setColor(135, 135, 135);
                    }
                    game.TextRenderer.drawChars(GameState.centerX - 65 + (GameState.cursor % 7)*18 + 8 - 60, GameState.centerY - 6+ (GameState.cursor / 7)*18 + 6 + 23, "\u8bbe\u7f6e\u5feb\u6377\u952e".toCharArray(), 0);
                    if (GameState.selectedAction == 2) {
                        game.Graphics2.setColor(255, 255, 255);
                    } else {
                        game.Graphics2.setColor(135, 135, 135);
                    }
                    game.TextRenderer.drawChars(GameState.centerX - 65 + (GameState.cursor % 7)*18 + 8 - 60, GameState.centerY - 6+ (GameState.cursor / 7)*18 + 6 + 37, "\u4e22\u5f03".toCharArray(), 0);
                } else {
                    drawWindowFrame(GameState.centerX - 65 + (GameState.cursor % 7)*18 + 6 - 1, GameState.centerY - 6 + (GameState.cursor / 7)*18 + 6 - 1, 62, 44, 1);
                    if (GameState.selectedAction == 0) {
                        game.Graphics2.setColor(255, 255, 255);
                    } else {
                        game.Graphics2.setColor(135, 135, 135);
                    }
                    game.TextRenderer.drawChars(GameState.centerX - 65 + (GameState.cursor % 7)*18 + 8, GameState.centerY - 6 + (GameState.cursor / 7)*18 + 6 + 9, "\u4f7f\u7528\u7269\u54c1".toCharArray(), 0);
                    if (GameState.selectedAction == 1) {
                        game.Graphics2.setColor(255, 255, 255);
                    } else {
                        game.Graphics2.setColor(135, 135, 135);
                    }
                    game.TextRenderer.drawChars(GameState.centerX - 65 + (GameState.cursor % 7)*18 + 8, GameState.centerY - 6 + (GameState.cursor / 7)*18 + 6 + 23, "\u8bbe\u7f6e\u5feb\u6377\u952e".toCharArray(), 0);
                    if (GameState.selectedAction == 2) {
                        game.Graphics2.setColor(255, 255, 255);
                    } else {
                        game.Graphics2.setColor(135, 135, 135);
                    }
                    game.TextRenderer.drawChars(GameState.centerX - 65 + (GameState.cursor % 7)*18 + 8, GameState.centerY - 6 + (GameState.cursor / 7)*18 + 6 + 37, "\u4e22\u5f03".toCharArray(), 0);
                }
            } else if (GameState.classes[slotItem].kind == 2) {
                if (GameState.cursor % 7 == 6) {
                    drawWindowFrame(GameState.centerX - 65 + (GameState.cursor % 7)*18 + 6 - 60 - 1, GameState.centerY - 6 + (GameState.cursor / 7)*18 + 6 - 1, 62, 30, 1);
                    if (GameState.selectedAction == 0) {
                        game.Graphics2.setColor(255, 255, 255);
                    } else {
                        game.Graphics2.setColor(135, 135, 135);
                    }
                    game.TextRenderer.drawChars(GameState.centerX - 65 + (GameState.cursor % 7)*18 + 8 - 60, GameState.centerY - 6+ (GameState.cursor / 7)*18 + 6 + 9, "\u4f7f\u7528\u7269\u54c1".toCharArray(), 0);
                    if (GameState.selectedAction == 1) {
                        game.Graphics2.setColor(255, 255, 255);
                    } else {
                        game.Graphics2.setColor(135, 135, 135);
                    }
                    game.TextRenderer.drawChars(GameState.centerX - 65 + (GameState.cursor % 7)*18 + 8 - 60, GameState.centerY - 6+ (GameState.cursor / 7)*18 + 6 + 23, "\u4e22\u5f03".toCharArray(), 0);
                } else {
                    drawWindowFrame(GameState.centerX - 65 + (GameState.cursor % 7)*18 + 6 - 1, GameState.centerY - 6 + (GameState.cursor / 7)*18 + 6 - 1, 62, 30, 1);
                    if (GameState.selectedAction == 0) {
                        game.Graphics2.setColor(255, 255, 255);
                    } else {
                        game.Graphics2.setColor(135, 135, 135);
                    }
                    game.TextRenderer.drawChars(GameState.centerX - 65 + (GameState.cursor % 7)*18 + 8, GameState.centerY - 6 + (GameState.cursor / 7)*18 + 6 + 9, "\u4f7f\u7528\u7269\u54c1".toCharArray(), 0);
                    if (GameState.selectedAction == 1) {
                        game.Graphics2.setColor(255, 255, 255);
                    } else {
                        game.Graphics2.setColor(135, 135, 135);
                    }
                    game.TextRenderer.drawChars(GameState.centerX - 65 + (GameState.cursor % 7)*18 + 8, GameState.centerY - 6 + (GameState.cursor / 7)*18 + 6 + 23, "\u4e22\u5f03".toCharArray(), 0);
                }
            } else if (GameState.cursor % 7 == 6) {
                drawWindowFrame(GameState.centerX - 65 + (GameState.cursor % 7)*18 + 6 - 40, GameState.centerY - 6 + (GameState.cursor / 7)*18 + 6, 40, 14, 1);
                game.Graphics2.setColor(255, 255, 255);
                game.TextRenderer.drawChars(GameState.centerX - 65 + (GameState.cursor % 7)*18 + 8 - 40, GameState.centerY - 6 + (GameState.cursor / 7)*18 + 6 + 9, "\u4e22\u5f03".toCharArray(), 0);
            } else {
                drawWindowFrame(GameState.centerX - 65 + (GameState.cursor % 7)*18 + 6, GameState.centerY - 6 + (GameState.cursor / 7)*18 + 6, 40, 14, 1);
                game.Graphics2.setColor(255, 255, 255);
                // In the right-opening case the text is nudged 8px right and 1px down relative to
                // the left-opening case at line 334.
                game.TextRenderer.drawChars(GameState.centerX - 65 + (GameState.cursor % 7)*18 + 8 + 8, GameState.centerY - 6 + (GameState.cursor / 7)*18 + 6 + 9 + 1, "\u4e22\u5f03".toCharArray(), 0);
            }
        }
    }

}
