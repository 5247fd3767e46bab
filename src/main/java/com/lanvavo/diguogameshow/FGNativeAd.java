/*
 * Builds the house native ad view once in the constructor, hidden and without a parent, for a
 * native ad host to place, show and hide. showNativeAd binds the current promoted game from
 * MeltenoGameShow, applies an optional JSON colour theme and makes the view visible. The
 * call-to-action button gets the bound game. setRect places the view by margins, except in
 * full-screen mode, where it fills its parent; the caller adds getAdLayout to a parent, and
 * hideNativeAd(true) removes it.
 */
package com.lanvavo.diguogameshow;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A house native ad (R.layout.nativead) promoting one game, in the theme's colours.
 */
public class FGNativeAd {
    private final Activity mActivity;
    private final boolean mFullScreen;
    private final RelativeLayout mLayout;
    /**
     * The game last bound by showNativeAd; it stays null until then, and a click on the
     * call-to-action does nothing while it is null.
     */
    private MeltenoGameShow.Game mGame = null;

    public FGNativeAd(Activity activity, boolean fullScreen) {
        mActivity = activity;
        mFullScreen = fullScreen;
        // Inflated without a parent, so the layout params set next are the ones a later addView
        // uses unless setRect replaces them.
        mLayout = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.nativead, null);
        mLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mLayout.setVisibility(View.GONE);
        mLayout.findViewById(R.id.native_cta).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mGame != null) MeltenoGameShow.getGame(mGame);
            }
        });
    }

    public void setEnableClose(boolean enable) {
        mLayout.findViewById(R.id.close_button).setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void setOnCloseListener(View.OnClickListener listener) {
        mLayout.findViewById(R.id.close_button).setOnClickListener(listener);
    }

    public RelativeLayout getAdLayout() {
        return mLayout;
    }

    public void setRect(float x, float y, float width, float height, boolean isFixFullScreen) {
        // In full-screen mode the given rect is ignored. MATCH_PARENT (-1) survives the float and
        // int casts unchanged, so setRect(10, 20, 300, 250, true) gives -1 by -1 with zero
        // margins.
        if (mFullScreen || isFixFullScreen) {
            width = ViewGroup.LayoutParams.MATCH_PARENT;
            height = ViewGroup.LayoutParams.MATCH_PARENT;
            x = y = 0;
        }
        // Fractions are truncated, so an x of 10.7 gives a left margin of 10.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int) width, (int) height);
        lp.leftMargin = (int) x;
        lp.topMargin = (int) y;
        mLayout.setLayoutParams(lp);
    }

    /** visible: show the ad already bound again; else bind the game to promote now. */
    public void showNativeAd(boolean visible, String theme, String token) {
        // A new bind happens when visible is false or nothing is bound yet. If MeltenoGameShow has
        // no current game, the method returns and the view keeps its previous content and
        // visibility.
        if (!visible || mGame == null) {
            mGame = MeltenoGameShow.getCurrentGame();
            if (mGame == null) return;
            ((ImageView) mLayout.findViewById(R.id.icon)).setImageResource(mGame.getIconId(mActivity));
            ((ImageView) mLayout.findViewById(R.id.native_main_image)).setImageResource(mGame.getImageId(mActivity));
            ((TextView) mLayout.findViewById(R.id.native_title)).setText(mGame.title);
            ((TextView) mLayout.findViewById(R.id.native_text)).setText(mGame.text);
            ((Button) mLayout.findViewById(R.id.native_cta)).setText(R.string.more_install);
        }
        // The theme is applied on every show, including a re-show of the game already bound.
        applyTheme(theme);
        mLayout.setVisibility(View.VISIBLE);
    }

    public void hideNativeAd(boolean destroy) {
        mLayout.setVisibility(View.GONE);
        // Hiding without destroy keeps the view attached, so a later show only needs to make it
        // visible.
        if (destroy && mLayout.getParent() != null) ((ViewGroup) mLayout.getParent()).removeView(mLayout);
    }

    public boolean isVisible() {
        return mLayout.getVisibility() == View.VISIBLE;
    }

    /** theme: JSON of RGB colours, as NativeHelper.nativeXTheme; an empty one keeps the colours. */
    private void applyTheme(String theme) {
        // A null theme, or one of two characters or fewer such as "{}", keeps the current colours.
        if (theme == null || theme.length() <= 2) return;
        try {
            JSONObject t = new JSONObject(theme);
            // Colours are RGB ints, and OR-ing 0xFF000000 makes them fully opaque, so 0x336699
            // becomes 0xFF336699. A missing key throws JSONException, so colours set before that
            // key are kept and the rest are skipped.
            mLayout.setBackgroundColor(0xFF000000 | t.getInt("color_bg"));
            ((TextView) mLayout.findViewById(R.id.native_title)).setTextColor(0xFF000000 | t.getInt("color_title"));
            ((TextView) mLayout.findViewById(R.id.native_text)).setTextColor(0xFF000000 | t.getInt("color_content"));
            Button cta = (Button) mLayout.findViewById(R.id.native_cta);
            cta.setBackgroundColor(0xFF000000 | t.getInt("color_button_bg"));
            cta.setTextColor(0xFF000000 | t.getInt("color_button_title"));
        } catch (JSONException e) {
            android.util.Log.e("FGNativeAd", "bad theme " + theme, e);
        }
    }
}
