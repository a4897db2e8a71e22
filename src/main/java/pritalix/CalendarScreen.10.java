package pritalix;

// Handles key input for the menus and moves the game state between modes.
public class CalendarScreen extends AiBase {

    public void handleInput(int i) {
        switch(game.mode) {

        case 0: // '\0'
            handleModeSelectKey(i);
            break;

        case 1: // '\001'
            handleUnitMenuKey(i);
            break;

        case 2: // '\002'
            handleActionMenuKey(i);
            break;

        case 4: // '\004'
            handleMenuKey2(i);
            break;

        case 5: // '\005'
            handleOptionKey(i);
            break;

        case 6: // '\006'
            handleExitKey(i);
            break;

        case 7: // '\007'
            handleTileCursorKey(i);
            break;

        case 8: // '\b'
            handleShopQuantityKey(i);
            break;

        case 9: // '\t'
        case 11: // '\013'
        case 12: // '\f'
        case 15: // '\017'
            // These four list modes share the paging grid with handleTileCursorKey. The navigation
            // cases here must be kept identical to the ones there.
            switch(i) {
            case -7:
                game.mode = game.previousMode;
                updatePageCount();
                game.cursor = -1;
                break;

            case -6:
            case -5:
            case 53: // '5'
                if(game.mode == 9) {
                    // Which table is read depends on the mode, and each is indexed by tab and
                    // absolute entry. Mode 12 falls through to menuItems.
                    game.selectedItem = game.menuItems9[game.tabIndex][game.cursor + game.pageOffset * 7];
                } else if(game.mode == 11) {
                    game.selectedItem = game.menuItems11[game.tabIndex][game.cursor + game.pageOffset * 7];
                } else if(game.mode == 15) {
                    game.selectedItem = game.menuItems15[game.tabIndex][game.cursor + game.pageOffset * 7];
                } else {
                    game.selectedItem = game.menuItems[game.tabIndex][game.cursor + game.pageOffset * 7];
                }
                // Mode 12 checks unitTable cost and goes to 13. Mode 15 goes to 16, or to 43 when
                // the filtered list is empty. The rest check itemInfo price and go to 30. A
                // shortfall in gold always shows mode 37 and comes back through returnMode.
                if(game.mode == 12) {
                    if(game.unitTable[game.selectedItem].cost <= game.gold) {
                        game.selectedTile = game.cursor + 7 * game.pageOffset;
                        game.quantity = 1;
                        game.returnMode = game.mode;
                        game.mode = 13;
                    } else {
                        game.returnMode = game.mode;
                        game.mode = 37;
                    }
                } else if(game.mode == 15) {
                    game.selectedPrice = game.itemDefs[game.selectedItem].price;
                    buildFilteredList();
                    if(game.entryCount <= 0) {
                        game.returnMode = game.mode;
                        game.mode = 43;
                    } else {
                        game.returnMode = game.mode;
                        game.mode = 16;
                        game.quantity = 0;
                    }
                } else if(game.itemInfo[game.selectedItem].price <= game.gold) {
                    game.selectedTile = game.cursor + 7 * game.pageOffset;
                    game.quantity = 1;
                    game.returnMode = game.mode;
                    game.mode = 30;
                } else {
                    game.returnMode = game.mode;
                    game.mode = 37;
                }
                break;

            case -4:
            case 54: // '6'
                if(game.entryCount > 0) {
                    game.cursor++;
                    if(game.entryCount <= 28 && game.cursor > game.entryCount - 1) {
                        game.cursor = 0;
                    } else if(game.entryCount > 28 && game.cursor + game.pageOffset * 7 > game.entryCount - 1) {
                        game.pageOffset = 0;
                        game.cursor = 0;
                    } else if(game.cursor > 27) {
                        game.pageOffset++;
                        game.cursor = 21;
                    }
                }
                break;

            case -3:
            case 52: // '4'
                if(game.entryCount > 0) {
                    game.cursor--;
                    if(game.cursor < 0 && game.pageOffset > 0) {
                        game.pageOffset--;
                        game.cursor = 6;
                    } else if(game.cursor < 0) {
                        if(game.entryCount <= 28) {
                            game.cursor = game.entryCount - 1;
                        } else {
                            game.pageOffset = (game.entryCount - 1) / 7 - 3;
                            game.cursor = (game.entryCount - game.pageOffset * 7) - 1;
                        }
                    }
                }
                break;

            case -2:
            case 56: // '8'
                if(game.entryCount > 0) {
                    game.cursor += 7;
                    if(game.entryCount <= 28 && game.cursor > game.entryCount - 1) {
                        if(game.cursor % 7 > (game.entryCount - 1) % 7) {
                            game.cursor = game.entryCount - 1;
                        } else {
                            game.cursor = 0 + game.cursor % 7;
                        }
                        if(game.cursor < 0) {
                            game.cursor = 0;
                        }
                    } else if(game.entryCount > 28 && game.cursor + game.pageOffset * 7 > game.entryCount - 1) {
                        if((game.pageOffset + 4) * 7 < game.entryCount) {
                            game.pageOffset++;
                            game.cursor = (game.entryCount - 1) - game.pageOffset * 7;
                        } else {
                            game.cursor = 0 + game.cursor % 7;
                            game.pageOffset = 0;
                        }
                    } else if(game.cursor > 27) {
                        game.pageOffset++;
                        game.cursor -= 7;
                    }
                }
                break;

            case -1:
            case 50: // '2'
                if(game.entryCount > 0) {
                    if(game.cursor < 7 && game.pageOffset > 0) {
                        game.pageOffset--;
                    } else if(game.cursor < 7 && game.entryCount <= 28) {
                        game.cursor = (game.cursor + (((game.entryCount - 1) / 7 + 1) * 7)) - 7;
                        if(game.cursor > game.entryCount - 1) {
                            game.cursor = game.entryCount - 1;
                        }
                    } else if(game.cursor < 7 && game.entryCount > 28) {
                        game.cursor = game.cursor + 28 - 7;
                        game.pageOffset = (game.entryCount - 1) / 7 - 3;
                        if(game.cursor + game.pageOffset * 7 > game.entryCount - 1) {
                            game.cursor = (game.entryCount - game.pageOffset * 7) - 1;
                        }
                    } else {
                        game.cursor -= 7;
                        if(game.cursor < 0) {
                            game.cursor = game.entryCount - 1;
                        }
                    }
                }
                break;
            }
            break;

        case 10: // '\n'
        case 14: // '\016'
            handleMapKey(i);
            break;

        case 13: // '\r'
            handleSkillKey(i);
            break;

        case 16: // '\020'
            handleUnitSelectKey(i);
            break;

        case 17: // '\021'
            handleTargetKey(i);
            break;

        case 18: // '\022'
            handleCommandKey(i);
            break;

        case 19: // '\023'
            handleDateKey(i);
            break;

        case 20: // '\024'
            handleMoveKey(i);
            break;

        case 21: // '\025'
            handleActionKey(i);
            break;

        case 22: // '\026'
        case 23: // '\027'
            // The effect screen ignores input until 60 frames have passed, so it cannot be skipped
            // by accident.
            if(game.frameCounter >= 60) {
                Assets.effects.stop();
                game.quantity = -1;
                game.mode = game.returnMode;
                buildFilteredList();
            }
            break;

        case 24: // '\030'
        case 25: // '\031'
            handleCursorKey(i);
            break;

        case 26: // '\032'
            handleConfirmKey(i);
            break;

        case 30: // '\036'
            handleSellQuantityKey(i);
            break;

        case 31: // '\037'
            handleAttackKey(i);
            break;

        case 32: // ' '
            handleMenuKey(i);
            break;

        case 34: // '"'
            // After a message on screen 24 or 25 the list is rebuilt, and the cursor is clamped if
            // the entry it pointed at is gone. It falls back to mode 2 when the list is empty or
            // no live unit of the matching types (137/144 or 138/145) remains.
            if(game.returnMode == 24 || game.returnMode == 25) {
                int i1 = 0;
                int i2 = 0;
                game.mode = game.returnMode;
                buildFilteredList();
                if(game.cursor + 7 * game.pageOffset > game.entryCount - 1) {
                    game.cursor = game.entryCount - 1;
                }
                if(game.entryCount <= 0) {
                    game.mode = 2;
                }
                if(game.returnMode == 24) {
                    for(i2 = 0; i2 < game.unitCount; i2++) {
                        if((game.units[i2].type == 137 || game.units[i2].type == 144) && game.units[i2].maxHp > 0) {
                            i1 = 1;
                            break;
                        }

                    }

                } else {
                    for(i2 = 0; i2 < game.unitCount; i2++) {
                        if((game.units[i2].type == 138 || game.units[i2].type == 145) && game.units[i2].maxHp > 0) {
                            i1 = 1;
                            break;
                        }

                    }

                }
                if(i1 == 0) {
                    game.mode = 2;
                }
            } else {
                if(game.returnMode == 15 && game.frameCounter < 60) {
                    break;
                }
                // Returning to the quantity screen of mode 8 reopens the tile list of mode 7
                // instead, so the spent stock is shown again.
                if(game.returnMode == 8) {
                    game.mode = 7;
                } else {
                    game.mode = game.returnMode;
                }
                game.quantity = 0;
                updatePageCount();
            }
            break;

        case 35: // '#'
        case 36: // '$'
        case 37: // '%'
        case 38: // '&'
        case 39: // '\''
        case 40: // '('
        case 41: // ')'
        case 42: // '*'
        case 43: // '+'
        case 44: // ','
        case 45: // '-'
        case 46: // '.'
        case 47: // '/'
        case 48: // '0'
        case 100: // 'd'
            // Mode 100 restores returnMode and then forces returnMode to 15.
            if(game.mode == 100) {
                game.mode = game.returnMode;
                game.returnMode = 15;
            } else if(game.returnMode == 19) {
                game.selectedItem = -1;
                game.returnMode = 18;
                game.mode = 19;
                buildFilteredList();
            } else {
                if(game.returnMode == 8) {
                    game.mode = 7;
                } else {
                    game.mode = game.returnMode;
                }
                if(game.mode == 18 || game.mode == 24 || game.mode == 25) {
                    buildFilteredList();
                } else {
                    game.quantity = 0;
                    updatePageCount();
                }
            }
            break;

        case 49: // '1'
            // Once actionDone is set this screen ignores all keys.
            if(game.actionDone > 0) {
                break;
            }
            switch(i) {
            case -7:
                game.selectedUnitId = -1;
                Assets.dialog.close(game.exitTarget);
                break;

            case -6:
            case -5:
            case 53: // '5'
                if(game.menuIndex == 0) {
                    // The fee depends on selectedUnitId and locationId. Unit 82 passes without a
                    // charge. This condition and the branches below must list the same pairs and
                    // amounts, or the player is charged wrongly or not at all.
                    if(game.selectedUnitId == 82 || game.selectedUnitId == 19 && game.gold >= 100 || game.selectedUnitId == 78 && game.locationId == 39 && game.gold >= 200 || game.selectedUnitId == 78 && game.locationId == 47 && game.gold >= 300 || game.selectedUnitId == 78 && game.locationId == 87 && game.gold >= 200 || game.selectedUnitId == 78 && game.locationId == 99 && game.gold >= 300 || game.selectedUnitId == 78 && game.locationId == 64 && game.gold >= 500) {
                        if(game.selectedUnitId == 19 && game.gold >= 100) {
                            Assets.board.addGold(-100);
                        } else if(game.selectedUnitId == 78 && game.locationId == 39 && game.gold >= 200) {
                            Assets.board.addGold(-200);
                        } else if(game.selectedUnitId == 78 && game.locationId == 47 && game.gold >= 300) {
                            Assets.board.addGold(-300);
                        } else if(game.selectedUnitId == 78 && game.locationId == 87 && game.gold >= 200) {
                            Assets.board.addGold(-200);
                        } else if(game.selectedUnitId == 78 && game.locationId == 99 && game.gold >= 300) {
                            Assets.board.addGold(-300);
                        } else if(game.selectedUnitId == 78 && game.locationId == 64 && game.gold >= 500) {
                            Assets.board.addGold(-500);
                        }
                        game.actionDone = 1;
                    } else {
                        game.returnMode = game.mode;
                        game.mode = 37;
                    }
                } else {
                    game.selectedUnitId = -1;
                    Assets.dialog.close(game.exitTarget);
                }
                break;

            case -2:
            case -1:
            case 50: // '2'
            case 56: // '8'
                if(game.menuIndex != 0) {
                    game.menuIndex = 0;
                } else {
                    game.menuIndex = 1;
                }
                break;
            }
            break;
        }
    }

