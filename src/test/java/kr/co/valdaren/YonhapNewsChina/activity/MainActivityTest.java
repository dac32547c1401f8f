/*
 * Drives MainActivity under Robolectric through first launch, its choice of start page and the
 * round trip to the section menu and back. Each test starts with empty preferences, so
 * first-launch behaviour is the default and later tests save WELCOME first.
 */
package kr.co.valdaren.YonhapNewsChina.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import kr.co.valdaren.YonhapNewsChina.R;
import kr.co.valdaren.YonhapNewsChina.common.SharedData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Must equal TOP_NEWS in the bundled menu JSON, because a launch without a url extra, and a
     * home answer, are asserted to show it.
     */
    static final String TOP_NEWS = "https://news.example.com/top";
    Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    void assertShown(MainActivity activity, String url) {
        // Both the WebView's last URL and the saved loaded_menu_url are checked, since loadUrl
        // sets them together.
        assertEquals(url, shadowOf((WebView) activity.findViewById(R.id.wv_main)).getLastLoadedUrl());
        assertEquals(url, SharedData.getSharedData(context, "loaded_menu_url", ""));
    }

    static SectionsMenuActivity openMenu(MainActivity main) {
        main.findViewById(R.id.btn_menu).performClick();
        // The click calls startActivityForResult, so the next started intent is the one the menu
        // is built from.
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(SectionsMenuActivity.class, intent).setup().get();
    }

    static void answer(MainActivity main, Activity menu) {
        // The request intent must match the one the menu was started with, so Robolectric passes
        // on request code 1000 together with the menu's result code and data.
        shadowOf(main).receiveResult(new Intent(main, SectionsMenuActivity.class), shadowOf(menu).getResultCode(), shadowOf(menu).getResultIntent());
    }

    @Test
    public void firstLaunchOpensWelcomeAsIntro() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent welcome = shadowOf(activity).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        assertEquals("INTRO", welcome.getStringExtra("type"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void launchShowsTopNewsAndMenuAnswerIsShown() {
        // Saving WELCOME skips the hand-off to the welcome pages.
        SharedData.saveSharedData(context, "WELCOME", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertShown(main, TOP_NEWS);

        SectionsMenuActivity menu = openMenu(main);
        menu.findViewById(R.id.fl_rss).performClick();
        answer(main, menu);
        assertShown(main, "https://news.example.com/rss");
    }

    @Test
    public void urlExtraIsShownAndHomeAnswerShowsTopNews() {
        SharedData.saveSharedData(context, "WELCOME", true);
        Intent intent = new Intent().putExtra("url", "https://news.example.com/latest");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertShown(main, "https://news.example.com/latest");

        SectionsMenuActivity menu = openMenu(main);
        menu.findViewById(R.id.btn_scrap).performClick();
        Intent scrap = shadowOf(menu).getNextStartedActivity();
        Activity bookmark = Robolectric.buildActivity(BookmarkNewsActivity.class, scrap).setup().get();
        bookmark.findViewById(R.id.btn_home).performClick();
        // Home from the scrap screen returns RESULT_OK with no data; the menu turns that into a
        // home answer, which MainActivity loads as an empty URL and so falls back to top news.
        shadowOf(menu).receiveResult(scrap, shadowOf(bookmark).getResultCode(), null);
        answer(main, menu);
        assertShown(main, TOP_NEWS);
    }
}
