/*
 * Saves and restores the game's global state in MIDP record stores. Each save is a fixed char
 * layout: saveGameState and saveSnapshotState fill a 5800-char buffer at fixed offsets through
 * game.random's write helpers, and writeRecordSlot stores that buffer after an 8-byte timestamp.
 * readRecordSlot strips the timestamp, and loadGameState reads the same offsets back into
 * GameState, calling reset and recalculation hooks on other components between groups of fields.
 * Slot 4 holds a 60-char settings header and slots 1 to 3 hold games; slot n maps to store n /
 * recordsPerStore, record n % recordsPerStore. createRecordStores must run first because the other
 * record calls open stores without creating them, and loadStatsSlots fills saveHeaders, which
 * loadGameState later uses to adjust totalPlayTime.
 */
package pritalix;

import javax.microedition.rms.RecordStore;

/**
 * The game object used throughout is not declared here, so it comes from ActionContext's
 * hierarchy. Every GameState field touched is static, so all methods read and write one shared
 * game state.
 */
public class SaveGame extends ActionContext {

    /**
     * Snapshot copies filled by takeSnapshot. saveSnapshotState writes these in place of the live
     * play time, story, map, camera and player position fields.
     */
    public int[] savedCounters = new int[3];
    public int savedStoryProgress;
    public int savedStoryStep;
    public int savedMapId;
    public int savedMapVariant;
    public int savedCameraX;
    public int savedCameraY;
    public int savedPlayerX;
    public int savedPlayerY;
    public int savedPlayerFacing, savedPlayerState;
    /**
     * Number of stores createRecordStores opens. With 1, only store index 0 exists, so slot
     * indexes 5 and up map to a store that fails to open and their reads and writes report
     * failure.
     */
    int storeCount = 1;
    /**
     * Divisor in every slot-to-record mapping: slot 4 is store 0, record 4, and slot 7 would be
     * store 1, record 2.
     */
    int recordsPerStore = 5;
    /**
     * Store names are this prefix followed by the store index as text.
     */
    String storePrefix = "elf1sdata";

    /**
     * Packs settings[0] to settings[9] at offsets 0 to 36, four apart, optionFlags at 40 and
     * optionExtras at 48, 52 and 56 into a 60-char buffer. The buffer is stored in slot 4. Offset
     * 44 and settings[10] are not written.
     */
    public void writeHeader() {
        char[] buf = new char[60];

        for (int j = 0; j < 60; j++) {
            buf[j] = 0;
        }

        game.random.writeInt(GameState.settings[0], buf, 0);
        game.random.writeInt(GameState.settings[1], buf, 4);
        game.random.writeInt(GameState.settings[2], buf, 8);
        game.random.writeInt(GameState.settings[3], buf, 12);
        game.random.writeInt(GameState.settings[4], buf, 16);
        game.random.writeInt(GameState.settings[5], buf, 20);
        game.random.writeInt(GameState.settings[6], buf, 24);
        game.random.writeInt(GameState.settings[7], buf, 28);
        game.random.writeInt(GameState.settings[8], buf, 32);
        game.random.writeInt(GameState.settings[9], buf, 36);
        game.random.writeInt(GameState.optionFlags, buf, 40);
        game.random.writeInt(GameState.optionExtras[0], buf, 48);
        game.random.writeInt(GameState.optionExtras[1], buf, 52);
        game.random.writeInt(GameState.optionExtras[2], buf, 56);
        // Slot 4 is record 4 of store 0, kept apart from the game slots 1 to 3 that saveGameState
        // uses.
        writeRecordSlot(buf, 4);
    }

    /**
     * Returns false when slot 4 is missing or holds only its timestamp, and GameState is unchanged
     * in that case. Otherwise every header field is zeroed and re-read, then settings[0] to
     * settings[9] are range-checked. A failing check returns false, but the values already read
     * stay in GameState.
     */
    public boolean loadHeader() {
        char[] buf = readRecordSlot(4);

        if (buf != null) {
            // Zeroing first means settings[10], which the header never stores, always ends up 0
            // after a header is found.
            GameState.settings[0] = 0;
            GameState.settings[1] = 0;
            GameState.settings[2] = 0;
            GameState.settings[3] = 0;
            GameState.settings[4] = 0;
            GameState.settings[5] = 0;
            GameState.settings[6] = 0;
            GameState.settings[7] = 0;
            GameState.settings[8] = 0;
            GameState.settings[9] = 0;
            GameState.settings[10] = 0;
            GameState.optionFlags = 0;
            GameState.optionExtras[0] = 0;
            GameState.optionExtras[1] = 0;
            GameState.optionExtras[2] = 0;

            // Offsets must match writeHeader one for one. Changing one side without the other
            // makes a field read the chars of a different field.
            GameState.settings[0] = game.random.readIntFromChars(GameState.settings[0], buf, 0);
            GameState.settings[1] = game.random.readIntFromChars(GameState.settings[1], buf, 4);
            GameState.settings[2] = game.random.readIntFromChars(GameState.settings[2], buf, 8);
            GameState.settings[3] = game.random.readIntFromChars(GameState.settings[3], buf, 12);
            GameState.settings[4] = game.random.readIntFromChars(GameState.settings[4], buf, 16);
            GameState.settings[5] = game.random.readIntFromChars(GameState.settings[5], buf, 20);
            GameState.settings[6] = game.random.readIntFromChars(GameState.settings[6], buf, 24);
            GameState.settings[7] = game.random.readIntFromChars(GameState.settings[7], buf, 28);
            GameState.settings[8] = game.random.readIntFromChars(GameState.settings[8], buf, 32);
            GameState.settings[9] = game.random.readIntFromChars(GameState.settings[9], buf, 36);
            GameState.optionFlags = game.random.readIntFromChars(GameState.optionFlags, buf, 40);
            GameState.optionExtras[0] = game.random.readIntFromChars(GameState.optionExtras[0], buf, 48);
            GameState.optionExtras[1] = game.random.readIntFromChars(GameState.optionExtras[1], buf, 52);
            GameState.optionExtras[2] = game.random.readIntFromChars(GameState.optionExtras[2], buf, 56);

            // Reject a header whose values are out of range
            if (GameState.settings[0] > 5 || GameState.settings[0] < 0) {
                return false;
            }
            if (GameState.settings[1] > 5 || GameState.settings[1] < 0) {
                return false;
            }
            // Upper bounds differ by field: 5 for settings 0, 1 and 5; 3 for settings 2 and 6; 2
            // for settings 3, 7 and 9; 1 for settings 4 and 8. Every lower bound is 0.
            if (GameState.settings[2] > 3 || GameState.settings[2] < 0) {
                return false;
            }
            if (GameState.settings[3] > 2 || GameState.settings[3] < 0) {
                return false;
            }
            if (GameState.settings[4] > 1 || GameState.settings[4] < 0) {
                return false;
            }
            if (GameState.settings[5] > 5 || GameState.settings[5] < 0) {
                return false;
            }
            if (GameState.settings[6] > 3 || GameState.settings[6] < 0) {
                return false;
            }
            if (GameState.settings[7] > 2 || GameState.settings[7] < 0) {
                return false;
            }
            if (GameState.settings[8] > 1 || GameState.settings[8] < 0) {
                return false;
            }
            if (GameState.settings[9] > 2 || GameState.settings[9] < 0) {
                return false;
            }
            // Reached only when all ten range checks pass.
            return true;
        } else {
            return false;
        }
    }

