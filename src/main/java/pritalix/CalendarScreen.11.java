package pritalix;

public class CalendarScreen extends AiBase {

    // Lists are shown as a grid of 7 columns with 4 visible rows; pageIndex is the first visible row.
    public void handleMapKey(int key) {
        // i is only the loop counter for the action-slot counts under FIRE and KEY 0.
        int i = 0;
        switch (key) {

            case -2:
            case 56: // DOWN
                if (Game.listCount > 0) {

                    Game.cursor += 7;

                    // With at most 28 entries the whole list fits in the 4 visible rows, so
                    // pageIndex stays 0 and cursor is the absolute index. Moving down past the end
                    // wraps to the top row in the same column. If that column has no entry on the
                    // last row, the cursor goes to the last entry instead. Example: listCount 10,
                    // cursor 5 becomes 12; 12 % 7 = 5 > 9 % 7 = 2, so cursor becomes 9.
                    if (Game.listCount <= 28 && Game.cursor > Game.listCount - 1) {
                        if (Game.cursor % 7 > (Game.listCount - 1) % 7) {
                            Game.cursor = Game.listCount - 1;
                        } else {
                            Game.cursor = 0 + (Game.cursor % 7);
                        }

                        // This guard only applies when listCount - 1 is negative, and the outer
                        // listCount > 0 check already rules that out.
                        if (Game.cursor < 0) {
                            Game.cursor = 0;
                        }
                    } else if (Game.listCount > 28
                            && Game.cursor + (Game.pageIndex * 7) > Game.listCount - 1) {
                        // Here the list scrolls. When the absolute index runs past the end and
                        // rows remain below the visible window, it scrolls one row and lands on
                        // the last entry. Otherwise it wraps to the first row and keeps the
                        // column.
                        if ((Game.pageIndex + 4) * 7 < Game.listCount - 1) {
                            Game.pageIndex = Game.pageIndex + 1;
                            Game.cursor = Game.listCount - 1 - (Game.pageIndex * 7);
                        } else {
                            Game.cursor = 0 + (Game.cursor % 7);
                            Game.pageIndex = 0;
                        }
                    } else if (Game.cursor > 27) {
                        Game.pageIndex = Game.pageIndex + 1;
                        Game.cursor = Game.cursor - 7;
                    }
                }
                break;

            case -1:
            case 50: // UP

                if (Game.listCount > 0) {
                    // On the top visible row with rows hidden above, UP scrolls the window instead
                    // of moving the cursor.
                    if (Game.cursor < 7 && Game.pageIndex > 0) {
                        Game.pageIndex = Game.pageIndex - 1;
                    } else if (Game.cursor < 7 && Game.listCount <= 28) {
                        // Wraps to the same column on the last used row. Example: listCount 17
                        // gives ((16 / 7) + 1) * 7 - 7 = 14, so cursor 3 becomes 17. That is past
                        // the end, so the clamp below sets it to 16.
                        Game.cursor = Game.cursor + ((((Game.listCount - 1) / 7) + 1) * 7) - 7;
                        if (Game.cursor > Game.listCount - 1) {
                            Game.cursor = Game.listCount - 1;
                        }
                    } else if (Game.cursor < 7 && Game.listCount > 28) {
                        // Wraps to row 3 of a window scrolled to its last position. pageIndex =
                        // lastRow - 3 puts the final row at the bottom. Example: listCount 40
                        // gives pageIndex 5 - 3 = 2.
                        Game.cursor = Game.cursor + (28) - 7;
                        Game.pageIndex = ((Game.listCount - 1) / 7) - 3;
                        if (Game.cursor + (Game.pageIndex * 7) > Game.listCount - 1) {
                            Game.cursor = Game.listCount - (Game.pageIndex * 7) - 1;
                        }

                    } else {
                        // This branch is reached only with cursor >= 7, so the value cannot go
                        // negative in practice. The check below is only a fallback.
                        Game.cursor = Game.cursor - 7;
                        if (Game.cursor < 0) {
                            Game.cursor = Game.listCount - 1;
                        }
                    }
                }
                break;

            case -3:
            case 52: // LEFT

                if (Game.listCount > 0) {
                    Game.cursor = Game.cursor - 1;

                    // LEFT from column 0 of the top visible row scrolls up one row and lands on
                    // column 6 of that row.
                    if (Game.cursor < 0 && Game.pageIndex > 0) {
                        Game.pageIndex = Game.pageIndex - 1;
                        Game.cursor = 6;
                    } else {
                        if (Game.cursor < 0) {
                            if (Game.listCount <= 28) {
                                Game.cursor = Game.listCount - 1;
                            } else {
                                // Wrapping left from the very first entry jumps to the last entry,
                                // with the window scrolled so the last row is row 3.
                                Game.pageIndex = ((Game.listCount - 1) / 7) - 3;
                                Game.cursor = Game.listCount - (Game.pageIndex * 7) - 1;
                            }
                        }
                    }
                }

                break;

            case -4:
            case 54: // RIGHT

                if (Game.listCount > 0) {
                    Game.cursor = Game.cursor + 1;

                    // RIGHT past the final entry wraps to entry 0 and resets the scroll. Moving
                    // past the end of row 3 scrolls down one row.
                    if (Game.listCount <= 28 && Game.cursor > Game.listCount - 1) {

                        Game.cursor = 0;
                    } else if (Game.listCount > 28
                            && Game.cursor + (Game.pageIndex * 7) > Game.listCount - 1) {

                        Game.pageIndex = 0;
                        Game.cursor = 0;
                    } else if (Game.cursor > 27) {

                        Game.pageIndex = Game.pageIndex + 1;
                        Game.cursor = Game.cursor - 7;
                    }
                }
                break;

            case -6:
            case -5:
            case 53: // FIRE

                // The selected slot is cursor + pageIndex * 7. typeId -1 marks an empty slot, and
                // FIRE on it only switches state without selecting anything.
                if (Game.units[Game.cursor + (Game.pageIndex * 7)].typeId == -1) {
                    Game.previousState = Game.state;
                    Game.state = 42;
                } else {
                    // A team-2 unit whose type kind is 2 or 6 goes to its own state. The other
                    // team-2 units, and all team-1 units, go through the status check below.
                    if ((Game.units[Game.cursor + (Game.pageIndex * 7)].team == 2)
                            && ((Game.unitTypes[Game.units[Game.cursor + (Game.pageIndex * 7)].typeId].kind == 2) || (Game.unitTypes[Game.units[Game.cursor + (Game.pageIndex * 7)].typeId].kind == 6))) {
                        Game.previousState = Game.state;
                        Game.state = 39;
                    } else {
                        // Only status 0 units can be opened. Other statuses lead to state 38.
                        if (Game.units[Game.cursor + (Game.pageIndex * 7)].status == 0) {
                            Game.selectedUnit = (Game.cursor + (Game.pageIndex * 7));
                            // subCursor 1 is the starting value for team-2 units. In
                            // handleAttackKey, a subCursor above 0 on a team-2 unit is treated as
                            // an amount from 1 to maxRange.
                            Game.subCursor = 1;
                            Game.previousState = Game.state;
                            Game.state = 31;
                            // Team-1 units instead start at subCursor 0 with the action list.
                            // subCount counts their action slots holding a value from 0 to 99.
                            if (Game.units[(Game.cursor + (Game.pageIndex * 7))].team == 1) {
                                Game.subCursor = 0;
                                Game.scrollOrigin = 0;
                                Game.subCount = 0;
                                Game.subMode = 0;
                                for (i = 0; i < 3; i++) {
                                    if (Game.units[(Game.cursor + (Game.pageIndex * 7))].actions[i] >= 0 && Game.units[(Game.cursor + (Game.pageIndex * 7))].actions[i] <= 99) {
                                        Game.subCount++;
                                    }
                                }
                            }
                        } else {
                            Game.previousState = Game.state;
                            Game.state = 38;
                        }
                    }
                }
                break;

            case -7:
                // cursor -1 marks that nothing is selected once the screen is left.
                Game.cursor = -1;
                Game.state = Game.homeState;
                updatePageCount();
                break;

            case 48: // KEY 0
                // KEY 0 opens the detail view only for team-1 units. Its setup is the same as the
                // team-1 part of FIRE, but it goes to state 32 instead of 31.
                if (Game.units[Game.cursor + (Game.pageIndex * 7)].team == 1) {
                    Game.selectedUnit = Game.cursor + (7 * Game.pageIndex);
                    Game.subCursor = 0;
                    Game.previousState = Game.state;
                    Game.state = 32;
                    Game.scrollOrigin = 0;
                    Game.subCount = 0;
                    Game.subMode = 0;
                    for (i = 0; i < 3; i++) {
                        if (Game.units[Game.cursor + (Game.pageIndex * 7)].actions[i] >= 0 && Game.units[Game.cursor + (Game.pageIndex * 7)].actions[i] <= 99) {
                            Game.subCount++;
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
                if (Game.subCursor > 0 && Game.units[Game.selectedUnit].team == 2) {
                    // DOWN steps the amount by 10 and clamps it at maxRange. Pressing DOWN again
                    // when already at maxRange wraps to 1. Example: maxRange 25 goes 1, 11, 21,
                    // 25, 1.
                    if (Game.subCursor == Game.units[Game.selectedUnit].maxRange) {
                        Game.subCursor = 1;
                    } else {
                        Game.subCursor = Game.subCursor + 10;
                        if (Game.subCursor > Game.units[Game.selectedUnit].maxRange) {
                            Game.subCursor = Game.units[Game.selectedUnit].maxRange;
                        }
                    }
                } else {
                    if (Game.subMode == 0) {
                        // In subMode 0, DOWN only advances while scrollOrigin is more than 5 ahead
                        // of subCursor.
                        if (Game.scrollOrigin - Game.subCursor > 5) {
                            Game.subCursor = Game.subCursor + 1;
                        }
                    } else if (Game.subCount > 0) {
                        Game.subCursor = Game.subCursor + 1;
                        if (Game.subCursor > Game.subCount - 1) {
                            Game.subCursor = 0;
                        }
                    }
                }
                break;

            case -1:
            case 50: // UP
                if (Game.subCursor > 0 && Game.units[Game.selectedUnit].team == 2) {
                    // UP is the reverse of DOWN: from 1 it wraps to maxRange, otherwise it steps
                    // down by 10 and clamps at 1.
                    if (Game.subCursor == 1) {
                        Game.subCursor = Game.units[Game.selectedUnit].maxRange;
                    } else {
                        Game.subCursor = Game.subCursor - 10;
                        if (Game.subCursor <= 0) {
                            Game.subCursor = 1;
                        }
                    }
                } else {
                    if (Game.subMode == 0) {
                        if (Game.subCursor > 0) {
                            Game.subCursor = Game.subCursor - 1;
                        }
                    } else if (Game.subCount > 0) {
                        Game.subCursor = Game.subCursor - 1;
                        if (Game.subCursor < 0) {
                            Game.subCursor = Game.subCount - 1;
                        }
                    }
                }
                break;

            case -3:
            case 52: // LEFT
                // LEFT and RIGHT change the amount by 1 and wrap between 1 and maxRange.
                if (Game.subCursor > 0 && Game.units[Game.selectedUnit].team == 2) {
                    Game.subCursor = Game.subCursor - 1;
                    if (Game.subCursor <= 0) {
                        Game.subCursor = Game.units[Game.selectedUnit].maxRange;
                    }
                } else {
                    // For non-amount input, LEFT and RIGHT switch subMode between 0 and 1, and
                    // only when the unit has at least one action. subCursor resets so it cannot
                    // point past the end of the other list.
                    if (Game.subCount > 0) {
                        Game.subCursor = 0;

                        if (Game.subMode != 0) {
                            Game.subMode = 0;
                        } else {
                            Game.subMode = 1;
                        }

                    }
                }
                break;

            case -4:
            case 54: // RIGHT

                if (Game.subCursor > 0 && Game.units[Game.selectedUnit].team == 2) {
                    Game.subCursor = Game.subCursor + 1;
                    if (Game.subCursor > Game.units[Game.selectedUnit].maxRange) {
                        Game.subCursor = 1;
                    }
                } else {
                    if (Game.subCount > 0) {
                        Game.subCursor = 0;
                        if (Game.subMode != 0) {
                            Game.subMode = 0;
                        } else {
                            Game.subMode = 1;
                        }
                    }
                }
                break;

            case -6:
            case -5:
            case 53: // FIRE

                if (Game.subCursor > 0 && Game.units[Game.selectedUnit].team == 2) {
                    // The funds change is one third of baseDamage times the chosen amount, using
                    // integer division. Example: baseDamage 10, amount 7 gives 70 / 3 = 23.
                    Assets.Board.adjustFunds((Game.unitTypes[Game.units[Game.selectedUnit].typeId].baseDamage * Game.subCursor) / 3);
                    Assets.Board.showRange(Game.selectedUnit, Game.subCursor);
                    Game.state = 34;

                } else {
                    // Without an amount, the change is one third of the class price, truncated,
                    // and showRange uses an amount of 1.
                    Assets.Board.adjustFunds((int) Game.classes[Game.units[Game.selectedUnit].typeId].price / 3);
                    Assets.Board.showRange(Game.selectedUnit, 1);
                    Game.state = 34;
                }

                // After the action the list may have shrunk. If the selection is now past the end,
                // step back one entry. If that leaves row 3 empty, scroll up a row so the view
                // stays filled.
                if ((Game.cursor + (7 * Game.pageIndex)) > Game.listCount - 1) {
                    Game.cursor = Game.cursor - 1;

                    if ((Game.cursor + 1) == 21 && (Game.cursor + 1 + (7 * Game.pageIndex)) > Game.listCount - 1) {
                        if (Game.pageIndex > 0) {
                            Game.pageIndex = Game.pageIndex - 1;
                            Game.cursor = Game.cursor + 7;
                        }

                    }
                    if (Game.cursor > Game.listCount - 1) {
                        Game.cursor = Game.listCount - 1;
                    }
                    if (Game.cursor < 0) {
                        Game.cursor = 0;
                    }
                } else if (Game.units[(21) + (7 * Game.pageIndex)].typeId == -1) {
                    if (Game.pageIndex > 0) {
                        Game.pageIndex = Game.pageIndex - 1;
                        Game.cursor = Game.cursor + 7;
                        if (Game.cursor > Game.listCount - 1) {
                            Game.cursor = Game.listCount - 1;
                        }
                        if (Game.cursor < 0) {
                            Game.cursor = 0;
                        }
                    }

                }

                // scrollTop is the last valid pageIndex. That is the last row minus 3 when the
                // list is longer than 28 entries, and 0 otherwise.
                if (Game.listCount > 28) {
                    Game.scrollTop = ((Game.listCount - 1) / 7) - 3;
                } else {
                    Game.scrollTop = 0;
                }

                Game.subCursor = 0;
                break;
            case -7:

                Game.subCursor = 0;
                Game.state = Game.previousState;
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
                if (Game.classes[Game.targetIndex].price <= Game.gold) {
                    int attack = 0;
                    int mode = 1;

                    // Picks the mode from a 0..99 roll: mode 3 when it is 95 or more, mode 2 when
                    // it is 20 or less, and mode 1 otherwise. Which bounds are reachable depends
                    // on randomInt's range.
                    attack = Assets.RandomUtil.randomInt(100);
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
                    if ((Assets.Board.rollAttack(1, Game.targetIndex, mode, 1, 1))) {

                        Assets.Board.adjustFunds(-1 * (int) Game.classes[Game.targetIndex].price);
                        Game.state = 34;

                    } else {
                        Game.state = 35;
                    }
                } else {
                    Game.state = 37;
                }
                break;
            case -7:

                Game.state = Game.previousState;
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

                if (Game.subCount > 0) {
                    Game.subCursor = 0;

                    if (Game.subMode != 0) {
                        Game.subMode = 0;
                    } else {
                        Game.subMode = 1;
                    }

                }

                break;

            case -1:
            case 50: // UP

                if (Game.subMode == 0) {
                    if (Game.subCursor > 0) {
                        Game.subCursor = Game.subCursor - 1;
                    }
                } else if (Game.subCount > 0) {
                    Game.subCursor = Game.subCursor - 1;
                    if (Game.subCursor < 0) {
                        Game.subCursor = Game.subCount - 1;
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
                if (Game.previousState == 16) {
                    Game.subCursor = Game.savedSubCursor;
                } else {
                    Game.subCursor = 0;
                }

                Game.state = Game.previousState;
                break;
            case -2:
            case 56: // DOWN
                if (Game.subMode == 0) {
                    if (Game.scrollOrigin - Game.subCursor > 5) {
                        Game.subCursor = Game.subCursor + 1;
                    }
                } else if (Game.subCount > 0) {
                    Game.subCursor = Game.subCursor + 1;
                    if (Game.subCursor > Game.subCount - 1) {
                        Game.subCursor = 0;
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
                if (Game.state == 16) {
                    Game.state = 15;
                } else {
                    Game.state = Game.previousState;
                }
                updatePageCount();
                Game.subCursor = -1;
                break;

            case -6:
            case -5:
            case 53: // FIRE
                // Status 1 units are turned aside to state 100. For any other unit, previousState
                // is set to 15 rather than the current state, so backing out of state 17 lands on
                // state 15.
                if (Game.units[Game.pageUnits[Game.subCursor + (Game.pageIndex * 7)]].status == 1) {
                    Game.previousState = Game.state;
                    Game.state = 100;
                } else {
                    Game.selectedUnit = Game.pageUnits[Game.subCursor + (Game.pageIndex * 7)];
                    Game.previousState = 15;
                    Game.state = 17;
                }
                break;

            case -4:
            case 54: // RIGHT

                if (Game.pageCount > 0) {
                    Game.subCursor = Game.subCursor + 1;

                    if (Game.pageCount <= 28 && Game.subCursor > Game.pageCount - 1) {

                        Game.subCursor = 0;
                    } else if (Game.pageCount > 28
                            && Game.subCursor + (Game.pageIndex * 7) > Game.pageCount - 1) {

                        Game.pageIndex = 0;
                        Game.subCursor = 0;
                    } else if (Game.subCursor > 27) {

                        Game.pageIndex = Game.pageIndex + 1;
                        Game.subCursor = Game.subCursor - 7;
                    }
                }
                break;

            case -3:
            case 52: // LEFT

                if (Game.pageCount > 0) {
                    Game.subCursor = Game.subCursor - 1;

                    if (Game.subCursor < 0 && Game.pageIndex > 0) {
                        Game.pageIndex = Game.pageIndex - 1;
                        Game.subCursor = 6;
                    } else {
                        if (Game.subCursor < 0) {
                            if (Game.pageCount <= 28) {
                                Game.subCursor = Game.pageCount - 1;
                            } else {
                                Game.pageIndex = ((Game.pageCount - 1) / 7) - 3;
                                Game.subCursor = Game.pageCount - (Game.pageIndex * 7) - 1;
                            }
                        }
                    }
                }

                break;

            case -2:
            case 56: // DOWN

                if (Game.pageCount > 0) {

                    Game.subCursor = Game.subCursor + 7;

                    if (Game.pageCount <= 28 && Game.subCursor > Game.pageCount - 1) {
                        if (Game.subCursor % 7 > (Game.pageCount - 1) % 7) {
                            Game.subCursor = Game.pageCount - 1;
                        } else {
                            Game.subCursor = 0 + (Game.subCursor % 7);
                        }

                        if (Game.subCursor < 0) {
                            Game.subCursor = 0;
                        }
                    } else if (Game.pageCount > 28
                            && Game.subCursor + (Game.pageIndex * 7) > Game.pageCount - 1) {
                        // This check uses < pageCount, while handleMapKey uses < listCount - 1. So
                        // the two grids decide differently whether a further row exists when the
                        // end is near.
                        if ((Game.pageIndex + 4) * 7 < Game.pageCount) {
                            Game.pageIndex = Game.pageIndex + 1;
                            Game.subCursor = Game.pageCount - 1 - (Game.pageIndex * 7);
                        } else {
                            Game.subCursor = 0 + (Game.subCursor % 7);
                            Game.pageIndex = 0;
                        }
                    } else if (Game.subCursor > 27) {
                        Game.pageIndex = Game.pageIndex + 1;
                        Game.subCursor = Game.subCursor - 7;
                    }
                }
                break;

            case -1:
            case 50: // UP

                if (Game.pageCount > 0) {
                    if (Game.subCursor < 7 && Game.pageIndex > 0) {
                        Game.pageIndex = Game.pageIndex - 1;
                    } else if (Game.subCursor < 7 && Game.pageCount <= 28) {
                        Game.subCursor = Game.subCursor + ((((Game.pageCount - 1) / 7) + 1) * 7) - 7;
                        if (Game.subCursor > Game.pageCount - 1) {
                            Game.subCursor = Game.pageCount - 1;
                        }
                    } else if (Game.subCursor < 7 && Game.pageCount > 28) {
                        Game.subCursor = Game.subCursor + (28) - 7;
                        Game.pageIndex = ((Game.pageCount - 1) / 7) - 3;
                        if (Game.subCursor + (Game.pageIndex * 7) > Game.pageCount - 1) {
                            Game.subCursor = Game.pageCount - (Game.pageIndex * 7) - 1;
                        }

                    } else {
                        Game.subCursor = Game.subCursor - 7;
                        if (Game.subCursor < 0) {
                            Game.subCursor = Game.pageCount - 1;
                        }
                    }
                }
                break;

            case 48: // KEY 0

                // subCursor is saved before it is reset to 0, so handleMenuKey can restore the
                // position when returning to state 16.
                Game.selectedUnit = Game.pageUnits[Game.subCursor + (7 * Game.pageIndex)];
                Game.savedSubCursor = Game.subCursor;
                Game.subCursor = 0;
                Game.previousState = Game.state;
                Game.state = 32;
                Game.scrollOrigin = 0;
                Game.subCount = 0;
                Game.subMode = 0;
                for (i = 0; i < 3; i++) {
                    if (Game.units[Game.selectedUnit].actions[i] >= 0 && Game.units[Game.selectedUnit].actions[i] <= 99) {
                        Game.subCount++;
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
                if (Game.gold >= (Game.classes[Game.newClassIndex].price - (Game.classes[Game.units[Game.selectedUnit].typeId].price / 2))) {
                    Game.resetFlag = 0;

                    Assets.Board.adjustFunds(-1 * (int) (Game.classes[Game.newClassIndex].price - (Game.classes[Game.units[Game.selectedUnit].typeId].price / 2)));
                    Game.units[Game.selectedUnit].moved = 1;
                    // This must run before typeId is overwritten, because it reads the old class's
                    // terrain.
                    Game.units[Game.selectedUnit].statBonus = Game.units[Game.selectedUnit].statBonus
                            - (Game.classes[Game.units[Game.selectedUnit].typeId].terrain - Game.classes[Game.newClassIndex].terrain);

                    Game.units[Game.selectedUnit].typeId = Game.newClassIndex;
                    Game.units[Game.selectedUnit].sprite = Game.classes[Game.newClassIndex].image;

                    // A team-1 unit with status 1 is removed from the 6 slots and set back to
                    // status 0 once its class changes.
                    if (Game.units[Game.selectedUnit].team == 1
                            && Game.units[Game.selectedUnit].status == 1) {
                        for (i = 0; i < 6; i++) {
                            if (Game.slots[i] == Game.selectedUnit) {
                                Game.units[Game.selectedUnit].status = 0;
                                Game.slots[i] = -1;
                                Game.slotIds[i] = -1;
                            }
                        }
                    }

                    Assets.Effects.refresh();
                    Game.state = 34;

                } else {
                    Game.state = 37;
                }

                break;
            case -7:
                Game.state = Game.previousState;
                updatePageCount();
                Game.subCursor = -1;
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
                if (Game.pageCount > 0) {

                    Game.cursor = Game.cursor + 7;

                    if (Game.pageCount <= 28 && Game.cursor > Game.pageCount - 1) {
                        if (Game.cursor % 7 > (Game.pageCount - 1) % 7) {
                            Game.cursor = Game.pageCount - 1;
                        } else {
                            Game.cursor = 0 + (Game.cursor % 7);
                        }

                        if (Game.cursor < 0) {
                            Game.cursor = 0;
                        }
                    } else if (Game.pageCount > 28
                            && Game.cursor + (Game.pageIndex * 7) > Game.pageCount - 1) {
                        if ((Game.pageIndex + 4) * 7 < Game.pageCount) {
                            Game.pageIndex = Game.pageIndex + 1;
                            Game.cursor = Game.pageCount - 1 - (Game.pageIndex * 7);
                        } else {
                            Game.cursor = 0 + (Game.cursor % 7);
                            Game.pageIndex = 0;
                        }
                    } else if (Game.cursor > 27) {
                        Game.pageIndex = Game.pageIndex + 1;
                        Game.cursor = Game.cursor - 7;
                    }
                }
                break;

            case -1:
            case 50: // UP

                if (Game.pageCount > 0) {
                    if (Game.cursor < 7 && Game.pageIndex > 0) {
                        Game.pageIndex = Game.pageIndex - 1;
                    } else if (Game.cursor < 7 && Game.pageCount <= 28) {
                        Game.cursor = Game.cursor + ((((Game.pageCount - 1) / 7) + 1) * 7) - 7;
                        if (Game.cursor > Game.pageCount - 1) {
                            Game.cursor = Game.pageCount - 1;
                        }
                    } else if (Game.cursor < 7 && Game.pageCount > 28) {
                        Game.cursor = Game.cursor + (28) - 7;
                        Game.pageIndex = ((Game.pageCount - 1) / 7) - 3;
                        if (Game.cursor + (Game.pageIndex * 7) > Game.pageCount - 1) {
                            Game.cursor = Game.pageCount - (Game.pageIndex * 7) - 1;
                        }

                    } else {
                        Game.cursor = Game.cursor - 7;
                        if (Game.cursor < 0) {
                            Game.cursor = Game.pageCount - 1;
                        }
                    }
                }
                break;

            case -3:
            case 52: // LEFT

                if (Game.pageCount > 0) {
                    Game.cursor = Game.cursor - 1;

                    if (Game.cursor < 0 && Game.pageIndex > 0) {
                        Game.pageIndex = Game.pageIndex - 1;
                        Game.cursor = 6;
                    } else {
                        if (Game.cursor < 0) {
                            if (Game.pageCount <= 28) {
                                Game.cursor = Game.pageCount - 1;
                            } else {
                                Game.pageIndex = ((Game.pageCount - 1) / 7) - 3;
                                Game.cursor = Game.pageCount - (Game.pageIndex * 7) - 1;
                            }
                        }
                    }
                }

                break;

            case -4:
            case 54: // RIGHT

                if (Game.pageCount > 0) {
                    Game.cursor = Game.cursor + 1;

                    if (Game.pageCount <= 28 && Game.cursor > Game.pageCount - 1) {

                        Game.cursor = 0;
                    } else if (Game.pageCount > 28
                            && Game.cursor + (Game.pageIndex * 7) > Game.pageCount - 1) {

                        Game.pageIndex = 0;
                        Game.cursor = 0;
                    } else if (Game.cursor > 27) {

                        Game.pageIndex = Game.pageIndex + 1;
                        Game.cursor = Game.cursor - 7;
                    }
                }
                break;

            case -6:
            case -5:
            case 53: // FIRE
                Game.selectedUnit = Game.pageUnits[Game.cursor + (7 * Game.pageIndex)];
                Game.actionIndex = -1;
                // Looks for the first action slot holding 99. Without one, state 46 is entered.
                for (i = 0; i < 3; i++) {
                    if (Game.units[Game.selectedUnit].actions[i] == 99) {
                        Game.actionIndex = i;
                        break;
                    }
                }

                if (Game.actionIndex > -1) {
                    Game.previousState = Game.state;
                    Game.state = 19;
                    // buildFilteredList runs under state 19 to fill the list. If the list is
                    // empty, the code goes back to the earlier state, rebuilds that list and shows
                    // state 45. It reuses the same pageCount, so the order of these steps matters.
                    buildFilteredList();
                    if (Game.pageCount > 0) {
                        Game.subCursor = 0;
                    } else {
                        Game.subCursor = -1;
                        Game.state = Game.previousState;
                        buildFilteredList();
                        Game.previousState = Game.state;
                        Game.state = 45;
                    }
                } else {
                    Game.previousState = Game.state;
                    Game.state = 46;
                }
                break;
            case -7:
                Game.cursor = -1;
                Game.state = Game.homeState;
                updatePageCount();
                break;

            case 48: // KEY 0
                Game.selectedUnit = Game.pageUnits[Game.cursor + (7 * Game.pageIndex)];
                Game.subCursor = 0;
                Game.previousState = Game.state;
                Game.state = 32;
                Game.scrollOrigin = 0;
                Game.subCount = 0;
                Game.subMode = 0;
                for (i = 0; i < 3; i++) {
                    if (Game.units[Game.selectedUnit].actions[i] >= 0 && Game.units[Game.selectedUnit].actions[i] <= 99) {
                        Game.subCount++;
                    }
                }
                break;

            default:
                break;
        }
    }

}
