package pritalix;

/**
 * Holds a single rolling seed that starts at 0, so every instance produces the same sequence
 * unless the seed is assigned from outside.
 */
public class SeededRandom extends ActionContext {

    /** Rolling PRNG seed updated on each call to nextBounded. */
    public long seed;

    public SeededRandom() {
        seed = 0L;
    }

    /**
     * Advances the seed and derives a pseudo-random value from it.
     *
     * <p>The seed is changed by one of ten formulas chosen by its last
     * decimal digit, then {@code (seed % (bound * 10)) / 10} is taken as
     * the result. Afterwards the seed is scaled back into a smaller range.
     * A negative result is negated and a zero result becomes
     * {@code bound}.</p>
     *
     * @param bound upper limit of the result
     * @return value in {@code [1, bound]} for a positive bound; 0 when bound is 0
     */
    public int nextBounded(int bound) {
        int result = 0;

        if (bound == 0) return 0;

        if (seed == 0)       { }
        if (seed <= 100000)  { }

        // The seed's last decimal digit picks the formula. A negative seed gives a negative
        // remainder, which matches no case label, so it falls to default.
        switch ((int)(seed % 10)) {
            default: seed -= (97 * seed + 9)  % 1266; break;
            case 0:  seed += (51 * seed + 17) % 3964; break;
            case 1:  seed -= (29 * seed + 23) % 4752; break;
            case 2:  seed += (75 * seed + 39) % 9975; break;
            case 3:  seed -= (17 * seed + 43) % 6892; break;
            case 4:  seed += (99 * seed + 59) % 1269; break;
            case 5:  seed -= (24 * seed + 67) % 5767; break;
            case 6:  seed += (49 * seed + 73) % 7254; break;
            case 7:  seed -= (72 * seed + 89) % 2765; break;
            case 8:  seed += (13 * seed + 93) % 8233; break;
        }

        // For a negative seed, seed / 2 is zero or negative, so a seed of -1 becomes 0 and a seed
        // of -4 becomes 8. An already-zero seed stays zero.
        if (seed <= 0) seed *= seed / 2;

        // The result is the tens part of the seed modulo bound*10. With seed 4567 and bound 6,
        // 4567 % 60 = 7, and 7 / 10 = 0.
        result = (int)((seed % (bound * 10)) / 10);

        // Scales large seeds down to about five sevenths while keeping the remainder. For example,
        // 70003 becomes 10000 * 5 + 3 = 50003.
        if (seed > 10000) seed = seed / 7 * 5 + seed % 7;

        // Applied after the scaling, so a seed between 10001 and about 14000 that scaled below
        // 5001 is raised by 3254 rather than lowered.
        if (seed > 5000) seed -= 3834;
        else             seed += 3254;

        if (result < 0) result = -result;
        // A zero result maps to bound, so for a positive bound the range is 1..bound and never 0.
        // With the earlier example, 0 becomes 6.
        if (result == 0) result = bound;

        return result;
    }

    /**
     * Axis-aligned bounding-box overlap test.
     *
     * <p>Two rectangles are considered overlapping when the
     * horizontal distance between centers is at most half the
     * sum of the two widths AND the vertical distance between
     * centers is at most half the sum of the two heights.</p>
     *
     * @param cx1 center x of first rectangle
     * @param cy1 center y of first rectangle
     * @param w1  width of first rectangle
     * @param h1  height of first rectangle
     * @param cx2 center x of second rectangle
     * @param cy2 center y of second rectangle
     * @param w2  width of second rectangle
     * @param h2  height of second rectangle
     * @return true when the rectangles intersect
     */
    public boolean overlaps(int cx1, int cy1, int w1, int h1,
                            int cx2, int cy2, int w2, int h2) {
        // Each half-width is halved with integer division before adding, so odd sizes lose half a
        // unit. Widths 5 and 5 allow a center distance of 4, not 5.
        return Math.abs(cx2 - cx1) <= w1 / 2 + w2 / 2
            && Math.abs(cy2 - cy1) <= h1 / 2 + h2 / 2;
    }

    // ── Binary serialisation helpers ─────────────────────────────────────────

    /**
     * Writes the least-significant byte of {@code value} into
     * {@code dst[offset]} as a {@code char}.
     *
     * @param value  integer to write
     * @param dst    target char array
     * @param offset position in {@code dst} to write to
     */
    public void writeByte(int value, char[] dst, int offset) {
        // Each char holds only one byte in the range 0..255. The upper char bits are always zero.
        dst[offset] = (char)(value & 0xFF);
    }

    /**
     * Writes the two least-significant bytes of {@code value} into
     * {@code dst} starting at {@code offset} in little-endian order
     * (low byte first).
     *
     * @param value  short value to write
     * @param dst    target char array
     * @param offset index of the low byte
     */
    public void writeShort(int value, char[] dst, int offset) {
        dst[offset]     = (char)(value & 0xFF);
        // Masking before the shift keeps a negative value from sign-extending. For 0x1234,
        // dst[offset] becomes 0x34 and dst[offset+1] becomes 0x12.
        dst[offset + 1] = (char)((value & 0xFF00) >> 8);
    }

