package pritalix;

public class BattleHud extends ActionContext
{
    public int boardWidth = 26;
    public int attackBase;
    public int cursor;
    public int rowCount;
    public int cooldown;
    public int hpHighlight;

    /**
     * Draws the character portrait with an optional animated sparkle and the exit label.
     * blinkFrame advances once per call and wraps from 9 back to 0, so the sparkle loops over ten
     * frames. The wrap is needed because the frame switch below has no default case.
     */
    public void drawMainMenu()
    {
        int i = 0;
        int k = 0;
        int glyphX = 0;
        int w = 0;
        GameState.blinkFrame++;
        if (GameState.blinkFrame > 9)
            GameState.blinkFrame = 0;
        drawEquipmentSlots();
        game.Graphics2.drawRegion(GameState.centerX - 68, GameState.centerY - 62, 136, 128, GameState.portraitBackground, 0, 0, 0, 0, 0, 0);
        // effectType -1 means the portrait has no sparkle. An effectType not listed in the switch
        // leaves i and k at 0, so the sparkle lands on the portrait's top-left corner. The table
        // also depends on portrait ids for types 7, 11, 15 and 16.
        if (GameState.portraitInfo[GameState.portraitId].effectType > -1)
        {
            // Position of the animated sparkle on the portrait
            switch (GameState.portraitInfo[GameState.portraitId].effectType)
            {
                case 0:
                    i = 79;
                    k = 31;
                    break;

                case 1:
                    i = 80;
                    k = 25;
                    break;

                case 2:
                    i = 90;
                    k = 12;
                    break;

                case 3:
                    i = 67;
                    k = 28;
                    break;

                case 4:
                    i = 86;
                    k = 43;
                    break;

                case 5:
                    i = 88;
                    k = 59;
                    break;

                case 6:
                    i = 106;
                    k = 47;
                    break;

                case 7:
                    if (GameState.portraitId == 30 || GameState.portraitId == 31 || GameState.portraitId == 187)
                    {
                        i = 93;
                        k = 69;
                    } else
                    if (GameState.portraitId == 39 || GameState.portraitId == 43)
                    {
                        i = 106;
                        k = 84;
                    } else
                    if (GameState.portraitId == 40 || GameState.portraitId == 41 || GameState.portraitId == 42)
                    {
                        i = 116;
                        k = 86;
                    } else
                    {
                        i = 108;
                        k = 95;
                    }
                    break;

                case 8:
                    i = 78;
                    k = 78;
                    break;

                case 9:
                case 10:
                case 14:
                    i = 9;
                    k = 16;
                    break;

                case 11:
                    if (GameState.portraitId == 64)
                    {
                        i = 37;
                        k = 14;
                    } else
                    {
                        i = 23;
                        k = 15;
                    }
                    break;

                case 12:
                case 13:
                    i = 42;
                    k = 11;
                    break;

                case 15:
                    if (GameState.portraitId == 85 || GameState.portraitId == 86)
                    {
                        i = 2;
                        k = 46;
                    } else
                    {
                        i = 14;
                        k = 40;
                    }
                    break;

                case 16:
                    if (GameState.portraitId == 87)
                    {
                        i = 20;
                        k = 58;
                    } else
                    {
                        i = 32;
                        k = 78;
                    }
                    break;

                case 17:
                    i = 64;
                    k = 81;
                    break;

                case 18:
                    i = 110;
                    k = 125;
                    break;

                case 19:
                    i = 92;
                    k = 118;
                    break;

                case 20:
                case 21:
                case 22:
                    i = 13;
                    k = 13;
                    break;

                case 23:
                    i = 118;
                    k = 42;
                    break;
            }
            // Source x and width of the current animation frame
            switch (GameState.blinkFrame)
            {
                case 0:
                    glyphX = 0;
                    w = 15;
                    break;

                case 1:
                    glyphX = 16;
                    w = 12;
                    break;

                case 2:
                    glyphX = 29;
                    w = 9;
                    break;

                case 3:
                    glyphX = 39;
                    w = 9;
                    break;

                case 4:
                    glyphX = 49;
                    w = 12;
                    break;

                case 5:
                    glyphX = 62;
                    w = 15;
                    break;

                case 6:
                    glyphX = 78;
                    w = 12;
                    break;

                case 7:
                    glyphX = 91;
                    w = 9;
                    break;

                case 8:
                    glyphX = 101;
                    w = 9;
                    break;

                case 9:
                    glyphX = 111;
                    w = 12;
                    break;
            }
            // i and k are relative to the portrait's top-left corner at (centerX-68, centerY-62).
            // That is the same origin used for the portrait background drawn above.
            game.Graphics2.drawRegion(GameState.centerX - 68 + i, GameState.centerY - 62 + k, w, 14, GameState.sparkleImage, glyphX, 0, 0, 2, 0, 13);
        }
        game.Graphics2.setColor(255, 255, 255);
        game.TextRenderer.drawChars(GameState.centerX + 26 - 22 + 37 + 6, GameState.centerY + 76 + 1, "退出".toCharArray(), 0);
    }