    /**
     * Writes the live game into record savePos + 1, so savePos 0 to 2 land in slots 1 to 3.
     * Scalars sit at fixed offsets, with ints four chars apart and longs eight apart. The tables
     * follow at fixed bases: bag at 208, learned skills at 4400, activeMember at 4825, skill
     * levels at 4850, story flags at 4950, quests at 5050, completion at 5400, achievements at
     * 5404, then titleId at 5720 and playTicks at 5721. As a side effect it recomputes
     * completedQuests and completionPercent in GameState.
     */
    public void saveGameState(int savePos) {
        char[] buffer = null;
        char[] fileName = null;
        // 5800 is also the array size readRecordSlot returns, so every offset written here must
        // stay below it.
        buffer = new char[5800];
        fileName = new char[256];
        char arr2[] = new char[GameState.slotTailSize];
        game.random.writeInt(GameState.playTime[0], buffer, 0);
        game.random.writeInt(GameState.playTime[1], buffer, 4);
        game.random.writeInt(GameState.playTime[2], buffer, 8);
        game.random.writeInt(GameState.storyProgress, buffer, 12);
        game.random.writeInt(GameState.storyStep, buffer, 16);
        game.random.writeInt(GameState.currentMap, buffer, 20);
        game.random.writeInt(GameState.mapVariant, buffer, 24);
        game.random.writeInt(GameState.scrollX, buffer, 28);
        game.random.writeInt(GameState.scrollY, buffer, 32);
        // Offsets 36 to 49 are not written and stay 0 in the buffer.
        game.random.writeInt(GameState.level, buffer, 50);
        game.random.writeInt(GameState.hp, buffer, 54);
        game.random.writeInt(GameState.mp, buffer, 58);
        game.random.writeInt(GameState.strength, buffer, 62);
        game.random.writeInt(GameState.agility, buffer, 66);
        game.random.writeInt(GameState.vitality, buffer, 70);
        game.random.writeInt(GameState.skill, buffer, 74);
        game.random.writeInt(GameState.magic, buffer, 78);
        game.random.writeInt(GameState.luck, buffer, 82);
        game.random.writeInt(GameState.skillPoints, buffer, 86);
        game.random.writeInt(GameState.gold, buffer, 90);
        game.random.writeInt(GameState.statPoints, buffer, 94);
        // exp is narrowed to int, so only its low 32 bits are saved, and loadGameState reads it
        // back as an int.
        game.random.writeInt((int) GameState.exp, buffer, 98);
        game.random.writeLong(GameState.score, buffer, 102);
        game.random.writeInt(GameState.posX, buffer, 110);
        game.random.writeInt(GameState.posY, buffer, 114);
        game.random.writeInt(GameState.playerFacing, buffer, 118);
        game.random.writeInt(GameState.playerState, buffer, 122);
        // heroClass and heroGender are written as bytes and heroFace and heroHair as shorts, but
        // all four keep the four-char spacing of the ints around them.
        game.random.writeByte(GameState.heroClass, buffer, 126);
        game.random.writeByte(GameState.heroGender, buffer, 130);
        game.random.writeShort(GameState.heroFace, buffer, 134);
        game.random.writeShort(GameState.heroHair, buffer, 138);
        game.random.writeInt(GameState.activeQuest, buffer, 142);

        // The event block from 146 to 158 is packed tightly: shorts two chars apart and bytes one
        // apart.
        game.random.writeShort(GameState.event, buffer, 146);
        game.random.writeByte(GameState.eventStep, buffer, 148);
        game.random.writeByte(GameState.eventFlag, buffer, 149);
        game.random.writeByte(GameState.sceneActive, buffer, 150);
        game.random.writeShort(GameState.eventTargetX, buffer, 151);
        game.random.writeShort(GameState.eventTargetY, buffer, 153);
        game.random.writeShort(GameState.timer, buffer, 155);
        game.random.writeShort(GameState.eventCounter, buffer, 157);

        game.random.writeInt(GameState.battleWins, buffer, 159);
        game.random.writeInt(GameState.battleLosses, buffer, 163);
        game.random.writeInt(GameState.warehouseGold, buffer, 167);
        game.random.writeInt(GameState.warehouseSize, buffer, 171);
        // Offset 175 is always written as 0 and loadGameState does not read it. Offsets 179 to 199
        // stay 0.
        game.random.writeInt(0, buffer, 175);
        game.random.writeInt(GameState.difficulty, buffer, 200);
        // itemCount is stored ahead of the entries so the loader knows how many 41-char entries
        // follow.
        game.random.writeInt(GameState.itemCount, buffer, 204);

        // Each inventory entry takes 41 chars starting at offset 208
        for (int i = 0; i < GameState.itemCount; i++) {
            // Entry i starts at 208 + 41i, so entry 2 starts at 290. Inside an entry: kind, itemId
            // as an int at +1, five bytes at +5 to +9, maxLevel at +10, specialCode at +14,
            // progress at +16, three socket bytes at +20, and nine gem shorts at +23 to +39. With
            // the skill table at 4400, there is room for 102 entries.
            game.random.writeByte(GameState.bag[i].kind, buffer, 208 + i * 41);
            game.random.writeInt(GameState.bag[i].itemId, buffer, 208 + i * 41 + 1);
            game.random.writeByte(GameState.bag[i].amount, buffer, 208 + i * 41 + 5);
            game.random.writeByte(GameState.bag[i].equipped, buffer, 208 + i * 41 + 6);
            game.random.writeByte(GameState.bag[i].weaponType, buffer, 208 + i * 41 + 7);
            game.random.writeByte(GameState.bag[i].level, buffer, 208 + i * 41 + 8);
            game.random.writeByte(GameState.bag[i].quality, buffer, 208 + i * 41 + 9);
            game.random.writeInt(GameState.bag[i].maxLevel, buffer, 208 + i * 41 + 10);
            game.random.writeShort(GameState.bag[i].specialCode, buffer, 208 + i * 41 + 14);
            game.random.writeInt(GameState.bag[i].progress, buffer, 208 + i * 41 + 16);
            game.random.writeByte(GameState.bag[i].sockets[0], buffer, 208 + i * 41 + 20);
            game.random.writeByte(GameState.bag[i].sockets[1], buffer, 208 + i * 41 + 21);
            game.random.writeByte(GameState.bag[i].sockets[2], buffer, 208 + i * 41 + 22);
            game.random.writeShort(GameState.bag[i].gemStats[0][0], buffer, 208 + i * 41 + 23);
            game.random.writeShort(GameState.bag[i].gemStats[0][1], buffer, 208 + i * 41 + 25);
            game.random.writeShort(GameState.bag[i].gemStats[0][2], buffer, 208 + i * 41 + 27);
            game.random.writeShort(GameState.bag[i].gemStats[1][0], buffer, 208 + i * 41 + 29);
            game.random.writeShort(GameState.bag[i].gemStats[1][1], buffer, 208 + i * 41 + 31);
            game.random.writeShort(GameState.bag[i].gemStats[1][2], buffer, 208 + i * 41 + 33);
            game.random.writeShort(GameState.bag[i].gemStats[2][0], buffer, 208 + i * 41 + 35);
            game.random.writeShort(GameState.bag[i].gemStats[2][1], buffer, 208 + i * 41 + 37);
            game.random.writeShort(GameState.bag[i].gemStats[2][2], buffer, 208 + i * 41 + 39);
        }

        // Learned skills take 9 chars each from 4400: three bytes, then counter, extra and
        // cooldown as shorts at +3, +5 and +7. Slot 3 starts at 4427, and activeMember at 4825
        // leaves room for 47 slots.
        for (int i = 0; i < GameState.slotCount; i++) {
            game.random.writeByte(GameState.learnedSkills[i].skillId, buffer, 4400 + i * 9);
            game.random.writeByte(GameState.learnedSkills[i].level, buffer, 4400 + i * 9 + 1);
            game.random.writeByte(GameState.learnedSkills[i].proficiency, buffer, 4400 + i * 9 + 2);
            game.random.writeShort(GameState.learnedSkills[i].counter, buffer, 4400 + i * 9 + 3);
            game.random.writeShort(GameState.learnedSkills[i].extra, buffer, 4400 + i * 9 + 5);
            game.random.writeShort(GameState.learnedSkills[i].cooldown, buffer, 4400 + i * 9 + 7);
        }

        game.random.writeInt(GameState.activeMember, buffer, 4825);

        // Seven skill-level and skill-exp pairs, 8 chars per pair, fill offsets 4850 to 4905.
        for (int i = 0; i < 7; i++) {
            game.random.writeInt(GameState.skillLevels[i], buffer, 4850 + i * 8);
            game.random.writeInt(GameState.skillExp[i], buffer, 4850 + i * 8 + 4);
        }

        // Story flags are one byte each, 50 of them from 4950 to 4999.
        for (int i = 0; i < 50; i++) {
            game.random.writeByte(GameState.storyFlags[i], buffer, 4950 + i);
        }

        // Both counters are reset here and rebuilt while the quests are written. A quest counts as
        // completed when its state is 3.
        GameState.completionPercent = 0;
        GameState.completedQuests = 0;
        for (int i = 0; i < GameState.questCount; i++) {
            if (GameState.questStates[i] == 3) {
                GameState.completedQuests++;
            }
            // Quest i uses 4 chars at 5050 + 4i: its state, then its three progress bytes. Quest
            // 10 starts at 5090, and the completion value at 5400 leaves room for 87 quests.
            game.random.writeByte(GameState.questStates[i], buffer, 5050 + i * 4);
            for (int j = 0; j < 3; j++) {
                game.random.writeByte(GameState.questProgress[i][j], buffer, 5050 + i * 4 + (j + 1));
            }
        }

        // Integer percent of completed quests over questCount - 3. With questCount 23 and 10
        // quests done, 1000 / 20 gives 50. questCount must not equal 3, or the division throws
        // ArithmeticException.
        GameState.completionPercent = (int) (GameState.completedQuests * 100 / (GameState.questCount - 3));

        game.random.writeInt(GameState.completionPercent, buffer, 5400);

        // Achievements are one byte each from 5404, and titleId at 5720 limits them to 316
        // entries.
        for (int i = 0; i < GameState.achievementCount; i++) {
            game.random.writeByte(GameState.achievements[i], buffer, 5404 + i);
        }

        game.random.writeByte(GameState.titleId, buffer, 5720);
        game.random.writeLong(GameState.playTicks, buffer, 5721);

        fileName = ("elflsdata" + (savePos + 1) + ".dat").toCharArray();
        // savePos 0 to 2 become slots 1 to 3, which are records 1 to 3 of store 0 and are created
        // by createRecordStores. Slot 4, the header, is not touched.
        writeRecordSlot(buffer, savePos + 1);
    }

