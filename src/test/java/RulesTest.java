/*
 * Unit checks for the SoundManager helpers and for StatFormulas, which derives stats, damage,
 * experience, rates and point changes. The last test checks MapTile.reset. SoundManager keeps its
 * state in static fields that outlive a test.
 */
import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.*;

@RunWith(EmulatorRunner.class)
public class RulesTest {
    /**
     * JUnit builds a new test instance for each test method, so both creatures start from defaults
     * in every test. Within one test, values set earlier carry into later assertions.
     */
    Creature attacker = new Creature();
    Creature defender = new Creature();

    static void within(int low, int high, int value) {
        assertTrue(value + " in " + low + ".." + high, value >= low && value <= high);
    }

    @Test
    public void playSoundRecordsEveryRequestAndPlaysOnlyWithSoundOn() {
        // With sound off, the request is still stored in currentSound and currentLoops, but no
        // player is created.
        SoundManager.soundEnabled = false;
        SoundManager.playSound(0, 3);
        assertEquals(0, SoundManager.currentSound);
        assertEquals(3, SoundManager.currentLoops);
        assertNull(SoundManager.players[0]);
        SoundManager.soundEnabled = true;
        SoundManager.playSound(-1, 2);
        assertEquals(-1, SoundManager.currentSound);
        assertEquals(-1, SoundManager.playingIndex);
        SoundManager.playSound(0, -1);
        assertNotNull(SoundManager.players[0]);
        assertEquals(0, SoundManager.playingIndex);
        assertEquals(-1, SoundManager.loopCount);
        // Players sit in static fields, so they are stopped here to keep later tests from
        // inheriting a playing sound.
        SoundManager.stopPlayers();
    }

    @Test
    public void imagesLoadOnceSkipNegativeIdsAndRelease() {
        Image[] images = new Image[41];
        // Id -1 is skipped. Loading 12 again keeps the first Image instance, and releasing clears
        // only the ids listed.
        SoundManager.loadImages(images, new int[] { -1, 12, 30 }, "img");
        Image first = images[12];
        assertEquals(38, first.getWidth());
        SoundManager.loadImages(images, new int[] { 12 }, "img");
        assertSame(first, images[12]);
        SoundManager.releaseImages(images, new int[] { -1, 12 });
        assertNull(images[12]);
        assertNotNull(images[30]);
    }

    @Test
    public void randomHelpersStayInRange() {
        for (int i = 0; i < 200; i++) within(0, 4, SoundManager.randomInt(5));
        int[] order = SoundManager.shuffledIndices(6);
        // The test expects values 1 through 6, so the array has seven slots and slot 0 stays
        // unused. A value above 6 would fail with an index exception.
        boolean[] seen = new boolean[7];
        for (int i = 0; i < order.length; i++) seen[order[i]] = true;
        for (int i = 1; i <= 6; i++) assertTrue(seen[i]);
    }

    @Test
    public void derivedStatsScaleTheirBaseAndKeepTheirClamps() {
        attacker.baseAttack = 50;
        attacker.percentMods[0] = 20;
        attacker.flatMods[0] = 10;
        attacker.debuffMods[0] = -5;
        // Mixes a percent, a flat and a debuff modifier on one base. The second creature has every
        // stat at zero and still gets an attack of 1.
        assertEquals(62, StatFormulas.attackOf(attacker));
        assertEquals(1, StatFormulas.attackOf(defender));
        defender.baseMagic = 10;
        assertEquals(10, StatFormulas.magicOf(defender));
        attacker.baseAccuracy = 2000;
        // Accuracy caps at 999 and evasion floors at 0. Crit and dodge cap at 99, while hit and
        // resist cap at 100.
        assertEquals(999, StatFormulas.accuracyOf(attacker));
        defender.baseEvasion = 10;
        defender.flatMods[3] = -50;
        assertEquals(0, StatFormulas.evasionOf(defender));
        attacker.baseCrit = attacker.baseDodge = attacker.baseHit = attacker.baseResist = 500;
        assertEquals(99, StatFormulas.critOf(attacker));
        assertEquals(99, StatFormulas.dodgeOf(attacker));
        assertEquals(100, StatFormulas.hitOf(attacker));
        assertEquals(100, StatFormulas.resistOf(attacker));
        defender.baseLuck = 3;
        defender.debuffMods[8] = -5;
        assertEquals(0, StatFormulas.luckOf(defender));
        assertEquals(0, StatFormulas.resistOf(defender));
        assertEquals(35, StatFormulas.clampedRate(20, 5, defender));
        assertEquals(100, StatFormulas.clampedRate(90, 5, defender));
        attacker.attack = 80;
        // 80 * 25 / 100 = 20.
        assertEquals(20, StatFormulas.percentOf(attacker, 25));
    }

