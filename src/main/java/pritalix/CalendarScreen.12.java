package pritalix;

/**
 * Key handling for the unit, target and rest menus, and drawing of the rest sequence.
 */
public class CalendarScreen extends ActionContext
{

    // Lists are shown as a grid of 7 columns and 4 visible rows; scrollRow is the first visible row.
    public void handleDateKey(int key)
    {
        switch(key)
        {
        case -6:
        case -5:
        case 53:
            GameState.selectedItem = -1;
            // The selected entry is read from the visible cell plus the scrolled rows, 7 entries
            // per row.
            GameState.selectedItem = GameState.listEntries[GameState.cursor + 7 * GameState.pageIndex];
            // A unit that has turns left cannot use an item of type 90 or below, and goes to the
            // refusal screen.
            if(GameState.units[GameState.selectedUnit].turns > 0 && GameState.units[GameState.selectedItem].typeId <= 90)
            {
                GameState.mode = 48;
                break;
            }
            GameState.tier = 0;
            // typeId is sorted into tiers of width 8 from 102 (102-109 is 1, 110-117 is 2, 118-125
            // is 3) and 126-129 is tier 4; everything else is tier 0. The tier picks both the cost
            // and the success chance.
            if(GameState.units[GameState.selectedItem].typeId < 102)
                GameState.tier = 0;
            else
            if(GameState.units[GameState.selectedItem].typeId >= 102 && GameState.units[GameState.selectedItem].typeId < 110)
                GameState.tier = 1;
            else
            if(GameState.units[GameState.selectedItem].typeId >= 110 && GameState.units[GameState.selectedItem].typeId < 118)
                GameState.tier = 2;
            else
            if(GameState.units[GameState.selectedItem].typeId >= 118 && GameState.units[GameState.selectedItem].typeId < 126)
                GameState.tier = 3;
            else
            if(GameState.units[GameState.selectedItem].typeId >= 126 && GameState.units[GameState.selectedItem].typeId < 130)
                GameState.tier = 4;
            else
                GameState.tier = 0;
            GameState.previousState = 18;
            GameState.mode = 20;
            break;

        case -7:
            GameState.cursor = -1;
            GameState.mode = 18;
            updatePageCount();
            break;

        case -4:
        case 54:
            if(GameState.listCount > 0)
            {
                GameState.cursor++;
                // This happens when the whole list fits in 28 cells, so moving right past the last
                // entry wraps to entry 0.
                if(GameState.listCount <= 28 && GameState.cursor > GameState.listCount - 1)
                {
                    GameState.cursor = 0;
                    break;
                }
                if(GameState.listCount > 28 && GameState.cursor + GameState.pageIndex * 7 > GameState.listCount - 1)
                {
                    GameState.pageIndex = 0;
                    GameState.cursor = 0;
                    break;
                }
                // The cursor has moved past the bottom visible row (cell 27), so the view scrolls
                // down one row and the cursor goes to the first cell of the bottom row.
                if(GameState.cursor > 27)
                {
                    GameState.pageIndex++;
                    GameState.cursor = 21;
                }
            }
            break;

        case -3:
        case 52:
            if(GameState.listCount > 0)
            {
                GameState.cursor--;
                if(GameState.cursor < 0 && GameState.pageIndex > 0)
                {
                    GameState.pageIndex--;
                    GameState.cursor = 6;
                    break;
                }
                if(GameState.cursor < 0)
                    if(GameState.listCount <= 28)
                    {
                        GameState.cursor = GameState.listCount - 1;
                        break;
                    } else
                    {
                        // The view wraps to the last page, with the last full block of 4 rows in
                        // view. For example, 30 entries give scrollRow (29/7)-3 = 1 and a cursor
                        // of 30-7-1 = 22, so index 29 is selected.
                        GameState.pageIndex = (GameState.listCount - 1) / 7 - 3;
                        GameState.cursor = GameState.listCount - GameState.pageIndex * 7 - 1;
                    }
            }
            break;

        case -2:
        case 56:
            if(GameState.listCount > 0)
            {
                GameState.cursor += 7;
                if(GameState.listCount <= 28 && GameState.cursor > GameState.listCount - 1)
                {
                    // Moving down past the end lands on the last entry if that column is empty in
                    // the final row; otherwise it wraps to the same column in row 0. For example,
                    // with 10 entries, cursor 5 plus 7 gives 12 > 9, and 12%7 = 5 > 9%7 = 2, so
                    // the cursor goes to 9.
                    if(GameState.cursor % 7 > (GameState.listCount - 1) % 7)
                        GameState.cursor = GameState.listCount - 1;
                    else
                        GameState.cursor = 0 + GameState.cursor % 7;
                    if(GameState.cursor < 0)
                        GameState.cursor = 0;
                    break;
                }
                if(GameState.listCount > 28 && GameState.cursor + GameState.pageIndex * 7 > GameState.listCount - 1)
                {
                    // If rows remain below the visible block, the view scrolls and the cursor is
                    // clamped onto the last entry; otherwise the view returns to the top in the
                    // same column.
                    if((GameState.pageIndex + 4) * 7 < GameState.listCount)
                    {
                        GameState.pageIndex++;
                        GameState.cursor = (GameState.listCount - 1) - GameState.pageIndex * 7;
                    } else
                    {
                        GameState.cursor = 0 + GameState.cursor % 7;
                        GameState.pageIndex = 0;
                    }
                    break;
                }
                if(GameState.cursor > 27)
                {
                    GameState.pageIndex++;
                    GameState.cursor -= 7;
                }
            }
            break;

        case -1:
        case 50:
            if(GameState.listCount > 0)
            {
                // While rows are scrolled away above, moving up scrolls the view and leaves the
                // cursor cell unchanged.
                if(GameState.cursor < 7 && GameState.pageIndex > 0)
                {
                    GameState.pageIndex--;
                    break;
                }
                if(GameState.cursor < 7 && GameState.listCount <= 28)
                {
                    // Moving up from row 0 jumps to the same column in the last row. For example,
                    // with 10 entries: (9/7+1)*7-7 = 7, so cursor 1 becomes 8, and values past 9
                    // are clamped to 9.
                    GameState.cursor = GameState.cursor + ((GameState.listCount - 1) / 7 + 1) * 7 - 7;
                    if(GameState.cursor > GameState.listCount - 1)
                        GameState.cursor = GameState.listCount - 1;
                    break;
                }
                if(GameState.cursor < 7 && GameState.listCount > 28)
                {
                    // Moving up from row 0 of a long list goes to the bottom visible row of the
                    // last page, and is clamped when that cell lies beyond the list's end.
                    GameState.cursor = GameState.cursor + 28 - 7;
                    GameState.pageIndex = (GameState.listCount - 1) / 7 - 3;
                    if(GameState.cursor + GameState.pageIndex * 7 > GameState.listCount - 1)
                        GameState.cursor = (GameState.listCount - 1) - GameState.pageIndex * 7;
                    break;
                }
                GameState.cursor -= 7;
                if(GameState.cursor < 0)
                    GameState.cursor = GameState.listCount - 1;
            }
            break;
        }
    }

