/*
 * Loads, draws and switches the game's two-layer tile maps and spawns each map's enemies, with
 * most shared data kept in static GameState fields. loadMap clears the old tables and images,
 * reads a 12-byte header and then the tile and object records for layer A and layer B from packed
 * .bin resources, and finishes by setting the current map, the fog images and redraw. drawMap
 * paints layer A and then layer B, asking selectFrame for each object's sprite rectangle, and
 * probeTile tests screen points against layer B's attribute grid. onMove decides from story step,
 * quest state and exit kind whether leaving a map is refused, starts a scene or loads the target
 * map. After a load it places scroll and player at the matching entry cell and then calls
 * setupMapEvents, which spawns enemy groups through addTriggers relative to that scroll.
 */
package pritalix;

import java.io.IOException;

/**
 * Every call on game, such as game.units or game.effects, goes through a reference this class does
 * not declare, so it comes from ActionContext. The class has no fields of its own: loadMap,
 * drawMap, probeTile, onMove and setupMapEvents all read and write static GameState fields, which
 * is why the order in which they run matters.
 */
public class MapScreen extends ActionContext {
  /**
   * Sets currentMap, previousMap, scrollX and scrollY to 0 and drops the object images and both
   * tile sheets. Unlike clearTables it leaves the tile, attribute and object-parameter tables and
   * the fog images untouched, so the old map data stays in place until the next loadMap overwrites
   * it.
   */
  public void resetFlags() {
    byte temp = 0;
    GameState.currentMap = temp;
    GameState.previousMap = temp;
    GameState.scrollX = temp;
    GameState.scrollY = temp;
    // The bound objectSlots + 1 puts index objectSlots itself inside the range, so objectImages
    // needs objectSlots + 1 entries; clearTables and releaseImages use the same bound.
    for (int i = 0; i < GameState.objectSlots + 1; i++) {
      GameState.objectImages[i] = null;
    }
    GameState.tileImages[0] = null;
    GameState.tileImages[1] = null;
  }

  /**
   * loadMap calls this after releaseImages and before any resource is read, so every table the
   * readers fill starts from a known value. Cells beyond what the new map fills keep the cleared
   * value: a layer B of 10 by 12 tiles fills 120 cells, and cells 120 to tileCount - 1 stay -1.
   */
  public void clearTables() {
    byte temp = 0;

    for (int i = 0; i < GameState.tileCount; i++) {
      // (byte)(0 + -1) is -1, the value all four tile tables get here.
      GameState.tiles[i] = (byte)(temp + -1);
      GameState.attrs[i] = (byte)(temp + -1);
      GameState.layer0Tiles[i] = (byte)(temp + -1);
      GameState.layer0Meta[i] = (byte)(temp + -1);
    }
    // drawMap skips any object whose param is -1 before it calls selectFrame, so a cleared slot
    // never reaches a sprite bank with index -1.
    for (int i = 0; i < GameState.objectCapacity; i++) {
      GameState.objectParamB[i] = -1;
      GameState.objectParamA[i] = -1;
    }
    // Nulling the object images here is what lets loadMap's per-id cache refill each image from
    // scratch, since an id's image is loaded only when its entry is null.
    for (int i = 0; i < GameState.objectSlots + 1; i++) {
      GameState.objectImages[i] = null;
    }
    // Entries 0 to 2 are cleared; loadMap later sets entry 0 or entry 1 for some maps and leaves
    // the others null.
    for (int i = 0; i < 3; i++) {
      GameState.fogImages[i] = null;
    }
    // tileImages[0] and tileImages[1] hold the layer A and layer B tile sheets, which loadMap
    // reloads from the tile set ids it reads.
    GameState.tileImages[0] = null;
    GameState.tileImages[1] = null;
  }

  /**
   * Drops the layer B tile sheet, every object image and every fog image, then calls
   * game.units.reset. tileImages[0] is left for clearTables, which loadMap calls straight after
   * this method. The null tests before each assignment do not change the outcome, since the entry
   * ends null either way.
   */
  public void releaseImages() {
    byte temp = 0;
    if (GameState.tileImages[1] != null) {
      GameState.tileImages[1] = null;
    }
    for (int i = 0; i < GameState.objectSlots + 1; i++) {
      if (GameState.objectImages[i] != null) {
        GameState.objectImages[i] = null;
      }
    }
    for (int i = 0; i < 3; i++) {
      if (GameState.fogImages[i] != null) {
        GameState.fogImages[i] = null;
      }
    }
    // The unit reset comes last here, and loadMap runs it long before setupMapEvents spawns the
    // new map's enemies, so all spawning for the new map happens after this reset.
    game.units.reset();
    return;
  }

  /**
   * Reads length bytes of mapStream into buffer, as many reads as the stream needs, and returns
   * how many it got before the stream ended.
   */
  private int readFully(byte[] buffer, int length) throws IOException {
    int read = 0;
    while (read < length) {
      // An InputStream read may return fewer bytes than asked for, so each pass asks only for the
      // length - read bytes still missing and writes them at offset read.
      int got = GameState.mapStream.read(buffer, read, length - read);
      // A negative count marks the end of the stream, so the loop stops and the short total is
      // returned. Asking for 24 bytes from a stream with 16 left returns 16, and the .mao readers
      // turn that into 16 / 8 = 2 objects. An IOException is not caught here and reaches loadMap's
      // catch blocks.
      if (got < 0) break;
      read += got;
    }
    return read;
  }

  /**
   * Loads map mapId in a fixed order: clear the old state, read the 12-byte header record, read
   * the tile and object data for layer A and then for layer B, and finally set the per-map state.
   * Each block opens a packed .bin resource into the shared mapStream, skips to a record and
   * closes the stream again, so only one resource is open at a time. IOExceptions are caught and
   * dropped in every block, so a failed read leaves the cleared values from clearTables in place
   * and the load goes on.
   */
  public void loadMap(int mapId) {
    byte temp = 0;
    // Calls to gameOver.drawLoading() are placed between the loading steps. Keep them between
    // steps when adding new ones.
    GameState.mapLoading = 0;
    game.gameOver.drawLoading();
    // The battle animator is cleared before anything else is dropped; onMove calls
    // game.battleAnimator.show only after loadMap and setupMapEvents have both finished.
    game.battleAnimator.clear();
    game.gameOver.drawLoading();
    // releaseImages runs first and also resets game.units; clearTables then empties every table
    // the readers below refill.
    releaseImages();
    game.gameOver.drawLoading();
    clearTables();
    game.gameOver.drawLoading();
    game.hud.resetPickup();
    String path = "/res/mapdata/"
                      .concat(String.valueOf(
                          String.valueOf(GameState.mapInfos[mapId].fileIndex)))
                      .concat(".map");
    // MapMap.bin holds one 12-byte header per fileIndex, stored back to back, so a map's record is
    // found by skipping fileIndex * 12 bytes.
    GameState.mapStream = getClass().getResourceAsStream("/res/mapdata/MapMap.bin");
    // 12-byte record: two 4-char layer names, each followed by a packed 2-byte value
    byte[] header = new byte[13];
    try {
      // Example: fileIndex 5 skips 60 bytes, and the record then comes from bytes 60 to 71 of the
      // resource.
      GameState.mapStream.skip((long)(GameState.mapInfos[mapId].fileIndex * 12));
      // header is a new array, so any byte readFully does not fill stays 0.
      readFully(header, 12);
    } catch (IOException ioException) {
    }
    // Bytes 0..3 are the layer A name and bytes 6..9 are the layer B name. Bytes 4..5 and 10..11
    // are the two packed values that readShortFromChars turns into mapOffsetA and mapOffsetB.
    for (int i = 0; i < 4; i++) {
      // Each byte widens to one char, so the names are the header bytes read as characters; each
      // name is later turned into a number with Integer.valueOf.
      GameState.mapNameA[i] = (char) header[i];
      GameState.mapNameB[i] = (char) header[6 + i];
    }
    // The same four-char array is reused below for each object record's position bytes, so what it
    // holds here lasts only until the first .mao record is read.
    char[] tempChar = new char[4];
    tempChar[0] = (char) header[4];
    tempChar[1] = (char) header[5];
    tempChar[2] = (char) header[10];
    tempChar[3] = (char) header[11];
    // readShortFromChars reads two chars starting at the given index: 0 gives header bytes 4..5
    // and 2 gives header bytes 10..11.
    GameState.mapOffsetA = game.random.readShortFromChars(GameState.mapOffsetA, tempChar, 0);
    GameState.mapOffsetB = game.random.readShortFromChars(GameState.mapOffsetB, tempChar, 2);
    try {
      // mapStream is one shared field used for all five reads in this method, so it is closed and
      // set to null before the next getResourceAsStream call replaces it.
      GameState.mapStream.close();
      GameState.mapStream = null;
    } catch (IOException ioException) {
    }
    game.gameOver.drawLoading();
    path = "/res/mapdata/".concat(String.valueOf(GameState.mapNameA))
                                    .concat(".mat");

    // The layer A name must be decimal text of at least 1: Integer.valueOf throws
    // NumberFormatException on anything else, and mapIndex - 1 indexes matInfos and maoInfos. A
    // name "0007" gives 7, so entry 6 of each table is used.
    int mapIndex = Integer.valueOf(String.valueOf(GameState.mapNameA));
    GameState.mapStream = getClass().getResourceAsStream("/res/mapdata/MapMat.bin");
    try {
      byte[] matData = null;
      // matInfos[mapIndex - 1].index is the byte offset of the record in MapMat.bin and value its
      // length; the buffer is one byte longer than value, and readFully reads value bytes into it.
      matData = new byte[GameState.matInfos[mapIndex - 1].value + 1];
      GameState.mapStream.skip((long)GameState.matInfos[mapIndex - 1].index);
      readFully(matData, GameState.matInfos[mapIndex - 1].value);
      // A .mat record holds the tile set id, the column count and the row count, then one tile
      // byte per cell, then one meta byte per cell, so value must be at least 3 + 2 * cols * rows.
      // Example: 20 columns and 4 rows give 80 cells, tile bytes at 3 to 82 and meta bytes at 83
      // to 162, 163 bytes in all.
      GameState.tileSetIdA = matData[0];
      GameState.mapColsA = matData[1];
      GameState.extraRows = matData[2];
      // extraRows is layer A's row count; drawMap and onMove use extraRows * 16 as layer A's
      // height in pixels.
      GameState.tileCountA = GameState.mapColsA * GameState.extraRows;
      for (int i = 0; i < GameState.tileCountA; i++) {
        // Cells are stored row by row, so the cell at column c and row r is index c + r *
        // mapColsA, which is how drawMap reads them back.
        GameState.layer0Tiles[i] = matData[i + 3];
      }
      for (int i = 0; i < GameState.tileCountA; i++) {
        GameState.layer0Meta[i] = matData[i + (GameState.tileCountA + 3)];
      }
      String string = "map/tile/".concat(String.valueOf(
          String.valueOf(GameState.tileSetIdA)));
      // The sheet name is "map/tile/" followed by the id in decimal, so tile set 3 loads
      // "map/tile/3".
      GameState.tileImages[0] = game.effects.getCutImage(string);
      game.gameOver.drawLoading();
    } catch (IOException ioException) {
    }
    try {
      GameState.mapStream.close();
      GameState.mapStream = null;
    } catch (IOException ioException) {
    }
    game.gameOver.drawLoading();
    // Both object counts are zeroed before the .mao reads, so if a read throws before a count is
    // set, drawMap loops over no objects left from the old map.
    GameState.objectCountB = temp;
    GameState.objectCountA = temp;
    path = "/res/mapdata/"
               .concat(String.valueOf(String.valueOf(
                   GameState.mapNameA[0]).concat(String.valueOf(GameState.mapNameA[1])))
                           .concat(String.valueOf(GameState.mapNameA[2])))
               .concat(String.valueOf(GameState.mapNameA[3]))
               .concat(".mao");
    // MapMao.bin is read with the same mapIndex as the .mat record above, since both come from
    // mapNameA.
    GameState.mapStream = getClass().getResourceAsStream("/res/mapdata/MapMao.bin");
    try {
      byte[] maoData = null;
      maoData = new byte[GameState.maoInfos[mapIndex - 1].value + 1];
      GameState.mapStream.skip((long)GameState.maoInfos[mapIndex - 1].index);
      // The count readFully returns, not value, sets how many records are read, and a tail shorter
      // than 8 bytes is dropped: 20 bytes give 2 records and the last 4 bytes are ignored.
      int bytesRead = readFully(maoData, GameState.maoInfos[mapIndex - 1].value);
      game.gameOver.drawLoading();
      // Each object record is 8 bytes long
      GameState.objectCountA = bytesRead / 8;
      int offset = 0;
      // maxLayerA restarts at 0 and grows to the largest layer byte among the records; drawMap
      // runs one object pass for each layer from 0 up to it.
      GameState.maxLayerA = temp;
      // Each 8-byte record holds the object id in byte 0, which picks both the image in
      // objectImages and the sprite bank in selectFrame; the param in byte 1, which picks the
      // frame within that bank; the packed x and y in bytes 2 to 5; the layer in byte 6; and in
      // byte 7 a flag that drawMap passes to drawAnchoredImage.
      for (int i = 0; i < GameState.objectCountA; i++) {
        GameState.objectIdsA[i] = maoData[offset];
        // objectImages works as a cache keyed by id: an image is loaded only for the first record
        // with that id, and layer B's records below use the same cache, so an id used in both
        // layers is loaded once per map.
        if (GameState.objectImages[GameState.objectIdsA[i]] == null) {
          String string = "map/obj/".concat(String.valueOf(
              String.valueOf(GameState.objectIdsA[i])));
          GameState.objectImages[GameState.objectIdsA[i]] = game.effects.getCutImage(string);
        }
        GameState.objectParamA[i] = maoData[offset + 1];
        tempChar[0] = (char) maoData[offset + 2];
        tempChar[1] = (char) maoData[offset + 3];
        tempChar[2] = (char) maoData[offset + 4];
        tempChar[3] = (char) maoData[offset + 5];
        // The param is passed to readShortFromChars together with the packed bytes. Here x comes
        // from bytes 2..3 and y from bytes 4..5.
        GameState.objectXA[i] =
            game.random.readShortFromChars(GameState.objectParamA[i], tempChar, 0);
        GameState.objectYA[i] =
            game.random.readShortFromChars(GameState.objectParamA[i], tempChar, 2);
        GameState.objectLayerA[i] = maoData[offset + 6];
        GameState.objectFlagA[i] = maoData[offset + 7];
        // Layer A objects start visible; layer B objects start hidden and only drawMap marks them
        // visible.
        GameState.objectVisibleA[i] = true;
        offset += 8;
        // Example: records with layers 0, 2 and 1 leave maxLayerA at 2, so drawMap makes three
        // passes and draws the layer 2 objects last.
        if (GameState.objectLayerA[i] > GameState.maxLayerA)
          GameState.maxLayerA = GameState.objectLayerA[i];
      }
      game.gameOver.drawLoading();
    } catch (IOException ioException) {
    }
    try {
      GameState.mapStream.close();
      GameState.mapStream = null;
    } catch (IOException ioException) {
    }
    game.gameOver.drawLoading();
    path = "/res/mapdata/"
               .concat(String.valueOf(String.valueOf(
                   GameState.mapNameB[0]).concat(String.valueOf(GameState.mapNameB[1])))
                           .concat(String.valueOf(GameState.mapNameB[2])))
               .concat(String.valueOf(GameState.mapNameB[3]))
               .concat(".mat");
    int n = 0;
    // mapIndex is reused for layer B and now comes from mapNameB, under the same rule that the
    // name is decimal text of at least 1.
    mapIndex = Integer.valueOf(String.valueOf(GameState.mapNameB));
    GameState.mapStream = getClass().getResourceAsStream("/res/mapdata/MapMat.bin");
    try {
      byte[] layerMatData = null;
      layerMatData = new byte[GameState.matInfos[mapIndex - 1].value + 1];
      GameState.mapStream.skip((long)GameState.matInfos[mapIndex - 1].index);
      readFully(layerMatData, GameState.matInfos[mapIndex - 1].value);
      GameState.tileSetIdB = layerMatData[0];
      // Layer B sets mapCols and mapRows, the grid that probeTile and onMove test positions
      // against; layer A's size is kept apart in mapColsA and extraRows.
      GameState.mapCols = layerMatData[1];
      GameState.mapRows = layerMatData[2];
      GameState.tileCountB = GameState.mapCols * GameState.mapRows;
      for (int i = 0; i < GameState.tileCountB; i++) {
        // tiles holds the layer B tile numbers for drawing, and attrs the per-cell values that
        // probeTile returns and that onMove searches for the entry cells 2, 3, 4 and 5.
        GameState.tiles[i] = layerMatData[i + 3];
      }
      for (int i = 0; i < GameState.tileCountB; i++) {
        GameState.attrs[i] = layerMatData[i + (GameState.tileCountB + 3)];
      }
      String string = "map/tile/".concat(String.valueOf(
          String.valueOf(GameState.tileSetIdB)));
      // tileImages[1] is the sheet drawMap uses for layer B tiles.
      GameState.tileImages[1] = game.effects.getCutImage(string);
      game.gameOver.drawLoading();
    } catch (IOException ioException) {
    }
    try {
      GameState.mapStream.close();
      GameState.mapStream = null;
    } catch (IOException ioException) {
    }
    game.gameOver.drawLoading();
    // Only objectCountB is zeroed again here; objectCountA keeps the count just read for layer A.
    GameState.objectCountB = temp;
    path = "/res/mapdata/"
               .concat(String.valueOf(String.valueOf(
                   GameState.mapNameB[0]).concat(String.valueOf(GameState.mapNameB[1])))
                           .concat(String.valueOf(GameState.mapNameB[2])))
               .concat(String.valueOf(GameState.mapNameB[3]))
               .concat(".mao");
    GameState.mapStream = getClass().getResourceAsStream("/res/mapdata/MapMao.bin");
    try {
      byte[] layerMaoData = null;
      layerMaoData = new byte[GameState.maoInfos[mapIndex - 1].value];
      GameState.mapStream.skip((long)GameState.maoInfos[mapIndex - 1].index);
      int layerBytesRead = readFully(layerMaoData, GameState.maoInfos[mapIndex - 1].value);
      // Same 8-byte record layout and the same rounding down as layer A.
      GameState.objectCountB = layerBytesRead / 8;
      int layerOffset = 0;
      GameState.maxLayerB = temp;
      for (int i = 0; i < layerBytesRead / 8; i++) {
        // As in layer A, byte 0 is the id that selects the image and the sprite bank, and a param
        // byte of -1 makes drawMap skip the object.
        GameState.objectIdsB[i] = layerMaoData[layerOffset];
        if (GameState.objectImages[GameState.objectIdsB[i]] == null) {
          String string = "map/obj/".concat(String.valueOf(
              String.valueOf(GameState.objectIdsB[i])));
          GameState.objectImages[GameState.objectIdsB[i]] = game.effects.getCutImage(string);
        }
        GameState.objectParamB[i] = layerMaoData[layerOffset + 1];
        tempChar[0] = (char) layerMaoData[layerOffset + 2];
        tempChar[1] = (char) layerMaoData[layerOffset + 3];
        tempChar[2] = (char) layerMaoData[layerOffset + 4];
        tempChar[3] = (char) layerMaoData[layerOffset + 5];
        // Layer B positions are decoded with readShortFromBytes straight from the record bytes at
        // offsets 2 and 4. The tempChar copies are not used for this.
        GameState.objectXB[i] =
            game.random.readShortFromBytes(GameState.objectParamB[i], layerMaoData, layerOffset + 2);
        GameState.objectYB[i] =
            game.random.readShortFromBytes(GameState.objectParamB[i], layerMaoData, layerOffset + 4);
        GameState.objectLayerB[i] = layerMaoData[layerOffset + 6];
        GameState.objectFlagB[i] = layerMaoData[layerOffset + 7];
        // drawMap sets this to true only for the layer 0 objects it draws during a redraw pass;
        // records with any other layer value stay false.
        GameState.objectVisibleB[i] = false;
        layerOffset += 8;
        // maxLayerB tracks the highest layer the same way maxLayerA does, while drawMap draws
        // layer B objects only from layer 0.
        if (GameState.objectLayerB[i] > GameState.maxLayerB)
          GameState.maxLayerB = GameState.objectLayerB[i];
      }
      try {
        GameState.mapStream.close();
        GameState.mapStream = null;
      } catch (IOException ioException) {
      }
    } catch (IOException ioException) {
    }
    // currentMap is set only after both layers are read, and every step below keys on it: fog,
    // spawn reset, village tracking and visitedAreas.
    GameState.currentMap = mapId;
    // Fog image 0 ("dun_water") goes to maps 53, 54 and 56 to 60, and fog image 1 ("fog2") to maps
    // 1 to 6 and 99 to 105. Every other map has no fog image, since releaseImages and clearTables
    // set all three entries to null earlier in this load.
    if (GameState.currentMap == 54 || GameState.currentMap == 58
        || GameState.currentMap == 53 || GameState.currentMap == 57
        || GameState.currentMap == 56 || GameState.currentMap == 59
        || GameState.currentMap == 60) {
      GameState.fogImages[0] = game.effects.getCutImage("dun_water");
    } else if (
        ((GameState.currentMap >= 99 && GameState.currentMap <= 105)
         || (GameState.currentMap >= 1 && GameState.currentMap <= 6))) {
      GameState.fogImages[1] = game.effects.getCutImage("fog2");
    }
    // resetSpawns and playStateMusic run once the new currentMap is in place.
    game.stage.resetSpawns();
    game.screen.playStateMusic();
    // lastVillageMap records the last map on this list. Maps 47 and 64 count only outside story
    // steps 93..95 and 97..98 respectively.
    if (GameState.currentMap == 0 || GameState.currentMap == 20
        || GameState.currentMap == 39
        || (GameState.currentMap == 47
            && (GameState.storyStep < 93 || GameState.storyStep > 95))
        || (GameState.currentMap == 64
            && (GameState.storyStep < 97 || GameState.storyStep > 98))
        || GameState.currentMap == 87 || GameState.currentMap == 99)
      GameState.lastVillageMap = GameState.currentMap;
    // visitedAreas is indexed by map id, so it needs an entry for every id passed to loadMap.
    GameState.visitedAreas[GameState.currentMap] = 1;
    // stepsLeft goes back to 30 on every map load, whichever map it is.
    GameState.stepsLeft = 30;
    // savedTrack is copied from currentTrack after playStateMusic has been called for the new map.
    GameState.savedTrack = GameState.currentTrack;
    int[] unusedRef = null;
    // Setting redraw makes the next drawMap draw tiles and objects instead of copying bufferImage.
    GameState.redraw = true;
    return;
  }

