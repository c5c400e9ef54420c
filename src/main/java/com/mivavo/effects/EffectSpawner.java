/*
 * Queues draw requests into SpriteRenderer's static parallel arrays, one slot per sprite, with
 * every array indexed by SpriteRenderer.tickCount. Each public method first passes the sprite's
 * position, size and anchor to SpriteRenderer.isVisible, using the same anchor it later stores,
 * and returns without writing anything when that check is false. Otherwise it fills the fields of
 * the current slot and calls advanceSlot last. advanceSlot records the slot in spriteIds and moves
 * tickCount on, so every field must be written before that call. Bitmap entries get type 5 and
 * rectangle entries get type 1. Sizes given in atlas units are multiplied by GameController.scale,
 * while destination positions are stored without scaling.
 */
package com.mivavo.effects;

import com.mivavo.fungame.GameController;

/**
 * Helpers that queue sprites into SpriteRenderer's static draw buffers.
 */
public final class EffectSpawner {

	/** 数值特效 */
	public static int spawnNumber(int bitmap, int value, int startX, int startY,
			int digitWidth, int digitSpacing, int layer, int digitHeight) {
		// Returns the number of digits in value, not the number of sprites queued. A digit that
		// fails the visibility test is skipped but still counted.
		int len = 0;
		int[] digits = new int[10];
		// Collects digits least significant first. The do-while runs at least once, so a value of
		// 0 gives the single digit 0. Ten slots are enough because the largest int has ten digits.
		// A negative value leaves the loop after one pass, because it is no longer above zero.
		do {
			digits[len++] = value % 10;
			value /= 10;
		} while (value > 0);

		// Draws left to right by reading digits backwards. For value 407, digitWidth 12 and
		// digitSpacing 2, digits holds {7, 0, 4}. At i = 0 source column 4 * 12 = 48 goes at
		// startX, at i = 1 column 0 goes at startX + 14, and at i = 2 column 7 * 12 = 84 goes at
		// startX + 28.
		for (int i = 0; i < len; i++) {
			int dx = startX + i * (digitWidth + digitSpacing);
			// The bitmap is read as a strip of equal-width glyphs, with digit d starting at d *
			// digitWidth in atlas units before scaling.
			int srcX = digits[len - 1 - i] * digitWidth;
			if (!SpriteRenderer.isVisible(dx, startY, digitWidth, digitHeight, 0))
				continue;

			SpriteRenderer.bitmapId[SpriteRenderer.tickCount] = (short) bitmap;
			SpriteRenderer.posX[SpriteRenderer.tickCount] = (short) dx;
			SpriteRenderer.posY[SpriteRenderer.tickCount] = (short) startY;
			// Only the source rectangle is multiplied by GameController.scale. dx and startY go in
			// unscaled, as they do in the other atlas-based methods.
			SpriteRenderer.srcX[SpriteRenderer.tickCount] = (int) ((short) srcX * GameController.scale);
			SpriteRenderer.srcY[SpriteRenderer.tickCount] = (int) (0.0f * GameController.scale);
			SpriteRenderer.width[SpriteRenderer.tickCount] = (int) ((short) digitWidth * GameController.scale);
			SpriteRenderer.height[SpriteRenderer.tickCount] = (int) ((short) digitHeight * GameController.scale);
			SpriteRenderer.alignment[SpriteRenderer.tickCount] = 0;
			SpriteRenderer.flipMode[SpriteRenderer.tickCount] = 0;
			// The caller's layer goes into extraData. The anchor stays 0 to match the visibility
			// test above.
			SpriteRenderer.extraData[SpriteRenderer.tickCount] = (short) layer;
			SpriteRenderer.type[SpriteRenderer.tickCount] = 5;
			SpriteRenderer.rotation[SpriteRenderer.tickCount] = 0.0f;
			SpriteRenderer.alpha[SpriteRenderer.tickCount] = 255;
			SpriteRenderer.scaleX[SpriteRenderer.tickCount] = 1.0f;
			SpriteRenderer.scaleY[SpriteRenderer.tickCount] = 1.0f;
			advanceSlot();
		}
		return len;
	}

