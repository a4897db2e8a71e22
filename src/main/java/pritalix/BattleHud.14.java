package pritalix;

public class BattleHud extends ActionContext {

    public int attackX;
    public int attackMaxX;
    public int defenseX;
    public int cursorX;
    public int hoverIndex = -1;
    // Inventory entry shown in the detail view (-1 when closed).
    public int pendingCell;
    public int rowIndex;
    // Equipment slot chosen before opening the item list.
    public int columnIndex;
    // Number of entries in the item list.
    public int cooldown;
    // Top row of the visible 7-column item list.
    public int scrollRow;
    public int itemScrollRow;
    public int selectedSlot;
    public int cursor;

    // Key handling for the equipment slot grid, the item list and the detail view.
    public void keyPress(int key) {
        // Each mode's keys are handled separately. Keys 50, 52, 54 and 56 are the ASCII digits
        // '2', '4', '6' and '8', and they share branches with -1, -3, -4 and -2.
        switch (GameState.mode) {
            case 1:
                switch (key) {
                    case -7:
                        GameState.selection = -1;
                        break;
                    case -6:
                    case -5:
                    case 53:
                        if (GameState.equipped[0] != -1) {
                            // With the first slot filled, the list opens only if its item kind is
                            // neither 2 nor 3 and the job is at most 4, or if the chosen slot is
                            // not 2. Otherwise mode 16 is used, so slot 2 stays locked under those
                            // conditions. Nothing happens while slot 0 is empty.
                            if (GameState.items[GameState.equipped[0]].kind != 2 && GameState.items[GameState.equipped[0]].kind != 3 && GameState.job <= 4 || GameState.selection != 2) {
                                // The chosen slot is stored before refreshList so the list can be
                                // built for that slot, and so a later equip in mode 19 goes to the
                                // same slot.
                                columnIndex = GameState.selection;
                                refreshList();
                                if (GameState.selection != -1) {
                                    // The current totals are captured only when the slot already
                                    // holds something. An empty slot starts from zero so the
                                    // comparison shows the full gain.
                                    if (GameState.equipped[GameState.selection] != -1) {
                                        attackX = GameState.attack;
                                        attackMaxX = GameState.attackMax;
                                        defenseX = GameState.defense;
                                    } else {
                                        attackX = 0;
                                        attackMaxX = 0;
                                        defenseX = 0;
                                    }
                                }
                                // Each time the list opens, the cursor and scroll reset to the
                                // first entry, because the previous position may be past the end
                                // of the new list.
                                GameState.cursor = 0;
                                scrollRow = 0;
                                GameState.mode = 15;
                            } else {
                                GameState.mode = 16;
                            }
                        }
                        break;
                    case -4:
                    case 54:
                        // Slots 0..2 form a ring for this key (2 wraps to 0). Slots 3..5 use fixed
                        // jumps instead.
                        if (GameState.selection < 3) {
                            GameState.selection++;
                            if (GameState.selection > 2) {
                                GameState.selection = 0;
                            }
                        } else if (GameState.selection == 4) {
                            GameState.selection = 2;
                        } else if (GameState.selection == 3) {
                            GameState.selection = 5;
                        } else if (GameState.selection == 5) {
                            GameState.selection = 3;
                        }
                        break;
                    case -3:
                    case 52:
                        // Same ring as the opposite key, run backwards: 0 wraps to 2. Slots 3 and
                        // 4 both jump to 0.
                        if (GameState.selection < 3) {
                            GameState.selection--;
                            if (GameState.selection < 0) {
                                GameState.selection = 2;
                            }
                        } else if (GameState.selection == 4) {
                            GameState.selection = 0;
                        } else if (GameState.selection == 3) {
                            GameState.selection = 0;
                        } else if (GameState.selection == 5) {
                            GameState.selection = 3;
                        }
                        break;
                    case -2:
                    case 56:
                        // Vertical moves follow a fixed table, not arithmetic. Every slot in 0..2
                        // goes to 4.
                        if (GameState.selection == 0) {
                            GameState.selection = 4;
                        } else if (GameState.selection == 1) {
                            GameState.selection = 4;
                        } else if (GameState.selection == 2) {
                            GameState.selection = 4;
                        } else if (GameState.selection == 3) {
                            GameState.selection = 1;
                        } else if (GameState.selection == 4) {
                            GameState.selection = 3;
                        } else if (GameState.selection == 5) {
                            GameState.selection = 2;
                        }
                        break;
                    case -1:
                    case 50:
                        if (GameState.selection == 0) {
                            GameState.selection = 3;
                        } else if (GameState.selection == 1) {
                            GameState.selection = 3;
                        } else if (GameState.selection == 2) {
                            GameState.selection = 5;
                        } else if (GameState.selection == 3) {
                            GameState.selection = 4;
                        } else if (GameState.selection == 4) {
                            GameState.selection = 1;
                        } else if (GameState.selection == 5) {
                            GameState.selection = 4;
                        }
                        break;
                    case 48:
                        // Opening the detail view needs a real selection and a filled slot,
                        // because slotEntries is indexed by the selection.
                        if (GameState.selection != -1 && GameState.equipped[GameState.selection] != -1) {
                            int cont = 0;
                            // The current mode is saved so that closing the detail view in mode 20
                            // returns here.
                            GameState.returnMode = GameState.mode;
                            GameState.detailTab = 0;
                            GameState.subCursor = 0;
                            GameState.lineCount = 0;
                            pendingCell = GameState.slotEntries[GameState.selection];
                            GameState.traitCount = 0;
                            // Count the entry's traits that hold a value in 0..99.
                            for (cont = 0; cont < 3; cont++) {
                                // Only trait values in 0..99 count. For example, traits {5, -1,
                                // 120} give traitCount 1.
                                if (GameState.inventory[pendingCell].traits[cont] < 0 || GameState.inventory[pendingCell].traits[cont] > 99) {
                                    continue;
                                }
                                GameState.traitCount++;
                            }
                            GameState.mode = 20;
                        }
                        break;
                    default:
                        break;
                }
                break;

            case 15:
                switch (key) {
                    case -7:
                        GameState.mode = 1;
                        break;

                    case -6:
                    case -5:
                    case 53:
                        // A press does nothing on an empty list (cooldown 0), so listCursor never
                        // points at a missing entry.
                        if (cooldown > 0) {
                            GameState.subCursor = 0;
                            GameState.mode = 19;
                        }
                        break;

                    case -4:
                    case 54:
                        if (cooldown > 0) {
                            GameState.cursor++;
                            // listCursor is the offset inside the visible 4x7 window of 28 cells,
                            // and the entry index is listCursor + 7*scrollRow. A list of up to 28
                            // entries never scrolls, so it wraps straight to 0.
                            if (cooldown <= 28 && GameState.cursor > cooldown - 1) {
                                GameState.cursor = 0;
                            } else if (cooldown > 28 && GameState.cursor + scrollRow * 7 > cooldown - 1) {
                                scrollRow = 0;
                                GameState.cursor = 0;
                            } else if (GameState.cursor > 27) {
                                scrollRow++;
                                GameState.cursor = 21;
                            }
                        }
                        break;

                    case -3:
                    case 52:
                        if (cooldown > 0) {
                            GameState.cursor--;
                            // Stepping back from cell 0 scrolls up one row and lands on the last
                            // cell of the top row.
                            if (GameState.cursor < 0 && scrollRow > 0) {
                                scrollRow--;
                                GameState.cursor = 6;
                            } else if (GameState.cursor < 0) {
                                if (cooldown <= 28) {
                                    GameState.cursor = cooldown - 1;
                                } else {
                                    // Wrapping from the very top goes to the last entry with the
                                    // window scrolled as far down as possible. For 40 entries:
                                    // scrollRow = 39/7 - 3 = 2, listCursor = 40 - 14 - 1 = 25, and
                                    // 25 + 14 = 39.
                                    scrollRow = (cooldown - 1) / 7 - 3;
                                    GameState.cursor = cooldown - scrollRow * 7 - 1;
                                }
                            }
                        }
                        break;

                    case -2:
                    case 56:
                        if (cooldown > 0) {
                            GameState.cursor += 7;
                            if (cooldown <= 28 && GameState.cursor > cooldown - 1) {
                                // In a short list, moving down past the end keeps the column when
                                // that column exists in row 0. Otherwise it clamps to the last
                                // entry. For 10 entries from cell 5: 12 > 9 and 5 > 2, so it goes
                                // to 9.
                                if (GameState.cursor % 7 > (cooldown - 1) % 7) {
                                    GameState.cursor = cooldown - 1;
                                } else {
                                    GameState.cursor = 0 + GameState.cursor % 7;
                                }
                                if (GameState.cursor < 0) {
                                    GameState.cursor = 0;
                                }
                            } else if (cooldown > 28 && GameState.cursor + scrollRow * 7 > cooldown - 1) {
                                // If a fifth row still has entries beyond the window, the view
                                // scrolls one row and the cursor goes to the last entry. Otherwise
                                // it wraps to the top, keeping the column.
                                if ((scrollRow + 4) * 7 < cooldown) {
                                    scrollRow++;
                                    GameState.cursor = (cooldown - 1) - scrollRow * 7;
                                } else {
                                    GameState.cursor = 0 + GameState.cursor % 7;
                                    scrollRow = 0;
                                }
                            } else if (GameState.cursor > 27) {
                                scrollRow++;
                                GameState.cursor -= 7;
                            }
                        }
                        break;

                    case -1:
                    case 50:
                        if (cooldown > 0) {
                            // In the top row of a scrolled list, the view scrolls up and the
                            // cursor cell stays the same.
                            if (GameState.cursor < 7 && scrollRow > 0) {
                                scrollRow--;
                            } else if (GameState.cursor < 7 && cooldown <= 28) {
                                // Moving up from the top row of an unscrolled list goes to the
                                // same column in the bottom row (cell +21), clamped to the last
                                // entry.
                                GameState.cursor = (GameState.cursor + 28) - 7;
                                if (GameState.cursor > cooldown - 1) {
                                    GameState.cursor = cooldown - 1;
                                }
                            } else if (GameState.cursor < 7 && cooldown > 28) {
                                GameState.cursor = (GameState.cursor + 28) - 7;
                                // For a long list the jump to the bottom also scrolls to the end,
                                // then clamps to the last entry if that column is short.
                                scrollRow = (cooldown - 1) / 7 - 3;
                                if (GameState.cursor + scrollRow * 7 > cooldown - 1) {
                                    GameState.cursor = (cooldown - scrollRow * 7) - 1;
                                }
                            } else {
                                GameState.cursor -= 7;
                                if (GameState.cursor < 0) {
                                    // In the top row this branch cannot run, so the fallback clamp
                                    // only guards against a negative cursor.
                                    GameState.cursor = cooldown - 1;
                                }
                            }
                        }
                        break;

                    default:
                        break;
                }
                break;

            case 19:
                switch (key) {
                    case -7:
                        GameState.mode = 15;
                        break;
                    case -5:
                    case 53:
                        if (GameState.subCursor == 0) {
                            // The entry index is listCursor + 7*scrollRow. State 0 goes to mode
                            // 99, state 2 goes to mode 18, and any other state equips into the
                            // slot chosen in mode 1.
                            if (GameState.entryStates[GameState.cursor + 7 * scrollRow] == 0) {
                                GameState.mode = 99;
                                break;
                            }
                            if (GameState.entryStates[GameState.cursor + 7 * scrollRow] != 2) {
                                game.Effects.equip(columnIndex, GameState.listEntries[GameState.cursor + 7 * scrollRow]);
                                // The list is rebuilt after equipping because the entries and
                                // their states change.
                                refreshList();
                                GameState.mode = 1;
                                break;
                            }
                            GameState.mode = 18;
                            break;
                        }
                        int cont = 0;
                        GameState.returnMode = 15;
                        GameState.detailTab = 0;
                        GameState.subCursor = 0;
                        GameState.lineCount = 0;
                        // The second submenu option opens the detail view for the highlighted list
                        // entry. Closing it returns to mode 15.
                        pendingCell = GameState.listEntries[GameState.cursor + 7 * scrollRow];
                        GameState.traitCount = 0;
                        for (cont = 0; cont < 3; cont++) {
                            if (GameState.inventory[pendingCell].traits[cont] < 0 || GameState.inventory[pendingCell].traits[cont] > 99) {
                                continue;
                            }
                            GameState.traitCount++;
                        }
                        GameState.mode = 20;
                        break;
                    case -2:
                    case -1:
                    case 50:
                    case 56:
                        // Only two options here, so every vertical key toggles between 0 and 1.
                        if (GameState.subCursor != 0) {
                            GameState.subCursor = 0;
                        } else {
                            GameState.subCursor = 1;
                        }
                        break;
                    default:
                        break;
                }
                break;

            case 20:
                switch (key) {
                    case -7:
                    case -5:
                    case 48:
                    case 53:
                        GameState.subCursor = 0;
                        // Closing the view clears pendingCell to -1 and goes back to the mode that
                        // opened it.
                        pendingCell = -1;
                        GameState.mode = GameState.returnMode;
                        break;
                    case -4:
                    case -3:
                    case 52:
                    case 54:
                        // The second tab exists only when at least one trait counted, so tab
                        // switching is blocked otherwise.
                        if (GameState.traitCount > 0) {
                            GameState.subCursor = 0;
                            if (GameState.detailTab != 0) {
                                GameState.detailTab = 0;
                            } else {
                                GameState.detailTab = 1;
                            }
                        }
                        break;
                    case -2:
                    case 56:
                        if (GameState.detailTab == 0) {
                            // Tab 0 scrolls through lines and stops when no more than 5 lines
                            // remain below subCursor. Tab 1 cycles through the traits.
                            if (GameState.lineCount - GameState.subCursor > 5) {
                                GameState.subCursor++;
                            }
                            break;
                        }
                        if (GameState.traitCount > 0) {
                            GameState.subCursor++;
                            if (GameState.subCursor > GameState.traitCount - 1) {
                                GameState.subCursor = 0;
                            }
                        }
                        break;
                    case -1:
                    case 50:
                        if (GameState.detailTab == 0) {
                            if (GameState.subCursor > 0) {
                                GameState.subCursor--;
                            }
                            break;
                        }
                        if (GameState.traitCount > 0) {
                            GameState.subCursor--;
                            if (GameState.subCursor < 0) {
                                GameState.subCursor = GameState.traitCount - 1;
                            }
                        }
                        break;
                    default:
                        break;
                }
                break;

            default:
                break;
        }
    }

