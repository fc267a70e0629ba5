/*
 * Works the pause menu, the exit and sound questions, help and the network question through Host
 * key presses on a GameScreen built by Play. Each step checks the state number and, by reflection,
 * fields such as subMenuIndex, timeLeft and dialogType.
 */
package com.valroto.yuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import unnamed.Device;
import unnamed.GameState;
import unnamed.Host;
import unnamed.MainMenu;
import unnamed.TextView;

/**
 * The game's menus and dialogs through GameScreen's own key handling.
 */
public class MenuTest {
	private static final int UP = Canvas.KEY_NUM2;
	private static final int DOWN = Canvas.KEY_NUM8;

	/**
	 * Moves right the given number of steps through the main menu, then fires on the item reached.
	 */
	private static void menuItem(int steps) {
		for (int i = 0; i < steps; i++) {
			Host.press(Canvas.KEY_NUM6);
		}
		Host.press(Host.FIRE);
	}

	@Test
	public void pauseStopsTheBoardAndItsMenuWrapsAndReturnsFromSoundAndHelp() throws Exception {
		GameScreen screen = Play.stage(0);
		Host.press(Host.LEFT_SOFT);
		assertTrue(screen.isPaused());
		// With timeLeft 61 and lastTick 0 a tick is overdue, so a clock that ran during the pause
		// would drop below 61 within these frames.
		Host.setField(Play.board(), "timeLeft", 61);
		Host.setField(Play.board(), "lastTick", 0L);
		Host.frames(3);
		assertEquals(61, Host.field(Play.board(), "timeLeft"));
		// Up from "resume" wraps to the last item, down comes back; the fourth item is sound.
		Host.press(UP);
		// Index 5 is the last entry, so the pause menu holds six, and UP from 0 wraps round.
		assertEquals(5, Host.field(screen, "subMenuIndex"));
		Host.press(DOWN);
		Host.press(DOWN);
		Host.press(DOWN);
		Host.press(DOWN);
		Host.press(Host.FIRE);
		assertEquals(7, screen.state);
		Host.press(Host.RIGHT_SOFT);
		assertEquals(14, screen.state);
		assertTrue(screen.isPaused());
		// The index is still 3 after the sound question, so one DOWN reaches 4, which opens help
		// as state 4.
		Host.press(DOWN);
		Host.press(Host.FIRE);
		assertEquals(4, screen.state);
		Host.press(Host.RIGHT_SOFT);
		assertEquals(14, screen.state);
		assertTrue(screen.isPaused());
		// Four UPs bring the index from 4 back to 0, resume, and firing it ends the pause.
		Host.press(UP);
		Host.press(UP);
		Host.press(UP);
		Host.press(UP);
		Host.press(Host.FIRE);
		assertFalse(screen.isPaused());
		Host.frame();
		// Once resumed, one frame ticks the clock from 61 to 60, since lastTick 0 lies long past.
		assertEquals(60, Host.field(Play.board(), "timeLeft"));
	}

	@Test
	public void returningToTheMainMenuAsksFirst() throws Exception {
		GameScreen screen = Play.stage(0);
		Host.press(Host.LEFT_SOFT);
		Host.press(UP);
		// Index 5 opens a question; the right soft key declines, and play stays paused in state
		// 14.
		Host.press(Host.FIRE);
		Host.press(Host.RIGHT_SOFT);
		assertEquals(14, screen.state);
		assertTrue(screen.isPaused());
		Host.press(Host.FIRE);
		// Firing again and answering with the left soft key leaves for the main menu, state 3, and
		// clears the pause.
		Host.press(Host.LEFT_SOFT);
		assertEquals(3, screen.state);
		assertFalse(screen.isPaused());
	}

	@Test
	public void exitAsksAndYesEndsTheMidlet() throws Exception {
		GameScreen screen = Play.mainMenu();
		// One step left from the first item wraps to exit; the right soft key declines its
		// question and keeps the main menu.
		Host.press(Canvas.KEY_NUM4);
		Host.press(Host.FIRE);
		Host.press(Host.RIGHT_SOFT);
		assertEquals(3, screen.state);
		Host.press(Host.FIRE);
		Host.press(Host.LEFT_SOFT);
		// Yes moves to state 18, and the emulator then reports no GameMidlet as its current
		// MIDlet.
		assertEquals(18, screen.state);
		assertFalse(org.microemu.MIDletBridge.getCurrentMIDlet() instanceof GameMidlet);
	}

	@Test
	public void soundYesPlaysTheMusicAndNoStopsIt() throws Exception {
		GameScreen screen = Play.mainMenu();
		Object sound = Device.getSound();
		menuItem(4);
		assertEquals(7, screen.state);
		Host.press(Host.RIGHT_SOFT);
		assertEquals(3, screen.state);
		assertNull(Host.field(sound, "player"));
		// No both drops the player and disables Sound, so later play calls return at once.
		assertEquals(false, Host.field(sound, "enabled"));
		// With no steps, FIRE takes the still-highlighted sound entry again; yes enables Sound,
		// and a player appears, which play only makes while enabled.
		menuItem(0);
		Host.press(Host.LEFT_SOFT);
		assertNotNull(Host.field(sound, "player"));
		// The music stops while the MIDlet is hidden and comes back when it is shown.
		Host.hide();
		assertNull(Host.field(sound, "player"));
		Host.show();
		assertNotNull(Host.field(sound, "player"));
	}

	@Test
	public void helpScrollsALineAtATimeBetweenItsEnds() throws Exception {
		GameScreen screen = Play.mainMenu();
		menuItem(5);
		assertEquals(4, screen.state);
		// leftScroll is the TextView showing the help text, and it opens at its first line.
		TextView help = (TextView) Host.field(screen, "leftScroll");
		assertFalse(help.canScrollUp());
		assertTrue(help.canScrollDown());
		// The 100-press bound makes a view that never reaches its end fail instead of looping.
		for (int i = 0; i < 100 && help.canScrollDown(); i++) {
			Host.press(DOWN);
		}
		assertFalse(help.canScrollDown());
		// DOWN at the end changes nothing, and one UP makes room below again.
		Host.press(DOWN);
		Host.press(UP);
		assertTrue(help.canScrollDown());
		Host.frame();
		Host.press(Host.RIGHT_SOFT);
		assertEquals(3, screen.state);
	}

	@Test
	public void theNetworkQuestionAllowsOrDeclinesAndAsksAgain() throws Exception {
		Host.startStill();
		GameScreen screen = new GameScreen();
		GameState.screens[0] = screen;
		// KEY_NUM1 and a frame bring the fresh screen to the cover, state 2, with the network
		// question as dialog 95.
		Host.press(Canvas.KEY_NUM1);
		Host.frame();
		assertEquals(2, screen.state);
		assertEquals(95, Host.field(screen, "dialogType"));
		Host.press(Host.RIGHT_SOFT);
		assertFalse(screen.isNetworkAllowed());
		// KEY_NUM5 and the left soft key pass the story and reach the main menu.
		Host.press(Canvas.KEY_NUM5);
		Host.press(Host.LEFT_SOFT);
		// "Share" needs the network: the question comes again, and yes allows it.
		menuItem(1);
		assertEquals(95, Host.field(screen, "dialogType"));
		// While the question is open, slot 1 stays empty.
		assertNull(GameState.screens[1]);
		Host.press(Host.LEFT_SOFT);
		assertTrue(screen.isNetworkAllowed());
		// Once the network is allowed, firing share again opens the community MainMenu in slot 1.
		Host.press(Host.FIRE);
		assertTrue(GameState.screens[1] instanceof MainMenu);
	}
}
