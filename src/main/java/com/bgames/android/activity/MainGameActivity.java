/*
 * Hosts the game, whose logic is in the native library loaded with the class, and bridges it to
 * the ad, analytics and promotion services. onCreate registers this activity with PubShareService
 * so that DDJni and AppConfig can reach it, then wires ADSupport and NativeAdApi to the banner and
 * native layouts. Each lifecycle event is forwarded to both ad systems. Calls from the game arrive
 * through GameHandlerInterface and mostly delegate to ADSupport or NativeAdApi, while
 * ADSupportListener callbacks flow back as analytics events and DDJni calls. Full-screen ads pause
 * the banner and native ad, and onFullScreenAdEnd resumes them; a few flags carry a request from
 * one game call to a later ad callback.
 */
package com.bgames.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.chartboost.sdk.ChartboostDelegate;
import com.dralerix.melteno.template.AppConfig;
import com.dralerix.melteno.template.DDAnalytics;
import com.dralerix.melteno.template.DDJni;
import com.dralerix.melteno.template.GameHandlerInterface;
import com.dralerix.melteno.template.PubShareService;
import com.dralerix.melteno.template.SHUtil;
import com.flurry.android.FlurryAgent;
import com.gigipiece.android.holidaycamping.R;
import com.lanvavo.diguogameshow.MeltenoGameShow;
import com.lanvavo.diguogameshow.download.FGDownloadManagerEx;
import com.melteno.nativeadscreen.NativeAdApi;
import com.raldefen.android.common.support.ADSupport;
import com.raldefen.android.common.support.ADSupportListener;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The game's activity: the game's handler for DDJni, and the ads' listener. The game itself is the
 * native library it loads.
 */
public class MainGameActivity extends Activity implements GameHandlerInterface, ADSupportListener {
    /**
     * Replaced in onCreate by getPackageName(), so a read before onCreate sees this literal.
     */
    public static String Package_Name = "com.gigipiece.android.holidaycamping";

    static final String TAG = "MainGameActivity";
    /** Seconds without a touch before the pause ad shows. */
    static final float NATIVE_AD_IDLE_SECONDS = 60;
    /**
     * Request codes matched in onActivityResult: both photo codes lead to a picked path for the
     * game, and REQUEST_OTHER_APP hands the returned "extra" string to DDJni.
     */
    static final int REQUEST_PICK_PHOTO = 6001;
    static final int REQUEST_PICK_PHOTO_KITKAT = 6002;
    static final int REQUEST_OTHER_APP = 99999;

    static {
        // Loads libgame.so when the class is first loaded, before onCreate, so the DDJni native
        // methods are bound before any callback reaches them.
        System.loadLibrary("game");
    }

    /**
     * Main-looper handler shared with ADSupport; work posted through loadHandlerPostMethod runs on
     * the UI thread.
     */
    private Handler mHandler = null;
    private ADSupport mADSupport = null;
    /**
     * Written only through setIsPlayingMiniGame and read through isPlayingMiniGame; nothing in
     * this class acts on it.
     */
    private boolean mIsPlayingMiniGame = false;
    /**
     * Set by the game before an interstitial meant as a reward; onInterstitialDidDismiss reads it
     * once, reports the reward and clears it.
     */
    private boolean mWillShowRewardInterstitial = false;
    /**
     * One-shot request: the next showNativeAD pauses the banner, clears this flag and sets
     * mBannerPausedByNative.
     */
    private boolean mWillPausingAllAdsOnNativeShow = false;
    /**
     * True only while the banner is paused because of a native ad, so hideNativeAD resumes a
     * banner it paused and not one paused for a full-screen ad.
     */
    private boolean mBannerPausedByNative = false;

