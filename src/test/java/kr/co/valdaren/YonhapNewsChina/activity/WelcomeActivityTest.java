/*
 * Checks the welcome pages under Robolectric in both modes: INTRO, which pages through three
 * screens and ends by saving WELCOME and opening the main screen, and OPTION, which only closes.
 * Each test starts with empty preferences, so WELCOME begins false.
 */
package kr.co.valdaren.YonhapNewsChina.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import kr.co.valdaren.YonhapNewsChina.R;
import kr.co.valdaren.YonhapNewsChina.common.SharedData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    Context context = RuntimeEnvironment.getApplication();

    static WelcomeActivity open(String type) {
        // The type extra carries a WelcomeActivity.Type name, as MainActivity and OptionActivity
        // send it.
        Intent intent = new Intent().putExtra("type", type);
        return Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
    }

    static void assertSelectedDot(WelcomeActivity activity, int selected) {
        // Exactly one of the three page dots is selected, the one for the current page.
        ViewGroup dots = activity.findViewById(R.id.ll_page_index);
        assertEquals(3, dots.getChildCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(i == selected, dots.getChildAt(i).findViewById(R.id.iv_index).isSelected());
        }
    }

    @Test
    public void introPagesDotsAndStartOpenMainScreen() {
        WelcomeActivity activity = open("INTRO");
        ViewPager pager = activity.findViewById(R.id.pager);
        PagerAdapter adapter = pager.getAdapter();
        assertEquals(3, adapter.getCount());
        assertSelectedDot(activity, 0);
        // Moving the pager to the last page moves the selected dot with it.
        pager.setCurrentItem(2);
        assertSelectedDot(activity, 2);

        // In INTRO mode back is ignored, so a first launch cannot leave without pressing start.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        // Pages are built straight from the adapter to read their start buttons: invisible on the
        // first page, visible on the last.
        View first = (View) adapter.instantiateItem(pager, 0);
        assertEquals(View.INVISIBLE, first.findViewById(R.id.bt_start).getVisibility());
        View last = (View) adapter.instantiateItem(pager, 2);
        assertEquals(View.VISIBLE, last.findViewById(R.id.bt_start).getVisibility());
        last.findViewById(R.id.bt_start).performClick();

        assertTrue((Boolean) SharedData.getSharedData(context, "WELCOME", false));
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // An empty url extra makes MainActivity fall back to the top news page.
        assertEquals("", main.getStringExtra("url"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fromOptionsCloseOnlyFinishes() {
        WelcomeActivity activity = open("OPTION");
        activity.findViewById(R.id.btn_close).performClick();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Closing from options leaves WELCOME unsaved.
        assertFalse((Boolean) SharedData.getSharedData(context, "WELCOME", false));
    }
}
