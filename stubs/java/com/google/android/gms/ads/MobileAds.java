package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ads SDK's MobileAds: no ad network is reached. Ads answer no fill unless a
 * test's own call sets fill.
 */
public class MobileAds {
    static boolean fill;

    public static void initialize(Context context) {
    }

    public static void initialize(Context context, String applicationId) {
    }

    /** For tests only: whether ad requests are filled from now on. */
    public static void setFill(boolean isFilled) {
        fill = isFilled;
    }
}
