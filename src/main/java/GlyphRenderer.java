/*
 * Loads a packed bitmap font once and draws arrays of glyph IDs onto a Graphics pixel by pixel.
 * Every draw path ends in drawGlyph, which reads the shared glyphData buffer at glyphIndex * 18.
 * The layout helpers (wrapLines, totalWidth, the aligned draw) and each draw loop repeat the same
 * width test against ID 91, so a width change must be made in all of them. A negative color
 * argument makes each pixel row take its color from the static rowColors table, which is shared by
 * every instance. loadIntArrays separately reads tables of shorts from any resource.
 */
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

// Renders a bitmap font from /bin/f.dat. Each glyph takes 18 bytes: 12 rows of 8 pixels,
// then 6 bytes for a 4px wide right part. Glyph IDs >= 91 advance 12px, others 6px.
public class GlyphRenderer {
    /**
     * Initialized during construction. On an IOException, loadGlyphData returns null before
     * allocating, which leaves this buffer null.
     */
    private byte[] glyphData = this.loadGlyphData();
    /**
     * One color per pixel row (0..11), used when drawGlyph gets a negative color.
     */
    static int[] rowColors = new int[12];

    public byte[] loadGlyphData() {
        byte[] bs = null;
        DataInputStream dataInputStream = new DataInputStream(this.getClass().getResourceAsStream("/bin/f.dat"));
        try {
            // The leading unsigned short is the glyph count. For example, 100 glyphs give an
            // 1800-byte buffer.
            bs = new byte[dataInputStream.readUnsignedShort() * 18];
            dataInputStream.readFully(bs);
            dataInputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bs;
    }

    /**
     * Format: a signed short array count, then per array a short byte length that is halved into
     * an entry count (6 bytes give 3 entries), then that many signed shorts. On an IOException it
     * returns whatever was built so far, or null.
     */
    public int[][] loadIntArrays(String resource) {
        int[][] arrays = null;
        DataInputStream dataInputStream = new DataInputStream(this.getClass().getResourceAsStream(resource));
        try {
            int count = dataInputStream.readShort();
            arrays = new int[count][];
            for (int i = 0; i < count; i++) {
                int len = dataInputStream.readShort() / 2;
                arrays[i] = new int[len];
                for (int j = 0; j < len; j++) {
                    arrays[i][j] = dataInputStream.readShort();
                }
            }
            dataInputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return arrays;
    }

    // Greedy line wrap by glyph width (6px normal, 12px for glyphs >= 91), splits into multiple lines.
    public int[][] wrapLines(int[] glyphs, int maxWidth) {
        // Sized by glyph count, which is the most lines possible when every line holds at least
        // one glyph, plus room for the empty line that follows the last break.
        int[] lineLens = new int[glyphs.length + 1];
        int line = 0;
        int pos = 0;
        int lineWidth = 0;
        // Each pass of this loop measures one output line, continuing from pos where the previous
        // line stopped.
        while (line < lineLens.length) {
            boolean breakLine = false;
            int count = 0;
            while (pos < glyphs.length) {
                if (glyphs[pos++] < 91) {
                    lineWidth += 6;
                } else {
                    lineWidth += 12;
                }
                // This keeps a 12px margin, and the glyph that crosses it stays on the current
                // line. With maxWidth 30 and plain glyphs, widths run 6, 12, 18, then 24 + 12 >
                // 30, so the line holds 4 glyphs.
                if (lineWidth + 12 > maxWidth) {
                    lineLens[line] = count + 1;
                    lineWidth = 0;
                    breakLine = true;
                    break;
                }
                count++;
            }
            if (breakLine) {
                line++;
                continue;
            }
            lineLens[line] = count;
            // An empty final pass (empty input, or input ending right at a break) is dropped, so
            // empty input yields zero lines.
            if (lineLens[line] == 0) {
                line--;
            }
            break;
        }
        int[][] lines = new int[line + 1][];
        int offset = 0;
        for (int lineIdx = 0; lineIdx < lines.length; lineIdx++) {
            lines[lineIdx] = new int[lineLens[lineIdx]];
            // offset accumulates the line lengths, so the lines are consecutive, non-overlapping
            // slices of glyphs in order.
            System.arraycopy(glyphs, offset, lines[lineIdx], 0, lines[lineIdx].length);
            offset += lineLens[lineIdx];
        }
        return lines;
    }

    public int toBlockIndex(int value) {
        // Integer division, so 35 gives 2 and -5 gives 0.
        return value / 16;
    }

    public void drawGlyph(Graphics g, int glyphIndex, int x, int y, int colorOverride) {
        g.drawLine(-1, -1, -1, -1);
        // p walks the glyph record: 12 row bytes, then 6 packed bytes.
        int p = glyphIndex * 18;
        int row;
        for (row = 0; row < 12; row++) {
            byte rowByte = this.glyphData[p++];
            for (int col = 0; col < 8; col++) {
                // The shift binds tighter than the mask, so col 0 tests the top bit, which is the
                // leftmost pixel.
                if ((rowByte & 0x80 >> col) != 0) {
                    g.setColor(colorOverride < 0 ? rowColors[row] : colorOverride);
                    g.fillRect(x + col, y + row, 1, 1);
                }
            }
        }
        // Draw the right half
        row = 0;
        // Each byte packs two 4-pixel rows for columns 8..11: the high nibble is row row*2, the
        // low nibble row*2+1. Byte 2, col 5 lands at x+9, y+5.
        while (row < 6) {
            byte rowByte = this.glyphData[p++];
            for (int col = 0; col < 8; col++) {
                if ((rowByte & 0x80 >> col) != 0) {
                    g.setColor(colorOverride < 0 ? rowColors[row * 2 + col / 4] : colorOverride);
                    g.fillRect(x + col % 4 + 8, y + row * 2 + col / 4, 1, 1);
                }
            }
            ++row;
        }
    }

    public void drawGlyphShadowed(Graphics g, int glyphIndex, int x, int y, int shadowColor, int fgColor) {
        // The clip is reset to the full screen because drawGlyph sets none. The shadow is drawn
        // first at (+1,+1) so the foreground covers it.
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        this.drawGlyph(g, glyphIndex, x + 1, y + 1, shadowColor);
        this.drawGlyph(g, glyphIndex, x, y, fgColor);
    }

    public void drawGlyphOutlined(Graphics g, int glyphIndex, int x, int y, int shadowColor, int fgColor) {
        // The four orthogonal one-pixel copies are drawn first; the foreground is drawn last on
        // top of them.
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        this.drawGlyph(g, glyphIndex, x - 1, y, shadowColor);
        this.drawGlyph(g, glyphIndex, x, y - 1, shadowColor);
        this.drawGlyph(g, glyphIndex, x + 1, y, shadowColor);
        this.drawGlyph(g, glyphIndex, x, y + 1, shadowColor);
        this.drawGlyph(g, glyphIndex, x, y, fgColor);
    }

    // Mode 0 draws shadowed glyphs, mode 1 outlined glyphs.
    public void drawGlyphRunMode(Graphics g, int[] glyphs, int x, int y, int shadowColor, int fgColor, int mode) {
        int cursorX = 0;
        int n = glyphs.length;
        for (int i = 0; i < n; i++) {
            // Any mode other than 0 or 1 draws nothing but still advances the cursor.
            switch (mode) {
                case 0: {
                    this.drawGlyphShadowed(g, glyphs[i], x + cursorX, y, shadowColor, fgColor);
                    break;
                }
                case 1: {
                    this.drawGlyphOutlined(g, glyphs[i], x + cursorX, y, shadowColor, fgColor);
                }
            }
            if (glyphs[i] < 91) {
                cursorX += 6;
                continue;
            }
            cursorX += 12;
        }
    }

    public void drawGlyphRun(Graphics g, int[] glyphs, int x, int y, int color) {
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        int cursorX = 0;
        int n = glyphs.length;
        for (int i = 0; i < n; i++) {
            this.drawGlyph(g, glyphs[i], x + cursorX, y, color);
            if (glyphs[i] < 91) {
                cursorX += 6;
                continue;
            }
            cursorX += 12;
        }
    }

    public void drawGlyphRunAligned(Graphics g, int[] glyphs, int x, int y, int color, int align) {
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        int cursorX = 0;
        int n = glyphs.length;
        if (align != 0) {
            // align acts as a divisor of the run width: 1 puts the right edge at x, 2 centers on
            // x. Five plain glyphs (30px) with align 2 shift x left by 15.
            x -= this.totalWidth(glyphs, 0, glyphs.length) / align;
        }
        for (int i = 0; i < n; i++) {
            this.drawGlyph(g, glyphs[i], x + cursorX, y, color);
            if (glyphs[i] < 91) {
                cursorX += 6;
                continue;
            }
            cursorX += 12;
        }
    }

    public void drawGlyphLines(Graphics g, int[][] lines, int visibleLines, int startLine, int x, int y, int align, int spacing, int color) {
        // Draws at most visibleLines lines from startLine with a fixed 16px row pitch, stopping at
        // the end of lines.
        for (int i = startLine; i < Math.min(startLine + visibleLines, lines.length); i++) {
            switch (align) {
                case 0: {
                    this.drawGlyphRun(g, lines[i], x, y + (i - startLine) * 16, color);
                    break;
                }
                default: {
                    this.drawGlyphRunAligned(g, lines[i], x, y + (i - startLine) * 16, color, align);
                }
            }
        }
    }

    // Converts a number to digit glyph IDs (15-24), most significant digit first.
    public int[] toDigits(int value) {
        int[] digits = new int[Draw.digitCount(value)];
        for (int i = 0; i < digits.length; i++) {
            // Fills from the right, so 305 becomes [18, 15, 20].
            digits[digits.length - 1 - i] = value % 10 + 15;
            value /= 10;
        }
        return digits;
    }

    // Glyph IDs >= 91 are 12px wide, default 6px.
    private int glyphWidth(int[] glyphList, int index) {
        return glyphList[index] >= 91 ? 12 : 6;
    }

    /**
     * start is inclusive and end is exclusive.
     */
    public int totalWidth(int[] glyphs, int start, int end) {
        int width = 0;
        for (int i = start; i < end; i++) {
            width += this.glyphWidth(glyphs, i);
        }
        return width;
    }

    public int[] concatArrays(int[] arr1, int[] arr2) {
        int[] result = new int[arr1.length + arr2.length];
        System.arraycopy(arr1, 0, result, 0, arr1.length);
        System.arraycopy(arr2, 0, result, arr1.length, arr2.length);
        return result;
    }
}
