/*
 * Turns connectivity-change broadcasts into "network_changed" events dispatched through the base
 * class. register() creates a ConnectivityReceiver tied to this monitor, if none was set, and a
 * filter for the connectivity action, then registers them with the context once.
 */
package com.baidu.mobads.openad.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import com.baidu.mobads.openad.event.NetworkChangedReceiver;

public class NetworkChangeMonitor extends ContextReceiverBase {
    private ConnectivityReceiver receiver;
    private IntentFilter intentFilter;
    // Number of register() calls; the filter is built on the first one
    private int refCount;

    public NetworkChangeMonitor(Context context) {
        super(context);
    }

    public void notifyNetworkChanged() {
        this.dispatchEvent(new NetworkChangedReceiver("network_changed"));
    }

    public void setReceiver(BroadcastReceiver receiver) {
        // The argument must be a ConnectivityReceiver or this cast throws ClassCastException.
        this.receiver = (ConnectivityReceiver) receiver;
    }

    public void register() {
        if (this.refCount == 0) {
            // A receiver supplied earlier through setReceiver is kept instead of being replaced.
            if (this.receiver == null) {
                this.setReceiver(new ConnectivityReceiver(this));
            }

            this.intentFilter = new IntentFilter();
            this.intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        }

        ++this.refCount;
        // Only the first call registers; later ones share that registration.
        if (this.refCount == 1) {
            this.context.registerReceiver(this.receiver, this.intentFilter);
        }
    }
}
