/*
 * Holds the game's shared state as public static fields that any class can read and write
 * directly, plus six small static helpers for packing colours, comparing, measuring and parsing
 * char arrays, and padding text. Most groups are parallel arrays of equal length, so one index
 * picks matching entries across them, and several lengths come from capacity fields such as
 * maxLevelEntries, maxSlotData and maxSprites. Those capacities are plain ints read once while the
 * class initializes, in textual order, so each must stay declared above the arrays that use it,
 * and changing one later resizes nothing. Reference arrays without an initializer start null;
 * created arrays start filled with null, zero, false or NUL.
 */
package pritalix;

import java.io.InputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Container for all shared static game state.
 */
public class GameState {

    /**
     * Starting layout sizes; none of them is final, so any code may overwrite them, and these are
     * only the values they hold before that.
     */
    public static int cellPadding = 7;
    public static int cellSize = 24;
    public static int frameTimer;
    public static int lineHeight = 42;
    public static int fontPad = 7;
    public static int gridStep = 8;
    public static long startTime;
    public static int cursorRow;
    public static int cursorCol;

    // Array capacity constants
    public static int maxTurnStates = 98;
    /**
     * Capacities for the arrays below that name them. Each is read once, during class
     * initialization, to size those arrays; assigning a new value later leaves the existing arrays
     * at their old length, so loops should be bounded by the array's own length. maxTurnStates is
     * 98, so bag, mapTileIds, itemOrder, listEntries and listMarks all hold 98 entries.
     */
    public static int maxLevelEntries = 24;
    /**
     * Sizes records to 20 entries, indexes 0 to 19.
     */
    public static int maxRecords = 20;
    /**
     * Sizes statGrowths to 41 entries, indexes 0 to 40.
     */
    public static int maxStatGrowths = 41;
    /**
     * Fifteen: the row count of objectStateGrid and the length of slotIndexes, slotCounts,
     * slotFlags and the slotHp to slotArmor arrays, so one index from 0 to 14 is in range for all
     * of them.
     */
    public static int maxSlotData = 15;

    // ============================================================
    // Core arrays
    // ============================================================
    // The bag (CommandQueue), itemCount entries in use of queueSize: kind 0 gold, 1 equipment, 2
    // stackable; equipped 1 when worn; quality 1..4; progress = training progress; weaponType is
    // copied from slotData; sockets hold the set gems (99 = empty) and gemStats their stats.
    public static TurnState[] bag = new TurnState[GameState.maxTurnStates];
    /**
     * drops, levelIds, levelFlags, levelCosts, unitIds, unitHp and unitMp all have
     * maxLevelEntries slots. A given index can be used across all seven arrays without a length
     * check.
     */
    public static LevelEntry[] drops = new LevelEntry[GameState.maxLevelEntries];
    // drops are the items lying on the map (HudRenderer), lastPickup the last one picked up.
    public static LevelEntry lastPickup;
    // Equipment definitions by item id (kind 1); category below 10 is a weapon, 10 to 14 the other
    // slots. itemTemplates are the kind 2 (stackable) item definitions: label = name.
    public static SlotData[] slotData = new SlotData[162];
    /**
     * Twenty slots, all null until objects are stored, so a reader must check an entry for null
     * before using it.
     */
    public static Record[] records = new Record[GameState.maxRecords];
    /**
     * Forty-one slots sized by maxStatGrowths, null until filled.
     */
    public static StatGrowths[] statGrowths = new StatGrowths[GameState.maxStatGrowths];

    // ============================================================
    // Level-entry parallel tracking
    // ============================================================
    public static int[] levelIds = new int[GameState.maxLevelEntries];
    /**
     * Like levelIds, starts as all zeros, so an index that was never written reads as 0 in all
     * three int arrays.
     */
    public static int[] levelFlags = new int[GameState.maxLevelEntries];
    public static int[] levelCosts = new int[GameState.maxLevelEntries];

    /**
     * Ten slots, a pool separate from objectStateGrid, whose rows hold five each.
     */
    public static ObjectState[] objectStates = new ObjectState[10];
    /**
     * The outer dimension comes from maxSlotData (15), and Java creates all 15 inner arrays of 5
     * at once, so objectStateGrid[i][j] is in range for i from 0 to 14 and j from 0 to 4, but
     * every element starts null.
     */
    public static ObjectState[][] objectStateGrid = new ObjectState[GameState.maxSlotData][5];

    public static long seedValue;

    // ============================================================
    // Chapter / progress counters
    // ============================================================
    public static int currentChapter;
    public static int turnCounter;
    public static int selectedIndex;
    public static int mapWidth;
    public static int mapHeight;
    public static int scrollX;
    public static int scrollY;
    public static int battleRound;
    public static int pendingEvent;
    public static boolean paused;
    public static int lastKey;
    /**
     * Six booleans for indexes 0 to 5, all false at start.
     */
    public static boolean[] keyHeld = new boolean[6];
    public static int counter;

    // ============================================================
    // Work arrays
    // ============================================================
    public static int[] stats11 = new int[11];

    // ============================================================
    // Sound / music
    // ============================================================
    public static boolean soundEnabled;
    public static long musicTime;

    public static int volumeLevel = 0;
    public static int stageIndex = 0;
    public static int gameMode = 0;
    /**
     * Starts true, unlike most flags here, which take Java's default of false.
     */
    public static boolean titleShown = true;

    // ============================================================
    // Shared fonts
    // ============================================================
    public static Font uiFont;

    public static int menuIndex = 0;
    public static int menuStep = 1;

    /**
     * The three drawing handles have no initializer and start null, so drawing through one before
     * it is assigned throws NullPointerException.
     */
    public static Graphics screenGraphics;
    public static Image screenBuffer;
    public static Graphics bufferGraphics;