    /**
     * Writes all four bytes of {@code value} into {@code dst}
     * starting at {@code offset} in little-endian order.
     *
     * @param value  32-bit integer to write
     * @param dst    target char array
     * @param offset index of the least-significant byte
     */
    public void writeInt(int value, char[] dst, int offset) {
        dst[offset]     = (char)(value & 0xFF);
        dst[offset + 1] = (char)((value & 0xFF00)     >> 8);
        dst[offset + 2] = (char)((value & 0xFF0000)   >> 16);
        // The mask 0xFF000000 is an int, so the unsigned shift keeps a negative value from
        // sign-extending. Casting to char then yields a single byte.
        dst[offset + 3] = (char)((value & 0xFF000000) >>> 24);
    }

    /**
     * Writes all eight bytes of {@code value} into {@code dst}
     * starting at {@code offset} in little-endian order.
     *
     * @param value  64-bit integer to write
     * @param dst    target char array
     * @param offset index of the least-significant byte
     */
    public void writeLong(long value, char[] dst, int offset) {
        dst[offset]     = (char)(value & 0xFF);
        dst[offset + 1] = (char)((value & 0xFF00L)                >> 8);
        dst[offset + 2] = (char)((value & 0xFF0000L)              >> 16);
        dst[offset + 3] = (char)((value & 0xFF000000L)            >> 24);
        dst[offset + 4] = (char)((value & 0xFF00000000L)          >> 32);
        dst[offset + 5] = (char)((value & 0xFF0000000000L)        >> 40);
        dst[offset + 6] = (char)((value & 0xFF000000000000L)      >> 48);
        // 0xFF00000000000000L is negative as a long, so the unsigned shift by 56 avoids sign
        // extension. The cast to char then yields a single byte.
        dst[offset + 7] = (char)((value & 0xFF00000000000000L)    >>> 56);
    }

    /**
     * Reads the low byte of {@code src[offset]}.
     *
     * @param result ignored
     * @param src    source char array
     * @param offset index to read
     * @return the byte value
     */
    public int readByte(int result, char[] src, int offset) {
        // The result parameter is not used. The masked value is always in 0..255.
        return 0 | (short)(src[offset] & 0xFF);
    }

    /**
     * Reads a signed little-endian short from two successive chars
     * in {@code src} starting at {@code offset}.
     *
     * @param result ignored
     * @param src    source char array
     * @param offset index of the least-significant byte
     * @return the sign-extended short value
     */
    public int readShortFromChars(int result, char[] src, int offset) {
        // The outer cast to short sign-extends bit 15. For the bytes 0xFF, 0xFF the method returns
        // -1, not 65535.
        return (short)((short)(0 | src[offset] & 0xFF) | (src[offset + 1] & 0xFF) << 8);
    }

    /**
     * Reads a signed little-endian short from a byte array.
     *
     * @param result ignored
     * @param src    source byte array
     * @param offset index of the least-significant byte
     * @return the sign-extended short value
     */
    public int readShortFromBytes(int result, byte[] src, int offset) {
        return (short)((short)(0 | src[offset] & 0xFF) | (src[offset + 1] & 0xFF) << 8);
    }

    /**
     * Reconstructs a little-endian 32-bit integer from four
     * successive chars starting at {@code offset} and ORs it
     * into {@code result}.
     *
     * @param result starting value to OR into
     * @param src    source char array
     * @param offset index of the least-significant byte
     * @return updated result
     */
    public int readIntFromChars(int result, char[] src, int offset) {
        result |= src[offset] & 0xFF;
        result |= (src[offset + 1] & 0xFF) << 8;
        result |= (src[offset + 2] & 0xFF) << 16;
        // Bits already set in result survive the OR, so callers pass 0 to get a plain decode. The
        // fourth byte shifted by 24 sets the int sign bit.
        result |= (src[offset + 3] & 0xFF) << 24;
        return result;
    }

    /**
     * Reconstructs a little-endian 64-bit integer from eight
     * successive chars starting at {@code offset} and ORs it
     * into {@code result}.
     *
     * @param result starting value to OR into
     * @param src    source char array
     * @param offset index of the least-significant byte
     * @return updated result
     */
    public long readLongFromChars(long result, char[] src, int offset) {
        result |= src[offset] & 0xFFL;
        result |= (src[offset + 1] & 0xFFL) << 8;
        result |= (src[offset + 2] & 0xFFL) << 16;
        result |= (src[offset + 3] & 0xFFL) << 24;
        result |= (src[offset + 4] & 0xFFL) << 32;
        result |= (src[offset + 5] & 0xFFL) << 40;
        result |= (src[offset + 6] & 0xFFL) << 48;
        // Each byte is masked with a long constant before shifting, so shifts of 32 and above do
        // not wrap as int shifts would.
        result |= (src[offset + 7] & 0xFFL) << 56;
        return result;
    }
}
