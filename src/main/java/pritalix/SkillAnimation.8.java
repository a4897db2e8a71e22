package pritalix;

/**
 * Drives a unit's skill pose as six sprite layers plus effect slots, routes key input into modes
 * and a four-entry key queue, and scrolls the map around the player.
 */
public class SkillAnimation extends ActionContext {
	public int state;

	/**
	 * Loads pose Arg01 into layers 0 to 5. Every layer is zeroed and hidden first, so a layer the
	 * pose leaves out never keeps the previous pose's frame. Arg03 becomes the animation timer.
	 */
	public void loadUnitState (int Arg01,int Arg02,int Arg03) {
		// clear layer state
		GameState.layer0SrcX = 0;
		GameState.layer0SrcY = 0;
		GameState.layer0Width = 0;
		GameState.layer0Height = 0;
		GameState.layer0X = 0;
		GameState.layer0Y = 0;
		GameState.layer0Image = 0;
		GameState.layer1SrcX = 0;
		GameState.layer1SrcY = 0;
		GameState.layer1Width = 0;
		GameState.layer1Height = 0;
		GameState.layer1X = 0;
		GameState.layer1Y = 0;
		GameState.layer1Image = 0;
		GameState.layer2SrcX = 0;
		GameState.layer2SrcY = 0;
		GameState.layer2Width = 0;
		GameState.layer2Height = 0;
		GameState.layer2X = 0;
		GameState.layer2Y = 0;
		GameState.layer2Image = 0;
		GameState.layer3SrcX = 0;
		GameState.layer3SrcY = 0;
		GameState.layer3Width = 0;
		GameState.layer3Height = 0;
		GameState.layer3X = 0;
		GameState.layer3Y = 0;
		GameState.layer3Image = 0;
		GameState.layer4SrcX = 0;
		GameState.layer4SrcY = 0;
		GameState.layer4Width = 0;
		GameState.layer4Height = 0;
		GameState.layer4X = 0;
		GameState.layer4Y = 0;
		GameState.layer4Image = 0;
		GameState.layer5SrcX = 0;
		GameState.layer5SrcY = 0;
		GameState.layer5Width = 0;
		GameState.layer5Height = 0;
		GameState.layer5X = 0;
		GameState.layer5Y = 0;
		GameState.layer5Image = 0;
		// Layer 4 gets the plain facing even when the pose has no layer 4, so a later flip check
		// never sees a stale value.
		GameState.layer4Facing = GameState.facing;
		GameState.animationTimer = 0;
		
		// clear layer visibility
		for (int i = 0 ; i < 6 ; i++) {
			GameState.layerVisible[i] = false;
		}
		
		// copy frame data of each layer of the pose
		if (GameState.poses[Arg01].layer0Frame != 0) {
			GameState.layer0SrcX = GameState.layer0Frames[GameState.poses[Arg01].layer0Frame].srcX;
			GameState.layer0SrcY = GameState.layer0Frames[GameState.poses[Arg01].layer0Frame].srcY;
			GameState.layer0Width = GameState.layer0Frames[GameState.poses[Arg01].layer0Frame].width;
			GameState.layer0Height = GameState.layer0Frames[GameState.poses[Arg01].layer0Frame].height;
			GameState.layer0Image = GameState.layer0Frames[GameState.poses[Arg01].layer0Frame].image;
			// When facing is not 0 the sprite is mirrored, so the horizontal offset is negated. An
			// offset of 12 becomes -12. Y is never mirrored.
			if (GameState.facing == 0) {GameState.layer0X = GameState.poses[Arg01].layer0X;}
			else {GameState.layer0X = -GameState.poses[Arg01].layer0X;}
			GameState.layer0Y = GameState.poses[Arg01].layer0Y;
			GameState.layerVisible[0] = true;
		}
		if (GameState.poses[Arg01].layer1Frame != 0) {
			GameState.layer1SrcX = GameState.layer1Frames[GameState.poses[Arg01].layer1Frame].srcX;
			GameState.layer1SrcY = GameState.layer1Frames[GameState.poses[Arg01].layer1Frame].srcY;
			GameState.layer1Width = GameState.layer1Frames[GameState.poses[Arg01].layer1Frame].width;
			GameState.layer1Height = GameState.layer1Frames[GameState.poses[Arg01].layer1Frame].height;
			GameState.layer1Image = GameState.layer1Frames[GameState.poses[Arg01].layer1Frame].image;
			if (GameState.facing == 0) {GameState.layer1X = GameState.poses[Arg01].layer1X;}
			else {GameState.layer1X = -GameState.poses[Arg01].layer1X;}
			GameState.layer1Y = GameState.poses[Arg01].layer1Y;
			GameState.layerVisible[1] = true;
		}
		if (GameState.poses[Arg01].layer2Frame != 0) {
			GameState.layer2SrcX = GameState.layer2Frames[GameState.poses[Arg01].layer2Frame].srcX;
			GameState.layer2SrcY = GameState.layer2Frames[GameState.poses[Arg01].layer2Frame].srcY;
			GameState.layer2Width = GameState.layer2Frames[GameState.poses[Arg01].layer2Frame].width;
			GameState.layer2Height = GameState.layer2Frames[GameState.poses[Arg01].layer2Frame].height;
			GameState.layer2Image = GameState.layer2Frames[GameState.poses[Arg01].layer2Frame].image;
			if (GameState.facing == 0) {GameState.layer2X = GameState.poses[Arg01].layer2X;}
			else {GameState.layer2X = -GameState.poses[Arg01].layer2X;}
			GameState.layer2Y = GameState.poses[Arg01].layer2Y;
			GameState.layerVisible[2] = true;
		}
		if (GameState.poses[Arg01].layer3Frame != 0) {
			GameState.layer3SrcX = GameState.layer3Frames[GameState.poses[Arg01].layer3Frame].srcX;
			GameState.layer3SrcY = GameState.layer3Frames[GameState.poses[Arg01].layer3Frame].srcY;
			GameState.layer3Width = GameState.layer3Frames[GameState.poses[Arg01].layer3Frame].width;
			GameState.layer3Height = GameState.layer3Frames[GameState.poses[Arg01].layer3Frame].height;
			GameState.layer3Image = GameState.layer3Frames[GameState.poses[Arg01].layer3Frame].image;
			if (GameState.facing == 0) {GameState.layer3X = GameState.poses[Arg01].layer3X;}
			else {GameState.layer3X = -GameState.poses[Arg01].layer3X;}
			GameState.layer3Y = GameState.poses[Arg01].layer3Y;
			GameState.layerVisible[3] = true;
		}
		// Layer 4 is only drawn while a unit is selected, because its frame depends on that unit's
		// type.
		if (GameState.selectedUnits[0] != -1 && GameState.poses[Arg01].layer4Frame != 0) {
			// unit type 3 uses the frames three entries further on
			if (GameState.units[GameState.selectedUnits[0]].type == 3) {
				GameState.layer4SrcX = GameState.layer4Frames[GameState.poses[Arg01].layer4Frame + 3].srcX;
				GameState.layer4SrcY = GameState.layer4Frames[GameState.poses[Arg01].layer4Frame + 3].srcY;
				GameState.layer4Width = GameState.layer4Frames[GameState.poses[Arg01].layer4Frame + 3].width;
				GameState.layer4Height = GameState.layer4Frames[GameState.poses[Arg01].layer4Frame + 3].height;
				GameState.layer4Image = GameState.layer4Frames[GameState.poses[Arg01].layer4Frame + 3].image;
				if (GameState.facing == 0) {GameState.layer4X = GameState.poses[Arg01].layer4X;}
				else {GameState.layer4X = -GameState.poses[Arg01].layer4X;}
				// The adjusted index decides the vertical nudge. Pose frame 4 becomes index 7,
				// which is drawn 5 pixels lower. Pose frame 5 becomes index 8, which is drawn 2
				// pixels higher.
				if (GameState.poses[Arg01].layer4Frame + 3 == 7 || GameState.poses[Arg01].layer4Frame + 3 == 9) {GameState.layer4Y = GameState.poses[Arg01].layer4Y + 5;}
				else {GameState.layer4Y = GameState.poses[Arg01].layer4Y - 2;}
			}
			else {
				GameState.layer4SrcX = GameState.layer4Frames[GameState.poses[Arg01].layer4Frame].srcX;
				GameState.layer4SrcY = GameState.layer4Frames[GameState.poses[Arg01].layer4Frame].srcY;
				GameState.layer4Width = GameState.layer4Frames[GameState.poses[Arg01].layer4Frame].width;
				GameState.layer4Height = GameState.layer4Frames[GameState.poses[Arg01].layer4Frame].height;
				GameState.layer4Image = GameState.layer4Frames[GameState.poses[Arg01].layer4Frame].image;
				if (GameState.facing == 0) {GameState.layer4X = GameState.poses[Arg01].layer4X;}
				else {GameState.layer4X = -GameState.poses[Arg01].layer4X;}
				GameState.layer4Y = GameState.poses[Arg01].layer4Y;
			}
			// A nonzero flip draws layer 4 facing the other way from the unit: facing 0 gives 1,
			// and any other facing gives 0.
			if (GameState.poses[Arg01].layer4Flip == 0) {
				GameState.layer4Facing = GameState.facing;
			}
			else {
				if (GameState.facing != 0) {GameState.layer4Facing = 0;}
				else {GameState.layer4Facing = 1;}
			}
			GameState.layerVisible[4] = true;
		}
		if (GameState.poses[Arg01].layer5Frame != 0) {
			GameState.layer5SrcX = GameState.layer5Frames[GameState.poses[Arg01].layer5Frame].srcX;
			GameState.layer5SrcY = GameState.layer5Frames[GameState.poses[Arg01].layer5Frame].srcY;
			GameState.layer5Width = GameState.layer5Frames[GameState.poses[Arg01].layer5Frame].width;
			GameState.layer5Height = GameState.layer5Frames[GameState.poses[Arg01].layer5Frame].height;
			GameState.layer5Image = GameState.layer5Frames[GameState.poses[Arg01].layer5Frame].image;
			if (GameState.facing == 0) {GameState.layer5X = GameState.poses[Arg01].layer5X;}
			else {GameState.layer5X = -GameState.poses[Arg01].layer5X;}
			GameState.layer5Y = GameState.poses[Arg01].layer5Y;
			GameState.layerVisible[5] = true;
		}
		
		// This runs while the animation timer is still 0. The timer only takes Arg03 afterwards.
		scrollView(Arg01,Arg02,Arg03);
		
		// set animation timer
		GameState.animationTimer = Arg03;
	}

