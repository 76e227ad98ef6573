/*
 * Holds a tile's cell grid, animation frames, frame count, offset, image and owner; reset clears
 * only the grid and frame data.
 */
import javax.microedition.lcdui.Image;

public class MapTile {
    public short[][] cells;
    public int[][][] frames;
    public short frameCount;
    public short offset;
    public Image image;
    public Actor owner;

    public void reset() {
        this.cells = null;
        this.frames = null;
        this.frameCount = 0;
        this.offset = 0;
    }
}
