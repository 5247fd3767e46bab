/*
 * Runs downloads through the FileDownloader library as the fallback backend, saving each file
 * under FileDownloader's default root by its file name. Every task gets an FGDownloadNotification,
 * held in an in-memory JSONObject keyed by the task id as a string. One shared
 * FileDownloadListener updates that notification on pending, progress, completion and error, and
 * forwards completion and failure to the registered FGDownloadManagerExListener. Status, URI and
 * cancel calls find the task's FGDownloadInfo through that table, so they only have full
 * information for tasks added since this instance was created. The statically set small icon is
 * passed to each new notification.
 */
package com.lanvavo.diguogameshow.download;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class FGDownloadManagerEx {
    /**
     * One listener instance serves all tasks, which is why each callback looks its notification up
     * by task id.
     */
    final FileDownloadListener mListener;

    private static final String TAG = "fungame";
    private static FGDownloadManagerEx mInstance = null;
    private static int mSmallIcon = 0;
    private static Class<?> mMainActivityCls = null;

    protected Context mContext = null;
    /**
     * Used only as an id-to-notification map holding FGDownloadNotification objects rather than
     * JSON values; it is never persisted.
     */
    JSONObject mNotification = new JSONObject();
    FGDownloadManagerExListener mListenerEx;

    public FGDownloadManagerEx(Context context) {
        mContext = context;
        // FileDownloader must be set up with a context before getImpl is used.
        FileDownloader.setup(context);
        // FileDownloader reports a task whose file is at its path as completed only once marked so;
        // getStatus relies on that for finished downloads.
        FileDownloadUtils.markConverted(context);

        mListener = new FileDownloadListener() {
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                FGDownloadNotification notification = getNotification(task.getId());
                if(notification != null) {
                    notification.sendNotification();
                } else {
                    Log.e(TAG, "pending: notification == null;id=" + task.getId());
                }
            }

            protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
            }

            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                // Progress is skipped when the total size is unknown (0 or less), which avoids
                // dividing by zero. The percentage is computed in long so large byte counts cannot
                // overflow; for example, 512 of 2048 bytes gives 51200 / 2048 = 25.
                if (totalBytes > 0) {
                    FGDownloadNotification notification = getNotification(task.getId());
                    if(notification != null) {
                        notification.setProgress((int) (soFarBytes * 100L / totalBytes));
                    } else {
                        Log.e(TAG, "progress: notification == null;id=" + task.getId());
                    }
                } else {
                    Log.e(TAG, "progress: totalBytes == 0");
                }
            }

            protected void blockComplete(BaseDownloadTask task) {
            }

            protected void retry(final BaseDownloadTask task, final Throwable ex, final int retryingTimes, final int soFarBytes) {
            }

            // Marks the notification done before telling the listener, and the listener gets null
            // info when the task is not tracked here.
            protected void completed(BaseDownloadTask task) {
                FGDownloadNotification notification = getNotification(task.getId());
                if(notification != null) {
                    notification.setDownloadComplete();
                } else {
                    Log.e(TAG, "completed: notification == null");
                }

                if(mListenerEx != null){
                    if(notification != null){
                        mListenerEx.onDownloadCompleted(task.getId(), notification.getInfo());
                    }
                    else{
                        mListenerEx.onDownloadCompleted(task.getId(), null);
                    }
                }
            }

            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            // Mirrors completed: the notification shows failure first, then the listener is told.
            protected void error(BaseDownloadTask task, Throwable e) {
                FGDownloadNotification notification = getNotification(task.getId());
                if(notification != null) {
                    notification.setDownloadFailed();
                } else {
                    Log.e(TAG, "error: notification == null");
                }

                if(mListenerEx != null){
                    if(notification != null){
                        mListenerEx.onDownloadFailed(task.getId(), notification.getInfo());
                    }
                    else{
                        mListenerEx.onDownloadFailed(task.getId(), null);
                    }
                }
            }

            protected void warn(BaseDownloadTask task) {
            }
        };
    }

    public static int getSmallIcon(){
        return mSmallIcon;
    }

    public static void setSmallIcon(int iconId){
        mSmallIcon = iconId;
    }

    public static Class<?> getMainActivityClass(){
        return mMainActivityCls;
    }

    public static void setMainActivityClass(Class<?> cls){
        mMainActivityCls = cls;
    }

    /**
     * Returns null when no instance exists yet and context is null; the first context given is
     * kept for good.
     */
    public static synchronized FGDownloadManagerEx getInstance(Context context) {
        if (mInstance == null && context != null) {
            mInstance = new FGDownloadManagerEx(context);
        }

        return mInstance;
    }

    public void setListener(FGDownloadManagerExListener listener){
        mListenerEx = listener;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Enqueues the task first to get its id, registers its notification under that id, and only
     * then starts the queue, so the pending callback can already find the notification. Passing
     * true to start runs the queued tasks for mListener one after another.
     */
    public int addDownload(FGDownloadInfo downloadInfo ) {
        int id = FileDownloader.getImpl().create(downloadInfo.url)
                .setPath(getDownloadPath(downloadInfo.getFileName()))
                .setListener(mListener).asInQueueTask().enqueue();
        try {
            FGDownloadNotification notification = new FGDownloadNotification(mContext, mSmallIcon, id, downloadInfo);
            String strKey = Integer.toString(id);
            mNotification.put(strKey, notification);
        }
        catch(JSONException e){
            e.printStackTrace();
        }

        FileDownloader.getImpl().start(mListener, true);

        return id;
    }

    // Maps FileDownloader states onto the DownloadManager STATUS_* values
    public int getStatus(int id) {
        int status;
        int nStatus;
        FGDownloadInfo info = getInfo(id);
        if(info != null) {
            // With the tracked info, the target path is known and passed along; otherwise only the
            // id is available.
            status = FileDownloader.getImpl().getStatus(id, getDownloadPath(info.getFileName()));
        }
        else{
            status = FileDownloader.getImpl().getStatusIgnoreCompleted(id);
        }

        switch (status) {
            case FileDownloadStatus.pending:
                nStatus = DownloadManager.STATUS_PENDING;
                break;
            case FileDownloadStatus.paused:
                nStatus = DownloadManager.STATUS_PAUSED;
                break;
            case FileDownloadStatus.started:
            case FileDownloadStatus.connected:
            case FileDownloadStatus.progress:
            case FileDownloadStatus.retry:
                nStatus = DownloadManager.STATUS_RUNNING;
                break;
            case FileDownloadStatus.error:
                nStatus = DownloadManager.STATUS_FAILED;
                break;
            case FileDownloadStatus.completed:
            case FileDownloadStatus.blockComplete:
                nStatus = DownloadManager.STATUS_SUCCESSFUL;
                break;
            default:
                nStatus = -1;
        }

        return nStatus;
    }

    public String getDownloadPath(String fileName){
        return FileDownloadUtils.getDefaultSaveRootPath() + File.separator + fileName ;
    }

    /**
     * Returns a file URI only when the tracked info exists and the file is present at its path;
     * otherwise it returns null.
     */
    public Uri getUriForDownloadedFile(int id) {
        Uri uri = null;
        FGDownloadInfo info = getInfo(id);
        if(info != null) {
            String strFilePath = getDownloadPath(info.getFileName());
            File newApkFile = new File(strFilePath);
            if (newApkFile.exists()) {
                uri = Uri.fromFile(newApkFile);
            }
        }

        return uri;
    }

    /**
     * Uses the tracked info's file name when there is one, so the file on disk can be removed too.
     */
    public void cancelDownload(int id) {
        FGDownloadNotification notification = getNotification(id);
        if(notification != null ) {
            cancelDownload(id, notification.getInfo().getFileName());
        }
        else{
            cancelDownload(id,"");
        }
    }

    /**
     * Cancels the notification, then asks FileDownloader to clear the task and its file; if that
     * returns false, the temporary and final files are deleted directly. The id's entry is dropped
     * from the table last.
     */
    public void cancelDownload(int id, String fileName) {
        FGDownloadNotification notification = getNotification(id);
        if(notification != null ) {
            notification.cancel();
        }

        boolean clean = FileDownloader.getImpl().clear(id, getDownloadPath(fileName));
        if(!clean){
            File intermediateFile = new File( FileDownloadUtils.getTempPath(getDownloadPath(fileName)));
            if( intermediateFile.exists() ){
                intermediateFile.delete();
            }

            File newApkFile = new File(getDownloadPath(fileName));
            if( newApkFile.exists() ){
                newApkFile.delete();
            }
        }

        String strKey = Integer.toString(id);
        mNotification.remove(strKey);
    }

    /**
     * The info is read before cancelling because cancelDownload removes the id's entry.
     */
    public void retryDownload(int id) {
        FGDownloadInfo info = getInfo(id);
        cancelDownload(id);

        if(info != null) {
            addDownload(info);
        }
    }

    /**
     * Clears FileDownloader's stored data for all tasks; the notification table here is left as it
     * is.
     */
    public void clear(){
        FileDownloader.getImpl().clearAllTaskData();
    }

    protected FGDownloadInfo getInfo(int id){
        FGDownloadInfo info = null;
        FGDownloadNotification notification = getNotification(id);
        if(notification != null) {
            info = notification.getInfo();
        }

        return info;
    }

    /**
     * Returns null for an unknown id or when the stored value cannot be read.
     */
    protected FGDownloadNotification getNotification(int id){
        FGDownloadNotification notification = null;
        String strKey = Integer.toString(id);

        if(mNotification.has(strKey)){
            try {
                notification = (FGDownloadNotification) mNotification.get(strKey);
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return notification;
    }
}
