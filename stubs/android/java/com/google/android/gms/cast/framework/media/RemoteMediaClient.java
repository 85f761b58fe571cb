// Stand-in for Google Cast (play-services-cast-framework), which no registry reached here serves:
// only the members the app calls, and what a device reports back.
package com.google.android.gms.cast.framework.media;

import android.os.SystemClock;
import java.util.ArrayList;
import java.util.List;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadRequestData;

/**
 * The stand-in device's media client: it keeps what it was asked to load and, when that
 * autoplays, plays it from the start position on the device's clock.
 */
public class RemoteMediaClient {
    private MediaInfo mediaInfo;
    private boolean playing;
    private long startPositionMs;
    private long startedAtMs;
    private final List<Callback> callbacks = new ArrayList<>();

    /** Told when the device's media status changes. */
    public interface Callback {
        void onStatusUpdated();
    }

    public void registerCallback(Callback callback) { callbacks.add(callback); }

    public void unregisterCallback(Callback callback) { callbacks.remove(callback); }

    public void load(MediaLoadRequestData loadRequestData) {
        mediaInfo = loadRequestData.getMediaInfo();
        playing = !Boolean.FALSE.equals(loadRequestData.getAutoplay());
        startPositionMs = Math.max(0, loadRequestData.getCurrentTime());
        startedAtMs = SystemClock.elapsedRealtime();
        for (Callback callback : new ArrayList<>(callbacks)) callback.onStatusUpdated();
    }

    public MediaInfo getMediaInfo() { return mediaInfo; }

    public boolean isPlaying() { return playing; }

    public long getApproximateStreamPosition() {
        if (mediaInfo == null) return 0;
        return playing ? startPositionMs + SystemClock.elapsedRealtime() - startedAtMs : startPositionMs;
    }
}
