/*
 * Fills the static GameState tables with fixed content. Each public init method first gives every
 * entry of a table a default and then overwrites the few entries the game uses. The private
 * helpers each build or write one entry: rulesList, rulesEquip, rulesSkill, worldMap, worldArea,
 * worldQuest, framesFill, framesPose and framesRect. Nothing is kept in this class, so all of its
 * results live in GameState. The tables are linked only by ids: shop lists, remodel entries and
 * gems name item or equipment ids that initItems and initRoleTable define.
 */
package pritalix;

/**
 * Allocates and fills the game's tables (GameCanvas.initGame), in the plainest content that lets each
 * part of the game run.
 */
public class AtlasRegions {

    public void loadUnitData() {
    }

    public void initRecords() {
    }

    // 消耗品 (种类 2) 的定义 itemTemplates: label 名称, x 图标, y 用途 (0/1 可用且可设快捷键, 2 只可用,
    // 3 材料, 4 宝石), text 说明, count 价格; 以及合成配方 recipes
    public void initItems() {
        int i;
        // 说明的第一行与名称同一行, 空出来
        String rulesText = "           ";
        // Every template gets the default first, so ids that are not set below (6..12, 14..18 and
        // so on) are never null. The later calls only overwrite them.
        for (i = 0; i < GameState.itemTemplates.length; i++) {
            GameState.itemTemplates[i] = new ItemData();
            GameState.itemTemplates[i].set("杂物", 49, 3, rulesText + "没有特别用处的东西。", 1);
        }
        // The highest id written is 92, so itemTemplates must have at least 93 entries or this
        // method throws ArrayIndexOutOfBoundsException.
        GameState.itemTemplates[0].set("小红药水", 40, 0, rulesText + "恢复50点生命。", 20);
        GameState.itemTemplates[1].set("红药水", 41, 0, rulesText + "恢复100点生命。", 50);
        GameState.itemTemplates[2].set("大红药水", 42, 0, rulesText + "恢复250点生命。", 120);
        GameState.itemTemplates[3].set("小蓝药水", 43, 0, rulesText + "恢复50点魔力。", 20);
        GameState.itemTemplates[4].set("蓝药水", 44, 0, rulesText + "恢复100点魔力。", 50);
        GameState.itemTemplates[5].set("大蓝药水", 45, 0, rulesText + "恢复250点魔力。", 120);
        GameState.itemTemplates[13].set("解毒草", 46, 1, rulesText + "解除中毒。", 30);
        GameState.itemTemplates[19].set("力量药水", 47, 0, rulesText + "一段时间内攻击造成的伤害提升30%。", 80);
        GameState.itemTemplates[91].set("力量石", 66, 4, rulesText + "镶嵌在装备上提升攻击。", 200);
        GameState.itemTemplates[92].set("守护石", 67, 4, rulesText + "镶嵌在防具上提升防御。", 200);

        // 配方: delay 为成品, xs 为材料 (-1 为无), ys 为数量
        for (i = 0; i < GameState.recipes.length; i++) {
            // Each recipe gets its own arrays. The default has product 0, no materials and zero
            // counts.
            GameState.recipes[i] = new AnimFrame();
            GameState.recipes[i].set(0, new short[] {-1, -1, -1}, new short[] {0, 0, 0});
        }
        // Recipe 0 turns two of item 0 into one item 1.
        GameState.recipes[0].set(1, new short[] {0, -1, -1}, new short[] {2, 0, 0});
        // Recipe 1 turns two of item 3 into one item 4.
        GameState.recipes[1].set(4, new short[] {3, -1, -1}, new short[] {2, 0, 0});
    }

    // NPC 服务的清单 (以 -1 结束): 合成、购买、装备购买、改造目录, 以及强化的费用
    public void initTable() {
        int i;
        // firstTabStock is walked with shopRecipeIds' length, so it needs at least as many rows.
        for (i = 0; i < GameState.shopRecipeIds.length; i++) {
            rulesList(GameState.shopRecipeIds[i], new int[] {0, 1});
            // Each row must be longer than the id list. Otherwise no -1 terminator is left, and a
            // shorter row throws.
            rulesList(GameState.firstTabStock[i], new int[] {0, 3, 13, 91, 92});
        }
        // shopItems shares secondTabStock's bound in the same way.
        for (i = 0; i < GameState.secondTabStock.length; i++) {
            rulesList(GameState.secondTabStock[i], new int[] {0, 1, 3, 4, 13, 19});
            // Every id in this list is an equipment entry written by initRoleTable: swords 0..2,
            // the axe 126, and armour 32, 58, 80, 100 and 118.
            rulesList(GameState.shopItems[i], new int[] {0, 2, 1, 126, 32, 58, 80, 100, 118});
        }
        for (i = 0; i < GameState.groupSlots.length; i++) {
            // These are the two ids that have remodel entries below.
            rulesList(GameState.groupSlots[i], new int[] {2, 126});
        }
        // 改造: 铁剑 -> 钢剑, 战斧 -> 巨斧
        GameState.roster[2] = new RemodelEntry();
        // The roster is indexed by the result. classIdx repeats that result id (2), and classRef
        // names the equipment it is made from (0).
        GameState.roster[2].classIdx = 2;
        GameState.roster[2].classRef = 0;
        GameState.roster[126] = new RemodelEntry();
        GameState.roster[126].classIdx = 126;
        GameState.roster[126].classRef = 125;
        // 强化: 按宝石等级的费用、成功率与等级
        for (i = 0; i < 5; i++) {
            // The cost grows with the square of the level: 100, 400, 900, 1600 and 2500 for i =
            // 0..4.
            GameState.tierCosts[i] = 100 * (i + 1) * (i + 1);
            // The chance drops by 15 for each level: 80, 65, 50, 35 and 20.
            GameState.tierChances[i] = 80 - i * 15;
            // The three tables need at least 5 entries each.
            GameState.forgeLevels[i] = i + 1;
        }
    }

