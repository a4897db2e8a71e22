/*
 * Holds a class's base and maximum stats plus a growth table, all written together by one call to
 * set.
 */
package pritalix;

// 兵种数据
public class ClassData {
    String name;
    short baseHp;
    short baseStr;
    short baseMag;
    short baseSkl;
    short baseSpd;
    short[] growthTable;
    short maxHp;
    short maxStr;
    short maxMag;
    short maxSkl;
    short maxSpd;
    short maxDef;

    ClassData() {
    }

    // 设置兵种数据
    public void set(String name, int baseHp, int baseStr, int baseMag, int baseSkl, int baseSpd, short[] growthTable, int maxHp, int maxStr, int maxMag, int maxSkl, int maxSpd, int maxDef) {
        this.name = name;
        // Each int argument is cast to short, keeping only the low 16 bits, so out-of-range values
        // wrap instead of failing.
        this.baseHp = (short)baseHp;
        this.baseStr = (short)baseStr;
        this.baseMag = (short)baseMag;
        this.baseSkl = (short)baseSkl;
        this.baseSpd = (short)baseSpd;
        // The growth table array is kept by reference, not copied.
        this.growthTable = growthTable;
        this.maxHp = (short)maxHp;
        this.maxStr = (short)maxStr;
        this.maxMag = (short)maxMag;
        this.maxSkl = (short)maxSkl;
        this.maxSpd = (short)maxSpd;
        this.maxDef = (short)maxDef;
    }
}
