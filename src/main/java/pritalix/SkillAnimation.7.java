package pritalix;

import javax.microedition.lcdui.Image;

/**
 * Draws a number of different animations related to skills, weapons, using items and magic.
 */
public class SkillAnimation extends AiBase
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
        if(unit.skillType == 18)
        {
            int x2=0,y2=0,k=0,index2=0;

            // Same three-step sequence as in drawFrame, here on parts 4 and 5 for frames 21 to 23:
            // x2 and y2 stay 0 on frame 21, and the widths shrink by 2 and 6 pixels per step.
            if(unit.effectFrame >= 21 && unit.effectFrame <= 23)
            {
                if(unit.effectFrame == 22)
                {
                    x2 = 53;
                    y2 = 31;
                }
                else if(unit.effectFrame == 23)
                {
                    x2 = 104;
                    y2 = 56;
                }

                index2=unit.effectFrame-21;

                // Tiles stack upward in 40 pixel steps until one would start at or above y = -40;
                // k starts at 0, so the first tile sits 19 pixels above the part.
                for(k=0;unit.partY[4]-40*k > -40;k++)
                {
                    Assets.Graphics2.drawRegion(unit.partX[4],unit.partY[4]-19-40*k,52-2*index2,40,unit.effectImages[1],x2,0,unit.partTransform[4],unit.partAnchor[4],0,layer);
                    Assets.Graphics2.drawRegion(unit.partX[5],unit.partY[5]-19-40*k,30-6*index2,40,unit.effectImages[2],y2,0,unit.partTransform[5],unit.partAnchor[5],0,layer);
                }
            }

            //Parts 6 and 7:
            if(unit.partVisible[6] && unit.effectImages[unit.partImage[6]] != null)
                Assets.Graphics2.drawRegion(unit.partX[6],unit.partY[6],unit.partWidth[6],unit.partHeight[6],unit.effectImages[unit.partImage[6]],unit.partSrcX[6],unit.partSrcY[6],unit.partTransform[6],unit.partAnchor[6],0,layer);
            if(unit.partVisible[7] && unit.effectImages[unit.partImage[7]] != null)
                Assets.Graphics2.drawRegion(unit.partX[7],unit.partY[7],unit.partWidth[7],unit.partHeight[7],unit.effectImages[unit.partImage[7]],unit.partSrcX[7],unit.partSrcY[7],unit.partTransform[7],unit.partAnchor[7],0,layer);
        }
        //-------------------------------------------------------------------------------------------
        //Rows of tiles repeated horizontally and vertically across the screen:
        if(unit.skillType == 26 && unit.effectFrame >= 18 && unit.effectFrame <= 20)
        {
            // facing is passed as the transform argument of every tile, so the whole pattern
            // mirrors with the unit.
            int index=unit.facing;
            Assets.Graphics2.drawRegion(unit.posX+unit.headX,unit.posY+unit.headY,40,34,unit.effectImages[1],40,0,index,2,0,layer);
            // Repeats the 40 by 34 tile left and right of the head until it passes one tile width
            // beyond each screen edge, so partly visible tiles at the borders are still drawn.
            for(int k=1;unit.posX+unit.headX-40*k > -40;k++)
                Assets.Graphics2.drawRegion(unit.posX+unit.headX-40*k,unit.posY+unit.headY,40,34,unit.effectImages[1],40,0,index,2,0,layer);
            for(int k=1;unit.posX+unit.headX+40*k < unit.screenWidth+40;k++)
                Assets.Graphics2.drawRegion(unit.posX+unit.headX+40*k,unit.posY+unit.headY,40,34,unit.effectImages[1],40,0,index,2,0,layer);
            
            // The vertical strip is anchored on the left edge of the first target box and repeated
            // upward and downward in 40 pixel steps until it passes the screen edges.
            Assets.Graphics2.drawRegion(unit.targetBoxes[0].left,unit.posY+unit.headY,34,40,unit.effectImages[1],34,34,index,2,0,layer);
            for(int k=1;unit.posY+unit.headY-40*k > -40;k++)
                Assets.Graphics2.drawRegion(unit.targetBoxes[0].left,unit.posY+unit.headY-40*k,34,40,unit.effectImages[1],34,34,index,2,0,layer);
            for(int k=1;unit.posY+unit.headY+40*k < unit.screenHeight+40;k++)
                Assets.Graphics2.drawRegion(unit.targetBoxes[0].left,unit.posY+unit.headY+40*k,34,40,unit.effectImages[1],34,34,index,2,0,layer);
            
            Assets.Graphics2.drawRegion(unit.targetBoxes[0].left,unit.posY+unit.headY-17,180,110,unit.effectImages[0],0,0,index,1,0,layer);
        }
        if(unit.skillType == 26 && unit.effectFrame >= 21 && unit.effectFrame <= 23)
        {
            int index=unit.facing;
            // For frames 21 to 23 the source column advances one tile per frame: 40 pixels for the
            // horizontal strip, 34 for the vertical one.
            Assets.Graphics2.drawRegion(unit.posX+unit.headX,unit.posY+unit.headY,40,34,unit.effectImages[1],40*(unit.effectFrame-21),0,index,2,0,layer);
            for(int k=1;unit.posX+unit.headX-40*k > -40;k++)
                Assets.Graphics2.drawRegion(unit.posX+unit.headX-40*k,unit.posY+unit.headY,40,34,unit.effectImages[1],40*(unit.effectFrame-21),0,index,2,0,layer);
            for(int k=1;unit.posX+unit.headX+40*k < unit.screenWidth+40;k++)
                Assets.Graphics2.drawRegion(unit.posX+unit.headX+40*k,unit.posY+unit.headY,40,34,unit.effectImages[1],40*(unit.effectFrame-21),0,index,2,0,layer);
            
            Assets.Graphics2.drawRegion(unit.targetBoxes[0].left,unit.posY+unit.headY,34,40,unit.effectImages[1],34*(unit.effectFrame-21),34,index,2,0,layer);
            for(int k=1;unit.posY+unit.headY-40*k > -40;k++)
                Assets.Graphics2.drawRegion(unit.targetBoxes[0].left,unit.posY+unit.headY-40*k,34,40,unit.effectImages[1],34*(unit.effectFrame-21),34,index,2,0,layer);
            for(int k=1;unit.posY+unit.headY+40*k < unit.screenHeight+40;k++)
                Assets.Graphics2.drawRegion(unit.targetBoxes[0].left,unit.posY+unit.headY+40*k,34,40,unit.effectImages[1],34*(unit.effectFrame-21),34,index,2,0,layer);
            
            // Each of the three frames uses a differently sized region of effectImages[0] and a y
            // offset one pixel higher than the frame before.
            if(unit.effectFrame == 21)
                Assets.Graphics2.drawRegion(unit.targetBoxes[0].left,unit.posY+unit.headY-17,180,110,unit.effectImages[0],0,0,index,1,0,layer);
            else if(unit.effectFrame == 22)
                Assets.Graphics2.drawRegion(unit.targetBoxes[0].left,unit.posY+unit.headY-18,159,95,unit.effectImages[0],181,0,index,1,0,layer);
            else
                Assets.Graphics2.drawRegion(unit.targetBoxes[0].left,unit.posY+unit.headY-19,114,36,unit.effectImages[0],181,96,index,1,0,layer);
            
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
        Assets.Graphics2.setColor(255,0,0);
        
        // The timers shift each bar by 2 pixels per tick relative to its base height, so they
        // slide upward as the timer counts down.
        if(unit.hitBarTimer > 0)
            Assets.Graphics2.drawRegion(unit.posX,unit.posY+unit.bounceY-50+unit.hitBarTimer*2,34,13,unit.barImage,0,55,0,2,0,0);
        if(unit.avoidBarTimer > 0)
            Assets.Graphics2.drawRegion(unit.posX,unit.posY+unit.bounceY-34+unit.avoidBarTimer*2,50,25,unit.barImage,34,55,0,2,0,0);
        
        // The crit bar only appears for skill type 14, and its number shows expPoints, not a
        // separate crit value.
        if(unit.critBarTimer > 0 && unit.skillType==14)
        {
            Assets.Graphics2.drawRegion(unit.posX,unit.posY+unit.bounceY-34+unit.critBarTimer*2,40,16,unit.barImage,0,79,0,2,0,0);
            Assets.Graphics2.drawNumber(unit.posX,unit.posY+unit.bounceY-50+unit.critBarTimer*2,unit.expPoints,1);
        }
        
        // For skill types 2 and 3 the value rises 2 pixels per effect frame.
        if(unit.expPoints > 0 && (unit.skillType==2 || unit.skillType==3) )
            Assets.Graphics2.drawNumber( unit.posX, unit.posY+unit.bounceY- 40-unit.effectFrame*2, unit.expPoints, 1 );
        
        // Integer division means the multiplier only steps up per full 500 of expBonus: a bonus of
        // 0 to 499 shows expGain, and 500 to 999 shows twice that.
        if(unit.enemyExp > 0 && unit.expTimer > 1)
            Assets.Graphics2.drawNumber( unit.posX, unit.posY+unit.bounceY- 55+unit.expTimer*2, unit.expGain*(unit.expBonus/500+1),1 );//exp gain showing
        
        //Draw a character to indicate status change:
        if(unit.statusMark > 0 || unit.statusLevel > 0)
        {
            // The first matching branch wins. statusLevel above a mark also selects it, so a level
            // of 7 always shows the topmost mark. The two facings differ only in the sign of the x
            // offset for marks 6 and 5.
            if(unit.facing == 0)
            {
                     if(unit.statusMark == 6 || unit.statusLevel > 6)Assets.Graphics2.drawRegion(unit.posX+unit.headX+25,unit.posY+unit.headY+unit.bounceY-14,25,36,unit.statusImage,0  ,0 ,unit.facing,2,0,layer);
                else if(unit.statusMark == 5 || unit.statusLevel > 5)Assets.Graphics2.drawRegion(unit.posX+unit.headX+ 7,unit.posY+unit.headY+unit.bounceY- 2,43,48,unit.statusImage,26 ,0 ,unit.facing,2,0,layer);
                else if(unit.statusMark == 4 || unit.statusLevel > 4)Assets.Graphics2.drawRegion(unit.posX+unit.headX   ,unit.posY+unit.headY+unit.bounceY   ,50,50,unit.statusImage,70 ,0 ,unit.facing,2,0,layer);
                else if(unit.statusMark == 3 || unit.statusLevel > 3)Assets.Graphics2.drawRegion(unit.posX+unit.headX   ,unit.posY+unit.headY+unit.bounceY   ,50,50,unit.statusImage,121,0 ,unit.facing,2,0,layer);
                else if(unit.statusMark == 2 || unit.statusLevel > 2)Assets.Graphics2.drawRegion(unit.posX+unit.headX   ,unit.posY+unit.headY+unit.bounceY   ,43,50,unit.statusImage,172,0 ,unit.facing,2,0,layer);
                else if(unit.statusMark == 1 || unit.statusLevel > 1)Assets.Graphics2.drawRegion(unit.posX+unit.headX   ,unit.posY+unit.headY+unit.bounceY   ,20,31,unit.statusImage,216,19,unit.facing,2,0,layer);
            }
            else
            {
                     if(unit.statusMark == 6 || unit.statusLevel > 6)Assets.Graphics2.drawRegion(unit.posX+unit.headX-25,unit.posY+unit.headY+unit.bounceY-14,25,36,unit.statusImage,0  ,0 ,unit.facing,2,0,layer);
                else if(unit.statusMark == 5 || unit.statusLevel > 5)Assets.Graphics2.drawRegion(unit.posX+unit.headX- 7,unit.posY+unit.headY+unit.bounceY- 2,43,48,unit.statusImage,26 ,0 ,unit.facing,2,0,layer);
                else if(unit.statusMark == 4 || unit.statusLevel > 4)Assets.Graphics2.drawRegion(unit.posX+unit.headX   ,unit.posY+unit.headY+unit.bounceY   ,50,50,unit.statusImage,70 ,0 ,unit.facing,2,0,layer);
                else if(unit.statusMark == 3 || unit.statusLevel > 3)Assets.Graphics2.drawRegion(unit.posX+unit.headX   ,unit.posY+unit.headY+unit.bounceY   ,50,50,unit.statusImage,121,0 ,unit.facing,2,0,layer);
                else if(unit.statusMark == 2 || unit.statusLevel > 2)Assets.Graphics2.drawRegion(unit.posX+unit.headX   ,unit.posY+unit.headY+unit.bounceY   ,43,50,unit.statusImage,172,0 ,unit.facing,2,0,layer);
                else if(unit.statusMark == 1 || unit.statusLevel > 1)Assets.Graphics2.drawRegion(unit.posX+unit.headX   ,unit.posY+unit.headY+unit.bounceY   ,20,31,unit.statusImage,216,19,unit.facing,2,0,layer);
            }
        }
        Assets.Graphics2.setColor(0,255,255);
        
        //Draw damage values:
        if(unit.effectType > 2)
            drawAssistEffect(1);
        else
        {
            // At most one value is drawn: damage when animFrame2 is at least animDelay, healing
            // only when animDelay is strictly larger.
            if(drawX > 0 && animFrame2 > 0 && animFrame2 >= animDelay)
                Assets.Graphics2.drawValue( unit.posX, unit.posY+unit.bounceY- 55+drawX*2,animFrame2, 3);//damage
            else if(drawX2 > 0 && animDelay > 0 && animDelay > animFrame2 )
                Assets.Graphics2.drawValue( unit.posX, unit.posY+unit.bounceY- 55+drawX2*2,animDelay, 1 );//heal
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
        if(unit.attackState == 1)
            Assets.Graphics2.drawRegion(unit.posX,unit.posY+2,24,11,unit.shadowImage,0,0,unit.facing,2,0,4);
        
        //Effects related to Skills:
        if( unit.skillFlags[7]<1 )
            effectLayer=0;
        else if( unit.debuffType == 1 )
            effectLayer=11;
        else if( unit.debuffType == 2 )
            effectLayer=17;
        else if( unit.debuffType == 3 )
            effectLayer=21;
        else if( unit.enemyExp > 0 )
            effectLayer=20;
        else if( unit.attackBuff > 0 )
            effectLayer=18;
        else if( unit.defenseBuff > 0 )
            effectLayer=19;
        else
            effectLayer=0;
        
        // All parts, effects and status bars share this layer.
        if( unit.skillFlags[9]>=1 )
            statusLayer=13;
        else
            statusLayer=15;
        
        // Assist effects are drawn here with argument 0 before any body piece, and again with
        // argument 1 in drawStatusBars in place of the damage values.
        if( unit.effectType > 2 )
            drawAssistEffect(0);
        //----------------------------------------------------------------------
        
        if(unit.skillType == 18)
        {
            int x2=0,y2=0,k=0,index2=0;
            
            // Frames 11 to 14 step through four 10 pixel wide source columns: frame 11 reads x 0,
            // frame 14 reads x 30. Each column is tiled upward from its part in 10 pixel steps
            // until a tile would start above y = -10.
            if(unit.effectFrame >= 11 && unit.effectFrame <= 14)
            {
                for( k = 1; unit.partY[0]-10*k > -10; k++)
                    Assets.Graphics2.drawRegion( unit.partX[0], unit.partY[0]-10*k, 9, 10, unit.effectImages[0],  10*( unit.effectFrame-11 ), 0, unit.partTransform[0], unit.partAnchor[0], 0 , statusLayer );
                for( k = 1; unit.partY[1]-10*k > -10; k++)
                    Assets.Graphics2.drawRegion( unit.partX[1], unit.partY[1]-10*k, 9, 10, unit.effectImages[0],  10*( unit.effectFrame-11 ), 0, unit.partTransform[1], unit.partAnchor[1], 0 , statusLayer );
                for( k = 1; unit.partY[2]-10*k > -10; k++)
                    Assets.Graphics2.drawRegion( unit.partX[2], unit.partY[2]-10*k, 9, 10, unit.effectImages[0],  10*( unit.effectFrame-11 ), 0, unit.partTransform[2], unit.partAnchor[2], 0 , statusLayer );
                // This loop reuses row as its counter, so row is no longer 0 when it is passed to
                // drawEffectFrame and drawEffects at the end.
                for( row = 1; unit.partY[9]-10*row > -10; row++)
                    Assets.Graphics2.drawRegion( unit.partX[9], unit.partY[9]-10*row, 9, 10, unit.effectImages[0],  10*( unit.effectFrame-11 ), 0, unit.partTransform[9], unit.partAnchor[9], 0 , statusLayer );
            }
            
            // Two three-frame runs share one source sequence: 15 to 17 and 19 to 21 each map to
            // offsets 0, 53, 104 in effectImages[1] and 0, 31, 56 in effectImages[2].
            if( unit.effectFrame >= 15 && unit.effectFrame <= 17 || unit.effectFrame >= 19 && unit.effectFrame <= 21)
            {
                if(unit.effectFrame == 16 || unit.effectFrame == 20)
                {
                    x2 = 53;
                    y2 = 31;
                }
                else if(unit.effectFrame == 17 || unit.effectFrame == 21)
                {
                    x2 = 104;
                    y2 = 56;
                }

                // index2 is 0, 1 or 2 within either run and narrows the drawn widths: 52, 50, 48
                // pixels for image 1 and 30, 24, 18 for image 2.
                if(unit.effectFrame >= 19)
                    index2=unit.effectFrame-19;
                else
                    index2=unit.effectFrame-15;

                // Tiles 40 pixels tall, starting 19 pixels above the part, stacked upward until a
                // tile would start at or above y = -40. A part already above that line draws
                // nothing.
                for( row = 0; unit.partY[0]-40*row > -40; row++)
                {
                    Assets.Graphics2.drawRegion( unit.partX[0],unit.partY[0]-19-40*row,52-2*index2,40,unit.effectImages[1],x2,0,unit.partTransform[0],unit.partAnchor[0],0,statusLayer);
                    Assets.Graphics2.drawRegion( unit.partX[1],unit.partY[1]-19-40*row,30-6*index2,40,unit.effectImages[2],y2,0,unit.partTransform[1],unit.partAnchor[1],0,statusLayer);
                }
            }
            
            // Frames 17 to 19 play the same three-step sequence on parts 4 and 5, two frames
            // behind the parts 0 and 1 run. Frame 17 and 19 therefore show on both part pairs.
            if( unit.effectFrame >= 17 && unit.effectFrame <= 19)
            {
                if(unit.effectFrame == 18)
                {  x2 = 53; y2 = 31; }
                else if(unit.effectFrame == 19)
                {  x2 = 104; y2 = 56; }
                else
                {  x2 = 0; y2 = 0; }

                index2=unit.effectFrame-17;

                for( row = 0; unit.partY[4]-40*row > -40; row++)
                {
                    Assets.Graphics2.drawRegion( unit.partX[4], unit.partY[4]-19-40*row, 52-2*index2, 40, unit.effectImages[1], x2, 0, unit.partTransform[4], unit.partAnchor[4], 0, statusLayer );
                    Assets.Graphics2.drawRegion( unit.partX[5], unit.partY[5]-19-40*row, 30-6*index2, 40, unit.effectImages[2], y2, 0, unit.partTransform[5], unit.partAnchor[5], 0, statusLayer );
                }
            }
        }
        //------------------------------------------------------------------------------------------------------------------
        //Draw part 9 first
        if(unit.partVisible[9] && unit.effectImages[unit.partImage[9]] != null)
            Assets.Graphics2.drawRegion(unit.partX[9],unit.partY[9],unit.partWidth[9],unit.partHeight[9],unit.effectImages[unit.partImage[9]],unit.partSrcX[9],unit.partSrcY[9],unit.partTransform[9],unit.partAnchor[9],0,statusLayer);
        //------------------------------------------------------------------------------------------------------------------
        
        if(unit.attackState == 1)
        {
            //Draw body, head, arms and other pieces:
            if(unit.pieceVisible[0])//draws body
                Assets.Graphics2.drawRegion(unit.posX+unit.bodyX,unit.posY+unit.bodyY+unit.bounceY,unit.bodyWidth,unit.bodyHeight, bodyImage,unit.bodySrcX,unit.bodySrcY,unit.facing,unit.bodyAnchor,0,effectLayer);
                    
            if(unit.pieceVisible[1])//draws head
                Assets.Graphics2.drawRegion(unit.posX+unit.headX,unit.posY+unit.headY+unit.bounceY,unit.headWidth,unit.headHeight, bodyImage,unit.headSrcX,unit.headSrcY,unit.facing,unit.headAnchor,0,effectLayer);   
                    
            if(unit.pieceVisible[2])//draws arms
                Assets.Graphics2.drawRegion(unit.posX+unit.armX,unit.posY+unit.armY+unit.bounceY,unit.armWidth,unit.armHeight, bodyImage,unit.armSrcX,unit.armSrcY,unit.facing,unit.armAnchor,0,effectLayer);
                    
            if(unit.pieceVisible[5])
                Assets.Graphics2.drawRegion(unit.posX+unit.edgeX,unit.posY+unit.edgeY+unit.bounceY,unit.edgeWidth,unit.edgeHeight, cutImage2, unit.edgeSrcX,unit.edgeSrcY,unit.facing,unit.edgeAnchor,0,effectLayer);//cutting edge
                    
            if(unit.pieceVisible[3])
                Assets.Graphics2.drawRegion(unit.posX+unit.dustX,unit.posY+unit.dustY+unit.bounceY,unit.dustWidth,unit.dustHeight,dustImage,unit.dustSrcX,unit.dustSrcY,unit.facing,unit.dustAnchor,0,effectLayer);
            
            if(unit.pieceVisible[4])
                Assets.Graphics2.drawRegion(unit.posX+unit.slashX,unit.posY+unit.slashY+unit.bounceY,unit.slashWidth,unit.slashHeight, cutImage1, unit.slashSrcX,unit.slashSrcY,unit.slashFacing,unit.slashAnchor,0,effectLayer);
            
            // animateCharge is only called in attack state 1, after all body pieces are drawn.
            animateCharge();
        }
        //------------------------------------------------------------------------------------------------------------------
        
        //Draw the other parts:
        for(int k=0;k<9;k++)
        {
            //Parts 6 and 7 are skipped while skill 18 is at frame 20 or later:
            if ( (unit.skillType!=18 || unit.effectFrame < 20 || (k != 6 && k != 7)) && unit.partVisible[k] && (unit.effectImages[unit.partImage[k]] != null) )
                    Assets.Graphics2.drawRegion(unit.partX[k],unit.partY[k],unit.partWidth[k],unit.partHeight[k],unit.effectImages[unit.partImage[k]],unit.partSrcX[k],unit.partSrcY[k],unit.partTransform[k],unit.partAnchor[k],0,statusLayer);
        }
        //------------------------------------------------------------------------------------------------------------------
        
        drawEffectFrame(row,statusLayer,option);
        // drawEffects runs after the parts loop, so on frame 20 or later of skill 18 it draws
        // parts 6 and 7 that the loop skipped, on statusLayer.
        drawEffects(row,statusLayer,option);
       
        // Game state 14 stops drawing here, so status bars, damage and exp numbers are drawn only
        // outside that state; everything above is drawn in either case.
        if(unit.gameState == 14)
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
        if(unit.pieceVisible[0])
            Assets.Graphics2.drawRegion(coordx+unit.bodyX,coordy+unit.bodyY+unit.bounceY,unit.bodyWidth,unit.bodyHeight, bodyImage,unit.bodySrcX,unit.bodySrcY,unit.facing,unit.bodyAnchor,0,0);
        // drawPieces draws everything on layer 0 and ignores the slash piece and animateCharge.
        if(unit.pieceVisible[1])
            Assets.Graphics2.drawRegion(coordx+unit.headX,coordy+unit.headY+unit.bounceY,unit.headWidth,unit.headHeight, bodyImage,unit.headSrcX,unit.headSrcY,unit.facing,unit.headAnchor,0,0);
        if(unit.pieceVisible[2])
            Assets.Graphics2.drawRegion(coordx+unit.armX,coordy+unit.armY+unit.bounceY,unit.armWidth,unit.armHeight, bodyImage,unit.armSrcX,unit.armSrcY,unit.facing,unit.armAnchor,0,0);
        if(unit.pieceVisible[5])
            Assets.Graphics2.drawRegion(coordx+unit.edgeX,coordy+unit.edgeY+unit.bounceY,unit.edgeWidth,unit.edgeHeight, cutImage2, unit.edgeSrcX,unit.edgeSrcY,unit.facing,unit.edgeAnchor,0,0);//cutting edge
        if(unit.pieceVisible[3])
            Assets.Graphics2.drawRegion(coordx+unit.dustX,coordy+unit.dustY+unit.bounceY,unit.dustWidth,unit.dustHeight,dustImage,unit.dustSrcX,unit.dustSrcY,unit.facing,unit.dustAnchor,0,0);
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
            if(unit.facing==0)
            {
                if(Assets.collision.checkTile(0,unit.posX+dx,unit.posY)> 0)
                {
                    // This stops the view at the far map edge: the map is mapColumns * 16 pixels
                    // wide, so scrollX may not go below screenWidth minus that width.
                    if((unit.scrollX>-(unit.mapColumns*16)+unit.screenWidth+dx) && (unit.posX > unit.scrollBorder) )
                    {
                        unit.scrollX -= dx;
                        // Every live unit, its five parts, the allies and the NPCs are shifted by
                        // the same dx as scrollX so they keep their map positions. Slots marked -1
                        // are skipped.
                        for( k=0; k<unit.unitCount; k++)
                        {
                            if(unit.units[k].slot != -1)
                            {
                                unit.units[k].screenX -= dx;
                                for( j=0; j<5; j++)
                                    unit.unitParts[k][j].x -= dx;
                            }
                        }
                        for( k=0; k<unit.allyCount; k++)
                        {
                            if(unit.allies[k].id != -1)
                                unit.allyX[k] -= dx;
                        }
                        for( k=0; k<unit.npcCount; k++)
                        {
                            if( unit.npcs[k].status != -1)
                                unit.npcs[k].offsetX -= dx;
                        }
                    }
                    else if( unit.posX < unit.screenWidth )
                        unit.posX += dx;
                }
            }
            else
            {
                if(Assets.collision.checkTile(0,unit.posX-dx,unit.posY) > 0)
                {//scroll border moves => move the others
                    // Here scrollX must stay below -dx, so scrolling back stops before scrollX
                    // would pass 0.
                    if((unit.scrollX< -dx) && (unit.posX < unit.scrollBorder))
                    {
                        unit.scrollX += dx;
                        for( k=0; k<unit.unitCount; k++)
                        {
                            if(unit.units[k].slot != -1)
                            {
                                unit.units[k].screenX += dx;
                                for( j=0; j<5; j++)
                                    unit.unitParts[k][j].x += dx;
                            }
                        }
                        for( k=0; k<unit.allyCount; k++)
                        {
                            if(unit.allies[k].id != -1)
                                unit.allyX[k] += dx;
                        }
                        for( k=0; k<unit.npcCount; k++)
                        {
                            if( unit.npcs[k].status != -1)
                                unit.npcs[k].offsetX += dx;
                        }
                    }
                    else if( unit.posX > 0 )
                        unit.posX -= dx;
                }
            }
        }
        else if( dx < 0 )
        {
            if(unit.facing==0)
            {
                if(Assets.collision.checkTile(0, unit.posX+dx, unit.posY) > 0)
                {
                    // With dx negative the subtraction below moves scrollX toward 0. The unit
                    // itself only steps while posX is above 0.
                    if( (unit.scrollX< dx) && (unit.posX < unit.scrollBorder) )
                    {
                        unit.scrollX -= dx;
                        for( k=0; k<unit.unitCount; k++)
                        {
                            if(unit.units[k].slot != -1)
                            {
                                unit.units[k].screenX -= dx;
                                for( j=0; j<5; j++)
                                    unit.unitParts[k][j].x -= dx;
                            }
                        }
                        for( k=0; k<unit.allyCount; k++)
                        {
                            if(unit.allies[k].id != -1)
                                unit.allyX[k] -= dx;
                        }
                        for(k=0; k<unit.npcCount; k++)
                        {
                            if( unit.npcs[k].status != -1)
                                unit.npcs[k].offsetX -= dx;
                        }
                    }
                    else if( unit.posX > 0 )
                        unit.posX += dx;
                }
            }
            else
            {
                if(Assets.collision.checkTile(0, unit.posX-dx, unit.posY) > 0)
                {//scroll border moves => move the others
                    // Mirror of the first case: the sign of dx is flipped in the map edge limit so
                    // that adding a negative dx cannot pass it.
                    if((unit.scrollX>-(unit.mapColumns*16)+unit.screenWidth-dx) && (unit.posX > unit.scrollBorder))
                    {
                        unit.scrollX += dx; 
                        for( k=0; k<unit.unitCount; k++)
                        {
                            if(unit.units[k].slot != -1)
                            {
                                unit.units[k].screenX += dx;
                                for( j=0; j<5; j++)
                                    unit.unitParts[k][j].x += dx;
                            }
                        }
                        for( k=0; k<unit.allyCount; k++)
                        {
                            if(unit.allies[k].id != -1)
                                unit.allyX[k] += dx;
                        }
                        for(k=0; k<unit.npcCount; k++)
                        {
                            if( unit.npcs[k].status != -1)
                                unit.npcs[k].offsetX += dx;
                        }
                    }
                    else if( unit.posX < unit.screenWidth )
                        unit.posX -= dx;
                }
            }
        }
    }
}
