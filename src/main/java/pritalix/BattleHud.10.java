package pritalix;

public class BattleHud extends ActionContext {

    /** 菜单选项 */
    public char[][] menuTitles = {
        "游戏说明".toCharArray(),
        "故事背景".toCharArray(),
        "游戏帮助".toCharArray()
    };

    public int cursor;

    public int defenseBase;

    public int rowCount;

    /** 选中格中显示的条目索引，-1 为空 */
    public int pendingCell;

    /** 选中格条目的类型（1 与 0 使用不同的图标表） */
    public int focusIndex;

    /** primary 为真的任务索引，最多2个 */
    public int[] cursorPos =
        new int[2];

    /** 其余任务索引，最多5个 */
    public int[] itemSlots =
        new int[5];

    /** 绘制快捷栏及当前选中格 */
    public void drawHotbar() {
        // The bar's slots sit 18 pixels apart and start 62 pixels left of centre. Seven slots
        // reach 62-18*6-16+... well within the 130-pixel frame drawn here.
        drawWindowFrame(GameState.centerX - 65, GameState.centerY - 30, 130, 60, 0);
        for (int i = 0; i < 7; i++) {
            game.graphics
                .drawRegion(GameState.centerX - 62 + i * 18, GameState.centerY + 10,
                16, 16, GameState.panelSheet, 17, 62, 0, 0, 0, 0);
            // Type 1 entries use a slot icon sheet laid out as 13 icons per row, each 15 pixels
            // apart, with entries numbered from 4. For example, entry 30 gives (30-4)=26, so
            // column 26%13=0, row 26/13=2, and the source is at (0, 30). An entry below 4 would
            // give a negative source offset.
            if (GameState.slotEntries[i] != -1 && GameState.slotTypes[i] == 1) {
                game.graphics
                    .drawRegion(GameState.centerX - 61 + i * 18,
                    GameState.centerY + 11, 14, 14, GameState.slotIconSheet,
                    (GameState.slotEntries[i] - 4)
                        % 13
                        * 15,
                    (GameState.slotEntries[i] - 4)
                        / 13
                        * 15,
                    0, 0, 0, 0);
            } else if (GameState.slotEntries[i] != -1
                && GameState.slotTypes[i] == 0) {
                // Type 0 entries are inventory indices. The icon comes from the item definition,
                // 10 icons per row with a 15-pixel pitch. For example, iconIndex 23 gives column 3
                // and row 2, so the source is at (45, 30).
                game.graphics.drawRegion(
                    GameState.centerX - 61 + i * 18,
                    GameState.centerY + 11, 14, 14,
                    GameState.itemIconSheet,
                    GameState.itemDefs[GameState.inventory[GameState.slotEntries[i]].defIndex]
                        .iconIndex
                        % 10
                        * 15,
                    GameState.itemDefs[GameState.inventory[GameState.slotEntries[i]].defIndex]
                        .iconIndex
                        / 10
                        * 15,
                    0, 0, 0,
                    0);
            }
            // Each of the seven slots gets its own label clip from labelSheet, centred 8 pixels
            // into the slot. The clips differ in width and in x offset within the sheet, so they
            // cannot be derived from i.
            switch (i) {
                case 0 :
                    game.graphics
                        .drawRegion(GameState.centerX - 62
                        + i
                        * 18 + 8,
                        GameState.centerY, 3, 7, GameState.labelSheet, 0, 82,
                        0, 1, 0, 0);
                    break;
                case 1 :
                    game.graphics
                        .drawRegion(GameState.centerX - 62
                        + i
                        * 18 + 8,
                        GameState.centerY, 6, 7, GameState.labelSheet, 26,
                        82, 0, 1, 0, 0);
                    break;
                case 2 :
                    game.graphics
                        .drawRegion(GameState.centerX - 62
                        + i
                        * 18 + 8,
                        GameState.centerY, 5, 7, GameState.labelSheet, 4, 82,
                        0, 1, 0, 0);
                    break;
                case 3 :
                    game.graphics
                        .drawRegion(GameState.centerX - 62
                        + i
                        * 18 + 8,
                        GameState.centerY, 6, 7, GameState.labelSheet, 33,
                        82, 0, 1, 0, 0);
                    break;
                case 4 :
                    game.graphics
                        .drawRegion(GameState.centerX - 62
                        + i
                        * 18 + 8,
                        GameState.centerY, 7, 7, GameState.labelSheet, 11,
                        82, 0, 1, 0, 0);
                    break;
                case 5 :
                    game.graphics
                        .drawRegion(GameState.centerX - 62
                        + i
                        * 18 + 8,
                        GameState.centerY, 6, 7, GameState.labelSheet, 19,
                        82, 0, 1, 0, 0);
                    break;
                case 6 :
                    game.graphics
                        .drawRegion(GameState.centerX - 62
                        + i
                        * 18 + 8,
                        GameState.centerY, 7, 7, GameState.labelSheet, 40,
                        82, 0, 1, 0, 0);
            }
        }
        // The highlighted slot is drawn 35 pixels above the bar, not over it. pendingCell is then
        // drawn into that raised slot, so it is a preview next to the bar, not the bar's own
        // contents.
        game.graphics
            .drawRegion(GameState.centerX - 62 + GameState.selectedSlot
            * 18, the_game.centerY - 25, 16, 16,
            GameState.panelSheet, 0, 62, 0, 0, 0, 0);
        // pendingCell is read with the same two encodings as the bar, chosen by focusIndex: 1 for
        // the slot icon sheet with its offset of 4, and 0 for an inventory index. Any other
        // focusIndex draws nothing.
        if (pendingCell != -1
            && focusIndex == 1) {
            game.graphics
                .drawRegion(GameState.centerX - 61 + GameState.selectedSlot
                * 18, the_game.centerY - 24, 14, 14,
                GameState.slotIconSheet,
                (pendingCell - 4) % 13
                    * 15,
                (pendingCell - 4) / 13
                    * 15, 0, 0, 0, 0);
        } else if (pendingCell != -1
            && focusIndex == 0) {
            game.graphics
                .drawRegion(GameState.centerX - 61 + GameState.selectedSlot
                * 18, the_game.centerY - 24, 14, 14,
                GameState.itemIconSheet, GameState.itemDefs[GameState.inventory[pendingCell].defIndex].iconIndex
                    % 10
                    * 15,
                GameState.itemDefs[GameState.inventory[pendingCell].defIndex].iconIndex
                    / 10
                    * 15, 0, 0, 0, 0);
        }
    }

