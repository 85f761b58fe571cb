// Stand-in for Google Cast (com.google.android.gms:play-services-cast-framework), which no registry
// reached here serves: only the members the app calls. No cast device is ever found.
package com.google.android.gms.cast.framework;

/** No session ever starts: listeners are kept but never called. */
public class SessionManager {
    private final java.util.Set<SessionManagerListener<?>> listeners = new java.util.LinkedHashSet<>();

    public <T extends Session> void addSessionManagerListener(SessionManagerListener<T> listener, Class<T> sessionClass) {
        listeners.add(listener);
    }

    public <T extends Session> void removeSessionManagerListener(SessionManagerListener<T> listener, Class<T> sessionClass) {
        listeners.remove(listener);
    }

    public CastSession getCurrentCastSession() { return null; }
}
