/*
 * Robolectric tests of the native ad screens the game shows over its own views. These are the
 * pause ad after idle time or a return from the background, the exit confirmation dialog, the
 * inline native ad placed at a rect, and the separate NativeAdActivity and NativeAdExitDialog.
 * Elapsed time is faked by moving NativeAdApi's private touchTime and prevTime fields back through
 * reflection. tick() then sleeps 1.3 real seconds and calls idle() so time-based work can run. The
 * expected analytics events are read back from TalkingDataGA.events().
 */
package com.gigipiece.android.holidaycamping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dralerix.melteno.template.DDJni;
import com.dralerix.melteno.template.NativeHelper;
import com.firefish.admediation.DGAdMediationManager;
import com.firefish.admediation.DGAdNativeHelper;
import com.firefish.admediation.common.DGAdUtils;
import com.lanvavo.diguogameshow.FGNativeHelper;
import com.melteno.nativeadscreen.NativeAdActivity;
import com.melteno.nativeadscreen.NativeAdApi;
import com.melteno.nativeadscreen.NativeAdExitDialog;
import com.tendcloud.tenddata.TalkingDataGA;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;

/** The native ad screens: pause ad, exit dialog, inline native ad, the ad activity and dialog. */
public class NativeAdsTest extends GameTest {

