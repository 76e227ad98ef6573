/*
 * Drives the actor that the canvas direction moves: update steps it, runs the routine for its
 * current state, counts down skill counters and regenerates every 100 ticks, and paint draws it by
 * the same state. State changes go through changeState, which sets the animation and, for states 2
 * and 7, adds or removes the actor. Equipment sits in four slots indexed by item type, whose ten
 * bonuses are summed into stats before recalculateStats derives attack, magic, accuracy and
 * evasion.
 */
import javax.microedition.lcdui.Graphics;

public class Hero extends Actor {
    public int experience;
    public int nextLevelExp;
    /**
     * Indices into skillTable; update counts down column 2 of the rows named by the first three
     * entries.
     */
    public short[] skillSlots;
    public short activeSkill;
    public static byte spriteTypeId = 53;
    public short[] itemIds = new short[4];
    public short[] itemCounts = new short[4];
    public short[] itemLevels = new short[4];
    /**
     * Item worn in each slot, null when empty; its bonuses are the ones currently added into
     * stats.
     */
    public Item[] equipment = new Item[4];
    public int portraitSlot;
    public byte[][] animationTable;
    public byte[] animationIndices;
    /**
     * Shared by every hero; consumeItem adds here the price of type-11 items priced 200 or more.
     */
    public static int totalGold = 0;
    public byte lastAction = -1;
    public int magic;
    public int maxMagic;
    public int hpGain;
    public int mpGain;
    public int staminaGain;
    public int agilityGain;
    public int strengthPoints;
    public int strength;
    public int strengthTotal;
    public int strengthPower;
    public int strengthLevel;
    public int agilityPoints;
    public int agility;
    public int agilityTotal;
    public int agilityPower;
    public int agilityLevel;

    public void paint(Graphics graphics) {
        switch (state) {
            case 3:
                Effects.animator.animate(graphics, posX - Config.cameraX, posY - Config.cameraY, -1, 203, 0, animFrame, spriteSet, false);
                break;
            case 4:
                // The 37 by 6 bar starts 19 pixels left of posX and 3 above posY, so it is centred
                // on the actor; barIndex 2 copies the strip row at y 12.
                Draw.drawClippedImage(graphics, Draw.background, posX - 19 - Config.cameraX, posY - 3 - Config.cameraY, 37, 6, 0, barIndex * 6);
                Effects.animator.animate(graphics, posX - Config.cameraX, posY - Config.cameraY, -1, effectSprite, effectFrame, animFrame, spriteSet, false);
                break;
            default:
                if (drawn) {
                    Draw.drawClippedImage(graphics, Draw.background, posX - 19 - Config.cameraX, posY - 3 - Config.cameraY, 37, 6, 0, barIndex * 6);
                    Effects.animator.animate(graphics, posX - Config.cameraX, posY - Config.cameraY, -1, effectSprite, effectFrame, animFrame, spriteSet, false);
                    drawStatus(graphics, statusValue);
                }
                break;
        }
        // A buff or debuff row holds an item id in column 0, negative when empty, and a frame in
        // column 2; the item's basePrice is passed as the sprite, and animate's return is stored
        // as the next frame.
        if (drawn) {
            for (int i = 0; i < buffs.length; i++) {
                if (buffs[i][0] >= 0 && Config.items[buffs[i][0]].basePrice > 0)
                    buffs[i][2] = Effects.animator.animate(graphics, posX - Config.cameraX, posY - Config.cameraY, -1, Config.items[buffs[i][0]].basePrice, 1, buffs[i][2], false, true);
            }
            for (int i = 0; i < debuffs.length; i++) {
                if (debuffs[i][0] >= 0 && Config.items[debuffs[i][0]].basePrice > 0)
                    debuffs[i][2] = Effects.animator.animate(graphics, posX - Config.cameraX, posY - Config.cameraY, -1, Config.items[debuffs[i][0]].basePrice, 1, debuffs[i][2], false, true);
            }
        }
    }

