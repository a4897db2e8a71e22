/*
 * Moves a menu cursor by fixed steps for certain stages, rerolls timers and random positions for
 * six scene elements, shifts every scene object and the camera by an offset, and runs a two-button
 * warning dialog. All of it reads and writes static fields on GameState, and draws or picks random
 * numbers through Assets. stepCursorByInput keeps one saved cursor position in
 * GameState.savedCursor, with -999 meaning none is saved, so it can jump away and later come back.
 * updateSpawns is meant to run once per frame, and resetSpawns forces the same reroll for all six
 * elements at once. For the dialog, handleKey changes lastBonus and GameState.choice, and
 * drawWarning reads them; after lastBonus leaves 0, each drawWarning call asks processChoice
 * whether the target screen may open.
 */
package pritalix;

public class StageController extends ActionContext {

    /**
     * 根据关卡和当前选项调整光标位置
     * 进入特定选项时保存原位置，超出范围后恢复
     */
    public void stepCursorByInput() {
        // Chooses the step table by GameState.stageId. A stage without a case here leaves the
        // cursor and savedCursor as they are. In each table the first listed selection saves the
        // cursor and then jumps. Later selections apply relative steps without saving. Any
        // selection past the table's last entry puts the saved value back once.
        switch (GameState.stageId) {
            case 6:
                // Only a non-negative slot is used to index GameState.units. If partySlots[0] is
                // -1 or lower, stages 6, 7 and 8 move nothing.
                if (GameState.partySlots[0] > -1) {

                    // A party leader with rank 2 or more gets the longer step table. Any lower
                    // rank gets a single step of +1.
                    if (GameState.units[GameState.partySlots[0]].rank >= 2) {

                        switch (GameState.selection) {
                            case 4:
                                // If an earlier save is still pending, the cursor is restored
                                // before the new save. This keeps repeated entry into this
                                // selection from adding offsets on top of one another. Example:
                                // the cursor is 10 with savedCursor -999, and selection 4 sets
                                // savedCursor to 10 and the cursor to 13. Selection 5 then gives
                                // 9, and selection 6 restores 10 and clears the save.
                                if (GameState.savedCursor != -999) {
                                    GameState.cursor = GameState.savedCursor;
                                    GameState.savedCursor = -999;
                                }
                                GameState.savedCursor = GameState.cursor;
                                GameState.cursor += 3;
                                break;
                            case 5:
                                // Steps from wherever the cursor is now and does not touch
                                // savedCursor.
                                GameState.cursor -= 4;
                                break;
                            default:
                                // Selections below 4 also land in default but fail this test, so
                                // the cursor stays unchanged for them. Setting the sentinel back
                                // to -999 means later frames with a large selection do not restore
                                // again.
                                if (GameState.selection >= 6) {
                                    if (GameState.savedCursor != -999) {
                                        GameState.cursor = GameState.savedCursor;
                                        GameState.savedCursor = -999;
                                    }
                                }
                                break;
                        }
                    } else {
                        // Trace of the one-step table: cursor 5 at selection 1 becomes 6 with 5
                        // saved. Any selection of 2 or more then restores 5.
                        switch (GameState.selection) {
                            case 1:
                                if (GameState.savedCursor != -999) {
                                    GameState.cursor = GameState.savedCursor;
                                    GameState.savedCursor = -999;
                                }
                                GameState.savedCursor = GameState.cursor;
                                GameState.cursor += 1;
                                break;

                            default:
                                if (GameState.selection >= 2) {
                                    if (GameState.savedCursor != -999) {
                                        GameState.cursor = GameState.savedCursor;
                                        GameState.savedCursor = -999;
                                    }
                                }
                                break;
                        }
                    }
                }
                break;
            case 7:
                if (GameState.partySlots[0] > -1) {
                    // Stage 7, higher rank: selection 2 saves the cursor and adds 2, and selection
                    // 3 subtracts 3. From selection 4 on, the saved value comes back, so a cursor
                    // of 8 goes 10, 7, then back to 8.
                    if (GameState.units[GameState.partySlots[0]].rank >= 2) {
                        switch (GameState.selection) {
                            case 2:
                                if (GameState.savedCursor != -999) {
                                    GameState.cursor = GameState.savedCursor;
                                    GameState.savedCursor = -999;
                                }
                                GameState.savedCursor = GameState.cursor;
                                GameState.cursor += 2;
                                break;
                            case 3:
                                GameState.cursor -= 3;
                                break;
                            default:
                                if (GameState.selection >= 4) {
                                    if (GameState.savedCursor != -999) {
                                        GameState.cursor = GameState.savedCursor;
                                        GameState.savedCursor = -999;
                                    }
                                }
                                break;
                        }
                    } else {
                        // Same one-step pattern as the lower-rank branch of stage 6. Selection 0
                        // falls through default without any change.
                        switch (GameState.selection) {
                            case 1:
                                if (GameState.savedCursor != -999) {
                                    GameState.cursor = GameState.savedCursor;
                                    GameState.savedCursor = -999;
                                }
                                GameState.savedCursor = GameState.cursor;
                                GameState.cursor += 1;
                                break;
                            default:
                                if (GameState.selection >= 2) {
                                    if (GameState.savedCursor != -999) {
                                        GameState.cursor = GameState.savedCursor;
                                        GameState.savedCursor = -999;
                                    }
                                }
                                break;
                        }
                    }
                }
                break;
            case 8:
                if (GameState.partySlots[0] > -1) {
                    if (GameState.units[GameState.partySlots[0]].rank >= 2) {
                        // Stage 8, higher rank, starting from 0: cursor 20 becomes 23 and saves
                        // 20. Selection 1 gives 17, selection 2 gives 21, and selection 3 or more
                        // restores 20.
                        switch (GameState.selection) {
                            case 0:
                                if (GameState.savedCursor != -999) {
                                    GameState.cursor = GameState.savedCursor;
                                    GameState.savedCursor = -999;
                                }
                                GameState.savedCursor = GameState.cursor;
                                GameState.cursor += 3;
                                break;
                            case 1:
                                GameState.cursor -= 6;
                                break;
                            case 2:
                                GameState.cursor += 4;
                                break;
                            default:
                                if (GameState.selection >= 3) {
                                    if (GameState.savedCursor != -999) {
                                        GameState.cursor = GameState.savedCursor;
                                        GameState.savedCursor = -999;
                                    }
                                }
                                break;
                        }
                    } else {
                        // Lower rank at stage 8: selection 0 saves and adds 1, and selection 1
                        // then subtracts 2. The cursor ends one below the saved value until the
                        // restore.
                        switch (GameState.selection) {
                            case 0:
                                if (GameState.savedCursor != -999) {
                                    GameState.cursor = GameState.savedCursor;
                                    GameState.savedCursor = -999;
                                }
                                GameState.savedCursor = GameState.cursor;
                                GameState.cursor += 1;
                                break;
                            case 1:
                                GameState.cursor -= 2;
                                break;
                            default:
                                if (GameState.selection >= 2) {
                                    if (GameState.savedCursor != -999) {
                                        GameState.cursor = GameState.savedCursor;
                                        GameState.savedCursor = -999;
                                    }
                                }
                                break;
                        }
                    }
                }
                break;
            case 10:
                // Stages 10 through 31 do not check the party slot or rank. They depend only on
                // the selection.
                switch (GameState.selection) {
                    // Here the first jump is negative. Cursor 12 becomes 6 with 12 saved,
                    // selection 6 gives 13, and selection 7 or more restores 12.
                    case 5:
                        if (GameState.savedCursor != -999) {
                            GameState.cursor = GameState.savedCursor;
                            GameState.savedCursor = -999;
                        }
                        GameState.savedCursor = GameState.cursor;
                        GameState.cursor -= 6;
                        break;
                    case 6:
                        GameState.cursor += 7;
                        break;
                    default:
                        if (GameState.selection >= 7) {
                            if (GameState.savedCursor != -999) {
                                GameState.cursor = GameState.savedCursor;
                                GameState.savedCursor = -999;
                            }
                        }
                        break;
                }
                break;
            case 13:
                // Selections 11 and 12 are not listed and are below 16, so they leave the cursor
                // in place between the steps for 10 and 13.
                switch (GameState.selection) {
                    case 9:
                        if (GameState.savedCursor != -999) {
                            GameState.cursor = GameState.savedCursor;
                            GameState.savedCursor = -999;
                        }
                        GameState.savedCursor = GameState.cursor;
                        GameState.cursor -= 3;
                        break;
                    case 10:
                        GameState.cursor -= 1;
                        break;
                    case 13:
                        GameState.cursor += 6;
                        break;
                    case 14:
                        GameState.cursor -= 2;
                        break;
                    case 15:
                        GameState.cursor += 1;
                        break;
                    default:
                        if (GameState.selection >= 16) {
                            if (GameState.savedCursor != -999) {
                                GameState.cursor = GameState.savedCursor;
                                GameState.savedCursor = -999;
                            }
                        }
                        break;
                }
                break;
            case 16:
                // Between selection 12 and selection 17 nothing moves. Cursor 30 goes to 25 at 12
                // and to 35 at 17. It then goes to 29 at 18, 31 at 19, and back to 30 at 20 or
                // more.
                switch (GameState.selection) {
                    case 12:
                        if (GameState.savedCursor != -999) {
                            GameState.cursor = GameState.savedCursor;
                            GameState.savedCursor = -999;
                        }
                        GameState.savedCursor = GameState.cursor;
                        GameState.cursor -= 5;
                        break;
                    case 17:
                        GameState.cursor += 10;
                        break;
                    case 18:
                        GameState.cursor -= 6;
                        break;
                    case 19:
                        GameState.cursor += 2;
                        break;
                    default:
                        if (GameState.selection >= 20) {
                            if (GameState.savedCursor != -999) {
                                GameState.cursor = GameState.savedCursor;
                                GameState.savedCursor = -999;
                            }
                        }
                        break;
                }
                break;
            case 17:
                // Alternating steps that shrink as the selection rises. From cursor 0: 10, 2, 6,
                // 0, 2, -2, -1, and then 0 is restored at 18.
                switch (GameState.selection) {
                    case 11:
                        if (GameState.savedCursor != -999) {
                            GameState.cursor = GameState.savedCursor;
                            GameState.savedCursor = -999;
                        }
                        GameState.savedCursor = GameState.cursor;
                        GameState.cursor += 10;
                        break;
                    case 12:
                        GameState.cursor -= 8;
                        break;
                    case 13:
                        GameState.cursor += 4;
                        break;
                    case 14:
                        GameState.cursor -= 6;
                        break;
                    case 15:
                        GameState.cursor += 2;
                        break;
                    case 16:
                        GameState.cursor -= 4;
                        break;
                    case 17:
                        GameState.cursor += 1;
                        break;
                    default:
                        if (GameState.selection >= 18) {
                            if (GameState.savedCursor != -999) {
                                GameState.cursor = GameState.savedCursor;
                                GameState.savedCursor = -999;
                            }
                        }
                        break;
                }
                break;
            case 18:
                // Eight relative steps follow the saving jump. Their sum, -6+7-5+5-4+4-2+2, is -9
                // relative to the saved value before the restore at 23.
                switch (GameState.selection) {
                    case 15:
                        if (GameState.savedCursor != -999) {
                            GameState.cursor = GameState.savedCursor;
                            GameState.savedCursor = -999;
                        }
                        GameState.savedCursor = GameState.cursor;
                        GameState.cursor -= 6;
                        break;
                    case 16:
                        GameState.cursor += 7;
                        break;
                    case 17:
                        GameState.cursor -= 5;
                        break;
                    case 18:
                        GameState.cursor += 5;
                        break;
                    case 19:
                        GameState.cursor -= 4;
                        break;
                    case 20:
                        GameState.cursor += 4;
                        break;
                    case 21:
                        GameState.cursor -= 2;
                        break;
                    case 22:
                        GameState.cursor += 2;
                        break;
                    default:
                        if (GameState.selection >= 23) {
                            if (GameState.savedCursor != -999) {
                                GameState.cursor = GameState.savedCursor;
                                GameState.savedCursor = -999;
                            }
                        }
                        break;
                }
                break;
            case 20:
                // Stage 20 acts only for high selection values, 33 to 35, and restores from 36 on.
                // Selections below 33 change nothing.
                switch (GameState.selection) {
                    case 33:
                        if (GameState.savedCursor != -999) {
                            GameState.cursor = GameState.savedCursor;
                            GameState.savedCursor = -999;
                        }
                        GameState.savedCursor = GameState.cursor;
                        GameState.cursor += 3;
                        break;
                    case 34:
                        GameState.cursor -= 3;
                        break;
                    case 35:
                        GameState.cursor += 1;
                        break;
                    default:
                        if (GameState.selection >= 36) {
                            if (GameState.savedCursor != -999) {
                                GameState.cursor = GameState.savedCursor;
                                GameState.savedCursor = -999;
                            }
                        }
                        break;
                }
                break;
            // Stages 28 and 30 share one table, so a change here affects both.
            case 28:
            case 30:
                switch (GameState.selection) {
                    case 3:
                        if (GameState.savedCursor != -999) {
                            GameState.cursor = GameState.savedCursor;
                            GameState.savedCursor = -999;
                        }
                        GameState.savedCursor = GameState.cursor;
                        GameState.cursor += 5;
                        break;
                    case 4:
                        GameState.cursor -= 6;
                        break;
                    case 5:
                        GameState.cursor += 2;
                        break;
                    default:
                        if (GameState.selection >= 6) {
                            if (GameState.savedCursor != -999) {
                                GameState.cursor = GameState.savedCursor;
                                GameState.savedCursor = -999;
                            }
                        }
                        break;
                }
                break;
            case 31:
                // An if/else chain written in blocks instead of a switch. A selection value
                // matches at most one test, so at most one step runs in a call, and the blocks can
                // be read as one table.
                if (GameState.selection == 14) {
                    if (GameState.savedCursor != -999) {
                        GameState.cursor = GameState.savedCursor;
                        GameState.savedCursor = -999;
                    }
                    GameState.savedCursor = GameState.cursor;
                    GameState.cursor += 12;
                } else if (GameState.selection == 15) {
                    GameState.cursor -= 6;
                } else if (GameState.selection == 16) {
                    GameState.cursor += 3;
                } else if (GameState.selection == 17) {
                    GameState.cursor -= 3;
                }
                // Selections 18 to 33 repeat the same four-step cycle of +8, -6, +2, -4 in four
                // blocks.
                if (GameState.selection == 18) {
                    GameState.cursor += 8;
                } else if (GameState.selection == 19) {
                    GameState.cursor -= 6;
                } else if (GameState.selection == 20) {
                    GameState.cursor += 2;
                } else if (GameState.selection == 21) {
                    GameState.cursor -= 4;
                }
                if (GameState.selection == 22) {
                    GameState.cursor += 8;
                } else if (GameState.selection == 23) {
                    GameState.cursor -= 6;
                } else if (GameState.selection == 24) {
                    GameState.cursor += 2;
                } else if (GameState.selection == 25) {
                    GameState.cursor -= 4;
                }
                if (GameState.selection == 26) {
                    GameState.cursor += 8;
                } else if (GameState.selection == 27) {
                    GameState.cursor -= 6;
                } else if (GameState.selection == 28) {
                    GameState.cursor += 2;
                } else if (GameState.selection == 29) {
                    GameState.cursor -= 4;
                }
                if (GameState.selection == 30) {
                    GameState.cursor += 8;
                } else if (GameState.selection == 31) {
                    GameState.cursor -= 6;
                } else if (GameState.selection == 32) {
                    GameState.cursor += 2;
                } else if (GameState.selection == 33) {
                    GameState.cursor -= 4;
                }
                // The last block continues the cycle for 34 to 37 and then adds four smaller steps
                // for 38 to 41.
                if (GameState.selection == 34) {
                    GameState.cursor += 8;
                } else if (GameState.selection == 35) {
                    GameState.cursor -= 6;
                } else if (GameState.selection == 36) {
                    GameState.cursor += 2;
                } else if (GameState.selection == 37) {
                    GameState.cursor -= 4;
                } else if (GameState.selection == 38) {
                    GameState.cursor += 1;
                } else if (GameState.selection == 39) {
                    GameState.cursor -= 4;
                } else if (GameState.selection == 40) {
                    GameState.cursor += 1;
                } else if (GameState.selection == 41) {
                    GameState.cursor -= 3;
                }
                // The restore threshold of 42 comes right after the last listed selection, 41.
                if (GameState.selection >= 42) {
                    if (GameState.savedCursor != -999) {
                        GameState.cursor = GameState.savedCursor;
                        GameState.savedCursor = -999;
                    }
                }
                break;
        }
    }

