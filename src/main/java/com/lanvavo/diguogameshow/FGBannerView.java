/*
 * Keeps one banner view per Context, and getInstance rebuilds it when it is asked for a different
 * Context. The view starts hidden. bind fills it from a game and makes its button get that game,
 * and FGBannerShower decides when it is visible.
 */
package com.lanvavo.diguogameshow;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The house banner: a promoted game's icon, title, text and a get button.
 */
public class FGBannerView extends RelativeLayout {
    private static FGBannerView sInstance = null;
    private Bitmap mAppIcon = null;

    public static synchronized FGBannerView getInstance(Context context) {
        // Contexts are compared by identity, so a new Activity instance gets a fresh banner that
        // replaces the one held before.
        if (sInstance == null || sInstance.getContext() != context) sInstance = new FGBannerView(context);
        return sInstance;
    }

    private FGBannerView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.banner, this, true);
        setVisibility(View.GONE);
    }

    /** An icon to show instead of the promoted game's own; null shows the game's. */
    public void setAppIconBitmap(Bitmap bitmap) {
        mAppIcon = bitmap;
    }

    public void setShowBackground(boolean show) {
        View bg = findViewById(R.id.bg);
        // Without the background drawable, a flat opaque colour is used.
        if (show) bg.setBackgroundResource(R.drawable.ui_banner);
        else bg.setBackgroundColor(0xFFECEFF1);
    }

    void bind(final MeltenoGameShow.Game game) {
        ImageView icon = (ImageView) findViewById(R.id.icon);
        // Once set, the override icon is used for every game bound afterwards, until it is reset
        // with null.
        if (mAppIcon != null) icon.setImageBitmap(mAppIcon);
        else icon.setImageResource(game.getIconId(getContext()));
        ((TextView) findViewById(R.id.title)).setText(game.title);
        ((TextView) findViewById(R.id.text)).setText(game.text);
        Button install = (Button) findViewById(R.id.install);
        install.setText(R.string.more_install);
        install.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MeltenoGameShow.getGame(game);
            }
        });
    }
}
