package pritalix;

/**
 * Draws the static menu screens: settings, save slots, confirm dialogs, help and the paged help
 * text. Every position is an offset from GameState.centerX and centerY, so the layout follows the
 * screen centre.
 */
public class BattleHud
  extends ActionContext
{
  public int defenseX;
  public int boardWidth = 26;
  public int[] cellValues = new int[20];
  public int lastAction = -1;
  public int cursor;
  public int frameCounter;
  public int anchorY;
  public int rowCount;
  public int columnIndex;
  public int focusIndex;
  
  /**
   * Settings screen. GameState.page 0 shows options[0], [3], [4] and [5]. Any other page shows
   * options[6] to [9]. Both pages use four rows spaced 21 pixels apart.
   */
  public void drawSettings() {
    // Stays as 12 zero chars unless options[5] is in range. An out-of-range game speed therefore
    // draws this blank buffer instead of a number.
    char[] ach = new char[12];
    drawMenuFrame();
    game.graphics.setColor(0, 0, 0);
    // Separator line above the footer where the back label is drawn.
    game.graphics.drawFrame(GameState.centerX - 69, GameState.centerY + 67, 138, 1, 5);
    if (GameState.subCursor == 0) {
      // Only the row equal to menuCursor gets the filled bar and the four corner pieces. The
      // corners are 10x10 tiles from uiImage, offset by 1 pixel outside the row box.
      for (int i = 0; i < 4; i++) {
        game.graphics.setColor(0, 0, 0);
        game.graphics.drawFrame(GameState.centerX - 65, GameState.centerY - 61 + i * 21, 130, 19, 5);
        if (GameState.menuCursor == i) {
          game.graphics.setColor(167, 101, 0);
          game.graphics.fillRect(GameState.centerX - 65, GameState.centerY - 61 + i * 21, 130, 19);
          game.graphics.drawRegion(GameState.centerX - 65 - 1, GameState.centerY - 61 + i * 21 - 1, 10, 10, GameState.uiImage, 17, 20, 0, 0, 0, 0);
          game.graphics.drawRegion(GameState.centerX - 65 - 1, GameState.centerY - 61 + i * 21 + 10, 10, 10, GameState.uiImage, 28, 20, 0, 0, 0, 0);
          game.graphics.drawRegion(GameState.centerX + 55 + 1, GameState.centerY - 61 + i * 21 - 1, 10, 10, GameState.uiImage, 39, 20, 0, 0, 0, 0);
          game.graphics.drawRegion(GameState.centerX + 55 + 1, GameState.centerY - 61 + i * 21 + 10, 10, 10, GameState.uiImage, 50, 20, 0, 0, 0, 0);
        }
      }
      game.graphics.setColor(255, 255, 255);
      // Labels sit 11 pixels below the top of each row box. The text offsets 0, 21, 42 and 63 must
      // match the i * 21 row spacing above.
      game.text.drawString(GameState.centerX - 60, GameState.centerY - 61 + 11 + 0, "音乐".toCharArray(), 0);
      game.text.drawString(GameState.centerX - 60, GameState.centerY - 61 + 11 + 21, "技能方式".toCharArray(), 0);
      game.text.drawString(GameState.centerX - 60, GameState.centerY - 61 + 11 + 42, "基本移动".toCharArray(), 0);
      game.text.drawString(GameState.centerX - 60, GameState.centerY - 61 + 11 + 63, "游戏速度".toCharArray(), 0);
      game.graphics.setColor(255, 209, 134);
      if (GameState.settings[0] == 0) {
        game.text.drawString(GameState.centerX + 30, GameState.centerY - 61 + 11, "关闭".toCharArray(), 1);
      } else {
        game.text.drawString(GameState.centerX + 30, GameState.centerY - 61 + 11, "开启".toCharArray(), 1);
      }
      // options[3] is expected to be 0, 1 or 2. Any other value leaves the value column empty.
      if (GameState.settings[3] == 0) {
        game.text.drawString(GameState.centerX + 30, GameState.centerY - 61 + 11 + 21, "手动&快捷键".toCharArray(), 1);
      } else if (GameState.settings[3] == 1) {
        game.text.drawString(GameState.centerX + 30, GameState.centerY - 61 + 11 + 21, "快捷键".toCharArray(), 1);
      } else if (GameState.settings[3] == 2) {
        game.text.drawString(GameState.centerX + 30, GameState.centerY - 61 + 11 + 21, "手动".toCharArray(), 1);
      }
      if (GameState.settings[4] == 0) {
        game.text.drawString(GameState.centerX + 30, GameState.centerY - 61 + 11 + 42, "步行".toCharArray(), 1);
      } else if (GameState.settings[4] == 1) {
        game.text.drawString(GameState.centerX + 30, GameState.centerY - 61 + 11 + 42, "奔跑".toCharArray(), 1);
      }
      // Only 1 to maxGameSpeed is printed. Zero or negative values fall through to the blank
      // buffer.
      if ((GameState.settings[5] > 0) && (GameState.settings[5] <= GameState.settingLimit)) {
        ach = String.valueOf(GameState.settings[5]).toCharArray();
      }
      game.text.drawString(GameState.centerX + 30, GameState.centerY - 61 + 11 + 63, ach, 1);
    } else {
      int i = 4;
      for (int j = 0; j < i; j++) {
        game.graphics.setColor(0, 0, 0);
        game.graphics.drawFrame(GameState.centerX - 65, GameState.centerY - 61 + j * 21, 130, 19, 5);
        if (GameState.menuCursor == j) {
          game.graphics.setColor(167, 101, 0);
          game.graphics.fillRect(GameState.centerX - 65, GameState.centerY - 61 + j * 21, 130, 19);
          game.graphics.drawRegion(GameState.centerX - 65 - 1, GameState.centerY - 61 + j * 21 - 1, 10, 10, GameState.uiImage, 17, 20, 0, 0, 0, 0);
          game.graphics.drawRegion(GameState.centerX - 65 - 1, GameState.centerY - 61 + j * 21 + 10, 10, 10, GameState.uiImage, 28, 20, 0, 0, 0, 0);
          game.graphics.drawRegion(GameState.centerX + 55 + 1, GameState.centerY - 61 + j * 21 - 1, 10, 10, GameState.uiImage, 39, 20, 0, 0, 0, 0);
          game.graphics.drawRegion(GameState.centerX + 55 + 1, GameState.centerY - 61 + j * 21 + 10, 10, 10, GameState.uiImage, 50, 20, 0, 0, 0, 0);
        }
      }
      game.graphics.setColor(255, 255, 255);
      game.text.drawString(GameState.centerX - 60, GameState.centerY - 61 + 11 + 0, "效果设置".toCharArray(), 0);
      game.text.drawString(GameState.centerX - 60, GameState.centerY - 61 + 11 + 21, "画面效果".toCharArray(), 0);
      game.text.drawString(GameState.centerX - 60, GameState.centerY - 61 + 11 + 42, "透明效果".toCharArray(), 0);
      game.text.drawString(GameState.centerX - 60, GameState.centerY - 61 + 11 + 63, "战斗效果".toCharArray(), 0);
      game.graphics.setColor(255, 209, 134);
      if (GameState.settings[6] == 0) {
        game.text.drawString(GameState.centerX + 30, GameState.centerY - 61 + 11 + 0, "高品质".toCharArray(), 1);
      } else if (GameState.settings[6] == 1) {
        game.text.drawString(GameState.centerX + 30, GameState.centerY - 61 + 11 + 0, "普通".toCharArray(), 1);
      } else if (GameState.settings[6] == 2) {
        game.text.drawString(GameState.centerX + 30, GameState.centerY - 61 + 11 + 0, "低品质".toCharArray(), 1);
      } else if (GameState.settings[6] == 3) {
        game.text.drawString(GameState.centerX + 30, GameState.centerY - 61 + 11 + 0, "自定义".toCharArray(), 1);
      }
      // Fills rows 1 and 3 from options[7] and options[9]. For example, j = 1 reads index 7 + 2 =
      // 9 and draws at row (1 + 2) * 21 = 63. Row 2 is options[8], drawn just below.
      for (int j = 0; j < 2; j++) {
        if (GameState.settings[(7 + j * 2)] == 0) {
          game.text.drawString(GameState.centerX + 30, GameState.centerY - 61 + 11 + (1 + j * 2) * 21, "低".toCharArray(), 1);
        } else if (GameState.settings[(7 + j * 2)] == 1) {
          game.text.drawString(GameState.centerX + 30, GameState.centerY - 61 + 11 + (1 + j * 2) * 21, "中".toCharArray(), 1);
        } else if (GameState.settings[(7 + j * 2)] == 2) {
          game.text.drawString(GameState.centerX + 30, GameState.centerY - 61 + 11 + (1 + j * 2) * 21, "高".toCharArray(), 1);
        }
      }
      if (GameState.settings[8] == 0) {
        game.text.drawString(GameState.centerX + 30, GameState.centerY - 61 + 11 + 42, "关闭".toCharArray(), 1);
      } else if (GameState.settings[8] == 1) {
        game.text.drawString(GameState.centerX + 30, GameState.centerY - 61 + 11 + 42, "开启".toCharArray(), 1);
      }
    }
    game.graphics.setColor(255, 255, 255);
    // Footer back label. It uses the same fixed offset (centerX + 47, centerY + 77) as every
    // screen in this class.
    game.text.drawString(GameState.centerX + 26 - 22 + 37 + 6, GameState.centerY + 76 + 1, "返回".toCharArray(), 0);
  }
  
  /**
   * Save slot list. Each slot's header occupies 7 ints in saveHeaders, starting at slot * 7.
   * Offset 3 holds the level, and a nonzero level marks the slot as used. Offset 4 indexes
   * classNames, offset 5 indexes GameState.areas, and offset 6 is printed as a percentage.
   */
  public void drawSaveSlots() {
    char[] ach = new char[32];
    drawMenuFrame();
    // The selected slot uses the 68x16 highlighted tile. The others use the 66x15 tile one pixel
    // further in, so both stay centred.
    if (GameState.saveCursor == 0) {
      game.graphics.drawRegion(GameState.centerX - 34, GameState.centerY - 60 + 4, 68, 16, GameState.uiImage, 0, 30, 0, 0, 0, 0);
    } else {
      game.graphics.drawRegion(GameState.centerX - 33, GameState.centerY - 60 + 4, 66, 15, GameState.uiImage, 69, 33, 0, 0, 0, 0);
    }
    game.graphics.setColor(255, 255, 255);
    // Index 3 is slot 0's level. Slots 1 and 2 use 10 and 17, following the 7-entry stride.
    if (GameState.saveHeaders[3] != 0) {
      game.text.drawString(GameState.centerX, GameState.centerY - 60 + 10 + 4, "存档1".toCharArray(), 1);
    } else {
      game.text.drawString(GameState.centerX, GameState.centerY - 60 + 10 + 4, "空档".toCharArray(), 1);
    }
    if (GameState.saveCursor == 1) {
      game.graphics.drawRegion(GameState.centerX - 34, GameState.centerY - 40 + 2, 68, 16, GameState.uiImage, 0, 30, 0, 0, 0, 0);
    } else {
      game.graphics.drawRegion(GameState.centerX - 33, GameState.centerY - 40 + 2, 66, 15, GameState.uiImage, 69, 33, 0, 0, 0, 0);
    }
    game.graphics.setColor(255, 255, 255);
    if (GameState.saveHeaders[10] != 0) {
      game.text.drawString(GameState.centerX, GameState.centerY - 40 + 10 + 2, "存档2".toCharArray(), 1);
    } else {
      game.text.drawString(GameState.centerX, GameState.centerY - 40 + 10 + 2, "空档".toCharArray(), 1);
    }
    if (GameState.saveCursor == 2) {
      game.graphics.drawRegion(GameState.centerX - 34, GameState.centerY - 20, 68, 16, GameState.uiImage, 0, 30, 0, 0, 0, 0);
    } else {
      game.graphics.drawRegion(GameState.centerX - 33, GameState.centerY - 20, 66, 15, GameState.uiImage, 69, 33, 0, 0, 0, 0);
    }
    game.graphics.setColor(255, 255, 255);
    if (GameState.saveHeaders[17] != 0) {
      game.text.drawString(GameState.centerX, GameState.centerY - 20 + 10, "存档3".toCharArray(), 1);
    } else {
      game.text.drawString(GameState.centerX, GameState.centerY - 20 + 10, "空档".toCharArray(), 1);
    }
    drawWindowFrame(GameState.centerX - 68, GameState.centerY + 6, 136, 58, 5);
    // each save slot's header takes 7 entries
    if (GameState.saveHeaders[3 + GameState.saveCursor * 7] != 0) {
      // Clears the buffer before it is replaced. The next line assigns a new array, so the drawn
      // text comes only from that new string.
      for (int i = 0; i < 32; i++) {
        ach[i] = '\000';
      }
      // Builds "level, space, class name". Offset 4 is used directly as an index into classNames,
      // so it must lie within that array.
      ach = String.valueOf(String.valueOf(new StringBuffer("等级 ").append(String.valueOf(GameState.saveHeaders[3 + GameState.saveCursor * 7])).append(" ").append(String.valueOf(classNames[GameState.saveHeaders[4 + GameState.saveCursor * 7]])))).toCharArray();
      game.graphics.setColor(255, 209, 134);
      game.text.drawString(GameState.centerX, GameState.centerY + 20, ach, 1);
      
      ach = String.valueOf(String.valueOf(new StringBuffer("成功率: ").append(String.valueOf(GameState.saveHeaders[6 + GameState.saveCursor * 7])).append("%"))).toCharArray();
      game.graphics.setColor(255, 128, 128);
      game.text.drawString(GameState.centerX, GameState.centerY + 36, ach, 1);
      game.graphics.setColor(255, 255, 255);
      // Offset 5 must be a valid index into GameState.areas, or this line throws.
      game.text.drawString(GameState.centerX, GameState.centerY + 52, GameState.chapters[GameState.saveHeaders[5 + GameState.saveCursor * 7]].name.toCharArray(), 1);
    } else {
      game.graphics.setColor(255, 255, 255);
      game.text.drawString(GameState.centerX, GameState.centerY + 36, "빈 슬롯".toCharArray(), 1);
    }
    game.graphics.setColor(255, 255, 255);
    game.text.drawString(GameState.centerX + 26 - 22 + 37 + 6, GameState.centerY + 76 + 1, "返回".toCharArray(), 0);
  }
  
  /**
   * Two-button confirm dialog. menuCursor 0 frames the right-hand button (centred at centerX +
   * 24), and any other value frames the left-hand one. The frame boxes are 36 wide, centred on the
   * buttons at -24 and +24.
   */
  public void drawPurchaseConfirm() {
    drawMenuFrame();
    drawPanel();
    game.graphics.setColor(255, 255, 255);
    game.text.drawWrapped(GameState.centerX, GameState.centerY - 36, 13, "파이널엠블럼을 선물하시겠습니까?".toCharArray(), 20, 0, 4, 1);
    game.graphics.setColor(255, 255, 0);
    game.text.drawWrapped(GameState.centerX, GameState.centerY - 4, 13, "(선물하기 접속 시 통화료가 부과됩니다)".toCharArray(), 20, 0, 4, 1);
    game.graphics.drawRegion(GameState.centerX - 24, GameState.centerY + 42, 36, 16, GameState.uiImage, 0, 46, 0, 1, 0, 0);
    game.graphics.drawRegion(GameState.centerX + 24, GameState.centerY + 42, 36, 16, GameState.uiImage, 0, 46, 0, 1, 0, 0);
    game.graphics.setColor(255, 255, 255);
    game.text.drawString(GameState.centerX - 25 + 3, GameState.centerY + 44, "确认".toCharArray(), 1);
    game.text.drawString(GameState.centerX + 24 + 3, GameState.centerY + 44, "取消".toCharArray(), 1);
    game.graphics.setColor(0, 0, 0);
    if (GameState.menuCursor == 0) {
      game.graphics.drawFrame(GameState.centerX + 6, GameState.centerY + 34, 36, 16, 2);
    } else {
      game.graphics.drawFrame(GameState.centerX - 42, GameState.centerY + 34, 36, 16, 2);
    }
    game.graphics.setColor(255, 255, 255);
    game.text.drawString(GameState.centerX + 26 - 22 + 37 + 6, GameState.centerY + 76 + 1, "返回".toCharArray(), 0);
  }
  
  /**
   * Same layout and cursor mapping as drawPurchaseConfirm; only the message text differs.
   */
  public void drawExitConfirm() {
    drawMenuFrame();
    drawPanel();
    game.graphics.setColor(255, 255, 255);
    game.text.drawWrapped(GameState.centerX, GameState.centerY - 36, 13, "게임존으로 이동하시겠습니까?".toCharArray(), 20, 0, 4, 1);
    game.graphics.setColor(255, 255, 0);
    game.text.drawWrapped(GameState.centerX, GameState.centerY - 4, 13, "(껨존가기 접속 시 통화료가 부과됩니다)".toCharArray(), 20, 0, 4, 1);
    game.graphics.drawRegion(GameState.centerX - 24, GameState.centerY + 42, 36, 16, GameState.uiImage, 0, 46, 0, 1, 0, 0);
    game.graphics.drawRegion(GameState.centerX + 24, GameState.centerY + 42, 36, 16, GameState.uiImage, 0, 46, 0, 1, 0, 0);
    game.graphics.setColor(255, 255, 255);
    game.text.drawString(GameState.centerX - 25 + 3, GameState.centerY + 44, "确认".toCharArray(), 1);
    game.text.drawString(GameState.centerX + 24 + 3, GameState.centerY + 44, "取消".toCharArray(), 1);
    game.graphics.setColor(0, 0, 0);
    if (GameState.menuCursor == 0) {
      game.graphics.drawFrame(GameState.centerX + 6, GameState.centerY + 34, 36, 16, 2);
    } else {
      game.graphics.drawFrame(GameState.centerX - 42, GameState.centerY + 34, 36, 16, 2);
    }
    game.graphics.setColor(255, 255, 255);
    game.text.drawString(GameState.centerX + 26 - 22 + 37 + 6, GameState.centerY + 76 + 1, "返回".toCharArray(), 0);
  }
  
  /**
   * Two-entry help menu. Entries are spaced 21 pixels apart, matching the text offsets 0 and 21
   * below.
   */
  public void drawHelpMenu() {
    int i = 0;
    drawMenuFrame();
    for (int j = 0; j < 2; j++) {
      if (GameState.menuCursor == j) {
        game.graphics.drawRegion(GameState.centerX - 34, GameState.centerY - 36 + j * 21, 68, 16, GameState.uiImage, 0, 30, 0, 0, 0, 0);
      } else {
        game.graphics.drawRegion(GameState.centerX - 33, GameState.centerY - 36 + j * 21, 66, 15, GameState.uiImage, 69, 33, 0, 0, 0, 0);
      }
    }
    game.graphics.setColor(255, 255, 255);
    game.text.drawString(GameState.centerX, GameState.centerY - 36 + 10 + 0, "游戏帮助".toCharArray(), 1);
    game.text.drawString(GameState.centerX, GameState.centerY - 36 + 10 + 21, "故事背景".toCharArray(), 1);
    game.graphics.setColor(255, 255, 255);
    game.text.drawString(GameState.centerX + 26 - 22 + 37 + 6, GameState.centerY + 76 + 1, "返回".toCharArray(), 0);
  }
  
  /**
   * Paged help screen. The top bar shows "page+1 / boardWidth+1" and a section title chosen from
   * the page number. Below that, eight lines of helpText are drawn.
   */
  public void drawStageHeader() {
    char[] ach = new char[16];
    drawMenuFrame();
    game.graphics.setColor(0, 0, 0);
    game.graphics.drawFrame(GameState.centerX - 69, GameState.centerY - 63, 138, 18, 5);
    game.graphics.drawFrame(GameState.centerX - 69, GameState.centerY - 43, 138, 111, 5);
    game.graphics.setColor(167, 101, 0);
    game.graphics.fillRect(GameState.centerX - 69, GameState.centerY - 63, 138, 18);
    game.graphics.drawRegion(GameState.centerX - 69 - 1, GameState.centerY - 63 - 1, 10, 10, GameState.uiImage, 17, 20, 0, 0, 0, 0);
    game.graphics.drawRegion(GameState.centerX - 69 - 1, GameState.centerY - 63 + 9, 10, 10, GameState.uiImage, 28, 20, 0, 0, 0, 0);
    game.graphics.drawRegion(GameState.centerX + 59 + 1, GameState.centerY - 63 - 1, 10, 10, GameState.uiImage, 39, 20, 0, 0, 0, 0);
    game.graphics.drawRegion(GameState.centerX + 59 + 1, GameState.centerY - 63 + 9, 10, 10, GameState.uiImage, 50, 20, 0, 0, 0, 0);
    game.graphics.drawRegion(GameState.centerX - 68, GameState.centerY - 60, 10, 13, GameState.uiImage, 123, 50, 1, 0, 0, 0);
    game.graphics.drawRegion(GameState.centerX + 58, GameState.centerY - 60, 10, 13, GameState.uiImage, 123, 50, 0, 0, 0, 0);
    game.graphics.drawRegion(GameState.centerX - 64, GameState.centerY - 56, 4, 5, GameState.uiImage, 2, 8, 0, 0, 0, 0);
    game.graphics.drawRegion(GameState.centerX + 61, GameState.centerY - 56, 3, 5, GameState.uiImage, 8, 8, 0, 0, 0, 0);
    game.graphics.setColor(255, 255, 255);
    // With the default boardWidth of 26, the counter reads "1/27" on page 0.
    ach = String.valueOf(String.valueOf(new StringBuffer(String.valueOf(String.valueOf(String.valueOf(GameState.subCursor + 1)))).append("/").append(String.valueOf(boardWidth + 1)))).toCharArray();
    game.text.drawString(GameState.centerX - 35, GameState.centerY - 52, ach, 1);
    game.graphics.setColor(255, 209, 134);
    // Title ranges must match how helpText is grouped. Pages 20 and above all fall through to the
    // last title.
    if (GameState.subCursor == 0) {
      game.text.drawString(GameState.centerX + 10, GameState.centerY - 52, "键位设定".toCharArray(), 1);
    } else if ((GameState.subCursor == 1) || (GameState.subCursor == 2)) {
      game.text.drawString(GameState.centerX + 10, GameState.centerY - 52, "点数分配".toCharArray(), 1);
    } else if ((GameState.subCursor == 3) || (GameState.subCursor == 4)) {
      game.text.drawString(GameState.centerX + 10, GameState.centerY - 52, "点数分配".toCharArray(), 1);
    } else if (GameState.subCursor == 5) {
      game.text.drawString(GameState.centerX + 10, GameState.centerY - 52, "转职系统".toCharArray(), 1);
    } else if (GameState.subCursor == 6) {
      game.text.drawString(GameState.centerX + 10, GameState.centerY - 52, "角色升级".toCharArray(), 1);
    } else if ((GameState.subCursor == 7) || (GameState.subCursor == 8)) {
      game.text.drawString(GameState.centerX + 10, GameState.centerY - 52, "装备等级".toCharArray(), 1);
    } else if ((GameState.subCursor >= 9) && (GameState.subCursor <= 11)) {
      game.text.drawString(GameState.centerX + 10, GameState.centerY - 52, "属性系统".toCharArray(), 1);
    } else if ((GameState.subCursor == 12) || (GameState.subCursor == 13) || (GameState.subCursor == 14)) {
      game.text.drawString(GameState.centerX + 10, GameState.centerY - 52, "关于铁匠".toCharArray(), 1);
    } else if (GameState.subCursor == 15) {
      game.text.drawString(GameState.centerX + 10, GameState.centerY - 52, "物品合成".toCharArray(), 1);
    } else if ((GameState.subCursor == 16) || (GameState.subCursor == 17)) {
      game.text.drawString(GameState.centerX + 10, GameState.centerY - 52, "技能系统".toCharArray(), 1);
    } else if (GameState.subCursor == 18) {
      game.text.drawString(GameState.centerX + 15, GameState.centerY - 52, "连击条件".toCharArray(), 1);
    } else if (GameState.subCursor == 19) {
      game.text.drawString(GameState.centerX + 15, GameState.centerY - 52, "套装系统".toCharArray(), 1);
    } else {
      game.text.drawString(GameState.centerX + 15, GameState.centerY - 52, "套装属性".toCharArray(), 1);
    }
    game.graphics.setColor(255, 255, 255);
    // Page p shows helpText[p * 8] to helpText[p * 8 + 7]. For example, page 2 shows entries 16 to
    // 23. helpText must therefore hold at least (page + 1) * 8 entries. Lines are 13 pixels apart,
    // starting at centerY - 40.
    for (int i = 0; i < 8; i++) {
      drawText(GameState.centerX - 63, GameState.centerY - 45 + 15 + i * 13 - 10, helpText[(i + GameState.subCursor * 8)], 0);
    }
  }
}
