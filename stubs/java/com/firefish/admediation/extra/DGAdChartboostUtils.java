// Stand-in for the ad mediation SDK (com.firefish.admediation; ad service, not served by any registry).
// Hands the game's ChartboostDelegate on to the Chartboost stand-in.
package com.firefish.admediation.extra;

import android.app.Activity;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;

public class DGAdChartboostUtils {
    public static class Delegate {
        public void setDelegate(ChartboostDelegate delegate) {
            Chartboost.setDelegate(delegate);
        }
    }

    private static final Delegate DELEGATE = new Delegate();

    public static Delegate getDelegate() {
        return DELEGATE;
    }

    public static void startWithAppId(Activity activity) {
        // The real SDK signs in to Chartboost here; the stand-in has no session to start.
    }
}
