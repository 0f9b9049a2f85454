// Stand-in for the ad network's banner view: the ad service is not rebuilt and its SDK is not
// served here, so this is a plain empty View that lets the settings screen run.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    /**
     * Requests no ad here, unlike the SDK's loadAd.
     */
    public void loadAd() {
    }
}