    /**
     * Two rows of four values, each rising left to right; read as damageTable[row][column] with
     * row 0 or 1 and column 0 to 3, so damageTable[1][2] is 60 and damageTable[0][3] is 100.
     * hitChances has the same 2 by 4 shape.
     */
    public static int[][] damageTable = {{20, 60, 80, 100}, {10, 40, 60, 80}};
    /**
     * barValues and barTargets both hold six ints, so one index from 0 to 5 works in either;
     * statBars and frameCounters are six long as well.
     */
    public static int[] barValues = new int[6];
    public static int[] barTargets = new int[6];
    /**
     * Eight escaped labels, indexes 0 to 7; any index of 8 or more throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String[] equipNames = {"\u5355\u624b\u5251", "\u53cc\u624b\u5251", "\u53cc\u624b\u65a7", "\u76d4\u7532",
            "\u76fe", "\u5934\u76d4", "\u978b", "\u9970\u54c1"};
    /**
     * Nine escaped entries, indexes 0 to 8.
     */
    public static String[] skillNames = {"", "\u4e9a\u745f\u7684\u8363\u8000", "\u6b65\u5175\u7684\u610f\u5fd7",
            "\u60e9\u51fb\u8005\u7684\u4fe1\u4ef0", "\u52c7\u8005\u7684\u81ea\u50b2", "\u6597\u58eb\u7684\u5486\u54ee",
            "\u52c7\u58eb\u7684\u6012\u543c", "\u55dc\u6cd5\u8005\u7684\u75af\u72c2", "\u6b66\u58eb\u7684\u6267\u7740"};
    /**
     * Fifty ints, the same length as itemStock, slotValues, craftableCounts and slotMarks.
     */
    public static int[] inventoryCounts = new int[50];
    public static int[] statBars = new int[6];
    public static int hoverIndex;
    /**
     * Twenty-four ints, the same length as saveHeaders and as maxLevelEntries, though sized by a
     * literal rather than by that field, so changing maxLevelEntries does not change it.
     */
    public static int[] cursorTable = new int[24];
    /**
     * bonusSlots and bonusValues are both four long, so index i in one lines up with index i in
     * the other.
     */
    public static int[] bonusSlots = new int[4];
    public static int[] bonusValues = new int[4];
    public static int spareSlot;
    public static int lastSlot;
    public static int[] paletteIndex = new int[3];
    public static long lastTick;
    public static int tickCount;
    public static boolean isAnimating;
    public static boolean showHud = true;
    public static int chapterCount;
    public static int levelScore;
    public static int lives;
    public static int gold;
    public static int expBonus;
    public static int attackBonus;
    public static int critBonus;
    public static int dodgeBonus;
    public static int hpBonus;
    /**
     * partySlots and partyLevels share length 7, as do equippedEntries, equippedIds, quickSlotIds
     * and quickSlotTypes.
     */
    public static int[] partySlots = new int[7];
    public static int[] partyLevels = new int[7];
    public static int[] unitIds = new int[GameState.maxLevelEntries];
    public static int[] unitHp = new int[GameState.maxLevelEntries];
    public static int[] unitMp = new int[GameState.maxLevelEntries];
    public static int cameraX;
    public static int cameraY;
    public static int sceneId;
    public static int nextScene;
    public static int fadeAlpha;
    public static int fadeDir;
    public static int soundIndex;
    public static int musicIndex;
    public static int spawnCount;
    public static int activeUnit;
    public static int selectedUnit;
    public static int moveRange;
    public static int attackRange;
    /**
     * targetX and targetY hold four values each, one x and y pair per index; targetIds is four
     * long too.
     */
    public static int[] targetX = new int[4];
    public static int[] targetY = new int[4];
    /**
     * Eighteen escaped entries, indexes 0 to 17.
     */
    public static String[] statNames = {"\u6ca1\u6709", "\u751f\u547d", "\u9b54\u529b", "\u653b\u51fb\u4e0b\u9650",
            "\u653b\u51fb\u4e0a\u9650", "\u9b54\u653b\u4e0b\u9650", "\u9b54\u653b\u4e0a\u9650", "\u9632\u5fa1",
            "\u9b54\u9632", "\u547d\u4e2d", "\u95ea\u907f", "\u66b4\u51fb", "\u8d4b\u4e88\u6c34\u7684\u5c5e\u6027",
            "\u8d4b\u4e88\u706b\u7684\u5c5e\u6027", "\u8d4b\u4e88\u91d1\u7684\u5c5e\u6027",
            "\u8d4b\u4e88\u6697\u9ed1\u5c5e\u6027", "\u8d4b\u4e88\u795e\u7684\u5c5e\u6027", "\u5c5e\u6027\u6d88\u5931"};
    /**
     * Grid capacity: gridCells, gridFlags, cellTypes and cellOwners take their 600 slots from this
     * field.
     */
    public static int maxGridCells = 600;
    /**
     * Sprite and actor capacity: every spriteX to spriteVisible column, every actorX to
     * actorActive column, spriteType, spriteStep and flagValues get 200 entries from it, so one
     * index from 0 to 199 fits all of them.
     */
    public static int maxSprites = 200;
    /**
     * Sizes textOffsets to 194 ints.
     */
    public static int maxFrames = 194;
    /**
     * The highest glyph index, not a count: glyphImages is built with maxIconIndex + 1 = 32 slots,
     * so index 31 itself is valid.
     */
    public static int maxIconIndex = 31;
    public static int iconRow;
    public static int iconCol;
    public static int[] gridCells = new int[GameState.maxGridCells];
    public static int[] gridFlags = new int[GameState.maxGridCells];
    /**
     * Parallel sprite columns indexed by the same number i; the int columns start at 0 and
     * spriteVisible starts false.
     */
    public static int[] spriteX = new int[GameState.maxSprites];
    public static int[] spriteY = new int[GameState.maxSprites];
    public static int[] spriteFrame = new int[GameState.maxSprites];
    public static int[] spriteKind = new int[GameState.maxSprites];
    public static int[] spriteAlive = new int[GameState.maxSprites];
    public static int[] spriteTimer = new int[GameState.maxSprites];
    public static boolean[] spriteVisible = new boolean[GameState.maxSprites];
    /**
     * Four chars, all NUL at start, so charLength reports 0 until digits are written; once all
     * four are filled, charLength still returns 4 through its caught exception.
     */
    public static char[] digitBuffer = new char[4];
    public static int stringLen;
    public static int lastGroup;
    public static int groupIndex;
    public static int hitCount;
    public static int missCount;
    public static int trapCount;
    public static int lootValue;
    public static int lootCount;
    public static int[] cellTypes = new int[GameState.maxGridCells];
    public static int[] cellOwners = new int[GameState.maxGridCells];
    /**
     * Actor columns parallel to one another like the sprite arrays, also 200 long; actorActive
     * starts false.
     */
    public static int[] actorX = new int[GameState.maxSprites];
    public static int[] actorY = new int[GameState.maxSprites];
    public static int[] actorFrame = new int[GameState.maxSprites];
    public static int[] actorKind = new int[GameState.maxSprites];
    public static int[] actorHp = new int[GameState.maxSprites];
    public static int[] actorState = new int[GameState.maxSprites];
    public static boolean[] actorActive = new boolean[GameState.maxSprites];
    /**
     * Another four-char NUL-filled buffer, the same size as digitBuffer, mapNameA and mapNameB.
     */
    public static char[] pathBuffer = new char[4];
    public static int pathLen;
    public static int stepIndex;
    public static int pendingSteps;
    public static int pauseTimer;
    public static int menuCount;
    public static int frameTick;
    public static int hudAlpha;
    public static int hudTimer;
    public static int screenShake;
    public static int shakeX;
    public static int shakeY;
    public static int flashColor;
    public static int flashTimer;
    public static int cursorBlink;
    /**
     * Sized by maxFrames, so it holds 194 ints.
     */
    public static int[] textOffsets = new int[GameState.maxFrames];
    public static int pageCount = 0;
    /**
     * Starts as a String object rather than null, as statusText does.
     */
    public static String lastMessage = "";
    public static int rowsPerPage = 5;
    public static int closeKey = 27;
    public static int msgLimit = 20;
    public static int msgLines = 6;
    public static int titleIndex;
    public static int titleMode;
    public static int titleCursor;
    public static int titleFrame;
    public static int menuOpen;
    public static int menuSelection;
    public static int menuCursor;
    public static int mapIndex;
    /**
     * mapTileIds and itemOrder take their length from maxTurnStates, which gives 98
     * entries each.
     */
    public static int mapRows;
    public static int[] mapTileIds = new int[GameState.maxTurnStates];
    public static int mapOffsetX;
    public static int mapOffsetY;
    public static int mapFlags;
    public static int bossHp;
    public static int bossPhase;
    public static int bossTimer;
    public static int bossTarget;
    public static int blink;
    public static int shopIndex;
    public static int shopMode;
    public static int shopCount;
    public static int shopCursor;
    public static int shopPage;
    /**
     * Five ints, the same length as priceTiers, discountRates and qualityNames.
     */
    public static int[] shopPrices = new int[5];
    public static int shopTotal;
    public static Image imgTitle;
    public static Image imgPanel;
    public static Image imgIcon;
    public static Image imgBackdrop;
    public static Image imgBorder;
    public static Image imgButton;
    public static int menuItemCount;
    /**
     * Start position of each of eight rows: each entry is the sum of the rowWidths before it, so
     * rowOffsets[3] = 40 + 40 + 38 = 118 and rowOffsets[7] = 238 + 41 = 279. Changing one width
     * means shifting every later offset by the same amount to keep this true.
     */
    public static int[] rowOffsets = {0, 40, 80, 118, 158, 198, 238, 279};
    /**
     * Three starts 15 apart; three entries, the same count as cellX, cellY and the second
     * dimension of cellImages.
     */
    public static int[] colOffsets = {0, 15, 30};
    /**
     * Eight widths adding up to 320; the last, 41, ends the final row at 279 + 41 = 320.
     */
    public static int[] rowWidths = {40, 40, 38, 40, 40, 40, 41, 41};
    /**
     * Eight heights, one per row offset, though unlike the widths no offset table in this class is
     * built from them.
     */
    public static int[] rowHeights = {12, 12, 15, 12, 15, 15, 15, 15};
    public static int rowIndex = 0;
    /**
     * Both sized by maxSlotData, so they have 15 entries and share indexes with slotFlags and the
     * slotHp group.
     */
    public static int[] slotIndexes = new int[GameState.maxSlotData];
    public static int[] slotCounts = new int[GameState.maxSlotData];
    public static boolean isLoaded;
    public static int[] slotSelection = new int[2];
    public static int[] slotFlags = new int[GameState.maxSlotData];
    public static Image[] pairImages = new Image[2];
    public static Image[] glyphImages = new Image[GameState.maxIconIndex + 1];
    public static Image[] iconImages = new Image[3];
    public static Image imgTop;
    public static Image imgBottom;
    public static Image imgLeft;
    public static Image imgRight;
    public static Image imgCenter;
    public static Image imgCursor;
    public static Image imgSelect;
    public static Image imgHeader;
    public static Image imgFooter;
    public static Image imgStatus;
    public static Image imgHelp;
    public static Image imgFx;
    public static Image imgBg;
    /**
     * Declared just above cellImages because that array reads it as GameState.rowCount during
     * class initialization; moved below, it would still be 0 at that moment and cellImages would
     * get no rows.
     */
    public static int rowCount = 27;
    /**
     * Twenty-seven rows of three image slots, all null until assigned.
     */
    public static Image[][] cellImages = new Image[GameState.rowCount][3];
    public static int[] cellX = new int[3];
    public static int[] cellY = new int[3];
    public static int cellState;
    public static int gridCols = 8;

