/*
 * Holds the ad placement ids and the about link, checks connectivity, and shows an interstitial ad
 * before launch and before a passcode change, but only while a network connection is active.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.facebook.ads.InterstitialAd;

public class AppUtils {
    public static final String bannerPlacementId = "settings_banner";
    public static final String interstitialPlacementId = "interstitial";
    public static final String aboutUrl = "https://play.google.com/store/apps/details?id=destiny.autocallrecorder";

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives null info, which counts as offline.
        return info != null && info.isConnected();
    }

    public static void beforeLaunch(Activity activity) {
        showInterstitial(activity);
    }

    public static void beforePasswordChange(Activity activity) {
        showInterstitial(activity);
    }

    /**
     * Both public hooks share this one path, so they behave the same.
     */
    private static void showInterstitial(Activity activity) {
        if (isOnline(activity)) {
            InterstitialAd ad = new InterstitialAd(activity, interstitialPlacementId);
            ad.loadAd();
            ad.show();
        }
    }
}
