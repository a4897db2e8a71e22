/*
 * Plain holder for nineteen short stat values, all written together by one call to set.
 */
package pritalix;

// 战斗统计数据
public class BattleStats {
    short hp;
    short str;
    short mag;
    short skl;
    short spd;
    short lck;
    short def;
    short res;
    short mov;
    short con;
    short atk;
    short hit;
    short avo;
    short crit;
    short bonus;
    short aid;
    short rank;
    short level;
    short exp;

    BattleStats() {
    }

    // 设置战斗统计数据
    public void set(int hp, int str, int mag, int skl, int spd, int lck, int def, int res, int mov, int con, int atk, int hit, int avo, int crit, int bonus, int aid, int rank, int lvl, int exp) {
        // Each int argument is narrowed to short by a cast that keeps only the low 16 bits, so a
        // value above 32767 wraps negative instead of failing: 40000 becomes -25536.
        this.hp = (short)hp;
        this.str = (short)str;
        this.mag = (short)mag;
        this.skl = (short)skl;
        this.spd = (short)spd;
        this.lck = (short)lck;
        this.def = (short)def;
        this.res = (short)res;
        this.mov = (short)mov;
        this.con = (short)con;
        this.atk = (short)atk;
        this.hit = (short)hit;
        this.avo = (short)avo;
        this.crit = (short)crit;
        this.bonus = (short)bonus;
        this.aid = (short)aid;
        this.rank = (short)rank;
        this.level = (short)lvl;
        this.exp = (short)exp;
    }
}
