package pritalix;

/**
 * Mutable turn data. The targets array and the 3×3 grid are allocated once per instance.
 */
public class TurnState {
    int turn;
    int phase;
    int unitIndex;
    int actionCount;
    int score;
    int round;
    int moveCount;
    int selected;
    int cursor;
    int[] targets = new int[3];
    int[][] grid = new int[3][3];
    int remaining;
}
