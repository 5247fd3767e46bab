// Stand-in for the ad mediation SDK (com.firefish.admediation; ad service, not served by any registry).
// A placement such as "banner_0"; its ad type follows from the name before the underscore.
package com.firefish.admediation;

import com.firefish.admediation.type.DGAdType;

public class DGAdPlacement {
    private final String mPlacement;

    public DGAdPlacement(String placement) {
        mPlacement = placement;
    }

    public String getPlacement() {
        return mPlacement;
    }

    public DGAdType getAdtype() {
        if (mPlacement.startsWith("hbanner")) return DGAdType.Hbanner;
        if (mPlacement.startsWith("banner")) return DGAdType.Banner;
        if (mPlacement.startsWith("rewardedvideo")) return DGAdType.RewardedVideo;
        if (mPlacement.startsWith("native")) return DGAdType.Native;
        return DGAdType.Interstitial;
    }
}
