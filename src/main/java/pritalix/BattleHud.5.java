package pritalix;

/**
 * Equipment screen HUD: draws the six equipment slots, the character's stats with per-stat
 * markers, the detail panel for the selected item, and the list of stored items that fit a slot.
 */
public class BattleHud extends ActionContext
{
	public int cursor;
	public int hpHighlight;
	public int goldCount;
	public int attackBase;
	public int attack2Highlight;
	public int cursorX2;
	public int anchorY;
	public int defenseBase;
	public int defense2Highlight;
	public int confirmFlag;
	public int rowCount;
	public int critHighlight;
	public int columnIndex;
	public int cooldown;
	public int scrollOffset;

	/**
	 * Draws the slot cursor, the slot item icons, every stat value and any equip-refusal message.
	 * Slot positions relative to the centre are: 0 at (-60,-36), 1 at (-42,-36), 2 at (-24,-36), 3
	 * at (-42,-54), 4 at (-42,-18), 5 at (-24,-54). Each box is 16x16 and is drawn 8 pixels up and
	 * left of its point, so the point is the box centre.
	 */
	public void drawStatsAndSlots()
	{
		char[] stringBuffer = new char[32];
		int i = 0;
		int j = 0;
		int k = 0;

		// The cursor frame comes from the same 16x16 region for every slot. Only the position
		// changes, and the positions must stay in step with the slot frames drawn in
		// drawDetailPanel.
		if (GameState.cursor == 0)
		{
			game.Graphics2.drawRegion((GameState.centerX - 60) - 8, (GameState.centerY - 36) - 8, 16, 16, GameState.uiImage, 0, 62, 0, 0, 0, 0);
		}

		if (GameState.cursor == 1)
		{
			game.Graphics2.drawRegion((GameState.centerX - 42) - 8, (GameState.centerY - 36) - 8, 16, 16, GameState.uiImage, 0, 62, 0, 0, 0, 0);
		}

		if (GameState.cursor == 2)
		{
			game.Graphics2.drawRegion((GameState.centerX - 24) - 8, (GameState.centerY - 36) - 8, 16, 16, GameState.uiImage, 0, 62, 0, 0, 0, 0);
		}

		if (GameState.cursor == 3)
		{
			game.Graphics2.drawRegion((GameState.centerX - 42) - 8, (GameState.centerY - 54) - 8, 16, 16, GameState.uiImage, 0, 62, 0, 0, 0, 0);
		}

		if (GameState.cursor == 4)
		{
			game.Graphics2.drawRegion((GameState.centerX - 42) - 8, (GameState.centerY - 18) - 8, 16, 16, GameState.uiImage, 0, 62, 0, 0, 0, 0);
		}

		if (GameState.cursor == 5)
		{
			game.Graphics2.drawRegion((GameState.centerX - 24) - 8, (GameState.centerY - 54) - 8, 16, 16, GameState.uiImage, 0, 62, 0, 0, 0, 0);
		}

		// A slot id of -1 means the slot is empty, and nothing is drawn for it. The icon is 14x14
		// and drawn one pixel right and down of the slot frame, so it sits inside the 16x16
		// border. The icon sheet has 10 icons per row in 15-pixel cells: iconIndex 23 reads from x
		// 45, y 30.
		if (GameState.slotItemIds[3] != -1)
		{
			game.Graphics2.drawRegion((GameState.centerX - 41) - 8, (GameState.centerY - 53) - 8, 14, 14, GameState.itemIconImage, (GameState.units[GameState.slotItemIds[3]].iconIndex % 10) * 15, (GameState.units[GameState.slotItemIds[3]].iconIndex / 10) * 15, 0, 0, 0, 0);
		}

		if (GameState.slotItemIds[5] != -1)
		{
			game.Graphics2.drawRegion((GameState.centerX - 23) - 8, (GameState.centerY - 53) - 8, 14, 14, GameState.itemIconImage, (GameState.units[GameState.slotItemIds[5]].iconIndex % 10) * 15, (GameState.units[GameState.slotItemIds[5]].iconIndex / 10) * 15, 0, 0, 0, 0);
		}

		if (GameState.slotItemIds[0] != -1)
		{
			game.Graphics2.drawRegion((GameState.centerX - 59) - 8, (GameState.centerY - 35) - 8, 14, 14, GameState.itemIconImage, (GameState.units[GameState.slotItemIds[0]].iconIndex % 10) * 15, (GameState.units[GameState.slotItemIds[0]].iconIndex / 10) * 15, 0, 0, 0, 0);
		}

		if (GameState.slotItemIds[1] != -1)
		{
			game.Graphics2.drawRegion((GameState.centerX - 41) - 8, (GameState.centerY - 35) - 8, 14, 14, GameState.itemIconImage, (GameState.units[GameState.slotItemIds[1]].iconIndex % 10) * 15, (GameState.units[GameState.slotItemIds[1]].iconIndex / 10) * 15, 0, 0, 0, 0);
		}

		if (GameState.slotItemIds[2] != -1)
		{
			game.Graphics2.drawRegion((GameState.centerX - 23) - 8, (GameState.centerY - 35) - 8, 14, 14, GameState.itemIconImage, (GameState.units[GameState.slotItemIds[2]].iconIndex % 10) * 15, (GameState.units[GameState.slotItemIds[2]].iconIndex / 10) * 15, 0, 0, 0, 0);
		}

		if (GameState.slotItemIds[4] != -1)
		{
			game.Graphics2.drawRegion((GameState.centerX - 41) - 8, (GameState.centerY - 17) - 8, 14, 14, GameState.itemIconImage, (GameState.units[GameState.slotItemIds[4]].iconIndex % 10) * 15, (GameState.units[GameState.slotItemIds[4]].iconIndex / 10) * 15, 0, 0, 0, 0);
		}

		// Each stat value is padded to a fixed width so its column stays aligned: 4 characters for
		// the two pool stats and 3 for the others. Each stat is passed to drawStatusMarker
		// together with its own field of this class, which is why the calls are not
		// interchangeable.
		char hpText[] = GameState.padSpaces(4, String.valueOf(GameState.hp)).toCharArray();
		drawStatusMarker(GameState.hp, hpHighlight, 255, 255, 255);
		game.TextRenderer.drawChars((GameState.centerX - 65) + 24, GameState.centerY + 1, hpText, 0);
		i = game.TextMetrics.charsWidth(GameState.font, hpText, GameState.charLength(hpText));
		char mpText[] = GameState.padSpaces(4, String.valueOf(GameState.mp)).toCharArray();
		drawStatusMarker(GameState.mp, goldCount, 255, 255, 255);
		game.TextRenderer.drawChars(GameState.centerX + 24, GameState.centerY + 1, mpText, 0);
		j = game.TextMetrics.charsWidth(GameState.font, mpText, GameState.charLength(mpText));
		// Range stats are drawn in three pieces. The padded minimum comes first. The separator
		// follows in a different colour at the measured width i. The maximum is then placed at i +
		// j. i and j are reused for each row, so each measurement must stay directly before the
		// draw that uses it.
		char attackText[] = GameState.padSpaces(3, String.valueOf(GameState.attack)).toCharArray();
		drawStatusMarker(GameState.attack, attackBase, 255, 255, 255);
		game.TextRenderer.drawChars((GameState.centerX - 65) + 24, GameState.centerY + 1 + 12, attackText, 0);
		i = game.TextMetrics.charsWidth(GameState.font, attackText, GameState.charLength(attackText));
		game.Graphics2.setColor(255, 210, 112);
		game.TextRenderer.drawChars((GameState.centerX - 65) + 24 + i, GameState.centerY + 1 + 12, " ~ ".toCharArray(), 0);
		j = game.TextMetrics.charsWidth(GameState.font, " ~ ".toCharArray(), GameState.charLength(" ~ ".toCharArray()));
		// The maximum is not padded, so its text width varies. Nothing is drawn after it on this
		// row.
		drawStatusMarker(GameState.attackMax, attack2Highlight, 255, 255, 255);
		game.TextRenderer.drawChars(((GameState.centerX - 65) + 24 + i) + j, GameState.centerY + 1 + 12, String.valueOf(GameState.attackMax).toCharArray(), 0);
		char magicAttackText[] = GameState.padSpaces(3, String.valueOf(GameState.magicAttack)).toCharArray();
		drawStatusMarker(GameState.magicAttack, cursorX2, 255, 255, 255);
		game.TextRenderer.drawChars((GameState.centerX - 65) + 24, GameState.centerY + 1 + 24, magicAttackText, 0);
		i = game.TextMetrics.charsWidth(GameState.font, magicAttackText, GameState.charLength(magicAttackText));
		game.Graphics2.setColor(255, 210, 112);
		game.TextRenderer.drawChars((GameState.centerX - 65) + 24 + i, GameState.centerY + 1 + 24, " ~ ".toCharArray(), 0);
		j = game.TextMetrics.charsWidth(GameState.font, " ~ ".toCharArray(), GameState.charLength(" ~ ".toCharArray()));
		drawStatusMarker(GameState.magicAttackMax, anchorY, 255, 255, 255);
		game.TextRenderer.drawChars(((GameState.centerX - 65) + 24 + i) + j, GameState.centerY + 1 + 24, String.valueOf(GameState.magicAttackMax).toCharArray(), 0);
		char defenseText[] = GameState.padSpaces(3, String.valueOf(GameState.defense)).toCharArray();
		drawStatusMarker(GameState.defense, defenseBase, 255, 255, 255);
		game.TextRenderer.drawChars((GameState.centerX - 65) + 24, GameState.centerY + 1 + 36, defenseText, 0);
		char magicDefenseText[] = GameState.padSpaces(3, String.valueOf(GameState.magicDefense)).toCharArray();
		drawStatusMarker(GameState.magicDefense, defense2Highlight, 255, 255, 255);
		game.TextRenderer.drawChars(GameState.centerX + 24, GameState.centerY + 1 + 36, magicDefenseText, 0);
		char accuracyText[] = GameState.padSpaces(3, String.valueOf(GameState.accuracy)).toCharArray();
		drawStatusMarker(GameState.accuracy, confirmFlag, 255, 255, 255);
		game.TextRenderer.drawChars((GameState.centerX - 65) + 24, GameState.centerY + 1 + 48, accuracyText, 0);
		char evasionText[] = GameState.padSpaces(3, String.valueOf(GameState.evasion)).toCharArray();
		drawStatusMarker(GameState.evasion, rowCount, 255, 255, 255);
		game.TextRenderer.drawChars(GameState.centerX + 24, GameState.centerY + 1 + 48, evasionText, 0);
		char criticalText[] = GameState.padSpaces(3, String.valueOf(GameState.dodgeChance)).toCharArray();
		drawStatusMarker(GameState.dodgeChance, critHighlight, 255, 255, 255);
		game.TextRenderer.drawChars((GameState.centerX - 65) + 24, GameState.centerY + 1 + 60, criticalText, 0);

		// Index 0 of bonusValues is never shown. Any positive index draws that entry in green, to
		// the left of the right-hand column on the last stat row.
		if (GameState.bonusIndex > 0)
		{
			game.Graphics2.setColor(0, 255, 0);
			char bonusText[] = String.valueOf(GameState.bonusValues[GameState.bonusIndex]).toCharArray();
			game.TextRenderer.drawChars((GameState.centerX + 24) - 25, GameState.centerY + 1 + 60, bonusText, 0);
		}

		// Message 16 reads the item def for slot 0, so slot 0 must hold an item whenever this
		// message is set. Item types 2 and 3 choose the first text and any other type chooses the
		// second. This is the same type pair that refreshList excludes for job classes 5 and 6.
		if (GameState.messageId == 16)
		{
			// Both refusal messages share one 90x20 frame centred on the screen centre.
			drawWindowFrame(GameState.centerX - 45, GameState.centerY - 10, 90, 20, 1);
			game.Graphics2.setColor(255, 255, 255);

			if (GameState.units[GameState.slotItemIds[0]].type == 2 || GameState.units[GameState.slotItemIds[0]].type == 3)
			{
				char messageText[] = "双手武器使用中".toCharArray();
				game.TextRenderer.drawChars((GameState.centerX - 1) + 4, GameState.centerY + 2, messageText, 1);
			}
			else
			{
				char messageText[] = "不可使用盾牌".toCharArray();
				game.TextRenderer.drawChars(GameState.centerX - 1, GameState.centerY + 2, messageText, 1);
			}
		}
		else if (GameState.messageId == 17)
		{
			drawWindowFrame(GameState.centerX - 45, GameState.centerY - 10, 90, 20, 1);
			game.Graphics2.setColor(255, 255, 255);
			char messageText[] = "不可使用双手武器".toCharArray();
			game.TextRenderer.drawChars(GameState.centerX - 1, GameState.centerY + 2, messageText, 1);
		}
	}