	/**
	 * Puts frame Arg01 into effect slot Arg02 for Arg03 ticks, offset by (Arg04, Arg05) from the
	 * player. A nonzero Arg06 draws it facing the other way.
	 */
	public void spawnEffect (int Arg01,int Arg02,int Arg03,int Arg04,int Arg05,int Arg06) {
		// Frames 52 to 56 are only shown when option 9 is on. Otherwise the slot is just hidden,
		// and its timer and position keep their old values.
		if (Arg01 >= 52 && Arg01 <= 56 && GameState.settings[9] == 0) {
			GameState.effectVisible[Arg02] = false;
		}
		else {
			GameState.effectVisible[Arg02] = true;
			GameState.effectTimer[Arg02] = Arg03;
			GameState.effectSrcX[Arg02] = GameState.effectFrames[Arg01].srcX;
			GameState.effectSrcY[Arg02] = GameState.effectFrames[Arg01].srcY;
			GameState.effectWidth[Arg02] = GameState.effectFrames[Arg01].width;
			GameState.effectHeight[Arg02] = GameState.effectFrames[Arg01].height;
			// The horizontal offset follows the facing, so an effect placed 10 pixels ahead lands
			// at playerX + 10 when facing 0 and at playerX - 10 otherwise.
			if (GameState.facing == 0) {
				GameState.effectX[Arg02] = GameState.playerX + Arg04;
			}
			else {
				GameState.effectX[Arg02] = GameState.playerX - Arg04;
			}
			GameState.effectY[Arg02] = GameState.cursorY + Arg05;
			if (Arg06 == 0) {
				GameState.effectFacing[Arg02] = GameState.facing;
			}
			else {
				if (GameState.facing != 0) {GameState.effectFacing[Arg02] = 0;}
				else {GameState.effectFacing[Arg02] = 1;}
			}
			GameState.effectImage[Arg02] = GameState.effectFrames[Arg01].image;
		}
	}