    // Per-combatant battle values, one entry for each side
    public static int[] fighterX = new int[2];
    /**
     * Like fighterX, every fighter array down to fighterWaitTimer has two entries, so index 0 or 1
     * picks the same side in each of them.
     */
    public static int[] fighterY = new int[2];
    public static int[] fighterBaseX = new int[2];
    public static int[] fighterBaseY = new int[2];
    public static int[] fighterFrame = new int[2];
    public static int[] fighterFrameTimer = new int[2];
    public static int[] fighterAction = new int[2];
    public static int[] fighterHp = new int[2];
    public static int[] fighterMaxHp = new int[2];
    public static int[] fighterMp = new int[2];
    public static int[] fighterMaxMp = new int[2];
    public static int[] fighterAttackMin = new int[2];
    public static int[] fighterAttackMax = new int[2];
    public static int[] fighterMagicMin = new int[2];
    public static int[] fighterMagicMax = new int[2];
    public static int[] fighterDefense = new int[2];
    public static int[] fighterResist = new int[2];
    public static int[] fighterHit = new int[2];
    public static int[] fighterDodge = new int[2];
    public static int[] fighterCrit = new int[2];
    public static int[] fighterElement = new int[2];
    public static int[] fighterWeaponType = new int[2];
    public static int[] fighterDamage = new int[2];
    public static int[] fighterHealing = new int[2];
    public static int[] fighterLevel = new int[2];
    public static int[] fighterExp = new int[2];
    public static int[] fighterClass = new int[2];
    public static int[] fighterSkill = new int[2];
    public static int[] fighterSkillLevel = new int[2];
    public static int[] fighterSpeed = new int[2];
    public static int[] fighterMove = new int[2];
    public static int[] fighterState = new int[2];
    public static int[] fighterEffectX = new int[2];
    public static int[] fighterEffectY = new int[2];
    public static int[] fighterNumberX = new int[2];
    public static int[] fighterNumberY = new int[2];
    public static int[] fighterBarX = new int[2];
    public static int[] fighterBarY = new int[2];
    public static int[] fighterShownHp = new int[2];
    public static int[] fighterShownMp = new int[2];
    public static int[] fighterHitCount = new int[2];
    public static int[] fighterOffsetX = new int[2];
    public static int[] fighterOffsetY = new int[2];
    public static int[] fighterShakeX = new int[2];
    public static int[] fighterShakeY = new int[2];
    public static int[] fighterDelay = new int[2];
    public static int[] fighterPhase = new int[2];
    public static int[] fighterStep = new int[2];
    public static int[] fighterTarget = new int[2];
    public static int[] fighterResult = new int[2];
    public static int[] fighterSpriteId = new int[2];
    public static int[] fighterPaletteId = new int[2];
    public static int[] fighterDirection = new int[2];
    public static int[] fighterWaitTimer = new int[2];
    /**
     * Six flags per side: the second index is 0 or 1 like the per-side arrays, and the first runs
     * from 0 to 5.
     */
    public static boolean[][] sideFlags = new boolean[6][2];
    public static Image[] fighterImages = new Image[2];
    public static Image[] weaponImages = new Image[2];
    public static Image[] effectImages = new Image[5];
    public static Image[] shadowImages = new Image[2];
    public static Image sideImage;
    /**
     * Five image slots per side, indexed [slot][side], all null at start.
     */
    public static Image[][] sideImageGrid = new Image[5][2];
    /**
     * Ten entries per side, indexed [entry][side] with entry from 0 to 9; gridX through gridLife
     * share that shape, so one pair of indexes reaches all of them.
     */
    public static boolean[][] gridActive = new boolean[10][2];
    public static int[][] gridX = new int[10][2];
    public static int[][] gridY = new int[10][2];
    public static int[][] gridDx = new int[10][2];
    public static int[][] gridDy = new int[10][2];
    public static int[][] gridFrame = new int[10][2];
    public static int[][] gridTimer = new int[10][2];
    public static int[][] gridType = new int[10][2];
    public static int[][] gridColor = new int[10][2];
    public static int[][] gridLife = new int[10][2];
    /**
     * Further per-side values, each two long; combatantDead, combatantHit and combatantCritical
     * start false.
     */
    public static int[] combatantIds = new int[2];
    public static int[] combatantTeams = new int[2];
    public static int[] combatantClasses = new int[2];
    public static int[] combatantTiles = new int[2];
    public static int[] combatantCol = new int[2];
    public static int[] combatantRow = new int[2];
    public static int[] combatantTerrain = new int[2];
    public static int[] combatantBonus = new int[2];
    public static int[] combatantCounter = new int[2];
    public static int[] combatantTurns = new int[2];
    public static int[] combatantPoison = new int[2];
    public static int[] combatantStun = new int[2];
    public static int[] combatantBuff = new int[2];
    public static int[] combatantDebuff = new int[2];
    public static boolean[] combatantDead = new boolean[2];
    public static boolean[] combatantHit = new boolean[2];
    public static boolean[] combatantCritical = new boolean[2];
    public static int[] combatantGain = new int[2];
    /**
     * Two ints per side, indexed [side][component].
     */
    public static int[][] combatantPosition = new int[2][2];
    public static int[] combatantPrevHp = new int[2];
    public static int[] combatantPrevMp = new int[2];
    public static int battleState;
    public static int battleTimer;
    public static int battleStep;
    public static int battleFrame;
    /**
     * When one of these indexes the two-entry per-side arrays it must be 0 or 1; any other value
     * throws ArrayIndexOutOfBoundsException.
     */
    public static int attackerIndex;
    public static int defenderIndex;
    public static int attackerSide;
    public static int defenderSide;
    public static int damageValue;
    public static int healValue;
    public static int hitChance;
    public static int critChance;
    public static int dodgeChance;
    public static int expReward;
    public static int goldReward;
    public static int dropItem;
    public static int dropCount;
    public static int counterFlag;
    public static int battleBgIndex;
    public static int battleResult;
    public static int resultTimer;
    public static int levelUpIndex;
    public static int levelUpTimer;
    public static int levelUpStep;
    public static int statGainIndex;
    public static int statGainTimer;
    public static int messageX;
    public static int messageY;
    public static int messageWidth;
    public static int messageHeight;
    public static int messageTimer;
    public static int messageLine;
    public static int messageScroll;
    public static int messageColor;
    public static int popupX;
    public static int popupY;
    public static int popupTimer;
    public static int popupValue;
    /**
     * Kept as longs, unlike the int battle counters around them.
     */
    public static long battleStartTime;
    public static long battleElapsed;
    public static int listIndex;
    public static int listTop;
    public static int listCount;
    public static int listCursor;
    public static int listPage;
    public static int itemCursor;
    public static int itemTop;
    public static int itemCount;
    public static int itemSelected;
    public static int equipCursor;
    public static int equipTop;
    public static int equipCount;
    public static int equipSlot;
    public static int compareIndex;
    public static int compareValue;
    public static int confirmCursor;
    public static int confirmResult;
    public static int dialogIndex;
    public static int dialogLine;
    public static int dialogChar;
    public static int dialogSpeaker;
    public static int dialogTimer;
    public static int dialogPage;
    public static int sceneStep;
    public static int sceneTimer;
    public static int sceneActor;
    public static int sceneTarget;
    public static int scenePathX;
    public static int scenePathY;
    public static int sceneWait;
    public static int unitCursorX;
    public static int unitCursorY;
    public static int unitMoveX;
    public static int unitMoveY;
    public static int unitPathIndex;
    public static int unitPathLength;
    public static int unitMoveTimer;
    public static int enemyIndex;
    public static int enemyCount;
    public static int enemyTargetX;
    public static int enemyTargetY;
    public static int enemyActionTimer;
    public static int enemyState;
    public static int turnPhase;
    public static int phaseTimer;
    public static int phaseBannerX;
    public static int victoryType;
    public static int defeatType;
    public static int objectiveIndex;
    public static int objectiveCount;
    public static int reinforcementTurn;
    public static int reinforcementCount;
    /**
     * Six booleans, all false until set.
     */
    public static boolean[] menuEnabled = new boolean[6];
    public static Image[] panelImages = new Image[5];
    public static Image panelImage;
    /**
     * Ten parallel effect columns indexed 0 to 9; effectColor and effectLife further down belong
     * to the same set of ten.
     */
    public static boolean[] effectActive = new boolean[10];
    public static int[] effectX = new int[10];
    public static int[] effectY = new int[10];
    public static int[] effectDx = new int[10];
    public static int[] effectDy = new int[10];
    public static int[] effectFrame = new int[10];
    public static int[] effectTimer = new int[10];
    /**
     * A single int rather than a ten-slot array like the effect columns around it, so one value
     * covers all ten slots.
     */
    public static int effectType;
    public static int[] effectColor = new int[10];
    public static int[] effectLife = new int[10];
    public static int effectCount;
    public static int effectNext;
    /**
     * Four ints, zero at start.
     */
    public static int[] clipRect = new int[4];
    public static int saveSlot;
    public static int saveCursor;
    public static int loadCursor;
    public static int saveState;
    public static int saveTimer;
    public static int playTimeHours;
    public static int playTimeMinutes;
    public static int playTimeSeconds;
    public static int totalBattles;
    public static int totalKills;
    public static int totalDeaths;
    public static int totalTurns;
    public static int bestRank;
    public static int rankIndex;
    public static int rankScore;
    public static int rankTimer;
    public static long playTimeStart;
    public static long playTimeTotal;
    public static int optionCursor;
    public static int optionValue;
    public static int optionCount;
    /**
     * optionValues, optionMin, optionMax, optionX and optionY are each four long and start at
     * zero, so an option index from 0 to 3 fits all five.
     */
    public static int[] optionValues = new int[4];
    public static int[] optionMin = new int[4];
    public static int[] optionMax = new int[4];
    public static int[] optionX = new int[4];
    public static int[] optionY = new int[4];
    public static int scrollOffset;
    public static int scrollMax;
    public static int scrollSpeed;
    public static int scrollTimer;
    public static int listScrollY;
    public static int listVisible;
    public static int listHeight;
    /**
     * Declared just before queueTypes and queueArgs, which read it as GameState.maxQueueSize; it
     * must stay above them, or both would be built with length 0.
     */
    public static int maxQueueSize = 64;
    public static int[] queueTypes = new int[GameState.maxQueueSize];
    /**
     * Three ints of arguments per queue entry across 64 entries, with queueTypes holding the
     * matching entry's type at the same index.
     */
    public static int[][] queueArgs = new int[GameState.maxQueueSize][3];
    public static int queueHead;
    public static int queueTail;
    public static int queueCount;
    public static int currentTrack = 0;
    public static int loopCount = 1;
    public static int trackIndex;
    public static int trackTimer;
    public static long trackStartTime;
    /**
     * Twelve entries, indexes 0 to 11.
     */
    public static String[] equipFilterNames = {"\u6240\u6709\u88c5\u5907", "\u6240\u6709\u6b66\u5668", "\u5355\u624b\u5251",
            "\u53cc\u624b\u5251", "\u53cc\u624b\u65a7", "\u6240\u6709\u9632\u5177", "\u76d4\u7532", "\u76fe",
            "\u5934\u76d4", "\u978b", "00311", "\u53cc\u624b\u6b66\u5668"};
    public static int filterIndex;
    public static int filterCursor;
    public static int filterTop;
    public static int filterCount;
    public static int sortMode;
    public static int sortOrder;
    public static int sortCount;
    public static int[] itemOrder = new int[GameState.maxTurnStates];
    public static int goldSpent;
    public static int goldEarned;
    public static int[] itemStock = new int[50];
    public static int shopItemIndex;
    public static int shopItemCount;
    public static int shopQuantity;
    public static int shopResult;
    /**
     * Five thresholds in rising order, from 500 to 9999.
     */
    public static int[] priceTiers = {500, 1000, 2500, 5000, 9999};
    /**
     * Five values falling by 10 from 90 to 50, the same count as priceTiers.
     */
    public static int[] discountRates = {90, 80, 70, 60, 50};
    public static int qualityIndex;
    /**
     * Five escaped entries, indexes 0 to 4.
     */
    public static String[] qualityNames = {"\u666e\u901a", "\u4f18\u79c0", "\u7cbe\u826f", "\u6781\u54c1", "\u7a00\u6709"};
    public static int qualityRoll;
    public static int qualityCount;
    // Id lists, each terminated by -1
    public static short[][] weaponPools = {{0, 1, 2, 3, 4, 5, 6, 35, 38, 46, 47, 48, 51, -1},
            {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 35, 36, 38, 39, 41, 43, 46, 47, 48, 49, 50, 51, 52, 55,
            58, -1},
            {7, 8, 9, 10, 11, 12, 13, 14, 35, 36, 37, 38, 39, 40, 41, 42, 43, 44, 45, 46, 47, 48, 49, 50, 51, 52, 53,
            55, 56, 58, 59, -1},
            {7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33,
            34, 36, 37, 39, 40, 41, 42, 43, 44, 45, 50, 51, 53, 54, 56, 57, 59, 60, -1},
            {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28,
            29, 30, 31, 32, 33, 34, 36, 37, 39, 40, 41, 42, 43, 44, 45, 50, 51, -1}};
    /**
     * Nine lists of different lengths, so a reader must stop at -1, not at a fixed count, as with
     * weaponPools. Lists 1 and 2 are identical; list 4 is list 3 plus 10, 20, 28, 35 and 38; lists
     * 5 to 8 each repeat the one before and add ids, so list 8 contains all of list 5. Ids are not
     * kept in sorted order.
     */
    public static short[][] armorPools = {{0, 1, 12, 13, -1}, {0, 1, 2, 3, 12, 13, 14, 15, 21, 24, 29, 30, 39, -1},
            {0, 1, 2, 3, 12, 13, 14, 15, 21, 24, 29, 30, 39, -1},
            {2, 3, 4, 5, 12, 13, 14, 15, 16, 17, 21, 22, 24, 25, 29, 30, 31, 32, 39, 40, -1},
            {2, 3, 4, 5, 12, 13, 14, 15, 16, 17, 21, 22, 24, 25, 29, 30, 31, 32, 39, 40, 10, 20, 28, 35, 38, -1},
            {4, 5, 16, 17, 22, 25, 31, 32, 40, -1}, {4, 5, 16, 17, 22, 25, 31, 32, 40, 6, 41, 18, 26, 33, 36, -1},
            {4, 5, 16, 17, 22, 25, 31, 32, 40, 6, 41, 18, 26, 33, 36, 8, 19, 23, 27, 34, 37, -1},
            {4, 5, 16, 17, 22, 25, 31, 32, 40, 6, 41, 18, 26, 33, 36, 8, 19, 23, 27, 34, 37, 7, 9, 11, -1}};
    /**
     * Five lists; lists 1 and 2 are identical, list 0 is list 1 without 88 and 89, and lists 3 and
     * 4 extend list 1 with different tails, 102 to 109 and 110 to 117. No list contains 90.
     */
    public static short[][] accessoryPools = {{85, 86, 87, 91, 92, 93, 94, 95, 96, 97, 98, 99, 100, 101, -1},
            {85, 86, 87, 88, 89, 91, 92, 93, 94, 95, 96, 97, 98, 99, 100, 101, -1},
            {85, 86, 87, 88, 89, 91, 92, 93, 94, 95, 96, 97, 98, 99, 100, 101, -1},
            {85, 86, 87, 88, 89, 91, 92, 93, 94, 95, 96, 97, 98, 99, 100, 101, 102, 103, 104, 105, 106, 107, 108, 109,
            -1},
            {85, 86, 87, 88, 89, 91, 92, 93, 94, 95, 96, 97, 98, 99, 100, 101, 110, 111, 112, 113, 114, 115, 116, 117,
            -1}};
    /**
     * Six lists; list 3 is list 2 plus 102 to 109, list 4 holds only 118 to 125, and list 5 ends
     * with 110 to 117.
     */
    public static short[][] dropPools = {{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 22, 25, 28, 29,
            30, 31, 32, 33, 34, 42, -1},
            {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 22, 23, 25, 26, 28, 29, 30, 31,
            32, 33, 34, 42, -1},
            {1, 2, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30,
            31, 32, 33, 34, 35, 36, 37, 42, -1},
            {1, 2, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30,
            31, 32, 33, 34, 35, 36, 37, 42, 102, 103, 104, 105, 106, 107, 108, 109, -1},
            {118, 119, 120, 121, 122, 123, 124, 125, -1},
            {2, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31,
            32, 33, 34, 35, 36, 37, 42, 110, 111, 112, 113, 114, 115, 116, 117, -1}};
    /**
     * Six lists whose ids are not sorted; list 0, for example, jumps from 2 to 125 and back to 33,
     * so a search must scan each list up to its -1 rather than stop early at a larger id.
     */
    public static short[][] shopPools = {{0, 1, 2, 125, 126, 127, 33, 34, 35, 58, 59, 60, 71, 72, 73, 74, 75, 92, 93, 94, 113,
            114, -1},
            {1, 2, 3, 4, 5, 127, 128, 35, 36, 37, 59, 60, 61, 72, 74, 75, 77, 95, 96, 97, 98, 113, 114, 115, 116, 117,
            -1},
            {8, 9, 10, 11, 12, 16, 129, 130, 38, 39, 40, 61, 63, 64, 75, 77, 78, 79, 97, 98, 99, 100, 113, 114, 115,
            116, 117, -1},
            {8, 9, 10, 11, 12, 13, 14, 16, 17, 18, 20, 129, 130, 132, 38, 39, 40, 43, 44, 45, 46, 47, 61, 63, 64, 65,
            66, 75, 77, 78, 79, 80, 82, 83, 84, 97, 98, 99, 100, 103, 104, 115, 116, 117, 118, 119, 120, -1},
            {55, 56, 57, 89, 90, 91, 110, 111, 112, -1},
            {8, 9, 10, 11, 12, 13, 14, 16, 17, 18, 20, 30, 31, 32, 129, 130, 132, 133, 43, 44, 45, 46, 47, 48, 49, 61,
            63, 64, 65, 66, 68, 79, 80, 82, 83, 84, 97, 98, 99, 100, 103, 104, 115, 116, 117, 118, 119, 120, 121, -1}};
    /**
     * 128 chars, all NUL at start, so both charLength and parseChars return 0 on a fresh buffer.
     */
    public static char[] inputLine = new char[128];
    /**
     * 1024 chars, all NUL at start.
     */
    public static char[] textBuffer = new char[1024];
    public static int textLength;
    public static int textPos;
    public static int textLineCount;
    public static int textWidth;
    public static int textSpeed;
    public static int textTimer;
    public static Image textBoxImage;
    public static int textBoxX;
    public static int textBoxY;
    public static int textBoxWidth;
    public static int textBoxHeight;
    public static int textBoxStyle;
    public static int textBoxAnchor;
    public static boolean textWaiting;
    public static boolean textDone;
    /**
     * Four rising codes from 0 to 3; with the key codes they are the only final fields in the
     * class, and every other field can be reassigned.
     */
    public static final short UNIT_READY = 0;
    public static final short UNIT_MOVED = 1;
    public static final short UNIT_ACTED = 2;
    public static final short UNIT_DONE = 3;
    public static int slotCursor;
    public static int slotTop;
    public static int slotState;
    /**
     * slotTimer, slotTarget, slotFrame, slotX and slotY have 10 entries while slotHp through
     * slotArmor have 15, so an index from 10 to 14 that fits slotHp is out of range here.
     */
    public static int[] slotTimer = new int[10];
    public static int slotAction;
    public static int[] slotTarget = new int[10];
    public static int slotResult;
    public static int[] slotFrame = new int[10];
    public static int[] slotX = new int[10];
    public static int[] slotY = new int[10];
    /**
     * Sized by maxSlotData: fifteen entries each, parallel to one another.
     */
    public static int[] slotHp = new int[GameState.maxSlotData];
    public static int[] slotMaxHp = new int[GameState.maxSlotData];
    public static int[] slotLevel = new int[GameState.maxSlotData];
    public static int[] slotExp = new int[GameState.maxSlotData];
    public static int[] slotClass = new int[GameState.maxSlotData];
    public static int[] slotWeapon = new int[GameState.maxSlotData];
    public static int[] slotArmor = new int[GameState.maxSlotData];
    public static int loadStep;
    public static int loadTotal;
    public static int loadProgress;
    public static Image loadingImage;
    public static long lastFrameTime;
    public static long frameDelay;
    /**
     * Starts true; running, firstRun, titleShown, showHud and keyLock are the booleans in this
     * class that start true.
     */
    public static boolean running = true;
    public static int screenWidth;
    public static int screenHeight;
    public static int screenMode;
    /**
     * gameState and nextState both start at 0.
     */
    public static int gameState = 0;
    public static int nextState = 0;
    /**
     * Three Object slots, null at start; saveHeaders beside them has 24 ints.
     */
    public static Object[] saveSlots = new Object[3];
    public static int[] saveHeaders = new int[24];
    /**
     * This array and the reference arrays after it, down to triggers, have no initializer and stay
     * null until assigned, so reading one's length before that throws NullPointerException.
     * deathFrames is the one exception.
     */
    public static Object[] events;
    public static Object[] mapLayers;
    public static Object[] battleEffects;
    public static AnimFrame[] unitAnimations;
    public static AnimFrame[] enemyAnimations;
    public static AnimFrame[] bossAnimations;
    public static AnimFrame[] npcAnimations;
    public static AnimFrame[] attackAnimations;
    public static AnimFrame[] magicAnimations;
    public static AnimFrame[] hitAnimations;
    public static AnimFrame[] deathAnimations;
    public static AnimFrame[] cursorAnimations;
    public static AnimFrame[] iconAnimations;
    public static AnimFrame[] weatherAnimations;
    public static AnimFrame[] sceneAnimations;
    public static AnimFrame[] menuAnimations;
    public static FrameData[] heroSprites;
    public static FrameData[] knightSprites;
    public static FrameData[] archerSprites;
    public static FrameData[] mageSprites;
    public static FrameData[] priestSprites;
    public static FrameData[] thiefSprites;
    public static FrameData[] lancerSprites;
    public static FrameData[] axemanSprites;
    public static FrameData[] swordsmanSprites;
    public static FrameData[] monkSprites;
    public static FrameData[] riderSprites;
    public static FrameData[] flierSprites;
    public static FrameData[] soldierSprites;
    public static FrameData[] banditSprites;
    public static FrameData[] skeletonSprites;
    public static FrameData[] wolfSprites;
    public static FrameData[] golemSprites;
    public static FrameData[] dragonSprites;
    public static FrameData[] demonSprites;
    public static FrameData[] wraithSprites;
    public static FrameData[] slimeSprites;
    public static FrameData[] batSprites;
    public static FrameData[] spiderSprites;
    public static FrameData[] orcSprites;
    public static FrameData[] goblinSprites;
    public static FrameData[] ogreSprites;
    public static FrameData[] witchSprites;
    public static FrameData[] shamanSprites;
    public static FrameData[] guardSprites;
    public static FrameData[] captainSprites;
    public static FrameData[] kingSprites;
    public static FrameData[] princessSprites;
    public static FrameData[] villagerSprites;
    public static FrameData[] merchantSprites;
    public static FrameData[] elderSprites;
    public static FrameData[] childSprites;
    public static FrameData[] bossSprites;
    public static FrameData[] generalSprites;
    public static FrameData[] summonSprites;
    public static FrameData[] spiritSprites;
    public static Image[] portraits;
    public static Caption[] dialogues;
    public static FrameData[] effectSprites;
    public static TileData[] tilesets;
    public static Object[] sounds;
    public static Particle[] particles;
    public static Coordinates[] titleFrames;
    public static Coordinates[] menuFrames;
    public static Coordinates[] cursorFrames;
    public static Coordinates[] windowFrames;
    public static Coordinates[] iconFrames;
    public static Coordinates[] numberFrames;
    public static Coordinates[] fontFrames;
    public static Coordinates[] mapFrames;
    public static Coordinates[] tileFrames;
    public static Coordinates[] unitFrames;
    public static Coordinates[] enemyFrames;
    public static Coordinates[] battleFrames;
    public static Coordinates[] attackFrames;
    public static Coordinates[] magicFrames;
    public static Coordinates[] hitFrames;
    public static Coordinates[] missFrames;
    public static Coordinates[] critFrames;
    /**
     * Created here with eight null entries, the only array in this run that is; deathFramesHeavy
     * further down also has eight.
     */
    public static Coordinates[] deathFrames = new Coordinates[8];
    public static Coordinates[] levelFrames;
    public static Coordinates[] itemFrames;
    public static Coordinates[] shopFrames;
    public static Coordinates[] saveFrames;
    public static Coordinates[] statusFrames;
    public static Coordinates[] weatherFrames;
    public static Coordinates[] fireFrames;
    public static Coordinates[] waterFrames;
    public static Coordinates[] lightningFrames;
    public static Coordinates[] darkFrames;
    public static Coordinates[] holyFrames;
    public static Coordinates[] healFrames;
    public static Coordinates[] endingFrames;
    public static Object[] cutscenes;
    public static Object[] shopEntries;
    public static Coordinates[] triggers;

