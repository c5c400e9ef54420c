/*
 * Covers loading, the main menu's two pages, the sound switch, help paging and the about screen by
 * tapping points in design units; tap(760, 40) is the back button that returns from each screen.
 */
package com.mivavo.fungame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.junit.Test;

/** Loading, the main menu, help and about. */
public class MenuTest extends GameHarness {

	@Test
	public void loadingPlaysMusicLoadsTheSaveAndOpensTheMenu() {
		// The save is written with 77 and the field is then cleared, so 77 can only come back by
		// loading the save.
		screen.coins = 77;
		game.saveGame();
		screen.coins = 0;
		// Fourteen frames reach state 6 with the music and save loaded; the fifteenth opens the
		// menu, which is why loadToMenu draws 15.
		frames(14);
		assertEquals(6, GameController.screenState);
		assertTrue(game.menu.music.isPlaying());
		assertEquals(77, screen.coins);
		frames(1);
		assertEquals(0, GameController.screenState);
	}

	@Test
	public void mainMenuButtons() {
		loadToMenu();
		tap(187, 237);
		assertEquals(17, GameController.screenState);
		tap(760, 40);
		tap(187, 317);
		assertEquals(1, GameController.screenState);
		tap(760, 40);
		tap(187, 397);
		assertEquals(2, GameController.screenState);
		tap(760, 40);
		assertEquals(0, GameController.screenState);

		// the second page: help, about, more games
		tap(185, 460);
		assertEquals(1, screen.menuOffset);
		tap(185, 460);
		assertEquals(1, screen.menuOffset);
		tap(187, 237);
		assertEquals(1, GameController.screenState);
		tap(760, 40);
		tap(187, 317);
		assertEquals(2, GameController.screenState);
		tap(760, 40);
		tap(187, 397);
		assertEquals(0, GameController.screenState);
		tap(185, 167);
		assertEquals(0, screen.menuOffset);

		// the duel stays locked until a first round is done
		tap(690, 435);
		assertEquals(0, GameController.screenState);
		// While started is set, the duel button only queues an effect, identified here by its
		// fourth value, and the screen stays on the menu.
		assertEquals(61, GameScreen.effectQueue.lastElement()[3]);
		screen.started = false;
		tap(690, 435);
		assertEquals(16, GameController.screenState);
	}

	@Test
	public void soundSwitchTurnsMusicAndEffectsOffAndOn() {
		loadToMenu();
		tap(670, 42);
		assertFalse(game.menu.isMusicEnabled());
		assertFalse(game.menu.isSoundEnabled());
		assertFalse(game.menu.music.isPlaying());
		tap(670, 42);
		assertTrue(game.menu.isMusicEnabled());
		assertTrue(game.menu.isSoundEnabled());
		assertTrue(game.menu.music.isPlaying());
	}

	void swipe(int fromX, int toX) {
		touch(MotionEvent.ACTION_DOWN, fromX, 240);
		touch(MotionEvent.ACTION_UP, toX, 240);
	}

	@Test
	public void helpPagesWrapAndBackReturnsToWhereHelpWasOpened() {
		loadToMenu();
		tap(187, 317);
		frames(1);
		// A leftward swipe from page 0 wraps to the last page, 5; six rightward swipes go round
		// all six pages back to 5.
		swipe(600, 300);
		assertEquals(5, screen.helpPage);
		for (int i = 0; i < 6; i++) {
			swipe(200, 500);
		}
		assertEquals(5, screen.helpPage);
		// A 60-unit swipe is too short to turn a page.
		swipe(200, 260);
		assertEquals(5, screen.helpPage);
		swipe(200, 500);
		assertEquals(0, screen.helpPage);
		tap(760, 40);
		assertEquals(0, GameController.screenState);

		// from the pause menu, back goes to the pause menu with the stage's music
		screen.stageIndex = 2;
		GameController.setScreen(11);
		tap(400, 137);
		assertEquals(1, GameController.screenState);
		tap(760, 40);
		assertEquals(11, GameController.screenState);
		// Returning from help clears helpFromPause and leaves the music for the chosen stage
		// playing.
		assertEquals(0, screen.helpFromPause);
		assertTrue(game.menu.music.isPlaying());
	}

	@Test
	public void aboutBackReturnsToTheMenu() {
		loadToMenu();
		tap(187, 397);
		frames(1);
		assertEquals(2, GameController.screenState);
		// A tap away from the back button leaves the about screen open.
		tap(100, 240);
		assertEquals(2, GameController.screenState);
		tap(760, 40);
		assertEquals(0, GameController.screenState);
	}
}
