package pritalix;

/**
 * One party member as kept in a save (GameState.party); memberId is -1 when the slot is empty.
 */
public class PartyMember {
    short memberId;
    short level;
    short job;
    short hp;
    short mp;
    short exp;
}
