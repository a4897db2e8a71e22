/*
 * Drives scripted scene changes. Each call to runEvents reads the shared Game globals (stage,
 * layer, map, active, event) and does one of three things: it resets, it applies one map- and
 * event-specific batch of edits, or it falls back to updateKeyStates. The edits write straight
 * into shared Game arrays (sprites, objects, entities, move and direction tables, flags). They
 * then call Engine services such as spriteManager, scene, mapLoader, stateMachine and unitControl.
 * Most branches only set Game.nextState, though a few call stateMachine.setState directly.
 * Positions are built as a scroll or anchor offset plus a tile count times 16, the same factor the
 * code applies to Game.heightTiles.
 */
package pritalix;

/**
 * Everything runEvents reads and writes lives in Game or is reached through Engine, so its outcome
 * depends only on those globals at the moment of the call.
 */
public class StageController extends ActionContext {
    public int[] slots = new int[6];

    // Runs the scripted action for the current stage, map and event.
    public void runEvents() {
        // The flag is collected first so that the twenty (stage, layer, event) triples below share
        // one exit path. These tests ignore Game.map and Game.active, so a matching triple wins
        // over every map branch further down.
        boolean do_reset = false;
        // Each triple must match all three values. For example, stage 32 matches at layer 4 or
        // layer 6 with event 6, but stage 32, layer 5, event 6 falls through to the map checks.
        // The order of the tests does not change the outcome, because every branch only sets the
        // same flag.
        if (GameState.stage==3&&GameState.layer==2&&GameState.event==12) {
            do_reset = true;
        } else if (GameState.stage==4&&GameState.layer==1&&GameState.event==7) {
            do_reset = true;
        } else if (GameState.stage==5&&GameState.layer==3&&GameState.event==12) {
            do_reset = true;
        } else if (GameState.stage==6&&GameState.layer==2&&GameState.event==6) {
            do_reset = true;
        } else if (GameState.stage==15&&GameState.layer==3&&GameState.event==6) {
            do_reset = true;
        } else if (GameState.stage==18&&GameState.layer==3&&GameState.event==13) {
            do_reset = true;
        } else if (GameState.stage==19&&GameState.layer==3&&GameState.event==8) {
            do_reset = true;
        } else if (GameState.stage==27&&GameState.layer==3&&GameState.event==6) {
            do_reset = true;
        } else if (GameState.stage==28&&GameState.layer==3&&GameState.event==7) {
            do_reset = true;
        } else if (GameState.stage==29&&GameState.layer==4&&GameState.event==6) {
            do_reset = true;
        } else if (GameState.stage==32&&GameState.layer==4&&GameState.event==6) {
            do_reset = true;
        } else if (GameState.stage==32&&GameState.layer==6&&GameState.event==6) {
            do_reset = true;
        } else if (GameState.stage==33&&GameState.layer==3&&GameState.event==10) {
            do_reset = true;
        } else if (GameState.stage==34&&GameState.layer==3&&GameState.event==13) {
            do_reset = true;
        } else if (GameState.stage==61&&GameState.layer==3&&GameState.event==9) {
            do_reset = true;
        } else if (GameState.stage==61&&GameState.layer==5&&GameState.event==6) {
            do_reset = true;
        } else if (GameState.stage==61&&GameState.layer==7&&GameState.event==6) {
            do_reset = true;
        } else if (GameState.stage==62&&GameState.layer==4&&GameState.event==17) {
            do_reset = true;
        } else if (GameState.stage==63&&GameState.layer==2&&GameState.event==7) {
            do_reset = true;
        } else if (GameState.stage==55&&GameState.layer==4&&GameState.event==11) {
            do_reset = true;
        }

        // resetState is called and the method returns at once, so neither a map branch nor
        // updateKeyStates runs in the same call.
        if (do_reset) {
            resetState();
            return;
        }

        // This second reset case is keyed on map instead of stage. Unlike the triples above, it
        // also needs Game.active to be 1, and it is tested only after none of them matched.
        if (GameState.chapter==90&&GameState.sceneActive==1&&GameState.event==81) {
            resetState();
            return;
        }

        // Every map branch needs Game.active==1. When the map matches but the event has no case,
        // the call does nothing at all. updateKeyStates runs only in the final else, that is, when
        // the map is not listed here or active is not 1.
        if (GameState.chapter==0&&GameState.sceneActive==1) {
            if (GameState.event==2) {
                // The first argument to spawn is the same index then used into Game.sprites, so
                // each spawn is followed by placing that slot. With scrollX=0 and scrollY=0,
                // sprite 8 ends at (224, 64) and sprite 9 at (224, 128).
                game.spriteManager.spawn(8,10,40,0);
                GameState.sprites[8].x=GameState.scrollX+14*16;
                GameState.sprites[8].y=GameState.scrollY+4*16;
                GameState.sprites[8].state=0;
                game.spriteManager.spawn(9,10,40,0);
                GameState.sprites[9].x=GameState.scrollX+14*16;
                GameState.sprites[9].y=GameState.scrollY+8*16;
                GameState.sprites[9].state=0;
                game.spriteManager.spawn(10,4,60,0);
                GameState.sprites[10].x=GameState.scrollX+10*16;
                GameState.sprites[10].y=GameState.scrollY+4*16;
                GameState.sprites[10].state=0;
                game.spriteManager.spawn(11,4,60,0);
                GameState.sprites[11].x=GameState.scrollX+10*16;
                GameState.sprites[11].y=GameState.scrollY+8*16;
                GameState.sprites[11].state=0;
                game.spriteManager.spawn(12,7,60,0);
                GameState.sprites[12].x=GameState.scrollX+15*16;
                // The extra -4 lifts this one sprite four units above its row: with scrollY=0 it
                // sits at y=92 instead of 96.
                GameState.sprites[12].y=GameState.scrollY+6*16-4;
                GameState.sprites[12].state=0;
                game.spriteManager.spawn(13,10,40,0);
                GameState.sprites[13].x=GameState.scrollX+7*16;
                GameState.sprites[13].y=GameState.scrollY+6*16;
                GameState.sprites[13].state=0;
            } else if (GameState.event==8) {
                GameState.nextState = 80;
            } else if (GameState.event==9) {
                // Sprites are cleared before load(82). The scroll and clamp that follow read
                // Game.heightTiles after the load call, so they use whatever height that call
                // leaves.
                game.spriteManager.clear();
                game.mapLoader.load(82);
                GameState.timer=0;
                // baseX and baseY shift the start point; with baseX=0 the horizontal scroll
                // becomes -320, twenty tiles of 16.
                GameState.scrollX=-20*16+GameState.centerX;
                GameState.scrollY=-2*16+GameState.centerY;
                // keep the map's bottom edge inside the view
                if (GameState.scrollY+GameState.mapRows*16<GameState.screenHeight-GameState.bottomMargin) {
                    GameState.scrollY=GameState.screenHeight-GameState.mapRows*16-GameState.bottomMargin;
                }
                // The camera gets fixed values here, not values relative to the scroll as in the
                // map 29 and map 59 branches.
                GameState.cursorX=-2*16;
                GameState.cursorY=-2*16;
                // resetView is called only after scroll and camera hold their new values;
                // nextState, stepCount and subStep are set after it.
                game.scene.resetView();
                GameState.nextState = 10;
                GameState.stepCount=0;
                GameState.subStep=0;
            } else if (GameState.event==14) {
                game.spriteManager.clear();
                game.mapLoader.load(188);
                GameState.scrollX=-10*16+GameState.centerX;
                GameState.scrollY=-2*16+GameState.centerY;
                if (GameState.scrollY+GameState.mapRows*16<GameState.screenHeight-GameState.bottomMargin) {
                    GameState.scrollY=GameState.screenHeight-GameState.mapRows*16-GameState.bottomMargin;
                }
                GameState.cursorX=-2*16;
                GameState.cursorY=-2*16;
                game.scene.resetView();
                GameState.nextState = 30;
                GameState.stepCount=0;
                GameState.subStep=0;
            } else if (GameState.event==20) {
                // Only the kind field of object 1 changes; its position and other fields keep
                // their old values.
                GameState.objects[1].kind=-1;
                GameState.nextState = 20;
            } else if (GameState.event==21||GameState.event==27||GameState.event==34||GameState.event==41||GameState.event==42||GameState.event==43||GameState.event==57) {
                GameState.nextState = 10;
            } else if (GameState.event==44) {
                GameState.nextState = 10;
            } else if (GameState.event==46) {
                // mode gets -32 with no scrollX term, while y still follows scrollY (96 when
                // scrollY is 0). refreshObjects follows the edits.
                GameState.objects[13].kind=43;
                GameState.objects[13].mode=-2*16;
                GameState.objects[13].y=GameState.scrollY+6*16;
                GameState.objects[13].variant=0;
                GameState.objects[13].state=0;
                game.scene.refreshObjects();
            } else if (GameState.event==56) {
                GameState.objects[14].kind=85;
                GameState.objects[14].mode=-2*16;
                GameState.objects[14].y=GameState.scrollY+8*16;
                GameState.objects[14].variant=0;
                GameState.objects[14].state=0;
            }
        } else if (GameState.chapter==2&&GameState.sceneActive==1) {
            if (GameState.event==4) {
                GameState.nextState = 10;
            }
        } else if (GameState.chapter==3&&GameState.sceneActive==1) {
            if (GameState.event==7) {
                GameState.nextState = 10;
            } else if (GameState.event==11) {
                // beginUpdate and endUpdate bracket the pass over the first entityCount entities.
                // Only entities whose mode is 1 are set to 0; all others keep their mode.
                game.entityManager.beginUpdate();
                for(int i=0;i<GameState.entityCount;i++){
                    if(GameState.entities[i].mode==1){
                        GameState.entities[i].mode=0;
                    }
                }
                game.entityManager.endUpdate();
                // Only indexes 0 and 2 of moveDir and moveSpeed are written; the other entries
                // keep whatever earlier events left.
                GameState.moveDir[0]=0;
                GameState.moveDir[2]=1;
                GameState.moveSpeed[0]=0;
                GameState.moveSpeed[2]=58;
                // Sprite 0 is placed at (176, 80) when the scroll is zero. The state machine is
                // then set to 10 before beginMove(0) is called.
                game.spriteManager.spawn(0,0,1,0);
                GameState.sprites[0].x=GameState.scrollX+11*16;
                GameState.sprites[0].y=GameState.scrollY+5*16;
                game.stateMachine.setState(10);
                game.unitControl.beginMove(0);
            } else if (GameState.event==12) {
                GameState.moveDir[0]=0;
                GameState.moveDir[2]=-1;
                GameState.moveSpeed[0]=1;
                game.spriteManager.spawn(0,0,1,0);
                GameState.sprites[0].x=GameState.scrollX+11*16;
                GameState.sprites[0].y=GameState.scrollY+5*16;
                game.stateMachine.setState(10);
                game.unitControl.beginMove(0);
            } else if (GameState.event==13) {
                GameState.moveDir[0]=0;
                GameState.moveDir[2]=-1;
                GameState.moveSpeed[0]=125;
                game.spriteManager.spawn(0,0,1,0);
                GameState.sprites[0].x=GameState.scrollX+11*16;
                GameState.sprites[0].y=GameState.scrollY+5*16;
                game.stateMachine.setState(10);
                game.unitControl.beginMove(0);
            } else if (GameState.event==14) {
                GameState.flags[3]=0;
                GameState.moveDir[0]=0;
                GameState.moveDir[2]=1;
                GameState.moveSpeed[0]=0;
                GameState.moveSpeed[2]=58;
                game.unitControl.beginMove(0);
            } else if (GameState.event==18) {
                GameState.dirX[0]=1;
                GameState.dirY[0]=4;
                GameState.flags[3]=1;
            } else if (GameState.event==20) {
                GameState.dirX[0]=-1;
                GameState.dirY[0]=-1;
                GameState.flags[3]=0;
                GameState.moveDir[0]=0;
                GameState.moveDir[2]=-1;
                GameState.moveSpeed[0]=0;
                GameState.moveSpeed[2]=-1;
                game.stateMachine.setState(17);
                game.unitControl.endMove(0);
                game.unitControl.clearMoves();
                game.stateMachine.setState(6);
            }
        } else if (GameState.chapter==8&&GameState.sceneActive==1) {
            if (GameState.event==4) {
                GameState.nextState = 6;
            }
        } else if (GameState.chapter==9&&GameState.sceneActive==1) {
            if (GameState.event==9) {
                GameState.nextState = 10;
            }
        } else if (GameState.chapter==10&&GameState.sceneActive==1) {
            if (GameState.event==1) {
                GameState.objects[8].kind=39;
                GameState.objects[8].mode=GameState.scrollX+3*16;
                GameState.objects[8].y=GameState.scrollY+7*16-8;
                GameState.objects[8].variant=0;
                GameState.objects[8].state=0;
                game.scene.refreshObjects();
            }
        } else if (GameState.chapter==11&&GameState.sceneActive==1) {
            // Only sprite 0 gets a position after spawning; sprites 1 and 2 are spawned with no x
            // or y set here.
            if (GameState.event==8) {
                game.spriteManager.spawn(0,8,15,1);
                GameState.sprites[0].x=GameState.scrollX+8*16;
                GameState.sprites[0].y=GameState.scrollY+5*16;
                game.spriteManager.spawn(1,11,15,2);
                game.spriteManager.spawn(2,8,15,3);
                GameState.nextState = 10;
            }
        } else if (GameState.chapter==15&&GameState.sceneActive==1) {
            if (GameState.event==12) {
                GameState.nextState = 10;
            }
        } else if (GameState.chapter==17&&GameState.sceneActive==1) {
            if (GameState.event==3) {
                GameState.objects[8].kind=83;
                GameState.objects[8].mode=GameState.scrollX+29*16;
                GameState.objects[8].y=GameState.scrollY+2*16;
                GameState.objects[8].variant=1;
                GameState.objects[8].state=0;
            }
        } else if (GameState.chapter==20&&GameState.sceneActive==1) {
            // Any nonzero value of Game.toggle becomes 0 and 0 becomes 1, so a stored 2 reads 0
            // after one call.
            if (GameState.event==5) {
                if (GameState.toggle!=0) {
                    GameState.toggle=0;
                } else {
                    GameState.toggle=1;
                }
            }
        } else if (GameState.chapter==22&&GameState.sceneActive==1) {
            if (GameState.event==4) {
                GameState.nextState = 10;
            }
        } else if (GameState.chapter==23&&GameState.sceneActive==1) {
            if (GameState.event==4) {
                GameState.nextState = 10;
            }
        } else if (GameState.chapter==24&&GameState.sceneActive==1) {
            if (GameState.event==1||GameState.event==4||GameState.event==8||GameState.event==15) {
                GameState.nextState = 10;
            }
        } else if (GameState.chapter==25&&GameState.sceneActive==1) {
            if (GameState.event==2) {
                GameState.nextState = 10;
            }
        } else if (GameState.chapter==27&&GameState.sceneActive==1) {
            if (GameState.event==1||GameState.event==16||GameState.event==20) {
                GameState.nextState = 10;
            } else if (GameState.event==17) {
                // -999 marks that no scroll position is saved
                if (GameState.savedCursor!=-999) {
                    GameState.scrollY=GameState.savedCursor;
                    GameState.savedCursor=-999;
                }
                GameState.nextState = 10;
            } else if (GameState.event==21) {
                // Unlike event 17, nothing happens here when no scroll value is saved, and
                // nextState stays as it was.
                if (GameState.savedCursor!=-999) {
                    GameState.nextState = 0;
                    GameState.scrollY=GameState.savedCursor;
                    GameState.savedCursor=-999;
                }
            }
        } else if (GameState.chapter==28&&GameState.sceneActive==1) {
            if (GameState.event==5) {
                GameState.nextState = 10;
            }
        } else if (GameState.chapter==29&&GameState.sceneActive==1) {
            // Order matters here. The strip from x 0 to anchorX over the full view height is
            // filled black and the display refreshed before any scroll, camera or object is
            // changed.
            if (GameState.event==1) {
                game.graphics.setColor(0,0,0);
                game.graphics.fillRect(0,0,GameState.screenWidth,GameState.screenHeight,0);
                GameState.nextState = 10;
                game.display.refresh();
                // No map is loaded in this branch, so the clamp uses the current heightTiles. The
                // camera is then set relative to the new scroll, 16 tiles right and 6 down.
                GameState.scrollX=-18*16+GameState.centerX;
                GameState.scrollY=-5*16+GameState.centerY;
                if (GameState.scrollY+GameState.mapRows*16<GameState.screenHeight-GameState.bottomMargin) {
                    GameState.scrollY=GameState.screenHeight-GameState.mapRows*16-GameState.bottomMargin;
                }
                GameState.cursorX=GameState.scrollX+16*16;
                GameState.cursorY=GameState.scrollY+6*16;
                GameState.toggle=0;
                // Objects 7, 0, 1 and 2 are set in that order, and refreshObjects runs once after
                // all four.
                GameState.objects[7].kind=1;
                GameState.objects[7].mode=GameState.scrollX+14*16;
                GameState.objects[7].y=GameState.scrollY+7*16;
                GameState.objects[7].variant=0;
                GameState.objects[7].state=0;
                GameState.objects[0].kind=90;
                GameState.objects[0].mode=GameState.scrollX+18*16;
                GameState.objects[0].y=GameState.scrollY+4*16;
                GameState.objects[0].variant=1;
                GameState.objects[0].state=0;
                GameState.objects[1].kind=91;
                GameState.objects[1].mode=GameState.scrollX+19*16;
                GameState.objects[1].y=GameState.scrollY+7*16;
                GameState.objects[1].variant=1;
                GameState.objects[1].state=0;
                GameState.objects[2].kind=83;
                GameState.objects[2].mode=GameState.scrollX+21*16;
                GameState.objects[2].y=GameState.scrollY+6*16;
                GameState.objects[2].variant=1;
                GameState.objects[2].state=0;
                game.scene.refreshObjects();
            } else if (GameState.event==20) {
                GameState.nextState = 10;
            } else if (GameState.event==23) {
                // Same black fill and refresh as event 1, followed by load(20). The scroll and
                // clamp come after the load, and resetView runs last with no object changes.
                game.graphics.setColor(0,0,0);
                game.graphics.fillRect(0,0,GameState.screenWidth,GameState.screenHeight,0);
                GameState.nextState = 10;
                game.display.refresh();
                game.mapLoader.load(20);
                GameState.scrollX=-20*16+GameState.centerX;
                GameState.scrollY=-5*16+GameState.centerY;
                if (GameState.scrollY+GameState.mapRows*16<GameState.screenHeight-GameState.bottomMargin) {
                    GameState.scrollY=GameState.screenHeight-GameState.mapRows*16-GameState.bottomMargin;
                }
                GameState.cursorX=GameState.scrollX+26*16;
                GameState.cursorY=GameState.scrollY+6*16;
                game.scene.resetView();
            }
        } else if (GameState.chapter==30&&GameState.sceneActive==1) {
            if (GameState.event==1||GameState.event==2||GameState.event==6||GameState.event==7||GameState.event==8) {
                GameState.nextState = 10;
            }
        } else if (GameState.chapter==32&&GameState.sceneActive==1) {
            // Same three steps as map 38 event 8: nextState 8, hold[9] set to 8, and action 3 on
            // sprite 9.
            if (GameState.event==3) {
                GameState.nextState=8;
                GameState.hold[9]=8;
                game.spriteManager.setAction(9,3);
            }
        } else if (GameState.chapter==36&&GameState.sceneActive==1) {
            if (GameState.event==14) {
                GameState.nextState = 10;
            }
        } else if (GameState.chapter==38&&GameState.sceneActive==1) {
            if (GameState.event==5) {
                GameState.nextState = 10;
            } else if (GameState.event==7) {
                GameState.nextState=20;
                // Sets action 5 on sprite 9 instead of 3, without writing hold[9].
                game.spriteManager.setAction(9,5);
            } else if (GameState.event==8) {
                GameState.nextState=8;
                GameState.hold[9]=8;
                game.spriteManager.setAction(9,3);
            }
        } else if (GameState.chapter==39&&GameState.sceneActive==1) {
            if (GameState.event==6) {
                GameState.nextState = 10;
            }
        } else if (GameState.chapter==40&&GameState.sceneActive==1) {
            if (GameState.event==16||GameState.event==17||GameState.event==36) {
                GameState.nextState = 10;
            }
        } else if (GameState.chapter==41&&GameState.sceneActive==1) {
            if (GameState.event==5) {
                // Only object 9's kind changes, with no refreshObjects call.
                GameState.objects[9].kind=-1;
            }
        } else if (GameState.chapter==42&&GameState.sceneActive==1) {
            if (GameState.event==2) {
                GameState.nextState = 10;
                // Object 0 gets kind 0 at (192, 112) for zero scroll; event 27 below sets its kind
                // to -1.
                GameState.objects[0].kind=0;
                GameState.objects[0].mode=GameState.scrollX+12*16;
                GameState.objects[0].y=GameState.scrollY+7*16;
                GameState.objects[0].variant=0;
                GameState.objects[0].state=0;
                game.scene.refreshObjects();
            } else if (GameState.event==24) {
                GameState.nextState = 10;
            } else if (GameState.event==27) {
                GameState.objects[0].kind=-1;
                GameState.nextState = 20;
            } else if (GameState.event==28) {
                GameState.nextState = 10;
            }
        } else if (GameState.chapter==43&&GameState.sceneActive==1) {
            if (GameState.event==4) {
                GameState.nextState = 10;
            }
        } else if (GameState.chapter==44&&GameState.sceneActive==1) {
            if (GameState.event==7) {
                GameState.nextState = 10;
            } else if (GameState.event==13) {
                GameState.nextState = 10;
                GameState.objects[0].kind=0;
                GameState.objects[0].mode=GameState.scrollX+8*16;
                GameState.objects[0].y=GameState.scrollY+4*16;
                GameState.objects[0].variant=0;
                GameState.objects[0].state=0;
                game.scene.refreshObjects();
            } else if (GameState.event==28) {
                // Events 28 and 36 both give nextState 6, a value that elsewhere only map 8 uses.
                GameState.nextState = 6;
            } else if (GameState.event==36) {
                GameState.nextState = 6;
            } else if (GameState.event==44) {
                GameState.nextState = 10;
                GameState.objects[0].kind=-1;
            } else if (GameState.event==45) {
                GameState.nextState = 10;
            }
        } else if (GameState.chapter==45&&GameState.sceneActive==1) {
            // These are two separate if statements rather than else-if. They test different
            // events, so at most one body runs per call.
            if (GameState.event==5) {
                GameState.nextState=20;
            }

            if (GameState.event==7) {
                GameState.objects[0].kind=43;
            }
        } else if (GameState.chapter==47&&GameState.sceneActive==1) {
            if (GameState.event==2) {
                GameState.nextState = 10;
                GameState.objects[0].kind=0;
                GameState.objects[0].mode=GameState.scrollX+24*16;
                GameState.objects[0].y=GameState.scrollY+5*16;
                GameState.objects[0].variant=0;
                GameState.objects[0].state=0;
                game.scene.refreshObjects();
            } else if (GameState.event==15) {
                GameState.nextState = 10;
                GameState.objects[0].kind=-1;
            }
        } else if (GameState.chapter==49&&GameState.sceneActive==1) {
            if (GameState.event==9) {
                GameState.nextState = 10;
            }
        } else if (GameState.chapter==50&&GameState.sceneActive==1) {
            if (GameState.event==8) {
                // All seven objects share mode anchorX+20 and differ only in y. With scrollY=0,
                // objects 6 to 12 get 128, 128, 128, 144, 168, 192 and 160, and refreshObjects
                // runs once at the end.
                GameState.objects[6].kind=84;
                GameState.objects[6].mode=GameState.screenWidth+20;
                GameState.objects[6].y=GameState.scrollY+8*16;
                GameState.objects[6].variant=1;
                GameState.objects[6].state=0;
                GameState.objects[7].kind=85;
                GameState.objects[7].mode=GameState.screenWidth+20;
                GameState.objects[7].y=GameState.scrollY+8*16;
                GameState.objects[7].variant=1;
                GameState.objects[7].state=0;
                GameState.objects[8].kind=86;
                GameState.objects[8].mode=GameState.screenWidth+20;
                GameState.objects[8].y=GameState.scrollY+8*16;
                GameState.objects[8].variant=1;
                GameState.objects[8].state=0;
                GameState.objects[9].kind=87;
                GameState.objects[9].mode=GameState.screenWidth+20;
                GameState.objects[9].y=GameState.scrollY+9*16;
                GameState.objects[9].variant=1;
                GameState.objects[9].state=0;
                GameState.objects[10].kind=88;
                GameState.objects[10].mode=GameState.screenWidth+20;
                GameState.objects[10].y=GameState.scrollY+10*16+8;
                GameState.objects[10].variant=1;
                GameState.objects[10].state=0;
                GameState.objects[11].kind=89;
                GameState.objects[11].mode=GameState.screenWidth+20;
                GameState.objects[11].y=GameState.scrollY+12*16;
                GameState.objects[11].variant=1;
                GameState.objects[11].state=0;
                GameState.objects[12].kind=83;
                GameState.objects[12].mode=GameState.screenWidth+20;
                GameState.objects[12].y=GameState.scrollY+10*16;
                GameState.objects[12].variant=1;
                GameState.objects[12].state=0;
                game.scene.refreshObjects();
            } else if (GameState.event==24) {
                // Sprite 0 takes the same anchorX+20 position as the objects of event 8, at y=144
                // for zero scroll, and hold[0] is cleared.
                game.spriteManager.spawn(0,17,45,0);
                GameState.sprites[0].x=GameState.screenWidth+20;
                GameState.sprites[0].y=GameState.scrollY+9*16;
                GameState.hold[0]=0;
            } else if (GameState.event==31) {
                GameState.nextState = 10;
            }
        } else if (GameState.chapter==53&&GameState.sceneActive==1) {
            if (GameState.event==12) {
                GameState.nextState = 10;
            }

            // This is another independent if, so events 12 and 13 each set nextState 10 through
            // their own test.
            if (GameState.event==13) {
                GameState.nextState = 10;
                // The comparison is strict. With cameraX=200 and object 0 at mode 160, toggle
                // becomes 1 and variant 0; if both are 160, the else case sets toggle 0 and
                // variant 1.
                if (GameState.cursorX>GameState.objects[0].mode) {
                    GameState.toggle=1;
                    GameState.objects[0].variant=0;
                } else {
                    GameState.toggle=0;
                    GameState.objects[0].variant=1;
                }
            }
        } else if (GameState.chapter==54&&GameState.sceneActive==1) {
            if (GameState.event==4) {
                // Events 4 and 6 only switch object 3's variant between 1 and 0, without a
                // refreshObjects call.
                GameState.objects[3].variant=1;
            } else if (GameState.event==6) {
                GameState.objects[3].variant=0;
            } else if (GameState.event==19) {
                GameState.nextState = 10;
            }
        } else if (GameState.chapter==55&&GameState.sceneActive==1) {
            if (GameState.event==4) {
                GameState.nextState = 10;
            } else if (GameState.event==5) {
                GameState.objects[0].kind=1;
                GameState.objects[0].mode=GameState.scrollX+3*16;
                GameState.objects[0].y=GameState.scrollY+6*16;
                GameState.objects[0].variant=0;
                GameState.objects[0].state=0;
                game.scene.refreshObjects();
            } else if (GameState.event==8) {
                GameState.nextState = 10;
            } else if (GameState.event==13) {
                GameState.nextState = 10;
            } else if (GameState.event==19) {
                GameState.nextState = 10;
            }
        } else if (GameState.chapter==58&&GameState.sceneActive==1) {
            if (GameState.event==3) {
                GameState.objects[12].kind=96;
                // mode is anchorX with no +20 offset here, unlike the map 50 and map 60
                // placements.
                GameState.objects[12].mode=GameState.screenWidth;
                GameState.objects[12].y=GameState.scrollY+7*16;
                GameState.objects[12].variant=1;
                GameState.objects[12].state=0;
                game.scene.refreshObjects();
            }
        } else if (GameState.chapter==59&&GameState.sceneActive==1) {
            if (GameState.event==32) {
                GameState.nextState = 10;
                // Object 13 sits at anchorX and object 14 twenty units to its right, both with
                // variant 1.
                GameState.objects[13].kind=50;
                GameState.objects[13].mode=GameState.screenWidth;
                GameState.objects[13].y=GameState.scrollY+6*16;
                GameState.objects[13].variant=1;
                GameState.objects[13].state=0;
                GameState.objects[14].kind=0;
                GameState.objects[14].mode=GameState.screenWidth+20;
                GameState.objects[14].y=GameState.scrollY+7*16;
                GameState.objects[14].variant=1;
                GameState.objects[14].state=0;
                game.scene.refreshObjects();
            } else if (GameState.event==53) {
                // clearObjects runs first. After it, this branch writes only objects 14, 0 to 5
                // and 11; the other slots are not written here.
                game.scene.clearObjects();
                GameState.nextState = 10;
                // Scroll and clamp are computed before any object, because every object position
                // below is relative to the new scrollX and scrollY. The camera lands 14 tiles
                // right and 6 down from that scroll.
                GameState.scrollX=-15*16+GameState.centerX;
                GameState.scrollY=-5*16+GameState.centerY;
                if (GameState.scrollY+GameState.mapRows*16<GameState.screenHeight-GameState.bottomMargin) {
                    GameState.scrollY=GameState.screenHeight-GameState.mapRows*16-GameState.bottomMargin;
                }
                GameState.cursorX=GameState.scrollX+14*16;
                GameState.cursorY=GameState.scrollY+6*16;
                GameState.objects[14].kind=0;
                GameState.objects[14].mode=GameState.scrollX+15*16;
                GameState.objects[14].y=GameState.scrollY+6*16;
                GameState.objects[14].variant=1;
                GameState.objects[14].state=0;
                GameState.objects[0].kind=46;
                GameState.objects[0].mode=GameState.scrollX+11*16;
                GameState.objects[0].y=GameState.scrollY+2*16;
                GameState.objects[0].variant=0;
                GameState.objects[0].state=0;
                GameState.objects[1].kind=48;
                GameState.objects[1].mode=GameState.scrollX+12*16;
                GameState.objects[1].y=GameState.scrollY+2*16;
                GameState.objects[1].variant=1;
                GameState.objects[1].state=0;
                GameState.objects[2].kind=47;
                GameState.objects[2].mode=GameState.scrollX+18*16;
                GameState.objects[2].y=GameState.scrollY+3*16;
                GameState.objects[2].variant=0;
                GameState.objects[2].state=0;
                GameState.objects[3].kind=49;
                GameState.objects[3].mode=GameState.scrollX+19*16;
                GameState.objects[3].y=GameState.scrollY+3*16;
                GameState.objects[3].variant=1;
                GameState.objects[3].state=0;
                GameState.objects[4].kind=92;
                GameState.objects[4].mode=GameState.scrollX+12*16;
                GameState.objects[4].y=GameState.scrollY+9*16;
                GameState.objects[4].variant=0;
                GameState.objects[4].state=0;
                GameState.objects[5].kind=95;
                GameState.objects[5].mode=GameState.scrollX+13*16;
                GameState.objects[5].y=GameState.scrollY+9*16;
                GameState.objects[5].variant=1;
                GameState.objects[5].state=0;
                // Object 11 is placed one tile down, at y=16 for zero scroll, above the other
                // objects in this set.
                GameState.objects[11].kind=1;
                GameState.objects[11].mode=GameState.scrollX+13*16;
                GameState.objects[11].y=GameState.scrollY+1*16;
                GameState.objects[11].variant=0;
                GameState.objects[11].state=0;
                // A single refreshObjects call follows all eight object writes.
                game.scene.refreshObjects();
            }
        } else if (GameState.chapter==60&&GameState.sceneActive==1) {
            if (GameState.event==18||GameState.event==33||GameState.event==42) {
                GameState.nextState = 10;
            } else if (GameState.event==43) {
                // Object 6 gets kind 5 at anchorX+20, at y=96 for zero scroll, followed by
                // refreshObjects.
                GameState.objects[6].kind=5;
                GameState.objects[6].mode=GameState.screenWidth+20;
                GameState.objects[6].y=GameState.scrollY+6*16;
                GameState.objects[6].variant=1;
                GameState.objects[6].state=0;
                game.scene.refreshObjects();
            }
        } else {
            // This is the only path that calls updateKeyStates; both reset paths above return
            // before reaching it.
            updateKeyStates();
        }
    }

}
