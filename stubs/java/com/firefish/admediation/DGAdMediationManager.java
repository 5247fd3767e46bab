// Stand-in for the ad mediation SDK (com.firefish.admediation; ad service, not served by any registry).
// It holds no ad until a test fills a placement; showing one fires the listener's callbacks as the
// real service would, and the user's click, a finished video and the close are played by a test's call.
package com.firefish.admediation;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.firefish.admediation.common.DGAdUtils;
import com.firefish.admediation.natives.DGAdNativeAd;
import com.firefish.admediation.type.DGAdType;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class DGAdMediationManager {
    static final String PLATFORM = "standin";

    public interface DGAdMediationManagerListener {
        void onPlacementRequest(DGAdPlacement placement);
        void onPlacementSDKRequest(DGAdPlacement placement, String platform);
        void onPlacementFilled(DGAdPlacement placement, String platform);
        void onPlacementImpression(DGAdPlacement placement, String platform, Object extra);
        void onPlacementClick(DGAdPlacement placement, String platform, Object extra);
        void onInterstitialDismissed(DGAdPlacement placement, String platform);
        void onRewardedVideoPlayCompleted(DGAdPlacement placement, String platform);
        void onRewardedVideoDidFailToPlay(DGAdPlacement placement, String platform);
        void onRewardedVideoDidDisappear(DGAdPlacement placement, String platform);
    }

    private static DGAdMediationManager sInstance = null;

    private DGAdMediationManagerListener mListener = null;
    private Activity mActivity = null;
    private String mState = "none";
    private final Set<String> mCached = new HashSet<String>();
    private final Set<String> mOnScreen = new HashSet<String>();
    private final Map<String, String> mTokens = new HashMap<String, String>();
    private DGAdPlacement mFullScreen = null;

    public static synchronized DGAdMediationManager getInstance() {
        if (sInstance == null) sInstance = new DGAdMediationManager();
        return sInstance;
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        mActivity = activity;
        mState = "created";
    }

    public void setContentView(View contentView) {
        DGAdUtils.attach(mActivity, contentView);
    }

    public void setListener(DGAdMediationManagerListener listener) {
        mListener = listener;
    }

    public void onStart(Activity activity) { mState = "started"; }
    public void onRestart(Activity activity) { mState = "restarted"; }
    public void onResume(Activity activity) { mState = "resumed"; }
    public void onPause(Activity activity) { mState = "paused"; }
    public void onStop(Activity activity) { mState = "stopped"; }
    public void onDestroy(Activity activity) { mState = "destroyed"; }

    /** Back closes a full-screen ad on screen, as the real one does; otherwise it is not handled. */
    public boolean onBackPressed(Activity activity) {
        if (mFullScreen == null) return false;
        close();
        return true;
    }

    public boolean hasCached(String placement) {
        return mCached.contains(placement);
    }

    public void setToken(String placement, String token) {
        mTokens.put(placement, token);
    }

    public String getToken(String placement) {
        return mTokens.get(placement);
    }

    public void showBanner(String placement, boolean show, boolean animated) {
        if (show) mOnScreen.add(placement);
        else mOnScreen.remove(placement);
    }

    public void hidePlacement(String placement) {
        mOnScreen.remove(placement);
    }

    public void showPlacement(String placement) {
        DGAdPlacement p = new DGAdPlacement(placement);
        if (!mCached.remove(placement)) {
            if (p.getAdtype() == DGAdType.RewardedVideo && mListener != null)
                mListener.onRewardedVideoDidFailToPlay(p, PLATFORM);
            return;
        }
        mFullScreen = p;
        final DGAdPlacement shown = p;
        // The ad appears a moment later, as with the real service: the impression comes after.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) mListener.onPlacementImpression(shown, PLATFORM, null);
            }
        });
    }

    void nativeImpression(String placement, DGAdNativeAd ad, boolean click) {
        if (mListener == null) return;
        if (click) mListener.onPlacementClick(new DGAdPlacement(placement), PLATFORM, ad);
        else mListener.onPlacementImpression(new DGAdPlacement(placement), PLATFORM, ad);
    }

    /** A test's call: the network fills this placement. */
    public void fill(String placement) {
        mCached.add(placement);
        if (mListener != null) mListener.onPlacementFilled(new DGAdPlacement(placement), PLATFORM);
    }

    /** A test's call: the user taps the full-screen ad or the banner of this placement. */
    public void click(String placement) {
        if (mListener != null) mListener.onPlacementClick(new DGAdPlacement(placement), PLATFORM, null);
    }

    /** A test's call: the rewarded video on screen plays to its end. */
    public void completeVideo() {
        if (mFullScreen != null && mListener != null)
            mListener.onRewardedVideoPlayCompleted(mFullScreen, PLATFORM);
    }

    /** A test's call: the user closes the full-screen ad on screen. */
    public void close() {
        DGAdPlacement p = mFullScreen;
        mFullScreen = null;
        if (p == null || mListener == null) return;
        if (p.getAdtype() == DGAdType.RewardedVideo) mListener.onRewardedVideoDidDisappear(p, PLATFORM);
        else mListener.onInterstitialDismissed(p, PLATFORM);
    }

    public boolean isOnScreen(String placement) {
        return mOnScreen.contains(placement) || (mFullScreen != null && mFullScreen.getPlacement().equals(placement));
    }

    public String getState() {
        return mState;
    }

    public static void reset() {
        sInstance = null;
    }
}