    /**
     * 各元素的随机X坐标
     */
    public int []offsetX = new int[6];
    /**
     * 各元素的随机Y坐标
     */
    public int []cooldowns = new int[6];
    /**
     * 各元素的重置周期（帧数）
     */
    public int []offsetZ = new int[6];

    /**
     * 警告对话框状态，0 表示对话框显示中
     */
    public static int lastBonus;
    /**
     * 为 1 时表示已确认进入目标界面
     */
    public static int pendingTransition;

    /**
     * 每帧推进各元素的计时，到期后重新随机位置和周期
     */
    public void updateSpawns() {
        
        int i;
        // Each of the six elements has its own counter in GameState.frameCounters[i] and its own
        // period in offsetZ[i]. frameCounters must therefore hold at least six entries.
        for(i = 0; i<6; i++) {
            int temp = 0;
            // The period is read before the loop body can reroll it, so this frame's comparison
            // uses the old period.
            temp = offsetZ[i];
            // The first map group draws positions from the map size in tiles times 16. Inside it,
            // each map picks its own margin.
            if (GameState.currentMap==54||GameState.currentMap==58||GameState.currentMap==53||GameState.currentMap==57
                ||GameState.currentMap==56||GameState.currentMap==59||GameState.currentMap==60) {
                // The counter restarts at 1 and rises each frame. With a period of 70 it passes 70
                // on the 70th frame after a reset, and the element is then rerolled.
                GameState.frameCounters[i]++;
                if(GameState.frameCounters[i] > temp) {
                    GameState.frameCounters[i] = 1;
                    // The new period falls between 50 and 99 frames, since nextInt(50) returns 0
                    // to 49.
                    offsetZ[i] = 50 + game.random.nextInt(50);

                    if (GameState.currentMap==57) {
                        // X ranges over the full map width in pixels, mapCols * 16. Random.nextInt
                        // throws IllegalArgumentException when its bound is 0 or less, so map 57
                        // needs mapRows * 16 above 120, which means at least 8 rows.
                        offsetX[i] = game.random.nextInt(GameState.mapCols * 16);
                        cooldowns[i] = game.random.nextInt(GameState.mapRows * 16 - 120);
                    }else if (GameState.currentMap==53||GameState.currentMap==56||GameState.currentMap==59||GameState.currentMap==60) {
                        offsetX[i] = game.random.nextInt(GameState.mapCols * 16);
                        // A margin of 150 needs at least 10 rows, since 10 * 16 = 160.
                        cooldowns[i] = game.random.nextInt(GameState.mapRows * 16 - 150);
                    }else if (GameState.currentMap==54||GameState.currentMap==58) {
                        // Maps 54 and 58 limit X to the left half of the map width.
                        offsetX[i] = game.random.nextInt(GameState.mapCols * 16 /2);
                        cooldowns[i] = game.random.nextInt(GameState.mapRows * 16 - 150);
                    }else {
                        offsetX[i] = game.random.nextInt(GameState.spawnXRange);
                        cooldowns[i] = game.random.nextInt(GameState.spawnYRange);
                    }
                }
            }else if ((GameState.currentMap>=99 && GameState.currentMap<=105)
                ||(GameState.currentMap>=1 && GameState.currentMap<=6)) {
                GameState.frameCounters[i]++;
                if(GameState.frameCounters[i] > temp) {
                    GameState.frameCounters[i] = 1;
                    // The period here falls between 100 and 149 frames.
                    offsetZ[i] = 100 + game.random.nextInt(50);
                    offsetX[i] = game.random.nextInt(GameState.mapCols * 16);
                    // Y covers one map height above and one below zero. With 10 rows, nextInt(320)
                    // - 160 gives -160 to 159.
                    cooldowns[i] = game.random.nextInt(GameState.mapRows * 16 * 2) - GameState.mapRows * 16;
                }
            } else {
                GameState.frameCounters[i]++;
                if(GameState.frameCounters[i] > temp) {
                    GameState.frameCounters[i] = 1;
                    offsetZ[i] = 50 + game.random.nextInt(50);
                    // Same period range of 50 to 99 as the first group.
                    offsetX[i] = game.random.nextInt(GameState.spawnXRange);
                    cooldowns[i] = game.random.nextInt(GameState.spawnYRange);
                }
            }
        }
    }

