/*
 * Static helpers that draw HUD and UI elements onto a MIDP Graphics, including sprite-sheet cells,
 * digit strips, coloured boxes, framed panels, labels and floating score effects. Images come from
 * the static arrays. A cell is cut out of its sheet by clipping to the target rectangle and
 * shifting the whole sheet. A cell draw leaves the clip narrowed, so most other helpers first
 * reset the clip to the full screen or to their own bounds. drawCounter relies on the two number
 * routines: drawNumber ends its digits at x, and drawNumberRight starts them at x.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Draw {
	public static Image background;
	public static Image[] sprites;
	public static Image[] buttonImages;
	static GlyphRenderer painter = new GlyphRenderer();

	/**
	 * Shows only the cell at (sx, sy) by moving the sheet back by that offset inside a clip the
	 * size of the cell. The clip stays set afterwards.
	 */
	public static void drawClippedImage(Graphics g, Image image, int x, int y,
			int width, int height, int sx, int sy) {
		g.setClip(x, y, width, height);
		g.drawImage(image, x - sx, y - sy, 0);

	}

	public static void fillColorRect(Graphics g, int color, int x, int y,
			int width, int height, int anchor) {
		g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		g.setColor(color);
		// Anchor 0 fills from the top-left. Any other value centres the box on x, so width 40 at x
		// 100 fills from 80 to 120.
		if (anchor == 0) {
			g.fillRect(x, y, width, height);

		} else {
			g.fillRect(x - (width / 2), y, width, height);
		}

	}

	public static void drawLabel(Graphics g, String text, int color,
			Font font, int x, int y, int anchor) {
		g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		g.setColor(color);
		g.setFont(font);
		// MIDP treats anchor 0 as TOP|LEFT. Any other value centres the text on x.
		if (anchor == 0) {
			g.drawString(text, x, y, 0);

		} else {
			g.drawString(text, x, y, Graphics.HCENTER | Graphics.TOP);
		}

	}

	public static void drawCounter(Graphics g, int x, int y, Image imgNumber,
			Image imgBg, int anchor, int slot, int align, int count,
			int tile) {
		// The background sheet holds four equal frames side by side, and align picks the one drawn
		// behind the digits.
		int eleW = imgBg.getWidth() / 4;
		int eleH = imgBg.getHeight();
		drawClippedImage(g, imgBg, x, y, eleW, eleH, eleW * align, 0);
		// Anchor 1 draws only count, ending at x for slot 0 or starting at x + eleW otherwise. Any
		// other anchor draws count ending at x and tile starting at x + eleW.
		if (anchor == 1) {
			if (slot == 0) {
				drawNumber(g, count, x, y, 0, imgNumber);

			} else {
				drawNumberRight(g, count, x + eleW, y, 0, imgNumber);
			}

		} else {
			drawNumber(g, count, x, y, 0, imgNumber);

			drawNumberRight(g, tile, x + eleW, y, 0, imgNumber);
		}

	}

	/**
	 * Digits are placed right to left, starting one cell left of x. In the ten-cell strip, digit d
	 * (1–9) uses cell d-1 and zero uses cell 9. For 205 with 8-pixel cells: 5 at x-8 (cell 4), 0
	 * at x-16 (cell 9), 2 at x-24 (cell 1). Negative values draw nothing.
	 */
	public static void drawNumber(Graphics g, int value, int x, int y,
			int interval, Image imgNumber) {
		int eleW = imgNumber.getWidth() / 10;
		int eleH = imgNumber.getHeight();
		if (value == 0) {
			drawClippedImage(g, imgNumber, x - eleW, y, eleW, eleH, eleW * 9, 0);

		} else {
			while (value > 0) {
				int a = value % 10;
				value = value / 10;
				x -= eleW + interval;
				if (a != 0) {
					drawClippedImage(g, imgNumber, x, y, eleW, eleH, eleW
							* (a - 1), 0);

				} else {
					drawClippedImage(g, imgNumber, x, y, eleW, eleH, eleW * 9, 0);
				}

			}

		}

	}

	/**
	 * x is first moved past the whole number, then digits step back leftwards, so 205 with 8-pixel
	 * cells puts 2 at x, 0 at x+8 and 5 at x+16.
	 */
	public static void drawNumberRight(Graphics g, int value, int x,
			int y, int interval, Image imgNumber) {
		int eleW = imgNumber.getWidth() / 10;
		int eleH = imgNumber.getHeight();
		int nLen = digitCount(value);
		if (value == 0) {
			drawClippedImage(g, imgNumber, x, y, eleW, eleH, eleW * 9, 0);

		} else {
			x = x + nLen * (eleW + interval);
			while (value > 0) {
				int a = value % 10;
				value = value / 10;
				x = x - (eleW + interval);

				if (a != 0) {
					drawClippedImage(g, imgNumber, x, y, eleW, eleH, eleW
							* (a - 1), 0);

				} else {
					drawClippedImage(g, imgNumber, x, y, eleW, eleH, eleW * 9, 0);
				}

			}

		}

	}

	/**
	 * Positive values use sheet baseIndex + 33 with 15x25 cells, where digit a is cell a. The
	 * number is centred on x, pushed 3 pixels per lane away from the screen's centre line and
	 * lifted by yOffsets[lane]. Values -1 to -4 draw a fixed sprite or an animation instead. Zero
	 * and values below -4 draw nothing.
	 */
	public static void drawFloatText(Graphics g, FloatText effect) {
		int count = digitCount(effect.value);
		int idx = effect.baseIndex + 33;
		int eleW = 15;
		int eleH = 25;
		int i = 1;
		if (effect.value > 0) {
			// For 42, count is 2: n=0 draws 2 at x + 15 - 15 = x, and n=1 draws 4 at x - 15.
			for (int n = 0; n < count; n++) {
				int a = effect.value / i % 10;
				i *= 10;
				drawClippedImage(g, sprites[idx], effect.x + ((count * eleW) / 2)
						- (eleW * n) - eleW
						+ (effect.x > (GameCanvas.screenWidth / 2) ? 3 : -3)
						* effect.lane, effect.y - yOffsets[effect.lane],
						eleW, eleH, eleW * a, 0);
			}

		} else if (effect.value == -1) {
			g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
			g.drawImage(sprites[0], effect.x
					+ (effect.x > (GameCanvas.screenWidth / 2) ? 3 : -3)
					* effect.lane, effect.y - yOffsets[effect.lane], Graphics.HCENTER | Graphics.TOP);

		} else if (effect.value == -2) {
			Effects.animator.animate(g, effect.x, effect.y, 201, 201, 0, effect.lane,
					false, false);

		} else if (effect.value == -3) {
			Effects.animator.animate(g, effect.x, effect.y, 202, 202, 0, effect.lane,
					false, false);

		} else if (effect.value == -4) {
			Effects.animator.animate(g, effect.x, effect.y, 306, 306, 0, effect.lane,
					false, false);
		}

	}

	/**
	 * The result is never below 1, so zero and any negative value count as one digit.
	 */
	public static int digitCount(int value) {
		int count = 0;
		while (value > 0) {
			value = value / 10;
			count++;
		}

		if (count == 0) {
			count++;
		}

		return count;

	}

	/**
	 * Indexed by lane and holding eight entries, so a lane must stay within 0–7.
	 */
	public static int[] yOffsets = new int[] { 16, 22, 28, 38, 48, 48, 56,
			56 };

	/**
	 * Each fill is inset one pixel inside the last, leaving a one-pixel ring of each of the first
	 * four colours around a centre of the fifth. Sizes under 8 give non-positive inner fills.
	 */
	public static void drawBevelBox(Graphics g, int x, int y, int width,
			int height) {
		fillColorRect(g, 0x8D524A, x, y, width, height, 0);
		fillColorRect(g, 0xEE7500, x + 1, y + 1, width - 2, height - 2, 0);
		fillColorRect(g, 0x5A1217, x + 2, y + 2, width - 4, height - 4, 0);
		fillColorRect(g, 0x6E444B, x + 3, y + 3, width - 6, height - 6, 0);
		fillColorRect(g, 0x8D524A, x + 4, y + 4, width - 8, height - 8, 0);

	}

	public static void drawSoftKeys(Graphics g) {
		// Both labels sit 3 pixels above the bottom. The right one is placed so that two
		// characters end 6 pixels from the right edge.
		drawLabel(g, "点播", 0x000000, Sounds.font, 6, GameCanvas.screenHeight
				- Sounds.fontHeight - 3, 0);
		drawLabel(g, "返回", 0x000000, Sounds.font, GameCanvas.screenWidth
				- 6 - (2 * Sounds.charWidth), GameCanvas.screenHeight
				- Sounds.fontHeight - 3, 0);

	}

	public static void drawRectOrFill(Graphics g, boolean fill, int color,
			int x, int y, int width, int height) {
		g.setClip(x, y, width, height);
		g.setColor(color);
		if (fill) {
			g.fillRect(x, y, width, height);

		} else {
			// drawRect covers width+1 by height+1 pixels, so one is taken off to keep the outline
			// inside the clip just set.
			g.drawRect(x, y, width - 1, height - 1);
		}

	}

	public static void drawRegionCopy(Graphics g, Image image,
			int sx, int sy, int width, int height, int flag, int dx,
			int dy, int anchor) {
		g.drawRegion(image, sx, sy, width, height, flag, dx, dy, anchor);

	}

	/**
	 * The fill is followed by outline rings running from one pixel outside to four pixels inside.
	 * Sprites 40 and 39 then go on the top and bottom corners, with transform 2 mirroring the
	 * right-hand copy.
	 */
	public static void drawPanel(Graphics g, int color, int x, int y,
			int width, int height, int notebook) {
		drawRectOrFill(g, true, color, x, y, width, height);
		drawRectOrFill(g, false, 0x9C6321, x - 1, y - 1, width + 2, height + 2);
		drawRectOrFill(g, false, 0xFFFFFF, x, y, width, height);
		drawRectOrFill(g, false, 0x5A1217, x + 1, y + 1, width - 2, height - 2);
		drawRectOrFill(g, false, 0xEE7500, x + 2, y + 2, width - 4, height - 4);
		drawRectOrFill(g, false, 0xEE7500, x + 3, y + 3, width - 6, height - 6);
		drawRectOrFill(g, false, 0x6E444B, x + 4, y + 4, width - 8, height - 8);
		int stWidth = sprites[39].getWidth();
		int stHeight = sprites[39].getHeight();
		int etWidth = sprites[40].getWidth();
		int etHeight = sprites[40].getHeight();
		// The clip is widened 17 pixels sideways and 10 vertically because the corner sprites
		// overhang the panel.
		g.setClip(x - 17, y - 10, width + 34, height + 20);

		drawRegionCopy(g, sprites[40], 0, 0, etWidth, etHeight, 0,
				x - 15, y - 8, 0);
		drawRegionCopy(g, sprites[40], 0, 0, etWidth, etHeight, 2, x
				+ width - stWidth + 8, y - 8, 0);

		drawRegionCopy(g, sprites[39], 0, 0, stWidth, stHeight, 0, x - 8,
				y + height - stHeight + 8, 0);
		drawRegionCopy(g, sprites[39], 0, 0, stWidth, stHeight, 2, x
				+ width - stWidth + 8, y + height - stHeight + 8, 0);
		// The inner page, binding strips and inner frame use fixed offsets (168, 169) and a fixed
		// 162x165 frame, not the panel's width and height.
		if (notebook == 1) {
			int rectColor1 = 0xA1654A;
			int rectColor2 = 0xCF9C5E;
			drawRectOrFill(g, true, rectColor1, x + 5, y + 5, width - 10,
					height - 10);
			drawRectOrFill(g, false, rectColor2, x + 5, y + 5, width - 10,
					height - 10);
			drawRectOrFill(g, false, 0x5A1217, x + 6, y + 6, width - 12,
					height - 12);

			drawRectOrFill(g, true, rectColor2, x + 5, y + 5, 2, height - 10);
			drawRectOrFill(g, false, 0x6E444B, x + 7, y + 5, 1, height - 10);

			drawRectOrFill(g, true, rectColor2, x + 169, y + 5, 2,
					height - 10);
			drawRectOrFill(g, false, 0x6E444B, x + 168,
					y + 5, 1, height - 10);
			drawPanelFrame(g, rectColor1, x + 7, y + 6, 162, 165, false);
		}

	}

	/**
	 * Sprite 14 is drawn at all four corners with transforms 0, 2, 1 and 3. In MIDP these are
	 * none, mirror, mirror-rotate-180 (a vertical flip) and rotate-180. The top corners are raised
	 * 2 pixels and the bottom ones lowered 2.
	 */
	public static void drawPanelFrame(Graphics g, int color, int x,
			int y, int width, int height, boolean bottomCorners) {
		int borderX = 17;
		int borderY = 10;
		drawRectOrFill(g, true, color, x, y, width, height);
		drawRectOrFill(g, false, 0x5A1217, x, y, width, height);
		drawRectOrFill(g, false, 0xE3C675, x + 1, y + 1, width - 2, height - 2);
		drawRectOrFill(g, false, 0x5A1217, x + 2, y + 2, width - 4, height - 4);
		int edgeWidth = sprites[14].getWidth();
		int edgeHeight = sprites[14].getHeight();
		g.setClip(x - borderX, y - borderY, width
				+ (borderX * 2), height
				+ (borderY * 2));
		drawRegionCopy(g, sprites[14], 0, 0, edgeWidth, edgeHeight, 0,
				x, y - 2, 0);
		drawRegionCopy(g, sprites[14], 0, 0, edgeWidth, edgeHeight, 2,
				x + width - edgeWidth, y - 2, 0);
		drawRegionCopy(g, sprites[14], 0, 0, edgeWidth, edgeHeight, 1,
				x, y + height - edgeHeight + 2, 0);
		drawRegionCopy(g, sprites[14], 0, 0, edgeWidth, edgeHeight, 3, x
				+ width - edgeWidth, y + height - edgeHeight + 2, 0);
		// The left and right 19x19 cells of sprite 12 are placed so that each hangs 5 pixels below
		// the box.
		if (bottomCorners) {
			drawClippedImage(g, sprites[12], x, y + height - 19 + 5, 19,
					19, 0, 0);
			drawClippedImage(g, sprites[12], x + width - 19, y + height
					- 19 + 5, 19, 19, 19, 0);
		}

	}

	public static void drawRoundRect(Graphics g, boolean fill, int color,
			int x, int y, int width, int height, int arcWidth, int arcHeight) {
		g.setClip(x, y, width, height);
		g.setColor(color);
		if (fill) {
			g.fillRoundRect(x, y, width, height, arcWidth, arcHeight);

		} else {
			g.drawRoundRect(x, y, width - 1, height - 1, arcWidth,
					arcHeight);
		}

	}

	/**
	 * The image is screen-wide, 54 pixels high and black with alpha 0x7f, about half opacity.
	 * Passing true keeps that alpha.
	 */
	public static void createShadowImage() {
		int[] tmpPixels = new int[GameCanvas.screenWidth * 54];
		for (int i = 0; i < tmpPixels.length; i++) {
			tmpPixels[i] = 0x7f000000;
		}

		Config.shadowImage = Image.createRGBImage(tmpPixels, GameCanvas.screenWidth,
				54, true);

	}

	/**
	 * idx picks a transform pair from the eight-entry transTable, so it must be 0–3. Bits 0x04 or
	 * 0x10 draw the first end, and 0x08 or 0x20 draw the second. For idx 0–1 the ends lie on a
	 * horizontal line: the first at x-1, the second at x + width - image width. For idx 2–3 they
	 * lie on a vertical line: the first at y-1, the second at y + width - image height.
	 */
	public static void drawCornerImage(Graphics g, Image image, int idx,
			int x, int y, int width, int flags) {

		int cImgWidth = image.getWidth();
		int cImgHeight = image.getHeight();
		int[] transTable = new int[] { 0, 2, 2, 0, 5, 6, 7, 4 };
		g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		if ((flags & 0x04) != 0 || (flags & 0x10) != 0) {
			g.drawRegion(image, 0, 0, cImgWidth, cImgHeight,
					transTable[(idx * 2)], x - (1 - idx / 2), y - (idx / 2), 0);
		}

		if ((flags & 0x08) != 0 || (flags & 0x20) != 0) {
			g.drawRegion(image, 0, 0, cImgWidth, cImgHeight,
					transTable[(idx * 2 + 1)], x
							+ ((width - cImgWidth) * (1 - idx / 2)), y
							+ ((width - cImgHeight) * (idx / 2)), 0);
		}

	}
}
