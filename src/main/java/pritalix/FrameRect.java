package pritalix;

/**
 * A source rectangle of a sprite sheet (srcX, srcY, width, height) and the anchor it is drawn with
 * (image); one frame of a player layer or of a skill effect.
 */
public class FrameRect {
    short srcX;
    short srcY;
    short width;
    short height;
    short image;
}
