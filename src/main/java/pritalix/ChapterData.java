/*
 * Holds one chapter's name, flags, texts, seed, index and three short arrays, all written together
 * by set.
 */
package pritalix;

// 章节数据
public class ChapterData {
    String name;
    boolean unlocked;
    String title;
    String text;
    long seed;
    int index;
    short[] unitIds;
    short[] xs;
    short[] ys;

    ChapterData() {
    }

    // 设置章节数据
    public void set(String name, boolean unlocked, String title, String text, long seed, int index, short[] unitIds, short[] xs, short[] ys) {
        this.name = name;
        this.unlocked = unlocked;
        this.title = title;
        this.text = text;
        this.seed = seed;
        this.index = index;
        // The three arrays are stored by reference rather than copied, so later writes by the
        // caller show through here.
        this.unitIds = unitIds;
        this.xs = xs;
        this.ys = ys;
    }
}