    public void handleModeSelectKey(int i) {
        switch(i) {
        case -7:
            game.selectedUnitId = -1;
            Assets.dialog.close(game.exitTarget);
            break;

        case -6:
        case -5:
        case 53: // '5'
            game.previousMode = game.mode;
            if(game.menuIndex == 0) {
                game.mode = 7;
            } else if(game.menuIndex == 1) {
                game.mode = 9;
            } else {
                game.mode = 10;
            }
            game.cursor = 0;
            updatePageCount();
            break;

        case -2:
        case 56: // '8'
            game.menuIndex++;
            if(game.menuIndex > 2) {
                game.menuIndex = 0;
            }
            break;

        case -1:
        case 50: // '2'
            game.menuIndex--;
            if(game.menuIndex < 0) {
                game.menuIndex = 2;
            }
            break;
        }
    }

    public void handleUnitMenuKey(int i) {
        switch(i) {
        case -7:
            game.selectedUnitId = -1;
            Assets.dialog.close(game.exitTarget);
            break;

        case -6:
        case -5:
        case 53: // '5'
            game.previousMode = game.mode;
            if(game.menuIndex == 0) {
                game.mode = 11;
            } else if(game.menuIndex == 1) {
                game.mode = 12;
            } else {
                game.mode = 14;
            }
            game.cursor = 0;
            updatePageCount();
            break;

        case -2:
        case 56: // '8'
            game.menuIndex++;
            if(game.menuIndex > 2) {
                game.menuIndex = 0;
            }
            break;

        case -1:
        case 50: // '2'
            game.menuIndex--;
            if(game.menuIndex < 0) {
                game.menuIndex = 2;
            }
            break;
        }
    }

