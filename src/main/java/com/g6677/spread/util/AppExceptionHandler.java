/*
 * On an uncaught exception it logs the error, launches restartClass as a new, cleared task and
 * then kills the current process, so the crashed state does not carry over.
 */
package com.g6677.spread.util;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Logs an uncaught exception and starts the given activity again in a fresh task.
 */
public class AppExceptionHandler implements Thread.UncaughtExceptionHandler {
    private final Context mContext;
    private final Class<?> mRestartClass;

    public AppExceptionHandler(Context context, Class<?> restartClass) {
        // The application context is kept, so the handler does not hold the activity it was built
        // from.
        mContext = context.getApplicationContext();
        mRestartClass = restartClass;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e("AppExceptionHandler", "uncaught exception in " + thread.getName(), ex);
        Intent intent = new Intent(mContext, mRestartClass);
        // NEW_TASK lets the start work from the application context, and CLEAR_TASK drops the old
        // task's activities.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mContext.startActivity(intent);
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
