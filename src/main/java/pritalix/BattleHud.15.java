package pritalix;

/**
 * Key handlers for the inventory, roster, tab and cancel screens; each method switches on
 * GameData.state, so a key only acts in the states listed under that method, and setting
 * GameData.selection to -1 is how these handlers leave a screen.
 */
public class BattleHud extends ActionContext {
    public int state9Mode;
    public int[] rosterItemIds = new int[20];
    public int[] rosterItemIndex = new int[20];
    public int[] rosterTypes = new int[20];
    public int rosterCount;
    public int rosterStart;
    public int auxValue;
    public int auxCounter;
    public int takenItem;
    public int switchedItem;
    public int inventoryScroll;
    public int resetScroll;
    public int itemStatIndex;
    public int itemStatSelection;
    public int[] cursorPos = new int[2];
    public int[] itemSlots = new int[5];

    // Inventory grid: 7 columns, 4 visible rows (28 cells), scrolled by inventoryScroll rows.
    public void handleKeyChar(int key) {
        switch (GameState.mode) {
            case 2:
                switch (key) {
                    case -7:
                        if (takenItem > -1) {
                            takenItem = -1;
                        } else {
                            GameState.cursor = -1;
                        }
                        break;
                    case -5:
                    case 53:
                        if (GameState.entryCount > 0 && takenItem == -1) {
                            GameState.menuChoice = 0;
                            GameState.mode = 14;
                        }
                        break;
                    case -4:
                    case 54:
                        if (GameState.entryCount > 0) {
                            GameState.cursor++;
                            if (GameState.entryCount <= 28 && GameState.cursor > GameState.entryCount - 1) {
                                GameState.cursor = 0;
                            } else if (GameState.entryCount > 28 && GameState.cursor + inventoryScroll * 7 > GameState.entryCount - 1) {
                                inventoryScroll = 0;
                                GameState.cursor = 0;
                            } else if (GameState.cursor > 27) {
                                inventoryScroll++;
                                GameState.cursor = 21;
                            }
                        }
                        break;
                    case -3:
                    case 52:
                        if (GameState.entryCount > 0) {
                            GameState.cursor--;
                            if (GameState.cursor < 0 && inventoryScroll > 0) {
                                inventoryScroll--;
                                GameState.cursor = 6;
                            } else if (GameState.cursor < 0) {
                                if (GameState.entryCount <= 28) {
                                    GameState.cursor = GameState.entryCount - 1;
                                } else {
                                    // Jumps to the last page when wrapping backwards: with 30
                                    // items (29-1)/7-3 = 1, so rows 1..4 are shown and the last
                                    // item lands at 30-7-1 = 22 on screen.
                                    inventoryScroll = (GameState.entryCount - 1) / 7 - 3;
                                    // Selection is relative to the visible window, so the absolute
                                    // last index minus the scrolled offset gives its on-screen
                                    // cell.
                                    GameState.cursor = GameState.entryCount - inventoryScroll * 7 - 1;
                                }
                            }
                        }
                        break;
                    case -2:
                    case 56:
                        if (GameState.entryCount > 0) {
                            GameState.cursor += 7;
                            if (GameState.entryCount <= 28 && GameState.cursor > GameState.entryCount - 1) {
                                // Moving down past the end lands on the last item if its column is
                                // left of the cursor's column, otherwise it wraps to the same
                                // column in the top row.
                                if (GameState.cursor % 7 > (GameState.entryCount - 1) % 7) {
                                    GameState.cursor = GameState.entryCount - 1;
                                } else {
                                    GameState.cursor = 0 + GameState.cursor % 7;
                                }

                                if (GameState.cursor < 0) {
                                    GameState.cursor = 0;
                                }
                            } else if (GameState.entryCount > 28 && GameState.cursor + inventoryScroll * 7 > GameState.entryCount - 1) {
                                // Another row exists below the window, so scroll and clamp onto
                                // the last item; otherwise wrap to the top with the column kept.
                                if ((inventoryScroll + 4) * 7 < GameState.entryCount) {
                                    inventoryScroll++;
                                    GameState.cursor = GameState.entryCount - 1 - inventoryScroll * 7;
                                } else {
                                    GameState.cursor = 0 + GameState.cursor % 7;
                                    inventoryScroll = 0;
                                }
                            } else if (GameState.cursor > 27) {
                                inventoryScroll++;
                                GameState.cursor -= 7;
                            }
                        }
                        break;
                    case -1:
                    case 50:
                        if (GameState.entryCount > 0) {
                            // On the top visible row with rows scrolled away, moving up only
                            // scrolls; the on-screen cell stays the same.
                            if (GameState.cursor < 7 && inventoryScroll > 0) {
                                inventoryScroll--;
                            } else if (GameState.cursor < 7 && GameState.entryCount <= 28) {
                                // Wraps to the same column in the last row: with 10 items
                                // ((9/7)+1)*7-7 = 7, so column 2 becomes 9, clamped to 9 if past
                                // the end.
                                GameState.cursor = GameState.cursor + ((GameState.entryCount - 1) / 7 + 1) * 7 - 7;
                                if (GameState.cursor > GameState.entryCount - 1) {
                                    GameState.cursor = GameState.entryCount - 1;
                                }

                            } else if (GameState.cursor < 7 && GameState.entryCount > 28) {
                                // Wraps to the bottom visible row (21 + column) after scrolling to
                                // the last page, then clamps onto the last item.
                                GameState.cursor = GameState.cursor + 28 - 7;
                                inventoryScroll = (GameState.entryCount - 1) / 7 - 3;
                                if (GameState.cursor + inventoryScroll * 7 > GameState.entryCount - 1) {
                                    GameState.cursor = GameState.entryCount - inventoryScroll * 7 - 1;
                                }

                            } else {
                                GameState.cursor -= 7;
                                if (GameState.cursor < 0) {
                                    GameState.cursor = GameState.entryCount - 1;
                                }
                            }
                        }
                        break;
                    case 42:
                        if (GameState.entryCount > 0) {
                            if (takenItem == -1) {
                                // Grid indices are stored as absolute inventory positions
                                // (on-screen cell plus 7 per scrolled row), so the pick survives
                                // scrolling before the second press.
                                takenItem = GameState.cursor + 7 * inventoryScroll;
                            } else {
                                switchedItem = GameState.cursor + 7 * inventoryScroll;
                                game.board.swapItems(takenItem, switchedItem);
                                takenItem = -1;
                                switchedItem = -1;
                                if (GameState.entryCount > 28) {
                                    // Same last-page scroll as the wrap-around above, computed
                                    // after the swap so the list can be redrawn from the end; 0
                                    // when everything fits in 28 cells.
                                    resetScroll = (GameState.entryCount - 1) / 7 - 3;
                                } else {
                                    resetScroll = 0;
                                }

                            }
                        }
                        break;
                    default:
                        break;
                }
                break;
            case 9:
                switch (key) {
                    case -7:
                        GameState.mode = 2;
                        break;
                    case -5:
                    case 53:
                        // Placement uses the absolute index and the chosen amount; the inventory
                        // may shrink after this call, so the checks below re-read inventoryCount.
                        game.board.placeItem(GameState.cursor + 7 * inventoryScroll, state9Mode);
                        // The selected slot is now past the end, so step the cursor back and, at
                        // the first cell of the bottom row, scroll up one row to keep it visible.
                        if (GameState.cursor + 7 * inventoryScroll > GameState.entryCount - 1) {
                            GameState.cursor--;
                            if (GameState.cursor + 1 == 21 && GameState.cursor + 1 + 7 * inventoryScroll > GameState.entryCount - 1 && inventoryScroll > 0) {
                                inventoryScroll--;
                                GameState.cursor += 7;
                            }

                            if (GameState.cursor > GameState.entryCount - 1) {
                                GameState.cursor = GameState.entryCount - 1;
                            }

                            if (GameState.cursor < 0) {
                                GameState.cursor = 0;
                            }
                        } else if (GameState.objects[21 + 7 * inventoryScroll].kind == -1 && inventoryScroll > 0) {
                            inventoryScroll--;
                            GameState.cursor += 7;
                            if (GameState.cursor > GameState.entryCount - 1) {
                                GameState.cursor = GameState.entryCount - 1;
                            }

                            if (GameState.cursor < 0) {
                                GameState.cursor = 0;
                            }
                        }
                        if (GameState.entryCount > 28) {
                            resetScroll = (GameState.entryCount - 1) / 7 - 3;
                        } else {
                            resetScroll = 0;
                        }

                        GameState.mode = 2;
                        break;
                    case -4:
                    case 54:
                        // Amount adjustment only applies to entries with active == 2; the amount
                        // stays in 1..maxHp and wraps at both ends.
                        if (GameState.objects[GameState.cursor + 7 * inventoryScroll].active == 2) {
                            if (state9Mode == GameState.objects[GameState.cursor + 7 * inventoryScroll].maxHp) {
                                state9Mode = 1;
                            } else {
                                state9Mode++;
                                if (state9Mode > GameState.objects[GameState.cursor + 7 * inventoryScroll].maxHp) {
                                    state9Mode = GameState.objects[GameState.cursor + 7 * inventoryScroll].maxHp;
                                }
                            }
                        }
                        break;
                    case -3:
                    case 52:
                        if (GameState.objects[GameState.cursor + 7 * inventoryScroll].active == 2) {
                            state9Mode--;
                            if (state9Mode < 1) {
                                state9Mode = GameState.objects[GameState.cursor + 7 * inventoryScroll].maxHp;
                            }
                        }
                        break;
                    case -2:
                    case 56:
                        if (GameState.objects[GameState.cursor + 7 * inventoryScroll].active == 2) {
                            if (state9Mode == GameState.objects[GameState.cursor + 7 * inventoryScroll].maxHp) {
                                state9Mode = 1;
                            } else {
                                // Up/down change the amount by 10 and clamp to the limits, but
                                // pressing at a limit wraps to the other end.
                                state9Mode += 10;
                                if (state9Mode > GameState.objects[GameState.cursor + 7 * inventoryScroll].maxHp) {
                                    state9Mode = GameState.objects[GameState.cursor + 7 * inventoryScroll].maxHp;
                                }
                            }
                        }
                        break;
                    case -1:
                    case 50:
                        if (GameState.objects[GameState.cursor + 7 * inventoryScroll].active == 2) {
                            if (state9Mode == 1) {
                                state9Mode = GameState.objects[GameState.cursor + 7 * inventoryScroll].maxHp;
                            } else {
                                state9Mode -= 10;
                                if (state9Mode < 1) {
                                    state9Mode = 1;
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
                break;
            case 14:
                handleGridKey(key);
                break;
            default:
                break;
        }

    }

    // Roster list: entries below rosterStart in the first block, the rest from index 12 on, 6 per row.
    public void handleKeyUnit(int key) {
        switch (GameState.mode) {
            case 3:
                switch (key) {
                    case -7:
                        GameState.cursor = -1;
                        break;
                    case -5:
                    case 53:
                        // Only entries with a type of 1 or more open the confirm state 21;
                        // menuChoice 0 is offered only when a token is available and the stored
                        // amount is below the item's cost.
                        if (rosterTypes[GameState.cursor] >= 1) {
                            if (GameState.itemDefs[rosterItemIds[GameState.cursor]].consumable == 1) {
                                if (GameState.tokens > 0 && GameState.inventory[rosterItemIndex[GameState.cursor]].maxHp < GameState.itemDefs[rosterItemIds[GameState.cursor]].cost) {
                                    GameState.menuChoice = 0;
                                } else if (rosterTypes[GameState.cursor] > 1) {
                                    GameState.menuChoice = 1;
                                } else {
                                    GameState.menuChoice = -1;
                                }
                            } else if (GameState.tokens > 0 && GameState.inventory[rosterItemIndex[GameState.cursor]].maxHp < GameState.itemDefs[rosterItemIds[GameState.cursor]].cost) {
                                GameState.menuChoice = 0;
                            } else {
                                GameState.menuChoice = -1;
                            }

                            GameState.mode = 21;
                        }
                        break;
                    case -4:
                    case 54:
                        if (rosterCount > 0) {
                            GameState.cursor++;
                            // Indices from rosterStart to 11 are unused gaps between the first
                            // block and the block starting at 12, so stepping skips over them in
                            // both directions.
                            if (GameState.cursor >= rosterStart && GameState.cursor < 12) {
                                GameState.cursor = 12;
                            }

                            if (GameState.cursor > rosterCount - 1) {
                                GameState.cursor = 0;
                            }
                        }
                        break;
                    case -3:
                    case 52:
                        if (rosterCount > 0) {
                            GameState.cursor--;
                            if (GameState.cursor >= rosterStart && GameState.cursor < 12) {
                                GameState.cursor = rosterStart - 1;
                            }

                            if (GameState.cursor < 0) {
                                GameState.cursor = rosterCount - 1;
                            }
                        }
                        break;
                    case -2:
                    case 56:
                        if (rosterCount > 0) {
                            // Moves down a row within a block, or from the second block back to
                            // the first; the guard keeps the move from landing on a missing row,
                            // and the steps after it fix up gaps and wrap to 0.
                            if ((GameState.cursor >= 6 || GameState.cursor + 12 <= rosterStart || GameState.cursor + 12 < rosterCount) && (GameState.cursor < 6 || GameState.cursor >= 12 || GameState.cursor + 6 < rosterCount)) {
                                if (GameState.cursor < rosterStart) {
                                    GameState.cursor += 6;
                                    if (GameState.cursor > rosterCount - 1) {
                                        GameState.cursor -= 6;
                                    }
                                } else {
                                    GameState.cursor -= 12;
                                    if (GameState.cursor > rosterCount - 1) {
                                        GameState.cursor += 6;
                                    }
                                }
                            }

                            if (GameState.cursor >= rosterStart && GameState.cursor < 12) {
                                GameState.cursor += 6;
                            }

                            if (GameState.cursor > rosterCount - 1) {
                                GameState.cursor = 0;
                            }
                        }
                        break;
                    case -1:
                    case 50:
                        if (rosterCount > 0) {
                            // Index 18 is the second row of the second block; stepping 7 puts it
                            // on the last cell of the first block's second row.
                            if (GameState.cursor == 18) {
                                GameState.cursor -= 7;
                                if (GameState.cursor > rosterCount - 1) {
                                    GameState.cursor += 6;
                                }
                            } else if (GameState.cursor >= 6) {
                                GameState.cursor -= 6;
                                if (GameState.cursor > rosterCount - 1) {
                                    GameState.cursor += 6;
                                }
                            } else {
                                // Moving up from the first row jumps into the second block,
                                // falling back one row if that index does not exist.
                                GameState.cursor += 12;
                                if (GameState.cursor > rosterCount - 1) {
                                    GameState.cursor -= 6;
                                }
                            }

                            if (GameState.cursor >= rosterStart && GameState.cursor < 12) {
                                GameState.cursor -= 6;
                            }

                            if (GameState.cursor > rosterCount - 1) {
                                GameState.cursor = rosterCount - 1;
                            }
                        }
                        break;
                    case 42:
                        buildEntryList();
                        // Rebuilding the list toggles the cursor between the two blocks: from the
                        // first block to 12, from the second back to 0.
                        if (GameState.cursor < 12) {
                            GameState.cursor = 12;
                        } else {
                            GameState.cursor = 0;
                        }
                        break;
                    default:
                        break;
                }
                break;
            case 21:
                switch (key) {
                    case -7:
                        GameState.menuChoice = -1;
                        GameState.mode = 3;
                        break;
                    case -5:
                    case 53:
                        if (GameState.menuChoice == 0) {
                            if (GameState.tokens > 0) {
                                if (rosterTypes[GameState.cursor] == 2) {
                                    // A token is spent only when the take or use call reports
                                    // success; effects are cleared either way and the list is
                                    // rebuilt to reflect the change.
                                    if (game.menuManager.takeItem(rosterItemIds[GameState.cursor])) {
                                        --GameState.tokens;
                                    }

                                    game.effects.clearEffects();
                                } else if (rosterTypes[GameState.cursor] == 1) {
                                    if (game.menuManager.useItem(rosterItemIds[GameState.cursor])) {
                                        --GameState.tokens;
                                    }

                                    game.effects.clearEffects();
                                }

                                GameState.mode = 3;
                                buildEntryList();
                            }
                        } else if (GameState.menuChoice == 1 && rosterTypes[GameState.cursor] == 2 && GameState.itemDefs[rosterItemIds[GameState.cursor]].consumable == 1) {
                            // Opens the item stat screen (state 7) and returns to the roster
                            // (state 3) afterwards.
                            GameState.returnState = 3;
                            GameState.menuChoice = 0;
                            itemStatIndex = rosterItemIds[GameState.cursor];
                            itemStatSelection = 1;
                            GameState.mode = 7;
                        }
                        break;
                    case -2:
                    case -1:
                    case 50:
                    case 56:
                        // Consumable entries of type 1 only offer choice 0; others toggle between
                        // 0 and 1 when both are available, or stay on 1.
                        if (GameState.itemDefs[rosterItemIds[GameState.cursor]].consumable == 1) {
                            if (rosterTypes[GameState.cursor] == 1) {
                                GameState.menuChoice = 0;
                                break;
                            }

                            if (GameState.tokens > 0 && GameState.inventory[rosterItemIndex[GameState.cursor]].maxHp < GameState.itemDefs[rosterItemIds[GameState.cursor]].cost) {
                                if (GameState.menuChoice != 0) {
                                    GameState.menuChoice = 0;
                                } else {
                                    GameState.menuChoice = 1;
                                }
                                break;
                            }

                            GameState.menuChoice = 1;
                            break;
                        }

                        if (GameState.tokens > 0 && GameState.inventory[rosterItemIndex[GameState.cursor]].maxHp < GameState.itemDefs[rosterItemIds[GameState.cursor]].cost) {
                            GameState.menuChoice = 0;
                            break;
                        }

                        GameState.menuChoice = -1;
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }

    }

    // Two tabs: tab 0 has 2 entries (cursorPos), tab 1 has 5 (itemSlots); -1 marks an empty entry.
    public void handleKeyTabs(int key) {
        switch (GameState.mode) {
            case 4:
                switch (key) {
                    case -7:
                        GameState.cursor = -1;
                        break;
                    case -6:
                    case -5:
                    case 53:
                        // Only non-empty entries (not -1) on the current tab can be opened.
                        if (GameState.menuTab == 0 && cursorPos[GameState.cursor] != -1 || GameState.menuTab == 1 && itemSlots[GameState.cursor] != -1) {
                            GameState.mode = 22;
                        }
                        break;
                    case -2:
                    case 56:
                        ++GameState.cursor;
                        // Moving past the last entry, or onto an empty one, switches to the other
                        // tab and starts at its first entry.
                        if (GameState.menuTab == 0 && GameState.cursor > 1 || GameState.menuTab == 1 && GameState.cursor > 4) {
                            if (GameState.menuTab != 0) {
                                GameState.menuTab = 0;
                            } else {
                                GameState.menuTab = 1;
                            }

                            GameState.cursor = 0;
                        } else if (GameState.menuTab == 0 && cursorPos[GameState.cursor] == -1) {
                            if (GameState.menuTab != 0) {
                                GameState.menuTab = 0;
                            } else {
                                GameState.menuTab = 1;
                            }

                            GameState.cursor = 0;
                        } else if (GameState.menuTab == 1 && itemSlots[GameState.cursor] == -1) {
                            if (GameState.menuTab != 0) {
                                GameState.menuTab = 0;
                            } else {
                                GameState.menuTab = 1;
                            }

                            GameState.cursor = 0;
                        }
                        break;
                    case -1:
                    case 50:
                        --GameState.cursor;
                        if (GameState.cursor < 0) {
                            if (GameState.menuTab != 0) {
                                GameState.menuTab = 0;
                            } else {
                                GameState.menuTab = 1;
                            }

                            // Moving back from the first entry switches tabs and lands on the last
                            // non-empty entry there; the loop stops at 0 even if every slot is -1.
                            if (GameState.menuTab == 0) {
                                GameState.cursor = 1;
                                if (cursorPos[GameState.cursor] == -1) {
                                    GameState.cursor = 0;
                                }
                            } else {
                                GameState.cursor = 4;

                                while (itemSlots[GameState.cursor] == -1) {
                                    --GameState.cursor;
                                    if (GameState.cursor < 0) {
                                        GameState.cursor = 0;
                                        break;
                                    }
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
                break;
            case 22:
                switch (key) {
                    case -7:
                        GameState.mode = 4;
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }

    }

    public void handleKeyCancel(int key) {
        switch (GameState.mode) {
            case 5:
                switch (key) {
                    case -7:
                        GameState.cursor = -1;
                        return;
                    default:
                        return;
                }
            default:
                break;
        }
    }
}
