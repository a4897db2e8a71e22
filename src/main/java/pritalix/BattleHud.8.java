package pritalix;

// 界面绘制与候选列表构建。
public class BattleHud extends ActionContext {

    public int[] itemSlots = new int[5];
    public int scrollOffset;   // 物品栏可滚动的最大行数
    public int rowCount;
    public int cursor;
    public int pageIndex;
    public int damage;         // 正在移动的物品格索引, -1 表示无
    public int scrollRow;      // 物品栏滚动偏移
    public int activeCount;
    public int[] cellValues = new int[20];
    public int[] buffer = new int[20];
    public int[] itemLevels = new int[20];
    public int dropQuantity;   // 丢弃确认框中显示的数量

// 绘制物品栏网格、滚动条、计数与丢弃确认框
public void drawInventory()
{
    int i = 0;
    int j = 0;
    char ac[] = new char[36];
    int k = 0;
    int l = 0;
    drawEquipmentSlots();
    game.graphics2.setColor(0, 0, 0);
    game.graphics2.fillRect(GameState.centerX - 69, GameState.centerY - 63, 138, 53, 5);
    game.graphics2.fillRect(GameState.centerX - 69, GameState.centerY - 9, 138, 76, 5);
    if(GameState.selected > -1)
    {
        // selected is a position within the visible 7-column window, so adding 7 rows per scroll
        // step gives the absolute slot. For example, selected 3 with scrollRow 2 gives slot 17.
        i = GameState.selected + 7 * scrollRow;
        l = GameState.slots[i].itemId;
        if(GameState.slots[i].kind == 1)
            drawUnitPanel(i, l);
        else
        if(GameState.slots[i].kind == 2)
            drawItemDetail(i, l);
    }
    // Four visible rows of 7 cells. Cells below slotCount get the occupied background, cells up to
    // the capacity baseCount + perRow * rows get the empty background, and cells beyond capacity
    // are not drawn.
    for(int i1 = 0; i1 < 4; i1++)
    {
        for(int k1 = 0; k1 < 7; k1++)
            if(7 * (i1 + scrollRow) + k1 < GameState.slotCount)
                game.graphics2.drawSprite((GameState.centerX - 65) + k1 * 18, (GameState.centerY - 6) + i1 * 18, 16, 16, GameState.cellSprites, 17, 62, 0, 0, 0, 0);
            else
            if(7 * (i1 + scrollRow) + k1 < GameState.baseCount + GameState.perRow * GameState.rows)
                game.graphics2.drawSprite((GameState.centerX - 65) + k1 * 18, (GameState.centerY - 6) + i1 * 18, 16, 16, GameState.cellSprites, 34, 62, 0, 0, 0, 0);

    }

    if(GameState.selected > -1)
    {
        // The highlight uses the on-screen position without scrollRow, unlike the slot lookups
        // that add 7 * scrollRow.
        int j1 = GameState.selected % 7;
        int l1 = GameState.selected / 7;
        game.graphics2.drawSprite((GameState.centerX - 65) + j1 * 18, (GameState.centerY - 6) + l1 * 18, 16, 16, GameState.cellSprites, 0, 62, 0, 0, 0, 0);
    }
    for(int k2 = 0; k2 < 4; k2++)
    {
        for(int j3 = 0; j3 < 7; j3++)
            if(7 * (k2 + scrollRow) + j3 < GameState.slotCount)
            {
                // damage holds an absolute slot index, so the green outline appears only while
                // that slot is scrolled into view.
                if(damage > -1 && damage == 7 * (k2 + scrollRow) + j3)
                {
                    game.graphics2.setColor(0, 255, 0);
                    game.graphics2.drawRect((GameState.centerX - 65) + j3 * 18, (GameState.centerY - 6) + k2 * 18, 16, 16);
                }
                if(GameState.slots[7 * (k2 + scrollRow) + j3].kind == 2)
                    game.graphics2.drawSprite((GameState.centerX - 64) + j3 * 18, (GameState.centerY - 5) + k2 * 18, 14, 14, GameState.uiImage, GameState.itemInfo[GameState.slots[7 * (k2 + scrollRow) + j3].itemId].iconIndex % 10 * 15, GameState.itemInfo[GameState.slots[7 * (k2 + scrollRow) + j3].itemId].iconIndex / 10 * 15, 0, 0, 0, 0);
                else
                {
                    game.graphics2.drawSprite((GameState.centerX - 64) + j3 * 18, (GameState.centerY - 5) + k2 * 18, 14, 14, GameState.uiImage, GameState.itemTypes[GameState.slots[7 * (k2 + scrollRow) + j3].itemId].iconCell % 10 * 15, GameState.itemTypes[GameState.slots[7 * (k2 + scrollRow) + j3].itemId].iconCell / 10 * 15, 0, 0, 0, 0);
                    // 当前筛选模式下不可用的物品加暗色遮罩
                    if((GameState.filterMode != 0 || GameState.itemTypes[GameState.slots[7 * (k2 + scrollRow) + j3].itemId].category != 0) && (GameState.filterMode != 1 || GameState.itemTypes[GameState.slots[7 * (k2 + scrollRow) + j3].itemId].category > 1 && GameState.itemTypes[GameState.slots[7 * (k2 + scrollRow) + j3].itemId].category != 3) && (GameState.filterMode != 2 || GameState.itemTypes[GameState.slots[7 * (k2 + scrollRow) + j3].itemId].category > 2 && GameState.itemTypes[GameState.slots[7 * (k2 + scrollRow) + j3].itemId].category != 3 && GameState.itemTypes[GameState.slots[7 * (k2 + scrollRow) + j3].itemId].category != 6) && (GameState.filterMode != 3 || GameState.itemTypes[GameState.slots[7 * (k2 + scrollRow) + j3].itemId].category > 1 && GameState.itemTypes[GameState.slots[7 * (k2 + scrollRow) + j3].itemId].category != 4) && (GameState.filterMode != 4 || GameState.itemTypes[GameState.slots[7 * (k2 + scrollRow) + j3].itemId].category > 2 && GameState.itemTypes[GameState.slots[7 * (k2 + scrollRow) + j3].itemId].category != 4 && GameState.itemTypes[GameState.slots[7 * (k2 + scrollRow) + j3].itemId].category != 7) && (GameState.filterMode != 5 || GameState.itemTypes[GameState.slots[7 * (k2 + scrollRow) + j3].itemId].type == 2 || GameState.itemTypes[GameState.slots[7 * (k2 + scrollRow) + j3].itemId].type == 3 || GameState.itemTypes[GameState.slots[7 * (k2 + scrollRow) + j3].itemId].category > 1 && GameState.itemTypes[GameState.slots[7 * (k2 + scrollRow) + j3].itemId].category != 5) && (GameState.filterMode != 6 || GameState.itemTypes[GameState.slots[7 * (k2 + scrollRow) + j3].itemId].type == 2 || GameState.itemTypes[GameState.slots[7 * (k2 + scrollRow) + j3].itemId].type == 3 || GameState.itemTypes[GameState.slots[7 * (k2 + scrollRow) + j3].itemId].category > 2 && GameState.itemTypes[GameState.slots[7 * (k2 + scrollRow) + j3].itemId].category != 5 && GameState.itemTypes[GameState.slots[7 * (k2 + scrollRow) + j3].itemId].category != 8))
                    {
                        game.graphics2.setColor(0, 0, 0);
                        game.graphics2.fillRect((GameState.centerX - 64) + j3 * 18, (GameState.centerY - 5) + k2 * 18, 14, 14, 3);
                    }
                }
                // A marked slot shows the marker glyph instead of the gauge and quantity.
                if(GameState.slots[7 * (k2 + scrollRow) + j3].marked == 1)
                {
                    game.graphics2.setColor(0, 255, 0);
                    game.textRenderer.drawChars((GameState.centerX - 65) + j3 * 18 + 9 - 3, (GameState.centerY - 6) + k2 * 18 + 12, "\u25CE".toCharArray(), 0);
                } else
                if(GameState.slots[7 * (k2 + scrollRow) + j3].kind == 2)
                {
                    game.graphics2.setColor(0, 0, 0);
                    // Item ids 0..2, 6..7 and 10 use gauge 0, ids 18..27 use gauge 1, and ids
                    // 28..41 use gauge 2. A gauge is drawn only when both its value and max are
                    // positive, which also keeps the division from hitting zero.
                    if(((GameState.slots[7 * (k2 + scrollRow) + j3].itemId < 0 || GameState.slots[7 * (k2 + scrollRow) + j3].itemId > 2) && (GameState.slots[7 * (k2 + scrollRow) + j3].itemId < 6 || GameState.slots[7 * (k2 + scrollRow) + j3].itemId > 7) && GameState.slots[7 * (k2 + scrollRow) + j3].itemId != 10) || GameState.gaugeValues[0] <= 0 || GameState.gaugeMax[0] <= 0)
                    {
                        // The bar grows up from the cell bottom and is 14 * value / max + 1 pixels
                        // high. For example, value 3 with max 6 gives 7 + 1 = 8 pixels.
                        if(GameState.slots[7 * (k2 + scrollRow) + j3].itemId >= 18 && GameState.slots[7 * (k2 + scrollRow) + j3].itemId <= 27 && GameState.gaugeValues[1] > 0 && GameState.gaugeMax[1] > 0)
                            game.graphics2.fillRect((GameState.centerX - 64) + j3 * 18, (GameState.centerY - 4) + k2 * 18 + (14 - (14 * GameState.gaugeValues[1]) / GameState.gaugeMax[1]) - 1, 14, ((14 * GameState.gaugeValues[1]) / GameState.gaugeMax[1]) + 1, 2);
                        else
                        if(GameState.slots[7 * (k2 + scrollRow) + j3].itemId >= 28 && GameState.slots[7 * (k2 + scrollRow) + j3].itemId <= 41 && GameState.gaugeValues[2] > 0 && GameState.gaugeMax[2] > 0)
                            game.graphics2.fillRect((GameState.centerX - 64) + j3 * 18, (GameState.centerY - 4) + k2 * 18 + (14 - (14 * GameState.gaugeValues[2]) / GameState.gaugeMax[2]) - 1, 14, ((14 * GameState.gaugeValues[2]) / GameState.gaugeMax[2]) + 1, 2);
                    } else
                    {
                        game.graphics2.fillRect((GameState.centerX - 64) + j3 * 18, (GameState.centerY - 4) + k2 * 18 + (14 - (14 * GameState.gaugeValues[0]) / GameState.gaugeMax[0]) - 1, 14, ((14 * GameState.gaugeValues[0]) / GameState.gaugeMax[0]) + 1, 2);
                    }
                    // Gauge 3 is checked separately, so ids 3..5 and 8..9 can show it on top of
                    // any bar drawn above.
                    if(((GameState.slots[7 * (k2 + scrollRow) + j3].itemId >= 3 && GameState.slots[7 * (k2 + scrollRow) + j3].itemId <= 5) || (GameState.slots[7 * (k2 + scrollRow) + j3].itemId >= 8 && GameState.slots[7 * (k2 + scrollRow) + j3].itemId <= 9)) && GameState.gaugeValues[3] > 0 && GameState.gaugeMax[3] > 0)
                        game.graphics2.fillRect((GameState.centerX - 64) + j3 * 18, (GameState.centerY - 4) + k2 * 18 + (14 - (14 * GameState.gaugeValues[3]) / GameState.gaugeMax[3]) - 1, 14, ((14 * GameState.gaugeValues[3]) / GameState.gaugeMax[3]) + 1, 2);
                    // Only kind 2 slots that are not marked show a quantity number.
                    game.graphics2.drawNumber((GameState.centerX - 65) + j3 * 18 + 14, (GameState.centerY - 6) + k2 * 18 + 16, GameState.slots[7 * (k2 + scrollRow) + j3].quantity, 0);
                }
            }

    }

    game.graphics2.setColor(0, 0, 0);
    game.graphics2.fillRect(GameState.centerX + 63, GameState.centerY - 6, 4, 70, 0);
    game.graphics2.setColor(142, 69, 0);
    // The scrollbar thumb is 70 / (scrollOffset + 1) pixels high and moves down by that height per
    // scroll row. For example, scrollOffset 4 gives a 14-pixel thumb, at offset 28 when scrollRow
    // is 2. The +1 keeps the divisor nonzero when scrollOffset is 0.
    game.graphics2.fillRect(GameState.centerX + 63, (GameState.centerY - 6) + (70 / (scrollOffset + 1)) * scrollRow, 4, 70 / (scrollOffset + 1), 0);
    game.graphics2.setColor(255, 219, 52);
    game.graphics2.fillRect(GameState.centerX + 64, (GameState.centerY - 6) + (70 / (scrollOffset + 1)) * scrollRow, 1, 70 / (scrollOffset + 1), 0);
    game.graphics2.setColor(255, 255, 255);
    // With nothing selected the footer shows the filled slot count over capacity. With a slot
    // selected it shows the 1-based absolute position over capacity.
    if(GameState.selected < 0)
    {
        game.textRenderer.drawChars((GameState.centerX + 26 - 22) + 37 + 6, (GameState.centerY + 76) + 1, "\u9000\u51FA".toCharArray(), 0);
        game.graphics2.setColor(255, 255, 255);
        char ac1[] = (GameState.padSpaces(2, String.valueOf(GameState.slotCount)) + "/").toCharArray();
        game.textRenderer.drawChars((GameState.centerX - 16) - 30, GameState.centerY + 76, ac1, 0);
        game.graphics2.setColor(0, 255, 255);
        char ac2[] = GameState.padSpaces(2, String.valueOf(GameState.baseCount + GameState.perRow * GameState.rows)).toCharArray();
        game.textRenderer.drawChars(GameState.centerX - 30, GameState.centerY + 76, ac2, 0);
    } else
    {
        // While a slot is being moved, the right-hand label changes to cancel instead of exit.
        if(damage > -1)
        {
            game.graphics2.setColor(0, 255, 0);
            game.textRenderer.drawChars(GameState.centerX - 66, GameState.centerY + 76, "*:\u79FB\u52A8".toCharArray(), 0);
            game.graphics2.setColor(255, 255, 255);
            game.textRenderer.drawChars((GameState.centerX + 22 - 22) + 37 + 6, (GameState.centerY + 76) + 1, "\u53D6\u6D88".toCharArray(), 0);
        } else
        {
            game.graphics2.setColor(0, 255, 0);
            game.textRenderer.drawChars(GameState.centerX - 66, GameState.centerY + 76, "*:\u79FB\u52A8".toCharArray(), 0);
            game.graphics2.setColor(255, 255, 255);
            game.textRenderer.drawChars((GameState.centerX + 26 - 22) + 37 + 6, (GameState.centerY + 76) + 1, "\u9000\u51FA".toCharArray(), 0);
        }
        game.graphics2.setColor(255, 255, 255);
        char ac3[] = (GameState.padSpaces(2, String.valueOf(GameState.selected + 7 * scrollRow + 1)) + "/").toCharArray();
        game.textRenderer.drawChars(GameState.centerX - 16, GameState.centerY + 76, ac3, 0);
        game.graphics2.setColor(0, 255, 255);
        char ac4[] = GameState.padSpaces(2, String.valueOf(GameState.baseCount + GameState.perRow * GameState.rows)).toCharArray();
        game.textRenderer.drawChars(GameState.centerX, GameState.centerY + 76, ac4, 0);
    }
    // The drop confirmation reads the selected slot with the same absolute index used above, so it
    // assumes selected is not negative here.
    if(GameState.menuState == 9)
    {
        drawWindowFrame(GameState.centerX - 45, GameState.centerY - 30, 90, 60, 1);
        game.graphics2.setColor(255, 210, 112);
        // Kind 2 slots show the drop quantity. Other slots show the label of itemTypes[l], where l
        // was set from the selected slot earlier in this method.
        if(GameState.slots[GameState.selected + 7 * scrollRow].kind == 2)
        {
            char ac5[] = ("\u6570\u91CF" + GameState.padSpaces(2, String.valueOf(dropQuantity))).toCharArray();
            game.textRenderer.drawChars(GameState.centerX, (GameState.centerY - 20) + 4, ac5, 1);
        } else
        {
            char ac6[] = String.valueOf(GameState.itemTypes[l].label).trim().toCharArray();
            game.textRenderer.drawChars(GameState.centerX, (GameState.centerY - 20) + 4, ac6, 1);
        }
        game.graphics2.setColor(255, 255, 255);
        game.textRenderer.drawChars(GameState.centerX, GameState.centerY + 2, "\u786E\u5B9A\u4E22\u5F03?".toCharArray(), 1);
        game.graphics2.setColor(255, 0, 0);
        game.textRenderer.drawChars((GameState.centerX - 40) + 10, GameState.centerY + 20, "\u4E22\u5F03".toCharArray(), 0);
        game.graphics2.setColor(255, 255, 255);
        game.textRenderer.drawChars(GameState.centerX + 22 - 6, GameState.centerY + 20, "\u8FD4\u56DE".toCharArray(), 0);
    }
    // l stays 0 when no slot is selected, so the action menu then receives 0.
    drawActionMenu(l);
}

// 按阵营与筛选模式收集两组候选条目 (第一组从 0 起, 第二组从 12 起),
// 并记录状态: 2 已在列表中, 1 三项条件均满足, 0 其余
public void buildEntryList()
{
    int flag = 0;
    int flag1 = 0;
    int k = 0;
    int ai[] = new int[3];
    // All 20 entries are reset so stale entries from an earlier call never remain past the new
    // counts.
    for(int i = 0; i < 20; i++)
    {
        buffer[i] = -1;
        itemLevels[i] = 0;
        cellValues[i] = -1;
    }

    activeCount = 0;
    // Side 1 units qualify by filterMode. Role 0 always qualifies. Modes 1 and 2 add roles 1 and
    // then 2, modes 3 and 4 add roles 3 and then 4, and modes 5 and 6 add roles 5 and then 6.
    for(int j = 0; j < GameState.unitCount; j++)
        if((GameState.unitData[j].side == 1 && GameState.filterMode == 0 && GameState.unitData[j].role == 0) || (GameState.unitData[j].side == 1 && GameState.filterMode == 1 && (GameState.unitData[j].role == 0 || GameState.unitData[j].role == 1)) || (GameState.unitData[j].side == 1 && GameState.filterMode == 2 && (GameState.unitData[j].role == 0 || GameState.unitData[j].role == 1 || GameState.unitData[j].role == 2)) || (GameState.unitData[j].side == 1 && GameState.filterMode == 3 && (GameState.unitData[j].role == 0 || GameState.unitData[j].role == 3)) || (GameState.unitData[j].side == 1 && GameState.filterMode == 4 && (GameState.unitData[j].role == 0 || GameState.unitData[j].role == 3 || GameState.unitData[j].role == 4)) || (GameState.unitData[j].side == 1 && GameState.filterMode == 5 && (GameState.unitData[j].role == 0 || GameState.unitData[j].role == 5)) || (GameState.unitData[j].side == 1 && GameState.filterMode == 6 && (GameState.unitData[j].role == 0 || GameState.unitData[j].role == 5 || GameState.unitData[j].role == 6)))
        {
            buffer[activeCount] = j;
            ai[0] = 0;
            ai[1] = 0;
            ai[2] = 0;
            cellValues[activeCount] = 0;
            // The scan stops at the first slot already holding this unit, recording that slot and
            // status 2. The three conditions are gathered only from the occupied slots scanned
            // before that point.
            for(int l = 0; l < GameState.slotMax; l++)
            {
                if(GameState.units[l].unitId == j)
                {
                    itemLevels[activeCount] = l;
                    cellValues[activeCount] = 2;
                    break;
                }
                for(int i1 = 0; i1 < 3; i1++)
                {
                    // Empty slots (unitId -1) never satisfy a condition, so a target of -1 counts
                    // as met only once some occupied slot has been scanned.
                    if(GameState.units[l].unitId == -1)
                        continue;
                    // A condition is met when its target is -1, or when a scanned slot holds the
                    // target unit with turns at least the threshold.
                    if(GameState.unitData[j].targets[i1] == -1)
                        ai[i1] = 1;
                    else
                    if(GameState.units[l].unitId != -1 && GameState.unitData[j].targets[i1] == GameState.units[l].unitId && GameState.unitData[j].thresholds[i1] <= GameState.units[l].turns)
                        ai[i1] = 1;
                }

            }

            // Status 1 needs all three conditions met and the unit not already present.
            if(ai[0] == 1 && ai[1] == 1 && ai[2] == 1 && cellValues[activeCount] != 2)
                cellValues[activeCount] = 1;
            activeCount++;
        }

    // pageIndex keeps the size of the first group. The second group always starts at index 12, so
    // a first group longer than 12 would be overwritten. With 20 entries, the second group has
    // room for at most 8.
    pageIndex = activeCount;
    activeCount = 12;
    for(int k1 = 0; k1 < GameState.unitCount; k1++)
        if((GameState.unitData[k1].side == 2 && GameState.filterMode == 0 && GameState.unitData[k1].role == 0) || (GameState.unitData[k1].side == 2 && GameState.filterMode == 1 && (GameState.unitData[k1].role == 0 || GameState.unitData[k1].role == 1)) || (GameState.unitData[k1].side == 2 && GameState.filterMode == 2 && (GameState.unitData[k1].role == 0 || GameState.unitData[k1].role == 1 || GameState.unitData[k1].role == 2)) || (GameState.unitData[k1].side == 2 && GameState.filterMode == 3 && (GameState.unitData[k1].role == 0 || GameState.unitData[k1].role == 3)) || (GameState.unitData[k1].side == 2 && GameState.filterMode == 4 && (GameState.unitData[k1].role == 0 || GameState.unitData[k1].role == 3 || GameState.unitData[k1].role == 4)) || (GameState.unitData[k1].side == 2 && GameState.filterMode == 5 && (GameState.unitData[k1].role == 0 || GameState.unitData[k1].role == 5)) || (GameState.unitData[k1].side == 2 && GameState.filterMode == 6 && (GameState.unitData[k1].role == 0 || GameState.unitData[k1].role == 5 || GameState.unitData[k1].role == 6)))
        {
            buffer[activeCount] = k1;
            ai[0] = 0;
            ai[1] = 0;
            ai[2] = 0;
            cellValues[activeCount] = 0;
            // This scan covers unitCount slots, while the first group's scan covers slotMax.
            for(int j1 = 0; j1 < GameState.unitCount; j1++)
            {
                if(GameState.units[j1].unitId == k1)
                {
                    itemLevels[activeCount] = j1;
                    cellValues[activeCount] = 2;
                    break;
                }
                for(int k2 = 0; k2 < 3; k2++)
                    if(GameState.units[j1].unitId != -1 && GameState.unitData[k1].targets[k2] == -1)
                        ai[k2] = 1;
                    else
                    if(GameState.units[j1].unitId != -1 && GameState.unitData[k1].targets[k2] == GameState.units[j1].unitId && GameState.unitData[k1].thresholds[k2] <= GameState.units[j1].turns)
                        ai[k2] = 1;

            }

            // The same status rule as the first group applies here.
            if(ai[0] == 1 && ai[1] == 1 && ai[2] == 1 && cellValues[activeCount] != 2)
                cellValues[activeCount] = 1;
            activeCount++;
        }

    // activeCount now ends past the second group, so this loop also covers indices between
    // pageIndex and 12, where buffer is -1.
    for(int l1 = 0; l1 < activeCount; l1++)
    {
        int i2 = 0;
        for(int l2 = 0; l2 < GameState.unitCount; l2++)
            if(buffer[l1] == GameState.units[l2].unitId)
            {
                short turns = GameState.units[l2].turns;
            }

    }

}

}
