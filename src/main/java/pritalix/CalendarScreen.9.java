package pritalix;

public class CalendarScreen extends ActionContext {

    /**
     * Draws the enhance confirmation box, 140 by 100 pixels and centred on screen. The rate and
     * warning lines appear only in shop mode 18, while the confirm and cancel labels are always
     * drawn.
     */
    public void drawEnhanceConfirm() {
        char[] buffer = new char[24];

        // 背景
        game.g.setColor(0, 0, 0);
        game.g.drawPattern(GameState.centerX - 70, GameState.centerY - 50, 140, 100, 2);
        game.g.setColor(0, 0, 0);
        game.g.drawPattern(GameState.centerX - 69, GameState.centerY - 49, 138, 88, 5);

        game.g.setColor(167, 101, 0);
        game.g.fillRect(GameState.centerX - 70, GameState.centerY - 50, 140, 100);

        // The four corner sprites are 10 by 10 pixels and sit 1 pixel outside the panel. They come
        // from row 20 of frameImage at x 17, 28, 39 and 50.
        game.g.drawSprite(GameState.centerX - 70 - 1, GameState.centerY - 50 - 1, 10, 10, GameState.frameImage, 17, 20, 0, 0, 0, 0);
        game.g.drawSprite(GameState.centerX - 70 - 1, GameState.centerY + 40 + 1, 10, 10, GameState.frameImage, 28, 20, 0, 0, 0, 0);
        game.g.drawSprite(GameState.centerX + 60 + 1, GameState.centerY - 50 - 1, 10, 10, GameState.frameImage, 39, 20, 0, 0, 0, 0);
        game.g.drawSprite(GameState.centerX + 60 + 1, GameState.centerY + 40 + 1, 10, 10, GameState.frameImage, 50, 20, 0, 0, 0, 0);

        // 成功率表示
        if (GameState.shopMode == 18) {
            game.g.setColor(255, 210, 112);
            // The rate is looked up in enhanceRates with enhanceRateIndex, so that index has to be
            // within the array.
            String s = new StringBuffer("成功率 ").append(String.valueOf(GameState.enhanceRates[GameState.enhanceRateIndex])).append("% ").toString();
            char[] acRate = String.valueOf(s).toCharArray();
            game.textRenderer.drawText(GameState.centerX, GameState.centerY - 36, acRate, 1);

            // 失敗・破損情報
            game.g.setColor(255, 0, 0);
            char[] acFail = "失败:装备等级 -1 (概率)".toCharArray();
            game.textRenderer.drawText(GameState.centerX + 3, GameState.centerY, acFail, 1);

            char[] acSevere = "严重失败:装备损坏".toCharArray();
            game.textRenderer.drawText(GameState.centerX + 3, GameState.centerY + 14, acSevere, 1);

            game.g.setColor(255, 255, 255);
            char[] acQuestion = "开始强化吗？".toCharArray();
            game.textRenderer.drawText(GameState.centerX + 3, GameState.centerY + 30, acQuestion, 1);
        }

        // 確認・否定ボタン
        game.g.setColor(255, 255, 255);
        char[] acOk = "确认".toCharArray();
        game.textRenderer.drawText(GameState.centerX - 68 + 3, GameState.centerY + 46 + 2, acOk, 0);

        game.g.setColor(255, 0, 0);
        char[] acNo = "否".toCharArray();
        game.textRenderer.drawText(GameState.centerX + 38 - 22 + 43, GameState.centerY + 46 + 2, acNo, 0);
    }

