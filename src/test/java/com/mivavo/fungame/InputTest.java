package com.mivavo.fungame;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.mivavo.effects.EffectSpawner;
import com.mivavo.effects.SpriteRenderer;

import org.junit.Test;

/** Hit regions, scrolling, and how a frame lays out and draws its sprites. */
public class InputTest extends GameHarness {

	/**
	 * onTap takes screen pixels directly, without the 800x480 scaling of tap().
	 */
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
		// 472 and 412 lie inside the 472.5 and 412.5 edges; one pixel further falls outside.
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
		// Here a step of 50 moves 200; -80 is held at 0 and 500 at the bound 400.
		screen.scrollBy(50, 100, 400);
		assertEquals(200, screen.scrollY);
		screen.scrollBy(-80, 100, 400);
		assertEquals(0, screen.scrollY);
		screen.scrollBy(500, 100, 400);
		assertEquals(400, screen.scrollY);

		// Around the midpoint 187.5 of 375: 187 moves 8 toward 0, 188 moves 8 toward 375, and
		// within 8 of an end the list lands on it.
		screen.scrollY = 187;
		screen.smoothScroll(375, 275);
		assertEquals(179, screen.scrollY);
		screen.scrollY = 188;
		screen.smoothScroll(375, 275);
		assertEquals(196, screen.scrollY);
		// The bar scales by 275/375: 196 gives 143.7, kept as 143.
		assertEquals(143, screen.scrollBarY);
		screen.scrollY = 370;
		screen.smoothScroll(375, 275);
		assertEquals(375, screen.scrollY);
		screen.scrollY = 4;
		screen.smoothScroll(375, 275);
		assertEquals(0, screen.scrollY);
		// While touching, nothing snaps.
		screen.touching = true;
		screen.scrollY = 100;
		screen.smoothScroll(375, 275);
		assertEquals(100, screen.scrollY);

		// {from, to, bar} for the duel list's 72-pixel rows
		int[][] levels = {{30, 26, 0}, {2, 0, 0}, {40, 44, 18}, {70, 72, 18}, {110, 114, 36}, {500, 504, 126}};
		// Each snap moves 4 toward the nearest multiple of 72 and lands when within 4; the bar
		// sits 18 per target row, so 110 heads for 144 and shows 36.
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
		// A 5-unit move does not scroll yet; once the list has moved, the release selects no stage
		// and queues no effect.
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
		// 316 is past the midpoint, so the list settles at its end, 375; the tap at y 180 then
		// lands on stage 3.
		frames(40);
		assertEquals(375, screen.scrollY);
		tap(400, 180);
		assertEquals(3, screen.stageIndex);
	}

	@Test
	public void aFrameDrawsItsSpritesInLayerOrder() {
		loadToMenu();
		GameController.setScreen(3);
		// Layers 20, 5 and 10 are spawned out of order; the frame orders spriteIds for drawing and
		// leaves spriteCount at 0 for the next frame.
		EffectSpawner.spawnTimedSprite(0, 0, 10, 10, 0xff0000ff, 20);
		EffectSpawner.spawnTimedSprite(0, 0, 10, 10, 0xff00ff00, 5);
		EffectSpawner.spawnTimedSprite(0, 0, 10, 10, 0xffff0000, 10);
		frames(1);
		assertArrayEquals(new int[] {3, 1, 2, 0}, java.util.Arrays.copyOf(SpriteRenderer.spriteIds, 4));
		assertEquals(0, SpriteRenderer.spriteCount);
	}

	@Test
	public void mirroredImagesKeepTheirAnchorAndRectsAndFadedImagesShow() {
		loadToMenu();
		GameController.setScreen(3);
		Bitmap page = Bitmap.createBitmap(MyActivity.screenWidth, MyActivity.screenHeight, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(page);
		float f = MyActivity.screenWidth / 800f;
		// Image 89 is a solid 20x40 bar. Each anchor moves its top left from (400, 240) by these
		// parts of its width and height, whether it is drawn plain, mirrored left-right or upside down.
		float[] left = {0, 0, .5f, .5f, .5f, 1, 1, 0, 1};
		float[] up = {0, 1, .5f, 1, 0, 0, 1, .5f, .5f};
		for (int anchor = 0; anchor < 9; anchor++) {
			for (int flip = 0; flip < 3; flip++) {
				page.eraseColor(0);
				EffectSpawner.spawnIndexedImage(89, 400, 240, anchor, flip, 20);
				frames(1);
				// The sample is the bar's centre: its top left (400 - 20 * left, 240 - 40 * up)
				// plus (10, 20).
				int x = (int) ((410 - 20 * left[anchor]) * f);
				int y = (int) ((260 - 40 * up[anchor]) * f);
				assertEquals("anchor " + anchor + " flip " + flip, 0xffdddddd, page.getPixel(x, y));
			}
		}

		// a colour with no alpha byte is opaque; a dimming colour lets what is under it through
		EffectSpawner.spawnTimedSprite(100, 100, 20, 20, 0x00ff00, 20);
		EffectSpawner.spawnTimedSprite(100, 100, 10, 10, 0x88000000, 21);
		frames(1);
		assertEquals(0xff00ff00, page.getPixel((int) (115 * f), (int) (115 * f)));
		// 0x88 black over green leaves about 0x77 of green.
		int dimmed = page.getPixel((int) (105 * f), (int) (105 * f));
		assertTrue(Integer.toHexString(dimmed), dimmed > 0xff004000 && dimmed < 0xff00a000);

		// a faded image is drawn faded once, and plain when its slot is drawn again
		int slot = SpriteRenderer.tickCount;
		EffectSpawner.spawnImage(89, 400, 240, 128);
		frames(1);
		int faded = page.getPixel((int) (400 * f), (int) (240 * f));
		assertTrue(Integer.toHexString(faded), faded > 0xff505050 && faded < 0xffa0a0a0);
		SpriteRenderer.drawSprite(canvas, GameSurfaceView.paint, slot);
		assertEquals(0xffdddddd, page.getPixel((int) (400 * f), (int) (240 * f)));
	}
}