    /**
     * 重置各元素的计时，并重新随机位置和周期
     */
    public void resetSpawns() {
        int i;
        // Runs the same map tests and random ranges as updateSpawns, but rerolls all six elements
        // at once and skips the timer check. If one method's ranges change, the other's must
        // change too, or elements will jump when a reset happens.
        for(i = 0; i<6; i++) {
            if (GameState.currentMap==54||GameState.currentMap==58||GameState.currentMap==53||GameState.currentMap==57||GameState.currentMap==56
                ||GameState.currentMap==59||GameState.currentMap==60) {
                // The counter is set to 1, matching the value updateSpawns uses after a reroll, so
                // a full period passes before the next reroll.
                GameState.frameCounters[i] = 1;
                offsetZ[i] = 50 + game.random.nextInt(50);

                if (GameState.currentMap==57) {
                    offsetX[i] = game.random.nextInt(GameState.mapCols * 16);
                    cooldowns[i] = game.random.nextInt(GameState.mapRows * 16 - 120);
                }else if (GameState.currentMap==53||GameState.currentMap==56||GameState.currentMap==59||GameState.currentMap==60) {
                    offsetX[i] = game.random.nextInt(GameState.mapCols * 16);
                    cooldowns[i] = game.random.nextInt(GameState.mapRows * 16 - 150);
                }else if (GameState.currentMap==54||GameState.currentMap==58) {
                    offsetX[i] = game.random.nextInt(GameState.mapCols * 16 /2);
                    cooldowns[i] = game.random.nextInt(GameState.mapRows * 16 - 150);
                }else {
                    offsetX[i] = game.random.nextInt(GameState.spawnXRange);
                    cooldowns[i] = game.random.nextInt(GameState.spawnYRange);
                }
            }else if ((GameState.currentMap>=99 && GameState.currentMap<=105)
                ||(GameState.currentMap>=1 && GameState.currentMap<=6)) {
                GameState.frameCounters[i] = 1;
                offsetZ[i] = 100 + game.random.nextInt(50);
                offsetX[i] = game.random.nextInt(GameState.mapCols * 16);
                // The same range centred on zero as in updateSpawns, from -mapRows * 16 up to
                // mapRows * 16 - 1.
                cooldowns[i] = game.random.nextInt(GameState.mapRows * 16 * 2) - GameState.mapRows * 16;
            } else{
                GameState.frameCounters[i] = 1;
                offsetZ[i] = 50 + game.random.nextInt(50);
                offsetX[i] = game.random.nextInt(GameState.spawnXRange);
                cooldowns[i] = game.random.nextInt(GameState.spawnYRange);
            }
        }
    }
    
