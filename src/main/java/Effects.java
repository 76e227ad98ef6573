import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * The animation player. Animation id is drawn from the picture /a/<id>.png with the frames of
 * /a/<id>.dat: one array an action, five numbers a frame (x, y, width, height in the picture,
 * ticks shown). Both are read on first use.
 */
public class Effects {
    public static Effects animator = new Effects();
    private Hashtable pictures = new Hashtable();
    private Hashtable actions = new Hashtable();

    private int[] framesOf(int id, int action) {
        Integer key = new Integer(id);
        if (actions.get(key) == null) {
            actions.put(key, Draw.painter.loadIntArrays("/a/" + id + ".dat"));
        }
        return ((int[][]) actions.get(key))[action];
    }

    // Draws the frame shown at tick time, its bottom centre at x, y. An image of -1 means the
    // animation's own picture. Returns the next tick, back to 0 past the end when loop is set.
    public int animate(Graphics g, int x, int y, int image, int id, int action, int time, boolean flip, boolean loop) {
        int[] frames = framesOf(id, action);
        Integer key = new Integer(image < 0 ? id : image);
        if (pictures.get(key) == null) {
            pictures.put(key, SoundManager.loadImage("/a/" + key + ".png"));
        }
        int f = 0;
        for (int t = time; f + 5 < frames.length && t >= frames[f + 4]; f += 5) {
            t -= frames[f + 4];
        }
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        g.drawRegion((Image) pictures.get(key), frames[f], frames[f + 1], frames[f + 2], frames[f + 3],
                flip ? Sprite.TRANS_MIRROR : Sprite.TRANS_NONE, x, y, Graphics.BOTTOM | Graphics.HCENTER);
        return loop && time + 1 >= frameDuration(id, action) ? 0 : time + 1;
    }

    // The ticks of all frames of that action.
    public int frameDuration(int id, int action) {
        int[] frames = framesOf(id, action);
        int ticks = 0;
        for (int f = 4; f < frames.length; f += 5) {
            ticks += frames[f];
        }
        return ticks;
    }

    public void setPortrait(Image image, int slot) {
        pictures.put(new Integer(slot), image);
    }
}
