/*
 * Shows and updates one system notification for one download, using the download id as the
 * notification id so each notify replaces the same entry. sendNotification posts the running state
 * with a cancel action. setProgress then updates the current builder's bar and merges reposts into
 * at most one per second through a main-looper handler. setDownloadComplete and setDownloadFailed
 * swap in a fresh builder for the final state, and cancel removes the entry. Tap, cancel and retry
 * are broadcasts to FGDownloadNotificationReceiver carrying the id and an action string, and
 * mBuilder is the state these calls share.
 */
package com.lanvavo.diguogameshow.download;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.lanvavo.diguogameshow.R;

public class FGDownloadNotification {

    /**
     * Channel id given to every builder; on Android 8 and later the notification only shows if a
     * channel with this id exists.
     */
    final static String CHANNEL_ID = "FGDownloadNotification";
    /**
     * Delay in milliseconds before a queued progress repost runs, so a burst of setProgress calls
     * inside this window produces one notify.
     */
    final static int INTERVER_PROGRESS = 1000;
    /**
     * Maximum of the progress bar, so setProgress values are read as percentages from 0 to 100.
     */
    final static int MAX_PROGRESS = 100;

    /**
     * Separate request codes keep the three broadcast PendingIntents apart, and the download id in
     * each intent's data keeps one download's apart from another's. Intents that differ only in
     * extras count as equal, so FLAG_UPDATE_CURRENT would otherwise overwrite one with another.
     */
    final static int REQ_CODE_TAP = 1;
    final static int REQ_CODE_CANCEL = 2;
    final static int REQ_CODE_RETRY = 3;

    Context mContext = null;
    Handler mHandler;
    /**
     * Serves as the notification id and as the id extra and data of every PendingIntent built
     * here.
     */
    final int mDownloadId;
    FGDownloadInfo mInfo;
    /**
     * Last value taken by setProgress; it starts at 0, so a first call with 0 changes nothing.
     */
    int mProgress = 0;
    int mSmallIcon = 0;
    /**
     * Set when a delayed post is queued and cleared when that post runs.
     */
    boolean mIsPost = false;
    /**
     * Builder for the current state; null until the first setProgress or state call.
     */
    NotificationCompat.Builder mBuilder = null;

    public FGDownloadNotification(Context context, int smallIcon, int id, FGDownloadInfo info)
    {
        mContext = context;
        mSmallIcon = smallIcon;
        mDownloadId = id;
        mInfo = info;

        // The main looper makes the delayed post run on the main thread whichever thread calls
        // setProgress.
        mHandler = new Handler(Looper.getMainLooper());

    }

    public int getDownloadId()
    {
        return mDownloadId;
    }

    public FGDownloadInfo getInfo()
    {
        return mInfo;
    }

    public void cancel()
    {
        NotificationManagerCompat notificationMgr = NotificationManagerCompat.from(mContext);
        notificationMgr.cancel(mDownloadId);
        // A progress post still pending would show the notification again.
        mHandler.removeCallbacksAndMessages(null);
    }

    public void setProgress(int progress)
    {
        // Negative values are dropped without touching the notification.
        if( progress < 0 ) return;

        // A repeated equal value skips both the builder update and the repost.
        if( mProgress != progress ) {

            mProgress = progress;

            // If setProgress comes before sendNotification, this running builder has no cancel
            // action.
            if( null == mBuilder ) {
                mBuilder = build(R.string.download_running);
            }

            mBuilder.setProgress(MAX_PROGRESS, mProgress, false);

            // Only queues a repost, so the new value appears up to INTERVER_PROGRESS ms later.
            postNotifyDelay();
        }
    }

    public void setDownloadComplete()
    {
        // A new builder drops the cancel action added by sendNotification.
        mBuilder = build(R.string.download_complete);
        mBuilder.setAutoCancel(true);
        // A maximum and progress of 0 with indeterminate false removes the bar.
        mBuilder.setProgress(0, 0, false);

        postNotify();
    }

    public void setDownloadFailed()
    {
        mBuilder = build(R.string.download_failed);
        mBuilder.setProgress(0, 0, false);
        mBuilder.addAction(0,mContext.getString(R.string.download_retry),getRetryIntent());
        mBuilder.addAction(0,mContext.getString(R.string.download_cancel),getCancelIntent());
        postNotify();
    }

    public void sendNotification()
    {
        // Starts from the stored mProgress, so a resend keeps the last value.
        mBuilder = build(R.string.download_running);
        mBuilder.addAction(0,mContext.getString(R.string.download_cancel),getCancelIntent());

        mBuilder.setProgress(MAX_PROGRESS, mProgress, false);

        // Posts at once instead of waiting for the throttle.
        postNotify();
    }

    protected PendingIntent getTapIntent()
    {
        Intent intent = new Intent(mContext,FGDownloadNotificationReceiver.class);
        intent.putExtra("id",mDownloadId);
        intent.putExtra("action","tap");
        // The id in the data keeps each download's PendingIntents apart; id 7 gives download:7.
        intent.setData(Uri.fromParts("download", String.valueOf(mDownloadId), null));
        // FLAG_UPDATE_CURRENT replaces the extras of a matching existing PendingIntent with these.
        return PendingIntent.getBroadcast(mContext,REQ_CODE_TAP,
                intent,PendingIntent.FLAG_UPDATE_CURRENT);
    }

    protected PendingIntent getCancelIntent()
    {
        Intent intent = new Intent(mContext,FGDownloadNotificationReceiver.class);
        intent.putExtra("id",mDownloadId);
        intent.putExtra("action","cancel");
        intent.setData(Uri.fromParts("download", String.valueOf(mDownloadId), null));
        return PendingIntent.getBroadcast(mContext,REQ_CODE_CANCEL,
                intent,PendingIntent.FLAG_UPDATE_CURRENT);
    }

    protected PendingIntent getRetryIntent()
    {
        Intent intent = new Intent(mContext,FGDownloadNotificationReceiver.class);
        intent.putExtra("id",mDownloadId);
        intent.putExtra("action","retry");
        intent.setData(Uri.fromParts("download", String.valueOf(mDownloadId), null));
        return PendingIntent.getBroadcast(mContext,REQ_CODE_RETRY,
                intent,PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Title is the file name and text is the status string resource; each call makes a new tap
     * intent.
     */
    protected NotificationCompat.Builder build(int status)
    {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, CHANNEL_ID)
                .setSmallIcon(mSmallIcon)
                .setContentTitle(mInfo.getFileName())
                .setContentText(mContext.getString(status))
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setContentIntent(getTapIntent());

        return builder;
    }

    protected void postNotify()
    {
        // Does nothing before any builder exists.
        if( null != mBuilder ) {
            NotificationManagerCompat notificationMgr = NotificationManagerCompat.from(mContext);
            notificationMgr.notify(mDownloadId, mBuilder.build());
        }
    }

    protected void postNotifyDelay()
    {
        // Example: calls at 0 ms and 300 ms queue one runnable that fires at 1000 ms and shows the
        // 300 ms value, since the builder was already updated.
        if( !mIsPost ) {
            mIsPost = true;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    postNotify();
                    // Cleared after posting, so the next progress change queues a new post.
                    mIsPost = false;
                }
            }, INTERVER_PROGRESS);
        }
    }

}