	/**
	 * Commits the slot just filled: it appends the slot's index to spriteIds at spriteCount and
	 * moves tickCount to the next slot. With spriteCapacity 100, the increment after filling slot
	 * 98 gives 99, which is at least 99, so both counters return to 0 and the next spawn
	 * overwrites slot 0. Each queued sprite needs exactly one call, made after its fields are
	 * written.
	 */
	private static void advanceSlot() {
		try {
			SpriteRenderer.spriteIds[SpriteRenderer.spriteCount++] = SpriteRenderer.tickCount;
			if (++SpriteRenderer.tickCount >= SpriteRenderer.spriteCapacity - 1) {
				SpriteRenderer.tickCount = 0;
				SpriteRenderer.spriteCount = 0;
			}
		} catch (Exception e) {
			// Any exception from the store, such as an index past the end of spriteIds, is printed
			// with both counters and then handled by restarting both at 0. The exception never
			// reaches the spawning caller.
			System.out.println(SpriteRenderer.tickCount + "    setIndex:" + SpriteRenderer.spriteCount);
			SpriteRenderer.tickCount = 0;
			SpriteRenderer.spriteCount = 0;
		}
	}

	/**
	 * Puts slot i back to the neutral transform: no rotation, full alpha 255 and scale 1 on both
	 * axes. Callers still set every other field themselves.
	 */
	private static void resetTransform(int i) {
		SpriteRenderer.rotation[i] = 0.0f;
		SpriteRenderer.alpha[i] = 255;
		SpriteRenderer.scaleX[i] = 1.0f;
		SpriteRenderer.scaleY[i] = 1.0f;
	}

	/** 标记 */
	public static void spawnMarker(int dst_x, int dst_y, int alpha) {
		// Draws a fixed 60 by 55 region of bitmap 105, taken from atlas position 660, 15, with the
		// caller's alpha and extraData fixed at 801. The visibility test uses the same unscaled 60
		// by 55.
		if (!SpriteRenderer.isVisible(dst_x, dst_y, 60, 55, 2))
			return;
		SpriteRenderer.bitmapId[SpriteRenderer.tickCount] = 105;
		SpriteRenderer.posX[SpriteRenderer.tickCount] = dst_x;
		SpriteRenderer.posY[SpriteRenderer.tickCount] = dst_y;
		SpriteRenderer.srcX[SpriteRenderer.tickCount] = (int) (660.0f * GameController.scale);
		SpriteRenderer.srcY[SpriteRenderer.tickCount] = (int) (15.0f * GameController.scale);
		SpriteRenderer.width[SpriteRenderer.tickCount] = (int) (60.0f * GameController.scale);
		SpriteRenderer.height[SpriteRenderer.tickCount] = (int) (55.0f * GameController.scale);
		SpriteRenderer.alignment[SpriteRenderer.tickCount] = 2;
		SpriteRenderer.flipMode[SpriteRenderer.tickCount] = 0;
		SpriteRenderer.extraData[SpriteRenderer.tickCount] = 801;
		SpriteRenderer.type[SpriteRenderer.tickCount] = 5;
		SpriteRenderer.rotation[SpriteRenderer.tickCount] = 0.0f;
		SpriteRenderer.alpha[SpriteRenderer.tickCount] = alpha;
		SpriteRenderer.scaleX[SpriteRenderer.tickCount] = 1.0f;
		SpriteRenderer.scaleY[SpriteRenderer.tickCount] = 1.0f;
		advanceSlot();
	}

