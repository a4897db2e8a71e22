package pritalix;

import javax.microedition.lcdui.Image;

/**
 * Per-type stat table indexed by equippedIds and typeIndex. Battle reads many fields under names
 * that differ from the stat they feed, such as hpBase for attack.
 */
public class SlotData {
   Image image;
   /**
    * The equipment category: below 10 a weapon, 10 to 14 the other slots.
    */
   short category;
   short costBase;
   short rangeBase;
   int expBase;
   int hpBase;
   int mpBase;
   int attackBase;
   short defenseBase;
   short attackGrowth;
   short defenseGrowth;
   short speedGrowth;
   short levelCap;
   short hpGrowth;
   short mpGrowth;
   short magicBase;
   short magicGrowth;
   short critBase;
   short critGrowth;
   short dodgeGrowth;
   short dodgeBase;
   int slotFlags;
   int targetMask;
   int lookAhead;
   short rangeGrowth;
   short expGrowth;
   short itemBase;
   short stepCount;
   short itemGrowth;
   boolean isBoss;
   /**
    * Number of successful training rolls needed for one level.
    */
   short gainThreshold;
   short goldBase;
    short weaponType;
    short maxLevelBase;
    short selectRange;
    String name;
    String description;
    short iconIndex;
    short grade;
    short symbol;
    short useType;
    short expPerLevel;
    int price;
    short precision;
    short badge;
}
