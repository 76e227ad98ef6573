/*
 * Drives the hero through direct canvas ticks on fresh classes, checking the state sequences for
 * appearing (5), vanishing (3) and dying (4), plus cooldowns, regeneration and levels. phase is
 * the length of action 0 of animation 203, and one state step is expected to take that many ticks.
 * The canvas comes from GameCanvas.game once the MIDlet is made.
 */
import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.*;

@RunWith(EmulatorRunner.class)
public class HeroTest {
    GameMidlet midlet = new GameMidlet();
    GameCanvas canvas = GameCanvas.game;
    Hero hero = canvas.hero;
    int phase = Effects.animator.frameDuration(203, 0);

    void ticks(int n) {
        // Calls tick directly, with no thread and no repaint.
        for (int i = 0; i < n; i++) canvas.tick();
    }

    void giveHeader() {
        hero.header = new MapHeader();
        hero.header.extra = 1;
    }

    @Test
    public void appearActsThenIdles() {
        giveHeader();
        canvas.removeActor(hero);
        // The hero is taken out of the list first, so the test can check that appearing puts it
        // back.
        hero.changeState(5, true);
        assertFalse(hero.drawn);
        ticks(phase);
        assertTrue(hero.cameraCentered);
        assertEquals(5, hero.state);
        ticks(phase);
        assertEquals(2, hero.state);
        assertTrue(hero.drawn);
        assertEquals(1, hero.effectFrame);
        assertTrue(canvas.actors.contains(hero));
        ticks(Effects.animator.frameDuration(53, 1));
        assertEquals(0, hero.state);
        assertNull(hero.header);
        assertEquals(0, hero.effectFrame);
    }

    @Test
    public void vanishLeavesTheListThenIdles() {
        giveHeader();
        hero.posY = 250;
        hero.changeState(3, true);
        ticks(2 * phase);
        assertEquals(7, hero.state);
        assertFalse(canvas.actors.contains(hero));
        canvas.tick();
        // 250 / 16 is row 15.
        assertEquals(250 / 16, hero.tileRow);
        ticks(Effects.animator.frameDuration(53, 1) - 1);
        assertEquals(0, hero.state);
        assertNull(hero.header);
    }

    @Test
    public void dyingWithADeathTimerRevivesAndWithoutOneEndsTheGame() {
        hero.deathTimer = 1;
        canvas.pauseTime = canvas.shakeTime = 5;
        hero.changeState(4, true);
        assertEquals(0, canvas.pauseTime + canvas.shakeTime);
        ticks(Effects.animator.frameDuration(53, 6));
        assertEquals(0, hero.state);

        hero.deathTimer = 0;
        hero.changeState(4, true);
        ticks(Effects.animator.frameDuration(53, 6));
        assertEquals(9, hero.state);
        hero.changeState(0, true);
        assertEquals(9, hero.state);
        // At 9 the hero stays in state 9, and ticks stop changing tickCount.
        ticks(Effects.animator.frameDuration(53, 6));
        assertFalse(hero.drawn);
        assertEquals(9, canvas.subState);
        int ticked = hero.tickCount;
        canvas.tick();
        assertEquals(ticked, hero.tickCount);
        canvas.running = true;
        canvas.keyPressed(canvas.getKeyCode(Canvas.FIRE));
        assertFalse(canvas.running);
    }

    @Test
    public void cooldownsCountDownAndRegenerationComesEveryHundredTicks() {
        // Cooldowns sit in column 2 and are expected to reach 0 after two ticks.
        hero.skillTable[0][2] = 2;
        hero.skillTable[2][2] = 1;
        hero.hp = 50;
        hero.mp = 49;
        ticks(2);
        assertEquals(0, hero.skillTable[0][2]);
        assertEquals(0, hero.skillTable[2][2]);
        // After 98 ticks hp is unchanged. The 99th adds hpRegen 5, and mp 49 + 2 stops at maxMp
        // 50.
        ticks(96);
        assertEquals(50, hero.hp);
        canvas.tick();
        assertEquals(55, hero.hp);
        assertEquals(50, hero.mp);
    }

    @Test
    public void levelsRiseWithExperienceAndStopAt15UnlessUnlocked() {
        // 25 experience lifts level 1 to 3 with 5 left over, and the next level needs 30.
        hero.experience = 25;
        hero.checkLevelUp();
        assertEquals(3, hero.level);
        assertEquals(5, hero.experience);
        assertEquals(30, hero.nextLevelExp);
        assertEquals(10, hero.baseAttack);
        assertEquals(4, hero.hpGain);

        // Level 15 holds until both unlocked[18] and flags[2] are set.
        hero.level = 15;
        hero.experience = 10000;
        hero.checkLevelUp();
        assertEquals(15, hero.level);
        Sounds.unlocked[18] = true;
        Sounds.flags[2] = true;
        hero.experience = StatFormulas.expForLevel(15) + 1;
        hero.checkLevelUp();
        assertEquals(16, hero.level);
        assertEquals(14, hero.hpGain);
    }
}
