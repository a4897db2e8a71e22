package pritalix;

/**
 * One entry of a game table.
 */
public class RemodelEntry {
    short classIdx;
    short classRef;
}
