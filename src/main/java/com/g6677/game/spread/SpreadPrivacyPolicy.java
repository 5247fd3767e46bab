/*
 * Opens the privacy policy page, whose URL is a string resource, in whichever app handles
 * ACTION_VIEW for it.
 */
package com.g6677.game.spread;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class SpreadPrivacyPolicy {
    public static void showPrivacyPolicy(Context context) {
        Uri page = Uri.parse(context.getString(com.gigipiece.android.holidaycamping.R.string.privacy_policy_url));
        context.startActivity(new Intent(Intent.ACTION_VIEW, page));
    }
}
