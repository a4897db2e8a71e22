package pritalix;

/**
 * One owned item in the bag (GameState.inventory); itemId is -1 when the slot is empty.
 */
public class InventoryItem {
    int kind;
    int itemId;
    int count;
    int equipped;
    int grade;
    int refine;
    int quality;
    int value;
    int durability;
    int price;
    int[] gems = new int[3];
    int[][] gemStats = new int[3][3];
}
