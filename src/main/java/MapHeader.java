/**
 * Bare data holder of public byte, short and boolean fields plus one two-dimensional byte grid,
 * tileData, with no behaviour; every field starts at the Java default until set from outside.
 */
public class MapHeader {

    public byte kind;
    public byte layer;
    public byte variant;
    public boolean visible;

    public byte group;
    public byte tier;
    public byte[][] tileData;
    public byte width;

    public byte height;
    public short originX;
    public short originY;
    public short spawnX;
    public boolean solid;

    public short spawnY;
    public byte speed;
    public byte mode;
    public short rangeX;
    public boolean locked;

    public byte phase;
    public byte priority;
    public byte weight;
    public byte timer;
    public byte slot;

    public short scale;
    public boolean hidden;

    public boolean active;
    public byte stage;
    public byte level;
    public short bonus;

    public short penalty;
    public byte extra;
}
