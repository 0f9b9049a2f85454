// Stand-in for the ad network's full-screen ad: the ad service is not rebuilt, so loading and
// showing do nothing.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context, String placementId) {
    }

    public void loadAd() {
    }

    /**
     * Shows nothing here, unlike the SDK's full-screen ad.
     */
    public void show() {
    }
}
