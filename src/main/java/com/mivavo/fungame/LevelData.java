/*
 * Plain record of a level item's direction, position, kind, state and count, with fixed lookup and
 * single-value pattern tables; the four-argument constructor sets state to 5 and leaves count at
 * 0.
 */
package com.mivavo.fungame;

public final class LevelData {
    int count;
    int kind;
    int y;
    int state;
    int direction;
    int x;
    int[] lookup = {0, 1, 2, 3, 4};
    int[][] patterns = {
        {1},
        {2},
        {3},
        {4},
        {5},
        {6},
        {7}
    };
    public LevelData() {
    }
    public LevelData(int direction, int x, int y, int kind) {
        this.direction = direction;
        this.x = x;
        this.y = y;
        state = 5;
        this.kind = kind;
    }
}