    public void handleMoveKey(int key)
    {
        int id = 0;
        switch(key)
        {
        case -7:
            GameState.selectedItem = -1;
            GameState.previousState = 18;
            GameState.mode = 19;
            updatePageCount();
            break;

        case -6:
        case -5:
        case 53:
            // Money equal to the cost is enough. The first entry with type 136 that still has
            // positive maxHp diverts to screen 33 and is recorded in consumedItem.
            if(GameState.tierCosts[GameState.tier] <= GameState.money)
            {
                GameState.consumedItem = -1;
                // The scan covers entryCount entries, while the party loops in handleOptionKey
                // cover only memberCount.
                for(int i = 0; i < GameState.entryCount; i++)
                    if(GameState.units[i].typeId == 136 && GameState.units[i].maxHp > 0)
                    {
                        GameState.consumedItem = i;
                        GameState.mode = 33;
                        return;
                    }

                GameState.mode = 21;
            } else
            {
                GameState.previousState = 19;
                GameState.mode = 37;
            }
            break;
        }
    }

    public void handleActionKey(int key)
    {
        int tp = 0;
        int tk = 0;
        switch(key)
        {
        case -7:
            GameState.selectedItem = -1;
            GameState.previousState = 18;
            GameState.mode = 19;
            updatePageCount();
            break;

        case -6:
        case -5:
        case 53:
            // The roll is compared with <=, so a tier chance of 100 always succeeds and a chance
            // of 0 still passes on a roll of 0.
            if(game.random.roll(100) <= GameState.tierChances[GameState.tier])
            {
                // The matching skill is found by comparing the item's typeId with skills[i].y over
                // entries 0..44; when none matches, the slot keeps its old contents, yet the cost
                // is still charged.
                for(int i = 0; i <= 44; i++)
                    if(GameState.units[GameState.selectedItem].typeId == GameState.skills[i].y)
                    {
                        GameState.units[GameState.selectedUnit].skillSlots[GameState.skillSlot] = i;
                        for(int j = 0; j < 3; j++)
                            if(GameState.skills[i].count[j] > 0)
                                if(GameState.skills[i].count[j] >= 12)
                                {
                                    GameState.units[GameState.selectedUnit].x[GameState.skillSlot][j] = 0;
                                } else
                                {
                                    if(GameState.skills[i].x[j] < 0)
                                    {
                                        GameState.units[GameState.selectedUnit].x[GameState.skillSlot][j] = GameState.skills[i].x[j];
                                        continue;
                                    }
                                    int mx = 0;
                                    // roll(n) is treated as possibly returning n itself; that
                                    // value is folded to 0, so the bonus ends up in 0..text[j].
                                    mx = game.random.roll(GameState.skills[i].text[j] + 1);
                                    if(mx == GameState.skills[i].text[j] + 1)
                                        mx = 0;
                                    GameState.units[GameState.selectedUnit].x[GameState.skillSlot][j] = GameState.skills[i].x[j] + mx;
                                }

                        break;
                    }

                // The tier cost is paid only when the roll succeeds; on failure no money is
                // charged here.
                game.board.addMoney(-GameState.tierCosts[GameState.tier]);
                GameState.mode = 22;
            } else
            {
                // Failure: 0-5 loses the unit, 6-50 costs a level (or the unit at level 1)
                GameState.mode = 23;
                GameState.failureResult = 0;
                // The failure roll is split by range: 0..5 loses the unit, 6..50 costs a level,
                // and anything above 50 leaves the unit unchanged with failureResult 0.
                int n = game.random.roll(100);
                if(n >= 0 && n <= 5)
                {
                    // A party member is taken out of its slot before removal, so that slotUnits
                    // and slotTypes keep no stale reference to it.
                    if(GameState.units[GameState.selectedUnit].inParty == 1)
                    {
                        GameState.units[GameState.selectedUnit].inParty = 0;
                        for(int i = 0; i < 6; i++)
                            if(GameState.selectedUnit == GameState.slotUnits[i])
                            {
                                GameState.slotUnits[i] = 0;
                                GameState.slotTypes[i] = -1;
                                break;
                            }

                    }
                    game.board.remove(GameState.selectedUnit, 1);
                    game.effects.refresh();
                    GameState.failureResult = 2;
                } else
                if(n > 5 && n <= 50)
                    if(GameState.units[GameState.selectedUnit].level > 1)
                    {
                        // A level is only taken away above 1; at level 1 the same roll removes the
                        // unit instead, giving failureResult 2.
                        GameState.units[GameState.selectedUnit].level--;
                        GameState.failureResult = 1;
                    } else
                    {
                        if(GameState.units[GameState.selectedUnit].inParty == 1)
                        {
                            GameState.units[GameState.selectedUnit].inParty = 0;
                            for(int i = 0; i < 6; i++)
                                if(GameState.selectedUnit == GameState.slotUnits[i])
                                {
                                    GameState.slotUnits[i] = 0;
                                    GameState.slotTypes[i] = -1;
                                    break;
                                }

                        }
                        game.board.remove(GameState.selectedUnit, 1);
                        game.effects.refresh();
                        GameState.failureResult = 2;
                    }
            }
            // The consumed item is removed on success and on every failure outcome alike, and it
            // happens after the unit's own removal, so selectedItem must still index the item at
            // this point.
            game.board.remove(GameState.selectedItem, 1);
            game.items.reload(GameState.itemFilter);
            GameState.itemCursor = 0;
            break;
        }
    }

