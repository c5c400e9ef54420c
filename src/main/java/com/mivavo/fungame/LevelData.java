package com.mivavo.fungame;

public final class LevelData {
    int rows;
    int level;
    int width;
    int height;
    int startX;
    int startY;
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
        startX = sx;
        startY = sy;
        width = w;
        height = 5;
        level = l;
    }
}
