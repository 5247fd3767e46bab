/*
 * Drives the game's ad calls the way the native game does, through DDJni's static methods, then
 * checks the resulting views, mediation slots, Chartboost state and the messages sent back to the
 * game. Each test starts the game first and calls idle() after every call whose effect the next
 * assertion reads. Mediation slots are named like banner_0 or fullscreen_0 and are filled by hand,
 * so each test decides which ad source has an ad at each moment.
 */
package com.gigipiece.android.holidaycamping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

import com.chartboost.sdk.Chartboost;
import com.dralerix.melteno.template.DDJni;
import com.firefish.admediation.DGAdMediationManager;
import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryEventRecordStatus;
import com.lanvavo.diguogameshow.FGBannerView;
import com.tapjoy.Tapjoy;
import com.tendcloud.tenddata.TalkingDataGA;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Ads as the game calls them through DDJni, with MainGameActivity as the game's handler. */
public class AdsTest extends GameTest {
    private static DGAdMediationManager ads() {
        return DGAdMediationManager.getInstance();
    }

    private View banner() {
        return game.findViewById(R.id.adContentLayout);
    }

    /**
     * Looks up the house interstitial's image view in the activity; null means no house
     * interstitial is on screen.
     */
    private View houseInterstitial() {
        return game.findViewById(com.lanvavo.diguogameshow.R.id.cbInterstitialAdContent);
    }

    private int dp(int dp) {
        // Converts dp to pixels with the display density and truncates; at density 1.5, 320 dp
        // gives 480 px, so the size checks hold on any test density.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, game.getResources().getDisplayMetrics());
    }

