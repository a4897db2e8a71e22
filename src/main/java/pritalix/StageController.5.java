/*
 * Drives scripted per-frame scenes for chapters 20 to 45 while GameData.eventMode is 1. It picks
 * its work from GameData.chapter and GameData.eventStep, and for some chapters also
 * GameData.mapId. All state lives in static GameData fields: each call reads counters that other
 * code advances, then changes view offsets, cursor position, unit and enemy fields and eventTimer
 * in place. Waits come from eventTimer countdowns, from position tests in 16-pixel columns or rows
 * measured from the view origin, and from fixed per-frame moves. Drawing goes through
 * Game.graphics, camera motion through scrollMap and Game.hud.setScrolling, and map swaps through
 * Game.collisionChecker.loadMap.
 */
package pritalix;

/**
 * Layers the chapter event script over StageBase; setUnitFrame, setEnemyFrame, setLeaderFrame,
 * scrollMap and showMarkerAt are called unqualified and are not declared here, so they come from
 * StageBase or above.
 */
public class StageController extends ActionContext {

   /**
    * At most one chapter branch acts per call, chosen by an else-if chain on chapter. A branch
    * returns true while its wait is unfinished: a positive eventTimer, a scroll not yet far
    * enough, or a unit short of its target column or row. When the wait clears, the branch applies
    * its final settings and falls through to return false. Unmatched steps, other chapters and any
    * eventMode other than 1 return false at once.
    */
   public boolean runEventScript() {
        //加载地图事件脚本，返回true表示本帧还在执行事件
        if(GameState.chapter==20 && GameState.sceneActive==1) {
            if(GameState.eventStep == 0) {
                // Runs on every call while step 0 is current and never returns true, so it only
                // sets a pose and never holds the script.
                setEnemyFrame(9,7);
            }
            if(GameState.eventStep == 9) {
                // Holds while enemy 9 is left of screenWidth and the tile test 12 pixels right of
                // its x reports 1. Each held frame rewrites attackOrder, actionState and status.
                if(GameState.enemies[9].x < GameState.screenWidth 
                        && game.collisionChecker.checkTile(GameState.enemies[9].type,GameState.enemies[9].x+12,GameState.enemies[9].y)==1) {
                    GameState.enemies[9].attackOrder=0;
                    GameState.enemies[9].actionState=2;
                    game.enemyStatus.setState(9,1);
                    return true;
                }
                // Reached once either test fails. moveState -1 is then written on every later call
                // while step 9 stays current, without holding.
                GameState.enemies[9].moveState=-1;
            }
        }
        else if(GameState.chapter==21 && GameState.sceneActive==1) {
            if(GameState.eventStep == 2) {
                // frameCount%2 switches between 0 and 1 as frameCount changes parity, so unit 0
                // alternates frames 12 and 13 for as long as step 2 is current.
                setUnitFrame(0,12+GameState.frameCount%2);
            }
        }
        else if(GameState.chapter==22 && GameState.sceneActive==1) {
            // The timer is tested before it is decremented, so a timer of 10 gives ten held frames
            // that see 9 down to 0 after the decrement. The frame that reaches 0 still returns
            // true, and the next call falls through.
            if(GameState.eventStep == 4 && GameState.timer > 0) {
                //淡出效果
                GameState.timer--;
                game.graphics.setColor(0,0,0);
                // Above 6 the fifth argument is eventTimer-6, so after the decrement 9 draws with
                // 3, 8 with 2 and 7 with 1. From 6 down to 0 it draws with 0.
                if(GameState.timer > 6) {
                    game.graphics.fillFadeRect(0,0,GameState.screenWidth,GameState.screenHeight,GameState.timer-6);
                }
                else if(GameState.timer >=0) {
                    game.graphics.fillFadeRect(0,0,GameState.screenWidth,GameState.screenHeight,0);
                }
                // Only on the frame the timer reaches 0 is the cursor refreshed, placed 96 pixels
                // below viewY and given facing 1. That frame still returns true.
                if(GameState.timer == 0) {
                    game.cursor.refresh();
                    GameState.cursorY = GameState.scrollY+96;
                    GameState.facing=1;
                }
                return true;
            }
        }
        else if(GameState.chapter==23 && GameState.sceneActive==1) {
            if(GameState.eventStep == 4 && GameState.timer > 0) {
                GameState.timer--;
                // As the decremented timer falls by one, (10-eventTimer)%3 cycles 1, 2, 0, so unit
                // 0 shows frames 4, 5, 3 in turn. For example, timer 9 gives 3+1=4 and timer 7
                // gives 3+0=3.
                setUnitFrame(0,3+(10-GameState.timer)%3);
                return true;
            }
        }
        else if(GameState.chapter==24 && GameState.sceneActive==1) {
            if(GameState.eventStep == 1) {
                // Blink countdown: holds until the timer is spent, then falls through to the
                // alternating pose below.
                if(GameState.timer > 0) {
                    GameState.timer--;
                    // Only even values of 4 or more set frame 0. Counting down from 8, the frame
                    // is set at 8, 6 and 4 but not at 7, 5, 3, 2, 1 or 0.
                    if(GameState.timer % 2 == 0 && GameState.timer >= 4) setUnitFrame(7,0);
                    return true;
                }
                else {
                    // Reached once the countdown is spent. Unit 7 then alternates frames 12 and 13
                    // on each call without holding.
                    setUnitFrame(7,12+GameState.frameCount%2);
                }
            }
            else if(GameState.eventStep == 3 || GameState.eventStep == 13) {
                // This and the other pose-only steps of chapter 24 never return true, so they only
                // restyle unit 7 while the event moves on.
                setUnitFrame(7,8+GameState.frameCount%2);
            }
            else if(GameState.eventStep == 5) {
                setUnitFrame(7,1);
            }
            else if(GameState.eventStep == 7) {
                setUnitFrame(7,2);
            }
            else if(GameState.eventStep == 4 || GameState.eventStep == 8 || GameState.eventStep == 15) {
                // Steps 4, 8 and 15 drive the leader instead of a unit: frame 10 while the
                // decremented timer is above 6, then frame 11 for the last seven held frames, 6
                // down to 0.
                if(GameState.timer > 0) {
                    //淡出效果
                    GameState.timer--;
                    if(GameState.timer > 6) setLeaderFrame(10);
                    else setLeaderFrame(11);
                    return true;
                }
            }
            else if(GameState.eventStep == 11) {
                setUnitFrame(7,14+GameState.frameCount%2);
            }
            else if(GameState.eventStep == 14) {
                setUnitFrame(7,12+GameState.frameCount%2);
            }
        }
        else if(GameState.chapter==25 && GameState.sceneActive==1) {
            if(GameState.eventStep == 0) {
                // A pose only; step 0 of chapter 25 never holds the script.
                setLeaderFrame(0);
            }
            else if(GameState.eventStep == 2) {
                // Same leader switch as chapter 24 steps 4, 8 and 15: frame 10 above 6, frame 11
                // from 6 to 0.
                if(GameState.timer>0){
                    //淡出效果
                    GameState.timer--;
                    if(GameState.timer > 6) setLeaderFrame(10);
                    else setLeaderFrame(11);
                    return true;
                }
            }
          
        }
        else if(GameState.chapter==26 && GameState.sceneActive==1) {
            if(GameState.eventStep == 3) {
                // Chapter 26 only sets unit 7 poses; neither step returns true, so nothing here
                // holds the script.
                setUnitFrame(7,0);
            }
            else if(GameState.eventStep == 5) {
                setUnitFrame(7,12+GameState.frameCount%2);
            }
          
        }
        else if(GameState.chapter==27 && GameState.sceneActive==1) {
            if(GameState.eventStep == 0) {
                //画面滚动
                if(GameState.scrollX-GameState.centerX < -288) {
                    scrollMap(8,0);
                    return true;
                }
                if(GameState.scrollY-GameState.screenHeight > -144) {
                    scrollMap(0,-8);
                    return true;
                }
                // Columns use integer division by 16. An offset of 300 pixels is column 18 (300/16
                // truncates to 18) and keeps the walk going, while 287 gives 17 and ends it.
                if((GameState.units[3].x-GameState.scrollX)/16 >= 18) {
                    GameState.units[3].moveState = 1;
                    GameState.units[3].direction = 1;
                    GameState.units[3].x-=12;
                    return true;
                }
                // Unit 3's moveState is cleared here, so its walk flag drops once the cursor phase
                // begins. scrollDirection and facing are rewritten on each held frame.
                if((GameState.cursorX - GameState.scrollX)/16 >= 19) {
                    GameState.units[3].moveState = 0;
                    game.hud.setScrolling(1);
                    GameState.scrollDirection=1;
                    GameState.facing=1;
                    return true;
                }
                // Reached when every phase test fails. It clears the HUD scrolling flag that the
                // cursor phase set, and step 0 then returns false.
                game.hud.setScrolling(0);
            }
            else if(GameState.eventStep == 1) {
                if(GameState.timer > 0) {
                    GameState.timer--;
                    // Same blink as chapter 24 step 1, applied to unit 3.
                    if(GameState.timer % 2 == 0 && GameState.timer >= 4) setUnitFrame(3,0);
                    return true;
                }
            }
            else if(GameState.eventStep == 3) {
                setUnitFrame(3,0);
            }
            else if(GameState.eventStep == 5) {
                setUnitFrame(3,12+GameState.frameCount%2);
            }
            // This is a fresh if, not part of the else-if chain above. The step values do not
            // overlap, so still at most one of them acts per call.
            if(GameState.eventStep == 8) {
                //画面滚动
                if(GameState.scrollX-GameState.centerX > -320) {
                    scrollMap(-8,0);
                    return true;
                }
                if((GameState.units[3].x-GameState.scrollX)/16 <= 19) {
                    GameState.units[3].moveState = 1;
                    GameState.units[3].direction = 0;
                    GameState.units[3].x+=12;
                    return true;
                }
                // After both waits, moveState 2 and facing 0 are written on each call without
                // holding.
                GameState.units[3].moveState = 2;
                GameState.facing=0;
            }
            else if(GameState.eventStep == 10 || GameState.eventStep == 12 || GameState.eventStep == 14) {
                // Units 0 and 3 read the same frameCount parity, so their alternating frames stay
                // in step with each other.
                setUnitFrame(0,12+GameState.frameCount%2);
                setUnitFrame(3,12+GameState.frameCount%2);
            }
            else if(GameState.eventStep == 15) {
                setLeaderFrame(6);
            }
            else if(GameState.eventStep == 16) {
                // Clears unit 3's walk flag, turns unit 0 to direction 0 and puts units 0 to 3 and
                // the leader on frame 1, all in one frame.
                GameState.units[3].moveState = 0;
                GameState.units[0].direction = 0;
                setUnitFrame(0,1);
                setUnitFrame(1,1);
                setUnitFrame(2,1);
                setUnitFrame(3,1);
                setLeaderFrame(1);
            }
            else if(GameState.eventStep == 17) {
                if(GameState.timer>0){
                    GameState.timer--;
                    // Leader form of the even-value blink: frame 0 at 8, 6 and 4 when counting
                    // down from 8 or 9.
                    if(GameState.timer % 2 == 0 && GameState.timer >= 4) setLeaderFrame(0);
                    return true;
                }
            }
            else if(GameState.eventStep == 18) {
                GameState.units[3].direction = 1;
            }
            else if(GameState.eventStep == 20) {
                // Returns units 0 to 3 to frame 0 together, undoing the frame 1 poses of step 16.
                setUnitFrame(0,0);
                setUnitFrame(1,0);
                setUnitFrame(2,0);
                setUnitFrame(3,0);
            }
            else if(GameState.eventStep == 21){
                // Holds with scrollDirection 2 and facing 0 while the cursor column is 21 or less,
                // the mirror of the direction-1 hold in step 0.
                if((GameState.cursorX - GameState.scrollX)/16 <= 21) {
                    game.hud.setScrolling(1);
                    GameState.scrollDirection=2;
                    GameState.facing=0;
                    return true;
                }
                game.hud.setScrolling(0);
            }
            else if(GameState.eventStep == 22) {
                GameState.units[3].direction = 0;
            }
        }
        else if(GameState.chapter==28 && GameState.mapId==20 && GameState.sceneActive==1) {
            // This chapter also requires mapId 20, so chapter 28 on any other map skips the rest
            // of the chain and returns false.
            if(GameState.eventStep == 0) {
                //画面滚动
                if(GameState.scrollX-GameState.centerX > -320) {
                    scrollMap(-8,0);
                    return true;
                }
            }
            else if(GameState.eventStep == 2) {
                //画面滚动
                if(GameState.scrollX < 0) {
                    scrollMap(8,0);
                    return true;
                }
            }
            else if(GameState.eventStep == 5) {
                // Unit 7 blinks at even values down to 4.
                if(GameState.timer >0) {
                    GameState.timer--;
                    if(GameState.timer % 2 == 0 && GameState.timer >=4) setUnitFrame(7,0);
                    return true;
                }
                // Written once more after the countdown, so unit 7 still ends on frame 0 even
                // though the last timer values, 3 to 0, skip it.
                setUnitFrame(7,0);
            }
            else if(GameState.eventStep == 8) {
                // visibility -1 is rewritten on every call while step 8 is current; it never holds
                // the script.
                GameState.units[7].visibility = -1;
            }
        }
        else if(GameState.chapter==29 && GameState.sceneActive==1) {
            if(GameState.eventStep == 1) {
                //淡出效果
                if(GameState.timer > 0) {
                    GameState.timer--;
                    game.graphics.setColor(0,0,0);
                    // Above 6 the fifth argument is 0. From 6 down to 2 it is 4-(timer-2), giving
                    // 0, 1, 2, 3, 4 at timers 6, 5, 4, 3, 2. At 1 and 0 nothing is drawn, but the
                    // frame is still held.
                    if(GameState.timer > 6) {
                        game.graphics.fillFadeRect(0,0,GameState.screenWidth,GameState.screenHeight,0);
                    }
                    else if(GameState.timer >= 2 && GameState.timer <=6) {
                        game.graphics.fillFadeRect(0,0,GameState.screenWidth,GameState.screenHeight,4-(GameState.timer-2));
                    }
                    return true;
                }
                    
            }
            else if(GameState.eventStep == 7 && GameState.mapId==20) {
                // Unit 2's x rises by 8 per frame while x is at most screenWidth. Here x is
                // compared with screenWidth directly, not offset by viewX.
                if(GameState.units[2].x <= GameState.screenWidth) {
                    GameState.units[2].moveState = 1;
                    GameState.units[2].direction = 0;
                    GameState.units[2].x+=8;
                    return true;
                }
                // Once the walk ends, everything below runs in a single frame: HUD scrolling is
                // cleared, map 178 is loaded, the view and cursor are rebuilt and the fade timer
                // is armed.
                game.hud.setScrolling(0);
                //加载地图
                game.collisionChecker.loadMap(178);
                //初始化光标
                GameState.scrollX=-160+GameState.centerX;
                // viewX starts 160 pixels left of focusX and is capped at 0. focusX 100 gives -60,
                // while focusX 200 would give 40 and is clamped to 0.
                if(GameState.scrollX > 0) GameState.scrollX = 0;
                GameState.scrollY=-48+GameState.centerY;
                // If the map's bottom edge, viewY plus mapRows*16, would sit above
                // screenHeight-hudHeight, viewY is set so that edge lands exactly on it. For
                // example, mapRows 10, screenHeight 320 and hudHeight 64 force viewY to 96.
                if(GameState.scrollY + GameState.mapRows*16 < GameState.screenHeight-GameState.bottomMargin) {
                    GameState.scrollY = GameState.screenHeight - GameState.mapRows*16 - GameState.bottomMargin;
                }
                // The cursor is placed at fixed offsets 192 and 96 from the view only after both
                // clamps, so it stays at the same spot relative to what is shown.
                GameState.cursorX = GameState.scrollX+192;
                GameState.cursorY = GameState.scrollY+96;
                GameState.facing=1;
                game.cursor.refresh();
                //淡出效果
                GameState.timer=10;
                return true;
            }
            else if(GameState.eventStep == 7 && GameState.mapId==178) {
                //淡出效果
                if(GameState.timer > 0) {
                    GameState.timer--;
                    game.graphics.setColor(0,0,0);
                    if(GameState.timer > 6) {
                        game.graphics.fillFadeRect(0,0,GameState.screenWidth,GameState.screenHeight,0);
                    }
                    else if(GameState.timer >= 2 && GameState.timer <=6) {
                        game.graphics.fillFadeRect(0,0,GameState.screenWidth,GameState.screenHeight,4-(GameState.timer-2));
                    }
                    return true;
                }
                   
            }
            else if(GameState.eventStep == 17 && GameState.mapId==178) {
                // Holds with scrollDirection 2 while the cursor column is 13 or less. Step 19
                // repeats this with a limit of 14, and both put unit 0 on frame 0 when released.
                if((GameState.cursorX - GameState.scrollX)/16 <= 13) {
                    game.hud.setScrolling(1);
                    GameState.scrollDirection=2;
                    return true;
                }
                setUnitFrame(0,0);
                game.hud.setScrolling(0);
            }
            else if(GameState.eventStep == 19 && GameState.mapId==178) {
                if((GameState.cursorX - GameState.scrollX)/16 <= 14) {
                    game.hud.setScrolling(1);
                    GameState.scrollDirection=2;
                    return true;
                }
                setUnitFrame(0,0);
                game.hud.setScrolling(0);
            }
            else if(GameState.eventStep == 20) {
                if(GameState.timer > 0) {
                    GameState.timer--;
                    // Leader form of the 4, 5, 3 frame cycle used for unit 0 in chapter 23.
                    setLeaderFrame(3+(10-GameState.timer)%3);
                    return true;
                }
                // facing 1 is written on every call once the countdown has ended, without holding.
                GameState.facing=1;
            }
            else if(GameState.eventStep == 23 && GameState.mapId==20) {
                // Two waits in sequence: the fade countdown first, then a HUD scroll in direction
                // 1 while the cursor column is 21 or more. The scroll test is reached only on
                // calls where the timer is already 0.
                if(GameState.timer > 0) {
                    GameState.timer--;
                    game.graphics.setColor(0,0,0);
                    if(GameState.timer > 6) {
                        game.graphics.fillFadeRect(0,0,GameState.screenWidth,GameState.screenHeight,0);
                    }
                    else if(GameState.timer >= 2 && GameState.timer <=6) {
                        game.graphics.fillFadeRect(0,0,GameState.screenWidth,GameState.screenHeight,4-(GameState.timer-2));
                    }
                    return true;
                }
                        
                if((GameState.cursorX - GameState.scrollX)/16 >= 21) {
                    game.hud.setScrolling(1);
                    GameState.scrollDirection=1;
                    return true;
                }
                game.hud.setScrolling(0);
            }
        }
        else if(GameState.chapter==30 && GameState.sceneActive==1) {
            if(GameState.eventStep == 1) {
                if(GameState.timer > 0) {
                    GameState.timer--;
                    // Unit 7 cycles frames 4, 5, 3 as the timer falls; step 6 repeats this and
                    // step 7 does the same for the leader.
                    setUnitFrame(7,3+(10-GameState.timer)%3);
                    return true;
                }
            }
            else if(GameState.eventStep == 2) {
                if(GameState.timer>0){
                    GameState.timer--;
                    // Even-value blink on unit 7 down to 4.
                    if(GameState.timer % 2 == 0 && GameState.timer >= 4) setUnitFrame(7,0);
                    return true;
                }
            }
            else if(GameState.eventStep == 6) {
                if(GameState.timer > 0) {
                    GameState.timer--;
                    setUnitFrame(7,3+(10-GameState.timer)%3);
                    return true;
                }
            }
            else if(GameState.eventStep == 7) {
                if(GameState.timer > 0) {
                    GameState.timer--;
                    setLeaderFrame(3+(10-GameState.timer)%3);
                    return true;
                }
            }
            else if(GameState.eventStep == 8) {
                // Unit 7's moveState selects the mode. At 0 this is a plain countdown that holds
                // while eventTimer is positive and then falls through; any other value keeps the
                // HUD scroll below running.
                if(GameState.units[7].moveState == 0) {
                    if(GameState.timer > 0) {
                        GameState.timer--;
                        return true;
                    }
                }
                else {
                    // The cursor's side of unit 7 picks the direction. Right of it, the scroll
                    // holds with direction 1 while the cursor column is 18 or more; otherwise with
                    // direction 2 while the column is 16 or less. Past the limit, scrolling stops
                    // and moveState becomes 0.
                    if(GameState.cursorX>GameState.units[7].x) {
                        if((GameState.cursorX - GameState.scrollX)/16 >= 18) {
                            game.hud.setScrolling(1);
                            GameState.scrollDirection=1;
                        }
                        else {
                            game.hud.setScrolling(0);
                            GameState.units[7].moveState = 0;
                        }
                    }
                    else {
                        if((GameState.cursorX - GameState.scrollX)/16 <= 16) {
                            game.hud.setScrolling(1);
                            GameState.scrollDirection=2;
                        }
                        else {
                            game.hud.setScrolling(0);
                            GameState.units[7].moveState = 0;
                        }
                    }
                    // Returns true even on the frame that clears moveState, so the countdown
                    // starts no earlier than the next call.
                    return true;
                }
            }
            else if(GameState.eventStep == 11) {
                // Uses frameCount rather than eventTimer, so the leader cycles frames 3, 4, 5 for
                // as long as step 11 is current and never holds.
                setLeaderFrame(3+GameState.frameCount%3);
            }
            else if(GameState.eventStep == 19) {
                setUnitFrame(7,14+GameState.frameCount%2);
            }
        }
        else if(GameState.chapter==31 && GameState.mapId==29 && GameState.sceneActive==1) {
            // Chapter 31 acts only on map 29; on other maps it returns false.
            if(GameState.eventStep == 0) {
                // The marker sits 82 pixels above enemy 9's y and is recomputed on each call, so
                // it follows the enemy's current position.
                showMarkerAt(GameState.enemies[9].x,GameState.enemies[9].y-82,0);
            }
            else if(GameState.eventStep == 1) {
                if(GameState.scrollX < 0) {
                    scrollMap(8,0);
                    return true;
                }
                    
            }
            else if(GameState.eventStep == 3) {
                setLeaderFrame(1);
            }
        }
        else if(GameState.chapter==32 && GameState.sceneActive==1 && GameState.eventStep == 3) {
            // The step test is part of the chapter condition, so other steps of chapter 32 fail
            // every remaining test in the chain and return false.
            if(GameState.timer > 0) {
                GameState.timer--;
                return true;
            }
            // Written on every call after the wait ends while step 3 stays current.
            GameState.enemies[9].moveState = -1;
        }
        else if(GameState.chapter==33 && GameState.sceneActive==1) {
            if(GameState.eventStep == 3) {
                // Holds the HUD scroll in direction 1 while the cursor column is 26 or more, then
                // turns unit 9 to direction 0.
                if((GameState.cursorX - GameState.scrollX)/16 >= 26) {
                    game.hud.setScrolling(1);
                    GameState.scrollDirection=1;
                    return true;
                }
                game.hud.setScrolling(0);
                GameState.units[9].direction = 0;
            }
            else if(GameState.eventStep == 7) {
                // Unit 9 is set 384 and 96 pixels from the view origin on each call, so it keeps
                // that screen position even if the view moves during step 7.
                GameState.units[9].x = GameState.scrollX + 384;
                GameState.units[9].y = GameState.scrollY + 96;
                GameState.units[9].direction = 0;
                setUnitFrame(9,0);
            }
            else if(GameState.eventStep == 17) {
                // Unit 8's y rises by 4 per frame while its row from viewY is 6 or less. With
                // integer division, an offset of 111 is row 6 and keeps it moving, while 112 is
                // row 7 and stops it.
                if((GameState.units[8].y - GameState.scrollY)/16 <= 6) {
                    GameState.units[8].moveState = 1;
                    GameState.units[8].direction = 0;
                    GameState.units[8].y+=4;
                    return true;
                }
                // Reached on the first call where the row passes 6; the walk flag is cleared
                // without holding.
                GameState.units[8].moveState = 0;
            }
            else if(GameState.eventStep == 20) {
                GameState.units[9].direction = 1;
            }
            else if(GameState.eventStep == 21) {
                // Unit 8's x falls by 8 per frame while its column is 16 or more. Below 16 it is
                // hidden with visibility -1 on each call.
                if((GameState.units[8].x - GameState.scrollX)/16 >= 16) {
                    GameState.units[8].moveState = 1;
                    GameState.units[8].direction = 1;
                    GameState.units[8].x-=8;
                    return true;
                }
                GameState.units[8].visibility = -1;
            }
            else if(GameState.eventStep == 22) {
                GameState.units[9].direction = 0;
            }
        }
        else if(GameState.chapter==34 && GameState.sceneActive==1) {
            // These are three independent ifs. The step values differ, so at most one fires, and
            // none holds the script.
            if(GameState.eventStep == 6 || GameState.eventStep == 15) {
                setUnitFrame(7,12+GameState.frameCount%2);
            }
            if(GameState.eventStep == 11) {
                setUnitFrame(7,6);
            }
            if(GameState.eventStep == 13) {
                setUnitFrame(7,0);
            }
        }
        else if(GameState.chapter==35 && GameState.sceneActive==1) {
            if(GameState.eventStep == 13) {
                // Enemies 7 and 8 share frameCount parity, so they alternate frames 14 and 15
                // together.
                setEnemyFrame(7,14+GameState.frameCount%2);
                setEnemyFrame(8,14+GameState.frameCount%2);
            }
            else if(GameState.eventStep == 8) {
                // Holds with scrollMap(-8,0) while viewX-screenWidth is above -624; step 20
                // repeats the same hold.
                if(GameState.scrollX-GameState.screenWidth > -624) {
                    scrollMap(-8,0);
                    return true;
                }
            }
            else if(GameState.eventStep == 9) {
                // Enemies 7 and 8 are driven together while enemy 7's column is 24 or less. Only
                // enemy 7's position is tested.
                if((GameState.enemies[7].x - GameState.scrollX)/16 <= 24) {
                    GameState.enemies[7].attackOrder = 0;
                    GameState.enemies[7].actionState = 2;
                    game.enemyStatus.setState(7,1);
                    GameState.enemies[8].attackOrder = 0;
                    GameState.enemies[8].actionState = 2;
                    game.enemyStatus.setState(8,1);
                    return true;
                }
                // Once enemy 7 passes column 24, both enemies return to status 0 and frame 0 in
                // the same frame.
                game.enemyStatus.setState(7,0);
                game.enemyStatus.setState(8,0);
                setEnemyFrame(7,0);
                setEnemyFrame(8,0);
            }
            else if(GameState.eventStep == 15) {
                // Holds with scrollMap(8,0) while viewX-focusX is below -256.
                if(GameState.scrollX-GameState.centerX < -256) {
                    scrollMap(8,0);
                    return true;
                }
            }
            else if(GameState.eventStep == 17) {
                // Step 17 runs three phases on enemy 6. First, it holds with attack settings while
                // its column is 12 or less. Next, it reacts to effectPhase 1 and 5. Last, it
                // releases the effect image and resets when neither phase applies.
                if((GameState.enemies[6].x - GameState.scrollX)/16 <= 12) {
                    GameState.enemies[6].attackOrder = 0;
                    GameState.enemies[6].actionState = 2;
                    game.enemyStatus.setState(6,1);
                    return true;
                }
                // On effectPhase 1 the status becomes 5 and effectImage is replaced. Any existing
                // image is released before the field is overwritten.
                if(GameState.enemies[6].effectPhase == 1) {
                    game.enemyStatus.setState(6,5);
                    if(GameState.effectImage != null) game.graphics.releaseImage(GameState.effectImage);
                    GameState.effectImage = game.graphics.loadImage("effect/ef05_defen1");
                    return true;
                }
                if(GameState.enemies[6].effectPhase == 5) {
                    // The draw mode comes from attackTypes[7]: 2 gives 13, 1 gives 15, and every
                    // other value gives 14.
                    int mode = 0;
                    if(GameState.attackTypes[7]==2) mode = 13;
                    else if(GameState.attackTypes[7] ==1) mode = 15;
                    else mode = 14;
                    // effectFrame values 5 to 8 each draw a different region of effectImage at
                    // unit 0's position, with source x 70, 121, 172 and 216 and sizes shrinking
                    // from 50x50 to 20x31. Other effectFrame values draw nothing but still hold
                    // the script while effectPhase is 5.
                    if(GameState.enemies[6].effectFrame==5) {
                      game.graphics.drawImageRegion(GameState.units[0].x,GameState.units[0].y
                              ,50,50,GameState.effectImage,70,0,GameState.facing,2,0,mode);
                    }
                    else if(GameState.enemies[6].effectFrame==6) {
                      game.graphics.drawImageRegion(GameState.units[0].x,GameState.units[0].y
                              ,50,50,GameState.effectImage,121,0,GameState.facing,2,0,mode);
                    }
                    else if(GameState.enemies[6].effectFrame==7) {
                      game.graphics.drawImageRegion(GameState.units[0].x,GameState.units[0].y
                              ,43,50,GameState.effectImage,172,0,GameState.facing,2,0,mode);
                    }
                    else if(GameState.enemies[6].effectFrame==8) {
                      game.graphics.drawImageRegion(GameState.units[0].x,GameState.units[0].y
                              ,20,31,GameState.effectImage,216,19,GameState.facing,2,0,mode);
                    }
                    return true;
                }
                // Reached once enemy 6's column exceeds 12 and its effectPhase is neither 1 nor 5.
                // It runs on every such call while step 17 is current.
                if(GameState.effectImage != null) game.graphics.releaseImage(GameState.effectImage);
                setEnemyFrame(6,0);
                game.enemyStatus.setState(6,0);
            }
            // A separate if after the chain; step 20 repeats the -624 scroll hold of step 8.
            if(GameState.eventStep == 20) {
                if(GameState.scrollX-GameState.screenWidth > -624) {
                    scrollMap(-8,0);
                    return true;
                }
            }
        }
        else if(GameState.chapter==36 && GameState.sceneActive==1) {
            if(GameState.eventStep == 7) {
                setUnitFrame(1,14+GameState.frameCount%2);
            }
            else if(GameState.eventStep == 9 || GameState.eventStep == 17) {
                setUnitFrame(1,8+GameState.frameCount%2);
            }
            else if(GameState.eventStep == 14) {
                if(GameState.timer > 0) {
                    GameState.timer--;
                    // Leader frame cycle 4, 5, 3 while the timer runs down.
                    setLeaderFrame(3+(10-GameState.timer)%3);
                    return true;
                }
            }
        }
        else if(GameState.chapter==37 && GameState.sceneActive==1 && GameState.eventStep == 1) {
            // As in chapter 32, the step is part of the chapter test. Only step 1 holds, with
            // scrollMap(-8,0) while viewX-screenWidth is above -464.
            if(GameState.scrollX-GameState.screenWidth > -464) {
                scrollMap(-8,0);
                return true;
            }
        }
        else if(GameState.chapter==38 && GameState.sceneActive==1) {
          if(GameState.eventStep == 0) {
            // While enemy 9 is more than 48 pixels from cursorX, the HUD scroll holds: direction 2
            // if the enemy's x is larger, 1 otherwise. Within 48 pixels the scroll stops and enemy
            // 9 alternates frames 6 and 7.
            if(Math.abs(GameState.enemies[9].x-GameState.cursorX) > 48) {
                if(GameState.enemies[9].x > GameState.cursorX) GameState.scrollDirection = 2;
                else GameState.scrollDirection = 1;
                game.hud.setScrolling(1);
                return true;
            }
            game.hud.setScrolling(0);
            setEnemyFrame(9,6+GameState.frameCount%2);
          }
          if(GameState.eventStep == 5) {
            if(GameState.timer > 0) {
                GameState.timer--;
                // facing flips at timers 9, 6 and 3 after the decrement. A timer starting at 10 or
                // more gets three flips and ends facing opposite to where it began.
                if(GameState.timer == 9 || GameState.timer ==6|| GameState.timer ==3) {
                    if(GameState.facing != 0) GameState.facing = 0;
                    else GameState.facing = 1;
                }
                return true;
            }
          }
          else if(GameState.eventStep == 7) {
            if(GameState.timer > 0) {
                //淡出效果
                GameState.timer--;
                game.graphics.setColor(255,0,0);
                // Red fill. Above 16 nothing is drawn. From 13 to 16 the argument is 0 and enemy 9
                // gets status 3, with facing flipped once at 16. From 8 to 12 it is 4-(timer-8),
                // giving 4 at 8 and 0 at 12. Below 8 nothing is drawn while the wait continues.
                if(GameState.timer <=16) {
                    if(GameState.timer > 12 && GameState.timer <=16) {
                        game.graphics.fillFadeRect(0,0,GameState.screenWidth,GameState.screenHeight,0);
                        game.enemyStatus.setState(9,3);
                        if(GameState.timer == 16) {
                            if(GameState.facing != 0) GameState.facing = 0;
                            else GameState.facing = 1;
                        }
                    }
                    else if(GameState.timer >= 8 && GameState.timer <=12) {
                        game.graphics.fillFadeRect(0,0,GameState.screenWidth,GameState.screenHeight,4-(GameState.timer-8));
                    }
                }
                return true;
            }
          }
          else if(GameState.eventStep == 8) {
            if(GameState.timer > 0) {
                GameState.timer--;
                return true;
            }
            // After the wait, enemy 9 moves moveSpeed pixels per frame toward cursorX, with
            // scrollDirection set to match, until it is within 16 pixels.
            if(Math.abs(GameState.enemies[9].x-GameState.cursorX) > 16) {
                GameState.enemies[9].moveState = -1;
                if(GameState.enemies[9].x > GameState.cursorX) {
                    GameState.scrollDirection = 2;
                    GameState.enemies[9].x-=GameState.moveSpeed;
                }
                else {
                    GameState.scrollDirection = 1;
                    GameState.enemies[9].x+=GameState.moveSpeed;
                }
                game.hud.setScrolling(1);
                return true;
            }
            GameState.enemies[9].moveState = -1;
            // Runs on each call once enemy 9 is within 16 pixels, clearing HUD scrolling without
            // holding.
            game.hud.setScrolling(0);
          }
        }
        else if(GameState.chapter==39 && GameState.sceneActive==1) {
            // Three waits in order. First, a white fade that hides unit 8 on every held frame.
            // Next, unit 9's x falls by 8 per frame while its column is 15 or more. Last comes a
            // single frame that sets unit 9's direction and facing from its side of the cursor.
            if(GameState.eventStep == 6) {
                if(GameState.timer > 0) {
                    GameState.units[8].visibility = -1;
                    GameState.timer--;
                    game.graphics.setColor(255,255,255);
                    if(GameState.timer > 6) {
                        game.graphics.fillFadeRect(0,0,GameState.screenWidth,GameState.screenHeight,0);
                    }
                    else if(GameState.timer >= 2 && GameState.timer <=6) {
                        game.graphics.fillFadeRect(0,0,GameState.screenWidth,GameState.screenHeight,4-(GameState.timer-2));
                    }
                    return true;
                }
                if((GameState.units[9].x - GameState.scrollX)/16 >= 15) {
                    GameState.units[9].moveState = 1;
                    GameState.units[9].direction = 1;
                    GameState.units[9].x-=8;
                    return true;
                }
                // Unit 9 right of the cursor gets direction 1 with facing 0; otherwise it gets
                // direction 0 with facing 1.
                if(GameState.units[9].x > GameState.cursorX) {
                    GameState.units[9].direction = 1;
                    GameState.facing = 0;
                }
                else {
                    GameState.units[9].direction = 0;
                    GameState.facing = 1;
                }
                GameState.units[9].moveState = 0;
            }
            else if(GameState.eventStep == 8) {
                setUnitFrame(9,14+GameState.frameCount%2);
            }
            else if(GameState.eventStep == 10 || GameState.eventStep == 12) {
                setUnitFrame(9,8+GameState.frameCount%2);
            }
            else if(GameState.eventStep == 16) {
                setUnitFrame(9,12+GameState.frameCount%2);
            }
        }
        
        else if(GameState.chapter==40 && GameState.sceneActive==1) {
            // Steps 5, 19 and 34 share one alternating pose for unit 1 and never hold.
            if(GameState.eventStep == 5 || GameState.eventStep == 19 || GameState.eventStep == 34) {
                setUnitFrame(1,14+GameState.frameCount%2);
            }
            else if(GameState.eventStep == 0) {
                // Step 0 chains four phases. First, scrollMap(-8,0) while viewX-focusX is above
                // -384. Next, the HUD scroll in direction 2 while the cursor column is 21 or less,
                // with unit 1 moving by moveSpeed. Then a ten-frame pause on the timer. Last, unit
                // 1 alternates frames 8 and 9.
                if(GameState.scrollX-GameState.centerX > -384) {
                    scrollMap(-8,0);
                    return true;
                }
                if((GameState.cursorX - GameState.scrollX)/16 <= 21) {
                    game.hud.setScrolling(1);
                    GameState.scrollDirection=2;
                    GameState.units[1].moveState = 1;
                    GameState.units[1].x+=GameState.moveSpeed;
                    // Rewritten on every scroll frame, so the pause that follows always starts
                    // from 10, however long the scroll took.
                    GameState.timer=10;
                    return true;
                }
                if(GameState.timer > 0) {
                    game.hud.setScrolling(0);
                    GameState.units[0].direction = 1;
                    GameState.units[1].moveState = 0;
                    GameState.timer--;
                    // Counting down from 10, the even values 8, 6, 4, 2 and 0 reset units 0 and 1
                    // to frame 0.
                    if(GameState.timer % 2 == 0) {
                        setUnitFrame(0,0);
                        setUnitFrame(1,0);
                    }
                    return true;
                }
                setUnitFrame(1,8+GameState.frameCount%2);
                
            }
            else if(GameState.eventStep == 8) {
                setUnitFrame(0,8+GameState.frameCount%2);
            }
            else if(GameState.eventStep == 16) {
                if(GameState.timer>0){
                    GameState.timer--;
                    if(GameState.timer > 6) setLeaderFrame(10);
                    else setLeaderFrame(11);
                    return true;
                }
            }
            else if(GameState.eventStep == 17) {
                // Same 10/11 split as the leader steps, applied to unit 1. Once the timer is
                // spent, unit 1 settles into alternating frames 12 and 13.
                if(GameState.timer>0){
                    GameState.timer--;
                    if(GameState.timer > 6) setUnitFrame(1,10);
                    else setUnitFrame(1,11);
                    return true;
                }
                setUnitFrame(1,12+GameState.frameCount%2);
            }
            else if(GameState.eventStep == 20) {
                setUnitFrame(0,8+GameState.frameCount%2);
            }
            else if(GameState.eventStep == 22) {
                GameState.units[0].direction = 0;
                setUnitFrame(0,8+GameState.frameCount%2);
            }
            else if(GameState.eventStep == 24) {
                // direction 1 is written before the timer check, so it applies both during the
                // wait and after it.
                GameState.units[0].direction = 1;
                if(GameState.timer > 0) {
                    GameState.timer--;
                    // Unlike the other blinks there is no lower bound: every even value, including
                    // 2 and 0, sets leader frame 0.
                    if(GameState.timer % 2 == 0) setLeaderFrame(0);
                    return true;
                }
            }
            else if(GameState.eventStep == 27||GameState.eventStep == 32) {
                setLeaderFrame(1);
            }
            else if(GameState.eventStep == 29) {
                setUnitFrame(1,1);
            }
            else if(GameState.eventStep == 33) {
                GameState.units[0].direction = 0;
            }
            else if(GameState.eventStep == 36) {
                if(GameState.timer > 0) {
                    // White fade that hides unit 0 on every held frame; the fill ramp matches
                    // chapter 29 step 1.
                    GameState.units[0].visibility = -1;
                    GameState.timer--;
                    game.graphics.setColor(255,255,255);
                    if(GameState.timer > 6) {
                        game.graphics.fillFadeRect(0,0,GameState.screenWidth,GameState.screenHeight,0);
                    }
                    else if(GameState.timer >= 2 && GameState.timer <=6) {
                        game.graphics.fillFadeRect(0,0,GameState.screenWidth,GameState.screenHeight,4-(GameState.timer-2));
                    }
                    return true;
                }
            }
            else if(GameState.eventStep == 40) {
                setUnitFrame(1,6);
            }
        }
        else if(GameState.chapter==42 && GameState.sceneActive==1) {
            if(GameState.eventStep == 0) {
                // The vertical test comes first: scrollDirection 3 holds while the cursor row is 6
                // or less. Only after that does the column test at 16 or more hold direction 1.
                if((GameState.cursorY-GameState.scrollY)/16 <= 6) {
                    game.hud.setScrolling(1);
                    GameState.scrollDirection=3;
                    return true;
                }
                else if((GameState.cursorX - GameState.scrollX)/16 >= 16) {
                    game.hud.setScrolling(1);
                    GameState.scrollDirection=1;
                    return true;
                }
                game.hud.setScrolling(0);
            }
            else if(GameState.eventStep == 2) {
                // White form of the 0 then 4-(timer-2) fade.
                if(GameState.timer > 0) {
                    GameState.timer--;
                    game.graphics.setColor(255,255,255);
                    if(GameState.timer > 6) {
                        game.graphics.fillFadeRect(0,0,GameState.screenWidth,GameState.screenHeight,0);
                    }
                    else if(GameState.timer >= 2 && GameState.timer <=6) {
                        game.graphics.fillFadeRect(0,0,GameState.screenWidth,GameState.screenHeight,4-(GameState.timer-2));
                    }
                    return true;
                }
                   
            }
            else if(GameState.eventStep == 14) {
                // Holds the HUD scroll in direction 2 while the cursor column is 18 or less.
                if((GameState.cursorX - GameState.scrollX)/16 <= 18) {
                    game.hud.setScrolling(1);
                    GameState.scrollDirection=2;
                    return true;
                }
                game.hud.setScrolling(0);
            }
            else if(GameState.eventStep == 15) {
                // Unit 0's x rises by 8 per frame while its column is 16 or less. After that,
                // facing 1 and leader frame 1 are set without holding.
                if((GameState.units[0].x - GameState.scrollX)/16 <= 16) {
                    GameState.units[0].moveState = 1;
                    GameState.units[0].x+=8;
                    return true;
                }
                GameState.units[0].moveState = 0;
                GameState.facing=1;
                setLeaderFrame(1);
            }
            else if(GameState.eventStep == 16) {
                GameState.units[0].direction = 0;
            }
            else if(GameState.eventStep == 24) {
                if(GameState.timer > 0) {
                    GameState.timer--;
                    // Unit 0 cycles frames 4, 5, 3 while the timer runs down.
                    setUnitFrame(0,3+(10-GameState.timer)%3);
                    return true;
                }
            }
            else if(GameState.eventStep == 27) {
                if(GameState.timer > 0) {
                    GameState.timer--;
                    game.graphics.setColor(255,255,255);
                    // White fill with a longer lead. Above 16 the argument is 0. From 16 down to
                    // 12 it is 4-(timer-12), giving 0 at 16 and 4 at 12. Below 12 nothing is drawn
                    // while the timer runs out.
                    if(GameState.timer > 16) {
                        game.graphics.fillFadeRect(0,0,GameState.screenWidth,GameState.screenHeight,0);
                    }
                    else if(GameState.timer >= 12 && GameState.timer <=16) {
                        game.graphics.fillFadeRect(0,0,GameState.screenWidth,GameState.screenHeight,4-(GameState.timer-12));
                    }
                    return true;
                }
            }
            else if(GameState.eventStep == 28) {
                if(GameState.timer > 0) {
                    GameState.timer--;
                    game.graphics.setColor(0,0,0);
                    // Black fill with the chapter 22 ramp: above 6 the argument is timer-6, and
                    // from 6 to 1 it is 0. At 0 nothing is drawn; map 39 is loaded instead.
                    if(GameState.timer > 6) {
                        game.graphics.fillFadeRect(0,0,GameState.screenWidth,GameState.screenHeight,GameState.timer-6);
                    }
                    else if(GameState.timer >0) {
                        game.graphics.fillFadeRect(0,0,GameState.screenWidth,GameState.screenHeight,0);
                    }
                    
                    if(GameState.timer == 0) {
                        //加载地图
                        game.collisionChecker.loadMap(39);
                        //初始化光标
                        GameState.scrollX=-240+GameState.centerX;
                        // viewX is not clamped here, unlike the chapter 29 load. Only the
                        // bottom-edge rule for viewY is applied before the cursor is placed at 224
                        // and 128 from the view.
                        GameState.scrollY=-96+GameState.centerY;
                        if(GameState.scrollY + GameState.mapRows*16 < GameState.screenHeight-GameState.bottomMargin) {
                            GameState.scrollY = GameState.screenHeight - GameState.mapRows*16 - GameState.bottomMargin;
                        }
                        GameState.cursorX = GameState.scrollX+224;
                        GameState.cursorY = GameState.scrollY+128;
                        GameState.facing=0;
                        game.cursor.refresh();
                    }
                    return true;
                }
            }
        }
       
        else if(GameState.chapter==43 && GameState.sceneActive==1) {
            if(GameState.eventStep ==3) {
                setUnitFrame(6,12+GameState.frameCount%2);
            }
            else if(GameState.eventStep ==4) {
                // Unit 6's x falls by 6 per frame while its column is 5 or more and the timer is
                // positive. The timer is not decremented during the walk, so the pause below
                // starts with its full count.
                if((GameState.units[6].x - GameState.scrollX)/16 >= 5 && GameState.timer > 0) {
                    GameState.units[6].moveState = 1;
                    GameState.units[6].direction = 1;
                    GameState.units[6].x-=6;//左移
                    return true;
                }
                if(GameState.timer > 0) {
                    // The pause shows frame 17 and keeps the walk flag cleared on each held frame.
                    setUnitFrame(6,17);
                    GameState.timer--;
                    GameState.units[6].moveState = 0;
                    // On the last pause frame x gains back 6 pixels, the size of one walk step.
                    if(GameState.timer == 0) {
                        GameState.units[6].x+=6;
                    }
                    return true;
                }
            }
            else if(GameState.eventStep ==7) {
                // As in chapter 29, x is compared with screenWidth directly. Unit 6's x rises by 8
                // per frame until it passes screenWidth, and then the unit is hidden.
                if(GameState.units[6].x <= GameState.screenWidth) {
                    GameState.units[6].moveState = 1;
                    GameState.units[6].direction = 0;
                    GameState.units[6].x+=8;//右移
                    return true;
                }
                GameState.units[6].visibility = -1;
            }
        }
        else if(GameState.chapter==44 && GameState.sceneActive==1) {
            // Steps 0 to 6 fill the screen black on every call but never return true, so the cover
            // is drawn while the script keeps advancing.
            if(GameState.eventStep <= 6) {
                game.graphics.setColor(0,0,0);
                game.graphics.fillFadeRect(0,0,GameState.screenWidth,GameState.screenHeight,0);
            }
            else if(GameState.eventStep == 7) {
                //淡出效果
                if(GameState.timer > 0) {
                    GameState.timer--;
                    game.graphics.setColor(0,0,0);
                    if(GameState.timer > 6) {
                        game.graphics.fillFadeRect(0,0,GameState.screenWidth,GameState.screenHeight,0);
                    }
                    else if(GameState.timer >= 2 && GameState.timer <=6) {
                        game.graphics.fillFadeRect(0,0,GameState.screenWidth,GameState.screenHeight,4-(GameState.timer-2));
                    }
                    return true;
                }
                // After the fade the leader alternates frames 8 and 9 on each call; step 13 ends
                // the same way.
                setLeaderFrame(8+GameState.frameCount%2);
            }
            else if(GameState.eventStep == 8) {
                setLeaderFrame(1);
            }
            else if(GameState.eventStep == 9) {
                // The horizontal test comes first here: direction 1 holds while the cursor column
                // is 11 or more, then direction 0 while the row is 2 or more.
                if((GameState.cursorX - GameState.scrollX)/16 >= 11) {
                    game.hud.setScrolling(1);
                    GameState.scrollDirection=1;
                    return true;
                }
                else if((GameState.cursorY-GameState.scrollY)/16 >= 2) {
                    game.hud.setScrolling(1);
                    GameState.scrollDirection=0;
                    return true;
                }
                game.hud.setScrolling(0);
            }
            else if(GameState.eventStep == 13) {
                if(GameState.timer > 0) {
                    GameState.timer--;
                    game.graphics.setColor(255,255,255);
                    if(GameState.timer > 6) {
                        game.graphics.fillFadeRect(0,0,GameState.screenWidth,GameState.screenHeight,0);
                    }
                    else if(GameState.timer >= 2 && GameState.timer <=6) {
                        game.graphics.fillFadeRect(0,0,GameState.screenWidth,GameState.screenHeight,4-(GameState.timer-2));
                    }
                    return true;
                }
                setLeaderFrame(8+GameState.frameCount%2);
                    
            }
            else if(GameState.eventStep == 18) {
                // Unit 0's y falls by 6 per frame while its row from viewY is 2 or more.
                if((GameState.units[0].y - GameState.scrollY)/16 >=2) {
                    GameState.units[0].moveState = 1;
                    GameState.units[0].direction = 0;
                    GameState.units[0].y-=6;
                    return true;
                }
                GameState.units[0].moveState = 0;
            }
            else if(GameState.eventStep == 28) {
                // The leader and unit 0 are reset to frame 0 on every held frame, so both stay
                // there for the whole pause.
                if(GameState.timer > 0) {
                    GameState.timer--;
                    setLeaderFrame(0);
                    setUnitFrame(0,0);
                    return true;
                }
            }
            else if(GameState.eventStep == 36) {
                if(GameState.timer > 0) {
                    GameState.timer--;
                    setLeaderFrame(0);
                    return true;
                }
            }
            else if(GameState.eventStep == 44) {
               if(GameState.timer > 0) {
                    GameState.timer--;
                    game.graphics.setColor(255,255,255);
                    if(GameState.timer > 6) {
                        game.graphics.fillFadeRect(0,0,GameState.screenWidth,GameState.screenHeight,0);
                    }
                    else if(GameState.timer >= 2 && GameState.timer <=6) {
                        game.graphics.fillFadeRect(0,0,GameState.screenWidth,GameState.screenHeight,4-(GameState.timer-2));
                    }
                    return true;
                }
                    
 
            }
            else if(GameState.eventStep == 45) {
                if(GameState.timer > 0) {
                    GameState.timer--;
                    //淡出效果
                    game.graphics.setColor(0,0,0);
                    // Above 6 the argument is timer-6. At 6 and below it is 0, and the frame that
                    // reaches 0 also loads map 47.
                    if(GameState.timer > 6) {
                        game.graphics.fillFadeRect(0,0,GameState.screenWidth,GameState.screenHeight,GameState.timer-6);
                    }
                    else {
                        game.graphics.fillFadeRect(0,0,GameState.screenWidth,GameState.screenHeight,0);
                        if(GameState.timer == 0) {
                            //加载地图
                            game.collisionChecker.loadMap(47);
                            //初始化光标
                            GameState.scrollX=-320+GameState.centerX;
                            // The view starts 320 and 80 pixels back from focusX and focusY. Only
                            // viewY gets the bottom-edge rule, as in the chapter 42 load.
                            GameState.scrollY=-80+GameState.centerY;
                            if(GameState.scrollY + GameState.mapRows*16 < GameState.screenHeight-GameState.bottomMargin) {
                                GameState.scrollY = GameState.screenHeight - GameState.mapRows*16 - GameState.bottomMargin;
                            }
                            GameState.cursorX = GameState.scrollX+288;
                            GameState.cursorY = GameState.scrollY+96;
                            GameState.facing=0;
                            game.cursor.refresh();
                            //设定敌人增援部队
                            GameState.reinforcementId = 9;
                            GameState.reinforcementTime = 50;
                            GameState.reinforcementTurn=6;
                        }
                    }
                    return true;
                }
                    
            }
        }
        else if(GameState.chapter==45 && GameState.sceneActive==1) {
            if(GameState.eventStep == 5) {
                if(GameState.timer > 0) {
                    GameState.timer--;
                    // This cycle counts from 20 rather than 10. Timer 19 gives frame 4, 18 gives 5
                    // and 17 gives 3, so with a starting timer below 20 the phase differs from the
                    // other cycles.
                    setUnitFrame(0,3+(20-GameState.timer)%3);
                    return true;
                }
            }
            else if(GameState.eventStep == 6) {
                // Unit 0's x first rises by 8 per frame while its column is 18 or less. Its y then
                // falls by 6 while its row is 2 or more, leaving direction unchanged. Once both
                // moves are done the unit is hidden.
                if((GameState.units[0].x - GameState.scrollX)/16 <= 18) {//右移
                    GameState.units[0].moveState = 1;
                    GameState.units[0].direction = 0;
                    GameState.units[0].x+=8;
                    return true;
                }
                if((GameState.units[0].y - GameState.scrollY)/16 >= 2) {//上移
                    GameState.units[0].moveState = 1;
                    GameState.units[0].y-=6;
                    return true;
                }
                GameState.units[0].visibility = -1;
            }
            else if(GameState.eventStep == 7) {
                // Step 7 reverses step 6 in the opposite order: y rises by 6 while the row is 4 or
                // less, then x falls by 8 while the column is 16 or more, then moveState is
                // cleared.
                if((GameState.units[0].y - GameState.scrollY)/16 <= 4) {//下移
                    GameState.units[0].moveState = 1;
                    GameState.units[0].direction = 1;
                    GameState.units[0].y+=6;
                    return true;
                }
                if((GameState.units[0].x - GameState.scrollX)/16 >= 16) {//左移
                    GameState.units[0].moveState = 1;
                    GameState.units[0].x-=8;
                    return true;
                }
                GameState.units[0].moveState = 0;
            }
        }
        // Reached by every call that no branch held, including branches whose waits have just
        // finished; this is how a step reports that it is done.
        return false;
        
    }
}