    /**
     * Writes ids into list in order and -1 in every other place.
     */
    private void rulesList(short[] list, int[] ids) {
        for (int i = 0; i < list.length; i++) {
            // The whole row is reset first, so entries left from earlier content cannot survive
            // past the new ids.
            list[i] = -1;
        }
        for (int i = 0; i < ids.length; i++) {
            list[i] = (short) ids[i];
        }
    }

    // 魔物: names/tiers 按出现区域 (variant 0..3), weights 按等级为属性
    public void initMonsters() {
        // Even types get the slime names and odd types the wolf names. All types share the same
        // tiers.
        for (int i = 0; i < GameState.enemyTypes.length; i++) {
            GameState.enemyTypes[i] = new EnemyType();
            // Java zero-fills the new array, so all 100 entries start at 0.
            GameState.enemyTypes[i].weights = new short[100];
            if (i % 2 == 0) {
                GameState.enemyTypes[i].names = new String[] {"绿史莱姆", "蓝史莱姆", "红史莱姆", "史莱姆王"};
            } else {
                GameState.enemyTypes[i].names = new String[] {"野狼", "灰狼", "黑狼", "狼王"};
            }
            // The four tiers pair with the four names by variant index.
            GameState.enemyTypes[i].tiers = new short[] {1, 1, 2, 3};
        }
    }

    // 装备 (种类 1) 的定义 slotData: category 为类别 (1 单手剑, 2 双手剑, 3 双手斧, 10 盔甲, 11 盾, 12 头盔,
    // 13 鞋, 14 饰品), grade 0 为所有职业可用
    public void initRoleTable() {
        // The default fills every slot with category 14, weaponType 0, price 10 and no stats, so
        // no slot is ever null.
        for (int i = 0; i < GameState.slotData.length; i++) {
            rulesEquip(i, "旧装备", "普通的装备。", 9, 14, 0, 10, 0, 0, 0, 0, 0);
        }
        // For weapons, weaponType equals the category (1, 2, 3). Armour passes 0.
        rulesEquip(0, "铁剑", "普通的单手剑。", 0, 1, 1, 100, 6, 10, 0, 0, 0);
        rulesEquip(1, "巨剑", "沉重的双手剑。", 1, 2, 2, 300, 12, 20, 0, 0, 0);
        rulesEquip(2, "钢剑", "锋利的单手剑。", 0, 1, 1, 400, 12, 18, 0, 0, 0);
        rulesEquip(125, "战斧", "双手挥动的斧头。", 2, 3, 3, 300, 12, 20, 0, 0, 0);
        rulesEquip(126, "巨斧", "威力巨大的双手斧。", 2, 3, 3, 600, 16, 28, 0, 0, 0);
        rulesEquip(32, "布甲", "用粗布缝成的盔甲。", 3, 10, 0, 80, 0, 0, 4, 2, 10);
        rulesEquip(58, "木盾", "用木板制成的盾。", 4, 11, 0, 120, 0, 0, 5, 3, 0);
        rulesEquip(80, "皮帽", "皮革制成的头盔。", 5, 12, 0, 60, 0, 0, 2, 1, 5);
        rulesEquip(100, "布鞋", "轻便的鞋子。", 6, 13, 0, 50, 0, 0, 1, 1, 5);
        rulesEquip(118, "护身符", "带来好运的饰品。", 7, 14, 0, 200, 0, 0, 1, 3, 20);
    }

