// Stand-in for Google Cast (play-services-cast-framework), which no registry reached here serves:
// only the members the app calls, and the framework's own part for the one stand-in device.
package com.google.android.gms.cast.framework;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** Keeps the session listeners and the one device's session, and tells them of it in order. */
public class SessionManager {
    private final Set<SessionManagerListener<CastSession>> listeners = new LinkedHashSet<>();
    private CastSession currentSession;

    @SuppressWarnings("unchecked")
    public <T extends Session> void addSessionManagerListener(SessionManagerListener<T> listener, Class<T> sessionClass) {
        listeners.add((SessionManagerListener<CastSession>) listener);
    }

    public <T extends Session> void removeSessionManagerListener(SessionManagerListener<T> listener, Class<T> sessionClass) {
        listeners.remove(listener);
    }

    public CastSession getCurrentCastSession() { return currentSession; }

    /**
     * The cast framework's part when the user picks the stand-in device in the system's cast
     * dialog: the session is starting, then it is the current one and has started.
     */
    public void selectDevice() {
        if (currentSession != null) return;
        CastSession session = new CastSession();
        for (SessionManagerListener<CastSession> listener : snapshot()) listener.onSessionStarting(session);
        currentSession = session;
        for (SessionManagerListener<CastSession> listener : snapshot()) listener.onSessionStarted(session, "stand-in-session");
    }

    /**
     * The cast framework's part when the session ends (the user disconnects, or the app ends it):
     * the session is ending, then there is none and it has ended.
     */
    public void endCurrentSession(boolean stopCasting) {
        CastSession session = currentSession;
        if (session == null) return;
        for (SessionManagerListener<CastSession> listener : snapshot()) listener.onSessionEnding(session);
        currentSession = null;
        for (SessionManagerListener<CastSession> listener : snapshot()) listener.onSessionEnded(session, 0);
    }

    /** Listeners may add or remove listeners while they are told. */
    private List<SessionManagerListener<CastSession>> snapshot() {
        return new ArrayList<>(listeners);
    }
}