    /**
     * Draws the five-entry save menu, then any overlay selected by dialogState. The overlays are:
     * 23 for the save confirmation, 30 for "save complete", 31 for "cannot save in this mode" and
     * 100 for "return to main menu?". The overlays are drawn last so they cover the menu.
     */
    public void drawSaveDialog()
    {
        int i = 0;
        drawEquipmentSlots();
        for (int i1 = 0; i1 < 5; i1++)
        {
            if (GameState.menuIndex == i1)
            {
                game.Graphics2.drawRegion(GameState.centerX - 34, GameState.centerY - 60 + i1 * 18, 68, 16, GameState.uiImage, 0, 30, 0, 0, 0, 0);
                game.Graphics2.setColor(255, 255, 255);
            } else
            {
                game.Graphics2.drawRegion(GameState.centerX - 33, GameState.centerY - 60 + i1 * 18, 66, 15, GameState.uiImage, 69, 33, 0, 0, 0, 0);
                game.Graphics2.setColor(135, 135, 135);
            }

            game.TextRenderer.drawChars(GameState.centerX - 2 + 5, GameState.centerY - 60 + 10 + i1 * 18, menuItems[i1], 1);
        }

        game.Graphics2.setColor(255, 255, 255);
        // A negative menuIndex means no entry is selected, so the corner label reads "exit"
        // instead of "back".
        if (GameState.menuIndex < 0)
            game.TextRenderer.drawChars(GameState.centerX + 26 - 22 + 37 + 6, GameState.centerY + 76 + 1, "退出".toCharArray(), 0);
        else
            game.TextRenderer.drawChars(GameState.centerX + 26 - 22 + 37 + 6, GameState.centerY + 76 + 1, "返回".toCharArray(), 0);
        if (GameState.dialogState == 23)
        {
            char ac[] = new char[32];
            drawWindowFrame(GameState.centerX - 50, GameState.centerY - 30, 100, 60, 0);
            // The slot number shown is saveSlot+1, padded to two characters. Slot 0 is shown as "
            // 1".
            ac = (String.valueOf("存档").concat(String.valueOf(String.valueOf(GameState.padSpaces(2, String.valueOf(GameState.saveSlot + 1)))))).toCharArray();
            game.Graphics2.setColor(255, 209, 134);
            game.TextRenderer.drawChars(GameState.centerX, GameState.centerY - 18, ac, 1);
            game.Graphics2.setColor(255, 255, 255);
            game.TextRenderer.drawParagraph(GameState.centerX - 5, GameState.centerY - 10 + 10, 13, "进度将被保存?".toCharArray(), 20, 0, 4, 1);
            game.Graphics2.drawRegion(GameState.centerX - 24, GameState.centerY + 18, 36, 16, GameState.uiImage, 0, 46, 0, 1, 0, 0);
            game.Graphics2.drawRegion(GameState.centerX + 24, GameState.centerY + 18, 36, 16, GameState.uiImage, 0, 46, 0, 1, 0, 0);
            game.Graphics2.setColor(255, 255, 255);
            game.TextRenderer.drawChars(GameState.centerX - 24 + 3, GameState.centerY + 20, "确认".toCharArray(), 1);
            game.TextRenderer.drawChars(GameState.centerX + 24 + 3, GameState.centerY + 20, "取消".toCharArray(), 1);
            game.Graphics2.setColor(0, 0, 0);
            // The dark fillPanel dims the option that is not chosen. optionIndex 0 dims the
            // right-hand "cancel" box, so the left-hand confirm box stays bright.
            if (GameState.optionIndex == 0)
                game.Graphics2.fillPanel(GameState.centerX + 6, GameState.centerY + 10, 36, 16, 2);
            else
                game.Graphics2.fillPanel(GameState.centerX - 42, GameState.centerY + 10, 36, 16, 2);
        } else
        {
            if (GameState.dialogState == 30)
            {
                drawWindowFrame(GameState.centerX - 45, GameState.centerY - 10, 90, 20, 0);
                game.Graphics2.setColor(255, 255, 255);
                game.TextRenderer.drawChars(GameState.centerX - 10 - 20 + 10, GameState.centerY + 2, "保存完毕".toCharArray(), 0);
                // These overlays return early, which skips nothing, because they are the last
                // thing drawn.
                return;
            }
            if (GameState.dialogState == 31)
            {
                drawWindowFrame(GameState.centerX - 50, GameState.centerY - 20, 100, 40, 5);
                game.Graphics2.setColor(255, 255, 255);
                game.TextRenderer.drawTextBlock(GameState.centerX - 48, GameState.centerY - 8 + 2, 16, "不能保存的模式".toCharArray(), 18, 0, 4, 0);
                return;
            }
            if (GameState.dialogState == 100)
            {
                char ac1[] = new char[32];
                drawWindowFrame(GameState.centerX - 50, GameState.centerY - 30, 100, 60, 0);
                ac1 = "主菜单".toCharArray();
                game.Graphics2.setColor(255, 209, 134);
                game.TextRenderer.drawChars(GameState.centerX, GameState.centerY - 18, ac1, 1);
                game.Graphics2.setColor(255, 255, 255);
                game.TextRenderer.drawParagraph(GameState.centerX - 5 + 10, GameState.centerY - 10 + 10, 13, "是否返回主菜单？".toCharArray(), 20, 0, 4, 1);
                game.Graphics2.drawRegion(GameState.centerX - 24, GameState.centerY + 18, 36, 16, GameState.uiImage, 0, 46, 0, 1, 0, 0);
                game.Graphics2.drawRegion(GameState.centerX + 24, GameState.centerY + 18, 36, 16, GameState.uiImage, 0, 46, 0, 1, 0, 0);
                game.Graphics2.setColor(255, 255, 255);
                game.TextRenderer.drawChars(GameState.centerX - 24 + 3, GameState.centerY + 20, "确认".toCharArray(), 1);
                game.TextRenderer.drawChars(GameState.centerX + 24 + 3, GameState.centerY + 20, "取消".toCharArray(), 1);
                game.Graphics2.setColor(0, 0, 0);
                if (GameState.optionIndex == 0)
                    game.Graphics2.fillPanel(GameState.centerX + 6, GameState.centerY + 10, 36, 16, 2);
                else
                    game.Graphics2.fillPanel(GameState.centerX - 42, GameState.centerY + 10, 36, 16, 2);
            }
        }
    }

