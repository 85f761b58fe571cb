// Stand-in for Google Cast (com.google.android.gms:play-services-cast-framework), which no registry
// reached here serves: only the members the app calls. No cast device is ever found.
package com.google.android.gms.cast.framework;

public final class CastState {
    public static final int NO_DEVICES_AVAILABLE = 1;
    public static final int CONNECTED = 4;

    private CastState() {}
}
