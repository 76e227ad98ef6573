import javax.microedition.lcdui.Graphics;

public class PageSlot extends Actor {
    public short slotWidth;
    public byte[][] slotStates;
    public boolean enabled;

    PageSlot(Creature creature) {
        this.kind = 3;
        this.imageId = 305;
        this.x = creature.x;
        this.y = creature.y;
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
        Draw.drawRegion(graphics, Draw.groundImage, this.x - 19 - Config.viewX, this.y - 3 - Config.viewY, 37, 6, 0, this.groundFrame * 6);
        Assets.sprites.drawFrame(graphics, this.x - Config.viewX, this.y - Config.viewY, -1, 305, this.action, this.frame, this.frameTime, false);
    }

    // Once the animation has finished in action 0, switch to action 1.
    public void update() {
        this.updateAnimation();
        // Checked after updateAnimation, so the switch happens in the same frame that the action-0
        // animation finishes.
        if (this.finished && this.action == 0) {
            this.action = 1;
        }
    }
}
