/*
 * Worker thread that lowers its owner's secondsLeft once per second and clears the owner's running
 * flag once the count is at zero, which also ends this loop.
 */
package com.mivavo.fungame;

final class CountdownTask extends Thread {
    final CountdownThread owner;

    CountdownTask(CountdownThread owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        while (owner.running) {
            try {
                sleep(1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // With the default 120 the count reaches 0 after 120 ticks and the flag clears on tick
            // 121, about 121 seconds after start.
            if (owner.secondsLeft > 0) {
            	owner.secondsLeft--;
            } else {
            	owner.running = false;
            }
        }
    }
}
