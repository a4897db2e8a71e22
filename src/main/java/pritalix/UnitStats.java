/*
 * Holds one unit's name and numeric attributes as package-visible fields, which a single call to
 * set fills. Until set runs, the fields keep Java defaults: a null name and zeros. Each call to
 * set overwrites all 30 fields, so changing one attribute alone means assigning that field
 * directly.
 */
package pritalix;

/**
 * Record of a unit's name and numeric attributes.
 */
public class UnitStats {
    String name;
    short attack;
    short element;
    short defense;
    short speed;
    short accuracy;
    short magic;
    /**
     * This is the only long field. set still receives it as an int, so a value outside the int
     * range cannot arrive through set.
     */
    long experience;
    short level;
    short hp;
    short mp;
    short cost;
    short evade;
    short resist;
    short priority;
    short range;
    short damage;
    short tier;
    short lifetime;
    short duration;
    short cooldown;
    short bonus;
    short slot;
    short kind;
    short count;
    short gold;
    short limit;
    short target;
    short flag;
    short index;

    /**
     * The constructor is package-private, so only code in the pritalix package can create a
     * record.
     */
    UnitStats() {
    }

    /**
     * Populates all fields of this record; every numeric value except
     * {@code experience} is narrowed to a short.
     */
    public void set(String name, int attack, int element, int defense,
                    int speed, int accuracy, int magic,
                    int experience, int level, int hp, int mp, int cost,
                    int evade, int resist, int priority,
                    int range, int damage, int tier, int lifetime, int duration, int cooldown, int bonus, int slot, int kind,
                    int count, int gold, int limit, int target, int flag, int index) {
        this.name       = name;
        // The narrowing cast keeps only the low 16 bits. An attack of 40000 is stored as -25536
        // (40000 − 65536), and any argument outside -32768..32767 wraps the same way.
        this.attack     = (short) attack;
        this.element    = (short) element;
        this.defense    = (short) defense;
        this.speed      = (short) speed;
        this.accuracy   = (short) accuracy;
        this.magic      = (short) magic;
        // The int argument widens to long here with no loss.
        this.experience = experience;
        this.level      = (short) level;
        this.hp         = (short) hp;
        this.mp         = (short) mp;
        this.cost       = (short) cost;
        this.evade      = (short) evade;
        this.resist     = (short) resist;
        this.priority   = (short) priority;
        this.range    = (short) range;
        this.damage   = (short) damage;
        this.tier       = (short) tier;
        this.lifetime    = (short) lifetime;
        this.duration = (short) duration;
        this.cooldown   = (short) cooldown;
        this.bonus      = (short) bonus;
        this.slot       = (short) slot;
        this.kind       = (short) kind;
        this.count      = (short) count;
        this.gold       = (short) gold;
        this.limit      = (short) limit;
        this.target     = (short) target;
        this.flag       = (short) flag;
        this.index    = (short) index;
    }
}
