package pritalix;

/*
 * Draws the shop's item detail panel and the sell confirmation panel.
 */
public class CalendarScreen extends ActionContext {

    public void drawItemDetail() {
        int itemY = 0;
        int row = 0;
        char[] textBuffer = new char[32];
        int itemX = 0;
        int classIndex = 0;
        int col = 0;
        int currentUnitIndex = 0;
        int availableUnitIndex = 0;
        drawTradeTitle();
        game.Graphics2.setColor(0, 0, 0);
        game.Graphics2.drawFrame(GameState.centerX - 69, GameState.centerY - 63, 138, 52, 5);
        game.Graphics2.drawFrame(GameState.centerX - 69, GameState.centerY - 10, 138, 14, 5);
        game.Graphics2.drawFrame(GameState.centerX - 69, GameState.centerY + 5, 136, 62, 5);
        // The selected index is used as the column into unitGrid at selectedRow, and the value
        // found there is the index into units.
        currentUnitIndex = row = GameState.selectedIndex;
        availableUnitIndex = GameState.unitGrid[GameState.selectedRow][row];
        // A negative selectedIndex skips the whole detail block, but the frames above and the
        // buttons below are still drawn.
        if (GameState.selectedIndex > -1) {
            game.Graphics2.setColor(255, 255, 255);
            game.textRenderer.drawText(GameState.centerX - 66, GameState.centerY - 50, GameState.units[availableUnitIndex].name.toCharArray(), 0);
            game.Graphics2.setColor(255, 210, 112);
            // Only class types 1, 2, 3 and 10 to 14 have a name, in classNames slots 0 to 7 in
            // that order. Any other type leaves the class line blank.
            if (GameState.units[availableUnitIndex].classType == 1) {
                game.textRenderer.drawText(GameState.centerX - 66, GameState.centerY - 34, GameState.classNames[0].toCharArray(), 0);
            } else if (GameState.units[availableUnitIndex].classType == 2) {
                game.textRenderer.drawText(GameState.centerX - 66, GameState.centerY - 34, GameState.classNames[1].toCharArray(), 0);
            } else if (GameState.units[availableUnitIndex].classType == 3) {
                game.textRenderer.drawText(GameState.centerX - 66, GameState.centerY - 34, GameState.classNames[2].toCharArray(), 0);
            } else if (GameState.units[availableUnitIndex].classType == 10) {
                game.textRenderer.drawText(GameState.centerX - 66, GameState.centerY - 34, GameState.classNames[3].toCharArray(), 0);
            } else if (GameState.units[availableUnitIndex].classType == 11) {
                game.textRenderer.drawText(GameState.centerX - 66, GameState.centerY - 34, GameState.classNames[4].toCharArray(), 0);
            } else if (GameState.units[availableUnitIndex].classType == 12) {
                game.textRenderer.drawText(GameState.centerX - 66, GameState.centerY - 34, GameState.classNames[5].toCharArray(), 0);
            } else if (GameState.units[availableUnitIndex].classType == 13) {
                game.textRenderer.drawText(GameState.centerX - 66, GameState.centerY - 34, GameState.classNames[6].toCharArray(), 0);
            } else if (GameState.units[availableUnitIndex].classType == 14) {
                game.textRenderer.drawText(GameState.centerX - 66, GameState.centerY - 34, GameState.classNames[7].toCharArray(), 0);
            }
            game.Graphics2.setColor(255, 255, 255);
            // The promotion value picks the requirement line. For promotions 0 to 2, class types
            // 2, 3 and 11 get their own wording. Promotions 3 to 8 ignore the class type, and any
            // other value draws no line.
            if (GameState.units[availableUnitIndex].promotion == 0) {
                if (GameState.units[availableUnitIndex].classType == 2 || GameState.units[availableUnitIndex].classType == 3 || GameState.units[availableUnitIndex].classType == 11) {
                    game.textRenderer.drawText(GameState.centerX - 66, GameState.centerY - 18, "\u9b54\u5251\u58eb\u4e0d\u53ef\u88c5\u5907".toCharArray(), 0);
                } else {
                    game.textRenderer.drawText(GameState.centerX - 66, GameState.centerY - 18, "\u8f6c\u804c\u524d\u53ef\u88c5\u5907".toCharArray(), 0);
                }
            } else if (GameState.units[availableUnitIndex].promotion == 1) {
                if (GameState.units[availableUnitIndex].classType == 2 || GameState.units[availableUnitIndex].classType == 3 || GameState.units[availableUnitIndex].classType == 11) {
                    game.textRenderer.drawText(GameState.centerX - 66, GameState.centerY - 18, "1\u6b21\u8f6c\u804c(\u9b54\u5251\u58eb\u9664\u5916)".toCharArray(), 0);
                } else {
                    game.textRenderer.drawText(GameState.centerX - 66, GameState.centerY - 18, "1\u6b21\u8f6c\u804c\u540e\u53ef\u88c5\u5907".toCharArray(), 0);
                }
            } else if (GameState.units[availableUnitIndex].promotion == 2) {
                if (GameState.units[availableUnitIndex].classType == 2 || GameState.units[availableUnitIndex].classType == 3 || GameState.units[availableUnitIndex].classType == 11) {
                    game.textRenderer.drawText(GameState.centerX - 66, GameState.centerY - 18, "2\u6b21\u8f6c\u804c(\u9b54\u5251\u58eb\u9664\u5916)".toCharArray(), 0);
                } else {
                    game.textRenderer.drawText(GameState.centerX - 66, GameState.centerY - 18, "2\u6b21\u8f6c\u804c\u540e\u53ef\u88c5\u5907".toCharArray(), 0);
                }
            } else if (GameState.units[availableUnitIndex].promotion == 3) {
                game.textRenderer.drawText(GameState.centerX - 66, GameState.centerY - 18, "\u6218\u58eb,\u72c2\u6218\u58eb\u4e13\u7528".toCharArray(), 0);
            } else if (GameState.units[availableUnitIndex].promotion == 6) {
                game.textRenderer.drawText(GameState.centerX - 66, GameState.centerY - 18, "\u72c2\u6218\u58eb\u4e13\u7528".toCharArray(), 0);
            } else if (GameState.units[availableUnitIndex].promotion == 4) {
                game.textRenderer.drawText(GameState.centerX - 66, GameState.centerY - 18, "\u5723\u9a91\u58eb\uff0c\u7687\u5bb6\u62a4\u536b\u4e13\u7528".toCharArray(), 0);
            } else if (GameState.units[availableUnitIndex].promotion == 7) {
                game.textRenderer.drawText(GameState.centerX - 66, GameState.centerY - 18, "\u7687\u5bb6\u62a4\u536b\u4e13\u7528".toCharArray(), 0);
            } else if (GameState.units[availableUnitIndex].promotion == 5) {
                game.textRenderer.drawText(GameState.centerX - 66, GameState.centerY - 18, "\u9b54\u5251\u58eb\uff0c\u9b54\u6b66\u8005\u4e13\u7528".toCharArray(), 0);
            } else if (GameState.units[availableUnitIndex].promotion == 8) {
                game.textRenderer.drawText(GameState.centerX - 66, GameState.centerY - 18, "\u9b54\u6b66\u8005\u4e13\u7528".toCharArray(), 0);
            }
            // A rank of 0 or below draws no icon. Rank n is cut from the sprite sheet at x = 15 *
            // (n - 1), y = 230, so rank 3 starts at x 30.
            if (GameState.units[availableUnitIndex].rank > 0) {
                game.Graphics2.drawImageRegion(GameState.centerX + 50 + 1, GameState.centerY - 60 + 1, 14, 14, GameState.uiImage, 15 * (GameState.units[availableUnitIndex].rank - 1), 230, 0, 0, 0, 0);
            }
            game.Graphics2.setColor(255, 210, 112);
            game.textRenderer.drawText(GameState.centerX - 65, GameState.centerY - 1, "\u6700\u9ad8\u7b49\u7ea7".toCharArray(), 0);
            game.Graphics2.setColor(255, 255, 255);
            // The level is padded to two characters so one-digit and two-digit levels end at the
            // same place.
            char[] valueText = GameState.padSpaces(2, String.valueOf(GameState.units[availableUnitIndex].level)).toCharArray();
            game.textRenderer.drawText(GameState.centerX - 65 + 30 + 20, GameState.centerY - 1, valueText, 0);
            game.Graphics2.setColor(255, 255, 0);
            // The gold is padded to six characters before the unit suffix is added, so 150 becomes
            // "   150".
            valueText = String.valueOf(String.valueOf(GameState.padSpaces(6, String.valueOf(GameState.units[availableUnitIndex].gold)))).concat(" \u91d1").toCharArray();
            game.textRenderer.drawText(GameState.centerX + 10, GameState.centerY - 1, valueText, 0);
            // Stats fill a column of five rows, then continue in a second column.
            int logicalRow = 0;
            int logicalCol = 0;
            // A stat of zero is skipped and takes no row, so the stats that remain pack upward. A
            // negative value is drawn in red and a positive one in green. Each row is 12 px below
            // the last, starting at originY + 14. The second column starts 65 px to the right.
            if (GameState.units[availableUnitIndex].hp != 0) {
                game.Graphics2.setColor(255, 210, 112);
                game.textRenderer.drawText(GameState.centerX - 65 + logicalCol * 65, GameState.centerY + 14 + logicalRow * 12, "\u751f\u547d".toCharArray(), 0);
                valueText = GameState.padSpaces(4, String.valueOf(GameState.units[availableUnitIndex].hp)).toCharArray();
                if (GameState.units[availableUnitIndex].hp < 0) {
                    game.Graphics2.setColor(255, 0, 0);
                } else {
                    game.Graphics2.setColor(0, 255, 0);
                }
                game.textRenderer.drawText(GameState.centerX - 65 + 36 + logicalCol * 65, GameState.centerY + 14 + logicalRow * 12, valueText, 0);
                // Five rows fit in a column. When the sixth stat arrives, the layout moves to
                // column 1, row 0.
                if (++logicalRow > 4) {
                    logicalCol = 1;
                    logicalRow = 0;
                }
            }
            if (GameState.units[availableUnitIndex].magic != 0) {
                game.Graphics2.setColor(255, 210, 112);
                game.textRenderer.drawText(GameState.centerX - 65 + logicalCol * 65, GameState.centerY + 14 + logicalRow * 12, "\u9b54\u529b".toCharArray(), 0);
                valueText = GameState.padSpaces(4, String.valueOf(GameState.units[availableUnitIndex].magic)).toCharArray();
                if (GameState.units[availableUnitIndex].magic < 0) {
                    game.Graphics2.setColor(255, 0, 0);
                } else {
                    game.Graphics2.setColor(0, 255, 0);
                }
                game.textRenderer.drawText(GameState.centerX - 65 + 36 + logicalCol * 65, GameState.centerY + 14 + logicalRow * 12, valueText, 0);
                if (++logicalRow > 4) {
                    logicalCol = 1;
                    logicalRow = 0;
                }
            }
            // This range stat is shown when either end is nonzero, so a zero end can still be
            // printed, for example "  0~ 12".
            if (GameState.units[availableUnitIndex].attack != 0 || GameState.units[availableUnitIndex].attack2 != 0) {
                game.Graphics2.setColor(255, 210, 112);
                game.textRenderer.drawText(GameState.centerX - 65 + logicalCol * 65, GameState.centerY + 14 + logicalRow * 12, "\u653b\u51fb".toCharArray(), 0);
                valueText = GameState.padSpaces(3, String.valueOf(GameState.units[availableUnitIndex].attack)).toCharArray();
                if (GameState.units[availableUnitIndex].attack < 0) {
                    game.Graphics2.setColor(255, 0, 0);
                } else {
                    game.Graphics2.setColor(0, 255, 0);
                }
                // Range values are padded to three characters, not four, so that both ends and the
                // "~" fit in a column 65 px wide.
                game.textRenderer.drawText(GameState.centerX - 65 + 21 + 10 + logicalCol * 65, GameState.centerY + 14 + logicalRow * 12, valueText, 0);
                // row is reused here as the measured width of the first value plus a 10 px gap.
                // The "~" is placed after that width, and the second value follows it, offset by
                // the measured width of the "~" held in itemY.
                row = game.fontMetrics.measureText(GameState.textFont, valueText, GameState.charLength(valueText)) + 10;
                game.Graphics2.setColor(255, 210, 112);
                game.textRenderer.drawText(GameState.centerX - 65 + 21 + row + logicalCol * 65, GameState.centerY + 14 + logicalRow * 12, "~".toCharArray(), 0);
                itemY = game.fontMetrics.measureText(GameState.textFont, "~".toCharArray(), GameState.charLength("~".toCharArray()));
                valueText = GameState.padSpaces(3, String.valueOf(GameState.units[availableUnitIndex].attack2)).toCharArray();
                if (GameState.units[availableUnitIndex].attack2 < 0) {
                    game.Graphics2.setColor(255, 0, 0);
                } else {
                    game.Graphics2.setColor(0, 255, 0);
                }
                game.textRenderer.drawText(GameState.centerX - 65 + 21 + row + itemY + logicalCol * 65, GameState.centerY + 14 + logicalRow * 12, valueText, 0);
                if (++logicalRow > 4) {
                    logicalCol = 1;
                    logicalRow = 0;
                }
            }
            // This block uses the same range layout and width measurement as attack, and it
            // overwrites row and itemY again.
            if (GameState.units[availableUnitIndex].magicAttack != 0 || GameState.units[availableUnitIndex].magicAttack2 != 0) {
                game.Graphics2.setColor(255, 210, 112);
                game.textRenderer.drawText(GameState.centerX - 65 + logicalCol * 65, GameState.centerY + 14 + logicalRow * 12, "\u9b54\u653b".toCharArray(), 0);
                valueText = GameState.padSpaces(3, String.valueOf(GameState.units[availableUnitIndex].magicAttack)).toCharArray();
                if (GameState.units[availableUnitIndex].magicAttack < 0) {
                    game.Graphics2.setColor(255, 0, 0);
                } else {
                    game.Graphics2.setColor(0, 255, 0);
                }
                game.textRenderer.drawText(GameState.centerX - 65 + 21 + 10 + logicalCol * 65, GameState.centerY + 14 + logicalRow * 12, valueText, 0);
                row = game.fontMetrics.measureText(GameState.textFont, valueText, GameState.charLength(valueText)) + 10;
                game.Graphics2.setColor(255, 210, 112);
                game.textRenderer.drawText(GameState.centerX - 65 + 21 + row + logicalCol * 65, GameState.centerY + 14 + logicalRow * 12, "~".toCharArray(), 0);
                itemY = game.fontMetrics.measureText(GameState.textFont, "~".toCharArray(), GameState.charLength("~".toCharArray()));
                valueText = GameState.padSpaces(3, String.valueOf(GameState.units[availableUnitIndex].magicAttack2)).toCharArray();
                if (GameState.units[availableUnitIndex].magicAttack2 < 0) {
                    game.Graphics2.setColor(255, 0, 0);
                } else {
                    game.Graphics2.setColor(0, 255, 0);
                }
                game.textRenderer.drawText(GameState.centerX - 65 + 21 + row + itemY + logicalCol * 65, GameState.centerY + 14 + logicalRow * 12, valueText, 0);
                if (++logicalRow > 4) {
                    logicalCol = 1;
                    logicalRow = 0;
                }
            }
            if (GameState.units[availableUnitIndex].defense != 0) {
                game.Graphics2.setColor(255, 210, 112);
                game.textRenderer.drawText(GameState.centerX - 65 + logicalCol * 65, GameState.centerY + 14 + logicalRow * 12, "\u9632\u5fa1".toCharArray(), 0);
                valueText = GameState.padSpaces(4, String.valueOf(GameState.units[availableUnitIndex].defense)).toCharArray();
                if (GameState.units[availableUnitIndex].defense < 0) {
                    game.Graphics2.setColor(255, 0, 0);
                } else {
                    game.Graphics2.setColor(0, 255, 0);
                }
                game.textRenderer.drawText(GameState.centerX - 65 + 36 + logicalCol * 65, GameState.centerY + 14 + logicalRow * 12, valueText, 0);
                if (++logicalRow > 4) {
                    logicalCol = 1;
                    logicalRow = 0;
                }
            }
            if (GameState.units[availableUnitIndex].magicDefense != 0) {
                game.Graphics2.setColor(255, 210, 112);
                game.textRenderer.drawText(GameState.centerX - 65 + logicalCol * 65, GameState.centerY + 14 + logicalRow * 12, "\u9b54\u9632".toCharArray(), 0);
                valueText = GameState.padSpaces(4, String.valueOf(GameState.units[availableUnitIndex].magicDefense)).toCharArray();
                if (GameState.units[availableUnitIndex].magicDefense < 0) {
                    game.Graphics2.setColor(255, 0, 0);
                } else {
                    game.Graphics2.setColor(0, 255, 0);
                }
                game.textRenderer.drawText(GameState.centerX - 65 + 36 + logicalCol * 65, GameState.centerY + 14 + logicalRow * 12, valueText, 0);
                if (++logicalRow > 4) {
                    logicalCol = 1;
                    logicalRow = 0;
                }
            }
            if (GameState.units[availableUnitIndex].skill != 0) {
                game.Graphics2.setColor(255, 210, 112);
                game.textRenderer.drawText(GameState.centerX - 65 + logicalCol * 65, GameState.centerY + 14 + logicalRow * 12, "\u7cbe\u51c6".toCharArray(), 0);
                valueText = GameState.padSpaces(4, String.valueOf(GameState.units[availableUnitIndex].skill)).toCharArray();
                if (GameState.units[availableUnitIndex].skill < 0) {
                    game.Graphics2.setColor(255, 0, 0);
                } else {
                    game.Graphics2.setColor(0, 255, 0);
                }
                game.textRenderer.drawText(GameState.centerX - 65 + 36 + logicalCol * 65, GameState.centerY + 14 + logicalRow * 12, valueText, 0);
                if (++logicalRow > 4) {
                    logicalCol = 1;
                    logicalRow = 0;
                }
            }
            if (GameState.units[availableUnitIndex].dodge != 0) {
                game.Graphics2.setColor(255, 210, 112);
                game.textRenderer.drawText(GameState.centerX - 65 + logicalCol * 65, GameState.centerY + 14 + logicalRow * 12, "\u95ea\u907f".toCharArray(), 0);
                valueText = GameState.padSpaces(4, String.valueOf(GameState.units[availableUnitIndex].dodge)).toCharArray();
                if (GameState.units[availableUnitIndex].dodge < 0) {
                    game.Graphics2.setColor(255, 0, 0);
                } else {
                    game.Graphics2.setColor(0, 255, 0);
                }
                game.textRenderer.drawText(GameState.centerX - 65 + 36 + logicalCol * 65, GameState.centerY + 14 + logicalRow * 12, valueText, 0);
                if (++logicalRow > 4) {
                    logicalCol = 1;
                    logicalRow = 0;
                }
            }
            if (GameState.units[availableUnitIndex].critical != 0) {
                game.Graphics2.setColor(255, 210, 112);
                game.textRenderer.drawText(GameState.centerX - 65 + logicalCol * 65, GameState.centerY + 14 + logicalRow * 12, "\u66b4\u51fb".toCharArray(), 0);
                valueText = GameState.padSpaces(4, String.valueOf(GameState.units[availableUnitIndex].critical)).toCharArray();
                if (GameState.units[availableUnitIndex].critical < 0) {
                    game.Graphics2.setColor(255, 0, 0);
                } else {
                    game.Graphics2.setColor(0, 255, 0);
                }
                game.textRenderer.drawText(GameState.centerX - 65 + 36 + logicalCol * 65, GameState.centerY + 14 + logicalRow * 12, valueText, 0);
                if (++logicalRow > 4) {
                    row = 1;
                    logicalRow = 0;
                }
            }
            // rowsDrawn holds the row position within the current column, not the number of stats
            // drawn. With exactly five stats it goes back to 0.
            GameState.rowsDrawn = logicalRow;
        }
        // The two buttons are drawn below the panel whether or not a unit was selected.
        game.Graphics2.setColor(0, 255, 0);
        game.textRenderer.drawText(GameState.centerX - 65, GameState.centerY + 76, "\u8d2d\u4e70".toCharArray(), 0);
        game.Graphics2.setColor(255, 255, 255);
        game.textRenderer.drawText(GameState.centerX + 26 - 22 + 43, GameState.centerY + 76 + 1, "\u8fd4\u56de".toCharArray(), 0);
    }

