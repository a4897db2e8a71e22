package pritalix;

/**
 * Menu screen that holds the menu titles and the layout state for the selection grid, and draws
 * the unit detail view.
 */
public class MenuScreen extends Screen {
	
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
		Engine.graphics2.setColor(0, 0, 0);
		Engine.graphics2.fillPanel(GameData.centerX - 69, GameData.centerY - 63, 138, 52, 5);
		Engine.graphics2.fillPanel(GameData.centerX - 69, GameData.centerY - 10, 138, 14, 5);
		Engine.graphics2.fillPanel(GameData.centerX - 69, GameData.centerY + 5, 63, 62, 5);
		// The selection is copied once so every lookup below uses the same unit index.
		int snapShotGridIndex = selectedUnit;
		// no unit is selected when the index is -1
		int job = selectedUnit > -1 ? GameData.units[snapShotGridIndex].jobIndex : 0;
		// All unit details depend on a selected unit. With selectedUnit at -1 only the panels and
		// the back label are drawn.
		if (selectedUnit > -1) {
			Engine.effects.drawUnit(snapShotGridIndex);
			// Rank picks the job name colour: 2 yellow, 3 green, 4 cyan, anything else white.
			if (GameData.units[snapShotGridIndex].rank == 2) {
				Engine.graphics2.setColor(255, 255, 0);
			} else if (GameData.units[snapShotGridIndex].rank == 3) {
				Engine.graphics2.setColor(0, 255, 0);
			} else if (GameData.units[snapShotGridIndex].rank == 4) {
				Engine.graphics2.setColor(0, 255, 255);
			} else {
				Engine.graphics2.setColor(255, 255, 255);
			}
			Engine.textRenderer.drawText(GameData.centerX - 66, GameData.centerY - 51, GameData.jobs[job].name.toCharArray(), 0);
			Engine.graphics2.setColor(255, 210, 112);
			// Categories 1, 2, 3 map to categoryNames 0 to 2 and categories 10 to 14 map to 3 to
			// 7. Any other category draws no category text.
			if (GameData.jobs[job].category == 1) {
				Engine.textRenderer.drawText(GameData.centerX - 66, GameData.centerY - 35, GameData.categoryNames[0].toCharArray(), 0);
			} else if (GameData.jobs[job].category == 2) {
				Engine.textRenderer.drawText(GameData.centerX - 66, GameData.centerY - 35, GameData.categoryNames[1].toCharArray(), 0);
			} else if (GameData.jobs[job].category == 3) {
				Engine.textRenderer.drawText(GameData.centerX - 66, GameData.centerY - 35, GameData.categoryNames[2].toCharArray(), 0);
			} else if (GameData.jobs[job].category == 10) {
				Engine.textRenderer.drawText(GameData.centerX - 66, GameData.centerY - 35, GameData.categoryNames[3].toCharArray(), 0);
			} else if (GameData.jobs[job].category == 11) {
				Engine.textRenderer.drawText(GameData.centerX - 66, GameData.centerY - 35, GameData.categoryNames[4].toCharArray(), 0);
			} else if (GameData.jobs[job].category == 12) {
				Engine.textRenderer.drawText(GameData.centerX - 66, GameData.centerY - 35, GameData.categoryNames[5].toCharArray(), 0);
			} else if (GameData.jobs[job].category == 13) {
				Engine.textRenderer.drawText(GameData.centerX - 66, GameData.centerY - 35, GameData.categoryNames[6].toCharArray(), 0);
			} else if (GameData.jobs[job].category == 14) {
				Engine.textRenderer.drawText(GameData.centerX - 66, GameData.centerY - 35, GameData.categoryNames[7].toCharArray(), 0);
			}
			Engine.graphics2.setColor(255, 255, 255);
			// The equip-rule line depends on equipRule. For rules 0 to 2, categories 2, 3 and 11
			// get their own wording. Rules outside 0 to 8 leave the line blank.
			if (GameData.jobs[job].equipRule == 0) {
				if (GameData.jobs[job].category == 2 || GameData.jobs[job].category == 3
						|| GameData.jobs[job].category == 11) {
					Engine.textRenderer.drawText(GameData.centerX - 66, GameData.centerY - 18, "魔剑士 不可装备".toCharArray(), 0);
				} else {
					Engine.textRenderer.drawText(GameData.centerX - 66, GameData.centerY - 18, "转职前可装备".toCharArray(), 0);
				}
			} else if (GameData.jobs[job].equipRule == 1) {
				if (GameData.jobs[job].category == 2 || GameData.jobs[job].category == 3
						|| GameData.jobs[job].category == 11) {
					Engine.textRenderer.drawText(GameData.centerX - 66, GameData.centerY - 18, "1次转职(魔剑士除外)".toCharArray(), 0);
				} else {
					Engine.textRenderer.drawText(GameData.centerX - 66, GameData.centerY - 18, "1次转职后可装备".toCharArray(), 0);
				}
			} else if (GameData.jobs[job].equipRule == 2) {
				if (GameData.jobs[job].category == 2 || GameData.jobs[job].category == 3
						|| GameData.jobs[job].category == 11) {
					Engine.textRenderer.drawText(GameData.centerX - 66, GameData.centerY - 18, "2次转职(魔剑士除外)".toCharArray(), 0);
				} else {
					Engine.textRenderer.drawText(GameData.centerX - 66, GameData.centerY - 18, "2次转职后可装备".toCharArray(), 0);
				}
			} else if (GameData.jobs[job].equipRule == 3) {
				Engine.textRenderer.drawText(GameData.centerX - 66, GameData.centerY - 18, "战士,狂战士专用".toCharArray(), 0);
			} else if (GameData.jobs[job].equipRule == 6) {
				Engine.textRenderer.drawText(GameData.centerX - 66, GameData.centerY - 18, "狂战士专用".toCharArray(), 0);
			} else if (GameData.jobs[job].equipRule == 4) {
				Engine.textRenderer.drawText(GameData.centerX - 66, GameData.centerY - 18, "圣骑士，皇家护卫专用".toCharArray(), 0);
			} else if (GameData.jobs[job].equipRule == 7) {
				Engine.textRenderer.drawText(GameData.centerX - 66, GameData.centerY - 18, "皇家护卫专用".toCharArray(), 0);
			} else if (GameData.jobs[job].equipRule == 5) {
				Engine.textRenderer.drawText(GameData.centerX - 66, GameData.centerY - 18, "魔剑士，魔武者专用".toCharArray(), 0);
			} else if (GameData.jobs[job].equipRule == 8) {
				Engine.textRenderer.drawText(GameData.centerX - 66, GameData.centerY - 18, "魔武者专用".toCharArray(), 0);
			}

			if (GameData.units[snapShotGridIndex].badge > 0) {
				// Badge icons sit side by side in uiImage, 15 px apart at y 230. Badge 1 reads
				// from x 0 and badge 3 from x 30. Badge 0 or below draws no icon.
				Engine.graphics2.drawImageRegion(GameData.centerX + 50 +1, GameData.centerY - 60 + 1, 14, 14, GameData.uiImage, 15 * (GameData.units[snapShotGridIndex].badge - 1), 230, 0, 0, 0, 0);
			}
			Engine.graphics2.setColor(255, 210, 112);
			cTemp = "等级".toCharArray();
			Engine.textRenderer.drawText(GameData.centerX - 65, GameData.centerY - 1, cTemp, 0);
			Engine.graphics2.setColor(255, 255, 255);
			cTemp = GameData.pad(2, String.valueOf(GameData.units[snapShotGridIndex].level)).toCharArray();
			Engine.textRenderer.drawText(GameData.centerX - 65 + 15 + 10, GameData.centerY - 1, cTemp, 0);
			// Each piece of the level line is placed after the measured width of the previous one,
			// so changing the font or the padding width shifts the "/" and the max level with it.
			int tempchar1 = Engine.textMetrics.charsWidth(GameData.font, cTemp, GameData.textLength(cTemp)) + 10;
			Engine.graphics2.setColor(255, 210, 112);
			cTemp = "/".toCharArray();
			Engine.textRenderer.drawText(GameData.centerX - 65 + 15 + tempchar1, GameData.centerY - 1, cTemp, 0);
			// c6 is the offset just past the "/", built on tempchar1, so these width sums must run
			// in this order.
			int c6 = Engine.textMetrics.charsWidth(GameData.font, cTemp, GameData.textLength(cTemp)) + tempchar1;
			Engine.graphics2.setColor(255, 210, 112);
			cTemp = GameData.pad(2, String.valueOf(GameData.units[snapShotGridIndex].maxLevel)).toCharArray();
			Engine.textRenderer.drawText(GameData.centerX - 65 + 15 + c6, GameData.centerY - 1, cTemp, 0);

			Engine.graphics2.setColor(255, 210, 112);
			cTemp = "经验".toCharArray();
			Engine.textRenderer.drawText(GameData.centerX - 6, GameData.centerY - 1, cTemp, 0);
			int tempchar0 = Engine.textMetrics.charsWidth(GameData.font, cTemp, GameData.textLength(cTemp));
			Engine.graphics2.setColor(255, 255, 255);
			// Total experience is cumulative: expPerLevel times completed levels plus progress in
			// the current level. With expPerLevel 100, level 3 and exp 40 this shows 240, and line
			// 129 shows 300 as the target.
			cTemp = GameData.pad(5, String.valueOf(GameData.jobs[GameData.units[snapShotGridIndex].jobIndex].expPerLevel * (GameData.units[snapShotGridIndex].level - 1) + GameData.units[snapShotGridIndex].exp)).toCharArray();
			Engine.textRenderer.drawText(GameData.centerX - 6 + tempchar0, GameData.centerY - 1, cTemp, 0);
			tempchar1 = Engine.textMetrics.charsWidth(GameData.font, cTemp, GameData.textLength(cTemp)) + tempchar0;
			Engine.graphics2.setColor(255, 210, 112);
			cTemp = "/".toCharArray();
			Engine.textRenderer.drawText(GameData.centerX - 6 + tempchar1, GameData.centerY - 1, cTemp, 0);
			c6 = Engine.textMetrics.charsWidth(GameData.font, cTemp, GameData.textLength(cTemp)) + tempchar1;
			Engine.graphics2.setColor(255, 210, 112);
			// Target is expPerLevel times the current level, so it is the cumulative total at
			// which the current level ends. It is not padded, unlike the current value.
			cTemp = String.valueOf(GameData.jobs[GameData.units[snapShotGridIndex].jobIndex].expPerLevel * GameData.units[snapShotGridIndex].level).toCharArray();
			Engine.textRenderer.drawText(GameData.centerX - 6 + c6, GameData.centerY - 1, cTemp, 0);

			// slot value 99 marks an empty equipment slot
			for (i = 0; i < 3; i++) {
				if (GameData.units[snapShotGridIndex].equipSlots[i] >= 0
						&& GameData.units[snapShotGridIndex].equipSlots[i] < 99) {
					Engine.graphics2.setColor(0, 0, 0);
					Engine.graphics2.fillPanel(GameData.centerX - 5, GameData.centerY + 5 + i * 21, 74, 20, 5);
					// The slot under slotCursor is highlighted only while focusMode is 1, matching
					// the frame drawn below.
					if (GameData.slotCursor == i && GameData.focusMode == 1) {
						Engine.graphics2.setColor(255, 210, 112);
					} else {
						Engine.graphics2.setColor(255, 255, 255);
					}
					Engine.textRenderer.drawText(GameData.centerX + 31, GameData.centerY + 17 + i * 21,
							GameData.itemTypes[GameData.items[GameData.units[snapShotGridIndex].equipSlots[i]].typeIndex].name
									.toCharArray(), 1);
				} else if (GameData.units[snapShotGridIndex].equipSlots[i] == 99) {
					Engine.graphics2.setColor(0, 0, 0);
					Engine.graphics2.fillPanel(GameData.centerX - 5, GameData.centerY + 5 + i * 21, 74, 20, 5);
					if (GameData.slotCursor == i && GameData.focusMode == 1) {
						Engine.graphics2.setColor(255, 210, 112);
					} else {
						Engine.graphics2.setColor(255, 255, 255);
					}
					Engine.textRenderer.drawText(GameData.centerX + 31, GameData.centerY + 17 + i * 21, "空".toCharArray(), 1);
				}
			}
			Engine.graphics2.setColor(167, 101, 0);
			// focusMode 0 frames the left stats panel, and any other value frames the slot at
			// slotCursor. The four corner pieces come from fixed regions of uiImage.
			if (GameData.focusMode == 0) {
				Engine.graphics2.drawRect(GameData.centerX - 68, GameData.centerY + 6, 61, 60);
				Engine.graphics2.drawImageRegion(GameData.centerX - 68 - 1, GameData.centerY + 6 - 1, 10, 10, GameData.uiImage, 17, 20,
						0, 0, 0, 0);
				Engine.graphics2.drawImageRegion(GameData.centerX - 68 - 1, GameData.centerY + 56 + 1, 10, 10, GameData.uiImage, 28,
						20, 0, 0, 0, 0);
				Engine.graphics2.drawImageRegion(GameData.centerX - 17 + 1, GameData.centerY + 6 - 1, 10, 10, GameData.uiImage, 39, 20,
						0, 0, 0, 0);
				Engine.graphics2.drawImageRegion(GameData.centerX - 17 + 1, GameData.centerY + 56 + 1, 10, 10, GameData.uiImage, 50, 20,
						0, 0, 0, 0);
			} else {
				// Slot rows are 21 px apart, the same step used for the slot panels and text
				// above.
				Engine.graphics2.drawRect(GameData.centerX - 4, GameData.centerY + 6 + GameData.slotCursor * 21, 72, 18);
				Engine.graphics2.drawImageRegion(GameData.centerX - 4 - 1, GameData.centerY + 6 + GameData.slotCursor * 21 - 1, 6, 6,
						GameData.uiImage, 17, 20, 0, 0, 0, 0);
				Engine.graphics2.drawImageRegion(GameData.centerX - 4 - 1, GameData.centerY + 18 + GameData.slotCursor * 21 + 1, 6, 6,
						GameData.uiImage, 28, 24, 0, 0, 0, 0);
				Engine.graphics2.drawImageRegion(GameData.centerX + 62 + 1, GameData.centerY + 6 + GameData.slotCursor * 21 - 1, 6, 6,
						GameData.uiImage, 44, 20, 0, 0, 0, 0);
				Engine.graphics2.drawImageRegion(GameData.centerX + 62 + 1, GameData.centerY + 18 + GameData.slotCursor * 21 + 1, 6, 6,
						GameData.uiImage, 54, 24, 0, 0, 0, 0);
			}

			if (GameData.focusMode == 0) {
				// drawStats is only called in stats focus, so GameData.statsResult keeps its old
				// value while a slot is focused.
				GameData.statsResult = drawStats(snapShotGridIndex);
			} else if (GameData.units[snapShotGridIndex].equipSlots[GameData.slotCursor] != 99) {
				for (i = 0; i < 3; i++) {
					Engine.graphics2.setColor(255, 210, 112);
					// Attribute codes 1 to 17 select a label. Any other code, including 0, leaves
					// that row without a label.
					switch (GameData.items[GameData.units[snapShotGridIndex].equipSlots[GameData.slotCursor]].attributeCodes[i]) {
					case 1:
						Engine.textRenderer.drawText(GameData.centerX - 65, GameData.centerY + 14 + i * 12,
								"生命".toCharArray(), 0);
						break;
					case 2:
						Engine.textRenderer.drawText(GameData.centerX - 65, GameData.centerY + 14 + i * 12,
								"魔力".toCharArray(), 0);
						break;
					case 3:
						Engine.textRenderer.drawText(GameData.centerX - 65, GameData.centerY + 14 + i * 12,
								"攻击下限".toCharArray(), 0);
						break;
					case 4:
						Engine.textRenderer.drawText(GameData.centerX - 65, GameData.centerY + 14 + i * 12,
								"攻击上限".toCharArray(), 0);
						break;
					case 5:
						Engine.textRenderer.drawText(GameData.centerX - 65, GameData.centerY + 14 + i * 12,
								"魔攻下限".toCharArray(), 0);
						break;
					case 6:
						Engine.textRenderer.drawText(GameData.centerX - 65, GameData.centerY + 14 + i * 12,
								"魔攻上限".toCharArray(), 0);
						break;
					case 7:
						Engine.textRenderer.drawText(GameData.centerX - 65, GameData.centerY + 14 + i * 12,
								"防御".toCharArray(), 0);
						break;
					case 8:
						Engine.textRenderer.drawText(GameData.centerX - 65, GameData.centerY + 14 + i * 12,
								"魔防".toCharArray(), 0);
						break;
					case 9:
						Engine.textRenderer.drawText(GameData.centerX - 65, GameData.centerY + 14 + i * 12,
								"精准".toCharArray(), 0);
						break;
					case 10:
						Engine.textRenderer.drawText(GameData.centerX - 65, GameData.centerY + 14 + i * 12,
								"闪避".toCharArray(), 0);
						break;
					case 11:
						Engine.textRenderer.drawText(GameData.centerX - 65, GameData.centerY + 14 + i * 12,
								"暴击".toCharArray(), 0);
						break;
					case 12:
						// Labels for codes 12 to 17 start one pixel further left than codes 1 to
						// 11.
						Engine.textRenderer.drawText(GameData.centerX - 66, GameData.centerY + 14 + i * 12,
								"水属性".toCharArray(), 0);
						break;
					case 13:
						Engine.textRenderer.drawText(GameData.centerX - 66, GameData.centerY + 14 + i * 12,
								"火属性".toCharArray(), 0);
						break;
					case 14:
						Engine.textRenderer.drawText(GameData.centerX - 66, GameData.centerY + 14 + i * 12,
								"金属性".toCharArray(), 0);
						break;
					case 15:
						Engine.textRenderer.drawText(GameData.centerX - 66, GameData.centerY + 14 + i * 12,
								"黑暗属性".toCharArray(), 0);
						break;
					case 16:
						Engine.textRenderer.drawText(GameData.centerX - 66, GameData.centerY + 14 + i * 12,
								"速度属性".toCharArray(), 0);
						break;
					case 17:
						Engine.textRenderer.drawText(GameData.centerX - 66, GameData.centerY + 14 + i * 12,
								"属性无效".toCharArray(), 0);
						break;
					}

					// A zero bonus leaves the attribute label drawn but prints no number for it.
					if (GameData.units[snapShotGridIndex].slotBonuses[GameData.slotCursor][i] == 0) {
						continue;
					}
					// Positive bonuses are drawn in green and negative ones in red. Zero never
					// gets here.
					if (GameData.units[snapShotGridIndex].slotBonuses[GameData.slotCursor][i] > 0) {
						Engine.graphics2.setColor(0, 255, 0);
					} else {
						Engine.graphics2.setColor(255, 0, 0);
					}
					// Padded to width 4 so the sign and digits line up across the three rows.
					cTemp = GameData.pad(4,String.valueOf(GameData.units[snapShotGridIndex].slotBonuses[GameData.slotCursor][i])).toCharArray();
					Engine.textRenderer.drawText(GameData.centerX - 65 + 36, GameData.centerY + 14 + i * 12, cTemp, 0);
				}
			}
		}
		Engine.graphics2.setColor(255, 255, 255);
		// The back label is drawn whether or not a unit is selected.
		Engine.textRenderer.drawText((GameData.centerX + 26) - 22 + 37 + 6, GameData.centerY + 76 + 1, "返回".toCharArray(), 0);
	}

}
