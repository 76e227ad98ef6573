/*
 * Drives the game end to end. It starts the midlet and waits for GameCanvas.game to show and run.
 * It walks the hero right into map 1 and back to map 0 with held arrow keys. It then pauses and
 * resumes and checks that a key still advances the hero.
 */
import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.*;

@RunWith(EmulatorRunner.class)
public class StartTest {
    static void waitForLoop(GameCanvas canvas) throws InterruptedException {
        // Polls up to 100 times at 20 ms, giving the loop about two seconds to start.
        for (int i = 0; i < 100 && !(canvas.isShown() && canvas.running); i++) Thread.sleep(20);
        assertTrue("the canvas shows and its loop runs", canvas.isShown() && canvas.running);
    }

    static void waitFor(String what, int map) throws InterruptedException {
        // Config.currentMap is static, so the wait watches it directly for up to about ten
        // seconds.
        for (int i = 0; i < 200 && Config.currentMap != map; i++) Thread.sleep(50);
        assertEquals(what, map, Config.currentMap);
    }

    @Test
    public void startShowsTheCanvasAndTheArrowsWalkThroughPortals() throws Exception {
        GameMidlet midlet = new GameMidlet();
        midlet.startApp();
        GameCanvas canvas = GameCanvas.game;
        waitForLoop(canvas);
        int x = canvas.hero.posX;
        canvas.keyPressed(canvas.getKeyCode(Canvas.RIGHT));
        Thread.sleep(300);
        assertTrue(canvas.hero.posX > x);
        waitFor("walking right reaches the portal to map 1", 1);
        // Right is released before left is pressed, so the two directions are not held together.
        canvas.keyReleased(canvas.getKeyCode(Canvas.RIGHT));
        canvas.keyPressed(canvas.getKeyCode(Canvas.LEFT));
        waitFor("walking left leads back to map 0", 0);
        canvas.keyReleased(canvas.getKeyCode(Canvas.LEFT));
        midlet.pauseApp();
        assertFalse(canvas.running);
        midlet.startApp();
        Thread.sleep(500);
        int ticks = canvas.hero.tickCount;
        canvas.keyPressed(canvas.getKeyCode(Canvas.RIGHT));
        Thread.sleep(300);
        assertTrue("a key after the resume goes on with the game", canvas.hero.tickCount > ticks);
    }
}
