/*
 * Draws a button as a filled box with a one-pixel frame and its label, and passes a press to the
 * screen in listener as action 0. Focus picks the fill colour and enabled the text colour. align 0
 * left-aligns the label, and any other value centres it.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A labelled button; press() reports it to the screen it was added to.
 */
public final class ButtonItem extends TextItem {
	public int align;
	public boolean enabled = true;
	public boolean focused;
	Screen listener;

	public ButtonItem(String label, Font font, int width) {
		super(0, label, font);
		this.width = width;
		height = font.getHeight() + 4;
	}

	public final void press() {
		listener.onAction(this, 0);
	}

	public final void paint(Graphics g, int originX, int originY) {
		g.setColor(focused ? 16763904 : 14540253);
		g.fillRect(originX + x, originY + y, width, height);
		DrawUtil.drawFrame(g, 3052756, originX + x, originY + y, width, height);
		g.setFont(font);
		g.setColor(enabled ? 0 : 8947848);
		if (align == 0) {
			g.drawString(text, originX + x + 2, originY + y + 2, 20);
		} else {
			g.drawString(text, originX + x + width / 2, originY + y + 2, 17);
		}
	}
}
