/*
 * Holds a rectangle as two corner points plus a layer value; set narrows each int to short, so
 * out-of-range ints wrap.
 */
package pritalix;

public class FrameData2 {

    short startX;
    short startY;
    short endX;
    short endY;

    FrameData2() {}

    public void set(int left, int top, int right, int bottom, int animType) {
        this.startX = ( short)left;
        this.startY = ( short)top;
        this.endX = ( short)right;
        this.endY = ( short)bottom;
        this.layer = ( short)animType;
    }

    short layer;

}