    /**
     * Reads slot savePos + 1 back into GameState and returns true. If the slot is missing, empty
     * or unreadable, it returns false with GameState unchanged. Reads use saveGameState's offsets
     * but are interleaved with reset and recalculation calls on other components, so moving a
     * group of reads across one of those calls changes which values the call sees or which of its
     * results survive. saveHeaders must already hold this slot's play time from loadStatsSlots.
     */
    public boolean loadGameState(int savePos) {
        char[] fileName = null;
        fileName = new char[256];
        char arr2[] = new char[GameState.slotTailSize];
        fileName = ("elflsdata" + (savePos + 1) + ".dat").toCharArray();

        char[] t2 = null;
        t2 = readRecordSlot(savePos + 1);
        if (t2 != null) {
            // Copies slotTailSize chars starting at 5700 into a local array. slotTailSize must be
            // at most 100 so that 5700 + i stays inside the 5800-char buffer.
            for (int i = 0; i < GameState.slotTailSize; i++) {
                arr2[i] = (char) t2[5700 + i];
            }

            // These reads set the live play-time counters from the slot. The totalPlayTime
            // adjustment below uses saveHeaders, not these values.
            GameState.playTime[0] = game.random.readIntFromChars(GameState.playTime[0], t2, 0);
            GameState.playTime[1] = game.random.readIntFromChars(GameState.playTime[1], t2, 4);
            GameState.playTime[2] = game.random.readIntFromChars(GameState.playTime[2], t2, 8);

            // Subtract this slot's stored play time (hours, minutes, seconds) from the running total
            switch (savePos) {
                // Slot values sit at saveHeaders[7 * savePos] to saveHeaders[7 * savePos + 2] as
                // hours, minutes and seconds. Seconds and minutes borrow from the next unit when
                // they go negative. Example: 2:05:10 minus 1:10:30 gives seconds -20, which
                // becomes 40 with minutes 4. Minutes 4 - 10 is -6, which becomes 54 with hours 1.
                // Hours 1 - 1 is 0, so the result is 0:54:40.
                case 0:
                    GameState.totalPlayTime[2] -= GameState.saveHeaders[2];
                    if (GameState.totalPlayTime[2] < 0) {
                        GameState.totalPlayTime[2] = 60 + GameState.totalPlayTime[2];
                        GameState.totalPlayTime[1] -= 1;
                    }
                    GameState.totalPlayTime[1] -= GameState.saveHeaders[1];
                    if (GameState.totalPlayTime[1] < 0) {
                        GameState.totalPlayTime[1] = 60 + GameState.totalPlayTime[1];
                        GameState.totalPlayTime[0] -= 1;
                    }
                    GameState.totalPlayTime[0] -= GameState.saveHeaders[0];
                    // Hours stop at 0 instead of going negative, while minutes and seconds keep
                    // their borrowed values.
                    if (GameState.totalPlayTime[0] < 0) {
                        GameState.totalPlayTime[0] = 0;
                    }
                    break;
                case 1:
                    GameState.totalPlayTime[2] -= GameState.saveHeaders[9];
                    if (GameState.totalPlayTime[2] < 0) {
                        GameState.totalPlayTime[2] = 60 + GameState.totalPlayTime[2];
                        GameState.totalPlayTime[1] -= 1;
                    }
                    GameState.totalPlayTime[1] -= GameState.saveHeaders[8];
                    if (GameState.totalPlayTime[1] < 0) {
                        GameState.totalPlayTime[1] = 60 + GameState.totalPlayTime[1];
                        GameState.totalPlayTime[0] -= 1;
                    }
                    GameState.totalPlayTime[0] -= GameState.saveHeaders[7];
                    if (GameState.totalPlayTime[0] < 0) {
                        GameState.totalPlayTime[0] = 0;
                    }
                    break;
                // Case 2 uses indices 14 to 16. Any other savePos matches no case and leaves
                // totalPlayTime as it is.
                case 2:
                    GameState.totalPlayTime[2] -= GameState.saveHeaders[16];
                    if (GameState.totalPlayTime[2] < 0) {
                        GameState.totalPlayTime[2] = 60 + GameState.totalPlayTime[2];
                        GameState.totalPlayTime[1] -= 1;
                    }
                    GameState.totalPlayTime[1] -= GameState.saveHeaders[15];
                    if (GameState.totalPlayTime[1] < 0) {
                        GameState.totalPlayTime[1] = 60 + GameState.totalPlayTime[1];
                        GameState.totalPlayTime[0] -= 1;
                    }
                    GameState.totalPlayTime[0] -= GameState.saveHeaders[14];
                    if (GameState.totalPlayTime[0] < 0) {
                        GameState.totalPlayTime[0] = 0;
                    }
                    break;
            }

            GameState.storyProgress = 0;
            GameState.storyProgress = game.random.readIntFromChars(GameState.storyProgress, t2, 12);

            GameState.storyStep = 0;
            GameState.storyStep = game.random.readIntFromChars(GameState.storyStep, t2, 16);

            // The map flags are reset after the story fields are read and before the map and
            // camera fields, so the reset runs with the loaded story values already in place.
            game.map.resetFlags();

            GameState.currentMap = game.random.readIntFromChars(GameState.currentMap, t2, 20);
            GameState.mapVariant = game.random.readIntFromChars(GameState.mapVariant, t2, 24);
            GameState.scrollX = game.random.readIntFromChars(GameState.scrollX, t2, 28);
            GameState.scrollY = game.random.readIntFromChars(GameState.scrollY, t2, 32);

            // Skill animation variables are reset before the level is read and the exp table is
            // replayed from it.
            game.skillAnimation.resetVars();

            GameState.level = game.random.readIntFromChars(GameState.level, t2, 50);
            // Level-derived values are rebuilt by replaying every level-up from a base expNeeded
            // of 100, rather than being read from the save. Level 1 runs no steps, and level 5
            // runs steps 2, 3, 4 and 5.
            GameState.expNeeded = 100;
            for (int i = 2; i <= GameState.level; i++) {
                game.skillAnimation.scaleExpRequirement(i);
            }

            // Stored stats are read after the replay, so they overwrite whatever scaleExpRequirement set
            // for these fields.
            GameState.strength = game.random.readIntFromChars(GameState.strength, t2, 62);
            GameState.agility = game.random.readIntFromChars(GameState.agility, t2, 66);
            GameState.vitality = game.random.readIntFromChars(GameState.vitality, t2, 70);
            GameState.skill = game.random.readIntFromChars(GameState.skill, t2, 74);
            GameState.magic = game.random.readIntFromChars(GameState.magic, t2, 78);
            GameState.luck = game.random.readIntFromChars(GameState.luck, t2, 82);
            GameState.skillPoints = game.random.readIntFromChars(GameState.skillPoints, t2, 86);
            GameState.gold = game.random.readIntFromChars(GameState.gold, t2, 90);
            GameState.statPoints = game.random.readIntFromChars(GameState.statPoints, t2, 94);
            // exp is read as an int, matching the narrowed int written at offset 98.
            GameState.exp = game.random.readIntFromChars((int) GameState.exp, t2, 98);

            GameState.score = game.random.readLongFromChars(GameState.score, t2, 102);

            GameState.posX = game.random.readIntFromChars(GameState.posX, t2, 110);
            GameState.posY = game.random.readIntFromChars(GameState.posY, t2, 114);
            GameState.playerFacing = game.random.readIntFromChars(GameState.playerFacing, t2, 118);
            GameState.playerState = 0;
            GameState.playerState = game.random.readIntFromChars(GameState.playerState, t2, 122);

            GameState.heroClass = 0;
            GameState.heroGender = 0;
            GameState.heroFace = 0;
            GameState.heroHair = 0;
            // Read with readByte from the same four-char-spaced offsets that saveGameState writes
            // with writeByte.
            GameState.heroClass = game.random.readByte(GameState.heroClass, t2, 126);
            GameState.heroGender = game.random.readByte(GameState.heroGender, t2, 130);
            GameState.heroFace = game.random.readShortFromChars(GameState.heroFace, t2, 134);
            GameState.heroHair = game.random.readShortFromChars(GameState.heroHair, t2, 138);

            GameState.activeQuest = 0;

            GameState.activeQuest = game.random.readIntFromChars(GameState.activeQuest, t2, 142);

            // The event block is restored here. A slot written by saveSnapshotState holds zeros in
            // all eight of these fields.
            GameState.event = game.random.readShortFromChars(GameState.event, t2, 146);
            GameState.eventStep = game.random.readByte(GameState.eventStep, t2, 148);
            GameState.eventFlag = game.random.readByte(GameState.eventFlag, t2, 149);
            GameState.sceneActive = game.random.readByte(GameState.sceneActive, t2, 150);
            GameState.eventTargetX = game.random.readShortFromChars(GameState.eventTargetX, t2, 151);
            GameState.eventTargetY = game.random.readShortFromChars(GameState.eventTargetY, t2, 153);
            GameState.timer = game.random.readShortFromChars(GameState.timer, t2, 155);
            GameState.eventCounter = game.random.readShortFromChars(GameState.eventCounter, t2, 157);

            GameState.battleWins = game.random.readIntFromChars(GameState.battleWins, t2, 159);
            GameState.battleLosses = game.random.readIntFromChars(GameState.battleLosses, t2, 163);
            GameState.warehouseGold = 0;
            GameState.warehouseSize = 0;
            GameState.warehouseGold = game.random.readIntFromChars(GameState.warehouseGold, t2, 167);
            GameState.warehouseSize = game.random.readIntFromChars(GameState.warehouseSize, t2, 171);

            // Player stats are recalculated once base stats, score, position, hero and warehouse
            // are in place, and before the bag is read. battle.recalcStats runs separately for
            // each bag entry below.
            game.skillAnimation.recalcStats();

            // The queue is emptied, and nothing in the slot layout is read back into it.
            game.queue.clearQueue();
            GameState.difficulty = game.random.readIntFromChars(GameState.difficulty, t2, 200);
            // itemCount must not exceed bag's length, because the bag loop indexes bag[0] to
            // bag[itemCount - 1].
            GameState.itemCount = game.random.readIntFromChars(GameState.itemCount, t2, 204);
            // Action slots are reset before the learned skills are reloaded.
            game.actionSelector.resetSlots();

            // A stored byte of 255 stands for -1 (empty)
            for (int i = 0; i < GameState.slotCount; i++) {
                GameState.learnedSkills[i].skillId = (short) game.random.readByte(GameState.learnedSkills[i].skillId, t2, 4400 + i * 9);
                if (GameState.learnedSkills[i].skillId == 255) GameState.learnedSkills[i].skillId = -1;
                GameState.learnedSkills[i].level = (short) game.random.readByte(GameState.learnedSkills[i].level, t2, 4400 + i * 9 + 1);
                GameState.learnedSkills[i].proficiency = (short) game.random.readByte(GameState.learnedSkills[i].proficiency, t2, 4400 + i * 9 + 2);
                GameState.learnedSkills[i].counter = (short) game.random.readShortFromChars(GameState.learnedSkills[i].counter, t2, 4400 + i * 9 + 3);
                GameState.learnedSkills[i].extra = (short) game.random.readShortFromChars(GameState.learnedSkills[i].extra, t2, 4400 + i * 9 + 5);
                GameState.learnedSkills[i].cooldown = (short) game.random.readShortFromChars(GameState.learnedSkills[i].cooldown, t2, 4400 + i * 9 + 7);
            }

            // activeMember is read before the bag loop, so the per-entry recalculations run with
            // the loaded member in place.
            GameState.activeMember = game.random.readIntFromChars(GameState.activeMember, t2, 4825);

            // Inventory must be loaded before hp and mp. equippedEntries and equippedIds are
            // filled while the entries are read, and recalcStats is called after every entry.
            for (int i = 0; i < GameState.itemCount; i++) {
                GameState.bag[i].kind = game.random.readByte(GameState.bag[i].kind, t2, 208 + i * 41);
                // itemId, maxLevel and progress are read with 0 as the current value rather than
                // the entry's previous field.
                GameState.bag[i].itemId = game.random.readIntFromChars(0, t2, 208 + i * 41 + 1);
                GameState.bag[i].amount = game.random.readByte(GameState.bag[i].amount, t2, 208 + i * 41 + 5);
                GameState.bag[i].equipped = game.random.readByte(GameState.bag[i].equipped, t2, 208 + i * 41 + 6);
                GameState.bag[i].weaponType = game.random.readByte(GameState.bag[i].weaponType, t2, 208 + i * 41 + 7);
                GameState.bag[i].level = game.random.readByte(GameState.bag[i].level, t2, 208 + i * 41 + 8);
                GameState.bag[i].quality = game.random.readByte(GameState.bag[i].quality, t2, 208 + i * 41 + 9);
                GameState.bag[i].maxLevel = game.random.readIntFromChars(0, t2, 208 + i * 41 + 10);
                GameState.bag[i].specialCode = game.random.readShortFromChars(GameState.bag[i].specialCode, t2, 208 + i * 41 + 14);
                GameState.bag[i].progress = game.random.readIntFromChars(0, t2, 208 + i * 41 + 16);

                GameState.bag[i].sockets[0] = game.random.readByte(GameState.bag[i].sockets[0], t2, 208 + i * 41 + 20);
                // Sockets use the same rule as skill ids: a stored 255 becomes -1, and any other
                // value is kept as read.
                if (GameState.bag[i].sockets[0] == 255)
                    GameState.bag[i].sockets[0] = -1;
                GameState.bag[i].sockets[1] = game.random.readByte(GameState.bag[i].sockets[1], t2, 208 + i * 41 + 21);
                if (GameState.bag[i].sockets[1] == 255)
                    GameState.bag[i].sockets[1] = -1;
                GameState.bag[i].sockets[2] = game.random.readByte(GameState.bag[i].sockets[2], t2, 208 + i * 41 + 22);
                if (GameState.bag[i].sockets[2] == 255)
                    GameState.bag[i].sockets[2] = -1;

                GameState.bag[i].gemStats[0][0] = game.random.readShortFromChars(GameState.bag[i].gemStats[0][0], t2, 208 + i * 41 + 23);
                GameState.bag[i].gemStats[0][1] = game.random.readShortFromChars(GameState.bag[i].gemStats[0][1], t2, 208 + i * 41 + 25);
                GameState.bag[i].gemStats[0][2] = game.random.readShortFromChars(GameState.bag[i].gemStats[0][2], t2, 208 + i * 41 + 27);

                GameState.bag[i].gemStats[1][0] = game.random.readShortFromChars(GameState.bag[i].gemStats[1][0], t2, 208 + i * 41 + 29);
                GameState.bag[i].gemStats[1][1] = game.random.readShortFromChars(GameState.bag[i].gemStats[1][1], t2, 208 + i * 41 + 31);
                GameState.bag[i].gemStats[1][2] = game.random.readShortFromChars(GameState.bag[i].gemStats[1][2], t2, 208 + i * 41 + 33);

                GameState.bag[i].gemStats[2][0] = game.random.readShortFromChars(GameState.bag[i].gemStats[2][0], t2, 208 + i * 41 + 35);
                GameState.bag[i].gemStats[2][1] = game.random.readShortFromChars(GameState.bag[i].gemStats[2][1], t2, 208 + i * 41 + 37);
                GameState.bag[i].gemStats[2][2] = game.random.readShortFromChars(GameState.bag[i].gemStats[2][2], t2, 208 + i * 41 + 39);

                // Remember which entry is equipped in each slot, by item category
                if (GameState.bag[i].itemId != -1) {
                    if (GameState.bag[i].equipped == 1) {
                        // Category under 10 goes to slot 0, and categories 10 to 14 go to slots 1
                        // to 5. Any other category leaves the equipped tables alone. A later
                        // equipped entry in the same category overwrites an earlier one, so an
                        // equipped category-12 item at entry 7 sets equippedEntries[3] to 7 unless
                        // a later entry replaces it.
                        if (GameState.slotData[GameState.bag[i].itemId].category < 10) {
                            GameState.equippedEntries[0] = i;
                            GameState.equippedIds[0] = GameState.bag[i].itemId;
                            if (GameState.equippedIds[0] == -1) GameState.equippedIds[0] = 0;
                        } else if (GameState.slotData[GameState.bag[i].itemId].category == 10) {
                            GameState.equippedEntries[1] = i;
                            GameState.equippedIds[1] = GameState.bag[i].itemId;
                        } else if (GameState.slotData[GameState.bag[i].itemId].category == 11) {
                            GameState.equippedEntries[2] = i;
                            GameState.equippedIds[2] = GameState.bag[i].itemId;
                        } else if (GameState.slotData[GameState.bag[i].itemId].category == 12) {
                            GameState.equippedEntries[3] = i;
                            GameState.equippedIds[3] = GameState.bag[i].itemId;
                        } else if (GameState.slotData[GameState.bag[i].itemId].category == 13) {
                            GameState.equippedEntries[4] = i;
                            GameState.equippedIds[4] = GameState.bag[i].itemId;
                        } else if (GameState.slotData[GameState.bag[i].itemId].category == 14) {
                            GameState.equippedEntries[5] = i;
                            GameState.equippedIds[5] = GameState.bag[i].itemId;
                        }
                    }
                }

                // Called after each entry, so each call sees the entries read so far and the
                // equipped tables as they stand at that point.
                game.battle.recalcStats();
            }

            // hp and mp are read after every recalculation, so the stored values are what remain,
            // not whatever the recalculations set in these fields.
            GameState.hp = game.random.readIntFromChars(GameState.hp, t2, 54);
            GameState.mp = game.random.readIntFromChars(GameState.mp, t2, 58);

            // HUD slots are emptied before the skill levels are restored.
            game.hud.emptySlots();

            for (int i = 0; i < 7; i++) {
                GameState.skillLevels[i] = game.random.readIntFromChars(GameState.skillLevels[i], t2, 4850 + i * 8);
                GameState.skillExp[i] = game.random.readIntFromChars(GameState.skillExp[i], t2, 4850 + i * 8 + 4);
            }

            // Stage tables are reset after the skill levels and before the story flags are read.
            game.stage.resetTables();

            for (int i = 0; i < 50; i++) {
                GameState.storyFlags[i] = game.random.readByte(GameState.storyFlags[i], t2, 4950 + i);
            }

            // Slot controller states are cleared before the quest table is read back.
            // completionPercent at 5400 is not read, so it keeps its current value.
            game.slotController.clearStates();

            for (int i = 0; i < GameState.questCount; i++) {
                GameState.questStates[i] = game.random.readByte(GameState.questStates[i], t2, 5050 + i * 4);
                for (int j = 0; j < 3; j++) {
                    GameState.questProgress[i][j] = game.random.readByte(GameState.questProgress[i][j], t2, 5050 + i * 4 + (j + 1));
                }
            }

            for (int i = 0; i < GameState.achievementCount; i++) {
                GameState.achievements[i] = game.random.readByte(GameState.achievements[i], t2, 5404 + i);
            }

            GameState.titleId = game.random.readByte(GameState.titleId, t2, 5720);
            GameState.playTicks = game.random.readLongFromChars(GameState.playTicks, t2, 5721);

            // frameTimer restarts at 0 on every successful load.
            GameState.frameTimer = 0;
            return true;
        }
        // The slot was missing, empty or unreadable, and nothing in GameState has been changed.
        return false;
    }

