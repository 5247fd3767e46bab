/*
 * Picks the friend game again on every call and reports or acts on it through the TYPE_ codes.
 * Whether the type is GET or OPEN depends on whether that package is installed at the time of the
 * call, so a type a caller held earlier can be out of date.
 */
package com.g6677.game.friend;

import android.app.Activity;

import com.lanvavo.diguogameshow.MeltenoGameShow;

/**
 * The friend game: the first of the promoted games (MeltenoGameShow) other than this one, to open
 * when it is installed or to get when it is not.
 */
public class FriendGameService {
    public static final int TYPE_NONE = -1;
    public static final int TYPE_GET = 0;
    public static final int TYPE_OPEN = 1;

    private static final FriendGameService INSTANCE = new FriendGameService();

    public static FriendGameService getInstance() {
        return INSTANCE;
    }

    private MeltenoGameShow.Game getGame() {
        Activity activity = MeltenoGameShow.getMainActivity();
        for (MeltenoGameShow.Game game : MeltenoGameShow.getGames()) {
            // The first game whose package differs from the running app's wins, in the order
            // getGames returns; an empty list, or one holding only this app, gives null.
            if (!game.packageName.equals(activity.getPackageName())) return game;
        }
        return null;
    }

    public boolean isGamesHasAd() {
        return getGame() != null;
    }

    public int getGamesType() {
        return typeOf(getGame());
    }

    private static int typeOf(MeltenoGameShow.Game game) {
        // TYPE_NONE when there is no game, TYPE_OPEN when it is installed, TYPE_GET otherwise.
        if (game == null) return TYPE_NONE;
        return game.isInstalled(MeltenoGameShow.getMainActivity()) ? TYPE_OPEN : TYPE_GET;
    }

    /** Opens or gets the friend game when type is what it offers now. */
    public void openGamesAdType(int type) {
        MeltenoGameShow.Game game = getGame();
        // The type is checked again, so an out-of-date request, such as TYPE_GET after the game
        // was installed, does nothing.
        if (game != null && type == typeOf(game)) MeltenoGameShow.getGame(game);
    }
}