	/**
	 * The mode change and its resets run only when the mode really changes. The pending scroll
	 * below is applied on every call.
	 */
	public void setMode (int Arg01) {
		if (GameState.mode != Arg01) {
			
			// scripted steps that end on a mode change
			if (
				GameState.stage == 3 && GameState.scriptMode == 1 &&
				(
				(GameState.mode == 4 && GameState.stage == 3 && GameState.scriptStep == 15) ||
				(GameState.mode == 9 && GameState.stage == 3 && GameState.scriptStep == 17) ||
				(GameState.mode == 9 && GameState.stage == 3 && GameState.scriptStep == 19)
				)
			) {
				// clear pressed keys
				this.clearKeys();
				
				// advance to the next script step
				Arg01 = 0;
				GameState.scriptStep++;
				
				// reset map view
				GameState.scriptTimer = 0;
				GameState.scriptFrame = 0;
				game.camera.resetView();
				game.mapView.reload();
				game.mapView.refresh();
			}
			
			// Every real mode change drops the selection and resets the component.
			GameState.mode = Arg01;
			GameState.selectedIndex = -1;
			this.resetAll();
			
			// load dust effect
			if (GameState.mode == 4) {
				this.setLabel(0,"effect/ef00_dust".toCharArray());
			}
		}
		// apply pending vertical scroll
		if (GameState.savedCursor != -999) {
			GameState.scrollY = GameState.savedCursor;
			GameState.savedCursor = -999;
		}
	}