    /**
     * Applies the game that loadGameState has just read: the equipment totals and the player's
     * derived stats are rebuilt from the loaded bag, and the quests are re-evaluated against it.
     */
    public void applyLoadedGame() {
        game.battle.recalcStats();
        game.skillAnimation.recalcStats();
        game.slotController.refreshStates();
    }

    /**
     * Fills slotSummary for the save-select screen from slots 1 to 3. Slot n uses indices (n - 1)
     * * 7 to (n - 1) * 7 + 6: hours, minutes and seconds, then level (50), class (126), map id (20)
     * and completion percent (5400). All 24 entries are zeroed first, so empty slots and indices
     * 21 to 23 read as 0.
     */
    public void loadStatsSlots() {
        char[] arr2 = new char[GameState.slotTailSize];

        for (int i = 0; i < 24; i++) {
            GameState.saveHeaders[i] = 0;
        }

        // Each of the three blocks reads one slot. When readRecordSlot returns null, that block's
        // seven entries keep the zeros set above.
        int idx = 1;
        char[] buffer = readRecordSlot(idx);
        if (buffer != null) {
            for (int i = 0; i < GameState.slotTailSize; i++) {
                arr2[i] = (char) buffer[5700 + i];
            }
        }

        if (buffer != null) {
            if (buffer != null) {
                GameState.saveHeaders[0] = game.random.readIntFromChars(GameState.saveHeaders[0], buffer, 0);
                GameState.saveHeaders[1] = game.random.readIntFromChars(GameState.saveHeaders[1], buffer, 4);
                GameState.saveHeaders[2] = game.random.readIntFromChars(GameState.saveHeaders[2], buffer, 8);
                GameState.saveHeaders[3] = game.random.readIntFromChars(GameState.saveHeaders[3], buffer, 50);
                // Class is read from offset 126 and the map id from offset 20, the same offsets
                // saveGameState uses for heroClass and currentMap.
                GameState.saveHeaders[4] = game.random.readIntFromChars(GameState.saveHeaders[4], buffer, 126);
                GameState.saveHeaders[5] = game.random.readIntFromChars(GameState.saveHeaders[5], buffer, 20);
                GameState.saveHeaders[6] = game.random.readIntFromChars(GameState.saveHeaders[6], buffer, 5400);
            } else {
                GameState.saveHeaders[3] = 0;
            }
        }

        idx = 2;
        buffer = readRecordSlot(idx);
        if (buffer != null) {
            for (int i = 0; i < GameState.slotTailSize; i++) {
                arr2[i] = (char) buffer[5700 + i];
            }
        }

        if (buffer != null) {
            if (buffer != null) {
                // Slot 2 fills indices 7 to 13, which loadGameState uses for savePos 1.
                GameState.saveHeaders[7] = game.random.readIntFromChars(GameState.saveHeaders[7], buffer, 0);
                GameState.saveHeaders[8] = game.random.readIntFromChars(GameState.saveHeaders[8], buffer, 4);
                GameState.saveHeaders[9] = game.random.readIntFromChars(GameState.saveHeaders[9], buffer, 8);
                GameState.saveHeaders[10] = game.random.readIntFromChars(GameState.saveHeaders[10], buffer, 50);
                GameState.saveHeaders[11] = game.random.readIntFromChars(GameState.saveHeaders[11], buffer, 126);
                GameState.saveHeaders[12] = game.random.readIntFromChars(GameState.saveHeaders[12], buffer, 20);
                GameState.saveHeaders[13] = game.random.readIntFromChars(GameState.saveHeaders[13], buffer, 5400);
            } else {
                GameState.saveHeaders[10] = 0;
            }
        }

        idx = 3;
        buffer = readRecordSlot(idx);
        if (buffer != null) {
            for (int i = 0; i < GameState.slotTailSize; i++) {
                arr2[i] = (char) buffer[5700 + i];
            }
        }

        if (buffer != null) {
            if (buffer != null) {
                // Slot 3 fills indices 14 to 20, which loadGameState uses for savePos 2.
                GameState.saveHeaders[14] = game.random.readIntFromChars(GameState.saveHeaders[14], buffer, 0);
                GameState.saveHeaders[15] = game.random.readIntFromChars(GameState.saveHeaders[15], buffer, 4);
                GameState.saveHeaders[16] = game.random.readIntFromChars(GameState.saveHeaders[16], buffer, 8);
                GameState.saveHeaders[17] = game.random.readIntFromChars(GameState.saveHeaders[17], buffer, 50);
                GameState.saveHeaders[18] = game.random.readIntFromChars(GameState.saveHeaders[18], buffer, 126);
                GameState.saveHeaders[19] = game.random.readIntFromChars(GameState.saveHeaders[19], buffer, 20);
                GameState.saveHeaders[20] = game.random.readIntFromChars(GameState.saveHeaders[20], buffer, 5400);
            } else {
                GameState.saveHeaders[17] = 0;
            }
        }
    }

