/*
 * Plays rounds through the harness: a 60-frame countdown in state 18 leads to play in state 10,
 * where lane taps arm notes and a centre tap judges them by markerX, and emptying the countdown
 * settles into results in state 14. Other tests cover the first-run tutorial in state 19, the
 * pause menu's three buttons and the results screen's wait for its count.
 */
package com.mivavo.fungame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;

/** The countdown, play, the tutorial, the pause menu and the results. */
public class PlayTest extends GameHarness {
	/** Starts a normal round on a stage and difficulty, through the countdown. */
	void startRound(int stage, boolean firstRun) {
		loadToMenu();
		// firstRun sets started, which the tutorial test shows opens the tutorial on the first
		// note.
		screen.started = firstRun;
		screen.stageIndex = stage;
		screen.layoutMode = 100;
		game.gameFlow.kind = 30;
		game.gameFlow.stage = 102;
		GameController.setScreen(18);
		frames(60);
	}

	@Test
	public void countdownResetsTheRoundAndStartsPlay() {
		loadToMenu();
		screen.roundScore = 500;
		screen.judgeCounts[2] = 3;
		screen.stageIndex = 3;
		GameController.setScreen(18);
		// After 59 frames the round totals are already reset while the countdown still shows; the
		// 60th frame starts play with 140 seconds.
		frames(59);
		assertEquals(18, GameController.screenState);
		assertEquals(0, screen.roundScore);
		assertEquals(0, screen.judgeCounts[2]);
		assertTrue(game.menu.music.isPlaying());
		frames(1);
		assertEquals(10, GameController.screenState);
		assertEquals(140, screen.gauge.secondsLeft);
		assertTrue(screen.gauge.running);
	}

	@Test
	public void playJudgesNotesScoresAndSettles() {
		startRound(0, false);
		frames(1);
		assertEquals(1, screen.projectiles.size());
		LevelData note = screen.projectiles.elementAt(0);
		int lane = note.direction;
		int[] wrong = LANES[lane == 0 ? 1 : 0];
		// A tap on the wrong lane only marks the note with state 5 and leaves noteIndex alone; the
		// right lane sets state 6 and moves on.
		tap(wrong[0], wrong[1]);
		assertEquals(0, game.noteIndex);
		assertEquals(5, note.state);
		tap(LANES[lane][0], LANES[lane][1]);
		assertEquals(1, game.noteIndex);
		assertEquals(6, note.state);
		toPerfectWindow();
		tap(400, 240);
		assertEquals(1, screen.judgeCounts[0]);
		assertEquals(1, screen.combo);
		assertEquals(10, screen.roundScore);
		assertEquals(0, screen.projectiles.size());

		// a reversed note is matched by the opposite button
		screen.projectiles.addElement(new LevelData(2, 397, 421, 8));
		game.noteIndex = 0;
		tap(LANES[2][0], LANES[2][1]);
		assertEquals(0, game.noteIndex);
		tap(LANES[3][0], LANES[3][1]);
		assertEquals(1, game.noteIndex);
		screen.markerX = 180;
		tap(400, 240);
		assertEquals(2, screen.combo);
		assertEquals(30, screen.roundScore);

		// the pause button shows the pause menu and the banner
		tap(400, 35);
		assertEquals(11, GameController.screenState);
		assertEquals(View.VISIBLE, activity.ad.getVisibility());
		tap(400, 210);
		assertEquals(10, GameController.screenState);
		assertEquals(View.GONE, activity.ad.getVisibility());

		// With no doubling, settling pays coins equal to the score, 30, and releases the music;
		// the relaunch shows that the coins and the cleared started flag were saved.
		screen.gauge.secondsLeft = 0;
		frames(1);
		assertEquals(14, GameController.screenState);
		assertEquals(30, screen.coins);
		assertNull(game.menu.music);
		relaunch();
		assertEquals(30, screen.coins);
		assertFalse(screen.started);
	}

	@Test
	public void tutorialOpensOnTheFirstRoundAndTapsCarryOn() {
		startRound(0, true);
		frames(1);
		assertEquals(19, GameController.screenState);
		assertEquals(0, screen.projectiles.elementAt(0).direction);
		frames(2);
		// The first tap resumes at step 1; reaching the perfect window pauses again at step 2, and
		// the next tap both resumes and judges the note perfect, leaving step 4.
		tap(400, 240);
		assertEquals(10, GameController.screenState);
		assertEquals(1, screen.tutorialStep);
		tap(LANES[0][0], LANES[0][1]);
		toPerfectWindow();
		frames(1);
		assertEquals(19, GameController.screenState);
		assertEquals(2, screen.tutorialStep);
		tap(400, 240);
		assertEquals(10, GameController.screenState);
		assertEquals(4, screen.tutorialStep);
		assertEquals(1, screen.judgeCounts[0]);
	}

	@Test
	public void pauseMenuContinuesReselectsOrQuits() {
		startRound(1, false);
		GameController.setScreen(11);
		frames(1);
		tap(400, 210);
		assertEquals(10, GameController.screenState);
		GameController.setScreen(11);
		// The middle button goes back to the stage list (9) in a normal round but to the duel list
		// (16) in a duel, where it also resets the duel cursor.
		tap(400, 280);
		assertEquals(9, GameController.screenState);
		game.gameFlow.kind = 31;
		screen.cursorSlots[0] = 2;
		GameController.setScreen(11);
		tap(400, 280);
		assertEquals(16, GameController.screenState);
		assertEquals(0, screen.cursorSlots[0]);
		GameController.setScreen(11);
		tap(410, 355);
		assertEquals(0, GameController.screenState);
		assertFalse(screen.gauge.running);
		assertTrue(game.menu.music.isPlaying());
	}

	@Test
	public void resultsContinueOnlyOnceTheCountHasRun() {
		loadToMenu();
		screen.judgeCounts[0] = 2;
		screen.judgeCounts[4] = 1;
		GameController.setScreen(14);
		// Two frames do not finish the result count, so the first continue tap is ignored; after a
		// third frame it goes to the stage list.
		frames(2);
		tap(627, 430);
		assertEquals(14, GameController.screenState);
		frames(1);
		tap(627, 430);
		assertEquals(9, GameController.screenState);
		game.gameFlow.kind = 31;
		GameController.setScreen(14);
		// This second visit takes the tap at once, and in a duel it goes to the duel list.
		tap(627, 430);
		assertEquals(16, GameController.screenState);
	}
}
