/*
 * Checks the section menu screen under Robolectric against the bundled menu JSON: the groups and
 * their expansion, the result handed back for groups, children and footer items, the highlight of
 * the current item, stored favourites, the language dialog, the options and scrap screens, the
 * one-time coach mark and the close button. Results are read from the finishing activity's shadow,
 * and follow-up screens are built from the intents it starts, so no test needs a real caller.
 */
package kr.co.valdaren.YonhapNewsChina.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;

import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import kr.co.valdaren.YonhapNewsChina.R;
import kr.co.valdaren.YonhapNewsChina.common.SQLiteUtil;
import kr.co.valdaren.YonhapNewsChina.common.SharedData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SectionsMenuActivityTest {

    Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Picasso's default instance takes its context from this provider, so each test registers
        // it before opening a screen.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @After
    public void tearDown() throws Exception {
        // The database helper is a process-wide single instance; each test has its own app.
        Field instance = SQLiteUtil.class.getDeclaredField("sInstance");
        // A stale instance would keep the previous test's application context and database, so the
        // field is cleared for the next test.
        instance.setAccessible(true);
        instance.set(null, null);
    }

    static SectionsMenuActivity open() {
        return Robolectric.buildActivity(SectionsMenuActivity.class).setup().get();
    }

    static ExpandableListView list(Activity activity) {
        return activity.findViewById(R.id.ex_list);
    }

    static void assertResult(Activity activity, String url, boolean home) {
        // Asserts a finish with RESULT_OK carrying the url and home extras; home reads false when
        // absent.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(url, shadowOf(activity).getResultIntent().getStringExtra("url"));
        assertEquals(home, shadowOf(activity).getResultIntent().getBooleanExtra("home", false));
    }

    static boolean isSelected(TextView textView) {
        // Mirrors the adapter's highlight: bold typeface and colorBlue text together mark the
        // selected row.
        return textView.getTypeface() != null && textView.getTypeface().getStyle() == Typeface.BOLD
                && textView.getCurrentTextColor() == textView.getResources().getColor(R.color.colorBlue);
    }

    @Test
    public void listsLeftMenuGroupsAndTogglesGroupWithChildren() {
        ExpandableListView list = list(open());
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        String names = "";
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            names += ((TextView) adapter.getGroupView(i, false, null, list)).getText() + ",";
        }
        // Three groups are expected from the bundled menu, in this order.
        assertEquals("Favourites,Latest,World,", names);
        // With nothing expanded, flat positions equal group indexes, so position 2 is World; a tap
        // on a group with children toggles it.
        list.performItemClick(null, 2, 0);
        assertTrue(list.isGroupExpanded(2));
        list.performItemClick(null, 2, 0);
        assertFalse(list.isGroupExpanded(2));
    }

    @Test
    public void webviewGroupAndChildReturnTheirUrls() {
        SectionsMenuActivity activity = open();
        // Position 1 is the Latest group, which answers with its own link and saves its ID as
        // select_menu.
        list(activity).performItemClick(null, 1, 0);
        assertResult(activity, "https://news.example.com/latest", false);
        assertEquals("latest", SharedData.getSharedData(context, "select_menu", ""));

        activity = open();
        list(activity).expandGroup(2);
        // With World expanded the flat list is Favourites, Latest, World, then World's children at
        // 3 and 4, so position 4 is its second child, Europe.
        list(activity).performItemClick(null, 4, 0);
        assertResult(activity, "https://news.example.com/world/europe", false);
        assertEquals("world_europe", SharedData.getSharedData(context, "select_menu", ""));
    }

    @Test
    public void storedFavouritesShowExpandedUnderFavoriteGroup() {
        for (String id : new String[]{"world_europe", "missing", "world_asia"}) {
            ContentValues values = new ContentValues();
            values.put("ID", id);
            // Rows go in through the same single helper the screen will use, before the screen
            // opens; missing matches no child.
            SQLiteUtil.getInstance(context).getWritableDatabase().insert("FAVORITE_MENU", null, values);
        }
        ExpandableListView list = list(open());
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // Two of the three stored IDs match children, and they keep stored order: Europe before
        // Asia.
        assertEquals(2, adapter.getChildrenCount(0));
        assertEquals("Europe", ((TextView) adapter.getChildView(0, 0, false, null, list)).getText().toString());
        assertEquals("Asia", ((TextView) adapter.getChildView(0, 1, false, null, list)).getText().toString());
        assertTrue(list.isGroupExpanded(0));
        // The FAVORITE group is opened by the adapter, and a tap on it does not collapse it.
        list.performItemClick(null, 0, 0);
        assertTrue(list.isGroupExpanded(0));
    }

    @Test
    public void loadedUrlMarksItsMenuItemSelected() {
        // The saved URL is the link of World's first child, so that row is drawn selected and its
        // sibling is not.
        SharedData.saveSharedData(context, "loaded_menu_url", "https://news.example.com/world/asia");
        ExpandableListView list = list(open());
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        assertTrue(isSelected((TextView) adapter.getChildView(2, 0, false, null, list)));
        assertFalse(isSelected((TextView) adapter.getChildView(2, 1, false, null, list)));
    }

    @Test
    public void footerItemReturnsItsUrlAndIsBoldOnNextOpen() {
        // Starts from a loaded URL that is no menu item's link.
        SharedData.saveSharedData(context, "loaded_menu_url", "https://news.example.com/article/1");
        SectionsMenuActivity activity = open();
        activity.findViewById(R.id.fl_weather).performClick();
        assertResult(activity, "https://news.example.com/weather", false);

        activity = open();
        assertTrue(isSelected(activity.findViewById(R.id.tv_weather)));
        assertFalse(isSelected(activity.findViewById(R.id.tv_rss)));
        // The default "x" makes this fail if select_menu was never written, so it checks that the
        // footer choice saved an empty value.
        assertEquals("", SharedData.getSharedData(context, "select_menu", "x"));
    }

    @Test
    public void languageDialogOpensChosenDomainAndCloses() {
        SectionsMenuActivity activity = open();
        activity.findViewById(R.id.fl_language).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Current language", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        ListView names = dialog.findViewById(R.id.lv_language);
        assertEquals(3, names.getCount());
        assertEquals("中文", names.getItemAtPosition(1));
        // Tapping the second name opens its domain through ACTION_VIEW and dismisses the dialog.
        names.performItemClick(null, 1, 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://cn.example.com", intent.getDataString());
        assertFalse(dialog.isShowing());

        // A second dialog is opened to check the close button on its own.
        activity.findViewById(R.id.fl_language).performClick();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_close).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void optionsOpensWithUpdateInfo() {
        SectionsMenuActivity activity = open();
        // The option button starts OptionActivity with the update info; 1.0.0 is the version the
        // bundled JSON is expected to carry.
        activity.findViewById(R.id.btn_option).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        OptionActivity option = Robolectric.buildActivity(OptionActivity.class, intent).setup().get();
        assertEquals("1.0.0", ((TextView) option.findViewById(R.id.tv_version)).getText().toString());

        option.findViewById(R.id.btn_welcome).performClick();
        Intent welcome = shadowOf(option).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        assertEquals("OPTION", welcome.getStringExtra("type"));
    }

    @Test
    public void scrapScreenHomeReturnsHome() {
        SectionsMenuActivity activity = open();
        activity.findViewById(R.id.btn_scrap).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        BookmarkNewsActivity bookmark = Robolectric.buildActivity(BookmarkNewsActivity.class, intent).setup().get();
        // Back finishes the scrap screen with the default RESULT_CANCELED, which the menu ignores
        // and stays open.
        bookmark.onBackPressed();
        assertTrue(bookmark.isFinishing());
        shadowOf(activity).receiveResult(intent, shadowOf(bookmark).getResultCode(), null);
        assertFalse(activity.isFinishing());

        bookmark = Robolectric.buildActivity(BookmarkNewsActivity.class, intent).setup().get();
        bookmark.findViewById(R.id.btn_home).performClick();
        // Home gives RESULT_OK, and the menu finishes with an empty url and home set.
        shadowOf(activity).receiveResult(intent, shadowOf(bookmark).getResultCode(), null);
        assertResult(activity, "", true);
    }

    @Test
    public void coachMarkStaysGoneAfterOneTap() {
        SectionsMenuActivity activity = open();
        View coach = activity.findViewById(R.id.fl_coach);
        assertEquals(View.VISIBLE, coach.getVisibility());
        // The hidden state persists: a fresh screen opens with the coach mark already gone.
        coach.performClick();
        assertEquals(View.GONE, coach.getVisibility());
        assertEquals(View.GONE, open().findViewById(R.id.fl_coach).getVisibility());
    }

    @Test
    public void closeButtonClosesTheScreen() {
        SectionsMenuActivity activity = open();
        activity.findViewById(R.id.btn_close).performClick();
        assertTrue(activity.isFinishing());
    }
}
