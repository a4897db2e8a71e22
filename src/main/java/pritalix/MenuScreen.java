package pritalix;

/**
 * Menu screen that holds the menu titles and the layout state for the selection grid, and draws
 * the unit detail view.
 */
public class MenuScreen extends ActionContext {
	
	public char[][] menuTitles = {
		"游戏说明".toCharArray(), "故事背景".toCharArray(), "游戏帮助".toCharArray()
	};

    public int[] slotIndices = new int[20];

    public int selectedUnit;
    public int rowCount;
    public int columnCount;
    public int focusIndex;

	/**
	 * Draws the job and equipment detail view for selectedUnit. It reads GameData.focusMode and
	 * GameData.slotCursor to decide which panel is framed and what the left panel shows.
	 */
	public void drawJobDetails() {
		int i5 = 0;
		int i = 0;
		char[] cTemp = new char[32];
		int numberTypeCount = 0;
		int alignIndex = 0;

		// The equipment slots are drawn first, so the dark panels filled next are painted over
		// them.
		drawEquipmentSlots();
		game.graphics2.setColor(0, 0, 0);
		game.graphics2.fillPanel(GameState.centerX - 69, GameState.centerY - 63, 138, 52, 5);
		game.graphics2.fillPanel(GameState.centerX - 69, GameState.centerY - 10, 138, 14, 5);
		game.graphics2.fillPanel(GameState.centerX - 69, GameState.centerY + 5, 63, 62, 5);
		// The selection is copied once so every lookup below uses the same unit index.
		int snapShotGridIndex = selectedUnit;
		// no unit is selected when the index is -1
		int job = selectedUnit > -1 ? GameState.units[snapShotGridIndex].jobIndex : 0;
		// All unit details depend on a selected unit. With selectedUnit at -1 only the panels and
		// the back label are drawn.
		if (selectedUnit > -1) {
			game.effects.drawUnit(snapShotGridIndex);
			// Rank picks the job name colour: 2 yellow, 3 green, 4 cyan, anything else white.
			if (GameState.units[snapShotGridIndex].rank == 2) {
				game.graphics2.setColor(255, 255, 0);
			} else if (GameState.units[snapShotGridIndex].rank == 3) {
				game.graphics2.setColor(0, 255, 0);
			} else if (GameState.units[snapShotGridIndex].rank == 4) {
				game.graphics2.setColor(0, 255, 255);
			} else {
				game.graphics2.setColor(255, 255, 255);
			}
			game.textRenderer.drawText(GameState.centerX - 66, GameState.centerY - 51, GameState.units[job].name.toCharArray(), 0);
			game.graphics2.setColor(255, 210, 112);
			// Categories 1, 2, 3 map to categoryNames 0 to 2 and categories 10 to 14 map to 3 to
			// 7. Any other category draws no category text.
			if (GameState.units[job].category == 1) {
				game.textRenderer.drawText(GameState.centerX - 66, GameState.centerY - 35, GameState.categoryNames[0].toCharArray(), 0);
			} else if (GameState.units[job].category == 2) {
				game.textRenderer.drawText(GameState.centerX - 66, GameState.centerY - 35, GameState.categoryNames[1].toCharArray(), 0);
			} else if (GameState.units[job].category == 3) {
				game.textRenderer.drawText(GameState.centerX - 66, GameState.centerY - 35, GameState.categoryNames[2].toCharArray(), 0);
			} else if (GameState.units[job].category == 10) {
				game.textRenderer.drawText(GameState.centerX - 66, GameState.centerY - 35, GameState.categoryNames[3].toCharArray(), 0);
			} else if (GameState.units[job].category == 11) {
				game.textRenderer.drawText(GameState.centerX - 66, GameState.centerY - 35, GameState.categoryNames[4].toCharArray(), 0);
			} else if (GameState.units[job].category == 12) {
				game.textRenderer.drawText(GameState.centerX - 66, GameState.centerY - 35, GameState.categoryNames[5].toCharArray(), 0);
			} else if (GameState.units[job].category == 13) {
				game.textRenderer.drawText(GameState.centerX - 66, GameState.centerY - 35, GameState.categoryNames[6].toCharArray(), 0);
			} else if (GameState.units[job].category == 14) {
				game.textRenderer.drawText(GameState.centerX - 66, GameState.centerY - 35, GameState.categoryNames[7].toCharArray(), 0);
			}
			game.graphics2.setColor(255, 255, 255);
			// The equip-rule line depends on equipRule. For rules 0 to 2, categories 2, 3 and 11
			// get their own wording. Rules outside 0 to 8 leave the line blank.
			if (GameState.units[job].equipRule == 0) {
				if (GameState.units[job].category == 2 || GameState.units[job].category == 3
						|| GameState.units[job].category == 11) {
					game.textRenderer.drawText(GameState.centerX - 66, GameState.centerY - 18, "魔剑士 不可装备".toCharArray(), 0);
				} else {
					game.textRenderer.drawText(GameState.centerX - 66, GameState.centerY - 18, "转职前可装备".toCharArray(), 0);
				}
			} else if (GameState.units[job].equipRule == 1) {
				if (GameState.units[job].category == 2 || GameState.units[job].category == 3
						|| GameState.units[job].category == 11) {
					game.textRenderer.drawText(GameState.centerX - 66, GameState.centerY - 18, "1次转职(魔剑士除外)".toCharArray(), 0);
				} else {
					game.textRenderer.drawText(GameState.centerX - 66, GameState.centerY - 18, "1次转职后可装备".toCharArray(), 0);
				}
			} else if (GameState.units[job].equipRule == 2) {
				if (GameState.units[job].category == 2 || GameState.units[job].category == 3
						|| GameState.units[job].category == 11) {
					game.textRenderer.drawText(GameState.centerX - 66, GameState.centerY - 18, "2次转职(魔剑士除外)".toCharArray(), 0);
				} else {
					game.textRenderer.drawText(GameState.centerX - 66, GameState.centerY - 18, "2次转职后可装备".toCharArray(), 0);
				}
			} else if (GameState.units[job].equipRule == 3) {
				game.textRenderer.drawText(GameState.centerX - 66, GameState.centerY - 18, "战士,狂战士专用".toCharArray(), 0);
			} else if (GameState.units[job].equipRule == 6) {
				game.textRenderer.drawText(GameState.centerX - 66, GameState.centerY - 18, "狂战士专用".toCharArray(), 0);
			} else if (GameState.units[job].equipRule == 4) {
				game.textRenderer.drawText(GameState.centerX - 66, GameState.centerY - 18, "圣骑士，皇家护卫专用".toCharArray(), 0);
			} else if (GameState.units[job].equipRule == 7) {
				game.textRenderer.drawText(GameState.centerX - 66, GameState.centerY - 18, "皇家护卫专用".toCharArray(), 0);
			} else if (GameState.units[job].equipRule == 5) {
				game.textRenderer.drawText(GameState.centerX - 66, GameState.centerY - 18, "魔剑士，魔武者专用".toCharArray(), 0);
			} else if (GameState.units[job].equipRule == 8) {
				game.textRenderer.drawText(GameState.centerX - 66, GameState.centerY - 18, "魔武者专用".toCharArray(), 0);
			}

			if (GameState.units[snapShotGridIndex].badge > 0) {
				// Badge icons sit side by side in uiImage, 15 px apart at y 230. Badge 1 reads
				// from x 0 and badge 3 from x 30. Badge 0 or below draws no icon.
				game.graphics2.drawImageRegion(GameState.centerX + 50 +1, GameState.centerY - 60 + 1, 14, 14, GameState.uiImage, 15 * (GameState.units[snapShotGridIndex].badge - 1), 230, 0, 0, 0, 0);
			}
			game.graphics2.setColor(255, 210, 112);
			cTemp = "等级".toCharArray();
			game.textRenderer.drawText(GameState.centerX - 65, GameState.centerY - 1, cTemp, 0);
			game.graphics2.setColor(255, 255, 255);
			cTemp = GameState.padSpaces(2, String.valueOf(GameState.units[snapShotGridIndex].level)).toCharArray();
			game.textRenderer.drawText(GameState.centerX - 65 + 15 + 10, GameState.centerY - 1, cTemp, 0);
			// Each piece of the level line is placed after the measured width of the previous one,
			// so changing the font or the padding width shifts the "/" and the max level with it.
			int tempchar1 = game.textMetrics.charsWidth(GameState.font, cTemp, GameState.charLength(cTemp)) + 10;
			game.graphics2.setColor(255, 210, 112);
			cTemp = "/".toCharArray();
			game.textRenderer.drawText(GameState.centerX - 65 + 15 + tempchar1, GameState.centerY - 1, cTemp, 0);
			// c6 is the offset just past the "/", built on tempchar1, so these width sums must run
			// in this order.
			int c6 = game.textMetrics.charsWidth(GameState.font, cTemp, GameState.charLength(cTemp)) + tempchar1;
			game.graphics2.setColor(255, 210, 112);
			cTemp = GameState.padSpaces(2, String.valueOf(GameState.units[snapShotGridIndex].maxLevel)).toCharArray();
			game.textRenderer.drawText(GameState.centerX - 65 + 15 + c6, GameState.centerY - 1, cTemp, 0);

			game.graphics2.setColor(255, 210, 112);
			cTemp = "经验".toCharArray();
			game.textRenderer.drawText(GameState.centerX - 6, GameState.centerY - 1, cTemp, 0);
			int tempchar0 = game.textMetrics.charsWidth(GameState.font, cTemp, GameState.charLength(cTemp));
			game.graphics2.setColor(255, 255, 255);
			// Total experience is cumulative: expPerLevel times completed levels plus progress in
			// the current level. With expPerLevel 100, level 3 and exp 40 this shows 240, and line
			// 129 shows 300 as the target.
			cTemp = GameState.padSpaces(5, String.valueOf(GameState.units[GameState.units[snapShotGridIndex].jobIndex].expPerLevel * (GameState.units[snapShotGridIndex].level - 1) + GameState.units[snapShotGridIndex].exp)).toCharArray();
			game.textRenderer.drawText(GameState.centerX - 6 + tempchar0, GameState.centerY - 1, cTemp, 0);
			tempchar1 = game.textMetrics.charsWidth(GameState.font, cTemp, GameState.charLength(cTemp)) + tempchar0;
			game.graphics2.setColor(255, 210, 112);
			cTemp = "/".toCharArray();
			game.textRenderer.drawText(GameState.centerX - 6 + tempchar1, GameState.centerY - 1, cTemp, 0);
			c6 = game.textMetrics.charsWidth(GameState.font, cTemp, GameState.charLength(cTemp)) + tempchar1;
			game.graphics2.setColor(255, 210, 112);
			// Target is expPerLevel times the current level, so it is the cumulative total at
			// which the current level ends. It is not padded, unlike the current value.
			cTemp = String.valueOf(GameState.units[GameState.units[snapShotGridIndex].jobIndex].expPerLevel * GameState.units[snapShotGridIndex].level).toCharArray();
			game.textRenderer.drawText(GameState.centerX - 6 + c6, GameState.centerY - 1, cTemp, 0);

			// slot value 99 marks an empty equipment slot
			for (i = 0; i < 3; i++) {
				if (GameState.units[snapShotGridIndex].equipSlots[i] >= 0
						&& GameState.units[snapShotGridIndex].equipSlots[i] < 99) {
					game.graphics2.setColor(0, 0, 0);
					game.graphics2.fillPanel(GameState.centerX - 5, GameState.centerY + 5 + i * 21, 74, 20, 5);
					// The slot under slotCursor is highlighted only while focusMode is 1, matching
					// the frame drawn below.
					if (GameState.menuIndex == i && GameState.focusMode == 1) {
						game.graphics2.setColor(255, 210, 112);
					} else {
						game.graphics2.setColor(255, 255, 255);
					}
					game.textRenderer.drawText(GameState.centerX + 31, GameState.centerY + 17 + i * 21,
							GameState.itemTypes[GameState.items[GameState.units[snapShotGridIndex].equipSlots[i]].typeIndex].name
									.toCharArray(), 1);
				} else if (GameState.units[snapShotGridIndex].equipSlots[i] == 99) {
					game.graphics2.setColor(0, 0, 0);
					game.graphics2.fillPanel(GameState.centerX - 5, GameState.centerY + 5 + i * 21, 74, 20, 5);
					if (GameState.menuIndex == i && GameState.focusMode == 1) {
						game.graphics2.setColor(255, 210, 112);
					} else {
						game.graphics2.setColor(255, 255, 255);
					}
					game.textRenderer.drawText(GameState.centerX + 31, GameState.centerY + 17 + i * 21, "空".toCharArray(), 1);
				}
			}
			game.graphics2.setColor(167, 101, 0);
			// focusMode 0 frames the left stats panel, and any other value frames the slot at
			// slotCursor. The four corner pieces come from fixed regions of uiImage.
			if (GameState.focusMode == 0) {
				game.graphics2.drawRect(GameState.centerX - 68, GameState.centerY + 6, 61, 60);
				game.graphics2.drawImageRegion(GameState.centerX - 68 - 1, GameState.centerY + 6 - 1, 10, 10, GameState.uiImage, 17, 20,
						0, 0, 0, 0);
				game.graphics2.drawImageRegion(GameState.centerX - 68 - 1, GameState.centerY + 56 + 1, 10, 10, GameState.uiImage, 28,
						20, 0, 0, 0, 0);
				game.graphics2.drawImageRegion(GameState.centerX - 17 + 1, GameState.centerY + 6 - 1, 10, 10, GameState.uiImage, 39, 20,
						0, 0, 0, 0);
				game.graphics2.drawImageRegion(GameState.centerX - 17 + 1, GameState.centerY + 56 + 1, 10, 10, GameState.uiImage, 50, 20,
						0, 0, 0, 0);
			} else {
				// Slot rows are 21 px apart, the same step used for the slot panels and text
				// above.
				game.graphics2.drawRect(GameState.centerX - 4, GameState.centerY + 6 + GameState.menuIndex * 21, 72, 18);
				game.graphics2.drawImageRegion(GameState.centerX - 4 - 1, GameState.centerY + 6 + GameState.menuIndex * 21 - 1, 6, 6,
						GameState.uiImage, 17, 20, 0, 0, 0, 0);
				game.graphics2.drawImageRegion(GameState.centerX - 4 - 1, GameState.centerY + 18 + GameState.menuIndex * 21 + 1, 6, 6,
						GameState.uiImage, 28, 24, 0, 0, 0, 0);
				game.graphics2.drawImageRegion(GameState.centerX + 62 + 1, GameState.centerY + 6 + GameState.menuIndex * 21 - 1, 6, 6,
						GameState.uiImage, 44, 20, 0, 0, 0, 0);
				game.graphics2.drawImageRegion(GameState.centerX + 62 + 1, GameState.centerY + 18 + GameState.menuIndex * 21 + 1, 6, 6,
						GameState.uiImage, 54, 24, 0, 0, 0, 0);
			}

			if (GameState.focusMode == 0) {
				// drawStats is only called in stats focus, so GameData.statsResult keeps its old
				// value while a slot is focused.
				GameState.statsResult = drawStats(snapShotGridIndex);
			} else if (GameState.units[snapShotGridIndex].equipSlots[GameState.menuIndex] != 99) {
				for (i = 0; i < 3; i++) {
					game.graphics2.setColor(255, 210, 112);
					// Attribute codes 1 to 17 select a label. Any other code, including 0, leaves
					// that row without a label.
					switch (GameState.items[GameState.units[snapShotGridIndex].equipSlots[GameState.menuIndex]].attributeCodes[i]) {
					case 1:
						game.textRenderer.drawText(GameState.centerX - 65, GameState.centerY + 14 + i * 12,
								"生命".toCharArray(), 0);
						break;
					case 2:
						game.textRenderer.drawText(GameState.centerX - 65, GameState.centerY + 14 + i * 12,
								"魔力".toCharArray(), 0);
						break;
					case 3:
						game.textRenderer.drawText(GameState.centerX - 65, GameState.centerY + 14 + i * 12,
								"攻击下限".toCharArray(), 0);
						break;
					case 4:
						game.textRenderer.drawText(GameState.centerX - 65, GameState.centerY + 14 + i * 12,
								"攻击上限".toCharArray(), 0);
						break;
					case 5:
						game.textRenderer.drawText(GameState.centerX - 65, GameState.centerY + 14 + i * 12,
								"魔攻下限".toCharArray(), 0);
						break;
					case 6:
						game.textRenderer.drawText(GameState.centerX - 65, GameState.centerY + 14 + i * 12,
								"魔攻上限".toCharArray(), 0);
						break;
					case 7:
						game.textRenderer.drawText(GameState.centerX - 65, GameState.centerY + 14 + i * 12,
								"防御".toCharArray(), 0);
						break;
					case 8:
						game.textRenderer.drawText(GameState.centerX - 65, GameState.centerY + 14 + i * 12,
								"魔防".toCharArray(), 0);
						break;
					case 9:
						game.textRenderer.drawText(GameState.centerX - 65, GameState.centerY + 14 + i * 12,
								"精准".toCharArray(), 0);
						break;
					case 10:
						game.textRenderer.drawText(GameState.centerX - 65, GameState.centerY + 14 + i * 12,
								"闪避".toCharArray(), 0);
						break;
					case 11:
						game.textRenderer.drawText(GameState.centerX - 65, GameState.centerY + 14 + i * 12,
								"暴击".toCharArray(), 0);
						break;
					case 12:
						// Labels for codes 12 to 17 start one pixel further left than codes 1 to
						// 11.
						game.textRenderer.drawText(GameState.centerX - 66, GameState.centerY + 14 + i * 12,
								"水属性".toCharArray(), 0);
						break;
					case 13:
						game.textRenderer.drawText(GameState.centerX - 66, GameState.centerY + 14 + i * 12,
								"火属性".toCharArray(), 0);
						break;
					case 14:
						game.textRenderer.drawText(GameState.centerX - 66, GameState.centerY + 14 + i * 12,
								"金属性".toCharArray(), 0);
						break;
					case 15:
						game.textRenderer.drawText(GameState.centerX - 66, GameState.centerY + 14 + i * 12,
								"黑暗属性".toCharArray(), 0);
						break;
					case 16:
						game.textRenderer.drawText(GameState.centerX - 66, GameState.centerY + 14 + i * 12,
								"速度属性".toCharArray(), 0);
						break;
					case 17:
						game.textRenderer.drawText(GameState.centerX - 66, GameState.centerY + 14 + i * 12,
								"属性无效".toCharArray(), 0);
						break;
					}

					// A zero bonus leaves the attribute label drawn but prints no number for it.
					if (GameState.units[snapShotGridIndex].slotBonuses[GameState.menuIndex][i] == 0) {
						continue;
					}
					// Positive bonuses are drawn in green and negative ones in red. Zero never
					// gets here.
					if (GameState.units[snapShotGridIndex].slotBonuses[GameState.menuIndex][i] > 0) {
						game.graphics2.setColor(0, 255, 0);
					} else {
						game.graphics2.setColor(255, 0, 0);
					}
					// Padded to width 4 so the sign and digits line up across the three rows.
					cTemp = GameState.padSpaces(4,String.valueOf(GameState.units[snapShotGridIndex].slotBonuses[GameState.menuIndex][i])).toCharArray();
					game.textRenderer.drawText(GameState.centerX - 65 + 36, GameState.centerY + 14 + i * 12, cTemp, 0);
				}
			}
		}
		game.graphics2.setColor(255, 255, 255);
		// The back label is drawn whether or not a unit is selected.
		game.textRenderer.drawText((GameState.centerX + 26) - 22 + 37 + 6, GameState.centerY + 76 + 1, "返回".toCharArray(), 0);
	}

}
