package com.valroto.yuan;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.Draw;

/**
 * One ball on the board. Direction 0 travels to higher second index, 1 to lower second index, 2
 * to higher first index, 3 to lower first index. States: 0 settled, 1 sliding, 2 matched, 3
 * ready to collect, 4 just arrived.
 */
public final class Ball {
	private final int color;
	private final int direction;
	private byte state = 0;
	private int offsetX;
	private int offsetY;
	private int matchedTicks;

	public Ball(int color, int direction) {
		this.color = color;
		this.direction = direction;
	}

	/**
	 * The offset points back at the cell the ball came from; it shrinks to 0 as the ball slides.
	 */
	public final void setOffset(int dx, int dy) {
		offsetX = dx;
		offsetY = dy;
		state = 1;
	}

	public final void update() {
		if (state == 1) {
			offsetX = step(offsetX);
			offsetY = step(offsetY);
			if (offsetX == 0 && offsetY == 0) {
				state = 4;
			}
		} else if (state == 2 && ++matchedTicks > 3) {
			state = 3;
		}
	}

	// Slides 8 px per update toward 0.
	private static int step(int offset) {
		return offset > 8 ? offset - 8 : (offset < -8 ? offset + 8 : 0);
	}

	public final void paint(Graphics graphics, int x, int y) {
		Image image = Draw.image("/qiu.png");
		int frameWidth = image.getWidth() / 7;
		Draw.drawRegion(graphics, image, color * frameWidth, 0, frameWidth, image.getHeight(), 0, x + offsetX,
				y + offsetY, 3);
	}

	/**
	 * 1 for a ball of the target colour that is not matched yet, else -1.
	 */
	public final int match(int target) {
		return color == target && state != 2 ? 1 : -1;
	}

	public final int getColor() {
		return color;
	}

	public final int getDirection() {
		return direction;
	}

	public final byte getState() {
		return state;
	}

	public final void setState(byte state) {
		this.state = state;
	}
}