    /**
     * Looks up a private field of NativeAdApi and opens it to reflection. A renamed field makes
     * the test fail with NoSuchFieldException.
     */
    private static Field field(String name) throws Exception {
        Field f = NativeAdApi.class.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** Moves NativeAdApi's clock for name back by seconds, as if that time had passed. */
    private static void passed(String name, int seconds) throws Exception {
        // The field is read as a Long and seconds are scaled by 1000L. For 61 this subtracts
        // 61000, so the stored time looks 61 s older.
        field(name).set(NativeAdApi.getInstance(), (Long) field(name).get(NativeAdApi.getInstance()) - seconds * 1000L);
    }

    private View pauseAd() {
        // Both overlays are looked up inside the ad parent layout from DGAdUtils, not the activity
        // window.
        return DGAdUtils.getAdParentLayout().findViewById(com.raldefen.android.common.R.id.ContentLayout);
    }

    private View exitDialog() {
        return DGAdUtils.getAdParentLayout().findViewById(com.raldefen.android.common.R.id.native_ad);
    }

    private void touch() {
        long t = SystemClock.uptimeMillis();
        // A single ACTION_DOWN at 1,1 counts as a touch. The first test relies on it restarting
        // the idle count: 59 s plus a touch shows nothing.
        game.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
    }

    /** The user leaves the game: it stops and is no longer the foreground app. */
    private void background() {
        ActivityManager am = (ActivityManager) game.getSystemService(Context.ACTIVITY_SERVICE);
        // An empty process list means the app no longer appears as a running foreground process
        // when the activity pauses and stops.
        shadowOf(am).setProcesses(new ArrayList<ActivityManager.RunningAppProcessInfo>());
        controller.pause().stop();
    }

    private void tick() throws Exception {
        Thread.sleep(1300);
        idle();
    }

    @Test
    public void pauseAdShowsAfterIdleTimeAndClosesWithItsButton() throws Exception {
        startGame();
        DDJni.setInnerNativeTokens("exitTok", "pauseTok");
        // 59 s without a touch followed by a fresh touch must not show the pause ad. Moving
        // another 61 s then shows it with one child. Show and close are logged with an empty
        // token.
        passed("touchTime", 59);
        touch();
        tick();
        assertNull(pauseAd());

        passed("touchTime", 61);
        tick();
        RelativeLayout content = (RelativeLayout) pauseAd();
        assertEquals(1, content.getChildCount());
        assertTrue(TalkingDataGA.events().contains("PauseDialog_Show{token=}"));
        content.getChildAt(0).findViewById(com.lanvavo.diguogameshow.R.id.close_button).performClick();
        assertNull(pauseAd());
        assertTrue(TalkingDataGA.events().contains("PauseDialog_Close{token=}"));
    }

    @Test
    public void pauseAdShowsAfterScreenOffOrALongAbsenceWithTheMediationAd() throws Exception {
        startGame();
        DDJni.setInnerNativeTokens("exitTok", "pauseTok");
        // A filled native_0 placement makes the pause ad use the mediation ad, logged as
        // Native_Show with pauseTok.
        DGAdMediationManager.getInstance().fill("native_0");
        // A quick return from the background shows nothing. A return after prevTime has been moved
        // back 60 s shows the pause ad.
        background();
        controller.restart().start().resume();
        assertNull(pauseAd());

        background();
        passed("prevTime", 60);
        controller.restart().start().resume();
        assertNotNull(pauseAd());
        assertTrue(TalkingDataGA.events().contains("Native_Show{token=pauseTok}"));
        ((ViewGroup) ((ViewGroup) pauseAd()).getChildAt(0)).getChildAt(1).performClick();
        assertNull(pauseAd());

        // A screen-off broadcast, followed by pause and resume, must bring the pause ad back
        // without any time moved.
        game.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        controller.pause().resume();
        assertNotNull(pauseAd());
    }

    @Test
    public void pauseAdAndExitDialogCoverTheScreenWithTheAdOnItsSlot() throws Exception {
        startGame();
        passed("touchTime", 61);
        tick();
        View screen = DGAdUtils.getAdParentLayout();
        View pause = (View) pauseAd().getParent();
        // Both overlays must match the ad parent layout's size. They are compared as WxH strings
        // so that a failure shows both sizes.
        assertEquals(screen.getWidth() + "x" + screen.getHeight(), pause.getWidth() + "x" + pause.getHeight());
        pause.findViewById(com.lanvavo.diguogameshow.R.id.close_button).performClick();

        DDJni.showExitConfirmDlg();
        idle();
        View exit = (View) exitDialog().getParent();
        assertEquals(screen.getWidth() + "x" + screen.getHeight(), exit.getWidth() + "x" + exit.getHeight());
        // The exit ad's layout must fill the dialog's native_ad slot exactly, in position and in
        // size.
        View ad = NativeHelper.getFGNativeAdExit().getAdLayout();
        assertEquals(exitDialog().getLeft() + "," + exitDialog().getTop() + " " + exitDialog().getWidth() + "x"
                + exitDialog().getHeight(), ad.getLeft() + "," + ad.getTop() + " " + ad.getWidth() + "x" + ad.getHeight());
    }

    @Test
    public void exitDialogFinishesOnYesAndTellsTheGameOnNo() {
        startGame();
        DDJni.showExitConfirmDlg();
        idle();
        // The no and yes buttons are found from the root view, outside the native_ad slot.
        View no = exitDialog().getRootView().findViewById(com.raldefen.android.common.R.id.no);
        // The exit native ad must share the slot's parent and be visible.
        assertSame(exitDialog().getParent(), NativeHelper.getFGNativeAdExit().getAdLayout().getParent());
        assertTrue(NativeHelper.getFGNativeAdExit().isVisible());
        // No removes the dialog, logs ExitDialog_Cancel and keeps the game running. Yes, below,
        // finishes the activity.
        no.performClick();
        assertNull(exitDialog());
        assertTrue(TalkingDataGA.events().contains("ExitDialog_Cancel{token=}"));
        assertFalse(game.isFinishing());

        DDJni.showExitConfirmDlg();
        idle();
        exitDialog().getRootView().findViewById(com.raldefen.android.common.R.id.yes).performClick();
        assertTrue(game.isFinishing());
    }

    @Test
    public void exitDialogWithoutAnyAdIsThePlainOne() {
        startGame();
        // With both promoted games installed there is no ad, so the slot stays empty at 90 dp
        // converted to px with rounding. At density 1.5 this gives (int)(135 + 0.5) = 135.
        install(HouseAdsTest.FOREST);
        install(HouseAdsTest.BEACH);
        DDJni.showExitConfirmDlg();
        idle();
        RelativeLayout slot = (RelativeLayout) exitDialog();
        assertEquals(0, slot.getChildCount());
        assertEquals((int) (90 * game.getResources().getDisplayMetrics().density + 0.5f), slot.getLayoutParams().height);
    }

    @Test
    public void inlineNativeAdShowsHidesAndPausesAtItsRect() {
        startGame();
        DDJni.showBanner(0, true, false, 0, "n", "h");
        assertTrue(DDJni.hasNativeAD());
        // With pausing set, showing the native ad makes the banner area INVISIBLE. Hiding the
        // native ad makes it VISIBLE again.
        DDJni.setWillPausingAllAdsOnNativeShow();
        // The rect 5, 6, 200, 100 must give the ad layout a width of 200.
        DDJni.showNativeAD("", 5, 6, 200, 100, "tok");
        idle();
        View ad = FGNativeHelper.getNativeAd().getAdLayout();
        assertSame(game.findViewById(R.id.nativeContentLayout), ad.getParent());
        assertEquals(200, ad.getLayoutParams().width);
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertEquals(View.INVISIBLE, game.findViewById(R.id.adContentLayout).getVisibility());

        // While the ad is paused, a repeated show keeps it GONE; only resume brings it back.
        DDJni.pauseNativeAD();
        idle();
        assertEquals(View.GONE, ad.getVisibility());
        DDJni.showNativeAD("", 5, 6, 200, 100, "tok");
        idle();
        assertEquals(View.GONE, ad.getVisibility());
        DDJni.resumeNativeAD();
        idle();
        assertEquals(View.VISIBLE, ad.getVisibility());

        DDJni.hideNativeAD();
        idle();
        assertEquals(View.GONE, ad.getVisibility());
        assertEquals(View.VISIBLE, game.findViewById(R.id.adContentLayout).getVisibility());

        // Once native_0 is filled in mediation, the mediation native ad is shown and the house ad
        // stays GONE.
        DGAdMediationManager.getInstance().fill("native_0");
        DDJni.showNativeAD("", 5, 6, 200, 100, "tok");
        idle();
        assertTrue(DGAdNativeHelper.getNativeAd().isVisible());
        assertEquals(View.GONE, ad.getVisibility());
    }

    /** Keeps the result that an activity holds when it finishes, which is what Android hands back. */
    @Implements(Activity.class)
    public static class ResultAtFinish extends ShadowActivity {
        /**
         * Static so the test can read it after the activity is gone. Each finish under this shadow
         * overwrites it.
         */
        static Intent result;

        @Implementation
        @Override
        protected void finish() {
            // Captured before super.finish() runs, so the result the activity set at that moment
            // is kept.
            result = getResultIntent();
            super.finish();
        }
    }

    @Test
    @Config(shadows = ResultAtFinish.class)
    public void nativeAdActivityShowsTheAdAndClosesWithItsResult() throws Exception {
        startGame();
        // isNativeAdShow is set by hand, as if NativeAdApi had opened the screen. onActivityResult
        // with NativeAd_Result must clear it again.
        field("isNativeAdShow").set(NativeAdApi.getInstance(), true);
        ActivityController<NativeAdActivity> c = Robolectric.buildActivity(NativeAdActivity.class,
                new Intent(game, NativeAdActivity.class).putExtra("token", "t2")).setup();
        NativeAdActivity screen = c.get();
        assertNotNull(screen.findViewById(com.melteno.nativeadscreen.R.id.mopub_layer2));
        assertTrue(FGNativeHelper.getNativeAd().isVisible());
        // The imageButton must finish the screen with result code NativeAd_Result and a callback
        // extra of "0", and hide the house native ad.
        screen.findViewById(com.melteno.nativeadscreen.R.id.imageButton).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(NativeAdApi.NativeAd_Result, shadowOf(screen).getResultCode());
        assertEquals("0", ResultAtFinish.result.getStringExtra("callback"));
        assertFalse(FGNativeHelper.getNativeAd().isVisible());

        NativeAdApi.getInstance().onActivityResult(NativeAdApi.NativeAd_Result, 0, null);
        assertEquals(false, field("isNativeAdShow").get(NativeAdApi.getInstance()));
    }

    @Test
    public void exitDialogScreenShowsTheAdAndEmptiesItOnCancel() {
        startGame();
        final NativeAdExitDialog dialog = new NativeAdExitDialog(game, "t1");
        // The listener only dismisses the dialog, so the test checks that dismissing it also hides
        // the native ad it showed.
        dialog.setCancelOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        assertTrue(FGNativeHelper.getNativeAd().isVisible());
        dialog.findViewById(com.melteno.nativeadscreen.R.id.cancel).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(FGNativeHelper.getNativeAd().isVisible());
    }
}
