package pritalix;

public class BattleHud extends ActionContext {

   public char[][] menuTitles = {
           "游戏说明".toCharArray(), "故事背景".toCharArray(), "游戏帮助".toCharArray()};
   public int boardWidth = 26;
   public int boardHeight = 9;
   public int[] buffer = new int[20];
   public int cursor;
   public int hpBase;
   public int frameCounter;
   public int hpHighlight;
   public int goldCount;
   public int attackBase;
   public int attack2Highlight;
   public int cursorX2;
   public int anchorY;
   public int defenseBase;
   public int defense2Highlight;
   public int confirmFlag;
   public int rowCount;
   public int critHighlight;
   public int damage;
   public int cancelIndex;
   public int cooldown;
   public int scrollRow;
   public int scrollOffset;
   public int[] itemSlots = new int[5];

   public void drawStoryScreen() {
      char[] s = new char[16];
      drawEquipmentSlots();
      game.graphics.setColor(0, 0, 0);
      game.graphics.fillPanel(GameState.centerX - 69, GameState.centerY - 63, 138, 18, 5);
      game.graphics.fillPanel(GameState.centerX - 69, GameState.centerY - 63 + 20, 138, 111, 5);
      game.graphics.setColor(167, 101, 0);
      game.graphics.drawRect(GameState.centerX - 69, GameState.centerY - 63, 138, 18);
      game.graphics.drawImageRegion(GameState.centerX - 69 - 1, GameState.centerY - 63 - 1, 10, 10, GameState.uiImage, 17, 20, 0, 0, 0, 0);
      game.graphics.drawImageRegion(GameState.centerX - 69 - 1, GameState.centerY - 63 + 9, 10, 10, GameState.uiImage, 28, 20, 0, 0, 0, 0);
      game.graphics.drawImageRegion(GameState.centerX + 69 - 10 + 1, GameState.centerY - 63 - 1, 10, 10, GameState.uiImage, 39, 20, 0, 0, 0, 0);
      game.graphics.drawImageRegion(GameState.centerX + 69 - 10 + 1, GameState.centerY - 63 + 9, 10, 10, GameState.uiImage, 50, 20, 0, 0, 0, 0);
      game.graphics.drawImageRegion(GameState.centerX - 68, GameState.centerY - 63 + 3, 10, 13, GameState.uiImage, 123, 50, 1, 0, 0, 0);
      game.graphics.drawImageRegion(GameState.centerX + 69 - 11, GameState.centerY - 63 + 3, 10, 13, GameState.uiImage, 123, 50, 0, 0, 0, 0);
      game.graphics.drawImageRegion(GameState.centerX - 64, GameState.centerY - 63 + 7, 4, 5, GameState.uiImage, 2, 8, 0, 0, 0, 0);
      game.graphics.drawImageRegion(GameState.centerX + 61, GameState.centerY - 63 + 7, 3, 5, GameState.uiImage, 8, 8, 0, 0, 0, 0);
      game.graphics.setColor(255, 255, 255);
      // Page counter such as "3/10": pageIndex is shown 1-based, and boardHeight + 1 pages exist.
      char[] s1 = String.valueOf(new StringBuffer(String.valueOf(String.valueOf(String.valueOf(GameState.subCursor + 1)))).append("/").append(String.valueOf(boardHeight + 1))).toCharArray();
      game.text.drawChars(GameState.centerX - 35, GameState.centerY - 52, s1, 1);
      game.graphics.setColor(255, 209, 134);
      // Page header groups: pages 0-1, 2-4, 5-8 and 9-10. Other pages get no header.
      if (GameState.subCursor == 0 || GameState.subCursor == 1) {
         game.text.drawChars(GameState.centerX + 10, GameState.centerY - 52, "世界背景".toCharArray(), 1);
      } else if (GameState.subCursor >= 2 && GameState.subCursor <= 4) {
         game.text.drawChars(GameState.centerX + 10, GameState.centerY - 52, "国家介绍".toCharArray(), 1);
      } else if (GameState.subCursor >= 5 && GameState.subCursor <= 8) {
         game.text.drawChars(GameState.centerX + 10, GameState.centerY - 52, "人物介绍".toCharArray(), 1);
      } else if (GameState.subCursor >= 9 && GameState.subCursor <= 10) {
         game.text.drawChars(GameState.centerX + 10, GameState.centerY - 52, "艾尔帕奇诺".toCharArray(), 1);
      }
      // Each page shows 8 consecutive lore lines, so page p reads entries p*8 to p*8+7.
      for (int i = 0; i < 8; i++) {
         drawText(GameState.centerX - 63, GameState.centerY - 45 + 15 + i * 13 - 10, loreTexts[i + GameState.subCursor * 8], 0);
      }
   }

