package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Challenge entries stacked top to bottom: up and down move between entries, left and right
 * between the selected entry's buttons, fire reports the entry. Keys act on release.
 */
public final class ChallengeListView extends ItemList {
	public final void handleInput() {
		ItemCard card = ((ListEntry) getSelected()).card;
		switch (KeyState.releasedKey) {
			case 1:
				if (selected > 0) {
					select(selected - 1);
				}
				break;
			case 6:
				if (selected < items.size() - 1) {
					select(selected + 1);
				}
				break;
			case 2:
				if (card.selected > 0) {
					card.select(card.selected - 1);
				}
				break;
			case 5:
				if (card.selected < card.buttons.size() - 1) {
					card.select(card.selected + 1);
				}
				break;
			case 8:
				listener.onAction(this, selected);
				break;
			default:
				break;
		}
	}

	/**
	 * Lays the entries out one below the other, scrolled so the selected one is in view.
	 */
	public final void paint(Graphics g) {
		contentHeight = 0;
		for (int i = 0; i < items.size(); i++) {
			TextItem item = (TextItem) items.elementAt(i);
			item.y = contentHeight;
			contentHeight += item.height;
		}
		TextItem current = getSelected();
		if (scrollable && current != null) {
			scroll = Math.max(Math.min(scroll, current.y), current.y + current.height - height);
		}
		super.paint(g);
	}
}
