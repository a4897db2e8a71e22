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
public class StageController extends AiBase {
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
        if (Game.stage==3&&Game.layer==2&&Game.event==12) {
            do_reset = true;
        } else if (Game.stage==4&&Game.layer==1&&Game.event==7) {
            do_reset = true;
        } else if (Game.stage==5&&Game.layer==3&&Game.event==12) {
            do_reset = true;
        } else if (Game.stage==6&&Game.layer==2&&Game.event==6) {
            do_reset = true;
        } else if (Game.stage==15&&Game.layer==3&&Game.event==6) {
            do_reset = true;
        } else if (Game.stage==18&&Game.layer==3&&Game.event==13) {
            do_reset = true;
        } else if (Game.stage==19&&Game.layer==3&&Game.event==8) {
            do_reset = true;
        } else if (Game.stage==27&&Game.layer==3&&Game.event==6) {
            do_reset = true;
        } else if (Game.stage==28&&Game.layer==3&&Game.event==7) {
            do_reset = true;
        } else if (Game.stage==29&&Game.layer==4&&Game.event==6) {
            do_reset = true;
        } else if (Game.stage==32&&Game.layer==4&&Game.event==6) {
            do_reset = true;
        } else if (Game.stage==32&&Game.layer==6&&Game.event==6) {
            do_reset = true;
        } else if (Game.stage==33&&Game.layer==3&&Game.event==10) {
            do_reset = true;
        } else if (Game.stage==34&&Game.layer==3&&Game.event==13) {
            do_reset = true;
        } else if (Game.stage==61&&Game.layer==3&&Game.event==9) {
            do_reset = true;
        } else if (Game.stage==61&&Game.layer==5&&Game.event==6) {
            do_reset = true;
        } else if (Game.stage==61&&Game.layer==7&&Game.event==6) {
            do_reset = true;
        } else if (Game.stage==62&&Game.layer==4&&Game.event==17) {
            do_reset = true;
        } else if (Game.stage==63&&Game.layer==2&&Game.event==7) {
            do_reset = true;
        } else if (Game.stage==55&&Game.layer==4&&Game.event==11) {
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
        if (Game.map==90&&Game.active==1&&Game.event==81) {
            resetState();
            return;
        }

        // Every map branch needs Game.active==1. When the map matches but the event has no case,
        // the call does nothing at all. updateKeyStates runs only in the final else, that is, when
        // the map is not listed here or active is not 1.
        if (Game.map==0&&Game.active==1) {
            if (Game.event==2) {
                // The first argument to spawn is the same index then used into Game.sprites, so
                // each spawn is followed by placing that slot. With scrollX=0 and scrollY=0,
                // sprite 8 ends at (224, 64) and sprite 9 at (224, 128).
                Engine.spriteManager.spawn(8,10,40,0);
                Game.sprites[8].x=Game.scrollX+14*16;
                Game.sprites[8].y=Game.scrollY+4*16;
                Game.sprites[8].state=0;
                Engine.spriteManager.spawn(9,10,40,0);
                Game.sprites[9].x=Game.scrollX+14*16;
                Game.sprites[9].y=Game.scrollY+8*16;
                Game.sprites[9].state=0;
                Engine.spriteManager.spawn(10,4,60,0);
                Game.sprites[10].x=Game.scrollX+10*16;
                Game.sprites[10].y=Game.scrollY+4*16;
                Game.sprites[10].state=0;
                Engine.spriteManager.spawn(11,4,60,0);
                Game.sprites[11].x=Game.scrollX+10*16;
                Game.sprites[11].y=Game.scrollY+8*16;
                Game.sprites[11].state=0;
                Engine.spriteManager.spawn(12,7,60,0);
                Game.sprites[12].x=Game.scrollX+15*16;
                // The extra -4 lifts this one sprite four units above its row: with scrollY=0 it
                // sits at y=92 instead of 96.
                Game.sprites[12].y=Game.scrollY+6*16-4;
                Game.sprites[12].state=0;
                Engine.spriteManager.spawn(13,10,40,0);
                Game.sprites[13].x=Game.scrollX+7*16;
                Game.sprites[13].y=Game.scrollY+6*16;
                Game.sprites[13].state=0;
            } else if (Game.event==8) {
                Game.nextState = 80;
            } else if (Game.event==9) {
                // Sprites are cleared before load(82). The scroll and clamp that follow read
                // Game.heightTiles after the load call, so they use whatever height that call
                // leaves.
                Engine.spriteManager.clear();
                Engine.mapLoader.load(82);
                Game.timer=0;
                // baseX and baseY shift the start point; with baseX=0 the horizontal scroll
                // becomes -320, twenty tiles of 16.
                Game.scrollX=-20*16+Game.baseX;
                Game.scrollY=-2*16+Game.baseY;
                // keep the map's bottom edge inside the view
                if (Game.scrollY+Game.heightTiles*16<Game.viewHeight-Game.bottomPad) {
                    Game.scrollY=Game.viewHeight-Game.heightTiles*16-Game.bottomPad;
                }
                // The camera gets fixed values here, not values relative to the scroll as in the
                // map 29 and map 59 branches.
                Game.cameraX=-2*16;
                Game.cameraY=-2*16;
                // resetView is called only after scroll and camera hold their new values;
                // nextState, stepCount and subStep are set after it.
                Engine.scene.resetView();
                Game.nextState = 10;
                Game.stepCount=0;
                Game.subStep=0;
            } else if (Game.event==14) {
                Engine.spriteManager.clear();
                Engine.mapLoader.load(188);
                Game.scrollX=-10*16+Game.baseX;
                Game.scrollY=-2*16+Game.baseY;
                if (Game.scrollY+Game.heightTiles*16<Game.viewHeight-Game.bottomPad) {
                    Game.scrollY=Game.viewHeight-Game.heightTiles*16-Game.bottomPad;
                }
                Game.cameraX=-2*16;
                Game.cameraY=-2*16;
                Engine.scene.resetView();
                Game.nextState = 30;
                Game.stepCount=0;
                Game.subStep=0;
            } else if (Game.event==20) {
                // Only the kind field of object 1 changes; its position and other fields keep
                // their old values.
                Game.objects[1].kind=-1;
                Game.nextState = 20;
            } else if (Game.event==21||Game.event==27||Game.event==34||Game.event==41||Game.event==42||Game.event==43||Game.event==57) {
                Game.nextState = 10;
            } else if (Game.event==44) {
                Game.nextState = 10;
            } else if (Game.event==46) {
                // mode gets -32 with no scrollX term, while y still follows scrollY (96 when
                // scrollY is 0). refreshObjects follows the edits.
                Game.objects[13].kind=43;
                Game.objects[13].mode=-2*16;
                Game.objects[13].y=Game.scrollY+6*16;
                Game.objects[13].variant=0;
                Game.objects[13].state=0;
                Engine.scene.refreshObjects();
            } else if (Game.event==56) {
                Game.objects[14].kind=85;
                Game.objects[14].mode=-2*16;
                Game.objects[14].y=Game.scrollY+8*16;
                Game.objects[14].variant=0;
                Game.objects[14].state=0;
            }
        } else if (Game.map==2&&Game.active==1) {
            if (Game.event==4) {
                Game.nextState = 10;
            }
        } else if (Game.map==3&&Game.active==1) {
            if (Game.event==7) {
                Game.nextState = 10;
            } else if (Game.event==11) {
                // beginUpdate and endUpdate bracket the pass over the first entityCount entities.
                // Only entities whose mode is 1 are set to 0; all others keep their mode.
                Engine.entityManager.beginUpdate();
                for(int i=0;i<Game.entityCount;i++){
                    if(Game.entities[i].mode==1){
                        Game.entities[i].mode=0;
                    }
                }
                Engine.entityManager.endUpdate();
                // Only indexes 0 and 2 of moveDir and moveSpeed are written; the other entries
                // keep whatever earlier events left.
                Game.moveDir[0]=0;
                Game.moveDir[2]=1;
                Game.moveSpeed[0]=0;
                Game.moveSpeed[2]=58;
                // Sprite 0 is placed at (176, 80) when the scroll is zero. The state machine is
                // then set to 10 before beginMove(0) is called.
                Engine.spriteManager.spawn(0,0,1,0);
                Game.sprites[0].x=Game.scrollX+11*16;
                Game.sprites[0].y=Game.scrollY+5*16;
                Engine.stateMachine.setState(10);
                Engine.unitControl.beginMove(0);
            } else if (Game.event==12) {
                Game.moveDir[0]=0;
                Game.moveDir[2]=-1;
                Game.moveSpeed[0]=1;
                Engine.spriteManager.spawn(0,0,1,0);
                Game.sprites[0].x=Game.scrollX+11*16;
                Game.sprites[0].y=Game.scrollY+5*16;
                Engine.stateMachine.setState(10);
                Engine.unitControl.beginMove(0);
            } else if (Game.event==13) {
                Game.moveDir[0]=0;
                Game.moveDir[2]=-1;
                Game.moveSpeed[0]=125;
                Engine.spriteManager.spawn(0,0,1,0);
                Game.sprites[0].x=Game.scrollX+11*16;
                Game.sprites[0].y=Game.scrollY+5*16;
                Engine.stateMachine.setState(10);
                Engine.unitControl.beginMove(0);
            } else if (Game.event==14) {
                Game.flags[3]=0;
                Game.moveDir[0]=0;
                Game.moveDir[2]=1;
                Game.moveSpeed[0]=0;
                Game.moveSpeed[2]=58;
                Engine.unitControl.beginMove(0);
            } else if (Game.event==18) {
                Game.dirX[0]=1;
                Game.dirY[0]=4;
                Game.flags[3]=1;
            } else if (Game.event==20) {
                Game.dirX[0]=-1;
                Game.dirY[0]=-1;
                Game.flags[3]=0;
                Game.moveDir[0]=0;
                Game.moveDir[2]=-1;
                Game.moveSpeed[0]=0;
                Game.moveSpeed[2]=-1;
                Engine.stateMachine.setState(17);
                Engine.unitControl.endMove(0);
                Engine.unitControl.clearMoves();
                Engine.stateMachine.setState(6);
            }
        } else if (Game.map==8&&Game.active==1) {
            if (Game.event==4) {
                Game.nextState = 6;
            }
        } else if (Game.map==9&&Game.active==1) {
            if (Game.event==9) {
                Game.nextState = 10;
            }
        } else if (Game.map==10&&Game.active==1) {
            if (Game.event==1) {
                Game.objects[8].kind=39;
                Game.objects[8].mode=Game.scrollX+3*16;
                Game.objects[8].y=Game.scrollY+7*16-8;
                Game.objects[8].variant=0;
                Game.objects[8].state=0;
                Engine.scene.refreshObjects();
            }
        } else if (Game.map==11&&Game.active==1) {
            // Only sprite 0 gets a position after spawning; sprites 1 and 2 are spawned with no x
            // or y set here.
            if (Game.event==8) {
                Engine.spriteManager.spawn(0,8,15,1);
                Game.sprites[0].x=Game.scrollX+8*16;
                Game.sprites[0].y=Game.scrollY+5*16;
                Engine.spriteManager.spawn(1,11,15,2);
                Engine.spriteManager.spawn(2,8,15,3);
                Game.nextState = 10;
            }
        } else if (Game.map==15&&Game.active==1) {
            if (Game.event==12) {
                Game.nextState = 10;
            }
        } else if (Game.map==17&&Game.active==1) {
            if (Game.event==3) {
                Game.objects[8].kind=83;
                Game.objects[8].mode=Game.scrollX+29*16;
                Game.objects[8].y=Game.scrollY+2*16;
                Game.objects[8].variant=1;
                Game.objects[8].state=0;
            }
        } else if (Game.map==20&&Game.active==1) {
            // Any nonzero value of Game.toggle becomes 0 and 0 becomes 1, so a stored 2 reads 0
            // after one call.
            if (Game.event==5) {
                if (Game.toggle!=0) {
                    Game.toggle=0;
                } else {
                    Game.toggle=1;
                }
            }
        } else if (Game.map==22&&Game.active==1) {
            if (Game.event==4) {
                Game.nextState = 10;
            }
        } else if (Game.map==23&&Game.active==1) {
            if (Game.event==4) {
                Game.nextState = 10;
            }
        } else if (Game.map==24&&Game.active==1) {
            if (Game.event==1||Game.event==4||Game.event==8||Game.event==15) {
                Game.nextState = 10;
            }
        } else if (Game.map==25&&Game.active==1) {
            if (Game.event==2) {
                Game.nextState = 10;
            }
        } else if (Game.map==27&&Game.active==1) {
            if (Game.event==1||Game.event==16||Game.event==20) {
                Game.nextState = 10;
            } else if (Game.event==17) {
                // -999 marks that no scroll position is saved
                if (Game.savedScrollY!=-999) {
                    Game.scrollY=Game.savedScrollY;
                    Game.savedScrollY=-999;
                }
                Game.nextState = 10;
            } else if (Game.event==21) {
                // Unlike event 17, nothing happens here when no scroll value is saved, and
                // nextState stays as it was.
                if (Game.savedScrollY!=-999) {
                    Game.nextState = 0;
                    Game.scrollY=Game.savedScrollY;
                    Game.savedScrollY=-999;
                }
            }
        } else if (Game.map==28&&Game.active==1) {
            if (Game.event==5) {
                Game.nextState = 10;
            }
        } else if (Game.map==29&&Game.active==1) {
            // Order matters here. The strip from x 0 to anchorX over the full view height is
            // filled black and the display refreshed before any scroll, camera or object is
            // changed.
            if (Game.event==1) {
                Engine.graphics.setColor(0,0,0);
                Engine.graphics.fillRect(0,0,Game.anchorX,Game.viewHeight,0);
                Game.nextState = 10;
                Engine.display.refresh();
                // No map is loaded in this branch, so the clamp uses the current heightTiles. The
                // camera is then set relative to the new scroll, 16 tiles right and 6 down.
                Game.scrollX=-18*16+Game.baseX;
                Game.scrollY=-5*16+Game.baseY;
                if (Game.scrollY+Game.heightTiles*16<Game.viewHeight-Game.bottomPad) {
                    Game.scrollY=Game.viewHeight-Game.heightTiles*16-Game.bottomPad;
                }
                Game.cameraX=Game.scrollX+16*16;
                Game.cameraY=Game.scrollY+6*16;
                Game.toggle=0;
                // Objects 7, 0, 1 and 2 are set in that order, and refreshObjects runs once after
                // all four.
                Game.objects[7].kind=1;
                Game.objects[7].mode=Game.scrollX+14*16;
                Game.objects[7].y=Game.scrollY+7*16;
                Game.objects[7].variant=0;
                Game.objects[7].state=0;
                Game.objects[0].kind=90;
                Game.objects[0].mode=Game.scrollX+18*16;
                Game.objects[0].y=Game.scrollY+4*16;
                Game.objects[0].variant=1;
                Game.objects[0].state=0;
                Game.objects[1].kind=91;
                Game.objects[1].mode=Game.scrollX+19*16;
                Game.objects[1].y=Game.scrollY+7*16;
                Game.objects[1].variant=1;
                Game.objects[1].state=0;
                Game.objects[2].kind=83;
                Game.objects[2].mode=Game.scrollX+21*16;
                Game.objects[2].y=Game.scrollY+6*16;
                Game.objects[2].variant=1;
                Game.objects[2].state=0;
                Engine.scene.refreshObjects();
            } else if (Game.event==20) {
                Game.nextState = 10;
            } else if (Game.event==23) {
                // Same black fill and refresh as event 1, followed by load(20). The scroll and
                // clamp come after the load, and resetView runs last with no object changes.
                Engine.graphics.setColor(0,0,0);
                Engine.graphics.fillRect(0,0,Game.anchorX,Game.viewHeight,0);
                Game.nextState = 10;
                Engine.display.refresh();
                Engine.mapLoader.load(20);
                Game.scrollX=-20*16+Game.baseX;
                Game.scrollY=-5*16+Game.baseY;
                if (Game.scrollY+Game.heightTiles*16<Game.viewHeight-Game.bottomPad) {
                    Game.scrollY=Game.viewHeight-Game.heightTiles*16-Game.bottomPad;
                }
                Game.cameraX=Game.scrollX+26*16;
                Game.cameraY=Game.scrollY+6*16;
                Engine.scene.resetView();
            }
        } else if (Game.map==30&&Game.active==1) {
            if (Game.event==1||Game.event==2||Game.event==6||Game.event==7||Game.event==8) {
                Game.nextState = 10;
            }
        } else if (Game.map==32&&Game.active==1) {
            // Same three steps as map 38 event 8: nextState 8, hold[9] set to 8, and action 3 on
            // sprite 9.
            if (Game.event==3) {
                Game.nextState=8;
                Game.hold[9]=8;
                Engine.spriteManager.setAction(9,3);
            }
        } else if (Game.map==36&&Game.active==1) {
            if (Game.event==14) {
                Game.nextState = 10;
            }
        } else if (Game.map==38&&Game.active==1) {
            if (Game.event==5) {
                Game.nextState = 10;
            } else if (Game.event==7) {
                Game.nextState=20;
                // Sets action 5 on sprite 9 instead of 3, without writing hold[9].
                Engine.spriteManager.setAction(9,5);
            } else if (Game.event==8) {
                Game.nextState=8;
                Game.hold[9]=8;
                Engine.spriteManager.setAction(9,3);
            }
        } else if (Game.map==39&&Game.active==1) {
            if (Game.event==6) {
                Game.nextState = 10;
            }
        } else if (Game.map==40&&Game.active==1) {
            if (Game.event==16||Game.event==17||Game.event==36) {
                Game.nextState = 10;
            }
        } else if (Game.map==41&&Game.active==1) {
            if (Game.event==5) {
                // Only object 9's kind changes, with no refreshObjects call.
                Game.objects[9].kind=-1;
            }
        } else if (Game.map==42&&Game.active==1) {
            if (Game.event==2) {
                Game.nextState = 10;
                // Object 0 gets kind 0 at (192, 112) for zero scroll; event 27 below sets its kind
                // to -1.
                Game.objects[0].kind=0;
                Game.objects[0].mode=Game.scrollX+12*16;
                Game.objects[0].y=Game.scrollY+7*16;
                Game.objects[0].variant=0;
                Game.objects[0].state=0;
                Engine.scene.refreshObjects();
            } else if (Game.event==24) {
                Game.nextState = 10;
            } else if (Game.event==27) {
                Game.objects[0].kind=-1;
                Game.nextState = 20;
            } else if (Game.event==28) {
                Game.nextState = 10;
            }
        } else if (Game.map==43&&Game.active==1) {
            if (Game.event==4) {
                Game.nextState = 10;
            }
        } else if (Game.map==44&&Game.active==1) {
            if (Game.event==7) {
                Game.nextState = 10;
            } else if (Game.event==13) {
                Game.nextState = 10;
                Game.objects[0].kind=0;
                Game.objects[0].mode=Game.scrollX+8*16;
                Game.objects[0].y=Game.scrollY+4*16;
                Game.objects[0].variant=0;
                Game.objects[0].state=0;
                Engine.scene.refreshObjects();
            } else if (Game.event==28) {
                // Events 28 and 36 both give nextState 6, a value that elsewhere only map 8 uses.
                Game.nextState = 6;
            } else if (Game.event==36) {
                Game.nextState = 6;
            } else if (Game.event==44) {
                Game.nextState = 10;
                Game.objects[0].kind=-1;
            } else if (Game.event==45) {
                Game.nextState = 10;
            }
        } else if (Game.map==45&&Game.active==1) {
            // These are two separate if statements rather than else-if. They test different
            // events, so at most one body runs per call.
            if (Game.event==5) {
                Game.nextState=20;
            }

            if (Game.event==7) {
                Game.objects[0].kind=43;
            }
        } else if (Game.map==47&&Game.active==1) {
            if (Game.event==2) {
                Game.nextState = 10;
                Game.objects[0].kind=0;
                Game.objects[0].mode=Game.scrollX+24*16;
                Game.objects[0].y=Game.scrollY+5*16;
                Game.objects[0].variant=0;
                Game.objects[0].state=0;
                Engine.scene.refreshObjects();
            } else if (Game.event==15) {
                Game.nextState = 10;
                Game.objects[0].kind=-1;
            }
        } else if (Game.map==49&&Game.active==1) {
            if (Game.event==9) {
                Game.nextState = 10;
            }
        } else if (Game.map==50&&Game.active==1) {
            if (Game.event==8) {
                // All seven objects share mode anchorX+20 and differ only in y. With scrollY=0,
                // objects 6 to 12 get 128, 128, 128, 144, 168, 192 and 160, and refreshObjects
                // runs once at the end.
                Game.objects[6].kind=84;
                Game.objects[6].mode=Game.anchorX+20;
                Game.objects[6].y=Game.scrollY+8*16;
                Game.objects[6].variant=1;
                Game.objects[6].state=0;
                Game.objects[7].kind=85;
                Game.objects[7].mode=Game.anchorX+20;
                Game.objects[7].y=Game.scrollY+8*16;
                Game.objects[7].variant=1;
                Game.objects[7].state=0;
                Game.objects[8].kind=86;
                Game.objects[8].mode=Game.anchorX+20;
                Game.objects[8].y=Game.scrollY+8*16;
                Game.objects[8].variant=1;
                Game.objects[8].state=0;
                Game.objects[9].kind=87;
                Game.objects[9].mode=Game.anchorX+20;
                Game.objects[9].y=Game.scrollY+9*16;
                Game.objects[9].variant=1;
                Game.objects[9].state=0;
                Game.objects[10].kind=88;
                Game.objects[10].mode=Game.anchorX+20;
                Game.objects[10].y=Game.scrollY+10*16+8;
                Game.objects[10].variant=1;
                Game.objects[10].state=0;
                Game.objects[11].kind=89;
                Game.objects[11].mode=Game.anchorX+20;
                Game.objects[11].y=Game.scrollY+12*16;
                Game.objects[11].variant=1;
                Game.objects[11].state=0;
                Game.objects[12].kind=83;
                Game.objects[12].mode=Game.anchorX+20;
                Game.objects[12].y=Game.scrollY+10*16;
                Game.objects[12].variant=1;
                Game.objects[12].state=0;
                Engine.scene.refreshObjects();
            } else if (Game.event==24) {
                // Sprite 0 takes the same anchorX+20 position as the objects of event 8, at y=144
                // for zero scroll, and hold[0] is cleared.
                Engine.spriteManager.spawn(0,17,45,0);
                Game.sprites[0].x=Game.anchorX+20;
                Game.sprites[0].y=Game.scrollY+9*16;
                Game.hold[0]=0;
            } else if (Game.event==31) {
                Game.nextState = 10;
            }
        } else if (Game.map==53&&Game.active==1) {
            if (Game.event==12) {
                Game.nextState = 10;
            }

            // This is another independent if, so events 12 and 13 each set nextState 10 through
            // their own test.
            if (Game.event==13) {
                Game.nextState = 10;
                // The comparison is strict. With cameraX=200 and object 0 at mode 160, toggle
                // becomes 1 and variant 0; if both are 160, the else case sets toggle 0 and
                // variant 1.
                if (Game.cameraX>Game.objects[0].mode) {
                    Game.toggle=1;
                    Game.objects[0].variant=0;
                } else {
                    Game.toggle=0;
                    Game.objects[0].variant=1;
                }
            }
        } else if (Game.map==54&&Game.active==1) {
            if (Game.event==4) {
                // Events 4 and 6 only switch object 3's variant between 1 and 0, without a
                // refreshObjects call.
                Game.objects[3].variant=1;
            } else if (Game.event==6) {
                Game.objects[3].variant=0;
            } else if (Game.event==19) {
                Game.nextState = 10;
            }
        } else if (Game.map==55&&Game.active==1) {
            if (Game.event==4) {
                Game.nextState = 10;
            } else if (Game.event==5) {
                Game.objects[0].kind=1;
                Game.objects[0].mode=Game.scrollX+3*16;
                Game.objects[0].y=Game.scrollY+6*16;
                Game.objects[0].variant=0;
                Game.objects[0].state=0;
                Engine.scene.refreshObjects();
            } else if (Game.event==8) {
                Game.nextState = 10;
            } else if (Game.event==13) {
                Game.nextState = 10;
            } else if (Game.event==19) {
                Game.nextState = 10;
            }
        } else if (Game.map==58&&Game.active==1) {
            if (Game.event==3) {
                Game.objects[12].kind=96;
                // mode is anchorX with no +20 offset here, unlike the map 50 and map 60
                // placements.
                Game.objects[12].mode=Game.anchorX;
                Game.objects[12].y=Game.scrollY+7*16;
                Game.objects[12].variant=1;
                Game.objects[12].state=0;
                Engine.scene.refreshObjects();
            }
        } else if (Game.map==59&&Game.active==1) {
            if (Game.event==32) {
                Game.nextState = 10;
                // Object 13 sits at anchorX and object 14 twenty units to its right, both with
                // variant 1.
                Game.objects[13].kind=50;
                Game.objects[13].mode=Game.anchorX;
                Game.objects[13].y=Game.scrollY+6*16;
                Game.objects[13].variant=1;
                Game.objects[13].state=0;
                Game.objects[14].kind=0;
                Game.objects[14].mode=Game.anchorX+20;
                Game.objects[14].y=Game.scrollY+7*16;
                Game.objects[14].variant=1;
                Game.objects[14].state=0;
                Engine.scene.refreshObjects();
            } else if (Game.event==53) {
                // clearObjects runs first. After it, this branch writes only objects 14, 0 to 5
                // and 11; the other slots are not written here.
                Engine.scene.clearObjects();
                Game.nextState = 10;
                // Scroll and clamp are computed before any object, because every object position
                // below is relative to the new scrollX and scrollY. The camera lands 14 tiles
                // right and 6 down from that scroll.
                Game.scrollX=-15*16+Game.baseX;
                Game.scrollY=-5*16+Game.baseY;
                if (Game.scrollY+Game.heightTiles*16<Game.viewHeight-Game.bottomPad) {
                    Game.scrollY=Game.viewHeight-Game.heightTiles*16-Game.bottomPad;
                }
                Game.cameraX=Game.scrollX+14*16;
                Game.cameraY=Game.scrollY+6*16;
                Game.objects[14].kind=0;
                Game.objects[14].mode=Game.scrollX+15*16;
                Game.objects[14].y=Game.scrollY+6*16;
                Game.objects[14].variant=1;
                Game.objects[14].state=0;
                Game.objects[0].kind=46;
                Game.objects[0].mode=Game.scrollX+11*16;
                Game.objects[0].y=Game.scrollY+2*16;
                Game.objects[0].variant=0;
                Game.objects[0].state=0;
                Game.objects[1].kind=48;
                Game.objects[1].mode=Game.scrollX+12*16;
                Game.objects[1].y=Game.scrollY+2*16;
                Game.objects[1].variant=1;
                Game.objects[1].state=0;
                Game.objects[2].kind=47;
                Game.objects[2].mode=Game.scrollX+18*16;
                Game.objects[2].y=Game.scrollY+3*16;
                Game.objects[2].variant=0;
                Game.objects[2].state=0;
                Game.objects[3].kind=49;
                Game.objects[3].mode=Game.scrollX+19*16;
                Game.objects[3].y=Game.scrollY+3*16;
                Game.objects[3].variant=1;
                Game.objects[3].state=0;
                Game.objects[4].kind=92;
                Game.objects[4].mode=Game.scrollX+12*16;
                Game.objects[4].y=Game.scrollY+9*16;
                Game.objects[4].variant=0;
                Game.objects[4].state=0;
                Game.objects[5].kind=95;
                Game.objects[5].mode=Game.scrollX+13*16;
                Game.objects[5].y=Game.scrollY+9*16;
                Game.objects[5].variant=1;
                Game.objects[5].state=0;
                // Object 11 is placed one tile down, at y=16 for zero scroll, above the other
                // objects in this set.
                Game.objects[11].kind=1;
                Game.objects[11].mode=Game.scrollX+13*16;
                Game.objects[11].y=Game.scrollY+1*16;
                Game.objects[11].variant=0;
                Game.objects[11].state=0;
                // A single refreshObjects call follows all eight object writes.
                Engine.scene.refreshObjects();
            }
        } else if (Game.map==60&&Game.active==1) {
            if (Game.event==18||Game.event==33||Game.event==42) {
                Game.nextState = 10;
            } else if (Game.event==43) {
                // Object 6 gets kind 5 at anchorX+20, at y=96 for zero scroll, followed by
                // refreshObjects.
                Game.objects[6].kind=5;
                Game.objects[6].mode=Game.anchorX+20;
                Game.objects[6].y=Game.scrollY+6*16;
                Game.objects[6].variant=1;
                Game.objects[6].state=0;
                Engine.scene.refreshObjects();
            }
        } else {
            // This is the only path that calls updateKeyStates; both reset paths above return
            // before reaching it.
            updateKeyStates();
        }
    }

}
