package pritalix;

/**
 * Two coordinates and a frame index, each stored as a short.
 */
public class Coordinates {
    short positionX;

    short positionY;

    short frame;

    Coordinates() {
    }

    /**
     * Stores a new position and frame, narrowing each value to a short.
     *
     * @param positionX new X position
     * @param positionY new Y position
     * @param frame     frame index
     */
    public void setPosition(int positionX, int positionY, int frame) {
        // Values outside the short range wrap. For example, 32768 is stored as -32768.
        this.positionX = (short) positionX;
        this.positionY = (short) positionY;
        this.frame     = (short) frame;
    }
}