    // Key codes
    public static final int KEY_NUM0 = 48;
    /**
     * Codes 48 to 57 equal the character codes of '0' to '9', so KEY_NUMn minus KEY_NUM0 gives n:
     * KEY_NUM5 - KEY_NUM0 = 53 - 48 = 5.
     */
    public static final int KEY_NUM1 = 49;
    public static final int KEY_NUM2 = 50;
    public static final int KEY_NUM3 = 51;
    public static final int KEY_NUM4 = 52;
    public static final int KEY_NUM5 = 53;
    public static final int KEY_NUM6 = 54;
    public static final int KEY_NUM7 = 55;
    public static final int KEY_NUM8 = 56;
    public static final int KEY_NUM9 = 57;
    /**
     * 42 and 35 are the character codes of '*' and '#'.
     */
    public static final int KEY_STAR = 42;
    public static final int KEY_POUND = 35;
    /**
     * Direction, fire, soft, clear, send and back keys use negative codes, so they cannot collide
     * with the positive character codes above.
     */
    public static final int KEY_UP = -1;
    public static final int KEY_DOWN = -2;
    public static final int KEY_LEFT = -3;
    public static final int KEY_RIGHT = -4;
    public static final int KEY_FIRE = -5;
    public static final int KEY_SOFT_LEFT = -6;
    public static final int KEY_SOFT_RIGHT = -7;
    public static final int KEY_CLEAR = -8;
    public static final int KEY_BACK = -11;
    public static final int KEY_SEND = -10;
    /**
     * primaryTexts and secondaryTexts each hold 218 null String slots, so an index from 0 to 217
     * exists in both.
     */
    public static String[] primaryTexts = new String[218];
    public static String[] secondaryTexts = new String[218];
    public static InputStream resourceStream;
    public static boolean firstRun = true;
    public static Display display;
    /**
     * Loader and reader state with package access rather than public; loaderOffsets, loaderSizes
     * and loaderIds are null until created.
     */
    static int loaderIndex = 0;
    static int loaderCount = 0;
    static int loaderStep = 0;
    static int[] loaderOffsets;
    static int[] loaderSizes;
    static int[] loaderIds;
    static int readPos = 0;
    static int readLength = 0;
    static int readMark = 0;
    static boolean readError = false;
    static boolean readDone = false;
    static int lastResourceId = -1;
    static boolean resourcesReady = false;

