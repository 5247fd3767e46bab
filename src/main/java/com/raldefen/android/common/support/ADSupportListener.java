/*
 * Callbacks the game activity implements to hear about ad events, most of them carrying the token
 * the ad was shown with. MeltenoGameShow calls onInterstitialDidDismiss when its house
 * interstitial closes, passing an empty token.
 */
package com.raldefen.android.common.support;

/**
 * What ADSupport tells the game about its ads.
 */
public interface ADSupportListener {
    void addTapjoyCurrency(int amount);
    void tapjoyContentIsReady();
    void onBannerDidLoad(String token, boolean isHBanner);
    void onBannerDidShow(String token, boolean isHBanner);
    void onBannerDidClick(String token, boolean isHBanner);
    void onInterstitialDidShow(String token);
    void onInterstitialDidClick(String token);
    void onInterstitialDidDismiss(String token);
    void onVideoDidShow(String token);
    void onVideoDidComplete(String token);
    void onVideoDidClose(String token);
    void onVideoDidFailToPlay(String token);
    void onNativeDidShow(String token);
    void onNativeDidClick(String token);
    void onPauseDialogDidShow();
    void onPauseDialogDidClose();
    void onExitDialogDidCancel();
}
