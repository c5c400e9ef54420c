/*
 * Holds the countdown state that a CountdownTask reads and updates: a running flag and seconds
 * left, starting at 120; startCountdown creates and starts that task.
 */
package com.mivavo.fungame;

public final class CountdownThread extends Thread {
    boolean running = true;
    int secondsLeft = 120;
    Thread worker = new Thread();
    public final void startCountdown() {
        worker = new CountdownTask(this);
        worker.start();
    }
}
