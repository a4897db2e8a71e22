package pritalix;

/**
 * Equipment screen: paints the item grid, the item details and the list of stat bonuses.
 */
public class BattleHud extends ActionContext {
	public int attackX;
	public int attackMaxX;
	public int defenseX;
	public int cursor;
	public int rowCount;
	public int cooldown;
	public int scrollRow;
	public int scrollOffset;

	/**
	 * Draws equipment details while the inventory is open.
	 */
	public void paintDetails() {
		// typeIndex stays 0 for an empty slot; every use of it below sits behind the itemIndex >
		// -1 check.
		int typeIndex = 0;
		// The grid shows 7 columns, so the selected on-screen cell plus 7 per scrolled row gives
		// the flat inventory index. For example, cell 10 with scrollRow 2 gives 24. A value of -1
		// in inventorySlots marks an empty slot.
		int itemIndex = GameState.inventorySlots[GameState.cursor + 7 * this.scrollRow];
		if(itemIndex != -1) {
			typeIndex = GameState.items[itemIndex].typeId;
		}

		this.drawEquipmentSlots();
		game.Graphics2.setColor(0, 0, 0);
		// The black panels are filled before any text or icons because later draws paint over
		// them. Moving them after would hide the details.
		game.Graphics2.fillRoundRect(GameState.centerX - 14, GameState.centerY - 63, 83, 53, 5);
		game.Graphics2.fillRoundRect(GameState.centerX - 69, GameState.centerY - 9, 138, 76, 5);
		game.CombatHud.drawPanel(GameState.centerX - 43, GameState.centerY - 12);
		// The details block needs both a selected cell and an item. For an empty slot, only the
		// panels and the grid are painted.
		if(GameState.cursor > -1 && itemIndex > -1) {
			game.Effects.drawItem(itemIndex);
			if(GameState.items[itemIndex].quality == 2) {
				game.Graphics2.setColor(255, 255, 0);
			} else if(GameState.items[itemIndex].quality == 3) {
				game.Graphics2.setColor(0, 255, 0);
			} else if(GameState.items[itemIndex].quality == 4) {
				game.Graphics2.setColor(0, 255, 255);
			} else {
				game.Graphics2.setColor(255, 255, 255);
			}

			char[] nameChars = String.valueOf(GameState.itemTypes[typeIndex].name).toCharArray();
			game.TextRenderer.drawChars(GameState.centerX - 12 + 2, GameState.centerY - 54 + 0 + 1, nameChars, 0);
			game.Graphics2.setColor(255, 210, 112);
			game.TextRenderer.drawChars(GameState.centerX - 12 + 2, GameState.centerY - 54 + 13 + 1, "等级 ".toCharArray(), 0);
			// levelX is the label width plus a 2-pixel gap, so the level number follows the label.
			int levelX = game.TextMetrics.charsWidth(GameState.font, "等级".toCharArray(), GameState.charLength("等级 ".toCharArray())) + 2;
			game.Graphics2.setColor(255, 255, 255);
			char[] levelChars = String.valueOf(GameState.items[itemIndex].level).toCharArray();
			game.TextRenderer.drawChars(GameState.centerX - 12 + levelX, GameState.centerY - 54 + 13 + 1, levelChars, 0);
			// Categories below 10 show an attack range; all others show defense.
			if(GameState.itemTypes[typeIndex].category < 10) {
				game.Graphics2.setColor(255, 210, 112);
				game.TextRenderer.drawChars(GameState.centerX - 12 + 2, GameState.centerY - 54 + 26 + 1, "攻击 ".toCharArray(), 0);
				int labelWidth = game.TextMetrics.charsWidth(GameState.font, "攻击 ".toCharArray(), GameState.charLength("攻击 ".toCharArray())) + 2;
				// The status marker is drawn before the value text at the same row, so the text
				// paints over it.
				this.drawStatusMarker(GameState.attackMin, this.attackX, 255, 255, 255);
				// The minimum is padded to 3 characters so the "~" and the maximum start at a
				// steady x across items.
				char[] minChars = GameState.padSpaces(3, String.valueOf(GameState.attackMin)).toCharArray();
				game.TextRenderer.drawChars(GameState.centerX - 12 + labelWidth, GameState.centerY - 54 + 26 + 1, minChars, 0);
				int minWidth = game.TextMetrics.charsWidth(GameState.font, minChars, GameState.charLength(minChars));
				game.Graphics2.setColor(255, 210, 112);
				game.TextRenderer.drawChars(GameState.centerX - 12 + labelWidth + minWidth, GameState.centerY - 54 + 26 + 1, " ~ ".toCharArray(), 0);
				int maxOffset = minWidth + game.TextMetrics.charsWidth(GameState.font, " ~ ".toCharArray(), GameState.charLength(" ~ ".toCharArray()));
				this.drawStatusMarker(GameState.attackMax, this.attackMaxX, 255, 255, 255);
				char[] maxChars = String.valueOf(GameState.attackMax).toCharArray();
				game.TextRenderer.drawChars(GameState.centerX - 12 + labelWidth + maxOffset, GameState.centerY - 54 + 26 + 1, maxChars, 0);
			} else {
				game.Graphics2.setColor(255, 210, 112);
				game.TextRenderer.drawChars(GameState.centerX - 12 + 2, GameState.centerY - 54 + 26 + 1, "防御 ".toCharArray(), 0);
				int labelWidth = game.TextMetrics.charsWidth(GameState.font, "防御 ".toCharArray(), GameState.charLength("防御 ".toCharArray())) + 2;
				this.drawStatusMarker(GameState.defense, this.defenseX, 255, 255, 255);
				char[] defenseChars = GameState.padSpaces(3, String.valueOf(GameState.defense)).toCharArray();
				game.TextRenderer.drawChars(GameState.centerX - 12 + labelWidth, GameState.centerY - 54 + 26 + 1, defenseChars, 0);
			}

			// socket icons: 99 marks an empty socket, lower values index a socketed gem
			for(int socket = 0; socket < 3; ++socket) {
				// Only socket values 0..98 index into gems. 99 draws just the empty socket frame,
				// and any other value draws nothing.
				if(GameState.items[itemIndex].sockets[socket] >= 0 && GameState.items[itemIndex].sockets[socket] < 99) {
					game.Graphics2.drawRegion(GameState.centerX - 12 + socket * 10, GameState.centerY - 54 + 39 - 6, 8, 8, GameState.uiImage, 67, 66, 0, 0, 0, 0);
					// The gem colour picks a 6-pixel column in uiImage: x = 106 + 6 * (colorCode -
					// 66). For example, colorCode 68 reads from x 118.
					game.Graphics2.drawRegion(GameState.centerX - 12 + socket * 10 + 1, GameState.centerY - 54 + 39 - 6 + 1, 6, 6, GameState.uiImage, 106 + 6 * (GameState.gemTypes[GameState.gems[GameState.items[itemIndex].sockets[socket]].typeId].colorCode - 66), 225, 0, 0, 0, 0);
				} else if(GameState.items[itemIndex].sockets[socket] == 99) {
					game.Graphics2.drawRegion(GameState.centerX - 12 + socket * 10, GameState.centerY - 54 + 39 - 6, 8, 8, GameState.uiImage, 67, 66, 0, 0, 0, 0);
				}
			}
		}

		int column;
		int row;
		for(row = 0; row < 4; ++row) {
			for(column = 0; column < 7; ++column) {
				// Flat slot index for this cell. Slots below cooldown hold an item and get the
				// filled frame. Slots up to the capacity get the empty frame. Cells past the
				// capacity are left undrawn.
				if(7 * (row + this.scrollRow) + column < this.cooldown) {
					game.Graphics2.drawRegion(GameState.centerX - 65 + column * 18, GameState.centerY - 6 + row * 18, 16, 16, GameState.uiImage, 17, 62, 0, 0, 0, 0);
				} else if(7 * (row + this.scrollRow) + column < GameState.baseCapacity + GameState.expansionCount * GameState.slotsPerExpansion) {
					game.Graphics2.drawRegion(GameState.centerX - 65 + column * 18, GameState.centerY - 6 + row * 18, 16, 16, GameState.uiImage, 34, 62, 0, 0, 0, 0);
				}
			}
		}

		// The highlight uses selectedSlot without scrollRow because it marks the on-screen cell.
		// It is drawn after the frames and before the icons, so the icon sits on top of it.
		game.Graphics2.drawRegion(GameState.centerX - 65 + GameState.cursor % 7 * 18, GameState.centerY - 6 + GameState.cursor / 7 * 18, 16, 16, GameState.uiImage, 0, 62, 0, 0, 0, 0);

		for(row = 0; row < 4; ++row) {
			for(column = 0; column < 7; ++column) {
				if(7 * (row + this.scrollRow) + column < this.cooldown) {
					// The icon sheet holds 10 icons per row in 15-pixel cells. For example,
					// iconIndex 23 is read from x 45, y 30.
					game.Graphics2.drawRegion(GameState.centerX - 64 + column * 18, GameState.centerY - 5 + row * 18, 14, 14, GameState.itemIcons, GameState.itemTypes[GameState.items[GameState.inventorySlots[7 * (row + this.scrollRow) + column]].typeId].iconIndex % 10 * 15, GameState.itemTypes[GameState.items[GameState.inventorySlots[7 * (row + this.scrollRow) + column]].typeId].iconIndex / 10 * 15, 0, 0, 0, 0);
					// State 2 paints a black square over the icon just drawn, so this must stay
					// after the icon pass.
					if(GameState.slotStates[7 * (row + this.scrollRow) + column] == 2) {
						game.Graphics2.setColor(0, 0, 0);
						game.Graphics2.fillRoundRect(GameState.centerX - 65 + column * 18, GameState.centerY - 6 + row * 18, 16, 16, 3);
					}

					// State 0 adds a green marker centred in the cell.
					if(GameState.slotStates[7 * (row + this.scrollRow) + column] == 0) {
						game.Graphics2.setColor(0, 255, 0);
						game.TextRenderer.drawChars(GameState.centerX - 65 + column * 18 + 9 - 3, GameState.centerY - 6 + row * 18 + 12, "◎".toCharArray(), 0);
					}
				}
			}
		}

		game.Graphics2.setColor(0, 0, 0);
		game.Graphics2.fillRoundRect(GameState.centerX + 63, GameState.centerY - 6, 4, 70, 0);
		game.Graphics2.setColor(142, 69, 0);
		// The thumb height is the 70-pixel track split into scrollOffset + 1 steps, using integer
		// division. For example, scrollOffset 3 gives a 17-pixel thumb, and at scrollRow 2 it
		// starts 34 pixels down. The +1 keeps the divisor at least 1, and with scrollOffset 0 the
		// thumb fills the track.
		game.Graphics2.fillRoundRect(GameState.centerX + 63, GameState.centerY - 6 + 70 / (this.scrollOffset + 1) * this.scrollRow, 4, 70 / (this.scrollOffset + 1), 0);
		game.Graphics2.setColor(255, 219, 52);
		// The 1-pixel highlight reuses the thumb geometry so it stays aligned with the thumb.
		game.Graphics2.fillRoundRect(GameState.centerX + 64, GameState.centerY - 6 + 70 / (this.scrollOffset + 1) * this.scrollRow, 1, 70 / (this.scrollOffset + 1), 0);
		// Dialog states 18 and 99 show a centred message box over the grid. They are drawn after
		// the grid so they cover it.
		if(GameState.dialogState == 18) {
			this.drawWindowFrame(GameState.centerX - 45, GameState.centerY - 10, 90, 20, 1);
			game.Graphics2.setColor(255, 255, 255);
			game.TextRenderer.drawChars(GameState.centerX, GameState.centerY + 2, "无法装备".toCharArray(), 1);
		}

		if(GameState.dialogState == 99) {
			this.drawWindowFrame(GameState.centerX - 45, GameState.centerY - 10, 90, 20, 1);
			game.Graphics2.setColor(255, 255, 255);
			game.TextRenderer.drawChars(GameState.centerX, GameState.centerY + 2, "已装备".toCharArray(), 1);
		}

		game.Graphics2.setColor(255, 255, 255);
		// A negative returnState shows the exit label; otherwise the back label is shown.
		if(GameState.returnState < 0) {
			game.TextRenderer.drawChars(GameState.centerX + 26 - 22 + 37 + 6, GameState.centerY + 76 + 1, "退出".toCharArray(), 0);
		} else {
			game.TextRenderer.drawChars(GameState.centerX + 26 - 22 + 37 + 6, GameState.centerY + 76 + 1, "返回".toCharArray(), 0);
		}

		// The action popup is anchored 6 pixels inside the selected cell. It is drawn last so it
		// stays above the grid and the messages. The item at menuIndex is white and the other is
		// grey.
		if(GameState.dialogState == 19) {
			this.drawWindowFrame(GameState.centerX - 65 + GameState.cursor % 7 * 18 + 6, GameState.centerY - 6 + GameState.cursor / 7 * 18 + 6, 50, 28, 1);
			if(GameState.menuIndex == 0) {
				game.Graphics2.setColor(255, 255, 255);
			} else {
				game.Graphics2.setColor(135, 135, 135);
			}

			// This reads slotStates at the flat index, the same as line 22, not at the on-screen
			// cell.
			if(GameState.slotStates[GameState.cursor + 7 * this.scrollRow] == 0) {
				game.TextRenderer.drawChars(GameState.centerX - 65 + GameState.cursor % 7 * 18 + 8 + 2, GameState.centerY - 6 + GameState.cursor / 7 * 18 + 15, "使用装备".toCharArray(), 0);
			} else {
				game.TextRenderer.drawChars(GameState.centerX - 65 + GameState.cursor % 7 * 18 + 8 + 2, GameState.centerY - 6 + GameState.cursor / 7 * 18 + 15, "使用装备".toCharArray(), 0);
			}

			if(GameState.menuIndex == 1) {
				game.Graphics2.setColor(255, 255, 255);
			} else {
				game.Graphics2.setColor(135, 135, 135);
			}

			game.TextRenderer.drawChars(GameState.centerX - 65 + GameState.cursor % 7 * 18 + 8 + 2, GameState.centerY - 6 + GameState.cursor / 7 * 18 + 29, "详细信息".toCharArray(), 0);
		}

	}

