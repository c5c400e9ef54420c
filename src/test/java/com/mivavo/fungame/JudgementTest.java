/*
 * Checks round rules by calling game and screen methods directly: applyHit's distance bands,
 * applyScore's gains per stage and key, the rival's table under fixed rolls, settlement with
 * doubling and caps, and rank thresholds. Rolls are pinned through DuelTest.rollsAlways and
 * released after each test.
 */
package com.mivavo.fungame;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

/** The rules of a round: judgement bands, gains, the rival's table and the settlement. */
public class JudgementTest extends GameHarness {

	@After
	public void freeRolls() throws Exception {
		DuelTest.rollsFree();
	}

	/** Which judgement count a marker distance raises: 0 perfect .. 4 miss, -1 none. */
	int judged(int distance) {
		// The counts are replaced and one note is added, so the single count that becomes 1 names
		// the band; the size check shows the note is used up even when no count rises.
		screen.judgeCounts = new int[5];
		screen.projectiles.addElement(new LevelData(0, 397, 421, 7));
		game.applyHit(distance);
		assertEquals(0, screen.projectiles.size());
		for (int i = 0; i < 5; i++) {
			if (screen.judgeCounts[i] == 1) {
				return i;
			}
		}
		return -1;
	}

	@Test
	public void judgementBandsAtEachEdge() {
		loadToMenu();
		// Distance bands: 174..185 perfect, 154..173 and 186..205 give 1, 134..153 and 206..225
		// give 2, 118..133 and 226..245 give 3, 0..117 a miss, and below 0 or from 246 nothing.
		int[][] edges = {{-1, -1}, {0, 4}, {117, 4}, {118, 3}, {133, 3}, {134, 2}, {153, 2}, {154, 1}, {173, 1},
				{174, 0}, {185, 0}, {186, 1}, {205, 1}, {206, 2}, {225, 2}, {226, 3}, {245, 3}, {246, -1}};
		for (int[] edge : edges) {
			assertEquals("distance " + edge[0], edge[1], judged(edge[0]));
		}
	}

	@Test
	public void gainsPerStageAndKey() {
		loadToMenu();
		// {stage, key, roundScore, roundBonus, roundExperience} with a combo of 2
		int[][] table = {{0, 110, 20, 20, 22}, {0, 111, 5, 5, 9}, {0, 112, 3, 3, 7}, {0, 113, 2, 1, 5},
				{1, 110, 20, 30, 52}, {1, 111, 7, 10, 21}, {1, 112, 5, 5, 16}, {1, 113, 2, 3, 11},
				{3, 110, 20, 40, 72}, {3, 111, 8, 15, 30}, {3, 112, 4, 10, 24}, {3, 113, 2, 5, 18},
				{4, 110, 20, 50, 84}, {4, 111, 5, 20, 36}, {4, 112, 3, 15, 30}, {4, 113, 2, 7, 24},
				{5, 110, 20, 60, 108}, {5, 111, 7, 25, 46}, {5, 112, 6, 20, 38}, {5, 113, 3, 10, 30},
				{5, 114, 0, 0, 0}};
		for (int[] row : table) {
			screen.stageIndex = row[0];
			screen.combo = 2;
			// The totals are zeroed for each row, so a row's expected values are exactly one
			// call's gains, for example 20, 20 and 22 for stage 0 with key 110.
			screen.roundScore = screen.roundBonus = screen.roundExperience = screen.duelScore = 0;
			screen.applyScore(30, row[1]);
			assertArrayEquals("stage " + row[0] + " key " + row[1], new int[] {row[2], row[3], row[4]},
					new int[] {screen.roundScore, screen.roundBonus, screen.roundExperience});
			assertEquals(0, screen.duelScore);
		}
		// in a duel the player's duel score grows with the duel level
		screen.duelRound = 3;
		int[][] duel = {{110, 420}, {111, 150}, {112, 105}, {113, 140}};
		for (int[] row : duel) {
			screen.duelScore = 0;
			screen.applyScore(31, row[0]);
			assertEquals("duel key " + row[0], row[1], screen.duelScore);
		}
	}

	/** A centre tap in a duel after every note is answered, with the rival's roll fixed. */
	void duelCentreTap(int roll) throws Exception {
		// A roll in 1..100 is set as raw (roll - 1) * 2, so roll 1 is raw 0 and roll 100 is raw
		// 198; markerX 0 makes the player's centre tap a miss.
		DuelTest.rollsAlways((roll - 1) * 2);
		screen.projectiles.addElement(new LevelData(0, 397, 421, 7));
		game.noteIndex = 1;
		screen.markerX = 0;
		game.onTap(MyActivity.screenWidth / 2, MyActivity.screenHeight / 2);
	}

