package pritalix;

/**
 * Text metrics of one font id: line bonus, double-byte advance and spacing, single-byte pads.
 */
public class GlyphMetrics {
    int slotBonus;
    int advance;
    int spacing;
    int y;
    int leftPad;
    int rightPad;
}