    // 战斗按 基础 + (等级-1) * 成长 累计: hpBase 生命, critBase/lookAhead 攻击下限/上限, itemBase 防御,
    // costBase 魔防
    private void rulesEquip(int id, String name, String desc, int icon, int category, int weaponType, int price,
            int attackMin, int attackMax, int defense, int magicDefense, int hp) {
        // Each call builds a fresh SlotData and replaces whatever the slot held.
        SlotData s = new SlotData();
        s.name = name;
        s.description = desc;
        s.iconIndex = (short) icon;
        s.category = (short) category;
        s.weaponType = (short) weaponType;
        s.price = price;
        // The level and experience fields are the same for every piece.
        s.maxLevelBase = 1;
        s.gainThreshold = 20;
        s.expPerLevel = 20;
        s.hpBase = hp;
        // Each growth is its base divided by 5, truncated. A base hp of 10 gives 2, a base of 5
        // gives 1, and 0 gives 0.
        s.attackGrowth = (short) (hp / 5);
        s.critBase = (short) attackMin;
        // The iron sword's attackMin of 6 gives a growth of 1, and the great sword's 12 gives 2.
        s.critGrowth = (short) (attackMin / 5);
        s.lookAhead = attackMax;
        // attackMax 28 gives 5 and attackMax 10 gives 2.
        s.expBase = attackMax / 5;
        s.itemBase = (short) defense;
        // The defences grow by a quarter, truncated. Defense 5 gives 1, and defense 2 gives 0.
        s.rangeBase = (short) (defense / 4);
        s.costBase = (short) magicDefense;
        // magicDefense 3 gives a growth of 0, so that value does not rise with level.
        s.dodgeBase = (short) (magicDefense / 4);
        GameState.slotData[id] = s;
    }

    // 技能 skills 与按键组合 recipe (2 上, 8 下, 4 后, 6 前, 5 攻击; 凑满 4 个, -1 补齐).
    // 0..6 为开局就有的基本动作 (kind 0, 不在技能页出现), skill 为动作号; 7, 8 为主动技能, 9 为被动技能.
    public void initSkills() {
        // The default is an empty basic action with a cost of 0 and a maximum level of 1. Each
        // entry gets its own arrays.
        for (int i = 0; i < GameState.skills.length; i++) {
            rulesSkill(i, 0, 0, new int[] {0, -1, -1, -1}, "", "", 0, 1);
        }
        rulesSkill(0, 0, 6, new int[] {5, -1, -1, -1}, "攻击", "普通攻击。", 0, 1);
        rulesSkill(1, 0, 7, new int[] {5, 5, -1, -1}, "二连击", "连续攻击第二击。", 0, 1);
        rulesSkill(2, 0, 8, new int[] {5, 5, 5, -1}, "三连击", "连续攻击第三击。", 0, 1);
        rulesSkill(3, 0, 4, new int[] {6, 6, -1, -1}, "冲刺", "连按两次前进键向前冲刺。", 0, 1);
        rulesSkill(4, 0, 5, new int[] {0, -1, -1, -1}, "闪避", "连按两次上或下键闪避。", 0, 1);
        rulesSkill(5, 0, 9, new int[] {0, -1, -1, -1}, "冲刺斩", "冲刺中攻击。", 0, 1);
        rulesSkill(6, 0, 10, new int[] {0, -1, -1, -1}, "冲刺重斩", "持双手武器冲刺中攻击。", 0, 1);
        rulesSkill(7, 1, 15, new int[] {2, 8, 5, -1}, "爆裂剑", "挥剑引发爆炸, 伤害周围的敌人。", 10, 5);
        rulesSkill(8, 1, 11, new int[] {8, 2, 5, -1}, "箭雨", "召唤箭雨攻击前方的敌人。", 15, 5);
        // This has to come after rulesSkill(8, ...), which creates fresh prereq arrays and would
        // wipe the entry. Skill 8 then needs skill 7 at level 2.
        GameState.skills[8].prereqs[0] = 7;
        GameState.skills[8].prereqLevels[0] = 2;
        rulesSkill(9, 2, 0, new int[] {0, -1, -1, -1}, "铁壁", "被动: 每级提升防御与魔防3点。", 0, 5);
        // The count covers the whole table, default entries included.
        GameState.skillCount = GameState.skills.length;
    }

    private void rulesSkill(int id, int kind, int mode, int[] recipe, String name, String desc, int mpCost, int maxLevel) {
        SkillData s = new SkillData();
        s.kind = (short) kind;
        s.skill = (short) mode;
        // Exactly four steps are copied. Every caller passes four, and a shorter array would
        // throw.
        s.recipe = new short[4];
        for (int i = 0; i < 4; i++) {
            s.recipe[i] = (short) recipe[i];
        }
        s.name = name;
        // 说明的第一行与等级、熟练度同一行, 空出来
        s.description = "          " + desc;
        // The mpCost argument is stored in requiredRank.
        s.requiredRank = (short) mpCost;
        s.maxLevel = (short) maxLevel;
        // 主动技能用后冷却 str * (25 - (熟练度 - 1) * 2) 帧
        if (kind == 1) {
            s.type = 1;
            s.str = 4;
        }
        // The same value is set for every kind of skill.
        s.growthTurns = 10;
        // Each skill gets new arrays, so a later edit to one skill's prereqs touches no other
        // skill.
        s.prereqs = new short[] {-1, -1, -1};
        s.prereqLevels = new short[] {0, 0, 0};
        GameState.skills[id] = s;
    }