	/**
	 * Builds the whole equipment screen. The panels and the detail text of the selected item are
	 * drawn first, then the stat labels, then the empty slot frames. drawStatsAndSlots runs last
	 * so that cursors, icons and values are painted on top of the frames.
	 */
	public void drawDetailPanel()
	{
		char[] stringBuffer = new char[32];
		int i = 0;
		int j = 0;
		int k = 0;
		drawEquipmentSlots();
		game.Graphics2.setColor(0, 0, 0);
		game.Graphics2.drawPanel((GameState.centerX - 14), (GameState.centerY - 63), 83, 53, 5);
		game.Graphics2.drawPanel((GameState.centerX - 69), (GameState.centerY - 9), 138, 76, 5);
		game.Graphics2.setColor(255, 255, 255);
		game.CombatHud.drawAt((GameState.centerX - 43), (GameState.centerY - 12));

		// selectedSlot of -1 means no slot is selected. Any other value is used directly as an
		// index into slotItemIds and equippedSlots.
		if (GameState.cursor != -1)
		{
			if (GameState.slotItemIds[GameState.cursor] > -1)
			{
				// loadItemStats must run before the attack or defence text below, because that
				// text reads itemAttackMin, itemAttackMax and itemDefense, which this call is
				// expected to fill.
				game.Effects.loadItemStats(GameState.partyIds[GameState.cursor]);

				// Quality sets the name colour: 2 yellow, 3 green, 4 cyan, and any other value
				// white.
				if (GameState.inventory[GameState.partyIds[GameState.cursor]].quality == 2)
				{
					game.Graphics2.setColor(255, 255, 0);
				}
				else if (GameState.inventory[GameState.partyIds[GameState.cursor]].quality == 3)
				{
					game.Graphics2.setColor(0, 255, 0);
				}
				else if (GameState.inventory[GameState.partyIds[GameState.cursor]].quality == 4)
				{
					game.Graphics2.setColor(0, 255, 255);
				}
				else
				{
					game.Graphics2.setColor(255, 255, 255);
				}

				// Detail lines are 13 pixels apart: name, level, then attack or defence, then
				// sockets at the fourth line.
				char nameText[] = String.valueOf(GameState.units[GameState.slotItemIds[GameState.cursor]].name).toCharArray();
				game.TextRenderer.drawChars(GameState.centerX - 12 + 2, (GameState.centerY - 54) + 0 + 1, nameText, 0);
				game.Graphics2.setColor(255, 210, 112);
				game.TextRenderer.drawChars(GameState.centerX - 12 + 2, (GameState.centerY - 54) + 13 + 1, "等级 ".toCharArray(), 0);
				j = game.TextMetrics.charsWidth(GameState.font, "等级 ".toCharArray(), GameState.charLength("等级 ".toCharArray()));
				game.Graphics2.setColor(255, 255, 255);
				char levelText[] = String.valueOf(GameState.inventory[GameState.partyIds[GameState.cursor]].level).toCharArray();
				game.TextRenderer.drawChars((GameState.centerX - 12) + 2 + j, (GameState.centerY - 54) + 13 + 1, levelText, 0);

				// Types below 10 show an attack range and all others show defence. This matches
				// refreshList, which lists types up to 9 for column 0 and types 10 to 14 for the
				// other columns.
				if (GameState.units[GameState.slotItemIds[GameState.cursor]].type < 10)
				{
					game.Graphics2.setColor(255, 210, 112);
					game.TextRenderer.drawChars(GameState.centerX - 12 + 2, (GameState.centerY - 54) + 26 + 1, "攻击 ".toCharArray(), 0);
					k = game.TextMetrics.charsWidth(GameState.font, "攻击 ".toCharArray(), GameState.charLength("攻击 ".toCharArray()));
					game.Graphics2.setColor(255, 255, 255);
					// The resulting text is the minimum padded to 3, then "~", then the maximum
					// unpadded. For a minimum of 5 and a maximum of 12 it reads "  5~12".
					char attackText[] = String.valueOf(String.valueOf(new StringBuffer(String.valueOf(String.valueOf(GameState.padSpaces(3, String.valueOf(GameState.itemAttackMin))))).append("~").append(String.valueOf(GameState.itemAttackMax)))).toCharArray();
					game.TextRenderer.drawChars((GameState.centerX - 12) + 2 + k, (GameState.centerY - 54) + 26 + 1, attackText, 0);
				}
				else
				{
					game.Graphics2.setColor(255, 210, 112);
					game.TextRenderer.drawChars(GameState.centerX - 12 + 2, (GameState.centerY - 54) + 26 + 1, "防御 ".toCharArray(), 0);
					k = game.TextMetrics.charsWidth(GameState.font, "防御 ".toCharArray(), GameState.charLength("防御 ".toCharArray()));
					game.Graphics2.setColor(255, 255, 255);
					char defenseText[] = GameState.padSpaces(3, String.valueOf(GameState.itemDefense)).toCharArray();
					game.TextRenderer.drawChars((GameState.centerX - 12) + 2 + k, (GameState.centerY - 54) + 26 + 1, defenseText, 0);
				}

				// Each item has three sockets, spaced 10 pixels apart. A value from 0 to 98 is a
				// gem index: a filled socket frame is drawn with the gem symbol inset one pixel. A
				// value of 99 draws only the empty frame. A negative value draws nothing.
				for (int socket = 0; socket < 3; socket++)
				{
					if (GameState.inventory[GameState.partyIds[GameState.cursor]].sockets[socket] >= 0 && GameState.inventory[GameState.partyIds[GameState.cursor]].sockets[socket] < 99)
					{
						game.Graphics2.drawRegion((GameState.centerX - 12) + socket * 10, ((GameState.centerY - 54) + 39) - 6, 8, 8, GameState.uiImage, 67, 66, 0, 0, 0, 0);
						// Gem symbols are 6 pixels wide starting at x 106, indexed by symbol - 66.
						// Symbol 66 reads from x 106 and symbol 68 from x 118. Symbols below 66
						// would read left of that strip.
						game.Graphics2.drawRegion((GameState.centerX - 12) + socket * 10 + 1, ((GameState.centerY - 54) + 39) - 6 + 1, 6, 6, GameState.uiImage, 106 + 6 * (GameState.gemTypes[GameState.gems[GameState.inventory[GameState.partyIds[GameState.cursor]].sockets[socket]].type].symbol - 66), 225, 0, 0, 0, 0);
					}
					else if (GameState.inventory[GameState.partyIds[GameState.cursor]].sockets[socket] == 99)
					{
						game.Graphics2.drawRegion((GameState.centerX - 12) + socket * 10, ((GameState.centerY - 54) + 39) - 6, 8, 8, GameState.uiImage, 67, 66, 0, 0, 0, 0);
					}
				}
			}
			else if (GameState.slotItemIds[0] > 0 && GameState.cursor == -1)
			{
				game.Effects.loadItemStats(GameState.partyIds[0]);

				if (GameState.inventory[GameState.partyIds[0]].quality == 2)
				{
					game.Graphics2.setColor(255, 255, 0);
				}
				else if (GameState.inventory[GameState.partyIds[0]].quality == 3)
				{
					game.Graphics2.setColor(0, 255, 0);
				}
				else if (GameState.inventory[GameState.partyIds[0]].quality == 4)
				{
					game.Graphics2.setColor(0, 255, 255);
				}
				else
				{
					game.Graphics2.setColor(255, 255, 255);
				}

				char nameText[] = String.valueOf(GameState.units[GameState.slotItemIds[0]].name).toCharArray();
				game.TextRenderer.drawChars(GameState.centerX - 12, (GameState.centerY - 54) + 0 + 1, nameText, 0);
				game.Graphics2.setColor(255, 210, 112);
				game.TextRenderer.drawChars(GameState.centerX - 12, (GameState.centerY - 54) + 13 + 1, "等级 ".toCharArray(), 0);
				i = game.TextMetrics.charsWidth(GameState.font, "等级 ".toCharArray(), GameState.charLength("等级 ".toCharArray()));
				game.Graphics2.setColor(255, 255, 255);
				char levelText[] = String.valueOf(GameState.inventory[GameState.partyIds[0]].level).toCharArray();
				game.TextRenderer.drawChars((GameState.centerX - 12) + i, (GameState.centerY - 54) + 13 + 1, levelText, 0);
				game.Graphics2.setColor(255, 210, 112);
				game.TextRenderer.drawChars(GameState.centerX - 12, (GameState.centerY - 54) + 26 + 1, "攻击 ".toCharArray(), 0);
				i = game.TextMetrics.charsWidth(GameState.font, "攻击 ".toCharArray(), GameState.charLength("攻击 ".toCharArray()));
				game.Graphics2.setColor(255, 255, 255);
				char attackText[] = String.valueOf(String.valueOf(new StringBuffer(String.valueOf(String.valueOf(GameState.padSpaces(3, String.valueOf(GameState.itemAttackMin))))).append("~").append(String.valueOf(GameState.itemAttackMax)))).toCharArray();
				game.TextRenderer.drawChars((GameState.centerX - 12) + i, (GameState.centerY - 54) + 26 + 1, attackText, 0);

				for (int socket = 0; socket < 3; socket++)
				{
					if (GameState.inventory[GameState.partyIds[0]].sockets[socket] >= 0 && GameState.inventory[GameState.partyIds[0]].sockets[socket] < 99)
					{
						game.Graphics2.drawRegion((GameState.centerX - 12) + socket * 10, ((GameState.centerY - 54) + 39) - 6, 8, 8, GameState.uiImage, 67, 66, 0, 0, 0, 0);
						game.Graphics2.drawRegion((GameState.centerX - 12) + socket * 10 + 1, ((GameState.centerY - 54) + 39) - 6 + 1, 6, 6, GameState.uiImage, 106 + 6 * (GameState.gemTypes[GameState.gems[GameState.inventory[GameState.partyIds[0]].sockets[socket]].type].symbol - 66), 225, 0, 0, 0, 0);
					}
					else if (GameState.inventory[GameState.partyIds[0]].sockets[socket] == 99)
					{
						game.Graphics2.drawRegion((GameState.centerX - 12) + socket * 10, ((GameState.centerY - 54) + 39) - 6, 8, 8, GameState.uiImage, 67, 66, 0, 0, 0, 0);
					}
				}
			}
		}

		// The stat labels share their row offsets (+1, +13, +25, +37, +49, +61) with the values
		// drawn in drawStatsAndSlots. Left labels sit at -65 and right labels at the centre.
		// Values are drawn 24 pixels to the right of their label.
		game.Graphics2.setColor(255, 210, 112);
		game.TextRenderer.drawChars(GameState.centerX - 65, GameState.centerY + 1, "生命".toCharArray(), 0);
		game.TextRenderer.drawChars(GameState.centerX, GameState.centerY + 1, "魔力".toCharArray(), 0);
		game.TextRenderer.drawChars(GameState.centerX - 65, GameState.centerY + 1 + 12, "攻击".toCharArray(), 0);
		game.TextRenderer.drawChars(GameState.centerX - 65, GameState.centerY + 1 + 24, "魔攻".toCharArray(), 0);
		game.TextRenderer.drawChars(GameState.centerX - 65, GameState.centerY + 1 + 36, "防御".toCharArray(), 0);
		game.TextRenderer.drawChars(GameState.centerX, GameState.centerY + 1 + 36, "魔防".toCharArray(), 0);
		game.TextRenderer.drawChars(GameState.centerX - 65, GameState.centerY + 1 + 48, "精准".toCharArray(), 0);
		game.TextRenderer.drawChars(GameState.centerX, GameState.centerY + 1 + 48, "闪避".toCharArray(), 0);
		game.TextRenderer.drawChars(GameState.centerX - 65, GameState.centerY + 1 + 60, "暴击".toCharArray(), 0);

		// The hint text depends on the selection. An equipped slot shows the details hint, and an
		// empty selected slot shows the equip hint.
		if (GameState.cursor != -1)
		{
			if (GameState.partyIds[GameState.cursor] >= 0 && GameState.cursor >= 0)
			{
				game.Graphics2.setColor(255, 255, 255);
				game.TextRenderer.drawChars(GameState.centerX - 65, GameState.centerY + 76, "0键:详情".toCharArray(), 0);
			}
			else if (GameState.cursor >= 0)
			{
				game.Graphics2.setColor(255, 255, 255);
				game.TextRenderer.drawChars(GameState.centerX - 65, GameState.centerY + 76, "装备".toCharArray(), 0);
			}
		}

		game.Graphics2.setColor(255, 255, 255);

		// The right-hand key label is the exit label when no slot is selected and the back label
		// otherwise.
		if (GameState.cursor < 0)
		{
			game.TextRenderer.drawChars((GameState.centerX + 26 - 22) + 37 + 6, GameState.centerY + 76 + 1, "退出".toCharArray(), 0);
		}
		else
		{
			game.TextRenderer.drawChars((GameState.centerX + 26 - 22) + 37 + 6, GameState.centerY + 76 + 1, "返回".toCharArray(), 0);
		}

		// The six slot frames are drawn at the same positions as the cursor in drawStatsAndSlots:
		// a black fill first, then the frame graphic.
		game.Graphics2.setColor(0, 0, 0);
		game.Graphics2.drawPanel((GameState.centerX - 42) - 8, (GameState.centerY - 54) - 8, 16, 16, 2);
		game.Graphics2.drawPanel((GameState.centerX - 24) - 8, (GameState.centerY - 54) - 8, 16, 16, 2);
		game.Graphics2.drawPanel((GameState.centerX - 60) - 8, (GameState.centerY - 36) - 8, 16, 16, 2);
		game.Graphics2.drawPanel((GameState.centerX - 42) - 8, (GameState.centerY - 36) - 8, 16, 16, 2);
		game.Graphics2.drawPanel((GameState.centerX - 24) - 8, (GameState.centerY - 36) - 8, 16, 16, 2);
		game.Graphics2.drawPanel((GameState.centerX - 42) - 8, (GameState.centerY - 18) - 8, 16, 16, 2);
		game.Graphics2.drawRegion((GameState.centerX - 42) - 8, (GameState.centerY - 54) - 8, 16, 16, GameState.uiImage, 51, 62, 0, 0, 0, 0);
		game.Graphics2.drawRegion((GameState.centerX - 24) - 8, (GameState.centerY - 54) - 8, 16, 16, GameState.uiImage, 51, 62, 0, 0, 0, 0);
		game.Graphics2.drawRegion((GameState.centerX - 60) - 8, (GameState.centerY - 36) - 8, 16, 16, GameState.uiImage, 51, 62, 0, 0, 0, 0);
		game.Graphics2.drawRegion((GameState.centerX - 42) - 8, (GameState.centerY - 36) - 8, 16, 16, GameState.uiImage, 51, 62, 0, 0, 0, 0);
		game.Graphics2.drawRegion((GameState.centerX - 24) - 8, (GameState.centerY - 36) - 8, 16, 16, GameState.uiImage, 51, 62, 0, 0, 0, 0);
		game.Graphics2.drawRegion((GameState.centerX - 42) - 8, (GameState.centerY - 18) - 8, 16, 16, GameState.uiImage, 51, 62, 0, 0, 0, 0);
		drawStatsAndSlots();
	}

