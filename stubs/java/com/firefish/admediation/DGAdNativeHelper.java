// Stand-in for the ad mediation SDK (com.firefish.admediation; ad service, not served by any registry).
// Native ads of placement "native_0": one only once a test fills it, shown in a plain view that
// reports its impression and click to the manager's listener, centred in its parent unless placed.
package com.firefish.admediation;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dralerix.melteno.template.NativeHelperListener;
import com.firefish.admediation.common.DGAdUtils;
import com.firefish.admediation.natives.DGAdNativeAd;

public class DGAdNativeHelper {
    static final String PLACEMENT = "native_0";

    private static DGAdNativeHelper sInstance = null;
    private static NativeAd sNativeAd = null;
    private NativeHelperListener mListener = null;

    public static synchronized DGAdNativeHelper getInstance() {
        if (sInstance == null) sInstance = new DGAdNativeHelper();
        return sInstance;
    }

    public void setListener(NativeHelperListener listener) {
        mListener = listener;
    }

    public static boolean hasNativeAd() {
        return DGAdMediationManager.getInstance().hasCached(PLACEMENT);
    }

    public static NativeAd getNativeAd() {
        if (sNativeAd == null) {
            sNativeAd = new NativeAd(false);
            sNativeAd.setListener(getInstance().mListener);
        }
        return sNativeAd;
    }

    public static void setNativeAdRect(float x, float y, float width, float height, boolean isFixFullScreen) {
        getNativeAd().setRect(x, y, width, height, isFixFullScreen);
    }

    public static void showNativeAd(boolean refresh, String theme, String token) {
        NativeAd ad = getNativeAd();
        if (ad.getAdLayout().getParent() == null) DGAdUtils.getAdParentLayout().addView(ad.getAdLayout());
        ad.showNativeAd(refresh, theme, token);
    }

    public static void hideNativeAd(boolean destroy) {
        getNativeAd().hideNativeAd(destroy);
    }

    public static void reset() {
        sInstance = null;
        sNativeAd = null;
    }

    public static class NativeAd {
        private final boolean mFullScreen;
        private NativeHelperListener mListener = null;
        private boolean mEnableClose = false;
        private String mPlacement = PLACEMENT;
        private RelativeLayout mLayout = null;
        private DGAdNativeAd mAd = null;

        public NativeAd(boolean fullScreen) {
            mFullScreen = fullScreen;
        }

        public void setListener(NativeHelperListener listener) {
            mListener = listener;
        }

        public void setEnableClose(boolean enable) {
            mEnableClose = enable;
        }

        public void setPlacement(String placement) {
            mPlacement = placement;
        }

        public boolean hasNativeAd() {
            return DGAdMediationManager.getInstance().hasCached(mPlacement);
        }

        public RelativeLayout getAdLayout() {
            if (mLayout == null) {
                mLayout = new RelativeLayout(DGAdUtils.getContext());
                mLayout.setBackgroundColor(Color.WHITE);
                mLayout.setVisibility(View.GONE);
                TextView label = new TextView(DGAdUtils.getContext());
                label.setText("Sponsored");
                label.setTextColor(Color.BLACK);
                label.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DGAdMediationManager.getInstance().nativeImpression(mPlacement, mAd, true);
                    }
                });
                mLayout.addView(label);
                if (mEnableClose) {
                    Button close = new Button(DGAdUtils.getContext());
                    close.setText("X");
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mListener != null) mListener.onCloseNative(NativeAd.this);
                        }
                    });
                    mLayout.addView(close, lp);
                }
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                mLayout.setLayoutParams(lp);
            }
            return mLayout;
        }

        public void setRect(float x, float y, float width, float height, boolean isFixFullScreen) {
            if (mFullScreen || isFixFullScreen) return;
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int) width, (int) height);
            lp.leftMargin = (int) x;
            lp.topMargin = (int) y;
            getAdLayout().setLayoutParams(lp);
        }

        public void showNativeAd(boolean visible, String theme, String token) {
            getAdLayout().setVisibility(View.VISIBLE);
            if (!visible) {
                mAd = new DGAdNativeAd(token);
                DGAdMediationManager.getInstance().nativeImpression(mPlacement, mAd, false);
            }
        }

        public void hideNativeAd(boolean destroy) {
            if (mLayout == null) return;
            mLayout.setVisibility(View.GONE);
            if (destroy) DGAdUtils.removeView(mLayout);
        }

        public boolean isVisible() {
            return mLayout != null && mLayout.getVisibility() == View.VISIBLE;
        }
    }
}