    // 宝石 gems (与 Battle 的镶嵌表同一张): width 宝石物品, height 可镶嵌的装备类别 (equipFilterNames),
    // tileIds 属性 (statNames), tileFlags 最小值, tileCosts 浮动范围
    public void initSkillTable() {
        // A width of -1 marks an entry with no gem item.
        for (int i = 0; i < GameState.gems.length; i++) {
            GameState.gems[i] = new TileData();
            GameState.gems[i].set(-1, 0, new short[] {0, 0, 0}, new short[] {0, 0, 0}, new short[] {0, 0, 0});
        }
        // Gem 0 is item 91. It fits filter 0 and rolls stat 3 from minimum 2 with range 3, and
        // stat 4 from minimum 3 with range 3. The third column stays zero.
        GameState.gems[0].set(91, 0, new short[] {3, 4, 0}, new short[] {2, 3, 0}, new short[] {3, 3, 0});
        // Gem 1 is item 92. It fits filter 5, with stats 7 and 8.
        GameState.gems[1].set(92, 5, new short[] {7, 8, 0}, new short[] {2, 1, 0}, new short[] {3, 2, 0});
    }

    public void initInstances() {
        int i;
        int j;
        // 动态对象池
        for (i = 0; i < GameState.objectStates.length; i++) {
            GameState.objectStates[i] = new ObjectState();
        }
        for (i = 0; i < GameState.objectStateGrid.length; i++) {
            // Only columns 0..4 are filled, so each row of the grid must have at least 5 entries.
            for (j = 0; j < 5; j++) {
                GameState.objectStateGrid[i][j] = new ObjectState();
            }
        }
        for (i = 0; i < GameState.glyphMetrics.length; i++) {
            GameState.glyphMetrics[i] = new GlyphMetrics();
        }
        for (i = 0; i < GameState.tileInfos.length; i++) {
            GameState.tileInfos[i] = new TileInfo();
        }
        for (i = 0; i < GameState.enemies.length; i++) {
            GameState.enemies[i] = new Enemy();
            // A kind of -1 marks a free slot.
            GameState.enemies[i].kind = -1;
        }
        // enemyCount starts at 0 because it counts live enemies. actorCount, by contrast, is the
        // length that BattleAnimator scans, checking kind on each slot.
        GameState.enemyCount = 0;
        for (i = 0; i < GameState.actors.length; i++) {
            GameState.actors[i] = new Actor();
            GameState.actors[i].kind = -1;
        }
        GameState.actorCount = GameState.actors.length;
        // 背包: itemId -1 为空位
        for (i = 0; i < GameState.bag.length; i++) {
            // Every field is set to -1, so an empty bag slot cannot be mistaken for item 0.
            GameState.bag[i] = new TurnState();
            GameState.bag[i].kind = -1;
            GameState.bag[i].itemId = -1;
            GameState.bag[i].weaponType = -1;
            GameState.bag[i].quality = -1;
            GameState.bag[i].maxLevel = -1;
            GameState.bag[i].level = -1;
            GameState.bag[i].specialCode = -1;
            GameState.bag[i].progress = -1;
            GameState.bag[i].amount = -1;
            for (j = 0; j < 3; j++) {
                // TurnState must provide at least three sockets.
                GameState.bag[i].sockets[j] = -1;
            }
        }
        GameState.queueSize = GameState.bag.length;
        GameState.itemCount = 0;
        // 背包容量 baseCapacity + bagLevel * capacityPerBag, 最多到 queueSize
        GameState.baseCapacity = 20;
        GameState.capacityPerBag = 7;
        // Integer division keeps the largest level within queueSize. With 55 slots, (55 - 20) / 7
        // = 5 levels, giving 20 + 5 * 7 = 55.
        GameState.maxBagLevel = (GameState.queueSize - GameState.baseCapacity) / GameState.capacityPerBag;
        // 地上的掉落物
        for (i = 0; i < GameState.drops.length; i++) {
            GameState.drops[i] = new LevelEntry();
            // An itemId of -1 marks an empty drop.
            GameState.drops[i].itemId = -1;
        }
        GameState.lastPickup = new LevelEntry();
        GameState.dropCapacity = GameState.drops.length;
        // This is the only table allocated here. It replaces any earlier particle array with 10
        // new entries.
        GameState.particles = new Particle[10];
        for (i = 0; i < GameState.particles.length; i++) {
            GameState.particles[i] = new Particle();
            GameState.particles[i].type = -1;
        }
        // particleCount is the scan length, not a count of live particles.
        GameState.particleCount = GameState.particles.length;
        // 已学技能
        for (i = 0; i < GameState.learnedSkills.length; i++) {
            GameState.learnedSkills[i] = new UnitSlot();
            GameState.learnedSkills[i].skillId = -1;
        }
        // slotCount is the full length of learnedSkills.
        GameState.slotCount = GameState.learnedSkills.length;
    }


