/*
 * Holds one object's active flag, hit points, maximum hit points, turn count and position.
 */
package pritalix;

public class ObjectState {
    boolean active;
    int hp;
    int turns;
    int x;
    int y;
    int maxHp;
}
