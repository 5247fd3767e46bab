/*
 * Coordinates native ads from two sources, DGAdNativeHelper and FGNativeHelper, for three slots: a
 * general native ad, an "X" ad shown inside an inflated overlay, and an exit dialog. For each slot
 * a static Ecpm flag, captured when the ad is first shown, records whether the DGAd source had an
 * ad, and later hide, close and visibility calls go to the same source by reading that flag. The
 * getters create views and ad objects lazily and cache them in static fields. Closing removes them
 * and nulls the fields, so the next show starts fresh. The singleton registers itself as listener
 * on both helpers and on each ad, handles close events for the X ad itself and forwards the rest
 * to the listener given to setListener.
 */
package com.dralerix.melteno.template;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.lanvavo.diguogameshow.MeltenoGameShow;
import com.lanvavo.diguogameshow.FGNativeAd;
import com.lanvavo.diguogameshow.FGNativeHelper;
import com.firefish.admediation.DGAdNativeHelper;
import com.firefish.admediation.common.DGAdDips;
import com.firefish.admediation.common.DGAdUtils;
import com.raldefen.android.common.R;

public class NativeHelper implements NativeHelperListener {

    /**
     * Default theme for the X ad, used when showNativeAdX gets a null theme or one of two
     * characters or fewer, so "{}" also falls back to it.
     */
    public static final String nativeXTheme = "{\"color_bg\":15790320,\"color_title\":460551,\"color_content\":460551,\"color_button_bg\":15790320,\"color_button_title\":460551,\"color_button_pos\":1}";

    private static NativeHelper mInstance = null;
    /**
     * When true, hasNativeAd, hasNativeAdX and hasNativeAdExit all return false; it is set only
     * through setNoAd.
     */
    private static boolean sNoAd = false;

    /**
     * Set only by a non-refresh showNativeAd, so refresh calls, hideNativeAd and isNativeVisible
     * go to the same source chosen at first show.
     */
    private static boolean mNativeAdIsEcpm = false;

    /**
     * Holds whichever X ad object, mNativeAdX or mFGNativeAdX, is currently shown; null means
     * none, and only then does showNativeAdX re-read mNativeAdXIsEcpm.
     */
    private static Object mNativeAdXInstance = null;

    /**
     * Set by showExitNativeDlg and read by showNativeAdExit, hideNativeAdExit and onCloseExit to
     * reach the same exit ad source.
     */
    private static boolean mExitAdIsEcpm = false;
    private static RelativeLayout mExitLayout = null;

    private static boolean mNativeAdXIsEcpm = false;
    /**
     * Null means the X overlay is not attached; closeNativeAdX does nothing while it is null.
     */
    private static RelativeLayout mNativeAdXLayout = null;

    private static DGAdNativeHelper.NativeAd mNativeAdX = null;
    private static DGAdNativeHelper.NativeAd mNativeAdExit = null;

    private static FGNativeAd mFGNativeAdX = null;
    private static FGNativeAd mFGNativeAdExit = null;

    /**
     * Lazy singleton; the exit buttons and closeNativeAdX read mInstance directly, so this must
     * have run before them.
     */
    public static synchronized NativeHelper getInstance() {
        if (null == mInstance)
            mInstance = new NativeHelper();
        return mInstance;
    }

    private NativeHelperListener mListener = null;
    public NativeHelperListener getListener() {
        return mListener;
    }
    /**
     * Also makes this object the listener of both helpers, so their close events pass through
     * onCloseNative here before reaching the given listener.
     */
    public void setListener(NativeHelperListener listener) {
        mListener = listener;
        FGNativeHelper.getInstance().setListener(this);
        DGAdNativeHelper.getInstance().setListener(this);
    }

    /**
     * Inflated without a parent and then added to the ad parent layout once; closeNativeAdX
     * removes it and nulls the field so the next call builds a new one.
     */
    protected static RelativeLayout getNativeAdXLayout() {
        if(null == mNativeAdXLayout) {
            mNativeAdXLayout = (RelativeLayout) LayoutInflater.from(DGAdUtils.getContext()).inflate(R.layout.native_ad_x, null);

            DGAdUtils.getAdParentLayout().addView(mNativeAdXLayout);
        }

        return mNativeAdXLayout;
    }

