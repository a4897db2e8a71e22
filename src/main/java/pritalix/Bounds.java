/*
 * Plain holder for a rectangle's four edges plus its width and height.
 */
package pritalix;

public class Bounds {
    int left;
    int top;
    int right;
    int bottom;
    int width;
    int height;
}
