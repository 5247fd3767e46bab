/*
 * Exercises the non-ad calls of the DDJni bridge against Robolectric shadows: notifications and
 * alarms, saving, sharing and picking images, rating and links, device and app info, the
 * home-screen shortcut, friend games, charging boost, calls from a non-UI thread, text measuring
 * and the crash handler. Each test checks what a system shadow recorded, which intent the activity
 * started, or what the game was told as read from gameOutput().
 */
package com.gigipiece.android.holidaycamping;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;

import com.dralerix.melteno.template.DDJni;
import com.dralerix.melteno.template.SHNotification;
import com.dralerix.melteno.template.SplashActivity;
import com.g6677.game.friend.FriendGameService;
import com.g6677.spread.util.AppExceptionHandler;
import com.tendcloud.tenddata.TalkingDataGA;

import org.cocos2dx.lib.Cocos2dxLocalStorage;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;
import java.util.TimeZone;

/** The rest of the game bridge: notifications, images, links, device info, shortcut, settings. */
public class BridgeTest extends GameTest {

    private NotificationManager notifications() {
        return (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static String text(Notification n) {
        // String.valueOf turns a missing text into "null", so an assertion fails instead of
        // throwing.
        return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    private Intent started() {
        // Each call takes the next started activity from the shadow's queue, so calls must follow
        // the order the intents were started; null means none is left.
        return shadowOf(game).getNextStartedActivity();
    }

    private File picture(String name) throws Exception {
        File f = new File(game.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // Three known bytes let the save check prove the file was copied whole.
            out.write(new byte[]{1, 2, 3});
        }
        return f;
    }

    @Test
    public void localNotificationFiresAndCancels() {
        startGame();
        DDJni.setNotificationNew("Come back", "bonus", 3600, 7);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) game.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // A delay of 3600 s, checked against now plus 3,590,000 ms, leaves 10 s of slack for the
        // time the test itself takes.
        assertTrue(alarm.getTriggerAtMs() >= System.currentTimeMillis() + 3590_000L);
        alarms.fireAlarm(alarm);
        idle();
        Notification shown = shadowOf(notifications()).getNotification(7);
        assertEquals("Come back", text(shown));
        assertEquals(game.getString(R.string.app_name), shown.extras.getString(Notification.EXTRA_TITLE));

        DDJni.setNotificationNew("Your pet misses you", "daily", 60, 8);
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        idle();
        // The second notification, id 8, is not posted under its own id but under id 0.
        assertNull(shadowOf(notifications()).getNotification(8));
        assertEquals("Your pet misses you", text(shadowOf(notifications()).getNotification(0)));

        // With a blank title, the notification is posted with Package_Name as its tag and the app
        // name as its ticker.
        new SHNotification().onReceive(game, new Intent().putExtra("idNotification", 9)
                .putExtra("titleNotification", " ").putExtra("contentNotification", "Gifts are ready"));
        Notification tagged = shadowOf(notifications()).getNotification(com.bgames.android.activity.MainGameActivity.Package_Name, 9);
        assertEquals(game.getString(R.string.app_name), tagged.tickerText.toString());
        // Cancelling by id removes the tagged notification, and cancelAllNotificationNew clears
        // the rest.
        SHNotification.cancelNotification(9);
        assertNull(shadowOf(notifications()).getNotification(com.bgames.android.activity.MainGameActivity.Package_Name, 9));
        DDJni.cancelAllNotificationNew();
        assertEquals(0, shadowOf(notifications()).size());
    }

    @Test
    public void imagesAreSavedSharedAndPicked() throws Exception {
        startGame();
        DDJni.saveToAlbumWithFile(picture("shot.png").getPath());
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(3, saved[0].length());
        // The saved copy in public Pictures holds the 3 bytes, and the first broadcast carries its
        // file Uri.
        assertEquals(Uri.fromFile(saved[0]), shadowOf(game.getApplication()).getBroadcastIntents().get(0).getData());

        DDJni.shareImage(picture("share.png").getPath());
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Shared images go out from a copy named tmp.png in a .tmp folder, not from the source
        // path.
        assertTrue(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath().endsWith(".tmp/tmp.png"));
        DDJni.shareByEmailWithFile(picture("mail.png").getPath());
        assertEquals(Intent.ACTION_CHOOSER, started().getAction());

        DDJni.showPickPhotoWindow();
        idle();
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(game).getNextStartedActivityForResult();
        // The picker uses request code 6002, and the game gets the picked file's path.
        assertEquals(6002, pick.requestCode);
        shadowOf(game).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture("picked.jpg"))));
        assertTrue(gameOutput().contains("game: nativePhotoIsPickedWithData(" + new File(game.getCacheDir(), "picked.jpg").getPath() + ")"));

