// Stand-in for Google Cast (com.google.android.gms:play-services-cast), which no registry reached
// here serves: only the members the app calls.
package com.google.android.gms.cast;

import java.util.List;
import org.json.JSONObject;

public class MediaInfo {
    public static final int STREAM_TYPE_BUFFERED = 1;
    public static final int STREAM_TYPE_LIVE = 2;

    private final String contentId;
    private int streamType = -1;
    private String contentType;
    private MediaMetadata metadata;
    private List<MediaTrack> mediaTracks;
    private String hlsVideoSegmentFormat;
    private JSONObject customData;

    MediaInfo(String contentId) {
        this.contentId = contentId;
    }

    public String getContentId() { return contentId; }
    public int getStreamType() { return streamType; }
    public String getContentType() { return contentType; }
    public MediaMetadata getMetadata() { return metadata; }
    public List<MediaTrack> getMediaTracks() { return mediaTracks; }
    public String getHlsVideoSegmentFormat() { return hlsVideoSegmentFormat; }
    public JSONObject getCustomData() { return customData; }

    public static class Builder {
        private final MediaInfo info;

        public Builder(String contentId) {
            if (contentId == null) {
                throw new IllegalArgumentException("contentID cannot be null");
            }
            info = new MediaInfo(contentId);
        }

        public Builder setStreamType(int streamType) { info.streamType = streamType; return this; }
        public Builder setContentType(String contentType) { info.contentType = contentType; return this; }
        public Builder setMetadata(MediaMetadata metadata) { info.metadata = metadata; return this; }
        public Builder setMediaTracks(List<MediaTrack> mediaTracks) { info.mediaTracks = mediaTracks; return this; }
        public Builder setHlsVideoSegmentFormat(String format) { info.hlsVideoSegmentFormat = format; return this; }
        public Builder setCustomData(JSONObject customData) { info.customData = customData; return this; }
        public MediaInfo build() { return info; }
    }
}
