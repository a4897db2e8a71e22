package pritalix;

public class CalendarScreen extends ActionContext {

    // Renovation screen: current item on top, the item it turns into below.
    public void drawRenovateView() {
        // Both views draw the panel in the same order: background, black boxes, then frame and
        // corners, so the gold outline and corners sit on top of the boxes.
        game.Graphics2.drawRegion(GameState.centerX - 70, GameState.centerY - 55, 140, 110, GameState.uiImage, 0, 80, 0, 0, 0, 0);
        game.Graphics2.setColor(0, 0, 0);
        game.Graphics2.fillBox(GameState.centerX - 69, GameState.centerY - 54, 138, 16, 5);
        game.Graphics2.fillBox(GameState.centerX - 69, GameState.centerY - 37, 138, 33, 5);
        game.Graphics2.fillBox(GameState.centerX - 69, GameState.centerY + 8, 138, 33, 5);
        game.Graphics2.fillBox(GameState.centerX - 70, GameState.centerY + 42, 140, 13, 5);
        game.Graphics2.drawRegion(GameState.centerX, GameState.centerY + 2, 7, 11, GameState.arrowImage, 34, 7, 0, 1, 0, 0);
        game.Graphics2.setColor(167, 101, 0);
        game.Graphics2.drawRect(GameState.centerX - 70, GameState.centerY - 55, 140, 110);
        // frame corners
        game.Graphics2.drawRegion(GameState.centerX - 70 - 1, GameState.centerY - 55 - 1, 10, 10, GameState.uiImage, 17, 20, 0, 0, 0, 0);
        game.Graphics2.drawRegion(GameState.centerX - 70 - 1, GameState.centerY + 45 + 1, 10, 10, GameState.uiImage, 28, 20, 0, 0, 0, 0);
        game.Graphics2.drawRegion(GameState.centerX + 60 + 1, GameState.centerY - 55 - 1, 10, 10, GameState.uiImage, 39, 20, 0, 0, 0, 0);
        game.Graphics2.drawRegion(GameState.centerX + 60 + 1, GameState.centerY + 45 + 1, 10, 10, GameState.uiImage, 50, 20, 0, 0, 0, 0);
        int item = GameState.selectedItem;
        int defIndex = GameState.items[item].defIndex;
        game.Graphics2.setColor(255, 255, 0);
        // The cost is the target's price minus half the current item's price, using integer
        // division. For example, a target price of 500 and a current price of 301 give 500 - 150 =
        // 350.
        char[] costText = String.valueOf(String.valueOf(new StringBuffer("\u6539\u9020\u8d39\u7528:")
                .append(GameState.padSpaces(8, String.valueOf(GameState.itemDefs[GameState.targetItemDef].price - GameState.itemDefs[defIndex].price / 2)).trim()).append("\u91d1")))
                .toCharArray();
        game.TextRenderer.drawText(GameState.centerX - 66, GameState.centerY - 44, costText, 0);
        // The rarity colour rule is: 2 is yellow, 3 is green, 4 is cyan, and any other value is
        // white. The same chain is repeated for every name and max-level text in both views.
        if (GameState.items[item].rarity == 2) {
            game.Graphics2.setColor(255, 255, 0);
        } else if (GameState.items[item].rarity == 3) {
            game.Graphics2.setColor(0, 255, 0);
        } else if (GameState.items[item].rarity == 4) {
            game.Graphics2.setColor(0, 255, 255);
        } else {
            game.Graphics2.setColor(255, 255, 255);
        }
        game.TextRenderer.drawText(GameState.centerX - 66, GameState.centerY - 25, GameState.itemDefs[defIndex].name.toCharArray(), 0);
        game.Graphics2.setColor(255, 210, 112);
        game.TextRenderer.drawText(GameState.centerX + 19, GameState.centerY - 25, "\u7b49\u7ea7".toCharArray(), 0);
        game.Graphics2.setColor(255, 255, 255);
        char[] levelText = GameState.padSpaces(2, String.valueOf(GameState.items[item].level)).toCharArray();
        // The level field starts 10 px after centerX + 34. The slash and the max level are placed
        // by measuring the rendered width, so wider digits push them right instead of overlapping.
        game.TextRenderer.drawText(GameState.centerX + 34 + 10, GameState.centerY - 25, levelText, 0);
        int levelWidth = game.TextMetrics.charsWidth(GameState.font, levelText, GameState.charLength(levelText)) + 10;
        game.Graphics2.setColor(255, 210, 112);
        game.TextRenderer.drawText(GameState.centerX + 34 + levelWidth, GameState.centerY - 25, "/".toCharArray(), 0);
        int slashWidth = game.TextMetrics.charsWidth(GameState.font, "/".toCharArray(), GameState.charLength("/".toCharArray()));
        if (GameState.items[item].rarity == 2) {
            game.Graphics2.setColor(255, 255, 0);
        } else if (GameState.items[item].rarity == 3) {
            game.Graphics2.setColor(0, 255, 0);
        } else if (GameState.items[item].rarity == 4) {
            game.Graphics2.setColor(0, 255, 255);
        } else {
            game.Graphics2.setColor(255, 255, 255);
        }
        char[] maxLevelText = GameState.padSpaces(2, String.valueOf(GameState.items[item].maxLevel)).toCharArray();
        game.TextRenderer.drawText(GameState.centerX + 34 + levelWidth + slashWidth, GameState.centerY - 25, maxLevelText, 0);
        // This fills the shared minAttack, maxAttack and defense fields read just below, so it
        // must run before they are formatted.
        game.StatCalculator.computeItemStats(item);
        // categories below 10 are weapons (attack range), the rest armour (defence)
        if (GameState.itemDefs[defIndex].category < 10) {
            game.Graphics2.setColor(255, 210, 112);
            game.TextRenderer.drawText(GameState.centerX - 66, GameState.centerY - 10, "\u653b\u51fb ".toCharArray(), 0);
            int labelWidth = game.TextMetrics.charsWidth(GameState.font, "\u653b\u51fb ".toCharArray(), GameState.charLength("\u653b\u51fb ".toCharArray()));
            game.Graphics2.setColor(255, 255, 255);
            char[] statText = String.valueOf(String.valueOf(new StringBuffer(String.valueOf(String.valueOf(GameState.padSpaces(3,
                    String.valueOf(GameState.minAttack))))).append("~").append(String.valueOf(GameState.maxAttack)))).toCharArray();
            game.TextRenderer.drawText(GameState.centerX - 66 + labelWidth, GameState.centerY - 10, statText, 0);
        } else {
            game.Graphics2.setColor(255, 210, 112);
            game.TextRenderer.drawText(GameState.centerX - 66, GameState.centerY - 10, "\u9632\u5fa1 ".toCharArray(), 0);
            int labelWidth = game.TextMetrics.charsWidth(GameState.font, "\u9632\u5fa1 ".toCharArray(), GameState.charLength("\u9632\u5fa1 ".toCharArray()));
            game.Graphics2.setColor(255, 255, 255);
            char[] statText = GameState.padSpaces(3, String.valueOf(GameState.defense)).toCharArray();
            game.TextRenderer.drawText(GameState.centerX - 66 + labelWidth, GameState.centerY - 10, statText, 0);
        }
        // sockets: a gem index below 99, or 99 for an empty socket
        for (int slot = 0; slot < 3; slot++) {
            // Only values 0..98 are treated as gem indices into gems. Negative values and values
            // above 99 draw nothing, not even the empty socket frame.
            if (GameState.items[item].sockets[slot] >= 0 && GameState.items[item].sockets[slot] < 99) {
                game.Graphics2.drawRegion(GameState.centerX + 34 + slot * 10 - 3, GameState.centerY - 16, 8, 8, GameState.uiImage, 67, 66, 0, 0, 0, 0);
                // The gem colour swatch is picked by column in uiImage: x = 106 + 6 * (colorCode -
                // 66). For example, colorCode 68 gives x = 118, and each step in colorCode moves 6
                // px.
                game.Graphics2.drawRegion(GameState.centerX + 34 + slot * 10 - 3 + 1, GameState.centerY - 16 + 1, 6, 6, GameState.uiImage,
                        106 + 6 * (GameState.gemTypes[GameState.enhanceDefs[GameState.items[item].sockets[slot]].typeIndex].colorCode - 66), 225, 0, 0, 0, 0);
            } else if (GameState.items[item].sockets[slot] == 99) {
                game.Graphics2.drawRegion(GameState.centerX + 34 + slot * 10 - 3, GameState.centerY - 16, 8, 8, GameState.uiImage, 67, 66, 0, 0, 0, 0);
            }
        }
        if (GameState.items[item].rarity == 2) {
            game.Graphics2.setColor(255, 255, 0);
        } else if (GameState.items[item].rarity == 3) {
            game.Graphics2.setColor(0, 255, 0);
        } else if (GameState.items[item].rarity == 4) {
            game.Graphics2.setColor(0, 255, 255);
        } else {
            game.Graphics2.setColor(255, 255, 255);
        }
        // The target name uses the current item's rarity colour, because the renovated item keeps
        // its rarity.
        game.TextRenderer.drawText(GameState.centerX - 66, GameState.centerY + 19, GameState.itemDefs[GameState.targetItemDef].name.toCharArray(), 0);
        game.Graphics2.setColor(255, 210, 112);
        game.TextRenderer.drawText(GameState.centerX + 19, GameState.centerY + 19, "\u7b49\u7ea7".toCharArray(), 0);
        game.Graphics2.setColor(255, 255, 255);
        // The renovated item is always previewed at level 1.
        char[] newLevelText = GameState.padSpaces(2, String.valueOf(1)).toCharArray();
        game.TextRenderer.drawText(GameState.centerX + 34 + 10, GameState.centerY + 19, newLevelText, 0);
        int newLevelWidth = game.TextMetrics.charsWidth(GameState.font, newLevelText, GameState.charLength(newLevelText)) + 10;
        game.Graphics2.setColor(255, 210, 112);
        game.TextRenderer.drawText(GameState.centerX + 34 + newLevelWidth, GameState.centerY + 19, "/".toCharArray(), 0);
        int newSlashWidth = game.TextMetrics.charsWidth(GameState.font, "/".toCharArray(), GameState.charLength("/".toCharArray()));
        if (GameState.items[item].rarity == 2) {
            game.Graphics2.setColor(255, 255, 0);
        } else if (GameState.items[item].rarity == 3) {
            game.Graphics2.setColor(0, 255, 0);
        } else if (GameState.items[item].rarity == 4) {
            game.Graphics2.setColor(0, 255, 255);
        } else {
            game.Graphics2.setColor(255, 255, 255);
        }
        // The new max level shifts by the difference in base max levels. For example, maxLevel 12
        // with bases 10 (current) and 15 (target) gives 12 - (10 - 15) = 17.
        char[] newMaxLevelText = GameState.padSpaces(2, String.valueOf(GameState.items[item].maxLevel - (GameState.itemDefs[defIndex].maxLevelBase - GameState.itemDefs[GameState.targetItemDef].maxLevelBase))).toCharArray();
        game.TextRenderer.drawText(GameState.centerX + 34 + newLevelWidth + newSlashWidth, GameState.centerY + 19, newMaxLevelText, 0);
        // This overwrites the same shared stat fields with the target's values. The lower block
        // must therefore be drawn after the upper one has already used the current stats.
        game.StatCalculator.computeItemStatsAs(item, GameState.targetItemDef);
        // The weapon/armour split still uses the current item's category, not the target's.
        if (GameState.itemDefs[defIndex].category < 10) {
            game.Graphics2.setColor(255, 210, 112);
            game.TextRenderer.drawText(GameState.centerX - 66, GameState.centerY + 34, "\u653b\u51fb ".toCharArray(), 0);
            int labelWidth = game.TextMetrics.charsWidth(GameState.font, "\u653b\u51fb ".toCharArray(), GameState.charLength("\u653b\u51fb ".toCharArray()));
            game.Graphics2.setColor(255, 255, 255);
            char[] statText = String.valueOf(String.valueOf(new StringBuffer(String.valueOf(String.valueOf(GameState.padSpaces(3,
                    String.valueOf(GameState.minAttack))))).append("~").append(String.valueOf(GameState.maxAttack)))).toCharArray();
            game.TextRenderer.drawText(GameState.centerX - 66 + labelWidth, GameState.centerY + 34, statText, 0);
        } else {
            game.Graphics2.setColor(255, 210, 112);
            game.TextRenderer.drawText(GameState.centerX - 66, GameState.centerY + 34, "\u9632\u5fa1 ".toCharArray(), 0);
            int labelWidth = game.TextMetrics.charsWidth(GameState.font, "\u9632\u5fa1 ".toCharArray(), GameState.charLength("\u9632\u5fa1 ".toCharArray()));
            game.Graphics2.setColor(255, 255, 255);
            char[] statText = GameState.padSpaces(3, String.valueOf(GameState.defense)).toCharArray();
            game.TextRenderer.drawText(GameState.centerX - 66 + labelWidth, GameState.centerY + 34, statText, 0);
        }
        for (int slot = 0; slot < 3; slot++) {
            if (GameState.items[item].sockets[slot] >= 0 && GameState.items[item].sockets[slot] < 99) {
                game.Graphics2.drawRegion(GameState.centerX + 34 + slot * 10 - 3, GameState.centerY + 29, 8, 8, GameState.uiImage, 67, 66, 0, 0, 0, 0);
                game.Graphics2.drawRegion(GameState.centerX + 34 + slot * 10 - 3 + 1, GameState.centerY + 29 + 1, 6, 6, GameState.uiImage,
                        106 + 6 * (GameState.gemTypes[GameState.enhanceDefs[GameState.items[item].sockets[slot]].typeIndex].colorCode - 66), 225, 0, 0, 0, 0);
            } else if (GameState.items[item].sockets[slot] == 99) {
                game.Graphics2.drawRegion(GameState.centerX + 34 + slot * 10 - 3, GameState.centerY + 29, 8, 8, GameState.uiImage, 67, 66, 0, 0, 0, 0);
            }
        }
        game.Graphics2.setColor(255, 255, 255);
        game.TextRenderer.drawText(GameState.centerX - 68 + 3, GameState.centerY + 50 + 1, "\u6539\u9020".toCharArray(), 0);
        game.Graphics2.setColor(255, 255, 255);
        game.TextRenderer.drawText(GameState.centerX + 26 - 22 + 43, GameState.centerY + 50 + 1, "\u8fd4\u56de".toCharArray(), 0);
    }

