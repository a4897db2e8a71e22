package pritalix;

/**
 * One entry of a game table.
 */
public class Area {
    String name;
    int region;
    int orientation;
    int row;
    int col;
    int exitUp;
    int exitRight;
    int exitDown;
    int exitLeft;
}