	/** 添加一张图片 */
	public static void spawnImage(int imageID, int dst_x, int dst_y, int alpha) {
		// Draws the whole bitmap at its own size. The source starts at 0, 0, and the width and
		// height come straight from the bitmap without GameController.scale, unlike the atlas-unit
		// methods. The anchor 2 and extraData 801 are fixed, and only alpha comes from the caller.
		if (!SpriteRenderer.isVisible(dst_x, dst_y, SpriteRenderer.getBitmap(imageID).getWidth(),
				SpriteRenderer.getBitmap(imageID).getHeight(), 2))
			return;
		SpriteRenderer.bitmapId[SpriteRenderer.tickCount] = (short) imageID;
		// Positions are cast to short, so values outside -32768 to 32767 wrap around. spawnMarker
		// stores its positions without this cast.
		SpriteRenderer.posX[SpriteRenderer.tickCount] = (short) dst_x;
		SpriteRenderer.posY[SpriteRenderer.tickCount] = (short) dst_y;
		SpriteRenderer.srcX[SpriteRenderer.tickCount] = 0;
		SpriteRenderer.srcY[SpriteRenderer.tickCount] = 0;
		SpriteRenderer.width[SpriteRenderer.tickCount] = (short) SpriteRenderer.getBitmap(imageID).getWidth();
		SpriteRenderer.height[SpriteRenderer.tickCount] = (short) SpriteRenderer.getBitmap(imageID).getHeight();
		SpriteRenderer.alignment[SpriteRenderer.tickCount] = 2;
		SpriteRenderer.flipMode[SpriteRenderer.tickCount] = 0;
		SpriteRenderer.extraData[SpriteRenderer.tickCount] = 801;
		SpriteRenderer.type[SpriteRenderer.tickCount] = 5;
		SpriteRenderer.rotation[SpriteRenderer.tickCount] = 0.0f;
		SpriteRenderer.alpha[SpriteRenderer.tickCount] = alpha;
		SpriteRenderer.scaleX[SpriteRenderer.tickCount] = 1.0f;
		SpriteRenderer.scaleY[SpriteRenderer.tickCount] = 1.0f;
		advanceSlot();
	}

	/** 添加一张带角度的图片 */
	public static void spawnRotated(int imageID, int dst_x, int dst_y, int layer, float angle) {
		// The layer goes into extraData. The alignment is fixed at 2, angle becomes the rotation,
		// and alpha is always 255.
		if (!SpriteRenderer.isVisible(dst_x, dst_y, SpriteRenderer.getBitmap(imageID).getWidth(),
				SpriteRenderer.getBitmap(imageID).getHeight(), 2))
			return;
		SpriteRenderer.bitmapId[SpriteRenderer.tickCount] = (short) imageID;
		SpriteRenderer.posX[SpriteRenderer.tickCount] = (short) dst_x;
		SpriteRenderer.posY[SpriteRenderer.tickCount] = (short) dst_y;
		SpriteRenderer.srcX[SpriteRenderer.tickCount] = 0;
		SpriteRenderer.srcY[SpriteRenderer.tickCount] = 0;
		SpriteRenderer.width[SpriteRenderer.tickCount] = (short) SpriteRenderer.getBitmap(imageID).getWidth();
		SpriteRenderer.height[SpriteRenderer.tickCount] = (short) SpriteRenderer.getBitmap(imageID).getHeight();
		SpriteRenderer.alignment[SpriteRenderer.tickCount] = 2;
		SpriteRenderer.flipMode[SpriteRenderer.tickCount] = 0;
		SpriteRenderer.extraData[SpriteRenderer.tickCount] = (short) layer;
		SpriteRenderer.type[SpriteRenderer.tickCount] = 5;
		SpriteRenderer.rotation[SpriteRenderer.tickCount] = angle;
		SpriteRenderer.alpha[SpriteRenderer.tickCount] = 255;
		SpriteRenderer.scaleX[SpriteRenderer.tickCount] = 1.0f;
		SpriteRenderer.scaleY[SpriteRenderer.tickCount] = 1.0f;
		advanceSlot();
	}

