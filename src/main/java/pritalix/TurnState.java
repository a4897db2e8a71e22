package pritalix;

/**
 * One bag entry (GameState.bag). The sockets array and the 3×3 gemStats are allocated once per
 * instance.
 */
public class TurnState {
    int kind;
    int itemId;
    int weaponType;
    int equipped;
    int quality;
    int maxLevel;
    int level;
    int specialCode;
    int progress;
    int[] sockets = new int[3];
    int[][] gemStats = new int[3][3];
    int amount;
}
