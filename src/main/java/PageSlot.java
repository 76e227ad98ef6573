import javax.microedition.lcdui.Graphics;

public class PageSlot extends Actor {
    public short slotWidth;
    public byte[][] slotStates;
    public boolean enabled;

    PageSlot(Creature creature) {
        this.kind = 3;
        this.effectSprite = 305;
        this.posX = creature.posX;
        this.posY = creature.posY;
        this.height = creature.height;
        // The product is narrowed to short, so values past 32767 wrap.
        this.slotWidth = (short)(creature.power * Config.bonusCount);
        this.slotStates = new byte[3][2];
        for (int i = 0; i < 3; ++i) {
            // Only the second entry of each of the three states starts at -1; the first entry
            // stays 0.
            this.slotStates[i][1] = -1;
        }
    }

    public void paint(Graphics graphics) {
        Draw.drawClippedImage(graphics, Draw.background, this.posX - 19 - Config.cameraX, this.posY - 3 - Config.cameraY, 37, 6, 0, this.barIndex * 6);
        Effects.animator.animate(graphics, this.posX - Config.cameraX, this.posY - Config.cameraY, -1, 305, this.effectFrame, this.animFrame, this.spriteSet, false);
    }

    // Once the animation has finished in action 0, switch to action 1.
    public void update() {
        this.refreshSprite();
        // Checked after refreshSprite, so the switch happens in the same frame that the action-0
        // animation finishes.
        if (this.finished && this.effectFrame == 0) {
            this.effectFrame = 1;
        }
    }
}
