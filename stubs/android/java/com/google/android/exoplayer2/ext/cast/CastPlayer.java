// Stand-in for ExoPlayer's Cast extension (com.google.android.exoplayer:extension-cast), which no
// registry reached here serves: only the members the app calls. No cast session ever starts.
package com.google.android.exoplayer2.ext.cast;

import android.os.Looper;
import com.google.android.exoplayer2.SimpleBasePlayer;
import com.google.android.gms.cast.framework.CastContext;

/** A player with no session: idle, empty, and it never reports a session. */
public class CastPlayer extends SimpleBasePlayer {
    public CastPlayer(CastContext castContext) {
        super(Looper.getMainLooper());
    }

    /** The listener is never called, since no session becomes available. */
    public void setSessionAvailabilityListener(SessionAvailabilityListener listener) {}

    @Override
    protected State getState() {
        return new State.Builder().build();
    }
}
