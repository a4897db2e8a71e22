package pritalix;

public class BattleHud extends ActionContext {

    public int stateTimer;
    public char[][] menuTitles = {"\u6e38\u620f\u8bf4\u660e".toCharArray(), "\u6545\u4e8b\u80cc\u666f".toCharArray(),
            "\u6e38\u620f\u5e2e\u52a9".toCharArray()};
    public int selectedIndex = -1;
    public int previousIndex = -1;
    public int scrollOffset;
    public int lineCount;
    public int pageCount;
    public int textX;
    public int textY;
    public int textWidth;
    public int textHeight;
    public int[] cursor = new int[2];
    String[] storyLines = {"@CFFD186\u7ef4\u90a3\u5229\u4e9a", "\u4e00\u4e2a\u96c6\u897f\u6d0b\u4e2d\u4e16\u6280\u672f\u4e0e",
            "\u8fd1\u4ee3\u793e\u4f1a\u7ed3\u6784\u4e3a\u4e00\u4f53\u7684", "\u7406\u60f3\u4e16\u754c", "",
            "\u8fd9\u4e00\u4e16\u754c\u540c\u65f6\u5c45\u4f4f\u7740",
            "@CFFD186\u4eba\u7c7b\uff0c\u602a\u517d,\u7cbe\u7075,\u7b49", "\u79cd\u65cf,\u8fd1\u5341\u51e0\u5e74\u6765",
            "\u7ef4\u90a3\u5229\u4e9a\u7684\u4eba\u7c7b\u53d1\u660e\u4e86",
            "\u4e00\u79cd\u7528\u9b54\u6cd5\u6765\u5236\u9020\u706b\u836f",
            "\u548c\u77f3\u6cb9\u7684\u65b9\u6cd5 \u3002\u4ece\u800c",
            "\u5f15\u53d1\u4e86\u4e00\u573a\u5de5\u4e1a\u9769\u547d\u3002",
            "\u5728\u7ef4\u90a3\u5229\u4e9a\uff0c\u4eba\u6c11\u751f\u6d3b", "\u5b89\u9038.",
            "@CFFA2A6\u5c0a\u5fb7\u6559:", "\u662f\u552f\u4e00\u88ab\u4fe1\u4ef0\u7684\u5b97\u6559 ",
            "@CFFD186\u7eb3\u5361\u5c13", "\u62e5\u6709\u60a0\u4e45\u5386\u53f2\u4e0e\u4e30\u5bcc\u6587",
            "\u5316\u7684\u56fd\u5bb6\u7ef4\u90a3\u5229\u4e9a\u4e00\u6218",
            "\u540e\u88ab\u7ffc\u5fb7\u62c9\u65af\u738b\u56fd\u541e\u5e76",
            "\u7531\u72ec\u7acb\u6218\u58eb\u4eec\u5230\u4e8c\u6218\u65f6",
            "\u51b3\u5b9a\u7ec4\u6210\u9a91\u58eb\u56e2,\u4e0e\u7ffc", "\u5fb7\u62c9\u65af\u738b\u56fd\u5f00\u6218.",
            "", "\u6700\u540e\u4e89\u53d6\u5230\u4e86\u72ec\u7acb",
            "\u4f46\u4e0e\u6b64\u540c\u65f6,\u56fd\u5bb6\u9762\u4e34", "\u5206\u88c2.",
            "\u6700\u7ec8,\u5317\u90e8\u6210\u4e3a\u514b\u5fb7\u516c\u56fd", "", "", "", "",
            "@CFFD186\u514b\u5fb7\u516c\u56fd", "\u5b89\u8fc8\u5229\u80af\u738b\u56fd\u7684\u536b\u661f\u56fd.",
            "\u4e3a\u4e86\u904f\u5236\u4e4c\u745f\u5e1d\u56fd,\u542c",
            "\u4ece\u5b89\u8fc8\u5229\u80af\u738b\u56fd\u6307\u4f7f\u7684",
            "\u827e\u5c14\u80af\u5728\u7eb3\u5361\u5c13\u5171\u548c\u56fd",
            "\u5317\u90e8\u6210\u7acb\u4e86\u514b\u5fb7\u516c\u56fd.",
            "\u5e76\u4e0e\u7eb3\u5361\u5c13\u5171\u548c\u56fd\u5bf9\u6218", "\u957f\u8fbe\u4e09\u5e74.",
            "@CFFD186\u674e\u8d6b\u65af", "\u5728\u7ef4\u90a3\u5229\u4e9a\u4e00\u6218\u4e2d\u5931\u5229",
            "\u7684\u5361\u52a0\u897f\u5171\u548c\u56fd\u7edf\u9886\u674e",
            "\u8d6b\u65af\u57281128\u5e74\u518d\u6b21\u53d1\u52a8", "\u7b2c\u4e8c\u6b21\u4e16\u754c\u5927\u6218.",
            "\u5230\u5904\u5f25\u6f2b\u7740\u6218\u706b\u785d\u70df,",
            "\u4e94\u5e74\u7684\u6301\u4e45\u6218\u4f7f\u5361\u52a0\u897f",
            "\u5171\u548c\u56fd\u5341\u5206\u75b2\u60eb\u7136",
            "\u800c\u674e\u8d6b\u65af\u4e0d\u60dc\u4e00\u5207,\u4ecd\u5927", "\u9762\u79ef\u53d1\u52a8\u540d\u4e3a",
            "@CFFA2A6\u201c\u9ed1\u5fbd\u8840\u6218\u201d\u8ba1\u5212.",
            "\u7528\u9b54\u6cd5\u805a\u96c6\u5927\u91cf\u602a\u517d\u4f7f",
            "\u4e16\u754c\u5404\u5904\u9762\u4e34,\u5d29\u6e83\u5371\u673a ", "", "", "",
            "@CFFD186\u79d1\u62c9\u5e93\u65af", "@CFFA2A6\u201c\u827e\u5c14\u5e15\u5947\u8bfa \u201d",
            "\u7ec4\u7ec7\u91cd\u8981\u4e00\u54581128\u5e74\uff0c",
            "\u4e8c\u6218\u4e2d\u53c2\u4e0e\u963b\u6b62\u674e\u8d6b\u65af",
            "\u7684\u201c\u9ed1\u5fbd\u8840\u6218\u201d\u8ba1\u5212,",
            "\u5e76\u53d6\u5f97\u6210\u529f,\u4ece\u800c\u62ef\u6551", "\u4e16\u754c.", "",
            "1133\u5e74\u5728\u514b\u96f7\u591a\u65af\u9ad8\u539f",
            "\u7684\u6218\u6597\u4e2d\u534f\u52a9\u5e76\u9886\u5bfc\u7eb3",
            "\u5361\u5c13\u957f\u5ddd\u9a91\u58eb\u56e2\u51fb\u8d25\u674e",
            "\u8d6b\u65af\u4f7f\u7eb3\u5361\u5c14\u6446\u8131\u7ffc\u5fb7",
            "\u62c9\u65af\u738b\u6743\u7edf\u6cbb\u83b7\u5f97\u72ec\u7acb", "", "", "",
            "\u65e0\u4eba\u4e86\u89e3\u7684\u795e\u79d8\u7ec4\u7ec7,",
            "\u739b\u96c5\u9884\u8a00\u4e2d\u8bb2\u5230,\u8fd9\u4e2a",
            "\u795e\u79d8\u7ec4\u7ec7\u7684\u51fa\u73b0\u5c06\u7ed9\u5373",
            "\u5c06\u6bc1\u706d\u7684\u4e16\u754c\u5e26\u6765\u4e00\u7ebf", "\u751f\u673a\u3002",
            "\u7136\u800c\u2026\u2026", "\u5173\u4e8e\u8fd9\u4e2a\u7ec4\u7ec7\u7684\u4fe1\u606f",
            "@CFFA2A6\u518d\u6ca1\u6709\u8be6\u7ec6\u53d9\u8ff0"};
    String[] aboutLines = {"\u5f00\u53d1\u5546:", "\u793a\u4f8b\u6e38\u620f",
            "\u5de5\u4f5c\u5ba4", "", "\u7f51\u5740\uff1a", "www.studio", ".example", "",
            "\u5ba2\u670d\u4fe1\u7bb1:", "support@studio", ".example", "", "\u5ba2\u670d\u7535\u8bdd:", "000-",
            "00000000-000", "", "\u793a\u4f8b\u6e38\u620f",
            "\u5de5\u4f5c\u5ba4", "\u4e3a\u6700\u7ec8\u8363\u8000_",
            "\u6df7\u6c8c\u5929\u5802_\u7389\u54c1", "\u7684\u8f6f\u4ef6\u8457\u4f5c\u6743\u4eba",
            "\u793a\u4f8b\u6e38\u620f", "\u5de5\u4f5c\u5ba4",
            "\u540c\u65f6\u8d1f\u8d23\u5904\u7406\u672c", "\u6e38\u620f\u8fd0\u8425\u7684\u76f8\u5173",
            "\u5ba2\u6237\u670d\u52a1\u53ca\u6280\u672f", "\u652f\u6301\u3002", "", "", "", ""};
    int aboutOffset;

