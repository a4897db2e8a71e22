package pritalix;

public class CalendarScreen extends ActionContext {

    // Lists are shown as a grid of 7 columns with 4 visible rows; pageIndex is the first visible row.
    public void handleMapKey(int key) {
        // i is only the loop counter for the action-slot counts under FIRE and KEY 0.
        int i = 0;
        switch (key) {

            case -2:
            case 56: // DOWN
                if (GameState.listCount > 0) {

                    GameState.cursor += 7;

                    // With at most 28 entries the whole list fits in the 4 visible rows, so
                    // pageIndex stays 0 and cursor is the absolute index. Moving down past the end
                    // wraps to the top row in the same column. If that column has no entry on the
                    // last row, the cursor goes to the last entry instead. Example: listCount 10,
                    // cursor 5 becomes 12; 12 % 7 = 5 > 9 % 7 = 2, so cursor becomes 9.
                    if (GameState.listCount <= 28 && GameState.cursor > GameState.listCount - 1) {
                        if (GameState.cursor % 7 > (GameState.listCount - 1) % 7) {
                            GameState.cursor = GameState.listCount - 1;
                        } else {
                            GameState.cursor = 0 + (GameState.cursor % 7);
                        }

                        // This guard only applies when listCount - 1 is negative, and the outer
                        // listCount > 0 check already rules that out.
                        if (GameState.cursor < 0) {
                            GameState.cursor = 0;
                        }
                    } else if (GameState.listCount > 28
                            && GameState.cursor + (GameState.pageIndex * 7) > GameState.listCount - 1) {
                        // Here the list scrolls. When the absolute index runs past the end and
                        // rows remain below the visible window, it scrolls one row and lands on
                        // the last entry. Otherwise it wraps to the first row and keeps the
                        // column.
                        if ((GameState.pageIndex + 4) * 7 < GameState.listCount - 1) {
                            GameState.pageIndex = GameState.pageIndex + 1;
                            GameState.cursor = GameState.listCount - 1 - (GameState.pageIndex * 7);
                        } else {
                            GameState.cursor = 0 + (GameState.cursor % 7);
                            GameState.pageIndex = 0;
                        }
                    } else if (GameState.cursor > 27) {
                        GameState.pageIndex = GameState.pageIndex + 1;
                        GameState.cursor = GameState.cursor - 7;
                    }
                }
                break;

            case -1:
            case 50: // UP

                if (GameState.listCount > 0) {
                    // On the top visible row with rows hidden above, UP scrolls the window instead
                    // of moving the cursor.
                    if (GameState.cursor < 7 && GameState.pageIndex > 0) {
                        GameState.pageIndex = GameState.pageIndex - 1;
                    } else if (GameState.cursor < 7 && GameState.listCount <= 28) {
                        // Wraps to the same column on the last used row. Example: listCount 17
                        // gives ((16 / 7) + 1) * 7 - 7 = 14, so cursor 3 becomes 17. That is past
                        // the end, so the clamp below sets it to 16.
                        GameState.cursor = GameState.cursor + ((((GameState.listCount - 1) / 7) + 1) * 7) - 7;
                        if (GameState.cursor > GameState.listCount - 1) {
                            GameState.cursor = GameState.listCount - 1;
                        }
                    } else if (GameState.cursor < 7 && GameState.listCount > 28) {
                        // Wraps to row 3 of a window scrolled to its last position. pageIndex =
                        // lastRow - 3 puts the final row at the bottom. Example: listCount 40
                        // gives pageIndex 5 - 3 = 2.
                        GameState.cursor = GameState.cursor + (28) - 7;
                        GameState.pageIndex = ((GameState.listCount - 1) / 7) - 3;
                        if (GameState.cursor + (GameState.pageIndex * 7) > GameState.listCount - 1) {
                            GameState.cursor = GameState.listCount - (GameState.pageIndex * 7) - 1;
                        }

                    } else {
                        // This branch is reached only with cursor >= 7, so the value cannot go
                        // negative in practice. The check below is only a fallback.
                        GameState.cursor = GameState.cursor - 7;
                        if (GameState.cursor < 0) {
                            GameState.cursor = GameState.listCount - 1;
                        }
                    }
                }
                break;

            case -3:
            case 52: // LEFT

                if (GameState.listCount > 0) {
                    GameState.cursor = GameState.cursor - 1;

                    // LEFT from column 0 of the top visible row scrolls up one row and lands on
                    // column 6 of that row.
                    if (GameState.cursor < 0 && GameState.pageIndex > 0) {
                        GameState.pageIndex = GameState.pageIndex - 1;
                        GameState.cursor = 6;
                    } else {
                        if (GameState.cursor < 0) {
                            if (GameState.listCount <= 28) {
                                GameState.cursor = GameState.listCount - 1;
                            } else {
                                // Wrapping left from the very first entry jumps to the last entry,
                                // with the window scrolled so the last row is row 3.
                                GameState.pageIndex = ((GameState.listCount - 1) / 7) - 3;
                                GameState.cursor = GameState.listCount - (GameState.pageIndex * 7) - 1;
                            }
                        }
                    }
                }

                break;

            case -4:
            case 54: // RIGHT

                if (GameState.listCount > 0) {
                    GameState.cursor = GameState.cursor + 1;

                    // RIGHT past the final entry wraps to entry 0 and resets the scroll. Moving
                    // past the end of row 3 scrolls down one row.
                    if (GameState.listCount <= 28 && GameState.cursor > GameState.listCount - 1) {

                        GameState.cursor = 0;
                    } else if (GameState.listCount > 28
                            && GameState.cursor + (GameState.pageIndex * 7) > GameState.listCount - 1) {

                        GameState.pageIndex = 0;
                        GameState.cursor = 0;
                    } else if (GameState.cursor > 27) {

                        GameState.pageIndex = GameState.pageIndex + 1;
                        GameState.cursor = GameState.cursor - 7;
                    }
                }
                break;

            case -6:
            case -5:
            case 53: // FIRE

                // The selected slot is cursor + pageIndex * 7. typeId -1 marks an empty slot, and
                // FIRE on it only switches state without selecting anything.
                if (GameState.units[GameState.cursor + (GameState.pageIndex * 7)].typeId == -1) {
                    GameState.previousState = GameState.mode;
                    GameState.mode = 42;
                } else {
                    // A team-2 unit whose type kind is 2 or 6 goes to its own state. The other
                    // team-2 units, and all team-1 units, go through the status check below.
                    if ((GameState.units[GameState.cursor + (GameState.pageIndex * 7)].team == 2)
                            && ((GameState.unitTypes[GameState.units[GameState.cursor + (GameState.pageIndex * 7)].typeId].kind == 2) || (GameState.unitTypes[GameState.units[GameState.cursor + (GameState.pageIndex * 7)].typeId].kind == 6))) {
                        GameState.previousState = GameState.mode;
                        GameState.mode = 39;
                    } else {
                        // Only status 0 units can be opened. Other statuses lead to state 38.
                        if (GameState.units[GameState.cursor + (GameState.pageIndex * 7)].status == 0) {
                            GameState.selectedUnit = (GameState.cursor + (GameState.pageIndex * 7));
                            // subCursor 1 is the starting value for team-2 units. In
                            // handleAttackKey, a subCursor above 0 on a team-2 unit is treated as
                            // an amount from 1 to maxRange.
                            GameState.subCursor = 1;
                            GameState.previousState = GameState.mode;
                            GameState.mode = 31;
                            // Team-1 units instead start at subCursor 0 with the action list.
                            // subCount counts their action slots holding a value from 0 to 99.
                            if (GameState.units[(GameState.cursor + (GameState.pageIndex * 7))].team == 1) {
                                GameState.subCursor = 0;
                                GameState.scrollOrigin = 0;
                                GameState.subCount = 0;
                                GameState.subMode = 0;
                                for (i = 0; i < 3; i++) {
                                    if (GameState.units[(GameState.cursor + (GameState.pageIndex * 7))].actions[i] >= 0 && GameState.units[(GameState.cursor + (GameState.pageIndex * 7))].actions[i] <= 99) {
                                        GameState.subCount++;
                                    }
                                }
                            }
                        } else {
                            GameState.previousState = GameState.mode;
                            GameState.mode = 38;
                        }
                    }
                }
                break;

            case -7:
                // cursor -1 marks that nothing is selected once the screen is left.
                GameState.cursor = -1;
                GameState.mode = GameState.homeState;
                updatePageCount();
                break;

            case 48: // KEY 0
                // KEY 0 opens the detail view only for team-1 units. Its setup is the same as the
                // team-1 part of FIRE, but it goes to state 32 instead of 31.
                if (GameState.units[GameState.cursor + (GameState.pageIndex * 7)].team == 1) {
                    GameState.selectedUnit = GameState.cursor + (7 * GameState.pageIndex);
                    GameState.subCursor = 0;
                    GameState.previousState = GameState.mode;
                    GameState.mode = 32;
                    GameState.scrollOrigin = 0;
                    GameState.subCount = 0;
                    GameState.subMode = 0;
                    for (i = 0; i < 3; i++) {
                        if (GameState.units[GameState.cursor + (GameState.pageIndex * 7)].actions[i] >= 0 && GameState.units[GameState.cursor + (GameState.pageIndex * 7)].actions[i] <= 99) {
                            GameState.subCount++;
                        }
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Handles input while a unit is selected. For a team-2 unit, subCursor holds an amount from 1
     * to maxRange. Otherwise it moves within the action list, where subMode chooses which of the
     * two lists is shown.
     */
    public void handleAttackKey(int key) {

        switch (key) {

            case -2:
            case 56: // DOWN
                if (GameState.subCursor > 0 && GameState.units[GameState.selectedUnit].team == 2) {
                    // DOWN steps the amount by 10 and clamps it at maxRange. Pressing DOWN again
                    // when already at maxRange wraps to 1. Example: maxRange 25 goes 1, 11, 21,
                    // 25, 1.
                    if (GameState.subCursor == GameState.units[GameState.selectedUnit].maxRange) {
                        GameState.subCursor = 1;
                    } else {
                        GameState.subCursor = GameState.subCursor + 10;
                        if (GameState.subCursor > GameState.units[GameState.selectedUnit].maxRange) {
                            GameState.subCursor = GameState.units[GameState.selectedUnit].maxRange;
                        }
                    }
                } else {
                    if (GameState.subMode == 0) {
                        // In subMode 0, DOWN only advances while scrollOrigin is more than 5 ahead
                        // of subCursor.
                        if (GameState.scrollOrigin - GameState.subCursor > 5) {
                            GameState.subCursor = GameState.subCursor + 1;
                        }
                    } else if (GameState.subCount > 0) {
                        GameState.subCursor = GameState.subCursor + 1;
                        if (GameState.subCursor > GameState.subCount - 1) {
                            GameState.subCursor = 0;
                        }
                    }
                }
                break;

            case -1:
            case 50: // UP
                if (GameState.subCursor > 0 && GameState.units[GameState.selectedUnit].team == 2) {
                    // UP is the reverse of DOWN: from 1 it wraps to maxRange, otherwise it steps
                    // down by 10 and clamps at 1.
                    if (GameState.subCursor == 1) {
                        GameState.subCursor = GameState.units[GameState.selectedUnit].maxRange;
                    } else {
                        GameState.subCursor = GameState.subCursor - 10;
                        if (GameState.subCursor <= 0) {
                            GameState.subCursor = 1;
                        }
                    }
                } else {
                    if (GameState.subMode == 0) {
                        if (GameState.subCursor > 0) {
                            GameState.subCursor = GameState.subCursor - 1;
                        }
                    } else if (GameState.subCount > 0) {
                        GameState.subCursor = GameState.subCursor - 1;
                        if (GameState.subCursor < 0) {
                            GameState.subCursor = GameState.subCount - 1;
                        }
                    }
                }
                break;

            case -3:
            case 52: // LEFT
                // LEFT and RIGHT change the amount by 1 and wrap between 1 and maxRange.
                if (GameState.subCursor > 0 && GameState.units[GameState.selectedUnit].team == 2) {
                    GameState.subCursor = GameState.subCursor - 1;
                    if (GameState.subCursor <= 0) {
                        GameState.subCursor = GameState.units[GameState.selectedUnit].maxRange;
                    }
                } else {
                    // For non-amount input, LEFT and RIGHT switch subMode between 0 and 1, and
                    // only when the unit has at least one action. subCursor resets so it cannot
                    // point past the end of the other list.
                    if (GameState.subCount > 0) {
                        GameState.subCursor = 0;

                        if (GameState.subMode != 0) {
                            GameState.subMode = 0;
                        } else {
                            GameState.subMode = 1;
                        }

                    }
                }
                break;

            case -4:
            case 54: // RIGHT

                if (GameState.subCursor > 0 && GameState.units[GameState.selectedUnit].team == 2) {
                    GameState.subCursor = GameState.subCursor + 1;
                    if (GameState.subCursor > GameState.units[GameState.selectedUnit].maxRange) {
                        GameState.subCursor = 1;
                    }
                } else {
                    if (GameState.subCount > 0) {
                        GameState.subCursor = 0;
                        if (GameState.subMode != 0) {
                            GameState.subMode = 0;
                        } else {
                            GameState.subMode = 1;
                        }
                    }
                }
                break;

            case -6:
            case -5:
            case 53: // FIRE

                if (GameState.subCursor > 0 && GameState.units[GameState.selectedUnit].team == 2) {
                    // The funds change is one third of baseDamage times the chosen amount, using
                    // integer division. Example: baseDamage 10, amount 7 gives 70 / 3 = 23.
                    game.Board.adjustFunds((GameState.unitTypes[GameState.units[GameState.selectedUnit].typeId].baseDamage * GameState.subCursor) / 3);
                    game.Board.showRange(GameState.selectedUnit, GameState.subCursor);
                    GameState.mode = 34;

                } else {
                    // Without an amount, the change is one third of the class price, truncated,
                    // and showRange uses an amount of 1.
                    game.Board.adjustFunds((int) GameState.classes[GameState.units[GameState.selectedUnit].typeId].price / 3);
                    game.Board.showRange(GameState.selectedUnit, 1);
                    GameState.mode = 34;
                }

                // After the action the list may have shrunk. If the selection is now past the end,
                // step back one entry. If that leaves row 3 empty, scroll up a row so the view
                // stays filled.
                if ((GameState.cursor + (7 * GameState.pageIndex)) > GameState.listCount - 1) {
                    GameState.cursor = GameState.cursor - 1;

                    if ((GameState.cursor + 1) == 21 && (GameState.cursor + 1 + (7 * GameState.pageIndex)) > GameState.listCount - 1) {
                        if (GameState.pageIndex > 0) {
                            GameState.pageIndex = GameState.pageIndex - 1;
                            GameState.cursor = GameState.cursor + 7;
                        }

                    }
                    if (GameState.cursor > GameState.listCount - 1) {
                        GameState.cursor = GameState.listCount - 1;
                    }
                    if (GameState.cursor < 0) {
                        GameState.cursor = 0;
                    }
                } else if (GameState.units[(21) + (7 * GameState.pageIndex)].typeId == -1) {
                    if (GameState.pageIndex > 0) {
                        GameState.pageIndex = GameState.pageIndex - 1;
                        GameState.cursor = GameState.cursor + 7;
                        if (GameState.cursor > GameState.listCount - 1) {
                            GameState.cursor = GameState.listCount - 1;
                        }
                        if (GameState.cursor < 0) {
                            GameState.cursor = 0;
                        }
                    }

                }

                // scrollTop is the last valid pageIndex. That is the last row minus 3 when the
                // list is longer than 28 entries, and 0 otherwise.
                if (GameState.listCount > 28) {
                    GameState.scrollMax = ((GameState.listCount - 1) / 7) - 3;
                } else {
                    GameState.scrollMax = 0;
                }

                GameState.subCursor = 0;
                break;
            case -7:

                GameState.subCursor = 0;
                GameState.mode = GameState.previousState;
                break;

            default:
                break;
        }
    }

    public void handleSkillKey(int key) {

        switch (key) {

            case -6:
            case -5:
            case 53: // FIRE
                // The action is allowed only if the price of the class at targetIndex is within
                // gold. Otherwise state 37 is entered.
                if (GameState.classes[GameState.targetIndex].price <= GameState.gold) {
                    int attack = 0;
                    int mode = 1;

                    // Picks the mode from a 0..99 roll: mode 3 when it is 95 or more, mode 2 when
                    // it is 20 or less, and mode 1 otherwise. Which bounds are reachable depends
                    // on randomInt's range.
                    attack = game.RandomUtil.randomInt(100);
                    int drop = 0;

                    if (attack >= 95) {
                        mode = 3;
                    } else if (attack <= 20) {
                        mode = 2;
                    } else {
                        mode = 1;
                    }


                    // The price is charged only when rollAttack returns true. A false result leads
                    // to state 35 without any charge.
                    if ((game.Board.rollAttack(1, GameState.targetIndex, mode, 1, 1))) {

                        game.Board.adjustFunds(-1 * (int) GameState.classes[GameState.targetIndex].price);
                        GameState.mode = 34;

                    } else {
                        GameState.mode = 35;
                    }
                } else {
                    GameState.mode = 37;
                }
                break;
            case -7:

                GameState.mode = GameState.previousState;
                break;

            default:
                break;
        }
    }

    /**
     * This handler has the same list and subMode behaviour as the non-amount part of
     * handleAttackKey. Every confirm or back key returns to previousState.
     */
    public void handleMenuKey(int key) {

        switch (key) {

            case -3:
            case 52: // LEFT
            case -4:
            case 54: // RIGHT

                if (GameState.subCount > 0) {
                    GameState.subCursor = 0;

                    if (GameState.subMode != 0) {
                        GameState.subMode = 0;
                    } else {
                        GameState.subMode = 1;
                    }

                }

                break;

            case -1:
            case 50: // UP

                if (GameState.subMode == 0) {
                    if (GameState.subCursor > 0) {
                        GameState.subCursor = GameState.subCursor - 1;
                    }
                } else if (GameState.subCount > 0) {
                    GameState.subCursor = GameState.subCursor - 1;
                    if (GameState.subCursor < 0) {
                        GameState.subCursor = GameState.subCount - 1;
                    }
                }
                break;

            case 48: // KEY 0
            case 53: // FIRE
            case -6:
            case -5:
            case -7:
                // Coming back to state 16 restores the list position saved by handleUnitSelectKey
                // when KEY 0 was pressed.
                if (GameState.previousState == 16) {
                    GameState.subCursor = GameState.savedSubCursor;
                } else {
                    GameState.subCursor = 0;
                }

                GameState.mode = GameState.previousState;
                break;
            case -2:
            case 56: // DOWN
                if (GameState.subMode == 0) {
                    if (GameState.scrollOrigin - GameState.subCursor > 5) {
                        GameState.subCursor = GameState.subCursor + 1;
                    }
                } else if (GameState.subCount > 0) {
                    GameState.subCursor = GameState.subCursor + 1;
                    if (GameState.subCursor > GameState.subCount - 1) {
                        GameState.subCursor = 0;
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * This grid matches handleMapKey, but it walks Game.pageUnits, which maps the list position to
     * a unit index, with pageCount as the length.
     */
    public void handleUnitSelectKey(int key) {
        int i = 0;
        switch (key) {

            case -7:
                // BACK from state 16 always goes to state 15. Other states return to
                // previousState.
                if (GameState.mode == 16) {
                    GameState.mode = 15;
                } else {
                    GameState.mode = GameState.previousState;
                }
                updatePageCount();
                GameState.subCursor = -1;
                break;

            case -6:
            case -5:
            case 53: // FIRE
                // Status 1 units are turned aside to state 100. For any other unit, previousState
                // is set to 15 rather than the current state, so backing out of state 17 lands on
                // state 15.
                if (GameState.units[GameState.pageUnits[GameState.subCursor + (GameState.pageIndex * 7)]].status == 1) {
                    GameState.previousState = GameState.mode;
                    GameState.mode = 100;
                } else {
                    GameState.selectedUnit = GameState.pageUnits[GameState.subCursor + (GameState.pageIndex * 7)];
                    GameState.previousState = 15;
                    GameState.mode = 17;
                }
                break;

            case -4:
            case 54: // RIGHT

                if (GameState.entryCount > 0) {
                    GameState.subCursor = GameState.subCursor + 1;

                    if (GameState.entryCount <= 28 && GameState.subCursor > GameState.entryCount - 1) {

                        GameState.subCursor = 0;
                    } else if (GameState.entryCount > 28
                            && GameState.subCursor + (GameState.pageIndex * 7) > GameState.entryCount - 1) {

                        GameState.pageIndex = 0;
                        GameState.subCursor = 0;
                    } else if (GameState.subCursor > 27) {

                        GameState.pageIndex = GameState.pageIndex + 1;
                        GameState.subCursor = GameState.subCursor - 7;
                    }
                }
                break;

            case -3:
            case 52: // LEFT

                if (GameState.entryCount > 0) {
                    GameState.subCursor = GameState.subCursor - 1;

                    if (GameState.subCursor < 0 && GameState.pageIndex > 0) {
                        GameState.pageIndex = GameState.pageIndex - 1;
                        GameState.subCursor = 6;
                    } else {
                        if (GameState.subCursor < 0) {
                            if (GameState.entryCount <= 28) {
                                GameState.subCursor = GameState.entryCount - 1;
                            } else {
                                GameState.pageIndex = ((GameState.entryCount - 1) / 7) - 3;
                                GameState.subCursor = GameState.entryCount - (GameState.pageIndex * 7) - 1;
                            }
                        }
                    }
                }

                break;

            case -2:
            case 56: // DOWN

                if (GameState.entryCount > 0) {

                    GameState.subCursor = GameState.subCursor + 7;

                    if (GameState.entryCount <= 28 && GameState.subCursor > GameState.entryCount - 1) {
                        if (GameState.subCursor % 7 > (GameState.entryCount - 1) % 7) {
                            GameState.subCursor = GameState.entryCount - 1;
                        } else {
                            GameState.subCursor = 0 + (GameState.subCursor % 7);
                        }

                        if (GameState.subCursor < 0) {
                            GameState.subCursor = 0;
                        }
                    } else if (GameState.entryCount > 28
                            && GameState.subCursor + (GameState.pageIndex * 7) > GameState.entryCount - 1) {
                        // This check uses < pageCount, while handleMapKey uses < listCount - 1. So
                        // the two grids decide differently whether a further row exists when the
                        // end is near.
                        if ((GameState.pageIndex + 4) * 7 < GameState.entryCount) {
                            GameState.pageIndex = GameState.pageIndex + 1;
                            GameState.subCursor = GameState.entryCount - 1 - (GameState.pageIndex * 7);
                        } else {
                            GameState.subCursor = 0 + (GameState.subCursor % 7);
                            GameState.pageIndex = 0;
                        }
                    } else if (GameState.subCursor > 27) {
                        GameState.pageIndex = GameState.pageIndex + 1;
                        GameState.subCursor = GameState.subCursor - 7;
                    }
                }
                break;

            case -1:
            case 50: // UP

                if (GameState.entryCount > 0) {
                    if (GameState.subCursor < 7 && GameState.pageIndex > 0) {
                        GameState.pageIndex = GameState.pageIndex - 1;
                    } else if (GameState.subCursor < 7 && GameState.entryCount <= 28) {
                        GameState.subCursor = GameState.subCursor + ((((GameState.entryCount - 1) / 7) + 1) * 7) - 7;
                        if (GameState.subCursor > GameState.entryCount - 1) {
                            GameState.subCursor = GameState.entryCount - 1;
                        }
                    } else if (GameState.subCursor < 7 && GameState.entryCount > 28) {
                        GameState.subCursor = GameState.subCursor + (28) - 7;
                        GameState.pageIndex = ((GameState.entryCount - 1) / 7) - 3;
                        if (GameState.subCursor + (GameState.pageIndex * 7) > GameState.entryCount - 1) {
                            GameState.subCursor = GameState.entryCount - (GameState.pageIndex * 7) - 1;
                        }

                    } else {
                        GameState.subCursor = GameState.subCursor - 7;
                        if (GameState.subCursor < 0) {
                            GameState.subCursor = GameState.entryCount - 1;
                        }
                    }
                }
                break;

            case 48: // KEY 0

                // subCursor is saved before it is reset to 0, so handleMenuKey can restore the
                // position when returning to state 16.
                GameState.selectedUnit = GameState.pageUnits[GameState.subCursor + (7 * GameState.pageIndex)];
                GameState.savedSubCursor = GameState.subCursor;
                GameState.subCursor = 0;
                GameState.previousState = GameState.mode;
                GameState.mode = 32;
                GameState.scrollOrigin = 0;
                GameState.subCount = 0;
                GameState.subMode = 0;
                for (i = 0; i < 3; i++) {
                    if (GameState.units[GameState.selectedUnit].actions[i] >= 0 && GameState.units[GameState.selectedUnit].actions[i] <= 99) {
                        GameState.subCount++;
                    }
                }
                break;

            default:
                break;
        }
    }

    public void handleTargetKey(int key) {
        int i = 0;
        switch (key) {

            case -6:
            case -5:
            case 53: // FIRE
                // The cost is the new class price minus half the current class price. Example: new
                // 1000, current 600 gives 1000 - 300 = 700. The unit's statBonus then changes by
                // the difference in terrain between the new and old class.
                if (GameState.gold >= (GameState.classes[GameState.newClassIndex].price - (GameState.classes[GameState.units[GameState.selectedUnit].typeId].price / 2))) {
                    GameState.resetFlag = 0;

                    game.Board.adjustFunds(-1 * (int) (GameState.classes[GameState.newClassIndex].price - (GameState.classes[GameState.units[GameState.selectedUnit].typeId].price / 2)));
                    GameState.units[GameState.selectedUnit].moved = 1;
                    // This must run before typeId is overwritten, because it reads the old class's
                    // terrain.
                    GameState.units[GameState.selectedUnit].statBonus = GameState.units[GameState.selectedUnit].statBonus
                            - (GameState.classes[GameState.units[GameState.selectedUnit].typeId].terrain - GameState.classes[GameState.newClassIndex].terrain);

                    GameState.units[GameState.selectedUnit].typeId = GameState.newClassIndex;
                    GameState.units[GameState.selectedUnit].sprite = GameState.classes[GameState.newClassIndex].image;

                    // A team-1 unit with status 1 is removed from the 6 slots and set back to
                    // status 0 once its class changes.
                    if (GameState.units[GameState.selectedUnit].team == 1
                            && GameState.units[GameState.selectedUnit].status == 1) {
                        for (i = 0; i < 6; i++) {
                            if (GameState.slots[i] == GameState.selectedUnit) {
                                GameState.units[GameState.selectedUnit].status = 0;
                                GameState.slots[i] = -1;
                                GameState.slotIds[i] = -1;
                            }
                        }
                    }

                    game.Effects.refresh();
                    GameState.mode = 34;

                } else {
                    GameState.mode = 37;
                }

                break;
            case -7:
                GameState.mode = GameState.previousState;
                updatePageCount();
                GameState.subCursor = -1;
                break;

            default:
                break;
        }
    }

    /**
     * The same grid navigation as handleUnitSelectKey, but using cursor instead of subCursor.
     */
    public void handleCommandKey(int key) {
        int i = 0;
        switch (key) {

            case -2:
            case 56: // DOWN
                if (GameState.entryCount > 0) {

                    GameState.cursor = GameState.cursor + 7;

                    if (GameState.entryCount <= 28 && GameState.cursor > GameState.entryCount - 1) {
                        if (GameState.cursor % 7 > (GameState.entryCount - 1) % 7) {
                            GameState.cursor = GameState.entryCount - 1;
                        } else {
                            GameState.cursor = 0 + (GameState.cursor % 7);
                        }

                        if (GameState.cursor < 0) {
                            GameState.cursor = 0;
                        }
                    } else if (GameState.entryCount > 28
                            && GameState.cursor + (GameState.pageIndex * 7) > GameState.entryCount - 1) {
                        if ((GameState.pageIndex + 4) * 7 < GameState.entryCount) {
                            GameState.pageIndex = GameState.pageIndex + 1;
                            GameState.cursor = GameState.entryCount - 1 - (GameState.pageIndex * 7);
                        } else {
                            GameState.cursor = 0 + (GameState.cursor % 7);
                            GameState.pageIndex = 0;
                        }
                    } else if (GameState.cursor > 27) {
                        GameState.pageIndex = GameState.pageIndex + 1;
                        GameState.cursor = GameState.cursor - 7;
                    }
                }
                break;

            case -1:
            case 50: // UP

                if (GameState.entryCount > 0) {
                    if (GameState.cursor < 7 && GameState.pageIndex > 0) {
                        GameState.pageIndex = GameState.pageIndex - 1;
                    } else if (GameState.cursor < 7 && GameState.entryCount <= 28) {
                        GameState.cursor = GameState.cursor + ((((GameState.entryCount - 1) / 7) + 1) * 7) - 7;
                        if (GameState.cursor > GameState.entryCount - 1) {
                            GameState.cursor = GameState.entryCount - 1;
                        }
                    } else if (GameState.cursor < 7 && GameState.entryCount > 28) {
                        GameState.cursor = GameState.cursor + (28) - 7;
                        GameState.pageIndex = ((GameState.entryCount - 1) / 7) - 3;
                        if (GameState.cursor + (GameState.pageIndex * 7) > GameState.entryCount - 1) {
                            GameState.cursor = GameState.entryCount - (GameState.pageIndex * 7) - 1;
                        }

                    } else {
                        GameState.cursor = GameState.cursor - 7;
                        if (GameState.cursor < 0) {
                            GameState.cursor = GameState.entryCount - 1;
                        }
                    }
                }
                break;

            case -3:
            case 52: // LEFT

                if (GameState.entryCount > 0) {
                    GameState.cursor = GameState.cursor - 1;

                    if (GameState.cursor < 0 && GameState.pageIndex > 0) {
                        GameState.pageIndex = GameState.pageIndex - 1;
                        GameState.cursor = 6;
                    } else {
                        if (GameState.cursor < 0) {
                            if (GameState.entryCount <= 28) {
                                GameState.cursor = GameState.entryCount - 1;
                            } else {
                                GameState.pageIndex = ((GameState.entryCount - 1) / 7) - 3;
                                GameState.cursor = GameState.entryCount - (GameState.pageIndex * 7) - 1;
                            }
                        }
                    }
                }

                break;

            case -4:
            case 54: // RIGHT

                if (GameState.entryCount > 0) {
                    GameState.cursor = GameState.cursor + 1;

                    if (GameState.entryCount <= 28 && GameState.cursor > GameState.entryCount - 1) {

                        GameState.cursor = 0;
                    } else if (GameState.entryCount > 28
                            && GameState.cursor + (GameState.pageIndex * 7) > GameState.entryCount - 1) {

                        GameState.pageIndex = 0;
                        GameState.cursor = 0;
                    } else if (GameState.cursor > 27) {

                        GameState.pageIndex = GameState.pageIndex + 1;
                        GameState.cursor = GameState.cursor - 7;
                    }
                }
                break;

            case -6:
            case -5:
            case 53: // FIRE
                GameState.selectedUnit = GameState.pageUnits[GameState.cursor + (7 * GameState.pageIndex)];
                GameState.actionIndex = -1;
                // Looks for the first action slot holding 99. Without one, state 46 is entered.
                for (i = 0; i < 3; i++) {
                    if (GameState.units[GameState.selectedUnit].actions[i] == 99) {
                        GameState.actionIndex = i;
                        break;
                    }
                }

                if (GameState.actionIndex > -1) {
                    GameState.previousState = GameState.mode;
                    GameState.mode = 19;
                    // buildFilteredList runs under state 19 to fill the list. If the list is
                    // empty, the code goes back to the earlier state, rebuilds that list and shows
                    // state 45. It reuses the same pageCount, so the order of these steps matters.
                    buildFilteredList();
                    if (GameState.entryCount > 0) {
                        GameState.subCursor = 0;
                    } else {
                        GameState.subCursor = -1;
                        GameState.mode = GameState.previousState;
                        buildFilteredList();
                        GameState.previousState = GameState.mode;
                        GameState.mode = 45;
                    }
                } else {
                    GameState.previousState = GameState.mode;
                    GameState.mode = 46;
                }
                break;
            case -7:
                GameState.cursor = -1;
                GameState.mode = GameState.homeState;
                updatePageCount();
                break;

            case 48: // KEY 0
                GameState.selectedUnit = GameState.pageUnits[GameState.cursor + (7 * GameState.pageIndex)];
                GameState.subCursor = 0;
                GameState.previousState = GameState.mode;
                GameState.mode = 32;
                GameState.scrollOrigin = 0;
                GameState.subCount = 0;
                GameState.subMode = 0;
                for (i = 0; i < 3; i++) {
                    if (GameState.units[GameState.selectedUnit].actions[i] >= 0 && GameState.units[GameState.selectedUnit].actions[i] <= 99) {
                        GameState.subCount++;
                    }
                }
                break;

            default:
                break;
        }
    }

}