	/** 绘制一张缩放的图 */
	public static void spawnScaledImage(int imageId, int dx, int dy, int alignment, int layer, float scaleX,
			float scaleY) {
		// The visibility test uses the bitmap's unscaled size. scaleX and scaleY are only stored
		// in the slot and play no part in that test.
		if (!SpriteRenderer.isVisible(dx, dy, SpriteRenderer.getBitmap(imageId).getWidth(),
				SpriteRenderer.getBitmap(imageId).getHeight(), alignment))
			return;
		SpriteRenderer.bitmapId[SpriteRenderer.tickCount] = (short) imageId;
		SpriteRenderer.posX[SpriteRenderer.tickCount] = (short) dx;
		SpriteRenderer.posY[SpriteRenderer.tickCount] = (short) dy;
		SpriteRenderer.srcX[SpriteRenderer.tickCount] = 0;
		SpriteRenderer.srcY[SpriteRenderer.tickCount] = 0;
		SpriteRenderer.width[SpriteRenderer.tickCount] = (short) SpriteRenderer.getBitmap(imageId).getWidth();
		SpriteRenderer.height[SpriteRenderer.tickCount] = (short) SpriteRenderer.getBitmap(imageId).getHeight();
		SpriteRenderer.alignment[SpriteRenderer.tickCount] = alignment;
		SpriteRenderer.flipMode[SpriteRenderer.tickCount] = 0;
		SpriteRenderer.extraData[SpriteRenderer.tickCount] = (short) layer;
		SpriteRenderer.type[SpriteRenderer.tickCount] = 5;
		SpriteRenderer.rotation[SpriteRenderer.tickCount] = 0.0f;
		SpriteRenderer.alpha[SpriteRenderer.tickCount] = 255;
		SpriteRenderer.scaleX[SpriteRenderer.tickCount] = scaleX;
		SpriteRenderer.scaleY[SpriteRenderer.tickCount] = scaleY;
		advanceSlot();
	}

	/** 让一张图片以指定点旋转 */
	public static void spawnShiftedImage(int imageID, int dst_x, int dst_y, int alignment, int flipMode,
			float angle, int pivotX, int pivotY) {
		// Besides the slot fields, this writes the shared SpriteRenderer.drawOffsetX and
		// drawOffsetY. These hold one value for all slots, so each call replaces the offset left
		// by the previous call.
		if (!SpriteRenderer.isVisible(dst_x, dst_y, SpriteRenderer.getBitmap(imageID).getWidth(),
				SpriteRenderer.getBitmap(imageID).getHeight(), alignment))
			return;
		SpriteRenderer.bitmapId[SpriteRenderer.tickCount] = (short) imageID;
		SpriteRenderer.posX[SpriteRenderer.tickCount] = (short) dst_x;
		SpriteRenderer.posY[SpriteRenderer.tickCount] = (short) dst_y;

		SpriteRenderer.drawOffsetX = pivotX;
		SpriteRenderer.drawOffsetY = pivotY;

		SpriteRenderer.srcX[SpriteRenderer.tickCount] = 0;
		SpriteRenderer.srcY[SpriteRenderer.tickCount] = 0;
		SpriteRenderer.width[SpriteRenderer.tickCount] = (short) SpriteRenderer.getBitmap(imageID).getWidth();
		SpriteRenderer.height[SpriteRenderer.tickCount] = (short) SpriteRenderer.getBitmap(imageID).getHeight();
		SpriteRenderer.alignment[SpriteRenderer.tickCount] = alignment;
		SpriteRenderer.flipMode[SpriteRenderer.tickCount] = flipMode;
		// extraData is fixed at 10 here instead of taking a caller's layer.
		SpriteRenderer.extraData[SpriteRenderer.tickCount] = 10;
		SpriteRenderer.type[SpriteRenderer.tickCount] = 5;
		SpriteRenderer.rotation[SpriteRenderer.tickCount] = angle;
		// Only this method writes pivotX and pivotY. The others leave them untouched, so a slot
		// later reused by another method still holds the pivot stored here.
		SpriteRenderer.pivotX[SpriteRenderer.tickCount] = pivotX;
		SpriteRenderer.pivotY[SpriteRenderer.tickCount] = pivotY;
		SpriteRenderer.alpha[SpriteRenderer.tickCount] = 255;
		SpriteRenderer.scaleX[SpriteRenderer.tickCount] = 1.0f;
		SpriteRenderer.scaleY[SpriteRenderer.tickCount] = 1.0f;
		advanceSlot();
	}

