package com.mivavo.fungame;

public final class GameConfig {
    public static GameConfig instance;
    public int volume;
    public int maxLives = 30;

    public GameConfig() {
    	instance = this;
    }
}
