/*
 * Tracks APK downloads by file name and installs them once finished, sending every call to one of
 * two backends: the system DownloadManager through FGDownloadManager when the system download
 * provider is enabled, otherwise FileDownloader through FGDownloadManagerEx. FGDownloadManagerEx
 * reports back through the listener callbacks here. Each download's backend id, file name and
 * start time are kept in a JSON object keyed by file name. That object is loaded lazily from
 * private SharedPreferences and written back in full after every change. Callers look downloads up
 * by file name, and getId turns that name into the backend id that the status, path, URI, cancel
 * and install calls need.
 */
package com.lanvavo.diguogameshow.download;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class FGApkManager implements FGDownloadManagerExListener {
    final String TAG = "fungame";
    final String K_PREF = "FGApkManager";
    final String K_DATA = "DATA";

    static final String K_ID = "id";
    static final String K_DATE = "date";
    static final String K_FILE_NAME = "fileName";

    private static FGApkManager mInstance = null;

    /**
     * Only assigned in the constructor, so the ids stored in the preferences are only meaningful
     * to the backend picked then.
     */
    boolean bDownloaderEnabled = false;
    Context mContext = null;
    SharedPreferences mSharedPref = null;
    /**
     * In-memory copy of the stored JSON, null until getJsonData first reads it; methods change
     * this object and then persist it with savePreference.
     */
    private JSONObject mJsonData = null;

    public FGApkManager(Context context) {
        mContext = context;
        bDownloaderEnabled = FGDownloadManager.canDownload(context);
        mSharedPref = context.getSharedPreferences(K_PREF, Context.MODE_PRIVATE);
        // Only the FileDownloader backend calls back on completion, so this manager subscribes to
        // it only when the system downloader is unavailable.
        if(!bDownloaderEnabled ){
            getDownloaderEx().setListener(this);
        }
    }

    /**
     * The first context passed is kept; contexts given to later calls are ignored.
     */
    public static synchronized FGApkManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new FGApkManager(context);
        }

        return mInstance;
    }

    public Context getContext() {
        return mContext;
    }

    public FGDownloadManager getDownloader() {
        return FGDownloadManager.getInstance(mContext);
    }

    public FGDownloadManagerEx getDownloaderEx() {
        return FGDownloadManagerEx.getInstance(mContext);
    }

    /**
     * Serialises the whole map on every save; commit writes synchronously on the calling thread.
     */
    public void savePreference(){
        String strJson = getJsonData().toString();

        SharedPreferences.Editor editor = mSharedPref.edit();
        editor.putString(K_DATA, strJson);
        editor.commit();
    }

    /**
     * Returns true without starting anything when the name already has a pending, running or
     * paused download, so repeated requests do not queue duplicates. Otherwise any earlier record
     * for the same name is cancelled first and the new id is stored; if storing fails, the new
     * download is cancelled so no untracked task remains.
     */
    public boolean addDownload(FGDownloadInfo info) {
        boolean bRet = true;
        int status = getStatus(info.getFileName());
        if(DownloadManager.STATUS_PENDING == status || DownloadManager.STATUS_RUNNING == status || DownloadManager.STATUS_PAUSED == status){
            return bRet;
        }

        cancelDownload(info.getFileName());

        if (bDownloaderEnabled) {
            long id = getDownloader().addDownload(info);
            // -1 is FGDownloadManager's failure value for an invalid info, a missing service or an
            // enqueue that threw.
            if (-1 != id) {
                if ( !saveInfo(id, info) ) {
                    bRet = false;
                    getDownloader().cancelDownload(id);
                }
            }
            else {
                bRet = false;
                Log.e(TAG, "addDownload failed! url=" + info.getUrl());
            }
        } else {
            int id = getDownloaderEx().addDownload(info);
            if ( !saveInfo(id, info) ) {
                bRet = false;
                getDownloaderEx().cancelDownload(id, info.getFileName());
            }
        }

        return bRet;
    }

    /**
     * Cancels the backend task for the name, then drops its record and saves, so later lookups for
     * the name return -1.
     */
    public void cancelDownload(String fileName) {
        long id = getId(fileName);

        if (bDownloaderEnabled) {
            if (-1 != id) {
                getDownloader().cancelDownload(id);
            }
        } else {
            getDownloaderEx().cancelDownload((int) id, fileName);
        }

        JSONObject obj = getJsonData();
        obj.remove(fileName);
        savePreference();
    }

    /**
     * Cancels every recorded download and replaces the map with an empty one; with the
     * FileDownloader backend it also wipes all of that library's task data. An entry that fails to
     * parse is logged and skipped, but it is still dropped by the reset.
     */
    public void cleanCache(){
        long id;
        String fileName;
        JSONObject data = getJsonData();

        Iterator itr = data.keys();
        while (itr.hasNext()) {
            String k = (String) itr.next();
            try {
                JSONObject jsonItem = data.getJSONObject(k);
                id = jsonItem.getLong(K_ID);

                if (bDownloaderEnabled) {
                    if(-1 != id) {
                        getDownloader().cancelDownload(id);
                    }
                } else {
                    // Records carry the file name so the FileDownloader backend can delete the
                    // file at its path.
                    if (jsonItem.has(K_FILE_NAME)) {
                        fileName = jsonItem.getString(K_FILE_NAME);
                        getDownloaderEx().cancelDownload((int)id, fileName);
                    }
                    else{
                        getDownloaderEx().cancelDownload((int)id);
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (!bDownloaderEnabled) {
            getDownloaderEx().clear();
        }

        mJsonData = new JSONObject();
        savePreference();
    }

    /**
     * Cancels and forgets downloads whose stored start time is at least expires milliseconds old.
     * For example, with expires 600000, an entry stamped 700000 ms before now gives diff 700000
     * and is removed, while one stamped 300000 ms ago is kept.
     */
    public void removeByExpires(long expires) {
        long id;
        long diff;
        long curTime = System.currentTimeMillis();
        JSONObject data = getJsonData();

        Iterator itr = data.keys();
        ArrayList<String> listExpired = new ArrayList<String>();
        while (itr.hasNext()) {
            String k = (String) itr.next();
            try {
                JSONObject jsonItem = data.getJSONObject(k);
                diff = jsonItem.getLong(K_DATE);
                diff = curTime - diff;
                if (diff >= expires) {
                    id = jsonItem.getLong(K_ID);

                    if (bDownloaderEnabled) {
                        if(-1 != id) {
                            getDownloader().cancelDownload(id);
                        }
                    } else {
                        String fileName;
                        if (jsonItem.has(K_FILE_NAME)) {
                            fileName = jsonItem.getString(K_FILE_NAME);
                            getDownloaderEx().cancelDownload((int)id, fileName);
                        }
                        else{
                            getDownloaderEx().cancelDownload((int)id);
                        }

                    }

                    listExpired.add(k);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Keys are removed only after the loop so the keys() iterator is not changed while in use,
        // and the preferences are written only when something expired.
        if(!listExpired.isEmpty()){
            for (int i=0; i<listExpired.size(); i++){
                data.remove(listExpired.get(i));
            }

            savePreference();
        }
    }

    /**
     * Returns a DownloadManager.STATUS_* value from either backend, or -1 when the system backend
     * has no record or no row for the id.
     */
    public int getStatus(String fileName) {
        int status = -1;
        long id = getId(fileName);

        if (bDownloaderEnabled) {
            if(-1 != id) {
                status = getDownloader().getStatus(id);
            }
        } else {
            status = getDownloaderEx().getStatus((int) id);
        }

        return status;
    }

    /**
     * The system backend reports the local URI stored for the id, while the FileDownloader backend
     * builds the path from the name alone and needs no record.
     */
    public String getDownloadPath(String fileName) {
        String strRet = null;

        if(bDownloaderEnabled){
            long id = getId(fileName);
            if(-1 != id) {
                strRet = getDownloader().getDownloadPath(id);
            }
        }
        else{
            strRet = getDownloaderEx().getDownloadPath(fileName);
        }

        return strRet;
    }

    public Uri getUriForDownloadedFile(String fileName) {
        Uri uri = null;
        long id = getId(fileName);

        if (bDownloaderEnabled) {
            if(-1 != id) {
                uri = getDownloader().getUriForDownloadedFile(id);
            }
        } else {
            uri = getDownloaderEx().getUriForDownloadedFile((int) id);
        }

        return uri;
    }

    /**
     * Does nothing when the name has no record.
     */
    public void installApk(String fileName) {
        long id = getId(fileName);

        if(-1 != id){
            installApk(id);
        }
    }

    public void installApk(long id) {
        Uri uri ;

        if (bDownloaderEnabled) {
            uri = getDownloader().getUriForDownloadedFile(id);
        } else {
            uri = getDownloaderEx().getUriForDownloadedFile((int) id);
        }

        installApk(uri);
    }

    /**
     * Opens the package installer for the URI, and a null URI, such as for a file not downloaded
     * yet, is ignored. FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context, and any
     * failure to launch is logged rather than thrown.
     */
    public void installApk(Uri uri){
        if(null != uri) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                mContext.startActivity(intent);
            }
            catch (RuntimeException e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Installs the file of a finished system DownloadManager id; it is not part of the listener
     * interface, so it must be called directly.
     */
    public void onDownloadCompleted(long id){
        installApk(id);
    }

    @Override
    public void onDownloadCompleted(int id, FGDownloadInfo info) {
        installApk(id);
    }

    @Override
    public void onDownloadFailed(int id, FGDownloadInfo info) {

    }

    /**
     * Returns -1 when the name has no record or its id cannot be read.
     */
    long getId(String fileName) {
        long id = -1;
        JSONObject obj = getJsonData();

        if (obj.has(fileName)) {
            try{
                JSONObject property = obj.getJSONObject(fileName);
                id = property.getLong(K_ID);
            }
            catch (JSONException e){
                e.printStackTrace();
            }
        }

        return id;
    }

    /**
     * The stored string is read on first use only; a missing or empty value starts an empty map.
     */
    JSONObject getJsonData() {
        if (null == mJsonData) {

            String data = mSharedPref.getString(K_DATA, "");

            try {
                mJsonData = (null == data || data.isEmpty()) ? new JSONObject() : new JSONObject(data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return mJsonData;
    }

    /**
     * Replaces any record under the same file name and stamps it with the current time, which
     * removeByExpires later compares against. Returns false only if building the JSON fails, and
     * in that case nothing is saved.
     */
    boolean saveInfo(long id, FGDownloadInfo info){
        boolean bRet = true;

        try {
            JSONObject property = new JSONObject();
            property.put(K_ID, id);
            property.put(K_FILE_NAME, info.getFileName());
            property.put(K_DATE, System.currentTimeMillis());

            JSONObject obj = getJsonData();
            obj.put(info.getFileName(), property);

            savePreference();
        } catch (JSONException e) {
            bRet = false;
            e.printStackTrace();
        }

        return bRet;
    }
}