	/** 定时方块(时间到消失 */
	public static void spawnTimedSprite(int startx, int starty, int lw, int lh, int color, int layer) {
		// A type 1 entry is a filled rectangle, not a bitmap. Only the shape fields are written,
		// so bitmapId, rotation and alpha keep whatever the slot last held. extraData carries the
		// layer.
		if (!SpriteRenderer.isVisible(startx, starty, lw, lh, 0))
			return;
		SpriteRenderer.type[SpriteRenderer.tickCount] = 1;
		SpriteRenderer.posX[SpriteRenderer.tickCount] = startx;
		SpriteRenderer.posY[SpriteRenderer.tickCount] = starty;
		// lw and lh go to the visibility test unscaled but are stored multiplied by
		// GameController.scale, in shapeWidth and shapeHeight rather than width and height.
		SpriteRenderer.shapeWidth[SpriteRenderer.tickCount] = (int) (lw * GameController.scale);
		SpriteRenderer.shapeHeight[SpriteRenderer.tickCount] = (int) (lh * GameController.scale);
		SpriteRenderer.alignment[SpriteRenderer.tickCount] = 0;
		SpriteRenderer.color[SpriteRenderer.tickCount] = color;
		SpriteRenderer.filled[SpriteRenderer.tickCount] = true;
		SpriteRenderer.extraData[SpriteRenderer.tickCount] = layer;
		advanceSlot();
	}

	/** 定时方块(时间到消失_添加一张圆 */
	public static void spawnRing(int imageID, int dst_x, int dst_y, int srcY, int width,
			int height, int layer, float scale) {
		// The source x is fixed at 20 atlas units, and only the row (srcY) varies. scale is
		// applied equally on both axes.
		if (!SpriteRenderer.isVisible(dst_x, dst_y, width, height, 2))
			return;
		SpriteRenderer.bitmapId[SpriteRenderer.tickCount] = imageID;
		SpriteRenderer.posX[SpriteRenderer.tickCount] = dst_x;
		SpriteRenderer.posY[SpriteRenderer.tickCount] = dst_y;
		SpriteRenderer.srcX[SpriteRenderer.tickCount] = (int) (20.0f * GameController.scale);
		SpriteRenderer.srcY[SpriteRenderer.tickCount] = (int) (srcY * GameController.scale);
		// width and height serve two purposes: scaled here as the source size in atlas units, and
		// unscaled as the size given to the visibility test. The scale argument is stored
		// separately and does not enter that test.
		SpriteRenderer.width[SpriteRenderer.tickCount] = (int) (width * GameController.scale);
		SpriteRenderer.height[SpriteRenderer.tickCount] = (int) (height * GameController.scale);
		SpriteRenderer.alignment[SpriteRenderer.tickCount] = 2;
		SpriteRenderer.flipMode[SpriteRenderer.tickCount] = 0;
		SpriteRenderer.extraData[SpriteRenderer.tickCount] = layer;
		SpriteRenderer.type[SpriteRenderer.tickCount] = 5;
		SpriteRenderer.rotation[SpriteRenderer.tickCount] = 0.0f;
		SpriteRenderer.alpha[SpriteRenderer.tickCount] = 255;
		SpriteRenderer.scaleX[SpriteRenderer.tickCount] = scale;
		SpriteRenderer.scaleY[SpriteRenderer.tickCount] = scale;
		advanceSlot();
	}

	/** 添加一个方块类型的精灵 */
	public static void spawnRect(int imageID, int dst_x, int dst_y, int lsrc_x, int lsrc_y, int lw, int lh,
			int paintAnchor, int layer) {
		// The caller supplies the whole source rectangle in atlas units, plus the anchor and
		// layer. Each atlas value is multiplied by GameController.scale and truncated, so lsrc_x
		// 25 with scale 1.5 gives srcX (int) 37.5 = 37.
		if (!SpriteRenderer.isVisible(dst_x, dst_y, lw, lh, paintAnchor))
			return;
		SpriteRenderer.bitmapId[SpriteRenderer.tickCount] = imageID;
		SpriteRenderer.posX[SpriteRenderer.tickCount] = dst_x;
		SpriteRenderer.posY[SpriteRenderer.tickCount] = dst_y;
		SpriteRenderer.srcX[SpriteRenderer.tickCount] = (int) (lsrc_x * GameController.scale);
		SpriteRenderer.srcY[SpriteRenderer.tickCount] = (int) (lsrc_y * GameController.scale);
		SpriteRenderer.width[SpriteRenderer.tickCount] = (int) (lw * GameController.scale);
		SpriteRenderer.height[SpriteRenderer.tickCount] = (int) (lh * GameController.scale);
		SpriteRenderer.alignment[SpriteRenderer.tickCount] = paintAnchor;
		SpriteRenderer.flipMode[SpriteRenderer.tickCount] = 0;
		SpriteRenderer.extraData[SpriteRenderer.tickCount] = layer;
		SpriteRenderer.type[SpriteRenderer.tickCount] = 5;
		// Writes the same rotation, alpha and scale that the other methods write inline. It must
		// run before advanceSlot, while tickCount still names this slot.
		resetTransform(SpriteRenderer.tickCount);
		advanceSlot();
	}

