/*
 * Robolectric tests of the house ads, which promote the game's other titles, driven through DDJni,
 * MeltenoGameShow and FGNativeHelper once startGame() has opened the main activity. Each test
 * finds the resulting views by resource id and checks, through the FGApkManager preferences,
 * whether a promoted game's APK was queued for download. The tests expect Forest Camp to be
 * promoted first and another title once Forest Camp is installed or after the earlier interstitial
 * steps. They expect no promotion at all once both other games are installed.
 */
package com.gigipiece.android.holidaycamping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dralerix.melteno.template.DDJni;
import com.dralerix.melteno.template.NativeHelper;
import com.dralerix.melteno.template.NativeHelperListener;
import com.firefish.admediation.DGAdNativeHelper;
import com.lanvavo.diguogameshow.FGBannerView;
import com.lanvavo.diguogameshow.FGNativeAd;
import com.lanvavo.diguogameshow.FGNativeHelper;
import com.lanvavo.diguogameshow.MeltenoGameShow;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The house ads: promotions of the other games in assets/games.json. */
public class HouseAdsTest extends GameTest {
    /**
     * Package names of the two promoted games. NativeAdsTest installs both so that the house ads
     * have nothing left to show.
     */
    static final String FOREST = "com.gigipiece.android.forestcamp";
    static final String BEACH = "com.gigipiece.android.beachparty";

    /** Whether FGApkManager was handed the game's APK to download. */
    private boolean downloading(String packageName) {
        // Reads the DATA string of the FGApkManager preferences and looks for the game's APK file
        // name in it. The empty default means a fresh install reports false instead of failing on
        // null.
        return game.getSharedPreferences("FGApkManager", 0).getString("DATA", "").contains(packageName + ".apk");
    }

    /**
     * Searches the whole window of the game activity, so null means the view was removed or never
     * added.
     */
    private View find(int id) {
        return game.findViewById(id);
    }

    /**
     * If the id is missing, the test fails with a NullPointerException from getText rather than
     * with an assertion message.
     */
    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void interstitialPromotesAGameToGetOrClose() {
        startGame();
        assertTrue(MeltenoGameShow.hasInterstitial());
        MeltenoGameShow.showInterstitial();
        // The interstitial is a view added to the game window under the
        // ScreenChartboostContentLayout id, so its removal is checked by that id no longer being
        // found.
        View promo = find(com.lanvavo.diguogameshow.R.id.ScreenChartboostContentLayout);
        assertEquals("Forest Camp", text(promo, com.lanvavo.diguogameshow.R.id.title));
        // Close removes the promotion without queueing a download. The free button below also
        // removes it, but queues the Forest Camp APK.
        promo.findViewById(com.lanvavo.diguogameshow.R.id.close_button).performClick();
        assertNull(find(com.lanvavo.diguogameshow.R.id.ScreenChartboostContentLayout));
        assertFalse(downloading(FOREST));

        MeltenoGameShow.showInterstitial();
        find(com.lanvavo.diguogameshow.R.id.free_button).performClick();
        assertNull(find(com.lanvavo.diguogameshow.R.id.ScreenChartboostContentLayout));
        assertTrue(downloading(FOREST));

        // After willShowInterstitlal and an idle() pass, the next interstitial must promote Beach
        // Party. Its title is read from the decor view.
        DDJni.willShowInterstitlal();
        idle();
        MeltenoGameShow.showInterstitial();
        assertEquals("Beach Party", text(game.getWindow().getDecorView(), com.lanvavo.diguogameshow.R.id.title));
    }

    @Test
    public void installedGamesAreOpenedAndNeverPromoted() {
        startGame();
        // Once Forest Camp is installed it is no longer the current game, and Beach Party takes
        // its place.
        install(FOREST);
        assertEquals("Beach Party", MeltenoGameShow.getCurrentGame().title);
        // Asking for an installed game must not queue its download.
        MeltenoGameShow.getGame(MeltenoGameShow.getGames().get(0));
        assertFalse(downloading(FOREST));
        // With every other game installed, neither an interstitial nor a house native ad is
        // offered, and showInterstitial adds no view.
        install(BEACH);
        assertFalse(MeltenoGameShow.hasInterstitial());
        assertFalse(FGNativeHelper.hasNative());
        MeltenoGameShow.showInterstitial();
        assertNull(find(com.lanvavo.diguogameshow.R.id.ScreenChartboostContentLayout));
    }

