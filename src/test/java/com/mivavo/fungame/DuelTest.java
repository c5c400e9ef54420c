/*
 * Drives duel play through the harness: it opens the duel list from the menu, picks rows, plays
 * one note, and pins the game's rolls by swapping the static Random inside RandomUtil through
 * reflection. freeRolls puts an ordinary Random back after each test so a fixed roll does not
 * carry into later tests.
 */
package com.mivavo.fungame;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.mivavo.effects.RandomUtil;

import java.lang.reflect.Field;
import java.util.Random;

import org.junit.After;
import org.junit.Test;

/** The duel list, the rival and the duel's settlement. */
public class DuelTest extends GameHarness {
	/** Makes every roll the game takes answer the same raw value. */
	static void rollsAlways(int raw) throws Exception {
		Field field = RandomUtil.class.getDeclaredField("random");
		field.setAccessible(true);
		field.set(null, new Random() {
			@Override
			public int nextInt() {
				return raw;
			}
		});
	}

	@After
	public void freeRolls() throws Exception {
		rollsFree();
	}

	static void rollsFree() throws Exception {
		Field field = RandomUtil.class.getDeclaredField("random");
		field.setAccessible(true);
		field.set(null, new Random());
	}

	void openDuelList() {
		loadToMenu();
		// Clearing started is what lets the duel button at 690, 435 open the list; while it is set
		// the tap stays on the menu.
		screen.started = false;
		screen.layoutMode = 101;
		tap(690, 435);
		frames(1);
	}

	/** Picks the top row, starts, and plays one note to a perfect centre tap. */
	void playPerfectNote() {
		tap(392, 200);
		tap(640, 415);
		frames(61);
		LevelData note = screen.projectiles.elementAt(0);
		tap(LANES[note.direction][0], LANES[note.direction][1]);
		toPerfectWindow();
		tap(400, 240);
	}

	@Test
	public void onlyUnlockedRowsArePickedAndStartSetsTheDuelStage() {
		openDuelList();
		assertEquals(16, GameController.screenState);
		tap(640, 415);
		assertEquals(16, GameController.screenState);
		// Row 272 is still locked at unlockedLevel 0, so the cursor does not move; once
		// unlockedLevel is 2 the third row selects duel round 2.
		tap(392, 272);
		assertEquals(0, screen.cursorSlots[0]);
		screen.unlockedLevel = 2;
		tap(392, 344);
		assertEquals(2, screen.duelRound);
		assertArrayEquals(new int[] {3, 0}, screen.cursorSlots);
		tap(392, 272);
		assertEquals(1, screen.duelRound);
		tap(640, 415);
		assertEquals(31, game.gameFlow.kind);
		assertEquals(1, screen.stageIndex);
		assertEquals(18, GameController.screenState);
		GameController.setScreen(16);
		tap(717, 62);
		assertEquals(0, GameController.screenState);
	}

	@Test
	public void rivalRollsRaiseRivalScoreNotThePlayersPoints() throws Exception {
		// Raw 0 gives the rival the full level-0 gain of 120, as much as the player's duel score,
		// while roundScore gets the plain 10.
		rollsAlways(0);
		openDuelList();
		playPerfectNote();
		assertEquals(1, screen.judgeCounts[0]);
		assertEquals(10, screen.roundScore);
		assertEquals(120, screen.duelScore);
		assertEquals(120, screen.rivalScore);
	}

	@Test
	public void wonDuelPaysAndUnlocksTheNextRowAcrossASave() throws Exception {
		// Raw 198 makes the rival miss, so the settled duel pays 1010 coins and unlocks row 1,
		// which is still unlocked after the relaunch.
		rollsAlways(198);
		openDuelList();
		playPerfectNote();
		assertEquals(0, screen.rivalScore);
		screen.gauge.secondsLeft = 0;
		frames(1);
		assertEquals(14, GameController.screenState);
		assertEquals(1010, screen.coins);
		assertEquals(1, screen.unlockedLevel);
		frames(1);
		tap(627, 430);
		assertEquals(16, GameController.screenState);

		relaunch();
		assertEquals(1, screen.unlockedLevel);
		screen.started = false;
		tap(690, 435);
		tap(392, 272);
		assertEquals(1, screen.duelRound);
		assertArrayEquals(new int[] {2, 0}, screen.cursorSlots);
	}
}