    /** 按任务状态刷新两组任务列表的索引 */
    public void refreshSlotIndices() {
        int i = 0;
        int j = 0;
        int k = 0;
        // Both arrays are cleared to -1 first, so slots left unfilled after the scan read as
        // empty. Without this, quests from an earlier refresh would linger in the panels.
        for(int idx = 0; idx < 2; idx++)
            cursorPos[idx] = -1;
        for(int idx = 0; idx < 5; idx++)
            itemSlots[idx] = -1;
        // Only quests in state 1 or 2 are listed. Quests are taken in ascending index order, so
        // when more than two primary or five other quests are active, the higher-indexed ones are
        // silently left out.
        for (i = 0; i < GameState.questCount; i++) {
            if (GameState.questStates[i] == 1
                || GameState.questStates[i] == 2) {
                if (GameState.quests[i].primary) {
                    // j stops at 2 and k at 5, the lengths of cursorPos and itemSlots. This keeps
                    // extra active quests from writing past the arrays.
                    if (j <= 1)
                        cursorPos[j++] = i;
                } else if (k <= 4)
                    itemSlots[k++] = i;
            }
        }
    }

    /** 绘制任务列表面板 */
    public void drawListPanel() {
        // The equipment slots are drawn first, so the list panel's boxes and text are painted on
        // top of them.
        drawEquipmentSlots();
        game.graphics.setColor(0, 0, 0);
        game.graphics
            .fillRect(GameState.centerX - 66, GameState.centerY - 54,
            132, 15, 5);
        game.graphics
            .fillRect(GameState.centerX - 66, GameState.centerY - 38,
            132, 15, 5);
        for(int i = 0; i < 5; i++) {
            game.graphics
                .fillRect(GameState.centerX - 66,
                GameState.centerY - 13 + i * 16,
                132, 15, 5);
        }
        game.graphics
            .drawRegion(GameState.centerX - 65, GameState.centerY - 61
            - 4, 46, 10, GameState.panelSheet, 17, 0, 0, 0,
            0, 0);
        game.graphics
            .drawRegion(GameState.centerX - 65, GameState.centerY - 20
            - 4, 46, 10, GameState.panelSheet, 69, 0, 0, 0,
            0, 0);
        // The primary list has two rows starting 54 pixels above centre. The other list has five
        // rows starting 13 pixels above centre. Both use a 16-pixel pitch, which leaves a 1-pixel
        // gap between the 15-pixel row boxes.
        for(int i = 0; i < 2; i++) {
            // Only the row matching both questTab and questCursor gets the bevelled frame and the
            // bright text colour. All other rows use grey text.
            if (GameState.questTab == 0
                && GameState.questCursor == i) {
                game.graphics.setColor(141, 68, 0);
                game.graphics
                    .fillRect(GameState.centerX - 66, GameState.centerY
                    - 54 + i * 16 - 1, 132, 1, 0);
                game.graphics.setColor(167, 102, 0);
                game.graphics
                    .fillRect(GameState.centerX - 66, GameState.centerY
                    - 54 + i * 16, 1,
                    15, 0);
                game.graphics
                    .fillRect(GameState.centerX + 66, GameState.centerY
                    - 54 + i * 16, 1, 15,
                    0);
                game.graphics.setColor(255, 219, 52);
                game.graphics
                    .fillRect(GameState.centerX - 66, GameState.centerY
                    - 54 + i * 16 + 15, 132,
                    1, 0);
                game.graphics.setColor(213, 255, 155);
            } else {
                game.graphics.setColor(135, 139, 135);
            }
            // The state is checked again when drawing. A quest that changed state since the last
            // refreshSlotIndices call is then left blank rather than shown with a stale title.
            if (cursorPos[i] != -1
                && (GameState.questStates[cursorPos[i]] == 1
                    || GameState.questStates[cursorPos[i]] == 2))
                game.font
                    .drawChars(GameState.centerX - 62, GameState.centerY
                    - 54 + 9 + i * 16 + 2,
                    GameState.quests[cursorPos[i]].title
                        .toCharArray(),
                    0);
        }
        for(int i = 0; i < 5; i++) {
            if (GameState.questTab == 1
                && GameState.questCursor == i) {
                game.graphics.setColor(141, 68, 0);
                game.graphics
                    .fillRect(GameState.centerX - 66, GameState.centerY
                    - 13 + i * 16 - 1, 132,
                    1, 0);
                game.graphics.setColor(167, 102, 0);
                game.graphics
                    .fillRect(GameState.centerX - 66, GameState.centerY
                    - 13 + i * 16, 1, 15,
                    0);
                game.graphics
                    .fillRect(GameState.centerX + 66, GameState.centerY
                    - 13 + i * 16, 1, 15, 0);
                game.graphics.setColor(255, 219, 52);
                game.graphics
                    .fillRect(GameState.centerX - 66, GameState.centerY
                    - 13 + i * 16 + 15,
                    132, 1, 0);
                game.graphics.setColor(213, 255, 155);
            } else {
                game.graphics.setColor(135, 139, 135);
            }
            if (itemSlots[i] != -1
                && (GameState.questStates[itemSlots[i]] == 1
                    || GameState.questStates[itemSlots[i]] == 2))
                game.font
                    .drawChars(GameState.centerX - 62, GameState.centerY
                    - 13 + 9 + i * 16 + 2,
                    GameState.quests[itemSlots[i]].title
                        .toCharArray(),
                    0);
        }
        game.graphics.setColor(255, 255, 255);
        // A negative questCursor means no row is selected, so the corner label offers exit instead
        // of back.
        if (GameState.questCursor < 0) {
            game.font
                .drawChars(GameState.centerX + 26 - 22 + 37
                + 6, GameState.centerY + 76 + 1,
                "退出".toCharArray(), 0);
        } else {
            game.font
                .drawChars(GameState.centerX + 26 - 22 + 37
                + 6, GameState.centerY + 76 + 1,
                "返回".toCharArray(), 0);
        }
    }