    /**
     * Buffs go in 17-pixel cells from x 5 at y 65 and debuffs at y 85, so cell 2 starts at x 39;
     * the icon column in sprite 30 is stackCount times 17.
     */
    public void paintInventory(Graphics graphics) {
        for (int i = 0; i < buffs.length; i++) {
            if (buffs[i][0] >= 0) {
                Draw.drawClippedImage(graphics, Draw.sprites[30], 5 + i * 17, 65, 17, 17, Config.items[buffs[i][0]].stackCount * 17, 0);
                // The overlay shifts left by the elapsed share of 17 pixels. For example, 5 of 10
                // shifts it 8 pixels. A duration of 0 would throw ArithmeticException.
                graphics.drawImage(Draw.sprites[32], 5 + i * 17 - buffs[i][1] * 17 / Config.items[buffs[i][0]].duration, 65, Graphics.TOP | Graphics.LEFT);
            }
        }
        for (int i = 0; i < debuffs.length; i++) {
            if (debuffs[i][0] >= 0) {
                Draw.drawClippedImage(graphics, Draw.sprites[30], 5 + i * 17, 85, 17, 17, Config.items[debuffs[i][0]].stackCount * 17, 0);
                graphics.drawImage(Draw.sprites[32], 5 + i * 17 - debuffs[i][1] * 17 / Config.items[debuffs[i][0]].duration, 85, Graphics.TOP | Graphics.LEFT);
            }
        }
    }

    /**
     * @param direction index of the direction in the tables Sounds.dirX / Sounds.dirY
     * @param speed     distance in pixels to move in that direction
     */
    public void move(int direction, int speed) {
        dx = Sounds.dirX[direction] * speed;
        dy = Sounds.dirY[direction] * speed;
        posX += dx;
        posY += dy;
        // Clamps to the map, so with mapWidth 320 a posX of 330 becomes 319 and -4 becomes 0.
        posX = Math.max(Math.min(GameCanvas.game.mapWidth - 1, posX), 0);
        posY = Math.max(Math.min(GameCanvas.game.mapHeight - 1, posY), 0);
        tileRow = posY / 16;
        if (levelId == GameCanvas.game.currentLevel && GameCanvas.game.gameState != 2) {
            // The loop does not stop at a hit, so every matching trigger calls enterPortal in
            // order and portalIndex ends at the last one.
            for (int index = 0; index < GameCanvas.game.portals.size(); index++) {
                int[] trigger = (int[]) GameCanvas.game.portals.elementAt(index);
                // Trigger columns 1 to 4 bound x and y inclusively, column 5 goes to enterPortal;
                // the tested point is 8 right of and 8 above the position, so posX 100, posY 50
                // tests 108, 42.
                if (trigger[0] == Config.currentMap && posX + 8 >= trigger[1] && posX + 8 <= trigger[3] && posY - 8 >= trigger[2] && posY - 8 <= trigger[4]) {
                    GameCanvas.game.portalIndex = index;
                    GameCanvas.game.enterPortal(trigger[5]);
                }
            }
        }
    }

    // One step a tick while the canvas holds a direction.
    public void updateMovement() {
        if (GameCanvas.game.direction >= 0) move(GameCanvas.game.direction, 4);
    }

    // The equipment sums become the flat modifiers, and the derived stats follow them.
    public void recalculateStats() {
        // stats needs at least ten entries; flatMods is overwritten, not added to.
        System.arraycopy(stats, 0, flatMods, 0, 10);
        attack = StatFormulas.attackOf(this);
        magic = StatFormulas.magicOf(this);
        accuracy = StatFormulas.accuracyOf(this);
        evasion = StatFormulas.evasionOf(this);
    }