    /**
     * Draws the detail panel for the selected item, used in shop mode 24 and in the other socket
     * mode. It shows the name, current and maximum level, filled sockets and the tool count.
     * selectedItem and toolItem must both be valid indices into items.
     */
    public void drawItemDetail2() {
        char[] buffer = new char[24];
        int row = 0; // 行カウンタ
        int slashWidth = 0;
        int levelWidth = 0;
        int slot = 0;

        // 背景
        game.g.drawSprite(GameState.centerX - 70, GameState.centerY - 60, 140, 120, GameState.frameImage, 0, 80, 0, 0, 0, 0);

        game.g.setColor(0, 0, 0);
        // ヘッダ区画
        game.g.drawPattern(GameState.centerX - 69, GameState.centerY - 59, 138, 16, 5);
        // メインパネル
        game.g.drawPattern(GameState.centerX - 69, GameState.centerY - 42, 138, 59, 5);
        // 装備情報パネル
        game.g.drawPattern(GameState.centerX - 69, GameState.centerY + 18, 138, 15, 5);
        // 説明パネル
        game.g.drawPattern(GameState.centerX - 69, GameState.centerY + 34, 138, 29, 5);

        // This fill runs after the patterns, over the same area. Moving it changes which one ends
        // up on top.
        game.g.setColor(167, 101, 0);
        game.g.fillRect(GameState.centerX - 70, GameState.centerY - 60, 140, 120);

        // 四隅の装飾
        game.g.drawSprite(GameState.centerX - 70 - 1, GameState.centerY - 60 - 1, 10, 10, GameState.frameImage, 17, 20, 0, 0, 0, 0);
        game.g.drawSprite(GameState.centerX - 70 - 1, GameState.centerY + 50 + 1, 10, 10, GameState.frameImage, 28, 20, 0, 0, 0, 0);
        game.g.drawSprite(GameState.centerX + 60 + 1, GameState.centerY - 60 - 1, 10, 10, GameState.frameImage, 39, 20, 0, 0, 0, 0);
        game.g.drawSprite(GameState.centerX + 60 + 1, GameState.centerY + 50 + 1, 10, 10, GameState.frameImage, 50, 20, 0, 0, 0, 0);

        // 装備名表示
        if (GameState.items[GameState.selectedItem].hp == 2) {
            game.g.setColor(255, 255, 0);
        } else if (GameState.items[GameState.selectedItem].hp == 3) {
            game.g.setColor(0, 255, 0);
        } else if (GameState.items[GameState.selectedItem].hp == 4) {
            game.g.setColor(0, 255, 255);
        } else {
            game.g.setColor(255, 255, 255);
        }

        char[] acName = GameState.equipmentTable[GameState.items[GameState.selectedItem].itemId].name.toCharArray();
        game.textRenderer.drawText(GameState.centerX - 68, GameState.centerY - 49, acName, 0);

        // 等級表示
        game.g.setColor(255, 210, 112);
        char[] ac = "等级".toCharArray();
        game.textRenderer.drawText(GameState.centerX + 19, GameState.centerY - 49, ac, 0);

        game.g.setColor(255, 255, 255);

        // 現在値 / 最大値
        ac = GameState.padSpaces(2, String.valueOf(GameState.items[GameState.selectedItem].level)).toCharArray();
        game.textRenderer.drawText(GameState.centerX + 34, GameState.centerY - 49, ac, 0);

        // The slash and the maximum are placed by the measured width of the padded current level,
        // so they follow it however wide the font draws the digits.
        levelWidth = game.fontMetrics.measureText(GameState.font, ac, GameState.charLength(ac));

        game.g.setColor(255, 210, 112);
        ac = "/".toCharArray();
        game.textRenderer.drawText(GameState.centerX + 34 + levelWidth, GameState.centerY - 49, ac, 0);

        slashWidth = game.fontMetrics.measureText(GameState.font, ac, GameState.charLength(ac));

        // 最大値
        if (GameState.items[GameState.selectedItem].hp == 2) {
            game.g.setColor(255, 255, 0);
        } else if (GameState.items[GameState.selectedItem].hp == 3) {
            game.g.setColor(0, 255, 0);
        } else if (GameState.items[GameState.selectedItem].hp == 4) {
            game.g.setColor(0, 255, 255);
        } else {
            game.g.setColor(255, 255, 255);
        }

        char[] acMax = GameState.padSpaces(2, String.valueOf(GameState.items[GameState.selectedItem].maxLevel)).toCharArray();

        game.textRenderer.drawText(GameState.centerX + 34 + levelWidth + slashWidth, GameState.centerY - 49, acMax, 0);

        // タイトル
        if (GameState.shopMode == 24) {
            game.g.setColor(255, 210, 112);
            ac = "<초기화 목록>".toCharArray();
            game.textRenderer.drawText(GameState.centerX, GameState.centerY - 32, ac, 1);
            game.g.setColor(255, 0, 0);
        } else {
            game.g.setColor(255, 210, 112);
            ac = "<회수 목록>".toCharArray();
            game.textRenderer.drawText(GameState.centerX, GameState.centerY - 32, ac, 1);
            game.g.setColor(0, 255, 0);
        }

        for (slot = 0; slot < 3; slot++) {
            // A socket value from 0 to 98 refers to a socketTable row, and other values are
            // skipped as empty. row counts only filled sockets, so the listed gems stack upward
            // without gaps.
            if (GameState.items[GameState.selectedItem].sockets[slot] >= 0 && GameState.items[GameState.selectedItem].sockets[slot] < 99) {
                ac = GameState.itemTable[GameState.socketTable[GameState.items[GameState.selectedItem].sockets[slot]].gemItemId].label.toCharArray();

                // Each gem line sits 14 pixels (0x0e) below the previous one, so three sockets
                // fill y offsets -17, -3 and 11.
                game.textRenderer.drawText(GameState.centerX, GameState.centerY - 17 + row * 0x0e, ac, 1);

                row++;
            }
        }

        // 使用アイテムの残数と注意
        if (GameState.shopMode == 24) {
            game.g.setColor(255, 210, 112);
            // Shows the tool's count before and after use. This reads maxHp of the item at
            // toolItem, and one use takes away 1.
            String s2 = new StringBuffer("소켓클리너 ").append(String.valueOf(GameState.items[GameState.toolItem].maxHp))
                    .append(" → ").append(String.valueOf(GameState.items[GameState.toolItem].maxHp - 1)).toString();
            ac = String.valueOf(s2).toCharArray();
            game.textRenderer.drawText(GameState.centerX, GameState.centerY + 23 + 4, ac, 1);
            game.g.setColor(255, 0, 0);
            ac = "주의: 소켓이 초기화됩니다".toCharArray();
            game.textRenderer.drawText(GameState.centerX, GameState.centerY + 39 + 4, ac, 1);
        } else {
            game.g.setColor(255, 210, 112);
            String s = new StringBuffer("소멸의화로 ").append(String.valueOf(GameState.items[GameState.toolItem].maxHp))
                    .append(" → ").append(String.valueOf(GameState.items[GameState.toolItem].maxHp - 1)).toString();
            ac = String.valueOf(s).toCharArray();
            game.textRenderer.drawText(GameState.centerX, GameState.centerY + 23 + 4, ac, 1);
            game.g.setColor(255, 0, 0);
            ac = "주의: 장비가 파괴됩니다".toCharArray();
            game.textRenderer.drawText(GameState.centerX, GameState.centerY + 39 + 4, ac, 1);
        }

        game.g.setColor(255, 0, 0);
        game.textRenderer.drawText(GameState.centerX - 68 + 20, GameState.centerY + 56, "OK:Use".toCharArray(), 0);
        game.g.setColor(255, 255, 255);
        game.textRenderer.drawText(GameState.centerX + 38 - 20, GameState.centerY + 56, "CLR:No".toCharArray(), 0);
    }