	@Test
	public void rivalTableAndRollBands() throws Exception {
		loadToMenu();
		GameController.setScreen(10);
		game.gameFlow.kind = 31;
		screen.started = false;
		for (int level = 0; level < 10; level++) {
			screen.duelRound = level;
			screen.rivalScore = 0;
			duelCentreTap(1);
			duelCentreTap(1);
			// Two best rolls in a row add up to three times 120 + 30 * level, for example 360 at
			// level 0; roll 100 then misses and clears the rival's combo before the next level.
			assertEquals("level " + level, 3 * (120 + 30 * level), screen.rivalScore);
			duelCentreTap(100);
		}
		screen.duelRound = 0;
		// {roll, gain} at each edge of level 0's bands; a miss breaks the rival's combo
		int[][] bands = {{5, 120}, {6, 90}, {20, 90}, {21, 60}, {45, 60}, {46, 40}, {90, 40}, {91, 0}};
		// Level 0 gains by roll: 1..5 give 120, 6..20 give 90, 21..45 give 60, 46..90 give 40, and
		// 91 and above miss.
		for (int[] band : bands) {
			duelCentreTap(100);
			screen.rivalScore = 0;
			duelCentreTap(band[0]);
			assertEquals("roll " + band[0], band[1], screen.rivalScore);
		}
		assertEquals(0, screen.roundScore);
	}

	/** Ends the round now and returns the rank. */
	int settle(int stage, int roundScore) {
		screen.stageIndex = stage;
		screen.roundScore = roundScore;
		screen.rank = 0;
		// With no seconds left, the next updateGame settles the round and moves to state 14.
		screen.gauge.secondsLeft = 0;
		screen.updateGame();
		assertEquals(14, GameController.screenState);
		return screen.rank;
	}

	@Test
	public void settlementDoublesWithItemsRaisesOneLevelAndCaps() {
		loadToMenu();
		game.gameFlow.kind = 30;
		game.gameFlow.stage = 102;
		game.unlocked[5] = 1;
		game.pendingIndex = 6;
		screen.roundBonus = 5;
		screen.roundExperience = 50;
		screen.experience = 100000;
		// pendingIndex 6 with unlocked[5] doubles both: a score of 100 pays 200 coins and 50
		// experience adds 100; the level rises to 1, and the flag and pendingIndex are used up.
		settle(0, 100);
		assertEquals(200, screen.coins);
		assertEquals(5, screen.bonusTotal);
		assertEquals(100100, screen.experience);
		assertEquals(1, screen.level);
		assertEquals(0, game.unlocked[5]);
		assertEquals(0, game.pendingIndex);

		game.unlocked[1] = 1;
		game.pendingIndex = 2;
		// pendingIndex 2 doubles only coins (+200, experience +50); pendingIndex 1 then doubles
		// only experience (+100 with a score of 0).
		settle(0, 100);
		assertEquals(400, screen.coins);
		assertEquals(100150, screen.experience);
		game.pendingIndex = 1;
		game.unlocked[0] = 1;
		settle(0, 0);
		assertEquals(100250, screen.experience);

		screen.level = 99;
		screen.coins = 999999990;
		screen.bonusTotal = 999999990;
		screen.experience = 999999990;
		screen.roundBonus = 50;
		// Level 99 rises once to 100 and then stays there, and coins, bonusTotal and experience
		// stop at 999999999.
		settle(0, 50);
		assertEquals(100, screen.level);
		settle(0, 50);
		assertEquals(100, screen.level);
		assertEquals(999999999, screen.coins);
		assertEquals(999999999, screen.bonusTotal);
		assertEquals(999999999, screen.experience);
	}

	@Test
	public void rankThresholds() {
		loadToMenu();
		game.gameFlow.kind = 30;
		game.gameFlow.stage = 102;
		// Stage 0 ranks: 590 and up give 4, 450 and up 3, 360 and up 2, 250 and up 1, lower 0;
		// stage 4 already gives 4 at 350.
		int[][] ranks = {{590, 4}, {589, 3}, {450, 3}, {449, 2}, {360, 2}, {359, 1}, {250, 1}, {249, 0}, {160, 0}, {159, 0}};
		for (int[] row : ranks) {
			assertEquals("score " + row[0], row[1], settle(0, row[0]));
		}
		assertEquals(4, settle(4, 350));
		assertEquals(3, settle(4, 349));
	}
}