    /**
     * Routes Chartboost interstitial events into the same listener methods ADSupport calls, so
     * Chartboost shows are logged and a dismiss resumes the paused ads like any other
     * interstitial.
     */
    private final ChartboostDelegate mChartboostDelegate = new ChartboostDelegate() {
        @Override
        public void didDisplayInterstitial(String location) {
            onInterstitialDidShow(location);
        }

        @Override
        public void didClickInterstitial(String location) {
            onInterstitialDidClick(location);
        }

        @Override
        public void didDismissInterstitial(String location) {
            onInterstitialDidDismiss(location);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Package_Name = getPackageName();
        mHandler = new Handler(Looper.getMainLooper());
        setContentView(R.layout.game);
        // Must come before the first AppConfig read: AppConfig casts this handler to a Context to
        // open its assets file, and the FlurryAgent line below is the first such read.
        PubShareService.getInstance().setGameHandler(this);
        new FlurryAgent.Builder().build(this, AppConfig.getGameFunctionSettingString("FlurryApiKey"));

        RelativeLayout bannerLayout = (RelativeLayout) findViewById(R.id.adContentLayout);
        RelativeLayout nativeLayout = (RelativeLayout) findViewById(R.id.nativeContentLayout);
        MeltenoGameShow.start(this);
        ADSupport.savedInstanceState = savedInstanceState;
        mADSupport = ADSupport.getInstance(this);
        mADSupport.setADSupportListener(this);
        mADSupport.setGameHandle(mHandler);
        mADSupport.setBannerContentLayout(bannerLayout);
        mADSupport.setGameNativeContentLayout(nativeLayout);
        mADSupport.setChartBoostDelegate(mChartboostDelegate);
        // NativeAdApi gets the same nativeContentLayout that ADSupport got; its idle timer runs
        // from the last resetTouchTime, so the pause ad waits 60 seconds without a touch.
        NativeAdApi.getInstance().init(this, NATIVE_AD_IDLE_SECONDS, nativeLayout);
        // The activity class and icon are given to FGDownloadManagerEx before getInstance is first
        // called with this activity.
        FGDownloadManagerEx.setMainActivityClass(MainGameActivity.class);
        FGDownloadManagerEx.setSmallIcon(R.drawable.icon);
        FGDownloadManagerEx.getInstance(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mADSupport.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        mADSupport.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mADSupport.onResume();
        NativeAdApi.getInstance().onResume();
    }

    /**
     * Teardown runs in reverse: the ads pause, stop and are destroyed before the super call,
     * whereas on the way up super runs first.
     */
    @Override
    protected void onPause() {
        mADSupport.onPause();
        NativeAdApi.getInstance().onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        mADSupport.onStop();
        NativeAdApi.getInstance().onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mADSupport.onDestroy();
        NativeAdApi.getInstance().destroy();
        super.onDestroy();
    }

    /** Back belongs to the game (it asks for the exit dialog); the ads only see it. */
    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so Back does not finish the activity by itself;
        // only what ADSupport does with it happens.
        mADSupport.onBackPressed();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mADSupport.onNewIntent(intent);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch, whether or not a view consumes it, restarts NativeAdApi's idle timer before
        // the view tree sees it.
        NativeAdApi.getInstance().resetTouchTime();
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both ad systems see every result, whatever its code, before the game's own request codes
        // are checked.
        mADSupport.onActivityResult(requestCode, resultCode, data);
        NativeAdApi.getInstance().onActivityResult(requestCode, resultCode, data);
        // A photo counts only when the pick succeeded and returned a URI; a cancelled pick or a
        // path that cannot be resolved tells the game nothing.
        if ((requestCode == REQUEST_PICK_PHOTO || requestCode == REQUEST_PICK_PHOTO_KITKAT)
                && resultCode == RESULT_OK && data != null && data.getData() != null) {
            String path = getPickedPath(data.getData());
            if (path != null) DDJni.nativePhotoIsPickedWithData(path);
        } else if (requestCode == REQUEST_OTHER_APP && data != null && data.hasExtra("extra")) {
            // The reply from the other app is passed on whenever it has an "extra" string,
            // whatever its result code.
            DDJni.nativeSetLinkerFromParam(data.getStringExtra("extra"));
        }
    }

    private String getPickedPath(Uri uri) {
        if (!"content".equals(uri.getScheme())) return uri.getPath();
        try (Cursor c = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            return c != null && c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /**
     * The returned float is whatever ADSupport reports; showAD passes it back to the game
     * unchanged.
     */
    public float showBanner(float time, boolean show, boolean top, int option, String nToken, String hToken) {
        return mADSupport.showBanner(time, show, top, option, nToken, hToken);
    }

    public void resumeADBanner() {
        mADSupport.resumeADBanner();
    }

    public boolean isPlayingMiniGame() {
        return mIsPlayingMiniGame;
    }

    /** A full-screen ad ended: the indicator goes, and the ads paused for it come back. */
    private void onFullScreenAdEnd() {
        DDJni.hideLoadingIndicator();
        resumeADBanner();
        resumeNativeAD();
    }

    /**
     * Every ad event carries one "token" parameter; the dialog events pass an empty string.
     */
    private void logEvent(String event, String token) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", token);
        DDAnalytics.onEvent(event, params);
    }

    // GameHandlerInterface

    @Override
    public void loadHandlerPostMethod(Runnable r) {
        // r runs later on the main thread; the caller does not wait for it.
        mHandler.post(r);
    }

    @Override
    public float showAD(boolean show, boolean top, int tracker) {
        // tracker is ignored; the banner is requested with time 0, option 0 and no tokens.
        return showBanner(0, show, top, 0, null, null);
    }

    @Override
    public void startGAIScreenForApp(String screenName) {
        // Reported as an ordinary "Screen" analytics event with the name as its screen parameter.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("screen", screenName);
        DDAnalytics.onEvent("Screen", params);
    }

    @Override
    public void setIsPlayingMiniGame(boolean flag) {
        mIsPlayingMiniGame = flag;
    }

    /** Saves the image into the gallery's pictures folder and lets the media scanner see it. */
    @Override
    public void saveAssetsFileToSD(String path) {
        // The file name is the package name, an underscore and the current time in milliseconds,
        // for example pkg_123456.png, so each save gets a name of its own.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File target = new File(pictures, getPackageName() + "_" + System.currentTimeMillis() + ".png");
        // The media scanner is told only after a successful copy; a failed copy leaves nothing to
        // scan and tells the game nothing.
        if (SHUtil.copyFile(path, target.getAbsolutePath())) {
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(target)));
        }
    }