	/**
	 * Moves the player one step in moveDirection. When the view can still scroll, the map scrolls
	 * and every live object, object part, tile animation and particle shifts with it so they keep
	 * their map position. Otherwise the player sprite moves on screen instead.
	 */
	public void scrollMap (int Arg01,int Arg02) {
		int tmm,tmp = 0;
		
		// move by Arg01 pixels horizontally or Arg02 pixels vertically toward the current direction
		if (GameState.slowMove == 1) { // half speed
			// Subtracting half rounds the speed up, so 5 becomes 3 rather than 2.
			Arg01 -= Arg01 / 2;
			Arg02 -= Arg02 / 2;
		}
		if (GameState.fastMoveTimer > 0) { // one and a half speed
			// Both changes can apply: 5 halves to 3, then the boost makes it 3 + 1 = 4.
			Arg01 += Arg01 / 2;
			Arg02 += Arg02 / 2;
		}
		
		switch (GameState.moveDirection) {
			case 0: // up
				// A result above 0 means the target spot is passable. tmp is then reused as a loop
				// counter, which is harmless because the result has already been read.
				tmp = game.collisionChecker.check(0,GameState.playerX,GameState.cursorY - Arg02);
				if (tmp > 0) {
					// The view scrolls up only while it is under the top limit (limit tiles × 16
					// plus offset) and the player is above 1.5 × centerY on screen.
					if (GameState.scrollY + Arg02 < GameState.topLimitTiles * 16 + GameState.topLimitOffset && GameState.cursorY < GameState.centerY + (GameState.centerY / 2)) {
						GameState.scrollY += Arg02;
						
						for (tmm = 0 ; tmm < GameState.objectCount ; tmm++) { // object positions
							if (GameState.objects[tmm].type != -1) {
								GameState.objects[tmm].y += Arg02;
								// Each live object carries exactly five parts, and every one must
								// shift with it.
								for (tmp = 0 ; tmp < 5 ; tmp++) {
									GameState.objectParts[tmm][tmp].y += Arg02;
								}
							}
						}
						for (tmm = 0 ; tmm < GameState.tileAnimCount ; tmm++) {
							if (GameState.tileAnims[tmm].type != -1) {
								GameState.tileAnimY[tmm] += Arg02;
							}
						}
						for (tmm = 0 ; tmm < GameState.particleCount ; tmm++) {
							if (GameState.particles[tmm].type != -1) {
								GameState.particles[tmm].y += Arg02;
							}
						}
					}
					else {
						if (GameState.cursorY > 0) {
							GameState.cursorY -= Arg02;
						}
					}
				}
				break;
			case 1: // left
				tmp = game.collisionChecker.check(0,GameState.playerX - Arg01,GameState.cursorY);
				if (tmp > 0) {
					if (GameState.facing == 0) {
						GameState.facing = 1;
					}
					// The view only scrolls left while more than one step of map remains to the
					// left and the player is left of centre.
					if (GameState.scrollX < -Arg01 && GameState.playerX < GameState.centerX) {
						GameState.scrollX += Arg01;
						
						for (tmm = 0 ; tmm < GameState.objectCount ; tmm++) { // object positions
							if (GameState.objects[tmm].type != -1) {
								GameState.objects[tmm].x += Arg01;
								for (tmp = 0 ; tmp < 5 ; tmp++) {
									GameState.objectParts[tmm][tmp].x += Arg01;
								}
							}
						}
						for (tmm = 0 ; tmm < GameState.tileAnimCount ; tmm++) {
							if (GameState.tileAnims[tmm].type != -1) {
								GameState.tileAnimX[tmm] += Arg01;
							}
						}
						for (tmm = 0 ; tmm < GameState.particleCount ; tmm++) {
							if (GameState.particles[tmm].type != -1) {
								GameState.particles[tmm].x += Arg01;
							}
						}
					}
					else {
						if (GameState.playerX > 0) {
							GameState.playerX -= Arg01;
						}
					}
				}
				else {
					// In mode 4, running into a blocked spot sideways drops back to mode 0. A
					// blocked vertical move does nothing.
					if (GameState.mode == 4) {
						this.setMode(0);
					}
				}
				break;
			case 2: // right
				tmp = game.collisionChecker.check(0,GameState.playerX + Arg01,GameState.cursorY);
				if (tmp > 0) {
					if (GameState.facing == 1) {
						GameState.facing = 0;
					}
					// The right edge is reached when scrollX would pass -(mapWidth × 16) +
					// screenWidth. For example, mapWidth 40, screenWidth 240 and a step of 4 give
					// a limit of -640 + 240 + 4 = -396.
					if (GameState.scrollX > -(GameState.mapWidth * 16) + GameState.screenWidth + Arg01 && GameState.playerX > GameState.centerX) {
						GameState.scrollX -= Arg01;
						
						for (tmm = 0 ; tmm < GameState.objectCount ; tmm++) { // object positions
							if (GameState.objects[tmm].type != -1) {
								GameState.objects[tmm].x -= Arg01;
								for (tmp = 0 ; tmp < 5 ; tmp++) {
									GameState.objectParts[tmm][tmp].x -= Arg01;
								}
							}
						}
						for (tmm = 0 ; tmm < GameState.tileAnimCount ; tmm++) {
							if (GameState.tileAnims[tmm].type != -1) {
								GameState.tileAnimX[tmm] -= Arg01;
							}
						}
						for (tmm = 0 ; tmm < GameState.particleCount ; tmm++) {
							if (GameState.particles[tmm].type != -1) {
								GameState.particles[tmm].x -= Arg01;
							}
						}
					}
					else {
						if (GameState.playerX < GameState.screenWidth) {
							GameState.playerX += Arg01;
						}
					}
				}
				else {
					if (GameState.mode == 4) {
						this.setMode(0);
					}
				}
				break;
			case 3: // down
				tmp = game.collisionChecker.check(0,GameState.playerX,GameState.cursorY + Arg02);
				if (tmp > 0) {
					// The view scrolls down only while the map bottom stays below the screen minus
					// the bottom margin, and the player is below half of centerY.
					if (GameState.scrollY - Arg02 + (GameState.mapHeight * 16) > GameState.screenHeight - GameState.bottomMargin && GameState.cursorY > GameState.centerY - (GameState.centerY / 2)) {
						GameState.scrollY -= Arg02;
						
						for (tmm = 0 ; tmm < GameState.objectCount ; tmm++) { // object positions
							if (GameState.objects[tmm].type != -1) {
								GameState.objects[tmm].y -= Arg02;
								for (tmp = 0 ; tmp < 5 ; tmp++) {
									GameState.objectParts[tmm][tmp].y -= Arg02;
								}
							}
						}
						for (tmm = 0 ; tmm < GameState.tileAnimCount ; tmm++) {
							if (GameState.tileAnims[tmm].type != -1) {
								GameState.tileAnimY[tmm] -= Arg02;
							}
						}
						for (tmm = 0 ; tmm < GameState.particleCount ; tmm++) {
							if (GameState.particles[tmm].type != -1) {
								GameState.particles[tmm].y -= Arg02;
							}
						}
					}
					else {
						if (GameState.cursorY < GameState.screenHeight - GameState.bottomMargin) {
							GameState.cursorY += Arg02;
						}
					}
				}
				break;
		}
	}

