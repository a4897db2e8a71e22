package pritalix;

public class BattleHud extends ActionContext {
    public int defenseX;

    public int hoverIndex = -1;

    public int lastAction = -1;

    public int cursor;

    public int rowCount;

    public int pendingCell;

    public int focusIndex;

    public int[] cursorPos = new int[2];

    /** Scroll offset of the scrolling text, wrapped before it grows too large. */
    int itemCount;

    public void handleKeyInput(int keyCode) {
        System.out.println("KeyMenuSystem==".concat(String.valueOf(String.valueOf(GameState.screen))));
        switch (GameState.screen) {
            case 6:
                switch (keyCode) {
                    // Key -7 sets menuCursor to -1, which would map to screen 22 if confirmed. Up
                    // and down put it back into 0..4 on the next step.
                    case -7:
                        GameState.menuCursor = -1;
                        break;
                    case -6:
                    case -5:
                    case 53:
                        // With at least one saved game and the cursor on row 0, this goes to
                        // screen 31 instead. Otherwise the screen is derived from the cursor: rows
                        // 0..4 map to screens 23..27. This relies on menuCursor staying in 0..4,
                        // which the up and down keys keep. Screen 27 is redirected at once to 100.
                        if (GameState.savedGameCount <= 0 || GameState.menuCursor != 0) {
                            GameState.screen = 23 + GameState.menuCursor;
                            GameState.subCursor = 0;
                            GameState.optionPage = 0;
                            if (GameState.screen == 24) {
                                BgmPlayer.stopAndRelease();
                            }
                            if (GameState.screen != 25) {
                                if (GameState.screen != 26) {
                                    if (GameState.screen == 27) {
                                        GameState.screen = 100;
                                        break;
                                    }
                                }
                            }
                        } else {
                            GameState.screen = 31;
                            break;
                        }
                        break;
                    case -2:
                    case 56:
                        GameState.menuCursor++;
                        if (GameState.menuCursor <= 4) {
                            break;
                        }
                        GameState.menuCursor = 0;
                        break;
                    case -1:
                    case 50:
                        GameState.menuCursor--;
                        if (GameState.menuCursor >= 0) {
                            break;
                        }
                        GameState.menuCursor = 4;
                        break;
                }
                break;
            case 23:
                switch (keyCode) {
                    case -7:
                    case 50:
                        GameState.screen = 6;
                        break;
                    case -6:
                    case -5:
                    case 53:
                        // subCursor 0 saves into currentSlot and moves to screen 30. Any other
                        // value cancels back to screen 6.
                        if (GameState.subCursor == 0) {
                            // subtract the offset from the clock with carries, hours kept in 0..99
                            GameState.totalPlayTime[2] -= GameState.clockOffset[2];
                            if (GameState.totalPlayTime[2] < 0) {
                                GameState.totalPlayTime[2] = 60 + GameState.totalPlayTime[2];
                                GameState.totalPlayTime[1]--;
                            }
                            GameState.totalPlayTime[1] -= GameState.clockOffset[1];
                            if (GameState.totalPlayTime[1] < 0) {
                                GameState.totalPlayTime[1] = 60 + GameState.totalPlayTime[1];
                                GameState.totalPlayTime[0]--;
                            }
                            GameState.totalPlayTime[0] -= GameState.clockOffset[0];
                            if (GameState.totalPlayTime[0] < 0) {
                                GameState.totalPlayTime[0] = 0;
                            }
                            if (GameState.totalPlayTime[0] > 99) {
                                GameState.totalPlayTime[0] = 99;
                            }
                            game.engine.saveSlot(GameState.currentSlot);
                            GameState.screen = 30;
                            break;
                        } else {
                            GameState.screen = 6;
                            break;
                        }
                    case -4:
                    case -3:
                    case 52:
                    case 54:
                        // A two-choice toggle: left or right flips subCursor between 0 and 1.
                        if (GameState.subCursor != 0) {
                            GameState.subCursor = 0;
                            break;
                        } else {
                            GameState.subCursor = 1;
                            break;
                        }
                    case 49:
                        // This key does the same adjustment and save as confirming with subCursor
                        // 0, whatever subCursor is.
                        GameState.totalPlayTime[2] -= GameState.clockOffset[2];
                        if (GameState.totalPlayTime[2] < 0) {
                            GameState.totalPlayTime[2] = 60 + GameState.totalPlayTime[2];
                            GameState.totalPlayTime[1]--;
                        }
                        GameState.totalPlayTime[1] -= GameState.clockOffset[1];
                        if (GameState.totalPlayTime[1] < 0) {
                            GameState.totalPlayTime[1] = 60 + GameState.totalPlayTime[1];
                            GameState.totalPlayTime[0]--;
                        }
                        GameState.totalPlayTime[0] -= GameState.clockOffset[0];
                        if (GameState.totalPlayTime[0] < 0) {
                            GameState.totalPlayTime[0] = 0;
                        }
                        if (GameState.totalPlayTime[0] > 99) {
                            GameState.totalPlayTime[0] = 99;
                        }
                        game.engine.saveSlot(GameState.currentSlot);
                        GameState.screen = 30;
                        break;
                }
                break;
            case 24:
                switch (keyCode) {
                    case -7:
                        game.engine.saveSettings();
                        GameState.screen = 6;
                        // Music is restarted on leaving only when settings[0] is 1. Entering this
                        // screen stopped it.
                        if (GameState.settings[0] == 1) {
                            BgmPlayer.playIfEnabled();
                        }
                        break;
                    case -6:
                    case -5:
                    case 53:
                        game.engine.saveSettings();
                        break;
                    case -4:
                    case 54:
                        if (GameState.optionPage == 0) {
                            switch (GameState.subCursor) {
                                case 0:
                                    if (GameState.settings[0] != 0) {
                                        GameState.settings[0] = 0;
                                    } else {
                                        GameState.settings[0] = 1;
                                    }
                                    // Only the right key pushes the settings[0] change to the
                                    // sound player immediately. The left key toggles the same
                                    // value without this call.
                                    game.sound.update(game.sound.track, game.sound.volume);
                                    break;
                                case 1:
                                    GameState.settings[3]++;
                                    if (GameState.settings[3] > 2) {
                                        GameState.settings[3] = 0;
                                    }
                                    break;
                                case 2:
                                    if (GameState.settings[4] != 0) {
                                        GameState.settings[4] = 0;
                                    } else {
                                        GameState.settings[4] = 1;
                                    }
                                    break;
                                case 3:
                                    GameState.settings[5]++;
                                    // settings[5] cycles through 1..settingLimit, not from 0.
                                    if (GameState.settings[5] > GameState.settingLimit) {
                                        GameState.settings[5] = 1;
                                    }
                                    break;
                            }
                        } else if (GameState.optionPage == 1) {
                            switch (GameState.subCursor) {
                                case 0:
                                    // settings[6] is a preset; presets 0..2 fill settings[7..9], 3 is custom
                                    GameState.settings[6]++;
                                    if (GameState.settings[6] > 3) {
                                        GameState.settings[6] = 0;
                                    }
                                    if (GameState.settings[6] == 0) {
                                        GameState.settings[7] = 2;
                                        GameState.settings[8] = 1;
                                        GameState.settings[9] = 2;
                                        break;
                                    } else if (GameState.settings[6] == 1) {
                                        GameState.settings[7] = 1;
                                        GameState.settings[8] = 0;
                                        GameState.settings[9] = 1;
                                        break;
                                    } else if (GameState.settings[6] == 2) {
                                        GameState.settings[7] = 0;
                                        GameState.settings[8] = 0;
                                        GameState.settings[9] = 0;
                                        break;
                                    } else {
                                        break;
                                    }
                                case 1:
                                    GameState.settings[7]++;
                                    if (GameState.settings[7] > 2) {
                                        GameState.settings[7] = 0;
                                    }
                                    // Editing any single value marks the preset as custom (3) so
                                    // it no longer claims to match a fixed preset.
                                    GameState.settings[6] = 3;
                                    break;
                                case 2:
                                    if (GameState.settings[8] != 0) {
                                        GameState.settings[8] = 0;
                                    } else {
                                        GameState.settings[8] = 1;
                                    }
                                    GameState.settings[6] = 3;
                                    break;
                                case 3:
                                    GameState.settings[9]++;
                                    if (GameState.settings[9] > 2) {
                                        GameState.settings[9] = 0;
                                    }
                                    GameState.settings[6] = 3;
                                    break;
                            }
                        }
                        // Settings are saved after every change, not only on leaving the screen.
                        game.engine.saveSettings();
                        break;
                    case -3:
                    case 52:
                        if (GameState.optionPage == 0) {
                            switch (GameState.subCursor) {
                                case 0:
                                    if (GameState.settings[0] != 0) {
                                        GameState.settings[0] = 0;
                                    } else {
                                        GameState.settings[0] = 1;
                                    }
                                    break;
                                case 1:
                                    GameState.settings[3]--;
                                    if (GameState.settings[3] < 0) {
                                        GameState.settings[3] = 2;
                                    }
                                    break;
                                case 2:
                                    if (GameState.settings[4] != 0) {
                                        GameState.settings[4] = 0;
                                    } else {
                                        GameState.settings[4] = 1;
                                    }
                                    break;
                                case 3:
                                    GameState.settings[5]--;
                                    if (GameState.settings[5] < 1) {
                                        GameState.settings[5] = GameState.settingLimit;
                                    }
                                    break;
                            }
                        } else if (GameState.optionPage == 1) {
                            switch (GameState.subCursor) {
                                case 0:
                                    GameState.settings[6]--;
                                    if (GameState.settings[6] < 0) {
                                        GameState.settings[6] = 3;
                                    }
                                    if (GameState.settings[6] == 0) {
                                        GameState.settings[7] = 2;
                                        GameState.settings[8] = 1;
                                        GameState.settings[9] = 2;
                                        break;
                                    } else if (GameState.settings[6] == 1) {
                                        GameState.settings[7] = 1;
                                        GameState.settings[8] = 0;
                                        GameState.settings[9] = 1;
                                        break;
                                    } else if (GameState.settings[6] == 2) {
                                        GameState.settings[7] = 0;
                                        GameState.settings[8] = 0;
                                        GameState.settings[9] = 0;
                                        break;
                                    } else {
                                        break;
                                    }
                                case 1:
                                    GameState.settings[7]--;
                                    if (GameState.settings[7] < 0) {
                                        GameState.settings[7] = 2;
                                    }
                                    GameState.settings[6] = 3;
                                    break;
                                case 2:
                                    if (GameState.settings[8] != 0) {
                                        GameState.settings[8] = 0;
                                    } else {
                                        GameState.settings[8] = 1;
                                    }
                                    GameState.settings[6] = 3;
                                    break;
                                case 3:
                                    GameState.settings[9]--;
                                    if (GameState.settings[9] < 0) {
                                        GameState.settings[9] = 2;
                                    }
                                    GameState.settings[6] = 3;
                                    break;
                            }
                        }
                        game.engine.saveSettings();
                        break;
                    case -2:
                    case 56:
                        GameState.subCursor++;
                        // Wrapping applies only on page 0 (rows 0..3). On any other page subCursor
                        // is not bounded here.
                        if (GameState.optionPage == 0 && GameState.subCursor > 3) {
                            GameState.subCursor = 0;
                            break;
                        }
                        break;
                    case -1:
                    case 50:
                        GameState.subCursor--;
                        if (GameState.optionPage == 0 && GameState.subCursor < 0) {
                            GameState.subCursor = 3;
                            break;
                        }
                        break;
                }
                break;
            case 100:
                switch (keyCode) {
                    case -5:
                    case 53:
                        // subCursor 0 exits the application, and 1 returns to the main menu. The
                        // back key is not handled on this screen.
                        if (GameState.subCursor == 0) {
                            game.app.exit();
                            break;
                        }
                        GameState.screen = 6;
                        break;
                    case -4:
                    case -3:
                    case 52:
                    case 54:
                        if (GameState.subCursor != 0) {
                            GameState.subCursor = 0;
                            break;
                        } else {
                            GameState.subCursor = 1;
                            break;
                        }
                }
                break;
        }
    }

