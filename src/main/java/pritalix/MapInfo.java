package pritalix;

/**
 * One map of GameState.mapInfos, indexed by map id: its record in MapMap.bin (fileIndex), the divisor
 * for the upper layer's horizontal scroll (0 = none), the map each exit kind 2..5 leads to, how the
 * player is placed on arrival for each exit kind (actionKinds[kind - 2]) and its music (bgmId).
 */
public class MapInfo {
    int fileIndex;
    int scrollDivisor;
    int targetMap2;
    int targetMap3;
    int targetMap4;
    int targetMap5;
    int[] actionKinds = new int[4];
    int bgmId;
}
