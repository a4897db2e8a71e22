/*
 * Plain holder for six short growth values, one per named stat.
 */
package pritalix;

// 属性成长值结构
public class StatGrowths {
    short hp;
    short str;
    short mag;
    short skl;
    short spd;
    short def;
}
