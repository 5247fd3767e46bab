// Stand-in for the ad mediation SDK (com.firefish.admediation; ad service, not served by any registry).
package com.firefish.admediation.common;

import android.content.Context;

public class DGAdDips {
    public static int dipsToIntPixels(float dips, Context context) {
        return (int) (dips * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
