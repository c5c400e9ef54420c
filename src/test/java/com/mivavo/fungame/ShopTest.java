/*
 * Drives the character select, shop, stage select and difficulty screens with taps at fixed pixels
 * and frame steps, then checks screenState, saved fields and the last queued effect code, so
 * moving a button breaks its test.
 */
package com.mivavo.fungame;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

/** Character select, the shop, stage select and the difficulty menu. */
public class ShopTest extends GameHarness {

	/**
	 * Element 3 of the newest effectQueue entry holds the code these tests compare.
	 */
	int lastEffect() {
		return GameScreen.effectQueue.lastElement()[3];
	}

	@Test
	public void characterSelectNeedsAPickAndSavesIt() {
		loadToMenu();
		tap(187, 237);
		frames(1);
		// Confirming before any pick stays on screen 17 and writes no save file.
		tap(400, 440);
		assertEquals(17, GameController.screenState);
		assertFalse(activity.getFileStreamPath("gamefile.dat").exists());
		tap(550, 200);
		assertEquals(101, screen.layoutMode);
		tap(250, 200);
		tap(400, 440);
		assertEquals(12, GameController.screenState);
		assertEquals(30, game.gameFlow.kind);
		// After relaunch layoutMode is 100, the later pick from tap(250, 200), not the earlier
		// 101.
		relaunch();
		assertEquals(100, screen.layoutMode);
	}

	@Test
	public void shopBuysWithGoldEquipsAndSaves() {
		loadToMenu();
		screen.bonusTotal = 5000;
		GameController.setScreen(12);
		tap(445, 215);
		assertEquals(1, game.unlocked[0]);
		// 5000 minus 2000 left gives item 0 a price of 3000.
		assertEquals(2000, screen.bonusTotal);
		assertEquals(62, lastEffect());
		tap(683, 215);
		assertEquals(0, game.unlocked[1]);
		assertEquals(2000, screen.bonusTotal);
		assertEquals(60, lastEffect());
		tap(445, 215);
		assertEquals(1, game.pendingIndex);
		assertEquals(63, lastEffect());
		frames(3);

		tap(200, 432);
		assertEquals(9, GameController.screenState);
		tap(755, 45);
		assertEquals(12, GameController.screenState);
		tap(760, 40);
		assertEquals(17, GameController.screenState);

		relaunch();
		assertArrayEquals(new int[] {1, 0, 0, 0, 0, 0}, game.unlocked);
		assertEquals(2000, screen.bonusTotal);
	}

	@Test
	public void stageSelectNeedsThePointsOfTheStage() {
		loadToMenu();
		screen.coins = 100;
		GameController.setScreen(9);
		frames(1);
		tap(400, 430);
		assertEquals(115, lastEffect());
		assertEquals(1, GameScreen.effectQueue.lastElement()[6]);
		frames(15);
		assertEquals(9, GameController.screenState);
		tap(400, 305);
		assertEquals(1, screen.stageIndex);
		assertEquals(59, lastEffect());
		// Stage 1 is chosen at once, but the screen turns to 20 only on the 30th frame after the
		// tap.
		frames(29);
		assertEquals(9, GameController.screenState);
		frames(1);
		assertEquals(20, GameController.screenState);
	}

	@Test
	public void difficultyChoicesOpenTheCountdown() {
		loadToMenu();
		int[][] buttons = {{400, 165}, {400, 240}, {400, 315}};
		for (int i = 0; i < 3; i++) {
			GameController.setScreen(20);
			frames(1);
			tap(buttons[i][0], buttons[i][1]);
			// Button i sets stage 102 + i, so the three give 102, 103 and 104.
			assertEquals(102 + i, game.gameFlow.stage);
			assertEquals(18, GameController.screenState);
		}
		GameController.setScreen(20);
		tap(37, 445);
		assertEquals(9, GameController.screenState);
	}
}