    // 地图表: 每张地图的 MapMap.bin 记录、出口去向、到达方式与音乐
    public void initMapData() {
        int i;
        // 未用到的地图都指向记录 0 (村庄), 出口不通
        for (i = 0; i < GameState.mapInfos.length; i++) {
            // Every map gets a fresh MapInfo, so the worldMap calls below write into objects that
            // already exist.
            GameState.mapInfos[i] = new MapInfo();
            GameState.mapInfos[i].fileIndex = 0;
            GameState.mapInfos[i].scrollDivisor = 0;
            GameState.mapInfos[i].bgmId = 1;
        }
        // 村庄: 西 -> 晨曦之丘 192, 东 -> 村外草原 1, 村中小路 (格 126) -> 训练场 177
        worldMap(0, 0, 177, 1, 0, 192, 4, 5, 0, 3, 1);
        // 村里站着的人 (BattleAnimator.placeActors; 种类, 列, 行): 3 合成, 4 商店, 8 铁匠, 9 转职, 19 旅店, 2 村长
        GameState.mapActors[0] = new short[] {3, 2, 6, 4, 4, 6, 8, 6, 6, 9, 10, 6, 19, 12, 6, 2, 14, 9};
        // 训练场: 西 -> 村庄 (格 126 旁), 东 -> 村外草原 1
        worldMap(177, 5, 0, 1, 0, 0, 0, 5, 0, 2, 1);
        // 训练场的木人场 (教学接受训练后): 没有出口
        worldMap(189, 6, 0, 0, 0, 0, 0, 0, 0, 0, 1);
        // 村外草原 (魔物 0): 西 -> 村庄, 东 -> 幽暗林道 9
        worldMap(1, 2, 0, 9, 0, 0, 0, 5, 0, 3, 0);
        // 幽暗林道: 西 -> 村外草原, 南门 -> 精英巢穴 11 (精英警告)
        worldMap(9, 3, 0, 0, 11, 1, 0, 0, 2, 3, 4);
        // 精英巢穴: 北门 -> 幽暗林道 (到达方式 5: 林道西口旁)
        worldMap(11, 4, 9, 0, 0, 0, 5, 0, 0, 0, 3);
        // 晨曦之丘 (新游戏的起点): 东 -> 村庄
        worldMap(192, 1, 0, 0, 0, 0, 0, 5, 0, 0, 4);

        // MapMat.bin 的图层: index = 字节偏移, value = 长度; 图层名从 1 数起
        for (i = 0; i < GameState.matInfos.length; i++) {
            // Each offset is the previous offset plus the previous length: 0 + 3 = 3, 3 + 1203 =
            // 1206, 1206 + 1923 = 3129, and so on up to 6141.
            GameState.matInfos[i] = new Position();
        }
        GameState.matInfos[0].set(0, 3);
        GameState.matInfos[1].set(3, 1203);
        GameState.matInfos[2].set(1206, 1923);
        GameState.matInfos[3].set(3129, 603);
        GameState.matInfos[4].set(3732, 603);
        GameState.matInfos[5].set(4335, 1203);
        GameState.matInfos[6].set(5538, 603);
        GameState.matInfos[7].set(6141, 603);
        // 地图上没有摆放物件: 每个图层的物件表长度为 0
        for (i = 0; i < GameState.maoInfos.length; i++) {
            GameState.maoInfos[i] = new Position();
            // Offset 0 with length 0 gives each layer an empty object list.
            GameState.maoInfos[i].set(0, 0);
        }
    }

    /**
     * The four targets and kinds go out in order: target2..5 to targetMap2..5, and kind2..5 to
     * actionKinds[0..3]. fileIndex and bgmId are overwritten, and scrollDivisor is left as the
     * default loop set it.
     */
    private void worldMap(int id, int fileIndex, int target2, int target3, int target4, int target5, int kind2, int kind3, int kind4, int kind5, int bgmId) {
        GameState.mapInfos[id].fileIndex = fileIndex;
        GameState.mapInfos[id].targetMap2 = target2;
        GameState.mapInfos[id].targetMap3 = target3;
        GameState.mapInfos[id].targetMap4 = target4;
        GameState.mapInfos[id].targetMap5 = target5;
        GameState.mapInfos[id].actionKinds[0] = kind2;
        GameState.mapInfos[id].actionKinds[1] = kind3;
        GameState.mapInfos[id].actionKinds[2] = kind4;
        GameState.mapInfos[id].actionKinds[3] = kind5;
        GameState.mapInfos[id].bgmId = bgmId;
    }

