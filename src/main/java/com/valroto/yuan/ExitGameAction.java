package com.valroto.yuan;

/**
 * Run by a dialog's left soft key: quits the game.
 */
public final class ExitGameAction implements Runnable {
	private final GameScreen screen;

	public ExitGameAction(GameScreen screen) {
		this.screen = screen;
	}

	public final void run() {
		screen.changeState((byte) 18);
	}
}