   public void drawHelpPanel() {
      drawEquipmentSlots();
      drawWindowFrame(GameState.centerX - 68, GameState.centerY - 62, 136, 128, 5);
      game.graphics.setColor(255, 255, 255);
      game.text.drawChars(GameState.centerX + 26, GameState.centerY + 76, "CLR:Back".toCharArray(), 0);
   }

   public void drawPhoneDialog() {
      drawWindowFrame(GameState.centerX - 65, GameState.centerY - 55, 130, 110, 0);
      game.graphics.setColor(0, 255, 0);
      game.text.drawChars(GameState.centerX, GameState.centerY - 44, "- 전화 문의 -".toCharArray(), 1);
      game.graphics.setColor(255, 255, 255);
      game.text.drawWrappedChars(GameState.centerX, GameState.centerY - 10, 15, "전화를 거시겠습니까?".toCharArray(), 22, 0, 4, 1);
      game.graphics.setColor(255, 255, 0);
      game.text.drawChars(GameState.centerX, GameState.centerY + 10, "(02-0000-0000)".toCharArray(), 1);
      game.graphics.drawImageRegion(GameState.centerX - 24, GameState.centerY + 42, 36, 16, GameState.uiImage, 0, 46, 0, 1, 0, 0);
      game.graphics.drawImageRegion(GameState.centerX + 24, GameState.centerY + 42, 36, 16, GameState.uiImage, 0, 46, 0, 1, 0, 0);
      game.graphics.setColor(255, 255, 255);
      game.text.drawChars(GameState.centerX - 25, GameState.centerY + 44, "예".toCharArray(), 1);
      game.text.drawChars(GameState.centerX + 24, GameState.centerY + 44, "아니오".toCharArray(), 1);
      game.graphics.setColor(0, 0, 0);
      // The black overlay covers the button that is not chosen: choice 0 dims the right button, so
      // the left button reads as selected.
      if (GameState.choice == 0) {
         game.graphics.fillPanel(GameState.centerX + 6, GameState.centerY + 34, 36, 16, 2);
      } else {
         game.graphics.fillPanel(GameState.centerX - 42, GameState.centerY + 34, 36, 16, 2);
      }
   }

   /**
    * Copies the stat snapshot from GameState so later comparisons have a baseline. It is called on
    * every tab change.
    */
   public void syncFromGame() {
      hpBase = GameState.hpBase;
      frameCounter = GameState.frameCounter;
      hpHighlight = GameState.hpHighlight;
      goldCount = GameState.goldCount;
      attackBase = GameState.attackBase;
      attack2Highlight = GameState.attack2Highlight;
      cursorX2 = GameState.cursorX2;
      anchorY = GameState.anchorY;
      defenseBase = GameState.defenseBase;
      defense2Highlight = GameState.defense2Highlight;
      confirmFlag = GameState.confirmFlag;
      rowCount = GameState.rowCount;
      critHighlight = GameState.critHighlight;
   }

   /**
    * Colours a stat by comparison: the given colour when equal, cyan when lhs is larger, red when
    * it is smaller.
    */
   public void drawStatusMarker(int lhs, int rhs, int greenR, int greenG, int greenB) {
      if (lhs == rhs) {
         game.graphics.setColor(greenR, greenG, greenB);

      } else if (lhs > rhs) {
         game.graphics.setColor(0, 255, 255);
      } else {
         game.graphics.setColor(255, 0, 0);
      }
   }

