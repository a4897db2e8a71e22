package pritalix;

public class CalendarScreen extends ActionContext {
    public void drawStateView() {
       System.out.println("DrawStore===" + GameState.storeState);
        // The state code selects exactly one screen layout. Every case returns straight after
        // drawing, so nothing falls through into a later case. Codes that are not listed (3, 28
        // and anything else) reach default and draw nothing.
        switch(GameState.storeState) {
        case 0:
            drawSynthesisMenu();
            return;
        case 1:
		    drawBuyMenu();
		    return;
        case 2:
		    drawEquipUpgradeMenu();
            return;
		case 4:
			drawClassSelectMenu();
			return;

		case 5:
			drawClassDetail();
			return;

		case 6:
			drawJobChangeDone();
            return;
        case 7:
            drawMainPanel();
            return;
        case 8:
            drawCombinePanel();
            return;
        case 9:
        case 11: {
            drawUpgradePanel();
        }
        return;
        case 10:
        case 14: {
            drawInventory();
        }
            return;
        case 12:
		    drawItemPanel2();
		    return;
		case 13:
			drawItemDetail();
			return;
		case 15:
            drawEquipPanel();
            return;
        case 16:
            drawDetailPanel();
            return;
        case 17:
            drawRenovateView();
            return;
        case 19:
            drawInventory();
            return;
        case 18:
        case 24:
        case 25: {
            drawInventory();
        }
            return;
        case 21:
        case 33:
            drawEnhanceConfirm();
            return;
        case 22:
        case 23:
            drawForgeResult();
            return;
        case 20: {
           drawForgeView();
        }
            return;
        case 26: {
           drawItemDetail2();
        }
			return;
        case 27: {
            drawInventory();
        }
            return;
        case 29: {
            // This indexes bag with cursor, so cursor must be a valid index while in state
            // 29. Leaving the list sets it to -1, so an entry has to be chosen again before this
            // state is drawn.
            if (GameState.bag[GameState.cursor].kind == 1) {
        	   drawDetailPanel2();
            } else {
        	   drawInventory();
            }
        }
        return;
        case 31:
            // Same rule as state 29, for the selected entry. Any other entry also gets the sell
            // panel, which is drawn after the item panel so that it sits on top.
            if (GameState.bag[GameState.selectedUnit].kind == 1) {
        	   drawDetailPanel2();
            } else {
        	   drawInventory();
        	   drawSellPanel();
            }
        return;
        case 32:
            drawDetailPanel2();
            return;
        case 30:{
            // The upgrade panel is drawn first so the buy dialog appears over it.
            drawUpgradePanel();
            drawBuyDialog();
		}	return;
        case 34: {
            // Result state. The screen the player came from, held in previousStoreState, is
            // redrawn underneath, then the result is drawn over it. If previousStoreState is none
            // of 8 to 14, only the result box is drawn, on an empty background.
            if (GameState.previousStoreState == 8) {
               drawCombinePanel();
            } else if (GameState.previousStoreState==9 || GameState.previousStoreState==11) {
               drawUpgradePanel();
            } else if(GameState.previousStoreState==12){
				drawItemPanel2();
			} else if (GameState.previousStoreState==10 || GameState.previousStoreState==14) {
			   drawInventory();
			}
        	drawProcessResult();
        } 
		return;			
        case 35:
        case 36:
		case 100:
        case 37:
        case 38:
        case 39:
        case 40:
        case 41:
        case 42:             
        case 43:
        case 44:
        case 45:
        case 46:
        case 47:
        case 48: {
        // Failure states (35 to 48 and 100) rebuild the screen they were opened from, then overlay
        // the failure message. The checks run in order, so the combined tests must stay ahead of
        // the plain ones. Previous 15 with state 43 shows the equip panel, while any other state
        // after 15 shows the renovate view. Previous 19 with state 48 shows the item panel, while
        // any other state after 19 shows the upgrade view.
        if (GameState.previousStoreState == 8) {
        	drawCombinePanel();
        } else if (GameState.previousStoreState==9 || GameState.previousStoreState==11) {
        	drawUpgradePanel();
        } else if(GameState.previousStoreState==12){
			drawItemPanel2();
        } else if (GameState.previousStoreState==10 || GameState.previousStoreState==14) {
			drawInventory();
        } else if (GameState.previousStoreState==15 && GameState.storeState==43) {
            drawEquipPanel();
        } else if (GameState.previousStoreState==15){
            drawRenovateView();
        } else if (GameState.previousStoreState==2) {
            drawEquipUpgradeMenu();
        } else if (GameState.previousStoreState==18 || GameState.previousStoreState==24 || GameState.previousStoreState==25){
			drawInventory();
		} else if (GameState.previousStoreState==19 && GameState.storeState==48){
            drawInventory();
        } else if (GameState.previousStoreState==19){
            drawForgeView();
        }else if (GameState.previousStoreState==27){
			drawInventory();
		} else if (GameState.previousStoreState==16) {
            drawDetailPanel();
        } 
        // The message is always drawn last, so it is drawn even when no background branch matched.
        drawFailureMessage();
        }	return;
        
        case 49:
        case 50: {
            paintScreen();
            return;

        }
        
        default:
        break;

        }
    }

    public void updatePageCount() {
        // List states 10, 14 and 27 take their count from listItemCount rather than counting a
        // category table.
        if (GameState.storeState == 10 || GameState.storeState == 14  || GameState.storeState == 27) {
            GameState.listCount = GameState.itemCount;
            // The grid shows 7 items per row and 4 rows per screen, so scrolling starts above 28
            // items. Total rows are (n-1)/7+1, minus 4 visible rows. For example, 29 items gives
            // 28/7-3 = 1, 35 gives 34/7-3 = 1, and 36 gives 35/7-3 = 2.
            if (GameState.listCount > 28)
                GameState.scrollMax = (GameState.listCount - 1)/7 - 3;
            else
                GameState.scrollMax = 0;
        } else {
            // A categoryIndex of -1 means no category is chosen. In that case the count, the marks
            // and the scroll limit all keep their previous values.
            if (GameState.shopIndex!=-1) {
                  // Only the top menu states (0 to 3) go back to the first page. Deeper states
                  // keep their scroll position while the list is recounted.
                  if (GameState.storeState <= 3) {
                      GameState.scrollRow = 0;
                  }
               
                  GameState.listCount = 0;
                  // Recounting clears all 50 slot marks, so no mark survives from the previous
                  // list.
                  for (int i=0; i<50; i++)
                  {
                     GameState.slotMarks[i] = 0;
                  }
                  //统计当前分类的物品数量，-1 表示列表结束
                  for (int i=0; i<50; i++)
                  {
                     // Each state counts its own table for the current category, stopping at the
                     // first -1. A row with no -1 counts as the full 50 entries. States other than
                     // 7, 9, 11, 12 and 15 leave the count at 0.
                     if (GameState.storeState == 7)
                     {
                        if (GameState.shopRecipeIds[GameState.shopIndex][i] == -1)
                           {
                              break;
                           }
                           GameState.listCount++;
                         }
                     else if (GameState.storeState == 9)
                     {
                            if (GameState.firstTabStock[GameState.shopIndex][i] == -1)
                           {
                              break;
                           }
                            GameState.listCount++;
                     }
                     else if (GameState.storeState == 11)
                     {
                        if (GameState.secondTabStock[GameState.shopIndex][i] == -1)
                        {
                           break;
                        }
                        GameState.listCount++;
                     }else if (GameState.storeState == 12)
                     {
                        if (GameState.shopItems[GameState.shopIndex][i] == -1)
                        {
                           break;
                        }
                        GameState.listCount++;
                     } else  if(GameState.storeState == 15){
                        if (GameState.groupSlots[GameState.shopIndex][i] == -1)
                        {
                           break;
                        }
                        GameState.listCount++;
                     }
                  } 
                  //每行7格，一屏4行，超出部分可滚动
                  if (GameState.listCount> 28)
                  {
                     // This uses the same 7-by-4 rule as the list states above.
                     GameState.scrollMax = (GameState.listCount - 1)/7 - 3;
                  }
                  else {
                     GameState.scrollMax = 0;
                   }
            } 
        }
    }

    //商店界面标题栏
    public void drawHeader() {
        game.effects.drawAnchoredImage(GameState.centerX - 71 , GameState.centerY - 65, 142,147, GameState.uiImage, 0,78,0,0,0,0);
        game.battleHud.drawWindowFrame(GameState.centerX - 70 ,GameState.centerY - 70 - 10, 140,15,5);
        game.effects.setColorIndexed(255,255,255);
        // NPC types 4 and 20 always show the plain shop title, whatever shopType is set to. For
        // the other NPCs, the title is chosen from shopType and then menuCursor.
        if (GameState.currentMapId ==4||GameState.currentMapId ==20) {
            game.text.drawText(GameState.centerX - 1, GameState.centerY - 70,"商店".toCharArray(), 1);
        }else {
            // With shopType 0 or 1, any cursor value above 1 shows the sell title.
            if (GameState.shopType ==0) {
                if (GameState.menuCursor==0) {
                    game.text.drawText(GameState.centerX - 1, GameState.centerY - 70,"物品合成".toCharArray(), 1);
                } else if (GameState.menuCursor==1){
                    game.text.drawText(GameState.centerX - 1, GameState.centerY - 70,"物品购买".toCharArray(), 1);   
                    }else {
                    game.text.drawText(GameState.centerX - 1, GameState.centerY - 70,"出售".toCharArray(), 1);
                }
            } else if (GameState.shopType == 1) {
                if (GameState.menuCursor==0) {
                    game.text.drawText(GameState.centerX - 1, GameState.centerY - 70,"物品购买".toCharArray(), 1);
                } else if (GameState.menuCursor==1) {
                    game.text.drawText(GameState.centerX - 1, GameState.centerY - 70,"装备购买".toCharArray(), 1);
                } else {
                    game.text.drawText(GameState.centerX - 1, GameState.centerY - 70,"出售".toCharArray(), 1);
                }
            } else if (GameState.shopType == 2) {
                if (GameState.menuCursor==0) {
                    // Under the modify menu, the title follows the sub-state. States 15 and 43
                    // show the catalogue title, and state 16 shows the equipment-selection title.
                    if (GameState.storeState == 15 || GameState.storeState == 43) {
                        game.text.drawText(GameState.centerX - 1, GameState.centerY - 70,"改造目录".toCharArray(), 1);
                    } else if (GameState.storeState == 16){
                        game.text.drawText(GameState.centerX - 1, GameState.centerY - 70,"装备选择".toCharArray(), 1);
                    } else {
                        game.text.drawText(GameState.centerX - 1, GameState.centerY - 70,"装备改造".toCharArray(), 1);
                    }
                } else if(GameState.menuCursor==1) {
                    game.text.drawText(GameState.centerX - 1, GameState.centerY - 70,"装备强化".toCharArray(), 1);
                }
            } else if (GameState.shopType == 3) {
                if (GameState.menuCursor==0) {
                    game.text.drawText(GameState.centerX - 1, GameState.centerY - 70,"物品传送".toCharArray(), 1);
                } else {
                    game.text.drawText(GameState.centerX - 1, GameState.centerY - 70,"邮件箱确认".toCharArray(), 1);
                }
            }
        }

        game.effects.setColorIndexed(0,0,0);
        game.effects.fillAlphaRect(GameState.centerX - 69,GameState.centerY + 68,138,12,5);
    }

    //绘制物品合成/购买/出售菜单
    public void drawSynthesisMenu() {
        game.battleHud.drawWindowFrame(GameState.centerX - 40  ,GameState.centerY - 30,80,60,1);
        game.effects.setColorIndexed(255,255,255);
        game.text.drawText(GameState.centerX - 1, GameState.centerY - 16 + 2,"物品合成".toCharArray(), 1);
        game.text.drawText(GameState.centerX - 1, GameState.centerY + 2,"购买".toCharArray(), 1);
        game.text.drawText(GameState.centerX - 1, GameState.centerY + 16 + 2,"出售".toCharArray(), 1);
        game.effects.setColorIndexed(255,210,112);
        // Menu rows are 16 pixels apart, starting 16 pixels above centre. The highlight frame
        // moves down 16 pixels for each cursor step, so cursor 0 to 2 lines up with the three
        // rows.
        game.effects.fillAlphaRect(GameState.centerX - 30 , GameState.centerY - 16 - 7 + (GameState.menuCursor * 16),60,14,3);
    }

    //绘制物品购买/装备购买/出售菜单
    public void drawBuyMenu() {
        game.battleHud.drawWindowFrame(GameState.centerX - 40 ,GameState.centerY - 30,80,60,1);
        game.effects.setColorIndexed(255,255,255);
        game.text.drawText(GameState.centerX - 1, GameState.centerY - 16 + 2,"物品购买".toCharArray(), 1);
        game.text.drawText(GameState.centerX - 1, GameState.centerY + 2,"装备购买".toCharArray(), 1);
        game.text.drawText(GameState.centerX - 1, GameState.centerY + 16 + 2,"出售".toCharArray(), 1);
        game.effects.setColorIndexed(255,210,112);
        game.effects.fillAlphaRect(GameState.centerX - 30 ,GameState.centerY - 16- 7 + (GameState.menuCursor * 16),60,14,3);
    }
    
    //装备改造/装备强化菜单
    public void drawEquipUpgradeMenu() {
        game.battleHud.drawWindowFrame(GameState.centerX - 40 ,GameState.centerY - 35,80,35,1);
        game.effects.setColorIndexed(255,255,255);
        game.text.drawText(GameState.centerX - 1, GameState.centerY - 22, "装备改造".toCharArray(), 1);
        game.text.drawText(GameState.centerX - 1, GameState.centerY - 6,"装备强化".toCharArray(), 1);
        game.effects.setColorIndexed(255,210,112);
        // This menu has only two rows, so the cursor is expected to be 0 or 1. A cursor of 2 would
        // frame empty space below the panel.
        game.effects.fillAlphaRect(GameState.centerX - 35 ,GameState.centerY - 31 + (GameState.menuCursor * 16),70,14,3);
    }

    //绘制职业选择
	public void drawClassSelectMenu() {
		game.battleHud.drawWindowFrame(GameState.centerX - 35 ,GameState.centerY - 30,70,60,1);
		game.effects.setColorIndexed(255,255,255);		
		game.text.drawText(GameState.centerX - 1, GameState.centerY - 16 + 2,"战士".toCharArray(),1);
		game.text.drawText(GameState.centerX - 1, GameState.centerY + 2,"圣骑士".toCharArray(),1);
		game.text.drawText(GameState.centerX - 1, GameState.centerY + 16 + 2,"魔剑士".toCharArray(),1);
		game.effects.setColorIndexed(255,210,112);
		// The frame is narrower here (50 wide) to match the 70-wide class panel. It uses the same
		// 16-pixel row step as the other menus.
		game.effects.fillAlphaRect(GameState.centerX - 25 ,GameState.centerY - 16 - 7 + (GameState.menuCursor * 16),50,14,3);
	}

    //绘制职业选择详细界面
    public void drawClassDetail(){
        game.effects.setColorIndexed(0,0,0);
        game.effects.fillAlphaRect(GameState.centerX - 80,GameState.centerY - 75,160,150,5);
        game.effects.fillAlphaRect(GameState.centerX - 30,GameState.centerY - 73,60,14,0);
        game.effects.fillAlphaRect(GameState.centerX - 78,GameState.centerY - 57,156,102,0);
        game.effects.setColorIndexed(167,101,0);
        game.effects.drawRectOutline(GameState.centerX - 80,GameState.centerY - 75,160,150);
        // The four corner pieces are drawn after the fill so that the fill does not cover them.
        // Each one sits 1 pixel outside the 160 by 150 box.
        game.effects.drawAnchoredImage(GameState.centerX - 80 - 1,GameState.centerY - 75 - 1,10,10,GameState.uiImage,17,20,0,0,0,0);
        game.effects.drawAnchoredImage(GameState.centerX - 80 - 1,GameState.centerY + 65 + 1,10,10,GameState.uiImage,28,20,0,0,0,0);
        game.effects.drawAnchoredImage(GameState.centerX + 70 + 1,GameState.centerY - 75 - 1,10,10,GameState.uiImage,39,20,0,0,0,0);
        game.effects.drawAnchoredImage(GameState.centerX + 70 + 1,GameState.centerY + 65 + 1,10,10,GameState.uiImage,50,20,0,0,0,0);
        // Odd jobClass values are base classes and even values are their advanced forms (1/2, 3/4,
        // 5/6). Any value outside 1 to 6 draws no name or description, but the prompt and buttons
        // are still drawn.
        switch(GameState.jobClass) {
        case 1:
        game.effects.setColorIndexed(255,210,112);
        game.text.drawText(GameState.centerX - 1, GameState.centerY - 64,"战士".toCharArray(),1);
        game.effects.setColorIndexed(255,255,255);
        game.text.drawWrappedLines(GameState.centerX - 75,GameState.centerY - 46,14,"超强的近战攻击力及抵抗伤害能力。施放双手剑，双手斧相关技能，在物理攻击和躲避敌方攻击方面较有优势。".toCharArray(),12,0,6,0);
        break;
        case 2:
        game.effects.setColorIndexed(255,210,112);
        game.text.drawText(GameState.centerX - 1, GameState.centerY - 64,"狂战士".toCharArray(),1);
        game.effects.setColorIndexed(255,255,255);
        game.text.drawWrappedLines(GameState.centerX - 75,GameState.centerY - 46,14,"战士的进阶职业，融入了黑暗之力的狂暴杀手，拥有更高的近战攻击力。施放双手剑、双手斧的高等级技能。".toCharArray(),12,0,6,0);
        break;
        case 3:
        game.effects.setColorIndexed(255,210,112);
        game.text.drawText(GameState.centerX - 1, GameState.centerY - 64,"圣骑士".toCharArray(),1);
        game.effects.setColorIndexed(255,255,255);
        game.text.drawWrappedLines(GameState.centerX - 75,GameState.centerY - 46,14,"自古以来，圣骑士们始终忠诚的守护着国家和弱者。因此他们拥有着强大的防御能力。圣骑士善用单手剑和双手剑技能，承受物理与魔法攻击的能力较强。".toCharArray(),12,0,6,0);
        break;
        case 4:
        game.effects.setColorIndexed(255,210,112);
        game.text.drawText(GameState.centerX - 1, GameState.centerY - 64,"皇家护卫".toCharArray(),1);
        game.effects.setColorIndexed(255,255,255);
        game.text.drawWrappedLines(GameState.centerX - 75,GameState.centerY - 46,14,"圣骑士的进阶职业，皇室君王信赖的贴身护卫者，拥有更为强大的防御能力、可以在剧烈的作战中抵挡凶猛强大的攻击，使用单手剑双手剑高级别技能。".toCharArray(),12,0,6,0);
        break;
        case 5:
        game.effects.setColorIndexed(255,210,112);
        game.text.drawText(GameState.centerX - 1, GameState.centerY - 64,"魔剑士".toCharArray(),1);
        game.effects.setColorIndexed(255,255,255);
        game.text.drawWrappedLines(GameState.centerX - 75,GameState.centerY - 46,14,"操控魔法之力的异端剑士，拥有着强大的魔法攻击力以及对水、火、地属性中级魔法的掌控能力、".toCharArray(),12,0,6,0);
        break;
        case 6:
        game.effects.setColorIndexed(255,210,112);
        game.text.drawText(GameState.centerX - 1, GameState.centerY - 64,"魔武者".toCharArray(),1);
        game.effects.setColorIndexed(255,255,255);
        game.text.drawWrappedLines(GameState.centerX - 75,GameState.centerY - 46,14,"魔剑士进阶职业、更加强大的魔法攻击力、水、火、地属性的高级别魔法.魔武者们对魔法与剑的痴迷高于任何一切！".toCharArray(),12,0,6,0);
        break;
        }
        game.effects.setColorIndexed(255,210,112);
        game.text.drawText(GameState.centerX - 1, GameState.centerY + 56,"进行转职吗？".toCharArray(),1);
        game.effects.setColorIndexed(0,255,0);
        // The confirm label is on the left and the back label on the right. Both sit in the strip
        // just below the 150-pixel box.
        game.text.drawText(GameState.centerX - 75, GameState.centerY + 70 + 1,"转职".toCharArray(),0);
        game.effects.setColorIndexed(255,255,255);
        game.text.drawText(GameState.centerX + 36 - 22 + 43, GameState.centerY + 70 + 1,"返回".toCharArray(),0);
    }

    //绘制转职完成字样框
    public void drawJobChangeDone(){
        // This draws a fixed confirmation box. It shows no state-dependent text.
        game.battleHud.drawWindowFrame(GameState.centerX - 55 ,GameState.centerY - 14,110,28,1);
        game.effects.setColorIndexed(255,255,255);
        game.text.drawText(GameState.centerX, GameState.centerY + 1,"转职完毕".toCharArray(),1);
    }



