/*
 * Breaks text into lines that fit the width with DrawUtil.wrap, then draws only the visibleLines
 * lines starting at top. setup must run before draw, since it sets the font and line height.
 * scrollUp and scrollDown move top one line, and only while canScrollUp or canScrollDown allow it.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Wrapped text in a box, scrolled a line at a time. Mode 0 aligns left, 2 centres.
 */
public final class TextView {
	private Vector lines = new Vector();
	private Font font;
	private int x;
	private int y;
	private int width;
	private int visibleLines;
	private int lineHeight;
	private int top;
	private int color;
	private int mode;

	public final void setup(String text, Font font, int x, int y, int width, int height, int lineGap) {
		this.font = font;
		this.x = x;
		this.y = y;
		this.width = width;
		lineHeight = font.getHeight() + lineGap;
		// Whole lines only: height 100 with 12 px lines gives 8, leaving 4 px empty.
		visibleLines = height / lineHeight;
		lines = DrawUtil.wrap(text, font, width);
		top = 0;
	}

	public final void setColor(int color) {
		this.color = color;
	}

	public final void setMode(int mode) {
		this.mode = mode;
	}

	public final void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public final void draw(Graphics g) {
		g.setFont(font);
		g.setColor(color);
		// Stops early when fewer than visibleLines remain below top.
		int end = Math.min(lines.size(), top + visibleLines);
		for (int i = top; i < end; i++) {
			int lineY = y + (i - top) * lineHeight;
			if (mode == 2) {
				// Anchor 17 is HCENTER plus TOP, so the middle of the box is each line's centre.
				g.drawString((String) lines.elementAt(i), x + width / 2, lineY, 17);
			} else {
				g.drawString((String) lines.elementAt(i), x, lineY, 20);
			}
		}
	}

	public final boolean canScrollUp() {
		return top > 0;
	}

	public final boolean canScrollDown() {
		return top + visibleLines < lines.size();
	}

	public final void scrollUp() {
		if (canScrollUp()) {
			top--;
		}
	}

	public final void scrollDown() {
		if (canScrollDown()) {
			top++;
		}
	}

	public final void clear() {
		lines.removeAllElements();
		top = 0;
	}
}
