/*
 * Gives every test a clean app state even though static fields outlive a single test. Before each
 * test it clears the static fields of the app's singleton classes by reflection, resets the ad and
 * analytics SDKs, and tees System.out into a buffer. After each test it restores System.out and
 * pauses all downloads. startGame() builds and resumes MainGameActivity, then points ApkBaseUrl at
 * a local address. The helpers advance the main looper, install packages on the shadow package
 * manager, and write settings straight into AppConfig's Properties.
 */
package com.gigipiece.android.holidaycamping;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;

import com.bgames.android.activity.MainGameActivity;
import com.chartboost.sdk.Chartboost;
import com.dralerix.melteno.template.AppConfig;
import com.dralerix.melteno.template.DDJni;
import com.dralerix.melteno.template.NativeHelper;
import com.firefish.admediation.DGAdMediationManager;
import com.firefish.admediation.DGAdNativeHelper;
import com.lanvavo.diguogameshow.FGBannerShower;
import com.lanvavo.diguogameshow.FGNativeHelper;
import com.lanvavo.diguogameshow.MeltenoGameShow;
import com.lanvavo.diguogameshow.download.FGApkManager;
import com.lanvavo.diguogameshow.download.FGDownloadManager;
import com.lanvavo.diguogameshow.download.FGDownloadManagerEx;
import com.liulishuo.filedownloader.FileDownloader;
import com.melteno.nativeadscreen.NativeAdApi;
import com.raldefen.android.common.support.ADSupport;
import com.tapjoy.Tapjoy;
import com.tendcloud.tenddata.TalkingDataGA;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.Properties;

/**
 * The one Robolectric set-up the tests share: the app's singletons start fresh, the game's native
 * side prints into gameOutput(), and startGame() runs MainGameActivity as the launcher does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
    protected ActivityController<MainGameActivity> controller;
    protected MainGameActivity game;
    private final ByteArrayOutputStream mOut = new ByteArrayOutputStream();
    private PrintStream mStdout;

    @Before
    public void freshApp() throws Exception {
        // Only non-final static fields are reset, to null, false or zero. isProductionEnvironment
        // and any field of type Handler or Runnable keep their values.
        for (Class<?> c : new Class<?>[]{ADSupport.class, NativeHelper.class, NativeAdApi.class, DDJni.class,
                AppConfig.class, MeltenoGameShow.class, FGNativeHelper.class, FGBannerShower.class,
                FGApkManager.class, FGDownloadManager.class, FGDownloadManagerEx.class}) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (!Modifier.isStatic(m) || Modifier.isFinal(m) || f.getName().equals("isProductionEnvironment")
                        || f.getType() == Handler.class || f.getType() == Runnable.class) continue;
                f.setAccessible(true);
                // Primitive fields get a boxed zero, because Field.set rejects null for them.
                f.set(null, defaultOf(f.getType()));
            }
        }
        Chartboost.reset();
        Tapjoy.reset();
        DGAdMediationManager.reset();
        DGAdNativeHelper.reset();
        TalkingDataGA.events().clear();
        // FileDownloader batches its callbacks in one UI message at a time; a batch left when a
        // test's looper is reset would hold back every later one, so each callback goes alone.
        FileDownloader.setGlobalPost2UIInterval(0);
        mStdout = System.out;
        // Output still reaches the real console while a copy goes into mOut. restoreOut puts the
        // original stream back.
        System.setOut(new PrintStream(new TeeStream(mStdout, mOut), true));
    }

    private static Object defaultOf(Class<?> t) {
        // Reference types get null. Of the primitives, boolean, int, long and float are handled by
        // name, and any other falls through to 0d.
        if (!t.isPrimitive()) return null;
        if (t == boolean.class) return false;
        if (t == int.class) return 0;
        if (t == long.class) return 0L;
        if (t == float.class) return 0f;
        return 0d;
    }

    @After
    public void restoreOut() {
        System.setOut(mStdout);
        // Pausing every download stops worker threads from one test calling back after it has
        // ended.
        FileDownloader.getImpl().pauseAll();
    }

    /** Starts the game; the promoted games' APKs are fetched from this machine, where nothing serves them. */
    protected MainGameActivity startGame() {
        // setup() runs create, start, post-create, resume and visible, the way a launch would.
        controller = Robolectric.buildActivity(MainGameActivity.class).setup();
        game = controller.get();
        AppConfig.getGameFunctionSettingString("ApkBaseUrl");
        try {
            setting("ApkBaseUrl", "http://127.0.0.1:9/apk/");
        } catch (Exception e) {
            // Reflection errors become an AssertionError, so callers need no throws clause.
            throw new AssertionError(e);
        }
        return game;
    }

    /** Runs what is due on the UI thread, as after DDJni's posts. */
    protected static void idle() {
        // Runs only tasks already due. Delayed posts wait for wait() or idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void wait(int seconds) {
        // Moves the looper clock ahead by whole seconds and runs the delayed posts that fall due
        // in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** What the game's native side received. */
    protected String gameOutput() {
        // Everything printed since this test's freshApp, decoded with the default charset.
        return mOut.toString();
    }

    /** Installs a package on the device, as if the user had installed that game. */
    protected void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(game.getPackageManager()).installPackage(info);
    }

    /** Sets one of the game's settings as if settings.properties said so. */
    protected static void setting(String key, String value) throws Exception {
        // Changes the live Properties object in place, so the value holds for the rest of the
        // test.
        Field f = AppConfig.class.getDeclaredField("sSettings");
        f.setAccessible(true);
        ((Properties) f.get(null)).setProperty(key, value);
    }

    /**
     * Writes each byte to a first, then to b. Only the single-byte write is overridden, so array
     * writes reach it one byte at a time.
     */
    private static class TeeStream extends java.io.OutputStream {
        private final java.io.OutputStream a;
        private final java.io.OutputStream b;

        TeeStream(java.io.OutputStream a, java.io.OutputStream b) {
            this.a = a;
            this.b = b;
        }

        @Override
        public void write(int x) throws java.io.IOException {
            a.write(x);
            b.write(x);
        }
    }
}
