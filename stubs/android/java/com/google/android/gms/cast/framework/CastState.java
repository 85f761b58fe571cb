// Stand-in for Google Cast (play-services-cast-framework), which no registry reached here serves:
// only the members the app calls.
package com.google.android.gms.cast.framework;

public final class CastState {
    public static final int NOT_CONNECTED = 2;
    public static final int CONNECTED = 4;

    private CastState() {}
}
