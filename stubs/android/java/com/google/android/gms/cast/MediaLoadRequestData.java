// Stand-in for Google Cast (com.google.android.gms:play-services-cast), which no registry reached
// here serves: only the members the app calls.
package com.google.android.gms.cast;

public class MediaLoadRequestData {
    private MediaInfo mediaInfo;
    private Boolean autoplay;
    private long currentTime = -1L;
    private double playbackRate = 1.0;

    public MediaInfo getMediaInfo() { return mediaInfo; }
    public Boolean getAutoplay() { return autoplay; }
    public long getCurrentTime() { return currentTime; }
    public double getPlaybackRate() { return playbackRate; }

    public static class Builder {
        private final MediaLoadRequestData data = new MediaLoadRequestData();

        public Builder setMediaInfo(MediaInfo mediaInfo) { data.mediaInfo = mediaInfo; return this; }
        public Builder setAutoplay(Boolean autoplay) { data.autoplay = autoplay; return this; }
        public Builder setCurrentTime(long currentTime) { data.currentTime = currentTime; return this; }
        public Builder setPlaybackRate(double playbackRate) { data.playbackRate = playbackRate; return this; }
        public MediaLoadRequestData build() { return data; }
    }
}
