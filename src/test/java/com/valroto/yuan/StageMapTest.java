package com.valroto.yuan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import unnamed.Host;

/**
 * The stage map, its locks, and the end of a stage: win, unlock, time out.
 */
public class StageMapTest {
	@Test
	public void aLockedStageShowsTheAlertAndAnOpenOneLoadsAndPlays() throws Exception {
		GameScreen screen = Play.mainMenu();
		Host.press(Host.FIRE);
		// Left from stage 1 wraps round to stage 10, which is locked.
		Host.press(Canvas.KEY_NUM4);
		Host.press(Host.FIRE);
		assertEquals(16, screen.state);
		// The alert takes the keys: back does nothing until OK closes it.
		Host.press(Host.RIGHT_SOFT);
		assertEquals(16, screen.state);
		Host.press(Host.LEFT_SOFT);
		Host.press(Host.RIGHT_SOFT);
		assertEquals(3, screen.state);
		Host.press(Host.FIRE);
		Host.press(-4);
		Host.press(Host.FIRE);
		assertEquals(13, screen.state);
		Host.frames(10);
		assertEquals(13, screen.state);
		Host.frame();
		assertEquals(14, screen.state);
	}

	@Test
	public void clearingAllFourTargetsWinsAndOpensTheNextStageForGood() throws Exception {
		GameScreen screen = Play.stage(0);
		StageData stages = StageData.getInstance();
		assertEquals(-1, stages.getStageScores()[1]);
		int[] targets = Play.targets();
		targets[0] = 3;
		targets[1] = 0;
		targets[2] = 0;
		targets[3] = 0;
		Play.arrived(4, 4, 0, 3);
		Play.arrived(4, 5, 0, 3);
		Play.arrived(4, 6, 0, 3);
		Host.frames(10);
		assertEquals(21, screen.state);
		assertEquals(2, Host.field(screen, "resultIndex"));
		assertEquals(0, stages.getStageScores()[1]);
		// After a restart the stage map reads the same stage from the record store.
		StageData restarted = new StageData();
		restarted.setup(10);
		assertEquals(0, restarted.getStageScores()[1]);
		assertEquals(-1, restarted.getStageScores()[2]);
	}

	@Test
	public void theClockCountsDownAndAtZeroLosesAndBackReturnsToTheStageMap() throws Exception {
		GameScreen screen = Play.stage(0);
		Host.setField(Play.board(), "timeLeft", 61);
		Host.setField(Play.board(), "lastTick", 0L);
		Host.frame();
		assertArrayEquals(new int[] {0, 1, 10, 0, 0}, (int[]) Host.field(Play.board(), "timerDigits"));
		Host.setField(Play.board(), "timeLeft", 0);
		// A second has gone by since the last tick.
		Host.setField(Play.board(), "lastTick", 0L);
		Host.frame();
		assertEquals(21, screen.state);
		assertEquals(1, Host.field(screen, "resultIndex"));
		Host.press(Host.RIGHT_SOFT);
		assertEquals(16, screen.state);
	}

	@Test
	public void unlockingPastTheLastStageChangesNothing() throws Exception {
		Play.mainMenu();
		StageData stages = StageData.getInstance();
		int[] before = stages.getStageScores().clone();
		stages.unlockLevel(10);
		assertArrayEquals(before, stages.getStageScores());
	}
}