    @Override
    public boolean isRewardVideoReady() {
        return mADSupport.isRewardVideoReady();
    }

    @Override
    public void setRewardVideoToken(String token) {
        mADSupport.setRewardedVideoToken(token);
    }

    @Override
    public void showRewardVideo() {
        // Both ads are paused before the video starts; onFullScreenAdEnd resumes them whether the
        // video completes, closes or fails to play.
        pauseADBanner();
        pauseNativeAD();
        mADSupport.showRewardVideo();
    }

    @Override
    public boolean isGameInterstitialAdReady() {
        return mADSupport.isGameInterstitialAdReady();
    }

    @Override
    public boolean showGameInterstitialAd(String token) {
        return mADSupport.showGameInterstitialAd(token);
    }

    @Override
    public void pauseADBanner() {
        mADSupport.pauseADBanner();
    }

    @Override
    public void pauseNativeAD() {
        NativeAdApi.getInstance().pauseNative();
    }

    @Override
    public void resumeNativeAD() {
        NativeAdApi.getInstance().resumeNative();
    }

    @Override
    public void hideNativeAD() {
        NativeAdApi.getInstance().hideNativeAd(false);
        // The banner is resumed only if showNativeAD paused it, and the mark is cleared so a
        // second hide does not resume it again.
        if (mBannerPausedByNative) {
            mBannerPausedByNative = false;
            resumeADBanner();
        }
    }

    @Override
    public boolean hasNativeAd() {
        return NativeAdApi.getInstance().hasNativeAd();
    }

