/*
 * Holds one shared instance whose hideSystemUI puts the game activity into sticky immersive full
 * screen.
 */
package com.raldefen.android.common.support;

import android.app.Activity;
import android.view.View;

import com.dralerix.melteno.template.PubShareService;

public class UISupport {
    private static final UISupport INSTANCE = new UISupport();

    public static UISupport getInstance() {
        return INSTANCE;
    }

    /** Immersive full screen on the game activity. */
    public void hideSystemUI() {
        // The game handler is cast to Activity; a null handler returns without any change.
        Activity activity = (Activity) PubShareService.getInstance().getGameHandler();
        if (activity == null) return;
        // With IMMERSIVE_STICKY the bars reappear on an edge swipe and hide again by themselves,
        // and the LAYOUT flags keep the content laid out as if they were gone.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