        ConfigurationInfo gl = new ConfigurationInfo();
        // reqGlEsVersion keeps the major version in its upper 16 bits: 0x00010001 is 1.1, which
        // can't share, and 0x00020000 is 2.0, which can.
        gl.reqGlEsVersion = 0x00010001;
        shadowOf((ActivityManager) game.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        assertFalse(DDJni.canShare());
        gl.reqGlEsVersion = 0x00020000;
        assertTrue(DDJni.canShare());
    }

    @Test
    public void rateAndFeedbackDialogButtonsDoWhatTheySay() {
        startGame();
        DDJni.gotoRateApp();
        assertEquals("market://details?id=" + game.getPackageName(), started().getDataString());
        DDJni.sendRatingEmail();
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The neutral button stores nothing and starts nothing; the negative one stores "1" under
        // RatingBarService_pNotNow and opens a mail chooser.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertNull(Cocos2dxLocalStorage.getItem("RatingBarService_pNotNow"));
        assertNull(started());
        DDJni.sendRatingEmail();
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("1", Cocos2dxLocalStorage.getItem("RatingBarService_pNotNow"));
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{"support@games.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    @Test
    public void linksOpenAndOtherAppsHandBackTheirExtra() {
        startGame();
        DDJni.openURL("http://www.games.example/news");
        idle();
        assertEquals("http://www.games.example/news", started().getDataString());
        DDJni.open6677gUrl();
        idle();
        // The site link carries the package name as ref and client=android.
        assertEquals("http://www.games.example/?ref=" + game.getPackageName() + "&client=android", started().getDataString());
        DDJni.showPrivacyPolicy();
        idle();
        assertEquals(game.getString(R.string.privacy_policy_url), started().getDataString());

        assertTrue(DDJni.openOtherAppUrl("com.example.other", "level=3"));
        Intent other = shadowOf(game).getNextStartedActivityForResult().intent;
        assertEquals("com.example.other", other.getComponent().getPackageName());
        // 99999 is the result code used for the hand-off, and the extra string reaches the game
        // through nativeSetLinkerFromParam.
        shadowOf(game).receiveResult(other, 99999, new Intent().putExtra("extra", "coins=50"));
        assertTrue(gameOutput().contains("game: nativeSetLinkerFromParam(coins=50)"));

        DDJni.jumpBackToFirstApp("com.example.first", "done");
        // Going back sets the same result code and extra on this activity and finishes it.
        assertEquals(99999, shadowOf(game).getResultCode());
        assertEquals("done", shadowOf(game).getResultIntent().getStringExtra("extra"));
        assertTrue(game.isFinishing());
    }

    @Test
    public void deviceAndAppInfo() {
        // Locale and zone are set before the game starts so it reads them; GMT+08:00 gives 8 ×
        // 3600 = 28800 s.
        Locale.setDefault(Locale.FRANCE);
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"));
        startGame();
        assertEquals("FR", DDJni.getCountryCode());
        assertEquals("fr", DDJni.getLanguageCode());
        assertEquals(28800, DDJni.getZonePassTime());
        assertEquals(TalkingDataGA.getDeviceId(game), DDJni.getTalkingDataDeviceID());
        assertEquals(DDJni.getDeviceID(), android.provider.Settings.Secure.getString(game.getContentResolver(), "android_id"));
        assertEquals(game.getPackageName(), DDJni.getAppID());
        assertEquals("1.0", DDJni.getAppVersion());
        assertEquals("Holiday Camping", DDJni.getAppName());
        assertEquals(game.getPackageName(), DDJni.getAppPackage());
        assertTrue(DDJni.isAppInstalled(game.getPackageName()));
        assertFalse(DDJni.isAppInstalled("com.example.missing"));
    }

    @Test
    public void shortcutIsAddedOnceOrFoundInTheLauncher() {
        startGame();
        // A fresh install with no launcher provider reports no shortcut; a provider whose query
        // returns this game's row makes it true.
        assertFalse(DDJni.didAddToScreen());
        ShadowContentResolver.registerProviderInternal("com.android.launcher2.settings", new Launcher());
        assertTrue(DDJni.didAddToScreen());

        // With preferences and provider cleared, addToScreen broadcasts INSTALL_SHORTCUT and shows
        // a toast, and the flag then stays true without any launcher row.
        game.getSharedPreferences(game.getPackageName() + "_preferences", 0).edit().clear().commit();
        ShadowContentResolver.registerProviderInternal("com.android.launcher2.settings", null);
        DDJni.addToScreen();
        idle();
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shadowOf(game.getApplication()).getBroadcastIntents().get(0).getAction());
        assertEquals(game.getString(R.string.shortcut_created), ShadowToast.getTextOfLatestToast());
        assertTrue(DDJni.didAddToScreen());
    }

    @Test
    public void friendGamesAndChargingBoostFollowTheirSettings() throws Exception {
        startGame();
        assertTrue(DDJni.isFriendGamesHasAd());
        assertEquals(FriendGameService.TYPE_GET, DDJni.getCurrentFriendGamesType());
        DDJni.openFriendGamesAdType(FriendGameService.TYPE_GET);
        // TYPE_GET queues FOREST's download in FGApkManager's preferences; once FOREST is
        // installed the type turns to TYPE_OPEN.
        assertTrue(game.getSharedPreferences("FGApkManager", 0).getString("DATA", "").contains(HouseAdsTest.FOREST));
        install(HouseAdsTest.FOREST);
        assertEquals(FriendGameService.TYPE_OPEN, DDJni.getCurrentFriendGamesType());
        // The FriendGame setting turned off hides friend games.
        setting("FriendGame", "false");
        assertFalse(DDJni.isFriendGamesHasAd());

        assertTrue(DDJni.isSupportChargingBoost());
        assertFalse(DDJni.isChargingBoostOpen());
        DDJni.showChargingBoostAlert();
        // The negative button leaves charging boost off; the positive one turns it on.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(DDJni.isChargingBoostOpen());
        DDJni.showChargingBoostAlert();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(DDJni.isChargingBoostOpen());
    }

    @Test
    public void stickeeAndChargingBoostWorkFromTheGameThread() throws Exception {
        startGame();
        DDJni.showMCAdStickee(true, 0);
        idle();
        android.view.View stickee = game.findViewById(com.lanvavo.diguogameshow.R.id.stickeeLayout);
        Throwable[] failure = new Throwable[1];
        // These calls run on a plain thread as the game's calls would; any exception is kept and
        // asserted null after join.
        Thread gl = new Thread(() -> {
            try {
                DDJni.pauseMCAdStickee();
                DDJni.showChargingBoostAlert();
            } catch (Throwable t) {
                failure[0] = t;
            }
        });
        gl.start();
        gl.join();
        assertNull(failure[0]);
        idle();
        // The visibility change is posted to the UI thread, so it shows only after idle.
        assertEquals(android.view.View.GONE, stickee.getVisibility());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(DDJni.isChargingBoostOpen());
        gl = new Thread(DDJni::resumeMCAdStickee);
        gl.start();
        gl.join();
        idle();
        assertEquals(android.view.View.VISIBLE, stickee.getVisibility());
    }

    @Test
    public void textBoundsAreMeasuredAndCapped() {
        long shortText = DDJni.boundsOfTexts("Hi", "sans-serif", 20, 1000, 1000);
        long longText = DDJni.boundsOfTexts("Hello, campers!", "sans-serif", 20, 1000, 1000);
        // The result packs the width in the upper 32 bits and the height in the lower 32; both
        // must be positive, and a longer text is wider.
        assertTrue((int) (shortText >> 32) > 0 && (int) shortText > 0);
        assertTrue((int) (longText >> 32) > (int) (shortText >> 32));
        // A 10 by 5 limit caps the bounds to exactly 10 wide and 5 high.
        long capped = DDJni.boundsOfTexts("Hello, campers!", "sans-serif", 20, 10, 5);
        assertEquals(10, (int) (capped >> 32));
        assertEquals(5, (int) capped);
        long lines = DDJni.boundsOfTexts("Pack the tent\nLight the fire\nSleep", "sans-serif", 20, 1000, 1000);
        long widest = DDJni.boundsOfTexts("Light the fire", "sans-serif", 20, 1000, 1000);
        // Several lines measure as wide as the widest line and three single-line heights tall.
        assertEquals(widest >> 32, lines >> 32);
        assertEquals(3 * (int) widest, (int) lines);
    }

    @Test
    public void miniGameFlagReachesTheGameAndACrashRestartsTheApp() {
        startGame();
        DDJni.setIsPlayingMiniGame(true);
        assertTrue(game.isPlayingMiniGame());
        // An uncaught exception given to AppExceptionHandler starts SplashActivity.
        new AppExceptionHandler(game, SplashActivity.class).uncaughtException(Thread.currentThread(), new RuntimeException("boom"));
        assertEquals(SplashActivity.class.getName(), shadowOf(game.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /** The launcher's favorites, holding this game's shortcut. */
    static class Launcher extends ContentProvider {
        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(projection);
            // A row comes back only when the first selection argument is "games.example", so only
            // that lookup finds the shortcut.
            if (args != null && "games.example".equals(args[0])) c.addRow(new Object[]{"games.example", ""});
            return c;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
