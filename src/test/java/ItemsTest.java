/*
 * Checks the five item records, equipping through FIRE, potions and their buffs, refusals and
 * money. Each test builds a new canvas on fresh classes, so the bag starts with one copy of each
 * record and the hero with base values.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.*;

@RunWith(EmulatorRunner.class)
public class ItemsTest {
    GameCanvas canvas = new GameCanvas();
    Hero hero = canvas.hero;

    /**
     * Returns the first bag item with that id, or null.
     */
    Item bagItem(int id) {
        for (int i = 0; i < Config.droppedItems.size(); i++) {
            Item item = (Item) Config.droppedItems.elementAt(i);
            if (item.itemId == id) return item;
        }
        return null;
    }

    // The colour at the hero's middle, painted on an empty screen.
    int heroColour() {
        Image screen = Image.createImage(GameCanvas.screenWidth, GameCanvas.screenHeight);
        hero.paint(screen.getGraphics());
        int[] pixel = new int[1];
        screen.getRGB(pixel, 0, 1, hero.posX - Config.cameraX, hero.posY - Config.cameraY - 12, 1, 1);
        return pixel[0] & 0xFFFFFF;
    }

    @Test
    public void recordsLoadWithTheirTypesAndPrices() {
        int[] types = { 0, 1, 5, 6, 11 };
        assertEquals(types.length, Config.items.length);
        for (int i = 0; i < types.length; i++) {
            assertEquals(types[i], Config.items[i].itemType);
            assertEquals(types[i], Item.readItemType(i));
        }
        assertEquals(30, Config.items[0].sellPrice);
        assertEquals(1000, Config.items[0].statCost);
        assertEquals(-1, Config.items[0].effectId);
        assertEquals(3, Config.items[2].effectId);
        assertEquals(5, Config.droppedItems.size());
    }

    @Test
    public void fireEquipsTheFirstItemAndAWeaponChangesTheHeroPicture() {
        // FIRE equips bag item 0, a type-0 item, adding its stats; attack becomes 100 + 3.
        Item weapon = bagItem(0);
        hero.baseAttack = 100;
        int before = heroColour();
        canvas.keyPressed(canvas.getKeyCode(Canvas.FIRE));
        assertSame(weapon, hero.equipment[0]);
        assertNull(bagItem(0));
        assertEquals(3, hero.stats[0]);
        assertEquals(20, hero.stats[2]);
        assertEquals(103, hero.attack);
        assertEquals(0xA02828, heroColour());
        assertTrue(before != heroColour());

        // The next bag item equips too, adding one more to stats[0]: 3 + 1 = 4.
        canvas.keyPressed(canvas.getKeyCode(Canvas.FIRE));
        assertSame(bagItem(1), null);
        assertEquals(4, hero.stats[0]);
        assertEquals(50, hero.stats[2]);

        // Equipping a second id-0 item returns the worn weapon to the bag. Unequipping slot 1
        // removes its stats, and an empty or out-of-range slot gives null.
        Item second = new Item();
        second.load(0);
        hero.useItem(second);
        assertSame(weapon, bagItem(0));
        assertEquals(4, hero.stats[0]);
        assertSame(hero.equipment[1], hero.unequipItem(1));
        assertEquals(3, hero.stats[0]);
        assertEquals(103, hero.attack);
        assertNull(hero.unequipItem(1));
        assertNull(hero.unequipItem(9));
        assertEquals(3, hero.stats[0]);
    }

    @Test
    public void aPotionHealsStartsItsBuffAndTheBuffRunsOut() {
        // The potion takes hp from 10 to 35 and mp from 0 to 10, starts buff 3 in row 0 and shows
        // the value -4.
        hero.hp = 10;
        hero.mp = 0;
        Item potion = bagItem(2);
        assertTrue(hero.consumeItem(potion, -1));
        assertEquals(35, hero.hp);
        assertEquals(10, hero.mp);
        assertNull(bagItem(2));
        assertEquals(3, hero.buffs[0][0]);
        FloatText text = (FloatText) canvas.floatTexts.elementAt(0);
        assertEquals(-4, text.value);

        Image screen = Image.createImage(GameCanvas.screenWidth, GameCanvas.screenHeight);
        // A paint advances the buff row's animation time to 1.
        canvas.paint(screen.getGraphics());
        assertEquals(1, hero.buffs[0][2]);
        for (int i = 0; i < 8; i++) canvas.tick();
        assertTrue(canvas.floatTexts.isEmpty());
        // After 8 + (duration - 9) ticks, duration - 1 in all, the buff still runs; the next tick
        // frees it.
        for (int i = 8; i < Config.items[3].duration - 1; i++) canvas.tick();
        assertEquals(3, hero.buffs[0][0]);
        canvas.tick();
        assertEquals(-1, hero.buffs[0][0]);

        hero.hp = 100;
        hero.mp = 45;
        // By id alone, mp 45 + 5 stops at 50.
        assertTrue(hero.consumeItem(null, 2));
        assertEquals(100, hero.hp);
        assertEquals(50, hero.mp);
    }

    @Test
    public void itemsAboveTheHeroLevelOrMissingAreRefused() {
        // A null item is refused. Level 0 refuses item 2, which stays in the bag and starts no
        // buff.
        assertFalse(hero.consumeItem(null, -1));
        hero.level = 0;
        assertFalse(hero.consumeItem(bagItem(2), -1));
        assertNotNull(bagItem(2));
        assertEquals(-1, hero.buffs[0][0]);
    }

    @Test
    public void moneyUnder200GoesToGoldAndMoreToTheTotal() {
        // Item 4 adds 50 gold. A price of 250 goes to Hero.totalGold instead.
        assertTrue(hero.consumeItem(bagItem(4), -1));
        assertEquals(50, Config.gold);
        assertNull(bagItem(4));
        Item purse = new Item();
        purse.load(4);
        purse.price = 250;
        assertTrue(hero.consumeItem(purse, -1));
        assertEquals(50, Config.gold);
        assertEquals(250, Hero.totalGold);
    }
}
