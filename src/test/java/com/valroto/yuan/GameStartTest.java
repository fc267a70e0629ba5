package com.valroto.yuan;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import unnamed.GameState;
import unnamed.Host;

/**
 * The start job through the real MIDlet and its running loop: splash, network question over the
 * cover, story, main menu.
 */
public class GameStartTest {
	@Test
	public void splashCoverStoryAndMainMenu() throws Exception {
		Host.start();
		GameScreen screen = (GameScreen) GameState.screens[0];
		Host.await(() -> screen.state == 2);
		Thread.sleep(300);
		// The network question stands over the cover and takes the keys until a soft key closes it.
		Host.press(Canvas.KEY_NUM5);
		assertEquals(2, screen.state);
		Host.press(Host.RIGHT_SOFT);
		Host.press(Canvas.KEY_NUM5);
		assertEquals(101, screen.state);
		Host.press(Host.LEFT_SOFT);
		assertEquals(3, screen.state);
		// Two steps left from "continue" wrap round to "about"; eight steps right come back to it.
		Host.press(Canvas.KEY_NUM4);
		Host.press(-3);
		Host.press(Canvas.KEY_NUM5);
		assertEquals(5, screen.state);
		Host.press(Host.RIGHT_SOFT);
		assertEquals(3, screen.state);
		for (int i = 0; i < 8; i++) {
			Host.press(i % 2 == 0 ? Canvas.KEY_NUM6 : -4);
		}
		Host.press(Host.FIRE);
		assertEquals(5, screen.state);
	}
}