    public void handleCursorKey(int key)
    {
        int id = 0;
        switch(key)
        {
        case -6:
        case -5:
        case 53:
            if(GameState.listCount > 0)
            {
                GameState.selectedUnit = GameState.listEntries[GameState.unitCursor + 7 * GameState.pageIndex];
                for(int i = 0; i < 3; i++)
                    if(GameState.units[GameState.selectedUnit].skillSlots[i] >= 0 && GameState.units[GameState.selectedUnit].skillSlots[i] < 99)
                    {
                        GameState.previousState = GameState.mode;
                        GameState.mode = 26;
                        return;
                    }

                GameState.previousState = GameState.mode;
                GameState.mode = 47;
            } else
            {
                GameState.previousState = GameState.mode;
                GameState.mode = 47;
            }
            break;

        case -4:
        case 54:
            if(GameState.listCount > 0)
            {
                GameState.unitCursor++;
                if(GameState.listCount <= 28 && GameState.unitCursor > GameState.listCount - 1)
                {
                    GameState.unitCursor = 0;
                    break;
                }
                if(GameState.listCount > 28 && GameState.unitCursor + GameState.pageIndex * 7 > GameState.listCount - 1)
                {
                    GameState.pageIndex = 0;
                    GameState.unitCursor = 0;
                    break;
                }
                if(GameState.unitCursor > 27)
                {
                    GameState.pageIndex++;
                    GameState.unitCursor = 21;
                }
            }
            break;

        case -3:
        case 52:
            if(GameState.listCount > 0)
            {
                GameState.unitCursor--;
                if(GameState.unitCursor < 0 && GameState.pageIndex > 0)
                {
                    GameState.pageIndex--;
                    GameState.unitCursor = 6;
                    break;
                }
                if(GameState.unitCursor < 0)
                    if(GameState.listCount <= 28)
                    {
                        GameState.unitCursor = GameState.listCount - 1;
                        break;
                    } else
                    {
                        GameState.pageIndex = (GameState.listCount - 1) / 7 - 3;
                        GameState.unitCursor = GameState.listCount - GameState.pageIndex * 7 - 1;
                    }
            }
            break;

        case -2:
        case 56:
            if(GameState.listCount > 0)
            {
                GameState.unitCursor += 7;
                if(GameState.listCount <= 28 && GameState.unitCursor > GameState.listCount - 1)
                {
                    if(GameState.unitCursor % 7 > (GameState.listCount - 1) % 7)
                        GameState.unitCursor = GameState.listCount - 1;
                    else
                        GameState.unitCursor = 0 + GameState.unitCursor % 7;
                    if(GameState.unitCursor < 0)
                        GameState.unitCursor = 0;
                    break;
                }
                if(GameState.listCount > 28 && GameState.unitCursor + GameState.pageIndex * 7 > GameState.listCount - 1)
                {
                    if((GameState.pageIndex + 4) * 7 < GameState.listCount)
                    {
                        GameState.pageIndex++;
                        GameState.unitCursor = (GameState.listCount - 1) - GameState.pageIndex * 7;
                    } else
                    {
                        GameState.unitCursor = 0 + GameState.unitCursor % 7;
                        GameState.pageIndex = 0;
                    }
                    break;
                }
                if(GameState.unitCursor > 27)
                {
                    GameState.pageIndex++;
                    GameState.unitCursor -= 7;
                }
            }
            break;

        case -1:
        case 50:
            if(GameState.listCount > 0)
            {
                if(GameState.unitCursor < 7 && GameState.pageIndex > 0)
                {
                    GameState.pageIndex--;
                    break;
                }
                if(GameState.unitCursor < 7 && GameState.listCount <= 28)
                {
                    GameState.unitCursor = GameState.unitCursor + ((GameState.listCount - 1) / 7 + 1) * 7 - 7;
                    if(GameState.unitCursor > GameState.listCount - 1)
                        GameState.unitCursor = GameState.listCount - 1;
                    break;
                }
                if(GameState.unitCursor < 7 && GameState.listCount > 28)
                {
                    GameState.unitCursor = GameState.unitCursor + 28 - 7;
                    GameState.pageIndex = (GameState.listCount - 1) / 7 - 3;
                    if(GameState.unitCursor + GameState.pageIndex * 7 > GameState.listCount - 1)
                        GameState.unitCursor = (GameState.listCount - 1) - GameState.pageIndex * 7;
                    break;
                }
                GameState.unitCursor -= 7;
                if(GameState.unitCursor < 0)
                    GameState.unitCursor = GameState.listCount - 1;
            }
            break;

        case -7:
            GameState.unitCursor = -1;
            GameState.mode = GameState.savedState;
            updateUnitPageCount();
            break;

        case 48:
            GameState.selectedUnit = GameState.listEntries[GameState.unitCursor + 7 * GameState.pageIndex];
            GameState.cursor = 0;
            GameState.previousState = GameState.mode;
            GameState.mode = 32;
            GameState.detailPage = 0;
            GameState.skillCount = 0;
            GameState.detailScroll = 0;
            for(int i = 0; i < 3; i++)
                if(GameState.units[GameState.selectedUnit].skillSlots[i] >= 0 && GameState.units[GameState.selectedUnit].skillSlots[i] <= 99)
                    GameState.skillCount++;

            break;
        }
    }

