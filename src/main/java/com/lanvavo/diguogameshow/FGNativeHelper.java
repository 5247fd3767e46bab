/*
 * Keeps one lazily built FGNativeAd for the whole app and places it in whatever RelativeLayout the
 * host last passed to setAdParentLayout. The static calls build the ad on first use, so
 * setNativeAdRect, showNativeAd and hideNativeAd can come in any order, and showNativeAd is the
 * one that attaches the ad's layout to the parent. A close tap is forwarded to the listener held
 * by the singleton instance. hasNative reports whether MeltenoGameShow still has an uninstalled
 * game to promote.
 */
package com.lanvavo.diguogameshow;

import android.view.View;
import android.widget.RelativeLayout;

import com.dralerix.melteno.template.NativeHelperListener;

/**
 * The inline house native ad, shown in the native-ad layout while no mediation ad is there.
 */
public class FGNativeHelper {
    private static FGNativeHelper sInstance = null;
    private static RelativeLayout sAdParentLayout = null;
    private static FGNativeAd sNativeAd = null;
    private NativeHelperListener mListener = null;

    public static synchronized FGNativeHelper getInstance() {
        if (sInstance == null) sInstance = new FGNativeHelper();
        return sInstance;
    }

    public void setListener(NativeHelperListener listener) {
        mListener = listener;
    }

    public static boolean hasNative() {
        return MeltenoGameShow.getCurrentGame() != null;
    }

    public static void setAdParentLayout(RelativeLayout layout) {
        sAdParentLayout = layout;
        // Dropping the ad makes the next getNativeAd build a fresh one for the new parent.
        sNativeAd = null;
    }

    public static FGNativeAd getNativeAd() {
        if (sNativeAd == null) {
            final FGNativeAd ad = new FGNativeAd(MeltenoGameShow.getMainActivity(), false);
            ad.setOnCloseListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is looked up at tap time, so one set after the ad was built is
                    // still told.
                    if (getInstance().mListener != null) getInstance().mListener.onCloseNative(ad);
                }
            });
            sNativeAd = ad;
        }
        return sNativeAd;
    }

    public static void setNativeAdRect(float x, float y, float width, float height, boolean isFixFullScreen) {
        getNativeAd().setRect(x, y, width, height, isFixFullScreen);
    }

    public static void showNativeAd(boolean refresh, String theme, String token) {
        FGNativeAd ad = getNativeAd();
        // An Android view may have only one parent, so the layout is added only while unattached;
        // with no parent layout set yet, the ad is shown without being placed.
        if (ad.getAdLayout().getParent() == null && sAdParentLayout != null) sAdParentLayout.addView(ad.getAdLayout());
        ad.showNativeAd(refresh, theme, token);
    }

    public static void hideNativeAd(boolean destroy) {
        getNativeAd().hideNativeAd(destroy);
    }
}
