package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A list entry that shows an ItemCard; its height follows the card.
 */
public final class ListEntry extends TextItem {
	public ItemCard card;

	public ListEntry() {
		super(0, "", DrawUtil.smallFont);
	}

	public final void setCard(ItemCard card) {
		this.card = card;
		card.width = width;
		height = card.height + card.padding;
	}

	public final void paint(Graphics g, int originX, int originY) {
		card.paint(g, originX + x, originY + y);
	}
}