    @Override
    public void showNativeAD(String theme, float x, float y, float w, float h, String token) {
        // Consumes the one-shot request: if it is set, the banner is paused and marked for
        // hideNativeAD to resume; if not, the banner keeps running beside the native ad.
        if (mWillPausingAllAdsOnNativeShow) {
            mWillPausingAllAdsOnNativeShow = false;
            mBannerPausedByNative = true;
            pauseADBanner();
        }
        // The rect is set before the show, so the ad appears at its new place and size.
        NativeAdApi.getInstance().setNativeAdRect(x, y, w, h);
        NativeAdApi.getInstance().showNativeAd(token, theme);
    }

    @Override
    public void setWillShowRewardInterstitial(boolean flag) {
        mWillShowRewardInterstitial = flag;
    }

    @Override
    public void setWillPausingAllAdsOnNativeShow() {
        mWillPausingAllAdsOnNativeShow = true;
    }

    @Override
    public boolean hasTapjoyRewards() {
        return mADSupport.hasTapjoyRewards();
    }

    @Override
    public void showTapjoyRewards() {
        mADSupport.showTapjoyRewards();
    }

    @Override
    public void showExitConfirmDlg() {
        // NativeAdApi draws the exit confirmation that Back leads to.
        NativeAdApi.getInstance().showExitDialog();
    }

    // ADSupportListener

    @Override
    public void addTapjoyCurrency(int amount) {
        // Currency earned through Tapjoy is passed to the game's native side unchanged.
        DDJni.nativeAddTapjoyCurrency(amount);
    }

    @Override
    public void tapjoyContentIsReady() {
        Log.d(TAG, "tapjoy content is ready");
    }

    @Override
    public void onBannerDidLoad(String token, boolean isHBanner) {
        // One listener serves both banner kinds; isHBanner picks the event name, for example true
        // with token "t" logs HBanner_Load with token "t".
        logEvent(isHBanner ? "HBanner_Load" : "Banner_Load", token);
    }

    @Override
    public void onBannerDidShow(String token, boolean isHBanner) {
        logEvent(isHBanner ? "HBanner_Show" : "Banner_Show", token);
    }

    @Override
    public void onBannerDidClick(String token, boolean isHBanner) {
        logEvent(isHBanner ? "HBanner_Click" : "Banner_Click", token);
    }

    @Override
    public void onInterstitialDidShow(String token) {
        logEvent("Interstitial_Show", token);
    }

    @Override
    public void onInterstitialDidClick(String token) {
        logEvent("Interstitial_Click", token);
    }

    /** An interstitial shown as a bonus gives it when dismissed. */
    @Override
    public void onInterstitialDidDismiss(String token) {
        onFullScreenAdEnd();
        // The ads are resumed first. The flag is then used and cleared, so only the first dismiss
        // after setWillShowRewardInterstitial(true) reports 1, and plain interstitials report
        // nothing to the game.
        if (mWillShowRewardInterstitial) {
            mWillShowRewardInterstitial = false;
            DDJni.videoDismiss(1);
        }
    }

    /** The video is on screen: the loading indicator goes. */
    @Override
    public void onVideoDidShow(String token) {
        DDJni.hideLoadingIndicator();
        logEvent("Video_Show", token);
    }

    @Override
    public void onVideoDidComplete(String token) {
        // Completion is the only video outcome that reports 1, the reward; close and failure
        // report 0.
        onFullScreenAdEnd();
        DDJni.videoDismiss(1);
    }

    @Override
    public void onVideoDidClose(String token) {
        onFullScreenAdEnd();
        DDJni.videoDismiss(0);
    }

    @Override
    public void onVideoDidFailToPlay(String token) {
        onFullScreenAdEnd();
        DDJni.videoDismiss(0);
    }

    @Override
    public void onNativeDidShow(String token) {
        logEvent("Native_Show", token);
    }

    @Override
    public void onNativeDidClick(String token) {
        logEvent("Native_Click", token);
    }

    @Override
    public void onPauseDialogDidShow() {
        // Dialog events have no token, so an empty one is logged.
        logEvent("PauseDialog_Show", "");
    }

    @Override
    public void onPauseDialogDidClose() {
        logEvent("PauseDialog_Close", "");
    }

    @Override
    public void onExitDialogDidCancel() {
        logEvent("ExitDialog_Cancel", "");
    }
}
