package pritalix;

// class path=pritalix/BattleHud
public class BattleHud extends ActionContext
{
	public int[] cursorPos=new int[2];
	public int cursor,cancelIndex,rowCount;
	/**
	 * Draws the tip window. On screen mode 4 the tip follows the current sub-state. Elsewhere it
	 * follows tipIndex.
	 */
	public void showHelp()
	{
	    char[] cs2;
	    this.drawWindowFrame(GameState.centerX-65,GameState.centerY-55,130,110,1);
	    game.Graphics2.setColor(255,219,52);
	    game.TextRenderer.drawChars(GameState.centerX-60,GameState.centerY-56+12,"<贴士!>".toCharArray(),0);
	    game.Graphics2.setColor(255,255,255);
	    // Fresh 256-char buffer, zero-filled, so text from an earlier call can't trail past the
	    // new string. Each tip must stay under 256 chars, or getChars throws.
	    cs2=new char[256];
	    {{for(int i=0;i<256;i++)cs2[i]=(char)0;}}
	    // In this mode sub-states 0 to 6 have their own tips. Any other value falls to default,
	    // which repeats the minimap tip.
	    if(GameState.screenMode==4)
	    switch(GameState.subState)
	    {
	    case 0:
	    {
	        String s="五种主属性加点的同时关联另外九种副属性的点数增长。当光标移至主属性时与其关联的副属性字体会变为蓝色。";
	        s.getChars(0,s.length(),cs2,0);
	        game.TextRenderer.drawWrapped(GameState.centerX-60,GameState.centerY-42+14,15,cs2,10,0,7,0);
	        break;
	    }
	    case 1:
	    {
	        String s="角色有六处空栏可供玩家装备武器防具。当装备武器，头盔，盾牌时，角色外部形象会有所显示。";
	        s.getChars(0,s.length(),cs2,0);
	        game.TextRenderer.drawWrapped(GameState.centerX-60,GameState.centerY-42+14,15,cs2,10,0,7,0);
	        break;
	    }
	    case 2:
	    {
	        String s="恢复类，魔法类物品可设定为快捷键使用。";
	        s.getChars(0,s.length(),cs2,0);
	        game.TextRenderer.drawWrapped(GameState.centerX-60,GameState.centerY-42+14,15,cs2,10,0,7,0);
	        break;
	    }
	    case 3:
	    {
	        String s="主动技能可设定为捷键来使用,技能的使用频率越多,该技能的熟练度也会增加,技能的冷却时间也会随之减少.";
	        s.getChars(0,s.length(),cs2,0);
	        game.TextRenderer.drawWrapped(GameState.centerX-60,GameState.centerY-42+14,15,cs2,10,0,7,0);
	        break;
	    }
	    case 4:
	    {
	        String s="与带有黄色感叹号的人物对话可领取任务.支线任务可依个人而选择性领取.";
	        s.getChars(0,s.length(),cs2,0);
	        game.TextRenderer.drawWrapped(GameState.centerX-60,GameState.centerY-42+14,15,cs2,10,0,7,0);
	        break;
	    }
	    case 5:
	    {
	        String s="游戏进行时，按右键可在屏幕左上方显示当前场景微缩地图，依次按右键会切换小地图的显示方式及地点名称显示。";
	        s.getChars(0,s.length(),cs2,0);
	        game.TextRenderer.drawWrapped(GameState.centerX-60,GameState.centerY-42+14,15,cs2,10,0,7,0);
	        break;
	    }
	    case 6:
	    {
	        String s="玩家可以通过“效果设置”选项调整游戏的整体效果以提高画面质量或游戏运行速度。";
	        s.getChars(0,s.length(),cs2,0);
	        game.TextRenderer.drawWrapped(GameState.centerX-60,GameState.centerY-42+14,15,cs2,10,0,7,0);
	        break;
	    }
	    // Same text as case 5.
	    default:
	    {
	        String s="游戏进行时，按右键可在屏幕左上方显示当前场景微缩地图，依次按右键会切换小地图的显示方式及地点名称显示。";
	        s.getChars(0,s.length(),cs2,0);
	        game.TextRenderer.drawWrapped(GameState.centerX-60,GameState.centerY-42+14,15,cs2,10,0,7,0);
	        break;
	    }
	    }
	    else
	    {
	    // Only tipIndex 1 to 10 draws text. Any other value leaves the window with its title only.
	    switch(GameState.tipIndex)
	    {
	    case 1:
	    {
	        String s1="角色升级时可以获得属性点数和技能点数。属性点数用来提升角色主附属性。技能点数用来提升技能级别。";
	        s1.getChars(0,s1.length(),cs2,0);
	        game.TextRenderer.drawWrapped(GameState.centerX-60,GameState.centerY-42+14,15,cs2,10,0,7,0);
	        break;
	    }
	    case 2:
	    {
	        String s2="战斗时连续按上或下键，使角色快速移动，可躲避一般攻击。";
	        s2.getChars(0,s2.length(),cs2,0);
	        game.TextRenderer.drawWrapped(GameState.centerX-60,GameState.centerY-42+14,15,cs2,10,0,7,0);
	        break;
	    }
	    case 3:
	    {
	        String s3="角色攻击怪物时可出现暴击，闪避，防御等效果，怪物对玩家攻击也会出现同样的效果。";
	        s3.getChars(0,s3.length(),cs2,0);
	        game.TextRenderer.drawWrapped(GameState.centerX-60,GameState.centerY-42+14,15,cs2,10,0,7,0);
	        break;
	    }
	    case 4:
	    {
	        String s4="玩家可以通过技能点数的增加和转职获得全新的高等级技能。";
	        s4.getChars(0,s4.length(),cs2,0);
	        game.TextRenderer.drawWrapped(GameState.centerX-60,GameState.centerY-42+14,15,cs2,10,0,7,0);
	        break;
	    }
	    case 5:
	    {
	        String s5="追踪玩家的魔法箭可以使用防御技能或上下移动来躲避。";
	        s5.getChars(0,s5.length(),cs2,0);
	        game.TextRenderer.drawWrapped(GameState.centerX-60,GameState.centerY-42+14,15,cs2,10,0,7,0);
	        break;
	    }
	    case 6:
	    {
	        String s6="角色陷入各类异常状态或无法移动时,使用解除该技能的药水来脱离该状态。";
	        s6.getChars(0,s6.length(),cs2,0);
	        game.TextRenderer.drawWrapped(GameState.centerX-60,GameState.centerY-42+14,15,cs2,10,0,7,0);
	        break;
	    }
	    case 7:
	    {
	        String s7="角色25级时可以到转职导师处进行转职。转职后除可以获得该职业专有技能外,升级后获得的点数也有所增加。";
	        s7.getChars(0,s7.length(),cs2,0);
	        game.TextRenderer.drawWrapped(GameState.centerX-60,GameState.centerY-42+14,15,cs2,10,0,7,0);
	        break;
	    }
	    case 8:
	    {
	        String s8="铁匠目录中，通过物品改造可以得到极品装备或商店购买不到的物品。";
	        s8.getChars(0,s8.length(),cs2,0);
	        game.TextRenderer.drawWrapped(GameState.centerX-60,GameState.centerY-42+14,15,cs2,10,0,7,0);
	        break;
	    }
	    case 9:
	    {
	        String s9="使用“背包”类物品可以增加角色背包栏的容量。";
	        s9.getChars(0,s9.length(),cs2,0);
	        game.TextRenderer.drawWrapped(GameState.centerX-60,GameState.centerY-42+14,15,cs2,10,0,7,0);
	        break;
	    }
	    case 10:
	    {
	        String s10="装备与怪物属性相克的武器和防具时,可造成更大的伤害。";
	        s10.getChars(0,s10.length(),cs2,0);
	        game.TextRenderer.drawWrapped(GameState.centerX-60,GameState.centerY-42+14,15,cs2,10,0,7,0);
	    }	    	    
	    }
	    // The exit label is drawn only in the tipIndex branch, not on screen mode 4.
	    game.Graphics2.setColor(0,255,0);
	    game.TextRenderer.drawChars(GameState.centerX+20-22+37+6,GameState.centerY-56+12,"退出".toCharArray(),0);	
	    }
	}
	/**
	 * Key handler for the stat screen (sub-state 0) and its confirm dialog (sub-state 8). Other
	 * sub-states ignore input.
	 */
	public void handleKey2(int i)
	{
	    switch(GameState.subState)
	    {
	    default:
	        break;
	    case 0:
	    {
	        switch(i)
	        {	        
	        default:
	            break;
	        case -2:
	        case 56://'8'
	            // The stat cursor wraps over the five main stats, 0 to 4, in both directions.
	            GameState.statCursor++;
	            if(GameState.statCursor>4)
	                GameState.statCursor=0;
	            break;
	        case -1:
	        case 50://'2'
	            GameState.statCursor--;
	            if(GameState.statCursor<0)
	                GameState.statCursor=4;
	            break;
	        case 53://'5'
	        case -5:
	        case -6:
	            // A point is spent only while unspent points remain. The pending slot records it
	            // so it can be refunded later.
	            if(GameState.statPoints>0)
	            {
	                game.CombatHud.addStatPoint(GameState.statCursor);
	                GameState.pendingPoints[GameState.statCursor]++;
	            }
	            break;
	        // With nothing pending there is nothing to confirm. The cursor is set to -1 instead of
	        // opening the dialog.
	        case -7:
	            // The sum of the five pending slots decides whether any change was made on this
	            // screen.
	            if(GameState.pendingPoints[0]+GameState.pendingPoints[1]+GameState.pendingPoints[2]+GameState.pendingPoints[3]+GameState.pendingPoints[4]>0)
	            {
	                GameState.confirmChoice=0;
	                GameState.subState=8;
	            }else
	            {
	                GameState.statCursor=-1;
	            }
	            break;
	        }
	        break;
	    }
	    case 8:
	        switch(i)
	        {
	        default:
	            break;
	        case -3:
	        case -4:
	        case 52://'4'
	        case 54://'6'
	            // Left and right toggle between the two dialog choices.
	            if(GameState.confirmChoice==0)
	            {
	                GameState.confirmChoice=1;
	            }else
	            {
	                GameState.confirmChoice=0;
	            }
	            break;
	        case 53://'5'
	        // In the confirm dialog, choice 1 means undo. Every allocation made since entering
	        // sub-state 0 is refunded. Choice 0 keeps the gains and only clears the pending record
	        // below.
	        case -5:
	        case -6:
	            if(GameState.confirmChoice==1)
	            {
	                // return the pending points and take back their stat gains
	                if(GameState.pendingPoints[0]>0)
	                {
	                    // Each refund mirrors the gain that was recorded per stat. Slot 0 returns
	                    // points and takes back power one for one.
	                    GameState.statPoints+=GameState.pendingPoints[0];
	                    GameState.power-=GameState.pendingPoints[0];
	                    GameState.pendingPoints[0]=0;
	                }
	                if(GameState.pendingPoints[1]>0)
	                {
	                    GameState.statPoints+=GameState.pendingPoints[1];
	                    GameState.vitality-=GameState.pendingPoints[1];
	                    // Vitality costs 3 max HP per point, plus a class bonus. With 3 pending
	                    // for jobClass 1 that is 9 + 3/2 = 10, since integer division drops the
	                    // half. jobClass 2 takes back 9 + 3 = 12.
	                    GameState.maxHp-=3*GameState.pendingPoints[1];
	                    if(GameState.jobClass==1)
	                    {
	                        GameState.maxHp-=GameState.pendingPoints[1]/2;
	                    }else
	                    if(GameState.jobClass==2)
	                    {
	                        GameState.maxHp-=GameState.pendingPoints[1];
	                    }
	                    GameState.pendingPoints[1]=0;
	                }
	                if(GameState.pendingPoints[2]>0)
	                {
	                    GameState.statPoints+=GameState.pendingPoints[2];
	                    GameState.stamina-=GameState.pendingPoints[2];
	                    // Stamina uses the same base of 3 HP per point as vitality, but the extra
	                    // applies to classes 5 and 6. With 2 pending for class 6 that is 6 + 4 =
	                    // 10.
	                    GameState.maxHp-=3*GameState.pendingPoints[2];
	                    if(GameState.jobClass==5)
	                    {
	                        GameState.maxHp-=GameState.pendingPoints[2];
	                    }else
	                    if(GameState.jobClass==6)
	                    {
	                        GameState.maxHp-=2*GameState.pendingPoints[2];
	                    }
	                    GameState.pendingPoints[2]=0;
	                }
	                if(GameState.pendingPoints[3]>0)
	                {
	                    GameState.statPoints+=GameState.pendingPoints[3];
	                    GameState.spirit-=GameState.pendingPoints[3];
	                    // Spirit takes back 6 max MP per point plus a class share. With 4 pending:
	                    // class 1 gives 24 + 2 = 26, class 2 or 3 gives 24 + 4 = 28, and class 4
	                    // gives 24 + 8 = 32.
	                    GameState.maxMp-=6*GameState.pendingPoints[3];
	                    if(GameState.jobClass==1)
	                    {
	                        GameState.maxMp-=GameState.pendingPoints[3]/2;
	                    }else
	                    if(GameState.jobClass==2)
	                    {
	                        GameState.maxMp-=GameState.pendingPoints[3];
	                    }else
	                    if(GameState.jobClass==3)
	                    {
	                        GameState.maxMp-=GameState.pendingPoints[3];
	                    }else
	                    if(GameState.jobClass==4)
	                    {
	                        GameState.maxMp-=2*GameState.pendingPoints[3];
	                    }
	                    GameState.pendingPoints[3]=0;
	                }
	                if(GameState.pendingPoints[4]>0)
	                {
	                    GameState.statPoints+=GameState.pendingPoints[4];
	                    GameState.agility-=GameState.pendingPoints[4];
	                    GameState.pendingPoints[4]=0;
	                }
	                // Derived stats are recomputed only after every base stat is restored. The
	                // floors below then keep max HP and MP at 1 or more after subtraction.
	                game.CombatHud.refreshStats();
	                if(GameState.maxMp<1)
	                    GameState.maxMp=1;
	                if(GameState.maxHp<1)
	                    GameState.maxHp=1;
	            }
	            // Reached on both choices. After an undo the slots are already zero. After a keep
	            // this is what commits the allocation, simply by forgetting it.
	            GameState.pendingPoints[0]=0;
	            GameState.pendingPoints[1]=0;
	            GameState.pendingPoints[2]=0;
	            GameState.pendingPoints[3]=0;
	            GameState.pendingPoints[4]=0;
	            GameState.subState=0;
	            GameState.statCursor=-1;
	            break;
	        // These keys skip the dialog choice and always refund. The steps match the undo branch
	        // above, so any change to the per-point gains must be made in both places.
	        case -7:
	        case 50://'2'
	            if(GameState.pendingPoints[0]>0)
	            {
	                GameState.statPoints+=GameState.pendingPoints[0];
	                GameState.power-=GameState.pendingPoints[0];
	                GameState.pendingPoints[0]=0;
	            }
	            if(GameState.pendingPoints[1]>0)
	            {
	                GameState.statPoints+=GameState.pendingPoints[1];
	                GameState.vitality-=GameState.pendingPoints[1];
	                GameState.maxHp-=3*GameState.pendingPoints[1];
	                if(GameState.jobClass==1)
	                {
	                    GameState.maxHp-=GameState.pendingPoints[1]/2;
	                }else
	                if(GameState.jobClass==2)
	                {
	                    GameState.maxHp-=GameState.pendingPoints[1];
	                }
	                GameState.pendingPoints[1]=0;
	            }
	            if(GameState.pendingPoints[2]>0)
	            {
	                GameState.statPoints+=GameState.pendingPoints[2];
	                GameState.stamina-=GameState.pendingPoints[2];
	                GameState.maxHp-=3*GameState.pendingPoints[2];
	                if(GameState.jobClass==5)
	                {
	                    GameState.maxHp-=GameState.pendingPoints[2];
	                }else
	                if(GameState.jobClass==6)
	                {
	                    GameState.maxHp-=2*GameState.pendingPoints[2];
	                }
	                GameState.pendingPoints[2]=0;
	            }
	            if(GameState.pendingPoints[3]>0)
	            {
	                GameState.statPoints+=GameState.pendingPoints[3];
	                GameState.spirit-=GameState.pendingPoints[3];
	                GameState.maxMp-=6*GameState.pendingPoints[3];
	                if(GameState.jobClass==1)
	                {
	                    GameState.maxMp-=GameState.pendingPoints[3]/2;
	                }else
	                if(GameState.jobClass==2)
	                {
	                    GameState.maxMp-=GameState.pendingPoints[3];
	                }else
	                if(GameState.jobClass==3)
	                {
	                    GameState.maxMp-=GameState.pendingPoints[3];
	                }else
	                if(GameState.jobClass==4)
	                {
	                    GameState.maxMp-=2*GameState.pendingPoints[3];
	                }
	                GameState.pendingPoints[3]=0;
	            }
	            if(GameState.pendingPoints[4]>0)
	            {
	                GameState.statPoints+=GameState.pendingPoints[4];
	                GameState.agility-=GameState.pendingPoints[4];
	                GameState.pendingPoints[4]=0;
	            }
	            game.CombatHud.refreshStats();
	            if(GameState.maxMp<1)
	                GameState.maxMp=1;
	            if(GameState.maxHp<1)
	                GameState.maxHp=1;
	            GameState.pendingPoints[0]=0;
	            GameState.pendingPoints[1]=0;
	            GameState.pendingPoints[2]=0;
	            GameState.pendingPoints[3]=0;
	            GameState.pendingPoints[4]=0;
	            GameState.subState=0;
	            GameState.statCursor=-1;
	            break;
	        // Key '1' keeps the allocation without asking and returns to the stat screen.
	        case 49://'1'
	            GameState.pendingPoints[0]=0;
	            GameState.pendingPoints[1]=0;
	            GameState.pendingPoints[2]=0;
	            GameState.pendingPoints[3]=0;
	            GameState.pendingPoints[4]=0;
	            GameState.subState=0;
	            GameState.statCursor=-1;
	            break;
	        }
	        break;
	    }
	}	
}
