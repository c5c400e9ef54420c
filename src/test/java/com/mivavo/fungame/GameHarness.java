package com.mivavo.fungame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts MyActivity as the host would, draws frames onto a canvas of its own, and touches the
 * game view at points given in the game's 800x480 design units, scaled to the screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1200dp-h720dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class GameHarness {
	/** The centres of the four lane buttons: up, down, left, right. */
	static final int[][] LANES = {{50, 430}, {750, 430}, {55, 60}, {745, 60}};

	ActivityController<MyActivity> controller;
	MyActivity activity;
	GameController game;
	GameScreen screen;
	Canvas canvas;

	@Before
	public void startGame() {
		// Robolectric's MediaPlayer shadow needs media info for each source; every source gets a
		// 1000 ms duration and no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		controller = Robolectric.buildActivity(MyActivity.class).setup();
		activity = controller.get();
		// Controller and state are static, so they are read after setup.
		game = GameController.instance;
		screen = GameController.gameState;
		// The canvas matches the real screen, not the 800x480 design.
		canvas = new Canvas(Bitmap.createBitmap(MyActivity.screenWidth, MyActivity.screenHeight, Bitmap.Config.ARGB_8888));
	}

	@After
	public void stopCountdown() {
		// Clears the countdown's running flag after every test.
		screen.gauge.running = false;
	}

	/** Draws n frames the way the render thread does. */
	void frames(int n) {
		for (int i = 0; i < n; i++) {
			// drawFrame draws onto this static canvas, so it is set before each frame.
			GameSurfaceView.canvas = canvas;
			GameController.drawFrame();
		}
	}

	/** Runs the loading screen through to the main menu. */
	void loadToMenu() {
		frames(15);
	}

	/** Plays frames until the beat marker reaches the perfect window. */
	void toPerfectWindow() {
		// 174 is where the perfect band begins (see JudgementTest).
		while (screen.markerX < 174) {
			frames(1);
		}
	}

	void touch(int action, int x, int y) {
		// On a 1200-wide screen, x 400 becomes 600.
		float px = x * MyActivity.screenWidth / 800f;
		float py = y * MyActivity.screenHeight / 480f;
		long now = SystemClock.uptimeMillis();
		activity.gameView.onTouchEvent(MotionEvent.obtain(now, now, action, px, py, 0));
	}

	/** A tap at a point in 800x480 units. */
	void tap(int x, int y) {
		// Down and up at one point with no move between, so no drag is seen.
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/** Saves, then starts the game again on the same files, as a new launch would. */
	void relaunch() {
		// Pausing through destroy saves; startGame then builds a new activity on the same files.
		controller.pause().stop().destroy();
		startGame();
		loadToMenu();
	}
}
