/*
 * Loads images and redraws them with per-pixel alpha edits, clipping and mirroring, and draws
 * numbers and translucent shapes, mostly through the shared Graphics and color fields in
 * GameState. drawAnchoredImage and drawAnchoredImageTo move the point by the anchor, cut off
 * negative coordinates, set GameState.drawMode and hand over to drawImageClipped or
 * drawImageClippedTo, which trim to the image and draw. The digit routines build numbers from
 * glyph cells of GameState.interfaceImage through drawAnchoredImage. setDrawColor and
 * setGraphicsColor record GameState.color and GameState.fillColor, which fillAlphaRect and
 * fillAlphaRectTo read back.
 */
package pritalix;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ImageEffects {
    /**
     * Index i holds ef01_cut(i+1); getCutImage returns these instead of loading the files again.
     */
    Image[] cutImages = new Image[6];

    /**
     * A single try wraps the loop, so the first image that fails to load ends it and leaves that
     * entry and every later one null.
     */
    public ImageEffects() {
        try {
            for (int i = 0; i < cutImages.length; i++) {
                String resourceName = "/res/image/effect/ef01_cut" + (i + 1) + ".png";
                cutImages[i] = Image.createImage(resourceName);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Returns a new image and only reads the input. Each pixel's alpha is ANDed with alphaFactor,
     * and magenta pixels plus pixels whose green and blue are both 0 become fully transparent.
     */
    public Image applyAlpha(Image image, int alphaFactor) {
        int[] pixels = new int[image.getWidth() * image.getHeight()];
        image.getRGB(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());

        int width = image.getWidth();
        int height = image.getHeight();

        for (int ii = 0; ii < pixels.length; ii++) {
            int pixel = pixels[ii];

            // The arithmetic shift sign-extends, so an opaque 0xFF comes out as -1; only the low 8
            // bits survive the later << 24, giving alpha & alphaFactor. Example: an opaque pixel
            // with alphaFactor 0x80 ends with alpha 0x80.
            int alpha = (pixel & 0xff000000) >> 24;
            alpha &= alphaFactor;

            int red = (pixel & 0x00ff0000) >> 16;
            int green = (pixel & 0x0000ff00) >> 8;
            int blue = (pixel & 0x000000ff) >> 0;

            if (red == 255 && green == 0 && blue == 255) {
                alpha = 0;
            }
            else if (red <= 255 && green == 0 && blue == 0) {
                alpha = 0;
            }

            // The fields do not overlap, so + packs them like |; any bits of alpha above the low 8
            // are shifted out.
            pixels[ii] = (alpha << 24) + (red << 16) + (green << 8) + blue;
        }
        image = null;

        // processAlpha true keeps the computed alpha values in the new image.
        image = Image.createRGBImage(pixels, width, height, true);
        pixels = null;

        return image;
    }

    /**
     * Full ARGB values are compared, so targetKey and excludedColors must include the alpha byte.
     * targetKey pixels keep their RGB with alpha 0, pixels in excludedColors stay as they are, and
     * all others have alpha ANDed with alphaMask; an empty excludedColors masks every non-key
     * pixel.
     */
    public Image maskExcludedColors(Image image, int alphaMask, int targetKey, int[] excludedColors) {
        int[] pixels = new int[image.getWidth() * image.getHeight()];
        image.getRGB(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        int width = image.getWidth();
        int height = image.getHeight();

        for (int ii = 0; ii < pixels.length; ii++) {
            int pixel = pixels[ii];
            if (pixel != targetKey) {
                boolean keep = true;
                // Linear scan for each pixel, so cost grows with pixel count times
                // excludedColors.length.
                for (int jj = 0; jj < excludedColors.length; jj++) {
                    if (pixel == excludedColors[jj]) {
                        keep = false;
                        break;
                    }
                }

                if (!keep) {
                    pixels[ii] = pixel;
                } else {
                    int alpha = (pixel & 0xff000000) >> 24;
                    alpha &= alphaMask;
                    int red = (pixel & 0x00ff0000) >> 16;
                    int green = (pixel & 0x0000ff00) >> 8;
                    int blue = (pixel & 0x000000ff) >> 0;
                    pixels[ii] = (alpha << 24) + (red << 16) + (green << 8) + blue;
                }
            } else {
                // Clearing the top byte makes the key color fully transparent while keeping its
                // RGB.
                pixel = pixel & 0x00ffffff;
                pixels[ii] = pixel;
            }
        }
        image = null;

        image = Image.createRGBImage(pixels, width, height, true);
        pixels = null;

        return image;
    }

    /**
     * Pixels equal to targetKey become fully transparent and pixels equal to replaceKey have alpha
     * ANDed with alphaMask; every other pixel passes through. If both keys are equal, the
     * targetKey branch wins.
     */
    public Image replaceColorKey(Image image, int alphaMask, int targetKey, int replaceKey) {
        int[] pixels = new int[image.getWidth() * image.getHeight()];
        image.getRGB(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        int width = image.getWidth();
        int height = image.getHeight();

        for (int ii = 0; ii < pixels.length; ii++) {
            int pixel = pixels[ii];
            if (pixel == targetKey) {
                pixel = pixel & 0x00ffffff;
                pixels[ii] = pixel;
            }
            else if (pixel == replaceKey) {
                int alpha = (pixel & 0xff000000) >> 24;
                alpha &= alphaMask;
                int red = (pixel & 0x00ff0000) >> 16;
                int green = (pixel & 0x0000ff00) >> 8;
                int blue = (pixel & 0x000000ff) >> 0;
                pixels[ii] = (alpha << 24) + (red << 16) + (green << 8) + blue;
            }
        }
        image = null;

        image = Image.createRGBImage(pixels, width, height, true);
        pixels = null;

        return image;
    }

    /**
     * The six effect keys return the preloaded images, which come from the same files the fallback
     * would build. Any other key is loaded anew from /res/image/ plus the key plus .png on each
     * call, with null on IOException; a null key throws from equals.
     */
    public Image getCutImage(String cutImageFilepath){
        if(cutImageFilepath.equals("effect/ef01_cut1"))
            return cutImages[0];
        if(cutImageFilepath.equals("effect/ef01_cut2"))
            return cutImages[1];
        if(cutImageFilepath.equals("effect/ef01_cut3"))
            return cutImages[2];
        if(cutImageFilepath.equals("effect/ef01_cut4"))
            return cutImages[3];
        if(cutImageFilepath.equals("effect/ef01_cut5"))
            return cutImages[4];
        if(cutImageFilepath.equals("effect/ef01_cut6"))
            return cutImages[5];

        String resourceName = "/res/image/" + cutImageFilepath +".png";
        try {
            return Image.createImage(resourceName);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Loads /res/image/ plus imagePath plus .png on every call with no caching; returns null on
     * IOException.
     */
    public Image loadPngImage(String imagePath, int maskFlags) {
        String resourceName = "/res/image/" + imagePath +".png";
        try {
            return Image.createImage(resourceName);
        } catch (IOException e) {
            return null;
        }
    }

    public void checkImage(Image image) {
        Image v3 = null;

        if (image != null) {

            v3 = image;

        }
        v3 = null;
    }

    /**
     * Draws the width by height block of image starting at (clipX, clipY) with its top-left at
     * (destX, destY), using GameState.drawMode as the transform.
     */
    public void drawImageClipped(int destX, int destY, int width, int height, Image image, int clipX, int clipY, int unused) {
        if (width <= 0 || height <= 0) {
            return;
        }

        // Leaves when the source block lies wholly left of or above the image; a partly negative
        // clipX or clipY is passed on unchanged.
        if (clipX + width <= 0 || clipY + height <= 0) {
            return;
        }

        if (clipX >= image.getWidth() || clipY >= image.getHeight()) {
            return;
        }

        // Trims the block to the image's right and bottom edges, e.g. image width 100, clipX 90
        // and width 20 give width 10.
        if (clipX + width >= image.getWidth()) {
            width = image.getWidth() - clipX;
        }
        if (clipY + height >= image.getHeight()) {
            height = image.getHeight() - clipY;
        }

        // Outside debug mode, blocks starting right of x 240 or below y 320 are skipped.
        if (!GameState.debug && (destX > 240 || destY > 320)) {
            return;
        }

        // Mode 0 draws the whole image shifted so the source block lands at the destination, with
        // a clip rectangle limiting the output to that block.
        if (GameState.drawMode == 0) {
            // In debug or offscreen mode the same draw also goes to bufferGraphics.
            if (GameState.debug || GameState.offscreen) {
                GameState.bufferGraphics.setClip(destX, destY, width, height);
                GameState.bufferGraphics.drawImage(image, destX - clipX, destY - clipY, 0x0);
                // The clip is reset to the full screen so later draws on the same Graphics are not
                // cut to this block.
                GameState.bufferGraphics.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
            }

            GameState.screenGraphics.setClip(destX, destY, width, height);
            GameState.screenGraphics.drawImage(image, destX - clipX, destY - clipY, 0x0);
            GameState.screenGraphics.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
        }
        else {
            // Any other mode is passed to drawRegion as the transform, which draws just the block.
            if (GameState.debug || GameState.offscreen) {
                GameState.bufferGraphics.drawRegion(image, clipX, clipY, width, height, GameState.drawMode, destX, destY, 0x0);
            }

            GameState.screenGraphics.drawRegion(image, clipX, clipY, width, height, GameState.drawMode, destX, destY, 0x0);
        }

    }

    /**
     * Same trimming as drawImageClipped, but draws only to targetGraphics and has no 240 by 320
     * skip; the clip is still reset to the screen size, whatever the target's size.
     */
    public void drawImageClippedTo(int destX, int destY, int width, int height, Image image, int clipX, int clipY, int unused, Graphics targetGraphics) {
        if (width <= 0 || height <= 0) {
            return;
        }

        if (clipX + width <= 0 || clipY + height <= 0) {
            return;
        }

        if (clipX >= image.getWidth() || clipY >= image.getHeight()) {
            System.out.println("run this ");
            return;
        }

        if (clipX + width >= image.getWidth()) {
            width = image.getWidth() - clipX;
        }

        if (clipY + height >= image.getHeight()) {
            height = image.getHeight() - clipY;
        }
        if (GameState.drawMode == 0) {
            targetGraphics.setClip(destX, destY, width, height);
            targetGraphics.drawImage(image, destX - clipX, destY - clipY, 0);
            targetGraphics.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);

        } else {
            targetGraphics.drawRegion(image, clipX, clipY, width, height, GameState.drawMode, destX, destY, 0x0);
        }

    }

    /**
     * Anchor 1 centres the block on the point, and 2 puts its bottom centre there. 3 and 4 centre
     * it vertically, with the left or right edge on the point depending on flipMode, and any other
     * anchor uses the point as the top-left. The block is drawn plain when flipMode is 0 and
     * mirrored otherwise, and GameState.drawMode stays set after the call.
     */
    public void drawAnchoredImage(int destX, int destY, int width, int height, Image image, int clipX, int clipY, int flipMode, int anchor, int u1, int u2) {
        if (image != null) {
            if (anchor == 1) {
                destX -= width / 2;
                destY -= height / 2;

                // With flipMode 1 and an odd width the block moves one more pixel left, e.g. width
                // 13 shifts by 7 instead of 6.
                if ((flipMode & width % 2) == 1) {
                    --destX;
                }

            } else if (anchor == 2) {
                destX -= width / 2;
                destY -= height;

                if ((flipMode & width % 2) == 1) {
                    --destX;
                }

            } else if (anchor == 3) {
                // flipMode 1 puts the right edge on the point; flipMode 0 leaves the left edge
                // there.
                if (flipMode == 1) {
                    destX -= width;
                }

                destY -= height / 2;
            } else if (anchor == 4) {
                if (flipMode == 0) {
                    destX -= width;
                }

                destY -= height / 2;
            }

            // Cutting off a negative destination moves the source start by the same amount, e.g.
            // destX -5, width 20 and clipX 0 give destX 0, width 15 and clipX 5.
            if (flipMode == 0) {
                if (destX < 0) {
                    width += destX;
                    clipX -= destX;
                    destX = 0;
                }

                if (destY < 0) {
                    height += destY;
                    clipY -= destY;
                    destY = 0;
                }

                GameState.drawMode = 0;
                drawImageClipped(destX, destY, width, height, image, clipX, clipY, u2);
            } else {
                // Mirrored, the leftmost screen columns come from the right end of the source
                // block, so dropping them only shrinks width and clipX stays; vertical cuts are
                // not mirrored and still move clipY.
                if (destX < 0) {
                    width += destX;
                    if (width <= 0) {
                        return;
                    }
                    destX = 0;
                }

                if (destY < 0) {
                    height += destY;
                    if (height <= 0) {
                        return;
                    }
                    clipY -= destY;
                    destY = 0;
                }

                // transform 2 draws the region mirrored horizontally
                GameState.drawMode = 2;
                drawImageClipped(destX, destY, width, height, image, clipX, clipY, u2);
            }
        }
    }

    /**
     * Same anchoring and cutting as drawAnchoredImage, but draws through drawImageClippedTo into
     * g.
     */
    public void drawAnchoredImageTo(int x, int y, int width, int height, Image image, int clipX, int clipY, int flipMode, int anchor, int unused, int unused2, Graphics g) {
        if (image != null) {
            if (anchor == 1) {
                x -= width / 2;
                y -= height / 2;

                if ((flipMode & width % 2) == 1) {
                    --x;
                }

            } else if (anchor == 2) {
                x -= width / 2;
                y -= height;

                if ((flipMode & width % 2) == 1) {
                    --x;
                }

            } else if (anchor == 3) {
                if (flipMode == 1) {
                    x -= width;
                }

                y -= height / 2;
            } else if (anchor == 4) {
                if (flipMode == 0) {
                    x -= width;
                }

                y -= height / 2;
            }

            if (flipMode == 0) {
                if (x < 0) {
                    width += x;
                    clipX -= x;
                    x = 0;
                }

                if (y < 0) {
                    height += y;
                    clipY -= y;
                    y = 0;
                }

                GameState.drawMode = 0;
                drawImageClippedTo(x, y, width, height, image, clipX, clipY, unused2, g);
            } else {
                if (x < 0) {
                    width += x;
                    if (width <= 0) {
                        return;
                    }
                    x = 0;
                }

                if (y < 0) {
                    height += y;
                    if (height <= 0) {
                        return;
                    }
                    clipY -= y;
                    y = 0;
                }

                GameState.drawMode = 2;
                drawImageClippedTo(x, y, width, height, image, clipX, clipY, unused2, g);
            }
        }
    }

    /**
     * Shift binds tighter than &, so this splits 0xRRGGBB into red, green and blue in outRgb[0],
     * [1] and [2]; outRgb needs at least three entries.
     */
    public void splitRgb(int rgb, int[] outRgb) {
        outRgb[0] = rgb >> 16 & 255;
        outRgb[1] = rgb >> 8 & 255;
        outRgb[2] = rgb & 255;
    }

    /**
     * GameState.color is what fillAlphaRect blends with, so this keeps it and the screen Graphics
     * in step.
     */
    public void setDrawColor(int rgb) {
        GameState.color = rgb;
        GameState.screenGraphics.setColor(GameState.color);
    }

    /**
     * Records the color in GameState.fillColor, which fillAlphaRectTo reads, and applies it to the
     * given Graphics.
     */
    public void setGraphicsColor(int rgb, Graphics targetGraphics) {
        GameState.fillColor = rgb;
        targetGraphics.setColor(GameState.fillColor);
    }

    public void drawLineSegment(int x1, int y1, int x2, int y2, int thickness) {
        if (thickness > 0) {
            GameState.screenGraphics.drawLine(x1, y1, x2, y2);
        } else {
            GameState.screenGraphics.drawLine(x1, y1, x2, y2);
        }

    }

    /**
     * drawRect covers width+1 pixels, so this traces a one-pixel border just outside columns x to
     * x+width-1 and rows y to y+height-1.
     */
    public void drawRectOutline(int x, int y, int width, int height) {
        GameState.screenGraphics.drawRect(x - 1, y - 1, width + 1, height + 1);
    }

    /**
     * Width decides the shape: 60 and up draws as given, 18 and below widens by 4 and shortens by
     * 2, and anything between widens by 8 and shortens by 2, each kept centred horizontally. For
     * example, width 30 at x 100 fills from x 96 with width 38, in the current screen color.
     */
    public void fillEllipse(int x, int y, int width, int height, int opacity) {
        if (opacity > 0) {
            int alpha = 64 * (4 - opacity);
            if (width >= 60) {
                GameState.screenGraphics.fillArc(x, y, width, height, 0, 360);
            } else if (width <= 18) {
                GameState.screenGraphics.fillArc(x - 2, y, width + 4, height - 2, 0, 360);
            } else {
                GameState.screenGraphics.fillArc(x - 4, y, width + 8, height - 2, 0, 360);
            }
        } else if (width >= 60) {
            GameState.screenGraphics.fillArc(x, y, width, height, 0, 360);
        } else if (width <= 18) {
            GameState.screenGraphics.fillArc(x - 2, y, width + 4, height - 2, 0, 360);
        } else {
            GameState.screenGraphics.fillArc(x - 4, y, width + 8, height - 2, 0, 360);
        }
    }

    /**
     * Draws value with 6 by 7 glyphs from row 68 of GameState.interfaceImage, digit d at source x
     * 6*d, each placed by its bottom centre with anchor 2, so y is the bottom edge. The last digit
     * sits at x, each higher digit 6 pixels further left, and only the lowest eight digits are
     * drawn.
     */
    public void drawSmallDigits(int x, int y, int value, int align) {
        // Align 1 moves x right by 3 per extra digit, half a glyph, which centres the number on x:
        // for 345 at x 100, x becomes 106 and the digits land at 94, 100 and 106.
        if (align == 1) {
            if (value >= 10000000) {
                x += 21;
            } else if (value >= 1000000) {
                x += 18;
            } else if (value >= 100000) {
                x += 15;
            } else if (value >= 10000) {
                x += 12;
            } else if (value >= 1000) {
                x += 9;
            } else if (value >= 100) {
                x += 6;
            } else if (value >= 10) {
                x += 3;
            }
        }

        if (value >= 10000000) {
            this.drawAnchoredImage(x - 42, y, 6, 7, GameState.interfaceImage, 6 * (value / 10000000 % 10), 68, 0, 2, 0, 0);
        }

        if (value >= 1000000) {
            this.drawAnchoredImage(x - 36, y, 6, 7, GameState.interfaceImage, 6 * (value / 1000000 % 10), 68, 0, 2, 0, 0);
        }

        if (value >= 100000) {
            this.drawAnchoredImage(x - 30, y, 6, 7, GameState.interfaceImage, 6 * (value / 100000 % 10), 68, 0, 2, 0, 0);
        }

        if (value >= 10000) {
            this.drawAnchoredImage(x - 24, y, 6, 7, GameState.interfaceImage, 6 * (value / 10000 % 10), 68, 0, 2, 0, 0);
        }

        if (value >= 1000) {
            this.drawAnchoredImage(x - 18, y, 6, 7, GameState.interfaceImage, 6 * (value / 1000 % 10), 68, 0, 2, 0, 0);
        }

        if (value >= 100) {
            this.drawAnchoredImage(x - 12, y, 6, 7, GameState.interfaceImage, 6 * (value / 100 % 10), 68, 0, 2, 0, 0);
        }

        if (value >= 10) {
            this.drawAnchoredImage(x - 6, y, 6, 7, GameState.interfaceImage, 6 * (value / 10 % 10), 68, 0, 2, 0, 0);
        }

        this.drawAnchoredImage(x, y, 6, 7, GameState.interfaceImage, 6 * (value % 10), 68, 0, 2, 0, 0);
    }

    /**
     * Same layout as drawSmallDigits, with 13 by 16 glyphs from row 39 and 13-pixel steps.
     */
    public void drawLargeDigits(int x, int y, int value, int align) {
        // The 7-pixel shift per extra digit is half a pixel more than half a glyph, so centred
        // numbers sit slightly right of x; e.g. three digits centre on x + 1.
        if (align == 1) {
            if (value >= 10000000) {
                x += 49;
            } else if (value >= 1000000) {
                x += 42;
            } else if (value >= 100000) {
                x += 35;
            } else if (value >= 10000) {
                x += 28;
            } else if (value >= 1000) {
                x += 21;
            } else if (value >= 100) {
                x += 14;
            } else if (value >= 10) {
                x += 7;
            }
        }

        if (value >= 10000000) {
            this.drawAnchoredImage(x - 91, y, 13, 16, GameState.interfaceImage, 13 * (value / 10000000 % 10), 39, 0, 2, 0, 0);
        }

        if (value >= 1000000) {
            this.drawAnchoredImage(x - 78, y, 13, 16, GameState.interfaceImage, 13 * (value / 1000000 % 10), 39, 0, 2, 0, 0);
        }

        if (value >= 100000) {
            this.drawAnchoredImage(x - 65, y, 13, 16, GameState.interfaceImage, 13 * (value / 100000 % 10), 39, 0, 2, 0, 0);
        }

        if (value >= 10000) {
            this.drawAnchoredImage(x - 52, y, 13, 16, GameState.interfaceImage, 13 * (value / 10000 % 10), 39, 0, 2, 0, 0);
        }

        if (value >= 1000) {
            this.drawAnchoredImage(x - 39, y, 13, 16, GameState.interfaceImage, 13 * (value / 1000 % 10), 39, 0, 2, 0, 0);
        }

        if (value >= 100) {
            this.drawAnchoredImage(x - 26, y, 13, 16, GameState.interfaceImage, 13 * (value / 100 % 10), 39, 0, 2, 0, 0);
        }

        if (value >= 10) {
            this.drawAnchoredImage(x - 13, y, 13, 16, GameState.interfaceImage, 13 * (value / 10 % 10), 39, 0, 2, 0, 0);
        }

        this.drawAnchoredImage(x, y, 13, 16, GameState.interfaceImage, 13 * (value % 10), 39, 0, 2, 0, 0);
    }

    /**
     * Uses 12 by 15 glyphs from row 24 with 12-pixel steps; align 1 shifts 6 per extra digit,
     * exactly half a glyph, so the number centres on x.
     */
    public void drawMediumDigits(int x, int y, int value, int align) {
        int digit = 0;

        if (align == 1) {
            if (value >= 10000000) {
                x += 42;
            }
            else if (value >= 1000000) {
                x += 36;
            }
            else if (value >= 100000) {
                x += 30;
            }
            else if (value >= 10000) {
                x += 24;
            }
            else if (value >= 1000) {
                x += 18;
            }
            else if (value >= 100) {
                x += 12;
            }
            else if (value >= 10) {
                x += 6;
            }
        }

        if (value >= 10000000) {
            digit = value / 10000000 % 10;
            drawAnchoredImage(x - 84, y, 12, 15, GameState.interfaceImage, 12 * digit, 24, 0, 2, 0, 0);
        }

        if (value >= 1000000) {
            digit = value / 1000000 % 10;
            drawAnchoredImage(x - 72, y, 12, 15, GameState.interfaceImage, 12 * digit, 24, 0, 2, 0, 0);
        }

        if (value >= 100000) {
            digit = value / 100000 % 10;
            drawAnchoredImage(x - 60, y, 12, 15, GameState.interfaceImage, 12 * digit, 24, 0, 2, 0, 0);
        }

        if (value >= 10000) {
            digit = value / 10000 % 10;
            drawAnchoredImage(x - 48, y, 12, 15, GameState.interfaceImage, 12 * digit, 24, 0, 2, 0, 0);
        }

        if (value >= 1000) {
            digit = value / 1000 % 10;
            drawAnchoredImage(x - 36, y, 12, 15, GameState.interfaceImage, 12 * digit, 24, 0, 2, 0, 0);
        }

        if (value >= 100) {
            digit = value / 100 % 10;
            drawAnchoredImage(x - 24, y, 12, 15, GameState.interfaceImage, 12 * digit, 24, 0, 2, 0, 0);
        }

        if (value >= 10) {
            digit = value / 10 % 10;
            drawAnchoredImage(x - 12, y, 12, 15, GameState.interfaceImage, 12 * digit, 24, 0, 2, 0, 0);
        }

        digit = value % 10;
        drawAnchoredImage(x, y, 12, 15, GameState.interfaceImage, 12 * digit, 24, 0, 2, 0, 0);
    }

    /**
     * Uses 10 by 12 glyphs with 10-pixel steps. Align 1 or 3 centres the number on x by a 5-pixel
     * shift per extra digit, and align 2 or higher reads from row 12 instead of row 0. So 0 is
     * right-aligned and 1 centred from the first glyph row, while 2 and 3 do the same from the
     * second.
     */
    public void drawTinyDigits(int x, int y, int value, int align) {
        int digit = 0;
        int rowOffset = 0;

        if (align == 1 || align == 3) {
            if (value >= 10000000) {
                x += 35;
            }
            else if (value >= 1000000) {
                x += 30;
            }
            else if (value >= 100000) {
                x += 25;
            }
            else if (value >= 10000) {
                x += 20;
            }
            else if (value >= 1000) {
                x += 15;
            }
            else if (value >= 100) {
                x += 10;
            }
            else if (value >= 10) {
                x += 5;
            }
        }

        if (align >= 2) {
            rowOffset = 12;
        }
        else {
            rowOffset = 0;
        }

        if (value >= 10000000) {
            digit = value / 10000000 % 10;
            drawAnchoredImage(x - 70, y, 10, 12, GameState.interfaceImage, 10 * digit, rowOffset, 0, 2, 0, 0);
        }

        if (value >= 1000000) {
            digit = value / 1000000 % 10;
            drawAnchoredImage(x - 60, y, 10, 12, GameState.interfaceImage, 10 * digit, rowOffset, 0, 2, 0, 0);
        }

        if (value >= 100000) {
            digit = value / 100000 % 10;
            drawAnchoredImage(x - 50, y, 10, 12, GameState.interfaceImage, 10 * digit, rowOffset, 0, 2, 0, 0);
        }

        if (value >= 10000) {
            digit = value / 10000 % 10;
            drawAnchoredImage(x - 40, y, 10, 12, GameState.interfaceImage, 10 * digit, rowOffset, 0, 2, 0, 0);
        }

        if (value >= 1000) {
            digit = value / 1000 % 10;
            drawAnchoredImage(x - 30, y, 10, 12, GameState.interfaceImage, 10 * digit, rowOffset, 0, 2, 0, 0);
        }

        if (value >= 100) {
            digit = value / 100 % 10;
            drawAnchoredImage(x - 20, y, 10, 12, GameState.interfaceImage, 10 * digit, rowOffset, 0, 2, 0, 0);
        }

        if (value >= 10) {
            digit = value / 10 % 10;
            drawAnchoredImage(x - 10, y, 10, 12, GameState.interfaceImage, 10 * digit, rowOffset, 0, 2, 0, 0);
        }

        digit = value % 10;
        drawAnchoredImage(x, y, 10, 12, GameState.interfaceImage, 10 * digit, rowOffset, 0, 2, 0, 0);
    }

    /**
     * Combines the components with GameState.rgb and applies the result to the screen Graphics
     * through setDrawColor.
     */
    public void setColorIndexed(int red, int green, int blue) {
        GameState.color = GameState.rgb(red, green, blue);
        this.setDrawColor(GameState.color);
    }

    /**
     * Same for a given Graphics, recording the color in GameState.fillColor through
     * setGraphicsColor.
     */
    public void setColorIndexedTo(int red, int green, int blue, Graphics targetImage) {
        GameState.fillColor = GameState.rgb(red, green, blue);
        this.setGraphicsColor(GameState.fillColor, targetImage);
    }

    /**
     * opacity 0 or below fills opaque with the Graphics' current color. For 1 to 4, alpha is
     * 64*(4-opacity): 1 gives 192, 2 gives 128, 3 gives 64 and 4 gives 0, so nothing shows; 5 and
     * up use 164. The RGB comes from GameState.color, so set it through setDrawColor or
     * setColorIndexed first.
     */
    public void fillAlphaRect(int x, int y, int width, int height, int opacity) {
        if (opacity > 0) {
            int alpha = 0;
            if (opacity >= 5) {
                alpha = 164;
            }
            else {
                alpha = 64 * (4 - opacity);
            }

            // One row of ARGB pixels is built once and drawn height times, so memory is width ints
            // rather than width times height.
            int[] rgbData = new int[width];
            for (int ii = 0; ii < width; ++ii) {
                // << binds tighter than &, putting the alpha byte in the top eight bits; the next
                // line adds the color with its own top byte cleared.
                rgbData[ii] = (alpha & 0xFF) << 24 & 0xFF000000;
                rgbData[ii] = rgbData[ii] + (GameState.color & 0xFFFFFF);
            }
            // drawRGB with processAlpha true blends each row over what is already drawn.
            for (int jj = 0; jj < height; ++jj) {
                GameState.screenGraphics.drawRGB(rgbData, 0, width, x, y + jj, width, 1, true);
            }
        }
        else {
            GameState.screenGraphics.fillRect(x, y, width, height);
        }
    }

    /**
     * Same as fillAlphaRect, but draws into targetImage and takes the RGB from
     * GameState.fillColor, as set by setGraphicsColor or setColorIndexedTo.
     */
    public void fillAlphaRectTo(int x, int y, int width, int height, int opacity, Graphics targetImage) {
        if (opacity > 0) {
            int alpha = 0;
            if (opacity >= 5) {
                alpha = 164;
            }
            else {
                alpha = 64 * (4 - opacity);
            }

            int[] rgbData = new int[width];
            for (int ii = 0; ii < width; ++ii) {
                rgbData[ii] = (alpha & 0xFF) << 24 & 0xFF000000;
                rgbData[ii] = rgbData[ii] + (GameState.fillColor & 0xFFFFFF);
            }

            for (int jj = 0; jj < height; ++jj) {
                targetImage.drawRGB(rgbData, 0, width, x, y + jj, width, 1, true);
            }
        }
        else {
            targetImage.fillRect(x, y, width, height);
        }
    }
}