    // 地区表: 地名、小地图上的位置与出口
    public void initLocations() {
        int i;
        // A region of -1 marks an unused area, and an exit of -1 means there is no way out in that
        // direction.
        for (i = 0; i < GameState.areas.length; i++) {
            GameState.areas[i] = new Area();
            GameState.areas[i].name = "";
            GameState.areas[i].region = -1;
            GameState.areas[i].exitUp = -1;
            GameState.areas[i].exitRight = -1;
            GameState.areas[i].exitDown = -1;
            GameState.areas[i].exitLeft = -1;
        }
        // Area ids are the map ids from initMapData, and each exit names another area id.
        worldArea(192, "晨曦之丘", 0, -1, -1, 0, -1, -1);
        // The village is at row 0, column 0. It leads right to 1, down to 177 and left to 192.
        worldArea(0, "艾尔村", 0, 0, -1, 1, 177, 192);
        worldArea(1, "村外草原", 0, 1, -1, 9, -1, 0);
        worldArea(9, "幽暗林道", 0, 2, -1, -1, 11, 1);
        // The lair is one row down at column 2, and its only exit leads up to 9.
        worldArea(11, "精英巢穴", 1, 2, 9, -1, -1, -1);
        worldArea(177, "训练场", 1, 0, 0, 1, -1, -1);
        // Map 189 shares its name and position with 177 but has no exits.
        worldArea(189, "训练场", 1, 0, -1, -1, -1, -1);
        GameState.areaCount = GameState.areas.length;
        // 小地图是 7 x 7 格, 行列从 -3 到 3
        GameState.areaGridSize = 6;
    }

    private void worldArea(int id, String name, int row, int col, int up, int right, int down, int left) {
        GameState.areas[id].name = name;
        // region is set to 0 on every written area, which separates it from the -1 defaults.
        GameState.areas[id].region = 0;
        GameState.areas[id].orientation = 0;
        GameState.areas[id].row = row;
        GameState.areas[id].col = col;
        GameState.areas[id].exitUp = up;
        GameState.areas[id].exitRight = right;
        GameState.areas[id].exitDown = down;
        GameState.areas[id].exitLeft = left;
    }

    // 任务表: 标题、说明、委托人、经验、金钱与三项奖励 (1 装备, 2 道具)
    public void onLoad() {
        int i;
        for (i = 0; i < GameState.quests.length; i++) {
            // Defaults: not a main quest, 10 experience, 10 gold and reward type 0.
            worldQuest(i, "委托人:村民", false, "支线任务", "暂无详细内容。", 10, 10, 0, 0, 0);
        }
        // Quest 0 gives three of item 0. BattleAnimator pays it out when the chief is spoken to at
        // story step 1.
        worldQuest(0, "委托人:洛菲亚", true, "去见村长", "村长一早就在找你，去见他吧。", 50, 100, 2, 0, 3);
        // This gives three of item 3.
        worldQuest(1, "委托人:村长", true, "村外的魔物", "清除村外草原上的魔物。", 100, 200, 2, 3, 3);
        // This gives five of item 0. The chief gives this quest at story step 4.
        worldQuest(6, "委托人:村长", true, "精英的巢穴", "找到幽暗林道深处精英的巢穴。", 300, 500, 2, 0, 5);
        // This quest has no item reward.
        worldQuest(7, "委托人:村长", true, "凯旋", "回到艾尔村向村长报告。", 100, 300, 0, 0, 0);
        GameState.questCount = GameState.quests.length;
    }

    private void worldQuest(int id, String name, boolean main, String title, String text, int exp, int gold, int rewardType, int rewardId, int rewardCount) {
        // Only reward slot 0 is filled. Slots 1 and 2 keep type 0, id 0 and count 0.
        short[] types = new short[3];
        short[] ids = new short[3];
        short[] counts = new short[3];
        types[0] = (short) rewardType;
        ids[0] = (short) rewardId;
        counts[0] = (short) rewardCount;
        GameState.quests[id] = new ChapterData();
        GameState.quests[id].set(name, main, title, text, exp, gold, types, ids, counts);
    }


