// Stand-in for the ad service's SDK: no ad is ever filled, so every load answers onError, posted
// to the main thread as the real service answers later, after the caller has set its listener.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.EnumSet;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;
    private boolean destroyed;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(EnumSet<CacheFlag> cacheFlags) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && !destroyed) {
                    listener.onError(InterstitialAd.this, new AdError());
                }
            }
        });
    }

    /**
     * Shows nothing, unlike the SDK, which displays a loaded ad.
     */
    public void show() {
    }

    public void destroy() {
        destroyed = true;
    }
}