    @Test
    public void experienceNeededPerLevel() {
        // Levels 2 to 4 fit 10 * n * (n - 1) / 2, while level 1 also needs 10. Levels 0 and 61 are
        // out of range and return -1.
        assertEquals(10, StatFormulas.expForLevel(1));
        assertEquals(10, StatFormulas.expForLevel(2));
        assertEquals(30, StatFormulas.expForLevel(3));
        assertEquals(60, StatFormulas.expForLevel(4));
        assertEquals(-1, StatFormulas.expForLevel(0));
        assertEquals(-1, StatFormulas.expForLevel(61));
    }

    @Test
    public void damageStaysWithinItsRandomSpreadAndFloor() {
        attacker.accuracy = 100;
        defender.evasion = 40;
        defender.flatMods[5] = 10;
        // Each range is four wide, matching a random spread of two either way. The true flag
        // raises the same hit from about 54 to about 81.
        within(52, 56, StatFormulas.damageOf(attacker, defender, 1, 0, false));
        within(79, 83, StatFormulas.damageOf(attacker, defender, 1, 0, true));
        within(58, 62, StatFormulas.damageWithSkill(attacker, defender, 1, 0, 0, false));
        within(18, 22, StatFormulas.spellDamageOf(attacker, defender, 1, 0, 0, 0, false));
        // While the first creature's evasion is still 0, this hit falls to the floor of 1. After
        // evasion is set to 110, it lands near 50.
        assertEquals(1, StatFormulas.hitDamageOf(attacker, defender, 1, 0, 0, false));
        attacker.evasion = 110;
        within(48, 52, StatFormulas.hitDamageOf(attacker, defender, 1, 0, 0, false));
        within(1, 1, StatFormulas.damageOf(defender, attacker, 1, 0, false));
        Skill skill = new Skill();
        skill.power = 140;
        Hero hero = new Hero();
        hero.evasion = 40;
        within(98, 102, StatFormulas.damageVsHero(hero, skill, false));
        skill.skillLevel = 2;
        skill.multiplier = 5;
        // Skill level 2 and multiplier 5 lift the damage to about 110. Power 0 drops even a
        // true-flag hit to 1.
        within(108, 112, StatFormulas.damageVsCreature(defender, skill, false));
        skill.power = 0;
        within(1, 1, StatFormulas.damageVsCreature(defender, skill, true));
    }

    @Test
    public void headerRatesBuffsAndPointChanges() {
        MapHeader header = new MapHeader();
        header.originY = 100;
        header.spawnX = 100;
        header.group = 10;
        // rateFor and rateNext read originY, spawnX and group. A negative originY brings rateFor
        // down to 0.
        assertEquals(120, StatFormulas.rateFor(3, header));
        assertEquals(140, StatFormulas.rateNext(3, header));
        header.originY = -100;
        assertEquals(0, StatFormulas.rateFor(3, header));

        attacker.level = 2;
        attacker.baseAttack = 10;
        StatFormulas.applyBuff(attacker);
        StatFormulas.applyBuff(attacker);
        assertEquals(70, attacker.attack);
        assertEquals(70, attacker.maxAttack);
        assertEquals(16, attacker.accuracy);
        assertEquals(4, attacker.evasion);
        StatFormulas.applyDebuff(defender);
        assertEquals(0, defender.attack);

        Hero hero = new Hero();
        // Each strength point adds 5 to strengthPower (4 points give 20), and each agility point
        // adds 3 (2 points give 6). Removing the same count zeroes the sum of points, total and
        // level.
        StatFormulas.addStrength(hero, 4);
        assertEquals(4, hero.strength);
        assertEquals(20, hero.strengthPower);
        StatFormulas.removeStrength(hero, 4);
        assertEquals(0, hero.strengthPoints + hero.strengthTotal + hero.strengthLevel);
        StatFormulas.addAgility(hero, 2);
        assertEquals(6, hero.agilityPower);
        StatFormulas.removeAgility(hero, 2);
        assertEquals(0, hero.agilityPoints + hero.agilityTotal + hero.agilityLevel);
    }

    @Test
    public void mapTileResetKeepsImageAndOwner() {
        MapTile tile = new MapTile();
        tile.cells = new short[1][1];
        tile.frames = new int[1][1][1];
        tile.frameCount = 3;
        tile.offset = 2;
        tile.image = Image.createImage(1, 1);
        tile.owner = attacker;
        // reset drops cells and frames and zeroes frameCount and offset, but the image and owner
        // references survive.
        tile.reset();
        assertNull(tile.cells);
        assertNull(tile.frames);
        assertEquals(0, tile.frameCount + tile.offset);
        assertNotNull(tile.image);
        assertSame(attacker, tile.owner);
    }
}
