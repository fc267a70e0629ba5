package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A line of text. kind tells list entries apart: 0 challenge, 1 pager, other a notice.
 */
public class TextItem {
	public int x;
	public int y;
	public int width;
	public int height;
	public String text;
	public int kind;
	protected int color;
	protected Font font;

	public TextItem(int color, String text, Font font) {
		this.color = color;
		this.text = text;
		this.font = font;
		width = font.stringWidth(text);
		height = font.getHeight();
	}

	public void paint(Graphics g, int originX, int originY) {
		g.setFont(font);
		g.setColor(color);
		g.drawString(text, originX + x, originY + y, 20);
	}
}
