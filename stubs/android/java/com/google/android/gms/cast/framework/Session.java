// Stand-in for Google Cast (play-services-cast-framework), which no registry reached here serves:
// only the members the app calls.
package com.google.android.gms.cast.framework;

public abstract class Session {
}
