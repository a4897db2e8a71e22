package pritalix;

/**
 * Key handlers for the inventory, roster, tab and cancel screens; each method switches on
 * GameData.state, so a key only acts in the states listed under that method, and setting
 * GameData.selection to -1 is how these handlers leave a screen.
 */
public class BattleHud extends AiBase {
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
        switch (GameData.state) {
            case 2:
                switch (key) {
                    case -7:
                        if (takenItem > -1) {
                            takenItem = -1;
                        } else {
                            GameData.selection = -1;
                        }
                        break;
                    case -5:
                    case 53:
                        if (GameData.inventoryCount > 0 && takenItem == -1) {
                            GameData.menuChoice = 0;
                            GameData.state = 14;
                        }
                        break;
                    case -4:
                    case 54:
                        if (GameData.inventoryCount > 0) {
                            GameData.selection++;
                            if (GameData.inventoryCount <= 28 && GameData.selection > GameData.inventoryCount - 1) {
                                GameData.selection = 0;
                            } else if (GameData.inventoryCount > 28 && GameData.selection + inventoryScroll * 7 > GameData.inventoryCount - 1) {
                                inventoryScroll = 0;
                                GameData.selection = 0;
                            } else if (GameData.selection > 27) {
                                inventoryScroll++;
                                GameData.selection = 21;
                            }
                        }
                        break;
                    case -3:
                    case 52:
                        if (GameData.inventoryCount > 0) {
                            GameData.selection--;
                            if (GameData.selection < 0 && inventoryScroll > 0) {
                                inventoryScroll--;
                                GameData.selection = 6;
                            } else if (GameData.selection < 0) {
                                if (GameData.inventoryCount <= 28) {
                                    GameData.selection = GameData.inventoryCount - 1;
                                } else {
                                    // Jumps to the last page when wrapping backwards: with 30
                                    // items (29-1)/7-3 = 1, so rows 1..4 are shown and the last
                                    // item lands at 30-7-1 = 22 on screen.
                                    inventoryScroll = (GameData.inventoryCount - 1) / 7 - 3;
                                    // Selection is relative to the visible window, so the absolute
                                    // last index minus the scrolled offset gives its on-screen
                                    // cell.
                                    GameData.selection = GameData.inventoryCount - inventoryScroll * 7 - 1;
                                }
                            }
                        }
                        break;
                    case -2:
                    case 56:
                        if (GameData.inventoryCount > 0) {
                            GameData.selection += 7;
                            if (GameData.inventoryCount <= 28 && GameData.selection > GameData.inventoryCount - 1) {
                                // Moving down past the end lands on the last item if its column is
                                // left of the cursor's column, otherwise it wraps to the same
                                // column in the top row.
                                if (GameData.selection % 7 > (GameData.inventoryCount - 1) % 7) {
                                    GameData.selection = GameData.inventoryCount - 1;
                                } else {
                                    GameData.selection = 0 + GameData.selection % 7;
                                }

                                if (GameData.selection < 0) {
                                    GameData.selection = 0;
                                }
                            } else if (GameData.inventoryCount > 28 && GameData.selection + inventoryScroll * 7 > GameData.inventoryCount - 1) {
                                // Another row exists below the window, so scroll and clamp onto
                                // the last item; otherwise wrap to the top with the column kept.
                                if ((inventoryScroll + 4) * 7 < GameData.inventoryCount) {
                                    inventoryScroll++;
                                    GameData.selection = GameData.inventoryCount - 1 - inventoryScroll * 7;
                                } else {
                                    GameData.selection = 0 + GameData.selection % 7;
                                    inventoryScroll = 0;
                                }
                            } else if (GameData.selection > 27) {
                                inventoryScroll++;
                                GameData.selection -= 7;
                            }
                        }
                        break;
                    case -1:
                    case 50:
                        if (GameData.inventoryCount > 0) {
                            // On the top visible row with rows scrolled away, moving up only
                            // scrolls; the on-screen cell stays the same.
                            if (GameData.selection < 7 && inventoryScroll > 0) {
                                inventoryScroll--;
                            } else if (GameData.selection < 7 && GameData.inventoryCount <= 28) {
                                // Wraps to the same column in the last row: with 10 items
                                // ((9/7)+1)*7-7 = 7, so column 2 becomes 9, clamped to 9 if past
                                // the end.
                                GameData.selection = GameData.selection + ((GameData.inventoryCount - 1) / 7 + 1) * 7 - 7;
                                if (GameData.selection > GameData.inventoryCount - 1) {
                                    GameData.selection = GameData.inventoryCount - 1;
                                }

                            } else if (GameData.selection < 7 && GameData.inventoryCount > 28) {
                                // Wraps to the bottom visible row (21 + column) after scrolling to
                                // the last page, then clamps onto the last item.
                                GameData.selection = GameData.selection + 28 - 7;
                                inventoryScroll = (GameData.inventoryCount - 1) / 7 - 3;
                                if (GameData.selection + inventoryScroll * 7 > GameData.inventoryCount - 1) {
                                    GameData.selection = GameData.inventoryCount - inventoryScroll * 7 - 1;
                                }

                            } else {
                                GameData.selection -= 7;
                                if (GameData.selection < 0) {
                                    GameData.selection = GameData.inventoryCount - 1;
                                }
                            }
                        }
                        break;
                    case 42:
                        if (GameData.inventoryCount > 0) {
                            if (takenItem == -1) {
                                // Grid indices are stored as absolute inventory positions
                                // (on-screen cell plus 7 per scrolled row), so the pick survives
                                // scrolling before the second press.
                                takenItem = GameData.selection + 7 * inventoryScroll;
                            } else {
                                switchedItem = GameData.selection + 7 * inventoryScroll;
                                GameMain.board.swapItems(takenItem, switchedItem);
                                takenItem = -1;
                                switchedItem = -1;
                                if (GameData.inventoryCount > 28) {
                                    // Same last-page scroll as the wrap-around above, computed
                                    // after the swap so the list can be redrawn from the end; 0
                                    // when everything fits in 28 cells.
                                    resetScroll = (GameData.inventoryCount - 1) / 7 - 3;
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
                        GameData.state = 2;
                        break;
                    case -5:
                    case 53:
                        // Placement uses the absolute index and the chosen amount; the inventory
                        // may shrink after this call, so the checks below re-read inventoryCount.
                        GameMain.board.placeItem(GameData.selection + 7 * inventoryScroll, state9Mode);
                        // The selected slot is now past the end, so step the cursor back and, at
                        // the first cell of the bottom row, scroll up one row to keep it visible.
                        if (GameData.selection + 7 * inventoryScroll > GameData.inventoryCount - 1) {
                            GameData.selection--;
                            if (GameData.selection + 1 == 21 && GameData.selection + 1 + 7 * inventoryScroll > GameData.inventoryCount - 1 && inventoryScroll > 0) {
                                inventoryScroll--;
                                GameData.selection += 7;
                            }

                            if (GameData.selection > GameData.inventoryCount - 1) {
                                GameData.selection = GameData.inventoryCount - 1;
                            }

                            if (GameData.selection < 0) {
                                GameData.selection = 0;
                            }
                        } else if (GameData.objects[21 + 7 * inventoryScroll].kind == -1 && inventoryScroll > 0) {
                            inventoryScroll--;
                            GameData.selection += 7;
                            if (GameData.selection > GameData.inventoryCount - 1) {
                                GameData.selection = GameData.inventoryCount - 1;
                            }

                            if (GameData.selection < 0) {
                                GameData.selection = 0;
                            }
                        }
                        if (GameData.inventoryCount > 28) {
                            resetScroll = (GameData.inventoryCount - 1) / 7 - 3;
                        } else {
                            resetScroll = 0;
                        }

                        GameData.state = 2;
                        break;
                    case -4:
                    case 54:
                        // Amount adjustment only applies to entries with active == 2; the amount
                        // stays in 1..maxHp and wraps at both ends.
                        if (GameData.objects[GameData.selection + 7 * inventoryScroll].active == 2) {
                            if (state9Mode == GameData.objects[GameData.selection + 7 * inventoryScroll].maxHp) {
                                state9Mode = 1;
                            } else {
                                state9Mode++;
                                if (state9Mode > GameData.objects[GameData.selection + 7 * inventoryScroll].maxHp) {
                                    state9Mode = GameData.objects[GameData.selection + 7 * inventoryScroll].maxHp;
                                }
                            }
                        }
                        break;
                    case -3:
                    case 52:
                        if (GameData.objects[GameData.selection + 7 * inventoryScroll].active == 2) {
                            state9Mode--;
                            if (state9Mode < 1) {
                                state9Mode = GameData.objects[GameData.selection + 7 * inventoryScroll].maxHp;
                            }
                        }
                        break;
                    case -2:
                    case 56:
                        if (GameData.objects[GameData.selection + 7 * inventoryScroll].active == 2) {
                            if (state9Mode == GameData.objects[GameData.selection + 7 * inventoryScroll].maxHp) {
                                state9Mode = 1;
                            } else {
                                // Up/down change the amount by 10 and clamp to the limits, but
                                // pressing at a limit wraps to the other end.
                                state9Mode += 10;
                                if (state9Mode > GameData.objects[GameData.selection + 7 * inventoryScroll].maxHp) {
                                    state9Mode = GameData.objects[GameData.selection + 7 * inventoryScroll].maxHp;
                                }
                            }
                        }
                        break;
                    case -1:
                    case 50:
                        if (GameData.objects[GameData.selection + 7 * inventoryScroll].active == 2) {
                            if (state9Mode == 1) {
                                state9Mode = GameData.objects[GameData.selection + 7 * inventoryScroll].maxHp;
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
        switch (GameData.state) {
            case 3:
                switch (key) {
                    case -7:
                        GameData.selection = -1;
                        break;
                    case -5:
                    case 53:
                        // Only entries with a type of 1 or more open the confirm state 21;
                        // menuChoice 0 is offered only when a token is available and the stored
                        // amount is below the item's cost.
                        if (rosterTypes[GameData.selection] >= 1) {
                            if (GameData.itemDefs[rosterItemIds[GameData.selection]].consumable == 1) {
                                if (GameData.tokens > 0 && GameData.inventory[rosterItemIndex[GameData.selection]].maxHp < GameData.itemDefs[rosterItemIds[GameData.selection]].cost) {
                                    GameData.menuChoice = 0;
                                } else if (rosterTypes[GameData.selection] > 1) {
                                    GameData.menuChoice = 1;
                                } else {
                                    GameData.menuChoice = -1;
                                }
                            } else if (GameData.tokens > 0 && GameData.inventory[rosterItemIndex[GameData.selection]].maxHp < GameData.itemDefs[rosterItemIds[GameData.selection]].cost) {
                                GameData.menuChoice = 0;
                            } else {
                                GameData.menuChoice = -1;
                            }

                            GameData.state = 21;
                        }
                        break;
                    case -4:
                    case 54:
                        if (rosterCount > 0) {
                            GameData.selection++;
                            // Indices from rosterStart to 11 are unused gaps between the first
                            // block and the block starting at 12, so stepping skips over them in
                            // both directions.
                            if (GameData.selection >= rosterStart && GameData.selection < 12) {
                                GameData.selection = 12;
                            }

                            if (GameData.selection > rosterCount - 1) {
                                GameData.selection = 0;
                            }
                        }
                        break;
                    case -3:
                    case 52:
                        if (rosterCount > 0) {
                            GameData.selection--;
                            if (GameData.selection >= rosterStart && GameData.selection < 12) {
                                GameData.selection = rosterStart - 1;
                            }

                            if (GameData.selection < 0) {
                                GameData.selection = rosterCount - 1;
                            }
                        }
                        break;
                    case -2:
                    case 56:
                        if (rosterCount > 0) {
                            // Moves down a row within a block, or from the second block back to
                            // the first; the guard keeps the move from landing on a missing row,
                            // and the steps after it fix up gaps and wrap to 0.
                            if ((GameData.selection >= 6 || GameData.selection + 12 <= rosterStart || GameData.selection + 12 < rosterCount) && (GameData.selection < 6 || GameData.selection >= 12 || GameData.selection + 6 < rosterCount)) {
                                if (GameData.selection < rosterStart) {
                                    GameData.selection += 6;
                                    if (GameData.selection > rosterCount - 1) {
                                        GameData.selection -= 6;
                                    }
                                } else {
                                    GameData.selection -= 12;
                                    if (GameData.selection > rosterCount - 1) {
                                        GameData.selection += 6;
                                    }
                                }
                            }

                            if (GameData.selection >= rosterStart && GameData.selection < 12) {
                                GameData.selection += 6;
                            }

                            if (GameData.selection > rosterCount - 1) {
                                GameData.selection = 0;
                            }
                        }
                        break;
                    case -1:
                    case 50:
                        if (rosterCount > 0) {
                            // Index 18 is the second row of the second block; stepping 7 puts it
                            // on the last cell of the first block's second row.
                            if (GameData.selection == 18) {
                                GameData.selection -= 7;
                                if (GameData.selection > rosterCount - 1) {
                                    GameData.selection += 6;
                                }
                            } else if (GameData.selection >= 6) {
                                GameData.selection -= 6;
                                if (GameData.selection > rosterCount - 1) {
                                    GameData.selection += 6;
                                }
                            } else {
                                // Moving up from the first row jumps into the second block,
                                // falling back one row if that index does not exist.
                                GameData.selection += 12;
                                if (GameData.selection > rosterCount - 1) {
                                    GameData.selection -= 6;
                                }
                            }

                            if (GameData.selection >= rosterStart && GameData.selection < 12) {
                                GameData.selection -= 6;
                            }

                            if (GameData.selection > rosterCount - 1) {
                                GameData.selection = rosterCount - 1;
                            }
                        }
                        break;
                    case 42:
                        buildEntryList();
                        // Rebuilding the list toggles the cursor between the two blocks: from the
                        // first block to 12, from the second back to 0.
                        if (GameData.selection < 12) {
                            GameData.selection = 12;
                        } else {
                            GameData.selection = 0;
                        }
                        break;
                    default:
                        break;
                }
                break;
            case 21:
                switch (key) {
                    case -7:
                        GameData.menuChoice = -1;
                        GameData.state = 3;
                        break;
                    case -5:
                    case 53:
                        if (GameData.menuChoice == 0) {
                            if (GameData.tokens > 0) {
                                if (rosterTypes[GameData.selection] == 2) {
                                    // A token is spent only when the take or use call reports
                                    // success; effects are cleared either way and the list is
                                    // rebuilt to reflect the change.
                                    if (GameMain.menuManager.takeItem(rosterItemIds[GameData.selection])) {
                                        --GameData.tokens;
                                    }

                                    GameMain.effects.clearEffects();
                                } else if (rosterTypes[GameData.selection] == 1) {
                                    if (GameMain.menuManager.useItem(rosterItemIds[GameData.selection])) {
                                        --GameData.tokens;
                                    }

                                    GameMain.effects.clearEffects();
                                }

                                GameData.state = 3;
                                buildEntryList();
                            }
                        } else if (GameData.menuChoice == 1 && rosterTypes[GameData.selection] == 2 && GameData.itemDefs[rosterItemIds[GameData.selection]].consumable == 1) {
                            // Opens the item stat screen (state 7) and returns to the roster
                            // (state 3) afterwards.
                            GameData.returnState = 3;
                            GameData.menuChoice = 0;
                            itemStatIndex = rosterItemIds[GameData.selection];
                            itemStatSelection = 1;
                            GameData.state = 7;
                        }
                        break;
                    case -2:
                    case -1:
                    case 50:
                    case 56:
                        // Consumable entries of type 1 only offer choice 0; others toggle between
                        // 0 and 1 when both are available, or stay on 1.
                        if (GameData.itemDefs[rosterItemIds[GameData.selection]].consumable == 1) {
                            if (rosterTypes[GameData.selection] == 1) {
                                GameData.menuChoice = 0;
                                break;
                            }

                            if (GameData.tokens > 0 && GameData.inventory[rosterItemIndex[GameData.selection]].maxHp < GameData.itemDefs[rosterItemIds[GameData.selection]].cost) {
                                if (GameData.menuChoice != 0) {
                                    GameData.menuChoice = 0;
                                } else {
                                    GameData.menuChoice = 1;
                                }
                                break;
                            }

                            GameData.menuChoice = 1;
                            break;
                        }

                        if (GameData.tokens > 0 && GameData.inventory[rosterItemIndex[GameData.selection]].maxHp < GameData.itemDefs[rosterItemIds[GameData.selection]].cost) {
                            GameData.menuChoice = 0;
                            break;
                        }

                        GameData.menuChoice = -1;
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
        switch (GameData.state) {
            case 4:
                switch (key) {
                    case -7:
                        GameData.selection = -1;
                        break;
                    case -6:
                    case -5:
                    case 53:
                        // Only non-empty entries (not -1) on the current tab can be opened.
                        if (GameData.menuTab == 0 && cursorPos[GameData.selection] != -1 || GameData.menuTab == 1 && itemSlots[GameData.selection] != -1) {
                            GameData.state = 22;
                        }
                        break;
                    case -2:
                    case 56:
                        ++GameData.selection;
                        // Moving past the last entry, or onto an empty one, switches to the other
                        // tab and starts at its first entry.
                        if (GameData.menuTab == 0 && GameData.selection > 1 || GameData.menuTab == 1 && GameData.selection > 4) {
                            if (GameData.menuTab != 0) {
                                GameData.menuTab = 0;
                            } else {
                                GameData.menuTab = 1;
                            }

                            GameData.selection = 0;
                        } else if (GameData.menuTab == 0 && cursorPos[GameData.selection] == -1) {
                            if (GameData.menuTab != 0) {
                                GameData.menuTab = 0;
                            } else {
                                GameData.menuTab = 1;
                            }

                            GameData.selection = 0;
                        } else if (GameData.menuTab == 1 && itemSlots[GameData.selection] == -1) {
                            if (GameData.menuTab != 0) {
                                GameData.menuTab = 0;
                            } else {
                                GameData.menuTab = 1;
                            }

                            GameData.selection = 0;
                        }
                        break;
                    case -1:
                    case 50:
                        --GameData.selection;
                        if (GameData.selection < 0) {
                            if (GameData.menuTab != 0) {
                                GameData.menuTab = 0;
                            } else {
                                GameData.menuTab = 1;
                            }

                            // Moving back from the first entry switches tabs and lands on the last
                            // non-empty entry there; the loop stops at 0 even if every slot is -1.
                            if (GameData.menuTab == 0) {
                                GameData.selection = 1;
                                if (cursorPos[GameData.selection] == -1) {
                                    GameData.selection = 0;
                                }
                            } else {
                                GameData.selection = 4;

                                while (itemSlots[GameData.selection] == -1) {
                                    --GameData.selection;
                                    if (GameData.selection < 0) {
                                        GameData.selection = 0;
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
                        GameData.state = 4;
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
        switch (GameData.state) {
            case 5:
                switch (key) {
                    case -7:
                        GameData.selection = -1;
                        return;
                    default:
                        return;
                }
            default:
                break;
        }
    }
}
