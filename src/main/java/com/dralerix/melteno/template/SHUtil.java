/*
 * Static helpers for the game's Java side: copying a file, reading the device's GL ES version
 * through the registered handler, and showing one shared loading dialog. The dialog lives in a
 * static field, so at most one is tracked. Each show dismisses the previous dialog,
 * ChangeLoadingIndicatorFromView edits it only while it is showing, and dismiss clears the field.
 */
package com.dralerix.melteno.template;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SHUtil {
    /**
     * A fixed folder on external storage, computed once when the class loads.
     */
    public static final String ALBUM_PATH =
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/HolidayCamping/";

    private static ProgressDialog sLoadingDialog = null;

    public static boolean copyFile(String src, String dst) {
        File out = new File(dst);
        // Missing parent directories are created first. The method returns true only when the
        // whole source was copied, and false, with a log entry, on any IOException.
        out.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(src); OutputStream os = new FileOutputStream(out)) {
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read reports the end of the stream.
            while ((n = in.read(buffer)) > 0) {
                os.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            Log.e("SHUtil", "copyFile " + src + " -> " + dst, e);
            return false;
        }
    }

    public static int getGLVersion() {
        Context ctx = (Context) PubShareService.getInstance().getGameHandler();
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        // reqGlEsVersion packs the major version in the high 16 bits and the minor version in the
        // low 16, for example 0x00030000 for GL ES 3.0.
        return am.getDeviceConfigurationInfo().reqGlEsVersion;
    }

    public static void showLoadingIndicatorInView(Activity activity, String title, String message) {
        showLoading(activity, title, message, true);
    }

    /**
     * While an ad is loading only the spinner shows and it cannot be cancelled;
     * ChangeLoadingIndicatorFromView adds the text and lets the user cancel it.
     */
    public static void showLoadingAdsIndicatorInView(Activity activity, String title, String message) {
        showLoading(activity, title, "", false);
    }

    public static void ChangeLoadingIndicatorFromView(Activity activity, String title, String message) {
        if (sLoadingDialog != null && sLoadingDialog.isShowing()) {
            sLoadingDialog.setTitle(title);
            sLoadingDialog.setMessage(message);
            sLoadingDialog.setCancelable(true);
        }
    }

    /**
     * Does nothing when no dialog is tracked; the activity argument is not used.
     */
    public static void dismissLoadingIndicatorFromView(Activity activity) {
        if (sLoadingDialog != null) {
            sLoadingDialog.dismiss();
            sLoadingDialog = null;
        }
    }

    /**
     * Any current dialog is dismissed before the new one is created, so shows never stack.
     */
    private static void showLoading(Activity activity, String title, String message, boolean cancelable) {
        dismissLoadingIndicatorFromView(activity);
        sLoadingDialog = new ProgressDialog(activity);
        sLoadingDialog.setTitle(title);
        sLoadingDialog.setMessage(message);
        sLoadingDialog.setCancelable(cancelable);
        sLoadingDialog.show();
    }
}
