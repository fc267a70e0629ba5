/*
 * Shared fonts and helpers that build and draw the community list screens. wrap breaks text into
 * lines, and layoutText turns those lines into text items of a card. newEntry makes the list
 * entries that addPager and createEmptyNotice fill.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Fonts and drawing helpers of the community screens.
 */
public final class DrawUtil {
	public static final Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	public static final Font mediumFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
	public static final Font largeFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);

	public static void log(String message) {
		System.out.println(message);
	}

	/**
	 * Splits text into lines no wider than width, breaking at spaces and at '\n'.
	 */
	static Vector wrap(String text, Font font, int width) {
		Vector lines = new Vector();
		String line = "";
		int start = 0;
		// start reaches text.length() only after a trailing space or newline. That pass takes an
		// empty word and still closes the line, so "ab\n" gives "ab" and then an empty line.
		while (start <= text.length()) {
			int end = start;
			while (end < text.length() && text.charAt(end) != ' ' && text.charAt(end) != '\n') {
				end++;
			}
			String word = text.substring(start, end);
			String joined = line.length() == 0 ? word : line + " " + word;
			// A word is never split: a break happens only when line already holds text, so a
			// single word wider than width gets a line of its own.
			if (line.length() > 0 && font.stringWidth(joined) > width) {
				lines.addElement(line);
				joined = word;
			}
			line = joined;
			if (end >= text.length() || text.charAt(end) == '\n') {
				lines.addElement(line);
				line = "";
			}
			start = end + 1;
		}
		return lines;
	}

	public static void layoutText(ItemCard card, String text, int width, int color) {
		// Lines are measured against the width minus the padding on both sides, so 200 with
		// padding 5 leaves 190 px.
		Vector lines = wrap(text, card.font, width - 2 * card.padding);
		for (int i = 0; i < lines.size(); i++) {
			card.add(new TextItem(color, (String) lines.elementAt(i), card.font));
		}
	}

	/**
	 * The entry an empty page shows instead of the pager (kind 2).
	 */
	public static ListEntry createEmptyNotice(int width, byte padding) {
		ListEntry entry = newEntry(width, padding, 2);
		layoutText(entry.card, "Нет вызовов", width, 0);
		entry.setCard(entry.card);
		return entry;
	}

	/**
	 * Adds the pager entry (kind 1): the page number with "Пред." and "След." buttons.
	 */
	public static void addPager(ItemList list, int width, int pages, int page) {
		ListEntry entry = newEntry(width, 5, 1);
		ItemCard card = entry.card;
		card.add(new TextItem(0, page + "/" + pages, card.font));
		TextItem previous = new TextItem(5876190, "Пред.", card.font);
		TextItem next = new TextItem(5876190, "След.", card.font);
		card.add(previous);
		card.addRight(next);
		// Only the two labels go into buttons, so card.selected 0 is "Пред." and 1 is "След.". The
		// page number cannot be selected.
		card.buttons.addElement(previous);
		card.buttons.addElement(next);
		card.select(0);
		entry.setCard(card);
		list.add(entry);
	}

	private static ListEntry newEntry(int width, int padding, int kind) {
		ListEntry entry = new ListEntry();
		entry.kind = kind;
		entry.width = width;
		ItemCard card = new ItemCard();
		card.padding = padding;
		card.font = smallFont;
		entry.setCard(card);
		return entry;
	}

	/**
	 * A vertical gradient from one RGB colour to another.
	 */
	public static Image createBackground(int from, int to, int width, int height) {
		Image image = Image.createImage(width, height);
		Graphics g = image.getGraphics();
		for (int y = 0; y < height; y++) {
			int color = 0;
			for (int shift = 0; shift < 24; shift += 8) {
				int a = (from >> shift) & 255;
				int b = (to >> shift) & 255;
				// The blue, green and red bytes are each interpolated separately. With from 0 and
				// to 255 over 100 rows, row 50 gets 127 in that byte.
				color |= (a + (b - a) * y / height) << shift;
			}
			g.setColor(color);
			g.drawLine(0, y, width, y);
		}
		return image;
	}

	public static void drawFrame(Graphics g, int color, int x, int y, int width, int height) {
		g.setColor(color);
		// drawRect covers one pixel more than its size, so passing width-1 and height-1 keeps the
		// frame inside width by height.
		g.drawRect(x, y, width - 1, height - 1);
	}

	public static boolean hitTest(int px, int py, int x, int y, int width, int height) {
		return px >= x && py >= y && px < x + width && py < y + height;
	}
}
