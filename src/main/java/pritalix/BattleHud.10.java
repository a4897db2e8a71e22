package pritalix;

public class BattleHud extends AiBase {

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
        drawWindowFrame(the_game.centerX - 65, the_game.centerY - 30, 130, 60, 0);
        for (int i = 0; i < 7; i++) {
            canvas.graphics
                .drawRegion(the_game.centerX - 62 + i * 18, the_game.centerY + 10,
                16, 16, the_game.panelSheet, 17, 62, 0, 0, 0, 0);
            // Type 1 entries use a slot icon sheet laid out as 13 icons per row, each 15 pixels
            // apart, with entries numbered from 4. For example, entry 30 gives (30-4)=26, so
            // column 26%13=0, row 26/13=2, and the source is at (0, 30). An entry below 4 would
            // give a negative source offset.
            if (the_game.slotEntries[i] != -1 && the_game.slotTypes[i] == 1) {
                canvas.graphics
                    .drawRegion(the_game.centerX - 61 + i * 18,
                    the_game.centerY + 11, 14, 14, the_game.slotIconSheet,
                    (the_game.slotEntries[i] - 4)
                        % 13
                        * 15,
                    (the_game.slotEntries[i] - 4)
                        / 13
                        * 15,
                    0, 0, 0, 0);
            } else if (the_game.slotEntries[i] != -1
                && the_game.slotTypes[i] == 0) {
                // Type 0 entries are inventory indices. The icon comes from the item definition,
                // 10 icons per row with a 15-pixel pitch. For example, iconIndex 23 gives column 3
                // and row 2, so the source is at (45, 30).
                canvas.graphics.drawRegion(
                    the_game.centerX - 61 + i * 18,
                    the_game.centerY + 11, 14, 14,
                    the_game.itemIconSheet,
                    the_game.itemDefs[the_game.inventory[the_game.slotEntries[i]].defIndex]
                        .iconIndex
                        % 10
                        * 15,
                    the_game.itemDefs[the_game.inventory[the_game.slotEntries[i]].defIndex]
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
                    canvas.graphics
                        .drawRegion(the_game.centerX - 62
                        + i
                        * 18 + 8,
                        the_game.centerY, 3, 7, the_game.labelSheet, 0, 82,
                        0, 1, 0, 0);
                    break;
                case 1 :
                    canvas.graphics
                        .drawRegion(the_game.centerX - 62
                        + i
                        * 18 + 8,
                        the_game.centerY, 6, 7, the_game.labelSheet, 26,
                        82, 0, 1, 0, 0);
                    break;
                case 2 :
                    canvas.graphics
                        .drawRegion(the_game.centerX - 62
                        + i
                        * 18 + 8,
                        the_game.centerY, 5, 7, the_game.labelSheet, 4, 82,
                        0, 1, 0, 0);
                    break;
                case 3 :
                    canvas.graphics
                        .drawRegion(the_game.centerX - 62
                        + i
                        * 18 + 8,
                        the_game.centerY, 6, 7, the_game.labelSheet, 33,
                        82, 0, 1, 0, 0);
                    break;
                case 4 :
                    canvas.graphics
                        .drawRegion(the_game.centerX - 62
                        + i
                        * 18 + 8,
                        the_game.centerY, 7, 7, the_game.labelSheet, 11,
                        82, 0, 1, 0, 0);
                    break;
                case 5 :
                    canvas.graphics
                        .drawRegion(the_game.centerX - 62
                        + i
                        * 18 + 8,
                        the_game.centerY, 6, 7, the_game.labelSheet, 19,
                        82, 0, 1, 0, 0);
                    break;
                case 6 :
                    canvas.graphics
                        .drawRegion(the_game.centerX - 62
                        + i
                        * 18 + 8,
                        the_game.centerY, 7, 7, the_game.labelSheet, 40,
                        82, 0, 1, 0, 0);
            }
        }
        // The highlighted slot is drawn 35 pixels above the bar, not over it. pendingCell is then
        // drawn into that raised slot, so it is a preview next to the bar, not the bar's own
        // contents.
        canvas.graphics
            .drawRegion(the_game.centerX - 62 + the_game.selectedSlot
            * 18, the_game.centerY - 25, 16, 16,
            the_game.panelSheet, 0, 62, 0, 0, 0, 0);
        // pendingCell is read with the same two encodings as the bar, chosen by focusIndex: 1 for
        // the slot icon sheet with its offset of 4, and 0 for an inventory index. Any other
        // focusIndex draws nothing.
        if (pendingCell != -1
            && focusIndex == 1) {
            canvas.graphics
                .drawRegion(the_game.centerX - 61 + the_game.selectedSlot
                * 18, the_game.centerY - 24, 14, 14,
                the_game.slotIconSheet,
                (pendingCell - 4) % 13
                    * 15,
                (pendingCell - 4) / 13
                    * 15, 0, 0, 0, 0);
        } else if (pendingCell != -1
            && focusIndex == 0) {
            canvas.graphics
                .drawRegion(the_game.centerX - 61 + the_game.selectedSlot
                * 18, the_game.centerY - 24, 14, 14,
                the_game.itemIconSheet, the_game.itemDefs[the_game.inventory[pendingCell].defIndex].iconIndex
                    % 10
                    * 15,
                the_game.itemDefs[the_game.inventory[pendingCell].defIndex].iconIndex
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
        for (i = 0; i < the_game.questCount; i++) {
            if (the_game.questStates[i] == 1
                || the_game.questStates[i] == 2) {
                if (the_game.quests[i].primary) {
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
        canvas.graphics.setColor(0, 0, 0);
        canvas.graphics
            .fillRect(the_game.centerX - 66, the_game.centerY - 54,
            132, 15, 5);
        canvas.graphics
            .fillRect(the_game.centerX - 66, the_game.centerY - 38,
            132, 15, 5);
        for(int i = 0; i < 5; i++) {
            canvas.graphics
                .fillRect(the_game.centerX - 66,
                the_game.centerY - 13 + i * 16,
                132, 15, 5);
        }
        canvas.graphics
            .drawRegion(the_game.centerX - 65, the_game.centerY - 61
            - 4, 46, 10, the_game.panelSheet, 17, 0, 0, 0,
            0, 0);
        canvas.graphics
            .drawRegion(the_game.centerX - 65, the_game.centerY - 20
            - 4, 46, 10, the_game.panelSheet, 69, 0, 0, 0,
            0, 0);
        // The primary list has two rows starting 54 pixels above centre. The other list has five
        // rows starting 13 pixels above centre. Both use a 16-pixel pitch, which leaves a 1-pixel
        // gap between the 15-pixel row boxes.
        for(int i = 0; i < 2; i++) {
            // Only the row matching both questTab and questCursor gets the bevelled frame and the
            // bright text colour. All other rows use grey text.
            if (the_game.questTab == 0
                && the_game.questCursor == i) {
                canvas.graphics.setColor(141, 68, 0);
                canvas.graphics
                    .fillRect(the_game.centerX - 66, the_game.centerY
                    - 54 + i * 16 - 1, 132, 1, 0);
                canvas.graphics.setColor(167, 102, 0);
                canvas.graphics
                    .fillRect(the_game.centerX - 66, the_game.centerY
                    - 54 + i * 16, 1,
                    15, 0);
                canvas.graphics
                    .fillRect(the_game.centerX + 66, the_game.centerY
                    - 54 + i * 16, 1, 15,
                    0);
                canvas.graphics.setColor(255, 219, 52);
                canvas.graphics
                    .fillRect(the_game.centerX - 66, the_game.centerY
                    - 54 + i * 16 + 15, 132,
                    1, 0);
                canvas.graphics.setColor(213, 255, 155);
            } else {
                canvas.graphics.setColor(135, 139, 135);
            }
            // The state is checked again when drawing. A quest that changed state since the last
            // refreshSlotIndices call is then left blank rather than shown with a stale title.
            if (cursorPos[i] != -1
                && (the_game.questStates[cursorPos[i]] == 1
                    || the_game.questStates[cursorPos[i]] == 2))
                canvas.font
                    .drawChars(the_game.centerX - 62, the_game.centerY
                    - 54 + 9 + i * 16 + 2,
                    the_game.quests[cursorPos[i]].title
                        .toCharArray(),
                    0);
        }
        for(int i = 0; i < 5; i++) {
            if (the_game.questTab == 1
                && the_game.questCursor == i) {
                canvas.graphics.setColor(141, 68, 0);
                canvas.graphics
                    .fillRect(the_game.centerX - 66, the_game.centerY
                    - 13 + i * 16 - 1, 132,
                    1, 0);
                canvas.graphics.setColor(167, 102, 0);
                canvas.graphics
                    .fillRect(the_game.centerX - 66, the_game.centerY
                    - 13 + i * 16, 1, 15,
                    0);
                canvas.graphics
                    .fillRect(the_game.centerX + 66, the_game.centerY
                    - 13 + i * 16, 1, 15, 0);
                canvas.graphics.setColor(255, 219, 52);
                canvas.graphics
                    .fillRect(the_game.centerX - 66, the_game.centerY
                    - 13 + i * 16 + 15,
                    132, 1, 0);
                canvas.graphics.setColor(213, 255, 155);
            } else {
                canvas.graphics.setColor(135, 139, 135);
            }
            if (itemSlots[i] != -1
                && (the_game.questStates[itemSlots[i]] == 1
                    || the_game.questStates[itemSlots[i]] == 2))
                canvas.font
                    .drawChars(the_game.centerX - 62, the_game.centerY
                    - 13 + 9 + i * 16 + 2,
                    the_game.quests[itemSlots[i]].title
                        .toCharArray(),
                    0);
        }
        canvas.graphics.setColor(255, 255, 255);
        // A negative questCursor means no row is selected, so the corner label offers exit instead
        // of back.
        if (the_game.questCursor < 0) {
            canvas.font
                .drawChars(the_game.centerX + 26 - 22 + 37
                + 6, the_game.centerY + 76 + 1,
                "退出".toCharArray(), 0);
        } else {
            canvas.font
                .drawChars(the_game.centerX + 26 - 22 + 37
                + 6, the_game.centerY + 76 + 1,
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
        canvas.graphics.setColor(0, 0, 0);
        canvas.graphics
            .fillRect(the_game.centerX - 66, the_game.centerY - 54,
            132, 15, 5);
        canvas.graphics
            .fillRect(the_game.centerX - 66, the_game.centerY - 37,
            132, 103, 5);

        canvas.graphics.setColor(141, 68, 0);
        canvas.graphics
            .fillRect(the_game.centerX - 66, the_game.centerY - 54
            - 1, 132, 1, 0);
        canvas.graphics.setColor(167, 102, 0);
        canvas.graphics
            .fillRect(the_game.centerX - 66, the_game.centerY - 54,
            1, 15, 0);
        canvas.graphics.fillRect(the_game.centerX + 66, the_game.centerY
            - 54, 1, 15, 0);
        canvas.graphics.setColor(255, 219, 52);
        canvas.graphics
            .fillRect(the_game.centerX - 66, the_game.centerY - 54
            + 15, 132, 1, 0);
        // questTab 0 selects the primary list and header clip. Any other value is treated as the
        // secondary list.
        if (the_game.questTab ==0) {
            // questCursor indexes cursorPos directly, so it must be 0 or 1 and the slot must not
            // be -1. drawListPanel shows a negative questCursor as the exit state, and that value
            // would throw here.
            i = cursorPos[the_game.questCursor];
            canvas.graphics
                .drawRegion(the_game.centerX - 65, the_game.centerY - 61,
                53, 5, the_game.panelSheet, 0, 225, 0, 0,
                0, 0);
        } else {
            // Same rule for the secondary list: questCursor must be 0 to 4, and itemSlots at that
            // position must hold a real quest index, not -1.
            i = itemSlots[the_game.questCursor];
            canvas.graphics
                .drawRegion(the_game.centerX - 65, the_game.centerY - 61,
                51, 5, the_game.panelSheet, 54, 225, 0, 0,
                0, 0);
        }
        canvas.graphics.setColor(213, 255, 155);
        canvas.font.drawChars(the_game.centerX - 62, the_game.centerY - 45 + 2,
            the_game.quests[i].title.toCharArray(), 0);
        canvas.graphics.setColor(255, 255, 255);
        canvas.font.drawWrapped(the_game.centerX - 62, the_game.centerY - 40 + 5, 14,
            the_game.quests[i].description.toCharArray(), 10,
            0, 3, 0);
        canvas.graphics.setColor(255, 209, 134);
        canvas.font.drawWrapped(the_game.centerX - 62, the_game.centerY + 5, 14,
            the_game.quests[i].objective.toCharArray(), 10,
            0, 3, 0);
        canvas.graphics.setColor(0, 255, 0);
        // Only these quest indices show a progress line; every other quest falls to default and
        // shows no counter. Each target total (3, 10, 1 and so on) is fixed here, not read from
        // the quest, so changing a quest's goal elsewhere needs the matching literal changed here
        // too.
        switch (i) {
            case 2 :
                c = String
                    .valueOf(String.valueOf(the_game.itemDefs[41].name) + " "
                        + the_game.questProgress[i][0] + "/3")
                    .toCharArray();
                canvas.font.drawChars(the_game.centerX - 62, the_game.centerY + 58, c, 0);
                break;
            case 3 :
                c = String
                    .valueOf(String.valueOf(the_game.itemDefs[45].name) + " "
                        + the_game.questProgress[i][0] + "/10")
                    .toCharArray();
                canvas.font.drawChars(the_game.centerX - 62, the_game.centerY + 58, c, 0);
                break;
            case 5 :
                c = String
                    .valueOf(String.valueOf(the_game.itemDefs[44].name) + " "
                        + the_game.questProgress[i][0] + "/10")
                    .toCharArray();
                canvas.font.drawChars(the_game.centerX - 62, the_game.centerY + 58, c, 0);
                break;
            // Some goals count into questProgress column 1 instead of 0. These cases read [i][1]
            // with a target of 1, while item counts read [i][0].
            case 7 :
                c = String
                    .valueOf("牛头怪的头颅 "
                        + the_game.questProgress[i][1] + "/1")
                    .toCharArray();
                canvas.font.drawChars(the_game.centerX - 62, the_game.centerY + 58, c, 0);
                break;
            case 12 :
                c = String
                    .valueOf("扫荡地区 "
                        + the_game.questProgress[i][0] + "/6")
                    .toCharArray();
                canvas.font.drawChars(the_game.centerX - 62, the_game.centerY + 58, c, 0);
                break;
            // Two-goal quests draw the first goal at +44 and the second at +58, so the last line
            // always sits at the bottom row, 58 pixels below centre.
            case 13 :
                c = String
                    .valueOf("压制地区 "
                        + the_game.questProgress[i][0] + "/3")
                    .toCharArray();
                canvas.font.drawChars(the_game.centerX - 62, the_game.centerY + 44, c, 0);
                c = String
                    .valueOf("击败提柏斯 "
                        + the_game.questProgress[i][1] + "/1")
                    .toCharArray();
                canvas.font.drawChars(the_game.centerX - 62, the_game.centerY + 58, c, 0);
                break;
            case 17 :
                c = String
                    .valueOf("撒摩斯的头颅"
                        + the_game.questProgress[i][1] + "/1")
                    .toCharArray();
                canvas.font.drawChars(the_game.centerX - 62, the_game.centerY + 58, c, 0);
                break;
            case 18 :
                c = String
                    .valueOf(String.valueOf(the_game.itemDefs[50].name) + " "
                        + the_game.questProgress[i][0] + "/10")
                    .toCharArray();
                canvas.font.drawChars(the_game.centerX - 62, the_game.centerY + 58, c, 0);
                break;
            case 19 :
                c = String
                    .valueOf(String.valueOf(the_game.itemDefs[51].name) + " "
                        + the_game.questProgress[i][0] + "/10")
                    .toCharArray();
                canvas.font.drawChars(the_game.centerX - 62, the_game.centerY + 58, c, 0);
                break;
            case 20 :
                c = String
                    .valueOf(String.valueOf(the_game.itemDefs[52].name) + " "
                        + the_game.questProgress[i][0] + "/10")
                    .toCharArray();
                canvas.font.drawChars(the_game.centerX - 62, the_game.centerY + 58, c, 0);
                break;
            case 23 :
                c = String
                    .valueOf("黑色箱子  "
                        + the_game.questProgress[i][1] + "/1")
                    .toCharArray();
                canvas.font.drawChars(the_game.centerX - 62, the_game.centerY + 58, c, 0);
                break;
            case 29 :
                c = String
                    .valueOf("玛尔肯 "
                        + the_game.questProgress[i][1] + "/1")
                    .toCharArray();
                canvas.font.drawChars(the_game.centerX - 62, the_game.centerY + 58, c, 0);
                break;
            case 32 :
                c = String
                    .valueOf(String.valueOf(the_game.itemDefs[60].name) + " "
                        + the_game.questProgress[i][0] + "/10")
                    .toCharArray();
                canvas.font.drawChars(the_game.centerX - 62, the_game.centerY + 58, c, 0);
                break;
            case 33 :
                c = String
                    .valueOf(String.valueOf(the_game.itemDefs[61].name) + " "
                        + the_game.questProgress[i][0] + "/10")
                    .toCharArray();
                canvas.font.drawChars(the_game.centerX - 62, the_game.centerY + 58, c, 0);
                break;
            case 34 :
                c = String
                    .valueOf(String.valueOf(the_game.itemDefs[58].name) + " "
                        + the_game.questProgress[i][0] + "/10")
                    .toCharArray();
                canvas.font.drawChars(the_game.centerX - 62, the_game.centerY + 58, c, 0);
                break;
            case 38 :
                c = String
                    .valueOf("饥饿的野狼 "
                        + the_game.questProgress[i][0] + "/20")
                    .toCharArray();
                canvas.font.drawChars(the_game.centerX - 62, the_game.centerY + 58, c, 0);
                break;
            case 39 :
                c = String
                    .valueOf(String.valueOf(the_game.itemDefs[64].name) + " "
                        + the_game.questProgress[i][0] + "/10")
                    .toCharArray();
                canvas.font.drawChars(the_game.centerX - 62, the_game.centerY + 58, c, 0);
                break;
            case 40 :
                c = String
                    .valueOf(String.valueOf(the_game.itemDefs[63].name) + " "
                        + the_game.questProgress[i][0] + "/10")
                    .toCharArray();
                canvas.font.drawChars(the_game.centerX - 62, the_game.centerY + 58, c, 0);
                break;
            case 41 :
                c = String
                    .valueOf(String.valueOf(the_game.itemDefs[65].name) + " "
                        + the_game.questProgress[i][0] + "/10")
                    .toCharArray();
                canvas.font.drawChars(the_game.centerX - 62, the_game.centerY + 58, c, 0);
                break;
            case 47 :
                c = String
                    .valueOf(String.valueOf(the_game.itemDefs[69].name) + " "
                        + the_game.questProgress[i][0] + "/15")
                    .toCharArray();
                canvas.font.drawChars(the_game.centerX - 62, the_game.centerY + 58, c, 0);
                break;
            // Quest 48 tracks three items in columns 0, 1 and 2. It starts at +30 so its three
            // lines fit above the status line. questProgress for this quest must therefore have at
            // least three columns.
            case 48 :
                c = String
                    .valueOf(String.valueOf(the_game.itemDefs[76].name) + " "
                        + the_game.questProgress[i][0] + "/10")
                    .toCharArray();
                canvas.font.drawChars(the_game.centerX - 62, the_game.centerY + 30, c, 0);
                c = String
                    .valueOf(String.valueOf(the_game.itemDefs[74].name) + " "
                        + the_game.questProgress[i][1] + "/10")
                    .toCharArray();
                canvas.font.drawChars(the_game.centerX - 62, the_game.centerY + 44, c, 0);
                c = String
                    .valueOf(String.valueOf(the_game.itemDefs[69].name) + " "
                        + the_game.questProgress[i][2] + "/10")
                    .toCharArray();
                canvas.font.drawChars(the_game.centerX - 62, the_game.centerY + 58, c, 0);
                break;
            case 49 :
                c = String
                    .valueOf("60级以上怪物 "
                        + the_game.questProgress[i][0] + "/30")
                    .toCharArray();
                canvas.font.drawChars(the_game.centerX - 62, the_game.centerY + 58, c, 0);
                break;
            case 53 :
                c = String
                    .valueOf("夺回昆仑斯 "
                        + the_game.questProgress[i][0] + "/7")
                    .toCharArray();
                canvas.font.drawChars(the_game.centerX - 62, the_game.centerY + 58, c, 0);
                break;
            case 54 :
                c = String
                    .valueOf("翼德拉斯 本队 "
                        + the_game.questProgress[i][0] + "/3")
                    .toCharArray();
                canvas.font.drawChars(the_game.centerX - 62, the_game.centerY + 44, c, 0);
                c = String
                    .valueOf("击败 " + the_game.questProgress[i][1]
                        + "/1")
                    .toCharArray();
                canvas.font.drawChars(the_game.centerX - 62, the_game.centerY + 58, c, 0);
                break;
            case 60 :
                c = String
                    .valueOf(String.valueOf(the_game.itemDefs[55].name) + " "
                        + the_game.questProgress[i][0] + "/10")
                    .toCharArray();
                canvas.font.drawChars(the_game.centerX - 62, the_game.centerY + 58, c, 0);
                break;
            case 61 :
                c = String
                    .valueOf(String.valueOf(the_game.itemDefs[53].name) + " "
                        + the_game.questProgress[i][0] + "/10")
                    .toCharArray();
                canvas.font.drawChars(the_game.centerX - 62, the_game.centerY + 58, c, 0);
                break;
            case 62 :
                c = String
                    .valueOf(String.valueOf(the_game.itemDefs[56].name) + " "
                        + the_game.questProgress[i][0] + "/10")
                    .toCharArray();
                canvas.font.drawChars(the_game.centerX - 62, the_game.centerY + 58, c, 0);
                break;
            default :
                break;
        }

        // Only state 1 reads as in progress. Any other state, including 2, is shown as goal
        // reached.
        if (the_game.questStates[i] == 1) {
            canvas.graphics.setColor(255, 209, 134);
            canvas.font
                .drawChars(the_game.centerX - 62, the_game.centerY + 76,
                "执行中".toCharArray(), 0);
        } else {
            canvas.graphics.setColor(255, 255, 0);
            canvas.font
                .drawChars(the_game.centerX - 62, the_game.centerY + 76,
                "目标达成".toCharArray(), 0);
        }
        // The detail panel always offers back, since it is reached from a chosen list row.
        canvas.graphics.setColor(255, 255, 255);
        canvas.font
            .drawChars(the_game.centerX + 26 - 22 + 37 + 6,
            the_game.centerY + 76 + 1,
            "返回".toCharArray(), 0);
    }
}
