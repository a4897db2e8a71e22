package pritalix;

/**
 * Skill-tree screen for the HUD: a three-row grid of skill cells and a detail panel for the
 * selected cell. Slots 0-5 are the first active row, 6 to pageIndex-1 the second active row, and
 * 12-18 the passive row.
 */
public class BattleHud extends ActionContext {
    /**
     * Indexed by a learned skill's rank, so a rank must stay within 0-4.
     */
    public char[][] rankNames = {"初级".toCharArray(), "中级".toCharArray(), "高级".toCharArray(),
            "专家级".toCharArray(), "大师级".toCharArray()};
    public int boardHeight = 9;
    /**
     * Per-slot skill id, used both to index GameState.skills and, minus 4, to pick the icon cell.
     */
    public int[] buffer = new int[20];
    /**
     * Per-slot index into GameState.learned; drawSkillInfo reads it only for slots whose
     * cellValues entry is 2.
     */
    public int[] itemLevels = new int[20];
    /**
     * Per-slot state: below 0 draws no icon, 0 and 1 pick the outline style, 2 is read by
     * drawSkillInfo as learned, 1 as learnable; any other value makes it list the prerequisites.
     */
    public int[] cellValues = new int[20];
    public int activeCount;
    public int pageIndex;
    public int cursor;
    public int rowCount;
    public int focusIndex;
    public int[] cursorPos = new int[2];

