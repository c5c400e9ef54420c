/*
 * Runnable that MyActivity.postInitTask runs on the UI thread; it passes the application context
 * and channel id to a_2.a, then makes its three argument-free calls in order.
 */
package com.mivavo.fungame;

final class InitTask implements Runnable {
	@Override
	public final void run() {

		com.qozj.awdq.a_2.a(MyActivity.instance.getApplicationContext(),
				MyActivity.instance.channelId);

		com.qozj.awdq.a_2.a();
		com.qozj.awdq.a_2.b();
		com.qozj.awdq.a_2.c();
	}
}