    // Enhancement screen: item, optional gem details, success rate and cost.
    public void drawForgeView() {
        game.Graphics2.drawRegion(GameState.centerX - 70, GameState.centerY - 55, 140, 110, GameState.uiImage, 0, 80, 0, 0, 0, 0);
        game.Graphics2.setColor(167, 101, 0);
        game.Graphics2.drawRect(GameState.centerX - 70, GameState.centerY - 55, 140, 110);
        game.Graphics2.drawRegion(GameState.centerX - 70 - 1, GameState.centerY - 55 - 1, 10, 10, GameState.uiImage, 17, 20, 0, 0, 0, 0);
        game.Graphics2.drawRegion(GameState.centerX - 70 - 1, GameState.centerY + 45 + 1, 10, 10, GameState.uiImage, 28, 20, 0, 0, 0, 0);
        game.Graphics2.drawRegion(GameState.centerX + 60 + 1, GameState.centerY - 55 - 1, 10, 10, GameState.uiImage, 39, 20, 0, 0, 0, 0);
        game.Graphics2.drawRegion(GameState.centerX + 60 + 1, GameState.centerY + 45 + 1, 10, 10, GameState.uiImage, 50, 20, 0, 0, 0, 0);
        game.Graphics2.setColor(0, 0, 0);
        game.Graphics2.fillBox(GameState.centerX - 69, GameState.centerY - 54, 138, 28, 5);
        game.Graphics2.fillBox(GameState.centerX - 69, GameState.centerY - 25, 138, 49, 5);
        game.Graphics2.fillBox(GameState.centerX - 69, GameState.centerY + 25, 69, 16, 5);
        game.Graphics2.fillBox(GameState.centerX + 1, GameState.centerY + 25, 68, 16, 5);
        game.Graphics2.fillBox(GameState.centerX - 70, GameState.centerY + 42, 140, 13, 5);
        // Unlike the renovation view, the frame here is drawn before the black boxes, and the
        // boxes stop one pixel inside it.
        int item = GameState.selectedItem;
        int defIndex = GameState.items[item].defIndex;
        if (GameState.items[item].rarity == 2) {
            game.Graphics2.setColor(255, 255, 0);
        } else if (GameState.items[item].rarity == 3) {
            game.Graphics2.setColor(0, 255, 0);
        } else if (GameState.items[item].rarity == 4) {
            game.Graphics2.setColor(0, 255, 255);
        } else {
            game.Graphics2.setColor(255, 255, 255);
        }
        game.TextRenderer.drawText(GameState.centerX - 66, GameState.centerY - 44, GameState.itemDefs[defIndex].name.toCharArray(), 0);
        game.Graphics2.setColor(255, 210, 112);
        game.TextRenderer.drawText(GameState.centerX + 19, GameState.centerY - 44, "\u7b49\u7ea7".toCharArray(), 0);
        game.Graphics2.setColor(255, 255, 255);
        char[] levelText = GameState.padSpaces(2, String.valueOf(GameState.items[item].level)).toCharArray();
        game.TextRenderer.drawText(GameState.centerX + 34 + 10, GameState.centerY - 44, levelText, 0);
        int levelWidth = game.TextMetrics.charsWidth(GameState.font, levelText, GameState.charLength(levelText)) + 10;
        game.Graphics2.setColor(255, 210, 112);
        game.TextRenderer.drawText(GameState.centerX + 34 + levelWidth, GameState.centerY - 44, "/".toCharArray(), 0);
        int slashWidth = game.TextMetrics.charsWidth(GameState.font, "/".toCharArray(), GameState.charLength("/".toCharArray()));
        if (GameState.items[item].rarity == 2) {
            game.Graphics2.setColor(255, 255, 0);
        } else if (GameState.items[item].rarity == 3) {
            game.Graphics2.setColor(0, 255, 0);
        } else if (GameState.items[item].rarity == 4) {
            game.Graphics2.setColor(0, 255, 255);
        } else {
            game.Graphics2.setColor(255, 255, 255);
        }
        char[] maxLevelText = GameState.padSpaces(2, String.valueOf(GameState.items[item].maxLevel)).toCharArray();
        game.TextRenderer.drawText(GameState.centerX + 34 + levelWidth + slashWidth, GameState.centerY - 44, maxLevelText, 0);
        // The stat fields must be refreshed here because another view may have left them holding a
        // renovation target's values.
        game.StatCalculator.computeItemStats(item);
        if (GameState.itemDefs[defIndex].category < 10) {
            game.Graphics2.setColor(255, 210, 112);
            game.TextRenderer.drawText(GameState.centerX - 66, GameState.centerY - 32, "\u653b\u51fb ".toCharArray(), 0);
            int labelWidth = game.TextMetrics.charsWidth(GameState.font, "\u653b\u51fb ".toCharArray(), GameState.charLength("\u653b\u51fb ".toCharArray()));
            game.Graphics2.setColor(255, 255, 255);
            char[] statText = String.valueOf(String.valueOf(new StringBuffer(String.valueOf(String.valueOf(GameState.padSpaces(3,
                    String.valueOf(GameState.minAttack))))).append("~").append(String.valueOf(GameState.maxAttack)))).toCharArray();
            // The value is drawn one pixel lower than its label (-31 vs -32).
            game.TextRenderer.drawText(GameState.centerX - 66 + labelWidth, GameState.centerY - 31, statText, 0);
        } else {
            game.Graphics2.setColor(255, 210, 112);
            game.TextRenderer.drawText(GameState.centerX - 66, GameState.centerY - 32, "\u9632\u5fa1 ".toCharArray(), 0);
            int labelWidth = game.TextMetrics.charsWidth(GameState.font, "\u9632\u5fa1 ".toCharArray(), GameState.charLength("\u9632\u5fa1 ".toCharArray()));
            game.Graphics2.setColor(255, 255, 255);
            char[] statText = GameState.padSpaces(3, String.valueOf(GameState.defense)).toCharArray();
            game.TextRenderer.drawText(GameState.centerX - 66 + labelWidth, GameState.centerY - 31, statText, 0);
        }
        for (int slot = 0; slot < 3; slot++) {
            if (GameState.items[item].sockets[slot] >= 0 && GameState.items[item].sockets[slot] < 99) {
                game.Graphics2.drawRegion(GameState.centerX + 34 + slot * 10 - 4, GameState.centerY - 36, 8, 8, GameState.uiImage, 67, 66, 0, 0, 0, 0);
                game.Graphics2.drawRegion(GameState.centerX + 34 + slot * 10 - 4 + 1, GameState.centerY - 36 + 1, 6, 6, GameState.uiImage,
                        106 + 6 * (GameState.gemTypes[GameState.enhanceDefs[GameState.items[item].sockets[slot]].typeIndex].colorCode - 66), 225, 0, 0, 0, 0);
            } else if (GameState.items[item].sockets[slot] == 99) {
                game.Graphics2.drawRegion(GameState.centerX + 34 + slot * 10 - 4, GameState.centerY - 36, 8, 8, GameState.uiImage, 67, 66, 0, 0, 0, 0);
            }
        }
        // mode 20 shows the chosen gem and its stat bonuses
        if (GameState.mode == 20) {
            game.Graphics2.setColor(255, 255, 255);
            // The gem name is looked up through ownedItems[selectedGem].defIndex as an index into
            // gemTypes. The same defIndex is matched against gems[].typeIndex below.
            game.TextRenderer.drawText(GameState.centerX - 66, GameState.centerY - 15, GameState.gemTypes[GameState.items[GameState.selectedGem].defIndex].name.toCharArray(), 0);
            game.Graphics2.setColor(255, 255, 0);
            // The level shown comes from forgeLevels at the current forgeOption, not from the gem
            // itself.
            char[] gemLevelText = "\u7b49\u7ea7:".concat(String.valueOf(String.valueOf(String.valueOf(GameState.forgeLevels[GameState.forgeOption])))).toCharArray();
            game.TextRenderer.drawText(GameState.centerX + 19, GameState.centerY - 15, gemLevelText, 0);
            // Only gems 0..44 are searched, inclusive. The first gem whose typeIndex matches is
            // shown, and the break stops any later match from drawing over it.
            for (int gem = 0; gem <= 44; gem++) {
                if (GameState.items[GameState.selectedGem].defIndex == GameState.enhanceDefs[gem].typeIndex) {
                    for (int line = 0; line < 3; line++) {
                        // A stat id of 0 or below marks an unused bonus line and is skipped. Its
                        // row is left blank rather than closing up.
                        if (GameState.enhanceDefs[gem].statIds[line] > 0) {
                            char[] bonusText;
                            // Ids of 12 and above are shown by name alone, with no value.
                            if (GameState.enhanceDefs[gem].statIds[line] >= 12) {
                                game.Graphics2.setColor(255, 255, 255);
                                bonusText = String.valueOf(GameState.statNames[GameState.enhanceDefs[gem].statIds[line]]).toCharArray();
                            } else if (GameState.enhanceDefs[gem].statValues[line] < 0) {
                                game.Graphics2.setColor(255, 0, 0);
                                bonusText = String.valueOf(String.valueOf(new StringBuffer(String.valueOf(String.valueOf(String.valueOf(GameState.statNames[GameState.enhanceDefs[gem].statIds[line]]))))
                                        .append("/").append(String.valueOf(GameState.enhanceDefs[gem].statValues[line])))).toCharArray();
                            } else {
                                game.Graphics2.setColor(0, 255, 0);
                                // Positive bonuses show a range from value to value + range. For
                                // example, value 5 with range 3 prints "5~8".
                                bonusText = String.valueOf(String.valueOf(new StringBuffer(String.valueOf(String.valueOf(String.valueOf(GameState.statNames[GameState.enhanceDefs[gem].statIds[line]]))))
                                        .append("/").append(String.valueOf(GameState.enhanceDefs[gem].statValues[line])).append("~")
                                        .append(String.valueOf(GameState.enhanceDefs[gem].statValues[line] + GameState.enhanceDefs[gem].statRanges[line])))).toCharArray();
                            }
                            // Each line is 10 px below the previous one, starting one pixel above
                            // centerY. Three lines fit inside the 49 px box that starts at centerY
                            // - 25.
                            game.TextRenderer.drawText(GameState.centerX - 66, GameState.centerY + line * 10 - 1, bonusText, 0);
                        }
                    }
                    break;
                }
            }
        }
        game.Graphics2.setColor(255, 210, 112);
        // The success rate and cost both index their tables by forgeOption, so forgeOption must be
        // a valid index into successRates, forgeCosts and forgeLevels.
        char[] rateText = String.valueOf(String.valueOf(new StringBuffer("\u6210\u529f\u7387:")
                .append(GameState.padSpaces(3, String.valueOf(GameState.successRates[GameState.forgeOption]))).append("%"))).toCharArray();
        game.TextRenderer.drawText(GameState.centerX - 65, GameState.centerY + 35, rateText, 0);
        // cost in red when the player cannot afford it
        if (GameState.forgeCosts[GameState.forgeOption] <= GameState.gold) {
            game.Graphics2.setColor(255, 255, 0);
        } else {
            game.Graphics2.setColor(255, 0, 0);
        }
        char[] costText = String.valueOf(String.valueOf(new StringBuffer("\u8d39\u7528:")
                .append(GameState.padSpaces(4, String.valueOf(GameState.forgeCosts[GameState.forgeOption]))).append("\u91d1"))).toCharArray();
        game.TextRenderer.drawText(GameState.centerX + 5, GameState.centerY + 35, costText, 0);
        game.Graphics2.setColor(0, 255, 0);
        game.TextRenderer.drawText(GameState.centerX - 68 + 2, GameState.centerY + 50, "\u786e\u8ba4".toCharArray(), 0);
        game.Graphics2.setColor(255, 255, 255);
        game.TextRenderer.drawText(GameState.centerX + 26 - 22 + 2 + 43, GameState.centerY + 50, "\u8fd4\u56de".toCharArray(), 0);
    }

