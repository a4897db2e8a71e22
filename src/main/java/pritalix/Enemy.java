package pritalix;

/**
 * One enemy or scripted unit of the current map (GameState.enemies, run by UnitAnimator). kind is
 * -1 while the slot is free; x and y are the screen position of its feet; direction 0 faces right
 * and 1 faces left.
 */
public class Enemy {
    int kind;
    int variant;
    int level;
    int hp;
    int maxHp;
    int x;
    int y;
    int direction;
    int state;
    int pose;
    int frame;
    int timer;
    int walking;
    int layer;
    int agility;
    int defense;
    int minHit;
    int maxHit;
    int hitRate;
    int range;
    int flags;
    int stamp;
    short damage;
    boolean crit;
    int hits;
    int toughness;
    int armor;
    int bonusHit;
    int minPower;
    int maxPower;
    int walkDirection;
    int offsetY;
    int palette;
}
