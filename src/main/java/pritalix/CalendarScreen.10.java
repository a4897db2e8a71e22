package pritalix;

// Handles key input for the menus and moves the game state between modes.
public class CalendarScreen extends ActionContext {

    public void handleInput(int i) {
        switch(GameState.mode) {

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
                GameState.mode = GameState.previousMode;
                updatePageCount();
                GameState.cursor = -1;
                break;

            case -6:
            case -5:
            case 53: // '5'
                if(GameState.mode == 9) {
                    // Which table is read depends on the mode, and each is indexed by tab and
                    // absolute entry. Mode 12 falls through to menuItems.
                    GameState.selectedItem = GameState.menuItems9[GameState.tabIndex][GameState.cursor + GameState.pageIndex * 7];
                } else if(GameState.mode == 11) {
                    GameState.selectedItem = GameState.menuItems11[GameState.tabIndex][GameState.cursor + GameState.pageIndex * 7];
                } else if(GameState.mode == 15) {
                    GameState.selectedItem = GameState.menuItems15[GameState.tabIndex][GameState.cursor + GameState.pageIndex * 7];
                } else {
                    GameState.selectedItem = GameState.menuItems[GameState.tabIndex][GameState.cursor + GameState.pageIndex * 7];
                }
                // Mode 12 checks unitTable cost and goes to 13. Mode 15 goes to 16, or to 43 when
                // the filtered list is empty. The rest check itemInfo price and go to 30. A
                // shortfall in gold always shows mode 37 and comes back through returnMode.
                if(GameState.mode == 12) {
                    if(GameState.unitTable[GameState.selectedItem].cost <= GameState.gold) {
                        GameState.selectedTile = GameState.cursor + 7 * GameState.pageIndex;
                        GameState.quantity = 1;
                        GameState.returnMode = GameState.mode;
                        GameState.mode = 13;
                    } else {
                        GameState.returnMode = GameState.mode;
                        GameState.mode = 37;
                    }
                } else if(GameState.mode == 15) {
                    GameState.selectedPrice = GameState.itemDefs[GameState.selectedItem].price;
                    buildFilteredList();
                    if(GameState.entryCount <= 0) {
                        GameState.returnMode = GameState.mode;
                        GameState.mode = 43;
                    } else {
                        GameState.returnMode = GameState.mode;
                        GameState.mode = 16;
                        GameState.quantity = 0;
                    }
                } else if(GameState.itemInfo[GameState.selectedItem].price <= GameState.gold) {
                    GameState.selectedTile = GameState.cursor + 7 * GameState.pageIndex;
                    GameState.quantity = 1;
                    GameState.returnMode = GameState.mode;
                    GameState.mode = 30;
                } else {
                    GameState.returnMode = GameState.mode;
                    GameState.mode = 37;
                }
                break;

            case -4:
            case 54: // '6'
                if(GameState.entryCount > 0) {
                    GameState.cursor++;
                    if(GameState.entryCount <= 28 && GameState.cursor > GameState.entryCount - 1) {
                        GameState.cursor = 0;
                    } else if(GameState.entryCount > 28 && GameState.cursor + GameState.pageIndex * 7 > GameState.entryCount - 1) {
                        GameState.pageIndex = 0;
                        GameState.cursor = 0;
                    } else if(GameState.cursor > 27) {
                        GameState.pageIndex++;
                        GameState.cursor = 21;
                    }
                }
                break;

            case -3:
            case 52: // '4'
                if(GameState.entryCount > 0) {
                    GameState.cursor--;
                    if(GameState.cursor < 0 && GameState.pageIndex > 0) {
                        GameState.pageIndex--;
                        GameState.cursor = 6;
                    } else if(GameState.cursor < 0) {
                        if(GameState.entryCount <= 28) {
                            GameState.cursor = GameState.entryCount - 1;
                        } else {
                            GameState.pageIndex = (GameState.entryCount - 1) / 7 - 3;
                            GameState.cursor = (GameState.entryCount - GameState.pageIndex * 7) - 1;
                        }
                    }
                }
                break;

            case -2:
            case 56: // '8'
                if(GameState.entryCount > 0) {
                    GameState.cursor += 7;
                    if(GameState.entryCount <= 28 && GameState.cursor > GameState.entryCount - 1) {
                        if(GameState.cursor % 7 > (GameState.entryCount - 1) % 7) {
                            GameState.cursor = GameState.entryCount - 1;
                        } else {
                            GameState.cursor = 0 + GameState.cursor % 7;
                        }
                        if(GameState.cursor < 0) {
                            GameState.cursor = 0;
                        }
                    } else if(GameState.entryCount > 28 && GameState.cursor + GameState.pageIndex * 7 > GameState.entryCount - 1) {
                        if((GameState.pageIndex + 4) * 7 < GameState.entryCount) {
                            GameState.pageIndex++;
                            GameState.cursor = (GameState.entryCount - 1) - GameState.pageIndex * 7;
                        } else {
                            GameState.cursor = 0 + GameState.cursor % 7;
                            GameState.pageIndex = 0;
                        }
                    } else if(GameState.cursor > 27) {
                        GameState.pageIndex++;
                        GameState.cursor -= 7;
                    }
                }
                break;

            case -1:
            case 50: // '2'
                if(GameState.entryCount > 0) {
                    if(GameState.cursor < 7 && GameState.pageIndex > 0) {
                        GameState.pageIndex--;
                    } else if(GameState.cursor < 7 && GameState.entryCount <= 28) {
                        GameState.cursor = (GameState.cursor + (((GameState.entryCount - 1) / 7 + 1) * 7)) - 7;
                        if(GameState.cursor > GameState.entryCount - 1) {
                            GameState.cursor = GameState.entryCount - 1;
                        }
                    } else if(GameState.cursor < 7 && GameState.entryCount > 28) {
                        GameState.cursor = GameState.cursor + 28 - 7;
                        GameState.pageIndex = (GameState.entryCount - 1) / 7 - 3;
                        if(GameState.cursor + GameState.pageIndex * 7 > GameState.entryCount - 1) {
                            GameState.cursor = (GameState.entryCount - GameState.pageIndex * 7) - 1;
                        }
                    } else {
                        GameState.cursor -= 7;
                        if(GameState.cursor < 0) {
                            GameState.cursor = GameState.entryCount - 1;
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
            if(GameState.frameCounter >= 60) {
                game.effects.stop();
                GameState.quantity = -1;
                GameState.mode = GameState.returnMode;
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
            if(GameState.returnMode == 24 || GameState.returnMode == 25) {
                int i1 = 0;
                int i2 = 0;
                GameState.mode = GameState.returnMode;
                buildFilteredList();
                if(GameState.cursor + 7 * GameState.pageIndex > GameState.entryCount - 1) {
                    GameState.cursor = GameState.entryCount - 1;
                }
                if(GameState.entryCount <= 0) {
                    GameState.mode = 2;
                }
                if(GameState.returnMode == 24) {
                    for(i2 = 0; i2 < GameState.unitCount; i2++) {
                        if((GameState.units[i2].type == 137 || GameState.units[i2].type == 144) && GameState.units[i2].maxHp > 0) {
                            i1 = 1;
                            break;
                        }

                    }

                } else {
                    for(i2 = 0; i2 < GameState.unitCount; i2++) {
                        if((GameState.units[i2].type == 138 || GameState.units[i2].type == 145) && GameState.units[i2].maxHp > 0) {
                            i1 = 1;
                            break;
                        }

                    }

                }
                if(i1 == 0) {
                    GameState.mode = 2;
                }
            } else {
                if(GameState.returnMode == 15 && GameState.frameCounter < 60) {
                    break;
                }
                // Returning to the quantity screen of mode 8 reopens the tile list of mode 7
                // instead, so the spent stock is shown again.
                if(GameState.returnMode == 8) {
                    GameState.mode = 7;
                } else {
                    GameState.mode = GameState.returnMode;
                }
                GameState.quantity = 0;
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
            if(GameState.mode == 100) {
                GameState.mode = GameState.returnMode;
                GameState.returnMode = 15;
            } else if(GameState.returnMode == 19) {
                GameState.selectedItem = -1;
                GameState.returnMode = 18;
                GameState.mode = 19;
                buildFilteredList();
            } else {
                if(GameState.returnMode == 8) {
                    GameState.mode = 7;
                } else {
                    GameState.mode = GameState.returnMode;
                }
                if(GameState.mode == 18 || GameState.mode == 24 || GameState.mode == 25) {
                    buildFilteredList();
                } else {
                    GameState.quantity = 0;
                    updatePageCount();
                }
            }
            break;

        case 49: // '1'
            // Once actionDone is set this screen ignores all keys.
            if(GameState.actionDone > 0) {
                break;
            }
            switch(i) {
            case -7:
                GameState.selectedUnitId = -1;
                game.dialog.close(GameState.exitTarget);
                break;

            case -6:
            case -5:
            case 53: // '5'
                if(GameState.subCursor == 0) {
                    // The fee depends on selectedUnitId and locationId. Unit 82 passes without a
                    // charge. This condition and the branches below must list the same pairs and
                    // amounts, or the player is charged wrongly or not at all.
                    if(GameState.selectedUnitId == 82 || GameState.selectedUnitId == 19 && GameState.gold >= 100 || GameState.selectedUnitId == 78 && GameState.locationId == 39 && GameState.gold >= 200 || GameState.selectedUnitId == 78 && GameState.locationId == 47 && GameState.gold >= 300 || GameState.selectedUnitId == 78 && GameState.locationId == 87 && GameState.gold >= 200 || GameState.selectedUnitId == 78 && GameState.locationId == 99 && GameState.gold >= 300 || GameState.selectedUnitId == 78 && GameState.locationId == 64 && GameState.gold >= 500) {
                        if(GameState.selectedUnitId == 19 && GameState.gold >= 100) {
                            game.board.addGold(-100);
                        } else if(GameState.selectedUnitId == 78 && GameState.locationId == 39 && GameState.gold >= 200) {
                            game.board.addGold(-200);
                        } else if(GameState.selectedUnitId == 78 && GameState.locationId == 47 && GameState.gold >= 300) {
                            game.board.addGold(-300);
                        } else if(GameState.selectedUnitId == 78 && GameState.locationId == 87 && GameState.gold >= 200) {
                            game.board.addGold(-200);
                        } else if(GameState.selectedUnitId == 78 && GameState.locationId == 99 && GameState.gold >= 300) {
                            game.board.addGold(-300);
                        } else if(GameState.selectedUnitId == 78 && GameState.locationId == 64 && GameState.gold >= 500) {
                            game.board.addGold(-500);
                        }
                        GameState.actionDone = 1;
                    } else {
                        GameState.returnMode = GameState.mode;
                        GameState.mode = 37;
                    }
                } else {
                    GameState.selectedUnitId = -1;
                    game.dialog.close(GameState.exitTarget);
                }
                break;

            case -2:
            case -1:
            case 50: // '2'
            case 56: // '8'
                if(GameState.subCursor != 0) {
                    GameState.subCursor = 0;
                } else {
                    GameState.subCursor = 1;
                }
                break;
            }
            break;
        }
    }

    public void handleModeSelectKey(int i) {
        switch(i) {
        case -7:
            GameState.selectedUnitId = -1;
            game.dialog.close(GameState.exitTarget);
            break;

        case -6:
        case -5:
        case 53: // '5'
            GameState.previousMode = GameState.mode;
            if(GameState.subCursor == 0) {
                GameState.mode = 7;
            } else if(GameState.subCursor == 1) {
                GameState.mode = 9;
            } else {
                GameState.mode = 10;
            }
            GameState.cursor = 0;
            updatePageCount();
            break;

        case -2:
        case 56: // '8'
            GameState.subCursor++;
            if(GameState.subCursor > 2) {
                GameState.subCursor = 0;
            }
            break;

        case -1:
        case 50: // '2'
            GameState.subCursor--;
            if(GameState.subCursor < 0) {
                GameState.subCursor = 2;
            }
            break;
        }
    }

    public void handleUnitMenuKey(int i) {
        switch(i) {
        case -7:
            GameState.selectedUnitId = -1;
            game.dialog.close(GameState.exitTarget);
            break;

        case -6:
        case -5:
        case 53: // '5'
            GameState.previousMode = GameState.mode;
            if(GameState.subCursor == 0) {
                GameState.mode = 11;
            } else if(GameState.subCursor == 1) {
                GameState.mode = 12;
            } else {
                GameState.mode = 14;
            }
            GameState.cursor = 0;
            updatePageCount();
            break;

        case -2:
        case 56: // '8'
            GameState.subCursor++;
            if(GameState.subCursor > 2) {
                GameState.subCursor = 0;
            }
            break;

        case -1:
        case 50: // '2'
            GameState.subCursor--;
            if(GameState.subCursor < 0) {
                GameState.subCursor = 2;
            }
            break;
        }
    }

    public void handleActionMenuKey(int i) {
        switch(i) {
        case -7:
            GameState.selectedUnitId = -1;
            GameState.pendingIndex = -1;
            game.dialog.close(GameState.exitTarget);
            break;

        case -6:
        case -5:
        case 53: // '5'
            GameState.previousMode = GameState.mode;
            if(GameState.subCursor == 0) {
                // Unit 8 plays a one-time animation the first time each entry is chosen.
                // bonusFlags records that, and the mode is not changed until the next press.
                if(GameState.selectedUnitId == 8 && GameState.bonusFlags[3] == 0) {
                    game.animator.play(GameState.selectedUnitId, 2);
                    GameState.bonusFlags[3]++;
                    GameState.waitFrames = 6;
                    game.panelRenderer.refresh();
                    game.animator.startWait();
                    return;
                }
                GameState.mode = 15;
            } else if(GameState.subCursor == 1) {
                if(GameState.selectedUnitId == 8 && GameState.bonusFlags[4] == 0) {
                    game.animator.play(GameState.selectedUnitId, 3);
                    GameState.bonusFlags[4]++;
                    GameState.waitFrames = 6;
                    game.panelRenderer.refresh();
                    game.animator.startWait();
                    return;
                }
                GameState.returnMode = GameState.mode;
                GameState.mode = 18;
                updatePageCount();
                buildFilteredList();
                // Mode 18 stays only when it has entries. Otherwise message 44 is shown, with
                // returnMode already pointing back here.
                if(GameState.entryCount > 0) {
                    GameState.cursor = 0;
                    break;
                }
                GameState.mode = 44;
            } else if(GameState.subCursor == 2) {
                if(GameState.selectedUnitId == 8 && GameState.bonusFlags[5] == 0) {
                    game.animator.play(GameState.selectedUnitId, 4);
                    GameState.bonusFlags[5]++;
                    GameState.waitFrames = 6;
                    game.panelRenderer.refresh();
                    game.animator.startWait();
                    return;
                }
                GameState.targetUnitIndex = -1;
                // Opens screen 24 for the first live unit of type 137 or 144. If there is none,
                // message 42 is shown.
                for(int i1 = 0; i1 < GameState.unitCount; i1++) {
                    if(GameState.units[i1].type != 137 && GameState.units[i1].type != 144 || GameState.units[i1].maxHp <= 0) {
                        continue;
                    }
                    GameState.targetUnitIndex = i1;
                    GameState.mode = 24;
                    GameState.cursor = -1;
                    updatePageCount();
                    buildFilteredList();
                    if(GameState.entryCount <= 0) {
                        GameState.returnMode = 2;
                        GameState.mode = 47;
                    } else {
                        GameState.cursor = 0;
                    }
                    return;
                }

                GameState.returnMode = GameState.mode;
                GameState.mode = 42;
                return;
            } else {
                if(GameState.selectedUnitId == 8 && GameState.bonusFlags[7] == 0) {
                    game.animator.play(GameState.selectedUnitId, 5);
                    GameState.bonusFlags[7]++;
                    GameState.waitFrames = 6;
                    game.panelRenderer.refresh();
                    game.animator.startWait();
                    return;
                }
                GameState.targetUnitIndex = -1;
                for(int i1 = 0; i1 < GameState.unitCount; i1++) {
                    if(GameState.units[i1].type != 138 && GameState.units[i1].type != 145 || GameState.units[i1].maxHp <= 0) {
                        continue;
                    }
                    GameState.targetUnitIndex = i1;
                    GameState.mode = 25;
                    GameState.cursor = 0;
                    updatePageCount();
                    buildFilteredList();
                    if(GameState.entryCount <= 0) {
                        GameState.returnMode = 2;
                        GameState.mode = 47;
                    } else {
                        GameState.cursor = 0;
                    }
                    return;
                }

                GameState.returnMode = GameState.mode;
                GameState.mode = 42;
                return;
            }
            GameState.cursor = 0;
            updatePageCount();
            break;

        case -2:
        case 56: // '8'
            GameState.subCursor++;
            // menuIndex wraps over 0 and 1 only, so menu entries 2 and 3 handled above cannot be
            // reached by these keys.
            if(GameState.subCursor > 1) {
                GameState.subCursor = 0;
            }
            break;

        case -1:
        case 50: // '2'
            GameState.subCursor--;
            if(GameState.subCursor < 0) {
                GameState.subCursor = 1;
            }
            break;
        }
    }

    public void handleTileCursorKey(int i) {
        switch(i) {
        case -7:
            GameState.cursor = -1;
            GameState.mode = GameState.previousMode;
            updatePageCount();
            break;

        case -6:
        case -5:
        case 53: // '5'
            // The absolute entry index is the page offset in rows of seven plus the cursor. It
            // indexes stockQuantities, so the cursor has to lie within entryCount.
            GameState.selectedTile = GameState.cursor + 7 * GameState.pageIndex;
            GameState.maxQuantity = GameState.stockQuantities[GameState.selectedTile];
            GameState.mode = 8;
            if(GameState.maxQuantity > 0) {
                GameState.quantity = 1;
            } else {
                GameState.quantity = 0;
            }
            break;

        // The grid shows 4 rows of 7, which is 28 cells, and pageOffset scrolls it one row at a
        // time. With 28 entries or fewer the cursor wraps inside one screen. With more, moving
        // past the last entry returns to the top, and moving past cell 27 scrolls one row and puts
        // the cursor on the bottom row's first cell, 21.
        case -4:
        case 54: // '6'
            if(GameState.entryCount > 0) {
                GameState.cursor++;
                if(GameState.entryCount <= 28 && GameState.cursor > GameState.entryCount - 1) {
                    GameState.cursor = 0;
                } else if(GameState.entryCount > 28 && GameState.cursor + GameState.pageIndex * 7 > GameState.entryCount - 1) {
                    GameState.pageIndex = 0;
                    GameState.cursor = 0;
                } else if(GameState.cursor > 27) {
                    GameState.pageIndex++;
                    GameState.cursor = 21;
                }
            }
            break;

        case -3:
        case 52: // '4'
            if(GameState.entryCount > 0) {
                GameState.cursor--;
                if(GameState.cursor < 0 && GameState.pageIndex > 0) {
                    GameState.pageIndex--;
                    GameState.cursor = 6;
                } else if(GameState.cursor < 0) {
                    if(GameState.entryCount <= 28) {
                        GameState.cursor = GameState.entryCount - 1;
                    } else {
                        // Left from the very first entry jumps to the last page, which shows the
                        // final four rows. Example: 40 entries give pageOffset 39 / 7 - 3 = 2 and
                        // cursor 40 - 14 - 1 = 25.
                        GameState.pageIndex = (GameState.entryCount - 1) / 7 - 3;
                        GameState.cursor = (GameState.entryCount - GameState.pageIndex * 7) - 1;
                    }
                }
            }
            break;

        case -2:
        case 56: // '8'
            if(GameState.entryCount > 0) {
                GameState.cursor += 7;
                if(GameState.entryCount <= 28 && GameState.cursor > GameState.entryCount - 1) {
                    // On a short list, moving down past the end goes to the same column in the top
                    // row. If that column has no entry in the last row, it goes to the last entry
                    // instead. Example: 10 entries with cursor 5 give 12, and since 12 % 7 = 5 > 9
                    // % 7 = 2, the cursor becomes 9.
                    if(GameState.cursor % 7 > (GameState.entryCount - 1) % 7) {
                        GameState.cursor = GameState.entryCount - 1;
                    } else {
                        GameState.cursor = 0 + GameState.cursor % 7;
                    }
                    if(GameState.cursor < 0) {
                        GameState.cursor = 0;
                    }
                } else if(GameState.entryCount > 28 && GameState.cursor + GameState.pageIndex * 7 > GameState.entryCount - 1) {
                    // On a long list, scrolls one row when a further row still exists below the
                    // four shown. The cursor then lands on the last entry. Otherwise it wraps to
                    // the top page in the same column.
                    if((GameState.pageIndex + 4) * 7 < GameState.entryCount) {
                        GameState.pageIndex++;
                        GameState.cursor = (GameState.entryCount - 1) - GameState.pageIndex * 7;
                    } else {
                        GameState.cursor = 0 + GameState.cursor % 7;
                        GameState.pageIndex = 0;
                    }
                } else if(GameState.cursor > 27) {
                    GameState.pageIndex++;
                    GameState.cursor -= 7;
                }
            }
            break;

        case -1:
        case 50: // '2'
            if(GameState.entryCount > 0) {
                if(GameState.cursor < 7 && GameState.pageIndex > 0) {
                    GameState.pageIndex--;
                } else if(GameState.cursor < 7 && GameState.entryCount <= 28) {
                    // Up from the top row of a short list moves to the same column in the last
                    // row, clamped to the last entry. Example: 10 entries with cursor 1 go to 1 +
                    // 14 - 7 = 8.
                    GameState.cursor = (GameState.cursor + (((GameState.entryCount - 1) / 7 + 1) * 7)) - 7;
                    if(GameState.cursor > GameState.entryCount - 1) {
                        GameState.cursor = GameState.entryCount - 1;
                    }
                } else if(GameState.cursor < 7 && GameState.entryCount > 28) {
                    // Up from the top row of the first page of a long list jumps to the last
                    // page's bottom row in the same column, clamped to the last entry.
                    GameState.cursor = GameState.cursor + 28 - 7;
                    GameState.pageIndex = (GameState.entryCount - 1) / 7 - 3;
                    if(GameState.cursor + GameState.pageIndex * 7 > GameState.entryCount - 1) {
                        GameState.cursor = (GameState.entryCount - GameState.pageIndex * 7) - 1;
                    }
                } else {
                    GameState.cursor -= 7;
                    if(GameState.cursor < 0) {
                        GameState.cursor = GameState.entryCount - 1;
                    }
                }
            }
            break;
        }
    }

    public void handleShopQuantityKey(int i) {
        switch(i) {
        case -7:
            GameState.quantity = 0;
            GameState.mode = 7;
            break;

        case -6:
        case -5:
        case 53: // '5'
            if(GameState.quantity > 0) {
                // The crafting fee is a tenth of the product's price per unit, using integer
                // division. Example: price 95 and quantity 3 cost 9 * 3 = 27 gold. It is checked
                // before reserve so that a refusal changes nothing.
                if(GameState.itemInfo[GameState.recipes[GameState.recipeIndexes[GameState.tabIndex][GameState.selectedTile]].itemId].price / 10 * GameState.quantity > GameState.gold) {
                    GameState.returnMode = GameState.mode;
                    GameState.mode = 37;
                    // Not enough gold: keep the chosen quantity.
                    break;
                }
                // Items are reserved before any ingredients or gold are taken. If the reserve
                // fails, mode 35 is shown and stock and gold stay untouched.
                if(game.board.reserve(2, GameState.recipes[GameState.recipeIndexes[GameState.tabIndex][GameState.selectedTile]].itemId, 0, 0, GameState.quantity)) {
                    for(int i1 = 0; i1 < 3; i1++) {
                        for(int i2 = 0; i2 < GameState.partyCount; i2++) {
                            // For each of the three ingredient slots, any party unit that is
                            // active == 2, of the matching type and holding at least count *
                            // quantity in maxHp has that amount taken. Every such unit is charged,
                            // not just the first one found, and none is charged when no single
                            // unit holds enough.
                            if(GameState.units[i2].active != 2 || GameState.recipes[GameState.recipeIndexes[GameState.tabIndex][GameState.selectedTile]].ingredientIds[i1] != GameState.units[i2].type || GameState.recipes[GameState.recipeIndexes[GameState.tabIndex][GameState.selectedTile]].ingredientCounts[i1] * GameState.quantity > GameState.units[i2].maxHp) {
                                continue;
                            }
                            game.board.reduceStock(i2, GameState.recipes[GameState.recipeIndexes[GameState.tabIndex][GameState.selectedTile]].ingredientCounts[i1] * GameState.quantity);
                        }

                    }

                    game.board.addGold(-(GameState.itemInfo[GameState.recipes[GameState.recipeIndexes[GameState.tabIndex][GameState.selectedTile]].itemId].price / 10 * GameState.quantity));
                    GameState.returnMode = GameState.mode;
                    GameState.mode = 34;
                } else {
                    GameState.returnMode = GameState.mode;
                    GameState.mode = 35;
                }
            } else {
                GameState.returnMode = GameState.mode;
                GameState.mode = 36;
            }
            // Runs on every confirm path except the unaffordable one, which breaks out earlier so
            // the player can lower the amount.
            GameState.quantity = 0;
            break;

        case -4:
        case 54: // '6'
            // Quantity 0 means the tile has no stock, so every adjust key does nothing there. Left
            // and right wrap between 1 and maxQuantity.
            if(GameState.quantity > 0) {
                GameState.quantity++;
                if(GameState.quantity > GameState.maxQuantity) {
                    GameState.quantity = 1;
                }
            }
            break;

        case -3:
        case 52: // '4'
            if(GameState.quantity > 0) {
                GameState.quantity--;
                if(GameState.quantity <= 0) {
                    GameState.quantity = GameState.maxQuantity;
                }
            }
            break;

        // Down adds 10 and clamps at maxQuantity, and from maxQuantity it wraps to 1. Up in the
        // next case is the mirror image.
        case -2:
        case 56: // '8'
            if(GameState.quantity > 0) {
                if(GameState.quantity == GameState.maxQuantity) {
                    GameState.quantity = 1;
                } else {
                    GameState.quantity += 10;
                    if(GameState.quantity > GameState.maxQuantity) {
                        GameState.quantity = GameState.maxQuantity;
                    }
                }
            }
            break;

        case -1:
        case 50: // '2'
            if(GameState.quantity > 0) {
                if(GameState.quantity == 1) {
                    GameState.quantity = GameState.maxQuantity;
                } else {
                    GameState.quantity -= 10;
                    if(GameState.quantity <= 0) {
                        GameState.quantity = 1;
                    }
                }
            }
            break;
        }
    }

    public void handleSellQuantityKey(int i) {
        switch(i) {
        case -7:
            GameState.mode = GameState.returnMode;
            break;

        case -6:
        case -5:
        case 53: // '5'
            if(GameState.itemInfo[GameState.selectedItem].price * GameState.quantity <= GameState.gold) {
                if(game.board.reserve(2, GameState.selectedItem, 0, 0, GameState.quantity)) {
                    game.board.addGold(-GameState.itemInfo[GameState.selectedItem].price * GameState.quantity);
                    GameState.mode = 34;
                } else {
                    GameState.mode = 35;
                }
            } else {
                GameState.mode = 37;
            }
            break;

        case -4:
        case 54: // '6'
            if(GameState.quantity > 0) {
                if(GameState.quantity == 99) {
                    GameState.quantity = 1;
                } else {
                    GameState.quantity++;
                    if(GameState.itemInfo[GameState.selectedItem].price * GameState.quantity > GameState.gold) {
                        GameState.quantity = 1;
                    }
                }
                if(GameState.quantity > 99) {
                    GameState.quantity = 99;
                }
            }
            break;

        // Price times quantity is compared with gold before and after every step, so the chosen
        // quantity normally stays affordable. The wrap-around scans upward from zero and can land
        // on 0 when even one item costs more than the gold held.
        case -3:
        case 52: // '4'
            if(GameState.quantity > 0) {
                GameState.quantity--;
                if(GameState.quantity <= 0) {
                    // Wrap to the largest affordable quantity.
                    int j = 0;
                    // Counts up until price times j first exceeds gold, so j - 1 is the largest
                    // affordable count. Example: price 30 and gold 100 stop at j = 4, giving 3. A
                    // price of zero never ends this loop.
                    for(j = 0; GameState.itemInfo[GameState.selectedItem].price * j <= GameState.gold; j++) {
                    }
                    GameState.quantity = j - 1;
                }
                if(GameState.quantity > 99) {
                    GameState.quantity = 99;
                }
            }
            break;

        case -2:
        case 56: // '8'
            if(GameState.quantity > 0) {
                // Jumps back to 1 when the quantity is already the largest affordable one or the
                // cap of 99. Otherwise it adds 10, then backs off to the largest affordable count
                // if that overshoots.
                if(!(GameState.itemInfo[GameState.selectedItem].price * GameState.quantity <= GameState.gold && GameState.itemInfo[GameState.selectedItem].price * (GameState.quantity + 1) > GameState.gold || GameState.quantity == 99)) {
                    GameState.quantity += 10;
                    if(GameState.itemInfo[GameState.selectedItem].price * GameState.quantity > GameState.gold) {
                        int i1;
                        // Rescans from the previous quantity rather than from zero. Example: price
                        // 30, gold 100 and quantity 1 step to 11, which is unaffordable, and the
                        // scan from 1 settles on 3.
                        for(i1 = GameState.quantity - 10; GameState.itemInfo[GameState.selectedItem].price * i1 <= GameState.gold; i1++) {
                        }
                        GameState.quantity = i1 - 1;
                    }
                } else {
                    GameState.quantity = 1;
                }
                if(GameState.quantity > 99) {
                    GameState.quantity = 99;
                }
            }
            break;

        case -1:
        case 50: // '2'
            if(GameState.quantity > 0) {
                if(GameState.quantity == 1) {
                    int i1;
                    // Pressing up at quantity 1 wraps to the largest affordable count, found the
                    // same way as on the left key.
                    for(i1 = 0; GameState.itemInfo[GameState.selectedItem].price * i1 <= GameState.gold; i1++) {
                    }
                    GameState.quantity = i1 - 1;
                } else {
                    GameState.quantity -= 10;
                    if(GameState.quantity <= 0) {
                        GameState.quantity = 1;
                    }
                }
                if(GameState.quantity > 99) {
                    GameState.quantity = 99;
                }
            }
            break;
        }
    }

}