    // Progress bar while enhancing, then the outcome message.
    public void drawForgeResult() {
        // This draw method also advances state: progress goes up by one per call. After 60 calls
        // the result panel replaces the bar. Drawing the bar more or less often changes how long
        // it takes.
        if (GameState.progress < 60) {
            GameState.progress++;
            game.PanelRenderer.drawPanel(GameState.centerX - 40, GameState.centerY - 24, 80, 48, 1);
            game.Graphics2.setColor(255, 255, 255);
            game.TextRenderer.drawText(GameState.centerX, GameState.centerY - 10 + 2, "\u5f3a\u5316\u4e2d".toCharArray(), 1);
            game.Graphics2.setColor(255, 255, 255);
            // The bar width equals progress, so it grows from 1 to 60 px starting at centerX - 30.
            // At full length it spans centerX - 30 to centerX + 30, centred inside the 80 px
            // panel.
            game.Graphics2.fillBox(GameState.centerX - 30, GameState.centerY + 4, GameState.progress, 10, 1);
        } else if (GameState.mode == 22) {
            game.PanelRenderer.drawPanel(GameState.centerX - 40, GameState.centerY - 15, 80, 30, 1);
            game.Graphics2.setColor(255, 255, 255);
            game.TextRenderer.drawText(GameState.centerX, GameState.centerY + 2, "\u5f3a\u5316\u6210\u529f!".toCharArray(), 1);
        } else if (GameState.failureType == 1) {
            // The two-line failure panels are 40 px tall instead of 30 to fit the red note. The
            // lines sit 7 px above and below the centre.
            game.PanelRenderer.drawPanel(GameState.centerX - 40, GameState.centerY - 20, 80, 40, 1);
            game.Graphics2.setColor(255, 255, 255);
            game.TextRenderer.drawText(GameState.centerX, GameState.centerY + 2 - 7, "\u5f3a\u5316\u5931\u8d25!".toCharArray(), 1);
            game.Graphics2.setColor(255, 0, 0);
            game.TextRenderer.drawText(GameState.centerX, GameState.centerY + 2 + 7, "(\u88c5\u5907\u7b49\u7ea7 -1)".toCharArray(), 1);
        } else if (GameState.failureType == 2) {
            game.PanelRenderer.drawPanel(GameState.centerX - 40, GameState.centerY - 20, 80, 40, 1);
            game.Graphics2.setColor(255, 255, 255);
            game.TextRenderer.drawText(GameState.centerX, GameState.centerY + 2 - 7, "\u4e25\u91cd\u5931\u8d25!".toCharArray(), 1);
            game.Graphics2.setColor(255, 0, 0);
            game.TextRenderer.drawText(GameState.centerX, GameState.centerY + 2 + 7, "(\u88c5\u5907\u635f\u574f!)".toCharArray(), 1);
        } else {
            game.PanelRenderer.drawPanel(GameState.centerX - 40, GameState.centerY - 15, 80, 30, 1);
            game.Graphics2.setColor(255, 255, 255);
            game.TextRenderer.drawText(GameState.centerX, GameState.centerY + 2, "\u5f3a\u5316\u5931\u8d25".toCharArray(), 1);
        }
    }
}