    public void handleConfirmKey(int key)
    {
        int id = 0;
        int tk = 0;
        switch(key)
        {
        case -6:
        case -5:
        case 53:
            // Coming from screen 24 resets the unit's skills: each learned slot is set back to 99
            // with its values zeroed, one type 137/144 item is used up, and turns are restored to
            // the type's baseTurns.
            if(GameState.previousState == 24)
            {
                // Clear all learned skills of the unit
                for(int i = 0; i < 3; i++)
                    if(GameState.units[GameState.selectedUnit].skillSlots[i] >= 0 && GameState.units[GameState.selectedUnit].skillSlots[i] < 99)
                    {
                        GameState.units[GameState.selectedUnit].skillSlots[i] = 99;
                        for(int j = 0; j < 3; j++)
                            GameState.units[GameState.selectedUnit].x[i][j] = 0;

                    }

                for(int i = 0; i < GameState.entryCount; i++)
                    if((GameState.units[i].typeId == 137 || GameState.units[i].typeId == 144) && GameState.units[i].maxHp > 0)
                    {
                        game.board.remove(i, 1);
                        GameState.consumedItem = i;
                        break;
                    }

                GameState.units[GameState.selectedUnit].turns = GameState.typeTable[GameState.units[GameState.selectedUnit].typeId].baseTurns;
                game.effects.refresh();
                GameState.mode = 34;
            } else
            {
                GameState.skillCount = 0;
                for(int i = 0; i < 3; i++)
                    if(GameState.units[GameState.selectedUnit].skillSlots[i] >= 0 && GameState.units[GameState.selectedUnit].skillSlots[i] < 99)
                        GameState.skillCount++;

                // Every learned skill comes back as its own entry, so the room check adds
                // skillCount to memberCount against baseCapacity + capacityStep * capacityLevel.
                if(GameState.memberCount + GameState.skillCount >= GameState.baseCapacity + GameState.capacityStep * GameState.capacityLevel)
                {
                    GameState.mode = 35;
                } else
                {
                    if(GameState.units[GameState.selectedUnit].inParty == 1)
                    {
                        GameState.units[GameState.selectedUnit].inParty = 0;
                        for(int i = 0; i < 6; i++)
                            if(GameState.selectedUnit == GameState.slotUnits[i])
                            {
                                GameState.slotUnits[i] = 0;
                                GameState.slotTypes[i] = -1;
                                break;
                            }

                    }
                    // Each learned skill is returned as a separate entry
                    for(int i = 0; i < 3; i++)
                        if(GameState.units[GameState.selectedUnit].skillSlots[i] >= 0 && GameState.units[GameState.selectedUnit].skillSlots[i] < 99)
                            game.board.add(2, GameState.skills[GameState.units[GameState.selectedUnit].skillSlots[i]].y, 0, 0, 1);

                    // The unit is removed only after its skill entries have been added, because
                    // the loop above reads its skillSlots.
                    game.board.remove(GameState.selectedUnit, 1);
                    for(int i = 0; i < GameState.entryCount; i++)
                        if((GameState.units[i].typeId == 138 || GameState.units[i].typeId == 145) && GameState.units[i].maxHp > 0)
                        {
                            game.board.remove(i, 1);
                            GameState.consumedItem = i;
                            break;
                        }

                    game.effects.refresh();
                    GameState.mode = 34;
                }
            }
            break;

        case -7:
            GameState.mode = GameState.previousState;
            break;
        }
    }