    @Test
    public void bannerShowsAtItsPlaceWithTheHouseBannerUntilFilled() {
        startGame();
        DDJni.showBanner(0, true, true, 0, "n", "h");
        idle();
        DDJni.loadAD();
        idle();
        // After the first load, the banner slot is 320 by 50 dp and pinned to the top right, and
        // the mediation banner is on screen with the "n" token.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) banner().getLayoutParams();
        assertEquals(dp(320), lp.width);
        assertEquals(dp(50), lp.height);
        assertEquals(RelativeLayout.TRUE, lp.getRules()[RelativeLayout.ALIGN_PARENT_TOP]);
        assertEquals(RelativeLayout.TRUE, lp.getRules()[RelativeLayout.ALIGN_PARENT_RIGHT]);
        assertTrue(ads().isOnScreen("banner_0"));
        assertEquals("n", ads().getToken("banner_0"));
        FGBannerView house = FGBannerView.getInstance(game);
        // The house banner sits inside the banner slot and stays visible until mediation fills.
        assertSame(banner(), house.getParent());
        assertEquals(View.VISIBLE, house.getVisibility());

        ads().fill("banner_0");
        idle();
        // A filled mediation banner hides the house banner rather than removing it.
        assertEquals(View.GONE, house.getVisibility());

        DDJni.showAD(true, false, 0);
        idle();
        lp = (RelativeLayout.LayoutParams) banner().getLayoutParams();
        // showAD moves the slot to the bottom, and getAdHeight then reports the slot's 50 dp
        // height in pixels.
        assertEquals(RelativeLayout.TRUE, lp.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        assertEquals(dp(50), (int) DDJni.getAdHeight());

        DDJni.showBanner(0, false, false, 0, null, null);
        idle();
        // Hiding keeps the slot in the layout as INVISIBLE and takes the mediation banner off
        // screen.
        assertEquals(View.INVISIBLE, banner().getVisibility());
        assertFalse(ads().isOnScreen("banner_0"));

        DDJni.loadAD();
        idle();
        // The native-ad parent shows after loadAD and hasNativeAD reports an ad; removeAD hides
        // the layout and turns hasNativeAD false.
        assertEquals(View.VISIBLE, game.findViewById(R.id.adParentLayout).getVisibility());
        assertTrue(DDJni.hasNativeAD());
        DDJni.removeAD();
        idle();
        assertEquals(View.INVISIBLE, game.findViewById(R.id.adParentLayout).getVisibility());
        assertFalse(DDJni.hasNativeAD());
    }

    @Test
    public void hbannerSwitchesBackToTheNormalBannerAfterItsTime() throws Exception {
        startGame();
        DDJni.showBanner(1, true, false, 1, "n", "h");
        idle();
        assertTrue(ads().isOnScreen("hbanner_0"));
        assertEquals("h", ads().getToken("hbanner_0"));
        assertFalse(ads().isOnScreen("banner_0"));
        // Real time has to pass before the switch back, so the test sleeps before running the
        // posted work.
        Thread.sleep(1500);
        idle();
        assertTrue(ads().isOnScreen("banner_0"));
        assertFalse(ads().isOnScreen("hbanner_0"));
    }

    @Test
    public void interstitialCascadeGoesMediationChartboostHouse() {
        startGame();
        DDJni.showBanner(0, true, false, 0, "n", "h");
        // Both sources are filled, so the cascade's first source wins and Chartboost stays closed.
        ads().fill("fullscreen_0");
        Chartboost.fillInterstitial("Game Screen");
        DDJni.showAdmobInterstritial("tok");
        idle();
        assertTrue(ads().isOnScreen("fullscreen_0"));
        assertEquals("tok", ads().getToken("fullscreen_0"));
        assertFalse(Chartboost.isShowing());
        // The banner hides while the full-screen ad shows and comes back, with its mediation ad,
        // once the ad closes.
        assertEquals(View.INVISIBLE, banner().getVisibility());
        ads().close();
        idle();
        assertEquals(View.VISIBLE, banner().getVisibility());
        assertTrue(ads().isOnScreen("banner_0"));

        // The mediation fill was used by the first show, so this call falls through to Chartboost.
        DDJni.showAdmobInterstritial("tok");
        idle();
        assertTrue(Chartboost.isShowing());
        Chartboost.closeInterstitial(false);
        idle();

        // The Chartboost fill is used up too, and no house interstitial exists before the third
        // call.
        assertNull(houseInterstitial());
        DDJni.showAdmobInterstritial("tok");
        idle();
        // The third call still asks Chartboost for the location, then falls back to the house
        // interstitial.
        assertTrue(Chartboost.wasRequested("Game Screen"));
        assertNotNull(houseInterstitial());
    }

    @Test
    public void noInterstitialLeftIsRecordedOnlyWithTheHouseAdOn() throws Exception {
        startGame();
        // Installing the promoted games leaves the house ad with nothing to show.
        for (String p : new String[]{"com.gigipiece.android.forestcamp", "com.gigipiece.android.beachparty"}) install(p);
        assertFalse(DDJni.hasMeltenoInterstitialOnly());
        DDJni.showCBInterstritial();
        idle();
        assertNull(houseInterstitial());
        // An empty house ad is logged as exactly one analytics event.
        assertEquals(1, TalkingDataGA.events().size());
        assertTrue(TalkingDataGA.events().get(0).startsWith("MeltenoGameShow don't have any interstitial"));

        // With LocalCBInterstitial off, the house ad is not tried, so no second event is logged.
        setting("LocalCBInterstitial", "false");
        DDJni.showAdmobInterstritial("");
        idle();
        assertEquals(1, TalkingDataGA.events().size());
    }

    @Test
    public void rateSendsToChartboostFirstOrMediationFirst() throws Exception {
        startGame();
        Chartboost.fillInterstitial("Game Screen");
        ads().fill("fullscreen_0");
        // A rate of 0 sends the interstitial to mediation first; a rate of 1 sends it to
        // Chartboost first.
        setting("CBInterstitialRate", "0");
        DDJni.showInterstritial("t");
        idle();
        assertTrue(ads().isOnScreen("fullscreen_0"));
        assertFalse(Chartboost.isShowing());
        // Closing frees the slot so it can be filled again for the second case.
        ads().close();

        ads().fill("fullscreen_0");
        setting("CBInterstitialRate", "1");
        DDJni.showInterstritial("t");
        idle();
        assertTrue(Chartboost.isShowing());
        assertFalse(ads().isOnScreen("fullscreen_0"));
    }

    @Test
    public void locationSettingAndSingleSourceCalls() throws Exception {
        startGame();
        // An unknown location returns false yet still brings up the house interstitial, while
        // "Level Complete" returns true.
        assertFalse(DDJni.loadChartBoostWithLocation("Other place"));
        idle();
        assertNotNull(houseInterstitial());
        assertTrue(DDJni.loadChartBoostWithLocation("Level Complete"));

        assertFalse(DDJni.hasChartboostOnly());
        Chartboost.fillInterstitial("Game Screen");
        assertTrue(DDJni.hasChartboostOnly());
        DDJni.showChartboostOnly("");
        idle();
        assertTrue(Chartboost.isShowing());

        assertFalse(DDJni.hasADMobInterstitialOnly());
        DDJni.showADMobInterstitialOnly("x");
        idle();
        assertFalse(ads().isOnScreen("fullscreen_0"));
        // With ShowInterstritialOnly off, showInterstritialOnly shows nothing even with a
        // mediation fill, while the mediation-only call still shows it.
        setting("ShowInterstritialOnly", "false");
        ads().fill("fullscreen_0");
        DDJni.showInterstritialOnly("x");
        idle();
        assertFalse(ads().isOnScreen("fullscreen_0"));
        assertTrue(DDJni.hasADMobInterstitialOnly());
        DDJni.showADMobInterstitialOnly("x");
        idle();
        assertTrue(ads().isOnScreen("fullscreen_0"));
    }

    @Test
    public void interstitialShownAsBonusTellsTheGameWhenDismissed() {
        startGame();
        Chartboost.fillInterstitial("Game Screen");
        DDJni.showChartboostOnly("");
        idle();
        Chartboost.closeInterstitial(false);
        // An interstitial not shown as a bonus never tells the game videoDismiss.
        assertFalse(gameOutput().contains("videoDismiss"));

        assertTrue(DDJni.isCBBonusReady());
        ads().fill("fullscreen_0");
        // With mediation filled, the bonus uses it with the "ct" token, and closing it reports
        // videoDismiss(1).
        DDJni.showCBBonus("ct");
        idle();
        assertEquals("ct", ads().getToken("fullscreen_0"));
        ads().close();
        assertTrue(gameOutput().contains("game: videoDismiss(1)"));

        DDJni.showCBBonus("ct");
        idle();
        // Without a mediation fill the bonus falls to the house interstitial, and only its close
        // button adds the second videoDismiss(1).
        assertFalse(gameOutput().contains("game: videoDismiss(1)\ngame: videoDismiss(1)"));
        houseInterstitial().getRootView().findViewById(com.lanvavo.diguogameshow.R.id.close_button).performClick();
        assertNull(houseInterstitial());
        assertTrue(gameOutput().contains("game: videoDismiss(1)\ngame: videoDismiss(1)"));

        // After willShowADToGetBonus, a closed Chartboost interstitial also counts as a bonus and
        // reports a third videoDismiss(1).
        DDJni.willShowADToGetBonus();
        Chartboost.fillInterstitial("Game Screen");
        DDJni.showChartboostOnly("");
        idle();
        Chartboost.closeInterstitial(true);
        assertTrue(gameOutput().contains("game: videoDismiss(1)\ngame: videoDismiss(1)\ngame: videoDismiss(1)"));
    }

    @Test
    public void completedVideoRewardsTheGameAndTheAdsComeBack() {
        startGame();
        DDJni.showBanner(0, true, false, 0, "n", "h");
        assertFalse(DDJni.isVideoOnlyReady());
        ads().fill("rewardedvideo_0");
        assertTrue(DDJni.isRewardedVideoReady());
        DDJni.showRewardedVideo("vt", "ct");
        idle();
        assertTrue(ads().isOnScreen("rewardedvideo_0"));
        assertEquals("vt", ads().getToken("rewardedvideo_0"));
        // The banner hides while the video plays, and the latest dialog is not showing, so no
        // loading indicator covers the video.
        assertEquals(View.INVISIBLE, banner().getVisibility());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Completing before closing is what earns the game videoDismiss(1).
        ads().completeVideo();
        ads().close();
        idle();
        assertTrue(gameOutput().contains("game: videoDismiss(1)"));
        assertEquals(View.VISIBLE, banner().getVisibility());
    }

    @Test
    public void closedVideoGivesNothingAndNoVideoFallsBackToTheBonus() throws Exception {
        startGame();
        ads().fill("rewardedvideo_0");
        DDJni.showVideoOnly("vt");
        idle();
        // Closing without completing reports videoDismiss(0) and never 1.
        ads().close();
        assertTrue(gameOutput().contains("game: videoDismiss(0)"));
        assertFalse(gameOutput().contains("videoDismiss(1)"));

        ads().fill("fullscreen_0");
        // With no video filled, showRewardedVideo falls back to the full-screen bonus with the
        // second token.
        DDJni.showRewardedVideo("vt", "ct");
        idle();
        assertTrue(ads().isOnScreen("fullscreen_0"));
        assertEquals("ct", ads().getToken("fullscreen_0"));

        ads().fill("rewardedvideo_0");
        // The RewardVideo setting turned off makes the video not ready, even with a fill.
        setting("RewardVideo", "false");
        assertFalse(DDJni.isRewardedVideoReady());
    }

    @Test
    public void loadingIndicatorsShowChangeAndHide() {
        startGame();
        DDJni.showLoadingIndicator();
        idle();
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The plain indicator shows the waiting text at once.
        assertEquals(game.getString(R.string.tip_waiting), shadowOf(dialog).getMessage().toString());
        DDJni.hideLoadingIndicator();
        idle();
        assertFalse(dialog.isShowing());

        DDJni.showLoadingAdsIndicator();
        idle();
        dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        // The ads indicator starts with an empty message and switches to the waiting text after
        // wait(3).
        assertEquals("", shadowOf(dialog).getMessage().toString());
        wait(3);
        assertEquals(game.getString(R.string.tip_waiting), shadowOf(dialog).getMessage().toString());

        DDJni.showLoadingAdsIndicator();
        idle();
        dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        DDJni.hideLoadingIndicator();
        // Hidden before the delay, the dialog closes and its message is never changed.
        wait(3);
        assertFalse(dialog.isShowing());
        assertEquals("", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void offerWallCreditsWhatTheUserEarned() throws Exception {
        startGame();
        assertFalse(DDJni.isTapjoyOfferWallHasReward());
        Tapjoy.fillContent();
        DDJni.showTapjoyOfferWall();
        idle();
        // The reward flag turns on after the first show with content and off again after the next
        // show.
        assertTrue(DDJni.isTapjoyOfferWallHasReward());
        DDJni.showTapjoyOfferWall();
        idle();
        assertFalse(DDJni.isTapjoyOfferWallHasReward());
        Tapjoy.earnCurrency(25);
        // Earned currency reaches the game as nativeAddTapjoyCurrency with the same amount.
        assertTrue(gameOutput().contains("game: nativeAddTapjoyCurrency(25)"));
        Tapjoy.closeContent();

        DDJni.tapjoyActionComplete();
        idle();
        // Without the Tapjoy_Engagement_ID setting a default action id is used; once set, the
        // setting wins.
        assertEquals("holidaycamping-engagement", Tapjoy.completedActions().get(0));
        setting("Tapjoy_Engagement_ID", "from-settings");
        DDJni.tapjoyActionComplete();
        idle();
        assertEquals("from-settings", Tapjoy.completedActions().get(1));
    }

    @Test
    public void screensReachAnalytics() {
        startGame();
        DDJni.startGAIScreenForApp("Map");
        // A screen name goes to TalkingData as a Screen event, and a Flurry session is active.
        assertEquals("Screen{screen=Map}", TalkingDataGA.events().get(0));
        assertTrue(FlurryAgent.isSessionActive());
        assertEquals(FlurryEventRecordStatus.kFlurryEventRecorded, FlurryAgent.logEvent("Level3"));
    }
}