    // Key handling for the command menu of the selected inventory entry.
    public void handleGridKey(int key) {
        switch (key) {
            case -7:
                GameState.mode = 2;
                break;

            case -5:
            case 53:
                if (GameState.inventory[GameState.selection + 7 * scrollRow].category == 1) {
                    if (GameState.cursor == 0) {
                        // Status 1 blocks equipping and goes to mode 11.
                        if (GameState.inventory[GameState.selection + 7 * scrollRow].status == 1) {
                            GameState.mode = 11;
                            break;
                        }
                        if (GameState.equipped[0] != -1) {
                            // Same lock as in the slot grid. Kind 11 items cannot be equipped
                            // while the first-slot lock holds, and the result is mode 13. With the
                            // first slot empty, nothing happens.
                            if (GameState.items[GameState.equipped[0]].kind != 2 && GameState.items[GameState.equipped[0]].kind != 3 && GameState.job <= 4
                                    || GameState.items[GameState.inventory[GameState.selection + 7 * scrollRow].itemId].kind != 11) {
                                // Whether the current job may use the item's grade.
                                if (GameState.job == 0 && GameState.items[GameState.inventory[GameState.selection + 7 * scrollRow].itemId].grade == 0
                                        || GameState.job == 1 && (GameState.items[GameState.inventory[GameState.selection + 7 * scrollRow].itemId].grade <= 1
                                        || GameState.items[GameState.inventory[GameState.selection + 7 * scrollRow].itemId].grade == 3)
                                        || GameState.job == 2 && (GameState.items[GameState.inventory[GameState.selection + 7 * scrollRow].itemId].grade <= 2
                                        || GameState.items[GameState.inventory[GameState.selection + 7 * scrollRow].itemId].grade == 3
                                        || GameState.items[GameState.inventory[GameState.selection + 7 * scrollRow].itemId].grade == 6)
                                        || GameState.job == 3 && (GameState.items[GameState.inventory[GameState.selection + 7 * scrollRow].itemId].grade <= 1
                                        || GameState.items[GameState.inventory[GameState.selection + 7 * scrollRow].itemId].grade == 4)
                                        || GameState.job == 4 && (GameState.items[GameState.inventory[GameState.selection + 7 * scrollRow].itemId].grade <= 2
                                        || GameState.items[GameState.inventory[GameState.selection + 7 * scrollRow].itemId].grade == 4
                                        || GameState.items[GameState.inventory[GameState.selection + 7 * scrollRow].itemId].grade == 7)
                                        || GameState.job == 5
                                        && GameState.items[GameState.inventory[GameState.selection + 7 * scrollRow].itemId].kind != 2
                                        && GameState.items[GameState.inventory[GameState.selection + 7 * scrollRow].itemId].kind != 3
                                        && (GameState.items[GameState.inventory[GameState.selection + 7 * scrollRow].itemId].grade <= 1
                                        || GameState.items[GameState.inventory[GameState.selection + 7 * scrollRow].itemId].grade == 5)
                                        || GameState.job == 6
                                        && GameState.items[GameState.inventory[GameState.selection + 7 * scrollRow].itemId].kind != 2
                                        && GameState.items[GameState.inventory[GameState.selection + 7 * scrollRow].itemId].kind != 3
                                        && (GameState.items[GameState.inventory[GameState.selection + 7 * scrollRow].itemId].grade <= 2
                                        || GameState.items[GameState.inventory[GameState.selection + 7 * scrollRow].itemId].grade == 5
                                        || GameState.items[GameState.inventory[GameState.selection + 7 * scrollRow].itemId].grade == 8)) {
                                    // Kinds below 10 go to slot 0. Kinds 10 to 14 map to slots 1
                                    // to 5 in order. Any other kind is refused with mode 12.
                                    if (GameState.items[GameState.inventory[GameState.selection + 7 * scrollRow].itemId].kind < 10) {
                                        game.Effects.equip(0, GameState.selection + 7 * scrollRow);
                                    } else if (GameState.items[GameState.inventory[GameState.selection + 7 * scrollRow].itemId].kind == 10) {
                                        game.Effects.equip(1, GameState.selection + 7 * scrollRow);
                                    } else if (GameState.items[GameState.inventory[GameState.selection + 7 * scrollRow].itemId].kind == 11) {
                                        game.Effects.equip(2, GameState.selection + 7 * scrollRow);
                                    } else if (GameState.items[GameState.inventory[GameState.selection + 7 * scrollRow].itemId].kind == 12) {
                                        game.Effects.equip(3, GameState.selection + 7 * scrollRow);
                                    } else if (GameState.items[GameState.inventory[GameState.selection + 7 * scrollRow].itemId].kind == 13) {
                                        game.Effects.equip(4, GameState.selection + 7 * scrollRow);
                                    } else if (GameState.items[GameState.inventory[GameState.selection + 7 * scrollRow].itemId].kind != 14) {
                                        GameState.mode = 12;
                                        break;
                                    } else {
                                        game.Effects.equip(5, GameState.selection + 7 * scrollRow);
                                    }
                                    GameState.mode = 2;
                                    break;
                                }
                                GameState.mode = 12;
                                break;
                            }
                            GameState.mode = 13;
                        }
                        break;
                    }
                    if (GameState.cursor == 1) {
                        int cont = 0;
                        GameState.returnMode = 2;
                        GameState.detailTab = 0;
                        GameState.subCursor = 0;
                        GameState.lineCount = 0;
                        pendingCell = GameState.selection + 7 * scrollRow;
                        GameState.traitCount = 0;
                        for (cont = 0; cont < 3; cont++) {
                            if (GameState.inventory[pendingCell].traits[cont] < 0 || GameState.inventory[pendingCell].traits[cont] > 99) {
                                continue;
                            }
                            GameState.traitCount++;
                        }

                        GameState.mode = 20;
                        break;
                    }
                    // The last option goes to mode 10 for status 1 entries, or mode 9 otherwise.
                    // itemScrollRow starts at the bottom of the list, with the same formula as the
                    // list wrap.
                    if (GameState.inventory[GameState.selection + 7 * scrollRow].status == 1) {
                        GameState.mode = 10;
                    } else {
                        cursorX = 1;
                        GameState.mode = 9;
                    }
                    if (GameState.entryCount > 28) {
                        itemScrollRow = (GameState.entryCount - 1) / 7 - 3;
                    } else {
                        itemScrollRow = 0;
                    }
                    break;
                }

                // useType 0 and 1 fall through to the generic three-option menu below. useType 2
                // has two options. Any other useType only reaches the final option.
                if (GameState.consumables[GameState.inventory[GameState.selection + 7 * scrollRow].itemId].useType != 0 && GameState.consumables[GameState.inventory[GameState.selection + 7 * scrollRow].itemId].useType != 1) {
                    if (GameState.consumables[GameState.inventory[GameState.selection + 7 * scrollRow].itemId].useType == 2) {
                        if (GameState.cursor == 0) {
                            if (GameState.inventory[GameState.selection + 7 * scrollRow].category == 2
                                    && GameState.consumables[GameState.inventory[GameState.selection + 7 * scrollRow].itemId].useType >= 0 && GameState.consumables[GameState.inventory[GameState.selection + 7 * scrollRow].itemId].useType <= 2) {
                                // useItem can shrink the inventory, so the selection and scroll
                                // are repaired afterwards.
                                new ActionHandler(app).useItem(GameState.selection + 7 * scrollRow);
                                // If the used entry was the last one, the cursor moves back one.
                                // When it was cell 21 of a scrolled view, the view scrolls up so
                                // the cursor stays on screen. The cursor is then clamped to
                                // 0..inventorySize-1.
                                if (GameState.selection + 7 * scrollRow > GameState.entryCount - 1) {
                                    GameState.selection--;
                                    if (GameState.selection + 1 == 21 && GameState.selection + 1 + 7 * scrollRow > GameState.entryCount - 1 && scrollRow > 0) {
                                        scrollRow--;
                                        GameState.selection += 7;
                                    }
                                    if (GameState.selection > GameState.entryCount - 1) {
                                        GameState.selection = GameState.entryCount - 1;
                                    }
                                    if (GameState.selection < 0) {
                                        GameState.selection = 0;
                                    }
                                } else if (GameState.inventory[21 + 7 * scrollRow].itemId == -1 && scrollRow > 0) {
                                    scrollRow--;
                                    GameState.selection += 7;
                                    if (GameState.selection > GameState.entryCount - 1) {
                                        GameState.selection = GameState.entryCount - 1;
                                    }
                                    if (GameState.selection < 0) {
                                        GameState.selection = 0;
                                    }
                                }
                                if (GameState.entryCount > 28) {
                                    itemScrollRow = (GameState.entryCount - 1) / 7 - 3;
                                } else {
                                    itemScrollRow = 0;
                                }
                                // useItem may have switched the mode. That new mode is kept here,
                                // and any other mode returns to the grid.
                                if (GameState.mode != 39) {
                                    GameState.mode = 2;
                                }
                            }
                            break;
                        }
                        if (GameState.inventory[GameState.selection + 7 * scrollRow].status == 1) {
                            GameState.mode = 10;
                        } else {
                            cursorX = 1;
                            GameState.mode = 9;
                        }
                        if (GameState.entryCount > 28) {
                            itemScrollRow = (GameState.entryCount - 1) / 7 - 3;
                        } else {
                            itemScrollRow = 0;
                        }
                        break;
                    } else {
                        if (GameState.inventory[GameState.selection + 7 * scrollRow].status == 1) {
                            GameState.mode = 10;
                        } else {
                            cursorX = 1;
                            GameState.mode = 9;
                        }
                        if (GameState.entryCount > 28) {
                            itemScrollRow = (GameState.entryCount - 1) / 7 - 3;
                        } else {
                            itemScrollRow = 0;
                        }
                        break;
                    }
                }
                if (GameState.cursor == 0) {
                    if (GameState.inventory[GameState.selection + 7 * scrollRow].category == 2
                            && GameState.consumables[GameState.inventory[GameState.selection + 7 * scrollRow].itemId].useType >= 0 && GameState.consumables[GameState.inventory[GameState.selection + 7 * scrollRow].itemId].useType <= 2) {
                        new ActionHandler(app).useItem(GameState.selection + 7 * scrollRow);
                        if (GameState.selection + 7 * scrollRow > GameState.entryCount - 1) {
                            GameState.selection--;
                            if (GameState.selection + 1 == 21 && GameState.selection + 1 + 7 * scrollRow > GameState.entryCount - 1 && scrollRow > 0) {
                                scrollRow--;
                                GameState.selection += 7;
                            }
                            if (GameState.selection > GameState.entryCount - 1) {
                                GameState.selection = GameState.entryCount - 1;
                            }
                            if (GameState.selection < 0) {
                                GameState.selection = 0;
                            }
                        } else if (GameState.inventory[21 + 7 * scrollRow].itemId == -1 && scrollRow > 0) {
                            scrollRow--;
                            GameState.selection += 7;
                            if (GameState.selection > GameState.entryCount - 1) {
                                GameState.selection = GameState.entryCount - 1;
                            }
                            if (GameState.selection < 0) {
                                GameState.selection = 0;
                            }
                        }
                        if (GameState.entryCount > 28) {
                            itemScrollRow = (GameState.entryCount - 1) / 7 - 3;
                        } else {
                            itemScrollRow = 0;
                        }
                        // Same recovery as the useType 2 path, but here the mode kept from useItem
                        // is 12 instead of 39.
                        if (GameState.mode != 12) {
                            GameState.mode = 2;
                        }
                    }
                    break;
                }
                if (GameState.cursor == 1) {
                    GameState.returnMode = 2;
                    GameState.cursor = 0;
                    // The second option records the entry and starts mode 7 with its own cursor at
                    // 0. It returns to mode 2.
                    selectedSlot = GameState.selection + 7 * scrollRow;
                    cursor = 0;
                    GameState.mode = 7;
                    break;
                }
                if (GameState.inventory[GameState.selection + 7 * scrollRow].status == 1) {
                    GameState.mode = 10;
                } else {
                    cursorX = 1;
                    GameState.mode = 9;
                }
                if (GameState.entryCount > 28) {
                    itemScrollRow = (GameState.entryCount - 1) / 7 - 3;
                } else {
                    itemScrollRow = 0;
                }
                break;

            case -2:
            case 56:
                if (GameState.inventory[GameState.selection + 7 * scrollRow].category == 1) {
                    GameState.cursor++;
                    // Category 1 and useType 0 or 1 entries cycle through three options. useType 2
                    // toggles between two. Other useTypes ignore vertical keys.
                    if (GameState.cursor > 2) {
                        GameState.cursor = 0;
                    }
                    break;
                }

                if (GameState.consumables[GameState.inventory[GameState.selection + 7 * scrollRow].itemId].useType != 0 && GameState.consumables[GameState.inventory[GameState.selection + 7 * scrollRow].itemId].useType != 1) {
                    if (GameState.consumables[GameState.inventory[GameState.selection + 7 * scrollRow].itemId].useType == 2) {
                        if (GameState.cursor != 0) {
                            GameState.cursor = 0;
                            break;
                        } else {
                            GameState.cursor = 1;
                            break;
                        }
                    }
                    break;
                }
                GameState.cursor++;
                if (GameState.cursor > 2) {
                    GameState.cursor = 0;
                }
                break;

            case -1:
            case 50:
                if (GameState.inventory[GameState.selection + 7 * scrollRow].category == 1) {
                    GameState.cursor--;
                    if (GameState.cursor < 0) {
                        GameState.cursor = 2;
                    }
                    break;
                }

                if (GameState.consumables[GameState.inventory[GameState.selection + 7 * scrollRow].itemId].useType != 0 && GameState.consumables[GameState.inventory[GameState.selection + 7 * scrollRow].itemId].useType != 1) {
                    if (GameState.consumables[GameState.inventory[GameState.selection + 7 * scrollRow].itemId].useType == 2) {
                        if (GameState.cursor != 0) {
                            GameState.cursor = 0;
                            break;
                        } else {
                            GameState.cursor = 1;
                            break;
                        }
                    }
                    break;
                }
                GameState.cursor--;
                if (GameState.cursor < 0) {
                    GameState.cursor = 2;
                }
                break;

            default:
                break;
        }
    }
}
