/*
 * Holds one sprite's layout and frame data, filled in by setValues after construction.
 */
package pritalix;

public class UnitSprite {
    String name;
    short spriteX;
    short spriteY;
    short spriteWidth;
    short spriteHeight;
    short[] palette = new short[4];
    String imagePath;
    short frameCount;
    short frameDelay;
    short anchorX;
    short anchorY;
    short hitX;
    short hitY;
    short[] frameRects;
    short[] frameOffsets;
    short flags;
    boolean visible;

    UnitSprite() {

    }

    /**
     * Narrows each numeric argument to short, so values outside -32768 to 32767 wrap (40000
     * becomes -25536). palette, frameRects and frameOffsets keep the caller's arrays, so later
     * changes to them show here, and the four-element palette made at construction is replaced.
     */
    public void setValues(String name, int spriteX, int spriteY, int spriteWidth, int spriteHeight,
                          short[] palette, String imagePath, int frameCount, int frameDelay, int anchorX,
                          int anchorY, int hitX, int hitY, short[] frameRects, short[] frameOffsets, int flags, boolean visible) {
        this.name = name;
        this.spriteX = (short)spriteX;
        this.spriteY = (short)spriteY;
        this.spriteWidth = (short)spriteWidth;
        this.spriteHeight = (short)spriteHeight;
        this.palette = palette;
        this.imagePath = imagePath;
        this.frameCount = (short)frameCount;
        this.frameDelay = (short)frameDelay;
        this.anchorX = (short)anchorX;
        this.anchorY = (short)anchorY;
        this.hitX = (short)hitX;
        this.hitY = (short)hitY;
        this.frameRects = frameRects;
        this.frameOffsets = frameOffsets;
        this.flags = (short)flags;
        this.visible = visible;
    }
}
