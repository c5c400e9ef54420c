/*
 * Drives MyActivity's lifecycle through the controller and checks the screen state and the menu's
 * MediaPlayer: pausing during play opens the pause menu and stops the music, resuming restarts it,
 * the back key is consumed without finishing, and destroy takes the player to END and clears the
 * field.
 */
package com.mivavo.fungame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.view.KeyEvent;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The activity's life: pause, resume, the back key and destroy. */
public class LifeTest extends GameHarness {

	@Test
	public void pauseTurnsPlayIntoThePauseMenuAndResumeRestartsMusic() {
		loadToMenu();
		GameController.setScreen(10);
		controller.pause();
		assertEquals(11, GameController.screenState);
		assertFalse(game.menu.music.isPlaying());
		controller.resume();
		assertTrue(game.menu.music.isPlaying());
	}

	@Test
	public void backKeyIsTakenByTheGame() {
		loadToMenu();
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(activity.isFinishing());
		// The game consumes both key events, so the activity keeps running on the main menu.
		assertEquals(0, GameController.screenState);
	}

	@Test
	public void destroyReleasesTheMusicThatPlayed() {
		loadToMenu();
		MediaPlayer music = game.menu.music;
		assertTrue(music.isPlaying());
		controller.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState());
		assertNull(game.menu.music);
	}
}
