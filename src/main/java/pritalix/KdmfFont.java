/*
 * Loads a bitmap font from a ".kdmf" resource and draws strings by plotting each set glyph bit as
 * a one-pixel line. load reads the header, the character table and the glyph bytes into fields
 * that every other method reads, so it must run before any measuring or drawing. drawString
 * measures the string, shifts the origin for the anchor, then for each character selectGlyph
 * copies that glyph into the shared glyphBuffer and drawGlyph renders it. Characters below 127
 * advance by narrowWidth and all others by wideWidth[0], while wideWidth[1] is the line height.
 */
package pritalix;

import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

public class KdmfFont {
    public static KdmfFont instance;

    /**
     * The first call creates the shared instance and later calls return that same object; the
     * field is public, so it can also be replaced directly.
     */
    public static KdmfFont getInstance() {
        if (instance == null) {
            instance = new KdmfFont();
        }
        return instance;
    }

    /**
     * Position i in this string picks glyph i in bitmapData, so the string order must match the
     * glyph order in the file.
     */
    private String charSet = "";

    private int[] wideWidth;

    private int narrowWidth;

    private int[] bitmapData;

    /**
     * Holds one glyph at a time and is overwritten on each selectGlyph call, so drawGlyph always
     * renders the most recently selected character.
     */
    private int[] glyphBuffer;

    private int glyphRows;

    /**
     * Bytes per glyph row, each byte covering 8 pixels; for example 12 rows by 2 columns gives 24
     * bytes per glyph, 16 pixels wide.
     */
    private int glyphCols;

    private int glyphSize;

    private int charCount;

    private int totalBytes;

    /**
     * Reads in order: a rows byte, a columns byte, a 16-bit count, count two-byte chars, the
     * narrow width, two bytes (wide width, line height), then count*rows*cols glyph bytes. Any
     * exception is printed, leaving the fields partly set.
     */
    public void load(String fileName) {
        try {
            InputStream is = getClass().getResourceAsStream("/" + fileName + ".kdmf");
            // Both readers take bytes from the same stream, so the raw reads and readChar calls
            // consume the file strictly in order.
            DataInputStream dataIn = new DataInputStream(is);
            glyphRows = is.read();
            glyphCols = is.read();
            glyphSize = glyphRows * glyphCols;
            glyphBuffer = new int[glyphSize];
            // The count is big-endian: bytes 0x01 and 0x2C give 256 + 44 = 300 characters.
            charCount = (is.read() << 8) + is.read();
            totalBytes = charCount * glyphRows * glyphCols;
            charSet = "";
            for (int i = 0; i < charCount; i++) {
                char chr = dataIn.readChar();
                charSet += String.valueOf(chr);
            }
            narrowWidth = is.read();
            wideWidth = new int[2];
            for (int i = 0; i < wideWidth.length; i++) {
                wideWidth[i] = is.read();
            }
            bitmapData = new int[totalBytes];
            for (int i = 0; i < bitmapData.length; i++) {
                bitmapData[i] = is.read();
            }
            is.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void drawString(Graphics g, String str, int x, int y, int anchor) {
        y++;
        int len = str.length();
        int dx = 0;
        int strWidth = stringWidth(str);
        // With TOP and LEFT no shift is applied; BASELINE is treated the same as VCENTER below.
        if ((anchor & Graphics.RIGHT) != 0) {
            x -= strWidth;
        }
        if ((anchor & Graphics.BOTTOM) != 0) {
            y -= lineHeight();
        }
        if ((anchor & Graphics.HCENTER) != 0) {
            x -= strWidth >> 1;
        }
        if ((anchor & Graphics.VCENTER) != 0 || (anchor & Graphics.BASELINE) != 0) {
            y -= lineHeight() >> 1;
        }
        // Example with narrowWidth 6 and wideWidth[0] 12: "Ab中" draws at dx 0, 6 and 12, matching
        // a stringWidth of 24.
        for (int n = 0; n < len; n++) {
            char ch = str.charAt(n);
            selectGlyph(ch);
            if (ch < 127) {
                drawGlyph(g, x + dx, y, anchor);
                dx += narrowWidth;
            } else {
                drawGlyph(g, x + dx, y, anchor);
                dx += wideWidth[0];
            }
        }
    }

    private void drawGlyph(Graphics g, int x, int y, int anchor) {
        for (int i = 0; i < glyphRows; i++) {
            for (int k = 0; k < glyphCols; k++) {
                for (int m = 0; m < 8; m++) {
                    // Shift binds tighter than &, so the mask is 0x80 >> m: bit 7 is the leftmost
                    // pixel of each byte.
                    if ((glyphBuffer[i * glyphCols + k] & 0x80 >> m) != 0) {
                        g.drawLine(x + k * 8 + m, y + i, x + k * 8 + m, y + i);
                    }
                }
            }
        }
    }

    private void selectGlyph(char chr) {
        int index = charSet.indexOf(chr);
        // A character missing from the table falls back to the last glyph in the file.
        if (index == -1) {
            System.arraycopy(bitmapData, (charCount - 1) * glyphSize, glyphBuffer, 0, glyphSize);
            return;
        }
        System.arraycopy(bitmapData, index * glyphSize, glyphBuffer, 0, glyphSize);
    }

    public int stringWidth(String str) {
        char ch;
        int width = 0;
        int chLength = str.length();
        for (int i = 0; i < chLength; i++) {
            ch = str.charAt(i);
            if (ch < 127) {
                width += narrowWidth;
            } else {
                width += wideWidth[0];
            }
        }
        return width;
    }

    public int charWidth(char ch) {
        if (ch < 127) {
            return narrowWidth;
        }
        return wideWidth[0];
    }

    /**
     * Sums widths from offset to the end of the array; a null array gives 0 and an offset outside
     * 0..chr.length throws.
     */
    public int arrayWidth(char[] chr, int offset, int length) {
        int width = 0;
        if (chr == null) {
            return 0;
        }
        int ch = chr.length;
        if ((offset < 0) || (offset > ch)) {
            throw new IllegalArgumentException();
        }
        for (int i = offset; i < ch; i++) {
            if (chr[i] < 127) {
                width += narrowWidth;
            } else {
                width += wideWidth[0];
            }
        }
        return width;
    }

    public int lineHeight() {
        return wideWidth[1];
    }
}