    /**
     * Copies the current play time, story progress, map, camera and player position into the
     * snapshot fields. A later saveSnapshotState then writes this moment's location together with
     * whatever stats, inventory and quests exist when it runs. Nothing is written to storage here.
     */
    public void takeSnapshot() {
        savedCounters[0] = GameState.playTime[0];
        savedCounters[1] = GameState.playTime[1];
        savedCounters[2] = GameState.playTime[2];
        savedStoryProgress = GameState.storyProgress;
        savedStoryStep = GameState.storyStep;
        savedMapId = GameState.currentMap;
        savedMapVariant = GameState.mapVariant;
        savedCameraX = GameState.scrollX;
        savedCameraY = GameState.scrollY;
        savedPlayerX = GameState.posX;
        savedPlayerY = GameState.posY;
        savedPlayerFacing = GameState.playerFacing;
        savedPlayerState = GameState.playerState;
    }

    /**
     * Writes a slot in saveGameState's layout with three differences. Play time, story, map,
     * camera and player position come from the last takeSnapshot. Offsets 54 and 58 hold maxHp and
     * maxMp. The event block is zeros. Called before any takeSnapshot, it writes the snapshot
     * fields' initial zeros.
     */
    public void saveSnapshotState(int savePos) {
        char[] buffer = null;
        char[] fileName = null;
        buffer = new char[5800];
        fileName = new char[256];
        char arr2[] = new char[GameState.slotTailSize];
        game.random.writeInt(savedCounters[0], buffer, 0);
        game.random.writeInt(savedCounters[1], buffer, 4);
        game.random.writeInt(savedCounters[2], buffer, 8);
        game.random.writeInt(savedStoryProgress, buffer, 12);
        game.random.writeInt(savedStoryStep, buffer, 16);
        game.random.writeInt(savedMapId, buffer, 20);
        game.random.writeInt(savedMapVariant, buffer, 24);
        game.random.writeInt(savedCameraX, buffer, 28);
        game.random.writeInt(savedCameraY, buffer, 32);
        game.random.writeInt(GameState.level, buffer, 50);
        // loadGameState reads these offsets into hp and mp, so a snapshot slot loads with hp and
        // mp equal to the maxima at the time of the save.
        game.random.writeInt(GameState.maxHp, buffer, 54);
        game.random.writeInt(GameState.maxMp, buffer, 58);
        game.random.writeInt(GameState.strength, buffer, 62);
        game.random.writeInt(GameState.agility, buffer, 66);
        game.random.writeInt(GameState.vitality, buffer, 70);
        game.random.writeInt(GameState.skill, buffer, 74);
        game.random.writeInt(GameState.magic, buffer, 78);
        game.random.writeInt(GameState.luck, buffer, 82);
        game.random.writeInt(GameState.skillPoints, buffer, 86);
        game.random.writeInt(GameState.gold, buffer, 90);
        game.random.writeInt(GameState.statPoints, buffer, 94);
        game.random.writeInt((int) GameState.exp, buffer, 98);
        game.random.writeLong(GameState.score, buffer, 102);
        game.random.writeInt(savedPlayerX, buffer, 110);
        game.random.writeInt(savedPlayerY, buffer, 114);
        game.random.writeInt(savedPlayerFacing, buffer, 118);
        game.random.writeInt(savedPlayerState, buffer, 122);
        game.random.writeByte(GameState.heroClass, buffer, 126);
        game.random.writeByte(GameState.heroGender, buffer, 130);
        game.random.writeShort(GameState.heroFace, buffer, 134);
        game.random.writeShort(GameState.heroHair, buffer, 138);
        game.random.writeInt(GameState.activeQuest, buffer, 142);
        // Event state is not kept in a snapshot save
        game.random.writeShort(0, buffer, 146);
        game.random.writeByte(0, buffer, 148);
        game.random.writeByte(0, buffer, 149);
        game.random.writeByte(0, buffer, 150);
        game.random.writeShort(0, buffer, 151);
        game.random.writeShort(0, buffer, 153);
        game.random.writeShort(0, buffer, 155);
        game.random.writeShort(0, buffer, 157);

        game.random.writeInt(GameState.battleWins, buffer, 159);
        game.random.writeInt(GameState.battleLosses, buffer, 163);
        game.random.writeInt(GameState.warehouseGold, buffer, 167);
        game.random.writeInt(GameState.warehouseSize, buffer, 171);
        game.random.writeInt(0, buffer, 175);
        game.random.writeInt(GameState.difficulty, buffer, 200);
        game.random.writeInt(GameState.itemCount, buffer, 204);

        // The bag, skills, skill levels, story flags, quests and achievements use saveGameState's
        // offsets, so loadGameState reads both kinds of slot.
        for (int i = 0; i < GameState.itemCount; i++) {
            game.random.writeByte(GameState.bag[i].kind, buffer, 208 + i * 41);
            game.random.writeInt(GameState.bag[i].itemId, buffer, 208 + i * 41 + 1);
            game.random.writeByte(GameState.bag[i].amount, buffer, 208 + i * 41 + 5);
            game.random.writeByte(GameState.bag[i].equipped, buffer, 208 + i * 41 + 6);
            game.random.writeByte(GameState.bag[i].weaponType, buffer, 208 + i * 41 + 7);
            game.random.writeByte(GameState.bag[i].level, buffer, 208 + i * 41 + 8);
            game.random.writeByte(GameState.bag[i].quality, buffer, 208 + i * 41 + 9);
            game.random.writeInt(GameState.bag[i].maxLevel, buffer, 208 + i * 41 + 10);
            game.random.writeShort(GameState.bag[i].specialCode, buffer, 208 + i * 41 + 14);
            game.random.writeInt(GameState.bag[i].progress, buffer, 208 + i * 41 + 16);
            game.random.writeByte(GameState.bag[i].sockets[0], buffer, 208 + i * 41 + 20);
            game.random.writeByte(GameState.bag[i].sockets[1], buffer, 208 + i * 41 + 21);
            game.random.writeByte(GameState.bag[i].sockets[2], buffer, 208 + i * 41 + 22);
            game.random.writeShort(GameState.bag[i].gemStats[0][0], buffer, 208 + i * 41 + 23);
            game.random.writeShort(GameState.bag[i].gemStats[0][1], buffer, 208 + i * 41 + 25);
            game.random.writeShort(GameState.bag[i].gemStats[0][2], buffer, 208 + i * 41 + 27);
            game.random.writeShort(GameState.bag[i].gemStats[1][0], buffer, 208 + i * 41 + 29);
            game.random.writeShort(GameState.bag[i].gemStats[1][1], buffer, 208 + i * 41 + 31);
            game.random.writeShort(GameState.bag[i].gemStats[1][2], buffer, 208 + i * 41 + 33);
            game.random.writeShort(GameState.bag[i].gemStats[2][0], buffer, 208 + i * 41 + 35);
            game.random.writeShort(GameState.bag[i].gemStats[2][1], buffer, 208 + i * 41 + 37);
            game.random.writeShort(GameState.bag[i].gemStats[2][2], buffer, 208 + i * 41 + 39);
        }

        for (int i = 0; i < GameState.slotCount; i++) {
            game.random.writeByte(GameState.learnedSkills[i].skillId, buffer, 4400 + i * 9);
            game.random.writeByte(GameState.learnedSkills[i].level, buffer, 4400 + i * 9 + 1);
            game.random.writeByte(GameState.learnedSkills[i].proficiency, buffer, 4400 + i * 9 + 2);
            game.random.writeShort(GameState.learnedSkills[i].counter, buffer, 4400 + i * 9 + 3);
            game.random.writeShort(GameState.learnedSkills[i].extra, buffer, 4400 + i * 9 + 5);
            game.random.writeShort(GameState.learnedSkills[i].cooldown, buffer, 4400 + i * 9 + 7);
        }

        game.random.writeInt(GameState.activeMember, buffer, 4825);

        for (int i = 0; i < 7; i++) {
            game.random.writeInt(GameState.skillLevels[i], buffer, 4850 + i * 8);
            game.random.writeInt(GameState.skillExp[i], buffer, 4850 + i * 8 + 4);
        }

        for (int i = 0; i < 50; i++) {
            game.random.writeByte(GameState.storyFlags[i], buffer, 4950 + i);
        }

        GameState.completionPercent = 0;
        GameState.completedQuests = 0;

        for (int i = 0; i < GameState.questCount; i++) {
            if (GameState.questStates[i] == 3) {
                GameState.completedQuests++;
            }
            game.random.writeByte(GameState.questStates[i], buffer, 5050 + i * 4);
            for (int j = 0; j < 3; j++) {
                game.random.writeByte(GameState.questProgress[i][j], buffer, 5050 + i * 4 + (j + 1));
            }
        }

        // Here the denominator is the full questCount: 10 of 23 quests completed gives 1000 / 23 =
        // 43. questCount must be non-zero.
        GameState.completionPercent = (int) (GameState.completedQuests * 100 / GameState.questCount);

        game.random.writeInt(GameState.completionPercent, buffer, 5400);

        for (int i = 0; i < GameState.achievementCount; i++) {
            game.random.writeByte(GameState.achievements[i], buffer, 5404 + i);
        }

        game.random.writeByte(GameState.titleId, buffer, 5720);
        game.random.writeLong(GameState.playTicks, buffer, 5721);

        fileName = ("elflsdata" + (savePos + 1) + ".dat").toCharArray();
        // Same slot mapping as saveGameState: savePos + 1.
        writeRecordSlot(buffer, savePos + 1);
    }

