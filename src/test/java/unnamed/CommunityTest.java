/*
 * Runs the community screens against a server that is started before each test and stopped after
 * it. Each test begins with the uid set and the network already confirmed, on a GameScreen at the
 * main menu. Every key press is followed by a frame so the screen acts on it, and Host.await waits
 * for loader threads to clear GameState.loading. Checks read component lists, card buttons, page
 * numbers and send status to cover the menu grid, paging, deleting, the other-players tab, the
 * detail screen, an empty page and failed sends.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The community jobs against the server stand-in, through the canvas's keys and frames.
 */
public class CommunityTest {
	private static final int UP = Canvas.KEY_NUM2;
	private static final int DOWN = Canvas.KEY_NUM8;
	private static final int LEFT = Canvas.KEY_NUM4;
	private static final int RIGHT = Canvas.KEY_NUM6;
	/**
	 * Tests compare slot 0 with this screen to see when the community screens have been left.
	 */
	private com.valroto.yuan.GameScreen game;

	@Before
	public void startGame() throws Exception {
		StandInServer.start();
		Host.startStill();
		game = new com.valroto.yuan.GameScreen();
		GameState.prepareGame();
		GameState.screens[0] = game;
		GameState.user.uid = "player1";
		// Confirming before changeState keeps share and the community jobs from stopping at the
		// network question.
		game.confirmNetwork();
		game.changeState((byte) 3);
	}

	@After
	public void stopServer() throws Exception {
		StandInServer.stop();
	}

	/**
	 * Each press gets one frame, so it is handled before the next press.
	 */
	private static void key(int keyCode) {
		Host.press(keyCode);
		Host.frame();
	}

	private static void keys(int keyCode, int times) {
		for (int i = 0; i < times; i++) {
			key(keyCode);
		}
	}

	/**
	 * Right and FIRE open share's community menu. One UP and one RIGHT move its selection from 4
	 * to 2, the challenge section, and the extra frame lets the new screen take slot 0.
	 */
	private static ChallengeScreen challenges() throws Exception {
		key(RIGHT);
		key(Host.FIRE);
		keys(UP, 1);
		keys(RIGHT, 1);
		key(Host.FIRE);
		Host.frame();
		return (ChallengeScreen) GameState.screens[0];
	}

	/**
	 * Reads the labels of the first two buttons on the card of the entry at index; only ListEntry
	 * items have cards, so index must point at one.
	 */
	private static String[] buttons(ItemList list, int index) {
		Vector buttons = ((ListEntry) list.items.elementAt(index)).card.buttons;
		return new String[] {((TextItem) buttons.elementAt(0)).text, ((TextItem) buttons.elementAt(1)).text};
	}

	private static void awaitLoaded() throws Exception {
		Host.await(() -> !GameState.loading);
	}

	@Test
	public void shareOpensTheCommunityMenuWhoseGridStopsAtItsEdges() throws Exception {
		keys(RIGHT, 1);
		key(Host.FIRE);
		assertTrue(GameState.screens[1] instanceof MainMenu);
		ItemList menu = (ItemList) Host.field(GameState.screens[1], "menuList");
		assertEquals(4, menu.selected);
		// From the centre cell 4 of the three-by-three grid, two UPs and two LEFTs stop at 0
		// instead of wrapping, and three DOWNs and three RIGHTs stop at 8.
		keys(UP, 2);
		keys(LEFT, 2);
		assertEquals(0, menu.selected);
		keys(DOWN, 3);
		keys(RIGHT, 3);
		assertEquals(8, menu.selected);
		// Sections this program does not hold are disabled.
		key(Host.FIRE);
		assertTrue(GameState.screens[1] instanceof MainMenu);
		// Two UPs from 8 reach 2, the challenge section, which replaces slot 0 and closes the
		// menu.
		keys(UP, 2);
		key(Host.FIRE);
		Host.frame();
		assertTrue(GameState.screens[0] instanceof ChallengeScreen);
		assertNull(GameState.screens[1]);
		// A tap on the "Меню" strip opens the menu again and closes it.
		Host.tap(5, 310);
		assertTrue(GameState.screens[1] instanceof MainMenu);
		Host.tap(5, 310);
		assertNull(GameState.screens[1]);
		// A fresh menu from the left soft key, fired at once, brings back the same GameScreen with
		// no menu open.
		key(Host.LEFT_SOFT);
		key(Host.FIRE);
		Host.frame();
		assertSame(game, GameState.screens[0]);
		assertNull(GameState.screens[1]);
	}

