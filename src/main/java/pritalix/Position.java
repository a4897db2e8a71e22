package pritalix;

/**
 * A mutable (index, value) pair.
 */
public class Position {
    int index;

    int value;

    /** Sets both values to zero. */
    public void reset() {
        this.index = 0;
        this.value = 0;
    }

    /** Stores both values; {@code value} is truncated to the short range. */
    public void set(int index, int value) {
        this.index = index;
        // Only value is narrowed; index keeps the full int range.
        this.value = (short) value;
    }
}
