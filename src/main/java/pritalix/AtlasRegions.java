package pritalix;

/**
 * Allocates and fills the game's tables (GameCanvas.initGame).
 */
public class AtlasRegions {
    public void loadUnitData() {
    }

    public void initRecords() {
    }

    public void initItems() {
    }

    public void initTable() {
    }

    public void initRegions2() {
    }

    public void initMapData() {
    }

    public void initLocations() {
    }

    public void initMonsters() {
    }

    public void initFrameTables() {
    }

    public void initRoleTable() {
    }

    public void initRegions() {
    }

    public void initEffects() {
    }

    public void initSkills() {
    }

    public void initSkillTable() {
    }

    public void initInstances() {
    }

    public void initRegions3() {
    }

    public void onLoad() {
    }
}
