// Stand-in for Google Cast (com.google.android.gms:play-services-cast), which no registry reached
// here serves: only the members the app calls.
package com.google.android.gms.cast;

/** A load request for the stand-in device: the media, whether it autoplays, and where it starts. */
public class MediaLoadRequestData {
    private MediaInfo mediaInfo;
    private Boolean autoplay = true;
    private long currentTime = -1;

    private MediaLoadRequestData() {}

    public MediaInfo getMediaInfo() { return mediaInfo; }
    public Boolean getAutoplay() { return autoplay; }
    /** The start position in milliseconds; -1 is the stream's default start. */
    public long getCurrentTime() { return currentTime; }

    public static class Builder {
        private final MediaLoadRequestData data = new MediaLoadRequestData();

        public Builder setMediaInfo(MediaInfo mediaInfo) { data.mediaInfo = mediaInfo; return this; }
        public Builder setAutoplay(Boolean autoplay) { data.autoplay = autoplay; return this; }
        public Builder setCurrentTime(long currentTime) { data.currentTime = currentTime; return this; }
        public Builder setPlaybackRate(double playbackRate) { return this; }
        public MediaLoadRequestData build() { return data; }
    }
}
