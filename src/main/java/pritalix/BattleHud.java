package pritalix;

public class BattleHud extends ActionContext {

    public int stateTimer;
    public char[][] menuTitles = {"\u6e38\u620f\u8bf4\u660e".toCharArray(), "\u6545\u4e8b\u80cc\u666f".toCharArray(),
            "\u6e38\u620f\u5e2e\u52a9".toCharArray()};
    // Title-menu page names, indexed by menuPage (0 to lastMenuPage).
    public char[][] pageTitles = {"读取进度".toCharArray(), "开始游戏".toCharArray(), "更多游戏".toCharArray(),
            "游戏设置".toCharArray(), "游戏帮助".toCharArray(), "关于游戏".toCharArray(), "退出游戏".toCharArray()};
    // Job names, indexed by class id.
    String[] classNames = {"剑士", "战士", "狂战士", "圣骑士", "皇家护卫", "魔剑士", "魔武者"};
    // The five rows of the system menu.
    public char[][] menuItems = {"保存进度".toCharArray(), "游戏设置".toCharArray(), "游戏帮助".toCharArray(),
            "故事背景".toCharArray(), "主菜单".toCharArray()};
    // Help pages: page p is lines p * 8 to p * 8 + 7.
    String[] helpText = {
            "方向键或2 4 6 8", "移动角色", "5键或确认键攻击", "1 3 7 9 * 0 #", "使用快捷栏", "左软键打开菜单", "右软键返回", "",
            "角色升级时获得", "属性点数和技能点数", "", "在状态栏中选择", "主属性后按5键", "分配属性点数", "", "",
            "主属性有五种:", "力量 敏捷 智力", "耐力 幸运", "", "主属性会影响攻击", "防御等副属性", "", "",
            "技能点数在技能栏", "中使用", "", "可以习得新技能", "或提升已有技能", "的等级", "", "",
            "离开状态栏时", "可以选择保留或", "取消本次分配的", "属性点数", "", "", "", "",
            "@CFFD186角色25级时", "可以找转职导师", "进行转职", "", "@CFFD186角色50级时", "可以再次转职", "", "",
            "击败怪物获得经验", "经验值满时", "角色等级提升", "", "升级后获得", "属性点数和技能点数", "", "",
            "装备也有等级", "等级越高", "装备能力越强", "", "装备的等级上限", "由品质决定", "", "",
            "装备的品质:", "白色 普通", "@CFFFF00黄色 优秀", "@C00FF00绿色 精良", "@C00FFFF青色 稀有", "", "", "",
            "攻击和防御时", "会受到属性影响", "", "属性分为:", "水 火 金", "黑暗 速度", "", "",
            "装备上可以镶嵌", "宝石", "宝石可以为装备", "附加属性", "", "", "", "",
            "在装备详细情报", "中可以查看", "装备的属性", "", "", "", "", "",
            "铁匠可以", "改造装备", "", "", "", "", "", "",
            "铁匠可以", "强化装备", "", "强化有成功率", "", "", "", "",
            "强化需要金钱", "", "", "", "", "", "", "",
            "收集材料后", "可以找合成商人", "合成物品", "", "", "", "", "",
            "技能分为", "主动技能和", "被动技能", "", "", "", "", "",
            "主动技能可以", "设置到快捷栏", "使用时消耗魔力", "", "", "", "", "",
            "按照技能的方向键", "组合可以发动", "连击技能", "", "", "", "", "",
            "同时装备同一套装", "的装备时", "可以获得", "额外的属性", "", "", "", "",
            "套装属性可以", "在装备详细情报", "中查看", "", "", "", "", "",
            "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", ""};
    public int selectedIndex = -1;
    public int previousIndex = -1;
    public int scrollOffset;
    public int lineCount;
    public int pageCount;
    public int textX;
    public int textY;
    public int textWidth;
    public int textHeight;
    String[] loreTexts = {"@CFFD186\u7ef4\u90a3\u5229\u4e9a", "\u4e00\u4e2a\u96c6\u897f\u6d0b\u4e2d\u4e16\u6280\u672f\u4e0e",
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
    String[] creditTexts = {"\u5f00\u53d1\u5546:", "\u793a\u4f8b\u6e38\u620f",
            "\u5de5\u4f5c\u5ba4", "", "\u7f51\u5740\uff1a", "www.studio", ".example", "",
            "\u5ba2\u670d\u4fe1\u7bb1:", "support@studio", ".example", "", "\u5ba2\u670d\u7535\u8bdd:", "000-",
            "00000000-000", "", "\u793a\u4f8b\u6e38\u620f",
            "\u5de5\u4f5c\u5ba4", "\u4e3a\u6700\u7ec8\u8363\u8000_",
            "\u6df7\u6c8c\u5929\u5802_\u7389\u54c1", "\u7684\u8f6f\u4ef6\u8457\u4f5c\u6743\u4eba",
            "\u793a\u4f8b\u6e38\u620f", "\u5de5\u4f5c\u5ba4",
            "\u540c\u65f6\u8d1f\u8d23\u5904\u7406\u672c", "\u6e38\u620f\u8fd0\u8425\u7684\u76f8\u5173",
            "\u5ba2\u6237\u670d\u52a1\u53ca\u6280\u672f", "\u652f\u6301\u3002", "", "", "", ""};

    /**
     * Draws the confirm prompt for overwriting the slot at menuCursor. The slot number shown is
     * menuCursor + 1.
     */
    public void drawOverwriteConfirm() {
        drawPanel();
        char[] slotTitle = (" \u5b58\u6863" + String.valueOf(GameState.cursor + 1)).toCharArray();
        game.effects.setColorIndexed(255, 209, 134);
        game.text.drawText(GameState.centerX, GameState.centerY - 36, slotTitle, 1);
        game.effects.setColorIndexed(255, 255, 255);
        game.text.drawWrappedLines(GameState.centerX, GameState.centerY - 20, 13, "\u5f00\u59cb\u6e38\u620f".toCharArray(), 20, 0, 4, 1);
        char[] warningText = ("\u6ce8\u610f!\u5b58\u6863" + String.valueOf(GameState.cursor + 1) + "\u7684\u8d44\u6599\u5c06\u88ab\u8986\u76d6!\u8981\u8fd9\u6837\u505a\u5417?").toCharArray();
        game.effects.setColorIndexed(255, 255, 0);
        game.text.drawWrappedLines(GameState.centerX - 15 + 20, GameState.centerY, 13, warningText, 10, 0, 4, 1);
        game.effects.drawAnchoredImage(GameState.centerX - 24, GameState.centerY + 42, 36, 16, GameState.uiImage, 0, 46, 0, 1, 0, 0);
        game.effects.drawAnchoredImage(GameState.centerX + 24, GameState.centerY + 42, 36, 16, GameState.uiImage, 0, 46, 0, 1, 0, 0);
        game.effects.setColorIndexed(255, 255, 255);
        game.text.drawText(GameState.centerX - 25 + 3, GameState.centerY + 44, "\u786e\u8ba4".toCharArray(), 1);
        game.text.drawText(GameState.centerX + 24 + 3, GameState.centerY + 44, "\u53d6\u6d88".toCharArray(), 1);
        game.effects.setColorIndexed(0, 0, 0);
        // confirmChoice 0 puts the highlight box around the right-hand button and any other value
        // puts it around the left-hand one. The button order is tied to these values.
        if (GameState.subCursor == 0) {
            game.effects.fillAlphaRect(GameState.centerX + 6, GameState.centerY + 34, 36, 16, 2);
        } else {
            game.effects.fillAlphaRect(GameState.centerX - 42, GameState.centerY + 34, 36, 16, 2);
        }
    }

    public void resetState() {
        GameState.menuState = 0;
        // The slot data has to be reloaded before the emptiness check below reads saveInfo.
        game.save.loadStatsSlots();

        // Levels at 3, 10 and 17 are the first fields of save slots 1 to 3; when all three are
        // zero the menu opens on page 1 instead of page 0.
        if ((GameState.saveHeaders[3] == 0) && (GameState.saveHeaders[10] == 0) && (GameState.saveHeaders[17] == 0)) {
            GameState.menuPage = 1;
        } else {
            GameState.menuPage = 0;
        }

        GameState.cursor = 0;
        GameState.subCursor = 0;
        GameState.menuOffset = 0;
    }

    public void loadImages() {
        // Each image is loaded only while its field is null, so calling this again while the
        // images are held does no repeat loading.
        if (GameState.uiImage == null) {
            GameState.uiImage = game.effects.getCutImage("sysmenu");
        }

        if (GameState.worldMapImage == null) {
            // Chapters whose mapId is above 8 use the second world map, except 18, 19 and 23,
            // which stay on the first. Any mapId of 8 or less uses the first.
            if ((GameState.areas[GameState.currentMap].region > 8)
                    && (GameState.areas[GameState.currentMap].region != 18)
                    && (GameState.areas[GameState.currentMap].region != 19)
                    && (GameState.areas[GameState.currentMap].region != 23)) {
                GameState.worldMapImage = game.effects.getCutImage("wmap2");
            } else {
                GameState.worldMapImage = game.effects.getCutImage("wmap1");
            }
        }

        if (GameState.focusImage == null) {
            GameState.focusImage = game.effects.getCutImage("focus");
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

            // The exit choice has to be set before the dialog is drawn; state 101 draws the exit
            // dialog at the screen its keys have reached.
            case 100:
                splashScreen.exitChoice = 2;
                splashScreen.drawExitDialog(GameState.screenGraphics);
                break;

            case 101:
                splashScreen.drawExitDialog(GameState.screenGraphics);
                break;
        }
    }

    public void drawMenuFrame() {
        game.effects.drawAnchoredImage(GameState.centerX - 71, GameState.centerY - 65, 142, 147, GameState.uiImage, 0, 78, 0, 0, 0, 0);
        drawWindowFrame(GameState.centerX - 70, GameState.centerY - 80, 140, 14, 5);
        game.effects.setColorIndexed(255, 255, 255);

        // The header title is skipped for states 7 to 11, 28 and 38. States 14 to 17 take the
        // title from menuTitles, which has only three entries, so menuCursor must be 0 to 2 there.
        if (((GameState.menuState < 7) || (GameState.menuState > 11)) && (GameState.menuState != 28) && (GameState.menuState != 38)) {
            if ((GameState.menuState >= 14) && (GameState.menuState <= 17)) {
                game.text.drawText(GameState.centerX, GameState.centerY - 71, menuTitles[GameState.cursor], 1);
            } else {
                game.text.drawText(GameState.centerX, GameState.centerY - 71, this.pageTitles[GameState.menuPage], 1);
            }
        }

        game.effects.setColorIndexed(0, 0, 0);
        game.effects.fillAlphaRect(GameState.centerX - 69, GameState.centerY + 68, 138, 12, 5);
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
                game.effects.setColorIndexed(0, 131, 0);
            } else {
                game.effects.setColorIndexed(135, 135, 135);
            }

            // Going left from page 0 wraps to lastMenuPage.
            if ((GameState.menuPage - 1) < 0) {
                game.text.drawText(GameState.centerX - 80, (GameState.screenHeight / 4 * 3) + 15 + 2, this.pageTitles[GameState.lastMenuPage], 1);
            } else {
                game.text.drawText(GameState.centerX - 80, (GameState.screenHeight / 4 * 3) + 15 + 2, this.pageTitles[GameState.menuPage - 1], 1);
            }
        }

        game.effects.drawAnchoredImage(GameState.centerX, (GameState.screenHeight / 4 * 3) + 15, 66, 15, GameState.uiImage, 69, 33, 0, 1, 0, 0);

        if (GameState.menuPage == 2) {
            game.effects.setColorIndexed(255, 0, 0);
        } else {
            game.effects.setColorIndexed(255, 255, 255);
        }

        game.text.drawText(GameState.centerX, (GameState.screenHeight / 4 * 3) + 15 + 2, this.pageTitles[GameState.menuPage], 1);
        // shimmerFrame % 2 moves each arrow outward by one pixel on alternate frames. The left
        // arrow is mirrored by its flag.
        game.effects.drawAnchoredImage(GameState.centerX - 38 - 5 - (TitleScene.shimmerFrame % 2), (GameState.screenHeight / 4 * 3) + 15, 10, 13, GameState.uiImage, 123, 50, 1, 1, 0, 0);
        game.effects.drawAnchoredImage(GameState.centerX + 38 + 5 + (TitleScene.shimmerFrame % 2), (GameState.screenHeight / 4 * 3) + 15, 10, 13, GameState.uiImage, 123, 50, 0, 1, 0, 0);

        if (GameState.screenWidth >= 220) {
            // Page 2 is always drawn in a different colour: green when it is a neighbour, red when
            // it is the current page.
            if ((GameState.menuPage + 1) == 2) {
                game.effects.setColorIndexed(0, 131, 0);
            } else {
                game.effects.setColorIndexed(135, 135, 135);
            }

            // Going right past lastMenuPage wraps to page 0.
            if ((GameState.menuPage + 1) > GameState.lastMenuPage) {
                game.text.drawText(GameState.centerX + 80, (GameState.screenHeight / 4 * 3) + 15 + 2, this.pageTitles[0], 1);
            } else {
                game.text.drawText(GameState.centerX + 80, (GameState.screenHeight / 4 * 3) + 15 + 2, this.pageTitles[GameState.menuPage + 1], 1);
            }
        }
    }

    /**
     * Draws the three save slots with the one at menuCursor highlighted, then a details box for
     * that slot below. Each slot uses the larger highlighted sprite when selected and the smaller
     * plain one when not.
     */
    public void drawSaveSlots2() {
        drawMenuFrame();

        if (GameState.cursor == 0) {
            game.effects.drawAnchoredImage(GameState.centerX - 34, (GameState.centerY - 60) + 4, 68, 16, GameState.uiImage, 0, 30, 0, 0, 0, 0);
        } else {
            game.effects.drawAnchoredImage(GameState.centerX - 33, (GameState.centerY - 60) + 4, 66, 15, GameState.uiImage, 69, 33, 0, 0, 0, 0);
        }

        game.effects.setColorIndexed(255, 255, 255);

        // A slot with a level of zero is labelled empty.
        if (GameState.saveHeaders[3] != 0) {
            game.text.drawText(GameState.centerX, (GameState.centerY - 60) + 10 + 4, "\u5b58\u68631".toCharArray(), 1);
        } else {
            game.text.drawText(GameState.centerX, (GameState.centerY - 60) + 10 + 4, "\u7a7a\u6863".toCharArray(), 1);
        }

        if (GameState.cursor == 1) {
            game.effects.drawAnchoredImage(GameState.centerX - 34, (GameState.centerY - 40) + 2, 68, 16, GameState.uiImage, 0, 30, 0, 0, 0, 0);
        } else {
            game.effects.drawAnchoredImage(GameState.centerX - 33, (GameState.centerY - 40) + 2, 66, 15, GameState.uiImage, 69, 33, 0, 0, 0, 0);
        }

        game.effects.setColorIndexed(255, 255, 255);

        if (GameState.saveHeaders[10] != 0) {
            game.text.drawText(GameState.centerX, (GameState.centerY - 40) + 10 + 2, "\u5b58\u68632".toCharArray(), 1);
        } else {
            game.text.drawText(GameState.centerX, (GameState.centerY - 40) + 10 + 2, "\u7a7a\u6863".toCharArray(), 1);
        }

        if (GameState.cursor == 2) {
            game.effects.drawAnchoredImage(GameState.centerX - 34, GameState.centerY - 20, 68, 16, GameState.uiImage, 0, 30, 0, 0, 0, 0);
        } else {
            game.effects.drawAnchoredImage(GameState.centerX - 33, GameState.centerY - 20, 66, 15, GameState.uiImage, 69, 33, 0, 0, 0, 0);
        }

        game.effects.setColorIndexed(255, 255, 255);

        if (GameState.saveHeaders[17] != 0) {
            game.text.drawText(GameState.centerX, (GameState.centerY - 20) + 10, "\u5b58\u68633".toCharArray(), 1);
        } else {
            game.text.drawText(GameState.centerX, (GameState.centerY - 20) + 10, "\u7a7a\u6863".toCharArray(), 1);
        }

        drawWindowFrame(GameState.centerX - 68, GameState.centerY + 6, 136, 58, 5);

        // each save slot takes 7 entries: level, class, chapter, progress
        if (GameState.saveHeaders[3 + (GameState.cursor * 7)] != 0) {
            char[] levelText = ("\u7b49\u7ea7 " + String.valueOf(GameState.saveHeaders[3 + (GameState.cursor * 7)]) + (String.valueOf(classNames[GameState.saveHeaders[4 + (GameState.cursor * 7)]]))).toCharArray();
            game.effects.setColorIndexed(255, 209, 134);
            game.text.drawText(GameState.centerX, GameState.centerY + 20, levelText, 1);
            // Progress is stored at half scale and shown doubled, then capped at 98, so a stored
            // 40 shows 80 and any stored value of 49 or more shows 98.
            int j = GameState.saveHeaders[6 + (GameState.cursor * 7)] * 2;

            if (j > 98) {
                j = 98;
            }

            char[] progressText = ("\u8fbe\u6210\u7387: ".concat((String.valueOf(j))).toCharArray());
            game.effects.setColorIndexed(255, 128, 128);
            game.text.drawText(GameState.centerX, GameState.centerY + 36, progressText, 1);
            game.effects.setColorIndexed(255, 255, 255);
            // The stored chapter value is used as an index into chapters without any range check.
            game.text.drawText(GameState.centerX, GameState.centerY + 52, GameState.areas[GameState.saveHeaders[5 + (GameState.cursor * 7)]].name.toCharArray(), 1);
        } else {
            game.effects.setColorIndexed(255, 255, 255);
            game.text.drawText(GameState.centerX, GameState.centerY + 36, "\u65e0\u5b58\u6863".toCharArray(), 1);
        }

        game.effects.setColorIndexed(255, 255, 255);
        game.text.drawText(((((GameState.centerX + 26) - 22) + 37) + 6), GameState.centerY + 76 + 1, "\u8fd4\u56de".toCharArray(), 0);
    }

    /**
     * Draws the static menu screens: settings, save slots, confirm dialogs, help and the paged help
     * text. Every position is an offset from GameState.centerX and centerY, so the layout follows the
     * screen centre.
     */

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
    game.effects.setColorIndexed(0, 0, 0);
    // Separator line above the footer where the back label is drawn.
    game.effects.fillAlphaRect(GameState.centerX - 69, GameState.centerY + 67, 138, 1, 5);
    if (GameState.pageIndex == 0) {
      // Only the row equal to menuCursor gets the filled bar and the four corner pieces. The
      // corners are 10x10 tiles from uiImage, offset by 1 pixel outside the row box.
      for (int i = 0; i < 4; i++) {
        game.effects.setColorIndexed(0, 0, 0);
        game.effects.fillAlphaRect(GameState.centerX - 65, GameState.centerY - 61 + i * 21, 130, 19, 5);
        if (GameState.cursor == i) {
          game.effects.setColorIndexed(167, 101, 0);
          game.effects.drawRectOutline(GameState.centerX - 65, GameState.centerY - 61 + i * 21, 130, 19);
          game.effects.drawAnchoredImage(GameState.centerX - 65 - 1, GameState.centerY - 61 + i * 21 - 1, 10, 10, GameState.uiImage, 17, 20, 0, 0, 0, 0);
          game.effects.drawAnchoredImage(GameState.centerX - 65 - 1, GameState.centerY - 61 + i * 21 + 10, 10, 10, GameState.uiImage, 28, 20, 0, 0, 0, 0);
          game.effects.drawAnchoredImage(GameState.centerX + 55 + 1, GameState.centerY - 61 + i * 21 - 1, 10, 10, GameState.uiImage, 39, 20, 0, 0, 0, 0);
          game.effects.drawAnchoredImage(GameState.centerX + 55 + 1, GameState.centerY - 61 + i * 21 + 10, 10, 10, GameState.uiImage, 50, 20, 0, 0, 0, 0);
        }
      }
      game.effects.setColorIndexed(255, 255, 255);
      // Labels sit 11 pixels below the top of each row box. The text offsets 0, 21, 42 and 63 must
      // match the i * 21 row spacing above.
      game.text.drawText(GameState.centerX - 60, GameState.centerY - 61 + 11 + 0, "音乐".toCharArray(), 0);
      game.text.drawText(GameState.centerX - 60, GameState.centerY - 61 + 11 + 21, "技能方式".toCharArray(), 0);
      game.text.drawText(GameState.centerX - 60, GameState.centerY - 61 + 11 + 42, "基本移动".toCharArray(), 0);
      game.text.drawText(GameState.centerX - 60, GameState.centerY - 61 + 11 + 63, "游戏速度".toCharArray(), 0);
      game.effects.setColorIndexed(255, 209, 134);
      if (GameState.settings[0] == 0) {
        game.text.drawText(GameState.centerX + 30, GameState.centerY - 61 + 11, "关闭".toCharArray(), 1);
      } else {
        game.text.drawText(GameState.centerX + 30, GameState.centerY - 61 + 11, "开启".toCharArray(), 1);
      }
      // options[3] is expected to be 0, 1 or 2. Any other value leaves the value column empty.
      if (GameState.settings[3] == 0) {
        game.text.drawText(GameState.centerX + 30, GameState.centerY - 61 + 11 + 21, "手动&快捷键".toCharArray(), 1);
      } else if (GameState.settings[3] == 1) {
        game.text.drawText(GameState.centerX + 30, GameState.centerY - 61 + 11 + 21, "快捷键".toCharArray(), 1);
      } else if (GameState.settings[3] == 2) {
        game.text.drawText(GameState.centerX + 30, GameState.centerY - 61 + 11 + 21, "手动".toCharArray(), 1);
      }
      if (GameState.settings[4] == 0) {
        game.text.drawText(GameState.centerX + 30, GameState.centerY - 61 + 11 + 42, "步行".toCharArray(), 1);
      } else if (GameState.settings[4] == 1) {
        game.text.drawText(GameState.centerX + 30, GameState.centerY - 61 + 11 + 42, "奔跑".toCharArray(), 1);
      }
      // Only 1 to maxGameSpeed is printed. Zero or negative values fall through to the blank
      // buffer.
      if ((GameState.settings[5] > 0) && (GameState.settings[5] <= GameState.settingLimit)) {
        ach = String.valueOf(GameState.settings[5]).toCharArray();
      }
      game.text.drawText(GameState.centerX + 30, GameState.centerY - 61 + 11 + 63, ach, 1);
    } else {
      int i = 4;
      for (int j = 0; j < i; j++) {
        game.effects.setColorIndexed(0, 0, 0);
        game.effects.fillAlphaRect(GameState.centerX - 65, GameState.centerY - 61 + j * 21, 130, 19, 5);
        if (GameState.cursor == j) {
          game.effects.setColorIndexed(167, 101, 0);
          game.effects.drawRectOutline(GameState.centerX - 65, GameState.centerY - 61 + j * 21, 130, 19);
          game.effects.drawAnchoredImage(GameState.centerX - 65 - 1, GameState.centerY - 61 + j * 21 - 1, 10, 10, GameState.uiImage, 17, 20, 0, 0, 0, 0);
          game.effects.drawAnchoredImage(GameState.centerX - 65 - 1, GameState.centerY - 61 + j * 21 + 10, 10, 10, GameState.uiImage, 28, 20, 0, 0, 0, 0);
          game.effects.drawAnchoredImage(GameState.centerX + 55 + 1, GameState.centerY - 61 + j * 21 - 1, 10, 10, GameState.uiImage, 39, 20, 0, 0, 0, 0);
          game.effects.drawAnchoredImage(GameState.centerX + 55 + 1, GameState.centerY - 61 + j * 21 + 10, 10, 10, GameState.uiImage, 50, 20, 0, 0, 0, 0);
        }
      }
      game.effects.setColorIndexed(255, 255, 255);
      game.text.drawText(GameState.centerX - 60, GameState.centerY - 61 + 11 + 0, "效果设置".toCharArray(), 0);
      game.text.drawText(GameState.centerX - 60, GameState.centerY - 61 + 11 + 21, "画面效果".toCharArray(), 0);
      game.text.drawText(GameState.centerX - 60, GameState.centerY - 61 + 11 + 42, "透明效果".toCharArray(), 0);
      game.text.drawText(GameState.centerX - 60, GameState.centerY - 61 + 11 + 63, "战斗效果".toCharArray(), 0);
      game.effects.setColorIndexed(255, 209, 134);
      if (GameState.settings[6] == 0) {
        game.text.drawText(GameState.centerX + 30, GameState.centerY - 61 + 11 + 0, "高品质".toCharArray(), 1);
      } else if (GameState.settings[6] == 1) {
        game.text.drawText(GameState.centerX + 30, GameState.centerY - 61 + 11 + 0, "普通".toCharArray(), 1);
      } else if (GameState.settings[6] == 2) {
        game.text.drawText(GameState.centerX + 30, GameState.centerY - 61 + 11 + 0, "低品质".toCharArray(), 1);
      } else if (GameState.settings[6] == 3) {
        game.text.drawText(GameState.centerX + 30, GameState.centerY - 61 + 11 + 0, "自定义".toCharArray(), 1);
      }
      // Fills rows 1 and 3 from options[7] and options[9]. For example, j = 1 reads index 7 + 2 =
      // 9 and draws at row (1 + 2) * 21 = 63. Row 2 is options[8], drawn just below.
      for (int j = 0; j < 2; j++) {
        if (GameState.settings[(7 + j * 2)] == 0) {
          game.text.drawText(GameState.centerX + 30, GameState.centerY - 61 + 11 + (1 + j * 2) * 21, "低".toCharArray(), 1);
        } else if (GameState.settings[(7 + j * 2)] == 1) {
          game.text.drawText(GameState.centerX + 30, GameState.centerY - 61 + 11 + (1 + j * 2) * 21, "中".toCharArray(), 1);
        } else if (GameState.settings[(7 + j * 2)] == 2) {
          game.text.drawText(GameState.centerX + 30, GameState.centerY - 61 + 11 + (1 + j * 2) * 21, "高".toCharArray(), 1);
        }
      }
      if (GameState.settings[8] == 0) {
        game.text.drawText(GameState.centerX + 30, GameState.centerY - 61 + 11 + 42, "关闭".toCharArray(), 1);
      } else if (GameState.settings[8] == 1) {
        game.text.drawText(GameState.centerX + 30, GameState.centerY - 61 + 11 + 42, "开启".toCharArray(), 1);
      }
    }
    game.effects.setColorIndexed(255, 255, 255);
    // Footer back label. It uses the same fixed offset (centerX + 47, centerY + 77) as every
    // screen in this class.
    game.text.drawText(GameState.centerX + 26 - 22 + 37 + 6, GameState.centerY + 76 + 1, "返回".toCharArray(), 0);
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
    if (GameState.subCursor == 0) {
      game.effects.drawAnchoredImage(GameState.centerX - 34, GameState.centerY - 60 + 4, 68, 16, GameState.uiImage, 0, 30, 0, 0, 0, 0);
    } else {
      game.effects.drawAnchoredImage(GameState.centerX - 33, GameState.centerY - 60 + 4, 66, 15, GameState.uiImage, 69, 33, 0, 0, 0, 0);
    }
    game.effects.setColorIndexed(255, 255, 255);
    // Index 3 is slot 0's level. Slots 1 and 2 use 10 and 17, following the 7-entry stride.
    if (GameState.saveHeaders[3] != 0) {
      game.text.drawText(GameState.centerX, GameState.centerY - 60 + 10 + 4, "存档1".toCharArray(), 1);
    } else {
      game.text.drawText(GameState.centerX, GameState.centerY - 60 + 10 + 4, "空档".toCharArray(), 1);
    }
    if (GameState.subCursor == 1) {
      game.effects.drawAnchoredImage(GameState.centerX - 34, GameState.centerY - 40 + 2, 68, 16, GameState.uiImage, 0, 30, 0, 0, 0, 0);
    } else {
      game.effects.drawAnchoredImage(GameState.centerX - 33, GameState.centerY - 40 + 2, 66, 15, GameState.uiImage, 69, 33, 0, 0, 0, 0);
    }
    game.effects.setColorIndexed(255, 255, 255);
    if (GameState.saveHeaders[10] != 0) {
      game.text.drawText(GameState.centerX, GameState.centerY - 40 + 10 + 2, "存档2".toCharArray(), 1);
    } else {
      game.text.drawText(GameState.centerX, GameState.centerY - 40 + 10 + 2, "空档".toCharArray(), 1);
    }
    if (GameState.subCursor == 2) {
      game.effects.drawAnchoredImage(GameState.centerX - 34, GameState.centerY - 20, 68, 16, GameState.uiImage, 0, 30, 0, 0, 0, 0);
    } else {
      game.effects.drawAnchoredImage(GameState.centerX - 33, GameState.centerY - 20, 66, 15, GameState.uiImage, 69, 33, 0, 0, 0, 0);
    }
    game.effects.setColorIndexed(255, 255, 255);
    if (GameState.saveHeaders[17] != 0) {
      game.text.drawText(GameState.centerX, GameState.centerY - 20 + 10, "存档3".toCharArray(), 1);
    } else {
      game.text.drawText(GameState.centerX, GameState.centerY - 20 + 10, "空档".toCharArray(), 1);
    }
    drawWindowFrame(GameState.centerX - 68, GameState.centerY + 6, 136, 58, 5);
    // each save slot's header takes 7 entries
    if (GameState.saveHeaders[3 + GameState.subCursor * 7] != 0) {
      // Clears the buffer before it is replaced. The next line assigns a new array, so the drawn
      // text comes only from that new string.
      for (int i = 0; i < 32; i++) {
        ach[i] = '\000';
      }
      // Builds "level, space, class name". Offset 4 is used directly as an index into classNames,
      // so it must lie within that array.
      ach = String.valueOf(new StringBuffer("等级 ").append(String.valueOf(GameState.saveHeaders[3 + GameState.subCursor * 7])).append(" ").append(String.valueOf(classNames[GameState.saveHeaders[4 + GameState.subCursor * 7]]))).toCharArray();
      game.effects.setColorIndexed(255, 209, 134);
      game.text.drawText(GameState.centerX, GameState.centerY + 20, ach, 1);
      
      ach = String.valueOf(new StringBuffer("成功率: ").append(String.valueOf(GameState.saveHeaders[6 + GameState.subCursor * 7])).append("%")).toCharArray();
      game.effects.setColorIndexed(255, 128, 128);
      game.text.drawText(GameState.centerX, GameState.centerY + 36, ach, 1);
      game.effects.setColorIndexed(255, 255, 255);
      // Offset 5 must be a valid index into GameState.areas, or this line throws.
      game.text.drawText(GameState.centerX, GameState.centerY + 52, GameState.areas[GameState.saveHeaders[5 + GameState.subCursor * 7]].name.toCharArray(), 1);
    } else {
      game.effects.setColorIndexed(255, 255, 255);
      game.text.drawText(GameState.centerX, GameState.centerY + 36, "빈 슬롯".toCharArray(), 1);
    }
    game.effects.setColorIndexed(255, 255, 255);
    game.text.drawText(GameState.centerX + 26 - 22 + 37 + 6, GameState.centerY + 76 + 1, "返回".toCharArray(), 0);
  }
  
  /**
   * Two-button confirm dialog. menuCursor 0 frames the right-hand button (centred at centerX +
   * 24), and any other value frames the left-hand one. The frame boxes are 36 wide, centred on the
   * buttons at -24 and +24.
   */
  public void drawPurchaseConfirm() {
    drawMenuFrame();
    drawPanel();
    game.effects.setColorIndexed(255, 255, 255);
    game.text.drawWrappedLines(GameState.centerX, GameState.centerY - 36, 13, "파이널엠블럼을 선물하시겠습니까?".toCharArray(), 20, 0, 4, 1);
    game.effects.setColorIndexed(255, 255, 0);
    game.text.drawWrappedLines(GameState.centerX, GameState.centerY - 4, 13, "(선물하기 접속 시 통화료가 부과됩니다)".toCharArray(), 20, 0, 4, 1);
    game.effects.drawAnchoredImage(GameState.centerX - 24, GameState.centerY + 42, 36, 16, GameState.uiImage, 0, 46, 0, 1, 0, 0);
    game.effects.drawAnchoredImage(GameState.centerX + 24, GameState.centerY + 42, 36, 16, GameState.uiImage, 0, 46, 0, 1, 0, 0);
    game.effects.setColorIndexed(255, 255, 255);
    game.text.drawText(GameState.centerX - 25 + 3, GameState.centerY + 44, "确认".toCharArray(), 1);
    game.text.drawText(GameState.centerX + 24 + 3, GameState.centerY + 44, "取消".toCharArray(), 1);
    game.effects.setColorIndexed(0, 0, 0);
    if (GameState.cursor == 0) {
      game.effects.fillAlphaRect(GameState.centerX + 6, GameState.centerY + 34, 36, 16, 2);
    } else {
      game.effects.fillAlphaRect(GameState.centerX - 42, GameState.centerY + 34, 36, 16, 2);
    }
    game.effects.setColorIndexed(255, 255, 255);
    game.text.drawText(GameState.centerX + 26 - 22 + 37 + 6, GameState.centerY + 76 + 1, "返回".toCharArray(), 0);
  }
  
  /**
   * Same layout and cursor mapping as drawPurchaseConfirm; only the message text differs.
   */
  public void drawExitConfirm() {
    drawMenuFrame();
    drawPanel();
    game.effects.setColorIndexed(255, 255, 255);
    game.text.drawWrappedLines(GameState.centerX, GameState.centerY - 36, 13, "게임존으로 이동하시겠습니까?".toCharArray(), 20, 0, 4, 1);
    game.effects.setColorIndexed(255, 255, 0);
    game.text.drawWrappedLines(GameState.centerX, GameState.centerY - 4, 13, "(껨존가기 접속 시 통화료가 부과됩니다)".toCharArray(), 20, 0, 4, 1);
    game.effects.drawAnchoredImage(GameState.centerX - 24, GameState.centerY + 42, 36, 16, GameState.uiImage, 0, 46, 0, 1, 0, 0);
    game.effects.drawAnchoredImage(GameState.centerX + 24, GameState.centerY + 42, 36, 16, GameState.uiImage, 0, 46, 0, 1, 0, 0);
    game.effects.setColorIndexed(255, 255, 255);
    game.text.drawText(GameState.centerX - 25 + 3, GameState.centerY + 44, "确认".toCharArray(), 1);
    game.text.drawText(GameState.centerX + 24 + 3, GameState.centerY + 44, "取消".toCharArray(), 1);
    game.effects.setColorIndexed(0, 0, 0);
    if (GameState.cursor == 0) {
      game.effects.fillAlphaRect(GameState.centerX + 6, GameState.centerY + 34, 36, 16, 2);
    } else {
      game.effects.fillAlphaRect(GameState.centerX - 42, GameState.centerY + 34, 36, 16, 2);
    }
    game.effects.setColorIndexed(255, 255, 255);
    game.text.drawText(GameState.centerX + 26 - 22 + 37 + 6, GameState.centerY + 76 + 1, "返回".toCharArray(), 0);
  }
  
  /**
   * Two-entry help menu. Entries are spaced 21 pixels apart, matching the text offsets 0 and 21
   * below.
   */
  public void drawHelpMenu() {
    int i = 0;
    drawMenuFrame();
    for (int j = 0; j < 2; j++) {
      if (GameState.cursor == j) {
        game.effects.drawAnchoredImage(GameState.centerX - 34, GameState.centerY - 36 + j * 21, 68, 16, GameState.uiImage, 0, 30, 0, 0, 0, 0);
      } else {
        game.effects.drawAnchoredImage(GameState.centerX - 33, GameState.centerY - 36 + j * 21, 66, 15, GameState.uiImage, 69, 33, 0, 0, 0, 0);
      }
    }
    game.effects.setColorIndexed(255, 255, 255);
    game.text.drawText(GameState.centerX, GameState.centerY - 36 + 10 + 0, "游戏帮助".toCharArray(), 1);
    game.text.drawText(GameState.centerX, GameState.centerY - 36 + 10 + 21, "故事背景".toCharArray(), 1);
    game.effects.setColorIndexed(255, 255, 255);
    game.text.drawText(GameState.centerX + 26 - 22 + 37 + 6, GameState.centerY + 76 + 1, "返回".toCharArray(), 0);
  }
  
  /**
   * Paged help screen. The top bar shows "page+1 / boardWidth+1" and a section title chosen from
   * the page number. Below that, eight lines of helpText are drawn.
   */
  public void drawStageHeader() {
    char[] ach = new char[16];
    drawMenuFrame();
    game.effects.setColorIndexed(0, 0, 0);
    game.effects.fillAlphaRect(GameState.centerX - 69, GameState.centerY - 63, 138, 18, 5);
    game.effects.fillAlphaRect(GameState.centerX - 69, GameState.centerY - 43, 138, 111, 5);
    game.effects.setColorIndexed(167, 101, 0);
    game.effects.drawRectOutline(GameState.centerX - 69, GameState.centerY - 63, 138, 18);
    game.effects.drawAnchoredImage(GameState.centerX - 69 - 1, GameState.centerY - 63 - 1, 10, 10, GameState.uiImage, 17, 20, 0, 0, 0, 0);
    game.effects.drawAnchoredImage(GameState.centerX - 69 - 1, GameState.centerY - 63 + 9, 10, 10, GameState.uiImage, 28, 20, 0, 0, 0, 0);
    game.effects.drawAnchoredImage(GameState.centerX + 59 + 1, GameState.centerY - 63 - 1, 10, 10, GameState.uiImage, 39, 20, 0, 0, 0, 0);
    game.effects.drawAnchoredImage(GameState.centerX + 59 + 1, GameState.centerY - 63 + 9, 10, 10, GameState.uiImage, 50, 20, 0, 0, 0, 0);
    game.effects.drawAnchoredImage(GameState.centerX - 68, GameState.centerY - 60, 10, 13, GameState.uiImage, 123, 50, 1, 0, 0, 0);
    game.effects.drawAnchoredImage(GameState.centerX + 58, GameState.centerY - 60, 10, 13, GameState.uiImage, 123, 50, 0, 0, 0, 0);
    game.effects.drawAnchoredImage(GameState.centerX - 64, GameState.centerY - 56, 4, 5, GameState.uiImage, 2, 8, 0, 0, 0, 0);
    game.effects.drawAnchoredImage(GameState.centerX + 61, GameState.centerY - 56, 3, 5, GameState.uiImage, 8, 8, 0, 0, 0, 0);
    game.effects.setColorIndexed(255, 255, 255);
    // With the default boardWidth of 26, the counter reads "1/27" on page 0.
    ach = String.valueOf(new StringBuffer(String.valueOf(GameState.pageIndex + 1)).append("/").append(String.valueOf(boardWidth + 1))).toCharArray();
    game.text.drawText(GameState.centerX - 35, GameState.centerY - 52, ach, 1);
    game.effects.setColorIndexed(255, 209, 134);
    // Title ranges must match how helpText is grouped. Pages 20 and above all fall through to the
    // last title.
    if (GameState.pageIndex == 0) {
      game.text.drawText(GameState.centerX + 10, GameState.centerY - 52, "键位设定".toCharArray(), 1);
    } else if ((GameState.pageIndex == 1) || (GameState.pageIndex == 2)) {
      game.text.drawText(GameState.centerX + 10, GameState.centerY - 52, "点数分配".toCharArray(), 1);
    } else if ((GameState.pageIndex == 3) || (GameState.pageIndex == 4)) {
      game.text.drawText(GameState.centerX + 10, GameState.centerY - 52, "点数分配".toCharArray(), 1);
    } else if (GameState.pageIndex == 5) {
      game.text.drawText(GameState.centerX + 10, GameState.centerY - 52, "转职系统".toCharArray(), 1);
    } else if (GameState.pageIndex == 6) {
      game.text.drawText(GameState.centerX + 10, GameState.centerY - 52, "角色升级".toCharArray(), 1);
    } else if ((GameState.pageIndex == 7) || (GameState.pageIndex == 8)) {
      game.text.drawText(GameState.centerX + 10, GameState.centerY - 52, "装备等级".toCharArray(), 1);
    } else if ((GameState.pageIndex >= 9) && (GameState.pageIndex <= 11)) {
      game.text.drawText(GameState.centerX + 10, GameState.centerY - 52, "属性系统".toCharArray(), 1);
    } else if ((GameState.pageIndex == 12) || (GameState.pageIndex == 13) || (GameState.pageIndex == 14)) {
      game.text.drawText(GameState.centerX + 10, GameState.centerY - 52, "关于铁匠".toCharArray(), 1);
    } else if (GameState.pageIndex == 15) {
      game.text.drawText(GameState.centerX + 10, GameState.centerY - 52, "物品合成".toCharArray(), 1);
    } else if ((GameState.pageIndex == 16) || (GameState.pageIndex == 17)) {
      game.text.drawText(GameState.centerX + 10, GameState.centerY - 52, "技能系统".toCharArray(), 1);
    } else if (GameState.pageIndex == 18) {
      game.text.drawText(GameState.centerX + 15, GameState.centerY - 52, "连击条件".toCharArray(), 1);
    } else if (GameState.pageIndex == 19) {
      game.text.drawText(GameState.centerX + 15, GameState.centerY - 52, "套装系统".toCharArray(), 1);
    } else {
      game.text.drawText(GameState.centerX + 15, GameState.centerY - 52, "套装属性".toCharArray(), 1);
    }
    game.effects.setColorIndexed(255, 255, 255);
    // Page p shows helpText[p * 8] to helpText[p * 8 + 7]. For example, page 2 shows entries 16 to
    // 23. helpText must therefore hold at least (page + 1) * 8 entries. Lines are 13 pixels apart,
    // starting at centerY - 40.
    for (int i = 0; i < 8; i++) {
      drawText(GameState.centerX - 63, GameState.centerY - 45 + 15 + i * 13 - 10, helpText[(i + GameState.pageIndex * 8)], 0);
    }
  }

    // Menu screens: drawing and key handling for the current menu state.


    public int originX;
    public int originY;
    public int boardHeight = 9;   // last page of the lore text (state 15 and drawInfoPanel)
    public int listCount;
    public int hpBase;
    public int hpHighlight;
    public int goldCount;
    public int attackBase;
    public int attack2Highlight;
    public int cursorX2;
    public int defenseBase;
    public int defense2Highlight;
    public int confirmFlag;
    public int critHighlight;
    public int damage;
    public int cancelIndex;
    public int rowIndex;
    public int itemHeight;
    int itemCount;

    // Draws the screen that matches the current menu state.
    public void update() {
        switch (GameState.menuState) {
            case 0:
            case 8:
                drawStatusPanel();
                // The help screen is shown on each frame while this state group's helpShown entry
                // is still 0.
                if (GameState.helpShown[25] == 0) {
                    showHelp();
                }
                break;

            case 1:
            case 16:
            case 17:
                drawDetailPanel();
                if (GameState.helpShown[31] == 0) {
                    showHelp();
                }
                break;

            case 2:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 39:
                drawInventory();
                if (GameState.helpShown[26] == 0) {
                    showHelp();
                }
                break;

            case 3:
            case 21:
                drawSkillGrid();
                if (GameState.helpShown[27] == 0) {
                    showHelp();
                }
                break;

            case 4:
                drawListPanel();
                if (GameState.helpShown[28] == 0) {
                    showHelp();
                }
                break;

            case 5:
                drawMainMenu();
                if (GameState.helpShown[29] == 0) {
                    showHelp();
                }
                break;

            case 6:
                drawSaveDialog();
                if (GameState.helpShown[30] == 0) {
                    showHelp();
                }
                break;

            case 7:
                // State 7 draws its confirm bar over the screen it was opened from. returnMode 2
                // means the inventory, and any other value means the skill grid.
                if (GameState.returnMode == 2) {
                    drawInventory();
                } else {
                    drawSkillGrid();
                }
                drawHotbar();
                break;

            case 15:
            case 18:
            case 19:
            case 99:
                paintDetails();
                break;

            case 20:
                drawJobDetails();
                break;

            case 22:
                drawQuestInfo();
                break;

            case 23:
            case 30:
                drawSaveDialog();
                break;

            case 24:
                drawSettingsPage();
                break;

            case 25:
                drawAttributePage();
                break;

            case 26:
                drawStoryScreen();
                break;

            case 28:
                drawHelpPanel();
                break;

            case 31:
                drawSaveDialog();
                break;

            case 38:
                drawPhoneDialog();
                break;

            case 100:
                drawSaveDialog();
                break;

            default:
                break;
        }
    }


    // Handles a key press for the current menu state: the arrow keys move the cursor,
    // the select keys confirm and -7 returns to the previous screen.
    public void handleKey(final int key, final SplashScreen splashScreen) {
        switch (GameState.menuState) {
            case 0:
                switch (key) {
                    case -6:
                    case -5:
                    case 53: { // 53 = 5 Center selection
                        // The last entry is checked before the button sound and the cursor resets,
                        // so choosing it only switches to state 101 and loads the exit images.
                        if (GameState.menuPage == GameState.lastMenuPage) {
                            GameState.menuState = 101;
                            splashScreen.loadExitImages();
                            break;
                        }
                        game.soundPlayer.playEffect("/res/es/button.wav", 0);
                        // Menu index maps to state: 0 goes to 1, 1 goes to 2, 2 goes to the exit
                        // screen 100, and 3 or more becomes the state with the same number. The
                        // last index was already sent to 101 above, so it never reaches this
                        // mapping.
                        if (GameState.menuPage < 2) {
                            GameState.menuState = GameState.menuPage + 1;
                        } else if (GameState.menuPage == 2) {
                            GameState.menuState = 100;
                            splashScreen.loadExitImages();
                        } else if (GameState.menuPage > 2) {
                            GameState.menuState = GameState.menuPage;
                        }
                        // Entering state 3 stops and releases the background music. Leaving state
                        // 3 with -7 starts it again only when settings[0] is 1.
                        if (GameState.menuState == 3) {
                            BgmPlayer.stopAndRelease();
                        }
                        GameState.cursor = 0;
                        GameState.subCursor = 0;
                        GameState.confirmCursor = 0;
                        GameState.pageIndex = 0;
                        GameState.saveSlot = 0;
                        // Only states 1, 2 and 4 need the stats slots, so every other target state
                        // leaves here without loading them.
                        if (GameState.menuState != 1 && GameState.menuState != 2 && GameState.menuState != 4) {
                            break;
                        }
                        game.save.loadStatsSlots();
                        break;
                    }
                    case -4:
                    case 54: {
                        game.soundPlayer.playEffect("/res/es/button.wav", 0);
                        GameState.menuPage++;
                        if (GameState.menuPage > GameState.lastMenuPage) {
                            GameState.menuPage = 0;
                        }
                        break;
                    }
                    case -3:
                    case 52: { // 52 = 4
                        game.soundPlayer.playEffect("/res/es/button.wav", 0);
                        GameState.menuPage--;
                        if (GameState.menuPage < 0) {
                            GameState.menuPage = GameState.lastMenuPage;
                            break;
                        }
                        break;
                    }
                }
                break;
            case 1:
                switch (key) {
                    case -7:
                        GameState.menuState = 0;
                        GameState.saveSlot = 0;
                        break;
                    case -6:
                    case -5:
                    case 53: {
                        if (game.save.loadGameState(GameState.cursor)) {
                            GameState.saveSlot = GameState.cursor;
                            GameState.selectedUnit = -1;
                            GameState.focusedUnit = -1;
                            // A loading step is shown between each stage of the load, so the
                            // screen updates during the long switch-over.
                            game.gameOver.drawLoading();
                            game.screen.loadImages();
                            game.gameOver.drawLoading();
                            // The old scene is disposed and then set to null before the loaded
                            // game is applied, so it is not used after it is released.
                            game.title.unloadResources();
                            game.title = null;
                            game.gameOver.drawLoading();
                            game.save.applyLoadedGame();
                            game.gameOver.drawLoading();
                            game.map.loadMap(GameState.currentMap);
                            // The result of the map check chooses the dialog mode: 10 when it
                            // passes and 17 when it does not.
                            if (game.map.setupMapEvents()) {
                                game.screen.setState(10);
                            } else {
                                game.screen.setState(17);
                            }
                            game.battleAnimator.reset();
                            game.screen.playStateMusic();
                            // A negative coordinate after loading means the player has no stored
                            // position, so one is picked at random.
                            if (GameState.posX < 0 || GameState.posY < 0) {
                                // pick a random free tile for the player
                                final int[] array = {0, 0};
                                do {
                                    array[0] = game.random.nextBounded(GameState.mapPixelWidth);
                                    // The random Y stays out of the bottom 12 * 3 = 36 pixels. For
                                    // example, with a screenHeight of 320, Y falls in 0..283.
                                    array[1] = game.random.nextBounded(GameState.screenHeight - 12 * 3);
                                } while (game.map.probeTile(0, array[0], array[1]) != 1);
                                GameState.posX = array[0];
                                GameState.posY = array[1];
                            }
                        } else {
                            game.screen.startGame();
                        }
                        GameState.startMode = 0;
                        break;
                    }
                    case -2:
                    case 56: {
                        ++GameState.cursor;
                        // There are three save slots, 0..2. currentSlot follows the cursor so the
                        // drawn slot matches the one that will be loaded.
                        if (GameState.cursor > 2) {
                            GameState.cursor = 0;
                        }
                        GameState.saveSlot = GameState.cursor;
                        break;
                    }
                    case -1:
                    case 50: { // 50 = 8
                        --GameState.cursor;
                        if (GameState.cursor < 0) {
                            GameState.cursor = 2;
                        }
                        GameState.saveSlot = GameState.cursor;
                        break;
                    }
                }
                break;
            case 2:
                switch (key) {
                    case -7:
                        GameState.menuState = 0;
                        GameState.saveSlot = 0;
                        break;
                    case -6:
                    case -5:
                    case 53: {
                        // If the chosen slot loads, the menu moves to confirm dialog 6 with
                        // subCursor 0. If it does not load, a new game starts.
                        if (game.save.loadGameState(GameState.cursor)) {
                            GameState.saveSlot = GameState.cursor;
                            GameState.subCursor = 0;
                            GameState.menuState = 6;
                        } else {
                            game.screen.startGame();
                        }
                        GameState.startMode = 0;
                        break;
                    }
                    case -2:
                    case 56: {
                        ++GameState.cursor;
                        if (GameState.cursor > 2) {
                            GameState.cursor = 0;
                        }
                        GameState.saveSlot = GameState.cursor;
                        break;
                    }
                    case -1:
                    case 50: { // 50 = 8
                        --GameState.cursor;
                        if (GameState.cursor < 0) {
                            GameState.cursor = 2;
                        }
                        GameState.saveSlot = GameState.cursor;
                        break;
                    }
                }
                break;
            case 3:
                switch (key) {
                    case -7: {
                        game.save.writeHeader();
                        GameState.menuState = 0;
                        if (GameState.settings[0] == 1) {
                            BgmPlayer.playIfEnabled();
                            break;
                        }
                        break;
                    }
                    case -6:
                    case -5:
                    case 53: { // 53 = 5 Center selection
                        game.save.writeHeader();
                        break;
                    }
                    case -4:
                    case 54: {
                        if (GameState.pageIndex == 0) {
                            switch (GameState.cursor) {
                                case 0: {
                                    if (GameState.settings[0] != 0) {
                                        GameState.settings[0] = 0;
                                    } else {
                                        GameState.settings[0] = 1;
                                    }
                                    // After settings[0] is flipped, the music is updated at once
                                    // so the change is heard while the menu is still open.
                                    game.soundPlayer.playTrack(game.soundPlayer.currentTrack, game.soundPlayer.looping);
                                    break;
                                }
                                case 1: {
                                    final int[] values = GameState.settings;
                                    final int index = 3;
                                    ++values[index];
                                    // settings[3] cycles through 0..2 in both directions.
                                    if (GameState.settings[index] > 2) {
                                        GameState.settings[index] = 0;
                                        break;
                                    }
                                    break;
                                }
                                case 2: {
                                    if (GameState.settings[4] != 0) {
                                        GameState.settings[4] = 0;
                                        break;
                                    }
                                    GameState.settings[4] = 1;
                                    break;
                                }
                                case 3: {
                                    final int[] values = GameState.settings;
                                    final int index = 5;
                                    ++values[index];
                                    // settings[5] cycles through 1..settingMax and never takes 0.
                                    if (GameState.settings[index] > GameState.settingLimit) {
                                        GameState.settings[index] = 1;
                                        break;
                                    }
                                    break;
                                }
                            }
                        } else if (GameState.pageIndex == 1) {
                            switch (GameState.cursor) {
                                case 0: {
                                    final int[] values = GameState.settings;
                                    final int index = 6;
                                    ++values[index];
                                    if (GameState.settings[index] > 3) {
                                        GameState.settings[index] = 0;
                                    }
                                    // settings[6] values 0, 1 and 2 are presets that fill
                                    // settings[7..9]. Value 3 is the custom preset and leaves them
                                    // as they are.
                                    if (GameState.settings[6] == 0) {
                                        GameState.settings[7] = 2;
                                        GameState.settings[8] = 1;
                                        GameState.settings[9] = 2;
                                        break;
                                    }
                                    if (GameState.settings[6] == 1) {
                                        GameState.settings[7] = 1;
                                        GameState.settings[8] = 0;
                                        GameState.settings[9] = 1;
                                        break;
                                    }
                                    if (GameState.settings[6] == 2) {
                                        GameState.settings[7] = 0;
                                        GameState.settings[8] = 0;
                                        GameState.settings[9] = 0;
                                        break;
                                    }
                                    break;
                                }
                                case 1: {
                                    final int[] values = GameState.settings;
                                    final int index = 7;
                                    ++values[index];
                                    if (GameState.settings[index] > 2) {
                                        GameState.settings[index] = 0;
                                    }
                                    // Changing settings[7], [8] or [9] by hand switches
                                    // settings[6] to the custom preset 3, so the preset shown
                                    // matches the values.
                                    GameState.settings[6] = 3;
                                    break;
                                }
                                case 2: {
                                    if (GameState.settings[8] != 0) {
                                        GameState.settings[8] = 0;
                                    } else {
                                        GameState.settings[8] = 1;
                                    }
                                    GameState.settings[6] = 3;
                                    break;
                                }
                                case 3: {
                                    final int[] values = GameState.settings;
                                    final int index = 9;
                                    ++values[index];
                                    if (GameState.settings[index] > 2) {
                                        GameState.settings[index] = 0;
                                    }
                                    GameState.settings[6] = 3;
                                    break;
                                }
                            }
                        }
                        // The header is written after every left or right change and on leaving,
                        // so each setting change is stored straight away.
                        game.save.writeHeader();
                        break;
                    }
                    case -3:
                    case 52: {
                        if (GameState.pageIndex == 0) {
                            switch (GameState.cursor) {
                                case 0: {
                                    if (GameState.settings[0] != 0) {
                                        GameState.settings[0] = 0;
                                    } else {
                                        GameState.settings[0] = 1;
                                    }
                                    game.soundPlayer.playTrack(game.soundPlayer.currentTrack, game.soundPlayer.looping);
                                    break;
                                }
                                case 1: {
                                    final int[] values = GameState.settings;
                                    final int index = 3;
                                    --values[index];
                                    if (GameState.settings[index] < 0) {
                                        GameState.settings[index] = 2;
                                        break;
                                    }
                                    break;
                                }
                                case 2: {
                                    if (GameState.settings[4] != 0) {
                                        GameState.settings[4] = 0;
                                        break;
                                    }
                                    GameState.settings[4] = 1;
                                    break;
                                }
                                case 3: {
                                    final int[] values = GameState.settings;
                                    final int index = 5;
                                    --values[index];
                                    if (GameState.settings[index] < 1) {
                                        GameState.settings[index] = GameState.settingLimit;
                                        break;
                                    }
                                    break;
                                }
                            }
                        } else if (GameState.pageIndex == 1) {
                            switch (GameState.cursor) {
                                case 0: {
                                    final int[] values = GameState.settings;
                                    final int index = 6;
                                    --values[index];
                                    if (GameState.settings[index] < 0) {
                                        GameState.settings[index] = 3;
                                    }
                                    if (GameState.settings[6] == 0) {
                                        GameState.settings[7] = 2;
                                        GameState.settings[8] = 1;
                                        GameState.settings[9] = 2;
                                        break;
                                    }
                                    if (GameState.settings[6] == 1) {
                                        GameState.settings[7] = 1;
                                        GameState.settings[8] = 0;
                                        GameState.settings[9] = 1;
                                        break;
                                    }
                                    if (GameState.settings[6] == 2) {
                                        GameState.settings[7] = 0;
                                        GameState.settings[8] = 0;
                                        GameState.settings[9] = 0;
                                        break;
                                    }
                                    break;
                                }
                                case 1: {
                                    final int[] values = GameState.settings;
                                    final int index = 7;
                                    --values[index];
                                    if (GameState.settings[index] < 0) {
                                        GameState.settings[index] = 2;
                                    }
                                    GameState.settings[6] = 3;
                                    break;
                                }
                                case 2: {
                                    if (GameState.settings[8] != 0) {
                                        GameState.settings[8] = 0;
                                    } else {
                                        GameState.settings[8] = 1;
                                    }
                                    GameState.settings[6] = 3;
                                    break;
                                }
                                case 3: {
                                    final int[] values = GameState.settings;
                                    final int index = 9;
                                    --values[index];
                                    if (GameState.settings[index] < 0) {
                                        GameState.settings[index] = 2;
                                    }
                                    GameState.settings[6] = 3;
                                    break;
                                }
                            }
                        }
                        game.save.writeHeader();
                        break;
                    }
                    case -2:
                    case 56: {
                        ++GameState.cursor;
                        // Past row 3 the cursor turns to the other page at row 0, and up past row
                        // 0 to row 3 of the other page.
                        if (GameState.cursor > 3) {
                            GameState.pageIndex = 1 - GameState.pageIndex;
                            GameState.cursor = 0;
                            break;
                        }
                        break;
                    }
                    case -1:
                    case 50: { // 50 = 8
                        --GameState.cursor;
                        if (GameState.cursor < 0) {
                            GameState.pageIndex = 1 - GameState.pageIndex;
                            GameState.cursor = 3;
                            break;
                        }
                        break;
                    }
                }
                break;
            case 4:
                switch (key) {
                    case -7: {
                        GameState.menuState = 0;
                        break;
                    }
                    case -6:
                    case -5:
                    case 53: {
                        // Cursor 0 opens state 14 and cursor 1 opens state 15. A result of 16 is
                        // moved on to 17, so this path never enters state 16.
                        GameState.menuState = 14 + GameState.cursor;
                        if (GameState.menuState == 16) {
                            ++GameState.menuState;
                        }
                        // The list and lore screens page with pageIndex, so both cursors start
                        // again at the first page.
                        GameState.subCursor = 0;
                        GameState.pageIndex = 0;
                        break;
                    }
                    case -2:
                    case 56: {
                        ++GameState.cursor;
                        if (GameState.cursor > 1) {
                            GameState.cursor = 0;
                            break;
                        }
                        break;
                    }
                    case -1:
                    case 50: { // 50 = 8
                        --GameState.cursor;
                        if (GameState.cursor < 0) {
                            GameState.cursor = 1;
                            break;
                        }
                        break;
                    }
                }
                break;
            case 5:
                switch (key) {
                    case -7: {
                        GameState.menuState = 0;
                        this.itemCount = 0;
                        break;
                    }
                }
                break;
            case 6:
                switch (key) {
                    // Key 49 confirms at once, and 50 or -7 goes back. Left and right toggle
                    // subCursor between 0 and 1. The same pattern is used in states 7 and 11.
                    case 49: {
                        game.screen.startGame();
                        break;
                    }
                    case -7:
                    case 50: { // 50 = 8
                        GameState.menuState = 2;
                        break;
                    }
                    case -6:
                    case -5:
                    case 53: { // 53 = 5 Center selection
                        // subCursor 0 is the confirming option. Any other value returns to state
                        // 2.
                        if (GameState.subCursor == 0) {
                            game.screen.startGame();
                            break;
                        }
                        GameState.menuState = 2;
                        break;
                    }
                    case -4:
                    case -3:
                    case 54:
                    case 52: { // 52 = 4
                        if (GameState.subCursor != 0) {
                            GameState.subCursor = 0;
                            break;
                        }
                        GameState.subCursor = 1;
                        break;
                    }
                }
                break;
            case 7:
                switch (key) {
                    case 49: {
                        GameState.pendingCommand = 26;
                        break;
                    }
                    case -7:
                    case 50: { // 50 = 8
                        GameState.menuState = 4;
                        break;
                    }
                    case -6:
                    case -5:
                    case 53: { // 53 = 5 Center selection
                        if (GameState.subCursor == 0) {
                            GameState.pendingCommand = 26;
                            break;
                        }
                        GameState.menuState = 4;
                        break;
                    }
                    case -4:
                    case -3:
                    case 54:
                    case 52: { // 52 = 4
                        if (GameState.subCursor != 0) {
                            GameState.subCursor = 0;
                            break;
                        }
                        GameState.subCursor = 1;
                        break;
                    }
                }
                break;
            case 8:
            case 9:
                switch (key) {
                    case -7: {
                        GameState.menuState = 4;
                        GameState.saveSlot = 0;
                        break;
                    }
                    case -6:
                    case -5:
                    case 53: { // 53 = 5 Center selection
                        if (game.save.loadGameState(GameState.subCursor)) {
                            GameState.saveSlot = GameState.subCursor;
                            GameState.selectedUnit = -1;
                            GameState.focusedUnit = -1;
                            game.gameOver.drawLoading();
                            game.screen.loadImages();
                            game.gameOver.drawLoading();
                            game.title.unloadResources();
                            game.title = null;
                            game.gameOver.drawLoading();
                            game.save.applyLoadedGame();
                            // States 8 and 9 share this handler. The state that is still active at
                            // this point decides which map is loaded.
                            if (GameState.menuState == 9) {
                                game.gameOver.drawLoading();
                                // The map id is chosen at random from 169 to 172, since nextInt(4)
                                // gives 0..3. The other branch always loads map 175.
                                game.map.loadMap(169 + game.random.nextBounded(4));
                                // This centers the map horizontally on centerX. For example, with
                                // mapCols 20 the offset is centerX - 160.
                                GameState.mapOffsetX = -(GameState.mapCols / 2 * 16) + GameState.centerX;
                                GameState.mapOffsetY = -80 + GameState.centerY;
                                // If the bottom of the map would end above screenHeight -
                                // bottomMargin, the map is pushed down so its last row sits on
                                // that line. For example, with screenHeight 320, bottomMargin 40
                                // and mapRows 10, mapOffsetY becomes 120.
                                if (GameState.mapOffsetY + GameState.mapRows * 16 < GameState.screenHeight - GameState.bottomMargin) {
                                    GameState.mapOffsetY = GameState.screenHeight - GameState.mapRows * 16 - GameState.bottomMargin;
                                }
                                // The player starts one column left of the map's middle column and
                                // 96 pixels, or six 16-pixel rows, below the map's top edge.
                                GameState.posX = GameState.mapOffsetX + (GameState.mapCols / 2 - 1) * 16;
                                GameState.posY = GameState.mapOffsetY + 96;
                                GameState.stepCount = 0;
                                // Starting here restores full HP and MP and clears the step,
                                // scroll, event, battle and encounter counters. The two branches
                                // differ only in the map they load, the snapshot taken in the 8
                                // branch, and startMode (1 for state 9, 2 for state 8).
                                GameState.playerHp = GameState.playerMaxHp;
                                GameState.playerMp = GameState.playerMaxMp;
                                GameState.scrollX = 0;
                                GameState.scrollY = 0;
                                GameState.eventStep = 0;
                                GameState.timer = 0;
                                GameState.moveStep = 0;
                                GameState.battleCount = 0;
                                GameState.encounterSteps = 0;
                                GameState.frameTick = 0;
                                GameState.dialogIndex = 0;
                                game.screen.setState(10);
                                game.screen.playStateMusic();
                                GameState.startMode = 1;
                                game.map.setupMapEvents();
                            } else {
                                // Only state 8 takes a snapshot before loading its map.
                                game.save.takeSnapshot();
                                game.gameOver.drawLoading();
                                game.map.loadMap(175);
                                GameState.mapOffsetX = -(GameState.mapCols / 2 * 16) + GameState.centerX;
                                GameState.mapOffsetY = -80 + GameState.centerY;
                                if (GameState.mapOffsetY + GameState.mapRows * 16 < GameState.screenHeight - GameState.bottomMargin) {
                                    GameState.mapOffsetY = GameState.screenHeight - GameState.mapRows * 16 - GameState.bottomMargin;
                                }
                                GameState.posX = GameState.mapOffsetX + (GameState.mapCols / 2 - 1) * 16;
                                GameState.posY = GameState.mapOffsetY + 96;
                                GameState.stepCount = 0;
                                GameState.playerHp = GameState.playerMaxHp;
                                GameState.playerMp = GameState.playerMaxMp;
                                GameState.scrollX = 0;
                                GameState.scrollY = 0;
                                GameState.eventStep = 0;
                                GameState.timer = 0;
                                GameState.moveStep = 0;
                                GameState.battleCount = 0;
                                GameState.encounterSteps = 0;
                                GameState.frameTick = 0;
                                GameState.dialogIndex = 0;
                                game.screen.setState(10);
                                game.screen.playStateMusic();
                                GameState.startMode = 2;
                                game.map.setupMapEvents();
                            }
                        }
                        break;
                    }
                    case -2:
                    case 56: {
                        ++GameState.subCursor;
                        if (GameState.subCursor > 2) {
                            GameState.subCursor = 0;
                        }
                        GameState.saveSlot = GameState.subCursor;
                        break;
                    }
                    case -1:
                    case 50: { // 50 = 8
                        --GameState.subCursor;
                        if (GameState.subCursor < 0) {
                            GameState.subCursor = 2;
                        }
                        GameState.saveSlot = GameState.subCursor;
                        break;
                    }
                }
                break;
            case 10:
                switch (key) {
                    case -7: {
                        GameState.menuState = 4;
                        break;
                    }
                    case -6:
                    case -5:
                    case 53: { // 53 = 5 Center selection
                        // confirmCursor starts at 1 so the confirm dialog opens on the option that
                        // returns to state 10.
                        GameState.confirmCursor = 1;
                        GameState.menuState = 11;
                        break;
                    }
                    case -2:
                    case 56: {
                        ++GameState.subCursor;
                        // subCursor wraps through six entries, 0..5.
                        if (GameState.subCursor > 5) {
                            GameState.subCursor = 0;
                            break;
                        }
                        break;
                    }
                    case -1:
                    case 50: { // 50 = 8
                        --GameState.subCursor;
                        if (GameState.subCursor < 0) {
                            GameState.subCursor = 5;
                            break;
                        }
                        break;
                    }
                }
                break;
            case 11:
                switch (key) {
                    case 49: {
                        GameState.pendingCommand = 16;
                        break;
                    }
                    case -7:
                    case 50: { // 50 = 8
                        GameState.menuState = 10;
                        break;
                    }
                    case -6:
                    case -5:
                    case 53: { // 53 = 5 Center selection
                        if (GameState.confirmCursor == 0) {
                            GameState.pendingCommand = 16;
                            break;
                        }
                        GameState.menuState = 10;
                        break;
                    }
                    case -4:
                    case -3:
                    case 54:
                    case 52: { // 52 = 4
                        if (GameState.confirmCursor != 0) {
                            GameState.confirmCursor = 0;
                            break;
                        }
                        GameState.confirmCursor = 1;
                        break;
                    }
                }
                break;
            case 14:
                switch (key) {
                    case -7: {
                        GameState.menuState = 4;
                        break;
                    }
                    case -4:
                    case 54: {
                        ++GameState.pageIndex;
                        // pageIndex cycles through 0..boardWidth inclusive, which is 27 pages with
                        // the default value of 26.
                        if (GameState.pageIndex > this.boardWidth) {
                            GameState.pageIndex = 0;
                            break;
                        }
                        break;
                    }
                    case -3:
                    case 52: { // 52 = 4
                        --GameState.pageIndex;
                        if (GameState.pageIndex < 0) {
                            GameState.pageIndex = this.boardWidth;
                            break;
                        }
                        break;
                    }
                }
                break;
            case 15:
                switch (key) {
                    case -7: {
                        GameState.menuState = 4;
                        break;
                    }
                    case -4:
                    case 54: {
                        ++GameState.pageIndex;
                        // pageIndex cycles through 0..boardHeight inclusive, which is 10 pages
                        // with the default value of 9.
                        if (GameState.pageIndex > this.boardHeight) {
                            GameState.pageIndex = 0;
                            break;
                        }
                        break;
                    }
                    case -3:
                    case 52: { // 52 = 4
                        --GameState.pageIndex;
                        if (GameState.pageIndex < 0) {
                            GameState.pageIndex = this.boardHeight;
                            break;
                        }
                        break;
                    }
                }
                break;
            case 100:
                splashScreen.handleExitKey(key);
                break;
            case 16:
            case 17:
                switch (key) {
                    case -7: {
                        // States 16 and 17 share this handler. -7 returns to state 0 from 16 and
                        // to state 5 from 17.
                        if (GameState.menuState == 16) {
                            GameState.menuState = 0;
                            break;
                        }
                        GameState.menuState = 5;
                        break;
                    }
                    case -6:
                    case -5:
                    case 53: { // 5
                        // Only state 16 reacts to select, moving to state 18 with subCursor 1.
                        if (GameState.menuState == 16) {
                            GameState.subCursor = 1;
                            GameState.menuState = 18;
                            break;
                        }
                        break;
                    }
                }
                break;
            case 101:
                splashScreen.handleExitKey(key);
                break;
        }
    }

    public int hoverIndex = -1;

    // Draws one page of the lore text with its title bar and page counter.
    public void drawInfoPanel() {
        this.drawMenuFrame();
        game.effects.setColorIndexed(0, 0, 0);
        game.effects.fillAlphaRect(GameState.centerX - 69, GameState.centerY - 63, 138, 18, 5);
        game.effects.fillAlphaRect(GameState.centerX - 69, GameState.centerY - 43, 138, 111, 5);
        game.effects.setColorIndexed(0xa7, 0x65, 0);
        game.effects.drawRectOutline(GameState.centerX - 69, GameState.centerY - 63, 138, 18);
        game.effects.drawAnchoredImage(GameState.centerX - 69 - 1, GameState.centerY - 63 - 1, 10, 10, GameState.uiImage, 0x11, 0x14, 0, 0, 0, 0);
        game.effects.drawAnchoredImage(GameState.centerX - 69 - 1, GameState.centerY - 63 + 10 - 1, 10, 10, GameState.uiImage, 0x1c, 0x14, 0, 0, 0, 0);
        game.effects.drawAnchoredImage(GameState.centerX + 69 - 10 + 1, GameState.centerY - 63 - 1, 10, 10, GameState.uiImage, 0x27, 0x14, 0, 0, 0, 0);
        game.effects.drawAnchoredImage(GameState.centerX + 69 - 10 + 1, GameState.centerY - 63 + 10 - 1, 10, 10, GameState.uiImage, 0x32, 0x14, 0, 0, 0, 0);
        game.effects.drawAnchoredImage(GameState.centerX - 68, GameState.centerY - 63 + 3, 10, 13, GameState.uiImage, 0x7b, 0x32, 1, 0, 0, 0);
        game.effects.drawAnchoredImage(GameState.centerX + 58, GameState.centerY - 63 + 3, 10, 13, GameState.uiImage, 0x7b, 0x32, 0, 0, 0, 0);
        game.effects.drawAnchoredImage(GameState.centerX - 64, GameState.centerY - 63 + 7, 4, 5, GameState.uiImage, 0x2, 0x8, 0, 0, 0, 0);
        game.effects.drawAnchoredImage(GameState.centerX + 61, GameState.centerY - 63 + 7, 3, 5, GameState.uiImage, 0x8, 0x8, 0, 0, 0, 0);
        game.effects.setColorIndexed(0xff, 0xff, 0xff);
        // This builds the page counter as "current/total", with both numbers counted from 1. For
        // example, pageIndex 2 with boardHeight 9 gives "3/10".
        char[] chars2 = String.valueOf(new StringBuffer(String.valueOf(GameState.pageIndex + 1)).append("/").append(String.valueOf(boardHeight + 1))).toCharArray();
        game.text.drawText(GameState.centerX - 35, GameState.centerY - 63 + 11, chars2, 1);
        game.effects.setColorIndexed(0xff, 0xd1, 0x86);
        // The title depends on the page range: 0–1, 2–4, 5–8 and 9–10. Any other page gets no
        // title.
        if (GameState.pageIndex == 0 || GameState.pageIndex == 1) {
            game.text.drawText(GameState.centerX + 10, GameState.centerY - 63 + 11, "世界背景".toCharArray(), 1);
        } else if (GameState.pageIndex >= 2 && GameState.pageIndex <= 4) {
            game.text.drawText(GameState.centerX + 10, GameState.centerY - 63 + 11, "国家介绍".toCharArray(), 1);
        } else if (GameState.pageIndex >= 5 && GameState.pageIndex <= 8) {
            game.text.drawText(GameState.centerX + 10, GameState.centerY - 63 + 11, "人物介绍".toCharArray(), 1);
        } else if (GameState.pageIndex >= 9 && GameState.pageIndex <= 10) {
            game.text.drawText(GameState.centerX + 10, GameState.centerY - 63 + 11, "艾尔帕奇诺".toCharArray(), 1);
        }
        // eight lines of text per page
        for (int n2 = 0; n2 < 8; ++n2) {
            // Each page shows eight lore lines starting at pageIndex * 8. For example, page 2
            // shows entries 16..23.
            this.drawText(GameState.centerX - 69 + 6, GameState.centerY - 45 + 15 + n2 * 13 - 10, this.loreTexts[n2 + GameState.pageIndex * 8], 0);
        }
    }

    public void reset() {
        GameState.menuState = 0;
        GameState.highlightedItem = -1;
        // The cursors are set to -1 rather than 0, so no entry is highlighted until a key or a
        // state change sets them.
        GameState.menuPage = -1;
        GameState.cursor = -1;
        GameState.subCursor = -1;
        GameState.confirmCursor = -1;
        this.hpHighlight = 0;
        this.goldCount = 0;
        this.attackBase = 0;
        this.attack2Highlight = 0;
        this.cursorX2 = 0;
        this.anchorY = 0;
        this.defenseBase = 0;
        this.defense2Highlight = 0;
        this.confirmFlag = 0;
        this.rowCount = 0;
        this.critHighlight = 0;
        this.hpBase = 0;
        this.frameCounter = 0;
        // damage and cancelIndex are reset to -1, while the other counters are reset to 0.
        this.damage = -1;
        this.cancelIndex = -1;
    }

    /**
     * 包含状态面板等 UI 绘制方法。
     */


	/**
	 * Public fields; the ones below are passed as the second argument of drawStatusMarker next to
	 * the matching stat, so swapping two of them moves a marker onto the wrong stat.
	 */
	// 以下字段与各数值一起传给 drawStatusMarker

	/**
	 * 绘制状态面板背景和顶部 7 个槽位图标，当前槽位放大显示。
	 */
	public void drawEquipmentSlots() {
		game.effects.drawAnchoredImage(GameState.centerX - 71, GameState.centerY - 65, 142, 147, GameState.uiImage, 0, 78, 0, 0, 0, 0);
		int activeSlot;
		// tabIndex 0..6 maps straight to a slot; 7 and up, including the confirm popup at 8, fall
		// back to tabOverflow so a slot stays highlighted while another tab state is active.
		if (GameState.menuState <= 6) {
			activeSlot = GameState.menuState;
		} else {
			activeSlot = GameState.lastMenuState;
		}

		// Seven slots spaced 14 px apart. The active slot is 59 px wide instead of 15, so slots to
		// its right are shifted by the extra 44 px (59 - 15). Example: with activeSlot 2, slot 4
		// is drawn at originX - 71 + 44 + 56.
		for (int iii = 0; iii < 7; ++iii) {
			// The active slot uses frames[1 + slot] (the large icon). Every other slot uses
			// frames[8 + slot], so frames must hold at least 15 entries.
			if (iii == activeSlot) {
				// 选中：高亮框 + 放大图标
				game.effects.drawAnchoredImage(GameState.centerX - 71 + iii * 14, GameState.centerY - 80, 59, 17, GameState.uiImage, 69, 15, 0, 0, 0, 0);
				game.effects.drawAnchoredImage(GameState.centerX - 71 + iii * 14 + 29, GameState.centerY - 72, GameState.frames[1 + iii].endX, GameState.frames[1 + iii].endY,
						GameState.uiImage, GameState.frames[1 + iii].startX, GameState.frames[1 + iii].startY, 0, GameState.frames[1 + iii].layer, 0, 0);
			} else if (iii != activeSlot - 1 && iii != activeSlot + 1) {
				if (iii == activeSlot - 2 || iii == activeSlot + 2) {
					// Same size as the other side, only the x offset differs: slots left of the
					// active one get no shift, slots to the right add 44.
					if (iii < activeSlot) {
						game.effects.drawAnchoredImage(GameState.centerX - 71 + iii * 14, GameState.centerY - 79, 15, 14, GameState.uiImage, 0, 15, 0, 0, 0, 0);
						game.effects.drawAnchoredImage(GameState.centerX - 71 + iii * 14 + 7, GameState.centerY - 72, GameState.frames[8 + iii].endX, GameState.frames[8 + iii].endY,
								GameState.uiImage, GameState.frames[8 + iii].startX, GameState.frames[8 + iii].startY, 0, GameState.frames[8 + iii].layer, 0, 0);
					} else {
						game.effects.drawAnchoredImage(GameState.centerX - 71 + 44 + iii * 14, GameState.centerY - 79, 15, 14, GameState.uiImage, 0, 15, 0, 0, 0, 0);
						game.effects.drawAnchoredImage(GameState.centerX - 71 + 44 + iii * 14 + 7, GameState.centerY - 72, GameState.frames[8 + iii].endX, GameState.frames[8 + iii].endY,
								GameState.uiImage, GameState.frames[8 + iii].startX, GameState.frames[8 + iii].startY, 0, GameState.frames[8 + iii].layer, 0, 0);
					}
				} else if (iii < activeSlot) {
					game.effects.drawAnchoredImage(GameState.centerX - 71 + iii * 14, GameState.centerY - 78, 15, 13, GameState.uiImage, 0, 15, 0, 0, 0, 0);
					game.effects.drawAnchoredImage(GameState.centerX - 71 + iii * 14 + 7, GameState.centerY - 71, GameState.frames[8 + iii].endX, GameState.frames[8 + iii].endY - 1,
							GameState.uiImage, GameState.frames[8 + iii].startX, GameState.frames[8 + iii].startY, 0, GameState.frames[8 + iii].layer, 0, 0);
				} else {
					game.effects.drawAnchoredImage(GameState.centerX - 71 + 44 + iii * 14, GameState.centerY - 78, 15, 13, GameState.uiImage, 0, 15, 0, 0, 0, 0);
					game.effects.drawAnchoredImage(GameState.centerX - 71 + 44 + iii * 14 + 7, GameState.centerY - 71, GameState.frames[8 + iii].endX, GameState.frames[8 + iii].endY - 1,
							GameState.uiImage, GameState.frames[8 + iii].startX, GameState.frames[8 + iii].startY, 0, GameState.frames[8 + iii].layer, 0, 0);
				}
			} else if (iii < activeSlot) {
				game.effects.drawAnchoredImage(GameState.centerX - 71 + iii * 14, GameState.centerY - 80, 15, 15, GameState.uiImage, 0, 15, 0, 0, 0, 0);
				game.effects.drawAnchoredImage(GameState.centerX - 71 + iii * 14 + 7, GameState.centerY - 73, GameState.frames[8 + iii].endX, GameState.frames[8 + iii].endY,
						GameState.uiImage, GameState.frames[8 + iii].startX, GameState.frames[8 + iii].startY, 0, GameState.frames[8 + iii].layer, 0, 0);
			} else {
				game.effects.drawAnchoredImage(GameState.centerX - 71 + 44 + iii * 14, GameState.centerY - 80, 15, 15, GameState.uiImage, 0, 15, 0, 0, 0, 0);
				game.effects.drawAnchoredImage(GameState.centerX - 71 + 44 + iii * 14 + 7, GameState.centerY - 73, GameState.frames[8 + iii].endX, GameState.frames[8 + iii].endY,
						GameState.uiImage, GameState.frames[8 + iii].startX, GameState.frames[8 + iii].startY, 0, GameState.frames[8 + iii].layer, 0, 0);
			}
		}

		// Both arrow pairs show only while a real slot tab (0..6) is active and no row is
		// selected. Otherwise only the top pair is drawn.
		if (GameState.menuState <= 6 && GameState.cursor < 0) {
			// A flip value of 1 mirrors the same arrow region for the left side, so one sprite
			// serves both directions.
			game.effects.drawAnchoredImage(GameState.centerX - 83, GameState.centerY - 78, 10, 13, GameState.uiImage, 123, 50, 1, 0, 0, 0);
			game.effects.drawAnchoredImage(GameState.centerX + 73, GameState.centerY - 78, 10, 13, GameState.uiImage, 123, 50, 0, 0, 0, 0);
			game.effects.drawAnchoredImage(GameState.centerX - 79, GameState.centerY - 74, 4, 5, GameState.uiImage, 2, 2, 0, 0, 0, 0);
			game.effects.drawAnchoredImage(GameState.centerX + 76, GameState.centerY - 74, 3, 5, GameState.uiImage, 8, 2, 0, 0, 0, 0);
			game.effects.drawAnchoredImage(GameState.centerX - 83, GameState.centerY - 65, 10, 13, GameState.uiImage, 123, 50, 1, 0, 0, 0);
			game.effects.drawAnchoredImage(GameState.centerX + 73, GameState.centerY - 65, 10, 13, GameState.uiImage, 123, 50, 0, 0, 0, 0);
			game.effects.drawAnchoredImage(GameState.centerX - 79, GameState.centerY - 61, 4, 5, GameState.uiImage, 2, 8, 0, 0, 0, 0);
			game.effects.drawAnchoredImage(GameState.centerX + 76, GameState.centerY - 61, 3, 5, GameState.uiImage, 8, 8, 0, 0, 0, 0);
		} else {
			game.effects.drawAnchoredImage(GameState.centerX - 83, GameState.centerY - 78, 10, 13, GameState.uiImage, 123, 50, 1, 0, 0, 0);
			game.effects.drawAnchoredImage(GameState.centerX + 73, GameState.centerY - 78, 10, 13, GameState.uiImage, 123, 50, 0, 0, 0, 0);
			game.effects.drawAnchoredImage(GameState.centerX - 79, GameState.centerY - 74, 4, 5, GameState.uiImage, 2, 2, 0, 0, 0, 0);
			game.effects.drawAnchoredImage(GameState.centerX + 76, GameState.centerY - 74, 3, 5, GameState.uiImage, 8, 2, 0, 0, 0, 0);
		}

		game.effects.setColorIndexed(0, 0, 0);
		game.effects.fillAlphaRect(GameState.centerX - 69, GameState.centerY + 68, 138, 12, 5);
	}

	/**
	 * 绘制带边框和四角装饰的窗口。
	 */
	public void drawWindowFrame(int x, int y, int w, int h, int mode) {
		// The frame is drawn before the fill. The fill covers the same w×h rectangle, so any
		// border must lie outside that rectangle to stay visible.
		game.effects.setColorIndexed(0, 0, 0);
		game.effects.fillAlphaRect(x, y, w, h, mode);
		game.effects.setColorIndexed(167, 101, 0);
		game.effects.drawRectOutline(x, y, w, h);
		// 四角装饰
		game.effects.drawAnchoredImage(x - 1, y - 1, 6, 6, GameState.uiImage, 17, 20, 0, 0, 0, 0);
		game.effects.drawAnchoredImage(x - 1, y + (h - 6) + 1, 6, 6, GameState.uiImage, 28, 24, 0, 0, 0, 0);
		game.effects.drawAnchoredImage(x + (w - 6) + 1, y - 1, 6, 6, GameState.uiImage, 44, 20, 0, 0, 0, 0);
		game.effects.drawAnchoredImage(x + (w - 6) + 1, y + (h - 6) + 1, 6, 6, GameState.uiImage, 54, 24, 0, 0, 0, 0);
	}

	/**
	 * 绘制完整状态面板：槽位图标 + 基础属性 + 战斗属性 + 持有金 + 配点确认弹窗。
	 */
	public void drawStatusPanel() {
		// Slots and background are drawn first so the panel frames and text below paint on top of
		// them.
		drawEquipmentSlots();
		game.effects.setColorIndexed(0, 0, 0);
		game.effects.fillAlphaRect(GameState.centerX - 69, GameState.centerY - 63, 138, 54, 5);
		game.effects.fillAlphaRect(GameState.centerX - 69, GameState.centerY - 8, 53, 75, 5);
		game.effects.fillAlphaRect(GameState.centerX - 15, GameState.centerY - 8, 84, 75, 5);

		// selectedRow indexes the point-allocation rows, 12 px apart from originY + 5. A negative
		// value means no row is selected and skips the highlight box.
		if (GameState.cursor >= 0) {
			game.effects.setColorIndexed(0, 0, 0);
			game.effects.fillAlphaRect(GameState.centerX - 36, GameState.centerY + 5 + GameState.cursor * 12, 18, 12, 0);
			game.effects.setColorIndexed(167, 101, 0);
			game.effects.drawRectOutline(GameState.centerX - 36, GameState.centerY + 5 + GameState.cursor * 12, 18, 12);
		}

		game.skillAnimation.drawPieces(GameState.centerX - 52, GameState.centerY - 12);

		// 等级标签
		game.effects.setColorIndexed(255, 210, 112);
		String levelLabel = "等级";
		game.text.drawText(GameState.centerX - 36 + 10, GameState.centerY - 54 + 0, levelLabel.toCharArray(), 0);
		// Each combat label turns cyan when the selected attribute row affects it. Row 3
		// highlights HP and defense, rows 1 and 2 MP, row 0 attack, row 2 magic attack and magic
		// defense, row 1 accuracy and evasion, and row 4 evasion and crit.
		if (GameState.cursor == 3) game.effects.setColorIndexed(0, 255, 255);
		else game.effects.setColorIndexed(255, 210, 112);
		String hpLabel = "生命";
		game.text.drawText(GameState.centerX - 36 + 10, GameState.centerY - 54 + 13, hpLabel.toCharArray(), 0);
		if (GameState.cursor == 1 || GameState.cursor == 2) game.effects.setColorIndexed(0, 255, 255);
		else game.effects.setColorIndexed(255, 210, 112);
		String mpLabel = "魔力";
		game.text.drawText(GameState.centerX - 36 + 10, GameState.centerY - 54 + 26, mpLabel.toCharArray(), 0);
		game.effects.setColorIndexed(255, 210, 112);
		String expLabel = "经验";
		game.text.drawText(GameState.centerX - 36 + 10, GameState.centerY - 54 + 39, expLabel.toCharArray(), 0);

		// 基础属性
		game.effects.setColorIndexed(255, 255, 0);
		String pointsLabel = "点";
		game.text.drawText(GameState.centerX - 65, GameState.centerY + 1 + 0, pointsLabel.toCharArray(), 0);
		game.effects.setColorIndexed(255, 210, 112);
		String strengthLabel = "力量";
		game.text.drawText(GameState.centerX - 65, GameState.centerY + 1 + 12, strengthLabel.toCharArray(), 0);
		String agilityLabel = "敏捷";
		game.text.drawText(GameState.centerX - 65, GameState.centerY + 1 + 24, agilityLabel.toCharArray(), 0);
		String wisdomLabel = "智力";
		game.text.drawText(GameState.centerX - 65, GameState.centerY + 1 + 36, wisdomLabel.toCharArray(), 0);
		String enduranceLabel = "耐力";
		game.text.drawText(GameState.centerX - 65, GameState.centerY + 1 + 48, enduranceLabel.toCharArray(), 0);
		String luckLabel = "幸运";
		game.text.drawText(GameState.centerX - 65, GameState.centerY + 1 + 60, luckLabel.toCharArray(), 0);

		// 战斗属性
		if (GameState.cursor == 0) game.effects.setColorIndexed(0, 255, 255);
		else game.effects.setColorIndexed(255, 210, 112);
		String attackLabel = "攻击";
		game.text.drawText(GameState.centerX - 11, GameState.centerY + 1 + 0, attackLabel.toCharArray(), 0);
		if (GameState.cursor == 2) game.effects.setColorIndexed(0, 255, 255);
		else game.effects.setColorIndexed(255, 210, 112);
		String magicAtkLabel = "魔攻";
		game.text.drawText(GameState.centerX - 11, GameState.centerY + 1 + 12, magicAtkLabel.toCharArray(), 0);
		if (GameState.cursor == 3) game.effects.setColorIndexed(0, 255, 255);
		else game.effects.setColorIndexed(255, 210, 112);
		String defenseLabel = "防御";
		game.text.drawText(GameState.centerX - 11, GameState.centerY + 1 + 24, defenseLabel.toCharArray(), 0);
		if (GameState.cursor == 2) game.effects.setColorIndexed(0, 255, 255);
		else game.effects.setColorIndexed(255, 210, 112);
		String magicHitLabel = "魔防";
		game.text.drawText(GameState.centerX - 11, GameState.centerY + 1 + 36, magicHitLabel.toCharArray(), 0);
		if (GameState.cursor == 1) game.effects.setColorIndexed(0, 255, 255);
		else game.effects.setColorIndexed(255, 210, 112);
		String accLabel = "精准";
		game.text.drawText(GameState.centerX - 11, GameState.centerY + 1 + 48, accLabel.toCharArray(), 0);
		if (GameState.cursor == 1 || GameState.cursor == 4) game.effects.setColorIndexed(0, 255, 255);
		else game.effects.setColorIndexed(255, 210, 112);
		String evadeLabel = "闪避";
		game.text.drawText(GameState.centerX + 30 + 2, GameState.centerY + 1 + 48, evadeLabel.toCharArray(), 0);
		if (GameState.cursor == 4) game.effects.setColorIndexed(0, 255, 255);
		else game.effects.setColorIndexed(255, 210, 112);
		String critLabel = "暴击";
		game.text.drawText(GameState.centerX - 11, GameState.centerY + 1 + 60, critLabel.toCharArray(), 0);

		// 金币
		game.effects.setColorIndexed(255, 255, 0);
		String goldLabel = "金";
		game.text.drawText(GameState.centerX - 66, GameState.centerY + 76, goldLabel.toCharArray(), 0);
		game.effects.setColorIndexed(255, 255, 255);
		// Bottom-right button text: exit when no row is selected, finish allocation when any of
		// the five allocatedPoints entries is positive, otherwise back. The sum assumes
		// allocatedPoints has at least 5 entries and that the entries are never negative.
		if (GameState.cursor < 0) {
			game.text.drawText(GameState.centerX + 26 - 22 + 37 + 6, GameState.centerY + 76 + 1, "退出".toCharArray(), 0);
		} else if (GameState.pendingPoints[0] + GameState.pendingPoints[1] + GameState.pendingPoints[2] + GameState.pendingPoints[3] + GameState.pendingPoints[4] > 0) {
			game.text.drawText(GameState.centerX + 20 - 22 + 37 - 11, GameState.centerY + 76 + 1, "结束配点".toCharArray(), 0);
		} else {
			game.text.drawText(GameState.centerX + 26 - 22 + 37 + 6, GameState.centerY + 76 + 1, "返回".toCharArray(), 0);
		}

		// ---- 以下：属性值绘制 ----
		int padding = 10;
		// padLeftSpaces right-aligns numbers to a fixed width so values in the same column line
		// up. A value longer than the width still prints in full and pushes later text right.
		String paddedLevel = GameState.padSpaces(2, String.valueOf(GameState.level));
		char[] levelArr = paddedLevel.toCharArray();
		game.text.drawText(GameState.centerX - 36 + 16 + padding + 10, GameState.centerY - 54 + 0, levelArr, 0);
		// classIndex must be a valid index into classNames or this throws.
		String classStr = String.valueOf(classNames[GameState.heroClass]);
		char[] classArr = classStr.toCharArray();
		game.text.drawText(GameState.centerX + 10 + 5, GameState.centerY - 54 + 0, classArr, 0);

		// 生命值
		String paddedExp = GameState.padSpaces(4, String.valueOf(GameState.hp));
		char[] expArr = paddedExp.toCharArray();
		game.effects.setColorIndexed(255, 255, 255);
		game.text.drawText(GameState.centerX - 36 + 16 + padding + 10, GameState.centerY - 54 + 13, expArr, 0);
		// localX0 is relative to originX - 36 + 16; padding + 10 = 20 is the same start offset
		// used for the number itself.
		int localX0 = padding + 10 + game.text.measureText(GameState.font, expArr, GameState.charLength(expArr));
		game.effects.setColorIndexed(255, 210, 112);
		String slashStr = " / ";
		game.text.drawText(GameState.centerX - 36 + 16 + localX0, GameState.centerY - 54 + 13, slashStr.toCharArray(), 0);
		int slashWidth = game.text.measureText(GameState.font, slashStr.toCharArray(), GameState.charLength(slashStr.toCharArray()));
		// drawStatusMarker is called before the value and sets a colour from the value and the
		// field; the colour it leaves is the one the value text uses.
		drawStatusMarker(GameState.maxHp, hpHighlight, 255, 210, 112);
		String hpStr = String.valueOf(GameState.maxHp);
		char[] hpArr = hpStr.toCharArray();
		game.text.drawText(GameState.centerX - 36 + 16 + localX0 + slashWidth, GameState.centerY - 54 + 13, hpArr, 0);

		// 魔力值
		game.effects.setColorIndexed(255, 255, 255);
		String paddedMp = GameState.padSpaces(4, String.valueOf(GameState.mp));
		char[] mpArr = paddedMp.toCharArray();
		game.text.drawText(GameState.centerX - 36 + 16 + padding + 10, GameState.centerY - 54 + 26, mpArr, 0);
		int localX1 = padding + 10 + game.text.measureText(GameState.font, mpArr, GameState.charLength(mpArr));
		game.effects.setColorIndexed(255, 210, 112);
		String slash2 = " / ";
		game.text.drawText(GameState.centerX - 36 + 16 + localX1, GameState.centerY - 54 + 26, slash2.toCharArray(), 0);
		int slash2Width = game.text.measureText(GameState.font, slash2.toCharArray(), GameState.charLength(slash2.toCharArray()));
		// goldCount is the marker field paired with mpValue here, not with the gold amount.
		drawStatusMarker(GameState.maxMp, goldCount, 255, 210, 112);
		String mpMax = String.valueOf(GameState.maxMp);
		char[] mpMaxArr = mpMax.toCharArray();
		game.text.drawText(GameState.centerX - 36 + 16 + localX1 + slash2Width, GameState.centerY - 54 + 26, mpMaxArr, 0);

		// 经验值
		game.effects.setColorIndexed(255, 255, 255);
		// Experience is padded to 8 characters. The "/" plus expNeeded is joined with no spaces,
		// unlike the " / " used in the HP and MP rows.
		String paddedExpVal = GameState.padSpaces(8, String.valueOf(GameState.exp));
		char[] expValArr = paddedExpVal.toCharArray();
		game.text.drawText(GameState.centerX - 36 + 16 + padding + 10, GameState.centerY - 54 + 39, expValArr, 0);
		int localX3 = padding + 10 + game.text.measureText(GameState.font, expValArr, GameState.charLength(expValArr));
		game.effects.setColorIndexed(255, 210, 112);
		String expMaxStr = "/".concat(String.valueOf(GameState.expNeeded));
		char[] expMaxArr = expMaxStr.toCharArray();
		game.text.drawText(GameState.centerX - 36 + 16 + localX3, GameState.centerY - 54 + 39, expMaxArr, 0);

		// 属性点数
		game.effects.setColorIndexed(255, 255, 0);
		String paddedPoints = GameState.padSpaces(4, String.valueOf(GameState.statPoints));
		char[] pointsArr = paddedPoints.toCharArray();
		game.text.drawText(GameState.centerX - 65 + 30 - 5 + 7, GameState.centerY + 1 + 0, pointsArr, 0);

		// 属性值
		game.effects.setColorIndexed(255, 255, 255);
		int attrLabelWidth = 2;
		String paddedStrength = GameState.padSpaces(3, String.valueOf(GameState.strength));
		char[] strengthArr = paddedStrength.toCharArray();
		game.text.drawText(GameState.centerX - 65 + 30 + attrLabelWidth, GameState.centerY + 1 + 12, strengthArr, 0);
		String paddedAgility = GameState.padSpaces(3, String.valueOf(GameState.skill));
		char[] agilityArr = paddedAgility.toCharArray();
		game.text.drawText(GameState.centerX - 65 + 30 + attrLabelWidth, GameState.centerY + 1 + 24, agilityArr, 0);
		String paddedWisdom = GameState.padSpaces(3, String.valueOf(GameState.magic));
		char[] wisdomArr = paddedWisdom.toCharArray();
		game.text.drawText(GameState.centerX - 65 + 30 + attrLabelWidth, GameState.centerY + 1 + 36, wisdomArr, 0);
		String paddedEndurance = GameState.padSpaces(3, String.valueOf(GameState.vitality));
		char[] enduranceArr = paddedEndurance.toCharArray();
		game.text.drawText(GameState.centerX - 65 + 30 + attrLabelWidth, GameState.centerY + 1 + 48, enduranceArr, 0);
		String paddedLuck = GameState.padSpaces(3, String.valueOf(GameState.agility));
		char[] luckArr = paddedLuck.toCharArray();
		game.text.drawText(GameState.centerX - 65 + 30 + attrLabelWidth, GameState.centerY + 1 + 60, luckArr, 0);

		// ---- 第2面板：战斗属性值 ----
		int signCount = -5;

		// 攻击范围
		drawStatusMarker(GameState.attack, attackBase, 255, 255, 255);
		String paddedAttack = GameState.padSpaces(3, String.valueOf(GameState.attack));
		char[] attackArr = paddedAttack.toCharArray();
		game.text.drawText(GameState.centerX - 11 + 30 + signCount, GameState.centerY + 1 + 0, attackArr, 0);
		// localX4 starts at -5 so the separator lines up with the value drawn at signCount. Both
		// offsets must change together.
		int localX4 = -5 + game.text.measureText(GameState.font, attackArr, GameState.charLength(attackArr));
		game.effects.setColorIndexed(255, 210, 112);
		String tildeStr = " ~ ";
		game.text.drawText(GameState.centerX - 11 + 30 + localX4, GameState.centerY + 1 + 0, tildeStr.toCharArray(), 0);
		int tildeWidth = game.text.measureText(GameState.font, tildeStr.toCharArray(), GameState.charLength(tildeStr.toCharArray()));
		drawStatusMarker(GameState.defense, attack2Highlight, 255, 255, 255);
		String attackBonusStr = String.valueOf(GameState.defense);
		char[] attackBonusArr = attackBonusStr.toCharArray();
		game.text.drawText(GameState.centerX - 11 + 30 + localX4 + tildeWidth, GameState.centerY + 1 + 0, attackBonusArr, 0);

		// 魔攻范围
		drawStatusMarker(GameState.magicAttack, cursorX2, 255, 255, 255);
		String paddedDefense = GameState.padSpaces(3, String.valueOf(GameState.magicAttack));
		char[] defenseArr = paddedDefense.toCharArray();
		game.text.drawText(GameState.centerX - 11 + 30 + signCount, GameState.centerY + 1 + 12, defenseArr, 0);
		int localX5 = -5 + game.text.measureText(GameState.font, defenseArr, GameState.charLength(defenseArr));
		game.effects.setColorIndexed(255, 210, 112);
		game.text.drawText(GameState.centerX - 11 + 30 + localX5, GameState.centerY + 1 + 12, tildeStr.toCharArray(), 0);
		// This re-measures the same " ~ " string, so tildeWidth2 always equals tildeWidth.
		int tildeWidth2 = game.text.measureText(GameState.font, tildeStr.toCharArray(), GameState.charLength(tildeStr.toCharArray()));
		drawStatusMarker(GameState.magicDefense, anchorY, 255, 255, 255);
		String defenseBonusStr = String.valueOf(GameState.magicDefense);
		char[] defenseBonusArr = defenseBonusStr.toCharArray();
		game.text.drawText(GameState.centerX - 11 + 30 + localX5 + tildeWidth2, GameState.centerY + 1 + 12, defenseBonusArr, 0);

		// 防御
		drawStatusMarker(GameState.speed, defenseBase, 255, 255, 255);
		String paddedMagic = GameState.padSpaces(3, String.valueOf(GameState.speed));
		char[] magicArr = paddedMagic.toCharArray();
		game.text.drawText(GameState.centerX - 11 + 30 + signCount, GameState.centerY + 1 + 24, magicArr, 0);

		// 魔防
		drawStatusMarker(GameState.luck, defense2Highlight, 255, 255, 255);
		String paddedMagicDefense = GameState.padSpaces(3, String.valueOf(GameState.luck));
		char[] magicDefenseArr = paddedMagicDefense.toCharArray();
		game.text.drawText(GameState.centerX - 11 + 30 + signCount, GameState.centerY + 1 + 36, magicDefenseArr, 0);

		// 精准
		drawStatusMarker(GameState.evasion, confirmFlag, 255, 255, 255);
		String paddedAccuracy = GameState.padSpaces(3, String.valueOf(GameState.evasion));
		char[] accuracyArr = paddedAccuracy.toCharArray();
		game.text.drawText(GameState.centerX - 11 + 19 + 11 + signCount, GameState.centerY + 1 + 48, accuracyArr, 0);

		// 闪避
		drawStatusMarker(GameState.dodgeChance, rowCount, 255, 255, 255);
		String paddedEvasion = GameState.padSpaces(3, String.valueOf(GameState.dodgeChance));
		char[] evasionArr = paddedEvasion.toCharArray();
		// Evasion sits on the same row (y + 48) as accuracy, 41 px further right, sharing the row
		// with its label at x + 32.
		game.text.drawText(GameState.centerX - 11 + 60 + 12 + signCount, GameState.centerY + 1 + 48, evasionArr, 0);

		// 暴击
		drawStatusMarker(GameState.accuracy, critHighlight, 255, 255, 255);
		String paddedCritical = GameState.padSpaces(3, String.valueOf(GameState.accuracy));
		char[] criticalArr1 = paddedCritical.toCharArray();
		game.text.drawText(GameState.centerX - 11 + 30 + signCount, GameState.centerY + 1 + 60, criticalArr1, 0);

		// 持有金
		game.effects.setColorIndexed(255, 255, 0);
		String goldAmountStr = String.valueOf(GameState.gold);
		char[] goldAmountArr = goldAmountStr.toCharArray();
		game.text.drawText(GameState.centerX - 40 + signCount, GameState.centerY + 76, goldAmountArr, 0);

		// 配点确认弹窗
		if (GameState.menuState == 8) {
			drawWindowFrame(GameState.centerX - 50, GameState.centerY - 30, 100, 60, 0);
			game.effects.setColorIndexed(255, 209, 134);
			String allocTitle = "人物配点";
			game.text.drawText(GameState.centerX, GameState.centerY - 18, allocTitle.toCharArray(), 1);
			game.effects.setColorIndexed(255, 255, 255);
			String confirmMsg = "是否确认配点?";
			char[] confirmMsgArr = confirmMsg.toCharArray();
			// The message wraps at a width of 20 starting at originY. The final argument of 1
			// matches the centred alignment used for the title.
			game.text.drawWrappedLines(GameState.centerX, GameState.centerY, 13, confirmMsgArr, 20, 0, 4, 1);
			game.effects.drawAnchoredImage(GameState.centerX - 24, GameState.centerY + 18, 36, 16, GameState.uiImage, 0, 46, 0, 1, 0, 0);
			game.effects.drawAnchoredImage(GameState.centerX + 24, GameState.centerY + 18, 36, 16, GameState.uiImage, 0, 46, 0, 1, 0, 0);
			game.effects.setColorIndexed(255, 255, 255);
			String ok = "确认";
			game.text.drawText(GameState.centerX - 24 + 3, GameState.centerY + 20, ok.toCharArray(), 1);
			String cancel = "取消";
			game.text.drawText(GameState.centerX + 24 + 3, GameState.centerY + 20, cancel.toCharArray(), 1);
			game.effects.setColorIndexed(0, 0, 0);
			// Selection 0 draws the frame at originX + 6, which is the right button ("取消", centred
			// at +24); otherwise the frame goes around the left button ("确认", centred at -24). The
			// frame is offset 18 px left of centre and 10 px below originY.
			if (GameState.subCursor == 0) {
				game.effects.fillAlphaRect(GameState.centerX + 6, GameState.centerY + 10, 36, 16, 2);
			} else {
				game.effects.fillAlphaRect(GameState.centerX - 42, GameState.centerY + 10, 36, 16, 2);
			}
		}
	}

    /**
     * Equipment screen HUD: draws the six equipment slots, the character's stats with per-stat
     * markers, the detail panel for the selected item, and the list of stored items that fit a slot.
     */

	public int cooldown;

	/**
	 * Draws the slot cursor, the slot item icons, every stat value and any equip-refusal message.
	 * Slot positions relative to the centre are: 0 at (-60,-36), 1 at (-42,-36), 2 at (-24,-36), 3
	 * at (-42,-54), 4 at (-42,-18), 5 at (-24,-54). Each box is 16x16 and is drawn 8 pixels up and
	 * left of its point, so the point is the box centre.
	 */
	public void drawStatsAndSlots()
	{
		int i = 0;
		int j = 0;

		// The cursor frame comes from the same 16x16 region for every slot. Only the position
		// changes, and the positions must stay in step with the slot frames drawn in
		// drawDetailPanel.
		if (GameState.cursor == 0)
		{
			game.effects.drawAnchoredImage((GameState.centerX - 60) - 8, (GameState.centerY - 36) - 8, 16, 16, GameState.uiImage, 0, 62, 0, 0, 0, 0);
		}

		if (GameState.cursor == 1)
		{
			game.effects.drawAnchoredImage((GameState.centerX - 42) - 8, (GameState.centerY - 36) - 8, 16, 16, GameState.uiImage, 0, 62, 0, 0, 0, 0);
		}

		if (GameState.cursor == 2)
		{
			game.effects.drawAnchoredImage((GameState.centerX - 24) - 8, (GameState.centerY - 36) - 8, 16, 16, GameState.uiImage, 0, 62, 0, 0, 0, 0);
		}

		if (GameState.cursor == 3)
		{
			game.effects.drawAnchoredImage((GameState.centerX - 42) - 8, (GameState.centerY - 54) - 8, 16, 16, GameState.uiImage, 0, 62, 0, 0, 0, 0);
		}

		if (GameState.cursor == 4)
		{
			game.effects.drawAnchoredImage((GameState.centerX - 42) - 8, (GameState.centerY - 18) - 8, 16, 16, GameState.uiImage, 0, 62, 0, 0, 0, 0);
		}

		if (GameState.cursor == 5)
		{
			game.effects.drawAnchoredImage((GameState.centerX - 24) - 8, (GameState.centerY - 54) - 8, 16, 16, GameState.uiImage, 0, 62, 0, 0, 0, 0);
		}

		// A slot id of -1 means the slot is empty, and nothing is drawn for it. The icon is 14x14
		// and drawn one pixel right and down of the slot frame, so it sits inside the 16x16
		// border. The icon sheet has 10 icons per row in 15-pixel cells: iconIndex 23 reads from x
		// 45, y 30.
		if (GameState.equippedIds[3] != -1)
		{
			game.effects.drawAnchoredImage((GameState.centerX - 41) - 8, (GameState.centerY - 53) - 8, 14, 14, GameState.itemIcons, (GameState.slotData[GameState.equippedIds[3]].iconIndex % 10) * 15, (GameState.slotData[GameState.equippedIds[3]].iconIndex / 10) * 15, 0, 0, 0, 0);
		}

		if (GameState.equippedIds[5] != -1)
		{
			game.effects.drawAnchoredImage((GameState.centerX - 23) - 8, (GameState.centerY - 53) - 8, 14, 14, GameState.itemIcons, (GameState.slotData[GameState.equippedIds[5]].iconIndex % 10) * 15, (GameState.slotData[GameState.equippedIds[5]].iconIndex / 10) * 15, 0, 0, 0, 0);
		}

		if (GameState.equippedIds[0] != -1)
		{
			game.effects.drawAnchoredImage((GameState.centerX - 59) - 8, (GameState.centerY - 35) - 8, 14, 14, GameState.itemIcons, (GameState.slotData[GameState.equippedIds[0]].iconIndex % 10) * 15, (GameState.slotData[GameState.equippedIds[0]].iconIndex / 10) * 15, 0, 0, 0, 0);
		}

		if (GameState.equippedIds[1] != -1)
		{
			game.effects.drawAnchoredImage((GameState.centerX - 41) - 8, (GameState.centerY - 35) - 8, 14, 14, GameState.itemIcons, (GameState.slotData[GameState.equippedIds[1]].iconIndex % 10) * 15, (GameState.slotData[GameState.equippedIds[1]].iconIndex / 10) * 15, 0, 0, 0, 0);
		}

		if (GameState.equippedIds[2] != -1)
		{
			game.effects.drawAnchoredImage((GameState.centerX - 23) - 8, (GameState.centerY - 35) - 8, 14, 14, GameState.itemIcons, (GameState.slotData[GameState.equippedIds[2]].iconIndex % 10) * 15, (GameState.slotData[GameState.equippedIds[2]].iconIndex / 10) * 15, 0, 0, 0, 0);
		}

		if (GameState.equippedIds[4] != -1)
		{
			game.effects.drawAnchoredImage((GameState.centerX - 41) - 8, (GameState.centerY - 17) - 8, 14, 14, GameState.itemIcons, (GameState.slotData[GameState.equippedIds[4]].iconIndex % 10) * 15, (GameState.slotData[GameState.equippedIds[4]].iconIndex / 10) * 15, 0, 0, 0, 0);
		}

		// Each stat value is padded to a fixed width so its column stays aligned: 4 characters for
		// the two pool stats and 3 for the others. Each stat is passed to drawStatusMarker
		// together with its own field of this class, which is why the calls are not
		// interchangeable.
		char hpText[] = GameState.padSpaces(4, String.valueOf(GameState.maxHp)).toCharArray();
		drawStatusMarker(GameState.maxHp, hpHighlight, 255, 255, 255);
		game.text.drawText((GameState.centerX - 65) + 24, GameState.centerY + 1, hpText, 0);
		i = game.text.measureText(GameState.font, hpText, GameState.charLength(hpText));
		char mpText[] = GameState.padSpaces(4, String.valueOf(GameState.maxMp)).toCharArray();
		drawStatusMarker(GameState.maxMp, goldCount, 255, 255, 255);
		game.text.drawText(GameState.centerX + 24, GameState.centerY + 1, mpText, 0);
		j = game.text.measureText(GameState.font, mpText, GameState.charLength(mpText));
		// Range stats are drawn in three pieces. The padded minimum comes first. The separator
		// follows in a different colour at the measured width i. The maximum is then placed at i +
		// j. i and j are reused for each row, so each measurement must stay directly before the
		// draw that uses it.
		char attackText[] = GameState.padSpaces(3, String.valueOf(GameState.attack)).toCharArray();
		drawStatusMarker(GameState.attack, attackBase, 255, 255, 255);
		game.text.drawText((GameState.centerX - 65) + 24, GameState.centerY + 1 + 12, attackText, 0);
		i = game.text.measureText(GameState.font, attackText, GameState.charLength(attackText));
		game.effects.setColorIndexed(255, 210, 112);
		game.text.drawText((GameState.centerX - 65) + 24 + i, GameState.centerY + 1 + 12, " ~ ".toCharArray(), 0);
		j = game.text.measureText(GameState.font, " ~ ".toCharArray(), GameState.charLength(" ~ ".toCharArray()));
		// The maximum is not padded, so its text width varies. Nothing is drawn after it on this
		// row.
		drawStatusMarker(GameState.defense, attack2Highlight, 255, 255, 255);
		game.text.drawText(((GameState.centerX - 65) + 24 + i) + j, GameState.centerY + 1 + 12, String.valueOf(GameState.defense).toCharArray(), 0);
		char magicAttackText[] = GameState.padSpaces(3, String.valueOf(GameState.magicAttack)).toCharArray();
		drawStatusMarker(GameState.magicAttack, cursorX2, 255, 255, 255);
		game.text.drawText((GameState.centerX - 65) + 24, GameState.centerY + 1 + 24, magicAttackText, 0);
		i = game.text.measureText(GameState.font, magicAttackText, GameState.charLength(magicAttackText));
		game.effects.setColorIndexed(255, 210, 112);
		game.text.drawText((GameState.centerX - 65) + 24 + i, GameState.centerY + 1 + 24, " ~ ".toCharArray(), 0);
		j = game.text.measureText(GameState.font, " ~ ".toCharArray(), GameState.charLength(" ~ ".toCharArray()));
		drawStatusMarker(GameState.magicDefense, anchorY, 255, 255, 255);
		game.text.drawText(((GameState.centerX - 65) + 24 + i) + j, GameState.centerY + 1 + 24, String.valueOf(GameState.magicDefense).toCharArray(), 0);
		char defenseText[] = GameState.padSpaces(3, String.valueOf(GameState.speed)).toCharArray();
		drawStatusMarker(GameState.speed, defenseBase, 255, 255, 255);
		game.text.drawText((GameState.centerX - 65) + 24, GameState.centerY + 1 + 36, defenseText, 0);
		char magicDefenseText[] = GameState.padSpaces(3, String.valueOf(GameState.luck)).toCharArray();
		drawStatusMarker(GameState.luck, defense2Highlight, 255, 255, 255);
		game.text.drawText(GameState.centerX + 24, GameState.centerY + 1 + 36, magicDefenseText, 0);
		char accuracyText[] = GameState.padSpaces(3, String.valueOf(GameState.evasion)).toCharArray();
		drawStatusMarker(GameState.evasion, confirmFlag, 255, 255, 255);
		game.text.drawText((GameState.centerX - 65) + 24, GameState.centerY + 1 + 48, accuracyText, 0);
		char evasionText[] = GameState.padSpaces(3, String.valueOf(GameState.dodgeChance)).toCharArray();
		drawStatusMarker(GameState.dodgeChance, rowCount, 255, 255, 255);
		game.text.drawText(GameState.centerX + 24, GameState.centerY + 1 + 48, evasionText, 0);
		char criticalText[] = GameState.padSpaces(3, String.valueOf(GameState.accuracy)).toCharArray();
		drawStatusMarker(GameState.accuracy, critHighlight, 255, 255, 255);
		game.text.drawText((GameState.centerX - 65) + 24, GameState.centerY + 1 + 60, criticalText, 0);

		// Index 0 of bonusValues is never shown. Any positive index draws that entry in green, to
		// the left of the right-hand column on the last stat row.
		if (GameState.bonusIndex > 0)
		{
			game.effects.setColorIndexed(0, 255, 0);
			char bonusText[] = String.valueOf(GameState.bonusValues[GameState.bonusIndex]).toCharArray();
			game.text.drawText((GameState.centerX + 24) - 25, GameState.centerY + 1 + 60, bonusText, 0);
		}

		// Message 16 reads the item def for slot 0, so slot 0 must hold an item whenever this
		// message is set. Item types 2 and 3 choose the first text and any other type chooses the
		// second. This is the same type pair that refreshList excludes for job classes 5 and 6.
		if (GameState.menuState == 16)
		{
			// Both refusal messages share one 90x20 frame centred on the screen centre.
			drawWindowFrame(GameState.centerX - 45, GameState.centerY - 10, 90, 20, 1);
			game.effects.setColorIndexed(255, 255, 255);

			if (GameState.slotData[GameState.equippedIds[0]].category == 2 || GameState.slotData[GameState.equippedIds[0]].category == 3)
			{
				char messageText[] = "双手武器使用中".toCharArray();
				game.text.drawText((GameState.centerX - 1) + 4, GameState.centerY + 2, messageText, 1);
			}
			else
			{
				char messageText[] = "不可使用盾牌".toCharArray();
				game.text.drawText(GameState.centerX - 1, GameState.centerY + 2, messageText, 1);
			}
		}
		else if (GameState.menuState == 17)
		{
			drawWindowFrame(GameState.centerX - 45, GameState.centerY - 10, 90, 20, 1);
			game.effects.setColorIndexed(255, 255, 255);
			char messageText[] = "不可使用双手武器".toCharArray();
			game.text.drawText(GameState.centerX - 1, GameState.centerY + 2, messageText, 1);
		}
	}

	/**
	 * Builds the whole equipment screen. The panels and the detail text of the selected item are
	 * drawn first, then the stat labels, then the empty slot frames. drawStatsAndSlots runs last
	 * so that cursors, icons and values are painted on top of the frames.
	 */
	public void drawDetailPanel()
	{
		int i = 0;
		int j = 0;
		int k = 0;
		drawEquipmentSlots();
		game.effects.setColorIndexed(0, 0, 0);
		game.effects.fillAlphaRect((GameState.centerX - 14), (GameState.centerY - 63), 83, 53, 5);
		game.effects.fillAlphaRect((GameState.centerX - 69), (GameState.centerY - 9), 138, 76, 5);
		game.effects.setColorIndexed(255, 255, 255);
		game.skillAnimation.drawPieces((GameState.centerX - 43), (GameState.centerY - 12));

		// selectedSlot of -1 means no slot is selected. Any other value is used directly as an
		// index into slotItemIds and equippedSlots.
		if (GameState.cursor != -1)
		{
			if (GameState.equippedIds[GameState.cursor] > -1)
			{
				// loadItemStats must run before the attack or defence text below, because that
				// text reads itemAttack, itemDefense and itemSpeed, which this call is
				// expected to fill.
				game.battle.computeStats(GameState.equippedEntries[GameState.cursor]);

				// Quality sets the name colour: 2 yellow, 3 green, 4 cyan, and any other value
				// white.
				if (GameState.bag[GameState.equippedEntries[GameState.cursor]].quality == 2)
				{
					game.effects.setColorIndexed(255, 255, 0);
				}
				else if (GameState.bag[GameState.equippedEntries[GameState.cursor]].quality == 3)
				{
					game.effects.setColorIndexed(0, 255, 0);
				}
				else if (GameState.bag[GameState.equippedEntries[GameState.cursor]].quality == 4)
				{
					game.effects.setColorIndexed(0, 255, 255);
				}
				else
				{
					game.effects.setColorIndexed(255, 255, 255);
				}

				// Detail lines are 13 pixels apart: name, level, then attack or defence, then
				// sockets at the fourth line.
				char nameText[] = String.valueOf(GameState.slotData[GameState.equippedIds[GameState.cursor]].name).toCharArray();
				game.text.drawText(GameState.centerX - 12 + 2, (GameState.centerY - 54) + 0 + 1, nameText, 0);
				game.effects.setColorIndexed(255, 210, 112);
				game.text.drawText(GameState.centerX - 12 + 2, (GameState.centerY - 54) + 13 + 1, "等级 ".toCharArray(), 0);
				j = game.text.measureText(GameState.font, "等级 ".toCharArray(), GameState.charLength("等级 ".toCharArray()));
				game.effects.setColorIndexed(255, 255, 255);
				char levelText[] = String.valueOf(GameState.bag[GameState.equippedEntries[GameState.cursor]].level).toCharArray();
				game.text.drawText((GameState.centerX - 12) + 2 + j, (GameState.centerY - 54) + 13 + 1, levelText, 0);

				// Types below 10 show an attack range and all others show defence. This matches
				// refreshList, which lists types up to 9 for column 0 and types 10 to 14 for the
				// other columns.
				if (GameState.slotData[GameState.equippedIds[GameState.cursor]].category < 10)
				{
					game.effects.setColorIndexed(255, 210, 112);
					game.text.drawText(GameState.centerX - 12 + 2, (GameState.centerY - 54) + 26 + 1, "攻击 ".toCharArray(), 0);
					k = game.text.measureText(GameState.font, "攻击 ".toCharArray(), GameState.charLength("攻击 ".toCharArray()));
					game.effects.setColorIndexed(255, 255, 255);
					// The resulting text is the minimum padded to 3, then "~", then the maximum
					// unpadded. For a minimum of 5 and a maximum of 12 it reads "  5~12".
					char attackText[] = String.valueOf(new StringBuffer(String.valueOf(GameState.padSpaces(3, String.valueOf(GameState.itemAttack)))).append("~").append(String.valueOf(GameState.itemDefense))).toCharArray();
					game.text.drawText((GameState.centerX - 12) + 2 + k, (GameState.centerY - 54) + 26 + 1, attackText, 0);
				}
				else
				{
					game.effects.setColorIndexed(255, 210, 112);
					game.text.drawText(GameState.centerX - 12 + 2, (GameState.centerY - 54) + 26 + 1, "防御 ".toCharArray(), 0);
					k = game.text.measureText(GameState.font, "防御 ".toCharArray(), GameState.charLength("防御 ".toCharArray()));
					game.effects.setColorIndexed(255, 255, 255);
					char defenseText[] = GameState.padSpaces(3, String.valueOf(GameState.itemSpeed)).toCharArray();
					game.text.drawText((GameState.centerX - 12) + 2 + k, (GameState.centerY - 54) + 26 + 1, defenseText, 0);
				}

				// Each item has three sockets, spaced 10 pixels apart. A value from 0 to 98 is a
				// gem index: a filled socket frame is drawn with the gem symbol inset one pixel. A
				// value of 99 draws only the empty frame. A negative value draws nothing.
				for (int socket = 0; socket < 3; socket++)
				{
					if (GameState.bag[GameState.equippedEntries[GameState.cursor]].sockets[socket] >= 0 && GameState.bag[GameState.equippedEntries[GameState.cursor]].sockets[socket] < 99)
					{
						game.effects.drawAnchoredImage((GameState.centerX - 12) + socket * 10, ((GameState.centerY - 54) + 39) - 6, 8, 8, GameState.uiImage, 67, 66, 0, 0, 0, 0);
						// Gem symbols are 6 pixels wide starting at x 106, indexed by symbol - 66.
						// Symbol 66 reads from x 106 and symbol 68 from x 118. Symbols below 66
						// would read left of that strip.
						game.effects.drawAnchoredImage((GameState.centerX - 12) + socket * 10 + 1, ((GameState.centerY - 54) + 39) - 6 + 1, 6, 6, GameState.uiImage, 106 + 6 * (GameState.itemTemplates[GameState.gems[GameState.bag[GameState.equippedEntries[GameState.cursor]].sockets[socket]].width].x - 66), 225, 0, 0, 0, 0);
					}
					else if (GameState.bag[GameState.equippedEntries[GameState.cursor]].sockets[socket] == 99)
					{
						game.effects.drawAnchoredImage((GameState.centerX - 12) + socket * 10, ((GameState.centerY - 54) + 39) - 6, 8, 8, GameState.uiImage, 67, 66, 0, 0, 0, 0);
					}
				}
			}
			else if (GameState.equippedIds[0] > 0 && GameState.cursor == -1)
			{
				game.battle.computeStats(GameState.equippedEntries[0]);

				if (GameState.bag[GameState.equippedEntries[0]].quality == 2)
				{
					game.effects.setColorIndexed(255, 255, 0);
				}
				else if (GameState.bag[GameState.equippedEntries[0]].quality == 3)
				{
					game.effects.setColorIndexed(0, 255, 0);
				}
				else if (GameState.bag[GameState.equippedEntries[0]].quality == 4)
				{
					game.effects.setColorIndexed(0, 255, 255);
				}
				else
				{
					game.effects.setColorIndexed(255, 255, 255);
				}

				char nameText[] = String.valueOf(GameState.slotData[GameState.equippedIds[0]].name).toCharArray();
				game.text.drawText(GameState.centerX - 12, (GameState.centerY - 54) + 0 + 1, nameText, 0);
				game.effects.setColorIndexed(255, 210, 112);
				game.text.drawText(GameState.centerX - 12, (GameState.centerY - 54) + 13 + 1, "等级 ".toCharArray(), 0);
				i = game.text.measureText(GameState.font, "等级 ".toCharArray(), GameState.charLength("等级 ".toCharArray()));
				game.effects.setColorIndexed(255, 255, 255);
				char levelText[] = String.valueOf(GameState.bag[GameState.equippedEntries[0]].level).toCharArray();
				game.text.drawText((GameState.centerX - 12) + i, (GameState.centerY - 54) + 13 + 1, levelText, 0);
				game.effects.setColorIndexed(255, 210, 112);
				game.text.drawText(GameState.centerX - 12, (GameState.centerY - 54) + 26 + 1, "攻击 ".toCharArray(), 0);
				i = game.text.measureText(GameState.font, "攻击 ".toCharArray(), GameState.charLength("攻击 ".toCharArray()));
				game.effects.setColorIndexed(255, 255, 255);
				char attackText[] = String.valueOf(new StringBuffer(String.valueOf(GameState.padSpaces(3, String.valueOf(GameState.itemAttack)))).append("~").append(String.valueOf(GameState.itemDefense))).toCharArray();
				game.text.drawText((GameState.centerX - 12) + i, (GameState.centerY - 54) + 26 + 1, attackText, 0);

				for (int socket = 0; socket < 3; socket++)
				{
					if (GameState.bag[GameState.equippedEntries[0]].sockets[socket] >= 0 && GameState.bag[GameState.equippedEntries[0]].sockets[socket] < 99)
					{
						game.effects.drawAnchoredImage((GameState.centerX - 12) + socket * 10, ((GameState.centerY - 54) + 39) - 6, 8, 8, GameState.uiImage, 67, 66, 0, 0, 0, 0);
						game.effects.drawAnchoredImage((GameState.centerX - 12) + socket * 10 + 1, ((GameState.centerY - 54) + 39) - 6 + 1, 6, 6, GameState.uiImage, 106 + 6 * (GameState.itemTemplates[GameState.gems[GameState.bag[GameState.equippedEntries[0]].sockets[socket]].width].x - 66), 225, 0, 0, 0, 0);
					}
					else if (GameState.bag[GameState.equippedEntries[0]].sockets[socket] == 99)
					{
						game.effects.drawAnchoredImage((GameState.centerX - 12) + socket * 10, ((GameState.centerY - 54) + 39) - 6, 8, 8, GameState.uiImage, 67, 66, 0, 0, 0, 0);
					}
				}
			}
		}

		// The stat labels share their row offsets (+1, +13, +25, +37, +49, +61) with the values
		// drawn in drawStatsAndSlots. Left labels sit at -65 and right labels at the centre.
		// Values are drawn 24 pixels to the right of their label.
		game.effects.setColorIndexed(255, 210, 112);
		game.text.drawText(GameState.centerX - 65, GameState.centerY + 1, "生命".toCharArray(), 0);
		game.text.drawText(GameState.centerX, GameState.centerY + 1, "魔力".toCharArray(), 0);
		game.text.drawText(GameState.centerX - 65, GameState.centerY + 1 + 12, "攻击".toCharArray(), 0);
		game.text.drawText(GameState.centerX - 65, GameState.centerY + 1 + 24, "魔攻".toCharArray(), 0);
		game.text.drawText(GameState.centerX - 65, GameState.centerY + 1 + 36, "防御".toCharArray(), 0);
		game.text.drawText(GameState.centerX, GameState.centerY + 1 + 36, "魔防".toCharArray(), 0);
		game.text.drawText(GameState.centerX - 65, GameState.centerY + 1 + 48, "精准".toCharArray(), 0);
		game.text.drawText(GameState.centerX, GameState.centerY + 1 + 48, "闪避".toCharArray(), 0);
		game.text.drawText(GameState.centerX - 65, GameState.centerY + 1 + 60, "暴击".toCharArray(), 0);

		// The hint text depends on the selection. An equipped slot shows the details hint, and an
		// empty selected slot shows the equip hint.
		if (GameState.cursor != -1)
		{
			if (GameState.equippedEntries[GameState.cursor] >= 0 && GameState.cursor >= 0)
			{
				game.effects.setColorIndexed(255, 255, 255);
				game.text.drawText(GameState.centerX - 65, GameState.centerY + 76, "0键:详情".toCharArray(), 0);
			}
			else if (GameState.cursor >= 0)
			{
				game.effects.setColorIndexed(255, 255, 255);
				game.text.drawText(GameState.centerX - 65, GameState.centerY + 76, "装备".toCharArray(), 0);
			}
		}

		game.effects.setColorIndexed(255, 255, 255);

		// The right-hand key label is the exit label when no slot is selected and the back label
		// otherwise.
		if (GameState.cursor < 0)
		{
			game.text.drawText((GameState.centerX + 26 - 22) + 37 + 6, GameState.centerY + 76 + 1, "退出".toCharArray(), 0);
		}
		else
		{
			game.text.drawText((GameState.centerX + 26 - 22) + 37 + 6, GameState.centerY + 76 + 1, "返回".toCharArray(), 0);
		}

		// The six slot frames are drawn at the same positions as the cursor in drawStatsAndSlots:
		// a black fill first, then the frame graphic.
		game.effects.setColorIndexed(0, 0, 0);
		game.effects.fillAlphaRect((GameState.centerX - 42) - 8, (GameState.centerY - 54) - 8, 16, 16, 2);
		game.effects.fillAlphaRect((GameState.centerX - 24) - 8, (GameState.centerY - 54) - 8, 16, 16, 2);
		game.effects.fillAlphaRect((GameState.centerX - 60) - 8, (GameState.centerY - 36) - 8, 16, 16, 2);
		game.effects.fillAlphaRect((GameState.centerX - 42) - 8, (GameState.centerY - 36) - 8, 16, 16, 2);
		game.effects.fillAlphaRect((GameState.centerX - 24) - 8, (GameState.centerY - 36) - 8, 16, 16, 2);
		game.effects.fillAlphaRect((GameState.centerX - 42) - 8, (GameState.centerY - 18) - 8, 16, 16, 2);
		game.effects.drawAnchoredImage((GameState.centerX - 42) - 8, (GameState.centerY - 54) - 8, 16, 16, GameState.uiImage, 51, 62, 0, 0, 0, 0);
		game.effects.drawAnchoredImage((GameState.centerX - 24) - 8, (GameState.centerY - 54) - 8, 16, 16, GameState.uiImage, 51, 62, 0, 0, 0, 0);
		game.effects.drawAnchoredImage((GameState.centerX - 60) - 8, (GameState.centerY - 36) - 8, 16, 16, GameState.uiImage, 51, 62, 0, 0, 0, 0);
		game.effects.drawAnchoredImage((GameState.centerX - 42) - 8, (GameState.centerY - 36) - 8, 16, 16, GameState.uiImage, 51, 62, 0, 0, 0, 0);
		game.effects.drawAnchoredImage((GameState.centerX - 24) - 8, (GameState.centerY - 36) - 8, 16, 16, GameState.uiImage, 51, 62, 0, 0, 0, 0);
		game.effects.drawAnchoredImage((GameState.centerX - 42) - 8, (GameState.centerY - 18) - 8, 16, 16, GameState.uiImage, 51, 62, 0, 0, 0, 0);
		drawStatsAndSlots();
	}

	/**
	 * Rebuilds the item list for the slot in columnIndex. cooldown holds the entry count, and
	 * listEntries holds inventory indices. Marks are 0 for the equipped item, 1 for items the
	 * current jobClass may use, and 2 for items it may not.
	 */
	public void refreshList()
	{
		cooldown = 0;

		// Every entry up to inventorySize is reset to -1 first, so entries left over from a longer
		// previous list cannot show past the new count.
		for (int index = 0; index < GameState.itemCount; index++)
		{
			GameState.listEntries[index] = -1;
			GameState.listMarks[index] = -1;
		}

		// collect the stored items whose type fits the current slot; mark 0 = equipped, 1 or 2 by class
		for (int index = 0; index < GameState.itemCount; index++)
		{
			// Only entries with an item (itemId not -1) and state 1 are listed. Column 0 takes
			// types 0 to 9 and columns 1 to 5 take types 10 to 14 in order. Any other columnIndex
			// lists nothing.
			if ((columnIndex == 0 && GameState.bag[index].itemId != -1 && GameState.bag[index].kind == 1 && GameState.slotData[GameState.bag[index].itemId].category <= 9) || (columnIndex == 1 && GameState.bag[index].itemId != -1 && GameState.bag[index].kind == 1 && GameState.slotData[GameState.bag[index].itemId].category == 10) || (columnIndex == 2 && GameState.bag[index].itemId != -1 && GameState.bag[index].kind == 1 && GameState.slotData[GameState.bag[index].itemId].category == 11) || (columnIndex == 3 && GameState.bag[index].itemId != -1 && GameState.bag[index].kind == 1 && GameState.slotData[GameState.bag[index].itemId].category == 12) || (columnIndex == 4 && GameState.bag[index].itemId != -1 && GameState.bag[index].kind == 1 && GameState.slotData[GameState.bag[index].itemId].category == 13) || (columnIndex == 5 && GameState.bag[index].itemId != -1 && GameState.bag[index].kind == 1 && GameState.slotData[GameState.bag[index].itemId].category == 14))
			{
				GameState.listEntries[cooldown] = index;

				// The equipped check is made before the class check, so the equipped item is
				// always marked 0, even if its class would mark it 2.
				if (index == GameState.equippedEntries[columnIndex])
				{
					GameState.listMarks[cooldown] = 0;
				}
				else if ((GameState.heroClass == 0 && GameState.slotData[GameState.bag[index].itemId].grade == 0) || (GameState.heroClass == 1 && (GameState.slotData[GameState.bag[index].itemId].grade <= 1 || GameState.slotData[GameState.bag[index].itemId].grade == 3)) || (GameState.heroClass == 2 && (GameState.slotData[GameState.bag[index].itemId].grade <= 2 || GameState.slotData[GameState.bag[index].itemId].grade == 3 || GameState.slotData[GameState.bag[index].itemId].grade == 6)) || (GameState.heroClass == 3 && (GameState.slotData[GameState.bag[index].itemId].grade <= 1 || GameState.slotData[GameState.bag[index].itemId].grade == 4)) || (GameState.heroClass == 4 && (GameState.slotData[GameState.bag[index].itemId].grade <= 2 || GameState.slotData[GameState.bag[index].itemId].grade == 4 || GameState.slotData[GameState.bag[index].itemId].grade == 7)) || (GameState.heroClass == 5 && GameState.slotData[GameState.bag[index].itemId].category != 2 && GameState.slotData[GameState.bag[index].itemId].category != 3 && (GameState.slotData[GameState.bag[index].itemId].grade <= 1 || GameState.slotData[GameState.bag[index].itemId].grade == 5)) || (GameState.heroClass == 6 && GameState.slotData[GameState.bag[index].itemId].category != 2 && GameState.slotData[GameState.bag[index].itemId].category != 3 && (GameState.slotData[GameState.bag[index].itemId].grade <= 2 || GameState.slotData[GameState.bag[index].itemId].grade == 5 || GameState.slotData[GameState.bag[index].itemId].grade == 8)))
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

    /**
     * Equipment screen: paints the item grid, the item details and the list of stat bonuses.
     */

	public int attackX;
	public int attackMaxX;
	public int scrollRow;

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
		int itemIndex = GameState.listEntries[GameState.subCursor + 7 * this.scrollRow];
		if(itemIndex != -1) {
			typeIndex = GameState.bag[itemIndex].itemId;
		}

		this.drawEquipmentSlots();
		game.effects.setColorIndexed(0, 0, 0);
		// The black panels are filled before any text or icons because later draws paint over
		// them. Moving them after would hide the details.
		game.effects.fillAlphaRect(GameState.centerX - 14, GameState.centerY - 63, 83, 53, 5);
		game.effects.fillAlphaRect(GameState.centerX - 69, GameState.centerY - 9, 138, 76, 5);
		game.skillAnimation.drawPieces(GameState.centerX - 43, GameState.centerY - 12);
		// The details block needs both a selected cell and an item. For an empty slot, only the
		// panels and the grid are painted.
		if(GameState.subCursor > -1 && itemIndex > -1) {
			game.battle.computeStats(itemIndex);
			if(GameState.bag[itemIndex].quality == 2) {
				game.effects.setColorIndexed(255, 255, 0);
			} else if(GameState.bag[itemIndex].quality == 3) {
				game.effects.setColorIndexed(0, 255, 0);
			} else if(GameState.bag[itemIndex].quality == 4) {
				game.effects.setColorIndexed(0, 255, 255);
			} else {
				game.effects.setColorIndexed(255, 255, 255);
			}

			char[] nameChars = String.valueOf(GameState.slotData[typeIndex].name).toCharArray();
			game.text.drawText(GameState.centerX - 12 + 2, GameState.centerY - 54 + 0 + 1, nameChars, 0);
			game.effects.setColorIndexed(255, 210, 112);
			game.text.drawText(GameState.centerX - 12 + 2, GameState.centerY - 54 + 13 + 1, "等级 ".toCharArray(), 0);
			// levelX is the label width plus a 2-pixel gap, so the level number follows the label.
			int levelX = game.text.measureText(GameState.font, "等级".toCharArray(), GameState.charLength("等级 ".toCharArray())) + 2;
			game.effects.setColorIndexed(255, 255, 255);
			char[] levelChars = String.valueOf(GameState.bag[itemIndex].level).toCharArray();
			game.text.drawText(GameState.centerX - 12 + levelX, GameState.centerY - 54 + 13 + 1, levelChars, 0);
			// Categories below 10 show an attack range; all others show defense.
			if(GameState.slotData[typeIndex].category < 10) {
				game.effects.setColorIndexed(255, 210, 112);
				game.text.drawText(GameState.centerX - 12 + 2, GameState.centerY - 54 + 26 + 1, "攻击 ".toCharArray(), 0);
				int labelWidth = game.text.measureText(GameState.font, "攻击 ".toCharArray(), GameState.charLength("攻击 ".toCharArray())) + 2;
				// The status marker is drawn before the value text at the same row, so the text
				// paints over it.
				this.drawStatusMarker(GameState.itemAttack, this.attackX, 255, 255, 255);
				// The minimum is padded to 3 characters so the "~" and the maximum start at a
				// steady x across items.
				char[] minChars = GameState.padSpaces(3, String.valueOf(GameState.itemAttack)).toCharArray();
				game.text.drawText(GameState.centerX - 12 + labelWidth, GameState.centerY - 54 + 26 + 1, minChars, 0);
				int minWidth = game.text.measureText(GameState.font, minChars, GameState.charLength(minChars));
				game.effects.setColorIndexed(255, 210, 112);
				game.text.drawText(GameState.centerX - 12 + labelWidth + minWidth, GameState.centerY - 54 + 26 + 1, " ~ ".toCharArray(), 0);
				int maxOffset = minWidth + game.text.measureText(GameState.font, " ~ ".toCharArray(), GameState.charLength(" ~ ".toCharArray()));
				this.drawStatusMarker(GameState.itemDefense, this.attackMaxX, 255, 255, 255);
				char[] maxChars = String.valueOf(GameState.itemDefense).toCharArray();
				game.text.drawText(GameState.centerX - 12 + labelWidth + maxOffset, GameState.centerY - 54 + 26 + 1, maxChars, 0);
			} else {
				game.effects.setColorIndexed(255, 210, 112);
				game.text.drawText(GameState.centerX - 12 + 2, GameState.centerY - 54 + 26 + 1, "防御 ".toCharArray(), 0);
				int labelWidth = game.text.measureText(GameState.font, "防御 ".toCharArray(), GameState.charLength("防御 ".toCharArray())) + 2;
				this.drawStatusMarker(GameState.itemSpeed, this.defenseX, 255, 255, 255);
				char[] defenseChars = GameState.padSpaces(3, String.valueOf(GameState.itemSpeed)).toCharArray();
				game.text.drawText(GameState.centerX - 12 + labelWidth, GameState.centerY - 54 + 26 + 1, defenseChars, 0);
			}

			// socket icons: 99 marks an empty socket, lower values index a socketed gem
			for(int socket = 0; socket < 3; ++socket) {
				// Only socket values 0..98 index into gems. 99 draws just the empty socket frame,
				// and any other value draws nothing.
				if(GameState.bag[itemIndex].sockets[socket] >= 0 && GameState.bag[itemIndex].sockets[socket] < 99) {
					game.effects.drawAnchoredImage(GameState.centerX - 12 + socket * 10, GameState.centerY - 54 + 39 - 6, 8, 8, GameState.uiImage, 67, 66, 0, 0, 0, 0);
					// The gem colour picks a 6-pixel column in uiImage: x = 106 + 6 * (colorCode -
					// 66). For example, colorCode 68 reads from x 118.
					game.effects.drawAnchoredImage(GameState.centerX - 12 + socket * 10 + 1, GameState.centerY - 54 + 39 - 6 + 1, 6, 6, GameState.uiImage, 106 + 6 * (GameState.itemTemplates[GameState.gems[GameState.bag[itemIndex].sockets[socket]].width].x - 66), 225, 0, 0, 0, 0);
				} else if(GameState.bag[itemIndex].sockets[socket] == 99) {
					game.effects.drawAnchoredImage(GameState.centerX - 12 + socket * 10, GameState.centerY - 54 + 39 - 6, 8, 8, GameState.uiImage, 67, 66, 0, 0, 0, 0);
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
					game.effects.drawAnchoredImage(GameState.centerX - 65 + column * 18, GameState.centerY - 6 + row * 18, 16, 16, GameState.uiImage, 17, 62, 0, 0, 0, 0);
				} else if(7 * (row + this.scrollRow) + column < GameState.baseCapacity + GameState.bagLevel * GameState.capacityPerBag) {
					game.effects.drawAnchoredImage(GameState.centerX - 65 + column * 18, GameState.centerY - 6 + row * 18, 16, 16, GameState.uiImage, 34, 62, 0, 0, 0, 0);
				}
			}
		}

		// The highlight uses selectedSlot without scrollRow because it marks the on-screen cell.
		// It is drawn after the frames and before the icons, so the icon sits on top of it.
		game.effects.drawAnchoredImage(GameState.centerX - 65 + GameState.subCursor % 7 * 18, GameState.centerY - 6 + GameState.subCursor / 7 * 18, 16, 16, GameState.uiImage, 0, 62, 0, 0, 0, 0);

		for(row = 0; row < 4; ++row) {
			for(column = 0; column < 7; ++column) {
				if(7 * (row + this.scrollRow) + column < this.cooldown) {
					// The icon sheet holds 10 icons per row in 15-pixel cells. For example,
					// iconIndex 23 is read from x 45, y 30.
					game.effects.drawAnchoredImage(GameState.centerX - 64 + column * 18, GameState.centerY - 5 + row * 18, 14, 14, GameState.itemIcons, GameState.slotData[GameState.bag[GameState.listEntries[7 * (row + this.scrollRow) + column]].itemId].iconIndex % 10 * 15, GameState.slotData[GameState.bag[GameState.listEntries[7 * (row + this.scrollRow) + column]].itemId].iconIndex / 10 * 15, 0, 0, 0, 0);
					// State 2 paints a black square over the icon just drawn, so this must stay
					// after the icon pass.
					if(GameState.listMarks[7 * (row + this.scrollRow) + column] == 2) {
						game.effects.setColorIndexed(0, 0, 0);
						game.effects.fillAlphaRect(GameState.centerX - 65 + column * 18, GameState.centerY - 6 + row * 18, 16, 16, 3);
					}

					// State 0 adds a green marker centred in the cell.
					if(GameState.listMarks[7 * (row + this.scrollRow) + column] == 0) {
						game.effects.setColorIndexed(0, 255, 0);
						game.text.drawText(GameState.centerX - 65 + column * 18 + 9 - 3, GameState.centerY - 6 + row * 18 + 12, "◎".toCharArray(), 0);
					}
				}
			}
		}

		game.effects.setColorIndexed(0, 0, 0);
		game.effects.fillAlphaRect(GameState.centerX + 63, GameState.centerY - 6, 4, 70, 0);
		game.effects.setColorIndexed(142, 69, 0);
		// The thumb height is the 70-pixel track split into scrollOffset + 1 steps, using integer
		// division. For example, scrollOffset 3 gives a 17-pixel thumb, and at scrollRow 2 it
		// starts 34 pixels down. The +1 keeps the divisor at least 1, and with scrollOffset 0 the
		// thumb fills the track.
		game.effects.fillAlphaRect(GameState.centerX + 63, GameState.centerY - 6 + 70 / (this.scrollOffset + 1) * this.scrollRow, 4, 70 / (this.scrollOffset + 1), 0);
		game.effects.setColorIndexed(255, 219, 52);
		// The 1-pixel highlight reuses the thumb geometry so it stays aligned with the thumb.
		game.effects.fillAlphaRect(GameState.centerX + 64, GameState.centerY - 6 + 70 / (this.scrollOffset + 1) * this.scrollRow, 1, 70 / (this.scrollOffset + 1), 0);
		// Dialog states 18 and 99 show a centred message box over the grid. They are drawn after
		// the grid so they cover it.
		if(GameState.menuState == 18) {
			this.drawWindowFrame(GameState.centerX - 45, GameState.centerY - 10, 90, 20, 1);
			game.effects.setColorIndexed(255, 255, 255);
			game.text.drawText(GameState.centerX, GameState.centerY + 2, "无法装备".toCharArray(), 1);
		}

		if(GameState.menuState == 99) {
			this.drawWindowFrame(GameState.centerX - 45, GameState.centerY - 10, 90, 20, 1);
			game.effects.setColorIndexed(255, 255, 255);
			game.text.drawText(GameState.centerX, GameState.centerY + 2, "已装备".toCharArray(), 1);
		}

		game.effects.setColorIndexed(255, 255, 255);
		// A negative returnState shows the exit label; otherwise the back label is shown.
		if(GameState.cursor < 0) {
			game.text.drawText(GameState.centerX + 26 - 22 + 37 + 6, GameState.centerY + 76 + 1, "退出".toCharArray(), 0);
		} else {
			game.text.drawText(GameState.centerX + 26 - 22 + 37 + 6, GameState.centerY + 76 + 1, "返回".toCharArray(), 0);
		}

		// The action popup is anchored 6 pixels inside the selected cell. It is drawn last so it
		// stays above the grid and the messages. The item at menuIndex is white and the other is
		// grey.
		if(GameState.menuState == 19) {
			this.drawWindowFrame(GameState.centerX - 65 + GameState.subCursor % 7 * 18 + 6, GameState.centerY - 6 + GameState.subCursor / 7 * 18 + 6, 50, 28, 1);
			if(GameState.menuIndex == 0) {
				game.effects.setColorIndexed(255, 255, 255);
			} else {
				game.effects.setColorIndexed(135, 135, 135);
			}

			// This reads slotStates at the flat index, the same as line 22, not at the on-screen
			// cell.
			if(GameState.listMarks[GameState.subCursor + 7 * this.scrollRow] == 0) {
				game.text.drawText(GameState.centerX - 65 + GameState.subCursor % 7 * 18 + 8 + 2, GameState.centerY - 6 + GameState.subCursor / 7 * 18 + 15, "使用装备".toCharArray(), 0);
			} else {
				game.text.drawText(GameState.centerX - 65 + GameState.subCursor % 7 * 18 + 8 + 2, GameState.centerY - 6 + GameState.subCursor / 7 * 18 + 15, "使用装备".toCharArray(), 0);
			}

			if(GameState.menuIndex == 1) {
				game.effects.setColorIndexed(255, 255, 255);
			} else {
				game.effects.setColorIndexed(135, 135, 135);
			}

			game.text.drawText(GameState.centerX - 65 + GameState.subCursor % 7 * 18 + 8 + 2, GameState.centerY - 6 + GameState.subCursor / 7 * 18 + 29, "详细信息".toCharArray(), 0);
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
		if(GameState.itemMaxHp != 0) {
			// Only rows menuIndex..menuIndex+4 are drawn, so five rows are visible, 12 pixels
			// apart. For example, with menuIndex 2, row 2 lands at centerY + 14 and row 6 at
			// centerY + 62. Rows above or below are skipped but still counted.
			if(row - GameState.menuIndex >= 0 && row - GameState.menuIndex <= 4) {
				game.effects.setColorIndexed(255, 210, 112);
				game.text.drawText(GameState.centerX - 65, GameState.centerY + 14 + (row - GameState.menuIndex) * 12, "生命".toCharArray(), 0);
				// Single values are padded to 4 characters at a fixed x of 36, so the numbers line
				// up in one column.
				valueChars = GameState.padSpaces(4, String.valueOf(GameState.itemMaxHp)).toCharArray();
				// Negative bonuses are drawn red, and zero or positive ones green. The label
				// colour is set before the label and reset here for the value.
				if(GameState.itemMaxHp < 0) {
					game.effects.setColorIndexed(255, 0, 0);
				} else {
					game.effects.setColorIndexed(0, 255, 0);
				}

				game.text.drawText(GameState.centerX - 65 + 36, GameState.centerY + 14 + (row - GameState.menuIndex) * 12, valueChars, 0);
			}

			++row;
		}

		if(GameState.itemMaxMp != 0) {
			if(row - GameState.menuIndex >= 0 && row - GameState.menuIndex <= 4) {
				game.effects.setColorIndexed(255, 210, 112);
				game.text.drawText(GameState.centerX - 65, GameState.centerY + 14 + (row - GameState.menuIndex) * 12, "魔力".toCharArray(), 0);
				valueChars = GameState.padSpaces(4, String.valueOf(GameState.itemMaxMp)).toCharArray();
				if(GameState.itemMaxMp < 0) {
					game.effects.setColorIndexed(255, 0, 0);
				} else {
					game.effects.setColorIndexed(0, 255, 0);
				}

				game.text.drawText(GameState.centerX - 65 + 36, GameState.centerY + 14 + (row - GameState.menuIndex) * 12, valueChars, 0);
			}

			++row;
		}

		// The attack range gets a row when either end is non-zero. A range like 0 ~ 5 still shows
		// both numbers.
		if(GameState.itemAttack != 0 || GameState.itemDefense != 0) {
			if(row - GameState.menuIndex >= 0 && row - GameState.menuIndex <= 4) {
				int offset;
				game.effects.setColorIndexed(255, 210, 112);
				game.text.drawText(GameState.centerX - 65, GameState.centerY + 14 + (row - GameState.menuIndex) * 12, "攻击".toCharArray(), 0);
				valueChars = GameState.padSpaces(3, String.valueOf(GameState.itemAttack)).toCharArray();
				if(GameState.itemAttack < 0) {
					game.effects.setColorIndexed(255, 0, 0);
				} else {
					game.effects.setColorIndexed(0, 255, 0);
				}

				game.text.drawText(GameState.centerX - 65 + 21 + 4, GameState.centerY + 14 + (row - GameState.menuIndex) * 12, valueChars, 0);
				// The "~" follows the measured width of the padded minimum plus a 4-pixel gap. The
				// maximum then starts after the measured width of the "~".
				offset = game.text.measureText(GameState.font, valueChars, GameState.charLength(valueChars)) + 4;
				game.effects.setColorIndexed(255, 210, 112);
				game.text.drawText(GameState.centerX - 65 + 21 + offset, GameState.centerY + 14 + (row - GameState.menuIndex) * 12, "~".toCharArray(), 0);
				int tildeWidth = game.text.measureText(GameState.font, "~".toCharArray(), GameState.charLength("~".toCharArray()));
				valueChars = GameState.padSpaces(3, String.valueOf(GameState.itemDefense)).toCharArray();
				if(GameState.itemDefense < 0) {
					game.effects.setColorIndexed(255, 0, 0);
				} else {
					game.effects.setColorIndexed(0, 255, 0);
				}

				game.text.drawText(GameState.centerX - 65 + 21 + offset + tildeWidth, GameState.centerY + 14 + (row - GameState.menuIndex) * 12, valueChars, 0);
			}

			++row;
		}

		// The magic attack range uses the same layout and visibility rule as the attack range
		// above.
		if(GameState.itemMagicAttack != 0 || GameState.itemMagicDefense != 0) {
			if(row - GameState.menuIndex >= 0 && row - GameState.menuIndex <= 4) {
				int offset;
				game.effects.setColorIndexed(255, 210, 112);
				game.text.drawText(GameState.centerX - 65, GameState.centerY + 14 + (row - GameState.menuIndex) * 12, "魔攻".toCharArray(), 0);
				valueChars = GameState.padSpaces(3, String.valueOf(GameState.itemMagicAttack)).toCharArray();
				if(GameState.itemMagicAttack < 0) {
					game.effects.setColorIndexed(255, 0, 0);
				} else {
					game.effects.setColorIndexed(0, 255, 0);
				}

				game.text.drawText(GameState.centerX - 65 + 21 + 4, GameState.centerY + 14 + (row - GameState.menuIndex) * 12, valueChars, 0);
				offset = game.text.measureText(GameState.font, valueChars, GameState.charLength(valueChars)) + 4;
				game.effects.setColorIndexed(255, 210, 112);
				game.text.drawText(GameState.centerX - 65 + 21 + offset, GameState.centerY + 14 + (row - GameState.menuIndex) * 12, "~".toCharArray(), 0);
				int tildeWidth = game.text.measureText(GameState.font, "~".toCharArray(), GameState.charLength("~".toCharArray()));
				valueChars = GameState.padSpaces(3, String.valueOf(GameState.itemMagicDefense)).toCharArray();
				if(GameState.itemMagicDefense < 0) {
					game.effects.setColorIndexed(255, 0, 0);
				} else {
					game.effects.setColorIndexed(0, 255, 0);
				}

				game.text.drawText(GameState.centerX - 65 + 21 + offset + tildeWidth, GameState.centerY + 14 + (row - GameState.menuIndex) * 12, valueChars, 0);
			}

			++row;
		}

		if(GameState.itemSpeed != 0) {
			if(row - GameState.menuIndex >= 0 && row - GameState.menuIndex <= 4) {
				game.effects.setColorIndexed(255, 210, 112);
				game.text.drawText(GameState.centerX - 65, GameState.centerY + 14 + (row - GameState.menuIndex) * 12, "防御".toCharArray(), 0);
				valueChars = GameState.padSpaces(4, String.valueOf(GameState.itemSpeed)).toCharArray();
				if(GameState.itemSpeed < 0) {
					game.effects.setColorIndexed(255, 0, 0);
				} else {
					game.effects.setColorIndexed(0, 255, 0);
				}

				game.text.drawText(GameState.centerX - 65 + 36, GameState.centerY + 14 + (row - GameState.menuIndex) * 12, valueChars, 0);
			}

			++row;
		}

		if(GameState.itemLuck != 0) {
			if(row - GameState.menuIndex >= 0 && row - GameState.menuIndex <= 4) {
				game.effects.setColorIndexed(255, 210, 112);
				game.text.drawText(GameState.centerX - 65, GameState.centerY + 14 + (row - GameState.menuIndex) * 12, "魔防".toCharArray(), 0);
				valueChars = GameState.padSpaces(4, String.valueOf(GameState.itemLuck)).toCharArray();
				if(GameState.itemLuck < 0) {
					game.effects.setColorIndexed(255, 0, 0);
				} else {
					game.effects.setColorIndexed(0, 255, 0);
				}

				game.text.drawText(GameState.centerX - 65 + 36, GameState.centerY + 14 + (row - GameState.menuIndex) * 12, valueChars, 0);
			}

			++row;
		}

		if(GameState.itemDodge != 0) {
			if(row - GameState.menuIndex >= 0 && row - GameState.menuIndex <= 4) {
				game.effects.setColorIndexed(255, 210, 112);
				game.text.drawText(GameState.centerX - 65, GameState.centerY + 14 + (row - GameState.menuIndex) * 12, "精准".toCharArray(), 0);
				valueChars = GameState.padSpaces(4, String.valueOf(GameState.itemDodge)).toCharArray();
				if(GameState.itemDodge < 0) {
					game.effects.setColorIndexed(255, 0, 0);
				} else {
					game.effects.setColorIndexed(0, 255, 0);
				}

				game.text.drawText(GameState.centerX - 65 + 36, GameState.centerY + 14 + (row - GameState.menuIndex) * 12, valueChars, 0);
			}

			++row;
		}

		if(GameState.itemCrit != 0) {
			if(row - GameState.menuIndex >= 0 && row - GameState.menuIndex <= 4) {
				game.effects.setColorIndexed(255, 210, 112);
				game.text.drawText(GameState.centerX - 65, GameState.centerY + 14 + (row - GameState.menuIndex) * 12, "闪避".toCharArray(), 0);
				valueChars = GameState.padSpaces(4, String.valueOf(GameState.itemCrit)).toCharArray();
				if(GameState.itemCrit < 0) {
					game.effects.setColorIndexed(255, 0, 0);
				} else {
					game.effects.setColorIndexed(0, 255, 0);
				}

				game.text.drawText(GameState.centerX - 65 + 36, GameState.centerY + 14 + (row - GameState.menuIndex) * 12, valueChars, 0);
			}

			++row;
		}

		if(GameState.itemHit != 0) {
			if(row - GameState.menuIndex >= 0 && row - GameState.menuIndex <= 4) {
				game.effects.setColorIndexed(255, 210, 112);
				game.text.drawText(GameState.centerX - 65, GameState.centerY + 14 + (row - GameState.menuIndex) * 12, "暴击".toCharArray(), 0);
				valueChars = GameState.padSpaces(4, String.valueOf(GameState.itemHit)).toCharArray();
				if(GameState.itemHit < 0) {
					game.effects.setColorIndexed(255, 0, 0);
				} else {
					game.effects.setColorIndexed(0, 255, 0);
				}

				game.text.drawText(GameState.centerX - 65 + 36, GameState.centerY + 14 + (row - GameState.menuIndex) * 12, valueChars, 0);
			}

			++row;
		}

		return row;
	}

    /**
     * Draws the battle HUD panels for a party member: unit stats, item details and the pop-up action
     * menu for an inventory slot. Everything is drawn relative to GameState.originX/originY.
     */

    /**
     * Index of the first visible inventory row. Slot lookups add 7*scrollRow because the grid is 7
     * slots wide.
     */

    /**
     * Draws the unit panel. memberIndex selects the party member. unitIdx selects the unitDefs
     * entry used for the name and for the attack/defense choice. The portrait further down uses
     * the member's own unitIndex instead.
     */
    public void drawUnitPanel(int memberIndex, int unitIdx) {
        // Name + level
        if (GameState.bag[memberIndex].quality == 2) {
            game.effects.setColorIndexed(255, 255, 0);
        } else if (GameState.bag[memberIndex].quality == 3) {
            game.effects.setColorIndexed(0, 255, 0);
        } else if (GameState.bag[memberIndex].quality == 4) {
            game.effects.setColorIndexed(0, 255, 255);
        } else {
            game.effects.setColorIndexed(255, 255, 255);
        }
        game.text.drawText(GameState.centerX - 66, GameState.centerY - 50, GameState.slotData[unitIdx].name.toCharArray(), 0);
        game.effects.setColorIndexed(255, 210, 112);
        game.text.drawText(GameState.centerX + 19, GameState.centerY - 50, "\u7b49\u7ea7".toCharArray(), 0);
        game.effects.setColorIndexed(255, 255, 255);
        char[] buf2 = GameState.padSpaces(2, String.valueOf(GameState.bag[memberIndex].level)).toCharArray();
        // The level is drawn 10px right of originX+34. The same 10px is folded into levelWidth
        // below so the slash lands right after the digits.
        game.text.drawText(GameState.centerX + 34 + 10, GameState.centerY - 50, buf2, 0);
        // For example, if the padded level measures 12px, levelWidth is 22 and the slash is drawn
        // at originX+56.
        int levelWidth = game.text.measureText(GameState.font, buf2, GameState.charLength(buf2)) + 10;
        game.effects.setColorIndexed(255, 210, 112);
        game.text.drawText(GameState.centerX + 34 + levelWidth, GameState.centerY - 50, "/".toCharArray(), 0);
        int slashWidth = game.text.measureText(GameState.font, "/".toCharArray(), GameState.charLength("/".toCharArray()));
        if (GameState.bag[memberIndex].quality == 2) {
            game.effects.setColorIndexed(255, 255, 0);
        } else if (GameState.bag[memberIndex].quality == 3) {
            game.effects.setColorIndexed(0, 255, 0);
        } else if (GameState.bag[memberIndex].quality == 4) {
            game.effects.setColorIndexed(0, 255, 255);
        } else {
            game.effects.setColorIndexed(255, 255, 255);
        }
        char[] buf3 = GameState.padSpaces(2, String.valueOf(GameState.bag[memberIndex].maxLevel)).toCharArray();
        // The max level goes after both the level and the slash, so its x is the sum of both
        // measured widths. Changing the font shifts all three pieces together.
        game.text.drawText(GameState.centerX + 34 + levelWidth + slashWidth, GameState.centerY - 50, buf3, 0);
        game.battle.computeStats(memberIndex);
        // Categories below 10 get the attack layout (attack range plus one secondary stat). All
        // others get the defense layout.
        if (GameState.slotData[unitIdx].category < 10) {
            // Attack range
            game.effects.setColorIndexed(255, 210, 112);
            game.text.drawText(GameState.centerX - 66, GameState.centerY - 34, "\u653b\u51fb ".toCharArray(), 0);
            int labelWidth = game.text.measureText(GameState.font, "\u653b\u51fb ".toCharArray(), GameState.charLength("\u653b\u51fb ".toCharArray()));
            game.effects.setColorIndexed(255, 255, 255);
            // The minimum is left-padded to 3 characters and the maximum is appended unpadded. For
            // example, min 7 and max 15 gives "  7~15".
            char[] buf4 = String.valueOf(new StringBuffer(String.valueOf(GameState.padSpaces(3, String.valueOf(GameState.itemAttack)))).append("~").append(String.valueOf(GameState.itemDefense))).toCharArray();
            game.text.drawText(GameState.centerX - 66 + labelWidth, GameState.centerY - 34, buf4, 0);
            // Magic attack range if any, else the highest of critical / accuracy / dodge
            if (GameState.itemMagicAttack <= 0 && GameState.itemMagicDefense <= 0) {
                // Precedence for the second row: crit is shown if it is positive and not below
                // either other stat, so it wins ties. Accuracy is next and beats dodge on a tie.
                // Dodge is shown only if it is positive and at least both others. If all three are
                // <= 0, the row stays empty.
                if ((GameState.itemHit <= 0) || (GameState.itemHit < GameState.itemDodge) || (GameState.itemHit < GameState.itemCrit)) {
                    if ((GameState.itemDodge <= 0) || (GameState.itemDodge < GameState.itemHit) || (GameState.itemDodge < GameState.itemCrit)) {
                        // This branch can still draw nothing, for example when every stat is 0.
                        if ((GameState.itemCrit > 0) && (GameState.itemCrit >= GameState.itemHit) && (GameState.itemCrit >= GameState.itemDodge)) {
                            game.effects.setColorIndexed(255, 210, 112);
                            game.text.drawText(GameState.centerX - 66, GameState.centerY - 18, "\u95ea\u907f".toCharArray(), 0);
                            int statLabelWidth = game.text.measureText(GameState.font, "\u95ea\u907f".toCharArray(), GameState.charLength("\u95ea\u907f".toCharArray()));
                            game.effects.setColorIndexed(255, 255, 255);
                            char[] bitmap = GameState.padSpaces(3, String.valueOf(GameState.itemCrit)).toCharArray();
                            game.text.drawText(GameState.centerX - 66 + statLabelWidth, GameState.centerY - 18, bitmap, 0);
                        }
                    } else {
                        game.effects.setColorIndexed(255, 210, 112);
                        game.text.drawText(GameState.centerX - 66, GameState.centerY - 18, "\u7cbe\u51c6".toCharArray(), 0);
                        int statLabelWidth = game.text.measureText(GameState.font, "\u7cbe\u51c6".toCharArray(), GameState.charLength("\u7cbe\u51c6".toCharArray()));
                        game.effects.setColorIndexed(255, 255, 255);
                        char[] bitmap = GameState.padSpaces(3, String.valueOf(GameState.itemDodge)).toCharArray();
                        game.text.drawText(GameState.centerX - 66 + statLabelWidth, GameState.centerY - 18, bitmap, 0);
                    }
                } else {
                    game.effects.setColorIndexed(255, 210, 112);
                    game.text.drawText(GameState.centerX - 66, GameState.centerY - 18, "\u66b4\u51fb".toCharArray(), 0);
                    int statLabelWidth = game.text.measureText(GameState.font, "\u66b4\u51fb".toCharArray(), GameState.charLength("\u66b4\u51fb".toCharArray()));
                    game.effects.setColorIndexed(255, 255, 255);
                    char[] bitmap = GameState.padSpaces(3, String.valueOf(GameState.itemHit)).toCharArray();
                    game.text.drawText(GameState.centerX - 66 + statLabelWidth, GameState.centerY - 18, bitmap, 0);
                }
            } else {
                game.effects.setColorIndexed(255, 210, 112);
                game.text.drawText(GameState.centerX - 66, GameState.centerY - 18, "\u9b54\u653b".toCharArray(), 0);
                int statLabelWidth = game.text.measureText(GameState.font, "\u9b54\u653b".toCharArray(), GameState.charLength("\u9b54\u653b".toCharArray()));
                game.effects.setColorIndexed(255, 255, 255);
                char[] bitmap = String.valueOf(new StringBuffer(String.valueOf(GameState.padSpaces(3, String.valueOf(GameState.itemMagicAttack)))).append("~").append(String.valueOf(GameState.itemMagicDefense))).toCharArray();
                game.text.drawText(GameState.centerX - 66 + statLabelWidth, GameState.centerY - 18, bitmap, 0);
            }
        } else {
            // Defense
            game.effects.setColorIndexed(255, 210, 112);
            game.text.drawText(GameState.centerX - 66, GameState.centerY - 34, "\u9632\u5fa1 ".toCharArray(), 0);
            int labelWidth = game.text.measureText(GameState.font, "\u9632\u5fa1 ".toCharArray(), GameState.charLength("\u9632\u5fa1 ".toCharArray()));
            game.effects.setColorIndexed(255, 255, 255);
            char[] bitmap = GameState.padSpaces(3, String.valueOf(GameState.itemSpeed)).toCharArray();
            game.text.drawText(GameState.centerX - 66 + labelWidth, GameState.centerY - 34, bitmap, 0);
            // Magic defense if any, else dodge
            if (GameState.itemLuck > 0) {
                game.effects.setColorIndexed(255, 210, 112);
                game.text.drawText(GameState.centerX - 66, GameState.centerY - 18, "\u9b54\u9632".toCharArray(), 0);
                int statLabelWidth = game.text.measureText(GameState.font, "\u9b54\u9632".toCharArray(), GameState.charLength("\u9b54\u9632".toCharArray()));
                game.effects.setColorIndexed(255, 255, 255);
                bitmap = GameState.padSpaces(3, String.valueOf(GameState.itemLuck)).toCharArray();
                game.text.drawText(GameState.centerX - 66 + statLabelWidth, GameState.centerY - 18, bitmap, 0);
            } else if (GameState.itemCrit > 0) {
                game.effects.setColorIndexed(255, 210, 112);
                game.text.drawText(GameState.centerX - 66, GameState.centerY - 18, "\u95ea\u907f".toCharArray(), 0);
                int statLabelWidth = game.text.measureText(GameState.font, "\u95ea\u907f".toCharArray(), GameState.charLength("\u95ea\u907f".toCharArray()));
                game.effects.setColorIndexed(255, 255, 255);
                bitmap = GameState.padSpaces(3, String.valueOf(GameState.itemCrit)).toCharArray();
                game.text.drawText(GameState.centerX - 66 + statLabelWidth, GameState.centerY - 18, bitmap, 0);
            }
        }

        // Star rating
        if (GameState.bag[memberIndex].specialCode > 0) {
            game.effects.drawAnchoredImage(GameState.centerX + 46+1, GameState.centerY - 42+1, 14, 14, GameState.uiImage, 15*(GameState.bag[memberIndex].specialCode-1), 230, 0, 0, 0, 0);
        }

        // Unit portrait background
        game.effects.setColorIndexed(0, 0, 0);
        // A 16x16 backing square is filled first so the 14x14 portrait drawn 1px inside it on the
        // next line has a border.
        game.effects.fillAlphaRect(GameState.centerX + 32 - 4, GameState.centerY - 42, 16, 16, 0);
        // iconIndex addresses a 10-column grid of 15px cells: column iconIndex%10, row
        // iconIndex/10. For example, iconIndex 23 reads from (45, 30).
        game.effects.drawAnchoredImage(GameState.centerX + 33 - 4, GameState.centerY - 41, 14, 14, GameState.itemIcons, (GameState.slotData[GameState.bag[memberIndex].itemId].iconIndex % 10)*15, (GameState.slotData[GameState.bag[memberIndex].itemId].iconIndex / 10)*15, 0, 0, 0, 0);
        // Skill slots (3 slots at y-23)
        for (int i = 0; i < 3; i++) {
            // Values 0..98 index GameState.conditions and get a frame plus the condition's item
            // icon. 99 gets only the empty frame. Negative values or values above 99 draw nothing.
            if (GameState.bag[memberIndex].sockets[i] >= 0 && GameState.bag[memberIndex].sockets[i] < 99) {
                game.effects.drawAnchoredImage(GameState.centerX + 34 + i*10 - 3, GameState.centerY - 23, 8, 8, GameState.uiImage, 67, 66, 0, 0, 0, 0);
                // The 6x6 icon is picked by iconCode minus 0x42, in 6px steps from x=106 on row
                // 225. An iconCode of 0x44 reads from x=118. Codes below 0x42 would give a source
                // x left of 106.
                game.effects.drawAnchoredImage(GameState.centerX + 34 + i*10 - 3 + 1, GameState.centerY - 23 + 1, 6, 6, GameState.uiImage, 106 + 6*(GameState.itemTemplates[GameState.gems[GameState.bag[memberIndex].sockets[i]].width].x - 0x42), 225, 0, 0, 0, 0);
            } else if (GameState.bag[memberIndex].sockets[i] == 99) {
                game.effects.drawAnchoredImage(GameState.centerX + 34 + i*10 - 3, GameState.centerY - 23, 8, 8, GameState.uiImage, 67, 66, 0, 0, 0, 0);
            }
        }
    }

    /**
     * Draws the detail panel for itemDefs[itemIdx]. The number printed beside the name is the
     * member's exp, padded to 2 characters and followed by " / 99".
     */
    public void drawItemDetail(int memberIndex, int itemIdx) {
        // Item name + value out of 99
        game.effects.setColorIndexed(255, 210, 112);
        game.text.drawText(GameState.centerX - 66, GameState.centerY - 50, GameState.itemTemplates[itemIdx].label.toCharArray(), 0);
        game.effects.setColorIndexed(255, 255, 255);
        char[] buf2 = GameState.padSpaces(2, String.valueOf(GameState.bag[memberIndex].amount)).toCharArray();
        game.text.drawText(GameState.centerX + 20, GameState.centerY - 50, buf2, 0);
        int expWidth = game.text.measureText(GameState.font, buf2, GameState.charLength(buf2));
        game.effects.setColorIndexed(255, 210, 112);
        game.text.drawText(GameState.centerX + 20 + expWidth, GameState.centerY - 50, " / 99".toCharArray(), 0);
        // Kind 4 items show the first condition whose itemId matches, out of entries 0..44
        // inclusive. All other kinds show the wrapped description instead.
        if (GameState.itemTemplates[itemIdx].y == 4) {
            for (int condIdx = 0; condIdx <= 44; condIdx++) {
                // Only the first matching condition is drawn; the break at the end stops the scan.
                // If nothing matches, nothing is drawn below the header.
                if (itemIdx == GameState.gems[condIdx].width) {
                    game.effects.setColorIndexed(255, 210, 112);
                    game.text.drawText(GameState.centerX + 6, GameState.centerY - 31, "\u5f3a\u5316\u6761\u4ef6:".toCharArray(), 0);
                    game.effects.setColorIndexed(255, 255, 255);
                    char[] conditionChars = String.valueOf(GameState.equipFilterNames[GameState.gems[condIdx].height]).toCharArray();
                    game.text.drawText(GameState.centerX + 6, GameState.centerY - 31 + 12, conditionChars, 0);
                    for (int j = 0; j < 3; j++) {
                        // An effect id of 0 or below means the slot is empty and is skipped. Up to
                        // three lines are drawn, 10px apart from originY-38.
                        if (GameState.gems[condIdx].tileIds[j] > 0) {
                            // Effect ids 12 and above are shown by name only, in white. Lower ids
                            // also show their amount.
                            if (GameState.gems[condIdx].tileIds[j] >= 12) {
                                game.effects.setColorIndexed(255, 255, 255);
                                char[] buf4 = String.valueOf(GameState.statNames[GameState.gems[condIdx].tileIds[j]]).toCharArray();
                                conditionChars = buf4;
                            } else if (GameState.gems[condIdx].tileFlags[j] < 0) {
                                game.effects.setColorIndexed(255, 0, 0);
                                char[] effectName = String.valueOf(new StringBuffer(String.valueOf(GameState.statNames[GameState.gems[condIdx].tileIds[j]])).append("/").append(String.valueOf(GameState.gems[condIdx].tileFlags[j]))).toCharArray();
                                conditionChars = effectName;
                            } else {
                                game.effects.setColorIndexed(0, 255, 0);
                                char[] effectRange = String.valueOf(new StringBuffer(String.valueOf(GameState.statNames[GameState.gems[condIdx].tileIds[j]])).append("/").append(String.valueOf(GameState.gems[condIdx].tileFlags[j])).append("~").append(String.valueOf(GameState.gems[condIdx].tileFlags[j] + GameState.gems[condIdx].tileCosts[j]))).toCharArray();
                                conditionChars = effectRange;
                            }
                            game.text.drawText(GameState.centerX - 66, GameState.centerY - 38 + j*10, conditionChars, 0);
                        }
                    }
                    break;
                }
            }
        } else {
            game.effects.setColorIndexed(255, 255, 255);
            game.text.drawWrappedLines(GameState.centerX - 40 - 25, GameState.centerY - 34 - 14, 16, GameState.itemTemplates[itemIdx].text.toCharArray(), 11, 0, 2, 0);
        }
    }

    /**
     * slotItem is the itemDefs index of the selected slot; it chooses which menu layout to draw.
     * menuState 10-13 and 39 draw a centred one-line notice. Code 14 draws the action menu
     * beside the selected slot.
     */
    public void drawActionMenu(int slotItem) {
        if (GameState.menuState == 10) {
            // Each notice frame is centred on originX with a width chosen for its text: 110, 130
            // or 90px.
            drawWindowFrame(GameState.centerX - 55, GameState.centerY - 10, 110, 20, 1);
            game.effects.setColorIndexed(255, 255, 255);
            game.text.drawText(GameState.centerX, GameState.centerY + 2, "\u88c5\u5907\u4e2d\u65e0\u6cd5\u4e22\u5f03".toCharArray(), 1);
        } else if (GameState.menuState == 11) {
            drawWindowFrame(GameState.centerX - 65, GameState.centerY - 10, 130, 20, 1);
            game.effects.setColorIndexed(255, 255, 255);
            game.text.drawText(GameState.centerX, GameState.centerY + 2, "\u5df2\u88c5\u5907".toCharArray(), 1);
        } else if (GameState.menuState == 39) {
            drawWindowFrame(GameState.centerX - 65, GameState.centerY - 10, 130, 20, 1);
            game.effects.setColorIndexed(255, 255, 255);
            game.text.drawText(GameState.centerX, GameState.centerY + 2, "\u7a7a\u680f\u4e0d\u8db3(\u9700\u89815\u4e2a\u7a7a\u680f)".toCharArray(), 1);
        } else if (GameState.menuState == 12) {
            drawWindowFrame(GameState.centerX - 45, GameState.centerY - 10, 90, 20, 1);
            game.effects.setColorIndexed(255, 255, 255);
            game.text.drawText(GameState.centerX, GameState.centerY + 2, "\u65e0\u6cd5\u4f7f\u7528".toCharArray(), 1);
        } else if (GameState.menuState == 13) {
            drawWindowFrame(GameState.centerX - 45, GameState.centerY - 10, 90, 20, 1);
            game.effects.setColorIndexed(255, 255, 255);
            // Only equippedSlots[0] is checked. Category 2 or 3 selects the first message text,
            // and any other category selects the second.
            if ((GameState.slotData[GameState.equippedIds[0]].category == 2) || (GameState.slotData[GameState.equippedIds[0]].category == 3)) {
                char[] buf = "\u4f7f\u7528\u53cc\u624b\u6b66\u5668\u4e2d".toCharArray();
                game.text.drawText(GameState.centerX - 1, GameState.centerY + 2, buf, 1);
            } else {
                game.text.drawText(GameState.centerX - 1, GameState.centerY + 2, "\u65e0\u6cd5\u4f7f\u7528\u76fe\u724c".toCharArray(), 1);
            }
        }
        // Item action menu (Equip/Details/Discard for equipment, Use/Shortcut/Discard or Use/Discard or Discard for items)
        if (GameState.menuState == 14) {
            // selectedSlot is relative to the visible rows. Adding 7*scrollRow gives the party
            // member index across the whole list.
            if (GameState.bag[GameState.cursor + 7*scrollRow].kind == 1) {
                // Slots in the last column (index 6) open the menu to the left, shifted by the
                // menu width. The other columns open it to the right of the slot.
                if (GameState.cursor % 7 == 6) {
                    drawWindowFrame(GameState.centerX - 65 + (GameState.cursor % 7)*18 + 6 - 50, GameState.centerY - 6 + (GameState.cursor / 7)*18 + 6, 50, 42, 1);
                    // The highlighted entry, selectedAction 0..2, is white and the rest are grey
                    // (135). Every three-entry menu below follows the same pattern.
                    if (GameState.subCursor == 0) {
                        game.effects.setColorIndexed(255, 255, 255);
                    } else {
                        game.effects.setColorIndexed(135, 135, 135);
                    }
                    if (GameState.bag[GameState.cursor + 7*scrollRow].equipped == 1) {
                        game.text.drawText(GameState.centerX - 65 + (GameState.cursor % 7)*18 + 8 - 50 + 2, GameState.centerY - 6+ (GameState.cursor / 7)*18 + 6 + 9, "\u4f7f\u7528\u88c5\u5907".toCharArray(), 0);
                    } else {
                        game.text.drawText(GameState.centerX - 65 + (GameState.cursor % 7)*18 + 8 - 50 + 2, GameState.centerY - 6+ (GameState.cursor / 7)*18 + 6 + 9, "\u4f7f\u7528\u88c5\u5907".toCharArray(), 0);
                    }
                    if (GameState.subCursor == 1) {
                        game.effects.setColorIndexed(255, 255, 255);
                    } else {
                        game.effects.setColorIndexed(135, 135, 135);
                    }
                    game.text.drawText(GameState.centerX - 65 + (GameState.cursor % 7)*18 + 8 - 50 + 2, GameState.centerY - 6+ (GameState.cursor / 7)*18 + 6 + 23, "\u8be6\u7ec6\u60c5\u62a5".toCharArray(), 0);
                    if (GameState.subCursor == 2) {
                        game.effects.setColorIndexed(255, 255, 255);
                    } else {
                        game.effects.setColorIndexed(135, 135, 135);
                    }
                    game.text.drawText(GameState.centerX - 65 + (GameState.cursor % 7)*18 + 8 - 50 + 2, GameState.centerY - 6+ (GameState.cursor / 7)*18 + 6 + 37, "\u4e22\u5f03".toCharArray(), 0);
                } else {
                    drawWindowFrame(GameState.centerX - 65 + (GameState.cursor % 7)*18 + 6, GameState.centerY - 6 + (GameState.cursor / 7)*18 + 6, 50, 42, 1);
                    if (GameState.subCursor == 0) {
                        game.effects.setColorIndexed(255, 255, 255);
                    } else {
                        game.effects.setColorIndexed(135, 135, 135);
                    }
                    if (GameState.bag[GameState.cursor + 7*scrollRow].equipped == 1) {
                        game.text.drawText(GameState.centerX - 65 + (GameState.cursor % 7)*18 + 8 + 2, GameState.centerY - 6 + (GameState.cursor / 7)*18 + 6 + 9, "\u4f7f\u7528\u88c5\u5907".toCharArray(), 0);
                    } else {
                        game.text.drawText(GameState.centerX - 65 + (GameState.cursor % 7)*18 + 8 + 2, GameState.centerY - 6 + (GameState.cursor / 7)*18 + 6 + 9, "\u4f7f\u7528\u88c5\u5907".toCharArray(), 0);
                    }
                    if (GameState.subCursor == 1) {
                        game.effects.setColorIndexed(255, 255, 255);
                    } else {
                        game.effects.setColorIndexed(135, 135, 135);
                    }
                    game.text.drawText(GameState.centerX - 65 + (GameState.cursor % 7)*18 + 8 + 2, GameState.centerY - 6 + (GameState.cursor / 7)*18 + 6 + 23, "\u8be6\u7ec6\u4fe1\u606f".toCharArray(), 0);
                    if (GameState.subCursor == 2) {
                        game.effects.setColorIndexed(255, 255, 255);
                    } else {
                        game.effects.setColorIndexed(135, 135, 135);
                    }
                    game.text.drawText(GameState.centerX - 65 + (GameState.cursor % 7)*18 + 8 + 2, GameState.centerY - 6 + (GameState.cursor / 7)*18 + 6 + 37, "\u4e22\u5f03".toCharArray(), 0);
                }
            } else if (GameState.itemTemplates[slotItem].y == 0 || GameState.itemTemplates[slotItem].y == 1) {
                if (GameState.cursor % 7 == 6) {
                    // The two item menus are 62px wide, and their frames start 1px up and left of
                    // the equipment menu so the wider box lines up with the text at x+8.
                    drawWindowFrame(GameState.centerX - 65 + (GameState.cursor % 7)*18 + 6 - 60 - 1, GameState.centerY - 6 + (GameState.cursor / 7)*18 + 6 - 1, 62, 44, 1);
                    if (GameState.subCursor == 0) {
                        game.effects.setColorIndexed(255, 255, 255);
                    } else {
                        game.effects.setColorIndexed(135, 135, 135);
                    }
                    game.text.drawText(GameState.centerX - 65 + (GameState.cursor % 7)*18 + 8 - 60, GameState.centerY - 6+ (GameState.cursor / 7)*18 + 6 + 9, "\u4f7f\u7528\u7269\u54c1".toCharArray(), 0);
                    if (GameState.subCursor == 1) {
                        game.effects.setColorIndexed(255, 255, 255);
                    } else {
                        game.effects.setColorIndexed(135, 135, 135);
                    }
                    game.text.drawText(GameState.centerX - 65 + (GameState.cursor % 7)*18 + 8 - 60, GameState.centerY - 6+ (GameState.cursor / 7)*18 + 6 + 23, "\u8bbe\u7f6e\u5feb\u6377\u952e".toCharArray(), 0);
                    if (GameState.subCursor == 2) {
                        game.effects.setColorIndexed(255, 255, 255);
                    } else {
                        game.effects.setColorIndexed(135, 135, 135);
                    }
                    game.text.drawText(GameState.centerX - 65 + (GameState.cursor % 7)*18 + 8 - 60, GameState.centerY - 6+ (GameState.cursor / 7)*18 + 6 + 37, "\u4e22\u5f03".toCharArray(), 0);
                } else {
                    drawWindowFrame(GameState.centerX - 65 + (GameState.cursor % 7)*18 + 6 - 1, GameState.centerY - 6 + (GameState.cursor / 7)*18 + 6 - 1, 62, 44, 1);
                    if (GameState.subCursor == 0) {
                        game.effects.setColorIndexed(255, 255, 255);
                    } else {
                        game.effects.setColorIndexed(135, 135, 135);
                    }
                    game.text.drawText(GameState.centerX - 65 + (GameState.cursor % 7)*18 + 8, GameState.centerY - 6 + (GameState.cursor / 7)*18 + 6 + 9, "\u4f7f\u7528\u7269\u54c1".toCharArray(), 0);
                    if (GameState.subCursor == 1) {
                        game.effects.setColorIndexed(255, 255, 255);
                    } else {
                        game.effects.setColorIndexed(135, 135, 135);
                    }
                    game.text.drawText(GameState.centerX - 65 + (GameState.cursor % 7)*18 + 8, GameState.centerY - 6 + (GameState.cursor / 7)*18 + 6 + 23, "\u8bbe\u7f6e\u5feb\u6377\u952e".toCharArray(), 0);
                    if (GameState.subCursor == 2) {
                        game.effects.setColorIndexed(255, 255, 255);
                    } else {
                        game.effects.setColorIndexed(135, 135, 135);
                    }
                    game.text.drawText(GameState.centerX - 65 + (GameState.cursor % 7)*18 + 8, GameState.centerY - 6 + (GameState.cursor / 7)*18 + 6 + 37, "\u4e22\u5f03".toCharArray(), 0);
                }
            } else if (GameState.itemTemplates[slotItem].y == 2) {
                if (GameState.cursor % 7 == 6) {
                    drawWindowFrame(GameState.centerX - 65 + (GameState.cursor % 7)*18 + 6 - 60 - 1, GameState.centerY - 6 + (GameState.cursor / 7)*18 + 6 - 1, 62, 30, 1);
                    if (GameState.subCursor == 0) {
                        game.effects.setColorIndexed(255, 255, 255);
                    } else {
                        game.effects.setColorIndexed(135, 135, 135);
                    }
                    game.text.drawText(GameState.centerX - 65 + (GameState.cursor % 7)*18 + 8 - 60, GameState.centerY - 6+ (GameState.cursor / 7)*18 + 6 + 9, "\u4f7f\u7528\u7269\u54c1".toCharArray(), 0);
                    if (GameState.subCursor == 1) {
                        game.effects.setColorIndexed(255, 255, 255);
                    } else {
                        game.effects.setColorIndexed(135, 135, 135);
                    }
                    game.text.drawText(GameState.centerX - 65 + (GameState.cursor % 7)*18 + 8 - 60, GameState.centerY - 6+ (GameState.cursor / 7)*18 + 6 + 23, "\u4e22\u5f03".toCharArray(), 0);
                } else {
                    drawWindowFrame(GameState.centerX - 65 + (GameState.cursor % 7)*18 + 6 - 1, GameState.centerY - 6 + (GameState.cursor / 7)*18 + 6 - 1, 62, 30, 1);
                    if (GameState.subCursor == 0) {
                        game.effects.setColorIndexed(255, 255, 255);
                    } else {
                        game.effects.setColorIndexed(135, 135, 135);
                    }
                    game.text.drawText(GameState.centerX - 65 + (GameState.cursor % 7)*18 + 8, GameState.centerY - 6 + (GameState.cursor / 7)*18 + 6 + 9, "\u4f7f\u7528\u7269\u54c1".toCharArray(), 0);
                    if (GameState.subCursor == 1) {
                        game.effects.setColorIndexed(255, 255, 255);
                    } else {
                        game.effects.setColorIndexed(135, 135, 135);
                    }
                    game.text.drawText(GameState.centerX - 65 + (GameState.cursor % 7)*18 + 8, GameState.centerY - 6 + (GameState.cursor / 7)*18 + 6 + 23, "\u4e22\u5f03".toCharArray(), 0);
                }
            } else if (GameState.cursor % 7 == 6) {
                drawWindowFrame(GameState.centerX - 65 + (GameState.cursor % 7)*18 + 6 - 40, GameState.centerY - 6 + (GameState.cursor / 7)*18 + 6, 40, 14, 1);
                game.effects.setColorIndexed(255, 255, 255);
                game.text.drawText(GameState.centerX - 65 + (GameState.cursor % 7)*18 + 8 - 40, GameState.centerY - 6 + (GameState.cursor / 7)*18 + 6 + 9, "\u4e22\u5f03".toCharArray(), 0);
            } else {
                drawWindowFrame(GameState.centerX - 65 + (GameState.cursor % 7)*18 + 6, GameState.centerY - 6 + (GameState.cursor / 7)*18 + 6, 40, 14, 1);
                game.effects.setColorIndexed(255, 255, 255);
                // In the right-opening case the text is nudged 8px right and 1px down relative to
                // the left-opening case at line 334.
                game.text.drawText(GameState.centerX - 65 + (GameState.cursor % 7)*18 + 8 + 8, GameState.centerY - 6 + (GameState.cursor / 7)*18 + 6 + 9 + 1, "\u4e22\u5f03".toCharArray(), 0);
            }
        }
    }

    // 界面绘制与候选列表构建。


    public int[] itemSlots = new int[5];
    public int pageIndex;
    public int activeCount;
    public int[] buffer = new int[20];
    public int[] itemLevels = new int[20];
    public int state9Mode;   // 丢弃确认框中显示的数量

// 绘制物品栏网格、滚动条、计数与丢弃确认框
public void drawInventory()
{
    int i = 0;
    int j = 0;
    char ac[] = new char[36];
    int k = 0;
    int l = 0;
    drawEquipmentSlots();
    game.effects.setColorIndexed(0, 0, 0);
    game.effects.fillAlphaRect(GameState.centerX - 69, GameState.centerY - 63, 138, 53, 5);
    game.effects.fillAlphaRect(GameState.centerX - 69, GameState.centerY - 9, 138, 76, 5);
    if(GameState.cursor > -1)
    {
        // selected is a position within the visible 7-column window, so adding 7 rows per scroll
        // step gives the absolute slot. For example, selected 3 with scrollRow 2 gives slot 17.
        i = GameState.cursor + 7 * scrollRow;
        l = GameState.bag[i].itemId;
        if(GameState.bag[i].kind == 1)
            drawUnitPanel(i, l);
        else
        if(GameState.bag[i].kind == 2)
            drawItemDetail(i, l);
    }
    // Four visible rows of 7 cells. Cells below itemCount get the occupied background, cells up to
    // the capacity baseCapacity + capacityPerBag * bagLevel get the empty background, and cells beyond capacity
    // are not drawn.
    for(int i1 = 0; i1 < 4; i1++)
    {
        for(int k1 = 0; k1 < 7; k1++)
            if(7 * (i1 + scrollRow) + k1 < GameState.itemCount)
                game.effects.drawAnchoredImage((GameState.centerX - 65) + k1 * 18, (GameState.centerY - 6) + i1 * 18, 16, 16, GameState.uiImage, 17, 62, 0, 0, 0, 0);
            else
            if(7 * (i1 + scrollRow) + k1 < GameState.baseCapacity + GameState.capacityPerBag * GameState.bagLevel)
                game.effects.drawAnchoredImage((GameState.centerX - 65) + k1 * 18, (GameState.centerY - 6) + i1 * 18, 16, 16, GameState.uiImage, 34, 62, 0, 0, 0, 0);

    }

    if(GameState.cursor > -1)
    {
        // The highlight uses the on-screen position without scrollRow, unlike the slot lookups
        // that add 7 * scrollRow.
        int j1 = GameState.cursor % 7;
        int l1 = GameState.cursor / 7;
        game.effects.drawAnchoredImage((GameState.centerX - 65) + j1 * 18, (GameState.centerY - 6) + l1 * 18, 16, 16, GameState.uiImage, 0, 62, 0, 0, 0, 0);
    }
    for(int k2 = 0; k2 < 4; k2++)
    {
        for(int j3 = 0; j3 < 7; j3++)
            if(7 * (k2 + scrollRow) + j3 < GameState.itemCount)
            {
                // damage holds an absolute slot index, so the green outline appears only while
                // that slot is scrolled into view.
                if(damage > -1 && damage == 7 * (k2 + scrollRow) + j3)
                {
                    game.effects.setColorIndexed(0, 255, 0);
                    game.effects.drawRectOutline((GameState.centerX - 65) + j3 * 18, (GameState.centerY - 6) + k2 * 18, 16, 16);
                }
                if(GameState.bag[7 * (k2 + scrollRow) + j3].kind == 2)
                    game.effects.drawAnchoredImage((GameState.centerX - 64) + j3 * 18, (GameState.centerY - 5) + k2 * 18, 14, 14, GameState.itemIcons, GameState.itemTemplates[GameState.bag[7 * (k2 + scrollRow) + j3].itemId].x % 10 * 15, GameState.itemTemplates[GameState.bag[7 * (k2 + scrollRow) + j3].itemId].x / 10 * 15, 0, 0, 0, 0);
                else
                {
                    game.effects.drawAnchoredImage((GameState.centerX - 64) + j3 * 18, (GameState.centerY - 5) + k2 * 18, 14, 14, GameState.itemIcons, GameState.slotData[GameState.bag[7 * (k2 + scrollRow) + j3].itemId].iconIndex % 10 * 15, GameState.slotData[GameState.bag[7 * (k2 + scrollRow) + j3].itemId].iconIndex / 10 * 15, 0, 0, 0, 0);
                    // 当前筛选模式下不可用的物品加暗色遮罩
                    if((GameState.heroClass != 0 || GameState.slotData[GameState.bag[7 * (k2 + scrollRow) + j3].itemId].grade != 0) && (GameState.heroClass != 1 || GameState.slotData[GameState.bag[7 * (k2 + scrollRow) + j3].itemId].grade > 1 && GameState.slotData[GameState.bag[7 * (k2 + scrollRow) + j3].itemId].grade != 3) && (GameState.heroClass != 2 || GameState.slotData[GameState.bag[7 * (k2 + scrollRow) + j3].itemId].grade > 2 && GameState.slotData[GameState.bag[7 * (k2 + scrollRow) + j3].itemId].grade != 3 && GameState.slotData[GameState.bag[7 * (k2 + scrollRow) + j3].itemId].grade != 6) && (GameState.heroClass != 3 || GameState.slotData[GameState.bag[7 * (k2 + scrollRow) + j3].itemId].grade > 1 && GameState.slotData[GameState.bag[7 * (k2 + scrollRow) + j3].itemId].grade != 4) && (GameState.heroClass != 4 || GameState.slotData[GameState.bag[7 * (k2 + scrollRow) + j3].itemId].grade > 2 && GameState.slotData[GameState.bag[7 * (k2 + scrollRow) + j3].itemId].grade != 4 && GameState.slotData[GameState.bag[7 * (k2 + scrollRow) + j3].itemId].grade != 7) && (GameState.heroClass != 5 || GameState.slotData[GameState.bag[7 * (k2 + scrollRow) + j3].itemId].category == 2 || GameState.slotData[GameState.bag[7 * (k2 + scrollRow) + j3].itemId].category == 3 || GameState.slotData[GameState.bag[7 * (k2 + scrollRow) + j3].itemId].grade > 1 && GameState.slotData[GameState.bag[7 * (k2 + scrollRow) + j3].itemId].grade != 5) && (GameState.heroClass != 6 || GameState.slotData[GameState.bag[7 * (k2 + scrollRow) + j3].itemId].category == 2 || GameState.slotData[GameState.bag[7 * (k2 + scrollRow) + j3].itemId].category == 3 || GameState.slotData[GameState.bag[7 * (k2 + scrollRow) + j3].itemId].grade > 2 && GameState.slotData[GameState.bag[7 * (k2 + scrollRow) + j3].itemId].grade != 5 && GameState.slotData[GameState.bag[7 * (k2 + scrollRow) + j3].itemId].grade != 8))
                    {
                        game.effects.setColorIndexed(0, 0, 0);
                        game.effects.fillAlphaRect((GameState.centerX - 64) + j3 * 18, (GameState.centerY - 5) + k2 * 18, 14, 14, 3);
                    }
                }
                // A marked slot shows the marker glyph instead of the gauge and quantity.
                if(GameState.bag[7 * (k2 + scrollRow) + j3].equipped == 1)
                {
                    game.effects.setColorIndexed(0, 255, 0);
                    game.text.drawText((GameState.centerX - 65) + j3 * 18 + 9 - 3, (GameState.centerY - 6) + k2 * 18 + 12, "\u25CE".toCharArray(), 0);
                } else
                if(GameState.bag[7 * (k2 + scrollRow) + j3].kind == 2)
                {
                    game.effects.setColorIndexed(0, 0, 0);
                    // Item ids 0..2, 6..7 and 10 use gauge 0, ids 18..27 use gauge 1, and ids
                    // 28..41 use gauge 2. A gauge is drawn only when both its value and max are
                    // positive, which also keeps the division from hitting zero.
                    if(((GameState.bag[7 * (k2 + scrollRow) + j3].itemId < 0 || GameState.bag[7 * (k2 + scrollRow) + j3].itemId > 2) && (GameState.bag[7 * (k2 + scrollRow) + j3].itemId < 6 || GameState.bag[7 * (k2 + scrollRow) + j3].itemId > 7) && GameState.bag[7 * (k2 + scrollRow) + j3].itemId != 10) || GameState.cooldowns[0] <= 0 || GameState.cooldownTotals[0] <= 0)
                    {
                        // The bar grows up from the cell bottom and is 14 * value / max + 1 pixels
                        // high. For example, value 3 with max 6 gives 7 + 1 = 8 pixels.
                        if(GameState.bag[7 * (k2 + scrollRow) + j3].itemId >= 18 && GameState.bag[7 * (k2 + scrollRow) + j3].itemId <= 27 && GameState.cooldowns[1] > 0 && GameState.cooldownTotals[1] > 0)
                            game.effects.fillAlphaRect((GameState.centerX - 64) + j3 * 18, (GameState.centerY - 4) + k2 * 18 + (14 - (14 * GameState.cooldowns[1]) / GameState.cooldownTotals[1]) - 1, 14, ((14 * GameState.cooldowns[1]) / GameState.cooldownTotals[1]) + 1, 2);
                        else
                        if(GameState.bag[7 * (k2 + scrollRow) + j3].itemId >= 28 && GameState.bag[7 * (k2 + scrollRow) + j3].itemId <= 41 && GameState.cooldowns[2] > 0 && GameState.cooldownTotals[2] > 0)
                            game.effects.fillAlphaRect((GameState.centerX - 64) + j3 * 18, (GameState.centerY - 4) + k2 * 18 + (14 - (14 * GameState.cooldowns[2]) / GameState.cooldownTotals[2]) - 1, 14, ((14 * GameState.cooldowns[2]) / GameState.cooldownTotals[2]) + 1, 2);
                    } else
                    {
                        game.effects.fillAlphaRect((GameState.centerX - 64) + j3 * 18, (GameState.centerY - 4) + k2 * 18 + (14 - (14 * GameState.cooldowns[0]) / GameState.cooldownTotals[0]) - 1, 14, ((14 * GameState.cooldowns[0]) / GameState.cooldownTotals[0]) + 1, 2);
                    }
                    // Gauge 3 is checked separately, so ids 3..5 and 8..9 can show it on top of
                    // any bar drawn above.
                    if(((GameState.bag[7 * (k2 + scrollRow) + j3].itemId >= 3 && GameState.bag[7 * (k2 + scrollRow) + j3].itemId <= 5) || (GameState.bag[7 * (k2 + scrollRow) + j3].itemId >= 8 && GameState.bag[7 * (k2 + scrollRow) + j3].itemId <= 9)) && GameState.cooldowns[3] > 0 && GameState.cooldownTotals[3] > 0)
                        game.effects.fillAlphaRect((GameState.centerX - 64) + j3 * 18, (GameState.centerY - 4) + k2 * 18 + (14 - (14 * GameState.cooldowns[3]) / GameState.cooldownTotals[3]) - 1, 14, ((14 * GameState.cooldowns[3]) / GameState.cooldownTotals[3]) + 1, 2);
                    // Only kind 2 slots that are not marked show a quantity number.
                    game.effects.drawSmallDigits((GameState.centerX - 65) + j3 * 18 + 14, (GameState.centerY - 6) + k2 * 18 + 16, GameState.bag[7 * (k2 + scrollRow) + j3].amount, 0);
                }
            }

    }

    game.effects.setColorIndexed(0, 0, 0);
    game.effects.fillAlphaRect(GameState.centerX + 63, GameState.centerY - 6, 4, 70, 0);
    game.effects.setColorIndexed(142, 69, 0);
    // The scrollbar thumb is 70 / (scrollOffset + 1) pixels high and moves down by that height per
    // scroll row. For example, scrollOffset 4 gives a 14-pixel thumb, at offset 28 when scrollRow
    // is 2. The +1 keeps the divisor nonzero when scrollOffset is 0.
    game.effects.fillAlphaRect(GameState.centerX + 63, (GameState.centerY - 6) + (70 / (scrollOffset + 1)) * scrollRow, 4, 70 / (scrollOffset + 1), 0);
    game.effects.setColorIndexed(255, 219, 52);
    game.effects.fillAlphaRect(GameState.centerX + 64, (GameState.centerY - 6) + (70 / (scrollOffset + 1)) * scrollRow, 1, 70 / (scrollOffset + 1), 0);
    game.effects.setColorIndexed(255, 255, 255);
    // With nothing selected the footer shows the filled slot count over capacity. With a slot
    // selected it shows the 1-based absolute position over capacity.
    if(GameState.cursor < 0)
    {
        game.text.drawText((GameState.centerX + 26 - 22) + 37 + 6, (GameState.centerY + 76) + 1, "\u9000\u51FA".toCharArray(), 0);
        game.effects.setColorIndexed(255, 255, 255);
        char ac1[] = (GameState.padSpaces(2, String.valueOf(GameState.itemCount)) + "/").toCharArray();
        game.text.drawText((GameState.centerX - 16) - 30, GameState.centerY + 76, ac1, 0);
        game.effects.setColorIndexed(0, 255, 255);
        char ac2[] = GameState.padSpaces(2, String.valueOf(GameState.baseCapacity + GameState.capacityPerBag * GameState.bagLevel)).toCharArray();
        game.text.drawText(GameState.centerX - 30, GameState.centerY + 76, ac2, 0);
    } else
    {
        // While a slot is being moved, the right-hand label changes to cancel instead of exit.
        if(damage > -1)
        {
            game.effects.setColorIndexed(0, 255, 0);
            game.text.drawText(GameState.centerX - 66, GameState.centerY + 76, "*:\u79FB\u52A8".toCharArray(), 0);
            game.effects.setColorIndexed(255, 255, 255);
            game.text.drawText((GameState.centerX + 22 - 22) + 37 + 6, (GameState.centerY + 76) + 1, "\u53D6\u6D88".toCharArray(), 0);
        } else
        {
            game.effects.setColorIndexed(0, 255, 0);
            game.text.drawText(GameState.centerX - 66, GameState.centerY + 76, "*:\u79FB\u52A8".toCharArray(), 0);
            game.effects.setColorIndexed(255, 255, 255);
            game.text.drawText((GameState.centerX + 26 - 22) + 37 + 6, (GameState.centerY + 76) + 1, "\u9000\u51FA".toCharArray(), 0);
        }
        game.effects.setColorIndexed(255, 255, 255);
        char ac3[] = (GameState.padSpaces(2, String.valueOf(GameState.cursor + 7 * scrollRow + 1)) + "/").toCharArray();
        game.text.drawText(GameState.centerX - 16, GameState.centerY + 76, ac3, 0);
        game.effects.setColorIndexed(0, 255, 255);
        char ac4[] = GameState.padSpaces(2, String.valueOf(GameState.baseCapacity + GameState.capacityPerBag * GameState.bagLevel)).toCharArray();
        game.text.drawText(GameState.centerX, GameState.centerY + 76, ac4, 0);
    }
    // The drop confirmation reads the selected slot with the same absolute index used above, so it
    // assumes selected is not negative here.
    if(GameState.menuState == 9)
    {
        drawWindowFrame(GameState.centerX - 45, GameState.centerY - 30, 90, 60, 1);
        game.effects.setColorIndexed(255, 210, 112);
        // Kind 2 slots show the drop quantity. Other slots show the label of itemTypes[l], where l
        // was set from the selected slot earlier in this method.
        if(GameState.bag[GameState.cursor + 7 * scrollRow].kind == 2)
        {
            char ac5[] = ("\u6570\u91CF" + GameState.padSpaces(2, String.valueOf(state9Mode))).toCharArray();
            game.text.drawText(GameState.centerX, (GameState.centerY - 20) + 4, ac5, 1);
        } else
        {
            char ac6[] = String.valueOf(GameState.slotData[l].name).trim().toCharArray();
            game.text.drawText(GameState.centerX, (GameState.centerY - 20) + 4, ac6, 1);
        }
        game.effects.setColorIndexed(255, 255, 255);
        game.text.drawText(GameState.centerX, GameState.centerY + 2, "\u786E\u5B9A\u4E22\u5F03?".toCharArray(), 1);
        game.effects.setColorIndexed(255, 0, 0);
        game.text.drawText((GameState.centerX - 40) + 10, GameState.centerY + 20, "\u4E22\u5F03".toCharArray(), 0);
        game.effects.setColorIndexed(255, 255, 255);
        game.text.drawText(GameState.centerX + 22 - 6, GameState.centerY + 20, "\u8FD4\u56DE".toCharArray(), 0);
    }
    // l stays 0 when no slot is selected, so the action menu then receives 0.
    drawActionMenu(l);
}

// 按阵营与筛选模式收集两组候选条目 (第一组从 0 起, 第二组从 12 起),
// 并记录状态: 2 已在列表中, 1 三项条件均满足, 0 其余
public void buildEntryList()
{
    int flag = 0;
    int flag1 = 0;
    int k = 0;
    int ai[] = new int[3];
    // All 20 entries are reset so stale entries from an earlier call never remain past the new
    // counts.
    for(int i = 0; i < 20; i++)
    {
        buffer[i] = -1;
        itemLevels[i] = 0;
        cellValues[i] = -1;
    }

    activeCount = 0;
    // Side 1 units qualify by filterMode. Role 0 always qualifies. Modes 1 and 2 add roles 1 and
    // then 2, modes 3 and 4 add roles 3 and then 4, and modes 5 and 6 add roles 5 and then 6.
    for(int j = 0; j < GameState.skillCount; j++)
        if((GameState.skills[j].kind == 1 && GameState.heroClass == 0 && GameState.skills[j].role == 0) || (GameState.skills[j].kind == 1 && GameState.heroClass == 1 && (GameState.skills[j].role == 0 || GameState.skills[j].role == 1)) || (GameState.skills[j].kind == 1 && GameState.heroClass == 2 && (GameState.skills[j].role == 0 || GameState.skills[j].role == 1 || GameState.skills[j].role == 2)) || (GameState.skills[j].kind == 1 && GameState.heroClass == 3 && (GameState.skills[j].role == 0 || GameState.skills[j].role == 3)) || (GameState.skills[j].kind == 1 && GameState.heroClass == 4 && (GameState.skills[j].role == 0 || GameState.skills[j].role == 3 || GameState.skills[j].role == 4)) || (GameState.skills[j].kind == 1 && GameState.heroClass == 5 && (GameState.skills[j].role == 0 || GameState.skills[j].role == 5)) || (GameState.skills[j].kind == 1 && GameState.heroClass == 6 && (GameState.skills[j].role == 0 || GameState.skills[j].role == 5 || GameState.skills[j].role == 6)))
        {
            buffer[activeCount] = j;
            ai[0] = 0;
            ai[1] = 0;
            ai[2] = 0;
            cellValues[activeCount] = 0;
            // The scan stops at the first slot already holding this unit, recording that slot and
            // status 2. The three conditions are gathered only from the occupied slots scanned
            // before that point.
            for(int l = 0; l < GameState.slotCount; l++)
            {
                if(GameState.learnedSkills[l].skillId == j)
                {
                    itemLevels[activeCount] = l;
                    cellValues[activeCount] = 2;
                    break;
                }
                for(int i1 = 0; i1 < 3; i1++)
                {
                    // Empty slots (unitId -1) never satisfy a condition, so a target of -1 counts
                    // as met only once some occupied slot has been scanned.
                    if(GameState.learnedSkills[l].skillId == -1)
                        continue;
                    // A condition is met when its target is -1, or when a scanned slot holds the
                    // target unit with turns at least the threshold.
                    if(GameState.skills[j].prereqs[i1] == -1)
                        ai[i1] = 1;
                    else
                    if(GameState.learnedSkills[l].skillId != -1 && GameState.skills[j].prereqs[i1] == GameState.learnedSkills[l].skillId && GameState.skills[j].prereqLevels[i1] <= GameState.learnedSkills[l].level)
                        ai[i1] = 1;
                }

            }

            // Status 1 needs all three conditions met and the unit not already present.
            if(ai[0] == 1 && ai[1] == 1 && ai[2] == 1 && cellValues[activeCount] != 2)
                cellValues[activeCount] = 1;
            activeCount++;
        }

    // pageIndex keeps the size of the first group. The second group always starts at index 12, so
    // a first group longer than 12 would be overwritten. With 20 entries, the second group has
    // room for at most 8.
    pageIndex = activeCount;
    activeCount = 12;
    for(int k1 = 0; k1 < GameState.skillCount; k1++)
        if((GameState.skills[k1].kind == 2 && GameState.heroClass == 0 && GameState.skills[k1].role == 0) || (GameState.skills[k1].kind == 2 && GameState.heroClass == 1 && (GameState.skills[k1].role == 0 || GameState.skills[k1].role == 1)) || (GameState.skills[k1].kind == 2 && GameState.heroClass == 2 && (GameState.skills[k1].role == 0 || GameState.skills[k1].role == 1 || GameState.skills[k1].role == 2)) || (GameState.skills[k1].kind == 2 && GameState.heroClass == 3 && (GameState.skills[k1].role == 0 || GameState.skills[k1].role == 3)) || (GameState.skills[k1].kind == 2 && GameState.heroClass == 4 && (GameState.skills[k1].role == 0 || GameState.skills[k1].role == 3 || GameState.skills[k1].role == 4)) || (GameState.skills[k1].kind == 2 && GameState.heroClass == 5 && (GameState.skills[k1].role == 0 || GameState.skills[k1].role == 5)) || (GameState.skills[k1].kind == 2 && GameState.heroClass == 6 && (GameState.skills[k1].role == 0 || GameState.skills[k1].role == 5 || GameState.skills[k1].role == 6)))
        {
            buffer[activeCount] = k1;
            ai[0] = 0;
            ai[1] = 0;
            ai[2] = 0;
            cellValues[activeCount] = 0;
            // This scan covers unitCount slots, while the first group's scan covers slotMax.
            for(int j1 = 0; j1 < GameState.skillCount; j1++)
            {
                if(GameState.learnedSkills[j1].skillId == k1)
                {
                    itemLevels[activeCount] = j1;
                    cellValues[activeCount] = 2;
                    break;
                }
                for(int k2 = 0; k2 < 3; k2++)
                    if(GameState.learnedSkills[j1].skillId != -1 && GameState.skills[k1].prereqs[k2] == -1)
                        ai[k2] = 1;
                    else
                    if(GameState.learnedSkills[j1].skillId != -1 && GameState.skills[k1].prereqs[k2] == GameState.learnedSkills[j1].skillId && GameState.skills[k1].prereqLevels[k2] <= GameState.learnedSkills[j1].level)
                        ai[k2] = 1;

            }

            // The same status rule as the first group applies here.
            if(ai[0] == 1 && ai[1] == 1 && ai[2] == 1 && cellValues[activeCount] != 2)
                cellValues[activeCount] = 1;
            activeCount++;
        }

    // activeCount now ends past the second group, so this loop also covers indices between
    // pageIndex and 12, where buffer is -1.
    for(int l1 = 0; l1 < activeCount; l1++)
    {
        for(int l2 = 0; l2 < GameState.skillCount; l2++)
            if(buffer[l1] == GameState.learnedSkills[l2].skillId)
            {
                short turns = GameState.learnedSkills[l2].level;
            }

    }

}

    /**
     * Skill-tree screen for the HUD: a three-row grid of skill cells and a detail panel for the
     * selected cell. Slots 0-5 are the first active row, 6 to pageIndex-1 the second active row, and
     * 12-18 the passive row.
     */

    /**
     * Indexed by a learned skill's rank, so a rank must stay within 0-4.
     */
    public char[][] rankNames = {"初级".toCharArray(), "中级".toCharArray(), "高级".toCharArray(),
            "专家级".toCharArray(), "大师级".toCharArray()};
    /**
     * Per-slot skill id, used both to index GameState.skills and, minus 4, to pick the icon cell.
     */
    /**
     * Per-slot index into GameState.learned; drawSkillInfo reads it only for slots whose
     * cellValues entry is 2.
     */
    /**
     * Per-slot state: below 0 draws no icon, 0 and 1 pick the outline style, 2 is read by
     * drawSkillInfo as learned, 1 as learnable; any other value makes it list the prerequisites.
     */
    public int[] cursorPos = new int[2];

    /**
     * Draws the text panel for GameState.selectedSlot and does nothing when it is -1 or lower. The
     * panel has three layouts: learned (level, proficiency, description), learnable (a green note
     * plus the description), or locked (the prerequisite list).
     */
    public void drawSkillInfo() {
        if (GameState.cursor > -1) {
            game.effects.setColorIndexed(255, 210, 112);
            game.text.drawText(GameState.centerX - 64, GameState.centerY + 7 + 16, GameState.skills[buffer[GameState.cursor]].name.toCharArray(), 0);
            if (GameState.skills[buffer[GameState.cursor]].kind == 1) {
                game.effects.setColorIndexed(0, 255, 0);
                // A skill holds up to four arrow inputs; -1 marks an unused entry. Each glyph sits
                // 12px right of the one before, and an arrow code outside 2, 4, 5, 6 or 8 leaves
                // its place blank.
                for (int j = 0; j < 4; j++) {
                    if (GameState.skills[buffer[GameState.cursor]].recipe[j] != -1) {
                        switch (GameState.skills[buffer[GameState.cursor]].recipe[j]) {
                            case 4:
                                game.text.drawText(GameState.centerX + 30 + j * 12, GameState.centerY + 6 + 16, "←".toCharArray(), 0);
                                break;
                            case 6:
                                game.text.drawText(GameState.centerX + 30 + j * 12, GameState.centerY + 6 + 16, "→".toCharArray(), 0);
                                break;
                            case 2:
                                game.text.drawText(GameState.centerX + 30 + j * 12, GameState.centerY + 6 + 16, "↑".toCharArray(), 0);
                                break;
                            case 8:
                                game.text.drawText(GameState.centerX + 30 + j * 12, GameState.centerY + 6 + 16, "↓".toCharArray(), 0);
                                break;
                            case 5:
                                // The "5" glyph is drawn 2px further right than the arrow glyphs.
                                game.text.drawText(GameState.centerX + 30 + j * 12 + 2, GameState.centerY + 6 + 16, "5".toCharArray(), 0);
                                break;
                        }
                    }
                }
            }
            if (cellValues[GameState.cursor] == 2) {
                game.effects.setColorIndexed(255, 255, 255);
                // The level comes from the learned record and the cap from the skill definition,
                // so "等级 3/5" means learned level 3 of a maximum of 5.
                java.lang.String skillInfoText = ("等级 " + GameState.learnedSkills[itemLevels[GameState.cursor]].level + "/" + GameState.skills[buffer[GameState.cursor]].maxLevel);
                game.text.drawText(GameState.centerX - 62, GameState.centerY + 22 + 16, skillInfoText.toCharArray(), 0);
                game.effects.setColorIndexed(255, 210, 112);
                game.text.drawWrappedLines(GameState.centerX - 64, GameState.centerY + 35 + 15 - 10, 13, GameState.skills[buffer[GameState.cursor]].description.toCharArray(), 10, 0, 2, 0);
                if (GameState.skills[buffer[GameState.cursor]].kind == 1) {
                    game.effects.setColorIndexed(255, 255, 255);
                    java.lang.String proficiencyText = "熟练度:".concat(java.lang.String.valueOf(rankNames[GameState.learnedSkills[itemLevels[GameState.cursor]].proficiency]));
                    game.text.drawText(GameState.centerX - 20 + 15, GameState.centerY + 22 + 16, proficiencyText.toCharArray(), 0);
                    java.lang.String mpCostText = "魔力:".concat(java.lang.String.valueOf(GameState.skills[buffer[GameState.cursor]].requiredRank));
                    game.text.drawText(GameState.centerX - 62, GameState.centerY + 76, mpCostText.toCharArray(), 0);
                    java.lang.String weaponTypeText = "";
                    // A weapon type outside the six listed cases leaves the label empty, so
                    // nothing visible is drawn. The same mapping is repeated in all three layouts,
                    // so a new weapon type must be added to each of them.
                    switch (GameState.skills[buffer[GameState.cursor]].requiredSkill) {
                        case 2:
                            weaponTypeText = "剑 技能";
                            break;
                        case 4:
                            weaponTypeText = "单手剑 技能";
                            break;
                        case 5:
                            weaponTypeText = "双手剑 技能";
                            break;
                        case 6:
                            weaponTypeText = "斧 技能";
                            break;
                        case 3:
                            weaponTypeText = "双手剑/斧 技能";
                            break;
                        case 7:
                            weaponTypeText = "剑+盾牌 技能";
                            break;
                    }
                    game.text.drawText(GameState.centerX - 18, GameState.centerY + 76, weaponTypeText.toCharArray(), 0);
                } else {
                    game.effects.setColorIndexed(255, 255, 255);
                    game.text.drawText(GameState.centerX - 18, GameState.centerY + 76, "被动技能".toCharArray(), 0);
                }
            } else if (cellValues[GameState.cursor] == 1) {
                game.effects.setColorIndexed(0, 255, 0);
                game.text.drawText(GameState.centerX - 64, GameState.centerY + 22 + 16, "(可以习得)".toCharArray(), 0);
                game.effects.setColorIndexed(255, 210, 112);
                game.text.drawWrappedLines(GameState.centerX - 64, GameState.centerY + 35 + 15 - 10, 13, GameState.skills[buffer[GameState.cursor]].description.toCharArray(), 10, 0, 2, 0);
                if (GameState.skills[buffer[GameState.cursor]].kind == 1) {
                    game.effects.setColorIndexed(255, 255, 255);
                    java.lang.String mpCostText = "魔力:".concat(java.lang.String.valueOf(GameState.skills[buffer[GameState.cursor]].requiredRank));
                    game.text.drawText(GameState.centerX - 62, GameState.centerY + 76, mpCostText.toCharArray(), 0);
                    java.lang.String weaponTypeText = "";
                    switch (GameState.skills[buffer[GameState.cursor]].requiredSkill) {
                        case 2:
                            weaponTypeText = "剑 技能";
                            break;
                        case 4:
                            weaponTypeText = "单手剑 技能";
                            break;
                        case 5:
                            weaponTypeText = "双手剑 技能";
                            break;
                        case 6:
                            weaponTypeText = "斧 技能";
                            break;
                        case 3:
                            weaponTypeText = "双手剑/斧 技能";
                            break;
                        case 7:
                            weaponTypeText = "剑+盾牌 技能";
                            break;
                    }
                    game.text.drawText(GameState.centerX - 18, GameState.centerY + 76, weaponTypeText.toCharArray(), 0);
                } else {
                    game.effects.setColorIndexed(255, 255, 255);
                    game.text.drawText(GameState.centerX - 18, GameState.centerY + 76, "被动技能".toCharArray(), 0);
                }
            } else {
                // Each skill has three prerequisite entries, where -1 means none. Each one used
                // takes a 13px line, at most three lines.
                for (int j = 0; j < 3; j++) {
                    if (GameState.skills[buffer[GameState.cursor]].prereqs[j] != -1) {
                        // Prerequisite shown red unless a learned skill satisfies it
                        game.effects.setColorIndexed(255, 0, 0);
                        for (int k = 0; k < GameState.slotCount; k++) {
                            // A prerequisite counts as met only when a learned entry with the same
                            // id has a level at least as high as the required one. Learned entries
                            // with id -1 are skipped.
                            if (GameState.learnedSkills[k].skillId != -1 && GameState.skills[buffer[GameState.cursor]].prereqs[j] == GameState.learnedSkills[k].skillId && GameState.skills[buffer[GameState.cursor]].prereqLevels[j] <= GameState.learnedSkills[k].level) {
                                game.effects.setColorIndexed(0, 255, 0);
                                break;
                            }
                        }
                        // A prerequisite id is used directly as an index into GameState.skills,
                        // the same table as the buffer ids.
                        game.text.drawText(GameState.centerX - 64, GameState.centerY + 23 + j * 13 + 15, GameState.skills[GameState.skills[buffer[GameState.cursor]].prereqs[j]].name.toCharArray(), 0);
                        java.lang.String nextLevelText = "等级 ".concat(java.lang.String.valueOf(GameState.skills[buffer[GameState.cursor]].prereqLevels[j]));
                        game.text.drawText(GameState.centerX + 30, GameState.centerY + 23 + j * 13 + 15, nextLevelText.toCharArray(), 0);
                    }
                }
                if (GameState.skills[buffer[GameState.cursor]].kind == 1) {
                    game.effects.setColorIndexed(255, 255, 255);
                    java.lang.String mpCostText = "魔力:".concat(java.lang.String.valueOf(GameState.skills[buffer[GameState.cursor]].requiredRank));
                    game.text.drawText(GameState.centerX - 62, GameState.centerY + 76, mpCostText.toCharArray(), 0);
                    java.lang.String weaponTypeText = "";
                    switch (GameState.skills[buffer[GameState.cursor]].requiredSkill) {
                        case 2:
                            weaponTypeText = "剑 技能";
                            break;
                        case 4:
                            weaponTypeText = "单手剑 技能";
                            break;
                        case 5:
                            weaponTypeText = "双手剑 技能";
                            break;
                        case 6:
                            weaponTypeText = "斧 技能";
                            break;
                        case 3:
                            weaponTypeText = "双手剑/斧 技能";
                            break;
                        case 7:
                            weaponTypeText = "剑+盾牌 技能";
                            break;
                    }
                    game.text.drawText(GameState.centerX - 18, GameState.centerY + 76, weaponTypeText.toCharArray(), 0);
                } else {
                    game.effects.setColorIndexed(255, 255, 255);
                    game.text.drawText(GameState.centerX - 18, GameState.centerY + 76, "被动技能".toCharArray(), 0);
                }
            }
        }
    }
    /**
     * Draws the equipment slots, the panel frames, the skill-point count and the three grid rows.
     * It then highlights the selection, calls drawSkillInfo, and adds the confirm popup on screen
     * 21. The order matters: the selection fill is drawn over the grid and under the text.
     */
    public void drawSkillGrid() {
        char[] skillPointsDisplay = new char[24];
        drawEquipmentSlots();
        game.effects.setColorIndexed(0, 0, 0);
        game.effects.fillAlphaRect(GameState.centerX - 69, GameState.centerY - 63, 81, 14, 5);
        game.effects.fillAlphaRect(GameState.centerX - 69 + 82, GameState.centerY - 63, 56, 14, 5);
        game.effects.fillAlphaRect(GameState.centerX - 69, GameState.centerY - 48, 138, 60, 5);
        game.effects.fillAlphaRect(GameState.centerX - 69, GameState.centerY - 3 + 16, 138, 15, 5);
        game.effects.fillAlphaRect(GameState.centerX - 69, GameState.centerY + 13 + 16, 138, 39, 5);
        game.effects.setColorIndexed(255, 210, 112);
        game.text.drawText(GameState.centerX - 63, GameState.centerY - 54, "技能点:".toCharArray(), 0);
        int labelWidth = game.text.measureText(GameState.font, "技能点:".toCharArray(), "技能点:".length());
        // The skill points are padded to at least two characters so the value keeps its width
        // beside the label.
        skillPointsDisplay = GameState.padSpaces(2, java.lang.String.valueOf(GameState.skillPoints)).toCharArray();
        game.effects.setColorIndexed(255, 255, 255);
        game.text.drawText(GameState.centerX - 63 + labelWidth, GameState.centerY - 54, skillPointsDisplay, 0);
        // Icons come from a 13-column atlas of 15px cells, skill ids starting at 4
        for (int j = 0; j < 6; j++) {
            game.effects.setColorIndexed(0, 0, 0);
            game.effects.fillAlphaRect(GameState.centerX - 65 + j * 19, GameState.centerY - 45 + 0, 16, 16, 0);
            if (cellValues[j] > -1) {
                game.effects.drawAnchoredImage(GameState.centerX - 65 + j * 19, GameState.centerY - 45 + 0, 16, 16, GameState.uiImage, 0, 62, 0, 0, 0, 0);
                // An icon cell is found from id-4: for example, id 20 gives 16, so column 3 and
                // row 1, which is the source at (45, 15).
                game.effects.drawAnchoredImage(GameState.centerX - 64 + j * 19, GameState.centerY - 44 + 0, 14, 14, GameState.skillIcons, (buffer[j] - 4) % 13 * 15, (buffer[j] - 4) / 13 * 15, 0, 0, 0, 0);
            }
            // A cell in state 1 gets a blue outline, and continue skips the state-0 check. This
            // outline applies only while the index is below activeCount.
            if (j < activeCount && cellValues[j] == 1) {
                game.effects.setColorIndexed(0, 0, 255);
                game.effects.fillAlphaRect(GameState.centerX - 65 + j * 19, GameState.centerY - 45 + 0, 16, 16, 3);
                continue;
            }
            if (j < activeCount && cellValues[j] == 0) {
                game.effects.setColorIndexed(0, 0, 0);
                game.effects.fillAlphaRect(GameState.centerX - 65 + j * 19, GameState.centerY - 45 + 0, 16, 16, 1);
            }
        }
        for (int j = 0; j < 6; j++) {
            game.effects.setColorIndexed(0, 0, 0);
            game.effects.fillAlphaRect(GameState.centerX - 65 + j * 19, GameState.centerY - 45 + 19, 16, 16, 0);
        }
        // The second row shows only its first pageIndex-6 cells, so a pageIndex of 6 or less
        // leaves it as empty frames.
        if (pageIndex > 6) {
            for (int j = 0; j < pageIndex - 6; j++) {
                if (cellValues[j + 6] > -1) {
                    game.effects.drawAnchoredImage(GameState.centerX - 65 + j * 19, GameState.centerY - 45 + 19, 16, 16, GameState.uiImage, 0, 62, 0, 0, 0, 0);
                    game.effects.drawAnchoredImage(GameState.centerX - 64 + j * 19, GameState.centerY - 44 + 19, 14, 14, GameState.skillIcons, (buffer[j + 6] - 4) % 13 * 15, (buffer[j + 6] - 4) / 13 * 15, 0, 0, 0, 0);
                }
                if (j + 6 < activeCount && cellValues[j + 6] == 1) {
                    game.effects.setColorIndexed(0, 0, 255);
                    game.effects.fillAlphaRect(GameState.centerX - 65 + j * 19, GameState.centerY - 45 + 19, 16, 16, 3);
                    continue;
                }
                if (j + 6 < activeCount && cellValues[j + 6] == 0) {
                    game.effects.setColorIndexed(0, 0, 0);
                    game.effects.fillAlphaRect(GameState.centerX - 65 + j * 19, GameState.centerY - 45 + 19, 16, 16, 1);
                }
            }
        }
        // The passive row has seven cells, slots 12-18, where the other rows have six. Its outline
        // test compares j, not 12+j, with activeCount. Its colours differ from the active rows:
        // black for state 1 and red for state 0.
        for (int j = 0; j < 7; j++) {
            game.effects.setColorIndexed(0, 0, 0);
            game.effects.fillAlphaRect(GameState.centerX - 65 + j * 19, GameState.centerY - 45 + 38, 16, 16, 0);
            if (cellValues[12 + j] > -1) {
                game.effects.drawAnchoredImage(GameState.centerX - 65 + j * 19, GameState.centerY - 45 + 38, 16, 16, GameState.uiImage, 0, 62, 0, 0, 0, 0);
                game.effects.drawAnchoredImage(GameState.centerX - 64 + j * 19, GameState.centerY - 44 + 38, 14, 14, GameState.skillIcons, (buffer[12 + j] - 4) % 13 * 15, (buffer[12 + j] - 4) / 13 * 15, 0, 0, 0, 0);
            }
            if (j < activeCount && cellValues[12 + j] == 1) {
                game.effects.setColorIndexed(0, 0, 0);
                game.effects.fillAlphaRect(GameState.centerX - 65 + j * 19, GameState.centerY - 45 + 38, 16, 16, 2);
                continue;
            }
            if (j < activeCount && cellValues[12 + j] == 0) {
                game.effects.setColorIndexed(255, 0, 0);
                game.effects.fillAlphaRect(GameState.centerX - 65 + j * 19, GameState.centerY - 45 + 38, 16, 16, 3);
            }
        }
        if (GameState.cursor > -1) {
            game.effects.setColorIndexed(255, 255, 0);
            // The slot decides which row gets the filled highlight and whether the header reads
            // active or passive. Any slot that is not in the first two rows is treated as passive.
            if (GameState.cursor < 6) {
                game.effects.setColorIndexed(255, 219, 7);
                game.text.drawText(GameState.centerX + 40, GameState.centerY - 54, "主动".toCharArray(), 1);
                // The fill is drawn before drawSkillInfo so the text stays on top.
                game.effects.drawRectOutline(GameState.centerX - 65 + GameState.cursor * 19, GameState.centerY - 45 + 0, 16, 16);
            } else if (pageIndex > 6 && GameState.cursor < pageIndex) {
                game.effects.setColorIndexed(255, 219, 7);
                game.text.drawText(GameState.centerX + 40, GameState.centerY - 54, "主动".toCharArray(), 1);
                game.effects.drawRectOutline(GameState.centerX - 65 + (GameState.cursor - 6) * 19, GameState.centerY - 45 + 19, 16, 16);
            } else {
                game.effects.setColorIndexed(255, 219, 7);
                game.text.drawText(GameState.centerX + 40, GameState.centerY - 54, "被动的".toCharArray(), 1);
                game.effects.drawRectOutline(GameState.centerX - 65 + (GameState.cursor - 12) * 19, GameState.centerY - 45 + 38, 16, 16);
            }
        }
        drawSkillInfo();
        game.effects.setColorIndexed(255, 255, 255);
        // The exit label appears only when no cell is selected.
        if (GameState.cursor < 0) {
            game.text.drawText(GameState.centerX + 26 - 22 + 37 + 6, GameState.centerY + 76 + 1, "退出".toCharArray(), 0);
        }
        // Screen 21 is the popup opened on a selected cell. Active cells offer level-up and
        // shortcut options, while passive cells offer only level-up. confirmChoice decides which
        // option is white; the other is grey.
        if (GameState.menuState == 21) {
            if (GameState.cursor < 6) {
                // The last column, index 5, opens the popup 60px to the left so that it stays
                // inside the panel. The other columns open it to the right.
                if (GameState.cursor == 5) {
                    drawWindowFrame(GameState.centerX - 65 + GameState.cursor * 19 + 6 - 60 - 1, GameState.centerY - 45 + 0 + 6 - 2, 62, 32, 1);
                    if (GameState.subCursor == 0) {
                        game.effects.setColorIndexed(255, 255, 255);
                    } else {
                        game.effects.setColorIndexed(135, 135, 135);
                    }
                    game.text.drawText(GameState.centerX - 65 + GameState.cursor * 19 + 8 - 60 + 1, GameState.centerY - 45 + 0 + 15 + 1, "提升等级".toCharArray(), 0);
                    if (GameState.subCursor == 1) {
                        game.effects.setColorIndexed(255, 255, 255);
                    } else {
                        game.effects.setColorIndexed(135, 135, 135);
                    }
                    game.text.drawText(GameState.centerX - 65 + GameState.cursor * 19 + 8 - 60, GameState.centerY - 45 + 0 + 29 + 1, "设置快捷键".toCharArray(), 0);
                } else {
                    drawWindowFrame(GameState.centerX - 65 + GameState.cursor * 19 + 6 - 1, GameState.centerY - 45 + 0 + 6 - 2, 62, 32, 1);
                    if (GameState.subCursor == 0) {
                        game.effects.setColorIndexed(255, 255, 255);
                    } else {
                        game.effects.setColorIndexed(135, 135, 135);
                    }
                    game.text.drawText(GameState.centerX - 65 + GameState.cursor * 19 + 8 + 1, GameState.centerY - 45 + 0 + 15 + 1, "提升等级".toCharArray(), 0);
                    if (GameState.subCursor == 1) {
                        game.effects.setColorIndexed(255, 255, 255);
                    } else {
                        game.effects.setColorIndexed(135, 135, 135);
                    }
                    game.text.drawText(GameState.centerX - 65 + GameState.cursor * 19 + 8, GameState.centerY - 45 + 0 + 29 + 1, "设置快捷键".toCharArray(), 0);
                }
            } else if (pageIndex > 6 && GameState.cursor < pageIndex) {
                if (GameState.cursor - 6 == 5) {
                    drawWindowFrame(GameState.centerX - 65 + (GameState.cursor - 6) * 19 + 6 - 60 - 1, GameState.centerY - 45 + 19 + 6 - 2, 62, 32, 1);
                    if (GameState.subCursor == 0) {
                        game.effects.setColorIndexed(255, 255, 255);
                    } else {
                        game.effects.setColorIndexed(135, 135, 135);
                    }
                    game.text.drawText(GameState.centerX - 65 + (GameState.cursor - 6) * 19 + 8 - 60 + 1, GameState.centerY - 45 + 19 + 15 + 1, "提升等级".toCharArray(), 0);
                    if (GameState.subCursor == 1) {
                        game.effects.setColorIndexed(255, 255, 255);
                    } else {
                        game.effects.setColorIndexed(135, 135, 135);
                    }
                    game.text.drawText(GameState.centerX - 65 + (GameState.cursor - 6) * 19 + 8 - 60, GameState.centerY - 45 + 19 + 29 + 1, "设置快捷键".toCharArray(), 0);
                } else {
                    drawWindowFrame(GameState.centerX - 65 + (GameState.cursor - 6) * 19 + 6 - 1, GameState.centerY - 45 + 19 + 6 - 2, 62, 32, 1);
                    if (GameState.subCursor == 0) {
                        game.effects.setColorIndexed(255, 255, 255);
                    } else {
                        game.effects.setColorIndexed(135, 135, 135);
                    }
                    game.text.drawText(GameState.centerX - 65 + (GameState.cursor - 6) * 19 + 8 + 1, GameState.centerY - 45 + 19 + 15 + 1, "提升等级".toCharArray(), 0);
                    if (GameState.subCursor == 1) {
                        game.effects.setColorIndexed(255, 255, 255);
                    } else {
                        game.effects.setColorIndexed(135, 135, 135);
                    }
                    game.text.drawText(GameState.centerX - 65 + (GameState.cursor - 6) * 19 + 8, GameState.centerY - 45 + 19 + 29 + 1, "设置快捷键".toCharArray(), 0);
                }
            } else if (GameState.cursor - 12 >= 5) {
                drawWindowFrame(GameState.centerX - 65 + (GameState.cursor - 12) * 19 + 6 - 60, GameState.centerY - 45 + 38 + 6, 60, 14, 1);
                if (GameState.subCursor == 0) {
                    game.effects.setColorIndexed(255, 255, 255);
                } else {
                    game.effects.setColorIndexed(135, 135, 135);
                }
                game.text.drawText(GameState.centerX - 65 + (GameState.cursor - 12) * 19 + 8 - 60 + 1, GameState.centerY - 45 + 38 + 15 + 1, "提升等级".toCharArray(), 0);
            } else {
                drawWindowFrame(GameState.centerX - 65 + (GameState.cursor - 12) * 19 + 6, GameState.centerY - 45 + 38 + 6, 60, 14, 1);
                if (GameState.subCursor == 0) {
                    game.effects.setColorIndexed(255, 255, 255);
                } else {
                    game.effects.setColorIndexed(135, 135, 135);
                }
                game.text.drawText(GameState.centerX - 65 + (GameState.cursor - 12) * 19 + 8 + 8, GameState.centerY - 45 + 38 + 15 + 1, "提升等级".toCharArray(), 0);
            }
        }
    }



    /** 菜单选项 */




    /** 选中格中显示的条目索引，-1 为空 */
    public int selectedSlot;

    /** 选中格条目的类型（1 与 0 使用不同的图标表） */

    /** primary 为真的任务索引，最多2个 */

    /** 其余任务索引，最多5个 */

    /** 绘制快捷栏及当前选中格 */
    public void drawHotbar() {
        // The bar's slots sit 18 pixels apart and start 62 pixels left of centre. Seven slots
        // reach 62-18*6-16+... well within the 130-pixel frame drawn here.
        drawWindowFrame(GameState.centerX - 65, GameState.centerY - 30, 130, 60, 0);
        for (int i = 0; i < 7; i++) {
            game.effects
                .drawAnchoredImage(GameState.centerX - 62 + i * 18, GameState.centerY + 10,
                16, 16, GameState.uiImage, 17, 62, 0, 0, 0, 0);
            // Type 1 entries use a slot icon sheet laid out as 13 icons per row, each 15 pixels
            // apart, with entries numbered from 4. For example, entry 30 gives (30-4)=26, so
            // column 26%13=0, row 26/13=2, and the source is at (0, 30). An entry below 4 would
            // give a negative source offset.
            if (GameState.quickSlotIds[i] != -1 && GameState.quickSlotTypes[i] == 1) {
                game.effects
                    .drawAnchoredImage(GameState.centerX - 61 + i * 18,
                    GameState.centerY + 11, 14, 14, GameState.skillIcons,
                    (GameState.quickSlotIds[i] - 4)
                        % 13
                        * 15,
                    (GameState.quickSlotIds[i] - 4)
                        / 13
                        * 15,
                    0, 0, 0, 0);
            } else if (GameState.quickSlotIds[i] != -1
                && GameState.quickSlotTypes[i] == 0) {
                // Type 0 entries are inventory indices. The icon comes from the item definition,
                // 10 icons per row with a 15-pixel pitch. For example, iconIndex 23 gives column 3
                // and row 2, so the source is at (45, 30).
                game.effects.drawAnchoredImage(
                    GameState.centerX - 61 + i * 18,
                    GameState.centerY + 11, 14, 14,
                    GameState.itemIcons,
                    GameState.itemTemplates[GameState.bag[GameState.quickSlotIds[i]].itemId]
                        .x
                        % 10
                        * 15,
                    GameState.itemTemplates[GameState.bag[GameState.quickSlotIds[i]].itemId]
                        .x
                        / 10
                        * 15,
                    0, 0, 0,
                    0);
            }
            // Each of the seven slots gets its own label clip from labelSheet, centred 8 pixels
            // into the slot. The clips differ in width and in x offset within the sheet, so they
            // cannot be derived from i.
            switch (i) {
                case 0 :
                    game.effects
                        .drawAnchoredImage(GameState.centerX - 62
                        + i
                        * 18 + 8,
                        GameState.centerY, 3, 7, GameState.hudImage, 0, 82,
                        0, 1, 0, 0);
                    break;
                case 1 :
                    game.effects
                        .drawAnchoredImage(GameState.centerX - 62
                        + i
                        * 18 + 8,
                        GameState.centerY, 6, 7, GameState.hudImage, 26,
                        82, 0, 1, 0, 0);
                    break;
                case 2 :
                    game.effects
                        .drawAnchoredImage(GameState.centerX - 62
                        + i
                        * 18 + 8,
                        GameState.centerY, 5, 7, GameState.hudImage, 4, 82,
                        0, 1, 0, 0);
                    break;
                case 3 :
                    game.effects
                        .drawAnchoredImage(GameState.centerX - 62
                        + i
                        * 18 + 8,
                        GameState.centerY, 6, 7, GameState.hudImage, 33,
                        82, 0, 1, 0, 0);
                    break;
                case 4 :
                    game.effects
                        .drawAnchoredImage(GameState.centerX - 62
                        + i
                        * 18 + 8,
                        GameState.centerY, 7, 7, GameState.hudImage, 11,
                        82, 0, 1, 0, 0);
                    break;
                case 5 :
                    game.effects
                        .drawAnchoredImage(GameState.centerX - 62
                        + i
                        * 18 + 8,
                        GameState.centerY, 6, 7, GameState.hudImage, 19,
                        82, 0, 1, 0, 0);
                    break;
                case 6 :
                    game.effects
                        .drawAnchoredImage(GameState.centerX - 62
                        + i
                        * 18 + 8,
                        GameState.centerY, 7, 7, GameState.hudImage, 40,
                        82, 0, 1, 0, 0);
            }
        }
        // The highlighted slot is drawn 35 pixels above the bar, not over it. pendingCell is then
        // drawn into that raised slot, so it is a preview next to the bar, not the bar's own
        // contents.
        game.effects
            .drawAnchoredImage(GameState.centerX - 62 + GameState.subCursor
            * 18, GameState.centerY - 25, 16, 16,
            GameState.uiImage, 0, 62, 0, 0, 0, 0);
        // pendingCell is read with the same two encodings as the bar, chosen by focusIndex: 1 for
        // the slot icon sheet with its offset of 4, and 0 for an inventory index. Any other
        // focusIndex draws nothing.
        if (selectedSlot != -1
            && focusIndex == 1) {
            game.effects
                .drawAnchoredImage(GameState.centerX - 61 + GameState.subCursor
                * 18, GameState.centerY - 24, 14, 14,
                GameState.skillIcons,
                (selectedSlot - 4) % 13
                    * 15,
                (selectedSlot - 4) / 13
                    * 15, 0, 0, 0, 0);
        } else if (selectedSlot != -1
            && focusIndex == 0) {
            game.effects
                .drawAnchoredImage(GameState.centerX - 61 + GameState.subCursor
                * 18, GameState.centerY - 24, 14, 14,
                GameState.itemIcons, GameState.itemTemplates[GameState.bag[selectedSlot].itemId].x
                    % 10
                    * 15,
                GameState.itemTemplates[GameState.bag[selectedSlot].itemId].x
                    / 10
                    * 15, 0, 0, 0, 0);
        }
    }

    /** 按任务状态刷新两组任务列表的索引 */
    public void refreshSlotIndices() {
        int i = 0;
        int j = 0;
        int k = 0;
        // Both arrays are cleared to -1 first, so slots left unfilled after the scan read as
        // empty. Without this, quests from an earlier refresh would linger in the panels.
        for(int idx = 0; idx < 2; idx++)
            cursorPos[idx] = -1;
        for(int idx = 0; idx < 5; idx++)
            itemSlots[idx] = -1;
        // Only quests in state 1 or 2 are listed. Quests are taken in ascending index order, so
        // when more than two primary or five other quests are active, the higher-indexed ones are
        // silently left out.
        for (i = 0; i < GameState.questCount; i++) {
            if (GameState.questStates[i] == 1
                || GameState.questStates[i] == 2) {
                if (GameState.quests[i].unlocked) {
                    // j stops at 2 and k at 5, the lengths of cursorPos and itemSlots. This keeps
                    // extra active quests from writing past the arrays.
                    if (j <= 1)
                        cursorPos[j++] = i;
                } else if (k <= 4)
                    itemSlots[k++] = i;
            }
        }
    }

    /** 绘制任务列表面板 */
    public void drawListPanel() {
        // The equipment slots are drawn first, so the list panel's boxes and text are painted on
        // top of them.
        drawEquipmentSlots();
        game.effects.setColorIndexed(0, 0, 0);
        game.effects
            .fillAlphaRect(GameState.centerX - 66, GameState.centerY - 54,
            132, 15, 5);
        game.effects
            .fillAlphaRect(GameState.centerX - 66, GameState.centerY - 38,
            132, 15, 5);
        for(int i = 0; i < 5; i++) {
            game.effects
                .fillAlphaRect(GameState.centerX - 66,
                GameState.centerY - 13 + i * 16,
                132, 15, 5);
        }
        game.effects
            .drawAnchoredImage(GameState.centerX - 65, GameState.centerY - 61
            - 4, 46, 10, GameState.uiImage, 17, 0, 0, 0,
            0, 0);
        game.effects
            .drawAnchoredImage(GameState.centerX - 65, GameState.centerY - 20
            - 4, 46, 10, GameState.uiImage, 69, 0, 0, 0,
            0, 0);
        // The primary list has two rows starting 54 pixels above centre. The other list has five
        // rows starting 13 pixels above centre. Both use a 16-pixel pitch, which leaves a 1-pixel
        // gap between the 15-pixel row boxes.
        for(int i = 0; i < 2; i++) {
            // Only the row matching both questTab and questCursor gets the bevelled frame and the
            // bright text colour. All other rows use grey text.
            if (GameState.pageIndex == 0
                && GameState.cursor == i) {
                game.effects.setColorIndexed(141, 68, 0);
                game.effects
                    .fillAlphaRect(GameState.centerX - 66, GameState.centerY
                    - 54 + i * 16 - 1, 132, 1, 0);
                game.effects.setColorIndexed(167, 102, 0);
                game.effects
                    .fillAlphaRect(GameState.centerX - 66, GameState.centerY
                    - 54 + i * 16, 1,
                    15, 0);
                game.effects
                    .fillAlphaRect(GameState.centerX + 66, GameState.centerY
                    - 54 + i * 16, 1, 15,
                    0);
                game.effects.setColorIndexed(255, 219, 52);
                game.effects
                    .fillAlphaRect(GameState.centerX - 66, GameState.centerY
                    - 54 + i * 16 + 15, 132,
                    1, 0);
                game.effects.setColorIndexed(213, 255, 155);
            } else {
                game.effects.setColorIndexed(135, 139, 135);
            }
            // The state is checked again when drawing. A quest that changed state since the last
            // refreshSlotIndices call is then left blank rather than shown with a stale title.
            if (cursorPos[i] != -1
                && (GameState.questStates[cursorPos[i]] == 1
                    || GameState.questStates[cursorPos[i]] == 2))
                game.text
                    .drawText(GameState.centerX - 62, GameState.centerY
                    - 54 + 9 + i * 16 + 2,
                    GameState.quests[cursorPos[i]].title
                        .toCharArray(),
                    0);
        }
        for(int i = 0; i < 5; i++) {
            if (GameState.pageIndex == 1
                && GameState.cursor == i) {
                game.effects.setColorIndexed(141, 68, 0);
                game.effects
                    .fillAlphaRect(GameState.centerX - 66, GameState.centerY
                    - 13 + i * 16 - 1, 132,
                    1, 0);
                game.effects.setColorIndexed(167, 102, 0);
                game.effects
                    .fillAlphaRect(GameState.centerX - 66, GameState.centerY
                    - 13 + i * 16, 1, 15,
                    0);
                game.effects
                    .fillAlphaRect(GameState.centerX + 66, GameState.centerY
                    - 13 + i * 16, 1, 15, 0);
                game.effects.setColorIndexed(255, 219, 52);
                game.effects
                    .fillAlphaRect(GameState.centerX - 66, GameState.centerY
                    - 13 + i * 16 + 15,
                    132, 1, 0);
                game.effects.setColorIndexed(213, 255, 155);
            } else {
                game.effects.setColorIndexed(135, 139, 135);
            }
            if (itemSlots[i] != -1
                && (GameState.questStates[itemSlots[i]] == 1
                    || GameState.questStates[itemSlots[i]] == 2))
                game.text
                    .drawText(GameState.centerX - 62, GameState.centerY
                    - 13 + 9 + i * 16 + 2,
                    GameState.quests[itemSlots[i]].title
                        .toCharArray(),
                    0);
        }
        game.effects.setColorIndexed(255, 255, 255);
        // A negative questCursor means no row is selected, so the corner label offers exit instead
        // of back.
        if (GameState.cursor < 0) {
            game.text
                .drawText(GameState.centerX + 26 - 22 + 37
                + 6, GameState.centerY + 76 + 1,
                "退出".toCharArray(), 0);
        } else {
            game.text
                .drawText(GameState.centerX + 26 - 22 + 37
                + 6, GameState.centerY + 76 + 1,
                "返回".toCharArray(), 0);
        }
    }

    /** 绘制任务信息面板 */
    public void drawQuestInfo() {
        int i = 0;
        // This buffer is always replaced by a fresh array from toCharArray before use, so its
        // length of 30 does not limit the progress text.
        char[] c = new char[30];
        drawEquipmentSlots();
        game.effects.setColorIndexed(0, 0, 0);
        game.effects
            .fillAlphaRect(GameState.centerX - 66, GameState.centerY - 54,
            132, 15, 5);
        game.effects
            .fillAlphaRect(GameState.centerX - 66, GameState.centerY - 37,
            132, 103, 5);

        game.effects.setColorIndexed(141, 68, 0);
        game.effects
            .fillAlphaRect(GameState.centerX - 66, GameState.centerY - 54
            - 1, 132, 1, 0);
        game.effects.setColorIndexed(167, 102, 0);
        game.effects
            .fillAlphaRect(GameState.centerX - 66, GameState.centerY - 54,
            1, 15, 0);
        game.effects.fillAlphaRect(GameState.centerX + 66, GameState.centerY
            - 54, 1, 15, 0);
        game.effects.setColorIndexed(255, 219, 52);
        game.effects
            .fillAlphaRect(GameState.centerX - 66, GameState.centerY - 54
            + 15, 132, 1, 0);
        // questTab 0 selects the primary list and header clip. Any other value is treated as the
        // secondary list.
        if (GameState.pageIndex ==0) {
            // questCursor indexes cursorPos directly, so it must be 0 or 1 and the slot must not
            // be -1. drawListPanel shows a negative questCursor as the exit state, and that value
            // would throw here.
            i = cursorPos[GameState.cursor];
            game.effects
                .drawAnchoredImage(GameState.centerX - 65, GameState.centerY - 61,
                53, 5, GameState.uiImage, 0, 225, 0, 0,
                0, 0);
        } else {
            // Same rule for the secondary list: questCursor must be 0 to 4, and itemSlots at that
            // position must hold a real quest index, not -1.
            i = itemSlots[GameState.cursor];
            game.effects
                .drawAnchoredImage(GameState.centerX - 65, GameState.centerY - 61,
                51, 5, GameState.uiImage, 54, 225, 0, 0,
                0, 0);
        }
        game.effects.setColorIndexed(213, 255, 155);
        game.text.drawText(GameState.centerX - 62, GameState.centerY - 45 + 2,
            GameState.quests[i].title.toCharArray(), 0);
        game.effects.setColorIndexed(255, 255, 255);
        game.text.drawWrappedLines(GameState.centerX - 62, GameState.centerY - 40 + 5, 14,
            GameState.quests[i].text.toCharArray(), 10,
            0, 3, 0);
        game.effects.setColorIndexed(255, 209, 134);
        game.text.drawWrappedLines(GameState.centerX - 62, GameState.centerY + 5, 14,
            GameState.quests[i].name.toCharArray(), 10,
            0, 3, 0);
        game.effects.setColorIndexed(0, 255, 0);
        // Only these quest indices show a progress line; every other quest falls to default and
        // shows no counter. Each target total (3, 10, 1 and so on) is fixed here, not read from
        // the quest, so changing a quest's goal elsewhere needs the matching literal changed here
        // too.
        switch (i) {
            case 2 :
                c = String
                    .valueOf(String.valueOf(GameState.itemTemplates[41].label) + " "
                        + GameState.questProgress[i][0] + "/3")
                    .toCharArray();
                game.text.drawText(GameState.centerX - 62, GameState.centerY + 58, c, 0);
                break;
            case 3 :
                c = String
                    .valueOf(String.valueOf(GameState.itemTemplates[45].label) + " "
                        + GameState.questProgress[i][0] + "/10")
                    .toCharArray();
                game.text.drawText(GameState.centerX - 62, GameState.centerY + 58, c, 0);
                break;
            case 5 :
                c = String
                    .valueOf(String.valueOf(GameState.itemTemplates[44].label) + " "
                        + GameState.questProgress[i][0] + "/10")
                    .toCharArray();
                game.text.drawText(GameState.centerX - 62, GameState.centerY + 58, c, 0);
                break;
            // Some goals count into questProgress column 1 instead of 0. These cases read [i][1]
            // with a target of 1, while item counts read [i][0].
            case 7 :
                c = String
                    .valueOf("牛头怪的头颅 "
                        + GameState.questProgress[i][1] + "/1")
                    .toCharArray();
                game.text.drawText(GameState.centerX - 62, GameState.centerY + 58, c, 0);
                break;
            case 12 :
                c = String
                    .valueOf("扫荡地区 "
                        + GameState.questProgress[i][0] + "/6")
                    .toCharArray();
                game.text.drawText(GameState.centerX - 62, GameState.centerY + 58, c, 0);
                break;
            // Two-goal quests draw the first goal at +44 and the second at +58, so the last line
            // always sits at the bottom row, 58 pixels below centre.
            case 13 :
                c = String
                    .valueOf("压制地区 "
                        + GameState.questProgress[i][0] + "/3")
                    .toCharArray();
                game.text.drawText(GameState.centerX - 62, GameState.centerY + 44, c, 0);
                c = String
                    .valueOf("击败提柏斯 "
                        + GameState.questProgress[i][1] + "/1")
                    .toCharArray();
                game.text.drawText(GameState.centerX - 62, GameState.centerY + 58, c, 0);
                break;
            case 17 :
                c = String
                    .valueOf("撒摩斯的头颅"
                        + GameState.questProgress[i][1] + "/1")
                    .toCharArray();
                game.text.drawText(GameState.centerX - 62, GameState.centerY + 58, c, 0);
                break;
            case 18 :
                c = String
                    .valueOf(String.valueOf(GameState.itemTemplates[50].label) + " "
                        + GameState.questProgress[i][0] + "/10")
                    .toCharArray();
                game.text.drawText(GameState.centerX - 62, GameState.centerY + 58, c, 0);
                break;
            case 19 :
                c = String
                    .valueOf(String.valueOf(GameState.itemTemplates[51].label) + " "
                        + GameState.questProgress[i][0] + "/10")
                    .toCharArray();
                game.text.drawText(GameState.centerX - 62, GameState.centerY + 58, c, 0);
                break;
            case 20 :
                c = String
                    .valueOf(String.valueOf(GameState.itemTemplates[52].label) + " "
                        + GameState.questProgress[i][0] + "/10")
                    .toCharArray();
                game.text.drawText(GameState.centerX - 62, GameState.centerY + 58, c, 0);
                break;
            case 23 :
                c = String
                    .valueOf("黑色箱子  "
                        + GameState.questProgress[i][1] + "/1")
                    .toCharArray();
                game.text.drawText(GameState.centerX - 62, GameState.centerY + 58, c, 0);
                break;
            case 29 :
                c = String
                    .valueOf("玛尔肯 "
                        + GameState.questProgress[i][1] + "/1")
                    .toCharArray();
                game.text.drawText(GameState.centerX - 62, GameState.centerY + 58, c, 0);
                break;
            case 32 :
                c = String
                    .valueOf(String.valueOf(GameState.itemTemplates[60].label) + " "
                        + GameState.questProgress[i][0] + "/10")
                    .toCharArray();
                game.text.drawText(GameState.centerX - 62, GameState.centerY + 58, c, 0);
                break;
            case 33 :
                c = String
                    .valueOf(String.valueOf(GameState.itemTemplates[61].label) + " "
                        + GameState.questProgress[i][0] + "/10")
                    .toCharArray();
                game.text.drawText(GameState.centerX - 62, GameState.centerY + 58, c, 0);
                break;
            case 34 :
                c = String
                    .valueOf(String.valueOf(GameState.itemTemplates[58].label) + " "
                        + GameState.questProgress[i][0] + "/10")
                    .toCharArray();
                game.text.drawText(GameState.centerX - 62, GameState.centerY + 58, c, 0);
                break;
            case 38 :
                c = String
                    .valueOf("饥饿的野狼 "
                        + GameState.questProgress[i][0] + "/20")
                    .toCharArray();
                game.text.drawText(GameState.centerX - 62, GameState.centerY + 58, c, 0);
                break;
            case 39 :
                c = String
                    .valueOf(String.valueOf(GameState.itemTemplates[64].label) + " "
                        + GameState.questProgress[i][0] + "/10")
                    .toCharArray();
                game.text.drawText(GameState.centerX - 62, GameState.centerY + 58, c, 0);
                break;
            case 40 :
                c = String
                    .valueOf(String.valueOf(GameState.itemTemplates[63].label) + " "
                        + GameState.questProgress[i][0] + "/10")
                    .toCharArray();
                game.text.drawText(GameState.centerX - 62, GameState.centerY + 58, c, 0);
                break;
            case 41 :
                c = String
                    .valueOf(String.valueOf(GameState.itemTemplates[65].label) + " "
                        + GameState.questProgress[i][0] + "/10")
                    .toCharArray();
                game.text.drawText(GameState.centerX - 62, GameState.centerY + 58, c, 0);
                break;
            case 47 :
                c = String
                    .valueOf(String.valueOf(GameState.itemTemplates[69].label) + " "
                        + GameState.questProgress[i][0] + "/15")
                    .toCharArray();
                game.text.drawText(GameState.centerX - 62, GameState.centerY + 58, c, 0);
                break;
            // Quest 48 tracks three items in columns 0, 1 and 2. It starts at +30 so its three
            // lines fit above the status line. questProgress for this quest must therefore have at
            // least three columns.
            case 48 :
                c = String
                    .valueOf(String.valueOf(GameState.itemTemplates[76].label) + " "
                        + GameState.questProgress[i][0] + "/10")
                    .toCharArray();
                game.text.drawText(GameState.centerX - 62, GameState.centerY + 30, c, 0);
                c = String
                    .valueOf(String.valueOf(GameState.itemTemplates[74].label) + " "
                        + GameState.questProgress[i][1] + "/10")
                    .toCharArray();
                game.text.drawText(GameState.centerX - 62, GameState.centerY + 44, c, 0);
                c = String
                    .valueOf(String.valueOf(GameState.itemTemplates[69].label) + " "
                        + GameState.questProgress[i][2] + "/10")
                    .toCharArray();
                game.text.drawText(GameState.centerX - 62, GameState.centerY + 58, c, 0);
                break;
            case 49 :
                c = String
                    .valueOf("60级以上怪物 "
                        + GameState.questProgress[i][0] + "/30")
                    .toCharArray();
                game.text.drawText(GameState.centerX - 62, GameState.centerY + 58, c, 0);
                break;
            case 53 :
                c = String
                    .valueOf("夺回昆仑斯 "
                        + GameState.questProgress[i][0] + "/7")
                    .toCharArray();
                game.text.drawText(GameState.centerX - 62, GameState.centerY + 58, c, 0);
                break;
            case 54 :
                c = String
                    .valueOf("翼德拉斯 本队 "
                        + GameState.questProgress[i][0] + "/3")
                    .toCharArray();
                game.text.drawText(GameState.centerX - 62, GameState.centerY + 44, c, 0);
                c = String
                    .valueOf("击败 " + GameState.questProgress[i][1]
                        + "/1")
                    .toCharArray();
                game.text.drawText(GameState.centerX - 62, GameState.centerY + 58, c, 0);
                break;
            case 60 :
                c = String
                    .valueOf(String.valueOf(GameState.itemTemplates[55].label) + " "
                        + GameState.questProgress[i][0] + "/10")
                    .toCharArray();
                game.text.drawText(GameState.centerX - 62, GameState.centerY + 58, c, 0);
                break;
            case 61 :
                c = String
                    .valueOf(String.valueOf(GameState.itemTemplates[53].label) + " "
                        + GameState.questProgress[i][0] + "/10")
                    .toCharArray();
                game.text.drawText(GameState.centerX - 62, GameState.centerY + 58, c, 0);
                break;
            case 62 :
                c = String
                    .valueOf(String.valueOf(GameState.itemTemplates[56].label) + " "
                        + GameState.questProgress[i][0] + "/10")
                    .toCharArray();
                game.text.drawText(GameState.centerX - 62, GameState.centerY + 58, c, 0);
                break;
            default :
                break;
        }

        // Only state 1 reads as in progress. Any other state, including 2, is shown as goal
        // reached.
        if (GameState.questStates[i] == 1) {
            game.effects.setColorIndexed(255, 209, 134);
            game.text
                .drawText(GameState.centerX - 62, GameState.centerY + 76,
                "执行中".toCharArray(), 0);
        } else {
            game.effects.setColorIndexed(255, 255, 0);
            game.text
                .drawText(GameState.centerX - 62, GameState.centerY + 76,
                "目标达成".toCharArray(), 0);
        }
        // The detail panel always offers back, since it is reached from a chosen list row.
        game.effects.setColorIndexed(255, 255, 255);
        game.text
            .drawText(GameState.centerX + 26 - 22 + 37 + 6,
            GameState.centerY + 76 + 1,
            "返回".toCharArray(), 0);
    }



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
        game.effects.drawAnchoredImage(GameState.centerX - 68, GameState.centerY - 62, 136, 128, GameState.worldMapImage, 0, 0, 0, 0, 0, 0);
        // effectType -1 means the portrait has no sparkle. An effectType not listed in the switch
        // leaves i and k at 0, so the sparkle lands on the portrait's top-left corner. The table
        // also depends on portrait ids for types 7, 11, 15 and 16.
        if (GameState.areas[GameState.currentMap].region > -1)
        {
            // Position of the animated sparkle on the portrait
            switch (GameState.areas[GameState.currentMap].region)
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
                    if (GameState.currentMap == 30 || GameState.currentMap == 31 || GameState.currentMap == 187)
                    {
                        i = 93;
                        k = 69;
                    } else
                    if (GameState.currentMap == 39 || GameState.currentMap == 43)
                    {
                        i = 106;
                        k = 84;
                    } else
                    if (GameState.currentMap == 40 || GameState.currentMap == 41 || GameState.currentMap == 42)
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
                    if (GameState.currentMap == 64)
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
                    if (GameState.currentMap == 85 || GameState.currentMap == 86)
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
                    if (GameState.currentMap == 87)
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
            game.effects.drawAnchoredImage(GameState.centerX - 68 + i, GameState.centerY - 62 + k, w, 14, GameState.focusImage, glyphX, 0, 0, 2, 0, 13);
        }
        game.effects.setColorIndexed(255, 255, 255);
        game.text.drawText(GameState.centerX + 26 - 22 + 37 + 6, GameState.centerY + 76 + 1, "退出".toCharArray(), 0);
    }

    /**
     * Draws the five-entry save menu, then any overlay selected by dialogState. The overlays are:
     * 23 for the save confirmation, 30 for "save complete", 31 for "cannot save in this mode" and
     * 100 for "return to main menu?". The overlays are drawn last so they cover the menu.
     */
    public void drawSaveDialog()
    {
        drawEquipmentSlots();
        for (int i1 = 0; i1 < 5; i1++)
        {
            if (GameState.cursor == i1)
            {
                game.effects.drawAnchoredImage(GameState.centerX - 34, GameState.centerY - 60 + i1 * 18, 68, 16, GameState.uiImage, 0, 30, 0, 0, 0, 0);
                game.effects.setColorIndexed(255, 255, 255);
            } else
            {
                game.effects.drawAnchoredImage(GameState.centerX - 33, GameState.centerY - 60 + i1 * 18, 66, 15, GameState.uiImage, 69, 33, 0, 0, 0, 0);
                game.effects.setColorIndexed(135, 135, 135);
            }

            game.text.drawText(GameState.centerX - 2 + 5, GameState.centerY - 60 + 10 + i1 * 18, menuItems[i1], 1);
        }

        game.effects.setColorIndexed(255, 255, 255);
        // A negative menuIndex means no entry is selected, so the corner label reads "exit"
        // instead of "back".
        if (GameState.cursor < 0)
            game.text.drawText(GameState.centerX + 26 - 22 + 37 + 6, GameState.centerY + 76 + 1, "退出".toCharArray(), 0);
        else
            game.text.drawText(GameState.centerX + 26 - 22 + 37 + 6, GameState.centerY + 76 + 1, "返回".toCharArray(), 0);
        if (GameState.menuState == 23)
        {
            char ac[] = new char[32];
            drawWindowFrame(GameState.centerX - 50, GameState.centerY - 30, 100, 60, 0);
            // The slot number shown is saveSlot+1, padded to two characters. Slot 0 is shown as "
            // 1".
            ac = (String.valueOf("存档").concat(String.valueOf(GameState.padSpaces(2, String.valueOf(GameState.saveSlot + 1))))).toCharArray();
            game.effects.setColorIndexed(255, 209, 134);
            game.text.drawText(GameState.centerX, GameState.centerY - 18, ac, 1);
            game.effects.setColorIndexed(255, 255, 255);
            game.text.drawWrappedLines(GameState.centerX - 5, GameState.centerY - 10 + 10, 13, "进度将被保存?".toCharArray(), 20, 0, 4, 1);
            game.effects.drawAnchoredImage(GameState.centerX - 24, GameState.centerY + 18, 36, 16, GameState.uiImage, 0, 46, 0, 1, 0, 0);
            game.effects.drawAnchoredImage(GameState.centerX + 24, GameState.centerY + 18, 36, 16, GameState.uiImage, 0, 46, 0, 1, 0, 0);
            game.effects.setColorIndexed(255, 255, 255);
            game.text.drawText(GameState.centerX - 24 + 3, GameState.centerY + 20, "确认".toCharArray(), 1);
            game.text.drawText(GameState.centerX + 24 + 3, GameState.centerY + 20, "取消".toCharArray(), 1);
            game.effects.setColorIndexed(0, 0, 0);
            // The dark fillPanel dims the option that is not chosen. optionIndex 0 dims the
            // right-hand "cancel" box, so the left-hand confirm box stays bright.
            if (GameState.subCursor == 0)
                game.effects.fillAlphaRect(GameState.centerX + 6, GameState.centerY + 10, 36, 16, 2);
            else
                game.effects.fillAlphaRect(GameState.centerX - 42, GameState.centerY + 10, 36, 16, 2);
        } else
        {
            if (GameState.menuState == 30)
            {
                drawWindowFrame(GameState.centerX - 45, GameState.centerY - 10, 90, 20, 0);
                game.effects.setColorIndexed(255, 255, 255);
                game.text.drawText(GameState.centerX - 10 - 20 + 10, GameState.centerY + 2, "保存完毕".toCharArray(), 0);
                // These overlays return early, which skips nothing, because they are the last
                // thing drawn.
                return;
            }
            if (GameState.menuState == 31)
            {
                drawWindowFrame(GameState.centerX - 50, GameState.centerY - 20, 100, 40, 5);
                game.effects.setColorIndexed(255, 255, 255);
                game.text.drawWrappedLinesWithSpacing(GameState.centerX - 48, GameState.centerY - 8 + 2, 16, "不能保存的模式".toCharArray(), 18, 0, 4, 0);
                return;
            }
            if (GameState.menuState == 100)
            {
                char ac1[] = new char[32];
                drawWindowFrame(GameState.centerX - 50, GameState.centerY - 30, 100, 60, 0);
                ac1 = "主菜单".toCharArray();
                game.effects.setColorIndexed(255, 209, 134);
                game.text.drawText(GameState.centerX, GameState.centerY - 18, ac1, 1);
                game.effects.setColorIndexed(255, 255, 255);
                game.text.drawWrappedLines(GameState.centerX - 5 + 10, GameState.centerY - 10 + 10, 13, "是否返回主菜单？".toCharArray(), 20, 0, 4, 1);
                game.effects.drawAnchoredImage(GameState.centerX - 24, GameState.centerY + 18, 36, 16, GameState.uiImage, 0, 46, 0, 1, 0, 0);
                game.effects.drawAnchoredImage(GameState.centerX + 24, GameState.centerY + 18, 36, 16, GameState.uiImage, 0, 46, 0, 1, 0, 0);
                game.effects.setColorIndexed(255, 255, 255);
                game.text.drawText(GameState.centerX - 24 + 3, GameState.centerY + 20, "确认".toCharArray(), 1);
                game.text.drawText(GameState.centerX + 24 + 3, GameState.centerY + 20, "取消".toCharArray(), 1);
                game.effects.setColorIndexed(0, 0, 0);
                if (GameState.subCursor == 0)
                    game.effects.fillAlphaRect(GameState.centerX + 6, GameState.centerY + 10, 36, 16, 2);
                else
                    game.effects.fillAlphaRect(GameState.centerX - 42, GameState.centerY + 10, 36, 16, 2);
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
        char ac[] = new char[12];
        drawEquipmentSlots();
        game.effects.setColorIndexed(0, 0, 0);
        // A one-pixel dark line separates the content from the bottom label area at centerY+76.
        game.effects.fillAlphaRect(GameState.centerX - 69, GameState.centerY + 67, 138, 1, 5);
        if (GameState.pageIndex == 0)
        {
            for (int i2 = 0; i2 < 4; i2++)
            {
                game.effects.setColorIndexed(0, 0, 0);
                game.effects.fillAlphaRect(GameState.centerX - 65, GameState.centerY - 61 + i2 * 21, 130, 19, 5);
                if (GameState.subCursor == i2)
                {
                    game.effects.setColorIndexed(167, 101, 0);
                    game.effects.drawRectOutline(GameState.centerX - 65, GameState.centerY - 61 + i2 * 21, 130, 19);
                    game.effects.drawAnchoredImage(GameState.centerX - 65 - 1, GameState.centerY - 61 + i2 * 21 - 1, 10, 10, GameState.uiImage, 17, 20, 0, 0, 0, 0);
                    game.effects.drawAnchoredImage(GameState.centerX - 65 - 1, GameState.centerY - 61 + i2 * 21 + 10, 10, 10, GameState.uiImage, 28, 20, 0, 0, 0, 0);
                    game.effects.drawAnchoredImage(GameState.centerX + 55 + 1, GameState.centerY - 61 + i2 * 21 - 1, 10, 10, GameState.uiImage, 39, 20, 0, 0, 0, 0);
                    game.effects.drawAnchoredImage(GameState.centerX + 55 + 1, GameState.centerY - 61 + i2 * 21 + 10, 10, 10, GameState.uiImage, 50, 20, 0, 0, 0, 0);
                }
            }

            game.effects.setColorIndexed(255, 255, 255);
            game.text.drawText(GameState.centerX - 60, (GameState.centerY - 61) + 11 + 0, "音乐".toCharArray(), 0);
            game.text.drawText(GameState.centerX - 60, (GameState.centerY - 61) + 11 + 21, "技能方式".toCharArray(), 0);
            game.text.drawText(GameState.centerX - 60, (GameState.centerY - 61) + 11 + 42, "移动方式".toCharArray(), 0);
            game.text.drawText(GameState.centerX - 60, (GameState.centerY - 61) + 11 + 63, "游戏速度".toCharArray(), 0);
            game.effects.setColorIndexed(255, 209, 134);
            if (GameState.settings[0] == 0)
                game.text.drawText(GameState.centerX + 30, (GameState.centerY - 61) + 11, "关闭".toCharArray(), 1);
            else
                game.text.drawText(GameState.centerX + 30, (GameState.centerY - 61) + 11, "开启".toCharArray(), 1);
            if (GameState.settings[3] == 0)
                game.text.drawText(GameState.centerX + 30, (GameState.centerY - 61) + 11 + 21, "手动&快捷键".toCharArray(), 1);
            else
            if (GameState.settings[3] == 1)
                game.text.drawText(GameState.centerX + 30, (GameState.centerY - 61) + 11 + 21, "快捷键".toCharArray(), 1);
            else
            if (GameState.settings[3] == 2)
                game.text.drawText(GameState.centerX + 30, (GameState.centerY - 61) + 11 + 21, "手动".toCharArray(), 1);
            if (GameState.settings[4] == 0)
                game.text.drawText(GameState.centerX + 30, (GameState.centerY - 61) + 11 + 42, "步行".toCharArray(), 1);
            else
            if (GameState.settings[4] == 1)
                game.text.drawText(GameState.centerX + 30, (GameState.centerY - 61) + 11 + 42, "奔跑".toCharArray(), 1);
            // The speed is drawn only when it lies in 1..maxSpeed. Otherwise ac stays the blank
            // 12-character array, so nothing visible is drawn.
            if (GameState.settings[5] > 0 && GameState.settings[5] <= GameState.settingLimit)
                ac = String.valueOf(GameState.settings[5]).toCharArray();
            game.text.drawText(GameState.centerX + 30, (GameState.centerY - 61) + 11 + 63, ac, 1);
        } else
        {
            // j2 runs 6..9 to match the options indices on this page. j2-6 gives the row 0..3 used
            // for position and for the optionIndex match.
            for (int j2 = 6; j2 < 10; j2++)
            {
                game.effects.setColorIndexed(0, 0, 0);
                game.effects.fillAlphaRect(GameState.centerX - 65, GameState.centerY - 61 + (j2 - 6) * 21, 130, 19, 5);
                if (GameState.subCursor == j2 - 6)
                {
                    game.effects.setColorIndexed(167, 101, 0);
                    game.effects.drawRectOutline(GameState.centerX - 65, GameState.centerY - 61 + (j2 - 6) * 21, 130, 19);
                    game.effects.drawAnchoredImage(GameState.centerX - 65 - 1, GameState.centerY - 61 + (j2 - 6) * 21 - 1, 10, 10, GameState.uiImage, 17, 20, 0, 0, 0, 0);
                    game.effects.drawAnchoredImage(GameState.centerX - 65 - 1, GameState.centerY - 61 + (j2 - 6) * 21 + 10, 10, 10, GameState.uiImage, 28, 20, 0, 0, 0, 0);
                    game.effects.drawAnchoredImage(GameState.centerX + 55 + 1, GameState.centerY - 61 + (j2 - 6) * 21 - 1, 10, 10, GameState.uiImage, 39, 20, 0, 0, 0, 0);
                    game.effects.drawAnchoredImage(GameState.centerX + 55 + 1, GameState.centerY - 61 + (j2 - 6) * 21 + 10, 10, 10, GameState.uiImage, 50, 20, 0, 0, 0, 0);
                }
            }

            game.effects.setColorIndexed(255, 255, 255);
            game.text.drawText(GameState.centerX - 60, (GameState.centerY - 61) + 11 + 0, "效果设置".toCharArray(), 0);
            game.text.drawText(GameState.centerX - 60, (GameState.centerY - 61) + 11 + 21, "画面效果".toCharArray(), 0);
            game.text.drawText(GameState.centerX - 60, (GameState.centerY - 61) + 11 + 42, "透明效果".toCharArray(), 0);
            game.text.drawText(GameState.centerX - 60, (GameState.centerY - 61) + 11 + 63, "战斗效果".toCharArray(), 0);
            game.effects.setColorIndexed(255, 209, 134);
            if (GameState.settings[6] == 0)
                game.text.drawText(GameState.centerX + 30, (GameState.centerY - 61) + 11 + 0, "高品质".toCharArray(), 1);
            else
            if (GameState.settings[6] == 1)
                game.text.drawText(GameState.centerX + 30, (GameState.centerY - 61) + 11 + 0, "普通".toCharArray(), 1);
            else
            if (GameState.settings[6] == 2)
                game.text.drawText(GameState.centerX + 30, (GameState.centerY - 61) + 11 + 0, "低品质".toCharArray(), 1);
            else
            if (GameState.settings[6] == 3)
                game.text.drawText(GameState.centerX + 30, (GameState.centerY - 61) + 11 + 0, "自定义".toCharArray(), 1);
            // This loop fills rows 1 and 3 from options[7] and options[9] as low, medium or high.
            // Row 2 is handled separately from options[8] as off or on.
            for (int i3 = 0; i3 < 2; i3++)
                if (GameState.settings[7 + i3 * 2] == 0)
                    game.text.drawText(GameState.centerX + 30, (GameState.centerY - 61) + 11 + (1 + i3 * 2) * 21, "低".toCharArray(), 1);
                else
                if (GameState.settings[7 + i3 * 2] == 1)
                    game.text.drawText(GameState.centerX + 30, (GameState.centerY - 61) + 11 + (1 + i3 * 2) * 21, "中".toCharArray(), 1);
                else
                if (GameState.settings[7 + i3 * 2] == 2)
                    game.text.drawText(GameState.centerX + 30, (GameState.centerY - 61) + 11 + (1 + i3 * 2) * 21, "高".toCharArray(), 1);

            if (GameState.settings[8] == 0)
                game.text.drawText(GameState.centerX + 30, (GameState.centerY - 61) + 11 + 42, "关闭".toCharArray(), 1);
            else
            if (GameState.settings[8] == 1)
                game.text.drawText(GameState.centerX + 30, (GameState.centerY - 61) + 11 + 42, "开启".toCharArray(), 1);
        }
        game.text.drawText(GameState.centerX + 26 - 22 + 37 + 6, GameState.centerY + 76 + 1, "返回".toCharArray(), 0);
    }

    /**
     * Draws one help page: a header bar with left and right arrows, the page counter, the topic
     * title, and then eight text lines.
     */
    public void drawAttributePage()
    {
        char ac[] = new char[16];
        drawEquipmentSlots();
        game.effects.setColorIndexed(0, 0, 0);
        game.effects.fillAlphaRect(GameState.centerX - 69, GameState.centerY - 63, 138, 18, 5);
        game.effects.fillAlphaRect(GameState.centerX - 69, GameState.centerY - 43, 138, 111, 5);
        game.effects.setColorIndexed(167, 101, 0);
        game.effects.drawRectOutline(GameState.centerX - 69, GameState.centerY - 63, 138, 18);
        game.effects.drawAnchoredImage(GameState.centerX - 69 - 1, GameState.centerY - 63 - 1, 10, 10, GameState.uiImage, 17, 20, 0, 0, 0, 0);
        game.effects.drawAnchoredImage(GameState.centerX - 69 - 1, GameState.centerY - 63 + 9, 10, 10, GameState.uiImage, 28, 20, 0, 0, 0, 0);
        game.effects.drawAnchoredImage(GameState.centerX + 59 + 1, GameState.centerY - 63 - 1, 10, 10, GameState.uiImage, 39, 20, 0, 0, 0, 0);
        game.effects.drawAnchoredImage(GameState.centerX + 59 + 1, GameState.centerY - 63 + 9, 10, 10, GameState.uiImage, 50, 20, 0, 0, 0, 0);
        game.effects.drawAnchoredImage(GameState.centerX - 68, GameState.centerY - 60, 10, 13, GameState.uiImage, 123, 50, 1, 0, 0, 0);
        game.effects.drawAnchoredImage(GameState.centerX + 58, GameState.centerY - 60, 10, 13, GameState.uiImage, 123, 50, 0, 0, 0, 0);
        game.effects.drawAnchoredImage(GameState.centerX - 64, GameState.centerY - 56, 4, 5, GameState.uiImage, 2, 8, 0, 0, 0, 0);
        game.effects.drawAnchoredImage(GameState.centerX + 61, GameState.centerY - 56, 3, 5, GameState.uiImage, 8, 8, 0, 0, 0, 0);
        game.effects.setColorIndexed(255, 255, 255);
        // The page counter shows pageIndex+1 over boardWidth+1. With the default boardWidth of 26,
        // this gives "1/27" through "27/27". So boardWidth here acts as the last help page index,
        // not as a board size.
        char ac1[] = String.valueOf((new StringBuffer(String.valueOf(GameState.pageIndex + 1))).append("/").append(String.valueOf(boardWidth + 1))).toCharArray();
        game.text.drawText(GameState.centerX - 35, GameState.centerY - 52, ac1, 1);
        game.effects.setColorIndexed(255, 209, 134);
        // Several page ranges share a title because one topic spans more than one eight-line page.
        // Every pageIndex above 19 falls into the last branch, "套装属性".
        if (GameState.pageIndex == 0)
            game.text.drawText(GameState.centerX + 10, GameState.centerY - 52, "键位设定".toCharArray(), 1);
        else
        if (GameState.pageIndex == 1 || GameState.pageIndex == 2)
            game.text.drawText(GameState.centerX + 10, GameState.centerY - 52, "点数分配".toCharArray(), 1);
        else
        if (GameState.pageIndex == 3 || GameState.pageIndex == 4)
            game.text.drawText(GameState.centerX + 10, GameState.centerY - 52, "点数分配".toCharArray(), 1);
        else
        if (GameState.pageIndex == 5)
            game.text.drawText(GameState.centerX + 10, GameState.centerY - 52, "转职系统".toCharArray(), 1);
        else
        if (GameState.pageIndex == 6)
            game.text.drawText(GameState.centerX + 10, GameState.centerY - 52, "角色升级".toCharArray(), 1);
        else
        if (GameState.pageIndex == 7 || GameState.pageIndex == 8)
            game.text.drawText(GameState.centerX + 10, GameState.centerY - 52, "装备等级".toCharArray(), 1);
        else
        if (GameState.pageIndex >= 9 && GameState.pageIndex <= 11)
            game.text.drawText(GameState.centerX + 10, GameState.centerY - 52, "属性系统".toCharArray(), 1);
        else
        if (GameState.pageIndex == 12 || GameState.pageIndex == 13 || GameState.pageIndex == 14)
            game.text.drawText(GameState.centerX + 10, GameState.centerY - 52, "关于铁匠".toCharArray(), 1);
        else
        if (GameState.pageIndex == 15)
            game.text.drawText(GameState.centerX + 10, GameState.centerY - 52, "物品合成".toCharArray(), 1);
        else
        if (GameState.pageIndex == 16 || GameState.pageIndex == 17)
            game.text.drawText(GameState.centerX + 10, GameState.centerY - 52, "技能系统".toCharArray(), 1);
        else
        if (GameState.pageIndex == 18)
            game.text.drawText(GameState.centerX + 15, GameState.centerY - 52, "连击条件".toCharArray(), 1);
        else
        if (GameState.pageIndex == 19)
            game.text.drawText(GameState.centerX + 15, GameState.centerY - 52, "套装系统".toCharArray(), 1);
        else
            game.text.drawText(GameState.centerX + 15, GameState.centerY - 52, "套装属性".toCharArray(), 1);
        game.effects.setColorIndexed(255, 255, 255);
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
                    game.effects.setDrawColor(game.text.parseHexColor(s1.toCharArray()));
                    s1 = s.substring(8, s.length());
                    BitmapFont.getInstance().drawString(GameState.screenGraphics, s1, i, j, k);
                    return;
            }
        game.effects.setDrawColor(l);
        BitmapFont.getInstance().drawString(GameState.screenGraphics, s, i, j, k);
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




   public void drawStoryScreen() {
      char[] s = new char[16];
      drawEquipmentSlots();
      game.effects.setColorIndexed(0, 0, 0);
      game.effects.fillAlphaRect(GameState.centerX - 69, GameState.centerY - 63, 138, 18, 5);
      game.effects.fillAlphaRect(GameState.centerX - 69, GameState.centerY - 63 + 20, 138, 111, 5);
      game.effects.setColorIndexed(167, 101, 0);
      game.effects.drawRectOutline(GameState.centerX - 69, GameState.centerY - 63, 138, 18);
      game.effects.drawAnchoredImage(GameState.centerX - 69 - 1, GameState.centerY - 63 - 1, 10, 10, GameState.uiImage, 17, 20, 0, 0, 0, 0);
      game.effects.drawAnchoredImage(GameState.centerX - 69 - 1, GameState.centerY - 63 + 9, 10, 10, GameState.uiImage, 28, 20, 0, 0, 0, 0);
      game.effects.drawAnchoredImage(GameState.centerX + 69 - 10 + 1, GameState.centerY - 63 - 1, 10, 10, GameState.uiImage, 39, 20, 0, 0, 0, 0);
      game.effects.drawAnchoredImage(GameState.centerX + 69 - 10 + 1, GameState.centerY - 63 + 9, 10, 10, GameState.uiImage, 50, 20, 0, 0, 0, 0);
      game.effects.drawAnchoredImage(GameState.centerX - 68, GameState.centerY - 63 + 3, 10, 13, GameState.uiImage, 123, 50, 1, 0, 0, 0);
      game.effects.drawAnchoredImage(GameState.centerX + 69 - 11, GameState.centerY - 63 + 3, 10, 13, GameState.uiImage, 123, 50, 0, 0, 0, 0);
      game.effects.drawAnchoredImage(GameState.centerX - 64, GameState.centerY - 63 + 7, 4, 5, GameState.uiImage, 2, 8, 0, 0, 0, 0);
      game.effects.drawAnchoredImage(GameState.centerX + 61, GameState.centerY - 63 + 7, 3, 5, GameState.uiImage, 8, 8, 0, 0, 0, 0);
      game.effects.setColorIndexed(255, 255, 255);
      // Page counter such as "3/10": pageIndex is shown 1-based, and boardHeight + 1 pages exist.
      char[] s1 = String.valueOf(new StringBuffer(String.valueOf(GameState.pageIndex + 1)).append("/").append(String.valueOf(boardHeight + 1))).toCharArray();
      game.text.drawText(GameState.centerX - 35, GameState.centerY - 52, s1, 1);
      game.effects.setColorIndexed(255, 209, 134);
      // Page header groups: pages 0-1, 2-4, 5-8 and 9-10. Other pages get no header.
      if (GameState.pageIndex == 0 || GameState.pageIndex == 1) {
         game.text.drawText(GameState.centerX + 10, GameState.centerY - 52, "世界背景".toCharArray(), 1);
      } else if (GameState.pageIndex >= 2 && GameState.pageIndex <= 4) {
         game.text.drawText(GameState.centerX + 10, GameState.centerY - 52, "国家介绍".toCharArray(), 1);
      } else if (GameState.pageIndex >= 5 && GameState.pageIndex <= 8) {
         game.text.drawText(GameState.centerX + 10, GameState.centerY - 52, "人物介绍".toCharArray(), 1);
      } else if (GameState.pageIndex >= 9 && GameState.pageIndex <= 10) {
         game.text.drawText(GameState.centerX + 10, GameState.centerY - 52, "艾尔帕奇诺".toCharArray(), 1);
      }
      // Each page shows 8 consecutive lore lines, so page p reads entries p*8 to p*8+7.
      for (int i = 0; i < 8; i++) {
         drawText(GameState.centerX - 63, GameState.centerY - 45 + 15 + i * 13 - 10, loreTexts[i + GameState.pageIndex * 8], 0);
      }
   }

   public void drawHelpPanel() {
      drawEquipmentSlots();
      drawWindowFrame(GameState.centerX - 68, GameState.centerY - 62, 136, 128, 5);
      game.effects.setColorIndexed(255, 255, 255);
      game.text.drawText(GameState.centerX + 26, GameState.centerY + 76, "CLR:Back".toCharArray(), 0);
   }

   public void drawPhoneDialog() {
      drawWindowFrame(GameState.centerX - 65, GameState.centerY - 55, 130, 110, 0);
      game.effects.setColorIndexed(0, 255, 0);
      game.text.drawText(GameState.centerX, GameState.centerY - 44, "- 전화 문의 -".toCharArray(), 1);
      game.effects.setColorIndexed(255, 255, 255);
      game.text.drawWrappedLines(GameState.centerX, GameState.centerY - 10, 15, "전화를 거시겠습니까?".toCharArray(), 22, 0, 4, 1);
      game.effects.setColorIndexed(255, 255, 0);
      game.text.drawText(GameState.centerX, GameState.centerY + 10, "(02-0000-0000)".toCharArray(), 1);
      game.effects.drawAnchoredImage(GameState.centerX - 24, GameState.centerY + 42, 36, 16, GameState.uiImage, 0, 46, 0, 1, 0, 0);
      game.effects.drawAnchoredImage(GameState.centerX + 24, GameState.centerY + 42, 36, 16, GameState.uiImage, 0, 46, 0, 1, 0, 0);
      game.effects.setColorIndexed(255, 255, 255);
      game.text.drawText(GameState.centerX - 25, GameState.centerY + 44, "예".toCharArray(), 1);
      game.text.drawText(GameState.centerX + 24, GameState.centerY + 44, "아니오".toCharArray(), 1);
      game.effects.setColorIndexed(0, 0, 0);
      // The black overlay covers the button that is not chosen: choice 0 dims the right button, so
      // the left button reads as selected.
      if (GameState.subCursor == 0) {
         game.effects.fillAlphaRect(GameState.centerX + 6, GameState.centerY + 34, 36, 16, 2);
      } else {
         game.effects.fillAlphaRect(GameState.centerX - 42, GameState.centerY + 34, 36, 16, 2);
      }
   }

   /**
    * Copies the stat snapshot from GameState so later comparisons have a baseline. It is called on
    * every tab change.
    */
   public void syncFromGame() {
      hpBase = GameState.hpBase;
      frameCounter = GameState.frameCounter;
      hpHighlight = GameState.maxHp;
      goldCount = GameState.maxMp;
      attackBase = GameState.attack;
      attack2Highlight = GameState.defense;
      cursorX2 = GameState.magicAttack;
      anchorY = GameState.magicDefense;
      defenseBase = GameState.speed;
      defense2Highlight = GameState.luck;
      confirmFlag = GameState.evasion;
      rowCount = GameState.dodgeChance;
      critHighlight = GameState.accuracy;
   }

   /**
    * Colours a stat by comparison: the given colour when equal, cyan when lhs is larger, red when
    * it is smaller.
    */
   public void drawStatusMarker(int lhs, int rhs, int greenR, int greenG, int greenB) {
      if (lhs == rhs) {
         game.effects.setColorIndexed(greenR, greenG, greenB);

      } else if (lhs > rhs) {
         game.effects.setColorIndexed(0, 255, 255);
      } else {
         game.effects.setColorIndexed(255, 0, 0);
      }
   }

   public void handleKey(int keyCode) {
      switch (keyCode) {
         // Keys -6, -5 and 53 only get the click sound here; the tab bar branch below plays it
         // again for left/right but not for these.
         case  -6:
         case  -5:
         case  53:
            game.soundPlayer.playEffect("/res/es/button.wav", 0);
            break;
         default:
            break;
      }
      // Top-level tab bar: only tabs 0..6 with actionFlag negative land here; any recognised key
      // resets every selection, cursor and scroll field to its "nothing chosen" value (-1 or 0)
      // before acting.
      if (GameState.menuState <= 6 && GameState.cursor < 0) {
         GameState.cursor = -1;
         GameState.subCursor = -1;
         GameState.selectionIndex = -1;
         GameState.subSelectionIndex = -1;
         cooldown = 0;
         scrollRow = 0;
         cursor = -1;
         damage = -1;
         cancelIndex = -1;
         switch (keyCode) {
            case -7:
               game.screen.setState(GameState.prevState);
               break;
            case  -6:
            case  -5:
            case  -2:
            case  53:
            case  56:
               // Confirm does not enter tab 5 from the tab bar; tab 5 is only reached through its
               // own key handling.
               if (GameState.menuState != 5) {
                  GameState.cursor = 0;
                  // lastMenuState records which tab was open so keys 1 and 3 can step sideways
                  // from it later.
                  GameState.lastMenuState = GameState.menuState;
                  // Each tab has its own one-time flag in unlockFlags (tab 0→25, 1→31, 2→26, 3→27,
                  // 4→28, 5→29, 6→30); only the first unset one matching the current tab is set.
                  // Confirm skips tab 5's flag because it never opens tab 5.
                  if (GameState.helpShown[25] == 0 && GameState.menuState == 0) {
                     GameState.helpShown[25] = 1;
                  } else if (GameState.helpShown[31] == 0 && GameState.menuState == 1) {
                     GameState.helpShown[31] = 1;
                  } else if (GameState.helpShown[26] == 0 && GameState.menuState == 2) {
                     GameState.helpShown[26] = 1;
                  } else if (GameState.helpShown[27] == 0 && GameState.menuState == 3) {
                     GameState.helpShown[27] = 1;
                  } else if (GameState.helpShown[28] == 0 && GameState.menuState == 4) {
                     GameState.helpShown[28] = 1;
                  } else if (GameState.helpShown[30] == 0 && GameState.menuState == 6) {
                     GameState.helpShown[30] = 1;
                  }
               }
               break;
            case -4:
            case 51:
            case 54:
               game.soundPlayer.playEffect("/res/es/button.wav", 0);
               if (GameState.helpShown[25] == 0 && GameState.menuState == 0) {
                  GameState.helpShown[25] = 1;
               } else if (GameState.helpShown[31] == 0 && GameState.menuState == 1) {
                  GameState.helpShown[31] = 1;
               } else if (GameState.helpShown[26] == 0 && GameState.menuState == 2) {
                  GameState.helpShown[26] = 1;
               } else if (GameState.helpShown[27] == 0 && GameState.menuState == 3) {
                  GameState.helpShown[27] = 1;
               } else if (GameState.helpShown[28] == 0 && GameState.menuState == 4) {
                  GameState.helpShown[28] = 1;
               } else if (GameState.helpShown[29] == 0 && GameState.menuState == 5) {
                  GameState.helpShown[29] = 1;
               } else if (GameState.helpShown[30] == 0 && GameState.menuState == 6) {
                  GameState.helpShown[30] = 1;
               }
               // The flag is set for the tab being left, before the index moves, so leaving a tab
               // marks it as seen.
               GameState.menuState++;
               // syncFromGame runs before the wrap, but it only copies stat fields and does not
               // read menuState, so the order does not matter here.
               syncFromGame();
               // Tabs wrap around: 6 + 1 goes to 0, and 0 - 1 goes to 6 below.
               if (GameState.menuState > 6) {
                  GameState.menuState = 0;
               }
               break;
            case -3:
            case 49:
            case 52:
               game.soundPlayer.playEffect("/res/es/button.wav", 0);
               if (GameState.helpShown[25] == 0 && GameState.menuState == 0) {
                  GameState.helpShown[25] = 1;
               } else if (GameState.helpShown[31] == 0 && GameState.menuState == 1) {
                  GameState.helpShown[31] = 1;
               } else if (GameState.helpShown[26] == 0 && GameState.menuState == 2) {
                  GameState.helpShown[26] = 1;
               } else if (GameState.helpShown[27] == 0 && GameState.menuState == 3) {
                  GameState.helpShown[27] = 1;
               } else if (GameState.helpShown[28] == 0 && GameState.menuState == 4) {
                  GameState.helpShown[28] = 1;
               } else if (GameState.helpShown[29] == 0 && GameState.menuState == 5) {
                  GameState.helpShown[29] = 1;
               } else if (GameState.helpShown[30] == 0 && GameState.menuState == 6) {
                  GameState.helpShown[30] = 1;
               }
               GameState.menuState--;
               syncFromGame();
               if (GameState.menuState < 0) {
                  GameState.menuState = 6;
               }

               break;
         }

         // Prepares the tab just entered. Tab 2 starts scrolled to its last screen of 7-column
         // rows: with 36 items, (36-1)/7 - 3 = 2. With 28 or fewer items everything fits, so the
         // offset stays 0.
         if (GameState.menuState == 2) {
            if (GameState.itemCount > 28) {
               scrollOffset = (GameState.itemCount - 1) / 7 - 3;
            } else {
               scrollOffset = 0;
            }
         } else if (GameState.menuState == 3) {
            // Tabs 3 and 4 always reopen on page 0 with rebuilt lists, so a stale pageIndex from
            // another screen cannot index past them.
            GameState.pageIndex = 0;
            buildEntryList();
         } else if (GameState.menuState == 4) {
            GameState.pageIndex = 0;
            refreshSlotIndices();
         } else if (GameState.menuState == 0) {
            // Entering tab 0 clears all five questFlags. The branch at the end of this method
            // reads their sum to decide whether sideways keys may leave tab 0.
            GameState.pendingPoints[0] = 0;
            GameState.pendingPoints[1] = 0;
            GameState.pendingPoints[2] = 0;
            GameState.pendingPoints[3] = 0;
            GameState.pendingPoints[4] = 0;
         }
      } else if (GameState.cursor < 0 || (keyCode != 49 && keyCode != 51) || GameState.menuState == 8 || GameState.menuState == 23) {
         switch (GameState.menuState) {
            case 0:
            case 8:
               handleKey2(keyCode);
               break;
            case 1:
            case 15:
            case 19:
            case 20:
               keyPress(keyCode);
               break;
            case 2:
            case 9:
            case 14:
               handleKeyChar(keyCode);
               break;
            case 3:
            case 21:
               handleKeyUnit(keyCode);
               break;
            case 4:
            case 22:
               handleKeyTabs(keyCode);
               break;
            case 5:
               handleKeyCancel(keyCode);
               break;
            case 6:
            case 23:
            case 24:
            case 100:
               handleKeyInput(keyCode);
               break;
            case 7:
               handleSlotKeyInput(keyCode);
               break;
            case 10:
            case 11:
            case 12:
            case 13:
            case 39:
               // These result/notice screens close on any key and return to their parent tab.
               GameState.menuState = 2;
               break;
            case 16:
            case 17:
               GameState.menuState = 1;
               break;
            case 18:
            case 99:
               GameState.menuState = 15;
               break;
            case 25:
               switch (keyCode) {
                  case -7:
                     GameState.menuState = 6;
                     break;
                  case -4:
                  case 54:
                     GameState.pageIndex++;
                     // boardWidth and boardHeight are inclusive last-page indices, so the pager
                     // wraps between 0 and that value (26 and 9 pages+1 respectively).
                     if (GameState.pageIndex > boardWidth) {
                        GameState.pageIndex = 0;
                     }
                     break;
                  case -3:
                  case 52:
                     GameState.pageIndex--;
                     if (GameState.pageIndex < 0) {
                        GameState.pageIndex = boardWidth;
                     }
                     break;
               }
               break;
            case 26:
               switch (keyCode) {
                  case -7:
                     GameState.menuState = 6;
                     break;
                  case -4:
                  case 54:
                     GameState.pageIndex++;
                     if (GameState.pageIndex > boardHeight) {
                        GameState.pageIndex = 0;
                     }
                     break;
                  case -3:
                  case 52:
                     GameState.pageIndex--;
                     if (GameState.pageIndex < 0) {
                        GameState.pageIndex = boardHeight;
                     }
                     break;
               }
               break;
            case 28:
               switch (keyCode) {
                  case -7:
                     GameState.menuState = 6;
                     break;
                  case -6:
                  case -5:
                  case 53:
                     // Confirm on screen 28 opens confirmation screen 38 with choice 1
                     // preselected. Screen 38 returns to 28 on both back and confirm, and
                     // left/right only toggle popupChoice between 0 and 1.
                     GameState.subCursor = 1;
                     GameState.menuState = 38;
                     break;
               }
               break;
            case 30:
            case 31:
               GameState.menuState = 6;
               break;
            case 34:
               // The item effect is applied once, on the first key after screen 34 shows, and then
               // screen 37 is shown.
               new ItemUseHandler(game).useItem(GameState.itemId);
               GameState.menuState = 37;
               break;
            case 35:
            case 36:
            case 37:
               GameState.menuState = 25;
               break;
            case 38:
               switch (keyCode) {
                  case -7:
                     GameState.menuState = 28;
                     break;
                  case -6:
                  case -5:
                  case 53:
                     GameState.menuState = 28;
                     break;
                  case -4:
                  case -3:
                  case 52:
                  case 54:
                     if (GameState.subCursor != 0) {
                        GameState.subCursor = 0;
                     } else {
                        GameState.subCursor = 1;
                     }

                     break;
               }
               break;
            default:
               break;
         }
      } else {
         // Keys 1 and 3 switch to the neighbouring tab while a tab is open
         if (GameState.menuState != 0 || GameState.pendingPoints[0] + GameState.pendingPoints[1] + GameState.pendingPoints[2] + GameState.pendingPoints[3] + GameState.pendingPoints[4] <= 0) {
            GameState.cursor = 0;
            GameState.subCursor = -1;
            GameState.selectionIndex = -1;
            GameState.subSelectionIndex = -1;
            cooldown = 0;
            scrollRow = 0;
            // The open tab's state is restored from lastMenuState first, so the step below moves
            // from the tab itself and not from a sub-screen state number.
            GameState.menuState = GameState.lastMenuState;
            cursor = -1;
            damage = -1;
            cancelIndex = -1;
            switch (keyCode) {
               case 49:
                  game.soundPlayer.playEffect("/res/es/button.wav", 0);
                  if (GameState.helpShown[25] == 0 && GameState.menuState == 0) {
                     GameState.helpShown[25] = 1;
                  } else if (GameState.helpShown[31] == 0 && GameState.menuState == 1) {
                     GameState.helpShown[31] = 1;
                  } else if (GameState.helpShown[26] == 0 && GameState.menuState == 2) {
                     GameState.helpShown[26] = 1;
                  } else if (GameState.helpShown[27] == 0 && GameState.menuState == 3) {
                     GameState.helpShown[27] = 1;
                  } else if (GameState.helpShown[28] == 0 && GameState.menuState == 4) {
                     GameState.helpShown[28] = 1;
                  } else if (GameState.helpShown[29] == 0 && GameState.menuState == 5) {
                     GameState.helpShown[29] = 1;
                  } else if (GameState.helpShown[30] == 0 && GameState.menuState == 6) {
                     GameState.helpShown[30] = 1;
                  }
                  GameState.menuState--;
                  syncFromGame();
                  if (GameState.menuState < 0) {
                     GameState.menuState = 6;
                  }

                  // After moving, the new tab stays on the tab bar (actionFlag -1) if its one-time
                  // flag is still unset, or if it is tab 5. Otherwise it opens directly
                  // (actionFlag 0).
                  if (GameState.helpShown[25] == 0 && GameState.menuState == 0 || GameState.helpShown[26] == 0 && GameState.menuState == 2 || GameState.helpShown[27] == 0 && GameState.menuState == 3 || GameState.helpShown[28] == 0 && GameState.menuState == 4 || GameState.helpShown[30] == 0 && GameState.menuState == 6 || GameState.helpShown[31] == 0 && GameState.menuState == 1 || GameState.menuState == 5) {
                     GameState.cursor = -1;
                  } else {
                     GameState.cursor = 0;
                  }

                  GameState.lastMenuState = GameState.menuState;
                  break;
               case 51:
                  game.soundPlayer.playEffect("/res/es/button.wav", 0);
                  if (GameState.helpShown[25] == 0 && GameState.menuState == 0) {
                     GameState.helpShown[25] = 1;
                  } else if (GameState.helpShown[31] == 0 && GameState.menuState == 1) {
                     GameState.helpShown[31] = 1;
                  } else if (GameState.helpShown[26] == 0 && GameState.menuState == 2) {
                     GameState.helpShown[26] = 1;
                  } else if (GameState.helpShown[27] == 0 && GameState.menuState == 3) {
                     GameState.helpShown[27] = 1;
                  } else if (GameState.helpShown[28] == 0 && GameState.menuState == 4) {
                     GameState.helpShown[28] = 1;
                  } else if (GameState.helpShown[29] == 0 && GameState.menuState == 5) {
                     GameState.helpShown[29] = 1;
                  } else if (GameState.helpShown[30] == 0 && GameState.menuState == 6) {
                     GameState.helpShown[30] = 1;
                  }
                  GameState.menuState++;
                  syncFromGame();
                  if (GameState.menuState > 6) {
                     GameState.menuState = 0;
                  }

                  if (GameState.helpShown[25] == 0 && GameState.menuState == 0 || GameState.helpShown[26] == 0 && GameState.menuState == 2 || GameState.helpShown[27] == 0 && GameState.menuState == 3 || GameState.helpShown[28] == 0 && GameState.menuState == 4 || GameState.helpShown[30] == 0 && GameState.menuState == 6 || GameState.helpShown[31] == 0 && GameState.menuState == 1 || GameState.menuState == 5) {
                     GameState.cursor = -1;
                  } else {
                     GameState.cursor = 0;
                  }

                  GameState.lastMenuState = GameState.menuState;
                  break;
               default:
                  break;
            }

            if(GameState.menuState == 2) {
               if(GameState.itemCount > 28) {
                  scrollOffset = (GameState.itemCount - 1) / 7 - 3;
               } else {
                  scrollOffset = 0;
               }
            } else if(GameState.menuState == 3) {
               GameState.pageIndex = 0;
               buildEntryList();
            } else if(GameState.menuState == 4) {
               GameState.pageIndex = 0;
               refreshSlotIndices();
            } else if(GameState.menuState == 0) {
               GameState.pendingPoints[0] = 0;
               GameState.pendingPoints[1] = 0;
               GameState.pendingPoints[2] = 0;
               GameState.pendingPoints[3] = 0;
               GameState.pendingPoints[4] = 0;
            }

         } else {
            GameState.subCursor = 0;
            GameState.menuState = 8;
         }
      }
   }

    // class path=pritalix/BattleHud

	/**
	 * Draws the tip window. On screen mode 4 the tip follows the current sub-state. Elsewhere it
	 * follows tipIndex.
	 */
	public void showHelp()
	{
	    char[] cs2;
	    this.drawWindowFrame(GameState.centerX-65,GameState.centerY-55,130,110,1);
	    game.effects.setColorIndexed(255,219,52);
	    game.text.drawText(GameState.centerX-60,GameState.centerY-56+12,"<贴士!>".toCharArray(),0);
	    game.effects.setColorIndexed(255,255,255);
	    // Fresh 256-char buffer, zero-filled, so text from an earlier call can't trail past the
	    // new string. Each tip must stay under 256 chars, or getChars throws.
	    cs2=new char[256];
	    {{for(int i=0;i<256;i++)cs2[i]=(char)0;}}
	    // In this mode sub-states 0 to 6 have their own tips. Any other value falls to default,
	    // which repeats the minimap tip.
	    if(GameState.screenMode==4)
	    switch(GameState.menuState)
	    {
	    case 0:
	    {
	        String s="五种主属性加点的同时关联另外九种副属性的点数增长。当光标移至主属性时与其关联的副属性字体会变为蓝色。";
	        s.getChars(0,s.length(),cs2,0);
	        game.text.drawWrappedLines(GameState.centerX-60,GameState.centerY-42+14,15,cs2,10,0,7,0);
	        break;
	    }
	    case 1:
	    {
	        String s="角色有六处空栏可供玩家装备武器防具。当装备武器，头盔，盾牌时，角色外部形象会有所显示。";
	        s.getChars(0,s.length(),cs2,0);
	        game.text.drawWrappedLines(GameState.centerX-60,GameState.centerY-42+14,15,cs2,10,0,7,0);
	        break;
	    }
	    case 2:
	    {
	        String s="恢复类，魔法类物品可设定为快捷键使用。";
	        s.getChars(0,s.length(),cs2,0);
	        game.text.drawWrappedLines(GameState.centerX-60,GameState.centerY-42+14,15,cs2,10,0,7,0);
	        break;
	    }
	    case 3:
	    {
	        String s="主动技能可设定为捷键来使用,技能的使用频率越多,该技能的熟练度也会增加,技能的冷却时间也会随之减少.";
	        s.getChars(0,s.length(),cs2,0);
	        game.text.drawWrappedLines(GameState.centerX-60,GameState.centerY-42+14,15,cs2,10,0,7,0);
	        break;
	    }
	    case 4:
	    {
	        String s="与带有黄色感叹号的人物对话可领取任务.支线任务可依个人而选择性领取.";
	        s.getChars(0,s.length(),cs2,0);
	        game.text.drawWrappedLines(GameState.centerX-60,GameState.centerY-42+14,15,cs2,10,0,7,0);
	        break;
	    }
	    case 5:
	    {
	        String s="游戏进行时，按右键可在屏幕左上方显示当前场景微缩地图，依次按右键会切换小地图的显示方式及地点名称显示。";
	        s.getChars(0,s.length(),cs2,0);
	        game.text.drawWrappedLines(GameState.centerX-60,GameState.centerY-42+14,15,cs2,10,0,7,0);
	        break;
	    }
	    case 6:
	    {
	        String s="玩家可以通过“效果设置”选项调整游戏的整体效果以提高画面质量或游戏运行速度。";
	        s.getChars(0,s.length(),cs2,0);
	        game.text.drawWrappedLines(GameState.centerX-60,GameState.centerY-42+14,15,cs2,10,0,7,0);
	        break;
	    }
	    // Same text as case 5.
	    default:
	    {
	        String s="游戏进行时，按右键可在屏幕左上方显示当前场景微缩地图，依次按右键会切换小地图的显示方式及地点名称显示。";
	        s.getChars(0,s.length(),cs2,0);
	        game.text.drawWrappedLines(GameState.centerX-60,GameState.centerY-42+14,15,cs2,10,0,7,0);
	        break;
	    }
	    }
	    else
	    {
	    // Only tipIndex 1 to 10 draws text. Any other value leaves the window with its title only.
	    switch(GameState.tipIndex)
	    {
	    case 1:
	    {
	        String s1="角色升级时可以获得属性点数和技能点数。属性点数用来提升角色主附属性。技能点数用来提升技能级别。";
	        s1.getChars(0,s1.length(),cs2,0);
	        game.text.drawWrappedLines(GameState.centerX-60,GameState.centerY-42+14,15,cs2,10,0,7,0);
	        break;
	    }
	    case 2:
	    {
	        String s2="战斗时连续按上或下键，使角色快速移动，可躲避一般攻击。";
	        s2.getChars(0,s2.length(),cs2,0);
	        game.text.drawWrappedLines(GameState.centerX-60,GameState.centerY-42+14,15,cs2,10,0,7,0);
	        break;
	    }
	    case 3:
	    {
	        String s3="角色攻击怪物时可出现暴击，闪避，防御等效果，怪物对玩家攻击也会出现同样的效果。";
	        s3.getChars(0,s3.length(),cs2,0);
	        game.text.drawWrappedLines(GameState.centerX-60,GameState.centerY-42+14,15,cs2,10,0,7,0);
	        break;
	    }
	    case 4:
	    {
	        String s4="玩家可以通过技能点数的增加和转职获得全新的高等级技能。";
	        s4.getChars(0,s4.length(),cs2,0);
	        game.text.drawWrappedLines(GameState.centerX-60,GameState.centerY-42+14,15,cs2,10,0,7,0);
	        break;
	    }
	    case 5:
	    {
	        String s5="追踪玩家的魔法箭可以使用防御技能或上下移动来躲避。";
	        s5.getChars(0,s5.length(),cs2,0);
	        game.text.drawWrappedLines(GameState.centerX-60,GameState.centerY-42+14,15,cs2,10,0,7,0);
	        break;
	    }
	    case 6:
	    {
	        String s6="角色陷入各类异常状态或无法移动时,使用解除该技能的药水来脱离该状态。";
	        s6.getChars(0,s6.length(),cs2,0);
	        game.text.drawWrappedLines(GameState.centerX-60,GameState.centerY-42+14,15,cs2,10,0,7,0);
	        break;
	    }
	    case 7:
	    {
	        String s7="角色25级时可以到转职导师处进行转职。转职后除可以获得该职业专有技能外,升级后获得的点数也有所增加。";
	        s7.getChars(0,s7.length(),cs2,0);
	        game.text.drawWrappedLines(GameState.centerX-60,GameState.centerY-42+14,15,cs2,10,0,7,0);
	        break;
	    }
	    case 8:
	    {
	        String s8="铁匠目录中，通过物品改造可以得到极品装备或商店购买不到的物品。";
	        s8.getChars(0,s8.length(),cs2,0);
	        game.text.drawWrappedLines(GameState.centerX-60,GameState.centerY-42+14,15,cs2,10,0,7,0);
	        break;
	    }
	    case 9:
	    {
	        String s9="使用“背包”类物品可以增加角色背包栏的容量。";
	        s9.getChars(0,s9.length(),cs2,0);
	        game.text.drawWrappedLines(GameState.centerX-60,GameState.centerY-42+14,15,cs2,10,0,7,0);
	        break;
	    }
	    case 10:
	    {
	        String s10="装备与怪物属性相克的武器和防具时,可造成更大的伤害。";
	        s10.getChars(0,s10.length(),cs2,0);
	        game.text.drawWrappedLines(GameState.centerX-60,GameState.centerY-42+14,15,cs2,10,0,7,0);
	    }	    	    
	    }
	    // The exit label is drawn only in the tipIndex branch, not on screen mode 4.
	    game.effects.setColorIndexed(0,255,0);
	    game.text.drawText(GameState.centerX+20-22+37+6,GameState.centerY-56+12,"退出".toCharArray(),0);	
	    }
	}
	/**
	 * Key handler for the stat screen (sub-state 0) and its confirm dialog (sub-state 8). Other
	 * sub-states ignore input.
	 */
	public void handleKey2(int i)
	{
	    switch(GameState.menuState)
	    {
	    default:
	        break;
	    case 0:
	    {
	        switch(i)
	        {	        
	        default:
	            break;
	        case -2:
	        case 56://'8'
	            // The stat cursor wraps over the five main stats, 0 to 4, in both directions.
	            GameState.cursor++;
	            if(GameState.cursor>4)
	                GameState.cursor=0;
	            break;
	        case -1:
	        case 50://'2'
	            GameState.cursor--;
	            if(GameState.cursor<0)
	                GameState.cursor=4;
	            break;
	        case 53://'5'
	        case -5:
	        case -6:
	            // A point is spent only while unspent points remain. The pending slot records it
	            // so it can be refunded later.
	            if(GameState.statPoints>0)
	            {
	                game.skillAnimation.upgrade(GameState.cursor);
	                GameState.pendingPoints[GameState.cursor]++;
	            }
	            break;
	        // With nothing pending there is nothing to confirm. The cursor is set to -1 instead of
	        // opening the dialog.
	        case -7:
	            // The sum of the five pending slots decides whether any change was made on this
	            // screen.
	            if(GameState.pendingPoints[0]+GameState.pendingPoints[1]+GameState.pendingPoints[2]+GameState.pendingPoints[3]+GameState.pendingPoints[4]>0)
	            {
	                GameState.subCursor=0;
	                GameState.menuState=8;
	            }else
	            {
	                GameState.cursor=-1;
	            }
	            break;
	        }
	        break;
	    }
	    case 8:
	        switch(i)
	        {
	        default:
	            break;
	        case -3:
	        case -4:
	        case 52://'4'
	        case 54://'6'
	            // Left and right toggle between the two dialog choices.
	            if(GameState.subCursor==0)
	            {
	                GameState.subCursor=1;
	            }else
	            {
	                GameState.subCursor=0;
	            }
	            break;
	        case 53://'5'
	        // In the confirm dialog, choice 1 means undo. Every allocation made since entering
	        // sub-state 0 is refunded. Choice 0 keeps the gains and only clears the pending record
	        // below.
	        case -5:
	        case -6:
	            if(GameState.subCursor==1)
	            {
	                // return the pending points and take back their stat gains
	                if(GameState.pendingPoints[0]>0)
	                {
	                    // Each refund mirrors the gain that was recorded per stat. Slot 0 returns
	                    // points and takes back strength one for one.
	                    GameState.statPoints+=GameState.pendingPoints[0];
	                    GameState.strength-=GameState.pendingPoints[0];
	                    GameState.pendingPoints[0]=0;
	                }
	                if(GameState.pendingPoints[1]>0)
	                {
	                    GameState.statPoints+=GameState.pendingPoints[1];
	                    GameState.skill-=GameState.pendingPoints[1];
	                    // Vitality costs 3 max HP per point, plus a class bonus. With 3 pending
	                    // for jobClass 1 that is 9 + 3/2 = 10, since integer division drops the
	                    // half. jobClass 2 takes back 9 + 3 = 12.
	                    GameState.maxHp-=3*GameState.pendingPoints[1];
	                    if(GameState.heroClass==1)
	                    {
	                        GameState.maxHp-=GameState.pendingPoints[1]/2;
	                    }else
	                    if(GameState.heroClass==2)
	                    {
	                        GameState.maxHp-=GameState.pendingPoints[1];
	                    }
	                    GameState.pendingPoints[1]=0;
	                }
	                if(GameState.pendingPoints[2]>0)
	                {
	                    GameState.statPoints+=GameState.pendingPoints[2];
	                    GameState.magic-=GameState.pendingPoints[2];
	                    // Stamina uses the same base of 3 HP per point as vitality, but the extra
	                    // applies to classes 5 and 6. With 2 pending for class 6 that is 6 + 4 =
	                    // 10.
	                    GameState.maxHp-=3*GameState.pendingPoints[2];
	                    if(GameState.heroClass==5)
	                    {
	                        GameState.maxHp-=GameState.pendingPoints[2];
	                    }else
	                    if(GameState.heroClass==6)
	                    {
	                        GameState.maxHp-=2*GameState.pendingPoints[2];
	                    }
	                    GameState.pendingPoints[2]=0;
	                }
	                if(GameState.pendingPoints[3]>0)
	                {
	                    GameState.statPoints+=GameState.pendingPoints[3];
	                    GameState.vitality-=GameState.pendingPoints[3];
	                    // Spirit takes back 6 max MP per point plus a class share. With 4 pending:
	                    // class 1 gives 24 + 2 = 26, class 2 or 3 gives 24 + 4 = 28, and class 4
	                    // gives 24 + 8 = 32.
	                    GameState.maxMp-=6*GameState.pendingPoints[3];
	                    if(GameState.heroClass==1)
	                    {
	                        GameState.maxMp-=GameState.pendingPoints[3]/2;
	                    }else
	                    if(GameState.heroClass==2)
	                    {
	                        GameState.maxMp-=GameState.pendingPoints[3];
	                    }else
	                    if(GameState.heroClass==3)
	                    {
	                        GameState.maxMp-=GameState.pendingPoints[3];
	                    }else
	                    if(GameState.heroClass==4)
	                    {
	                        GameState.maxMp-=2*GameState.pendingPoints[3];
	                    }
	                    GameState.pendingPoints[3]=0;
	                }
	                if(GameState.pendingPoints[4]>0)
	                {
	                    GameState.statPoints+=GameState.pendingPoints[4];
	                    GameState.agility-=GameState.pendingPoints[4];
	                    GameState.pendingPoints[4]=0;
	                }
	                // Derived stats are recomputed only after every base stat is restored. The
	                // floors below then keep max HP and MP at 1 or more after subtraction.
	                game.skillAnimation.recalcStats();
	                if(GameState.maxMp<1)
	                    GameState.maxMp=1;
	                if(GameState.maxHp<1)
	                    GameState.maxHp=1;
	            }
	            // Reached on both choices. After an undo the slots are already zero. After a keep
	            // this is what commits the allocation, simply by forgetting it.
	            GameState.pendingPoints[0]=0;
	            GameState.pendingPoints[1]=0;
	            GameState.pendingPoints[2]=0;
	            GameState.pendingPoints[3]=0;
	            GameState.pendingPoints[4]=0;
	            GameState.menuState=0;
	            GameState.cursor=-1;
	            break;
	        // These keys skip the dialog choice and always refund. The steps match the undo branch
	        // above, so any change to the per-point gains must be made in both places.
	        case -7:
	        case 50://'2'
	            if(GameState.pendingPoints[0]>0)
	            {
	                GameState.statPoints+=GameState.pendingPoints[0];
	                GameState.strength-=GameState.pendingPoints[0];
	                GameState.pendingPoints[0]=0;
	            }
	            if(GameState.pendingPoints[1]>0)
	            {
	                GameState.statPoints+=GameState.pendingPoints[1];
	                GameState.skill-=GameState.pendingPoints[1];
	                GameState.maxHp-=3*GameState.pendingPoints[1];
	                if(GameState.heroClass==1)
	                {
	                    GameState.maxHp-=GameState.pendingPoints[1]/2;
	                }else
	                if(GameState.heroClass==2)
	                {
	                    GameState.maxHp-=GameState.pendingPoints[1];
	                }
	                GameState.pendingPoints[1]=0;
	            }
	            if(GameState.pendingPoints[2]>0)
	            {
	                GameState.statPoints+=GameState.pendingPoints[2];
	                GameState.magic-=GameState.pendingPoints[2];
	                GameState.maxHp-=3*GameState.pendingPoints[2];
	                if(GameState.heroClass==5)
	                {
	                    GameState.maxHp-=GameState.pendingPoints[2];
	                }else
	                if(GameState.heroClass==6)
	                {
	                    GameState.maxHp-=2*GameState.pendingPoints[2];
	                }
	                GameState.pendingPoints[2]=0;
	            }
	            if(GameState.pendingPoints[3]>0)
	            {
	                GameState.statPoints+=GameState.pendingPoints[3];
	                GameState.vitality-=GameState.pendingPoints[3];
	                GameState.maxMp-=6*GameState.pendingPoints[3];
	                if(GameState.heroClass==1)
	                {
	                    GameState.maxMp-=GameState.pendingPoints[3]/2;
	                }else
	                if(GameState.heroClass==2)
	                {
	                    GameState.maxMp-=GameState.pendingPoints[3];
	                }else
	                if(GameState.heroClass==3)
	                {
	                    GameState.maxMp-=GameState.pendingPoints[3];
	                }else
	                if(GameState.heroClass==4)
	                {
	                    GameState.maxMp-=2*GameState.pendingPoints[3];
	                }
	                GameState.pendingPoints[3]=0;
	            }
	            if(GameState.pendingPoints[4]>0)
	            {
	                GameState.statPoints+=GameState.pendingPoints[4];
	                GameState.agility-=GameState.pendingPoints[4];
	                GameState.pendingPoints[4]=0;
	            }
	            game.skillAnimation.recalcStats();
	            if(GameState.maxMp<1)
	                GameState.maxMp=1;
	            if(GameState.maxHp<1)
	                GameState.maxHp=1;
	            GameState.pendingPoints[0]=0;
	            GameState.pendingPoints[1]=0;
	            GameState.pendingPoints[2]=0;
	            GameState.pendingPoints[3]=0;
	            GameState.pendingPoints[4]=0;
	            GameState.menuState=0;
	            GameState.cursor=-1;
	            break;
	        // Key '1' keeps the allocation without asking and returns to the stat screen.
	        case 49://'1'
	            GameState.pendingPoints[0]=0;
	            GameState.pendingPoints[1]=0;
	            GameState.pendingPoints[2]=0;
	            GameState.pendingPoints[3]=0;
	            GameState.pendingPoints[4]=0;
	            GameState.menuState=0;
	            GameState.cursor=-1;
	            break;
	        }
	        break;
	    }
	}



    // Inventory entry shown in the detail view (-1 when closed).
    public int pendingCell;
    // Equipment slot chosen before opening the item list.
    // Number of entries in the item list.
    // Top row of the visible 7-column item list.

    // Key handling for the equipment slot grid, the item list and the detail view.
    public void keyPress(int key) {
        // Each mode's keys are handled separately. Keys 50, 52, 54 and 56 are the ASCII digits
        // '2', '4', '6' and '8', and they share branches with -1, -3, -4 and -2.
        switch (GameState.menuState) {
            case 1:
                switch (key) {
                    case -7:
                        GameState.cursor = -1;
                        break;
                    case -6:
                    case -5:
                    case 53:
                        if (GameState.equippedIds[0] != -1) {
                            // With the first slot filled, the list opens only if its item kind is
                            // neither 2 nor 3 and the job is at most 4, or if the chosen slot is
                            // not 2. Otherwise mode 16 is used, so slot 2 stays locked under those
                            // conditions. Nothing happens while slot 0 is empty.
                            if (GameState.slotData[GameState.equippedIds[0]].category != 2 && GameState.slotData[GameState.equippedIds[0]].category != 3 && GameState.heroClass <= 4 || GameState.cursor != 2) {
                                // The chosen slot is stored before refreshList so the list can be
                                // built for that slot, and so a later equip in mode 19 goes to the
                                // same slot.
                                columnIndex = GameState.cursor;
                                refreshList();
                                if (GameState.cursor != -1) {
                                    // The current totals are captured only when the slot already
                                    // holds something. An empty slot starts from zero so the
                                    // comparison shows the full gain.
                                    if (GameState.equippedIds[GameState.cursor] != -1) {
                                        attackX = GameState.itemAttack;
                                        attackMaxX = GameState.itemDefense;
                                        defenseX = GameState.itemSpeed;
                                    } else {
                                        attackX = 0;
                                        attackMaxX = 0;
                                        defenseX = 0;
                                    }
                                }
                                // Each time the list opens, the cursor and scroll reset to the
                                // first entry, because the previous position may be past the end
                                // of the new list.
                                GameState.subCursor = 0;
                                scrollRow = 0;
                                GameState.menuState = 15;
                            } else {
                                GameState.menuState = 16;
                            }
                        }
                        break;
                    case -4:
                    case 54:
                        // Slots 0..2 form a ring for this key (2 wraps to 0). Slots 3..5 use fixed
                        // jumps instead.
                        if (GameState.cursor < 3) {
                            GameState.cursor++;
                            if (GameState.cursor > 2) {
                                GameState.cursor = 0;
                            }
                        } else if (GameState.cursor == 4) {
                            GameState.cursor = 2;
                        } else if (GameState.cursor == 3) {
                            GameState.cursor = 5;
                        } else if (GameState.cursor == 5) {
                            GameState.cursor = 3;
                        }
                        break;
                    case -3:
                    case 52:
                        // Same ring as the opposite key, run backwards: 0 wraps to 2. Slots 3 and
                        // 4 both jump to 0.
                        if (GameState.cursor < 3) {
                            GameState.cursor--;
                            if (GameState.cursor < 0) {
                                GameState.cursor = 2;
                            }
                        } else if (GameState.cursor == 4) {
                            GameState.cursor = 0;
                        } else if (GameState.cursor == 3) {
                            GameState.cursor = 0;
                        } else if (GameState.cursor == 5) {
                            GameState.cursor = 3;
                        }
                        break;
                    case -2:
                    case 56:
                        // Vertical moves follow a fixed table, not arithmetic. Every slot in 0..2
                        // goes to 4.
                        if (GameState.cursor == 0) {
                            GameState.cursor = 4;
                        } else if (GameState.cursor == 1) {
                            GameState.cursor = 4;
                        } else if (GameState.cursor == 2) {
                            GameState.cursor = 4;
                        } else if (GameState.cursor == 3) {
                            GameState.cursor = 1;
                        } else if (GameState.cursor == 4) {
                            GameState.cursor = 3;
                        } else if (GameState.cursor == 5) {
                            GameState.cursor = 2;
                        }
                        break;
                    case -1:
                    case 50:
                        if (GameState.cursor == 0) {
                            GameState.cursor = 3;
                        } else if (GameState.cursor == 1) {
                            GameState.cursor = 3;
                        } else if (GameState.cursor == 2) {
                            GameState.cursor = 5;
                        } else if (GameState.cursor == 3) {
                            GameState.cursor = 4;
                        } else if (GameState.cursor == 4) {
                            GameState.cursor = 1;
                        } else if (GameState.cursor == 5) {
                            GameState.cursor = 4;
                        }
                        break;
                    case 48:
                        // Opening the detail view needs a real selection and a filled slot,
                        // because slotEntries is indexed by the selection.
                        if (GameState.cursor != -1 && GameState.equippedIds[GameState.cursor] != -1) {
                            int cont = 0;
                            // The current mode is saved so that closing the detail view in mode 20
                            // returns here.
                            GameState.returnMode = GameState.menuState;
                            GameState.detailTab = 0;
                            GameState.menuIndex = 0;
                            GameState.lineCount = 0;
                            pendingCell = GameState.equippedEntries[GameState.cursor];
                            GameState.traitCount = 0;
                            // Count the entry's traits that hold a value in 0..99.
                            for (cont = 0; cont < 3; cont++) {
                                // Only trait values in 0..99 count. For example, traits {5, -1,
                                // 120} give traitCount 1.
                                if (GameState.bag[pendingCell].sockets[cont] < 0 || GameState.bag[pendingCell].sockets[cont] > 99) {
                                    continue;
                                }
                                GameState.traitCount++;
                            }
                            GameState.menuState = 20;
                        }
                        break;
                    default:
                        break;
                }
                break;

            case 15:
                switch (key) {
                    case -7:
                        GameState.menuState = 1;
                        break;

                    case -6:
                    case -5:
                    case 53:
                        // A press does nothing on an empty list (cooldown 0), so listCursor never
                        // points at a missing entry.
                        if (cooldown > 0) {
                            GameState.menuIndex = 0;
                            GameState.menuState = 19;
                        }
                        break;

                    case -4:
                    case 54:
                        if (cooldown > 0) {
                            GameState.subCursor++;
                            // listCursor is the offset inside the visible 4x7 window of 28 cells,
                            // and the entry index is listCursor + 7*scrollRow. A list of up to 28
                            // entries never scrolls, so it wraps straight to 0.
                            if (cooldown <= 28 && GameState.subCursor > cooldown - 1) {
                                GameState.subCursor = 0;
                            } else if (cooldown > 28 && GameState.subCursor + scrollRow * 7 > cooldown - 1) {
                                scrollRow = 0;
                                GameState.subCursor = 0;
                            } else if (GameState.subCursor > 27) {
                                scrollRow++;
                                GameState.subCursor = 21;
                            }
                        }
                        break;

                    case -3:
                    case 52:
                        if (cooldown > 0) {
                            GameState.subCursor--;
                            // Stepping back from cell 0 scrolls up one row and lands on the last
                            // cell of the top row.
                            if (GameState.subCursor < 0 && scrollRow > 0) {
                                scrollRow--;
                                GameState.subCursor = 6;
                            } else if (GameState.subCursor < 0) {
                                if (cooldown <= 28) {
                                    GameState.subCursor = cooldown - 1;
                                } else {
                                    // Wrapping from the very top goes to the last entry with the
                                    // window scrolled as far down as possible. For 40 entries:
                                    // scrollRow = 39/7 - 3 = 2, listCursor = 40 - 14 - 1 = 25, and
                                    // 25 + 14 = 39.
                                    scrollRow = (cooldown - 1) / 7 - 3;
                                    GameState.subCursor = cooldown - scrollRow * 7 - 1;
                                }
                            }
                        }
                        break;

                    case -2:
                    case 56:
                        if (cooldown > 0) {
                            GameState.subCursor += 7;
                            if (cooldown <= 28 && GameState.subCursor > cooldown - 1) {
                                // In a short list, moving down past the end keeps the column when
                                // that column exists in row 0. Otherwise it clamps to the last
                                // entry. For 10 entries from cell 5: 12 > 9 and 5 > 2, so it goes
                                // to 9.
                                if (GameState.subCursor % 7 > (cooldown - 1) % 7) {
                                    GameState.subCursor = cooldown - 1;
                                } else {
                                    GameState.subCursor = 0 + GameState.subCursor % 7;
                                }
                                if (GameState.subCursor < 0) {
                                    GameState.subCursor = 0;
                                }
                            } else if (cooldown > 28 && GameState.subCursor + scrollRow * 7 > cooldown - 1) {
                                // If a fifth row still has entries beyond the window, the view
                                // scrolls one row and the cursor goes to the last entry. Otherwise
                                // it wraps to the top, keeping the column.
                                if ((scrollRow + 4) * 7 < cooldown) {
                                    scrollRow++;
                                    GameState.subCursor = (cooldown - 1) - scrollRow * 7;
                                } else {
                                    GameState.subCursor = 0 + GameState.subCursor % 7;
                                    scrollRow = 0;
                                }
                            } else if (GameState.subCursor > 27) {
                                scrollRow++;
                                GameState.subCursor -= 7;
                            }
                        }
                        break;

                    case -1:
                    case 50:
                        if (cooldown > 0) {
                            // In the top row of a scrolled list, the view scrolls up and the
                            // cursor cell stays the same.
                            if (GameState.subCursor < 7 && scrollRow > 0) {
                                scrollRow--;
                            } else if (GameState.subCursor < 7 && cooldown <= 28) {
                                // Moving up from the top row of an unscrolled list goes to the
                                // same column in the bottom row (cell +21), clamped to the last
                                // entry.
                                GameState.subCursor = (GameState.subCursor + 28) - 7;
                                if (GameState.subCursor > cooldown - 1) {
                                    GameState.subCursor = cooldown - 1;
                                }
                            } else if (GameState.subCursor < 7 && cooldown > 28) {
                                GameState.subCursor = (GameState.subCursor + 28) - 7;
                                // For a long list the jump to the bottom also scrolls to the end,
                                // then clamps to the last entry if that column is short.
                                scrollRow = (cooldown - 1) / 7 - 3;
                                if (GameState.subCursor + scrollRow * 7 > cooldown - 1) {
                                    GameState.subCursor = (cooldown - scrollRow * 7) - 1;
                                }
                            } else {
                                GameState.subCursor -= 7;
                                if (GameState.subCursor < 0) {
                                    // In the top row this branch cannot run, so the fallback clamp
                                    // only guards against a negative cursor.
                                    GameState.subCursor = cooldown - 1;
                                }
                            }
                        }
                        break;

                    default:
                        break;
                }
                break;

            case 19:
                switch (key) {
                    case -7:
                        GameState.menuState = 15;
                        break;
                    case -5:
                    case 53:
                        if (GameState.menuIndex == 0) {
                            // The entry index is listCursor + 7*scrollRow. State 0 goes to mode
                            // 99, state 2 goes to mode 18, and any other state equips into the
                            // slot chosen in mode 1.
                            if (GameState.listMarks[GameState.subCursor + 7 * scrollRow] == 0) {
                                GameState.menuState = 99;
                                break;
                            }
                            if (GameState.listMarks[GameState.subCursor + 7 * scrollRow] != 2) {
                                game.battle.assignSlot(columnIndex, GameState.listEntries[GameState.subCursor + 7 * scrollRow]);
                                // The list is rebuilt after equipping because the entries and
                                // their states change.
                                refreshList();
                                GameState.menuState = 1;
                                break;
                            }
                            GameState.menuState = 18;
                            break;
                        }
                        int cont = 0;
                        GameState.returnMode = 15;
                        GameState.detailTab = 0;
                        GameState.menuIndex = 0;
                        GameState.lineCount = 0;
                        // The second submenu option opens the detail view for the highlighted list
                        // entry. Closing it returns to mode 15.
                        pendingCell = GameState.listEntries[GameState.subCursor + 7 * scrollRow];
                        GameState.traitCount = 0;
                        for (cont = 0; cont < 3; cont++) {
                            if (GameState.bag[pendingCell].sockets[cont] < 0 || GameState.bag[pendingCell].sockets[cont] > 99) {
                                continue;
                            }
                            GameState.traitCount++;
                        }
                        GameState.menuState = 20;
                        break;
                    case -2:
                    case -1:
                    case 50:
                    case 56:
                        // Only two options here, so every vertical key toggles between 0 and 1.
                        if (GameState.menuIndex != 0) {
                            GameState.menuIndex = 0;
                        } else {
                            GameState.menuIndex = 1;
                        }
                        break;
                    default:
                        break;
                }
                break;

            case 20:
                switch (key) {
                    case -7:
                    case -5:
                    case 48:
                    case 53:
                        GameState.menuIndex = 0;
                        // Closing the view clears pendingCell to -1 and goes back to the mode that
                        // opened it.
                        pendingCell = -1;
                        GameState.menuState = GameState.returnMode;
                        break;
                    case -4:
                    case -3:
                    case 52:
                    case 54:
                        // The second tab exists only when at least one trait counted, so tab
                        // switching is blocked otherwise.
                        if (GameState.traitCount > 0) {
                            GameState.menuIndex = 0;
                            if (GameState.detailTab != 0) {
                                GameState.detailTab = 0;
                            } else {
                                GameState.detailTab = 1;
                            }
                        }
                        break;
                    case -2:
                    case 56:
                        if (GameState.detailTab == 0) {
                            // Tab 0 scrolls through lines and stops when no more than 5 lines
                            // remain below subCursor. Tab 1 cycles through the traits.
                            if (GameState.lineCount - GameState.menuIndex > 5) {
                                GameState.menuIndex++;
                            }
                            break;
                        }
                        if (GameState.traitCount > 0) {
                            GameState.menuIndex++;
                            if (GameState.menuIndex > GameState.traitCount - 1) {
                                GameState.menuIndex = 0;
                            }
                        }
                        break;
                    case -1:
                    case 50:
                        if (GameState.detailTab == 0) {
                            if (GameState.menuIndex > 0) {
                                GameState.menuIndex--;
                            }
                            break;
                        }
                        if (GameState.traitCount > 0) {
                            GameState.menuIndex--;
                            if (GameState.menuIndex < 0) {
                                GameState.menuIndex = GameState.traitCount - 1;
                            }
                        }
                        break;
                    default:
                        break;
                }
                break;

            default:
                break;
        }
    }

    // Key handling for the command menu of the selected inventory entry.
    public void handleGridKey(int key) {
        switch (key) {
            case -7:
                GameState.menuState = 2;
                break;

            case -5:
            case 53:
                if (GameState.bag[GameState.cursor + 7 * scrollRow].kind == 1) {
                    if (GameState.subCursor == 0) {
                        // Status 1 blocks equipping and goes to mode 11.
                        if (GameState.bag[GameState.cursor + 7 * scrollRow].equipped == 1) {
                            GameState.menuState = 11;
                            break;
                        }
                        if (GameState.equippedIds[0] != -1) {
                            // Same lock as in the slot grid. Kind 11 items cannot be equipped
                            // while the first-slot lock holds, and the result is mode 13. With the
                            // first slot empty, nothing happens.
                            if (GameState.slotData[GameState.equippedIds[0]].category != 2 && GameState.slotData[GameState.equippedIds[0]].category != 3 && GameState.heroClass <= 4
                                    || GameState.slotData[GameState.bag[GameState.cursor + 7 * scrollRow].itemId].category != 11) {
                                // Whether the current job may use the item's grade.
                                if (GameState.heroClass == 0 && GameState.slotData[GameState.bag[GameState.cursor + 7 * scrollRow].itemId].grade == 0
                                        || GameState.heroClass == 1 && (GameState.slotData[GameState.bag[GameState.cursor + 7 * scrollRow].itemId].grade <= 1
                                        || GameState.slotData[GameState.bag[GameState.cursor + 7 * scrollRow].itemId].grade == 3)
                                        || GameState.heroClass == 2 && (GameState.slotData[GameState.bag[GameState.cursor + 7 * scrollRow].itemId].grade <= 2
                                        || GameState.slotData[GameState.bag[GameState.cursor + 7 * scrollRow].itemId].grade == 3
                                        || GameState.slotData[GameState.bag[GameState.cursor + 7 * scrollRow].itemId].grade == 6)
                                        || GameState.heroClass == 3 && (GameState.slotData[GameState.bag[GameState.cursor + 7 * scrollRow].itemId].grade <= 1
                                        || GameState.slotData[GameState.bag[GameState.cursor + 7 * scrollRow].itemId].grade == 4)
                                        || GameState.heroClass == 4 && (GameState.slotData[GameState.bag[GameState.cursor + 7 * scrollRow].itemId].grade <= 2
                                        || GameState.slotData[GameState.bag[GameState.cursor + 7 * scrollRow].itemId].grade == 4
                                        || GameState.slotData[GameState.bag[GameState.cursor + 7 * scrollRow].itemId].grade == 7)
                                        || GameState.heroClass == 5
                                        && GameState.slotData[GameState.bag[GameState.cursor + 7 * scrollRow].itemId].category != 2
                                        && GameState.slotData[GameState.bag[GameState.cursor + 7 * scrollRow].itemId].category != 3
                                        && (GameState.slotData[GameState.bag[GameState.cursor + 7 * scrollRow].itemId].grade <= 1
                                        || GameState.slotData[GameState.bag[GameState.cursor + 7 * scrollRow].itemId].grade == 5)
                                        || GameState.heroClass == 6
                                        && GameState.slotData[GameState.bag[GameState.cursor + 7 * scrollRow].itemId].category != 2
                                        && GameState.slotData[GameState.bag[GameState.cursor + 7 * scrollRow].itemId].category != 3
                                        && (GameState.slotData[GameState.bag[GameState.cursor + 7 * scrollRow].itemId].grade <= 2
                                        || GameState.slotData[GameState.bag[GameState.cursor + 7 * scrollRow].itemId].grade == 5
                                        || GameState.slotData[GameState.bag[GameState.cursor + 7 * scrollRow].itemId].grade == 8)) {
                                    // Kinds below 10 go to slot 0. Kinds 10 to 14 map to slots 1
                                    // to 5 in order. Any other kind is refused with mode 12.
                                    if (GameState.slotData[GameState.bag[GameState.cursor + 7 * scrollRow].itemId].category < 10) {
                                        game.battle.assignSlot(0, GameState.cursor + 7 * scrollRow);
                                    } else if (GameState.slotData[GameState.bag[GameState.cursor + 7 * scrollRow].itemId].category == 10) {
                                        game.battle.assignSlot(1, GameState.cursor + 7 * scrollRow);
                                    } else if (GameState.slotData[GameState.bag[GameState.cursor + 7 * scrollRow].itemId].category == 11) {
                                        game.battle.assignSlot(2, GameState.cursor + 7 * scrollRow);
                                    } else if (GameState.slotData[GameState.bag[GameState.cursor + 7 * scrollRow].itemId].category == 12) {
                                        game.battle.assignSlot(3, GameState.cursor + 7 * scrollRow);
                                    } else if (GameState.slotData[GameState.bag[GameState.cursor + 7 * scrollRow].itemId].category == 13) {
                                        game.battle.assignSlot(4, GameState.cursor + 7 * scrollRow);
                                    } else if (GameState.slotData[GameState.bag[GameState.cursor + 7 * scrollRow].itemId].category != 14) {
                                        GameState.menuState = 12;
                                        break;
                                    } else {
                                        game.battle.assignSlot(5, GameState.cursor + 7 * scrollRow);
                                    }
                                    GameState.menuState = 2;
                                    break;
                                }
                                GameState.menuState = 12;
                                break;
                            }
                            GameState.menuState = 13;
                        }
                        break;
                    }
                    if (GameState.subCursor == 1) {
                        int cont = 0;
                        GameState.returnMode = 2;
                        GameState.detailTab = 0;
                        GameState.menuIndex = 0;
                        GameState.lineCount = 0;
                        pendingCell = GameState.cursor + 7 * scrollRow;
                        GameState.traitCount = 0;
                        for (cont = 0; cont < 3; cont++) {
                            if (GameState.bag[pendingCell].sockets[cont] < 0 || GameState.bag[pendingCell].sockets[cont] > 99) {
                                continue;
                            }
                            GameState.traitCount++;
                        }

                        GameState.menuState = 20;
                        break;
                    }
                    // The last option goes to mode 10 for status 1 entries, or mode 9 otherwise.
                    // scrollOffset starts at the bottom of the list, with the same formula as the
                    // list wrap.
                    if (GameState.bag[GameState.cursor + 7 * scrollRow].equipped == 1) {
                        GameState.menuState = 10;
                    } else {
                        state9Mode = 1;
                        GameState.menuState = 9;
                    }
                    if (GameState.itemCount > 28) {
                        scrollOffset = (GameState.itemCount - 1) / 7 - 3;
                    } else {
                        scrollOffset = 0;
                    }
                    break;
                }

                // useType 0 and 1 fall through to the generic three-option menu below. useType 2
                // has two options. Any other useType only reaches the final option.
                if (GameState.itemTemplates[GameState.bag[GameState.cursor + 7 * scrollRow].itemId].y != 0 && GameState.itemTemplates[GameState.bag[GameState.cursor + 7 * scrollRow].itemId].y != 1) {
                    if (GameState.itemTemplates[GameState.bag[GameState.cursor + 7 * scrollRow].itemId].y == 2) {
                        if (GameState.subCursor == 0) {
                            if (GameState.bag[GameState.cursor + 7 * scrollRow].kind == 2
                                    && GameState.itemTemplates[GameState.bag[GameState.cursor + 7 * scrollRow].itemId].y >= 0 && GameState.itemTemplates[GameState.bag[GameState.cursor + 7 * scrollRow].itemId].y <= 2) {
                                // useItem can shrink the inventory, so the selection and scroll
                                // are repaired afterwards.
                                new ItemUseHandler(game).useItem(GameState.cursor + 7 * scrollRow);
                                // If the used entry was the last one, the cursor moves back one.
                                // When it was cell 21 of a scrolled view, the view scrolls up so
                                // the cursor stays on screen. The cursor is then clamped to
                                // 0..inventorySize-1.
                                if (GameState.cursor + 7 * scrollRow > GameState.itemCount - 1) {
                                    GameState.cursor--;
                                    if (GameState.cursor + 1 == 21 && GameState.cursor + 1 + 7 * scrollRow > GameState.itemCount - 1 && scrollRow > 0) {
                                        scrollRow--;
                                        GameState.cursor += 7;
                                    }
                                    if (GameState.cursor > GameState.itemCount - 1) {
                                        GameState.cursor = GameState.itemCount - 1;
                                    }
                                    if (GameState.cursor < 0) {
                                        GameState.cursor = 0;
                                    }
                                } else if (GameState.bag[21 + 7 * scrollRow].itemId == -1 && scrollRow > 0) {
                                    scrollRow--;
                                    GameState.cursor += 7;
                                    if (GameState.cursor > GameState.itemCount - 1) {
                                        GameState.cursor = GameState.itemCount - 1;
                                    }
                                    if (GameState.cursor < 0) {
                                        GameState.cursor = 0;
                                    }
                                }
                                if (GameState.itemCount > 28) {
                                    scrollOffset = (GameState.itemCount - 1) / 7 - 3;
                                } else {
                                    scrollOffset = 0;
                                }
                                // useItem may have switched the mode. That new mode is kept here,
                                // and any other mode returns to the grid.
                                if (GameState.menuState != 39) {
                                    GameState.menuState = 2;
                                }
                            }
                            break;
                        }
                        if (GameState.bag[GameState.cursor + 7 * scrollRow].equipped == 1) {
                            GameState.menuState = 10;
                        } else {
                            state9Mode = 1;
                            GameState.menuState = 9;
                        }
                        if (GameState.itemCount > 28) {
                            scrollOffset = (GameState.itemCount - 1) / 7 - 3;
                        } else {
                            scrollOffset = 0;
                        }
                        break;
                    } else {
                        if (GameState.bag[GameState.cursor + 7 * scrollRow].equipped == 1) {
                            GameState.menuState = 10;
                        } else {
                            state9Mode = 1;
                            GameState.menuState = 9;
                        }
                        if (GameState.itemCount > 28) {
                            scrollOffset = (GameState.itemCount - 1) / 7 - 3;
                        } else {
                            scrollOffset = 0;
                        }
                        break;
                    }
                }
                if (GameState.subCursor == 0) {
                    if (GameState.bag[GameState.cursor + 7 * scrollRow].kind == 2
                            && GameState.itemTemplates[GameState.bag[GameState.cursor + 7 * scrollRow].itemId].y >= 0 && GameState.itemTemplates[GameState.bag[GameState.cursor + 7 * scrollRow].itemId].y <= 2) {
                        new ItemUseHandler(game).useItem(GameState.cursor + 7 * scrollRow);
                        if (GameState.cursor + 7 * scrollRow > GameState.itemCount - 1) {
                            GameState.cursor--;
                            if (GameState.cursor + 1 == 21 && GameState.cursor + 1 + 7 * scrollRow > GameState.itemCount - 1 && scrollRow > 0) {
                                scrollRow--;
                                GameState.cursor += 7;
                            }
                            if (GameState.cursor > GameState.itemCount - 1) {
                                GameState.cursor = GameState.itemCount - 1;
                            }
                            if (GameState.cursor < 0) {
                                GameState.cursor = 0;
                            }
                        } else if (GameState.bag[21 + 7 * scrollRow].itemId == -1 && scrollRow > 0) {
                            scrollRow--;
                            GameState.cursor += 7;
                            if (GameState.cursor > GameState.itemCount - 1) {
                                GameState.cursor = GameState.itemCount - 1;
                            }
                            if (GameState.cursor < 0) {
                                GameState.cursor = 0;
                            }
                        }
                        if (GameState.itemCount > 28) {
                            scrollOffset = (GameState.itemCount - 1) / 7 - 3;
                        } else {
                            scrollOffset = 0;
                        }
                        // Same recovery as the useType 2 path, but here the mode kept from useItem
                        // is 12 instead of 39.
                        if (GameState.menuState != 12) {
                            GameState.menuState = 2;
                        }
                    }
                    break;
                }
                if (GameState.subCursor == 1) {
                    GameState.returnMode = 2;
                    GameState.subCursor = 0;
                    // The second option records the entry and starts mode 7 with its own cursor at
                    // 0. It returns to mode 2.
                    selectedSlot = GameState.cursor + 7 * scrollRow;
                    focusIndex = 0;
                    GameState.menuState = 7;
                    break;
                }
                if (GameState.bag[GameState.cursor + 7 * scrollRow].equipped == 1) {
                    GameState.menuState = 10;
                } else {
                    state9Mode = 1;
                    GameState.menuState = 9;
                }
                if (GameState.itemCount > 28) {
                    scrollOffset = (GameState.itemCount - 1) / 7 - 3;
                } else {
                    scrollOffset = 0;
                }
                break;

            case -2:
            case 56:
                if (GameState.bag[GameState.cursor + 7 * scrollRow].kind == 1) {
                    GameState.subCursor++;
                    // Category 1 and useType 0 or 1 entries cycle through three options. useType 2
                    // toggles between two. Other useTypes ignore vertical keys.
                    if (GameState.subCursor > 2) {
                        GameState.subCursor = 0;
                    }
                    break;
                }

                if (GameState.itemTemplates[GameState.bag[GameState.cursor + 7 * scrollRow].itemId].y != 0 && GameState.itemTemplates[GameState.bag[GameState.cursor + 7 * scrollRow].itemId].y != 1) {
                    if (GameState.itemTemplates[GameState.bag[GameState.cursor + 7 * scrollRow].itemId].y == 2) {
                        if (GameState.subCursor != 0) {
                            GameState.subCursor = 0;
                            break;
                        } else {
                            GameState.subCursor = 1;
                            break;
                        }
                    }
                    break;
                }
                GameState.subCursor++;
                if (GameState.subCursor > 2) {
                    GameState.subCursor = 0;
                }
                break;

            case -1:
            case 50:
                if (GameState.bag[GameState.cursor + 7 * scrollRow].kind == 1) {
                    GameState.subCursor--;
                    if (GameState.subCursor < 0) {
                        GameState.subCursor = 2;
                    }
                    break;
                }

                if (GameState.itemTemplates[GameState.bag[GameState.cursor + 7 * scrollRow].itemId].y != 0 && GameState.itemTemplates[GameState.bag[GameState.cursor + 7 * scrollRow].itemId].y != 1) {
                    if (GameState.itemTemplates[GameState.bag[GameState.cursor + 7 * scrollRow].itemId].y == 2) {
                        if (GameState.subCursor != 0) {
                            GameState.subCursor = 0;
                            break;
                        } else {
                            GameState.subCursor = 1;
                            break;
                        }
                    }
                    break;
                }
                GameState.subCursor--;
                if (GameState.subCursor < 0) {
                    GameState.subCursor = 2;
                }
                break;

            default:
                break;
        }
    }

    /**
     * Key handlers for the inventory, roster, tab and cancel screens; each method switches on
     * GameData.state, so a key only acts in the states listed under that method, and setting
     * GameData.selection to -1 is how these handlers leave a screen.
     */

    public int auxValue;
    public int auxCounter;

    // Inventory grid: 7 columns, 4 visible rows (28 cells), scrolled by scrollRow rows.
    public void handleKeyChar(int key) {
        switch (GameState.menuState) {
            case 2:
                switch (key) {
                    case -7:
                        if (damage > -1) {
                            damage = -1;
                        } else {
                            GameState.cursor = -1;
                        }
                        break;
                    case -5:
                    case 53:
                        if (GameState.itemCount > 0 && damage == -1) {
                            GameState.subCursor = 0;
                            GameState.menuState = 14;
                        }
                        break;
                    case -4:
                    case 54:
                        if (GameState.itemCount > 0) {
                            GameState.cursor++;
                            if (GameState.itemCount <= 28 && GameState.cursor > GameState.itemCount - 1) {
                                GameState.cursor = 0;
                            } else if (GameState.itemCount > 28 && GameState.cursor + scrollRow * 7 > GameState.itemCount - 1) {
                                scrollRow = 0;
                                GameState.cursor = 0;
                            } else if (GameState.cursor > 27) {
                                scrollRow++;
                                GameState.cursor = 21;
                            }
                        }
                        break;
                    case -3:
                    case 52:
                        if (GameState.itemCount > 0) {
                            GameState.cursor--;
                            if (GameState.cursor < 0 && scrollRow > 0) {
                                scrollRow--;
                                GameState.cursor = 6;
                            } else if (GameState.cursor < 0) {
                                if (GameState.itemCount <= 28) {
                                    GameState.cursor = GameState.itemCount - 1;
                                } else {
                                    // Jumps to the last page when wrapping backwards: with 30
                                    // items (29-1)/7-3 = 1, so rows 1..4 are shown and the last
                                    // item lands at 30-7-1 = 22 on screen.
                                    scrollRow = (GameState.itemCount - 1) / 7 - 3;
                                    // Selection is relative to the visible window, so the absolute
                                    // last index minus the scrolled offset gives its on-screen
                                    // cell.
                                    GameState.cursor = GameState.itemCount - scrollRow * 7 - 1;
                                }
                            }
                        }
                        break;
                    case -2:
                    case 56:
                        if (GameState.itemCount > 0) {
                            GameState.cursor += 7;
                            if (GameState.itemCount <= 28 && GameState.cursor > GameState.itemCount - 1) {
                                // Moving down past the end lands on the last item if its column is
                                // left of the cursor's column, otherwise it wraps to the same
                                // column in the top row.
                                if (GameState.cursor % 7 > (GameState.itemCount - 1) % 7) {
                                    GameState.cursor = GameState.itemCount - 1;
                                } else {
                                    GameState.cursor = 0 + GameState.cursor % 7;
                                }

                                if (GameState.cursor < 0) {
                                    GameState.cursor = 0;
                                }
                            } else if (GameState.itemCount > 28 && GameState.cursor + scrollRow * 7 > GameState.itemCount - 1) {
                                // Another row exists below the window, so scroll and clamp onto
                                // the last item; otherwise wrap to the top with the column kept.
                                if ((scrollRow + 4) * 7 < GameState.itemCount) {
                                    scrollRow++;
                                    GameState.cursor = GameState.itemCount - 1 - scrollRow * 7;
                                } else {
                                    GameState.cursor = 0 + GameState.cursor % 7;
                                    scrollRow = 0;
                                }
                            } else if (GameState.cursor > 27) {
                                scrollRow++;
                                GameState.cursor -= 7;
                            }
                        }
                        break;
                    case -1:
                    case 50:
                        if (GameState.itemCount > 0) {
                            // On the top visible row with rows scrolled away, moving up only
                            // scrolls; the on-screen cell stays the same.
                            if (GameState.cursor < 7 && scrollRow > 0) {
                                scrollRow--;
                            } else if (GameState.cursor < 7 && GameState.itemCount <= 28) {
                                // Wraps to the same column in the last row: with 10 items
                                // ((9/7)+1)*7-7 = 7, so column 2 becomes 9, clamped to 9 if past
                                // the end.
                                GameState.cursor = GameState.cursor + ((GameState.itemCount - 1) / 7 + 1) * 7 - 7;
                                if (GameState.cursor > GameState.itemCount - 1) {
                                    GameState.cursor = GameState.itemCount - 1;
                                }

                            } else if (GameState.cursor < 7 && GameState.itemCount > 28) {
                                // Wraps to the bottom visible row (21 + column) after scrolling to
                                // the last page, then clamps onto the last item.
                                GameState.cursor = GameState.cursor + 28 - 7;
                                scrollRow = (GameState.itemCount - 1) / 7 - 3;
                                if (GameState.cursor + scrollRow * 7 > GameState.itemCount - 1) {
                                    GameState.cursor = GameState.itemCount - scrollRow * 7 - 1;
                                }

                            } else {
                                GameState.cursor -= 7;
                                if (GameState.cursor < 0) {
                                    GameState.cursor = GameState.itemCount - 1;
                                }
                            }
                        }
                        break;
                    case 42:
                        if (GameState.itemCount > 0) {
                            if (damage == -1) {
                                // Grid indices are stored as absolute inventory positions
                                // (on-screen cell plus 7 per scrolled row), so the pick survives
                                // scrolling before the second press.
                                damage = GameState.cursor + 7 * scrollRow;
                            } else {
                                cancelIndex = GameState.cursor + 7 * scrollRow;
                                game.queue.swapSlots(damage, cancelIndex);
                                damage = -1;
                                cancelIndex = -1;
                                if (GameState.itemCount > 28) {
                                    // Same last-page scroll as the wrap-around above, computed
                                    // after the swap so the list can be redrawn from the end; 0
                                    // when everything fits in 28 cells.
                                    scrollOffset = (GameState.itemCount - 1) / 7 - 3;
                                } else {
                                    scrollOffset = 0;
                                }

                            }
                        }
                        break;
                    default:
                        break;
                }
                break;
            case 9:
                switch (key) {
                    case -7:
                        GameState.menuState = 2;
                        break;
                    case -5:
                    case 53:
                        // Placement uses the absolute index and the chosen amount; the inventory
                        // may shrink after this call, so the checks below re-read inventoryCount.
                        game.queue.dequeue(GameState.cursor + 7 * scrollRow, state9Mode);
                        // The selected slot is now past the end, so step the cursor back and, at
                        // the first cell of the bottom row, scroll up one row to keep it visible.
                        if (GameState.cursor + 7 * scrollRow > GameState.itemCount - 1) {
                            GameState.cursor--;
                            if (GameState.cursor + 1 == 21 && GameState.cursor + 1 + 7 * scrollRow > GameState.itemCount - 1 && scrollRow > 0) {
                                scrollRow--;
                                GameState.cursor += 7;
                            }

                            if (GameState.cursor > GameState.itemCount - 1) {
                                GameState.cursor = GameState.itemCount - 1;
                            }

                            if (GameState.cursor < 0) {
                                GameState.cursor = 0;
                            }
                        } else if (GameState.bag[21 + 7 * scrollRow].itemId == -1 && scrollRow > 0) {
                            scrollRow--;
                            GameState.cursor += 7;
                            if (GameState.cursor > GameState.itemCount - 1) {
                                GameState.cursor = GameState.itemCount - 1;
                            }

                            if (GameState.cursor < 0) {
                                GameState.cursor = 0;
                            }
                        }
                        if (GameState.itemCount > 28) {
                            scrollOffset = (GameState.itemCount - 1) / 7 - 3;
                        } else {
                            scrollOffset = 0;
                        }

                        GameState.menuState = 2;
                        break;
                    case -4:
                    case 54:
                        // Amount adjustment only applies to entries with active == 2; the amount
                        // stays in 1..maxHp and wraps at both ends.
                        if (GameState.bag[GameState.cursor + 7 * scrollRow].kind == 2) {
                            if (state9Mode == GameState.bag[GameState.cursor + 7 * scrollRow].amount) {
                                state9Mode = 1;
                            } else {
                                state9Mode++;
                                if (state9Mode > GameState.bag[GameState.cursor + 7 * scrollRow].amount) {
                                    state9Mode = GameState.bag[GameState.cursor + 7 * scrollRow].amount;
                                }
                            }
                        }
                        break;
                    case -3:
                    case 52:
                        if (GameState.bag[GameState.cursor + 7 * scrollRow].kind == 2) {
                            state9Mode--;
                            if (state9Mode < 1) {
                                state9Mode = GameState.bag[GameState.cursor + 7 * scrollRow].amount;
                            }
                        }
                        break;
                    case -2:
                    case 56:
                        if (GameState.bag[GameState.cursor + 7 * scrollRow].kind == 2) {
                            if (state9Mode == GameState.bag[GameState.cursor + 7 * scrollRow].amount) {
                                state9Mode = 1;
                            } else {
                                // Up/down change the amount by 10 and clamp to the limits, but
                                // pressing at a limit wraps to the other end.
                                state9Mode += 10;
                                if (state9Mode > GameState.bag[GameState.cursor + 7 * scrollRow].amount) {
                                    state9Mode = GameState.bag[GameState.cursor + 7 * scrollRow].amount;
                                }
                            }
                        }
                        break;
                    case -1:
                    case 50:
                        if (GameState.bag[GameState.cursor + 7 * scrollRow].kind == 2) {
                            if (state9Mode == 1) {
                                state9Mode = GameState.bag[GameState.cursor + 7 * scrollRow].amount;
                            } else {
                                state9Mode -= 10;
                                if (state9Mode < 1) {
                                    state9Mode = 1;
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
                break;
            case 14:
                handleGridKey(key);
                break;
            default:
                break;
        }

    }

    // Roster list: entries below rosterStart in the first block, the rest from index 12 on, 6 per row.
    public void handleKeyUnit(int key) {
        switch (GameState.menuState) {
            case 3:
                switch (key) {
                    case -7:
                        GameState.cursor = -1;
                        break;
                    case -5:
                    case 53:
                        // Only entries with a type of 1 or more open the confirm state 21;
                        // menuChoice 0 is offered only when a token is available and the stored
                        // amount is below the item's cost.
                        if (cellValues[GameState.cursor] >= 1) {
                            if (GameState.skills[buffer[GameState.cursor]].kind == 1) {
                                if (GameState.skillPoints > 0 && GameState.learnedSkills[itemLevels[GameState.cursor]].level < GameState.skills[buffer[GameState.cursor]].maxLevel) {
                                    GameState.subCursor = 0;
                                } else if (cellValues[GameState.cursor] > 1) {
                                    GameState.subCursor = 1;
                                } else {
                                    GameState.subCursor = -1;
                                }
                            } else if (GameState.skillPoints > 0 && GameState.learnedSkills[itemLevels[GameState.cursor]].level < GameState.skills[buffer[GameState.cursor]].maxLevel) {
                                GameState.subCursor = 0;
                            } else {
                                GameState.subCursor = -1;
                            }

                            GameState.menuState = 21;
                        }
                        break;
                    case -4:
                    case 54:
                        if (activeCount > 0) {
                            GameState.cursor++;
                            // Indices from rosterStart to 11 are unused gaps between the first
                            // block and the block starting at 12, so stepping skips over them in
                            // both directions.
                            if (GameState.cursor >= pageIndex && GameState.cursor < 12) {
                                GameState.cursor = 12;
                            }

                            if (GameState.cursor > activeCount - 1) {
                                GameState.cursor = 0;
                            }
                        }
                        break;
                    case -3:
                    case 52:
                        if (activeCount > 0) {
                            GameState.cursor--;
                            if (GameState.cursor >= pageIndex && GameState.cursor < 12) {
                                GameState.cursor = pageIndex - 1;
                            }

                            if (GameState.cursor < 0) {
                                GameState.cursor = activeCount - 1;
                            }
                        }
                        break;
                    case -2:
                    case 56:
                        if (activeCount > 0) {
                            // Moves down a row within a block, or from the second block back to
                            // the first; the guard keeps the move from landing on a missing row,
                            // and the steps after it fix up gaps and wrap to 0.
                            if ((GameState.cursor >= 6 || GameState.cursor + 12 <= pageIndex || GameState.cursor + 12 < activeCount) && (GameState.cursor < 6 || GameState.cursor >= 12 || GameState.cursor + 6 < activeCount)) {
                                if (GameState.cursor < pageIndex) {
                                    GameState.cursor += 6;
                                    if (GameState.cursor > activeCount - 1) {
                                        GameState.cursor -= 6;
                                    }
                                } else {
                                    GameState.cursor -= 12;
                                    if (GameState.cursor > activeCount - 1) {
                                        GameState.cursor += 6;
                                    }
                                }
                            }

                            if (GameState.cursor >= pageIndex && GameState.cursor < 12) {
                                GameState.cursor += 6;
                            }

                            if (GameState.cursor > activeCount - 1) {
                                GameState.cursor = 0;
                            }
                        }
                        break;
                    case -1:
                    case 50:
                        if (activeCount > 0) {
                            // Index 18 is the second row of the second block; stepping 7 puts it
                            // on the last cell of the first block's second row.
                            if (GameState.cursor == 18) {
                                GameState.cursor -= 7;
                                if (GameState.cursor > activeCount - 1) {
                                    GameState.cursor += 6;
                                }
                            } else if (GameState.cursor >= 6) {
                                GameState.cursor -= 6;
                                if (GameState.cursor > activeCount - 1) {
                                    GameState.cursor += 6;
                                }
                            } else {
                                // Moving up from the first row jumps into the second block,
                                // falling back one row if that index does not exist.
                                GameState.cursor += 12;
                                if (GameState.cursor > activeCount - 1) {
                                    GameState.cursor -= 6;
                                }
                            }

                            if (GameState.cursor >= pageIndex && GameState.cursor < 12) {
                                GameState.cursor -= 6;
                            }

                            if (GameState.cursor > activeCount - 1) {
                                GameState.cursor = activeCount - 1;
                            }
                        }
                        break;
                    case 42:
                        buildEntryList();
                        // Rebuilding the list toggles the cursor between the two blocks: from the
                        // first block to 12, from the second back to 0.
                        if (GameState.cursor < 12) {
                            GameState.cursor = 12;
                        } else {
                            GameState.cursor = 0;
                        }
                        break;
                    default:
                        break;
                }
                break;
            case 21:
                switch (key) {
                    case -7:
                        GameState.subCursor = -1;
                        GameState.menuState = 3;
                        break;
                    case -5:
                    case 53:
                        if (GameState.subCursor == 0) {
                            if (GameState.skillPoints > 0) {
                                if (cellValues[GameState.cursor] == 2) {
                                    // A token is spent only when the take or use call reports
                                    // success; effects are cleared either way and the list is
                                    // rebuilt to reflect the change.
                                    if (game.actionSelector.upgradeUnit(buffer[GameState.cursor])) {
                                        --GameState.skillPoints;
                                    }

                                    game.battle.recalcStats();
                                } else if (cellValues[GameState.cursor] == 1) {
                                    if (game.actionSelector.addUnit(buffer[GameState.cursor])) {
                                        --GameState.skillPoints;
                                    }

                                    game.battle.recalcStats();
                                }

                                GameState.menuState = 3;
                                buildEntryList();
                            }
                        } else if (GameState.subCursor == 1 && cellValues[GameState.cursor] == 2 && GameState.skills[buffer[GameState.cursor]].kind == 1) {
                            // Opens the item stat screen (state 7) and returns to the roster
                            // (state 3) afterwards.
                            GameState.returnMode = 3;
                            GameState.subCursor = 0;
                            selectedSlot = buffer[GameState.cursor];
                            focusIndex = 1;
                            GameState.menuState = 7;
                        }
                        break;
                    case -2:
                    case -1:
                    case 50:
                    case 56:
                        // Consumable entries of type 1 only offer choice 0; others toggle between
                        // 0 and 1 when both are available, or stay on 1.
                        if (GameState.skills[buffer[GameState.cursor]].kind == 1) {
                            if (cellValues[GameState.cursor] == 1) {
                                GameState.subCursor = 0;
                                break;
                            }

                            if (GameState.skillPoints > 0 && GameState.learnedSkills[itemLevels[GameState.cursor]].level < GameState.skills[buffer[GameState.cursor]].maxLevel) {
                                if (GameState.subCursor != 0) {
                                    GameState.subCursor = 0;
                                } else {
                                    GameState.subCursor = 1;
                                }
                                break;
                            }

                            GameState.subCursor = 1;
                            break;
                        }

                        if (GameState.skillPoints > 0 && GameState.learnedSkills[itemLevels[GameState.cursor]].level < GameState.skills[buffer[GameState.cursor]].maxLevel) {
                            GameState.subCursor = 0;
                            break;
                        }

                        GameState.subCursor = -1;
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }

    }

    // Two tabs: tab 0 has 2 entries (cursorPos), tab 1 has 5 (itemSlots); -1 marks an empty entry.
    public void handleKeyTabs(int key) {
        switch (GameState.menuState) {
            case 4:
                switch (key) {
                    case -7:
                        GameState.cursor = -1;
                        break;
                    case -6:
                    case -5:
                    case 53:
                        // Only non-empty entries (not -1) on the current tab can be opened.
                        if (GameState.pageIndex == 0 && cursorPos[GameState.cursor] != -1 || GameState.pageIndex == 1 && itemSlots[GameState.cursor] != -1) {
                            GameState.menuState = 22;
                        }
                        break;
                    case -2:
                    case 56:
                        ++GameState.cursor;
                        // Moving past the last entry, or onto an empty one, switches to the other
                        // tab and starts at its first entry.
                        if (GameState.pageIndex == 0 && GameState.cursor > 1 || GameState.pageIndex == 1 && GameState.cursor > 4) {
                            if (GameState.pageIndex != 0) {
                                GameState.pageIndex = 0;
                            } else {
                                GameState.pageIndex = 1;
                            }

                            GameState.cursor = 0;
                        } else if (GameState.pageIndex == 0 && cursorPos[GameState.cursor] == -1) {
                            if (GameState.pageIndex != 0) {
                                GameState.pageIndex = 0;
                            } else {
                                GameState.pageIndex = 1;
                            }

                            GameState.cursor = 0;
                        } else if (GameState.pageIndex == 1 && itemSlots[GameState.cursor] == -1) {
                            if (GameState.pageIndex != 0) {
                                GameState.pageIndex = 0;
                            } else {
                                GameState.pageIndex = 1;
                            }

                            GameState.cursor = 0;
                        }
                        break;
                    case -1:
                    case 50:
                        --GameState.cursor;
                        if (GameState.cursor < 0) {
                            if (GameState.pageIndex != 0) {
                                GameState.pageIndex = 0;
                            } else {
                                GameState.pageIndex = 1;
                            }

                            // Moving back from the first entry switches tabs and lands on the last
                            // non-empty entry there; the loop stops at 0 even if every slot is -1.
                            if (GameState.pageIndex == 0) {
                                GameState.cursor = 1;
                                if (cursorPos[GameState.cursor] == -1) {
                                    GameState.cursor = 0;
                                }
                            } else {
                                GameState.cursor = 4;

                                while (itemSlots[GameState.cursor] == -1) {
                                    --GameState.cursor;
                                    if (GameState.cursor < 0) {
                                        GameState.cursor = 0;
                                        break;
                                    }
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
                break;
            case 22:
                switch (key) {
                    case -7:
                        GameState.menuState = 4;
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }

    }

    public void handleKeyCancel(int key) {
        switch (GameState.menuState) {
            case 5:
                switch (key) {
                    case -7:
                        GameState.cursor = -1;
                        return;
                    default:
                        return;
                }
            default:
                break;
        }
    }










    /** Scroll offset of the scrolling text, wrapped before it grows too large. */

    public void handleKeyInput(int keyCode) {
        System.out.println("KeyMenuSystem==".concat(String.valueOf(GameState.menuState)));
        switch (GameState.menuState) {
            case 6:
                switch (keyCode) {
                    // Key -7 sets menuCursor to -1, which would map to screen 22 if confirmed. Up
                    // and down put it back into 0..4 on the next step.
                    case -7:
                        GameState.cursor = -1;
                        break;
                    case -6:
                    case -5:
                    case 53:
                        // With startMode set (8/9 starts) and the cursor on row 0, this goes to
                        // screen 31 instead. Otherwise the screen is derived from the cursor: rows
                        // 0..4 map to screens 23..27. This relies on menuCursor staying in 0..4,
                        // which the up and down keys keep. Screen 27 is redirected at once to 100.
                        if (GameState.startMode <= 0 || GameState.cursor != 0) {
                            GameState.menuState = 23 + GameState.cursor;
                            GameState.subCursor = 0;
                            GameState.pageIndex = 0;
                            if (GameState.menuState == 24) {
                                BgmPlayer.stopAndRelease();
                            }
                            if (GameState.menuState != 25) {
                                if (GameState.menuState != 26) {
                                    if (GameState.menuState == 27) {
                                        GameState.menuState = 100;
                                        break;
                                    }
                                }
                            }
                        } else {
                            GameState.menuState = 31;
                            break;
                        }
                        break;
                    case -2:
                    case 56:
                        GameState.cursor++;
                        if (GameState.cursor <= 4) {
                            break;
                        }
                        GameState.cursor = 0;
                        break;
                    case -1:
                    case 50:
                        GameState.cursor--;
                        if (GameState.cursor >= 0) {
                            break;
                        }
                        GameState.cursor = 4;
                        break;
                }
                break;
            case 23:
                switch (keyCode) {
                    case -7:
                    case 50:
                        GameState.menuState = 6;
                        break;
                    case -6:
                    case -5:
                    case 53:
                        // subCursor 0 saves into currentSlot and moves to screen 30. Any other
                        // value cancels back to screen 6.
                        if (GameState.subCursor == 0) {
                            // subtract the offset from the clock with carries, hours kept in 0..99
                            GameState.playTime[2] -= GameState.clockOffset[2];
                            if (GameState.playTime[2] < 0) {
                                GameState.playTime[2] = 60 + GameState.playTime[2];
                                GameState.playTime[1]--;
                            }
                            GameState.playTime[1] -= GameState.clockOffset[1];
                            if (GameState.playTime[1] < 0) {
                                GameState.playTime[1] = 60 + GameState.playTime[1];
                                GameState.playTime[0]--;
                            }
                            GameState.playTime[0] -= GameState.clockOffset[0];
                            if (GameState.playTime[0] < 0) {
                                GameState.playTime[0] = 0;
                            }
                            if (GameState.playTime[0] > 99) {
                                GameState.playTime[0] = 99;
                            }
                            game.save.saveGameState(GameState.saveSlot);
                            GameState.menuState = 30;
                            break;
                        } else {
                            GameState.menuState = 6;
                            break;
                        }
                    case -4:
                    case -3:
                    case 52:
                    case 54:
                        // A two-choice toggle: left or right flips subCursor between 0 and 1.
                        if (GameState.subCursor != 0) {
                            GameState.subCursor = 0;
                            break;
                        } else {
                            GameState.subCursor = 1;
                            break;
                        }
                    case 49:
                        // This key does the same adjustment and save as confirming with subCursor
                        // 0, whatever subCursor is.
                        GameState.playTime[2] -= GameState.clockOffset[2];
                        if (GameState.playTime[2] < 0) {
                            GameState.playTime[2] = 60 + GameState.playTime[2];
                            GameState.playTime[1]--;
                        }
                        GameState.playTime[1] -= GameState.clockOffset[1];
                        if (GameState.playTime[1] < 0) {
                            GameState.playTime[1] = 60 + GameState.playTime[1];
                            GameState.playTime[0]--;
                        }
                        GameState.playTime[0] -= GameState.clockOffset[0];
                        if (GameState.playTime[0] < 0) {
                            GameState.playTime[0] = 0;
                        }
                        if (GameState.playTime[0] > 99) {
                            GameState.playTime[0] = 99;
                        }
                        game.save.saveGameState(GameState.saveSlot);
                        GameState.menuState = 30;
                        break;
                }
                break;
            case 24:
                switch (keyCode) {
                    case -7:
                        game.save.writeHeader();
                        GameState.menuState = 6;
                        // Music is restarted on leaving only when settings[0] is 1. Entering this
                        // screen stopped it.
                        if (GameState.settings[0] == 1) {
                            BgmPlayer.playIfEnabled();
                        }
                        break;
                    case -6:
                    case -5:
                    case 53:
                        game.save.writeHeader();
                        break;
                    case -4:
                    case 54:
                        if (GameState.pageIndex == 0) {
                            switch (GameState.subCursor) {
                                case 0:
                                    if (GameState.settings[0] != 0) {
                                        GameState.settings[0] = 0;
                                    } else {
                                        GameState.settings[0] = 1;
                                    }
                                    // Only the right key pushes the settings[0] change to the
                                    // sound player immediately. The left key toggles the same
                                    // value without this call.
                                    game.soundPlayer.playTrack(game.soundPlayer.currentTrack, game.soundPlayer.looping);
                                    break;
                                case 1:
                                    GameState.settings[3]++;
                                    if (GameState.settings[3] > 2) {
                                        GameState.settings[3] = 0;
                                    }
                                    break;
                                case 2:
                                    if (GameState.settings[4] != 0) {
                                        GameState.settings[4] = 0;
                                    } else {
                                        GameState.settings[4] = 1;
                                    }
                                    break;
                                case 3:
                                    GameState.settings[5]++;
                                    // settings[5] cycles through 1..settingLimit, not from 0.
                                    if (GameState.settings[5] > GameState.settingLimit) {
                                        GameState.settings[5] = 1;
                                    }
                                    break;
                            }
                        } else if (GameState.pageIndex == 1) {
                            switch (GameState.subCursor) {
                                case 0:
                                    // settings[6] is a preset; presets 0..2 fill settings[7..9], 3 is custom
                                    GameState.settings[6]++;
                                    if (GameState.settings[6] > 3) {
                                        GameState.settings[6] = 0;
                                    }
                                    if (GameState.settings[6] == 0) {
                                        GameState.settings[7] = 2;
                                        GameState.settings[8] = 1;
                                        GameState.settings[9] = 2;
                                        break;
                                    } else if (GameState.settings[6] == 1) {
                                        GameState.settings[7] = 1;
                                        GameState.settings[8] = 0;
                                        GameState.settings[9] = 1;
                                        break;
                                    } else if (GameState.settings[6] == 2) {
                                        GameState.settings[7] = 0;
                                        GameState.settings[8] = 0;
                                        GameState.settings[9] = 0;
                                        break;
                                    } else {
                                        break;
                                    }
                                case 1:
                                    GameState.settings[7]++;
                                    if (GameState.settings[7] > 2) {
                                        GameState.settings[7] = 0;
                                    }
                                    // Editing any single value marks the preset as custom (3) so
                                    // it no longer claims to match a fixed preset.
                                    GameState.settings[6] = 3;
                                    break;
                                case 2:
                                    if (GameState.settings[8] != 0) {
                                        GameState.settings[8] = 0;
                                    } else {
                                        GameState.settings[8] = 1;
                                    }
                                    GameState.settings[6] = 3;
                                    break;
                                case 3:
                                    GameState.settings[9]++;
                                    if (GameState.settings[9] > 2) {
                                        GameState.settings[9] = 0;
                                    }
                                    GameState.settings[6] = 3;
                                    break;
                            }
                        }
                        // Settings are saved after every change, not only on leaving the screen.
                        game.save.writeHeader();
                        break;
                    case -3:
                    case 52:
                        if (GameState.pageIndex == 0) {
                            switch (GameState.subCursor) {
                                case 0:
                                    if (GameState.settings[0] != 0) {
                                        GameState.settings[0] = 0;
                                    } else {
                                        GameState.settings[0] = 1;
                                    }
                                    break;
                                case 1:
                                    GameState.settings[3]--;
                                    if (GameState.settings[3] < 0) {
                                        GameState.settings[3] = 2;
                                    }
                                    break;
                                case 2:
                                    if (GameState.settings[4] != 0) {
                                        GameState.settings[4] = 0;
                                    } else {
                                        GameState.settings[4] = 1;
                                    }
                                    break;
                                case 3:
                                    GameState.settings[5]--;
                                    if (GameState.settings[5] < 1) {
                                        GameState.settings[5] = GameState.settingLimit;
                                    }
                                    break;
                            }
                        } else if (GameState.pageIndex == 1) {
                            switch (GameState.subCursor) {
                                case 0:
                                    GameState.settings[6]--;
                                    if (GameState.settings[6] < 0) {
                                        GameState.settings[6] = 3;
                                    }
                                    if (GameState.settings[6] == 0) {
                                        GameState.settings[7] = 2;
                                        GameState.settings[8] = 1;
                                        GameState.settings[9] = 2;
                                        break;
                                    } else if (GameState.settings[6] == 1) {
                                        GameState.settings[7] = 1;
                                        GameState.settings[8] = 0;
                                        GameState.settings[9] = 1;
                                        break;
                                    } else if (GameState.settings[6] == 2) {
                                        GameState.settings[7] = 0;
                                        GameState.settings[8] = 0;
                                        GameState.settings[9] = 0;
                                        break;
                                    } else {
                                        break;
                                    }
                                case 1:
                                    GameState.settings[7]--;
                                    if (GameState.settings[7] < 0) {
                                        GameState.settings[7] = 2;
                                    }
                                    GameState.settings[6] = 3;
                                    break;
                                case 2:
                                    if (GameState.settings[8] != 0) {
                                        GameState.settings[8] = 0;
                                    } else {
                                        GameState.settings[8] = 1;
                                    }
                                    GameState.settings[6] = 3;
                                    break;
                                case 3:
                                    GameState.settings[9]--;
                                    if (GameState.settings[9] < 0) {
                                        GameState.settings[9] = 2;
                                    }
                                    GameState.settings[6] = 3;
                                    break;
                            }
                        }
                        game.save.writeHeader();
                        break;
                    case -2:
                    case 56:
                        GameState.subCursor++;
                        // Past row 3 subCursor turns to the other page at row 0, and up past row
                        // 0 to row 3 of the other page.
                        if (GameState.subCursor > 3) {
                            GameState.pageIndex = 1 - GameState.pageIndex;
                            GameState.subCursor = 0;
                            break;
                        }
                        break;
                    case -1:
                    case 50:
                        GameState.subCursor--;
                        if (GameState.subCursor < 0) {
                            GameState.pageIndex = 1 - GameState.pageIndex;
                            GameState.subCursor = 3;
                            break;
                        }
                        break;
                }
                break;
            case 100:
                switch (keyCode) {
                    case -5:
                    case 53:
                        // subCursor 0 returns to the title menu, and 1 goes back to the system
                        // menu. The back key is not handled on this screen.
                        if (GameState.subCursor == 0) {
                            game.screen.showTitle();
                            break;
                        }
                        GameState.menuState = 6;
                        break;
                    case -4:
                    case -3:
                    case 52:
                    case 54:
                        if (GameState.subCursor != 0) {
                            GameState.subCursor = 0;
                            break;
                        } else {
                            GameState.subCursor = 1;
                            break;
                        }
                }
                break;
        }
    }

    public void handleSlotKeyInput(int keyCode) {
        switch (GameState.menuState) {
            case 7:
                switch (keyCode) {
                    // Leaving clears the held pair and the cursor to -1. If an entry was still
                    // held, it is not written back to any slot.
                    case -7:
                        GameState.subCursor = -1;
                        selectedSlot = -1;
                        focusIndex = -1;
                        GameState.menuState = GameState.returnMode;
                        break;
                    case -6:
                    case -5:
                    case 53:
                        // swap the held entry with the one in the selected slot
                        hoverIndex = GameState.quickSlotIds[GameState.subCursor];
                        lastAction = GameState.quickSlotTypes[GameState.subCursor];
                        GameState.quickSlotIds[GameState.subCursor] = selectedSlot;
                        GameState.quickSlotTypes[GameState.subCursor] = focusIndex;
                        selectedSlot = hoverIndex;
                        focusIndex = lastAction;
                        hoverIndex = -1;
                        lastAction = -1;
                        break;
                    case -4:
                    case 54:
                        // There are seven slots (0..6), and the cursor wraps at both ends.
                        GameState.subCursor++;
                        if (GameState.subCursor > 6) {
                            GameState.subCursor = 0;
                        }
                        break;
                    case -3:
                    case 52:
                        GameState.subCursor--;
                        if (GameState.subCursor < 0) {
                            GameState.subCursor = 6;
                        }
                        break;
                }
                break;
        }
    }

    public void drawFrameWithBack() {
        drawMenuFrame();
        game.effects.setColorIndexed(0, 0, 0);
        // The panel is centred: 138 wide from centerX-69 and 133 high from centerY-65. The
        // scrolling band starts 5 pixels inside its top and is 128 high.
        game.effects.fillAlphaRect(GameState.centerX - 69, GameState.centerY - 65, 138, 133, 5);
        drawScrollingText(GameState.centerY - 60, 128, 2, 16769440);
        game.effects.setColorIndexed(255, 255, 255);
        // The label sits near the lower right of the panel, at centerX+47 and centerY+77.
        game.text.drawText(GameState.centerX + 26 - 22 + 37 + 6, GameState.centerY + 76 + 1, "返回".toCharArray(), 0);
    }

    /** Draws the text lines scrolling upwards inside a horizontal clip band. */
    void drawScrollingText(int clipY, int clipHeight, int speed, int color) {
        // The reset happens before the add, so itemCount stays below 30000 + speed. Each reset
        // restarts the scroll from the bottom, because 30000 is not generally a multiple of the
        // wrap period.
        if (itemCount >= 30000) {
            itemCount = 0;
        }
        itemCount += speed;
        // The clip limits drawing to the vertical band clipY..clipY+clipHeight across the full
        // screen width. It is reset to the whole screen afterwards so later drawing is not cut
        // off.
        GameState.screenGraphics.setClip(0, clipY, GameState.screenWidth, clipHeight);
        int lineHeight = BitmapFont.getInstance().getHeight();
        GameState.screenGraphics.setColor(color);
        // Each line is centred horizontally by its own measured width. Lines are spaced lineHeight
        // + 5 pixels apart.
        for (int i = 0; i < creditTexts.length; i++) {
            // Each line starts at the bottom of the band and moves up by itemCount. The wrap
            // period is the larger of the full text height and the band height. With lineHeight
            // 12, 10 lines and a band of 128, the period is 170. So line 0 enters at clipY+128 and
            // is off the top once itemCount passes 128+lineHeight. Java's % keeps the sign of the
            // dividend, so once itemCount exceeds (lineHeight+5)*i the offset turns negative
            // rather than wrapping back to the bottom.
            BitmapFont.getInstance().drawString(GameState.screenGraphics, creditTexts[i], (GameState.screenWidth - BitmapFont.getInstance().stringWidth(creditTexts[i])) / 2, clipY + clipHeight + (((lineHeight + 5) * i) - itemCount) % ((lineHeight + 5) * creditTexts.length >= clipHeight ? (lineHeight + 5) * creditTexts.length : clipHeight), 0);
        }
        GameState.screenGraphics.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
    }

/**
 * Menu screen that holds the menu titles and the layout state for the selection grid, and draws
 * the unit detail view.
 */
	

    public int[] slotIndices = new int[20];

    public int columnCount;

	/**
	 * Draws the job and equipment detail view for selectedUnit. It reads GameData.focusMode and
	 * GameData.slotCursor to decide which panel is framed and what the left panel shows.
	 */
	public void drawJobDetails() {
		int i = 0;
		char[] cTemp = new char[32];

		// The equipment slots are drawn first, so the dark panels filled next are painted over
		// them.
		drawEquipmentSlots();
		game.effects.setColorIndexed(0, 0, 0);
		game.effects.fillAlphaRect(GameState.centerX - 69, GameState.centerY - 63, 138, 52, 5);
		game.effects.fillAlphaRect(GameState.centerX - 69, GameState.centerY - 10, 138, 14, 5);
		game.effects.fillAlphaRect(GameState.centerX - 69, GameState.centerY + 5, 63, 62, 5);
		// The selection is copied once so every lookup below uses the same unit index.
		int snapShotGridIndex = pendingCell;
		// no unit is selected when the index is -1
		int job = pendingCell > -1 ? GameState.bag[snapShotGridIndex].itemId : 0;
		// All unit details depend on a selected unit. With selectedUnit at -1 only the panels and
		// the back label are drawn.
		if (pendingCell > -1) {
			game.battle.computeStats(snapShotGridIndex);
			// Rank picks the job name colour: 2 yellow, 3 green, 4 cyan, anything else white.
			if (GameState.bag[snapShotGridIndex].quality == 2) {
				game.effects.setColorIndexed(255, 255, 0);
			} else if (GameState.bag[snapShotGridIndex].quality == 3) {
				game.effects.setColorIndexed(0, 255, 0);
			} else if (GameState.bag[snapShotGridIndex].quality == 4) {
				game.effects.setColorIndexed(0, 255, 255);
			} else {
				game.effects.setColorIndexed(255, 255, 255);
			}
			game.text.drawText(GameState.centerX - 66, GameState.centerY - 51, GameState.slotData[job].name.toCharArray(), 0);
			game.effects.setColorIndexed(255, 210, 112);
			// Categories 1, 2, 3 map to equipNames 0 to 2 and categories 10 to 14 map to 3 to
			// 7. Any other category draws no category text.
			if (GameState.slotData[job].category == 1) {
				game.text.drawText(GameState.centerX - 66, GameState.centerY - 35, GameState.equipNames[0].toCharArray(), 0);
			} else if (GameState.slotData[job].category == 2) {
				game.text.drawText(GameState.centerX - 66, GameState.centerY - 35, GameState.equipNames[1].toCharArray(), 0);
			} else if (GameState.slotData[job].category == 3) {
				game.text.drawText(GameState.centerX - 66, GameState.centerY - 35, GameState.equipNames[2].toCharArray(), 0);
			} else if (GameState.slotData[job].category == 10) {
				game.text.drawText(GameState.centerX - 66, GameState.centerY - 35, GameState.equipNames[3].toCharArray(), 0);
			} else if (GameState.slotData[job].category == 11) {
				game.text.drawText(GameState.centerX - 66, GameState.centerY - 35, GameState.equipNames[4].toCharArray(), 0);
			} else if (GameState.slotData[job].category == 12) {
				game.text.drawText(GameState.centerX - 66, GameState.centerY - 35, GameState.equipNames[5].toCharArray(), 0);
			} else if (GameState.slotData[job].category == 13) {
				game.text.drawText(GameState.centerX - 66, GameState.centerY - 35, GameState.equipNames[6].toCharArray(), 0);
			} else if (GameState.slotData[job].category == 14) {
				game.text.drawText(GameState.centerX - 66, GameState.centerY - 35, GameState.equipNames[7].toCharArray(), 0);
			}
			game.effects.setColorIndexed(255, 255, 255);
			// The equip-rule line depends on equipRule. For rules 0 to 2, categories 2, 3 and 11
			// get their own wording. Rules outside 0 to 8 leave the line blank.
			if (GameState.slotData[job].grade == 0) {
				if (GameState.slotData[job].category == 2 || GameState.slotData[job].category == 3
						|| GameState.slotData[job].category == 11) {
					game.text.drawText(GameState.centerX - 66, GameState.centerY - 18, "魔剑士 不可装备".toCharArray(), 0);
				} else {
					game.text.drawText(GameState.centerX - 66, GameState.centerY - 18, "转职前可装备".toCharArray(), 0);
				}
			} else if (GameState.slotData[job].grade == 1) {
				if (GameState.slotData[job].category == 2 || GameState.slotData[job].category == 3
						|| GameState.slotData[job].category == 11) {
					game.text.drawText(GameState.centerX - 66, GameState.centerY - 18, "1次转职(魔剑士除外)".toCharArray(), 0);
				} else {
					game.text.drawText(GameState.centerX - 66, GameState.centerY - 18, "1次转职后可装备".toCharArray(), 0);
				}
			} else if (GameState.slotData[job].grade == 2) {
				if (GameState.slotData[job].category == 2 || GameState.slotData[job].category == 3
						|| GameState.slotData[job].category == 11) {
					game.text.drawText(GameState.centerX - 66, GameState.centerY - 18, "2次转职(魔剑士除外)".toCharArray(), 0);
				} else {
					game.text.drawText(GameState.centerX - 66, GameState.centerY - 18, "2次转职后可装备".toCharArray(), 0);
				}
			} else if (GameState.slotData[job].grade == 3) {
				game.text.drawText(GameState.centerX - 66, GameState.centerY - 18, "战士,狂战士专用".toCharArray(), 0);
			} else if (GameState.slotData[job].grade == 6) {
				game.text.drawText(GameState.centerX - 66, GameState.centerY - 18, "狂战士专用".toCharArray(), 0);
			} else if (GameState.slotData[job].grade == 4) {
				game.text.drawText(GameState.centerX - 66, GameState.centerY - 18, "圣骑士，皇家护卫专用".toCharArray(), 0);
			} else if (GameState.slotData[job].grade == 7) {
				game.text.drawText(GameState.centerX - 66, GameState.centerY - 18, "皇家护卫专用".toCharArray(), 0);
			} else if (GameState.slotData[job].grade == 5) {
				game.text.drawText(GameState.centerX - 66, GameState.centerY - 18, "魔剑士，魔武者专用".toCharArray(), 0);
			} else if (GameState.slotData[job].grade == 8) {
				game.text.drawText(GameState.centerX - 66, GameState.centerY - 18, "魔武者专用".toCharArray(), 0);
			}

			if (GameState.bag[snapShotGridIndex].specialCode > 0) {
				// Badge icons sit side by side in uiImage, 15 px apart at y 230. Badge 1 reads
				// from x 0 and badge 3 from x 30. Badge 0 or below draws no icon.
				game.effects.drawAnchoredImage(GameState.centerX + 50 +1, GameState.centerY - 60 + 1, 14, 14, GameState.uiImage, 15 * (GameState.bag[snapShotGridIndex].specialCode - 1), 230, 0, 0, 0, 0);
			}
			game.effects.setColorIndexed(255, 210, 112);
			cTemp = "等级".toCharArray();
			game.text.drawText(GameState.centerX - 65, GameState.centerY - 1, cTemp, 0);
			game.effects.setColorIndexed(255, 255, 255);
			cTemp = GameState.padSpaces(2, String.valueOf(GameState.bag[snapShotGridIndex].level)).toCharArray();
			game.text.drawText(GameState.centerX - 65 + 15 + 10, GameState.centerY - 1, cTemp, 0);
			// Each piece of the level line is placed after the measured width of the previous one,
			// so changing the font or the padding width shifts the "/" and the max level with it.
			int tempchar1 = game.text.measureText(GameState.font, cTemp, GameState.charLength(cTemp)) + 10;
			game.effects.setColorIndexed(255, 210, 112);
			cTemp = "/".toCharArray();
			game.text.drawText(GameState.centerX - 65 + 15 + tempchar1, GameState.centerY - 1, cTemp, 0);
			// c6 is the offset just past the "/", built on tempchar1, so these width sums must run
			// in this order.
			int c6 = game.text.measureText(GameState.font, cTemp, GameState.charLength(cTemp)) + tempchar1;
			game.effects.setColorIndexed(255, 210, 112);
			cTemp = GameState.padSpaces(2, String.valueOf(GameState.bag[snapShotGridIndex].maxLevel)).toCharArray();
			game.text.drawText(GameState.centerX - 65 + 15 + c6, GameState.centerY - 1, cTemp, 0);

			game.effects.setColorIndexed(255, 210, 112);
			cTemp = "经验".toCharArray();
			game.text.drawText(GameState.centerX - 6, GameState.centerY - 1, cTemp, 0);
			int tempchar0 = game.text.measureText(GameState.font, cTemp, GameState.charLength(cTemp));
			game.effects.setColorIndexed(255, 255, 255);
			// Total experience is cumulative: expPerLevel times completed levels plus progress in
			// the current level. With expPerLevel 100, level 3 and exp 40 this shows 240, and line
			// 129 shows 300 as the target.
			cTemp = GameState.padSpaces(5, String.valueOf(GameState.slotData[GameState.bag[snapShotGridIndex].itemId].expPerLevel * (GameState.bag[snapShotGridIndex].level - 1) + GameState.bag[snapShotGridIndex].progress)).toCharArray();
			game.text.drawText(GameState.centerX - 6 + tempchar0, GameState.centerY - 1, cTemp, 0);
			tempchar1 = game.text.measureText(GameState.font, cTemp, GameState.charLength(cTemp)) + tempchar0;
			game.effects.setColorIndexed(255, 210, 112);
			cTemp = "/".toCharArray();
			game.text.drawText(GameState.centerX - 6 + tempchar1, GameState.centerY - 1, cTemp, 0);
			c6 = game.text.measureText(GameState.font, cTemp, GameState.charLength(cTemp)) + tempchar1;
			game.effects.setColorIndexed(255, 210, 112);
			// Target is expPerLevel times the current level, so it is the cumulative total at
			// which the current level ends. It is not padded, unlike the current value.
			cTemp = String.valueOf(GameState.slotData[GameState.bag[snapShotGridIndex].itemId].expPerLevel * GameState.bag[snapShotGridIndex].level).toCharArray();
			game.text.drawText(GameState.centerX - 6 + c6, GameState.centerY - 1, cTemp, 0);

			// slot value 99 marks an empty equipment slot
			for (i = 0; i < 3; i++) {
				if (GameState.bag[snapShotGridIndex].sockets[i] >= 0
						&& GameState.bag[snapShotGridIndex].sockets[i] < 99) {
					game.effects.setColorIndexed(0, 0, 0);
					game.effects.fillAlphaRect(GameState.centerX - 5, GameState.centerY + 5 + i * 21, 74, 20, 5);
					// The slot under slotCursor is highlighted only while focusMode is 1, matching
					// the frame drawn below.
					if (GameState.menuIndex == i && GameState.detailTab == 1) {
						game.effects.setColorIndexed(255, 210, 112);
					} else {
						game.effects.setColorIndexed(255, 255, 255);
					}
					game.text.drawText(GameState.centerX + 31, GameState.centerY + 17 + i * 21,
							GameState.itemTemplates[GameState.gems[GameState.bag[snapShotGridIndex].sockets[i]].width].label
									.toCharArray(), 1);
				} else if (GameState.bag[snapShotGridIndex].sockets[i] == 99) {
					game.effects.setColorIndexed(0, 0, 0);
					game.effects.fillAlphaRect(GameState.centerX - 5, GameState.centerY + 5 + i * 21, 74, 20, 5);
					if (GameState.menuIndex == i && GameState.detailTab == 1) {
						game.effects.setColorIndexed(255, 210, 112);
					} else {
						game.effects.setColorIndexed(255, 255, 255);
					}
					game.text.drawText(GameState.centerX + 31, GameState.centerY + 17 + i * 21, "空".toCharArray(), 1);
				}
			}
			game.effects.setColorIndexed(167, 101, 0);
			// focusMode 0 frames the left stats panel, and any other value frames the slot at
			// slotCursor. The four corner pieces come from fixed regions of uiImage.
			if (GameState.detailTab == 0) {
				game.effects.drawRectOutline(GameState.centerX - 68, GameState.centerY + 6, 61, 60);
				game.effects.drawAnchoredImage(GameState.centerX - 68 - 1, GameState.centerY + 6 - 1, 10, 10, GameState.uiImage, 17, 20,
						0, 0, 0, 0);
				game.effects.drawAnchoredImage(GameState.centerX - 68 - 1, GameState.centerY + 56 + 1, 10, 10, GameState.uiImage, 28,
						20, 0, 0, 0, 0);
				game.effects.drawAnchoredImage(GameState.centerX - 17 + 1, GameState.centerY + 6 - 1, 10, 10, GameState.uiImage, 39, 20,
						0, 0, 0, 0);
				game.effects.drawAnchoredImage(GameState.centerX - 17 + 1, GameState.centerY + 56 + 1, 10, 10, GameState.uiImage, 50, 20,
						0, 0, 0, 0);
			} else {
				// Slot rows are 21 px apart, the same step used for the slot panels and text
				// above.
				game.effects.drawRectOutline(GameState.centerX - 4, GameState.centerY + 6 + GameState.menuIndex * 21, 72, 18);
				game.effects.drawAnchoredImage(GameState.centerX - 4 - 1, GameState.centerY + 6 + GameState.menuIndex * 21 - 1, 6, 6,
						GameState.uiImage, 17, 20, 0, 0, 0, 0);
				game.effects.drawAnchoredImage(GameState.centerX - 4 - 1, GameState.centerY + 18 + GameState.menuIndex * 21 + 1, 6, 6,
						GameState.uiImage, 28, 24, 0, 0, 0, 0);
				game.effects.drawAnchoredImage(GameState.centerX + 62 + 1, GameState.centerY + 6 + GameState.menuIndex * 21 - 1, 6, 6,
						GameState.uiImage, 44, 20, 0, 0, 0, 0);
				game.effects.drawAnchoredImage(GameState.centerX + 62 + 1, GameState.centerY + 18 + GameState.menuIndex * 21 + 1, 6, 6,
						GameState.uiImage, 54, 24, 0, 0, 0, 0);
			}

			if (GameState.detailTab == 0) {
				// drawStats is only called in stats focus, so GameData.statsResult keeps its old
				// value while a slot is focused.
				GameState.lineCount = drawStats(snapShotGridIndex);
			} else if (GameState.bag[snapShotGridIndex].sockets[GameState.menuIndex] != 99) {
				for (i = 0; i < 3; i++) {
					game.effects.setColorIndexed(255, 210, 112);
					// Attribute codes 1 to 17 select a label. Any other code, including 0, leaves
					// that row without a label.
					switch (GameState.gems[GameState.bag[snapShotGridIndex].sockets[GameState.menuIndex]].tileIds[i]) {
					case 1:
						game.text.drawText(GameState.centerX - 65, GameState.centerY + 14 + i * 12,
								"生命".toCharArray(), 0);
						break;
					case 2:
						game.text.drawText(GameState.centerX - 65, GameState.centerY + 14 + i * 12,
								"魔力".toCharArray(), 0);
						break;
					case 3:
						game.text.drawText(GameState.centerX - 65, GameState.centerY + 14 + i * 12,
								"攻击下限".toCharArray(), 0);
						break;
					case 4:
						game.text.drawText(GameState.centerX - 65, GameState.centerY + 14 + i * 12,
								"攻击上限".toCharArray(), 0);
						break;
					case 5:
						game.text.drawText(GameState.centerX - 65, GameState.centerY + 14 + i * 12,
								"魔攻下限".toCharArray(), 0);
						break;
					case 6:
						game.text.drawText(GameState.centerX - 65, GameState.centerY + 14 + i * 12,
								"魔攻上限".toCharArray(), 0);
						break;
					case 7:
						game.text.drawText(GameState.centerX - 65, GameState.centerY + 14 + i * 12,
								"防御".toCharArray(), 0);
						break;
					case 8:
						game.text.drawText(GameState.centerX - 65, GameState.centerY + 14 + i * 12,
								"魔防".toCharArray(), 0);
						break;
					case 9:
						game.text.drawText(GameState.centerX - 65, GameState.centerY + 14 + i * 12,
								"精准".toCharArray(), 0);
						break;
					case 10:
						game.text.drawText(GameState.centerX - 65, GameState.centerY + 14 + i * 12,
								"闪避".toCharArray(), 0);
						break;
					case 11:
						game.text.drawText(GameState.centerX - 65, GameState.centerY + 14 + i * 12,
								"暴击".toCharArray(), 0);
						break;
					case 12:
						// Labels for codes 12 to 17 start one pixel further left than codes 1 to
						// 11.
						game.text.drawText(GameState.centerX - 66, GameState.centerY + 14 + i * 12,
								"水属性".toCharArray(), 0);
						break;
					case 13:
						game.text.drawText(GameState.centerX - 66, GameState.centerY + 14 + i * 12,
								"火属性".toCharArray(), 0);
						break;
					case 14:
						game.text.drawText(GameState.centerX - 66, GameState.centerY + 14 + i * 12,
								"金属性".toCharArray(), 0);
						break;
					case 15:
						game.text.drawText(GameState.centerX - 66, GameState.centerY + 14 + i * 12,
								"黑暗属性".toCharArray(), 0);
						break;
					case 16:
						game.text.drawText(GameState.centerX - 66, GameState.centerY + 14 + i * 12,
								"速度属性".toCharArray(), 0);
						break;
					case 17:
						game.text.drawText(GameState.centerX - 66, GameState.centerY + 14 + i * 12,
								"属性无效".toCharArray(), 0);
						break;
					}

					// A zero bonus leaves the attribute label drawn but prints no number for it.
					if (GameState.bag[snapShotGridIndex].gemStats[GameState.menuIndex][i] == 0) {
						continue;
					}
					// Positive bonuses are drawn in green and negative ones in red. Zero never
					// gets here.
					if (GameState.bag[snapShotGridIndex].gemStats[GameState.menuIndex][i] > 0) {
						game.effects.setColorIndexed(0, 255, 0);
					} else {
						game.effects.setColorIndexed(255, 0, 0);
					}
					// Padded to width 4 so the sign and digits line up across the three rows.
					cTemp = GameState.padSpaces(4,String.valueOf(GameState.bag[snapShotGridIndex].gemStats[GameState.menuIndex][i])).toCharArray();
					game.text.drawText(GameState.centerX - 65 + 36, GameState.centerY + 14 + i * 12, cTemp, 0);
				}
			}
		}
		game.effects.setColorIndexed(255, 255, 255);
		// The back label is drawn whether or not a unit is selected.
		game.text.drawText((GameState.centerX + 26) - 22 + 37 + 6, GameState.centerY + 76 + 1, "返回".toCharArray(), 0);
	}
}
