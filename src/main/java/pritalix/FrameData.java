/*
 * Holds a frame size and per-frame x and y coordinate arrays, set together by setData.
 */
package pritalix;

public class FrameData {
    short width, height; // 动画宽高
    short[] xCoords, yCoords; // 各帧x,y坐标

    FrameData() {
    }

    // 存储帧信息,width:每帧的宽，height:每帧的高．x,y:各个帧的坐标
    public void setData(int w, int h, short[] x, short[] y) {
        // The casts keep only the low 16 bits, and the arrays are stored by reference, not copied.
        width = (short) w;
        height = (short) h;
        this.xCoords = x;
        this.yCoords = y;
    }
}