  /**
   * Looks up entry paramB of sprite bank paramA, 1 to 31, and copies its source x, source y, width
   * and height into the GameState fields drawMap reads. Example: id 18 with param 3 copies
   * spriteBank18[3]. For any other paramA the four fields stay 0 and false comes back, so drawMap
   * skips the object. paramB must be a valid index into the chosen bank; drawMap calls this only
   * with params other than -1.
   */
  public boolean selectFrame(int paramA, int paramB) {
    // The four fields are zeroed first, so a false result leaves 0 in each of them rather than the
    // previous object's frame.
    GameState.srcX = 0;
    GameState.srcY = 0;
    GameState.spriteWidth = 0;
    GameState.spriteHeight = 0;
    switch (paramA) {
    case 1:
      GameState.srcX = GameState.spriteBank1[paramB].srcX;
      GameState.srcY = GameState.spriteBank1[paramB].srcY;
      GameState.spriteWidth = GameState.spriteBank1[paramB].width;
      GameState.spriteHeight = GameState.spriteBank1[paramB].height;
      return true;
    case 2:
      GameState.srcX = GameState.spriteBank2[paramB].srcX;
      GameState.srcY = GameState.spriteBank2[paramB].srcY;
      GameState.spriteWidth = GameState.spriteBank2[paramB].width;
      GameState.spriteHeight = GameState.spriteBank2[paramB].height;
      return true;
    case 3:
      GameState.srcX = GameState.spriteBank3[paramB].srcX;
      GameState.srcY = GameState.spriteBank3[paramB].srcY;
      GameState.spriteWidth = GameState.spriteBank3[paramB].width;
      GameState.spriteHeight = GameState.spriteBank3[paramB].height;
      return true;
    case 4:
      GameState.srcX = GameState.spriteBank4[paramB].srcX;
      GameState.srcY = GameState.spriteBank4[paramB].srcY;
      GameState.spriteWidth = GameState.spriteBank4[paramB].width;
      GameState.spriteHeight = GameState.spriteBank4[paramB].height;
      return true;
    case 5:
      GameState.srcX = GameState.spriteBank5[paramB].srcX;
      GameState.srcY = GameState.spriteBank5[paramB].srcY;
      GameState.spriteWidth = GameState.spriteBank5[paramB].width;
      GameState.spriteHeight = GameState.spriteBank5[paramB].height;
      return true;
    case 6:
      GameState.srcX = GameState.spriteBank6[paramB].srcX;
      GameState.srcY = GameState.spriteBank6[paramB].srcY;
      GameState.spriteWidth = GameState.spriteBank6[paramB].width;
      GameState.spriteHeight = GameState.spriteBank6[paramB].height;
      return true;
    case 7:
      GameState.srcX = GameState.spriteBank7[paramB].srcX;
      GameState.srcY = GameState.spriteBank7[paramB].srcY;
      GameState.spriteWidth = GameState.spriteBank7[paramB].width;
      GameState.spriteHeight = GameState.spriteBank7[paramB].height;
      return true;
    case 8:
      GameState.srcX = GameState.spriteBank8[paramB].srcX;
      GameState.srcY = GameState.spriteBank8[paramB].srcY;
      GameState.spriteWidth = GameState.spriteBank8[paramB].width;
      GameState.spriteHeight = GameState.spriteBank8[paramB].height;
      return true;
    case 9:
      GameState.srcX = GameState.spriteBank9[paramB].srcX;
      GameState.srcY = GameState.spriteBank9[paramB].srcY;
      GameState.spriteWidth = GameState.spriteBank9[paramB].width;
      GameState.spriteHeight = GameState.spriteBank9[paramB].height;
      return true;
    case 10:
      GameState.srcX = GameState.spriteBank10[paramB].srcX;
      GameState.srcY = GameState.spriteBank10[paramB].srcY;
      GameState.spriteWidth = GameState.spriteBank10[paramB].width;
      GameState.spriteHeight = GameState.spriteBank10[paramB].height;
      return true;
    case 11:
      GameState.srcX = GameState.spriteBank11[paramB].srcX;
      GameState.srcY = GameState.spriteBank11[paramB].srcY;
      GameState.spriteWidth = GameState.spriteBank11[paramB].width;
      GameState.spriteHeight = GameState.spriteBank11[paramB].height;
      return true;
    case 12:
      GameState.srcX = GameState.spriteBank12[paramB].srcX;
      GameState.srcY = GameState.spriteBank12[paramB].srcY;
      GameState.spriteWidth = GameState.spriteBank12[paramB].width;
      GameState.spriteHeight = GameState.spriteBank12[paramB].height;
      return true;
    case 13:
      GameState.srcX = GameState.spriteBank13[paramB].srcX;
      GameState.srcY = GameState.spriteBank13[paramB].srcY;
      GameState.spriteWidth = GameState.spriteBank13[paramB].width;
      GameState.spriteHeight = GameState.spriteBank13[paramB].height;
      return true;
    case 14:
      GameState.srcX = GameState.spriteBank14[paramB].srcX;
      GameState.srcY = GameState.spriteBank14[paramB].srcY;
      GameState.spriteWidth = GameState.spriteBank14[paramB].width;
      GameState.spriteHeight = GameState.spriteBank14[paramB].height;
      return true;
    case 15:
      GameState.srcX = GameState.spriteBank15[paramB].srcX;
      GameState.srcY = GameState.spriteBank15[paramB].srcY;
      GameState.spriteWidth = GameState.spriteBank15[paramB].width;
      GameState.spriteHeight = GameState.spriteBank15[paramB].height;
      return true;
    case 16:
      GameState.srcX = GameState.spriteBank16[paramB].srcX;
      GameState.srcY = GameState.spriteBank16[paramB].srcY;
      GameState.spriteWidth = GameState.spriteBank16[paramB].width;
      GameState.spriteHeight = GameState.spriteBank16[paramB].height;
      return true;
    case 17:
      GameState.srcX = GameState.spriteBank17[paramB].srcX;
      GameState.srcY = GameState.spriteBank17[paramB].srcY;
      GameState.spriteWidth = GameState.spriteBank17[paramB].width;
      GameState.spriteHeight = GameState.spriteBank17[paramB].height;
      return true;
    case 18:
      GameState.srcX = GameState.spriteBank18[paramB].srcX;
      GameState.srcY = GameState.spriteBank18[paramB].srcY;
      GameState.spriteWidth = GameState.spriteBank18[paramB].width;
      GameState.spriteHeight = GameState.spriteBank18[paramB].height;
      return true;
    case 19:
      GameState.srcX = GameState.spriteBank19[paramB].srcX;
      GameState.srcY = GameState.spriteBank19[paramB].srcY;
      GameState.spriteWidth = GameState.spriteBank19[paramB].width;
      GameState.spriteHeight = GameState.spriteBank19[paramB].height;
      return true;
    case 20:
      GameState.srcX = GameState.spriteBank20[paramB].srcX;
      GameState.srcY = GameState.spriteBank20[paramB].srcY;
      GameState.spriteWidth = GameState.spriteBank20[paramB].width;
      GameState.spriteHeight = GameState.spriteBank20[paramB].height;
      return true;
    case 21:
      GameState.srcX = GameState.spriteBank21[paramB].srcX;
      GameState.srcY = GameState.spriteBank21[paramB].srcY;
      GameState.spriteWidth = GameState.spriteBank21[paramB].width;
      GameState.spriteHeight = GameState.spriteBank21[paramB].height;
      return true;
    case 22:
      GameState.srcX = GameState.spriteBank22[paramB].srcX;
      GameState.srcY = GameState.spriteBank22[paramB].srcY;
      GameState.spriteWidth = GameState.spriteBank22[paramB].width;
      GameState.spriteHeight = GameState.spriteBank22[paramB].height;
      return true;
    case 23:
      GameState.srcX = GameState.spriteBank23[paramB].srcX;
      GameState.srcY = GameState.spriteBank23[paramB].srcY;
      GameState.spriteWidth = GameState.spriteBank23[paramB].width;
      GameState.spriteHeight = GameState.spriteBank23[paramB].height;
      return true;
    case 24:
      GameState.srcX = GameState.spriteBank24[paramB].srcX;
      GameState.srcY = GameState.spriteBank24[paramB].srcY;
      GameState.spriteWidth = GameState.spriteBank24[paramB].width;
      GameState.spriteHeight = GameState.spriteBank24[paramB].height;
      return true;
    case 25:
      GameState.srcX = GameState.spriteBank25[paramB].srcX;
      GameState.srcY = GameState.spriteBank25[paramB].srcY;
      GameState.spriteWidth = GameState.spriteBank25[paramB].width;
      GameState.spriteHeight = GameState.spriteBank25[paramB].height;
      return true;
    case 26:
      GameState.srcX = GameState.spriteBank26[paramB].srcX;
      GameState.srcY = GameState.spriteBank26[paramB].srcY;
      GameState.spriteWidth = GameState.spriteBank26[paramB].width;
      GameState.spriteHeight = GameState.spriteBank26[paramB].height;
      return true;
    case 27:
      GameState.srcX = GameState.spriteBank27[paramB].srcX;
      GameState.srcY = GameState.spriteBank27[paramB].srcY;
      GameState.spriteWidth = GameState.spriteBank27[paramB].width;
      GameState.spriteHeight = GameState.spriteBank27[paramB].height;
      return true;
    case 28:
      GameState.srcX = GameState.spriteBank28[paramB].srcX;
      GameState.srcY = GameState.spriteBank28[paramB].srcY;
      GameState.spriteWidth = GameState.spriteBank28[paramB].width;
      GameState.spriteHeight = GameState.spriteBank28[paramB].height;
      return true;
    case 29:
      GameState.srcX = GameState.spriteBank29[paramB].srcX;
      GameState.srcY = GameState.spriteBank29[paramB].srcY;
      GameState.spriteWidth = GameState.spriteBank29[paramB].width;
      GameState.spriteHeight = GameState.spriteBank29[paramB].height;
      return true;
    case 30:
      GameState.srcX = GameState.spriteBank30[paramB].srcX;
      GameState.srcY = GameState.spriteBank30[paramB].srcY;
      GameState.spriteWidth = GameState.spriteBank30[paramB].width;
      GameState.spriteHeight = GameState.spriteBank30[paramB].height;
      return true;
    case 31:
      GameState.srcX = GameState.spriteBank31[paramB].srcX;
      GameState.srcY = GameState.spriteBank31[paramB].srcY;
      GameState.spriteWidth = GameState.spriteBank31[paramB].width;
      GameState.spriteHeight = GameState.spriteBank31[paramB].height;
      return true;
    // Object ids outside 1 to 31 land here; drawMap tests the result before using the fields, so
    // such objects are not drawn.
    default:
      return false;
    }
  }

