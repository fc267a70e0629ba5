/*
 * Drives a stage through Play and Host. Balls are fired with the ring or placed with Play.arrived,
 * and frames are stepped one by one. Private board fields such as grid, colorCounts, state and
 * toolCounts are then read back by reflection to check matching, sliding, waiting, ring movement
 * and the tools.
 */
package com.valroto.yuan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import unnamed.Host;

/**
 * Play on the board through GameScreen's keys and frames: placing, matching, the ring and the
 * tools.
 */
public class BoardTest {
	@Test
	public void threeTouchingBallsOfOneColourAreRemovedAndCountDownTheirTarget() throws Exception {
		Play.stage(0);
		Play.fire(0);
		Play.fire(0);
		// Each side holds a pair of two now: pairs stay on the board.
		Ball[][] grid = Play.grid();
		assertNotNull(grid[8][11]);
		assertNotNull(grid[8][12]);
		assertEquals(6, Play.targets()[0]);
		// The third fire completes threes; after 20 frames the matched cells are empty, and colour
		// 0's count has gone from 6 to 0 while colour 1's stays 6.
		Play.fire(0);
		Host.frames(20);
		assertNull(grid[8][10]);
		assertNull(grid[8][12]);
		assertNull(grid[0][6]);
		assertEquals(0, Play.targets()[0]);
		assertEquals(6, Play.targets()[1]);
	}

	@Test
	public void ballsBehindAMatchSlideOnAndMatchAgain() throws Exception {
		Play.stage(0);
		Ball[][] grid = Play.grid();
		Play.arrived(0, 4, 1, 3).setState((byte) 0);
		Play.arrived(1, 4, 1, 3).setState((byte) 0);
		Play.arrived(2, 4, 0, 3);
		Play.arrived(3, 4, 0, 3);
		Play.arrived(4, 4, 0, 3);
		// Row 4 now reads colour 1, 1, 0, 0, 0, 1 along the first index. Once the colour-0 run
		// clears, this ball moves along direction 3 to meet the pair at 0 and 1, and that three
		// clears too, so both counts end at 3.
		Ball behind = Play.arrived(5, 4, 1, 3);
		behind.setState((byte) 0);
		Host.frames(60);
		assertNull(grid[5][4]);
		assertNull(grid[0][4]);
		assertEquals(3, Play.targets()[0]);
		assertEquals(3, Play.targets()[1]);
	}

	@Test
	public void theBoardWaitsForABallStillRollingIntoTheLastRow() throws Exception {
		Play.stage(0);
		Host.hold(Canvas.KEY_NUM2, 12);
		Host.hold(-3, 12);
		// From the top corner the ball fired to the highest first index has the longest way, to 16.
		Host.press(Play.BALL_FIRE);
		Ball last = Play.grid()[16][2];
		// Steps a frame at a time while the last ball is still in state 1, checking each time that
		// the board's own state stays 0.
		for (Host.frame(); last.getState() == 1; Host.frame()) {
			assertEquals((byte) 0, Host.field(Play.board(), "state"));
		}
	}

	@Test
	public void theRingMovesOnlyIntoFreeCellsInsideTheFrame() throws Exception {
		Play.stage(0);
		DirectionRing ring = Play.ring();
		// Held keys repeat.
		Host.hold(Canvas.KEY_NUM2, 12);
		Host.hold(-3, 12);
		assertEquals(2, ring.row);
		assertEquals(2, ring.col);
		// The ball fills row 3 of the ring's column, so key -2 leaves the row at 2, while KEY_NUM6
		// moves the column into a free cell.
		Play.arrived(3, 2, 0, 0).setState((byte) 0);
		Host.press(-2);
		assertEquals(2, ring.row);
		Host.press(Canvas.KEY_NUM6);
		assertEquals(3, ring.col);
	}

	@Test
	public void toolsTurnTheRingBothWaysAndMakeItOneColour() throws Exception {
		GameScreen screen = Play.stage(0);
		GameBoard board = Play.board();
		int[] faces = Play.ring().getFaces();
		int[] before = {0, 1, 2, 3};
		// faces is the ring's own array, so writing into it sets the colours the tools act on, and
		// the later asserts read the tools' changes through it.
		System.arraycopy(before, 0, faces, 0, 4);
		// The right soft key opens the tool bar and closes it again.
		Host.press(Host.RIGHT_SOFT);
		assertTrue(board.getBonusMode());
		Host.press(Host.RIGHT_SOFT);
		assertFalse(board.getBonusMode());
		Host.press(Host.RIGHT_SOFT);
		Host.press(Host.FIRE);
		assertFalse(board.getBonusMode());
		assertArrayEquals(new int[] {3, 2, 0, 1}, faces);
		// The bar reopens on the tool last used, so one KEY_NUM8 here reaches the second tool,
		// which undoes the first, and the next one reaches the third.
		Host.press(Host.RIGHT_SOFT);
		Host.press(Canvas.KEY_NUM8);
		Host.press(Host.FIRE);
		assertArrayEquals(before, faces);
		Host.press(Host.RIGHT_SOFT);
		Host.press(Canvas.KEY_NUM8);
		Host.press(Host.FIRE);
		assertArrayEquals(new int[] {faces[0], faces[0], faces[0], faces[0]}, faces);
		assertArrayEquals(new int[] {2, 2, 1}, (int[]) Host.field(board, "toolCounts"));
		Host.frame();
		// A frame later the screen is still in state 14, the play state Play.stage waits for.
		assertEquals(14, screen.state);
	}
}