    /**
     * Draws one of two settings pages with four rows each. Page 0 covers music, skill mode,
     * movement mode and game speed, from options[0] and options[3..5]. Any other page covers
     * effect settings from options[6..9]. optionIndex 0..3 picks the row that gets the highlight
     * frame and corner pieces.
     */
    public void drawSettingsPage()
    {
        int i = 0;
        char ac[] = new char[12];
        drawEquipmentSlots();
        game.Graphics2.setColor(0, 0, 0);
        // A one-pixel dark line separates the content from the bottom label area at centerY+76.
        game.Graphics2.fillPanel(GameState.centerX - 69, GameState.centerY + 67, 138, 1, 5);
        if (GameState.pageIndex == 0)
        {
            for (int i2 = 0; i2 < 4; i2++)
            {
                game.Graphics2.setColor(0, 0, 0);
                game.Graphics2.fillPanel(GameState.centerX - 65, GameState.centerY - 61 + i2 * 21, 130, 19, 5);
                if (GameState.optionIndex == i2)
                {
                    game.Graphics2.setColor(167, 101, 0);
                    game.Graphics2.drawRect(GameState.centerX - 65, GameState.centerY - 61 + i2 * 21, 130, 19);
                    game.Graphics2.drawRegion(GameState.centerX - 65 - 1, GameState.centerY - 61 + i2 * 21 - 1, 10, 10, GameState.uiImage, 17, 20, 0, 0, 0, 0);
                    game.Graphics2.drawRegion(GameState.centerX - 65 - 1, GameState.centerY - 61 + i2 * 21 + 10, 10, 10, GameState.uiImage, 28, 20, 0, 0, 0, 0);
                    game.Graphics2.drawRegion(GameState.centerX + 55 + 1, GameState.centerY - 61 + i2 * 21 - 1, 10, 10, GameState.uiImage, 39, 20, 0, 0, 0, 0);
                    game.Graphics2.drawRegion(GameState.centerX + 55 + 1, GameState.centerY - 61 + i2 * 21 + 10, 10, 10, GameState.uiImage, 50, 20, 0, 0, 0, 0);
                }
            }

            game.Graphics2.setColor(255, 255, 255);
            game.TextRenderer.drawChars(GameState.centerX - 60, (GameState.centerY - 61) + 11 + 0, "音乐".toCharArray(), 0);
            game.TextRenderer.drawChars(GameState.centerX - 60, (GameState.centerY - 61) + 11 + 21, "技能方式".toCharArray(), 0);
            game.TextRenderer.drawChars(GameState.centerX - 60, (GameState.centerY - 61) + 11 + 42, "移动方式".toCharArray(), 0);
            game.TextRenderer.drawChars(GameState.centerX - 60, (GameState.centerY - 61) + 11 + 63, "游戏速度".toCharArray(), 0);
            game.Graphics2.setColor(255, 209, 134);
            if (GameState.settings[0] == 0)
                game.TextRenderer.drawChars(GameState.centerX + 30, (GameState.centerY - 61) + 11, "关闭".toCharArray(), 1);
            else
                game.TextRenderer.drawChars(GameState.centerX + 30, (GameState.centerY - 61) + 11, "开启".toCharArray(), 1);
            if (GameState.settings[3] == 0)
                game.TextRenderer.drawChars(GameState.centerX + 30, (GameState.centerY - 61) + 11 + 21, "手动&快捷键".toCharArray(), 1);
            else
            if (GameState.settings[3] == 1)
                game.TextRenderer.drawChars(GameState.centerX + 30, (GameState.centerY - 61) + 11 + 21, "快捷键".toCharArray(), 1);
            else
            if (GameState.settings[3] == 2)
                game.TextRenderer.drawChars(GameState.centerX + 30, (GameState.centerY - 61) + 11 + 21, "手动".toCharArray(), 1);
            if (GameState.settings[4] == 0)
                game.TextRenderer.drawChars(GameState.centerX + 30, (GameState.centerY - 61) + 11 + 42, "步行".toCharArray(), 1);
            else
            if (GameState.settings[4] == 1)
                game.TextRenderer.drawChars(GameState.centerX + 30, (GameState.centerY - 61) + 11 + 42, "奔跑".toCharArray(), 1);
            // The speed is drawn only when it lies in 1..maxSpeed. Otherwise ac stays the blank
            // 12-character array, so nothing visible is drawn.
            if (GameState.settings[5] > 0 && GameState.settings[5] <= GameState.maxSpeed)
                ac = String.valueOf(GameState.settings[5]).toCharArray();
            game.TextRenderer.drawChars(GameState.centerX + 30, (GameState.centerY - 61) + 11 + 63, ac, 1);
        } else
        {
            // j2 runs 6..9 to match the options indices on this page. j2-6 gives the row 0..3 used
            // for position and for the optionIndex match.
            for (int j2 = 6; j2 < 10; j2++)
            {
                game.Graphics2.setColor(0, 0, 0);
                game.Graphics2.fillPanel(GameState.centerX - 65, GameState.centerY - 61 + (j2 - 6) * 21, 130, 19, 5);
                if (GameState.optionIndex == j2 - 6)
                {
                    game.Graphics2.setColor(167, 101, 0);
                    game.Graphics2.drawRect(GameState.centerX - 65, GameState.centerY - 61 + (j2 - 6) * 21, 130, 19);
                    game.Graphics2.drawRegion(GameState.centerX - 65 - 1, GameState.centerY - 61 + (j2 - 6) * 21 - 1, 10, 10, GameState.uiImage, 17, 20, 0, 0, 0, 0);
                    game.Graphics2.drawRegion(GameState.centerX - 65 - 1, GameState.centerY - 61 + (j2 - 6) * 21 + 10, 10, 10, GameState.uiImage, 28, 20, 0, 0, 0, 0);
                    game.Graphics2.drawRegion(GameState.centerX + 55 + 1, GameState.centerY - 61 + (j2 - 6) * 21 - 1, 10, 10, GameState.uiImage, 39, 20, 0, 0, 0, 0);
                    game.Graphics2.drawRegion(GameState.centerX + 55 + 1, GameState.centerY - 61 + (j2 - 6) * 21 + 10, 10, 10, GameState.uiImage, 50, 20, 0, 0, 0, 0);
                }
            }

            game.Graphics2.setColor(255, 255, 255);
            game.TextRenderer.drawChars(GameState.centerX - 60, (GameState.centerY - 61) + 11 + 0, "效果设置".toCharArray(), 0);
            game.TextRenderer.drawChars(GameState.centerX - 60, (GameState.centerY - 61) + 11 + 21, "画面效果".toCharArray(), 0);
            game.TextRenderer.drawChars(GameState.centerX - 60, (GameState.centerY - 61) + 11 + 42, "透明效果".toCharArray(), 0);
            game.TextRenderer.drawChars(GameState.centerX - 60, (GameState.centerY - 61) + 11 + 63, "战斗效果".toCharArray(), 0);
            game.Graphics2.setColor(255, 209, 134);
            if (GameState.settings[6] == 0)
                game.TextRenderer.drawChars(GameState.centerX + 30, (GameState.centerY - 61) + 11 + 0, "高品质".toCharArray(), 1);
            else
            if (GameState.settings[6] == 1)
                game.TextRenderer.drawChars(GameState.centerX + 30, (GameState.centerY - 61) + 11 + 0, "普通".toCharArray(), 1);
            else
            if (GameState.settings[6] == 2)
                game.TextRenderer.drawChars(GameState.centerX + 30, (GameState.centerY - 61) + 11 + 0, "低品质".toCharArray(), 1);
            else
            if (GameState.settings[6] == 3)
                game.TextRenderer.drawChars(GameState.centerX + 30, (GameState.centerY - 61) + 11 + 0, "自定义".toCharArray(), 1);
            // This loop fills rows 1 and 3 from options[7] and options[9] as low, medium or high.
            // Row 2 is handled separately from options[8] as off or on.
            for (int i3 = 0; i3 < 2; i3++)
                if (GameState.settings[7 + i3 * 2] == 0)
                    game.TextRenderer.drawChars(GameState.centerX + 30, (GameState.centerY - 61) + 11 + (1 + i3 * 2) * 21, "低".toCharArray(), 1);
                else
                if (GameState.settings[7 + i3 * 2] == 1)
                    game.TextRenderer.drawChars(GameState.centerX + 30, (GameState.centerY - 61) + 11 + (1 + i3 * 2) * 21, "中".toCharArray(), 1);
                else
                if (GameState.settings[7 + i3 * 2] == 2)
                    game.TextRenderer.drawChars(GameState.centerX + 30, (GameState.centerY - 61) + 11 + (1 + i3 * 2) * 21, "高".toCharArray(), 1);

            if (GameState.settings[8] == 0)
                game.TextRenderer.drawChars(GameState.centerX + 30, (GameState.centerY - 61) + 11 + 42, "关闭".toCharArray(), 1);
            else
            if (GameState.settings[8] == 1)
                game.TextRenderer.drawChars(GameState.centerX + 30, (GameState.centerY - 61) + 11 + 42, "开启".toCharArray(), 1);
        }
        game.TextRenderer.drawChars(GameState.centerX + 26 - 22 + 37 + 6, GameState.centerY + 76 + 1, "返回".toCharArray(), 0);
    }

