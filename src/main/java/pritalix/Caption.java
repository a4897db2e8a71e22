package pritalix;

/**
 * A text with a position.
 */
public class Caption {
    String text;
    short x;
    short y;

    /**
     * Coordinates are narrowed to short, so values outside -32768..32767 wrap.
     */
    public void setTextAt(String text, int x, int y) {
        this.text = text;
        this.x = (short)x;
        this.y = (short)y;
    }
}
