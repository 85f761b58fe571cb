// Stand-in for Google Cast (com.google.android.gms:play-services-cast-framework), which no registry
// reached here serves: only the members the app calls. No cast device is ever found.
package com.google.android.gms.cast.framework.media;

import com.google.android.gms.cast.MediaLoadRequestData;

/** Never handed out, since no session connects; load does nothing. */
public class RemoteMediaClient {
    public void load(MediaLoadRequestData loadRequestData) {}
}
