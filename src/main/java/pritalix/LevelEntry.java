package pritalix;

/**
 * One entry with a row, column, id, flags and cost; the fields are only declared here.
 */
public class LevelEntry {
    short row;
    int id;
    short column;
    short flags;
    int cost;
}
