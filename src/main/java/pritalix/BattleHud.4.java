package pritalix;

/**
 * 包含状态面板等 UI 绘制方法。
 */
public class BattleHud extends ActionContext {

	/**
	 * Public fields; the ones below are passed as the second argument of drawStatusMarker next to
	 * the matching stat, so swapping two of them moves a marker onto the wrong stat.
	 */
	public int cursor;
	// 以下字段与各数值一起传给 drawStatusMarker
	public int hpHighlight;
	public int goldCount;
	public int attackBase;
	public int attack2Highlight;
	public int defenseBase;
	public int anchorY;
	public int magicHighlight;
	public int defense2Highlight;
	public int confirmFlag;
	public int rowCount;
	public int critHighlight;

	/**
	 * 绘制状态面板背景和顶部 7 个槽位图标，当前槽位放大显示。
	 */
	public void drawEquipmentSlots() {
		int i = 0;
		int iv = 0;
		game.graphics.drawRegion(GameState.centerX - 71, GameState.centerY - 65, 142, 147, GameState.uiImage, 0, 78, 0, 0, 0, 0);
		int activeSlot;
		// tabIndex 0..6 maps straight to a slot; 7 and up, including the confirm popup at 8, fall
		// back to tabOverflow so a slot stays highlighted while another tab state is active.
		if (GameState.tabIndex <= 6) {
			activeSlot = GameState.tabIndex;
		} else {
			activeSlot = GameState.tabOverflow;
		}

		// Seven slots spaced 14 px apart. The active slot is 59 px wide instead of 15, so slots to
		// its right are shifted by the extra 44 px (59 - 15). Example: with activeSlot 2, slot 4
		// is drawn at originX - 71 + 44 + 56.
		for (int iii = 0; iii < 7; ++iii) {
			// The active slot uses frames[1 + slot] (the large icon). Every other slot uses
			// frames[8 + slot], so frames must hold at least 15 entries.
			if (iii == activeSlot) {
				// 选中：高亮框 + 放大图标
				game.graphics.drawRegion(GameState.centerX - 71 + iii * 14, GameState.centerY - 80, 59, 17, GameState.uiImage, 69, 15, 0, 0, 0, 0);
				game.graphics.drawRegion(GameState.centerX - 71 + iii * 14 + 29, GameState.centerY - 72, GameState.frames[1 + iii].endX, GameState.frames[1 + iii].endY,
						GameState.uiImage, GameState.frames[1 + iii].startX, GameState.frames[1 + iii].startY, 0, GameState.frames[1 + iii].layer, 0, 0);
			} else if (iii != activeSlot - 1 && iii != activeSlot + 1) {
				if (iii == activeSlot - 2 || iii == activeSlot + 2) {
					// Same size as the other side, only the x offset differs: slots left of the
					// active one get no shift, slots to the right add 44.
					if (iii < activeSlot) {
						game.graphics.drawRegion(GameState.centerX - 71 + iii * 14, GameState.centerY - 79, 15, 14, GameState.uiImage, 0, 15, 0, 0, 0, 0);
						game.graphics.drawRegion(GameState.centerX - 71 + iii * 14 + 7, GameState.centerY - 72, GameState.frames[8 + iii].endX, GameState.frames[8 + iii].endY,
								GameState.uiImage, GameState.frames[8 + iii].startX, GameState.frames[8 + iii].startY, 0, GameState.frames[8 + iii].layer, 0, 0);
					} else {
						game.graphics.drawRegion(GameState.centerX - 71 + 44 + iii * 14, GameState.centerY - 79, 15, 14, GameState.uiImage, 0, 15, 0, 0, 0, 0);
						game.graphics.drawRegion(GameState.centerX - 71 + 44 + iii * 14 + 7, GameState.centerY - 72, GameState.frames[8 + iii].endX, GameState.frames[8 + iii].endY,
								GameState.uiImage, GameState.frames[8 + iii].startX, GameState.frames[8 + iii].startY, 0, GameState.frames[8 + iii].layer, 0, 0);
					}
				} else if (iii < activeSlot) {
					game.graphics.drawRegion(GameState.centerX - 71 + iii * 14, GameState.centerY - 78, 15, 13, GameState.uiImage, 0, 15, 0, 0, 0, 0);
					game.graphics.drawRegion(GameState.centerX - 71 + iii * 14 + 7, GameState.centerY - 71, GameState.frames[8 + iii].endX, GameState.frames[8 + iii].endY - 1,
							GameState.uiImage, GameState.frames[8 + iii].startX, GameState.frames[8 + iii].startY, 0, GameState.frames[8 + iii].layer, 0, 0);
				} else {
					game.graphics.drawRegion(GameState.centerX - 71 + 44 + iii * 14, GameState.centerY - 78, 15, 13, GameState.uiImage, 0, 15, 0, 0, 0, 0);
					game.graphics.drawRegion(GameState.centerX - 71 + 44 + iii * 14 + 7, GameState.centerY - 71, GameState.frames[8 + iii].endX, GameState.frames[8 + iii].endY - 1,
							GameState.uiImage, GameState.frames[8 + iii].startX, GameState.frames[8 + iii].startY, 0, GameState.frames[8 + iii].layer, 0, 0);
				}
			} else if (iii < activeSlot) {
				game.graphics.drawRegion(GameState.centerX - 71 + iii * 14, GameState.centerY - 80, 15, 15, GameState.uiImage, 0, 15, 0, 0, 0, 0);
				game.graphics.drawRegion(GameState.centerX - 71 + iii * 14 + 7, GameState.centerY - 73, GameState.frames[8 + iii].endX, GameState.frames[8 + iii].endY,
						GameState.uiImage, GameState.frames[8 + iii].startX, GameState.frames[8 + iii].startY, 0, GameState.frames[8 + iii].layer, 0, 0);
			} else {
				game.graphics.drawRegion(GameState.centerX - 71 + 44 + iii * 14, GameState.centerY - 80, 15, 15, GameState.uiImage, 0, 15, 0, 0, 0, 0);
				game.graphics.drawRegion(GameState.centerX - 71 + 44 + iii * 14 + 7, GameState.centerY - 73, GameState.frames[8 + iii].endX, GameState.frames[8 + iii].endY,
						GameState.uiImage, GameState.frames[8 + iii].startX, GameState.frames[8 + iii].startY, 0, GameState.frames[8 + iii].layer, 0, 0);
			}
		}

		// Both arrow pairs show only while a real slot tab (0..6) is active and no row is
		// selected. Otherwise only the top pair is drawn.
		if (GameState.tabIndex <= 6 && GameState.selectedRow < 0) {
			// A flip value of 1 mirrors the same arrow region for the left side, so one sprite
			// serves both directions.
			game.graphics.drawRegion(GameState.centerX - 83, GameState.centerY - 78, 10, 13, GameState.uiImage, 123, 50, 1, 0, 0, 0);
			game.graphics.drawRegion(GameState.centerX + 73, GameState.centerY - 78, 10, 13, GameState.uiImage, 123, 50, 0, 0, 0, 0);
			game.graphics.drawRegion(GameState.centerX - 79, GameState.centerY - 74, 4, 5, GameState.uiImage, 2, 2, 0, 0, 0, 0);
			game.graphics.drawRegion(GameState.centerX + 76, GameState.centerY - 74, 3, 5, GameState.uiImage, 8, 2, 0, 0, 0, 0);
			game.graphics.drawRegion(GameState.centerX - 83, GameState.centerY - 65, 10, 13, GameState.uiImage, 123, 50, 1, 0, 0, 0);
			game.graphics.drawRegion(GameState.centerX + 73, GameState.centerY - 65, 10, 13, GameState.uiImage, 123, 50, 0, 0, 0, 0);
			game.graphics.drawRegion(GameState.centerX - 79, GameState.centerY - 61, 4, 5, GameState.uiImage, 2, 8, 0, 0, 0, 0);
			game.graphics.drawRegion(GameState.centerX + 76, GameState.centerY - 61, 3, 5, GameState.uiImage, 8, 8, 0, 0, 0, 0);
		} else {
			game.graphics.drawRegion(GameState.centerX - 83, GameState.centerY - 78, 10, 13, GameState.uiImage, 123, 50, 1, 0, 0, 0);
			game.graphics.drawRegion(GameState.centerX + 73, GameState.centerY - 78, 10, 13, GameState.uiImage, 123, 50, 0, 0, 0, 0);
			game.graphics.drawRegion(GameState.centerX - 79, GameState.centerY - 74, 4, 5, GameState.uiImage, 2, 2, 0, 0, 0, 0);
			game.graphics.drawRegion(GameState.centerX + 76, GameState.centerY - 74, 3, 5, GameState.uiImage, 8, 2, 0, 0, 0, 0);
		}

		game.graphics.setColor(0, 0, 0);
		game.graphics.drawFrame(GameState.centerX - 69, GameState.centerY + 68, 138, 12, 5);
	}

