/*
 * Robolectric tests that start the app from SplashActivity as the launcher would and follow it
 * into MainGameActivity, printing to standard output what each screen shows. They check the
 * two-second hand-off to the game and how the action and url extras of a push intent are handled.
 * They also check that every lifecycle step of the main activity is mirrored in the mediation
 * manager's state string. The first test also checks the registrations MainGameActivity makes on
 * creation before it prints the layout.
 */
package com.gigipiece.android.holidaycamping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.bgames.android.activity.MainGameActivity;
import com.dralerix.melteno.template.PubShareService;
import com.dralerix.melteno.template.SplashActivity;
import com.firefish.admediation.DGAdMediationManager;
import com.firefish.admediation.common.DGAdUtils;
import com.lanvavo.diguogameshow.MeltenoGameShow;
import com.lanvavo.diguogameshow.download.FGDownloadManagerEx;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The app's start, as the launcher runs it; it prints what opens (the README's start command). */
public class LaunchTest extends GameTest {

    /**
     * setup() drives the activity through create, start and resume, so the splash is already
     * showing when the test gets it.
     */
    private SplashActivity launch(Intent intent) {
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    @Test
    public void splashOpensTheGameAfterTwoSeconds() {
        SplashActivity splash = launch(null);
        assertTrue((splash.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        View content = ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        System.out.println("Screen: SplashActivity, layout " + splash.getResources().getResourceEntryName(R.layout.splash)
                + ", full screen, showing \"" + splash.getString(R.string.app_name) + "\" on " + content.getClass().getSimpleName());
        // Before the delay, no activity may have been started yet.
        assertNull(shadowOf(splash).getNextStartedActivity());

        // After wait(2), the splash must have started MainGameActivity and be finishing.
        wait(2);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainGameActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        System.out.println("Screen: SplashActivity finished after 2 s and opened " + next.getComponent().getShortClassName());

        // The main activity is built from the exact intent the splash started.
        ActivityController<MainGameActivity> c = Robolectric.buildActivity(MainGameActivity.class, next).setup();
        MainGameActivity game = c.get();
        // On creation, the activity must register as the game handler and as the game show's main
        // activity. It must also be set as the download manager's main class, and the mediation
        // manager must reach "resumed".
        assertSame(game, PubShareService.getInstance().getGameHandler());
        assertSame(game, MeltenoGameShow.getMainActivity());
        assertEquals(MainGameActivity.class, FGDownloadManagerEx.getMainActivityClass());
        assertNotNull(FGDownloadManagerEx.getInstance(null));
        assertEquals("resumed", DGAdMediationManager.getInstance().getState());
        View banner = game.findViewById(R.id.adContentLayout);
        ViewGroup nativeLayout = (ViewGroup) game.findViewById(R.id.nativeContentLayout);
        // The banner area must sit inside adParentLayout, and DGAdUtils must hold the activity as
        // its context.
        assertSame(game.findViewById(R.id.adParentLayout), banner.getParent());
        assertSame(game, DGAdUtils.getContext());
        System.out.println("Screen: MainGameActivity (package " + MainGameActivity.Package_Name + ")");
        System.out.println("  banner area adContentLayout " + banner.getLayoutParams().width + "x"
                + banner.getLayoutParams().height + " px in adParentLayout, visible=" + (banner.getVisibility() == View.VISIBLE));
        System.out.println("  native-ad layout nativeContentLayout with " + nativeLayout.getChildCount() + " views");
        System.out.println("  ads: mediation " + DGAdMediationManager.getInstance().getState() + ", house games "
                + MeltenoGameShow.getGames().size() + ", promoting " + MeltenoGameShow.getCurrentGame().title);
    }

    @Test
    public void pushMessageWithStoreActionOpensTheUrlAndGoesOn() {
        // A store action with a url must open that url at once in a browsable VIEW intent, and
        // still go on to the game after two seconds.
        Intent push = new Intent().putExtra("action", "store").putExtra("url", "market://details?id=com.example.game");
        SplashActivity splash = launch(push);
        Intent browser = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse("market://details?id=com.example.game"), browser.getData());
        assertTrue(browser.hasCategory(Intent.CATEGORY_BROWSABLE));
        wait(2);
        assertEquals(MainGameActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        // A message action starts only the game; the second poll returning null shows that nothing
        // else was queued.
        SplashActivity message = launch(new Intent().putExtra("action", "message"));
        wait(2);
        assertEquals(MainGameActivity.class.getName(), shadowOf(message).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(message).getNextStartedActivity());

        // checkActivities(true) makes startActivity throw for intents that no activity resolves. A
        // store action without a url must still hand off to the game.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        SplashActivity noLink = launch(new Intent().putExtra("action", "store"));
        wait(2);
        assertEquals(MainGameActivity.class.getName(), shadowOf(noLink).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void lifecycleReachesTheAds() {
        startGame();
        DGAdMediationManager ads = DGAdMediationManager.getInstance();
        // restart() alone would set "restarted", but start() right after it overwrites that with
        // "started", which is what is asserted.
        controller.pause();
        assertEquals("paused", ads.getState());
        controller.stop();
        assertEquals("stopped", ads.getState());
        controller.restart().start();
        assertEquals("started", ads.getState());
        controller.resume();
        assertEquals("resumed", ads.getState());

        // fill caches fullscreen_0 so that showGameInterstitialAd can put it on screen. Back must
        // then close that ad and be consumed, leaving the game running.
        ads.fill("fullscreen_0");
        game.showGameInterstitialAd("t");
        assertTrue(ads.isOnScreen("fullscreen_0"));
        game.onBackPressed();
        assertFalse(ads.isOnScreen("fullscreen_0"));
        assertFalse(game.isFinishing());

        // Destroying the activity must unregister exactly one broadcast receiver.
        int receivers = shadowOf(game.getApplication()).getRegisteredReceivers().size();
        controller.pause().stop().destroy();
        assertEquals("destroyed", ads.getState());
        assertEquals(receivers - 1, shadowOf(game.getApplication()).getRegisteredReceivers().size());
    }
}
