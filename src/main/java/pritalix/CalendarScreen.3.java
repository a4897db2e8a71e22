package pritalix;

public class CalendarScreen extends ActionContext {
    public void drawItemPanel2() {
        final char[] buffer = new char[36];
        this.drawTradeTitle();
        game.painter.setColor(0, 0, 0);
        game.painter.fillRect(GameState.centerX - 69, GameState.centerY - 63, 138, 53, 5);
        game.painter.fillRect(GameState.centerX - 69, GameState.centerY - 9, 138, 76, 5);
        game.painter.fillRect(GameState.centerX + 8 + 12, GameState.centerY - 60, 32 + 16, 16, 0);
        // Details are drawn only when a shop is open and a cell is selected. The grid, scrollbar
        // and gold line below are drawn either way.
        if (GameState.shopId != -1 && GameState.cursor > -1) {
            // The selected slot counts cells in the visible grid of 7 columns, so the scroll
            // offset adds 7 per row. For example, slot 9 at scrollRow 2 gives shop index 23.
            final int slotIndex = GameState.cursor + 7 * GameState.scrollRow;
            final short itemId = GameState.shopItems[GameState.shopId][slotIndex];
            game.painter.setColor(255, 255, 255);
            game.textDrawer.drawChars(GameState.centerX - 66, GameState.centerY - 50, GameState.items[itemId].name.toCharArray(), 0);
            game.painter.setColor(255, 255, 0);
            // The price is padded to width 6 so the currency label after it stays at a fixed
            // column.
            game.textDrawer.drawChars(GameState.centerX + 8 + 16, GameState.centerY - 50, (GameState.padSpaces(6, String.valueOf(GameState.items[itemId].price)) + "\u91d1").toCharArray(), 0);
            // Items with baseMag under 10 take the first layout: a range on the upper line and one
            // extra stat below. All other items show defense and then an optional second stat.
            if (GameState.items[itemId].baseMag < 10) {
                game.painter.setColor(255, 210, 112);
                game.textDrawer.drawChars(GameState.centerX - 66, GameState.centerY - 34, "\u653b\u51fb ".toCharArray(), 0);
                final int labelWidth = game.textMeasurer.charsWidth(GameState.font, "\u653b\u51fb ".toCharArray(), GameState.charLength("\u653b\u51fb ".toCharArray()));
                game.painter.setColor(255, 255, 255);
                // The first number is padded to width 3 so the separator lands in the same column
                // across items. The upper bound is not padded.
                game.textDrawer.drawChars(GameState.centerX - 66 + labelWidth,
                        GameState.centerY - 34,
                        (GameState.padSpaces(3, String.valueOf(GameState.items[itemId].maxDef)) + "~" + GameState.items[itemId].maxStr)
                                .toCharArray(),
                        0);
                // A positive magicMin or magicMax replaces the physical stat line with the magic
                // range.
                if (GameState.items[itemId].magicMin <= 0 && GameState.items[itemId].magicMax <= 0) {
                    // Only the largest of baseHp, precision and evasion is shown. Ties go to
                    // baseHp first, then precision. If none is positive, the lower line stays
                    // empty.
                    if (GameState.items[itemId].baseHp > 0 && GameState.items[itemId].baseHp >= GameState.items[itemId].precision
                            && GameState.items[itemId].baseHp >= GameState.items[itemId].evasion) {
                        game.painter.setColor(255, 210, 112);
                        game.textDrawer.drawChars(GameState.centerX - 66,
                                GameState.centerY - 18,
                                "\u66b4\u51fb".toCharArray(),
                                0);
                        final int statLabelWidth = game.textMeasurer.charsWidth(GameState.font,
                                "\u66b4\u51fb".toCharArray(),
                                GameState.charLength("\u66b4\u51fb".toCharArray()));
                        game.painter.setColor(255, 255, 255);
                        game.textDrawer.drawChars(GameState.centerX - 66 + statLabelWidth,
                                GameState.centerY - 18,
                                GameState.padSpaces(3, String.valueOf(GameState.items[itemId].baseHp)).toCharArray(),
                                0);
                    } else if (GameState.items[itemId].precision > 0 && GameState.items[itemId].precision >= GameState.items[itemId].baseHp
                            && GameState.items[itemId].precision >= GameState.items[itemId].evasion) {
                        game.painter.setColor(255, 210, 112);
                        game.textDrawer.drawChars(GameState.centerX - 66, GameState.centerY - 18, "\u7cbe\u51c6".toCharArray(), 0);
                        final int statLabelWidth = game.textMeasurer.charsWidth(GameState.font, "\u7cbe\u51c6".toCharArray(), GameState.charLength("\u7cbe\u51c6".toCharArray()));
                        game.painter.setColor(255, 255, 255);
                        game.textDrawer.drawChars(GameState.centerX - 66 + statLabelWidth,
                                GameState.centerY - 18,
                                GameState.padSpaces(3, String.valueOf(GameState.items[itemId].precision)).toCharArray(),
                                0);
                    } else if (GameState.items[itemId].evasion > 0 && GameState.items[itemId].evasion >= GameState.items[itemId].baseHp
                            && GameState.items[itemId].evasion >= GameState.items[itemId].precision) {
                        game.painter.setColor(255, 210, 112);
                        game.textDrawer.drawChars(GameState.centerX - 66, GameState.centerY - 18, "\u95ea\u907f".toCharArray(), 0);
                        final int statLabelWidth = game.textMeasurer.charsWidth(GameState.font, "\u95ea\u907f".toCharArray(), GameState.charLength("\u95ea\u907f".toCharArray()));
                        game.painter.setColor(255, 255, 255);
                        game.textDrawer.drawChars(GameState.centerX - 66 + statLabelWidth,
                                GameState.centerY - 18,
                                GameState.padSpaces(3, String.valueOf(GameState.items[itemId].evasion)).toCharArray(),
                                0);
                    }
                } else {
                    game.painter.setColor(255, 210, 112);
                    game.textDrawer.drawChars(GameState.centerX - 66, GameState.centerY - 18, "\u9b54\u653b".toCharArray(), 0);
                    final int statLabelWidth = game.textMeasurer.charsWidth(GameState.font,
                            "\u9b54\u653b".toCharArray(),
                            GameState.charLength("\u9b54\u653b".toCharArray()));
                    game.painter.setColor(255, 255, 255);
                    game.textDrawer.drawChars(GameState.centerX - 66 + statLabelWidth,
                            GameState.centerY - 18,
                            (GameState.padSpaces(3, String.valueOf(GameState.items[itemId].magicMin)) + "~" + GameState.items[itemId].magicMax)
                                    .toCharArray(),
                            0);
                }
            } else {
                game.painter.setColor(255, 210, 112);
                game.textDrawer.drawChars(GameState.centerX - 66, GameState.centerY - 34, "\u9632\u5fa1 ".toCharArray(), 0);
                final int labelWidth = game.textMeasurer.charsWidth(GameState.font, "\u9632\u5fa1 ".toCharArray(), GameState.charLength("\u9632\u5fa1 ".toCharArray()));
                game.painter.setColor(255, 255, 255);
                game.textDrawer.drawChars(GameState.centerX - 66 + labelWidth,
                        GameState.centerY - 34,
                        GameState.padSpaces(3, String.valueOf(GameState.items[itemId].defense)).toCharArray(),
                        0);
                // magicDefense takes priority over evasion. At most one of the two is shown.
                if (GameState.items[itemId].magicDefense > 0) {
                    game.painter.setColor(255, 210, 112);
                    game.textDrawer.drawChars(GameState.centerX - 66, GameState.centerY - 18, "\u9b54\u9632".toCharArray(), 0);
                    final int statLabelWidth = game.textMeasurer.charsWidth(GameState.font, "\u9b54\u9632".toCharArray(), GameState.charLength("\u9b54\u9632".toCharArray()));
                    game.painter.setColor(255, 255, 255);
                    game.textDrawer.drawChars(GameState.centerX - 66 + statLabelWidth,
                            GameState.centerY - 18,
                            GameState.padSpaces(3, String.valueOf(GameState.items[itemId].magicDefense)).toCharArray(),
                            0);
                } else if (GameState.items[itemId].evasion > 0) {
                    game.painter.setColor(255, 210, 112);
                    game.textDrawer.drawChars(GameState.centerX - 66, GameState.centerY - 18, "\u95ea\u907f".toCharArray(), 0);
                    final int statLabelWidth = game.textMeasurer.charsWidth(GameState.font, "\u95ea\u907f".toCharArray(), GameState.charLength("\u95ea\u907f".toCharArray()));
                    game.painter.setColor(255, 255, 255);
                    game.textDrawer.drawChars(GameState.centerX - 66 + statLabelWidth,
                            GameState.centerY - 18,
                            GameState.padSpaces(3, String.valueOf(GameState.items[itemId].evasion)).toCharArray(),
                            0);
                }
            }
            // Badges are numbered from 1, and 0 means none. Badge n reads the 14px cell at x =
            // 15*(n-1), y = 230 of the UI sheet.
            if (GameState.items[itemId].badge > 0) {
                game.painter.drawRegion(GameState.centerX + 46 + 1, GameState.centerY - 42 + 1, 14, 14, GameState.uiImage, 15 * (GameState.items[itemId].badge - 1), 230, 0, 0, 0, 0);
            }
            // The icon box is cleared to black before the icon goes on top. Without this, the
            // previous item's icon would show through the transparent pixels.
            game.painter.setColor(0, 0, 0);
            game.painter.fillRect(GameState.centerX + 32 - 4, GameState.centerY - 42, 16, 16, 0);
            // The icon sheet is 10 cells wide with a 15px pitch. For example, iconIndex 23 reads
            // from x = 45, y = 30.
            game.painter.drawRegion(GameState.centerX + 33 - 4, GameState.centerY - 41, 14, 14, GameState.iconImage, GameState.items[itemId].iconIndex % 10 * 15, GameState.items[itemId].iconIndex / 10 * 15, 0, 0, 0, 0);
        }
        // This draws the 4 visible rows of 7 cells at an 18px pitch. Cells holding a shop item get
        // one frame. Any cell below absolute index 50 then gets a second frame drawn over it, so
        // the order of these two checks decides which frame shows.
        for (int i = 0; i < 4; ++i) {
            for (int j = 0; j < 7; ++j) {
                // The absolute index is 7*(visible row + scrollRow) + column, the same mapping
                // used for the selected slot.
                if (7 * (i + GameState.scrollRow) + j < GameState.unitCount) {
                    game.painter.drawRegion(GameState.centerX - 65 + j * 18, GameState.centerY - 6 + i * 18, 16, 16, GameState.uiImage, 17, 62, 0, 0, 0, 0);
                }
                if (7 * (i + GameState.scrollRow) + j < 50) {
                    game.painter.drawRegion(GameState.centerX - 65 + j * 18, GameState.centerY - 6 + i * 18, 16, 16, GameState.uiImage, 34, 62, 0, 0, 0, 0);
                }
            }
        }
        // The selection frame is drawn after the cell frames so it stays on top. The icons below
        // are drawn last so they are not covered by any frame.
        if (GameState.cursor > -1) {
            // Column is slot % 7 and row is slot / 7, both relative to the visible grid, not the
            // whole list.
            game.painter.drawRegion(GameState.centerX - 65 + GameState.cursor % 7 * 18,
                    GameState.centerY - 6 + GameState.cursor / 7 * 18,
                    16,
                    16,
                    GameState.uiImage,
                    0,
                    62,
                    0,
                    0,
                    0,
                    0);
        }
        for (int k = 0; k < 4; ++k) {
            for (int l = 0; l < 7; ++l) {
                // Cells past shopItemCount are skipped, so shopItems is never read beyond the
                // shop's item count.
                if (7 * (k + GameState.scrollRow) + l < GameState.unitCount) {
                    game.painter.drawRegion(GameState.centerX - 64 + l * 18,
                            GameState.centerY - 5 + k * 18,
                            14,
                            14,
                            GameState.iconImage,
                            GameState.items[GameState.shopItems[GameState.shopId][7 * (k + GameState.scrollRow) + l]].iconIndex % 10 * 15,
                            GameState.items[GameState.shopItems[GameState.shopId][7 * (k + GameState.scrollRow) + l]].iconIndex / 10 * 15,
                            0,
                            0,
                            0,
                            0);
                }
            }
        }
        game.painter.setColor(0, 0, 0);
        game.painter.fillRect(GameState.centerX + 63, GameState.centerY - 6, 4, 70, 0);
        game.painter.setColor(142, 69, 0);
        // The thumb height uses integer division of the 70px track by the number of scroll
        // positions. For example, maxScrollRow 3 gives a 17px thumb at offsets 0, 17, 34 and 51,
        // which leaves 2px unused at the bottom.
        game.painter.fillRect(GameState.centerX + 63, GameState.centerY - 6 + 70 / (GameState.rowCount + 1) * GameState.scrollRow, 4, 70 / (GameState.rowCount + 1), 0);
        game.painter.setColor(255, 219, 52);
        // A 1px bright stripe is drawn inside the 4px thumb, offset one pixel from its left edge.
        game.painter.fillRect(GameState.centerX + 64, GameState.centerY - 6 + 70 / (GameState.rowCount + 1) * GameState.scrollRow, 1, 70 / (GameState.rowCount + 1), 0);
        game.painter.setColor(255, 255, 0);
        game.textDrawer.drawChars(GameState.centerX - 65,
                GameState.centerY + 76,
                "\u91d1".toCharArray(),
                0);
        // Gold is drawn unpadded, so its width grows with the amount. The return label is placed
        // far enough right to leave room for it.
        game.textDrawer.drawChars(GameState.centerX - 40,
                GameState.centerY + 76,
                String.valueOf(GameState.gold).toCharArray(),
                0);
        game.painter.setColor(255, 255, 255);
        game.textDrawer.drawChars(GameState.centerX + 26 - 12 - 10 + 43, GameState.centerY + 76 + 1, "\u8fd4\u56de".toCharArray(), 0);
    }
    
