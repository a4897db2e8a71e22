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
        if (GameState.partyMembers[memberIndex].rarity == 2) {
            Assets.Graphics2.setColor(255, 255, 0);
        } else if (GameState.partyMembers[memberIndex].rarity == 3) {
            Assets.Graphics2.setColor(0, 255, 0);
        } else if (GameState.partyMembers[memberIndex].rarity == 4) {
            Assets.Graphics2.setColor(0, 255, 255);
        } else {
            Assets.Graphics2.setColor(255, 255, 255);
        }
        Assets.TextRenderer.drawChars(GameState.originX - 66, GameState.originY - 50, GameState.unitDefs[unitIdx].name.toCharArray(), 0);
        Assets.Graphics2.setColor(255, 210, 112);
        Assets.TextRenderer.drawChars(GameState.originX + 19, GameState.originY - 50, "\u7b49\u7ea7".toCharArray(), 0);
        Assets.Graphics2.setColor(255, 255, 255);
        char[] buf2 = GameState.padLeftSpaces(2, String.valueOf(GameState.partyMembers[memberIndex].level)).toCharArray();
        // The level is drawn 10px right of originX+34. The same 10px is folded into levelWidth
        // below so the slash lands right after the digits.
        Assets.TextRenderer.drawChars(GameState.originX + 34 + 10, GameState.originY - 50, buf2, 0);
        // For example, if the padded level measures 12px, levelWidth is 22 and the slash is drawn
        // at originX+56.
        int levelWidth = Assets.TextMetrics.measureWidth(GameState.font, buf2, GameState.charArrayLength(buf2)) + 10;
        Assets.Graphics2.setColor(255, 210, 112);
        Assets.TextRenderer.drawChars(GameState.originX + 34 + levelWidth, GameState.originY - 50, "/".toCharArray(), 0);
        int slashWidth = Assets.TextMetrics.measureWidth(GameState.font, "/".toCharArray(), GameState.charArrayLength("/".toCharArray()));
        if (GameState.partyMembers[memberIndex].rarity == 2) {
            Assets.Graphics2.setColor(255, 255, 0);
        } else if (GameState.partyMembers[memberIndex].rarity == 3) {
            Assets.Graphics2.setColor(0, 255, 0);
        } else if (GameState.partyMembers[memberIndex].rarity == 4) {
            Assets.Graphics2.setColor(0, 255, 255);
        } else {
            Assets.Graphics2.setColor(255, 255, 255);
        }
        char[] buf3 = GameState.padLeftSpaces(2, String.valueOf(GameState.partyMembers[memberIndex].maxLevel)).toCharArray();
        // The max level goes after both the level and the slash, so its x is the sum of both
        // measured widths. Changing the font shifts all three pieces together.
        Assets.TextRenderer.drawChars(GameState.originX + 34 + levelWidth + slashWidth, GameState.originY - 50, buf3, 0);
        Assets.Effects.playCooldown(memberIndex);
        // Categories below 10 get the attack layout (attack range plus one secondary stat). All
        // others get the defense layout.
        if (GameState.unitDefs[unitIdx].category < 10) {
            // Attack range
            Assets.Graphics2.setColor(255, 210, 112);
            Assets.TextRenderer.drawChars(GameState.originX - 66, GameState.originY - 34, "\u653b\u51fb ".toCharArray(), 0);
            int labelWidth = Assets.TextMetrics.measureWidth(GameState.font, "\u653b\u51fb ".toCharArray(), GameState.charArrayLength("\u653b\u51fb ".toCharArray()));
            Assets.Graphics2.setColor(255, 255, 255);
            // The minimum is left-padded to 3 characters and the maximum is appended unpadded. For
            // example, min 7 and max 15 gives "  7~15".
            char[] buf4 = String.valueOf(String.valueOf(new StringBuffer(String.valueOf(String.valueOf(GameState.padLeftSpaces(3, String.valueOf(GameState.atkMin))))).append("~").append(String.valueOf(GameState.atkMax)))).toCharArray();
            Assets.TextRenderer.drawChars(GameState.originX - 66 + labelWidth, GameState.originY - 34, buf4, 0);
            // Magic attack range if any, else the highest of critical / accuracy / dodge
            if (GameState.magAtkMin <= 0 && GameState.magAtkMax <= 0) {
                // Precedence for the second row: crit is shown if it is positive and not below
                // either other stat, so it wins ties. Accuracy is next and beats dodge on a tie.
                // Dodge is shown only if it is positive and at least both others. If all three are
                // <= 0, the row stays empty.
                if ((GameState.critChance <= 0) || (GameState.critChance < GameState.accuracy) || (GameState.critChance < GameState.dodgeChance)) {
                    if ((GameState.accuracy <= 0) || (GameState.accuracy < GameState.critChance) || (GameState.accuracy < GameState.dodgeChance)) {
                        // This branch can still draw nothing, for example when every stat is 0.
                        if ((GameState.dodgeChance > 0) && (GameState.dodgeChance >= GameState.critChance) && (GameState.dodgeChance >= GameState.accuracy)) {
                            Assets.Graphics2.setColor(255, 210, 112);
                            Assets.TextRenderer.drawChars(GameState.originX - 66, GameState.originY - 18, "\u95ea\u907f".toCharArray(), 0);
                            int statLabelWidth = Assets.TextMetrics.measureWidth(GameState.font, "\u95ea\u907f".toCharArray(), GameState.charArrayLength("\u95ea\u907f".toCharArray()));
                            Assets.Graphics2.setColor(255, 255, 255);
                            char[] bitmap = GameState.padLeftSpaces(3, String.valueOf(GameState.dodgeChance)).toCharArray();
                            Assets.TextRenderer.drawChars(GameState.originX - 66 + statLabelWidth, GameState.originY - 18, bitmap, 0);
                        }
                    } else {
                        Assets.Graphics2.setColor(255, 210, 112);
                        Assets.TextRenderer.drawChars(GameState.originX - 66, GameState.originY - 18, "\u7cbe\u51c6".toCharArray(), 0);
                        int statLabelWidth = Assets.TextMetrics.measureWidth(GameState.font, "\u7cbe\u51c6".toCharArray(), GameState.charArrayLength("\u7cbe\u51c6".toCharArray()));
                        Assets.Graphics2.setColor(255, 255, 255);
                        char[] bitmap = GameState.padLeftSpaces(3, String.valueOf(GameState.accuracy)).toCharArray();
                        Assets.TextRenderer.drawChars(GameState.originX - 66 + statLabelWidth, GameState.originY - 18, bitmap, 0);
                    }
                } else {
                    Assets.Graphics2.setColor(255, 210, 112);
                    Assets.TextRenderer.drawChars(GameState.originX - 66, GameState.originY - 18, "\u66b4\u51fb".toCharArray(), 0);
                    int statLabelWidth = Assets.TextMetrics.measureWidth(GameState.font, "\u66b4\u51fb".toCharArray(), GameState.charArrayLength("\u66b4\u51fb".toCharArray()));
                    Assets.Graphics2.setColor(255, 255, 255);
                    char[] bitmap = GameState.padLeftSpaces(3, String.valueOf(GameState.critChance)).toCharArray();
                    Assets.TextRenderer.drawChars(GameState.originX - 66 + statLabelWidth, GameState.originY - 18, bitmap, 0);
                }
            } else {
                Assets.Graphics2.setColor(255, 210, 112);
                Assets.TextRenderer.drawChars(GameState.originX - 66, GameState.originY - 18, "\u9b54\u653b".toCharArray(), 0);
                int statLabelWidth = Assets.TextMetrics.measureWidth(GameState.font, "\u9b54\u653b".toCharArray(), GameState.charArrayLength("\u9b54\u653b".toCharArray()));
                Assets.Graphics2.setColor(255, 255, 255);
                char[] bitmap = String.valueOf(String.valueOf(new StringBuffer(String.valueOf(String.valueOf(GameState.padLeftSpaces(3, String.valueOf(GameState.magAtkMin))))).append("~").append(String.valueOf(GameState.magAtkMax)))).toCharArray();
                Assets.TextRenderer.drawChars(GameState.originX - 66 + statLabelWidth, GameState.originY - 18, bitmap, 0);
            }
        } else {
            // Defense
            Assets.Graphics2.setColor(255, 210, 112);
            Assets.TextRenderer.drawChars(GameState.originX - 66, GameState.originY - 34, "\u9632\u5fa1 ".toCharArray(), 0);
            int labelWidth = Assets.TextMetrics.measureWidth(GameState.font, "\u9632\u5fa1 ".toCharArray(), GameState.charArrayLength("\u9632\u5fa1 ".toCharArray()));
            Assets.Graphics2.setColor(255, 255, 255);
            char[] bitmap = GameState.padLeftSpaces(3, String.valueOf(GameState.defense)).toCharArray();
            Assets.TextRenderer.drawChars(GameState.originX - 66 + labelWidth, GameState.originY - 34, bitmap, 0);
            // Magic defense if any, else dodge
            if (GameState.magDefense > 0) {
                Assets.Graphics2.setColor(255, 210, 112);
                Assets.TextRenderer.drawChars(GameState.originX - 66, GameState.originY - 18, "\u9b54\u9632".toCharArray(), 0);
                int statLabelWidth = Assets.TextMetrics.measureWidth(GameState.font, "\u9b54\u9632".toCharArray(), GameState.charArrayLength("\u9b54\u9632".toCharArray()));
                Assets.Graphics2.setColor(255, 255, 255);
                bitmap = GameState.padLeftSpaces(3, String.valueOf(GameState.magDefense)).toCharArray();
                Assets.TextRenderer.drawChars(GameState.originX - 66 + statLabelWidth, GameState.originY - 18, bitmap, 0);
            } else if (GameState.dodgeChance > 0) {
                Assets.Graphics2.setColor(255, 210, 112);
                Assets.TextRenderer.drawChars(GameState.originX - 66, GameState.originY - 18, "\u95ea\u907f".toCharArray(), 0);
                int statLabelWidth = Assets.TextMetrics.measureWidth(GameState.font, "\u95ea\u907f".toCharArray(), GameState.charArrayLength("\u95ea\u907f".toCharArray()));
                Assets.Graphics2.setColor(255, 255, 255);
                bitmap = GameState.padLeftSpaces(3, String.valueOf(GameState.dodgeChance)).toCharArray();
                Assets.TextRenderer.drawChars(GameState.originX - 66 + statLabelWidth, GameState.originY - 18, bitmap, 0);
            }
        }

        // Star rating
        if (GameState.partyMembers[memberIndex].star > 0) {
            Assets.Graphics2.drawImageRegion(GameState.originX + 46+1, GameState.originY - 42+1, 14, 14, GameState.iconSheet, 15*(GameState.partyMembers[memberIndex].star-1), 230, 0, 0, 0, 0);
        }

        // Unit portrait background
        Assets.Graphics2.setColor(0, 0, 0);
        // A 16x16 backing square is filled first so the 14x14 portrait drawn 1px inside it on the
        // next line has a border.
        Assets.Graphics2.fillRectAlpha(GameState.originX + 32 - 4, GameState.originY - 42, 16, 16, 0);
        // iconIndex addresses a 10-column grid of 15px cells: column iconIndex%10, row
        // iconIndex/10. For example, iconIndex 23 reads from (45, 30).
        Assets.Graphics2.drawImageRegion(GameState.originX + 33 - 4, GameState.originY - 41, 14, 14, GameState.statusIcons, (GameState.unitDefs[GameState.partyMembers[memberIndex].unitIndex].iconIndex % 10)*15, (GameState.unitDefs[GameState.partyMembers[memberIndex].unitIndex].iconIndex / 10)*15, 0, 0, 0, 0);
        // Skill slots (3 slots at y-23)
        for (int i = 0; i < 3; i++) {
            // Values 0..98 index GameState.conditions and get a frame plus the condition's item
            // icon. 99 gets only the empty frame. Negative values or values above 99 draw nothing.
            if (GameState.partyMembers[memberIndex].skills[i] >= 0 && GameState.partyMembers[memberIndex].skills[i] < 99) {
                Assets.Graphics2.drawImageRegion(GameState.originX + 34 + i*10 - 3, GameState.originY - 23, 8, 8, GameState.iconSheet, 67, 66, 0, 0, 0, 0);
                // The 6x6 icon is picked by iconCode minus 0x42, in 6px steps from x=106 on row
                // 225. An iconCode of 0x44 reads from x=118. Codes below 0x42 would give a source
                // x left of 106.
                Assets.Graphics2.drawImageRegion(GameState.originX + 34 + i*10 - 3 + 1, GameState.originY - 23 + 1, 6, 6, GameState.iconSheet, 106 + 6*(GameState.itemDefs[GameState.conditions[GameState.partyMembers[memberIndex].skills[i]].itemId].iconCode - 0x42), 225, 0, 0, 0, 0);
            } else if (GameState.partyMembers[memberIndex].skills[i] == 99) {
                Assets.Graphics2.drawImageRegion(GameState.originX + 34 + i*10 - 3, GameState.originY - 23, 8, 8, GameState.iconSheet, 67, 66, 0, 0, 0, 0);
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
        Assets.Graphics2.setColor(255, 210, 112);
        Assets.TextRenderer.drawChars(GameState.originX - 66, GameState.originY - 50, GameState.itemDefs[itemIdx].name.toCharArray(), 0);
        Assets.Graphics2.setColor(255, 255, 255);
        char[] buf2 = GameState.padLeftSpaces(2, String.valueOf(GameState.partyMembers[memberIndex].exp)).toCharArray();
        Assets.TextRenderer.drawChars(GameState.originX + 20, GameState.originY - 50, buf2, 0);
        int expWidth = Assets.TextMetrics.measureWidth(GameState.font, buf2, GameState.charArrayLength(buf2));
        Assets.Graphics2.setColor(255, 210, 112);
        Assets.TextRenderer.drawChars(GameState.originX + 20 + expWidth, GameState.originY - 50, " / 99".toCharArray(), 0);
        // Kind 4 items show the first condition whose itemId matches, out of entries 0..44
        // inclusive. All other kinds show the wrapped description instead.
        if (GameState.itemDefs[itemIdx].kind == 4) {
            for (int condIdx = 0; condIdx <= 44; condIdx++) {
                // Only the first matching condition is drawn; the break at the end stops the scan.
                // If nothing matches, nothing is drawn below the header.
                if (itemIdx == GameState.conditions[condIdx].itemId) {
                    char[] buf3 = new char[80];
                    Assets.Graphics2.setColor(255, 210, 112);
                    Assets.TextRenderer.drawChars(GameState.originX + 6, GameState.originY - 31, "\u5f3a\u5316\u6761\u4ef6:".toCharArray(), 0);
                    Assets.Graphics2.setColor(255, 255, 255);
                    char[] conditionChars = String.valueOf(GameState.conditionNames[GameState.conditions[condIdx].nameIndex]).toCharArray();
                    Assets.TextRenderer.drawChars(GameState.originX + 6, GameState.originY - 31 + 12, conditionChars, 0);
                    for (int j = 0; j < 3; j++) {
                        // An effect id of 0 or below means the slot is empty and is skipped. Up to
                        // three lines are drawn, 10px apart from originY-38.
                        if (GameState.conditions[condIdx].effects[j] > 0) {
                            // Effect ids 12 and above are shown by name only, in white. Lower ids
                            // also show their amount.
                            if (GameState.conditions[condIdx].effects[j] >= 12) {
                                Assets.Graphics2.setColor(255, 255, 255);
                                char[] buf4 = String.valueOf(GameState.effectNames[GameState.conditions[condIdx].effects[j]]).toCharArray();
                                conditionChars = buf4;
                            } else if (GameState.conditions[condIdx].amounts[j] < 0) {
                                Assets.Graphics2.setColor(255, 0, 0);
                                char[] effectName = String.valueOf(String.valueOf(new StringBuffer(String.valueOf(String.valueOf(String.valueOf(GameState.effectNames[GameState.conditions[condIdx].effects[j]])))).append("/").append(String.valueOf(GameState.conditions[condIdx].amounts[j])))).toCharArray();
                                conditionChars = effectName;
                            } else {
                                Assets.Graphics2.setColor(0, 255, 0);
                                char[] effectRange = String.valueOf(String.valueOf(new StringBuffer(String.valueOf(String.valueOf(String.valueOf(GameState.effectNames[GameState.conditions[condIdx].effects[j]])))).append("/").append(String.valueOf(GameState.conditions[condIdx].amounts[j])).append("~").append(String.valueOf(GameState.conditions[condIdx].amounts[j] + GameState.conditions[condIdx].bonuses[j])))).toCharArray();
                                conditionChars = effectRange;
                            }
                            Assets.TextRenderer.drawChars(GameState.originX - 66, GameState.originY - 38 + j*10, conditionChars, 0);
                        }
                    }
                    break;
                }
            }
        } else {
            Assets.Graphics2.setColor(255, 255, 255);
            Assets.TextRenderer.drawCharsWrapped(GameState.originX - 40 - 25, GameState.originY - 34 - 14, 16, GameState.itemDefs[itemIdx].description.toCharArray(), 11, 0, 2, 0);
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
            drawWindowFrame(GameState.originX - 55, GameState.originY - 10, 110, 20, 1);
            Assets.Graphics2.setColor(255, 255, 255);
            Assets.TextRenderer.drawChars(GameState.originX, GameState.originY + 2, "\u88c5\u5907\u4e2d\u65e0\u6cd5\u4e22\u5f03".toCharArray(), 1);
        } else if (GameState.messageCode == 11) {
            drawWindowFrame(GameState.originX - 65, GameState.originY - 10, 130, 20, 1);
            Assets.Graphics2.setColor(255, 255, 255);
            Assets.TextRenderer.drawChars(GameState.originX, GameState.originY + 2, "\u5df2\u88c5\u5907".toCharArray(), 1);
        } else if (GameState.messageCode == 39) {
            drawWindowFrame(GameState.originX - 65, GameState.originY - 10, 130, 20, 1);
            Assets.Graphics2.setColor(255, 255, 255);
            Assets.TextRenderer.drawChars(GameState.originX, GameState.originY + 2, "\u7a7a\u680f\u4e0d\u8db3(\u9700\u89815\u4e2a\u7a7a\u680f)".toCharArray(), 1);
        } else if (GameState.messageCode == 12) {
            drawWindowFrame(GameState.originX - 45, GameState.originY - 10, 90, 20, 1);
            Assets.Graphics2.setColor(255, 255, 255);
            Assets.TextRenderer.drawChars(GameState.originX, GameState.originY + 2, "\u65e0\u6cd5\u4f7f\u7528".toCharArray(), 1);
        } else if (GameState.messageCode == 13) {
            drawWindowFrame(GameState.originX - 45, GameState.originY - 10, 90, 20, 1);
            Assets.Graphics2.setColor(255, 255, 255);
            // Only equippedSlots[0] is checked. Category 2 or 3 selects the first message text,
            // and any other category selects the second.
            if ((GameState.unitDefs[GameState.equippedSlots[0]].category == 2) || (GameState.unitDefs[GameState.equippedSlots[0]].category == 3)) {
                char[] buf = "\u4f7f\u7528\u53cc\u624b\u6b66\u5668\u4e2d".toCharArray();
                Assets.TextRenderer.drawChars(GameState.originX - 1, GameState.originY + 2, buf, 1);
            } else {
                Assets.TextRenderer.drawChars(GameState.originX - 1, GameState.originY + 2, "\u65e0\u6cd5\u4f7f\u7528\u76fe\u724c".toCharArray(), 1);
            }
        }
        // Item action menu (Equip/Details/Discard for equipment, Use/Shortcut/Discard or Use/Discard or Discard for items)
        if (GameState.messageCode == 14) {
            // selectedSlot is relative to the visible rows. Adding 7*scrollRow gives the party
            // member index across the whole list.
            if (GameState.partyMembers[GameState.selectedSlot + 7*scrollRow].equipped == 1) {
                // Slots in the last column (index 6) open the menu to the left, shifted by the
                // menu width. The other columns open it to the right of the slot.
                if (GameState.selectedSlot % 7 == 6) {
                    drawWindowFrame(GameState.originX - 65 + (GameState.selectedSlot % 7)*18 + 6 - 50, GameState.originY - 6 + (GameState.selectedSlot / 7)*18 + 6, 50, 42, 1);
                    // The highlighted entry, selectedAction 0..2, is white and the rest are grey
                    // (135). Every three-entry menu below follows the same pattern.
                    if (GameState.selectedAction == 0) {
                        Assets.Graphics2.setColor(255, 255, 255);
                    } else {
                        Assets.Graphics2.setColor(135, 135, 135);
                    }
                    if (GameState.partyMembers[GameState.selectedSlot + 7*scrollRow].usable == 1) {
                        Assets.TextRenderer.drawChars(GameState.originX - 65 + (GameState.selectedSlot % 7)*18 + 8 - 50 + 2, GameState.originY - 6+ (GameState.selectedSlot / 7)*18 + 6 + 9, "\u4f7f\u7528\u88c5\u5907".toCharArray(), 0);
                    } else {
                        Assets.TextRenderer.drawChars(GameState.originX - 65 + (GameState.selectedSlot % 7)*18 + 8 - 50 + 2, GameState.originY - 6+ (GameState.selectedSlot / 7)*18 + 6 + 9, "\u4f7f\u7528\u88c5\u5907".toCharArray(), 0);
                    }
                    if (GameState.selectedAction == 1) {
                        Assets.Graphics2.setColor(255, 255, 255);
                    } else {
                        Assets.Graphics2.setColor(135, 135, 135);
                    }
                    Assets.TextRenderer.drawChars(GameState.originX - 65 + (GameState.selectedSlot % 7)*18 + 8 - 50 + 2, GameState.originY - 6+ (GameState.selectedSlot / 7)*18 + 6 + 23, "\u8be6\u7ec6\u60c5\u62a5".toCharArray(), 0);
                    if (GameState.selectedAction == 2) {
                        Assets.Graphics2.setColor(255, 255, 255);
                    } else {
                        Assets.Graphics2.setColor(135, 135, 135);
                    }
                    Assets.TextRenderer.drawChars(GameState.originX - 65 + (GameState.selectedSlot % 7)*18 + 8 - 50 + 2, GameState.originY - 6+ (GameState.selectedSlot / 7)*18 + 6 + 37, "\u4e22\u5f03".toCharArray(), 0);
                } else {
                    drawWindowFrame(GameState.originX - 65 + (GameState.selectedSlot % 7)*18 + 6, GameState.originY - 6 + (GameState.selectedSlot / 7)*18 + 6, 50, 42, 1);
                    if (GameState.selectedAction == 0) {
                        Assets.Graphics2.setColor(255, 255, 255);
                    } else {
                        Assets.Graphics2.setColor(135, 135, 135);
                    }
                    if (GameState.partyMembers[GameState.selectedSlot + 7*scrollRow].usable == 1) {
                        Assets.TextRenderer.drawChars(GameState.originX - 65 + (GameState.selectedSlot % 7)*18 + 8 + 2, GameState.originY - 6 + (GameState.selectedSlot / 7)*18 + 6 + 9, "\u4f7f\u7528\u88c5\u5907".toCharArray(), 0);
                    } else {
                        Assets.TextRenderer.drawChars(GameState.originX - 65 + (GameState.selectedSlot % 7)*18 + 8 + 2, GameState.originY - 6 + (GameState.selectedSlot / 7)*18 + 6 + 9, "\u4f7f\u7528\u88c5\u5907".toCharArray(), 0);
                    }
                    if (GameState.selectedAction == 1) {
                        Assets.Graphics2.setColor(255, 255, 255);
                    } else {
                        Assets.Graphics2.setColor(135, 135, 135);
                    }
                    Assets.TextRenderer.drawChars(GameState.originX - 65 + (GameState.selectedSlot % 7)*18 + 8 + 2, GameState.originY - 6 + (GameState.selectedSlot / 7)*18 + 6 + 23, "\u8be6\u7ec6\u4fe1\u606f".toCharArray(), 0);
                    if (GameState.selectedAction == 2) {
                        Assets.Graphics2.setColor(255, 255, 255);
                    } else {
                        Assets.Graphics2.setColor(135, 135, 135);
                    }
                    Assets.TextRenderer.drawChars(GameState.originX - 65 + (GameState.selectedSlot % 7)*18 + 8 + 2, GameState.originY - 6 + (GameState.selectedSlot / 7)*18 + 6 + 37, "\u4e22\u5f03".toCharArray(), 0);
                }
            } else if (GameState.itemDefs[slotItem].kind == 0 || GameState.itemDefs[slotItem].kind == 1) {
                if (GameState.selectedSlot % 7 == 6) {
                    // The two item menus are 62px wide, and their frames start 1px up and left of
                    // the equipment menu so the wider box lines up with the text at x+8.
                    drawWindowFrame(GameState.originX - 65 + (GameState.selectedSlot % 7)*18 + 6 - 60 - 1, GameState.originY - 6 + (GameState.selectedSlot / 7)*18 + 6 - 1, 62, 44, 1);
                    if (GameState.selectedAction == 0) {
                        Assets.Graphics2.setColor(255, 255, 255);
                    } else {
                        Assets.Graphics2.setColor(135, 135, 135);
                    }
                    Assets.TextRenderer.drawChars(GameState.originX - 65 + (GameState.selectedSlot % 7)*18 + 8 - 60, GameState.originY - 6+ (GameState.selectedSlot / 7)*18 + 6 + 9, "\u4f7f\u7528\u7269\u54c1".toCharArray(), 0);
                    if (GameState.selectedAction == 1) {
                        Assets.Graphics2.setColor(255, 255, 255);
                    } else {
                        Assets.Graphics2.setColor(135, 135, 135);
                    }
                    Assets.TextRenderer.drawChars(GameState.originX - 65 + (GameState.selectedSlot % 7)*18 + 8 - 60, GameState.originY - 6+ (GameState.selectedSlot / 7)*18 + 6 + 23, "\u8bbe\u7f6e\u5feb\u6377\u952e".toCharArray(), 0);
                    if (GameState.selectedAction == 2) {
                        Assets.Graphics2.setColor(255, 255, 255);
                    } else {
                        Assets.Graphics2.setColor(135, 135, 135);
                    }
                    Assets.TextRenderer.drawChars(GameState.originX - 65 + (GameState.selectedSlot % 7)*18 + 8 - 60, GameState.originY - 6+ (GameState.selectedSlot / 7)*18 + 6 + 37, "\u4e22\u5f03".toCharArray(), 0);
                } else {
                    drawWindowFrame(GameState.originX - 65 + (GameState.selectedSlot % 7)*18 + 6 - 1, GameState.originY - 6 + (GameState.selectedSlot / 7)*18 + 6 - 1, 62, 44, 1);
                    if (GameState.selectedAction == 0) {
                        Assets.Graphics2.setColor(255, 255, 255);
                    } else {
                        Assets.Graphics2.setColor(135, 135, 135);
                    }
                    Assets.TextRenderer.drawChars(GameState.originX - 65 + (GameState.selectedSlot % 7)*18 + 8, GameState.originY - 6 + (GameState.selectedSlot / 7)*18 + 6 + 9, "\u4f7f\u7528\u7269\u54c1".toCharArray(), 0);
                    if (GameState.selectedAction == 1) {
                        Assets.Graphics2.setColor(255, 255, 255);
                    } else {
                        Assets.Graphics2.setColor(135, 135, 135);
                    }
                    Assets.TextRenderer.drawChars(GameState.originX - 65 + (GameState.selectedSlot % 7)*18 + 8, GameState.originY - 6 + (GameState.selectedSlot / 7)*18 + 6 + 23, "\u8bbe\u7f6e\u5feb\u6377\u952e".toCharArray(), 0);
                    if (GameState.selectedAction == 2) {
                        Assets.Graphics2.setColor(255, 255, 255);
                    } else {
                        Assets.Graphics2.setColor(135, 135, 135);
                    }
                    Assets.TextRenderer.drawChars(GameState.originX - 65 + (GameState.selectedSlot % 7)*18 + 8, GameState.originY - 6 + (GameState.selectedSlot / 7)*18 + 6 + 37, "\u4e22\u5f03".toCharArray(), 0);
                }
            } else if (GameState.itemDefs[slotItem].kind == 2) {
                if (GameState.selectedSlot % 7 == 6) {
                    drawWindowFrame(GameState.originX - 65 + (GameState.selectedSlot % 7)*18 + 6 - 60 - 1, GameState.originY - 6 + (GameState.selectedSlot / 7)*18 + 6 - 1, 62, 30, 1);
                    if (GameState.selectedAction == 0) {
                        Assets.Graphics2.setColor(255, 255, 255);
                    } else {
                        Assets.Graphics2.setColor(135, 135, 135);
                    }
                    Assets.TextRenderer.drawChars(GameState.originX - 65 + (GameState.selectedSlot % 7)*18 + 8 - 60, GameState.originY - 6+ (GameState.selectedSlot / 7)*18 + 6 + 9, "\u4f7f\u7528\u7269\u54c1".toCharArray(), 0);
                    if (GameState.selectedAction == 1) {
                        Assets.Graphics2.setColor(255, 255, 255);
                    } else {
                        Assets.Graphics2.setColor(135, 135, 135);
                    }
                    Assets.TextRenderer.drawChars(GameState.originX - 65 + (GameState.selectedSlot % 7)*18 + 8 - 60, GameState.originY - 6+ (GameState.selectedSlot / 7)*18 + 6 + 23, "\u4e22\u5f03".toCharArray(), 0);
                } else {
                    drawWindowFrame(GameState.originX - 65 + (GameState.selectedSlot % 7)*18 + 6 - 1, GameState.originY - 6 + (GameState.selectedSlot / 7)*18 + 6 - 1, 62, 30, 1);
                    if (GameState.selectedAction == 0) {
                        Assets.Graphics2.setColor(255, 255, 255);
                    } else {
                        Assets.Graphics2.setColor(135, 135, 135);
                    }
                    Assets.TextRenderer.drawChars(GameState.originX - 65 + (GameState.selectedSlot % 7)*18 + 8, GameState.originY - 6 + (GameState.selectedSlot / 7)*18 + 6 + 9, "\u4f7f\u7528\u7269\u54c1".toCharArray(), 0);
                    if (GameState.selectedAction == 1) {
                        Assets.Graphics2.setColor(255, 255, 255);
                    } else {
                        Assets.Graphics2.setColor(135, 135, 135);
                    }
                    Assets.TextRenderer.drawChars(GameState.originX - 65 + (GameState.selectedSlot % 7)*18 + 8, GameState.originY - 6 + (GameState.selectedSlot / 7)*18 + 6 + 23, "\u4e22\u5f03".toCharArray(), 0);
                }
            } else if (GameState.selectedSlot % 7 == 6) {
                drawWindowFrame(GameState.originX - 65 + (GameState.selectedSlot % 7)*18 + 6 - 40, GameState.originY - 6 + (GameState.selectedSlot / 7)*18 + 6, 40, 14, 1);
                Assets.Graphics2.setColor(255, 255, 255);
                Assets.TextRenderer.drawChars(GameState.originX - 65 + (GameState.selectedSlot % 7)*18 + 8 - 40, GameState.originY - 6 + (GameState.selectedSlot / 7)*18 + 6 + 9, "\u4e22\u5f03".toCharArray(), 0);
            } else {
                drawWindowFrame(GameState.originX - 65 + (GameState.selectedSlot % 7)*18 + 6, GameState.originY - 6 + (GameState.selectedSlot / 7)*18 + 6, 40, 14, 1);
                Assets.Graphics2.setColor(255, 255, 255);
                // In the right-opening case the text is nudged 8px right and 1px down relative to
                // the left-opening case at line 334.
                Assets.TextRenderer.drawChars(GameState.originX - 65 + (GameState.selectedSlot % 7)*18 + 8 + 8, GameState.originY - 6 + (GameState.selectedSlot / 7)*18 + 6 + 9 + 1, "\u4e22\u5f03".toCharArray(), 0);
            }
        }
    }

}
