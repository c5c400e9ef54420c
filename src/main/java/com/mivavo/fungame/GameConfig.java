/*
 * Holds a stage number and a kind value defaulting to 30; each construction replaces the static
 * instance with the newest object.
 */
package com.mivavo.fungame;

public final class GameConfig {
    public static GameConfig instance;
    public int stage;
    public int kind = 30;

    public GameConfig() {
    	instance = this;
    }
}
