/*
 * Holds a rectangle's four edges as shorts, set together through setBounds.
 */
package pritalix;

public class Rect {

    short left, top, right, bottom;

    Rect() {
    }

    /**
     * Each int is cast to short, keeping only its low 16 bits.
     */
    public void setBounds(int l, int t, int r, int b) {
        left = (short) l;
        top = (short) t;
        right = (short) r;
        bottom = (short) b;
    }
}
