package pritalix;

public class CalendarScreen extends ActionContext {

   /**
    * Draws the equipment-shop screen: the header shows the focused unit's class name, price and
    * equip restriction, a green line shows its class reference and level, and the grid shows a 7x4
    * page of the selected group's units with a scroll bar and the gold total.
    */
   public void drawEquipPanel() {
      int bOffline = 0;
      int bOnline = 0;
      int bReal = 0;
      int bWorking = 0;
      char[] acString1 = new char[36];
      drawTradeTitle();
      game.graphics.setColor(0, 0, 0);
      game.graphics.fillRect(GameState.centerX - 69, GameState.centerY - 63, 138, 34, 5);
      game.graphics.fillRect(GameState.centerX - 69, GameState.centerY - 28, 138, 16, 5);
      game.graphics.fillRect(GameState.centerX - 69, GameState.centerY - 11, 138, 76, 5);
      game.graphics.fillRect(GameState.centerX + 4 + 16, GameState.centerY - 60, 47, 13, 0);
      // The header text needs both a selected group and a focused cell; the grid below still reads
      // groupSlots[selGroup], so selGroup must be valid whenever unitCount is above 0.
      if(GameState.shopIndex != -1 && GameState.cursor > -1) {
         // Focus is relative to the visible page; each scroll step moves the page by 7 cells, i.e.
         // one row.
         int slotIndex = GameState.cursor + 7 * GameState.scrollRow;
         short classId = GameState.recipes[GameState.shopRecipeIds[GameState.shopIndex][slotIndex]].classIdx;
         game.graphics.setColor(255, 255, 255);
         game.textRenderer.drawText(GameState.centerX - 66, GameState.centerY - 52, GameState.classes[classId].className.toCharArray(), 0);
         game.graphics.setColor(255, 255, 0);
         char[] text = ("" + GameState.padSpaces(6, "" + GameState.classes[classId].baseLevel) + "金").toCharArray();
         game.textRenderer.drawText(GameState.centerX + 8 + 16, GameState.centerY - 52, text, 0);
         game.graphics.setColor(255, 210, 112);
         // classType selects the restriction line. Types 0 to 2 use different wording for tiers 2,
         // 3 and 11, and types 3 to 8 each map to a fixed line; any other type leaves the line
         // empty.
         if(GameState.classes[classId].classType == 0) {
            if(GameState.classes[classId].tier == 2 || GameState.classes[classId].tier == 3 || GameState.classes[classId].tier == 11) {
               game.textRenderer.drawText(GameState.centerX - 66, GameState.centerY - 36, "魔剑士不可装备".toCharArray(), 0);
            } else {
               game.textRenderer.drawText(GameState.centerX - 66, GameState.centerY - 36, "转职前可装备".toCharArray(), 0);
            }
         } else if(GameState.classes[classId].classType == 1) {
            if(GameState.classes[classId].tier == 2 || GameState.classes[classId].tier == 3 || GameState.classes[classId].tier == 11) {
               game.textRenderer.drawText(GameState.centerX - 66, GameState.centerY - 36, "1次转职(魔剑士除外)".toCharArray(), 0);
            } else {
               game.textRenderer.drawText(GameState.centerX - 66, GameState.centerY - 36, "1次转职后可装备".toCharArray(), 0);
            }
         } else if(GameState.classes[classId].classType == 2) {
            if(GameState.classes[classId].tier == 2 || GameState.classes[classId].tier == 3 || GameState.classes[classId].tier == 11) {
               game.textRenderer.drawText(GameState.centerX - 66, GameState.centerY - 36, "2次转职(魔剑士除外)".toCharArray(), 0);
            } else {
               game.textRenderer.drawText(GameState.centerX - 66, GameState.centerY - 36, "2次转职后可装备".toCharArray(), 0);
            }
         } else if(GameState.classes[classId].classType == 3) {
            game.textRenderer.drawText(GameState.centerX - 66, GameState.centerY - 36, "战士,狂战士专用".toCharArray(), 0);
         } else if(GameState.classes[classId].classType == 6) {
            game.textRenderer.drawText(GameState.centerX - 66, GameState.centerY - 36, "狂战士专用".toCharArray(), 0);
         } else if(GameState.classes[classId].classType == 4) {
            game.textRenderer.drawText(GameState.centerX - 66, GameState.centerY - 36, "圣骑士，皇家护卫专用".toCharArray(), 0);
         } else if(GameState.classes[classId].classType == 7) {
            game.textRenderer.drawText(GameState.centerX - 66, GameState.centerY - 36, "皇家护卫专用".toCharArray(), 0);
         } else if(GameState.classes[classId].classType == 5) {
            game.textRenderer.drawText(GameState.centerX - 66, GameState.centerY - 36, "魔剑士，魔武者专用".toCharArray(), 0);
         } else if(GameState.classes[classId].classType == 8) {
            game.textRenderer.drawText(GameState.centerX - 66, GameState.centerY - 36, "魔武者专用".toCharArray(), 0);
         }

         game.graphics.setColor(0, 255, 0);
         game.textRenderer.drawText(GameState.centerX - 66, GameState.centerY - 18, GameState.classes[GameState.recipes[GameState.shopRecipeIds[GameState.shopIndex][slotIndex]].classRef].className.toCharArray(), 0);
         // The level shown is levelCap / 2 + 1 using integer division; e.g. levelCap 9 gives level
         // 5.
         text = ("等级 " + (GameState.classes[GameState.recipes[GameState.shopRecipeIds[GameState.shopIndex][slotIndex]].classRef].levelCap / 2 + 1)).toCharArray();
         game.textRenderer.drawText(GameState.centerX + 34, GameState.centerY - 18, text, 0);
      }

      for(int row = 0; row < 4; ++row) {
         for(int col = 0; col < 7; ++col) {
            // Cells below unitCount get the occupied frame, and cells below the fixed 50-slot cap
            // get the empty frame; this screen does not use the bonus-based capacity that
            // drawDetailPanel uses.
            if(7 * (row + GameState.scrollRow) + col < GameState.unitCount) {
               game.graphics.drawSprite(GameState.centerX - 65 + col * 18, GameState.centerY - 6 + row * 18, 16, 16, GameState.uiImage, 17, 62, 0, 0, 0, 0);
            } else if(7 * (row + GameState.scrollRow) + col < 50) {
               game.graphics.drawSprite(GameState.centerX - 65 + col * 18, GameState.centerY - 6 + row * 18, 16, 16, GameState.uiImage, 34, 62, 0, 0, 0, 0);
            }
         }
      }

      if(GameState.cursor > -1) {
         // The highlight uses focus directly, without adding scroll, because focus is already
         // relative to the page; focus / 7 must stay below 4 to remain inside the grid.
         game.graphics.drawSprite(GameState.centerX - 65 + GameState.cursor % 7 * 18, GameState.centerY - 6 + GameState.cursor / 7 * 18, 16, 16, GameState.uiImage, 0, 62, 0, 0, 0, 0);
      }

      for(int row = 0; row < 4; ++row) {
         for(int col = 0; col < 7; ++col) {
            if(7 * (row + GameState.scrollRow) + col < GameState.unitCount) {
               // iconCell is a cell index in a sheet 10 cells wide with 15-pixel steps; e.g. cell
               // 23 reads from source (45, 30).
               game.graphics.drawSprite(GameState.centerX - 64 + col * 18, GameState.centerY - 5 + row * 18, 14, 14, GameState.iconImage, GameState.classes[GameState.recipes[GameState.shopRecipeIds[GameState.shopIndex][7 * (row + GameState.scrollRow) + col]].classIdx].iconCell % 10 * 15, GameState.classes[GameState.recipes[GameState.shopRecipeIds[GameState.shopIndex][7 * (row + GameState.scrollRow) + col]].classIdx].iconCell / 10 * 15, 0, 0, 0, 0);
            }
         }
      }

      // scroll bar
      game.graphics.setColor(0, 0, 0);
      game.graphics.fillRect(GameState.centerX + 63, GameState.centerY - 6, 4, 70, 0);
      game.graphics.setColor(142, 69, 0);
      // The thumb is 70 / (rowCount + 1) pixels tall; rowCount must not be -1, or the division
      // fails. When 70 does not divide evenly, the thumb stops short of the bottom of the track.
      game.graphics.fillRect(GameState.centerX + 63, GameState.centerY - 6 + 70 / (GameState.rowCount + 1) * GameState.scrollRow, 4, 70 / (GameState.rowCount + 1), 0);
      game.graphics.setColor(255, 219, 52);
      game.graphics.fillRect(GameState.centerX + 64, GameState.centerY - 6 + 70 / (GameState.rowCount + 1) * GameState.scrollRow, 1, 70 / (GameState.rowCount + 1), 0);
      game.graphics.setColor(255, 255, 0);
      game.textRenderer.drawText(GameState.centerX - 65, GameState.centerY + 76, "金".toCharArray(), 0);
      char[] goldText = ("" + GameState.gold).toCharArray();
      game.textRenderer.drawText(GameState.centerX - 40, GameState.centerY + 76, goldText, 0);
      game.graphics.setColor(255, 255, 255);
      game.textRenderer.drawText(GameState.centerX + 26 - 22 + 43, GameState.centerY + 76 + 1, "返回".toCharArray(), 0);
   }