  /**
   * Draws the upper layer (A) and then the lower layer (B) into the view. When redraw is set,
   * every tile and object is drawn. Otherwise bufferImage is copied with the same offsets. redraw
   * is cleared only after both layers, so both are rebuilt in the same call.
   */
  public void drawMap() {
    int scrollTenth = GameState.scrollX / 10;
    int startScrollY = GameState.scrollY;
    // Layer A's size in pixels comes from its column count and extraRows; 20 columns and 4 rows
    // give 320 by 64.
    int mapPixW = GameState.mapColsA * 16;
    int mapPixH = GameState.extraRows * 16;
    int regionW = GameState.screenWidth;
    int regionH = GameState.screenHeight;
    int srcOffX = 0;
    int srcOffY = 0;
    int drawX = 0;
    int drawY = 0;
    // The region is never larger than layer A itself.
    if (regionW > mapPixW) regionW = mapPixW;
    if (regionH > mapPixH) regionH = mapPixH;
    // A negative scrollX shifts the map left, so drawing starts at source offset srcOffX inside
    // the map with the destination at x 0. A nonzero scrollDivisor moves layer A more slowly than
    // the scroll: scrollX -100 with divisor 2 gives srcOffX 50, while layer B below uses the full
    // 100. Divisor 0 is treated as no division.
    if (GameState.scrollX < 0) {
      if (GameState.mapInfos[GameState.currentMap].scrollDivisor == 0) {
        srcOffX = -GameState.scrollX;
      } else {
        srcOffX = -GameState.scrollX
            / GameState.mapInfos[GameState.currentMap].scrollDivisor;
      }
      drawX = 0;
      // When the region was clamped to the full map width it is narrowed by the offset, then
      // trimmed so that srcOffX + regionW never passes the map's right edge. Example: mapPixW 320,
      // screenWidth 240 and srcOffX 100 leave regionW at 240, and since 100 + 240 > 320 it is
      // trimmed to 220.
      if (regionW == mapPixW) regionW -= srcOffX;
      if (srcOffX + regionW > mapPixW) regionW = mapPixW - srcOffX;
    } else {
      // With scrollX at 0 or above, the map is drawn from its left edge, shifted right by scrollX,
      // or by scrollX divided by scrollDivisor.
      srcOffX = 0;
      if (GameState.mapInfos[GameState.currentMap].scrollDivisor == 0) {
        drawX = 0 + GameState.scrollX;
      } else {
        drawX = 0 + GameState.scrollX / GameState.mapInfos[GameState.currentMap].scrollDivisor;
      }
    }
    // Vertical scroll uses no divisor; otherwise the same offset and trimming rules as the
    // horizontal case apply.
    if (GameState.scrollY < 0) {
      srcOffY = -GameState.scrollY;
      drawY = 0;
      if (regionH == mapPixH) regionH -= srcOffY;
      if (srcOffY + regionH > mapPixH) regionH = mapPixH - srcOffY;
    } else {
      srcOffY = 0;
      drawY = 0 + GameState.scrollY;
    }
    // These three values give drawGold, the vertical shift layer B is drawn with: layer B's pixel
    // height less mapOffsetA and less layer A's height, plus drawY, negated. Example: mapRows 10,
    // mapOffsetA 32, extraRows 4 and drawY 0 give 160 - 32 = 128, then 128 - 64 = 64, so extent is
    // 64 and drawGold is -64.
    int compositedMapH = GameState.mapRows * 16 - GameState.mapOffsetA;
    int adjustedMapH = compositedMapH - GameState.extraRows * 16;
    int extent = drawY + adjustedMapH;
    int drawGold = -extent;
    // The fill covers regionW by regionH at the origin, the layer A region as clamped above, and
    // is done before either layer is drawn.
    game.effects.setColorIndexed(0, 0, 0);
    game.effects.fillAlphaRect(0, 0, regionW, regionH, 0);
    // Upper layer: redraw tiles and objects, or blit the cached map image
    if (GameState.redraw) {
      int tileSrcX = 0;
      int tileSrcY = 0;
      // Tile numbers index a sheet five tiles wide: sheet column value % 5 and sheet row value /
      // 5, each times 16, so tile 12 reads the sheet at x 32, y 16. tileSrcY stays 0, so layer A
      // rows are placed from y 0 and vertical scroll reaches layer A only through srcOffY.
      for (int row = 0; row < GameState.extraRows; row++) {
        for (int col = 0; col < GameState.mapColsA; col++) {
          game.effects.drawAnchoredImage(
              drawX - srcOffX + col * 16, tileSrcY - srcOffY + row * 16, 16, 16,
              GameState.tileImages[0],
              GameState.layer0Tiles[col + row * GameState.mapColsA] % 5 * 16,
              GameState.layer0Tiles[col + row * GameState.mapColsA] / 5 * 16, 0, 0, 0, 0);
        }
      }
      // Objects are drawn in passes from layer 0 to maxLayerA, so a higher layer number is drawn
      // later; within a pass they go in record order.
      for (int layer = 0; layer <= GameState.maxLayerA; layer++) {
        for (int i = 0; i < GameState.objectCountA; i++) {
          // The param test comes first and && stops there for -1, so selectFrame never gets -1; a
          // true result also fills srcX, srcY and the size used in the call below.
          if (GameState.objectParamA[i] != -1 && GameState.objectLayerA[i] == layer
              && selectFrame(GameState.objectIdsA[i], GameState.objectParamA[i])) {
            game.effects.drawAnchoredImage(
                drawX - srcOffX + GameState.objectXA[i],
                tileSrcY - srcOffY + GameState.objectYA[i], GameState.spriteWidth,
                GameState.spriteHeight, GameState.objectImages[GameState.objectIdsA[i]],
                GameState.srcX, GameState.srcY, GameState.objectFlagA[i], 2, 0, 0);
          }
        }
      }
    } else {
      // The copying path draws bufferImage instead. spriteY is -extent when that is positive and 0
      // otherwise, so with extent 64 it is 0. The clip is a strip 240 wide and mapPixH tall, and
      // the image is moved left by srcOffX.
      int spriteX = 0;
      int spriteY = ((-extent) < 0) ? 0 : -extent;
      GameState.screenGraphics.setClip(0, 0, 240, mapPixH);
      GameState.screenGraphics.drawImage(GameState.bufferImage, 0 - srcOffX, 0 - spriteY, 0);
      // The clip goes back to the full screen so that layer B and anything drawn later are not cut
      // to the layer A strip.
      GameState.screenGraphics.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
    }
    // Lower layer
    int layerScrollX = GameState.scrollX;
    // Layer B uses the raw scroll with no divisor and its own size from mapCols and mapRows; the
    // offset and trimming rules are otherwise those of layer A.
    int layerScrollY = GameState.scrollY;
    int layerRegionW = GameState.screenWidth;
    int layerRegionH = GameState.screenHeight;
    int layerSrcX = 0;
    int layerSrcY = 0;
    int layerPixW = GameState.mapCols * 16;
    int layerPixH = GameState.mapRows * 16;
    if (layerRegionW > layerPixW) layerRegionW = layerPixW;
    if (layerRegionH > layerPixH) layerRegionH = layerPixH;
    int layerOffX;
    int layerDrawX;
    if (GameState.scrollX < 0) {
      layerOffX = -GameState.scrollX;
      layerDrawX = 0;
      if (layerRegionW == layerPixW) layerRegionW -= layerOffX;
      if (layerOffX + layerRegionW > layerPixW) layerRegionW = layerPixW - layerOffX;
    } else {
      layerOffX = 0;
      layerDrawX = 0 + GameState.scrollX;
    }
    int layerOffY;
    int layerDrawY;
    if (GameState.scrollY < 0) {
      layerOffY = -GameState.scrollY;
      layerDrawY = 0;
      if (layerRegionH == layerPixH) layerRegionH -= layerOffY;
      if (layerOffY + layerRegionH > layerPixH) layerRegionH = layerPixH - layerOffY;
    } else {
      layerOffY = 0;
      layerDrawY = 0 + GameState.scrollY;
    }
    // layerY moves layer B by drawGold; with drawGold -64 and scrollY 0 its first row is drawn at
    // y -64 before srcOffY is subtracted.
    int layerY = layerDrawY + drawGold;
    // The horizontal source offset and the vertical shift are stored in GameState; no method in
    // this class reads them back.
    GameState.drawOffsetX = layerOffX;
    GameState.drawOffsetY = drawGold;
    if (GameState.redraw) {
      int layerTileX = 0;
      // Same sheet layout as layer A: tile 7 reads x 32, y 16 of tileImages[1].
      for (int row = 0; row < GameState.mapRows; row++) {
        for (int col = 0; col < GameState.mapCols; col++) {
          game.effects.drawAnchoredImage(
              layerDrawX - layerOffX + col * 16, layerY - layerOffY + row * 16, 16, 16,
              GameState.tileImages[1],
              GameState.tiles[col + row * GameState.mapCols] % 5 * 16,
              GameState.tiles[col + row * GameState.mapCols] / 5 * 16, 0, 0, 0, 0);
        }
      }
      // Only layer B objects whose layer byte is 0 are drawn, in record order; maxLayerB plays no
      // part in this method.
      for (int i = 0; i < GameState.objectCountB; i++) {
        if (GameState.objectParamB[i] != -1 && GameState.objectLayerB[i] == 0
            && selectFrame(GameState.objectIdsB[i], GameState.objectParamB[i])) {
          // Object id 18 with param 3 passes 4 as the last drawAnchoredImage argument, where every
          // other object passes 0; all other arguments are the same.
          if (GameState.objectIdsB[i] == 18 && GameState.objectParamB[i] == 3) {
            game.effects.drawAnchoredImage(
                layerDrawX - layerOffX + GameState.objectXB[i],
                layerY - layerOffY + GameState.objectYB[i], GameState.spriteWidth,
                GameState.spriteHeight, GameState.objectImages[GameState.objectIdsB[i]],
                GameState.srcX, GameState.srcY, GameState.objectFlagB[i], 2, 0, 4);
          } else {
            game.effects.drawAnchoredImage(
                layerDrawX - layerOffX + GameState.objectXB[i],
                layerY - layerOffY + GameState.objectYB[i], GameState.spriteWidth,
                GameState.spriteHeight, GameState.objectImages[GameState.objectIdsB[i]],
                GameState.srcX, GameState.srcY, GameState.objectFlagB[i], 2, 0, 0);
          }
          // Only a redraw pass marks objects visible, so after a load a layer B object stays false
          // in objectVisibleB until the first redraw draws it.
          GameState.objectVisibleB[i] = true;
        }
      }
      // Later calls take the copying branch for both layers until redraw is set again, as loadMap
      // does at its end.
      GameState.redraw = false;
    } else {
      // The clip starts at layerY - drawGold, which equals layerDrawY, and the image is drawn at y
      // layerY - drawGold - layerY, which is -drawGold. Example: drawGold -64 puts bufferImage at
      // y 64.
      GameState.screenGraphics.setClip(0, layerY - drawGold, 240, layerPixH);
      GameState.screenGraphics.drawImage(
          GameState.bufferImage, 0 - layerOffX, layerY - drawGold - layerY, 0);
      GameState.screenGraphics.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
    }
    return;
  }

  /**
   * Tests a screen point against layer B's attribute grid and returns the cell's attribute or a
   * negative code. The cell is (x - scrollX) / 16 plus (y - scrollY) / 16 times mapCols; scrollX
   * -32, x 40, scrollY 0, y 50 and 30 columns give 4 + 3 * 30 = 94. Points past tileCount or
   * outside the layer give -1. A positive param needs attribute 1 at the point and 6 pixels above
   * and below, so any positive param that gets through returns 1.
   */
  public int probeTile(int param, int x, int y) {
    if ((x - GameState.scrollX) / 16
            + (y - GameState.scrollY) / 16 * GameState.mapCols
        >= GameState.tileCount)
      return -1;
    // The bounds are strict: an offset of 0, or of exactly the map width or height, counts as
    // outside.
    if (x - GameState.scrollX < GameState.mapCols * 16 && x - GameState.scrollX > 0
        && y - GameState.scrollY < GameState.mapRows * 16 && y - GameState.scrollY > 0) {
      // The three samples share one column at y, y - 6 and y + 6, so a point within 6 pixels of a
      // row border also tests the neighbouring row.
      if (param > 0
          && (GameState.attrs
                          [(x - GameState.scrollX) / 16
                           + (y - GameState.scrollY) / 16 * GameState.mapCols]
                      != 1
              || GameState.attrs
                          [(x - GameState.scrollX) / 16
                           + (y - 6 - GameState.scrollY) / 16 * GameState.mapCols]
                  != 1
              || GameState.attrs
                      [(x - GameState.scrollX) / 16
                       + (y + 6 - GameState.scrollY) / 16 * GameState.mapCols]
                  != 1))
        return -1;
      // param 0 is refused only when screenMode is 10 and actionType is not 0, 1 or 4.
      if (param == 0
          && GameState.attrs
                      [(x - GameState.scrollX) / 16
                       + (y - GameState.scrollY) / 16 * GameState.mapCols]
              != 1
          && GameState.screenMode == 10 && GameState.actionType != 1
          && GameState.actionType != 0 && GameState.actionType != 4) {
        return -1;
      } else if (
          param == 1
          && (x - GameState.scrollX <= 0 || x - GameState.scrollX >= GameState.mapCols * 16)) {
        return -1;
      } else if (
          param == 2
          && (x - GameState.scrollX <= 0 || x - GameState.scrollX >= GameState.mapCols * 16 / 3)) {
        // The thirds use integer division. With 30 columns the width is 480, so param 2 accepts
        // offsets 1 to 159, param 3 accepts 161 to 319 and param 4 accepts 321 to 479; offsets 160
        // and 320 fail both neighbouring bands. With 20 columns the borders fall at 106 and 212.
        return -2;
      } else if (
          param == 3
          && (x - GameState.scrollX <= GameState.mapCols * 16 / 3
              || x - GameState.scrollX >= GameState.mapCols * 16 / 3 * 2)) {
        return -3;
      } else if (
          param == 4
          && (x - GameState.scrollX <= GameState.mapCols * 16 / 3 * 2
              || x - GameState.scrollX >= GameState.mapCols * 16)) {
        return -4;
      } else {
        // For param 0 this is whatever attribute the cell holds; for a positive param that got
        // this far it is 1.
        return GameState.attrs
            [(x - GameState.scrollX) / 16 + (y - GameState.scrollY) / 16 * GameState.mapCols];
      }
    } else {
      return -1;
    }
  }