    public void handleActionMenuKey(int i) {
        switch(i) {
        case -7:
            game.selectedUnitId = -1;
            game.pendingIndex = -1;
            Assets.dialog.close(game.exitTarget);
            break;

        case -6:
        case -5:
        case 53: // '5'
            game.previousMode = game.mode;
            if(game.menuIndex == 0) {
                // Unit 8 plays a one-time animation the first time each entry is chosen.
                // bonusFlags records that, and the mode is not changed until the next press.
                if(game.selectedUnitId == 8 && game.bonusFlags[3] == 0) {
                    Assets.animator.play(game.selectedUnitId, 2);
                    game.bonusFlags[3]++;
                    game.waitFrames = 6;
                    Assets.panelRenderer.refresh();
                    Assets.animator.startWait();
                    return;
                }
                game.mode = 15;
            } else if(game.menuIndex == 1) {
                if(game.selectedUnitId == 8 && game.bonusFlags[4] == 0) {
                    Assets.animator.play(game.selectedUnitId, 3);
                    game.bonusFlags[4]++;
                    game.waitFrames = 6;
                    Assets.panelRenderer.refresh();
                    Assets.animator.startWait();
                    return;
                }
                game.returnMode = game.mode;
                game.mode = 18;
                updatePageCount();
                buildFilteredList();
                // Mode 18 stays only when it has entries. Otherwise message 44 is shown, with
                // returnMode already pointing back here.
                if(game.entryCount > 0) {
                    game.cursor = 0;
                    break;
                }
                game.mode = 44;
            } else if(game.menuIndex == 2) {
                if(game.selectedUnitId == 8 && game.bonusFlags[5] == 0) {
                    Assets.animator.play(game.selectedUnitId, 4);
                    game.bonusFlags[5]++;
                    game.waitFrames = 6;
                    Assets.panelRenderer.refresh();
                    Assets.animator.startWait();
                    return;
                }
                game.targetUnitIndex = -1;
                // Opens screen 24 for the first live unit of type 137 or 144. If there is none,
                // message 42 is shown.
                for(int i1 = 0; i1 < game.unitCount; i1++) {
                    if(game.units[i1].type != 137 && game.units[i1].type != 144 || game.units[i1].maxHp <= 0) {
                        continue;
                    }
                    game.targetUnitIndex = i1;
                    game.mode = 24;
                    game.cursor = -1;
                    updatePageCount();
                    buildFilteredList();
                    if(game.entryCount <= 0) {
                        game.returnMode = 2;
                        game.mode = 47;
                    } else {
                        game.cursor = 0;
                    }
                    return;
                }

                game.returnMode = game.mode;
                game.mode = 42;
                return;
            } else {
                if(game.selectedUnitId == 8 && game.bonusFlags[7] == 0) {
                    Assets.animator.play(game.selectedUnitId, 5);
                    game.bonusFlags[7]++;
                    game.waitFrames = 6;
                    Assets.panelRenderer.refresh();
                    Assets.animator.startWait();
                    return;
                }
                game.targetUnitIndex = -1;
                for(int i1 = 0; i1 < game.unitCount; i1++) {
                    if(game.units[i1].type != 138 && game.units[i1].type != 145 || game.units[i1].maxHp <= 0) {
                        continue;
                    }
                    game.targetUnitIndex = i1;
                    game.mode = 25;
                    game.cursor = 0;
                    updatePageCount();
                    buildFilteredList();
                    if(game.entryCount <= 0) {
                        game.returnMode = 2;
                        game.mode = 47;
                    } else {
                        game.cursor = 0;
                    }
                    return;
                }

                game.returnMode = game.mode;
                game.mode = 42;
                return;
            }
            game.cursor = 0;
            updatePageCount();
            break;

        case -2:
        case 56: // '8'
            game.menuIndex++;
            // menuIndex wraps over 0 and 1 only, so menu entries 2 and 3 handled above cannot be
            // reached by these keys.
            if(game.menuIndex > 1) {
                game.menuIndex = 0;
            }
            break;

        case -1:
        case 50: // '2'
            game.menuIndex--;
            if(game.menuIndex < 0) {
                game.menuIndex = 1;
            }
            break;
        }
    }