    public void drawProcessResult() {
        // In mode 15 the result panel appears only once progress reaches 60. Until then the
        // progress box below is drawn instead.
        if (GameState.shopMode != 15 || GameState.progress >= 60) {
            game.panelRenderer.drawPanel(GameState.centerX - 45, GameState.centerY - 14, 90, 28, 1);
        }

        game.g.setColor(255, 255, 255);

        if (GameState.shopMode == 8) {
            game.textRenderer.drawText(GameState.centerX, GameState.centerY + 1, "合成完毕!".toCharArray(), 1);
        } else if (GameState.shopMode == 24 || GameState.shopMode == 25) {
            game.textRenderer.drawText(GameState.centerX, GameState.centerY + 1, "实行完毕!".toCharArray(), 1);
        } else if (GameState.shopMode == 15) {

            // Every draw call adds 1 to progress, so the animation takes 60 frames. The bar's
            // width in pixels is progress, growing from 1 to 60 starting at centerX - 30. It stops
            // there, and the success text takes over once progress is 60.
            if (GameState.progress < 60) {
                GameState.progress += 1;
                game.panelRenderer.drawPanel(GameState.centerX - 40, GameState.centerY - 24, 80, 48, 1);
                game.g.setColor(255, 255, 255);
                game.textRenderer.drawText(GameState.centerX, GameState.centerY - 10 + 1, "改造中".toCharArray(), 1);

                game.g.drawPattern(GameState.centerX - 30, GameState.centerY + 4, GameState.progress, 10, 1);
            } else {
                game.textRenderer.drawText(GameState.centerX, GameState.centerY + 1, "改造成功!".toCharArray(), 1);
            }
        } else if (GameState.shopMode == 10 || GameState.shopMode == 14) {
            game.textRenderer.drawText(GameState.centerX, GameState.centerY + 1, "出售完毕".toCharArray(), 1);
        } else {
            game.textRenderer.drawText(GameState.centerX, GameState.centerY + 1, "购买完毕".toCharArray(), 1);
        }
    }

