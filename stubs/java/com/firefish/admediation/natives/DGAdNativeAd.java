// Stand-in for the ad mediation SDK (com.firefish.admediation; ad service, not served by any registry).
package com.firefish.admediation.natives;

public class DGAdNativeAd {
    private final String mToken;

    public DGAdNativeAd(String token) {
        mToken = token;
    }

    public String getToken() {
        return mToken;
    }
}
