/*
 * Plays the scripted event steps of several chapters, one call at a time. While
 * GameState.eventMode is 1, handleKey chooses a branch from GameState.chapter and
 * GameState.eventStep. Each branch either moves units, enemy 0 or the cursor by a fixed number of
 * pixels, draws poses through the inherited drawSprite, drawPlayer and drawEnemy helpers, or
 * paints a full-screen fill through Game.Graphics2. All progress lives in static GameState fields:
 * a walk ends when a position crosses a tile or pixel threshold, and a fade ends when fadeTimer
 * reaches zero. Nothing here changes eventStep, so the caller decides when a step is over, and a
 * true result tells it the step still needs more calls.
 */
package pritalix;

/**
 * handleKey reads no instance field and works only on shared static GameState and the Game service
 * objects, so every instance acts on the same scene.
 */
public class StageController extends ActionContext {

    int lastState = -1;

    // Runs the scripted movements and fades of the current chapter's event step;
    // returns true while one of them still needs more frames.
    public boolean handleKey() {
        // The chapter tests form one if/else-if chain, so a call serves at most one chapter, and
        // every chapter branch requires eventMode 1. Inside chapter 46 the step tests are separate
        // ifs rather than else-ifs, but each compares eventStep for equality, so only one of them
        // can match.
        if (GameState.chapter == 46  &&  GameState.sceneActive == 1)
        {
            // A screen row or column is (position - view) / 16 with integer division. With cursorY
            // - viewY at 80 the row is 5, so the cursor keeps moving with direction 3; at 96 the
            // row is 6 and the column test takes over with direction 2 until the column passes 19.
            // Nothing here changes cursorX or cursorY, so this step ends only once they have been
            // moved elsewhere past both thresholds.
            if (GameState.eventStep == 0)
            {
                if ((GameState.cursorY - GameState.scrollY) / 16 <= 5)
                {
                    game.CombatHud.setCursorMoving(1);
                    GameState.cursorDirection = 3;
                    return true;
                }
                else if ((GameState.cursorX - GameState.scrollX) / 16 <= 19)
                {
                    game.CombatHud.setCursorMoving(1);
                    GameState.cursorDirection = 2;
                    return true;
                }
                else
                {
                    // Reached only after both thresholds are passed; it turns cursor movement off,
                    // and the call then returns false.
                    game.CombatHud.setCursorMoving(0);

                }
            }
            if (GameState.eventStep == 9)
            {
                // Unit 7 first walks down 6 px per call while its row is 3 or less, then left 8 px
                // per call while its column is 23 or more. For example, y - viewY of 60 gives row
                // 3, so it moves to 66, row 4, and the vertical phase ends. The unit then takes
                // the column phase.
                if ((GameState.units[7].y - GameState.scrollY) / 16 <= 3)
                {
                    GameState.units[7].walking = 1;
                    GameState.units[7].facing = 1;
                    GameState.units[7].y += 6;
                    return true;
                }
                else if ((GameState.units[7].x - GameState.scrollX) / 16 >= 23)
                {
                    GameState.units[7].walking = 1;
                    GameState.units[7].x -= 8;
                    return true;
                }
                else
                {
                    GameState.units[7].walking = 0;
                    // 14 + frameCounter % 2 alternates between frames 14 and 15 as frameCounter
                    // changes parity. The same idiom is used below for frame pairs 8/9 and 12/13.
                    // This branch draws without returning true, so it holds nothing open.
                    drawSprite(7, 14 + GameState.frameCounter % 2);
                }
            }
            // Step 12 only draws the alternating pose, so it returns false on every call.
            if (GameState.eventStep == 12)
                drawSprite(7, 14 + GameState.frameCounter % 2);
        }
        else if (GameState.chapter == 47  &&  GameState.sceneActive == 1)
        {
            // fadeTimer is decremented before it is read. Starting from 10, for example, the
            // values seen are 9 down to 0. Values 9 to 7 fill at level 0, and 6 to 2 fill at
            // levels 0 to 4 (6→0, 5→1, 4→2, 3→3, 2→4). Values 1 and 0 fill nothing. The call that
            // takes the timer to 0 still returns true; the next call sees 0, skips the branch and
            // returns false. Steps 2 and 15 share this white fill.
            if ((GameState.eventStep == 2  ||  GameState.eventStep == 15)  &&  GameState.timer > 0)
            {
                GameState.timer--;
                game.Graphics2.setColor(255, 255, 255);
                if (GameState.timer > 6)
                    game.Graphics2.fillShaded(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                else if (GameState.timer >= 2  &&  GameState.timer <= 6)
                    game.Graphics2.fillShaded(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.timer - 2));
                return true;
            }
        }
        else if (GameState.chapter == 49  &&  GameState.sceneActive == 1)
        {
            // From a start of 10 the decremented timer gives (10 - t) % 3 = 1, 2, 0, 1, …, so
            // sprite 5 cycles frames 4, 5, 3 until the timer is spent. The same cycle is used for
            // the player in chapter 55 step 8.
            if (GameState.eventStep == 9  &&  GameState.timer > 0)
            {
                GameState.timer--;
                drawSprite(5, 3 + (10 - GameState.timer) % 3);
                return true;
            }
        }
        else if (GameState.chapter == 50  &&  GameState.sceneActive == 1)
        {
            // Unit 5 and unit 0 are turned to facing 0 and redrawn in pose 0 on every call of this
            // step, including the calls that also move other units.
            if (GameState.eventStep == 8)
            {
                GameState.units[5].facing = 0;
                GameState.units[0].facing = 0;
                drawSprite(0, 0);
                drawSprite(5, 0);
                // Units 6, 7 and 8 walk left 8 px per call one after another. A later unit's test
                // is reached only once every earlier unit has crossed its own column, and the
                // branch that moves a unit clears the walking flag of the one before it. The
                // thresholds (18, 21, 24, 26, 25) make the units stop in different columns.
                if ((GameState.units[6].x - GameState.scrollX) / 16 >= 18)
                {
                    GameState.units[6].walking = 1;
                    GameState.units[6].x -= 8;
                    return true;
                }
                else if ((GameState.units[7].x - GameState.scrollX) / 16 >= 21)
                {
                    GameState.units[6].walking = 0;
                    GameState.units[7].walking = 1;
                    GameState.units[7].x -= 8;
                    return true;
                }
                else if ((GameState.units[8].x - GameState.scrollX) / 16 >= 24)
                {
                    GameState.units[7].walking = 0;
                    GameState.units[8].walking = 1;
                    GameState.units[8].x -= 8;
                    return true;
                }
                else if ((GameState.units[9].x - GameState.scrollX) / 16 >= 26)
                {
                    GameState.units[8].walking = 0;
                    GameState.units[9].walking = 1;
                    GameState.units[9].x -= 8;
                    GameState.units[10].walking = 1;
                    GameState.units[10].x -= 8;
                    GameState.units[11].walking = 1;
                    GameState.units[11].x -= 8;
                    return true;
                }
                else if ((GameState.units[12].x - GameState.scrollX) / 16 >= 25)
                {
                    GameState.units[9].walking = 0;
                    GameState.units[10].walking = 0;
                    GameState.units[11].walking = 0;
                    GameState.units[12].walking = 1;
                    GameState.units[12].x -= 8;
                    return true;
                }
                else
                {
                    // Runs on every call once all walkers have arrived: it clears the last walking
                    // flags and sets activeSide to 0, then the call returns false.
                    GameState.units[12].walking = 0;
                    GameState.units[5].walking = 0;
                    GameState.activeSide = 0;
                }
            }
            else if (GameState.eventStep == 18)
                drawPlayer(14 + GameState.frameCounter % 2);
            else if (GameState.eventStep == 20)
                drawSprite(5, 14 + GameState.frameCounter % 2);
            else if (GameState.eventStep == 23)
                drawSprite(12, 14 + GameState.frameCounter % 2);
            else if (GameState.eventStep == 24)
            {
                // Enemy 0's x is not changed here. The branch sets facing and walkDirection 1,
                // turns walking on through EnemyStatus, and keeps returning true until enemy 0's
                // column falls below 25. Step 28 repeats this down to column 24.
                if ((GameState.enemies[0].x - GameState.scrollX) / 16 >= 25)
                {
                    GameState.enemies[0].facing = 1;
                    GameState.enemies[0].walkDirection = 1;
                    game.EnemyStatus.setWalking(0, 1);
                    return true;
                }
                else
                    game.EnemyStatus.setWalking(0, 0);
            }
            else if (GameState.eventStep == 26)
                drawEnemy(0, 0);
            else if (GameState.eventStep == 27)
                drawPlayer(0);
            else if (GameState.eventStep == 28)
            {
                if ((GameState.enemies[0].x - GameState.scrollX) / 16 >= 24)
                {
                    GameState.enemies[0].facing = 1;
                    GameState.enemies[0].walkDirection = 1;
                    game.EnemyStatus.setWalking(0, 1);
                    return true;
                }
                else
                    game.EnemyStatus.setWalking(0, 0);
            }
            else if (GameState.eventStep == 30)
                drawEnemy(0, 12 + GameState.frameCounter % 2);
            else if (GameState.eventStep == 31  &&  GameState.timer > 0)
            {
                // After the decrement, values above 6 draw player frame 10 and the rest draw frame
                // 11. The branch returns true until the timer is spent.
                GameState.timer--;
                if (GameState.timer > 6)
                    drawPlayer(10);
                else
                    drawPlayer(11);
                return true;
            }
            else if (GameState.eventStep == 33)
                drawSprite(5, 1);
            else if (GameState.eventStep == 36)
            {
                // Enemy 0 is set to facing 0 and drawn in pose 0 on every call of step 36.
                GameState.enemies[0].facing = 0;
                drawEnemy(0, 0);
            }
            else if (GameState.eventStep == 37)
            {
                // This test is the reverse of step 28: it uses walkDirection 2 and continues while
                // the column is 27 or less. Once the column passes 27, walking stops and units 6
                // to 12 are all set to facing 0 on every later call of the step.
                if ((GameState.enemies[0].x - GameState.scrollX) / 16 <= 27)
                {
                    GameState.enemies[0].facing = 0;
                    GameState.enemies[0].walkDirection = 2;
                    game.EnemyStatus.setWalking(0, 1);
                    return true;
                }
                else
                {
                    game.EnemyStatus.setWalking(0, 0);
                    GameState.units[6].facing = 0;
                    GameState.units[7].facing = 0;
                    GameState.units[8].facing = 0;
                    GameState.units[9].facing = 0;
                    GameState.units[10].facing = 0;
                    GameState.units[11].facing = 0;
                    GameState.units[12].facing = 0;
                }
            }
            else if (GameState.eventStep == 39)
            {
                // Once enemy 0's state is -1 this branch does nothing, so the exit walk is not
                // restarted. The exit test uses raw x against screenWidth + 20 instead of a tile
                // column. With screenWidth 240, for example, the enemy keeps walking until x
                // exceeds 260.
                if (GameState.enemies[0].state != -1)
                {
                    if (GameState.enemies[0].x <= GameState.screenWidth + 20)
                    {
                        GameState.enemies[0].facing = 0;
                        GameState.enemies[0].walkDirection = 2;
                        game.EnemyStatus.setWalking(0, 1);
                        return true;
                    }
                    else
                        GameState.enemies[0].state = -1;
                }
            }
            else if (GameState.eventStep == 40)
            {
                // Units leave to the right at 12 px per call until their raw x passes screenWidth
                // + 20; unit 12 moves at 8 px per call. When a branch starts the next unit, it
                // sets the previous unit's state to -1. Units 9 to 11 move together, keyed only on
                // unit 9. The final else hides unit 12 and sets activeSide to 1 on every call
                // after all units have gone.
                if (GameState.units[6].x <= GameState.screenWidth + 20)
                {
                    GameState.units[6].walking = 1;
                    GameState.units[6].x += 12;
                    return true;
                }
                else if (GameState.units[7].x <= GameState.screenWidth + 20)
                {
                    GameState.units[6].state = -1;
                    GameState.units[7].walking = 1;
                    GameState.units[7].x += 12;
                    return true;
                }
                else if (GameState.units[8].x <= GameState.screenWidth + 20)
                {
                    GameState.units[7].state = -1;
                    GameState.units[8].walking = 1;
                    GameState.units[8].x += 12;
                    return true;
                }
                else if (GameState.units[9].x <= GameState.screenWidth + 20)
                {
                    GameState.units[8].state = -1;
                    GameState.units[9].walking = 1;
                    GameState.units[9].x += 12;
                    GameState.units[10].walking = 1;
                    GameState.units[10].x += 12;
                    GameState.units[11].walking = 1;
                    GameState.units[11].x += 12;
                    return true;
                }
                else if (GameState.units[12].x <= GameState.screenWidth + 20)
                {
                    GameState.units[9].state = -1;
                    GameState.units[10].state = -1;
                    GameState.units[11].state = -1;
                    GameState.units[12].walking = 1;
                    GameState.units[12].x += 8;
                    return true;
                }
                else
                {
                    GameState.units[12].state = -1;
                    GameState.activeSide = 1;
                }
            }
            else if (GameState.eventStep == 42)
            {
                // Turns units 0 and 5 back to facing 1 and redraws them and the player in pose 0
                // on every call of step 42.
                GameState.units[5].facing = 1;
                GameState.units[0].facing = 1;
                drawSprite(0, 0);
                drawSprite(5, 0);
                drawPlayer(0);
            }
        }
        else if (GameState.chapter == 52  &&  GameState.sceneActive == 1)
        {
            if (GameState.eventStep == 2)
            {
                // Unit 0 is set to facing 0 and redrawn on every call; the step never returns
                // true.
                GameState.units[0].facing = 0;
                drawSprite(0, 0);
            }
            else if (GameState.eventStep == 4)
            {
                // The branch returns true while viewX - screenWidth stays above -464, so the step
                // ends only when that difference reaches -464 or less. viewX is not assigned here,
                // so ending depends on shiftScene's effect on the view.
                if (GameState.scrollX - GameState.screenWidth > -464)
                {
                    shiftScene(-8, 0);
                    return true;
                }
            }
        }
        else if (GameState.chapter == 53  &&  GameState.sceneActive == 1)
        {
            // Same split as chapter 50 step 31: player frame 10 while the decremented timer is
            // above 6, then frame 11.
            if (GameState.eventStep == 12  &&  GameState.timer > 0)
            {
                GameState.timer--;
                if (GameState.timer > 6)
                    drawPlayer(10);
                else
                    drawPlayer(11);
                return true;
            }
            else  if (GameState.eventStep == 13  &&  GameState.timer > 0)
            {
                GameState.timer--;
                // Black version of the 0-to-4 fill described for chapter 47; the step returns
                // false once the timer is 0 on entry.
                game.Graphics2.setColor(0, 0, 0);
                if (GameState.timer > 6)
                    game.Graphics2.fillShaded(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                else if (GameState.timer >= 2  &&  GameState.timer <= 6)
                    game.Graphics2.fillShaded(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.timer - 2));
                return true;
            }
        }
        else if (GameState.chapter == 54  &&  GameState.sceneActive == 1)
        {
            if (GameState.eventStep == 4)
            {
                // Units 0 and 3 are redrawn in pose 0 on every call of step 4; the step returns
                // false.
                drawSprite(0, 0);
                drawSprite(3, 0);
            }
            else if (GameState.eventStep == 5)
            {
                // Unit 4 walks right 12 px per call while its column is 16 or less. For example, x
                // - viewX of 264 is column 16, so it moves to 276, column 17, and stops. Then unit
                // 0 walks down 8 px per call while its row is 6 or less, and the final else clears
                // unit 0's walking flag.
                if ((GameState.units[4].x - GameState.scrollX) / 16 <= 16)
                {
                    GameState.units[4].walking = 1;
                    GameState.units[4].facing = 0;
                    GameState.units[4].x += 12;
                    return true;
                }
                else if ((GameState.units[0].y - GameState.scrollY) / 16 <= 6)
                {
                    GameState.units[4].walking = 0;
                    GameState.units[0].walking = 1;
                    GameState.units[0].facing = 1;
                    GameState.units[0].y += 8;
                    return true;
                }
                else
                    GameState.units[0].walking = 0;
            }
            else if (GameState.eventStep == 6)
            {
                drawSprite(0, 7);
            }
            else if (GameState.eventStep == 8)
            {
                // Unit 3 is set to facing 1 and its 12/13 pose alternates on every call of step 8.
                GameState.units[3].facing = 1;
                drawSprite(3, 12 + GameState.frameCounter % 2);
            }
            else if (GameState.eventStep == 10)
            {
                // Unit 3 is set to facing 0 at the start of every call, so it keeps facing 1 only
                // on calls that reach the final else. Unit 0 first walks up 6 px per call while
                // its row is 6 or more. It then walks left 8 px per call while its column is 16 or
                // more. Unit 3 moves up 4 px per call only during that second phase.
                GameState.units[3].facing = 0;
                if ((GameState.units[0].y - GameState.scrollY) / 16 >= 6)
                {
                    GameState.units[0].walking = 1;
                    GameState.units[0].facing = 1;
                    GameState.units[0].y -= 6;
                    return true;
                }
                else if ((GameState.units[0].x - GameState.scrollX) / 16 >= 16)
                {
                    GameState.units[0].facing = 1;
                    GameState.units[0].x -= 8;
                    GameState.units[3].walking = 1;
                    GameState.units[3].y -= 4;
                    return true;
                }
                else
                {
                    GameState.units[3].facing = 1;
                    GameState.units[3].walking = 0;
                    GameState.units[4].facing = 1;
                    GameState.units[0].walking = 0;
                }
            }
            else if (GameState.eventStep == 17)
            {
                // Units 0 and 4 walk right 12 px per call until unit 0's raw x passes screenWidth
                // + 20; only unit 0 is tested. After that, both are given state -1 on every call
                // while unit 3 walks down 4 px per call, as long as its row is 5 or less.
                GameState.units[3].facing = 0;
                if (GameState.units[0].x <= GameState.screenWidth + 20)
                {
                    GameState.units[0].walking = 1;
                    GameState.units[0].facing = 0;
                    GameState.units[0].x += 12;
                    GameState.units[4].walking = 1;
                    GameState.units[4].facing = 0;
                    GameState.units[4].x += 12;
                    return true;
                }
                else if ((GameState.units[3].y - GameState.scrollY) / 16 <= 5)
                {
                    GameState.units[0].state = -1;
                    GameState.units[4].state = -1;
                    GameState.units[3].walking = 1;
                    GameState.units[3].y += 4;
                    return true;
                }
                else
                    GameState.units[3].walking = 0;
            }
            else if (GameState.eventStep == 18)
            {
                // Step 18 only sets unit 3's facing, on every call, and returns false.
                GameState.units[3].facing = 1;
            }
            else if (GameState.eventStep == 19)
            {
                // The black fill runs first and returns true while the timer lasts. Once the timer
                // is 0 on entry, unit 3's alternating 12/13 pose is drawn instead and the call
                // returns false.
                if (GameState.timer > 0)
                {
                    GameState.timer--;
                    game.Graphics2.setColor(0, 0, 0);
                    if (GameState.timer > 6)
                        game.Graphics2.fillShaded(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                    else if (GameState.timer >= 2  &&  GameState.timer <= 6)
                        game.Graphics2.fillShaded(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.timer - 2));
                    return true;
                }
                else
                    drawSprite(3, 12 + GameState.frameCounter % 2);
            }
            else if (GameState.eventStep == 21)
            {
                drawSprite(3, 6);
            }
            else if (GameState.eventStep == 24  ||  GameState.eventStep == 26)
            {
                drawSprite(3, 1);
            }
        }
        else if (GameState.chapter == 55  &&  GameState.sceneActive == 1)
        {
            // Every step up to 3 paints a level-0 black fill over the whole screen on each call
            // and returns false, so it does not hold the step open.
            if (GameState.eventStep <= 3)
            {
                game.Graphics2.setColor(0, 0, 0);
                game.Graphics2.fillShaded(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
            }
            else if (GameState.eventStep == 4)
            {
                // The fill must finish before the cursor moves. The cursor then moves with
                // direction 1 while its column is 4 or more, for example until cursorX - viewX
                // drops below 64. After that, cursor movement stops and the player is drawn in
                // pose 1 on every call.
                if (GameState.timer > 0)
                {
                    GameState.timer--;
                    game.Graphics2.setColor(0, 0, 0);
                    if (GameState.timer > 6)
                        game.Graphics2.fillShaded(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                    else if (GameState.timer >= 2  &&  GameState.timer <= 6)
                        game.Graphics2.fillShaded(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.timer - 2));
                    return true;
                }
                else if ((GameState.cursorX - GameState.scrollX) / 16 >= 4)
                {
                    game.CombatHud.setCursorMoving(1);
                    GameState.cursorDirection = 1;
                    return true;
                }
                else
                {
                    game.CombatHud.setCursorMoving(0);
                    drawPlayer(1);
                }
            }
            else if (GameState.eventStep == 5)
            {
                // Unit 0 walks right 12 px per call while its column is 7 or less. On arrival it
                // stops, turns to facing 1, and activeSide is set to 0 on every later call of the
                // step.
                if ((GameState.units[0].x - GameState.scrollX) / 16 <= 7)
                {
                    GameState.units[0].walking = 1;
                    GameState.units[0].facing = 0;
                    GameState.units[0].x += 12;
                    return true;
                }
                else
                {
                    GameState.units[0].walking = 0;
                    GameState.units[0].facing = 1;
                    GameState.activeSide = 0;
                }
            }
            else if (GameState.eventStep == 9)
            {
                // The cursor moves with direction 2 while its column is 6 or less. Afterwards unit
                // 0 is drawn in pose 2 on each call.
                if ((GameState.cursorX - GameState.scrollX) / 16 <= 6)
                {
                    game.CombatHud.setCursorMoving(1);
                    GameState.cursorDirection = 2;
                    return true;
                }
                else
                {
                    game.CombatHud.setCursorMoving(0);
                    drawSprite(0, 2);
                }
            }
            else if (GameState.eventStep == 10)
            {
                drawPlayer(6);
            }
            else if (GameState.eventStep == 11)
            {
                drawSprite(0, 11);
            }
            else if (GameState.eventStep == 8  &&  GameState.timer > 0)
            {
                // Step 8 is tested after steps 9 to 11, which is harmless because every test
                // compares eventStep for equality. Frames follow the 3, 4, 5 cycle worked out for
                // chapter 49.
                GameState.timer--;
                drawPlayer(3 + (10 - GameState.timer) % 3);
                return true;
            }
            else if (GameState.eventStep == 13  &&  GameState.timer > 0)
            {
                GameState.timer--;
                game.Graphics2.setColor(0, 0, 0);
                if (GameState.timer > 6)
                    game.Graphics2.fillShaded(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                else if (GameState.timer >= 2  &&  GameState.timer <= 6)
                    game.Graphics2.fillShaded(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.timer - 2));
                return true;
            }
            else if (GameState.eventStep == 16)
            {
                drawSprite(0, 2);
            }
            else if (GameState.eventStep == 18)
            {
                drawSprite(0, 11);
            }
            else if (GameState.eventStep == 19  &&  GameState.timer > 0)
            {
                // This fill differs from the 0-to-4 fills above. While the decremented timer is
                // above 6 the level is fadeTimer - 6, which gives 3, 2, 1 from a start of 10. From
                // 6 down to 0 every call fills at level 0. The map switch happens on the call that
                // reaches 0, within that same level-0 fill, and the call returns true.
                GameState.timer--;
                game.Graphics2.setColor(0, 0, 0);
                if (GameState.timer > 6)
                    game.Graphics2.fillShaded(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.timer - 6);
                else
                {
                    game.Graphics2.fillShaded(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                    if (GameState.timer == 0)
                    {
                        // Map 47 is loaded before the view is set, because the clamp below reads
                        // mapRows. viewX and viewY are then placed at fixed offsets from anchorX
                        // and anchorY.
                        game.CollisionChecker.loadMap(47);
                        GameState.scrollX = -320 + GameState.centerX;
                        GameState.scrollY = -80 + GameState.centerY;
                        // Keeps the map's bottom edge, viewY + mapRows * 16, from sitting above
                        // screenHeight - hudHeight. For example, with screenHeight 320, hudHeight
                        // 64 and mapRows 10, the edge must reach 256. A viewY of 40 gives only
                        // 200, so viewY becomes 320 - 160 - 64 = 96. The same clamp is repeated in
                        // chapter 60.
                        if (GameState.scrollY + GameState.mapRows * 16 < GameState.screenHeight - GameState.bottomMargin)
                            GameState.scrollY = GameState.screenHeight - GameState.mapRows * 16 - GameState.bottomMargin;
                        // The cursor is placed from the already clamped view, so it keeps the
                        // screen offset 288, 96 whichever viewY was chosen. recenter is called
                        // only after both coordinates are set.
                        GameState.cursorX = GameState.scrollX + 288;
                        GameState.cursorY = GameState.scrollY + 96;
                        GameState.activeSide = 0;
                        game.Cursor.recenter();
                        // Among the branches here, only this one sets pendingScene, sceneTimer and
                        // sceneParam, and it sets all three together on the final call of the
                        // fill.
                        GameState.pendingScene = 9;
                        GameState.sceneTimer = 50;
                        GameState.sceneParam = 6;
                    }
                }
                return true;
            }
            else if (GameState.eventStep == 21)
            {
                drawSprite(6, 12 + GameState.frameCounter % 2);
            }
        }
        else if (GameState.chapter == 58  &&  GameState.sceneActive == 1)
        {
            if (GameState.eventStep == 1)
            {
                // Unit 11 walks up moveSpeed px per call in step with the cursor moving with
                // direction 0. Only the cursor's row is tested, so unit 11 stops when the cursor's
                // row drops below 7, wherever the unit is. activeSide 1 is then set on every later
                // call.
                if ((GameState.cursorY - GameState.scrollY) / 16 >= 7)
                {
                    game.CombatHud.setCursorMoving(1);
                    GameState.cursorDirection = 0;
                    GameState.units[11].walking = 1;
                    GameState.units[11].facing = 0;
                    GameState.units[11].y -= GameState.moveSpeed;
                    return true;
                }
                else
                {
                    GameState.activeSide = 1;
                    game.CombatHud.setCursorMoving(0);
                    GameState.units[11].walking = 0;
                }
            }
            else if (GameState.eventStep == 3)
            {
                // Unit 12 walks left 12 px per call while its column is 17 or more. On arrival,
                // activeSide becomes 0 and pose 0 is drawn on every later call of the step.
                if ((GameState.units[12].x - GameState.scrollX) / 16 >= 17)
                {
                    GameState.units[12].walking = 1;
                    GameState.units[12].facing = 1;
                    GameState.units[12].x -= 12;
                    return true;
                }
                else
                {
                    GameState.units[12].walking = 0;
                    GameState.activeSide = 0;
                    drawSprite(12, 0);
                }
            }
            else if (GameState.eventStep == 7)
            {
                drawSprite(12, 12 + GameState.frameCounter % 2);
            }
            else if (GameState.eventStep == 11)
            {
                // Same walk for unit 12 as step 3, continuing down to column 14, but it sets
                // activeSide to 1 on arrival.
                if ((GameState.units[12].x - GameState.scrollX) / 16 >= 14)
                {
                    GameState.units[12].walking = 1;
                    GameState.units[12].facing = 1;
                    GameState.units[12].x -= 12;
                    return true;
                }
                else
                {
                    GameState.units[12].walking = 0;
                    GameState.activeSide = 1;
                }
            }
            else if (GameState.eventStep == 13)
            {
                drawSprite(12, 12 + GameState.frameCounter % 2);
            }
        }
        else if (GameState.chapter == 59  &&  GameState.sceneActive == 1)
        {
            // The facing and activeSide assignments run on every call of this fill. Once the timer
            // is 0 on entry, the whole branch is skipped, and they are no longer repeated.
            if (GameState.eventStep == 0  &&  GameState.timer > 0)
            {
                GameState.units[11].facing = 0;
                GameState.units[12].facing = 1;
                GameState.activeSide = 0;
                GameState.timer--;
                game.Graphics2.setColor(0, 0, 0);
                if (GameState.timer > 6)
                    game.Graphics2.fillShaded(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                else if (GameState.timer >= 2  &&  GameState.timer <= 6)
                    game.Graphics2.fillShaded(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.timer - 2));
                return true;
            }
            else if  (GameState.eventStep == 4)
            {
                drawSprite(12, 12 + GameState.frameCounter % 2);
            }
            else if  (GameState.eventStep == 5)
            {
                drawSprite(11, 12 + GameState.frameCounter % 2);
            }
            else if (GameState.eventStep == 6  ||  GameState.eventStep == 9)
            {
                // Steps 6 and 9 share the same fixed pose for unit 12.
                drawSprite(12, 11);
            }
            else if (GameState.eventStep == 13)
            {
                // Unit 12 exits right at 8 px per call. Once its raw x passes screenWidth + 20,
                // its state is set to -1 on every later call.
                if (GameState.units[12].x <= GameState.screenWidth + 20)
                {
                    GameState.units[12].walking = 1;
                    GameState.units[12].facing = 0;
                    GameState.units[12].x += 8;
                    return true;
                }
                else
                    GameState.units[12].state = -1;
            }
            else if (GameState.eventStep == 14)
            {
                // activeSide is set to 1 on every call of step 14; the step returns false.
                GameState.activeSide = 1;
            }
            else if (GameState.eventStep == 23)
            {
                drawSprite(11, 12 + GameState.frameCounter % 2);
            }
            else if (GameState.eventStep == 26)
            {
                drawSprite(11, 6);
            }
            else if (GameState.eventStep == 27)
            {
                drawPlayer(1);
            }
            else if (GameState.eventStep == 29)
            {
                drawPlayer(1);
            }
            else if (GameState.eventStep == 33)
            {
                GameState.activeSide = 0;
                // activeSide 0 is set on every call. Units 13 and 14 walk left 4 px per call while
                // unit 13's raw x is at least screenWidth - 40; only unit 13 is tested. With
                // screenWidth 240, for example, they stop once unit 13's x is below 200.
                if (GameState.units[13].x >= GameState.screenWidth - 40)
                {
                    GameState.units[13].walking = 1;
                    GameState.units[13].facing = 1;
                    GameState.units[13].x -= 4;
                    GameState.units[14].walking = 1;
                    GameState.units[14].facing = 1;
                    GameState.units[14].x -= 4;
                    return true;
                }
                else
                {
                    GameState.units[13].walking = 0;
                    GameState.units[14].walking = 0;
                }
            }
            else if (GameState.eventStep == 35)
                drawSprite(11, 8 + GameState.frameCounter % 2);
            else if (GameState.eventStep == 36)
            {
                // Unit 13 first exits right at 4 px per call until its raw x passes screenWidth +
                // 20; its state is not changed here. Unit 14 then walks left 8 px per call while
                // its column is 15 or more. The final else sets activeSide to 0 on every call.
                if (GameState.units[13].x <= GameState.screenWidth + 20)
                {
                    GameState.units[13].walking = 1;
                    GameState.units[13].facing = 0;
                    GameState.units[13].x += 4;
                    return true;
                }
                else if ((GameState.units[14].x - GameState.scrollX) / 16 >= 15)
                {
                    GameState.units[14].walking = 1;
                    GameState.units[14].facing = 1;
                    GameState.units[14].x -= 8;
                    return true;
                }
                else
                {
                    GameState.units[14].walking = 0;
                    GameState.activeSide = 0;
                }
            }
            else if (GameState.eventStep == 46)
                drawSprite(11, 14 + GameState.frameCounter % 2);
            else if (GameState.eventStep == 47)
                drawSprite(14, 8 + GameState.frameCounter % 2);
            else if (GameState.eventStep == 49)
            {
                GameState.units[11].facing = 1;
                drawSprite(11, 14 + GameState.frameCounter % 2);
            }
            else if (GameState.eventStep == 53)
            {
                // The same black fill as above runs first. Once the timer is 0 on entry, unit 14's
                // alternating 8/9 pose is drawn each call instead.
                if (GameState.timer > 0)
                {
                    GameState.timer--;
                    game.Graphics2.setColor(0, 0, 0);
                    if (GameState.timer > 6)
                        game.Graphics2.fillShaded(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                    else if (GameState.timer >= 2  &&  GameState.timer <= 6)
                        game.Graphics2.fillShaded(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.timer - 2));
                    return true;
                }
                else
                {
                    drawSprite(14, 8 + GameState.frameCounter % 2);
                }
            }
            else if (GameState.eventStep == 54)
                drawPlayer(11);
            else if (GameState.eventStep == 60  ||  GameState.eventStep == 61)
            {
                // Steps 60 and 61 redraw units 0 to 5, unit 11 and the player in pose 0 on every
                // call, returning false.
                drawSprite(0, 0);
                drawSprite(1, 0);
                drawSprite(2, 0);
                drawSprite(3, 0);
                drawSprite(4, 0);
                drawSprite(5, 0);
                drawSprite(11, 0);
                drawPlayer(0);
            }
        }
        else if (GameState.chapter == 60  &&  GameState.sceneActive == 1)
        {
            if (GameState.eventStep == 0  &&  GameState.timer > 0)
            {
                // The setup runs only when the timer is exactly 10 on entry, before the decrement.
                // That is the first call of the fill when it starts at 10; any other starting
                // value skips the setup entirely. The view, clamp and cursor follow the pattern of
                // chapter 55 step 19, with offsets -272 and 240.
                if (GameState.timer == 10)
                {
                    game.ActionSender.clear();
                    GameState.scrollX = -272 + GameState.centerX;
                    GameState.scrollY = -80 + GameState.centerY;
                    if (GameState.scrollY + GameState.mapRows * 16 < GameState.screenHeight - GameState.bottomMargin)
                        GameState.scrollY = GameState.screenHeight - GameState.mapRows * 16 - GameState.bottomMargin;
                    GameState.cursorX = GameState.scrollX + 240;
                    GameState.cursorY = GameState.scrollY + 96;
                    GameState.activeSide = 0;
                    game.Cursor.recenter();
                    game.EnemyStatus.spawn(0, 4, 45, 0);
                    // Enemy 0 is positioned after spawn from the view chosen above. It therefore
                    // sits at screen offset 272, 96 whatever clamp was applied.
                    GameState.enemies[0].x = GameState.scrollX + 272;
                    GameState.enemies[0].y = GameState.scrollY + 96;
                    GameState.enemies[0].facing = 0;
                    GameState.enemyFlags[0] = 0;
                }
                GameState.timer--;
                game.Graphics2.setColor(0, 0, 0);
                if (GameState.timer > 6)
                    game.Graphics2.fillShaded(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                else if (GameState.timer >= 2  &&  GameState.timer <= 6)
                    game.Graphics2.fillShaded(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.timer - 2));
                return true;
            }
            else if (GameState.eventStep == 8)
                GameState.units[7].facing = 0;
            else if (GameState.eventStep == 11)
            {
                // Enemy 0 and unit 7 move left together while the enemy's raw x is -20 or more.
                // Unit 7 moves 6 px per call, and the enemy's x is not changed here. Unit 0 then
                // walks left 8 px per call while its column is 18 or more. Enemy 0 and unit 7 get
                // state -1 on every call of that phase.
                if (GameState.enemies[0].x >= -20)
                {
                    GameState.enemies[0].facing = 1;
                    GameState.enemies[0].walkDirection = 1;
                    game.EnemyStatus.setWalking(0, 1);
                    GameState.units[7].walking = 1;
                    GameState.units[7].facing = 1;
                    GameState.units[7].x -= 6;
                    return true;
                }
                else if ((GameState.units[0].x - GameState.scrollX) / 16 >= 18)
                {
                    GameState.enemies[0].state = -1;
                    GameState.units[7].state = -1;
                    GameState.units[0].walking = 1;
                    GameState.units[0].facing = 1;
                    GameState.units[0].x -= 8;
                    return true;
                }
                else
                    GameState.units[0].walking = 0;
            }
            else if (GameState.eventStep == 18  &&  GameState.timer > 0)
            {
                // Same fill as chapter 55 step 19 with the same map, view and cursor placement,
                // but no scene is queued.
                GameState.timer--;
                game.Graphics2.setColor(0, 0, 0);
                if (GameState.timer > 6)
                    game.Graphics2.fillShaded(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.timer - 6);
                else
                {
                    game.Graphics2.fillShaded(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                    if (GameState.timer == 0)
                    {
                        game.CollisionChecker.loadMap(47);
                        GameState.scrollX = -320 + GameState.centerX;
                        GameState.scrollY = -80 + GameState.centerY;
                        if (GameState.scrollY + GameState.mapRows * 16 < GameState.screenHeight - GameState.bottomMargin)
                            GameState.scrollY = GameState.screenHeight - GameState.mapRows * 16 - GameState.bottomMargin;
                        GameState.cursorX = GameState.scrollX + 288;
                        GameState.cursorY = GameState.scrollY + 96;
                        GameState.activeSide = 0;
                        game.Cursor.recenter();
                    }
                }
                return true;
            }
            else if (GameState.eventStep == 30)
            {
                drawSprite(6, 12 + GameState.frameCounter % 2);
            }
            else if (GameState.eventStep == 33  &&  GameState.previousChapter == 47)
            {
                // Applies only when previousChapter is 47; otherwise step 33 falls through and
                // returns false. Unit 6 walks up 8 px per call while its row is 3 or more. The
                // fill then starts, and its first call (timer 10) sets unit 6's state to -1. When
                // the timer reaches 0, map 48 is loaded with view offset -288 and the cursor at
                // 224, 96. If the timer is already 0, the step returns false.
                if ((GameState.units[6].y - GameState.scrollY) / 16 >= 3)
                {
                    GameState.units[6].walking = 1;
                    GameState.units[6].facing = 1;
                    GameState.units[6].y -= 8;
                    return true;
                }
                else
                {
                    if (GameState.timer > 0)
                    {
                        if (GameState.timer == 10)
                            GameState.units[6].state = -1;
                        GameState.timer--;
                        game.Graphics2.setColor(0, 0, 0);
                        if (GameState.timer > 6)
                            game.Graphics2.fillShaded(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.timer - 6);
                        else
                        {
                            game.Graphics2.fillShaded(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                            if (GameState.timer == 0)
                            {
                                game.CollisionChecker.loadMap(48);
                                GameState.scrollX = -288 + GameState.centerX;
                                GameState.scrollY = -80 + GameState.centerY;
                                if (GameState.scrollY + GameState.mapRows * 16 < GameState.screenHeight - GameState.bottomMargin)
                                    GameState.scrollY = GameState.screenHeight - GameState.mapRows * 16 - GameState.bottomMargin;
                                GameState.cursorX = GameState.scrollX + 224;
                                GameState.cursorY = GameState.scrollY + 96;
                                GameState.activeSide = 0;
                                game.Cursor.recenter();
                            }
                        }
                        return true;
                    }
                }
            }
            else if (GameState.eventStep == 42  &&  GameState.timer > 0)  {

                // Same level-3-to-1 then level-0 fill. On the final call it reloads map 47, puts
                // the cursor at screen offset 304, 96, sets activeSide to 1 and sets unit 6's
                // state to -1.
                GameState.timer--;
                game.Graphics2.setColor(0, 0, 0);
                if (GameState.timer > 6)
                    game.Graphics2.fillShaded(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.timer - 6);
                else
                {
                    game.Graphics2.fillShaded(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                    if (GameState.timer == 0)
                    {
                        game.CollisionChecker.loadMap(47);
                        GameState.scrollX = -320 + GameState.centerX;
                        GameState.scrollY = -80 + GameState.centerY;
                        if (GameState.scrollY + GameState.mapRows * 16 < GameState.screenHeight - GameState.bottomMargin)
                            GameState.scrollY = GameState.screenHeight - GameState.mapRows * 16 - GameState.bottomMargin;
                        GameState.cursorX = GameState.scrollX + 304;
                        GameState.cursorY = GameState.scrollY + 96;
                        GameState.activeSide = 1;
                        game.Cursor.recenter();
                        GameState.units[6].state = -1;
                    }
                }
                return true;
            }
            else if (GameState.eventStep == 43)
            {
                // Unit 6 walks left 8 px per call while its column is 21 or more. This branch
                // changes only its walking flag, not its state.
                if ((GameState.units[6].x - GameState.scrollX) / 16 >= 21)
                {
                    GameState.units[6].walking = 1;
                    GameState.units[6].facing = 1;
                    GameState.units[6].x -= 8;
                    return true;
                }
                else
                    GameState.units[6].walking = 0;
            }
            else if (GameState.eventStep == 44)
            {
                // activeSide is set to 0 on every call of step 44, which returns false.
                GameState.activeSide = 0;
            }
        }

        // Reached when there is nothing left to animate: eventMode is not 1, the chapter or step
        // is unhandled, the branch only draws, or its walk or fill has finished.
        return false;
    }

}
