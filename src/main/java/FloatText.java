/**
 * A number or mark floating over the map. lane counts the ticks it has been shown, 0 to 7.
 */
public class FloatText {
    public int x;
    public int y;
    public int value;
    public int baseIndex;
    public int lane;
}
