import javax.microedition.lcdui.Font;

/**
 * Shared constants and switches. unlocked and flags are paid switches: they start false and
 * nothing in the game sets them.
 */
public class Sounds {
    public static Font font;
    public static int fontHeight;
    public static int charWidth;
    // Indexed by direction: 0 up, 1 down, 2 left, 3 right.
    public static int[] dirX = new int[] { 0, 0, -1, 1 };
    public static int[] dirY = new int[] { -1, 1, 0, 0 };
    public static int trackCount = 1;
    public static boolean[] unlocked = new boolean[19];
    public static boolean[] flags = new boolean[3];
}