    public void changeState(int state, boolean force) {
        // Once state 9 is set, every later call returns here and nothing changes.
        if (this.state == 9) return;
        // The state is stored before the switch, so in states 0, 3, 4 and 5 a call without force
        // keeps the animation.
        this.state = state;
        switch (this.state) {
            case 7:
                GameCanvas.game.removeActor(this);
                return;
            case 0:
                if (force) {
                    setAnimation(0);
                    animFrame = 0;
                }
                return;
            case 3:
            case 5:
                if (force) {
                    setAnimation(5);
                    animFrame = 0;
                    // Hides the actor and clears the flags; update sets them back when state 3 or
                    // 5 ends.
                    drawn = cameraCentered = ready = false;
                }
                return;
            case 4:
                if (force) {
                    setAnimation(6);
                    animFrame = 0;
                    GameCanvas.game.pauseTime = GameCanvas.game.fadeTime = GameCanvas.game.shakeTime = 0;
                }
                return;
            case 9:
                setAnimation(6);
                animFrame = 0;
                return;
            case 2:
                // Takes the animation from header.extra, so header must be set or this throws
                // NullPointerException.
                GameCanvas.game.addActor(this);
                setAnimation(header.extra);
                animFrame = 0;
        }
    }

    public void update() {
        updateMovement();
        switch (state) {
            case 2:
                if (!frozen) {
                    GameCanvas.game.drawActor(this, layer, header.bonus);
                    GameCanvas.game.trackPosition(posX, posY);
                }
                refreshSprite();
                // A finished sprite returns the actor to state 0, and header is dropped after that
                // change.
                if (finished) {
                    changeState(0, true);
                    header = null;
                }
                break;
            case 3:
            case 5:
                // States 3 and 5 run two phases of frameDuration(203, 0) ticks; the first ends by
                // centring on the screen middle and restarting the count.
                animFrame++;
                if (!cameraCentered) {
                    if (animFrame >= Effects.animator.frameDuration(203, 0)) {
                        cameraCentered = true;
                        animFrame = 0;
                        Config.centerOn(this, Config.cameraX + GameCanvas.screenWidth / 2, Config.cameraY + GameCanvas.screenHeight / 2);
                    }
                } else if (animFrame >= Effects.animator.frameDuration(203, 0)) {
                    // After the second phase state 5 goes to 2 and state 3 to 7, then the flags
                    // cleared on entry are set again.
                    if (state == 5)
                        changeState(2, true);
                    else
                        changeState(7, true);
                    drawn = cameraCentered = ready = true;
                }
                break;
            case 4:
                refreshSprite();
                if (finished) {
                    // A positive deathTimer returns to state 0; otherwise state 9 follows, which
                    // ignores force.
                    if (deathTimer > 0) changeState(0, true);
                    else changeState(9, false);
                }
                break;
            case 9:
                drawn = false;
                refreshSprite();
                if (finished) {
                    GameCanvas.game.setSubState((byte) 9);
                }
                break;
            case 7:
                GameCanvas.game.updateActor(this);
                if (!frozen) {
                    GameCanvas.game.drawActor(this, layer, header.bonus);
                    GameCanvas.game.trackPosition(posX, posY);
                }
                refreshSprite();
                if (finished) {
                    changeState(0, true);
                    header = null;
                }
                break;
            default:
                refreshSprite();
                break;
        }
        // Cleared each tick so a finished flag is acted on only in the tick it was raised.
        finished = false;
        for (int i = 0; i < 3; i++)
            if (skillTable[skillSlots[i]][2] > 0) skillTable[skillSlots[i]][2]--;
        // Runs when tickCount reaches 99, 199 and so on; mp is capped at maxMp but not floored.
        if (++tickCount % 100 == 99) {

            heal(hpRegen);
            mp += mpRegen;
            mp = Math.min(mp, maxMp);
        }
    }

