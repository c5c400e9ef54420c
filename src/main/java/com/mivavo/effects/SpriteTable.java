/*
 * Builds three fixed tables of four-int records in the constructor: spriteRects with eight
 * entries, altSpriteRects with seven and hitRects with eight. The values are constants set once
 * per instance, and nothing in the class reads them back or checks them. Some entries repeat
 * exactly as separate arrays, so editing one index does not change its twin.
 */
package com.mivavo.effects;

public class SpriteTable {

	/**
	 * These three constants are instance fields, not static, so reading them needs a SpriteTable
	 * object. Their values 0, 1 and 2 are fixed.
	 */
	public final int kindTwo = 2;
	public final int kindNone = 0;
	public final int kindOne = 1;
	/**
	 * Two counters, both 0 on construction. Nothing in this class changes them.
	 */
	public int[] counters = new int[2];

	/**
	 * The tables are package-private, so only code in com.mivavo.effects can reach them directly.
	 */
	int[][] spriteRects;
	int[][] altSpriteRects;
	int[][] hitRects;

	public SpriteTable() {

		// spriteRects repeats entries: index 4 equals index 2, 5 equals 1 and 6 equals 0.
		this.spriteRects = new int[8][];

		this.spriteRects[0] = new int[4];
		this.spriteRects[0][0] = 0;
		this.spriteRects[0][1] = 0;
		this.spriteRects[0][2] = 147;
		this.spriteRects[0][3] = 103;

		this.spriteRects[1] = new int[4];
		this.spriteRects[1][0] = 164;
		this.spriteRects[1][1] = 0;
		this.spriteRects[1][2] = 146;
		this.spriteRects[1][3] = 103;

		this.spriteRects[2] = new int[4];
		this.spriteRects[2][0] = 0;
		this.spriteRects[2][1] = 121;
		this.spriteRects[2][2] = 147;
		this.spriteRects[2][3] = 105;

		this.spriteRects[3] = new int[4];
		this.spriteRects[3][0] = 0;
		this.spriteRects[3][1] = 243;
		this.spriteRects[3][2] = 147;
		this.spriteRects[3][3] = 104;

		this.spriteRects[4] = new int[4];
		this.spriteRects[4][0] = 0;
		this.spriteRects[4][1] = 121;
		this.spriteRects[4][2] = 147;
		this.spriteRects[4][3] = 105;

		this.spriteRects[5] = new int[4];
		this.spriteRects[5][0] = 164;
		this.spriteRects[5][1] = 0;
		this.spriteRects[5][2] = 146;
		this.spriteRects[5][3] = 103;

		this.spriteRects[6] = new int[4];
		this.spriteRects[6][0] = 0;
		this.spriteRects[6][1] = 0;
		this.spriteRects[6][2] = 147;
		this.spriteRects[6][3] = 103;

		this.spriteRects[7] = new int[4];
		this.spriteRects[7][0] = 164;
		this.spriteRects[7][1] = 121;
		this.spriteRects[7][2] = 146;
		this.spriteRects[7][3] = 103;

		// altSpriteRects has seven entries, one fewer than the other two tables, so index 7 is out
		// of range here.
		this.altSpriteRects = new int[7][];
		this.altSpriteRects[0] = new int[4];
		this.altSpriteRects[0][0] = 0;
		this.altSpriteRects[0][1] = 3;
		this.altSpriteRects[0][2] = 58;
		this.altSpriteRects[0][3] = 58;

		this.altSpriteRects[1] = new int[4];
		this.altSpriteRects[1][0] = 58;
		this.altSpriteRects[1][1] = 1;
		this.altSpriteRects[1][2] = 56;
		this.altSpriteRects[1][3] = 56;

		this.altSpriteRects[2] = new int[4];
		this.altSpriteRects[2][0] = 114;
		this.altSpriteRects[2][1] = 3;
		this.altSpriteRects[2][2] = 56;
		this.altSpriteRects[2][3] = 54;

		this.altSpriteRects[3] = new int[4];
		this.altSpriteRects[3][0] = 171;
		this.altSpriteRects[3][1] = 3;
		this.altSpriteRects[3][2] = 56;
		this.altSpriteRects[3][3] = 55;

		this.altSpriteRects[4] = new int[4];
		this.altSpriteRects[4][0] = 0;
		this.altSpriteRects[4][1] = 62;
		this.altSpriteRects[4][2] = 58;
		this.altSpriteRects[4][3] = 56;

		this.altSpriteRects[5] = new int[4];
		this.altSpriteRects[5][0] = 62;
		this.altSpriteRects[5][1] = 62;
		this.altSpriteRects[5][2] = 59;
		this.altSpriteRects[5][3] = 55;

		this.altSpriteRects[6] = new int[4];
		this.altSpriteRects[6][0] = 121;
		this.altSpriteRects[6][1] = 62;
		this.altSpriteRects[6][2] = 61;
		this.altSpriteRects[6][3] = 54;

		// In hitRects, index 5 equals index 3, 6 equals 2 and 7 equals 1. Every entry has 0 as its
		// second value and 62 as its fourth.
		this.hitRects = new int[8][];
		this.hitRects[0] = new int[4];
		this.hitRects[0][0] = 358;
		this.hitRects[0][1] = 0;
		this.hitRects[0][2] = 67;
		this.hitRects[0][3] = 62;

		this.hitRects[1] = new int[4];
		this.hitRects[1][0] = 0;
		this.hitRects[1][1] = 0;
		this.hitRects[1][2] = 69;
		this.hitRects[1][3] = 62;

		this.hitRects[2] = new int[4];
		this.hitRects[2][0] = 141;
		this.hitRects[2][1] = 0;
		this.hitRects[2][2] = 70;
		this.hitRects[2][3] = 62;

		this.hitRects[3] = new int[4];
		this.hitRects[3][0] = 214;
		this.hitRects[3][1] = 0;
		this.hitRects[3][2] = 70;
		this.hitRects[3][3] = 62;

		this.hitRects[4] = new int[4];
		this.hitRects[4][0] = 286;
		this.hitRects[4][1] = 0;
		this.hitRects[4][2] = 66;
		this.hitRects[4][3] = 62;

		this.hitRects[5] = new int[4];
		this.hitRects[5][0] = 214;
		this.hitRects[5][1] = 0;
		this.hitRects[5][2] = 70;
		this.hitRects[5][3] = 62;

		this.hitRects[6] = new int[4];
		this.hitRects[6][0] = 141;
		this.hitRects[6][1] = 0;
		this.hitRects[6][2] = 70;
		this.hitRects[6][3] = 62;

		this.hitRects[7] = new int[4];
		this.hitRects[7][0] = 0;
		this.hitRects[7][1] = 0;
		this.hitRects[7][2] = 69;
		this.hitRects[7][3] = 62;
	}
}