	@Test
	public void theChallengeScreenShowsStatsAndPagesThroughOwnChallenges() throws Exception {
		ChallengeScreen screen = challenges();
		assertEquals("Победа %:70", ((TextItem) screen.components.elementAt(1)).text);
		assertEquals("Очки чести:120", ((TextItem) screen.components.elementAt(2)).text);
		ItemList own = screen.ownList;
		// Ten challenge entries plus the pager at index 10, marked by kind 1.
		assertEquals(11, own.items.size());
		assertEquals("Продолж.", buttons(own, 0)[0]);
		assertEquals("Отказ", buttons(own, 1)[1]);
		assertEquals("Участв.", buttons(own, 2)[0]);
		assertEquals("Смотреть", buttons(own, 2)[1]);
		assertEquals(1, ((ListEntry) own.items.elementAt(10)).kind);
		// The first DOWN moves focus from the tabs into the list, and ten more reach the pager;
		// RIGHT and FIRE there load the next page, which holds two entries and the pager.
		key(DOWN);
		keys(DOWN, 10);
		key(RIGHT);
		key(Host.FIRE);
		awaitLoaded();
		assertEquals(3, screen.ownList.items.size());
		// Past the last page the server gives the last page again.
		keys(DOWN, 2);
		key(RIGHT);
		key(Host.FIRE);
		awaitLoaded();
		assertEquals(3, screen.ownList.items.size());
		// After a load the focus sits on entry 0, so two DOWNs reach the pager, and its first
		// button goes back to page 1.
		keys(DOWN, 2);
		key(Host.FIRE);
		awaitLoaded();
		assertEquals(11, screen.ownList.items.size());
	}

	@Test
	public void continueStartsTheStageAndTheResultIsSentWithTheChallenge() throws Exception {
		challenges();
		// One DOWN focuses the first entry; firing its Продолж. button starts stage play on the
		// same GameScreen with challenge c1.
		key(DOWN);
		key(Host.FIRE);
		assertSame(game, GameState.screens[0]);
		assertEquals("c1", GameState.challengeId);
		assertEquals(13, game.state);
		Host.frames(12);
		assertEquals(14, game.state);
		// Forces a win result in state 21, where KEY_NUM5 sends it on a thread; status 2 lasts
		// while it runs, and 0 follows success.
		game.setResultIndex(2);
		game.changeState((byte) 21);
		key(Canvas.KEY_NUM5);
		Host.await(() -> game.getSendStatus() != 2);
		assertEquals(0, game.getSendStatus());
		assertEquals("8", GameState.getStats()[0]);
		// The right soft key resets the status to -1 and leaves the state at 21.
		key(Host.RIGHT_SOFT);
		assertEquals(-1, game.getSendStatus());
		assertEquals(21, game.state);
	}

	@Test
	public void deleteAndRefuseRemoveChallengesAndAnEmptiedPageStepsBack() throws Exception {
		ChallengeScreen screen = challenges();
		key(DOWN);
		keys(DOWN, 10);
		key(RIGHT);
		key(Host.FIRE);
		awaitLoaded();
		assertEquals(2, GameState.resultPage);
		// Page 2 holds two duels: delete one's own, refuse the other.
		key(RIGHT);
		key(Host.FIRE);
		// The other duel is now first, with Отказ as its second button.
		assertEquals(2, screen.ownList.items.size());
		assertEquals("Отказ", buttons(screen.ownList, 0)[1]);
		// Refusing it empties page 2, so the screen steps back to page 1 of 1, and the reloaded
		// list keeps focus on its first entry.
		key(RIGHT);
		key(Host.FIRE);
		assertEquals(1, GameState.resultPage);
		assertEquals(1, GameState.resultTotal);
		assertEquals(11, screen.ownList.items.size());
		assertTrue(screen.ownList.active);
		assertEquals(0, screen.ownList.selected);
	}

