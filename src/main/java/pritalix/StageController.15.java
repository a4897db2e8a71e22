/*
 * Draws one frame of screen effects, chosen by the shared static GameState fields menuState,
 * keyCode, keyDown, commandId, phase and frame, through Engine.graphics, Engine.sprites and
 * Engine.screen. A first-match chain picks one effect: a scroll-offset shake counted down by
 * stepsLeft, the same shake with red overlay layers, phase-20 fades and repeated sprite trails,
 * phase-24 column sprites for each slot, a phase-26 white fade, or phase-31 fades that draw
 * entities group by group. The shake branches and phase-20 frames 15–32 return early and skip
 * stepCursorByInput; every other path, including no match, ends by calling it. The shake depends
 * on stepsLeft and savedOffset keeping their values between calls.
 */
package pritalix;

public class StageController extends ActionContext {

	// Draws the effect layers for the current phase and frame, then moves the cursor.
	public void drawFrame() {
		int x = 0;
		int y = 0;
		int facing = 0;
		int flip = 0;
		// A palettes[9] of 2 selects palette 13, 1 selects 15, and any other value keeps 14; the
		// entity loop below repeats the same mapping through setPalette.
		int pal = 14;
		if (GameState.palettes[9] == 2) {
			pal = 13;
		} else if (GameState.palettes[9] == 1) {
			pal = 15;
		}
		// stepsLeft is decremented before the step tests, so a count of 10 plays steps 9 down to
		// 0, one per call, and the shake stops once it reaches 0.
		if (GameState.menuState == 6 && GameState.keyCode == 27 && GameState.keyDown == 1
				&& (GameState.commandId == 16 || GameState.commandId == 20) && GameState.stepsLeft > 0) {
			// Shake the view; -999 marks that no offset is saved
			GameState.stepsLeft--;
			// Worked trace from 10: step 9 saves the offset and adds 3, 8 subtracts 6, 7 adds 4, 6
			// subtracts 1 (net 0), 5 clears the saved value, and steps 4 to 0 repeat the same
			// pattern.
			if (GameState.stepsLeft == 9 || GameState.stepsLeft == 4) {
				// A saved value left by a cycle that stopped partway is restored first, so the
				// cycle that follows does not start from a drifted offset.
				if (GameState.savedCursor != -999) {
					GameState.scrollOffset = GameState.savedCursor;
					GameState.savedCursor = -999;
				}
				GameState.savedCursor = GameState.scrollOffset;
				GameState.scrollOffset += 3;
			} else if (GameState.stepsLeft == 8 || GameState.stepsLeft == 3) {
				GameState.scrollOffset -= 6;
			} else if (GameState.stepsLeft == 7 || GameState.stepsLeft == 2) {
				GameState.scrollOffset += 4;
			} else if (GameState.stepsLeft == 6 || GameState.stepsLeft == 1) {
				GameState.scrollOffset--;
			} else {
				// Steps 5 and 0, and any count above 9, land here; because +3, −6, +4 and −1 sum
				// to zero, the offset is already back where it started and only the marker needs
				// clearing.
				GameState.savedCursor = -999;
			}
			return;
		} else if ((GameState.menuState == 6 && GameState.keyCode == 101 && GameState.keyDown == 1
				&& GameState.commandId == 0 && GameState.stepsLeft > 0)
				|| (GameState.menuState == 6 && GameState.keyCode == 103 && GameState.keyDown == 1
						&& (GameState.commandId == 2 || GameState.commandId == 4 || GameState.commandId == 8
								|| GameState.commandId == 14
								|| (GameState.commandId >= 29 && GameState.commandId <= 32))
						&& GameState.stepsLeft > 0)) {
			// Shake the view with a red flash
			GameState.stepsLeft--;
			// Same offset steps as the plain shake, with a red layer drawn on each moving step
			// whose last argument, 1 to 4, follows the step.
			if (GameState.stepsLeft == 9 || GameState.stepsLeft == 4) {
				if (GameState.savedCursor != -999) {
					GameState.scrollOffset = GameState.savedCursor;
					GameState.savedCursor = -999;
				}
				GameState.savedCursor = GameState.scrollOffset;
				GameState.scrollOffset += 3;
				game.graphics.setColor(255, 0, 0);
				game.graphics.drawLayer(0, 0, GameState.screenWidth, GameState.screenHeight, 1);
			} else if (GameState.stepsLeft == 8 || GameState.stepsLeft == 3) {
				GameState.scrollOffset -= 6;
				game.graphics.setColor(255, 0, 0);
				game.graphics.drawLayer(0, 0, GameState.screenWidth, GameState.screenHeight, 2);
			} else if (GameState.stepsLeft == 7 || GameState.stepsLeft == 2) {
				GameState.scrollOffset += 4;
				game.graphics.setColor(255, 0, 0);
				game.graphics.drawLayer(0, 0, GameState.screenWidth, GameState.screenHeight, 3);
			} else if (GameState.stepsLeft == 6 || GameState.stepsLeft == 1) {
				GameState.scrollOffset--;
				game.graphics.setColor(255, 0, 0);
				game.graphics.drawLayer(0, 0, GameState.screenWidth, GameState.screenHeight, 4);
			} else {
				GameState.savedCursor = -999;
				// For commands 29–32 the count is reset to 10 when it hits 0, so the shake starts
				// again on the next call for as long as the key and menu conditions still hold.
				if (GameState.stepsLeft == 0 && GameState.commandId >= 29 && GameState.commandId <= 32) {
					GameState.stepsLeft = 10;
				}
			}
			return;
		} else if (GameState.phase == 20 && GameState.frame >= 15 && GameState.frame <= 20) {
			game.graphics.setColor(0, 0, 0);
			game.graphics.drawLayer(0, 0, GameState.screenWidth, GameState.screenHeight, 19 - GameState.frame);
			game.screen.refresh();
			return;
		} else if (GameState.phase == 20 && GameState.frame >= 21 && GameState.frame <= 32) {
			game.graphics.setColor(0, 0, 0);
			// A black layer at level 0 is drawn under the trail sprites on every frame from 21 to
			// 32.
			game.graphics.drawLayer(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
			// The source column is (frame − 24) × 38 in row 80 of images[3], so frame 25 picks the
			// 38×45 tile at x 38.
			if (GameState.frame >= 24 && GameState.frame <= 26) {
				facing = GameState.facing;
				// Facing 1 anchors the sprite 40 px left of posX + scrollX, and the copies step 38
				// px across and 10 px down or up, which forms a diagonal through the anchor.
				if (facing == 1) {
					game.graphics.drawSprite(GameState.posX + GameState.scrollX - 40, GameState.posY + GameState.scrollY + GameState.bobY, 38, 45,
							GameState.images[3], (GameState.frame - 24) * 38, 80, facing, 2, 0, pal);
					// x only decreases here, so the x test can stop the loop only when the first
					// copy already starts off the right edge; in practice the y limit,
					// screenHeight + 10, ends it.
					for (int j = 1; GameState.posX + GameState.scrollX - 40 - j * 38 < GameState.screenWidth && GameState.posY + GameState.scrollY
							+ GameState.bobY + j * 10 < GameState.screenHeight + 10; j++) {
						game.graphics.drawSprite(GameState.posX + GameState.scrollX - 40 - j * 38,
								GameState.posY + GameState.scrollY + GameState.bobY + j * 10, 38, 45, GameState.images[3], (GameState.frame - 24) * 38,
								80, facing, 2, 0, pal);
					}
					// The mirror loop runs up and to the right until the y position reaches 0 or
					// less.
					for (int j = 1; GameState.posX + GameState.scrollX - 40 + j * 38 > 0 && GameState.posY + GameState.scrollY + GameState.bobY - j * 10 > 0; j++) {
						game.graphics.drawSprite(GameState.posX + GameState.scrollX - 40 + j * 38,
								GameState.posY + GameState.scrollY + GameState.bobY - j * 10, 38, 45, GameState.images[3], (GameState.frame - 24) * 38,
								80, facing, 2, 0, pal);
					}
				} else {
					// Other facings anchor 40 px to the right and run the diagonal the other way,
					// up-left and down-right.
					game.graphics.drawSprite(GameState.posX + GameState.scrollX + 40, GameState.posY + GameState.scrollY + GameState.bobY, 38, 45,
							GameState.images[3], (GameState.frame - 24) * 38, 80, facing, 2, 0, pal);
					for (int j = 1; GameState.posX + GameState.scrollX + 40 - j * 38 < GameState.screenWidth && GameState.posY + GameState.scrollY
							+ GameState.bobY - j * 10 > 0; j++) {
						game.graphics.drawSprite(GameState.posX + GameState.scrollX + 40 - j * 38,
								GameState.posY + GameState.scrollY + GameState.bobY - j * 10, 38, 45, GameState.images[3], (GameState.frame - 24) * 38,
								80, facing, 2, 0, pal);
					}
					for (int j = 1; GameState.posX + GameState.scrollX + 40 + j * 38 > 0 && GameState.posY + GameState.scrollY + GameState.bobY + j * 10 < GameState.screenHeight + 10; j++) {
						game.graphics.drawSprite(GameState.posX + GameState.scrollX + 40 + j * 38,
								GameState.posY + GameState.scrollY + GameState.bobY + j * 10, 38, 45, GameState.images[3], (GameState.frame - 24) * 38,
								80, facing, 2, 0, pal);
					}
				}
			}
			// flip is 1 only when facing is 0, so these frames mirror the opposite way from the
			// 24–26 trail.
			if (GameState.frame >= 27 && GameState.frame <= 29) {
				flip = 0;
				if (GameState.facing == 0)
					flip = 1;
				if (flip == 1) {
					// Tiles here are 45×38 from x 156, with rows (frame − 27) × 38, and step 10 px
					// across and 38 px down or up, giving a steeper diagonal than the 24–26 trail.
					game.graphics.drawSprite(GameState.posX + GameState.scrollX + 40, GameState.posY + GameState.scrollY + GameState.bobY, 45, 38,
							GameState.images[3], 156, (GameState.frame - 27) * 38, flip, 2, 0, pal);
					for (int j = 1; GameState.posX + GameState.scrollX + 40 + j * 10 < GameState.screenWidth && GameState.posY + GameState.scrollY
							+ GameState.bobY - j * 38 > 0; j++) {
						game.graphics.drawSprite(GameState.posX + GameState.scrollX + 40 + j * 10,
								GameState.posY + GameState.scrollY + GameState.bobY - j * 38, 45, 38, GameState.images[3], 156,
								(GameState.frame - 27) * 38, flip, 2, 0, pal);
					}
					// The downward copy ends once y reaches screenHeight + 38, or once x drops to
					// 0 or less.
					for (int j = 1; GameState.posX + GameState.scrollX + 40 - j * 10 > 0 && GameState.posY + GameState.scrollY + GameState.bobY + j * 38 < GameState.screenHeight + 38; j++) {
						game.graphics.drawSprite(GameState.posX + GameState.scrollX + 40 - j * 10,
								GameState.posY + GameState.scrollY + GameState.bobY + j * 38, 45, 38, GameState.images[3], 156,
								(GameState.frame - 27) * 38, flip, 2, 0, pal);
					}
				} else {
					// flip 0 anchors 40 px left instead, with the same steep steps.
					game.graphics.drawSprite(GameState.posX + GameState.scrollX - 40, GameState.posY + GameState.scrollY + GameState.bobY, 45, 38,
							GameState.images[3], 156, (GameState.frame - 27) * 38, flip, 2, 0, pal);
					for (int j = 1; GameState.posX + GameState.scrollX - 40 - j * 10 < GameState.screenWidth && GameState.posY + GameState.scrollY
							+ GameState.bobY - j * 38 > 0; j++) {
						game.graphics.drawSprite(GameState.posX + GameState.scrollX - 40 - j * 10,
								GameState.posY + GameState.scrollY + GameState.bobY - j * 38, 45, 38, GameState.images[3], 156,
								(GameState.frame - 27) * 38, flip, 2, 0, pal);
					}
					for (int j = 1; GameState.posX + GameState.scrollX - 40 + j * 10 > 0 && GameState.posY + GameState.scrollY + GameState.bobY + j * 38 < GameState.screenHeight + 38; j++) {
						game.graphics.drawSprite(GameState.posX + GameState.scrollX - 40 + j * 10,
								GameState.posY + GameState.scrollY + GameState.bobY + j * 38, 45, 38, GameState.images[3], 156,
								(GameState.frame - 27) * 38, flip, 2, 0, pal);
					}
				}
			} else if (GameState.frame >= 30 && GameState.frame <= 32) {
				facing = GameState.facing;
				game.graphics.drawSprite(GameState.posX + GameState.scrollX, GameState.posY + GameState.scrollY + GameState.bobY, 40, 34,
						GameState.images[3], (GameState.frame - 30) * 40, 0, facing, 2, 0, pal);
				// The loops run one tile past each edge, down to x just above −40 on the left and
				// up to screenWidth + 40 on the right, so partly visible tiles at both ends are
				// drawn.
				for (int j = 1; GameState.posX + GameState.scrollX - j * 40 > -40; j++) {
					game.graphics.drawSprite(GameState.posX + GameState.scrollX - j * 40, GameState.posY + GameState.scrollY + GameState.bobY, 40, 34,
							GameState.images[3], (GameState.frame - 30) * 40, 0, facing, 2, 0, pal);
				}
				for (int j = 1; GameState.posX + GameState.scrollX + j * 40 < GameState.screenWidth + 40; j++) {
					game.graphics.drawSprite(GameState.posX + GameState.scrollX + j * 40, GameState.posY + GameState.scrollY + GameState.bobY, 40, 34,
							GameState.images[3], (GameState.frame - 30) * 40, 0, facing, 2, 0, pal);
				}
				// Each frame adds a differently sized overlay from images[0], raised 17, 18 or 19
				// px above the row.
				if (GameState.frame == 30) {
					game.graphics.drawSprite(GameState.posX + GameState.scrollX, GameState.posY + GameState.scrollY + GameState.bobY - 17, 180, 110,
							GameState.images[0], 0, 0, facing, 1, 0, pal);
				} else if (GameState.frame == 31) {
					game.graphics.drawSprite(GameState.posX + GameState.scrollX, GameState.posY + GameState.scrollY + GameState.bobY - 18, 159, 95,
							GameState.images[0], 181, 0, facing, 1, 0, pal);
				} else {
					game.graphics.drawSprite(GameState.posX + GameState.scrollX, GameState.posY + GameState.scrollY + GameState.bobY - 19, 114, 36,
							GameState.images[0], 181, 96, facing, 1, 0, pal);
				}
			}
			// From frame 24 onward every entity whose state is not −1 gets its bars and label; the
			// else-if chain above has no match for frames 21–23, so those frames draw only this
			// pass, and only when frame is at least 24.
			if (GameState.frame >= 24) {
				for (int l = 0; l < GameState.entityCount; l++) {
					if (GameState.entities[l].state == -1)
						continue;
					if (GameState.entities[l].type == 2 || GameState.entities[l].type == 3) {
						if (GameState.palettes[9] == 2) {
							game.sprites.setPalette(l, 13);
						} else if (GameState.palettes[9] == 1) {
							game.sprites.setPalette(l, 15);
						} else {
							game.sprites.setPalette(l, 14);
						}
					}
					game.graphics.setColor(255, 0, 0);
					// Bars are drawn only for positive values, and each unit moves the bar 2 px
					// lower: an hpBar of 5 draws at baseY + offsetY − 40.
					if (GameState.hpBar[l] > 0) {
						game.graphics.drawSprite(GameState.entities[l].x, GameState.entities[l].baseY + GameState.entities[l].offsetY - 50
								+ GameState.hpBar[l] * 2, 30, 12, GameState.barImage, 0, 55, 0, 2, 0, 0);
					}
					if (GameState.spBar[l] > 0) {
						game.graphics.drawSprite(GameState.entities[l].x, GameState.entities[l].baseY + GameState.entities[l].offsetY - 34
								+ GameState.spBar[l] * 2, 57, 18, GameState.barImage, 30, 55, 0, 2, 0, 0);
					}
					if (GameState.entities[l].type == 2 || GameState.entities[l].type == 3) {
						// Labels go through drawCount when level is above 1 and through drawNumber
						// otherwise, raised 2 px for each level.
						if (GameState.entities[l].level > 1) {
							game.graphics.drawCount(GameState.entities[l].x, GameState.entities[l].baseY + GameState.entities[l].offsetY - 40
									- GameState.entities[l].level * 2, GameState.entities[l].label, 1);
						} else {
							game.graphics.drawNumber(GameState.entities[l].x, GameState.entities[l].baseY + GameState.entities[l].offsetY - 40
									- GameState.entities[l].level * 2, GameState.entities[l].label, 1);
						}
					}
				}
			}
			// Returning here also skips stepCursorByInput for every frame from 21 to 32.
			return;
		} else if (GameState.phase == 20 && GameState.frame >= 33 && GameState.frame <= 37) {
			// The image is set only on frame 33 and only when images[3] is not null.
			if (GameState.frame == 33 && GameState.images[3] != null) {
				game.graphics.setImage(GameState.images[3]);
			}
			game.graphics.setColor(0, 0, 0);
			// The layer argument runs 0 to 4 over frames 33–37, the reverse of the frames 15–19
			// ramp; this branch then falls through to the cursor step.
			game.graphics.drawLayer(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.frame - 33);
		} else if (GameState.phase == 24) {
			// Slots with a slotIds value of −1 are skipped; each live slot draws a base sprite at
			// slotX/slotY plus a column of 20-px tiles above it, with source rectangles chosen by
			// frame.
			if (GameState.frame == 14) {
				for (int j = 0; j < 4; j++) {
					if (GameState.slotIds[j] == -1) {
						continue;
					}
					game.graphics.drawSprite(GameState.slotX[j], GameState.slotY[j], 85, 67, GameState.images[0], 0, 0, GameState.slotFrame[j], GameState.slotPalette[j], 0,
							pal);
					// The loop runs while slotY − k × 20 > −20; for a slotY of 100 that is k = 0
					// to 5, six tiles.
					for (int k = 0; GameState.slotY[j] - k * 20 > -20; k++) {
						game.graphics.drawSprite(GameState.slotX[j], GameState.slotY[j] - 67 - k * 20, 49, 20, GameState.images[0], 160, 45,
								GameState.slotFrame[j], GameState.slotPalette[j], 0, pal);
					}
				}
			} else if (GameState.frame == 15 || GameState.frame == 17) {
				for (int j = 0; j < 4; j++) {
					if (GameState.slotIds[j] == -1) {
						continue;
					}
					game.graphics.drawSprite(GameState.slotX[j], GameState.slotY[j], 73, 16, GameState.images[0], 86, 60, GameState.slotFrame[j], GameState.slotPalette[j], 0,
							pal);
					for (int k = 0; GameState.slotY[j] - k * 20 > -20; k++) {
						game.graphics.drawSprite(GameState.slotX[j], GameState.slotY[j] - 16 - k * 20, 73, 20, GameState.images[0], 85, 0,
								GameState.slotFrame[j], GameState.slotPalette[j], 0, pal);
					}
					// The images[1] overlay uses palette 0 rather than pal, and sits at −41 here
					// but −40 on frames 16 and 18.
					game.graphics.drawSprite(GameState.slotX[j], GameState.slotY[j] - 41, 61, 136, GameState.images[1], 0, 0, GameState.slotFrame[j], GameState.slotPalette[j],
							0, 0);
				}
			} else if (GameState.frame == 16 || GameState.frame == 18) {
				for (int j = 0; j < 4; j++) {
					if (GameState.slotIds[j] == -1) {
						continue;
					}
					game.graphics.drawSprite(GameState.slotX[j], GameState.slotY[j], 73, 17, GameState.images[0], 85, 21, GameState.slotFrame[j], GameState.slotPalette[j], 0,
							pal);
					for (int k = 0; GameState.slotY[j] - k * 20 > -20; k++) {
						game.graphics.drawSprite(GameState.slotX[j], GameState.slotY[j] - 17 - k * 20, 73, 20, GameState.images[0], 86, 39,
								GameState.slotFrame[j], GameState.slotPalette[j], 0, pal);
					}
					game.graphics.drawSprite(GameState.slotX[j], GameState.slotY[j] - 40, 61, 136, GameState.images[1], 0, 0, GameState.slotFrame[j], GameState.slotPalette[j],
							0, 0);
				}
			} else if (GameState.frame == 19) {
				for (int j = 0; j < 4; j++) {
					if (GameState.slotIds[j] == -1) {
						continue;
					}
					game.graphics.drawSprite(GameState.slotX[j], GameState.slotY[j], 47, 12, GameState.images[0], 159, 20, GameState.slotFrame[j], GameState.slotPalette[j], 0,
							pal);
					for (int k = 0; GameState.slotY[j] - k * 20 > -20; k++) {
						game.graphics.drawSprite(GameState.slotX[j], GameState.slotY[j] - 11 - k * 20, 49, 20, GameState.images[0], 159, 0,
								GameState.slotFrame[j], GameState.slotPalette[j], 0, pal);
					}
				}
			}
		} else if (GameState.phase == 26 && GameState.frame >= 18 && GameState.frame <= 20) {
			// The white layer argument is frame − 17, so frames 18–20 give 1 to 3.
			game.graphics.setColor(255, 255, 255);
			game.graphics.drawLayer(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.frame - 17);
		} else if (GameState.phase == 31 && GameState.frame >= 6 && GameState.frame <= 9) {
			game.graphics.setColor(0, 0, 0);
			// The layer argument is 10 − frame, falling from 4 at frame 6 to 1 at frame 9.
			game.graphics.drawLayer(0, 0, GameState.screenWidth, GameState.screenHeight, 10 - GameState.frame);
			for (int index = 0; index <= GameState.lastIndex; index++) {
				// refresh is called once, just before the group equal to activeIndex is drawn; if
				// activeIndex lies outside 0..lastIndex it is not called.
				if (GameState.activeIndex == index) {
					game.screen.refresh();
				}
				for (int id = 0; id < GameState.entityCount; id++) {
					// Entities are drawn group by group in index order; types below 15 are skipped
					// when x lies outside the open range −32 to screenWidth + 32, while types 15
					// and up are drawn at any x.
					if (GameState.entities[id].state == -1 || GameState.entities[id].group != index
							|| ((GameState.entities[id].x <= -32 || GameState.entities[id].x >= GameState.screenWidth + 32) && GameState.entities[id].type < 15)) {
						continue;
					}
					game.sprites.drawEnemy(id);
				}
			}
		} else if (GameState.phase == 31 && GameState.frame >= 10 && GameState.frame <= 42) {
			game.graphics.setColor(0, 0, 0);
			// Frames 10–42 hold the black layer at level 0 while the same group-ordered entity
			// pass runs.
			game.graphics.drawLayer(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
			for (int index = 0; index <= GameState.lastIndex; index++) {
				if (GameState.activeIndex == index) {
					game.screen.refresh();
				}
				for (int id = 0; id < GameState.entityCount; id++) {
					if (GameState.entities[id].state == -1 || GameState.entities[id].group != index
							|| ((GameState.entities[id].x <= -32 || GameState.entities[id].x >= GameState.screenWidth + 32) && GameState.entities[id].type < 15)) {
						continue;
					}
					game.sprites.drawEnemy(id);
				}
			}
		} else if (GameState.phase == 31 && GameState.frame >= 43 && GameState.frame <= 45) {
			game.graphics.setColor(0, 0, 0);
			// frame − 42 gives layer 1 to 3 over frames 43–45, the reverse of the 6–9 ramp.
			game.graphics.drawLayer(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.frame - 42);
			for (int index = 0; index <= GameState.lastIndex; index++) {
				if (GameState.activeIndex == index) {
					game.screen.refresh();
				}
				for (int id = 0; id < GameState.entityCount; id++) {
					if (GameState.entities[id].state == -1 || GameState.entities[id].group != index
							|| ((GameState.entities[id].x <= -32 || GameState.entities[id].x >= GameState.screenWidth + 32) && GameState.entities[id].type < 15)) {
						continue;
					}
					game.sprites.drawEnemy(id);
				}
			}
		}

		// Every branch that did not return above, including the case where no branch matched, ends
		// here.
		stepCursorByInput();
		return;
	}
}