    public void handleTileCursorKey(int i) {
        switch(i) {
        case -7:
            game.cursor = -1;
            game.mode = game.previousMode;
            updatePageCount();
            break;

        case -6:
        case -5:
        case 53: // '5'
            // The absolute entry index is the page offset in rows of seven plus the cursor. It
            // indexes stockQuantities, so the cursor has to lie within entryCount.
            game.selectedTile = game.cursor + 7 * game.pageOffset;
            game.maxQuantity = game.stockQuantities[game.selectedTile];
            game.mode = 8;
            if(game.maxQuantity > 0) {
                game.quantity = 1;
            } else {
                game.quantity = 0;
            }
            break;

        // The grid shows 4 rows of 7, which is 28 cells, and pageOffset scrolls it one row at a
        // time. With 28 entries or fewer the cursor wraps inside one screen. With more, moving
        // past the last entry returns to the top, and moving past cell 27 scrolls one row and puts
        // the cursor on the bottom row's first cell, 21.
        case -4:
        case 54: // '6'
            if(game.entryCount > 0) {
                game.cursor++;
                if(game.entryCount <= 28 && game.cursor > game.entryCount - 1) {
                    game.cursor = 0;
                } else if(game.entryCount > 28 && game.cursor + game.pageOffset * 7 > game.entryCount - 1) {
                    game.pageOffset = 0;
                    game.cursor = 0;
                } else if(game.cursor > 27) {
                    game.pageOffset++;
                    game.cursor = 21;
                }
            }
            break;

        case -3:
        case 52: // '4'
            if(game.entryCount > 0) {
                game.cursor--;
                if(game.cursor < 0 && game.pageOffset > 0) {
                    game.pageOffset--;
                    game.cursor = 6;
                } else if(game.cursor < 0) {
                    if(game.entryCount <= 28) {
                        game.cursor = game.entryCount - 1;
                    } else {
                        // Left from the very first entry jumps to the last page, which shows the
                        // final four rows. Example: 40 entries give pageOffset 39 / 7 - 3 = 2 and
                        // cursor 40 - 14 - 1 = 25.
                        game.pageOffset = (game.entryCount - 1) / 7 - 3;
                        game.cursor = (game.entryCount - game.pageOffset * 7) - 1;
                    }
                }
            }
            break;

        case -2:
        case 56: // '8'
            if(game.entryCount > 0) {
                game.cursor += 7;
                if(game.entryCount <= 28 && game.cursor > game.entryCount - 1) {
                    // On a short list, moving down past the end goes to the same column in the top
                    // row. If that column has no entry in the last row, it goes to the last entry
                    // instead. Example: 10 entries with cursor 5 give 12, and since 12 % 7 = 5 > 9
                    // % 7 = 2, the cursor becomes 9.
                    if(game.cursor % 7 > (game.entryCount - 1) % 7) {
                        game.cursor = game.entryCount - 1;
                    } else {
                        game.cursor = 0 + game.cursor % 7;
                    }
                    if(game.cursor < 0) {
                        game.cursor = 0;
                    }
                } else if(game.entryCount > 28 && game.cursor + game.pageOffset * 7 > game.entryCount - 1) {
                    // On a long list, scrolls one row when a further row still exists below the
                    // four shown. The cursor then lands on the last entry. Otherwise it wraps to
                    // the top page in the same column.
                    if((game.pageOffset + 4) * 7 < game.entryCount) {
                        game.pageOffset++;
                        game.cursor = (game.entryCount - 1) - game.pageOffset * 7;
                    } else {
                        game.cursor = 0 + game.cursor % 7;
                        game.pageOffset = 0;
                    }
                } else if(game.cursor > 27) {
                    game.pageOffset++;
                    game.cursor -= 7;
                }
            }
            break;

        case -1:
        case 50: // '2'
            if(game.entryCount > 0) {
                if(game.cursor < 7 && game.pageOffset > 0) {
                    game.pageOffset--;
                } else if(game.cursor < 7 && game.entryCount <= 28) {
                    // Up from the top row of a short list moves to the same column in the last
                    // row, clamped to the last entry. Example: 10 entries with cursor 1 go to 1 +
                    // 14 - 7 = 8.
                    game.cursor = (game.cursor + (((game.entryCount - 1) / 7 + 1) * 7)) - 7;
                    if(game.cursor > game.entryCount - 1) {
                        game.cursor = game.entryCount - 1;
                    }
                } else if(game.cursor < 7 && game.entryCount > 28) {
                    // Up from the top row of the first page of a long list jumps to the last
                    // page's bottom row in the same column, clamped to the last entry.
                    game.cursor = game.cursor + 28 - 7;
                    game.pageOffset = (game.entryCount - 1) / 7 - 3;
                    if(game.cursor + game.pageOffset * 7 > game.entryCount - 1) {
                        game.cursor = (game.entryCount - game.pageOffset * 7) - 1;
                    }
                } else {
                    game.cursor -= 7;
                    if(game.cursor < 0) {
                        game.cursor = game.entryCount - 1;
                    }
                }
            }
            break;
        }
    }