    /**
     * 移动整个游戏场景
     * @param dx X轴方向位移
     * @param dy Y轴方向位移
     */
    public void shiftScene(int dx, int dy) {
        int i;
	int j;
        
        //X方向平移
        GameState.scrollX += dx;
        // Only sprites whose kind is not -1 are moved. Each moved sprite also carries five pieces,
        // so GameState.pieces[i] must have at least five entries.
        for(i = 0; i < GameState.spriteCount; i++) {
            if(GameState.sprites[i].kind != -1) {
                GameState.sprites[i].x += dx;
                for(j = 0; j < 5; j++) {
                    GameState.pieces[i][j].pieceX += dx;
                }
            }
        }
        // The loop tests flags[i] but moves spriteX[i], so both arrays are indexed by the same i
        // and must hold at least flagCount entries.
        for(i = 0; i < GameState.flagCount; i++) {
            if(GameState.tileAnims[i].flagValue != -1) {
                GameState.spriteX[i] += dx;
            }
        }
        // Items with itemKind -1 keep their coordinates.
        for(i = 0; i < GameState.itemCount; i++) {
            if(GameState.particles[i].itemKind != -1) {
                GameState.particles[i].itemX += dx;
            }
        }
        // The camera moves by the same dx as the objects, so their positions relative to the
        // camera stay the same.
        GameState.camX += dx;
        //Y方向平移
        GameState.cursor += dy;
        // The Y pass skips the same -1 entries as the X pass.
        for(i = 0; i < GameState.spriteCount; i++) {
            if(GameState.sprites[i].kind != -1) {
                GameState.sprites[i].y += dy;
                for(j = 0; j < 5; j++) {
                    GameState.pieces[i][j].pieceY += dy;
                }
            }
        }
        // Same index pairing as the X pass, with flags[i] tested and spriteY[i] moved.
        for(i = 0; i < GameState.flagCount; i++) {
            if(GameState.tileAnims[i].flagValue != -1) {
                GameState.spriteY[i] += dy;
            }
        }
        for(i = 0; i < GameState.itemCount; i++) {
            if(GameState.particles[i].itemKind != -1) {
                GameState.particles[i].itemY += dy;
            }
        }
        // processChoice later reads camX and camY, so a shift changes the position it tests.
        GameState.camY += dy;
    }

