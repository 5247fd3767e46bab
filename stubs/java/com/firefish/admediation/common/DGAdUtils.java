// Stand-in for the ad mediation SDK (com.firefish.admediation; ad service, not served by any registry).
// Holds the activity and an ad parent layout laid over the content view the manager was given;
// a view added to that layer without layout params fills it.
package com.firefish.admediation.common;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class DGAdUtils {
    private static Activity sActivity = null;
    private static RelativeLayout sAdParentLayout = null;

    public static void attach(Activity activity, View contentView) {
        sActivity = activity;
        sAdParentLayout = new RelativeLayout(activity) {
            @Override
            protected LayoutParams generateDefaultLayoutParams() {
                return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            }
        };
        ((ViewGroup) contentView).addView(sAdParentLayout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public static Context getContext() {
        return sActivity;
    }

    public static RelativeLayout getAdParentLayout() {
        return sAdParentLayout;
    }

    public static void removeView(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