    /** 绘制任务信息面板 */
    public void drawQuestInfo() {
        int i = 0;
        int j = 0;
        // This buffer is always replaced by a fresh array from toCharArray before use, so its
        // length of 30 does not limit the progress text.
        char[] c = new char[30];
        drawEquipmentSlots();
        game.graphics.setColor(0, 0, 0);
        game.graphics
            .fillRect(GameState.centerX - 66, GameState.centerY - 54,
            132, 15, 5);
        game.graphics
            .fillRect(GameState.centerX - 66, GameState.centerY - 37,
            132, 103, 5);

        game.graphics.setColor(141, 68, 0);
        game.graphics
            .fillRect(GameState.centerX - 66, GameState.centerY - 54
            - 1, 132, 1, 0);
        game.graphics.setColor(167, 102, 0);
        game.graphics
            .fillRect(GameState.centerX - 66, GameState.centerY - 54,
            1, 15, 0);
        game.graphics.fillRect(GameState.centerX + 66, GameState.centerY
            - 54, 1, 15, 0);
        game.graphics.setColor(255, 219, 52);
        game.graphics
            .fillRect(GameState.centerX - 66, GameState.centerY - 54
            + 15, 132, 1, 0);
        // questTab 0 selects the primary list and header clip. Any other value is treated as the
        // secondary list.
        if (GameState.questTab ==0) {
            // questCursor indexes cursorPos directly, so it must be 0 or 1 and the slot must not
            // be -1. drawListPanel shows a negative questCursor as the exit state, and that value
            // would throw here.
            i = cursorPos[GameState.questCursor];
            game.graphics
                .drawRegion(GameState.centerX - 65, GameState.centerY - 61,
                53, 5, GameState.panelSheet, 0, 225, 0, 0,
                0, 0);
        } else {
            // Same rule for the secondary list: questCursor must be 0 to 4, and itemSlots at that
            // position must hold a real quest index, not -1.
            i = itemSlots[GameState.questCursor];
            game.graphics
                .drawRegion(GameState.centerX - 65, GameState.centerY - 61,
                51, 5, GameState.panelSheet, 54, 225, 0, 0,
                0, 0);
        }
        game.graphics.setColor(213, 255, 155);
        game.font.drawChars(GameState.centerX - 62, GameState.centerY - 45 + 2,
            GameState.quests[i].title.toCharArray(), 0);
        game.graphics.setColor(255, 255, 255);
        game.font.drawWrapped(GameState.centerX - 62, GameState.centerY - 40 + 5, 14,
            GameState.quests[i].description.toCharArray(), 10,
            0, 3, 0);
        game.graphics.setColor(255, 209, 134);
        game.font.drawWrapped(GameState.centerX - 62, GameState.centerY + 5, 14,
            GameState.quests[i].objective.toCharArray(), 10,
            0, 3, 0);
        game.graphics.setColor(0, 255, 0);
        // Only these quest indices show a progress line; every other quest falls to default and
        // shows no counter. Each target total (3, 10, 1 and so on) is fixed here, not read from
        // the quest, so changing a quest's goal elsewhere needs the matching literal changed here
        // too.
        switch (i) {
            case 2 :
                c = String
                    .valueOf(String.valueOf(GameState.itemDefs[41].name) + " "
                        + GameState.questProgress[i][0] + "/3")
                    .toCharArray();
                game.font.drawChars(GameState.centerX - 62, GameState.centerY + 58, c, 0);
                break;
            case 3 :
                c = String
                    .valueOf(String.valueOf(GameState.itemDefs[45].name) + " "
                        + GameState.questProgress[i][0] + "/10")
                    .toCharArray();
                game.font.drawChars(GameState.centerX - 62, GameState.centerY + 58, c, 0);
                break;
            case 5 :
                c = String
                    .valueOf(String.valueOf(GameState.itemDefs[44].name) + " "
                        + GameState.questProgress[i][0] + "/10")
                    .toCharArray();
                game.font.drawChars(GameState.centerX - 62, GameState.centerY + 58, c, 0);
                break;
            // Some goals count into questProgress column 1 instead of 0. These cases read [i][1]
            // with a target of 1, while item counts read [i][0].
            case 7 :
                c = String
                    .valueOf("牛头怪的头颅 "
                        + GameState.questProgress[i][1] + "/1")
                    .toCharArray();
                game.font.drawChars(GameState.centerX - 62, GameState.centerY + 58, c, 0);
                break;
            case 12 :
                c = String
                    .valueOf("扫荡地区 "
                        + GameState.questProgress[i][0] + "/6")
                    .toCharArray();
                game.font.drawChars(GameState.centerX - 62, GameState.centerY + 58, c, 0);
                break;
            // Two-goal quests draw the first goal at +44 and the second at +58, so the last line
            // always sits at the bottom row, 58 pixels below centre.
            case 13 :
                c = String
                    .valueOf("压制地区 "
                        + GameState.questProgress[i][0] + "/3")
                    .toCharArray();
                game.font.drawChars(GameState.centerX - 62, GameState.centerY + 44, c, 0);
                c = String
                    .valueOf("击败提柏斯 "
                        + GameState.questProgress[i][1] + "/1")
                    .toCharArray();
                game.font.drawChars(GameState.centerX - 62, GameState.centerY + 58, c, 0);
                break;
            case 17 :
                c = String
                    .valueOf("撒摩斯的头颅"
                        + GameState.questProgress[i][1] + "/1")
                    .toCharArray();
                game.font.drawChars(GameState.centerX - 62, GameState.centerY + 58, c, 0);
                break;
            case 18 :
                c = String
                    .valueOf(String.valueOf(GameState.itemDefs[50].name) + " "
                        + GameState.questProgress[i][0] + "/10")
                    .toCharArray();
                game.font.drawChars(GameState.centerX - 62, GameState.centerY + 58, c, 0);
                break;
            case 19 :
                c = String
                    .valueOf(String.valueOf(GameState.itemDefs[51].name) + " "
                        + GameState.questProgress[i][0] + "/10")
                    .toCharArray();
                game.font.drawChars(GameState.centerX - 62, GameState.centerY + 58, c, 0);
                break;
            case 20 :
                c = String
                    .valueOf(String.valueOf(GameState.itemDefs[52].name) + " "
                        + GameState.questProgress[i][0] + "/10")
                    .toCharArray();
                game.font.drawChars(GameState.centerX - 62, GameState.centerY + 58, c, 0);
                break;
            case 23 :
                c = String
                    .valueOf("黑色箱子  "
                        + GameState.questProgress[i][1] + "/1")
                    .toCharArray();
                game.font.drawChars(GameState.centerX - 62, GameState.centerY + 58, c, 0);
                break;
            case 29 :
                c = String
                    .valueOf("玛尔肯 "
                        + GameState.questProgress[i][1] + "/1")
                    .toCharArray();
                game.font.drawChars(GameState.centerX - 62, GameState.centerY + 58, c, 0);
                break;
            case 32 :
                c = String
                    .valueOf(String.valueOf(GameState.itemDefs[60].name) + " "
                        + GameState.questProgress[i][0] + "/10")
                    .toCharArray();
                game.font.drawChars(GameState.centerX - 62, GameState.centerY + 58, c, 0);
                break;
            case 33 :
                c = String
                    .valueOf(String.valueOf(GameState.itemDefs[61].name) + " "
                        + GameState.questProgress[i][0] + "/10")
                    .toCharArray();
                game.font.drawChars(GameState.centerX - 62, GameState.centerY + 58, c, 0);
                break;
            case 34 :
                c = String
                    .valueOf(String.valueOf(GameState.itemDefs[58].name) + " "
                        + GameState.questProgress[i][0] + "/10")
                    .toCharArray();
                game.font.drawChars(GameState.centerX - 62, GameState.centerY + 58, c, 0);
                break;
            case 38 :
                c = String
                    .valueOf("饥饿的野狼 "
                        + GameState.questProgress[i][0] + "/20")
                    .toCharArray();
                game.font.drawChars(GameState.centerX - 62, GameState.centerY + 58, c, 0);
                break;
            case 39 :
                c = String
                    .valueOf(String.valueOf(GameState.itemDefs[64].name) + " "
                        + GameState.questProgress[i][0] + "/10")
                    .toCharArray();
                game.font.drawChars(GameState.centerX - 62, GameState.centerY + 58, c, 0);
                break;
            case 40 :
                c = String
                    .valueOf(String.valueOf(GameState.itemDefs[63].name) + " "
                        + GameState.questProgress[i][0] + "/10")
                    .toCharArray();
                game.font.drawChars(GameState.centerX - 62, GameState.centerY + 58, c, 0);
                break;
            case 41 :
                c = String
                    .valueOf(String.valueOf(GameState.itemDefs[65].name) + " "
                        + GameState.questProgress[i][0] + "/10")
                    .toCharArray();
                game.font.drawChars(GameState.centerX - 62, GameState.centerY + 58, c, 0);
                break;
            case 47 :
                c = String
                    .valueOf(String.valueOf(GameState.itemDefs[69].name) + " "
                        + GameState.questProgress[i][0] + "/15")
                    .toCharArray();
                game.font.drawChars(GameState.centerX - 62, GameState.centerY + 58, c, 0);
                break;
            // Quest 48 tracks three items in columns 0, 1 and 2. It starts at +30 so its three
            // lines fit above the status line. questProgress for this quest must therefore have at
            // least three columns.
            case 48 :
                c = String
                    .valueOf(String.valueOf(GameState.itemDefs[76].name) + " "
                        + GameState.questProgress[i][0] + "/10")
                    .toCharArray();
                game.font.drawChars(GameState.centerX - 62, GameState.centerY + 30, c, 0);
                c = String
                    .valueOf(String.valueOf(GameState.itemDefs[74].name) + " "
                        + GameState.questProgress[i][1] + "/10")
                    .toCharArray();
                game.font.drawChars(GameState.centerX - 62, GameState.centerY + 44, c, 0);
                c = String
                    .valueOf(String.valueOf(GameState.itemDefs[69].name) + " "
                        + GameState.questProgress[i][2] + "/10")
                    .toCharArray();
                game.font.drawChars(GameState.centerX - 62, GameState.centerY + 58, c, 0);
                break;
            case 49 :
                c = String
                    .valueOf("60级以上怪物 "
                        + GameState.questProgress[i][0] + "/30")
                    .toCharArray();
                game.font.drawChars(GameState.centerX - 62, GameState.centerY + 58, c, 0);
                break;
            case 53 :
                c = String
                    .valueOf("夺回昆仑斯 "
                        + GameState.questProgress[i][0] + "/7")
                    .toCharArray();
                game.font.drawChars(GameState.centerX - 62, GameState.centerY + 58, c, 0);
                break;
            case 54 :
                c = String
                    .valueOf("翼德拉斯 本队 "
                        + GameState.questProgress[i][0] + "/3")
                    .toCharArray();
                game.font.drawChars(GameState.centerX - 62, GameState.centerY + 44, c, 0);
                c = String
                    .valueOf("击败 " + GameState.questProgress[i][1]
                        + "/1")
                    .toCharArray();
                game.font.drawChars(GameState.centerX - 62, GameState.centerY + 58, c, 0);
                break;
            case 60 :
                c = String
                    .valueOf(String.valueOf(GameState.itemDefs[55].name) + " "
                        + GameState.questProgress[i][0] + "/10")
                    .toCharArray();
                game.font.drawChars(GameState.centerX - 62, GameState.centerY + 58, c, 0);
                break;
            case 61 :
                c = String
                    .valueOf(String.valueOf(GameState.itemDefs[53].name) + " "
                        + GameState.questProgress[i][0] + "/10")
                    .toCharArray();
                game.font.drawChars(GameState.centerX - 62, GameState.centerY + 58, c, 0);
                break;
            case 62 :
                c = String
                    .valueOf(String.valueOf(GameState.itemDefs[56].name) + " "
                        + GameState.questProgress[i][0] + "/10")
                    .toCharArray();
                game.font.drawChars(GameState.centerX - 62, GameState.centerY + 58, c, 0);
                break;
            default :
                break;
        }

        // Only state 1 reads as in progress. Any other state, including 2, is shown as goal
        // reached.
        if (GameState.questStates[i] == 1) {
            game.graphics.setColor(255, 209, 134);
            game.font
                .drawChars(GameState.centerX - 62, GameState.centerY + 76,
                "执行中".toCharArray(), 0);
        } else {
            game.graphics.setColor(255, 255, 0);
            game.font
                .drawChars(GameState.centerX - 62, GameState.centerY + 76,
                "目标达成".toCharArray(), 0);
        }
        // The detail panel always offers back, since it is reached from a chosen list row.
        game.graphics.setColor(255, 255, 255);
        game.font
            .drawChars(GameState.centerX + 26 - 22 + 37 + 6,
            GameState.centerY + 76 + 1,
            "返回".toCharArray(), 0);
    }
}
