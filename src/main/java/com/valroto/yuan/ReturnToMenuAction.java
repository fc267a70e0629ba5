package com.valroto.yuan;

/**
 * Run by a dialog's left soft key: returns to the main menu.
 */
public final class ReturnToMenuAction implements Runnable {
	private final GameScreen screen;

	public ReturnToMenuAction(GameScreen screen) {
		this.screen = screen;
	}

	public final void run() {
		screen.changeState((byte) 3);
	}
}