    public void drawSellPanel() {
        char[] label = new char[36];
        // Nothing is drawn unless the quantity is positive.
        if (GameState.quantity > 0) {
            game.panelPainter.drawPanel(GameState.centerX - 45, GameState.centerY - 30, 90, 60, 1);
            game.Graphics2.setColor(255, 210, 112);
            // Build the quantity label for the sell dialog.
            label = String.valueOf(String.valueOf((new StringBuffer("\u6570\u91cf: ")).append(GameState.padSpaces(6, String.valueOf(GameState.quantity))).append("\u4e2a"))).toCharArray();
            // Text style 1 is used for both labels, and they are drawn from originX + 2. The
            // buttons below use style 0.
            game.textRenderer.drawText(GameState.centerX + 2, GameState.centerY - 20 + 4, label, 1);
            // Build the selected item's price label.
            label = String.valueOf(String.valueOf((new StringBuffer("\u4ef7\u683c: ")).append(GameState.padSpaces(6, String.valueOf(GameState.itemTypes[GameState.inventory[GameState.selectedIndex].itemIndex].price * GameState.quantity / 3))).append("\u91d1"))).toCharArray();
            game.textRenderer.drawText(GameState.centerX + 2, GameState.centerY + 2, label, 1);
            game.Graphics2.setColor(0, 255, 0);
            game.textRenderer.drawText(GameState.centerX - 42 + 10, GameState.centerY + 20, "\u51fa\u552e".toCharArray(), 0);
            game.Graphics2.setColor(255, 255, 255);
            game.textRenderer.drawText(GameState.centerX + 2 + 12, GameState.centerY + 20, "\u8fd4\u56de".toCharArray(), 0);
        }
    }
}