    /**
     * The panel size is chosen separately from the message. Type 42 gets the tall panel only in
     * mode 2, where it shows three lines, and type 45 gets a taller panel for its two lines.
     * popupType values with no branch below draw the panel with no text.
     */
    public void drawFailureMessage() {
        if (GameState.shopMode == 2 && GameState.popupType == 42) {
            game.panelRenderer.drawPanel(GameState.centerX - 55, GameState.centerY - 25, 110, 50, 1);
        } else if (GameState.popupType == 35) {
            game.panelRenderer.drawPanel(GameState.centerX - 40, GameState.centerY - 14, 80, 28, 1);
        } else if (GameState.popupType == 45) {
            game.panelRenderer.drawPanel(GameState.centerX - 40, GameState.centerY - 20, 80, 40, 1);
        } else {
            game.panelRenderer.drawPanel(GameState.centerX - 55, GameState.centerY - 14, 110, 28, 1);
        }

        game.g.setColor(255, 255, 255);

        if (GameState.popupType == 35) {
            game.textRenderer.drawText(GameState.centerX, GameState.centerY + 2, "空位不足!".toCharArray(), 1);
        } else if (GameState.popupType == 36) {
            game.textRenderer.drawText(GameState.centerX, GameState.centerY + 2, "材料不足".toCharArray(), 1);
        } else if (GameState.popupType == 37) {
            game.textRenderer.drawText(GameState.centerX, GameState.centerY + 2, "金钱不足".toCharArray(), 1);
        } else if (GameState.popupType == 38) {
            game.textRenderer.drawText(GameState.centerX, GameState.centerY + 2, "装备中无法出售".toCharArray(), 1);
        } else if (GameState.popupType == 39) {
            game.textRenderer.drawText(GameState.centerX, GameState.centerY + 2, "特殊物品无法出售".toCharArray(), 1);
        } else if (GameState.popupType == 40) {
            game.textRenderer.drawText(GameState.centerX, GameState.centerY + 2, "金钱不足不可传送".toCharArray(), 1);
        } else if (GameState.popupType == 41) {
            game.textRenderer.drawText(GameState.centerX, GameState.centerY + 2, "不可传送".toCharArray(), 1);
        } else if (GameState.popupType == 42) {
            // The three-line tool notice appears only in mode 2 with tool type 2 or 3. Every other
            // type 42 case shows the single-line message.
            if (GameState.shopMode == 2 && GameState.toolType == 2) {

                game.textRenderer.drawText(GameState.centerX, GameState.centerY + 3 - 15, "소켓클리너 物品".toCharArray(), 1);

                game.textRenderer.drawText(GameState.centerX, GameState.centerY + 3, "需要1个以上".toCharArray(), 1);

                // The purchase hint is drawn in yellow. White is not set back afterward, which is
                // fine because nothing else is drawn later in this call.
                game.g.setColor(255, 255, 0);

                game.textRenderer.drawText(GameState.centerX, GameState.centerY + 3 + 15, "(商店购买)".toCharArray(), 1);

            } else if (GameState.shopMode == 2 && GameState.toolType == 3) {
                game.textRenderer.drawText(GameState.centerX, GameState.centerY + 3 - 15, "消灭之火炉 物品".toCharArray(), 1);

                game.textRenderer.drawText(GameState.centerX, GameState.centerY + 3, "需要1个以上".toCharArray(), 1);

                game.g.setColor(255, 255, 0);

                game.textRenderer.drawText(GameState.centerX, GameState.centerY + 3 + 15, "(店购买)".toCharArray(), 1);

            } else {
                game.textRenderer.drawText(GameState.centerX, GameState.centerY + 1, "没有物品".toCharArray(), 1);
            }
        } else if (GameState.popupType == 43) {
            game.textRenderer.drawText(GameState.centerX + 2, GameState.centerY + 2, "没有可供改造的装备".toCharArray(), 1);
        } else if (GameState.popupType == 44) {
            game.textRenderer.drawText(GameState.centerX, GameState.centerY + 2, "没有装备".toCharArray(), 1);
        } else if (GameState.popupType == 46) {
            game.textRenderer.drawText(GameState.centerX, GameState.centerY + 2, "装备没有插槽".toCharArray(), 1);
        } else if (GameState.popupType == 47) {
            if (GameState.shopMode == 2) {
                game.textRenderer.drawText(GameState.centerX, GameState.centerY + 2, "没有可使用装备".toCharArray(), 1);
            } else {
                game.textRenderer.drawText(GameState.centerX, GameState.centerY + 2, "没有可使用装备".toCharArray(), 1);
            }
        } else if (GameState.popupType == 45) {
            game.textRenderer.drawText(GameState.centerX, GameState.centerY + 2 - 8, "没有可供强化".toCharArray(), 1);
            game.textRenderer.drawText(GameState.centerX, GameState.centerY + 2 + 8, "的魔法水晶".toCharArray(), 1);
        } else if (GameState.popupType == 48) {
            game.textRenderer.drawText(GameState.centerX, GameState.centerY + 2, "无法更改属性".toCharArray(), 1);
        } else if (GameState.popupType == 100) {
            game.textRenderer.drawText(GameState.centerX, GameState.centerY + 2, "装备中无法改造".toCharArray(), 1);
        }

    }

