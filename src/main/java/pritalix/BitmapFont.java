/*
 * Loads a bitmap font resource into memory and draws strings by plotting each lit glyph pixel with
 * Graphics.drawLine. load reads a header (rows, bytes per row, glyph count), a char table, two
 * advance values and a height, then the packed glyph bytes. For each character, selectGlyph copies
 * that glyph's bytes into one shared buffer and drawGlyph plots them. Widths use just two
 * advances: one for chars below 0x7f and one for every other char. load must run before any
 * drawing or measuring, because the arrays stay null until then.
 */
package pritalix;

import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

/**
 * BitmapFont, 工具類別
 * 用於位圖字形字库的加載, 解碼後進行繪制
 */
public class BitmapFont {
    /**
     * Shared object created lazily by getInstance; it is public, so callers can also read it
     * directly.
     */
    public static BitmapFont instance; // 實例
    // 加載的字库参数
    private int totalBytes; // 字库字节总数
    private int glyphRows; // 字形的行數
    private int glyphCols; // 字形的列數
    private int charCount; // 字库內部的字数
    // 映射表
    private String charset = ""; // char映射表
    private int asciiAdvance; // ACSII的advance(其他为双字节)
    /**
     * advances[0] is the advance of every char at or above 0x7f; advances[1] is the line height
     * that getHeight returns.
     */
    private int[] advances;// 双字节字的advance与字高
    // 字库编码
    private int[] glyphData; // 字形資料
    /**
     * Holds exactly one glyph and is overwritten by every selectGlyph call, so all drawing on this
     * object shares it.
     */
    private int[] glyphBuffer; // 当前字形 緩冲
    private int glyphSize; // 字形資料大小			

    // 獲取实例
    public static BitmapFont getInstance() {
        if (instance == null) {
            instance = new BitmapFont();
        }
        return instance;
    }

    /**
     * 加载字库
     */
    public void load(String filename) {
        try { /* 加从文件 */
            // The resource path is "/" + filename + ".kdmf", so load("font") opens "/font.kdmf".
            InputStream is = getClass().getResourceAsStream(String.valueOf((new StringBuffer("/")).append(filename).append(".kdmf")));
            DataInputStream dis = new DataInputStream(is); /* 数据流 */
            // is and dis wrap the same stream, so reads through either one advance through the
            // file in order.
            glyphRows = is.read(); /* 字形行数 */
            glyphCols = is.read(); /* 字形每行字节数 */
            glyphSize = glyphRows * glyphCols;
            glyphBuffer = new int[glyphSize];
            // The glyph count is a big-endian 16-bit value: bytes 0x01, 0x2C give 300.
            charCount = (is.read() << 8) + is.read(); /* 內部字数 */
            // For example, 12 rows of 2 bytes for 300 glyphs gives 7200 bytes.
            totalBytes = charCount * glyphRows * glyphCols; /* 字節長度 */
            /* 字表 */
            charset = "";
            for (int i = 0; i < charCount; i++) {
                // readChar takes two big-endian bytes, and char i of charset pairs with glyph i of
                // glyphData.
                char c = dis.readChar();
                charset = String.valueOf(charset).concat(String.valueOf(c));
            }
            asciiAdvance = is.read(); /* ASCII字的宽度 */
            advances = new int[2];
            for (int a = 0; a < 2; a++) {
                advances[a] = is.read(); /* 双字节字宽度, 字高 */
            }
            /* 字形數据 */
            glyphData = new int[totalBytes]; /* 字形资料BUFF */
            for (int b = 0; b < totalBytes; b++) {
                // Past the end of the stream read returns -1, which has every bit set when
                // drawGlyph tests it.
                glyphData[b] = is.read();
            }
            is.close(); /* 釋放流 */
        } catch (Exception e) {
            // A failure only prints the trace; fields keep whatever was set before it, such as a
            // partly built charset.
            e.printStackTrace();
        }
    }

