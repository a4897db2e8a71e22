/*
 * Draws text through a shared BitmapFont singleton. It measures widths, draws single lines with
 * optional horizontal centring, and counts lines in text that uses backslash escapes. Two wrappers
 * cut a string into fixed character-count chunks and hand each chunk to the screen drawText.
 * Wrapping and line counting work in characters or width units, not pixels, while drawing
 * positions are in pixels. parseHexColor turns six hex characters into a packed colour through
 * GameState.rgb.
 */
package pritalix;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Draws bitmap text with color, alignment, wrapping, and text utilities.
 */
public class TextRenderer {

    /** Measure the pixel width of a char array. */
    public int measureText(Font __offset, char[] text, int len) {
        // The width covers the first len characters of text as measured by the bitmap font.
        return BitmapFont.getInstance().charsWidth(text, 0, len);
    }

    /** Draw text to the main graphics at position with optional centering. */
    public void drawText(int centerFlag, int color, char[] text, int x) {
        // By their use, the first argument is x, the second is y, and a positive fourth argument
        // centres the text. In that case x moves left by half the width of the first
        // charLength(text) characters, so a 40-pixel string at 100 starts at 80 - 3 = 77.
        int textW = BitmapFont.getInstance().stringWidth(String.valueOf(text).substring(0, GameState.charLength(text)));
        int xOff = 0;
        int textH = BitmapFont.getInstance().getHeight();
        if (x > 0) {
            centerFlag -= textW / 2;
        }
        GameState.screenGraphics.setFont(GameState.font);
        // The y passed to the font is the given y minus half the font height minus 3, so with
        // height 12 a y of 100 draws from 91.
        BitmapFont.getInstance().drawString(GameState.screenGraphics, String.valueOf(text).trim(), centerFlag - 3, color - xOff / 2 - textH / 2 - 3, 0);
    }

    /** Draw text to the specified graphics context at position with optional centering. */
    public void drawText(int centerFlag, int color, char[] text, int x, Graphics g) {
        // Same placement as the screen version, but it sets the font on the given g and draws
        // there instead of into GameState.screenGraphics.
        int textW = BitmapFont.getInstance().stringWidth(String.valueOf(text).substring(0, GameState.charLength(text)));
        int xOff = 0;
        int textH = BitmapFont.getInstance().getHeight();
        if (x > 0) {
            centerFlag -= textW / 2;
        }
        g.setFont(GameState.font);
        BitmapFont.getInstance().drawString(g, String.valueOf(text).trim(), centerFlag - 3, color - xOff / 2 - textH / 2 - 3, 0);
    }

    /** Draw wrapped text lines starting at a specific line offset. */
    public void drawWrappedLines(int centerFlag, int lineSpacing, int lineHeight, char[] text, int maxWidth, int startLine, int endLine, int color) {
        String textStr = String.valueOf(text);
        int linePos = 0;
        int lineLen = 0;
        int currentLine = 0;
        // Chunking trace: lineLen grows by 2 while text remains past it, and an overshoot backs
        // off by 2, so a maxWidth of 11 gives 10-character lines. Once the chunk reaches the end
        // of the text, lineLen grows by 1 up to maxWidth and the remainder is taken whole.
        while (true) {
            if (linePos < textStr.length()) {
                if (linePos + lineLen < textStr.length()) {
                    lineLen += 2;
                    if (lineLen > maxWidth) {
                        lineLen -= 2;
                    } else if (lineLen != maxWidth) {
                        continue;
                    }
                } else {
                    lineLen++;
                    if (lineLen < maxWidth) {
                        continue;
                    }
                }
            }
            String lineStr;
            // When fewer than maxWidth characters remain from linePos, the rest is taken with
            // substring(linePos), so the slice never runs past the end of the string.
            if (textStr.length() - maxWidth < linePos) {
                lineStr = textStr.substring(linePos);
            } else {
                lineStr = textStr.substring(linePos, linePos + lineLen);
            }
            // Lines before startLine are cut but not drawn; drawn lines start at lineSpacing and
            // step by lineHeight. Drawing stops after startLine + endLine + 1 lines, so 0 and 2
            // give up to three. The last argument becomes drawText's centring flag.
            if (currentLine >= startLine) {
                drawText(centerFlag, lineSpacing + lineHeight * (currentLine - startLine), lineStr.toCharArray(), color);
            }
            currentLine++;
            if (currentLine > startLine + endLine) {
                return;
            }
            linePos += lineLen;
            lineLen = 0;
            if (linePos >= textStr.length()) {
                return;
            }
        }
    }

