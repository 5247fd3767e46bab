// Stand-in for the Tapjoy SDK (offer-wall service, not served by any registry).
// Connects when given an SDK key, keeps a currency balance, and plays the offer wall's content, the
// user's earnings and the wall's close only when a test calls fillContent, earnCurrency or closeContent.
package com.tapjoy;

import android.content.Context;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class Tapjoy {
    static final String CURRENCY = "coins";
    static boolean sContentAvailable = false;
    static TJPlacement sShowing = null;
    private static boolean sConnected = false;
    private static int sBalance = 0;
    private static TJEarnedCurrencyListener sEarnedListener = null;
    private static final List<String> sActions = new ArrayList<String>();

    /**
     * This stub answers before returning and succeeds for any non-empty key, unlike Tapjoy's
     * connect, which contacts its servers and reports later.
     */
    public static void connect(Context context, String sdkKey, Hashtable<String, Object> flags, TJConnectListener listener) {
        sConnected = sdkKey != null && !sdkKey.isEmpty();
        if (sConnected) listener.onConnectSuccess();
        else listener.onConnectFailure();
    }

    public static boolean isConnected() {
        return sConnected;
    }

    /**
     * The body is empty in this stub, whereas in Tapjoy this turns on the SDK's debug logging.
     */
    public static void setDebugEnabled(boolean enabled) {
    }

    public static void setEarnedCurrencyListener(TJEarnedCurrencyListener listener) {
        sEarnedListener = listener;
    }

    public static TJPlacement getPlacement(String name, TJPlacementListener listener) {
        return new TJPlacement(name, listener);
    }

    public static void spendCurrency(int amount, TJSpendCurrencyListener listener) {
        if (amount <= sBalance) {
            sBalance -= amount;
            listener.onSpendCurrencyResponse(CURRENCY, sBalance);
        } else {
            listener.onSpendCurrencyResponseFailure("balance too low");
        }
    }

    public static void getCurrencyBalance(TJGetCurrencyBalanceListener listener) {
        listener.onGetCurrencyBalanceResponse(CURRENCY, sBalance);
    }

    public static void actionComplete(String actionId) {
        sActions.add(actionId);
    }

    /** A test's call: the actions reported through actionComplete. */
    public static List<String> completedActions() {
        return sActions;
    }

    /** A test's call: the offer wall has content for the next request. */
    public static void fillContent() {
        sContentAvailable = true;
    }

    /** A test's call: the user earns currency on the wall. */
    public static void earnCurrency(int amount) {
        sBalance += amount;
        if (sEarnedListener != null) sEarnedListener.onEarnedCurrency(CURRENCY, amount);
    }

    /** A test's call: the user closes the wall on screen. */
    public static void closeContent() {
        TJPlacement placement = sShowing;
        sShowing = null;
        if (placement != null) placement.mListener.onContentDismiss(placement);
    }

    public static void reset() {
        sContentAvailable = false;
        sShowing = null;
        sConnected = false;
        sBalance = 0;
        sEarnedListener = null;
        sActions.clear();
    }
}
