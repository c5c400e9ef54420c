/*
 * Checks that saveGame writes every persisted field and that a relaunch reads them back, and that
 * with no gamefile.dat a first start keeps its defaults; fields are set directly on game and
 * screen after reaching the menu.
 */
package com.mivavo.fungame;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The save file. */
public class SaveTest extends GameHarness {

	@Test
	public void everySavedFieldComesBack() {
		loadToMenu();
		// Every value here differs from the defaults asserted in the second test (zeros, started
		// true, music and sound on), so any field not saved and restored fails its assertion.
		game.unlocked = new int[] {1, 0, 1, 0, 0, 1};
		screen.layoutMode = 101;
		screen.coins = 123;
		screen.bonusTotal = 456;
		screen.experience = 789;
		screen.level = 7;
		screen.unlockedLevel = 3;
		screen.lastState = 2;
		screen.started = false;
		game.menu.disableMusic();
		game.menu.disableSound();
		game.saveGame();
		relaunch();
		assertArrayEquals(new int[] {1, 0, 1, 0, 0, 1}, game.unlocked);
		assertEquals(101, screen.layoutMode);
		assertEquals(123, screen.coins);
		assertEquals(456, screen.bonusTotal);
		assertEquals(789, screen.experience);
		assertEquals(7, screen.level);
		assertEquals(3, screen.unlockedLevel);
		assertEquals(2, screen.lastState);
		assertFalse(screen.started);
		assertFalse(game.menu.isMusicEnabled());
		assertFalse(game.menu.isSoundEnabled());
	}

	@Test
	public void withNoSaveFileTheDefaultsStay() {
		loadToMenu();
		// The defaults checked below only hold because no save file exists yet.
		assertFalse(activity.getFileStreamPath("gamefile.dat").exists());
		assertArrayEquals(new int[6], game.unlocked);
		assertEquals(0, screen.coins);
		assertEquals(0, screen.unlockedLevel);
		assertTrue(screen.started);
		assertTrue(game.menu.isMusicEnabled());
		assertTrue(game.menu.isSoundEnabled());
	}
}