    public void drawBuyDialog() {
        final char[] buffer = new char[36];
        // The dialog is shown only while a positive quantity is being chosen. At zero, nothing is
        // drawn.
        if (GameState.buyQuantity > 0) {
            game.framePainter.drawFrame(GameState.centerX - 45, GameState.centerY - 30, 90, 60, 1);
            game.painter.setColor(255, 210, 112);
            // A final argument of 1 is passed for the centred lines, and 0 for the left-aligned
            // button labels further down.
            game.textDrawer.drawChars(GameState.centerX, GameState.centerY - 20 + 4, String.valueOf("\u6570\u91cf:" + GameState.padSpaces(6, String.valueOf(GameState.buyQuantity)) + "\u4e2a").toCharArray(), 1);
            // buyTab 0 reads the shop's first goods list and any other value reads the second
            // list. goodsCursor indexes whichever list is active.
            if (GameState.buyTab == 0) {
                // The total is the goods entry's count times the quantity, in int arithmetic. For
                // example, a count of 120 and a quantity of 5 show 600, padded to 6 digits.
                game.textDrawer.drawChars(GameState.centerX, GameState.centerY + 2, String.valueOf("\u4ef7\u683c:" + GameState.padSpaces(6, String.valueOf(GameState.goods[GameState.firstTabGoods[GameState.shopId][GameState.goodsCursor]].count * GameState.buyQuantity)) + "\u91d1").toCharArray(), 1);
            }
            else {
                game.textDrawer.drawChars(GameState.centerX, GameState.centerY + 2, String.valueOf("\u4ef7\u683c:" + GameState.padSpaces(6, String.valueOf(GameState.goods[GameState.secondTabGoods[GameState.shopId][GameState.goodsCursor]].count * GameState.buyQuantity)) + "\u91d1").toCharArray(), 1);
            }
            game.painter.setColor(0, 255, 0);
            game.textDrawer.drawChars(GameState.centerX - 42 + 3, GameState.centerY + 20, "\u8d2d\u4e70".toCharArray(), 0);
            game.painter.setColor(255, 255, 255);
            game.textDrawer.drawChars(GameState.centerX + 2 + 43 - 23 - 5, GameState.centerY + 20, "\u53d6\u6d88".toCharArray(), 0);
        }
    }
}
