/*
 * Process-wide singleton that decides when to show a pause native ad over the host activity, and
 * wraps ADSupport's slot-0 native ad and the exit prompt. After init with the host activity, an
 * interval in seconds and a container, a Timer ticks every second and on the UI thread shows the
 * pause ad once the interval has passed since the last resetTouchTime. The host's lifecycle calls
 * drive the rest: onStop marks the app inactive when it leaves the foreground, onResume shows the
 * ad after a screen-off or after 60 seconds away, onPause stops the timer and onActivityResult
 * clears the showing flag. The pause ad uses ADSupport's inner dialog when it has one and
 * NativeAdActivity otherwise; the exit prompt likewise uses ADSupport's dialog or
 * NativeAdExitDialog.
 */
package com.melteno.nativeadscreen;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import com.raldefen.android.common.support.ADSupport;

import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class NativeAdApi {

    /**
     * Used both as the request code for NativeAdActivity and as its result code.
     */
    public static final int NativeAd_Result = 1234;
    /**
     * Must be an Activity, since the timer task, showNativeAd and the exit dialog cast it to one.
     */
    public Context mContext;
    public Handler mHandler = null;
    RelativeLayout mNativeContentlayout = null;
    String mExitToken = null;
    String mPauseToken = null;
    /**
     * Seconds between timed ads; 0 turns the timer off in both checkShowNativeAd and
     * cancleNativeAdTask.
     */
    private float interval = 0;
    /**
     * False after the app leaves the foreground or the screen turns off; onResume reads it to
     * decide whether an ad is due.
     */
    private Boolean isActive = true;
    private Boolean isSCREENOFF = false;
    /**
     * Keeps a second ad from opening while one is up; onActivityResult, or the inner-dialog branch
     * of showNativeAd, clears it.
     */
    private Boolean isNativeAdShow = false;
    /**
     * Start of the current interval, compared against interval * 1000 on each tick.
     */
    private long touchTime = System.currentTimeMillis();
    /**
     * Time onStop saw the app leave the foreground, used by onResume's 60-second rule.
     */
    private long prevTime = System.currentTimeMillis();
    /**
     * cancleNativeAdTask sets this to null and checkShowNativeAd makes a new one.
     */
    Timer mNativeAdTimer = new Timer();
    TimerTask mNativeAdTask = null;
    /**
     * After a screen-off, onResume shows an ad however little time has passed.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                isActive = false;
                isSCREENOFF = true;
            }
        }
    };
    private NativeAdExitDialog dialog = null;
    private static NativeAdApi INSTANCE = null;

    /**
     * 获取实例
     */
    public synchronized static NativeAdApi getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new NativeAdApi();
        }
        return INSTANCE;
    }


    /**
     * Each call schedules another timer task and registers the receiver again with the new
     * context.
     */
    public void init(Context _ctx, float _interval, RelativeLayout parent) {
        mContext = _ctx;
        // A dialog built for an earlier activity cannot show in this one.
        dialog = null;
        mNativeContentlayout = parent;
        interval = _interval;
        checkShowNativeAd();
        IntentFilter mFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        _ctx.registerReceiver(mReceiver, mFilter);
    }


    /**
     * Call once per init, since unregisterReceiver throws IllegalArgumentException for a receiver
     * that is not registered with that context.
     */
    public void destroy() {
        if (mContext != null && mReceiver != null)
            mContext.unregisterReceiver(mReceiver);

    }

    /**
     * The host calls this on user input to push the next timed ad back a full interval.
     */
    public void resetTouchTime() {
        touchTime = System.currentTimeMillis();
    }

    protected void checkShowNativeAd() {
        // With interval 30, the ad shows on the first one-second tick at least 30000 ms after
        // touchTime.
        if (interval != 0) {
            if (null == mNativeAdTimer) {
                mNativeAdTimer = new Timer();
            }
            mNativeAdTask = new TimerTask() {
                @Override
                public void run() {
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        public void run() {
                            long currentTime = System.currentTimeMillis();
                            if (currentTime - touchTime >= interval * 1000 && !isNativeAdShow) {
                                // Restarts the interval from the moment the ad appears.
                                touchTime = currentTime;
                                isNativeAdShow = true;
                                showNativeAd();
                            }
                        }
                    });
                }
            };
            mNativeAdTimer.schedule(mNativeAdTask, 1000, 1000);
        }
    }

    /**
     * <p> 取消定时器 </p>
     */
    protected void cancleNativeAdTask() {
        if (interval != 0) {
            if (null != mNativeAdTimer) {
                // A cancelled Timer cannot take new tasks, so it is dropped and checkShowNativeAd
                // builds another.
                mNativeAdTimer.cancel();
                mNativeAdTimer = null;
            }
            if (null != mNativeAdTask) {
                mNativeAdTask.cancel();
                mNativeAdTask = null;
            }
        }
    }

    public void showNativeAd() {
        // No activity result comes back from the inner dialog, so the flags are reset right after
        // showing it.
        if (ADSupport.getInstance(mContext).hasInnerNativePauseDialog()) {
            ADSupport.getInstance(mContext).showInnerNativePauseDialog(mPauseToken);
            isActive = true;
            isNativeAdShow = false;
        } else {
            Intent intent = new Intent(mContext, NativeAdActivity.class);
            // An empty string goes out when no pause token is set.
            intent.putExtra("token", mPauseToken != null ? mPauseToken : "");
            ((Activity) mContext).startActivityForResult(intent, NativeAd_Result);
        }
    }

    public void onPause() {
        cancleNativeAdTask();
    }

    public void onResume() {
        // Example: back 90 s after onStop with the screen on, 90000 >= 60000 so an ad shows; back
        // after 20 s, the app just becomes active again.
        if (!isActive) {
            long currentTime = System.currentTimeMillis();
            touchTime = currentTime;
            if (isSCREENOFF) {
                isSCREENOFF = false;
                if (!isNativeAdShow) {
                    isNativeAdShow = true;
                    showNativeAd();
                }
            } else if (currentTime - prevTime >= 60000) {
                if (!isNativeAdShow) {
                    isNativeAdShow = true;
                    showNativeAd();
                }
            } else {
                isActive = true;
            }
        }
        // Restarts the timer that onPause stopped.
        checkShowNativeAd();
    }

    public void onStop() {
        // Only the first stop while active counts, so prevTime keeps the time the app left the
        // foreground.
        if (isActive && !isAppOnForeground()) {
            isActive = false;
            prevTime = System.currentTimeMillis();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case NativeAd_Result: {
                // Only the request code is checked; the result code and data are ignored.
                isActive = true;
                isNativeAdShow = false;
                break;
            }
        }
    }

    /**
     * Looks for a process named like the package with IMPORTANCE_FOREGROUND; a null process list
     * gives false.
     */
    public boolean isAppOnForeground() {
        boolean isForeground = false;
        ActivityManager activityManager =
                (ActivityManager) mContext.getApplicationContext().
                        getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = mContext.getApplicationContext()
                .getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses =
                activityManager.getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName) &&
                    appProcess.importance ==
                            ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                isForeground = true;
                break;
            }
        }
        return isForeground;
    }

    public void showExitDialog() {
        if (ADSupport.getInstance(mContext).hasInnerNativeExitDialog()) {
            String theme = "{\"color_bg\":" + 0xffffff + ","
                    + "\"color_title\":" + 0x000000 + ","
                    + "\"color_content\":" + 0x000000 + ","
                    + "\"color_button_bg\":" + 0xA5E04C + ","
                    + "\"color_button_title\":" + 0x000000 + ","
                    + "\"color_button_pos\":" + 1 + "}";
            ADSupport.getInstance(mContext).showInnerNativeExitDialog(theme, mExitToken);
        } else {
            // The dialog is built once per init on the main thread and reused. It keeps the token
            // from its creation, so later setExitToken calls do not reach it.
            final String token = mExitToken;
            if (mHandler == null)
                mHandler = new Handler(mContext.getMainLooper());
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    if (dialog == null) {
                        dialog = new NativeAdExitDialog(mContext, token);
                        dialog.setOkOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ((Activity) mContext).finish();
                            }
                        });
                        dialog.setCancelOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    }
                    // Shows the existing dialog again when one was already built.
                    dialog.show();
                }
            };
            mHandler.post(r);
        }
    }

    public void setNativeAdRect(float x, float y, float width, float height) {
        // Defaults to not full screen.
        setNativeAdRect(x, y, width, height, false);
    }

    public void setNativeAdRect(float x, float y, float width, float height, boolean is_full_screen) {
        ADSupport.getInstance(mContext).setNativeAdRect(x, y, width, height, 0, is_full_screen);
    }

    public boolean hasNativeAd() {
        return ADSupport.getInstance(mContext).hasNativeAd(0);
    }

    public boolean hasAdmobNativeAd() {
        return ADSupport.getInstance(mContext).hasAdmobNativeAd(0);
    }

    public void showNativeAd(String token, String cfg) {
        RelativeLayout nativeAdLayout = ADSupport.getInstance(mContext).getNativeAdLayout(0);
        if (nativeAdLayout != null) {
            // Adds the ad only to an empty container so repeated calls do not stack it; when
            // ADSupport has no layout, it asks ADSupport to show the ad and attaches nothing this
            // call.
            if (mNativeContentlayout.getChildCount() == 0) {
                mNativeContentlayout.removeAllViews();
                mNativeContentlayout.addView(nativeAdLayout);
            }
        } else {
            ADSupport.getInstance(mContext).showNativeAd(token, cfg, 0);
        }
    }

    public void hideNativeAd(boolean isDestory) {
        ADSupport.getInstance(mContext).hideNativeAd(isDestory, 0);
        RelativeLayout nativeAdLayout = ADSupport.getInstance(mContext).getNativeAdLayout(0);
        // The container is cleared only when ADSupport still returns a layout.
        if (nativeAdLayout != null) {
            mNativeContentlayout.removeAllViews();
        }
    }

    public void setExitToken(String token) {
        mExitToken = token;
    }

    public void setPauseToken(String token) {
        mPauseToken = token;
    }

    public void pauseNative() {
        ADSupport.getInstance(mContext).pauseNativeAd(0);
    }

    public void resumeNative() {
        ADSupport.getInstance(mContext).resumeNativeAd(0);
    }
}
