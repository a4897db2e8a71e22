/*
 * Runs scripted stage events one tick at a time. runStageTick picks a branch from GameState.stage,
 * running, sceneId and often cueId, then advances that scene by one step. A step may count down
 * GameState.timer, scroll the view, move entries of GameState.boxes, spawn and animate units in
 * GameState.battleStats, or load a map and re-clamp the scroll. All state lives in the static
 * GameState fields and the Assets helpers, so scenes hand over to each other by leaving timer,
 * cueId and positions for later calls to read. Most "is the move finished" tests turn a pixel
 * offset into a 16-pixel tile column or row with (pos - scroll) / 16.
 */
package pritalix;

/**
 * shiftScene, drawSprite, drawEnemy and drawPlayer are called unqualified and are not declared
 * here, so they are inherited through AiBase.
 */
public class StageController extends ActionContext
{
	/**
	 * Checks the stage branches in order and runs at most one, and inside a branch the first
	 * matching sceneId and condition wins. A branch that acts returns true at once, so the later
	 * steps of the same scene wait for following calls. The method returns false when nothing
	 * matched or a scene only drew.
	 */
	public boolean runStageTick()
	{
		// Shared loop index for the per-unit loops; no branch reads a value left in it by another.
		int i;

		// Stage 0 holds the largest set of scenes. Because this is an if/else-if chain, the later
		// mode == 12 test is reached only when none of the stage 0, 1 or 2 conditions hold.
		if (GameState.stage == 0 && GameState.sceneActive == 1)
		{
			if (GameState.sceneId == 0)
			{
				// Opening countdown. While timer is positive this scene only spawns, fades and
				// returns true, and the scroll below starts on the first call that finds timer at
				// 0.
				if (GameState.timer > 0)
				{ 
					// place the opening enemy group
					if (GameState.timer == 20)
					{
						// Each unit is spawned by slot, then spd and atk are overwritten with a
						// pixel position relative to the current scroll and mag is set to 1; later
						// code reads spd back as a position, as in (spd - scrollX) / 16. The test
						// runs before the decrement, so a timer started at 20 or above spawns once
						// and one started below 20 never does.
						game.EnemyStatus.spawn(0, 21, 60, 0);
						GameState.units[0].spd = GameState.scrollX+320;
						GameState.units[0].atk = GameState.scrollY+96;
						GameState.units[0].mag = 1;
						game.EnemyStatus.spawn(1, 21, 60, 0);
						GameState.units[1].spd = GameState.scrollX+512;
						GameState.units[1].atk = GameState.scrollY+48;
						GameState.units[1].mag = 1;
						game.EnemyStatus.spawn(2, 21, 60, 0);
						GameState.units[2].spd = GameState.scrollX+480;
						GameState.units[2].atk = GameState.scrollY+144;
						GameState.units[2].mag = 1;
						game.EnemyStatus.spawn(3, 10, 60, 0);
						GameState.units[3].spd = GameState.scrollX+352;
						GameState.units[3].atk = GameState.scrollY+64;
						GameState.units[3].mag = 1;
						game.EnemyStatus.spawn(4, 10, 60, 0);
						GameState.units[4].spd = GameState.scrollX+352;
						GameState.units[4].atk = GameState.scrollY+128;
						GameState.units[4].mag = 1;
						game.EnemyStatus.spawn(5, 10, 60, 0);
						GameState.units[5].spd = GameState.scrollX+416;
						GameState.units[5].atk = GameState.scrollY+64;
						GameState.units[5].mag = 1;
						game.EnemyStatus.spawn(6, 10, 60, 0);
						GameState.units[6].spd = GameState.scrollX+416;
						GameState.units[6].atk = GameState.scrollY+128;
						GameState.units[6].mag = 1;
						game.EnemyStatus.spawn(7, 10, 60, 0);
						GameState.units[7].spd = GameState.scrollX+544;
						GameState.units[7].atk = GameState.scrollY+96;
						GameState.units[7].mag = 1;

						// Runs after all eight spawns, so hp becomes 0 for every slot below
						// unitCount, including slots not spawned here.
						for (i = 0; i < GameState.unitCount; i++)
							GameState.units[i].hp = 0;
					}

					// Decremented before the fade tests, so they see the new value: a timer of 20
					// spawns on that call and draws with 19.
					GameState.timer--;
					game.Graphics2.setColor(0, 0, 0);
					// Values above 6 fade at level 0 and draw the caption in white. Values 6 down
					// to 2 give level 4 - (timer - 2), which is 0, 1, 2, 3, 4. At 1 and 0 no fade
					// is drawn.
					if (GameState.timer > 6)
					{
						game.Graphics2.fade(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
						game.Graphics2.setColor(255,255,255);
						// Caption drawn at the camera position, with screenWidth / 12 as one
						// argument; the other constants are passed as they stand.
						game.TextRenderer.drawText(GameState.centerX, GameState.cameraY, 14, "1133年克雷斯高原".toCharArray(),GameState.screenWidth/12, 0, 1,1);
					}
					else if (GameState.timer >= 2 && GameState.timer <= 6)
						game.Graphics2.fade(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.timer - 2));

					return true;
				}

				// After the countdown this calls shiftScene(-8, 0) and returns true while scrollX
				// - cameraX is above -480. Once the offset reaches -480 or below, the draw in the
				// else runs instead.
				if (GameState.scrollX-GameState.centerX>-480)
				{
					shiftScene(-8, 0);
					return true;
				}
				else
				{
					// frame % 2 alternates the second argument between 8 on even frames and 9 on
					// odd frames.
					drawEnemy(7, 8 + (GameState.frame % 2));
				}
			}
			else if (GameState.sceneId == 2)
			{
				// Shifts the other way, by +8, while scrollX is more than 272 pixels left of
				// cameraX, and returns true until the offset reaches -272 or more.
				if (GameState.scrollX-GameState.centerX<-272)
				{
					shiftScene(8, 0);
					return true;
				}
			}
			else if (GameState.sceneId == 3)
			{
				drawEnemy(12, 6);
			}
			else if (GameState.sceneId == 5)
			{
				// Same even/odd alternation, here between 14 and 15.
				drawEnemy(8, 14 + (GameState.frame % 2));
			}
			else if (GameState.sceneId == 8)
			{
				// scripted skirmish: sounds and animations follow the timer
				if (GameState.timer > 0)
				{
					// Every threshold below compares the value after this decrement. The six
					// values 79 down to 74 each call shiftScene(-6, 0).
					GameState.timer--;
					if ((GameState.timer > 73) && (GameState.timer <= 79))
						shiftScene(-6, 0);

					// Sounds fire on exact values five ticks apart, from 63 down to 38. At 0, the
					// last counted tick, the .mid track is played with true as its second argument
					// instead of 0.
					if (GameState.timer == 63)
					{
						game.SoundPlayer.play("/res/es/two1.wav", 0);
					}
					else if (GameState.timer == 58)
					{
						game.SoundPlayer.play("/res/es/hit1.wav", 0);
					}
					else if (GameState.timer == 53)
					{
						game.SoundPlayer.play("/res/es/one2.wav", 0);
					}
					else if (GameState.timer == 48)
					{
						game.SoundPlayer.play("/res/es/hit2.wav", 0);
					}
					else if (GameState.timer == 43)
					{
						game.SoundPlayer.play("/res/es/one2.wav", 0);
					}
					else if (GameState.timer == 38)
					{
						game.SoundPlayer.play("/res/es/hit1.wav", 0);
					}
					else if (GameState.timer == 0)
					{
						game.SoundPlayer.play("/res/bgm/7_dungeon.mid", true);
					}

					// Ticks 79 down to 67: every unit whose mov is not -1 gets anim 2 if its mag
					// is 0 and anim 1 otherwise, then setAnim(i, 1). The early return skips the
					// per-unit script and the closing fade on these ticks. Units with mov -1 are
					// left untouched.
					if ((GameState.timer > 66) && (GameState.timer <= 79))
					{
						for (i = 0; i < GameState.unitCount; i++)
						{
							if (GameState.units[i].mov != -1)
							{
								if (GameState.units[i].mag == 0)
								{
									GameState.units[i].anim = 2;
									game.EnemyStatus.setAnim(i,1);
								}
								else
								{
									GameState.units[i].anim = 1;
									game.EnemyStatus.setAnim(i,1);
								}
							}
						}

						return true;
					}

					// From 66 down, each unit takes exactly one case in this order: unit 5 from
					// timer 13, unit 6 from timer 10, then any unit with mov not -1 and hp not 3
					// that is not 1, 2, 7 or 12, then the fixed scripts for 1, 2 and 7. Before
					// those timers, units 5 and 6 fall into the general case if their mov and hp
					// allow. The loop skips unit 12, which is handled after it.
					if (GameState.timer <= 66)
					{
						for (i = 0; i < GameState.unitCount; i++)
						{
							if ((GameState.timer <= 13) && (i == 5))
							{
								game.EnemyStatus.setAnim(i, 3);
							}
							else if ((GameState.timer <= 10) && (i == 6))
							{
								game.EnemyStatus.setAnim(i, 3);
							}
							else if ((GameState.units[i].mov != -1) && (GameState.units[i].hp != 3) && (i != 12)  && (i != 1)  && (i != 2)&& (i != 7))
							{
								game.EnemyStatus.setAnim(i, 5);
							}
							else if (i == 1)
							{
								// Unit 1 gets anim 3 with setAnim 1 for timer 66 to 64, then
								// setAnim 15 from 63 down to 23, 3 from 22 to 14, and 0 from 13
								// down.
								if ((GameState.timer >= 64) && (GameState.timer <= 66))
								{
									GameState.units[i].anim = 3;
									game.EnemyStatus.setAnim(i,1);
								}
								else
								{
									if (GameState.timer > 22)
									{
										game.EnemyStatus.setAnim(i, 15);
									}
									else if ((GameState.timer >= 14) && (GameState.timer <= 22))
										game.EnemyStatus.setAnim(i, 3);
									else
									{
										game.EnemyStatus.setAnim(i, 0);
									}
								}
							}
							else if (i == 2)
							{
								// Unit 2 uses 9 while timer is above 17 and 3 from 17 down.
								if (GameState.timer > 17)
									game.EnemyStatus.setAnim(i, 9);
								else
									game.EnemyStatus.setAnim(i, 3);
							}
							else if (i == 7)
							{
								// Unit 7 uses 6 only in the window 30 down to 18, and 0 outside
								// it.
								if ((GameState.timer <= 30) && (GameState.timer >= 18))
									game.EnemyStatus.setAnim(i, 6);
								else
									game.EnemyStatus.setAnim(i, 0);
							}
						}

						// At exactly 50 the scene shifts by -8 and unit 12 gets anim 2. Below 50
						// it keeps shifting while unit 12's column (spd - scrollX) / 16 is 23 or
						// less: an offset of 383 gives 23 and 384 gives 24. Only when that test
						// fails does hp == 1 set CombatHud mode 31 and frame to 9, on every such
						// tick.
						if (GameState.timer == 50)
						{
							shiftScene(-8, 0);
							GameState.units[12].anim = 2;
							game.EnemyStatus.setAnim(12,1);
						}
						else if ((GameState.timer < 50) && ((GameState.units[12].spd-GameState.scrollX)/16 <= 23))
						{
							shiftScene(-8, 0);
							game.EnemyStatus.setAnim(12,1);
						}
						else if ((GameState.timer < 50) && (GameState.units[12].hp == 1))
						{
							game.EnemyStatus.setAnim(12, 0);
							game.CombatHud.setMode(31);
							GameState.frame = 9;
						}
						else
						{
							game.EnemyStatus.setAnim(12, 0);
						}
					}

					// The closing fade overlaps the last unit ticks. Timer 9 down to 7 gives
					// levels 3, 2, 1. From 6 to 0 the HUD goes back to mode 0 and level 0 is
					// drawn.
					if (GameState.timer < 10)
					{
						game.Graphics2.setColor(0, 0, 0);
						if ((GameState.timer > 6) && (GameState.timer <= 10))
							game.Graphics2.fade(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.timer - 6);
						else
						{
							game.CombatHud.setMode(0);
							game.Graphics2.fade(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
						}
					}

					// Returns true on every counted tick, including the one that reaches 0. The
					// next call with timer at 0 skips this block and ends at the final false.
					return true;
				}
			}
			else
			{
				if (GameState.sceneId == 9)
				{
					// Same level-0-then-0-to-4 fade as the opening. The second group spawns on the
					// tick the decremented timer reads 6, the same tick the level is 4 - (6 - 2) =
					// 0.
					if (GameState.timer > 0)
					{
						GameState.timer--;

						game.Graphics2.setColor(0, 0, 0);
						if (GameState.timer > 6)
							game.Graphics2.fade(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
						else if (GameState.timer >= 2 && GameState.timer <= 6)
							game.Graphics2.fade(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.timer - 2));

						if (GameState.timer == 6)
						{
							// Slots 8 to 11 get mag 1 and slot 12 gets mag 0, and each slot's
							// unitHidden flag is cleared after its spawn. Scene 8's loop uses mag
							// to choose anim 2 for mag 0 and anim 1 otherwise.
							game.EnemyStatus.spawn(8, 10, 40, 0);
							GameState.units[8].spd = GameState.scrollX+352;
							GameState.units[8].atk = GameState.scrollY+64;
							GameState.units[8].mag = 1;
							GameState.unitHidden[8] = 0;

							game.EnemyStatus.spawn(9, 10, 40, 0);
							GameState.units[9].spd = GameState.scrollX+400;
							GameState.units[9].atk = GameState.scrollY+80;
							GameState.units[9].mag = 1;
							GameState.unitHidden[9] = 0;

							game.EnemyStatus.spawn(10, 10, 40, 0);
							GameState.units[10].spd = GameState.scrollX+400;
							GameState.units[10].atk = GameState.scrollY+112;
							GameState.units[10].mag = 1;
							GameState.unitHidden[10] = 0;

							game.EnemyStatus.spawn(11, 10, 40, 0);
							GameState.units[11].spd = GameState.scrollX+448;
							GameState.units[11].atk = GameState.scrollY+96;
							GameState.units[11].mag = 1;
							GameState.unitHidden[11] = 0;

							game.EnemyStatus.spawn(12, 7, 60, 0);
							GameState.units[12].spd = GameState.scrollX+288;
							GameState.units[12].atk = GameState.scrollY+64;
							GameState.units[12].mag = 0;
							GameState.unitHidden[12] = 0;
						}

						return true;
					}
				}
				else if (GameState.sceneId == 10)
				{
					drawEnemy(8, 12 + (GameState.frame % 2));
				}
				else if (GameState.sceneId == 13)
				{
					// While unit 8's spd, compared with screenWidth directly and not with spd -
					// scrollX, is below screenWidth, units 8 to 11 get mag 0 and anim 2 on every
					// call and timer is pinned at 10. The fade below therefore cannot start until
					// spd reaches screenWidth.
					if (GameState.units[8].spd < GameState.screenWidth)
					{
						GameState.units[8].mag = 0;
						GameState.units[8].anim = 2;
						game.EnemyStatus.setAnim(8, 1);
						GameState.units[9].mag = 0;
						GameState.units[9].anim = 2;
						game.EnemyStatus.setAnim(9, 1);
						GameState.units[10].mag = 0;
						GameState.units[10].anim = 2;
						game.EnemyStatus.setAnim(10, 1);
						GameState.units[11].mag = 0;
						GameState.units[11].anim = 2;
						game.EnemyStatus.setAnim(11, 1);
						GameState.timer = 10;
						return true;
					}

					// During this ten-tick fade unit 8 gets mov -1 on every tick, the value scene
					// 8's loops skip. Decremented values 9 to 7 give levels 3, 2, 1, and level 0
					// follows.
					if (GameState.timer > 0)
					{
						GameState.timer--;

						GameState.units[8].mov = -1;
						game.Graphics2.setColor(0, 0, 0);
						if ((GameState.timer > 6)&&(GameState.timer<=10))
							game.Graphics2.fade(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.timer - 6);
						else
							game.Graphics2.fade(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
						return true;
					}
				}
				else if (GameState.sceneId == 14)
				{
					// Same caption fade as the opening. delay is set to 30 once, on the tick the
					// timer reads 7, which is the last tick the caption is drawn.
					if (GameState.timer > 0)
					{
						GameState.timer--;

						game.Graphics2.setColor(0, 0, 0);
						if (GameState.timer > 6)
						{
							game.Graphics2.fade(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
							game.Graphics2.setColor(255,255,255);
							game.TextRenderer.drawText(GameState.centerX, GameState.cameraY, 14, "三十六年后".toCharArray(),GameState.screenWidth/12, 0, 1,1);

							if (GameState.timer == 7)
								GameState.frameDelay = 30;
						}
						else if (GameState.timer >= 2 && GameState.timer <= 6)
							game.Graphics2.fade(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.timer - 2));

						return true;
					}
				}
				else if (GameState.sceneId == 20)
				{
					// White version of the fade with every threshold raised by 10. Above 16 the
					// level is 0, and 16 down to 12 give 0 to 4. Below 12 nothing is drawn, so the
					// last 12 ticks only wait.
					if (GameState.timer > 0)
					{
						GameState.timer--;

						game.Graphics2.setColor(255, 255, 255);
						if (GameState.timer > 16)
							game.Graphics2.fade(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
						else if (GameState.timer >= 12 && GameState.timer <= 16)
							game.Graphics2.fade(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.timer - 12));

						return true;
					}
				}
				else if (GameState.sceneId == 21)
				{
					// With cue 188 the level counts the other way, timer - 6 for values above 6.
					// The map switch happens on the tick timer reaches 0, and that tick restarts
					// the timer at 20.
					if (GameState.mapId == 188)
					{
						if (GameState.timer > 0)
						{
							GameState.timer--;

							game.Graphics2.setColor(0, 0, 0);
							if (GameState.timer > 6)
								game.Graphics2.fade(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.timer - 6);
							else
							{
								game.Graphics2.fade(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
								if (GameState.timer == 0)
								{
									game.CollisionChecker.loadMap(193);
									// keep the view inside the map
									GameState.scrollX = -160+GameState.centerX;
									// This is a lower bound only: scrollX may not go below
									// screenWidth - mapCols * 16. For example, a 240-pixel screen
									// and a 30-column map give a floor of 240 - 480 = -240.
									if (GameState.scrollX < GameState.screenWidth - GameState.mapColsB * 16)
										GameState.scrollX = GameState.screenWidth - GameState.mapColsB * 16;
									GameState.scrollY = -48+GameState.cameraY;
									// Same clamp for rows, except bottomMargin raises the floor so
									// that scrollY + mapRows * 16 stays at least screenHeight -
									// bottomMargin.
									if (GameState.scrollY+GameState.mapRows*16 < GameState.screenHeight - GameState.bottomMargin)
										GameState.scrollY = GameState.screenHeight - GameState.mapRows * 16 - GameState.bottomMargin;
									GameState.scrolling = 1;
									// The target is placed relative to the clamped scroll, so it
									// has to come after the clamp. Cursor.refresh() follows once
									// target and facing are set.
									GameState.cursorX = GameState.scrollX + 112;
									GameState.cursorY = GameState.scrollY + 96;
									GameState.facing = 0;
									game.Cursor.refresh();
									// Restarts the countdown; which branch counts it down depends
									// on cueId at the next call.
									GameState.timer = 20;
								}
							}

							return true;
						}
					}
					else if (GameState.timer > 0)
					{
						GameState.timer--;

						game.Graphics2.setColor(0, 0, 0);
						if (GameState.timer > 6)
						{
							game.Graphics2.fade(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
							game.Graphics2.setColor(255,255,255);
							game.TextRenderer.drawText(GameState.centerX, GameState.cameraY, 14, "纳卡尓骑士学校".toCharArray(),GameState.screenWidth/12, 0, 1,1);
						}
						else if (GameState.timer >= 2 && GameState.timer <= 6)
							game.Graphics2.fade(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.timer - 2));

						return true;
					}
				}
				else if (GameState.sceneId == 27)
				{
					// Same fade-out and map switch as scene 21, here from cue 193 to map 189.
					if ((GameState.mapId == 193) && (GameState.timer > 0))
					{
						GameState.timer--;

						game.Graphics2.setColor(0, 0, 0);
						if (GameState.timer > 6)
							game.Graphics2.fade(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.timer - 6);
						else
						{
							game.Graphics2.fade(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
							if (GameState.timer == 0)
							{
								game.CollisionChecker.loadMap(189);
								GameState.scrollX = -160+GameState.centerX;
								if (GameState.scrollX < GameState.screenWidth - GameState.mapColsB * 16)
									GameState.scrollX = GameState.screenWidth - GameState.mapColsB * 16;
								GameState.scrollY = -48+GameState.cameraY;
								if (GameState.scrollY+GameState.mapRows*16 < GameState.screenHeight - GameState.bottomMargin)
									GameState.scrollY = GameState.screenHeight - GameState.mapRows * 16 - GameState.bottomMargin;
								// Unlike the other switches, targetX is the absolute screenWidth -
								// 32, while targetY still follows scrollY.
								GameState.cursorX = GameState.screenWidth - 32;
								GameState.cursorY = GameState.scrollY + 64;
								GameState.facing = 1;
								game.Cursor.refresh();
								// Box 0 is parked at x = screenWidth, inactive, with bottom 1 and
								// its top 8 pixels below the target's row. Cursor.show() comes
								// after the box setup.
								GameState.boxes[0].width = 96;
								GameState.boxes[0].x = GameState.screenWidth;
								GameState.boxes[0].top = GameState.scrollY +64+8;
								GameState.boxes[0].bottom = 1;
								GameState.boxes[0].active = 0;
								game.Cursor.show();
								GameState.timer = 10;
							}
						}

						return true;
					}
					else if (GameState.timer > 0)
					{
						GameState.timer--;

						game.Graphics2.setColor(0, 0, 0);
						if (GameState.timer > 6)
							game.Graphics2.fade(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
						else if (GameState.timer >= 2 && GameState.timer <= 6)
							game.Graphics2.fade(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.timer - 2));

						return true;
					}
					else if ((GameState.mapId == 189) && ((GameState.cursorX-GameState.scrollX)/16 >= 10))
					{
						game.CombatHud.setMode(1);
						GameState.sceneMode = 1;
						GameState.boxes[0].active = 1;
						GameState.boxes[0].bottom = 1;
						GameState.boxes[0].x -= 11;
						return true;
					}
					else
					{
						// Otherwise box 0 stops, and facing and box 0's bottom are set as
						// opposites. A target left of the box gives facing 0 and bottom 1;
						// otherwise facing is 1 and bottom 0.
						game.CombatHud.setMode(0);
						GameState.boxes[0].active = 0;
						if (GameState.cursorX<GameState.boxes[0].x)
						{
							GameState.facing = 0;
							GameState.boxes[0].bottom = 1;
						}
						else
						{
							GameState.facing = 1;
							GameState.boxes[0].bottom = 0;
						}
					}
					// Only this last case reaches the draw, and only while frame is not negative.
					if (GameState.frame >= 0)
						drawSprite(0, 12+ (GameState.frame % 2));
				}
				else if (GameState.sceneId == 31)
				{
					drawSprite(0, 10);
				}
				else if (GameState.sceneId == 33)
				{
					drawSprite(0, 12 + (GameState.frame % 2));
				}
				else if (GameState.sceneId == 34)
				{
					// While the fade is above 6 (level timer - 6), box 0 is active with the HUD in
					// mode 1 and its top grows by 6 per tick. From 6 down, the HUD and the box are
					// switched off.
					if ((GameState.mapId == 189) && (GameState.timer > 0))
					{
						GameState.timer--;

						game.Graphics2.setColor(0, 0, 0);
						if (GameState.timer > 6)
						{
							game.Graphics2.fade(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.timer - 6);
							game.CombatHud.setMode(1);
							GameState.sceneMode = 1;
							GameState.boxes[0].active = 1;
							GameState.boxes[0].bottom = 1;
							GameState.boxes[0].top += 6;
						}
						else
						{
							game.CombatHud.setMode(0);
							GameState.boxes[0].active = 0;
							game.Graphics2.fade(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
							if (GameState.timer == 0)
							{
								game.CollisionChecker.loadMap(47);
								GameState.scrollX = -160+GameState.centerX;
								if (GameState.scrollX < GameState.screenWidth - GameState.mapColsB * 16)
									GameState.scrollX = GameState.screenWidth - GameState.mapColsB * 16;
								GameState.scrollY = -48+GameState.cameraY;
								if (GameState.scrollY+GameState.mapRows*16 < GameState.screenHeight - GameState.bottomMargin)
									GameState.scrollY = GameState.screenHeight - GameState.mapRows * 16 - GameState.bottomMargin;
								GameState.scrolling = 1;
								GameState.cursorX = GameState.scrollX + 128;
								GameState.cursorY = GameState.scrollY + 96;
								GameState.facing = 0;
								game.Cursor.refresh();
								// Box 6 is set up inactive, with width 1, 160 pixels right of the
								// new scroll.
								GameState.boxes[6].width = 1;
								GameState.boxes[6].x = GameState.scrollX+160;
								GameState.boxes[6].top = GameState.scrollY + 96;
								GameState.boxes[6].bottom = 1;
								GameState.boxes[6].active = 0;
								game.Cursor.show();
								GameState.timer = 10;
							}
						}
						return true;
					}
					else if (GameState.timer > 0)
					{
						GameState.timer--;

						game.Graphics2.setColor(0, 0, 0);
						if (GameState.timer > 6)
							game.Graphics2.fade(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
						else if (GameState.timer >= 2 && GameState.timer <= 6)
							game.Graphics2.fade(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.timer - 2));

						return true;
					}
					else
					{
						drawSprite(6, 8 + (GameState.frame % 2));
					}
				}
				else if (GameState.sceneId == 40)
				{
					drawSprite(6, 12 + (GameState.frame % 2));
				}
				else if (GameState.sceneId == 41)
				{
					// The cue 47 column test comes first, so the cue 47 fade below runs only once
					// targetX - scrollX is below 48.
					if ((GameState.mapId == 47) && ((GameState.cursorX-GameState.scrollX)/16 >= 3))
					{
						game.CombatHud.setMode(1);
						GameState.sceneMode = 1;
						return true;
					}
					else if ((GameState.mapId == 47) && (GameState.timer >0))
					{
						game.CombatHud.setMode(0);
						// scrolling is cleared on every tick of this fade, not only at the switch.
						GameState.scrolling = 0;
						GameState.timer--;
						game.Graphics2.setColor(0, 0, 0);
						if (GameState.timer > 6)
							game.Graphics2.fade(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.timer - 6);
						else
						{
							game.Graphics2.fade(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
							if (GameState.timer == 0)
							{
								game.CollisionChecker.loadMap(29);
								// Uses a -288 scroll offset instead of -160, before the same two
								// clamps.
								GameState.scrollX = -288+GameState.centerX;
								if (GameState.scrollX < GameState.screenWidth - GameState.mapColsB * 16)
									GameState.scrollX = GameState.screenWidth - GameState.mapColsB * 16;
								GameState.scrollY = -48+GameState.cameraY;
								if (GameState.scrollY+GameState.mapRows*16 < GameState.screenHeight - GameState.bottomMargin)
									GameState.scrollY = GameState.screenHeight - GameState.mapRows * 16 - GameState.bottomMargin;
								GameState.cursorX = GameState.scrollX + 304;
								GameState.cursorY = GameState.scrollY + 96;
								GameState.facing = 0;
								game.Cursor.refresh();
								// Five units spawn with mag 1 after the cursor refresh. timer 40
								// restarts a countdown; in the plain branch below that is 33
								// caption ticks (39 down to 7) before the fade.
								game.EnemyStatus.spawn(0, 18, 30, 0);
								GameState.units[0].spd = GameState.scrollX +368;
								GameState.units[0].atk = GameState.scrollY + 96;
								GameState.units[0].mag = 1;
								game.EnemyStatus.spawn(1, 8, 30, 0);
								GameState.units[1].spd = GameState.scrollX+320;
								GameState.units[1].atk = GameState.scrollY + 64;
								GameState.units[1].mag = 1;
								game.EnemyStatus.spawn(2, 9, 30, 0);
								GameState.units[2].spd = GameState.scrollX+304;
								GameState.units[2].atk = GameState.scrollY + 144;
								GameState.units[2].mag = 1;
								game.EnemyStatus.spawn(3, 9, 30, 0);
								GameState.units[3].spd = GameState.scrollX +288;
								GameState.units[3].atk = GameState.scrollY + 80;
								GameState.units[3].mag = 1;
								game.EnemyStatus.spawn(4, 8, 30, 0);
								GameState.units[4].spd = GameState.scrollX+256;
								GameState.units[4].atk = GameState.scrollY + 96;
								GameState.units[4].mag = 1;

								GameState.timer = 40;
							}
						}
						return true;
					}
					else if (GameState.timer > 0)
					{
						GameState.timer--;

						game.Graphics2.setColor(0, 0, 0);
						if (GameState.timer > 6)
						{
							game.Graphics2.fade(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
							game.Graphics2.setColor(255,255,255);
							game.TextRenderer.drawText(GameState.centerX, GameState.cameraY, 14, "另一方面…".toCharArray(),GameState.screenWidth/12, 0, 1,1);
						}
						else if (GameState.timer >= 2 && GameState.timer <= 6)
							game.Graphics2.fade(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.timer - 2));

						return true;
					}
					else if ((GameState.mapId == 29) && (GameState.scrollX-GameState.centerX>-320))
					{
						shiftScene(-8, 0);
						return true;
					}
				}
				else if (GameState.sceneId == 42)
				{
					if ((GameState.mapId == 29) && (GameState.timer >0))
					{
						GameState.timer--;

						game.Graphics2.setColor(0, 0, 0);
						if (GameState.timer > 6)
						{
							// Units 0 to 4 get anim 1 with setAnim 1 on each tick of the fade
							// above 6.
							game.Graphics2.fade(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.timer - 6);
							for (i = 0; i < 5; i++)
							{
								GameState.units[i].anim = 1;
								game.EnemyStatus.setAnim(i,1);
							}
						}
						else
						{
							game.Graphics2.fade(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
							if (GameState.timer == 0)
							{
								game.CollisionChecker.loadMap(32);
								// A -400 offset this time. EnemyStatus.reset() runs before the new
								// spawns, and all five new units get mag 0.
								GameState.scrollX = -400+GameState.centerX;
								if (GameState.scrollX < GameState.screenWidth - GameState.mapColsB * 16)
									GameState.scrollX = GameState.screenWidth - GameState.mapColsB * 16;
								GameState.scrollY = -48+GameState.cameraY;
								if (GameState.scrollY+GameState.mapRows*16 < GameState.screenHeight - GameState.bottomMargin)
									GameState.scrollY = GameState.screenHeight - GameState.mapRows * 16 - GameState.bottomMargin;
								GameState.cursorX = GameState.scrollX + 304;
								GameState.cursorY = GameState.scrollY + 96;
								GameState.facing = 0;
								game.EnemyStatus.reset();
								game.Cursor.refresh();
								game.EnemyStatus.spawn(0, 19, 40, 0);
								GameState.units[0].spd = GameState.scrollX +256;
								GameState.units[0].atk = GameState.scrollY + 96;
								GameState.units[0].mag = 0;
								game.EnemyStatus.spawn(1, 4, 30, 0);
								GameState.units[1].spd = GameState.scrollX+320;
								GameState.units[1].atk = GameState.scrollY + 64;
								GameState.units[1].mag = 0;
								game.EnemyStatus.spawn(2, 4, 30, 0);
								GameState.units[2].spd = GameState.scrollX +384;
								GameState.units[2].atk = GameState.scrollY + 64;
								GameState.units[2].mag = 0;
								game.EnemyStatus.spawn(3, 4, 30, 0);
								GameState.units[3].spd = GameState.scrollX +320;
								GameState.units[3].atk = GameState.scrollY + 128;
								GameState.units[3].mag = 0;
								game.EnemyStatus.spawn(4, 4, 30, 0);
								GameState.units[4].spd = GameState.scrollX+384;
								GameState.units[4].atk = GameState.scrollY + 128;
								GameState.units[4].mag = 0;
								GameState.timer = 10;
							}
						}
						return true;
					}
					else if (GameState.timer > 0)
					{
						GameState.timer--;

						game.Graphics2.setColor(0, 0, 0);
						if (GameState.timer > 6)
							game.Graphics2.fade(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
						else if (GameState.timer >= 2 && GameState.timer <= 6)
							game.Graphics2.fade(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.timer - 2));

						return true;
					}
					else if ((GameState.mapId == 32) && (GameState.scrollX-GameState.centerX<-320))
					{
						shiftScene(8, 0);
						return true;
					}
				}
				else if (GameState.sceneId == 43)
				{
					if ((GameState.mapId == 32) && (GameState.timer >0))
					{
						GameState.timer--;

						game.Graphics2.setColor(0, 0, 0);
						if (GameState.timer > 6)
						{
							game.Graphics2.fade(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.timer - 6);
							// Only units 1 to 4 get anim 2 while fading; unit 0 keeps what it had.
							for (i = 1; i < 5; i++)
							{
								GameState.units[i].anim = 2;
								game.EnemyStatus.setAnim(i,1);
							}
						}
						else
						{
							game.Graphics2.fade(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
							if (GameState.timer == 0)
							{
								game.CollisionChecker.loadMap(100);
								GameState.scrollX = -320+GameState.centerX;
								if (GameState.scrollX < GameState.screenWidth - GameState.mapColsB * 16)
									GameState.scrollX = GameState.screenWidth - GameState.mapColsB * 16;
								GameState.scrollY = -48+GameState.cameraY;
								if (GameState.scrollY+GameState.mapRows*16 < GameState.screenHeight - GameState.bottomMargin)
									GameState.scrollY = GameState.screenHeight - GameState.mapRows * 16 - GameState.bottomMargin;
								GameState.cursorX = GameState.scrollX + 304;
								GameState.cursorY = GameState.scrollY + 96;
								GameState.facing = 0;
								game.EnemyStatus.reset();
								game.Cursor.refresh();
								game.EnemyStatus.spawn(0, 16, 30, 0); 
								GameState.units[0].spd = GameState.scrollX +128;
								GameState.units[0].atk = GameState.scrollY + 96;
								GameState.units[0].mag = 0;
								game.EnemyStatus.spawn(1, 13, 30, 0);
								GameState.units[1].spd = GameState.scrollX+112;
								GameState.units[1].atk = GameState.scrollY + 48;
								GameState.units[1].mag = 0;
								game.EnemyStatus.spawn(2, 13, 30, 0);
								GameState.units[2].spd = GameState.scrollX +176;
								GameState.units[2].atk = GameState.scrollY + 144;
								GameState.units[2].mag = 0;
								game.EnemyStatus.spawn(3, 12, 30, 0);
								GameState.units[3].spd = GameState.scrollX+192;
								GameState.units[3].atk = GameState.scrollY + 80;
								GameState.units[3].mag = 0;
								game.EnemyStatus.spawn(4, 12, 30, 0);
								GameState.units[4].spd = GameState.scrollX+240;
								GameState.units[4].atk = GameState.scrollY + 112;
								GameState.units[4].mag = 0;

								// Three boxes, 15 wide, inactive with bottom 1, are placed after
								// the units. Scene 44 moves them during its fade.
								GameState.boxes[0].width = 15;
								GameState.boxes[0].x = GameState.scrollX+384;
								GameState.boxes[0].top = GameState.scrollY + 96;
								GameState.boxes[0].bottom = 1;
								GameState.boxes[0].active = 0;
								GameState.boxes[1].width = 15;
								GameState.boxes[1].x = GameState.scrollX+432;
								GameState.boxes[1].top = GameState.scrollY + 48;
								GameState.boxes[1].bottom = 1;
								GameState.boxes[1].active = 0;
								GameState.boxes[2].width = 15;
								GameState.boxes[2].x = GameState.scrollX+416;
								GameState.boxes[2].top = GameState.scrollY + 128;
								GameState.boxes[2].bottom = 1;
								GameState.boxes[2].active = 0;

								game.Cursor.show();

								GameState.timer = 10;
							}
						}
						return true;
					}
					else if (GameState.timer > 0)
					{
						GameState.timer--;

						game.Graphics2.setColor(0, 0, 0);
						if (GameState.timer > 6)
							game.Graphics2.fade(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
						else if (GameState.timer >= 2 && GameState.timer <= 6)
							game.Graphics2.fade(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.timer - 2));

						return true;
					}
					else if ((GameState.mapId == 100) && ((GameState.units[2].spd-GameState.scrollX)/16 <= 22))
					{
						for (i = 0; i < 5; i++)
						{
							GameState.units[i].anim = 2;
							game.EnemyStatus.setAnim(i,1);
						}
						return true;
					}
					else
					{
						// Once unit 2 passes column 22, every call sets the five units to anim 0
						// and draws sprite 0.
						for (i = 0; i < 5; i++)
							game.EnemyStatus.setAnim(i,0);
						drawSprite(0, 0);
					}
				}
				else if (GameState.sceneId == 44)
				{
					if ((GameState.mapId == 100) && (GameState.timer >0))
					{
						GameState.timer--;

						game.Graphics2.setColor(0, 0, 0);
						if (GameState.timer > 6)
						{
							// During the fade above 6, boxes 0, 1 and 2 move right by 12, 11 and
							// 13 per tick with bottom 0.
							game.Graphics2.fade(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.timer - 6);
							GameState.boxes[0].active = 1;
							GameState.boxes[0].bottom = 0;
							GameState.boxes[0].x += 12;
							GameState.boxes[1].active = 1;
							GameState.boxes[1].bottom = 0;
							GameState.boxes[1].x += 11;
							GameState.boxes[2].active = 1;
							GameState.boxes[2].bottom = 0;
							GameState.boxes[2].x += 13;
						}
						else
						{
							game.Graphics2.fade(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
							if (GameState.timer == 0)
							{
								game.CollisionChecker.loadMap(184);
								GameState.scrollX = -320+GameState.centerX;
								if (GameState.scrollX < GameState.screenWidth - GameState.mapColsB * 16)
									GameState.scrollX = GameState.screenWidth - GameState.mapColsB * 16;
								GameState.scrollY = -48+GameState.cameraY;
								if (GameState.scrollY+GameState.mapRows*16 < GameState.screenHeight - GameState.bottomMargin)
									GameState.scrollY = GameState.screenHeight - GameState.mapRows * 16 - GameState.bottomMargin;
								GameState.cursorX = GameState.scrollX + 304;
								GameState.cursorY = GameState.scrollY + 96;
								GameState.facing = 0;
								game.EnemyStatus.reset();
								game.Cursor.refresh();
								// Box 12 starts at the absolute x of -32, not relative to the
								// scroll, with width 85.
								GameState.boxes[12].width = 85;
								GameState.boxes[12].x = -32;
								GameState.boxes[12].top = GameState.scrollY + 80;
								GameState.boxes[12].bottom = 0;
								GameState.boxes[12].active = 0;

								GameState.timer = 20;
							}
						}
						return true;
					}
					else if (GameState.timer > 0)
					{
						GameState.timer--;

						game.Graphics2.setColor(0, 0, 0);
						if (GameState.timer > 6)
						{
							game.Graphics2.fade(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
							game.Graphics2.setColor(255,255,255);
							// This caption uses the four-argument drawText, unlike the other
							// captions.
							game.TextRenderer.drawText(GameState.centerX, GameState.cameraY, "纳卡尓首都 巴士蒂亚城 ".toCharArray(),1);
						}
						else if (GameState.timer >= 2 && GameState.timer <= 6)
							game.Graphics2.fade(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.timer - 2));

						return true;
					}
					else if ((GameState.boxes[12].x-GameState.scrollX)/16 <= 16)
					{
						GameState.boxes[12].active = 1;
						GameState.boxes[12].bottom = 0;
						GameState.boxes[12].x += 12;
						return true;
					}
					else
					{
						GameState.boxes[12].active = 0;
						drawSprite(12, 0);
					}
				}
				else if (GameState.sceneId == 46)
				{
					// Same walk for box 13, which stops once its offset reaches 288 (column 18).
					if ((GameState.boxes[13].x-GameState.scrollX)/16 <= 17)
					{
						GameState.boxes[13].active = 1;
						GameState.boxes[13].bottom = 0;
						GameState.boxes[13].x += 12;
						return true;
					}
					else
					{
						GameState.boxes[13].active = 0;
						drawSprite(13, 2);
					}
				}
				else if (GameState.sceneId == 50 || GameState.sceneId == 54)
				{
					drawSprite(11, 14 + (GameState.frame % 2));
				}
				else if (GameState.sceneId == 53)
				{
					// bottom is set to 1 before each draw.
					GameState.boxes[10].bottom = 1;
					drawSprite(10, 8 +(GameState.frame % 2));
				}
				else if (GameState.sceneId == 56)
				{
					// Box 14 moves 8 per call until its offset reaches 304 (column 19). On arrival
					// bottom flips to 1 and the draw runs.
					if ((GameState.boxes[14].x-GameState.scrollX)/16 <= 18)
					{
						GameState.boxes[14].active = 1;
						GameState.boxes[14].bottom = 0;
						GameState.boxes[14].x += 8;
						return true;
					}
					else
					{
						GameState.boxes[14].active = 0;
						GameState.boxes[14].bottom = 1;
						drawSprite(11, 14 + (GameState.frame % 2));
					}
				}
				else if (GameState.sceneId == 57)
				{
					if (GameState.timer > 0)
					{
						GameState.timer--;

						game.Graphics2.setColor(0, 0, 0);
						if (GameState.timer > 6)
						{
							// Boxes 14 and 11 move 8 left per tick with bottom 1 while the level
							// counts down. Nothing is loaded when the timer reaches 0.
							game.Graphics2.fade(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.timer - 6);
							GameState.boxes[14].active = 1;
							GameState.boxes[14].bottom = 1;
							GameState.boxes[14].x -= 8;
							GameState.boxes[11].active = 1;
							GameState.boxes[11].bottom = 1;
							GameState.boxes[11].x -= 8;
						}
						else
						{
							game.Graphics2.fade(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
						}
						return true;
					}
				}
			}
		}
		else if (GameState.stage == 1 && GameState.sceneActive == 1 && GameState.sceneId == 0)
		{
			// While the target's row (targetY - scrollY) / 16 is 7 or more, meaning an offset of
			// 112 or more, the HUD is in mode 1 with sceneMode 0 and the call returns true.
			// Otherwise the mode is 0 and false is returned.
			if ((GameState.cursorY - GameState.scrollY) / 16 >= 7)
			{
				game.CombatHud.setMode(1);
				GameState.sceneMode = 0;
				return true;
			}
			else
				game.CombatHud.setMode(0);
		}
		else if (GameState.stage == 2 && GameState.sceneActive == 1 && GameState.sceneId == 4 && GameState.timer > 0)
		{
			// Decremented before the frame is computed, so a timer of 10 draws 3 + (1 % 3) = 4,
			// then 5, 3, 4 and so on. The result stays in 3 to 5 only while timer is at most 10,
			// since Java's % of a negative number is negative.
			GameState.timer--;
			drawSprite(0, 3 + ((10 - GameState.timer) % 3));
			return true;
		}
		else if (GameState.mode == 12 && GameState.chapter == 3)
		{
			// Two separate ifs rather than else-if; only one can hold because sceneId does not
			// change between them.
			if (GameState.sceneId == 0)
			{
				drawSprite(1, 2);
			}
			if (GameState.sceneId == 2)
			{
				drawSprite(1, 6+ (GameState.frame % 2));
			}
		}
		else if (GameState.stage == 3 && GameState.sceneActive == 1)
		{
			if (GameState.sceneId == 1 && GameState.mapId == 0)
			{
				// One step runs per call, in priority order. Box 0 rises 4 until its row is below
				// 4, then moves 6 left until its column is below 8. Next the HUD shows with
				// sceneMode 0 while the target row is 4 or more, then with sceneMode 1 while the
				// target column is 8 or more. Only after all that does the map load. Every path
				// returns true.
				if ((GameState.boxes[0].top - GameState.scrollY) / 16 >= 4)
				{
					GameState.boxes[0].active = 1;
					GameState.boxes[0].bottom = 1;
					GameState.boxes[0].top -= 4;
				}
				else if ((GameState.boxes[0].x - GameState.scrollX) / 16 >= 8)
				{
					GameState.boxes[0].active = 1;
					GameState.boxes[0].bottom = 1;
					GameState.boxes[0].x -= 6;
				}
				else if ((GameState.cursorY - GameState.scrollY) / 16 >= 4)
				{
					GameState.boxes[0].active = 0;
					game.CombatHud.setMode(1);
					GameState.sceneMode = 0;
					GameState.facing = 1;
				}
				else if ((GameState.cursorX - GameState.scrollX) / 16 >= 8)
				{
					game.CombatHud.setMode(1);
					GameState.sceneMode = 1;
					GameState.facing = 1;
				}
				else
				{
					game.CombatHud.setMode(0);
					// Reached on every call where the earlier tests fail and cueId still reads 0.
					game.CollisionChecker.loadMap(177);
					GameState.scrollX = 0;
					// Centres the map plus its extra rows vertically, then moves it by extraRows *
					// 16 + offset - bottomMargin. With 10 rows, 2 extra rows and a 160-pixel
					// screen that is -(192 - 160) / 2 + 32 = 16, before offset and bottomMargin.
					GameState.scrollY = 0 - ((GameState.mapRows + GameState.extraRows) * 16 - GameState.screenHeight) / 2 + GameState.extraRows * 16 + GameState.offset - GameState.bottomMargin;
					GameState.cursorX = GameState.scrollX + 160;
					GameState.cursorY = GameState.scrollY + 80;
					GameState.facing = 1;
					game.Cursor.refresh();
				}

				return true;
			}
			else if (GameState.sceneId == 6)
			{
				// Box 0 moves 6 left per call until its offset is under 48 (column below 3). After
				// that its width is set to -1 on every call.
				if ((GameState.boxes[0].x - GameState.scrollX) / 16 >= 3)
				{
					GameState.boxes[0].active = 1;
					GameState.boxes[0].bottom = 1;
					GameState.boxes[0].x -= 6;
					return true;
				}
				else
					GameState.boxes[0].width = -1;
			}
			else if (GameState.sceneId == 7)
			{
				// Only decremented while positive, so the timer settles at 0. Decremented values
				// above 6 give level timer - 6.
				if (GameState.timer > 0)
				{
					GameState.timer--;
				}
				game.Graphics2.setColor(0, 0, 0);
				if (GameState.timer > 6)
				{
					game.Graphics2.fade(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.timer - 6);
				}
				else if (GameState.timer <= 0)
				{
					game.Graphics2.fade(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
					// The only explicit false apart from the end. Once timer is 0, level 0 is
					// drawn and the method reports nothing handled, on this call and every later
					// one.
					return false;
				}
				else
				{
					game.Graphics2.fade(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
				}
				return true;
			}
		}
		else if (GameState.stage == 4 && GameState.sceneActive == 1)
		{
			if (GameState.sceneId == 1)
			{
				if (GameState.mapId == 0)
				{
					// Loads while cueId is 0, using the same centring formula as stage 3, and
					// places the target 48 pixels right of the scroll.
					game.CollisionChecker.loadMap(176);
					GameState.scrollX = 0;
					GameState.scrollY =0 - ((GameState.mapRows + GameState.extraRows) * 16 - GameState.screenHeight) / 2 + GameState.extraRows * 16 + GameState.offset - GameState.bottomMargin;

					GameState.cursorX = GameState.scrollX + 48;
					GameState.cursorY = GameState.scrollY + 80;
					GameState.facing = 0;

					game.Cursor.refresh();
					return true;
				}
				else if (GameState.mapId == 176 && ((GameState.cursorX - GameState.scrollX) / 16 <= 6))
				{
					// sceneMode 2 applies while the target column is 6 or less, an offset under
					// 112.
					game.CombatHud.setMode(1);
					GameState.sceneMode = 2;
					return true;
				}
				else
					game.CombatHud.setMode(0);
			}
		}
		else if (GameState.stage == 6 && GameState.mapId == 11 && GameState.sceneActive == 1)
		{
			if (GameState.sceneId == 4)
			{
				// Shifts by +8 per call while scrollX is negative; this branch also needs cueId
				// 11.
				if (GameState.scrollX < 0)
				{
					shiftScene(8, 0);
					return true;
				}
			}
		}
		else if (GameState.stage == 8 && GameState.sceneActive == 1)
		{
			if ((GameState.sceneId == 1) || (GameState.sceneId == 8))
			{
				drawSprite(0, 0);
			}
			else if (GameState.sceneId == 3)
			{
				drawSprite(0, 1);
			}
			else if (GameState.sceneId == 4)
			{
				// Box 1 moves 10 left until its offset is under 368 (column 23), then 5 down until
				// its row offset reaches 96. Then the timer runs a three-frame cycle: 3 + ((6 -
				// timer) % 3) gives 4, 5, 3, 4, 5, 3 for decremented values 5 down to 0 when
				// started at 6.
				if ((GameState.boxes[1].x - GameState.scrollX) / 16 >= 23)
				{
					GameState.boxes[1].active = 1;
					GameState.boxes[1].bottom = 1;
					GameState.boxes[1].x -= 10;
					return true;
				}
				else if ((GameState.boxes[1].top - GameState.scrollY) / 16 <= 5)
				{
					GameState.boxes[1].active = 1;
					GameState.boxes[1].bottom = 1;
					GameState.boxes[1].top += 5;
					return true;
				}
				else if (GameState.timer > 0)
				{
					GameState.boxes[1].active = 0;
					GameState.timer--;
					drawSprite(1, 3 + ((6 - GameState.timer) % 3));
					return true;
				}
				else
				{
					// With the timer at 0, frame 2 is drawn on each call and false is returned.
					drawSprite(1, 2);
				}
			}
		}
		else if (GameState.stage == 9 && GameState.sceneActive == 1)
		{
			if (GameState.sceneId == 0)
			{
				// sceneMode 2 (target column 6 or less) is tested first, so sceneMode 3 (target
				// row 4 or less) applies only when the column is above 6.
				if (GameState.mapId == 176 && ((GameState.cursorX - GameState.scrollX) / 16 <= 6))
				{
					game.CombatHud.setMode(1);
					GameState.sceneMode = 2;
					return true;
				}
				else if ((GameState.mapId == 176) && ((GameState.cursorY - GameState.scrollY) / 16 <= 4))
				{
					game.CombatHud.setMode(1);
					GameState.sceneMode = 3;
					return true;
				}
				game.CombatHud.setMode(0);
			}
			else if (GameState.sceneId == 9)
			{
				if (GameState.timer > 0)
				{
					GameState.timer--;
					// Same 4, 5, 3 cycle as stage 2's scene 4.
					drawSprite(0, 3 + ((10 - GameState.timer) % 3));
					return true;
				}
			}
			else if (GameState.sceneId == 15)
			{
				drawSprite(0, 12 + (GameState.frame % 2));
			}
		}
		else if (GameState.stage == 10 && GameState.sceneActive == 1)
		{
			if (GameState.sceneId == 0)
			{
				// Three phases. First it shifts +8 until scrollX - cameraX reaches -160, then
				// shifts (0, -8) while scrollY - screenHeight is above -176, then runs the timer
				// walk.
				if (GameState.scrollX-GameState.centerX < -160)
				{
					shiftScene(8, 0);
					return true;
				}
				if (GameState.scrollY-GameState.screenHeight > -176)
				{
					shiftScene(0, -8);
					return true;
				}
				else if (GameState.timer > 0)
				{
					GameState.timer--;

					// Box 0 moves 8 left while the decremented timer is above 15, 8 right from 15
					// to 6, and 8 left from 5 to 0. Started at 20, that is 4 steps left, 10 right
					// and 6 left, a net move of 0.
					if (GameState.timer > 15)
					{
						GameState.boxes[0].active = 1;
						GameState.boxes[0].bottom = 1;
						GameState.boxes[0].x -= 8;
						return true;
					}
					else if ((GameState.timer > 5) && (GameState.timer<=15))
					{
						GameState.boxes[0].active = 1;
						GameState.boxes[0].bottom = 0;
						GameState.boxes[0].x += 8;
						return true;
					}
					else
					{
						GameState.boxes[0].active = 1;
						GameState.boxes[0].bottom = 1;
						GameState.boxes[0].x -= 8;

						return true;
					}
				}
				else
				{
					// Deactivated once the timer is 0, and false is returned.
					GameState.boxes[0].active = 0;
				}
			}
			else if (GameState.sceneId == 1)
			{
				// Box 8 moves right 8 per call until its offset reaches 112 (column 7).
				if ((GameState.boxes[8].x - GameState.scrollX) / 16 <= 6)
				{
					GameState.boxes[8].active = 1;
					GameState.boxes[8].bottom = 0;
					GameState.boxes[8].x += 8;
					return true;
				}
				else
					GameState.boxes[8].active = 0;
			}
			else if (GameState.sceneId == 2)
			{
				drawSprite(0, 0);
			}
			else if (GameState.sceneId == 5)
			{
				// HUD mode 1 with sceneMode 1 and facing 1 while the target column is 10 or more.
				if ((GameState.cursorX - GameState.scrollX) / 16 >= 10)
				{
					game.CombatHud.setMode(1);
					GameState.sceneMode = 1;
					GameState.facing = 1;
					return true;
				}
				else
				{
					game.CombatHud.setMode(0);
				}
			}
			else if (GameState.sceneId == 6)
			{
				drawSprite(0, 2);
				// Set after the draw call, on every call.
				GameState.boxes[0].bottom = 0;
			}
		}
		else if (GameState.stage == 11 && GameState.sceneActive == 1)
		{
			if (GameState.sceneId == 8)
			{
				// Both draws run on every call, before the timer test; true is returned only while
				// the timer counts.
				drawSprite(0, 0);
				drawPlayer(0);

				if (GameState.timer > 0)
				{
					GameState.timer--;
					return true;
				}
			}
		}
		else if (GameState.stage == 12 && GameState.sceneActive == 1)
		{
			if (GameState.sceneId == 6)
			{
				// bottom is the inverse of facing: facing 0 gives 1, and any other value gives 0.
				if (GameState.facing!=0)
					GameState.boxes[3].bottom = 0;
				else
					GameState.boxes[3].bottom = 1;
			}
			else if (GameState.sceneId == 9)
			{
				// Boxes 0 and 3 move right 8 together while box 0's x, compared as an absolute
				// value, is at most screenWidth. After that both get width -1 on every call.
				if (GameState.boxes[0].x <= GameState.screenWidth)
				{
					GameState.boxes[0].active = 1;
					GameState.boxes[0].bottom = 0;
					GameState.boxes[0].x += 8;
					GameState.boxes[3].active = 1;
					GameState.boxes[3].bottom = 0;
					GameState.boxes[3].x += 8;
					return true;
				}
				else
				{
					GameState.boxes[0].width = -1;
					GameState.boxes[3].width = -1;
				}
			}
		}
		else if (GameState.stage == 15 && GameState.sceneActive == 1)
		{
			if (GameState.sceneId == 12)
			{
				if (GameState.timer > 0)
				{
					GameState.timer--;
					// Sprite 10 for decremented values above 6, and 11 from 6 down to 0.
					if (GameState.timer > 6)
						drawSprite(0, 10);
					else
						drawSprite(0, 11);

					return true;
				}
			}
		}
		else if (GameState.stage == 17 && GameState.sceneActive == 1)
		{
			if (GameState.sceneId == 3)
			{
				// Box 8 moves 12 down until its row offset reaches 128 (row 8), then 14 left until
				// its column offset is under 208 (column 13).
				if ((GameState.boxes[8].top - GameState.scrollY) / 16 <= 7)
				{
					GameState.boxes[8].active = 1;
					GameState.boxes[8].bottom = 1;
					GameState.boxes[8].top += 12;
					return true;
				}
				else if ((GameState.boxes[8].x - GameState.scrollX) / 16 >= 13) 
				{
					GameState.boxes[8].active = 1;
					GameState.boxes[8].bottom = 1;
					GameState.boxes[8].x -= 14;
					return true;
				}
				else
				{
					GameState.boxes[8].active = 0;
				}
			}
			else if (GameState.sceneId == 4)
			{
				drawSprite(0, 0);
			}
		}
		else if (GameState.stage == 18 && GameState.sceneActive == 1)
		{
			if (GameState.sceneId == 1)
			{
				drawSprite(0, 12 + (GameState.frame % 2));
			}
		}
		else if (GameState.stage == 19 && GameState.mapId == 11 && GameState.sceneActive == 1)
		{
			if ((GameState.sceneId == 0) || (GameState.sceneId == 2) || (GameState.sceneId == 4))
			{
				drawEnemy(9, 14+ (GameState.frame % 2));
			}
			else if (GameState.sceneId == 3)
			{
				drawEnemy(8, 8 + (GameState.frame % 2));
			}
			else if (GameState.sceneId == 6)
			{
				// Shifts +8 until scrollX is no longer negative; only then do the draws run.
				if (GameState.scrollX < 0)
				{
					shiftScene(8, 0);
					return true;
				}
				drawEnemy(8, 0);
				// Unit 9's mag is set to 1 between the two draws, on every call.
				GameState.units[9].mag = 1;
				drawEnemy(9, 0);
			}
		}

		// Reached when no branch returned: the scene had no step to run, only drew, or its
		// conditions did not match.
		return false;
	}
}
