/*
 * Launches the app the way the system launcher would, under Robolectric, follows at most one
 * further screen the first one starts, and prints that screen's class name and every visible text
 * in its view tree.
 */
package kr.co.valdaren.YonhapNewsChina;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android would: the launcher activity, then the screen it opens. Run with
 * mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Picasso's default instance takes its context from this provider, so it is registered
        // before any screen starts.
        Robolectric.setupContentProvider(PicassoProvider.class);
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("kr.co.valdaren.YonhapNewsChina");
        Activity activity = startActivity(intent);
        // On a fresh install MainActivity hands off at once to the welcome pages, so the started
        // screen is built too; only one hand-off is followed.
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null) {
            activity = startActivity(next);
        }
        System.out.println(activity.getClass().getName());
        printTexts(activity.getWindow().getDecorView());
    }

    static Activity startActivity(Intent intent) throws Exception {
        // setup drives the activity through create, start and resume so its views exist; the
        // intent must name an explicit component.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    static void printTexts(View view) {
        // isShown holds only when the view and all its ancestors are visible, so hidden texts are
        // skipped.
        if (view instanceof TextView && view.isShown()) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
