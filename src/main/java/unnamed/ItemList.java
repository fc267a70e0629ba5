/*
 * Keeps TextItems in a box with one selected index, and select mirrors that index onto each
 * ListEntry's card. handleInput steps the index with the LEFT and RIGHT game actions and hands
 * FIRE to the listener's onAction. paint clips to the box, shifts items up by scroll and frames
 * the selected one.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Items placed in a box; left and right move the selection, fire reports it to the listener.
 */
public class ItemList {
	public Vector items = new Vector();
	public int selected = -1;
	public boolean active = true;
	public boolean showFrame = true;
	public boolean scrollable;
	public Screen listener;
	public int width;
	public int contentHeight;
	protected int x;
	protected int y;
	protected int height;
	protected int scroll;

	public final void setWidth(int width) {
		this.width = width;
	}

	public final void setBounds(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public final void add(TextItem item) {
		items.addElement(item);
	}

	/**
	 * Selects the item at index (-1 none); only the selected entry's card is active.
	 */
	public final void select(int index) {
		selected = index;
		// Only ListEntry items carry a card; with index -1 every card goes inactive.
		for (int i = 0; i < items.size(); i++) {
			if (items.elementAt(i) instanceof ListEntry) {
				((ListEntry) items.elementAt(i)).card.active = i == index;
			}
		}
	}

	public final TextItem getSelected() {
		return selected < 0 ? null : (TextItem) items.elementAt(selected);
	}

	public void handleInput() {
		// Stops at the first and last index rather than wrapping; FIRE passes the index as it is,
		// -1 included.
		if (KeyState.pressedKey == 2 && selected > 0) {
			select(selected - 1);
		} else if (KeyState.pressedKey == 5 && selected < items.size() - 1) {
			select(selected + 1);
		} else if (KeyState.pressedKey == 8) {
			listener.onAction(this, selected);
		}
	}

	public final void activate() {
		// Keeps an earlier selection; with none it picks the first item.
		select(selected < 0 ? 0 : selected);
	}

	public final void resetSelection() {
		select(-1);
	}

	public final void removeSelected() {
		items.removeElementAt(selected);
		// The next item takes the removed one's place; removing the last steps back one, e.g. 3
		// items with 2 selected leave index 1, and an emptied list gets -1.
		select(Math.min(selected, items.size() - 1));
	}

	public void paint(Graphics g) {
		g.setClip(x, y, width, height);
		for (int i = 0; i < items.size(); i++) {
			TextItem item = (TextItem) items.elementAt(i);
			item.paint(g, x, y - scroll);
			if (active && i == selected) {
				DrawUtil.drawFrame(g, 16711680, x + item.x - 1, y - scroll + item.y - 1, item.width + 2,
						item.height + 2);
			}
		}
		// Restores the full-screen clip so the frame is drawn uncut.
		g.setClip(0, 0, KeyState.screenWidth, KeyState.screenHeight);
		if (showFrame) {
			DrawUtil.drawFrame(g, 3052756, x, y, width, height);
		}
	}
}
