// Stand-in for Google Mobile Ads' InterstitialAd (an ad service, not rebuilt): see README.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private final Handler main = new Handler(Looper.getMainLooper());
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        main.post(new Runnable() {
            public void run() {
                loaded = true;
                if (listener != null) listener.onAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * This stub's show posts onAdClosed at once, whereas the real ad calls it only when the user
     * closes the ad.
     */
    public void show() {
        loaded = false;
        main.post(new Runnable() {
            public void run() {
                if (listener != null) listener.onAdClosed();
            }
        });
    }
}