    /**
     * Draws one help page: a header bar with left and right arrows, the page counter, the topic
     * title, and then eight text lines.
     */
    public void drawAttributePage()
    {
        char ac[] = new char[16];
        drawEquipmentSlots();
        game.Graphics2.setColor(0, 0, 0);
        game.Graphics2.fillPanel(GameState.centerX - 69, GameState.centerY - 63, 138, 18, 5);
        game.Graphics2.fillPanel(GameState.centerX - 69, GameState.centerY - 43, 138, 111, 5);
        game.Graphics2.setColor(167, 101, 0);
        game.Graphics2.drawRect(GameState.centerX - 69, GameState.centerY - 63, 138, 18);
        game.Graphics2.drawRegion(GameState.centerX - 69 - 1, GameState.centerY - 63 - 1, 10, 10, GameState.uiImage, 17, 20, 0, 0, 0, 0);
        game.Graphics2.drawRegion(GameState.centerX - 69 - 1, GameState.centerY - 63 + 9, 10, 10, GameState.uiImage, 28, 20, 0, 0, 0, 0);
        game.Graphics2.drawRegion(GameState.centerX + 59 + 1, GameState.centerY - 63 - 1, 10, 10, GameState.uiImage, 39, 20, 0, 0, 0, 0);
        game.Graphics2.drawRegion(GameState.centerX + 59 + 1, GameState.centerY - 63 + 9, 10, 10, GameState.uiImage, 50, 20, 0, 0, 0, 0);
        game.Graphics2.drawRegion(GameState.centerX - 68, GameState.centerY - 60, 10, 13, GameState.uiImage, 123, 50, 1, 0, 0, 0);
        game.Graphics2.drawRegion(GameState.centerX + 58, GameState.centerY - 60, 10, 13, GameState.uiImage, 123, 50, 0, 0, 0, 0);
        game.Graphics2.drawRegion(GameState.centerX - 64, GameState.centerY - 56, 4, 5, GameState.uiImage, 2, 8, 0, 0, 0, 0);
        game.Graphics2.drawRegion(GameState.centerX + 61, GameState.centerY - 56, 3, 5, GameState.uiImage, 8, 8, 0, 0, 0, 0);
        game.Graphics2.setColor(255, 255, 255);
        // The page counter shows pageIndex+1 over boardWidth+1. With the default boardWidth of 26,
        // this gives "1/27" through "27/27". So boardWidth here acts as the last help page index,
        // not as a board size.
        char ac1[] = String.valueOf(String.valueOf((new StringBuffer(String.valueOf(String.valueOf(String.valueOf(GameState.pageIndex + 1))))).append("/").append(String.valueOf(boardWidth + 1)))).toCharArray();
        game.TextRenderer.drawChars(GameState.centerX - 35, GameState.centerY - 52, ac1, 1);
        game.Graphics2.setColor(255, 209, 134);
        // Several page ranges share a title because one topic spans more than one eight-line page.
        // Every pageIndex above 19 falls into the last branch, "套装属性".
        if (GameState.pageIndex == 0)
            game.TextRenderer.drawChars(GameState.centerX + 10, GameState.centerY - 52, "键位设定".toCharArray(), 1);
        else
        if (GameState.pageIndex == 1 || GameState.pageIndex == 2)
            game.TextRenderer.drawChars(GameState.centerX + 10, GameState.centerY - 52, "点数分配".toCharArray(), 1);
        else
        if (GameState.pageIndex == 3 || GameState.pageIndex == 4)
            game.TextRenderer.drawChars(GameState.centerX + 10, GameState.centerY - 52, "点数分配".toCharArray(), 1);
        else
        if (GameState.pageIndex == 5)
            game.TextRenderer.drawChars(GameState.centerX + 10, GameState.centerY - 52, "转职系统".toCharArray(), 1);
        else
        if (GameState.pageIndex == 6)
            game.TextRenderer.drawChars(GameState.centerX + 10, GameState.centerY - 52, "角色升级".toCharArray(), 1);
        else
        if (GameState.pageIndex == 7 || GameState.pageIndex == 8)
            game.TextRenderer.drawChars(GameState.centerX + 10, GameState.centerY - 52, "装备等级".toCharArray(), 1);
        else
        if (GameState.pageIndex >= 9 && GameState.pageIndex <= 11)
            game.TextRenderer.drawChars(GameState.centerX + 10, GameState.centerY - 52, "属性系统".toCharArray(), 1);
        else
        if (GameState.pageIndex == 12 || GameState.pageIndex == 13 || GameState.pageIndex == 14)
            game.TextRenderer.drawChars(GameState.centerX + 10, GameState.centerY - 52, "关于铁匠".toCharArray(), 1);
        else
        if (GameState.pageIndex == 15)
            game.TextRenderer.drawChars(GameState.centerX + 10, GameState.centerY - 52, "物品合成".toCharArray(), 1);
        else
        if (GameState.pageIndex == 16 || GameState.pageIndex == 17)
            game.TextRenderer.drawChars(GameState.centerX + 10, GameState.centerY - 52, "技能系统".toCharArray(), 1);
        else
        if (GameState.pageIndex == 18)
            game.TextRenderer.drawChars(GameState.centerX + 15, GameState.centerY - 52, "连击条件".toCharArray(), 1);
        else
        if (GameState.pageIndex == 19)
            game.TextRenderer.drawChars(GameState.centerX + 15, GameState.centerY - 52, "套装系统".toCharArray(), 1);
        else
            game.TextRenderer.drawChars(GameState.centerX + 15, GameState.centerY - 52, "套装属性".toCharArray(), 1);
        game.Graphics2.setColor(255, 255, 255);
        // Each help page is eight consecutive entries of helpText, starting at pageIndex*8.
        // helpText must therefore hold at least (pageIndex+1)*8 entries, or this indexing throws.
        for (int i2 = 0; i2 < 8; i2++)
            drawText(GameState.centerX - 63, (GameState.centerY - 45) + 15 + i2 * 13 - 10, helpText[i2 + GameState.pageIndex * 8], 0);

    }

