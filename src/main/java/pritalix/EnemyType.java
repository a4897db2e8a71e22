package pritalix;

/**
 * One entry of a game table.
 */
public class EnemyType {
    short[] weights;
    short[] tiers;
    String[] names;
}
