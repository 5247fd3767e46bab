/*
 * Loads key/value settings from the app's assets on first use and serves them as strings, booleans
 * or a float. The assets are opened through the Context held by PubShareService, so the first read
 * must come after MainGameActivity has registered itself. A missing or unreadable file is logged
 * and leaves an empty Properties, so every getter then returns its default: false, an empty string
 * or 0.
 */
package com.dralerix.melteno.template;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The game's settings, read once from assets/settings.properties.
 */
public class AppConfig {
    static final String FILE = "settings.properties";
    static Properties sSettings = null;

    /**
     * Built lazily under the class lock, so concurrent first calls load the file only once.
     */
    static synchronized Properties settings() {
        if (sSettings == null) {
            Properties p = new Properties();
            Context ctx = (Context) PubShareService.getInstance().getGameHandler();
            try (InputStream in = ctx.getAssets().open(FILE)) {
                p.load(in);
            } catch (IOException e) {
                android.util.Log.e("AppConfig", "cannot read " + FILE, e);
            }
            // Stored even after a read error, so a bad file is never retried while the process
            // lives.
            sSettings = p;
        }
        return sSettings;
    }

    public static boolean getGameFunctionSettingBool(String key) {
        // A missing key reads as "false"; the value is trimmed and parsed case-insensitively, so "
        // TRUE " is true and anything else, such as "yes", is false.
        return Boolean.parseBoolean(settings().getProperty(key, "false").trim());
    }

    public static String getGameFunctionSettingString(String key) {
        return settings().getProperty(key, "").trim();
    }

    public static boolean getIsRewardVideo() {
        return getGameFunctionSettingBool("RewardVideo");
    }

    public static boolean getIsLocalCBInterstititial() {
        return getGameFunctionSettingBool("LocalCBInterstitial");
    }

    public static String getCBInterstitialLocation() {
        return getGameFunctionSettingString("CBInterstitialLocation");
    }

    public static float getCBInterstitialRate() {
        String rate = getGameFunctionSettingString("CBInterstitialRate");
        // A missing or empty rate gives 0; a non-numeric value makes Float.parseFloat throw
        // NumberFormatException to the caller.
        return rate.isEmpty() ? 0 : Float.parseFloat(rate);
    }

    public static boolean getIsMoreGame() {
        return getGameFunctionSettingBool("MoreGame");
    }

    public static boolean getIsStickee() {
        return getGameFunctionSettingBool("Stickee");
    }

    public static boolean getIsFriendGame() {
        return getGameFunctionSettingBool("FriendGame");
    }

    public static boolean getIsChargingBoost() {
        return getGameFunctionSettingBool("ChargingBoost");
    }
}