    /**
     * The player's animation tables. Each entry is loadUnitState(frame, positionX, positionY): the pose, the
     * step the view scrolls by, and the attack state (1 = body and shadow drawn). Pose 1 stands, 2 is the
     * walking step, 3 strikes, 4 lies down, 5 raises the weapon.
     */
    public void initFrameTables() {
        // The poses are built first. The frame tables refer to poses only by number.
        framesPoses();
        framesFill(GameState.townIdleFrames, new int[] {1});
        framesFill(GameState.idleFramesHeavy, new int[] {1});
        framesFill(GameState.idleFrames, new int[] {1});
        framesFill(GameState.eyeFramesHeavy, new int[] {1, 5, 5, 1});
        framesFill(GameState.eyeFrames, new int[] {1, 5, 5, 1});
        // A table that is longer than its pose list repeats the list; framesFill shows how.
        framesFill(GameState.swordFramesHeavy, new int[] {5, 5, 3, 3, 3, 1});
        framesFill(GameState.swordFrames, new int[] {5, 5, 3, 3, 3, 1});
        framesFill(GameState.deathFramesHeavy, new int[] {1, 1, 4});
        framesFill(GameState.deathFrames, new int[] {1, 1, 4});
        framesFill(GameState.townWalkFrames, new int[] {1, 2});
        framesFill(GameState.walkFramesHeavy, new int[] {1, 2});
        framesFill(GameState.walkFrames, new int[] {1, 2});
        framesFill(GameState.dustFramesHeavy, new int[] {2, 2, 2, 1});
        framesFill(GameState.dustFrames, new int[] {2, 2, 2, 1});
        framesFill(GameState.cut1FramesHeavy, new int[] {5, 5, 5, 3, 3, 1});
        // The light variants are shorter than the heavy ones.
        framesFill(GameState.cut1Frames, new int[] {5, 3, 3});
        framesFill(GameState.cut2FramesHeavy, new int[] {5, 3, 3, 3, 1, 1});
        framesFill(GameState.cut2Frames, new int[] {5, 3, 3});
        framesFill(GameState.heavySlashFrames, new int[] {5, 3, 3, 3, 1, 1});
        framesFill(GameState.lightSlashFrames, new int[] {5, 3, 3});
        framesFill(GameState.heavyRecoilFrames, new int[] {2, 2, 1, 1});
        framesFill(GameState.lightRecoilFrames, new int[] {2, 2, 1, 1});
        framesFill(GameState.heavyThrustFrames, new int[] {1, 5, 5, 3, 3, 3, 1, 1});
        framesFill(GameState.lightThrustFrames, new int[] {5, 5, 3, 3, 3, 1, 1});
        framesFill(GameState.cutFrames, new int[] {5, 5, 3, 3});
        framesFill(GameState.cutHitFrames, new int[] {5, 5, 3, 3});
        framesFill(GameState.thrustComboFrames, new int[] {5, 5, 3, 3});
        framesFill(GameState.explosionFrames, new int[] {5, 5, 3, 3});
        framesFill(GameState.thrustSlashFrames, new int[] {5, 5, 3, 3});
        framesFill(GameState.starFrames, new int[] {5, 5, 3, 3});
        framesFill(GameState.largeFrames, new int[] {5, 5, 3, 3});
        framesFill(GameState.smallFrames, new int[] {5, 5, 3, 3});
        framesFill(GameState.swordComboFrames, new int[] {5});
        framesFill(GameState.slashComboFrames, new int[] {5, 5, 3, 3});
        framesFill(GameState.dashFrames, new int[] {5, 5, 3, 3});
        framesFill(GameState.thrustStepFrames, new int[] {5, 5, 3, 3});
        framesFill(GameState.thrustFrames, new int[] {5, 5, 3, 3});
        framesFill(GameState.largeThrustFrames, new int[] {5, 5, 3, 3});
        framesFill(GameState.smallThrustFrames, new int[] {5, 5, 3, 3});
        framesFill(GameState.shieldFrames, new int[] {1, 1, 5, 5});
        framesFill(GameState.castFrames, new int[] {5});
    }

    /**
     * Fills every entry of the table, repeating the poses in order, with no scroll step and attack state 1.
     */
    private void framesFill(Coordinates[] table, int[] poses) {
        // The pose for entry i is poses[i % poses.length]. A table of 6 with {1, 2} reads 1, 2, 1,
        // 2, 1, 2, and an empty pose list would throw ArithmeticException.
        for (int i = 0; i < table.length; i++) {
            table[i] = new Coordinates();
            table[i].setPosition(0, 1, poses[i % poses.length]);
        }
    }

    /**
     * Poses: layer 0 the body (char_N), 3 the helmet (char_head_N), 4 the weapon (wp_*), 5 the shield (sh_N);
     * layers 1 and 2 (head and arm cut from the body image) stay hidden. Every other pose is a copy of pose 1.
     */
    private void framesPoses() {
        // Every pose starts as a copy of pose 1, so poses above 5 look like standing.
        for (int i = 0; i < GameState.poses.length; i++) {
            GameState.poses[i] = framesPose(1, 0, 0, 1, 12, -4, 1);
        }
        // The walking step lifts the body by 1 and the weapon by one more pixel.
        GameState.poses[2] = framesPose(1, 0, -1, 1, 12, -5, 1);
        GameState.poses[3] = framesPose(1, 0, 0, 2, 10, -16, 1);
        // Pose 4 uses body frame 2, so framesPose sets no helmet, and weapon and shield frame 0
        // are passed.
        GameState.poses[4] = framesPose(2, 0, 0, 0, 0, 0, 0);
        GameState.poses[5] = framesPose(1, 0, 0, 3, 8, -30, 1);
    }

    private Pose framesPose(int body, int bodyX, int bodyY, int weapon, int weaponX, int weaponY, int shield) {
        Pose p = new Pose();
        p.layer0Frame = (short) body;
        p.layer0X = (short) bodyX;
        p.layer0Y = (short) bodyY;
        // The helmet is placed 26 pixels above the body, but only with body frame 1.
        if (body == 1) {
            p.layer3Frame = 1;
            p.layer3X = (short) bodyX;
            p.layer3Y = (short) (bodyY - 26);
        }
        p.layer4Frame = (short) weapon;
        p.layer4X = (short) weaponX;
        p.layer4Y = (short) weaponY;
        p.layer5Frame = (short) shield;
        // The shield always sits 8 pixels to the left and 6 above the body.
        p.layer5X = -8;
        p.layer5Y = (short) (bodyY - 6);
        return p;
    }

