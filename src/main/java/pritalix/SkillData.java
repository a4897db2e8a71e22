/*
 * Holds one skill's table entry as plain data: its identifiers, recipe and prerequisite arrays,
 * level and cost limits, and its name and description.
 */
package pritalix;

/**
 * One entry of a game table.
 */
public class SkillData {
    short kind;
    short type;
    short skill;
    short[] recipe;
    short maxLevel;
    short growthTurns;
    short str;
    short cost;
    short requiredRank;
    short requiredSkill;
    boolean unique;
    short skillEffect;
    String name;
    String description;
    short[] prereqs;
    short[] prereqLevels;
    short role;
}
