// Stand-in for the Chartboost SDK (ad service, not served by any registry). It holds no interstitial
// until a test fills a location; showing one fires the delegate as the real service would, and the
// user's click or close is played by a test's call.
package com.chartboost.sdk;

import java.util.HashSet;
import java.util.Set;

public class Chartboost {
    private static final Set<String> sCached = new HashSet<String>();
    private static final Set<String> sRequested = new HashSet<String>();
    private static ChartboostDelegate sDelegate = null;
    private static String sShowing = null;

    public static void setDelegate(ChartboostDelegate delegate) {
        sDelegate = delegate;
    }

    public static boolean hasInterstitial(String location) {
        return sCached.contains(location);
    }

    /**
     * Only records the request: it never fetches an ad, so hasInterstitial stays false until
     * fillInterstitial is called. This is unlike the Chartboost SDK, which loads an interstitial
     * from its network.
     */
    public static void cacheInterstitial(String location) {
        sRequested.add(location);
    }

    public static void showInterstitial(String location) {
        if (!sCached.remove(location)) {
            cacheInterstitial(location);
            return;
        }
        sShowing = location;
        if (sDelegate != null) sDelegate.didDisplayInterstitial(location);
    }

    /** A test's call: the network delivers an interstitial for this location. */
    public static void fillInterstitial(String location) {
        sCached.add(location);
    }

    /** A test's call: whether the code asked for this location to be cached. */
    public static boolean wasRequested(String location) {
        return sRequested.contains(location);
    }

    /** A test's call: the user closes (or, with click, taps) the interstitial on screen. */
    public static void closeInterstitial(boolean click) {
        String location = sShowing;
        if (location == null) return;
        sShowing = null;
        if (sDelegate != null) {
            if (click) sDelegate.didClickInterstitial(location);
            sDelegate.didDismissInterstitial(location);
        }
    }

    public static boolean isShowing() {
        return sShowing != null;
    }

    public static void reset() {
        sCached.clear();
        sRequested.clear();
        sShowing = null;
        sDelegate = null;
    }
}
