import javax.microedition.lcdui.Graphics;

/**
 * Base of everything placed on the map. buffs and debuffs rows are {item id, elapsed ticks,
 * animation time}, with id -1 when the row is free.
 */
public class Actor {
    public int posX;
    public int posY;
    public int height;
    public int layer;
    public int levelId;
    public int tileRow;
    public int dx;
    public int dy;
    public int kind;
    public int state;
    public boolean drawn;
    public boolean frozen;
    public boolean ready;
    public boolean cameraCentered;
    public boolean finished;
    public boolean spriteSet;
    public int effectSprite;
    public int effectFrame;
    public int animFrame;
    public int barIndex;
    public int statusValue;
    public MapHeader header;
    public int effectType;
    public int deathTimer;
    public int tickCount;
    public int[][] buffs;
    public int[][] debuffs;
    public int[][] skillTable;
    public int level;
    public int hp;
    public int maxHp;
    public int mp;
    public int maxMp;
    public int hpRegen;
    public int mpRegen;
    public int[] stats = new int[10];
    public int attack;
    public int accuracy;
    public int evasion;
    public int maxAttack;
    public int baseAttack;
    public int baseMagic;
    public int baseAccuracy;
    public int baseEvasion;
    public int baseCrit;
    public int baseDodge;
    public int baseHit;
    public int baseResist;
    public int baseLuck;
    public int[] percentMods = new int[8];
    public int[] flatMods = new int[10];
    public int[] debuffMods = new int[9];

    public void paint(Graphics graphics) {
        Draw.drawClippedImage(graphics, Draw.background, posX - 19 - Config.cameraX, posY - 3 - Config.cameraY, 37, 6, 0, barIndex * 6);
        Effects.animator.animate(graphics, posX - Config.cameraX, posY - Config.cameraY, -1, effectSprite, effectFrame, animFrame, spriteSet, false);
    }

    public void update() {
        refreshSprite();
    }

    public void setAnimation(int action) {
        effectFrame = action;
        finished = false;
    }

    // Steps the current animation; at its last tick it is finished and starts again.
    public void refreshSprite() {
        if (++animFrame >= Effects.animator.frameDuration(effectSprite, effectFrame)) {
            finished = true;
            animFrame = 0;
        }
    }

    // A value above 0 is shown over the actor in the bitmap font.
    public void drawStatus(Graphics graphics, int value) {
        if (value > 0) {
            Draw.painter.drawGlyphRunAligned(graphics, Draw.painter.toDigits(value), posX - Config.cameraX, posY - Config.cameraY - height - 12, 0xFFFFFF, 2);
        }
    }

    public void heal(int amount) {
        hp = Math.min(maxHp, hp + amount);
    }
}
