/*
 * Handles broadcasts from the download notification by reading its action and download id extras.
 * cancel and retry pass the id to the FGDownloadManagerEx singleton. tap installs the file when
 * the download succeeded and otherwise brings up the main activity. An id of 0 counts as absent,
 * and an unknown or missing action does nothing.
 */
package com.lanvavo.diguogameshow.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public class FGDownloadNotificationReceiver extends BroadcastReceiver {


    public FGDownloadNotificationReceiver()
    {

    }

    public void onReceive(Context context, Intent intent) {

        // Comparing from the string literal keeps a null action from throwing.
        String action = intent.getStringExtra("action");
        if( "cancel".equals(action) ) {
            cancelDownload(intent);
        } else if( "tap".equals(action) ) {
            tapDownload(intent);
        } else if( "retry".equals(action)) {
            retryDownload(intent);
        }
    }

    public void cancelDownload(Intent intent)
    {
        // A missing id reads as 0, which is skipped.
        int id = intent.getIntExtra("id",0);
        if( 0 != id ) {
            // getInstance(null) fetches the existing singleton; a null result drops the request.
            FGDownloadManagerEx mgr = FGDownloadManagerEx.getInstance(null);
            if( null != mgr ) {
                mgr.cancelDownload(id);
            }
        }
    }

    public void retryDownload(Intent intent)
    {
        int id = intent.getIntExtra("id",0);
        if( 0 != id ) {
            FGDownloadManagerEx mgr = FGDownloadManagerEx.getInstance(null);
            if( null != mgr ) {
                mgr.retryDownload(id);
            }
        }
    }

    public void installDownload(Intent intent)
    {
        int id = intent.getIntExtra("id",0);
        if( 0 != id ) {
            FGApkManager apkMgr = FGApkManager.getInstance(null);
            FGDownloadManagerEx dlMgr = FGDownloadManagerEx.getInstance(null);
            if( null != apkMgr && null != dlMgr ) {
                // Looks up the stored file of this download; a null uri is only logged.
                Uri uri = dlMgr.getUriForDownloadedFile(id);
                if( null != uri ) {
                    apkMgr.installApk(uri);
                } else {
                    Log.e("fungame","installDownload faild!");
                }
            }
        }
    }

    public void tapDownload(Intent intent)
    {
        int id = intent.getIntExtra("id",0);
        if( 0 != id ) {
            FGDownloadManagerEx mgr = FGDownloadManagerEx.getInstance(null);
            if( null != mgr ) {
                int status = mgr.getStatus(id);
                // Only a successful download is installed; any other status, or id 0, falls
                // through to opening the main activity.
                if( DownloadManager.STATUS_SUCCESSFUL == status ) {
                    installDownload(intent);
                    return;
                }
            }
        }

        FGDownloadManagerEx mgr = FGDownloadManagerEx.getInstance(null);
        if( null != mgr && null != FGDownloadManagerEx.getMainActivityClass() ) {
            // Uses the manager's context to start the activity.
            Intent _intent = new Intent(mgr.getContext(), FGDownloadManagerEx.getMainActivityClass());
            // NEW_TASK is required to start an activity from a non-activity context; SINGLE_TOP
            // reuses the activity when it is already on top.
            _intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            mgr.getContext().startActivity(_intent);
        }

    }
}
