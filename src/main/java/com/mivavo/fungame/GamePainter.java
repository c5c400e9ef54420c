/*
 * Extends SpriteTable with tile map slots, a 400 by 160 design size and static screen, speed,
 * phase, frame and score values; the constructor fixes the screen at 800 by 480, puts the
 * SpriteRenderer camera at the origin and keeps the given GameScreen.
 */
package com.mivavo.fungame;

import com.mivavo.effects.SpriteRenderer;
import com.mivavo.effects.SpriteTable;

public final class GamePainter extends SpriteTable {
    GameScreen gameScreen;
    int designWidth = 400;
    int designHeight = 160;
    short[][] tileMap = null;
    int[] tileRow = null;

    static int screenWidth;
    static int screenHeight;
    static int speed = 4;
    static int phase = 0;
    static int frame = 0;
    public static int score = 0;
    public GamePainter(GameScreen gs) {
        screenWidth = 800;
        screenHeight = 480;
        SpriteRenderer.cameraX = 0;
        SpriteRenderer.cameraY = 0;
        this.gameScreen = gs;
    }
}
