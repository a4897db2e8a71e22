package pritalix;

/**
 * 包含状态面板等 UI 绘制方法。
 */
public class BattleHud extends AiBase {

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
		Renderer.graphics.drawRegion(GameState.originX - 71, GameState.originY - 65, 142, 147, GameState.spriteSheet, 0, 78, 0, 0, 0, 0);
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
				Renderer.graphics.drawRegion(GameState.originX - 71 + iii * 14, GameState.originY - 80, 59, 17, GameState.spriteSheet, 69, 15, 0, 0, 0, 0);
				Renderer.graphics.drawRegion(GameState.originX - 71 + iii * 14 + 29, GameState.originY - 72, GameState.frames[1 + iii].endX, GameState.frames[1 + iii].endY,
						GameState.spriteSheet, GameState.frames[1 + iii].startX, GameState.frames[1 + iii].startY, 0, GameState.frames[1 + iii].layer, 0, 0);
			} else if (iii != activeSlot - 1 && iii != activeSlot + 1) {
				if (iii == activeSlot - 2 || iii == activeSlot + 2) {
					// Same size as the other side, only the x offset differs: slots left of the
					// active one get no shift, slots to the right add 44.
					if (iii < activeSlot) {
						Renderer.graphics.drawRegion(GameState.originX - 71 + iii * 14, GameState.originY - 79, 15, 14, GameState.spriteSheet, 0, 15, 0, 0, 0, 0);
						Renderer.graphics.drawRegion(GameState.originX - 71 + iii * 14 + 7, GameState.originY - 72, GameState.frames[8 + iii].endX, GameState.frames[8 + iii].endY,
								GameState.spriteSheet, GameState.frames[8 + iii].startX, GameState.frames[8 + iii].startY, 0, GameState.frames[8 + iii].layer, 0, 0);
					} else {
						Renderer.graphics.drawRegion(GameState.originX - 71 + 44 + iii * 14, GameState.originY - 79, 15, 14, GameState.spriteSheet, 0, 15, 0, 0, 0, 0);
						Renderer.graphics.drawRegion(GameState.originX - 71 + 44 + iii * 14 + 7, GameState.originY - 72, GameState.frames[8 + iii].endX, GameState.frames[8 + iii].endY,
								GameState.spriteSheet, GameState.frames[8 + iii].startX, GameState.frames[8 + iii].startY, 0, GameState.frames[8 + iii].layer, 0, 0);
					}
				} else if (iii < activeSlot) {
					Renderer.graphics.drawRegion(GameState.originX - 71 + iii * 14, GameState.originY - 78, 15, 13, GameState.spriteSheet, 0, 15, 0, 0, 0, 0);
					Renderer.graphics.drawRegion(GameState.originX - 71 + iii * 14 + 7, GameState.originY - 71, GameState.frames[8 + iii].endX, GameState.frames[8 + iii].endY - 1,
							GameState.spriteSheet, GameState.frames[8 + iii].startX, GameState.frames[8 + iii].startY, 0, GameState.frames[8 + iii].layer, 0, 0);
				} else {
					Renderer.graphics.drawRegion(GameState.originX - 71 + 44 + iii * 14, GameState.originY - 78, 15, 13, GameState.spriteSheet, 0, 15, 0, 0, 0, 0);
					Renderer.graphics.drawRegion(GameState.originX - 71 + 44 + iii * 14 + 7, GameState.originY - 71, GameState.frames[8 + iii].endX, GameState.frames[8 + iii].endY - 1,
							GameState.spriteSheet, GameState.frames[8 + iii].startX, GameState.frames[8 + iii].startY, 0, GameState.frames[8 + iii].layer, 0, 0);
				}
			} else if (iii < activeSlot) {
				Renderer.graphics.drawRegion(GameState.originX - 71 + iii * 14, GameState.originY - 80, 15, 15, GameState.spriteSheet, 0, 15, 0, 0, 0, 0);
				Renderer.graphics.drawRegion(GameState.originX - 71 + iii * 14 + 7, GameState.originY - 73, GameState.frames[8 + iii].endX, GameState.frames[8 + iii].endY,
						GameState.spriteSheet, GameState.frames[8 + iii].startX, GameState.frames[8 + iii].startY, 0, GameState.frames[8 + iii].layer, 0, 0);
			} else {
				Renderer.graphics.drawRegion(GameState.originX - 71 + 44 + iii * 14, GameState.originY - 80, 15, 15, GameState.spriteSheet, 0, 15, 0, 0, 0, 0);
				Renderer.graphics.drawRegion(GameState.originX - 71 + 44 + iii * 14 + 7, GameState.originY - 73, GameState.frames[8 + iii].endX, GameState.frames[8 + iii].endY,
						GameState.spriteSheet, GameState.frames[8 + iii].startX, GameState.frames[8 + iii].startY, 0, GameState.frames[8 + iii].layer, 0, 0);
			}
		}

		// Both arrow pairs show only while a real slot tab (0..6) is active and no row is
		// selected. Otherwise only the top pair is drawn.
		if (GameState.tabIndex <= 6 && GameState.selectedRow < 0) {
			// A flip value of 1 mirrors the same arrow region for the left side, so one sprite
			// serves both directions.
			Renderer.graphics.drawRegion(GameState.originX - 83, GameState.originY - 78, 10, 13, GameState.spriteSheet, 123, 50, 1, 0, 0, 0);
			Renderer.graphics.drawRegion(GameState.originX + 73, GameState.originY - 78, 10, 13, GameState.spriteSheet, 123, 50, 0, 0, 0, 0);
			Renderer.graphics.drawRegion(GameState.originX - 79, GameState.originY - 74, 4, 5, GameState.spriteSheet, 2, 2, 0, 0, 0, 0);
			Renderer.graphics.drawRegion(GameState.originX + 76, GameState.originY - 74, 3, 5, GameState.spriteSheet, 8, 2, 0, 0, 0, 0);
			Renderer.graphics.drawRegion(GameState.originX - 83, GameState.originY - 65, 10, 13, GameState.spriteSheet, 123, 50, 1, 0, 0, 0);
			Renderer.graphics.drawRegion(GameState.originX + 73, GameState.originY - 65, 10, 13, GameState.spriteSheet, 123, 50, 0, 0, 0, 0);
			Renderer.graphics.drawRegion(GameState.originX - 79, GameState.originY - 61, 4, 5, GameState.spriteSheet, 2, 8, 0, 0, 0, 0);
			Renderer.graphics.drawRegion(GameState.originX + 76, GameState.originY - 61, 3, 5, GameState.spriteSheet, 8, 8, 0, 0, 0, 0);
		} else {
			Renderer.graphics.drawRegion(GameState.originX - 83, GameState.originY - 78, 10, 13, GameState.spriteSheet, 123, 50, 1, 0, 0, 0);
			Renderer.graphics.drawRegion(GameState.originX + 73, GameState.originY - 78, 10, 13, GameState.spriteSheet, 123, 50, 0, 0, 0, 0);
			Renderer.graphics.drawRegion(GameState.originX - 79, GameState.originY - 74, 4, 5, GameState.spriteSheet, 2, 2, 0, 0, 0, 0);
			Renderer.graphics.drawRegion(GameState.originX + 76, GameState.originY - 74, 3, 5, GameState.spriteSheet, 8, 2, 0, 0, 0, 0);
		}

		Renderer.graphics.setColor(0, 0, 0);
		Renderer.graphics.drawFrame(GameState.originX - 69, GameState.originY + 68, 138, 12, 5);
	}

	/**
	 * 绘制带边框和四角装饰的窗口。
	 */
	public void drawWindowFrame(int x, int y, int w, int h, int mode) {
		// The frame is drawn before the fill. The fill covers the same w×h rectangle, so any
		// border must lie outside that rectangle to stay visible.
		Renderer.graphics.setColor(0, 0, 0);
		Renderer.graphics.drawFrame(x, y, w, h, mode);
		Renderer.graphics.setColor(167, 101, 0);
		Renderer.graphics.fillRect(x, y, w, h);
		// 四角装饰
		Renderer.graphics.drawRegion(x - 1, y - 1, 6, 6, GameState.spriteSheet, 17, 20, 0, 0, 0, 0);
		Renderer.graphics.drawRegion(x - 1, y + (h - 6) + 1, 6, 6, GameState.spriteSheet, 28, 24, 0, 0, 0, 0);
		Renderer.graphics.drawRegion(x + (w - 6) + 1, y - 1, 6, 6, GameState.spriteSheet, 44, 20, 0, 0, 0, 0);
		Renderer.graphics.drawRegion(x + (w - 6) + 1, y + (h - 6) + 1, 6, 6, GameState.spriteSheet, 54, 24, 0, 0, 0, 0);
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
		Renderer.graphics.setColor(0, 0, 0);
		Renderer.graphics.drawFrame(GameState.originX - 69, GameState.originY - 63, 138, 54, 5);
		Renderer.graphics.drawFrame(GameState.originX - 69, GameState.originY - 8, 53, 75, 5);
		Renderer.graphics.drawFrame(GameState.originX - 15, GameState.originY - 8, 84, 75, 5);

		// selectedRow indexes the point-allocation rows, 12 px apart from originY + 5. A negative
		// value means no row is selected and skips the highlight box.
		if (GameState.selectedRow >= 0) {
			Renderer.graphics.setColor(0, 0, 0);
			Renderer.graphics.drawFrame(GameState.originX - 36, GameState.originY + 5 + GameState.selectedRow * 12, 18, 12, 0);
			Renderer.graphics.setColor(167, 101, 0);
			Renderer.graphics.fillRect(GameState.originX - 36, GameState.originY + 5 + GameState.selectedRow * 12, 18, 12);
		}

		Renderer.pointer.drawCursor(GameState.originX - 52, GameState.originY - 12);

		// 等级标签
		Renderer.graphics.setColor(255, 210, 112);
		String levelLabel = "等级";
		Renderer.text.drawChars(GameState.originX - 36 + 10, GameState.originY - 54 + 0, levelLabel.toCharArray(), 0);
		// Each combat label turns cyan when the selected attribute row affects it. Row 3
		// highlights HP and defense, rows 1 and 2 MP, row 0 attack, row 2 magic attack and magic
		// defense, row 1 accuracy and evasion, and row 4 evasion and crit.
		if (GameState.selectedRow == 3) Renderer.graphics.setColor(0, 255, 255);
		else Renderer.graphics.setColor(255, 210, 112);
		String hpLabel = "生命";
		Renderer.text.drawChars(GameState.originX - 36 + 10, GameState.originY - 54 + 13, hpLabel.toCharArray(), 0);
		if (GameState.selectedRow == 1 || GameState.selectedRow == 2) Renderer.graphics.setColor(0, 255, 255);
		else Renderer.graphics.setColor(255, 210, 112);
		String mpLabel = "魔力";
		Renderer.text.drawChars(GameState.originX - 36 + 10, GameState.originY - 54 + 26, mpLabel.toCharArray(), 0);
		Renderer.graphics.setColor(255, 210, 112);
		String expLabel = "经验";
		Renderer.text.drawChars(GameState.originX - 36 + 10, GameState.originY - 54 + 39, expLabel.toCharArray(), 0);

		// 基础属性
		Renderer.graphics.setColor(255, 255, 0);
		String pointsLabel = "点";
		Renderer.text.drawChars(GameState.originX - 65, GameState.originY + 1 + 0, pointsLabel.toCharArray(), 0);
		Renderer.graphics.setColor(255, 210, 112);
		String strengthLabel = "力量";
		Renderer.text.drawChars(GameState.originX - 65, GameState.originY + 1 + 12, strengthLabel.toCharArray(), 0);
		String agilityLabel = "敏捷";
		Renderer.text.drawChars(GameState.originX - 65, GameState.originY + 1 + 24, agilityLabel.toCharArray(), 0);
		String wisdomLabel = "智力";
		Renderer.text.drawChars(GameState.originX - 65, GameState.originY + 1 + 36, wisdomLabel.toCharArray(), 0);
		String enduranceLabel = "耐力";
		Renderer.text.drawChars(GameState.originX - 65, GameState.originY + 1 + 48, enduranceLabel.toCharArray(), 0);
		String luckLabel = "幸运";
		Renderer.text.drawChars(GameState.originX - 65, GameState.originY + 1 + 60, luckLabel.toCharArray(), 0);

		// 战斗属性
		if (GameState.selectedRow == 0) Renderer.graphics.setColor(0, 255, 255);
		else Renderer.graphics.setColor(255, 210, 112);
		String attackLabel = "攻击";
		Renderer.text.drawChars(GameState.originX - 11, GameState.originY + 1 + 0, attackLabel.toCharArray(), 0);
		if (GameState.selectedRow == 2) Renderer.graphics.setColor(0, 255, 255);
		else Renderer.graphics.setColor(255, 210, 112);
		String magicAtkLabel = "魔攻";
		Renderer.text.drawChars(GameState.originX - 11, GameState.originY + 1 + 12, magicAtkLabel.toCharArray(), 0);
		if (GameState.selectedRow == 3) Renderer.graphics.setColor(0, 255, 255);
		else Renderer.graphics.setColor(255, 210, 112);
		String defenseLabel = "防御";
		Renderer.text.drawChars(GameState.originX - 11, GameState.originY + 1 + 24, defenseLabel.toCharArray(), 0);
		if (GameState.selectedRow == 2) Renderer.graphics.setColor(0, 255, 255);
		else Renderer.graphics.setColor(255, 210, 112);
		String magicHitLabel = "魔防";
		Renderer.text.drawChars(GameState.originX - 11, GameState.originY + 1 + 36, magicHitLabel.toCharArray(), 0);
		if (GameState.selectedRow == 1) Renderer.graphics.setColor(0, 255, 255);
		else Renderer.graphics.setColor(255, 210, 112);
		String accLabel = "精准";
		Renderer.text.drawChars(GameState.originX - 11, GameState.originY + 1 + 48, accLabel.toCharArray(), 0);
		if (GameState.selectedRow == 1 || GameState.selectedRow == 4) Renderer.graphics.setColor(0, 255, 255);
		else Renderer.graphics.setColor(255, 210, 112);
		String evadeLabel = "闪避";
		Renderer.text.drawChars(GameState.originX + 30 + 2, GameState.originY + 1 + 48, evadeLabel.toCharArray(), 0);
		if (GameState.selectedRow == 4) Renderer.graphics.setColor(0, 255, 255);
		else Renderer.graphics.setColor(255, 210, 112);
		String critLabel = "暴击";
		Renderer.text.drawChars(GameState.originX - 11, GameState.originY + 1 + 60, critLabel.toCharArray(), 0);

		// 金币
		Renderer.graphics.setColor(255, 255, 0);
		String goldLabel = "金";
		Renderer.text.drawChars(GameState.originX - 66, GameState.originY + 76, goldLabel.toCharArray(), 0);
		Renderer.graphics.setColor(255, 255, 255);
		// Bottom-right button text: exit when no row is selected, finish allocation when any of
		// the five allocatedPoints entries is positive, otherwise back. The sum assumes
		// allocatedPoints has at least 5 entries and that the entries are never negative.
		if (GameState.selectedRow < 0) {
			Renderer.text.drawChars(GameState.originX + 26 - 22 + 37 + 6, GameState.originY + 76 + 1, "退出".toCharArray(), 0);
		} else if (GameState.allocatedPoints[0] + GameState.allocatedPoints[1] + GameState.allocatedPoints[2] + GameState.allocatedPoints[3] + GameState.allocatedPoints[4] > 0) {
			Renderer.text.drawChars(GameState.originX + 20 - 22 + 37 - 11, GameState.originY + 76 + 1, "结束配点".toCharArray(), 0);
		} else {
			Renderer.text.drawChars(GameState.originX + 26 - 22 + 37 + 6, GameState.originY + 76 + 1, "返回".toCharArray(), 0);
		}

		// ---- 以下：属性值绘制 ----
		int padding = 10;
		// padLeftSpaces right-aligns numbers to a fixed width so values in the same column line
		// up. A value longer than the width still prints in full and pushes later text right.
		String paddedLevel = GameState.padLeftSpaces(2, String.valueOf(GameState.level));
		char[] levelArr = paddedLevel.toCharArray();
		Renderer.text.drawChars(GameState.originX - 36 + 16 + padding + 10, GameState.originY - 54 + 0, levelArr, 0);
		// classIndex must be a valid index into classNames or this throws.
		String classStr = String.valueOf(classNames[GameState.classIndex]);
		char[] classArr = classStr.toCharArray();
		Renderer.text.drawChars(GameState.originX + 10 + 5, GameState.originY - 54 + 0, classArr, 0);

		// 生命值
		String paddedExp = GameState.padLeftSpaces(4, String.valueOf(GameState.exp));
		char[] expArr = paddedExp.toCharArray();
		Renderer.graphics.setColor(255, 255, 255);
		Renderer.text.drawChars(GameState.originX - 36 + 16 + padding + 10, GameState.originY - 54 + 13, expArr, 0);
		// localX0 is relative to originX - 36 + 16; padding + 10 = 20 is the same start offset
		// used for the number itself.
		int localX0 = padding + 10 + Renderer.fontMetrics.measureWidth(GameState.font, expArr, GameState.charArrayLength(expArr));
		Renderer.graphics.setColor(255, 210, 112);
		String slashStr = " / ";
		Renderer.text.drawChars(GameState.originX - 36 + 16 + localX0, GameState.originY - 54 + 13, slashStr.toCharArray(), 0);
		int slashWidth = Renderer.fontMetrics.measureWidth(GameState.font, slashStr.toCharArray(), GameState.charArrayLength(slashStr.toCharArray()));
		// drawStatusMarker is called before the value and sets a colour from the value and the
		// field; the colour it leaves is the one the value text uses.
		drawStatusMarker(GameState.hp, hpHighlight, 255, 210, 112);
		String hpStr = String.valueOf(GameState.hp);
		char[] hpArr = hpStr.toCharArray();
		Renderer.text.drawChars(GameState.originX - 36 + 16 + localX0 + slashWidth, GameState.originY - 54 + 13, hpArr, 0);

		// 魔力值
		Renderer.graphics.setColor(255, 255, 255);
		String paddedMp = GameState.padLeftSpaces(4, String.valueOf(GameState.mp));
		char[] mpArr = paddedMp.toCharArray();
		Renderer.text.drawChars(GameState.originX - 36 + 16 + padding + 10, GameState.originY - 54 + 26, mpArr, 0);
		int localX1 = padding + 10 + Renderer.fontMetrics.measureWidth(GameState.font, mpArr, GameState.charArrayLength(mpArr));
		Renderer.graphics.setColor(255, 210, 112);
		String slash2 = " / ";
		Renderer.text.drawChars(GameState.originX - 36 + 16 + localX1, GameState.originY - 54 + 26, slash2.toCharArray(), 0);
		int slash2Width = Renderer.fontMetrics.measureWidth(GameState.font, slash2.toCharArray(), GameState.charArrayLength(slash2.toCharArray()));
		// goldCount is the marker field paired with mpValue here, not with the gold amount.
		drawStatusMarker(GameState.mpValue, goldCount, 255, 210, 112);
		String mpMax = String.valueOf(GameState.mpValue);
		char[] mpMaxArr = mpMax.toCharArray();
		Renderer.text.drawChars(GameState.originX - 36 + 16 + localX1 + slash2Width, GameState.originY - 54 + 26, mpMaxArr, 0);

		// 经验值
		Renderer.graphics.setColor(255, 255, 255);
		// Experience is padded to 8 characters. The "/" plus expNeeded is joined with no spaces,
		// unlike the " / " used in the HP and MP rows.
		String paddedExpVal = GameState.padLeftSpaces(8, String.valueOf(GameState.expValue));
		char[] expValArr = paddedExpVal.toCharArray();
		Renderer.text.drawChars(GameState.originX - 36 + 16 + padding + 10, GameState.originY - 54 + 39, expValArr, 0);
		int localX3 = padding + 10 + Renderer.fontMetrics.measureWidth(GameState.font, expValArr, GameState.charArrayLength(expValArr));
		Renderer.graphics.setColor(255, 210, 112);
		String expMaxStr = "/".concat(String.valueOf(String.valueOf(String.valueOf(GameState.expNeeded))));
		char[] expMaxArr = expMaxStr.toCharArray();
		Renderer.text.drawChars(GameState.originX - 36 + 16 + localX3, GameState.originY - 54 + 39, expMaxArr, 0);

		// 属性点数
		Renderer.graphics.setColor(255, 255, 0);
		String paddedPoints = GameState.padLeftSpaces(4, String.valueOf(GameState.points));
		char[] pointsArr = paddedPoints.toCharArray();
		Renderer.text.drawChars(GameState.originX - 65 + 30 - 5 + 7, GameState.originY + 1 + 0, pointsArr, 0);

		// 属性值
		Renderer.graphics.setColor(255, 255, 255);
		int attrLabelWidth = 2;
		String paddedStrength = GameState.padLeftSpaces(3, String.valueOf(GameState.strength));
		char[] strengthArr = paddedStrength.toCharArray();
		Renderer.text.drawChars(GameState.originX - 65 + 30 + attrLabelWidth, GameState.originY + 1 + 12, strengthArr, 0);
		String paddedAgility = GameState.padLeftSpaces(3, String.valueOf(GameState.agility));
		char[] agilityArr = paddedAgility.toCharArray();
		Renderer.text.drawChars(GameState.originX - 65 + 30 + attrLabelWidth, GameState.originY + 1 + 24, agilityArr, 0);
		String paddedWisdom = GameState.padLeftSpaces(3, String.valueOf(GameState.wisdom));
		char[] wisdomArr = paddedWisdom.toCharArray();
		Renderer.text.drawChars(GameState.originX - 65 + 30 + attrLabelWidth, GameState.originY + 1 + 36, wisdomArr, 0);
		String paddedEndurance = GameState.padLeftSpaces(3, String.valueOf(GameState.endurance));
		char[] enduranceArr = paddedEndurance.toCharArray();
		Renderer.text.drawChars(GameState.originX - 65 + 30 + attrLabelWidth, GameState.originY + 1 + 48, enduranceArr, 0);
		String paddedLuck = GameState.padLeftSpaces(3, String.valueOf(GameState.luck));
		char[] luckArr = paddedLuck.toCharArray();
		Renderer.text.drawChars(GameState.originX - 65 + 30 + attrLabelWidth, GameState.originY + 1 + 60, luckArr, 0);

		// ---- 第2面板：战斗属性值 ----
		int signCount = -5;

		// 攻击范围
		drawStatusMarker(GameState.attack, attackBase, 255, 255, 255);
		String paddedAttack = GameState.padLeftSpaces(3, String.valueOf(GameState.attack));
		char[] attackArr = paddedAttack.toCharArray();
		Renderer.text.drawChars(GameState.originX - 11 + 30 + signCount, GameState.originY + 1 + 0, attackArr, 0);
		// localX4 starts at -5 so the separator lines up with the value drawn at signCount. Both
		// offsets must change together.
		int localX4 = -5 + Renderer.fontMetrics.measureWidth(GameState.font, attackArr, GameState.charArrayLength(attackArr));
		Renderer.graphics.setColor(255, 210, 112);
		String tildeStr = " ~ ";
		Renderer.text.drawChars(GameState.originX - 11 + 30 + localX4, GameState.originY + 1 + 0, tildeStr.toCharArray(), 0);
		int tildeWidth = Renderer.fontMetrics.measureWidth(GameState.font, tildeStr.toCharArray(), GameState.charArrayLength(tildeStr.toCharArray()));
		drawStatusMarker(GameState.attackBonus, attack2Highlight, 255, 255, 255);
		String attackBonusStr = String.valueOf(GameState.attackBonus);
		char[] attackBonusArr = attackBonusStr.toCharArray();
		Renderer.text.drawChars(GameState.originX - 11 + 30 + localX4 + tildeWidth, GameState.originY + 1 + 0, attackBonusArr, 0);

		// 魔攻范围
		drawStatusMarker(GameState.defense, defenseBase, 255, 255, 255);
		String paddedDefense = GameState.padLeftSpaces(3, String.valueOf(GameState.defense));
		char[] defenseArr = paddedDefense.toCharArray();
		Renderer.text.drawChars(GameState.originX - 11 + 30 + signCount, GameState.originY + 1 + 12, defenseArr, 0);
		int localX5 = -5 + Renderer.fontMetrics.measureWidth(GameState.font, defenseArr, GameState.charArrayLength(defenseArr));
		Renderer.graphics.setColor(255, 210, 112);
		Renderer.text.drawChars(GameState.originX - 11 + 30 + localX5, GameState.originY + 1 + 12, tildeStr.toCharArray(), 0);
		// This re-measures the same " ~ " string, so tildeWidth2 always equals tildeWidth.
		int tildeWidth2 = Renderer.fontMetrics.measureWidth(GameState.font, tildeStr.toCharArray(), GameState.charArrayLength(tildeStr.toCharArray()));
		drawStatusMarker(GameState.defenseBonus, anchorY, 255, 255, 255);
		String defenseBonusStr = String.valueOf(GameState.defenseBonus);
		char[] defenseBonusArr = defenseBonusStr.toCharArray();
		Renderer.text.drawChars(GameState.originX - 11 + 30 + localX5 + tildeWidth2, GameState.originY + 1 + 12, defenseBonusArr, 0);

		// 防御
		drawStatusMarker(GameState.magic, magicHighlight, 255, 255, 255);
		String paddedMagic = GameState.padLeftSpaces(3, String.valueOf(GameState.magic));
		char[] magicArr = paddedMagic.toCharArray();
		Renderer.text.drawChars(GameState.originX - 11 + 30 + signCount, GameState.originY + 1 + 24, magicArr, 0);

		// 魔防
		drawStatusMarker(GameState.magicDefense, defense2Highlight, 255, 255, 255);
		String paddedMagicDefense = GameState.padLeftSpaces(3, String.valueOf(GameState.magicDefense));
		char[] magicDefenseArr = paddedMagicDefense.toCharArray();
		Renderer.text.drawChars(GameState.originX - 11 + 30 + signCount, GameState.originY + 1 + 36, magicDefenseArr, 0);

		// 精准
		drawStatusMarker(GameState.accuracy, confirmFlag, 255, 255, 255);
		String paddedAccuracy = GameState.padLeftSpaces(3, String.valueOf(GameState.accuracy));
		char[] accuracyArr = paddedAccuracy.toCharArray();
		Renderer.text.drawChars(GameState.originX - 11 + 19 + 11 + signCount, GameState.originY + 1 + 48, accuracyArr, 0);

		// 闪避
		drawStatusMarker(GameState.evasion, rowCount, 255, 255, 255);
		String paddedEvasion = GameState.padLeftSpaces(3, String.valueOf(GameState.evasion));
		char[] evasionArr = paddedEvasion.toCharArray();
		// Evasion sits on the same row (y + 48) as accuracy, 41 px further right, sharing the row
		// with its label at x + 32.
		Renderer.text.drawChars(GameState.originX - 11 + 60 + 12 + signCount, GameState.originY + 1 + 48, evasionArr, 0);

		// 暴击
		drawStatusMarker(GameState.critical, critHighlight, 255, 255, 255);
		String paddedCritical = GameState.padLeftSpaces(3, String.valueOf(GameState.critical));
		char[] criticalArr1 = paddedCritical.toCharArray();
		Renderer.text.drawChars(GameState.originX - 11 + 30 + signCount, GameState.originY + 1 + 60, criticalArr1, 0);

		// 持有金
		Renderer.graphics.setColor(255, 255, 0);
		String goldAmountStr = String.valueOf(GameState.goldAmount);
		char[] goldAmountArr = goldAmountStr.toCharArray();
		Renderer.text.drawChars(GameState.originX - 40 + signCount, GameState.originY + 76, goldAmountArr, 0);

		// 配点确认弹窗
		if (GameState.tabIndex == 8) {
			drawWindowFrame(GameState.originX - 50, GameState.originY - 30, 100, 60, 0);
			Renderer.graphics.setColor(255, 209, 134);
			String allocTitle = "人物配点";
			Renderer.text.drawChars(GameState.originX, GameState.originY - 18, allocTitle.toCharArray(), 1);
			Renderer.graphics.setColor(255, 255, 255);
			String confirmMsg = "是否确认配点?";
			char[] confirmMsgArr = confirmMsg.toCharArray();
			// The message wraps at a width of 20 starting at originY. The final argument of 1
			// matches the centred alignment used for the title.
			Renderer.text.drawWrappedChars(GameState.originX, GameState.originY, 13, confirmMsgArr, 20, 0, 4, 1);
			Renderer.graphics.drawRegion(GameState.originX - 24, GameState.originY + 18, 36, 16, GameState.spriteSheet, 0, 46, 0, 1, 0, 0);
			Renderer.graphics.drawRegion(GameState.originX + 24, GameState.originY + 18, 36, 16, GameState.spriteSheet, 0, 46, 0, 1, 0, 0);
			Renderer.graphics.setColor(255, 255, 255);
			String ok = "确认";
			Renderer.text.drawChars(GameState.originX - 24 + 3, GameState.originY + 20, ok.toCharArray(), 1);
			String cancel = "取消";
			Renderer.text.drawChars(GameState.originX + 24 + 3, GameState.originY + 20, cancel.toCharArray(), 1);
			Renderer.graphics.setColor(0, 0, 0);
			// Selection 0 draws the frame at originX + 6, which is the right button ("取消", centred
			// at +24); otherwise the frame goes around the left button ("确认", centred at -24). The
			// frame is offset 18 px left of centre and 10 px below originY.
			if (GameState.confirmSelection == 0) {
				Renderer.graphics.drawFrame(GameState.originX + 6, GameState.originY + 10, 36, 16, 2);
			} else {
				Renderer.graphics.drawFrame(GameState.originX - 42, GameState.originY + 10, 36, 16, 2);
			}
		}
	}
}
