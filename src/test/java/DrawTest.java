/*
 * Tests the drawing helpers by painting into an off-screen image the size of the screen and
 * reading single pixels back. strip builds test pictures whose cells differ only in blue, so a
 * read colour shows which cell was copied. The canvas field is built first, which sets the screen
 * size and loads sprites and fonts. EmulatorRunner gives each test fresh classes, so static
 * changes such as rowColors or SpriteRenderer tables stay inside one test.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.*;

@RunWith(EmulatorRunner.class)
public class DrawTest {
    GameCanvas canvas = new GameCanvas();
    /**
     * Field order matters: this needs the screen size that the canvas constructor sets.
     */
    Image screen = Image.createImage(GameCanvas.screenWidth, GameCanvas.screenHeight);
    Graphics g = screen.getGraphics();
    GlyphRenderer painter = Draw.painter;

    int rgb(int x, int y) {
        int[] pixel = new int[1];
        screen.getRGB(pixel, 0, 1, x, y, 1, 1);
        // Alpha is dropped so results compare with plain RGB values.
        return pixel[0] & 0xFFFFFF;
    }

    // Ten cells side by side, cell k in blue (k + 1) * 20.
    static Image strip(int cellWidth, int height) {
        int[] pixels = new int[cellWidth * 10 * height];
        // Cell index is column divided by cellWidth. With cellWidth 10, pixel 25 of a row lies in
        // cell 2 and gets blue 60; 0xFF000000 makes it opaque.
        for (int i = 0; i < pixels.length; i++) pixels[i] = 0xFF000000 | (i % (cellWidth * 10) / cellWidth + 1) * 20;
        return Image.createRGBImage(pixels, cellWidth * 10, height, false);
    }

    @Test
    public void numbersAreDrawnFromTheDigitStripWithZeroInTheTenthCell() {
        Image digits = strip(10, 10);
        // Digit d comes from cell d - 1, and 0 from the tenth cell: 205 reads as blue 40, 200,
        // 100. drawNumber ends the digits at x 30, so they cover 0 to 29; drawNumberRight starts
        // them at x 0. Both therefore match at rows 5 and 25.
        Draw.drawNumber(g, 205, 30, 0, 0, digits);
        Draw.drawNumberRight(g, 205, 0, 20, 0, digits);
        for (int y = 5; y < 30; y += 20) {
            assertEquals(40, rgb(5, y));
            assertEquals(200, rgb(15, y));
            assertEquals(100, rgb(25, y));
        }
        // Zero ending at x 60 draws the tenth cell over 50 to 59.
        Draw.drawNumber(g, 0, 60, 40, 0, digits);
        assertEquals(200, rgb(55, 45));
        // A negative value leaves the white background.
        Draw.drawNumber(g, -7, 90, 40, 0, digits);
        assertEquals(0xFFFFFF, rgb(85, 45));
        // With 8-wide cells and a last argument of 2, the first digit still starts at x 110.
        Draw.drawNumberRight(g, 205, 110, 60, 2, strip(8, 10));
        assertEquals(40, rgb(112, 65));
    }

    @Test
    public void boxesFramesAndTheShadowStrip() {
        // Three diagonal pixels give the outer edge, the next ring and the inside colours.
        Draw.drawBevelBox(g, 0, 0, 20, 20);
        assertEquals(0x8D524A, rgb(0, 0));
        assertEquals(0xEE7500, rgb(1, 1));
        assertEquals(0x5A1217, rgb(2, 2));
        // The strip covers x 90 and stops before 111, so it starts left of the given x 100.
        Draw.fillColorRect(g, 0x0000FF, 100, 0, 20, 5, 1);
        assertEquals(0x0000FF, rgb(90, 2));
        assertEquals(0xFFFFFF, rgb(111, 2));
        // With false only the border is drawn: an edge pixel is coloured and the inside stays
        // white.
        Draw.drawRectOrFill(g, false, 0xFF0000, 30, 30, 10, 10);
        assertEquals(0xFF0000, rgb(39, 39));
        assertEquals(0xFFFFFF, rgb(35, 35));
        Draw.drawPanelFrame(g, 0x00FF00, 40, 60, 60, 40, true);
        assertEquals(0x5A1217, rgb(40, 70));
        assertEquals(0xC8C8C8, rgb(45, 99));
        // The shadow strip is screen-wide, and row 53 is black with alpha 0x7F.
        Draw.createShadowImage();
        assertEquals(GameCanvas.screenWidth, Config.shadowImage.getWidth());
        int[] pixel = new int[1];
        Config.shadowImage.getRGB(pixel, 0, 1, 0, 53, 1, 1);
        assertEquals(0x7F000000, pixel[0]);
    }

    @Test
    public void countersPanelsCornersAndSoftKeys() {
        // Pixels at x 0 and 15 come from cells with blue 120 and 100.
        Draw.drawCounter(g, 0, 0, strip(10, 10), strip(4, 10), 1, 1, 2, 5, 0);
        assertEquals(120, rgb(0, 5));
        assertEquals(100, rgb(15, 5));
        // The panel starts at x 5, yet its edge colour shows at x 4 and x 174.
        Draw.drawPanel(g, 0x00FF00, 5, 20, 170, 180, 1);
        assertEquals(0x9C6321, rgb(4, 100));
        assertEquals(0xCF9C5E, rgb(174, 100));
        Draw.drawRoundRect(g, true, 0x0000FF, 0, 0, 20, 20, 6, 6);
        assertEquals(0x0000FF, rgb(10, 10));
        assertEquals(0xFFFFFF, rgb(21, 10));
        Image corner = strip(1, 4);
        // With flag 0x08 the 10-pixel strip shows its first cell at x 139, and x 100 stays white.
        Draw.drawCornerImage(g, corner, 0, 100, 2, 40, 0x08);
        assertEquals(0xFFFFFF, rgb(100, 2));
        assertEquals(20, rgb(139, 2));
        Draw.drawLabel(g, "8", 0xFF0000, Sounds.font, 150, 0, 0);
        Draw.drawSoftKeys(g);
        // Red text from the label and black soft-key text below row 200 must both appear.
        assertTrue(countNear(0xFF0000, 0) > 0);
        assertTrue(countNear(0x000000, 200) > 0);
    }

    // Text is smoothed, so its pixels from row top down are counted by closeness to its colour.
    int countNear(int colour, int top) {
        int[] pixels = new int[screen.getWidth() * (screen.getHeight() - top)];
        screen.getRGB(pixels, 0, screen.getWidth(), 0, top, screen.getWidth(), screen.getHeight() - top);
        int count = 0;
        for (int i = 0; i < pixels.length; i++) {
            int far = 0;
            for (int shift = 0; shift < 24; shift += 8) far += Math.abs((pixels[i] >> shift & 255) - (colour >> shift & 255));
            if (far < 0x60) count++;
        }
        return count;
    }

    @Test
    public void floatTextsDrawDigitsASpriteOrAnAnimation() {
        // Sprite 33 is swapped for a strip whose cell k has blue (k + 1) * 20. Value 7 must read
        // 160, the colour of cell 7.
        Draw.sprites[33] = strip(15, 25);
        FloatText text = new FloatText();
        text.x = 150;
        text.y = 100;
        text.value = 7;
        Draw.drawFloatText(g, text);
        assertEquals(160, rgb(143, 100 - 16 + 3));
        // A negative value in lane 1 is drawn with the animation colour seen in the animation
        // test, not with digits.
        text.value = -4;
        text.lane = 1;
        text.x = 40;
        Draw.drawFloatText(g, text);
        assertEquals(0xDCB428, rgb(40, 95));
    }

    @Test
    public void glyphsDrawTheirLeftAndRightColumns() {
        // Glyph 0 lights column 0 of row 1 but not columns 5 or 8. The wide glyph 91 reaches from
        // x 20 to x 31.
        painter.drawGlyph(g, 0, 0, 0, 0xFF0000);
        assertEquals(0xFF0000, rgb(0, 1));
        assertEquals(0xFFFFFF, rgb(5, 1));
        assertEquals(0xFFFFFF, rgb(8, 0));
        painter.drawGlyph(g, 91, 20, 0, 0xFF0000);
        assertEquals(0xFF0000, rgb(28, 0));
        assertEquals(0xFF0000, rgb(31, 11));
        GlyphRenderer.rowColors[1] = 0x00FF00;
        // Colour -1 takes each row's colour from rowColors.
        painter.drawGlyph(g, 0, 40, 0, -1);
        assertEquals(0x00FF00, rgb(40, 1));
        // With alignment 1 the run of two glyphs ends before x 100.
        painter.drawGlyphRunAligned(g, new int[] { 0, 0 }, 100, 20, 0xFF0000, 1);
        assertEquals(0xFF0000, rgb(88, 21));
        assertEquals(0xFFFFFF, rgb(100, 21));
        // Only two of the three lines are drawn, 16 pixels apart: rows 41 and 57 are lit, 73 is
        // not.
        painter.drawGlyphLines(g, new int[][] { { 0 }, { 0 }, { 0 } }, 2, 1, 0, 40, 0, 0, 0x0000FF);
        assertEquals(0x0000FF, rgb(0, 41));
        assertEquals(0x0000FF, rgb(0, 57));
        assertEquals(0xFFFFFF, rgb(0, 73));
        // The shadow colour shows right of and below the glyph start; the outline shows one pixel
        // left of it.
        painter.drawGlyphShadowed(g, 0, 60, 40, 0x000000, 0xFF0000);
        assertEquals(0x000000, rgb(65, 42));
        painter.drawGlyphOutlined(g, 0, 80, 40, 0x000000, 0xFF0000);
        assertEquals(0x000000, rgb(79, 41));
    }

    @Test
    public void glyphRunsWrapByWidthAndNumbersBecomeDigitGlyphs() {
        // Ten narrow glyphs in width 60 wrap as 9 and 1; five wide ones in 40 wrap as 3 and 2.
        assertEquals(2, painter.wrapLines(new int[10], 60).length);
        assertEquals(9, painter.wrapLines(new int[10], 60)[0].length);
        int[][] wide = painter.wrapLines(new int[] { 91, 91, 91, 91, 91 }, 40);
        assertEquals(3, wide[0].length);
        assertEquals(2, wide[1].length);
        assertEquals(1, painter.wrapLines(new int[] { 1, 2 }, 100).length);
        assertArrayEquals(new int[][] { { 0 }, { 1 }, { 2 } }, painter.wrapLines(new int[] { 0, 1, 2 }, 17));
        // Digit d becomes glyph 15 + d: 305 gives 18, 15, 20, and 0 gives 15.
        assertArrayEquals(new int[] { 18, 15, 20 }, painter.toDigits(305));
        assertArrayEquals(new int[] { 15 }, painter.toDigits(0));
        assertEquals(18, painter.totalWidth(new int[] { 1, 91 }, 0, 2));
        // A range from index 1 to 1 is empty and has width 0.
        assertEquals(0, painter.totalWidth(new int[] { 1 }, 1, 1));
        assertArrayEquals(new int[] { 1, 2, 3 }, painter.concatArrays(new int[] { 1 }, new int[] { 2, 3 }));
        assertEquals(2, painter.toBlockIndex(35));
        assertEquals(0, painter.toBlockIndex(-1));
        assertArrayEquals(new int[] { 352, 440, 40, 200 }, painter.loadIntArrays("/bin/level.dat")[0]);
    }

    @Test
    public void spritesDrawOneFrameACallAndWrap() {
        // Part 0 copies cell 0, with blue 20, and part 1 copies cell 4, with blue 100. Three draws
        // at pixel 36, 20 alternate the frames and wrap back to the first.
        SpriteRenderer.images = new Image[] { strip(10, 10) };
        Config.cameraX = Config.cameraY = 0;
        SpriteRenderer.partTable = new short[][] { { 0, 0, 0, 10, 10 }, { 0, 40, 0, 10, 10, 2 } };
        SpriteRenderer.frameSequences = new short[][][] { { { 0, 0, 0 }, { 1, 0, 0 } } };
        SpriteRenderer sprite = new SpriteRenderer((short) 0, 1, 2);
        int[] expected = { 20, 100, 20 };
        for (int i = 0; i < expected.length; i++) {
            sprite.draw(g);
            assertEquals(expected[i], rgb(36, 20));
        }
    }

    @Test
    public void animationsPlayFramesReturnTheNextTickAndTakeANewPicture() {
        Effects player = Effects.animator;
        // Animation 201 action 0 lasts 6 ticks: tick 5 returns 0 when looping and 6 when not.
        assertEquals(6, player.frameDuration(201, 0));
        assertEquals(1, player.animate(g, 40, 60, -1, 201, 0, 0, false, false));
        assertEquals(0xDCB428, rgb(40, 50));
        assertEquals(0, player.animate(g, 40, 60, -1, 201, 0, 5, false, true));
        assertEquals(6, player.animate(g, 40, 60, -1, 201, 0, 5, false, false));
        // setPortrait replaces the cached picture 201. Unflipped, its first cell is at x 33;
        // mirrored, it is at x 46.
        player.setPortrait(strip(10, 16), 201);
        player.animate(g, 40, 60, -1, 201, 0, 0, false, false);
        assertEquals(20, rgb(33, 59));
        player.animate(g, 40, 60, -1, 201, 0, 0, true, false);
        assertEquals(20, rgb(46, 59));
    }

    @Test
    public void pageSlotTakesItsCreatureAndSwitchesActionWhenTheFirstEnds() {
        Creature creature = new Creature();
        creature.posX = 50;
        creature.posY = 80;
        creature.height = 20;
        creature.power = 20000;
        Config.bonusCount = 2;
        // The slot copies the creature's position and height.
        PageSlot slot = new PageSlot(creature);
        assertEquals(50, slot.posX);
        assertEquals(20, slot.height);
        assertEquals(-25536, slot.slotWidth);
        assertEquals(-1, slot.slotStates[2][1]);
        // The first action holds for its full length less one update; the next update switches to
        // action 1.
        for (int i = 1; i < Effects.animator.frameDuration(305, 0); i++) slot.update();
        assertEquals(0, slot.effectFrame);
        slot.update();
        assertEquals(1, slot.effectFrame);
        Config.cameraX = Config.cameraY = 0;
        slot.paint(g);
        assertEquals(0x5A3C1E, rgb(50, 81));
        assertEquals(0xDCB428, rgb(50, 70));
    }
}