    /**
     * Rebuilds storeList as the inventory indices that pass the filter chosen by popupType, packed
     * from slot 0 with nStoreCount as their count. Entries from nStoreCount up to itemCount are
     * left at -1, so a popupType with no case yields an empty list.
     */
    public void buildFilteredList() {
        int total = 0;
        int clearIndex = 0;
        int index = 0;
        GameState.listCount = 0;

        // Clears every slot first so nothing from a previous, longer list survives past
        // nStoreCount.
        for (clearIndex = 0; clearIndex < GameState.itemCount; clearIndex++) {
            GameState.storeList[clearIndex] = -1;
        }

        for (index = 0; index < GameState.itemCount; index++) {
            switch (GameState.popupType) {
                case 0xf: // 15
                    if ((GameState.items[index].itemId != -1)
                            && (GameState.items[index].active == 1)
                            && (GameState.items[index].itemId == GameState.upgradeTable[GameState.upgradeIndex].equipmentId)) {
                        // Level must reach half the equipment's levelLimit plus one, using integer
                        // division. Example: levelLimit 9 gives 9/2 + 1 = 5, and levelLimit 10
                        // gives 6.
                        if (GameState.items[index].level >= GameState.equipmentTable[GameState.items[index].itemId].levelLimit / 2 + 1) {
                            GameState.storeList[GameState.listCount] = index;

                            System.out.println("run AAAA==" + String.valueOf(GameState.items[index].itemId));
                            System.out.println("GameState.listCount==" + String.valueOf(GameState.listCount));

                            GameState.listCount++;
                        }
                    }
                    break;

                case 0x12: // 18
                    if ((GameState.items[index].itemId != -1)
                            && (GameState.items[index].active == 1)) {
                        GameState.storeList[GameState.listCount] = index;
                        GameState.listCount++;
                    }
                    break;

                // Only the first socketTable row whose gemItemId matches is checked, because each
                // inner loop breaks on that match even when its slotType is rejected. Adding a
                // second row for the same gem therefore has no effect on this list.
                case 0x13: // 19 - 選択中の装備の種別に合うカテゴリ4のアイテム
                    if ((GameState.items[index].itemId != -1)
                            && (GameState.items[index].active == 2)
                            && (GameState.itemTable[GameState.items[index].itemId].category == 4)) {

                        // 最初に一致したソケット定義だけで判定する
                        switch (GameState.equipmentTable[GameState.items[GameState.selectedItem].itemId].jobType) {
                            case 1: {
                                // The scan is fixed at 45 rows, so socketTable must hold at least
                                // 45 entries.
                                for (int j = 0; j < 45; j++) {
                                    if (GameState.items[index].itemId == GameState.socketTable[j].gemItemId) {
                                        if ((GameState.socketTable[j].slotType == 0)
                                                || (GameState.socketTable[j].slotType == 1)
                                                || (GameState.socketTable[j].slotType == 2)) {
                                            GameState.storeList[GameState.listCount] = index;
                                            GameState.listCount++;
                                        }
                                        break;
                                    }
                                }
                                break;
                            }
                            case 2: {
                                for (int j = 0; j < 45; j++) {
                                    if (GameState.items[index].itemId == GameState.socketTable[j].gemItemId) {
                                        if ((GameState.socketTable[j].slotType == 0)
                                                || (GameState.socketTable[j].slotType == 1)
                                                || (GameState.socketTable[j].slotType == 3)
                                                || (GameState.socketTable[j].slotType == 11)) {
                                            GameState.storeList[GameState.listCount] = index;
                                            GameState.listCount++;
                                        }
                                        break;
                                    }
                                }
                                break;
                            }
                            case 3: {
                                for (int j = 0; j < 45; j++) {
                                    if (GameState.items[index].itemId == GameState.socketTable[j].gemItemId) {
                                        if ((GameState.socketTable[j].slotType == 0)
                                                || (GameState.socketTable[j].slotType == 1)
                                                || (GameState.socketTable[j].slotType == 4)
                                                || (GameState.socketTable[j].slotType == 11)) {
                                            GameState.storeList[GameState.listCount] = index;
                                            GameState.listCount++;
                                        }
                                        break;
                                    }
                                }
                                break;
                            }
                            case 10: {
                                for (int j = 0; j < 45; j++) {
                                    if (GameState.items[index].itemId == GameState.socketTable[j].gemItemId) {
                                        if ((GameState.socketTable[j].slotType == 0)
                                                || (GameState.socketTable[j].slotType == 5)
                                                || (GameState.socketTable[j].slotType == 6)) {
                                            GameState.storeList[GameState.listCount] = index;
                                            GameState.listCount++;
                                        }
                                        break;
                                    }
                                }
                                break;
                            }
                            case 11: {
                                for (int j = 0; j < 45; j++) {
                                    if (GameState.items[index].itemId == GameState.socketTable[j].gemItemId) {
                                        if ((GameState.socketTable[j].slotType == 0)
                                                || (GameState.socketTable[j].slotType == 5)
                                                || (GameState.socketTable[j].slotType == 7)) {
                                            GameState.storeList[GameState.listCount] = index;
                                            GameState.listCount++;
                                        }
                                        break;
                                    }
                                }
                                break;
                            }
                            case 12: {
                                for (int j = 0; j < 45; j++) {
                                    if (GameState.items[index].itemId == GameState.socketTable[j].gemItemId) {
                                        if ((GameState.socketTable[j].slotType == 0)
                                                || (GameState.socketTable[j].slotType == 5)
                                                || (GameState.socketTable[j].slotType == 8)) {
                                            GameState.storeList[GameState.listCount] = index;
                                            GameState.listCount++;
                                        }
                                        break;
                                    }
                                }
                                break;
                            }
                            case 13: {
                                for (int j = 0; j < 45; j++) {
                                    if (GameState.items[index].itemId == GameState.socketTable[j].gemItemId) {
                                        if ((GameState.socketTable[j].slotType == 0)
                                                || (GameState.socketTable[j].slotType == 5)
                                                || (GameState.socketTable[j].slotType == 9)) {
                                            GameState.storeList[GameState.listCount] = index;
                                            GameState.listCount++;
                                        }
                                        break;
                                    }
                                }
                                break;
                            }
                            case 14: {
                                for (int j = 0; j < 45; j++) {
                                    if (GameState.items[index].itemId == GameState.socketTable[j].gemItemId) {
                                        if ((GameState.socketTable[j].slotType == 0)
                                                || (GameState.socketTable[j].slotType == 5)
                                                || (GameState.socketTable[j].slotType == 10)) {
                                            GameState.storeList[GameState.listCount] = index;
                                            GameState.listCount++;
                                        }
                                        break;
                                    }
                                }
                                break;
                            }
                        }
                    }
                    break;

                case 0x18: // 24 - ソケット装着済みの装備
                    if ((GameState.items[index].itemId != -1)
                            && (GameState.items[index].active == 1)) {
                        // One filled socket is enough. The break stops an item with several filled
                        // sockets from being added more than once.
                        for (int j = 0; j < 3; j++) {
                            if ((GameState.items[index].sockets[j] >= 0)
                                    && (GameState.items[index].sockets[j] < 99)) {
                                GameState.storeList[GameState.listCount] = index;
                                GameState.listCount++;
                                break;
                            }
                        }
                    }
                    break;

                case 0x19: // 25 - ソケット装着済みの装備
                    if ((GameState.items[index].itemId != -1)
                            && (GameState.items[index].active == 1)) {
                        for (int j = 0; j < 3; j++) {
                            if ((GameState.items[index].sockets[j] >= 0)
                                    && (GameState.items[index].sockets[j] < 99)) {
                                GameState.storeList[GameState.listCount] = index;
                                GameState.listCount++;
                                break;
                            }
                        }
                    }
                    break;
            }
        }

        // More than 28 entries (four rows of seven) scrolls; scrollMax counts the extra rows
        // beyond the first four. Example: 29 entries gives (28)/7 - 3 = 1, 35 gives 34/7 - 3 = 1,
        // 36 gives 35/7 - 3 = 2. With 28 or fewer everything fits and scrollMax stays 0.
        if (GameState.listCount > 0x1c) {
            GameState.scrollMax = (GameState.listCount - 1) / 7 - 3;
        } else {
            GameState.scrollMax = 0;
        }
    }
}
