package com.mivavo.fungame;

public final class LevelData {
    int count;
    int kind;
    int y;
    int height;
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
    public LevelData(int sx, int sy, int w, int l) {
        direction = sx;
        x = sy;
        y = w;
        height = 5;
        kind = l;
    }
}
