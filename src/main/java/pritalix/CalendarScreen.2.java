package pritalix;

public class CalendarScreen extends ActionContext {

    public void drawMainPanel() {
        int i = 0;
        int j = 0;
        int k = 0;
        char lineBuffer[];
        int multiple;
        // Without a selected shop there is no recipe list to index, so nothing is drawn.
        if(GameState.shopIndex == -1) return;
        drawTradeTitle();
        game.graphics.setColor(0, 0, 0);
        game.graphics.fillRect(GameState.centerX - 69, GameState.centerY - 63, 138, 53, 5);
        game.graphics.fillRect(GameState.centerX - 69, GameState.centerY - 9, 138, 76, 5);
        if(GameState.cursorSlot > -1)
        {
            // cursorSlot is relative to the visible 7x4 grid. Adding 7*scrollRow turns it into an
            // index into the shop list. Example: slot 9 at scrollRow 2 is list index 23.
            i = GameState.cursorSlot + 7 * GameState.scrollRow;
            short itemId = GameState.recipes[GameState.shopRecipeIds[GameState.shopIndex][i]].productId;
              game.graphics.setColor(255, 210, 112);
              game.textRenderer.drawChars(GameState.centerX - 66, GameState.centerY - 50, GameState.classes[itemId].name.toCharArray(), 0);
              game.graphics.setColor(255, 255, 255);
            // Items of kind 4 show their enhancement stats instead of a description text.
            if(GameState.classes[itemId].kind == 4)
            {
                // Looks for the first enhancement entry whose itemId matches, over a fixed range
                // of 45 entries (0..44), and stops after drawing it.
                for(int enhanceIndex = 0; enhanceIndex <= 44; enhanceIndex++)
                {
                        if(itemId != GameState.enhanceDefs[enhanceIndex].itemId)
                            continue;
                        lineBuffer = new char[80];
                        game.graphics.setColor(255, 210, 112);
                        game.textRenderer.drawChars(GameState.centerX + 6 + 15, GameState.centerY - 31, "\u5f3a\u5316\u6761\u4ef6:".toCharArray(), 0);
                        game.graphics.setColor(255, 255, 255);
                        char conditionText[] = String.valueOf(GameState.enhanceConditions[GameState.enhanceDefs[enhanceIndex].conditionIndex]).toCharArray();
                        game.textRenderer.drawChars(GameState.centerX + 6 + 15, GameState.centerY - 31 + 12, conditionText, 0);
                        // Only stat ids above 0 are drawn; each one gets its own 12-pixel row.
                        for(int stat = 0; stat < 3; stat++)
                            if(GameState.enhanceDefs[enhanceIndex].statIds[stat] > 0)
                            {
                                char statText[];
                                // Stat ids of 12 or more are drawn as a bare name in white. Lower
                                // ids show a value: red with just the minimum when the minimum is
                                // negative, otherwise green with "min~max". Example: min 3 and
                                // range 4 give "3~7".
                                if(GameState.enhanceDefs[enhanceIndex].statIds[stat] >= 12)
                                {
                                    game.graphics.setColor(255, 255, 255);
                                    statText = String.valueOf(GameState.statNames[GameState.enhanceDefs[enhanceIndex].statIds[stat]]).toCharArray();
                                } else
                                if(GameState.enhanceDefs[enhanceIndex].minValues[stat] < 0)
                                {
                                    game.graphics.setColor(255, 0, 0);
                                    statText = String.valueOf((new StringBuffer(String.valueOf(String.valueOf(String.valueOf(GameState.statNames[GameState.enhanceDefs[enhanceIndex].statIds[stat]]))))).append("/").append(String.valueOf(GameState.enhanceDefs[enhanceIndex].minValues[stat]))).toCharArray();
                                } else
                                {
                                    game.graphics.setColor(0, 255, 0);
                                    statText = String.valueOf((new StringBuffer(String.valueOf(String.valueOf(String.valueOf(GameState.statNames[GameState.enhanceDefs[enhanceIndex].statIds[stat]]))))).append("/").append(String.valueOf(GameState.enhanceDefs[enhanceIndex].minValues[stat])).append("~").append(String.valueOf(GameState.enhanceDefs[enhanceIndex].minValues[stat] + GameState.enhanceDefs[enhanceIndex].valueRanges[stat]))).toCharArray();
                                }
                                game.textRenderer.drawChars(GameState.centerX - 66, GameState.centerY - 38 + stat * 12, statText, 0);
                            }

                        break;
                    }

            } else
            {
                game.graphics.setColor(255, 255, 255);
                game.textRenderer.drawWrapped(GameState.centerX - 66, GameState.centerY - 34 - 10, 16, GameState.classes[itemId].description.toCharArray(), 11, 0, 2, 0);
            }
        }
        // The first pass draws cell backgrounds for up to 4 rows x 7 columns. Cells under listSize
        // get one frame, and cells with a list index under 50 get a second frame over it, so the
        // second pass shows every index up to 50.
        for(j = 0; j < 4; j++)
            for(k = 0; k < 7; k++)
            {
                if(7 * (j + GameState.scrollRow) + k < GameState.listSize)
                    game.graphics.drawRegion(GameState.centerX - 65 + k * 18, GameState.centerY - 6 + j * 18, 16, 16, GameState.uiImage, 17, 62, 0, 0, 0, 0);
                if(7 * (j + GameState.scrollRow) + k < 50)
                    game.graphics.drawRegion(GameState.centerX - 65 + k * 18, GameState.centerY - 6 + j * 18, 16, 16, GameState.uiImage, 34, 62, 0, 0, 0, 0);
            }

        // The cursor frame is drawn after the cell backgrounds and before the icons, so the icon
        // stays on top of it.
        if(GameState.cursorSlot > -1)
            game.graphics.drawRegion(GameState.centerX - 65 + GameState.cursorSlot % 7 * 18, GameState.centerY - 6 + GameState.cursorSlot / 7 * 18, 16, 16, GameState.uiImage, 0, 62, 0, 0, 0, 0);
        for(j = 0; j < 4; j++)
            for(k = 0; k < 7; k++)
            {
                    if(7 * (j + GameState.scrollRow) + k < GameState.listSize)
                    {
                        // Icons are taken from a sheet 10 icons wide in 15-pixel steps. Example:
                        // iconIndex 23 is cut at (45, 30).
                        game.graphics.drawRegion(GameState.centerX - 64 + k * 18, GameState.centerY - 5 + j * 18, 14, 14, GameState.iconImage, GameState.classes[GameState.recipes[GameState.shopRecipeIds[GameState.shopIndex][7 * (j + GameState.scrollRow) + k]].productId].iconIndex % 10 * 15, GameState.classes[GameState.recipes[GameState.shopRecipeIds[GameState.shopIndex][7 * (j + GameState.scrollRow) + k]].productId].iconIndex / 10 * 15, 0, 0, 0, 0);
                        // how many times each material allows the recipe to be made (1000 = no material in this slot)
                        int [] limits=new int[3];
                        for(int m = 0; m < 3; m++)
                        {
                                // Starts each slot as "not satisfiable"; it stays -1 unless a
                                // matching inventory stack with enough items is found.
                                limits[m] = -1;
                            if(GameState.recipes[GameState.shopRecipeIds[GameState.shopIndex][7 * (j + GameState.scrollRow) + k]].materialIds[m] == -1)
                            {
                                 // An empty material slot (id -1) gets 1000 so it never becomes
                                 // the smallest limit when the minimum is picked below.
                                 limits[m] = 1000;
                            } else
                            {
                                for(i = 0; i < GameState.inventorySize; i++)
                                {
                                    // Only stacks of category 2 with the same item id count as
                                    // this material. A non-matching stack resets the limit and the
                                    // scan goes on, so only the first matching stack is used.
                                    if(GameState.inventory[i].category != 2 || GameState.recipes[GameState.shopRecipeIds[GameState.shopIndex][7 * (j + GameState.scrollRow) + k]].materialIds[m] != GameState.inventory[i].itemId)
                                    {
                                         limits[m] = -1;
                                        continue;
                                    }
                                    // A matching stack with fewer than one batch's worth leaves
                                    // the limit at -1, and the scan keeps looking at later stacks.
                                    if(GameState.recipes[GameState.shopRecipeIds[GameState.shopIndex][7 * (j + GameState.scrollRow) + k]].materialAmounts[m] > GameState.inventory[i].count)
                                    {
                                         limits[m] = -1;
                                        continue;
                                    }
                                    // Finds the largest multiple with amount*multiple <= count,
                                    // starting from 1 since the check above already guarantees one
                                    // batch. Example: amount 3, count 10 gives multiple 3 (9 <=
                                    // 10, 12 > 10). The first condition stops the loop once
                                    // amount*multiple reaches count exactly, so count 9 also gives
                                    // 3.
                                    for(multiple = 1; GameState.recipes[GameState.shopRecipeIds[GameState.shopIndex][7 * (j + GameState.scrollRow) + k]].materialAmounts[m] * multiple < GameState.inventory[i].count && GameState.recipes[GameState.shopRecipeIds[GameState.shopIndex][7 * (j + GameState.scrollRow) + k]].materialAmounts[m] * (multiple + 1) <= GameState.inventory[i].count; multiple++);
                                    // Caps the per-material limit at 999 so it stays below the
                                    // 1000 marker used for unused material slots and fits the
                                    // count badge.
                                    if(multiple > 999)
                                    {
                                        limits[m] = 999;
                                        break;
                                    }
                                    limits[m] = multiple;
                                    break;
                                }

                            }
                        }

                        // The recipe is craftable only if every material slot is either empty
                        // (1000) or satisfied (1..999). Any -1 means it is not, and the icon is
                        // shaded instead of numbered.
                        if(limits[0] > -1 && limits[1] > -1 && limits[2] > -1)
                        {
                            // Stores the smallest of the three limits as the craftable count.
                            // Example: limits 4, 1000, 2 store 2. If all three are 1000 (no
                            // materials), no branch with a value is taken except the first, so
                            // 1000 is stored.
                            if(limits[0] <= limits[1] && limits[0] <= limits[2] && limits[0] != 0)
                                GameState.craftableCounts[7 * (j + GameState.scrollRow) + k] = limits[0];
                            else
                            if(limits[1] <= limits[0] && limits[1] <= limits[2] && limits[1] != 0)
                                GameState.craftableCounts[7 * (j + GameState.scrollRow) + k] = limits[1];
                            else
                            if(limits[2] <= limits[0] && limits[2] <= limits[1] && limits[2] != 0)
                                GameState.craftableCounts[7 * (j + GameState.scrollRow) + k] = limits[2];
                            else
                                GameState.craftableCounts[7 * (j + GameState.scrollRow) + k] = 0;
                            // The craftable count is written into the shared craftableCounts array
                            // while drawing. Other code may read it for the visible slots, so this
                            // draw has to run before those reads.
                            game.graphics.drawNumber(GameState.centerX - 65 + k * 18 + 13, GameState.centerY - 6 + j * 18 + 15, GameState.craftableCounts[7 * (j + GameState.scrollRow) + k], 0);
                        } else
                        {
                            game.graphics.setColor(0, 0, 0);
                            // Darkens the icon of a recipe whose materials are missing instead of
                            // showing a count.
                            game.graphics.fillRect(GameState.centerX - 64 + k * 18, GameState.centerY - 5 + j * 18, 14, 14, 2);
                        }
                    }
            }

          game.graphics.setColor(0, 0, 0);
          game.graphics.fillRect(GameState.centerX + 63, GameState.centerY - 6, 4, 70, 0);
          game.graphics.setColor(142, 69, 0);
          // Thumb height is 70/(maxScrollRow+1) with integer division, and its offset grows by
          // that height per row scrolled. Example: maxScrollRow 3 gives a 17-pixel thumb, so
          // scrollRow 2 puts it 34 pixels down.
          game.graphics.fillRect(GameState.centerX + 63, GameState.centerY - 6 + 70 / (GameState.rowCount + 1) * GameState.scrollRow, 4, 70 / (GameState.rowCount + 1), 0);
          game.graphics.setColor(255, 219, 52);
          game.graphics.fillRect(GameState.centerX + 64, GameState.centerY - 6 + 70 / (GameState.rowCount + 1) * GameState.scrollRow, 1, 70 / (GameState.rowCount + 1), 0);
        // The soft-key labels are shown only in menu mode 7.
        if(GameState.menuMode == 7)
        {
              game.graphics.setColor(0, 255, 0);
              game.textRenderer.drawChars(GameState.centerX - 65, GameState.centerY + 76, "\u67e5\u627e".toCharArray(), 0);
              game.graphics.setColor(255, 255, 255);
              game.textRenderer.drawChars(GameState.centerX + 26 - 22 + 43, GameState.centerY + 76 + 1, "\u8fd4\u56de".toCharArray(), 0);
        }
    }

