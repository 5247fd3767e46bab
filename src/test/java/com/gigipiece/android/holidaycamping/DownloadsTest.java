/*
 * Runs the APK download manager end to end against a local HTTP server that serves one fixed file
 * slowly, so each download can be watched passing through its states. Each test starts the game
 * and adds downloads. It then polls with until(), which sleeps and advances the main looper so the
 * download threads and the posted notification updates both make progress. Assertions check three
 * things: the notification shown under each download id, the activities its intents start, and the
 * JSON the manager keeps in shared preferences. Two tests install the system download provider
 * package, so requests go to DownloadManager, whose shadow lets the test set statuses directly.
 */
package com.gigipiece.android.holidaycamping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;

import com.bgames.android.activity.MainGameActivity;
import com.lanvavo.diguogameshow.download.FGApkManager;
import com.lanvavo.diguogameshow.download.FGDownloadInfo;
import com.lanvavo.diguogameshow.download.FGDownloadManager;
import com.lanvavo.diguogameshow.download.FGDownloadManagerEx;
import com.lanvavo.diguogameshow.download.FGDownloadNotificationReceiver;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** APK downloads through FileDownloader (and Android's DownloadManager), with their notifications. */
public class DownloadsTest extends GameTest {
    /**
     * Refilled in serveFiles. 64 KiB is served as 16 chunks of 4096 bytes with a 20 ms pause each,
     * so one download takes at least about 320 ms, long enough for polls to see it running.
     */
    static final byte[] APK = new byte[64 * 1024];
    private HttpServer server;
    /**
     * Ends in a slash, so tests append a file name directly to get a full URL.
     */
    private String base;

    @Before
    public void serveFiles() throws Exception {
        Arrays.fill(APK, (byte) 7);
        // Port 0 lets the system pick a free port, which is read back into base after start().
        // Backlog 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A phone has free storage, which FileDownloader checks once it knows the file's size.
        ShadowStatFs.registerStats("/", 1 << 20, 1 << 20, 1 << 20);
        server.createContext("/", exchange -> {
            // Only paths ending in /game.apk exist. Every other name used here (missing.apk,
            // a.apk, b.apk) gets a 404, which is how the tests produce failed downloads.
            boolean found = exchange.getRequestURI().getPath().endsWith("/game.apk");
            String range = exchange.getRequestHeaders().getFirst("Range");
            int from = 0;
            int to = APK.length - 1;
            if (found && range != null) {
                // Parses values such as bytes=4096- or bytes=4096-8191. The limit of -1 keeps the
                // trailing empty string, so bounds[1] exists even for an open-ended range.
                String[] bounds = range.substring("bytes=".length()).split("-", -1);
                from = Integer.parseInt(bounds[0]);
                // An end beyond the file is clamped to the last byte, index 65535.
                if (!bounds[1].isEmpty()) to = Math.min(to, Integer.parseInt(bounds[1]));
                // For bytes=4096- this sends bytes 4096-65535/65536, then status 206 with a length
                // of 65536 - 4096 = 61440.
                exchange.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + to + "/" + APK.length);
            }
            // A length of -1 tells HttpServer the 404 has no body. Otherwise the length is the
            // inclusive range size, to + 1 - from.
            exchange.sendResponseHeaders(!found ? 404 : range != null ? 206 : 200, found ? to + 1 - from : -1);
            if (found) try (OutputStream out = exchange.getResponseBody()) {
                // Each chunk is flushed before the pause, so the client receives bytes in steps
                // instead of all at the end. The last chunk is cut to the bytes that remain.
                for (int i = from; i <= to; i += 4096) {
                    out.write(APK, i, Math.min(4096, to + 1 - i));
                    out.flush();
                    Thread.sleep(20);
                }
            } catch (InterruptedException e) {
                // Keeps the thread's interrupt status. The body is then left short.
                Thread.currentThread().interrupt();
            }
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void stopServer() {
        // A delay of 0 closes the listener without waiting for an exchange that is still sending
        // its slow body.
        server.stop(0);
    }

    /** The game runs; FileDownloader's service starts as Android would start it. */
    private FGApkManager manager() {
        startGame();
        FGApkManager manager = FGApkManager.getInstance(game);
        // FileDownloader's service is created and sent one start command by hand, with flags 0 and
        // start id 1, so the manager's downloads have a running service.
        Robolectric.buildService(FileDownloadService.SharedMainProcessService.class).create().startCommand(0, 1);
        return manager;
    }

    /** Lets the download threads and the UI thread run until the condition holds (10 s at most). */
    private static void until(BooleanSupplier condition) throws Exception {
        // At most 500 rounds. Each round sleeps 20 ms of real time for the worker threads, then
        // runs 20 ms of looper time for UI posts, so the wait is bounded at about 10 s.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // A final check, so a timeout fails the test instead of returning quietly.
        assertTrue(condition.getAsBoolean());
    }

    private boolean says(int id, int text) {
        // A notification that exists but shows another state gives false, so until() keeps waiting
        // for the wanted text.
        return notification(id) != null && text(notification(id)).equals(game.getString(text));
    }

    private Notification notification(int id) {
        return shadowOf((NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    private static String text(Notification n) {
        // String.valueOf lets a missing text be compared as a string instead of throwing.
        return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    private void send(PendingIntent intent) throws Exception {
        intent.send();
        // Idles the looper so whatever the intent triggers has already happened before the caller
        // checks.
        idle();
    }

    private String prefs() {
        // The manager's stored JSON, keyed by file name. Gives an empty string when nothing has
        // been stored yet.
        return game.getSharedPreferences("FGApkManager", 0).getString("DATA", "");
    }

    private int id(String file) throws Exception {
        // This id is also the notification id, FileDownloader's task id, and on the system path
        // the DownloadManager request id.
        return new JSONObject(prefs()).getJSONObject(file).getInt("id");
    }

    @Test
    public void downloadedApkIsInstalledAndTheNotificationSaysDone() throws Exception {
        FGApkManager manager = manager();
        assertTrue(manager.addDownload(new FGDownloadInfo(base + "game.apk", "game.apk", "Forest Camp", "")));
        int id = id("game.apk");
        until(() -> manager.getStatus("game.apk") == DownloadManager.STATUS_RUNNING);
        String added = prefs();
        // The 5 ms gap means a re-stored entry would carry a different date, so an unchanged
        // preference string proves the second add, which still returns true, changed nothing.
        Thread.sleep(5);
        assertTrue(manager.addDownload(new FGDownloadInfo(base + "game.apk", "game.apk", "Forest Camp", "")));
        assertEquals(added, prefs());
        until(() -> says(id, R.string.download_running));
        // The running text has to be seen before the complete text; the slow server keeps it up
        // for several polls.
        until(() -> says(id, R.string.download_complete));
        assertEquals(DownloadManager.STATUS_SUCCESSFUL, manager.getStatus("game.apk"));

        File apk = new File(manager.getDownloadPath("game.apk"));
        assertEquals(APK.length, apk.length());
        assertEquals(Uri.fromFile(apk), manager.getUriForDownloadedFile("game.apk"));
        // Completion starts the installer by itself, with a file URI for the saved APK, before any
        // tap.
        Intent installer = shadowOf(game.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals(Uri.fromFile(apk), installer.getData());

        // Tapping the finished notification opens the installer again for the same file.
        send(notification(id).contentIntent);
        assertEquals(Uri.fromFile(apk), shadowOf(game.getApplication()).getNextStartedActivity().getData());
    }

    @Test
    public void failedDownloadOffersRetryAndCancel() throws Exception {
        FGApkManager manager = manager();
        manager.addDownload(new FGDownloadInfo(base + "missing.apk", "missing.apk", "Beach Party", ""));
        int id = id("missing.apk");
        // The server answers missing.apk with a 404, so the notification reaches the failed state
        // and offers retry as action 0.
        until(() -> says(id, R.string.download_failed));
        assertEquals(DownloadManager.STATUS_FAILED, manager.getStatus("missing.apk"));
        Notification failed = notification(id);
        assertEquals(game.getString(R.string.download_retry), failed.actions[0].title.toString());

        send(failed.contentIntent);
        // Tapping a failed notification opens the game, not an installer.
        assertEquals(MainGameActivity.class.getName(), shadowOf(game.getApplication()).getNextStartedActivity().getComponent().getClassName());

        send(failed.actions[0].actionIntent);
        // A retry posts a new Notification under the same id. Comparing identity with failed tells
        // the retried failure apart from the old one.
        until(() -> notification(id) != failed && says(id, R.string.download_failed));

        // Action 1 of the failed notification is cancel, which removes it.
        send(notification(id).actions[1].actionIntent);
        assertNull(notification(id));
    }

    @Test
    public void eachNotificationActsOnItsOwnDownload() throws Exception {
        FGApkManager manager = manager();
        manager.addDownload(new FGDownloadInfo(base + "a.apk", "a.apk", "Beach Party", ""));
        manager.addDownload(new FGDownloadInfo(base + "game.apk", "game.apk", "Forest Camp", ""));
        int a = id("a.apk");
        int done = id("game.apk");
        // One download fails while another completes at the same time, so each notification's
        // intents have to carry their own id.
        until(() -> says(a, R.string.download_failed) && says(done, R.string.download_complete));
        // Drops the installer start that completion caused, so the next checks see only the taps.
        shadowOf(game.getApplication()).clearNextStartedActivities();
        send(notification(a).contentIntent);
        assertEquals(MainGameActivity.class.getName(), shadowOf(game.getApplication()).getNextStartedActivity().getComponent().getClassName());
        send(notification(done).contentIntent);
        assertEquals(Intent.ACTION_VIEW, shadowOf(game.getApplication()).getNextStartedActivity().getAction());

        manager.addDownload(new FGDownloadInfo(base + "b.apk", "b.apk", "Ski Trip", ""));
        int b = id("b.apk");
        until(() -> says(b, R.string.download_failed));
        Notification failedA = notification(a);
        Notification failedB = notification(b);
        send(failedA.actions[0].actionIntent);
        until(() -> notification(a) != failedA && says(a, R.string.download_failed));
        // Retrying a must leave b's notification object untouched.
        assertEquals(failedB, notification(b));
    }

    @Test
    public void cancelWhileRunningLeavesNoNotification() throws Exception {
        FGApkManager manager = manager();
        manager.addDownload(new FGDownloadInfo(base + "game.apk", "game.apk", "Forest Camp", ""));
        int id = id("game.apk");
        // Waits for received bytes, so the cancel reaches a download that is actually in progress.
        until(() -> FileDownloader.getImpl().getSoFar(id) > 0);
        idle();
        manager.cancelDownload("game.apk");
        // Two seconds of looper time let any late progress post run; none of them may bring the
        // notification back.
        wait(2);
        assertNull(notification(id));
    }

    @Test
    public void receiverIgnoresIdZeroAndUnknownActions() {
        manager();
        FGDownloadNotificationReceiver receiver = new FGDownloadNotificationReceiver();
        // An unknown action starts nothing, even with a non-zero id.
        receiver.onReceive(game, new Intent().putExtra("action", "explode").putExtra("id", 5));
        assertNull(shadowOf(game.getApplication()).getNextStartedActivity());
        // A tap with no id still opens the game.
        receiver.onReceive(game, new Intent().putExtra("action", "tap"));
        assertEquals(MainGameActivity.class.getName(), shadowOf(game.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void entriesExpireByAgeAcrossARestartAndCacheCleans() throws Exception {
        FGApkManager manager = manager();
        manager.addDownload(new FGDownloadInfo(base + "game.apk", "old.apk"));
        manager.addDownload(new FGDownloadInfo(base + "game.apk", "young.apk"));
        JSONObject data = new JSONObject(prefs());
        long now = System.currentTimeMillis();
        // When removeByExpires runs, old is at least 3,600,000 ms old and young about 3,540,000
        // ms, so a one-hour limit removes only old.
        data.getJSONObject("old.apk").put("date", now - 3600_000L);
        data.getJSONObject("young.apk").put("date", now - 3600_000L + 60_000L);
        // commit() writes synchronously, so the new instances below read the edited dates.
        game.getSharedPreferences("FGApkManager", 0).edit().putString("DATA", data.toString()).commit();

        // A new instance stands in for a restart, so expiry has to work from the stored entries.
        FGApkManager restarted = new FGApkManager(game);
        restarted.removeByExpires(3600_000L);
        // -1 is the status for a file with no entry.
        assertEquals(-1, restarted.getStatus("old.apk"));
        String kept = new FGApkManager(game).getDownloadPath("young.apk");
        assertTrue(prefs().contains("young.apk"));
        assertFalse(prefs().contains("old.apk"));
        assertNotNull(kept);

        restarted.cancelDownload("young.apk");
        assertFalse(prefs().contains("young.apk"));
        restarted.addDownload(new FGDownloadInfo(base + "game.apk", "again.apk"));
        restarted.cleanCache();
        // After cleanCache the stored value is an empty JSON object, not an empty string.
        assertEquals("{}", prefs());
    }

    /** The game runs on a device with Android's download provider, so downloads go to DownloadManager. */
    private FGApkManager systemDownloads() {
        startGame();
        PackageInfo provider = new PackageInfo();
        provider.packageName = "com.android.providers.downloads";
        shadowOf(game.getPackageManager()).installPackage(provider);
        // A new instance rather than the shared one from getInstance.
        return new FGApkManager(game);
    }

    @Test
    public void systemDownloadManagerCarriesTheRequest() throws Exception {
        FGApkManager manager = systemDownloads();
        FGDownloadInfo info = new FGDownloadInfo(base + "game.apk", "game.apk", "Forest Camp", "A camping game");
        assertTrue(manager.addDownload(info));
        // An empty URL is refused with false.
        assertFalse(manager.addDownload(new FGDownloadInfo("", "x.apk")));

        DownloadManager dm = (DownloadManager) game.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager shadow = shadowOf(dm);
        DownloadManager.Request request = shadow.getRequest(id("game.apk"));
        ShadowDownloadManager.ShadowRequest r = shadowOf(request);
        assertEquals("Forest Camp", r.getTitle().toString());
        assertEquals("A camping game", r.getDescription().toString());
        assertTrue(r.getDestination().getPath().endsWith("/game.apk"));
        // The info's networkType reaches the request unchanged, as its allowed network types.
        assertEquals(info.networkType, r.getAllowedNetworkTypes());
        // The status is set only on the shadow request, so getStatus returning it shows the
        // manager reads status from DownloadManager.
        r.setStatus(DownloadManager.STATUS_RUNNING);
        assertEquals(DownloadManager.STATUS_RUNNING, manager.getStatus("game.apk"));
        assertTrue(manager.getDownloadPath("game.apk").endsWith("/game.apk"));
    }

    @Test
    public void systemDownloadManagerCompletionOpensTheInstaller() throws Exception {
        systemDownloads().addDownload(new FGDownloadInfo(base + "game.apk", "game.apk", "Forest Camp", ""));
        DownloadManager dm = (DownloadManager) game.getSystemService(Context.DOWNLOAD_SERVICE);
        shadowOf(shadowOf(dm).getRequest(id("game.apk"))).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // Completion is broadcast with the request's id as a long, as DownloadManager does. idle()
        // delivers it.
        game.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, (long) id("game.apk")));
        idle();
        Intent installer = shadowOf(game.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // The installer opens DownloadManager's own URI for the file, not a path the manager
        // builds.
        assertEquals(dm.getUriForDownloadedFile(id("game.apk")), installer.getData());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void permissionIsAskedWithItsReasonAndSettingsOpen() throws Exception {
        startGame();
        FGDownloadManager downloads = FGDownloadManager.getInstance(game);
        downloads.checkPermission();
        // With no rationale pending, the first check requests the permission directly.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(game).getLastRequestedPermission().requestedPermissions[0]);

        // Writing into the shadow package manager's static rationale map makes the second check
        // show the explanation dialog instead of requesting again.
        Field rationale = ShadowPackageManager.class.getDeclaredField("permissionRationaleMap");
        rationale.setAccessible(true);
        ((Map<String, Boolean>) rationale.get(null)).put(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        downloads.checkPermission();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(game.getString(R.string.permission_des), shadowOf(dialog).getMessage().toString());

        downloads.openSetting();
        Intent settings = shadowOf(game).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // Settings opens on the download provider's app page, not the game's.
        assertEquals("package:com.android.providers.downloads", settings.getDataString());
    }
}
