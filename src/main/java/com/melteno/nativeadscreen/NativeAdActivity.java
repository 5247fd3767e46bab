/*
 * Full-screen activity that shows a native ad from ADSupport slot 2 and hands back a result when
 * it closes. It reads the ad token from the "token" extra, sizes the ad to its container's layout
 * params and adds ADSupport's ad layout to that container. The close button, or any other finish,
 * destroys the slot-2 ad, clears the container and sets NativeAd_Result with callback "0".
 * NativeAdApi starts it with startActivityForResult and clears its showing flag in
 * onActivityResult.
 */
package com.melteno.nativeadscreen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.raldefen.android.common.support.ADSupport;

public class NativeAdActivity extends Activity {

    // 原生广告的context
    private Context mContext = null;
    /**
     * Null when the extra is missing; NativeAdApi sends "" when no pause token is set.
     */
    String mToken = null;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Lets the activity show over a non-secure lock screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

        mContext = this;

        setContentView(R.layout.nativead_layout);

        Intent intent = getIntent();
        mToken = intent.getStringExtra("token");

        initViews();

        // The view with id imageButton acts as the close button.
        Button btn = (Button) findViewById(R.id.imageButton);
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    public void hideSystemUI() {
        //隐藏虚拟按键，并且全屏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorView = getWindow().getDecorView();
            // Immersive sticky hides the status and navigation bars; a swipe shows them briefly
            // before they hide again.
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied on every resume so the bars are hidden again whenever the activity returns.
        hideSystemUI();
    }


    @Override
    public void finish() {
        // Destroys the slot-2 ad before its views are removed from the container.
        ADSupport.getInstance(mContext).hideNativeAd(true, 2);
        RelativeLayout contentLayout = (RelativeLayout) findViewById(R.id.mopub_layer2);
        contentLayout.removeAllViews();

        // The result must be set before finishing, which hands it back to the caller.
        Intent intent = new Intent();
        intent.putExtra("callback", "0");

        // The result code equals the request code NativeAd_Result.
        setResult(NativeAdApi.NativeAd_Result, intent);
        super.finish();
    }

    private void initViews() {
        showNativeAd();

    }

    private void showNativeAd() {
        // 原生广告代码;
        RelativeLayout contentLayout = (RelativeLayout) findViewById(R.id.mopub_layer2);
        contentLayout.removeAllViews();
        // Colours are written into the JSON as decimal integers, so 0xffffff becomes 16777215.
        String theme = "{\"color_bg\":" + 0xffffff + ","
                + "\"color_title\":" + 0x000000 + ","
                + "\"color_content\":" + 0x000000 + ","
                + "\"color_button_bg\":" + 0xA5E04C + ","
                + "\"color_button_title\":" + 0x000000 + ","
                + "\"color_button_pos\":" + 1 + "}";
        // Layout params width and height may be MATCH_PARENT (-1) or WRAP_CONTENT (-2) instead of
        // pixels, depending on the layout.
        ADSupport.getInstance(mContext).setNativeAdRect(0, 0, contentLayout.getLayoutParams().width, contentLayout.getLayoutParams().height, 2);
        ADSupport.getInstance(mContext).showNativeAd(mToken, theme, 2);
        RelativeLayout nativeAdLayout = ADSupport.getInstance(mContext).getNativeAdLayout(2);
        // Null when ADSupport has no ad layout, leaving the container empty.
        if (nativeAdLayout != null) {
            contentLayout.addView(nativeAdLayout);
        }
    }
}