    /** Draw wrapped text lines with +10 y-offset bias. */
    public void drawWrappedLinesWithSpacing(int centerFlag, int lineSpacing, int lineHeight, char[] text, int maxWidth, int startLine, int endLine, int color) {
        // Unlike drawWrappedLines, this starts 10 pixels lower and clamps an overshoot to
        // maxWidth, so a maxWidth of 11 gives 11-character lines.
        lineSpacing += 10;
        int linePos = 0;
        int lineLen = 0;
        String textStr = String.valueOf(text);
        int lineBuf2 = 0;
        while (true) {
            if (linePos < textStr.length()) {
                if (linePos + lineLen < textStr.length()) {
                    lineLen += 2;
                    if (lineLen > maxWidth) {
                        lineLen = maxWidth;
                    } else if (lineLen != maxWidth) {
                        continue;
                    }
                } else {
                    lineLen++;
                    if (lineLen < maxWidth) {
                        continue;
                    }
                }
            }
            String lineStr;
            if (textStr.length() - maxWidth < linePos) {
                lineStr = textStr.substring(linePos);
            } else {
                lineStr = textStr.substring(linePos, linePos + lineLen);
            }
            if (lineBuf2 >= startLine) {
                drawText(centerFlag, lineSpacing + lineHeight * (lineBuf2 - startLine), lineStr.toCharArray(), color);
            }
            lineBuf2++;
            if (lineBuf2 > startLine + endLine) {
                return;
            }
            linePos += lineLen;
            lineLen = 0;
            if (linePos >= textStr.length()) {
                return;
            }
        }
    }

    /** Count the lines of a text for a given maximum line width. Handles escape sequences. */
    public int countLines(char[] text, int maxWidth) {
        // i marks the start of the current line, count its width, and e the escape characters
        // skipped in it; each index is i + count + e.
        int i = 0;
        int count = 0;
        int e = 0;
        int lines = 0;
        do {
            try {
                char ch;
                while (true) {
                    ch = text[i + count + e];
                    // Characters with bit 0x80 set count as width 2, and a line ends at maxWidth.
                    // An overshoot is clamped so that i advances by exactly maxWidth.
                    if ((ch & 0x80) > 0) {
                        count += 2;
                        if (count > maxWidth) {
                            count = maxWidth;
                            break;
                        } else if (count == maxWidth) {
                            break;
                        }
                    } else if (ch != '\\') {
                        if (++count >= maxWidth) {
                            break;
                        }
                    } else {
                        // After a backslash, a second backslash counts as one character and n or N
                        // ends the line, consuming both. c or C skips the letter plus six more
                        // characters. For any other character, only the backslash is dropped and
                        // that character is read again as normal text.
                        e++;
                        ch = text[i + count + e];
                        if (ch == '\\') {
                            if (++count >= maxWidth) {
                                break;
                            }
                        } else if (ch == 'n' || ch == 'N') {
                            e++;
                            break;
                        } else if (ch == 'c' || ch == 'C') {
                            e += 7; // skip the color escape
                        }
                    }
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            // Because of the do-while, at least one line is always counted. For example, 25 plain
            // characters with a maxWidth of 10 count as 10, 10 and 5, which is three lines.
            lines++;
            i += count + e;
            count = 0;
            e = 0;
        } while (i < GameState.charLength(text));
        return lines;
    }

    /** Parse a 6-hex-digit color string to packed RGB int. */
    public int parseHexColor(char[] hex) {
        // Fewer than six characters returns 0, and only the first six are read when more are
        // present.
        if (GameState.charLength(hex) < 6) {
            return 0;
        }
        int r = 0;
        int g = 0;
        int b = 0;
        for (int i = 0; i < 6; i++) {
            int intVal = 0;
            // Any character not listed, '0' included, leaves intVal at 0, so "g0ff00" reads the
            // same as "00ff00".
            if (hex[i] == 'f' || hex[i] == 'F') intVal = 15;
            else if (hex[i] == 'e' || hex[i] == 'E') intVal = 14;
            else if (hex[i] == 'd' || hex[i] == 'D') intVal = 13;
            else if (hex[i] == 'c' || hex[i] == 'C') intVal = 12;
            else if (hex[i] == 'b' || hex[i] == 'B') intVal = 11;
            else if (hex[i] == 'a' || hex[i] == 'A') intVal = 10;
            else if (hex[i] == '9') intVal = 9;
            else if (hex[i] == '8') intVal = 8;
            else if (hex[i] == '7') intVal = 7;
            else if (hex[i] == '6') intVal = 6;
            else if (hex[i] == '5') intVal = 5;
            else if (hex[i] == '4') intVal = 4;
            else if (hex[i] == '3') intVal = 3;
            else if (hex[i] == '2') intVal = 2;
            else if (hex[i] == '1') intVal = 1;
            // Each channel is first digit * 16 + second digit, so "ff" gives 255 and "80"
            // gives 128.
            if (i == 0) r = intVal * 16;
            if (i == 1) r += intVal;
            if (i == 2) g = intVal * 16;
            if (i == 3) g += intVal;
            if (i == 4) b = intVal * 16;
            if (i == 5) b += intVal;
        }
        // The six digits become three 0–255 channels, which GameState.rgb packs into the returned
        // int.
        return GameState.rgb(r, g, b);
    }
}