	/**
	 * 绘制带边框和四角装饰的窗口。
	 */
	public void drawWindowFrame(int x, int y, int w, int h, int mode) {
		// The frame is drawn before the fill. The fill covers the same w×h rectangle, so any
		// border must lie outside that rectangle to stay visible.
		game.graphics.setColor(0, 0, 0);
		game.graphics.drawFrame(x, y, w, h, mode);
		game.graphics.setColor(167, 101, 0);
		game.graphics.fillRect(x, y, w, h);
		// 四角装饰
		game.graphics.drawRegion(x - 1, y - 1, 6, 6, GameState.uiImage, 17, 20, 0, 0, 0, 0);
		game.graphics.drawRegion(x - 1, y + (h - 6) + 1, 6, 6, GameState.uiImage, 28, 24, 0, 0, 0, 0);
		game.graphics.drawRegion(x + (w - 6) + 1, y - 1, 6, 6, GameState.uiImage, 44, 20, 0, 0, 0, 0);
		game.graphics.drawRegion(x + (w - 6) + 1, y + (h - 6) + 1, 6, 6, GameState.uiImage, 54, 24, 0, 0, 0, 0);
	}

	/**
	 * 绘制完整状态面板：槽位图标 + 基础属性 + 战斗属性 + 持有金 + 配点确认弹窗。
	 */
	public void drawStatusPanel() {
		// accuracy, i and idx are assigned but never read below.
		char[] accuracy = new char[32];
		int i = 0;
		int idx = 0;
		// Slots and background are drawn first so the panel frames and text below paint on top of
		// them.
		drawEquipmentSlots();
		game.graphics.setColor(0, 0, 0);
		game.graphics.drawFrame(GameState.centerX - 69, GameState.centerY - 63, 138, 54, 5);
		game.graphics.drawFrame(GameState.centerX - 69, GameState.centerY - 8, 53, 75, 5);
		game.graphics.drawFrame(GameState.centerX - 15, GameState.centerY - 8, 84, 75, 5);

		// selectedRow indexes the point-allocation rows, 12 px apart from originY + 5. A negative
		// value means no row is selected and skips the highlight box.
		if (GameState.selectedRow >= 0) {
			game.graphics.setColor(0, 0, 0);
			game.graphics.drawFrame(GameState.centerX - 36, GameState.centerY + 5 + GameState.selectedRow * 12, 18, 12, 0);
			game.graphics.setColor(167, 101, 0);
			game.graphics.fillRect(GameState.centerX - 36, GameState.centerY + 5 + GameState.selectedRow * 12, 18, 12);
		}

		game.pointer.drawCursor(GameState.centerX - 52, GameState.centerY - 12);

		// 等级标签
		game.graphics.setColor(255, 210, 112);
		String levelLabel = "等级";
		game.text.drawChars(GameState.centerX - 36 + 10, GameState.centerY - 54 + 0, levelLabel.toCharArray(), 0);
		// Each combat label turns cyan when the selected attribute row affects it. Row 3
		// highlights HP and defense, rows 1 and 2 MP, row 0 attack, row 2 magic attack and magic
		// defense, row 1 accuracy and evasion, and row 4 evasion and crit.
		if (GameState.selectedRow == 3) game.graphics.setColor(0, 255, 255);
		else game.graphics.setColor(255, 210, 112);
		String hpLabel = "生命";
		game.text.drawChars(GameState.centerX - 36 + 10, GameState.centerY - 54 + 13, hpLabel.toCharArray(), 0);
		if (GameState.selectedRow == 1 || GameState.selectedRow == 2) game.graphics.setColor(0, 255, 255);
		else game.graphics.setColor(255, 210, 112);
		String mpLabel = "魔力";
		game.text.drawChars(GameState.centerX - 36 + 10, GameState.centerY - 54 + 26, mpLabel.toCharArray(), 0);
		game.graphics.setColor(255, 210, 112);
		String expLabel = "经验";
		game.text.drawChars(GameState.centerX - 36 + 10, GameState.centerY - 54 + 39, expLabel.toCharArray(), 0);

		// 基础属性
		game.graphics.setColor(255, 255, 0);
		String pointsLabel = "点";
		game.text.drawChars(GameState.centerX - 65, GameState.centerY + 1 + 0, pointsLabel.toCharArray(), 0);
		game.graphics.setColor(255, 210, 112);
		String strengthLabel = "力量";
		game.text.drawChars(GameState.centerX - 65, GameState.centerY + 1 + 12, strengthLabel.toCharArray(), 0);
		String agilityLabel = "敏捷";
		game.text.drawChars(GameState.centerX - 65, GameState.centerY + 1 + 24, agilityLabel.toCharArray(), 0);
		String wisdomLabel = "智力";
		game.text.drawChars(GameState.centerX - 65, GameState.centerY + 1 + 36, wisdomLabel.toCharArray(), 0);
		String enduranceLabel = "耐力";
		game.text.drawChars(GameState.centerX - 65, GameState.centerY + 1 + 48, enduranceLabel.toCharArray(), 0);
		String luckLabel = "幸运";
		game.text.drawChars(GameState.centerX - 65, GameState.centerY + 1 + 60, luckLabel.toCharArray(), 0);

		// 战斗属性
		if (GameState.selectedRow == 0) game.graphics.setColor(0, 255, 255);
		else game.graphics.setColor(255, 210, 112);
		String attackLabel = "攻击";
		game.text.drawChars(GameState.centerX - 11, GameState.centerY + 1 + 0, attackLabel.toCharArray(), 0);
		if (GameState.selectedRow == 2) game.graphics.setColor(0, 255, 255);
		else game.graphics.setColor(255, 210, 112);
		String magicAtkLabel = "魔攻";
		game.text.drawChars(GameState.centerX - 11, GameState.centerY + 1 + 12, magicAtkLabel.toCharArray(), 0);
		if (GameState.selectedRow == 3) game.graphics.setColor(0, 255, 255);
		else game.graphics.setColor(255, 210, 112);
		String defenseLabel = "防御";
		game.text.drawChars(GameState.centerX - 11, GameState.centerY + 1 + 24, defenseLabel.toCharArray(), 0);
		if (GameState.selectedRow == 2) game.graphics.setColor(0, 255, 255);
		else game.graphics.setColor(255, 210, 112);
		String magicHitLabel = "魔防";
		game.text.drawChars(GameState.centerX - 11, GameState.centerY + 1 + 36, magicHitLabel.toCharArray(), 0);
		if (GameState.selectedRow == 1) game.graphics.setColor(0, 255, 255);
		else game.graphics.setColor(255, 210, 112);
		String accLabel = "精准";
		game.text.drawChars(GameState.centerX - 11, GameState.centerY + 1 + 48, accLabel.toCharArray(), 0);
		if (GameState.selectedRow == 1 || GameState.selectedRow == 4) game.graphics.setColor(0, 255, 255);
		else game.graphics.setColor(255, 210, 112);
		String evadeLabel = "闪避";
		game.text.drawChars(GameState.centerX + 30 + 2, GameState.centerY + 1 + 48, evadeLabel.toCharArray(), 0);
		if (GameState.selectedRow == 4) game.graphics.setColor(0, 255, 255);
		else game.graphics.setColor(255, 210, 112);
		String critLabel = "暴击";
		game.text.drawChars(GameState.centerX - 11, GameState.centerY + 1 + 60, critLabel.toCharArray(), 0);

		// 金币
		game.graphics.setColor(255, 255, 0);
		String goldLabel = "金";
		game.text.drawChars(GameState.centerX - 66, GameState.centerY + 76, goldLabel.toCharArray(), 0);
		game.graphics.setColor(255, 255, 255);
		// Bottom-right button text: exit when no row is selected, finish allocation when any of
		// the five allocatedPoints entries is positive, otherwise back. The sum assumes
		// allocatedPoints has at least 5 entries and that the entries are never negative.
		if (GameState.selectedRow < 0) {
			game.text.drawChars(GameState.centerX + 26 - 22 + 37 + 6, GameState.centerY + 76 + 1, "退出".toCharArray(), 0);
		} else if (GameState.allocatedPoints[0] + GameState.allocatedPoints[1] + GameState.allocatedPoints[2] + GameState.allocatedPoints[3] + GameState.allocatedPoints[4] > 0) {
			game.text.drawChars(GameState.centerX + 20 - 22 + 37 - 11, GameState.centerY + 76 + 1, "结束配点".toCharArray(), 0);
		} else {
			game.text.drawChars(GameState.centerX + 26 - 22 + 37 + 6, GameState.centerY + 76 + 1, "返回".toCharArray(), 0);
		}

		// ---- 以下：属性值绘制 ----
		int padding = 10;
		// padLeftSpaces right-aligns numbers to a fixed width so values in the same column line
		// up. A value longer than the width still prints in full and pushes later text right.
		String paddedLevel = GameState.padSpaces(2, String.valueOf(GameState.level));
		char[] levelArr = paddedLevel.toCharArray();
		game.text.drawChars(GameState.centerX - 36 + 16 + padding + 10, GameState.centerY - 54 + 0, levelArr, 0);
		// classIndex must be a valid index into classNames or this throws.
		String classStr = String.valueOf(classNames[GameState.classIndex]);
		char[] classArr = classStr.toCharArray();
		game.text.drawChars(GameState.centerX + 10 + 5, GameState.centerY - 54 + 0, classArr, 0);

		// 生命值
		String paddedExp = GameState.padSpaces(4, String.valueOf(GameState.exp));
		char[] expArr = paddedExp.toCharArray();
		game.graphics.setColor(255, 255, 255);
		game.text.drawChars(GameState.centerX - 36 + 16 + padding + 10, GameState.centerY - 54 + 13, expArr, 0);
		// localX0 is relative to originX - 36 + 16; padding + 10 = 20 is the same start offset
		// used for the number itself.
		int localX0 = padding + 10 + game.fontMetrics.measureWidth(GameState.font, expArr, GameState.charLength(expArr));
		game.graphics.setColor(255, 210, 112);
		String slashStr = " / ";
		game.text.drawChars(GameState.centerX - 36 + 16 + localX0, GameState.centerY - 54 + 13, slashStr.toCharArray(), 0);
		int slashWidth = game.fontMetrics.measureWidth(GameState.font, slashStr.toCharArray(), GameState.charLength(slashStr.toCharArray()));
		// drawStatusMarker is called before the value and sets a colour from the value and the
		// field; the colour it leaves is the one the value text uses.
		drawStatusMarker(GameState.hp, hpHighlight, 255, 210, 112);
		String hpStr = String.valueOf(GameState.hp);
		char[] hpArr = hpStr.toCharArray();
		game.text.drawChars(GameState.centerX - 36 + 16 + localX0 + slashWidth, GameState.centerY - 54 + 13, hpArr, 0);

		// 魔力值
		game.graphics.setColor(255, 255, 255);
		String paddedMp = GameState.padSpaces(4, String.valueOf(GameState.mp));
		char[] mpArr = paddedMp.toCharArray();
		game.text.drawChars(GameState.centerX - 36 + 16 + padding + 10, GameState.centerY - 54 + 26, mpArr, 0);
		int localX1 = padding + 10 + game.fontMetrics.measureWidth(GameState.font, mpArr, GameState.charLength(mpArr));
		game.graphics.setColor(255, 210, 112);
		String slash2 = " / ";
		game.text.drawChars(GameState.centerX - 36 + 16 + localX1, GameState.centerY - 54 + 26, slash2.toCharArray(), 0);
		int slash2Width = game.fontMetrics.measureWidth(GameState.font, slash2.toCharArray(), GameState.charLength(slash2.toCharArray()));
		// goldCount is the marker field paired with mpValue here, not with the gold amount.
		drawStatusMarker(GameState.mpValue, goldCount, 255, 210, 112);
		String mpMax = String.valueOf(GameState.mpValue);
		char[] mpMaxArr = mpMax.toCharArray();
		game.text.drawChars(GameState.centerX - 36 + 16 + localX1 + slash2Width, GameState.centerY - 54 + 26, mpMaxArr, 0);

		// 经验值
		game.graphics.setColor(255, 255, 255);
		// Experience is padded to 8 characters. The "/" plus expNeeded is joined with no spaces,
		// unlike the " / " used in the HP and MP rows.
		String paddedExpVal = GameState.padSpaces(8, String.valueOf(GameState.expValue));
		char[] expValArr = paddedExpVal.toCharArray();
		game.text.drawChars(GameState.centerX - 36 + 16 + padding + 10, GameState.centerY - 54 + 39, expValArr, 0);
		int localX3 = padding + 10 + game.fontMetrics.measureWidth(GameState.font, expValArr, GameState.charLength(expValArr));
		game.graphics.setColor(255, 210, 112);
		String expMaxStr = "/".concat(String.valueOf(String.valueOf(String.valueOf(GameState.expNeeded))));
		char[] expMaxArr = expMaxStr.toCharArray();
		game.text.drawChars(GameState.centerX - 36 + 16 + localX3, GameState.centerY - 54 + 39, expMaxArr, 0);

		// 属性点数
		game.graphics.setColor(255, 255, 0);
		String paddedPoints = GameState.padSpaces(4, String.valueOf(GameState.points));
		char[] pointsArr = paddedPoints.toCharArray();
		game.text.drawChars(GameState.centerX - 65 + 30 - 5 + 7, GameState.centerY + 1 + 0, pointsArr, 0);

		// 属性值
		game.graphics.setColor(255, 255, 255);
		int attrLabelWidth = 2;
		String paddedStrength = GameState.padSpaces(3, String.valueOf(GameState.strength));
		char[] strengthArr = paddedStrength.toCharArray();
		game.text.drawChars(GameState.centerX - 65 + 30 + attrLabelWidth, GameState.centerY + 1 + 12, strengthArr, 0);
		String paddedAgility = GameState.padSpaces(3, String.valueOf(GameState.agility));
		char[] agilityArr = paddedAgility.toCharArray();
		game.text.drawChars(GameState.centerX - 65 + 30 + attrLabelWidth, GameState.centerY + 1 + 24, agilityArr, 0);
		String paddedWisdom = GameState.padSpaces(3, String.valueOf(GameState.wisdom));
		char[] wisdomArr = paddedWisdom.toCharArray();
		game.text.drawChars(GameState.centerX - 65 + 30 + attrLabelWidth, GameState.centerY + 1 + 36, wisdomArr, 0);
		String paddedEndurance = GameState.padSpaces(3, String.valueOf(GameState.endurance));
		char[] enduranceArr = paddedEndurance.toCharArray();
		game.text.drawChars(GameState.centerX - 65 + 30 + attrLabelWidth, GameState.centerY + 1 + 48, enduranceArr, 0);
		String paddedLuck = GameState.padSpaces(3, String.valueOf(GameState.luck));
		char[] luckArr = paddedLuck.toCharArray();
		game.text.drawChars(GameState.centerX - 65 + 30 + attrLabelWidth, GameState.centerY + 1 + 60, luckArr, 0);

		// ---- 第2面板：战斗属性值 ----
		int signCount = -5;

		// 攻击范围
		drawStatusMarker(GameState.attack, attackBase, 255, 255, 255);
		String paddedAttack = GameState.padSpaces(3, String.valueOf(GameState.attack));
		char[] attackArr = paddedAttack.toCharArray();
		game.text.drawChars(GameState.centerX - 11 + 30 + signCount, GameState.centerY + 1 + 0, attackArr, 0);
		// localX4 starts at -5 so the separator lines up with the value drawn at signCount. Both
		// offsets must change together.
		int localX4 = -5 + game.fontMetrics.measureWidth(GameState.font, attackArr, GameState.charLength(attackArr));
		game.graphics.setColor(255, 210, 112);
		String tildeStr = " ~ ";
		game.text.drawChars(GameState.centerX - 11 + 30 + localX4, GameState.centerY + 1 + 0, tildeStr.toCharArray(), 0);
		int tildeWidth = game.fontMetrics.measureWidth(GameState.font, tildeStr.toCharArray(), GameState.charLength(tildeStr.toCharArray()));
		drawStatusMarker(GameState.attackBonus, attack2Highlight, 255, 255, 255);
		String attackBonusStr = String.valueOf(GameState.attackBonus);
		char[] attackBonusArr = attackBonusStr.toCharArray();
		game.text.drawChars(GameState.centerX - 11 + 30 + localX4 + tildeWidth, GameState.centerY + 1 + 0, attackBonusArr, 0);

		// 魔攻范围
		drawStatusMarker(GameState.defense, defenseBase, 255, 255, 255);
		String paddedDefense = GameState.padSpaces(3, String.valueOf(GameState.defense));
		char[] defenseArr = paddedDefense.toCharArray();
		game.text.drawChars(GameState.centerX - 11 + 30 + signCount, GameState.centerY + 1 + 12, defenseArr, 0);
		int localX5 = -5 + game.fontMetrics.measureWidth(GameState.font, defenseArr, GameState.charLength(defenseArr));
		game.graphics.setColor(255, 210, 112);
		game.text.drawChars(GameState.centerX - 11 + 30 + localX5, GameState.centerY + 1 + 12, tildeStr.toCharArray(), 0);
		// This re-measures the same " ~ " string, so tildeWidth2 always equals tildeWidth.
		int tildeWidth2 = game.fontMetrics.measureWidth(GameState.font, tildeStr.toCharArray(), GameState.charLength(tildeStr.toCharArray()));
		drawStatusMarker(GameState.defenseBonus, anchorY, 255, 255, 255);
		String defenseBonusStr = String.valueOf(GameState.defenseBonus);
		char[] defenseBonusArr = defenseBonusStr.toCharArray();
		game.text.drawChars(GameState.centerX - 11 + 30 + localX5 + tildeWidth2, GameState.centerY + 1 + 12, defenseBonusArr, 0);

		// 防御
		drawStatusMarker(GameState.magic, magicHighlight, 255, 255, 255);
		String paddedMagic = GameState.padSpaces(3, String.valueOf(GameState.magic));
		char[] magicArr = paddedMagic.toCharArray();
		game.text.drawChars(GameState.centerX - 11 + 30 + signCount, GameState.centerY + 1 + 24, magicArr, 0);

		// 魔防
		drawStatusMarker(GameState.magicDefense, defense2Highlight, 255, 255, 255);
		String paddedMagicDefense = GameState.padSpaces(3, String.valueOf(GameState.magicDefense));
		char[] magicDefenseArr = paddedMagicDefense.toCharArray();
		game.text.drawChars(GameState.centerX - 11 + 30 + signCount, GameState.centerY + 1 + 36, magicDefenseArr, 0);

		// 精准
		drawStatusMarker(GameState.accuracy, confirmFlag, 255, 255, 255);
		String paddedAccuracy = GameState.padSpaces(3, String.valueOf(GameState.accuracy));
		char[] accuracyArr = paddedAccuracy.toCharArray();
		game.text.drawChars(GameState.centerX - 11 + 19 + 11 + signCount, GameState.centerY + 1 + 48, accuracyArr, 0);

		// 闪避
		drawStatusMarker(GameState.evasion, rowCount, 255, 255, 255);
		String paddedEvasion = GameState.padSpaces(3, String.valueOf(GameState.evasion));
		char[] evasionArr = paddedEvasion.toCharArray();
		// Evasion sits on the same row (y + 48) as accuracy, 41 px further right, sharing the row
		// with its label at x + 32.
		game.text.drawChars(GameState.centerX - 11 + 60 + 12 + signCount, GameState.centerY + 1 + 48, evasionArr, 0);

		// 暴击
		drawStatusMarker(GameState.dodgeChance, critHighlight, 255, 255, 255);
		String paddedCritical = GameState.padSpaces(3, String.valueOf(GameState.dodgeChance));
		char[] criticalArr1 = paddedCritical.toCharArray();
		game.text.drawChars(GameState.centerX - 11 + 30 + signCount, GameState.centerY + 1 + 60, criticalArr1, 0);

		// 持有金
		game.graphics.setColor(255, 255, 0);
		String goldAmountStr = String.valueOf(GameState.goldAmount);
		char[] goldAmountArr = goldAmountStr.toCharArray();
		game.text.drawChars(GameState.centerX - 40 + signCount, GameState.centerY + 76, goldAmountArr, 0);

		// 配点确认弹窗
		if (GameState.tabIndex == 8) {
			drawWindowFrame(GameState.centerX - 50, GameState.centerY - 30, 100, 60, 0);
			game.graphics.setColor(255, 209, 134);
			String allocTitle = "人物配点";
			game.text.drawChars(GameState.centerX, GameState.centerY - 18, allocTitle.toCharArray(), 1);
			game.graphics.setColor(255, 255, 255);
			String confirmMsg = "是否确认配点?";
			char[] confirmMsgArr = confirmMsg.toCharArray();
			// The message wraps at a width of 20 starting at originY. The final argument of 1
			// matches the centred alignment used for the title.
			game.text.drawWrappedChars(GameState.centerX, GameState.centerY, 13, confirmMsgArr, 20, 0, 4, 1);
			game.graphics.drawRegion(GameState.centerX - 24, GameState.centerY + 18, 36, 16, GameState.uiImage, 0, 46, 0, 1, 0, 0);
			game.graphics.drawRegion(GameState.centerX + 24, GameState.centerY + 18, 36, 16, GameState.uiImage, 0, 46, 0, 1, 0, 0);
			game.graphics.setColor(255, 255, 255);
			String ok = "确认";
			game.text.drawChars(GameState.centerX - 24 + 3, GameState.centerY + 20, ok.toCharArray(), 1);
			String cancel = "取消";
			game.text.drawChars(GameState.centerX + 24 + 3, GameState.centerY + 20, cancel.toCharArray(), 1);
			game.graphics.setColor(0, 0, 0);
			// Selection 0 draws the frame at originX + 6, which is the right button ("取消", centred
			// at +24); otherwise the frame goes around the left button ("确认", centred at -24). The
			// frame is offset 18 px left of centre and 10 px below originY.
			if (GameState.confirmSelection == 0) {
				game.graphics.drawFrame(GameState.centerX + 6, GameState.centerY + 10, 36, 16, 2);
			} else {
				game.graphics.drawFrame(GameState.centerX - 42, GameState.centerY + 10, 36, 16, 2);
			}
		}
	}
}
