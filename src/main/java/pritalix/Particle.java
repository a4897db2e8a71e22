package pritalix;

/**
 * A moving particle: its type (-1 when unused) and position.
 */
public class Particle {
    int type;
    int x;
    int y;
}