    /**
     * Source rectangles of the player's layers (anchor 2 = feet, 3 = beside the point). The weapon table is
     * read at frame + 3 for axes, so entries 4..6 repeat 1..3.
     */
    public void initRegions() {
        // Only the first 64 entries are written, so every layer table needs at least 64.
        for (int i = 0; i < 64; i++) {
            GameState.layer0Frames[i] = framesRect(0, 0, 20, 30, 2);
            GameState.layer1Frames[i] = framesRect(0, 0, 12, 12, 2);
            GameState.layer2Frames[i] = framesRect(0, 0, 6, 12, 2);
            GameState.layer3Frames[i] = framesRect(0, 0, 16, 12, 2);
            GameState.layer4Frames[i] = framesRect(0, 0, 6, 26, 2);
            GameState.layer5Frames[i] = framesRect(0, 0, 10, 14, 2);
        }
        // Body frame 2 is wide and flat (30x12), matching the lying pose 4.
        GameState.layer0Frames[2] = framesRect(0, 0, 30, 12, 2);
        // Weapon frame 2 is horizontal. Entry 5 (2 + 3) repeats it for axes.
        GameState.layer4Frames[2] = framesRect(0, 0, 26, 6, 3);
        GameState.layer4Frames[5] = framesRect(0, 0, 26, 6, 3);
    }

    private FrameRect framesRect(int x, int y, int w, int h, int anchor) {
        FrameRect r = new FrameRect();
        r.srcX = (short) x;
        r.srcY = (short) y;
        r.width = (short) w;
        r.height = (short) h;
        // The anchor is kept in the image field.
        r.image = (short) anchor;
        return r;
    }

    /**
     * Menu tab icons cut from sysmenu: frames[1..7] the large icon of the open tab, frames[8..14] the small
     * ones, each centred on its tab.
     */
    public void initRegions2() {
        // Small icons run from x 100 at i = 8 to x 160 at i = 14. Large icons run from x 113 at i
        // = 1 to x 191 at i = 7, on row 10. Entry 0 also gets the large box at x 100.
        for (int i = 0; i < GameState.frames.length; i++) {
            GameState.frames[i] = new FrameData2();
            if (i >= 8) {
                GameState.frames[i].set(100 + (i - 8) * 10, 0, 9, 9, 1);
            } else {
                GameState.frames[i].set(100 + i * 13, 10, 12, 12, 1);
            }
        }
    }

    /**
     * Map object frames: object id n draws spriteBankN[param] from map/obj/n, feet at its point.
     */
    public void initRegions3() {
        // There are 31 banks in all. Each gets the same 32x32 rectangle anchored at the feet.
        FrameRect[][] banks = new FrameRect[][] {GameState.spriteBank1, GameState.spriteBank2, GameState.spriteBank3,
            GameState.spriteBank4, GameState.spriteBank5, GameState.spriteBank6, GameState.spriteBank7,
            GameState.spriteBank8, GameState.spriteBank9, GameState.spriteBank10, GameState.spriteBank11,
            GameState.spriteBank12, GameState.spriteBank13, GameState.spriteBank14, GameState.spriteBank15,
            GameState.spriteBank16, GameState.spriteBank17, GameState.spriteBank18, GameState.spriteBank19,
            GameState.spriteBank20, GameState.spriteBank21, GameState.spriteBank22, GameState.spriteBank23,
            GameState.spriteBank24, GameState.spriteBank25, GameState.spriteBank26, GameState.spriteBank27,
            GameState.spriteBank28, GameState.spriteBank29, GameState.spriteBank30, GameState.spriteBank31};
        for (int b = 0; b < banks.length; b++) {
            for (int i = 0; i < banks[b].length; i++) {
                banks[b][i] = framesRect(0, 0, 32, 32, 2);
            }
        }
    }

    /**
     * Skill effect frames (spawnEffect): a 32x32 square centred on its point; the dash dust (162..165) and
     * the eye glint (13..15) are smaller. Called twice by initGame: it only assigns.
     */
    public void initEffects() {
        // effectFrames needs at least 166 entries. The defaults are centred (anchor 1), while the
        // dust frames are anchored at the feet (anchor 2).
        for (int i = 0; i < GameState.effectFrames.length; i++) {
            GameState.effectFrames[i] = framesRect(0, 0, 32, 32, 1);
        }
        for (int i = 13; i <= 15; i++) {
            GameState.effectFrames[i] = framesRect(0, 0, 8, 6, 1);
        }
        for (int i = 162; i <= 165; i++) {
            GameState.effectFrames[i] = framesRect(0, 0, 16, 12, 2);
        }
    }
}
