/*
 * Checks the effects helpers against static SpriteRenderer state: random ranges, number sprites
 * cut from a digit strip, the wrapping sprite slot counter, culling by anchor and camera, and
 * reading and splitting an asset. Spawns advance shared static counters and arrays, so every test
 * starts from the renderer reset in emptyRenderer.
 */
package com.mivavo.effects;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mivavo.fungame.GameController;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** RandomUtil, EffectSpawner, SpriteRenderer.isVisible and TextLoader. */
@RunWith(RobolectricTestRunner.class)
public class EffectsTest {

	@Before
	public void emptyRenderer() {
		// The counters and camera are static and outlive a test, so they are zeroed after
		// initialize to make slot indices start at 0.
		SpriteRenderer.initialize(null, 800, 480);
		SpriteRenderer.tickCount = 0;
		SpriteRenderer.spriteCount = 0;
		SpriteRenderer.cameraX = 0;
		SpriteRenderer.cameraY = 0;
	}

	@Test
	public void randomIntTakesEitherOrderAndExcludesTheLargerBound() {
		Set<Integer> seen = new HashSet<>();
		for (int i = 0; i < 2000; i++) {
			seen.add(RandomUtil.randomInt(3, 7));
			seen.add(RandomUtil.randomInt(7, 3));
		}
		assertEquals(new HashSet<>(Arrays.asList(3, 4, 5, 6)), seen);
		assertEquals(5, RandomUtil.randomInt(5, 5));
		for (int i = 0; i < 200; i++) {
			int n = RandomUtil.randomInt(-2, 2);
			assertTrue(n >= -2 && n < 2);
		}
	}

	@Test
	public void numbersAreSplitIntoDigitsFromTheStrip() {
		// Worked example: 407 becomes digits 4, 0 and 7; each is cut at digit times the width 20
		// (80, 0, 140) and placed 25 apart from x 100, and the call returns the digit count.
		assertEquals(3, EffectSpawner.spawnNumber(7, 407, 100, 50, 20, 5, 3, 25));
		assertArrayEquals(new int[] {80, 0, 140}, Arrays.copyOf(SpriteRenderer.srcX, 3));
		assertArrayEquals(new int[] {100, 125, 150}, Arrays.copyOf(SpriteRenderer.posX, 3));
		assertArrayEquals(new int[] {20, 20, 20}, Arrays.copyOf(SpriteRenderer.width, 3));
		assertEquals(3, SpriteRenderer.spriteCount);
		assertEquals(1, EffectSpawner.spawnNumber(7, 0, 100, 50, 20, 5, 3, 25));
		assertEquals(0, SpriteRenderer.srcX[3]);
		// digits off the left edge are culled but keep their place
		assertEquals(3, EffectSpawner.spawnNumber(7, 123, -45, 50, 20, 5, 3, 25));
		assertEquals(5, SpriteRenderer.spriteCount);
		assertEquals(5, SpriteRenderer.posX[4]);
		assertEquals(60, SpriteRenderer.srcX[4]);
	}

	@Test
	public void slotsWrapBeforeTheLastOne() {
		// Filling slot 397 moves the counter to 398; filling slot 398 wraps both counters to 0, so
		// slot 399 is never filled and keeps type 0.
		SpriteRenderer.tickCount = 397;
		SpriteRenderer.spriteCount = 397;
		EffectSpawner.spawnTimedSprite(0, 0, 10, 10, 0, 1);
		assertEquals(398, SpriteRenderer.tickCount);
		EffectSpawner.spawnTimedSprite(0, 0, 10, 10, 0, 1);
		assertEquals(0, SpriteRenderer.tickCount);
		assertEquals(0, SpriteRenderer.spriteCount);
		assertEquals(398, SpriteRenderer.spriteIds[398]);
		assertEquals(0, SpriteRenderer.type[399]);
	}

	@Test
	public void visibilityByAnchor() {
		// With anchor 0 a sprite shows while x lies in (-width, 800) and y in (-height, 480);
		// anchor 1 shifts the y range down by the height, so 489 shows and 490 does not, and
		// cameraX is subtracted from x first.
		assertTrue(SpriteRenderer.isVisible(-39, 0, 40, 10, 0));
		assertFalse(SpriteRenderer.isVisible(-40, 0, 40, 10, 0));
		assertTrue(SpriteRenderer.isVisible(799, 479, 40, 10, 0));
		assertFalse(SpriteRenderer.isVisible(800, 0, 40, 10, 0));
		assertFalse(SpriteRenderer.isVisible(0, 480, 40, 10, 0));
		assertFalse(SpriteRenderer.isVisible(0, -10, 40, 10, 0));
		// anchored at the bottom, the sprite hangs above its y
		assertFalse(SpriteRenderer.isVisible(0, 0, 40, 10, 1));
		assertTrue(SpriteRenderer.isVisible(0, 489, 40, 10, 1));
		assertFalse(SpriteRenderer.isVisible(0, 490, 40, 10, 1));
		SpriteRenderer.cameraX = 100;
		assertFalse(SpriteRenderer.isVisible(60, 0, 40, 10, 0));
		assertTrue(SpriteRenderer.isVisible(-5000, -5000, 1, 1, 2));
	}

	@Test
	public void textLoaderReadsAnAssetAndSplitsIt() {
		GameController.appContext = RuntimeEnvironment.getApplication();
		String[] names = TextLoader.split(TextLoader.loadFile("file.bin"), "\n");
		assertEquals(259, names.length);
		assertEquals("12", names[0]);
		assertEquals("fanhui", names[53]);
		assertEquals("zi5", names[258]);
		// The separator is matched literally rather than as a regex dot, and inner empty pieces
		// survive while trailing ones are dropped.
		assertArrayEquals(new String[] {"a", "", "b"}, TextLoader.split("a..b.", "."));
		// loadFile catches the exception a missing asset throws and returns what it had buffered,
		// which is nothing.
		assertEquals("", TextLoader.loadFile("missing.bin"));
	}
}