    public void checkLevelUp() {
        // Strictly greater: with nextLevelExp 100, exactly 100 gains nothing, while 250 passes
        // once leaving 150 against the next threshold.
        while (experience > nextLevelExp) {
            experience -= nextLevelExp;
            // Levels rise only below 99, and from 15 only when Sounds.unlocked[18] is set; at the
            // cap experience is still spent.
            if ((level < 15 || Sounds.unlocked[18]) && level < 99) {
                ++level;
                StatFormulas.levelUp(this);
            }
            nextLevelExp = StatFormulas.expForLevel(level);
        }
    }

    public void useItem(Item item) {
        // Swaps into the slot named by the item's type; the old item comes off first so its
        // bonuses leave stats before the new ones enter.
        Item previousItem = unequipItem(item.itemType);
        equipItem(item, item.itemType);
        if (item != null) Config.droppedItems.removeElement(item);
        if (previousItem != null) Config.droppedItems.addElement(previousItem);
        if (item.itemType == 0)
            Effects.animator.setPortrait(SoundManager.loadImage("/s/" + equipment[0].imageId + ".png"), this.portraitSlot);
    }

    public void equipItem(Item item, int slot) {
        // Does not take off the slot's current item, so its bonuses would stay in stats unless
        // unequipItem runs first; slot must be 0 to 3.
        equipment[slot] = item;
        itemIds[slot] = (short) item.itemId;
        // Bonuses go into stats 0 to 9 in the order unequipItem subtracts them, so equip then
        // unequip restores stats.
        stats[0] += item.speedBonus;
        stats[1] += item.luckBonus;
        stats[2] += item.maxDurability;
        stats[3] += item.durability;
        stats[4] += item.healthBonus;
        stats[5] += item.manaBonus;
        stats[6] += item.critBonus;
        stats[7] += item.strengthBonus;
        stats[8] += item.agilityBonus;
        stats[9] += item.intellectBonus;
        recalculateStats();
    }

    public Item unequipItem(int slot) {
        if (slot < 0 || slot >= equipment.length || equipment[slot] == null) return null;
        Item item = equipment[slot];
        stats[0] -= item.speedBonus;
        stats[1] -= item.luckBonus;
        stats[2] -= item.maxDurability;
        stats[3] -= item.durability;
        stats[4] -= item.healthBonus;
        stats[5] -= item.manaBonus;
        stats[6] -= item.critBonus;
        stats[7] -= item.strengthBonus;
        stats[8] -= item.agilityBonus;
        stats[9] -= item.intellectBonus;
        recalculateStats();
        equipment[slot] = null;
        return item;
    }

    /**
     * A slot other than -1 loads a fresh item from the data by that id and ignores the argument.
     */
    public boolean consumeItem(Item item, int slot) {
        if (slot != -1) {
            item = new Item();
            item.load(slot);
        } else if (item == null)
            return false;
        // Too low a level returns false with nothing consumed.
        if (item.requiredLevel > level)
            return false;
        if (item.itemType == 11) {
            // Type 11 turns the price into gold: under 200 through Config.addGold, 200 or more
            // into totalGold.
            if (item.price < 200)
                Config.addGold(item.price);
            else
                totalGold += item.price;
            if (slot == -1)
                Config.removeItem(item);
            else
                Config.removeItem((short) slot);
        } else {
            // Other items restore percentages: speedBonus 20 with maxHp 250 heals 50, and
            // luckBonus is the mana share.
            heal(maxHp * item.speedBonus / 100);
            mp += maxMp * item.luckBonus / 100;
            // Mana is clamped to 0..maxMp, so a negative luckBonus drains but never below zero.
            mp = Math.min(maxMp, Math.max(0, mp));
            if (item.effectId >= 0) GameCanvas.game.useEffect(effectType, Config.items[item.effectId], this);
            if (slot == -1)
                Config.removeItem(item);
            else
                Config.removeItem((short) slot);
            GameCanvas.game.showNumber(posX - Config.cameraX, posY - Config.cameraY, 0, -4, false);
        }
        return true;
    }
}