    /**
     * Builds a new game from a stats char array. It places the player at the start position,
     * queues six starting entries, derives the level-based values, and writes the result to slot
     * mapSlot + 1 through saveGameState. The return value is always true.
     */
    public boolean startNewGame(int mapSlot, char[] stats, int bondsLevel) {
        char[] digits = new char[14];
        int[] values = new int[14];

        // Split the stats text into 14 fields of varying width
        for (int i = 0; i < 14; i++) {
            // digits is zeroed for every field, so a short field is followed by zeros rather than
            // by chars left over from the previous field.
            for (int k = 0; k < 14; k++) {
                digits[k] = 0;
            }
            // Fields 0 to 7 take four chars each at 0 to 31, so field 3 is stats[12] to stats[15].
            // Field 8 takes eight chars at 32 to 39. Fields 9 to 11 take one char each at 40, 41
            // and 42. Fields 12 and 13 take two chars each, at 43 to 44 and 45 to 46. stats must
            // therefore hold at least 47 chars.
            if (i == 8) {
                digits[0] = stats[i * 4];
                digits[1] = stats[i * 4 + 1];
                digits[2] = stats[i * 4 + 2];
                digits[3] = stats[i * 4 + 3];
                digits[4] = stats[i * 4 + 4];
                digits[5] = stats[i * 4 + 5];
                digits[6] = stats[i * 4 + 6];
                digits[7] = stats[i * 4 + 7];
            } else if (i == 9) {
                digits[0] = stats[40];
            } else if (i == 10) {
                digits[0] = stats[41];
            } else if (i == 11) {
                digits[0] = stats[42];
            } else if (i == 12) {
                digits[0] = stats[43];
                digits[1] = stats[44];
            } else if (i == 13) {
                digits[0] = stats[45];
                digits[1] = stats[46];
            } else {
                digits[0] = stats[i * 4];
                digits[1] = stats[i * 4 + 1];
                digits[2] = stats[i * 4 + 2];
                digits[3] = stats[i * 4 + 3];
            }
            // values holds, by index: level (0), strength to luck (1 to 6), gold (7), exp (8),
            // difficulty (9), then heroClass, heroGender, heroFace and heroHair (10 to 13), as
            // assigned below.
            values[i] = GameState.parseChars(digits);
        }

        // The screen, slot controller states and battle stats are reset before storyProgress is
        // set to 1 and slot 0 is activated.
        game.screen.resetState();
        game.slotController.clearStates();
        game.battle.recalcStats();
        GameState.storyProgress = 1;

        game.slotController.activate(0);

        GameState.currentMap = 0;
        // The camera starts 128 left of startX but never goes above 0. startX 300 gives 172, which
        // is clamped to 0, and startX 50 gives -78.
        GameState.scrollX = -128 + GameState.startX;
        if (GameState.scrollX > 0) {
            GameState.scrollX = 0;
        }
        // The camera starts 128 above startY. If scrollY + 192 is less than mapHeight -
        // bottomMargin, it is moved so the two are equal. Example: mapHeight 400, bottomMargin 16
        // and startY 100 give -28, and -28 + 192 = 164 < 384, so scrollY becomes 192.
        GameState.scrollY = -128 + GameState.startY;
        if (GameState.scrollY + 192 < GameState.mapHeight - GameState.bottomMargin) {
            GameState.scrollY = GameState.mapHeight - 192 - GameState.bottomMargin;
        }
        // The player is placed at a fixed offset from the camera (128 across, 152 down), so it
        // follows any clamping above. With cameraX 0, posX is 128.
        GameState.posX = GameState.scrollX + 128;
        GameState.posY = GameState.scrollY + 144 + 8;

        // Six fixed queue entries are added for the new game.
        game.queue.enqueue(1, 0, 1, 1, 1);
        game.queue.enqueue(1, 1, 1, 1, 1);
        game.queue.enqueue(1, 125, 1, 1, 1);
        game.queue.enqueue(1, 58, 1, 1, 1);
        game.queue.enqueue(2, 0, 1, 1, 10);
        game.queue.enqueue(2, 3, 1, 1, 10);

        // Level comes from field 0, and expNeeded is reset to 100 so the replay starts from the
        // same base as in loadGameState.
        GameState.level = values[0];
        GameState.expNeeded = 100;
        // Same level replay as loadGameState, with a base expNeeded of 100.
        for (int i = 2; i <= GameState.level; i++) {
            game.skillAnimation.scaleExpRequirement(i);
        }

        // hp and mp start at maxHp and maxMp as they stand after the level replay.
        GameState.hp = GameState.maxHp;
        GameState.mp = GameState.maxMp;

        // Base stats from the stats array are assigned after the replay, so they override anything
        // the replay set in these fields.
        GameState.strength = values[1];
        GameState.agility = values[2];
        GameState.vitality = values[3];
        GameState.skill = values[4];
        GameState.magic = values[5];
        GameState.luck = values[6];
        GameState.gold = values[7];
        GameState.exp = values[8];
        GameState.difficulty = values[9];

        GameState.heroClass = values[10];
        GameState.heroGender = values[11];
        GameState.heroFace = values[12];
        GameState.heroHair = values[13];

        // One skill point per level above 1, so level 5 gives 4.
        GameState.skillPoints = GameState.level - 1;

        // Play time starts at zero, so the first save records 0:00:00.
        GameState.playTime[0] = 0;
        GameState.playTime[1] = 0;
        GameState.playTime[2] = 0;

        // Saves at once into slot mapSlot + 1, so mapSlot takes the same 0 to 2 values as savePos.
        saveGameState(mapSlot);
        return true;
    }

