/*
 * Receives the system download-complete broadcast and passes its download id to FGApkManager.
 */
package com.lanvavo.diguogameshow.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands the system DownloadManager's finished download to FGApkManager, which installs it.
 */
public class FGDownloadCompleteReceiver extends BroadcastReceiver {

    public void onReceive(Context context, Intent intent) {
        // -1 is the default when the intent carries no id, and such broadcasts are ignored.
        long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        if( -1 != id ) {
            FGApkManager.getInstance(context).onDownloadCompleted(id);
        }
    }
}
