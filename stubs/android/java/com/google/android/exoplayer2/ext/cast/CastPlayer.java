// Stand-in for ExoPlayer's Cast extension (com.google.android.exoplayer:extension-cast), which no
// registry reached here serves: only the members the app calls.
package com.google.android.exoplayer2.ext.cast;

import android.os.Looper;
import com.google.android.exoplayer2.SimpleBasePlayer;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.common.collect.ImmutableList;

/**
 * A player that shows what the cast session's remote media client plays: it follows the session
 * and tells its SessionAvailabilityListener when one becomes available or goes. Once the session
 * is gone it keeps the last remote position and playWhenReady.
 */
public class CastPlayer extends SimpleBasePlayer {
    private final SessionManagerListener<CastSession> statusListener = new SessionManagerListener<CastSession>() {
        @Override public void onSessionStarting(CastSession session) {}
        @Override public void onSessionStarted(CastSession session, String sessionId) { setRemoteMediaClient(session.getRemoteMediaClient()); }
        @Override public void onSessionStartFailed(CastSession session, int error) {}
        @Override public void onSessionEnding(CastSession session) {}
        @Override public void onSessionEnded(CastSession session, int error) { setRemoteMediaClient(null); }
        @Override public void onSessionResuming(CastSession session, String sessionId) {}
        @Override public void onSessionResumed(CastSession session, boolean wasSuspended) { setRemoteMediaClient(session.getRemoteMediaClient()); }
        @Override public void onSessionResumeFailed(CastSession session, int error) {}
        @Override public void onSessionSuspended(CastSession session, int reason) { setRemoteMediaClient(null); }
    };

    private final RemoteMediaClient.Callback statusCallback = this::invalidateState;
    private RemoteMediaClient remoteMediaClient;
    private SessionAvailabilityListener sessionAvailabilityListener;
    private long lastPositionMs;
    private boolean lastPlayWhenReady;

    public CastPlayer(CastContext castContext) {
        super(Looper.getMainLooper());
        SessionManager sessionManager = castContext.getSessionManager();
        sessionManager.addSessionManagerListener(statusListener, CastSession.class);
        CastSession session = sessionManager.getCurrentCastSession();
        setRemoteMediaClient(session != null ? session.getRemoteMediaClient() : null);
    }

    public void setSessionAvailabilityListener(SessionAvailabilityListener listener) {
        sessionAvailabilityListener = listener;
    }

    private void setRemoteMediaClient(RemoteMediaClient client) {
        if (client == remoteMediaClient) return;
        if (remoteMediaClient != null) {
            lastPositionMs = remoteMediaClient.getApproximateStreamPosition();
            lastPlayWhenReady = remoteMediaClient.isPlaying();
            remoteMediaClient.unregisterCallback(statusCallback);
        }
        remoteMediaClient = client;
        if (client != null) client.registerCallback(statusCallback);
        invalidateState();
        if (sessionAvailabilityListener != null) {
            if (client != null) sessionAvailabilityListener.onCastSessionAvailable();
            else sessionAvailabilityListener.onCastSessionUnavailable();
        }
    }

    /**
     * The stub puts no available commands in any State it builds, so SimpleBasePlayer ignores
     * play, pause, seek and setMediaItems; ExoPlayer's CastPlayer sends these to the remote media
     * client.
     */
    @Override
    protected State getState() {
        RemoteMediaClient client = remoteMediaClient;
        if (client == null || client.getMediaInfo() == null) {
            return new State.Builder()
                    .setPlayWhenReady(lastPlayWhenReady, PLAY_WHEN_READY_CHANGE_REASON_REMOTE)
                    .setContentPositionMs(lastPositionMs)
                    .build();
        }
        // Whatever the device holds is shown as one playlist item keyed by its content id and
        // always as ready, whereas ExoPlayer's CastPlayer maps the remote queue through a
        // MediaItemConverter and also reports buffering and ended states.
        return new State.Builder()
                .setPlaylist(ImmutableList.of(new MediaItemData.Builder(client.getMediaInfo().getContentId()).build()))
                .setPlaybackState(STATE_READY)
                .setPlayWhenReady(client.isPlaying(), PLAY_WHEN_READY_CHANGE_REASON_REMOTE)
                .setContentPositionMs(client::getApproximateStreamPosition)
                .build();
    }
}
