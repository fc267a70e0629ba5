package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Rows of text and buttons inside a list entry. While active, the selected button is framed.
 */
public final class ItemCard {
	public int padding;
	public int rowSpacing;
	public int columnSpacing;
	public Font font;
	public boolean bordered = true;
	public int width;
	public Vector buttons = new Vector();
	public int selected = -1;
	public boolean active;
	private final Vector items = new Vector();
	int height;

	/**
	 * Starts a new row with the item at the left.
	 */
	public final void add(TextItem item) {
		item.x = padding;
		item.y = items.isEmpty() ? padding : height + rowSpacing;
		items.addElement(item);
		height = item.y + item.height;
	}

	/**
	 * Puts the item in the right half of the last row.
	 */
	public final void addRight(TextItem item) {
		item.x = (width + columnSpacing) / 2;
		item.y = ((TextItem) items.lastElement()).y;
		items.addElement(item);
	}

	public final void select(int index) {
		selected = index;
	}

	final void paint(Graphics g, int x, int y) {
		for (int i = 0; i < items.size(); i++) {
			TextItem item = (TextItem) items.elementAt(i);
			item.paint(g, x, y);
			if (active && selected >= 0 && buttons.indexOf(item) == selected) {
				DrawUtil.drawFrame(g, 16711680, x + item.x - 2, y + item.y - 1, item.width + 4, item.height + 2);
			}
		}
		if (bordered) {
			DrawUtil.drawFrame(g, 8947848, x, y, width, height + padding);
		}
	}
}
