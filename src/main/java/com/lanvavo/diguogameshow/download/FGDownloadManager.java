/*
 * Wraps the system DownloadManager for APK downloads. It checks whether the system download
 * provider is enabled, asks for external storage write permission, and turns an FGDownloadInfo
 * into an enqueued request. Status, path, URI and removal queries then use the long id that
 * enqueue returned. The DownloadManager service is fetched lazily and reused, and the query
 * methods return -1 or null when the service or the row is missing.
 */
package com.lanvavo.diguogameshow.download;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.util.Log;

import com.lanvavo.diguogameshow.R;

public class FGDownloadManager {
    public static final int REQUEST_CODE = 1024;
    static final String TAG = "fungame";
    /**
     * Package of the system download provider; its enabled state decides whether this backend can
     * be used, and openSetting opens its settings page.
     */
    static final String DOWNLOAD_COMPONENT = "com.android.providers.downloads";

    private static FGDownloadManager mInstance = null;

    protected Context mContext = null;
    private DownloadManager mDownloadManager = null;

    public FGDownloadManager(Context context) {
        mContext = context;
    }

    public static synchronized FGDownloadManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new FGDownloadManager(context);
        }

        return mInstance;
    }

    /**
     * Starts from disabled, so any exception while reading the setting, such as the package being
     * absent, makes this return false.
     */
    public static boolean canDownload(Context context) {
        boolean isDisabled = true;

        try {
            PackageManager pm = context.getPackageManager();
            int m = pm.getApplicationEnabledSetting(DOWNLOAD_COMPONENT);
            // The DEFAULT and ENABLED states both count as usable.
            isDisabled = (m == PackageManager.COMPONENT_ENABLED_STATE_DISABLED) ||
                            (m == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER) ||
                            (m == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return !isDisabled;
    }

    public Context getContext() {
        return mContext;
    }

    public DownloadManager getDownloadManager() {
        if (mDownloadManager == null) {
            mDownloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        }

        return mDownloadManager;
    }

    /**
     * Only runs on API 23 and later, where storage permission is granted at runtime. mContext must
     * be an Activity here, because it is cast for the rationale check and for the request; the
     * result arrives in that Activity's permission callback with REQUEST_CODE.
     */
    public void checkPermission()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionCheck = PermissionChecker.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                Log.d(TAG,"lackedPermission: WRITE_EXTERNAL_STORAGE");
                boolean showRequestPermissionUI = ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (showRequestPermissionUI) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setMessage(R.string.permission_des);
                    builder.setPositiveButton(R.string.permission_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions((Activity) mContext,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE);
                        }
                    });

                    AlertDialog dialog = builder.create();
                    dialog.show();
                    // When a rationale is shown, the permission request is made only from the
                    // dialog's positive button.
                    return;
                }

                ActivityCompat.requestPermissions((Activity) mContext,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE);
            }
        }
    }

    public void openSetting() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.parse("package:" + DOWNLOAD_COMPONENT);
        intent.setData(uri);
        mContext.startActivity(intent);
    }

    /**
     * Returns the enqueue id, or -1 when the info is invalid, the service is unavailable or
     * enqueue throws. The file goes into the app's external files Downloads directory under the
     * info's file name.
     */
    public long addDownload(FGDownloadInfo downloadInfo ) {
        long id = -1;
        Uri uri = downloadInfo.getUrl();
        if ( !downloadInfo.isValid() || null == uri) {
            Log.e(TAG, "Invalid FGDownloadInfo!");
            return id;
        }

        DownloadManager downer = getDownloadManager();
        if (downer == null) {
            Log.e(TAG, "DownloadManager == null!");
            return id;
        }

        DownloadManager.Request req = new DownloadManager.Request(uri);
        req.setAllowedOverRoaming(downloadInfo.overRoaming);
        req.setAllowedNetworkTypes(downloadInfo.networkType);
        req.setVisibleInDownloadsUi(downloadInfo.displayed);
        req.setNotificationVisibility(downloadInfo.notifications);

        if (null != downloadInfo.mimeType) {
            req.setMimeType(downloadInfo.mimeType);
        }

        if (downloadInfo.scanning) {
            req.allowScanningByMediaScanner();
        }

        // setAllowedOverMetered exists only from API 16.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            req.setAllowedOverMetered(downloadInfo.overMetered);
        }

        req.setDestinationInExternalFilesDir(mContext, Environment.DIRECTORY_DOWNLOADS, downloadInfo.getFileName());
        if (null != downloadInfo.title) {
            req.setTitle(downloadInfo.title);
        }

        if (null != downloadInfo.description) {
            req.setDescription(downloadInfo.description);
        }

        try {
            id = downer.enqueue(req);
        }
        catch(RuntimeException e){
            e.printStackTrace();
        }

        return id;
    }

    /**
     * Queries the single row for the id and returns its COLUMN_STATUS, or -1 when there is no row,
     * for example after the download was removed; the cursor is closed whenever one is returned.
     */
    public int getStatus(long id){
        int status = -1;
        DownloadManager downer = getDownloadManager();
        if (null != downer){
            DownloadManager.Query singleId = new DownloadManager.Query().setFilterById(id);

            Cursor cur = downer.query(singleId);
            if (null != cur) {
                if (cur.moveToFirst()) {
                    int columnIndex = cur.getColumnIndex(DownloadManager.COLUMN_STATUS);
                    if (-1 != columnIndex) {
                        status = cur.getInt(columnIndex);
                    }
                }

                cur.close();
            }
        }

        return status;
    }

    /**
     * Returns the row's COLUMN_LOCAL_URI string, which is a URI rather than a plain file path, or
     * null when it is unknown.
     */
    public String getDownloadPath(long id){
        String strRet = null;
        DownloadManager downer = getDownloadManager();
        if (null != downer){
            DownloadManager.Query singleId = new DownloadManager.Query().setFilterById(id);

            Cursor cur = downer.query(singleId);
            if (null != cur) {
                if (cur.moveToFirst()) {
                    int columnIndex = cur.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI);
                    if (-1 != columnIndex) {
                        strRet = cur.getString( columnIndex );
                    }
                }

                cur.close();
            }
        }

        return strRet;
    }

    public Uri getUriForDownloadedFile(long id) {
        Uri uri = null;
        DownloadManager downer = getDownloadManager();
        if(null != downer){
            uri = downer.getUriForDownloadedFile(id);
        }

        return uri;
    }

    /**
     * Removing an id both cancels an unfinished download and deletes its downloaded file.
     */
    public void cancelDownload(long id) {
        DownloadManager downer = getDownloadManager();
        if(null != downer){
            downer.remove(id);
        }
    }
}