    public void handleSlotKeyInput(int keyCode) {
        switch (GameState.screen) {
            case 7:
                switch (keyCode) {
                    // Leaving clears the held pair and the cursor to -1. If an entry was still
                    // held, it is not written back to any slot.
                    case -7:
                        GameState.subCursor = -1;
                        pendingCell = -1;
                        focusIndex = -1;
                        GameState.screen = GameState.previousScreen;
                        break;
                    case -6:
                    case -5:
                    case 53:
                        // swap the held entry with the one in the selected slot
                        hoverIndex = GameState.slotIds[GameState.subCursor];
                        lastAction = GameState.slotData[GameState.subCursor];
                        GameState.slotIds[GameState.subCursor] = pendingCell;
                        GameState.slotData[GameState.subCursor] = focusIndex;
                        pendingCell = hoverIndex;
                        focusIndex = lastAction;
                        hoverIndex = -1;
                        lastAction = -1;
                        break;
                    case -4:
                    case 54:
                        // There are seven slots (0..6), and the cursor wraps at both ends.
                        GameState.subCursor++;
                        if (GameState.subCursor > 6) {
                            GameState.subCursor = 0;
                        }
                        break;
                    case -3:
                    case 52:
                        GameState.subCursor--;
                        if (GameState.subCursor < 0) {
                            GameState.subCursor = 6;
                        }
                        break;
                }
                break;
        }
    }

