/*
 * Returns a pseudo-random int from the smaller bound up to, but excluding, the larger; equal
 * bounds return that bound.
 */
package com.mivavo.effects;

import java.util.Random;

public final class RandomUtil {
	static Random random = new Random();

	public static final int randomInt(int from, int to) {
		if (from != to) {
			if (from <= to) {
				int exchange = from;
				from = to;
				to = exchange;
			}
			from = ((random.nextInt() >>> 1) % (from - to)) + to;
		}
		return from;
	}
}
