package com.mivavo.fungame;

import java.util.Vector;

public final class SoundPlayer {
    final GameScreen owner;
    Vector<int[]> pending = new Vector<>();

    SoundPlayer(GameScreen owner) {
        this.owner = owner;
    }
}
