/*
 * Holds an item's label, position, text and count, plus category and weapon type fields that set
 * leaves untouched.
 */
package pritalix;

// 物品数据
public class ItemData {
    String label;
    short x;
    short y;
    String text;
    int count;

    ItemData() {
    }

    // 设置物品数据
    public void set(String  label,int x,int y,String text,int count) {
        this.label = label;
        this.x = (short)x;
        this.y = (short)y;
        this.text = text;
        this.count = count;
    }
    short category;
    short weaponType;
}