    public void handleRestMenuKey(int key)
    {
        switch(key)
        {
        case -2:
        case 56:
            GameState.restOption++;
            if(GameState.restOption > 2)
                GameState.restOption = 0;
            break;

        case -1:
        case 50:
            GameState.restOption--;
            if(GameState.restOption < 0)
                GameState.restOption = 2;
            break;

        case -6:
        case -5:
        case 53:
            GameState.savedState = GameState.mode;
            GameState.mode = 5;
            // The three rest options map to lengths of 1, 3 and 5.
            if(GameState.restOption == 0)
                GameState.restLength = 1;
            else
            if(GameState.restOption == 1)
                GameState.restLength = 3;
            else
                GameState.restLength = 5;
            break;

        case -7:
            GameState.activeMenu = -1;
            GameState.focusIndex = -1;
            game.dialog.open(GameState.returnScreen);
            break;
        }
    }

    public void handleOptionKey(int key)
    {
        int i = 0;
        switch(key)
        {
        case -6:
        case -5:
        case 53:
            // A restLength of -1 marks that no rest is chosen, which happens after cancelling, and
            // confirming is then ignored.
            if(GameState.restLength <= -1)
                break;
            GameState.mode = 6;
            // The first rest of the day fills the first record and any later one fills the second;
            // both set currentRest.
            if(GameState.currentRest == 0)
            {
                GameState.firstRest = GameState.restLength;
                GameState.firstRestDay = GameState.currentDay;
                GameState.currentRest = GameState.restLength;
            } else
            {
                GameState.secondRest = GameState.restLength;
                GameState.secondRestDay = GameState.currentDay;
                GameState.currentRest = GameState.restLength;
            }
            // A rest longer than 4 (only the 5 option) frees slot 0 when its type category is 2 or
            // 3, and takes the first party unit with category below 10 out of the party.
            if(GameState.currentRest > 4 && (GameState.typeTable[GameState.slotTypes[0]].category == 2 || GameState.typeTable[GameState.slotTypes[0]].category == 3))
            {
                for(i = 0; i < GameState.memberCount; i++)
                {
                    if(GameState.units[i].inParty != 1 || GameState.typeTable[GameState.units[i].typeId].category >= 10)
                        continue;
                    GameState.units[i].inParty = 0;
                    break;
                }

                GameState.slotUnits[0] = 0;
                GameState.slotTypes[0] = 0;
            }
            // The same long rest also empties slot 2 and takes out the first party unit with
            // category 11; slot 2 is reset to -1, while slot 0 is reset to 0.
            if(GameState.currentRest > 4 && GameState.slotTypes[2] != -1)
            {
                for(i = 0; i < GameState.memberCount; i++)
                {
                    if(GameState.units[i].inParty != 1 || GameState.typeTable[GameState.units[i].typeId].category != 11)
                        continue;
                    GameState.units[i].inParty = 0;
                    break;
                }

                GameState.slotUnits[2] = -1;
                GameState.slotTypes[2] = -1;
            }
            game.combatHud.refresh();
            game.combatHud.select(0);
            break;

        case -7:
            // After a rest has been taken, cancelling leaves the menu; otherwise it goes back to
            // the rest menu and clears the choice.
            if(GameState.currentRest > 0)
            {
                GameState.activeMenu = -1;
                GameState.focusIndex = -1;
                game.dialog.open(GameState.returnScreen);
            } else
            {
                GameState.mode = GameState.savedState;
                GameState.restLength = -1;
            }
            break;
        }
    }

