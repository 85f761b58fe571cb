// Stand-in for ExoPlayer's IMA extension (com.google.android.exoplayer:extension-ima), which no
// registry reached here serves: only the members the app calls. It serves no ad: each ads media
// source gets an ad playback state with no ad groups, so the content plays.
package com.google.android.exoplayer2.ext.ima;

import android.content.Context;
import android.os.Looper;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.ads.AdPlaybackState;
import com.google.android.exoplayer2.source.ads.AdsLoader;
import com.google.android.exoplayer2.source.ads.AdsMediaSource;
import com.google.android.exoplayer2.ui.AdViewProvider;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.util.Assertions;
import java.io.IOException;

public final class ImaAdsLoader implements AdsLoader {

    public static final class Builder {
        public Builder(Context context) {}

        public Builder setImaSdkSettings(ImaSdkSettings imaSdkSettings) { return this; }
        public Builder setAdEventListener(AdEvent.AdEventListener adEventListener) { return this; }
        public Builder setMediaLoadTimeoutMs(int mediaLoadTimeoutMs) { return this; }

        public ImaAdsLoader build() { return new ImaAdsLoader(); }
    }

    private ImaAdsLoader() {}

    /** Checks the loopers as the IMA extension does; with no ad to play the player is not kept. */
    public void setPlayer(Player player) {
        Assertions.checkState(Looper.myLooper() == Looper.getMainLooper());
        Assertions.checkState(player == null || player.getApplicationLooper() == Looper.getMainLooper());
    }

    public void release() {}

    @Override
    public void setSupportedContentTypes(int... contentTypes) {}

    @Override
    public void start(AdsMediaSource adsMediaSource, DataSpec adTagDataSpec, Object adsId,
            AdViewProvider adViewProvider, EventListener eventListener) {
        eventListener.onAdPlaybackState(new AdPlaybackState(adsId));
    }

    @Override
    public void stop(AdsMediaSource adsMediaSource, EventListener eventListener) {}

    @Override
    public void handlePrepareComplete(AdsMediaSource adsMediaSource, int adGroupIndex, int adIndexInAdGroup) {}

    @Override
    public void handlePrepareError(AdsMediaSource adsMediaSource, int adGroupIndex, int adIndexInAdGroup,
            IOException exception) {}
}