    /**
     * Draws the confirm prompt for overwriting the slot at menuCursor. The slot number shown is
     * menuCursor + 1.
     */
    public void drawOverwriteConfirm() {
        char[] buffer = new char[48];
        drawPanel();
        char[] slotTitle = (" \u5b58\u6863" + String.valueOf(GameState.menuCursor + 1)).toCharArray();
        game.graphics2.setColor(255, 209, 134);
        game.textRenderer.drawChars(GameState.centerX, GameState.centerY - 36, slotTitle, 1);
        game.graphics2.setColor(255, 255, 255);
        game.textRenderer.drawWrapped(GameState.centerX, GameState.centerY - 20, 13, "\u5f00\u59cb\u6e38\u620f".toCharArray(), 20, 0, 4, 1);
        char[] warningText = ("\u6ce8\u610f!\u5b58\u6863" + String.valueOf(GameState.menuCursor + 1) + "\u7684\u8d44\u6599\u5c06\u88ab\u8986\u76d6!\u8981\u8fd9\u6837\u505a\u5417?").toCharArray();
        game.graphics2.setColor(255, 255, 0);
        game.textRenderer.drawWrapped(GameState.centerX - 15 + 20, GameState.centerY, 13, warningText, 10, 0, 4, 1);
        game.graphics2.drawRegion(GameState.centerX - 24, GameState.centerY + 42, 36, 16, GameState.uiImage, 0, 46, 0, 1, 0, 0);
        game.graphics2.drawRegion(GameState.centerX + 24, GameState.centerY + 42, 36, 16, GameState.uiImage, 0, 46, 0, 1, 0, 0);
        game.graphics2.setColor(255, 255, 255);
        game.textRenderer.drawChars(GameState.centerX - 25 + 3, GameState.centerY + 44, "\u786e\u8ba4".toCharArray(), 1);
        game.textRenderer.drawChars(GameState.centerX + 24 + 3, GameState.centerY + 44, "\u53d6\u6d88".toCharArray(), 1);
        game.graphics2.setColor(0, 0, 0);
        // confirmChoice 0 puts the highlight box around the right-hand button and any other value
        // puts it around the left-hand one. The button order is tied to these values.
        if (GameState.confirmChoice == 0) {
            game.graphics2.drawBox(GameState.centerX + 6, GameState.centerY + 34, 36, 16, 2);
        } else {
            game.graphics2.drawBox(GameState.centerX - 42, GameState.centerY + 34, 36, 16, 2);
        }
    }

