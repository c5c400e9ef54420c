package com.mivavo.fungame;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.mivavo.effects.EffectSpawner;
import com.mivavo.effects.SpriteRenderer;

import org.junit.Test;

/** Hit regions, scrolling and the layer order of a frame. */
public class InputTest extends GameHarness {

	int tappedAt(int px, int py) {
		game.onTap(px, py);
		return GameController.selected;
	}

	@Test
	public void hitRegionsScaleWithTheScreenAndIncludeOnlyTheirTopLeftEdges() {
		loadToMenu();
		assertEquals(1200, MyActivity.screenWidth);
		// start button {60, 200, 255, 75} is 90..472.5 x 300..412.5 on this screen
		assertEquals(0, tappedAt(90, 300));
		assertEquals(-1, tappedAt(89, 300));
		assertEquals(-1, tappedAt(90, 299));
		assertEquals(0, tappedAt(472, 412));
		assertEquals(-1, tappedAt(473, 350));
		assertEquals(-1, tappedAt(200, 413));
		// on character select the shared edge at 400 belongs to the right half
		GameController.setScreen(17);
		assertEquals(0, tappedAt(599, 300));
		assertEquals(1, tappedAt(600, 300));
		// the shop's drag area excludes its left edge
		GameController.setScreen(12);
		game.downX = game.downY = 300;
		game.onDrag(382, 200);
		assertEquals(0, screen.scrollY);
		game.onDrag(383, 200);
		assertTrue(screen.scrollY > 0);
	}

	@Test
	public void scrollingIsBoundedAndSnapsToTheNearerEnd() {
		loadToMenu();
		screen.scrollBy(50, 100, 400);
		assertEquals(200, screen.scrollY);
		screen.scrollBy(-80, 100, 400);
		assertEquals(0, screen.scrollY);
		screen.scrollBy(500, 100, 400);
		assertEquals(400, screen.scrollY);

		screen.scrollY = 187;
		screen.smoothScroll(375, 275);
		assertEquals(179, screen.scrollY);
		screen.scrollY = 188;
		screen.smoothScroll(375, 275);
		assertEquals(196, screen.scrollY);
		assertEquals(143, screen.scrollBarY);
		screen.scrollY = 370;
		screen.smoothScroll(375, 275);
		assertEquals(375, screen.scrollY);
		screen.scrollY = 4;
		screen.smoothScroll(375, 275);
		assertEquals(0, screen.scrollY);
		screen.paused = true;
		screen.scrollY = 100;
		screen.smoothScroll(375, 275);
		assertEquals(100, screen.scrollY);

		// {from, to, bar} for the duel list's 72-pixel rows
		int[][] levels = {{30, 26, 0}, {2, 0, 0}, {40, 44, 18}, {70, 72, 18}, {110, 114, 36}, {500, 504, 126}};
		for (int[] row : levels) {
			screen.scrollY = row[0];
			screen.snapLevelScroll();
			assertArrayEquals("from " + row[0], new int[] {row[1], row[2]}, new int[] {screen.scrollY, screen.scrollBarY});
		}
	}

	@Test
	public void aDragScrollsTheStageListAndCancelsTheTap() {
		loadToMenu();
		screen.coins = 1000;
		GameController.setScreen(9);
		touch(MotionEvent.ACTION_DOWN, 400, 305);
		touch(MotionEvent.ACTION_MOVE, 400, 300);
		assertEquals(0, screen.scrollY);
		touch(MotionEvent.ACTION_MOVE, 400, 250);
		assertEquals(111, screen.scrollY);
		touch(MotionEvent.ACTION_MOVE, 400, 150);
		assertEquals(316, screen.scrollY);
		touch(MotionEvent.ACTION_UP, 400, 150);
		assertEquals(0, screen.stageIndex);
		assertTrue(GameScreen.effectQueue.isEmpty());
		frames(40);
		assertEquals(375, screen.scrollY);
		tap(400, 180);
		assertEquals(3, screen.stageIndex);
	}

	@Test
	public void aFrameDrawsItsSpritesInLayerOrder() {
		loadToMenu();
		GameController.setScreen(3);
		EffectSpawner.spawnTimedSprite(0, 0, 10, 10, 0xff0000ff, 20);
		EffectSpawner.spawnTimedSprite(0, 0, 10, 10, 0xff00ff00, 5);
		EffectSpawner.spawnTimedSprite(0, 0, 10, 10, 0xffff0000, 10);
		frames(1);
		assertArrayEquals(new int[] {3, 1, 2, 0}, java.util.Arrays.copyOf(SpriteRenderer.spriteIds, 4));
		assertEquals(0, SpriteRenderer.statusFlag);
	}
}
