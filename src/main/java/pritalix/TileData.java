/*
 * Holds a map's width and height and three per-tile short arrays, filled by set.
 */
package pritalix;

// 地形瓦片数据
public class TileData {
    short width;
    short height;
    short[] tileIds;
    short[] tileFlags;
    short[] tileCosts;

    TileData() {
    }

    // 设置地形瓦片数据
    public void set(int w, int h, short[] tileIds, short[] tileFlags, short[] tileCosts) {
        // Width and height are cast to short, and the three arrays are kept by reference.
        this.width = (short)w;
        this.height = (short)h;
        this.tileIds = tileIds;
        this.tileFlags = tileFlags;
        this.tileCosts = tileCosts;
    }
}
