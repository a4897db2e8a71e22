package pritalix;

/**
 * A frame value with three x and three y entries.
 */
public class AnimFrame {
    short delay;
    short[] xs = new short[3];
    short[] ys = new short[3];

    AnimFrame() {}

    /**
     * The arrays are stored by reference, so later changes by the caller show up in this frame.
     */
    public void set(int delay, short[] xs, short[] ys) {
        this.delay = (short) delay;
        this.xs = xs;
        this.ys = ys;
    }
}
