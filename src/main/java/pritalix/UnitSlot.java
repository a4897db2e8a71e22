package pritalix;

/**
 * One entry of a game table.
 */
public class UnitSlot {
    short unitId;
    short level;
    short tier;
    short counter;
    short extra;
    short cooldown;
}