    public void drawMainPanel() {
        int i = 0;
        int j = 0;
        int k = 0;
        char lineBuffer[];
        int multiple;
        // Without a selected shop there is no recipe list to index, so nothing is drawn.
        if(GameState.shopIndex == -1) return;
        drawHeader();
        game.effects.setColorIndexed(0, 0, 0);
        game.effects.fillAlphaRect(GameState.centerX - 69, GameState.centerY - 63, 138, 53, 5);
        game.effects.fillAlphaRect(GameState.centerX - 69, GameState.centerY - 9, 138, 76, 5);
        if(GameState.cursor > -1)
        {
            // cursorSlot is relative to the visible 7x4 grid. Adding 7*scrollRow turns it into an
            // index into the shop list. Example: slot 9 at scrollRow 2 is list index 23.
            i = GameState.cursor + 7 * GameState.scrollRow;
            short itemId = GameState.recipes[GameState.shopRecipeIds[GameState.shopIndex][i]].delay;
              game.effects.setColorIndexed(255, 210, 112);
              game.text.drawText(GameState.centerX - 66, GameState.centerY - 50, GameState.itemTemplates[itemId].label.toCharArray(), 0);
              game.effects.setColorIndexed(255, 255, 255);
            // Items of kind 4 show their enhancement stats instead of a description text.
            if(GameState.itemTemplates[itemId].y == 4)
            {
                // Looks for the first enhancement entry whose itemId matches, over a fixed range
                // of 45 entries (0..44), and stops after drawing it.
                for(int enhanceIndex = 0; enhanceIndex <= 44; enhanceIndex++)
                {
                        if(itemId != GameState.gems[enhanceIndex].width)
                            continue;
                        lineBuffer = new char[80];
                        game.effects.setColorIndexed(255, 210, 112);
                        game.text.drawText(GameState.centerX + 6 + 15, GameState.centerY - 31, "\u5f3a\u5316\u6761\u4ef6:".toCharArray(), 0);
                        game.effects.setColorIndexed(255, 255, 255);
                        char conditionText[] = String.valueOf(GameState.equipFilterNames[GameState.gems[enhanceIndex].height]).toCharArray();
                        game.text.drawText(GameState.centerX + 6 + 15, GameState.centerY - 31 + 12, conditionText, 0);
                        // Only stat ids above 0 are drawn; each one gets its own 12-pixel row.
                        for(int stat = 0; stat < 3; stat++)
                            if(GameState.gems[enhanceIndex].tileIds[stat] > 0)
                            {
                                char statText[];
                                // Stat ids of 12 or more are drawn as a bare name in white. Lower
                                // ids show a value: red with just the minimum when the minimum is
                                // negative, otherwise green with "min~max". Example: min 3 and
                                // range 4 give "3~7".
                                if(GameState.gems[enhanceIndex].tileIds[stat] >= 12)
                                {
                                    game.effects.setColorIndexed(255, 255, 255);
                                    statText = String.valueOf(GameState.statNames[GameState.gems[enhanceIndex].tileIds[stat]]).toCharArray();
                                } else
                                if(GameState.gems[enhanceIndex].tileFlags[stat] < 0)
                                {
                                    game.effects.setColorIndexed(255, 0, 0);
                                    statText = String.valueOf((new StringBuffer(String.valueOf(GameState.statNames[GameState.gems[enhanceIndex].tileIds[stat]]))).append("/").append(String.valueOf(GameState.gems[enhanceIndex].tileFlags[stat]))).toCharArray();
                                } else
                                {
                                    game.effects.setColorIndexed(0, 255, 0);
                                    statText = String.valueOf((new StringBuffer(String.valueOf(GameState.statNames[GameState.gems[enhanceIndex].tileIds[stat]]))).append("/").append(String.valueOf(GameState.gems[enhanceIndex].tileFlags[stat])).append("~").append(String.valueOf(GameState.gems[enhanceIndex].tileFlags[stat] + GameState.gems[enhanceIndex].tileCosts[stat]))).toCharArray();
                                }
                                game.text.drawText(GameState.centerX - 66, GameState.centerY - 38 + stat * 12, statText, 0);
                            }

                        break;
                    }

            } else
            {
                game.effects.setColorIndexed(255, 255, 255);
                game.text.drawWrappedLines(GameState.centerX - 66, GameState.centerY - 34 - 10, 16, GameState.itemTemplates[itemId].text.toCharArray(), 11, 0, 2, 0);
            }
        }
        // The first pass draws cell backgrounds for up to 4 rows x 7 columns. Cells under listSize
        // get one frame, and cells with a list index under 50 get a second frame over it, so the
        // second pass shows every index up to 50.
        for(j = 0; j < 4; j++)
            for(k = 0; k < 7; k++)
            {
                if(7 * (j + GameState.scrollRow) + k < GameState.listCount)
                    game.effects.drawAnchoredImage(GameState.centerX - 65 + k * 18, GameState.centerY - 6 + j * 18, 16, 16, GameState.uiImage, 17, 62, 0, 0, 0, 0);
                if(7 * (j + GameState.scrollRow) + k < 50)
                    game.effects.drawAnchoredImage(GameState.centerX - 65 + k * 18, GameState.centerY - 6 + j * 18, 16, 16, GameState.uiImage, 34, 62, 0, 0, 0, 0);
            }

        // The cursor frame is drawn after the cell backgrounds and before the icons, so the icon
        // stays on top of it.
        if(GameState.cursor > -1)
            game.effects.drawAnchoredImage(GameState.centerX - 65 + GameState.cursor % 7 * 18, GameState.centerY - 6 + GameState.cursor / 7 * 18, 16, 16, GameState.uiImage, 0, 62, 0, 0, 0, 0);
        for(j = 0; j < 4; j++)
            for(k = 0; k < 7; k++)
            {
                    if(7 * (j + GameState.scrollRow) + k < GameState.listCount)
                    {
                        // Icons are taken from a sheet 10 icons wide in 15-pixel steps. Example:
                        // iconIndex 23 is cut at (45, 30).
                        game.effects.drawAnchoredImage(GameState.centerX - 64 + k * 18, GameState.centerY - 5 + j * 18, 14, 14, GameState.itemIcons, GameState.itemTemplates[GameState.recipes[GameState.shopRecipeIds[GameState.shopIndex][7 * (j + GameState.scrollRow) + k]].delay].x % 10 * 15, GameState.itemTemplates[GameState.recipes[GameState.shopRecipeIds[GameState.shopIndex][7 * (j + GameState.scrollRow) + k]].delay].x / 10 * 15, 0, 0, 0, 0);
                        // how many times each material allows the recipe to be made (1000 = no material in this slot)
                        int [] limits=new int[3];
                        for(int m = 0; m < 3; m++)
                        {
                                // Starts each slot as "not satisfiable"; it stays -1 unless a
                                // matching inventory stack with enough items is found.
                                limits[m] = -1;
                            if(GameState.recipes[GameState.shopRecipeIds[GameState.shopIndex][7 * (j + GameState.scrollRow) + k]].xs[m] == -1)
                            {
                                 // An empty material slot (id -1) gets 1000 so it never becomes
                                 // the smallest limit when the minimum is picked below.
                                 limits[m] = 1000;
                            } else
                            {
                                for(i = 0; i < GameState.itemCount; i++)
                                {
                                    // Only stacks of category 2 with the same item id count as
                                    // this material. A non-matching stack resets the limit and the
                                    // scan goes on, so only the first matching stack is used.
                                    if(GameState.bag[i].kind != 2 || GameState.recipes[GameState.shopRecipeIds[GameState.shopIndex][7 * (j + GameState.scrollRow) + k]].xs[m] != GameState.bag[i].itemId)
                                    {
                                         limits[m] = -1;
                                        continue;
                                    }
                                    // A matching stack with fewer than one batch's worth leaves
                                    // the limit at -1, and the scan keeps looking at later stacks.
                                    if(GameState.recipes[GameState.shopRecipeIds[GameState.shopIndex][7 * (j + GameState.scrollRow) + k]].ys[m] > GameState.bag[i].amount)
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
                                    for(multiple = 1; GameState.recipes[GameState.shopRecipeIds[GameState.shopIndex][7 * (j + GameState.scrollRow) + k]].ys[m] * multiple < GameState.bag[i].amount && GameState.recipes[GameState.shopRecipeIds[GameState.shopIndex][7 * (j + GameState.scrollRow) + k]].ys[m] * (multiple + 1) <= GameState.bag[i].amount; multiple++);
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
                            game.effects.drawSmallDigits(GameState.centerX - 65 + k * 18 + 13, GameState.centerY - 6 + j * 18 + 15, GameState.craftableCounts[7 * (j + GameState.scrollRow) + k], 0);
                        } else
                        {
                            game.effects.setColorIndexed(0, 0, 0);
                            // Darkens the icon of a recipe whose materials are missing instead of
                            // showing a count.
                            game.effects.fillAlphaRect(GameState.centerX - 64 + k * 18, GameState.centerY - 5 + j * 18, 14, 14, 2);
                        }
                    }
            }

          game.effects.setColorIndexed(0, 0, 0);
          game.effects.fillAlphaRect(GameState.centerX + 63, GameState.centerY - 6, 4, 70, 0);
          game.effects.setColorIndexed(142, 69, 0);
          // Thumb height is 70/(maxScrollRow+1) with integer division, and its offset grows by
          // that height per row scrolled. Example: maxScrollRow 3 gives a 17-pixel thumb, so
          // scrollRow 2 puts it 34 pixels down.
          game.effects.fillAlphaRect(GameState.centerX + 63, GameState.centerY - 6 + 70 / (GameState.scrollMax + 1) * GameState.scrollRow, 4, 70 / (GameState.scrollMax + 1), 0);
          game.effects.setColorIndexed(255, 219, 52);
          game.effects.fillAlphaRect(GameState.centerX + 64, GameState.centerY - 6 + 70 / (GameState.scrollMax + 1) * GameState.scrollRow, 1, 70 / (GameState.scrollMax + 1), 0);
        // The soft-key labels are shown only in menu mode 7.
        if(GameState.storeState == 7)
        {
              game.effects.setColorIndexed(0, 255, 0);
              game.text.drawText(GameState.centerX - 65, GameState.centerY + 76, "\u67e5\u627e".toCharArray(), 0);
              game.effects.setColorIndexed(255, 255, 255);
              game.text.drawText(GameState.centerX + 26 - 22 + 43, GameState.centerY + 76 + 1, "\u8fd4\u56de".toCharArray(), 0);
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

        game.effects.drawAnchoredImage(GameState.centerX - 65, GameState.centerY - 55, 130, 110, GameState.uiImage, 5, 80, 0, 0, 0, 0);
        game.effects.setColorIndexed(0, 0, 0);
        game.effects.fillAlphaRect(GameState.centerX - 63, GameState.centerY - 40 + 3 - 16, 70, 16, 5);
        game.effects.fillAlphaRect(GameState.centerX - 63 + 70 + 6, GameState.centerY - 40 + 3 - 16, 18, 16, 5);
        game.effects.fillAlphaRect((GameState.centerX - 63 + 70) + 38, GameState.centerY - 40 + 3 - 16, 18, 16, 5);
        for(int j = 0; j < 3; j++)
        {
            game.effects.setColorIndexed(0, 0, 0);
            game.effects.fillAlphaRect(GameState.centerX - 63, (GameState.centerY - 20 + 4 + j * 18) - 16, 70, 16, 5);
            game.effects.fillAlphaRect((GameState.centerX - 63) + 72, (GameState.centerY - 20 + 4 + j * 18) - 16, 14, 16, 5);
            game.effects.fillAlphaRect((GameState.centerX - 63) + 90, (GameState.centerY - 20 + 4 + j * 18) - 16, 14, 16, 5);
            game.effects.fillAlphaRect((GameState.centerX - 63) + 112, (GameState.centerY - 20 + 4 + j * 18) - 16, 14, 16, 5);
        }

        game.effects.fillAlphaRect(GameState.centerX - 63, (GameState.centerY - 20 + 58) - 14, 126, 16, 5);
        game.effects.fillAlphaRect(GameState.centerX - 65, GameState.centerY + 42, 130, 13, 5);
        game.effects.setColorIndexed(167, 101, 0);
        game.effects.drawRectOutline(GameState.centerX - 65, GameState.centerY - 55, 130, 110);
        game.effects.drawAnchoredImage(GameState.centerX - 65 - 1, GameState.centerY - 55 - 1, 10, 10, GameState.uiImage, 17, 20, 0, 0, 0, 0);
        game.effects.drawAnchoredImage(GameState.centerX - 65 - 1, (GameState.centerY + 45) + 1, 10, 10, GameState.uiImage, 28, 20, 0, 0, 0, 0);
        game.effects.drawAnchoredImage((GameState.centerX + 55) + 1, GameState.centerY - 55 - 1, 10, 10, GameState.uiImage, 39, 20, 0, 0, 0, 0);
        game.effects.drawAnchoredImage((GameState.centerX + 55) + 1, (GameState.centerY + 45) + 1, 10, 10, GameState.uiImage, 50, 20, 0, 0, 0, 0);
        int j = 0; // row of the material list
        game.effects.setColorIndexed(255, 255, 255);
        game.text.drawText((GameState.centerX - 63) + l + 0, (GameState.centerY - 30 + 3) - 16, GameState.itemTemplates[GameState.recipes[GameState.shopRecipeIds[GameState.shopIndex][GameState.selectedTile]].delay].label.toCharArray(), 0);
        int owned = 0;
        // Adds up the product's count over all inventory stacks, whatever their category, so split
        // stacks are summed.
        for(i = 0; i < GameState.itemCount; i++)
            if(GameState.recipes[GameState.shopRecipeIds[GameState.shopIndex][GameState.selectedTile]].delay == GameState.bag[i].itemId)
                owned += GameState.bag[i].amount;

        game.effects.setColorIndexed(255, 255, 255);
         char ownedText[] = GameState.padSpaces(3, String.valueOf(owned)).toCharArray();
        game.text.drawText((GameState.centerX + 14) + l, (GameState.centerY - 30 + 3) - 16, ownedText, 0);
        game.effects.drawAnchoredImage(GameState.centerX + 33, GameState.centerY - 48, 11, 7, GameState.mapIcons, 33, 0, 0, 0, 0, 0);
        game.effects.setColorIndexed(0, 255, 0);
        // Shows the owned count as it would be after crafting craftAmount more.
        char afterText[] = GameState.padSpaces(3, String.valueOf(owned + GameState.quantity)).toCharArray();
        game.text.drawText((GameState.centerX + 46) + l, (GameState.centerY - 30 + 3) - 16, afterText, 0);
        for(i = 0; i < 3; i++)
        {
            // Empty material slots are skipped, and j only advances for drawn rows, so the
            // material rows are packed with no gaps.
            if(GameState.recipes[GameState.shopRecipeIds[GameState.shopIndex][GameState.selectedTile]].xs[i] <= -1)
                continue;
            game.effects.setColorIndexed(255, 210, 112);
            char needText[] = GameState.padSpaces(2, String.valueOf(GameState.recipes[GameState.shopRecipeIds[GameState.shopIndex][GameState.selectedTile]].ys[i])).toCharArray();
            game.text.drawText((GameState.centerX + 10) + l, ((GameState.centerY - 10 + 4 + j * 18) - 16), needText, 0);
            game.text.drawText((GameState.centerX + 42) + l, ((GameState.centerY - 10 + 4 + j * 18) - 16), "/".toCharArray(), 0);
            int slot = -1;
            game.effects.setColorIndexed(255, 0, 0);
            // Uses the first category-2 stack of the material, the same rule as the grid counts.
            // The name turns green when that stack covers one batch and stays red when no stack is
            // found.
            for(int n = 0; n < GameState.itemCount; n++)
            {
                 if(GameState.bag[n].kind != 2 || GameState.recipes[GameState.shopRecipeIds[GameState.shopIndex][GameState.selectedTile]].xs[i] != GameState.bag[n].itemId) continue;
                 if(GameState.recipes[GameState.shopRecipeIds[GameState.shopIndex][GameState.selectedTile]].ys[i] > GameState.bag[n].amount) ; else game.effects.setColorIndexed(0, 255, 0);
                 slot = n;
                 break;

            }
            char materialName[] = String.valueOf(GameState.itemTemplates[GameState.recipes[GameState.shopRecipeIds[GameState.shopIndex][GameState.selectedTile]].xs[i]].label).toCharArray();
            game.text.drawText(GameState.centerX - 63 + l, ((GameState.centerY - 10 + 4 + j * 18) - 16), materialName, 0);
            if(slot > -1)
            {
                // The colour here compares against a single batch, even though the number drawn
                // next is craftAmount times the per-batch amount.
                if(GameState.recipes[GameState.shopRecipeIds[GameState.shopIndex][GameState.selectedTile]].ys[i] <= GameState.bag[slot].amount)
                    game.effects.setColorIndexed(255, 255, 255);
                else
                    game.effects.setColorIndexed(255, 0, 0);
                // The total needed is craftAmount times the per-batch amount. Example: 3 crafts of
                // a recipe needing 2 show 6.
                char requiredText[] = GameState.padSpaces(2, String.valueOf(GameState.quantity * GameState.recipes[GameState.shopRecipeIds[GameState.shopIndex][GameState.selectedTile]].ys[i])).toCharArray();
                game.text.drawText((GameState.centerX + 29) + l, (GameState.centerY - 10 + 4 + j * 18) - 16, requiredText, 0);
                char haveText[] = GameState.padSpaces(2, String.valueOf(GameState.bag[slot].amount)).toCharArray();
                game.text.drawText((GameState.centerX + 51) + l, ((GameState.centerY - 10 + 4 + j * 18) - 16), haveText, 0);
            }
            else
            {
                game.effects.setColorIndexed(255, 0, 0);
                game.text.drawText((GameState.centerX + 29) + l, ((GameState.centerY - 10 + 4 + j * 18) - 16), " 0".toCharArray(), 0);
                game.text.drawText((GameState.centerX + 51) + l, ((GameState.centerY - 10 + 4 + j * 18) - 16), " 0".toCharArray(), 0);
            }
            j++;
        }

        // The crafting fee is a tenth of the product price, using integer division, times
        // craftAmount. Example: price 155 and 2 crafts give 15*2 = 30. It is drawn yellow when
        // gold covers it and red otherwise.
        if(GameState.itemTemplates[GameState.recipes[GameState.shopRecipeIds[GameState.shopIndex][GameState.selectedTile]].delay].count / 10 * (GameState.quantity) <= GameState.gold)
            game.effects.setColorIndexed(255, 255, 0);
        else
            game.effects.setColorIndexed(255, 0, 0);
        // The fee is padded to 8 characters and then trimmed, so it ends up without the leading
        // spaces.
        char costText[] = String.valueOf(new StringBuffer("\u5408\u6210\u8d39:").append(GameState.padSpaces(8, String.valueOf(GameState.itemTemplates[GameState.recipes[GameState.shopRecipeIds[GameState.shopIndex][GameState.selectedTile]].delay].count / 10 * (GameState.quantity))).trim()).append("\u91d1")).toCharArray();
        game.text.drawText((GameState.centerX - 63) + 4, (GameState.centerY - 10 + 4 + 54 - 14), costText, 0);
        game.effects.setColorIndexed(0, 255, 0);
        game.text.drawText(((GameState.centerX - 63) + 30) - 25, (GameState.centerY - 10 + 4 + 72) - 16, "\u5408\u6210".toCharArray(), 0);
        game.effects.setColorIndexed(255, 255, 255);
        game.text.drawText(GameState.centerX + 22 - 22 + 43, (GameState.centerY - 10 + 4 + 72) - 16, "\u8fd4\u56de".toCharArray(), 0);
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
        drawHeader();
        game.effects.setColorIndexed(0, 0, 0);
        game.effects.fillAlphaRect(GameState.centerX - 69, GameState.centerY - 63, 138, 53, 5);
        game.effects.fillAlphaRect(GameState.centerX - 69, GameState.centerY - 9, 138, 76, 5);
        game.effects.fillAlphaRect(GameState.centerX + 20, GameState.centerY - 60, 48, 16, 0);
        // The index is built from the cursor and the scroll row as in the recipe grid. A shopTab
        // other than 0 or 1 leaves itemId at 0.
        if(GameState.shopIndex != -1 && GameState.cursor > -1){
            i = GameState.cursor + 7 * GameState.scrollRow;
            if(GameState.shopType == 0){
                itemId = GameState.firstTabStock[GameState.shopIndex][i];
            }else if(GameState.shopType == 1){
                itemId = GameState.secondTabStock[GameState.shopIndex][i];
            }
              game.effects.setColorIndexed(255, 210, 112);
              game.text.drawText(GameState.centerX - 66, GameState.centerY - 50, GameState.itemTemplates[itemId].label.toCharArray(), 0);
              
            game.effects.setColorIndexed(255, 255, 0);
            char priceText[] = (String.valueOf(GameState.padSpaces(6, String.valueOf(GameState.itemTemplates[itemId].count))).concat("\u91d1")).toCharArray();
              game.text.drawText(GameState.centerX + 8 + 16, GameState.centerY - 50, priceText, 0);
              game.effects.setColorIndexed(255, 255, 255);
            if(GameState.itemTemplates[itemId].y == 4)
            {
                for(int enhanceIndex = 0; enhanceIndex <= 44; enhanceIndex++)
                {
                        if(itemId != GameState.gems[enhanceIndex].width)
                            continue;
                        lineBuffer = new char[80];
                        game.effects.setColorIndexed(255, 210, 112);
                          game.text.drawText(GameState.centerX + 6 + 13, GameState.centerY - 31, "\u5f3a\u5316\u6761\u4ef6:".toCharArray(), 0);
                          game.effects.setColorIndexed(255, 255, 255);
                        char conditionText[] = String.valueOf(GameState.equipFilterNames[GameState.gems[enhanceIndex].height]).toCharArray();
                          game.text.drawText(GameState.centerX + 6 + 13, GameState.centerY - 31 + 12, conditionText, 0);
                        for(int stat = 0; stat < 3; stat++)
                            if(GameState.gems[enhanceIndex].tileIds[stat] > 0)
                            {
                                char statText[];
                                if(GameState.gems[enhanceIndex].tileIds[stat] >= 12)
                                {
                                    game.effects.setColorIndexed(255, 255, 255);
                                    statText = String.valueOf(GameState.statNames[GameState.gems[enhanceIndex].tileIds[stat]]).toCharArray();
                                } else
                                if(GameState.gems[enhanceIndex].tileFlags[stat] < 0)
                                {
                                    game.effects.setColorIndexed(255, 0, 0);
                                    statText = String.valueOf((new StringBuffer(String.valueOf(GameState.statNames[GameState.gems[enhanceIndex].tileIds[stat]]))).append("/").append(String.valueOf(GameState.gems[enhanceIndex].tileFlags[stat]))).toCharArray();
                                } else
                                {
                                    game.effects.setColorIndexed(0, 255, 0);
                                    statText = String.valueOf((new StringBuffer(String.valueOf(GameState.statNames[GameState.gems[enhanceIndex].tileIds[stat]]))).append("/").append(String.valueOf(GameState.gems[enhanceIndex].tileFlags[stat])).append("~").append(String.valueOf(GameState.gems[enhanceIndex].tileFlags[stat] + GameState.gems[enhanceIndex].tileCosts[stat]))).toCharArray();
                                }
                                game.text.drawText(GameState.centerX - 66, GameState.centerY - 38 + stat * 12, statText, 0);
                            }

                        break;
                    }

            } else
            {
                game.effects.setColorIndexed(255, 255, 255);
                game.text.drawWrappedLines(GameState.centerX - 66, GameState.centerY - 34 - 12, 16, GameState.itemTemplates[itemId].text.toCharArray(), 11, 0, 2, 0);
            }
        }
        // The cell frames follow the same rule as the recipe grid: cells under listSize and cells
        // with a list index under 50 each get a frame.
        for(int l = 0; l < 4; l++)
        {
            for(j = 0; j < 7; j++)
            {
                if(7 * (l + GameState.scrollRow) + j < GameState.listCount)
                    game.effects.drawAnchoredImage(GameState.centerX - 65 + j * 18, GameState.centerY - 6 + l * 18, 16, 16, GameState.uiImage, 17, 62, 0, 0, 0, 0);
                if(7 * (l + GameState.scrollRow) + j < 50)
                    game.effects.drawAnchoredImage(GameState.centerX - 65 + j * 18, GameState.centerY - 6 + l * 18, 16, 16, GameState.uiImage, 34, 62, 0, 0, 0, 0);
            }

        }

        if(GameState.cursor > -1)
            game.effects.drawAnchoredImage(GameState.centerX - 65 + GameState.cursor % 7 * 18, GameState.centerY - 6 + GameState.cursor / 7 * 18, 16, 16, GameState.uiImage, 0, 62, 0, 0, 0, 0);
        for(int i1 = 0; i1 < 4; i1++)
        {
            for(j = 0; j < 7; j++)
            {
                if(7 * (i1 + GameState.scrollRow) + j < GameState.listCount)
                {
                    // The icon comes from the stock table of the active tab. If shopTab is neither
                    // 0 nor 1, no icons are drawn.
                    if(GameState.shopType == 0)
                       game.effects.drawAnchoredImage(GameState.centerX - 64 + j * 18, GameState.centerY - 5 + i1 * 18, 14, 14, GameState.itemIcons, GameState.itemTemplates[GameState.firstTabStock[GameState.shopIndex][7 * (i1 + GameState.scrollRow) + j]].x % 10 * 15, GameState.itemTemplates[GameState.firstTabStock[GameState.shopIndex][7 * (i1 + GameState.scrollRow) + j]].x / 10 * 15, 0, 0, 0, 0);
                    else if(GameState.shopType == 1)
                        game.effects.drawAnchoredImage(GameState.centerX - 64 + j * 18, GameState.centerY - 5 + i1 * 18, 14, 14, GameState.itemIcons, GameState.itemTemplates[GameState.secondTabStock[GameState.shopIndex][7 * (i1 + GameState.scrollRow) + j]].x % 10 * 15, GameState.itemTemplates[GameState.secondTabStock[GameState.shopIndex][7 * (i1 + GameState.scrollRow) + j]].x / 10 * 15, 0, 0, 0, 0);
                }
            }

        }

          game.effects.setColorIndexed(0, 0, 0);
          game.effects.fillAlphaRect(GameState.centerX + 63, GameState.centerY - 6, 4, 70, 0);
          game.effects.setColorIndexed(142, 69, 0);
          game.effects.fillAlphaRect(GameState.centerX + 63, GameState.centerY - 6 + 70 / (GameState.scrollMax + 1) * GameState.scrollRow, 4, 70 / (GameState.scrollMax + 1), 0);
          game.effects.setColorIndexed(255, 219, 52);
          game.effects.fillAlphaRect(GameState.centerX + 64, GameState.centerY - 6 + 70 / (GameState.scrollMax + 1) * GameState.scrollRow, 1, 70 / (GameState.scrollMax + 1), 0);
          game.effects.setColorIndexed(255, 255, 0);
          game.text.drawText(GameState.centerX - 65, GameState.centerY + 76, "\u91d1".toCharArray(), 0);
          char goldText[] = String.valueOf(GameState.gold).toCharArray();
          game.text.drawText(GameState.centerX - 65 + 25, GameState.centerY + 76, goldText, 0);
          game.effects.setColorIndexed(255, 255, 255);
          game.text.drawText((GameState.centerX + 26 - 22) + 43, GameState.centerY + 76 + 1, "\u8fd4\u56de".toCharArray(), 0);
    }


    public void drawItemPanel2() {
        this.drawHeader();
        game.effects.setColorIndexed(0, 0, 0);
        game.effects.fillAlphaRect(GameState.centerX - 69, GameState.centerY - 63, 138, 53, 5);
        game.effects.fillAlphaRect(GameState.centerX - 69, GameState.centerY - 9, 138, 76, 5);
        game.effects.fillAlphaRect(GameState.centerX + 8 + 12, GameState.centerY - 60, 32 + 16, 16, 0);
        // Details are drawn only when a shop is open and a cell is selected. The grid, scrollbar
        // and gold line below are drawn either way.
        if (GameState.shopIndex != -1 && GameState.cursor > -1) {
            // The selected slot counts cells in the visible grid of 7 columns, so the scroll
            // offset adds 7 per row. For example, slot 9 at scrollRow 2 gives shop index 23.
            final int slotIndex = GameState.cursor + 7 * GameState.scrollRow;
            final short itemId = GameState.shopItems[GameState.shopIndex][slotIndex];
            game.effects.setColorIndexed(255, 255, 255);
            game.text.drawText(GameState.centerX - 66, GameState.centerY - 50, GameState.slotData[itemId].name.toCharArray(), 0);
            game.effects.setColorIndexed(255, 255, 0);
            // The price is padded to width 6 so the currency label after it stays at a fixed
            // column.
            game.text.drawText(GameState.centerX + 8 + 16, GameState.centerY - 50, (GameState.padSpaces(6, String.valueOf(GameState.slotData[itemId].price)) + "\u91d1").toCharArray(), 0);
            // Items with baseMag under 10 take the first layout: a range on the upper line and one
            // extra stat below. All other items show defense and then an optional second stat.
            if (GameState.slotData[itemId].category < 10) {
                game.effects.setColorIndexed(255, 210, 112);
                game.text.drawText(GameState.centerX - 66, GameState.centerY - 34, "\u653b\u51fb ".toCharArray(), 0);
                final int labelWidth = game.text.measureText(GameState.font, "\u653b\u51fb ".toCharArray(), GameState.charLength("\u653b\u51fb ".toCharArray()));
                game.effects.setColorIndexed(255, 255, 255);
                // The first number is padded to width 3 so the separator lands in the same column
                // across items. The upper bound is not padded.
                game.text.drawText(GameState.centerX - 66 + labelWidth,
                        GameState.centerY - 34,
                        (GameState.padSpaces(3, String.valueOf(GameState.slotData[itemId].critBase)) + "~" + GameState.slotData[itemId].lookAhead)
                                .toCharArray(),
                        0);
                // A positive magicMin or magicMax replaces the physical stat line with the magic
                // range.
                if (GameState.slotData[itemId].defenseGrowth <= 0 && GameState.slotData[itemId].itemGrowth <= 0) {
                    // Only the largest of baseHp, precision and evasion is shown. Ties go to
                    // baseHp first, then precision. If none is positive, the lower line stays
                    // empty.
                    if (GameState.slotData[itemId].defenseBase > 0 && GameState.slotData[itemId].defenseBase >= GameState.slotData[itemId].precision
                            && GameState.slotData[itemId].defenseBase >= GameState.slotData[itemId].magicBase) {
                        game.effects.setColorIndexed(255, 210, 112);
                        game.text.drawText(GameState.centerX - 66,
                                GameState.centerY - 18,
                                "\u66b4\u51fb".toCharArray(),
                                0);
                        final int statLabelWidth = game.text.measureText(GameState.font,
                                "\u66b4\u51fb".toCharArray(),
                                GameState.charLength("\u66b4\u51fb".toCharArray()));
                        game.effects.setColorIndexed(255, 255, 255);
                        game.text.drawText(GameState.centerX - 66 + statLabelWidth,
                                GameState.centerY - 18,
                                GameState.padSpaces(3, String.valueOf(GameState.slotData[itemId].defenseBase)).toCharArray(),
                                0);
                    } else if (GameState.slotData[itemId].precision > 0 && GameState.slotData[itemId].precision >= GameState.slotData[itemId].defenseBase
                            && GameState.slotData[itemId].precision >= GameState.slotData[itemId].magicBase) {
                        game.effects.setColorIndexed(255, 210, 112);
                        game.text.drawText(GameState.centerX - 66, GameState.centerY - 18, "\u7cbe\u51c6".toCharArray(), 0);
                        final int statLabelWidth = game.text.measureText(GameState.font, "\u7cbe\u51c6".toCharArray(), GameState.charLength("\u7cbe\u51c6".toCharArray()));
                        game.effects.setColorIndexed(255, 255, 255);
                        game.text.drawText(GameState.centerX - 66 + statLabelWidth,
                                GameState.centerY - 18,
                                GameState.padSpaces(3, String.valueOf(GameState.slotData[itemId].precision)).toCharArray(),
                                0);
                    } else if (GameState.slotData[itemId].magicBase > 0 && GameState.slotData[itemId].magicBase >= GameState.slotData[itemId].defenseBase
                            && GameState.slotData[itemId].magicBase >= GameState.slotData[itemId].precision) {
                        game.effects.setColorIndexed(255, 210, 112);
                        game.text.drawText(GameState.centerX - 66, GameState.centerY - 18, "\u95ea\u907f".toCharArray(), 0);
                        final int statLabelWidth = game.text.measureText(GameState.font, "\u95ea\u907f".toCharArray(), GameState.charLength("\u95ea\u907f".toCharArray()));
                        game.effects.setColorIndexed(255, 255, 255);
                        game.text.drawText(GameState.centerX - 66 + statLabelWidth,
                                GameState.centerY - 18,
                                GameState.padSpaces(3, String.valueOf(GameState.slotData[itemId].magicBase)).toCharArray(),
                                0);
                    }
                } else {
                    game.effects.setColorIndexed(255, 210, 112);
                    game.text.drawText(GameState.centerX - 66, GameState.centerY - 18, "\u9b54\u653b".toCharArray(), 0);
                    final int statLabelWidth = game.text.measureText(GameState.font,
                            "\u9b54\u653b".toCharArray(),
                            GameState.charLength("\u9b54\u653b".toCharArray()));
                    game.effects.setColorIndexed(255, 255, 255);
                    game.text.drawText(GameState.centerX - 66 + statLabelWidth,
                            GameState.centerY - 18,
                            (GameState.padSpaces(3, String.valueOf(GameState.slotData[itemId].defenseGrowth)) + "~" + GameState.slotData[itemId].itemGrowth)
                                    .toCharArray(),
                            0);
                }
            } else {
                game.effects.setColorIndexed(255, 210, 112);
                game.text.drawText(GameState.centerX - 66, GameState.centerY - 34, "\u9632\u5fa1 ".toCharArray(), 0);
                final int labelWidth = game.text.measureText(GameState.font, "\u9632\u5fa1 ".toCharArray(), GameState.charLength("\u9632\u5fa1 ".toCharArray()));
                game.effects.setColorIndexed(255, 255, 255);
                game.text.drawText(GameState.centerX - 66 + labelWidth,
                        GameState.centerY - 34,
                        GameState.padSpaces(3, String.valueOf(GameState.slotData[itemId].itemBase)).toCharArray(),
                        0);
                // magicDefense takes priority over evasion. At most one of the two is shown.
                if (GameState.slotData[itemId].costBase > 0) {
                    game.effects.setColorIndexed(255, 210, 112);
                    game.text.drawText(GameState.centerX - 66, GameState.centerY - 18, "\u9b54\u9632".toCharArray(), 0);
                    final int statLabelWidth = game.text.measureText(GameState.font, "\u9b54\u9632".toCharArray(), GameState.charLength("\u9b54\u9632".toCharArray()));
                    game.effects.setColorIndexed(255, 255, 255);
                    game.text.drawText(GameState.centerX - 66 + statLabelWidth,
                            GameState.centerY - 18,
                            GameState.padSpaces(3, String.valueOf(GameState.slotData[itemId].costBase)).toCharArray(),
                            0);
                } else if (GameState.slotData[itemId].magicBase > 0) {
                    game.effects.setColorIndexed(255, 210, 112);
                    game.text.drawText(GameState.centerX - 66, GameState.centerY - 18, "\u95ea\u907f".toCharArray(), 0);
                    final int statLabelWidth = game.text.measureText(GameState.font, "\u95ea\u907f".toCharArray(), GameState.charLength("\u95ea\u907f".toCharArray()));
                    game.effects.setColorIndexed(255, 255, 255);
                    game.text.drawText(GameState.centerX - 66 + statLabelWidth,
                            GameState.centerY - 18,
                            GameState.padSpaces(3, String.valueOf(GameState.slotData[itemId].magicBase)).toCharArray(),
                            0);
                }
            }
            // Badges are numbered from 1, and 0 means none. Badge n reads the 14px cell at x =
            // 15*(n-1), y = 230 of the UI sheet.
            if (GameState.slotData[itemId].badge > 0) {
                game.effects.drawAnchoredImage(GameState.centerX + 46 + 1, GameState.centerY - 42 + 1, 14, 14, GameState.uiImage, 15 * (GameState.slotData[itemId].badge - 1), 230, 0, 0, 0, 0);
            }
            // The icon box is cleared to black before the icon goes on top. Without this, the
            // previous item's icon would show through the transparent pixels.
            game.effects.setColorIndexed(0, 0, 0);
            game.effects.fillAlphaRect(GameState.centerX + 32 - 4, GameState.centerY - 42, 16, 16, 0);
            // The icon sheet is 10 cells wide with a 15px pitch. For example, iconIndex 23 reads
            // from x = 45, y = 30.
            game.effects.drawAnchoredImage(GameState.centerX + 33 - 4, GameState.centerY - 41, 14, 14, GameState.itemIcons, GameState.slotData[itemId].iconIndex % 10 * 15, GameState.slotData[itemId].iconIndex / 10 * 15, 0, 0, 0, 0);
        }
        // This draws the 4 visible rows of 7 cells at an 18px pitch. Cells holding a shop item get
        // one frame. Any cell below absolute index 50 then gets a second frame drawn over it, so
        // the order of these two checks decides which frame shows.
        for (int i = 0; i < 4; ++i) {
            for (int j = 0; j < 7; ++j) {
                // The absolute index is 7*(visible row + scrollRow) + column, the same mapping
                // used for the selected slot.
                if (7 * (i + GameState.scrollRow) + j < GameState.listCount) {
                    game.effects.drawAnchoredImage(GameState.centerX - 65 + j * 18, GameState.centerY - 6 + i * 18, 16, 16, GameState.uiImage, 17, 62, 0, 0, 0, 0);
                }
                if (7 * (i + GameState.scrollRow) + j < 50) {
                    game.effects.drawAnchoredImage(GameState.centerX - 65 + j * 18, GameState.centerY - 6 + i * 18, 16, 16, GameState.uiImage, 34, 62, 0, 0, 0, 0);
                }
            }
        }
        // The selection frame is drawn after the cell frames so it stays on top. The icons below
        // are drawn last so they are not covered by any frame.
        if (GameState.cursor > -1) {
            // Column is slot % 7 and row is slot / 7, both relative to the visible grid, not the
            // whole list.
            game.effects.drawAnchoredImage(GameState.centerX - 65 + GameState.cursor % 7 * 18,
                    GameState.centerY - 6 + GameState.cursor / 7 * 18,
                    16,
                    16,
                    GameState.uiImage,
                    0,
                    62,
                    0,
                    0,
                    0,
                    0);
        }
        for (int k = 0; k < 4; ++k) {
            for (int l = 0; l < 7; ++l) {
                // Cells past shopItemCount are skipped, so shopItems is never read beyond the
                // shop's item count.
                if (7 * (k + GameState.scrollRow) + l < GameState.listCount) {
                    game.effects.drawAnchoredImage(GameState.centerX - 64 + l * 18,
                            GameState.centerY - 5 + k * 18,
                            14,
                            14,
                            GameState.itemIcons,
                            GameState.slotData[GameState.shopItems[GameState.shopIndex][7 * (k + GameState.scrollRow) + l]].iconIndex % 10 * 15,
                            GameState.slotData[GameState.shopItems[GameState.shopIndex][7 * (k + GameState.scrollRow) + l]].iconIndex / 10 * 15,
                            0,
                            0,
                            0,
                            0);
                }
            }
        }
        game.effects.setColorIndexed(0, 0, 0);
        game.effects.fillAlphaRect(GameState.centerX + 63, GameState.centerY - 6, 4, 70, 0);
        game.effects.setColorIndexed(142, 69, 0);
        // The thumb height uses integer division of the 70px track by the number of scroll
        // positions. For example, maxScrollRow 3 gives a 17px thumb at offsets 0, 17, 34 and 51,
        // which leaves 2px unused at the bottom.
        game.effects.fillAlphaRect(GameState.centerX + 63, GameState.centerY - 6 + 70 / (GameState.scrollMax + 1) * GameState.scrollRow, 4, 70 / (GameState.scrollMax + 1), 0);
        game.effects.setColorIndexed(255, 219, 52);
        // A 1px bright stripe is drawn inside the 4px thumb, offset one pixel from its left edge.
        game.effects.fillAlphaRect(GameState.centerX + 64, GameState.centerY - 6 + 70 / (GameState.scrollMax + 1) * GameState.scrollRow, 1, 70 / (GameState.scrollMax + 1), 0);
        game.effects.setColorIndexed(255, 255, 0);
        game.text.drawText(GameState.centerX - 65,
                GameState.centerY + 76,
                "\u91d1".toCharArray(),
                0);
        // Gold is drawn unpadded, so its width grows with the amount. The return label is placed
        // far enough right to leave room for it.
        game.text.drawText(GameState.centerX - 40,
                GameState.centerY + 76,
                String.valueOf(GameState.gold).toCharArray(),
                0);
        game.effects.setColorIndexed(255, 255, 255);
        game.text.drawText(GameState.centerX + 26 - 12 - 10 + 43, GameState.centerY + 76 + 1, "\u8fd4\u56de".toCharArray(), 0);
    }
    
    public void drawBuyDialog() {
        // The dialog is shown only while a positive quantity is being chosen. At zero, nothing is
        // drawn.
        if (GameState.quantity > 0) {
            game.battleHud.drawWindowFrame(GameState.centerX - 45, GameState.centerY - 30, 90, 60, 1);
            game.effects.setColorIndexed(255, 210, 112);
            // A final argument of 1 is passed for the centred lines, and 0 for the left-aligned
            // button labels further down.
            game.text.drawText(GameState.centerX, GameState.centerY - 20 + 4, String.valueOf("\u6570\u91cf:" + GameState.padSpaces(6, String.valueOf(GameState.quantity)) + "\u4e2a").toCharArray(), 1);
            // buyTab 0 reads the shop's first goods list and any other value reads the second
            // list. goodsCursor indexes whichever list is active.
            if (GameState.shopType == 0) {
                // The total is the goods entry's count times the quantity, in int arithmetic. For
                // example, a count of 120 and a quantity of 5 show 600, padded to 6 digits.
                game.text.drawText(GameState.centerX, GameState.centerY + 2, String.valueOf("\u4ef7\u683c:" + GameState.padSpaces(6, String.valueOf(GameState.itemTemplates[GameState.firstTabStock[GameState.shopIndex][GameState.selectedTile]].count * GameState.quantity)) + "\u91d1").toCharArray(), 1);
            }
            else {
                game.text.drawText(GameState.centerX, GameState.centerY + 2, String.valueOf("\u4ef7\u683c:" + GameState.padSpaces(6, String.valueOf(GameState.itemTemplates[GameState.secondTabStock[GameState.shopIndex][GameState.selectedTile]].count * GameState.quantity)) + "\u91d1").toCharArray(), 1);
            }
            game.effects.setColorIndexed(0, 255, 0);
            game.text.drawText(GameState.centerX - 42 + 3, GameState.centerY + 20, "\u8d2d\u4e70".toCharArray(), 0);
            game.effects.setColorIndexed(255, 255, 255);
            game.text.drawText(GameState.centerX + 2 + 43 - 23 - 5, GameState.centerY + 20, "\u53d6\u6d88".toCharArray(), 0);
        }
    }



    /**
     * Draws the inventory screen: a detail panel for the slot under the cursor, a 7-column by
     * 4-row grid of slots, a scroll bar and a footer. The same nine-part mode test recurs
     * throughout. The "listed" modes are screenMode 18, 45, 46, 19, 24, 25, 47, 48 or menuMode 25;
     * in those the grid shows entries through filteredSlots, and elsewhere it shows inventory
     * slots in their raw order.
     */
    public void drawInventory() {
        int cursor = 0;
        int typeId = 0;
        int width = 0;
        int slashWidth = 0;
        int labelWidth = 0;
        int statLabelWidth = 0;
        int slot = 0;
        this.drawHeader();
        game.effects.setColorIndexed(0, 0, 0);
        game.effects.fillAlphaRect(GameState.centerX - 69, GameState.centerY - 63, 138, 53, 5);
        game.effects.fillAlphaRect(GameState.centerX - 69, GameState.centerY - 9, 138, 76, 5);
        // Outside the listed modes the header gets a black box on the right, which later holds the
        // sell price. In the listed modes that area shows level/maxLevel instead.
        if (GameState.storeState != 18 && GameState.storeState != 46 && GameState.storeState != 45 && GameState.storeState != 19 && GameState.storeState != 24 && GameState.storeState != 25 && GameState.storeState != 47 && GameState.storeState != 25 && GameState.storeState != 48) {
            game.effects.fillAlphaRect(GameState.centerX + 4 + 16, GameState.centerY - 60, 47, 16, 0);
        }

        // Modes 19 and 48 keep their own cursor, so switching into them does not disturb
        // cursorIndex. A cursor of -1 means nothing is selected, and the detail panel is then
        // skipped.
        if (GameState.storeState == 19 || GameState.storeState == 48) {
            cursor = GameState.subCursor;
        } else {
            cursor = GameState.cursor;
        }

        if (cursor > -1) {
            // in the listed modes the grid shows inventory slots through filteredSlots
            if (GameState.storeState != 18 && GameState.storeState != 46 && GameState.storeState != 45 && GameState.storeState != 19 && GameState.storeState != 24 && GameState.storeState != 25 && GameState.storeState != 47 && GameState.storeState != 25 && GameState.storeState != 48) {
                // The cursor is relative to the visible grid, so the absolute index adds 7 per
                // scrolled row. For example, cursor 3 with scrollRow 2 gives slot 17.
                slot = cursor + 7 * GameState.scrollRow;
            } else {
                // In the listed modes the grid position indexes filteredSlots, which yields the
                // real inventory slot.
                slot = GameState.listEntries[cursor + 7 * GameState.scrollRow];
            }

            // typeId indexes equipmentTypes when kind is 1 and itemTypes when kind is 2, so it
            // must be read against the matching table.
            typeId = GameState.bag[slot].itemId;
            if (GameState.bag[slot].kind == 1) {
                // The name colour follows rarity: 2, 3 and 4 have their own colours, and any other
                // value is drawn white.
                if (GameState.bag[slot].quality == 2) {
                    game.effects.setColorIndexed(255, 255, 0);
                } else if (GameState.bag[slot].quality == 3) {
                    game.effects.setColorIndexed(0, 255, 0);
                } else if (GameState.bag[slot].quality == 4) {
                    game.effects.setColorIndexed(0, 255, 255);
                } else {
                    game.effects.setColorIndexed(255, 255, 255);
                }

                game.text.drawText(GameState.centerX - 66, GameState.centerY - 50, GameState.slotData[typeId].name.toCharArray(), 0);
                if (GameState.storeState != 18 && GameState.storeState != 46 && GameState.storeState != 45 && GameState.storeState != 19 && GameState.storeState != 24 && GameState.storeState != 25 && GameState.storeState != 47 && GameState.storeState != 25 && GameState.storeState != 48) {
                    game.effects.setColorIndexed(255, 255, 0);
                    // The price shown is a third of the type price, using integer division. A
                    // price of 100 shows as 33, padded to 6 places.
                    char[] priceText = (GameState.padSpaces(6, String.valueOf(GameState.slotData[typeId].price / 3))).concat(" 金").toCharArray();
                    game.text.drawText(GameState.centerX + 8 + 16, GameState.centerY - 50, priceText, 0);
                } else {
                    game.effects.setColorIndexed(255, 210, 112);
                    game.text.drawText(GameState.centerX + 19, GameState.centerY - 50, "等级".toCharArray(), 0);
                    game.effects.setColorIndexed(255, 255, 255);
                    char[] levelText = GameState.padSpaces(2, String.valueOf(GameState.bag[slot].level)).toCharArray();
                    game.text.drawText(GameState.centerX + 34 + 10, GameState.centerY - 50, levelText, 0);
                    // The 10 px lead-in matches the offset used when drawing the level, so the
                    // slash lands right after the level digits.
                    width = 10 + game.text.measureText(GameState.font, levelText, GameState.charLength(levelText));
                    game.effects.setColorIndexed(255, 210, 112);
                    game.text.drawText(GameState.centerX + 34 + width, GameState.centerY - 50, "/".toCharArray(), 0);
                    slashWidth = GameState.charLength("/".toCharArray());
                    slashWidth = game.text.measureText(GameState.font, "/".toCharArray(), slashWidth);
                    // The max level reuses the same rarity colours as the name.
                    if (GameState.bag[slot].quality == 2) {
                        game.effects.setColorIndexed(255, 255, 0);
                    } else if (GameState.bag[slot].quality == 3) {
                        game.effects.setColorIndexed(0, 255, 0);
                    } else if (GameState.bag[slot].quality == 4) {
                        game.effects.setColorIndexed(0, 255, 255);
                    } else {
                        game.effects.setColorIndexed(255, 255, 255);
                    }

                    char[] maxLevelText = GameState.padSpaces(2, String.valueOf(GameState.bag[slot].maxLevel)).toCharArray();
                    game.text.drawText(GameState.centerX + 34 + width + slashWidth, GameState.centerY - 50, maxLevelText, 0);
                }

                // computeStats fills attackMin, attackMax, magicAttack*, critical, accuracy,
                // evasion, defense and magicDefense in GameState for this slot. Every stat read
                // below depends on it running first.
                game.battle.computeStats(slot);
                // Categories below 10 show attack lines. All others show defense lines.
                if (GameState.slotData[typeId].category < 10) {
                    game.effects.setColorIndexed(255, 210, 112);
                    game.text.drawText(GameState.centerX - 66, GameState.centerY - 34, "攻击 ".toCharArray(), 0);
                    labelWidth = GameState.charLength("攻击 ".toCharArray());
                    labelWidth = game.text.measureText(GameState.font, "攻击 ".toCharArray(), labelWidth);
                    game.effects.setColorIndexed(255, 255, 255);
                    char[] attackText = String.valueOf((new StringBuffer(String.valueOf(GameState.padSpaces(3, String.valueOf(GameState.itemAttack))))).append("~").append(String.valueOf(GameState.itemDefense))).toCharArray();
                    game.text.drawText(GameState.centerX - 66 + labelWidth, GameState.centerY - 34, attackText, 0);
                    // If either magic attack bound is positive, the second line shows magic
                    // attack. Otherwise it shows the largest of critical, accuracy and evasion.
                    if (GameState.itemMagicAttack <= 0 && GameState.itemMagicDefense <= 0) {
                        // Ties go to critical, then accuracy, then evasion. If all three are 0 or
                        // below, the second line stays blank.
                        if (GameState.itemHit > 0 && GameState.itemHit >= GameState.itemDodge && GameState.itemHit >= GameState.itemCrit) {
                            game.effects.setColorIndexed(255, 210, 112);
                            game.text.drawText(GameState.centerX - 66, GameState.centerY - 18, "暴击".toCharArray(), 0);
                            statLabelWidth = GameState.charLength("暴击".toCharArray());
                            statLabelWidth = game.text.measureText(GameState.font, "暴击".toCharArray(), statLabelWidth);
                            game.effects.setColorIndexed(255, 255, 255);
                            char[] statText = GameState.padSpaces(3, String.valueOf(GameState.itemHit)).toCharArray();
                            game.text.drawText(GameState.centerX - 66 + statLabelWidth, GameState.centerY - 18, statText, 0);
                        } else if (GameState.itemDodge > 0 && GameState.itemDodge >= GameState.itemHit && GameState.itemDodge >= GameState.itemCrit) {
                            game.effects.setColorIndexed(255, 210, 112);
                            game.text.drawText(GameState.centerX - 66, GameState.centerY - 18, "精准".toCharArray(), 0);
                            statLabelWidth = GameState.charLength("精准".toCharArray());
                            statLabelWidth = game.text.measureText(GameState.font, "精准".toCharArray(), statLabelWidth);
                            game.effects.setColorIndexed(255, 255, 255);
                            char[] statText = GameState.padSpaces(3, String.valueOf(GameState.itemDodge)).toCharArray();
                            game.text.drawText(GameState.centerX - 66 + statLabelWidth, GameState.centerY - 18, statText, 0);
                        } else if (GameState.itemCrit > 0 && GameState.itemCrit >= GameState.itemHit && GameState.itemCrit >= GameState.itemDodge) {
                            game.effects.setColorIndexed(255, 210, 112);
                            game.text.drawText(GameState.centerX - 66, GameState.centerY - 18, "闪避".toCharArray(), 0);
                            statLabelWidth = GameState.charLength("闪避".toCharArray());
                            statLabelWidth = game.text.measureText(GameState.font, "闪避".toCharArray(), statLabelWidth);
                            game.effects.setColorIndexed(255, 255, 255);
                            char[] statText = GameState.padSpaces(3, String.valueOf(GameState.itemCrit)).toCharArray();
                            game.text.drawText(GameState.centerX - 66 + statLabelWidth, GameState.centerY - 18, statText, 0);
                        }
                    } else {
                        game.effects.setColorIndexed(255, 210, 112);
                        game.text.drawText(GameState.centerX - 66, GameState.centerY - 18, "魔攻".toCharArray(), 0);
                        statLabelWidth = GameState.charLength("魔攻".toCharArray());
                        statLabelWidth = game.text.measureText(GameState.font, "魔攻".toCharArray(), statLabelWidth);
                        game.effects.setColorIndexed(255, 255, 255);
                        char[] magicAttackText = String.valueOf((new StringBuffer(String.valueOf(GameState.padSpaces(3, String.valueOf(GameState.itemMagicAttack))))).append("~").append(String.valueOf(GameState.itemMagicDefense))).toCharArray();
                        game.text.drawText(GameState.centerX - 66 + statLabelWidth, GameState.centerY - 18, magicAttackText, 0);
                    }
                } else {
                    game.effects.setColorIndexed(255, 210, 112);
                    game.text.drawText(GameState.centerX - 66, GameState.centerY - 34, "防御 ".toCharArray(), 0);
                    labelWidth = GameState.charLength("防御 ".toCharArray());
                    labelWidth = game.text.measureText(GameState.font, "防御 ".toCharArray(), labelWidth);
                    game.effects.setColorIndexed(255, 255, 255);
                    char[] defenseText = GameState.padSpaces(3, String.valueOf(GameState.itemSpeed)).toCharArray();
                    game.text.drawText(GameState.centerX - 66 + labelWidth, GameState.centerY - 34, defenseText, 0);
                    // magicResist takes precedence over evasionBonus. If neither is positive, the
                    // second line stays blank.
                    if (GameState.slotData[typeId].costBase > 0) {
                        game.effects.setColorIndexed(255, 210, 112);
                        game.text.drawText(GameState.centerX - 66, GameState.centerY - 18, "魔防".toCharArray(), 0);
                        statLabelWidth = GameState.charLength("魔防".toCharArray());
                        statLabelWidth = game.text.measureText(GameState.font, "魔防".toCharArray(), statLabelWidth);
                        game.effects.setColorIndexed(255, 255, 255);
                        char[] statText = GameState.padSpaces(3, String.valueOf(GameState.itemLuck)).toCharArray();
                        game.text.drawText(GameState.centerX - 66 + statLabelWidth, GameState.centerY - 18, statText, 0);
                    } else if (GameState.slotData[typeId].magicBase > 0) {
                        game.effects.setColorIndexed(255, 210, 112);
                        game.text.drawText(GameState.centerX - 66, GameState.centerY - 18, "闪避".toCharArray(), 0);
                        statLabelWidth = GameState.charLength("闪避".toCharArray());
                        statLabelWidth = game.text.measureText(GameState.font, "闪避".toCharArray(), statLabelWidth);
                        game.effects.setColorIndexed(255, 255, 255);
                        char[] statText = GameState.padSpaces(3, String.valueOf(GameState.itemCrit)).toCharArray();
                        game.text.drawText(GameState.centerX - 66 + statLabelWidth, GameState.centerY - 18, statText, 0);
                    }
                }

                if (GameState.bag[slot].specialCode > 0) {
                    // elementIcon is 1-based, and 0 or below draws nothing. The sheet column is 15
                    // px per icon, so icon 3 reads from x 30.
                    game.effects.drawAnchoredImage(GameState.centerX + 46 + 1, GameState.centerY - 42 + 1, 14, 14, GameState.uiImage, 15 * (GameState.bag[slot].specialCode - 1), 230, 0, 0, 0, 0);
                }

                game.effects.setColorIndexed(0, 0, 0);
                // The black square clears the icon cell before the 14 px icon is drawn inside it
                // with a 1 px border.
                game.effects.fillAlphaRect(GameState.centerX + 32 - 4, GameState.centerY - 42, 16, 16, 0);
                // Icons sit on a sheet 10 per row in 15 px cells. iconIndex 23 reads from x 45, y
                // 30.
                game.effects.drawAnchoredImage(GameState.centerX + 33 - 4, GameState.centerY - 41, 14, 14, GameState.itemIcons, GameState.slotData[GameState.bag[slot].itemId].iconIndex % 10 * 15, GameState.slotData[GameState.bag[slot].itemId].iconIndex / 10 * 15, 0, 0, 0, 0);

                // 99 marks an empty socket, lower values index a gem type
                for (int socket = 0; socket < 3; ++socket) {
                    if (GameState.bag[slot].sockets[socket] >= 0 && GameState.bag[slot].sockets[socket] < 99) {
                        game.effects.drawAnchoredImage(GameState.centerX + 34 + socket * 10 - 3, GameState.centerY - 23, 8, 8, GameState.uiImage, 67, 66, 0, 0, 0, 0);
                        // Gem icons are a strip of 6 px cells that starts at x 106 for iconIndex
                        // 66. An iconIndex of 68 reads from x 118, so gem item types are expected
                        // to have an iconIndex of 66 or more.
                        game.effects.drawAnchoredImage(GameState.centerX + 34 + socket * 10 - 3 + 1, GameState.centerY - 23 + 1, 6, 6, GameState.uiImage, 106 + 6 * (GameState.itemTemplates[GameState.gems[GameState.bag[slot].sockets[socket]].width].x - 66), 225, 0, 0, 0, 0);
                    } else if (GameState.bag[slot].sockets[socket] == 99) {
                        game.effects.drawAnchoredImage(GameState.centerX + 34 + socket * 10 - 3, GameState.centerY - 23, 8, 8, GameState.uiImage, 67, 66, 0, 0, 0, 0);
                    }
                }
            } else if (GameState.bag[slot].kind == 2) {
                game.effects.setColorIndexed(255, 210, 112);
                game.text.drawText(GameState.centerX - 66, GameState.centerY - 50, GameState.itemTemplates[typeId].label.toCharArray(), 0);
                if (GameState.storeState != 18 && GameState.storeState != 46 && GameState.storeState != 45 && GameState.storeState != 19 && GameState.storeState != 24 && GameState.storeState != 25 && GameState.storeState != 47 && GameState.storeState != 25 && GameState.storeState != 48) {
                    char[] priceText;
                    // Item categories 2 and 6 show a fixed label in green instead of a price.
                    if (GameState.itemTemplates[typeId].y != 2 && GameState.itemTemplates[typeId].y != 6) {
                        game.effects.setColorIndexed(255, 255, 0);
                        priceText = (GameState.padSpaces(6, String.valueOf(GameState.itemTemplates[typeId].count / 3))).concat(" 金").toCharArray();
                    } else {
                        game.effects.setColorIndexed(0, 255, 0);
                        priceText = "特殊物品".toCharArray();
                    }

                    game.text.drawText(GameState.centerX + 8 + 16, GameState.centerY - 50, priceText, 0);
                }

                // For category 4 the loop searches gemTypes 0 to 44 for the first entry whose
                // itemTypeId matches. The while(true) is only the search. Both breaks leave it,
                // and if nothing matches, nothing is drawn.
                if (GameState.itemTemplates[typeId].y == 4) {
                    int gem = 0;

                    while (true) {
                        if (gem <= 44) {
                            if (typeId != GameState.gems[gem].width) {
                                ++gem;
                                continue;
                            }

                            game.effects.setColorIndexed(255, 210, 112);
                            game.text.drawText(GameState.centerX + 6 + 15, GameState.centerY - 31, "强化条件:".toCharArray(), 0);
                            game.effects.setColorIndexed(255, 255, 255);
                            // conditionIndex indexes equipFilterNames directly, with no bounds check
                            // here.
                            char[] conditionText = String.valueOf(GameState.equipFilterNames[GameState.gems[gem].height]).toCharArray();
                            game.text.drawText(GameState.centerX + 6 + 15, GameState.centerY - 31 + 12, conditionText, 0);

                            for (int line = 0; line < 3; ++line) {
                                // A statId of 0 or less marks an unused line. Lines are 10 px
                                // apart.
                                if (GameState.gems[gem].tileIds[line] > 0) {
                                    char[] statText;
                                    // Stat ids from 12 up are drawn as a name alone in white.
                                    // Lower ids with a negative value show name/value in red.
                                    // Positive ids show name/value~value+range in green, so value
                                    // 5 with range 3 reads 5~8.
                                    if (GameState.gems[gem].tileIds[line] >= 12) {
                                        game.effects.setColorIndexed(255, 255, 255);
                                        statText = String.valueOf(GameState.statNames[GameState.gems[gem].tileIds[line]]).toCharArray();
                                    } else if (GameState.gems[gem].tileFlags[line] < 0) {
                                        game.effects.setColorIndexed(255, 0, 0);
                                        statText = String.valueOf((new StringBuffer(String.valueOf(GameState.statNames[GameState.gems[gem].tileIds[line]]))).append("/").append(String.valueOf(GameState.gems[gem].tileFlags[line]))).toCharArray();
                                    } else {
                                        game.effects.setColorIndexed(0, 255, 0);
                                        statText = String.valueOf((new StringBuffer(String.valueOf(GameState.statNames[GameState.gems[gem].tileIds[line]]))).append("/").append(String.valueOf(GameState.gems[gem].tileFlags[line])).append("~").append(String.valueOf(GameState.gems[gem].tileFlags[line] + GameState.gems[gem].tileCosts[line]))).toCharArray();
                                    }

                                    game.text.drawText(GameState.centerX - 66, GameState.centerY - 38 + line * 10, statText, 0);
                                }
                            }
                            break;
                        }
                        break;
                    }
                } else {
                    game.effects.setColorIndexed(255, 255, 255);
                    // Other items show their description wrapped to at most 2 lines, starting 10
                    // px above the stat row.
                    game.text.drawWrappedLines(GameState.centerX - 66, GameState.centerY - 34 - 10, 16, GameState.itemTemplates[typeId].text.toCharArray(), 11, 0, 2, 0);
                }
            }
        }

        // First pass draws the frames. Positions below listedCount get a filled frame, and
        // positions below total capacity get an empty frame. With baseCapacity 20 and 2 upgrades
        // of 7 slots, capacity is 34. Positions beyond capacity draw nothing.
        for (int row = 0; row < 4; ++row) {
            for (int col = 0; col < 7; ++col) {
                if (7 * (row + GameState.scrollRow) + col < GameState.listCount) {
                    game.effects.drawAnchoredImage(GameState.centerX - 65 + col * 18, GameState.centerY - 6 + row * 18, 16, 16, GameState.uiImage, 17, 62, 0, 0, 0, 0);
                } else if (7 * (row + GameState.scrollRow) + col < GameState.baseCapacity + GameState.bagLevel * GameState.capacityPerBag) {
                    game.effects.drawAnchoredImage(GameState.centerX - 65 + col * 18, GameState.centerY - 6 + row * 18, 16, 16, GameState.uiImage, 34, 62, 0, 0, 0, 0);
                }
            }
        }

        if (cursor > -1) {
            // The highlight is drawn after the frames so it sits on top. Its position is cursor %
            // 7 columns and cursor / 7 rows, with no scroll term because the cursor is already
            // view-relative.
            game.effects.drawAnchoredImage(GameState.centerX - 65 + cursor % 7 * 18, GameState.centerY - 6 + cursor / 7 * 18, 16, 16, GameState.uiImage, 0, 62, 0, 0, 0, 0);
        }

        // Second pass draws icons over the frames, so it must follow the frame pass. Listed modes
        // map each position through filteredSlots and bound it by listedCount.
        if (GameState.storeState == 18 || GameState.storeState == 46 || GameState.storeState == 45 || GameState.storeState == 19 || GameState.storeState == 24 || GameState.storeState == 25 || GameState.storeState == 47 || GameState.storeState == 25 || GameState.storeState == 48) {
            for (int row = 0; row < 4; ++row) {
                for (int col = 0; col < 7; ++col) {
                    if (7 * (row + GameState.scrollRow) + col < GameState.listCount) {
                        if (GameState.bag[GameState.listEntries[7 * (row + GameState.scrollRow) + col]].kind == 2) {
                            game.effects.drawAnchoredImage(GameState.centerX - 64 + col * 18, GameState.centerY - 5 + row * 18, 14, 14, GameState.itemIcons, GameState.itemTemplates[GameState.bag[GameState.listEntries[7 * (row + GameState.scrollRow) + col]].itemId].x % 10 * 15, GameState.itemTemplates[GameState.bag[GameState.listEntries[7 * (row + GameState.scrollRow) + col]].itemId].x / 10 * 15, 0, 0, 0, 0);
                        } else {
                            game.effects.drawAnchoredImage(GameState.centerX - 64 + col * 18, GameState.centerY - 5 + row * 18, 14, 14, GameState.itemIcons, GameState.slotData[GameState.bag[GameState.listEntries[7 * (row + GameState.scrollRow) + col]].itemId].iconIndex % 10 * 15, GameState.slotData[GameState.bag[GameState.listEntries[7 * (row + GameState.scrollRow) + col]].itemId].iconIndex / 10 * 15, 0, 0, 0, 0);
                        }

                        // An equipped flag of exactly 1 draws a green mark over the icon.
                        if (GameState.bag[GameState.listEntries[7 * (row + GameState.scrollRow) + col]].equipped == 1) {
                            game.effects.setColorIndexed(0, 255, 0);
                            game.text.drawText(GameState.centerX - 65 + col * 18 + 8 - 3, GameState.centerY - 6 + row * 18 + 12, "◎".toCharArray(), 0);
                        }

                        // Only kind 2 entries show a stack count; equipment never does.
                        if (GameState.bag[GameState.listEntries[7 * (row + GameState.scrollRow) + col]].kind == 2) {
                            game.effects.drawSmallDigits(GameState.centerX - 65 + col * 18 + 13, GameState.centerY - 6 + row * 18 + 15, GameState.bag[GameState.listEntries[7 * (row + GameState.scrollRow) + col]].amount, 0);
                        }
                    }
                }
            }
        } else {
            // Other modes index inventory directly and bound the position by itemCount rather than
            // listedCount.
            for (int row = 0; row < 4; ++row) {
                for (int col = 0; col < 7; ++col) {
                    if (7 * (row + GameState.scrollRow) + col < GameState.itemCount) {
                        if (GameState.bag[7 * (row + GameState.scrollRow) + col].kind == 2) {
                            game.effects.drawAnchoredImage(GameState.centerX - 64 + col * 18, GameState.centerY - 5 + row * 18, 14, 14, GameState.itemIcons, GameState.itemTemplates[GameState.bag[7 * (row + GameState.scrollRow) + col].itemId].x % 10 * 15, GameState.itemTemplates[GameState.bag[7 * (row + GameState.scrollRow) + col].itemId].x / 10 * 15, 0, 0, 0, 0);
                        } else {
                            game.effects.drawAnchoredImage(GameState.centerX - 64 + col * 18, GameState.centerY - 5 + row * 18, 14, 14, GameState.itemIcons, GameState.slotData[GameState.bag[7 * (row + GameState.scrollRow) + col].itemId].iconIndex % 10 * 15, GameState.slotData[GameState.bag[7 * (row + GameState.scrollRow) + col].itemId].iconIndex / 10 * 15, 0, 0, 0, 0);
                        }

                        if (GameState.bag[7 * (row + GameState.scrollRow) + col].equipped == 1) {
                            game.effects.setColorIndexed(0, 255, 0);
                            game.text.drawText(GameState.centerX - 65 + col * 18 + 8 - 3, GameState.centerY - 6 + row * 18 + 12, "◎".toCharArray(), 0);
                        }

                        if (GameState.bag[7 * (row + GameState.scrollRow) + col].kind == 2) {
                            game.effects.drawSmallDigits(GameState.centerX - 65 + col * 18 + 13, GameState.centerY - 6 + row * 18 + 15, GameState.bag[7 * (row + GameState.scrollRow) + col].amount, 0);
                        }
                    }
                }
            }
        }

        // scroll bar
        game.effects.setColorIndexed(0, 0, 0);
        // The track is 70 px tall. The thumb height is 70 / (maxScrollRow + 1) using integer
        // division, and its offset is that height times scrollRow. With maxScrollRow 4 the thumb
        // is 14 px and sits at 28 when scrollRow is 2. When 70 does not divide evenly, the bottom
        // of the track is never reached.
        game.effects.fillAlphaRect(GameState.centerX + 63, GameState.centerY - 6, 4, 70, 0);
        game.effects.setColorIndexed(142, 69, 0);
        game.effects.fillAlphaRect(GameState.centerX + 63, GameState.centerY - 6 + 70 / (GameState.scrollMax + 1) * GameState.scrollRow, 4, 70 / (GameState.scrollMax + 1), 0);
        game.effects.setColorIndexed(255, 219, 52);
        // A 1 px light line inside the thumb gives it a highlight.
        game.effects.fillAlphaRect(GameState.centerX + 64, GameState.centerY - 6 + 70 / (GameState.scrollMax + 1) * GameState.scrollRow, 1, 70 / (GameState.scrollMax + 1), 0);
        // This test leaves out 19 and 48 on purpose, so those two modes reach the inner else and
        // get the search/back footer instead of the details hint.
        if (GameState.storeState != 18 && GameState.storeState != 46 && GameState.storeState != 45 && GameState.storeState != 24 && GameState.storeState != 25 && GameState.storeState != 47 && GameState.storeState != 25) {
            if (GameState.storeState != 19 && GameState.storeState != 48) {
                // The details hint appears only when the selected slot holds equipment (kind 1).
                if (GameState.bag[cursor + 7 * GameState.scrollRow].kind == 1) {
                    game.effects.setColorIndexed(255, 255, 255);
                    game.text.drawText(GameState.centerX + 26 - 22 + 20, GameState.centerY + 76, "0键:详情".toCharArray(), 0);
                }

                game.effects.setColorIndexed(255, 255, 0);
                // The gold total is shown only in the raw, unfiltered view.
                char[] goldText = ("金:").concat(String.valueOf(GameState.gold)).toCharArray();
                game.text.drawText(GameState.centerX - 65, GameState.centerY + 76, goldText, 0);
            } else {
                game.effects.setColorIndexed(0, 255, 0);
                game.text.drawText(GameState.centerX - 68, GameState.centerY + 76, "查找".toCharArray(), 0);
                game.effects.setColorIndexed(255, 255, 255);
                game.text.drawText(GameState.centerX + 26 - 22 + 43, GameState.centerY + 76, "返回".toCharArray(), 0);
            }
        } else {
            game.effects.setColorIndexed(0, 255, 0);
            game.text.drawText(GameState.centerX - 68, GameState.centerY + 76, "查找".toCharArray(), 0);
            game.effects.setColorIndexed(255, 255, 255);
            game.text.drawText(GameState.centerX + 26 - 22 + 20, GameState.centerY + 76, "0键:详情".toCharArray(), 0);
        }

    }

    /**
     * Draws the item detail panel and its stat bonus list. All positions are offsets from
     * GameState.centerX and GameState.centerY, so the panel follows the screen centre.
     */


    // Draws the visible rows of the non-zero stat bonuses and returns the number of rows.
    public int drawBonusList(int row) {
        if (GameState.itemMaxHp != 0) {
            // Only rows whose offset from GameState.cursor is 0 to 4 are drawn, which gives a
            // five-row window. The row counter still advances for hidden rows, so the return value
            // counts every non-zero bonus whether or not it was drawn. For example, with cursor 2,
            // rows 2 to 6 are visible, and row 5 lands at centerY + 14 + 3 * 12 = centerY + 50.
            if (row - GameState.subCursor >= 0 && row - GameState.subCursor <= 4) {
                game.effects.setColorIndexed(255, 210, 112);
                // Labels start at centerX - 65. The rows are 12 pixels apart, starting 14 pixels
                // below the centre.
                game.text.drawText(GameState.centerX - 65, GameState.centerY + 14 + (row - GameState.subCursor) * 12, "生命".toCharArray(), 0);
                // The value is padded to 4 characters, so that single-stat values line up in the
                // column at centerX - 29.
                char[] valueChars = GameState.padSpaces(4, String.valueOf(GameState.itemMaxHp)).toCharArray();
                // Negative bonuses are drawn in red, and zero or positive ones in green. Zero
                // never reaches this point, because the row is skipped when the bonus is 0.
                if (GameState.itemMaxHp < 0) {
                    game.effects.setColorIndexed(255, 0, 0);
                } else {
                    game.effects.setColorIndexed(0, 255, 0);
                }
                game.text.drawText(GameState.centerX - 65 + 36, GameState.centerY + 14 + (row - GameState.subCursor) * 12, valueChars, 0);
            }
            row++;
        }
        if (GameState.itemMaxMp != 0) {
            if (row - GameState.subCursor >= 0 && row - GameState.subCursor <= 4) {
                game.effects.setColorIndexed(255, 210, 112);
                game.text.drawText(GameState.centerX - 65, GameState.centerY + 14 + (row - GameState.subCursor) * 12, "魔力".toCharArray(), 0);
                char[] valueChars = GameState.padSpaces(4, String.valueOf(GameState.itemMaxMp)).toCharArray();
                if (GameState.itemMaxMp < 0) {
                    game.effects.setColorIndexed(255, 0, 0);
                } else {
                    game.effects.setColorIndexed(0, 255, 0);
                }
                game.text.drawText(GameState.centerX - 65 + 36, GameState.centerY + 14 + (row - GameState.subCursor) * 12, valueChars, 0);
            }
            row++;
        }
        // This range row appears when either end is non-zero. Both ends are then drawn, so a zero
        // end shows as 0 in green.
        if (GameState.itemAttack != 0 || GameState.itemDefense != 0) {
            if (row - GameState.subCursor >= 0 && row - GameState.subCursor <= 4) {
                game.effects.setColorIndexed(255, 210, 112);
                game.text.drawText(GameState.centerX - 65, GameState.centerY + 14 + (row - GameState.subCursor) * 12, "攻击".toCharArray(), 0);
                // Each end of the range is padded to 3 characters, one less than the single-value
                // rows, to leave room for the "~" between them.
                char[] minChars = GameState.padSpaces(3, String.valueOf(GameState.itemAttack)).toCharArray();
                if (GameState.itemAttack < 0) {
                    game.effects.setColorIndexed(255, 0, 0);
                } else {
                    game.effects.setColorIndexed(0, 255, 0);
                }
                game.text.drawText(GameState.centerX - 65 + 21 + 5, GameState.centerY + 14 + (row - GameState.subCursor) * 12, minChars, 0);
                // The tilde's x position comes from the measured width of the padded minimum, so
                // the layout follows the font. The minimum, tilde and maximum are chained one
                // after another.
                int minWidth = game.text.measureText(GameState.font, minChars, GameState.charLength(minChars)) + 5;
                game.effects.setColorIndexed(255, 210, 112);
                game.text.drawText(GameState.centerX - 65 + 21 + minWidth, GameState.centerY + 14 + (row - GameState.subCursor) * 12, "~".toCharArray(), 0);
                // The maximum is placed after the measured width of the tilde. If the tilde glyph
                // or the font changes, the maximum shifts with it.
                int tildeWidth = game.text.measureText(GameState.font, "~".toCharArray(), GameState.charLength("~".toCharArray()));
                char[] maxChars = GameState.padSpaces(3, String.valueOf(GameState.itemDefense)).toCharArray();
                if (GameState.itemDefense < 0) {
                    game.effects.setColorIndexed(255, 0, 0);
                } else {
                    game.effects.setColorIndexed(0, 255, 0);
                }
                game.text.drawText(GameState.centerX - 65 + 21 + minWidth + tildeWidth, GameState.centerY + 14 + (row - GameState.subCursor) * 12, maxChars, 0);
            }
            row++;
        }
        if (GameState.itemMagicAttack != 0 || GameState.itemMagicDefense != 0) {
            if (row - GameState.subCursor >= 0 && row - GameState.subCursor <= 4) {
                game.effects.setColorIndexed(255, 210, 112);
                game.text.drawText(GameState.centerX - 65, GameState.centerY + 14 + (row - GameState.subCursor) * 12, "魔攻".toCharArray(), 0);
                char[] minChars = GameState.padSpaces(3, String.valueOf(GameState.itemMagicAttack)).toCharArray();
                if (GameState.itemMagicAttack < 0) {
                    game.effects.setColorIndexed(255, 0, 0);
                } else {
                    game.effects.setColorIndexed(0, 255, 0);
                }
                game.text.drawText(GameState.centerX - 65 + 21, GameState.centerY + 14 + (row - GameState.subCursor) * 12, minChars, 0);
                int minWidth = game.text.measureText(GameState.font, minChars, GameState.charLength(minChars));
                game.effects.setColorIndexed(255, 210, 112);
                game.text.drawText(GameState.centerX - 65 + 21 + minWidth, GameState.centerY + 14 + (row - GameState.subCursor) * 12, "~".toCharArray(), 0);
                int tildeWidth = game.text.measureText(GameState.font, "~".toCharArray(), GameState.charLength("~".toCharArray()));
                char[] maxChars = GameState.padSpaces(3, String.valueOf(GameState.itemMagicDefense)).toCharArray();
                if (GameState.itemMagicDefense < 0) {
                    game.effects.setColorIndexed(255, 0, 0);
                } else {
                    game.effects.setColorIndexed(0, 255, 0);
                }
                game.text.drawText(GameState.centerX - 65 + 21 + minWidth + tildeWidth, GameState.centerY + 14 + (row - GameState.subCursor) * 12, maxChars, 0);
            }
            row++;
        }
        if (GameState.itemSpeed != 0) {
            if (row - GameState.subCursor >= 0 && row - GameState.subCursor <= 4) {
                game.effects.setColorIndexed(255, 210, 112);
                game.text.drawText(GameState.centerX - 65, GameState.centerY + 14 + (row - GameState.subCursor) * 12, "防御".toCharArray(), 0);
                char[] valueChars = GameState.padSpaces(4, String.valueOf(GameState.itemSpeed)).toCharArray();
                if (GameState.itemSpeed < 0) {
                    game.effects.setColorIndexed(255, 0, 0);
                } else {
                    game.effects.setColorIndexed(0, 255, 0);
                }
                game.text.drawText(GameState.centerX - 65 + 36, GameState.centerY + 14 + (row - GameState.subCursor) * 12, valueChars, 0);
            }
            row++;
        }
        if (GameState.itemLuck != 0) {
            if (row - GameState.subCursor >= 0 && row - GameState.subCursor <= 4) {
                game.effects.setColorIndexed(255, 210, 112);
                game.text.drawText(GameState.centerX - 65, GameState.centerY + 14 + (row - GameState.subCursor) * 12, "魔防".toCharArray(), 0);
                char[] valueChars = GameState.padSpaces(4, String.valueOf(GameState.itemLuck)).toCharArray();
                if (GameState.itemLuck < 0) {
                    game.effects.setColorIndexed(255, 0, 0);
                } else {
                    game.effects.setColorIndexed(0, 255, 0);
                }
                game.text.drawText(GameState.centerX - 65 + 36, GameState.centerY + 14 + (row - GameState.subCursor) * 12, valueChars, 0);
            }
            row++;
        }
        if (GameState.itemDodge != 0) {
            if (row - GameState.subCursor >= 0 && row - GameState.subCursor <= 4) {
                game.effects.setColorIndexed(255, 210, 112);
                game.text.drawText(GameState.centerX - 65, GameState.centerY + 14 + (row - GameState.subCursor) * 12, "精准".toCharArray(), 0);
                char[] valueChars = GameState.padSpaces(4, String.valueOf(GameState.itemDodge)).toCharArray();
                if (GameState.itemDodge < 0) {
                    game.effects.setColorIndexed(255, 0, 0);
                } else {
                    game.effects.setColorIndexed(0, 255, 0);
                }
                game.text.drawText(GameState.centerX - 65 + 36, GameState.centerY + 14 + (row - GameState.subCursor) * 12, valueChars, 0);
            }
            row++;
        }
        if (GameState.itemCrit != 0) {
            if (row - GameState.subCursor >= 0 && row - GameState.subCursor <= 4) {
                game.effects.setColorIndexed(255, 210, 112);
                game.text.drawText(GameState.centerX - 65, GameState.centerY + 14 + (row - GameState.subCursor) * 12, "闪避".toCharArray(), 0);
                char[] valueChars = GameState.padSpaces(4, String.valueOf(GameState.itemCrit)).toCharArray();
                if (GameState.itemCrit < 0) {
                    game.effects.setColorIndexed(255, 0, 0);
                } else {
                    game.effects.setColorIndexed(0, 255, 0);
                }
                game.text.drawText(GameState.centerX - 65 + 36, GameState.centerY + 14 + (row - GameState.subCursor) * 12, valueChars, 0);
            }
            row++;
        }
        if (GameState.itemHit != 0) {
            if (row - GameState.subCursor >= 0 && row - GameState.subCursor <= 4) {
                game.effects.setColorIndexed(255, 210, 112);
                game.text.drawText(GameState.centerX - 65, GameState.centerY + 14 + (row - GameState.subCursor) * 12, "暴击".toCharArray(), 0);
                char[] valueChars = GameState.padSpaces(4, String.valueOf(GameState.itemHit)).toCharArray();
                if (GameState.itemHit < 0) {
                    game.effects.setColorIndexed(255, 0, 0);
                } else {
                    game.effects.setColorIndexed(0, 255, 0);
                }
                game.text.drawText(GameState.centerX - 65 + 36, GameState.centerY + 14 + (row - GameState.subCursor) * 12, valueChars, 0);
            }
            row++;
        }
        return row;
    }

    /**
     * Draws the trade detail panel for GameState.selectedItem. When no item is selected (index
     * -1), only the title, the background boxes and the bottom action labels are drawn.
     */
    public void drawDetailPanel2() {
        int width = 0;
        drawHeader();
        game.effects.setColorIndexed(0, 0, 0);
        // These are the three black background boxes: the header, the level and experience line,
        // and the left bonus box. They are drawn before any text so that the text sits on top.
        game.effects.fillAlphaRect(GameState.centerX - 69, GameState.centerY - 63, 138, 52, 5);
        game.effects.fillAlphaRect(GameState.centerX - 69, GameState.centerY - 10, 138, 14, 5);
        game.effects.fillAlphaRect(GameState.centerX - 69, GameState.centerY + 5, 63, 62, 5);
        int itemIndex = GameState.selectedUnit;
        // With no selection the type index falls back to 0. It is only read inside the branch
        // below, which requires a selection. selectedItem must be a valid index into
        // GameState.items whenever it is not negative.
        int typeIndex = itemIndex > -1 ? GameState.bag[itemIndex].itemId : 0;
        if (GameState.selectedUnit > -1) {
            game.battle.computeStats(itemIndex);
            // The item's hp field chooses the colour of the name: 2 gives yellow, 3 green, 4 cyan,
            // and any other value white.
            if (GameState.bag[itemIndex].quality == 2) {
                game.effects.setColorIndexed(255, 255, 0);
            } else if (GameState.bag[itemIndex].quality == 3) {
                game.effects.setColorIndexed(0, 255, 0);
            } else if (GameState.bag[itemIndex].quality == 4) {
                game.effects.setColorIndexed(0, 255, 255);
            } else {
                game.effects.setColorIndexed(255, 255, 255);
            }
            game.text.drawText((GameState.centerX - 65) - 1, GameState.centerY - 50, GameState.slotData[typeIndex].name.toCharArray(), 0);
            game.effects.setColorIndexed(255, 210, 112);
            // baseMag values 1, 2, 3 and 10 to 14 map in order to equipNames[0] through [7].
            // Any other value leaves the category line blank.
            if (GameState.slotData[typeIndex].category == 1) {
                game.text.drawText((GameState.centerX - 65) - 1, GameState.centerY - 34, GameState.equipNames[0].toCharArray(), 0);
            } else if (GameState.slotData[typeIndex].category == 2) {
                game.text.drawText((GameState.centerX - 65) - 1, GameState.centerY - 34, GameState.equipNames[1].toCharArray(), 0);
            } else if (GameState.slotData[typeIndex].category == 3) {
                game.text.drawText((GameState.centerX - 65) - 1, GameState.centerY - 34, GameState.equipNames[2].toCharArray(), 0);
            } else if (GameState.slotData[typeIndex].category == 10) {
                game.text.drawText((GameState.centerX - 65) - 1, GameState.centerY - 34, GameState.equipNames[3].toCharArray(), 0);
            } else if (GameState.slotData[typeIndex].category == 11) {
                game.text.drawText((GameState.centerX - 65) - 1, GameState.centerY - 34, GameState.equipNames[4].toCharArray(), 0);
            } else if (GameState.slotData[typeIndex].category == 12) {
                game.text.drawText((GameState.centerX - 65) - 1, GameState.centerY - 34, GameState.equipNames[5].toCharArray(), 0);
            } else if (GameState.slotData[typeIndex].category == 13) {
                game.text.drawText((GameState.centerX - 65) - 1, GameState.centerY - 34, GameState.equipNames[6].toCharArray(), 0);
            } else if (GameState.slotData[typeIndex].category == 14) {
                game.text.drawText((GameState.centerX - 65) - 1, GameState.centerY - 34, GameState.equipNames[7].toCharArray(), 0);
            }
            game.effects.setColorIndexed(255, 255, 255);
            // growthTable chooses the equip-requirement line. For tables 0 to 2, baseMag 2, 3 or
            // 11 chooses the wording with the exception. Tables not listed here draw nothing.
            if (GameState.slotData[typeIndex].grade == 0) {
                if (GameState.slotData[typeIndex].category == 2 || GameState.slotData[typeIndex].category == 3 || GameState.slotData[typeIndex].category == 11) {
                    game.text.drawText((GameState.centerX - 65) - 1, GameState.centerY - 18, "魔剑士不可装备".toCharArray(), 0);
                } else {
                    game.text.drawText((GameState.centerX - 65) - 1, GameState.centerY - 18, "转职前可装备".toCharArray(), 0);
                }
            } else if (GameState.slotData[typeIndex].grade == 1) {
                if (GameState.slotData[typeIndex].category == 2 || GameState.slotData[typeIndex].category == 3 || GameState.slotData[typeIndex].category == 11) {
                    game.text.drawText((GameState.centerX - 65) - 1, GameState.centerY - 18, "1次转职(魔剑士除外)".toCharArray(), 0);
                } else {
                    game.text.drawText((GameState.centerX - 65) - 1, GameState.centerY - 18, "1次转职后可装备".toCharArray(), 0);
                }
            } else if (GameState.slotData[typeIndex].grade == 2) {
                if (GameState.slotData[typeIndex].category == 2 || GameState.slotData[typeIndex].category == 3 || GameState.slotData[typeIndex].category == 11) {
                    game.text.drawText((GameState.centerX - 65) - 1, GameState.centerY - 18, "2次转职(魔剑士除外)".toCharArray(), 0);
                } else {
                    game.text.drawText((GameState.centerX - 65) - 1, GameState.centerY - 18, "2次转职后可装备".toCharArray(), 0);
                }
            } else if (GameState.slotData[typeIndex].grade == 3) {
                game.text.drawText((GameState.centerX - 65) - 1, GameState.centerY - 18, "战士,狂战士专用".toCharArray(), 0);
            } else if (GameState.slotData[typeIndex].grade == 6) {
                game.text.drawText((GameState.centerX - 65) - 1, GameState.centerY - 18, "狂战士专用".toCharArray(), 0);
            } else if (GameState.slotData[typeIndex].grade == 4) {
                game.text.drawText((GameState.centerX - 65) - 1, GameState.centerY - 18, "圣骑士，皇家护卫专用".toCharArray(), 0);
            } else if (GameState.slotData[typeIndex].grade == 7) {
                game.text.drawText((GameState.centerX - 65) - 1, GameState.centerY - 18, "皇家护卫专用".toCharArray(), 0);
            } else if (GameState.slotData[typeIndex].grade == 5) {
                game.text.drawText((GameState.centerX - 65) - 1, GameState.centerY - 18, "魔剑士，魔武者专用".toCharArray(), 0);
            } else if (GameState.slotData[typeIndex].grade == 8) {
                game.text.drawText((GameState.centerX - 65) - 1, GameState.centerY - 18, "魔武者专用".toCharArray(), 0);
            }
            // A turns value of 1 or more picks a 14x14 icon from uiImage at x = (turns - 1) * 15
            // and y = 230. For example, turns 3 reads from x 30. A value of 0 or less shows no
            // icon.
            if (GameState.bag[itemIndex].specialCode > 0) {
                game.effects.drawAnchoredImage(GameState.centerX + 50 + 1, (GameState.centerY - 60) + 1, 14, 14, GameState.uiImage, (GameState.bag[itemIndex].specialCode - 1) * 15, 230, 0, 0, 0, 0);
            }
            game.effects.setColorIndexed(255, 210, 112);
            game.text.drawText(GameState.centerX - 65, GameState.centerY - 1, "等级".toCharArray(), 0);
            game.effects.setColorIndexed(255, 255, 255);
            // The current value is padded to two characters. The "/" and the maximum then follow
            // at measured widths rather than fixed ones, so wider digits push the later parts to
            // the right.
            char[] levelChars = GameState.padSpaces(2, String.valueOf(GameState.bag[itemIndex].level)).toCharArray();
            game.text.drawText((GameState.centerX - 65) + 15 + 10, GameState.centerY - 1, levelChars, 0);
            int levelOffset = game.text.measureText(GameState.font, levelChars, GameState.charLength(levelChars)) + 10;
            game.effects.setColorIndexed(255, 210, 112);
            game.text.drawText((GameState.centerX - 65) + 15 + levelOffset, GameState.centerY - 1, "/".toCharArray(), 0);
            int maxLevelOffset = levelOffset + game.text.measureText(GameState.font, "/".toCharArray(), GameState.charLength("/".toCharArray()));
            game.effects.setColorIndexed(255, 210, 112);
            char[] maxLevelChars = GameState.padSpaces(2, String.valueOf(GameState.bag[itemIndex].maxLevel)).toCharArray();
            game.text.drawText((GameState.centerX - 65) + 15 + maxLevelOffset, GameState.centerY - 1, maxLevelChars, 0);
            game.effects.setColorIndexed(255, 210, 112);
            game.text.drawText(GameState.centerX - 6, GameState.centerY - 1, "经验".toCharArray(), 0);
            int expOffset = game.text.measureText(GameState.font, "经验".toCharArray(), GameState.charLength("经验".toCharArray()));
            game.effects.setColorIndexed(255, 255, 255);
            // Experience is shown as growthFactor * (y - 1) + expBonus, with growthFactor * y as
            // its maximum. For example, growthFactor 100, y 3 and expBonus 40 show "  240/300".
            char[] expChars = GameState.padSpaces(5, String.valueOf((GameState.slotData[GameState.bag[itemIndex].itemId].gainThreshold * (GameState.bag[itemIndex].level - 1)) + GameState.bag[itemIndex].progress)).toCharArray();
            game.text.drawText((GameState.centerX - 6) + expOffset, GameState.centerY - 1, expChars, 0);
            int expSlashOffset = expOffset + game.text.measureText(GameState.font, expChars, GameState.charLength(expChars));
            game.effects.setColorIndexed(255, 210, 112);
            game.text.drawText((GameState.centerX - 6) + expSlashOffset, GameState.centerY - 1, "/".toCharArray(), 0);
            int maxExpOffset = expSlashOffset + game.text.measureText(GameState.font, "/".toCharArray(), GameState.charLength("/".toCharArray()));
            game.effects.setColorIndexed(255, 210, 112);
            // The maximum is drawn unpadded, so it is always left-aligned after the slash.
            game.text.drawText((GameState.centerX - 6) + maxExpOffset, GameState.centerY - 1, String.valueOf(GameState.slotData[GameState.bag[itemIndex].itemId].gainThreshold * GameState.bag[itemIndex].level).toCharArray(), 0);
            // Slot value 99 marks an empty slot.
            for (int slot = 0; slot < 3; slot++) {
                // Values 0 to 98 index GameState.sockets, and their socket type name is drawn. A
                // slot holding a negative value or a value above 99 gets no box and no text.
                if (GameState.bag[itemIndex].sockets[slot] >= 0 && GameState.bag[itemIndex].sockets[slot] < 99) {
                    game.effects.setColorIndexed(0, 0, 0);
                    game.effects.fillAlphaRect(GameState.centerX - 5, GameState.centerY + 5 + ((slot + 0) * 21), 74, 20, 5);
                    // A slot is drawn highlighted only when the cursor is on that slot and focus
                    // is on column 1.
                    if (GameState.subCursor != slot || GameState.subMode != 1) {
                        game.effects.setColorIndexed(255, 255, 255);
                    } else {
                        game.effects.setColorIndexed(255, 210, 112);
                    }
                    char[] slotName = GameState.itemTemplates[GameState.gems[GameState.bag[itemIndex].sockets[slot]].width].label.toCharArray();
                    // The last argument to drawChars is 1 here, while the labels elsewhere use 0.
                    // The x position centerX + 31 is the middle of the 74-pixel slot box, which
                    // starts at centerX - 5.
                    game.text.drawText(GameState.centerX + 31, (GameState.centerY + 17) + (slot * 21), slotName, 1);
                } else if (GameState.bag[itemIndex].sockets[slot] == 99) {
                    game.effects.setColorIndexed(0, 0, 0);
                    game.effects.fillAlphaRect(GameState.centerX - 5, GameState.centerY + 5 + ((slot + 0) * 21), 74, 20, 5);
                    if (GameState.subCursor != slot || GameState.subMode != 1) {
                        game.effects.setColorIndexed(255, 255, 255);
                    } else {
                        game.effects.setColorIndexed(255, 210, 112);
                    }
                    game.text.drawText(GameState.centerX + 31, (GameState.centerY + 17) + (slot * 21), "空".toCharArray(), 1);
                }
            }
            game.effects.setColorIndexed(167, 101, 0);
            // Column 0 highlights the whole left bonus box. Any other column highlights the slot
            // row at cursor * 21, and the corner pieces from uiImage frame that highlight. The
            // highlight is drawn before the bonus text so that the text stays visible on top of
            // it.
            if (GameState.subMode == 0) {
                game.effects.drawRectOutline(GameState.centerX - 68, GameState.centerY + 6, 61, 60);
                game.effects.drawAnchoredImage((GameState.centerX - 68) - 1, (GameState.centerY + 6) - 1, 10, 10, GameState.uiImage, 17, 20, 0, 0, 0, 0);
                game.effects.drawAnchoredImage((GameState.centerX - 68) - 1, (GameState.centerY + 56) + 1, 10, 10, GameState.uiImage, 28, 20, 0, 0, 0, 0);
                game.effects.drawAnchoredImage((GameState.centerX - 17) + 1, (GameState.centerY + 6) - 1, 10, 10, GameState.uiImage, 39, 20, 0, 0, 0, 0);
                game.effects.drawAnchoredImage((GameState.centerX - 17) + 1, (GameState.centerY + 56) + 1, 10, 10, GameState.uiImage, 50, 20, 0, 0, 0, 0);
            } else {
                game.effects.drawRectOutline(GameState.centerX - 4, GameState.centerY + 6 + (GameState.subCursor * 21), 72, 18);
                game.effects.drawAnchoredImage((GameState.centerX - 4) - 1, ((GameState.centerY + 6) + (GameState.subCursor * 21)) - 1, 6, 6, GameState.uiImage, 17, 20, 0, 0, 0, 0);
                game.effects.drawAnchoredImage((GameState.centerX - 4) - 1, ((GameState.centerY + 18) + (GameState.subCursor * 21)) + 1, 6, 6, GameState.uiImage, 28, 24, 0, 0, 0, 0);
                game.effects.drawAnchoredImage((GameState.centerX + 62) + 1, ((GameState.centerY + 6) + (GameState.subCursor * 21)) - 1, 6, 6, GameState.uiImage, 44, 20, 0, 0, 0, 0);
                game.effects.drawAnchoredImage((GameState.centerX + 62) + 1, ((GameState.centerY + 18) + (GameState.subCursor * 21)) + 1, 6, 6, GameState.uiImage, 54, 24, 0, 0, 0, 0);
            }
            if (GameState.subMode == 0) {
                // The total count of bonus rows is stored in bonusRowCount, including rows that
                // are scrolled out of view.
                GameState.scrollOrigin = drawBonusList(0);
            } else {
                // On the slot column the cursor indexes skills and bonuses, so it must be in the
                // range 0 to 2. An empty slot (99) leaves the left box blank.
                if (GameState.bag[itemIndex].sockets[GameState.subCursor] != 99) {
                    for (int line = 0; line < 3; line++) {
                        game.effects.setColorIndexed(255, 210, 112);
                        // Codes 1 to 17 each draw their label. Any other code draws no label, but
                        // its value is still drawn if it is non-zero. Codes 12 and above start one
                        // pixel further left than the others.
                        switch (GameState.gems[GameState.bag[itemIndex].sockets[GameState.subCursor]].tileIds[line]) {
                            case 1:
                                game.text.drawText(GameState.centerX - 65, GameState.centerY + 14 + (line * 12), "生命".toCharArray(), 0);
                                break;
                            case 2:
                                game.text.drawText(GameState.centerX - 65, GameState.centerY + 14 + (line * 12), "魔力".toCharArray(), 0);
                                break;
                            case 3:
                                game.text.drawText(GameState.centerX - 65, GameState.centerY + 14 + (line * 12), "攻击下限".toCharArray(), 0);
                                break;
                            case 4:
                                game.text.drawText(GameState.centerX - 65, GameState.centerY + 14 + (line * 12), "攻击上限".toCharArray(), 0);
                                break;
                            case 5:
                                game.text.drawText(GameState.centerX - 65, GameState.centerY + 14 + (line * 12), "魔攻下限".toCharArray(), 0);
                                break;
                            case 6:
                                game.text.drawText(GameState.centerX - 65, GameState.centerY + 14 + (line * 12), "魔攻上限".toCharArray(), 0);
                                break;
                            case 7:
                                game.text.drawText(GameState.centerX - 65, GameState.centerY + 14 + (line * 12), "防御".toCharArray(), 0);
                                break;
                            case 8:
                                game.text.drawText(GameState.centerX - 65, GameState.centerY + 14 + (line * 12), "魔防".toCharArray(), 0);
                                break;
                            case 9:
                                game.text.drawText(GameState.centerX - 65, GameState.centerY + 14 + (line * 12), "精准".toCharArray(), 0);
                                break;
                            case 10:
                                game.text.drawText(GameState.centerX - 65, GameState.centerY + 14 + (line * 12), "闪避".toCharArray(), 0);
                                break;
                            case 11:
                                game.text.drawText(GameState.centerX - 65, GameState.centerY + 14 + (line * 12), "暴击".toCharArray(), 0);
                                break;
                            case 12:
                                game.text.drawText((GameState.centerX - 65) - 1, GameState.centerY + 14 + (line * 12), "水属性".toCharArray(), 0);
                                break;
                            case 13:
                                game.text.drawText((GameState.centerX - 65) - 1, GameState.centerY + 14 + (line * 12), "火属性".toCharArray(), 0);
                                break;
                            case 14:
                                game.text.drawText((GameState.centerX - 65) - 1, GameState.centerY + 14 + (line * 12), "金属性".toCharArray(), 0);
                                break;
                            case 15:
                                game.text.drawText((GameState.centerX - 65) - 1, GameState.centerY + 14 + (line * 12), "黑暗属性".toCharArray(), 0);
                                break;
                            case 16:
                                game.text.drawText((GameState.centerX - 65) - 1, GameState.centerY + 14 + (line * 12), "速度属性".toCharArray(), 0);
                                break;
                            case 17:
                                game.text.drawText((GameState.centerX - 65) - 1, GameState.centerY + 14 + (line * 12), "属性无效".toCharArray(), 0);
                                break;
                        }
                        // Zero bonuses draw no number. Positive bonuses are green and negative
                        // ones red, the same colour rule as drawBonusList uses.
                        if (GameState.bag[itemIndex].gemStats[GameState.subCursor][line] != 0) {
                            if (GameState.bag[itemIndex].gemStats[GameState.subCursor][line] > 0) {
                                game.effects.setColorIndexed(0, 255, 0);
                            } else {
                                game.effects.setColorIndexed(255, 0, 0);
                            }
                            game.text.drawText((GameState.centerX - 65) + 36, GameState.centerY + 14 + (line * 12), GameState.padSpaces(4, String.valueOf(GameState.bag[itemIndex].gemStats[GameState.subCursor][line])).toCharArray(), 0);
                        }
                    }
                }
            }
        }
        // In menuMode 32 the left action label is hidden. Mode 29 shows the green label, and every
        // other mode shows the red one. The right-hand label is always drawn.
        if (GameState.storeState != 32) {
            if (GameState.storeState == 29) {
                game.effects.setColorIndexed(0, 255, 0);
                game.text.drawText(GameState.centerX - 65, GameState.centerY + 76 + 1, "查找".toCharArray(), 0);
            } else {
                game.effects.setColorIndexed(255, 0, 0);
                game.text.drawText(GameState.centerX - 65, GameState.centerY + 76 + 1, "出售".toCharArray(), 0);
            }
        }
        game.effects.setColorIndexed(255, 255, 255);
        // The x position works out to centerX + 47.
        game.text.drawText(GameState.centerX + 26 - 22 + 43, GameState.centerY + 76 + 1, "返回".toCharArray(), 0);
    }

    /*
     * Draws the shop's item detail panel and the sell confirmation panel.
     */


    public void drawItemDetail() {
        int itemY = 0;
        int row = 0;
        int currentUnitIndex = 0;
        int availableUnitIndex = 0;
        drawHeader();
        game.effects.setColorIndexed(0, 0, 0);
        game.effects.fillAlphaRect(GameState.centerX - 69, GameState.centerY - 63, 138, 52, 5);
        game.effects.fillAlphaRect(GameState.centerX - 69, GameState.centerY - 10, 138, 14, 5);
        game.effects.fillAlphaRect(GameState.centerX - 69, GameState.centerY + 5, 136, 62, 5);
        // The selected index is used as the column into unitGrid at selectedRow, and the value
        // found there is the index into units.
        currentUnitIndex = row = GameState.selectedTile;
        availableUnitIndex = GameState.shopItems[GameState.shopIndex][row];
        // A negative selectedIndex skips the whole detail block, but the frames above and the
        // buttons below are still drawn.
        if (GameState.selectedTile > -1) {
            game.effects.setColorIndexed(255, 255, 255);
            game.text.drawText(GameState.centerX - 66, GameState.centerY - 50, GameState.slotData[availableUnitIndex].name.toCharArray(), 0);
            game.effects.setColorIndexed(255, 210, 112);
            // Only class types 1, 2, 3 and 10 to 14 have a name, in classNames slots 0 to 7 in
            // that order. Any other type leaves the class line blank.
            if (GameState.slotData[availableUnitIndex].category == 1) {
                game.text.drawText(GameState.centerX - 66, GameState.centerY - 34, GameState.equipNames[0].toCharArray(), 0);
            } else if (GameState.slotData[availableUnitIndex].category == 2) {
                game.text.drawText(GameState.centerX - 66, GameState.centerY - 34, GameState.equipNames[1].toCharArray(), 0);
            } else if (GameState.slotData[availableUnitIndex].category == 3) {
                game.text.drawText(GameState.centerX - 66, GameState.centerY - 34, GameState.equipNames[2].toCharArray(), 0);
            } else if (GameState.slotData[availableUnitIndex].category == 10) {
                game.text.drawText(GameState.centerX - 66, GameState.centerY - 34, GameState.equipNames[3].toCharArray(), 0);
            } else if (GameState.slotData[availableUnitIndex].category == 11) {
                game.text.drawText(GameState.centerX - 66, GameState.centerY - 34, GameState.equipNames[4].toCharArray(), 0);
            } else if (GameState.slotData[availableUnitIndex].category == 12) {
                game.text.drawText(GameState.centerX - 66, GameState.centerY - 34, GameState.equipNames[5].toCharArray(), 0);
            } else if (GameState.slotData[availableUnitIndex].category == 13) {
                game.text.drawText(GameState.centerX - 66, GameState.centerY - 34, GameState.equipNames[6].toCharArray(), 0);
            } else if (GameState.slotData[availableUnitIndex].category == 14) {
                game.text.drawText(GameState.centerX - 66, GameState.centerY - 34, GameState.equipNames[7].toCharArray(), 0);
            }
            game.effects.setColorIndexed(255, 255, 255);
            // The promotion value picks the requirement line. For promotions 0 to 2, class types
            // 2, 3 and 11 get their own wording. Promotions 3 to 8 ignore the class type, and any
            // other value draws no line.
            if (GameState.slotData[availableUnitIndex].grade == 0) {
                if (GameState.slotData[availableUnitIndex].category == 2 || GameState.slotData[availableUnitIndex].category == 3 || GameState.slotData[availableUnitIndex].category == 11) {
                    game.text.drawText(GameState.centerX - 66, GameState.centerY - 18, "\u9b54\u5251\u58eb\u4e0d\u53ef\u88c5\u5907".toCharArray(), 0);
                } else {
                    game.text.drawText(GameState.centerX - 66, GameState.centerY - 18, "\u8f6c\u804c\u524d\u53ef\u88c5\u5907".toCharArray(), 0);
                }
            } else if (GameState.slotData[availableUnitIndex].grade == 1) {
                if (GameState.slotData[availableUnitIndex].category == 2 || GameState.slotData[availableUnitIndex].category == 3 || GameState.slotData[availableUnitIndex].category == 11) {
                    game.text.drawText(GameState.centerX - 66, GameState.centerY - 18, "1\u6b21\u8f6c\u804c(\u9b54\u5251\u58eb\u9664\u5916)".toCharArray(), 0);
                } else {
                    game.text.drawText(GameState.centerX - 66, GameState.centerY - 18, "1\u6b21\u8f6c\u804c\u540e\u53ef\u88c5\u5907".toCharArray(), 0);
                }
            } else if (GameState.slotData[availableUnitIndex].grade == 2) {
                if (GameState.slotData[availableUnitIndex].category == 2 || GameState.slotData[availableUnitIndex].category == 3 || GameState.slotData[availableUnitIndex].category == 11) {
                    game.text.drawText(GameState.centerX - 66, GameState.centerY - 18, "2\u6b21\u8f6c\u804c(\u9b54\u5251\u58eb\u9664\u5916)".toCharArray(), 0);
                } else {
                    game.text.drawText(GameState.centerX - 66, GameState.centerY - 18, "2\u6b21\u8f6c\u804c\u540e\u53ef\u88c5\u5907".toCharArray(), 0);
                }
            } else if (GameState.slotData[availableUnitIndex].grade == 3) {
                game.text.drawText(GameState.centerX - 66, GameState.centerY - 18, "\u6218\u58eb,\u72c2\u6218\u58eb\u4e13\u7528".toCharArray(), 0);
            } else if (GameState.slotData[availableUnitIndex].grade == 6) {
                game.text.drawText(GameState.centerX - 66, GameState.centerY - 18, "\u72c2\u6218\u58eb\u4e13\u7528".toCharArray(), 0);
            } else if (GameState.slotData[availableUnitIndex].grade == 4) {
                game.text.drawText(GameState.centerX - 66, GameState.centerY - 18, "\u5723\u9a91\u58eb\uff0c\u7687\u5bb6\u62a4\u536b\u4e13\u7528".toCharArray(), 0);
            } else if (GameState.slotData[availableUnitIndex].grade == 7) {
                game.text.drawText(GameState.centerX - 66, GameState.centerY - 18, "\u7687\u5bb6\u62a4\u536b\u4e13\u7528".toCharArray(), 0);
            } else if (GameState.slotData[availableUnitIndex].grade == 5) {
                game.text.drawText(GameState.centerX - 66, GameState.centerY - 18, "\u9b54\u5251\u58eb\uff0c\u9b54\u6b66\u8005\u4e13\u7528".toCharArray(), 0);
            } else if (GameState.slotData[availableUnitIndex].grade == 8) {
                game.text.drawText(GameState.centerX - 66, GameState.centerY - 18, "\u9b54\u6b66\u8005\u4e13\u7528".toCharArray(), 0);
            }
            // A rank of 0 or below draws no icon. Rank n is cut from the sprite sheet at x = 15 *
            // (n - 1), y = 230, so rank 3 starts at x 30.
            if (GameState.slotData[availableUnitIndex].badge > 0) {
                game.effects.drawAnchoredImage(GameState.centerX + 50 + 1, GameState.centerY - 60 + 1, 14, 14, GameState.uiImage, 15 * (GameState.slotData[availableUnitIndex].badge - 1), 230, 0, 0, 0, 0);
            }
            game.effects.setColorIndexed(255, 210, 112);
            game.text.drawText(GameState.centerX - 65, GameState.centerY - 1, "\u6700\u9ad8\u7b49\u7ea7".toCharArray(), 0);
            game.effects.setColorIndexed(255, 255, 255);
            // The level is padded to two characters so one-digit and two-digit levels end at the
            // same place.
            char[] valueText = GameState.padSpaces(2, String.valueOf(GameState.slotData[availableUnitIndex].maxLevelBase)).toCharArray();
            game.text.drawText(GameState.centerX - 65 + 30 + 20, GameState.centerY - 1, valueText, 0);
            game.effects.setColorIndexed(255, 255, 0);
            // The gold is padded to six characters before the unit suffix is added, so 150 becomes
            // "   150".
            valueText = String.valueOf(GameState.padSpaces(6, String.valueOf(GameState.slotData[availableUnitIndex].price))).concat(" \u91d1").toCharArray();
            game.text.drawText(GameState.centerX + 10, GameState.centerY - 1, valueText, 0);
            // Stats fill a column of five rows, then continue in a second column.
            int logicalRow = 0;
            int logicalCol = 0;
            // A stat of zero is skipped and takes no row, so the stats that remain pack upward. A
            // negative value is drawn in red and a positive one in green. Each row is 12 px below
            // the last, starting at originY + 14. The second column starts 65 px to the right.
            if (GameState.slotData[availableUnitIndex].hpBase != 0) {
                game.effects.setColorIndexed(255, 210, 112);
                game.text.drawText(GameState.centerX - 65 + logicalCol * 65, GameState.centerY + 14 + logicalRow * 12, "\u751f\u547d".toCharArray(), 0);
                valueText = GameState.padSpaces(4, String.valueOf(GameState.slotData[availableUnitIndex].hpBase)).toCharArray();
                if (GameState.slotData[availableUnitIndex].hpBase < 0) {
                    game.effects.setColorIndexed(255, 0, 0);
                } else {
                    game.effects.setColorIndexed(0, 255, 0);
                }
                game.text.drawText(GameState.centerX - 65 + 36 + logicalCol * 65, GameState.centerY + 14 + logicalRow * 12, valueText, 0);
                // Five rows fit in a column. When the sixth stat arrives, the layout moves to
                // column 1, row 0.
                if (++logicalRow > 4) {
                    logicalCol = 1;
                    logicalRow = 0;
                }
            }
            if (GameState.slotData[availableUnitIndex].mpGrowth != 0) {
                game.effects.setColorIndexed(255, 210, 112);
                game.text.drawText(GameState.centerX - 65 + logicalCol * 65, GameState.centerY + 14 + logicalRow * 12, "\u9b54\u529b".toCharArray(), 0);
                valueText = GameState.padSpaces(4, String.valueOf(GameState.slotData[availableUnitIndex].mpGrowth)).toCharArray();
                if (GameState.slotData[availableUnitIndex].mpGrowth < 0) {
                    game.effects.setColorIndexed(255, 0, 0);
                } else {
                    game.effects.setColorIndexed(0, 255, 0);
                }
                game.text.drawText(GameState.centerX - 65 + 36 + logicalCol * 65, GameState.centerY + 14 + logicalRow * 12, valueText, 0);
                if (++logicalRow > 4) {
                    logicalCol = 1;
                    logicalRow = 0;
                }
            }
            // This range stat is shown when either end is nonzero, so a zero end can still be
            // printed, for example "  0~ 12".
            if (GameState.slotData[availableUnitIndex].critBase != 0 || GameState.slotData[availableUnitIndex].lookAhead != 0) {
                game.effects.setColorIndexed(255, 210, 112);
                game.text.drawText(GameState.centerX - 65 + logicalCol * 65, GameState.centerY + 14 + logicalRow * 12, "\u653b\u51fb".toCharArray(), 0);
                valueText = GameState.padSpaces(3, String.valueOf(GameState.slotData[availableUnitIndex].critBase)).toCharArray();
                if (GameState.slotData[availableUnitIndex].critBase < 0) {
                    game.effects.setColorIndexed(255, 0, 0);
                } else {
                    game.effects.setColorIndexed(0, 255, 0);
                }
                // Range values are padded to three characters, not four, so that both ends and the
                // "~" fit in a column 65 px wide.
                game.text.drawText(GameState.centerX - 65 + 21 + 10 + logicalCol * 65, GameState.centerY + 14 + logicalRow * 12, valueText, 0);
                // row is reused here as the measured width of the first value plus a 10 px gap.
                // The "~" is placed after that width, and the second value follows it, offset by
                // the measured width of the "~" held in itemY.
                row = game.text.measureText(GameState.font, valueText, GameState.charLength(valueText)) + 10;
                game.effects.setColorIndexed(255, 210, 112);
                game.text.drawText(GameState.centerX - 65 + 21 + row + logicalCol * 65, GameState.centerY + 14 + logicalRow * 12, "~".toCharArray(), 0);
                itemY = game.text.measureText(GameState.font, "~".toCharArray(), GameState.charLength("~".toCharArray()));
                valueText = GameState.padSpaces(3, String.valueOf(GameState.slotData[availableUnitIndex].lookAhead)).toCharArray();
                if (GameState.slotData[availableUnitIndex].lookAhead < 0) {
                    game.effects.setColorIndexed(255, 0, 0);
                } else {
                    game.effects.setColorIndexed(0, 255, 0);
                }
                game.text.drawText(GameState.centerX - 65 + 21 + row + itemY + logicalCol * 65, GameState.centerY + 14 + logicalRow * 12, valueText, 0);
                if (++logicalRow > 4) {
                    logicalCol = 1;
                    logicalRow = 0;
                }
            }
            // This block uses the same range layout and width measurement as attack, and it
            // overwrites row and itemY again.
            if (GameState.slotData[availableUnitIndex].defenseGrowth != 0 || GameState.slotData[availableUnitIndex].itemGrowth != 0) {
                game.effects.setColorIndexed(255, 210, 112);
                game.text.drawText(GameState.centerX - 65 + logicalCol * 65, GameState.centerY + 14 + logicalRow * 12, "\u9b54\u653b".toCharArray(), 0);
                valueText = GameState.padSpaces(3, String.valueOf(GameState.slotData[availableUnitIndex].defenseGrowth)).toCharArray();
                if (GameState.slotData[availableUnitIndex].defenseGrowth < 0) {
                    game.effects.setColorIndexed(255, 0, 0);
                } else {
                    game.effects.setColorIndexed(0, 255, 0);
                }
                game.text.drawText(GameState.centerX - 65 + 21 + 10 + logicalCol * 65, GameState.centerY + 14 + logicalRow * 12, valueText, 0);
                row = game.text.measureText(GameState.font, valueText, GameState.charLength(valueText)) + 10;
                game.effects.setColorIndexed(255, 210, 112);
                game.text.drawText(GameState.centerX - 65 + 21 + row + logicalCol * 65, GameState.centerY + 14 + logicalRow * 12, "~".toCharArray(), 0);
                itemY = game.text.measureText(GameState.font, "~".toCharArray(), GameState.charLength("~".toCharArray()));
                valueText = GameState.padSpaces(3, String.valueOf(GameState.slotData[availableUnitIndex].itemGrowth)).toCharArray();
                if (GameState.slotData[availableUnitIndex].itemGrowth < 0) {
                    game.effects.setColorIndexed(255, 0, 0);
                } else {
                    game.effects.setColorIndexed(0, 255, 0);
                }
                game.text.drawText(GameState.centerX - 65 + 21 + row + itemY + logicalCol * 65, GameState.centerY + 14 + logicalRow * 12, valueText, 0);
                if (++logicalRow > 4) {
                    logicalCol = 1;
                    logicalRow = 0;
                }
            }
            if (GameState.slotData[availableUnitIndex].itemBase != 0) {
                game.effects.setColorIndexed(255, 210, 112);
                game.text.drawText(GameState.centerX - 65 + logicalCol * 65, GameState.centerY + 14 + logicalRow * 12, "\u9632\u5fa1".toCharArray(), 0);
                valueText = GameState.padSpaces(4, String.valueOf(GameState.slotData[availableUnitIndex].itemBase)).toCharArray();
                if (GameState.slotData[availableUnitIndex].itemBase < 0) {
                    game.effects.setColorIndexed(255, 0, 0);
                } else {
                    game.effects.setColorIndexed(0, 255, 0);
                }
                game.text.drawText(GameState.centerX - 65 + 36 + logicalCol * 65, GameState.centerY + 14 + logicalRow * 12, valueText, 0);
                if (++logicalRow > 4) {
                    logicalCol = 1;
                    logicalRow = 0;
                }
            }
            if (GameState.slotData[availableUnitIndex].costBase != 0) {
                game.effects.setColorIndexed(255, 210, 112);
                game.text.drawText(GameState.centerX - 65 + logicalCol * 65, GameState.centerY + 14 + logicalRow * 12, "\u9b54\u9632".toCharArray(), 0);
                valueText = GameState.padSpaces(4, String.valueOf(GameState.slotData[availableUnitIndex].costBase)).toCharArray();
                if (GameState.slotData[availableUnitIndex].costBase < 0) {
                    game.effects.setColorIndexed(255, 0, 0);
                } else {
                    game.effects.setColorIndexed(0, 255, 0);
                }
                game.text.drawText(GameState.centerX - 65 + 36 + logicalCol * 65, GameState.centerY + 14 + logicalRow * 12, valueText, 0);
                if (++logicalRow > 4) {
                    logicalCol = 1;
                    logicalRow = 0;
                }
            }
            if (GameState.slotData[availableUnitIndex].precision != 0) {
                game.effects.setColorIndexed(255, 210, 112);
                game.text.drawText(GameState.centerX - 65 + logicalCol * 65, GameState.centerY + 14 + logicalRow * 12, "\u7cbe\u51c6".toCharArray(), 0);
                valueText = GameState.padSpaces(4, String.valueOf(GameState.slotData[availableUnitIndex].precision)).toCharArray();
                if (GameState.slotData[availableUnitIndex].precision < 0) {
                    game.effects.setColorIndexed(255, 0, 0);
                } else {
                    game.effects.setColorIndexed(0, 255, 0);
                }
                game.text.drawText(GameState.centerX - 65 + 36 + logicalCol * 65, GameState.centerY + 14 + logicalRow * 12, valueText, 0);
                if (++logicalRow > 4) {
                    logicalCol = 1;
                    logicalRow = 0;
                }
            }
            if (GameState.slotData[availableUnitIndex].magicBase != 0) {
                game.effects.setColorIndexed(255, 210, 112);
                game.text.drawText(GameState.centerX - 65 + logicalCol * 65, GameState.centerY + 14 + logicalRow * 12, "\u95ea\u907f".toCharArray(), 0);
                valueText = GameState.padSpaces(4, String.valueOf(GameState.slotData[availableUnitIndex].magicBase)).toCharArray();
                if (GameState.slotData[availableUnitIndex].magicBase < 0) {
                    game.effects.setColorIndexed(255, 0, 0);
                } else {
                    game.effects.setColorIndexed(0, 255, 0);
                }
                game.text.drawText(GameState.centerX - 65 + 36 + logicalCol * 65, GameState.centerY + 14 + logicalRow * 12, valueText, 0);
                if (++logicalRow > 4) {
                    logicalCol = 1;
                    logicalRow = 0;
                }
            }
            if (GameState.slotData[availableUnitIndex].defenseBase != 0) {
                game.effects.setColorIndexed(255, 210, 112);
                game.text.drawText(GameState.centerX - 65 + logicalCol * 65, GameState.centerY + 14 + logicalRow * 12, "\u66b4\u51fb".toCharArray(), 0);
                valueText = GameState.padSpaces(4, String.valueOf(GameState.slotData[availableUnitIndex].defenseBase)).toCharArray();
                if (GameState.slotData[availableUnitIndex].defenseBase < 0) {
                    game.effects.setColorIndexed(255, 0, 0);
                } else {
                    game.effects.setColorIndexed(0, 255, 0);
                }
                game.text.drawText(GameState.centerX - 65 + 36 + logicalCol * 65, GameState.centerY + 14 + logicalRow * 12, valueText, 0);
                if (++logicalRow > 4) {
                    row = 1;
                    logicalRow = 0;
                }
            }
            // rowsDrawn holds the row position within the current column, not the number of stats
            // drawn. With exactly five stats it goes back to 0.
            GameState.rowsDrawn = logicalRow;
        }
        // The two buttons are drawn below the panel whether or not a unit was selected.
        game.effects.setColorIndexed(0, 255, 0);
        game.text.drawText(GameState.centerX - 65, GameState.centerY + 76, "\u8d2d\u4e70".toCharArray(), 0);
        game.effects.setColorIndexed(255, 255, 255);
        game.text.drawText(GameState.centerX + 26 - 22 + 43, GameState.centerY + 76 + 1, "\u8fd4\u56de".toCharArray(), 0);
    }

    public void drawSellPanel() {
        char[] label = new char[36];
        // Nothing is drawn unless the quantity is positive.
        if (GameState.subCursor > 0) {
            game.battleHud.drawWindowFrame(GameState.centerX - 45, GameState.centerY - 30, 90, 60, 1);
            game.effects.setColorIndexed(255, 210, 112);
            // Build the quantity label for the sell dialog.
            label = String.valueOf((new StringBuffer("\u6570\u91cf: ")).append(GameState.padSpaces(6, String.valueOf(GameState.subCursor))).append("\u4e2a")).toCharArray();
            // Text style 1 is used for both labels, and they are drawn from originX + 2. The
            // buttons below use style 0.
            game.text.drawText(GameState.centerX + 2, GameState.centerY - 20 + 4, label, 1);
            // Build the selected item's price label.
            label = String.valueOf((new StringBuffer("\u4ef7\u683c: ")).append(GameState.padSpaces(6, String.valueOf(GameState.itemTemplates[GameState.bag[GameState.selectedUnit].itemId].count * GameState.subCursor / 3))).append("\u91d1")).toCharArray();
            game.text.drawText(GameState.centerX + 2, GameState.centerY + 2, label, 1);
            game.effects.setColorIndexed(0, 255, 0);
            game.text.drawText(GameState.centerX - 42 + 10, GameState.centerY + 20, "\u51fa\u552e".toCharArray(), 0);
            game.effects.setColorIndexed(255, 255, 255);
            game.text.drawText(GameState.centerX + 2 + 12, GameState.centerY + 20, "\u8fd4\u56de".toCharArray(), 0);
        }
    }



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
      drawHeader();
      game.effects.setColorIndexed(0, 0, 0);
      game.effects.fillAlphaRect(GameState.centerX - 69, GameState.centerY - 63, 138, 34, 5);
      game.effects.fillAlphaRect(GameState.centerX - 69, GameState.centerY - 28, 138, 16, 5);
      game.effects.fillAlphaRect(GameState.centerX - 69, GameState.centerY - 11, 138, 76, 5);
      game.effects.fillAlphaRect(GameState.centerX + 4 + 16, GameState.centerY - 60, 47, 13, 0);
      // The header text needs both a selected group and a focused cell; the grid below still reads
      // groupSlots[selGroup], so selGroup must be valid whenever unitCount is above 0.
      if(GameState.shopIndex != -1 && GameState.cursor > -1) {
         // Focus is relative to the visible page; each scroll step moves the page by 7 cells, i.e.
         // one row.
         int slotIndex = GameState.cursor + 7 * GameState.scrollRow;
         short classId = GameState.roster[GameState.groupSlots[GameState.shopIndex][slotIndex]].classIdx;
         game.effects.setColorIndexed(255, 255, 255);
         game.text.drawText(GameState.centerX - 66, GameState.centerY - 52, GameState.slotData[classId].name.toCharArray(), 0);
         game.effects.setColorIndexed(255, 255, 0);
         char[] text = ("" + GameState.padSpaces(6, "" + GameState.slotData[classId].price) + "金").toCharArray();
         game.text.drawText(GameState.centerX + 8 + 16, GameState.centerY - 52, text, 0);
         game.effects.setColorIndexed(255, 210, 112);
         // classType selects the restriction line. Types 0 to 2 use different wording for tiers 2,
         // 3 and 11, and types 3 to 8 each map to a fixed line; any other type leaves the line
         // empty.
         if(GameState.slotData[classId].grade == 0) {
            if(GameState.slotData[classId].category == 2 || GameState.slotData[classId].category == 3 || GameState.slotData[classId].category == 11) {
               game.text.drawText(GameState.centerX - 66, GameState.centerY - 36, "魔剑士不可装备".toCharArray(), 0);
            } else {
               game.text.drawText(GameState.centerX - 66, GameState.centerY - 36, "转职前可装备".toCharArray(), 0);
            }
         } else if(GameState.slotData[classId].grade == 1) {
            if(GameState.slotData[classId].category == 2 || GameState.slotData[classId].category == 3 || GameState.slotData[classId].category == 11) {
               game.text.drawText(GameState.centerX - 66, GameState.centerY - 36, "1次转职(魔剑士除外)".toCharArray(), 0);
            } else {
               game.text.drawText(GameState.centerX - 66, GameState.centerY - 36, "1次转职后可装备".toCharArray(), 0);
            }
         } else if(GameState.slotData[classId].grade == 2) {
            if(GameState.slotData[classId].category == 2 || GameState.slotData[classId].category == 3 || GameState.slotData[classId].category == 11) {
               game.text.drawText(GameState.centerX - 66, GameState.centerY - 36, "2次转职(魔剑士除外)".toCharArray(), 0);
            } else {
               game.text.drawText(GameState.centerX - 66, GameState.centerY - 36, "2次转职后可装备".toCharArray(), 0);
            }
         } else if(GameState.slotData[classId].grade == 3) {
            game.text.drawText(GameState.centerX - 66, GameState.centerY - 36, "战士,狂战士专用".toCharArray(), 0);
         } else if(GameState.slotData[classId].grade == 6) {
            game.text.drawText(GameState.centerX - 66, GameState.centerY - 36, "狂战士专用".toCharArray(), 0);
         } else if(GameState.slotData[classId].grade == 4) {
            game.text.drawText(GameState.centerX - 66, GameState.centerY - 36, "圣骑士，皇家护卫专用".toCharArray(), 0);
         } else if(GameState.slotData[classId].grade == 7) {
            game.text.drawText(GameState.centerX - 66, GameState.centerY - 36, "皇家护卫专用".toCharArray(), 0);
         } else if(GameState.slotData[classId].grade == 5) {
            game.text.drawText(GameState.centerX - 66, GameState.centerY - 36, "魔剑士，魔武者专用".toCharArray(), 0);
         } else if(GameState.slotData[classId].grade == 8) {
            game.text.drawText(GameState.centerX - 66, GameState.centerY - 36, "魔武者专用".toCharArray(), 0);
         }

         game.effects.setColorIndexed(0, 255, 0);
         game.text.drawText(GameState.centerX - 66, GameState.centerY - 18, GameState.slotData[GameState.roster[GameState.groupSlots[GameState.shopIndex][slotIndex]].classRef].name.toCharArray(), 0);
         // The level shown is levelCap / 2 + 1 using integer division; e.g. levelCap 9 gives level
         // 5.
         text = ("等级 " + (GameState.slotData[GameState.roster[GameState.groupSlots[GameState.shopIndex][slotIndex]].classRef].maxLevelBase / 2 + 1)).toCharArray();
         game.text.drawText(GameState.centerX + 34, GameState.centerY - 18, text, 0);
      }

      for(int row = 0; row < 4; ++row) {
         for(int col = 0; col < 7; ++col) {
            // Cells below unitCount get the occupied frame, and cells below the fixed 50-slot cap
            // get the empty frame; this screen does not use the bonus-based capacity that
            // drawDetailPanel uses.
            if(7 * (row + GameState.scrollRow) + col < GameState.listCount) {
               game.effects.drawAnchoredImage(GameState.centerX - 65 + col * 18, GameState.centerY - 6 + row * 18, 16, 16, GameState.uiImage, 17, 62, 0, 0, 0, 0);
            } else if(7 * (row + GameState.scrollRow) + col < 50) {
               game.effects.drawAnchoredImage(GameState.centerX - 65 + col * 18, GameState.centerY - 6 + row * 18, 16, 16, GameState.uiImage, 34, 62, 0, 0, 0, 0);
            }
         }
      }

      if(GameState.cursor > -1) {
         // The highlight uses focus directly, without adding scroll, because focus is already
         // relative to the page; focus / 7 must stay below 4 to remain inside the grid.
         game.effects.drawAnchoredImage(GameState.centerX - 65 + GameState.cursor % 7 * 18, GameState.centerY - 6 + GameState.cursor / 7 * 18, 16, 16, GameState.uiImage, 0, 62, 0, 0, 0, 0);
      }

      for(int row = 0; row < 4; ++row) {
         for(int col = 0; col < 7; ++col) {
            if(7 * (row + GameState.scrollRow) + col < GameState.listCount) {
               // iconCell is a cell index in a sheet 10 cells wide with 15-pixel steps; e.g. cell
               // 23 reads from source (45, 30).
               game.effects.drawAnchoredImage(GameState.centerX - 64 + col * 18, GameState.centerY - 5 + row * 18, 14, 14, GameState.itemIcons, GameState.slotData[GameState.roster[GameState.groupSlots[GameState.shopIndex][7 * (row + GameState.scrollRow) + col]].classIdx].iconIndex % 10 * 15, GameState.slotData[GameState.roster[GameState.groupSlots[GameState.shopIndex][7 * (row + GameState.scrollRow) + col]].classIdx].iconIndex / 10 * 15, 0, 0, 0, 0);
            }
         }
      }

      // scroll bar
      game.effects.setColorIndexed(0, 0, 0);
      game.effects.fillAlphaRect(GameState.centerX + 63, GameState.centerY - 6, 4, 70, 0);
      game.effects.setColorIndexed(142, 69, 0);
      // The thumb is 70 / (rowCount + 1) pixels tall; rowCount must not be -1, or the division
      // fails. When 70 does not divide evenly, the thumb stops short of the bottom of the track.
      game.effects.fillAlphaRect(GameState.centerX + 63, GameState.centerY - 6 + 70 / (GameState.scrollMax + 1) * GameState.scrollRow, 4, 70 / (GameState.scrollMax + 1), 0);
      game.effects.setColorIndexed(255, 219, 52);
      game.effects.fillAlphaRect(GameState.centerX + 64, GameState.centerY - 6 + 70 / (GameState.scrollMax + 1) * GameState.scrollRow, 1, 70 / (GameState.scrollMax + 1), 0);
      game.effects.setColorIndexed(255, 255, 0);
      game.text.drawText(GameState.centerX - 65, GameState.centerY + 76, "金".toCharArray(), 0);
      char[] goldText = ("" + GameState.gold).toCharArray();
      game.text.drawText(GameState.centerX - 40, GameState.centerY + 76, goldText, 0);
      game.effects.setColorIndexed(255, 255, 255);
      game.text.drawText(GameState.centerX + 26 - 22 + 43, GameState.centerY + 76 + 1, "返回".toCharArray(), 0);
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
      drawHeader();
      game.effects.setColorIndexed(0, 0, 0);
      game.effects.fillAlphaRect(GameState.centerX - 69, GameState.centerY - 63, 138, 16, 5);
      game.effects.fillAlphaRect(GameState.centerX - 69, GameState.centerY - 46, 138, 34, 5);
      game.effects.fillAlphaRect(GameState.centerX - 69, GameState.centerY - 11, 138, 76, 5);
      game.effects.fillAlphaRect(GameState.centerX + 4 + 16, GameState.centerY - 60, 47, 13, 0);
      // Modes 16 and 100 track the cursor in altFocus instead of focus, so the same panel serves
      // both cursor owners.
      if(GameState.storeState != 16 && GameState.storeState != 100) {
         nFocus = GameState.cursor;
      } else {
         nFocus = GameState.subCursor;
      }

      game.effects.setColorIndexed(255, 210, 112);
      game.text.drawText(GameState.centerX - 66, GameState.centerY - 52, GameState.slotData[GameState.selectedItem].name.toCharArray(), 0);
      if(nFocus > -1) {
         System.out.println("nFocus==" + nFocus);
         // Focus counts cells on the visible page; adding 7 * scroll turns it into an absolute
         // list index before bankSlots maps it to a unit slot.
         int nSlot = GameState.listEntries[nFocus + 7 * GameState.scrollRow];
         int classId = GameState.bag[nSlot].itemId;
         game.effects.setColorIndexed(255, 255, 0);
         // Price is the selected class's baseLevel minus half the focused unit's class baseLevel,
         // using integer division; e.g. 500 - 301/2 = 500 - 150 = 350.
         char[] priceText = (GameState.padSpaces(6, "" + (GameState.slotData[GameState.selectedItem].price - GameState.slotData[classId].price / 2)) + " 金").toCharArray();
         game.text.drawText(GameState.centerX + 8 + 16, GameState.centerY - 52, priceText, 0);
         // The rank colour is chosen here for the class name and chosen again below for the second
         // number, because the label and "/" between them reset the colour.
         if(GameState.bag[nSlot].quality == 2) {
            game.effects.setColorIndexed(255, 255, 0);
         } else if(GameState.bag[nSlot].quality == 3) {
            game.effects.setColorIndexed(0, 255, 0);
         } else if(GameState.bag[nSlot].quality == 4) {
            game.effects.setColorIndexed(0, 255, 255);
         } else {
            game.effects.setColorIndexed(255, 255, 255);
         }

         game.text.drawText(GameState.centerX - 66, GameState.centerY - 33, GameState.slotData[classId].name.toCharArray(), 0);
         game.effects.setColorIndexed(255, 210, 112);
         game.text.drawText(GameState.centerX + 19, GameState.centerY - 33, "等级".toCharArray(), 0);
         game.effects.setColorIndexed(255, 255, 255);
         char[] levelText = GameState.padSpaces(2, "" + GameState.bag[nSlot].level).toCharArray();
         game.text.drawText(GameState.centerX + 34 + 10, GameState.centerY - 33, levelText, 0);
         // The measured width is relative to originX + 34, and 10 is added to match the +10
         // x-offset of the level text, so the "/" lands directly after the digits.
         int textX = game.text.measureText(GameState.font, levelText, GameState.charLength(levelText)) + 10;
         game.effects.setColorIndexed(255, 210, 112);
         game.text.drawText(GameState.centerX + 34 + textX, GameState.centerY - 33, "/".toCharArray(), 0);
         textX += game.text.measureText(GameState.font, "/".toCharArray(), GameState.charLength("/".toCharArray()));
         if(GameState.bag[nSlot].quality == 2) {
            game.effects.setColorIndexed(255, 255, 0);
         } else if(GameState.bag[nSlot].quality == 3) {
            game.effects.setColorIndexed(0, 255, 0);
         } else if(GameState.bag[nSlot].quality == 4) {
            game.effects.setColorIndexed(0, 255, 255);
         } else {
            game.effects.setColorIndexed(255, 255, 255);
         }

         levelText = GameState.padSpaces(2, "" + GameState.bag[nSlot].maxLevel).toCharArray();
         game.text.drawText(GameState.centerX + 34 + textX, GameState.centerY - 33, levelText, 0);
         game.battle.computeStats(nSlot);
         // Classes with tier below 10 show an attack range, and all others show a defense value;
         // both read global stats, not fields of the focused unit.
         if(GameState.slotData[classId].category < 10) {
            game.effects.setColorIndexed(255, 210, 112);
            game.text.drawText(GameState.centerX - 66, GameState.centerY - 18, "攻击 ".toCharArray(), 0);
            bEffW = game.text.measureText(GameState.font, "攻击 ".toCharArray(), GameState.charLength("攻击 ".toCharArray()));
            game.effects.setColorIndexed(255, 255, 255);
            char[] attackText = ("" + GameState.padSpaces(3, "" + GameState.itemAttack) + "~" + GameState.itemDefense).toCharArray();
            game.text.drawText(GameState.centerX - 66 + bEffW, GameState.centerY - 18, attackText, 0);
         } else {
            game.effects.setColorIndexed(255, 210, 112);
            game.text.drawText(GameState.centerX - 66, GameState.centerY - 18, "防御 ".toCharArray(), 0);
            bEffW = game.text.measureText(GameState.font, "防御 ".toCharArray(), GameState.charLength("防御 ".toCharArray()));
            game.effects.setColorIndexed(255, 255, 255);
            char[] defenseText = GameState.padSpaces(3, "" + GameState.itemSpeed).toCharArray();
            game.text.drawText(GameState.centerX - 66 + bEffW, GameState.centerY - 18, defenseText, 0);
         }

         // Each unit has three weapon slots. A value from 0 to 98 draws a frame plus the item's
         // icon, 99 draws only the empty frame, and negative values or values above 99 draw
         // nothing.
         for(int i = 0; i < 3; ++i) {
            if(GameState.bag[nSlot].sockets[i] >= 0 && GameState.bag[nSlot].sockets[i] < 99) {
               game.effects.drawAnchoredImage(GameState.centerX + 34 + i * 10 - 3, GameState.centerY - 23, 8, 8, GameState.uiImage, 67, 66, 0, 0, 0, 0);
               // The icon column is found from iconIdx - 66 steps of 6 pixels starting at x = 106;
               // e.g. iconIdx 68 gives source x 118.
               game.effects.drawAnchoredImage(GameState.centerX + 34 + i * 10 - 3 + 1, GameState.centerY - 23 + 1, 6, 6, GameState.uiImage, 106 + 6 * (GameState.itemTemplates[GameState.gems[GameState.bag[nSlot].sockets[i]].width].x - 66), 225, 0, 0, 0, 0);
            } else if(GameState.bag[nSlot].sockets[i] == 99) {
               game.effects.drawAnchoredImage(GameState.centerX + 34 + i * 10 - 3, GameState.centerY - 23, 8, 8, GameState.uiImage, 67, 66, 0, 0, 0, 0);
            }
         }
      }

      for(int row = 0; row < 4; ++row) {
         for(int col = 0; col < 7; ++col) {
            if(7 * (row + GameState.scrollRow) + col < GameState.listCount) {
               game.effects.drawAnchoredImage(GameState.centerX - 65 + col * 18, GameState.centerY - 6 + row * 18, 16, 16, GameState.uiImage, 17, 62, 0, 0, 0, 0);
            } else if(7 * (row + GameState.scrollRow) + col < GameState.baseCapacity + GameState.bagLevel * GameState.capacityPerBag) {
               game.effects.drawAnchoredImage(GameState.centerX - 65 + col * 18, GameState.centerY - 6 + row * 18, 16, 16, GameState.uiImage, 34, 62, 0, 0, 0, 0);
            }
         }
      }

      if(nFocus > -1) {
         // The focus highlight is drawn after the frames and before the portraits, so the portrait
         // in the focused cell stays on top of it.
         game.effects.drawAnchoredImage(GameState.centerX - 65 + nFocus % 7 * 18, GameState.centerY - 6 + nFocus / 7 * 18, 16, 16, GameState.uiImage, 0, 62, 0, 0, 0, 0);
      }

      // nFocus is reused here as the row counter; after this loop it no longer holds the cursor.
      for(nFocus = 0; nFocus < 4; ++nFocus) {
         for(int col = 0; col < 7; ++col) {
            if(7 * (nFocus + GameState.scrollRow) + col < GameState.listCount) {
               game.effects.drawAnchoredImage(GameState.centerX - 64 + col * 18, GameState.centerY - 5 + nFocus * 18, 14, 14, GameState.itemIcons, GameState.slotData[GameState.bag[GameState.listEntries[7 * (nFocus + GameState.scrollRow) + col]].itemId].iconIndex % 10 * 15, GameState.slotData[GameState.bag[GameState.listEntries[7 * (nFocus + GameState.scrollRow) + col]].itemId].iconIndex / 10 * 15, 0, 0, 0, 0);
               // Units with marked == 1 get a green marker drawn over the lower middle of their
               // cell.
               if(GameState.bag[GameState.listEntries[7 * (nFocus + GameState.scrollRow) + col]].equipped == 1) {
                  game.effects.setColorIndexed(0, 255, 0);
                  game.text.drawText(GameState.centerX - 65 + col * 18 + 8 - 3, GameState.centerY - 6 + nFocus * 18 + 12, "◎".toCharArray(), 0);
               }
            }
         }
      }

      // scroll bar
      game.effects.setColorIndexed(0, 0, 0);
      game.effects.fillAlphaRect(GameState.centerX + 63, GameState.centerY - 6, 4, 70, 0);
      game.effects.setColorIndexed(142, 69, 0);
      // The thumb height is 70 / (rowCount + 1) with integer division, and it moves down by that
      // height per scroll row; e.g. rowCount 4 gives a 14-pixel thumb, and scroll 2 places it 28
      // pixels down.
      game.effects.fillAlphaRect(GameState.centerX + 63, GameState.centerY - 6 + 70 / (GameState.scrollMax + 1) * GameState.scrollRow, 4, 70 / (GameState.scrollMax + 1), 0);
      game.effects.setColorIndexed(255, 219, 52);
      game.effects.fillAlphaRect(GameState.centerX + 64, GameState.centerY - 6 + 70 / (GameState.scrollMax + 1) * GameState.scrollRow, 1, 70 / (GameState.scrollMax + 1), 0);
      game.effects.setColorIndexed(255, 255, 255);
      game.text.drawText(GameState.centerX - 65, GameState.centerY + 76, "0键:详情".toCharArray(), 0);
      game.effects.setColorIndexed(255, 255, 255);
      game.text.drawText(GameState.centerX + 26 - 22 + 43, GameState.centerY + 76 + 1, "返回".toCharArray(), 0);
   }



    // Renovation screen: current item on top, the item it turns into below.
    public void drawRenovateView() {
        // Both views draw the panel in the same order: background, black boxes, then frame and
        // corners, so the gold outline and corners sit on top of the boxes.
        game.effects.drawAnchoredImage(GameState.centerX - 70, GameState.centerY - 55, 140, 110, GameState.uiImage, 0, 80, 0, 0, 0, 0);
        game.effects.setColorIndexed(0, 0, 0);
        game.effects.fillAlphaRect(GameState.centerX - 69, GameState.centerY - 54, 138, 16, 5);
        game.effects.fillAlphaRect(GameState.centerX - 69, GameState.centerY - 37, 138, 33, 5);
        game.effects.fillAlphaRect(GameState.centerX - 69, GameState.centerY + 8, 138, 33, 5);
        game.effects.fillAlphaRect(GameState.centerX - 70, GameState.centerY + 42, 140, 13, 5);
        game.effects.drawAnchoredImage(GameState.centerX, GameState.centerY + 2, 7, 11, GameState.mapIcons, 34, 7, 0, 1, 0, 0);
        game.effects.setColorIndexed(167, 101, 0);
        game.effects.drawRectOutline(GameState.centerX - 70, GameState.centerY - 55, 140, 110);
        // frame corners
        game.effects.drawAnchoredImage(GameState.centerX - 70 - 1, GameState.centerY - 55 - 1, 10, 10, GameState.uiImage, 17, 20, 0, 0, 0, 0);
        game.effects.drawAnchoredImage(GameState.centerX - 70 - 1, GameState.centerY + 45 + 1, 10, 10, GameState.uiImage, 28, 20, 0, 0, 0, 0);
        game.effects.drawAnchoredImage(GameState.centerX + 60 + 1, GameState.centerY - 55 - 1, 10, 10, GameState.uiImage, 39, 20, 0, 0, 0, 0);
        game.effects.drawAnchoredImage(GameState.centerX + 60 + 1, GameState.centerY + 45 + 1, 10, 10, GameState.uiImage, 50, 20, 0, 0, 0, 0);
        int item = GameState.selectedUnit;
        int defIndex = GameState.bag[item].itemId;
        game.effects.setColorIndexed(255, 255, 0);
        // The cost is the target's price minus half the current item's price, using integer
        // division. For example, a target price of 500 and a current price of 301 give 500 - 150 =
        // 350.
        char[] costText = String.valueOf(new StringBuffer("\u6539\u9020\u8d39\u7528:")
                .append(GameState.padSpaces(8, String.valueOf(GameState.slotData[GameState.selectedItem].price - GameState.slotData[defIndex].price / 2)).trim()).append("\u91d1"))
                .toCharArray();
        game.text.drawText(GameState.centerX - 66, GameState.centerY - 44, costText, 0);
        // The rarity colour rule is: 2 is yellow, 3 is green, 4 is cyan, and any other value is
        // white. The same chain is repeated for every name and max-level text in both views.
        if (GameState.bag[item].quality == 2) {
            game.effects.setColorIndexed(255, 255, 0);
        } else if (GameState.bag[item].quality == 3) {
            game.effects.setColorIndexed(0, 255, 0);
        } else if (GameState.bag[item].quality == 4) {
            game.effects.setColorIndexed(0, 255, 255);
        } else {
            game.effects.setColorIndexed(255, 255, 255);
        }
        game.text.drawText(GameState.centerX - 66, GameState.centerY - 25, GameState.slotData[defIndex].name.toCharArray(), 0);
        game.effects.setColorIndexed(255, 210, 112);
        game.text.drawText(GameState.centerX + 19, GameState.centerY - 25, "\u7b49\u7ea7".toCharArray(), 0);
        game.effects.setColorIndexed(255, 255, 255);
        char[] levelText = GameState.padSpaces(2, String.valueOf(GameState.bag[item].level)).toCharArray();
        // The level field starts 10 px after centerX + 34. The slash and the max level are placed
        // by measuring the rendered width, so wider digits push them right instead of overlapping.
        game.text.drawText(GameState.centerX + 34 + 10, GameState.centerY - 25, levelText, 0);
        int levelWidth = game.text.measureText(GameState.font, levelText, GameState.charLength(levelText)) + 10;
        game.effects.setColorIndexed(255, 210, 112);
        game.text.drawText(GameState.centerX + 34 + levelWidth, GameState.centerY - 25, "/".toCharArray(), 0);
        int slashWidth = game.text.measureText(GameState.font, "/".toCharArray(), GameState.charLength("/".toCharArray()));
        if (GameState.bag[item].quality == 2) {
            game.effects.setColorIndexed(255, 255, 0);
        } else if (GameState.bag[item].quality == 3) {
            game.effects.setColorIndexed(0, 255, 0);
        } else if (GameState.bag[item].quality == 4) {
            game.effects.setColorIndexed(0, 255, 255);
        } else {
            game.effects.setColorIndexed(255, 255, 255);
        }
        char[] maxLevelText = GameState.padSpaces(2, String.valueOf(GameState.bag[item].maxLevel)).toCharArray();
        game.text.drawText(GameState.centerX + 34 + levelWidth + slashWidth, GameState.centerY - 25, maxLevelText, 0);
        // This fills the shared minAttack, maxAttack and defense fields read just below, so it
        // must run before they are formatted.
        game.battle.computeStats(item);
        // categories below 10 are weapons (attack range), the rest armour (defence)
        if (GameState.slotData[defIndex].category < 10) {
            game.effects.setColorIndexed(255, 210, 112);
            game.text.drawText(GameState.centerX - 66, GameState.centerY - 10, "\u653b\u51fb ".toCharArray(), 0);
            int labelWidth = game.text.measureText(GameState.font, "\u653b\u51fb ".toCharArray(), GameState.charLength("\u653b\u51fb ".toCharArray()));
            game.effects.setColorIndexed(255, 255, 255);
            char[] statText = String.valueOf(new StringBuffer(String.valueOf(GameState.padSpaces(3,
                    String.valueOf(GameState.itemAttack)))).append("~").append(String.valueOf(GameState.itemDefense))).toCharArray();
            game.text.drawText(GameState.centerX - 66 + labelWidth, GameState.centerY - 10, statText, 0);
        } else {
            game.effects.setColorIndexed(255, 210, 112);
            game.text.drawText(GameState.centerX - 66, GameState.centerY - 10, "\u9632\u5fa1 ".toCharArray(), 0);
            int labelWidth = game.text.measureText(GameState.font, "\u9632\u5fa1 ".toCharArray(), GameState.charLength("\u9632\u5fa1 ".toCharArray()));
            game.effects.setColorIndexed(255, 255, 255);
            char[] statText = GameState.padSpaces(3, String.valueOf(GameState.itemSpeed)).toCharArray();
            game.text.drawText(GameState.centerX - 66 + labelWidth, GameState.centerY - 10, statText, 0);
        }
        // sockets: a gem index below 99, or 99 for an empty socket
        for (int slot = 0; slot < 3; slot++) {
            // Only values 0..98 are treated as gem indices into gems. Negative values and values
            // above 99 draw nothing, not even the empty socket frame.
            if (GameState.bag[item].sockets[slot] >= 0 && GameState.bag[item].sockets[slot] < 99) {
                game.effects.drawAnchoredImage(GameState.centerX + 34 + slot * 10 - 3, GameState.centerY - 16, 8, 8, GameState.uiImage, 67, 66, 0, 0, 0, 0);
                // The gem colour swatch is picked by column in uiImage: x = 106 + 6 * (colorCode -
                // 66). For example, colorCode 68 gives x = 118, and each step in colorCode moves 6
                // px.
                game.effects.drawAnchoredImage(GameState.centerX + 34 + slot * 10 - 3 + 1, GameState.centerY - 16 + 1, 6, 6, GameState.uiImage,
                        106 + 6 * (GameState.itemTemplates[GameState.gems[GameState.bag[item].sockets[slot]].width].x - 66), 225, 0, 0, 0, 0);
            } else if (GameState.bag[item].sockets[slot] == 99) {
                game.effects.drawAnchoredImage(GameState.centerX + 34 + slot * 10 - 3, GameState.centerY - 16, 8, 8, GameState.uiImage, 67, 66, 0, 0, 0, 0);
            }
        }
        if (GameState.bag[item].quality == 2) {
            game.effects.setColorIndexed(255, 255, 0);
        } else if (GameState.bag[item].quality == 3) {
            game.effects.setColorIndexed(0, 255, 0);
        } else if (GameState.bag[item].quality == 4) {
            game.effects.setColorIndexed(0, 255, 255);
        } else {
            game.effects.setColorIndexed(255, 255, 255);
        }
        // The target name uses the current item's rarity colour, because the renovated item keeps
        // its rarity.
        game.text.drawText(GameState.centerX - 66, GameState.centerY + 19, GameState.slotData[GameState.selectedItem].name.toCharArray(), 0);
        game.effects.setColorIndexed(255, 210, 112);
        game.text.drawText(GameState.centerX + 19, GameState.centerY + 19, "\u7b49\u7ea7".toCharArray(), 0);
        game.effects.setColorIndexed(255, 255, 255);
        // The renovated item is always previewed at level 1.
        char[] newLevelText = GameState.padSpaces(2, String.valueOf(1)).toCharArray();
        game.text.drawText(GameState.centerX + 34 + 10, GameState.centerY + 19, newLevelText, 0);
        int newLevelWidth = game.text.measureText(GameState.font, newLevelText, GameState.charLength(newLevelText)) + 10;
        game.effects.setColorIndexed(255, 210, 112);
        game.text.drawText(GameState.centerX + 34 + newLevelWidth, GameState.centerY + 19, "/".toCharArray(), 0);
        int newSlashWidth = game.text.measureText(GameState.font, "/".toCharArray(), GameState.charLength("/".toCharArray()));
        if (GameState.bag[item].quality == 2) {
            game.effects.setColorIndexed(255, 255, 0);
        } else if (GameState.bag[item].quality == 3) {
            game.effects.setColorIndexed(0, 255, 0);
        } else if (GameState.bag[item].quality == 4) {
            game.effects.setColorIndexed(0, 255, 255);
        } else {
            game.effects.setColorIndexed(255, 255, 255);
        }
        // The new max level shifts by the difference in base max levels. For example, maxLevel 12
        // with bases 10 (current) and 15 (target) gives 12 - (10 - 15) = 17.
        char[] newMaxLevelText = GameState.padSpaces(2, String.valueOf(GameState.bag[item].maxLevel - (GameState.slotData[defIndex].maxLevelBase - GameState.slotData[GameState.selectedItem].maxLevelBase))).toCharArray();
        game.text.drawText(GameState.centerX + 34 + newLevelWidth + newSlashWidth, GameState.centerY + 19, newMaxLevelText, 0);
        // This overwrites the same shared stat fields with the target's values. The lower block
        // must therefore be drawn after the upper one has already used the current stats.
        game.battle.computeBaseStats(item, GameState.selectedItem);
        // The weapon/armour split still uses the current item's category, not the target's.
        if (GameState.slotData[defIndex].category < 10) {
            game.effects.setColorIndexed(255, 210, 112);
            game.text.drawText(GameState.centerX - 66, GameState.centerY + 34, "\u653b\u51fb ".toCharArray(), 0);
            int labelWidth = game.text.measureText(GameState.font, "\u653b\u51fb ".toCharArray(), GameState.charLength("\u653b\u51fb ".toCharArray()));
            game.effects.setColorIndexed(255, 255, 255);
            char[] statText = String.valueOf(new StringBuffer(String.valueOf(GameState.padSpaces(3,
                    String.valueOf(GameState.itemAttack)))).append("~").append(String.valueOf(GameState.itemDefense))).toCharArray();
            game.text.drawText(GameState.centerX - 66 + labelWidth, GameState.centerY + 34, statText, 0);
        } else {
            game.effects.setColorIndexed(255, 210, 112);
            game.text.drawText(GameState.centerX - 66, GameState.centerY + 34, "\u9632\u5fa1 ".toCharArray(), 0);
            int labelWidth = game.text.measureText(GameState.font, "\u9632\u5fa1 ".toCharArray(), GameState.charLength("\u9632\u5fa1 ".toCharArray()));
            game.effects.setColorIndexed(255, 255, 255);
            char[] statText = GameState.padSpaces(3, String.valueOf(GameState.itemSpeed)).toCharArray();
            game.text.drawText(GameState.centerX - 66 + labelWidth, GameState.centerY + 34, statText, 0);
        }
        for (int slot = 0; slot < 3; slot++) {
            if (GameState.bag[item].sockets[slot] >= 0 && GameState.bag[item].sockets[slot] < 99) {
                game.effects.drawAnchoredImage(GameState.centerX + 34 + slot * 10 - 3, GameState.centerY + 29, 8, 8, GameState.uiImage, 67, 66, 0, 0, 0, 0);
                game.effects.drawAnchoredImage(GameState.centerX + 34 + slot * 10 - 3 + 1, GameState.centerY + 29 + 1, 6, 6, GameState.uiImage,
                        106 + 6 * (GameState.itemTemplates[GameState.gems[GameState.bag[item].sockets[slot]].width].x - 66), 225, 0, 0, 0, 0);
            } else if (GameState.bag[item].sockets[slot] == 99) {
                game.effects.drawAnchoredImage(GameState.centerX + 34 + slot * 10 - 3, GameState.centerY + 29, 8, 8, GameState.uiImage, 67, 66, 0, 0, 0, 0);
            }
        }
        game.effects.setColorIndexed(255, 255, 255);
        game.text.drawText(GameState.centerX - 68 + 3, GameState.centerY + 50 + 1, "\u6539\u9020".toCharArray(), 0);
        game.effects.setColorIndexed(255, 255, 255);
        game.text.drawText(GameState.centerX + 26 - 22 + 43, GameState.centerY + 50 + 1, "\u8fd4\u56de".toCharArray(), 0);
    }

    // Enhancement screen: item, optional gem details, success rate and cost.
    public void drawForgeView() {
        game.effects.drawAnchoredImage(GameState.centerX - 70, GameState.centerY - 55, 140, 110, GameState.uiImage, 0, 80, 0, 0, 0, 0);
        game.effects.setColorIndexed(167, 101, 0);
        game.effects.drawRectOutline(GameState.centerX - 70, GameState.centerY - 55, 140, 110);
        game.effects.drawAnchoredImage(GameState.centerX - 70 - 1, GameState.centerY - 55 - 1, 10, 10, GameState.uiImage, 17, 20, 0, 0, 0, 0);
        game.effects.drawAnchoredImage(GameState.centerX - 70 - 1, GameState.centerY + 45 + 1, 10, 10, GameState.uiImage, 28, 20, 0, 0, 0, 0);
        game.effects.drawAnchoredImage(GameState.centerX + 60 + 1, GameState.centerY - 55 - 1, 10, 10, GameState.uiImage, 39, 20, 0, 0, 0, 0);
        game.effects.drawAnchoredImage(GameState.centerX + 60 + 1, GameState.centerY + 45 + 1, 10, 10, GameState.uiImage, 50, 20, 0, 0, 0, 0);
        game.effects.setColorIndexed(0, 0, 0);
        game.effects.fillAlphaRect(GameState.centerX - 69, GameState.centerY - 54, 138, 28, 5);
        game.effects.fillAlphaRect(GameState.centerX - 69, GameState.centerY - 25, 138, 49, 5);
        game.effects.fillAlphaRect(GameState.centerX - 69, GameState.centerY + 25, 69, 16, 5);
        game.effects.fillAlphaRect(GameState.centerX + 1, GameState.centerY + 25, 68, 16, 5);
        game.effects.fillAlphaRect(GameState.centerX - 70, GameState.centerY + 42, 140, 13, 5);
        // Unlike the renovation view, the frame here is drawn before the black boxes, and the
        // boxes stop one pixel inside it.
        int item = GameState.selectedUnit;
        int defIndex = GameState.bag[item].itemId;
        if (GameState.bag[item].quality == 2) {
            game.effects.setColorIndexed(255, 255, 0);
        } else if (GameState.bag[item].quality == 3) {
            game.effects.setColorIndexed(0, 255, 0);
        } else if (GameState.bag[item].quality == 4) {
            game.effects.setColorIndexed(0, 255, 255);
        } else {
            game.effects.setColorIndexed(255, 255, 255);
        }
        game.text.drawText(GameState.centerX - 66, GameState.centerY - 44, GameState.slotData[defIndex].name.toCharArray(), 0);
        game.effects.setColorIndexed(255, 210, 112);
        game.text.drawText(GameState.centerX + 19, GameState.centerY - 44, "\u7b49\u7ea7".toCharArray(), 0);
        game.effects.setColorIndexed(255, 255, 255);
        char[] levelText = GameState.padSpaces(2, String.valueOf(GameState.bag[item].level)).toCharArray();
        game.text.drawText(GameState.centerX + 34 + 10, GameState.centerY - 44, levelText, 0);
        int levelWidth = game.text.measureText(GameState.font, levelText, GameState.charLength(levelText)) + 10;
        game.effects.setColorIndexed(255, 210, 112);
        game.text.drawText(GameState.centerX + 34 + levelWidth, GameState.centerY - 44, "/".toCharArray(), 0);
        int slashWidth = game.text.measureText(GameState.font, "/".toCharArray(), GameState.charLength("/".toCharArray()));
        if (GameState.bag[item].quality == 2) {
            game.effects.setColorIndexed(255, 255, 0);
        } else if (GameState.bag[item].quality == 3) {
            game.effects.setColorIndexed(0, 255, 0);
        } else if (GameState.bag[item].quality == 4) {
            game.effects.setColorIndexed(0, 255, 255);
        } else {
            game.effects.setColorIndexed(255, 255, 255);
        }
        char[] maxLevelText = GameState.padSpaces(2, String.valueOf(GameState.bag[item].maxLevel)).toCharArray();
        game.text.drawText(GameState.centerX + 34 + levelWidth + slashWidth, GameState.centerY - 44, maxLevelText, 0);
        // The stat fields must be refreshed here because another view may have left them holding a
        // renovation target's values.
        game.battle.computeStats(item);
        if (GameState.slotData[defIndex].category < 10) {
            game.effects.setColorIndexed(255, 210, 112);
            game.text.drawText(GameState.centerX - 66, GameState.centerY - 32, "\u653b\u51fb ".toCharArray(), 0);
            int labelWidth = game.text.measureText(GameState.font, "\u653b\u51fb ".toCharArray(), GameState.charLength("\u653b\u51fb ".toCharArray()));
            game.effects.setColorIndexed(255, 255, 255);
            char[] statText = String.valueOf(new StringBuffer(String.valueOf(GameState.padSpaces(3,
                    String.valueOf(GameState.itemAttack)))).append("~").append(String.valueOf(GameState.itemDefense))).toCharArray();
            // The value is drawn one pixel lower than its label (-31 vs -32).
            game.text.drawText(GameState.centerX - 66 + labelWidth, GameState.centerY - 31, statText, 0);
        } else {
            game.effects.setColorIndexed(255, 210, 112);
            game.text.drawText(GameState.centerX - 66, GameState.centerY - 32, "\u9632\u5fa1 ".toCharArray(), 0);
            int labelWidth = game.text.measureText(GameState.font, "\u9632\u5fa1 ".toCharArray(), GameState.charLength("\u9632\u5fa1 ".toCharArray()));
            game.effects.setColorIndexed(255, 255, 255);
            char[] statText = GameState.padSpaces(3, String.valueOf(GameState.itemSpeed)).toCharArray();
            game.text.drawText(GameState.centerX - 66 + labelWidth, GameState.centerY - 31, statText, 0);
        }
        for (int slot = 0; slot < 3; slot++) {
            if (GameState.bag[item].sockets[slot] >= 0 && GameState.bag[item].sockets[slot] < 99) {
                game.effects.drawAnchoredImage(GameState.centerX + 34 + slot * 10 - 4, GameState.centerY - 36, 8, 8, GameState.uiImage, 67, 66, 0, 0, 0, 0);
                game.effects.drawAnchoredImage(GameState.centerX + 34 + slot * 10 - 4 + 1, GameState.centerY - 36 + 1, 6, 6, GameState.uiImage,
                        106 + 6 * (GameState.itemTemplates[GameState.gems[GameState.bag[item].sockets[slot]].width].x - 66), 225, 0, 0, 0, 0);
            } else if (GameState.bag[item].sockets[slot] == 99) {
                game.effects.drawAnchoredImage(GameState.centerX + 34 + slot * 10 - 4, GameState.centerY - 36, 8, 8, GameState.uiImage, 67, 66, 0, 0, 0, 0);
            }
        }
        // mode 20 shows the chosen gem and its stat bonuses
        if (GameState.storeState == 20) {
            game.effects.setColorIndexed(255, 255, 255);
            // The gem name is looked up through ownedItems[selectedGem].defIndex as an index into
            // gemTypes. The same defIndex is matched against gems[].typeIndex below.
            game.text.drawText(GameState.centerX - 66, GameState.centerY - 15, GameState.itemTemplates[GameState.bag[GameState.selectedGem].itemId].label.toCharArray(), 0);
            game.effects.setColorIndexed(255, 255, 0);
            // The level shown comes from forgeLevels at the current forgeOption, not from the gem
            // itself.
            char[] gemLevelText = "\u7b49\u7ea7:".concat(String.valueOf(GameState.forgeLevels[GameState.tier])).toCharArray();
            game.text.drawText(GameState.centerX + 19, GameState.centerY - 15, gemLevelText, 0);
            // Only gems 0..44 are searched, inclusive. The first gem whose typeIndex matches is
            // shown, and the break stops any later match from drawing over it.
            for (int gem = 0; gem <= 44; gem++) {
                if (GameState.bag[GameState.selectedGem].itemId == GameState.gems[gem].width) {
                    for (int line = 0; line < 3; line++) {
                        // A stat id of 0 or below marks an unused bonus line and is skipped. Its
                        // row is left blank rather than closing up.
                        if (GameState.gems[gem].tileIds[line] > 0) {
                            char[] bonusText;
                            // Ids of 12 and above are shown by name alone, with no value.
                            if (GameState.gems[gem].tileIds[line] >= 12) {
                                game.effects.setColorIndexed(255, 255, 255);
                                bonusText = String.valueOf(GameState.statNames[GameState.gems[gem].tileIds[line]]).toCharArray();
                            } else if (GameState.gems[gem].tileFlags[line] < 0) {
                                game.effects.setColorIndexed(255, 0, 0);
                                bonusText = String.valueOf(new StringBuffer(String.valueOf(GameState.statNames[GameState.gems[gem].tileIds[line]]))
                                        .append("/").append(String.valueOf(GameState.gems[gem].tileFlags[line]))).toCharArray();
                            } else {
                                game.effects.setColorIndexed(0, 255, 0);
                                // Positive bonuses show a range from value to value + range. For
                                // example, value 5 with range 3 prints "5~8".
                                bonusText = String.valueOf(new StringBuffer(String.valueOf(GameState.statNames[GameState.gems[gem].tileIds[line]]))
                                        .append("/").append(String.valueOf(GameState.gems[gem].tileFlags[line])).append("~")
                                        .append(String.valueOf(GameState.gems[gem].tileFlags[line] + GameState.gems[gem].tileCosts[line]))).toCharArray();
                            }
                            // Each line is 10 px below the previous one, starting one pixel above
                            // centerY. Three lines fit inside the 49 px box that starts at centerY
                            // - 25.
                            game.text.drawText(GameState.centerX - 66, GameState.centerY + line * 10 - 1, bonusText, 0);
                        }
                    }
                    break;
                }
            }
        }
        game.effects.setColorIndexed(255, 210, 112);
        // The success rate and cost both index their tables by forgeOption, so forgeOption must be
        // a valid index into successRates, forgeCosts and forgeLevels.
        char[] rateText = String.valueOf(new StringBuffer("\u6210\u529f\u7387:")
                .append(GameState.padSpaces(3, String.valueOf(GameState.tierChances[GameState.tier]))).append("%")).toCharArray();
        game.text.drawText(GameState.centerX - 65, GameState.centerY + 35, rateText, 0);
        // cost in red when the player cannot afford it
        if (GameState.tierCosts[GameState.tier] <= GameState.gold) {
            game.effects.setColorIndexed(255, 255, 0);
        } else {
            game.effects.setColorIndexed(255, 0, 0);
        }
        char[] costText = String.valueOf(new StringBuffer("\u8d39\u7528:")
                .append(GameState.padSpaces(4, String.valueOf(GameState.tierCosts[GameState.tier]))).append("\u91d1")).toCharArray();
        game.text.drawText(GameState.centerX + 5, GameState.centerY + 35, costText, 0);
        game.effects.setColorIndexed(0, 255, 0);
        game.text.drawText(GameState.centerX - 68 + 2, GameState.centerY + 50, "\u786e\u8ba4".toCharArray(), 0);
        game.effects.setColorIndexed(255, 255, 255);
        game.text.drawText(GameState.centerX + 26 - 22 + 2 + 43, GameState.centerY + 50, "\u8fd4\u56de".toCharArray(), 0);
    }

    // Progress bar while enhancing, then the outcome message.
    public void drawForgeResult() {
        // This draw method also advances state: progress goes up by one per call. After 60 calls
        // the result panel replaces the bar. Drawing the bar more or less often changes how long
        // it takes.
        if (GameState.quantity < 60) {
            GameState.quantity++;
            game.battleHud.drawWindowFrame(GameState.centerX - 40, GameState.centerY - 24, 80, 48, 1);
            game.effects.setColorIndexed(255, 255, 255);
            game.text.drawText(GameState.centerX, GameState.centerY - 10 + 2, "\u5f3a\u5316\u4e2d".toCharArray(), 1);
            game.effects.setColorIndexed(255, 255, 255);
            // The bar width equals progress, so it grows from 1 to 60 px starting at centerX - 30.
            // At full length it spans centerX - 30 to centerX + 30, centred inside the 80 px
            // panel.
            game.effects.fillAlphaRect(GameState.centerX - 30, GameState.centerY + 4, GameState.quantity, 10, 1);
        } else if (GameState.storeState == 22) {
            game.battleHud.drawWindowFrame(GameState.centerX - 40, GameState.centerY - 15, 80, 30, 1);
            game.effects.setColorIndexed(255, 255, 255);
            game.text.drawText(GameState.centerX, GameState.centerY + 2, "\u5f3a\u5316\u6210\u529f!".toCharArray(), 1);
        } else if (GameState.failureResult == 1) {
            // The two-line failure panels are 40 px tall instead of 30 to fit the red note. The
            // lines sit 7 px above and below the centre.
            game.battleHud.drawWindowFrame(GameState.centerX - 40, GameState.centerY - 20, 80, 40, 1);
            game.effects.setColorIndexed(255, 255, 255);
            game.text.drawText(GameState.centerX, GameState.centerY + 2 - 7, "\u5f3a\u5316\u5931\u8d25!".toCharArray(), 1);
            game.effects.setColorIndexed(255, 0, 0);
            game.text.drawText(GameState.centerX, GameState.centerY + 2 + 7, "(\u88c5\u5907\u7b49\u7ea7 -1)".toCharArray(), 1);
        } else if (GameState.failureResult == 2) {
            game.battleHud.drawWindowFrame(GameState.centerX - 40, GameState.centerY - 20, 80, 40, 1);
            game.effects.setColorIndexed(255, 255, 255);
            game.text.drawText(GameState.centerX, GameState.centerY + 2 - 7, "\u4e25\u91cd\u5931\u8d25!".toCharArray(), 1);
            game.effects.setColorIndexed(255, 0, 0);
            game.text.drawText(GameState.centerX, GameState.centerY + 2 + 7, "(\u88c5\u5907\u635f\u574f!)".toCharArray(), 1);
        } else {
            game.battleHud.drawWindowFrame(GameState.centerX - 40, GameState.centerY - 15, 80, 30, 1);
            game.effects.setColorIndexed(255, 255, 255);
            game.text.drawText(GameState.centerX, GameState.centerY + 2, "\u5f3a\u5316\u5931\u8d25".toCharArray(), 1);
        }
    }



    /**
     * Draws the enhance confirmation box, 140 by 100 pixels and centred on screen. The rate and
     * warning lines appear only in shop mode 18, while the confirm and cancel labels are always
     * drawn.
     */
    public void drawEnhanceConfirm() {

        // 背景
        game.effects.setColorIndexed(0, 0, 0);
        game.effects.fillAlphaRect(GameState.centerX - 70, GameState.centerY - 50, 140, 100, 2);
        game.effects.setColorIndexed(0, 0, 0);
        game.effects.fillAlphaRect(GameState.centerX - 69, GameState.centerY - 49, 138, 88, 5);

        game.effects.setColorIndexed(167, 101, 0);
        game.effects.drawRectOutline(GameState.centerX - 70, GameState.centerY - 50, 140, 100);

        // The four corner sprites are 10 by 10 pixels and sit 1 pixel outside the panel. They come
        // from row 20 of frameImage at x 17, 28, 39 and 50.
        game.effects.drawAnchoredImage(GameState.centerX - 70 - 1, GameState.centerY - 50 - 1, 10, 10, GameState.uiImage, 17, 20, 0, 0, 0, 0);
        game.effects.drawAnchoredImage(GameState.centerX - 70 - 1, GameState.centerY + 40 + 1, 10, 10, GameState.uiImage, 28, 20, 0, 0, 0, 0);
        game.effects.drawAnchoredImage(GameState.centerX + 60 + 1, GameState.centerY - 50 - 1, 10, 10, GameState.uiImage, 39, 20, 0, 0, 0, 0);
        game.effects.drawAnchoredImage(GameState.centerX + 60 + 1, GameState.centerY + 40 + 1, 10, 10, GameState.uiImage, 50, 20, 0, 0, 0, 0);

        // 成功率表示
        if (GameState.previousStoreState == 18) {
            game.effects.setColorIndexed(255, 210, 112);
            // The rate is looked up in enhanceRates with enhanceRateIndex, so that index has to be
            // within the array.
            String s = new StringBuffer("成功率 ").append(String.valueOf(GameState.tierChances[GameState.tier])).append("% ").toString();
            char[] acRate = String.valueOf(s).toCharArray();
            game.text.drawText(GameState.centerX, GameState.centerY - 36, acRate, 1);

            // 失敗・破損情報
            game.effects.setColorIndexed(255, 0, 0);
            char[] acFail = "失败:装备等级 -1 (概率)".toCharArray();
            game.text.drawText(GameState.centerX + 3, GameState.centerY, acFail, 1);

            char[] acSevere = "严重失败:装备损坏".toCharArray();
            game.text.drawText(GameState.centerX + 3, GameState.centerY + 14, acSevere, 1);

            game.effects.setColorIndexed(255, 255, 255);
            char[] acQuestion = "开始强化吗？".toCharArray();
            game.text.drawText(GameState.centerX + 3, GameState.centerY + 30, acQuestion, 1);
        }

        // 確認・否定ボタン
        game.effects.setColorIndexed(255, 255, 255);
        char[] acOk = "确认".toCharArray();
        game.text.drawText(GameState.centerX - 68 + 3, GameState.centerY + 46 + 2, acOk, 0);

        game.effects.setColorIndexed(255, 0, 0);
        char[] acNo = "否".toCharArray();
        game.text.drawText(GameState.centerX + 38 - 22 + 43, GameState.centerY + 46 + 2, acNo, 0);
    }

    /**
     * Draws the detail panel for the selected item, used in shop mode 24 and in the other socket
     * mode. It shows the name, current and maximum level, filled sockets and the tool count.
     * selectedItem and toolItem must both be valid indices into items.
     */
    public void drawItemDetail2() {
        int row = 0; // 行カウンタ
        int slashWidth = 0;
        int levelWidth = 0;
        int slot = 0;

        // 背景
        game.effects.drawAnchoredImage(GameState.centerX - 70, GameState.centerY - 60, 140, 120, GameState.uiImage, 0, 80, 0, 0, 0, 0);

        game.effects.setColorIndexed(0, 0, 0);
        // ヘッダ区画
        game.effects.fillAlphaRect(GameState.centerX - 69, GameState.centerY - 59, 138, 16, 5);
        // メインパネル
        game.effects.fillAlphaRect(GameState.centerX - 69, GameState.centerY - 42, 138, 59, 5);
        // 装備情報パネル
        game.effects.fillAlphaRect(GameState.centerX - 69, GameState.centerY + 18, 138, 15, 5);
        // 説明パネル
        game.effects.fillAlphaRect(GameState.centerX - 69, GameState.centerY + 34, 138, 29, 5);

        // This fill runs after the patterns, over the same area. Moving it changes which one ends
        // up on top.
        game.effects.setColorIndexed(167, 101, 0);
        game.effects.drawRectOutline(GameState.centerX - 70, GameState.centerY - 60, 140, 120);

        // 四隅の装飾
        game.effects.drawAnchoredImage(GameState.centerX - 70 - 1, GameState.centerY - 60 - 1, 10, 10, GameState.uiImage, 17, 20, 0, 0, 0, 0);
        game.effects.drawAnchoredImage(GameState.centerX - 70 - 1, GameState.centerY + 50 + 1, 10, 10, GameState.uiImage, 28, 20, 0, 0, 0, 0);
        game.effects.drawAnchoredImage(GameState.centerX + 60 + 1, GameState.centerY - 60 - 1, 10, 10, GameState.uiImage, 39, 20, 0, 0, 0, 0);
        game.effects.drawAnchoredImage(GameState.centerX + 60 + 1, GameState.centerY + 50 + 1, 10, 10, GameState.uiImage, 50, 20, 0, 0, 0, 0);

        // 装備名表示
        if (GameState.bag[GameState.selectedUnit].quality == 2) {
            game.effects.setColorIndexed(255, 255, 0);
        } else if (GameState.bag[GameState.selectedUnit].quality == 3) {
            game.effects.setColorIndexed(0, 255, 0);
        } else if (GameState.bag[GameState.selectedUnit].quality == 4) {
            game.effects.setColorIndexed(0, 255, 255);
        } else {
            game.effects.setColorIndexed(255, 255, 255);
        }

        char[] acName = GameState.slotData[GameState.bag[GameState.selectedUnit].itemId].name.toCharArray();
        game.text.drawText(GameState.centerX - 68, GameState.centerY - 49, acName, 0);

        // 等級表示
        game.effects.setColorIndexed(255, 210, 112);
        char[] ac = "等级".toCharArray();
        game.text.drawText(GameState.centerX + 19, GameState.centerY - 49, ac, 0);

        game.effects.setColorIndexed(255, 255, 255);

        // 現在値 / 最大値
        ac = GameState.padSpaces(2, String.valueOf(GameState.bag[GameState.selectedUnit].level)).toCharArray();
        game.text.drawText(GameState.centerX + 34, GameState.centerY - 49, ac, 0);

        // The slash and the maximum are placed by the measured width of the padded current level,
        // so they follow it however wide the font draws the digits.
        levelWidth = game.text.measureText(GameState.font, ac, GameState.charLength(ac));

        game.effects.setColorIndexed(255, 210, 112);
        ac = "/".toCharArray();
        game.text.drawText(GameState.centerX + 34 + levelWidth, GameState.centerY - 49, ac, 0);

        slashWidth = game.text.measureText(GameState.font, ac, GameState.charLength(ac));

        // 最大値
        if (GameState.bag[GameState.selectedUnit].quality == 2) {
            game.effects.setColorIndexed(255, 255, 0);
        } else if (GameState.bag[GameState.selectedUnit].quality == 3) {
            game.effects.setColorIndexed(0, 255, 0);
        } else if (GameState.bag[GameState.selectedUnit].quality == 4) {
            game.effects.setColorIndexed(0, 255, 255);
        } else {
            game.effects.setColorIndexed(255, 255, 255);
        }

        char[] acMax = GameState.padSpaces(2, String.valueOf(GameState.bag[GameState.selectedUnit].maxLevel)).toCharArray();

        game.text.drawText(GameState.centerX + 34 + levelWidth + slashWidth, GameState.centerY - 49, acMax, 0);

        // タイトル
        if (GameState.previousStoreState == 24) {
            game.effects.setColorIndexed(255, 210, 112);
            ac = "<초기화 목록>".toCharArray();
            game.text.drawText(GameState.centerX, GameState.centerY - 32, ac, 1);
            game.effects.setColorIndexed(255, 0, 0);
        } else {
            game.effects.setColorIndexed(255, 210, 112);
            ac = "<회수 목록>".toCharArray();
            game.text.drawText(GameState.centerX, GameState.centerY - 32, ac, 1);
            game.effects.setColorIndexed(0, 255, 0);
        }

        for (slot = 0; slot < 3; slot++) {
            // A socket value from 0 to 98 refers to a socketTable row, and other values are
            // skipped as empty. row counts only filled sockets, so the listed gems stack upward
            // without gaps.
            if (GameState.bag[GameState.selectedUnit].sockets[slot] >= 0 && GameState.bag[GameState.selectedUnit].sockets[slot] < 99) {
                ac = GameState.itemTemplates[GameState.gems[GameState.bag[GameState.selectedUnit].sockets[slot]].width].label.toCharArray();

                // Each gem line sits 14 pixels (0x0e) below the previous one, so three sockets
                // fill y offsets -17, -3 and 11.
                game.text.drawText(GameState.centerX, GameState.centerY - 17 + row * 0x0e, ac, 1);

                row++;
            }
        }

        // 使用アイテムの残数と注意
        if (GameState.previousStoreState == 24) {
            game.effects.setColorIndexed(255, 210, 112);
            // Shows the tool's count before and after use. This reads maxHp of the item at
            // toolItem, and one use takes away 1.
            String s2 = new StringBuffer("소켓클리너 ").append(String.valueOf(GameState.bag[GameState.toolItem].amount))
                    .append(" → ").append(String.valueOf(GameState.bag[GameState.toolItem].amount - 1)).toString();
            ac = String.valueOf(s2).toCharArray();
            game.text.drawText(GameState.centerX, GameState.centerY + 23 + 4, ac, 1);
            game.effects.setColorIndexed(255, 0, 0);
            ac = "주의: 소켓이 초기화됩니다".toCharArray();
            game.text.drawText(GameState.centerX, GameState.centerY + 39 + 4, ac, 1);
        } else {
            game.effects.setColorIndexed(255, 210, 112);
            String s = new StringBuffer("소멸의화로 ").append(String.valueOf(GameState.bag[GameState.toolItem].amount))
                    .append(" → ").append(String.valueOf(GameState.bag[GameState.toolItem].amount - 1)).toString();
            ac = String.valueOf(s).toCharArray();
            game.text.drawText(GameState.centerX, GameState.centerY + 23 + 4, ac, 1);
            game.effects.setColorIndexed(255, 0, 0);
            ac = "주의: 장비가 파괴됩니다".toCharArray();
            game.text.drawText(GameState.centerX, GameState.centerY + 39 + 4, ac, 1);
        }

        game.effects.setColorIndexed(255, 0, 0);
        game.text.drawText(GameState.centerX - 68 + 20, GameState.centerY + 56, "OK:Use".toCharArray(), 0);
        game.effects.setColorIndexed(255, 255, 255);
        game.text.drawText(GameState.centerX + 38 - 20, GameState.centerY + 56, "CLR:No".toCharArray(), 0);
    }

    public void drawProcessResult() {
        // In mode 15 the result panel appears only once progress reaches 60. Until then the
        // progress box below is drawn instead.
        if (GameState.previousStoreState != 15 || GameState.quantity >= 60) {
            game.battleHud.drawWindowFrame(GameState.centerX - 45, GameState.centerY - 14, 90, 28, 1);
        }

        game.effects.setColorIndexed(255, 255, 255);

        if (GameState.previousStoreState == 8) {
            game.text.drawText(GameState.centerX, GameState.centerY + 1, "合成完毕!".toCharArray(), 1);
        } else if (GameState.previousStoreState == 24 || GameState.previousStoreState == 25) {
            game.text.drawText(GameState.centerX, GameState.centerY + 1, "实行完毕!".toCharArray(), 1);
        } else if (GameState.previousStoreState == 15) {

            // Every draw call adds 1 to progress, so the animation takes 60 frames. The bar's
            // width in pixels is progress, growing from 1 to 60 starting at centerX - 30. It stops
            // there, and the success text takes over once progress is 60.
            if (GameState.quantity < 60) {
                GameState.quantity += 1;
                game.battleHud.drawWindowFrame(GameState.centerX - 40, GameState.centerY - 24, 80, 48, 1);
                game.effects.setColorIndexed(255, 255, 255);
                game.text.drawText(GameState.centerX, GameState.centerY - 10 + 1, "改造中".toCharArray(), 1);

                game.effects.fillAlphaRect(GameState.centerX - 30, GameState.centerY + 4, GameState.quantity, 10, 1);
            } else {
                game.text.drawText(GameState.centerX, GameState.centerY + 1, "改造成功!".toCharArray(), 1);
            }
        } else if (GameState.previousStoreState == 10 || GameState.previousStoreState == 14) {
            game.text.drawText(GameState.centerX, GameState.centerY + 1, "出售完毕".toCharArray(), 1);
        } else {
            game.text.drawText(GameState.centerX, GameState.centerY + 1, "购买完毕".toCharArray(), 1);
        }
    }

    /**
     * The panel size is chosen separately from the message. Type 42 gets the tall panel only in
     * mode 2, where it shows three lines, and type 45 gets a taller panel for its two lines.
     * popupType values with no branch below draw the panel with no text.
     */
    public void drawFailureMessage() {
        if (GameState.previousStoreState == 2 && GameState.storeState == 42) {
            game.battleHud.drawWindowFrame(GameState.centerX - 55, GameState.centerY - 25, 110, 50, 1);
        } else if (GameState.storeState == 35) {
            game.battleHud.drawWindowFrame(GameState.centerX - 40, GameState.centerY - 14, 80, 28, 1);
        } else if (GameState.storeState == 45) {
            game.battleHud.drawWindowFrame(GameState.centerX - 40, GameState.centerY - 20, 80, 40, 1);
        } else {
            game.battleHud.drawWindowFrame(GameState.centerX - 55, GameState.centerY - 14, 110, 28, 1);
        }

        game.effects.setColorIndexed(255, 255, 255);

        if (GameState.storeState == 35) {
            game.text.drawText(GameState.centerX, GameState.centerY + 2, "空位不足!".toCharArray(), 1);
        } else if (GameState.storeState == 36) {
            game.text.drawText(GameState.centerX, GameState.centerY + 2, "材料不足".toCharArray(), 1);
        } else if (GameState.storeState == 37) {
            game.text.drawText(GameState.centerX, GameState.centerY + 2, "金钱不足".toCharArray(), 1);
        } else if (GameState.storeState == 38) {
            game.text.drawText(GameState.centerX, GameState.centerY + 2, "装备中无法出售".toCharArray(), 1);
        } else if (GameState.storeState == 39) {
            game.text.drawText(GameState.centerX, GameState.centerY + 2, "特殊物品无法出售".toCharArray(), 1);
        } else if (GameState.storeState == 40) {
            game.text.drawText(GameState.centerX, GameState.centerY + 2, "金钱不足不可传送".toCharArray(), 1);
        } else if (GameState.storeState == 41) {
            game.text.drawText(GameState.centerX, GameState.centerY + 2, "不可传送".toCharArray(), 1);
        } else if (GameState.storeState == 42) {
            // The three-line tool notice appears only in mode 2 with tool type 2 or 3. Every other
            // type 42 case shows the single-line message.
            if (GameState.previousStoreState == 2 && GameState.menuCursor == 2) {

                game.text.drawText(GameState.centerX, GameState.centerY + 3 - 15, "소켓클리너 物品".toCharArray(), 1);

                game.text.drawText(GameState.centerX, GameState.centerY + 3, "需要1个以上".toCharArray(), 1);

                // The purchase hint is drawn in yellow. White is not set back afterward, which is
                // fine because nothing else is drawn later in this call.
                game.effects.setColorIndexed(255, 255, 0);

                game.text.drawText(GameState.centerX, GameState.centerY + 3 + 15, "(商店购买)".toCharArray(), 1);

            } else if (GameState.previousStoreState == 2 && GameState.menuCursor == 3) {
                game.text.drawText(GameState.centerX, GameState.centerY + 3 - 15, "消灭之火炉 物品".toCharArray(), 1);

                game.text.drawText(GameState.centerX, GameState.centerY + 3, "需要1个以上".toCharArray(), 1);

                game.effects.setColorIndexed(255, 255, 0);

                game.text.drawText(GameState.centerX, GameState.centerY + 3 + 15, "(店购买)".toCharArray(), 1);

            } else {
                game.text.drawText(GameState.centerX, GameState.centerY + 1, "没有物品".toCharArray(), 1);
            }
        } else if (GameState.storeState == 43) {
            game.text.drawText(GameState.centerX + 2, GameState.centerY + 2, "没有可供改造的装备".toCharArray(), 1);
        } else if (GameState.storeState == 44) {
            game.text.drawText(GameState.centerX, GameState.centerY + 2, "没有装备".toCharArray(), 1);
        } else if (GameState.storeState == 46) {
            game.text.drawText(GameState.centerX, GameState.centerY + 2, "装备没有插槽".toCharArray(), 1);
        } else if (GameState.storeState == 47) {
            if (GameState.previousStoreState == 2) {
                game.text.drawText(GameState.centerX, GameState.centerY + 2, "没有可使用装备".toCharArray(), 1);
            } else {
                game.text.drawText(GameState.centerX, GameState.centerY + 2, "没有可使用装备".toCharArray(), 1);
            }
        } else if (GameState.storeState == 45) {
            game.text.drawText(GameState.centerX, GameState.centerY + 2 - 8, "没有可供强化".toCharArray(), 1);
            game.text.drawText(GameState.centerX, GameState.centerY + 2 + 8, "的魔法水晶".toCharArray(), 1);
        } else if (GameState.storeState == 48) {
            game.text.drawText(GameState.centerX, GameState.centerY + 2, "无法更改属性".toCharArray(), 1);
        } else if (GameState.storeState == 100) {
            game.text.drawText(GameState.centerX, GameState.centerY + 2, "装备中无法改造".toCharArray(), 1);
        }

    }

    /**
     * Rebuilds storeList as the inventory indices that pass the filter chosen by popupType, packed
     * from slot 0 with nStoreCount as their count. Entries from nStoreCount up to itemCount are
     * left at -1, so a popupType with no case yields an empty list.
     */
    public void buildFilteredList() {
        int clearIndex = 0;
        int index = 0;
        GameState.listCount = 0;

        // Clears every slot first so nothing from a previous, longer list survives past
        // nStoreCount.
        for (clearIndex = 0; clearIndex < GameState.itemCount; clearIndex++) {
            GameState.listEntries[clearIndex] = -1;
        }

        for (index = 0; index < GameState.itemCount; index++) {
            switch (GameState.storeState) {
                case 0xf: // 15
                    if ((GameState.bag[index].itemId != -1)
                            && (GameState.bag[index].kind == 1)
                            && (GameState.bag[index].itemId == GameState.roster[GameState.selectedItem].classRef)) {
                        // Level must reach half the equipment's levelLimit plus one, using integer
                        // division. Example: levelLimit 9 gives 9/2 + 1 = 5, and levelLimit 10
                        // gives 6.
                        if (GameState.bag[index].level >= GameState.slotData[GameState.bag[index].itemId].maxLevelBase / 2 + 1) {
                            GameState.listEntries[GameState.listCount] = index;

                            System.out.println("run AAAA==" + String.valueOf(GameState.bag[index].itemId));
                            System.out.println("GlobalClass.nStoreCount==" + String.valueOf(GameState.listCount));

                            GameState.listCount++;
                        }
                    }
                    break;

                case 0x12: // 18
                    if ((GameState.bag[index].itemId != -1)
                            && (GameState.bag[index].kind == 1)) {
                        GameState.listEntries[GameState.listCount] = index;
                        GameState.listCount++;
                    }
                    break;

                // Only the first socketTable row whose gemItemId matches is checked, because each
                // inner loop breaks on that match even when its slotType is rejected. Adding a
                // second row for the same gem therefore has no effect on this list.
                case 0x13: // 19 - 選択中の装備の種別に合うカテゴリ4のアイテム
                    if ((GameState.bag[index].itemId != -1)
                            && (GameState.bag[index].kind == 2)
                            && (GameState.itemTemplates[GameState.bag[index].itemId].y == 4)) {

                        // 最初に一致したソケット定義だけで判定する
                        switch (GameState.slotData[GameState.bag[GameState.selectedUnit].itemId].category) {
                            case 1: {
                                // The scan is fixed at 45 rows, so socketTable must hold at least
                                // 45 entries.
                                for (int j = 0; j < 45; j++) {
                                    if (GameState.bag[index].itemId == GameState.gems[j].width) {
                                        if ((GameState.gems[j].height == 0)
                                                || (GameState.gems[j].height == 1)
                                                || (GameState.gems[j].height == 2)) {
                                            GameState.listEntries[GameState.listCount] = index;
                                            GameState.listCount++;
                                        }
                                        break;
                                    }
                                }
                                break;
                            }
                            case 2: {
                                for (int j = 0; j < 45; j++) {
                                    if (GameState.bag[index].itemId == GameState.gems[j].width) {
                                        if ((GameState.gems[j].height == 0)
                                                || (GameState.gems[j].height == 1)
                                                || (GameState.gems[j].height == 3)
                                                || (GameState.gems[j].height == 11)) {
                                            GameState.listEntries[GameState.listCount] = index;
                                            GameState.listCount++;
                                        }
                                        break;
                                    }
                                }
                                break;
                            }
                            case 3: {
                                for (int j = 0; j < 45; j++) {
                                    if (GameState.bag[index].itemId == GameState.gems[j].width) {
                                        if ((GameState.gems[j].height == 0)
                                                || (GameState.gems[j].height == 1)
                                                || (GameState.gems[j].height == 4)
                                                || (GameState.gems[j].height == 11)) {
                                            GameState.listEntries[GameState.listCount] = index;
                                            GameState.listCount++;
                                        }
                                        break;
                                    }
                                }
                                break;
                            }
                            case 10: {
                                for (int j = 0; j < 45; j++) {
                                    if (GameState.bag[index].itemId == GameState.gems[j].width) {
                                        if ((GameState.gems[j].height == 0)
                                                || (GameState.gems[j].height == 5)
                                                || (GameState.gems[j].height == 6)) {
                                            GameState.listEntries[GameState.listCount] = index;
                                            GameState.listCount++;
                                        }
                                        break;
                                    }
                                }
                                break;
                            }
                            case 11: {
                                for (int j = 0; j < 45; j++) {
                                    if (GameState.bag[index].itemId == GameState.gems[j].width) {
                                        if ((GameState.gems[j].height == 0)
                                                || (GameState.gems[j].height == 5)
                                                || (GameState.gems[j].height == 7)) {
                                            GameState.listEntries[GameState.listCount] = index;
                                            GameState.listCount++;
                                        }
                                        break;
                                    }
                                }
                                break;
                            }
                            case 12: {
                                for (int j = 0; j < 45; j++) {
                                    if (GameState.bag[index].itemId == GameState.gems[j].width) {
                                        if ((GameState.gems[j].height == 0)
                                                || (GameState.gems[j].height == 5)
                                                || (GameState.gems[j].height == 8)) {
                                            GameState.listEntries[GameState.listCount] = index;
                                            GameState.listCount++;
                                        }
                                        break;
                                    }
                                }
                                break;
                            }
                            case 13: {
                                for (int j = 0; j < 45; j++) {
                                    if (GameState.bag[index].itemId == GameState.gems[j].width) {
                                        if ((GameState.gems[j].height == 0)
                                                || (GameState.gems[j].height == 5)
                                                || (GameState.gems[j].height == 9)) {
                                            GameState.listEntries[GameState.listCount] = index;
                                            GameState.listCount++;
                                        }
                                        break;
                                    }
                                }
                                break;
                            }
                            case 14: {
                                for (int j = 0; j < 45; j++) {
                                    if (GameState.bag[index].itemId == GameState.gems[j].width) {
                                        if ((GameState.gems[j].height == 0)
                                                || (GameState.gems[j].height == 5)
                                                || (GameState.gems[j].height == 10)) {
                                            GameState.listEntries[GameState.listCount] = index;
                                            GameState.listCount++;
                                        }
                                        break;
                                    }
                                }
                                break;
                            }
                        }
                    }
                    break;

                case 0x18: // 24 - ソケット装着済みの装備
                    if ((GameState.bag[index].itemId != -1)
                            && (GameState.bag[index].kind == 1)) {
                        // One filled socket is enough. The break stops an item with several filled
                        // sockets from being added more than once.
                        for (int j = 0; j < 3; j++) {
                            if ((GameState.bag[index].sockets[j] >= 0)
                                    && (GameState.bag[index].sockets[j] < 99)) {
                                GameState.listEntries[GameState.listCount] = index;
                                GameState.listCount++;
                                break;
                            }
                        }
                    }
                    break;

                case 0x19: // 25 - ソケット装着済みの装備
                    if ((GameState.bag[index].itemId != -1)
                            && (GameState.bag[index].kind == 1)) {
                        for (int j = 0; j < 3; j++) {
                            if ((GameState.bag[index].sockets[j] >= 0)
                                    && (GameState.bag[index].sockets[j] < 99)) {
                                GameState.listEntries[GameState.listCount] = index;
                                GameState.listCount++;
                                break;
                            }
                        }
                    }
                    break;
            }
        }

        // More than 28 entries (four rows of seven) scrolls; scrollMax counts the extra rows
        // beyond the first four. Example: 29 entries gives (28)/7 - 3 = 1, 35 gives 34/7 - 3 = 1,
        // 36 gives 35/7 - 3 = 2. With 28 or fewer everything fits and scrollMax stays 0.
        if (GameState.listCount > 0x1c) {
            GameState.scrollMax = (GameState.listCount - 1) / 7 - 3;
        } else {
            GameState.scrollMax = 0;
        }
    }

    // Handles key input for the menus and moves the game state between modes.


    public void handleInput(int i) {
        switch(GameState.storeState) {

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
            handleRestMenuKey(i);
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
                GameState.storeState = GameState.previousMode;
                updatePageCount();
                GameState.cursor = -1;
                break;

            case -6:
            case -5:
            case 53: // '5'
                if(GameState.storeState == 9) {
                    // Which table is read depends on the mode, and each is indexed by tab and
                    // absolute entry. Mode 12 falls through to menuItems.
                    GameState.selectedItem = GameState.firstTabStock[GameState.shopIndex][GameState.cursor + GameState.scrollRow * 7];
                } else if(GameState.storeState == 11) {
                    GameState.selectedItem = GameState.secondTabStock[GameState.shopIndex][GameState.cursor + GameState.scrollRow * 7];
                } else if(GameState.storeState == 15) {
                    GameState.selectedItem = GameState.groupSlots[GameState.shopIndex][GameState.cursor + GameState.scrollRow * 7];
                } else {
                    GameState.selectedItem = GameState.shopItems[GameState.shopIndex][GameState.cursor + GameState.scrollRow * 7];
                }
                // Mode 12 checks unitTable cost and goes to 13. Mode 15 goes to 16, or to 43 when
                // the filtered list is empty. The rest check itemInfo price and go to 30. A
                // shortfall in gold always shows mode 37 and comes back through returnMode.
                if(GameState.storeState == 12) {
                    if(GameState.slotData[GameState.selectedItem].price <= GameState.gold) {
                        GameState.selectedTile = GameState.cursor + 7 * GameState.scrollRow;
                        GameState.quantity = 1;
                        GameState.previousStoreState = GameState.storeState;
                        GameState.storeState = 13;
                    } else {
                        GameState.previousStoreState = GameState.storeState;
                        GameState.storeState = 37;
                    }
                } else if(GameState.storeState == 15) {
                    GameState.selectedPrice = GameState.slotData[GameState.selectedItem].price;
                    buildFilteredList();
                    if(GameState.listCount <= 0) {
                        GameState.previousStoreState = GameState.storeState;
                        GameState.storeState = 43;
                    } else {
                        GameState.previousStoreState = GameState.storeState;
                        GameState.storeState = 16;
                        GameState.subCursor = 0;
                    }
                } else if(GameState.itemTemplates[GameState.selectedItem].count <= GameState.gold) {
                    GameState.selectedTile = GameState.cursor + 7 * GameState.scrollRow;
                    GameState.quantity = 1;
                    GameState.previousStoreState = GameState.storeState;
                    GameState.storeState = 30;
                } else {
                    GameState.previousStoreState = GameState.storeState;
                    GameState.storeState = 37;
                }
                break;

            case -4:
            case 54: // '6'
                if(GameState.listCount > 0) {
                    GameState.cursor++;
                    if(GameState.listCount <= 28 && GameState.cursor > GameState.listCount - 1) {
                        GameState.cursor = 0;
                    } else if(GameState.listCount > 28 && GameState.cursor + GameState.scrollRow * 7 > GameState.listCount - 1) {
                        GameState.scrollRow = 0;
                        GameState.cursor = 0;
                    } else if(GameState.cursor > 27) {
                        GameState.scrollRow++;
                        GameState.cursor = 21;
                    }
                }
                break;

            case -3:
            case 52: // '4'
                if(GameState.listCount > 0) {
                    GameState.cursor--;
                    if(GameState.cursor < 0 && GameState.scrollRow > 0) {
                        GameState.scrollRow--;
                        GameState.cursor = 6;
                    } else if(GameState.cursor < 0) {
                        if(GameState.listCount <= 28) {
                            GameState.cursor = GameState.listCount - 1;
                        } else {
                            GameState.scrollRow = (GameState.listCount - 1) / 7 - 3;
                            GameState.cursor = (GameState.listCount - GameState.scrollRow * 7) - 1;
                        }
                    }
                }
                break;

            case -2:
            case 56: // '8'
                if(GameState.listCount > 0) {
                    GameState.cursor += 7;
                    if(GameState.listCount <= 28 && GameState.cursor > GameState.listCount - 1) {
                        if(GameState.cursor % 7 > (GameState.listCount - 1) % 7) {
                            GameState.cursor = GameState.listCount - 1;
                        } else {
                            GameState.cursor = 0 + GameState.cursor % 7;
                        }
                        if(GameState.cursor < 0) {
                            GameState.cursor = 0;
                        }
                    } else if(GameState.listCount > 28 && GameState.cursor + GameState.scrollRow * 7 > GameState.listCount - 1) {
                        if((GameState.scrollRow + 4) * 7 < GameState.listCount) {
                            GameState.scrollRow++;
                            GameState.cursor = (GameState.listCount - 1) - GameState.scrollRow * 7;
                        } else {
                            GameState.cursor = 0 + GameState.cursor % 7;
                            GameState.scrollRow = 0;
                        }
                    } else if(GameState.cursor > 27) {
                        GameState.scrollRow++;
                        GameState.cursor -= 7;
                    }
                }
                break;

            case -1:
            case 50: // '2'
                if(GameState.listCount > 0) {
                    if(GameState.cursor < 7 && GameState.scrollRow > 0) {
                        GameState.scrollRow--;
                    } else if(GameState.cursor < 7 && GameState.listCount <= 28) {
                        GameState.cursor = (GameState.cursor + (((GameState.listCount - 1) / 7 + 1) * 7)) - 7;
                        if(GameState.cursor > GameState.listCount - 1) {
                            GameState.cursor = GameState.listCount - 1;
                        }
                    } else if(GameState.cursor < 7 && GameState.listCount > 28) {
                        GameState.cursor = GameState.cursor + 28 - 7;
                        GameState.scrollRow = (GameState.listCount - 1) / 7 - 3;
                        if(GameState.cursor + GameState.scrollRow * 7 > GameState.listCount - 1) {
                            GameState.cursor = (GameState.listCount - GameState.scrollRow * 7) - 1;
                        }
                    } else {
                        GameState.cursor -= 7;
                        if(GameState.cursor < 0) {
                            GameState.cursor = GameState.listCount - 1;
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
        case 33: // '!'
            handleActionKey(i);
            break;

        case 22: // '\026'
        case 23: // '\027'
            // The effect screen ignores input until 60 frames have passed, so it cannot be skipped
            // by accident.
            if(GameState.quantity >= 60) {
                game.battle.recalcStats();
                GameState.quantity = -1;
                GameState.storeState = GameState.previousStoreState;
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
            if(GameState.previousStoreState == 24 || GameState.previousStoreState == 25) {
                int i1 = 0;
                int i2 = 0;
                GameState.storeState = GameState.previousStoreState;
                buildFilteredList();
                if(GameState.cursor + 7 * GameState.scrollRow > GameState.listCount - 1) {
                    GameState.cursor = GameState.listCount - 1;
                }
                if(GameState.listCount <= 0) {
                    GameState.storeState = 2;
                }
                if(GameState.previousStoreState == 24) {
                    for(i2 = 0; i2 < GameState.itemCount; i2++) {
                        if((GameState.bag[i2].itemId == 137 || GameState.bag[i2].itemId == 144) && GameState.bag[i2].amount > 0) {
                            i1 = 1;
                            break;
                        }

                    }

                } else {
                    for(i2 = 0; i2 < GameState.itemCount; i2++) {
                        if((GameState.bag[i2].itemId == 138 || GameState.bag[i2].itemId == 145) && GameState.bag[i2].amount > 0) {
                            i1 = 1;
                            break;
                        }

                    }

                }
                if(i1 == 0) {
                    GameState.storeState = 2;
                }
            } else {
                if(GameState.previousStoreState == 15 && GameState.quantity < 60) {
                    break;
                }
                // Returning to the quantity screen of mode 8 reopens the tile list of mode 7
                // instead, so the spent stock is shown again.
                if(GameState.previousStoreState == 8) {
                    GameState.storeState = 7;
                } else {
                    GameState.storeState = GameState.previousStoreState;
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
            if(GameState.storeState == 100) {
                GameState.storeState = GameState.previousStoreState;
                GameState.previousStoreState = 15;
            } else if(GameState.previousStoreState == 19) {
                GameState.selectedItem = -1;
                GameState.previousStoreState = 18;
                GameState.storeState = 19;
                buildFilteredList();
            } else {
                if(GameState.previousStoreState == 8) {
                    GameState.storeState = 7;
                } else {
                    GameState.storeState = GameState.previousStoreState;
                }
                if(GameState.storeState == 18 || GameState.storeState == 24 || GameState.storeState == 25) {
                    buildFilteredList();
                } else {
                    GameState.quantity = 0;
                    updatePageCount();
                }
            }
            break;

        case 49: // '1'
            // Once actionDone is set this screen ignores all keys.
            if(GameState.fadeStep > 0) {
                break;
            }
            switch(i) {
            case -7:
                GameState.currentMapId = -1;
                game.screen.setState(GameState.returnScreen);
                break;

            case -6:
            case -5:
            case 53: // '5'
                if(GameState.menuCursor == 0) {
                    // The fee depends on selectedUnitId and locationId. Unit 82 passes without a
                    // charge. This condition and the branches below must list the same pairs and
                    // amounts, or the player is charged wrongly or not at all.
                    if(GameState.currentMapId == 82 || GameState.currentMapId == 19 && GameState.gold >= 100 || GameState.currentMapId == 78 && GameState.currentMap == 39 && GameState.gold >= 200 || GameState.currentMapId == 78 && GameState.currentMap == 47 && GameState.gold >= 300 || GameState.currentMapId == 78 && GameState.currentMap == 87 && GameState.gold >= 200 || GameState.currentMapId == 78 && GameState.currentMap == 99 && GameState.gold >= 300 || GameState.currentMapId == 78 && GameState.currentMap == 64 && GameState.gold >= 500) {
                        if(GameState.currentMapId == 19 && GameState.gold >= 100) {
                            game.queue.addTicks(-100);
                        } else if(GameState.currentMapId == 78 && GameState.currentMap == 39 && GameState.gold >= 200) {
                            game.queue.addTicks(-200);
                        } else if(GameState.currentMapId == 78 && GameState.currentMap == 47 && GameState.gold >= 300) {
                            game.queue.addTicks(-300);
                        } else if(GameState.currentMapId == 78 && GameState.currentMap == 87 && GameState.gold >= 200) {
                            game.queue.addTicks(-200);
                        } else if(GameState.currentMapId == 78 && GameState.currentMap == 99 && GameState.gold >= 300) {
                            game.queue.addTicks(-300);
                        } else if(GameState.currentMapId == 78 && GameState.currentMap == 64 && GameState.gold >= 500) {
                            game.queue.addTicks(-500);
                        }
                        GameState.fadeStep = 1;
                    } else {
                        GameState.previousStoreState = GameState.storeState;
                        GameState.storeState = 37;
                    }
                } else {
                    GameState.currentMapId = -1;
                    game.screen.setState(GameState.returnScreen);
                }
                break;

            case -2:
            case -1:
            case 50: // '2'
            case 56: // '8'
                if(GameState.menuCursor != 0) {
                    GameState.menuCursor = 0;
                } else {
                    GameState.menuCursor = 1;
                }
                break;
            }
            break;
        }
    }

    public void handleModeSelectKey(int i) {
        switch(i) {
        case -7:
            GameState.currentMapId = -1;
            game.screen.setState(GameState.returnScreen);
            break;

        case -6:
        case -5:
        case 53: // '5'
            GameState.previousMode = GameState.storeState;
            if(GameState.menuCursor == 0) {
                GameState.storeState = 7;
            } else if(GameState.menuCursor == 1) {
                GameState.storeState = 9;
            } else {
                GameState.storeState = 10;
            }
            GameState.cursor = 0;
            updatePageCount();
            break;

        case -2:
        case 56: // '8'
            GameState.menuCursor++;
            if(GameState.menuCursor > 2) {
                GameState.menuCursor = 0;
            }
            break;

        case -1:
        case 50: // '2'
            GameState.menuCursor--;
            if(GameState.menuCursor < 0) {
                GameState.menuCursor = 2;
            }
            break;
        }
    }

    public void handleUnitMenuKey(int i) {
        switch(i) {
        case -7:
            GameState.currentMapId = -1;
            game.screen.setState(GameState.returnScreen);
            break;

        case -6:
        case -5:
        case 53: // '5'
            GameState.previousMode = GameState.storeState;
            if(GameState.menuCursor == 0) {
                GameState.storeState = 11;
            } else if(GameState.menuCursor == 1) {
                GameState.storeState = 12;
            } else {
                GameState.storeState = 14;
            }
            GameState.cursor = 0;
            updatePageCount();
            break;

        case -2:
        case 56: // '8'
            GameState.menuCursor++;
            if(GameState.menuCursor > 2) {
                GameState.menuCursor = 0;
            }
            break;

        case -1:
        case 50: // '2'
            GameState.menuCursor--;
            if(GameState.menuCursor < 0) {
                GameState.menuCursor = 2;
            }
            break;
        }
    }

    public void handleActionMenuKey(int i) {
        switch(i) {
        case -7:
            GameState.currentMapId = -1;
            GameState.shopIndex = -1;
            game.screen.setState(GameState.returnScreen);
            break;

        case -6:
        case -5:
        case 53: // '5'
            GameState.previousMode = GameState.storeState;
            if(GameState.menuCursor == 0) {
                // Unit 8 plays a one-time animation the first time each entry is chosen.
                // bonusFlags records that, and the mode is not changed until the next press.
                if(GameState.currentMapId == 8 && GameState.bonusFlags[3] == 0) {
                    game.story.loadSubScript(GameState.currentMapId, 2);
                    GameState.bonusFlags[3]++;
                    GameState.screenMode = 6;
                    game.battleHud.reset();
                    game.story.loadTalkImages();
                    return;
                }
                GameState.storeState = 15;
            } else if(GameState.menuCursor == 1) {
                if(GameState.currentMapId == 8 && GameState.bonusFlags[4] == 0) {
                    game.story.loadSubScript(GameState.currentMapId, 3);
                    GameState.bonusFlags[4]++;
                    GameState.screenMode = 6;
                    game.battleHud.reset();
                    game.story.loadTalkImages();
                    return;
                }
                GameState.previousStoreState = GameState.storeState;
                GameState.storeState = 18;
                updatePageCount();
                buildFilteredList();
                // Mode 18 stays only when it has entries. Otherwise message 44 is shown, with
                // returnMode already pointing back here.
                if(GameState.listCount > 0) {
                    GameState.cursor = 0;
                    break;
                }
                GameState.storeState = 44;
            } else if(GameState.menuCursor == 2) {
                if(GameState.currentMapId == 8 && GameState.bonusFlags[5] == 0) {
                    game.story.loadSubScript(GameState.currentMapId, 4);
                    GameState.bonusFlags[5]++;
                    GameState.screenMode = 6;
                    game.battleHud.reset();
                    game.story.loadTalkImages();
                    return;
                }
                GameState.toolItem = -1;
                // Opens screen 24 for the first live unit of type 137 or 144. If there is none,
                // message 42 is shown.
                for(int i1 = 0; i1 < GameState.itemCount; i1++) {
                    if(GameState.bag[i1].itemId != 137 && GameState.bag[i1].itemId != 144 || GameState.bag[i1].amount <= 0) {
                        continue;
                    }
                    GameState.toolItem = i1;
                    GameState.storeState = 24;
                    GameState.cursor = -1;
                    updatePageCount();
                    buildFilteredList();
                    if(GameState.listCount <= 0) {
                        GameState.previousStoreState = 2;
                        GameState.storeState = 47;
                    } else {
                        GameState.cursor = 0;
                    }
                    return;
                }

                GameState.previousStoreState = GameState.storeState;
                GameState.storeState = 42;
                return;
            } else {
                if(GameState.currentMapId == 8 && GameState.bonusFlags[7] == 0) {
                    game.story.loadSubScript(GameState.currentMapId, 5);
                    GameState.bonusFlags[7]++;
                    GameState.screenMode = 6;
                    game.battleHud.reset();
                    game.story.loadTalkImages();
                    return;
                }
                GameState.toolItem = -1;
                for(int i1 = 0; i1 < GameState.itemCount; i1++) {
                    if(GameState.bag[i1].itemId != 138 && GameState.bag[i1].itemId != 145 || GameState.bag[i1].amount <= 0) {
                        continue;
                    }
                    GameState.toolItem = i1;
                    GameState.storeState = 25;
                    GameState.cursor = 0;
                    updatePageCount();
                    buildFilteredList();
                    if(GameState.listCount <= 0) {
                        GameState.previousStoreState = 2;
                        GameState.storeState = 47;
                    } else {
                        GameState.cursor = 0;
                    }
                    return;
                }

                GameState.previousStoreState = GameState.storeState;
                GameState.storeState = 42;
                return;
            }
            GameState.cursor = 0;
            updatePageCount();
            break;

        case -2:
        case 56: // '8'
            GameState.menuCursor++;
            // menuIndex wraps over 0 and 1 only, so menu entries 2 and 3 handled above cannot be
            // reached by these keys.
            if(GameState.menuCursor > 1) {
                GameState.menuCursor = 0;
            }
            break;

        case -1:
        case 50: // '2'
            GameState.menuCursor--;
            if(GameState.menuCursor < 0) {
                GameState.menuCursor = 1;
            }
            break;
        }
    }

    public void handleTileCursorKey(int i) {
        switch(i) {
        case -7:
            GameState.cursor = -1;
            GameState.storeState = GameState.previousMode;
            updatePageCount();
            break;

        case -6:
        case -5:
        case 53: // '5'
            // The absolute entry index is the page offset in rows of seven plus the cursor. It
            // indexes stockQuantities, so the cursor has to lie within entryCount.
            GameState.selectedTile = GameState.cursor + 7 * GameState.scrollRow;
            GameState.maxQuantity = GameState.craftableCounts[GameState.selectedTile];
            GameState.storeState = 8;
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
            if(GameState.listCount > 0) {
                GameState.cursor++;
                if(GameState.listCount <= 28 && GameState.cursor > GameState.listCount - 1) {
                    GameState.cursor = 0;
                } else if(GameState.listCount > 28 && GameState.cursor + GameState.scrollRow * 7 > GameState.listCount - 1) {
                    GameState.scrollRow = 0;
                    GameState.cursor = 0;
                } else if(GameState.cursor > 27) {
                    GameState.scrollRow++;
                    GameState.cursor = 21;
                }
            }
            break;

        case -3:
        case 52: // '4'
            if(GameState.listCount > 0) {
                GameState.cursor--;
                if(GameState.cursor < 0 && GameState.scrollRow > 0) {
                    GameState.scrollRow--;
                    GameState.cursor = 6;
                } else if(GameState.cursor < 0) {
                    if(GameState.listCount <= 28) {
                        GameState.cursor = GameState.listCount - 1;
                    } else {
                        // Left from the very first entry jumps to the last page, which shows the
                        // final four rows. Example: 40 entries give pageOffset 39 / 7 - 3 = 2 and
                        // cursor 40 - 14 - 1 = 25.
                        GameState.scrollRow = (GameState.listCount - 1) / 7 - 3;
                        GameState.cursor = (GameState.listCount - GameState.scrollRow * 7) - 1;
                    }
                }
            }
            break;

        case -2:
        case 56: // '8'
            if(GameState.listCount > 0) {
                GameState.cursor += 7;
                if(GameState.listCount <= 28 && GameState.cursor > GameState.listCount - 1) {
                    // On a short list, moving down past the end goes to the same column in the top
                    // row. If that column has no entry in the last row, it goes to the last entry
                    // instead. Example: 10 entries with cursor 5 give 12, and since 12 % 7 = 5 > 9
                    // % 7 = 2, the cursor becomes 9.
                    if(GameState.cursor % 7 > (GameState.listCount - 1) % 7) {
                        GameState.cursor = GameState.listCount - 1;
                    } else {
                        GameState.cursor = 0 + GameState.cursor % 7;
                    }
                    if(GameState.cursor < 0) {
                        GameState.cursor = 0;
                    }
                } else if(GameState.listCount > 28 && GameState.cursor + GameState.scrollRow * 7 > GameState.listCount - 1) {
                    // On a long list, scrolls one row when a further row still exists below the
                    // four shown. The cursor then lands on the last entry. Otherwise it wraps to
                    // the top page in the same column.
                    if((GameState.scrollRow + 4) * 7 < GameState.listCount) {
                        GameState.scrollRow++;
                        GameState.cursor = (GameState.listCount - 1) - GameState.scrollRow * 7;
                    } else {
                        GameState.cursor = 0 + GameState.cursor % 7;
                        GameState.scrollRow = 0;
                    }
                } else if(GameState.cursor > 27) {
                    GameState.scrollRow++;
                    GameState.cursor -= 7;
                }
            }
            break;

        case -1:
        case 50: // '2'
            if(GameState.listCount > 0) {
                if(GameState.cursor < 7 && GameState.scrollRow > 0) {
                    GameState.scrollRow--;
                } else if(GameState.cursor < 7 && GameState.listCount <= 28) {
                    // Up from the top row of a short list moves to the same column in the last
                    // row, clamped to the last entry. Example: 10 entries with cursor 1 go to 1 +
                    // 14 - 7 = 8.
                    GameState.cursor = (GameState.cursor + (((GameState.listCount - 1) / 7 + 1) * 7)) - 7;
                    if(GameState.cursor > GameState.listCount - 1) {
                        GameState.cursor = GameState.listCount - 1;
                    }
                } else if(GameState.cursor < 7 && GameState.listCount > 28) {
                    // Up from the top row of the first page of a long list jumps to the last
                    // page's bottom row in the same column, clamped to the last entry.
                    GameState.cursor = GameState.cursor + 28 - 7;
                    GameState.scrollRow = (GameState.listCount - 1) / 7 - 3;
                    if(GameState.cursor + GameState.scrollRow * 7 > GameState.listCount - 1) {
                        GameState.cursor = (GameState.listCount - GameState.scrollRow * 7) - 1;
                    }
                } else {
                    GameState.cursor -= 7;
                    if(GameState.cursor < 0) {
                        GameState.cursor = GameState.listCount - 1;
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
            GameState.storeState = 7;
            break;

        case -6:
        case -5:
        case 53: // '5'
            if(GameState.quantity > 0) {
                // The crafting fee is a tenth of the product's price per unit, using integer
                // division. Example: price 95 and quantity 3 cost 9 * 3 = 27 gold. It is checked
                // before reserve so that a refusal changes nothing.
                if(GameState.itemTemplates[GameState.recipes[GameState.shopRecipeIds[GameState.shopIndex][GameState.selectedTile]].delay].count / 10 * GameState.quantity > GameState.gold) {
                    GameState.previousStoreState = GameState.storeState;
                    GameState.storeState = 37;
                    // Not enough gold: keep the chosen quantity.
                    break;
                }
                // Items are reserved before any ingredients or gold are taken. If the reserve
                // fails, mode 35 is shown and stock and gold stay untouched.
                if(game.queue.enqueue(2, GameState.recipes[GameState.shopRecipeIds[GameState.shopIndex][GameState.selectedTile]].delay, 0, 0, GameState.quantity)) {
                    for(int i1 = 0; i1 < 3; i1++) {
                        for(int i2 = 0; i2 < GameState.itemCount; i2++) {
                            // For each of the three ingredients, the first bag stack (kind 2) of
                            // its item that holds at least count * quantity gives that amount.
                            // None gives when no single stack holds enough.
                            if(GameState.bag[i2].kind != 2 || GameState.recipes[GameState.shopRecipeIds[GameState.shopIndex][GameState.selectedTile]].xs[i1] != GameState.bag[i2].itemId || GameState.recipes[GameState.shopRecipeIds[GameState.shopIndex][GameState.selectedTile]].ys[i1] * GameState.quantity > GameState.bag[i2].amount) {
                                continue;
                            }
                            game.queue.dequeue(i2, GameState.recipes[GameState.shopRecipeIds[GameState.shopIndex][GameState.selectedTile]].ys[i1] * GameState.quantity);
                            break;
                        }

                    }

                    game.queue.addTicks(-(GameState.itemTemplates[GameState.recipes[GameState.shopRecipeIds[GameState.shopIndex][GameState.selectedTile]].delay].count / 10 * GameState.quantity));
                    GameState.previousStoreState = GameState.storeState;
                    GameState.storeState = 34;
                } else {
                    GameState.previousStoreState = GameState.storeState;
                    GameState.storeState = 35;
                }
            } else {
                GameState.previousStoreState = GameState.storeState;
                GameState.storeState = 36;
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
            GameState.storeState = GameState.previousStoreState;
            break;

        case -6:
        case -5:
        case 53: // '5'
            if(GameState.itemTemplates[GameState.selectedItem].count * GameState.quantity <= GameState.gold) {
                if(game.queue.enqueue(2, GameState.selectedItem, 0, 0, GameState.quantity)) {
                    game.queue.addTicks(-GameState.itemTemplates[GameState.selectedItem].count * GameState.quantity);
                    GameState.storeState = 34;
                } else {
                    GameState.storeState = 35;
                }
            } else {
                GameState.storeState = 37;
            }
            break;

        case -4:
        case 54: // '6'
            if(GameState.quantity > 0) {
                if(GameState.quantity == 99) {
                    GameState.quantity = 1;
                } else {
                    GameState.quantity++;
                    if(GameState.itemTemplates[GameState.selectedItem].count * GameState.quantity > GameState.gold) {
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
                    for(j = 0; GameState.itemTemplates[GameState.selectedItem].count * j <= GameState.gold; j++) {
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
                if(!(GameState.itemTemplates[GameState.selectedItem].count * GameState.quantity <= GameState.gold && GameState.itemTemplates[GameState.selectedItem].count * (GameState.quantity + 1) > GameState.gold || GameState.quantity == 99)) {
                    GameState.quantity += 10;
                    if(GameState.itemTemplates[GameState.selectedItem].count * GameState.quantity > GameState.gold) {
                        int i1;
                        // Rescans from the previous quantity rather than from zero. Example: price
                        // 30, gold 100 and quantity 1 step to 11, which is unaffordable, and the
                        // scan from 1 settles on 3.
                        for(i1 = GameState.quantity - 10; GameState.itemTemplates[GameState.selectedItem].count * i1 <= GameState.gold; i1++) {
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
                    for(i1 = 0; GameState.itemTemplates[GameState.selectedItem].count * i1 <= GameState.gold; i1++) {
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
                            && GameState.cursor + (GameState.scrollRow * 7) > GameState.listCount - 1) {
                        // Here the list scrolls. When the absolute index runs past the end and
                        // rows remain below the visible window, it scrolls one row and lands on
                        // the last entry. Otherwise it wraps to the first row and keeps the
                        // column.
                        if ((GameState.scrollRow + 4) * 7 < GameState.listCount - 1) {
                            GameState.scrollRow = GameState.scrollRow + 1;
                            GameState.cursor = GameState.listCount - 1 - (GameState.scrollRow * 7);
                        } else {
                            GameState.cursor = 0 + (GameState.cursor % 7);
                            GameState.scrollRow = 0;
                        }
                    } else if (GameState.cursor > 27) {
                        GameState.scrollRow = GameState.scrollRow + 1;
                        GameState.cursor = GameState.cursor - 7;
                    }
                }
                break;

            case -1:
            case 50: // UP

                if (GameState.listCount > 0) {
                    // On the top visible row with rows hidden above, UP scrolls the window instead
                    // of moving the cursor.
                    if (GameState.cursor < 7 && GameState.scrollRow > 0) {
                        GameState.scrollRow = GameState.scrollRow - 1;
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
                        GameState.scrollRow = ((GameState.listCount - 1) / 7) - 3;
                        if (GameState.cursor + (GameState.scrollRow * 7) > GameState.listCount - 1) {
                            GameState.cursor = GameState.listCount - (GameState.scrollRow * 7) - 1;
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
                    if (GameState.cursor < 0 && GameState.scrollRow > 0) {
                        GameState.scrollRow = GameState.scrollRow - 1;
                        GameState.cursor = 6;
                    } else {
                        if (GameState.cursor < 0) {
                            if (GameState.listCount <= 28) {
                                GameState.cursor = GameState.listCount - 1;
                            } else {
                                // Wrapping left from the very first entry jumps to the last entry,
                                // with the window scrolled so the last row is row 3.
                                GameState.scrollRow = ((GameState.listCount - 1) / 7) - 3;
                                GameState.cursor = GameState.listCount - (GameState.scrollRow * 7) - 1;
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
                            && GameState.cursor + (GameState.scrollRow * 7) > GameState.listCount - 1) {

                        GameState.scrollRow = 0;
                        GameState.cursor = 0;
                    } else if (GameState.cursor > 27) {

                        GameState.scrollRow = GameState.scrollRow + 1;
                        GameState.cursor = GameState.cursor - 7;
                    }
                }
                break;

            case -6:
            case -5:
            case 53: // FIRE

                // The selected entry is cursor + scrollRow * 7. itemId -1 marks an empty entry, and
                // FIRE on it only switches state without selecting anything.
                if (GameState.bag[GameState.cursor + (GameState.scrollRow * 7)].itemId == -1) {
                    GameState.previousStoreState = GameState.storeState;
                    GameState.storeState = 42;
                } else {
                    // A kind-2 (stackable) entry whose item's type is 2 or 6 goes to its own state.
                    // The other kind-2 entries, and all equipment, go through the worn check below.
                    if ((GameState.bag[GameState.cursor + (GameState.scrollRow * 7)].kind == 2)
                            && ((GameState.itemTemplates[GameState.bag[GameState.cursor + (GameState.scrollRow * 7)].itemId].y == 2) || (GameState.itemTemplates[GameState.bag[GameState.cursor + (GameState.scrollRow * 7)].itemId].y == 6))) {
                        GameState.previousStoreState = GameState.storeState;
                        GameState.storeState = 39;
                    } else {
                        // Only an entry that is not worn can be opened. A worn one leads to state 38.
                        if (GameState.bag[GameState.cursor + (GameState.scrollRow * 7)].equipped == 0) {
                            GameState.selectedUnit = (GameState.cursor + (GameState.scrollRow * 7));
                            // subCursor 1 is the starting value for kind-2 entries. In
                            // handleAttackKey, a subCursor above 0 on a kind-2 entry is treated as
                            // an amount from 1 to maxRange.
                            GameState.subCursor = 1;
                            GameState.previousStoreState = GameState.storeState;
                            GameState.storeState = 31;
                            // Equipment (kind 1) instead starts at subCursor 0 with the action
                            // list. subCount counts its sockets holding a value from 0 to 99.
                            if (GameState.bag[(GameState.cursor + (GameState.scrollRow * 7))].kind == 1) {
                                GameState.subCursor = 0;
                                GameState.scrollOrigin = 0;
                                GameState.subCount = 0;
                                GameState.subMode = 0;
                                for (i = 0; i < 3; i++) {
                                    if (GameState.bag[(GameState.cursor + (GameState.scrollRow * 7))].sockets[i] >= 0 && GameState.bag[(GameState.cursor + (GameState.scrollRow * 7))].sockets[i] <= 99) {
                                        GameState.subCount++;
                                    }
                                }
                            }
                        } else {
                            GameState.previousStoreState = GameState.storeState;
                            GameState.storeState = 38;
                        }
                    }
                }
                break;

            case -7:
                // cursor -1 marks that nothing is selected once the screen is left.
                GameState.cursor = -1;
                GameState.storeState = GameState.previousMode;
                updatePageCount();
                break;

            case 48: // KEY 0
                // KEY 0 opens the detail view only for equipment (kind 1). Its setup is the same as
                // the equipment part of FIRE, but it goes to state 32 instead of 31.
                if (GameState.bag[GameState.cursor + (GameState.scrollRow * 7)].kind == 1) {
                    GameState.selectedUnit = GameState.cursor + (7 * GameState.scrollRow);
                    GameState.subCursor = 0;
                    GameState.previousStoreState = GameState.storeState;
                    GameState.storeState = 32;
                    GameState.scrollOrigin = 0;
                    GameState.subCount = 0;
                    GameState.subMode = 0;
                    for (i = 0; i < 3; i++) {
                        if (GameState.bag[GameState.cursor + (GameState.scrollRow * 7)].sockets[i] >= 0 && GameState.bag[GameState.cursor + (GameState.scrollRow * 7)].sockets[i] <= 99) {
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
     * Handles input while an entry is selected. For a kind-2 entry, subCursor holds an amount from 1
     * to maxRange. Otherwise it moves within the action list, where subMode chooses which of the
     * two lists is shown.
     */
    public void handleAttackKey(int key) {

        switch (key) {

            case -2:
            case 56: // DOWN
                if (GameState.subCursor > 0 && GameState.bag[GameState.selectedUnit].kind == 2) {
                    // DOWN steps the amount by 10 and clamps it at maxRange. Pressing DOWN again
                    // when already at maxRange wraps to 1. Example: maxRange 25 goes 1, 11, 21,
                    // 25, 1.
                    if (GameState.subCursor == GameState.bag[GameState.selectedUnit].amount) {
                        GameState.subCursor = 1;
                    } else {
                        GameState.subCursor = GameState.subCursor + 10;
                        if (GameState.subCursor > GameState.bag[GameState.selectedUnit].amount) {
                            GameState.subCursor = GameState.bag[GameState.selectedUnit].amount;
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
                if (GameState.subCursor > 0 && GameState.bag[GameState.selectedUnit].kind == 2) {
                    // UP is the reverse of DOWN: from 1 it wraps to maxRange, otherwise it steps
                    // down by 10 and clamps at 1.
                    if (GameState.subCursor == 1) {
                        GameState.subCursor = GameState.bag[GameState.selectedUnit].amount;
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
                if (GameState.subCursor > 0 && GameState.bag[GameState.selectedUnit].kind == 2) {
                    GameState.subCursor = GameState.subCursor - 1;
                    if (GameState.subCursor <= 0) {
                        GameState.subCursor = GameState.bag[GameState.selectedUnit].amount;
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

                if (GameState.subCursor > 0 && GameState.bag[GameState.selectedUnit].kind == 2) {
                    GameState.subCursor = GameState.subCursor + 1;
                    if (GameState.subCursor > GameState.bag[GameState.selectedUnit].amount) {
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

                if (GameState.subCursor > 0 && GameState.bag[GameState.selectedUnit].kind == 2) {
                    // The funds change is one third of baseDamage times the chosen amount, using
                    // integer division. Example: baseDamage 10, amount 7 gives 70 / 3 = 23.
                    game.queue.addTicks((GameState.itemTemplates[GameState.bag[GameState.selectedUnit].itemId].count * GameState.subCursor) / 3);
                    game.queue.dequeue(GameState.selectedUnit, GameState.subCursor);
                    GameState.storeState = 34;

                } else {
                    // Without an amount, the change is one third of the class price, truncated,
                    // and showRange uses an amount of 1.
                    game.queue.addTicks((int) GameState.slotData[GameState.bag[GameState.selectedUnit].itemId].price / 3);
                    game.queue.dequeue(GameState.selectedUnit, 1);
                    GameState.storeState = 34;
                }

                // After the action the list may have shrunk. If the selection is now past the end,
                // step back one entry. If that leaves row 3 empty, scroll up a row so the view
                // stays filled.
                if ((GameState.cursor + (7 * GameState.scrollRow)) > GameState.listCount - 1) {
                    GameState.cursor = GameState.cursor - 1;

                    if ((GameState.cursor + 1) == 21 && (GameState.cursor + 1 + (7 * GameState.scrollRow)) > GameState.listCount - 1) {
                        if (GameState.scrollRow > 0) {
                            GameState.scrollRow = GameState.scrollRow - 1;
                            GameState.cursor = GameState.cursor + 7;
                        }

                    }
                    if (GameState.cursor > GameState.listCount - 1) {
                        GameState.cursor = GameState.listCount - 1;
                    }
                    if (GameState.cursor < 0) {
                        GameState.cursor = 0;
                    }
                } else if (GameState.bag[(21) + (7 * GameState.scrollRow)].itemId == -1) {
                    if (GameState.scrollRow > 0) {
                        GameState.scrollRow = GameState.scrollRow - 1;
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
                GameState.storeState = GameState.previousStoreState;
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
                if (GameState.slotData[GameState.selectedItem].price <= GameState.gold) {
                    int attack = 0;
                    int mode = 1;

                    // Picks the mode from a 0..99 roll: mode 3 when it is 95 or more, mode 2 when
                    // it is 20 or less, and mode 1 otherwise. Which bounds are reachable depends
                    // on randomInt's range.
                    attack = game.random.nextBounded(100);

                    if (attack >= 95) {
                        mode = 3;
                    } else if (attack <= 20) {
                        mode = 2;
                    } else {
                        mode = 1;
                    }


                    // The price is charged only when rollAttack returns true. A false result leads
                    // to state 35 without any charge.
                    if ((game.queue.enqueue(1, GameState.selectedItem, mode, 1, 1))) {

                        game.queue.addTicks(-1 * (int) GameState.slotData[GameState.selectedItem].price);
                        GameState.storeState = 34;

                    } else {
                        GameState.storeState = 35;
                    }
                } else {
                    GameState.storeState = 37;
                }
                break;
            case -7:

                GameState.storeState = GameState.previousStoreState;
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
                if (GameState.previousStoreState == 16) {
                    GameState.subCursor = GameState.savedSubCursor;
                } else {
                    GameState.subCursor = 0;
                }

                GameState.storeState = GameState.previousStoreState;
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
                if (GameState.storeState == 16) {
                    GameState.storeState = 15;
                } else {
                    GameState.storeState = GameState.previousStoreState;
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
                if (GameState.bag[GameState.listEntries[GameState.subCursor + (GameState.scrollRow * 7)]].equipped == 1) {
                    GameState.previousStoreState = GameState.storeState;
                    GameState.storeState = 100;
                } else {
                    GameState.selectedUnit = GameState.listEntries[GameState.subCursor + (GameState.scrollRow * 7)];
                    GameState.previousStoreState = 15;
                    GameState.storeState = 17;
                }
                break;

            case -4:
            case 54: // RIGHT

                if (GameState.listCount > 0) {
                    GameState.subCursor = GameState.subCursor + 1;

                    if (GameState.listCount <= 28 && GameState.subCursor > GameState.listCount - 1) {

                        GameState.subCursor = 0;
                    } else if (GameState.listCount > 28
                            && GameState.subCursor + (GameState.scrollRow * 7) > GameState.listCount - 1) {

                        GameState.scrollRow = 0;
                        GameState.subCursor = 0;
                    } else if (GameState.subCursor > 27) {

                        GameState.scrollRow = GameState.scrollRow + 1;
                        GameState.subCursor = GameState.subCursor - 7;
                    }
                }
                break;

            case -3:
            case 52: // LEFT

                if (GameState.listCount > 0) {
                    GameState.subCursor = GameState.subCursor - 1;

                    if (GameState.subCursor < 0 && GameState.scrollRow > 0) {
                        GameState.scrollRow = GameState.scrollRow - 1;
                        GameState.subCursor = 6;
                    } else {
                        if (GameState.subCursor < 0) {
                            if (GameState.listCount <= 28) {
                                GameState.subCursor = GameState.listCount - 1;
                            } else {
                                GameState.scrollRow = ((GameState.listCount - 1) / 7) - 3;
                                GameState.subCursor = GameState.listCount - (GameState.scrollRow * 7) - 1;
                            }
                        }
                    }
                }

                break;

            case -2:
            case 56: // DOWN

                if (GameState.listCount > 0) {

                    GameState.subCursor = GameState.subCursor + 7;

                    if (GameState.listCount <= 28 && GameState.subCursor > GameState.listCount - 1) {
                        if (GameState.subCursor % 7 > (GameState.listCount - 1) % 7) {
                            GameState.subCursor = GameState.listCount - 1;
                        } else {
                            GameState.subCursor = 0 + (GameState.subCursor % 7);
                        }

                        if (GameState.subCursor < 0) {
                            GameState.subCursor = 0;
                        }
                    } else if (GameState.listCount > 28
                            && GameState.subCursor + (GameState.scrollRow * 7) > GameState.listCount - 1) {
                        // This check uses < pageCount, while handleMapKey uses < listCount - 1. So
                        // the two grids decide differently whether a further row exists when the
                        // end is near.
                        if ((GameState.scrollRow + 4) * 7 < GameState.listCount) {
                            GameState.scrollRow = GameState.scrollRow + 1;
                            GameState.subCursor = GameState.listCount - 1 - (GameState.scrollRow * 7);
                        } else {
                            GameState.subCursor = 0 + (GameState.subCursor % 7);
                            GameState.scrollRow = 0;
                        }
                    } else if (GameState.subCursor > 27) {
                        GameState.scrollRow = GameState.scrollRow + 1;
                        GameState.subCursor = GameState.subCursor - 7;
                    }
                }
                break;

            case -1:
            case 50: // UP

                if (GameState.listCount > 0) {
                    if (GameState.subCursor < 7 && GameState.scrollRow > 0) {
                        GameState.scrollRow = GameState.scrollRow - 1;
                    } else if (GameState.subCursor < 7 && GameState.listCount <= 28) {
                        GameState.subCursor = GameState.subCursor + ((((GameState.listCount - 1) / 7) + 1) * 7) - 7;
                        if (GameState.subCursor > GameState.listCount - 1) {
                            GameState.subCursor = GameState.listCount - 1;
                        }
                    } else if (GameState.subCursor < 7 && GameState.listCount > 28) {
                        GameState.subCursor = GameState.subCursor + (28) - 7;
                        GameState.scrollRow = ((GameState.listCount - 1) / 7) - 3;
                        if (GameState.subCursor + (GameState.scrollRow * 7) > GameState.listCount - 1) {
                            GameState.subCursor = GameState.listCount - (GameState.scrollRow * 7) - 1;
                        }

                    } else {
                        GameState.subCursor = GameState.subCursor - 7;
                        if (GameState.subCursor < 0) {
                            GameState.subCursor = GameState.listCount - 1;
                        }
                    }
                }
                break;

            case 48: // KEY 0

                // subCursor is saved before it is reset to 0, so handleMenuKey can restore the
                // position when returning to state 16.
                GameState.selectedUnit = GameState.listEntries[GameState.subCursor + (7 * GameState.scrollRow)];
                GameState.savedSubCursor = GameState.subCursor;
                GameState.subCursor = 0;
                GameState.previousStoreState = GameState.storeState;
                GameState.storeState = 32;
                GameState.scrollOrigin = 0;
                GameState.subCount = 0;
                GameState.subMode = 0;
                for (i = 0; i < 3; i++) {
                    if (GameState.bag[GameState.selectedUnit].sockets[i] >= 0 && GameState.bag[GameState.selectedUnit].sockets[i] <= 99) {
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
                if (GameState.gold >= (GameState.slotData[GameState.selectedItem].price - (GameState.slotData[GameState.bag[GameState.selectedUnit].itemId].price / 2))) {
                    GameState.resetFlag = 0;

                    game.queue.addTicks(-1 * (int) (GameState.slotData[GameState.selectedItem].price - (GameState.slotData[GameState.bag[GameState.selectedUnit].itemId].price / 2)));
                    GameState.bag[GameState.selectedUnit].level = 1;
                    // This must run before typeId is overwritten, because it reads the old class's
                    // terrain.
                    GameState.bag[GameState.selectedUnit].maxLevel = GameState.bag[GameState.selectedUnit].maxLevel
                            - (GameState.slotData[GameState.bag[GameState.selectedUnit].itemId].maxLevelBase - GameState.slotData[GameState.selectedItem].maxLevelBase);

                    GameState.bag[GameState.selectedUnit].itemId = GameState.selectedItem;
                    GameState.bag[GameState.selectedUnit].weaponType = GameState.slotData[GameState.selectedItem].weaponType;

                    // Worn equipment is taken off the 6 slots and set back to not worn once its
                    // item changes.
                    if (GameState.bag[GameState.selectedUnit].kind == 1
                            && GameState.bag[GameState.selectedUnit].equipped == 1) {
                        for (i = 0; i < 6; i++) {
                            if (GameState.equippedEntries[i] == GameState.selectedUnit) {
                                GameState.bag[GameState.selectedUnit].equipped = 0;
                                GameState.equippedEntries[i] = -1;
                                GameState.equippedIds[i] = -1;
                            }
                        }
                    }

                    game.battle.recalcStats();
                    GameState.storeState = 34;

                } else {
                    GameState.storeState = 37;
                }

                break;
            case -7:
                GameState.storeState = GameState.previousStoreState;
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
                if (GameState.listCount > 0) {

                    GameState.cursor = GameState.cursor + 7;

                    if (GameState.listCount <= 28 && GameState.cursor > GameState.listCount - 1) {
                        if (GameState.cursor % 7 > (GameState.listCount - 1) % 7) {
                            GameState.cursor = GameState.listCount - 1;
                        } else {
                            GameState.cursor = 0 + (GameState.cursor % 7);
                        }

                        if (GameState.cursor < 0) {
                            GameState.cursor = 0;
                        }
                    } else if (GameState.listCount > 28
                            && GameState.cursor + (GameState.scrollRow * 7) > GameState.listCount - 1) {
                        if ((GameState.scrollRow + 4) * 7 < GameState.listCount) {
                            GameState.scrollRow = GameState.scrollRow + 1;
                            GameState.cursor = GameState.listCount - 1 - (GameState.scrollRow * 7);
                        } else {
                            GameState.cursor = 0 + (GameState.cursor % 7);
                            GameState.scrollRow = 0;
                        }
                    } else if (GameState.cursor > 27) {
                        GameState.scrollRow = GameState.scrollRow + 1;
                        GameState.cursor = GameState.cursor - 7;
                    }
                }
                break;

            case -1:
            case 50: // UP

                if (GameState.listCount > 0) {
                    if (GameState.cursor < 7 && GameState.scrollRow > 0) {
                        GameState.scrollRow = GameState.scrollRow - 1;
                    } else if (GameState.cursor < 7 && GameState.listCount <= 28) {
                        GameState.cursor = GameState.cursor + ((((GameState.listCount - 1) / 7) + 1) * 7) - 7;
                        if (GameState.cursor > GameState.listCount - 1) {
                            GameState.cursor = GameState.listCount - 1;
                        }
                    } else if (GameState.cursor < 7 && GameState.listCount > 28) {
                        GameState.cursor = GameState.cursor + (28) - 7;
                        GameState.scrollRow = ((GameState.listCount - 1) / 7) - 3;
                        if (GameState.cursor + (GameState.scrollRow * 7) > GameState.listCount - 1) {
                            GameState.cursor = GameState.listCount - (GameState.scrollRow * 7) - 1;
                        }

                    } else {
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

                    if (GameState.cursor < 0 && GameState.scrollRow > 0) {
                        GameState.scrollRow = GameState.scrollRow - 1;
                        GameState.cursor = 6;
                    } else {
                        if (GameState.cursor < 0) {
                            if (GameState.listCount <= 28) {
                                GameState.cursor = GameState.listCount - 1;
                            } else {
                                GameState.scrollRow = ((GameState.listCount - 1) / 7) - 3;
                                GameState.cursor = GameState.listCount - (GameState.scrollRow * 7) - 1;
                            }
                        }
                    }
                }

                break;

            case -4:
            case 54: // RIGHT

                if (GameState.listCount > 0) {
                    GameState.cursor = GameState.cursor + 1;

                    if (GameState.listCount <= 28 && GameState.cursor > GameState.listCount - 1) {

                        GameState.cursor = 0;
                    } else if (GameState.listCount > 28
                            && GameState.cursor + (GameState.scrollRow * 7) > GameState.listCount - 1) {

                        GameState.scrollRow = 0;
                        GameState.cursor = 0;
                    } else if (GameState.cursor > 27) {

                        GameState.scrollRow = GameState.scrollRow + 1;
                        GameState.cursor = GameState.cursor - 7;
                    }
                }
                break;

            case -6:
            case -5:
            case 53: // FIRE
                GameState.selectedUnit = GameState.listEntries[GameState.cursor + (7 * GameState.scrollRow)];
                GameState.skillSlot = -1;
                // Looks for the first action slot holding 99. Without one, state 46 is entered.
                for (i = 0; i < 3; i++) {
                    if (GameState.bag[GameState.selectedUnit].sockets[i] == 99) {
                        GameState.skillSlot = i;
                        break;
                    }
                }

                if (GameState.skillSlot > -1) {
                    GameState.previousStoreState = GameState.storeState;
                    GameState.storeState = 19;
                    // buildFilteredList runs under state 19 to fill the list. If the list is
                    // empty, the code goes back to the earlier state, rebuilds that list and shows
                    // state 45. It reuses the same pageCount, so the order of these steps matters.
                    buildFilteredList();
                    if (GameState.listCount > 0) {
                        GameState.subCursor = 0;
                    } else {
                        GameState.subCursor = -1;
                        GameState.storeState = GameState.previousStoreState;
                        buildFilteredList();
                        GameState.previousStoreState = GameState.storeState;
                        GameState.storeState = 45;
                    }
                } else {
                    GameState.previousStoreState = GameState.storeState;
                    GameState.storeState = 46;
                }
                break;
            case -7:
                GameState.cursor = -1;
                GameState.storeState = GameState.previousMode;
                updatePageCount();
                break;

            case 48: // KEY 0
                GameState.selectedUnit = GameState.listEntries[GameState.cursor + (7 * GameState.scrollRow)];
                GameState.subCursor = 0;
                GameState.previousStoreState = GameState.storeState;
                GameState.storeState = 32;
                GameState.scrollOrigin = 0;
                GameState.subCount = 0;
                GameState.subMode = 0;
                for (i = 0; i < 3; i++) {
                    if (GameState.bag[GameState.selectedUnit].sockets[i] >= 0 && GameState.bag[GameState.selectedUnit].sockets[i] <= 99) {
                        GameState.subCount++;
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Key handling for the unit, target and rest menus, and drawing of the rest sequence.
     */


    // Lists are shown as a grid of 7 columns and 4 visible rows; scrollRow is the first visible row.
    public void handleDateKey(int key)
    {
        switch(key)
        {
        case -6:
        case -5:
        case 53:
            GameState.selectedGem = -1;
            // The selected entry is read from the visible cell plus the scrolled rows, 7 entries
            // per row.
            GameState.selectedGem = GameState.listEntries[GameState.subCursor + 7 * GameState.scrollRow];
            // A unit that has turns left cannot use an item of type 90 or below, and goes to the
            // refusal screen.
            if(GameState.bag[GameState.selectedUnit].specialCode > 0 && GameState.bag[GameState.selectedGem].itemId <= 90)
            {
                GameState.storeState = 48;
                break;
            }
            GameState.tier = 0;
            // typeId is sorted into tiers of width 8 from 102 (102-109 is 1, 110-117 is 2, 118-125
            // is 3) and 126-129 is tier 4; everything else is tier 0. The tier picks both the cost
            // and the success chance.
            if(GameState.bag[GameState.selectedGem].itemId < 102)
                GameState.tier = 0;
            else
            if(GameState.bag[GameState.selectedGem].itemId >= 102 && GameState.bag[GameState.selectedGem].itemId < 110)
                GameState.tier = 1;
            else
            if(GameState.bag[GameState.selectedGem].itemId >= 110 && GameState.bag[GameState.selectedGem].itemId < 118)
                GameState.tier = 2;
            else
            if(GameState.bag[GameState.selectedGem].itemId >= 118 && GameState.bag[GameState.selectedGem].itemId < 126)
                GameState.tier = 3;
            else
            if(GameState.bag[GameState.selectedGem].itemId >= 126 && GameState.bag[GameState.selectedGem].itemId < 130)
                GameState.tier = 4;
            else
                GameState.tier = 0;
            GameState.previousStoreState = 18;
            GameState.storeState = 20;
            break;

        case -7:
            GameState.subCursor = -1;
            GameState.storeState = 18;
            updatePageCount();
            break;

        case -4:
        case 54:
            if(GameState.listCount > 0)
            {
                GameState.subCursor++;
                // This happens when the whole list fits in 28 cells, so moving right past the last
                // entry wraps to entry 0.
                if(GameState.listCount <= 28 && GameState.subCursor > GameState.listCount - 1)
                {
                    GameState.subCursor = 0;
                    break;
                }
                if(GameState.listCount > 28 && GameState.subCursor + GameState.scrollRow * 7 > GameState.listCount - 1)
                {
                    GameState.scrollRow = 0;
                    GameState.subCursor = 0;
                    break;
                }
                // The cursor has moved past the bottom visible row (cell 27), so the view scrolls
                // down one row and the cursor goes to the first cell of the bottom row.
                if(GameState.subCursor > 27)
                {
                    GameState.scrollRow++;
                    GameState.subCursor = 21;
                }
            }
            break;

        case -3:
        case 52:
            if(GameState.listCount > 0)
            {
                GameState.subCursor--;
                if(GameState.subCursor < 0 && GameState.scrollRow > 0)
                {
                    GameState.scrollRow--;
                    GameState.subCursor = 6;
                    break;
                }
                if(GameState.subCursor < 0)
                    if(GameState.listCount <= 28)
                    {
                        GameState.subCursor = GameState.listCount - 1;
                        break;
                    } else
                    {
                        // The view wraps to the last page, with the last full block of 4 rows in
                        // view. For example, 30 entries give scrollRow (29/7)-3 = 1 and a cursor
                        // of 30-7-1 = 22, so index 29 is selected.
                        GameState.scrollRow = (GameState.listCount - 1) / 7 - 3;
                        GameState.subCursor = GameState.listCount - GameState.scrollRow * 7 - 1;
                    }
            }
            break;

        case -2:
        case 56:
            if(GameState.listCount > 0)
            {
                GameState.subCursor += 7;
                if(GameState.listCount <= 28 && GameState.subCursor > GameState.listCount - 1)
                {
                    // Moving down past the end lands on the last entry if that column is empty in
                    // the final row; otherwise it wraps to the same column in row 0. For example,
                    // with 10 entries, cursor 5 plus 7 gives 12 > 9, and 12%7 = 5 > 9%7 = 2, so
                    // the cursor goes to 9.
                    if(GameState.subCursor % 7 > (GameState.listCount - 1) % 7)
                        GameState.subCursor = GameState.listCount - 1;
                    else
                        GameState.subCursor = 0 + GameState.subCursor % 7;
                    if(GameState.subCursor < 0)
                        GameState.subCursor = 0;
                    break;
                }
                if(GameState.listCount > 28 && GameState.subCursor + GameState.scrollRow * 7 > GameState.listCount - 1)
                {
                    // If rows remain below the visible block, the view scrolls and the cursor is
                    // clamped onto the last entry; otherwise the view returns to the top in the
                    // same column.
                    if((GameState.scrollRow + 4) * 7 < GameState.listCount)
                    {
                        GameState.scrollRow++;
                        GameState.subCursor = (GameState.listCount - 1) - GameState.scrollRow * 7;
                    } else
                    {
                        GameState.subCursor = 0 + GameState.subCursor % 7;
                        GameState.scrollRow = 0;
                    }
                    break;
                }
                if(GameState.subCursor > 27)
                {
                    GameState.scrollRow++;
                    GameState.subCursor -= 7;
                }
            }
            break;

        case -1:
        case 50:
            if(GameState.listCount > 0)
            {
                // While rows are scrolled away above, moving up scrolls the view and leaves the
                // cursor cell unchanged.
                if(GameState.subCursor < 7 && GameState.scrollRow > 0)
                {
                    GameState.scrollRow--;
                    break;
                }
                if(GameState.subCursor < 7 && GameState.listCount <= 28)
                {
                    // Moving up from row 0 jumps to the same column in the last row. For example,
                    // with 10 entries: (9/7+1)*7-7 = 7, so cursor 1 becomes 8, and values past 9
                    // are clamped to 9.
                    GameState.subCursor = GameState.subCursor + ((GameState.listCount - 1) / 7 + 1) * 7 - 7;
                    if(GameState.subCursor > GameState.listCount - 1)
                        GameState.subCursor = GameState.listCount - 1;
                    break;
                }
                if(GameState.subCursor < 7 && GameState.listCount > 28)
                {
                    // Moving up from row 0 of a long list goes to the bottom visible row of the
                    // last page, and is clamped when that cell lies beyond the list's end.
                    GameState.subCursor = GameState.subCursor + 28 - 7;
                    GameState.scrollRow = (GameState.listCount - 1) / 7 - 3;
                    if(GameState.subCursor + GameState.scrollRow * 7 > GameState.listCount - 1)
                        GameState.subCursor = (GameState.listCount - 1) - GameState.scrollRow * 7;
                    break;
                }
                GameState.subCursor -= 7;
                if(GameState.subCursor < 0)
                    GameState.subCursor = GameState.listCount - 1;
            }
            break;
        }
    }

    public void handleMoveKey(int key)
    {
        switch(key)
        {
        case -7:
            GameState.selectedGem = -1;
            GameState.previousStoreState = 18;
            GameState.storeState = 19;
            updatePageCount();
            break;

        case -6:
        case -5:
        case 53:
            // Money equal to the cost is enough. The first entry with type 136 that still has
            // a count diverts to screen 33, the same confirmation as 21, and is recorded in toolItem.
            if(GameState.tierCosts[GameState.tier] <= GameState.gold)
            {
                GameState.toolItem = -1;
                // The scan covers entryCount entries, while the party loops in handleOptionKey
                // cover only memberCount.
                for(int i = 0; i < GameState.itemCount; i++)
                    if(GameState.bag[i].itemId == 136 && GameState.bag[i].amount > 0)
                    {
                        GameState.toolItem = i;
                        GameState.storeState = 33;
                        return;
                    }

                GameState.storeState = 21;
            } else
            {
                GameState.previousStoreState = 19;
                GameState.storeState = 37;
            }
            break;
        }
    }

    public void handleActionKey(int key)
    {
        switch(key)
        {
        case -7:
            GameState.selectedGem = -1;
            GameState.previousStoreState = 18;
            GameState.storeState = 19;
            updatePageCount();
            break;

        case -6:
        case -5:
        case 53:
            // The roll is compared with <=, so a tier chance of 100 always succeeds and a chance
            // of 0 still passes on a roll of 0.
            if(game.random.nextBounded(100) <= GameState.tierChances[GameState.tier])
            {
                // The matching skill is found by comparing the item's typeId with skills[i].y over
                // entries 0..44; when none matches, the slot keeps its old contents, yet the cost
                // is still charged.
                for(int i = 0; i <= 44; i++)
                    if(GameState.bag[GameState.selectedGem].itemId == GameState.gems[i].width)
                    {
                        GameState.bag[GameState.selectedUnit].sockets[GameState.skillSlot] = i;
                        for(int j = 0; j < 3; j++)
                            if(GameState.gems[i].tileIds[j] > 0)
                                if(GameState.gems[i].tileIds[j] >= 12)
                                {
                                    GameState.bag[GameState.selectedUnit].gemStats[GameState.skillSlot][j] = 0;
                                } else
                                {
                                    if(GameState.gems[i].tileFlags[j] < 0)
                                    {
                                        GameState.bag[GameState.selectedUnit].gemStats[GameState.skillSlot][j] = GameState.gems[i].tileFlags[j];
                                        continue;
                                    }
                                    int mx = 0;
                                    // roll(n) is treated as possibly returning n itself; that
                                    // value is folded to 0, so the bonus ends up in 0..text[j].
                                    mx = game.random.nextBounded(GameState.gems[i].tileCosts[j] + 1);
                                    if(mx == GameState.gems[i].tileCosts[j] + 1)
                                        mx = 0;
                                    GameState.bag[GameState.selectedUnit].gemStats[GameState.skillSlot][j] = GameState.gems[i].tileFlags[j] + mx;
                                }

                        break;
                    }

                // The tier cost is paid only when the roll succeeds; on failure no money is
                // charged here.
                game.queue.addTicks(-GameState.tierCosts[GameState.tier]);
                GameState.storeState = 22;
            } else
            {
                // Failure: 0-5 loses the unit, 6-50 costs a level (or the unit at level 1)
                GameState.storeState = 23;
                GameState.failureResult = 0;
                // The failure roll is split by range: 0..5 loses the unit, 6..50 costs a level,
                // and anything above 50 leaves the unit unchanged with failureResult 0.
                int n = game.random.nextBounded(100);
                if(n >= 0 && n <= 5)
                {
                    // A party member is taken out of its slot before removal, so that equippedEntries
                    // and equippedIds keep no stale reference to it.
                    if(GameState.bag[GameState.selectedUnit].equipped == 1)
                    {
                        GameState.bag[GameState.selectedUnit].equipped = 0;
                        for(int i = 0; i < 6; i++)
                            if(GameState.selectedUnit == GameState.equippedEntries[i])
                            {
                                GameState.equippedEntries[i] = 0;
                                GameState.equippedIds[i] = -1;
                                break;
                            }

                    }
                    game.queue.dequeue(GameState.selectedUnit, 1);
                    game.battle.recalcStats();
                    GameState.failureResult = 2;
                } else
                if(n > 5 && n <= 50)
                    if(GameState.bag[GameState.selectedUnit].level > 1)
                    {
                        // A level is only taken away above 1; at level 1 the same roll removes the
                        // unit instead, giving failureResult 2.
                        GameState.bag[GameState.selectedUnit].level--;
                        GameState.failureResult = 1;
                    } else
                    {
                        if(GameState.bag[GameState.selectedUnit].equipped == 1)
                        {
                            GameState.bag[GameState.selectedUnit].equipped = 0;
                            for(int i = 0; i < 6; i++)
                                if(GameState.selectedUnit == GameState.equippedEntries[i])
                                {
                                    GameState.equippedEntries[i] = 0;
                                    GameState.equippedIds[i] = -1;
                                    break;
                                }

                        }
                        game.queue.dequeue(GameState.selectedUnit, 1);
                        game.battle.recalcStats();
                        GameState.failureResult = 2;
                    }
            }
            // The consumed item is removed on success and on every failure outcome alike, and it
            // happens after the unit's own removal, so selectedItem must still index the item at
            // this point.
            game.queue.dequeue(GameState.selectedGem, 1);
            buildFilteredList();
            GameState.cursor = 0;
            break;
        }
    }

    public void handleCursorKey(int key)
    {
        switch(key)
        {
        case -6:
        case -5:
        case 53:
            if(GameState.listCount > 0)
            {
                GameState.selectedUnit = GameState.listEntries[GameState.cursor + 7 * GameState.scrollRow];
                for(int i = 0; i < 3; i++)
                    if(GameState.bag[GameState.selectedUnit].sockets[i] >= 0 && GameState.bag[GameState.selectedUnit].sockets[i] < 99)
                    {
                        GameState.previousStoreState = GameState.storeState;
                        GameState.storeState = 26;
                        return;
                    }

                GameState.previousStoreState = GameState.storeState;
                GameState.storeState = 47;
            } else
            {
                GameState.previousStoreState = GameState.storeState;
                GameState.storeState = 47;
            }
            break;

        case -4:
        case 54:
            if(GameState.listCount > 0)
            {
                GameState.cursor++;
                if(GameState.listCount <= 28 && GameState.cursor > GameState.listCount - 1)
                {
                    GameState.cursor = 0;
                    break;
                }
                if(GameState.listCount > 28 && GameState.cursor + GameState.scrollRow * 7 > GameState.listCount - 1)
                {
                    GameState.scrollRow = 0;
                    GameState.cursor = 0;
                    break;
                }
                if(GameState.cursor > 27)
                {
                    GameState.scrollRow++;
                    GameState.cursor = 21;
                }
            }
            break;

        case -3:
        case 52:
            if(GameState.listCount > 0)
            {
                GameState.cursor--;
                if(GameState.cursor < 0 && GameState.scrollRow > 0)
                {
                    GameState.scrollRow--;
                    GameState.cursor = 6;
                    break;
                }
                if(GameState.cursor < 0)
                    if(GameState.listCount <= 28)
                    {
                        GameState.cursor = GameState.listCount - 1;
                        break;
                    } else
                    {
                        GameState.scrollRow = (GameState.listCount - 1) / 7 - 3;
                        GameState.cursor = GameState.listCount - GameState.scrollRow * 7 - 1;
                    }
            }
            break;

        case -2:
        case 56:
            if(GameState.listCount > 0)
            {
                GameState.cursor += 7;
                if(GameState.listCount <= 28 && GameState.cursor > GameState.listCount - 1)
                {
                    if(GameState.cursor % 7 > (GameState.listCount - 1) % 7)
                        GameState.cursor = GameState.listCount - 1;
                    else
                        GameState.cursor = 0 + GameState.cursor % 7;
                    if(GameState.cursor < 0)
                        GameState.cursor = 0;
                    break;
                }
                if(GameState.listCount > 28 && GameState.cursor + GameState.scrollRow * 7 > GameState.listCount - 1)
                {
                    if((GameState.scrollRow + 4) * 7 < GameState.listCount)
                    {
                        GameState.scrollRow++;
                        GameState.cursor = (GameState.listCount - 1) - GameState.scrollRow * 7;
                    } else
                    {
                        GameState.cursor = 0 + GameState.cursor % 7;
                        GameState.scrollRow = 0;
                    }
                    break;
                }
                if(GameState.cursor > 27)
                {
                    GameState.scrollRow++;
                    GameState.cursor -= 7;
                }
            }
            break;

        case -1:
        case 50:
            if(GameState.listCount > 0)
            {
                if(GameState.cursor < 7 && GameState.scrollRow > 0)
                {
                    GameState.scrollRow--;
                    break;
                }
                if(GameState.cursor < 7 && GameState.listCount <= 28)
                {
                    GameState.cursor = GameState.cursor + ((GameState.listCount - 1) / 7 + 1) * 7 - 7;
                    if(GameState.cursor > GameState.listCount - 1)
                        GameState.cursor = GameState.listCount - 1;
                    break;
                }
                if(GameState.cursor < 7 && GameState.listCount > 28)
                {
                    GameState.cursor = GameState.cursor + 28 - 7;
                    GameState.scrollRow = (GameState.listCount - 1) / 7 - 3;
                    if(GameState.cursor + GameState.scrollRow * 7 > GameState.listCount - 1)
                        GameState.cursor = (GameState.listCount - 1) - GameState.scrollRow * 7;
                    break;
                }
                GameState.cursor -= 7;
                if(GameState.cursor < 0)
                    GameState.cursor = GameState.listCount - 1;
            }
            break;

        case -7:
            GameState.cursor = -1;
            GameState.storeState = GameState.previousMode;
            updatePageCount();
            break;

        case 48:
            GameState.selectedUnit = GameState.listEntries[GameState.cursor + 7 * GameState.scrollRow];
            GameState.subCursor = 0;
            GameState.previousStoreState = GameState.storeState;
            GameState.storeState = 32;
            GameState.subMode = 0;
            GameState.subCount = 0;
            GameState.scrollOrigin = 0;
            for(int i = 0; i < 3; i++)
                if(GameState.bag[GameState.selectedUnit].sockets[i] >= 0 && GameState.bag[GameState.selectedUnit].sockets[i] <= 99)
                    GameState.subCount++;

            break;
        }
    }

    public void handleConfirmKey(int key)
    {
        switch(key)
        {
        case -6:
        case -5:
        case 53:
            // Coming from screen 24 resets the unit's skills: each learned slot is set back to 99
            // with its values zeroed, one type 137/144 item is used up, and turns are restored to
            // the type's baseTurns.
            if(GameState.previousStoreState == 24)
            {
                // Clear all learned skills of the unit
                for(int i = 0; i < 3; i++)
                    if(GameState.bag[GameState.selectedUnit].sockets[i] >= 0 && GameState.bag[GameState.selectedUnit].sockets[i] < 99)
                    {
                        GameState.bag[GameState.selectedUnit].sockets[i] = 99;
                        for(int j = 0; j < 3; j++)
                            GameState.bag[GameState.selectedUnit].gemStats[i][j] = 0;

                    }

                for(int i = 0; i < GameState.itemCount; i++)
                    if((GameState.bag[i].itemId == 137 || GameState.bag[i].itemId == 144) && GameState.bag[i].amount > 0)
                    {
                        game.queue.dequeue(i, 1);
                        GameState.toolItem = i;
                        break;
                    }

                GameState.bag[GameState.selectedUnit].specialCode = GameState.slotData[GameState.bag[GameState.selectedUnit].itemId].badge;
                game.battle.recalcStats();
                GameState.storeState = 34;
            } else
            {
                GameState.subCount = 0;
                for(int i = 0; i < 3; i++)
                    if(GameState.bag[GameState.selectedUnit].sockets[i] >= 0 && GameState.bag[GameState.selectedUnit].sockets[i] < 99)
                        GameState.subCount++;

                // Every learned skill comes back as its own entry, so the room check adds
                // skillCount to memberCount against baseCapacity + capacityStep * capacityLevel.
                if(GameState.itemCount + GameState.subCount >= GameState.baseCapacity + GameState.capacityPerBag * GameState.bagLevel)
                {
                    GameState.storeState = 35;
                } else
                {
                    if(GameState.bag[GameState.selectedUnit].equipped == 1)
                    {
                        GameState.bag[GameState.selectedUnit].equipped = 0;
                        for(int i = 0; i < 6; i++)
                            if(GameState.selectedUnit == GameState.equippedEntries[i])
                            {
                                GameState.equippedEntries[i] = 0;
                                GameState.equippedIds[i] = -1;
                                break;
                            }

                    }
                    // Each learned skill is returned as a separate entry
                    for(int i = 0; i < 3; i++)
                        if(GameState.bag[GameState.selectedUnit].sockets[i] >= 0 && GameState.bag[GameState.selectedUnit].sockets[i] < 99)
                            game.queue.enqueue(2, GameState.gems[GameState.bag[GameState.selectedUnit].sockets[i]].width, 0, 0, 1);

                    // The unit is removed only after its skill entries have been added, because
                    // the loop above reads its skillSlots.
                    game.queue.dequeue(GameState.selectedUnit, 1);
                    for(int i = 0; i < GameState.itemCount; i++)
                        if((GameState.bag[i].itemId == 138 || GameState.bag[i].itemId == 145) && GameState.bag[i].amount > 0)
                        {
                            game.queue.dequeue(i, 1);
                            GameState.toolItem = i;
                            break;
                        }

                    game.battle.recalcStats();
                    GameState.storeState = 34;
                }
            }
            break;

        case -7:
            GameState.storeState = GameState.previousStoreState;
            break;
        }
    }

    public void handleRestMenuKey(int key)
    {
        switch(key)
        {
        case -2:
        case 56:
            GameState.menuCursor++;
            if(GameState.menuCursor > 2)
                GameState.menuCursor = 0;
            break;

        case -1:
        case 50:
            GameState.menuCursor--;
            if(GameState.menuCursor < 0)
                GameState.menuCursor = 2;
            break;

        case -6:
        case -5:
        case 53:
            GameState.previousMode = GameState.storeState;
            GameState.storeState = 5;
            // The three rest options map to lengths of 1, 3 and 5.
            if(GameState.menuCursor == 0)
                GameState.jobClass = 1;
            else
            if(GameState.menuCursor == 1)
                GameState.jobClass = 3;
            else
                GameState.jobClass = 5;
            break;

        case -7:
            GameState.currentMapId = -1;
            GameState.shopIndex = -1;
            game.screen.setState(GameState.returnScreen);
            break;
        }
    }

    public void handleOptionKey(int key)
    {
        int i = 0;
        switch(key)
        {
        case -6:
        case -5:
        case 53:
            // A restLength of -1 marks that no rest is chosen, which happens after cancelling, and
            // confirming is then ignored.
            if(GameState.jobClass <= -1)
                break;
            GameState.storeState = 6;
            // The first rest of the day fills the first record and any later one fills the second;
            // both set currentRest.
            if(GameState.heroClass == 0)
            {
                GameState.firstPromotionClass = GameState.jobClass;
                GameState.firstPromotionLevel = GameState.level;
                GameState.heroClass = GameState.jobClass;
            } else
            {
                GameState.secondPromotionClass = GameState.jobClass;
                GameState.secondPromotionLevel = GameState.level;
                GameState.heroClass = GameState.jobClass;
            }
            // A rest longer than 4 (only the 5 option) frees slot 0 when its type category is 2 or
            // 3, and takes the first party unit with category below 10 out of the party.
            if(GameState.heroClass > 4 && (GameState.slotData[GameState.equippedIds[0]].category == 2 || GameState.slotData[GameState.equippedIds[0]].category == 3))
            {
                for(i = 0; i < GameState.itemCount; i++)
                {
                    if(GameState.bag[i].equipped != 1 || GameState.slotData[GameState.bag[i].itemId].category >= 10)
                        continue;
                    GameState.bag[i].equipped = 0;
                    break;
                }

                GameState.equippedEntries[0] = 0;
                GameState.equippedIds[0] = 0;
            }
            // The same long rest also empties slot 2 and takes out the first party unit with
            // category 11; slot 2 is reset to -1, while slot 0 is reset to 0.
            if(GameState.heroClass > 4 && GameState.equippedIds[2] != -1)
            {
                for(i = 0; i < GameState.itemCount; i++)
                {
                    if(GameState.bag[i].equipped != 1 || GameState.slotData[GameState.bag[i].itemId].category != 11)
                        continue;
                    GameState.bag[i].equipped = 0;
                    break;
                }

                GameState.equippedEntries[2] = -1;
                GameState.equippedIds[2] = -1;
            }
            game.skillAnimation.recalcStats();
            game.skillAnimation.loadImages(0);
            break;

        case -7:
            // After a rest has been taken, cancelling leaves the menu; otherwise it goes back to
            // the rest menu and clears the choice.
            if(GameState.heroClass > 0)
            {
                GameState.currentMapId = -1;
                GameState.shopIndex = -1;
                game.screen.setState(GameState.returnScreen);
            } else
            {
                GameState.storeState = GameState.previousMode;
                GameState.jobClass = -1;
            }
            break;
        }
    }

    public void handleExitKey(int key)
    {
        GameState.currentMapId = -1;
        GameState.shopIndex = -1;
        game.screen.setState(GameState.returnScreen);
    }

    public void setText(char text[], char text2[])
    {
        text = text2;
    }

    // fadeStep 0 draws the menu, 1-4 fades out, 5-19 shows the sleep text, 20 and on fades back in
    public void paintScreen()
    {
        if(GameState.fadeStep == 0)
        {
            game.battleHud.drawWindowFrame(GameState.centerX - 40, GameState.centerY - 30, 80, 60, 1);
            game.effects.setColorIndexed(255, 255, 255);
            game.text.drawText(GameState.centerX - 1, (GameState.centerY - 8) + 2, "\u4F11\u606F".toCharArray(), 1);
            game.text.drawText(GameState.centerX - 1, GameState.centerY + 8 + 2, "\u8FD4\u56DE".toCharArray(), 1);
            game.effects.setColorIndexed(255, 210, 112);
            game.effects.fillAlphaRect(GameState.centerX - 30, (GameState.centerY - 8) - 7 + GameState.menuCursor * 16, 60, 14, 3);
        } else
        if(GameState.fadeStep < 5)
        {
            game.effects.setColorIndexed(0, 0, 0);
            game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - GameState.fadeStep);
            GameState.fadeStep++;
            // The story checks run on the step that makes fadeStep 4, the last fade-out frame
            // before the screen is fully black, so the map and camera change while they are
            // hidden.
            if(GameState.fadeStep == 4 && GameState.storyStep == 43 && GameState.currentMap == 47)
            {
                game.screen.setState(17);
                game.map.loadMap(181);
                GameState.scrollX = -160 + GameState.centerX;
                GameState.scrollY = -32 + GameState.centerY;
                // The view is clamped so that the bottom map row never rises above screenHeight -
                // bottomMargin.
                if(GameState.scrollY + GameState.mapRows * 16 < GameState.screenHeight - GameState.bottomMargin)
                    GameState.scrollY = (GameState.screenHeight - GameState.mapRows * 16) - GameState.bottomMargin;
                GameState.posX = GameState.scrollX + 208;
                GameState.posY = GameState.scrollY + 48;
                GameState.cursorVisible = 1;
                game.battleAnimator.reset();
                game.slotController.setFinished(26);
                game.slotController.activate(27);
                GameState.storyStep = 44;
                game.story.loadEventScript();
                game.screen.setState(6);
                game.story.loadTalkImages();
            }
            if(GameState.fadeStep == 4 && GameState.storyStep == 54 && GameState.currentMap == 47)
            {
                game.screen.setState(17);
                game.map.loadMap(181);
                GameState.scrollX = -160 + GameState.centerX;
                GameState.scrollY = -80 + GameState.centerY;
                if(GameState.scrollY + GameState.mapRows * 16 < GameState.screenHeight - GameState.bottomMargin)
                    GameState.scrollY = (GameState.screenHeight - GameState.mapRows * 16) - GameState.bottomMargin;
                GameState.posX = GameState.scrollX + 192;
                GameState.posY = GameState.scrollY + 96;
                GameState.cursorVisible = 1;
                game.battleAnimator.reset();
                game.slotController.setFinished(30);
                game.slotController.activate(31);
                if(GameState.questStates[60] <= 2)
                    game.slotController.applyEffects(60);
                if(GameState.questStates[61] <= 2)
                    game.slotController.applyEffects(61);
                if(GameState.questStates[62] <= 2)
                    game.slotController.applyEffects(62);
                GameState.storyStep = 55;
                game.story.loadEventScript();
                game.screen.setState(6);
                game.story.loadTalkImages();
            }
        } else
        if(5 <= GameState.fadeStep && GameState.fadeStep < 20)
        {
            game.effects.setColorIndexed(0, 0, 0);
            game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
            game.effects.setColorIndexed(255, 255, 255);
            if(GameState.fadeStep < 10)
                game.text.drawText(GameState.centerX, GameState.centerY, "z".toCharArray(), 1);
            else
            if(10 <= GameState.fadeStep && GameState.fadeStep < 15)
                game.text.drawText(GameState.centerX, GameState.centerY, "zz".toCharArray(), 1);
            else
            if(15 <= GameState.fadeStep && GameState.fadeStep < 20)
                game.text.drawText(GameState.centerX, GameState.centerY, "zzz".toCharArray(), 1);
            GameState.fadeStep++;
        } else
        {
            // The daily counters are reset exactly once, on the first fade-in frame.
            if(GameState.fadeStep == 20)
            {
                game.skillAnimation.restore(0, GameState.maxHp);
                game.skillAnimation.restore(1, GameState.maxMp);
                GameState.dailyActions = 0;
                GameState.dailyTrainings = 0;
                GameState.dailyVisits = 0;
                GameState.dailyShops = 0;
                GameState.dailyTalks = 0;
                GameState.dailyEvents = 0;
                GameState.dailyBattles = 0;
                GameState.dailyRewards = 0;
                GameState.dailyBonus = 0;
            }
            game.effects.setColorIndexed(0, 0, 0);
            // The fade level climbs 0..4 as fadeStep moves from 20 to 24, and it closes after 24.
            game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.fadeStep - 20);
            GameState.fadeStep++;
            if(GameState.fadeStep > 24)
                if(GameState.questStates[11] == 1)
                {
                    game.slotController.setFinished(11);
                    game.screen.setState(17);
                } else
                if(GameState.storyStep == 44 && GameState.sceneActive == 1)
                {
                    game.screen.setState(17);
                    game.screen.setState(6);
                } else
                if(GameState.storyStep == 55 && GameState.sceneActive == 1)
                {
                    game.screen.setState(17);
                    game.screen.setState(6);
                } else
                {
                    game.screen.setState(17);
                }
        }
    }
}
