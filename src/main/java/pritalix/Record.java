/*
 * Plain holder for an entry's kind, equip flag, count, level, serial, id, flags and attribute
 * values.
 */
package pritalix;

public class Record {
    int kind;
    int equipped;
    int count;
    short level;
    short serial;
    short attributeId;
    short attributeValue;
    short itemId;
    short flags;
}
