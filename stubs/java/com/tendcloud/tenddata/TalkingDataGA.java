// Stand-in for TalkingData's game analytics SDK (not served by any registry): the device id it hands
// out, made once and kept in the app's preferences, and the events it is given, kept in order.
package com.tendcloud.tenddata;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class TalkingDataGA {
    private static final List<String> sEvents = new ArrayList<String>();

    /**
     * This stub only records the event in memory, whereas TalkingData sends it to its analytics
     * service.
     */
    public static void onEvent(String event, Map<String, Object> data) {
        sEvents.add(event + data);
    }

    /** A test's call: the events recorded so far, each as its name followed by its data. */
    public static List<String> events() {
        return sEvents;
    }

    public static String getDeviceId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("TalkingDataGA", Context.MODE_PRIVATE);
        String id = prefs.getString("deviceId", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("deviceId", id).apply();
        }
        return id;
    }
}
