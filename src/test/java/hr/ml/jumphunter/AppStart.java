/*
 * Takes the app from its launcher activity to MainActivity in one Robolectric test and writes each
 * screen's visible text, number-picker values and other leaf views to standard output. It asserts
 * nothing, so it fails only when a step throws.
 */
package hr.ml.jumphunter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import hr.ml.jumphunter.View.MainActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric, its host here: opens the launcher activity as a user does,
 * presses "Get started" and prints what each screen shows. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        // The launcher comes from the package manager rather than a named class, so the test
        // starts whichever activity the manifest marks as launcher.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup() runs create, start, resume and visible, so the views exist and have their
        // content before printing.
        Activity firstRun = Robolectric.buildActivity(activityClass(launcher), launcher).setup().get();
        print(firstRun);
        firstRun.findViewById(R.id.getStarted).performClick();
        // Under Robolectric the click only records the intent it started; the next activity is
        // built by hand from that intent.
        Intent next = shadowOf(firstRun).getNextStartedActivity();
        print(Robolectric.buildActivity(MainActivity.class, next).setup().get());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // The launch intent names a component; its class is loaded by name, and the cast is
            // unchecked because Class.forName returns Class<?>.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + " (" + activity.getTitle() + ")");
        print(activity.getWindow().getDecorView(), "");
    }

    /**
     * Depth-first walk that drops a view that is not VISIBLE together with its subtree.
     * NumberPicker is tested before ViewGroup because it is itself a ViewGroup; the order prints
     * its value instead of its children. The indent is passed on unchanged, so the output is flat.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String name = view.getClass().getSimpleName();
        if (view instanceof TextView) {
            System.out.println(indent + name + ": " + ((TextView) view).getText());
        } else if (view instanceof NumberPicker) {
            System.out.println(indent + name + ": " + ((NumberPicker) view).getValue());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        } else {
            System.out.println(indent + name);
        }
    }
}