    public void resetState() {
        GameState.menuState = 0;
        // The slot data has to be reloaded before the emptiness check below reads saveInfo.
        game.itemManager.loadStatsSlots();

        // Levels at 3, 10 and 17 are the first fields of save slots 1 to 3; when all three are
        // zero the menu opens on page 1 instead of page 0.
        if ((GameState.saveHeaders[3] == 0) && (GameState.saveHeaders[10] == 0) && (GameState.saveHeaders[17] == 0)) {
            GameState.menuPage = 1;
        } else {
            GameState.menuPage = 0;
        }

        GameState.menuCursor = 0;
        GameState.confirmChoice = 0;
        GameState.menuOffset = 0;
    }

    public void loadImages() {
        // Each image is loaded only while its field is null, so calling this again while the
        // images are held does no repeat loading.
        if (GameState.uiImage == null) {
            GameState.uiImage = game.graphics2.loadImage("sysmenu");
        }

        if (GameState.worldMapImage == null) {
            // Chapters whose mapId is above 8 use the second world map, except 18, 19 and 23,
            // which stay on the first. Any mapId of 8 or less uses the first.
            if ((GameState.chapters[GameState.currentChapter].mapId > 8)
                    && (GameState.chapters[GameState.currentChapter].mapId != 18)
                    && (GameState.chapters[GameState.currentChapter].mapId != 19)
                    && (GameState.chapters[GameState.currentChapter].mapId != 23)) {
                GameState.worldMapImage = game.graphics2.loadImage("wmap2");
            } else {
                GameState.worldMapImage = game.graphics2.loadImage("wmap1");
            }
        }

        if (GameState.focusImage == null) {
            GameState.focusImage = game.graphics2.loadImage("focus");
        }

        // The load timer restarts on every call, even when no image needed loading.
        GameState.loadTimer = 0;
    }

