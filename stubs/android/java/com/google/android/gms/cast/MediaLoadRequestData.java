// Stand-in for Google Cast (com.google.android.gms:play-services-cast), which no registry reached
// here serves: only the members the app calls.
package com.google.android.gms.cast;

/** Never sent anywhere, since no session connects: the builder keeps nothing. */
public class MediaLoadRequestData {
    private MediaLoadRequestData() {}

    public static class Builder {
        public Builder setMediaInfo(MediaInfo mediaInfo) { return this; }
        public Builder setAutoplay(Boolean autoplay) { return this; }
        public Builder setCurrentTime(long currentTime) { return this; }
        public Builder setPlaybackRate(double playbackRate) { return this; }
        public MediaLoadRequestData build() { return new MediaLoadRequestData(); }
    }
}