    // Packs three 8-bit channels into a 0xRRGGBB color
    public static int rgb(int red, int green, int blue) {
        // Each channel is masked to its low 8 bits before the shift, so an out-of-range value
        // wraps instead of spilling into the next channel: rgb(255, 128, 0) gives 0xFF8000, and
        // rgb(300, 0, 0) uses 300 & 0xff = 44 and gives 0x2C0000. The top byte is always 0.
        return (red & 0xff) << 16 | (green & 0xff) << 8 | (blue & 0xff) << 0;
    }

    // Compares the first length characters of both arrays
    static int comparePrefix(char[] first, char[] second, int length) {
        // Turns each whole array into a String and compares only the first length characters with
        // String.compareTo, so the sign comes from the first differing char; "abc" and "abd" with
        // length 2 give 0. NUL chars compare like any other char here, and a length greater than
        // either array throws StringIndexOutOfBoundsException.
        return String.valueOf(first).substring(0, length).compareTo(String.valueOf(second).substring(0, length));
    }

    // Counts characters up to the first NUL or the end of the array
    static int charLength(char[] chars) {
        // Starts at 0, so an empty array, or one whose first char is NUL, gives 0.
        int length = 0;
        try {
            // Stops at the first NUL; if there is none, reading past the end throws and the catch
            // ends the loop, so the result is the array length, 4 for a full four-char buffer. A
            // null array is not caught and throws NullPointerException.
            for (; chars[length] != '\0'; length++) {}
        } catch (ArrayIndexOutOfBoundsException e) {}
        return length;
    }

    // Left-pads text with spaces to the given width
    static String padSpaces(int width, String text) {
        // Pads only when text is shorter than width: width 5 and "42" give three spaces then "42".
        // Text as long as width or longer comes back unchanged, never cut, and a gap longer than
        // the space literal makes substring throw StringIndexOutOfBoundsException.
        if (width > text.length()) {
            return String.valueOf("              ".substring(0, width - text.length()))
                    .concat(String.valueOf(text));
        }
        return text;
    }

    // Left-pads text with zeros to the given width
    static String padZeros(int width, String text) {
        // Same rule with zeros, up to the 15 characters of the literal: width 4 and "7" give
        // "0007". The zeros go in front of everything, so "-5" at width 4 becomes "00-5".
        if (width > text.length()) {
            return String.valueOf("000000000000000".substring(0, width - text.length()))
                    .concat(String.valueOf(text));
        }
        return text;
    }