   /**
    * Draws the unit-selling screen: the header shows the chosen class, the price and the focused
    * unit's level, exp, attack or defense and weapon slots, the grid lists the units reached
    * through bankSlots, and the footer shows the detail key and the back label.
    */
   public void drawDetailPanel() {
      int bOffX = 0;
      int bOffY = 0;
      char[] acChars = new char[36];
      int bEffW = 0;
      int bEffH = 0;
      int bTemp = 0;
      int bSide = 0;
      int nFocus = -1;
      drawTradeTitle();
      game.graphics.setColor(0, 0, 0);
      game.graphics.fillRect(GameState.centerX - 69, GameState.centerY - 63, 138, 16, 5);
      game.graphics.fillRect(GameState.centerX - 69, GameState.centerY - 46, 138, 34, 5);
      game.graphics.fillRect(GameState.centerX - 69, GameState.centerY - 11, 138, 76, 5);
      game.graphics.fillRect(GameState.centerX + 4 + 16, GameState.centerY - 60, 47, 13, 0);
      // Modes 16 and 100 track the cursor in altFocus instead of focus, so the same panel serves
      // both cursor owners.
      if(GameState.mode != 16 && GameState.mode != 100) {
         nFocus = GameState.cursor;
      } else {
         nFocus = GameState.altFocus;
      }

      game.graphics.setColor(255, 210, 112);
      game.textRenderer.drawText(GameState.centerX - 66, GameState.centerY - 52, GameState.classes[GameState.selClass].className.toCharArray(), 0);
      if(nFocus > -1) {
         System.out.println("nFocus==" + nFocus);
         // Focus counts cells on the visible page; adding 7 * scroll turns it into an absolute
         // list index before bankSlots maps it to a unit slot.
         int nSlot = GameState.filteredSlots[nFocus + 7 * GameState.scrollRow];
         int classId = GameState.items[nSlot].classIdx;
         game.graphics.setColor(255, 255, 0);
         // Price is the selected class's baseLevel minus half the focused unit's class baseLevel,
         // using integer division; e.g. 500 - 301/2 = 500 - 150 = 350.
         char[] priceText = (GameState.padSpaces(6, "" + (GameState.classes[GameState.selClass].baseLevel - GameState.classes[classId].baseLevel / 2)) + " 金").toCharArray();
         game.textRenderer.drawText(GameState.centerX + 8 + 16, GameState.centerY - 52, priceText, 0);
         // The rank colour is chosen here for the class name and chosen again below for the second
         // number, because the label and "/" between them reset the colour.
         if(GameState.items[nSlot].rank == 2) {
            game.graphics.setColor(255, 255, 0);
         } else if(GameState.items[nSlot].rank == 3) {
            game.graphics.setColor(0, 255, 0);
         } else if(GameState.items[nSlot].rank == 4) {
            game.graphics.setColor(0, 255, 255);
         } else {
            game.graphics.setColor(255, 255, 255);
         }

         game.textRenderer.drawText(GameState.centerX - 66, GameState.centerY - 33, GameState.classes[classId].className.toCharArray(), 0);
         game.graphics.setColor(255, 210, 112);
         game.textRenderer.drawText(GameState.centerX + 19, GameState.centerY - 33, "等级".toCharArray(), 0);
         game.graphics.setColor(255, 255, 255);
         char[] levelText = GameState.padSpaces(2, "" + GameState.items[nSlot].level).toCharArray();
         game.textRenderer.drawText(GameState.centerX + 34 + 10, GameState.centerY - 33, levelText, 0);
         // The measured width is relative to originX + 34, and 10 is added to match the +10
         // x-offset of the level text, so the "/" lands directly after the digits.
         int textX = game.textMetrics.measure(GameState.font, levelText, GameState.charLength(levelText)) + 10;
         game.graphics.setColor(255, 210, 112);
         game.textRenderer.drawText(GameState.centerX + 34 + textX, GameState.centerY - 33, "/".toCharArray(), 0);
         textX += game.textMetrics.measure(GameState.font, "/".toCharArray(), GameState.charLength("/".toCharArray()));
         if(GameState.items[nSlot].rank == 2) {
            game.graphics.setColor(255, 255, 0);
         } else if(GameState.items[nSlot].rank == 3) {
            game.graphics.setColor(0, 255, 0);
         } else if(GameState.items[nSlot].rank == 4) {
            game.graphics.setColor(0, 255, 255);
         } else {
            game.graphics.setColor(255, 255, 255);
         }

         levelText = GameState.padSpaces(2, "" + GameState.items[nSlot].exp).toCharArray();
         game.textRenderer.drawText(GameState.centerX + 34 + textX, GameState.centerY - 33, levelText, 0);
         game.effects.showSelection(nSlot);
         // Classes with tier below 10 show an attack range, and all others show a defense value;
         // both read global stats, not fields of the focused unit.
         if(GameState.classes[classId].tier < 10) {
            game.graphics.setColor(255, 210, 112);
            game.textRenderer.drawText(GameState.centerX - 66, GameState.centerY - 18, "攻击 ".toCharArray(), 0);
            bEffW = game.textMetrics.measure(GameState.font, "攻击 ".toCharArray(), GameState.charLength("攻击 ".toCharArray()));
            game.graphics.setColor(255, 255, 255);
            char[] attackText = ("" + GameState.padSpaces(3, "" + GameState.strength) + "~" + GameState.luck).toCharArray();
            game.textRenderer.drawText(GameState.centerX - 66 + bEffW, GameState.centerY - 18, attackText, 0);
         } else {
            game.graphics.setColor(255, 210, 112);
            game.textRenderer.drawText(GameState.centerX - 66, GameState.centerY - 18, "防御 ".toCharArray(), 0);
            bEffW = game.textMetrics.measure(GameState.font, "防御 ".toCharArray(), GameState.charLength("防御 ".toCharArray()));
            game.graphics.setColor(255, 255, 255);
            char[] defenseText = GameState.padSpaces(3, "" + GameState.defense).toCharArray();
            game.textRenderer.drawText(GameState.centerX - 66 + bEffW, GameState.centerY - 18, defenseText, 0);
         }

         // Each unit has three weapon slots. A value from 0 to 98 draws a frame plus the item's
         // icon, 99 draws only the empty frame, and negative values or values above 99 draw
         // nothing.
         for(int i = 0; i < 3; ++i) {
            if(GameState.items[nSlot].weapons[i] >= 0 && GameState.items[nSlot].weapons[i] < 99) {
               game.graphics.drawSprite(GameState.centerX + 34 + i * 10 - 3, GameState.centerY - 23, 8, 8, GameState.uiImage, 67, 66, 0, 0, 0, 0);
               // The icon column is found from iconIdx - 66 steps of 6 pixels starting at x = 106;
               // e.g. iconIdx 68 gives source x 118.
               game.graphics.drawSprite(GameState.centerX + 34 + i * 10 - 3 + 1, GameState.centerY - 23 + 1, 6, 6, GameState.uiImage, 106 + 6 * (GameState.factionIcons[GameState.enhanceDefs[GameState.items[nSlot].weapons[i]].itemIdx].iconIdx - 66), 225, 0, 0, 0, 0);
            } else if(GameState.items[nSlot].weapons[i] == 99) {
               game.graphics.drawSprite(GameState.centerX + 34 + i * 10 - 3, GameState.centerY - 23, 8, 8, GameState.uiImage, 67, 66, 0, 0, 0, 0);
            }
         }
      }

      for(int row = 0; row < 4; ++row) {
         for(int col = 0; col < 7; ++col) {
            if(7 * (row + GameState.scrollRow) + col < GameState.unitCount) {
               game.graphics.drawSprite(GameState.centerX - 65 + col * 18, GameState.centerY - 6 + row * 18, 16, 16, GameState.uiImage, 17, 62, 0, 0, 0, 0);
            } else if(7 * (row + GameState.scrollRow) + col < GameState.baseSlots + GameState.slotBonus * GameState.slotMult) {
               game.graphics.drawSprite(GameState.centerX - 65 + col * 18, GameState.centerY - 6 + row * 18, 16, 16, GameState.uiImage, 34, 62, 0, 0, 0, 0);
            }
         }
      }

      if(nFocus > -1) {
         // The focus highlight is drawn after the frames and before the portraits, so the portrait
         // in the focused cell stays on top of it.
         game.graphics.drawSprite(GameState.centerX - 65 + nFocus % 7 * 18, GameState.centerY - 6 + nFocus / 7 * 18, 16, 16, GameState.uiImage, 0, 62, 0, 0, 0, 0);
      }

      // nFocus is reused here as the row counter; after this loop it no longer holds the cursor.
      for(nFocus = 0; nFocus < 4; ++nFocus) {
         for(int col = 0; col < 7; ++col) {
            if(7 * (nFocus + GameState.scrollRow) + col < GameState.unitCount) {
               game.graphics.drawSprite(GameState.centerX - 64 + col * 18, GameState.centerY - 5 + nFocus * 18, 14, 14, GameState.iconImage, GameState.classes[GameState.items[GameState.filteredSlots[7 * (nFocus + GameState.scrollRow) + col]].classIdx].iconCell % 10 * 15, GameState.classes[GameState.items[GameState.filteredSlots[7 * (nFocus + GameState.scrollRow) + col]].classIdx].iconCell / 10 * 15, 0, 0, 0, 0);
               // Units with marked == 1 get a green marker drawn over the lower middle of their
               // cell.
               if(GameState.items[GameState.filteredSlots[7 * (nFocus + GameState.scrollRow) + col]].marked == 1) {
                  game.graphics.setColor(0, 255, 0);
                  game.textRenderer.drawText(GameState.centerX - 65 + col * 18 + 8 - 3, GameState.centerY - 6 + nFocus * 18 + 12, "◎".toCharArray(), 0);
               }
            }
         }
      }

      // scroll bar
      game.graphics.setColor(0, 0, 0);
      game.graphics.fillRect(GameState.centerX + 63, GameState.centerY - 6, 4, 70, 0);
      game.graphics.setColor(142, 69, 0);
      // The thumb height is 70 / (rowCount + 1) with integer division, and it moves down by that
      // height per scroll row; e.g. rowCount 4 gives a 14-pixel thumb, and scroll 2 places it 28
      // pixels down.
      game.graphics.fillRect(GameState.centerX + 63, GameState.centerY - 6 + 70 / (GameState.rowCount + 1) * GameState.scrollRow, 4, 70 / (GameState.rowCount + 1), 0);
      game.graphics.setColor(255, 219, 52);
      game.graphics.fillRect(GameState.centerX + 64, GameState.centerY - 6 + 70 / (GameState.rowCount + 1) * GameState.scrollRow, 1, 70 / (GameState.rowCount + 1), 0);
      game.graphics.setColor(255, 255, 255);
      game.textRenderer.drawText(GameState.centerX - 65, GameState.centerY + 76, "0键:详情".toCharArray(), 0);
      game.graphics.setColor(255, 255, 255);
      game.textRenderer.drawText(GameState.centerX + 26 - 22 + 43, GameState.centerY + 76 + 1, "返回".toCharArray(), 0);
   }

}
