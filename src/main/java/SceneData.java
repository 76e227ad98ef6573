/**
 * Bare data holder of scene values and four two-dimensional short grids, with no behaviour; every
 * field starts at the Java default.
 */
public class SceneData {

    public short startX;
    public short startY;
    public short endX;
    public byte mode;
    public byte tileSize;
    public byte layerCount;
    public byte spawnFlag;

    public short[][] collisionMap;
    public short width;
    public short height;
    public byte lightLevel;
    public short timeLimit;
    public byte difficulty;

    public byte musicId;
    public byte backgroundId;
    public byte weatherId;
    public byte gravity;

    public short[][] groundTiles;
    public short[][] objectTiles;
    public byte enemyCount;
    public short[][] triggerMap;
    public byte checkpointCount;
    public short[][] decorTiles;
}
