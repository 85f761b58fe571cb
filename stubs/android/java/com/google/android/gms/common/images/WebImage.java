// Stand-in for Google Play services' WebImage (com.google.android.gms:play-services-base as used by
// Cast), which no registry reached here serves with Cast: only the members the app calls.
package com.google.android.gms.common.images;

import android.net.Uri;

public final class WebImage {
    public WebImage(Uri url) {}
}
