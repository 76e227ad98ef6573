import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Shared game state: the camera, the current map, the item records and the bag.
 */
public class Config {
    public static int cameraX;
    public static int cameraY;
    public static int currentMap;
    public static int bonusCount;
    public static Image shadowImage;
    public static Item[] items;
    public static Vector droppedItems = new Vector();
    public static int gold;

    public static void addGold(int amount) {
        gold += amount;
    }

    public static void removeItem(Item item) {
        droppedItems.removeElement(item);
    }

    // Takes one item of that id out of the bag.
    public static void removeItem(short itemId) {
        for (int i = 0; i < droppedItems.size(); i++) {
            if (((Item) droppedItems.elementAt(i)).itemId == itemId) {
                droppedItems.removeElementAt(i);
                return;
            }
        }
    }

    // Moves the camera so that the actor stands where the map point x, y is on screen now.
    public static void centerOn(Actor actor, int x, int y) {
        cameraX += actor.posX - x;
        cameraY += actor.posY - y;
    }
}
