package pritalix;

/**
 * One item lying on the map or just picked up (GameState.drops, GameState.lastPickup).
 */
public class LevelEntry {
    short kind;
    int itemId;
    short level;
    short quality;
    int amount;
}