  /**
   * Handles the player stepping onto an exit of kind param at posX and posY. Story and quest rules
   * come first and may start a talk scene, open a confirm screen or simply refuse, each returning
   * false without loading. Otherwise it picks the target map, loads it, places scroll and player
   * by the entry kind the old map gives for this exit, spawns enemies and returns true. tileIndex
   * is the layer B cell under the player, found the same way as in probeTile.
   */
  public boolean onMove(int param) {
    int unusedCol = 0;
    int unusedRow = 0;
    int tileIndex = (GameState.posX - GameState.scrollX) / 16
        + (GameState.posY - GameState.scrollY) / 16 * GameState.mapCols;
    // Down to the quest rules, the first rule that matches returns; a questStates[56] or
    // questStates[59] branch that does not match falls through to the gate check below.
    if (GameState.menuOpen == 1)
      return false;
    else if (GameState.currentMap == 183 && GameState.storyStep == 59)
      return false;
    else if (GameState.storyStep < 60 && GameState.currentMap == 63 && tileIndex == 238) {
      // Each story-event branch sets the talk target 120, loads sub-script 120_n, stops the attack, sets
      // scene 6 and queues returnScreen before loadTalkImages runs. None of them loads a map.
      GameState.currentMapId = 120;
      game.story.loadSubScript(120, 4);
      game.skillAnimation.stopAttack(0);
      game.screen.setState(6);
      GameState.returnScreen = 10;
      game.story.loadTalkImages();
      return false;
    } else if (GameState.storyStep < 60 && GameState.currentMap == 84 && tileIndex == 241) {
      GameState.currentMapId = 120;
      game.story.loadSubScript(120, 4);
      game.skillAnimation.stopAttack(0);
      game.screen.setState(6);
      GameState.returnScreen = 10;
      game.story.loadTalkImages();
      return false;
    } else if (GameState.storyStep < 60 && GameState.currentMap == 86 && tileIndex == 241) {
      GameState.currentMapId = 120;
      game.story.loadSubScript(120, 4);
      game.skillAnimation.stopAttack(0);
      game.screen.setState(6);
      GameState.returnScreen = 10;
      game.story.loadTalkImages();
      return false;
    } else if (
        GameState.storyStep == 1 && GameState.currentMap == 0 && tileIndex != 126
        && tileIndex != 175) {
      // On map 0 at story step 1, every exit except cells 126 and 175 plays sub-script 0 and
      // returns to screen 17; those two cells are the ones case 2 below sends to maps 177 and 176.
      GameState.currentMapId = 120;
      game.story.loadSubScript(120, 0);
      game.skillAnimation.stopAttack(0);
      game.screen.setState(6);
      GameState.returnScreen = 17;
      game.story.loadTalkImages();
      return false;
    } else if (
        GameState.storyStep >= 2 && GameState.storyStep <= 3 && GameState.currentMap == 0
        && tileIndex != 126 && tileIndex != 175) {
      // At steps 2 and 3 the same exits on map 0 play sub-script 3 instead.
      GameState.currentMapId = 120;
      game.story.loadSubScript(120, 3);
      game.skillAnimation.stopAttack(0);
      game.screen.setState(6);
      GameState.returnScreen = 17;
      game.story.loadTalkImages();
      return false;
    } else if (
        GameState.storyStep >= 4 && GameState.storyStep <= 9
        && ((GameState.currentMap == 0 && param >= 4)
            || (GameState.currentMap == 2 && param == 5))) {
      // Steps 4 to 9 react to exit kinds 4 and above on map 0 and to kind 5 on map 2; the screen
      // to return to is 10 from map 2 and 17 from map 0.
      GameState.currentMapId = 120;
      game.story.loadSubScript(120, 1);
      game.skillAnimation.stopAttack(0);
      game.screen.setState(6);
      if (GameState.currentMap == 2)
        GameState.returnScreen = 10;
      else
        GameState.returnScreen = 17;
      game.story.loadTalkImages();
      return false;
    } else if (
        GameState.storyStep >= 10 && GameState.storyStep <= 22 && GameState.currentMap == 0
        && param == 4) {
      // Steps 10 to 22 react only to kind 4 on map 0, with sub-script 2.
      GameState.currentMapId = 120;
      game.story.loadSubScript(120, 2);
      game.skillAnimation.stopAttack(0);
      game.screen.setState(6);
      GameState.returnScreen = 17;
      game.story.loadTalkImages();
      return false;
    } else if (
        GameState.questStates[56] == 0 && GameState.questStates[59] == 0
        && GameState.currentMap == 29 && param == 3) {
      // These two rules refuse kind 3 on map 29 while quests 56 and 59 are both at 0, and on map
      // 42 while quest 50 is at 0, without any scene.
      return false;
    } else if (
        GameState.questStates[50] == 0 && GameState.currentMap == 42 && param == 3) {
      return false;
    } else if (GameState.questStates[56] == 1) {
      // While quest 56 is active, maps 144, 147 and 150 refuse exits when quest progress is 0, 1
      // and 2 respectively, the same values at which setupMapEvents spawns slot 9 on those maps. A
      // questStates[56] of 1 skips the quest 59 test entirely.
      if ((GameState.currentMap == 144 && GameState.questProgress[56][0] == 0)
          || (GameState.currentMap == 147 && GameState.questProgress[56][0] == 1)
          || (GameState.currentMap == 150 && GameState.questProgress[56][0] == 2)) {
        return false;
      }
    } else if (GameState.questStates[59] == 1) {
      if ((GameState.currentMap == 144 && GameState.questProgress[59][0] == 0)
          || (GameState.currentMap == 147 && GameState.questProgress[59][0] == 1)
          || (GameState.currentMap == 150 && GameState.questProgress[59][0] == 2)) {
        return false;
      }
    }
    // The story-gate checks apply only while pendingTransition is 0. In Java, && binds tighter
    // than ||, so the three storyFlags tests belong to the step 85..86 clause alone.
    if (StageController.pendingTransition == 0
        && ((GameState.storyStep == 5 || GameState.storyStep == 6)
                && GameState.currentMap == 9 && param == 4
            || (GameState.storyStep == 18 || GameState.storyStep == 19)
                && GameState.currentMap == 9 && param == 4
                && GameState.questProgress[13][0] >= 3
            || (GameState.storyStep == 30 || GameState.storyStep == 31)
                && GameState.currentMap == 28 && param == 2
            || (GameState.storyStep == 36 || GameState.storyStep == 37)
                && GameState.currentMap == 35 && param == 5
            || (GameState.storyStep == 51 || GameState.storyStep == 52)
                && GameState.currentMap == 57 && param == 5
            || (GameState.storyStep == 66 || GameState.storyStep == 67)
                && GameState.currentMap == 110 && param == 5
            || (GameState.storyStep == 73 || GameState.storyStep == 74)
                && GameState.currentMap == 80 && param == 3
            || (GameState.storyStep == 76 || GameState.storyStep == 77)
                && GameState.currentMap == 61 && param == 5
            || (GameState.storyStep == 81 || GameState.storyStep == 82)
                && GameState.currentMap == 138 && param == 3
            || (GameState.storyStep == 85 || GameState.storyStep == 86)
                && GameState.currentMap == 96 && param == 4
            && GameState.storyFlags[39] == 1 && GameState.storyFlags[40] == 1
            && GameState.storyFlags[41] == 1
            || (GameState.storyStep == 91 || GameState.storyStep == 92)
                && GameState.currentMap == 150 && param == 3
            || (GameState.storyStep == 94 || GameState.storyStep == 95)
                && GameState.currentMap == 138 && param == 3
            || (GameState.storyStep == 97 || GameState.storyStep == 98)
                && GameState.currentMap == 80 && param == 3
            || (GameState.storyStep == 101 || GameState.storyStep == 102)
                && GameState.currentMap == 150 && param == 3)) {
      // The gate opens screen 22 with choice 0 and refuses the move, leaving pendingTransition as
      // it is. When pendingTransition is nonzero the gate is skipped and the else branch sets it
      // back to 0, so one move gets past the gate and the next exit is checked again.
      GameState.choice = 0;
      game.skillAnimation.stopAttack(0);
      game.screen.setState(22);
      StageController.lastBonus = 0;
      return false;
    } else {
      StageController.pendingTransition = 0;
      // Each pair names the second step of a gate window and a map; on that map at that step every
      // exit is refused. Example: storyStep 6 on map 11 blocks all exits, while storyStep 5 on map
      // 11 is not in the list.
      if ((GameState.storyStep == 6 && GameState.currentMap == 11)
          || (GameState.storyStep == 19 && GameState.currentMap == 11)
          || (GameState.storyStep == 31 && GameState.currentMap == 29)
          || (GameState.storyStep == 37 && GameState.currentMap == 38)
          || (GameState.storyStep == 52 && GameState.currentMap == 60)
          || (GameState.storyStep == 67 && GameState.currentMap == 115)
          || (GameState.storyStep == 74 && GameState.currentMap == 81)
          || (GameState.storyStep == 77 && GameState.currentMap == 49)
          || (GameState.storyStep == 82 && GameState.currentMap == 141)
          || (GameState.storyStep == 86 && GameState.currentMap == 98)
          || (GameState.storyStep == 92 && GameState.currentMap == 151)
          || (GameState.storyStep == 95 && GameState.currentMap == 141)
          || (GameState.storyStep == 98 && GameState.currentMap == 81)
          || (GameState.storyStep == 102 && GameState.currentMap == 151)) {
        return false;
      } else {
        // Only kinds 2 to 5 lead anywhere; any other param returns false before loading, so param
        // - 2 below indexes actionKinds from 0 to 3.
        switch (param) {
        case 2:
          // On map 0, cell 126 leads to map 177 and cell 175 to map 176 instead of targetMap2;
          // break leaves the switch straight after the load.
          if (GameState.currentMap == 0) {
            if (tileIndex == 126) {
              // previousMap is written before loadMap because loadMap replaces currentMap, and the
              // placement after the switch reads the old map's actionKinds through previousMap.
              // screen.setState(0) also comes before the load.
              GameState.previousMap = GameState.currentMap;
              game.screen.setState(0);
              loadMap(177);
              break;
            } else if (tileIndex == 175) {
              GameState.previousMap = GameState.currentMap;
              game.screen.setState(0);
              loadMap(176);
              break;
            }
          }
          // On map 87, cells 147 and 154 lead to maps 185 and 191 from story step 88 on and are
          // refused before it; other cells fall through to targetMap2.
          if (GameState.currentMap == 87) {
            if (tileIndex == 147) {
              if (GameState.storyStep >= 88) {
                GameState.previousMap = GameState.currentMap;
                game.screen.setState(0);
                loadMap(185);
              } else {
                return false;
              }
              break;
            } else if (tileIndex == 154) {
              if (GameState.storyStep >= 88) {
                GameState.previousMap = GameState.currentMap;
                game.screen.setState(0);
                loadMap(191);
              } else {
                return false;
              }
              break;
            }
          }
          GameState.previousMap = GameState.currentMap;
          game.screen.setState(0);
          loadMap(GameState.mapInfos[GameState.currentMap].targetMap2);
          break;
        case 3:
          // Map 52's kind 3 exit goes to targetMap3 during steps 45 to 47 and 57 to 59, to map 116
          // from step 80 on, and is refused otherwise; map 65 refuses kind 3 before step 73.
          if (GameState.currentMap == 52) {
            if ((GameState.storyStep >= 45 && GameState.storyStep <= 47)
                || (GameState.storyStep >= 57 && GameState.storyStep <= 59)) {
              GameState.previousMap = GameState.currentMap;
              game.screen.setState(0);
              loadMap(GameState.mapInfos[GameState.currentMap].targetMap3);
            } else if (GameState.storyStep >= 80) {
              GameState.previousMap = GameState.currentMap;
              game.screen.setState(0);
              loadMap(116);
            } else {
              return false;
            }
            break;
          } else if (GameState.currentMap == 65 && GameState.storyStep < 73) {
            return false;
          }
          GameState.previousMap = GameState.currentMap;
          game.screen.setState(0);
          loadMap(GameState.mapInfos[GameState.currentMap].targetMap3);
          break;
        case 4:
          // Kinds 4 and 5 have no special cases and always follow targetMap4 and targetMap5.
          GameState.previousMap = GameState.currentMap;
          game.screen.setState(0);
          loadMap(GameState.mapInfos[GameState.currentMap].targetMap4);
          break;
        case 5:
          GameState.previousMap = GameState.currentMap;
          game.screen.setState(0);
          loadMap(GameState.mapInfos[GameState.currentMap].targetMap5);
          break;
        default:
          return false;
        }
        int panY;
        // Place the view and the focus at the entry tile that matches the exit kind
        if (GameState.mapInfos[GameState.previousMap].actionKinds[param - 2] == 2) {
          // The scan does not stop at the first match: each attrs 2 cell overwrites scroll and
          // position, so the last one wins unless the old map and the cell form one of the pairs
          // listed below. Coming back from map 177, the scan stops at cell 126, the cell that led
          // there from map 0.
          for (int i = 0; i < GameState.tileCountB; i++) {
            if (GameState.attrs[i] == 2) {
              // The view is centred on the tile, then clamped so the map edge never comes inside
              // the view: scrollX stays between screenWidth - mapWidth and 0.
              GameState.scrollX =
                  -(i % GameState.mapCols * 16) + GameState.screenWidth / 2;
              // Example: screenWidth 240 and 30 columns allow scrollX from -240 to 0. Column 3
              // gives -48 + 120 = 72, clamped to 0; column 25 gives -400 + 120 = -280, clamped to
              // -240.
              if (GameState.scrollX > 0) GameState.scrollX = 0;
              if (GameState.scrollX < GameState.screenWidth - GameState.mapCols * 16)
                GameState.scrollX = GameState.screenWidth - GameState.mapCols * 16;
              // When layer A plus three rows is taller than the height left between topOffset and
              // bottomMargin, the combined height of both layers is centred before the shift;
              // otherwise only the shift extraRows * 16 + topOffset - bottomMargin applies.
              // Example: screenHeight 320, extraRows 4, topOffset 16 and bottomMargin 32: 112 is
              // not above 272, so scrollY is 64 + 16 - 32 = 48.
              if ((GameState.extraRows + 3) * 16
                  > GameState.screenHeight - GameState.bottomMargin - GameState.topOffset) {
                GameState.scrollY = 0
                    - ((GameState.mapRows + GameState.extraRows) * 16
                          - GameState.screenHeight)
                        / 2
                    + GameState.extraRows * 16 + GameState.topOffset - GameState.bottomMargin;
              } else {
                GameState.scrollY =
                    0 + GameState.extraRows * 16 + GameState.topOffset - GameState.bottomMargin;
              }
              // The player stands one cell right of the entry cell and one cell plus topOffset
              // below it, in screen coordinates.
              GameState.posX = GameState.scrollX + i % GameState.mapCols * 16 + 16;
              GameState.posY =
                  i / GameState.mapCols * 16 + GameState.scrollY + 16 + GameState.topOffset;
              // If the player would be below the bottom margin, shiftScene gets the excess: posY
              // 300 with screenHeight 320 and bottomMargin 32 gives 300 - 288 = 12.
              if (GameState.screenHeight - GameState.bottomMargin < GameState.posY) {
                panY = GameState.posY - GameState.screenHeight
                    + GameState.bottomMargin;
                game.stage.shiftScene(0, panY);
              }
              if ((GameState.previousMap == 2 && i == 69)
                  || (GameState.previousMap == 176 && i == 175)
                  || (GameState.previousMap == 177 && i == 126)
                  || (GameState.previousMap == 84 && i == 60)
                  || (GameState.previousMap == 185 && i == 147)
                  || (GameState.previousMap == 191 && i == 154)) break;
            }
          }
        } else if (GameState.mapInfos[GameState.previousMap].actionKinds[param - 2] == 3) {
          // Maps 52 and 65 get scrollX centerX - 288, clamped as in the kind 2 case; map 42 gets
          // centerX - 384 with no clamp; other maps are scrolled to the right edge, -(mapCols * 16
          // - 6) + screenWidth, which with 30 columns and width 240 is -234.
          if (GameState.currentMap == 52 || GameState.currentMap == 65) {
            GameState.scrollX = -288 + GameState.centerX;
            if (GameState.scrollX > 0) GameState.scrollX = 0;
            if (GameState.scrollX < GameState.screenWidth - GameState.mapCols * 16)
              GameState.scrollX = GameState.screenWidth - GameState.mapCols * 16;
            if ((GameState.extraRows + 3) * 16
                > GameState.screenHeight - GameState.topOffset - GameState.bottomMargin) {
              GameState.scrollY = 0
                  - ((GameState.mapRows + GameState.extraRows) * 16 - GameState.screenHeight)
                      / 2
                  + GameState.extraRows * 16 + GameState.topOffset - GameState.bottomMargin;
            } else {
              GameState.scrollY =
                  0 + GameState.extraRows * 16 + GameState.topOffset - GameState.bottomMargin;
            }
          } else if (GameState.currentMap == 42) {
            GameState.scrollX = -384 + GameState.centerX;
            GameState.scrollY = 0
                - ((GameState.mapRows + GameState.extraRows) * 16 - GameState.screenHeight)
                    / 2
                + GameState.extraRows * 16 + GameState.topOffset - GameState.bottomMargin;
          } else {
            GameState.scrollX =
                -(GameState.mapCols * 16 - 6) + GameState.screenWidth;
            GameState.scrollY = 0
                - ((GameState.mapRows + GameState.extraRows) * 16 - GameState.screenHeight)
                    / 2
                + GameState.extraRows * 16 + GameState.topOffset - GameState.bottomMargin;
          }
          // Every attrs 3 cell overwrites the position, so the last one in the grid wins, and the
          // player is placed two cells left of it with facing 1. If the map has no such cell, posX
          // and posY keep their old values.
          for (int i = 0; i < GameState.tileCountB; i++) {
            if (GameState.attrs[i] == 3) {
              GameState.posX = GameState.scrollX + i % GameState.mapCols * 16 - 32;
              GameState.posY = GameState.scrollY + i / GameState.mapCols * 16;
              GameState.facing = 1;
            }
          }
          if (GameState.screenHeight - GameState.bottomMargin < GameState.posY) {
            panY = GameState.posY - GameState.screenHeight
                + GameState.bottomMargin;
            game.stage.shiftScene(0, panY);
          }
        } else if (GameState.mapInfos[GameState.previousMap].actionKinds[param - 2] == 4) {
          // Maps 176, 177, 185 and 191 are entered at an attrs 5 cell with scrollX 0 and both
          // layers centred vertically; the player goes three cells right of the last such cell
          // with facing 0, followed by the same scene shift check.
          if (GameState.currentMap == 176 || GameState.currentMap == 177
              || GameState.currentMap == 185 || GameState.currentMap == 191) {
            GameState.scrollX = 0;
            GameState.scrollY = 0
                - ((GameState.mapRows + GameState.extraRows) * 16 - GameState.screenHeight)
                    / 2
                + GameState.extraRows * 16 + GameState.topOffset - GameState.bottomMargin;
            for (int i = 0; i < GameState.tileCountB; i++) {
              if (GameState.attrs[i] == 5) {
                GameState.posX =
                    GameState.scrollX + i % GameState.mapCols * 16 + 32 + 16;
                GameState.posY = GameState.scrollY + i / GameState.mapCols * 16;
                GameState.facing = 0;
              }
            }
            if (GameState.screenHeight - GameState.bottomMargin < GameState.posY) {
              panY = GameState.posY - GameState.screenHeight
                  + GameState.bottomMargin;
              game.stage.shiftScene(0, panY);
            }
          } else {
            // Other maps are entered at an attrs 4 cell: scrollX is centred and clamped as for
            // kind 2, scrollY puts layer B's bottom at the bottom margin, and the player goes one
            // cell right of and one cell above the cell. This branch does not call shiftScene.
            for (int i = 0; i < GameState.tileCountB; i++) {
              if (GameState.attrs[i] == 4) {
                GameState.scrollX =
                    -(i % GameState.mapCols * 16) + GameState.screenWidth / 2;
                if (GameState.scrollX > 0) GameState.scrollX = 0;
                if (GameState.scrollX < GameState.screenWidth - GameState.mapCols * 16)
                  GameState.scrollX = GameState.screenWidth - GameState.mapCols * 16;
                GameState.scrollY =
                    GameState.screenHeight - GameState.mapRows * 16
                    - GameState.bottomMargin;
                GameState.posX = GameState.scrollX + i % GameState.mapCols * 16 + 16;
                GameState.posY =
                    GameState.scrollY + i / GameState.mapCols * 16 - 16;
              }
            }
          }
        } else if (GameState.mapInfos[GameState.previousMap].actionKinds[param - 2] == 5) {
          // Map 51 starts at scrollX centerX - 240 and every other map at 0; the player goes three
          // cells right of the last attrs 5 cell with facing 0.
          if (GameState.currentMap == 51) {
            GameState.scrollX = -240 + GameState.centerX;
          } else {
            GameState.scrollX = 0;
          }
          GameState.scrollY = 0
              - ((GameState.mapRows + GameState.extraRows) * 16 - GameState.screenHeight) / 2
              + GameState.extraRows * 16 + GameState.topOffset - GameState.bottomMargin;
          for (int i = 0; i < GameState.tileCountB; i++) {
            if (GameState.attrs[i] == 5) {
              GameState.posX = GameState.scrollX + i % GameState.mapCols * 16 + 32 + 16;
              GameState.posY = GameState.scrollY + i / GameState.mapCols * 16;
              GameState.facing = 0;
            }
          }
          if (GameState.screenHeight - GameState.bottomMargin < GameState.posY) {
            panY = GameState.posY - GameState.screenHeight
                + GameState.bottomMargin;
            game.stage.shiftScene(0, panY);
          }
        }
        // setupMapEvents runs after scroll has been placed, because enemy positions are set
        // relative to scrollX and scrollY. A map with encounters gets scene 10, and any other map
        // gets scene 17.
        if (setupMapEvents()) {
          game.screen.setState(10);
        } else {
          game.screen.setState(17);
        }
        // After the state switch the attack is stopped, the skill mode and cursorDelay are reset
        // and the script advances, then battleAnimator.show is called, pairing with the clear at
        // the start of loadMap.
        game.skillAnimation.stopAttack(0);
        game.skillAnimation.setMode(0);
        GameState.cursorDelay = 0;
        game.stage.advanceScript();
        game.battleAnimator.show();
        return true;
      }
    }
  }

