/*
 * Forwards every received broadcast Intent, unchanged, to a Handler as the obj of a message, so
 * the intent is handled on that handler's thread. The handler comes only from the one-argument
 * constructor.
 */
package com.solrolio.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

public class AppReceiver extends BroadcastReceiver {
    public AppReceiver() {
    }

    Handler handler;

    @Override
    public void onReceive(Context context, Intent intent) {
        Message message = handler.obtainMessage();
        message.obj = intent;
        message.sendToTarget();
    }

    public AppReceiver(Handler handler) {
        this.handler = handler;
    }
}
