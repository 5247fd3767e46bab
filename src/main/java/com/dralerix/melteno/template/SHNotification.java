/*
 * Posts and cancels local notifications whose tap opens MainGameActivity. As a BroadcastReceiver
 * it reads one of two sets of extras from the intent and passes them to showNotification or
 * setNotification. Both build a notification with the app name as title; they differ in ticker
 * text and in the tag and id used to post it. cancelNotification takes a Context from
 * PubShareService's game handler and clears all notifications or one tagged id.
 */
package com.dralerix.melteno.template;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.bgames.android.activity.MainGameActivity;
import com.gigipiece.android.holidaycamping.R;

public class SHNotification extends BroadcastReceiver {

    public static final int TAG_LONG_TIME_LOGIN = 2000;

    /**
     * setNotification and cancelNotification(int) both use this tag, so only notifications from
     * setNotification can be cancelled by id; showNotification posts without a tag.
     */
    private static final String tagNotification = MainGameActivity.Package_Name;

    /**
     * The ticker is the title unless it is blank, then the app name; the content title is always
     * the app name.
     */
    public static void setNotification(Context context, String title, String content, int idNotification) {
        NotificationManager mNM = ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));

        Intent notificationIntent = new Intent(Intent.ACTION_VIEW);
        // Explicit package and class name, so a tap launches the game activity and not whatever
        // else handles ACTION_VIEW.
        notificationIntent.setClassName(MainGameActivity.Package_Name, "com.bgames.android.activity.MainGameActivity");

        PendingIntent intent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
        Notification notification = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notification = new Notification.Builder(context)
                    .setTicker(StringUtils.isBlank(title) ? context.getString(com.g6677.game.spread.R.string.app_name) : title)
                    .setWhen(System.currentTimeMillis())
                    .setContentTitle(context.getString(com.g6677.game.spread.R.string.app_name))
                    .setContentText(content)
                    .setSmallIcon(com.gigipiece.android.holidaycamping.R.drawable.icon)
                    .setContentIntent(intent).setAutoCancel(true)
                    .build();
        }
        mNM.notify(tagNotification, idNotification, notification);
    }

    public static void showNotification(Context context, String content, String description, int idNotification) {
        NotificationManager mNM = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent notificationIntent = new Intent(Intent.ACTION_VIEW);
        notificationIntent.setClassName(MainGameActivity.Package_Name, "com.bgames.android.activity.MainGameActivity");

        PendingIntent intent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
        Notification notification = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notification = new Notification.Builder(context)
                    .setTicker(content)
                    .setSmallIcon(com.gigipiece.android.holidaycamping.R.drawable.icon)
                    .setAutoCancel(true)
                    .setWhen(System.currentTimeMillis())
                    .setContentTitle(context.getString(com.g6677.game.spread.R.string.app_name))
                    .setContentText(content)
                    .setContentIntent(intent)
                    .build();
        }
        // "bonus" notifications are posted under their own id and can stack; every other
        // description shares id 0, so each new one replaces the last.
        if (description.equals("bonus")){
            mNM.notify(idNotification, notification);
        }else {
            mNM.notify(0, notification);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("NewNotification","onReceive");
        if(intent.hasExtra("msg") && intent.getStringExtra("msg").equals("NewNotification")){
            String content = intent.getStringExtra("content");
            String des = intent.getStringExtra("description");
            int idNotification = intent.getIntExtra("notificationId",0);
            showNotification(context, content, des,idNotification);
        }else{
            int idNotification = intent.getExtras().getInt("idNotification");
            String titleNotification = intent.getExtras().getString("titleNotification");
            String contentNotification = intent.getExtras().getString("contentNotification");
            setNotification(context, titleNotification, contentNotification, idNotification);
        }
    }

    public static void cancelNotification(){
        Log.d("NewNotification","cancelNotification");
        // The game handler object is cast to Context to reach the notification service.
        Context ctx = (Context)PubShareService.getInstance().getGameHandler();
        NotificationManager mNM = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes every notification of this app, whether posted with a tag or without.
        mNM.cancelAll();
    }

    public static void cancelNotification(int notificationId){
        Log.d("NewNotification","cancelNotification by nid");
        Context ctx = (Context)PubShareService.getInstance().getGameHandler();
        NotificationManager mNM = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        // Matches only tagged notifications, so an id from showNotification is not cancelled here.
        mNM.cancel(tagNotification, notificationId);
    }

}