    public void drawFrameWithBack() {
        drawMenuFrame();
        game.painter.setColor(0, 0, 0);
        // The panel is centred: 138 wide from centerX-69 and 133 high from centerY-65. The
        // scrolling band starts 5 pixels inside its top and is 128 high.
        game.painter.drawPanel(GameState.centerX - 69, GameState.centerY - 65, 138, 133, 5);
        drawScrollingText(GameState.centerY - 60, 128, 2, 16769440);
        game.painter.setColor(255, 255, 255);
        // The label sits near the lower right of the panel, at centerX+47 and centerY+77.
        game.text.drawChars(GameState.centerX + 26 - 22 + 37 + 6, GameState.centerY + 76 + 1, "返回".toCharArray(), 0);
    }

    /** Draws the text lines scrolling upwards inside a horizontal clip band. */
    void drawScrollingText(int clipY, int clipHeight, int speed, int color) {
        // The reset happens before the add, so itemCount stays below 30000 + speed. Each reset
        // restarts the scroll from the bottom, because 30000 is not generally a multiple of the
        // wrap period.
        if (itemCount >= 30000) {
            itemCount = 0;
        }
        itemCount += speed;
        // The clip limits drawing to the vertical band clipY..clipY+clipHeight across the full
        // screen width. It is reset to the whole screen afterwards so later drawing is not cut
        // off.
        GameState.screenGraphics.setClip(0, clipY, GameState.screenWidth, clipHeight);
        int lineHeight = BitmapFont.getInstance().getHeight();
        GameState.screenGraphics.setColor(color);
        // Each line is centred horizontally by its own measured width. Lines are spaced lineHeight
        // + 5 pixels apart.
        for (int i = 0; i < creditTexts.length; i++) {
            // Each line starts at the bottom of the band and moves up by itemCount. The wrap
            // period is the larger of the full text height and the band height. With lineHeight
            // 12, 10 lines and a band of 128, the period is 170. So line 0 enters at clipY+128 and
            // is off the top once itemCount passes 128+lineHeight. Java's % keeps the sign of the
            // dividend, so once itemCount exceeds (lineHeight+5)*i the offset turns negative
            // rather than wrapping back to the bottom.
            BitmapFont.getInstance().drawString(GameState.screenGraphics, creditTexts[i], (GameState.screenWidth - BitmapFont.getInstance().stringWidth(creditTexts[i])) / 2, clipY + clipHeight + (((lineHeight + 5) * i) - itemCount) % ((lineHeight + 5) * creditTexts.length >= clipHeight ? (lineHeight + 5) * creditTexts.length : clipHeight), 0);
        }
        GameState.screenGraphics.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
    }
}
