// Stand-in for Chartboost's ChartboostDelegate (ad service, not served by any registry): the callbacks
// that the stand-in Chartboost fires when an interstitial is shown, clicked or dismissed.
package com.chartboost.sdk;

public abstract class ChartboostDelegate {
    public void didDisplayInterstitial(String location) {
    }

    public void didClickInterstitial(String location) {
    }

    public void didDismissInterstitial(String location) {
    }
}