  /**
   * Spawns the new map's enemies for the current story state and sets fieldEncounters. It returns
   * true when the map has encounters and false otherwise. Enemy slots 0..8 hold groups of three,
   * and slot 9 holds a single extra spawn.
   */
  public boolean setupMapEvents() {
    int unused = 0;
    // Cases that return false without writing fieldEncounters, such as maps 0, 7, 39 and 87, leave
    // the value the previous map set.
    switch (GameState.currentMap) {
    case 0:
    case 7:
      return false;
    case 1:
      // Plain maps follow one pattern: turn fieldEncounters on, hand addTriggers the enemy types
      // and map values, return true. Map 1 uses mode 0, which puts type 0 with map value 1 into
      // slots 0 to 8.
      GameState.fieldEncounters = true;
      addTriggers(0, 0, 1, 0, 1);
      return true;
    case 2:
      GameState.fieldEncounters = true;
      addTriggers(0, 0, 2, 0, 1);
      return true;
    case 3:
      GameState.fieldEncounters = true;
      // Mode 1 here puts type 0 with map value 3 into slots 0 to 5, and type 1 with map value 4
      // into slots 6 to 8.
      addTriggers(1, 0, 3, 1, 4);
      return true;
    case 4:
      GameState.fieldEncounters = true;
      addTriggers(1, 0, 5, 2, 5);
      return true;
    case 5:
      GameState.fieldEncounters = true;
      // Mode 0 ignores the last two arguments, so the 0 and 0 passed here do not change the
      // spawns.
      addTriggers(0, 1, 5, 0, 0);
      return true;
    case 6:
      GameState.fieldEncounters = true;
      addTriggers(1, 1, 6, 2, 6);
      return true;
    case 8:
      // During quest 13 at steps 18 and 19, maps 8, 9 and 10 spawn a fixed set with encounters off
      // until storyFlags 14, 15 or 16 is set, after which the map returns false. The set matches
      // addTriggers mode 1 except that slots 6 to 8 may mix types, here 7, 10 and 7.
      if (GameState.questStates[13] == 1
          && (GameState.storyStep >= 18 && GameState.storyStep <= 19)) {
        GameState.fieldEncounters = false;
        if (GameState.storyFlags[14] == 0) {
          for (int i = 0; i < 2; i++) {
            // In this pattern, the last argument of spawn cycles 1, 2, 3 within each group of
            // three slots.
            game.units.spawn(i * 3 + 0, 4, 16, 1);
            game.units.spawn(i * 3 + 1, 4, 16, 2);
            game.units.spawn(i * 3 + 2, 4, 16, 3);
          }
          game.units.spawn(6, 7, 16, 1);
          game.units.spawn(7, 10, 16, 2);
          game.units.spawn(8, 7, 16, 3);
        } else {
          return false;
        }
      } else {
        GameState.fieldEncounters = true;
        addTriggers(1, 3, 7, 1, 7);
      }
      return true;
    case 9:
      if (GameState.questStates[13] == 1
          && (GameState.storyStep >= 18 && GameState.storyStep <= 19)) {
        GameState.fieldEncounters = false;
        if (GameState.storyFlags[15] == 0) {
          for (int i = 0; i < 2; i++) {
            game.units.spawn(i * 3 + 0, 4, 17, 1);
            game.units.spawn(i * 3 + 1, 4, 17, 2);
            game.units.spawn(i * 3 + 2, 4, 17, 3);
          }
          game.units.spawn(6, 10, 17, 1);
          game.units.spawn(7, 7, 17, 2);
          game.units.spawn(8, 10, 17, 3);
        } else {
          return false;
        }
      } else {
        GameState.fieldEncounters = true;
        addTriggers(1, 0, 8, 2, 8);
      }
      return true;
    case 10:
      if (GameState.questStates[13] == 1
          && (GameState.storyStep >= 18 && GameState.storyStep <= 19)) {
        GameState.fieldEncounters = false;
        if (GameState.storyFlags[16] == 0) {
          for (int i = 0; i < 2; i++) {
            game.units.spawn(i * 3 + 0, 4, 17, 1);
            game.units.spawn(i * 3 + 1, 4, 17, 2);
            game.units.spawn(i * 3 + 2, 4, 17, 3);
          }
          game.units.spawn(6, 10, 17, 1);
          game.units.spawn(7, 10, 17, 2);
          game.units.spawn(8, 10, 17, 3);
        } else {
          return false;
        }
      } else {
        GameState.fieldEncounters = true;
        addTriggers(1, 2, 9, 1, 9);
      }
      return true;
    case 11:
      // Quest 6, or step 6 with quest 7, gives a single enemy in slot 0 at fixed offsets from the
      // scroll; with scrollX -80 it stands at x 240.
      if (GameState.questStates[6] == 1
          || (GameState.storyStep == 6 && GameState.questStates[7] == 1)) {
        GameState.fieldEncounters = false;
        game.units.spawn(0, 13, 10, 0);
        // Enemy positions are offsets from the current scroll, so they move with the map.
        GameState.enemies[0].x = GameState.scrollX + 320;
        GameState.enemies[0].y = GameState.scrollY + 80;
        GameState.enemies[0].direction = 1;
        return true;
      } else if (
          GameState.questStates[13] == 1
          && (GameState.storyStep >= 18 && GameState.storyStep <= 19)) {
        GameState.fieldEncounters = true;
        // The groups in slots 0 to 7 appear only at step 18 with quest progress under 3, or at
        // step 19; slot 8 appears at either step. From progress 3 on, slot 9 joins, encounters
        // turn off, and at step 18 slots 8 and 9 get set offsets with directions 1 and 0.
        if ((GameState.storyStep == 18 && GameState.questProgress[13][0] < 3)
            || GameState.storyStep == 19) {
          for (int i = 0; i < 2; i++) {
            game.units.spawn(i * 3 + 0, 4, 18, 1);
            game.units.spawn(i * 3 + 1, 4, 18, 2);
            game.units.spawn(i * 3 + 2, 4, 18, 3);
          }
          game.units.spawn(6, 7, 18, 1);
          game.units.spawn(7, 7, 18, 3);
        }
        game.units.spawn(8, 4, 20, 2);
        if (GameState.questProgress[13][0] >= 3) {
          GameState.fieldEncounters = false;
          game.units.spawn(9, 17, 20, 0);
          if (GameState.storyStep == 18) {
            GameState.enemies[8].x = GameState.scrollX + 272;
            GameState.enemies[8].y = GameState.scrollY + 96;
            GameState.enemies[8].direction = 1;
            GameState.enemies[9].x = GameState.scrollX + 208;
            GameState.enemies[9].y = GameState.scrollY + 96;
            GameState.enemies[9].direction = 0;
          }
        }
        return true;
      } else {
        GameState.fieldEncounters = true;
        addTriggers(1, 3, 10, 2, 10);
        return true;
      }
    case 12:
      // While quest 12 is active, maps 12 to 17 spawn two groups in slots 0 to 5 with encounters
      // off until their storyFlags entry, 8 to 13, is set, and then return false; slots 6 to 8 are
      // not spawned.
      if (GameState.questStates[12] == 1) {
        GameState.fieldEncounters = false;
        if (GameState.storyFlags[8] == 0) {
          game.units.spawn(0, 8, 13, 1);
          game.units.spawn(1, 8, 13, 2);
          game.units.spawn(2, 8, 13, 3);
          game.units.spawn(3, 5, 11, 1);
          game.units.spawn(4, 5, 11, 2);
          game.units.spawn(5, 5, 11, 3);
        } else {
          return false;
        }
      } else {
        GameState.fieldEncounters = true;
        addTriggers(1, 5, 11, 2, 11);
      }
      return true;
    case 13:
      if (GameState.questStates[12] == 1) {
        GameState.fieldEncounters = false;
        if (GameState.storyFlags[9] == 0) {
          game.units.spawn(0, 11, 14, 1);
          game.units.spawn(1, 11, 14, 2);
          game.units.spawn(2, 11, 14, 3);
          game.units.spawn(3, 1, 12, 1);
          game.units.spawn(4, 1, 12, 2);
          game.units.spawn(5, 1, 12, 3);
        } else {
          return false;
        }
      } else {
        GameState.fieldEncounters = true;
        addTriggers(1, 1, 12, 5, 12);
      }
      return true;
    case 14:
      if (GameState.questStates[12] == 1) {
        GameState.fieldEncounters = false;
        if (GameState.storyFlags[10] == 0) {
          game.units.spawn(0, 11, 13, 1);
          game.units.spawn(1, 11, 13, 2);
          game.units.spawn(2, 11, 13, 3);
          game.units.spawn(3, 2, 10, 1);
          game.units.spawn(4, 2, 10, 2);
          game.units.spawn(5, 2, 10, 3);
        } else {
          return false;
        }
      } else {
        GameState.fieldEncounters = true;
        addTriggers(0, 2, 10, 0, 0);
      }
      return true;
    case 15:
      if (GameState.questStates[12] == 1) {
        GameState.fieldEncounters = false;
        if (GameState.storyFlags[11] == 0) {
          game.units.spawn(0, 8, 15, 1);
          game.units.spawn(1, 8, 15, 2);
          game.units.spawn(2, 8, 15, 3);
          game.units.spawn(3, 3, 13, 1);
          game.units.spawn(4, 3, 13, 2);
          game.units.spawn(5, 3, 13, 3);
        } else {
          return false;
        }
      } else {
        GameState.fieldEncounters = true;
        addTriggers(1, 2, 13, 3, 13);
      }
      return true;
    case 16:
      if (GameState.questStates[12] == 1) {
        GameState.fieldEncounters = false;
        if (GameState.storyFlags[12] == 0) {
          game.units.spawn(0, 11, 16, 1);
          game.units.spawn(1, 11, 16, 2);
          game.units.spawn(2, 11, 16, 3);
          game.units.spawn(3, 3, 14, 1);
          game.units.spawn(4, 3, 14, 2);
          game.units.spawn(5, 3, 14, 3);
        } else {
          return false;
        }
      } else {
        GameState.fieldEncounters = true;
        addTriggers(1, 3, 14, 5, 14);
      }
      return true;
    case 17:
      // Quest 9 is tested before quests 10 and 12, so when several are active the first in that
      // order decides.
      if (GameState.questStates[9] == 1) {
        GameState.fieldEncounters = false;
        return false;
      } else if (GameState.questStates[10] == 1) {
        GameState.fieldEncounters = true;
        game.units.spawn(0, 8, 15, 1);
        game.units.spawn(1, 11, 15, 2);
        game.units.spawn(2, 8, 15, 3);
        return true;
      } else if (GameState.questStates[12] == 1) {
        GameState.fieldEncounters = false;
        if (GameState.storyFlags[13] == 0) {
          game.units.spawn(0, 8, 16, 1);
          game.units.spawn(1, 8, 16, 2);
          game.units.spawn(2, 8, 16, 3);
          game.units.spawn(3, 1, 15, 1);
          game.units.spawn(4, 1, 15, 2);
          game.units.spawn(5, 1, 15, 3);
        } else {
          return false;
        }
      } else {
        GameState.fieldEncounters = true;
        addTriggers(1, 1, 15, 2, 15);
      }
      return true;
    case 18:
      // Maps 18 and 19 add a single enemy in slot 9 after the mode 1 groups.
      GameState.fieldEncounters = true;
      addTriggers(1, 0, 18, 5, 18);
      game.units.spawn(9, 8, 18, 0);
      return true;
    case 19:
      GameState.fieldEncounters = true;
      addTriggers(1, 4, 19, 5, 19);
      game.units.spawn(9, 11, 19, 0);
      return true;
    case 20:
      // Steps 27 and 28 fill slots 1, 2, 4, 5, 7 and 8 only. Outside those steps there is no
      // return, so control falls into case 21 and returns false without writing fieldEncounters.
      if (GameState.storyStep >= 27 && GameState.storyStep <= 28) {
        GameState.fieldEncounters = false;
        for (int i = 0; i < 3; i++) {
          game.units.spawn(i * 3 + 1, 8, 20, 2);
          game.units.spawn(i * 3 + 2, 8, 20, 3);
        }
        return true;
      }
    case 21:
      return false;
    case 22:
      GameState.fieldEncounters = true;
      // After step 89, this map and several later ones switch to a second set of types and map
      // values.
      if (GameState.storyStep > 89)
        addTriggers(1, 16, 75, 1, 75);
      else
        addTriggers(1, 1, 21, 6, 21);
      return true;
    case 23:
      GameState.fieldEncounters = true;
      if (GameState.storyStep > 89)
        addTriggers(1, 16, 76, 9, 76);
      else
        addTriggers(1, 9, 22, 1, 22);
      return true;
    case 24:
      GameState.fieldEncounters = true;
      if (GameState.storyStep > 89)
        addTriggers(1, 0, 77, 15, 77);
      else
        addTriggers(1, 8, 23, 0, 23);
      return true;
    case 25:
      GameState.fieldEncounters = true;
      if (GameState.storyStep > 89)
        addTriggers(1, 8, 77, 15, 77);
      else
        addTriggers(1, 8, 24, 1, 24);
      return true;
    case 26:
      GameState.fieldEncounters = true;
      if (GameState.storyStep > 89)
        addTriggers(1, 16, 78, 12, 78);
      else
        addTriggers(1, 1, 26, 12, 26);
      return true;
    case 27:
      GameState.fieldEncounters = true;
      if (GameState.storyStep > 89)
        addTriggers(1, 16, 78, 6, 78);
      else
        addTriggers(1, 9, 25, 6, 25);
      return true;
    case 28:
      GameState.fieldEncounters = true;
      if (GameState.storyStep > 89)
        addTriggers(1, 16, 79, 8, 79);
      else
        addTriggers(1, 8, 27, 9, 27);
      return true;
    case 29:
      if (GameState.storyStep >= 30 && GameState.storyStep <= 31) {
        GameState.fieldEncounters = false;
        // At step 31 mode 2 fills slots 0 to 5; slot 9 is spawned at both steps, and only at step
        // 30 is it placed at a set offset from the scroll.
        if (GameState.storyStep == 31) addTriggers(2, 8, 28, 9, 28);
        if (GameState.storyStep >= 30) {
          game.units.spawn(9, 18, 30, 0);
          if (GameState.storyStep == 30) {
            GameState.enemies[9].x = GameState.scrollX + 256;
            GameState.enemies[9].y = GameState.scrollY + 96;
            GameState.enemies[9].direction = 1;
          }
        }
        return true;
      } else {
        GameState.fieldEncounters = true;
        if (GameState.storyStep > 89)
          addTriggers(1, 16, 79, 1, 79);
        else
          addTriggers(1, 9, 28, 1, 28);
        return true;
      }
    case 30:
      GameState.fieldEncounters = true;
      addTriggers(1, 3, 29, 12, 29);
      return true;
    case 31:
      if (GameState.storyStep >= 34 && GameState.storyStep <= 35) {
        GameState.fieldEncounters = false;
        if (GameState.storyStep == 35) addTriggers(2, 4, 30, 4, 30);
        if (GameState.storyStep >= 34) {
          // Slots 6 to 8 are three spawns of type 4 with 0 as the last argument instead of the 1,
          // 2, 3 cycle; at step 34 each gets a set position, and at step 35 mode 2 also fills
          // slots 0 to 5.
          game.units.spawn(6, 4, 30, 0);
          game.units.spawn(7, 4, 30, 0);
          game.units.spawn(8, 4, 30, 0);
          if (GameState.storyStep == 34) {
            GameState.enemies[6].x = GameState.scrollX + 192;
            GameState.enemies[6].y = GameState.scrollY + 96;
            GameState.enemies[6].direction = 0;
            GameState.enemies[7].x = GameState.scrollX + 272;
            GameState.enemies[7].y = GameState.scrollY + 64;
            GameState.enemies[7].direction = 1;
            GameState.enemies[8].x = GameState.scrollX + 320;
            GameState.enemies[8].y = GameState.scrollY + 128;
            GameState.enemies[8].direction = 1;
          }
        }
        return true;
      } else if (GameState.storyStep >= 36 && GameState.storyStep <= 37) {
        GameState.fieldEncounters = true;
        addTriggers(1, 4, 31, 7, 31);
        return true;
      } else {
        GameState.fieldEncounters = true;
        addTriggers(1, 8, 31, 4, 31);
        return true;
      }
    case 32:
      if (GameState.storyStep <= 37) {
        GameState.fieldEncounters = true;
        addTriggers(1, 4, 32, 10, 32);
        return true;
      } else {
        GameState.fieldEncounters = true;
        addTriggers(1, 0, 32, 1, 32);
        return true;
      }
    case 33:
      if (GameState.storyStep <= 37) {
        GameState.fieldEncounters = true;
        addTriggers(1, 4, 33, 7, 33);
        return true;
      } else {
        GameState.fieldEncounters = true;
        addTriggers(1, 11, 33, 7, 33);
        return true;
      }
    case 34:
      if (GameState.storyStep <= 37) {
        GameState.fieldEncounters = true;
        addTriggers(1, 10, 34, 7, 34);
        return true;
      } else {
        GameState.fieldEncounters = true;
        addTriggers(1, 12, 34, 4, 34);
        return true;
      }
    case 35:
      if (GameState.storyStep <= 37) {
        GameState.fieldEncounters = true;
        // Maps 35 and 36 pass a different map value for slots 6 to 8 than for slots 0 to 5.
        addTriggers(1, 10, 35, 7, 36);
        return true;
      } else {
        GameState.fieldEncounters = true;
        addTriggers(1, 10, 35, 2, 36);
        return true;
      }
    case 36:
      if (GameState.storyStep <= 37) {
        GameState.fieldEncounters = true;
        addTriggers(1, 4, 34, 7, 35);
        return true;
      } else {
        GameState.fieldEncounters = true;
        addTriggers(1, 3, 34, 8, 35);
        return true;
      }
    case 37:
      if (GameState.storyStep <= 37) {
        GameState.fieldEncounters = true;
        addTriggers(1, 4, 34, 7, 34);
        return true;
      } else {
        GameState.fieldEncounters = true;
        addTriggers(1, 2, 34, 8, 34);
        return true;
      }
    case 38:
      if (GameState.storyStep >= 36 && GameState.storyStep <= 37) {
        // Unlike maps 29 and 31, map 38 keeps encounters on during its story window.
        GameState.fieldEncounters = true;
        if (GameState.storyStep == 37) addTriggers(2, 4, 36, 4, 36);
        if (GameState.storyStep >= 36) {
          game.units.spawn(9, 19, 40, 0);
          if (GameState.storyStep == 36) {
            GameState.enemies[9].x = GameState.scrollX + 240;
            GameState.enemies[9].y = GameState.scrollY + 96;
            GameState.enemies[9].direction = 0;
          }
        }
        return true;
      } else {
        GameState.fieldEncounters = true;
        addTriggers(1, 9, 36, 12, 36);
        return true;
      }
    case 39:
      return false;
    case 40:
      GameState.fieldEncounters = true;
      addTriggers(1, 0, 35, 2, 35);
      return true;
    case 41:
      GameState.fieldEncounters = true;
      addTriggers(1, 11, 35, 12, 35);
      return true;
    case 42:
    case 43:
      return false;
    case 44:
      GameState.fieldEncounters = true;
      addTriggers(1, 8, 36, 0, 36);
      return true;
    case 45:
      GameState.fieldEncounters = true;
      addTriggers(1, 9, 36, 7, 36);
      return true;
    case 46:
      GameState.fieldEncounters = true;
      addTriggers(1, 2, 36, 12, 36);
      return true;
    case 47:
      // Maps 47 to 52 have encounters only inside story windows; outside them they return false
      // and leave fieldEncounters as it was.
      if (GameState.storyStep >= 77 && GameState.storyStep <= 78) {
        GameState.fieldEncounters = true;
        addTriggers(1, 10, 54, 10, 54);
        return true;
      } else if (GameState.storyStep >= 93 && GameState.storyStep <= 95) {
        GameState.fieldEncounters = true;
        addTriggers(1, 13, 85, 0, 85);
        return true;
      } else
        return false;
    case 48:
      if (GameState.storyStep >= 93 && GameState.storyStep <= 95) {
        GameState.fieldEncounters = true;
        addTriggers(1, 8, 85, 2, 85);
        return true;
      } else
        return false;
    case 49:
      if (GameState.storyStep >= 76 && GameState.storyStep <= 78) {
        GameState.fieldEncounters = true;
        addTriggers(1, 10, 53, 10, 53);
        if (GameState.storyStep <= 77) game.units.spawn(9, 17, 55, 0);
        return true;
      } else if (GameState.storyStep >= 80 && GameState.storyStep <= 82) {
        GameState.fieldEncounters = true;
        addTriggers(1, 14, 55, 14, 55);
        return true;
      } else if (GameState.storyStep >= 93 && GameState.storyStep <= 95) {
        GameState.fieldEncounters = true;
        addTriggers(1, 12, 85, 1, 85);
        return true;
      } else
        return false;
    case 50:
      if (GameState.storyStep >= 93 && GameState.storyStep <= 95) {
        GameState.fieldEncounters = true;
        addTriggers(1, 11, 85, 3, 85);
        return true;
      } else
        return false;
    case 51:
      if (GameState.storyStep >= 93 && GameState.storyStep <= 95) {
        GameState.fieldEncounters = true;
        addTriggers(1, 8, 85, 5, 85);
        return true;
      } else
        return false;
    case 52:
      if (GameState.storyStep >= 93 && GameState.storyStep <= 95) {
        GameState.fieldEncounters = true;
        addTriggers(1, 13, 85, 0, 85);
        return true;
      } else if (GameState.storyStep >= 80) {
        GameState.fieldEncounters = true;
        addTriggers(1, 8, 55, 8, 55);
        return true;
      } else
        return false;
    case 53:
      GameState.fieldEncounters = true;
      addTriggers(1, 0, 37, 12, 37);
      return true;
    case 54:
      GameState.fieldEncounters = true;
      addTriggers(1, 9, 37, 12, 37);
      return true;
    case 55:
      GameState.fieldEncounters = true;
      addTriggers(1, 3, 38, 6, 38);
      return true;
    case 56:
      GameState.fieldEncounters = true;
      addTriggers(1, 3, 38, 0, 38);
      return true;
    case 57:
      GameState.fieldEncounters = true;
      // Map 57 spawns six enemies by hand, alternating types 12 and 6 with the last argument 1, 1,
      // 1 then 2, 2, 2, and nothing in slots 6 to 8.
      game.units.spawn(0, 12, 39, 1);
      game.units.spawn(1, 6, 39, 1);
      game.units.spawn(2, 12, 39, 1);
      game.units.spawn(3, 6, 39, 2);
      game.units.spawn(4, 12, 39, 2);
      game.units.spawn(5, 6, 39, 2);
      return true;
    case 58:
      GameState.fieldEncounters = true;
      addTriggers(1, 0, 39, 9, 39);
      return true;
    case 59:
      GameState.fieldEncounters = true;
      addTriggers(1, 9, 39, 6, 39);
      return true;
    case 60:
      // At step 52 the six-enemy set is spawned together with slot 9, and at step 51 only slot 9;
      // any other step spawns the six without slot 9.
      if (GameState.storyStep >= 51 && GameState.storyStep <= 52) {
        GameState.fieldEncounters = true;
        if (GameState.storyStep == 52) {
          game.units.spawn(0, 0, 40, 2);
          game.units.spawn(1, 0, 40, 2);
          game.units.spawn(2, 0, 40, 2);
          game.units.spawn(3, 0, 40, 3);
          game.units.spawn(4, 0, 40, 3);
          game.units.spawn(5, 0, 40, 3);
        }
        if (GameState.storyStep >= 51) game.units.spawn(9, 20, 45, 0);
      } else {
        GameState.fieldEncounters = true;
        game.units.spawn(0, 0, 40, 2);
        game.units.spawn(1, 0, 40, 2);
        game.units.spawn(2, 0, 40, 2);
        game.units.spawn(3, 0, 40, 3);
        game.units.spawn(4, 0, 40, 3);
        game.units.spawn(5, 0, 40, 3);
      }
      return true;
    case 61:
      GameState.fieldEncounters = true;
      addTriggers(1, 8, 52, 15, 52);
      return true;
    case 62:
      GameState.fieldEncounters = true;
      addTriggers(1, 11, 52, 6, 52);
      return true;
    case 63:
      GameState.fieldEncounters = true;
      addTriggers(1, 13, 52, 15, 52);
      return true;
    case 64:
      // Maps 64 and 65 depend on quest 58, and maps 66 to 68 on steps after 89; otherwise they
      // return false.
      if (GameState.questStates[58] == 1) {
        GameState.fieldEncounters = true;
        addTriggers(1, 14, 75, 9, 75);
        return true;
      }
      return false;
    case 65:
      if (GameState.questStates[58] == 1) {
        GameState.fieldEncounters = true;
        addTriggers(1, 13, 75, 12, 75);
        return true;
      }
      return false;
    case 66:
      if (GameState.storyStep > 89) {
        GameState.fieldEncounters = true;
        addTriggers(1, 14, 75, 13, 75);
        return true;
      }
      return false;
    case 67:
      if (GameState.storyStep > 89) {
        GameState.fieldEncounters = true;
        addTriggers(1, 13, 76, 9, 76);
        return true;
      }
      return false;
    case 68:
      if (GameState.storyStep > 89) {
        GameState.fieldEncounters = true;
        addTriggers(1, 14, 76, 12, 76);
        return true;
      }
      return false;
    case 69:
      GameState.fieldEncounters = true;
      if (GameState.storyStep > 89)
        addTriggers(1, 14, 76, 13, 76);
      else
        addTriggers(1, 8, 53, 9, 53);
      return true;
    case 70:
      GameState.fieldEncounters = true;
      if (GameState.storyStep > 89)
        addTriggers(1, 14, 77, 12, 77);
      else
        addTriggers(1, 14, 53, 13, 53);
      return true;
    case 71:
      GameState.fieldEncounters = true;
      if (GameState.storyStep > 89)
        addTriggers(1, 12, 77, 8, 77);
      else
        addTriggers(1, 16, 53, 9, 53);
      return true;
    case 72:
      GameState.fieldEncounters = true;
      if (GameState.storyStep > 89)
        addTriggers(1, 9, 78, 18, 78);
      else
        addTriggers(1, 8, 54, 9, 54);
      return true;
    case 73:
      GameState.fieldEncounters = true;
      if (GameState.storyStep > 89)
        addTriggers(1, 18, 78, 14, 78);
      else
        addTriggers(1, 14, 54, 12, 54);
      return true;
    case 74:
      GameState.fieldEncounters = true;
      if (GameState.storyStep > 89)
        addTriggers(1, 8, 79, 12, 79);
      else
        addTriggers(1, 16, 54, 14, 54);
      return true;
    case 75:
      GameState.fieldEncounters = true;
      if (GameState.storyStep > 89)
        addTriggers(1, 14, 79, 9, 79);
      else
        addTriggers(1, 8, 54, 12, 54);
      return true;
    case 76:
      GameState.fieldEncounters = true;
      if (GameState.storyStep > 89)
        addTriggers(1, 12, 80, 18, 80);
      else
        addTriggers(1, 14, 54, 12, 54);
      return true;
    case 77:
      GameState.fieldEncounters = true;
      if (GameState.storyStep > 89)
        addTriggers(1, 14, 80, 18, 80);
      else
        addTriggers(1, 16, 54, 12, 54);
      return true;
    case 78:
      GameState.fieldEncounters = true;
      if (GameState.storyStep > 89)
        addTriggers(1, 14, 81, 13, 81);
      else
        addTriggers(1, 8, 55, 14, 55);
      return true;
    case 79:
      GameState.fieldEncounters = true;
      if (GameState.storyStep > 89)
        addTriggers(1, 14, 81, 12, 81);
      else
        addTriggers(1, 12, 55, 9, 55);
      return true;
    case 80:
      GameState.fieldEncounters = true;
      if (GameState.storyStep > 89)
        addTriggers(1, 12, 82, 13, 82);
      else
        addTriggers(1, 16, 55, 8, 55);
      return true;
    case 81:
      // At step 98 mode 1 adds the groups; at both steps slot 9 is spawned and its blinkStates
      // entry set to 0, and at step 97 it also gets a set position.
      if (GameState.storyStep >= 97 && GameState.storyStep <= 98) {
        GameState.fieldEncounters = true;
        if (GameState.storyStep == 98) addTriggers(1, 14, 83, 18, 83);
        if (GameState.storyStep >= 97) {
          game.units.spawn(9, 26, 85, 0);
          GameState.blinkStates[9] = 0;
          if (GameState.storyStep == 97) {
            GameState.enemies[9].x = GameState.scrollX + 272;
            GameState.enemies[9].y = GameState.scrollY + 64;
            GameState.enemies[9].direction = 1;
          }
        }
        return true;
      } else {
        // Outside that window map 81 spawns two enemies, in slots 0 and 1, with encounters off.
        GameState.fieldEncounters = false;
        game.units.spawn(0, 21, 60, 0);
        game.units.spawn(1, 21, 60, 0);
        return true;
      }
    case 82:
      GameState.fieldEncounters = true;
      addTriggers(1, 13, 41, 12, 41);
      return true;
    case 83:
      GameState.fieldEncounters = true;
      addTriggers(1, 5, 41, 14, 41);
      return true;
    case 84:
      GameState.fieldEncounters = true;
      addTriggers(1, 14, 42, 6, 42);
      return true;
    case 85:
      GameState.fieldEncounters = true;
      addTriggers(1, 13, 43, 6, 43);
      return true;
    case 86:
      GameState.fieldEncounters = true;
      addTriggers(1, 5, 44, 12, 44);
      return true;
    case 87:
      return false;
    case 88:
      // While quest 53 is active, maps 88 to 94 use mode 1 with encounters off until their
      // storyFlags entry, 32 to 38, is set, and then return false.
      if (GameState.questStates[53] == 1) {
        if (GameState.storyFlags[32] == 0) {
          GameState.fieldEncounters = false;
          addTriggers(1, 4, 70, 7, 70);
        } else {
          return false;
        }
      } else {
        GameState.fieldEncounters = true;
        addTriggers(1, 1, 43, 9, 43);
      }
      return true;
    case 89:
      if (GameState.questStates[53] == 1) {
        if (GameState.storyFlags[33] == 0) {
          GameState.fieldEncounters = false;
          addTriggers(1, 4, 71, 10, 71);
        } else {
          return false;
        }
      } else {
        GameState.fieldEncounters = true;
        addTriggers(1, 8, 43, 15, 43);
      }
      return true;
    case 90:
      if (GameState.questStates[53] == 1) {
        if (GameState.storyFlags[34] == 0) {
          GameState.fieldEncounters = false;
          addTriggers(1, 10, 70, 7, 70);
        } else {
          return false;
        }
      } else {
        GameState.fieldEncounters = true;
        addTriggers(1, 9, 44, 15, 44);
      }
      return true;
    case 91:
      if (GameState.questStates[53] == 1) {
        if (GameState.storyFlags[35] == 0) {
          GameState.fieldEncounters = false;
          addTriggers(1, 10, 70, 4, 70);
        } else {
          return false;
        }
      } else {
        GameState.fieldEncounters = true;
        addTriggers(1, 15, 44, 1, 44);
      }
      return true;
    case 92:
      if (GameState.questStates[53] == 1) {
        if (GameState.storyFlags[36] == 0) {
          GameState.fieldEncounters = false;
          addTriggers(1, 7, 71, 10, 71);
        } else {
          return false;
        }
      } else {
        GameState.fieldEncounters = true;
        addTriggers(1, 1, 45, 8, 45);
      }
      return true;
    case 93:
      if (GameState.questStates[53] == 1) {
        if (GameState.storyFlags[37] == 0) {
          GameState.fieldEncounters = false;
          addTriggers(1, 4, 72, 7, 72);
        } else {
          return false;
        }
      } else {
        GameState.fieldEncounters = true;
        addTriggers(1, 8, 45, 15, 45);
      }
      return true;
    case 94:
      if (GameState.questStates[53] == 1) {
        if (GameState.storyFlags[38] == 0) {
          GameState.fieldEncounters = false;
          addTriggers(1, 10, 72, 7, 72);
        } else {
          return false;
        }
      } else {
        GameState.fieldEncounters = true;
        addTriggers(1, 9, 45, 15, 45);
      }
      return true;
    case 95:
      // Maps 95 to 97 test quest 54 with storyFlags 39, 40 and 41; map 96 also returns false at
      // step 87 before writing anything.
      if (GameState.questStates[54] == 1 && GameState.storyFlags[39] == 0) {
        GameState.fieldEncounters = false;
        addTriggers(1, 4, 73, 7, 73);
      } else {
        GameState.fieldEncounters = true;
        addTriggers(1, 8, 73, 15, 73);
      }
      return true;
    case 96:
      if (GameState.questStates[54] == 1 && GameState.storyFlags[40] == 0) {
        GameState.fieldEncounters = false;
        addTriggers(1, 7, 74, 10, 74);
      } else {
        if (GameState.storyStep == 87) return false;
        GameState.fieldEncounters = true;
        addTriggers(1, 9, 74, 15, 74);
      }
      return true;
    case 97:
      if (GameState.questStates[54] == 1 && GameState.storyFlags[41] == 0) {
        GameState.fieldEncounters = false;
        addTriggers(1, 4, 75, 7, 75);
      } else {
        GameState.fieldEncounters = true;
        addTriggers(1, 9, 75, 8, 75);
      }
      return true;
    case 98:
      // The step 85 to 86 test with storyFlags 39 to 41 all at 1 is the same condition onMove's
      // gate uses for map 96 and exit kind 4.
      if (GameState.storyStep >= 85 && GameState.storyStep <= 86
          && GameState.storyFlags[39] == 1 && GameState.storyFlags[40] == 1
          && GameState.storyFlags[41] == 1) {
        GameState.fieldEncounters = true;
        addTriggers(1, 7, 75, 10, 75);
        game.units.spawn(9, 24, 75, 0);
        GameState.blinkStates[9] = 0;
        return true;
      } else {
        GameState.fieldEncounters = true;
        addTriggers(1, 15, 75, 8, 75);
        return true;
      }
    case 99:
      return false;
    case 100:
      GameState.fieldEncounters = true;
      addTriggers(1, 3, 45, 2, 45);
      return true;
    case 101:
      GameState.fieldEncounters = true;
      addTriggers(1, 11, 46, 6, 46);
      return true;
    case 102:
      GameState.fieldEncounters = true;
      addTriggers(1, 3, 46, 6, 46);
      return true;
    case 103:
      GameState.fieldEncounters = true;
      addTriggers(1, 6, 47, 2, 47);
      return true;
    case 104:
      GameState.fieldEncounters = true;
      addTriggers(1, 3, 48, 11, 48);
      return true;
    case 105:
      GameState.fieldEncounters = true;
      addTriggers(1, 9, 48, 12, 48);
      return true;
    case 106:
    case 107: {
      return false;
    }
    case 108:
      GameState.fieldEncounters = true;
      addTriggers(1, 16, 49, 12, 49);
      return true;
    case 109:
      GameState.fieldEncounters = true;
      addTriggers(1, 5, 49, 13, 49);
      return true;
    case 110:
      GameState.fieldEncounters = true;
      addTriggers(1, 5, 49, 12, 49);
      return true;
    case 111:
      GameState.fieldEncounters = true;
      addTriggers(1, 16, 50, 13, 50);
      return true;
    case 112:
      GameState.fieldEncounters = true;
      addTriggers(1, 13, 50, 12, 50);
      return true;
    case 113:
      GameState.fieldEncounters = true;
      addTriggers(1, 5, 51, 16, 51);
      return true;
    case 114:
      GameState.fieldEncounters = true;
      addTriggers(1, 16, 51, 12, 51);
      return true;
    case 115:
      if (GameState.storyStep >= 66 && GameState.storyStep <= 67) {
        GameState.fieldEncounters = false;
        // Besides slot 9, this window also spawns slot 10.
        if (GameState.storyStep == 67) addTriggers(1, 12, 52, 16, 52);
        if (GameState.storyStep >= 66) {
          game.units.spawn(9, 22, 55, 0);
          game.units.spawn(10, 22, 55, 0);
        }
        return true;
      } else {
        GameState.fieldEncounters = true;
        addTriggers(1, 16, 52, 12, 52);
        return true;
      }
    case 116:
      GameState.fieldEncounters = true;
      // Maps 116 to 140 switch to a second set of types and map values during steps 93 to 95.
      if (GameState.storyStep >= 93 && GameState.storyStep <= 95)
        addTriggers(1, 13, 86, 2, 86);
      else
        addTriggers(1, 0, 55, 2, 55);
      return true;
    case 117:
      GameState.fieldEncounters = true;
      if (GameState.storyStep >= 93 && GameState.storyStep <= 95)
        addTriggers(1, 14, 86, 0, 86);
      else
        addTriggers(1, 10, 55, 11, 55);
      return true;
    case 118:
      GameState.fieldEncounters = true;
      if (GameState.storyStep >= 93 && GameState.storyStep <= 95)
        addTriggers(1, 8, 86, 3, 86);
      else
        addTriggers(1, 8, 56, 3, 56);
      return true;
    case 119:
      GameState.fieldEncounters = true;
      if (GameState.storyStep >= 93 && GameState.storyStep <= 95)
        addTriggers(1, 9, 86, 6, 86);
      else
        addTriggers(1, 9, 56, 7, 56);
      return true;
    case 120:
      GameState.fieldEncounters = true;
      if (GameState.storyStep >= 93 && GameState.storyStep <= 95)
        addTriggers(1, 13, 87, 2, 87);
      else
        addTriggers(1, 10, 58, 6, 58);
      return true;
    case 121:
      GameState.fieldEncounters = true;
      if (GameState.storyStep >= 93 && GameState.storyStep <= 95)
        addTriggers(1, 5, 87, 1, 87);
      else
        addTriggers(1, 1, 58, 5, 58);
      return true;
    case 122:
      GameState.fieldEncounters = true;
      if (GameState.storyStep >= 93 && GameState.storyStep <= 95)
        addTriggers(1, 13, 87, 1, 87);
      else
        addTriggers(1, 3, 57, 12, 57);
      return true;
    case 123:
      GameState.fieldEncounters = true;
      if (GameState.storyStep >= 93 && GameState.storyStep <= 95)
        addTriggers(1, 8, 87, 2, 87);
      else
        addTriggers(1, 8, 57, 2, 57);
      return true;
    case 124:
      GameState.fieldEncounters = true;
      if (GameState.storyStep >= 93 && GameState.storyStep <= 95)
        addTriggers(1, 14, 87, 12, 87);
      else
        addTriggers(1, 14, 57, 6, 57);
      return true;
    case 125:
      GameState.fieldEncounters = true;
      if (GameState.storyStep >= 93 && GameState.storyStep <= 95)
        addTriggers(1, 9, 87, 12, 87);
      else
        addTriggers(1, 11, 58, 15, 58);
      return true;
    case 126:
      GameState.fieldEncounters = true;
      if (GameState.storyStep >= 93 && GameState.storyStep <= 95)
        addTriggers(1, 18, 89, 12, 89);
      else
        addTriggers(1, 16, 63, 12, 63);
      return true;
    case 127:
      GameState.fieldEncounters = true;
      if (GameState.storyStep >= 93 && GameState.storyStep <= 95)
        addTriggers(1, 18, 89, 0, 89);
      else
        addTriggers(1, 16, 62, 10, 62);
      return true;
    case 128:
      GameState.fieldEncounters = true;
      if (GameState.storyStep >= 93 && GameState.storyStep <= 95)
        addTriggers(1, 14, 89, 12, 89);
      else
        addTriggers(1, 14, 63, 12, 63);
      return true;
    case 129:
      GameState.fieldEncounters = true;
      if (GameState.storyStep >= 93 && GameState.storyStep <= 95)
        addTriggers(1, 18, 88, 9, 88);
      else
        addTriggers(1, 13, 61, 9, 61);
      return true;
    case 130:
      GameState.fieldEncounters = true;
      if (GameState.storyStep >= 93 && GameState.storyStep <= 95)
        addTriggers(1, 13, 88, 18, 88);
      else
        addTriggers(1, 11, 60, 16, 60);
      return true;
    case 131:
      GameState.fieldEncounters = true;
      if (GameState.storyStep >= 93 && GameState.storyStep <= 95)
        addTriggers(1, 13, 88, 12, 88);
      else
        addTriggers(1, 13, 60, 12, 60);
      return true;
    case 132:
      GameState.fieldEncounters = true;
      if (GameState.storyStep >= 93 && GameState.storyStep <= 95)
        addTriggers(1, 14, 88, 18, 88);
      else
        addTriggers(1, 14, 61, 15, 61);
      return true;
    case 133:
      GameState.fieldEncounters = true;
      if (GameState.storyStep >= 93 && GameState.storyStep <= 95)
        addTriggers(1, 18, 89, 8, 89);
      else
        addTriggers(1, 11, 62, 7, 62);
      return true;
    case 134:
      GameState.fieldEncounters = true;
      if (GameState.storyStep >= 93 && GameState.storyStep <= 95)
        addTriggers(1, 13, 88, 14, 88);
      else
        addTriggers(1, 13, 61, 14, 61);
      return true;
    case 135:
      GameState.fieldEncounters = true;
      if (GameState.storyStep >= 93 && GameState.storyStep <= 95)
        addTriggers(1, 8, 88, 14, 88);
      else
        addTriggers(1, 14, 60, 8, 60);
      return true;
    case 136:
      GameState.fieldEncounters = true;
      if (GameState.storyStep >= 93 && GameState.storyStep <= 95)
        addTriggers(1, 14, 90, 18, 90);
      else
        addTriggers(1, 13, 64, 12, 64);
      return true;
    case 137:
      GameState.fieldEncounters = true;
      if (GameState.storyStep >= 93 && GameState.storyStep <= 95)
        addTriggers(1, 18, 90, 13, 90);
      else
        addTriggers(1, 16, 65, 14, 65);
      return true;
    case 138:
      GameState.fieldEncounters = true;
      if (GameState.storyStep >= 93 && GameState.storyStep <= 95)
        addTriggers(1, 18, 91, 21, 91);
      else
        addTriggers(1, 16, 66, 15, 66);
      return true;
    case 139:
      GameState.fieldEncounters = true;
      if (GameState.storyStep >= 93 && GameState.storyStep <= 95)
        addTriggers(1, 14, 91, 21, 91);
      else
        addTriggers(1, 13, 66, 12, 66);
      return true;
    case 140:
      GameState.fieldEncounters = true;
      if (GameState.storyStep >= 93 && GameState.storyStep <= 95)
        addTriggers(1, 8, 91, 21, 91);
      else
        addTriggers(1, 8, 66, 9, 66);
      return true;
    case 141:
      // Map 141 has two story windows; in the second, slot 9 appears only from step 94 and the
      // mode 1 groups only at step 95.
      if (GameState.storyStep >= 81 && GameState.storyStep <= 82) {
        GameState.fieldEncounters = true;
        if (GameState.storyStep == 82) addTriggers(1, 14, 67, 12, 67);
        if (GameState.storyStep >= 81) {
          game.units.spawn(9, 23, 70, 0);
          GameState.blinkStates[9] = 0;
        }
      } else if (GameState.storyStep >= 93 && GameState.storyStep <= 95) {
        GameState.fieldEncounters = true;
        if (GameState.storyStep == 95) addTriggers(1, 18, 92, 21, 92);
        if (GameState.storyStep >= 94) {
          game.units.spawn(9, 26, 95, 0);
          GameState.blinkStates[9] = 0;
          if (GameState.storyStep == 94) {
            GameState.enemies[9].x = GameState.scrollX + 352;
            GameState.enemies[9].y = GameState.scrollY + 64;
            GameState.enemies[9].direction = 1;
          }
        }
      } else {
        GameState.fieldEncounters = true;
        addTriggers(1, 14, 67, 13, 67);
      }
      return true;
    case 142:
      GameState.fieldEncounters = true;
      // Maps 142 to 150 switch sets from step 100 on.
      if (GameState.storyStep >= 100)
        addTriggers(1, 10, 85, 7, 85);
      else
        addTriggers(1, 4, 80, 7, 80);
      return true;
    case 143:
      GameState.fieldEncounters = true;
      if (GameState.storyStep >= 100)
        addTriggers(1, 16, 85, 15, 85);
      else
        addTriggers(1, 10, 80, 7, 80);
      return true;
    case 144:
      GameState.fieldEncounters = true;
      if (GameState.storyStep >= 100) {
        addTriggers(1, 16, 86, 15, 86);
        // Slot 9 is spawned only while quest progress, 59 from step 100 and 56 before it, is 0
        // here, 1 on map 147 and 2 on map 150, the same values at which onMove refuses these maps'
        // exits.
        if (GameState.questProgress[59][0] == 0) game.units.spawn(9, 22, 86, 0);
      } else {
        addTriggers(1, 4, 81, 7, 81);
        if (GameState.questProgress[56][0] == 0) game.units.spawn(9, 18, 81, 0);
      }
      return true;
    case 145:
      GameState.fieldEncounters = true;
      if (GameState.storyStep >= 100)
        addTriggers(1, 16, 86, 15, 86);
      else
        addTriggers(1, 16, 81, 7, 81);
      return true;
    case 146:
      GameState.fieldEncounters = true;
      if (GameState.storyStep >= 100)
        addTriggers(1, 16, 87, 15, 87);
      else
        addTriggers(1, 11, 82, 15, 82);
      return true;
    case 147:
      GameState.fieldEncounters = true;
      if (GameState.storyStep >= 100) {
        addTriggers(1, 16, 88, 15, 88);
        if (GameState.questProgress[59][0] == 1) game.units.spawn(9, 21, 88, 0);
      } else {
        addTriggers(1, 16, 83, 7, 83);
        if (GameState.questProgress[56][0] == 1) game.units.spawn(9, 22, 83, 0);
      }
      return true;
    case 148:
      GameState.fieldEncounters = true;
      if (GameState.storyStep >= 100)
        addTriggers(1, 21, 88, 16, 88);
      else
        addTriggers(1, 10, 83, 15, 83);
      return true;
    case 149:
      GameState.fieldEncounters = true;
      if (GameState.storyStep >= 100)
        addTriggers(1, 22, 89, 15, 89);
      else
        addTriggers(1, 11, 84, 7, 84);
      return true;
    case 150:
      GameState.fieldEncounters = true;
      if (GameState.storyStep >= 100) {
        addTriggers(1, 16, 90, 21, 90);
        if (GameState.questProgress[59][0] == 2) game.units.spawn(9, 22, 92, 0);
      } else {
        addTriggers(1, 16, 84, 15, 84);
        if (GameState.questProgress[56][0] == 2) game.units.spawn(9, 21, 84, 0);
      }
      return true;
    case 151:
      // Map 151 turns encounters off first, then spawns three enemies in slots 0 to 2 during steps
      // 91 to 92 or 101 to 102, placed at set offsets at the first step of each window; any other
      // step returns false.
      GameState.fieldEncounters = false;
      if (GameState.storyStep >= 91 && GameState.storyStep <= 92) {
        game.units.spawn(0, 17, 85, 0);
        game.units.spawn(1, 25, 85, 0);
        game.units.spawn(2, 19, 85, 0);
        if (GameState.storyStep == 91) {
          GameState.enemies[0].x = GameState.scrollX + 288;
          GameState.enemies[0].y = GameState.scrollY + 64;
          GameState.enemies[0].direction = 0;
          GameState.enemies[1].x = GameState.scrollX + 352;
          GameState.enemies[1].y = GameState.scrollY + 96;
          GameState.enemies[1].direction = 0;
          GameState.enemies[2].x = GameState.scrollX + 320;
          GameState.enemies[2].y = GameState.scrollY + 128;
          GameState.enemies[2].direction = 0;
        }
        return true;
      } else if (GameState.storyStep >= 101 && GameState.storyStep <= 102) {
        game.units.spawn(0, 17, 93, 0);
        game.units.spawn(1, 25, 93, 0);
        game.units.spawn(2, 19, 93, 0);
        if (GameState.storyStep == 101) {
          GameState.enemies[0].x = GameState.scrollX + 288;
          GameState.enemies[0].y = GameState.scrollY + 48;
          GameState.enemies[0].direction = 0;
          GameState.enemies[1].x = GameState.scrollX + 352;
          GameState.enemies[1].y = GameState.scrollY + 80;
          GameState.enemies[1].direction = 0;
          GameState.enemies[2].x = GameState.scrollX + 320;
          GameState.enemies[2].y = GameState.scrollY + 112;
          GameState.enemies[2].direction = 0;
        }
        return true;
      }
      return false;
    case 152:
      GameState.fieldEncounters = true;
      addTriggers(1, 14, 70, 0, 70);
      return true;
    case 153:
      GameState.fieldEncounters = true;
      addTriggers(1, 16, 70, 0, 70);
      return true;
    case 154:
      GameState.fieldEncounters = true;
      addTriggers(1, 14, 71, 9, 71);
      return true;
    case 155:
      GameState.fieldEncounters = true;
      addTriggers(1, 16, 71, 12, 71);
      return true;
    case 156:
      GameState.fieldEncounters = true;
      addTriggers(1, 16, 72, 9, 72);
      return true;
    case 157:
      GameState.fieldEncounters = true;
      addTriggers(1, 14, 72, 12, 72);
      return true;
    case 158:
      GameState.fieldEncounters = true;
      addTriggers(1, 9, 73, 12, 73);
      return true;
    case 159:
      GameState.fieldEncounters = true;
      addTriggers(1, 14, 73, 15, 73);
      return true;
    case 160:
      GameState.fieldEncounters = true;
      addTriggers(1, 16, 74, 15, 74);
      return true;
    case 161:
      GameState.fieldEncounters = true;
      addTriggers(1, 9, 74, 15, 74);
      return true;
    case 162:
      GameState.fieldEncounters = true;
      addTriggers(1, 16, 75, 15, 75);
      return true;
    case 163:
      GameState.fieldEncounters = true;
      addTriggers(1, 14, 75, 12, 75);
      return true;
    case 164:
      GameState.fieldEncounters = true;
      // Maps 164 to 168 pass map value 84 for slots 6 to 8, apart from the map value used for
      // slots 0 to 5.
      addTriggers(1, 14, 76, 9, 84);
      return true;
    case 165:
      GameState.fieldEncounters = true;
      addTriggers(1, 16, 76, 12, 84);
      return true;
    case 166:
      GameState.fieldEncounters = true;
      addTriggers(1, 16, 77, 14, 84);
      return true;
    case 167:
      GameState.fieldEncounters = true;
      addTriggers(1, 16, 77, 15, 84);
      return true;
    case 168:
      GameState.fieldEncounters = true;
      addTriggers(1, 14, 78, 16, 84);
      return true;
    case 169: {
      // Map 169 uses mode 1 with encounters off and no story or quest test.
      GameState.fieldEncounters = false;
      addTriggers(1, 22, 78, 21, 78);
    }
      return true;
    case 170:
    case 171:
    case 172:
    case 173:
    case 174:
      // Maps 170 to 175 return true with nothing spawned and fieldEncounters unchanged.
      return true;
    case 175:
      return true;
    case 178:
    case 179:
    case 180:
    case 181:
    case 182:
      return false;
    case 183:
      // Outside step 59, map 183 falls into case 184 and returns false; maps 176 and 177 have no
      // case and reach default.
      if (GameState.storyStep == 59) {
        GameState.fieldEncounters = false;
        addTriggers(1, 4, 50, 7, 50);
        return true;
      }
    case 184:
    case 185:
    case 186:
      return false;
    case 187:
      GameState.fieldEncounters = true;
      addTriggers(1, 0, 20, 6, 20);
      // Map 187 adds a single enemy in slot 9, as maps 18 and 19 do.
      game.units.spawn(9, 8, 20, 0);
      return true;
    case 188:
    case 189:
      return false;
    case 190:
      GameState.fieldEncounters = true;
      addTriggers(1, 11, 30, 2, 30);
      return true;
    default:
      return false;
    }
  }

