/*
 * Carries one level's tables and settings as package-visible fields. The constructor gives every
 * array a small default size so indexing works at once, and set later swaps in the caller's arrays
 * and scalars in one call. The int settings are cut to the short range on the way in.
 */
package pritalix;

public class LevelData {
    short[] widths;
    short[] heights;
    short[][] tiles;
    short[] offsets ;
    short[] timers;
    short[] frameIndexes;
    short[] markers;

    short[] extents;
    short[] nullables;
    short[] bonuses;
    short[][] cells;

    String[] labels;
    String title ;

    int hitPoints;
    int lineSpacing;
    int spacing;
    int caseIndex;
    int interval;
    int attack;
    int jumpHeight;
    int frames;
    int charWidth;
    int longDelay;
    int mana;
    int offset;
    int level;

    int speed;
    int gotoTarget;
    int byteCount;
    int voidValue;




    /**
     * Every one-dimensional array starts with three zeroed entries, tiles with three rows of three
     * and cells with three rows of four; labels holds three nulls and title stays null until set
     * runs.
     */
    LevelData() {
       labels = new String[3];
       widths = new short[3];
       heights = new short[3];
        tiles = new short[3][3];
        offsets = new short[3];
        timers = new short[3];
        frameIndexes = new short[3];
        markers = new short[3];
       extents = new short[3];
       nullables = new short[3];
      bonuses = new short[3];
        cells = new short[3][4];
    }

    public void set(String[] labels, short[] widths, short[] heights, short[][] tiles, short[] offsets, short[] timers, short[] frameIndexes, short[] markers, short[] extents, short[] nullables, short[] bonuses, short[][] cells, String title, int hitPoints, int lineSpacing, int spacing, int caseIndex, int interval, int attack, int jumpHeight, int frames, int charWidth, int longDelay, int mana, int offset, int level, int speed, int gotoTarget, int byteCount, int voidValue) {


        // The twelve arrays are stored by reference, not copied, so the caller's later writes show
        // through here; the constructor's default arrays are dropped, and a null argument leaves
        // that field null.
        this.labels = labels;
        this.widths = widths;
        this.heights = heights;
        this.tiles = tiles;
        this.offsets = offsets;
        this.timers = timers;
        this.frameIndexes = frameIndexes;
        this.markers = markers;
        this.extents = extents;
        this.nullables = nullables;
        this.bonuses = bonuses;
        this.cells = cells;

        this.title = title;
        // Each int is narrowed to short before being stored back into an int field, so only -32768
        // to 32767 pass unchanged; for example 40000 becomes -25536.
        this.hitPoints = ( short)hitPoints;
        this.lineSpacing = ( short)lineSpacing;
        this.spacing = ( short)spacing;
        this.caseIndex = ( short)caseIndex;
        this.interval = ( short)interval;
        this.attack = ( short)attack;
        this.jumpHeight = ( short)jumpHeight;
        this.frames = ( short)frames;
        this.charWidth = ( short)charWidth;
        this.longDelay = ( short)longDelay;
        this.mana = ( short)mana;
        this.offset = ( short)offset;
        this.level = ( short)level;
        this.speed = ( short)speed;
        this.gotoTarget = ( short)gotoTarget;
        this.byteCount = ( short)byteCount;
        this.voidValue = ( short)voidValue;
    }
}
