// Stand-in for Google Cast (com.google.android.gms:play-services-cast), which no registry reached
// here serves: only the members the app calls.
package com.google.android.gms.cast;

import java.util.List;
import org.json.JSONObject;

/** Never sent anywhere, since no session connects: the builder keeps nothing. */
public class MediaInfo {
    public static final int STREAM_TYPE_BUFFERED = 1;
    public static final int STREAM_TYPE_LIVE = 2;

    private MediaInfo() {}

    public static class Builder {
        public Builder(String contentId) {
            if (contentId == null) {
                throw new IllegalArgumentException("contentID cannot be null");
            }
        }

        public Builder setStreamType(int streamType) { return this; }
        public Builder setContentType(String contentType) { return this; }
        public Builder setMetadata(MediaMetadata metadata) { return this; }
        public Builder setMediaTracks(List<MediaTrack> mediaTracks) { return this; }
        public Builder setHlsVideoSegmentFormat(String format) { return this; }
        public Builder setCustomData(JSONObject customData) { return this; }
        public MediaInfo build() { return new MediaInfo(); }
    }
}