    /**
     * 绘制进入精英战前的警告对话框；
     * 对话框关闭后检查结果，允许时打开目标界面
     */
    public void drawWarning() {
        // While lastBonus is 0 the dialog is drawn on every call. Once handleKey sets it to 1,
        // each call runs processChoice instead.
        if (lastBonus == 0) {
            // 对话框尺寸
            final int PANEL_WIDTH = 130;
            // The panel is placed at centerX - 65 and centerY - 55, half of 130 and half of 110,
            // so it is centred on the screen.
            final int PANEL_HEIGHT = 110;

            // 绘制背景面板
            game.panelPainter.drawPanel(GameState.centerX - 65, GameState.centerY - 55, PANEL_WIDTH, PANEL_HEIGHT, 1);

            // The title is drawn in green, and the colour is then set back to white for the body
            // text.
            game.painter.setColor(0, 255, 0);
            game.textPainter.drawText(GameState.centerX, GameState.centerY - 44, "<警告！>".toCharArray(), 1);
            game.painter.setColor(255, 255, 255);
            // The body text is wrapped inside the panel, starting 60 pixels left of centre.
            game.textPainter.drawWrapped(GameState.centerX - 60, GameState.centerY - 29,15,
            "即将对战精英!是否要进入?".toCharArray(), 11, 0, 7, 0);

            // The two buttons use the same image region and sit 24 pixels either side of centre,
            // 48 apart.
            game.painter.drawSprite(GameState.centerX - 24, GameState.centerY + 38,36,16,GameState.buttonImage,
            0,46,0,1,0,0);
            game.painter.drawSprite(GameState.centerX + 24, GameState.centerY + 38,36,16,GameState.buttonImage,
            0,46,0,1,0,0);

            game.painter.setColor(255, 255, 255);
            game.textPainter.drawText(GameState.centerX - 24 + 2, GameState.centerY + 40, "确定".toCharArray(), 1);
            game.textPainter.drawText(GameState.centerX + 24 + 2, GameState.centerY + 40, "取消".toCharArray(), 1);

            game.painter.setColor(0, 0, 0);
            // The highlight frame is black and 36 by 16, the size of a button. Choice 0 puts it at
            // centerX + 6 and any other choice at centerX - 42, 48 pixels apart like the buttons.
            if (GameState.choice == 0) {
                game.painter.drawFrame(GameState.centerX + 6, GameState.centerY + 30, 36,16,2);
            }else {
                game.painter.drawFrame(GameState.centerX - 42, GameState.centerY + 30,36,16,2);
            }
        }else {
            // This runs on every frame after the dialog closes until the check succeeds. It opens
            // the target with pendingTransition set to 0, unlike the key paths in handleKey, which
            // set it to 1.
            if (processChoice()) {
                pendingTransition = 0;
                game.screens.open(GameState.dialogTarget);
            }
        }
    }

