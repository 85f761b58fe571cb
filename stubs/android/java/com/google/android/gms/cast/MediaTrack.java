// Stand-in for Google Cast (com.google.android.gms:play-services-cast), which no registry reached
// here serves: only the members the app calls.
package com.google.android.gms.cast;

/** The stand-in device shows no subtitles: the builder keeps nothing. */
public class MediaTrack {
    public static final int TYPE_TEXT = 1;
    public static final int SUBTYPE_SUBTITLES = 1;

    private MediaTrack() {}

    public static class Builder {
        public Builder(long trackId, int trackType) {}

        public Builder setContentId(String contentId) { return this; }
        public Builder setContentType(String contentType) { return this; }
        public Builder setLanguage(String language) { return this; }
        public Builder setSubtype(int subtype) { return this; }
        public MediaTrack build() { return new MediaTrack(); }
    }
}
