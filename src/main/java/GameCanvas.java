/*
 * Builds the whole game in the constructor: sprites, background, equipment, item records, font
 * metrics, then level data split into maps and portals, then the starting hero, placed in the
 * actor list and moved to map 0. showNotify starts a thread whose run calls tick and then repaint
 * about every 50 ms while running is set. tick and paint are synchronized, so a frame never shows
 * a tick half done. The actor list stays sorted by layer, which is its paint order. subState 9
 * freezes ticks, paints a box, and makes the next key end the application.
 */
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The game screen: loads the data, runs the tick loop and paints the map's actors.
 */
public class GameCanvas extends Canvas implements Runnable {
    /**
     * Read once in the constructor; Effects clips to it and trackPosition clamps by it.
     */
    public static int screenWidth;
    public static int screenHeight;
    /**
     * Set first thing in the constructor, so it always refers to the newest canvas.
     */
    public static GameCanvas game;
    public boolean running;
    public Hero hero;
    public int mapWidth;
    public int mapHeight;
    public int currentLevel;
    public int gameState;
    public int portalIndex;
    public int pauseTime;
    public int fadeTime;
    public int shakeTime;
    /**
     * 9 ends the game: tick returns at once, paint adds a box, and any key closes the application.
     */
    public byte subState;
    // The held direction, an index into Sounds.dirX / dirY, or -1.
    public int direction = -1;
    // Maps are {width, height, spawnX, spawnY}; portals {map, x1, y1, x2, y2, target}.
    public Vector maps = new Vector();
    public Vector portals = new Vector();
    public Vector actors = new Vector();
    public Vector floatTexts = new Vector();
    /**
     * run keeps going only while this still refers to its own thread, so a new showNotify makes
     * any older loop thread exit at its next check.
     */
    private Thread loop;

