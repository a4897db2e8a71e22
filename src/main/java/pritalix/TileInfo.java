/*
 * Plain holder of three short fields: index, delay and flags.
 */
package pritalix;

public class TileInfo {
    short index;
    short delay;
    short flags;
}
