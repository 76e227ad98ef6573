/**
 * Holds a position, depth, parent LevelData and combat values; the constructor sets only the first
 * four, so the rest start at 0, false or null.
 */
public class Unit {
    public int x;
    public int y;
    public int depth;
    public int lifetime;
    public LevelData parentNode;
    public int hp;
    public int mp;
    public boolean dead;
    public Actor target;
    public short damage;
    public short armor;
    public boolean flying;
    public byte kindId;

    public Unit(int x, int y, int depth, LevelData parentNode) {
        this.x = x;
        this.y = y;
        this.depth = depth;
        this.parentNode = parentNode;
    }
}