	/** 添加一个盒子 */
	public static void spawnBox(int imageID, int dst_x, int dst_y, int[] boxPara) {
		// boxPara must hold at least four ints, read as source x, source y, width and height in
		// atlas units. Width and height also feed the visibility test unscaled. extraData is fixed
		// at 800.
		if (!SpriteRenderer.isVisible(dst_x, dst_y, boxPara[2], boxPara[3], 2))
			return;
		SpriteRenderer.bitmapId[SpriteRenderer.tickCount] = (short) imageID;
		SpriteRenderer.posX[SpriteRenderer.tickCount] = (short) dst_x;
		SpriteRenderer.posY[SpriteRenderer.tickCount] = (short) dst_y;
		// Each boxPara value is cast to short before scaling, so only its low 16 bits count.
		SpriteRenderer.srcX[SpriteRenderer.tickCount] = (int) ((short) boxPara[0] * GameController.scale);
		SpriteRenderer.srcY[SpriteRenderer.tickCount] = (int) ((short) boxPara[1] * GameController.scale);
		SpriteRenderer.width[SpriteRenderer.tickCount] = (int) ((short) boxPara[2] * GameController.scale);
		SpriteRenderer.height[SpriteRenderer.tickCount] = (int) ((short) boxPara[3] * GameController.scale);
		SpriteRenderer.alignment[SpriteRenderer.tickCount] = 2;
		SpriteRenderer.flipMode[SpriteRenderer.tickCount] = 0;
		SpriteRenderer.extraData[SpriteRenderer.tickCount] = 800;
		SpriteRenderer.type[SpriteRenderer.tickCount] = 5;
		resetTransform(SpriteRenderer.tickCount);
		advanceSlot();
	}

	/** 添加一个imagetype类型的精灵 */
	public static void spawnIndexedImage(int imageID, int lx, int ly, int paintAnchor, int flipMode, int layer) {
		// Like spawnImage, but the caller chooses the anchor, the flip mode and the layer.
		if (!SpriteRenderer.isVisible(lx, ly, SpriteRenderer.getBitmap(imageID).getWidth(),
				SpriteRenderer.getBitmap(imageID).getHeight(), paintAnchor))
			return;
		SpriteRenderer.bitmapId[SpriteRenderer.tickCount] = (short) imageID;
		SpriteRenderer.posX[SpriteRenderer.tickCount] = (short) lx;
		SpriteRenderer.posY[SpriteRenderer.tickCount] = (short) ly;
		SpriteRenderer.srcX[SpriteRenderer.tickCount] = 0;
		SpriteRenderer.srcY[SpriteRenderer.tickCount] = 0;
		// Width and height come from the bitmap unscaled, as in spawnImage.
		SpriteRenderer.width[SpriteRenderer.tickCount] = (short) SpriteRenderer.getBitmap(imageID).getWidth();
		SpriteRenderer.height[SpriteRenderer.tickCount] = (short) SpriteRenderer.getBitmap(imageID).getHeight();
		SpriteRenderer.alignment[SpriteRenderer.tickCount] = paintAnchor;
		SpriteRenderer.flipMode[SpriteRenderer.tickCount] = flipMode;
		SpriteRenderer.extraData[SpriteRenderer.tickCount] = (short) layer;
		SpriteRenderer.type[SpriteRenderer.tickCount] = 5;
		resetTransform(SpriteRenderer.tickCount);
		advanceSlot();
	}
}
