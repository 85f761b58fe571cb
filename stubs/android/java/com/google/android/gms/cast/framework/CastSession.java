// Stand-in for Google Cast (play-services-cast-framework), which no registry reached here serves:
// only the members the app calls.
package com.google.android.gms.cast.framework;

import com.google.android.gms.cast.framework.media.RemoteMediaClient;

/** A session with the stand-in device; its media client lives as long as the session. */
public class CastSession extends Session {
    private final RemoteMediaClient remoteMediaClient = new RemoteMediaClient();

    CastSession() {}

    public RemoteMediaClient getRemoteMediaClient() { return remoteMediaClient; }
}