	@Test
	public void otherChallengesLoadOnAThreadAndWatchOpensTheDetail() throws Exception {
		ChallengeScreen screen = challenges();
		key(RIGHT);
		// Down on the second tab before its list is loaded leaves the focus on the tabs.
		key(DOWN);
		key(Host.FIRE);
		awaitLoaded();
		assertFalse(screen.components.contains(screen.ownList));
		assertEquals(6, screen.otherList.items.size());
		// Down on the first tab while the second tab's list is shown does not focus the hidden list.
		key(LEFT);
		key(DOWN);
		assertFalse(screen.ownList.active);
		// Fire on the first tab brings the own list back.
		key(Host.FIRE);
		assertTrue(screen.components.contains(screen.ownList));
		assertFalse(screen.components.contains(screen.otherList));
		// Showing the second tab again and firing on its second entry opens the detail of
		// challenge c14.
		key(RIGHT);
		key(Host.FIRE);
		keys(DOWN, 2);
		key(Host.FIRE);
		Host.frame();
		assertTrue(GameState.screens[0] instanceof ChallengeDetailScreen);
		assertEquals("c14", SelectedChallenge.current.id);
		// The right soft key returns to a new ChallengeScreen, so it is read again from slot 0.
		key(Host.RIGHT_SOFT);
		Host.frame();
		screen = (ChallengeScreen) GameState.screens[0];
		// The title button names a section this program does not hold: nothing changes.
		key(UP);
		key(Host.FIRE);
		Host.frame();
		assertSame(screen, GameState.screens[0]);
		// From the challenge screen the right soft key goes back to the game.
		key(Host.RIGHT_SOFT);
		Host.frame();
		assertSame(game, GameState.screens[0]);
	}

	@Test
	public void anEmptyPageShowsTheNoticeAndCanBeLeft() throws Exception {
		// A uid the server holds no challenges for yields one notice item, kind 2.
		GameState.user.uid = "nobody";
		ChallengeScreen screen = challenges();
		assertEquals(1, screen.ownList.items.size());
		assertEquals(2, ((TextItem) screen.ownList.items.elementAt(0)).kind);
		// DOWN focuses the list even when it holds only the notice; UP hands focus back to the
		// tabs, which stay at component index 3.
		key(DOWN);
		assertTrue(screen.ownList.active);
		key(UP);
		assertFalse(screen.ownList.active);
		assertTrue(Host.field(screen, "tabs") == screen.components.elementAt(3));
	}

	@Test
	public void aFailedSendSaysSoAndGiftAndMoreOpenTheirAddresses() throws Exception {
		final Vector messages = new Vector();
		// Collects the text of each message the emulator shows.
		org.microemu.app.ui.Message.addListener((level, title, text, error) -> messages.addElement(text));
		// Main-menu items 2 and 3 each open a page address, which the emulator shows as a message;
		// the first address carries the uid.
		keys(RIGHT, 2);
		key(Host.FIRE);
		key(RIGHT);
		key(Host.FIRE);
		Host.await(() -> messages.size() == 2);
		// The host reports each request on its own thread, so the two can come in either order.
		assertTrue(messages.toString().contains("/giftpage?uid=player1"));
		assertTrue(messages.toString().contains("127.0.0.1:8787/more"));
		// With the server stopped, three LEFTs return to the first item, and two FIREs start a
		// stage, so the forced result's send ends with status 1.
		StandInServer.stop();
		keys(LEFT, 3);
		keys(Host.FIRE, 2);
		Host.frames(12);
		game.setResultIndex(1);
		game.changeState((byte) 21);
		key(Canvas.KEY_NUM5);
		Host.await(() -> game.getSendStatus() != 2);
		assertEquals(1, game.getSendStatus());
		// The server runs again before the test ends, for the stop in stopServer.
		StandInServer.start();
	}
}
