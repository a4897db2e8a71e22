package pritalix;

/**
 * One learned skill (GameState.learnedSkills).
 */
public class UnitSlot {
    short skillId;
    short level;
    short proficiency;
    short counter;
    short extra;
    short cooldown;
}