    public void handleShopQuantityKey(int i) {
        switch(i) {
        case -7:
            game.quantity = 0;
            game.mode = 7;
            break;

        case -6:
        case -5:
        case 53: // '5'
            if(game.quantity > 0) {
                // The crafting fee is a tenth of the product's price per unit, using integer
                // division. Example: price 95 and quantity 3 cost 9 * 3 = 27 gold. It is checked
                // before reserve so that a refusal changes nothing.
                if(game.itemInfo[game.recipes[game.recipeIndexes[game.tabIndex][game.selectedTile]].itemId].price / 10 * game.quantity > game.gold) {
                    game.returnMode = game.mode;
                    game.mode = 37;
                    // Not enough gold: keep the chosen quantity.
                    break;
                }
                // Items are reserved before any ingredients or gold are taken. If the reserve
                // fails, mode 35 is shown and stock and gold stay untouched.
                if(Assets.board.reserve(2, game.recipes[game.recipeIndexes[game.tabIndex][game.selectedTile]].itemId, 0, 0, game.quantity)) {
                    for(int i1 = 0; i1 < 3; i1++) {
                        for(int i2 = 0; i2 < game.partyCount; i2++) {
                            // For each of the three ingredient slots, any party unit that is
                            // active == 2, of the matching type and holding at least count *
                            // quantity in maxHp has that amount taken. Every such unit is charged,
                            // not just the first one found, and none is charged when no single
                            // unit holds enough.
                            if(game.units[i2].active != 2 || game.recipes[game.recipeIndexes[game.tabIndex][game.selectedTile]].ingredientIds[i1] != game.units[i2].type || game.recipes[game.recipeIndexes[game.tabIndex][game.selectedTile]].ingredientCounts[i1] * game.quantity > game.units[i2].maxHp) {
                                continue;
                            }
                            Assets.board.reduceStock(i2, game.recipes[game.recipeIndexes[game.tabIndex][game.selectedTile]].ingredientCounts[i1] * game.quantity);
                        }

                    }

                    Assets.board.addGold(-(game.itemInfo[game.recipes[game.recipeIndexes[game.tabIndex][game.selectedTile]].itemId].price / 10 * game.quantity));
                    game.returnMode = game.mode;
                    game.mode = 34;
                } else {
                    game.returnMode = game.mode;
                    game.mode = 35;
                }
            } else {
                game.returnMode = game.mode;
                game.mode = 36;
            }
            // Runs on every confirm path except the unaffordable one, which breaks out earlier so
            // the player can lower the amount.
            game.quantity = 0;
            break;

        case -4:
        case 54: // '6'
            // Quantity 0 means the tile has no stock, so every adjust key does nothing there. Left
            // and right wrap between 1 and maxQuantity.
            if(game.quantity > 0) {
                game.quantity++;
                if(game.quantity > game.maxQuantity) {
                    game.quantity = 1;
                }
            }
            break;

        case -3:
        case 52: // '4'
            if(game.quantity > 0) {
                game.quantity--;
                if(game.quantity <= 0) {
                    game.quantity = game.maxQuantity;
                }
            }
            break;

        // Down adds 10 and clamps at maxQuantity, and from maxQuantity it wraps to 1. Up in the
        // next case is the mirror image.
        case -2:
        case 56: // '8'
            if(game.quantity > 0) {
                if(game.quantity == game.maxQuantity) {
                    game.quantity = 1;
                } else {
                    game.quantity += 10;
                    if(game.quantity > game.maxQuantity) {
                        game.quantity = game.maxQuantity;
                    }
                }
            }
            break;

        case -1:
        case 50: // '2'
            if(game.quantity > 0) {
                if(game.quantity == 1) {
                    game.quantity = game.maxQuantity;
                } else {
                    game.quantity -= 10;
                    if(game.quantity <= 0) {
                        game.quantity = 1;
                    }
                }
            }
            break;
        }
    }

