/*
 * Draws one animated sprite anchored to a tile, using shared static tables.
 * frameSequences[sprite][frame] holds triples of part, x offset and y offset; partTable[part]
 * gives image, source x, source y, width, height and an optional transform. Each draw renders the
 * current frame's parts and then advances the frame.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class SpriteRenderer {
    public static Image[] images;
    public static short[][] partTable;
    public static short[][][] frameSequences;
    int spriteId, tileRow, tileCol;
    int frameIndex, partIndex, offsetX, offsetY, imageIndex;
    int srcX, srcY, regionW, regionH, drawX, drawY;

    SpriteRenderer(short spriteId, int tileRow, int tileCol) {
        this.spriteId = spriteId;
        this.tileRow = tileRow;
        this.tileCol = tileCol;
    }

    public void draw(Graphics graphics) {
        // Resets the clip to the whole screen so a clip left by earlier drawing does not cut the
        // parts.
        graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        // Integer division: entries past the last full triple are ignored.
        for (int i = 0; i < frameSequences[spriteId][frameIndex].length / 3; i++) {
            partIndex = frameSequences[spriteId][frameIndex][i * 3];
            offsetX = frameSequences[spriteId][frameIndex][i * 3 + 1];
            offsetY = frameSequences[spriteId][frameIndex][i * 3 + 2];
            imageIndex = partTable[partIndex][0];
            srcX = partTable[partIndex][1];
            srcY = partTable[partIndex][2];
            regionW = partTable[partIndex][3];
            regionH = partTable[partIndex][4];
            // The part is centred in a 16-pixel cell: tileCol 2 and width 10 give 32 - 5 + 8 = 35,
            // before the offset and camera are applied.
            drawX = tileCol * 16 - regionW / 2 + offsetX + 8 - Config.cameraX;
            drawY = tileRow * 16 - regionH / 2 + offsetY + 8 - Config.cameraY;
            // The transform in column 5 is used only when the row has six or more entries,
            // otherwise 0.
            graphics.drawRegion(images[imageIndex], srcX, srcY, regionW, regionH, partTable[partIndex].length < 6 ? 0 : partTable[partIndex][5], drawX, drawY, 0);
        }
        // One frame per draw, wrapping: with 4 frames, frame 3 goes back to 0.
        frameIndex = (frameIndex + 1) % frameSequences[spriteId].length;
    }
}