    public GameCanvas() {
        game = this;
        setFullScreenMode(true);
        screenWidth = getWidth();
        screenHeight = getHeight();
        Draw.sprites = new Image[41];
        SoundManager.loadImages(Draw.sprites, new int[] { 0, 12, 14, 30, 32, 33, 39, 40 }, "img");
        Draw.background = SoundManager.loadImage("/img/bg.png");
        // A failed equipment load is printed, and construction goes on without it.
        try {
            SoundManager.loadEquipment();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Integer division, so a partial record at the end of itemData gets no Item.
        Config.items = new Item[Item.itemData.length / Item.recordSize];
        // droppedItems is static and outlives a canvas, so it is emptied first; without this, a
        // second canvas would double the bag.
        Config.droppedItems.removeAllElements();
        // Each id gets two separate Item objects, the record in Config.items and a bag copy, so
        // equipping or removing the bag copy leaves the record as it was.
        for (int i = 0; i < Config.items.length; i++) {
            Config.items[i] = new Item();
            Config.items[i].load(i);
            Item item = new Item();
            item.load(i);
            Config.droppedItems.addElement(item);
        }
        Sounds.font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        Sounds.fontHeight = Sounds.font.getHeight();
        Sounds.charWidth = Sounds.font.charWidth('\u56fd');
        // Rows of six numbers are portals and all others are maps; DrawTest expects the first row
        // to be the map {352, 440, 40, 200}: width 352, height 440, spawn at 40, 200.
        int[][] level = Draw.painter.loadIntArrays("/bin/level.dat");
        for (int i = 0; i < level.length; i++) {
            (level[i].length == 6 ? portals : maps).addElement(level[i]);
        }
        hero = new Hero();
        hero.level = 1;
        hero.nextLevelExp = StatFormulas.expForLevel(1);
        hero.hp = hero.maxHp = 100;
        hero.mp = hero.maxMp = 50;
        hero.hpRegen = 5;
        hero.mpRegen = 2;
        hero.skillSlots = new short[] { 0, 1, 2 };
        hero.skillTable = new int[3][3];
        hero.buffs = new int[4][3];
        hero.debuffs = new int[4][3];
        // Free rows must hold -1, since tick and useEffect treat any id of 0 or more as a running
        // effect, and 0 is a real item.
        for (int i = 0; i < 4; i++) {
            hero.buffs[i][0] = hero.debuffs[i][0] = -1;
        }
        hero.effectSprite = hero.portraitSlot = Hero.spriteTypeId;
        hero.drawn = true;
        // Added before enterPortal, which sets the hero's position and the camera.
        addActor(hero);
        enterPortal(0);
        SoundManager.playSound(0, -1);
    }

    /**
     * Also runs from keyPressed when the loop was stopped; each call starts a fresh thread and
     * resumes the current sound.
     */
    protected void showNotify() {
        running = true;
        loop = new Thread(this);
        loop.start();
        SoundManager.playSound(SoundManager.currentSound, SoundManager.currentLoops);
    }

    protected void hideNotify() {
        running = false;
        SoundManager.stopPlayers();
    }

    /**
     * Each pass ticks, asks for a repaint and sleeps 50 ms; an interrupt ends the thread.
     */
    public void run() {
        while (running && loop == Thread.currentThread()) {
            tick();
            repaint();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    public synchronized void tick() {
        if (subState == 9) return;
        hero.update();
        // The hero is skipped because it has already been updated. The list is walked from its
        // end, and the size check covers an update that removes other actors and shortens the
        // list.
        for (int i = actors.size() - 1; i >= 0; i--) {
            if (i < actors.size() && actors.elementAt(i) != hero) ((Actor) actors.elementAt(i)).update();
        }
        for (int i = floatTexts.size() - 1; i >= 0; i--) {
            // lane starts at 0, so a text is removed on its eighth tick; ItemsTest expects none
            // left after 8 ticks.
            if (++((FloatText) floatTexts.elementAt(i)).lane > 7) floatTexts.removeElementAt(i);
        }
        // One loop runs over both tables, with indices from buffs.length on reaching debuffs. A
        // row is freed on the tick its elapsed count reaches the item's duration: with duration 5,
        // the fifth tick makes row[1] 5 and sets row[0] to -1.
        for (int i = 0; i < hero.buffs.length + hero.debuffs.length; i++) {
            int[] row = i < hero.buffs.length ? hero.buffs[i] : hero.debuffs[i - hero.buffs.length];
            if (row[0] >= 0 && ++row[1] >= Config.items[row[0]].duration) row[0] = -1;
        }
        trackPosition(hero.posX, hero.posY);
    }

    protected synchronized void paint(Graphics g) {
        g.setClip(0, 0, screenWidth, screenHeight);
        g.setColor(0);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.setColor(0x204020);
        // The map area is offset by the camera; actors are then painted in list order, so higher
        // layers land on top.
        g.fillRect(-Config.cameraX, -Config.cameraY, mapWidth, mapHeight);
        for (int i = 0; i < actors.size(); i++) {
            ((Actor) actors.elementAt(i)).paint(g);
        }
        for (int i = 0; i < floatTexts.size(); i++) {
            Draw.drawFloatText(g, (FloatText) floatTexts.elementAt(i));
        }
        hero.paintInventory(g);
        if (subState == 9) Draw.drawBevelBox(g, screenWidth / 4, screenHeight / 3, screenWidth / 2, screenHeight / 3);
    }

    protected synchronized void keyPressed(int keyCode) {
        if (subState == 9) {
            running = false;
            GameMidlet.instance.destroyApp(true);
            return;
        }
        // After a pause the loop is stopped; a key starts it again, as showNotify does.
        if (!running) showNotify();
        int action = getGameAction(keyCode);
        // FIRE uses the first bag item: a type below the number of equipment slots equips it, and
        // any other type consumes it with -1.
        if (action == FIRE && !Config.droppedItems.isEmpty()) {
            Item item = (Item) Config.droppedItems.elementAt(0);
            if (item.itemType < hero.equipment.length) hero.useItem(item);
            else hero.consumeItem(item, -1);
        }
        // Same order as Sounds.dirX and dirY, so direction indexes those tables.
        int[] keys = new int[] { UP, DOWN, LEFT, RIGHT };
        for (int i = 0; i < 4; i++) {
            if (action == keys[i]) direction = i;
        }
    }

    /**
     * Any release clears the direction, even if another direction key is still down.
     */
    protected void keyReleased(int keyCode) {
        direction = -1;
    }

    // Shows map target with the hero at its spawn point.
    public void enterPortal(int target) {
        // target indexes maps and not portals. trackPosition runs after the size is set, because
        // it clamps against mapWidth and mapHeight.
        int[] map = (int[]) maps.elementAt(target);
        Config.currentMap = target;
        mapWidth = map[0];
        mapHeight = map[1];
        hero.posX = map[2];
        hero.posY = map[3];
        trackPosition(hero.posX, hero.posY);
    }

    // Actors are kept in paint order, by layer.
    public void addActor(Actor actor) {
        if (actors.contains(actor)) return;
        int i = 0;
        while (i < actors.size() && ((Actor) actors.elementAt(i)).layer <= actor.layer) i++;
        actors.insertElementAt(actor, i);
    }

    public void removeActor(Actor actor) {
        actors.removeElement(actor);
    }

    // Moves a listed actor to its place among the actors of that layer.
    public void drawActor(Actor actor, int layer, int depth) {
        actor.layer = layer;
        // Only an actor already in the list is re-inserted; an unlisted one just gets its layer.
        if (actors.removeElement(actor)) addActor(actor);
    }

    // Keeps the actor's map row in step with its position.
    public void updateActor(Actor actor) {
        // Rows are 16 pixels tall: posY 250 gives row 15.
        actor.tileRow = actor.posY / 16;
    }

    // Centres the camera on x, y, kept inside the map.
    public void trackPosition(int x, int y) {
        // Max is applied last, so a map smaller than the screen pins the camera at 0. With screen
        // width 240, map width 352 and x 40: 40 - 120 = -80, which becomes 0.
        Config.cameraX = Math.max(0, Math.min(mapWidth - screenWidth, x - screenWidth / 2));
        Config.cameraY = Math.max(0, Math.min(mapHeight - screenHeight, y - screenHeight / 2));
    }

    public void setSubState(byte state) {
        subState = state;
    }

    // Starts the effect in the first free buff row (type 0) or debuff row of the target.
    public void useEffect(int type, Item effect, Hero target) {
        // The first free row gets a new {id, elapsed 0, animation time 0}; when every row is busy,
        // the effect is dropped.
        int[][] rows = type == 0 ? target.buffs : target.debuffs;
        for (int i = 0; i < rows.length; i++) {
            if (rows[i][0] < 0) {
                rows[i] = new int[] { effect.itemId, 0, 0 };
                return;
            }
        }
    }

    public void showNumber(int x, int y, int baseIndex, int value, boolean critical) {
        // lane starts at 0, and tick removes the text eight ticks later.
        FloatText text = new FloatText();
        text.x = x;
        text.y = y;
        text.baseIndex = baseIndex;
        text.value = value;
        floatTexts.addElement(text);
    }
}
