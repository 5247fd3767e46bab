/*
 * MainGameActivity implements these calls, and PubShareService hands that instance to DDJni. They
 * cover banner and interstitial display, reward video, native ads, Tapjoy, analytics screens,
 * saving images and the exit dialog.
 */
package com.dralerix.melteno.template;

/**
 * What DDJni asks of the game's activity. loadHandlerPostMethod runs the work on the UI thread.
 */
public interface GameHandlerInterface {
    void loadHandlerPostMethod(Runnable r);
    float showAD(boolean show, boolean top, int tracker);
    void startGAIScreenForApp(String screenName);
    void setIsPlayingMiniGame(boolean flag);
    void saveAssetsFileToSD(String path);
    boolean isRewardVideoReady();
    void setRewardVideoToken(String token);
    void showRewardVideo();
    boolean isGameInterstitialAdReady();
    boolean showGameInterstitialAd(String token);
    void pauseADBanner();
    void pauseNativeAD();
    void resumeNativeAD();
    void hideNativeAD();
    boolean hasNativeAd();
    void showNativeAD(String theme, float x, float y, float w, float h, String token);
    void setWillShowRewardInterstitial(boolean flag);
    /**
     * Takes no flag: it only makes the next showNativeAD pause the banner.
     */
    void setWillPausingAllAdsOnNativeShow();
    boolean hasTapjoyRewards();
    void showTapjoyRewards();
    void showExitConfirmDlg();
}
