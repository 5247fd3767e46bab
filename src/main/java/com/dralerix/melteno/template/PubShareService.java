/*
 * A single instance is created when the class loads. Its handler is null until
 * MainGameActivity.onCreate registers itself, and AppConfig and SHUtil cast the handler to a
 * Context, so they fail if they are called earlier.
 */
package com.dralerix.melteno.template;

import com.bgames.android.activity.MainGameActivity;

/**
 * Holds the game's handler (the running MainGameActivity) for DDJni and the notifications.
 */
public class PubShareService {
    private static final PubShareService INSTANCE = new PubShareService();
    private GameHandlerInterface mGameHandler = null;

    public static PubShareService getInstance() {
        return INSTANCE;
    }

    public GameHandlerInterface getGameHandler() {
        return mGameHandler;
    }

    public void setGameHandler(GameHandlerInterface handler) {
        mGameHandler = handler;
    }

    public MainGameActivity getGameBaseHandler() {
        // Throws ClassCastException if the registered handler is some other GameHandlerInterface.
        return (MainGameActivity) mGameHandler;
    }
}