   public void handleKey(int keyCode) {
      switch (keyCode) {
         // Keys -6, -5 and 53 only get the click sound here; the tab bar branch below plays it
         // again for left/right but not for these.
         case  -6:
         case  -5:
         case  53:
            game.sound.play("/res/es/button.wav", 0);
            break;
         default:
            break;
      }
      // Top-level tab bar: only tabs 0..6 with actionFlag negative land here; any recognised key
      // resets every selection, cursor and scroll field to its "nothing chosen" value (-1 or 0)
      // before acting.
      if (GameState.menuState <= 6 && GameState.actionFlag < 0) {
         GameState.actionFlag = -1;
         GameState.choice = -1;
         GameState.selectionIndex = -1;
         GameState.subSelectionIndex = -1;
         cooldown = 0;
         scrollRow = 0;
         cursor = -1;
         damage = -1;
         cancelIndex = -1;
         switch (keyCode) {
            case -7:
               game.dialog.show(GameState.dialogId);
               break;
            case  -6:
            case  -5:
            case  -2:
            case  53:
            case  56:
               // Confirm does not enter tab 5 from the tab bar; tab 5 is only reached through its
               // own key handling.
               if (GameState.menuState != 5) {
                  GameState.actionFlag = 0;
                  // lastMenuState records which tab was open so keys 1 and 3 can step sideways
                  // from it later.
                  GameState.lastMenuState = GameState.menuState;
                  // Each tab has its own one-time flag in unlockFlags (tab 0→25, 1→31, 2→26, 3→27,
                  // 4→28, 5→29, 6→30); only the first unset one matching the current tab is set.
                  // Confirm skips tab 5's flag because it never opens tab 5.
                  if (GameState.unlockFlags[25] == 0 && GameState.menuState == 0) {
                     GameState.unlockFlags[25] = 1;
                  } else if (GameState.unlockFlags[31] == 0 && GameState.menuState == 1) {
                     GameState.unlockFlags[31] = 1;
                  } else if (GameState.unlockFlags[26] == 0 && GameState.menuState == 2) {
                     GameState.unlockFlags[26] = 1;
                  } else if (GameState.unlockFlags[27] == 0 && GameState.menuState == 3) {
                     GameState.unlockFlags[27] = 1;
                  } else if (GameState.unlockFlags[28] == 0 && GameState.menuState == 4) {
                     GameState.unlockFlags[28] = 1;
                  } else if (GameState.unlockFlags[30] == 0 && GameState.menuState == 6) {
                     GameState.unlockFlags[30] = 1;
                  }
               }
               break;
            case -4:
            case 51:
            case 54:
               game.sound.play("/res/es/button.wav", 0);
               if (GameState.unlockFlags[25] == 0 && GameState.menuState == 0) {
                  GameState.unlockFlags[25] = 1;
               } else if (GameState.unlockFlags[31] == 0 && GameState.menuState == 1) {
                  GameState.unlockFlags[31] = 1;
               } else if (GameState.unlockFlags[26] == 0 && GameState.menuState == 2) {
                  GameState.unlockFlags[26] = 1;
               } else if (GameState.unlockFlags[27] == 0 && GameState.menuState == 3) {
                  GameState.unlockFlags[27] = 1;
               } else if (GameState.unlockFlags[28] == 0 && GameState.menuState == 4) {
                  GameState.unlockFlags[28] = 1;
               } else if (GameState.unlockFlags[29] == 0 && GameState.menuState == 5) {
                  GameState.unlockFlags[29] = 1;
               } else if (GameState.unlockFlags[30] == 0 && GameState.menuState == 6) {
                  GameState.unlockFlags[30] = 1;
               }
               // The flag is set for the tab being left, before the index moves, so leaving a tab
               // marks it as seen.
               GameState.menuState++;
               // syncFromGame runs before the wrap, but it only copies stat fields and does not
               // read menuState, so the order does not matter here.
               syncFromGame();
               // Tabs wrap around: 6 + 1 goes to 0, and 0 - 1 goes to 6 below.
               if (GameState.menuState > 6) {
                  GameState.menuState = 0;
               }
               break;
            case -3:
            case 49:
            case 52:
               game.sound.play("/res/es/button.wav", 0);
               if (GameState.unlockFlags[25] == 0 && GameState.menuState == 0) {
                  GameState.unlockFlags[25] = 1;
               } else if (GameState.unlockFlags[31] == 0 && GameState.menuState == 1) {
                  GameState.unlockFlags[31] = 1;
               } else if (GameState.unlockFlags[26] == 0 && GameState.menuState == 2) {
                  GameState.unlockFlags[26] = 1;
               } else if (GameState.unlockFlags[27] == 0 && GameState.menuState == 3) {
                  GameState.unlockFlags[27] = 1;
               } else if (GameState.unlockFlags[28] == 0 && GameState.menuState == 4) {
                  GameState.unlockFlags[28] = 1;
               } else if (GameState.unlockFlags[29] == 0 && GameState.menuState == 5) {
                  GameState.unlockFlags[29] = 1;
               } else if (GameState.unlockFlags[30] == 0 && GameState.menuState == 6) {
                  GameState.unlockFlags[30] = 1;
               }
               GameState.menuState--;
               syncFromGame();
               if (GameState.menuState < 0) {
                  GameState.menuState = 6;
               }

               break;
         }

         // Prepares the tab just entered. Tab 2 starts scrolled to its last screen of 7-column
         // rows: with 36 items, (36-1)/7 - 3 = 2. With 28 or fewer items everything fits, so the
         // offset stays 0.
         if (GameState.menuState == 2) {
            if (GameState.entryCount > 28) {
               scrollOffset = (GameState.entryCount - 1) / 7 - 3;
            } else {
               scrollOffset = 0;
            }
         } else if (GameState.menuState == 3) {
            // Tabs 3 and 4 always reopen on page 0 with rebuilt lists, so a stale pageIndex from
            // another screen cannot index past them.
            GameState.subCursor = 0;
            buildEntryList();
         } else if (GameState.menuState == 4) {
            GameState.subCursor = 0;
            refreshSlotIndices();
         } else if (GameState.menuState == 0) {
            // Entering tab 0 clears all five questFlags. The branch at the end of this method
            // reads their sum to decide whether sideways keys may leave tab 0.
            GameState.questFlags[0] = 0;
            GameState.questFlags[1] = 0;
            GameState.questFlags[2] = 0;
            GameState.questFlags[3] = 0;
            GameState.questFlags[4] = 0;
         }
      } else if (GameState.actionFlag < 0 || (keyCode != 49 && keyCode != 51) || GameState.menuState == 8 || GameState.menuState == 23) {
         switch (GameState.menuState) {
            case 0:
            case 8:
               handleKey2(keyCode);
               break;
            case 1:
            case 15:
            case 19:
            case 20:
               handleDateKey(keyCode);
               break;
            case 2:
            case 9:
            case 14:
               handleKeyChar(keyCode);
               break;
            case 3:
            case 21:
               handleKeyUnit(keyCode);
               break;
            case 4:
            case 22:
               handleKeyTabs(keyCode);
               break;
            case 5:
               handleKeyCancel(keyCode);
               break;
            case 6:
            case 23:
            case 24:
            case 100:
               handleKeyInput(keyCode);
               break;
            case 7:
               handleSlotKeyInput(keyCode);
               break;
            case 10:
            case 11:
            case 12:
            case 13:
            case 39:
               // These result/notice screens close on any key and return to their parent tab.
               GameState.menuState = 2;
               break;
            case 16:
            case 17:
               GameState.menuState = 1;
               break;
            case 18:
            case 99:
               GameState.menuState = 15;
               break;
            case 25:
               switch (keyCode) {
                  case -7:
                     GameState.menuState = 6;
                     break;
                  case -4:
                  case 54:
                     GameState.subCursor++;
                     // boardWidth and boardHeight are inclusive last-page indices, so the pager
                     // wraps between 0 and that value (26 and 9 pages+1 respectively).
                     if (GameState.subCursor > boardWidth) {
                        GameState.subCursor = 0;
                     }
                     break;
                  case -3:
                  case 52:
                     GameState.subCursor--;
                     if (GameState.subCursor < 0) {
                        GameState.subCursor = boardWidth;
                     }
                     break;
               }
               break;
            case 26:
               switch (keyCode) {
                  case -7:
                     GameState.menuState = 6;
                     break;
                  case -4:
                  case 54:
                     GameState.subCursor++;
                     if (GameState.subCursor > boardHeight) {
                        GameState.subCursor = 0;
                     }
                     break;
                  case -3:
                  case 52:
                     GameState.subCursor--;
                     if (GameState.subCursor < 0) {
                        GameState.subCursor = boardHeight;
                     }
                     break;
               }
               break;
            case 28:
               switch (keyCode) {
                  case -7:
                     GameState.menuState = 6;
                     break;
                  case -6:
                  case -5:
                  case 53:
                     // Confirm on screen 28 opens confirmation screen 38 with choice 1
                     // preselected. Screen 38 returns to 28 on both back and confirm, and
                     // left/right only toggle popupChoice between 0 and 1.
                     GameState.choice = 1;
                     GameState.menuState = 38;
                     break;
               }
               break;
            case 30:
            case 31:
               GameState.menuState = 6;
               break;
            case 34:
               // The item effect is applied once, on the first key after screen 34 shows, and then
               // screen 37 is shown.
               game.items.applyItem(GameState.itemId);
               GameState.menuState = 37;
               break;
            case 35:
            case 36:
            case 37:
               GameState.menuState = 25;
               break;
            case 38:
               switch (keyCode) {
                  case -7:
                     GameState.menuState = 28;
                     break;
                  case -6:
                  case -5:
                  case 53:
                     GameState.menuState = 28;
                     break;
                  case -4:
                  case -3:
                  case 52:
                  case 54:
                     if (GameState.choice != 0) {
                        GameState.choice = 0;
                     } else {
                        GameState.choice = 1;
                     }

                     break;
               }
               break;
            default:
               break;
         }
      } else {
         // Keys 1 and 3 switch to the neighbouring tab while a tab is open
         if (GameState.menuState != 0 || GameState.questFlags[0] + GameState.questFlags[1] + GameState.questFlags[2] + GameState.questFlags[3] + GameState.questFlags[4] <= 0) {
            GameState.actionFlag = 0;
            GameState.choice = -1;
            GameState.selectionIndex = -1;
            GameState.subSelectionIndex = -1;
            cooldown = 0;
            scrollRow = 0;
            // The open tab's state is restored from lastMenuState first, so the step below moves
            // from the tab itself and not from a sub-screen state number.
            GameState.menuState = GameState.lastMenuState;
            cursor = -1;
            damage = -1;
            cancelIndex = -1;
            switch (keyCode) {
               case 49:
                  game.sound.play("/res/es/button.wav", 0);
                  if (GameState.unlockFlags[25] == 0 && GameState.menuState == 0) {
                     GameState.unlockFlags[25] = 1;
                  } else if (GameState.unlockFlags[31] == 0 && GameState.menuState == 1) {
                     GameState.unlockFlags[31] = 1;
                  } else if (GameState.unlockFlags[26] == 0 && GameState.menuState == 2) {
                     GameState.unlockFlags[26] = 1;
                  } else if (GameState.unlockFlags[27] == 0 && GameState.menuState == 3) {
                     GameState.unlockFlags[27] = 1;
                  } else if (GameState.unlockFlags[28] == 0 && GameState.menuState == 4) {
                     GameState.unlockFlags[28] = 1;
                  } else if (GameState.unlockFlags[29] == 0 && GameState.menuState == 5) {
                     GameState.unlockFlags[29] = 1;
                  } else if (GameState.unlockFlags[30] == 0 && GameState.menuState == 6) {
                     GameState.unlockFlags[30] = 1;
                  }
                  GameState.menuState--;
                  syncFromGame();
                  if (GameState.menuState < 0) {
                     GameState.menuState = 6;
                  }

                  // After moving, the new tab stays on the tab bar (actionFlag -1) if its one-time
                  // flag is still unset, or if it is tab 5. Otherwise it opens directly
                  // (actionFlag 0).
                  if (GameState.unlockFlags[25] == 0 && GameState.menuState == 0 || GameState.unlockFlags[26] == 0 && GameState.menuState == 2 || GameState.unlockFlags[27] == 0 && GameState.menuState == 3 || GameState.unlockFlags[28] == 0 && GameState.menuState == 4 || GameState.unlockFlags[30] == 0 && GameState.menuState == 6 || GameState.unlockFlags[31] == 0 && GameState.menuState == 1 || GameState.menuState == 5) {
                     GameState.actionFlag = -1;
                  } else {
                     GameState.actionFlag = 0;
                  }

                  GameState.lastMenuState = GameState.menuState;
                  break;
               case 51:
                  game.sound.play("/res/es/button.wav", 0);
                  if (GameState.unlockFlags[25] == 0 && GameState.menuState == 0) {
                     GameState.unlockFlags[25] = 1;
                  } else if (GameState.unlockFlags[31] == 0 && GameState.menuState == 1) {
                     GameState.unlockFlags[31] = 1;
                  } else if (GameState.unlockFlags[26] == 0 && GameState.menuState == 2) {
                     GameState.unlockFlags[26] = 1;
                  } else if (GameState.unlockFlags[27] == 0 && GameState.menuState == 3) {
                     GameState.unlockFlags[27] = 1;
                  } else if (GameState.unlockFlags[28] == 0 && GameState.menuState == 4) {
                     GameState.unlockFlags[28] = 1;
                  } else if (GameState.unlockFlags[29] == 0 && GameState.menuState == 5) {
                     GameState.unlockFlags[29] = 1;
                  } else if (GameState.unlockFlags[30] == 0 && GameState.menuState == 6) {
                     GameState.unlockFlags[30] = 1;
                  }
                  GameState.menuState++;
                  syncFromGame();
                  if (GameState.menuState > 6) {
                     GameState.menuState = 0;
                  }

                  if (GameState.unlockFlags[25] == 0 && GameState.menuState == 0 || GameState.unlockFlags[26] == 0 && GameState.menuState == 2 || GameState.unlockFlags[27] == 0 && GameState.menuState == 3 || GameState.unlockFlags[28] == 0 && GameState.menuState == 4 || GameState.unlockFlags[30] == 0 && GameState.menuState == 6 || GameState.unlockFlags[31] == 0 && GameState.menuState == 1 || GameState.menuState == 5) {
                     GameState.actionFlag = -1;
                  } else {
                     GameState.actionFlag = 0;
                  }

                  GameState.lastMenuState = GameState.menuState;
                  break;
               default:
                  break;
            }

            if(GameState.menuState == 2) {
               if(GameState.entryCount > 28) {
                  scrollOffset = (GameState.entryCount - 1) / 7 - 3;
               } else {
                  scrollOffset = 0;
               }
            } else if(GameState.menuState == 3) {
               GameState.subCursor = 0;
               buildEntryList();
            } else if(GameState.menuState == 4) {
               GameState.subCursor = 0;
               refreshSlotIndices();
            } else if(GameState.menuState == 0) {
               GameState.questFlags[0] = 0;
               GameState.questFlags[1] = 0;
               GameState.questFlags[2] = 0;
               GameState.questFlags[3] = 0;
               GameState.questFlags[4] = 0;
            }

         } else {
            GameState.choice = 0;
            GameState.menuState = 8;
         }
      }
   }

}