    /**
     * Opens or creates stores 0 to storeCount - 1 and appends 8-zero-byte records until each store
     * has recordsPerStore records. readRecordSlot treats an 8-byte record as an empty slot.
     * Existing records are left unchanged, so a store that already holds enough records gets
     * nothing added. Any exception returns false, possibly after earlier stores were already set
     * up.
     */
    public boolean createRecordStores() {
        int i = -1;
        int j = -1;
        byte[] blank = new byte[] {0,0,0,0,0,0,0,0};
        try {
            for (i = 0; i < storeCount; i++) {
                RecordStore rs = RecordStore.openRecordStore(
                        String.valueOf(storePrefix)
                                .concat(String.valueOf(i)), true);
                int existing = rs.getNumRecords();
                // j starts at -2, but only values from existing up to recordsPerStore - 1 add a
                // record. With existing 0 and recordsPerStore 5, j = 0 to 4 add five records,
                // which MIDP numbers 1 to 5.
                for (j = -2; j < recordsPerStore; j++) {
                    if (j >= existing) {
                        rs.addRecord(blank, 0, blank.length);
                    }
                }
                rs.closeRecordStore();
            }
        } catch (Exception ex) {
            return false;
        }
        return true;
    }

    /**
     * Returns the slot's payload as a new 5800-char array, with chars beyond the payload left 0.
     * It returns null when the store or record cannot be opened, when the record is 8 bytes or
     * shorter, or when a payload over 5800 makes the copy throw. The 60-char header therefore also
     * comes back as 5800 chars.
     */
    public char[] readRecordSlot(int slotIndex) {
        // Integer division and remainder: slot 3 is store 0, record 3.
        int storeIdx = ((int) (slotIndex / recordsPerStore));
        int recordIdx = slotIndex % recordsPerStore;
        try {
            RecordStore rs = RecordStore.openRecordStore(
                    String.valueOf(storePrefix)
                            .concat(String.valueOf(storeIdx)), false);
            if (rs.getRecordSize(recordIdx) >= 71680) {

            }
            byte[] data = rs.getRecord(recordIdx);
            char[] sliced = null;
            boolean ok = false;
            // Records start with an 8-byte timestamp; the payload follows
            if (data != null && data.length > 8) {
                int payloadLen = data.length - 8;
                sliced = new char[5800];
                for (int i = 0; i < payloadLen; i++) {
                    // The byte-to-char cast keeps the sign, so a stored 0xFF becomes char 0xFFFF.
                    // Only the low 8 bits match what writeRecordSlot stored.
                    sliced[i] = (char) data[8 + i];
                }
                ok = true;
            }
            // The store is closed before returning on both the data path and the empty-record
            // path.
            rs.closeRecordStore();
            if (ok) {
                return sliced;
            }
            return null;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Overwrites record slotIndex % recordsPerStore of store slotIndex / recordsPerStore with an
     * 8-byte timestamp followed by one byte per payload char. It returns false if the store cannot
     * be opened or setRecord throws, as MIDP does for a record id that does not exist, so
     * createRecordStores must have run first.
     */
    public boolean writeRecordSlot(char[] payload, int slotIndex) {
        int storeIdx = ((int) (slotIndex / recordsPerStore));
        int recordIdx = slotIndex % recordsPerStore;
        byte[] buf = new byte[payload.length + 8];
        byte[] ts = null;
        long nowMs = System.currentTimeMillis();
        // Current time in milliseconds, stored least significant byte first through longToBytes.
        // readRecordSlot skips these 8 bytes without reading them.
        ts = longToBytes(nowMs);
        for (int i = 0; i < 8; i++) {
            buf[i] = ts[i];
        }
        for (int i = 0; i < payload.length; i++) {
            // Each char is cut to its low 8 bits, so larger values do not survive: char 300 is
            // stored as 44.
            buf[i + 8] = (byte) payload[i];
        }
        try {
            RecordStore rs = RecordStore.openRecordStore(
                    String.valueOf(storePrefix)
                            .concat(String.valueOf(storeIdx)), false);
            rs.setRecord(recordIdx, buf, 0, buf.length);
            rs.closeRecordStore();
        } catch (Exception ex) {
            return false;
        }
        return true;
    }

    /**
     * Replaces the slot's record with 8 zero bytes, the same content createRecordStores writes.
     * readRecordSlot then returns null for the slot, so loadGameState and loadStatsSlots treat it
     * as empty. Returns false if the store or record cannot be opened or written.
     */
    public boolean clearRecordSlot(int slotIndex) {
        int storeIdx = ((int) (slotIndex / recordsPerStore));
        int recordIdx = slotIndex % recordsPerStore;
        byte[] zeros = new byte[] {0,0,0,0,0,0,0,0};
        try {
            RecordStore rs = RecordStore.openRecordStore(
                    String.valueOf(storePrefix)
                            .concat(String.valueOf(storeIdx)), false);
            rs.setRecord(recordIdx, zeros, 0, zeros.length);
            rs.closeRecordStore();
        } catch (Exception ex) {
            return false;
        }
        return true;
    }

    /**
     * Reverses longToBytes by reading up to the first 8 bytes least significant first. Each byte
     * is masked with 0xFF so a negative byte does not sign-extend into higher bits. Example:
     * {0x02, 0x01} gives 0x0102, which is 258, and an empty array gives 0.
     */
    public long bytesToLong(byte[] b) {
        long result = 0;
        int n = b.length;
        if (n > 8) {
            n = 8;
        }
        for (int i = 0; i < n; i++) {
            result |= ((long)(b[i] & 0xFF)) << (8 * i);
        }
        return result;
    }

    /**
     * Splits value into 8 bytes, least significant first, so byte i holds bits 8i to 8i + 7.
     * Example: 258 gives {0x02, 0x01, 0, 0, 0, 0, 0, 0}.
     */
    public byte[] longToBytes(long value) {
        byte[] result = new byte[8];
        for (int i = 0; i < 8; i++) {
            result[i] = (byte) ((value >>> (8 * i)) & 0xFF);
        }
        return result;
    }
}