    @Test
    public void moreGamesListsEachGameWithInstallOrOpen() throws Exception {
        startGame();
        assertTrue(DDJni.isCBHasMoreGames());
        DDJni.showCBMoreGames();
        idle();
        // The more-games list is a dialog, so it is fetched from ShadowDialog rather than from the
        // activity window.
        Dialog more = ShadowDialog.getLatestDialog();
        ListView list = (ListView) more.findViewById(com.lanvavo.diguogameshow.R.id.content_listview);
        // The list has three rows. The last one, at index 2, offers the more_open text while
        // Forest Camp offers more_install.
        assertEquals(3, list.getAdapter().getCount());
        View forest = list.getAdapter().getView(0, null, list);
        View self = list.getAdapter().getView(2, null, list);
        assertEquals("Forest Camp", text(forest, com.lanvavo.diguogameshow.R.id.title));
        assertEquals(game.getString(R.string.more_install), text(forest, com.lanvavo.diguogameshow.R.id.install));
        assertEquals(game.getString(R.string.more_open), text(self, com.lanvavo.diguogameshow.R.id.install));
        more.findViewById(com.lanvavo.diguogameshow.R.id.closeButton).performClick();
        assertFalse(more.isShowing());

        // With the MoreGame setting turned off, the list is no longer offered.
        setting("MoreGame", "false");
        assertFalse(DDJni.isCBHasMoreGames());
    }

    @Test
    public void stickeeFloatsAtItsPositionAndHidesForAWhile() throws Exception {
        startGame();
        DDJni.showMCAdStickee(true, 3);
        idle();
        View stickee = find(com.lanvavo.diguogameshow.R.id.stickeeLayout);
        // After showing with true, the stickee's frame gravity must be bottom right. Showing with
        // false removes the view. With the Stickee setting off, nothing is added even when asked
        // to show.
        assertEquals(Gravity.BOTTOM | Gravity.RIGHT, ((FrameLayout.LayoutParams) stickee.getLayoutParams()).gravity);
        // Pause sets the stickee GONE and resume sets it VISIBLE on the same view, so the
        // reference held here stays valid.
        DDJni.pauseMCAdStickee();
        assertEquals(View.GONE, stickee.getVisibility());
        DDJni.resumeMCAdStickee();
        assertEquals(View.VISIBLE, stickee.getVisibility());
        stickee.performClick();
        assertTrue(downloading(FOREST));
        DDJni.showMCAdStickee(false, 3);
        idle();
        assertNull(find(com.lanvavo.diguogameshow.R.id.stickeeLayout));

        setting("Stickee", "false");
        DDJni.showMCAdStickee(true, 0);
        idle();
        assertNull(find(com.lanvavo.diguogameshow.R.id.stickeeLayout));
    }

    @Test
    public void houseBannerShowsInTheBannerArea() {
        startGame();
        MeltenoGameShow.showBanner();
        // The banner from getInstance must be the view that showBanner put inside adContentLayout.
        // hideBanner sets it GONE rather than detaching it.
        FGBannerView banner = FGBannerView.getInstance(game);
        assertSame(find(R.id.adContentLayout), banner.getParent());
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("Forest Camp", text(banner, com.lanvavo.diguogameshow.R.id.title));
        MeltenoGameShow.hideBanner();
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void houseNativeAdShowsAtItsRectInTheThemeWithClose() {
        startGame();
        // Only the house native ad is available here; the mediation helper reports none.
        assertFalse(DGAdNativeHelper.hasNativeAd());
        assertTrue(FGNativeHelper.hasNative());
        // The rect becomes the layout params: width 300 and top margin 20 are checked.
        // nativeXTheme must give a 0xFFF0F0F0 background and 0xFF070707 title text.
        FGNativeHelper.setNativeAdRect(10, 20, 300, 150, false);
        FGNativeHelper.showNativeAd(false, NativeHelper.nativeXTheme, "tok");
        FGNativeAd ad = FGNativeHelper.getNativeAd();
        RelativeLayout layout = ad.getAdLayout();
        assertSame(find(R.id.nativeContentLayout), layout.getParent());
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) layout.getLayoutParams();
        assertEquals(300, lp.width);
        assertEquals(20, lp.topMargin);
        assertTrue(ad.isVisible());
        assertEquals(0xFFF0F0F0, ((ColorDrawable) layout.getBackground()).getColor());
        assertEquals(0xFF070707, ((TextView) layout.findViewById(com.lanvavo.diguogameshow.R.id.native_title)).getCurrentTextColor());
        assertEquals("Forest Camp", text(layout, com.lanvavo.diguogameshow.R.id.native_title));
        FGNativeHelper.hideNativeAd(false);
        assertFalse(ad.isVisible());

        // A one-slot array lets the anonymous listener hand the closed ad back to the test.
        final FGNativeAd[] closed = new FGNativeAd[1];
        FGNativeHelper.getInstance().setListener(new NativeHelperListener() {
            public void onCloseExit(boolean cancel) {
            }

            public void onCloseNative(FGNativeAd nativeAd) {
                closed[0] = nativeAd;
            }

            public void onCloseNative(DGAdNativeHelper.NativeAd nativeAd) {
            }
        });
        View close = layout.findViewById(com.lanvavo.diguogameshow.R.id.close_button);
        // The close button starts GONE and appears only after setEnableClose(true). Clicking it
        // must report this same FGNativeAd to onCloseNative.
        assertEquals(View.GONE, close.getVisibility());
        ad.setEnableClose(true);
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        assertSame(ad, closed[0]);
    }
}
