package com.valroto.yuan;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import unnamed.GameState;
import unnamed.Host;

/**
 * Brings a fresh GameScreen, made the current screen of the stopped MIDlet, from the main menu
 * into play on a stage, through its own keys.
 */
final class Play {
	static final int BALL_FIRE = Canvas.KEY_NUM5;

	static GameScreen mainMenu() throws Exception {
		Host.startStill();
		GameScreen screen = new GameScreen();
		GameState.screens[0] = screen;
		GameState.screens[1] = null;
		screen.changeState((byte) 3);
		return screen;
	}

	static GameScreen stage(int stage) throws Exception {
		GameScreen screen = mainMenu();
		Host.press(Canvas.KEY_NUM5);
		assertEquals(16, screen.state);
		for (int i = 0; i < stage; i++) {
			Host.press(Canvas.KEY_NUM6);
		}
		Host.press(Canvas.KEY_NUM5);
		assertEquals(13, screen.state);
		Host.frames(11);
		assertEquals(14, screen.state);
		// The board's intro runs before play.
		Host.frames(20);
		return screen;
	}

	static GameBoard board() throws Exception {
		return (GameBoard) Host.field(GameScreen.class, "board");
	}

	static DirectionRing ring() throws Exception {
		return (DirectionRing) Host.field(board(), "cursor");
	}

	static Ball[][] grid() throws Exception {
		return (Ball[][]) Host.field(board(), "grid");
	}

	static int[] targets() throws Exception {
		return (int[]) Host.field(board(), "colorCounts");
	}

	/** Fires the ring with all four balls of one colour and lets them arrive. */
	static void fire(int color) throws Exception {
		int[] faces = ring().getFaces();
		for (int i = 0; i < 4; i++) {
			faces[i] = color;
		}
		Host.press(BALL_FIRE);
		Host.frames(30);
	}

	/** A ball standing at the cell as if it had just arrived there. */
	static Ball arrived(int first, int second, int color, int direction) throws Exception {
		Ball ball = new Ball(color, direction);
		ball.setState((byte) 4);
		grid()[first][second] = ball;
		return ball;
	}
}
