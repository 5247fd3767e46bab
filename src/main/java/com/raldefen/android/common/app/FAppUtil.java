/*
 * Small PackageManager helpers: reading a manifest meta-data value and checking whether a package
 * is installed.
 */
package com.raldefen.android.common.app;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class FAppUtil {
    /** The application's meta-data value for key in the manifest, or null. */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            Object value = meta != null ? meta.get(key) : null;
            // String.valueOf turns numeric or boolean meta-data into text, so callers get either a
            // string or null.
            return value != null ? String.valueOf(value) : null;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            // Any package the PackageManager can describe counts as installed;
            // NameNotFoundException means it is not.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
