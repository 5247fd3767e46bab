/*
 * Sends one event to two analytics services: Flurry gets every parameter turned into a string with
 * String.valueOf, so a null becomes "null", while TalkingData gets the original map.
 */
package com.dralerix.melteno.template;

import com.flurry.android.FlurryAgent;
import com.tendcloud.tenddata.TalkingDataGA;

import java.util.HashMap;
import java.util.Map;

public class DDAnalytics {
    public static void onEvent(String event, Map<String, Object> params) {
        Map<String, String> values = new HashMap<String, String>();
        for (Map.Entry<String, Object> e : params.entrySet()) {
            values.put(e.getKey(), String.valueOf(e.getValue()));
        }
        FlurryAgent.logEvent(event, values);
        TalkingDataGA.onEvent(event, params);
    }
}
