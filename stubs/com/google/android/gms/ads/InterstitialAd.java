// Stand-in for Google Mobile Ads' interstitial (play-services-ads is not served here). There is no
// ad network, so it is never loaded and show() has nothing to show.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        // Always false, so a caller that checks this before show() never shows anything; the real
        // ad turns true once an ad has loaded.
        return false;
    }

    public void show() {
    }
}
