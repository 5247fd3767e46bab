/*
 * Reads the promoted games from the asset file at start and keeps them, the activity and a
 * rotating index in static fields that every ad form shares. getCurrentGame walks forward from
 * that index to the first game not installed on the device and stores where it stopped. So the
 * interstitial, stickee, banner and native ad all promote the same game until willShowInterstitlal
 * advances it. Tapping a promotion goes through getGame, which either launches the installed
 * package or queues its APK download. start must run before any other call, since every view is
 * built from the stored activity.
 */
package com.lanvavo.diguogameshow;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dralerix.melteno.template.AppConfig;
import com.lanvavo.diguogameshow.download.FGApkManager;
import com.lanvavo.diguogameshow.download.FGDownloadInfo;
import com.raldefen.android.common.app.FAppUtil;
import com.raldefen.android.common.support.ADSupportListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * House ads: promotions of the maker's other games, listed in assets/games.json. The interstitial,
 * stickee, banner and native ad promote a game that is not installed yet; getting one downloads its
 * APK through FGApkManager, and an installed one is opened instead.
 */
public class MeltenoGameShow {
    public static final String GAMES_FILE = "games.json";

    /**
     * One entry of the asset list; every key must be present, since getString throws JSONException
     * on a missing one.
     */
    public static class Game {
        public final String packageName;
        public final String title;
        public final String text;
        public final String apk;
        final String icon;
        final String image;

        Game(JSONObject o) throws JSONException {
            packageName = o.getString("package");
            title = o.getString("title");
            text = o.getString("text");
            apk = o.getString("apk");
            icon = o.getString("icon");
            image = o.getString("image");
        }

        public boolean isInstalled(Context context) {
            return FAppUtil.isPackageInstalled(context, packageName);
        }

        public String getUrl() {
            // The URL is the ApkBaseUrl setting with the apk name appended as is, so the setting
            // must end with whatever separator the name lacks.
            return AppConfig.getGameFunctionSettingString("ApkBaseUrl") + apk;
        }

        int drawable(Context context, String name) {
            // Resolves a drawable by its resource name at run time; getIdentifier returns 0 when
            // no drawable has that name.
            return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        }

        public int getIconId(Context context) {
            return drawable(context, icon);
        }

        public int getImageId(Context context) {
            return drawable(context, image);
        }
    }

    private static Activity sActivity = null;
    private static List<Game> sGames = new ArrayList<Game>();
    private static int sCurrent = 0;
    private static View sInterstitialView = null;
    private static View sStickeeView = null;
    private static Dialog sMoreDialog = null;

