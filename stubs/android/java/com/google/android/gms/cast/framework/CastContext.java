// Stand-in for Google Cast (com.google.android.gms:play-services-cast-framework), which no registry
// reached here serves: only the members the app calls. No cast device is ever found.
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

    /** No cast device is ever found. */
    public int getCastState() { return CastState.NO_DEVICES_AVAILABLE; }
}
