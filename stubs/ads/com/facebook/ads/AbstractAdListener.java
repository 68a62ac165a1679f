// Stand-in for Facebook Audience Network's AbstractAdListener (an ad service, not rebuilt): see README.
package com.facebook.ads;

public abstract class AbstractAdListener {
    public void onAdLoaded(Ad ad) {
    }

    public void onInterstitialDismissed(Ad ad) {
    }
}
