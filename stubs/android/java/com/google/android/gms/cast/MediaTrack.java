// Stand-in for Google Cast (com.google.android.gms:play-services-cast), which no registry reached
// here serves: only the members the app calls.
package com.google.android.gms.cast;

public class MediaTrack {
    public static final int TYPE_TEXT = 1;
    public static final int SUBTYPE_SUBTITLES = 1;

    private final long id;
    private final int type;
    private String contentId;
    private String contentType;
    private String language;
    private int subtype;

    MediaTrack(long id, int type) {
        this.id = id;
        this.type = type;
    }

    public long getId() { return id; }
    public int getType() { return type; }
    public String getContentId() { return contentId; }
    public String getContentType() { return contentType; }
    public String getLanguage() { return language; }
    public int getSubtype() { return subtype; }

    public static class Builder {
        private final MediaTrack track;

        public Builder(long trackId, int trackType) { track = new MediaTrack(trackId, trackType); }

        public Builder setContentId(String contentId) { track.contentId = contentId; return this; }
        public Builder setContentType(String contentType) { track.contentType = contentType; return this; }
        public Builder setLanguage(String language) { track.language = language; return this; }
        public Builder setSubtype(int subtype) { track.subtype = subtype; return this; }
        public MediaTrack build() { return track; }
    }
}