    public void handleSellQuantityKey(int i) {
        switch(i) {
        case -7:
            game.mode = game.returnMode;
            break;

        case -6:
        case -5:
        case 53: // '5'
            if(game.itemInfo[game.selectedItem].price * game.quantity <= game.gold) {
                if(Assets.board.reserve(2, game.selectedItem, 0, 0, game.quantity)) {
                    Assets.board.addGold(-game.itemInfo[game.selectedItem].price * game.quantity);
                    game.mode = 34;
                } else {
                    game.mode = 35;
                }
            } else {
                game.mode = 37;
            }
            break;

        case -4:
        case 54: // '6'
            if(game.quantity > 0) {
                if(game.quantity == 99) {
                    game.quantity = 1;
                } else {
                    game.quantity++;
                    if(game.itemInfo[game.selectedItem].price * game.quantity > game.gold) {
                        game.quantity = 1;
                    }
                }
                if(game.quantity > 99) {
                    game.quantity = 99;
                }
            }
            break;

        // Price times quantity is compared with gold before and after every step, so the chosen
        // quantity normally stays affordable. The wrap-around scans upward from zero and can land
        // on 0 when even one item costs more than the gold held.
        case -3:
        case 52: // '4'
            if(game.quantity > 0) {
                game.quantity--;
                if(game.quantity <= 0) {
                    // Wrap to the largest affordable quantity.
                    int j = 0;
                    // Counts up until price times j first exceeds gold, so j - 1 is the largest
                    // affordable count. Example: price 30 and gold 100 stop at j = 4, giving 3. A
                    // price of zero never ends this loop.
                    for(j = 0; game.itemInfo[game.selectedItem].price * j <= game.gold; j++) {
                    }
                    game.quantity = j - 1;
                }
                if(game.quantity > 99) {
                    game.quantity = 99;
                }
            }
            break;

        case -2:
        case 56: // '8'
            if(game.quantity > 0) {
                // Jumps back to 1 when the quantity is already the largest affordable one or the
                // cap of 99. Otherwise it adds 10, then backs off to the largest affordable count
                // if that overshoots.
                if(!(game.itemInfo[game.selectedItem].price * game.quantity <= game.gold && game.itemInfo[game.selectedItem].price * (game.quantity + 1) > game.gold || game.quantity == 99)) {
                    game.quantity += 10;
                    if(game.itemInfo[game.selectedItem].price * game.quantity > game.gold) {
                        int i1;
                        // Rescans from the previous quantity rather than from zero. Example: price
                        // 30, gold 100 and quantity 1 step to 11, which is unaffordable, and the
                        // scan from 1 settles on 3.
                        for(i1 = game.quantity - 10; game.itemInfo[game.selectedItem].price * i1 <= game.gold; i1++) {
                        }
                        game.quantity = i1 - 1;
                    }
                } else {
                    game.quantity = 1;
                }
                if(game.quantity > 99) {
                    game.quantity = 99;
                }
            }
            break;

        case -1:
        case 50: // '2'
            if(game.quantity > 0) {
                if(game.quantity == 1) {
                    int i1;
                    // Pressing up at quantity 1 wraps to the largest affordable count, found the
                    // same way as on the left key.
                    for(i1 = 0; game.itemInfo[game.selectedItem].price * i1 <= game.gold; i1++) {
                    }
                    game.quantity = i1 - 1;
                } else {
                    game.quantity -= 10;
                    if(game.quantity <= 0) {
                        game.quantity = 1;
                    }
                }
                if(game.quantity > 99) {
                    game.quantity = 99;
                }
            }
            break;
        }
    }

}