    public static void start(Activity activity) {
        sActivity = activity;
        // Starting again replaces the list rather than adding to it, so calling start twice
        // doesn't duplicate games.
        sGames = new ArrayList<Game>();
        sCurrent = 0;
        try (InputStream in = activity.getAssets().open(GAMES_FILE)) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // file as one token.
            JSONArray list = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            for (int i = 0; i < list.length(); i++) {
                sGames.add(new Game(list.getJSONObject(i)));
            }
        } catch (IOException | JSONException e) {
            android.util.Log.e("MeltenoGameShow", "cannot read " + GAMES_FILE, e);
        }
    }

    public static Activity getMainActivity() {
        return sActivity;
    }

    public static List<Game> getGames() {
        return sGames;
    }

    /** The game the next promotion shows: the chosen one, or the next that is not installed. */
    public static Game getCurrentGame() {
        // With an empty list the loop never runs, so there is no modulo by zero and the result is
        // null. Example: three games, index 2, game 2 installed and game 0 not; i=1 gives
        // (2+1)%3=0, so game 0 is returned and the index becomes 0.
        for (int i = 0; i < sGames.size(); i++) {
            Game game = sGames.get((sCurrent + i) % sGames.size());
            if (!game.isInstalled(sActivity)) {
                sCurrent = (sCurrent + i) % sGames.size();
                return game;
            }
        }
        // Every game is installed, or none were loaded; the index keeps its value and callers
        // treat null as nothing to show.
        return null;
    }

    /** Gets a game: opens it when installed, else downloads its APK (FGApkManager installs it). */
    public static void getGame(Game game) {
        if (game.isInstalled(sActivity)) {
            Intent launch = sActivity.getPackageManager().getLaunchIntentForPackage(game.packageName);
            // A package without a launcher activity gives a null intent, and then nothing happens.
            if (launch != null) sActivity.startActivity(launch);
        } else {
            // The download is saved as the package name plus .apk, and FGApkManager installs it
            // when the system download completes.
            FGApkManager.getInstance(sActivity).addDownload(
                    new FGDownloadInfo(game.getUrl(), game.packageName + ".apk", game.title, game.text));
        }
    }

    public static boolean hasInterstitial() {
        return getCurrentGame() != null;
    }

    /** Moves on to the next promoted game, which the next showInterstitial uses. */
    public static void willShowInterstitlal() {
        // The increment may go past the list end; getCurrentGame wraps it with the modulo and
        // skips installed games, so it settles on the next uninstalled one.
        sCurrent++;
        getCurrentGame();
    }

    public static void showInterstitial() {
        final Game game = getCurrentGame();
        // Only one house interstitial is up at a time; a call while one is showing does nothing.
        if (game == null || sInterstitialView != null) return;
        View view = LayoutInflater.from(sActivity).inflate(R.layout.chartboost, null);
        ((ImageView) view.findViewById(R.id.cbInterstitialAdContent)).setImageResource(game.getImageId(sActivity));
        ((TextView) view.findViewById(R.id.title)).setText(game.title);
        Button get = (Button) view.findViewById(R.id.free_button);
        get.setText(R.string.more_install);
        get.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getGame(game);
                // The overlay closes after the download or launch has started, so the dismiss
                // callback follows the get.
                closeInterstitial();
            }
        });
        view.findViewById(R.id.close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeInterstitial();
            }
        });
        // Added over the activity's content at full size, so it covers the game until removed.
        sActivity.addContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        sInterstitialView = view;
    }

    static void closeInterstitial() {
        if (sInterstitialView == null) return;
        ((ViewGroup) sInterstitialView.getParent()).removeView(sInterstitialView);
        // Clearing the field lets the next showInterstitial build a new overlay.
        sInterstitialView = null;
        // The activity hears the dismissal with an empty token, as the house ad has none.
        if (sActivity instanceof ADSupportListener) {
            ((ADSupportListener) sActivity).onInterstitialDidDismiss("");
        }
    }

    public static boolean hasMore() {
        // The list dialog shows every game, installed ones too, so it needs only a non-empty list,
        // while the other forms need an uninstalled game.
        return !sGames.isEmpty();
    }

    public static void showMore() {
        // A dialog still showing is left alone, so repeated calls don't stack dialogs.
        if (sMoreDialog != null && sMoreDialog.isShowing()) return;
        final Dialog dialog = new Dialog(sActivity, android.R.style.Theme_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.activity_more);
        dialog.findViewById(R.id.closeButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ((ListView) dialog.findViewById(R.id.content_listview)).setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // The adapter reads the static list on each call, so it follows the list that
                // start last loaded.
                return sGames.size();
            }

            @Override
            public Object getItem(int position) {
                return sGames.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled row is rebound fully below, click listener included, so it never
                // keeps a previous game's text or action.
                View item = convertView != null ? convertView
                        : LayoutInflater.from(sActivity).inflate(R.layout.listview_more_item, parent, false);
                final Game game = sGames.get(position);
                ((ImageView) item.findViewById(R.id.icon)).setImageResource(game.getIconId(sActivity));
                ((TextView) item.findViewById(R.id.title)).setText(game.title);
                ((TextView) item.findViewById(R.id.text)).setText(game.text);
                Button install = (Button) item.findViewById(R.id.install);
                // The label follows the install state at bind time: open for installed games,
                // install for the rest.
                install.setText(game.isInstalled(sActivity) ? R.string.more_open : R.string.more_install);
                install.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getGame(game);
                    }
                });
                return item;
            }
        });
        dialog.show();
        sMoreDialog = dialog;
    }

    /** position: 0 top left, 1 top right, 2 bottom left, 3 bottom right. */
    public static void showStickee(int position) {
        // Removing any earlier stickee first keeps at most one on screen; if no game is left, the
        // old one still stays removed.
        hideStickee();
        final Game game = getCurrentGame();
        if (game == null) return;
        View view = LayoutInflater.from(sActivity).inflate(R.layout.stickee, null);
        ((ImageView) view.findViewById(R.id.stickee)).setImageResource(game.getIconId(sActivity));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getGame(game);
            }
        });
        int[] gravity = {Gravity.TOP | Gravity.LEFT, Gravity.TOP | Gravity.RIGHT,
                Gravity.BOTTOM | Gravity.LEFT, Gravity.BOTTOM | Gravity.RIGHT};
        sActivity.addContentView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, gravity[position >= 0 && position < 4 ? position : 0]));
        sStickeeView = view;
    }

    public static void hideStickee() {
        if (sStickeeView != null) {
            ((ViewGroup) sStickeeView.getParent()).removeView(sStickeeView);
            sStickeeView = null;
        }
    }

    public static void pauseStickee() {
        setStickeeVisibility(View.GONE);
    }

    public static void resumeStickee() {
        setStickeeVisibility(View.VISIBLE);
    }

    /** The game calls from its own thread; the view is changed on the UI thread. */
    static void setStickeeVisibility(final int visibility) {
        sActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The null check runs on the UI thread, so a stickee hidden between the post and
                // the run is simply skipped.
                if (sStickeeView != null) sStickeeView.setVisibility(visibility);
            }
        });
    }

    public static void showBanner() {
        // getCurrentGame may return null here, and that value is passed on to FGBannerShower as
        // is.
        FGBannerShower.show(getCurrentGame());
    }

    public static void hideBanner() {
        FGBannerShower.hide();
    }
}