    /**
     * This only clears the references; a later loadImages call loads them again.
     */
    public void freeImages() {
        if (GameState.uiImage != null) {
            GameState.uiImage = null;
        }

        if (GameState.worldMapImage != null) {
            GameState.worldMapImage = null;
        }

        if (GameState.focusImage != null) {
            GameState.focusImage = null;
        }
    }

    /**
     * Dispatches drawing and input for the current menuState. States 1 and 2 share one screen, as
     * do 8 and 9. State 6 draws the overwrite prompt over the slot list, so the list has to be
     * drawn first. Any state not listed draws nothing.
     */
    public void runState(SplashScreen splashScreen) {
        switch (GameState.menuState) {
            case 0:
                drawPageSelector();
                break;

            case 1:
            case 2:
                drawSaveSlots2();
                break;

            case 6:
                drawSaveSlots2();
                drawOverwriteConfirm();
                break;

            case 3:
                drawSettings();
                break;

            case 5:
                drawFrameWithBack();
                break;

            case 9:
            case 8:
                drawSaveSlots();
                break;

            case 12:
                drawSaveSlots();
                break;

            case 14:
                drawStageHeader();
                break;

            case 15:
                drawInfoPanel();
                break;

            case 4:
                drawHelpMenu();
                break;

            // The exit choice has to be set before the key is passed on; state 101 passes the key
            // through without setting it.
            case 100:
                splashScreen.exitChoice = 2;
                splashScreen.handleKey(GameState.keyCode);
                break;

            case 101:
                splashScreen.handleKey(GameState.keyCode);
                break;
        }
    }

    public void drawMenuFrame() {
        game.graphics2.drawRegion(GameState.centerX - 71, GameState.centerY - 65, 142, 147, GameState.uiImage, 0, 78, 0, 0, 0, 0);
        drawWindowFrame(GameState.centerX - 70, GameState.centerY - 80, 140, 14, 5);
        game.graphics2.setColor(255, 255, 255);

        // The header title is skipped for states 7 to 11, 28 and 38. States 14 to 17 take the
        // title from menuTitles, which has only three entries, so menuCursor must be 0 to 2 there.
        if (((GameState.menuState < 7) || (GameState.menuState > 11)) && (GameState.menuState != 28) && (GameState.menuState != 38)) {
            if ((GameState.menuState >= 14) && (GameState.menuState <= 17)) {
                game.textRenderer.drawChars(GameState.centerX, GameState.centerY - 71, menuTitles[GameState.menuCursor], 1);
            } else {
                game.textRenderer.drawChars(GameState.centerX, GameState.centerY - 71, this.pageTitles[GameState.menuPage], 1);
            }
        }

        game.graphics2.setColor(0, 0, 0);
        game.graphics2.drawBox(GameState.centerX - 69, GameState.centerY + 68, 138, 12, 5);
    }

