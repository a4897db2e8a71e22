package pritalix;

/**
 * One actor (an NPC or a story character) standing on the current map (GameState.actors, run by
 * BattleAnimator). kind is -1 while the slot is free; x and y are the screen position of its feet;
 * direction 0 faces right and 1 faces left.
 */
public class Actor {
    int kind;
    int x;
    int y;
    int direction;
    int state;
    int frame;
    int walking;
    int layer;
}
