/*
 * Shows or hides the single FGBannerView inside the layout registered with setAdParentLayout. show
 * binds the game, moves the banner into that layout if it sits elsewhere and makes it visible;
 * without a layout or a game it hides the banner instead.
 */
package com.lanvavo.diguogameshow;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * Shows the house banner (FGBannerView) in the banner area that ADSupport hands over.
 */
public class FGBannerShower {
    private static RelativeLayout sAdParentLayout = null;

    public static void setAdParentLayout(RelativeLayout layout) {
        sAdParentLayout = layout;
    }

    static void show(MeltenoGameShow.Game game) {
        if (sAdParentLayout == null || game == null) {
            hide();
            return;
        }
        FGBannerView banner = FGBannerView.getInstance(sAdParentLayout.getContext());
        banner.bind(game);
        // Re-adding is skipped when the banner is already attached here, and a banner in another
        // parent is detached first, because a view can have only one parent.
        if (banner.getParent() != sAdParentLayout) {
            if (banner.getParent() != null) ((ViewGroup) banner.getParent()).removeView(banner);
            sAdParentLayout.addView(banner, new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        banner.setVisibility(View.VISIBLE);
    }

    static void hide() {
        if (sAdParentLayout != null) FGBannerView.getInstance(sAdParentLayout.getContext()).setVisibility(View.GONE);
    }
}