    public void drawPanel() {
        drawWindowFrame(GameState.centerX - 65, GameState.centerY - 55, 130, 110, 5);
    }

    /**
     * Draws the current page title in the centre with arrows on both sides. The previous and next
     * titles are added only when the screen is at least 220 wide.
     */
    public void drawPageSelector() {
        if (GameState.screenWidth >= 220) {
            if ((GameState.menuPage - 1) == 2) {
                game.graphics2.setColor(0, 131, 0);
            } else {
                game.graphics2.setColor(135, 135, 135);
            }

            // Going left from page 0 wraps to lastMenuPage.
            if ((GameState.menuPage - 1) < 0) {
                game.textRenderer.drawChars(GameState.centerX - 80, (GameState.screenHeight / 4 * 3) + 15 + 2, this.pageTitles[GameState.lastMenuPage], 1);
            } else {
                game.textRenderer.drawChars(GameState.centerX - 80, (GameState.screenHeight / 4 * 3) + 15 + 2, this.pageTitles[GameState.menuPage - 1], 1);
            }
        }

        game.graphics2.drawRegion(GameState.centerX, (GameState.screenHeight / 4 * 3) + 15, 66, 15, GameState.uiImage, 69, 33, 0, 1, 0, 0);

        if (GameState.menuPage == 2) {
            game.graphics2.setColor(255, 0, 0);
        } else {
            game.graphics2.setColor(255, 255, 255);
        }

        game.textRenderer.drawChars(GameState.centerX, (GameState.screenHeight / 4 * 3) + 15 + 2, this.pageTitles[GameState.menuPage], 1);
        // shimmerFrame % 2 moves each arrow outward by one pixel on alternate frames. The left
        // arrow is mirrored by its flag.
        game.graphics2.drawRegion(GameState.centerX - 38 - 5 - (TitleScene.shimmerFrame % 2), (GameState.screenHeight / 4 * 3) + 15, 10, 13, GameState.uiImage, 123, 50, 1, 1, 0, 0);
        game.graphics2.drawRegion(GameState.centerX + 38 + 5 + (TitleScene.shimmerFrame % 2), (GameState.screenHeight / 4 * 3) + 15, 10, 13, GameState.uiImage, 123, 50, 0, 1, 0, 0);

        if (GameState.screenWidth >= 220) {
            // Page 2 is always drawn in a different colour: green when it is a neighbour, red when
            // it is the current page.
            if ((GameState.menuPage + 1) == 2) {
                game.graphics2.setColor(0, 131, 0);
            } else {
                game.graphics2.setColor(135, 135, 135);
            }

            // Going right past lastMenuPage wraps to page 0.
            if ((GameState.menuPage + 1) > GameState.lastMenuPage) {
                game.textRenderer.drawChars(GameState.centerX + 80, (GameState.screenHeight / 4 * 3) + 15 + 2, this.pageTitles[0], 1);
            } else {
                game.textRenderer.drawChars(GameState.centerX + 80, (GameState.screenHeight / 4 * 3) + 15 + 2, this.pageTitles[GameState.menuPage + 1], 1);
            }
        }
    }

