/*
 * Stateless helpers for drawing and input: a key-bit test, a shared random source, image lookup
 * through the cache, guarded region drawing, numbers drawn from a digit strip and a tiled
 * background. drawNumber turns a value into digit cells and hands them to drawDigits. drawDigits
 * works out the top-left position from the anchor itself, then draws each cell with a top-left
 * anchor.
 */
package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Drawing and input helpers shared by the game.
 */
public final class Draw {
	public static Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
	private static final Random random = new Random();

	public static boolean isKey(int keys, int mask) {
		// True when any bit of mask is set in keys, so one mask can cover several keys.
		return (keys & mask) != 0;
	}

	/**
	 * A number from lo to hi, both ends included.
	 */
	public static int random(int lo, int hi) {
		// hi must not be below lo. For 3 and 5, nextInt(3) gives 0..2, so the result is 3..5.
		return lo + random.nextInt(hi - lo + 1);
	}

	public static Image image(String path) {
		return ImageCache.get(path);
	}

	public static void drawImage(Graphics g, Image image, int x, int y, int anchor) {
		g.drawImage(image, x, y, anchor);
	}

	/**
	 * A region of no size is skipped.
	 */
	public static void drawRegion(Graphics g, Image image, int srcX, int srcY, int width, int height,
			int transform, int x, int y, int anchor) {
		if (width > 0 && height > 0) {
			g.drawRegion(image, srcX, srcY, width, height, transform, x, y, anchor);
		}
	}

	public static void drawNumber(Graphics g, Image digits, boolean hasColon, int value, int x, int y,
			int anchor) {
		String text = String.valueOf(value);
		int[] cells = new int[text.length()];
		for (int i = 0; i < cells.length; i++) {
			// Expects a non-negative value, since each character must be a digit 0-9 to index a
			// cell.
			cells[i] = text.charAt(i) - '0';
		}
		drawDigits(g, digits, hasColon, cells, x, y, anchor);
	}

	/**
	 * The image is a strip of 10 digit cells, 11 with the colon at index 10.
	 */
	public static void drawDigits(Graphics g, Image digits, boolean hasColon, int[] cells, int x, int y,
			int anchor) {
		int cellWidth = digits.getWidth() / (hasColon ? 11 : 10);
		int cellHeight = digits.getHeight();
		int total = cellWidth * cells.length;
		// Anchor bits follow Graphics: HCENTER 1 and RIGHT 8 shift x, and VCENTER 2 and BOTTOM 32
		// shift y. For example, three 10 px cells with HCENTER start 15 px left of x.
		if ((anchor & 1) != 0) {
			x -= total / 2;
		} else if ((anchor & 8) != 0) {
			x -= total;
		}
		if ((anchor & 2) != 0) {
			y -= cellHeight / 2;
		} else if ((anchor & 32) != 0) {
			y -= cellHeight;
		}
		for (int i = 0; i < cells.length; i++) {
			drawRegion(g, digits, cells[i] * cellWidth, 0, cellWidth, cellHeight, 0, x + i * cellWidth, y,
					20);
		}
	}

	/**
	 * Tiles the image over the whole screen.
	 */
	public static void fillBackground(Graphics g, String path) {
		Image tile = image(path);
		Device device = Device.getInstance();
		for (int y = 0; y < device.getHeight(); y += tile.getHeight()) {
			for (int x = 0; x < device.getWidth(); x += tile.getWidth()) {
				g.drawImage(tile, x, y, 20);
			}
		}
	}
}