    /**
     * Draws the detail panel for the selected recipe: how many of the product are owned now and
     * after crafting, then each material's need, the total required and the amount held, then the
     * fee.
     */
    public void drawCombinePanel() {
        int i = 0;
        int l = 5; // layout offset x
        char smallBuffer[] = new char[24];
        char largeBuffer[] = new char[36];

        game.graphics.drawRegion(GameState.centerX - 65, GameState.centerY - 55, 130, 110, GameState.uiImage, 5, 80, 0, 0, 0, 0);
        game.graphics.setColor(0, 0, 0);
        game.graphics.fillRect(GameState.centerX - 63, GameState.centerY - 40 + 3 - 16, 70, 16, 5);
        game.graphics.fillRect(GameState.centerX - 63 + 70 + 6, GameState.centerY - 40 + 3 - 16, 18, 16, 5);
        game.graphics.fillRect((GameState.centerX - 63 + 70) + 38, GameState.centerY - 40 + 3 - 16, 18, 16, 5);
        for(int j = 0; j < 3; j++)
        {
            game.graphics.setColor(0, 0, 0);
            game.graphics.fillRect(GameState.centerX - 63, (GameState.centerY - 20 + 4 + j * 18) - 16, 70, 16, 5);
            game.graphics.fillRect((GameState.centerX - 63) + 72, (GameState.centerY - 20 + 4 + j * 18) - 16, 14, 16, 5);
            game.graphics.fillRect((GameState.centerX - 63) + 90, (GameState.centerY - 20 + 4 + j * 18) - 16, 14, 16, 5);
            game.graphics.fillRect((GameState.centerX - 63) + 112, (GameState.centerY - 20 + 4 + j * 18) - 16, 14, 16, 5);
        }

        game.graphics.fillRect(GameState.centerX - 63, (GameState.centerY - 20 + 58) - 14, 126, 16, 5);
        game.graphics.fillRect(GameState.centerX - 65, GameState.centerY + 42, 130, 13, 5);
        game.graphics.setColor(167, 101, 0);
        game.graphics.drawRect(GameState.centerX - 65, GameState.centerY - 55, 130, 110);
        game.graphics.drawRegion(GameState.centerX - 65 - 1, GameState.centerY - 55 - 1, 10, 10, GameState.uiImage, 17, 20, 0, 0, 0, 0);
        game.graphics.drawRegion(GameState.centerX - 65 - 1, (GameState.centerY + 45) + 1, 10, 10, GameState.uiImage, 28, 20, 0, 0, 0, 0);
        game.graphics.drawRegion((GameState.centerX + 55) + 1, GameState.centerY - 55 - 1, 10, 10, GameState.uiImage, 39, 20, 0, 0, 0, 0);
        game.graphics.drawRegion((GameState.centerX + 55) + 1, (GameState.centerY + 45) + 1, 10, 10, GameState.uiImage, 50, 20, 0, 0, 0, 0);
        int j = 0; // row of the material list
        game.graphics.setColor(255, 255, 255);
        game.textRenderer.drawChars((GameState.centerX - 63) + l + 0, (GameState.centerY - 30 + 3) - 16, GameState.classes[GameState.recipes[GameState.shopRecipeIds[GameState.shopIndex][GameState.selectedRecipeSlot]].productId].name.toCharArray(), 0);
        int owned = 0;
        // Adds up the product's count over all inventory stacks, whatever their category, so split
        // stacks are summed.
        for(i = 0; i < GameState.inventorySize; i++)
            if(GameState.recipes[GameState.shopRecipeIds[GameState.shopIndex][GameState.selectedRecipeSlot]].productId == GameState.inventory[i].itemId)
                owned += GameState.inventory[i].count;

        game.graphics.setColor(255, 255, 255);
         char ownedText[] = GameState.padSpaces(3, String.valueOf(owned)).toCharArray();
        game.textRenderer.drawChars((GameState.centerX + 14) + l, (GameState.centerY - 30 + 3) - 16, ownedText, 0);
        game.graphics.drawRegion(GameState.centerX + 33, GameState.centerY - 48, 11, 7, GameState.arrowImage, 33, 0, 0, 0, 0, 0);
        game.graphics.setColor(0, 255, 0);
        // Shows the owned count as it would be after crafting craftAmount more.
        char afterText[] = GameState.padSpaces(3, String.valueOf(owned + GameState.craftAmount)).toCharArray();
        game.textRenderer.drawChars((GameState.centerX + 46) + l, (GameState.centerY - 30 + 3) - 16, afterText, 0);
        for(i = 0; i < 3; i++)
        {
            // Empty material slots are skipped, and j only advances for drawn rows, so the
            // material rows are packed with no gaps.
            if(GameState.recipes[GameState.shopRecipeIds[GameState.shopIndex][GameState.selectedRecipeSlot]].materialIds[i] <= -1)
                continue;
            game.graphics.setColor(255, 210, 112);
            char needText[] = GameState.padSpaces(2, String.valueOf(GameState.recipes[GameState.shopRecipeIds[GameState.shopIndex][GameState.selectedRecipeSlot]].materialAmounts[i])).toCharArray();
            game.textRenderer.drawChars((GameState.centerX + 10) + l, ((GameState.centerY - 10 + 4 + j * 18) - 16), needText, 0);
            game.textRenderer.drawChars((GameState.centerX + 42) + l, ((GameState.centerY - 10 + 4 + j * 18) - 16), "/".toCharArray(), 0);
            int slot = -1;
            game.graphics.setColor(255, 0, 0);
            // Uses the first category-2 stack of the material, the same rule as the grid counts.
            // The name turns green when that stack covers one batch and stays red when no stack is
            // found.
            for(int n = 0; n < GameState.inventorySize; n++)
            {
                 if(GameState.inventory[n].category != 2 || GameState.recipes[GameState.shopRecipeIds[GameState.shopIndex][GameState.selectedRecipeSlot]].materialIds[i] != GameState.inventory[n].itemId) continue;
                 if(GameState.recipes[GameState.shopRecipeIds[GameState.shopIndex][GameState.selectedRecipeSlot]].materialAmounts[i] > GameState.inventory[n].count) ; else game.graphics.setColor(0, 255, 0);
                 slot = n;
                 break;

            }
            char materialName[] = String.valueOf(GameState.classes[GameState.recipes[GameState.shopRecipeIds[GameState.shopIndex][GameState.selectedRecipeSlot]].materialIds[i]].name).toCharArray();
            game.textRenderer.drawChars(GameState.centerX - 63 + l, ((GameState.centerY - 10 + 4 + j * 18) - 16), materialName, 0);
            if(slot > -1)
            {
                // The colour here compares against a single batch, even though the number drawn
                // next is craftAmount times the per-batch amount.
                if(GameState.recipes[GameState.shopRecipeIds[GameState.shopIndex][GameState.selectedRecipeSlot]].materialAmounts[i] <= GameState.inventory[slot].count)
                    game.graphics.setColor(255, 255, 255);
                else
                    game.graphics.setColor(255, 0, 0);
                // The total needed is craftAmount times the per-batch amount. Example: 3 crafts of
                // a recipe needing 2 show 6.
                char requiredText[] = GameState.padSpaces(2, String.valueOf(GameState.craftAmount * GameState.recipes[GameState.shopRecipeIds[GameState.shopIndex][GameState.selectedRecipeSlot]].materialAmounts[i])).toCharArray();
                game.textRenderer.drawChars((GameState.centerX + 29) + l, (GameState.centerY - 10 + 4 + j * 18) - 16, requiredText, 0);
                char haveText[] = GameState.padSpaces(2, String.valueOf(GameState.inventory[slot].count)).toCharArray();
                game.textRenderer.drawChars((GameState.centerX + 51) + l, ((GameState.centerY - 10 + 4 + j * 18) - 16), haveText, 0);
            }
            else
            {
                game.graphics.setColor(255, 0, 0);
                game.textRenderer.drawChars((GameState.centerX + 29) + l, ((GameState.centerY - 10 + 4 + j * 18) - 16), " 0".toCharArray(), 0);
                game.textRenderer.drawChars((GameState.centerX + 51) + l, ((GameState.centerY - 10 + 4 + j * 18) - 16), " 0".toCharArray(), 0);
            }
            j++;
        }

        // The crafting fee is a tenth of the product price, using integer division, times
        // craftAmount. Example: price 155 and 2 crafts give 15*2 = 30. It is drawn yellow when
        // gold covers it and red otherwise.
        if(GameState.classes[GameState.recipes[GameState.shopRecipeIds[GameState.shopIndex][GameState.selectedRecipeSlot]].productId].price / 10 * (GameState.craftAmount) <= GameState.gold)
            game.graphics.setColor(255, 255, 0);
        else
            game.graphics.setColor(255, 0, 0);
        // The fee is padded to 8 characters and then trimmed, so it ends up without the leading
        // spaces.
        char costText[] = String.valueOf(String.valueOf(new StringBuffer("\u5408\u6210\u8d39:").append(GameState.padSpaces(8, String.valueOf(GameState.classes[GameState.recipes[GameState.shopRecipeIds[GameState.shopIndex][GameState.selectedRecipeSlot]].productId].price / 10 * (GameState.craftAmount))).trim()).append("\u91d1"))).toCharArray();
        game.textRenderer.drawChars((GameState.centerX - 63) + 4, (GameState.centerY - 10 + 4 + 54 - 14), costText, 0);
        game.graphics.setColor(0, 255, 0);
        game.textRenderer.drawChars(((GameState.centerX - 63) + 30) - 25, (GameState.centerY - 10 + 4 + 72) - 16, "\u5408\u6210".toCharArray(), 0);
        game.graphics.setColor(255, 255, 255);
        game.textRenderer.drawChars(GameState.centerX + 22 - 22 + 43, (GameState.centerY - 10 + 4 + 72) - 16, "\u8fd4\u56de".toCharArray(), 0);
    }

