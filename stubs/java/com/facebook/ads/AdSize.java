// Stand-in for the ad network's banner sizes; the ad service is not rebuilt.
package com.facebook.ads;

public class AdSize {
    /**
     * Has no dimensions here, unlike the SDK's 320 by 50.
     */
    public static final AdSize BANNER_320_50 = new AdSize();
}