    /**
     * Draws the text panel for GameState.selectedSlot and does nothing when it is -1 or lower. The
     * panel has three layouts: learned (level, proficiency, description), learnable (a green note
     * plus the description), or locked (the prerequisite list).
     */
    public void drawSkillInfo() {
        int rankIndex = 0;
        int baseSkillIdx = 0;
        if (GameState.cursor > -1) {
            game.graphics.setColor(255, 210, 112);
            game.textRenderer.drawText(GameState.centerX - 64, GameState.centerY + 7 + 16, GameState.skills[buffer[GameState.cursor]].name.toCharArray(), 0);
            if (GameState.skills[buffer[GameState.cursor]].isActive == 1) {
                game.graphics.setColor(0, 255, 0);
                // A skill holds up to four arrow inputs; -1 marks an unused entry. Each glyph sits
                // 12px right of the one before, and an arrow code outside 2, 4, 5, 6 or 8 leaves
                // its place blank.
                for (int j = 0; j < 4; j++) {
                    if (GameState.skills[buffer[GameState.cursor]].arrows[j] != -1) {
                        switch (GameState.skills[buffer[GameState.cursor]].arrows[j]) {
                            case 4:
                                game.textRenderer.drawText(GameState.centerX + 30 + j * 12, GameState.centerY + 6 + 16, "←".toCharArray(), 0);
                                break;
                            case 6:
                                game.textRenderer.drawText(GameState.centerX + 30 + j * 12, GameState.centerY + 6 + 16, "→".toCharArray(), 0);
                                break;
                            case 2:
                                game.textRenderer.drawText(GameState.centerX + 30 + j * 12, GameState.centerY + 6 + 16, "↑".toCharArray(), 0);
                                break;
                            case 8:
                                game.textRenderer.drawText(GameState.centerX + 30 + j * 12, GameState.centerY + 6 + 16, "↓".toCharArray(), 0);
                                break;
                            case 5:
                                // The "5" glyph is drawn 2px further right than the arrow glyphs.
                                game.textRenderer.drawText(GameState.centerX + 30 + j * 12 + 2, GameState.centerY + 6 + 16, "5".toCharArray(), 0);
                                break;
                        }
                    }
                }
            }
            if (cellValues[GameState.cursor] == 2) {
                game.graphics.setColor(255, 255, 255);
                // The level comes from the learned record and the cap from the skill definition,
                // so "等级 3/5" means learned level 3 of a maximum of 5.
                java.lang.String skillInfoText = ("等级 " + GameState.learned[itemLevels[GameState.cursor]].level + "/" + GameState.skills[buffer[GameState.cursor]].maxLevel);
                game.textRenderer.drawText(GameState.centerX - 62, GameState.centerY + 22 + 16, skillInfoText.toCharArray(), 0);
                game.graphics.setColor(255, 210, 112);
                game.textRenderer.drawWrappedText(GameState.centerX - 64, GameState.centerY + 35 + 15 - 10, 13, GameState.skills[buffer[GameState.cursor]].description.toCharArray(), 10, 0, 2, 0);
                if (GameState.skills[buffer[GameState.cursor]].isActive == 1) {
                    game.graphics.setColor(255, 255, 255);
                    java.lang.String proficiencyText = "熟练度:".concat(java.lang.String.valueOf(rankNames[GameState.learned[itemLevels[GameState.cursor]].rank]));
                    game.textRenderer.drawText(GameState.centerX - 20 + 15, GameState.centerY + 22 + 16, proficiencyText.toCharArray(), 0);
                    java.lang.String mpCostText = "魔力:".concat(java.lang.String.valueOf(GameState.skills[buffer[GameState.cursor]].mpCost));
                    game.textRenderer.drawText(GameState.centerX - 62, GameState.centerY + 76, mpCostText.toCharArray(), 0);
                    java.lang.String weaponTypeText = "";
                    // A weapon type outside the six listed cases leaves the label empty, so
                    // nothing visible is drawn. The same mapping is repeated in all three layouts,
                    // so a new weapon type must be added to each of them.
                    switch (GameState.skills[buffer[GameState.cursor]].weaponType) {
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
                    game.textRenderer.drawText(GameState.centerX - 18, GameState.centerY + 76, weaponTypeText.toCharArray(), 0);
                } else {
                    game.graphics.setColor(255, 255, 255);
                    game.textRenderer.drawText(GameState.centerX - 18, GameState.centerY + 76, "被动技能".toCharArray(), 0);
                }
            } else if (cellValues[GameState.cursor] == 1) {
                game.graphics.setColor(0, 255, 0);
                game.textRenderer.drawText(GameState.centerX - 64, GameState.centerY + 22 + 16, "(可以习得)".toCharArray(), 0);
                game.graphics.setColor(255, 210, 112);
                game.textRenderer.drawWrappedText(GameState.centerX - 64, GameState.centerY + 35 + 15 - 10, 13, GameState.skills[buffer[GameState.cursor]].description.toCharArray(), 10, 0, 2, 0);
                if (GameState.skills[buffer[GameState.cursor]].isActive == 1) {
                    game.graphics.setColor(255, 255, 255);
                    java.lang.String mpCostText = "魔力:".concat(java.lang.String.valueOf(GameState.skills[buffer[GameState.cursor]].mpCost));
                    game.textRenderer.drawText(GameState.centerX - 62, GameState.centerY + 76, mpCostText.toCharArray(), 0);
                    java.lang.String weaponTypeText = "";
                    switch (GameState.skills[buffer[GameState.cursor]].weaponType) {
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
                    game.textRenderer.drawText(GameState.centerX - 18, GameState.centerY + 76, weaponTypeText.toCharArray(), 0);
                } else {
                    game.graphics.setColor(255, 255, 255);
                    game.textRenderer.drawText(GameState.centerX - 18, GameState.centerY + 76, "被动技能".toCharArray(), 0);
                }
            } else {
                // Each skill has three prerequisite entries, where -1 means none. Each one used
                // takes a 13px line, at most three lines.
                for (int j = 0; j < 3; j++) {
                    if (GameState.skills[buffer[GameState.cursor]].prereqs[j] != -1) {
                        // Prerequisite shown red unless a learned skill satisfies it
                        game.graphics.setColor(255, 0, 0);
                        for (int k = 0; k < GameState.learnedCount; k++) {
                            // A prerequisite counts as met only when a learned entry with the same
                            // id has a level at least as high as the required one. Learned entries
                            // with id -1 are skipped.
                            if (GameState.learned[k].id != -1 && GameState.skills[buffer[GameState.cursor]].prereqs[j] == GameState.learned[k].id && GameState.skills[buffer[GameState.cursor]].prereqLevels[j] <= GameState.learned[k].level) {
                                game.graphics.setColor(0, 255, 0);
                                break;
                            }
                        }
                        // A prerequisite id is used directly as an index into GameState.skills,
                        // the same table as the buffer ids.
                        game.textRenderer.drawText(GameState.centerX - 64, GameState.centerY + 23 + j * 13 + 15, GameState.skills[GameState.skills[buffer[GameState.cursor]].prereqs[j]].name.toCharArray(), 0);
                        java.lang.String nextLevelText = "等级 ".concat(java.lang.String.valueOf(GameState.skills[buffer[GameState.cursor]].prereqLevels[j]));
                        game.textRenderer.drawText(GameState.centerX + 30, GameState.centerY + 23 + j * 13 + 15, nextLevelText.toCharArray(), 0);
                    }
                }
                if (GameState.skills[buffer[GameState.cursor]].isActive == 1) {
                    game.graphics.setColor(255, 255, 255);
                    java.lang.String mpCostText = "魔力:".concat(java.lang.String.valueOf(GameState.skills[buffer[GameState.cursor]].mpCost));
                    game.textRenderer.drawText(GameState.centerX - 62, GameState.centerY + 76, mpCostText.toCharArray(), 0);
                    java.lang.String weaponTypeText = "";
                    switch (GameState.skills[buffer[GameState.cursor]].weaponType) {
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
                    game.textRenderer.drawText(GameState.centerX - 18, GameState.centerY + 76, weaponTypeText.toCharArray(), 0);
                } else {
                    game.graphics.setColor(255, 255, 255);
                    game.textRenderer.drawText(GameState.centerX - 18, GameState.centerY + 76, "被动技能".toCharArray(), 0);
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
        int rankIndex = 0;
        int baseSkillIdx = 0;
        drawEquipmentSlots();
        game.graphics.setColor(0, 0, 0);
        game.graphics.drawRoundRect(GameState.centerX - 69, GameState.centerY - 63, 81, 14, 5);
        game.graphics.drawRoundRect(GameState.centerX - 69 + 82, GameState.centerY - 63, 56, 14, 5);
        game.graphics.drawRoundRect(GameState.centerX - 69, GameState.centerY - 48, 138, 60, 5);
        game.graphics.drawRoundRect(GameState.centerX - 69, GameState.centerY - 3 + 16, 138, 15, 5);
        game.graphics.drawRoundRect(GameState.centerX - 69, GameState.centerY + 13 + 16, 138, 39, 5);
        game.graphics.setColor(255, 210, 112);
        game.textRenderer.drawText(GameState.centerX - 63, GameState.centerY - 54, "技能点:".toCharArray(), 0);
        int labelWidth = game.textMetrics.measureText(GameState.font, "技能点:".toCharArray(), "技能点:".length());
        // The skill points are padded to at least two characters so the value keeps its width
        // beside the label.
        skillPointsDisplay = GameState.padSpaces(2, java.lang.String.valueOf(GameState.skillPoints)).toCharArray();
        game.graphics.setColor(255, 255, 255);
        game.textRenderer.drawText(GameState.centerX - 63 + labelWidth, GameState.centerY - 54, skillPointsDisplay, 0);
        // Icons come from a 13-column atlas of 15px cells, skill ids starting at 4
        for (int j = 0; j < 6; j++) {
            game.graphics.setColor(0, 0, 0);
            game.graphics.drawRoundRect(GameState.centerX - 65 + j * 19, GameState.centerY - 45 + 0, 16, 16, 0);
            if (cellValues[j] > -1) {
                game.graphics.drawImageRegion(GameState.centerX - 65 + j * 19, GameState.centerY - 45 + 0, 16, 16, GameState.frameImage, 0, 62, 0, 0, 0, 0);
                // An icon cell is found from id-4: for example, id 20 gives 16, so column 3 and
                // row 1, which is the source at (45, 15).
                game.graphics.drawImageRegion(GameState.centerX - 64 + j * 19, GameState.centerY - 44 + 0, 14, 14, GameState.iconImage, (buffer[j] - 4) % 13 * 15, (buffer[j] - 4) / 13 * 15, 0, 0, 0, 0);
            }
            // A cell in state 1 gets a blue outline, and continue skips the state-0 check. This
            // outline applies only while the index is below activeCount.
            if (j < activeCount && cellValues[j] == 1) {
                game.graphics.setColor(0, 0, 255);
                game.graphics.drawRoundRect(GameState.centerX - 65 + j * 19, GameState.centerY - 45 + 0, 16, 16, 3);
                continue;
            }
            if (j < activeCount && cellValues[j] == 0) {
                game.graphics.setColor(0, 0, 0);
                game.graphics.drawRoundRect(GameState.centerX - 65 + j * 19, GameState.centerY - 45 + 0, 16, 16, 1);
            }
        }
        for (int j = 0; j < 6; j++) {
            game.graphics.setColor(0, 0, 0);
            game.graphics.drawRoundRect(GameState.centerX - 65 + j * 19, GameState.centerY - 45 + 19, 16, 16, 0);
        }
        // The second row shows only its first pageIndex-6 cells, so a pageIndex of 6 or less
        // leaves it as empty frames.
        if (pageIndex > 6) {
            for (int j = 0; j < pageIndex - 6; j++) {
                if (cellValues[j + 6] > -1) {
                    game.graphics.drawImageRegion(GameState.centerX - 65 + j * 19, GameState.centerY - 45 + 19, 16, 16, GameState.frameImage, 0, 62, 0, 0, 0, 0);
                    game.graphics.drawImageRegion(GameState.centerX - 64 + j * 19, GameState.centerY - 44 + 19, 14, 14, GameState.iconImage, (buffer[j + 6] - 4) % 13 * 15, (buffer[j + 6] - 4) / 13 * 15, 0, 0, 0, 0);
                }
                if (j + 6 < activeCount && cellValues[j + 6] == 1) {
                    game.graphics.setColor(0, 0, 255);
                    game.graphics.drawRoundRect(GameState.centerX - 65 + j * 19, GameState.centerY - 45 + 19, 16, 16, 3);
                    continue;
                }
                if (j + 6 < activeCount && cellValues[j + 6] == 0) {
                    game.graphics.setColor(0, 0, 0);
                    game.graphics.drawRoundRect(GameState.centerX - 65 + j * 19, GameState.centerY - 45 + 19, 16, 16, 1);
                }
            }
        }
        // The passive row has seven cells, slots 12-18, where the other rows have six. Its outline
        // test compares j, not 12+j, with activeCount. Its colours differ from the active rows:
        // black for state 1 and red for state 0.
        for (int j = 0; j < 7; j++) {
            game.graphics.setColor(0, 0, 0);
            game.graphics.drawRoundRect(GameState.centerX - 65 + j * 19, GameState.centerY - 45 + 38, 16, 16, 0);
            if (cellValues[12 + j] > -1) {
                game.graphics.drawImageRegion(GameState.centerX - 65 + j * 19, GameState.centerY - 45 + 38, 16, 16, GameState.frameImage, 0, 62, 0, 0, 0, 0);
                game.graphics.drawImageRegion(GameState.centerX - 64 + j * 19, GameState.centerY - 44 + 38, 14, 14, GameState.iconImage, (buffer[12 + j] - 4) % 13 * 15, (buffer[12 + j] - 4) / 13 * 15, 0, 0, 0, 0);
            }
            if (j < activeCount && cellValues[12 + j] == 1) {
                game.graphics.setColor(0, 0, 0);
                game.graphics.drawRoundRect(GameState.centerX - 65 + j * 19, GameState.centerY - 45 + 38, 16, 16, 2);
                continue;
            }
            if (j < activeCount && cellValues[12 + j] == 0) {
                game.graphics.setColor(255, 0, 0);
                game.graphics.drawRoundRect(GameState.centerX - 65 + j * 19, GameState.centerY - 45 + 38, 16, 16, 3);
            }
        }
        if (GameState.cursor > -1) {
            game.graphics.setColor(255, 255, 0);
            // The slot decides which row gets the filled highlight and whether the header reads
            // active or passive. Any slot that is not in the first two rows is treated as passive.
            if (GameState.cursor < 6) {
                game.graphics.setColor(255, 219, 7);
                game.textRenderer.drawText(GameState.centerX + 40, GameState.centerY - 54, "主动".toCharArray(), 1);
                // The fill is drawn before drawSkillInfo so the text stays on top.
                game.graphics.fillRect(GameState.centerX - 65 + GameState.cursor * 19, GameState.centerY - 45 + 0, 16, 16);
            } else if (pageIndex > 6 && GameState.cursor < pageIndex) {
                game.graphics.setColor(255, 219, 7);
                game.textRenderer.drawText(GameState.centerX + 40, GameState.centerY - 54, "主动".toCharArray(), 1);
                game.graphics.fillRect(GameState.centerX - 65 + (GameState.cursor - 6) * 19, GameState.centerY - 45 + 19, 16, 16);
            } else {
                game.graphics.setColor(255, 219, 7);
                game.textRenderer.drawText(GameState.centerX + 40, GameState.centerY - 54, "被动的".toCharArray(), 1);
                game.graphics.fillRect(GameState.centerX - 65 + (GameState.cursor - 12) * 19, GameState.centerY - 45 + 38, 16, 16);
            }
        }
        drawSkillInfo();
        game.graphics.setColor(255, 255, 255);
        // The exit label appears only when no cell is selected.
        if (GameState.cursor < 0) {
            game.textRenderer.drawText(GameState.centerX + 26 - 22 + 37 + 6, GameState.centerY + 76 + 1, "退出".toCharArray(), 0);
        }
        // Screen 21 is the popup opened on a selected cell. Active cells offer level-up and
        // shortcut options, while passive cells offer only level-up. confirmChoice decides which
        // option is white; the other is grey.
        if (GameState.currentScreen == 21) {
            if (GameState.cursor < 6) {
                // The last column, index 5, opens the popup 60px to the left so that it stays
                // inside the panel. The other columns open it to the right.
                if (GameState.cursor == 5) {
                    drawWindowFrame(GameState.centerX - 65 + GameState.cursor * 19 + 6 - 60 - 1, GameState.centerY - 45 + 0 + 6 - 2, 62, 32, 1);
                    if (GameState.confirmChoice == 0) {
                        game.graphics.setColor(255, 255, 255);
                    } else {
                        game.graphics.setColor(135, 135, 135);
                    }
                    game.textRenderer.drawText(GameState.centerX - 65 + GameState.cursor * 19 + 8 - 60 + 1, GameState.centerY - 45 + 0 + 15 + 1, "提升等级".toCharArray(), 0);
                    if (GameState.confirmChoice == 1) {
                        game.graphics.setColor(255, 255, 255);
                    } else {
                        game.graphics.setColor(135, 135, 135);
                    }
                    game.textRenderer.drawText(GameState.centerX - 65 + GameState.cursor * 19 + 8 - 60, GameState.centerY - 45 + 0 + 29 + 1, "设置快捷键".toCharArray(), 0);
                } else {
                    drawWindowFrame(GameState.centerX - 65 + GameState.cursor * 19 + 6 - 1, GameState.centerY - 45 + 0 + 6 - 2, 62, 32, 1);
                    if (GameState.confirmChoice == 0) {
                        game.graphics.setColor(255, 255, 255);
                    } else {
                        game.graphics.setColor(135, 135, 135);
                    }
                    game.textRenderer.drawText(GameState.centerX - 65 + GameState.cursor * 19 + 8 + 1, GameState.centerY - 45 + 0 + 15 + 1, "提升等级".toCharArray(), 0);
                    if (GameState.confirmChoice == 1) {
                        game.graphics.setColor(255, 255, 255);
                    } else {
                        game.graphics.setColor(135, 135, 135);
                    }
                    game.textRenderer.drawText(GameState.centerX - 65 + GameState.cursor * 19 + 8, GameState.centerY - 45 + 0 + 29 + 1, "设置快捷键".toCharArray(), 0);
                }
            } else if (pageIndex > 6 && GameState.cursor < pageIndex) {
                if (GameState.cursor - 6 == 5) {
                    drawWindowFrame(GameState.centerX - 65 + (GameState.cursor - 6) * 19 + 6 - 60 - 1, GameState.centerY - 45 + 19 + 6 - 2, 62, 32, 1);
                    if (GameState.confirmChoice == 0) {
                        game.graphics.setColor(255, 255, 255);
                    } else {
                        game.graphics.setColor(135, 135, 135);
                    }
                    game.textRenderer.drawText(GameState.centerX - 65 + (GameState.cursor - 6) * 19 + 8 - 60 + 1, GameState.centerY - 45 + 19 + 15 + 1, "提升等级".toCharArray(), 0);
                    if (GameState.confirmChoice == 1) {
                        game.graphics.setColor(255, 255, 255);
                    } else {
                        game.graphics.setColor(135, 135, 135);
                    }
                    game.textRenderer.drawText(GameState.centerX - 65 + (GameState.cursor - 6) * 19 + 8 - 60, GameState.centerY - 45 + 19 + 29 + 1, "设置快捷键".toCharArray(), 0);
                } else {
                    drawWindowFrame(GameState.centerX - 65 + (GameState.cursor - 6) * 19 + 6 - 1, GameState.centerY - 45 + 19 + 6 - 2, 62, 32, 1);
                    if (GameState.confirmChoice == 0) {
                        game.graphics.setColor(255, 255, 255);
                    } else {
                        game.graphics.setColor(135, 135, 135);
                    }
                    game.textRenderer.drawText(GameState.centerX - 65 + (GameState.cursor - 6) * 19 + 8 + 1, GameState.centerY - 45 + 19 + 15 + 1, "提升等级".toCharArray(), 0);
                    if (GameState.confirmChoice == 1) {
                        game.graphics.setColor(255, 255, 255);
                    } else {
                        game.graphics.setColor(135, 135, 135);
                    }
                    game.textRenderer.drawText(GameState.centerX - 65 + (GameState.cursor - 6) * 19 + 8, GameState.centerY - 45 + 19 + 29 + 1, "设置快捷键".toCharArray(), 0);
                }
            } else if (GameState.cursor - 12 >= 5) {
                drawWindowFrame(GameState.centerX - 65 + (GameState.cursor - 12) * 19 + 6 - 60, GameState.centerY - 45 + 38 + 6, 60, 14, 1);
                if (GameState.confirmChoice == 0) {
                    game.graphics.setColor(255, 255, 255);
                } else {
                    game.graphics.setColor(135, 135, 135);
                }
                game.textRenderer.drawText(GameState.centerX - 65 + (GameState.cursor - 12) * 19 + 8 - 60 + 1, GameState.centerY - 45 + 38 + 15 + 1, "提升等级".toCharArray(), 0);
            } else {
                drawWindowFrame(GameState.centerX - 65 + (GameState.cursor - 12) * 19 + 6, GameState.centerY - 45 + 38 + 6, 60, 14, 1);
                if (GameState.confirmChoice == 0) {
                    game.graphics.setColor(255, 255, 255);
                } else {
                    game.graphics.setColor(135, 135, 135);
                }
                game.textRenderer.drawText(GameState.centerX - 65 + (GameState.cursor - 12) * 19 + 8 + 8, GameState.centerY - 45 + 38 + 15 + 1, "提升等级".toCharArray(), 0);
            }
        }
    }
}
