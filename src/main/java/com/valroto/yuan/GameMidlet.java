/*
 * Starts and stops the MIDlet. The first startApp builds the canvas and puts a GameScreen in
 * screens[0], and later calls reuse both. Pause and destroy only stop the canvas loop.
 */
package com.valroto.yuan;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.AppCanvas;
import unnamed.GameState;

public final class GameMidlet extends MIDlet {
	static GameMidlet instance;
	private AppCanvas canvas;

	protected final void startApp() {
		if (canvas == null) {
			instance = this;
			canvas = new AppCanvas(this);
			GameState.screens[0] = new GameScreen();
		}
		Display.getDisplay(this).setCurrent(canvas);
		canvas.start();
	}

	protected final void pauseApp() {
		canvas.stop();
	}

	protected final void destroyApp(boolean unconditional) {
		canvas.stop();
	}

	public static void quit() {
		instance.destroyApp(true);
		instance.notifyDestroyed();
	}
}
