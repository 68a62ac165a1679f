// Stand-in for Facebook Audience Network's InterstitialAd (an ad service, not rebuilt): see README.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private final Handler main = new Handler(Looper.getMainLooper());
    private AbstractAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(AbstractAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        main.post(new Runnable() {
            public void run() {
                loaded = true;
                if (listener != null) listener.onAdLoaded(InterstitialAd.this);
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /**
     * This stub's show posts onInterstitialDismissed at once, whereas the real ad calls it only
     * when the user closes the ad.
     */
    public boolean show() {
        loaded = false;
        main.post(new Runnable() {
            public void run() {
                if (listener != null) listener.onInterstitialDismissed(InterstitialAd.this);
            }
        });
        return true;
    }
}
