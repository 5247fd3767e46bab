/*
 * Non-cancelable exit prompt that shows a native ad from ADSupport slot 1 above ok and cancel
 * buttons. The listeners passed to the setters are attached in onCreate, so they must be set
 * before the first show. The first show, and each show after a dismiss, loads the ad into the
 * container; dismissing destroys the slot-1 ad and empties it.
 */
package com.melteno.nativeadscreen;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.raldefen.android.common.support.ADSupport;

public class NativeAdExitDialog extends Dialog {

    protected Button cancelBtn;
    protected Button submitBtn;
    private Context mContext;
    private View.OnClickListener submitListener;
    private View.OnClickListener cancelListener;
    private String mToken;

    public NativeAdExitDialog(Context context, String token) {
        super(context, R.style.custom_dialog);
        mContext = context;
        mToken = token;
        // Back presses and outside touches do not close it, so only the button listeners can.
        this.setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nativead_exit_layout);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the screen behind the dialog to 90 percent, applied with FLAG_DIM_BEHIND below.
        lp.dimAmount = 0.9f;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        cancelBtn = (Button) findViewById(R.id.cancel);
        cancelBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning false lets the touch continue to click handling.
                return false;
            }
        });
        submitBtn = (Button) findViewById(R.id.ok2);
        submitBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return false;
            }
        });
        // onCreate runs once per dialog, so setters called after the first show do not reach the
        // buttons.
        submitBtn.setOnClickListener(submitListener);
        cancelBtn.setOnClickListener(cancelListener);
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Destroys the slot-1 ad on every dismiss, so the next show loads a new one.
                ADSupport.getInstance(mContext).hideNativeAd(true, 1);
                RelativeLayout nativeLayout = (RelativeLayout) findViewById(R.id.d_mopub_layer);
                nativeLayout.removeAllViews();
            }
        });
    }

    public void setOkOnClickListener(View.OnClickListener listener) {
        this.submitListener = listener;
    }

    public void setCancelOnClickListener(View.OnClickListener listener) {
        this.cancelListener = listener;
    }

    private void showNativeAd() {
        // 原生广告代码
        RelativeLayout nativeLayout = (RelativeLayout) findViewById(R.id.d_mopub_layer);
        nativeLayout.removeAllViews();
        // Colours go into the JSON as decimal integers, so 0xA5E04C becomes 10870860.
        String theme = "{\"color_bg\":" + 0xffffff + ","
                + "\"color_title\":" + 0x000000 + ","
                + "\"color_content\":" + 0x000000 + ","
                + "\"color_button_bg\":" + 0xA5E04C + ","
                + "\"color_button_title\":" + 0x000000 + ","
                + "\"color_button_pos\":" + 1 + "}";
        // Width and height come from layout params, which may be MATCH_PARENT (-1) or WRAP_CONTENT
        // (-2) instead of pixels.
        ADSupport.getInstance(mContext).setNativeAdRect(0, 0, nativeLayout.getLayoutParams().width, nativeLayout.getLayoutParams().height, 1);
        ADSupport.getInstance(mContext).showNativeAd(mToken, theme, 1);
        RelativeLayout nativeAdLayout = ADSupport.getInstance(mContext).getNativeAdLayout(1);
        if (nativeAdLayout != null) {
            nativeLayout.addView(nativeAdLayout);
        }
    }

    public void show() {
        // A dialog already showing is only shown again; from hidden it shows first, since
        // super.show runs onCreate, which creates the container that showNativeAd fills.
        if (this.isShowing()) {
            super.show();
        } else {
            super.show();
            showNativeAd();
        }
    }
}
