// Stand-in for Google Cast (play-services-cast-framework), which no registry reached here serves:
// only the members the app calls. There is one plain cast device; SessionManager starts and ends
// its session.
package com.google.android.gms.cast.framework;

import android.content.Context;

public class CastContext {
    private static CastContext instance;
    private final SessionManager sessionManager = new SessionManager();

    private CastContext() {}

    public static synchronized CastContext getSharedInstance(Context context) {
        if (instance == null) {
            instance = new CastContext();
        }
        return instance;
    }

    public SessionManager getSessionManager() { return sessionManager; }

    /** CONNECTED while the device's session is on; otherwise the device is there, not connected. */
    public int getCastState() {
        return sessionManager.getCurrentCastSession() != null ? CastState.CONNECTED : CastState.NOT_CONNECTED;
    }
}