    public void handleExitKey(int key)
    {
        GameState.activeMenu = -1;
        GameState.focusIndex = -1;
        game.dialog.open(GameState.returnScreen);
    }

    public void setText(char text[], char text2[])
    {
        text = text2;
    }

    // fadeStep 0 draws the menu, 1-4 fades out, 5-19 shows the sleep text, 20 and on fades back in
    public void paintScreen()
    {
        if(GameState.fadeStep == 0)
        {
            game.panel.drawFrame(GameState.centerX - 40, GameState.centerY - 30, 80, 60, 1);
            game.graphics.setColor(255, 255, 255);
            game.text.drawChars(GameState.centerX - 1, (GameState.centerY - 8) + 2, "\u4F11\u606F".toCharArray(), 1);
            game.text.drawChars(GameState.centerX - 1, GameState.centerY + 8 + 2, "\u8FD4\u56DE".toCharArray(), 1);
            game.graphics.setColor(255, 210, 112);
            game.graphics.fillFaded(GameState.centerX - 30, (GameState.centerY - 8) - 7 + GameState.restOption * 16, 60, 14, 3);
        } else
        if(GameState.fadeStep < 5)
        {
            game.graphics.setColor(0, 0, 0);
            game.graphics.fillFaded(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - GameState.fadeStep);
            GameState.fadeStep++;
            // The story checks run on the step that makes fadeStep 4, the last fade-out frame
            // before the screen is fully black, so the map and camera change while they are
            // hidden.
            if(GameState.fadeStep == 4 && GameState.chapter == 43 && GameState.mapId == 47)
            {
                game.dialog.open(17);
                game.collision.load(181);
                GameState.scrollX = -160 + GameState.centerX;
                GameState.scrollY = -32 + GameState.centerY;
                // The view is clamped so that the bottom map row never rises above screenHeight -
                // bottomMargin.
                if(GameState.scrollY + GameState.mapRows * 16 < GameState.screenHeight - GameState.bottomMargin)
                    GameState.scrollY = (GameState.screenHeight - GameState.mapRows * 16) - GameState.bottomMargin;
                GameState.cursorX = GameState.scrollX + 208;
                GameState.cursorY = GameState.scrollY + 48;
                GameState.cursorVisible = 1;
                game.cursor.reset();
                game.flags.finish(26);
                game.flags.start(27);
                GameState.chapter = 44;
                game.animator.begin();
                game.dialog.open(6);
                game.animator.end();
            }
            if(GameState.fadeStep == 4 && GameState.chapter == 54 && GameState.mapId == 47)
            {
                game.dialog.open(17);
                game.collision.load(181);
                GameState.scrollX = -160 + GameState.centerX;
                GameState.scrollY = -80 + GameState.centerY;
                if(GameState.scrollY + GameState.mapRows * 16 < GameState.screenHeight - GameState.bottomMargin)
                    GameState.scrollY = (GameState.screenHeight - GameState.mapRows * 16) - GameState.bottomMargin;
                GameState.cursorX = GameState.scrollX + 192;
                GameState.cursorY = GameState.scrollY + 96;
                GameState.cursorVisible = 1;
                game.cursor.reset();
                game.flags.finish(30);
                game.flags.start(31);
                if(GameState.eventFlags[60] <= 2)
                    game.flags.unlock(60);
                if(GameState.eventFlags[61] <= 2)
                    game.flags.unlock(61);
                if(GameState.eventFlags[62] <= 2)
                    game.flags.unlock(62);
                GameState.chapter = 55;
                game.animator.begin();
                game.dialog.open(6);
                game.animator.end();
            }
        } else
        if(5 <= GameState.fadeStep && GameState.fadeStep < 20)
        {
            game.graphics.setColor(0, 0, 0);
            game.graphics.fillFaded(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
            game.graphics.setColor(255, 255, 255);
            if(GameState.fadeStep < 10)
                game.text.drawChars(GameState.centerX, GameState.centerY, "z".toCharArray(), 1);
            else
            if(10 <= GameState.fadeStep && GameState.fadeStep < 15)
                game.text.drawChars(GameState.centerX, GameState.centerY, "zz".toCharArray(), 1);
            else
            if(15 <= GameState.fadeStep && GameState.fadeStep < 20)
                game.text.drawChars(GameState.centerX, GameState.centerY, "zzz".toCharArray(), 1);
            GameState.fadeStep++;
        } else
        {
            // The daily counters are reset exactly once, on the first fade-in frame.
            if(GameState.fadeStep == 20)
            {
                game.combatHud.store(0, GameState.primaryRecord);
                game.combatHud.store(1, GameState.secondaryRecord);
                GameState.dailyActions = 0;
                GameState.dailyTrainings = 0;
                GameState.dailyVisits = 0;
                GameState.dailyShops = 0;
                GameState.dailyTalks = 0;
                GameState.dailyEvents = 0;
                GameState.dailyBattles = 0;
                GameState.dailyRewards = 0;
                GameState.dailyBonus = 0;
            }
            game.graphics.setColor(0, 0, 0);
            // The fade level climbs 0..4 as fadeStep moves from 20 to 24, and it closes after 24.
            game.graphics.fillFaded(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.fadeStep - 20);
            GameState.fadeStep++;
            if(GameState.fadeStep > 24)
                if(GameState.eventFlags[11] == 1)
                {
                    game.flags.finish(11);
                    game.dialog.open(17);
                } else
                if(GameState.chapter == 44 && GameState.sceneActive == 1)
                {
                    game.dialog.open(17);
                    game.dialog.open(6);
                } else
                if(GameState.chapter == 55 && GameState.sceneActive == 1)
                {
                    game.dialog.open(17);
                    game.dialog.open(6);
                } else
                {
                    game.dialog.open(17);
                }
        }
    }
}