    public void drawText(int i, int j, String s, int k)
    {
        int l = 0xfffffff;
        String s1 = "";
        // A line starting with "@C" carries a six-character colour code before the text
        if (s.length() > 2 && s.charAt(0) == '@')
            switch (s.charAt(1))
            {
                case 'C':
                    s1 = s.substring(2, 8);
                    game.Graphics2.setColorValue(game.TextRenderer.parseColor(s1.toCharArray()));
                    s1 = s.substring(8, s.length());
                    TextLookup.getInstance().drawString(GameState.font, s1, i, j, k);
                    return;
            }
        game.Graphics2.setColorValue(l);
        TextLookup.getInstance().drawString(GameState.font, s, i, j, k);
    }

    /**
     * Counts how many times c occurs in s. It works by cutting s just past each match until no
     * match is left. Empty s or no match returns 0. For countChar('/', "a/b/c"), two cuts give
     * "b/c" and then "c", so the result is 2.
     */
    public int countChar(char c, String s)
    {
        int i = 0;
        while (s.indexOf(c) != -1)
        {
            i++;
            s = s.substring(s.indexOf(c) + 1, s.length());
            // indexOf returns at most length-1, so indexOf+1 is never greater than length. This
            // test never breaks, and the loop ends only through the while condition.
            if (s.indexOf(c) + 1 > s.length())
                break;
        }
        return i;
    }

}