	/**
	 * Handles one key code. Negative codes are soft keys and directions. 48 to 57 are digit keys;
	 * 35 and 42 are the other two phone keys.
	 */
	public void handleKey (int Arg01) {
		// clear keys
		if (GameState.mode == 2 || GameState.mode == 3) {
			this.clearKeys();
			return;
		}
		
		// any key but -10 leaves mode 14
		if (GameState.mode == 14 && Arg01 != -10) {
			GameState.overlayTimer = 0;
			this.setMode(0);
			this.clearKeys();
		}
		
		// clear keys after a while
		if (GameState.idleTicks > 3 && GameState.mode != 6 && GameState.mode != 7 && GameState.mode != 4) {
			this.clearKeys();
		}
		if (Arg01 != 0) {
			GameState.idleTicks = 0;
		}
		
		switch (Arg01) {
			case -10:
				if (GameState.scriptMode == 0 && GameState.limitedInfo == 0 && 
					GameState.mode >= 0 && GameState.mode <= 4 && GameState.saveCount > 0
				) {
					// rewind play time
					this.setMode(0);
					// Subtracts the rollback time with borrowing. For example, 1:05:10 minus
					// 0:10:20 gives seconds -10 → 50 (borrow one minute), minutes 4 - 10 = -6 → 54
					// (borrow one hour), hours 0, so 0:54:50.
					GameState.totalPlayTime[2] -= GameState.rollbackTime[2];
					if (GameState.totalPlayTime[2] < 0) {
						GameState.totalPlayTime[2] = 60 + GameState.totalPlayTime[2];
						GameState.totalPlayTime[1]--;
					}
					GameState.totalPlayTime[1] -= GameState.rollbackTime[1];
					if (GameState.totalPlayTime[1] < 0) {
						GameState.totalPlayTime[1] = 60 + GameState.totalPlayTime[1];
						GameState.totalPlayTime[0]--;
					}
					GameState.totalPlayTime[0] -= GameState.rollbackTime[0];
					// Hours are clamped to 0 through 99. The minutes and seconds have already been
					// wrapped above.
					if (GameState.totalPlayTime[0] < 0) {GameState.totalPlayTime[0] = 0;}
					if (GameState.totalPlayTime[0] > 99) {GameState.totalPlayTime[0] = 99;}
					GameState.screenMode = GameState.savedState;
					game.itemManager.load(GameState.saveSlot);
					GameState.messageTimer = 20;
				}
				break;
			case -8:
				if (GameState.scriptMode == 0 && GameState.mode <= 4) {
					this.setMode(0);
					game.panelRenderer.close();
					game.panelRenderer.clear();
					game.dialog.open(4);
					game.panelRenderer.prepare();
					GameState.menuScreen = 4;
					GameState.menuPage = 4;
					// Flag 28 decides whether the menu opens with no cursor (-1) or on the first
					// entry.
					if (GameState.flags[28] == 0) {GameState.menuCursor = -1;}
					else {GameState.menuCursor = 0;}
					GameState.menuScroll = 0;
				}
				break;
			case -7:
				// A first press clears every timed message and makes sure some info is shown.
				// Later presses cycle infoMode 0 → 1 → 2 → 3 → 0, or only toggle 0 and 1 when info
				// is limited.
				if (GameState.noticeTimer > 0 || GameState.hintTimer > 0 || GameState.bannerTimer > 0 || GameState.messageTimer > 0 || GameState.alertTimer > 0) {
					GameState.noticeTimer = 0;
					GameState.hintTimer = 0;
					GameState.bannerTimer = 0;
					GameState.alertTimer = 0;
					GameState.messageTimer = 0;
					if (GameState.infoMode == 0) {GameState.infoMode++;}
				}
				else {
					if (GameState.limitedInfo == 0) {
						GameState.infoMode++;
						if (GameState.infoMode > 3) {GameState.infoMode = 0;}
					}
					else {
						if (GameState.infoMode != 0) {
							GameState.infoMode = 0;
						}
						else {
							GameState.infoMode = 1;
						}
					}
				}
				break;
			case -6:
				if (GameState.scriptMode == 0 && GameState.mode <= 4) {
					this.setMode(0);
					game.panelRenderer.close();
					game.panelRenderer.clear();
					game.dialog.open(4);
				}
				break;
			case -5: case 53: // 5
				if (GameState.eventPlaying == 1) {
					this.clearKeys();
					break;
				}
				if (game.camera.isBlocked(GameState.playerX,GameState.cursorY)) {
					break;
				}
				if (GameState.mode == 4) {
					this.clearKeys();
				}
				this.pushKey(5);
				if (game.menuManager.getActiveMenu() != -1) { // menu
					break;
				}
				break;
			case -4: case 54: // 6 - move right
				if (GameState.eventPlaying == 1) {
					this.clearKeys();
					break;
				}
				// With option 4 on, any side key while in mode 4 stops the movement. Pressing
				// against the current direction also turns the unit around.
				if (GameState.settings[4] == 1 && GameState.mode == 4) {
					if (GameState.moveDirection == 1) {
						if (GameState.facing != 0) {GameState.facing = 0;}
						else {GameState.facing = 1;}
					}
					this.setMode(0);
					this.clearKeys();
					break;
				}
				// Already moving right in mode 4, so a repeat press adds nothing.
				if (GameState.mode == 4 && GameState.facing == 0) {
					break;
				}
				// The queue stores 6 for forward and 4 for back relative to facing, not screen
				// directions.
				if (GameState.facing == 0) {
					this.pushKey(6);
				}
				else {
					this.pushKey(4);
				}
				// While a menu is open the key is only queued and the unit does not move.
				if (game.menuManager.getActiveMenu() != -1) { // menu
					break;
				}
				if (GameState.mode == 0 || GameState.mode == 4) {
					GameState.facing = 0;
					GameState.moveDirection = 2;
					// Option 4 picks continuous movement (mode 4) over single steps (mode 1).
					if (GameState.settings[4] == 1) {
						this.setMode(4);
					}
					else {
						this.setMode(1);
					}
				}
				break;
			case -3: case 52: // 4 - move left
				if (GameState.eventPlaying == 1) {
					this.clearKeys();
					break;
				}
				if (GameState.settings[4] == 1 && GameState.mode == 4) {
					if (GameState.moveDirection == 2) {
						if (GameState.facing != 0) {GameState.facing = 0;}
						else {GameState.facing = 1;}
					}
					this.setMode(0);
					this.clearKeys();
					break;
				}
				if (GameState.mode == 4 && GameState.facing == 1) {
					break;
				}
				if (GameState.facing == 0) {
					this.pushKey(4);
				}
				else {
					this.pushKey(6);
				}
				if (game.menuManager.getActiveMenu() != -1) { // menu
					break;
				}
				if (GameState.mode == 0 || GameState.mode == 4) {
					GameState.facing = 1;
					GameState.moveDirection = 1;
					if (GameState.settings[4] == 1) {
						this.setMode(4);
					}
					else {
						this.setMode(1);
					}
				}
				break;
			case -2: case 56: // 8 - move down
				if (GameState.eventPlaying == 1) {
					this.clearKeys();
					break;
				}
				this.pushKey(8);
				if (game.menuManager.getActiveMenu() != -1) { // menu
					break;
				}
				if (GameState.mode == 0 || GameState.mode == 4) {
					// This check is always true here, because the mode is 0 or 4.
					if (GameState.mode != 2) {
						this.setMode(1);
					}
					GameState.moveDirection = 3;
				}
				break;
			case -1: case 50: // 2 - move up
				if (GameState.eventPlaying == 1) {
					this.clearKeys();
					break;
				}
				this.pushKey(2);
				if (game.menuManager.getActiveMenu() != -1) { // menu
					break;
				}
				if (GameState.mode == 0 || GameState.mode == 4) {
					if (GameState.mode != 1) {
						this.setMode(1);
					}
					GameState.moveDirection = 0;
				}
				break;
			case 35: // shortcut slot 6
				// Slot type 0 uses the slot's item directly, but only for item categories 0 to 2.
				// Slot type 1 selects the first list entry holding that item, and only when option
				// 3 is not 2.
				if (GameState.slotTypes[6] == 0) {
					if (GameState.itemKinds[GameState.items[GameState.slotItems[6]].kind].category >= 0 && GameState.itemKinds[GameState.items[GameState.slotItems[6]].kind].category <= 2) {
						new ItemAction(game).use(GameState.slotItems[6]);
					}
				}
				else if (GameState.slotTypes[6] == 1 && GameState.settings[3] != 2) {
					for (int i = 0 ; i < GameState.listCount ; i++) {
						if (GameState.listEntries[i].item == GameState.slotItems[6]) {
							game.menuManager.select(GameState.itemInfo[GameState.slotItems[6]].menuId,i);
							break;
						}
					}
				}
				break;
			case 42: // shortcut slot 4
				if (GameState.slotTypes[4] == 0) {
					if (GameState.itemKinds[GameState.items[GameState.slotItems[4]].kind].category >= 0 && GameState.itemKinds[GameState.items[GameState.slotItems[4]].kind].category <= 2) {
						new ItemAction(game).use(GameState.slotItems[4]);
					}
				}
				else if (GameState.slotTypes[4] == 1 && GameState.settings[3] != 2) {
					for (int i = 0 ; i < GameState.listCount ; i++) {
						if (GameState.listEntries[i].item == GameState.slotItems[4]) {
							game.menuManager.select(GameState.itemInfo[GameState.slotItems[4]].menuId,i);
							break;
						}
					}
				}
				break;
			case 48: // shortcut slot 5
				if (GameState.slotTypes[5] == 0) {
					if (GameState.itemKinds[GameState.items[GameState.slotItems[5]].kind].category >= 0 && GameState.itemKinds[GameState.items[GameState.slotItems[5]].kind].category <= 2) {
						new ItemAction(game).use(GameState.slotItems[5]);
					}
				}
				else if (GameState.slotTypes[5] == 1 && GameState.settings[3] != 2) {
					for (int i = 0 ; i < GameState.listCount ; i++) {
						if (GameState.listEntries[i].item == GameState.slotItems[5]) {
							game.menuManager.select(GameState.itemInfo[GameState.slotItems[5]].menuId,i);
							break;
						}
					}
				}
				break;
			case 49: // shortcut slot 0
				if (GameState.slotTypes[0] == 0) {
					if (GameState.itemKinds[GameState.items[GameState.slotItems[0]].kind].category >= 0 && GameState.itemKinds[GameState.items[GameState.slotItems[0]].kind].category <= 2) {
						new ItemAction(game).use(GameState.slotItems[0]);
					}
				}
				else if (GameState.slotTypes[0] == 1 && GameState.settings[3] != 2) {
					for (int i = 0 ; i < GameState.listCount ; i++) {
						if (GameState.listEntries[i].item == GameState.slotItems[0]) {
							game.menuManager.select(GameState.itemInfo[GameState.slotItems[0]].menuId,i);
							break;
						}
					}
				}
				break;
			case 51: // shortcut slot 1
				if (GameState.slotTypes[1] == 0) {
					if (GameState.itemKinds[GameState.items[GameState.slotItems[1]].kind].category >= 0 && GameState.itemKinds[GameState.items[GameState.slotItems[1]].kind].category <= 2) {
						new ItemAction(game).use(GameState.slotItems[1]);
					}
				}
				else if (GameState.slotTypes[1] == 1 && GameState.settings[3] != 2) {
					for (int i = 0 ; i < GameState.listCount ; i++) {
						if (GameState.listEntries[i].item == GameState.slotItems[1]) {
							game.menuManager.select(GameState.itemInfo[GameState.slotItems[1]].menuId,i);
							break;
						}
					}
				}
				break;
			case 55: // shortcut slot 2
				if (GameState.slotTypes[2] == 0) {
					if (GameState.itemKinds[GameState.items[GameState.slotItems[2]].kind].category >= 0 && GameState.itemKinds[GameState.items[GameState.slotItems[2]].kind].category <= 2) {
						new ItemAction(game).use(GameState.slotItems[2]);
					}
				}
				else if (GameState.slotTypes[2] == 1 && GameState.settings[3] != 2) {
					for (int i = 0 ; i < GameState.listCount ; i++) {
						if (GameState.listEntries[i].item == GameState.slotItems[2]) {
							game.menuManager.select(GameState.itemInfo[GameState.slotItems[2]].menuId,i);
							break;
						}
					}
				}
				break;
			case 57: // shortcut slot 3
				if (GameState.slotTypes[3] == 0) {
					if (GameState.itemKinds[GameState.items[GameState.slotItems[3]].kind].category >= 0 && GameState.itemKinds[GameState.items[GameState.slotItems[3]].kind].category <= 2) {
						new ItemAction(game).use(GameState.slotItems[3]);
					}
				}
				else if (GameState.slotTypes[3] == 1 && GameState.settings[3] != 2) {
					for (int i = 0 ; i < GameState.listCount ; i++) {
						if (GameState.listEntries[i].item == GameState.slotItems[3]) {
							game.menuManager.select(GameState.itemInfo[GameState.slotItems[3]].menuId,i);
							break;
						}
					}
				}
				break;
		}
	}

	public void clearKeys () {
		for (int i = 0 ; i < 4 ; i++) {
			GameState.keyQueue[i] = -1;
		}
	}

	/**
	 * The queue holds four keys, with -1 marking a free slot.
	 */
	public void pushKey (int Arg01) {
		// add Arg01 to the first free slot
		if (GameState.keyQueue[3] != -1) { // queue full: drop the oldest
			GameState.keyQueue[0] = GameState.keyQueue[1];
			GameState.keyQueue[1] = GameState.keyQueue[2];
			GameState.keyQueue[2] = GameState.keyQueue[3];
			GameState.keyQueue[3] = -1;
		}
		
		for (int i = 0 ; i < 4 ; i++) {
			if (GameState.keyQueue[i] == -1) {
				GameState.keyQueue[i] = Arg01;
				return;
			}
		}
	}
}
