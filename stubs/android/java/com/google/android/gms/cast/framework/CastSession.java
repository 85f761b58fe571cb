// Stand-in for Google Cast (com.google.android.gms:play-services-cast-framework), which no registry
// reached here serves: only the members the app calls. No cast device is ever found.
package com.google.android.gms.cast.framework;

import com.google.android.gms.cast.framework.media.RemoteMediaClient;

public class CastSession extends Session {
    /** No session ever connects, so there is no remote client. */
    public RemoteMediaClient getRemoteMediaClient() { return null; }
}
