// Stand-in for the ad mediation SDK (com.firefish.admediation; ad service, not served by any registry).
package com.firefish.admediation.type;

public enum DGAdType {
    Banner, Hbanner, Interstitial, RewardedVideo, Native
}
