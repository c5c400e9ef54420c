/*
 * Holds a shared queue of int arrays; the constructor ignores its owner.
 */
package com.mivavo.fungame;

import java.util.Vector;

public final class SoundPlayer {
    Vector<int[]> pending = new Vector<>();

    SoundPlayer(GameScreen owner) {
    }
}
