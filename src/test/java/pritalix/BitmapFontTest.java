/*
 * Checks that BitmapFont reads a font file built in memory, sizes text with it and draws its
 * glyphs pixel for pixel. The test writes the bytes to the test classpath root, loads them by
 * name, checks the height and two widths, then draws onto a white image and counts the black
 * pixels.
 */
package pritalix;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class BitmapFontTest {
    @BeforeClass
    public static void device() {
        Device.setUp();
    }

    /** A .kdmf as the loader reads it: two 12x16 glyphs, 'A' six pixels of the top row, '中' the left column. */
    private static byte[] font() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeByte(12);
        out.writeByte(2);
        out.writeShort(2);
        out.writeChar('A');
        out.writeChar('\u4e2d');
        out.writeByte(6);
        out.writeByte(12);
        out.writeByte(12);
        // Each glyph row is two bytes. In 'A', 0xFC sets the top six bits of the first row only.
        for (int row = 0; row < 12; row++) {
            out.writeByte(row == 0 ? 0xFC : 0);
            out.writeByte(0);
        }
        // In '中', 0x80 sets the leftmost bit of all twelve rows, which makes a 12-pixel column.
        for (int row = 0; row < 12; row++) {
            out.writeByte(0x80);
            out.writeByte(0);
        }
        return bytes.toByteArray();
    }

    @Test
    public void loadsMeasuresAndDraws() throws Exception {
        // The file goes next to the compiled test classes, so load("testfont") finds testfont.kdmf
        // there.
        File dir = new File(BitmapFontTest.class.getResource("/").toURI());
        FileOutputStream file = new FileOutputStream(new File(dir, "testfont.kdmf"));
        file.write(font());
        file.close();
        BitmapFont bitmapFont = new BitmapFont();
        bitmapFont.load("testfont");
        assertEquals(12, bitmapFont.getHeight());
        // The two 'A's advance 6 each and '中' advances 12, which gives 24.
        assertEquals(6 + 12 + 6, bitmapFont.stringWidth("A\u4e2dA"));
        assertEquals(12 + 6, bitmapFont.charsWidth("A\u4e2dA".toCharArray(), 1, 0));

        Image image = Image.createImage(40, 20);
        Graphics g = image.getGraphics();
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, 40, 20);
        g.setColor(0);
        bitmapFont.drawString(g, "A\u4e2d?", 0, 0, Graphics.TOP | Graphics.LEFT);
        int[] rgb = new int[40 * 20];
        image.getRGB(rgb, 0, 40, 0, 0, 40, 20);
        int black = 0;
        for (int i = 0; i < rgb.length; i++) {
            // The alpha is masked off, so only pure black RGB counts as a drawn pixel.
            if ((rgb[i] & 0xFFFFFF) == 0) {
                black++;
            }
        }
        // 'A' sets 6 pixels on row 1; '中' and the unknown '?' (drawn as the last glyph) 12 each.
        assertEquals(6 + 12 + 12, black);
        // Pixel x = 5 on row 1 is the sixth and last pixel of the 'A' bar.
        assertEquals(0, rgb[1 * 40 + 5] & 0xFFFFFF);
        // '中' starts after 'A''s 6-pixel advance, so its column is at x = 6.
        assertEquals(0, rgb[5 * 40 + 6] & 0xFFFFFF);
        // The unknown '?' is drawn at 6 + 12 = 18, after 'A' and '中'.
        assertEquals(0, rgb[5 * 40 + 18] & 0xFFFFFF);
    }
}
