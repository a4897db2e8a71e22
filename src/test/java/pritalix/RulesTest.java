package pritalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The rules every service rests on: the bounded draw and the byte packing of the save format. */
public class RulesTest {
    /** Damage rolls, drops and spawns take nextBounded(n) as 1..n; a bound of 0 gives 0. */
    @Test
    public void boundedDrawStaysWithinOneToBound() {
        SeededRandom random = new SeededRandom();
        for (int bound = 1; bound <= 300; bound += 7) {
            for (int i = 0; i < 200; i++) {
                int v = random.nextBounded(bound);
                assertTrue(bound + ": " + v, v >= 1 && v <= bound);
            }
        }
        assertEquals(0, random.nextBounded(0));
    }

    /** The save record packs numbers little-endian into chars and reads them back, negative ones included. */
    @Test
    public void savePackingRoundTrips() {
        SeededRandom pack = new SeededRandom();
        char[] buf = new char[16];
        pack.writeInt(-123456789, buf, 0);
        assertEquals(-123456789, pack.readIntFromChars(0, buf, 0));
        pack.writeShort(-2, buf, 4);
        assertEquals(-2, pack.readShortFromChars(0, buf, 4));
        pack.writeLong(9876543210L, buf, 8);
        assertEquals(9876543210L, pack.readLongFromChars(0L, buf, 8));
    }
}