	/**
	 * Draws the visible rows of the non-zero stat bonuses, scrolled by the menu index.
	 * @param page not used
	 * @return number of stat rows
	 */
	public int drawStats(int page) {
		// row counts every non-zero stat, whether or not it is visible. The return value is
		// therefore the full list length, which callers can use to limit scrolling.
		int row = 0;
		char[] valueChars;
		// Zero stats are left out and take no row, so the row a stat lands on depends on how many
		// earlier stats are non-zero. Reordering these blocks changes what each scroll position
		// shows.
		if(GameState.hp != 0) {
			// Only rows menuIndex..menuIndex+4 are drawn, so five rows are visible, 12 pixels
			// apart. For example, with menuIndex 2, row 2 lands at centerY + 14 and row 6 at
			// centerY + 62. Rows above or below are skipped but still counted.
			if(row - GameState.menuIndex >= 0 && row - GameState.menuIndex <= 4) {
				game.Graphics2.setColor(255, 210, 112);
				game.TextRenderer.drawChars(GameState.centerX - 65, GameState.centerY + 14 + (row - GameState.menuIndex) * 12, "生命".toCharArray(), 0);
				// Single values are padded to 4 characters at a fixed x of 36, so the numbers line
				// up in one column.
				valueChars = GameState.padSpaces(4, String.valueOf(GameState.hp)).toCharArray();
				// Negative bonuses are drawn red, and zero or positive ones green. The label
				// colour is set before the label and reset here for the value.
				if(GameState.hp < 0) {
					game.Graphics2.setColor(255, 0, 0);
				} else {
					game.Graphics2.setColor(0, 255, 0);
				}

				game.TextRenderer.drawChars(GameState.centerX - 65 + 36, GameState.centerY + 14 + (row - GameState.menuIndex) * 12, valueChars, 0);
			}

			++row;
		}

		if(GameState.mp != 0) {
			if(row - GameState.menuIndex >= 0 && row - GameState.menuIndex <= 4) {
				game.Graphics2.setColor(255, 210, 112);
				game.TextRenderer.drawChars(GameState.centerX - 65, GameState.centerY + 14 + (row - GameState.menuIndex) * 12, "魔力".toCharArray(), 0);
				valueChars = GameState.padSpaces(4, String.valueOf(GameState.mp)).toCharArray();
				if(GameState.mp < 0) {
					game.Graphics2.setColor(255, 0, 0);
				} else {
					game.Graphics2.setColor(0, 255, 0);
				}

				game.TextRenderer.drawChars(GameState.centerX - 65 + 36, GameState.centerY + 14 + (row - GameState.menuIndex) * 12, valueChars, 0);
			}

			++row;
		}

		// The attack range gets a row when either end is non-zero. A range like 0 ~ 5 still shows
		// both numbers.
		if(GameState.attackMin != 0 || GameState.attackMax != 0) {
			if(row - GameState.menuIndex >= 0 && row - GameState.menuIndex <= 4) {
				int offset;
				game.Graphics2.setColor(255, 210, 112);
				game.TextRenderer.drawChars(GameState.centerX - 65, GameState.centerY + 14 + (row - GameState.menuIndex) * 12, "攻击".toCharArray(), 0);
				valueChars = GameState.padSpaces(3, String.valueOf(GameState.attackMin)).toCharArray();
				if(GameState.attackMin < 0) {
					game.Graphics2.setColor(255, 0, 0);
				} else {
					game.Graphics2.setColor(0, 255, 0);
				}

				game.TextRenderer.drawChars(GameState.centerX - 65 + 21 + 4, GameState.centerY + 14 + (row - GameState.menuIndex) * 12, valueChars, 0);
				// The "~" follows the measured width of the padded minimum plus a 4-pixel gap. The
				// maximum then starts after the measured width of the "~".
				offset = game.TextMetrics.charsWidth(GameState.font, valueChars, GameState.charLength(valueChars)) + 4;
				game.Graphics2.setColor(255, 210, 112);
				game.TextRenderer.drawChars(GameState.centerX - 65 + 21 + offset, GameState.centerY + 14 + (row - GameState.menuIndex) * 12, "~".toCharArray(), 0);
				int tildeWidth = game.TextMetrics.charsWidth(GameState.font, "~".toCharArray(), GameState.charLength("~".toCharArray()));
				valueChars = GameState.padSpaces(3, String.valueOf(GameState.attackMax)).toCharArray();
				if(GameState.attackMax < 0) {
					game.Graphics2.setColor(255, 0, 0);
				} else {
					game.Graphics2.setColor(0, 255, 0);
				}

				game.TextRenderer.drawChars(GameState.centerX - 65 + 21 + offset + tildeWidth, GameState.centerY + 14 + (row - GameState.menuIndex) * 12, valueChars, 0);
			}

			++row;
		}

		// The magic attack range uses the same layout and visibility rule as the attack range
		// above.
		if(GameState.magicAttackMin != 0 || GameState.magicAttackMax != 0) {
			if(row - GameState.menuIndex >= 0 && row - GameState.menuIndex <= 4) {
				int offset;
				game.Graphics2.setColor(255, 210, 112);
				game.TextRenderer.drawChars(GameState.centerX - 65, GameState.centerY + 14 + (row - GameState.menuIndex) * 12, "魔攻".toCharArray(), 0);
				valueChars = GameState.padSpaces(3, String.valueOf(GameState.magicAttackMin)).toCharArray();
				if(GameState.magicAttackMin < 0) {
					game.Graphics2.setColor(255, 0, 0);
				} else {
					game.Graphics2.setColor(0, 255, 0);
				}

				game.TextRenderer.drawChars(GameState.centerX - 65 + 21 + 4, GameState.centerY + 14 + (row - GameState.menuIndex) * 12, valueChars, 0);
				offset = game.TextMetrics.charsWidth(GameState.font, valueChars, GameState.charLength(valueChars)) + 4;
				game.Graphics2.setColor(255, 210, 112);
				game.TextRenderer.drawChars(GameState.centerX - 65 + 21 + offset, GameState.centerY + 14 + (row - GameState.menuIndex) * 12, "~".toCharArray(), 0);
				int tildeWidth = game.TextMetrics.charsWidth(GameState.font, "~".toCharArray(), GameState.charLength("~".toCharArray()));
				valueChars = GameState.padSpaces(3, String.valueOf(GameState.magicAttackMax)).toCharArray();
				if(GameState.magicAttackMax < 0) {
					game.Graphics2.setColor(255, 0, 0);
				} else {
					game.Graphics2.setColor(0, 255, 0);
				}

				game.TextRenderer.drawChars(GameState.centerX - 65 + 21 + offset + tildeWidth, GameState.centerY + 14 + (row - GameState.menuIndex) * 12, valueChars, 0);
			}

			++row;
		}

		if(GameState.defense != 0) {
			if(row - GameState.menuIndex >= 0 && row - GameState.menuIndex <= 4) {
				game.Graphics2.setColor(255, 210, 112);
				game.TextRenderer.drawChars(GameState.centerX - 65, GameState.centerY + 14 + (row - GameState.menuIndex) * 12, "防御".toCharArray(), 0);
				valueChars = GameState.padSpaces(4, String.valueOf(GameState.defense)).toCharArray();
				if(GameState.defense < 0) {
					game.Graphics2.setColor(255, 0, 0);
				} else {
					game.Graphics2.setColor(0, 255, 0);
				}

				game.TextRenderer.drawChars(GameState.centerX - 65 + 36, GameState.centerY + 14 + (row - GameState.menuIndex) * 12, valueChars, 0);
			}

			++row;
		}

		if(GameState.magicDefense != 0) {
			if(row - GameState.menuIndex >= 0 && row - GameState.menuIndex <= 4) {
				game.Graphics2.setColor(255, 210, 112);
				game.TextRenderer.drawChars(GameState.centerX - 65, GameState.centerY + 14 + (row - GameState.menuIndex) * 12, "魔防".toCharArray(), 0);
				valueChars = GameState.padSpaces(4, String.valueOf(GameState.magicDefense)).toCharArray();
				if(GameState.magicDefense < 0) {
					game.Graphics2.setColor(255, 0, 0);
				} else {
					game.Graphics2.setColor(0, 255, 0);
				}

				game.TextRenderer.drawChars(GameState.centerX - 65 + 36, GameState.centerY + 14 + (row - GameState.menuIndex) * 12, valueChars, 0);
			}

			++row;
		}

		if(GameState.accuracy != 0) {
			if(row - GameState.menuIndex >= 0 && row - GameState.menuIndex <= 4) {
				game.Graphics2.setColor(255, 210, 112);
				game.TextRenderer.drawChars(GameState.centerX - 65, GameState.centerY + 14 + (row - GameState.menuIndex) * 12, "精准".toCharArray(), 0);
				valueChars = GameState.padSpaces(4, String.valueOf(GameState.accuracy)).toCharArray();
				if(GameState.accuracy < 0) {
					game.Graphics2.setColor(255, 0, 0);
				} else {
					game.Graphics2.setColor(0, 255, 0);
				}

				game.TextRenderer.drawChars(GameState.centerX - 65 + 36, GameState.centerY + 14 + (row - GameState.menuIndex) * 12, valueChars, 0);
			}

			++row;
		}

		if(GameState.evasion != 0) {
			if(row - GameState.menuIndex >= 0 && row - GameState.menuIndex <= 4) {
				game.Graphics2.setColor(255, 210, 112);
				game.TextRenderer.drawChars(GameState.centerX - 65, GameState.centerY + 14 + (row - GameState.menuIndex) * 12, "闪避".toCharArray(), 0);
				valueChars = GameState.padSpaces(4, String.valueOf(GameState.evasion)).toCharArray();
				if(GameState.evasion < 0) {
					game.Graphics2.setColor(255, 0, 0);
				} else {
					game.Graphics2.setColor(0, 255, 0);
				}

				game.TextRenderer.drawChars(GameState.centerX - 65 + 36, GameState.centerY + 14 + (row - GameState.menuIndex) * 12, valueChars, 0);
			}

			++row;
		}

		if(GameState.dodgeChance != 0) {
			if(row - GameState.menuIndex >= 0 && row - GameState.menuIndex <= 4) {
				game.Graphics2.setColor(255, 210, 112);
				game.TextRenderer.drawChars(GameState.centerX - 65, GameState.centerY + 14 + (row - GameState.menuIndex) * 12, "暴击".toCharArray(), 0);
				valueChars = GameState.padSpaces(4, String.valueOf(GameState.dodgeChance)).toCharArray();
				if(GameState.dodgeChance < 0) {
					game.Graphics2.setColor(255, 0, 0);
				} else {
					game.Graphics2.setColor(0, 255, 0);
				}

				game.TextRenderer.drawChars(GameState.centerX - 65 + 36, GameState.centerY + 14 + (row - GameState.menuIndex) * 12, valueChars, 0);
			}

			++row;
		}

		return row;
	}
}