    /**
     * Draws the three save slots with the one at menuCursor highlighted, then a details box for
     * that slot below. Each slot uses the larger highlighted sprite when selected and the smaller
     * plain one when not.
     */
    public void drawSaveSlots2() {
        char[] buffer = new char[32];
        drawMenuFrame();

        if (GameState.menuCursor == 0) {
            game.graphics2.drawRegion(GameState.centerX - 34, (GameState.centerY - 60) + 4, 68, 16, GameState.uiImage, 0, 30, 0, 0, 0, 0);
        } else {
            game.graphics2.drawRegion(GameState.centerX - 33, (GameState.centerY - 60) + 4, 66, 15, GameState.uiImage, 69, 33, 0, 0, 0, 0);
        }

        game.graphics2.setColor(255, 255, 255);

        // A slot with a level of zero is labelled empty.
        if (GameState.saveHeaders[3] != 0) {
            game.textRenderer.drawChars(GameState.centerX, (GameState.centerY - 60) + 10 + 4, "\u5b58\u68631".toCharArray(), 1);
        } else {
            game.textRenderer.drawChars(GameState.centerX, (GameState.centerY - 60) + 10 + 4, "\u7a7a\u6863".toCharArray(), 1);
        }

        if (GameState.menuCursor == 1) {
            game.graphics2.drawRegion(GameState.centerX - 34, (GameState.centerY - 40) + 2, 68, 16, GameState.uiImage, 0, 30, 0, 0, 0, 0);
        } else {
            game.graphics2.drawRegion(GameState.centerX - 33, (GameState.centerY - 40) + 2, 66, 15, GameState.uiImage, 69, 33, 0, 0, 0, 0);
        }

        game.graphics2.setColor(255, 255, 255);

        if (GameState.saveHeaders[10] != 0) {
            game.textRenderer.drawChars(GameState.centerX, (GameState.centerY - 40) + 10 + 2, "\u5b58\u68632".toCharArray(), 1);
        } else {
            game.textRenderer.drawChars(GameState.centerX, (GameState.centerY - 40) + 10 + 2, "\u7a7a\u6863".toCharArray(), 1);
        }

        if (GameState.menuCursor == 2) {
            game.graphics2.drawRegion(GameState.centerX - 34, GameState.centerY - 20, 68, 16, GameState.uiImage, 0, 30, 0, 0, 0, 0);
        } else {
            game.graphics2.drawRegion(GameState.centerX - 33, GameState.centerY - 20, 66, 15, GameState.uiImage, 69, 33, 0, 0, 0, 0);
        }

        game.graphics2.setColor(255, 255, 255);

        if (GameState.saveHeaders[17] != 0) {
            game.textRenderer.drawChars(GameState.centerX, (GameState.centerY - 20) + 10, "\u5b58\u68633".toCharArray(), 1);
        } else {
            game.textRenderer.drawChars(GameState.centerX, (GameState.centerY - 20) + 10, "\u7a7a\u6863".toCharArray(), 1);
        }

        drawWindowFrame(GameState.centerX - 68, GameState.centerY + 6, 136, 58, 5);

        // each save slot takes 7 entries: level, class, chapter, progress
        if (GameState.saveHeaders[3 + (GameState.menuCursor * 7)] != 0) {
            char[] levelText = ("\u7b49\u7ea7 " + String.valueOf(GameState.saveHeaders[3 + (GameState.menuCursor * 7)]) + (String.valueOf(classNames[GameState.saveHeaders[4 + (GameState.menuCursor * 7)]]))).toCharArray();
            game.graphics2.setColor(255, 209, 134);
            game.textRenderer.drawChars(GameState.centerX, GameState.centerY + 20, levelText, 1);
            // Progress is stored at half scale and shown doubled, then capped at 98, so a stored
            // 40 shows 80 and any stored value of 49 or more shows 98.
            int j = GameState.saveHeaders[6 + (GameState.menuCursor * 7)] * 2;

            if (j > 98) {
                j = 98;
            }

            char[] progressText = ("\u8fbe\u6210\u7387: ".concat((String.valueOf(String.valueOf(String.valueOf(j))))).toCharArray());
            game.graphics2.setColor(255, 128, 128);
            game.textRenderer.drawChars(GameState.centerX, GameState.centerY + 36, progressText, 1);
            game.graphics2.setColor(255, 255, 255);
            // The stored chapter value is used as an index into chapters without any range check.
            game.textRenderer.drawChars(GameState.centerX, GameState.centerY + 52, GameState.chapters[GameState.saveHeaders[5 + (GameState.menuCursor * 7)]].name.toCharArray(), 1);
        } else {
            game.graphics2.setColor(255, 255, 255);
            game.textRenderer.drawChars(GameState.centerX, GameState.centerY + 36, "\u65e0\u5b58\u6863".toCharArray(), 1);
        }

        game.graphics2.setColor(255, 255, 255);
        game.textRenderer.drawChars(((((GameState.centerX + 26) - 22) + 37) + 6), GameState.centerY + 76 + 1, "\u8fd4\u56de".toCharArray(), 0);
    }
}
