/*
 * Close callbacks for the exit dialog and for a native ad, with one overload for the house ad
 * (FGNativeAd) and one for DGAdNativeHelper's ad.
 */
package com.dralerix.melteno.template;

import com.firefish.admediation.DGAdNativeHelper;
import com.lanvavo.diguogameshow.FGNativeAd;

public interface NativeHelperListener {
    void onCloseExit(boolean cancel);
    void onCloseNative(FGNativeAd nativeAd);
    void onCloseNative(DGAdNativeHelper.NativeAd nativeAd);
}