    /**
     * Draws the buy panel for the shop stock of the current tab. It uses the same grid, cursor and
     * scrollbar layout as the recipe panel, plus the price and the player's gold.
     */
    public void drawUpgradePanel() {
        int i = 0;
        int j = 0;
        short itemId = 0;
        char lineBuffer[];
        drawTradeTitle();
        game.graphics.setColor(0, 0, 0);
        game.graphics.fillRect(GameState.centerX - 69, GameState.centerY - 63, 138, 53, 5);
        game.graphics.fillRect(GameState.centerX - 69, GameState.centerY - 9, 138, 76, 5);
        game.graphics.fillRect(GameState.centerX + 20, GameState.centerY - 60, 48, 16, 0);
        // The index is built from the cursor and the scroll row as in the recipe grid. A shopTab
        // other than 0 or 1 leaves itemId at 0.
        if(GameState.shopIndex != -1 && GameState.cursorSlot > -1){
            i = GameState.cursorSlot + 7 * GameState.scrollRow;
            if(GameState.shopTab == 0){
                itemId = GameState.firstTabStock[GameState.shopIndex][i];
            }else if(GameState.shopTab == 1){
                itemId = GameState.secondTabStock[GameState.shopIndex][i];
            }
              game.graphics.setColor(255, 210, 112);
              game.textRenderer.drawChars(GameState.centerX - 66, GameState.centerY - 50, GameState.classes[itemId].name.toCharArray(), 0);
              
            game.graphics.setColor(255, 255, 0);
            char priceText[] = (String.valueOf(String.valueOf(GameState.padSpaces(6, String.valueOf(GameState.classes[itemId].price)))).concat("\u91d1")).toCharArray();
              game.textRenderer.drawChars(GameState.centerX + 8 + 16, GameState.centerY - 50, priceText, 0);
              game.graphics.setColor(255, 255, 255);
            if(GameState.classes[itemId].kind == 4)
            {
                for(int enhanceIndex = 0; enhanceIndex <= 44; enhanceIndex++)
                {
                        if(itemId != GameState.enhanceDefs[enhanceIndex].itemId)
                            continue;
                        lineBuffer = new char[80];
                        game.graphics.setColor(255, 210, 112);
                          game.textRenderer.drawChars(GameState.centerX + 6 + 13, GameState.centerY - 31, "\u5f3a\u5316\u6761\u4ef6:".toCharArray(), 0);
                          game.graphics.setColor(255, 255, 255);
                        char conditionText[] = String.valueOf(GameState.enhanceConditions[GameState.enhanceDefs[enhanceIndex].conditionIndex]).toCharArray();
                          game.textRenderer.drawChars(GameState.centerX + 6 + 13, GameState.centerY - 31 + 12, conditionText, 0);
                        for(int stat = 0; stat < 3; stat++)
                            if(GameState.enhanceDefs[enhanceIndex].statIds[stat] > 0)
                            {
                                char statText[];
                                if(GameState.enhanceDefs[enhanceIndex].statIds[stat] >= 12)
                                {
                                    game.graphics.setColor(255, 255, 255);
                                    statText = String.valueOf(GameState.statNames[GameState.enhanceDefs[enhanceIndex].statIds[stat]]).toCharArray();
                                } else
                                if(GameState.enhanceDefs[enhanceIndex].minValues[stat] < 0)
                                {
                                    game.graphics.setColor(255, 0, 0);
                                    statText = String.valueOf((new StringBuffer(String.valueOf(String.valueOf(String.valueOf(GameState.statNames[GameState.enhanceDefs[enhanceIndex].statIds[stat]]))))).append("/").append(String.valueOf(GameState.enhanceDefs[enhanceIndex].minValues[stat]))).toCharArray();
                                } else
                                {
                                    game.graphics.setColor(0, 255, 0);
                                    statText = String.valueOf((new StringBuffer(String.valueOf(String.valueOf(String.valueOf(GameState.statNames[GameState.enhanceDefs[enhanceIndex].statIds[stat]]))))).append("/").append(String.valueOf(GameState.enhanceDefs[enhanceIndex].minValues[stat])).append("~").append(String.valueOf(GameState.enhanceDefs[enhanceIndex].minValues[stat] + GameState.enhanceDefs[enhanceIndex].valueRanges[stat]))).toCharArray();
                                }
                                game.textRenderer.drawChars(GameState.centerX - 66, GameState.centerY - 38 + stat * 12, statText, 0);
                            }

                        break;
                    }

            } else
            {
                game.graphics.setColor(255, 255, 255);
                game.textRenderer.drawWrapped(GameState.centerX - 66, GameState.centerY - 34 - 12, 16, GameState.classes[itemId].description.toCharArray(), 11, 0, 2, 0);
            }
        }
        // The cell frames follow the same rule as the recipe grid: cells under listSize and cells
        // with a list index under 50 each get a frame.
        for(int l = 0; l < 4; l++)
        {
            for(j = 0; j < 7; j++)
            {
                if(7 * (l + GameState.scrollRow) + j < GameState.listSize)
                    game.graphics.drawRegion(GameState.centerX - 65 + j * 18, GameState.centerY - 6 + l * 18, 16, 16, GameState.uiImage, 17, 62, 0, 0, 0, 0);
                if(7 * (l + GameState.scrollRow) + j < 50)
                    game.graphics.drawRegion(GameState.centerX - 65 + j * 18, GameState.centerY - 6 + l * 18, 16, 16, GameState.uiImage, 34, 62, 0, 0, 0, 0);
            }

        }

        if(GameState.cursorSlot > -1)
            game.graphics.drawRegion(GameState.centerX - 65 + GameState.cursorSlot % 7 * 18, GameState.centerY - 6 + GameState.cursorSlot / 7 * 18, 16, 16, GameState.uiImage, 0, 62, 0, 0, 0, 0);
        for(int i1 = 0; i1 < 4; i1++)
        {
            for(j = 0; j < 7; j++)
            {
                if(7 * (i1 + GameState.scrollRow) + j < GameState.listSize)
                {
                    // The icon comes from the stock table of the active tab. If shopTab is neither
                    // 0 nor 1, no icons are drawn.
                    if(GameState.shopTab == 0)
                       game.graphics.drawRegion(GameState.centerX - 64 + j * 18, GameState.centerY - 5 + i1 * 18, 14, 14, GameState.iconImage, GameState.classes[GameState.firstTabStock[GameState.shopIndex][7 * (i1 + GameState.scrollRow) + j]].iconIndex % 10 * 15, GameState.classes[GameState.firstTabStock[GameState.shopIndex][7 * (i1 + GameState.scrollRow) + j]].iconIndex / 10 * 15, 0, 0, 0, 0);
                    else if(GameState.shopTab == 1)
                        game.graphics.drawRegion(GameState.centerX - 64 + j * 18, GameState.centerY - 5 + i1 * 18, 14, 14, GameState.iconImage, GameState.classes[GameState.secondTabStock[GameState.shopIndex][7 * (i1 + GameState.scrollRow) + j]].iconIndex % 10 * 15, GameState.classes[GameState.secondTabStock[GameState.shopIndex][7 * (i1 + GameState.scrollRow) + j]].iconIndex / 10 * 15, 0, 0, 0, 0);
                }
            }

        }

          game.graphics.setColor(0, 0, 0);
          game.graphics.fillRect(GameState.centerX + 63, GameState.centerY - 6, 4, 70, 0);
          game.graphics.setColor(142, 69, 0);
          game.graphics.fillRect(GameState.centerX + 63, GameState.centerY - 6 + 70 / (GameState.rowCount + 1) * GameState.scrollRow, 4, 70 / (GameState.rowCount + 1), 0);
          game.graphics.setColor(255, 219, 52);
          game.graphics.fillRect(GameState.centerX + 64, GameState.centerY - 6 + 70 / (GameState.rowCount + 1) * GameState.scrollRow, 1, 70 / (GameState.rowCount + 1), 0);
          game.graphics.setColor(255, 255, 0);
          game.textRenderer.drawChars(GameState.centerX - 65, GameState.centerY + 76, "\u91d1".toCharArray(), 0);
          char goldText[] = String.valueOf(GameState.gold).toCharArray();
          game.textRenderer.drawChars(GameState.centerX - 65 + 25, GameState.centerY + 76, goldText, 0);
          game.graphics.setColor(255, 255, 255);
          game.textRenderer.drawChars((GameState.centerX + 26 - 22) + 43, GameState.centerY + 76 + 1, "\u8fd4\u56de".toCharArray(), 0);
    }

}
