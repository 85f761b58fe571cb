/*
 * Keeps a set of listeners and registers a single ReceiverAdapter for the intent filter only while
 * keepRegistered is set or a listener exists. Subclasses turn received intents into events in
 * onIntentReceived and pass them out through notifyListeners. After changing the listeners or
 * keepRegistered, callers call updateRegistration to register or drop the receiver to match.
 */
package app.broadcast;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.HashSet;

import update.Updater;

public abstract class BroadcastListenerRegistry {
    public final Context context;
    public ReceiverAdapter receiver;
    public volatile boolean keepRegistered;
    public final HashSet listeners;
    public final IntentFilter intentFilter;
    public final Updater updater;

    public BroadcastListenerRegistry(Updater updater, IntentFilter intentFilter, Context context) {
        this.listeners = new HashSet();
        this.receiver = null;
        this.keepRegistered = false;
        this.updater = updater;
        this.intentFilter = intentFilter;
        // getApplicationContext may return null, so the given context is used instead.
        Context applicationContext = context.getApplicationContext();
        this.context = applicationContext != null ? applicationContext : context;
    }

    public final void updateRegistration() {
        // The receiver == null check stops a repeated call from registering a second receiver.
        if ((this.keepRegistered || !this.listeners.isEmpty()) && this.receiver == null) {
            ReceiverAdapter adapter = this.receiver = new ReceiverAdapter(this);
            this.context.registerReceiver(adapter, this.intentFilter);
        }
        if (!this.keepRegistered && this.listeners.isEmpty()) {
            ReceiverAdapter current = this.receiver;
            if (current != null) {
                this.context.unregisterReceiver(current);
                this.receiver = null;
            }
        }
    }

    public final synchronized void notifyListeners(Object object) {
        // Iterating a copy lets a listener add or remove listeners inside onEvent without
        // disturbing the loop.
        for (Object listener : new HashSet(this.listeners)) {
            ((BroadcastListener) listener).onEvent(object);
        }
    }

    public abstract void onIntentReceived(Context context, Intent intent);
}
