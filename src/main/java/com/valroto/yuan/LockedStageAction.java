package com.valroto.yuan;

/**
 * Run by a dialog's left soft key: returns to the stage map.
 */
public final class LockedStageAction implements Runnable {
	private final GameScreen screen;

	public LockedStageAction(GameScreen screen) {
		this.screen = screen;
	}

	public final void run() {
		screen.changeState((byte) 16);
	}
}
