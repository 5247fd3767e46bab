/*
 * Shows a fullscreen splash layout for two seconds, then starts MainGameActivity and finishes
 * itself. First it logs every extra of the launching intent, and when the "action" extra is
 * "store" it opens the "url" extra in a browsable view activity. The timer runs on a Handler owned
 * by the activity.
 */
package com.dralerix.melteno.template;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.bgames.android.activity.MainGameActivity;
import com.g6677.spread.util.AppExceptionHandler;
import com.gigipiece.android.holidaycamping.R;

public class SplashActivity extends Activity {
    private Handler mHandler = new Handler();
    private Thread mSplashThread;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every thread's uncaught exceptions go to AppExceptionHandler, built with this activity
        // and the SplashActivity class.
        Thread.setDefaultUncaughtExceptionHandler(
                new AppExceptionHandler(this, SplashActivity.class));

        //remove title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);

//remove notification bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Keeps the screen on while the splash is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Hides the navigation and status bars; the layout flags let the content draw under the
        // space they would take.
        int uiOption = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

        getWindow().getDecorView().setSystemUiVisibility(uiOption);

        setContentView(R.layout.splash);

        if (getIntent().getExtras() != null) {
            for (String key : getIntent().getExtras().keySet()) {
                Object value = getIntent().getExtras().get(key);
                Log.d("MyFirebaseMsgService", "Key: " + key + " Value: " + value);
            }
            // String.valueOf turns a missing "action" into the text "null", so the equals checks
            // below never see a null.
            String actionvalue = String.valueOf(getIntent().getExtras().get("action"));
            if (actionvalue.equals("store")){
                String urlvalue = String.valueOf(getIntent().getExtras().get("url"));
                Uri uri = Uri.parse(urlvalue);
                Intent viewIntent = new Intent(Intent.ACTION_VIEW, uri);
                viewIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                // Clearing component and selector makes the intent resolve only by action,
                // category and URI.
                viewIntent.setComponent(null);
                viewIntent.setSelector(null);
                try {
                    startActivity(viewIntent);
                } catch (ActivityNotFoundException e) {
                    Log.d("MyFirebaseMsgService", "No activity opens " + uri);
                }
            }else if (actionvalue.equals("message")){

            }else if (actionvalue.equals("download")){

            }
        }

        // After 2000 ms the game activity starts and the splash finishes, so back does not return
        // to it.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setClass(SplashActivity.this, MainGameActivity.class);
                startActivity(intent);
                finish();

            }

        }, 2000);

    }

    @Override
    protected void onDestroy() {
        // Closed during the splash, as with back, the splash opens no game afterwards.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
