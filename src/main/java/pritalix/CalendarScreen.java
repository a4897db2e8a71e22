package pritalix;

public class CalendarScreen extends ActionContext {
    public void drawStateView() {
       System.out.println("DrawStore===" + GameState.storeState);
        // The state code selects exactly one screen layout. Every case returns straight after
        // drawing, so nothing falls through into a later case. Codes that are not listed (3, 28,
        // 33 and anything else) reach default and draw nothing.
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
            drawItemPanel();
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
            drawItemPanel();
            return;
        case 18:
        case 24:
        case 25: {
            drawItemPanel();
        }
            return;
        case 21:
            drawEnhanceConfirm();
            return;
        case 22:
        case 23:
            drawStrengthenResult();
            return;
        case 20: {
           drawUpgradeView();
        }
            return;
        case 26: {
           drawItemDetail2();
        }
			return;
        case 27: {
            drawItemPanel();
        }
            return;
        case 29: {
            // This indexes itemSlots with selectedSlot, so selectedSlot must be a valid index
            // while in state 29. updatePageCount resets it to -1, so a slot has to be chosen again
            // after a recount before this state is drawn.
            if (GameState.itemSlots[GameState.cursor].active == 1) {
        	   drawDetailPanel2();
            } else {
        	   drawItemPanel();
            }
        }
        return;
        case 31:
            // Same rule as state 29. An inactive slot also gets the sell panel, which is drawn
            // after the item panel so that it sits on top.
            if (GameState.itemSlots[GameState.cursor].active == 1) {
        	   drawDetailPanel2();
            } else {
        	   drawItemPanel();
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
			   drawItemPanel();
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
			drawItemPanel();
        } else if (GameState.previousStoreState==15 && GameState.storeState==43) {
            drawEquipPanel();
        } else if (GameState.previousStoreState==15){
            drawRenovateView();
        } else if (GameState.previousStoreState==2) {
            drawEquipUpgradeMenu();
        } else if (GameState.previousStoreState==18 || GameState.previousStoreState==24 || GameState.previousStoreState==25){
			drawItemPanel();
		} else if (GameState.previousStoreState==19 && GameState.storeState==48){
            drawItemPanel();
        } else if (GameState.previousStoreState==19){
            drawUpgradeView();
        }else if (GameState.previousStoreState==27){
			drawItemPanel();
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
            GameState.listCount = GameState.listItemCount;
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
            if (GameState.categoryIndex!=-1) {
                  // Only the top menu states (0 to 3) go back to the first page. Deeper states
                  // keep their scroll position while the list is recounted.
                  if (GameState.storeState <= 3) {
                      GameState.pageStart = 0;
                  }
               
                  GameState.listCount = 0;
                  // Recounting clears the selection and all 50 slot marks, so no mark survives
                  // from the previous list.
                  GameState.cursor = -1;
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
                        if (GameState.synthesisList[GameState.categoryIndex][i] == -1)
                           {
                              break;
                           }
                           GameState.listCount++;
                         }
                     else if (GameState.storeState == 9)
                     {
                            if (GameState.upgradeList[GameState.categoryIndex][i] == -1)
                           {
                              break;
                           }
                            GameState.listCount++;
                     }
                     else if (GameState.storeState == 11)
                     {
                        if (GameState.decomposeList[GameState.categoryIndex][i] == -1)
                        {
                           break;
                        }
                        GameState.listCount++;
                     }else if (GameState.storeState == 12)
                     {
                        if (GameState.storageList[GameState.categoryIndex][i] == -1)
                        {
                           break;
                        }
                        GameState.listCount++;
                     } else  if(GameState.storeState == 15){
                        if (GameState.remodelList[GameState.categoryIndex][i] == -1)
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
        game.graphics2.drawImage(GameState.centerX - 71 , GameState.centerY - 65, 142,147, GameState.uiImage, 0,78,0,0,0,0);
        game.panelRenderer.drawPanel(GameState.centerX - 70 ,GameState.centerY - 70 - 10, 140,15,5);
        game.graphics2.setColor(255,255,255);
        // NPC types 4 and 20 always show the plain shop title, whatever shopType is set to. For
        // the other NPCs, the title is chosen from shopType and then menuCursor.
        if (GameState.npcType ==4||GameState.npcType ==20) {
            game.textRenderer.drawText(GameState.centerX - 1, GameState.centerY - 70,"商店".toCharArray(), 1);
        }else {
            // With shopType 0 or 1, any cursor value above 1 shows the sell title.
            if (GameState.shopType ==0) {
                if (GameState.menuCursor==0) {
                    game.textRenderer.drawText(GameState.centerX - 1, GameState.centerY - 70,"物品合成".toCharArray(), 1);
                } else if (GameState.menuCursor==1){
                    game.textRenderer.drawText(GameState.centerX - 1, GameState.centerY - 70,"物品购买".toCharArray(), 1);   
                    }else {
                    game.textRenderer.drawText(GameState.centerX - 1, GameState.centerY - 70,"出售".toCharArray(), 1);
                }
            } else if (GameState.shopType == 1) {
                if (GameState.menuCursor==0) {
                    game.textRenderer.drawText(GameState.centerX - 1, GameState.centerY - 70,"物品购买".toCharArray(), 1);
                } else if (GameState.menuCursor==1) {
                    game.textRenderer.drawText(GameState.centerX - 1, GameState.centerY - 70,"装备购买".toCharArray(), 1);
                } else {
                    game.textRenderer.drawText(GameState.centerX - 1, GameState.centerY - 70,"出售".toCharArray(), 1);
                }
            } else if (GameState.shopType == 2) {
                if (GameState.menuCursor==0) {
                    // Under the modify menu, the title follows the sub-state. States 15 and 43
                    // show the catalogue title, and state 16 shows the equipment-selection title.
                    if (GameState.storeState == 15 || GameState.storeState == 43) {
                        game.textRenderer.drawText(GameState.centerX - 1, GameState.centerY - 70,"改造目录".toCharArray(), 1);
                    } else if (GameState.storeState == 16){
                        game.textRenderer.drawText(GameState.centerX - 1, GameState.centerY - 70,"装备选择".toCharArray(), 1);
                    } else {
                        game.textRenderer.drawText(GameState.centerX - 1, GameState.centerY - 70,"装备改造".toCharArray(), 1);
                    }
                } else if(GameState.menuCursor==1) {
                    game.textRenderer.drawText(GameState.centerX - 1, GameState.centerY - 70,"装备强化".toCharArray(), 1);
                }
            } else if (GameState.shopType == 3) {
                if (GameState.menuCursor==0) {
                    game.textRenderer.drawText(GameState.centerX - 1, GameState.centerY - 70,"物品传送".toCharArray(), 1);
                } else {
                    game.textRenderer.drawText(GameState.centerX - 1, GameState.centerY - 70,"邮件箱确认".toCharArray(), 1);
                }
            }
        }

        game.graphics2.setColor(0,0,0);
        game.graphics2.drawFrame(GameState.centerX - 69,GameState.centerY + 68,138,12,5);
    }

    //绘制物品合成/购买/出售菜单
    public void drawSynthesisMenu() {
        game.panelRenderer.drawPanel(GameState.centerX - 40  ,GameState.centerY - 30,80,60,1);
        game.graphics2.setColor(255,255,255);
        game.textRenderer.drawText(GameState.centerX - 1, GameState.centerY - 16 + 2,"物品合成".toCharArray(), 1);
        game.textRenderer.drawText(GameState.centerX - 1, GameState.centerY + 2,"购买".toCharArray(), 1);
        game.textRenderer.drawText(GameState.centerX - 1, GameState.centerY + 16 + 2,"出售".toCharArray(), 1);
        game.graphics2.setColor(255,210,112);
        // Menu rows are 16 pixels apart, starting 16 pixels above centre. The highlight frame
        // moves down 16 pixels for each cursor step, so cursor 0 to 2 lines up with the three
        // rows.
        game.graphics2.drawFrame(GameState.centerX - 30 , GameState.centerY - 16 - 7 + (GameState.menuCursor * 16),60,14,3);
    }

    //绘制物品购买/装备购买/出售菜单
    public void drawBuyMenu() {
        game.panelRenderer.drawPanel(GameState.centerX - 40 ,GameState.centerY - 30,80,60,1);
        game.graphics2.setColor(255,255,255);
        game.textRenderer.drawText(GameState.centerX - 1, GameState.centerY - 16 + 2,"物品购买".toCharArray(), 1);
        game.textRenderer.drawText(GameState.centerX - 1, GameState.centerY + 2,"装备购买".toCharArray(), 1);
        game.textRenderer.drawText(GameState.centerX - 1, GameState.centerY + 16 + 2,"出售".toCharArray(), 1);
        game.graphics2.setColor(255,210,112);
        game.graphics2.drawFrame(GameState.centerX - 30 ,GameState.centerY - 16- 7 + (GameState.menuCursor * 16),60,14,3);
    }
    
    //装备改造/装备强化菜单
    public void drawEquipUpgradeMenu() {
        game.panelRenderer.drawPanel(GameState.centerX - 40 ,GameState.centerY - 35,80,35,1);
        game.graphics2.setColor(255,255,255);
        game.textRenderer.drawText(GameState.centerX - 1, GameState.centerY - 22, "装备改造".toCharArray(), 1);
        game.textRenderer.drawText(GameState.centerX - 1, GameState.centerY - 6,"装备强化".toCharArray(), 1);
        game.graphics2.setColor(255,210,112);
        // This menu has only two rows, so the cursor is expected to be 0 or 1. A cursor of 2 would
        // frame empty space below the panel.
        game.graphics2.drawFrame(GameState.centerX - 35 ,GameState.centerY - 31 + (GameState.menuCursor * 16),70,14,3);
    }

    //绘制职业选择
	public void drawClassSelectMenu() {
		game.panelRenderer.drawPanel(GameState.centerX - 35 ,GameState.centerY - 30,70,60,1);
		game.graphics2.setColor(255,255,255);		
		game.textRenderer.drawText(GameState.centerX - 1, GameState.centerY - 16 + 2,"战士".toCharArray(),1);
		game.textRenderer.drawText(GameState.centerX - 1, GameState.centerY + 2,"圣骑士".toCharArray(),1);
		game.textRenderer.drawText(GameState.centerX - 1, GameState.centerY + 16 + 2,"魔剑士".toCharArray(),1);
		game.graphics2.setColor(255,210,112);
		// The frame is narrower here (50 wide) to match the 70-wide class panel. It uses the same
		// 16-pixel row step as the other menus.
		game.graphics2.drawFrame(GameState.centerX - 25 ,GameState.centerY - 16 - 7 + (GameState.menuCursor * 16),50,14,3);
	}

    //绘制职业选择详细界面
    public void drawClassDetail(){
        game.graphics2.setColor(0,0,0);
        game.graphics2.drawFrame(GameState.centerX - 80,GameState.centerY - 75,160,150,5);
        game.graphics2.drawFrame(GameState.centerX - 30,GameState.centerY - 73,60,14,0);
        game.graphics2.drawFrame(GameState.centerX - 78,GameState.centerY - 57,156,102,0);
        game.graphics2.setColor(167,101,0);
        game.graphics2.fillRect(GameState.centerX - 80,GameState.centerY - 75,160,150);
        // The four corner pieces are drawn after the fill so that the fill does not cover them.
        // Each one sits 1 pixel outside the 160 by 150 box.
        game.graphics2.drawImage(GameState.centerX - 80 - 1,GameState.centerY - 75 - 1,10,10,GameState.uiImage,17,20,0,0,0,0);
        game.graphics2.drawImage(GameState.centerX - 80 - 1,GameState.centerY + 65 + 1,10,10,GameState.uiImage,28,20,0,0,0,0);
        game.graphics2.drawImage(GameState.centerX + 70 + 1,GameState.centerY - 75 - 1,10,10,GameState.uiImage,39,20,0,0,0,0);
        game.graphics2.drawImage(GameState.centerX + 70 + 1,GameState.centerY + 65 + 1,10,10,GameState.uiImage,50,20,0,0,0,0);
        // Odd jobClass values are base classes and even values are their advanced forms (1/2, 3/4,
        // 5/6). Any value outside 1 to 6 draws no name or description, but the prompt and buttons
        // are still drawn.
        switch(GameState.jobClass) {
        case 1:
        game.graphics2.setColor(255,210,112);
        game.textRenderer.drawText(GameState.centerX - 1, GameState.centerY - 64,"战士".toCharArray(),1);
        game.graphics2.setColor(255,255,255);
        game.textRenderer.drawWrapped(GameState.centerX - 75,GameState.centerY - 46,14,"超强的近战攻击力及抵抗伤害能力。施放双手剑，双手斧相关技能，在物理攻击和躲避敌方攻击方面较有优势。".toCharArray(),12,0,6,0);
        break;
        case 2:
        game.graphics2.setColor(255,210,112);
        game.textRenderer.drawText(GameState.centerX - 1, GameState.centerY - 64,"狂战士".toCharArray(),1);
        game.graphics2.setColor(255,255,255);
        game.textRenderer.drawWrapped(GameState.centerX - 75,GameState.centerY - 46,14,"战士的进阶职业，融入了黑暗之力的狂暴杀手，拥有更高的近战攻击力。施放双手剑、双手斧的高等级技能。".toCharArray(),12,0,6,0);
        break;
        case 3:
        game.graphics2.setColor(255,210,112);
        game.textRenderer.drawText(GameState.centerX - 1, GameState.centerY - 64,"圣骑士".toCharArray(),1);
        game.graphics2.setColor(255,255,255);
        game.textRenderer.drawWrapped(GameState.centerX - 75,GameState.centerY - 46,14,"自古以来，圣骑士们始终忠诚的守护着国家和弱者。因此他们拥有着强大的防御能力。圣骑士善用单手剑和双手剑技能，承受物理与魔法攻击的能力较强。".toCharArray(),12,0,6,0);
        break;
        case 4:
        game.graphics2.setColor(255,210,112);
        game.textRenderer.drawText(GameState.centerX - 1, GameState.centerY - 64,"皇家护卫".toCharArray(),1);
        game.graphics2.setColor(255,255,255);
        game.textRenderer.drawWrapped(GameState.centerX - 75,GameState.centerY - 46,14,"圣骑士的进阶职业，皇室君王信赖的贴身护卫者，拥有更为强大的防御能力、可以在剧烈的作战中抵挡凶猛强大的攻击，使用单手剑双手剑高级别技能。".toCharArray(),12,0,6,0);
        break;
        case 5:
        game.graphics2.setColor(255,210,112);
        game.textRenderer.drawText(GameState.centerX - 1, GameState.centerY - 64,"魔剑士".toCharArray(),1);
        game.graphics2.setColor(255,255,255);
        game.textRenderer.drawWrapped(GameState.centerX - 75,GameState.centerY - 46,14,"操控魔法之力的异端剑士，拥有着强大的魔法攻击力以及对水、火、地属性中级魔法的掌控能力、".toCharArray(),12,0,6,0);
        break;
        case 6:
        game.graphics2.setColor(255,210,112);
        game.textRenderer.drawText(GameState.centerX - 1, GameState.centerY - 64,"魔武者".toCharArray(),1);
        game.graphics2.setColor(255,255,255);
        game.textRenderer.drawWrapped(GameState.centerX - 75,GameState.centerY - 46,14,"魔剑士进阶职业、更加强大的魔法攻击力、水、火、地属性的高级别魔法.魔武者们对魔法与剑的痴迷高于任何一切！".toCharArray(),12,0,6,0);
        break;
        }
        game.graphics2.setColor(255,210,112);
        game.textRenderer.drawText(GameState.centerX - 1, GameState.centerY + 56,"进行转职吗？".toCharArray(),1);
        game.graphics2.setColor(0,255,0);
        // The confirm label is on the left and the back label on the right. Both sit in the strip
        // just below the 150-pixel box.
        game.textRenderer.drawText(GameState.centerX - 75, GameState.centerY + 70 + 1,"转职".toCharArray(),0);
        game.graphics2.setColor(255,255,255);
        game.textRenderer.drawText(GameState.centerX + 36 - 22 + 43, GameState.centerY + 70 + 1,"返回".toCharArray(),0);
    }

    //绘制转职完成字样框
    public void drawJobChangeDone(){
        // This draws a fixed confirmation box. It shows no state-dependent text.
        game.panelRenderer.drawPanel(GameState.centerX - 55 ,GameState.centerY - 14,110,28,1);
        game.graphics2.setColor(255,255,255);
        game.textRenderer.drawText(GameState.centerX, GameState.centerY + 1,"转职完毕".toCharArray(),1);
    }

}
