/*
 * Runs the real start-up path: the launcher intent must open RSplashActivity, which starts
 * MyActivity, whose surface view is then driven until GameController reports screen 0, printing
 * each state it passes. The second test checks that a dismissed splash starts the game only once
 * the splash window has focus or the activity restarts.
 */
package com.mivavo.fungame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts the game the way a launcher does, with Robolectric as its host, and prints each screen
 * state that GameController passes through until the main menu.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1200dp-h720dp-land-mdpi")
public class LaunchTest {

	@Test
	public void launcherReachesMainMenu() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertNotNull("no launcher activity", launch);

		RSplashActivity splash = Robolectric.buildActivity(RSplashActivity.class, launch).setup().get();
		// Idling the main looper runs the splash's posted work, so its next started activity can
		// be read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MyActivity.class.getName(), next.getComponent().getClassName());

		MyActivity game = Robolectric.buildActivity(MyActivity.class, next).setup().get();
		ViewGroup content = game.findViewById(android.R.id.content);
		GameSurfaceView view = (GameSurfaceView) content.getChildAt(0);
		// The loop below only sleeps and reads screenState, so the state has to advance through
		// work started by surfaceCreated; it gives up after 20 seconds.
		view.surfaceCreated(view.getHolder());
		int shown = -1;
		long end = System.currentTimeMillis() + 20000;
		while (GameController.screenState != 0 && System.currentTimeMillis() < end) {
			if (GameController.screenState != shown) {
				shown = GameController.screenState;
				System.out.println("screen " + shown);
			}
			Thread.sleep(5);
		}
		// The surface is torn down before the assertion, so this runs whether or not the menu was
		// reached.
		view.surfaceDestroyed(view.getHolder());
		System.out.println("screen " + GameController.screenState);
		assertEquals("main menu not reached", 0, GameController.screenState);
	}

	@Test
	public void dismissedSplashGoesToTheGameOnceTheWindowHasFocus() {
		ActivityController<RSplashActivity> splash = Robolectric.buildActivity(RSplashActivity.class).setup();
		// This call drains whatever setup started, so the checks below see only what the dismissal
		// starts.
		shadowOf(splash.get()).getNextStartedActivity();
		SplashListener listener = new SplashListener(splash.get());
		listener.onAdDismissed();
		// Without window focus the dismissal starts nothing; the pause, stop and restart cycle
		// then starts MyActivity.
		assertNull(shadowOf(splash.get()).getNextStartedActivity());
		splash.pause().stop().restart();
		assertEquals(MyActivity.class.getName(), shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());

		splash = Robolectric.buildActivity(RSplashActivity.class).setup().windowFocusChanged(true);
		shadowOf(splash.get()).getNextStartedActivity();
		new SplashListener(splash.get()).onAdDismissed();
		assertEquals(MyActivity.class.getName(), shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
	}
}