    /**
     * 处理输入
     * @param key 按键码
     */
    public void handleKey(int key) {
        // Keys are ignored once lastBonus is no longer 0, so the dialog takes no more input after
        // it closes.
        if (lastBonus == 0) {
            switch (key){
                case -4:
                case -3:
                case 52:
                case 54:
                    // Toggles the highlight. Any value other than 0 becomes 0, so choice always
                    // ends as 0 or 1 after this key.
                    if (GameState.choice != 0) {
                        GameState.choice = 0;
                    }else {
                        GameState.choice = 1;
                    }
                    break;
                case -6:
                case -5:
                case 53:
                    // On choice 0 the target screen opens immediately and lastBonus stays 0. Any
                    // other choice closes the dialog, and drawWarning then goes through
                    // processChoice.
                    if (GameState.choice == 0) {
                        pendingTransition = 1;
                        game.screens.open(GameState.dialogTarget);
                    }else {
                        lastBonus = 1;
                    }
                    break;

                case 49:
                    // Key 49 opens the target whatever the highlighted choice is.
                    pendingTransition = 1;
                    game.screens.open(GameState.dialogTarget);
                    break;

                case -7:
                // Keys -7 and 50 close the dialog whatever the choice is, exactly as the second
                // branch of key 53 does.
                case 50:
                    lastBonus = 1;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 检查当前位置的结果，不为 1 时设置待切换模式
     * @return 结果为 1 时返回 true
     */
    public boolean processChoice() {
        // Asks the collision helper about the current camera position. The value it returns picks
        // one of the cases below.
        int result = game.collision.checkCollision(0, GameState.camX, GameState.camY);
        // Any result other than 1 shows the indicator. Results 2 to 5 set pendingMode to 3, 1, 0
        // and 2 in that order, and other results leave pendingMode unchanged. For example, a
        // result of 4 sets pendingMode to 0 and returns false.
        if (result != 1) {
            game.indicator.setVisible(1);
            switch (result) {
                case 2:
                    GameState.selectedDirection = 3;
                    break;
                case 3:
                    GameState.selectedDirection = 1;
                    break;
                case 4:
                    GameState.selectedDirection = 0;
                    break;
                case 5:
                    GameState.selectedDirection = 2;
                    break;
                default:
                    break;
            }
            return false;
        }else {
            // Only a result of exactly 1 hides the indicator and lets drawWarning open the target
            // screen.
            game.indicator.setVisible(0);
            return true;
        }
    }
}
