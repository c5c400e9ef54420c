/*
 * Decodes each of the 259 named images through SpriteRenderer.getBitmap, failing with that image's
 * name if any comes back null, then checks that image 105 is 720 pixels wide.
 */
package com.mivavo.fungame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;

import com.mivavo.effects.SpriteRenderer;
import com.mivavo.resources.ResourceNames;

import org.junit.Test;

public class ArtTest extends GameHarness {

	@Test
	public void everyImageNameDecodes() {
		assertEquals(259, ResourceNames.resourceNames.length);
		for (int i = 0; i < ResourceNames.resourceNames.length; i++) {
			Bitmap image = SpriteRenderer.getBitmap(i);
			assertNotNull(ResourceNames.resourceNames[i], image);
		}
		assertEquals(720, SpriteRenderer.getBitmap(105).getWidth());
	}
}