    // Parses the NUL-terminated digits as an int, 0 if they are not a number
    static int parseChars(char[] chars) {
        // Copies chars up to the first NUL into a buffer and parses it, so {'1','2','\0'} gives
        // 12. Only NumberFormatException is caught: empty input (first char NUL), non-digits and
        // values beyond the int range give 0, while an array with no NUL throws
        // ArrayIndexOutOfBoundsException out of the method, unlike charLength.
        try {
            StringBuffer buffer = new StringBuffer();
            for (int index = 0; chars[index] != '\0'; index++) {
                buffer.append(chars[index]);
            }
            return Integer.parseInt(buffer.toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // Shared statics that the subsystems read and write under one name each.
    public static int accuracy;
    public static int achievementCount;
    public static int actionDelay;
    public static boolean actionDone;
    public static int actionTimer;
    public static int actionType;
    public static boolean active;
    public static int activeQuest;
    public static int agility;
    public static int alertTimer;
    public static int animFrame;
    public static int animLength;
    public static int animStep;
    public static int anyHit;
    public static int areaCount;
    public static int areaGridSize;
    public static int areaNameTimer;
    public static int areaPower;
    public static int armHeight;
    public static int armSrcX;
    public static int armSrcY;
    public static int armWidth;
    public static int armX;
    public static int armY;
    public static int attack;
    public static int attackBuff;
    public static int attackBuffTimer;
    public static int attackCooldown;
    public static int attackSpeed;
    public static int attackState;
    /**
     * Starts at 1, not the default 0.
     */
    public static int attackerId = 1;
    public static int auraTurns;
    public static int autoMode;
    public static int avoidBarTimer;
    public static int background;
    public static int bagLevel;
    public static int bannerTimer;
    public static int bannerY;
    public static Image barImage;
    public static int barValue;
    public static int baseAgility;
    public static int baseCapacity;
    public static int baseDamage;
    public static int battleActive;
    public static int battleCount;
    public static int bestCombo;
    public static int bestStreak;
    public static int birdTurns;
    public static int blindState;
    public static int blindTimer;
    public static int blinkFrame;
    public static int blocked;
    public static int bodyHeight;
    public static int bodySrcX;
    public static int bodySrcY;
    public static int bodyWidth;
    public static int bodyX;
    public static int bodyY;
    public static int bonusAttack;
    public static int bonusDefense;
    public static int bonusFlag;
    public static int bonusId;
    public static int bonusIndex;
    public static int bonusMagic;
    public static int bonusStat;
    public static int boostActive;
    public static int boostTime;
    public static int bottomMargin;
    public static int bottomPad;
    public static int buffShield;
    public static Image bufferImage;
    public static int cameraLock;
    public static int capacityPerBag;
    public static int centerX;
    public static int centerY;
    public static int chapter;
    public static int chargeTurns;
    public static boolean cheatMode;
    public static int choice;
    public static int classId;
    public static int color;
    public static int combo;
    public static int comboCount;
    public static int comboDamage;
    public static int completedQuests;
    public static int completionPercent;
    public static int confirmSel;
    public static int confuseState;
    public static int confuseTimer;
    public static int cooldown;
    public static int counterTimer;
    public static int critBarTimer;
    public static int currentMap;
    public static int currentMapId;
    public static int currentUnitIndex;
    public static int curse;
    public static int curseLevel;
    public static int curseTimer;
    public static int cursor;
    public static int cursorDelay;
    public static int cursorDirection;
    public static int cursorHidden;
    public static int cursorVisible;
    public static int dailyActions;
    public static int dailyBattles;
    public static int dailyBonus;
    public static int dailyEvents;
    public static int dailyRewards;
    public static int dailyShops;
    public static int dailyTalks;
    public static int dailyTrainings;
    public static int dailyVisits;
    public static int deathCount;
    public static int debuffBleed;
    public static int debuffType;
    public static int debuffWeak;
    public static boolean debug;
    public static int defendTimer;
    public static int defense;
    public static int defenseBuff;
    public static int defenseBuffTimer;
    public static int defenseStat;
    public static int detailTab;
    public static int dialogCount;
    public static int difficulty;
    public static int disabled;
    public static int dmg;
    public static int dmgTotal;
    public static int dodgeTimer;
    public static int drawMode;
    public static int drawOffsetX;
    public static int drawOffsetY;
    public static boolean drawing;
    public static int dropCapacity;
    public static Image dropImage;
    public static int dustHeight;
    public static int dustSrcX;
    public static int dustSrcY;
    public static int dustWidth;
    public static int dustX;
    public static int dustY;
    public static int edgeHeight;
    public static int edgeSrcX;
    public static int edgeSrcY;
    public static int edgeWidth;
    public static int edgeX;
    public static int edgeY;
    public static Image effectImage;
    public static Image emoteImage;
    public static int encounterSteps;
    public static int endState;
    public static int endTimer;
    public static int enemyExp;
    public static int escapeLock;
    public static int evasion;
    public static int event;
    public static int eventA;
    public static int eventActor;
    public static int eventB;
    public static int eventC;
    public static int eventCamera;
    public static int eventCounter;
    public static int eventD;
    public static int eventE;
    public static int eventF;
    public static int eventFade;
    public static int eventFlag;
    public static int eventG;
    public static int eventH;
    public static int eventId;
    public static int eventIndex;
    public static int eventLock;
    public static int eventMode;
    public static int eventMoveX;
    public static int eventMoveY;
    public static int eventPlaying;
    public static int eventProgress;
    public static int eventShake;
    public static int eventStage;
    public static int eventState;
    public static int eventStep;
    public static int eventTargetX;
    public static int eventTargetY;
    public static int eventTrigger;
    public static int eventWait;
    /**
     * exp and expNeeded are longs, unlike expGain and expPoints, so they can hold values above
     * 2147483647, the int maximum.
     */
    public static long exp;
    public static int expGain;
    public static long expNeeded;
    public static int expPoints;
    public static int expTimer;
    public static boolean extendedRoster;
    public static int extraRows;
    public static boolean extraSkills;
    public static int facing;
    public static int fadeA;
    public static int fadeB;
    public static int fadeC;
    public static int fadeLevel;
    public static int fadeSpeed;
    public static int fadeStep;
    public static int failureResult;
    public static int fastMoveTimer;
    public static int fieldMode;
    public static int fillColor;
    public static int firstPromotionClass;
    public static int firstPromotionLevel;
    public static int fixedCameraY;
    public static int flagCount;
    public static Image focusImage;
    public static int focusTimer;
    public static int focusX;
    public static int focusY;
    public static int focusedUnit;
    public static Font font;
    public static boolean forceRedraw;
    public static int frame;
    public static int frameCap;
    public static int frameCounter;
    public static int guardTimer;
    public static int headHeight;
    public static int headSrcX;
    public static int headSrcY;
    public static int headWidth;
    public static int heroClass;
    public static int heroFace;
    public static int heroGender;
    public static int heroHair;
    public static int highlightedItem;
    public static int hintTimer;
    public static int hitAnim;
    public static int hitBarTimer;
    public static int hitPenalty;
    public static int hitStreak;
    public static int hp;
    public static int hpBase;
    public static int hpRegenTimer;
    public static Image hudImage;
    public static int huntBannerTimer;
    public static int idleTicks;
    public static boolean inAttack;
    public static Image infoImage;
    public static int infoMode;
    public static int initialized;
    public static int inputMode;
    public static boolean inputPending;
    public static Image interfaceImage;
    public static int invincibleTimer;
    public static int item;
    public static Image itemIcons;
    public static int itemId;
    public static int jobClass;
    public static int jumpSpeed;
    public static int jumpY;
    public static int keyCode;
    /**
     * The only flag in this group that starts true; all the others start false.
     */
    public static boolean keyLock = true;
    public static int killCount;
    public static int lastAction;
    public static int lastDiff;
    public static int lastEventLevel;
    public static int lastFlags;
    public static int lastHitUnit;
    public static int lastKillGroup;
    public static int lastKillKind;
    public static int lastKillLevel;
    /**
     * Starts at 6 rather than 0.
     */
    public static int lastMenuPage = 6;
    public static int lastMenuState;
    public static int lastSide;
    public static int lastVillageMap;
    public static int layout;
    public static int learnedCount;
    public static int level;
    public static int levelCount;
    public static int limitedInfo;
    public static int lineCount;
    public static int loadTimer;
    public static int loadingDir;
    public static int loadingFrame;
    public static int lockId;
    public static int lockTile;
    public static int locked;
    public static int lowHpBoost;
    public static int luck;
    public static int magic;
    public static int magicAttack;
    public static int magicDefense;
    public static int mapCols;
    public static int mapColsA;
    public static Image mapIcons;
    public static int mapLoading;
    public static int mapMode;
    public static int mapOffsetA;
    public static int mapPixelWidth;
    public static int mapRequested;
    public static int mapVariant;
    public static int maxBagLevel;
    public static int maxDamage;
    public static int maxHp;
    public static int maxLayerA;
    public static int maxLayerB;
    public static int maxMp;
    public static int maxQuantity;
    public static int maxStep;
    public static int menuOffset;
    public static int menuPage;
    public static int menuSel;
    public static int menuState;
    public static int menuTimer;
    public static int mode;
    public static int moveDirection;
    public static int moveFrame;
    public static int moveStep;
    public static int moveX;
    public static int moveY;
    public static int mp;
    public static int mpRegenTimer;
    public static int musicDelay;
    public static int musicId;
    public static int musicResumeTimer;
    public static int nextPhase;
    public static int noticeTimer;
    /**
     * Starts at 64, the size of the objectIdsA and objectIdsB groups, but those arrays use the
     * literal 64 and are not sized from this field.
     */
    public static int objectCapacity = 64;
    public static int objectCountA;
    public static int objectCountB;
    public static int objectSlots = 31;
    public static boolean offscreen;
    public static int offset;
    public static int optionFlags;
    public static int optionOn;
    public static int originX;
    public static int overlayTimer;
    public static int page;
    public static int pageIndex;
    public static int paralysis;
    public static int paralysisTimer;
    public static int parseLine;
    public static int particleCount;
    public static int pendingA;
    public static int pendingB;
    public static int pendingC;
    public static int pendingCommand;
    public static int pendingD;
    public static int pendingE;
    public static int pendingF;
    public static int pendingG;
    public static int pendingH;
    public static int pendingI;
    public static int pendingScene;
    public static int pendingSfx;
    public static int pendingSkillGain;
    public static int pendingStatGain;
    public static int phase;
    public static int pickBase;
    public static int pickH;
    public static int pickOffX;
    public static int pickOffY;
    public static int pickW;
    public static int pickupTimer;
    public static int playerCharacter;
    public static int playerFacing;
    public static int playerHp;
    public static int playerId;
    public static int playerMaxHp;
    public static int playerMaxMp;
    public static int playerMp;
    public static int playerRow;
    public static int playerState;
    public static int playerWidth;
    public static int poisonLevel;
    public static int poisonTicks;
    public static int poisonTimer;
    public static int posX;
    public static int posY;
    public static int prevState;
    public static int previousMap;
    public static int previousMode;
    public static int previousStoreState;
    public static int progress;
    public static int promotionClass;
    public static int quantity;
    public static int questCount;
    public static int questState;
    public static int queueSize;
    public static int rankBonus;
    public static boolean ready;
    public static int recoilCount;
    public static int recoveryTimer;
    public static boolean redraw;
    public static boolean redrawNeeded;
    public static int regenBuff;
    public static int regenTimer;
    public static int regionBannerTimer;
    public static int reinforcementId;
    public static int reinforcementTime;
    public static int rescueCount;
    public static int resetFlag;
    public static int resultCode;
    public static long resumeTime;
    public static int returnMode;
    /**
     * Starts at 17 rather than 0.
     */
    public static int returnScreen = 17;
    public static int revives;
    public static int roll;
    public static int rows;
    public static int rowsDrawn;
    public static int saveCount;
    public static int saveNoticeTimer;
    public static int savedCamX;
    public static int savedCamY;
    /**
     * Starts at -999, a value no zero-based index can take, rather than the default 0.
     */
    public static int savedCursor = -999;
    public static int savedState;
    public static int savedSubCursor;
    public static int savedTrack;
    public static int sceneActive;
    public static int sceneParam;
    public static boolean sceneReset;
    public static Graphics screen;
    public static int scriptEnd;
    public static int scriptFrame;
    public static int scriptLine;
    public static boolean scriptReady;
    public static int scriptTimer;
    public static int scrollDone;
    public static int scrollMode;
    public static int scrollOrigin;
    public static int scrollRow;
    public static int scrolling;
    public static int sealState;
    public static int sealTimer;
    public static int secondPromotionClass;
    public static int secondPromotionLevel;
    public static int secretCount;
    public static int selectedGem;
    public static int selectedItem;
    public static int selectedSlot;
    public static int selectedTile;
    public static int selectionIndex;
    /**
     * Starts at 5 rather than 0.
     */
    public static int settingLimit = 5;
    public static Image shadowImage;
    public static int shopType;
    public static int side;
    public static int silence;
    public static int silenceState;
    public static int silenceTimer;
    public static int skill;
    public static int skillCount;
    public static Image skillIcons;
    public static int skillPoints;
    public static int skillSlot;
    public static boolean skipExp;
    public static int slashHeight;
    public static int slashSrcX;
    public static int slashSrcY;
    public static int slashWidth;
    public static int slashX;
    public static int slashY;
    public static int slotA;
    public static int slotB;
    public static int slotCount;
    public static int slotCountA;
    public static int slotCountB;
    public static int slotCountC;
    public static int slotTailSize;
    public static int slowMove;
    public static Image sourceImage;
    public static int speed;
    public static int speedBuff;
    public static int speedBuffTimer;
    public static int spriteCount;
    public static int spriteH;
    public static int spriteHeight;
    public static int spriteSrcX;
    public static int spriteSrcY;
    public static int spriteW;
    public static int spriteWidth;
    public static int srcX;
    public static int srcY;
    public static int stageId;
    public static int stance;
    public static int startMode;
    public static int startX;
    public static int startY;
    public static int statPoints;
    public static int statusLevel;
    public static int statusMark;
    public static int stepCount;
    public static int stepDelay;
    public static int stepTimer;
    public static int stepsLeft;
    public static int storeState;
    public static int storyFlag;
    public static int storyProgress;
    public static int storyStep;
    public static boolean storyVisible;
    public static int strength;
    public static int subCount;
    public static int subCursor;
    public static int subEvent;
    public static int subMode;
    public static int subSelectionIndex;
    public static int subStep;
    public static int supportFlag;
    /**
     * Starts at -1, below any zero-based index.
     */
    public static int suspendedMode = -1;
    public static Image talkImage;
    public static int targetIndex;
    public static Image targetPanelImage;
    public static int targetTimer;
    public static int textColor;
    public static int textLines;
    public static int textOffsetY;
    public static int textPage;
    public static int textStart;
    public static int tick;
    public static int tier;
    public static int tileAttr;
    /**
     * 127 * 127 = 16129, the same product that sizes attrs, tiles, layer0Tiles and layer0Meta;
     * those arrays repeat the literal product instead of reading this field, so changing tileCount
     * does not resize them.
     */
    public static int tileCount = 127 * 127;
    public static int tileCountA;
    public static int tileCountB;
    public static int timer;
    public static int timerMode;
    public static long timerRemaining;
    public static long timerStart;
    public static int tipIndex;
    public static int titleId;
    public static int toggle;
    public static int toolItem;
    public static int topLimitOffset;
    public static int topLimitTiles;
    public static int topOffset;
    public static int topY;
    public static int traitCount;
    public static int transitionDone;
    public static Image uiImage;
    public static int valueA;
    public static int valueB;
    public static int valueC;
    public static int visibleLines;
    public static int vitality;
    public static int walkSpeed;
    public static int warehouseGold;
    public static int warehouseSize;
    public static Image worldMapImage;
    /**
     * Three slots each for glyphMetrics and tileInfos, null until assigned.
     */
    public static GlyphMetrics[] glyphMetrics = new GlyphMetrics[3];
    public static TileInfo[] tileInfos = new TileInfo[3];
    /**
     * Eleven ints, the same length as stats11 and slotFree.
     */
    public static int[] settings = new int[11];
    // Equipment slots: equippedEntries = bag index, equippedIds = item id of the worn item (-1 = none).
    public static int[] equippedEntries = new int[7];
    public static int[] equippedIds = new int[7];
    // The seven hotbar keys: quickSlotTypes 0 = bag index in quickSlotIds, 1 = skill id, -1 = empty.
    public static int[] quickSlotIds = new int[7];
    public static int[] quickSlotTypes = new int[7];
    /**
     * cooldowns and cooldownTotals are both four long, one pair per index.
     */
    public static int[] cooldowns = new int[4];
    public static int[] cooldownTotals = new int[4];
    /**
     * questStates, questProgress and quests share length 64, so a quest index from 0 to 63 fits
     * all three; questProgress keeps three ints per quest.
     */
    public static int[] questStates = new int[64];
    public static int[][] questProgress = new int[64][3];
    // Quest definitions: name, title, text = title, description, objective; unlocked = main quest;
    // seed = exp reward; index = gold reward; unitIds, xs, ys = reward kinds, ids and amounts.
    public static ChapterData[] quests = new ChapterData[64];
    /**
     * Same 2 by 4 shape as damageTable.
     */
    public static int[][] hitChances = new int[2][4];
    public static int[] actionCodes = new int[4];
    public static int[] flagBits = new int[4];
    /**
     * Fifteen enemy slots, null until assigned; the 15-long timer arrays below, lastHitTurn,
     * hpBar, spBar and the first dimension of slotUsed, unitSlots and heights have the same
     * length, so an enemy index from 0 to 14 fits them all.
     */
    public static Enemy[] enemies = new Enemy[15];
    /**
     * Sized by maxSprites, so they line up with the other 200-entry sprite columns.
     */
    public static int[] spriteType = new int[GameState.maxSprites];
    public static int[] spriteStep = new int[GameState.maxSprites];
    public static Image[] fireImgs = new Image[3];
    public static int[] fireOffsets = new int[5];
    public static int[] dirSteps = new int[2];
    public static int[] dirPos = new int[2];
    public static int[] statusFlags = new int[3];
    public static int[] tempA = new int[4];
    public static int[] tempB = new int[4];
    public static int[] flagValues = new int[GameState.maxSprites];
    public static String statusText = "";
    /**
     * Separate totals, one int each, all 0 at start.
     */
    public static int itemMaxHp;
    public static int itemMaxMp;
    public static int itemAttack;
    public static int itemDefense;
    public static int itemMagicAttack;
    public static int itemMagicDefense;
    public static int itemSpeed;
    public static int itemLuck;
    public static int itemDodge;
    public static int itemCrit;
    public static int itemHit;
    /**
     * 16129 bytes, the 127 by 127 product, all zero at start.
     */
    public static byte[] attrs = new byte[127 * 127];
    public static Object[][] dialogs;
    /**
     * Eighteen actor slots, null until assigned; actorCount is a separate int, and any index taken
     * from it must stay below 18.
     */
    public static Actor[] actors = new Actor[18];
    public static int actorCount;
    public static int[] stunTimers = new int[15];
    public static int[] hitTimers = new int[15];
    public static int[] evadeTimers = new int[15];
    public static int[] statusTimers = new int[15];
    public static int[] actionDelays = new int[15];
    public static int[] hitFlags = new int[15];
    public static int[] slotIndex = new int[15];
    /**
     * Fifteen rows of five, like unitSlots and heights, so [i][j] is valid in all three for i from
     * 0 to 14 and j from 0 to 4; slotUsed starts all false.
     */
    public static boolean[][] slotUsed = new boolean[15][5];
    public static int[][] unitSlots = new int[15][5];
    public static int[][] heights = new int[15][5];
    public static int[] blinkStates = new int[15];
    public static Image[] enemyImages = new Image[32];
    public static Image[] actorImages = new Image[100];
    public static EnemyType[] enemyTypes = new EnemyType[26];
    // Learned skills (ActionSelector), slotCount slots of which learnedCount are filled: skillId (-1 =
    // empty), level, proficiency, counter, cooldown. skills are the skill definitions.
    public static UnitSlot[] learnedSkills = new UnitSlot[45];
    /**
     * Forty-five entries, the same length as learnedSkills, so one index can reach both.
     */
    public static SkillData[] skills = new SkillData[45];
    public static int[] lastHitTurn = new int[15];
    public static int[] targetOf = new int[10];
    /**
     * Two ints, the same length as the per-side arrays.
     */
    public static int[] turnIds = new int[2];
    public static boolean[] slotFree = new boolean[11];
    public static int returnMap;
    public static int homeMap;
    public static int returnSlot;
    public static int homeSlot;
    /**
     * 193 areas; visitedAreas, mapInfos and the rows of mapActors have the same count, and
     * matInfos and maoInfos have twice as many, 386.
     */
    public static Area[] areas = new Area[193];
    public static int[] visitedAreas = new int[193];
    /**
     * 162 entries, like slotData and roster, so an item id from 0 to 161 fits all three.
     */
    public static ItemData[] itemTemplates = new ItemData[162];
    /**
     * dropX, dropY and dropTimers also take maxLevelEntries, so an index valid for drops is valid
     * here too.
     */
    public static int[] dropX = new int[GameState.maxLevelEntries];
    public static int[] dropY = new int[GameState.maxLevelEntries];
    public static int[] dropTimers = new int[GameState.maxLevelEntries];
    public static int[] effectLayers = new int[2];
    public static int headX;
    public static int headY;
    public static int slashFacing;
    public static int bodyAnchor;
    public static int headAnchor;
    public static int armAnchor;
    public static int dustAnchor;
    public static int slashAnchor;
    public static int edgeAnchor;
    /**
     * Six booleans, the same count as the anchor fields from bodyAnchor to edgeAnchor.
     */
    public static boolean[] pieceVisible = new boolean[6];
    /**
     * effectVisible through partAnchor are ten long, like effectActive and the other effect
     * columns, so one effect index from 0 to 9 fits all of them.
     */
    public static boolean[] effectVisible = new boolean[10];
    public static int[] effectFacing = new int[10];
    public static int[] effectSrcX = new int[10];
    public static int[] effectSrcY = new int[10];
    public static int[] effectWidth = new int[10];
    public static int[] effectHeight = new int[10];
    public static int[] partImage = new int[10];
    public static int[] partAnchor = new int[10];
    public static int[] targetIds = new int[4];
    /**
     * 128 null slots.
     */
    public static Pose[] poses = new Pose[128];
    /**
     * Six layers of 64 frame slots each, all null at start; effectFrames below has 166.
     */
    public static FrameRect[] layer0Frames = new FrameRect[64];
    public static FrameRect[] layer1Frames = new FrameRect[64];
    public static FrameRect[] layer2Frames = new FrameRect[64];
    public static FrameRect[] layer3Frames = new FrameRect[64];
    public static FrameRect[] layer4Frames = new FrameRect[64];
    public static FrameRect[] layer5Frames = new FrameRect[64];
    public static FrameRect[] effectFrames = new FrameRect[166];
    public static int[] skillLevels = new int[10];
    public static String currentMusic;
    public static int questStep;
    public static int[] flags = new int[57];
    /**
     * totalPlayTime, playTime and clockOffset are each three ints.
     */
    public static int[] totalPlayTime = new int[3];
    /**
     * Frame lists of fixed sizes with null slots until filled; each heavy list has the same length
     * as its light partner except cut1, cut2 and the slash lists (6 against 3) and thrust (8
     * against 7).
     */
    public static Coordinates[] townIdleFrames = new Coordinates[3];
    public static Coordinates[] idleFramesHeavy = new Coordinates[3];
    public static Coordinates[] idleFrames = new Coordinates[3];
    public static Coordinates[] eyeFramesHeavy = new Coordinates[4];
    public static Coordinates[] eyeFrames = new Coordinates[4];
    public static Coordinates[] swordFramesHeavy = new Coordinates[6];
    public static Coordinates[] swordFrames = new Coordinates[6];
    public static Coordinates[] deathFramesHeavy = new Coordinates[8];
    public static Coordinates[] townWalkFrames = new Coordinates[4];
    public static Coordinates[] walkFramesHeavy = new Coordinates[4];
    public static Coordinates[] walkFrames = new Coordinates[4];
    public static Coordinates[] dustFramesHeavy = new Coordinates[5];
    public static Coordinates[] dustFrames = new Coordinates[5];
    public static Coordinates[] cut1FramesHeavy = new Coordinates[6];
    public static Coordinates[] cut1Frames = new Coordinates[3];
    public static Coordinates[] cut2FramesHeavy = new Coordinates[6];
    public static Coordinates[] cut2Frames = new Coordinates[3];
    public static Coordinates[] heavySlashFrames = new Coordinates[6];
    public static Coordinates[] lightSlashFrames = new Coordinates[3];
    public static Coordinates[] heavyRecoilFrames = new Coordinates[4];
    public static Coordinates[] lightRecoilFrames = new Coordinates[4];
    public static Coordinates[] heavyThrustFrames = new Coordinates[8];
    public static Coordinates[] lightThrustFrames = new Coordinates[7];
    public static Coordinates[] cutFrames = new Coordinates[10];
    public static Coordinates[] cutHitFrames = new Coordinates[11];
    public static Coordinates[] thrustComboFrames = new Coordinates[17];
    public static Coordinates[] explosionFrames = new Coordinates[15];
    public static Coordinates[] thrustSlashFrames = new Coordinates[22];
    public static Coordinates[] starFrames = new Coordinates[19];
    public static Coordinates[] largeFrames = new Coordinates[4];
    public static Coordinates[] smallFrames = new Coordinates[4];
    public static Coordinates[] swordComboFrames = new Coordinates[1];
    public static Coordinates[] slashComboFrames = new Coordinates[20];
    public static Coordinates[] dashFrames = new Coordinates[42];
    public static Coordinates[] thrustStepFrames = new Coordinates[15];
    public static Coordinates[] thrustFrames = new Coordinates[17];
    public static Coordinates[] largeThrustFrames = new Coordinates[14];
    public static Coordinates[] smallThrustFrames = new Coordinates[14];
    public static Coordinates[] shieldFrames = new Coordinates[27];
    public static Coordinates[] castFrames = new Coordinates[1];
    public static int[] clockOffset = new int[3];
    /**
     * Forty-seven member slots, null until assigned.
     */
    public static PartyMember[] party = new PartyMember[47];
    public static int[] playTime = new int[3];
    public static int[] optionExtras = new int[3];
    public static long score;
    public static int battleWins;
    public static int battleLosses;
    public static int activeMember;
    public static int[] skillExp = new int[10];
    public static int[] storyFlags = new int[60];
    /**
     * 316 ints, all zero at start.
     */
    public static int[] achievements = new int[316];
    public static long playTicks;
    public static int[] pendingPoints = new int[5];
    public static int[] helpShown = new int[32];
    public static FrameData2[] frames = new FrameData2[15];
    public static TileData[] gems = new TileData[45];
    /**
     * Sized by maxTurnStates, so they have 98 entries like bag, and a bag index fits them.
     */
    public static int[] listEntries = new int[GameState.maxTurnStates];
    public static int[] listMarks = new int[GameState.maxTurnStates];
    public static boolean fieldEncounters;
    public static InputStream mapStream;
    public static int mapOffsetB;
    public static int tileSetIdA;
    public static int tileSetIdB;
    /**
     * tiles, layer0Tiles and layer0Meta hold 16129 bytes each, like attrs; Java bytes are signed,
     * so a stored value above 127 reads back negative unless masked with & 0xff.
     */
    public static byte[] tiles = new byte[127 * 127];
    public static byte[] layer0Tiles = new byte[127 * 127];
    public static byte[] layer0Meta = new byte[127 * 127];
    /**
     * Four-char names, NUL-filled at start, so charLength gives 0 for each until one is written.
     */
    public static char[] mapNameA = new char[4];
    public static char[] mapNameB = new char[4];
    public static Image[] tileImages = new Image[2];
    public static Image[] objectImages = new Image[32];
    public static Image[] fogImages = new Image[3];
    /**
     * The A group of seven object columns, each 64 long and indexed alike; the B group below
     * mirrors it.
     */
    public static int[] objectIdsA = new int[64];
    public static int[] objectParamA = new int[64];
    public static int[] objectXA = new int[64];
    public static int[] objectYA = new int[64];
    public static int[] objectLayerA = new int[64];
    public static int[] objectFlagA = new int[64];
    public static boolean[] objectVisibleA = new boolean[64];
    public static int[] objectIdsB = new int[64];
    public static int[] objectParamB = new int[64];
    public static int[] objectXB = new int[64];
    public static int[] objectYB = new int[64];
    public static int[] objectLayerB = new int[64];
    public static int[] objectFlagB = new int[64];
    public static boolean[] objectVisibleB = new boolean[64];
    public static MapInfo[] mapInfos = new MapInfo[193];
    public static Position[] matInfos = new Position[386];
    public static Position[] maoInfos = new Position[386];
    /**
     * Thirty-one banks of 16 null frame slots each.
     */
    public static FrameRect[] spriteBank1 = new FrameRect[16];
    public static FrameRect[] spriteBank2 = new FrameRect[16];
    public static FrameRect[] spriteBank3 = new FrameRect[16];
    public static FrameRect[] spriteBank4 = new FrameRect[16];
    public static FrameRect[] spriteBank5 = new FrameRect[16];
    public static FrameRect[] spriteBank6 = new FrameRect[16];
    public static FrameRect[] spriteBank7 = new FrameRect[16];
    public static FrameRect[] spriteBank8 = new FrameRect[16];
    public static FrameRect[] spriteBank9 = new FrameRect[16];
    public static FrameRect[] spriteBank10 = new FrameRect[16];
    public static FrameRect[] spriteBank11 = new FrameRect[16];
    public static FrameRect[] spriteBank12 = new FrameRect[16];
    public static FrameRect[] spriteBank13 = new FrameRect[16];
    public static FrameRect[] spriteBank14 = new FrameRect[16];
    public static FrameRect[] spriteBank15 = new FrameRect[16];
    public static FrameRect[] spriteBank16 = new FrameRect[16];
    public static FrameRect[] spriteBank17 = new FrameRect[16];
    public static FrameRect[] spriteBank18 = new FrameRect[16];
    public static FrameRect[] spriteBank19 = new FrameRect[16];
    public static FrameRect[] spriteBank20 = new FrameRect[16];
    public static FrameRect[] spriteBank21 = new FrameRect[16];
    public static FrameRect[] spriteBank22 = new FrameRect[16];
    public static FrameRect[] spriteBank23 = new FrameRect[16];
    public static FrameRect[] spriteBank24 = new FrameRect[16];
    public static FrameRect[] spriteBank25 = new FrameRect[16];
    public static FrameRect[] spriteBank26 = new FrameRect[16];
    public static FrameRect[] spriteBank27 = new FrameRect[16];
    public static FrameRect[] spriteBank28 = new FrameRect[16];
    public static FrameRect[] spriteBank29 = new FrameRect[16];
    public static FrameRect[] spriteBank30 = new FrameRect[16];
    public static FrameRect[] spriteBank31 = new FrameRect[16];
    public static int[] slotValues = new int[50];
    public static int[] frameCounters = new int[6];
    /**
     * 128 chars like inputLine; lineText below has 256.
     */
    public static char[] lineTag = new char[128];
    /**
     * hpBar and spBar are fifteen long, matching enemies.
     */
    public static int[] hpBar = new int[15];
    public static int[] spBar = new int[15];
    /**
     * slotIds and slotPalette are both ten long.
     */
    public static int[] slotIds = new int[10];
    public static int[] slotPalette = new int[10];
    public static int spawnXRange;
    public static int spawnYRange;
    public static char[] lineText = new char[256];
    // NPC services (CalendarScreen): the lists of each shop, indexed [shopIndex][entry], item ids (recipe
    // indexes for shopRecipeIds), -1 ends a list: shopRecipeIds = synthesis (shopType 0), firstTabStock = buy
    // (shopType 0), secondTabStock = item buy (shopType 1), shopItems = equipment buy (shopType 1), groupSlots =
    // blacksmith remodel (shopType 2, target item ids). recipes: delay = product id, xs = material ids (-1 =
    // none), ys = amounts. roster (by target item id): classIdx = target, classRef = the equipment remodelled.
    // tierCosts/tierChances/forgeLevels: enhancement cost, success % and gem level by gem tier (0..4).
    public static short[][] shopRecipeIds = new short[5][50];
    /**
     * Row counts differ (5, 5, 6, 6 and 9 for the five tables) but every row has 50 entries. A new
     * row is all zeros with no -1, so until it is filled, a scan that stops only at -1 runs
     * through all 50 entries.
     */
    public static short[][] firstTabStock = new short[5][50];
    public static short[][] secondTabStock = new short[6][50];
    public static short[][] shopItems = new short[6][50];
    public static short[][] groupSlots = new short[9][50];
    /**
     * Fifty recipe slots, null until assigned, the same count as the entries in each shop row.
     */
    public static AnimFrame[] recipes = new AnimFrame[50];
    public static RemodelEntry[] roster = new RemodelEntry[162];
    public static int[] craftableCounts = new int[50];
    public static int[] slotMarks = new int[50];
    public static int[] bonusFlags = new int[8];
    public static int[] tierCosts = new int[5];
    public static int[] tierChances = new int[5];
    public static int[] forgeLevels = new int[5];
    public static int selectedPrice;
    /**
     * 193 rows whose inner arrays are not created: each row is null and must be given a short
     * array before any element is read.
     */
    public static short[][] mapActors = new short[193][];
}
