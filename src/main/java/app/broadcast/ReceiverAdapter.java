/*
 * Bridges the platform BroadcastReceiver callback to a registry: every intent it receives is
 * handed, with its context, to the registry's onIntentReceived.
 */
package app.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class ReceiverAdapter
extends BroadcastReceiver {
    public final BroadcastListenerRegistry registry;

    public ReceiverAdapter(BroadcastListenerRegistry broadcastListenerRegistry) {
        this.registry = broadcastListenerRegistry;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        this.registry.onIntentReceived(context, intent);
    }
}