    /**
     * The "no" button closes the dialog with onCloseExit(true) and "yes" with onCloseExit(false);
     * the value is passed straight to the listener.
     */
    protected static RelativeLayout getExitLayout() {
        if(null == mExitLayout) {
            mExitLayout = (RelativeLayout) LayoutInflater.from(DGAdUtils.getContext()).inflate(R.layout.native_ad_exit, null);

            DGAdUtils.getAdParentLayout().addView(mExitLayout);

            ImageButton no = (ImageButton)mExitLayout.findViewById(R.id.no);
            ImageButton yes = (ImageButton)mExitLayout.findViewById(R.id.yes);

            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mInstance.onCloseExit(true);
                }
            });
            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mInstance.onCloseExit(false);
                }
            });
        }

        return mExitLayout;
    }

    /**
     * Created without a close button, so this exit ad sends no close events; the dialog is torn
     * down only through onCloseExit.
     */
    public static DGAdNativeHelper.NativeAd getNativeAdExit() {
        if(null == mNativeAdExit) {
            mNativeAdExit = new DGAdNativeHelper.NativeAd(false);
            mNativeAdExit.setListener(NativeHelper.getInstance());
        }

        return mNativeAdExit;
    }

    /**
     * Close is enabled so its close event reaches onCloseNative, which closes the whole X overlay.
     */
    public static DGAdNativeHelper.NativeAd getNativeAdX() {
        if(null == mNativeAdX) {
            mNativeAdX = new DGAdNativeHelper.NativeAd(false);
            mNativeAdX.setEnableClose(true);
            mNativeAdX.setListener(NativeHelper.getInstance());
        }

        return mNativeAdX;
    }

    /**
     * Sets the placement on the cached object only; once onCloseExit nulls it, the next getter
     * creates an object without this placement.
     */
    public static void setNativeAdPlacementExit(String placement) {
        getNativeAdExit().setPlacement(placement);
    }

    public static void setNativeAdPlacementX(String placement) {
        getNativeAdX().setPlacement(placement);
    }

    /**
     * Its close click reaches onCloseNative(FGNativeAd), which matches mFGNativeAdX and runs
     * closeNativeAdX.
     */
    public static FGNativeAd getFGNativeAdX() {
        if(null == mFGNativeAdX) {
            mFGNativeAdX = new FGNativeAd(MeltenoGameShow.getMainActivity(), false);

            mFGNativeAdX.setEnableClose(true);
            mFGNativeAdX.setOnCloseListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getInstance().onCloseNative(mFGNativeAdX);
                }
            });
        }

        return mFGNativeAdX;
    }

    /**
     * A close click here is forwarded to the listener because it is not the X ad; it does not
     * remove the exit layout.
     */
    public static FGNativeAd getFGNativeAdExit() {
        if(null == mFGNativeAdExit) {
            mFGNativeAdExit = new FGNativeAd(MeltenoGameShow.getMainActivity(), false);

            mFGNativeAdExit.setOnCloseListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getInstance().onCloseNative(mFGNativeAdExit);
                }
            });
        }

        return mFGNativeAdExit;
    }

    /**
     * Acts as a toggle: with no dialog it inflates one whose native_ad area is 90 dp high and
     * holds no ad; with a dialog already open it closes it as onCloseExit(true).
     */
    public static void showExitDlg() {
        if (null == mExitLayout) {
            RelativeLayout relativeLayout = (RelativeLayout) getExitLayout().findViewById(R.id.native_ad);

            ViewGroup.LayoutParams params = relativeLayout.getLayoutParams();

            params.height = DGAdDips.dipsToIntPixels(90.0F, DGAdUtils.getContext());

            relativeLayout.setLayoutParams(params);
        } else {
            mInstance.onCloseExit(true);
        }
    }

    /**
     * A second call while the dialog is open closes it like "no"; otherwise it shows an exit ad if
     * either source has one, else the plain dialog.
     */
    public static void showExitNativeDlg(String theme, String token) {
        if (null == mExitLayout) {
            if (hasNativeAdExit()) {
                RelativeLayout relativeLayout = (RelativeLayout) getExitLayout().findViewById(R.id.native_ad);

                ViewGroup.LayoutParams params = relativeLayout.getLayoutParams();
                // Only width and height are copied from the placeholder, onto the ad layout's own
                // params, so the ad fills the native_ad slot size.
                ViewGroup.LayoutParams adParams = getNativeAdExit().getAdLayout().getLayoutParams();
                adParams.width = params.width;
                adParams.height = params.height;

                // hasNativeAdExit may be true only because FGNativeHelper has an ad; then this is
                // false and the FG exit ad is used.
                mExitAdIsEcpm = getNativeAdExit().hasNativeAd();
                if (mExitAdIsEcpm) {
                    getNativeAdExit().getAdLayout().setLayoutParams(adParams);
                    getNativeAdExit().showNativeAd(false, theme, token);

                    // The ad layout is added only when it has no parent, since adding a view that
                    // already has one throws.
                    if (null == getNativeAdExit().getAdLayout().getParent())
                        getExitLayout().addView(getNativeAdExit().getAdLayout());
                 } else {
                    getFGNativeAdExit().getAdLayout().setLayoutParams(adParams);
                    getFGNativeAdExit().showNativeAd(false, theme, token);

                    if (null == getFGNativeAdExit().getAdLayout().getParent())
                        getExitLayout().addView(getFGNativeAdExit().getAdLayout());
                }
            } else
                showExitDlg();
        } else {
            mInstance.onCloseExit(true);
        }
    }

    public static boolean hasNativeAd() {
        return !sNoAd && (DGAdNativeHelper.hasNativeAd() || FGNativeHelper.hasNative());
    }

    public static boolean hasAdmobNativeAd() {
        return DGAdNativeHelper.hasNativeAd();
    }

    public static boolean hasNativeAdX() {
        return !sNoAd && (getNativeAdX().hasNativeAd() || FGNativeHelper.hasNative());
    }

    public static boolean hasNativeAdExit() {
        return !sNoAd && (getNativeAdExit().hasNativeAd() || FGNativeHelper.hasNative());
    }

    /**
     * Both sources get the same rect, so whichever one showNativeAd picks is already positioned.
     */
    public static void setNativeAdRect(float x, float y, float width, float height, boolean isFixFullScreen) {
        DGAdNativeHelper.setNativeAdRect(x, y, width, height, isFixFullScreen);
        FGNativeHelper.setNativeAdRect(x, y, width, height, isFixFullScreen);
    }

    /**
     * Creates both X ad objects if needed; after closeNativeAdX nulls them, the rect must be set
     * again.
     */
    public static void setNativeAdRectX(float x, float y, float width, float height, boolean isFixFullScreen) {
        getNativeAdX().setRect(x, y, width, height, isFixFullScreen);
        getFGNativeAdX().setRect(x, y, width, height, isFixFullScreen);
    }

    /**
     * Example: a first call with refresh false while DGAd has an ad sets the flag true; a later
     * refresh call still goes to DGAd even if it no longer has one.
     */
    public static void showNativeAd(boolean refresh, String theme, String token) {
        if (!refresh)
            mNativeAdIsEcpm = DGAdNativeHelper.hasNativeAd();

        if (mNativeAdIsEcpm)
            DGAdNativeHelper.showNativeAd(refresh, theme, token);
        else
            FGNativeHelper.showNativeAd(refresh, theme, token);
    }

    public static void hideNativeAd(boolean exception) {
        if (mNativeAdIsEcpm)
            DGAdNativeHelper.hideNativeAd(exception);
        else
            FGNativeHelper.hideNativeAd(exception);
    }

    public static void showNativeAdExit(boolean visible, String theme, String token) {
        if (visible) {
            if (mExitAdIsEcpm)
                getNativeAdExit().showNativeAd(visible, theme, token);
            else
                getFGNativeAdExit().showNativeAd(visible, theme, token);
        } else
            showExitNativeDlg(theme, token);
    }

    public static void hideNativeAdExit(boolean exception) {
        if (mExitAdIsEcpm)
            getNativeAdExit().hideNativeAd(exception);
        else
            getFGNativeAdExit().hideNativeAd(exception);
    }

     public static void showNativeAdX(String theme, String token) {
         showNativeAdX(theme, token, 1);
     }

     /**
      * pos 1 keeps the inflated layout; 0 sets a bottom margin of 150 dp (2 × 75) and any other
      * value a top margin of 150 dp. The layout is cached, so a margin stays until closeNativeAdX
      * discards it.
      */
     public static void showNativeAdX(String theme, String token, int pos) {
        if (hasNativeAdX()) {
            if (1 != pos) {
                RelativeLayout contentLayout = (RelativeLayout) getNativeAdXLayout().findViewById(R.id.ContentLayout);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)contentLayout.getLayoutParams();

                int margin = DGAdDips.dipsToIntPixels(75.0F, DGAdUtils.getContext());
                if (0 == pos)
                    layoutParams.bottomMargin = margin * 2;
                else
                    layoutParams.topMargin = margin * 2;
                
                contentLayout.setLayoutParams(layoutParams);
            }

            String newTheme = nativeXTheme;
            if (null != theme && theme.length() > 2) newTheme = theme;

            if (null == mNativeAdXInstance)
                mNativeAdXIsEcpm = getNativeAdX().hasNativeAd();

            // Example: on a first call with a DGAd ad, the instance is null, the flag is true and
            // both checks are false, so the else branch stores mNativeAdX; the next call then
            // finds bEcpm true and stays on DGAd.
            boolean bEcpm = null != mNativeAdXInstance && mNativeAdXInstance.equals(mNativeAdX);
            boolean bDcb = null != mNativeAdXInstance && mNativeAdXInstance.equals(mFGNativeAdX);

            if (!bEcpm && (bDcb || !mNativeAdXIsEcpm)) {
                mNativeAdXInstance = getFGNativeAdX();

                // Added to ContentLayout only once; repeat shows reuse the attached view.
                if (null == getFGNativeAdX().getAdLayout().getParent()) {
                    RelativeLayout contentLayout = (RelativeLayout) getNativeAdXLayout().findViewById(R.id.ContentLayout);

                    contentLayout.addView(getFGNativeAdX().getAdLayout());
                }

                getFGNativeAdX().showNativeAd(false, newTheme, token);
            } else {
                mNativeAdXInstance = getNativeAdX();

                if (null == getNativeAdX().getAdLayout().getParent()) {
                    RelativeLayout contentLayout = (RelativeLayout) getNativeAdXLayout().findViewById(R.id.ContentLayout);

                    contentLayout.addView(getNativeAdX().getAdLayout());
                }

                getNativeAdX().showNativeAd(false, newTheme, token);
            }
        }
    }

    /**
     * Tears down the source named by mNativeAdXIsEcpm, tells the listener first, then nulls the ad
     * objects so later getters create new ones without the earlier placement or rect.
     */
    public static void closeNativeAdX() {
        if (null != mNativeAdXLayout) {
            if (mNativeAdXIsEcpm) {
                if (null != mNativeAdX) {
                    if (null != mInstance.mListener)
                        mInstance.mListener.onCloseNative(mNativeAdX);

                    DGAdUtils.removeView(mNativeAdX.getAdLayout());
                    mNativeAdX.hideNativeAd(true);
                    mNativeAdX = null;
                }
            } else {
                if (null != mFGNativeAdX) {
                    if (null != mInstance.mListener)
                        mInstance.mListener.onCloseNative(mFGNativeAdX);

                    DGAdUtils.removeView(mFGNativeAdX.getAdLayout());
                    mFGNativeAdX.hideNativeAd(true);
                    mFGNativeAdX = null;
                }
            }

            // Clearing this lets the next showNativeAdX choose a source again.
            mNativeAdXInstance = null;

            DGAdUtils.removeView(mNativeAdXLayout);
            mNativeAdXLayout = null;
        }
    }

    /**
     * Reads the flag from the last non-refresh showNativeAd, so it reports the visibility of the
     * source that was shown.
     */
    public static boolean isNativeVisible() {
        return mNativeAdIsEcpm ? DGAdNativeHelper.getNativeAd().isVisible() : FGNativeHelper.getNativeAd().isVisible();
    }

    public static void setNoAd(boolean noAd) {
        sNoAd = noAd;
    }

    /**
     * The listener hears the choice before the exit ad and layout are removed; true comes from
     * "no" and from repeat show calls, false from "yes".
     */
    @Override
    public void onCloseExit(boolean exit) {
        if (null != mListener)
            mListener.onCloseExit(exit);

        if (mExitAdIsEcpm) {
            if (null != mNativeAdExit) {
                DGAdUtils.removeView(mNativeAdExit.getAdLayout());
                mNativeAdExit.hideNativeAd(true);
                mNativeAdExit = null;
            }
        } else {
            if (null != mFGNativeAdExit) {
                DGAdUtils.removeView(mFGNativeAdExit.getAdLayout());
                mFGNativeAdExit.hideNativeAd(true);
                mFGNativeAdExit = null;
            }
        }

        if (null != mExitLayout) {
            DGAdUtils.removeView(mExitLayout);
            mExitLayout = null;
        }
    }

    @Override
    public void onCloseNative(DGAdNativeHelper.NativeAd nativeAd) {
        // mNativeAdX may be null after a close; equals then fails and the event is forwarded. The
        // X case is not forwarded here because closeNativeAdX already notifies the listener.
        if (nativeAd.equals(mNativeAdX)) {
            closeNativeAdX();
        } else if (null != mListener)
            mListener.onCloseNative(nativeAd);
    }

    @Override
    public void onCloseNative(FGNativeAd nativeAd) {
        // Same split as the DGAd overload: the X ad closes the overlay, any other FG ad is passed
        // to the listener.
        if (nativeAd.equals(mFGNativeAdX)) {
            closeNativeAdX();
        } else if (null != mListener)
            mListener.onCloseNative(nativeAd);
    }
}
