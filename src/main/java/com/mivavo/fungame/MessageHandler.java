/*
 * Handler bound to the thread that creates it; a message with what 0 makes MyActivity.instance run
 * initAds, and other codes get only the base handling.
 */
package com.mivavo.fungame;

import android.os.Handler;
import android.os.Message;

final class MessageHandler extends Handler {
    final GameController owner;

    MessageHandler(GameController owner) {
    	super();
    	this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
        	MyActivity.instance.initAds();
        	break;
        }
        super.handleMessage(msg);
    }
}
