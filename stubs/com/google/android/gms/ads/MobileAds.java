// Stand-in for the ads service's start-up entry, which is not rebuilt; it takes the app id and does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    /**
     * Ignores both arguments, unlike the real initializer.
     */
    public static void initialize(Context context, String appId) {
    }
}
