package pritalix;

import javax.microedition.lcdui.Image;

/**
 * Draws a number of different animations related to skills, weapons, using items and magic.
 */
public class SkillAnimation extends ActionContext
{
    public Image bodyImage;
    public Image dustImage;
    public Image cutImage1;
    public Image cutImage2;

    
    
    public int drawX;
    public int drawX2;
    public int animFrame2;
    public int animDelay;
    
    
    /**
     * Draw special effects that are set during the animation of an attack.
     * 
     * @param row     Not used here.
     * @param layer   Determines drawing order - used to give effects transparency.
     * @param option  Not used here.
     */
    public void drawEffects(int row, int layer, int option)
    {
        //Draw special effects that are set depending on skill/magic being used:
        if(GameState.skillType == 18)
        {
            int x2=0,y2=0,k=0,index2=0;

            // Same three-step sequence as in drawFrame, here on parts 4 and 5 for frames 21 to 23:
            // x2 and y2 stay 0 on frame 21, and the widths shrink by 2 and 6 pixels per step.
            if(GameState.frame >= 21 && GameState.frame <= 23)
            {
                if(GameState.frame == 22)
                {
                    x2 = 53;
                    y2 = 31;
                }
                else if(GameState.frame == 23)
                {
                    x2 = 104;
                    y2 = 56;
                }

                index2=GameState.frame-21;

                // Tiles stack upward in 40 pixel steps until one would start at or above y = -40;
                // k starts at 0, so the first tile sits 19 pixels above the part.
                for(k=0;GameState.partY[4]-40*k > -40;k++)
                {
                    game.Graphics2.drawRegion(GameState.partX[4],GameState.partY[4]-19-40*k,52-2*index2,40,GameState.effectImages[1],x2,0,GameState.partTransform[4],GameState.partAnchor[4],0,layer);
                    game.Graphics2.drawRegion(GameState.partX[5],GameState.partY[5]-19-40*k,30-6*index2,40,GameState.effectImages[2],y2,0,GameState.partTransform[5],GameState.partAnchor[5],0,layer);
                }
            }

            //Parts 6 and 7:
            if(GameState.partVisible[6] && GameState.effectImages[GameState.partImage[6]] != null)
                game.Graphics2.drawRegion(GameState.partX[6],GameState.partY[6],GameState.partWidth[6],GameState.partHeight[6],GameState.effectImages[GameState.partImage[6]],GameState.partSrcX[6],GameState.partSrcY[6],GameState.partTransform[6],GameState.partAnchor[6],0,layer);
            if(GameState.partVisible[7] && GameState.effectImages[GameState.partImage[7]] != null)
                game.Graphics2.drawRegion(GameState.partX[7],GameState.partY[7],GameState.partWidth[7],GameState.partHeight[7],GameState.effectImages[GameState.partImage[7]],GameState.partSrcX[7],GameState.partSrcY[7],GameState.partTransform[7],GameState.partAnchor[7],0,layer);
        }
        //-------------------------------------------------------------------------------------------
        //Rows of tiles repeated horizontally and vertically across the screen:
        if(GameState.skillType == 26 && GameState.frame >= 18 && GameState.frame <= 20)
        {
            // facing is passed as the transform argument of every tile, so the whole pattern
            // mirrors with the unit.
            int index=GameState.facing;
            game.Graphics2.drawRegion(GameState.posX+GameState.offsetY,GameState.posY+GameState.offsetX,40,34,GameState.effectImages[1],40,0,index,2,0,layer);
            // Repeats the 40 by 34 tile left and right of the head until it passes one tile width
            // beyond each screen edge, so partly visible tiles at the borders are still drawn.
            for(int k=1;GameState.posX+GameState.offsetY-40*k > -40;k++)
                game.Graphics2.drawRegion(GameState.posX+GameState.offsetY-40*k,GameState.posY+GameState.offsetX,40,34,GameState.effectImages[1],40,0,index,2,0,layer);
            for(int k=1;GameState.posX+GameState.offsetY+40*k < GameState.screenWidth+40;k++)
                game.Graphics2.drawRegion(GameState.posX+GameState.offsetY+40*k,GameState.posY+GameState.offsetX,40,34,GameState.effectImages[1],40,0,index,2,0,layer);
            
            // The vertical strip is anchored on the left edge of the first target box and repeated
            // upward and downward in 40 pixel steps until it passes the screen edges.
            game.Graphics2.drawRegion(GameState.targetBoxes[0].left,GameState.posY+GameState.offsetX,34,40,GameState.effectImages[1],34,34,index,2,0,layer);
            for(int k=1;GameState.posY+GameState.offsetX-40*k > -40;k++)
                game.Graphics2.drawRegion(GameState.targetBoxes[0].left,GameState.posY+GameState.offsetX-40*k,34,40,GameState.effectImages[1],34,34,index,2,0,layer);
            for(int k=1;GameState.posY+GameState.offsetX+40*k < GameState.clipRight+40;k++)
                game.Graphics2.drawRegion(GameState.targetBoxes[0].left,GameState.posY+GameState.offsetX+40*k,34,40,GameState.effectImages[1],34,34,index,2,0,layer);
            
            game.Graphics2.drawRegion(GameState.targetBoxes[0].left,GameState.posY+GameState.offsetX-17,180,110,GameState.effectImages[0],0,0,index,1,0,layer);
        }
        if(GameState.skillType == 26 && GameState.frame >= 21 && GameState.frame <= 23)
        {
            int index=GameState.facing;
            // For frames 21 to 23 the source column advances one tile per frame: 40 pixels for the
            // horizontal strip, 34 for the vertical one.
            game.Graphics2.drawRegion(GameState.posX+GameState.offsetY,GameState.posY+GameState.offsetX,40,34,GameState.effectImages[1],40*(GameState.frame-21),0,index,2,0,layer);
            for(int k=1;GameState.posX+GameState.offsetY-40*k > -40;k++)
                game.Graphics2.drawRegion(GameState.posX+GameState.offsetY-40*k,GameState.posY+GameState.offsetX,40,34,GameState.effectImages[1],40*(GameState.frame-21),0,index,2,0,layer);
            for(int k=1;GameState.posX+GameState.offsetY+40*k < GameState.screenWidth+40;k++)
                game.Graphics2.drawRegion(GameState.posX+GameState.offsetY+40*k,GameState.posY+GameState.offsetX,40,34,GameState.effectImages[1],40*(GameState.frame-21),0,index,2,0,layer);
            
            game.Graphics2.drawRegion(GameState.targetBoxes[0].left,GameState.posY+GameState.offsetX,34,40,GameState.effectImages[1],34*(GameState.frame-21),34,index,2,0,layer);
            for(int k=1;GameState.posY+GameState.offsetX-40*k > -40;k++)
                game.Graphics2.drawRegion(GameState.targetBoxes[0].left,GameState.posY+GameState.offsetX-40*k,34,40,GameState.effectImages[1],34*(GameState.frame-21),34,index,2,0,layer);
            for(int k=1;GameState.posY+GameState.offsetX+40*k < GameState.clipRight+40;k++)
                game.Graphics2.drawRegion(GameState.targetBoxes[0].left,GameState.posY+GameState.offsetX+40*k,34,40,GameState.effectImages[1],34*(GameState.frame-21),34,index,2,0,layer);
            
            // Each of the three frames uses a differently sized region of effectImages[0] and a y
            // offset one pixel higher than the frame before.
            if(GameState.frame == 21)
                game.Graphics2.drawRegion(GameState.targetBoxes[0].left,GameState.posY+GameState.offsetX-17,180,110,GameState.effectImages[0],0,0,index,1,0,layer);
            else if(GameState.frame == 22)
                game.Graphics2.drawRegion(GameState.targetBoxes[0].left,GameState.posY+GameState.offsetX-18,159,95,GameState.effectImages[0],181,0,index,1,0,layer);
            else
                game.Graphics2.drawRegion(GameState.targetBoxes[0].left,GameState.posY+GameState.offsetX-19,114,36,GameState.effectImages[0],181,96,index,1,0,layer);
            
        }
    }
    //----------------------------------------------------------------------------------------------
    /**
     * Used to draw status bars, experience values, status marks and damage/healed values.
     * @param layer  Determines drawing order - used to give effects transparency.
     */
    public void drawStatusBars(int layer)
    {
        //Draw the bars:
        game.Graphics2.setColor(255,0,0);
        
        // The timers shift each bar by 2 pixels per tick relative to its base height, so they
        // slide upward as the timer counts down.
        if(GameState.hitBarTimer > 0)
            game.Graphics2.drawRegion(GameState.posX,GameState.posY+GameState.bounceY-50+GameState.hitBarTimer*2,34,13,GameState.barImage,0,55,0,2,0,0);
        if(GameState.avoidBarTimer > 0)
            game.Graphics2.drawRegion(GameState.posX,GameState.posY+GameState.bounceY-34+GameState.avoidBarTimer*2,50,25,GameState.barImage,34,55,0,2,0,0);
        
        // The crit bar only appears for skill type 14, and its number shows expPoints, not a
        // separate crit value.
        if(GameState.critBarTimer > 0 && GameState.skillType==14)
        {
            game.Graphics2.drawRegion(GameState.posX,GameState.posY+GameState.bounceY-34+GameState.critBarTimer*2,40,16,GameState.barImage,0,79,0,2,0,0);
            game.Graphics2.drawNumber(GameState.posX,GameState.posY+GameState.bounceY-50+GameState.critBarTimer*2,GameState.expPoints,1);
        }
        
        // For skill types 2 and 3 the value rises 2 pixels per effect frame.
        if(GameState.expPoints > 0 && (GameState.skillType==2 || GameState.skillType==3) )
            game.Graphics2.drawNumber( GameState.posX, GameState.posY+GameState.bounceY- 40-GameState.frame*2, GameState.expPoints, 1 );
        
        // Integer division means the multiplier only steps up per full 500 of expBonus: a bonus of
        // 0 to 499 shows expGain, and 500 to 999 shows twice that.
        if(GameState.enemyExp > 0 && GameState.expTimer > 1)
            game.Graphics2.drawNumber( GameState.posX, GameState.posY+GameState.bounceY- 55+GameState.expTimer*2, GameState.expGain*(GameState.expBonus/500+1),1 );//exp gain showing
        
        //Draw a character to indicate status change:
        if(GameState.statusMark > 0 || GameState.statusLevel > 0)
        {
            // The first matching branch wins. statusLevel above a mark also selects it, so a level
            // of 7 always shows the topmost mark. The two facings differ only in the sign of the x
            // offset for marks 6 and 5.
            if(GameState.facing == 0)
            {
                     if(GameState.statusMark == 6 || GameState.statusLevel > 6)game.Graphics2.drawRegion(GameState.posX+GameState.offsetY+25,GameState.posY+GameState.offsetX+GameState.bounceY-14,25,36,GameState.statusImage,0  ,0 ,GameState.facing,2,0,layer);
                else if(GameState.statusMark == 5 || GameState.statusLevel > 5)game.Graphics2.drawRegion(GameState.posX+GameState.offsetY+ 7,GameState.posY+GameState.offsetX+GameState.bounceY- 2,43,48,GameState.statusImage,26 ,0 ,GameState.facing,2,0,layer);
                else if(GameState.statusMark == 4 || GameState.statusLevel > 4)game.Graphics2.drawRegion(GameState.posX+GameState.offsetY   ,GameState.posY+GameState.offsetX+GameState.bounceY   ,50,50,GameState.statusImage,70 ,0 ,GameState.facing,2,0,layer);
                else if(GameState.statusMark == 3 || GameState.statusLevel > 3)game.Graphics2.drawRegion(GameState.posX+GameState.offsetY   ,GameState.posY+GameState.offsetX+GameState.bounceY   ,50,50,GameState.statusImage,121,0 ,GameState.facing,2,0,layer);
                else if(GameState.statusMark == 2 || GameState.statusLevel > 2)game.Graphics2.drawRegion(GameState.posX+GameState.offsetY   ,GameState.posY+GameState.offsetX+GameState.bounceY   ,43,50,GameState.statusImage,172,0 ,GameState.facing,2,0,layer);
                else if(GameState.statusMark == 1 || GameState.statusLevel > 1)game.Graphics2.drawRegion(GameState.posX+GameState.offsetY   ,GameState.posY+GameState.offsetX+GameState.bounceY   ,20,31,GameState.statusImage,216,19,GameState.facing,2,0,layer);
            }
            else
            {
                     if(GameState.statusMark == 6 || GameState.statusLevel > 6)game.Graphics2.drawRegion(GameState.posX+GameState.offsetY-25,GameState.posY+GameState.offsetX+GameState.bounceY-14,25,36,GameState.statusImage,0  ,0 ,GameState.facing,2,0,layer);
                else if(GameState.statusMark == 5 || GameState.statusLevel > 5)game.Graphics2.drawRegion(GameState.posX+GameState.offsetY- 7,GameState.posY+GameState.offsetX+GameState.bounceY- 2,43,48,GameState.statusImage,26 ,0 ,GameState.facing,2,0,layer);
                else if(GameState.statusMark == 4 || GameState.statusLevel > 4)game.Graphics2.drawRegion(GameState.posX+GameState.offsetY   ,GameState.posY+GameState.offsetX+GameState.bounceY   ,50,50,GameState.statusImage,70 ,0 ,GameState.facing,2,0,layer);
                else if(GameState.statusMark == 3 || GameState.statusLevel > 3)game.Graphics2.drawRegion(GameState.posX+GameState.offsetY   ,GameState.posY+GameState.offsetX+GameState.bounceY   ,50,50,GameState.statusImage,121,0 ,GameState.facing,2,0,layer);
                else if(GameState.statusMark == 2 || GameState.statusLevel > 2)game.Graphics2.drawRegion(GameState.posX+GameState.offsetY   ,GameState.posY+GameState.offsetX+GameState.bounceY   ,43,50,GameState.statusImage,172,0 ,GameState.facing,2,0,layer);
                else if(GameState.statusMark == 1 || GameState.statusLevel > 1)game.Graphics2.drawRegion(GameState.posX+GameState.offsetY   ,GameState.posY+GameState.offsetX+GameState.bounceY   ,20,31,GameState.statusImage,216,19,GameState.facing,2,0,layer);
            }
        }
        game.Graphics2.setColor(0,255,255);
        
        //Draw damage values:
        if(GameState.effectType > 2)
            drawAssistEffect(1);
        else
        {
            // At most one value is drawn: damage when animFrame2 is at least animDelay, healing
            // only when animDelay is strictly larger.
            if(drawX > 0 && animFrame2 > 0 && animFrame2 >= animDelay)
                game.Graphics2.drawValue( GameState.posX, GameState.posY+GameState.bounceY- 55+drawX*2,animFrame2, 3);//damage
            else if(drawX2 > 0 && animDelay > 0 && animDelay > animFrame2 )
                game.Graphics2.drawValue( GameState.posX, GameState.posY+GameState.bounceY- 55+drawX2*2,animDelay, 1 );//heal
        }
    }
    //-------------------------------------------------------------------------------------------------------------------------------------------------------------
    //Draw the character sprite frame used during the attack animation:
    public void drawFrame()
    {
        // row and option are only read by drawEffectFrame and drawEffects.
        int row = 0, option = 0;
        int effectLayer = 0, statusLayer;
        
        // The shadow and the body pieces further down are drawn only in attack state 1.
        if(GameState.attackState == 1)
            game.Graphics2.drawRegion(GameState.posX,GameState.posY+2,24,11,GameState.shadowImage,0,0,GameState.facing,2,0,4);
        
        //Effects related to Skills:
        if( GameState.skillFlags[7]<1 )
            effectLayer=0;
        else if( GameState.debuffType == 1 )
            effectLayer=11;
        else if( GameState.debuffType == 2 )
            effectLayer=17;
        else if( GameState.debuffType == 3 )
            effectLayer=21;
        else if( GameState.enemyExp > 0 )
            effectLayer=20;
        else if( GameState.attackBuff > 0 )
            effectLayer=18;
        else if( GameState.defenseBuff > 0 )
            effectLayer=19;
        else
            effectLayer=0;
        
        // All parts, effects and status bars share this layer.
        if( GameState.skillFlags[9]>=1 )
            statusLayer=13;
        else
            statusLayer=15;
        
        // Assist effects are drawn here with argument 0 before any body piece, and again with
        // argument 1 in drawStatusBars in place of the damage values.
        if( GameState.effectType > 2 )
            drawAssistEffect(0);
        //----------------------------------------------------------------------
        
        if(GameState.skillType == 18)
        {
            int x2=0,y2=0,k=0,index2=0;
            
            // Frames 11 to 14 step through four 10 pixel wide source columns: frame 11 reads x 0,
            // frame 14 reads x 30. Each column is tiled upward from its part in 10 pixel steps
            // until a tile would start above y = -10.
            if(GameState.frame >= 11 && GameState.frame <= 14)
            {
                for( k = 1; GameState.partY[0]-10*k > -10; k++)
                    game.Graphics2.drawRegion( GameState.partX[0], GameState.partY[0]-10*k, 9, 10, GameState.effectImages[0],  10*( GameState.frame-11 ), 0, GameState.partTransform[0], GameState.partAnchor[0], 0 , statusLayer );
                for( k = 1; GameState.partY[1]-10*k > -10; k++)
                    game.Graphics2.drawRegion( GameState.partX[1], GameState.partY[1]-10*k, 9, 10, GameState.effectImages[0],  10*( GameState.frame-11 ), 0, GameState.partTransform[1], GameState.partAnchor[1], 0 , statusLayer );
                for( k = 1; GameState.partY[2]-10*k > -10; k++)
                    game.Graphics2.drawRegion( GameState.partX[2], GameState.partY[2]-10*k, 9, 10, GameState.effectImages[0],  10*( GameState.frame-11 ), 0, GameState.partTransform[2], GameState.partAnchor[2], 0 , statusLayer );
                // This loop reuses row as its counter, so row is no longer 0 when it is passed to
                // drawEffectFrame and drawEffects at the end.
                for( row = 1; GameState.partY[9]-10*row > -10; row++)
                    game.Graphics2.drawRegion( GameState.partX[9], GameState.partY[9]-10*row, 9, 10, GameState.effectImages[0],  10*( GameState.frame-11 ), 0, GameState.partTransform[9], GameState.partAnchor[9], 0 , statusLayer );
            }
            
            // Two three-frame runs share one source sequence: 15 to 17 and 19 to 21 each map to
            // offsets 0, 53, 104 in effectImages[1] and 0, 31, 56 in effectImages[2].
            if( GameState.frame >= 15 && GameState.frame <= 17 || GameState.frame >= 19 && GameState.frame <= 21)
            {
                if(GameState.frame == 16 || GameState.frame == 20)
                {
                    x2 = 53;
                    y2 = 31;
                }
                else if(GameState.frame == 17 || GameState.frame == 21)
                {
                    x2 = 104;
                    y2 = 56;
                }

                // index2 is 0, 1 or 2 within either run and narrows the drawn widths: 52, 50, 48
                // pixels for image 1 and 30, 24, 18 for image 2.
                if(GameState.frame >= 19)
                    index2=GameState.frame-19;
                else
                    index2=GameState.frame-15;

                // Tiles 40 pixels tall, starting 19 pixels above the part, stacked upward until a
                // tile would start at or above y = -40. A part already above that line draws
                // nothing.
                for( row = 0; GameState.partY[0]-40*row > -40; row++)
                {
                    game.Graphics2.drawRegion( GameState.partX[0],GameState.partY[0]-19-40*row,52-2*index2,40,GameState.effectImages[1],x2,0,GameState.partTransform[0],GameState.partAnchor[0],0,statusLayer);
                    game.Graphics2.drawRegion( GameState.partX[1],GameState.partY[1]-19-40*row,30-6*index2,40,GameState.effectImages[2],y2,0,GameState.partTransform[1],GameState.partAnchor[1],0,statusLayer);
                }
            }
            
            // Frames 17 to 19 play the same three-step sequence on parts 4 and 5, two frames
            // behind the parts 0 and 1 run. Frame 17 and 19 therefore show on both part pairs.
            if( GameState.frame >= 17 && GameState.frame <= 19)
            {
                if(GameState.frame == 18)
                {  x2 = 53; y2 = 31; }
                else if(GameState.frame == 19)
                {  x2 = 104; y2 = 56; }
                else
                {  x2 = 0; y2 = 0; }

                index2=GameState.frame-17;

                for( row = 0; GameState.partY[4]-40*row > -40; row++)
                {
                    game.Graphics2.drawRegion( GameState.partX[4], GameState.partY[4]-19-40*row, 52-2*index2, 40, GameState.effectImages[1], x2, 0, GameState.partTransform[4], GameState.partAnchor[4], 0, statusLayer );
                    game.Graphics2.drawRegion( GameState.partX[5], GameState.partY[5]-19-40*row, 30-6*index2, 40, GameState.effectImages[2], y2, 0, GameState.partTransform[5], GameState.partAnchor[5], 0, statusLayer );
                }
            }
        }
        //------------------------------------------------------------------------------------------------------------------
        //Draw part 9 first
        if(GameState.partVisible[9] && GameState.effectImages[GameState.partImage[9]] != null)
            game.Graphics2.drawRegion(GameState.partX[9],GameState.partY[9],GameState.partWidth[9],GameState.partHeight[9],GameState.effectImages[GameState.partImage[9]],GameState.partSrcX[9],GameState.partSrcY[9],GameState.partTransform[9],GameState.partAnchor[9],0,statusLayer);
        //------------------------------------------------------------------------------------------------------------------
        
        if(GameState.attackState == 1)
        {
            //Draw body, head, arms and other pieces:
            if(GameState.pieceVisible[0])//draws body
                game.Graphics2.drawRegion(GameState.posX+GameState.bodyX,GameState.posY+GameState.bodyY+GameState.bounceY,GameState.bodyWidth,GameState.bodyHeight, bodyImage,GameState.bodySrcX,GameState.bodySrcY,GameState.facing,GameState.bodyAnchor,0,effectLayer);
                    
            if(GameState.pieceVisible[1])//draws head
                game.Graphics2.drawRegion(GameState.posX+GameState.offsetY,GameState.posY+GameState.offsetX+GameState.bounceY,GameState.headWidth,GameState.headHeight, bodyImage,GameState.headSrcX,GameState.headSrcY,GameState.facing,GameState.headAnchor,0,effectLayer);   
                    
            if(GameState.pieceVisible[2])//draws arms
                game.Graphics2.drawRegion(GameState.posX+GameState.armX,GameState.posY+GameState.armY+GameState.bounceY,GameState.armWidth,GameState.armHeight, bodyImage,GameState.armSrcX,GameState.armSrcY,GameState.facing,GameState.armAnchor,0,effectLayer);
                    
            if(GameState.pieceVisible[5])
                game.Graphics2.drawRegion(GameState.posX+GameState.edgeX,GameState.posY+GameState.edgeY+GameState.bounceY,GameState.edgeWidth,GameState.edgeHeight, cutImage2, GameState.edgeSrcX,GameState.edgeSrcY,GameState.facing,GameState.edgeAnchor,0,effectLayer);//cutting edge
                    
            if(GameState.pieceVisible[3])
                game.Graphics2.drawRegion(GameState.posX+GameState.dustX,GameState.posY+GameState.dustY+GameState.bounceY,GameState.dustWidth,GameState.dustHeight,dustImage,GameState.dustSrcX,GameState.dustSrcY,GameState.facing,GameState.dustAnchor,0,effectLayer);
            
            if(GameState.pieceVisible[4])
                game.Graphics2.drawRegion(GameState.posX+GameState.slashX,GameState.posY+GameState.slashY+GameState.bounceY,GameState.slashWidth,GameState.slashHeight, cutImage1, GameState.slashSrcX,GameState.slashSrcY,GameState.slashFacing,GameState.slashAnchor,0,effectLayer);
            
            // animateCharge is only called in attack state 1, after all body pieces are drawn.
            animateCharge();
        }
        //------------------------------------------------------------------------------------------------------------------
        
        //Draw the other parts:
        for(int k=0;k<9;k++)
        {
            //Parts 6 and 7 are skipped while skill 18 is at frame 20 or later:
            if ( (GameState.skillType!=18 || GameState.frame < 20 || (k != 6 && k != 7)) && GameState.partVisible[k] && (GameState.effectImages[GameState.partImage[k]] != null) )
                    game.Graphics2.drawRegion(GameState.partX[k],GameState.partY[k],GameState.partWidth[k],GameState.partHeight[k],GameState.effectImages[GameState.partImage[k]],GameState.partSrcX[k],GameState.partSrcY[k],GameState.partTransform[k],GameState.partAnchor[k],0,statusLayer);
        }
        //------------------------------------------------------------------------------------------------------------------
        
        drawEffectFrame(row,statusLayer,option);
        // drawEffects runs after the parts loop, so on frame 20 or later of skill 18 it draws
        // parts 6 and 7 that the loop skipped, on statusLayer.
        drawEffects(row,statusLayer,option);
       
        // Game state 14 stops drawing here, so status bars, damage and exp numbers are drawn only
        // outside that state; everything above is drawn in either case.
        if(GameState.gameState == 14)
            return;
        
        drawStatusBars(statusLayer);
    }
    //-------------------------------------------------------------------------------------------------------------------------------------------------------------
    
    
    /**
     * Draws only body, head, arms and weapons for fight animation.
     * @param coordx
     * @param coordy 
     */
    public void drawPieces( int coordx, int coordy )
    {
        //Draw body, head, arms and other pieces:
        if(GameState.pieceVisible[0])
            game.Graphics2.drawRegion(coordx+GameState.bodyX,coordy+GameState.bodyY+GameState.bounceY,GameState.bodyWidth,GameState.bodyHeight, bodyImage,GameState.bodySrcX,GameState.bodySrcY,GameState.facing,GameState.bodyAnchor,0,0);
        // drawPieces draws everything on layer 0 and ignores the slash piece and animateCharge.
        if(GameState.pieceVisible[1])
            game.Graphics2.drawRegion(coordx+GameState.offsetY,coordy+GameState.offsetX+GameState.bounceY,GameState.headWidth,GameState.headHeight, bodyImage,GameState.headSrcX,GameState.headSrcY,GameState.facing,GameState.headAnchor,0,0);
        if(GameState.pieceVisible[2])
            game.Graphics2.drawRegion(coordx+GameState.armX,coordy+GameState.armY+GameState.bounceY,GameState.armWidth,GameState.armHeight, bodyImage,GameState.armSrcX,GameState.armSrcY,GameState.facing,GameState.armAnchor,0,0);
        if(GameState.pieceVisible[5])
            game.Graphics2.drawRegion(coordx+GameState.edgeX,coordy+GameState.edgeY+GameState.bounceY,GameState.edgeWidth,GameState.edgeHeight, cutImage2, GameState.edgeSrcX,GameState.edgeSrcY,GameState.facing,GameState.edgeAnchor,0,0);//cutting edge
        if(GameState.pieceVisible[3])
            game.Graphics2.drawRegion(coordx+GameState.dustX,coordy+GameState.dustY+GameState.bounceY,GameState.dustWidth,GameState.dustHeight,dustImage,GameState.dustSrcX,GameState.dustSrcY,GameState.facing,GameState.dustAnchor,0,0);
    }
    
    
    //-------------------------------------------------------------------------------------------------------------------------------------------------------------
    /**
     * Code that detects when unit needs to scroll screen based on position on map.
     * @param x
     * @param dx  horizontal distance to move
     * @param y
     */
    public void scrollView( int x, int dx, int y )
    {
        int k=0,j=0;
        
        // Four cases by the sign of dx and facing. Each case moves the view only if the tile ahead
        // passes checkTile and the scroll limit and border allow it; otherwise posX itself moves.
        if( dx >= 0 )
        {
            if(GameState.facing==0)
            {
                if(game.collision.checkTile(0,GameState.posX+dx,GameState.posY)> 0)
                {
                    // This stops the view at the far map edge: the map is mapColumns * 16 pixels
                    // wide, so scrollX may not go below screenWidth minus that width.
                    if((GameState.scrollX>-(GameState.mapColumns*16)+GameState.screenWidth+dx) && (GameState.posX > GameState.scrollBorder) )
                    {
                        GameState.scrollX -= dx;
                        // Every live unit, its five parts, the allies and the NPCs are shifted by
                        // the same dx as scrollX so they keep their map positions. Slots marked -1
                        // are skipped.
                        for( k=0; k<GameState.unitCount; k++)
                        {
                            if(GameState.units[k].slot != -1)
                            {
                                GameState.units[k].screenX -= dx;
                                for( j=0; j<5; j++)
                                    GameState.unitParts[k][j].x -= dx;
                            }
                        }
                        for( k=0; k<GameState.allyCount; k++)
                        {
                            if(GameState.allies[k].id != -1)
                                GameState.allyX[k] -= dx;
                        }
                        for( k=0; k<GameState.npcCount; k++)
                        {
                            if( GameState.npcs[k].status != -1)
                                GameState.npcs[k].offsetX -= dx;
                        }
                    }
                    else if( GameState.posX < GameState.screenWidth )
                        GameState.posX += dx;
                }
            }
            else
            {
                if(game.collision.checkTile(0,GameState.posX-dx,GameState.posY) > 0)
                {//scroll border moves => move the others
                    // Here scrollX must stay below -dx, so scrolling back stops before scrollX
                    // would pass 0.
                    if((GameState.scrollX< -dx) && (GameState.posX < GameState.scrollBorder))
                    {
                        GameState.scrollX += dx;
                        for( k=0; k<GameState.unitCount; k++)
                        {
                            if(GameState.units[k].slot != -1)
                            {
                                GameState.units[k].screenX += dx;
                                for( j=0; j<5; j++)
                                    GameState.unitParts[k][j].x += dx;
                            }
                        }
                        for( k=0; k<GameState.allyCount; k++)
                        {
                            if(GameState.allies[k].id != -1)
                                GameState.allyX[k] += dx;
                        }
                        for( k=0; k<GameState.npcCount; k++)
                        {
                            if( GameState.npcs[k].status != -1)
                                GameState.npcs[k].offsetX += dx;
                        }
                    }
                    else if( GameState.posX > 0 )
                        GameState.posX -= dx;
                }
            }
        }
        else if( dx < 0 )
        {
            if(GameState.facing==0)
            {
                if(game.collision.checkTile(0, GameState.posX+dx, GameState.posY) > 0)
                {
                    // With dx negative the subtraction below moves scrollX toward 0. The unit
                    // itself only steps while posX is above 0.
                    if( (GameState.scrollX< dx) && (GameState.posX < GameState.scrollBorder) )
                    {
                        GameState.scrollX -= dx;
                        for( k=0; k<GameState.unitCount; k++)
                        {
                            if(GameState.units[k].slot != -1)
                            {
                                GameState.units[k].screenX -= dx;
                                for( j=0; j<5; j++)
                                    GameState.unitParts[k][j].x -= dx;
                            }
                        }
                        for( k=0; k<GameState.allyCount; k++)
                        {
                            if(GameState.allies[k].id != -1)
                                GameState.allyX[k] -= dx;
                        }
                        for(k=0; k<GameState.npcCount; k++)
                        {
                            if( GameState.npcs[k].status != -1)
                                GameState.npcs[k].offsetX -= dx;
                        }
                    }
                    else if( GameState.posX > 0 )
                        GameState.posX += dx;
                }
            }
            else
            {
                if(game.collision.checkTile(0, GameState.posX-dx, GameState.posY) > 0)
                {//scroll border moves => move the others
                    // Mirror of the first case: the sign of dx is flipped in the map edge limit so
                    // that adding a negative dx cannot pass it.
                    if((GameState.scrollX>-(GameState.mapColumns*16)+GameState.screenWidth-dx) && (GameState.posX > GameState.scrollBorder))
                    {
                        GameState.scrollX += dx; 
                        for( k=0; k<GameState.unitCount; k++)
                        {
                            if(GameState.units[k].slot != -1)
                            {
                                GameState.units[k].screenX += dx;
                                for( j=0; j<5; j++)
                                    GameState.unitParts[k][j].x += dx;
                            }
                        }
                        for( k=0; k<GameState.allyCount; k++)
                        {
                            if(GameState.allies[k].id != -1)
                                GameState.allyX[k] += dx;
                        }
                        for(k=0; k<GameState.npcCount; k++)
                        {
                            if( GameState.npcs[k].status != -1)
                                GameState.npcs[k].offsetX += dx;
                        }
                    }
                    else if( GameState.posX < GameState.screenWidth )
                        GameState.posX -= dx;
                }
            }
        }
    }
}