    // 对某些文字列繪制
    public void drawString(Graphics g, String str, int x, int y, int anchor) {
        // Every string is drawn one pixel below the requested y.
        y++;
        int strLen = str.length();
        int idx = 0; /* 当前绘制偏移 */
        int strW = stringWidth(str); /* 字符串横 */
        /* 畫布座標角落變换 */
        if ((anchor & Graphics.RIGHT) != 0) {
            // For example, a string 60 wide at x=100 starts at 40.
            x -= strW;
        } /* 右側式基 */
        if ((anchor & Graphics.BOTTOM) != 0) {
            y -= getHeight();
        }/* 下部式基 */
        if ((anchor & Graphics.HCENTER) != 0) {
            // The same 60-wide string at x=100 starts at 70.
            x -= strW >> 1;
        }/* 水平方向的中心式基 */
        // 0x40 is Graphics.BASELINE, so baseline anchors are handled like vertical centre.
        if ((anchor & Graphics.VCENTER) != 0 || (anchor & 0x40) != 0) {
            y -= getHeight() >> 1;
        }/* 垂直方向的中心式基 */
        /* 逐字繪制 */
        for (int i = 0; i < strLen; i++) {

            char ch = str.charAt(i); /* 1个字取得 */
            // This must come before drawGlyph, which plots whatever is currently in glyphBuffer.
            selectGlyph(ch); /* 字形選択 */
            /* 繪制区分 */
            if (ch < 0x7f) { /* ASCII文字 */
                drawGlyph(g, x + idx, y, anchor); /* 繪制 */
                // These advances match stringWidth, so the anchor offsets computed above line up
                // with what is drawn.
                idx += asciiAdvance;
            } else { /* 其他文字 */
                drawGlyph(g, x + idx, y, anchor); /* 繪制 */
                idx += advances[0];
            }
        }
    }

    /**
     * 繪制單个字形
     */
    private void drawGlyph(Graphics g, int x, int y, int style) {
        // Each byte covers 8 pixels from left to right, so byte 0xA0 in column 0 lights x and x+2;
        // style is not read.
        int row, col, bitFlag;
        for (row = 0; row < glyphRows; row++) { /* 逐行繪制 */
            for (col = 0; col < glyphCols; col++) {
                for (bitFlag = 0; bitFlag < 8; bitFlag++) {
                    if ((glyphBuffer[row * glyphCols + col] & (0x80 >> bitFlag)) != 0) { /* 從高位检查 */
                        // A zero-length line paints one pixel in the current colour, and clear
                        // bits leave the background showing.
                        g.drawLine(x + col * 8 + bitFlag, y + row,x + col * 8 + bitFlag, y + row);
                    }

                }

            }

        }
    }

    /**
     * 獲取指定字符対应的字形
     */
    private void selectGlyph(char ch) {
        // If the char table holds duplicates, the first match wins.
        int codeIdx = charset.indexOf(ch);

        if (codeIdx == -1) { /* 没有合適的字符, 使用最后一个字形 */
            // Unknown chars fall back to the last glyph; with charCount 0 the offset is negative
            // and arraycopy throws.
            System.arraycopy(glyphData, (charCount - 1) * glyphSize, glyphBuffer, 0, glyphSize);
        } else { /* 通过映射表抽出 */

            // Glyph i starts at i*glyphSize, so index 3 with 24-byte glyphs starts at 72.
            System.arraycopy(glyphData, codeIdx * glyphSize, glyphBuffer, 0, glyphSize);
        }
    }

    // 获取字符串宽度
    public int stringWidth(String str) {
        int strLen = str.length();
        int idx = 0;
        for (int i = 0; i < strLen; i++) { /* 對于String的各个字 */
            char ch = str.charAt(i); /* 1个字獲取 */
            // For example, "Ab中" with asciiAdvance 6 and advances[0] 12 gives 24.
            if (ch < 0x7f) { /* ASCII文字 */
                idx += asciiAdvance;
            } else { /* 其他文字 */
                idx += advances[0];
            }
        }
        return idx;
    }

    /**
     * 获取文字宽度
     * 此方法获取单个字的宽度
     */
    public int charWidth(char ch) {
        return ch < 0x7f ? asciiAdvance : advances[0];
    }

    /**
     * 获取字符数组从offset起到末尾的宽度
     */
    public int charsWidth(char[] ch, int offset, int length) {
        // A null array returns 0 before offset is checked.
        if (ch == null) {
            return 0;
        }
        int idx = 0;
        int strLen = ch.length;
        // An offset equal to the array length is allowed and yields 0.
        if (offset < 0 || offset > strLen) {
            throw new IllegalArgumentException();
        }
        /*
         * length参数未使用, 计算到数组末尾
         */
        for (int i = offset; i < strLen; i++) {
            if (ch[i] < 0x7f) { /* ASCII文字 */
                idx += asciiAdvance;
            } else { /* 其他文字 */
                idx += advances[0];
            }

        }
        return idx;
    }
   /**
    * drawString uses this value for its BOTTOM, VCENTER and baseline adjustments.
    */
   public int getHeight() {
        return advances[1];
    }
}