  /**
   * Spawns enemy groups into fixed slots and returns how many slots it filled; setupMapEvents
   * ignores the result. Within each group of three slots the last spawn argument cycles 1, 2, 3.
   * Mode 1 fills slots 0 to 5 with type and map and slots 6 to 8 with second_type and second_map;
   * mode 2 fills slots 0 to 2 and 3 to 5 the same way and returns 6. Any mode other than 0 to 3
   * spawns nothing and returns 0.
   */
  public int addTriggers(int mode, int type, int map, int second_type,
      int second_map) {
    int unused = 0;
    // Mode 0 fills slots 0 to 8 with type and map and ignores second_type and second_map.
    if (mode == 0) {
      for (int i = 0; i < 3; i++) {
        game.units.spawn(i * 3 + 0, type, map, 1);
        game.units.spawn(i * 3 + 1, type, map, 2);
        game.units.spawn(i * 3 + 2, type, map, 3);
      }
      return 9;
    } else if (mode == 1) {
      for (int i = 0; i < 2; i++) {
        game.units.spawn(i * 3 + 0, type, map, 1);
        game.units.spawn(i * 3 + 1, type, map, 2);
        game.units.spawn(i * 3 + 2, type, map, 3);
      }
      game.units.spawn(6, second_type, second_map, 1);
      game.units.spawn(7, second_type, second_map, 2);
      game.units.spawn(8, second_type, second_map, 3);
      return 9;
    } else if (mode == 2) {
      game.units.spawn(0, type, map, 1);
      game.units.spawn(1, type, map, 2);
      game.units.spawn(2, type, map, 3);
      game.units.spawn(3, second_type, second_map, 1);
      game.units.spawn(4, second_type, second_map, 2);
      game.units.spawn(5, second_type, second_map, 3);
      return 6;
    } else if (mode == 3) {
      // Mode 3 gives types 8, 11, 13, 15 and 16 two groups, slots 0 to 5, and any other type three
      // groups, slots 0 to 8; type 9 therefore returns 9.
      if (type == 8 || type == 11 || type == 13 || type == 15 || type == 16) {
        for (int i = 0; i < 2; i++) {
          game.units.spawn(i * 3 + 0, type, map, 1);
          game.units.spawn(i * 3 + 1, type, map, 2);
          game.units.spawn(i * 3 + 2, type, map, 3);
        }
        return 6;
      } else {
        for (int i = 0; i < 3; i++) {
          game.units.spawn(i * 3 + 0, type, map, 1);
          game.units.spawn(i * 3 + 1, type, map, 2);
          game.units.spawn(i * 3 + 2, type, map, 3);
        }
        return 9;
      }
    }
    return 0;
  }
}