	/**
	 * Rebuilds the item list for the slot in columnIndex. cooldown holds the entry count, and
	 * listEntries holds inventory indices. Marks are 0 for the equipped item, 1 for items the
	 * current jobClass may use, and 2 for items it may not.
	 */
	public void refreshList()
	{
		int i = 0;
		cooldown = 0;

		// Every entry up to inventorySize is reset to -1 first, so entries left over from a longer
		// previous list cannot show past the new count.
		for (int index = 0; index < GameState.inventorySize; index++)
		{
			GameState.listEntries[index] = -1;
			GameState.listMarks[index] = -1;
		}

		// collect the stored items whose type fits the current slot; mark 0 = equipped, 1 or 2 by class
		for (int index = 0; index < GameState.inventorySize; index++)
		{
			// Only entries with an item (itemId not -1) and state 1 are listed. Column 0 takes
			// types 0 to 9 and columns 1 to 5 take types 10 to 14 in order. Any other columnIndex
			// lists nothing.
			if ((columnIndex == 0 && GameState.inventory[index].itemId != -1 && GameState.inventory[index].state == 1 && GameState.units[GameState.inventory[index].itemId].type <= 9) || (columnIndex == 1 && GameState.inventory[index].itemId != -1 && GameState.inventory[index].state == 1 && GameState.units[GameState.inventory[index].itemId].type == 10) || (columnIndex == 2 && GameState.inventory[index].itemId != -1 && GameState.inventory[index].state == 1 && GameState.units[GameState.inventory[index].itemId].type == 11) || (columnIndex == 3 && GameState.inventory[index].itemId != -1 && GameState.inventory[index].state == 1 && GameState.units[GameState.inventory[index].itemId].type == 12) || (columnIndex == 4 && GameState.inventory[index].itemId != -1 && GameState.inventory[index].state == 1 && GameState.units[GameState.inventory[index].itemId].type == 13) || (columnIndex == 5 && GameState.inventory[index].itemId != -1 && GameState.inventory[index].state == 1 && GameState.units[GameState.inventory[index].itemId].type == 14))
			{
				GameState.listEntries[cooldown] = index;

				// The equipped check is made before the class check, so the equipped item is
				// always marked 0, even if its class would mark it 2.
				if (index == GameState.partyIds[columnIndex])
				{
					GameState.listMarks[cooldown] = 0;
				}
				else if ((GameState.jobClass == 0 && GameState.units[GameState.inventory[index].itemId].category == 0) || (GameState.jobClass == 1 && (GameState.units[GameState.inventory[index].itemId].category <= 1 || GameState.units[GameState.inventory[index].itemId].category == 3)) || (GameState.jobClass == 2 && (GameState.units[GameState.inventory[index].itemId].category <= 2 || GameState.units[GameState.inventory[index].itemId].category == 3 || GameState.units[GameState.inventory[index].itemId].category == 6)) || (GameState.jobClass == 3 && (GameState.units[GameState.inventory[index].itemId].category <= 1 || GameState.units[GameState.inventory[index].itemId].category == 4)) || (GameState.jobClass == 4 && (GameState.units[GameState.inventory[index].itemId].category <= 2 || GameState.units[GameState.inventory[index].itemId].category == 4 || GameState.units[GameState.inventory[index].itemId].category == 7)) || (GameState.jobClass == 5 && GameState.units[GameState.inventory[index].itemId].type != 2 && GameState.units[GameState.inventory[index].itemId].type != 3 && (GameState.units[GameState.inventory[index].itemId].category <= 1 || GameState.units[GameState.inventory[index].itemId].category == 5)) || (GameState.jobClass == 6 && GameState.units[GameState.inventory[index].itemId].type != 2 && GameState.units[GameState.inventory[index].itemId].type != 3 && (GameState.units[GameState.inventory[index].itemId].category <= 2 || GameState.units[GameState.inventory[index].itemId].category == 5 || GameState.units[GameState.inventory[index].itemId].category == 8)))
				{
					GameState.listMarks[cooldown] = 1;
				}
				else
				{
					GameState.listMarks[cooldown] = 2;
				}

				cooldown++;
			}
		}

		// seven entries per row; scrolling starts past four rows
		if (cooldown > 28)
		{
			scrollOffset = (cooldown - 1) / 7 - 3;
		}
		else
		{
			scrollOffset = 0;
		}
	}
}
