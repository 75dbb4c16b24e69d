package com.torrero;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs screens as a phone would: the launcher from the launch intent, then each activity that the
 * one in front starts, while the main looper runs (answers from the server, timers).
 */
public final class Screens {

    private Screens() {
    }

    /** Starts the app from its launcher activity, as the home screen does. */
    public static Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Creates, starts and resumes the activity the intent names. */
    public static Activity start(Intent intent) {
        try {
            // The intent must name its component; only explicit intents can be started this way.
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() creates, starts, resumes and shows the activity, so its first requests are
            // already out on return.
            return Robolectric.buildActivity(screen, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The activity that the app starts next, once the main looper has run until it does. */
    public static Activity next() {
        return start(nextIntent());
    }

    /**
     * The intent of the activity that the app starts next. Its screen is not created, so none of
     * its requests can answer after the test ends and run in the next test's start.
     */
    public static Intent nextIntent() {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes each intent it returns, so every started intent is seen
        // only once. The array carries the result out of the lambda.
        Await.until(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        return started[0];
    }

    /** MainActivity for the user saved, once it shows the home (from then on its tabs take taps). */
    public static ActivityController<MainActivity> main() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // Tag 17 is the home fragment, so this waits until the home is shown.
        Await.until(() -> shown(main.get(), 17) != null);
        return main;
    }

    /** A new MainActivity's fragment of this type, shown by a tap on its tab. */
    public static Fragment tab(int type) {
        return tab(main().get(), type);
    }

    /** Taps the tab of the fragment of this type (17 home, 19 library, 21 messages, 20 Me); the fragment shown then. */
    public static Fragment tab(MainActivity main, int type) {
        // Every type other than 17, 19 and 21 taps the "我的" tab.
        int tab = type == 17 ? R.id.linear_home : type == 19 ? R.id.linear_btm1 : type == 21 ? R.id.linear_btm2 : R.id.linear_mine;
        main.findViewById(tab).performClick();
        Await.until(() -> shown(main, type) != null);
        return shown(main, type);
    }

    /** The fragment that MainActivity shows under the tag of this type (null when it shows none there). */
    public static Fragment shown(MainActivity main, int type) {
        Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(String.valueOf(type));
        // Added but hidden fragments count as not shown, so a test can wait for a tab switch to
        // finish.
        return fragment != null && fragment.isAdded() && !fragment.isHidden() ? fragment : null;
    }

    /** Lets this much time pass on the main looper (countdowns, delayed posts). */
    public static void idleFor(Duration duration) {
        // This moves the looper's clock forward and runs what falls due; no real time passes.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** The texts that the screen shows, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not shown hides its whole subtree, so that subtree is skipped.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            // The hint counts only for an empty text field, as a user would see it.
            if (text.length() > 0) {
                texts.add(text.toString());
            } else if (hint != null && hint.length() > 0) {
                texts.add(hint.toString());
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
